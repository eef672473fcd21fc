/*
 * Drives the older service screens end to end under Robolectric: the highway-services grid leads
 * to a card-outlet list that is filtered through a wheel picker, the rescue form validates and
 * uploads reports with attachments that later appear under the user's rescues, and the card top-up
 * flow runs from login through connection, amount, bank and result screens. Each test builds its
 * first screen directly or from the home screen, then follows started intents with TestUtil.next
 * and feeds results back through Robolectric shadows, so no real camera, recorder or payment is
 * involved. Outlet lists, rescue details and report uploads go through the stub Server, whose last
 * received report the rescue tests parse as JSON. The answering helpers only work after the screen
 * under test has started the request they answer.
 */
package cn.sollevia.js.sulutong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.view.ImageShowActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvovia.android.view.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.Server;

import java.io.File;
import java.nio.file.Files;

/** O12 highway services and card outlets, O13 rescue reports, O15 card top-up, O16 placeholders. */
@RunWith(AppTestRunner.class)
public class OldServiceTest {
    /**
     * Robolectric's application for the current test, fetched again in setUp before every test; it
     * is cast to SuluTongApplication to reach the data helper and stored parameters.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Counts rows in the card-outlet table through the application's DAO; the tests use it to
     * prove that outlets were stored locally, whether by the home screen or after a server fetch.
     */
    private long outlets() throws Exception {
        return ((SuluTongApplication) app).getDataHelpe().getStCardInfoTableDao().countOf();
    }

    /** Picks city and type on the filter wheels and hands the answer back as Android would (the picker is a pop: the list is only paused). */
    private void filter(ActivityController<MyGSFWSuTCardDetailActivity> list, int city, int type) {
        MyGSFWSuTCardDetailActivity detail = list.get();
        // The right top-bar button opens the picker for a result; the request is only peeked, so
        // TestUtil.next can still take the same started intent and build the pop.
        detail.findViewById(R.id.top_bar_right_button).performClick();
        Intent asked = shadowOf(detail).peekNextStartedActivityForResult().intent;
        SuTCardSelectPopActivity pop = TestUtil.next(detail, SuTCardSelectPopActivity.class);
        ((WheelView) pop.findViewById(R.id.sutongka_city)).setCurrentItem(city);
        ((WheelView) pop.findViewById(R.id.sutongka_type)).setCurrentItem(type);
        // Confirming sets the pop's result code and intent, which are read back from its shadow
        // when the result is delivered.
        pop.findViewById(R.id.sutongka__btn_confirm).performClick();
        // The result is delivered between pause and resume, following the lifecycle order; the
        // controller keeps the same activity instance, so a ListView the caller already holds
        // stays valid across calls.
        list.pause();
        shadowOf(detail).receiveResult(asked, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
        list.resume();
    }

    /**
     * A ListView creates child rows only after measure and layout; a 480 by 4000 layout is tall
     * enough for every row in these tests, so TestUtil.texts sees them all and getChildAt(0) is
     * the first row.
     */
    private static String rows(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return TestUtil.texts(list);
    }

    @Test
    public void highwayServicesListCardOutletsTheHomeKeptAndFilterThem() throws Exception {
        FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        // The home screen stores the outlets in the background, so the test polls until the table
        // holds eight rows before opening the list that reads them.
        TestUtil.waitFor("the home keeps the outlets", () -> outlets() == 8);
        home.findViewById(R.id.menu4).performClick();
        MyGaoSuFuWuRoadGrid grid = TestUtil.next(home, MyGaoSuFuWuRoadGrid.class);
        assertEquals(39, ((GridView) grid.findViewById(R.id.mygaosufuwu_kdaolu_roadgrid)).getAdapter().getCount());
        // Tapping the card menu item reveals the card panel; its call button starts the outlet
        // list, whose intent is taken and built with a controller so filter can pause and resume
        // it.
        grid.findViewById(R.id.mygaosufuwu_kdaolu_menu_sutongka).performClick();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.mygaosufuwu_sutongka_layout).getVisibility());
        grid.findViewById(R.id.mygaosufuwu_sutongka_call_btn).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        ActivityController<MyGSFWSuTCardDetailActivity> list = Robolectric.buildActivity(MyGSFWSuTCardDetailActivity.class, intent).setup();
        ListView view = (ListView) list.get().findViewById(R.id.sutongkalist);
        // Before any filter the list shows all eight stored outlets.
        assertEquals(8, view.getAdapter().getCount());

