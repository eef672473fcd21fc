/*
 * Shows a fixed road-weather forecast page in a zoomable WebView, opening a spinner when a page
 * starts and closing it when the page finishes. A load failure swaps in a local error page, which
 * runs the same start and finish callbacks. The bottom tabs start the other weather screens and
 * finish this one rather than stacking on top of it.
 */
package cn.sollevia.js.sulutong;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.sollevia.js.sulutong.base.BaseActivity;

public class WeatherWebRoadActivity extends BaseActivity {
	private WebView wenview;
	private LinearLayout chuxingzhishuLayout;
	private LinearLayout weatherLayout;
	private LinearLayout visibilityweatherLayout;
	private ProgressDialog progressDialog;

	@Override
	protected int getContextLayout() {
		return R.layout.weather_of_road_web;
	}

	@Override
	protected void initView() {
		wenview = (WebView) findViewById(R.id.weather_forcast_road_webview);
		chuxingzhishuLayout = (LinearLayout) findViewById(R.id.buttom_menu_weather_road_figure);
		weatherLayout = (LinearLayout) findViewById(R.id.buttom_menu_weather_road_forcast);
		visibilityweatherLayout = (LinearLayout) findViewById(R.id.buttom_menu_road_nengjiandu);
		goneRightButton();
		setTitle("天气预报");
	}

	@Override
	protected void initListener() {
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Each tab starts its screen and finishes this one, so the tabs replace each other.
		this.chuxingzhishuLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WeatherWebRoadActivity.this,
						WeatherWebFigureActivity.class);
				startActivity(intent);
				finish();
			}
		});
		this.weatherLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WeatherWebRoadActivity.this,
						WeatherWebActivity.class);
				startActivity(intent);
				finish();
			}
		});
		this.visibilityweatherLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WeatherWebRoadActivity.this,
						WeatherVisibilityActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		this.initweatherWebData();
	}

	/***
	 * 加载WebView网络内容
	 */
	@SuppressLint("JavascriptInterface")
	private void initweatherWebData() {
		wenview.getSettings().setDefaultTextEncodingName("UTF -8");
		wenview.getSettings().setJavaScriptEnabled(true);
		// A scale of 100 opens the page at 100 percent. The built-in zoom controls below let the
		// user zoom, since no touch listener consumes input here.
		wenview.setInitialScale(100);// 整个页面缩放比例
		wenview.getSettings().setSupportZoom(true);
		wenview.getSettings().setBuiltInZoomControls(true);
		wenview.setBackgroundColor(0);
		wenview.getSettings()
				.setCacheMode(WebSettings.LOAD_NO_CACHE); // android
															// 清理webview缓存
		wenview.setWebViewClient(new WebViewClient() {
			// Returning true stops link clicks from navigating, so the view stays on the forecast
			// page.
			public boolean shouldOverrideUrlLoading(WebView view, String arg1) {
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				wenview.setVisibility(View.VISIBLE);
				progressDialog.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				startProcessDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Loading the error page starts a new load, so onPageStarted opens a fresh spinner
				// and onPageFinished closes it.
				view.loadUrl("file:///android_asset/www/error.html");
			}
		});
		String url = "http://www.weather.com.cn/index/zxqxgg/glqxyb_right.htm";
		wenview.loadUrl(url);

	}

	private void startProcessDialog() {
		// Closing any earlier dialog keeps one spinner on screen across consecutive page starts.
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度
																		// 条
		progressDialog.setMessage("请求处理中");
		progressDialog.setIndeterminate(false);// 设置进度条是否为不明确
		progressDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
		try {
			// A failed show, such as after the window is gone, is swallowed, and the screen simply
			// has no spinner.
			progressDialog.show();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
