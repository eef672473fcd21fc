/*
 * Shows live conditions and a three-day forecast for the device's current city, plus a button that
 * opens a road-weather web page. onCreate binds the views, wires the clicks and asks the server
 * for the road-weather page address. onResume then starts the refresh spin and calls getWeather,
 * which reads the city from the shared application location or asks for a location fix; the
 * afterLocation callback stores that fix and searches again. Each search sends a live query and a
 * forecast query with this activity as listener, and the two callbacks fill separate views and
 * stop the refresh spin.
 */
package cn.sollevia.js.sulutong;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.LogFunctionEnum;
import cn.sollevia.js.sulutong.utils.PreferenceUtil;
import cn.sollevia.js.sulutong.webservice.HomeWS;
import cn.sollevia.js.sulutong.webservice.SysWS;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.widget.dialog.DialogHelper;
import com.belrero.locmap.model.LocationMDL;
import com.belrero.locmap.util.ToastUtil;

import java.util.List;

/**
 * 公路天气
 */
public class WeatherActivity extends BaseActivity implements WeatherSearch.OnWeatherSearchListener {
    private LinearLayout llWeatherBack;
    private ImageView ivRoadWeather, ivWeatherBack;
    private TextView tvCity, tvNotice, tvTemperature, tvWind, tvHumidity, tvTemperatureUnit;
    private TextView tvDaytime1, tvDaytime2, tvDaytime3,
            tvWeatherDay1, tvWeatherDay2, tvWeatherDay3,
            tvWeatherNight1, tvWeatherNight2, tvWeatherNight3;

    private ImageView ivWeatherRefresh;

    /**
     * Hidden while the city is being located and shown once a weather search for a known city has
     * been started.
     */
    private RelativeLayout rlWeatherDetail;// 天气详细布局

    /**
     * Holds the latest query and search; after loadWeatherData both refer to the forecast search,
     * because the live search is sent first and its objects are then replaced.
     */
    private WeatherSearchQuery mquery;
    private WeatherSearch mweathersearch;
    /**
     * Filled only by successful callbacks; fillforecast reads forecastlist, so the list must be
     * set just before that call, as onWeatherForecastSearched does.
     */
    private LocalWeatherLive weatherlive;
    private LocalWeatherForecast weatherforecast;
    private List<LocalDayWeatherForecast> forecastlist;//预报天气数据
    /**
     * Empty until a location with a city name is known; getWeather and afterLocation overwrite it
     * with each new city.
     */
    private String city = "";
    private boolean isFirstFail = true;

