/*
 * Plans a driving route between two named places taken from the launching intent, and shows it on
 * a map and as a list of step instructions. initData turns each endpoint into either coordinates
 * from SuluTongApplication.tollResource or a place name searched in 南京, then starts the driving
 * search. The route callback collects each step's instruction into stepts and posts message 108 so
 * the handler fills the list adapter. It then draws the first route line with custom start and end
 * markers. para carries the endpoint names to the web navigation opened from the top-right button.
 */
package cn.sollevia.js.sulutong;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sollevia.js.sulutong.adapter.RoadQueryResultListAdapter;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.overlayutil.DrivingRouteOvelray;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaiDuMapSearchresultActivity extends BaseActivity implements
		OnGetGeoCoderResultListener {
	private MapView mMapView = null;
	private BaiduMap mBaidumap = null;
	private RoutePlanSearch mSearch = null;

	private RoadQueryResultListAdapter adapter;
	private ListView resultList;
	private TextView road_query_result_show_footer_station_text;
	private TextView road_query_result_show_header_station_text;

	private LinearLayout roadquery_result_layout;

	private TextView qidian_shousuoBtn;

	String start_name;
	String end_name;
	RouteLine route = null;
	OverlayManager routeOverlay = null;
	LatLng pt1;
	LatLng pt2;
	GeoCoder gSearch = null;
	private String startCity;
	private String endCity;
	private String start;
	private String end;
	/**
	 * Shared between the route callback, which clears and refills it, and the handler, which
	 * passes it to the adapter.
	 */
	private List<String> stepts = new ArrayList<String>();
	/**
	 * initData fills startName and endName, and startWebNavi reads them.
	 */
	NaviPara para = new NaviPara();

	OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult arg0) {

		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			// Clearing first means a failed search cannot leave steps from an earlier result in
			// this list. On failure only a toast appears, and the adapter keeps whatever it last
			// received.
			stepts.clear();
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(BaiDuMapSearchresultActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {

				// Only the first route line is used, both for the step list and for the overlay.
				route = result.getRouteLines().get(0);
				List steps = route.getAllStep();

				// Steps that are not driving steps are skipped. Each driving step adds its
				// instruction text in route order.
				for (int i = 0; i < steps.size(); i++) {
					Object step = steps.get(i);
					if (step instanceof DrivingRouteLine.DrivingStep) {
						((DrivingRouteLine.DrivingStep) step).getEntrace()
								.getLocation();

						String nodeTitle = ((DrivingRouteLine.DrivingStep) step)
								.getInstructions();
						stepts.add(nodeTitle);
					}
				}

				// 108 is the only code the handler acts on. Going through the handler runs the
				// adapter update on the thread that created the handler, which is the thread that
				// built this activity.
				Message msg = Message.obtain(handler);
				msg.what = 108;
				msg.sendToTarget();

				DrivingRouteOvelray overlay = new MyDrivingRouteOverlay(
						mBaidumap);
				routeOverlay = overlay;
				// The overlay also receives marker clicks, and routeOverlay keeps a reference to
				// it. setData must come before addToMap so there is something to draw, and
				// zoomToSpan then fits the map to the route.
				mBaidumap.setOnMarkerClickListener(overlay);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 108) {
				// A successful search with no driving steps shows one placeholder line instead of
				// an empty list.
				if (stepts.size() <= 0) {
					stepts.add("没有查到相关数据");
				}
				adapter.setDatas(stepts);
			}
		}
	};

	@Override
	protected int getContextLayout() {
		return R.layout.baidu_map_pathsearth;
	}

	@Override
	protected void initView() {
		mMapView = (MapView) findViewById(R.id.resultmapshow);
		mBaidumap = mMapView.getMap();
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(listener);
		gSearch = GeoCoder.newInstance();
		gSearch.setOnGetGeoCodeResultListener(this);
		road_query_result_show_footer_station_text = (TextView) this
				.findViewById(R.id.road_query_result_show_end_station_text);
		road_query_result_show_header_station_text = (TextView) this
				.findViewById(R.id.road_query_result_show_start_station_text);
		roadquery_result_layout = (LinearLayout) this
				.findViewById(R.id.roadquery_result_layout);
		qidian_shousuoBtn = (TextView) this.findViewById(R.id.qidian_shousuoBtn);
		resultList = (ListView) this
				.findViewById(R.id.road_query_result_show_listview);
		adapter = new RoadQueryResultListAdapter(this);
		resultList.setAdapter(adapter);
		
		topbar.getTopRightButton().setBackgroundResource(R.drawable.daohang);
	}

	@Override
	protected void initListener() {
		qidian_shousuoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toggles the result panel and swaps the button background so the icon matches the
				// new state.
				if (roadquery_result_layout.getVisibility() == View.VISIBLE) {
					roadquery_result_layout.setVisibility(View.GONE);
					qidian_shousuoBtn.setBackgroundResource(R.drawable.zhankaixia);
				} else {
					roadquery_result_layout.setVisibility(View.VISIBLE);
					qidian_shousuoBtn.setBackgroundResource(R.drawable.shousuoshang);
				}
			}
		});
		// 返回
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		//开车跳转百度导航
		topbar.getTopRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startWebNavi();
			}
		});

	}

	@Override
	protected void initData() {
		// startCity and endCity fall back to 南京 when missing or blank. start and end get no
		// fallback, and the name-search branches call trim on them, so they are expected to be
		// non-null.
		startCity = getIntent().getStringExtra("startcity");
		endCity = getIntent().getStringExtra("endcity");
		start = getIntent().getStringExtra("start");
		end = getIntent().getStringExtra("end");
		if (startCity == null || "".equals(startCity.trim())) {
			startCity = "南京";
		}
		if (endCity == null || "".equals(endCity.trim())) {
			endCity = "南京";
		}

		road_query_result_show_footer_station_text.setText(end);
		road_query_result_show_header_station_text.setText(start);

		stepts.clear();
		PlanNode stNode;
		PlanNode enNode;
		Map<String, String> map = SuluTongApplication.tollResource;
		// A tollResource value is split at its first comma. The text after the comma becomes
		// LatLng's latitude argument and the text before it the longitude, so "118.78,32.04" gives
		// LatLng(32.04, 118.78). A value with no comma makes indexOf return -1 and substring
		// throw, and non-numeric parts throw NumberFormatException.
		if (map.get(start)!=null&&!"".equals(map.get(start))) {
			String latlng =  map.get(start);
			String lat = latlng.substring(0,latlng.indexOf(","));
			String lng = latlng.substring(latlng.indexOf(",")+1,latlng.length());
			LatLng lt = new LatLng(Double.parseDouble(lng),Double.parseDouble(lat));
			stNode = PlanNode.withLocation(lt);
			start_name = start;
		}else {
			// With no stored coordinates, the place name is searched in 南京 whatever startCity
			// holds; the same applies to the end point below.
			stNode = PlanNode.withCityNameAndPlaceName("南京",
					start.trim());
			start_name = start.trim();
		}
		if (map.get(end)!=null&&!"".equals(map.get(end))) {
			String latlng =  map.get(end);
			String lat = latlng.substring(0,latlng.indexOf(","));
			String lng = latlng.substring(latlng.indexOf(",")+1,latlng.length());
			LatLng lt = new LatLng(Double.parseDouble(lng),Double.parseDouble(lat));
			enNode = PlanNode.withLocation(lt);
			end_name = end.trim();
		}else {
			enNode = PlanNode.withCityNameAndPlaceName("南京",
					end.trim());
			end_name = end.trim();
		}

		para.startName = start_name;
		para.endName  = end_name;
		// The search runs asynchronously, and its result arrives in
		// listener.onGetDrivingRouteResult.
		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
	}

	@Override
	protected void onDestroy() {
		// Releases both search objects and then the map view before the activity itself is torn
		// down.
		mSearch.destroy();
		gSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		String strInfo = String.format("纬度：%f 经度：%f",
				result.getLocation().latitude, result.getLocation().longitude);

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Shows the resolved address as a long toast, or an apology toast when the result is null
		// or has an error.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(this, result.getAddress(), Toast.LENGTH_LONG).show();
	}

	/**
	 * Keeps the parent overlay's route drawing and only replaces the start and end marker icons.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOvelray {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}
	}

	/**
	 * Opens web navigation using the endpoint names that initData stored in para.
	 */
	public void startWebNavi() {
		BaiduMapNavigation.openWebBaiduMapNavi(para, this);
	}
}
