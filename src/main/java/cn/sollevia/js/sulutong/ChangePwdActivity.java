/*
 * Changes the logged-in user's password. The new password is checked against a strength pattern as
 * it is typed, and tvPwtip's visibility records the result, which changepwd later reads as its
 * validation outcome. After the local checks pass, both the old and new passwords are hashed and
 * sent in a modifyUserInfo request. On a successful reply, the hashed new password is written into
 * the login preferences and the screen closes.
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
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.model.UserMDL;
import cn.sollevia.js.sulutong.webservice.UserWS;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.util.encrypt.SecurityUtil;
import com.belrero.lib.widget.dialog.DialogHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *修改密码
 */

public class ChangePwdActivity extends BaseActivity {
    private EditText etOldpwd,etPWD,etPwdOk;
    private TextView tvPwtip;
    private Button btnOK;
    UserMDL user;
    /**
     * Accepts only letters and digits, at least 8 of them. The three lookaheads reject all-letter,
     * lowercase-plus-digit and uppercase-plus-digit strings, so an upper-case letter, a lower-case
     * letter and a digit are all required: "Abcdefg1" passes, "abcdefg1" fails.
     */
    private String pattern = "^(?![A-Za-z]+$)(?![a-z0-9]+$)(?![A-Z0-9]+$)[A-Za-z0-9]{8,}$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setBaseContentLayout(R.layout.activity_changepwd);
        setTitle("修改密码");
        init();

    }
    private void init(){
        etOldpwd = (EditText)findViewById(R.id.etOldpwd);
        etPWD = (EditText)findViewById(R.id.etPWD);
        etPwdOk = (EditText)findViewById(R.id.etPwdOk);
        tvPwtip = (TextView)findViewById(R.id.tv_pwtip);
        btnOK = (Button)findViewById(R.id.btnOK);
        user= CurrApplication.userMDL;
        btnOK.setOnClickListener(clickListener);

        etPWD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The pattern is recompiled on every change, and the tip is shown whenever the
                // current text does not match.
                Matcher matcher = Pattern.compile(pattern).matcher(s);
                tvPwtip.setVisibility(matcher.matches() ? View.GONE: View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shared with OnHttpTaskComplete: after changepwd it holds the hashed new password, which is
     * the value saved on success.
     */
    String password = "";
    private  void changepwd(){
        String oldpwd = etOldpwd.getText().toString().trim();
        password = etPWD.getText().toString().trim();
        String pwdok = etPwdOk.getText().toString().trim();

        // The checks run in order and stop at the first one that fails, each with its own toast.
        if(TextUtils.isEmpty(oldpwd)){
            showShortToast("请输入原密码");
            return;
        }
        if(TextUtils.isEmpty(password)){
            showShortToast("请输入新密码");
            return;
        }
        if(!password.equals(pwdok)){
            showShortToast("新密码输入不一致");
            return;
        }
        // Strength is judged from the tip's visibility rather than by running the pattern again,
        // so it reflects the last text change in etPWD.
        if(tvPwtip.getVisibility()==View.VISIBLE){
            showShortToast("密码中必须包含大小写字母、数字组合且不少于8位");
            return;
        }
        try{
            // Both passwords become MD5 of SHA-1 of the plain text. If hashing throws, the trace
            // is printed and neither the loading dialog nor the request happens.
            password = SecurityUtil.EncoderByMd5(SecurityUtil.EncoderBySHA1(password));
            oldpwd = SecurityUtil.EncoderByMd5(SecurityUtil.EncoderBySHA1(oldpwd));
            DialogHelper.showLoading(this,"");
            // Only the uuid and the new and old password hashes are given; the other arguments are
            // empty strings.
            doRequest(UserWS.modifyUserInfo, UserWS.modifyUserInfoParams(user.useruuid,"", password, oldpwd,"","",""), UserWS.modifyUserInfo);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void OnHttpTaskComplete(String msg, String action) {
        super.OnHttpTaskComplete(msg, action);
        JSONObject json= JSON.parseObject(msg);
        if (FastJsonUtils.getJsonStatuByInt(json)) {
            if(UserWS.modifyUserInfo.equals(action)){
                DialogHelper.endLoading();
                // Stores the hashed value, not the typed one, under Login_Password.
                getSharedPreferences(GlobalData.File_Login_Name, MODE_PRIVATE).edit().putString(GlobalData.Login_Password, password).commit();
                showShortToast("修改成功");
                finish();
            }
        }else{
            // The error text is read from the reply's "msg" key.
            showShortToast(FastJsonUtils.getErrorString(json,"msg"));

        }
    }

    //监听事件
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changepwd();
        }
    };
}
