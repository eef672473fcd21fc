/*
 * Plans driving routes between the start and end points held in GlobalData and shows up to three
 * of them on a map with cards giving strategy label, duration, distance and toll. It also lets the
 * user save the destination as a favourite and start navigation. onCreate calls init, which binds
 * views and looks up any favourite record for the destination. Each onResume calls initRoute,
 * which starts an asynchronous multi-route search. naviListener then passes the results to
 * loadRouteResult, which stores routes and routeIds for selectRoute, and selects the first route.
 */
package cn.sollevia.js.sulutong;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.model.NaviPoiMDL;

import com.belrero.lib.util.data.DateTimeUtil;
import com.belrero.lib.util.data.NumberUtil;
import com.belrero.lib.widget.dialog.DialogHelper;
import com.belrero.locmap.model.LatLngMDL;
import com.belrero.locmap.model.LocationMDL;
import com.belrero.locmap.model.RouteOverLayMDL;
import com.belrero.locmap.widget.MyMapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Function: 路径规划结果Activity
 */
public class MultiRouteResultActivity extends BaseActivity {

	MyMapView mymapview;

	TextView tv_strategy1;
	TextView tv_time1;
	TextView tv_mile1;
	TextView tv_strategy2;
	TextView tv_time2;
	TextView tv_mile2;
	TextView tv_strategy3;
	TextView tv_time3;
	TextView tv_mile3;
	TextView tv_cost;
	Button btn_navi;
	ImageView iv_fav;

	LinearLayout ll_strategy1;
	LinearLayout ll_strategy2;
	LinearLayout ll_strategy3;

	Button btn_location;
	ImageView iv_up;
	ImageView iv_down;

	/**
	 * Overlays keyed by route id; routeIds fixes the display order, so routeIds[i] belongs to card
	 * i+1 and to selectRoute(i).
	 */
	HashMap<Integer, RouteOverLayMDL> routes;
	int[] routeIds;

	List<LatLngMDL> sList;
	List<LatLngMDL> eList;
	List<LatLngMDL> mWayPointList;

	/**
	 * Grows by one on every selection so the newest selected overlay gets a higher z-index than
	 * any chosen before it, e.g. 1 on the first pick and 2 on the second.
	 */
	int routeZIndex = 0;

	boolean isFirst = true;

	LocationMDL mLocation;
	
