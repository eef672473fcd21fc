/*
 * Drives the app's account screens end to end under Robolectric against the Server backend: login,
 * registration, password reset and change, linking a third-party login, the personal center,
 * account cancellation, feedback and the about screen. Tests click real views and use
 * TestUtil.waitFor for the asynchronous replies, reading SMS codes back from Server.shared().
 * CurrApplication.userMDL is the shared login state: setUp clears it, tests wait for it to become
 * non-null, and some tests clear it by hand. Most tests register a fresh phone through newUser so
 * they don't disturb each other, while DEMO is an account the server already knows.
 */
package cn.sollevia.js.sulutong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.model.UserMDL;

import com.belrero.lib.util.encrypt.SecurityUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.Server;

/** The account jobs against the replacement server: each test works on its own new user. */
@RunWith(AppTestRunner.class)
public class AccountTest {
    private static final String DEMO = "13800000001";
    /**
     * The seed is the clock modulo 10,000,000, so each run starts its phone numbers at a different
     * value below eight digits. newPhone and pickPhoto both draw from it.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.currentTimeMillis() % 10000000));
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The logged-in user is a static field that outlives each test, so it is cleared before
        // every test.
        CurrApplication.userMDL = null;
        // commit writes synchronously, so both flags are stored before initSDK runs on the next
        // line.
        app.getSharedPreferences(GlobalData.File_Common_Name, Context.MODE_PRIVATE).edit()
                .putBoolean(GlobalData.FirstProtocol, false).putBoolean(GlobalData.FirstInstall, false).commit();
        CurrApplication.getInstance().initSDK(); // as CurrApplication.onCreate does once consent is stored
        // Screens that check location or storage permissions then find them already granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // ---- log in ----

    @Test
    public void loginFromTheHomeWithPasswordAndSmsCode() throws Exception {
        // Starts from the home screen so the login screen is reached the way a user reaches it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_personal_center).performClick();
        LoginActivity login = TestUtil.next(main, LoginActivity.class);

        // Clicks the first link span in the terms text, then checks the title extra of the
        // activity that link starts.
        TextView terms = (TextView) login.findViewById(R.id.tv_provacy);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class)[0].onClick(terms);
        assertEquals("用户协议", shadowOf(login).getNextStartedActivity().getStringExtra("title"));

        ((CheckBox) login.findViewById(R.id.cb_provacy)).setChecked(true);
        login.findViewById(R.id.tv_wechat).performClick(); // the sign-in stand-in: WeChat is not installed
        // The third-party attempt must fail with its toast and leave nobody logged in.
        waitToast("授权登录失败");
        assertNull(CurrApplication.userMDL);

        // fillLogin asks the server for a real code and types it in.
        fillLogin(login, DEMO, "Test1234");
        login.findViewById(R.id.btnOK).performClick();
        // Login finishes asynchronously, so the test polls for the user instead of checking right
        // after the click.
        TestUtil.waitFor("the login", () -> CurrApplication.userMDL != null);
        assertEquals(DEMO, CurrApplication.userMDL.phone);
        assertTrue(login.isFinishing());
        SharedPreferences saved = savedLogin();
        assertEquals(DEMO, saved.getString(GlobalData.Login_Name, ""));
        // The saved password is the same MD5-of-SHA-1 form that hash builds, not the typed text.
        assertEquals(hash("Test1234"), saved.getString(GlobalData.Login_Password, ""));
    }

    @Test
    public void aWrongOrUsedSmsCodeIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = fillLogin(login, DEMO, "Test1234");
        // Picks a wrong code that cannot match the issued one: if the server happened to issue
        // 000000, 111111 is typed instead.
        type(login, R.id.et_vcode, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btnOK).performClick();
        waitToast("验证码错误或已过期");
        type(login, R.id.et_vcode, code);
        login.findViewById(R.id.btnOK).performClick();
        TestUtil.waitFor("the login", () -> CurrApplication.userMDL != null);

        // Clearing the user makes the final assertNull show that the reused code logged nobody in.
        CurrApplication.userMDL = null;
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.et_phone, DEMO);
        type(again, R.id.et_pwd, "Test1234");
        type(again, R.id.et_vcode, code); // codes are single-use
        ((CheckBox) again.findViewById(R.id.cb_provacy)).setChecked(true);
        again.findViewById(R.id.btnOK).performClick();
        waitToast("验证码错误或已过期");
        assertNull(CurrApplication.userMDL);
    }

    @Test
    public void anEmptyPhoneNumberIsAskedFor() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnSendCode).performClick();
        // No wait here, because an empty phone must be refused with a toast during the click
        // itself.
        assertEquals("请输入手机号", TestUtil.toast());
        login.findViewById(R.id.btnOK).performClick();
        assertEquals("请输入账号", TestUtil.toast());

        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.findViewById(R.id.btn_send_code).performClick();
        assertEquals("请输入手机号", TestUtil.toast());

        UserForgetPwdActivity forgot = Robolectric.buildActivity(UserForgetPwdActivity.class).setup().get();
        forgot.findViewById(R.id.btn_send_code).performClick();
        assertEquals("请输入手机号", TestUtil.toast());
        forgot.findViewById(R.id.btn_reset_password).performClick();
        assertEquals("请输入手机号", TestUtil.toast());
    }

    // ---- register, forgot password ----

    @Test
    public void registerFromLoginThenLogInWithTheNewAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnRegister).performClick();
        RegisterActivity reg = TestUtil.next(login, RegisterActivity.class);
        String phone = newPhone();
        fillPasswords(reg, "Abcd1234");
        type(reg, R.id.et_phone, phone);
        // The phone is typed before sendCode, because sendCode asks the server for the code issued
        // to that phone.
        type(reg, R.id.et_code, sendCode(reg, R.id.btn_send_code, phone));
        reg.findViewById(R.id.btn_regist).performClick();
        TestUtil.waitFor("the registration", reg::isFinishing);
        // The toast is read only after the screen finishes, once the reply has arrived.
        assertEquals("注册成功", TestUtil.toast());

        logIn(phone, "Abcd1234");
        assertEquals(phone, CurrApplication.userMDL.phone);
    }

    @Test
    public void registerRefusesATakenPhoneAndForgotPasswordAnUnknownOne() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, DEMO);
        reg.findViewById(R.id.btn_send_code).performClick();
        // DEMO is already registered, so requesting a code for it must be refused.
        waitToast("已注册");

        UserForgetPwdActivity forgot = Robolectric.buildActivity(UserForgetPwdActivity.class).setup().get();
        String unknown = newPhone();
        type(forgot, R.id.et_phone, unknown);
        forgot.findViewById(R.id.btn_send_code).performClick();
        waitToast("未注册");
        // The refusal must happen before any code is issued for the unknown phone.
        assertNull(Server.shared().lastCode(unknown));
    }

    @Test
    public void forgotPasswordResetsItWithAnSmsCode() {
        String phone = newUser("Abcd1234");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForget).performClick();
        UserForgetPwdActivity forgot = TestUtil.next(login, UserForgetPwdActivity.class);
        type(forgot, R.id.et_phone, phone);
        fillPasswords(forgot, "Wxyz5678");
        type(forgot, R.id.et_code, sendCode(forgot, R.id.btn_send_code, phone));
        forgot.findViewById(R.id.btn_reset_password).performClick();
        TestUtil.waitFor("the reset", forgot::isFinishing);
        assertEquals("修改成功", TestUtil.toast());

        // Logging in with the new password shows the server stored the reset.
        logIn(phone, "Wxyz5678");
        assertEquals(phone, CurrApplication.userMDL.phone);
    }

    @Test
    public void weakNewPasswordsAreRefused() {
        UserForgetPwdActivity forgot = Robolectric.buildActivity(UserForgetPwdActivity.class).setup().get();
        type(forgot, R.id.et_phone, DEMO);
        // The code is never sent, so each weak password must be refused before any server call.
        type(forgot, R.id.et_code, "123456");
        // Sets a non-null user before the change-password screen opens.
        CurrApplication.userMDL = new UserMDL();
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(change, R.id.etOldpwd, "Test1234");
        // Each sample either lacks something that the accepted Abcd1234 has (an upper-case letter,
        // a lower-case letter, a digit, or the eighth character) or adds a symbol.
        for (String weak : new String[]{"abcd1234", "ABCD1234", "Abcdefgh", "Abc1234", "Abcd123!"}) {
            fillPasswords(forgot, weak);
            forgot.findViewById(R.id.btn_reset_password).performClick();
            // The sample is passed as the assertion message, so a failure names the password that
            // got through.
            assertEquals(weak, "密码中必须包含大小写字母、数字组合且不少于8位", TestUtil.toast());
            type(change, R.id.etPWD, weak);
            type(change, R.id.etPwdOk, weak);
            change.findViewById(R.id.btnOK).performClick();
            assertEquals(weak, "密码中必须包含大小写字母、数字组合且不少于8位", TestUtil.toast());
        }
        fillPasswords(forgot, "Abcd1234");
        // A password that meets the rule leaves the hint view hidden on both screens.
        assertEquals(View.GONE, forgot.findViewById(R.id.tv_pwtip).getVisibility());
        type(change, R.id.etPWD, "Abcd1234");
        assertEquals(View.GONE, change.findViewById(R.id.tv_pwtip).getVisibility());
    }

    // ---- link a third-party login ----

    @Test
    public void aWechatUserWithoutPhoneQuickRegistersAndStaysLoggedIn() throws Exception {
        String phone = newPhone();
        // The bind code is built from the fresh phone, so the expected link value is known to the
        // test.
        BindTipsActivity tips = bindTips("wx-" + phone);
        tips.findViewById(R.id.btn_quickReg).performClick();
        BindPhoneActivity bind = TestUtil.next(tips, BindPhoneActivity.class);
        // Going on to the phone screen closes the tips screen.
        assertTrue(tips.isFinishing());
        type(bind, R.id.et_phone, phone);
        fillPasswords(bind, "Abcd1234");
        type(bind, R.id.et_code, sendCode(bind, R.id.btn_send_code, phone));
        bind.findViewById(R.id.btn_regist).performClick();
        TestUtil.waitFor("the linked login", () -> CurrApplication.userMDL != null);
        assertEquals(phone, CurrApplication.userMDL.phone);
        // The bind code given to the tips screen ends up as the user's wechatcode.
        assertEquals("wx-" + phone, CurrApplication.userMDL.wechatcode);
        assertEquals("微信新朋友", CurrApplication.userMDL.nickname);
        // saved where and as the home's auto-login reads it
        assertEquals(phone, savedLogin().getString(GlobalData.Login_Name, ""));
        assertEquals(hash("Abcd1234"), savedLogin().getString(GlobalData.Login_Password, ""));
    }

    @Test
    public void aWechatUserLinksAnExistingAccountWithItsPassword() {
        String phone = newUser("Abcd1234");
        BindTipsActivity tips = bindTips("wx-" + phone);
        tips.findViewById(R.id.btn_BindAccount).performClick();
        BindPhoneActivity bind = TestUtil.next(tips, BindPhoneActivity.class);
        // Linking an existing account hides the code row, so only the password is checked.
        assertEquals(View.GONE, bind.findViewById(R.id.ll_code).getVisibility());
        type(bind, R.id.et_phone, phone);
        type(bind, R.id.et_password, "Abcd9999");
        bind.findViewById(R.id.btn_regist).performClick();
        // A wrong password must be refused before the right one is tried.
        waitToast("密码错误");
        type(bind, R.id.et_password, "Abcd1234");
        bind.findViewById(R.id.btn_regist).performClick();
        TestUtil.waitFor("the linked login", () -> CurrApplication.userMDL != null);
        assertEquals(phone, CurrApplication.userMDL.phone);
        assertEquals("wx-" + phone, CurrApplication.userMDL.wechatcode);
    }

    // ---- personal center ----

    @Test
    public void personalCenterRenamesAndUploadsANewAvatar() throws Exception {
        String phone = newUser("Abcd1234");
        logIn(phone, "Abcd1234");
        PersonalCenterActivity center = center();
        TextView name = (TextView) center.findViewById(R.id.tv_username);
        // The default nickname uses the last four digits of the 11-digit phone; for 13701234568
        // that is 4568.
        assertEquals("用户" + phone.substring(7), name.getText().toString());

        name.performClick();
        // The latest dialog is the rename dialog opened by the click above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_info)).setText("小明");
        dialog.findViewById(R.id.btn_ok).performClick();
        TestUtil.waitFor("the new nickname", () -> "小明".equals(CurrApplication.userMDL.nickname));
        assertEquals("小明", name.getText().toString());

        center.findViewById(R.id.iv_header_pic).performClick();
        pickPhoto(center);
        // The avatar URL points under /files/ once the server has stored the upload.
        TestUtil.waitFor("the new avatar", () -> CurrApplication.userMDL.headpic.contains("/files/"));
        // Fetches the new avatar URL over HTTP and expects a 200 response, so the file really
        // exists on the server.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(CurrApplication.userMDL.headpic).openConnection()).getResponseCode());
    }

    @Test
    public void personalCenterClearsTheCacheSharesTheAppAndLogsOutForGood() throws Exception {
        String phone = newUser("Abcd1234");
        logIn(phone, "Abcd1234");
        // A 4096-byte file in Glide's photo cache makes the shown cache size non-zero before
        // cleaning.
        File cache = com.bumptech.glide.Glide.getPhotoCacheDir(app);
        try (FileOutputStream out = new FileOutputStream(new File(cache, "cached.0"))) {
            out.write(new byte[4096]);
        }
        PersonalCenterActivity center = center();
        TextView size = (TextView) center.findViewById(R.id.tv_cache);
        assertFalse(size.getText().toString().startsWith("0.0"));
        center.findViewById(R.id.ll_clean).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // Runs the main looper for a second so that posted cleaning work and its toast complete.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("清理成功", TestUtil.toast());
        assertEquals("0.0KB", size.getText().toString());

        center.findViewById(R.id.ll_wechat_binding).performClick(); // the sign-in stand-in: not installed
        waitToast("绑定微信失败");
        // A failed link leaves wechatcode empty.
        assertEquals("", CurrApplication.userMDL.wechatcode);

        center.findViewById(R.id.tv_share).performClick();
        TestUtil.waitFor("the share sheet", () -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().isShowing());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_wechat).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the share stand-in: not installed, no success
        // The share attempt must not report success.
        assertFalse("分享成功".equals(TestUtil.toast()));

        center.findViewById(R.id.tv_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        assertNull(CurrApplication.userMDL);
        assertTrue(center.isFinishing());
        // Logging out clears the saved password, so the next start cannot log in by itself.
        assertEquals("", savedLogin().getString(GlobalData.Login_Password, ""));
    }

    // ---- change password ----

    @Test
    public void changePasswordChecksTheOldOneAndKeepsTheAutoLoginWorking() {
        String phone = newUser("Abcd1234");
        logIn(phone, "Abcd1234");
        PersonalCenterActivity center = center();
        center.findViewById(R.id.tv_change_password).performClick();
        ChangePwdActivity change = TestUtil.next(center, ChangePwdActivity.class);
        // A wrong old password is sent first and must be refused.
        type(change, R.id.etOldpwd, "Abcd0000");
        type(change, R.id.etPWD, "Newp4ssW");
        type(change, R.id.etPwdOk, "Newp4ssW");
        change.findViewById(R.id.btnOK).performClick();
        waitToast("原密码错误");
        type(change, R.id.etOldpwd, "Abcd1234");
        change.findViewById(R.id.btnOK).performClick();
        TestUtil.waitFor("the change", change::isFinishing);
        assertEquals("修改成功", TestUtil.toast());

        CurrApplication.userMDL = null; // the next start logs in with the saved account
        // The home screen logs in from the saved login on start. Success shows that the saved
        // password now matches the new one on the server.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestUtil.waitFor("the auto-login", () -> CurrApplication.userMDL != null);
        assertEquals(phone, CurrApplication.userMDL.phone);
    }

    // ---- cancel the account ----

    @Test
    public void cancellingTheAccountDeletesItAndReturnsHome() {
        String phone = newUser("Abcd1234");
        logIn(phone, "Abcd1234");
        PersonalCenterActivity center = center();
        center.findViewById(R.id.tv_cancel).performClick();
        CancellationActivity cancel = TestUtil.next(center, CancellationActivity.class);
        TextView shown = (TextView) cancel.findViewById(R.id.tv_phone);
        // The screen loads the phone asynchronously and shows it as the hint, so the test waits
        // for it.
        TestUtil.waitFor("the user's phone", () -> phone.equals(String.valueOf(shown.getHint())));
        type(cancel, R.id.et_vcode, sendCode(cancel, R.id.btnSendCode, phone));
        cancel.findViewById(R.id.btnOK).performClick();
        TestUtil.waitFor("the cancellation", cancel::isFinishing);
        assertNull(CurrApplication.userMDL);
        // Cancelling must start the home screen next.
        TestUtil.next(cancel, MainActivity.class);
        // The saved password is cleared, so no auto-login follows.
        assertEquals("", savedLogin().getString(GlobalData.Login_Password, ""));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.btnSendCode).performClick();
        // The deleted phone is unknown afterwards, so a code request for it is refused.
        waitToast("该手机号未注册");
    }

    // ---- feedback ----

    @Test
    public void feedbackUploadsItsPhotoThenSendsTheAdvice() throws Exception {
        String phone = newUser("Abcd1234");
        logIn(phone, "Abcd1234");
        PersonalCenterActivity center = center();
        center.findViewById(R.id.tv_feed_back).performClick();
        FeedBackActivity feedback = TestUtil.next(center, FeedBackActivity.class);
        assertEquals(phone, ((TextView) feedback.findViewById(R.id.tv_phone)).getText().toString());

        // The grid is the first child inside the recycler_view container.
        RecyclerView grid = (RecyclerView) ((android.view.ViewGroup) feedback.findViewById(R.id.recycler_view)).getChildAt(0);
        // Measuring and laying out the window makes the grid build its first tile before the
        // click.
        layout(feedback);
        grid.getChildAt(0).findViewById(R.id.iv_photo).performClick(); // the add tile
        pickPhoto(feedback);
        // Two items: the picked photo plus the add tile.
        assertEquals(2, grid.getAdapter().getItemCount()); // the photo and the add tile

        type(feedback, R.id.et_feedback, "服务区指示牌不清楚");
        feedback.findViewById(R.id.btn_submit).performClick();
        TestUtil.waitFor("the advice", feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", TestUtil.toast());
        // Reads the last advice the server received as JSON, to check what was actually sent.
        com.alibaba.fastjson.JSONObject advice = com.alibaba.fastjson.JSON.parseObject(Server.shared().lastAdvice());
        assertEquals("服务区指示牌不清楚", advice.getString("content"));
        assertEquals(phone, advice.getString("phone"));
        // files must be a single URL on the local server, with no comma, which shows the photo was
        // uploaded before the advice was sent.
        assertTrue(advice.getString("files"), advice.getString("files").matches("http://127\\.0\\.0\\.1:\\d+/files/[^,]+"));
    }

    // ---- about ----

    @Test
    public void aboutShowsTheVersionAndOpensRatingAndTerms() {
        // The about screen is reached through the personal center, which is given a non-null user
        // here.
        CurrApplication.userMDL = new UserMDL();
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        center.findViewById(R.id.tv_about_me).performClick();
        AboutUsActivity about = TestUtil.next(center, AboutUsActivity.class);
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        about.findViewById(R.id.tv_grade).performClick();
        // The rating link opens the store page for the app's own package.
        assertEquals("market://details?id=cn.sollevia.js.sulutong", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.tvuseage).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("使用条款", terms.getStringExtra("title"));
        about.findViewById(R.id.tvprivacy).performClick();
        assertEquals("隐私声明", shadowOf(about).getNextStartedActivity().getStringExtra("title"));
    }

    // ---- helpers ----

    private static String newPhone() {
        // Three fixed digits plus the sequence padded to eight digits give 11 digits; 1234568
        // becomes 13701234568.
        return String.format("137%08d", SEQ.incrementAndGet());
    }

    private static String hash(String password) {
        try {
            // Hashes the same way the saved login is compared: SHA-1 first, then MD5 of that
            // result.
            return SecurityUtil.EncoderByMd5(SecurityUtil.EncoderBySHA1(password));
        } catch (Exception e) {
            // A failure to hash fails the test instead of being silently ignored.
            throw new AssertionError(e);
        }
    }

    private SharedPreferences savedLogin() {
        // The saved login lives in a different preferences file from the flags written in setUp.
        return app.getSharedPreferences(GlobalData.File_Login_Name, Context.MODE_PRIVATE);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void fillPasswords(Activity a, String password) {
        type(a, R.id.et_password, password);
        type(a, R.id.et_password_again, password);
    }

    /**
     * Matches on a part of the text and waits, because these toasts follow asynchronous server
     * replies.
     */
    private static void waitToast(String part) {
        TestUtil.waitFor("a toast with " + part, () -> TestUtil.toast() != null && TestUtil.toast().contains(part));
    }

