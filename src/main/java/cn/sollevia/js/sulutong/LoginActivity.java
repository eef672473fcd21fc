/*
 * Signs the user in by phone, password and SMS code, or through WeChat authorisation. Every
 * request goes through doRequest, tagged with a service code, and every answer comes back to
 * OnHttpTaskComplete, which branches on that code. Sending a code takes two steps:
 * checkRegisterStatus must succeed before sendCode is requested, and a successful send starts a
 * 60-second countdown on the button. A successful login saves the user model, preferences and push
 * alias, then finishes the activity. Both login routes are blocked until the consent checkbox is
 * ticked.
 */
package cn.sollevia.js.sulutong;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.model.UserMDL;
import cn.sollevia.js.sulutong.utils.PreferenceUtil;
import cn.sollevia.js.sulutong.webservice.BaseWS;
import cn.sollevia.js.sulutong.webservice.UserWS;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.util.encrypt.SecurityUtil;
import com.belrero.lib.widget.TimeCount;
import com.belrero.lib.widget.dialog.DialogHelper;
import com.belrero.locmap.util.ToastUtil;
import com.belrero.sharelib.ShareHelper;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone, et_pwd, et_vcode;
    private Button btnOK, btnRegister, btnSendCode;
    private TextView tvForget, tv_provacy, tv_wechat;
    private CheckBox cb_provacy;
    /**
     * pwd and bindcode are set when a request is built and read again in OnHttpTaskComplete, so
     * they carry state from request to response.
     */
    String name, pwd, bindcode;
    private ShareHelper shareHelper;
    private String wechat_app_appid, wechat_app_appsecret, qq_appid, qq_appkey;
    /**
     * Consent text whose two anchors setLink pairs by position with titles.
     */
    private String agree = "注册/登录即代表您已同意e行高速APP<a href='" + BaseWS.Portal_Url + "/web/html/termsofuse.html'>《用户协议》</a> <a href='" + BaseWS.Portal_Url + "/web/html/privacystatement.html'>《隐私政策》</a>";
    /**
     * Indexed in step with the links found in agree, so the count and order must match; a third
     * link would index past this array.
     */
    private String[] titles = {"用户协议", "隐私政策"};
    String deviceparams = "";
    /**
     * Set by thirdLogin, sent by loginThirdParty and saved on a successful third-party login.
     */
    private String bindType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_login);
        // Applies to the whole window, so the password and code fields stay out of screenshots and
        // recent-app previews.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE); // 截屏控制
        setTitle("登录");
        assignViews();
        initShare();
        // Needs tv_provacy, so it must run after assignViews.
        setLink(tv_provacy, agree);
    }

    private void assignViews() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_vcode = (EditText) findViewById(R.id.et_vcode);
        btnOK = (Button) findViewById(R.id.btnOK);
        tvForget = (TextView) findViewById(R.id.tvForget);
        tv_provacy = (TextView) findViewById(R.id.tv_provacy);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnSendCode = (Button) findViewById(R.id.btnSendCode);
        tv_wechat = (TextView) findViewById(R.id.tv_wechat);
        cb_provacy = (CheckBox) findViewById(R.id.cb_provacy);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: account, password, code, consent; the first one that fails
                // shows its toast and nothing is sent.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    showShortToast("请输入账号");
                } else if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                    showShortToast("请输入密码");
                } else if (TextUtils.isEmpty(et_vcode.getText().toString())) {
                    showShortToast("请输入验证码");
                } else if (!cb_provacy.isChecked()) {
                    ToastUtil.show(LoginActivity.this, "请阅读并勾选同意用户协议与隐私政策");
                } else {
                    try {
                        // SHA-1 is applied first and MD5 to its result; the hash stays in pwd so
                        // it can be saved after success. Any exception in this block, including a
                        // null deviceMDL on the next line, lands in the same toast.
                        pwd = SecurityUtil.EncoderByMd5(SecurityUtil.EncoderBySHA1(et_pwd.getText().toString()));
                        deviceparams = CurrApplication.deviceMDL.deviceparams;
                        DialogHelper.showLoading(LoginActivity.this, "正在登录...");
                        // The third argument tags the response so OnHttpTaskComplete can route it.
                        doRequest(UserWS.login, UserWS.loginWhitVcodeParams(et_phone.getText().toString(),
                                pwd, deviceparams, et_vcode.getText().toString()), UserWS.login);
                    } catch (Exception e) {
                        showShortToast("加密失败，请重试...");
                    }
                }
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(RegisterActivity.class);
            }
        });
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "忘记密码");
                openActivity(UserForgetPwdActivity.class, bundle);
            }
        });
        //判断手机号
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showShortToast("请输入手机号");
                } else {
                    // First step only; sendCode is requested from OnHttpTaskComplete once this
                    // check succeeds.
                    doRequest(UserWS.checkRegisterStatus, UserWS.checkRegisterStatusParams(phone), UserWS.checkRegisterStatus);
                }
            }
        });
        // Routed to the activity's own onClick, which applies the consent check.
        tv_wechat.setOnClickListener(this);

    }

    private void setLink(TextView textView, String htmlTitle) {
        // Parsing turns each anchor into a URLSpan that can be found and replaced below.
        CharSequence aa = Html.fromHtml(htmlTitle);
        if (aa instanceof Spannable) {
            int end = aa.length();

            //得到url的span
            Spannable sp = (Spannable) aa;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            //和下面定义的MyUrlSnap配合使用
            SpannableStringBuilder style = new SpannableStringBuilder(aa);
            //设置url样式，并复写点击事件
            for (int i = 0; i < urls.length; i++) {
                String url = urls[i].getURL();
                String title = titles[i];
                // Only absolute http or https links are replaced; any other link keeps the default
                // URLSpan behaviour.
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    style.setSpan(new MyUrlSnap(title, url), style.getSpanStart(urls[i]), style
                            .getSpanEnd(urls[i]), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // Removes the original span so only MyUrlSnap reacts to the tap.
                    style.removeSpan(urls[i]);
                }
            }
            textView.setText(style);
            // Without a LinkMovementMethod, taps on the spans would not be dispatched.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    /**
     * Opens the link in WebViewActivity with its title instead of using the default URLSpan
     * behaviour.
     */
    public class MyUrlSnap extends URLSpan {
        private String title;

        public MyUrlSnap(String title, String url) {
            super(url);
            this.title = title;
        }

        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("url", getURL());
            openActivity(WebViewActivity.class, bundle);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so only the colour is applied and the default underline is not
            // drawn.
            ds.setColor(getResources().getColor(R.color.colorAccent));
        }
    }

    /**
     * Reads the app keys from string resources and registers QQ and WeChat with ShareHelper; this
     * must happen before thirdLogin uses shareHelper.
     */
    private void initShare() {
        wechat_app_appid = getResources().getString(R.string.wechat_app_appid);
        wechat_app_appsecret = getResources().getString(R.string.wechat_app_appsecret);
        qq_appid = getResources().getString(R.string.qq_appid);
        qq_appkey = getResources().getString(R.string.qq_appkey);
        shareHelper = new ShareHelper(this);
        shareHelper.setQQZone(qq_appid, qq_appkey);
        shareHelper.setWeiXin(wechat_app_appid, wechat_app_appsecret);
    }

    private void thirdLogin(int platform, String bindType) {
        this.bindType = bindType;
        shareHelper.doGetUserInfo(platform, new ShareHelper.UrOauthCallback() {
            @Override
            public void onComplete(Map<String, String> platform_info) {
                String nickname = platform_info.get("screen_name");
                String pic = platform_info.get("profile_image_url");
                // A missing unionid key gives null, which is passed on as is; only nickname and
                // pic fall back to an empty string.
                bindcode = platform_info.get("unionid");
                nickname = TextUtils.isEmpty(nickname) ? "" : nickname;
                pic = TextUtils.isEmpty(pic) ? "" : pic;
                loginThirdParty(nickname, pic);
            }

            @Override
            public void onCancel() {
                DialogHelper.endLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                DialogHelper.endLoading();
                showShortToast("授权登录失败");
            }
        });
    }

    private void loginThirdParty(String nickname, String pic) {
        deviceparams = CurrApplication.deviceMDL.deviceparams;
        DialogHelper.showLoading(this, "正在登录...");
        // The last three parameters are always empty strings on this route.
        doRequest(UserWS.loginThirdParty, UserWS.loginThirdPartyParams(nickname, pic, bindcode, bindType,
                deviceparams, "", "", ""), UserWS.loginThirdParty);
    }

    @Override
    public void OnHttpTaskComplete(String result, String ServiceCode) {
        super.OnHttpTaskComplete(result, ServiceCode);
        if (GlobalData.isDebug)
            Log.i("OnHttpTaskComplete", ServiceCode + "----------" + result);
        // Ends the loading dialog for every response, including checkRegisterStatus and sendCode,
        // which never showed one.
        DialogHelper.endLoading();
        JSONObject obj = JSON.parseObject(result);
        // A JSON status that is not success sends any service code to showErrorToast below.
        if (FastJsonUtils.getJsonStatuByInt(obj)) {
            if (ServiceCode.equals(UserWS.login) || ServiceCode.equals(UserWS.loginThirdParty)) {
                UserMDL mdl = FastJsonUtils.parseDataObjectJSON(obj, UserMDL.class);
                // A success status with no data object is still treated as a failed login.
                if (null != mdl) {
                    SharedPreferences sp = getSharedPreferences(
                            GlobalData.File_Login_Name, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // Password login saves the phone and hashed password and clears the
                    // third-party fields; the third-party branch does the reverse, so only one set
                    // of credentials is ever kept.
                    if (ServiceCode.equals(UserWS.login)) {
                        editor.putString(GlobalData.Login_Name, et_phone.getText().toString());
                        editor.putString(GlobalData.Login_Password, pwd);
                        editor.putString(GlobalData.Login_Unionid, "");
                        editor.putString(GlobalData.Login_BindType, "");
                        CurrApplication.userMDL = mdl;
                        showShortToast("登录成功");
                    } else if (ServiceCode.equals(UserWS.loginThirdParty)) {
                        editor.putString(GlobalData.Login_Name, "");
                        editor.putString(GlobalData.Login_Password, "");
                        editor.putString(GlobalData.Login_Unionid, bindcode);
                        editor.putString(GlobalData.Login_BindType, bindType);
                        // With no phone linked, the model carries bindcode and bindtype to
                        // BindTipsActivity and CurrApplication.userMDL stays unset. The
                        // preferences and push alias below are still written, and the activity
                        // still finishes.
                        if (TextUtils.isEmpty(mdl.phone)) {
                            Bundle bundle = new Bundle();
                            mdl.bindcode = bindcode;
                            mdl.bindtype = bindType;
                            bundle.putSerializable("user", mdl);
                            openActivity(BindTipsActivity.class, bundle);
                            showShortToast("您未关联e行高速账号，请先关联账号");
                        } else {
                            CurrApplication.userMDL = mdl;
                            showShortToast("登录成功");
                        }
                    }

                    // Runs for both login routes once a model is present.
                    PreferenceUtil.putString("user_uuid", mdl.useruuid);
                    PreferenceUtil.putString("nickname", mdl.nickname);
                    PreferenceUtil.putString("header_icon", mdl.headpic);
                    PreferenceUtil.putString("push_id", mdl.pushid);
                    // The callback only logs the result and does not affect the login.
                    PushAgent.getInstance(this).setAlias(mdl.pushid,
                            "kUMessageAliasTypeEXGS", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean b, String s) {
                                    Log.i(TAG, "setAlias " + b + " msg:" + s);
                                }
                            });

                    // commit writes synchronously, so the values are stored before finish closes
                    // the screen.
                    editor.commit();
                    finish();
                } else
                    showShortToast("登录失败，请重试...");
            } else if (UserWS.checkRegisterStatus.equals(ServiceCode)) {
                // Reads the phone field again, untrimmed, at the time the response arrives.
                doRequest(UserWS.sendCode, UserWS.sendCodeParams(et_phone.getText().toString(), "3"), UserWS.sendCode);
            } else if (UserWS.sendCode.equals(ServiceCode)) {
                showShortToast("发送成功，请注意查收");
                // Counts down 60000 ms in 1000 ms ticks; for example, at 59400 ms left, integer
                // division shows 59. Each tick keeps the button disabled, and onFinish restores
                // the label and re-enables it.
                countTask = new TimeCount(60000, 1000, btnSendCode) {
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
            }
        } else {
            showErrorToast(obj);
        }
    }

    /**
     * Assigned only in the sendCode branch of OnHttpTaskComplete.
     */
    private TimeCount countTask;

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_wechat) {  //微信授权登录
            // Uses the same consent gate as password login; the platform code 5 and the bind type
            // are passed on to thirdLogin.
            if (!cb_provacy.isChecked()) {
                ToastUtil.show(LoginActivity.this, "请阅读并勾选同意用户协议与隐私政策");
            } else
            thirdLogin(5, GlobalData.Login_BindType_Wechat);
        }
    }
}
