/*
 * Shows real-time road conditions in four interchangeable modes that share one screen: a grid and
 * an expandable list of way events, both fetched from the same REST endpoint, a camera web page,
 * and a map web page with a nearby-events list. Clicks on the popup menu, the two tab-like toggles
 * and the fold buttons all go through onClick. Each case hides the other content views, shows one,
 * and calls the matching init method, which builds a new adapter and fetches the data again. The
 * camera page calls back into Java through a JavaScript interface, and a Handler turns those calls
 * into launches of CameraShowActivity. The map and the nearby query use the last known GPS fix,
 * stored in the lat and lng fields.
 */
package cn.sollevia.js.sulutong;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sollevia.js.sulutong.adapter.NearEvenRoadInfoListAdapter;
import cn.sollevia.js.sulutong.adapter.RoadConditionDetailGridViewAdapter;
import cn.sollevia.js.sulutong.adapter.RoadListViewAdapter;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.ServiceBaseBottomMenuActivity;
import cn.sollevia.js.sulutong.base.SuluOnBaseMenuItemClickListener;
import cn.sollevia.js.sulutong.bean.response.EmergencyEventBean;
import cn.sollevia.js.sulutong.bean.response.WayInfoResponse;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as the click listener for the toggles, the fold buttons, the dial button, the
 * top-left button and every popup menu item, so onClick dispatches on view id for all of them.
 */
