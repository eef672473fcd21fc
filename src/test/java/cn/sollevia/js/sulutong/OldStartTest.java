/*
 * Walks the older start flow, home screen, base-data sync, version check and settings screens
 * through Robolectric, checking screen changes, stored parameters, database rows and dialogs
 * against what the server answers. Each test builds an activity, clicks its views, and follows the
 * screen it started with TestUtil.next. TestUtil.waitFor polls until background work has landed.
 * State is shared through the SuluTongApplication taken in setUp: its string parameters and its
 * ORMLite helper carry values from one screen to the next, so some tests seed them before building
 * a screen. The shown helper finds the visible copy of an id that repeats across the guide pages.
 */
package cn.sollevia.js.sulutong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.bean.database.CityTable;
import cn.sollevia.js.sulutong.bean.database.CountyTable;
import cn.sollevia.js.sulutong.bean.database.EmergencyHelpTable;
import cn.sollevia.js.sulutong.bean.database.StCardTable;
import cn.sollevia.js.sulutong.bean.database.TollStationTable;
import cn.sollevia.js.sulutong.bean.response.City;
import cn.sollevia.js.sulutong.bean.response.County;

import com.j256.ormlite.dao.Dao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.net.HttpURLConnection;
import java.net.URL;

/** O1 old start chain, O2 old home (base-data sync, version check), O3 old settings, against the replacement server. */
@RunWith(AppTestRunner.class)
public class OldStartTest {
    /**
     * Cast to SuluTongApplication so the tests can read and write its string parameters and reach
     * its database helper through getDataHelpe.
     */
    private SuluTongApplication app;

