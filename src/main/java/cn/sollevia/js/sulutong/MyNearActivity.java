/*
 * Shows conditions near a stored GPS position: a web map page in a WebView and a collapsible list
 * of nearby events. initData reads two coordinates from the application object and passes them to
 * initMapWebData. That method loads the map URL, attaches the list adapter and posts the
 * coordinates to the queryNearEvents endpoint. The list callback gives the adapter at least one
 * row, substituting a single placeholder event when the request fails or returns nothing. Two
 * toggle texts swap visibility with each other to show or hide the list panel.
 */
package cn.sollevia.js.sulutong;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.adapter.NearEvenRoadInfoListAdapter;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.bean.response.EmergencyEventBean;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;

import java.util.ArrayList;
import java.util.List;

public class MyNearActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * One of these two is visible at a time; clicking either hides it and shows the other.
	 */
	private TextView mynear_shang_textview_btn, mynear_xia_textview_btn;
	private WebView my_gaosu_map_webview;
	private LinearLayout my_near_event_web_layout,
			my_near_event_listview_layout, my_near_event_map_web_layout;

	private ListView my_near_even_road_info_listview;

	/**
	 * Read once in initData, so a position the application stores later is not picked up by this
	 * screen.
	 */
	private double lat, lng;
	private NearEvenRoadInfoListAdapter nearAdapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Collapse: hide the list panel and show the expand text in place of this one.
		case R.id.mynear_xia_textview_btn:
			mynear_xia_textview_btn.setVisibility(View.GONE);
			mynear_shang_textview_btn.setVisibility(View.VISIBLE);
			my_near_event_listview_layout.setVisibility(View.GONE);
			break;
		case R.id.mynear_shang_textview_btn:
			mynear_xia_textview_btn.setVisibility(View.VISIBLE);
			mynear_shang_textview_btn.setVisibility(View.GONE);
			my_near_event_listview_layout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	protected int getContextLayout() {
		return R.layout.mynearst;
	}

	@Override
	protected void initView() {

		mynear_xia_textview_btn = (TextView) findViewById(R.id.mynear_xia_textview_btn);
		mynear_shang_textview_btn = (TextView) findViewById(R.id.mynear_shang_textview_btn);

		my_gaosu_map_webview = (WebView) findViewById(R.id.my_gaosu_map_webview);
		my_near_event_web_layout = (LinearLayout) findViewById(R.id.my_near_event_web_layout);
		my_near_event_listview_layout = (LinearLayout) findViewById(R.id.my_near_event_listview_layout);
		my_near_even_road_info_listview = (ListView) findViewById(R.id.my_near_even_road_info_listview);
		my_near_event_map_web_layout = (LinearLayout) findViewById(R.id.near_event_map_web_layout);

		// The screen starts expanded, with the list panel visible and the collapse text shown.
		mynear_xia_textview_btn.setVisibility(View.VISIBLE);
		mynear_shang_textview_btn.setVisibility(View.GONE);
		my_near_event_listview_layout.setVisibility(View.VISIBLE);
		setTitle("周边路况");
		goneRightButton();
	}

	@Override
	protected void initListener() {
		mynear_shang_textview_btn.setOnClickListener(this);
		mynear_xia_textview_btn.setOnClickListener(this);

		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// Both values come from the application object at startup, so the map page and the event
		// list are built from the same pair.
		lat = ((SuluTongApplication) getApplication()).getGpsx();
		lng = ((SuluTongApplication) getApplication()).getGpsy();

		initMapWebData(lat, lng);
	}

	private void initMapWebData(double lat, double lont) {
		// setInitialScale(100) loads the page at 100 percent zoom.
		my_gaosu_map_webview.setInitialScale(100);
		my_gaosu_map_webview.getSettings().setJavaScriptEnabled(true);
		my_gaosu_map_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// Any load error replaces the page with error.html from the app's assets instead of
			// the WebView's default error page.
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				view.loadUrl("file:///android_asset/www/error.html");
			}
		});

		// The coordinates go into the query string as gpsx and gpsy, with the same pairing as the
		// POST parameters below, so the map and the list refer to one point.
		my_gaosu_map_webview.loadUrl(SuluTongApplication.BASE_REQUEST_URL + "/sulutong/showmap" + "?" + "gpsx="
				+ lont + "&gpsy=" + lat);

		// The adapter is attached before the request so the callback always has a target.
		nearAdapter = new NearEvenRoadInfoListAdapter(this);
		my_near_even_road_info_listview.setAdapter(nearAdapter);
		visitMapBusiness(SuluTongApplication.BASE_REQUEST_URL + "/rest/director/queryNearEvents", lat, lont);
	}

	private void visitMapBusiness(String url, double lat, double lont) {
		NetPostRequset request = new NetPostRequset(this,
				new NetPostRequset.CallBackAsync() {
					@Override
					public void callBackAsync(JsonModuleBean<?> response) {
						// Null or unsuccessful response: show one placeholder row whose only field
						// set is the scene description.
						if (response == null || !response.isSuccess()) {
							List<EmergencyEventBean> list = new ArrayList<EmergencyEventBean>();
							EmergencyEventBean bean = new EmergencyEventBean();
							bean.setSceneDesc("暂无相关信息");
							list.add(bean);
							nearAdapter.setDatas(list);
						} else {
							@SuppressWarnings("unchecked")
							JsonModuleBean<List<EmergencyEventBean>> responseBean = (JsonModuleBean<List<EmergencyEventBean>>) response;
							// A successful response with null or empty data gets the same
							// placeholder, so the list is never blank after a response.
							if(responseBean.getData()!=null&&responseBean.getData().size()>0){
								nearAdapter.setDatas(responseBean.getData());
							}else{
								List<EmergencyEventBean> list = new ArrayList<EmergencyEventBean>();
								EmergencyEventBean bean = new EmergencyEventBean();
								bean.setSceneDesc("暂无相关信息");
								list.add(bean);
								nearAdapter.setDatas(list);
							}
						}
					}
				});
		// Concatenating with an empty string turns the doubles into text; for example 118.5
		// becomes "118.5".
		request.addParameter("gpsx", lont + "");
		request.addParameter("gpsy", lat + "");
		NetGetAsynTask
				.doNetPost(url, request, EmergencyEventBean.class);

	}
}
