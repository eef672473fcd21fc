/*
 * Tests the traffic screens against the replacement server. They cover the traffic tabs and their
 * click log, the sketch map's page bridge, the province map layers and their cards, the highway
 * list with its search, the traffic counts and event lists with paging, event detail with its map
 * and speech, camera snapshots, the trunk view's badges and the home's nearby service area. setUp
 * stores consent and runs initSDK, so each screen can be built directly, past the consent gate.
 * Map markers are found by icon resource id and tapped through real touch events. List rows are
 * built through the unwrapped adapter, and server answers are awaited with TestUtil.waitFor.
 */
package cn.sollevia.js.sulutong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.model.MotorwaywatchMDL;
import cn.sollevia.js.sulutong.widget.CCTVDialog;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.belrero.lib.widget.loadmore.LoadMoreListView;
import com.belrero.lib.widget.pulltorefresh.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.Server;

/** Traffic tabs, sketch map, province map, highways, events, event detail, cameras, trunk view, service area. */
@RunWith(AppTestRunner.class)
public class TrafficTest {
    /**
     * The application of the current test, set again in setUp for each test.
     */
    private Application app;

    /**
     * Every test starts with consent given, the guide off, initSDK run and location granted, so no
     * screen stops at the consent dialog.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CurrApplication.userMDL = null;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        app.getSharedPreferences(GlobalData.File_Common_Name, Context.MODE_PRIVATE).edit()
                .putBoolean(GlobalData.FirstProtocol, false).putBoolean(GlobalData.FirstInstall, false).commit();
        CurrApplication.getInstance().initSDK();
    }

    @Test
    public void trafficEntryOpensFourTabsAndLogsEachOne() {
        // The log length taken before the test starts, so only entries added by this test are
        // checked.
        int before = Server.shared().logged().size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_traffic).performClick();
        TrafficTabActivity tabs = TestUtil.next(main, TrafficTabActivity.class);
        assertEquals(SimpleMapWebViewActivity.class.getName(), TestUtil.tabIntent(tabs, 0).getComponent().getClassName());
        assertEquals(HighWayTrafficActivity.class.getName(), TestUtil.tabIntent(tabs, 1).getComponent().getClassName());
        // Tab 2 is told apart by its type extra rather than by its screen class.
        assertEquals("Type_Traffic", TestUtil.tabIntent(tabs, 2).getExtras().getString("type"));
        assertEquals(CCTVListActivity.class.getName(), TestUtil.tabIntent(tabs, 3).getComponent().getClassName());

        // Clicking rbtab1 to rbtab3 must select tabs 1 to 3 in turn; tab 0 is the one selected
        // when the screen opens.
        int[] radios = {R.id.rbtab1, R.id.rbtab2, R.id.rbtab3};
        for (int i = 0; i < radios.length; i++) {
            tabs.findViewById(radios[i]).performClick();
            assertEquals(i + 1, tabs.getTabHost().getCurrentTab());
        }
        // 高速路况 from the home, then 路况简图 on open, 路况地图, 高速快览 and 高速快拍 per tab
        TestUtil.waitFor("the logged clicks", () -> {
            List<String> log = Server.shared().logged(); // one copy: the server logs on its own threads
            // Looks only at entries after the starting length; containsAll ignores order and
            // duplicates.
            return log.subList(before, log.size()).containsAll(Arrays.asList("1001", "1009", "1010", "1011", "1004"));
        });
    }

    @Test
    public void sketchMapPageHandsItsPoisToTheAppThroughTheBridge() {
        TrafficTabActivity tabs = Robolectric.buildActivity(TrafficTabActivity.class).setup().get();
        // The sketch map screen is built from tab 0's intent, as the tab would start it.
        final SimpleMapWebViewActivity map = Robolectric.buildActivity(SimpleMapWebViewActivity.class, TestUtil.tabIntent(tabs, 0)).setup().get();
        WebView web = (WebView) map.findViewById(R.id.webview);
        // The page loaded is the one named by the sulutong.roadmap system property.
        assertEquals(System.getProperty("sulutong.roadmap"), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, map.findViewById(R.id.iv_menu).getVisibility());
        // The page's bridge is registered under the name uroadhtml; calling it directly stands in
        // for calls from the page.
        final SimpleMapWebViewActivity.JavascriptInterface bridge =
                (SimpleMapWebViewActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("uroadhtml");

        // The event card appears only after the event has been fetched, hence the wait.
        bridge.uroadplus_showPOI("event", "E1000001");
        TestUtil.waitFor("the event card", () -> map.findViewById(R.id.rl_eventdetail).getVisibility() == View.VISIBLE);
        View card = map.eventViews.get(0);
        assertEquals("事故", ((TextView) card.findViewById(R.id.tvstatus)).getText().toString());
        card.findViewById(R.id.tvDetail).performClick();
        // The card's detail link passes the event id on to TrafficDetailActivity.
        assertEquals("E1000001", TestUtil.next(map, TrafficDetailActivity.class).getIntent().getExtras().getString("eventid"));

        bridge.uroadplus_showPOI("cctv", "00111000010");
        TestUtil.waitFor("the camera dialog", () -> ShadowDialog.getLatestDialog() instanceof CCTVDialog);

        // A service area starts its screen at once, with no server wait.
        bridge.uroadplus_showPOI("servicearea", "S1");
        assertEquals("S1", TestUtil.next(map, ServiceareaActivity.class).getIntent().getExtras().getString("poiid"));
    }

    @Test
    public void provinceMapShowsLayersAndOpensTheirDetails() {
        HighWayTrafficActivity a = Robolectric.buildActivity(HighWayTrafficActivity.class).setup().get();
        // The native map view is the first child of the myMapView container; mapOf relies on that.
        final MapView map = mapOf(a);
        // The province map starts with the traffic layer on.
        assertTrue(map.getMap().isTrafficEnabled());
        // The control and event layers load on open; service areas are off until their toggle is
        // pressed, as the next line checks.
        TestUtil.waitFor("the control and event layers", () -> !markers(map, R.mipmap.ic_map_control_marker).isEmpty()
                && !markers(map, R.mipmap.ic_map_event_marker).isEmpty());
        assertTrue(markers(map, R.mipmap.ic_map_service_marker).isEmpty());

        // Tapping the first event marker opens that event's detail.
        tap(map, markers(map, R.mipmap.ic_map_event_marker).get(0));
        assertTrue(TestUtil.next(a, TrafficDetailActivity.class).getIntent().getExtras().getString("eventid").startsWith("E"));

        a.findViewById(R.id.tg_servicearea).performClick();
        // Turning the service layer on adds eight service-area markers.
        TestUtil.waitFor("the service areas", () -> markers(map, R.mipmap.ic_map_service_marker).size() == 8);
        // Picks the marker closest to latitude 32.03, longitude 119.25, measured in plain degrees.
        tap(map, nearest(markers(map, R.mipmap.ic_map_service_marker), 32.03, 119.25)); // 仙人山服务区
        PopupWindow card = shadowOf(app).getLatestPopupWindow();
        assertTrue(card.isShowing());
        String shown = TestUtil.texts(card.getContentView());
        // The card's text starts with the area's name and carries its distance and open state.
        assertTrue(shown, shown.startsWith("仙人山服务区 | ") && shown.contains("km   营业中"));
        card.getContentView().findViewById(R.id.tvGotoDeatail).performClick();
        assertEquals("S2", TestUtil.next(a, ServiceareaActivity.class).getIntent().getExtras().getString("poiid"));
        // The navigation button starts the route screen and sets the marker as the end point, so
        // its latitude is 32.03.
        card.getContentView().findViewById(R.id.ivNavihighwayNavi).performClick();
        assertEquals(MultiRouteResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(32.03, GlobalData.endPoi.getLatitude(), 1e-6);

        a.findViewById(R.id.tg_servicearea).performClick();
        // Turning the layer off hides its markers but keeps them on the map.
        assertFalse(markers(map, R.mipmap.ic_map_service_marker).get(0).isVisible());
    }

    @Test
    public void aLayerWhoseRequestFailedCanBeSwitchedAgain() {
        HighWayTrafficActivity a = Robolectric.buildActivity(HighWayTrafficActivity.class).setup().get();
        final MapView map = mapOf(a);
        TestUtil.waitFor("the start layers", () -> !markers(map, R.mipmap.ic_map_event_marker).isEmpty());
        // The current network is saved so it can be put back after the failed request.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        ToggleButton tolls = (ToggleButton) a.findViewById(R.id.tg_station);

        shadowOf(cm).setActiveNetworkInfo(null);
        tolls.performClick(); // on: the request fails at once
        // The network comes back before the next two clicks: the first turns the layer off, which
        // shows the toggle still follows clicks after the failure; the second asks again and gets
        // stations.
        shadowOf(cm).setActiveNetworkInfo(net);
        tolls.performClick();
        assertFalse("the toggle answers again", tolls.isChecked());
        tolls.performClick();
        TestUtil.waitFor("the toll stations", () -> !markers(map, R.mipmap.ic_map_station_marker).isEmpty());
    }

    @Test
    public void stationsEntryListsHighwaysOnOpenAndOpensTheTrunkView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_poi).performClick();
        HighWayListActivity list = TestUtil.next(main, HighWayListActivity.class);
        final ListView lv = (ListView) list.findViewById(R.id.lv_load_more);
        // The list fills on open, with no pull-to-refresh, and holds seven highways.
        TestUtil.waitFor("the highways, without a pull", () -> items(lv).getCount() == 7);
        click(lv, "沪蓉高速");
        HighWayWatchActivity watch = TestUtil.next(list, HighWayWatchActivity.class);
        assertEquals("1", watch.getIntent().getExtras().getString("roadoldid"));
        assertEquals("沪蓉高速", watch.getIntent().getExtras().getString("title"));
    }

    @Test
    public void aSearchThatFindsNothingSaysSoAndClearingTheBoxBringsBackAllHighways() {
        // Type_Road is the highway list mode that opens the trunk view, as the previous test
        // reached from the home.
        HighWayListActivity list = open(HighWayListActivity.class, "type", "Type_Road");
        final ListView lv = (ListView) list.findViewById(R.id.lv_load_more);
        TestUtil.waitFor("the highways", () -> items(lv).getCount() == 7);
        EditText box = (EditText) list.findViewById(R.id.et_search);

        box.setText("长深");
        // The search runs on the IME search action, not on typing; "长深" matches one highway.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestUtil.waitFor("the search result", () -> items(lv).getCount() == 1);
        box.setText("不存在的高速");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match gets the server's message as a toast.
        TestUtil.waitFor("the server's answer", () -> "没有找到相关高速".equals(TestUtil.toast()));
        box.setText("");
        // Clearing the box brings back all seven highways at once, with no server wait.
        assertEquals(7, items(lv).getCount());
    }

    @Test
    public void trafficModeShowsCountsAndOpensTheRoadsEvents() {
        TrafficTabActivity tabs = Robolectric.buildActivity(TrafficTabActivity.class).setup().get();
        // Tab 2's intent carries type Type_Traffic, which puts the list in traffic mode with event
        // counts.
        HighWayListActivity list = Robolectric.buildActivity(HighWayListActivity.class, TestUtil.tabIntent(tabs, 2)).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.lv_load_more);
        TestUtil.waitFor("the highways", () -> items(lv).getCount() == 7);
        // Row 0 is built from the adapter directly to read its counts.
        View g42 = items(lv).getView(0, null, lv);
        // G42: E1000001/2/5 accident or jam, E1000003 construction, E1000004 control
        assertEquals("3", ((TextView) g42.findViewById(R.id.tv_accident_count)).getText().toString());
        assertEquals("1", ((TextView) g42.findViewById(R.id.tv_construction_count)).getText().toString());
        assertEquals("1", ((TextView) g42.findViewById(R.id.tv_control_count)).getText().toString());

        click(lv, "沪蓉高速");
        EventListActivity events = TestUtil.next(list, EventListActivity.class);
        final ListView ev = (ListView) events.findViewById(R.id.lv_load_more);
        // The list fills on open, with no pull, and holds the road's five events.
        TestUtil.waitFor("the road's events, without a pull", () -> items(ev).getCount() == 5);
        ev.performItemClick(null, 0, 0);
        assertTrue(TestUtil.next(events, TrafficDetailActivity.class).getIntent().getExtras().getString("eventid").startsWith("E10000"));
    }

    @Test
    public void eventListPagesUpToTheLastPageAndAPullStartsAgain() {
        // Road 6 has 12 events in the server's data.
        EventListActivity events = open(EventListActivity.class, "roadoldid", "6", "title", "沈海高速");
        final LoadMoreListView lv = (LoadMoreListView) events.findViewById(R.id.lv_load_more);
        // Pages hold 10 events, so page 2 adds the last 2 and the list grows to 12.
        TestUtil.waitFor("page 1", () -> items(lv).getCount() == 10);
        scrollToEnd(lv);
        TestUtil.waitFor("page 2, the last", () -> items(lv).getCount() == 12);
        scrollToEnd(lv);
        // A hidden progress bar after another scroll to the end shows no further page was asked
        // for.
        assertEquals("no page 3 is asked for", View.GONE, lv.findViewById(R.id.load_more_progressBar).getVisibility());
        assertEquals(12, items(lv).getCount());

        ((PtrFrameLayout) events.findViewById(R.id.mprl_ptr_framelayout)).autoRefresh(true); // as a released pull: the list moves below the header
        // A refresh replaces the list with page 1, so the count drops back from 12 to 10.
        TestUtil.waitFor("page 1 again", () -> items(lv).getCount() == 10);
    }

    @Test
    public void eventDetailShowsTheEventOnTheMapReadsItAloudAndGoesBackToTheTabs() {
        final TrafficDetailActivity d = open(TrafficDetailActivity.class, "eventid", "E1000001");
        // The event's text fills in once the detail answer arrives.
        TestUtil.waitFor("the event", () -> ((TextView) d.findViewById(R.id.tvContent)).length() > 0);
        assertEquals("G42沪蓉高速——南京方向", ((TextView) d.findViewById(R.id.tvRoadName)).getText().toString());
        assertEquals("常州-常州枢纽", ((TextView) d.findViewById(R.id.tvStation)).getText().toString());
        assertEquals("交通事故", ((TextView) d.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.myMapView).getVisibility());
        MapView map = mapOf(d);
        Marker m = markers(map, R.mipmap.ic_map_event_marker).get(0);
        // The camera is zoomed to 18 and centred on the event's marker.
        assertEquals(18f, map.getMap().getCameraPosition().zoom, 0.01);
        assertEquals(m.getPosition().latitude, map.getMap().getCameraPosition().target.latitude, 1e-6);

        d.findViewById(R.id.ll_broadcast).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow does not run the init callback by itself, so success is reported by hand
        // before speech is checked.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(shadowOf(tts).getLastSpokenText().contains("两车追尾"));

        Robolectric.buildActivity(MainMenuTabActivity.class).setup(); // the tab screen is open beneath
        // Going back from the detail starts MainMenuTabActivity.
        d.onBackPressed();
        TestUtil.next(d, MainMenuTabActivity.class);
    }

    @Test
    public void anEventWithoutAPositionKeepsTheMapHidden() {
        final TrafficDetailActivity d = open(TrafficDetailActivity.class, "eventid", "E1000005");
        // The map is hidden both before the answer arrives and after it, and holds no markers.
        assertEquals(View.GONE, d.findViewById(R.id.myMapView).getVisibility());
        TestUtil.waitFor("the event", () -> ((TextView) d.findViewById(R.id.tvContent)).length() > 0);
        assertEquals(View.GONE, d.findViewById(R.id.myMapView).getVisibility());
        assertTrue(mapOf(d).getMap().getMapScreenMarkers().isEmpty());
    }

    @Test
    public void cameraListShowsSnapshotsAndRefreshKeepsThePickedRoad() {
        final CCTVListActivity c = Robolectric.buildActivity(CCTVListActivity.class).setup().get();
        final TextView road = (TextView) c.findViewById(R.id.tv_roadname);
        // The list opens on its first camera road.
        TestUtil.waitFor("the first camera road", () -> "G42沪蓉高速".equals(road.getText().toString()));
        ListView lv = (ListView) c.findViewById(R.id.lv_load_more);
        View row = items(lv).getView(0, null, lv);
        // Each row holds one child view per camera snapshot in ll_cctv.
        ViewGroup shots = (ViewGroup) row.findViewById(R.id.ll_cctv);
        String title = ((TextView) shots.getChildAt(0).findViewById(R.id.tv_cctv_title)).getText().toString();
        shots.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping a snapshot opens the camera dialog titled as that snapshot.
        assertTrue(dialog instanceof CCTVDialog && dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        c.findViewById(R.id.iv_select).performClick();
        ListView picker = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // The picker lists plain road names, while the screen shows the name with its code, such
        // as G2京沪高速.
        assertEquals("京沪高速", picker.getAdapter().getItem(1));
        picker.performItemClick(null, 1, 1);
        TestUtil.waitFor("the picked road", () -> "G2京沪高速".equals(road.getText().toString()));

        final PtrFrameLayout ptr = (PtrFrameLayout) c.findViewById(R.id.mprl_ptr_framelayout);
        ptr.autoRefresh(false);
        // The header text going back to 下拉刷新 is taken as the end of the refresh; the picked road
        // must survive it.
        TestUtil.waitFor("the refresh", () -> "下拉刷新".equals(((TextView) ptr.getChildAt(0)).getText().toString()));
        assertEquals("G2京沪高速", road.getText().toString());
    }

    @Test
    public void trunkViewShowsEachDirectionsBadgesAndOpensThem() {
        HighWayWatchActivity w = open(HighWayWatchActivity.class, "title", "沪蓉高速", "roadoldid", "1");
        final ListView lv = (ListView) w.findViewById(R.id.lv_road_watch);
        // The adapter is set only once the stations answer arrives, so the null check comes first.
        TestUtil.waitFor("the stations", () -> lv.getAdapter() != null && items(lv).getCount() == 12);
        // tv_backwards holds the 南京方向 heading.
        assertEquals("南京方向", ((TextView) w.findViewById(R.id.tv_backwards)).getText().toString());

        // 南京东枢纽: the left half (南京方向) holds its jam, the right half (上海方向, from 马群) the control
        View row = row(lv, "南京东枢纽");
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_car_accident).getVisibility());
        // The left badge opens the jam event E1000002, and the right badge opens the control event
        // E1000004.
        row.findViewById(R.id.tv_car_accident).performClick();
        assertEquals("E1000002", TestUtil.next(w, TrafficDetailActivity.class).getIntent().getExtras().getString("eventid"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_car_accident_right).getVisibility());
        row.findViewById(R.id.tv_car_accident_right).performClick();
        assertEquals("E1000004", TestUtil.next(w, TrafficDetailActivity.class).getIntent().getExtras().getString("eventid"));
        // 常州: its accident shows on its own row though the next station has none
        assertEquals(View.VISIBLE, row(lv, "常州").findViewById(R.id.tv_car_accident).getVisibility());

        // A service area's left entry opens its screen with poiid S1.
        row(lv, "阳澄湖服务区").findViewById(R.id.llgas_station_left).performClick();
        assertEquals("S1", TestUtil.next(w, ServiceareaActivity.class).getIntent().getExtras().getString("poiid"));
        // Tapping a hub's station name opens the trunk view of the connected road, id 2.
        row(lv, "无锡枢纽").findViewById(R.id.tv_left_station_name).performClick();
        assertEquals("2", TestUtil.next(w, HighWayWatchActivity.class).getIntent().getExtras().getString("roadoldid"));
        // The camera button opens the dialog only after the station's cameras are fetched.
        row(lv, "丹阳").findViewById(R.id.tv_monitor).performClick();
        TestUtil.waitFor("the station's cameras", () -> ShadowDialog.getLatestDialog() instanceof CCTVDialog);
    }

    @Test
    public void nearbyServiceAreaOnTheHomeShowsBothDirections() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewGroup flipper = (ViewGroup) main.findViewById(R.id.flipper);
        TestUtil.waitFor("the nearby items", () -> flipper.getChildCount() > 0);
        View item = null;
        // The loop stops at the first item whose name ends in 服务区.
        for (int i = 0; i < flipper.getChildCount() && item == null; i++) {
            if (((TextView) flipper.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().endsWith("服务区")) item = flipper.getChildAt(i);
        }
        assertNotNull("a service area nearby", item);
        item.findViewById(R.id.ll_content).performClick();
        final ServiceareaActivity sa = TestUtil.next(main, ServiceareaActivity.class);
        final TextView name = (TextView) sa.findViewById(R.id.tv_name);
        TestUtil.waitFor("the service area", () -> name.length() > 0);
        MapView map = mapOf(sa);
        // The service area screen shows two markers, one per direction, and only the first is
        // visible at the start.
        List<Marker> sides = markers(map, R.mipmap.ic_map_service_marker);
        assertEquals(2, sides.size());
        assertTrue(sides.get(0).isVisible() && !sides.get(1).isVisible());
        String up = ((TextView) sa.findViewById(R.id.rb_direction1)).getText().toString();
        String down = ((TextView) sa.findViewById(R.id.rb_direction2)).getText().toString();
        assertTrue(up + " / " + down, up.endsWith("方向") && down.endsWith("方向") && !up.equals(down));

        // Picking the second direction swaps which marker is visible.
        sa.findViewById(R.id.rb_direction2).performClick();
        assertTrue(!sides.get(0).isVisible() && sides.get(1).isVisible());
    }

    // ---- helpers ----

    private <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(app, screen);
        // Extras come as key and value pairs, so an odd count throws on the missing value.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static MapView mapOf(Activity a) {
        return (MapView) ((ViewGroup) a.findViewById(R.id.myMapView)).getChildAt(0);
    }

    private static List<Marker> markers(MapView map, int icon) {
        List<Marker> out = new ArrayList<>();
        // Markers without an icon are skipped; the rest are kept when their icon's resource id
        // matches.
        for (Marker m : map.getMap().getMapScreenMarkers()) if (m.getIcon() != null && m.getIcon().getResId() == icon) out.add(m);
        return out;
    }

    private static Marker nearest(List<Marker> markers, double lat, double lng) {
        Marker best = null;
        for (Marker m : markers) {
            // Distance is measured in plain degrees; the strict comparison keeps the first of
            // equal distances, and an empty list gives null.
            if (best == null || Math.hypot(m.getPosition().latitude - lat, m.getPosition().longitude - lng)
                    < Math.hypot(best.getPosition().latitude - lat, best.getPosition().longitude - lng)) best = m;
        }
        return best;
    }

    /** A finger tap on the marker, with the map zoomed in on it. */
    private static void tap(MapView map, Marker m) {
        // Centring the camera on the marker at zoom 18 puts it in the middle of the view, where
        // the tap lands.
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(m.getPosition(), 18));
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at the same point make up a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The list's own adapter, without header and footer rows. */
    private static ListAdapter items(ListView lv) {
        ListAdapter a = lv.getAdapter();
        // Lists with header or footer rows wrap their adapter, so the wrapped adapter is used to
        // count and build data rows only.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static void click(ListView lv, String text) {
        for (int i = 0; i < items(lv).getCount(); i++) {
            if (TestUtil.texts(items(lv).getView(i, null, lv)).contains(text)) {
                // The list position counts header rows and the id does not: with one header, data
                // row 2 is clicked at position 3 with id 2.
                lv.performItemClick(null, i + lv.getHeaderViewsCount(), i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The trunk view's row of the station (its 南京方向 half). */
    private static View row(ListView lv, String station) {
        for (int i = 0; i < items(lv).getCount(); i++) {
            // Matches the station by its name field in the row's data object.
            if (station.equals(((MotorwaywatchMDL) items(lv).getItem(i)).name)) return items(lv).getView(i, null, lv);
        }
        throw new AssertionError("no station " + station);
    }

    /** Scrolls to the last row and lets the scroll come to rest, as a fling to the end does. */
    private static void scrollToEnd(LoadMoreListView lv) {
        lv.setSelection(items(lv).getCount() - 1);
        // Advancing the clock 50 ms lets the selection settle before the scroll is reported as
        // ended.
        later(50);
        // Reporting the idle scroll state is what makes the list ask for its next page.
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A condition that is always true runs the main looper once and returns.
        TestUtil.waitFor("the scroll", () -> true);
    }

    private static void later(long ms) {
        // idleFor moves the looper's clock forward and runs the tasks that come due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
