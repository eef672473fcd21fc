/*
 * Drives the old road-condition screens in Robolectric and checks what they show against the data
 * the server answers with. Each test opens a screen through the open helper, which builds the
 * activity to its resumed state. It then waits for the asynchronous server replies with
 * TestUtil.waitFor and taps views or calls the page's JavaScript bridge objects directly.
 * Robolectric does not run several things on its own: the WebView page callbacks, the
 * text-to-speech voice check and some main-looper work. The private helpers at the bottom do these
 * by hand, so a test must call them in the order the screen expects, for example the voice check
 * before any read-aloud tap.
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
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.SuluOnBaseMenuItemClickListener;
import cn.sollevia.js.sulutong.bean.database.RoadInfoTable;
import cn.sollevia.js.sulutong.bean.response.EmergencyEventBean;
import cn.sollevia.js.sulutong.view.CircleView;
import cn.sollevia.js.sulutong.view.ImageLoadShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Old road-condition screens O4–O8 and O14 against the replacement server's PubService part. */
@RunWith(AppTestRunner.class)
public class OldRoadTest {
    /**
     * The application cast to its own type, so tests can reach its database helper and its stored
     * location fields.
     */
    private SuluTongApplication app;

    @Before
    public void setUp() {
        app = (SuluTongApplication) RuntimeEnvironment.getApplication();
        // Static fields outlive a single test in the same JVM, so this one is reset before every
        // test and no screen from an earlier test stays referenced here.
        SuluOnBaseMenuItemClickListener.homeActivity = null;
    }

    // ---- O4 real-time road conditions ----

    @Test
    public void roadConditionShowsNearbyEventsAndTheRoadGridAndList() {
        // The fix goes through the LocationManager as a real GPS update; the URL asserted below
        // carries longitude 119.95 as gpsx and latitude 31.8 as gpsy.
        gps(31.8, 119.95); // Changzhou, on G42
        RoadConditionActivity road = open(RoadConditionActivity.class, new Intent()); // the old menu's 1st item
        WebView map = road.findViewById(R.id.gaosu_mapwebview);
        assertEquals(SuluTongApplication.BASE_REQUEST_URL + "/sulutong/showmap?gpsx=119.95&gpsy=31.8", shadowOf(map).getLastLoadedUrl());
        AbsListView near = road.findViewById(R.id.near_even_road_info_listview);
        // The list only fills after the nearby-events request answers, so the test waits for a
        // non-empty adapter before reading rows.
        TestUtil.waitFor("rest/director/queryNearEvents", () -> near.getAdapter().getCount() > 0);
        assertTrue(TestUtil.texts(near).startsWith("道路名称：G42沪蓉高速\r\n桩号:"));

        // Switching to the grid view triggers the all-roads request; the grid is checked for seven
        // roads, and the map layout must then be hidden.
        popupItem(road, R.id.gaosuinfo_menu_view_grid_show);
        AbsListView grid = road.findViewById(R.id.gaosu_gridview);
        TestUtil.waitFor("rest/sulutong/getAllWayEventInfo", () -> grid.getAdapter().getCount() == 7);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, road.findViewById(R.id.near_event_map_web_layout).getVisibility());

