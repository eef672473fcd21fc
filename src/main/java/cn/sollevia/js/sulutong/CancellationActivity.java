/*
 * Lets a logged-in user delete their account after confirming a texted verification code. On
 * creation it requests the user's info and keeps the phone number in tvPhone's hint, not its text,
 * so every later request reads the number from getHint(). Sending a code takes two requests in a
 * row: a registration-status check, and only when it succeeds, a sendCode request with type "4",
 * which then starts a 60-second resend countdown. All replies arrive in OnHttpTaskComplete, which
 * tells them apart by the action string passed as the third argument of doRequest.
 */
package cn.sollevia.js.sulutong;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.webservice.UserWS;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.widget.TimeCount;
import com.belrero.lib.widget.dialog.DialogHelper;

/**
 * 注销
 */

public class CancellationActivity extends BaseActivity {
    private TextView tvPhone;
    private EditText etVcode;
    private Button btnSendCode;
    private Button btnOK;
    private Button btnGoback;
    /**
     * Resend countdown; a new instance replaces it each time a code is sent successfully.
     */
    private TimeCount countTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setBaseContentLayout(R.layout.activity_cancellation);
        setTitle("注销账户");
        initView();
        initData();
    }

    private void initView(){
        tvPhone = (TextView)findViewById(R.id.tv_phone);
        etVcode = (EditText)findViewById(R.id.et_vcode);
        btnSendCode = (Button)findViewById(R.id.btnSendCode);
        btnOK = (Button)findViewById(R.id.btnOK);
        btnGoback = (Button)findViewById(R.id.btnGoback);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so any non-empty code is sent exactly as typed.
                if(TextUtils.isEmpty(etVcode.getText().toString())){
                    showShortToast("请输入验证码");
                    return;
                }
                doRequest(UserWS.cancel, UserWS.cancelParams(tvPhone.getHint().toString(),etVcode.getText().toString()),UserWS.cancel);
            }
        });

        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking does not send the code directly; it starts the status check, and the
                // success reply to that check triggers sendCode.
                String phone = tvPhone.getHint().toString().trim();
                doRequest(UserWS.checkRegisterStatus,UserWS.checkRegisterStatusParams(phone),UserWS.checkRegisterStatus);
            }
        });
        btnGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData(){
        doRequest(UserWS.getUserInfo,UserWS.getUserInfoParams(CurrApplication.userMDL.useruuid),UserWS.getUserInfo);
    }

    @Override
    public void OnHttpTaskComplete(String msg, String action) {
        super.OnHttpTaskComplete(msg, action);
        // Dismisses any loading dialog for every reply, whatever its action and whether or not it
        // succeeded.
        DialogHelper.endLoading();
        JSONObject json = JSON.parseObject(msg);
        // A failed status goes to showErrorToast and ends the chain, so no code is sent if the
        // registration check fails.
        if (FastJsonUtils.getJsonStatuByInt(json)) {
            if(UserWS.checkRegisterStatus.equals(action)){
                String phone = tvPhone.getHint().toString();
                doRequest(UserWS.sendCode,UserWS.sendCodeParams(phone,"4"),UserWS.sendCode);
            }else if(UserWS.sendCode.equals(action)){
                showShortToast("发送成功，请注意查收");
               // The countdown runs 60 * 1000 ms with 1000 ms ticks, so a tick with 59000 ms left
               // shows "59秒后重发". The button stays unclickable until onFinish restores its label.
               countTask = new TimeCount( 60 * 1000, 1000, btnSendCode){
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

            }else if(UserWS.getUserInfo.equals(action)){
                tvPhone.setHint(FastJsonUtils.getDataString(json,"phone"));
                // The second setHint replaces the first, so the hint ends up holding
                // CurrApplication.userMDL.phone.
                tvPhone.setHint(CurrApplication.userMDL.phone);
            }else if(UserWS.cancel.equals(action)){
                showShortToast(FastJsonUtils.getMsg(json));
                // Logs out locally: the in-memory user is dropped and every saved login entry is
                // erased with a synchronous commit before MainActivity opens.
                CurrApplication.userMDL = null;
                getSharedPreferences(GlobalData.File_Login_Name, MODE_PRIVATE).edit().clear().commit();
                openActivity(MainActivity.class);
                finish();
            }


        }else{
            showErrorToast(json);
        }
    }

    @Override
    public void OnHttpFailure(String msg) {
        super.OnHttpFailure(msg);
        // Failures and network errors also dismiss the loading dialog; no countdown starts, so the
        // send button stays usable.
        DialogHelper.endLoading();
    }

    @Override
    public void OnHttpNetWork(String msg) {
        super.OnHttpNetWork(msg);
        DialogHelper.endLoading();
    }
}
