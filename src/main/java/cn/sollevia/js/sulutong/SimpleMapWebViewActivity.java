/*
 * Hosts a WebView map page whose URL comes from the launching Intent's "url" extra, and drives
 * that page by loading javascript: URLs for zoom, refresh and POI layer toggles. The page calls
 * back through the object registered as "uroadhtml". Tapping a service area opens
 * ServiceareaActivity. Other POIs start a TrafficWS request whose reply lands in
 * OnHttpTaskComplete and becomes swipeable cards in a ViewPager, or a CCTVDialog. A navigation
 * request stores start and end points in GlobalData and opens MultiRouteResultActivity. onCreate
 * must run initView before loadData, because loadData uses the webView field that initView
 * assigns.
 */
package cn.sollevia.js.sulutong;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.sollevia.js.sulutong.common.BaseWebViewActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.common.PoiTypeEnum;
import cn.sollevia.js.sulutong.model.CCTVMDL;
import cn.sollevia.js.sulutong.model.EventMDL;
import cn.sollevia.js.sulutong.model.GaodeEventMDL;
import cn.sollevia.js.sulutong.utils.MaskFilter;
import cn.sollevia.js.sulutong.webservice.TrafficWS;
import cn.sollevia.js.sulutong.widget.CCTVDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.adapter.BasePageAdapter;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.util.file.FileUtils;
import com.belrero.lib.widget.PointView;
import com.belrero.lib.widget.dialog.DialogHelper;
import com.belrero.locmap.model.PoiInfoMDL;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SimpleMapWebViewActivity extends BaseWebViewActivity {

    /**
     * Replaced with a new dialog each time a camera reply comes back with data.
     */
    CCTVDialog cctvDialog;
    private WebView webView;
    private WebSettings webSettings;
    private ImageView iv_up, iv_down, iv_loc, iv_refresh, iv_menu, iv_close;
    private ProgressBar progressBar;
    private TextView tvBaseRight;
    BasePageAdapter eventAdapter;
    ViewPager pager;



    /**
     * Each toggle is wired to changeListener, which shows or hides one POI layer in the page.
     */
    ToggleButton tg_station, tg_control, tg_servicearea, tg_event, tg_construct, tg_monitoring, tg_stake;
    String gaodeId;
    /**
     * Assigned by downloadSvg and read by updataTask on its background thread, so it must be set
     * before that task runs.
     */
    SharedPreferences svgSp;
    /**
     * Page URL taken from the Intent; updataTask reloads it after its download attempt.
     */
    private String svgurl = "";

    private View view_menu;

    private Animation menuAnimShow, menuAnimHide;
    private View mDivMenu;
    private View mDivZoom;
    private View mDivRefresh;

    /**
     * Intent extra key: when it is false, the menu, zoom and refresh controls are hidden; a
     * missing extra counts as true.
     */
    public static final String CAN_SHOW_CONTROL = "can_show_control";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before any findViewById call below.
        setBaseContentLayoutWithoutTitle(R.layout.activity_simplemap_webview);
        // The order matters: initView creates the WebView and listeners, loadData then loads the
        // URL into it, and initSelectEvent binds the card pager.
        initView();
        loadData();
        initSelectEvent();

        // These lookups return the same views initView already found: iv_menu and iv_refresh, plus
        // the zoom container.
        mDivMenu = findViewById(R.id.iv_menu);
        mDivZoom = findViewById(R.id.ll_controls);
        mDivRefresh = findViewById(R.id.iv_refresh);
        setShowControl(getIntent().getBooleanExtra(CAN_SHOW_CONTROL, true));
    }

    /**
     * GONE rather than INVISIBLE, so hidden controls take up no layout space.
     */
    private void setShowControl(boolean canShow) {
        mDivMenu.setVisibility(canShow ? View.VISIBLE : View.GONE);
        mDivZoom.setVisibility(canShow ? View.VISIBLE : View.GONE);
        mDivRefresh.setVisibility(canShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Panel holding the event cards; setSelectEvent shows it and any card's close button hides it.
     */
    RelativeLayout rl_eventdetail;

    PointView pointview;

    /**
     * Keeps pointview in step with pager, so selecting page n highlights dot n.
     */
    private void initSelectEvent() {
        pager = ((ViewPager) findViewById(R.id.pager));
        rl_eventdetail = (RelativeLayout) findViewById(R.id.rl_eventdetail);
        pointview = (PointView) findViewById(R.id.pointview);
        pointview.setPointImage(R.drawable.point_selector);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                pointview.setCurrPoint(index);
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A missing extras Bundle throws here and is caught, which leaves the WebView unloaded.
     */
    private void loadData() {
        try {
            svgurl = getIntent().getExtras().getString("url");
            webView.loadUrl(svgurl);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts updataTask only while the Svg_isUpdate flag is true, which is also the default when
     * it has never been written; the task clears the flag after a successful unzip, so later calls
     * skip the download.
     */
    @SuppressWarnings("static-access")
    private void downloadSvg() {
        svgSp = getSharedPreferences(GlobalData.File_Svg_Name, MODE_PRIVATE);
        if (svgSp.getBoolean(GlobalData.Svg_isUpdate, true)) {
            updataTask task = new updataTask();
            task.execute(0);
        }
    }

    /**
     * The zoom buttons call the page's uroadplus_zoomSVG with "1" for iv_up and "0" for iv_down.
     * The menu button animates view_menu in and iv_menu out; the close button does the reverse.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_up) {
                onLoadPost("uroadplus_zoomSVG", "1");
            } else if (v.getId() == R.id.iv_down) {
                onLoadPost("uroadplus_zoomSVG", "0");
            } else if (v.getId() == R.id.iv_refresh) {
                refresh();
            } else if (v.getId() == R.id.iv_menu) {
                view_menu.startAnimation(menuAnimShow);
                iv_menu.startAnimation(menuAnimHide);
                view_menu.setVisibility(View.VISIBLE);
                iv_menu.setVisibility(View.INVISIBLE);
            } else if (v.getId() == R.id.iv_close) {
                view_menu.setVisibility(View.INVISIBLE);
                iv_menu.setVisibility(View.VISIBLE);
                view_menu.startAnimation(menuAnimHide);
                iv_menu.startAnimation(menuAnimShow);
            }
        }
    };

    /**
     * Finds the views, sets up the WebView and attaches the shared click and toggle listeners.
     */
    private void initView() {
        tvBaseRight = (TextView) findViewById(R.id.tvBaseRight);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webview);


        iv_up = (ImageView) findViewById(R.id.iv_up);
        iv_down = (ImageView) findViewById(R.id.iv_down);
        iv_loc = (ImageView) findViewById(R.id.iv_loc);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        iv_menu = (ImageView) findViewById(R.id.iv_menu);
        view_menu = findViewById(R.id.view_menu);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tg_station = (ToggleButton) findViewById(R.id.tg_station);
        tg_control = (ToggleButton) findViewById(R.id.tg_control);
        tg_stake = (ToggleButton) findViewById(R.id.tg_stake);
        tg_servicearea = (ToggleButton) findViewById(R.id.tg_servicearea);
        tg_event = (ToggleButton) findViewById(R.id.tg_event);
        tg_construct = (ToggleButton) findViewById(R.id.tg_construct);
        tg_monitoring = (ToggleButton) findViewById(R.id.tg_monitoring);
        setBarTitleVisible(false);

        menuAnimShow = AnimationUtils.loadAnimation(this, R.anim.navi_menu_show_anim);
        menuAnimHide = AnimationUtils.loadAnimation(this, R.anim.navi_menu_hide_anim);

        // Keeps link navigation inside this WebView and sends tel: links to the dialer.
        WebViewClient wvc = new NewsWebViewClient();
        webView.setWebViewClient(wvc);

        // Downloads are not saved here; the URL goes to whichever app handles ACTION_VIEW.
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // App cache limit of 1024 * 1024 * 8 = 8,388,608 bytes, stored in the app cache directory
        // set below.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);


        String path = getApplication().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(path);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The page reaches JavascriptInterface as the window object "uroadhtml"; only its methods
        // annotated @android.webkit.JavascriptInterface can be called.
        webView.addJavascriptInterface(new JavascriptInterface(), "uroadhtml");

        iv_up.setOnClickListener(clickListener);
        iv_down.setOnClickListener(clickListener);
        iv_loc.setOnClickListener(clickListener);
        iv_refresh.setOnClickListener(clickListener);
        tvBaseRight.setOnClickListener(clickListener);
        iv_menu.setOnClickListener(clickListener);
        iv_close.setOnClickListener(clickListener);

        tg_control.setOnCheckedChangeListener(changeListener);
        tg_station.setOnCheckedChangeListener(changeListener);
        tg_servicearea.setOnCheckedChangeListener(changeListener);
        tg_event.setOnCheckedChangeListener(changeListener);
        tg_construct.setOnCheckedChangeListener(changeListener);
        tg_monitoring.setOnCheckedChangeListener(changeListener);
        tg_stake.setOnCheckedChangeListener(changeListener);
    }

    /**
     * Posting to the WebView's queue makes the javascript: URL load on the UI thread; it calls
     * uroadplus_refreshpage in the page.
     */
    private void refresh() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:uroadplus_refreshpage()");
            }
        });
    }


    /**
     * Each toggle maps to one PoiTypeEnum code and passes "1" when checked or "0" when unchecked;
     * showPoi then turns the code into a layer name.
     */
    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.tg_control:
                    if (isChecked)
                        showPoi(PoiTypeEnum.管制事件.getCode(), "1");
                    else
                        showPoi(PoiTypeEnum.管制事件.getCode(), "0");

                    break;
                case R.id.tg_station:

                    if (isChecked)
                        showPoi(PoiTypeEnum.收费站.getCode(), "1");
                    else
                        showPoi(PoiTypeEnum.收费站.getCode(), "0");

                    break;
                case R.id.tg_servicearea:
                    if (isChecked)
                        showPoi(PoiTypeEnum.服务区.getCode(), "1");

                    else
                        showPoi(PoiTypeEnum.服务区.getCode(), "0");

                    break;
                case R.id.tg_event:
                    if (isChecked)
                        showPoi(PoiTypeEnum.交通事件.getCode(), "1");

                    else
                        showPoi(PoiTypeEnum.交通事件.getCode(), "0");

                    break;
                case R.id.tg_construct:
                    if (isChecked)
                        showPoi(PoiTypeEnum.施工事件.getCode(), "1");

                    else
                        showPoi(PoiTypeEnum.施工事件.getCode(), "0");

                    break;
                case R.id.tg_monitoring:
                    if (isChecked)
                        showPoi(PoiTypeEnum.监控快拍.getCode(), "1");

                    else
                        showPoi(PoiTypeEnum.监控快拍.getCode(), "0");
                    break;
                case R.id.tg_stake:
                    if (isChecked)
                        showPoi(PoiTypeEnum.桩号图层.getCode(), "1");

                    else
                        showPoi(PoiTypeEnum.桩号图层.getCode(), "0");
                    break;
            }
        }
    };

    /**
     * Codes are matched case-insensitively, and an unknown code gives an empty layer name.
     * Example: checking tg_monitoring calls showPoi(PoiTypeEnum.监控快拍.getCode(), "1"), which builds
     * javascript:uroadplus_showPOILayer('cctv','1').
     */
    public void showPoi(String showType, String isshow) {
        String poiImage;
        if (showType.equalsIgnoreCase(PoiTypeEnum.监控快拍.getCode()))
            poiImage = "cctv";

        else if (showType.equalsIgnoreCase(PoiTypeEnum.交通事件.getCode()))
            poiImage = "event";
        else if (showType.equalsIgnoreCase(PoiTypeEnum.管制事件.getCode()))
            poiImage = "control";
        else if (showType.equalsIgnoreCase(PoiTypeEnum.服务区.getCode()))
            poiImage = "servicearea";
        else if (showType.equalsIgnoreCase(PoiTypeEnum.施工事件.getCode()))
            poiImage = "plan";
        else if (showType.equalsIgnoreCase(PoiTypeEnum.收费站.getCode()))
            poiImage = "station";
        else if (showType.equalsIgnoreCase(PoiTypeEnum.桩号图层.getCode()))
            poiImage = "stake";
        else
            poiImage = "";

        // Both arguments are inserted directly between single quotes in the JavaScript call.
        final String js = "javascript:uroadplus_showPOILayer('" + poiImage
                + "','" + isshow + "')";
        // Posted so that loadUrl runs on the UI thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });


    }

    /**
     * 调用页面中的js方法
     */
    public final void onLoadPost(String method, String content) {
        // Builds "javascript:method('content')"; for example, onLoadPost("uroadplus_zoomSVG", "1")
        // loads javascript:uroadplus_zoomSVG('1').
        final String xda_body = "javascript:" + method + "('" + content + "')";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(xda_body);
            }
        });
    }

    /**
     * Methods the map page calls through the "uroadhtml" bridge; the layer names they receive
     * match the ones showPoi sends.
     */
    public class JavascriptInterface {

        // 地图回调方法
        @android.webkit.JavascriptInterface
        public void uroadplus_showPOI(String poiImage, String id) {
            // This reverses showPoi's mapping for the four request-based layers; any other name
            // leaves poiType as "".
            String poiType = "";
            // Service areas skip the network request and open their own screen, passing the id as
            // "poiid".
            if (poiImage.equalsIgnoreCase("servicearea")) {
                Bundle b = new Bundle();
                b.putString("poiid", id);
                openActivity(ServiceareaActivity.class, b);
            } else {
                if (poiImage.equalsIgnoreCase("cctv"))
                    poiType = PoiTypeEnum.监控快拍.getCode();
                else if (poiImage.equalsIgnoreCase("plan"))
                    poiType = PoiTypeEnum.施工事件.getCode();
                else if (poiImage.equalsIgnoreCase("event"))
                    poiType = PoiTypeEnum.交通事件.getCode();
                else if (poiImage.equalsIgnoreCase("control"))
                    poiType = PoiTypeEnum.管制事件.getCode();
                // poiType also serves as the request tag, so OnHttpTaskComplete knows which model
                // to parse the reply into.
                loadKpEvent(id, poiType);

            }
        }


        //导航
        @android.webkit.JavascriptInterface
        public void belrero_APP(String lng, String lat, String roadname) {
            // With no location fix yet, this shows a toast, starts locating and returns; the page
            // must call again once a fix exists.
            if (CurrApplication.mlocation == null) {
                showShortToast("正在定位，请稍后");
                openLocation(null);
                return;
            }
            // Both strings must parse as numbers, and the route opens only when both are positive.
            // For example, lat "32.04" and lng "118.78" open it, while "0" or a negative value
            // does nothing.
            double endlat = Double.parseDouble(lat);
            double endlng = Double.parseDouble(lng);
            if (endlat > 0 && endlng > 0) {
                PoiInfoMDL startPoi = new PoiInfoMDL();
                startPoi.setLatitude(CurrApplication.mlocation.getLatitude());
                startPoi.setLongitude(CurrApplication.mlocation.getLongitude());
                // The start and end points are handed over through GlobalData fields, not Intent
                // extras.
                GlobalData.startPoi = startPoi;

                PoiInfoMDL endPoi = new PoiInfoMDL();
                endPoi.setLatitude(endlat);
                endPoi.setLongitude(endlng);
                GlobalData.endPoi = endPoi;
                openActivity(MultiRouteResultActivity.class);
            }

        }
    }

    /**
     * 获取指定Poi的信息
     *
     * @param eventid
     * @param poiType
     */
    private void loadKpEvent(String eventid, String poiType) {
        // The loading dialog stays up until OnHttpTaskComplete calls endLoading.
        DialogHelper.showLoading(this, "获取快拍数据中");
        doRequest(TrafficWS.getPoiInfoByIDs, TrafficWS.getPoiInfoByIDsParams(poiType, eventid), poiType);
    }

    /**
     * 高德的事件
     *
     * @param idList
     */
    private void loadGaodeEvent(String idList) {
        // The tag is the endpoint constant itself, which OnHttpTaskComplete checks after the
        // PoiTypeEnum codes.
        DialogHelper.showLoading(this, "");
        doRequest(TrafficWS.getGaodeEventById, TrafficWS.getGaodeEventByIdParams(idList), TrafficWS.getGaodeEventById);
    }

    /**
     * eventViews and eventids are cleared and rebuilt together, so index i in both refers to the
     * same event.
     */
    List<View> eventViews = new ArrayList<>();
    List<View> cctvViews = new ArrayList<>();
    List<String> eventids = new ArrayList<>();
    /**
     * Holds the list most recently passed to setSelectEvent.
     */
    List<EventMDL> lastEvents = null;

    /**
     * Builds one card per event, swaps a new adapter into the pager and shows the panel starting
     * at the first card.
     */
    private void setSelectEvent(final List<EventMDL> list, String poiType) {
        lastEvents = list;
        eventViews.clear();
        eventids.clear();
        for (int i = 0; i < list.size(); i++) {
            final EventMDL mdl = list.get(i);
            // Inflated with a null parent, because the pager adapter attaches the view later.
            View view = LayoutInflater.from(this).inflate(R.layout.item_simplemap, null);
            final TextView tvstatus = (TextView) view.findViewById(R.id.tvstatus);
            final TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
            TextView tvRoadName = (TextView) view.findViewById(R.id.tvRoadName);
            TextView tvDetail = (TextView) view.findViewById(R.id.tvDetail);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            ImageView iv_eventclose = (ImageView) view.findViewById(R.id.iv_eventclose);
            iv_eventclose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    rl_eventdetail.setVisibility(View.GONE);
                }
            });

            // This text is overwritten below by a fixed label chosen from poiType.
            tvstatus.setText(mdl.eventcausename);
            tvContent.setText(mdl.tip);

            CurrApplication.imgHelper.loadImage(this, mdl.headpic, ivIcon);

            final String eventid = mdl.eventid;
            final String description = mdl.eventcausename;
            tvRoadName.setText(mdl.title);
            // poiType picks the badge colour and label: PoiTypeEnum.交通事件 gives red,
            // PoiTypeEnum.管制事件 gives orange, and anything else gives yellow, including the Gaode
            // tag.
            if (poiType.equalsIgnoreCase(PoiTypeEnum.交通事件.getCode())) {
                tvstatus.setBackgroundResource(R.drawable.bg_roundretangle_red_shape);
                tvstatus.setText("事故");
            } else if (poiType.equalsIgnoreCase(PoiTypeEnum.管制事件.getCode())) {
                tvstatus.setBackgroundResource(R.drawable.bg_roundretangle_orange_shape);
                tvstatus.setText("特情");
            } else {
                tvstatus.setBackgroundResource(R.drawable.bg_roundretangle_yellow_shape);
                tvstatus.setText("施工");
            }

            // eventid is a per-iteration final, so each card's detail button opens its own event.
            tvDetail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("eventid", eventid);
                    openActivity(TrafficDetailActivity.class, b);


                }
            });
            eventids.add(eventid);
            eventViews.add(view);


        }
        // A fresh adapter is built on every call, and any exception while setting it is ignored.
        try {

            eventAdapter = new BasePageAdapter(this, eventViews);
            pager.setAdapter(eventAdapter);
        } catch (Exception ex) {
        }
        // The panel is shown only when there is at least one card; the touch listener consumes
        // every touch on it.
        if (eventViews.size() > 0) {
            rl_eventdetail.setVisibility(View.VISIBLE);
            // 拦截触摸，避免穿透到下层地图
            rl_eventdetail.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    return true;
                }
            });
            // The dot count matches the card count, and both the pager and the dots reset to the
            // first card.
            pointview.setPoints(eventViews.size());
            pager.setCurrentItem(0);
            pointview.setCurrPoint(0);
        }

    }

    /**
     * Downloads the file at GlobalData.Svg_Url into the jiangsugstDownload folder on external
     * storage. If the file is a zip, it unzips it into jiangsugst/, copies the latest version
     * string into the local version and clears the update flag. doInBackground always returns 1,
     * so onPostExecute reloads svgurl whether or not the download worked.
     */
    private class updataTask extends AsyncTask<Integer, String, Integer> {

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            webView.loadUrl(svgurl);
        }

        @SuppressWarnings("static-access")
        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                publishProgress("1/2");
                String downloadUrl = GlobalData.Svg_Url;
                // When external storage is not mounted, nothing is downloaded, but the page is
                // still reloaded afterwards.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    String path = Environment.getExternalStorageDirectory()
                            + "/";
                    String dir = path + "jiangsugstDownload";
                    URL url = new URL(downloadUrl);
                    HttpURLConnection conection = (HttpURLConnection) url
                            .openConnection();
                    conection.connect();
                    InputStream is = conection.getInputStream();
                    File file = new File(dir);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // The file name is the last segment of the URL path; a path ending in /a/b.zip
                    // is saved as b.zip.
                    File files = new File(dir, new File(url.getFile()).getName());
                    FileOutputStream fos = new FileOutputStream(files);
                    byte[] buf = new byte[1024];
                    int ch = -1;
                    // read returns -1 at the end of the stream, and the > 0 test also ends the
                    // loop then.
                    while ((ch = is.read(buf)) > 0) {
                        fos.write(buf, 0, ch);
                    }
                    fos.close();
                    is.close();
                    publishProgress("1/2");

                    String format = FileUtils.getFileFormat(files.getName());
                    // A non-zip download is kept, but no version is recorded, so the flag stays
                    // true and the next downloadSvg downloads again.
                    if ("zip".equals(format)) {
                        FileUtils.upZipFile(files, Environment
                                .getExternalStorageDirectory()
                                + "/jiangsugst/");
                        // 记录已更新到的版本
                        String Svg_Lastest = svgSp.getString(GlobalData.Svg_Lastest_Verson, "");
                        SharedPreferences.Editor SvgEditor = svgSp.edit();
                        SvgEditor.putBoolean(GlobalData.Svg_isUpdate, false);
                        SvgEditor.putString(GlobalData.Svg_Local_Verson, Svg_Lastest).commit();
                        SvgEditor.commit();
                        publishProgress("2/2");

                    }
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return 1;

        }
    }

    /**
     * Hands each download URL to an external viewer through ACTION_VIEW.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the WebView destroyed before the base class tears the
        // activity down.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Back first steps through the WebView's history; the base handling runs only when there is no
     * page to go back to.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back键的监听
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // 让WebView后退一页
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Closes the loading dialog, parses the reply and picks a branch by tag. Camera codes open a
     * CCTVDialog, the three event codes build cards, and the Gaode tag is converted to EventMDL
     * first. A failed status shows the server's error message.
     */
    @Override
    public void OnHttpTaskComplete(String result, String tag) {
        super.OnHttpTaskComplete(result, tag);
        DialogHelper.endLoading();
        JSONObject jsonObject = JSON.parseObject(result);
        if (FastJsonUtils.getJsonStatuByInt(jsonObject)) {
            if (tag.equalsIgnoreCase(PoiTypeEnum.监控快拍.getCode())) {
                List<CCTVMDL> list = FastJsonUtils.parseDataArrayJSON(jsonObject,
                        CCTVMDL.class);
                if (FastJsonUtils.listHasData(list)) {
                    cctvDialog = new CCTVDialog(this);
                    cctvDialog.showDialog(list);
                }
            } else if (tag.equalsIgnoreCase(PoiTypeEnum.交通事件.getCode())
                    || tag.equalsIgnoreCase(PoiTypeEnum.施工事件.getCode())
                    || tag.equalsIgnoreCase(PoiTypeEnum.管制事件.getCode())) {
                List<EventMDL> list = FastJsonUtils.parseDataArrayJSON(jsonObject,
                        EventMDL.class);
                if (FastJsonUtils.listHasData(list)) {

                    setSelectEvent(list, tag);

                }
            } else if (tag
                    .equalsIgnoreCase(TrafficWS.getGaodeEventById)) {
                List<GaodeEventMDL> tlist = FastJsonUtils.parseDataArrayJSON(jsonObject,
                        GaodeEventMDL.class);
                if (FastJsonUtils.listHasData(tlist)) {
                    List<EventMDL> list = new ArrayList<>();
                    // Null entries are skipped. roadName becomes eventcausename and reportout
                    // becomes tip. xy is read as "lng,lat", so "118.78,32.04" gives longitude
                    // "118.78" and latitude "32.04".
                    for (GaodeEventMDL tmdl : tlist) {
                        if(tmdl!=null){
                            EventMDL mdl=new EventMDL();
                            mdl.eventcausename=tmdl.roadName;
                            mdl.tip=tmdl.reportout;
                            if(!TextUtils.isEmpty(tmdl.xy)){
                                String[] xy= tmdl.xy.split(",");
                                mdl.longitude=xy[0];
                                mdl.latitude=xy[1];
                            }
                            list.add(mdl);
                        }
                    }
                    // Passing the Gaode tag makes these cards take the yellow badge branch in
                    // setSelectEvent.
                    if (list.size() > 0)
                        setSelectEvent(list, tag);
                }
            }
        } else {
            showLongToast(FastJsonUtils.getErrMsg(jsonObject));
        }
    }


    /**
     * Routes dial links to the phone app and keeps other navigation inside the WebView.
     */
    class NewsWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // When MaskFilter.isInvalid returns true for the "^tel:" pattern, the URL opens in the
            // dialer through ACTION_DIAL and the WebView does not load it.
            if (MaskFilter.isInvalid("^tel:", url)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                return true;
            }
            // Every other URL is loaded in this same WebView, and true tells the WebView it was
            // handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (MaskFilter.isInvalid("^tel:", request.getUrl().toString())) {
                Intent intent = new Intent(Intent.ACTION_DIAL, request.getUrl());
                startActivity(intent);
                return true;
            }

            // In this overload, URLs that are not dial links fall back to the default
            // WebViewClient handling.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

}
