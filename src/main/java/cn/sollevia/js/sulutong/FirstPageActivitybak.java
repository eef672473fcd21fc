/*
 * Runs the app's home screen. On creation it fires three independent requests: the app version,
 * the latest emergency events, and the server's data-version tags. It also starts Baidu location
 * updates. The events rotate one at a time in a list, driven by two one-shot Timer chains. The
 * first posts message 102 to handler every 5 seconds to advance the carousel. The second posts
 * message 132 to refreshhandler every 180 seconds to re-fetch the events. The data-version tags
 * decide whether the locally stored card and city/county/toll-station tables are wiped and
 * reloaded, with success flags and versions kept as application parameters. The first location fix
 * that has a city picks a weather code and loads the weather page. onDestroy stops location,
 * cancels both timers and sets destroyed, so late callbacks and messages are ignored.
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

/**
 * 首页
 */
public class FirstPageActivitybak extends Activity implements View.OnClickListener {

	/**
	 * REQUEST_URL and REQUEST_URl differ only in the case of the last letter. The first is used by
	 * initVersionData, the second by initStCardData.
	 */
	private static final String REQUEST_URL = SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/versionQuery";
	private static final String REQUEST_URl = SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/querySutongCardInfo";
	private static final String ALL_CITY_INFO_REQUEST_URL = SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/getAlltollStation";
	private static final String WEATHER_URL = SuluTongApplication.BASE_REQUEST_URL + "/jsp/weather.jsp";
	private static final String EVENT_REQUEST_URl = SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/queryLatestEventAndNews";
	/**
	 * WEATHER_URL1 is the page initweatherWebData loads, with the chosen weather code appended as
	 * the citynum query parameter.
	 */
	private static final String WEATHER_URL1=SuluTongApplication.BASE_REQUEST_URL + "/sulutong/firstpageweather";
	/**
	 * Returns a list of DataVersionControlBean. initDataVersion reads data type 1 as the card data
	 * version and type 2 as the toll-station data version.
	 */
	private static final String DATA_VERSION_QUERY = SuluTongApplication.BASE_REQUEST_URL + "/rest/dataversion/queryall";
	
	
	private LinearLayout firstpage_eventnum_layout;
	private LinearLayout firstpage_eventshow_layout;
	private WebView firstpage_weathershow_web;
	private TextView menu1;
	private TextView menu2;
	private TextView menu3;
	private TextView menu4;
	private TextView menu5;
	private TextView menu6;
	private TextView menu7;
	private TextView menu_call;
	private TextView menusetting;
	private TextView eventNumText;
	private ListView eventlistview;
	
	private FirstPageEventShowListAdapter adapter;
	/**
	 * menu_call dials this number through ACTION_DIAL.
	 */
	private static final String PHONE_NUMBER = "01234567";
	/**
	 * These flags are stored under the "sutongCardDataloadSucess" and "tollstationDataloadSucess"
	 * parameters. Any stored value other than SUCESS_FLAG, including a missing one, forces a
	 * reload in initDataVersion.
	 */
	private static final String SUCESS_FLAG="sucess";
	private static final String FAILD_FLAG="faild";
	
	/**
	 * datas holds the whole event list from the latest fetch. adapterdata holds at most one event,
	 * the one currently shown.
	 */
	private List<EmergencyEventBean> datas;
	private List<EmergencyEventBean> adapterdata;
	/**
	 * Starts true and is cleared once MessageService has been stopped on exit, so stopService runs
	 * at most once.
	 */
	boolean ismessagepush=true;
	/**
	 * Cleared on the first location fix that has a city, so the weather page is loaded only once
	 * per activity.
	 */
	boolean isfirstlocation=true;
	
	SuluTongApplication application;
	
	BDLocation bdlocation;
	private MyLocationConfigeration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	
	private ProgressDialog progressDialog;
	LocationClient mLocClient;
	
	List<StCardTable> suTongCardList;
	private List<CityTable> cityInfos;
	private List<CountyTable> countyTableinfos;
	private List<TollStationTable> tollstationtableinfos;
	
	private VersionBean versionBean;
	private List<SutongCardResponse> allSuTongCardNet;
	/**
	 * Both versions start empty. If the server sends no entry for a data type, its version stays
	 * "" and is compared against the stored value as is.
	 */
	private String currentsutCardDataVersion="";
	private String currentTollstationDataVersion="";
	private List<DataVersionControlBean> dataversionBeanlist;
	
