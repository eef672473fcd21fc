/*
 * Application subclass that builds process-wide singletons at startup and exposes them through
 * public static fields: location, image loading, POI search, the database helper and an
 * analytics/share helper. onCreate first points the shared Constant holder at the debug or release
 * server and stores the AES key and IV, then creates the helpers. The device-info read and the
 * speech, crash-report and helper init all sit in initSDK. onCreate calls initSDK only once the
 * common preference file records FirstProtocol as false and the helper reports the main process.
 */
package cn.sollevia.js.sulutong.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.model.DaoUtils;
import cn.sollevia.js.sulutong.model.DeviceMDL;
import cn.sollevia.js.sulutong.model.UserMDL;
import cn.sollevia.js.sulutong.utils.AppManager;
import cn.sollevia.js.sulutong.webservice.BaseWS;

import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.crashreport.CrashReport;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import com.belrero.lib.data.Constant;
import com.belrero.lib.imageloader.ImageLoaderHelper;
import com.belrero.lib.util.log.LogUtil;
import com.belrero.locmap.LocationHelper;
import com.belrero.locmap.PoiSearchHelper;
import com.belrero.locmap.model.LocationMDL;
import com.belrero.sharelib.UmengHelper;

public class CurrApplication extends SuluTongApplication {

    private static CurrApplication instance;
    private static String XunFeiKey = "";
    public static UserMDL userMDL;//用户登录实体
    public static LocationHelper locHelper;//高德地图定位
    public static ImageLoaderHelper imgHelper;//图片加载类
    public static PoiSearchHelper poiSearchHelper;//高德地图兴趣点搜索
    public static LocationMDL mlocation;
    public static DeviceMDL deviceMDL;
    public static DaoUtils daoUtils;
    public static UmengHelper umengHelper;


    /**
     * Hands any uncaught exception on a thread it is installed on to restartApp.
     */
    private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            restartApp();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering the manager here lets it receive lifecycle events for every activity created
        // from this point on.
        registerActivityLifecycleCallbacks(AppManager.getAppManager());

        //设置是否开启日志
        LogUtil.isPrintLog = GlobalData.isDebug;

        locHelper = LocationHelper.getInstance(getApplicationContext());
        imgHelper = ImageLoaderHelper.getInstance();
        poiSearchHelper = PoiSearchHelper.getInstance(this);

        initWebservice();
        initDKF();
        // initUMeng must run before the preference check below, which calls
        // umengHelper.isMainProcess().
        initUMeng();
        initDataBase();

        SharedPreferences mPreferences = getSharedPreferences(GlobalData.File_Common_Name, Context.MODE_PRIVATE);
        // The default true means a missing key counts as not yet agreed, so the SDKs are started
        // only after FirstProtocol has been stored as false.
        if (!mPreferences.getBoolean(GlobalData.FirstProtocol, true)) {
            if (umengHelper.isMainProcess())
                initSDK();
        }

        // Assigned last, so getInstance returns null to anything that runs earlier in onCreate.
        instance = this;
    }

    public static CurrApplication getInstance() {
        return instance;
    }

    /**
     * Public so it can be called after onCreate; it depends on umengHelper, which onCreate creates
     * first.
     */
    public void initSDK() {
        onLoadDevice();
        initXunFei();
        initBugly();
        umengHelper.init();
    }

    //读取设备信息
    private void onLoadDevice() {
        // Any exception is caught. deviceMDL has already been created by then, so it stays
        // non-null but may be only partly filled.
        try {
            deviceMDL = new DeviceMDL();
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            deviceMDL.imei = telephonyManager.getDeviceId();
            deviceMDL.deviceversion = android.os.Build.VERSION.RELEASE;
            deviceMDL.devicemodel = android.os.Build.MODEL;
            deviceMDL.appname = getResources().getString(R.string.app_name);
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            deviceMDL.appversion = pi.versionName;
            // The fields are joined with "|": device id, the literal Android, model, OS release
            // and version name, e.g. "abc|Android|Pixel 3|10|2.1.0".
            deviceMDL.deviceparams = telephonyManager.getDeviceId() + "|" + "Android" + "|" + android.os.Build.MODEL + "|" + android.os.Build.VERSION.RELEASE + "|" + pi.versionName;
        } catch (Exception ex) {
            if (GlobalData.isDebug)
                Log.e("读取设备信息失败", ex.getMessage());
        }
    }

    /**
     * 初始化接口地址
     */
    private void initWebservice() {
        // isDebug has no initializer, so the release URL is used unless the flag is set earlier.
        if (GlobalData.isDebug) {
            Constant.BASE_URL = BaseWS.Base_Url_Debug;
        } else {
            Constant.BASE_URL = BaseWS.Base_Url;
        }

        //设置AES密钥
        Constant.AES_KEY = BaseWS.Base_AES_KEY;
        Constant.AES_IV = BaseWS.Base_AES_IV;
    }

    /**
     * 初始化Sql数据库
     */
    private void initDataBase() {
        daoUtils = new DaoUtils(this);
    }

    /**
     * Overwrites the MQTT host, port and credential fields in Constant on every start.
     */
    private void initDKF() {
        Constant.MQTT_IP = "";
        Constant.MQTT_PORT = "";
        Constant.MQTT_USERNAME = "";
        Constant.MQTT_PASSWORD = "";
    }

    /**
     * 安装MultiDex
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so classes in secondary dex files can
        // be loaded on older Android versions.
        MultiDex.install(this);
    }


    //初始化bugly
    private void initBugly() {
        String buglyKey = getResources().getString(R.string.bugly_key);
        // The last argument turns off the crash-report SDK's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), buglyKey, false);
    }

    //初始化讯飞语音
    private void initXunFei() {
        XunFeiKey = getResources().getString(R.string.xunfei_key);
        // The speech SDK takes its app id as a parameter string of the form appid=<key>.
        SpeechUtility.createUtility(CurrApplication.this, "appid=" + XunFeiKey);
    }

    //初始化友盟
    private void initUMeng() {
        umengHelper = new UmengHelper(this);
    }

    public void restartApp() {
    }
}