    /** Taps the screen's send-code button and returns the code the server then issued. */
    private static String sendCode(Activity a, int button, String phone) {
        // Reads the previous code first, so a code left from an earlier request for the same phone
        // is not taken for the new one.
        String before = Server.shared().lastCode(phone);
        a.findViewById(button).performClick();
        final android.widget.TextView sent = (android.widget.TextView) a.findViewById(button);
        // Waits for both a new code on the server and the countdown text on the button, so the
        // screen has handled the reply before the caller types the code.
        TestUtil.waitFor("the SMS code for " + phone, () -> {
            String now = Server.shared().lastCode(phone);
            // the screen has the answer once its countdown runs
            return now != null && !now.equals(before) && sent.getText().toString().contains("秒");
        });
        return Server.shared().lastCode(phone);
    }

    /**
     * The agreement box is ticked last, so the caller only has to click OK; the issued code is
     * returned for tests that reuse it.
     */
    private static String fillLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, password);
        String code = sendCode(login, R.id.btnSendCode, phone);
        type(login, R.id.et_vcode, code);
        ((CheckBox) login.findViewById(R.id.cb_provacy)).setChecked(true);
        return code;
    }

    /** Registers a new phone through the register screen. */
    private String newUser(String password) {
        String phone = newPhone();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, phone);
        fillPasswords(reg, password);
        type(reg, R.id.et_code, sendCode(reg, R.id.btn_send_code, phone));
        reg.findViewById(R.id.btn_regist).performClick();
        TestUtil.waitFor("the registration of " + phone, reg::isFinishing);
        return phone;
    }

    /**
     * Returns only when CurrApplication.userMDL is set, so callers may read it right away.
     */
    private void logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fillLogin(login, phone, password);
        login.findViewById(R.id.btnOK).performClick();
        TestUtil.waitFor("the login of " + phone, () -> CurrApplication.userMDL != null);
    }

    /** The personal center as the logged-in user reaches it from the home. */
    private PersonalCenterActivity center() {
        // Opening the personal center from the home screen needs a logged-in user, so callers log
        // in first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_personal_center).performClick();
        return TestUtil.next(main, PersonalCenterActivity.class);
    }

    private BindTipsActivity bindTips(String unionid) {
        UserMDL wechat = new UserMDL(); // as LoginActivity builds it from a third-party login without a phone
        wechat.nickname = "微信新朋友";
        wechat.headpic = "";
        wechat.phone = "";
        // The bind code carries the third-party id that later becomes wechatcode.
        wechat.bindcode = unionid;
        wechat.bindtype = GlobalData.Login_BindType_Wechat;
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", wechat);
        return Robolectric.buildActivity(BindTipsActivity.class, new Intent(app, BindTipsActivity.class).putExtras(bundle)).setup().get();
    }

    /** Answers the photo picker the screen started with one PNG file. */
    private void pickPhoto(Activity a) throws Exception {
        // The next activity started for a result must be the picker; its intent is reused to
        // deliver the answer.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The sequence gives every picked file a new name.
        File png = new File(app.getCacheDir(), "photo" + SEQ.incrementAndGet() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8 by 8 bitmap saved as PNG gives the upload a real image file.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Feeds the file back as the picker's successful result, as a picker app would.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Lays out the window again so views added for the photo are measured.
        layout(a);
    }

    /**
     * A fixed 720 by 1280 window gives every view a size even though nothing is drawn on a real
     * screen.
     */
    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

}