	/**
	 * index is the position in datas of the event to show on the next tick. The timer task
	 * advances it after posting 102. handler resets it to 0 once it passes the end, and the
	 * refresh callback resets it when a new list arrives.
	 */
	int index=0;
	int size=0;
	/**
	 * Set in onDestroy. handler, refreshhandler's callback and initeventData's callback all return
	 * early when it is true, so they stop touching views.
	 */
	private boolean destroyed=false;
	
	Timer timer=new Timer();
	 private Handler handler = new Handler(){

		 @Override
		 public void handleMessage(Message msg) {

			 // Messages still queued when the activity is destroyed are dropped here.
			 if (destroyed) return;
			 // Message 102 is a carousel tick. With 3 events, index reaching 3 fails the size
			 // check, wraps to 0, and the first event is shown again.
			 if (msg.what==102){

				 size=datas.size();
				 if (index>=size){
					 index=0;
				 }
				 // The single shown item is replaced. If datas is empty the list is left blank,
				 // but the next tick is still scheduled.
				 adapterdata.clear();
				 if (!datas.isEmpty()){
					 adapterdata.add(datas.get(index));
				 }
				 adapter.setDatas(adapterdata);
				 // Each tick schedules the next, so the carousel is a chain of one-shot 5000 ms
				 // tasks rather than a fixed-rate timer. Cancelling timer in onDestroy ends the
				 // chain.
				 timer.schedule(new TimerTask() {

					 @Override
					 public void run() {
						 Message msg=Message.obtain(handler);
						 msg.what=102;
						 msg.sendToTarget();
						 index++;
					 }
				 }, 5000);
			 }

		 }


	 };
	 
	 /**
	  * refreshtimer drives the event refresh. Each run is a one-shot 180000 ms (3 minute) task,
	  * rescheduled by the refresh callback.
	  */
	 Timer refreshtimer=new Timer();
	 private Handler refreshhandler=new Handler(){
		 @Override
		 public void handleMessage(Message msg) {
			 // Message 132 re-fetches the latest events from EVENT_REQUEST_URl.
			 if (msg.what==132){
				 NetPostRequset request=new NetPostRequset(null, new NetPostRequset.CallBackAsync() {

					 @SuppressWarnings("unchecked")
					 @Override
					 public void callBackAsync(JsonModuleBean<?> response) {
						 // A response that arrives after onDestroy is ignored, so no views are
						 // updated and no further refresh is scheduled.
						 if (destroyed) return;
						 if (response!=null&&response.isSuccess()){

							 JsonModuleBean<List<EmergencyEventBean>> responseBean=(JsonModuleBean<List<EmergencyEventBean>>)response;
							 // The new list replaces datas and its first event is shown. The
							 // carousel tasks already pending keep running against the new list.
							 datas=responseBean.getData();
							 adapterdata.clear();
							 if (datas.size()>0){
								 adapterdata.add(datas.get(0));
							 }
							 adapter.setDatas(adapterdata);
							 eventNumText.setText(responseBean.getData().size()+"");
							 firstpage_eventnum_layout.setVisibility(View.VISIBLE);
							 firstpage_eventshow_layout.setVisibility(View.VISIBLE);
							 size=datas.size();
							 // index goes back to 0 so the rotation restarts from the first event
							 // of the fresh list.
							 index=0;
							 //重新安排刷新
							 refreshtimer.schedule(new TimerTask() {

								 @Override
								 public void run() {
									 Message msg=Message.obtain(refreshhandler);
									 msg.what=132;
									 msg.sendToTarget();
								 }
							 }, 180000);
						 }else {
							 // On a failed or null response another attempt is scheduled 180
							 // seconds later, so the refresh loop survives network errors.
							 dingshiguanli1();
						 }
					 }
				 });
				 NetGetAsynTask.doNetPost(EVENT_REQUEST_URl, request, EmergencyEventBean.class);
			 }
		 }
	 };
	
	
	public MyLocationListenner myListener = new MyLocationListenner();
	private double lat=0.0;
	private double lng=0.0;
	private String cityname="";
	private String district="";
	private String province="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or Android throws when the feature
		// is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.first_page_chongzhi);

		//电话号码
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number can return null or an empty string. Whatever it returns is stored in the
		// application unchanged.
		String phoneId =tm.getLine1Number();//获取本机手机号
		application=(SuluTongApplication)getApplication();
		application.setTelephoneNum(phoneId);
		