    /**
     * Set from the server reply; while it is empty the road-weather button stays hidden and a
     * click on it does nothing.
     */
    private String roadUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayoutWithoutTitle(R.layout.activity_weather);
        // init must run first, because initViews and the reply handlers use the views it looks up.
        init();
        initViews();
        loadData();
    }

    /*初始化数据*/
    private void loadData() {
        DialogHelper.showLoading(WeatherActivity.this, "正在加载数据...");
        // The task name is passed twice so that OnHttpTaskComplete can recognise the road-weather
        // reply by comparing it with HomeWS.getRoadWeather.
        doRequest(HomeWS.getRoadWeather, HomeWS.getRoadWeatherParams(), HomeWS.getRoadWeather);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground restarts the spin and runs the weather lookup again, so
        // the first lookup also starts here rather than in onCreate.
        ivrefreshmove();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*view初始化*/
    private void initViews() {
        llWeatherBack.setOnClickListener(clickListener);
        ivWeatherRefresh.setOnClickListener(clickListener);
        ivRoadWeather.setOnClickListener(clickListener);
    }

    /*初始化控件*/
    private void init() {
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvNotice = (TextView) findViewById(R.id.tvNotice);
        tvTemperature = (TextView) findViewById(R.id.tvTemperature);
        tvWind = (TextView) findViewById(R.id.tvWind);
        tvHumidity = (TextView) findViewById(R.id.tvHumidity);
        tvTemperatureUnit = (TextView) findViewById(R.id.tvTemperatureUnit);

        tvDaytime1 = (TextView) findViewById(R.id.tvDaytime1);
        tvDaytime2 = (TextView) findViewById(R.id.tvDaytime2);
        tvDaytime3 = (TextView) findViewById(R.id.tvDaytime3);

        tvWeatherDay1 = (TextView) findViewById(R.id.tvWeatherDay1);
        tvWeatherDay2 = (TextView) findViewById(R.id.tvWeatherDay2);
        tvWeatherDay3 = (TextView) findViewById(R.id.tvWeatherDay3);

        tvWeatherNight1 = (TextView) findViewById(R.id.tvWeatherNight1);
        tvWeatherNight2 = (TextView) findViewById(R.id.tvWeatherNight2);
        tvWeatherNight3 = (TextView) findViewById(R.id.tvWeatherNight3);

        ivRoadWeather = (ImageView) findViewById(R.id.iv_road_weather);

        // The degree unit stays hidden until a live result fills the temperature, so the unit
        // never appears next to an empty value.
        tvTemperatureUnit.setVisibility(View.INVISIBLE);

        llWeatherBack = (LinearLayout) findViewById(R.id.llWeatherBack);
        rlWeatherDetail = (RelativeLayout) findViewById(R.id.rlWeatherDetail);
        ivWeatherRefresh = (ImageView) findViewById(R.id.ivWeatherRefresh);

    }

    /*获取天气*/
    private void getWeather() {
        // Clears the panel and the notice first so old data is not shown. With a stored city the
        // searches start at once; without one the screen shows 定位中 and a location request is
        // opened, whose result arrives in afterLocation.
        rlWeatherDetail.setVisibility(View.GONE);
        tvNotice.setText("");
        if (CurrApplication.mlocation != null) {
            city = CurrApplication.mlocation.getCity();
            if (!TextUtils.isEmpty(city)) {
                tvCity.setText(city);
                loadWeatherData(city);
            } else {
                rlWeatherDetail.setVisibility(View.GONE);
                tvNotice.setText("");
                tvCity.setText("定位中");
                openLocation(null);
            }
        } else {
            tvCity.setText("定位中");
            openLocation(null);
        }
    }

    /*获取天气*/
    private void loadWeatherData(String targetcity) {
        // Both queries report to this listener, and the live and forecast replies come back
        // separately, each through its own callback.
        rlWeatherDetail.setVisibility(View.VISIBLE);
        mquery = new WeatherSearchQuery(targetcity, WeatherSearchQuery.WEATHER_TYPE_LIVE);//实况天气
        mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索
        searchforcastsweather(targetcity);
    }


    /*获取预报天气*/
    private void searchforcastsweather(String city) {
        mquery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_FORECAST);//预报天气
        mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索
    }

    /*点击事件*/
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.llWeatherBack == v.getId()) {
                WeatherActivity.this.onBackPressed();
            } else if (R.id.iv_road_weather == v.getId()) {
                // The road-weather button does nothing until the server has supplied a url. On a
                // click it opens WebViewActivity with a title and that url, then records the use
                // through logFunction.
                if (!TextUtils.isEmpty(roadUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "公路天气");
                    bundle.putString("url", roadUrl);
                    openActivity(WebViewActivity.class, bundle);

                    logFunction(LogFunctionEnum.公路天气.getCode());
                }

            } else if (R.id.ivWeatherRefresh == v.getId()) {
                // The refresh button runs the same spin-and-lookup sequence that onResume uses.
                ivrefreshmove();
            }

        }

    };

    @Override
    public void afterLocation(LocationMDL location) {
        super.afterLocation(location);
        isFirstFail = false;
        // The new fix replaces the shared application location, so later getWeather calls read
        // this city without locating again.
        CurrApplication.mlocation = location;
        if (!TextUtils.isEmpty(location.getCity())) {
            city = location.getCity();
            tvCity.setText(city);
            loadWeatherData(city);
        } else {
            ToastUtil.show(this, "找不到当前所在城市");
        }
        // getWeather then reads the stored location; when it has a city, the live and forecast
        // searches are sent once more.
        getWeather();
        closeLocation();
    }

    /*权限请求结果*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断权限返回储存
        for (int result : grantResults) {
            // Any result other than 0, which is PackageManager.PERMISSION_GRANTED, stores false
            // under first_req_local; several denials write the same value.
            if (result != 0) {
                PreferenceUtil.putBoolean("app_prefs", "first_req_local", false);
            }
        }
    }

    @Override
    public void OnHttpTaskComplete(String json, String taskName) {
        super.OnHttpTaskComplete(json, taskName);
        JSONObject jsonobject = JSON.parseObject(json);
        // Only a successful status is handled. The task name selects the road-weather reply, and
        // its url decides whether the button is shown.
        if (FastJsonUtils.getJsonStatuByInt(jsonobject)) {
            if (HomeWS.getRoadWeather.equals(taskName)) {
                roadUrl = FastJsonUtils.getDataString(jsonobject, "url");
                if (!TextUtils.isEmpty(roadUrl)) {
                    ivRoadWeather.setVisibility(View.VISIBLE);
                } else {
                    ivRoadWeather.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void OnHttpNetWork(String msg) {
        super.OnHttpNetWork(msg);
    }

    @Override
    public void OnHttpFailure(String msg) {
        super.OnHttpFailure(msg);
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        // 1000 is success and 1804 is treated as no network. On success the spin keeps running,
        // because only the forecast callback stops it after filling its views; 1804 and 1200 stop
        // it here.
        if (rCode == 1000) {
            if (weatherLiveResult != null) {
                if (weatherLiveResult.getLiveResult() != null) {
                    weatherlive = weatherLiveResult.getLiveResult();
                    String reportTime = weatherlive.getReportTime();
                    if (!TextUtils.isEmpty(reportTime)) {
                        // A time such as 14:30:00 after the space is cut at its last colon, which
                        // keeps 14:30 and shows it as 今天14:30; a report time without a space is
                        // shown unchanged.
                        String[] arr = reportTime.split(" ");
                        if (arr != null && arr.length > 1) {
                            int endIdx = arr[1].lastIndexOf(":");
                            String hour = arr[1].substring(0, endIdx);
                            reportTime = "今天" + hour;
                        }
                    }

                    tvNotice.setText(reportTime + "发布");
                    tvTemperature.setText(weatherlive.getTemperature());
                    tvTemperatureUnit.setVisibility(View.VISIBLE);
                    // Wind shows as the direction plus 风 and the power plus 级, and humidity shows
                    // as a percentage.
                    tvWind.setText(weatherlive.getWindDirection() + "风" + " " + weatherlive.getWindPower() + "级");
                    tvHumidity.setText("湿度 " + weatherlive.getHumidity() + "%");
                } else {
                    DialogHelper.showShortTost(this, getResources().getString(R.string.no_result));
                }
            } else {
                DialogHelper.showShortTost(this, getResources().getString(R.string.no_result));
            }
        } else if (rCode == 1804) {//无网络
            DialogHelper.showShortTost(this, "暂无网络");
            ivWeatherRefresh.clearAnimation();
            ivWeatherRefresh.setClickable(true);
        } else if (rCode != 1200) {

        } else {
            DialogHelper.showShortTost(this, "找不到该城市的天气数据");
            ivWeatherRefresh.clearAnimation();
            ivWeatherRefresh.setClickable(true);
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult forecastresult, int rcode) {
        // The spin is stopped and refresh re-enabled on success and on codes 1804, 1200 and any
        // other non-success code; the two empty-result cases under 1000 only show a toast.
        if (rcode == 1000) {
            if (forecastresult != null) {
                if (forecastresult.getForecastResult() != null && forecastresult.getForecastResult().getWeatherForecast() != null
                        && forecastresult.getForecastResult().getWeatherForecast().size() > 0) {
                    weatherforecast = forecastresult.getForecastResult();
                    forecastlist = weatherforecast.getWeatherForecast();
                    fillforecast();
                    ivWeatherRefresh.clearAnimation();
                    ivWeatherRefresh.setClickable(true);
                } else {
                    ToastUtil.show(WeatherActivity.this, R.string.no_result);
                }
            } else {
                ToastUtil.show(WeatherActivity.this, R.string.no_result);
            }
        } else if (rcode == 1804) {//无网络
            DialogHelper.showShortTost(this, "暂无网络");
            ivWeatherRefresh.clearAnimation();
            ivWeatherRefresh.setClickable(true);
        } else if (rcode != 1200) {
            DialogHelper.showShortTost(this, getResources().getString(R.string.no_result));
            ivWeatherRefresh.clearAnimation();
            ivWeatherRefresh.setClickable(true);
        } else {
            DialogHelper.showShortTost(this, "找不到该城市的天气数据");
            ivWeatherRefresh.clearAnimation();
            ivWeatherRefresh.setClickable(true);
        }

    }

    /*数据填充*/
    private void fillforecast() {
        // Entry 0 is read but not shown; entries 1 to 3 fill the three rows, and entries past
        // index 3 change nothing. A week value of 1 to 7 maps to 星期一 through 星期日. A date that
        // splits on '-' into three or more parts shows its second and third parts joined by ' / ',
        // and any other date is shown as is.
        for (int i = 0; i < forecastlist.size(); i++) {
            LocalDayWeatherForecast localDayWeatherForecast = forecastlist.get(i);
            Integer weekday = Integer.valueOf(localDayWeatherForecast.getWeek());
            String strweekday = null;
            switch (weekday) {
                case 1:
                    strweekday = "星期一";
                    break;
                case 2:
                    strweekday = "星期二";
                    break;
                case 3:
                    strweekday = "星期三";
                    break;
                case 4:
                    strweekday = "星期四";
                    break;
                case 5:
                    strweekday = "星期五";
                    break;
                case 6:
                    strweekday = "星期六";
                    break;
                case 7:
                    strweekday = "星期日";
                    break;
            }

            String date = localDayWeatherForecast.getDate();

            if (!TextUtils.isEmpty(date)) {
                String[] dateArr = date.split("-");
                if (null != dateArr && dateArr.length > 2) {
                    date = dateArr[1] + " / " + dateArr[2];
                }
            }
            String showday = date + " " + strweekday;

            // The row is chosen by index, so row 1 shows entry 1. Day and night lines each join
            // the weather text, a space, the temperature and ℃.
            if (i == 1) {
                tvDaytime1.setText(showday);
                tvWeatherDay1.setText(localDayWeatherForecast.getDayWeather() + " " + localDayWeatherForecast.getDayTemp() + "℃");
                tvWeatherNight1.setText(localDayWeatherForecast.getNightWeather() + " " + localDayWeatherForecast.getNightTemp() + "℃");
            } else if (i == 2) {
                tvDaytime2.setText(showday);
                tvWeatherDay2.setText(localDayWeatherForecast.getDayWeather() + " " + localDayWeatherForecast.getDayTemp() + "℃");
                tvWeatherNight2.setText(localDayWeatherForecast.getNightWeather() + " " + localDayWeatherForecast.getNightTemp() + "℃");
            } else if (i == 3) {
                tvDaytime3.setText(showday);
                tvWeatherDay3.setText(localDayWeatherForecast.getDayWeather() + " " + localDayWeatherForecast.getDayTemp() + "℃");
                tvWeatherNight3.setText(localDayWeatherForecast.getNightWeather() + " " + localDayWeatherForecast.getNightTemp() + "℃");
            }
        }
    }

    /*保存统计数据 */
    public void logFunction(String code) {
        // Records the use of a feature by its code through the shared request path;
        // OnHttpTaskComplete here does nothing with this task's reply.
        doRequest(SysWS.logFunction, SysWS.logFunctionParams(code), SysWS.logFunction);
    }


    private void ivrefreshmove() {
        // The animation resource is loaded again on each call, and the linear interpolator keeps
        // the spin at a constant speed.
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.img_animation);
        hyperspaceJumpAnimation.setInterpolator(new LinearInterpolator());
        ivWeatherRefresh.startAnimation(hyperspaceJumpAnimation);
        getWeather();
        // Disabling refresh stops repeated taps from stacking searches; the weather callbacks
        // clear the animation and make the view clickable again.
        ivWeatherRefresh.setClickable(false);
    }
}
