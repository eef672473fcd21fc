/*
 * Runs the app's home screen: it shows the newest road events, checks for a newer app version,
 * keeps the local card-outlet and toll-station tables current, and loads a weather page for the
 * device's location. Three network requests are started from onCreate, and each one updates fields
 * and views from its own callback. Events are shown one at a time. A 5-second one-shot timer posts
 * message 102 to handler, which moves to the next event and schedules the next tick. A 180-second
 * timer posts message 132 to refreshhandler, which fetches the list again. onDestroy sets
 * destroyed, which every callback checks, then cancels both timers and the location client.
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
import com.zalvovia.android.net.NetPostRequset.CallBackAsync;
import com.iflytek.speech.SpeechUtility;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements View.OnClickListener so that one onClick switch handles every menu tab and the event
 * banner.
 */
public class OfFirstPageActivitybak extends Activity implements View.OnClickListener
{
    
    /** 最新事件查询url **/
    private final static String EVENT_REQUEST_URl =  SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/queryLatestEventAndNews";
    /** 版本升级请求接口 **/
    private final static String REQUEST_URL =  SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/versionQuery";
    /** 请求天气预报url地址 **/
    private final static String WEATHER_URL1 =  SuluTongApplication.BASE_REQUEST_URL + "/sulutong/firstpageweather";
    /** 请求苏通卡信息接口 **/
    private final static String REQUEST_STCARD_URl = SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/querySutongCardInfo";
    /** 请求成功标识 **/
    private final static String   SUCESS_FLAG = "sucess";
    /** 请求失败标识 **/
    private final static String   FAILD_FLAG = "faild";
    /** 版本数据控制表接口 **/
    private final static String DATA_VERSION_QUERY = SuluTongApplication.BASE_REQUEST_URL + "/rest/dataversion/queryall";
    /** 获取所有高速收费站分布接口 **/
    private final static String ALL_CITY_INFO_REQUEST_URL =SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/getAlltollStation";
    
    /**
     * tab选项卡
     */
    private TextView menu1, menu2, menu3, menu4, menu5,menu6,menu7,menu_call,menusetting;
    /**
     * Weather page view; initweatherWebData configures and loads it once the first location fix
     * with a city name arrives.
     */
    private WebView firstpage_weathershow_web;
    SuluTongApplication application;
    private ListView eventlistview;
    private TextView eventNumText;
    private LinearLayout firstpage_eventnum_layout;
    private LinearLayout firstpage_eventshow_layout;
    /**
     * Number put into the dialer by the menu_call tab.
     */
    private static final String PHONE_NUMBER = "01234567";
    private VersionBean versionBean;
    /**
     * Set to false after MessageService has been stopped, so the exit dialog stops it only once.
     */
    boolean ismessagepush = true;
    /**
     * Cleared on the first location fix that has a city name, so the weather page loads once per
     * activity instance.
     */
    boolean isfirstlocation = true;
    /**
     * Holds at most one event, the one shown now; the adapter is always given this list, never the
     * full one.
     */
    private List<EmergencyEventBean> adapterdata;
    private ProgressDialog progressDialog;
    /**事件数据*/
    private List<EmergencyEventBean>  datas;
    private FirstPageEventShowListAdapter adapter;
    List<StCardTable> suTongCardList;
    private List<SutongCardResponse> allSuTongCardNet;
    private List<DataVersionControlBean> dataversionBeanlist;
    /**
     * Server card-outlet data version, taken from the type-1 entry of the data-version response;
     * stays empty if no such entry comes back.
     */
    private String currentsutCardDataVersion = "";
    /**
     * Server toll-station data version, taken from the type-2 entry; stays empty if none comes
     * back.
     */
    private String currentTollstationDataVersion="";
    /**
     * Position in datas of the event to show on the next carousel tick; the timer thread
     * increments it after posting each tick.
     */
    int index = 0;
    int size = 0;
    /**
     * Carousel timer; each scheduled task runs once, and handler schedules the next one.
     */
    Timer timer = new Timer();
    /**
     * Set first in onDestroy; handlers and network callbacks check it so that late results do not
     * touch views of a finished activity.
     */
    private boolean destroyed = false;
    /**
     * Snapshots read from the local tables in initDataVersion, kept so that exactly these rows can
     * be deleted before a reload.
     */
    private List<TollStationTable> tollstationtableinfos;
    private List<CityTable> cityInfos;
    private List<CountyTable> countyTableinfos;