        // The list view is a third layout in the same screen, reached through the same popup menu;
        // its seven groups come from the same road data as the grid.
        popupItem(road, R.id.gaosuinfo_menu_view_list_show);
        ExpandableListView list = road.findViewById(R.id.gaosu_listview);
        TestUtil.waitFor("the road list", () -> list.getExpandableListAdapter().getGroupCount() == 7);
        // TestUtil.texts joins the visible texts with " | ", so the first group must hold the
        // road, its direction and four event-type and count pairs in this order.
        assertTrue(TestUtil.texts(list).startsWith("G42沪蓉高速 | 上海-南京 | 拥堵 | 1 | 事故 | 2 | 管制 | 1 | 施工 | 1"));
    }

    @Test
    public void cameraBridgeShowsThePicturesOnceAlsoAfterReturning() throws Exception {
        gps(31.8, 119.95);
        RoadConditionActivity road = open(RoadConditionActivity.class, new Intent());
        popupItem(road, R.id.gaosuinfo_menu_shikuang_btn);
        WebView live = road.findViewById(R.id.gaosu_shikuang_webview);
        String url = shadowOf(live).getLastLoadedUrl();
        assertEquals(SuluTongApplication.BASE_REQUEST_URL + "/jsp/hurong_road.jsp", url);
        // The flag pattern "\\d" matches the first single-digit call in the page, so call[0] is
        // that digit and call[1] is the quoted name passed to the bridge.
        String[] call = bridgeCall(url, "cameraAndroid", "\\d");
        ((RoadConditionActivity.MapJavaScript) shadowOf(live).getJavascriptInterface("cameraAndroid"))
                .onIconClick(Integer.parseInt(call[0]), call[1]);
        // The bridge call starts the camera screen through a task on the main looper, so the
        // looper is run before the started intent is read.
        idle();

        Intent intent = shadowOf(road).getNextStartedActivity();
        assertEquals(CameraShowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(call[1], intent.getStringExtra("parameter"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // else it shows 未发现SD卡 and loads nothing
        // The camera screen is built by hand from the captured intent, because Robolectric does
        // not start the next activity by itself.
        ActivityController<CameraShowActivity> c = Robolectric.buildActivity(CameraShowActivity.class, intent).setup();
        ViewGroup strip = c.get().findViewById(R.id.movieLayout);
        // One road on this page yields exactly one entry in the picture strip.
        assertEquals(1, strip.getChildCount());
        assertEquals("(G42)K196+400", ((TextView) strip.getChildAt(0).findViewById(R.id.movie_text)).getText().toString());
        ImageView thumb = strip.getChildAt(0).findViewById(R.id.movie_image);
        // A BitmapDrawable alone is not enough, since the placeholder is one too; the resource id
        // tells the downloaded picture apart from it.
        TestUtil.waitFor("downloadCameraImg", () -> thumb.getDrawable() instanceof BitmapDrawable
                && shadowOf(thumb.getDrawable()).getCreatedFromResId() != R.drawable.empty_photo); // not the placeholder

        c.pause().stop().restart().resume(); // back from another screen: onStart runs initData again
        // initData ran again on restart, so a count of 1 shows that the strip was not filled a
        // second time with a duplicate entry.
        assertEquals(1, strip.getChildCount());
    }

    // ---- O5 highway events ----

    @Test
    public void highwayGridOpensRoadEventsThatAreReadAloudAndTheSketch() {
        MyGaoSuChaKanActivity chakan = open(MyGaoSuChaKanActivity.class, new Intent()); // home tile menu2
        AbsListView grid = chakan.findViewById(R.id.mygaosuchakan_gridview);
        // getChildCount counts laid-out cells, not adapter items, so the wait also ensures that
        // grid.getChildAt(0) below exists.
        TestUtil.waitFor("the road grid", () -> grid.getChildCount() == 7);
        // The badge on the first road shows its event count, which matches the five events listed
        // after the click.
        assertEquals("5", ((CircleView) grid.getChildAt(0).findViewById(R.id.gaosuinfo_grid_item_notes_text)).getText());
        grid.getChildAt(0).findViewById(R.id.gaosugrid_ItemImage).performClick();
        // TestUtil.next gives back the EvenRoadInfoActivity that the tap started, and the road id
        // is passed to it as the "wayid" extra.
        EvenRoadInfoActivity events = TestUtil.next(chakan, EvenRoadInfoActivity.class);
        assertEquals("G42", events.getIntent().getStringExtra("wayid"));
        AbsListView list = events.findViewById(R.id.even_road_info_listview);
        TestUtil.waitFor("rest/sulutong/geEventByWayId", () -> list.getAdapter().getCount() == 6); // header + 5 events
        assertTrue(TestUtil.texts(list).contains("两车追尾，占用第二车道"));

        // The voice check must be answered before the play button works; the returned engine is
        // the one the screen then speaks through.
        TextToSpeech tts = voiceChecked(events, true);
        events.findViewById(R.id.even_road_info_audio_play_button_view).performClick();
        List<String> spoken = shadowOf(tts).getSpokenTextList();
        // The road name is spoken first, then one line per event: 1 + 5 = 6 utterances, matching
        // the header plus five rows of the list.
        assertEquals(6, spoken.size());
        assertEquals("G42沪蓉高速", spoken.get(0));
        assertTrue(spoken.get(1).startsWith("路况1:"));
        // While the screen is reading, the play button's label switches to its stop text.
        assertEquals("停止播报", ((TextView) events.findViewById(R.id.even_road_info_audio_play_text)).getText().toString());

        // The footer button opens the road's sketch page, whose URL carries the road id as roadid.
        events.findViewById(R.id.even_road_info_listview_footer_button_view).performClick();
        RoadInfoMapShowActivity sketch = TestUtil.next(events, RoadInfoMapShowActivity.class);
        assertEquals(SuluTongApplication.BASE_REQUEST_URL + "/sulutong/direction.do?roadid=G42",
                shadowOf((WebView) sketch.findViewById(R.id.road_map_show_web_view)).getLastLoadedUrl());
    }

    @Test
    public void sketchBridgeOpensTollStationServiceAreaAndPicture() throws Exception {
        RoadInfoMapShowActivity sketch = open(RoadInfoMapShowActivity.class, new Intent().putExtra("wayid", "G42"));
        WebView web = sketch.findViewById(R.id.road_map_show_web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // pageLoad also asserts that the spinner appears and goes away, so a screen that stops
        // showing it makes this test fail.
        pageLoad(web); // "请求处理中" while the page loads
        RoadInfoMapShowActivity.MapJavaScript bridge = (RoadInfoMapShowActivity.MapJavaScript) shadowOf(web).getJavascriptInterface("roadInfoMapAndroid");

        // Flag 1 in the page marks a toll-station icon; the quoted name from the same call is
        // passed back, as the page itself would pass it.
        bridge.onIconClick(1, bridgeCall(url, "roadInfoMapAndroid", "1")[1]);
        idle();
        TollStationInfoPopActivity station = TestUtil.next(sketch, TollStationInfoPopActivity.class);
        TextView spot = station.findViewById(R.id.toll_station_info_jingdian_text_view);
        // The station's fields fill only after the findstation reply, so the test waits for a
        // non-empty text before asserting the others.
        TestUtil.waitFor("rest/tollStationDisplay/findstation", () -> spot.getText().length() > 0);
        assertEquals("苏州市虎丘区", ((TextView) station.findViewById(R.id.toll_station_info_chenzheng_text_view)).getText().toString());
        station.findViewById(R.id.shoufeizhan_picture_btn).performClick();
        ImageLoadShowActivity picture = TestUtil.next(station, ImageLoadShowActivity.class);
        // The picture button passes the station's image file name as "parameter" to the image
        // viewer.
        assertEquals("ts_T101.jpg", picture.getIntent().getStringExtra("parameter"));
        ImageView image = picture.findViewById(R.id.image_show_view);
        TestUtil.waitFor("downloadLocalimg", () -> image.getDrawable() instanceof BitmapDrawable);

        // Flag 2 marks a service-area icon, so the same bridge now opens the service-area popup
        // instead of the toll-station one.
        bridge.onIconClick(2, bridgeCall(url, "roadInfoMapAndroid", "2")[1]);
        idle();
        TollServiceStationInfoPopActivity area = TestUtil.next(sketch, TollServiceStationInfoPopActivity.class);
        TextView right = area.findViewById(R.id.toll_station_info_right_road_forward);
        // The right-hand direction text is empty until the reply arrives; a "-" in it shows that
        // the direction pair has been filled.
        TestUtil.waitFor("rest/ServiceAreaDisplay/showsServiceArea", () -> right.getText().toString().contains("-"));
        assertEquals("上海-南京", ((TextView) area.findViewById(R.id.toll_station_info_left_road_forward)).getText().toString());
        assertEquals("南京-上海", right.getText().toString());
        assertEquals("阳澄湖大闸蟹\n苏式汤面", ((TextView) area.findViewById(R.id.toll_station_info_sheshi_text_view)).getText().toString());
        assertEquals("提供住宿", ((TextView) area.findViewById(R.id.toll_station_info_jiayouzhan_text_view)).getText().toString());
        assertEquals("中石油卡 ：支持", ((TextView) area.findViewById(R.id.toll_service_station_info_jiayouzhan_zhongshiyou_textview)).getText().toString());
    }

    @Test
    public void cameraListAndTheOlderGridAndListScreens() {
        MyGaoSuChaKanActivity chakan = open(MyGaoSuChaKanActivity.class, new Intent());
        chakan.findViewById(R.id.mygaosuchakan_menu_camera).performClick();
        MyCurrentCameraRoadContion cameras = TestUtil.next(chakan, MyCurrentCameraRoadContion.class);
        AbsListView roads = cameras.findViewById(R.id.my_current_camera_road_listview);
        // Each row joins the road id and its camera count; the rows keep the order of the server's
        // list.
        assertEquals("G2  摄像机 131 个 | G42  摄像机 108 个 | S86  摄像机 1 个", TestUtil.texts(roads));
        // Row index 1 is the second row, G42, so the camera screen gets "G42" as its parameter.
        shadowOf(roads).performItemClick(1);
        Intent show = shadowOf(cameras).getNextStartedActivity();
        assertEquals(CameraShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("G42", show.getStringExtra("parameter"));

        MyCurrentGridRoadCondition grid = open(MyCurrentGridRoadCondition.class, new Intent());
        AbsListView cells = grid.findViewById(R.id.myroadgrid_gridview);
        TestUtil.waitFor("the road grid", () -> cells.getChildCount() == 7);
        // The grid screen's list button leads to the older expandable-list screen, which holds the
        // same seven roads.
        grid.findViewById(R.id.myroadgrid_menu_list).performClick();
        MyCurrentListRoadCondition list = TestUtil.next(grid, MyCurrentListRoadCondition.class);
        ExpandableListView groups = list.findViewById(R.id.myroadlist_listview);
        TestUtil.waitFor("the road list", () -> groups.getExpandableListAdapter().getGroupCount() == 7);
        assertTrue(TestUtil.texts(groups).contains("G2京沪高速 | 淮安-无锡"));
    }

    @Test
    public void aRoadWithoutEventsOpensItsSketchAndHasNothingToRead() {
        MyGaoSuChaKanActivity chakan = open(MyGaoSuChaKanActivity.class, new Intent());
        AbsListView grid = chakan.findViewById(R.id.mygaosuchakan_gridview);
        TestUtil.waitFor("the road grid", () -> grid.getChildCount() == 7);
        // Index 6 is the seventh and last cell, S19, which has no events in the data.
        View s19 = grid.getChildAt(6);
        // A road with no events hides its badge instead of showing 0.
        assertEquals(View.GONE, s19.findViewById(R.id.gaosuinfo_grid_item_notes_text).getVisibility());
        s19.findViewById(R.id.gaosugrid_ItemImage).performClick();
        assertEquals("S19", TestUtil.next(chakan, RoadInfoMapShowActivity.class).getIntent().getStringExtra("wayid"));

        View actions = roadActions(chakan, 6);
        ViewGroup list = (ViewGroup) actions.getParent();
        // The group header is the view just above the action row; with no events it carries only
        // the road name and its direction, with no count pairs.
        assertEquals("S19通锡高速 | 南通-无锡", TestUtil.texts(list.getChildAt(list.indexOfChild(actions) - 1))); // no badges
        actions.findViewById(R.id.gaosuinfo_road_audio_play_view).performClick();
        // Reading aloud a road with no events only shows this dialog.
        assertEquals("没有路况信息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No activity is queued, so the dialog is the only reaction to the tap.
        assertNull(shadowOf(chakan).getNextStartedActivity()); // no event list to open
    }

    @Test
    public void aFavouriteRoadIsSavedOnce() throws Exception {
        MyGaoSuChaKanActivity chakan = open(MyGaoSuChaKanActivity.class, new Intent());
        // Index 0 is G42, the first road of the list.
        View actions = roadActions(chakan, 0);
        actions.findViewById(R.id.gaosuinfo_road_add_collect).performClick();
        assertEquals("添加收藏成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Adding a road to the favourites writes one row to the local road table, with the id, the
        // name and the start point taken from the list data.
        List<RoadInfoTable> saved = app.getDataHelpe().getRoadInfoTableDao().queryForAll();
        assertEquals(1, saved.size());
        assertEquals("G42", saved.get(0).getWayId());
        assertEquals("G42沪蓉高速", saved.get(0).getWayName());
        assertEquals("上海", saved.get(0).getRoadstart());

        // A second tap on the same road is refused with the duplicate message, and no row is
        // added.
        actions.findViewById(R.id.gaosuinfo_road_add_collect).performClick();
        assertEquals("您收藏的道路中已存在此道路", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The event screen is opened directly with the extras it reads, to check that its own
        // favourite button applies the same duplicate check.
        EvenRoadInfoActivity events = open(EvenRoadInfoActivity.class, new Intent()
                .putExtra("wayid", "G42").putExtra("wayname", "G42沪蓉高速").putExtra("eventtype", "0"));
        events.findViewById(R.id.even_road_info_listview_footer_button_view_shoucang).performClick();
        assertEquals("您收藏的道路中已存在此道路", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Both refused taps left the table at one row.
        assertEquals(1, app.getDataHelpe().getRoadInfoTableDao().countOf());
    }

    // ---- O6 latest events read aloud ----

    @Test
    public void latestEventsAreSortedIntoTabsAndReadAloud() {
        LatestEventInfoActivity latest = open(LatestEventInfoActivity.class, new Intent()); // home banner
        AbsListView list = latest.findViewById(R.id.latestevent_info_listview);
        // The first tab fills after the time-ordered event request answers.
        TestUtil.waitFor("rest/sulutong/queryAllEventByTime", () -> list.getAdapter().getCount() > 0);
        int control = list.getAdapter().getCount(); // the first tab: every type but accidents (2) and works (5)
        assertEquals(13, control);
        latest.findViewById(R.id.latestevent_jiaotongshigu).performClick();
        // The accident tab lists 9 of the events; the first tab's 13 excludes them and the works
        // events.
        assertEquals(9, list.getAdapter().getCount()); // accidents (type 2)
        // Running the looper lays out the new rows, so getChildAt(0) returns the first accident
        // row.
        idle();
        assertTrue(TestUtil.texts(list.getChildAt(0)).startsWith("道路：G42沪蓉高速"));
        latest.findViewById(R.id.latestevent_jiaotongyongdu).performClick();
        // A tab with no events gets one placeholder item instead of an empty list.
        assertEquals("暂无相关信息", ((EmergencyEventBean) list.getAdapter().getItem(0)).getSceneDesc());
        // After this tap the list read aloud holds control entries, as the spoken count below
        // shows.
        latest.findViewById(R.id.latestevent_teqinguanzhi).performClick();

        TextToSpeech tts = voiceChecked(latest, true);
        latest.findViewById(R.id.latestevent_info_audio_play_button_view).performClick();
        List<String> spoken = shadowOf(tts).getSpokenTextList();
        // One utterance per listed event, each numbered from 1.
        assertEquals(control, spoken.size());
        assertTrue(spoken.get(0).startsWith("路况信息1:道路："));
        // A second tap on the same button stops the engine and puts back the start label.
        latest.findViewById(R.id.latestevent_info_audio_play_button_view).performClick();
        assertTrue(shadowOf(tts).isStopped());
        assertEquals("开始播报", ((TextView) latest.findViewById(R.id.latestevent_info_audio_play_text)).getText().toString());

        latest.findViewById(R.id.latestevent_jiaotongyongdu).performClick(); // only the placeholder
        idle();
        list.getChildAt(0).findViewById(R.id.event_road_info_listview_item_view).performClick();
        // Tapping the placeholder row speaks nothing, so the count stays at control.
        assertEquals(control, shadowOf(tts).getSpokenTextList().size()); // nothing read for it
        latest.findViewById(R.id.latestevent_jiaotongshigu).performClick();
        idle();
        list.getChildAt(0).findViewById(R.id.event_road_info_listview_item_view).performClick(); // a row reads itself
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith("路况信息：道路：G42沪蓉高速"));
    }

    @Test
    public void withoutAChineseVoiceTheSpeechServiceInstallReportsItsFailure() {
        LatestEventInfoActivity latest = open(LatestEventInfoActivity.class, new Intent());
        AbsListView list = latest.findViewById(R.id.latestevent_info_listview);
        TestUtil.waitFor("the latest events", () -> list.getAdapter().getCount() > 0);
        // Without a Chinese voice registered, the engine's language check fails and the screen
        // shows its language prompt.
        voiceChecked(latest, false);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("语言不支持，请下载中文语音包,并设置默认语音引擎", shadowOf(prompt).getMessage().toString());
        // The positive button leads on to the install dialog; looper runs let each dialog appear
        // before it is read.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Dialog install = ShadowDialog.getLatestDialog();
        install.findViewById(R.id.ok).performClick();
        idle();
        // The speech service cannot be installed under Robolectric, so the failure toast is the
        // expected outcome.
        assertEquals("安装失败", TestUtil.toast());
        latest.findViewById(R.id.latestevent_info_audio_play_button_view).performClick();
        // Without a working engine the play button keeps its start label.
        assertEquals("开始播报", ((TextView) latest.findViewById(R.id.latestevent_info_audio_play_text)).getText().toString());
    }

    // ---- O7 nearby events ----

    @Test
    public void nearbyEventsAroundTheHomesLocation() {
        // The fix is written into the application's fields, not sent through the LocationManager
        // as gps does.
        located(31.8, 119.95); // as FirstPageActivity stores the location fix
        MyNearActivity near = open(MyNearActivity.class, new Intent()); // home tile menu1
        // The same coordinates give the same map URL as the real-time road screen.
        assertEquals(SuluTongApplication.BASE_REQUEST_URL + "/sulutong/showmap?gpsx=119.95&gpsy=31.8",
                shadowOf((WebView) near.findViewById(R.id.my_gaosu_map_webview)).getLastLoadedUrl());
        AbsListView list = near.findViewById(R.id.my_near_even_road_info_listview);
        TestUtil.waitFor("rest/director/queryNearEvents", () -> list.getAdapter().getCount() > 0);
        assertTrue(TestUtil.texts(list).startsWith("道路名称：G42沪蓉高速"));
        // This button collapses the event list and leaves the map in view.
        near.findViewById(R.id.mynear_xia_textview_btn).performClick();
        assertEquals(View.GONE, near.findViewById(R.id.my_near_event_listview_layout).getVisibility());

        located(34.9, 118.3); // far from every event
        MyNearActivity far = open(MyNearActivity.class, new Intent());
        AbsListView none = far.findViewById(R.id.my_near_even_road_info_listview);
        // Far from every event, the reply is a single placeholder row, so the adapter still
        // becomes non-empty.
        TestUtil.waitFor("the empty answer", () -> none.getAdapter().getCount() > 0);
        assertEquals("暂无相关信息", TestUtil.texts(none));
    }

    // ---- O8 area road network ----

    @Test
    public void areaRoadNetworkLoadsCityAndRoadPagesFromTheSideMenu() {
        AreaRoadNetworkActivity area = open(AreaRoadNetworkActivity.class, new Intent()); // from the route query's bottom menu
        View leftBar = area.findViewById(R.id.left_bar_button);
        AbsListView cities = area.findViewById(R.id.area_road_network_left_listview);
        // The side menu's city list holds 13 entries once the ways-and-types request answers.
        TestUtil.waitFor("rest/sulutong/getAllWayAndType", () -> cities.getAdapter().getCount() == 13);
        WebView page = area.findViewById(R.id.area_road_network_web_show);
        // Until a city is picked, the page shows the bundled local network page.
        assertEquals("file:///android_asset/www/luwang.html", shadowOf(page).getLastLoadedUrl());

        leftBar.performClick();
        // Opening the sliding menu runs through the main looper before its pane becomes visible.
        idle();
        View menu = area.findViewById(R.id.left_frame); // the sliding menu's left pane
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Picking a city closes the menu, puts the city name in the title and loads that city's
        // page by its id.
        cities.getChildAt(0).findViewById(R.id.area_road_network_left_menu_city_item_view).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals("南京市", ((TextView) area.findViewById(R.id.area_info_show)).getText().toString());
        assertEquals(SuluTongApplication.BASE_REQUEST_URL + "/sulutong/showcity.do?cityid=320100", shadowOf(page).getLastLoadedUrl());
        // The city page's load must show and hide the spinner too.
        pageLoad(page);

        leftBar.performClick(); // the side menu opens again with one tap
        idle();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // This view switches the menu to its highway list; the looper run lets it lay out before
        // row 0 is tapped.
        area.findViewById(R.id.area_road_network_left_hroad_view).performClick();
        idle();
        AbsListView hroads = area.findViewById(R.id.area_road_network_left_menu_hcity_listview);
        hroads.getChildAt(0).findViewById(R.id.area_road_network_left_menu_road_item_view).performClick();
        assertEquals("G42沪蓉高速", ((TextView) area.findViewById(R.id.area_info_show)).getText().toString());
        // A highway row loads the road's grid page by its id and puts the road name in the title.
        assertEquals(SuluTongApplication.BASE_REQUEST_URL + "/sulutong/showroadgrid.do?roadid=G42", shadowOf(page).getLastLoadedUrl());
    }

    // ---- O14 announcement page ----

    @Test
    public void announcementPageOpensFromTheHomeBanner() throws Exception {
        NewsInfoActivity news = open(NewsInfoActivity.class, new Intent().putExtra("messageid", "MSG-N001")); // as FirstPageEventShowListAdapter passes
        WebView web = news.findViewById(R.id.newsinfo_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(SuluTongApplication.BASE_REQUEST_URL + "/sulutong/messageShow?messageid=MSG-N001", url);
        // Fetching the URL from the server checks that the page exists and has a heading, which
        // Robolectric's WebView does not render.
        assertTrue(TestUtil.fetch(url).contains("<h1>"));
        pageLoad(web);
        // The client returns true for an outside link, so the WebView does not navigate to it
        // itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/"));
    }

    // ---- helpers ----

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass changes the passed intent, and setup runs the activity through create, start
        // and resume.
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    private static void idle() {
        // Runs every task already due on the main looper; posted work such as started activities,
        // dialogs and layout happens only then.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void gps(double lat, double lng) {
        // Without the permission and an enabled GPS provider, the screen would get no location
        // from the manager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The fix goes to the listeners registered with the manager, as a real GPS update would.
        shadowOf(lm).simulateLocation(l);
    }

    private void located(double lat, double lng) {
        // Only the application's stored values change; no listener is told of the fix.
        app.setGpsx(lat);
        app.setGpsy(lng);
    }

    /** Opens RoadConditionActivity's top-left menu and taps one of its items. */
    private void popupItem(RoadConditionActivity road, int id) {
        // The top-left button opens a PopupWindow, which Robolectric tracks on the application.
        road.findViewById(R.id.top_left_button).performClick();
        // The item is looked up in the newest popup's content view, so the popup must be the one
        // this button just opened.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** The list tab with one road opened: the row of its actions (收藏, 路况播报, 示意图). */
    private View roadActions(MyGaoSuChaKanActivity chakan, int road) {
        // The action rows only exist in the list tab, so the list is shown first.
        chakan.findViewById(R.id.gaosuchakan_menu_view_list_show).performClick();
        ExpandableListView list = chakan.findViewById(R.id.mygaosuchakan_listview);
        TestUtil.waitFor("the road list", () -> list.getExpandableListAdapter().getGroupCount() == 7);
        list.expandGroup(road);
        // Selecting the group scrolls it into view, so its child row is among the laid-out views.
        list.setSelectedGroup(road);
        // Expanding and scrolling take effect only after layout on the main looper.
        idle();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(road, 0));
        // getChildAt counts from the first visible row: with a flat position of 5 and first
        // visible 3, the action row is child 2.
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /** Drives the page callbacks Robolectric's WebView does not call: the spinner shows, then goes. */
    private void pageLoad(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // onPageStarted shows the spinner dialog, so it is the latest dialog at this point.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(spinner.isShowing());
    }

    /** Answers the screen's voice-data check and initialises the engine it then creates. */
    private TextToSpeech voiceChecked(Activity screen, boolean chinese) {
        // On start the screen asks for the voice-data check with startActivityForResult; that
        // request must be the next one queued.
        Intent check = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        if (chinese) {
            // Only with this call is Chinese reported as available, which decides whether the
            // screen accepts the engine or prompts for a download.
            ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        }
        // Answering the check with a pass is what makes the screen create its TextToSpeech.
        shadowOf(screen).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull(tts);
        // Robolectric does not report the engine as ready, so the init listener is called here
        // with SUCCESS.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    /** The arguments of the page's first bridge call with that flag: {flag, name}. */
    private static String[] bridgeCall(String url, String bridge, String flag) throws Exception {
        // Matches calls such as bridge.onIconClick(1,'abc') in the served page, giving {"1",
        // "abc"}; the bridge name goes into the pattern unescaped.
        Matcher m = Pattern.compile(bridge + "\\.onIconClick\\((" + flag + "),'([^']*)'\\)").matcher(TestUtil.fetch(url));
        // Fails with the bridge name and URL when the page has no such call.
        assertTrue(bridge + " call on " + url, m.find());
        return new String[]{m.group(1), m.group(2)};
    }
}
