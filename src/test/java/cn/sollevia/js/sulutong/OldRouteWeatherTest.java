/*
 * Tests the old route query, the road guide and the weather pages in Robolectric against the stub
 * server, whose data some tests change through reflection. A test opens a screen, waits with
 * TestUtil.waitFor for the reply it depends on, then taps through to the next screen. Pickers
 * started for a result are answered by hand with back, because Robolectric does not pass results
 * back by itself. The voice-data check is answered with speechReady, and the WebView page
 * callbacks are run with load. The static toll-station cache and the alert-feed URL are shared
 * between tests, so setUp clears the cache and tests that change shared state put it back in a
 * finally block.
 */
package cn.sollevia.js.sulutong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.database.DataHelper;

import com.zalvovia.android.view.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.Server;

/** O9 old route query, O10 old road guide, O11 old weather pages, against the replacement server. */
@RunWith(AppTestRunner.class)
public class OldRouteWeatherTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before each test so the home and guide screens can
        // register for fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The toll-station cache is static and outlives a test; tests wait for it to become
        // non-empty, so it must start empty.
        SuluTongApplication.tollResource.clear();
    }

    @Test
    public void routeQueryFromTheOldHomeShowsTheDrivingStepsAndThePath() {
        FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        // The station picker reads from the cache, so the home screen's station load must finish
        // first.
        TestUtil.waitFor("the toll stations", () -> !SuluTongApplication.tollResource.isEmpty());
        home.findViewById(R.id.menu3).performClick();
        RoadConditionMapSearchActivity search = TestUtil.next(home, RoadConditionMapSearchActivity.class);

        // Index 0 on the city wheel for the start and index 1 for the end pick two different
        // cities, and so two different stations.
        pickStation(search, R.id.road_query_start_btn, 0);
        pickStation(search, R.id.road_query_end_btn, 1); // the second city of the wheel
        // The shown text is the city and the station joined by two spaces; the same form is passed
        // as the start and end extras below.
        assertEquals("南京市  汤山收费站", text(search, R.id.road_query_start_text));
        assertEquals("无锡市  无锡东收费站", text(search, R.id.road_query_end_text));

        search.findViewById(R.id.road_query_query_submit_button).performClick();
        BaiDuMapSearchresultActivity result = TestUtil.next(search, BaiDuMapSearchresultActivity.class);
        ListView steps = (ListView) result.findViewById(R.id.road_query_result_show_listview);
        TestUtil.waitFor("the driving route", () -> steps.getAdapter().getCount() > 0);
        // The three steps are reaching the start station, the highway stretch, and the arrival.
        assertEquals(3, steps.getAdapter().getCount());
        assertTrue(steps.getAdapter().getItem(0).toString().endsWith("行驶0.0公里到达汤山收费站"));
        assertEquals("沿G42沪蓉高速往上海方向行驶165.0公里，到达无锡东收费站", steps.getAdapter().getItem(1));
        assertEquals("南京市  汤山收费站", text(result, R.id.road_query_result_show_start_station_text));

        // the findpath list for the same two stations
        Intent intent = new Intent(app, RoadQueryResultShowActivity.class)
                .putExtra("start", "南京市  汤山收费站").putExtra("end", "无锡市  无锡东收费站");
        RoadQueryResultShowActivity paths = Robolectric.buildActivity(RoadQueryResultShowActivity.class, intent).setup().get();
        ListView list = (ListView) paths.findViewById(R.id.road_query_result_show_listview);
        // Passing 2 needs at least one path row between the header and the footer.
        TestUtil.waitFor("findpath", () -> list.getAdapter().getCount() > 2); // header, path(s), footer
        String all = TestUtil.texts(list);
        assertTrue(all, all.contains("1．从汤山收费站进入，\n\t\t\t．沿着G42沪蓉高速往上海方向行驶165.0公里至无锡东收费站"));

        // a station whose city holds another station's name: 溧阳 lies in 常州市
        intent.putExtra("start", "常州市  溧阳收费站").putExtra("end", "南通市  南通收费站");
        // putExtra replaces the earlier start and end, so the same intent now asks for the second
        // pair.
        paths = Robolectric.buildActivity(RoadQueryResultShowActivity.class, intent).setup().get();
        ListView fromLiyang = (ListView) paths.findViewById(R.id.road_query_result_show_listview);
        TestUtil.waitFor("findpath", () -> fromLiyang.getAdapter().getCount() > 2);
        assertTrue(TestUtil.texts(fromLiyang), TestUtil.texts(fromLiyang).contains("1．从溧阳收费站进入，"));
    }

    @Test
    public void emptyStationTablesLoadFromTheServerWithoutATap() throws Exception {
        // no stations stored yet (the old tables outlive a test), nothing in memory
        DataHelper db = ((SuluTongApplication) app).getDataHelpe();
        // All three station tables are emptied, so the screen has no stored stations and must
        // fetch them from the server.
        db.getCityTableDao().deleteBuilder().delete();
        db.getCountyTableDao().deleteBuilder().delete();
        db.getTollStationTableDao().deleteBuilder().delete();
        RoadConditionMapSearchActivity search = Robolectric.buildActivity(RoadConditionMapSearchActivity.class,
                new Intent(app, RoadConditionMapSearchActivity.class)).setup().get();
        // The fetch starts on screen creation, without any tap.
        TestUtil.waitFor("getAlltollStation", () -> !SuluTongApplication.tollResource.isEmpty());
        search.findViewById(R.id.road_query_start_btn).performClick();
        // The picker opens only when stations are present, so reaching it shows that the fetched
        // data arrived.
        TestUtil.next(search, TollStationSelectPopActivity.class);
    }

    @Test
    public void startEqualToEndFindsNoRouteAndNoPath() {
        RoadConditionMapSearchActivity search = Robolectric.buildActivity(RoadConditionMapSearchActivity.class).setup().get();
        TestUtil.waitFor("getAlltollStation", () -> !SuluTongApplication.tollResource.isEmpty());
        pickStation(search, R.id.road_query_start_btn, 0);
        // Index 0 on both wheels gives the same station for start and end.
        pickStation(search, R.id.road_query_end_btn, 0);
        search.findViewById(R.id.road_query_query_submit_button).performClick();
        BaiDuMapSearchresultActivity result = TestUtil.next(search, BaiDuMapSearchresultActivity.class);
        // The route screen reports no result in a toast and leaves its list empty.
        TestUtil.waitFor("the answer", () -> "抱歉，未找到结果".equals(TestUtil.toast()));
        assertEquals(0, ((ListView) result.findViewById(R.id.road_query_result_show_listview)).getAdapter().getCount());

        Intent intent = new Intent(app, RoadQueryResultShowActivity.class)
                .putExtra("start", "南京市  汤山收费站").putExtra("end", "南京市  汤山收费站");
        Robolectric.buildActivity(RoadQueryResultShowActivity.class, intent).setup();
        // The path screen answers the same pair with a dialog, so the test waits for one to exist.
        TestUtil.waitFor("findpath", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("没有查询到匹配的结果", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void roadGuideShowsTheRoadAndItsNodesAndSpeaksThePosition() {
        RoadConditionMapSearchActivity search = Robolectric.buildActivity(RoadConditionMapSearchActivity.class).setup().get();
        search.findViewById(R.id.road_query_navigation_button_view).performClick();
        RoadNavigationActivity guide = TestUtil.next(search, RoadNavigationActivity.class);
        // The guide creates its engine only after the voice check, so speech is readied before the
        // first fix.
        ShadowTextToSpeech tts = speechReady(guide);

        locate(32.041, 118.885); // by 马群 on G42
        TextView road = (TextView) guide.findViewById(R.id.road_navigation_roadname);
        // The road name stays empty until the road-and-node reply for the fix arrives.
        TestUtil.waitFor("queryRoadAndNode", () -> road.getText().length() > 0);
        assertEquals("G42沪蓉高速", road.getText().toString());
        assertEquals("上海", text(guide, R.id.road_navigation_road_forword));
        assertEquals("南京", text(guide, R.id.road_navigation_back));
        assertTrue(TestUtil.texts(guide.findViewById(R.id.road_navigation_listview)).contains("马群收费站 | K269+408"));
        // The spoken list is the failure message, so a miss shows what was actually said.
        assertTrue(tts.getSpokenTextList().toString(), tts.getSpokenTextList().contains("您已进入G42沪蓉高速"));
        assertTrue(tts.getSpokenTextList().contains("您当前位于马群收费站附近"));

        // 3 minutes later, 4 km on towards 上海: by the hub, the next node, and the events ahead are spoken
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        locate(32.0465, 118.9255);
        // The next node's distance is only spoken once the second fix's reply is handled, so the
        // test waits for that line.
        TestUtil.waitFor("the next answer", () -> tts.getSpokenTextList().contains("距离下一节点汤山收费站2.7公里"));
        assertTrue(tts.getSpokenTextList().contains("您当前位于南京东枢纽附近"));
        // The event text is the last spoken line followed by the safety reminder.
        assertTrue(text(guide, R.id.road_navigation_event_text).startsWith(tts.getLastSpokenText() + "请注意行驶安全！"));
    }

    @Test
    public void realTimeGuideDemoSpeaksItsSample() {
        RoadQueryNavigationActivity demo = Robolectric.buildActivity(RoadQueryNavigationActivity.class).setup().get();
        ShadowTextToSpeech tts = speechReady(demo);
        // The demo screen speaks its sample text as soon as its engine is ready.
        assertTrue(tts.getLastSpokenText().startsWith("当前位置：G2京沪高速北京方向无锡东收费站至无锡收费站路段。"));
    }

    @Test
    public void weatherPagesFromTheOldHome() {
        FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        final SuluTongApplication application = (SuluTongApplication) app;
        // The weather pages use the city from the location, so the home screen must have set it
        // first.
        TestUtil.waitFor("the location", () -> application.getCity() != null);
        home.findViewById(R.id.menu6).performClick();
        WeatherWebActivity forecast = TestUtil.next(home, WeatherWebActivity.class);
        WebView web = (WebView) forecast.findViewById(R.id.weather_forcast_webview);
        assertTrue(load(web).contains("&c=58238&")); // 南京市's widget code
        // The alert count text is filled from the alert feed, after the page itself has loaded.
        TestUtil.waitFor("the weather alerts", () -> !text(forecast, R.id.weather_of_web_yujing_num).isEmpty());
        assertEquals("江苏省气象灾害预警：3起", text(forecast, R.id.weather_of_web_yujing_num));
        ListView alerts = (ListView) forecast.findViewById(R.id.weather_of_web_yujing_listview);
        // The row is built straight from the adapter, so no list layout is needed.
        View row = alerts.getAdapter().getView(0, null, alerts);
        assertTrue(TestUtil.texts(row).startsWith("江苏省南通市气象台发布大雾黄色预警"));
        ImageView icon = (ImageView) row.findViewById(R.id.weatheralerm_item_eventtypeimg);
        // A missing drawable gives 0 here, so the assertion fails on the value instead of
        // throwing.
        assertEquals(R.drawable.yujing1202, icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId());

        forecast.findViewById(R.id.buttom_menu_weather_figure).performClick();
        WeatherWebFigureActivity figure = TestUtil.next(forecast, WeatherWebFigureActivity.class);
        WebView figureWeb = (WebView) figure.findViewById(R.id.weather_forcast_figure_webview);
        // The figure page is built from the stored weather city id.
        assertTrue(load(figureWeb).endsWith("/PubService/sulutong/weatherfigure?cityId=101190101T"));
        figure.findViewById(R.id.weather_figure_roadweather_cityselect_layout).performClick();
        CitySelectPopActivity cities = TestUtil.next(figure, CitySelectPopActivity.class);
        ((WheelView) cities.findViewById(R.id.weather_city)).setCurrentItem(1);
        ((WheelView) cities.findViewById(R.id.weather_county)).setCurrentItem(1); // 无锡 / 江阴
        cities.findViewById(R.id.weather__btn_confirm).performClick();
        // The city picker's result reaches the figure screen only through back.
        back(figure, cities);
        // Picking the second city and its second county stores the new id on the application, and
        // the page is loaded again with it.
        assertEquals("101190202T", application.getWeathercity());
        assertTrue(shadowOf(figureWeb).getLastLoadedUrl().endsWith("weatherfigure?cityId=101190202T"));

        figure.findViewById(R.id.buttom_menu_figure_roadweather).performClick();
        WeatherWebRoadActivity roadWeather = TestUtil.next(figure, WeatherWebRoadActivity.class);
        // The road weather page is a fixed outside address, loaded as it stands.
        assertEquals("http://www.weather.com.cn/index/zxqxgg/glqxyb_right.htm",
                load((WebView) roadWeather.findViewById(R.id.weather_forcast_road_webview)));

        roadWeather.findViewById(R.id.buttom_menu_road_nengjiandu).performClick();
        WeatherVisibilityActivity visibility = TestUtil.next(roadWeather, WeatherVisibilityActivity.class);
        ListView stations = (ListView) visibility.findViewById(R.id.qixiangzhanlist);
        TestUtil.waitFor("weatherStationQuery", () -> stations.getAdapter().getCount() > 0);
        // With stations under the limit, the header says so, and the list holds exactly those
        // stations.
        assertEquals("目前全省高速公路气象监测站点中以下位置的能见度小于200米。", text(visibility, R.id.nodatatext));
        assertEquals(2, stations.getAdapter().getCount());
        // item_1 of the second row opens that station's popup.
        stations.getAdapter().getView(1, null, stations).findViewById(R.id.item_1).performClick();
        WeatherStationPopActivity station = TestUtil.next(visibility, WeatherStationPopActivity.class);
        // The popup's texts are read from the whole window, since the values sit in several views.
        String shown = TestUtil.texts(station.getWindow().getDecorView());
        assertTrue(shown, shown.contains("180.0米") && shown.contains("东风") && shown.contains("16.0°C"));
    }

    @Test
    public void theForecastPageDoesNotWaitForTheAlertFeed() throws Exception {
        final ServerSocket feed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()); // takes the request, never answers
        // Set once the timer fires; if it is already true after the page load, the page start
        // waited for the feed at least five seconds.
        final AtomicBoolean closed = new AtomicBoolean();
        // A daemon timer does not keep the JVM alive; after 5000 ms it closes the socket, which
        // ends any read waiting on the feed.
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                // The flag is set before the close, so any call released by the close already sees
                // it true.
                closed.set(true);
                try {
                    feed.close();
                } catch (IOException e) {
                }
            }
        }, 5000);
        // ALERT_RSS_URL is static and shared by every test, so it is saved here and put back in
        // the finally block.
        String saved = WeatherWebActivity.ALERT_RSS_URL;
        // The port comes from the socket above, so the feed request reaches a socket that never
        // answers.
        WeatherWebActivity.ALERT_RSS_URL = "http://127.0.0.1:" + feed.getLocalPort() + "/alert.xml";
        try {
            WeatherWebActivity forecast = Robolectric.buildActivity(WeatherWebActivity.class).setup().get();
            load((WebView) forecast.findViewById(R.id.weather_forcast_webview));
            // Page start and finish returned before the timer fired, so neither waited on the
            // feed.
            assertFalse("the page start waited for the alert feed", closed.get());
        } finally {
            WeatherWebActivity.ALERT_RSS_URL = saved;
        }
    }

    @Test
    public void noStationUnderTheVisibilityLimit() throws Exception {
        // These are the live maps the server answers from, so changing them changes its next
        // reply.
        List<Map<String, Object>> stations = serverStations();
        List<Object> saved = new ArrayList<>();
        for (Map<String, Object> s : stations) {
            // put returns the old value, so saved keeps each station's value in list order.
            saved.add(s.put("visibility", 800));
        }
        try {
            WeatherVisibilityActivity visibility = Robolectric.buildActivity(WeatherVisibilityActivity.class).setup().get();
            // With every station at 800 the header says all are above the limit, and the list is
            // hidden.
            TestUtil.waitFor("weatherStationQuery", () -> text(visibility, R.id.nodatatext).contains("均大于200米"));
            assertEquals(View.GONE, visibility.findViewById(R.id.qixiangzhanlist).getVisibility());
        } finally {
            // Putting back the old values in the same order, in finally, keeps the other tests'
            // data intact even when this one fails.
            for (int i = 0; i < stations.size(); i++) {
                stations.get(i).put("visibility", saved.get(i));
            }
        }
    }

    // ---- helpers ----

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the toll station picker from the button, turns the city wheel and confirms. */
    private static void pickStation(RoadConditionMapSearchActivity search, int button, int city) {
        search.findViewById(button).performClick();
        TollStationSelectPopActivity pop = TestUtil.next(search, TollStationSelectPopActivity.class);
        ((WheelView) pop.findViewById(R.id.city)).setCurrentItem(city);
        pop.findViewById(R.id.tollstation_btn_confirm).performClick();
        // The picker's result is handed to the search screen, which fills the start or end text
        // from it.
        back(search, pop);
    }

    /** Hands a picker's result back to the screen that started it. */
    private static void back(Activity from, Activity pop) {
        // The picker's own starting intent identifies the request it answers, with the picker's
        // result code and data.
        shadowOf(from).receiveResult(pop.getIntent(), shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
    }

    /** The host answers the screen's voice-data check, has a Chinese voice and starts the engine. */
    private static ShadowTextToSpeech speechReady(Activity screen) {
        // The screen's first started-for-result intent must be the voice-data check.
        Intent check = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        shadowOf(screen).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        // The engine that the passed check led the screen to create.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The init callback is called by hand with SUCCESS, since Robolectric does not make it.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    /** The host's GPS reports a fix. */
    private void locate(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The fix carries the current wall-clock time and elapsed-realtime stamp.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        // The fix goes to every listener registered with the manager.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Robolectric's WebView calls no client callbacks: the page starts and finishes here. */
    private static String load(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Start, then finish, in the order a real page load would call them.
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        TestUtil.waitFor("the page", () -> true);
        return url;
    }

    /** The weather stations of the server's data (its classes are shared with this test, not its fastjson). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> serverStations() throws Exception {
        // The server's data object sits in a private field of the shared instance, so it is read
        // by reflection.
        Field data = Server.class.getDeclaredField("data");
        data.setAccessible(true);
        Object d = data.get(Server.shared());
        Field weather = d.getClass().getDeclaredField("weather");
        weather.setAccessible(true);
        // The "stations" list inside the "weather" map is returned as the same list object, so
        // changes to it reach the server.
        return (List<Map<String, Object>>) ((Map<String, Object>) weather.get(d)).get("stations");
    }
}