    @Before
    public void setUp() {
        // Taken again before every test, so each test uses the application Robolectric set up for
        // that test.
        app = (SuluTongApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void termsGuideAndSplashLeadToTheOldHome() {
        ResponsibilityStamentActivity terms = Robolectric.buildActivity(ResponsibilityStamentActivity.class).setup().get();
        terms.findViewById(R.id.responsibility_agree_button).performClick();
        // Agreeing stores "agree" under responsibility_agree, and the last step of this test
        // depends on it: a second terms screen skips the guide.
        assertEquals("agree", app.getStringParamter("responsibility_agree"));
        // TestUtil.next follows the screen that terms started, so the guide must be the next
        // activity that terms launched.
        UserGuidFirstPageActivity guide = TestUtil.next(terms, UserGuidFirstPageActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guid_viewpager);
        // Seven guide pages, so index 6 below is the last page, the one that holds the start
        // button.
        assertEquals(7, pager.getAdapter().getCount());
        pager.setCurrentItem(6);
        // shown returns null when no visible view has this id, and the click would then fail with
        // a NullPointerException rather than a clear assertion.
        shown(pager, R.id.firstpage_mashangtiyan).performClick();

        final FirstTimerPageActivity splash = TestUtil.next(guide, FirstTimerPageActivity.class);
        // The splash must still be open right after it is built, because it closes itself only
        // after its delay.
        assertFalse(splash.isFinishing());
        TestUtil.waitFor("the 3 s splash", splash::isFinishing);
        TestUtil.next(splash, FirstPageActivity.class);
        // rest/sutongcard/bcresource turns the wait image on; it is downloaded and the next splash shows it
        TestUtil.waitFor("the wait image", () -> "1".equals(app.getStringParamter("WaitDownloadsucess")));
        // The downloaded image also leaves getIsWaitOpen at 1, which the next splash reads to
        // decide what to show.
        assertEquals(1, app.getIsWaitOpen());
        // A splash built after the download must draw the stored image, which shows up as a
        // BitmapDrawable background rather than a resource colour or shape.
        FirstTimerPageActivity again = Robolectric.buildActivity(FirstTimerPageActivity.class).setup().get();
        assertTrue(again.findViewById(R.id.firstpagelayout2).getBackground() instanceof BitmapDrawable);

        // once agreed, the terms screen goes straight to the splash
        terms = Robolectric.buildActivity(ResponsibilityStamentActivity.class).setup().get();
        // With "agree" already stored, the terms screen forwards straight to the splash and skips
        // the guide.
        TestUtil.next(terms, FirstTimerPageActivity.class);
    }

    @Test
    public void oldHomeShowsLatestEventsAndWeatherAndItsTilesOpenTheirScreens() {
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // With the phone-state permission denied, the home screen must still load, because this
        // start flow never requests it.
        phone.setReadPhoneStatePermission(false); // the old start never asks for it
        final FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        final View banner = home.findViewById(R.id.firstpage_eventshow_layout);
        TestUtil.waitFor("the latest events", () -> banner.getVisibility() == View.VISIBLE);
        // The counter text must parse as an integer; a non-number fails the test with
        // NumberFormatException.
        assertTrue(Integer.parseInt(((TextView) home.findViewById(R.id.firstpage_eventnum)).getText().toString()) > 1);
        assertTrue(TestUtil.texts(banner).contains("江阴大桥")); // the newest notice comes first
        final WebView weather = (WebView) home.findViewById(R.id.firstpage_weathershow_web);
        TestUtil.waitFor("the weather strip", () -> shadowOf(weather).getLastLoadedUrl() != null);
        assertTrue(shadowOf(weather).getLastLoadedUrl().endsWith("/sulutong/firstpageweather?citynum=58238")); // 南京市
        // No alert dialog at all means the installed version matched the server's, so no update
        // was offered.
        assertNull("same version: no update prompt", ShadowAlertDialog.getLatestAlertDialog());

        // tiles and screens are paired by index: clicking tiles[i] must start screens[i], so both
        // arrays must keep the same length and order.
        int[] tiles = {R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4, R.id.menu5, R.id.menu6, R.id.menusetting,
                R.id.firstpage_eventshow_layout};
        Class<?>[] screens = {MyNearActivity.class, MyGaoSuChaKanActivity.class, RoadConditionMapSearchActivity.class,
                MyGaoSuFuWuRoadGrid.class, EmergencyHelpActivity.class, WeatherWebActivity.class, SettingsActivity.class,
                LatestEventInfoActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.menu_call).performClick();
        // The call tile starts an intent whose data is a tel: URI with the service number.
        assertEquals("tel:02555501000", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void oldHomeWeatherStripAtADistrictShowsItsCitysWeather() throws Exception {
        // The location is given as a latitude,longitude pair, and the test expects the home screen
        // to use it when it picks the weather city.
        System.setProperty("sulutong.location", "33.515,119.153"); // 淮安区
        try {
            final FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
            final WebView weather = (WebView) home.findViewById(R.id.firstpage_weathershow_web);
            TestUtil.waitFor("the weather strip", () -> shadowOf(weather).getLastLoadedUrl() != null);
            String url = shadowOf(weather).getLastLoadedUrl();
            // The URL is passed as the assertion message so a failure shows the city number that
            // was loaded instead.
            assertTrue(url, url.endsWith("citynum=71179"));
            // Fetching the loaded URL checks that the server's page for that number names the
            // city, not only that the number was sent.
            String page = TestUtil.fetch(url);
            assertTrue(page, page.contains("淮安市天气"));
        } finally {
            // Cleared in finally so that a failed assertion does not leave the location set for
            // later tests.
            System.clearProperty("sulutong.location");
        }
    }

    @Test
    public void baseDataSyncReplacesAnOlderVersionInTheTables() throws Exception {
        // Seeds one card row and one toll-station row with id OLD, plus old version strings marked
        // as loaded, so the sync must treat both data sets as outdated and replace them.
        Dao<StCardTable, String> cards = app.getDataHelpe().getStCardInfoTableDao();
        Dao<TollStationTable, String> tolls = app.getDataHelpe().getTollStationTableDao();
        StCardTable oldCard = new StCardTable();
        oldCard.setId("OLD");
        cards.create(oldCard);
        TollStationTable oldToll = new TollStationTable();
        oldToll.setTollStationId("OLD");
        tolls.create(oldToll);
        app.setStringParamter("sutCardDataVersion", "20200101");
        app.setStringParamter("sutongCardDataloadSucess", "sucess");
        app.setStringParamter("tollstationDataVersion", "20200101");
        app.setStringParamter("tollstationDataloadSucess", "sucess");

        // Building the home screen starts the sync; the built activity itself is not needed.
        Robolectric.buildActivity(FirstPageActivity.class).setup();
        // rest/dataversion/queryall: card data 20240301, toll stations 20240315
        TestUtil.waitFor("the base data", () -> "20240301".equals(app.getStringParamter("sutCardDataVersion"))
                && "20240315".equals(app.getStringParamter("tollstationDataVersion")));
        assertEquals("sucess", app.getStringParamter("tollstationDataloadSucess"));
        // The OLD rows are gone, so the sync clears each table rather than merging the new rows
        // into it.
        assertNull(cards.queryForId("OLD"));
        assertNull(tolls.queryForId("OLD"));
        assertEquals("南京自营客服中心", cards.queryForId("C01").getName());
        // Exactly 8 card rows: the server's list with nothing left over from the seeded data.
        assertEquals(8, cards.countOf());

        // every city, county and station of rest/sulutong/getAlltollStation is in its table
        int counties = 0, stations = 0;
        // Each city in the application's city list must have a city-table row under its id with
        // the same name.
        for (City city : app.getCityInfos()) {
            assertEquals(city.getCityName(), app.getDataHelpe().getCityTableDao().queryForId(city.getCityId()).getCityName());
            for (County county : city.getCountyList()) {
                counties++;
                stations += county.getStationList().size();
                // Only the first station of each county is looked up; get(0) throws if a county
                // comes back with no stations.
                TollStationTable first = tolls.queryForId(county.getStationList().get(0).getTollStationId());
                assertEquals(county.getCountyName(), first.getTollStationCountyName());
            }
        }
        Dao<CityTable, String> cityDao = app.getDataHelpe().getCityTableDao();
        Dao<CountyTable, String> countyDao = app.getDataHelpe().getCountyTableDao();
        // Matching row counts prove the tables hold nothing beyond what the server listed. For
        // example, 3 counties with 4 stations each must give 12 toll-station rows.
        assertEquals(app.getCityInfos().size(), cityDao.countOf());
        assertEquals(counties, countyDao.countOf());
        assertEquals(stations, tolls.countOf());
        assertTrue(stations > 10);
    }

    @Test
    public void anOlderInstallIsOfferedTheLatestVersionsDownload() throws Exception {
        // Lowering versionName in the shadow package info makes the server's version newer, which
        // is what brings up the prompt.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        TestUtil.waitFor("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有新的版本，是否更新下载？", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button posted, so the version-check screen has
        // started before TestUtil.next looks for it.
        shadowOf(Looper.getMainLooper()).idle();

        final SettingVersionCheckActivity check = TestUtil.next(home, SettingVersionCheckActivity.class);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        TestUtil.waitFor("the download", () -> shadowOf(check).peekNextStartedActivity() != null);
        assertTrue(TestUtil.texts(check.getWindow().getDecorView()).contains("当前版本：v0.9 | 最新版本：v1.0"));
        Intent download = shadowOf(check).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        HttpURLConnection page = (HttpURLConnection) new URL(download.getDataString()).openConnection();
        // A 200 from the download URL shows the link the screen opened really serves a file.
        assertEquals(200, page.getResponseCode());
    }

    @Test
    public void settingsOpenAboutFeedbackGuideRescuesAndVersionCheck() {
        FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        home.findViewById(R.id.menusetting).performClick();
        // Each settings entry below is clicked on the same settings screen, and TestUtil.next
        // takes the screen that click started.
        SettingsActivity settings = TestUtil.next(home, SettingsActivity.class);

        settings.findViewById(R.id.setting_about_view).performClick();
        AboutActivity about = TestUtil.next(settings, AboutActivity.class);
        assertTrue(TestUtil.texts(about.getWindow().getDecorView()).contains("e行高速  v1.0"));
        settings.findViewById(R.id.setting_userguid_view).performClick();
        UserGuidActivity guide = TestUtil.next(settings, UserGuidActivity.class);
        assertEquals(7, ((ViewPager) guide.findViewById(R.id.guid_viewpager)).getAdapter().getCount());
        settings.findViewById(R.id.setting_myemergency_view).performClick();
        TestUtil.next(settings, MyEmergencyListActivity.class);
        settings.findViewById(R.id.setting_versioncheck_view).performClick();
        final SettingVersionCheckActivity check = TestUtil.next(settings, SettingVersionCheckActivity.class);
        // The version text comes from the server, so the test polls until it shows the
        // already-latest wording.
        TestUtil.waitFor("the latest version", () -> TestUtil.texts(check.getWindow().getDecorView()).contains("最新版本：v1.0（已是最新版本）"));

        settings.findViewById(R.id.setting_feedback_view).performClick();
        final SettingFeedBackActivity feedback = TestUtil.next(settings, SettingFeedBackActivity.class);
        ((TextView) feedback.findViewById(R.id.advice_feedback_username_text)).setText("张三");
        ((TextView) feedback.findViewById(R.id.advice_feedback_telephone_text)).setText("1380000000");
        ((TextView) feedback.findViewById(R.id.advice_feedback_advice_text)).setText("服务区\n指示牌不清楚");
        // A 10-digit phone number is rejected with a toast before anything is sent; the 11-digit
        // number set next passes that check.
        feedback.findViewById(R.id.advice_feedback_content_publish_view).performClick();
        assertEquals("请输入正确的11为位电话号码", TestUtil.toast());
        ((TextView) feedback.findViewById(R.id.advice_feedback_telephone_text)).setText("13800000001");
        feedback.findViewById(R.id.advice_feedback_content_publish_view).performClick();
        TestUtil.waitFor("the thanks", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("意见反馈成功"));
        // The negative button of the thanks dialog closes it, and idling the looper lets the
        // feedback screen finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aRescueTheServerDoesNotKnowShowsItsErrorAndTheFifthMenuItemOpensSettings() throws Exception {
        // A locally stored rescue record with an id the server does not know, created now so that
        // it shows up in the list.
        EmergencyHelpTable lost = new EmergencyHelpTable();
        lost.setEmergencyHelpId("A-LOST");
        lost.setCreateTime(System.currentTimeMillis());
        app.getDataHelpe().getDao(EmergencyHelpTable.class).create(lost);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_myemergency_view).performClick();
        MyEmergencyListActivity list = TestUtil.next(settings, MyEmergencyListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.settings_my_emergency_list_view);
        // getView builds row 0 directly from the adapter, because in this test the list is not
        // laid out and has no child views to click.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.settings_my_emergency_item_view).performClick();

        EmergencyHelpInfoActivity info = TestUtil.next(list, EmergencyHelpInfoActivity.class);
        TestUtil.waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // rest/firstaid/queryAidInfo answers {"success":false,"error":"未找到该求助记录"}
        assertEquals("业务处理失败\n未找到该求助记录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((ViewGroup) info.findViewById(R.id.base_bottom_menu_bar)).getChildAt(4).performClick();
        TestUtil.next(info, SettingsActivity.class);
        assertTrue(info.isFinishing());
    }

    /** The shown view with this id (each guide page holds one). */
    private static View shown(View view, int id) {
        // Any view that is not VISIBLE cuts off its whole subtree, so a match inside a hidden page
        // is never returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // Children are searched depth-first in index order, and the first visible match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