    /**
     * Handles carousel tick 102: picks datas[index], wrapping index to 0 when it reaches the list
     * size, shows that one event, then schedules the next tick 5 seconds later. With 3 events,
     * index goes 0, 1, 2, then 3 wraps to 0.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 102 && !destroyed){
                size = datas.size();
                // size is read again on every tick, so a refresh that shrinks datas cannot push
                // index past the end.
                if(index >= size){
                    index = 0;
                }
                adapterdata.clear();
                // An empty list leaves the banner empty, but the chain of ticks keeps running.
                if(!datas.isEmpty()){
                    adapterdata.add(datas.get(index));
                }
                adapter.setDatas(adapterdata);
                // This tick schedules the next one, so the carousel keeps going without anyone
                // calling dingshiguanli again.
                timer.schedule(new TimerTask() {
                    
                    @Override
                    public void run() {
                        Message msg = Message.obtain(handler);
                        msg.what = 102;
                        msg.sendToTarget();
                        index ++;
                    }
                }, 5000);
            }
        }
    };
  
    Timer  refreshtimer=new Timer();
    /**
     * Handles refresh message 132: fetches the latest events again, shows the first one, resets
     * the carousel position and schedules the next refresh. A failed response still schedules the
     * next refresh, so polling every 3 minutes goes on after errors.
     */
    private Handler refreshhandler=new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what==132 && !destroyed){
                
                //加载网络资源
                NetPostRequset request = new NetPostRequset(null, new CallBackAsync() {

                    @Override
                    public void callBackAsync(JsonModuleBean<?> response) {
                        // The response can arrive after onDestroy; returning here keeps it from
                        // updating views or scheduling timers.
                        if(destroyed){
                            return;
                        }
                        if(response != null  && response.isSuccess()){
                            // 进行成功后操作
                            JsonModuleBean<List<EmergencyEventBean>> responseBean = (JsonModuleBean<List<EmergencyEventBean>>) response;
                            datas =   responseBean.getData();
                            // Only the first event is shown at once; the running carousel chain
                            // then moves on from the new datas.
                            adapterdata.clear();
                            if(datas.size()>0){
                            	adapterdata.add(datas.get(0));
                            }
                            adapter.setDatas(adapterdata);
                            eventNumText.setText(responseBean.getData().size()+"");
                            firstpage_eventnum_layout.setVisibility(View.VISIBLE);
                            firstpage_eventshow_layout.setVisibility(View.VISIBLE);
                            size = datas.size();
                            // Restarts the carousel from the first event of the new list; no
                            // second carousel chain is started here.
                            index = 0;
                            // 180000 ms is 3 minutes between successful refreshes.
                            refreshtimer.schedule(new TimerTask() {
                                
                                @Override
                                public void run() {
                                    Message msg = Message.obtain(refreshhandler);
                                    msg.what = 132;
                                    msg.sendToTarget();
                                }
                            }, 180000);
                        }else{
                            // A failed or empty response schedules the next attempt with the same
                            // 3-minute delay.
                            dingshiguanli1();
                        }
                    }

                });
                // The bean class tells the request task which type to parse the response data
                // into.
                NetGetAsynTask.doNetPost(EVENT_REQUEST_URl, request, EmergencyEventBean.class);
                
                
            }
        }

    };
    
    /**
     * The order matters: initview must create the views and adapter before initListener registers
     * clicks and before any callback from initData uses them. Location starts last because its
     * first fix loads the weather page into a view that initview created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除窗口标题
        setContentView(R.layout.first_page_chongzhi);
        // The line number may be null or empty on many devices; it is stored as it comes.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);  
        String phoneId = tm.getLine1Number(); 
        application = (SuluTongApplication) getApplication();
        application.setTelephoneNum(phoneId);
        // Sets the speech library's app id once per screen creation, before any screen that uses
        // speech is opened.
        SpeechUtility.getUtility(this).setAppid("YOUR_IFLYTEK_APPID");
        initview();
        initListener();
        initData();
        initbaiduMap();
	    }
    /**
     * 初始化控件
     */
    private void initview()
    {
        firstpage_weathershow_web =(WebView)findViewById(R.id.firstpage_weathershow_web);  
        eventlistview = (ListView) findViewById(R.id.firstpage_eventshow_listview);
        eventNumText= (TextView) findViewById(R.id.firstpage_eventnum);
        firstpage_eventnum_layout = (LinearLayout) findViewById(R.id.firstpage_eventnum_layout);
        firstpage_eventshow_layout = (LinearLayout) findViewById(R.id.firstpage_eventshow_layout);
        //tab选项卡
        menu1 = (TextView) findViewById(R.id.menu1);
        menu2 = (TextView) findViewById(R.id.menu2);
        menu3 = (TextView) findViewById(R.id.menu3);
        menu4 = (TextView) findViewById(R.id.menu4);
        menu5 = (TextView) findViewById(R.id.menu5);
        menu6 = (TextView) findViewById(R.id.menu6);
        menu7 = (TextView) findViewById(R.id.menu7);
        menu_call = (TextView) findViewById(R.id.menu_call);
        menusetting=(TextView)findViewById(R.id.menusetting);
        // The adapter starts empty; event callbacks fill it with the one-event list adapterdata.
        adapter = new FirstPageEventShowListAdapter(OfFirstPageActivitybak.this);
        eventlistview.setAdapter(adapter);
        // Event rows take no input themselves; opening the event list is handled by the click on
        // firstpage_eventshow_layout.
        eventlistview.setEnabled(false);
    }
    
    /**
     * 加载或者初始化数据
     */
    private void initData()
    {
        // Must exist before initeventData's callback runs, because that callback clears and fills
        // it.
        adapterdata = new ArrayList<EmergencyEventBean>();
        //初始化事件数据
        initeventData();
        //初始化版本
        initVersionData();
        //初始化数据数据版本
        initDataVersion();
    }
    /** 
     * 初始化数据版本管理控制表 
     */
    private void initDataVersion(){
        //加载网络资源
        NetPostRequset httpRequest =new NetPostRequset(null, new CallBackAsync() {
            // Compares the server's data versions with the locally stored version and success flag
            // for each dataset. A dataset is reloaded when its table is empty, its last load did
            // not finish, or its version changed. Old rows are deleted first only in the last two
            // cases.
            @Override
            public void callBackAsync(JsonModuleBean<?> response) { 
                if(response != null   && response.isSuccess()&&response.getData()!=null){
                    JsonModuleBean<List<DataVersionControlBean>> responseBean = (JsonModuleBean<List<DataVersionControlBean>>)response;
                    dataversionBeanlist = responseBean.getData();
                    if(dataversionBeanlist != null && !dataversionBeanlist.isEmpty()){
                        for(DataVersionControlBean dataversion: dataversionBeanlist){
                            // If the list has several entries of one type, the last one wins.
                            if(1 == dataversion.getDataType()){//苏通卡
                                currentsutCardDataVersion = dataversion.getVersion();
                            }else if(2 == dataversion.getDataType()){
                                currentTollstationDataVersion = dataversion.getVersion();
                            }
                        }
                    }
                    // Version stored by the last load that finished, read back through the
                    // application's parameter store.
                    String sutCardDataVersion = application.getStringParamter("sutCardDataVersion");
                    String sutongCardDataloadSucess = application.getStringParamter("sutongCardDataloadSucess");
                    //获取本地所有苏通卡信息
                    try {
                        suTongCardList = application.getDataHelpe().getStCardInfoTableDao().queryForAll();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Example: stored version "3", server "4" → rows deleted and reloaded as
                    // version "4". Stored "4", server "4", flag success, but table empty → reload
                    // without deleting. All match and rows present → nothing happens.
                    if(suTongCardList == null || suTongCardList.isEmpty() || !SUCESS_FLAG.equals(sutongCardDataloadSucess) || !currentsutCardDataVersion.equals(sutCardDataVersion)){
                        if(!SUCESS_FLAG.equals(sutongCardDataloadSucess) || !currentsutCardDataVersion.equals(sutCardDataVersion)){//苏通卡初始化
                            //清除本地数据
                            try {
                                // Removes only the rows read just above, not the whole table by
                                // query.
                                application.getDataHelpe().getStCardInfoTableDao().delete(suTongCardList);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        //重新加载数据
                        initStCardData(currentsutCardDataVersion);
                    }
                  //高速收费站数据      
                    String tollstationDataVersion=application.getStringParamter("tollstationDataVersion");
                    String tollstationDataloadSucess = application.getStringParamter("tollstationDataloadSucess");
                    //获取本地数据城市列表，县列表，收费站列表
                    try {
                        cityInfos = application.getDataHelpe().getCityTableDao().queryForAll();
                        countyTableinfos = application.getDataHelpe().getCountyTableDao().queryForAll();
                        tollstationtableinfos= application.getDataHelpe().getTollStationTableDao().queryForAll();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Any one of the three tables being empty is enough to reload all toll-station
                    // data.
                    if(tollstationtableinfos == null || tollstationtableinfos.isEmpty() || 
                       countyTableinfos == null || countyTableinfos.isEmpty() ||
                       cityInfos == null || cityInfos.isEmpty() ||
                    !SUCESS_FLAG.equals(tollstationDataloadSucess) || 
                    !currentTollstationDataVersion.equals(tollstationDataVersion)){
                        // Delete happens only on a flag or version mismatch; with only empty
                        // tables, createOrUpdate fills them without clearing.
                        if(!SUCESS_FLAG.equals(tollstationDataloadSucess) || 
                           !currentTollstationDataVersion.equals(tollstationDataVersion)){//高速收费站初始化
                            //清除本地表
                            try {
                                application.getDataHelpe().getCityTableDao().delete(cityInfos);
                                application.getDataHelpe().getCountyTableDao().delete(countyTableinfos);
                                application.getDataHelpe().getTollStationTableDao().delete(tollstationtableinfos);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                      //重新加载数据
                        initTollStationData(currentTollstationDataVersion);
                    }    
                 } 
            }
        } );
        // Requests the data-version table; everything in the callback above depends on this one
        // response.
        NetGetAsynTask.doNetPost(DATA_VERSION_QUERY, httpRequest, DataVersionControlBean.class);
      
    }
    /**
     * 初始化苏通卡数据
     * @param currentsutCardDataVersion 
     */
    private void initStCardData(final String currentsutCardDataVersion){
        //加载网络资源
        NetPostRequset request = new NetPostRequset(null, new CallBackAsync() {
            @Override
            public void callBackAsync(JsonModuleBean<?> response) {
                if (response != null && response.isSuccess())
                {
                    // 进行成功后操作
                    JsonModuleBean<List<SutongCardResponse>> responseBean = (JsonModuleBean<List<SutongCardResponse>>) response;
                    allSuTongCardNet =   responseBean.getData();
                    // The flag is set to failed before writing, so if the save stops partway the
                    // next start sees a failed load, deletes the rows and loads again.
                    application.setStringParamter("sutongCardDataloadSucess", FAILD_FLAG);
                    //保存本地
                    try {
                        Dao<StCardTable, String> stCardInfoDao = application.getDataHelpe().getStCardInfoTableDao();
                        if(allSuTongCardNet != null && !allSuTongCardNet.isEmpty()){
                            for(SutongCardResponse stCard : allSuTongCardNet){
                                StCardTable cardtable = new StCardTable();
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
                                // createOrUpdate keys on the row id, so an outlet id already
                                // present is overwritten, not duplicated.
                                stCardInfoDao.createOrUpdate(cardtable);
                            }
                        }else{
                            // An empty or null list returns with the flag still failed, so the
                            // next start deletes and retries.
                            return;
                        }
                        // Reached only when every row was written without an SQLException.
                        application.setStringParamter("sutongCardDataloadSucess", SUCESS_FLAG);
                        application.setStringParamter("sutCardDataVersion", currentsutCardDataVersion);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                
                }
            }
        } );
        NetGetAsynTask.doNetPost(REQUEST_STCARD_URl, request, SutongCardResponse.class);
    }
    
    /**
     * 初始化网络版本检查
     */
    private void initVersionData()
    {
        //加载网络资源
        NetPostRequset httpRequest =new NetPostRequset(null, new CallBackAsync() {
            // Stores the server's latest version number and release notes in the application, then
            // asks versionCheck whether to prompt.
            @Override
            public void callBackAsync(JsonModuleBean<?> response) { 
                if(response != null   && response.isSuccess()&&response.getData()!=null){
                    // versionBean must be set before versionCheck, which reads it.
                    versionBean = (VersionBean) response.getData();
                    String latestversion = versionBean.getVersionnumber();
                    application.setCurrentVersion(latestversion);
                    application.setCurrentVersionContent(versionBean.getVersionContent());
                    versionCheck();
                 } 
            }
        } );
        NetGetAsynTask.doNetPost(REQUEST_URL, httpRequest, VersionBean.class);
    } 
    
    /**
     * 初始化收费站数据
     */
    private void initTollStationData(final String currentTollstationDataVersion1){
        // Fetches the nested city → county → station tree and writes every level with
        // createOrUpdate. The success flag and version are stored only after all writes, and the
        // city list is also handed to the application. A failed response shows a dialog that
        // closes the screen.
        NetPostRequset request = new NetPostRequset(null, new CallBackAsync() {
            @Override
            public void callBackAsync(JsonModuleBean<?> response) {
                if (response != null  && response.isSuccess() && response.getData() != null)
                {
                    // 进行成功后操作
                    JsonModuleBean<List<City>> responseModule = (JsonModuleBean<List<City>>)response;
                    List<City> list = responseModule.getData();
                    try{
                        //执行更新操作
                        Dao<CityTable, String> cityDao = application.getDataHelpe().getCityTableDao();
                        Dao<CountyTable, String> countyDao = application.getDataHelpe().getCountyTableDao();
                        Dao<TollStationTable, String> tollstationdao = application.getDataHelpe().getTollStationTableDao();
                        if(list != null && !list.isEmpty()){
                            for(City city : list){
                                CityTable citytable = new CityTable();
                                citytable.setCityId(city.getCityId());
                                citytable.setCityName(city.getCityName());
                                citytable.setProvinceName(city.getProvinceName());
                                cityDao.createOrUpdate(citytable);
                                List<County> countylist = city.getCountyList();
                                if(countylist != null && !countylist.isEmpty()){
                                    for(County county : countylist){
                                        // Each station row takes its county name from the county
                                        // that contains it, not from the station object.
                                        TollStationTable station;
                                        CountyTable countyTable = new CountyTable();
                                        countyTable.setCityName(county.getCityName());
                                        countyTable.setCountyId(county.getCountyId());
                                        countyTable.setCountyName(county.getCountyName());
                                        countyDao.createOrUpdate(countyTable);
                                        List<TollStation> stationList = county.getStationList();
                                        if(stationList != null && !stationList.isEmpty()){
                                            for(TollStation tollStation : stationList){
                                                station = new TollStationTable();
                                                station.setBaidugpsx(tollStation.getBaidugpsx());
                                                station.setBaidugpsy(tollStation.getBaidugpsy());
                                                station.setBaiduName(tollStation.getBaiduName());
                                                station.setTollStationCountyName(county.getCountyName());
                                                station.setTollStationDesc(tollStation.getTollStationDesc());
                                                station.setTollStationId(tollStation.getTollStationId());
                                                station.setTollStationLaneCount(tollStation.getTollStationLaneCount());
                                                station.setTollStationName(tollStation.getTollStationName());
                                                station.setTollStationPosition(tollStation.getTollStationPosition());
                                                station.setTollStationRoadCompanyId(tollStation.getTollStationRoadCompanyId());
                                                station.setTollStationWay(tollStation.getTollStationWay());
                                                tollstationdao.createOrUpdate(station);
                                            } 
                                        }
                                    } }
                            }
                        }
                        // An empty list still reaches here and is marked as a success; the next
                        // start then sees empty tables and loads again without deleting.
                        application.setStringParamter("tollstationDataloadSucess", SUCESS_FLAG);
                        application.setStringParamter("tollstationDataVersion", currentTollstationDataVersion1);
                        // Gives the application the server's city tree as received, not rows read
                        // back from the database.
                        application.setCityInfos(list);
                    }catch(SQLException e){
                        e.printStackTrace();
                    }
                }else{
                    // Without toll-station data the screen cannot carry on, so dismissing this
                    // dialog finishes the activity.
                    new AlertDialog.Builder(OfFirstPageActivitybak.this).setTitle("提示").setMessage("初始数据加载失败").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            OfFirstPageActivitybak.this.finish();
                        }
                    }).show();
                }
            }
        } );
        // Sent through NetPostAsynTask, unlike the other requests here, which use
        // NetGetAsynTask.doNetPost.
        NetPostAsynTask.doNetPost(ALL_CITY_INFO_REQUEST_URL, request, City.class);
    }
    /**
     * 加载本地收费站数据
     */
    private void initLocalStationData(List<CityTable> cityTableInfos,List<CountyTable> countyTableinfos,List<TollStationTable> tollstationtableinfos){
        // Passes the three local table lists to the application in a single call.
        application.setTollInfos(cityTableInfos, countyTableinfos, tollstationtableinfos);
    }
    /**
     * 注册监听器
     */
    private void initListener()
    {
        // The same activity instance listens on every tab, so onClick tells them apart by view id.
        menu1.setOnClickListener(this);
        menu2.setOnClickListener(this);
        menu3.setOnClickListener(this);
        menu4.setOnClickListener(this);
        menu5.setOnClickListener(this);
        menu6.setOnClickListener(this);
        menu7.setOnClickListener(this);
        menu_call.setOnClickListener(this);
        menusetting.setOnClickListener(this);
        // The event banner is clickable as a whole and opens the full event list.
        firstpage_eventshow_layout.setOnClickListener(this);
    }
    /**
     * 版本检测
     */
    private void versionCheck()
    {
        // Reads versionBean, which initVersionData's callback sets just before it calls this
        // method.
        String latestversion=versionBean.getVersionnumber();
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo;
        try
        {
            // Flag 0 asks for no extra package details; only versionName is used.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String currentversion = packInfo.versionName;
            // Any difference prompts, not only a newer server version: installed "2.1" against
            // server "2.0" still shows the dialog.
            if (!currentversion.equals(latestversion))
            {
                showUpdataDialog();
            }
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * 版本更新提示
     */
    protected void showUpdataDialog()
    {
        // Confirming opens the version screen with download=true; cancelling only dismisses the
        // dialog.
        AlertDialog.Builder mdialog = new AlertDialog.Builder(this);
        mdialog.setTitle("版本更新提示");
        mdialog.setMessage("您有新的版本，是否更新下载？");
        mdialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface mdialog, int which)
            {
                Intent intent = new Intent(OfFirstPageActivitybak.this, SettingVersionCheckActivity.class);
                intent.putExtra("download", true);
                startActivity(intent);
                mdialog.dismiss();
            }
        });
        mdialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        mdialog.create();
        mdialog.show();
    }
    /**
     * 点击更改选项卡事件监听处理
     */
    public void onClick(View v)
    {
        Intent intent = null;
        // Each tab opens its own activity on top of this one; this screen stays in the back stack.
        switch (v.getId())
        {
            // 附近
            case R.id.menu1:
                 intent = new Intent(this, MyNearActivity.class);
                startActivity(intent);
                break;
            // 路况
            case R.id.menu2:
                intent = new Intent(this, MyGaoSuChaKanActivity.class);
                startActivity(intent);
                break;
            // 地图
            case R.id.menu3:
                intent = new Intent(this, RoadConditionMapSearchActivity.class);
                startActivity(intent);
                break;
            // 服务
            case R.id.menu4:
                intent = new Intent(this, MyGaoSuFuWuRoadGrid.class);
                startActivity(intent);
                break;
            // 救援
            case R.id.menu5:
                intent = new Intent(this, EmergencyHelpActivity.class);
                startActivity(intent);
                break;
            // 天气
            case R.id.menu6:
                intent = new Intent(this,WeatherWebActivity.class);
                startActivity(intent);
                break;
            case R.id.firstpage_eventshow_layout:
                intent = new Intent(this,LatestEventInfoActivity.class);
                startActivity(intent);
                break;
            // 拨打电话
            case R.id.menu_call:
                // ACTION_DIAL opens the dialer with the number filled in and places no call by
                // itself.
                Intent myIntentDial = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + PHONE_NUMBER));
                startActivity(myIntentDial);
                break;
            case R.id.menusetting:
            	intent = new Intent(this,SettingsActivity.class);
            	startActivity(intent);
            	break;
            // 更多
            case R.id.menu7:
                intent = new Intent(this, QuanCunActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
      
    }
    
    /**
     * 加载天气预报云数据
     */
    @SuppressLint("JavascriptInterface")
    private void initweatherWebData(String citynum)
    {
        // JavaScript is enabled because the weather page is rendered by the server and may depend
        // on it.
        firstpage_weathershow_web.getSettings().setJavaScriptEnabled(true);  
        // Background color 0 and alpha 0 make the web view see-through, so the layout shows behind
        // the page.
        firstpage_weathershow_web.setBackgroundColor(0);
        firstpage_weathershow_web.getBackground().setAlpha(0);
        firstpage_weathershow_web.getSettings().setDefaultTextEncodingName("UTF -8");
        //不使用缓存
        firstpage_weathershow_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Returning true consumes every touch, so the page cannot be scrolled or tapped.
        firstpage_weathershow_web.setOnTouchListener(new View.OnTouchListener()
        {
            
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });
        firstpage_weathershow_web.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // The view is made visible only after a page finishes loading; this includes the
                // local error page.
                firstpage_weathershow_web.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning true stops the web view from navigating, so links inside the page do
                // not leave it.
                return true;
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl)
            {
               // On a load error a bundled local page is shown in place of the weather page.
               view.loadUrl("file:///android_asset/www/error1.html");
            }
            
        });
        // citynum is the weather city code chosen in updateWithBdLocation.
        firstpage_weathershow_web.loadUrl(WEATHER_URL1+"?citynum="+citynum);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is handled here: a confirm dialog is shown, and only its confirm button
        // finishes the activity.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                AlertDialog.Builder mTwoBtnDialog = new AlertDialog.Builder(this);
                mTwoBtnDialog.setTitle("提示");
                mTwoBtnDialog.setMessage("您将退出应用");
                mTwoBtnDialog.setNegativeButton("确定", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (ismessagepush)
                        {

                            // The message service is stopped before finishing so it does not keep
                            // running after the user exits.
                            stopService(new Intent(OfFirstPageActivitybak.this, MessageService.class));
                            ismessagepush = false;
                        }
                        OfFirstPageActivitybak.this.finish();
                    }
                });
                mTwoBtnDialog.setNeutralButton("取消", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                }).show();
                // Returning true consumes the back key, so the activity is not closed before the
                // user confirms.
                return true;
        }
        
        return super.onKeyDown(keyCode, event);

    }
    /**
     * 初始化事件数据
     */
    private void initeventData(){
        //加载网络资源
        NetPostRequset request = new NetPostRequset(OfFirstPageActivitybak.this, new CallBackAsync() {
                        
            @Override
            public void callBackAsync(JsonModuleBean<?> response) {
                // Skips the response if the activity was already destroyed while the request ran.
                if(destroyed){
                    return;
                }
                if(response != null  && response.isSuccess()){
                    // 进行成功后操作
                    JsonModuleBean<List<EmergencyEventBean>> responseBean = (JsonModuleBean<List<EmergencyEventBean>>) response;
                    datas =   responseBean.getData();
                    adapterdata.clear();
                    // The carousel starts only for a non-empty list; with zero events only the
                    // refresh timer is scheduled.
                    if(datas.size()>0){
                        adapterdata.add(datas.get(0));   
                        // With index at 0, the first tick 5 seconds later shows datas[0] again,
                        // and ticks after that move on to the next events.
                        dingshiguanli();
                    }
                    adapter.setDatas(adapterdata);
                    eventNumText.setText(responseBean.getData().size()+"");
                    firstpage_eventnum_layout.setVisibility(View.VISIBLE);
                    firstpage_eventshow_layout.setVisibility(View.VISIBLE);
                    size = datas.size();
                    // Starts the refresh chain; refreshhandler then schedules each following
                    // refresh itself.
                    dingshiguanli1();
                 }
            }
        });
        NetGetAsynTask.doNetPost(EVENT_REQUEST_URl, request, EmergencyEventBean.class);
    }
    /*定时轮播事件*/
    public void dingshiguanli(){

        // Schedules one carousel tick after 5000 ms; handler schedules the ticks after it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain(handler);
                msg.what = 102;
                msg.sendToTarget();
                // The increment runs on the timer thread after the message is posted.
                index ++;	            
  }
        }, 5000);
    }
    /*定时刷新事件*/
    public void dingshiguanli1(){

        // Schedules one refresh after 180000 ms (3 minutes); refreshhandler schedules each later
        // one.
        refreshtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain(refreshhandler);
                msg.what = 132;
                msg.sendToTarget();
            }
        }, 180000);
    }
    // 定位相关
    LocationClient mLocClient;
    private MyLocationConfigeration.LocationMode mCurrentMode;
    BitmapDescriptor mCurrentMarker;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Reset to 0.0 on every update before the null check.
     */
    private double lat = 0.0;//纬度
    private double lng = 0.0;//经度
    private String cityname = "";//城市名称
    private String district = "";//区县名称
    private String province = "";//省份名称
    BDLocation bdlocation;
    /**
     * 初始化定位服务
     */
    private void initbaiduMap() {
            // Asks for GCJ-02 coordinates with street addresses, one fix per second, network first
            // and no cached fixes. start begins the callbacks, which keep coming until onDestroy
            // stops the client.
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("gcj02");// 通过option设置定位参数
            option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1秒
            option.setAddrType("all");// 返回的定位结果包含地址信息
            option.setPriority(LocationClientOption.NetWorkFirst);// 设置网络优先
            option.disableCache(true);// 禁止启用缓存定位
            mLocClient.setLocOption(option);
            mLocClient.start();
    }
    // 定位SDK监听函数
    public class MyLocationListenner implements BDLocationListener {
            @Override
            public void onReceiveLocation(BDLocation location) {
                    updateWithBdLocation(location);//地图定位
            }
            @Override
            public void onReceivePoi(BDLocation poiLocation) {
            }
    }
    /**
     * Copies each fix's coordinates and place names into the application. On the first fix that
     * has a non-empty city name, it also picks a weather city code and loads the weather page. A
     * null location only resets lat and lng, and the application keeps its old values.
     */
    private void updateWithBdLocation(BDLocation location) {
    	lat= 0.0;
    	lng = 0.0;
        if (location != null) {
        	 lat = location.getLatitude();
        	 lng = location.getLongitude();
        	 cityname = location.getCity();
        	 district = location.getDistrict();
        	 province = location.getProvince();
            String s = "经度：" + lat + "\n纬度：" + lng;
            // Latitude goes to gpsx and longitude to gpsy.
            application.setGpsx(lat);
            application.setGpsy(lng);
            application.setProvince(province);
            application.setCity(cityname);
            application.setDistrict(district);
            if(cityname!=null&&!"".equals(cityname)){
                // 仅首次定位时加载天气，找不到城市编码时使用默认编码
                if(isfirstlocation){
                    // The flag is cleared before the lookup, so the weather is never loaded again
                    // even when the lookup falls back to the default code.
                    isfirstlocation = false;     
                    String citycode = "";
                    if(province != null && !"".equals(province)){
                        if(cityname != null && !"".equals(cityname)){
                            if(district != null && !"".equals(district)){
                                // The district is tried first, then the city. Example: if the
                                // district has no entry but the city does, the city's code is
                                // used; if neither has one, the result is null and the default
                                // below applies.
                                citycode = WeatherCityResource.weathercity.get(district);
                                if(citycode == null){
                                    citycode = WeatherCityResource.weathercity.get(cityname);
                                }
                            }else{
                                citycode = WeatherCityResource.weathercity.get(cityname);
                            }
                        }else{
                            citycode = "58238";
                        }
                    }else{
                        citycode = "58238";
                    }
                    // Any missing or empty code ends up as the default code.
                    if(citycode==null||"".equals(citycode)){
                        citycode = "58238";
                    }
                    initweatherWebData(citycode);
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        // destroyed is set before cleanup, so callbacks that arrive during or after it return
        // early.
        destroyed = true;
        // Cancelling the timers stops future ticks, and removing the handler messages drops ticks
        // that were already posted but not handled.
        timer.cancel();
        refreshtimer.cancel();
        handler.removeCallbacksAndMessages(null);
        refreshhandler.removeCallbacksAndMessages(null);
        // Stops the one-second location updates started in initbaiduMap.
        mLocClient.stop();
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
    
    /**
     * Shows a spinner dialog the user can cancel; onDestroy dismisses it if it exists.
     */
    private void startProcessDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("请求处理中");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        // Any exception from show is caught and ignored, so a failed show does not crash the
        // activity.
        try{
            progressDialog.show();
        }catch(Exception e){
        }
    }
}