public class RoadConditionActivity extends ServiceBaseBottomMenuActivity implements
		View.OnClickListener {

	private Button menubutton;

	private WebView shikuangwebView;
	private WebView mapwebView;

	private List<HashMap<String, Object>> gridItem = new ArrayList<HashMap<String, Object>>();
	List<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();

	private GridView gridview;
	private ExpandableListView listview;

	private SimpleAdapter gridviewAdapte1r;
	private RoadConditionDetailGridViewAdapter gridViewAdapter;
	private RoadListViewAdapter listViewAdapter;

	private LinearLayout gaosuinfo_view_table_show_view;
	private LinearLayout gaosuinfo_view_list_show_view;
	private LinearLayout gaosuinfo_view_table_or_list_show_view;

	private TextView gaosuinfo_view_table_show_icon;
	private TextView gaosuinfo_view_table_show_text;
	private TextView gaosuinfo_view_list_show_icon;
	private TextView gaosuinfo_view_list_show_text;
	private LinearLayout gaosuinfo_view_tel;

	private PopupWindow popupwindow;

	private ProgressDialog progressDialog;

	private LocationManager locationManager;

	/**
	 * Last GPS fix used by the map mode; initMapLocation resets both to 0 when there is no fix, so
	 * the map and the nearby query then receive 0.0 for both coordinates.
	 */
	private double lat = 0;
	private double lng = 0;

	private LinearLayout gaosuinfo_menu_view_list_show;
	private LinearLayout gaosuinfo_menu_view_grid_show;

	private TextView xiaTextView;
	private TextView shangTextView;
	private LinearLayout web_layout;
	private LinearLayout event_layout;
	private NearEvenRoadInfoListAdapter nearAdapter;
	private ListView near_even_road_info_listview;
	private LinearLayout near_event_map_web_layout;
	private GestureDetector gestureDetector;
	/**
	 * Only logs the horizontal direction of a fling and consumes it by returning true; for example
	 * e1.x = 100 and e2.x = 250 give x = 150, which logs RIGHT, and equal x values log nothing.
	 */
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			float x = e2.getX() - e1.getX();
			float y = e2.getY() - e1.getY();
			if (x > 0) {
				System.out.println("===================RIGHT");
			} else if (x < 0) {
				System.out.println("===================LEFT");
			}
			return true;
		}
	};
	boolean processed = false;

	/**
	 * Each call installs a new client and bridge and reloads the page, so switching to this mode
	 * always fetches again. The client starts the spinner when a page starts and dismisses it when
	 * the page finishes. Any load error replaces the page with the bundled error page.
	 */
	@SuppressLint("JavascriptInterface")
	private void initShiKuangWebData() {
		shikuangwebView.getSettings().setJavaScriptEnabled(true);
		shikuangwebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressDialog.dismiss();
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				startProcessDialog();
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				view.loadUrl("file:///android_asset/www/error.html");
			}
		});
		// Exposes MapJavaScript to page scripts as the global object cameraAndroid, so the page
		// can call cameraAndroid.onIconClick(flag, args).
		shikuangwebView.addJavascriptInterface(new MapJavaScript(),
				"cameraAndroid");
		shikuangwebView
				.loadUrl(SuluTongApplication.BASE_REQUEST_URL + "/jsp/hurong_road.jsp");
	}

	/**
	 * Loads the map for the given point and then queries nearby events. Both the URL and the POST
	 * send longitude as gpsx and latitude as gpsy; for example lat 32.05 and lont 118.78 give
	 * gpsx=118.78&gpsy=32.05.
	 */
	private void initMapWebData(double lat, double lont) {
		// 100 makes the page start at 100 percent zoom instead of the WebView's default scaling.
		mapwebView.setInitialScale(100);
		mapwebView.getSettings().setJavaScriptEnabled(true);
		mapwebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				view.loadUrl("file:///android_asset/www/error.html");
			}
		});
		mapwebView
				.loadUrl(SuluTongApplication.BASE_REQUEST_URL + "/sulutong/showmap?gpsx="
						+ lont + "&gpsy=" + lat);
		// A new adapter replaces the old one before the request, so the list stays empty until the
		// response arrives and earlier results are dropped.
		nearAdapter = new NearEvenRoadInfoListAdapter(this);
		near_even_road_info_listview.setAdapter(nearAdapter);
		visitMapBusiness(SuluTongApplication.BASE_REQUEST_URL + "/rest/director/queryNearEvents",lat,lont);
	}

	/**
	 * Posts the coordinates as decimal strings built by concatenation, so a missing fix is sent as
	 * "0.0". nearAdapter is filled only on a non-null successful response; a failure leaves the
	 * list empty.
	 */
	private void visitMapBusiness(String uri, double lat, double lont) {
		NetPostRequset request = new NetPostRequset(this,
				new NetPostRequset.CallBackAsync() {
					@Override
					public void callBackAsync(JsonModuleBean<?> response) {
						if (response != null && response.isSuccess()) {
							// The unchecked cast relies on the response data being a list of the
							// class passed to doNetPost.
							JsonModuleBean<List<EmergencyEventBean>> responseBean = (JsonModuleBean<List<EmergencyEventBean>>) response;
							nearAdapter.setDatas(responseBean.getData());
						}
					}
				});
		request.addParameter("gpsx", lont + "");
		request.addParameter("gpsy", lat + "");
		NetGetAsynTask.doNetPost(uri, request, EmergencyEventBean.class);
	}

	/**
	 * The WebView calls these methods on a background thread, not the UI thread, so they only
	 * forward the call to the Handler.
	 */
	public class MapJavaScript {
		@JavascriptInterface
		public void onIconClick(int flag, String args) {
			// The flag becomes msg.what, which picks the branch in webViewProcessHandler, and args
			// travels as msg.obj.
			Message msg = Message.obtain(webViewProcessHandler, flag);
			msg.obj = args;
			msg.sendToTarget();
		}
	}

	/**
	 * Created when the activity is constructed, so it runs messages on the main thread's looper,
	 * where starting activities is allowed. msg.obj must be non-null because toString is called
	 * before the switch. Flags 1 and 2 both open CameraShowActivity with the raw args string as
	 * the extra "parameter"; any other flag is ignored.
	 */
	Handler webViewProcessHandler = new Handler() {
		public void handleMessage(Message msg) {
			String parameters = msg.obj.toString();
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(RoadConditionActivity.this,
						CameraShowActivity.class);
				intent.putExtra("parameter", parameters);
				startActivity(intent);
				break;
			case 2:
				Intent intent2 = new Intent(RoadConditionActivity.this,
						CameraShowActivity.class);
				intent2.putExtra("parameter", parameters);
				startActivity(intent2);
				break;
			}
		};
	};

	/**
	 * Dismisses any earlier dialog first, so each page start leaves at most one spinner on screen.
	 * Any exception from show is swallowed, so the page keeps loading without a spinner.
	 */
	private void startProcessDialog() {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("请求处理中");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		try {
			progressDialog.show();
		} catch (Exception e) {
		}
	}

	@Override
	public int getDefaultShowMenuIndex() {
		return 0;
	}

	@Override
	protected int getContextLayout() {
		return R.layout.gaosuinfo_view;
	}

	/**
	 * Binds every view from gaosuinfo_view. initListener, initData and onClick dereference these
	 * fields, so they depend on this having run. The top-left bar button becomes an icon-only menu
	 * button.
	 */
	@Override
	protected void initView() {
		gridview = (GridView) findViewById(R.id.gaosu_gridview);
		listview = (ExpandableListView) findViewById(R.id.gaosu_listview);
		mapwebView = (WebView) findViewById(R.id.gaosu_mapwebview);
		shikuangwebView = (WebView) findViewById(R.id.gaosu_shikuang_webview);

		gaosuinfo_view_table_show_view = (LinearLayout) findViewById(R.id.gaosuinfo_view_table_show_view);
		gaosuinfo_view_table_show_icon = (TextView) findViewById(R.id.gaosuinfo_view_table_show_icon);
		gaosuinfo_view_table_show_text = (TextView) findViewById(R.id.gaosuinfo_view_table_show_text);

		gaosuinfo_view_list_show_view = (LinearLayout) findViewById(R.id.gaosuinfo_view_list_show_view);
		gaosuinfo_view_list_show_icon = (TextView) findViewById(R.id.gaosuinfo_view_list_show_icon);
		gaosuinfo_view_list_show_text = (TextView) findViewById(R.id.gaosuinfo_view_list_show_text);

		gaosuinfo_view_table_or_list_show_view = (LinearLayout) findViewById(R.id.gaosuinfo_view_table_or_list_show_view);
		gaosuinfo_view_tel = (LinearLayout) findViewById(R.id.gaosuinfo_view_tel);
		xiaTextView = (TextView) findViewById(R.id.xia_textview_btn);
		shangTextView = (TextView) findViewById(R.id.shang_textview_btn);
		setTitle("实时路况");

		topbar.getTopLeftButton().setBackgroundResource(R.drawable.dian);
		topbar.getTopLeftButton().setText("");
		goneRightButton();
		web_layout = (LinearLayout) findViewById(R.id.near_event_web_layout);
		event_layout = (LinearLayout) findViewById(R.id.near_event_listview_layout);
		near_even_road_info_listview = (ListView) findViewById(R.id.near_even_road_info_listview);
		near_event_map_web_layout = (LinearLayout) findViewById(R.id.near_event_map_web_layout);
	}

	@Override
	protected void initListener() {
		setEvent();
		gaosuinfo_view_table_show_view.setOnClickListener(this);
		gaosuinfo_view_list_show_view.setOnClickListener(this);
		gaosuinfo_view_tel.setOnClickListener(this);
		shangTextView.setOnClickListener(this);
		xiaTextView.setOnClickListener(this);
	}

	/**
	 * Runs the location flow only while the map layout is visible; otherwise it only registers
	 * this activity. When GPS is off, the dialog offers the location settings screen, but the
	 * method goes on at once and reads the last known fix, which may be null.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData() {
		// Stores this activity in a shared static only when none is set yet; onDestroy clears it.
		if (null == SuluOnBaseMenuItemClickListener.homeActivity) {
			SuluOnBaseMenuItemClickListener.homeActivity = this;
		}
		if (near_event_map_web_layout.getVisibility() == View.VISIBLE) {
			locationManager = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);
			if (!locationManager
					.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("请打开GPS定位")
						.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										Intent intent = new Intent(
												Settings.ACTION_LOCATION_SOURCE_SETTINGS);
										startActivityForResult(intent, 0);
									}
								})
						.setNeutralButton("关闭", null).show();
			}
			Location location = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			initMapLocation(location);
			initMapWebData(lat, lng);
		}
	}

	/**
	 * Resets both coordinates to 0 before reading, so a null location never leaves an earlier fix
	 * in place. The built string is only logged.
	 */
	private void initMapLocation(Location location) {
		String latLongString = "";
		lat = 0d;
		lng = 0d;
		if (location != null) {
			lat = location.getLatitude();
			lng = location.getLongitude();
			latLongString = "经度：" + lat + "\n纬度：" + lng;
		} else {
			latLongString = "没有找到坐标. \n";
		}
		System.out.println("坐标定位的位置：            " + latLongString);
	}

	/**
	 * Grid and list use the same endpoint. Each call creates a new adapter, so every switch
	 * fetches the data again.
	 */
	private void initListData() {
		listViewAdapter = new RoadListViewAdapter(this);
		listview.setAdapter(listViewAdapter);
		visitListBusiness(SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/getAllWayEventInfo");
	}

	private void initGridData() {
		gridViewAdapter = new RoadConditionDetailGridViewAdapter(this);
		gridview.setAdapter(gridViewAdapter);
		// Same request as the list mode, but shown through the grid adapter.
		visitGridBusiness(SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/getAllWayEventInfo");
	}

	private void setEvent() {
		topbar.getTopLeftButton().setOnClickListener(this);
	}

	/**
	 * Failures are ignored here, and the newly created grid adapter stays empty.
	 */
	private void visitGridBusiness(String uri) {
		NetPostRequset request = new NetPostRequset(this,
				new NetPostRequset.CallBackAsync() {
					@Override
					public void callBackAsync(JsonModuleBean<?> response) {
						if (response != null && response.isSuccess()) {
							JsonModuleBean<List<WayInfoResponse>> responseBean = (JsonModuleBean<List<WayInfoResponse>>) response;
							gridViewAdapter.setData(responseBean.getData());
						}
					}
				});
		NetGetAsynTask.doNetPost(uri, request, WayInfoResponse.class);
	}

	/**
	 * Unlike the grid, a failure shows a dialog with the server's error text, or a default message
	 * when the response is null. The neutral button closes this activity; the negative one only
	 * dismisses the dialog.
	 */
	private void visitListBusiness(String uri) {
		NetPostRequset request = new NetPostRequset(this,
				new NetPostRequset.CallBackAsync() {
					@Override
					public void callBackAsync(JsonModuleBean<?> response) {
						if (response != null && response.isSuccess()) {
							JsonModuleBean<List<WayInfoResponse>> responseBean = (JsonModuleBean<List<WayInfoResponse>>) response;
							listViewAdapter.setData(responseBean.getData());
						} else {
							String error = "访问远程服务器出错";
							if (response != null) {
								error = response.getError();
							}
							new AlertDialog.Builder(RoadConditionActivity.this)
									.setTitle("提示")
									.setMessage(error)
									.setNeutralButton(
											"关闭",
											new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													RoadConditionActivity.this
															.finish();
												}
											}).setNegativeButton("确定", null)
									.show();
						}
					}
				});
		NetGetAsynTask.doNetPost(uri, request, WayInfoResponse.class);
	}

	/**
	 * Every content case sets the visibility of the map layout, grid, camera page and list so that
	 * exactly one of them shows, then calls that mode's init method. The cases for popup menu
	 * items also dismiss the popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 实时路况示意图视图点击
		case R.id.menu_shiyitu_btn:
			near_event_map_web_layout.setVisibility(View.VISIBLE);
			gaosuinfo_view_table_or_list_show_view.setVisibility(View.GONE);
			gridview.setVisibility(View.GONE);
			shikuangwebView.setVisibility(View.GONE);
			listview.setVisibility(View.GONE);
			listviewGoneProcess(gridview);
			// Because the map layout was made visible just above, initData now runs the GPS check
			// and loads the map.
			initData();
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			break;
		// 实时路况基本视图点击
		case R.id.gaosuinfo_menu_view_grid_show:
			near_event_map_web_layout.setVisibility(View.GONE);
			gridview.setVisibility(View.VISIBLE);
			shikuangwebView.setVisibility(View.GONE);
			listview.setVisibility(View.GONE);
			initGridData();
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			break;
		// 实时路况列表视图点击
		case R.id.gaosuinfo_menu_view_list_show:
			near_event_map_web_layout.setVisibility(View.GONE);
			gridview.setVisibility(View.GONE);
			listviewGoneProcess(gridview);
			shikuangwebView.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			initListData();
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			break;
		// 实时路况实时路况视图点击
		case R.id.gaosuinfo_menu_shikuang_btn:
			near_event_map_web_layout.setVisibility(View.GONE);
			gaosuinfo_view_table_or_list_show_view.setVisibility(View.GONE);
			gridview.setVisibility(View.GONE);
			shikuangwebView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			initShiKuangWebData();
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			break;

		// 基本视图点击
		case R.id.gaosuinfo_view_table_show_view:
			// The two toggle buttons swap filled and outlined drawables and white and blue text to
			// mark which of grid and list is selected.
			gaosuinfo_view_table_or_list_show_view.setVisibility(View.VISIBLE);
			gaosuinfo_view_table_show_view
					.setBackgroundResource(R.drawable.shape_coner_left_back_blue);
			gaosuinfo_view_table_show_icon
					.setBackgroundResource(R.drawable.tb_white);
			gaosuinfo_view_table_show_text
					.setTextColor(getResources().getColor(android.R.color.white));

			gaosuinfo_view_list_show_view
					.setBackgroundResource(R.drawable.shape_coner_right_back_blue_de);
			gaosuinfo_view_list_show_icon
					.setBackgroundResource(R.drawable.list_blue);
			gaosuinfo_view_list_show_text
					.setTextColor(getResources().getColor(R.color.gaosu_info_text_blue_color));

			near_event_map_web_layout.setVisibility(View.GONE);
			gridview.setVisibility(View.VISIBLE);
			shikuangwebView.setVisibility(View.GONE);
			listview.setVisibility(View.GONE);
			initGridData();
			break;

		// 列表视图点击
		case R.id.gaosuinfo_view_list_show_view:
			gaosuinfo_view_table_or_list_show_view.setVisibility(View.VISIBLE);
			gaosuinfo_view_table_show_view
					.setBackgroundResource(R.drawable.shape_coner_left_back_blue_de);
			gaosuinfo_view_table_show_icon
					.setBackgroundResource(R.drawable.tb_blue);
			gaosuinfo_view_table_show_text
					.setTextColor(getResources().getColor(R.color.gaosu_info_text_blue_color));

			gaosuinfo_view_list_show_view
					.setBackgroundResource(R.drawable.shape_coner_right_back_blue);
			gaosuinfo_view_list_show_icon
					.setBackgroundResource(R.drawable.list_white);
			gaosuinfo_view_list_show_text
					.setTextColor(getResources().getColor(android.R.color.white));

			near_event_map_web_layout.setVisibility(View.GONE);
			gridview.setVisibility(View.GONE);
			listviewGoneProcess(gridview);
			shikuangwebView.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			initListData();
			break;

		// 收起附近事件列表
		case R.id.xia_textview_btn:
			// xia and shang form a pair: exactly one of them is visible, and together they fold
			// and unfold the nearby-events list.
			xiaTextView.setVisibility(View.GONE);
			shangTextView.setVisibility(View.VISIBLE);
			event_layout.setVisibility(View.GONE);
			break;
		// 展开附近事件列表
		case R.id.shang_textview_btn:
			xiaTextView.setVisibility(View.VISIBLE);
			shangTextView.setVisibility(View.GONE);
			event_layout.setVisibility(View.VISIBLE);
			break;
		// 电话号码
		case R.id.gaosuinfo_view_tel:
			// ACTION_CALL places the call directly instead of opening the dialer, and the platform
			// requires the CALL_PHONE permission for it.
			Intent myIntentDial = new Intent(
					"android.intent.action.CALL",
					Uri.parse("tel:05550100"));
			startActivity(myIntentDial);
			break;
		// Works as a toggle: a popup that is showing is dismissed; otherwise a new one is built
		// and shown below the button, shifted 300 px left and 5 px down.
		case R.id.top_left_button:
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(v, -300, 5);
				break;
			}
			break;
		}
	}

	/**
	 * Builds a new popup on every call, as wide as the screen and one eleventh of its height by
	 * integer division; for example a screen 1920 px tall gives 174 px. Its four items send their
	 * clicks back to onClick, whose cases dismiss the popup after switching mode.
	 */
	public void initmPopupWindowView() {
		// 获取自定义布局文件gaosuinfo_menu_view.xml的视图
		View customView = getLayoutInflater().inflate(
				R.layout.gaosuinfo_menu_view, null, false);
		// 创建PopupWindow实例，宽度为屏幕宽度，高度为屏幕高度的1/11
		Display display = this.getWindowManager().getDefaultDisplay();
		popupwindow = new PopupWindow(customView, display.getWidth(), display
				.getHeight() / 11);
		// 点击其他布局，关闭PopupWindow
		customView.setOnTouchListener(new View.OnTouchListener() {
			// A touch on the menu background dismisses the popup and clears the field, so the next
			// top-left click builds a new one. Returning false lets the touch continue through
			// normal handling.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		LinearLayout shikuangButton = (LinearLayout) customView
				.findViewById(R.id.gaosuinfo_menu_shikuang_btn);
		LinearLayout shiyituButton = (LinearLayout) customView
				.findViewById(R.id.menu_shiyitu_btn);
		gaosuinfo_menu_view_grid_show = (LinearLayout) customView
				.findViewById(R.id.gaosuinfo_menu_view_grid_show);
		gaosuinfo_menu_view_list_show = (LinearLayout) customView
				.findViewById(R.id.gaosuinfo_menu_view_list_show);
		shiyituButton.setOnClickListener(this);
		shikuangButton.setOnClickListener(this);
		gaosuinfo_menu_view_list_show.setOnClickListener(this);
		gaosuinfo_menu_view_grid_show.setOnClickListener(this);
	}

	/**
	 * Back is always consumed and turned into an exit confirmation, and only confirming finishes
	 * the activity. All other keys fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("您将退出应用")
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									RoadConditionActivity.this.finish();
								}
							})
					.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
								}
							}).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks the adapter for a view for each position and hides its notes text. Every item view must
	 * carry a RoadConditionDetailGridViewAdapter.Holder as its tag. If the grid has no adapter
	 * yet, because grid mode was never opened, it returns at once.
	 */
	private void listviewGoneProcess(GridView pull) {
		ListAdapter adapter = pull.getAdapter();
		if (adapter != null) {
			int len = adapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = adapter.getView(i, null, pull);
				RoadConditionDetailGridViewAdapter.Holder holder = (RoadConditionDetailGridViewAdapter.Holder) listItem
						.getTag();
				holder.gaosuinfo_grid_item_notes_text.setVisibility(View.GONE);
			}
		} else {
			return;
		}
	}

	/**
	 * Dismisses the spinner so its window is not left attached to a destroyed activity. After the
	 * base teardown it clears the shared homeActivity reference, whether or not this activity was
	 * the one stored there.
	 */
	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
		SuluOnBaseMenuItemClickListener.homeActivity = null;
	}
}