	/**
	 * True while a type "1" record for the destination is held in item; it chooses the icon and
	 * whether tapping iv_fav deletes or inserts.
	 */
	boolean isFav=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_multirouteresult);
		setTitle("路线规划");
		init();
		mymapview.onCreate(savedInstanceState);
		// Centres the camera on a fixed point at zoom 7.2 until route results arrive.
		mymapview.animateMapStatus(29.12, 119.30, 7.2f);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mymapview.onResume();
		// Runs on every resume, so coming back to this screen repeats the route search and shows
		// the loading dialog again.
		initRoute();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mymapview.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mymapview.onPause();
		isFirst = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mymapview.onDestroy();
	}

	private void init() {
		mymapview = (MyMapView) findViewById(R.id.mymapview);
		tv_strategy1 = (TextView) findViewById(R.id.tv_strategy1);
		tv_time1 = (TextView) findViewById(R.id.tv_time1);
		tv_mile1 = (TextView) findViewById(R.id.tv_mile1);
		tv_strategy2 = (TextView) findViewById(R.id.tv_strategy2);
		tv_time2 = (TextView) findViewById(R.id.tv_time2);
		tv_mile2 = (TextView) findViewById(R.id.tv_mile2);
		tv_strategy3 = (TextView) findViewById(R.id.tv_strategy3);
		tv_time3 = (TextView) findViewById(R.id.tv_time3);
		tv_mile3 = (TextView) findViewById(R.id.tv_mile3);
		btn_navi = (Button) findViewById(R.id.btn_navi);
		iv_fav = (ImageView) findViewById(R.id.iv_fav);
		tv_cost = (TextView) findViewById(R.id.tv_cost);
		ll_strategy2 = (LinearLayout) findViewById(R.id.ll_strategy2);
		ll_strategy3 = (LinearLayout) findViewById(R.id.ll_strategy3);
		ll_strategy1 = (LinearLayout) findViewById(R.id.ll_strategy1);

		btn_location = (Button) findViewById(R.id.btn_location);
		iv_up = (ImageView) findViewById(R.id.iv_up);
		iv_down = (ImageView) findViewById(R.id.iv_down);
		// Snapshot taken once while views are bound; the location button later recentres on this
		// same value.
		mLocation = CurrApplication.mlocation;
		
		// The favourite lookup runs only when the destination has a name; otherwise iv_fav keeps
		// its layout visibility and isFav stays false.
		final String endname=GlobalData.endPoi.getName();
		if (!TextUtils.isEmpty(endname)) {
			iv_fav.setVisibility(View.VISIBLE);
			// Matches records by destination name and type 1; the first match is kept in item so
			// that unfavouriting deletes that exact record.
			List<NaviPoiMDL> list1=CurrApplication.daoUtils.queryBySQL(NaviPoiMDL.class, "where endname=? and type=1", new String[] { endname });
			if (list1!=null&&list1.size()>0) {
				item=list1.get(0);
			}
			if (item!=null) {
				iv_fav.setImageResource(R.mipmap.ic_multiroute_fav_f1);
				isFav=true;
			}else{
				isFav=false;
				iv_fav.setImageResource(R.mipmap.ic_multiroute_fav_f2);
			}
		}

		ll_strategy1.setOnClickListener(clickListener);
		ll_strategy2.setOnClickListener(clickListener);
		ll_strategy3.setOnClickListener(clickListener);
		btn_navi.setOnClickListener(clickListener);
		btn_location.setOnClickListener(clickListener);
		iv_up.setOnClickListener(clickListener);
		iv_down.setOnClickListener(clickListener);
		mymapview.setMyMapNaviListener(naviListener);
		iv_fav.setOnClickListener(clickListener);
	}

	/**
	 * Builds one-element start and end lists and an empty waypoint list, then shows the loading
	 * dialog and starts the search. The result comes back later through naviListener, which also
	 * closes the dialog.
	 */
	private void initRoute() {
		sList = new ArrayList<LatLngMDL>();
		eList = new ArrayList<LatLngMDL>();
		mWayPointList = new ArrayList<LatLngMDL>();
		LatLngMDL start = new LatLngMDL(GlobalData.startPoi.getLatitude(), GlobalData.startPoi.getLongitude());
		sList.add(start);
		LatLngMDL end = new LatLngMDL(GlobalData.endPoi.getLatitude(), GlobalData.endPoi.getLongitude());
		eList.add(end);
		strategy = mymapview.getRouteStrategy(true, false, false, true, true);

		DialogHelper.showLoading(this, "正在规划路线");
		mymapview.searchMultiRoutes(sList, eList, mWayPointList, strategy);
	}
	
	/**
	 * Favourite record shared by init and the click handler: set from the query, replaced by a new
	 * record on favouriting, passed to delete on unfavouriting.
	 */
	NaviPoiMDL item=null;

	/**
	 * Hides cards that have no route. With one route, cards 2 and 3 become INVISIBLE and keep
	 * their space; with two, card 3 becomes GONE. Each present card is then filled from routes in
	 * routeIds order.
	 */
	private void loadRouteResult(HashMap<Integer, RouteOverLayMDL> routes, int[] routeIds) {
		this.routeIds = routeIds;
		this.routes = routes;
		if (routeIds.length <= 1) {
			ll_strategy2.setVisibility(View.INVISIBLE);
			ll_strategy3.setVisibility(View.INVISIBLE);
		} else if (routeIds.length <= 2) {
			ll_strategy3.setVisibility(View.GONE);
		}

		if (routeIds.length >= 1) {
			RouteOverLayMDL routeOverLayMDL = routes.get(routeIds[0]);
			tv_strategy1.setText(getStrategyName(routeOverLayMDL.getStrategy(), 0));
			// Scaled by 1000 before formatting, e.g. 1800 becomes 1800000.
			long time = routeOverLayMDL.getAllTime() * 1000;
			tv_time1.setText(DateTimeUtil.strToTime(time));
			int length = routeOverLayMDL.getAllLength();
			// Metres to kilometres: 12345 gives 12.345, then rounded to two places by NumberUtil
			// before the unit is appended.
			tv_mile1.setText(NumberUtil.round(length / 1000f, 2) + "公里");
		}
		if (routeIds.length >= 2) {
			RouteOverLayMDL routeOverLayMDL = routes.get(routeIds[1]);
			tv_strategy2.setText(getStrategyName(routeOverLayMDL.getStrategy(), 1));
			long time = routeOverLayMDL.getAllTime() * 1000;
			tv_time2.setText(DateTimeUtil.strToTime(time));
			int length = routeOverLayMDL.getAllLength();
			tv_mile2.setText(NumberUtil.round(length / 1000f, 2) + "公里");
			// Made visible again in case an earlier result with fewer routes hid this card.
			ll_strategy2.setVisibility(View.VISIBLE);
		}

		if (routeIds.length >= 3) {
			RouteOverLayMDL routeOverLayMDL = routes.get(routeIds[2]);
			tv_strategy3.setText(getStrategyName(routeOverLayMDL.getStrategy(), 2));
			long time = routeOverLayMDL.getAllTime() * 1000;
			tv_time3.setText(DateTimeUtil.strToTime(time));
			int length = routeOverLayMDL.getAllLength();
			tv_mile3.setText(NumberUtil.round(length / 1000f, 2) + "公里");
			ll_strategy3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resets all three cards to the grey style and dims every overlay, then brings the chosen one
	 * forward. selectId must be below routeIds.length, and loadRouteResult must have run first.
	 */
	private void selectRoute(int selectId) {
		tv_mile1.setTextColor(getResources().getColor(R.color.lightgray));
		tv_strategy1.setTextColor(getResources().getColor(R.color.lightgray));
		tv_strategy1.setBackgroundResource(R.drawable.bg_halfroundretangle_lightgray_shape);
		ll_strategy1.setBackgroundResource(R.drawable.bg_roundretangle_lightgray_shape);
		tv_time1.setTextColor(getResources().getColor(R.color.darkgray));
		tv_mile2.setTextColor(getResources().getColor(R.color.lightgray));
		tv_strategy2.setTextColor(getResources().getColor(R.color.lightgray));
		tv_strategy2.setBackgroundResource(R.drawable.bg_halfroundretangle_lightgray_shape);
		ll_strategy2.setBackgroundResource(R.drawable.bg_roundretangle_lightgray_shape);
		tv_time2.setTextColor(getResources().getColor(R.color.darkgray));
		tv_mile3.setTextColor(getResources().getColor(R.color.lightgray));
		tv_strategy3.setTextColor(getResources().getColor(R.color.lightgray));
		tv_time3.setTextColor(getResources().getColor(R.color.darkgray));
		tv_strategy3.setBackgroundResource(R.drawable.bg_halfroundretangle_lightgray_shape);
		ll_strategy3.setBackgroundResource(R.drawable.bg_roundretangle_lightgray_shape);

		// Increment before use, so the chosen overlay always ends up above the previous selection.
		routeZIndex++;

		// Every overlay is dimmed to 0.7 first, so only the selected one is drawn fully opaque.
		for (int i = 0; i < routeIds.length; i++) {
			routes.get(routeIds[i]).getRouteOverlay().setTransparency(0.7f);
		}
		routes.get(routeIds[selectId]).getRouteOverlay().setTransparency(1f);
		routes.get(routeIds[selectId]).getRouteOverlay().setZindex(routeZIndex);
		mymapview.setSelectRoute(routeIds[selectId]);
		// Toll comes from the navigation path of the selected route and is shown as whole yuan.
		int totalFee=routes.get(routeIds[selectId]).getRouteOverlay().getAMapNaviPath().getTollCost();
		tv_cost.setText("过路费"+totalFee+"元");
		
		if (selectId == 0) {
			tv_mile1.setTextColor(getResources().getColor(R.color.lightblue));
			tv_strategy1.setTextColor(getResources().getColor(R.color.white));
			tv_time1.setTextColor(getResources().getColor(R.color.lightblue));
			tv_strategy1.setBackgroundResource(R.drawable.bg_halfroundretangle_lightblue_shape);
			ll_strategy1.setBackgroundResource(R.drawable.bg_roundretangle_lightblue_white_shape);
		} else if (selectId == 1) {
			tv_mile2.setTextColor(getResources().getColor(R.color.lightblue));
			tv_strategy2.setTextColor(getResources().getColor(R.color.white));
			tv_time2.setTextColor(getResources().getColor(R.color.lightblue));
			tv_strategy2.setBackgroundResource(R.drawable.bg_halfroundretangle_lightblue_shape);
			ll_strategy2.setBackgroundResource(R.drawable.bg_roundretangle_lightblue_white_shape);
		} else if (selectId == 2) {
			tv_mile3.setTextColor(getResources().getColor(R.color.lightblue));
			tv_strategy3.setTextColor(getResources().getColor(R.color.white));
			tv_time3.setTextColor(getResources().getColor(R.color.lightblue));
			tv_strategy3.setBackgroundResource(R.drawable.bg_halfroundretangle_lightblue_shape);
			ll_strategy3.setBackgroundResource(R.drawable.bg_roundretangle_lightblue_white_shape);

		}
	}

	/**
	 * Dispatches on view id: the route cards select a route, and the other buttons zoom, recentre,
	 * start navigation or toggle the favourite.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ll_strategy1) {
				selectRoute(0);
			} else if (v.getId() == R.id.ll_strategy2) {
				selectRoute(1);
			} else if (v.getId() == R.id.ll_strategy3) {
				selectRoute(2);
			} else if (v.getId() == R.id.btn_navi) {
				// A local record that shadows the item field; it logs the trip as type "2", and
				// only a successful insert starts navigation and closes this screen.
				NaviPoiMDL item = new NaviPoiMDL();
				item.startname = GlobalData.startPoi.getName();
				item.startlat = GlobalData.startPoi.getLatitude();
				item.startlon = GlobalData.startPoi.getLongitude();
				item.endname = GlobalData.endPoi.getName();
				item.endlat = GlobalData.endPoi.getLatitude();
				item.endlon = GlobalData.endPoi.getLongitude();
				item.type="2";
				boolean flag=CurrApplication.daoUtils.insert(item);
				if (flag) {
					mymapview.goNavi(true);
					finish();
				}
			} else if (v.getId() == R.id.iv_down) {
				mymapview.zoomDown();
			} else if (v.getId() == R.id.iv_up) {
				mymapview.zoomUp();
			} else if (v.getId() == R.id.btn_location) {
				// mLocation is the cached fix taken when the screen was built.
				if (mLocation != null) {
					mymapview.onLocation(mLocation);
				}
			} else if (v.getId() == R.id.iv_fav) {
				if (isFav) {
					// item here is either the record found in init or the one inserted by an
					// earlier tap; the icon and isFav change only if the delete succeeds.
					boolean flag=CurrApplication.daoUtils.delete(item);
					if (flag) {
						iv_fav.setImageResource(R.mipmap.ic_multiroute_fav_f2);
						isFav=false;
					}
				}else{
					// Stores only the destination fields with type "1", which matches the query in
					// init, so the next visit finds it.
					item=new NaviPoiMDL();
					item.endlat=GlobalData.endPoi.getLatitude();
					item.endlon=GlobalData.endPoi.getLongitude();
					item.endname=GlobalData.endPoi.getName();
					item.type="1";					
					boolean flag=CurrApplication.daoUtils.insert(item);
					if (flag) {
						iv_fav.setImageResource(R.mipmap.ic_multiroute_fav_f1);
						isFav=true;
					}
				}
			}
		}
	};

	int strategy = 0;

	/**
	 * Single-route success is ignored. Failure closes the loading dialog and shows the error code.
	 * Multi-route success fills the cards and then selects the first route.
	 */
	MyMapView.MyMapNaviListener naviListener = new MyMapView.MyMapNaviListener() {

		@Override
		public void onCalculateRouteSuccess(RouteOverLayMDL route) {

		}

		@Override
		public void onCalculateRouteFailure(int errorCode) {
			DialogHelper.endLoading();
			showShortToast("规划失败:" + errorCode);
		}

		@Override
		public void onCalculateMultipleRoutesSuccess(HashMap<Integer, RouteOverLayMDL> routes, int[] routeids) {
			DialogHelper.endLoading();
			loadRouteResult(routes, routeids);
			// Selecting index 0 right after loading makes sure a route is highlighted and its toll
			// is shown before any tap.
			selectRoute(0);
		}

	};

	/**
	 * Function: 获取路单策略名称
	 *
	 * @param strategy 路线策略
	 * @param i 路线序号
	 * @return 策略名称
	 */
	private String getStrategyName(int strategy, int i) {
		// The label depends on both the strategy code and the card index. Code 4 reads as shortest
		// time on card 1 but as avoiding congestion on card 2, and code 12 is named only on card
		// 1. Any other code gives the plan number. An index above 2 falls back to the
		// shortest-time label.
		if (i == 0) {
			if (strategy == 4) {
				return "时间最短";
			} else if (strategy == 12) {
				return "躲避拥堵";
			} else {
				return "方案1";
			}
		} else if (i == 1) {
			if (strategy == 4) {
				return "躲避拥堵";
			} else {
				return "方案2";
			}
		} else if (i == 2) {
			return "方案3";
		} else {
			return "时间最短";
		}
	}
}
