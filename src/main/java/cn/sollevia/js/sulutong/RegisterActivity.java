/*
 * Registers a new account by phone number, password and SMS code. Both buttons first ask the
 * server whether the phone is already registered. The shared checkType field then decides, when
 * that reply comes back, whether to request a code or submit the registration. All replies arrive
 * in OnHttpTaskComplete and are routed by the request tag. The loading dialog opened by the
 * register button is closed on every end path except a send-code success.
 */
package cn.sollevia.js.sulutong;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.webservice.UserWS;

import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.util.check.CheckUtil;
import com.belrero.lib.util.encrypt.SecurityUtil;
import com.belrero.lib.widget.TimeCount;
import com.belrero.lib.widget.dialog.DialogHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {

    private EditText etPhone, etPwd, etPwdAgain, etCode;
    private TextView tvPwtip;
    private Button btnSendCode, btnRegist;

    private String phone, checkcode, pwd, deviceparams;
    /**
     * Set just before each status request so the shared reply handler knows which step to continue
     * with; "" means no request has been made yet.
     */
    private String checkType = "";//1-发送验证码 2-注册

    /**
     * Accepts 8 or more letters and digits, but the three lookaheads reject all-letter,
     * lowercase-plus-digit and uppercase-plus-digit strings. So upper, lower and a digit are all
     * needed: "Abc12345" passes, while "abc12345" and "Abcdefgh" fail.
     */
    private String pattern = "^(?![A-Za-z]+$)(?![a-z0-9]+$)(?![A-Z0-9]+$)[A-Za-z0-9]{8,}$";

    private TimeCount countTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_regist);
        setTitle("注册");
        initView();
        initListener();
        // Fills deviceparams once, before any register request can use it.
        getdevice();
    }

    private void initView() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPwd = (EditText) findViewById(R.id.et_password);
        etPwdAgain = (EditText) findViewById(R.id.et_password_again);
        etCode = (EditText) findViewById(R.id.et_code);
        tvPwtip = (TextView) findViewById(R.id.tv_pwtip);
        btnSendCode = (Button) findViewById(R.id.btn_send_code);
        btnRegist = (Button) findViewById(R.id.btn_regist);
    }

    private void initListener() {
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is stored in the field because the send-code request is built later in
                // OnHttpTaskComplete from this value.
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showShortToast("请输入手机号");
                } else {
                    checkType = "1";
                    // Only an emptiness check is done here, unlike the register button, which also
                    // checks the mobile-number format.
                    doRequest(UserWS.checkRegisterStatus, UserWS.checkRegisterStatusParams(phone), UserWS.checkRegisterStatus);
                }
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The regex is compiled again on every keystroke; the tip's visibility is then the
                // only record of whether the password is valid.
                Matcher matcher = Pattern.compile(pattern).matcher(s);
                tvPwtip.setVisibility(matcher.matches() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = etPhone.getText().toString().trim();
                String pwd1 = etPwd.getText().toString();
                String pwd2 = etPwdAgain.getText().toString();
                checkcode = etCode.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showShortToast("请输入手机号");
                } else if (!CheckUtil.isMobileNO(phone)) {
                    showShortToast("请输入正确的手机号码");
                } else if (tvPwtip.getVisibility() == View.VISIBLE) {
                    showShortToast("密码中必须包含大小写字母、数字组合且不少于8位");
                } else if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
                    showShortToast("请输入密码");
                } else if (!pwd1.equals(pwd2)) {
                    showShortToast("两次密码输入不一致");
                } else if (TextUtils.isEmpty(checkcode)) {
                    showShortToast("请输入验证码");
                } else if (tvPwtip.getVisibility() == View.VISIBLE) {

                } else {
                    checkType = "2";
                    try {
                        // The password goes through EncoderBySHA1 and then EncoderByMd5, and only
                        // that result is kept in pwd for the register request.
                        String t = SecurityUtil.EncoderByMd5(SecurityUtil.EncoderBySHA1(pwd1));
                        pwd = t;
                        DialogHelper.showLoading(RegisterActivity.this, "正在注册...");
                        // Registration is not sent directly: the status check runs first, and its
                        // reply triggers the register call when checkType is "2".
                        doRequest(UserWS.checkRegisterStatus, UserWS.checkRegisterStatusParams(phone), UserWS.checkRegisterStatus);
                    } catch (Exception e) {
                        showShortToast("加密失败，请重试...");
                    }
                }
            }
        });
    }

    /**
     * 获取设备信息
     */
    private void getdevice() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception in this block, for example from the package lookup, is swallowed and
            // leaves deviceparams null.
            String IMEI = telephonyManager.getDeviceId();
            String MODEL = android.os.Build.MODEL; //手机型号
            String BRAND = android.os.Build.VERSION.RELEASE; //系统版本号
            String packageName = this.getPackageName();//当前的包名
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
                    packageName, 0);
            String versionName = packageInfo.versionName; //当前的版本

            // Joins the values with "|", e.g. IMEI X, model M, release 11, version 2.0 gives
            // "X|Android|M|11|2.0".
            deviceparams = IMEI + "|Android|" + MODEL + "|" + BRAND + "|" + versionName;
        } catch (Exception ex) {

        }
    }

    @Override
    public void OnHttpTaskComplete(String response, String tag) {
        super.OnHttpTaskComplete(response, tag);
        JSONObject json = JSONObject.parseObject(response);
        // Replies whose status check fails skip all tag handling and show the server message
        // instead.
        if (FastJsonUtils.getJsonStatuByInt(json)) {
            if (UserWS.sendCode.equals(tag)) {
                showShortToast("发送成功，请注意查收");
                // Counts down 60 s in 1 s ticks, e.g. 45000 ms left shows "45秒后重发"; the button
                // stays unclickable until onFinish restores it.
                countTask = new TimeCount(1000 * 60, 1000, btnSendCode) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btnSendCode.setClickable(false);
                        btnSendCode.setText(millisUntilFinished / 1000 + "秒后重发");
                    }

                    @Override
                    public void onFinish() {
                        btnSendCode.setText("获取验证码");
                        btnSendCode.setClickable(true);
                    }
                };
                countTask.start();
            } else if (UserWS.checkRegisterStatus.equals(tag)) {
                // Any code other than "0" means the phone cannot be registered, so the flow stops
                // here whichever step started it.
                if (!"0".equals(FastJsonUtils.getDataString(json, "code"))) { // 0 = 未注册
                    DialogHelper.endLoading();
                    showShortToast(FastJsonUtils.getMsg(json));
                } else if ("1".equals(checkType)) {
                    // The loading dialog stays open through this chain and is closed only by the
                    // register reply or an error.
                    doRequest(UserWS.sendCode, UserWS.sendCodeParams(phone, "1"), UserWS.sendCode);
                } else if ("2".equals(checkType)) {
                    doRequest(UserWS.register, UserWS.registerParams(phone, pwd, deviceparams, checkcode), UserWS.register);
                }
            } else if (UserWS.register.equals(tag)) {
                DialogHelper.endLoading();
                showShortToast("注册成功");
                finish();
            }
        } else {
            DialogHelper.endLoading();
            showShortToast(FastJsonUtils.getErrorString(json, "msg"));
        }
    }

    @Override
    public void OnHttpFailure(String msg) {
        super.OnHttpFailure(msg);
        // Network-level failures also close the loading dialog, so a failed request does not leave
        // it spinning.
        DialogHelper.endLoading();
    }

    @Override
    public void OnHttpNetWork(String msg) {
        super.OnHttpNetWork(msg);
        DialogHelper.endLoading();
    }
}
