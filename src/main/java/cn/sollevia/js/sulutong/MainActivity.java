/*
 * Runs the app's home screen. onCreate binds the views, builds the update dialog once, then sends
 * requests for the ad, the remote config and an automatic login. It also posts a location event
 * that this activity receives itself. Every network reply comes back through OnHttpTaskComplete
 * and is routed by its URL: config may open the update dialog or record svg versions, login stores
 * the user, ad opens an ad dialog, and around fills the flipper. Location runs in two steps.
 * onMessageEvent first requests around items for stored coordinates, then starts a fresh fix that
 * afterLocation compares with them. The update fields, lat/lon and requestType are state shared
 * between these callbacks.
 */
package cn.sollevia.js.sulutong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.common.LogFunctionEnum;
import cn.sollevia.js.sulutong.model.AroundMDL;
import cn.sollevia.js.sulutong.model.ConfigMDL;
import cn.sollevia.js.sulutong.model.MessageLocationEvent;
import cn.sollevia.js.sulutong.model.UserMDL;
import cn.sollevia.js.sulutong.utils.PreferenceUtil;
import cn.sollevia.js.sulutong.utils.VersionUtils;
import cn.sollevia.js.sulutong.webservice.BaseWS;
import cn.sollevia.js.sulutong.webservice.HomeWS;
import cn.sollevia.js.sulutong.webservice.NewsWS;
import cn.sollevia.js.sulutong.webservice.SysWS;
import cn.sollevia.js.sulutong.webservice.UserWS;
import cn.sollevia.js.sulutong.widget.ADShowDialog;
import cn.sollevia.js.sulutong.widget.CustomerScrollView;
import cn.sollevia.js.sulutong.widget.HomePageViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.util.check.CheckPermissionUtil;
import com.belrero.lib.util.string.StringUtils;
import com.belrero.lib.widget.dialog.DialogHelper;
import com.belrero.locmap.LocationHelper;
import com.belrero.locmap.model.LocationMDL;
import com.belrero.locmap.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    private static String XunFeiKey = "";
    private Integer lastnetMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayoutWithoutTitle(R.layout.acitivity_main);
        // Registered before loadData posts its location event; without a subscriber that post
        // would be dropped and location would never start.
        EventBus.getDefault().register(this);
        setBarTitleVisible(false);
        // init must run before loadData, because the location handler reads commonSp and the
        // around reply writes into flipper.
        init();
        // Built before any request goes out, so tvTitle and tvContent exist by the time a config
        // reply calls showDownloadDialog.
        initUpdateDialog();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a config retry still queued by onConfigFailure, so loadConfig cannot run after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    ImageView iv_top;
    RelativeLayout rl_search;
    HomePageViewFlipper flipper;
    CustomerScrollView scrollView;
    TextView tv_personal_center;
    TextView tv_weather;
    TextView tv_charge_policy;
    TextView tv_etc;
    /**
     * svgSp holds the svg version keys written by handleConfig. commonSp holds the last saved
     * coordinates, which onMessageEvent reads and afterLocation rewrites.
     */
    SharedPreferences svgSp;
    SharedPreferences commonSp;
    private LinearLayout ll_traffic;
    private LinearLayout ll_poi;
    private LinearLayout ll_route;

    /**
     * Header images; init shows one at random. index = (int)(Math.random() * 9) always falls in
     * 0..8, for example 0.95 * 9 = 8.55 truncates to 8.
     */
    private final int[] pics = {R.mipmap.ic_main_top_1, R.mipmap.ic_main_top_2, R.mipmap.ic_main_top_3,
            R.mipmap.ic_main_top_4, R.mipmap.ic_main_top_5, R.mipmap.ic_main_top_6,
            R.mipmap.ic_main_top_7, R.mipmap.ic_main_top_8, R.mipmap.ic_main_top_9};

    private void init() {
        iv_top = (ImageView) findViewById(R.id.iv_top);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        ll_traffic = (LinearLayout) findViewById(R.id.ll_traffic);
        ll_poi = (LinearLayout) findViewById(R.id.ll_poi);
        ll_route = (LinearLayout) findViewById(R.id.ll_route);
        tv_etc = (TextView) findViewById(R.id.tv_etc);
        flipper = (HomePageViewFlipper) findViewById(R.id.flipper);
        scrollView = (CustomerScrollView) findViewById(R.id.scrollView);
        flipper.setNextInAnim(AnimationUtils.loadAnimation(this, R.anim.view_push_up_in));
        flipper.setNextOutAnim(AnimationUtils.loadAnimation(this, R.anim.view_push_up_out));
        flipper.setPreviousOutAnmi(AnimationUtils.loadAnimation(this, R.anim.view_push_down_out));
        flipper.setPreviousInAnmi(AnimationUtils.loadAnimation(this, R.anim.view_push_down_in));
        // gestureListener's fling handling steps the flipper by hand; the detector is handed to
        // the scroll view that receives the page's touches.
        gestureDetector = new GestureDetector(gestureListener);
        scrollView.setGestureDetector(gestureDetector);
        index = (int) (Math.random() * pics.length);
        tv_personal_center = (TextView) findViewById(R.id.tv_personal_center);
        tv_weather = (TextView) findViewById(R.id.tv_weather);
        tv_charge_policy = (TextView) findViewById(R.id.tv_charge_policy);
        index = (int) (Math.random() * pics.length);
        iv_top.setImageResource(pics[index]);
        svgSp = getSharedPreferences(GlobalData.File_Svg_Name, Context.MODE_PRIVATE);
        commonSp = getSharedPreferences(GlobalData.File_Common_Name, Context.MODE_PRIVATE);
        // All tappable items share clickListener, which branches on the view id and logs a feature
        // code.
        rl_search.setOnClickListener(clickListener);
        ll_traffic.setOnClickListener(clickListener);
        ll_poi.setOnClickListener(clickListener);
        ll_route.setOnClickListener(clickListener);
        tv_charge_policy.setOnClickListener(clickListener);
        tv_etc.setOnClickListener(clickListener);
        tv_personal_center.setOnClickListener(clickListener);
        tv_personal_center.setOnClickListener(clickListener);
        tv_weather.setOnClickListener(clickListener);
    }

    /**
     * Runs on the UI thread for the event posted by loadData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageLocationEvent messageEvent) {
        if (messageEvent.isAllow) {
            // These fields become the baseline that afterLocation measures the new fix against.
            lat = StringUtils.Convert2Double(commonSp.getString(GlobalData.Loc_Lat, ""));
            lon = StringUtils.Convert2Double(commonSp.getString(GlobalData.Loc_Lon, ""));
            // Only stored coordinates with both values above zero trigger this early request, so
            // the flipper can fill before a fresh fix arrives.
            if (lat > 0 && lon > 0) {
                getAround("" + lon, "" + lat);
            }
            // The loading dialog is closed again in afterLocation via DialogHelper.endLoading.
            DialogHelper.showLoading(this, "获取位置信息");
            // Starts locating; the result is delivered to afterLocation.
            openLocation(null);
        } else {
            ToastUtil.show(this, "暂无定位权限，部分功能无法使用，请前往设置");
        }
    }

    private void loadData() {
        getAD();
        loadConfig();
        autologin();
        // 首页加载后开始定位：已授权或还可以申请时允许
        MessageLocationEvent locationEvent = new MessageLocationEvent();
        // The preference lookup defaults to true, so on a first run without permission the event
        // still allows location.
        locationEvent.isAllow = CheckPermissionUtil.hasLocationPermissions(this)
                || PreferenceUtil.getBoolean(GlobalData.PREF_NAME, GlobalData.FIRST_REQ_LOCAL, true);
        // Delivered to onMessageEvent on this same activity.
        EventBus.getDefault().post(locationEvent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    private void getAD() {
        // OnHttpTaskComplete routes the reply by comparing its url argument with HomeWS.getAD.
        doRequest(HomeWS.getAD, HomeWS.getADParams(), HomeWS.getAD);
    }


    /**
     * Called from clickListener and onResume. For branches that set no code, such as the search
     * bar, clickListener passes an empty string.
     */
    private void logFunction(String funcInt) {
        doRequest(SysWS.logFunction, SysWS.logFunctionParams(funcInt), SysWS.logFunction);
    }

    /**
     * Callers pass longitude first, but aroundParams takes latitude first, so the order is swapped
     * here.
     */
    private void getAround(String lon, String lat) {
        doRequest(HomeWS.around, HomeWS.aroundParams(lat, lon), HomeWS.around);
    }

    private void autologin() {
        SharedPreferences sharedPreferences = getSharedPreferences(GlobalData.File_Login_Name, Context.MODE_PRIVATE);
        String pwd = sharedPreferences.getString(GlobalData.Login_Password, "");
        String username = sharedPreferences.getString(GlobalData.Login_Name, "");
        String devicetoken = CurrApplication.deviceMDL.deviceparams;
        // A login request is sent only when both a stored password and a stored username are
        // non-empty. The reply is handled in the login branch of OnHttpTaskComplete.
        if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(username)) {
            doRequest(UserWS.login, UserWS.loginParams(username, pwd, devicetoken), UserWS.login);
        }
    }

    private void loadConfig() {
        // Recording the type lets onConfigFailure tell a failed config request apart from other
        // failures and retry it.
        requestType = SysWS.getConfig;
        doRequest(SysWS.getConfig, SysWS.getConfigParams(), SysWS.getConfig);
    }

    @Override
    public void OnHttpTaskComplete(String result, String url) {
        super.OnHttpTaskComplete(result, url);
        // Each reply is parsed once, and its status decides between the per-URL branches and the
        // failure path.
        final JSONObject jsonObject = JSON.parseObject(result);
        boolean Statu = FastJsonUtils.getJsonStatuByInt(jsonObject);
        if (Statu) {
            if (url.equals(SysWS.getConfig)) {
                handleConfig(jsonObject);
            } else if (url.equalsIgnoreCase(UserWS.login)) {
                // Storing the user here is what makes clickListener open the personal center
                // instead of the login screen.
                UserMDL userMDL = FastJsonUtils.parseDataObjectJSON(jsonObject, UserMDL.class);
                CurrApplication.userMDL = userMDL;
                PreferenceUtil.putString("user_uuid", userMDL.useruuid);
                PreferenceUtil.putString("nickname", userMDL.nickname);
                PreferenceUtil.putString("header_icon", userMDL.headpic);
                PreferenceUtil.putString("push_id", userMDL.pushid);
                // Registers the user's pushid as the push alias; the callback only logs the
                // outcome.
                PushAgent mPushAgent = PushAgent.getInstance(this);
                mPushAgent.setAlias(userMDL.pushid, "kUMessageAliasTypeEXGS", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, final String s) {
                        Log.i(TAG, "setAlias " + b + " msg:" + s);
                    }
                });
            } else if (url.equals(HomeWS.getAD)) {
                String imgUrl = FastJsonUtils.getDataString(jsonObject, "headimg");
                String target = FastJsonUtils.getDataString(jsonObject, "target");
                String navdata = FastJsonUtils.getDataString(jsonObject, "nav");
                // The ad dialog opens only when the reply carries a header image URL.
                if (!TextUtils.isEmpty(imgUrl)) {
                    ADShowDialog dialog = new ADShowDialog(this);
                    dialog.showDialog(imgUrl, target, navdata);
                }
            } else if (url.equalsIgnoreCase(HomeWS.around)) {
                List<AroundMDL> list = FastJsonUtils.parseToList(jsonObject, AroundMDL.class, "data");
                // Clearing first means a later around reply, for example one for a fresh fix after
                // one for stored coordinates, replaces the items instead of appending to them.
                flipper.removeAllViews();
                // With a null or empty list the flipper stays empty and is not started.
                if (list != null && list.size() > 0) {
                    for (AroundMDL item : list) {
                        View view = getAroundView(item);
                        flipper.addView(view);
                    }
                    flipper.startFlipping();
                }

            } else if (url.equalsIgnoreCase(NewsWS.getFunction)) {
            }
        } else {
            // A reply whose status is not success still goes through the config retry check, and
            // the server's msg is shown as a toast.
            onConfigFailure(url);
            showShortToast(FastJsonUtils.getString(jsonObject, "msg"));
        }
    }

    @Override
    public void OnHttpNetWork(String url) {
        // A network error is handled exactly like a failed request.
        OnHttpFailure(url);
    }

    @Override
    public void OnHttpFailure(String url) {
        onConfigFailure(url);
    }

    /**
     * Set only by loadConfig and never cleared, so after the first config request it keeps the
     * value SysWS.getConfig.
     */
    private String requestType;

    // Retries loading the config after 3 seconds when the failed request is the config request
    private void onConfigFailure(String url) {
        // Because requestType stays set, the url comparison is what limits retries to failures of
        // the config request itself. A config request that keeps failing is retried every 3000 ms.
        if (TextUtils.equals(requestType, SysWS.getConfig) && TextUtils.equals(url, requestType)) {
            // Posted to the main-looper handler so that onDestroy can drop a pending retry.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadConfig();
                }
            }, 3000);
        }
    }

    private void handleConfig(JSONObject jsonObject) {
        // Only entries named "android" and "svg" are acted on; any other entries are skipped.
        List<ConfigMDL> list = FastJsonUtils.parseDataArrayJSON(jsonObject, ConfigMDL.class);
        if (FastJsonUtils.listHasData(list)) {
            for (ConfigMDL item : list) {
                if (item.conf_name.equals("android")) {
                    String version = VersionUtils.getVersionName(this);
                    // conf_ver is compared with the installed version name. When an update is
                    // needed, the entry's fields are copied into the fields the dialog reads, and
                    // the dialog is shown.
                    if (VersionUtils.isNeedUpdate(item.conf_ver, version)) {
                        updateUrl = item.url;
                        updateTitle = item.title;
                        updateContent = item.content;
                        isforce = item.isforce;
                        showDownloadDialog();
                    }
                } else if (item.conf_name.equals("svg")) {
                    // Falls back to "0" when no local svg version has been stored yet.
                    String svgVer = svgSp.getString(GlobalData.Svg_Local_Verson, "0");
                    SharedPreferences.Editor editor = svgSp.edit();
                    // The latest version is always recorded, while the update flag stores the
                    // result of comparing it with the local version.
                    editor.putString(GlobalData.Svg_Lastest_Verson, item.conf_ver);
                    boolean svgUpdate = VersionUtils.isNeedUpdate(item.conf_ver, svgVer);
                    editor.putBoolean(GlobalData.Svg_isUpdate, svgUpdate);
                    GlobalData.Svg_Url = item.url;
                    // apply writes asynchronously; the in-memory values are visible to svgSp
                    // readers right away.
                    editor.apply();
                }
            }
        }
    }

    private TextView tvTitle;
    private TextView tvContent;
    String updateUrl;
    String updateTitle;
    String updateContent;
    /**
     * 1 marks a forced update: closing the dialog then ends this activity.
     */
    int isforce = 0;
    private Dialog updateDialog;

    private void initUpdateDialog() {
        // Created once and reused. showDownloadDialog only refills its texts from the update
        // fields.
        updateDialog = new Dialog(this, R.style.baseCustomDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_update_version,
                null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
        tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
        Button button = (Button) dialogView.findViewById(R.id.btn_update);
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On a forced update, closing the dialog also finishes this activity, so the home
                // screen closes.
                if (isforce == 1) {
                    finish();
                }
                updateDialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty update URL shows an error toast instead of firing a view intent. The
                // dialog is dismissed in both cases.
                if(TextUtils.isEmpty(updateUrl)){
                    showShortToast("链接错误");
                }else{
                    Uri uri = Uri.parse(updateUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                }
                updateDialog.dismiss();
            }
        });
        updateDialog.setContentView(dialogView);
    }

    /**
     * Requires initUpdateDialog to have run, and the update fields to have been set by
     * handleConfig.
     */
    private void showDownloadDialog() {
        tvTitle.setText(updateTitle);
        tvContent.setText(updateContent);
        updateDialog.show();
    }

    /**
     * Coordinates loaded from commonSp in onMessageEvent. Both zero means no stored position was
     * read.
     */
    double lat = 0;
    double lon = 0;

    @Override
    public void afterLocation(LocationMDL locationMDL) {
        super.afterLocation(locationMDL);
        // Closes the loading dialog opened in onMessageEvent, whether or not a fix arrived.
        DialogHelper.endLoading();
        if (locationMDL != null) {
            // Distance from the stored coordinates to the new fix, as returned by
            // LocationHelper.getDistance.
            double distence = LocationHelper.getDistance(lon, lat, locationMDL.getLongitude(), locationMDL.getLatitude());
            // Covers the case with no stored position, where onMessageEvent made no early request.
            if (lon == 0 && lat == 0 && distence > 0) {
                getAround(locationMDL.getLongitude() + "", locationMDL.getLatitude() + "");
            }
            // Example: with stored coordinates and a new fix at distance 12000, this branch
            // requests around for the new point and saves it for the next launch. At distance 500
            // nothing is requested here, since the early request already used the stored point.
            if (distence > 10000) {
                getAround(locationMDL.getLongitude() + "", locationMDL.getLatitude() + "");
                SharedPreferences.Editor editor = commonSp.edit();
                editor.putString(GlobalData.Loc_Lat, locationMDL.getLatitude() + "");
                editor.putString(GlobalData.Loc_Lon, locationMDL.getLongitude() + "");
                // commit writes synchronously, so the new coordinates are on disk before this
                // method returns.
                editor.commit();
            }
            // Reached only for a non-null fix.
            closeLocation();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stays empty for the search bar and for a logged-out tap on the personal center;
            // every tap still ends in logFunction.
            String code = "";
            if (view.getId() == R.id.rl_search) {
                openActivity(SearchKeywordActivity.class);
            } else if (view.getId() == R.id.tv_personal_center) {
                // userMDL is set by the login reply, so before autologin succeeds this tap opens
                // the login screen.
                if (CurrApplication.userMDL != null) {
                    code = LogFunctionEnum.个人中心.getCode();
                    openActivity(PersonalCenterActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
            } else if (view.getId() == R.id.ll_traffic) {
                code = LogFunctionEnum.高速路况.getCode();
                openActivity(TrafficTabActivity.class);
            } else if (view.getId() == R.id.ll_poi) {
                code = LogFunctionEnum.高速站点.getCode();
                Bundle bundle = new Bundle();
                bundle.putString("type", "Type_Road");
                openActivity(HighWayListActivity.class, bundle);
            } else if (view.getId() == R.id.ll_route) {
                code = LogFunctionEnum.路径查询.getCode();
                openActivity(NaviStartEndActivity.class);
            } else if (view.getId() == R.id.tv_weather) {
                code = LogFunctionEnum.高速天气.getCode();
                openActivity(WeatherActivity.class);
            } else if (view.getId() == R.id.tv_etc) {
                code = LogFunctionEnum.苏通卡.getCode();
                Bundle bundle = new Bundle();
                // The info screen receives the same feature code that is logged for this tap.
                bundle.putString("type", code);
                openActivity(InfoActivity.class, bundle);
            } else if (view.getId() == R.id.tv_charge_policy) {
                code = LogFunctionEnum.收费政策.getCode();
                Bundle bundle = new Bundle();
                bundle.putString("url", BaseWS.HTTPS_URL_SHOUFEI);
                bundle.putString("title", "收费政策");
                openActivity(WebViewActivity.class, bundle);
            }
            logFunction(code);
        }
    };

    /**
     * Time of the previous back press, in milliseconds. Zero until the first press.
     */
    long lastClick = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the flipper that onPause stopped. Then every resume logs the home page's visit
        // code.
        if (flipper != null && !flipper.isFlipping()) {
            flipper.startFlipping();
        }
        logFunction(LogFunctionEnum.出行.getCode());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops flipping while the screen is not visible.
        if (flipper != null && flipper.isFlipping()) {
            flipper.stopFlipping();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String appName = getResources().getString(R.string.app_name);
            long time = System.currentTimeMillis();
            // Example: a press at 5000 shows the toast and sets lastClick to 5000. A press at 5600
            // is 600 ms later, which is under 1000, so it opens the home screen. A press at 6200
            // instead would show the toast again and set lastClick to 6200.
            if (time - lastClick < 1000) {
                // The home intent sends the app to the background instead of finishing this
                // activity.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } else {
                showShortToast("再按一次返回键退出" + appName + "！");
                lastClick = time;
            }
            // Returning true consumes the back key, so the default back handling never runs.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds one flipper item from an around entry. The picture is shown only when headpic is
     * non-empty. Weather entries get plain status styling and an icon.
     */
    private View getAroundView(final AroundMDL item) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_main_round, null);
        ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
        TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        ImageView ivWeather = (ImageView) view.findViewById(R.id.iv_weather);
        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        if (!TextUtils.isEmpty(item.headpic)) {
            ivPic.setVisibility(View.VISIBLE);
            CurrApplication.imgHelper.loadImage(this, item.headpic, ivPic);
        }
        if (item.businesstype.equalsIgnoreCase("WEATHER")) {
            tvStatus.setBackgroundResource(0);
            tvStatus.setTextColor(getResources().getColor(R.color.lightgray));
            ivWeather.setVisibility(View.VISIBLE);
            // The icon is picked from the tip's text, checked in order rain, snow, sunny, cloud;
            // the first match wins.
            if (item.tip.contains("雨")) {
                ivWeather.setImageResource(R.mipmap.ic_main_rain);
            } else if (item.tip.contains("雪")) {
                ivWeather.setImageResource(R.mipmap.ic_main_snow);
            } else if (item.tip.contains("晴")) {
                ivWeather.setImageResource(R.mipmap.ic_main_sunny);
            } else if (item.tip.contains("云")) {
                ivWeather.setImageResource(R.mipmap.ic_main_cloudy);
            } else {
                // A weather tip with no match hides the icon entirely.
                ivWeather.setImageResource(0);
                ivWeather.setVisibility(View.GONE);
            }
        }
        tvName.setText(item.title);
        tvTip.setText(item.tip1);
        tvStatus.setText(item.tip);
        tvContent.setText(item.content);
        // A tap routes by businesstype: WEATHER opens the weather page, SERVICE opens the service
        // area with poiid, and TRAFFIC opens the event detail with eventid. Any other type does
        // nothing.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.businesstype.equalsIgnoreCase("WEATHER")) {
                    openActivity(WeatherActivity.class);
                } else if (item.businesstype.equalsIgnoreCase("SERVICE")) {
                    String id = item.businessid;
                    Bundle bundle = new Bundle();
                    bundle.putString("poiid", item.businessid);
                    openActivity(ServiceareaActivity.class, bundle);
                } else if (item.businesstype.equalsIgnoreCase("TRAFFIC")) {
                    String id = item.businessid;
                    Bundle bundle = new Bundle();
                    bundle.putString("eventid", id);
                    openActivity(TrafficDetailActivity.class, bundle);
                }
            }
        });
        return view;
    }


    /**
     * Index into pics of the header image currently shown.
     */
    int index = 0;
    /**
     * Bound to the main looper, so queued config retries run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private GestureDetector gestureDetector;

    GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returns true, reporting the down event as handled so the gesture continues through
            // this listener.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        /**
         * e1：第1个ACTION_DOWN MotionEvent e2：最后一个ACTION_MOVE MotionEvent velocityX：X轴上的移动速度，像素/秒
         * velocityY：Y轴上的移动速度，像素/秒
         */

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // A positive difference means the finger moved up: for example, e1 y 800 and e2 y 300
            // give 500, so the next item is shown. A downward fling or an equal y shows the
            // previous item.
            if ((e1.getY() - e2.getY()) > 0) {
                // Flipping is stopped around the manual step and started again, so automatic
                // flipping resumes afterward.
                flipper.stopFlipping();
                flipper.showNext();
                flipper.startFlipping();

            } else {
                flipper.stopFlipping();
                flipper.showPrevious();
                flipper.startFlipping();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Reports every scroll as handled by this listener.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }
    };

}
