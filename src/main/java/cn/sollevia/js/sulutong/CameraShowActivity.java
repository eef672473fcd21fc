/*
 * Shows a set of camera images chosen by the intent's "parameter" extra, as a horizontal strip of
 * thumbnails in imagelayout and as full-size zoomable pages in a ViewPager. initData builds the
 * URL list into Images.imageUrls, empties the memory cache and the local image folder, then calls
 * loadImages. loadImages inflates one thumbnail per URL and, when external storage is mounted,
 * starts one LoadImageTask per position. Each task takes the bitmap from the memory cache or from
 * a file under sulutongimg, downloading it first if the file is missing, then fills its thumbnail
 * and makes it clickable. Pager pages decode the local file, falling back to the memory cache and
 * then a placeholder, and the flag field keeps thumbnail taps and page swipes from both updating
 * the strip.
 */
package cn.sollevia.js.sulutong;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.util.CameraImage;
import cn.sollevia.js.sulutong.util.ImageLoader;
import cn.sollevia.js.sulutong.util.Images;
import cn.sollevia.js.sulutong.util.ZhuangHaoResource;
import cn.sollevia.js.sulutong.view.MovieLayout;
import cn.sollevia.js.sulutong.view.ZoomImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class CameraShowActivity extends BaseActivity {

	HorizontalScrollView hscrollview;

	MovieLayout imagelayout;
	private ViewPager viewPager;
	private ImageLoader imageLoader;
	/**
	 * Holds the tasks started by loadImages until each posts its result; a new set is made in
	 * initView and it is emptied on back or on the top-left button.
	 */
	private static Set<LoadImageTask> taskCollection;

	/**
	 * A thumbnail tap sets this to false so the next onPageSelected skips the scroll and highlight
	 * that the tap handler already did; onPageSelected then sets it back to true.
	 */
	boolean flag = true;
	/**
	 * Page selected each time an adapter is installed; nothing here changes it from 0.
	 */
	private int selectpos = 0;
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int currentPos) {
			// flag is false when the page change came from tapping a thumbnail
			if (flag) {
				// Scrolls the strip so the selected thumbnail starts 350 px from the strip's left
				// edge, e.g. a child at left 1040 gives scroll x 690; y stays at 5.
				hscrollview.scrollTo(imagelayout.getChildAt(currentPos)
						.getLeft() - 350, 5);
				imagelayout.getChildAt(currentPos).setBackgroundResource(
						R.drawable.bj2);
				int j = imagelayout.getChildCount();
				for (int i = 0; i < j; i++) {
					if (i != currentPos) {
						imagelayout.getChildAt(i).setBackgroundResource(
								R.drawable.bj1);
					}
				}

			}
			flag = true;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	public int getDefaultShowMenuIndex() {
		return 0;
	}

	@Override
	protected int getContextLayout() {
		return R.layout.camera_show;
	}

	@Override
	protected void initView() {
		setTitle("道路实况");
		goneRightButton();
		imagelayout = (MovieLayout) findViewById(R.id.movieLayout);
		hscrollview = (HorizontalScrollView) findViewById(R.id.herizontal_scrollview);
		imageLoader = ImageLoader.getInstance();
		taskCollection = new HashSet<LoadImageTask>();
		viewPager = (ViewPager) findViewById(R.id.view_pager1);
	}

	@Override
	protected void initListener() {
		viewPager.setOnPageChangeListener(listener);
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				taskCollection.clear();
				finish();
			}
			
		});
	}

	@Override
	protected void initData() {
		// Each image name from CameraImage.imgmap becomes a download URL, e.g. name "abc" gives
		// BASE_REQUEST_URL + "/downloadCameraImg?imgName=abc.jpg"; a missing or empty entry falls
		// back to two fixed URLs.
		String parameters = getIntent().getStringExtra("parameter");
		String[] imagenames = CameraImage.imgmap.get(parameters);
		String[] imageurl;
		if (imagenames != null && imagenames.length > 0) {
			imageurl = new String[imagenames.length];
			for (int i = 0; i < imagenames.length; i++) {
				imageurl[i] = SuluTongApplication.BASE_REQUEST_URL + "/downloadCameraImg?imgName="
						+ imagenames[i] + ".jpg";
			}
		} else {
			 imageurl = new String[] {
						"http://img.my.csdn.net/uploads/201309/01/1378037235_9280.jpg",
								"http://img.my.csdn.net/uploads/201309/01/1378037235_3453.jpg"};
		}
		Images.setImageUrls(imageurl);
		System.out.println("test1=============");
		viewPager.setEnabled(false);
		// Both caches are emptied before loading, and deleteLocalFile has to run before loadImages
		// because loadImage downloads a URL only when its local file does not exist.
		imageLoader.removeAllCatche();
		deleteLocalFile();
		loadImages();
	}
	
	
	
	
	public void loadImages() {
		String[] imageUrls = Images.imageUrls;
		// Child i of imagelayout belongs to imageUrls[i]; addImage and both listeners find
		// thumbnails by that index.
		imagelayout.removeAllViews();
		for (int i = 0; i < imageUrls.length; i++) {
			LinearLayout.LayoutParams imgaeparam = new LinearLayout.LayoutParams(
					250, 200);
			View imageview = LayoutInflater.from(this).inflate(
					R.layout.movie, null);
			ImageView image = (ImageView) imageview
					.findViewById(R.id.movie_image);
			TextView text = (TextView) imageview
					.findViewById(R.id.movie_text);
			image.setImageResource(R.drawable.empty_photo);
			image.setLayoutParams(imgaeparam);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setPadding(5, 5, 5, 5);
			String imagename = imageUrls[i];
			System.out.println(imagename);
			if(imagename.contains("=")&&imagename.contains(".")){
				
			}
			// Takes the text between the first '=' and the last '.', e.g. "...imgName=abc.jpg"
			// gives "abc", as the zhuanghaomap key for the label; with no '=' the start is 0, and
			// the label stays as inflated when the key has no entry.
			imagename=imagename.substring(imagename.indexOf('=')+1,imagename.lastIndexOf('.'));
			System.out.println(imagename);
			if(ZhuangHaoResource.zhuanghaomap.get(imagename)!=null){
				
				text.setText(ZhuangHaoResource.zhuanghaomap
						.get(imagename));
			}
								
			imagelayout.addView(imageview,i);
			imageview.setBackgroundResource(R.drawable.bj1);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					260, 260);
			imageview.setLayoutParams(param);

		}
		ViewPagerAdapter pagedapter = new ViewPagerAdapter();
		// The adapter is set before any image arrives, so early pages show whatever
		// instantiateItem finds, often the placeholder.
		viewPager.setAdapter(pagedapter);
		viewPager.setCurrentItem(selectpos);
		// Images are stored on external storage, so without it no task starts and thumbnails keep
		// the placeholder.
		if (hasSDCard()) {
			Toast.makeText(CameraShowActivity.this, "正在加载...",
					Toast.LENGTH_SHORT).show();
			for (int i = 0; i < imageUrls.length; i++) {
				LoadImageTask task = new LoadImageTask();
				taskCollection.add(task);
				task.execute(new Integer[] { i });
			}
		} else {
			Toast.makeText(CameraShowActivity.this, "未发现SD卡",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fetches the bitmap for one position in the background and updates that position's thumbnail
	 * on the UI thread.
	 */
	class LoadImageTask extends AsyncTask<Integer, Void, Bitmap> {
		private int mItemPosition;
		private String mImageUrl;

		public LoadImageTask() {
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			Bitmap bitmap =null;
			mItemPosition = params[0];
			// A position past the current URL list cancels the task, so onPostExecute does not run
			// for it.
			if(mItemPosition>= Images.imageUrls.length){
				cancel(true);
				return bitmap;
			}
			mImageUrl = Images.imageUrls[mItemPosition];
			// The memory cache is tried first; only on a miss is the file read or downloaded.
			Bitmap imageBitmap = imageLoader.getBitmapFromMemoryCache(mImageUrl);
			if (imageBitmap == null) {
				imageBitmap = loadImage(mImageUrl);
			}
			return imageBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				// Height for a 200 px width keeping the aspect ratio, e.g. 800×600 gives ratio 4.0
				// and height 150.
				double ratio = bitmap.getWidth() / (double) 200;
				int scaledHeight = (int) (bitmap.getHeight() / ratio);
				addImage(bitmap, 200, scaledHeight, mImageUrl);
			}
			taskCollection.remove(this);
		}

		/**
		 * Downloads when the local file is missing, then decodes the file through ImageLoader with
		 * 200 as the size argument and caches the result under the URL.
		 */
		private Bitmap loadImage(String imageUrl) {
			File imageFile = new File(getImagePath(imageUrl));
			if (!imageFile.exists()) {
				downloadImage(imageUrl);
			}
			if (imageUrl != null) {
				Bitmap bitmap = ImageLoader.decodeSampledBitmapFromResource(
						imageFile.getPath(), 200);
				if (bitmap != null) {
					imageLoader.addBitmapToMemoryCache(imageUrl, bitmap);
					return bitmap;
				}
			}
			return null;
		}

		private void addImage(Bitmap bitmap, int imageWidth, int imageHeight,
				String imagename) {
			View imageveiw = imagelayout.getChildAt(mItemPosition);
			ImageView imageView = (ImageView) imageveiw
					.findViewById(R.id.movie_image);
			imageView.setImageBitmap(bitmap);
			// The pager has already built pages 0 and 1 around position 0, so reinstalling the
			// adapter when either image arrives rebuilds them from the new file.
			if (mItemPosition == 1 || mItemPosition == 0) {
				ViewPagerAdapter pagerAdapter = new ViewPagerAdapter();
				viewPager.setAdapter(pagerAdapter);
				viewPager.setCurrentItem(selectpos);
			}
			// The click handler is attached only after the image has loaded, so a thumbnail does
			// nothing before then.
			imageveiw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					flag = false;
					viewPager.setCurrentItem(mItemPosition);
					System.out.println("test=============");
					int j = imagelayout.getChildCount();
					for (int i = 0; i < j; i++) {
						if (i != mItemPosition) {
							imagelayout.getChildAt(i).setBackgroundResource(
									R.drawable.bj1);
						} else {
							imagelayout.getChildAt(i).setBackgroundResource(
									R.drawable.bj2);
						}
					}
				}
			});
		}

	}

	/**
	 * Builds each page on demand, keyed by the page's own view.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Decodes the full local file, then tries the memory cache, then the placeholder
			// drawable.
			String imagePath = getImagePath(Images.imageUrls[position]);
			System.out.println(position);
			System.out.println(imagePath);
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			if (bitmap == null) {
				bitmap = imageLoader
						.getBitmapFromMemoryCache(Images.imageUrls[position]);
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.empty_photo);
				}
			}
			View view = LayoutInflater.from(CameraShowActivity.this).inflate(
					R.layout.zoom_image_layout, null);
			ZoomImageView zoomImageView = (ZoomImageView) view
					.findViewById(R.id.zoom_image_view);
			zoomImageView.setImageBitmap(bitmap);
			container.addView(view);
			return view;
		}

		@Override
		public int getCount() {
			return Images.imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
		}

	}

	private boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Local cache path for the image: the part of the URL after the last '=' (or '/').
	 */
	private String getImagePath(String imageUrl) {
		// The file name is the text after the last '=' if any, otherwise after the last '/', e.g.
		// "...imgName=abc.jpg" gives "abc.jpg"; the folder is created when missing.
		int lastSlashIndex = 0;
		if(imageUrl.contains("=")){
			lastSlashIndex = imageUrl.lastIndexOf("=");
		}else{
			lastSlashIndex= imageUrl.lastIndexOf("/");
		}
		String imageName = imageUrl.substring(lastSlashIndex + 1);
		String imageDir = Environment.getExternalStorageDirectory().getPath()
				+ "/sulutongimg/";
		File file = new File(imageDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		String imagePath = imageDir + imageName;
		return imagePath;
	}

	/**
	 * Streams the HTTP response into the local file in 1 KB chunks with a 5 s connect and 15 s
	 * read timeout, prints and swallows any exception, closes everything, then decodes and caches
	 * the file.
	 */
	public void downloadImage(String imageUrl) {
		HttpURLConnection con = null;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		File imageFile = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Log.d("TAG", "monted sdcard");
		} else {
			Log.d("TAG", "has no sdcard");
		}
		try {
			URL url = new URL(imageUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(5 * 1000);
			con.setReadTimeout(15 * 1000);
			con.setDoInput(true);
			con.setDoOutput(true);
			in = new BufferedInputStream(con.getInputStream());
			imageFile = new File(getImagePath(imageUrl));
			out = new BufferedOutputStream(new FileOutputStream(imageFile));
			byte[] b = new byte[1024];
			int len;
			while ((len = in.read(b)) != -1) {
				out.write(b, 0, len);
				out.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				if (con != null) {
					con.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// imageFile is set only after the response stream opened, so a failed connection skips
		// decoding.
		if (imageFile != null) {
			Bitmap bitmap = ImageLoader.decodeSampledBitmapFromResource(
					imageFile.getPath(), 200);
			if (bitmap != null) {
				imageLoader.addBitmapToMemoryCache(imageUrl, bitmap);
			}
		}

	}

	
	/**
	 * Empties only the top level of sulutongimg: each file is first marked for deletion at exit,
	 * then the folder is relisted and each remaining entry deleted right away.
	 */
	public void deleteLocalFile() {
		String imageDir = Environment.getExternalStorageDirectory().getPath()
				+ "/sulutongimg/";
		File file = new File(imageDir);
		if (file.exists()) {
			if(file.isDirectory()){
				File[] filelist = file.listFiles();
				for(int i=0;i<filelist.length;i++){
					filelist[i].deleteOnExit();
				}
				filelist = file.listFiles();
				if(filelist.length>0){
					for(int i=0;i<filelist.length;i++){
						filelist[i].delete();
					}
				}
			}
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the top-left button: empties the task set and finishes.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			taskCollection.clear();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
