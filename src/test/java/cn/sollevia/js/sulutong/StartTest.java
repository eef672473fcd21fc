/*
 * Tests the start of the app against the replacement server. They cover the consent dialog and its
 * links, declining the consent, skipping the dialog once consent is stored, the first-install
 * guide, the welcome ad with its skip, the tab screen with its customer-service and info tabs, and
 * the home's data with the saved-account login. setUp clears the logged-in user and grants
 * location before each test. accepted and saveLogin write the shared preferences that decide which
 * path a screen takes, so they must run before the screen is built. Server answers are awaited
 * with TestUtil.waitFor, and started screens are followed with TestUtil.next.
 */
package cn.sollevia.js.sulutong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.widget.ADShowDialog;
import cn.sollevia.js.sulutong.widget.ProtocolDialog;

import com.belrero.lib.util.encrypt.SecurityUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/** Consent gate, splash and home, against the replacement server. */
@RunWith(AppTestRunner.class)
public class StartTest {
    /**
     * The application of the current test, set again in setUp for each test.
     */
    private Application app;

    /**
     * CurrApplication.userMDL is static and so outlives a test; clearing it keeps one test's login
     * from showing up in the next.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CurrApplication.userMDL = null;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Marks the consent as already given so CheckDeviceActivity shows no dialog; firstInstall
     * decides whether SplashActivity shows its guide. commit writes the values at once, so they
     * are in place before the screen is built.
     */
    private void accepted(boolean firstInstall) {
        app.getSharedPreferences(GlobalData.File_Common_Name, Context.MODE_PRIVATE).edit()
                .putBoolean(GlobalData.FirstProtocol, false).putBoolean(GlobalData.FirstInstall, firstInstall).commit();
        CurrApplication.getInstance().initSDK(); // as CurrApplication.onCreate does once consent is stored
    }

