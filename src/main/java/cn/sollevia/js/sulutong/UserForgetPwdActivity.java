/*
 * Resets a password with a phone number, a new password entered twice and an SMS code. Both
 * buttons first send checkRegisterStatus, and the shared field checkType decides what happens
 * after it succeeds: "1" requests a code and "2" submits the reset. OnHttpTaskComplete routes each
 * reply by its request id, so the chain is checkRegisterStatus, then sendCode or forgetPassword.
 * The loading dialog is opened only on the reset path, but it is closed on every error, failure
 * and network callback.
 */
package cn.sollevia.js.sulutong;

import android.os.Bundle;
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

public class UserForgetPwdActivity extends BaseActivity {
    private EditText etPhone, etPwd, etPwdAgain, etCode;
    private TextView tvPwtip;
    private Button btnSendCode, btnResetPassword;

    private TimeCount countTask;

    /**
     * Captured when a button is pressed and read later in OnHttpTaskComplete, so they must be set
     * before the first request of the chain.
     */
    private String phone;
    private String pwd;
    private String checkcode;
    // 判断手机是否存在，1发送验证码，2修改密码
    private String checkType;
    /**
     * Accepts 8 or more ASCII letters or digits. The lookaheads reject letters only, no uppercase,
     * and no lowercase, so at least one uppercase letter, one lowercase letter and one digit are
     * needed. For example "Abcdefg1" passes, while "abcdefg1" and "Abcdefgh" fail, and any other
     * character fails.
     */
    private String pattern = "^(?![A-Za-z]+$)(?![a-z0-9]+$)(?![A-Z0-9]+$)[A-Za-z0-9]{8,}$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_forget_pwd);
        setTitle("忘记密码");

        initView();
        initListener();
    }

    private void initView() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvPwtip = (TextView) findViewById(R.id.tv_pwtip);
        etPwd = (EditText) findViewById(R.id.et_password);
        etPwdAgain = (EditText) findViewById(R.id.et_password_again);
        etCode = (EditText) findViewById(R.id.et_code);
        btnSendCode = (Button) findViewById(R.id.btn_send_code);
        btnResetPassword = (Button) findViewById(R.id.btn_reset_password);
    }

    private void initListener() {
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showShortToast("请输入手机号");
                    return;
                }
                // Set before the request so the registration reply continues by sending a code.
                checkType = "1";
                doRequest(UserWS.checkRegisterStatus, UserWS.checkRegisterStatusParams(phone), UserWS.checkRegisterStatus);
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every edit, so the tip's visibility always matches the current
                // password text.
                Pattern p = Pattern.compile(pattern);
                Matcher m = p.matcher(s);
                tvPwtip.setVisibility(m.matches() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = etPhone.getText().toString().trim();
                String psw = etPwd.getText().toString();
                String pswAgain = etPwdAgain.getText().toString();
                checkcode = etCode.getText().toString();
                // Checks run in order and stop at the first failure, each with its own message.
                if (TextUtils.isEmpty(phone)) {
                    showShortToast("请输入手机号");
                    return;
                }
                if (!CheckUtil.isMobileNO(phone)) {
                    showShortToast("请输入正确的手机号码");
                    return;
                }
                // The password rule is read from the tip's visibility rather than by matching
                // again.
                if (tvPwtip.getVisibility() == View.VISIBLE) {
                    showShortToast("密码中必须包含大小写字母、数字组合且不少于8位");
                    return;
                }
                if (TextUtils.isEmpty(psw) || TextUtils.isEmpty(pswAgain)) {
                    showShortToast("请输入密码");
                    return;
                }
                if (!psw.equals(pswAgain)) {
                    showShortToast("两次密码输入不一致");
                    return;
                }
                if (TextUtils.isEmpty(checkcode)) {
                    showShortToast("请输入验证码");
                    return;
                }
                // Set before the request so the registration reply continues with the reset
                // request.
                checkType = "2";
                try {
                    // Only the MD5 of the SHA-1 digest is kept in pwd for the later forgetPassword
                    // request. An exception here shows a retry message and sends nothing.
                    pwd = SecurityUtil.EncoderByMd5(SecurityUtil.EncoderBySHA1(psw));
                    DialogHelper.showLoading(UserForgetPwdActivity.this, "正在提交...");
                    // 判断用户是否存在
                    doRequest(UserWS.checkRegisterStatus, UserWS.checkRegisterStatusParams(phone), UserWS.checkRegisterStatus);
                } catch (Exception e) {
                    showShortToast("加密失败，请重试...");
                }
            }
        });
    }

    @Override
    public void OnHttpTaskComplete(String data, String id) {
        super.OnHttpTaskComplete(data, id);
        JSONObject json = JSONObject.parseObject(data);
        if (FastJsonUtils.getJsonStatuByInt(json)) {
            if (UserWS.sendCode.equals(id)) {
                showShortToast("发送成功，请注意查收");
                // Counts 60 seconds in 1-second ticks. Each tick disables the button and shows the
                // whole seconds left, e.g. 42000 ms shows "42秒后重发". onFinish restores the label
                // and makes the button clickable again.
                countTask = new TimeCount(60 * 1000L, 1000L, btnSendCode) {
                    @Override
                    public void onFinish() {
                        btnSendCode.setText("获取验证码");
                        btnSendCode.setClickable(true);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        btnSendCode.setClickable(false);
                        btnSendCode.setText(millisUntilFinished / 1000 + "秒后重发");
                    }
                };
                countTask.start();
            } else if (UserWS.checkRegisterStatus.equals(id)) {
                // 存在则发送验证码
                if (!"1".equals(FastJsonUtils.getDataString(json, "code"))) { // 1 = 已注册
                    // The number is not registered, so the chain stops here and the server's
                    // message is shown.
                    DialogHelper.endLoading();
                    showShortToast(FastJsonUtils.getMsg(json));
                } else if ("1".equals(checkType)) {
                    doRequest(UserWS.sendCode, UserWS.sendCodeParams(phone, "1"), UserWS.sendCode);
                } else if ("2".equals(checkType)) { // 修改密码
                    doRequest(UserWS.forgetPassword, UserWS.forgetPasswordParams(phone, pwd, checkcode), UserWS.forgetPassword);
                }
            } else if (UserWS.forgetPassword.equals(id)) {
                DialogHelper.endLoading();
                showShortToast("修改成功");
                finish();
            }
        } else {
            // A reply with a failed status ends any open loading dialog and shows the server's
            // "msg" error text.
            DialogHelper.endLoading();
            showShortToast(FastJsonUtils.getErrorString(json, "msg"));
        }
    }

    @Override
    public void OnHttpFailure(String data) {
        super.OnHttpFailure(data);
        // Closes the loading dialog after a failed request so it does not stay on screen.
        DialogHelper.endLoading();
    }

    @Override
    public void OnHttpNetWork(String data) {
        super.OnHttpNetWork(data);
        // Closes the loading dialog when the network callback fires, as on failure.
        DialogHelper.endLoading();
    }
}
