/*
 * Splash screen that shows for three seconds and then opens FirstPageActivity. The background
 * comes from a cached image in the sulutongimg folder on external storage, but only when the
 * application's wait flag is 1. A POST request then fetches the card resource and stores its wait
 * image name, flag and size in the application. If the image is missing, or its last download was
 * not recorded as "1", a background task downloads it and records the outcome. A Timer posts
 * message 88 to the main-thread handler, and onDestroy cancels both the timer and the message.
 */
package cn.sollevia.js.sulutong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;

import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.bean.response.StCardBean;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class FirstTimerPageActivity extends Activity {

	// 下载图片接口请求URL
	private final static String DOWNLOAD_URL = SuluTongApplication.BASE_REQUEST_URL + "/downloadOldImg?imgName=";
	private final static String REQUEST_URL = SuluTongApplication.BASE_REQUEST_URL + "/rest/sutongcard/bcresource";

	private StCardBean stCardBean;

	private Timer timer;

	/**
	 * Created on the main thread, so message 88 from the timer thread starts the next activity on
	 * the UI thread; other message codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			 if (msg.what == 88) {
				 Intent intent = new Intent(FirstTimerPageActivity.this,
				 FirstPageActivity.class);
				 startActivity(intent);
				 FirstTimerPageActivity.this.finish();
			 }
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.firsttimerpage);
		initview();
		initData();
			 // Fires once, 3000 ms after onCreate, whether or not the request or download has
			 // finished.
			 timer = new Timer();
			 timer.schedule(new TimerTask() {
			 @Override
			 public void run() {
			
			 Message msg = Message.obtain(handler);
			 msg.what = 88;
			 msg.sendToTarget();
			 }
			 }, 3000);

	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer and removing a queued 88 keep a destroyed splash from launching
		// FirstPageActivity.
		if (timer != null) {
			timer.cancel();
		}
		handler.removeMessages(88);
		super.onDestroy();
	}

	/**
	 * 初始化页面
	 */
	private void initview() {
		LinearLayout layout2 = (LinearLayout) findViewById(R.id.firstpagelayout2);
		SuluTongApplication application;
		application = (SuluTongApplication) getApplication();
		// These values are read before initData's response updates them, so this start's
		// background uses what the application already held.
		int iswaitopen = application.getIsWaitOpen();
		String imagename = application.getWaitImgName();
		File filedata = new File(Environment.getExternalStorageDirectory().getPath() + "/sulutongimg/"
				+ imagename);
		long filesize = 0;
		if (filedata.exists()) {
			filesize = filedata.length();
		}
		// With any flag other than 1 the layout keeps its XML background.
		if (1 == iswaitopen) {
			if (filedata.exists()) {
				layout2.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory().getPath()
						+ "/sulutongimg/" + imagename)));
			} else {
				layout2.setBackgroundResource(R.drawable.appdefault);
			}
		}

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		NetPostRequset httpRequest = new NetPostRequset(null, new NetPostRequset.CallBackAsync() {

			@Override
			public void callBackAsync(JsonModuleBean<?> backobj) {
				// Null, failed or data-less responses leave the application's values and the
				// cached image untouched.
				if (backobj != null && backobj.isSuccess() && backobj.getData() != null) {
					stCardBean = (StCardBean) backobj.getData();
					SuluTongApplication application = (SuluTongApplication) getApplication();
					application.setWaitImgName(stCardBean.getWaitimgname());
					application.setIsWaitOpen(stCardBean.getWaitflag());
					application.setWaitimgfilelength(stCardBean.getWaitsize());
					boolean waitImgexist = false;
					String WaitDownloadsucess = application.getStringParamter("WaitDownloadsucess");
					File fildData = new File(Environment.getExternalStorageDirectory().getPath()
							+ "/sulutongimg/" + stCardBean.getWaitimgname());
					if (fildData.exists()) {
						waitImgexist = true;
					}
					// Example: the file exists but WaitDownloadsucess is "0" from an interrupted
					// write, so it is downloaded again; argument 2 makes the task record under
					// WaitDownloadsucess.
					if (1 == stCardBean.getWaitflag() && (waitImgexist == false||!"1".equals(WaitDownloadsucess))) {
						LoadImageTask loadimagewaiting = new LoadImageTask(stCardBean.getWaitimgname());
						loadimagewaiting.execute(2);

					}

				}
			}
		});
		NetGetAsynTask.doNetPost(REQUEST_URL, httpRequest, StCardBean.class);

	}
	
	

	/**
	 * The constructor argument is an image name, not a full URL; downImg adds DOWNLOAD_URL.
	 */
	class LoadImageTask extends AsyncTask<Integer, Void, Boolean> {
		private String url = "";
		private Integer type = 0;

		public LoadImageTask(String myurl) {
			this.url = myurl;
		}

		/**
		 * params[0] 代表图片类型（1 或 2）
		 */
		@Override
		protected Boolean doInBackground(Integer... params) {
			// The type is kept so onPostExecute, on the UI thread, knows which success key to
			// write.
			type = params[0];
			return downImg(url);
		}

		@Override
		protected void onPostExecute(Boolean backboo) {
			SuluTongApplication application = (SuluTongApplication) getApplication();
			// Types other than 1 or 2 record nothing.
			if (backboo) {
				if (type == 1) {
					application.setStringParamter("StdDownloadsucess", "1");
				} else if (type == 2) {
					application.setStringParamter("WaitDownloadsucess", "1");
				}
			} else {
				if (type == 1) {
					application.setStringParamter("StdDownloadsucess", "0");
				} else if (type == 2) {
					application.setStringParamter("WaitDownloadsucess", "0");
				}
			}

		}

	}

	/**
	 * @see 下载图片
	 * @param imgName
	 */
	private boolean downImg(String imgName) {
		boolean boo = downloadImage(DOWNLOAD_URL + imgName);
		return boo;
	}

	public boolean downloadImage(String imageUrl) {
		// The storage state is only logged; the download proceeds either way.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.d("TAG", "monted sdcard");
		} else {
			Log.d("TAG", "has no sdcard");
		}

		HttpURLConnection con = null; // 定义HTTP连接
		BufferedInputStream bis = null; // 定义输入流，读取URL的响应
		BufferedOutputStream bos = null;
		try {
			URL url = new URL(imageUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(5 * 1000); // 设置连接超时时间
			con.setReadTimeout(15 * 1000); // 设置读取超时时间
			con.setDoInput(true); // 允许输入流
			con.setDoOutput(true); // 允许输出流
			bis = new BufferedInputStream(con.getInputStream()); // 获取输入流
			File imgFile = new File(getImagePath(imageUrl)); // 根据指定的imagePath创建文件对象
			File imgDir = new File(Environment.getExternalStorageDirectory().getPath() + "/sulutongimg/")
					.getCanonicalFile();
			// The canonical target must lie inside sulutongimg; a name such as "../x" resolves
			// outside, so nothing is written and false is returned.
			if (!imgFile.getCanonicalPath().startsWith(imgDir.getPath() + File.separator)) {
				return false;
			}
			FileOutputStream fos = new FileOutputStream(imgFile); // 创建文件输出流
			bos = new BufferedOutputStream(fos); // 根据文件输出流创建缓冲输出流
			byte[] buf = new byte[1024];
			int len;
			// Copies in 1 KB chunks until read returns -1 at end of stream.
			while ((len = bis.read(buf)) != -1) { // 读取数据循环写入到输出流中
				bos.write(buf, 0, len);
				bos.flush();
			}
			// The finally block still closes everything; an IOException while closing returns
			// false instead of true.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null)
					bis.close(); // 关闭输入流
				if (bos != null)
					bos.close(); // 关闭输出流
				if (con != null)
					con.disconnect(); // 关闭http连接
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		// Reached when any exception was caught above, such as a timeout, a bad URL or a write
		// error.
		return false;
	}

	/**
	 * @param imageUrl
	 * @return 图片存储路径
	 */
	private String getImagePath(String imageUrl) {
		int lastSlashIndex;
		// Example: ".../downloadOldImg?imgName=a.png" contains "=", so the name is "a.png";
		// without "=", the text after the last "/" is used.
		if (imageUrl.contains("=")) {
			lastSlashIndex = imageUrl.lastIndexOf("=");
		} else {
			lastSlashIndex = imageUrl.lastIndexOf("/");
		}
		String imageName = imageUrl.substring(lastSlashIndex + 1);
		String imageDir = Environment.getExternalStorageDirectory().getPath() + "/sulutongimg/"; // 获取Android系统路径
		File file = new File(imageDir);
		if (!file.exists()) { // 判断文件夹是否存在
			// Creates the folder before downloadImage resolves its canonical path and opens the
			// output file inside it.
			file.mkdirs(); // 创建文件夹
		}
		String imagePath = imageDir + imageName;
		return imagePath;
	}

}
