/*
 * Shows a highway map with toggleable marker layers for toll stations, service areas, traffic
 * events, construction, traffic control and camera points, and reacts to taps on those markers.
 * Each toggle either shows or hides the markers already cached in its list, or calls loadMapPois,
 * which clears that layer and sends a request tagged with the poi type. OnHttpTaskComplete then
 * builds markers on the UI thread and files them in the matching list. A per-layer busy flag is
 * cleared when a load starts and set again when its response, an empty result or a failure
 * callback arrives, and a toggle flipped while its flag is cleared is switched back. Marker taps
 * go through markListener to onNaviMarkClickListener, which opens a detail screen, a camera
 * dialog, or a bottom popup filled by showData.
 */
package cn.sollevia.js.sulutong;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.common.PoiTypeEnum;
import cn.sollevia.js.sulutong.model.AllMapPoiMDL;
import cn.sollevia.js.sulutong.model.CCTVMDL;
import cn.sollevia.js.sulutong.model.MapPoiAndTypeMDL;
import cn.sollevia.js.sulutong.utils.TransitionAnimeUtil;
import cn.sollevia.js.sulutong.webservice.TrafficWS;
import cn.sollevia.js.sulutong.widget.CCTVDialog;

import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.adapter.BasePageAdapter;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.util.data.NumberUtil;
import com.belrero.lib.widget.PointView;
import com.belrero.locmap.LocationHelper;
import com.belrero.locmap.NaviHelper;
import com.belrero.locmap.model.LatLngMDL;
import com.belrero.locmap.model.LocationMDL;
import com.belrero.locmap.model.MarkerMDL;
import com.belrero.locmap.model.PoiInfoMDL;
import com.belrero.locmap.widget.MyMapView;
import com.belrero.locmap.widget.MyMapView.OnMarkerClickListener;

import java.util.ArrayList;
import java.util.List;

public class HighWayTrafficActivity extends BaseActivity {

	private ToggleButton tg_station, tg_control, tg_servicearea, tg_event,
			tg_construct, tg_monitoring;
	private NaviHelper naviHelper;
	/**
	 * Busy flags, one per layer. True means no load for that layer is pending and its toggle may
	 * act. A toggle branch sets its flag false on entry and back to true when its show or hide
	 * loop ends, or when the layer's response or a failure arrives.
	 */
	private boolean isServiceWorkEnd = true;
	private boolean isTollWorkEnd = true;
	private boolean isEventWorkEnd = true;
	private boolean isConstructionWorkEnd = true;
	private boolean isMonitoringEnd = true;
	private boolean isControlEnd = true;
	private long delaytime = 500;
	/**
	 * Title of the last marker shown in the popup, reused as the page title when a detail-URL
	 * response opens WebViewActivity.
	 */
	private String detailTitle = "";
	private Button btn_report, btn_refresh, btn_menu, btn_location;
	private ImageView iv_up, iv_down, iv_close;
	private ToggleButton tg_traffic;
	private MyMapView myMapView;
	/**
	 * Positions of the markers created from the latest poi response. It is cleared at the start of
	 * each non-empty response, so it never holds points from two responses.
	 */
	private List<LatLngMDL> latLngMDLs;
	/**
	 * Markers per layer, kept so a toggle can hide or reshow them without reloading. An empty list
	 * is what makes a checked toggle fetch its layer from the server.
	 */
	private List<MarkerMDL> tollMarkers, conMarkers, eventMarkers,
			serviceMarkers, monitoringMarkers, controlMarkers;
	private Animation menuAnimShow, menuAnimHide;
	private View view_menu;

	private LinearLayout rlNaviDetailBottom;
	/**
	 * Bottom popup for service-area and toll-station markers. setSelectView creates it on the
	 * first such tap, and later taps reuse it.
	 */
	private PopupWindow pop;
	private TextView tvName, tvNaviAddress, tvGotoDeatail;
	private ImageView ivNavihighwayNavi, ivIconDetail, ivNaviClose;
	private RelativeLayout rlCCTVdetail;
	private RelativeLayout rlNaviDetail;
	private String mEventid = "";
	private String mEventtype;
	private String detailUrl = "";
	/**
	 * Destination of the selected marker, set by showData. Zero or negative values hide the
	 * navigate button and block navigation.
	 */
	private double endLat = 0.0;
	private double endLng = 0.0;
	/**
	 * Business id of the selected marker, sent as poiid when the service area screen is opened.
	 */
	private String bussinessid = "";

	/**
	 * Holds only the first location fix, because afterLocation ignores later ones. The locate
	 * button does nothing until this is set.
	 */
	private LocationMDL mLocation;