    @Test
    public void firstRunConsentLinksReachTheServerAndAcceptingStoresItAndOpensSplash() throws Exception {
        // With nothing stored in preferences, the check screen shows the consent dialog on setup.
        CheckDeviceActivity check = Robolectric.buildActivity(CheckDeviceActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolDialog);
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.content);
        ProtocolDialog.MyUrlSnap[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ProtocolDialog.MyUrlSnap.class);
        links[1].onClick(content); // 《隐私声明》 opens in the browser, from the server
        // getNextStartedActivity hands back the browser intent the link click started; its data is
        // the page address.
        String page = shadowOf(check).getNextStartedActivity().getDataString();
        // The port is not fixed, so any digits are accepted after the local address.
        assertTrue(page, page.matches("http://127\\.0\\.0\\.1:\\d+/JiangSuWebServer/html/privacystatement\\.html"));
        // Opens a real HTTP connection to the address, which proves the server serves the page and
        // not just that the link points at it.
        assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());

        dialog.findViewById(R.id.confirm).performClick();

        // The stored default is true, so false here means confirming wrote the consent.
        assertFalse(app.getSharedPreferences(GlobalData.File_Common_Name, Context.MODE_PRIVATE)
                .getBoolean(GlobalData.FirstProtocol, true));
        assertFalse(dialog.isShowing());
        // deviceMDL being set is how the test sees that confirming ran initSDK.
        assertNotNull("initSDK ran", CurrApplication.deviceMDL);
        TestUtil.next(check, SplashActivity.class);
    }

    @Test
    public void decliningConsentLeavesTheApp() {
        // With no consent stored, the dialog is the latest one shown after setup.
        CheckDeviceActivity check = Robolectric.buildActivity(CheckDeviceActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Declining finishes the screen and starts no other one.
        assertTrue(check.isFinishing());
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void acceptedConsentGoesStraightToSplash() {
        accepted(false);
        CheckDeviceActivity check = Robolectric.buildActivity(CheckDeviceActivity.class).setup().get();
        // No dialog was shown, because the stored consent makes the check screen skip straight
        // ahead.
        assertNull(ShadowDialog.getLatestDialog());
        TestUtil.next(check, SplashActivity.class);
    }

    @Test
    public void firstInstallGuideEndsOnTheHome() {
        accepted(true);
        // With firstInstall true, the guide layout is shown on setup.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rlGuide).getVisibility());
        // Jumping to page 2, the third page, is what makes the ivGo button appear.
        splash.mViewPager.setCurrentItem(2);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ivGo).getVisibility());
        splash.findViewById(R.id.ivGo).performClick();
        TestUtil.next(splash, MainMenuTabActivity.class);
    }

    @Test
    public void welcomeAdCountsDownAndSkipOpensTheHome() {
        accepted(false);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The skip control becomes visible only once the welcome answer has arrived.
        TestUtil.waitFor("the welcome ad", () -> splash.llFinish.getVisibility() == View.VISIBLE);
        // sys/getWelcome: the enabled welcome item of the server's data
        assertEquals("3s", splash.tvTime.getText().toString());
        // target holds the link the ad opens; the next steps check that a tap follows it.
        assertEquals("uroadplus://NEWSLIST/3005", splash.target);

        // Tapping the ad starts NoticeActivity with the number taken from the target link as its
        // type.
        splash.ivSplash.performClick();
        final NoticeActivity notice = TestUtil.next(splash, NoticeActivity.class);
        assertEquals("3005", notice.getIntent().getExtras().getString("type"));
        // Waiting for the notice list here keeps its late server answer out of the next test.
        TestUtil.waitFor("its list (no answer is left to reach a later test)", () -> notice.mylist.size() > 0);

        // The skip control goes on to the tab screen even after the ad has opened a page.
        splash.llFinish.performClick();
        TestUtil.next(splash, MainMenuTabActivity.class);
    }

    @Test
    public void theTabScreenHoldsTheHomeAndTheCustomerServiceAndInfoTabsLoadTheirData() {
        // The tab screen is built directly, with no launcher steps before it.
        MainMenuTabActivity tabs = Robolectric.buildActivity(MainMenuTabActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), TestUtil.tabIntent(tabs, 0).getComponent().getClassName());
        // Clicking rbtab2 selects tab index 2.
        tabs.findViewById(R.id.rbtab2).performClick();
        assertEquals(2, tabs.getTabHost().getCurrentTab());

        final CustomerServiceMainActivity cs = Robolectric.buildActivity(CustomerServiceMainActivity.class,
                TestUtil.tabIntent(tabs, 1)).setup().get();
        final ListView questions = cs.findViewById(R.id.lv_guess_you_want);
        // The question list gets its adapter only once the server answers, so the null check comes
        // first.
        TestUtil.waitFor("dkf/getQuestion", () -> questions.getAdapter() != null && questions.getAdapter().getCount() > 0);

        final InfoActivity info = Robolectric.buildActivity(InfoActivity.class, TestUtil.tabIntent(tabs, 2)).setup().get();
        final RecyclerView rv = info.findViewById(R.id.recycler_view);
        TestUtil.waitFor("news/getFunction", () -> rv.getAdapter().getItemCount() > 0);
        assertEquals(5, rv.getAdapter().getItemCount()); // the 3000 functions
        // Row 0 is made and bound through the adapter directly, so its click handler can be used
        // without a layout pass.
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.ll_content).performClick(); // 公告信息
        final NoticeActivity notice = TestUtil.next(info, NoticeActivity.class);
        // The first function row opens the notice list with type 3001.
        assertEquals("3001", notice.getIntent().getExtras().getString("type"));
        TestUtil.waitFor("its list (no answer is left to reach a later test)", () -> notice.mylist.size() > 0);
    }

    @Test
    public void homeShowsNearbyItemsAndTheAdAndLogsInTheSavedAccount() throws Exception {
        accepted(false);
        saveLogin("13800000001", "Test1234");
        // The saved account from saveLogin is logged in automatically as the home starts.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewGroup flipper = (ViewGroup) main.findViewById(R.id.flipper);
        // The wait needs all four answers: nearby items in the flipper, the ad dialog, another
        // dialog shown besides the ad, and a logged-in user. shown matches exact classes, so an
        // ADShowDialog never counts as a plain Dialog.
        TestUtil.waitFor("home/around, home/getAD, sys/getConfig and the auto-login", () -> flipper.getChildCount() > 0
                && shown(ADShowDialog.class) != null && shown(Dialog.class) != shown(ADShowDialog.class)
                && CurrApplication.userMDL != null);
        // The logged-in user is the account that was saved.
        assertEquals("13800000001", CurrApplication.userMDL.phone);
        assertTrue(TestUtil.texts(flipper).contains("南京市"));
        // the server's android config is newer than this build: the update prompt
        Dialog update = shown(Dialog.class);
        assertTrue(TestUtil.texts(update.getWindow().getDecorView()).contains("发现新版本"));
        // The update button starts a VIEW intent, which the next line reads.
        update.findViewById(R.id.btn_update).performClick();
        assertEquals(android.content.Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        // the charge-policy entry opens the portal's page, which the setting points at the server
        main.findViewById(R.id.tv_charge_policy).performClick();
        WebViewActivity policy = TestUtil.next(main, WebViewActivity.class);
        // The page address must begin with the sulutong.portal system property.
        assertTrue(policy.getIntent().getExtras().getString("url").startsWith(System.getProperty("sulutong.portal")));
    }

    /** The last shown dialog of exactly that class. */
    private static Dialog shown(Class<? extends Dialog> cls) {
        // Keeps overwriting found, so the last match in shown order wins; subclasses do not match;
        // the result is null when none matches.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getClass() == cls) {
                found = d;
            }
        }
        return found;
    }

    @Test
    public void aWrongSavedPasswordShowsTheServersMessage() throws Exception {
        accepted(false);
        saveLogin("13800000001", "Wrong0000");
        // The auto-login starts on setup; only its answer needs waiting for.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The server's refusal reaches the user as a toast whose text contains 密码, and no user is
        // set.
        TestUtil.waitFor("the login answer", () -> TestUtil.toast() != null && TestUtil.toast().contains("密码"));
        assertNull(CurrApplication.userMDL);
    }

    /**
     * Stores the account in the login preferences that the home's auto-login reads. The password
     * goes through SecurityUtil's SHA-1 and MD5 encoders first, so the stored value is never the
     * plain password.
     */
    private void saveLogin(String phone, String password) throws Exception {
        app.getSharedPreferences(GlobalData.File_Login_Name, Context.MODE_PRIVATE).edit()
                .putString(GlobalData.Login_Name, phone)
                .putString(GlobalData.Login_Password, SecurityUtil.EncoderByMd5(SecurityUtil.EncoderBySHA1(password)))
                .commit();
    }
}
