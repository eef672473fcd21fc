/*
 * Shows a weather chart page from the application's backend for a chosen city, with a city picker
 * that opens a selection screen and reloads the page with the returned id. initData loads the page
 * for the city id stored in the application, or a fixed default id when none is stored.
 * onActivityResult stores a newly picked id and loads again through the same method. Each load
 * installs a fresh WebViewClient, which opens a spinner on page start and, on finish, closes it
 * and shows the page and the picker.
 */
package cn.sollevia.js.sulutong;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;

public class WeatherWebFigureActivity extends BaseActivity {
	private WebView wenview;
	private LinearLayout weather_roadLayout;
	private LinearLayout weatherLayout;
	private LinearLayout visibilityweatherLayout;
	private LinearLayout weather_figure_roadweather_cityselect;
	private ProgressDialog progressDialog;

	@Override
	protected int getContextLayout() {
		return R.layout.weather_of_figure_web;
	}

	@Override
	protected void initView() {
		wenview = (WebView) findViewById(R.id.weather_forcast_figure_webview);
		weather_roadLayout = (LinearLayout) findViewById(R.id.buttom_menu_figure_roadweather);
		weatherLayout = (LinearLayout) findViewById(R.id.buttom_menu_weather_figure_forcast);
		visibilityweatherLayout = (LinearLayout) findViewById(R.id.buttom_menu_figure_nengjiandu);
		weather_figure_roadweather_cityselect = (LinearLayout) findViewById(R.id.weather_figure_roadweather_cityselect_layout);
		// The picker stays hidden until a page finishes loading.
		weather_figure_roadweather_cityselect.setVisibility(View.GONE);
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
		this.weather_roadLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WeatherWebFigureActivity.this,
						WeatherWebRoadActivity.class);
				startActivity(intent);
				finish();
			}
		});
		this.weatherLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WeatherWebFigureActivity.this,
						WeatherWebActivity.class);
				startActivity(intent);
				finish();
			}
		});
		this.visibilityweatherLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WeatherWebFigureActivity.this,
						WeatherVisibilityActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		//城市选择点击事件的处理
		this.weather_figure_roadweather_cityselect
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(WeatherWebFigureActivity.this,
								CitySelectPopActivity.class);
						// The request code 0 is not checked in onActivityResult, which acts on the
						// result code alone.
						startActivityForResult(intent, 0);
					}
				});
	}

	@Override
	protected void initData() {
		
		//获取程序保存的城市信息，即城市码
		String cityid = application.getWeathercity();
		// A null or empty stored id falls back to the fixed default id in the query.
		if(cityid==null||"".equals(cityid)){
			this.initweatherWebData(SuluTongApplication.BASE_REQUEST_URL + "/sulutong/weatherfigure?cityId=101190101T");
		}else{
			this.initweatherWebData(SuluTongApplication.BASE_REQUEST_URL + "/sulutong/weatherfigure?cityId="+cityid);
		}
	}

	/***
	 * 加载WebView网络内容
	 */
	@SuppressLint("JavascriptInterface")
	private void initweatherWebData(String url) {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int W = mDisplayMetrics.widthPixels;
		// The initial scale is in percent, so a page 469 pixels wide fills the screen width. For
		// example, on a 1080-pixel display, 1080 * 100 / 469 gives 230 after integer division.
		wenview.setInitialScale(W * 100 / 469);// 整个页面缩放比例
		wenview.getSettings().setJavaScriptEnabled(true);
		wenview.getSettings().setSupportZoom(true);
		wenview.getSettings().setBuiltInZoomControls(true);
		wenview.setBackgroundColor(0);
		wenview.getSettings().setDefaultTextEncodingName("UTF -8");
		wenview.getBackground().setAlpha(0);
		wenview.getSettings()
				.setCacheMode(WebSettings.LOAD_NO_CACHE); // android
															// 清理webview缓存
		wenview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				// Consuming every touch means the page takes no taps or scrolls.
				return true;
			}
		});
		wenview.setWebViewClient(new WebViewClient() {
			// This flag starts true on every load, because each call to this method installs a new
			// client; it is set false when a load fails.
			boolean flag = true;

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (flag) {
					weather_figure_roadweather_cityselect
							.setVisibility(View.VISIBLE);
				} else {
					weather_figure_roadweather_cityselect
							.setVisibility(View.VISIBLE);
				}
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
				// On failure the picker is hidden and the local error page is loaded; the finish
				// callback of that load shows the picker again.
				weather_figure_roadweather_cityselect
						.setVisibility(View.GONE);
				flag = false;
				view.loadUrl("file:///android_asset/www/error.html");
			}
		});
		wenview.loadUrl(url);
	}

	private void startProcessDialog() {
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
			progressDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 获取城市信息data，
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled picker leaves the current page and the stored
		// city unchanged.
		switch (resultCode) {
		case RESULT_OK:
			String cityid=data.getStringExtra("countyid");
			// Saving the id in the application lets initData load the same city the next time this
			// screen opens.
			application.setWeathercity(cityid);
			this.initweatherWebData(SuluTongApplication.BASE_REQUEST_URL + "/sulutong/weatherfigure?cityId="+cityid);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a showing dialog from outliving the activity's window.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