		SpeechUtility.getUtility(FirstPageActivitybak.this).setAppid("YOUR_IFLYTEK_APPID");
		/*初始化组件*/
		initview();
		/*初始化监听器*/
		initListener();
		/*初始化数据*/
		initData();
		// Location starts last, because its first fix uses firstpage_weathershow_web from initview
		// and application, both set above.
		initbaiduMap();
	}
	
	private void initview(){
		firstpage_weathershow_web=(WebView)findViewById(R.id.firstpage_weathershow_web);
		
		eventlistview = (ListView)findViewById(R.id.firstpage_eventshow_listview);
		eventNumText = (TextView)findViewById(R.id.firstpage_eventnum);
		firstpage_eventnum_layout=(LinearLayout)findViewById(R.id.firstpage_eventnum_layout);
		firstpage_eventshow_layout=(LinearLayout)findViewById(R.id.firstpage_eventshow_layout);
		menu1=(TextView)findViewById(R.id.menu1);
		menu2=(TextView)findViewById(R.id.menu2);
		menu3=(TextView)findViewById(R.id.menu3);
		menu4=(TextView)findViewById(R.id.menu4);
		menu5=(TextView)findViewById(R.id.menu5);
		menu6=(TextView)findViewById(R.id.menu6);
		menu7=(TextView)findViewById(R.id.menu7);
		menu_call = (TextView)findViewById(R.id.menu_call);
		menusetting = (TextView)findViewById(R.id.menusetting);
		// The adapter must exist before initData runs, since the event callbacks call
		// adapter.setDatas.
		adapter = new FirstPageEventShowListAdapter(FirstPageActivitybak.this);
		eventlistview.setAdapter(adapter);
		// The list itself is disabled. Opening the full event list goes through the click on
		// firstpage_eventshow_layout instead.
		eventlistview.setEnabled(false);
	}
	
	private void initData(){
		// adapterdata must exist before any event callback or handler message clears and refills
		// it.
		adapterdata=new ArrayList<EmergencyEventBean>();

	    // The three requests run independently, and their callbacks may arrive in any order.
	    initeventData();
	    initVersionData();
	    initDataVersion();
	}
	
	/**
	 * Compares the server's data versions with the stored ones and reloads the card table and the
	 * city/county/toll-station tables when needed. A reload deletes the old rows first only when
	 * the previous load was not marked successful or the version changed. An empty local table
	 * with a matching version is downloaded without deleting.
	 */
	private void initDataVersion(){
		NetPostRequset httpRequest=new NetPostRequset(null, new NetPostRequset.CallBackAsync() {

			@SuppressWarnings("unchecked")
			@Override
			public void callBackAsync(JsonModuleBean<?> response) {
				// When the version query fails or returns no data, the whole sync is skipped and
				// the local tables stay as they are.
				if (response!=null&&response.isSuccess()&&response.getData()!=null){
					JsonModuleBean<List<DataVersionControlBean>> responseBean=(JsonModuleBean<List<DataVersionControlBean>>)response;
					dataversionBeanlist=responseBean.getData();
					if (dataversionBeanlist!=null&&!dataversionBeanlist.isEmpty()){
						for (DataVersionControlBean dataversion:dataversionBeanlist){
							// Types other than 1 and 2 are ignored. If several entries share a
							// type, the last one wins.
							if (1==dataversion.getDataType()){
								currentsutCardDataVersion=dataversion.getVersion();
							}else if (2==dataversion.getDataType()){
								currentTollstationDataVersion=dataversion.getVersion();
							}
						}
					}
					//处理苏通卡版本问题
					String sutCardDataVersion=application.getStringParamter("sutCardDataVersion");
					String sutongCardDataloadSucess=application.getStringParamter("sutongCardDataloadSucess");
					try {
						suTongCardList=application.getDataHelpe().getStCardInfoTableDao().queryForAll();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					// Example: stored "sutCardDataVersion" is "3" and the server says "4". The
					// version check fails, the old rows are deleted, and the cards are downloaded
					// again.
					if (suTongCardList==null||suTongCardList.isEmpty()
							||!SUCESS_FLAG.equals(sutongCardDataloadSucess)||!currentsutCardDataVersion.equals(sutCardDataVersion)){

						if (!SUCESS_FLAG.equals(sutongCardDataloadSucess)||!currentsutCardDataVersion.equals(sutCardDataVersion)){
							try {
								// Rows from the old version are removed first. Otherwise
								// createOrUpdate would keep rows the server no longer sends.
								application.getDataHelpe().getStCardInfoTableDao().delete(suTongCardList);
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
						// The version captured now is passed along, but it is stored only after
						// every card row has been written.
						initStCardData(currentsutCardDataVersion);
					}
					
					//处理收费站版本问题
					String tollstationDataVersion=application.getStringParamter("tollstationDataVersion");
					String tollstationDataloadSucess=application.getStringParamter("tollstationDataloadSucess");
					try {
						cityInfos=application.getDataHelpe().getCityTableDao().queryForAll();
						countyTableinfos=application.getDataHelpe().getCountyTableDao().queryForAll();
						tollstationtableinfos=application.getDataHelpe().getTollStationTableDao().queryForAll();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					//本地数据不为空&&数据加载成功&&数据版本标志一致=====================不需要重新处理数据
					//本地数据为空||后台没有版本信息||数据加载不成功||数据版本标志不一致=======需要重新从后台读取数据
					if (tollstationtableinfos==null||tollstationtableinfos.isEmpty()
							||countyTableinfos==null||countyTableinfos.isEmpty()
							||cityInfos==null||cityInfos.isEmpty()
							||!SUCESS_FLAG.equals(tollstationDataloadSucess)
							||!currentTollstationDataVersion.equals(tollstationDataVersion)){
						
						//数据没有下载成功或者下载实现但是版本标志不一致，就需要删除全部数据，对应的前者只会有大于0的情况，因为有下载数据但是没有完了，后者的大于数据也没关系，因为会insertOrUpdate
						if (!SUCESS_FLAG.equals(tollstationDataloadSucess)||!currentTollstationDataVersion.equals(tollstationDataVersion)){
							
							try {
								application.getDataHelpe().getCityTableDao().delete(cityInfos);
								application.getDataHelpe().getCountyTableDao().delete(countyTableinfos);
								application.getDataHelpe().getTollStationTableDao().delete(tollstationtableinfos);
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
						
						// The three tables are refilled together from one nested
						// city/county/station response.
						initTollStationData(currentTollstationDataVersion);
					}
					
				}
			}
		});
		NetGetAsynTask.doNetPost(DATA_VERSION_QUERY, httpRequest, DataVersionControlBean.class);
	}
	
	/**
	 * Downloads all card entries and writes each one with createOrUpdate. The load is marked
	 * FAILD_FLAG before writing, so an interrupted load is caught on the next launch. SUCESS_FLAG
	 * and the version are stored only after a non-empty list has been fully written. An empty list
	 * or an SQLException leaves the flag at FAILD_FLAG, which forces another attempt next time.
	 */
	private void initStCardData(final String currentsutCardDataVersion){
         
		NetPostRequset request=new NetPostRequset(null, new NetPostRequset.CallBackAsync() {

			@SuppressWarnings("unchecked")
			@Override
			public void callBackAsync(JsonModuleBean<?> response) {
				if (response!=null&&response.isSuccess()){
					JsonModuleBean<List<SutongCardResponse>> responseBean=(JsonModuleBean<List<SutongCardResponse>>)response;
					allSuTongCardNet=responseBean.getData();
					// Written before any row, so an exception or crash midway leaves the failure
					// marker in place.
					application.setStringParamter("sutongCardDataloadSucess", FAILD_FLAG);
					try {
						Dao<StCardTable, String> stCardInfoDao=application.getDataHelpe().getStCardInfoTableDao();
						
						if (allSuTongCardNet!=null&&!allSuTongCardNet.isEmpty()){
							for (SutongCardResponse stCard:allSuTongCardNet){
								StCardTable cardtable=new StCardTable();
								
								cardtable.setAddress(stCard.getAddress());
								cardtable.setAddresstype(stCard.getAddresstype());
								cardtable.setBusinessscop(stCard.getBusinessscop());
								cardtable.setBusinesstime(stCard.getBusinesstime());
								cardtable.setCityid(stCard.getCityid());
								cardtable.setFlag(stCard.getFlag());
								cardtable.setGpsx(stCard.getGpsx());
								cardtable.setGpsy(stCard.getGpsy());
								cardtable.setId(stCard.getId());
								cardtable.setIscheck(stCard.getIscheck());
								cardtable.setName(stCard.getName());
								cardtable.setPhone(stCard.getPhone());
								cardtable.setType(stCard.getType());
								cardtable.setWayid(stCard.getWayid());
								
								// ORMLite createOrUpdate inserts the row or updates the existing
								// row with the same id, so re-running the load does not duplicate
								// entries.
								stCardInfoDao.createOrUpdate(cardtable);
								
							}
							application.setStringParamter("sutongCardDataloadSucess", SUCESS_FLAG);
							
							application.setStringParamter("sutCardDataVersion", currentsutCardDataVersion);
							
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		});
		NetGetAsynTask.doNetPost(REQUEST_URl, request, SutongCardResponse.class);
	}
	
	/**
	 * Fetches the latest published version and stores its number and description in the
	 * application for other screens. It then runs versionCheck, which may offer an update.
	 */
	private void initVersionData(){
		NetPostRequset httpRequest=new NetPostRequset(null, new NetPostRequset.CallBackAsync() {
			
			@Override
			public void callBackAsync(JsonModuleBean<?> response) {
				if (response!=null&&response.isSuccess()&&response.getData()!=null){
					// The version response carries a single object rather than a list, so data is
					// cast directly to VersionBean.
					versionBean=(VersionBean)response.getData();
					String latestversion=versionBean.getVersionnumber();
					application.setCurrentVersion(latestversion);
					application.setCurrentVersionContent(versionBean.getVersionContent());
					versionCheck();
				}
			}
		});
		NetGetAsynTask.doNetPost(REQUEST_URL, httpRequest, VersionBean.class);
	}
	
	/**
	 * Walks the nested response city by city, county by county and station by station, upserting
	 * each level into its own table. Unlike initStCardData, no failure flag is written beforehand.
	 * The success flag and version are stored after the loop even when the list is empty. A failed
	 * or empty response shows a dialog whose only button finishes the activity.
	 */
	private void initTollStationData(final String currentTollstationDataVersion){
		NetPostRequset request=new NetPostRequset(null, new NetPostRequset.CallBackAsync() {
			
			@SuppressWarnings({ "unchecked" })
			@Override
			public void callBackAsync(JsonModuleBean<?> response) {
				if (response!=null&&response.isSuccess()&&response.getData()!=null){
					
					JsonModuleBean<List<City>> responseModule=(JsonModuleBean<List<City>>)response;
					List<City> list=responseModule.getData();
					try {
						
						Dao<CityTable, String> cityDao=application.getDataHelpe().getCityTableDao();
						Dao<CountyTable, String> countyDao=application.getDataHelpe().getCountyTableDao();
						Dao<TollStationTable, String> tollstationdao=application.getDataHelpe().getTollStationTableDao();
						
						if (list!=null&&!list.isEmpty()){
							for (City city:list){
								CityTable citytable=new CityTable();
								citytable.setCityId(city.getCityId());
								citytable.setCityName(city.getCityName());
								citytable.setProvinceName(city.getProvinceName());
								
								cityDao.createOrUpdate(citytable);
								
								List<County> countylist=city.getCountyList();
								if (countylist!=null&&!countylist.isEmpty()){
									for (County county:countylist){
										CountyTable countyTable=new CountyTable();
										countyTable.setCityName(county.getCityName());
										countyTable.setCountyId(county.getCountyId());
										countyTable.setCountyName(county.getCountyName());
										
										countyDao.createOrUpdate(countyTable);
										
											List<TollStation> stationList=county.getStationList();
											if (stationList!=null&&!stationList.isEmpty()){
												for (TollStation station:stationList){
													TollStationTable stationTable=new TollStationTable();
													stationTable.setBaidugpsx(station.getBaidugpsx());
													stationTable.setBaidugpsy(station.getBaidugpsy());
													stationTable.setBaiduName(station.getBaiduName());
													// The station's county name comes from the enclosing
													// county, not from the station object.
													stationTable.setTollStationCountyName(county.getCountyName());
													stationTable.setTollStationDesc(station.getTollStationDesc());
													stationTable.setTollStationId(station.getTollStationId());
													stationTable.setTollStationLaneCount(station.getTollStationLaneCount());
													stationTable.setTollStationName(station.getTollStationName());
													stationTable.setTollStationPosition(station.getTollStationPosition());
													stationTable.setTollStationRoadCompanyId(station.getTollStationRoadCompanyId());
													stationTable.setTollStationWay(station.getTollStationWay());
													
													tollstationdao.createOrUpdate(stationTable);
												}
											}
									}
								}
							}
						}
						application.setStringParamter("tollstationDataloadSucess", SUCESS_FLAG);
						application.setStringParamter("tollstationDataVersion", currentTollstationDataVersion);
						// The application also keeps the downloaded city list in memory.
						application.setCityInfos(list);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}else {
					// Reached when the response is null, unsuccessful or has no data. Closing the
					// dialog ends the home screen.
					new AlertDialog.Builder(FirstPageActivitybak.this)
					.setTitle("提示")
					.setMessage("初始数据加载失败")
					.setNegativeButton("关闭", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
					.show();
				}
			}
		});
		// Sent through NetPostAsynTask, while the other requests in this activity use
		// NetGetAsynTask.doNetPost.
		NetPostAsynTask.doNetPost(ALL_CITY_INFO_REQUEST_URL, request, City.class);
	}
	
	private void initLocalStationData(List<CityTable> cityTableInfos,List<CountyTable> countyTableinfos,List<TollStationTable> tollstationtableinfos){
		// Hands the locally stored city, county and toll-station tables to the application in one
		// call.
		application.setTollInfos(cityTableInfos, countyTableinfos, tollstationtableinfos);
		
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListener(){
		menu1.setOnClickListener(this);
		menu2.setOnClickListener(this);
		menu3.setOnClickListener(this);
		menu4.setOnClickListener(this);
		menu5.setOnClickListener(this);
		menu6.setOnClickListener(this);
		menu7.setOnClickListener(this);
		menu_call.setOnClickListener(this);
		menusetting.setOnClickListener(this);
		// The event area is clickable too, and opens the full event list in onClick.
		firstpage_eventshow_layout.setOnClickListener(this);
	}
	/**
	 * 版本验证，检查更新
	 */
	private void versionCheck(){
		// The comparison below is plain string inequality, not ordering. Any difference shows the
		// dialog, including "1.10" against a server "1.9".
		String latestversion=versionBean.getVersionnumber();

		PackageManager packageManager = this.getPackageManager(); 
        PackageInfo pr;
		try {
			pr = packageManager.getPackageInfo(this.getPackageName(), 0);
			String currentversion=pr.versionName;
			if(!currentversion.equals(latestversion)){
				showUpdataDialog();
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}  
	}
	/**
	 * Choosing the positive button opens SettingVersionCheckActivity with "download" set to true.
	 * The negative button only closes the dialog.
	 */
	protected void showUpdataDialog(){
		AlertDialog.Builder mdialog = new AlertDialog.Builder(this);
		mdialog.setTitle("版本更新提示");
		mdialog.setMessage("您有新的版本，是否更新下载？");
		mdialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface mdialog, int arg1) {
				Intent intent = new Intent(FirstPageActivitybak.this,SettingVersionCheckActivity.class);
				intent.putExtra("download", true);
				startActivity(intent);
				
				mdialog.dismiss();
			}
		});
		mdialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mdialog.create();
		mdialog.show();
	}
	
	/**
	 * Each menu id opens its own screen. Views with any other id fall through the switch and are
	 * ignored.
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.menu1:
			Intent intent=new Intent(FirstPageActivitybak.this,MyNearActivity.class);
			startActivity(intent);
			break;
			
		case R.id.menu2:
			Intent intent1=new Intent(FirstPageActivitybak.this,MyGaoSuChaKanActivity.class);
			startActivity(intent1);
			break;
			
		case R.id.menu3:
			//实况地图
			Intent intent3=new Intent(FirstPageActivitybak.this,RoadConditionMapSearchActivity.class);
			startActivity(intent3);
			break;
			
		case R.id.menu4:
			//高速服务
			Intent intent4=new Intent(FirstPageActivitybak.this,MyGaoSuFuWuRoadGrid.class);
			startActivity(intent4);
			break;
			
		case R.id.menu5:
			//应急救援,
			Intent intent5=new Intent(FirstPageActivitybak.this,EmergencyHelpActivity.class);
			startActivity(intent5);
			break;
			
		case R.id.menu6:
			//天气
			Intent intent6=new Intent(FirstPageActivitybak.this,WeatherWebActivity.class);
			startActivity(intent6);
			break;
			
		case R.id.firstpage_eventshow_layout:
			//点击显示所有的应急信息列表
			Intent intent7 = new Intent(FirstPageActivitybak.this,LatestEventInfoActivity.class);
			startActivity(intent7);
			break;
			
		case R.id.menu_call:
			//呼叫
			Intent myIntentDial = new Intent("android.intent.action.DIAL",  
                            Uri.parse("tel:" + PHONE_NUMBER)); 
			// ACTION_DIAL opens the dialer with the number filled in. The user still has to place
			// the call.
			startActivity(myIntentDial);
			break;
			
		case R.id.menusetting:
			//设置
			Intent intent8=new Intent(FirstPageActivitybak.this,SettingsActivity.class);
			startActivity(intent8);
			break;
			
		case R.id.menu7:
			Intent intent9=new Intent(FirstPageActivitybak.this,QuanCunActivity.class);
			startActivity(intent9);
			break;
		}
	}
	
	@SuppressLint("JavascriptInterface")
	private void initweatherWebData(final String citynum){
		firstpage_weathershow_web.getSettings().setJavaScriptEnabled(true);
		// A colour of 0 is fully transparent, so the layout shows through behind the page.
		firstpage_weathershow_web.setBackgroundColor(0); // 设置背景色  				
		firstpage_weathershow_web.getBackground().setAlpha(0);// 设置填充透明度	范围：0-255  			
		firstpage_weathershow_web.getSettings().setDefaultTextEncodingName("UTF-8");
		firstpage_weathershow_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存：
		// Returning true consumes every touch, so the page cannot be scrolled or tapped.
		firstpage_weathershow_web.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
		firstpage_weathershow_web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The view stays hidden until a page finishes, so a half-loaded page is never
				// shown.
				firstpage_weathershow_web.setVisibility(View.VISIBLE);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,String failingUrl) {
				// On a load error the local asset page is loaded instead. When it finishes,
				// onPageFinished makes the view visible.
				view.loadUrl("file:///android_asset/www/error1.html");  //当页面加载出现错误的时候加载这个页面
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true cancels every navigation the page starts, so links leave the
				// weather page unchanged.
				return true;
			}

		});
			// citynum is appended without URL encoding. The codes come from WeatherCityResource or
			// the default in updateWithBdLocation.
			firstpage_weathershow_web.loadUrl(WEATHER_URL1+"?citynum="+citynum);
	}


    /**
     * Back is always intercepted and a confirmation dialog is shown. Other keys go to the default
     * handling.
     */
    @Override    
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        switch (keyCode) {   
        case KeyEvent.KEYCODE_BACK:   
             new AlertDialog.Builder(this).setTitle("提示")   
                .setMessage("您将退出应用")   
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// MessageService is stopped only on the first confirmed exit.
						if (ismessagepush) {
							stopService(new Intent(FirstPageActivitybak.this,MessageService.class));
							ismessagepush=false;
						}
						finish();
					}
				})   
                .setNeutralButton("取消",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
                .show();   
            // Returning true consumes the back press, so the activity finishes only through the
            // dialog's confirm button.
            return true;   
        }   
        return super.onKeyDown(keyCode, event);   
    }  
    
    /**
     * Loads the events once at startup, shows the first one and sets the count. It starts the
     * carousel only when at least one event exists, and starts the refresh loop on any successful
     * response. If this request fails, neither timer is started.
     */
    private void initeventData(){
    	NetPostRequset request=new NetPostRequset(FirstPageActivitybak.this, new NetPostRequset.CallBackAsync() {

			@SuppressWarnings("unchecked")
			@Override
			public void callBackAsync(JsonModuleBean<?> response) {
				if (response!=null&&response.isSuccess()){
					
					JsonModuleBean<List<EmergencyEventBean>> responseBean=(JsonModuleBean<List<EmergencyEventBean>>)response;
					// The check comes before any view or field is touched, so a late response
					// after onDestroy changes nothing.
					if (destroyed) return;
					datas=responseBean.getData();
					adapterdata.clear();
					if (datas.size()>0){
						adapterdata.add(datas.get(0));
						// With an empty list no carousel tick is scheduled, and the list simply
						// stays blank.
						dingshiguanli();
					}
					adapter.setDatas(adapterdata);
					eventNumText.setText(responseBean.getData().size()+"");
					firstpage_eventnum_layout.setVisibility(View.VISIBLE);
					firstpage_eventshow_layout.setVisibility(View.VISIBLE);
					size=datas.size();
					
					dingshiguanli1();
				}
			}
		});
    	NetGetAsynTask.doNetPost(EVENT_REQUEST_URl, request, EmergencyEventBean.class);
    }
    
  //轮播定事器     
public void dingshiguanli(){
	// The first tick fires 5000 ms after the first event is shown. handler then keeps the chain
	// going.
	timer.schedule(new TimerTask() {
		
		@Override
		public void run() {
			Message msg=Message.obtain(handler);
			msg.what=102;
			msg.sendToTarget();
			index++;
		}
	}, 5000);
	}

public void dingshiguanli1(){
	// One-shot, 180000 ms. refreshhandler's callback schedules the next run itself.
	refreshtimer.schedule(new TimerTask() {
		
		@Override
		public void run() {
			Message msg=Message.obtain(refreshhandler);
			msg.what=132;
			msg.sendToTarget();
		}
	}, 180000);
}

    /**
     * Configures the location client and starts it. Every fix reaches updateWithBdLocation through
     * myListener.
     */
    private void initbaiduMap(){
    	mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("gcj02");// 设置坐标类型
		// 1000 is exactly the threshold in the note above, so fixes repeat every second and the
		// application's location is refreshed each time.
		option.setScanSpan(1000);// 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
		// Asking for the full address fills the city, district and province that
		// updateWithBdLocation reads.
		option.setAddrType("all");
		option.setPriority(LocationClientOption.NetWorkFirst);// 设置网络优先
		option.disableCache(true);// 禁止启用缓存定位
		mLocClient.setLocOption(option);// 使用设置
		mLocClient.start();
    }
    
    public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			updateWithBdLocation(location);
		}

		/**
		 * POI callbacks are received but nothing is done with them.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

    /**
     * Copies each fix into the application. lat and lng are reset to 0.0 first, so a null location
     * leaves them at zero without updating the application. The weather code is chosen only once:
     * the district is looked up first, then the city, with "58238" as the fallback.
     */
    private void updateWithBdLocation(BDLocation location) {
		lat = 0.0;
		lng = 0.0;
		if (location != null) {
			lat = location.getLatitude();
			lng = location.getLongitude();
			cityname=location.getCity();
			district=location.getDistrict();
			province=location.getProvince();
			String s = "经度：" + lat + "\n" + "纬度：" + lng;

			// Latitude is stored through setGpsx and longitude through setGpsy.
			application.setGpsx(lat);
			application.setGpsy(lng);
			application.setProvince(province);
			application.setCity(cityname);
			application.setDistrict(district);
			
			// Fixes without a city name never trigger the weather page, so isfirstlocation stays
			// true until one arrives.
			if (cityname!=null&&!"".equals(cityname)){
				
					if(isfirstlocation){
					String citycode;
					isfirstlocation=false;
					//天气
					if (province==null||"".equals(province)){
						citycode="58238";
					}else {
						if (cityname==null||"".equals(cityname)){
							citycode="58238";
						}else{
							if (district==null||"".equals(district)){
								citycode=WeatherCityResource.weathercity.get(cityname);
							}else{
								// Example: if the district is not a key in
								// WeatherCityResource.weathercity, get returns null and the city
								// name is tried next.
								citycode=WeatherCityResource.weathercity.get(district);
								if (citycode==null){
									citycode=WeatherCityResource.weathercity.get(cityname);
								}
							}
						}
					}
					// A city also missing from the map ends up with the same fallback code.
					if (citycode==null||"".equals(citycode)){
						citycode="58238";
					}
					initweatherWebData(citycode);
				}
			}
		
		}
	}
    
    @Override
    protected void onDestroy() {
    	// Cancelled timers may still have a task running, and messages may already be queued.
    	// Clearing both handlers and setting destroyed covers those.
    	mLocClient.stop();
    	destroyed=true;
    	timer.cancel();
    	refreshtimer.cancel();
    	handler.removeCallbacksAndMessages(null);
    	refreshhandler.removeCallbacksAndMessages(null);
    	// progressDialog is only set by startProcessDialog, so it may still be null here.
    	if (progressDialog!=null){
    		progressDialog.dismiss();
    	}
    	super.onDestroy();
    }
    
    /**
     * Shows an indeterminate, cancelable spinner. Any exception from show() is swallowed, which
     * leaves progressDialog created but not shown. onDestroy still dismisses it.
     */
    private void startProcessDialog(){
    	progressDialog = new ProgressDialog(FirstPageActivitybak.this);
    	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的样式
    	progressDialog.setMessage("请求处理中");
    	progressDialog.setIndeterminate(false);// 设置进度条是否为不明确
    	progressDialog.setCancelable(true);
    	//加一个异常控制
        try
        {
        	progressDialog.show();
        }
        catch(Exception e){}
    }

}
