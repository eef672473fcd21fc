/*
 * Shows a weather forecast web page for the user's location, taken from the application's
 * province, city and district, with a list of weather alerts read from an RSS feed beneath it.
 * Loading the page in initData drives the rest: each page start opens a spinner and launches the
 * alert fetch, and each page finish closes the spinner. The alert fetch runs a FutureTask on a
 * background thread that parses the feed and posts the list to the main-thread handler as message
 * 102, which fills the adapter and the count text. The bottom tabs start the sibling weather
 * screens and finish this one.
 */
package cn.sollevia.js.sulutong;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.adapter.WeatherAlermShowListAdapter;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.bean.AlermBean;
import cn.sollevia.js.sulutong.util.HttUtil;
import cn.sollevia.js.sulutong.util.RssParser;
import cn.sollevia.js.sulutong.util.WeatherCityResource;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WeatherWebActivity extends BaseActivity {
	private WebView wenview;
	private LinearLayout chuxingzhishuLayout;
	private LinearLayout roadweatherLayout;
	private LinearLayout visibilityweatherLayout;
	private ProgressDialog progressDialog;
	private TextView alerNumText;
	private ListView alermListview;
	private LinearLayout alermlistLayout;
	private WeatherAlermShowListAdapter adapter;
	/**
	 * One static client shared by every alert request made through getRequestObject, across all
	 * instances of this activity.
	 */
	public static HttpClient httpClient = new DefaultHttpClient();
	/**
	 * 气象灾害预警信息(RSS)地址
	 */
	public static String ALERT_RSS_URL = System.getProperty("sulutong.rss", "http://search.weather.com.cn/static/xxfb/rss/alert.xml");
	private List<AlermBean> aermlist;
	/**
	 * 获取气象灾害预警信息的handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 102) {
				aermlist = (List<AlermBean>) msg.obj;
				wenview.setVisibility(View.VISIBLE);
				// A non-empty list fills the adapter and shows a count; for example, three alerts
				// give text ending in 3起. A null or empty list hides the list area and shows the
				// no-alert text instead.
				if (aermlist != null && aermlist.size() > 0) {
					alermlistLayout.setVisibility(View.VISIBLE);
					adapter.setDatas(aermlist);
					alerNumText.setText("江苏省气象灾害预警：" + aermlist.size() + "起");
				} else {
					alerNumText.setText("目前省内无气象灾害预警信息。");
					alermlistLayout.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	protected int getContextLayout() {
		return R.layout.weather_of_web;
	}

	@Override
	protected void initView() {
		wenview = (WebView) findViewById(R.id.weather_forcast_webview);
		chuxingzhishuLayout = (LinearLayout) findViewById(R.id.buttom_menu_weather_figure);
		roadweatherLayout = (LinearLayout) findViewById(R.id.buttom_menu_roadweather);
		visibilityweatherLayout = (LinearLayout) findViewById(R.id.buttom_menu_weather_nengjiandu);
		alerNumText = (TextView) findViewById(R.id.weather_of_web_yujing_num);
		alermListview = (ListView) findViewById(R.id.weather_of_web_yujing_listview);
		alermlistLayout = (LinearLayout) findViewById(R.id.weather_of_web_yujing_layout);
		adapter = new WeatherAlermShowListAdapter(WeatherWebActivity.this);
		alermListview.setAdapter(adapter);
		alermlistLayout.setVisibility(View.GONE);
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
		this.chuxingzhishuLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each tab starts its screen and then finishes this one, so switching tabs
				// replaces the activity rather than stacking it.
				Intent intent = new Intent(WeatherWebActivity.this,
						WeatherWebFigureActivity.class);
				startActivity(intent);
				finish();
			}
		});
		this.roadweatherLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WeatherWebActivity.this,
						WeatherWebRoadActivity.class);
				startActivity(intent);
				finish();
			}
		});
		this.visibilityweatherLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WeatherWebActivity.this,
						WeatherVisibilityActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * This method is called from onPageStarted, so every page start fires a new alert request,
	 * including the start of the local error page after a failure.
	 */
	private void initAlarmInfo() {
		final String url = ALERT_RSS_URL;
		// task.get() in getRequestObject blocks until the HTTP request and the RSS parse finish,
		// so it waits on its own thread; the list reaches the handler with message 102.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					WeatherWebActivity.getRequestObject(url, handler);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void initData() {
		initweatherWebData();
	}

	@SuppressLint("JavascriptInterface")
	private void initweatherWebData() {
		// Sends a request to a path on the application's backend before the page loads; the return
		// value is not kept.
		HttUtil.getRequest(SuluTongApplication.BASE_REQUEST_URL + "/rest/click/jiaotongqixiang");

		String citycode;
		String province = ((SuluTongApplication) getApplication()).getProvince();
		String city = ((SuluTongApplication) getApplication()).getCity();
		String district = ((SuluTongApplication) getApplication()).getDistrict();
		// The city code is resolved by fallback. A missing province or city gives the default
		// code. A city with no district is looked up directly. When a district is present, its
		// code is tried first and then the city's; for example, a district absent from the table
		// but a known city yields the city's code.
		if (province == null || "".equals(province)) {
			citycode = "58238";
		} else if (city == null || "".equals(city)) {
			citycode = "58238";
		} else if (district == null || "".equals(district)) {
			citycode = WeatherCityResource.weathercity.get(city);
		} else {
			citycode = WeatherCityResource.weathercity.get(district);
			if (citycode == null) {
				citycode = WeatherCityResource.weathercity.get(city);
			}
		}

		// Any lookup that found nothing ends on the default code here, so the widget URL never
		// carries null.
		if (citycode == null || "".equals(citycode)) {
			citycode = "58238";
		}
		wenview.getSettings().setJavaScriptEnabled(true);// 设置使能够解析js
		wenview.getSettings().setDefaultTextEncodingName("gbk");
		// 设置webview背景透明
		wenview.setBackgroundColor(0);
		wenview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // android
																		// 清理webview缓存
		wenview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				// Returning true consumes every touch, so the page cannot be scrolled or tapped.
				return true;
			}
		});
		wenview.setWebViewClient(new WebViewClient() {
			// Returning true keeps link clicks from loading anything, so the widget page stays in
			// place.
			public boolean shouldOverrideUrlLoading(WebView view, String arg1) {
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				wenview.setVisibility(View.VISIBLE);
				// The alert area is shown whenever a page finishes. The handler sets its
				// visibility again when its message arrives.
				alermlistLayout.setVisibility(View.VISIBLE);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				startProcessDialog();
				// 开启天气预警信息的请求
				initAlarmInfo();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Loading the local error page starts a new load, which runs onPageStarted again
				// and so opens another spinner and another alert fetch.
				view.loadUrl("file:///android_asset/www/error.html");
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
		String url = "http://tianqi.2345.com/plugin/widget/index.htm?s=2&z=1&t=1&v=1&d=3&bd=1&k=c0c0c0&f=ffffff&q=1&e=0&a=0&c="
				+ citycode
				+ "&w=142&h=280&align=center";
		wenview.loadUrl(url);
	}

	private void startProcessDialog() {
		// Dismissing any earlier dialog first keeps a single spinner on screen when pages start
		// back to back.
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度
																		// 条
		progressDialog.setMessage("请求处理中");
		progressDialog.setIndeterminate(false);// 设置进度条是否为不明确
		progressDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
		// show can throw once the activity's window is gone; the exception is dropped, leaving no
		// spinner.
		try {
			progressDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * <p>
	 * Function: 气象预警信息获取方法请求
	 * </p>
	 * 
	 * @param url
	 *            -- 请求url地址
	 * @throws InterruptedException
	 * @throws ExecutionException
	 */
	public static List<AlermBean> getRequestObject(final String url,
			final Handler handler) throws InterruptedException,
			ExecutionException {

		// The callable runs the GET, parses the response stream into AlermBean items, and posts
		// them as message 102 before returning them, so the handler is notified whether or not the
		// caller uses the return value.
		FutureTask<List<AlermBean>> task = new FutureTask<List<AlermBean>>(
				new Callable<List<AlermBean>>() {
					@Override
					public List<AlermBean> call() throws Exception {
						HttpGet httpGet = new HttpGet(url);
						httpGet.setHeader("Content-Type",
								"application/x-www-form-urlencoded; charset=utf-8");
						HttpResponse httpResponse = WeatherWebActivity.httpClient
								.execute(httpGet);
						InputStream in = httpResponse.getEntity().getContent();
						List<AlermBean> list = RssParser.getRssItems(in);
						Message msg = Message.obtain(handler);
						msg.what = 102;
						msg.obj = list;
						msg.sendToTarget();
						return list;
					}
				});
		new Thread(task).start();
		// get blocks the calling thread until the callable ends and rethrows its failures wrapped
		// in ExecutionException, so callers must not be on the main thread.
		List<AlermBean> list = task.get();
		return list;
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
