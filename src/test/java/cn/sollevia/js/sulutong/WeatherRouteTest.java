/*
 * Drives the app's weather page, route planner, saved places and map-point picker the way a user
 * would, and checks what each screen shows against fixed answers from the local server. Each test
 * builds screens with Robolectric, taps views, follows the intent each screen starts and waits for
 * background answers before asserting. The helpers chain these steps: routeScreen opens the
 * start/end screen, search and find reach a place list, pick taps a row, and routes waits for the
 * planned routes. Shared statics in CurrApplication and GlobalData carry the user's position and
 * the chosen start and end, so setUp clears them first.
 */
package cn.sollevia.js.sulutong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.model.NaviPoiMDL;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.belrero.locmap.model.LatLngMDL;
import com.belrero.locmap.model.LocationMDL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;

/** Weather, route planning, saved places, a point picked on the map; against the replacement server. */
@RunWith(AppTestRunner.class)
public class WeatherRouteTest {
    /** The position the location stand-in reports (sulutong.location's default) and its city. */
    private static final double MY_LAT = 32.0603, MY_LNG = 118.7969;

    /**
     * Puts the app in the state it has after a consented install, so each test starts alike:
     * location permissions granted, no fix yet, no start or end and navigation type -1, whatever
     * an earlier test left in these statics.
     */
    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // commit() writes synchronously, so the consent flags are stored before any screen reads
        // them and startup shows no protocol or first-install step.
        app.getSharedPreferences(GlobalData.File_Common_Name, Context.MODE_PRIVATE).edit()
                .putBoolean(GlobalData.FirstProtocol, false).putBoolean(GlobalData.FirstInstall, false).commit();
        // Runs after the flags are stored, matching the order the comment describes.
        CurrApplication.getInstance().initSDK(); // as CurrApplication.onCreate does once consent is stored
        CurrApplication.mlocation = null;
        GlobalData.startPoi = null;
        GlobalData.endPoi = null;
        GlobalData.Navi_Type = -1;
    }

    // ---- helpers ----

    /** Like TestUtil.next, but keeps the controller so the test can bring the screen back. */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        // Reading the next started intent also removes it from the shadow's queue, so a second
        // call on the same screen sees only later starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() takes the new screen through create, start and resume; the returned controller
        // lets a test pause and resume it later to stand for coming back to it.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Stores 夫子庙 as a saved place of the given type, as the route screen's pickers do. */
    private static void saveFuzimiao(String type) {
        // The type codes follow from the tests: "1" rows are favourites, "2" is trip history and
        // "3" is the home, as the type queries below show.
        NaviPoiMDL place = new NaviPoiMDL();
        place.endname = "夫子庙";
        place.endlat = 32.0208;
        place.endlon = 118.788;
        place.type = type;
        // Fails here if the DAO refuses the row, so later steps never run against an empty table.
        assertTrue(CurrApplication.daoUtils.insert(place));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The route screen as the home's 路径 entry opens it, once it has made the user's position the start. */
    private static ActivityController<NaviStartEndActivity> routeScreen() {
        // Goes through MainActivity rather than building the route screen directly, so the screen
        // receives the same intent the home entry sends.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_route).performClick();
        ActivityController<NaviStartEndActivity> c = follow(main, NaviStartEndActivity.class);
        // The start is filled in only after the screen has the user's position, so the label check
        // must wait for it.
        TestUtil.waitFor("the start at my position", () -> GlobalData.startPoi != null);
        assertEquals("我的位置", text(c.get(), R.id.tv_start));
        return c;
    }

    /** Opens the place search from the given control of the start/end screen. */
    private static NaviStartEndSearchActivity search(Activity from, int control) {
        from.findViewById(control).performClick();
        return TestUtil.next(from, NaviStartEndSearchActivity.class);
    }

    /** Types the keyword into the search box and presses Enter. */
    private static NaviStartEndSearchActivity find(final NaviStartEndSearchActivity s, String keyword) {
        // Focus is requested first so the Enter key events reach the search box; both the down and
        // the up event are sent, as a real key press would.
        EditText et = (EditText) s.findViewById(R.id.et_Search);
        et.requestFocus();
        et.setText(keyword);
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The search answer arrives in the background; the helper returns only once the result
        // list has at least one row.
        TestUtil.waitFor("places found for " + keyword, () -> s.lv_result.getAdapter().getCount() > 0);
        return s;
    }

    private static void pick(ListView lv, int position) {
        // performItemClick needs a row view, so one is made fresh from the adapter with no view to
        // reuse; the row position is also passed as its id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    private static MultiRouteResultActivity routes(Activity from) {
        final MultiRouteResultActivity r = follow(from, MultiRouteResultActivity.class).get();
        // routeIds stays null until the planner has answered, so its being set marks the routes as
        // ready to check.
        TestUtil.waitFor("the planned routes", () -> r.routeIds != null);
        return r;
    }

    private static void assertAt(double lat, double lng, LatLngMDL p) {
        // A tolerance of 1e-4 degrees is about 11 m of latitude, so small rounding in the server's
        // or map's coordinates still passes.
        assertEquals(lat, p.getLatitude(), 1e-4);
        assertEquals(lng, p.getLongitude(), 1e-4);
    }

    private static MapView map(View myMapView) {
        // The view passed in wraps the map, and the MapView is its first child.
        return (MapView) ((ViewGroup) myMapView).getChildAt(0);
    }

    // ---- weather ----

    @Test
    public void weatherShowsTheLocatedCitysLiveWeatherAndForecastAndOpensTheRoadWeatherPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_weather).performClick();
        final WeatherActivity w = TestUtil.next(main, WeatherActivity.class);
        // All three parts load on their own, so the test waits until the third forecast day, the
        // humidity and the road-weather link are all present.
        TestUtil.waitFor("live weather, forecast and road-weather link", () -> text(w, R.id.tvDaytime3).length() > 0
                && text(w, R.id.tvHumidity).length() > 0 && w.findViewById(R.id.iv_road_weather).getVisibility() == View.VISIBLE);
        // weather.json: 南京市 live and casts[1..3]; report hour 8
        assertEquals("南京市", text(w, R.id.tv_city));
        assertEquals("今天08:00发布", text(w, R.id.tvNotice));
        assertEquals("18", text(w, R.id.tvTemperature));
        assertEquals("东南风 3级", text(w, R.id.tvWind));
        assertEquals("湿度 62%", text(w, R.id.tvHumidity));
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // this array: Sunday gives 1, week[0], "星期日".
        String[] week = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        // The third forecast row is dated three days on; Calendar.MONTH counts from 0, hence the
        // +1, so 2 January gives "01 / 02 " followed by the weekday.
        assertEquals(String.format("%02d / %02d ", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH))
                + week[day.get(Calendar.DAY_OF_WEEK) - 1], text(w, R.id.tvDaytime3));
        assertEquals("小雨 19℃", text(w, R.id.tvWeatherDay1));
        assertEquals("多云 12℃", text(w, R.id.tvWeatherNight2));
        assertEquals("晴 23℃", text(w, R.id.tvWeatherDay3));
        assertTrue(w.findViewById(R.id.ivWeatherRefresh).isClickable());

        w.findViewById(R.id.iv_road_weather).performClick();
        WebViewActivity web = TestUtil.next(w, WebViewActivity.class);
        assertEquals("公路天气", web.getIntent().getStringExtra("title"));
        // The link points at the local server, so the expected URL is built from the port it is
        // listening on.
        assertEquals("http://127.0.0.1:" + stubs.server.Server.shared().port() + "/pages/roadweather", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void weatherForACityTheServiceDoesNotKnowSaysSoAndStopsTheSpinner() {
        // The position is set before the screen is built, so the weather request is made for 上海市,
        // a city the server has no data for.
        LocationMDL shanghai = new LocationMDL();
        shanghai.setLatitude(31.23);
        shanghai.setLongitude(121.47);
        shanghai.setCity("上海市");
        CurrApplication.mlocation = shanghai;
        final WeatherActivity w = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        TestUtil.waitFor("the weather answer", () -> "找不到该城市的天气数据".equals(TestUtil.toast()));
        // The refresh control becomes clickable again once the request has ended, even though it
        // failed.
        TestUtil.waitFor("the spinner to stop", () -> w.findViewById(R.id.ivWeatherRefresh).isClickable());
        assertEquals("上海市", text(w, R.id.tv_city));
        // With no answer, the temperature is left empty rather than filled with an old or default
        // value.
        assertEquals("", text(w, R.id.tvTemperature));
    }

    // ---- route planning ----

    @Test
    public void routeFromMyPositionToAPlaceSearchedInAnotherCityShowsThreeRoutesAndNavigatesTheChosenOne() {
        ActivityController<NaviStartEndActivity> c = routeScreen();
        NaviStartEndActivity se = c.get();
        NaviStartEndSearchActivity s = search(se, R.id.tv_end);
        assertEquals("南京市", text(s, R.id.tv_city));
        s.findViewById(R.id.tv_city).performClick();
        ChooseCityActivity cities = TestUtil.next(s, ChooseCityActivity.class);
        // Row 11 of the city list is 常州市, as the check after the result shows.
        pick((ListView) cities.findViewById(R.id.lv_city), 11);
        assertTrue(cities.isFinishing());
        // Robolectric does not deliver a finished screen's result on its own, so the request
        // intent is paired by hand with the city list's result code and intent.
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, shadowOf(cities).getResultCode(),
                shadowOf(cities).getResultIntent());
        assertEquals("常州市", text(s, R.id.tv_city));

        find(s, "恐龙园");
        // TestUtil.texts joins a view's texts with " | "; the distance is measured from the user's
        // position to the place.
        assertEquals("常州恐龙园 | 汉江路1号 | 114.08km", TestUtil.texts(s.lv_result.getAdapter().getView(0, null, s.lv_result)));
        pick(s.lv_result, 0);

        // /map/route: highway, its alternative and the ordinary-road route
        MultiRouteResultActivity r = routes(s);
        assertEquals("方案1 | 1小时27分钟50秒 | 142.39公里", TestUtil.texts(r.findViewById(R.id.ll_strategy1)));
        assertEquals("方案2 | 2小时11分钟22秒 | 214.61公里", TestUtil.texts(r.findViewById(R.id.ll_strategy2)));
        assertEquals("方案3 | 2小时57分钟46秒 | 148.13公里", TestUtil.texts(r.findViewById(R.id.ll_strategy3)));
        // The toll follows the selected route: 57 for the first one, 90 once the second is tapped.
        assertEquals("过路费57元", text(r, R.id.tv_cost));
        r.findViewById(R.id.ll_strategy2).performClick();
        assertEquals("过路费90元", text(r, R.id.tv_cost));
        r.findViewById(R.id.btn_location).performClick();
        LatLng centre = map(r.mymapview).getMap().getCameraPosition().target;
        // The locate button recentres the map camera on the user's position.
        assertAt(MY_LAT, MY_LNG, new LatLngMDL(centre.latitude, centre.longitude));

        r.findViewById(R.id.btn_navi).performClick();
        assertTrue(r.isFinishing());
        // Navigation takes the selected route: 214614 m is the 214.61 km of 方案2.
        assertEquals(214614, AMapNavi.getInstance(r).getNaviPath().getAllLength());

        // back on the start/end screen the trip is in the history, and tapping it plans it again
        c.pause().resume();
        assertEquals(1, se.mylist.size());
        assertEquals("我的位置", se.mylist.get(0).startname);
        assertEquals("常州恐龙园", se.mylist.get(0).endname);
        // Tapping a history row plans the same trip again, starting from the user's current
        // position.
        pick(se.lv_history, 0);
        MultiRouteResultActivity again = routes(se);
        assertEquals("常州恐龙园", again.getIntent().getStringExtra("endname"));
        assertAt(MY_LAT, MY_LNG, again.sList.get(0));
        assertEquals("过路费57元", text(again, R.id.tv_cost));

        se.findViewById(R.id.tv_clean_history).performClick();
        assertEquals(0, se.mylist.size());
        // Clearing the history also deletes the stored type "2" rows, not only the rows on screen.
        assertTrue(CurrApplication.daoUtils.queryBySQL(NaviPoiMDL.class, "where type=?", new String[]{"2"}).isEmpty());
    }

    @Test
    public void swappingStartAndEndThenPickingAStartPlansFromItToMyPosition() {
        NaviStartEndActivity se = routeScreen().get();
        // After the swap the start is empty and the user's position becomes the end.
        se.findViewById(R.id.iv_change).performClick();
        assertEquals("", text(se, R.id.tv_start));
        assertEquals("我的位置", text(se, R.id.tv_end));

        NaviStartEndSearchActivity s = find(search(se, R.id.tv_start), "南京南站");
        pick(s.lv_result, 0);
        MultiRouteResultActivity r = routes(s);
        // The picked station is now the start, and the route ends at the user's position.
        assertAt(31.9687, 118.7975, r.sList.get(0));
        assertAt(MY_LAT, MY_LNG, r.eList.get(0));
        assertEquals("方案1 | 15分钟53秒 | 13.24公里", TestUtil.texts(r.findViewById(R.id.ll_strategy1)));
    }

    @Test
    public void aStartPickedWithNoEndPointReturnsToTheStartEndScreenInsteadOfPlanning() {
        ActivityController<NaviStartEndActivity> c = routeScreen();
        NaviStartEndActivity se = c.get();
        NaviStartEndSearchActivity s = find(search(se, R.id.tv_start), "南京南站");
        pick(s.lv_result, 0);
        // Without an end the search screen starts no planning and simply closes.
        assertNull(shadowOf(s).getNextStartedActivity());
        assertTrue(s.isFinishing());
        c.pause().resume();
        assertEquals("南京南站", text(se, R.id.tv_start));
        assertEquals("", text(se, R.id.tv_end));
        // Picking the start must not have filled in an end.
        assertNull(GlobalData.endPoi);
    }

    @Test
    public void thePlannerReportsFailureWhenStartAndEndAreTheSamePlace() {
        NaviStartEndActivity se = routeScreen().get();
        NaviStartEndSearchActivity s = search(se, R.id.tv_end);
        s.findViewById(R.id.tv_mappoi).performClick();
        SelectMapPoiActivity m = TestUtil.next(s, SelectMapPoiActivity.class);
        // With the map left where it opened, the picked point is the user's own position, so start
        // and end match.
        m.findViewById(R.id.tv_ok).performClick(); // the map still centred on my position
        follow(m, MultiRouteResultActivity.class);
        // The planner fails, and its toast carries the failure code.
        TestUtil.waitFor("the planner's answer", () -> "规划失败:6".equals(TestUtil.toast()));
    }

    // ---- saved places ----

    @Test
    public void aDestinationSavedAsFavouriteIsListedLaterAndRoutesToIt() {
        ActivityController<NaviStartEndActivity> c = routeScreen();
        NaviStartEndSearchActivity s = find(search(c.get(), R.id.tv_end), "夫子庙");
        pick(s.lv_result, 0);
        MultiRouteResultActivity r = routes(s);
        assertEquals(View.VISIBLE, r.findViewById(R.id.iv_fav).getVisibility());
        assertFalse(r.isFav);
        r.findViewById(R.id.iv_fav).performClick();
        assertTrue(r.isFav);
        // Destroying the screen clears the start and end, so the next routeScreen call begins from
        // scratch and must find the favourite by itself.
        c.pause().stop().destroy(); // leaving route planning clears its start and end

        ActivityController<NaviStartEndActivity> c2 = routeScreen();
        c2.get().findViewById(R.id.tv_fav).performClick();
        FavListActivity favs = TestUtil.next(c2.get(), FavListActivity.class);
        ListView list = (ListView) favs.findViewById(R.id.lv_load_more);
        assertEquals(1, favs.mylist.size());
        assertEquals("夫子庙", favs.mylist.get(0).getName());
        pick(list, 0);
        MultiRouteResultActivity again = routes(favs);
        assertEquals("夫子庙", again.getIntent().getStringExtra("endname"));
        assertAt(MY_LAT, MY_LNG, again.sList.get(0));
        assertAt(32.0208, 118.788, again.eList.get(0));
        // A route to a saved place opens already marked as a favourite.
        assertTrue(again.isFav);
        again.findViewById(R.id.iv_fav).performClick();
        assertFalse(again.isFav);
        // Tapping the mark again removes the stored favourite row.
        assertTrue(CurrApplication.daoUtils.queryBySQL(NaviPoiMDL.class, "where type=?", new String[]{"1"}).isEmpty());
    }

    @Test
    public void aSavedPlaceChosenAsHomeIsSavedWithoutReplacingTheStart() {
        saveFuzimiao("1"); // a favourite

        ActivityController<NaviStartEndActivity> c = routeScreen();
        NaviStartEndActivity se = c.get();
        NaviStartEndSearchActivity s = search(se, R.id.tv_home);
        s.findViewById(R.id.tv_fav).performClick();
        // The search screen closes as soon as it opens the favourites list.
        assertTrue(s.isFinishing());
        FavListActivity favs = TestUtil.next(s, FavListActivity.class);
        pick((ListView) favs.findViewById(R.id.lv_load_more), 0);
        assertTrue(favs.isFinishing());
        // Choosing a favourite from the home picker stores a copy of it as the type "3" home.
        List<NaviPoiMDL> home = CurrApplication.daoUtils.queryBySQL(NaviPoiMDL.class, "where type=?", new String[]{"3"});
        assertEquals("夫子庙", home.get(0).endname);

        c.pause().resume();
        assertEquals("夫子庙", text(se, R.id.tv_home));
        assertEquals("我的位置", text(se, R.id.tv_start));
        // Choosing a home must leave the start, the user's position, unchanged.
        assertEquals("我的位置", GlobalData.startPoi.getName());
        assertAt(MY_LAT, MY_LNG, new LatLngMDL(GlobalData.startPoi.getLatitude(), GlobalData.startPoi.getLongitude()));

        // a destination chosen now is planned from my position, and "回家" plans to the saved home
        NaviStartEndSearchActivity s2 = find(search(se, R.id.tv_end), "南京南站");
        pick(s2.lv_result, 0);
        assertAt(MY_LAT, MY_LNG, routes(s2).sList.get(0));
        // With a home saved, tapping it plans there straight away without a search.
        se.findViewById(R.id.tv_home).performClick();
        MultiRouteResultActivity r = routes(se);
        assertEquals("夫子庙", r.getIntent().getStringExtra("endname"));
        assertAt(32.0208, 118.788, r.eList.get(0));
    }

    @Test
    public void homeTappedBeforeTheFirstFixAsksToWaitInsteadOfPlanning() {
        saveFuzimiao("3"); // the home
        NaviStartEndActivity se = Robolectric.buildActivity(NaviStartEndActivity.class).setup().get();
        // Cleared after setup, so the screen is already running when it finds no fix.
        CurrApplication.mlocation = null; // the first fix has not come yet
        // Denying both permissions makes the home tap ask for them instead of planning.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        se.findViewById(R.id.tv_home).performClick();
        assertEquals("暂无定位权限，请前往设置", TestUtil.toast());
        // Granting only fine location is enough to pass the permission check; with no fix yet, the
        // tap asks the user to wait.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        se.findViewById(R.id.tv_home).performClick();
        assertEquals("正在定位，请稍后", TestUtil.toast()); // the second toast shows its own text
        // Neither tap opened a route screen.
        assertNull(shadowOf(se).getNextStartedActivity());
    }

    // ---- pick a point ----

    @Test
    public void aPointPickedByDraggingTheMapIsNamedByTheServerAndBecomesTheEnd() {
        NaviStartEndActivity se = routeScreen().get();
        NaviStartEndSearchActivity s = search(se, R.id.tv_end);
        s.findViewById(R.id.tv_mappoi).performClick();
        assertTrue(s.isFinishing());
        final SelectMapPoiActivity m = TestUtil.next(s, SelectMapPoiActivity.class);
        // Before any drag, the picker names the area at the user's position.
        TestUtil.waitFor("the address of my position", () -> "秦淮区".equals(text(m, R.id.tv_address)));

        // drag 新街口 (pois.json P04) to the centre of the map
        MapView map = map(m.myMapView);
        // The projection gives the screen point of 新街口; pressing there and moving to the centre
        // pans the map so that place ends up at the centre.
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(32.0418, 118.784));
        float cx = map.getWidth() / 2f, cy = map.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, cx, cy, 0));
        // While the finger is still down the confirm button is disabled, so an unfinished point
        // cannot be chosen.
        assertFalse(m.findViewById(R.id.tv_ok).isClickable());
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, cx, cy, 0));
        // Once the drag ends, the server is asked for the name of the new centre, and confirming
        // is allowed again.
        TestUtil.waitFor("the centre's name", () -> "新街口".equals(text(m, R.id.tv_name)));
        assertTrue(m.findViewById(R.id.tv_ok).isClickable());

        m.findViewById(R.id.tv_ok).performClick();
        MultiRouteResultActivity r = routes(m);
        assertEquals("新街口", r.getIntent().getStringExtra("endname"));
        assertAt(32.0418, 118.784, r.eList.get(0));
        assertAt(MY_LAT, MY_LNG, r.sList.get(0));
        // a short trip: only the ordinary-road route
        assertEquals(1, r.routeIds.length);
        assertEquals(View.INVISIBLE, r.findViewById(R.id.ll_strategy2).getVisibility());
    }
}