        // Worked case: all cities with the fourth type leaves two rows; then the second city with
        // all types also leaves two, and both expected outlet names appear in them.
        filter(list, 0, 3); // 全部 / 苏通卡客服中心
        assertEquals(2, view.getAdapter().getCount());
        filter(list, 1, 0); // 南京 / 全部
        assertEquals(2, view.getAdapter().getCount());
        String shown = rows(view);
        assertTrue(shown, shown.contains("南京自营客服中心") && shown.contains("新街口苏通卡便利网点"));

        // Tapping item_1 in the first row opens the info pop for that outlet, whose text must hold
        // the address label with the city and the outlet's phone number.
        view.getChildAt(0).findViewById(R.id.item_1).performClick();
        SutongkaInfoPopActivity info = TestUtil.next(list.get(), SutongkaInfoPopActivity.class);
        assertTrue(shown(info), shown(info).contains("网点地址(南京)") && shown(info).contains("025-5550181"));
    }

    @Test
    public void withNoKeptOutletsTheListAsksTheServerShowsAndKeepsThem() throws Exception {
        // Building the grid directly skips the home screen, so the outlet table stays empty and
        // the list has to fetch from the server.
        MyGaoSuFuWuRoadGrid grid = Robolectric.buildActivity(MyGaoSuFuWuRoadGrid.class).setup().get();
        grid.findViewById(R.id.mygaosufuwu_sutongka_call_btn).performClick();
        MyGSFWSuTCardDetailActivity detail = TestUtil.next(grid, MyGSFWSuTCardDetailActivity.class);
        ListView view = (ListView) detail.findViewById(R.id.sutongkalist);
        // The fetch is asynchronous, so the test polls the adapter until eight rows arrive; the
        // table count afterwards shows the fetched outlets were also stored.
        TestUtil.waitFor("querySutongCardInfo", () -> view.getAdapter().getCount() == 8);
        assertTrue(rows(view).contains("无锡自助充值网点"));
        assertEquals(8, outlets());
    }

    /**
     * Sets the field's text with setText rather than key events; the amount test below uses real
     * key events instead.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Collects the text of the activity's own window; dialogs live in their own windows, so their
     * messages are read through dialogMessage.
     */
    private static String shown(Activity activity) {
        return TestUtil.texts(activity.getWindow().getDecorView());
    }

    /** Answers the screen's last startActivityForResult as the camera, gallery or recorder would. */
    private static void answer(Activity activity, int resultCode, Intent data) {
        // getNextStartedActivityForResult removes the pending request, so each call answers
        // exactly one startActivityForResult and the next call needs a new request.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, resultCode, data);
    }

    private static void submitted(Activity help, String what) {
        // The upload is asynchronous; the wait ends only when the latest dialog's message contains
        // 衷心感谢, so an earlier validation dialog cannot end it.
        help.findViewById(R.id.emergency_help_content_publish_view).performClick();
        TestUtil.waitFor(what, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("衷心感谢"));
    }

    private EmergencyHelpActivity rescueFromTheHome() {
        FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        // Reaches the rescue form through the home screen's menu5 button rather than building it
        // directly.
        home.findViewById(R.id.menu5).performClick();
        return TestUtil.next(home, EmergencyHelpActivity.class);
    }

    /** Taps an attachment tile and picks an item of its chooser (0 camera / recorder, 1 gallery / local video). */
    private static void choose(Activity help, int tile, int item) {
        help.findViewById(tile).performClick();
        // The tile opens an AlertDialog list; clicking an item through the shadow starts the
        // chosen camera, recorder or picker request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** A picture or video the user has on the phone: a MediaStore row whose DATA file holds the bytes. */
    private static Intent media(Activity activity, Uri collection, String name, byte[] bytes) throws Exception {
        // Inserts a MediaStore row holding only a display name, reads back its DATA column to
        // learn the file path, creates the parent directories and writes the bytes there, so code
        // that opens the DATA path finds a real file; the returned intent carries only the row's
        // Uri.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        Uri uri = activity.getContentResolver().insert(collection, values);
        try (Cursor c = activity.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes);
        }
        return new Intent().setData(uri);
    }

    private static String dialogMessage() {
        // Message of the most recent AlertDialog; String.valueOf turns a null message into the
        // text null instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void anEmptyReportOrAShortPhoneIsRefusedAndTheServersRefusalIsShown() {
        EmergencyHelpActivity help = Robolectric.buildActivity(EmergencyHelpActivity.class).setup().get();
        // With every field empty, the form refuses the report locally.
        help.findViewById(R.id.emergency_help_content_publish_view).performClick();
        assertEquals("上报信息不能为空", dialogMessage());
        // A seven-digit phone fails the eleven-digit check.
        type(help, R.id.emergency_help_telephone_text, "1380000");
        help.findViewById(R.id.emergency_help_content_publish_view).performClick();
        assertEquals("请输入11位电话号码", dialogMessage());
        // a name and number alone pass the form, but the server wants a description or an attachment
        type(help, R.id.emergency_help_telephone_text, "+8613800000002");
        type(help, R.id.emergency_help_username_text, "王师傅");
        help.findViewById(R.id.emergency_help_content_publish_view).performClick();
        // This refusal comes back from the server asynchronously, so the test polls until the
        // dialog shows the empty-report message again; the dialog before it showed the phone
        // message, so the poll cannot pass early.
        TestUtil.waitFor("the server's refusal", () -> dialogMessage().equals("上报信息不能为空"));
    }

    @Test
    public void rescueReportUploadsFormPhotoVoiceAndVideo() throws Exception {
        // Giving the device a line number lets the form fill in the phone field, which the
        // uploaded report must then carry.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000002");
        EmergencyHelpActivity help = rescueFromTheHome();
        type(help, R.id.emergency_help_enviroment_description_text, "两车追尾，无人受伤");

        // The voice button toggles recording: the first tap starts it and the second finishes it.
        help.findViewById(R.id.audio_recod_select_view).performClick();
        assertTrue(shown(help).contains("正在录音"));
        help.findViewById(R.id.audio_recod_select_view).performClick();
        assertTrue(shown(help).contains("完成录音"));

        choose(help, R.id.picture_select_item_view, 0); // 拍照
        // Answering OK with no data intent is enough for the photo tile to show that a picture is
        // attached.
        answer(help, Activity.RESULT_OK, null);
        assertTrue(shown(help).contains("已有图片"));

        choose(help, R.id.emergency_help_video_record_view, 0); // 录像
        // The recorder is built from the peeked request intent, leaving the request pending so
        // answer can consume it after recording.
        VideoRecord recorder = Robolectric.buildActivity(VideoRecord.class, shadowOf(help).peekNextStartedActivityForResult().intent).setup().get();
        // Emitting a surface change gives the recorder a 320 by 240 surface before recording
        // starts.
        shadowOf((SurfaceView) recorder.findViewById(R.id.surfaceview)).getFakeSurfaceHolder().emitSurfaceChanged(0, 320, 240);
        recorder.findViewById(R.id.start).performClick();
        assertEquals("正在录像", ((TextView) recorder.findViewById(R.id.start)).getText().toString());
        recorder.findViewById(R.id.stop).performClick();
        answer(help, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        assertTrue(shown(help).contains("已有录像"));
        // the recorders write no files here, so a local video stands for the recording
        choose(help, R.id.emergency_help_video_record_view, 1); // 选择本地视频
        // The chosen local video is named trip.3gp, which is why the report's videoName must end
        // in .3gp.
        answer(help, Activity.RESULT_OK, media(help, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "trip.3gp", "3gp".getBytes()));

        // a photo retake the user cancels keeps both the photo and the video
        help.findViewById(R.id.picture_select_item_view).performClick();
        // With a photo already attached, tapping the tile first shows a confirm dialog whose
        // negative button confirms; idling the main looper runs that click so the chooser exists
        // before item 0 is picked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
        answer(help, Activity.RESULT_CANCELED, null);

        submitted(help, "the report's upload");
        JSONObject report = JSON.parseObject(Server.shared().lastReport());
        assertEquals("13800000002", report.getString("phone"));
        assertEquals("两车追尾，无人受伤", report.getString("aidContent"));
        // imgName ending in .jpg and videoName ending in .3gp show that the cancelled retake
        // cleared neither attachment.
        assertTrue(report.toJSONString(), report.getString("imgName").endsWith(".jpg") && report.getString("videoName").endsWith(".3gp"));
    }

    @Test
    public void aRescueReportWithAnEmptyPhoneIsStoredAndShownUnderMyRescues() throws Exception {
        EmergencyHelpActivity help = rescueFromTheHome(); // the device knows no number of its own
        // No line number was set for the device, so the phone field starts empty.
        assertEquals("", ((EditText) help.findViewById(R.id.emergency_help_telephone_text)).getText().toString());
        type(help, R.id.emergency_help_username_text, "王师傅");
        type(help, R.id.emergency_help_local_description_text, "沪蓉高速K120南京方向");
        choose(help, R.id.picture_select_item_view, 0);
        answer(help, Activity.RESULT_OK, null);
        submitted(help, "the report's upload");
        JSONObject report = JSON.parseObject(Server.shared().lastReport());
        // The form accepts a report without a phone, and the upload sends the phone as an empty
        // string.
        assertEquals("", report.getString("phone"));

        // A freshly built settings screen reaches the stored report; its row shows the firstAidID
        // the server returned for the upload.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_myemergency_view).performClick();
        MyEmergencyListActivity mine = TestUtil.next(settings, MyEmergencyListActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.settings_my_emergency_list_view);
        assertTrue(rows(list).contains("编号:  " + report.getString("firstAidID")));
        list.getChildAt(0).findViewById(R.id.settings_my_emergency_item_view).performClick();
        EmergencyHelpInfoActivity info = TestUtil.next(mine, EmergencyHelpInfoActivity.class);
        // Details come from the server asynchronously, so the test polls until the report's name
        // appears before checking location and status text.
        TestUtil.waitFor("queryAidInfo", () -> shown(info).contains("王师傅"));
        assertTrue(shown(info), shown(info).contains("沪蓉高速K120南京方向") && shown(info).contains("已受理，救援人员正在赶往现场"));
        // The photo URL is built from BASE_REQUEST_URL and the report's imgName; polling the image
        // loader's cache proves the photo was fetched before it is tapped to open
        // ImageShowActivity.
        String image = SuluTongApplication.BASE_REQUEST_URL + "/downloadLocalimg?imgName=" + report.getString("imgName");
        TestUtil.waitFor("the report's photo", () -> SuluTongApplication.imageLoader.caches.containsKey(image));
        info.findViewById(R.id.emergency_help_select_picture_show_image).performClick();
        TestUtil.next(info, ImageShowActivity.class);
    }

    @Test
    public void cardTopUpFromTheOldLoginPaysNothingAndShowsTheNewBalance() throws Exception {
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        type(login, R.id.user_login_user_name_text_edit, "zhang");
        type(login, R.id.user_login_password_text_edit, "secret");
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.user_login_password_text_edit)); // typed there last
        login.findViewById(R.id.user_login_login_button).performClick();
        // Logging in stores the user name as an application parameter before the connect screen
        // starts.
        assertEquals("zhang", ((SuluTongApplication) app).getStringParamter("USER_NAME"));
        QuanCunActivity connect = TestUtil.next(login, QuanCunActivity.class);

        connect.findViewById(R.id.connectBtn).performClick();
        // After the second tap the test waits for the first started screen, then sleeps 300 ms so
        // a second connection would have time to start another screen; the assertNull after taking
        // one proves only one started.
        connect.findViewById(R.id.connectBtn).performClick(); // a double tap connects once
        TestUtil.waitFor("the 2 s connection", () -> shadowOf(connect).peekNextStartedActivity() != null);
        Thread.sleep(300);
        QuancunSuCardinfoDisplay card = TestUtil.next(connect, QuancunSuCardinfoDisplay.class);
        assertNull(shadowOf(connect).getNextStartedActivity());

        card.findViewById(R.id.chongzhiBtn).performClick();
        QuancunPay pay = TestUtil.next(card, QuancunPay.class);
        // Tapping 200 and then 100 leaves the last choice in the field, written with two decimals.
        pay.findViewById(R.id.money200).performClick();
        pay.findViewById(R.id.money100).performClick();
        assertEquals("100.00", ((EditText) pay.findViewById(R.id.moneyinputtext)).getText().toString());
        pay.findViewById(R.id.quancun_pay_yinlianzhifu).performClick();
        QuancunBank bank = TestUtil.next(pay, QuancunBank.class);
        bank.findViewById(R.id.quancun_pay_xiayibu).performClick();
        QuancunSuCardpayResult confirm = TestUtil.next(bank, QuancunSuCardpayResult.class);
        assertTrue(shown(confirm).contains("您将向苏通卡充值100.00元"));
        confirm.findViewById(R.id.quancun_xiayibu).performClick();
        QuancunSuCardResult result = TestUtil.next(confirm, QuancunSuCardResult.class);
        // The result screen shows the new balance in one-decimal form, unlike the two-decimal
        // amount on the pay and confirm screens.
        assertTrue(shown(result).contains("199.0元"));
        result.findViewById(R.id.quancun_resultchongzhiwancheng).performClick();
        // The completion button finishes the result screen.
        assertTrue(result.isFinishing());
    }

    @Test
    public void aBlankOrLettersOnlyAmountIsRefused() {
        QuancunPay pay = Robolectric.buildActivity(QuancunPay.class).setup().get();
        EditText amount = (EditText) pay.findViewById(R.id.moneyinputtext);
        // Real key events go through the field's input handling, so a letter key leaves the amount
        // empty.
        amount.requestFocus();
        amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        assertEquals("", amount.getText().toString());
        // Paying with a blank amount shows the prompt, starts no screen and leaves the pay screen
        // open.
        pay.findViewById(R.id.quancun_pay_yinlianzhifu).performClick();
        assertEquals("请输入或选择您的充值金额！", dialogMessage());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void cardAdjustmentAndRecords() {
        // The card screen is built directly, without login or connection.
        QuancunSuCardinfoDisplay card = Robolectric.buildActivity(QuancunSuCardinfoDisplay.class).setup().get();
        card.findViewById(R.id.tiaozhangBtn).performClick();
        QuancunTiaozhang adjust = TestUtil.next(card, QuancunTiaozhang.class);
        adjust.findViewById(R.id.quancun_tiaozhangxiayibu).performClick();
        TestUtil.next(adjust, QuancunSuCardTiaozhangResult.class);

        card.findViewById(R.id.chaxunBtn).performClick();
        QuancunChaxun query = TestUtil.next(card, QuancunChaxun.class);
        query.findViewById(R.id.consumeRecordBtn).performClick();
        QuancunConsumeRecord consumed = TestUtil.next(query, QuancunConsumeRecord.class);
        assertEquals(10, ((ListView) consumed.findViewById(R.id.quacun_consumerecordlist)).getAdapter().getCount());
        query.findViewById(R.id.payrecordBtn).performClick();
        // The records screen is built with a controller so its lifecycle can be cycled after the
        // adjustment.
        ActivityController<QuancunRecord> records = Robolectric.buildActivity(QuancunRecord.class, shadowOf(query).getNextStartedActivity()).setup();
        ListView list = (ListView) records.get().findViewById(R.id.quacun_recordlist);
        // Before the adjustment, the first record is a failed 300 top-up.
        assertTrue(rows(list).startsWith("金额： | 300元 | 交易失败"));
        // 调账 on a record: the adjustment opens and, back on the records, the failed top-up is settled
        list.getChildAt(0).findViewById(R.id.quancun_record_tiaozhangbtn).performClick();
        TestUtil.next(records.get(), QuancunTiaozhang.class);
        // Stopping, restarting and resuming the records screen matches coming back from the
        // adjustment screen; the same ListView is then measured again and its first record reads
        // as settled.
        records.pause().stop().restart().resume();
        assertTrue(rows(list).startsWith("金额： | 300元 | 交易成功"));
    }

    @Test
    public void placeholderScreensShowTheAutoModeTitleAndLeave() {
        WorkingNowActivity working = Robolectric.buildActivity(WorkingNowActivity.class).setup().get();
        // Both placeholder screens show the automatic-mode title; the first leaves through its
        // top-left button.
        assertTrue(shown(working).contains("自动模式"));
        working.findViewById(R.id.top_left_button).performClick();
        assertTrue(working.isFinishing());

        FirstpageWorkingNowActivity first = Robolectric.buildActivity(FirstpageWorkingNowActivity.class).setup().get();
        assertTrue(shown(first).contains("自动模式"));
        // onKeyDown is called directly with the back key, which shows the exit confirmation
        // instead of leaving at once.
        first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("您将退出应用", dialogMessage());
        // The negative button confirms; idling the main looper runs its click handler, after which
        // the screen is finishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());
    }
}
