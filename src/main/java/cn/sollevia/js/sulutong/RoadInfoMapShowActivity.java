/*
 * Shows a server map page for one road in a WebView, using the road id from the "wayid" extra. A
 * spinner dialog is shown while each page loads, and a bundled error page replaces any page that
 * fails to load. The page calls roadInfoMapAndroid.onIconClick(flag, args). That call is posted to
 * a Handler, which on the main thread opens toll-station info for flag 1 or service-station info
 * for flag 2, with args passed as "parameter".
 */
package cn.sollevia.js.sulutong;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;

/**收费站位置显示*/
public class RoadInfoMapShowActivity extends BaseActivity {
	private WebView road_map_show_web_view;
	private ProgressDialog progressDialog;
	public int getDefaultShowMenuIndex() {
		return 0;
	}
	
    @Override
	protected int getContextLayout() { 
		return R.layout.road_map_show_view;
	}

	@Override
	protected void initView() {
		road_map_show_web_view=(WebView) this.findViewById(R.id.road_map_show_web_view);
		setTitle("示意图");
		goneRightButton();
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initListener() {
		/**
		* 启用JS
		* */
		road_map_show_web_view.getSettings().setJavaScriptEnabled(true); 
		road_map_show_web_view.setWebViewClient(new WebViewClient(){
			public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// progressDialog is created by startProcessDialog from onPageStarted, so this
					// dismissal relies on that callback having run first.
					progressDialog.dismiss();
			}
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					startProcessDialog();/* 此处开启处理对话框功能 */
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
					// Loads the asset error page in place of the failing URL; this starts a new
					// load and shows the dialog again.
					view.loadUrl("file:///android_asset/www/error.html");
			}
		});
		/**
		 * 输出页面控制台日志
		 */
		road_map_show_web_view.setWebChromeClient(new WebChromeClient(){
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
				  Log.d("MyApplication", message + " -- From line"+ " " + lineNumber + " of " + sourceID);
			}
	    });
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				finish();
			} 
		});
	}
	@SuppressLint("JavascriptInterface")
	@Override
	protected void initData() { 
		/**
		 * 获取拾取的收费站信息回调
		 */
		road_map_show_web_view.addJavascriptInterface(new MapJavaScript(), "roadInfoMapAndroid");
		road_map_show_web_view.getSettings().setDefaultTextEncodingName("UTF-8");
		road_map_show_web_view.loadUrl(SuluTongApplication.BASE_REQUEST_URL + "/sulutong/direction.do?roadid="+getIntent().getStringExtra("wayid"));
	}
	
	/**
	 * 与浏览器页面JS进行交互，了解用户点击的图标
	 */
	public class MapJavaScript {
		 @JavascriptInterface
		 public void onIconClick(int flag, String args) {
			        // Bridge methods run off the UI thread, so the flag becomes the message's what
			        // and the Handler starts activities on the main thread.
			        Message msg = Message.obtain(webViewProcessHandler, flag);
			        msg.obj = args;
			        msg.sendToTarget();
		 }
	}
	
	/**
	 * 启动进度条对话框
	 */
	private void startProcessDialog() {
		// Dismisses any previous dialog so repeated page starts, such as redirects or the error
		// page, do not stack dialogs.
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
		progressDialog.setMessage("请求处理中");
		progressDialog.setIndeterminate(false);// 设置进度条是否为不明确
		progressDialog.setCancelable(true);// 设置进度条是否可以按回退键取消
		// Any exception thrown by show is caught and ignored, so the page load goes on without a
		// spinner.
		try {
			progressDialog.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 按点击的图标类型打开收费站或服务区信息
	 */
	Handler webViewProcessHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String parameters = msg.obj.toString();
			switch (msg.what) {
			// Flag 1 opens toll-station info and flag 2 opens service-area info; any other flag is
			// ignored.
			case 1:
				Intent intent = new Intent(RoadInfoMapShowActivity.this, TollStationInfoPopActivity.class);
				intent.putExtra("parameter", parameters);
				startActivity(intent);
				break;
			case 2:
				Intent intent2 = new Intent(RoadInfoMapShowActivity.this, TollServiceStationInfoPopActivity.class);
				intent2.putExtra("parameter", parameters);
				startActivity(intent2);
				break;
			default:
				break;
			}
		}
	};
	
	  @Override
		protected void onDestroy() {
			// Dismisses a dialog still showing when the activity is destroyed mid-load.
			if (progressDialog != null)
				progressDialog.dismiss();
			super.onDestroy();
	  }
	 
}