	private PointView cctvPointview;
	ViewPager cctvPager;
	/**
	 * Pages backing cctvAdapter. The adapter is built on this same list, so showCCTVs fills it in
	 * place and then notifies the adapter.
	 */
	private List<View> cctvViews = new ArrayList<View>();
	private MapPoiAndTypeMDL selectMdl;
	BasePageAdapter cctvAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayoutWithoutTitle(R.layout.activity_traffic_map);
		setBarTitleVisible(false);
		// init runs first because it is what looks up myMapView. The map view then gets its
		// lifecycle onCreate before initMapView moves its camera.
		init();
		myMapView.onCreate(savedInstanceState);
		initMapView();
		// The control and traffic-event layers are fetched at start without touching their busy
		// flags, which stay true.
		loadMapPois(PoiTypeEnum.管制事件.getCode());
		loadMapPois(PoiTypeEnum.交通事件.getCode());
	}

	private void init() {
		tg_station = (ToggleButton) findViewById(R.id.tg_station);
		tg_control = (ToggleButton) findViewById(R.id.tg_control);
		tg_servicearea = (ToggleButton) findViewById(R.id.tg_servicearea);
		tg_event = (ToggleButton) findViewById(R.id.tg_event);
		tg_construct = (ToggleButton) findViewById(R.id.tg_construct);
		tg_monitoring = (ToggleButton) findViewById(R.id.tg_monitoring);
		myMapView = (MyMapView) findViewById(R.id.myMapView);
		btn_report = (Button) findViewById(R.id.btn_report);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		btn_menu = (Button) findViewById(R.id.btn_menu);
		btn_location = (Button) findViewById(R.id.btn_location);
		iv_up = (ImageView) findViewById(R.id.iv_up);
		iv_down = (ImageView) findViewById(R.id.iv_down);
		tg_traffic = (ToggleButton) findViewById(R.id.tg_traffic);
		view_menu = findViewById(R.id.view_menu);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		// The video entry of the menu is hidden on this screen.
		view_menu.findViewById(R.id.ll_video).setVisibility(View.GONE);

		rlCCTVdetail = (RelativeLayout) findViewById(R.id.rlCCTVdetail);
		cctvPointview = (PointView) findViewById(R.id.cctvPointview);
		cctvPointview.setPointImage(R.drawable.point_selector);
		cctvPager = (ViewPager) findViewById(R.id.cctvPager);
		// Keeps the dot indicator on the page the pager settles on.
		cctvPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				cctvPointview.setCurrPoint(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		try {
			// The adapter wraps cctvViews directly, so later changes to that list reach the pager
			// after notifyDataSetChanged.
			cctvAdapter = new BasePageAdapter(this, cctvViews);
			cctvPager.setAdapter(cctvAdapter);
		} catch (Exception e) {
		}

		naviHelper = NaviHelper.getInstance(this);
		// Marker lists start empty, so the first check of each layer's toggle triggers a load.
		tollMarkers = new ArrayList<MarkerMDL>();
		conMarkers = new ArrayList<MarkerMDL>();
		eventMarkers = new ArrayList<MarkerMDL>();
		serviceMarkers = new ArrayList<MarkerMDL>();
		monitoringMarkers = new ArrayList<MarkerMDL>();
		controlMarkers = new ArrayList<MarkerMDL>();
		latLngMDLs = new ArrayList<LatLngMDL>();

		menuAnimShow = AnimationUtils.loadAnimation(this,
				R.anim.navi_menu_show_anim);
		menuAnimHide = AnimationUtils.loadAnimation(this,
				R.anim.navi_menu_hide_anim);
		btn_report.setOnClickListener(clickListener);
		btn_refresh.setOnClickListener(clickListener);
		iv_down.setOnClickListener(clickListener);
		iv_up.setOnClickListener(clickListener);
		btn_location.setOnClickListener(clickListener);
		tg_traffic.setOnCheckedChangeListener(checkListener);
		btn_menu.setOnClickListener(clickListener);
		iv_close.setOnClickListener(clickListener);// 关闭菜单事件

		// All six layer toggles share changeListener, which dispatches on the view id.
		tg_control.setOnCheckedChangeListener(changeListener);
		tg_station.setOnCheckedChangeListener(changeListener);
		tg_servicearea.setOnCheckedChangeListener(changeListener);
		tg_event.setOnCheckedChangeListener(changeListener);
		tg_construct.setOnCheckedChangeListener(changeListener);
		tg_monitoring.setOnCheckedChangeListener(changeListener);

		// Set after checkListener is attached. If this changes the button's state, the listener
		// switches on the map's traffic layer.
		tg_traffic.setChecked(true);
	}

	private void initMapView() {
		// The map opens on fixed coordinates at zoom 7.2 before any location fix is known.
		myMapView.animateMapStatus(32.030161, 118.463909, 7.2f);
		openLocation(null);
		// Marker taps go to markListener, which reads the MapPoiAndTypeMDL tag that each marker
		// gets in OnHttpTaskComplete.
		myMapView.setOnMarkerClickListener(markListener);
		myMapView.initListener();
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches on the view id for the zoom, locate and menu controls.
			if (v.getId() == R.id.iv_down) {
				myMapView.zoomDown();
			} else if (v.getId() == R.id.iv_up) {
				myMapView.zoomUp();
			} else if (v.getId() == R.id.btn_location) {
				// Recentres only once a first fix has arrived in afterLocation.
				if (mLocation != null) {
					myMapView.onLocation(mLocation);
				}
			} else if (v.getId() == R.id.btn_menu) {
				// Opening plays the show animation on the menu and the hide animation on the menu
				// button, then swaps their visibility. Closing does the reverse with the two
				// animations swapped.
				view_menu.startAnimation(menuAnimShow);
				btn_menu.startAnimation(menuAnimHide);
				view_menu.setVisibility(View.VISIBLE);
				btn_menu.setVisibility(View.INVISIBLE);
			} else if (v.getId() == R.id.iv_close) {
				view_menu.setVisibility(View.INVISIBLE);
				btn_menu.setVisibility(View.VISIBLE);
				view_menu.startAnimation(menuAnimHide);
				btn_menu.startAnimation(menuAnimShow);
			} else if (v.getId() == R.id.btn_refresh) {

			} else if (v.getId() == R.id.btn_report) {

			}
		}
	};
	private OnCheckedChangeListener checkListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Only the traffic toggle uses this listener, and its checked state maps directly onto
			// the map's live traffic layer.
			if (buttonView.getId() == R.id.tg_traffic) {
				myMapView.setTrafficEnabled(isChecked);
			}
		}
	};

	OnCheckedChangeListener changeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Every case follows one pattern. When the layer is idle its flag is cleared. Checking
			// either shows the cached markers and frees the flag at once, or, with an empty cache,
			// calls loadMapPois and leaves the flag cleared until OnHttpTaskComplete or a failure
			// callback sets it again. Unchecking hides the cached markers and frees the flag.
			// While the layer is busy the toggle is flipped back, and CompoundButton does this
			// without calling the listener again because it is still broadcasting.
			switch (buttonView.getId()) {
			case R.id.tg_servicearea:
				if (isServiceWorkEnd) {
					isServiceWorkEnd = false;
					// isChecked() already holds the new state here, because the listener runs
					// after the change.
					if (tg_servicearea.isChecked()) {
						if (serviceMarkers.size() > 0) {
							for (MarkerMDL mdl : serviceMarkers) {
								myMapView.setVisible(mdl, true);
							}
							isServiceWorkEnd = true;
						} else {
							loadMapPois(PoiTypeEnum.服务区.getCode());
						}
					} else {
						for (MarkerMDL mdl : serviceMarkers) {
							myMapView.setVisible(mdl, false);
						}
						isServiceWorkEnd = true;
					}
				} else {
					// Undoes the user's tap so the button keeps matching the markers while the
					// load is pending.
					tg_servicearea.setChecked(!tg_servicearea.isChecked());
				}
				break;
			case R.id.tg_station:
				if (isTollWorkEnd) {
					isTollWorkEnd = false;
					if (tg_station.isChecked()) {
						if (tollMarkers.size() > 0) {
							for (MarkerMDL mdl : tollMarkers) {
								myMapView.setVisible(mdl, true);
							}
							isTollWorkEnd = true;
						} else {
							loadMapPois(PoiTypeEnum.收费站.getCode());
						}
					} else {
						for (MarkerMDL mdl : tollMarkers) {
							myMapView.setVisible(mdl, false);
						}
						isTollWorkEnd = true;
					}
				} else {
					tg_station.setChecked(!tg_station.isChecked());
				}
				break;
			case R.id.tg_event:
				if (isEventWorkEnd) {
					isEventWorkEnd = false;
					if (tg_event.isChecked()) {
						if (eventMarkers.size() > 0) {
							for (MarkerMDL mdl : eventMarkers) {
								myMapView.setVisible(mdl, true);
							}
							isEventWorkEnd = true;
						} else {
							loadMapPois(PoiTypeEnum.交通事件.getCode());
						}
					} else {
						for (MarkerMDL mdl : eventMarkers) {
							myMapView.setVisible(mdl, false);
						}
						isEventWorkEnd = true;
					}
				} else {
					tg_event.setChecked(!tg_event.isChecked());
				}
				break;
			case R.id.tg_construct:
				if (isConstructionWorkEnd) {
					isConstructionWorkEnd = false;
					if (tg_construct.isChecked()) {
						if (conMarkers.size() > 0) {
							for (MarkerMDL mdl : conMarkers) {
								myMapView.setVisible(mdl, true);
							}
							isConstructionWorkEnd = true;
						} else {
							loadMapPois(PoiTypeEnum.施工事件.getCode());
						}
					} else {
						for (MarkerMDL mdl : conMarkers) {
							myMapView.setVisible(mdl, false);
						}
						isConstructionWorkEnd = true;
					}
				} else {
					tg_construct.setChecked(!tg_construct.isChecked());
				}
				break;
			case R.id.tg_monitoring:
				if (isMonitoringEnd) {
					isMonitoringEnd = false;
					if (tg_monitoring.isChecked()) {
						if (monitoringMarkers.size() > 0) {
							for (MarkerMDL mdl : monitoringMarkers) {
								myMapView.setVisible(mdl, true);
							}
							isMonitoringEnd = true;
						} else {
							loadMapPois(PoiTypeEnum.监控快拍.getCode());
						}
					} else {
						for (MarkerMDL mdl : monitoringMarkers) {
							myMapView.setVisible(mdl, false);
						}
						isMonitoringEnd = true;
					}
				} else {
					tg_monitoring.setChecked(!tg_monitoring.isChecked());
				}
				break;
			case R.id.tg_control:
				if (isControlEnd) {
					isControlEnd = false;
					if (tg_control.isChecked()) {
						if (controlMarkers.size() > 0) {
							for (MarkerMDL mdl : controlMarkers) {
								myMapView.setVisible(mdl, true);
							}
							isControlEnd = true;
						} else {
							loadMapPois(PoiTypeEnum.管制事件.getCode());
						}
					} else {
						for (MarkerMDL mdl : controlMarkers) {
							myMapView.setVisible(mdl, false);
						}
						isControlEnd = true;
					}
				} else {
					tg_control.setChecked(!tg_control.isChecked());
				}
				break;
			default:
				break;
			}
		}
	};

	private void setSelectView() {
		// Builds the bottom popup once. Later taps only reshow it, so the views looked up here
		// stay the ones that showData writes to.
		pop = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_markdetail_bottom, null);
		ivNavihighwayNavi = (ImageView) view
				.findViewById(R.id.ivNavihighwayNavi);
		ivIconDetail = (ImageView) view.findViewById(R.id.ivIconDetail);
		ivNaviClose = (ImageView) view.findViewById(R.id.ivNaviClose);
		tvName = (TextView) view.findViewById(R.id.tvName);
		tvNaviAddress = (TextView) view.findViewById(R.id.tvNaviAddress);
		tvGotoDeatail = (TextView) view.findViewById(R.id.tvGotoDeatail);
		rlNaviDetail = (RelativeLayout) view.findViewById(R.id.rlNaviDetail);
		rlNaviDetailBottom = (LinearLayout) view
				.findViewById(R.id.rlNaviDetailBottom);
		// Returning true consumes touches on the sheet itself so they go no further.
		rlNaviDetailBottom.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		tvGotoDeatail.setOnClickListener(onClickListener);
		ivNavihighwayNavi.setOnClickListener(onClickListener);
		ivNaviClose.setOnClickListener(onClickListener);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setContentView(view);
		// With a background drawable set, outside touches can dismiss the popup. A plain
		// ColorDrawable keeps that background transparent.
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new ColorDrawable());
		pop.update();
		// The sheet is shown at the bottom and slides in with the push-bottom animation.
		pop.showAtLocation(rlNaviDetailBottom, Gravity.BOTTOM, 0, 0);
		rlNaviDetailBottom.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.base_push_bottom_in));
	}

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Handles the popup's detail, navigate and close controls.
			if (v.getId() == R.id.tvGotoDeatail) {
				// Opens ServiceareaActivity only when the last tapped marker was a service area,
				// passing the business id that showData stored.
				if (!TextUtils.isEmpty(mEventtype)
						&& !mEventtype.equals(PoiTypeEnum.交通事件.getCode())
						&& !mEventtype.equals(PoiTypeEnum.施工事件.getCode())
						&& mEventtype.equals(PoiTypeEnum.服务区.getCode())) {
					Bundle bundle = new Bundle();
					bundle.putString("poiid", bussinessid);
					openActivity(ServiceareaActivity.class, bundle);
				}
			} else if (v.getId() == R.id.ivNavihighwayNavi) {
				// Navigation needs the application's current location and a positive destination.
				// Both points are stored in GlobalData, and the route screen is opened with no
				// extras.
				if (CurrApplication.mlocation != null && endLat > 0
						&& endLng > 0) {
					PoiInfoMDL start = new PoiInfoMDL();
					start.setLatitude(CurrApplication.mlocation
							.getLatitude());
					start.setLongitude(CurrApplication.mlocation
							.getLongitude());
					GlobalData.startPoi = start;

					PoiInfoMDL end = new PoiInfoMDL();
					end.setLatitude(endLat);
					end.setLongitude(endLng);
					GlobalData.endPoi = end;

					openActivity(MultiRouteResultActivity.class);
				}
			} else if (v.getId() == R.id.ivNaviClose) {
				pop.dismiss();
			}
		}
	};

	/**
	 * Returns the distance in kilometres as a string, calling LocationHelper with longitude before
	 * latitude for each point and dividing its result by 1000 to two decimals. For example, 12500
	 * gives 12.5, and showData appends km. Any coordinate that is zero or negative gives "0".
	 */
	private String getDistance(double yoursLat, double yoursLng, double endLat,
			double endLng) {
		if (yoursLat > 0 && yoursLng > 0 && endLat > 0 && endLng > 0) {
			return NumberUtil.div(LocationHelper.getDistance(yoursLng, yoursLat, endLng, endLat), 1000.0, 2)+"";
		}
		return "0";
	}

	/**
	 * Forwards the tap only when the marker carries a MapPoiAndTypeMDL tag, which every marker
	 * built in OnHttpTaskComplete does. It returns no view to the map.
	 */
	OnMarkerClickListener markListener = new OnMarkerClickListener() {

		@Override
		public View onMarkerClick(MarkerMDL marker, int position, String title) {
			MapPoiAndTypeMDL mdl = (MapPoiAndTypeMDL) marker.getTag();
			if (onNaviMarkClickListener != null && mdl != null) {
				onNaviMarkClickListener.onNaviMarkClick(mdl);
			}
			return null;
		}
	};
	/**
	 * Reused list for the camera dialog, cleared on each camera tap so it holds just the tapped
	 * camera.
	 */
	private List<CCTVMDL> cctvs=new ArrayList<CCTVMDL>();
	private OnNaviMarkClickListener onNaviMarkClickListener = new OnNaviMarkClickListener() {

		@Override
		public void onNaviMarkClick(MapPoiAndTypeMDL markerMDL) {
			if (markerMDL != null) {
				selectMdl = markerMDL;
				if (markerMDL.eventtype.equals(PoiTypeEnum.监控快拍.getCode())) {
					cctvs.clear();
					CCTVMDL mdl=new CCTVMDL();
					mdl.businessid=markerMDL.allMapPoiMDL.businessid;
					mdl.latitude=markerMDL.allMapPoiMDL.latitude+"";
					mdl.longitude=markerMDL.allMapPoiMDL.longitude+"";
					mdl.title=markerMDL.allMapPoiMDL.title;
					mdl.target=markerMDL.allMapPoiMDL.target;
					cctvs.add(mdl);
					new CCTVDialog(HighWayTrafficActivity.this).showDialog(cctvs);
				} else {
					// Non-camera markers need both a poi record and a type. mEventtype is kept for
					// the popup's detail button.
					if (markerMDL.allMapPoiMDL != null
							&& !TextUtils.isEmpty(markerMDL.eventtype)) {
						mEventtype = markerMDL.eventtype;
						if (mEventtype
								.equals(PoiTypeEnum.交通事件.getCode())) {
							Bundle bundle=new Bundle();
							bundle.putString("eventid", markerMDL.allMapPoiMDL.businessid);
							openActivity(TrafficDetailActivity.class,bundle);
						} else if (mEventtype
								.equals(PoiTypeEnum.施工事件.getCode())) {
							Bundle bundle=new Bundle();
							bundle.putString("eventid", markerMDL.allMapPoiMDL.businessid);
							openActivity(TrafficDetailActivity.class,bundle);
						} else if (mEventtype
								.equals(PoiTypeEnum.服务区.getCode())) {
							// The first tap creates the popup. Later taps reshow it only if it was
							// dismissed, now non-focusable, and the sheet slides in again.
							if (pop == null) {
								setSelectView();
							} else {
								if (!pop.isShowing()) {
									pop.setFocusable(false);
									pop.update();
									pop.showAtLocation(rlNaviDetailBottom,
											Gravity.BOTTOM, 0, 0);
									rlNaviDetailBottom
											.startAnimation(AnimationUtils
													.loadAnimation(
															HighWayTrafficActivity.this,
															R.anim.base_push_bottom_in));
								}
							}
							// Animates the content change before the detail row is made visible
							// and refilled.
							TransitionAnimeUtil
									.beginDelayedTransition(rlNaviDetail);
							rlNaviDetail.setVisibility(View.VISIBLE);
							ivNavihighwayNavi.setVisibility(View.VISIBLE);
							ivIconDetail
									.setImageResource(R.mipmap.ic_map_service_marker);
							// true shows the detail link, which only service areas get.
							showData(markerMDL, true);
						} else if (mEventtype
								.equals(PoiTypeEnum.收费站.getCode())) {
							if (pop == null) {
								setSelectView();
							} else {
								if (!pop.isShowing()) {
									pop.setFocusable(false);
									pop.update();
									pop.showAtLocation(rlNaviDetailBottom,
											Gravity.BOTTOM, 0, 0);
									rlNaviDetailBottom
											.startAnimation(AnimationUtils
													.loadAnimation(
															HighWayTrafficActivity.this,
															R.anim.base_push_bottom_in));
								}
							}
							TransitionAnimeUtil
									.beginDelayedTransition(rlNaviDetail);
							rlNaviDetail.setVisibility(View.VISIBLE);
							ivNavihighwayNavi.setVisibility(View.VISIBLE);
							ivIconDetail
									.setImageResource(R.mipmap.ic_map_station_marker);
							showData(markerMDL, false);
						} else if (mEventtype
								.equals(PoiTypeEnum.管制事件.getCode())) {
							Bundle bundle=new Bundle();
							bundle.putString("eventid", markerMDL.allMapPoiMDL.businessid);
							openActivity(TrafficDetailActivity.class,bundle);
						}
					}
				}
			}
		}
	};

	/**
	 * Fills the popup for one marker and stores its title, business id and coordinates for the
	 * popup's buttons. An empty title keeps the previous name. With a location fix and positive
	 * coordinates the address line reads as the distance, then km, then three spaces and the tip
	 * if there is one. Without a fix the line keeps its earlier text.
	 */
	public void showData(MapPoiAndTypeMDL mdl, boolean isService) {
		if (!TextUtils.isEmpty(mdl.allMapPoiMDL.title)) {
			tvName.setText(mdl.allMapPoiMDL.title);
			detailTitle = mdl.allMapPoiMDL.title;
		}

		bussinessid = mdl.allMapPoiMDL.businessid;

		endLat = mdl.allMapPoiMDL.latitude;
		endLng = mdl.allMapPoiMDL.longitude;
		// Non-positive coordinates hide navigation, matching the check in onClickListener.
		if (endLat <= 0 || endLng <= 0) {
			ivNavihighwayNavi.setVisibility(View.GONE);
		}else{
			if(CurrApplication.mlocation!=null){
				String distance=getDistance(CurrApplication.mlocation.getLatitude(), CurrApplication.mlocation.getLongitude(), endLat, endLng)+"km";
				
				if(!TextUtils.isEmpty(mdl.allMapPoiMDL.tip)){
					distance+="   "+mdl.allMapPoiMDL.tip;
				}
				tvNaviAddress.setText(distance);
			}
		}

		if (isService) {
			tvGotoDeatail.setVisibility(View.VISIBLE);
		} else {
			tvGotoDeatail.setVisibility(View.GONE);
		}
	}

	// 获取地图所有点
	private void loadMapPois(String eventtype) {
		// Before each request the layer's old markers are removed from the map and its list is
		// cleared, so a reload does not double them. An unknown type removes nothing but is still
		// requested.
		if (eventtype.equals(PoiTypeEnum.交通事件.getCode())) {
			if (FastJsonUtils.listHasData(eventMarkers)) {
				for (MarkerMDL marker : eventMarkers) {
					myMapView.remove(marker);
				}
				eventMarkers.clear();
			}
		} else if (eventtype.equals(PoiTypeEnum.施工事件.getCode())) {
			if (FastJsonUtils.listHasData(conMarkers)) {
				for (MarkerMDL marker : conMarkers) {
					myMapView.remove(marker);
				}
				conMarkers.clear();
			}
		} else if (eventtype.equals(PoiTypeEnum.收费站.getCode())) {
			if (FastJsonUtils.listHasData(tollMarkers)) {
				for (MarkerMDL marker : tollMarkers) {
					myMapView.remove(marker);
				}
				tollMarkers.clear();
			}
		} else if (eventtype.equals(PoiTypeEnum.服务区.getCode())) {
			if (FastJsonUtils.listHasData(serviceMarkers)) {
				for (MarkerMDL marker : serviceMarkers) {
					myMapView.remove(marker);
				}
				serviceMarkers.clear();
			}
		} else if (eventtype.equals(PoiTypeEnum.监控快拍.getCode())) {
			if (FastJsonUtils.listHasData(monitoringMarkers)) {
				for (MarkerMDL marker : monitoringMarkers) {
					myMapView.remove(marker);
				}
				monitoringMarkers.clear();
			}
		} else if (eventtype.equals(PoiTypeEnum.管制事件.getCode())) {
			if (FastJsonUtils.listHasData(controlMarkers)) {
				for (MarkerMDL marker : controlMarkers) {
					myMapView.remove(marker);
				}
				controlMarkers.clear();
			}
		}
		// The poi type doubles as the request tag, which OnHttpTaskComplete compares against the
		// type codes to pick the layer.
		doRequest(TrafficWS.getMapPoi, TrafficWS.getMapPoiParams(eventtype),eventtype);
	}

	/**
	 * Callback type for marker taps. Its only implementation here is onNaviMarkClickListener.
	 */
	public interface OnNaviMarkClickListener {
		public void onNaviMarkClick(MapPoiAndTypeMDL marker);
	}

	@Override
	public void afterLocation(LocationMDL location) {
		if (this.mLocation == null) {
			this.mLocation = location;
			myMapView.addLocationIcon(new LatLngMDL(location.getLatitude(),
					this.mLocation.getLongitude()));
			closeLocation();
		}
	}

	/**
	 * Rebuilds the camera pager with one page per marker. The picture loads from target or falls
	 * back to the no-data image, and an empty title hides the caption while keeping its space.
	 * With at least one page the panel opens at page 0 and swallows touches so the map below gets
	 * none. With no pages the panel is left as it was.
	 */
	private void showCCTVs(List<MapPoiAndTypeMDL> monitoringMarkers) {
		cctvViews.clear();
		for (int i = 0; i < monitoringMarkers.size(); i++) {
			final MapPoiAndTypeMDL mdl = monitoringMarkers.get(i);
			View cctview = LayoutInflater.from(this).inflate(
					R.layout.dialog_cctv, null);
			TextView tvCCTVtips = (TextView) cctview
					.findViewById(R.id.tvCCTVtips);
			TextView tvCCTVaddress = (TextView) cctview
					.findViewById(R.id.tvCCTVaddress);
			ImageView ivCCTVpic = (ImageView) cctview
					.findViewById(R.id.ivCCTVpic);
			ImageView ivCCTVclose = (ImageView) cctview
					.findViewById(R.id.ivCCTVclose);
			ImageView ivCCTVplay = (ImageView) cctview
					.findViewById(R.id.ivCCTVplay);
			LinearLayout llCCTVpic = (LinearLayout) cctview
					.findViewById(R.id.llCCTVpic);
			RelativeLayout rlCCTVpic = (RelativeLayout) cctview
					.findViewById(R.id.rlCCTVpic);
			// Each page's close button hides the whole panel, not just that page.
			ivCCTVclose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					rlCCTVdetail.setVisibility(View.GONE);
				}
			});
			// 加载图片
			if (!TextUtils.isEmpty(mdl.allMapPoiMDL.target)) {
				CurrApplication.imgHelper.loadImage(this, mdl.allMapPoiMDL.target, ivCCTVpic, R.mipmap.ic_cctv_nodata, 0);
			} else {
				ivCCTVpic.setImageResource(R.mipmap.ic_cctv_nodata);
			}
			if (!TextUtils.isEmpty(mdl.allMapPoiMDL.title)) {
				tvCCTVtips.setVisibility(View.VISIBLE);
				tvCCTVtips.setText(mdl.allMapPoiMDL.title);
			} else {
				tvCCTVtips.setVisibility(View.INVISIBLE);
			}
			cctvViews.add(cctview);
		}
		if (cctvViews.size() > 0) {
			cctvViews.size();
			rlCCTVdetail.setVisibility(View.VISIBLE);
			rlCCTVdetail.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			cctvPointview.setPoints(cctvViews.size());
			cctvPager.setCurrentItem(0);
			cctvPointview.setCurrPoint(0);
		}
		// Called even for an empty list so the pager drops its old pages.
		cctvAdapter.notifyDataSetChanged();
	}

	@Override
	public void OnHttpTaskComplete(String response, String tag) {
		super.OnHttpTaskComplete(response, tag);
		final String api = tag;
		final JSONObject obj = JSONObject
				.parseObject(response);
		if (FastJsonUtils.getJsonStatuByInt(obj)) {
				if (TrafficWS.getPoiInfoByIDs.equals(api)) {
					String url = FastJsonUtils.getDataString(obj, "url");
					Bundle bundle = new Bundle();
					bundle.putString("title", detailTitle);
					bundle.putString("url", url);
					openActivity(WebViewActivity.class, bundle);
					// 获取的详情地址
				} else if(TrafficWS.getEventDetail.equals(api)){
					String url = FastJsonUtils.getDataString(obj, "url");
					Bundle bundle = new Bundle();
					bundle.putString("title", detailTitle);
					bundle.putString("url", url);
					openActivity(WebViewActivity.class, bundle);
					// 获取的详情地址
				}else {
					// Markers are built on the UI thread, which owns the map and the marker lists.
					// Each branch sets its layer's busy flag back to true once the loop for that
					// response ends, so the matching toggle accepts input again.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							List<AllMapPoiMDL> pois=FastJsonUtils.parseDataArrayJSON(obj, AllMapPoiMDL.class);
							if(FastJsonUtils.listHasData(pois)){
								MarkerMDL markerMDL;
								// Cleared per response, so it holds only this response's points.
								if(latLngMDLs!=null){
									latLngMDLs.clear();
								}else{
									latLngMDLs=new ArrayList<LatLngMDL>();
								}
								for (AllMapPoiMDL mdl : pois) {
									// Each branch adds a marker only for positive coordinates,
									// tags it with the poi record and a type, and files it in its
									// layer's list.
									if (api.equals(PoiTypeEnum.交通事件.getCode())) {
										// Traffic events are filtered and placed by
										// getGaodeLatitude and getGaodeLongitude rather than the
										// raw fields.
										if (mdl.getGaodeLatitude("") > 0
												&& mdl.getGaodeLongitude("") > 0) {
											markerMDL = myMapView.addOverlay(
													mdl.getGaodeLatitude(""),
													mdl.getGaodeLongitude(""),
													R.mipmap.ic_map_event_marker);
											MapPoiAndTypeMDL typeMDL = new MapPoiAndTypeMDL();
											typeMDL.allMapPoiMDL = mdl;
											typeMDL.eventtype = mdl.poitype;
											markerMDL.setTag(typeMDL);
											eventMarkers.add(markerMDL);
											if (markerMDL.getLatitude() > 0
													&& markerMDL.getLongitude() > 0) {
												LatLngMDL latLngMDL = new LatLngMDL(
														markerMDL
																.getLatitude(),
														markerMDL
																.getLongitude());
												latLngMDLs.add(latLngMDL);
											}
										}
										// Set inside the loop, so the flag is true once any item
										// of this response has been handled.
										isEventWorkEnd = true;
									} else if (api
											.equals(PoiTypeEnum.施工事件.getCode())) {
										// Construction is filtered by the raw fields but placed at
										// the getGaode values.
										if (mdl.latitude > 0
												&& mdl.longitude > 0) {
											markerMDL = myMapView.addOverlay(
													mdl.getGaodeLatitude(""),
													mdl.getGaodeLongitude(""),
													R.mipmap.ic_map_con_marker);
											MapPoiAndTypeMDL typeMDL = new MapPoiAndTypeMDL();
											typeMDL.allMapPoiMDL = mdl;
											typeMDL.eventtype = mdl.poitype;
											markerMDL.setTag(typeMDL);
											conMarkers.add(markerMDL);
											if (markerMDL.getLatitude() > 0
													&& markerMDL.getLongitude() > 0) {
												LatLngMDL latLngMDL = new LatLngMDL(
														markerMDL
																.getLatitude(),
														markerMDL
																.getLongitude());
												latLngMDLs.add(latLngMDL);
											}
										}
										isConstructionWorkEnd = true;
									} else if (api
											.equals(PoiTypeEnum.服务区.getCode())) {
										if (mdl.latitude > 0
												&& mdl.longitude > 0) {
											// Service areas, toll stations, control events and
											// cameras use the raw coordinates both for the check
											// and for placement.
											markerMDL = myMapView.addOverlay(
													mdl.latitude,
													mdl.longitude,
													R.mipmap.ic_map_service_marker);// 服务区
											MapPoiAndTypeMDL typeMDL = new MapPoiAndTypeMDL();
											typeMDL.allMapPoiMDL = mdl;
											typeMDL.eventtype = mdl.poitype;
											markerMDL.setTag(typeMDL);
											serviceMarkers.add(markerMDL);
											if (markerMDL.getLatitude() > 0
													&& markerMDL.getLongitude() > 0) {
												LatLngMDL latLngMDL = new LatLngMDL(
														markerMDL
																.getLatitude(),
														markerMDL
																.getLongitude());
												latLngMDLs.add(latLngMDL);
											}
										}
										isServiceWorkEnd = true;
									} else if (api
											.equals(PoiTypeEnum.收费站.getCode())) {
										if (mdl.latitude > 0
												&& mdl.longitude > 0) {
											markerMDL = myMapView.addOverlay(
													mdl.latitude,
													mdl.longitude,
													R.mipmap.ic_map_station_marker);// 收费站
											MapPoiAndTypeMDL typeMDL = new MapPoiAndTypeMDL();
											typeMDL.allMapPoiMDL = mdl;
											typeMDL.eventtype = mdl.poitype;
											markerMDL.setTag(typeMDL);
											tollMarkers.add(markerMDL);
											if (markerMDL.getLatitude() > 0
													&& markerMDL.getLongitude() > 0) {
												LatLngMDL latLngMDL = new LatLngMDL(
														markerMDL
																.getLatitude(),
														markerMDL
																.getLongitude());
												latLngMDLs.add(latLngMDL);
											}
										}
										isTollWorkEnd = true;
									} else if (api
											.equals(PoiTypeEnum.管制事件.getCode())) {
										if (mdl.latitude > 0
												&& mdl.longitude > 0) {

											markerMDL = myMapView.addOverlay(
													mdl.latitude,
													mdl.longitude,
													R.mipmap.ic_map_control_marker);
											
											MapPoiAndTypeMDL typeMDL = new MapPoiAndTypeMDL();
											typeMDL.allMapPoiMDL = mdl;
											typeMDL.eventtype = mdl.poitype;
											markerMDL.setTag(typeMDL);
											
											controlMarkers.add(markerMDL);
											if (markerMDL.getLatitude() > 0
													&& markerMDL.getLongitude() > 0) {
												LatLngMDL latLngMDL = new LatLngMDL(
														markerMDL
																.getLatitude(),
														markerMDL
																.getLongitude());
												latLngMDLs.add(latLngMDL);
											}
										}
										isControlEnd = true;
									} else if (api
											.equals(PoiTypeEnum.监控快拍.getCode())) {
										if (mdl.latitude > 0
												&& mdl.longitude > 0) {
											markerMDL = myMapView.addOverlay(
													mdl.latitude,
													mdl.longitude,
													R.mipmap.ic_map_cctv_marker);
											
											MapPoiAndTypeMDL typeMDL = new MapPoiAndTypeMDL();
											typeMDL.allMapPoiMDL = mdl;
											// Camera markers take the request type rather than the
											// record's poitype, so onNaviMarkClick recognises them
											// by the camera code.
											typeMDL.eventtype = api;
											markerMDL.setTag(typeMDL);
											
											monitoringMarkers.add(markerMDL);
											if (markerMDL.getLatitude() > 0
													&& markerMDL.getLongitude() > 0) {
												LatLngMDL latLngMDL = new LatLngMDL(
														markerMDL
																.getLatitude(),
														markerMDL
																.getLongitude());
												latLngMDLs.add(latLngMDL);
											}
										}
										isMonitoringEnd = true;
									}
								}
							}else {
								// An empty result frees all six layers, not only the one
								// requested.
								isEventWorkEnd = true;
								isConstructionWorkEnd = true;
								isServiceWorkEnd = true;
								isTollWorkEnd = true;
								isMonitoringEnd = true;
								isControlEnd = true;
							}
						}
					});
				}
		} else {
			// A refused layer request frees the layer toggles, as a failed one does.
			isServiceWorkEnd = isTollWorkEnd = isEventWorkEnd = isConstructionWorkEnd = isMonitoringEnd = isControlEnd = true;
		}
	}

	@Override
	public void OnHttpFailure(String errmsg) {
		super.OnHttpFailure(errmsg);
		isServiceWorkEnd = isTollWorkEnd = isEventWorkEnd = isConstructionWorkEnd = isMonitoringEnd = isControlEnd = true;
	}

	@Override
	public void OnHttpNetWork(String errmsg) {
		super.OnHttpNetWork(errmsg);
		// Network errors likewise free every layer.
		isServiceWorkEnd = isTollWorkEnd = isEventWorkEnd = isConstructionWorkEnd = isMonitoringEnd = isControlEnd = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view follows the activity's resume, pause and destroy calls.
		myMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		myMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myMapView.onDestroy();
		// Location is also stopped through the application's helper when the screen is destroyed.
		CurrApplication.locHelper.closeLocation();
	}
}
