/*
 * Runs the app's home screen. On creation it looks up the views, wires the menu clicks, sends
 * three requests (latest events, app version, data versions) and starts location updates. Events
 * are shown one at a time. `handler` (message 102) steps through `datas` every 5 seconds on
 * `timer`, and `refreshhandler` (message 132) fetches the list again every 3 minutes on
 * `refreshtimer`; both share `datas`, `adapterdata`, `index` and `size`. The data-version reply
 * decides whether the local card table and the city/county/toll-station tables are cleared and
 * reloaded, with status kept in application string parameters. onDestroy sets `destroyed` and
 * cancels the timers so callbacks stop rescheduling.
 */
package cn.sollevia.js.sulutong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.adapter.FirstPageEventShowListAdapter;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.bean.database.CityTable;
import cn.sollevia.js.sulutong.bean.database.CountyTable;
import cn.sollevia.js.sulutong.bean.database.StCardTable;
import cn.sollevia.js.sulutong.bean.database.TollStationTable;
import cn.sollevia.js.sulutong.bean.response.City;
import cn.sollevia.js.sulutong.bean.response.County;
import cn.sollevia.js.sulutong.bean.response.DataVersionControlBean;
import cn.sollevia.js.sulutong.bean.response.EmergencyEventBean;
import cn.sollevia.js.sulutong.bean.response.SutongCardResponse;
import cn.sollevia.js.sulutong.bean.response.TollStation;
import cn.sollevia.js.sulutong.bean.response.VersionBean;
import cn.sollevia.js.sulutong.service.MessageService;
import cn.sollevia.js.sulutong.util.WeatherCityResource;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MyLocationConfigeration;
import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostAsynTask;
import com.zalvovia.android.net.NetPostRequset;
import com.iflytek.speech.SpeechUtility;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FirstPageActivity extends Activity implements View.OnClickListener{
	/**
	 * Written to the "...DataloadSucess" parameters only after a load finishes; any other stored
	 * value means the matching tables must be rebuilt.
	 */
	private static final String SUCESS_FLAG = "sucess";
	
	private static final String FAILD_FLAG = "faild";
	
	private static final String REQUEST_STCARD_URl = SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/querySutongCardInfo";
	
	private static final String PHONE_NUMBER = "02555501000";

	private static final String EVENT_REQUEST_URl = SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/queryLatestEventAndNews";

	// 苏路通版本最新版本信息请求URL
	private static final String REQUEST_URL = SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/versionQuery";

	//苏路通温度显示页面URl
	private static final String WEATHER_URL = SuluTongApplication.BASE_REQUEST_URL + "/jsp/weather.jsp";
	/**
	 * WEATHER_URL1 is the page initweatherWebData loads, with "?citynum=" and the chosen code
	 * appended.
	 */
	private static final String WEATHER_URL1 = SuluTongApplication.BASE_REQUEST_URL + "/sulutong/firstpageweather";
	
	private static final String ALL_CITY_INFO_REQUEST_URL =SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/getAlltollStation";
	
	private static final String DATA_VERSION_QUERY = SuluTongApplication.BASE_REQUEST_URL + "/rest/dataversion/queryall";
	
	private TextView menu1;// 我的附近
	private TextView menu2;// 高速查看
	private TextView menu3;// 路况图查询
	private TextView menu4;// 高速服务
	private TextView menu5;// 紧急救援
	private TextView menu6;// 高速气象
	private TextView menusetting;// 设置
	private TextView menu_call;// 求助电话
	private ListView eventlistview;
	/**
	 * Full event list from the latest successful response; replaced on each refresh and read by
	 * the rotation handler.
	 */
	private List<EmergencyEventBean> datas;
	private FirstPageEventShowListAdapter adapter;
	private LinearLayout firstpage_eventnum_layout; // 顶部事件条数布局
	private LinearLayout firstpage_eventshow_layout;// 事件显示布局
	/**
	 * Holds at most one event, the one shown now, so the list view works as a one-line ticker.
	 */
	private List<EmergencyEventBean> adapterdata;
	private List<DataVersionControlBean> dataversionBeanlist;
	private WebView firstpage_weathershow_web;// 首页天气显示
	private TextView eventNumText;// 事件条数文本
	BDLocation bdlocation;
	private List<CityTable> cityInfos;
	private List<CountyTable> countyTableinfos;
	private List<TollStationTable> tollstationtableinfos;
	SuluTongApplication application;
	private MyLocationConfigeration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	private VersionBean versionBean;
	// 苏通卡详情初始化数据加载
	private List<SutongCardResponse> allSuTongCardNet;
	/**
	 * Stays true until the exit dialog stops MessageService, so the stop is requested at most
	 * once.
	 */
	boolean ismessagepush = true;
	// 当前苏通卡信息列表数据
	List<StCardTable> suTongCardList;
	
	/**
	 * Server versions for data type 1 (cards) and type 2 (toll stations), set by initDataVersion;
	 * they stay empty strings until that reply arrives.
	 */
	private String currentsutCardDataVersion = "";
	
	private String currentTollstationDataVersion = "";
	
	private ProgressDialog progressDialog;
	/**
	 * Position in `datas` of the event to show next. The timer thread advances it after posting
	 * 102, and the handler wraps it to 0 once it reaches `size`.
	 */
	int index = 0;
	int size = 0;
	/**
	 * Set first in onDestroy. Both handlers check it before scheduling, because scheduling on a
	 * cancelled Timer throws IllegalStateException.
	 */
	private boolean destroyed = false;
	Timer timer = new Timer();
	/**
	 * Rotation step: shows `datas[index]` and then schedules the next one-shot 5-second task, so
	 * the timer keeps one pending task at a time. Example: with 3 events, once index reaches 3 it
	 * is reset to 0 and the first event shows again.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			if(msg.what == 102 && !destroyed){
				size = datas.size();
				if(index>=size){
					index = 0;
				}
				adapterdata.clear();
				// With an empty list nothing is shown, but the chain keeps ticking until a refresh
				// brings events.
				if(!datas.isEmpty()){
					adapterdata.add(datas.get(index));
				}
				adapter.setDatas(adapterdata);
				timer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						Message msg = Message.obtain(handler);
						msg.what =102;
						msg.sendToTarget();
						index++;
					}
				}, 5000);
			}
		}
	};
	// 事件列表定时刷新
	Timer refreshtimer = new Timer();
	/**
	 * On 132 the event request is posted again. A successful reply replaces the list and restarts
	 * display from the first event. The next refresh is scheduled 3 minutes later whether or not
	 * the reply succeeded, so one failed request does not end the cycle.
	 */
	private Handler refreshhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 132) {
				NetPostRequset request = new NetPostRequset(null,
						new NetPostRequset.CallBackAsync() {

							@Override
							public void callBackAsync(JsonModuleBean<?> response) {
								if (response != null && response.isSuccess()) {

									// Unchecked cast; it holds because the request is sent with
									// EmergencyEventBean.class as the element type.
									JsonModuleBean<List<EmergencyEventBean>> responseBean = (JsonModuleBean<List<EmergencyEventBean>>) response;

									datas = responseBean.getData();
									adapterdata.clear();
									if (datas.size() > 0) {
										adapterdata.add(datas.get(0));
									}
									adapter.setDatas(adapterdata);
									eventNumText.setText(responseBean.getData()
											.size() + "");
									firstpage_eventnum_layout
											.setVisibility(View.VISIBLE);
									firstpage_eventshow_layout
											.setVisibility(View.VISIBLE);

									// Restarts from the first event of the new list. The 102 chain
									// is not started here, so it only runs if the first load in
									// initeventData had at least one event.
									size = datas.size();
									index = 0;
								}
								if (!destroyed) {
									refreshtimer.schedule(new TimerTask() {

										@Override
										public void run() {
											Message msg = Message
													.obtain(refreshhandler);
											msg.what = 132;
											msg.sendToTarget();
										}
									}, 3 * 60 * 1000);
								}
							}
						});

				NetGetAsynTask.doNetPost(EVENT_REQUEST_URl, request,
						EmergencyEventBean.class);

			}
		}
	};
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Reset on every fix, so a null location leaves 0.0.
	 */
	private double lat = 0.0;
	private double lng = 0.0;
	private String cityname = "";
	private String district = "";
	private String province = "";
	LocationClient mLocClient;
	// 是否首次定位
	boolean isfirstlocation = true;

	 @SuppressLint({ "InlinedApi", "InlinedApi", "InlinedApi", "InlinedApi",
	 "InlinedApi", "InlinedApi", "InlinedApi", "InlinedApi", "InlinedApi",
	 "InlinedApi", "InlinedApi", "InlinedApi", "ShowToast" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView. initview must run before
		// initListener, and initData before any reply, because the callbacks use those views and
		// `adapterdata`.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 先设置该属性再使用setContentView
		setContentView(R.layout.first_page);
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Stays null when reading the line number throws SecurityException, and the application
		// then receives null.
		String phoneId = null;
		try {
			phoneId = tm.getLine1Number();
		} catch (SecurityException e) {
			// 未授予读取电话状态权限时不记录本机号码
		}
		application = (SuluTongApplication) getApplication();
		application.setTelephoneNum(phoneId);
		// 设置语音服务的应用appid
		SpeechUtility.getUtility(this).setAppid("YOUR_APP_ID");
		initview();
		initListener();
		initData();
		initbaiduMap();
	}

	// 控件赋值
	private void initview() {

		// Looks up the views that the click listeners and network callbacks write to.
		firstpage_weathershow_web = (WebView) findViewById(R.id.firstpage_weathershow_web);
		eventlistview = (ListView) findViewById(R.id.firstpage_eventshow_listview);
		eventNumText = (TextView) findViewById(R.id.firstpage_eventnum);
		firstpage_eventnum_layout = (LinearLayout) findViewById(R.id.firstpage_eventnum_layout);
		firstpage_eventshow_layout = (LinearLayout) findViewById(R.id.firstpage_eventshow_layout);
		// 初始化 Button
		menu1 = (TextView) findViewById(R.id.menu1);// 我的附近
		menu2 = (TextView) findViewById(R.id.menu2);// 高速查看
		menu3 = (TextView) findViewById(R.id.menu3);// 路况
		menu4 = (TextView) findViewById(R.id.menu4);// 高速服务
		menu5 = (TextView) findViewById(R.id.menu5);// 紧急救援
		menu6 = (TextView) findViewById(R.id.menu6);// 高速气象
		menu_call = (TextView) findViewById(R.id.menu_call);// 求助
		menusetting = (TextView) findViewById(R.id.menusetting);// 设置
		adapter = new FirstPageEventShowListAdapter(this);
		eventlistview.setAdapter(adapter);
		// Disabled so the list rows don't react to touch. The click that opens the event list is
		// registered on firstpage_eventshow_layout in initListener.
		eventlistview.setEnabled(false);
	}

	// 数据初始化
	private void initData() {

		// Created before any request is sent, because every event callback clears and fills it.
		adapterdata = new ArrayList<EmergencyEventBean>();
		// 事件轮播信息
		initeventData();
		// 最新版本检测更新
		initVersionData();
		//版本号检测
		initDataVersion();
   }

	//判断数据版本号
	private void initDataVersion() {
		// Reads the server's data versions. Type 1 sets the card version and type 2 the
		// toll-station version; other types are ignored, and if a type repeats, the last entry
		// wins.
		NetPostRequset httpRequest = new NetPostRequset(null, new NetPostRequset.CallBackAsync() {

			@Override
			public void callBackAsync(JsonModuleBean<?> response) {
				if (response != null && response.isSuccess()) {
					if (response.getData() != null) {
						JsonModuleBean<List<DataVersionControlBean>> responseBean = (JsonModuleBean<List<DataVersionControlBean>>) response;
						dataversionBeanlist = responseBean.getData();
						if(dataversionBeanlist!=null && !dataversionBeanlist.isEmpty()){
							for (DataVersionControlBean dataversion : dataversionBeanlist) {
								if(1==dataversion.getDataType()){
									currentsutCardDataVersion = dataversion.getVersion();
								}else if(2==dataversion.getDataType()){
									currentTollstationDataVersion = dataversion.getVersion();
								}
							}
						}
						//判断本地苏通卡版本号
						String sutCardDataVersion = application
								.getStringParamter("sutCardDataVersion");
						String sutongCardDataloadSucess = application
								.getStringParamter("sutongCardDataloadSucess");
						// 苏通卡信息列表加载
						try {
							suTongCardList = application.getDataHelpe()
									.getStCardInfoTableDao().queryForAll();
						} catch (SQLException e) {
							
							e.printStackTrace();
						}
						// Reload when the table is empty, the last load was not marked complete,
						// or the versions differ. Example: stored "3" and server "4" means the old
						// rows are deleted and everything is fetched again.
						if (suTongCardList == null || suTongCardList.isEmpty()
								|| !SUCESS_FLAG.equals(sutongCardDataloadSucess)||!currentsutCardDataVersion.equals(sutCardDataVersion)) {
							// 删除本地原来表中的数据
							if(!SUCESS_FLAG.equals(sutongCardDataloadSucess)||!currentsutCardDataVersion.equals(sutCardDataVersion)){
								try {
									application.getDataHelpe().getStCardInfoTableDao().delete(suTongCardList);
								} catch (SQLException e) {
									
									e.printStackTrace();
								}
							}
							// The server version is passed along so it is stored only after the
							// rows are written.
							initStCardData(currentsutCardDataVersion);
						}
						
						
						//判断本地数据版本号
						String tollstationDataVersion = application
								.getStringParamter("tollstationDataVersion");
						String tollstationDataloadSucess = application
								.getStringParamter("tollstationDataloadSucess");
						try {
							// 市州/区县/收费站数据加载
							cityInfos = application.getDataHelpe()
									.getCityTableDao().queryForAll();
							countyTableinfos = application.getDataHelpe()
									.getCountyTableDao().queryForAll();
							tollstationtableinfos = application.getDataHelpe()
									.getTollStationTableDao().queryForAll();
						} catch (SQLException e) {
							
							e.printStackTrace();
						}
						// Same rule as for the cards, over three tables: any one of them being
						// empty triggers a reload of all three.
						if (tollstationtableinfos == null
								|| tollstationtableinfos.isEmpty()
								|| countyTableinfos == null
								|| countyTableinfos.isEmpty()
								|| cityInfos == null || cityInfos.isEmpty()
								|| !SUCESS_FLAG.equals(tollstationDataloadSucess)||!currentTollstationDataVersion.equals(tollstationDataVersion)) {
							// 删除本地原来表中的数据
							if(!SUCESS_FLAG.equals(tollstationDataloadSucess)||!currentTollstationDataVersion.equals(tollstationDataVersion)){
								try {
									application.getDataHelpe().getCityTableDao().delete(cityInfos);
									application.getDataHelpe().getCountyTableDao().delete(countyTableinfos);
									application.getDataHelpe().getTollStationTableDao().delete(tollstationtableinfos);
								} catch (SQLException e) {
									
									e.printStackTrace();
								}
							}
							initTollStationData(currentTollstationDataVersion);
						}
						
					}
				}
			}
		});
		NetGetAsynTask.doNetPost(DATA_VERSION_QUERY, httpRequest, DataVersionControlBean.class);
	}

	/**
	 * Fetches every card record and writes each one to the local card table, then records the load
	 * status and version.
	 */
	private void initStCardData(final String currentsutCardDataVersion) {
		NetPostRequset request = new NetPostRequset(null,
				new NetPostRequset.CallBackAsync() {

					@Override
					public void callBackAsync(JsonModuleBean<?> response) {
						if (response != null && response.isSuccess()) {

							JsonModuleBean<List<SutongCardResponse>> responseBean = (JsonModuleBean<List<SutongCardResponse>>) response;

							allSuTongCardNet = responseBean.getData();
							// Status is set to "faild" before writing, so an interrupted or
							// failing load forces a clear and reload on the next start.
							application.setStringParamter("sutongCardDataloadSucess", "faild");
							try {
								Dao<StCardTable, String> stCardInfoDao = application
										.getDataHelpe().getStCardInfoTableDao();
								if (allSuTongCardNet != null
										&& !allSuTongCardNet.isEmpty()) {
									for (SutongCardResponse stCard : allSuTongCardNet) {
										StCardTable cardtable = new StCardTable();
										cardtable.setAddress(stCard
												.getAddress());
										cardtable.setAddresstype(stCard
												.getAddresstype());
										cardtable.setBusinessscop(stCard
												.getBusinessscop());
										cardtable.setBusinesstime(stCard
												.getBusinesstime());
										cardtable
												.setCityid(stCard.getCityid());
										cardtable.setFlag(stCard.getFlag());
										cardtable.setGpsx(stCard.getGpsx());
										cardtable.setGpsy(stCard.getGpsy());
										cardtable.setId(stCard.getId());
										cardtable.setIscheck(stCard
												.getIscheck());
										cardtable.setName(stCard.getName());
										cardtable.setPhone(stCard.getPhone());
										cardtable.setType(stCard.getType());
										cardtable
												.setWayid(stCard.getWayid());
										stCardInfoDao.createOrUpdate(cardtable);
									}
									// Success and version are stored only when the reply held at
									// least one card. An empty list leaves the status failed, so
									// the next start tries again.
									application.setStringParamter("sutongCardDataloadSucess", SUCESS_FLAG);
									application.setStringParamter("sutCardDataVersion", currentsutCardDataVersion);
								}
							} catch (SQLException e) {
								
								e.printStackTrace();
							}
						}
					}

				});

		NetGetAsynTask.doNetPost(REQUEST_STCARD_URl, request,
				SutongCardResponse.class);
	}

	// 初始化最新版本信息
	private void initVersionData() {

		// Stores the latest version number and its content text in the application, then compares
		// that number with the installed version.
		NetPostRequset httpRequest = new NetPostRequset(null,
				new NetPostRequset.CallBackAsync() {

					@Override
					public void callBackAsync(JsonModuleBean<?> response) {
						if (response != null && response.isSuccess()) {
							if (response.getData() != null) {
								// Cast holds because the request is sent with VersionBean.class.
								versionBean = (VersionBean) response.getData();
								String latestversion = versionBean
										.getVersionnumber();
								application.setCurrentVersion(latestversion);
								application
										.setCurrentVersionContent(versionBean
												.getVersionContent());
								versionCheck();
							}

						}
					}
				});
		NetGetAsynTask.doNetPost(REQUEST_URL, httpRequest, VersionBean.class);
	}

	// 初始化市州/县区/收费站信息
	private void initTollStationData(final String currentTollstationDataVersion) {
		// Walks the reply city by city, then each city's counties, then each county's stations,
		// and upserts one row per item into the three tables.
		NetPostRequset request = new NetPostRequset(null,
				new NetPostRequset.CallBackAsync() {
					@Override
					public void callBackAsync(JsonModuleBean<?> response) {
						if (response != null && response.isSuccess()
								&& response.getData() != null) {
								// A failed reply or empty data falls to the else branch, which
								// shows a dialog that closes this screen.
								JsonModuleBean<List<City>> responseModule = (JsonModuleBean<List<City>>) response;
								List<City> list = responseModule.getData();
								// 逐条解析市州列表并与进行加载至数据库
								try {
									Dao<CityTable, String> cityDao = application
											.getDataHelpe()
											.getCityTableDao();
									Dao<CountyTable, String> countyDao = application
											.getDataHelpe()
											.getCountyTableDao();
									Dao<TollStationTable, String> tollstationdao = application
											.getDataHelpe()
											.getTollStationTableDao();
									if (list != null && !list.isEmpty()) {
										for (City city : list) {
											// 数据加载进数据库
											CityTable citytable = new CityTable();
											citytable.setCityId(city
													.getCityId());
											citytable.setCityName(city
													.getCityName());
											citytable.setProvinceName(city
													.getProvinceName());
											cityDao.createOrUpdate(citytable);
											List<County> countylist = city
													.getCountyList();
											if (countylist != null
													&& !countylist.isEmpty()) {
												for (County county : countylist) {
													CountyTable countyTable = new CountyTable();
													countyTable
															.setCityName(county
																	.getCityName());
													countyTable
															.setCountyId(county
																	.getCountyId());
													countyTable
															.setCountyName(county
																	.getCountyName());
													countyDao
															.createOrUpdate(countyTable);
													List<TollStation> stationList = county
															.getStationList();
													if (stationList != null
															&& !stationList
																	.isEmpty()) {
														for (TollStation station : stationList) {
															TollStationTable stationTable = new TollStationTable();
															stationTable
																	.setBaidugpsx(station
																			.getBaidugpsx());
															stationTable
																	.setBaidugpsy(station
																			.getBaidugpsy());
															stationTable
																	.setBaiduName(station
																			.getBaiduName());
															// The county name comes from the enclosing county
															// object, not from the station.
															stationTable
																	.setTollStationCountyName(county
																			.getCountyName());
															stationTable
																	.setTollStationDesc(station
																			.getTollStationDesc());
															stationTable
																	.setTollStationId(station
																			.getTollStationId());
															stationTable
																	.setTollStationLaneCount(station
																			.getTollStationLaneCount());
															stationTable
																	.setTollStationName(station
																			.getTollStationName());
															stationTable
																	.setTollStationPosition(station
																			.getTollStationPosition());
															stationTable
																	.setTollStationRoadCompanyId(station
																			.getTollStationRoadCompanyId());
															stationTable
																	.setTollStationWay(station
																			.getTollStationWay());
															tollstationdao
																	.createOrUpdate(stationTable);
														}
													}
												}
											}
										}
									}
									// Recorded even when the list is null or empty, so an empty
									// reply counts as a finished load for this version. No failed
									// status is written before this load, unlike the card load.
									application.setStringParamter("tollstationDataloadSucess", SUCESS_FLAG);
									application.setStringParamter("tollstationDataVersion", currentTollstationDataVersion);
									// The application also keeps the fetched list as a response
									// object.
									application.setCityInfos(list);
								} catch (SQLException e) {
									e.printStackTrace();
								}

						} else {
								// 如果初始化数据加载失败退出程序
								new AlertDialog.Builder(
										FirstPageActivity.this)
										.setTitle("提示")
										.setMessage("初始数据加载失败")
										.setNegativeButton(
												"关闭",
												new DialogInterface.OnClickListener() {
													// Dismissing the failure dialog finishes this
													// activity.
													public void onClick(
															DialogInterface dialog,
															int which) {
														FirstPageActivity.this
																.finish();
													}
												}).show();
						}
					}
				});
		// Sent through NetPostAsynTask, while the other requests here use NetGetAsynTask.
		NetPostAsynTask.doNetPost(ALL_CITY_INFO_REQUEST_URL, request,
				City.class);
	}

	// 加载本地市州/县区/收费站信息至全局变量信息
	@SuppressWarnings("unused")
	private void initLocalStationData(List<CityTable> cityTableInfos,
			List<CountyTable> countyTableinfos,
			List<TollStationTable> tollstationtableinfos) {
		// Passes the local table contents to the application's toll data.
		application.setTollInfos(cityTableInfos, countyTableinfos,
				tollstationtableinfos);
	}

	/** 点击事件监听 **/
	private void initListener() {
		// All menu views and the event strip share this activity's onClick; initview must have run
		// first, or these calls see null views.
		menu1.setOnClickListener(this);
		menu2.setOnClickListener(this);
		menu3.setOnClickListener(this);
		menu4.setOnClickListener(this);
		menu5.setOnClickListener(this);
		menu6.setOnClickListener(this);
		menu_call.setOnClickListener(this);
		menusetting.setOnClickListener(this);
		firstpage_eventshow_layout.setOnClickListener(this);

	}

	// 版本检测
	private void versionCheck() {
		// Compares with string equality only, so any difference prompts for an update. Example:
		// installed "2.1" against server "2.0" still shows the dialog.
		String latestversion = versionBean.getVersionnumber();

		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			String currentversion = packInfo.versionName;
			if (!currentversion.equals(latestversion)) {
				showUpdataDialog();
			}
		} catch (NameNotFoundException e) {

			e.printStackTrace();
		}

	}

	protected void showUpdataDialog() {

		AlertDialog.Builder mdialog = new AlertDialog.Builder(
				FirstPageActivity.this);
		mdialog.setTitle("版本更新提示");
		mdialog.setMessage("您有新的版本，是否更新下载？");
		// 跳转下载更新
		mdialog.setPositiveButton("确定",
				new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface mdialog,
							int arg1) {
						Intent intent = new Intent(
								FirstPageActivity.this,
								SettingVersionCheckActivity.class);
						// Opens SettingVersionCheckActivity with the extra "download" set to true.
						intent.putExtra("download", true);
						startActivity(intent);
						mdialog.dismiss();
					}
				});
		mdialog.setNegativeButton("取消",
				new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		mdialog.create();
		mdialog.show();

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id; each menu opens its own screen.
		switch (v.getId()) {
		case R.id.menu1:
			Intent intent = new Intent(FirstPageActivity.this,
					MyNearActivity.class);
			startActivity(intent);

			break;

		case R.id.menu2:
			Intent intent2 = new Intent(FirstPageActivity.this,
					MyGaoSuChaKanActivity.class);
			startActivity(intent2);
			break;

		case R.id.menu3:
			// 路况图查询窗口
			Intent intent3 = new Intent(FirstPageActivity.this,
					RoadConditionMapSearchActivity.class);
			startActivity(intent3);
			break;

		case R.id.menu4:
			Intent intent4 = new Intent(FirstPageActivity.this,
					MyGaoSuFuWuRoadGrid.class);
			startActivity(intent4);
			break;

		case R.id.menu5:
			Intent intent5 = new Intent(FirstPageActivity.this,
					EmergencyHelpActivity.class);
			startActivity(intent5);
			break;
		case R.id.menu6:
			Intent intent6 = new Intent(FirstPageActivity.this,
					WeatherWebActivity.class);
			startActivity(intent6);
			break;
		case R.id.firstpage_eventshow_layout:
			Intent intenteventload = new Intent(FirstPageActivity.this,
					LatestEventInfoActivity.class);
			startActivity(intenteventload);
			break;
		case R.id.menu_call:
			// ACTION_DIAL only opens the dialer with the number filled in; no call is placed, so
			// the CALL_PHONE permission is not needed.
			Intent myIntentDial = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + PHONE_NUMBER));
			startActivity(myIntentDial);
			break;
		case R.id.menusetting:
			Intent intentset = new Intent(FirstPageActivity.this,
					SettingsActivity.class);
			startActivity(intentset);
			break;
		case R.id.menu7:
			Intent intentcun= new Intent(FirstPageActivity.this,
					QuanCunActivity.class);
			startActivity(intentcun);
			break;
		
		default:
			break;
		}
	}

	@SuppressLint("JavascriptInterface")
	private void initweatherWebData(String citynum) {
		// 显示天气的web
		firstpage_weathershow_web.getSettings().setJavaScriptEnabled(true);// 使其支持JavaScript
		firstpage_weathershow_web.setBackgroundColor(Color.TRANSPARENT);
		firstpage_weathershow_web.getBackground().setAlpha(0);
		firstpage_weathershow_web.getSettings().setDefaultTextEncodingName(
				"UTF -8");
		// 设置无缓存
		firstpage_weathershow_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 屏蔽webview的触摸事件
		firstpage_weathershow_web.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		firstpage_weathershow_web.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The view is made visible only after a page has finished loading.
				firstpage_weathershow_web.setVisibility(View.VISIBLE);
			}

			public void onPageStarted(final WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// On a load error the bundled asset page replaces the weather page.
				view.loadUrl("file:///android_asset/www/error1.html");
			}

			// Returning true cancels every navigation, so the loaded page stays in place.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 拦截页面内的所有跳转
				return true;
			}
		});
		firstpage_weathershow_web.loadUrl(WEATHER_URL1+"?citynum="+citynum);

	}
	

	/**
	 * 拦截返回键，确认后退出应用
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirm dialog and returns true, so the default back action doesn't finish
		// the activity. Confirming stops MessageService once and then finishes.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			new AlertDialog.Builder(FirstPageActivity.this)
					.setTitle("提示")
					.setMessage("您将退出应用")
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (ismessagepush) {
										// 停止消息推送服务
										stopService(new Intent(
												FirstPageActivity.this,
												MessageService.class));
										ismessagepush = false;
									}
									FirstPageActivity.this.finish();

								}
							})
					.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}

							}).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	// 紧急事件信息初始化加载
	private void initeventData() {

		// First event load. The 5-second rotation starts only if at least one event arrived. The
		// 3-minute refresh starts on any successful reply; a failed first request starts neither.
		NetPostRequset request = new NetPostRequset(this,
				new NetPostRequset.CallBackAsync() {

					@Override
					public void callBackAsync(JsonModuleBean<?> response) {
						if (response != null && response.isSuccess()) {

							JsonModuleBean<List<EmergencyEventBean>> responseBean = (JsonModuleBean<List<EmergencyEventBean>>) response;

							datas = responseBean.getData();
							adapterdata.clear();
							if (datas.size() > 0) {
								adapterdata.add(datas.get(0));
								dingshiguanli();
							}
							adapter.setDatas(adapterdata);
							eventNumText.setText(responseBean.getData().size()
									+ "");
							firstpage_eventnum_layout
									.setVisibility(View.VISIBLE);
							firstpage_eventshow_layout
									.setVisibility(View.VISIBLE);
							size = datas.size();
							dingshiguanli1();
						}
					}
				});

		NetGetAsynTask.doNetPost(EVENT_REQUEST_URl, request,
				EmergencyEventBean.class);
	}

	/**
	 * Schedules one 5-second step; handler 102 schedules each step after it.
	 */
	public void dingshiguanli() {
		// 5s轮播加载数据
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain(handler);
				msg.what = 102;
				msg.sendToTarget();
				index++;
			}
		}, 5000);// 5秒计时器

	}

	/**
	 * Schedules one refresh after 3 minutes; refreshhandler schedules each later one.
	 */
	public void dingshiguanli1() {
		// 定时刷新事件数据
		refreshtimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain(refreshhandler);
				msg.what = 132;
				msg.sendToTarget();
			}
		}, 3 * 60 * 1000);// 3分钟计时器

	}

	/**
	 * Starts location updates. The gcj02 coordinate type must match the map, a scan span of 1000
	 * ms asks for about one fix per second, and address type "all" fills in province, city and
	 * district. Each fix goes to myListener.
	 */
	private void initbaiduMap() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		// 设置定位条件，坐标类型须与地图的坐标类型保持一致
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("gcj02");
		option.setScanSpan(1000);
		option.setAddrType("all");
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置网络优先
		option.disableCache(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 百度地图获取地理当前位置
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			updateWithBdLocation(location);
		}

		/**
		 * Left empty; only regular location fixes are handled.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	/**
	 * Copies every fix's coordinates and place names into the application; lat is passed to
	 * setGpsx and lng to setGpsy.
	 */
	@SuppressWarnings("deprecation")
	private void updateWithBdLocation(BDLocation location) {
		lat = 0.0;
		lng = 0.0;
		if (location != null) {

			lat = location.getLatitude();
			lng = location.getLongitude();
			cityname = location.getCity();
			district = location.getDistrict();
			province = location.getProvince();
			String s = "经度：" + lat + "\n纬度：" + lng;
			application.setGpsx(lat);
			application.setGpsy(lng);
			application.setProvince(province);
			application.setCity(cityname);
			application.setDistrict(district);
			String citycode;
			// 加载天气对应的citycode
			if (cityname != null && !"".equals(cityname) && isfirstlocation) {
				// Cleared before the lookup, so later fixes skip this block even when the lookup
				// falls back.
				isfirstlocation = false;
				if (province != null && !"".equals(province)) {
					if (cityname != null && !"".equals(cityname)) {
						if (district != null && !"".equals(district)) {
							citycode = WeatherCityResource.weathercity
									.get(district);
							// 当区查不到查市对应的天气code
							if (citycode == null) {
								citycode = WeatherCityResource.weathercity
										.get(cityname);
							}
						} else {
							citycode = WeatherCityResource.weathercity
									.get(cityname);
						}
					} else {
						citycode = "58238";
					}

				} else {
					citycode = "58238";
				}
				if (citycode == null || "".equals(citycode)) {
					citycode = "58238";
				}

				initweatherWebData(citycode);
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Set first, so a message already being handled does not reschedule. The timers are then
		// cancelled, pending messages removed and location updates stopped.
		destroyed = true;
		timer.cancel();
		refreshtimer.cancel();
		handler.removeCallbacksAndMessages(null);
		refreshhandler.removeCallbacksAndMessages(null);
		mLocClient.stop();
		if (progressDialog != null) {

			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Builds a spinner dialog with the message "请求处理中" that back can cancel; onDestroy dismisses
	 * it if one was created.
	 */
	private void startProcessDialog() {
		progressDialog = new ProgressDialog(this);
		// 设置进度条的形式为圆形转动的进度条
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置提示进度条消息
		progressDialog.setMessage("请求处理中");
		progressDialog.setIndeterminate(false);
		// 设置是否可以按下退回键取消
		progressDialog.setCancelable(true);
		// Any exception from show is swallowed and the screen carries on without the dialog.
		try {
			// 设置ProgressDialog 显示
			progressDialog.show();
		} catch (Exception e) {
			// 显示失败时忽略
		}

	}
	

}
