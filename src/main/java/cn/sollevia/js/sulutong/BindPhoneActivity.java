/*
 * Handles a third-party sign-in that has no phone linked yet, in one of two modes chosen by the
 * "type" extra. Quick registration needs the password typed twice and an SMS code; linking an
 * existing account hides those fields. The code button first asks the server whether the phone is
 * registered, and only a "0" reply goes on to send the code and start a 60-second countdown on the
 * button. Submitting validates the form, hashes the password and sends it with the third-party
 * user's details and a device string. A successful reply stores the user globally, saves the phone
 * and hashed password to the login preferences, and closes the screen.
 */
package cn.sollevia.js.sulutong;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.model.CodeMDL;
import cn.sollevia.js.sulutong.model.UserMDL;
import cn.sollevia.js.sulutong.webservice.UserWS;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.util.check.CheckUtil;
import com.belrero.lib.util.encrypt.SecurityUtil;
import com.belrero.lib.widget.TimeCount;
import com.belrero.lib.widget.dialog.DialogHelper;

public class BindPhoneActivity extends BaseActivity {
	/**
	 * BindTipsActivity passes this as "type"; any other value gets the account-linking layout.
	 */
	public static String Type_QuickReg = "Type_QuickReg";
	public static String Type_BindAccount = "Type_BindAccount";
	/**
	 * Third-party profile received under "user"; its nickname, head picture, bind code and bind
	 * type are sent in the final request.
	 */
	UserMDL user;
	EditText et_phone, etPwd, etPwdOK, etCode;
	Button btnCode, btnRegister;
	LinearLayout ll_Code;
	private TimeCount countTask;
	private String deviceparams;
	String type = "";
	View view_code;
	View view_pwdagain;
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_regist);
		init();
		getdevice();
	}

	private void init() {
		sp = getSharedPreferences(GlobalData.File_Login_Name, MODE_PRIVATE);
		et_phone = (EditText) findViewById(R.id.et_phone);
		etPwd = (EditText) findViewById(R.id.et_password);
		etPwdOK = (EditText) findViewById(R.id.et_password_again);
		etCode = (EditText) findViewById(R.id.et_code);
		ll_Code = (LinearLayout) findViewById(R.id.ll_code);
		btnCode = (Button) findViewById(R.id.btn_send_code);
		btnRegister = (Button) findViewById(R.id.btn_regist);
		view_code = findViewById(R.id.view_code);
		view_pwdagain = findViewById(R.id.view_pwdagain);
		// Extras are read inside a try, so a failure only prints a stack trace and leaves type and
		// user at their earlier values.
		try {
			Bundle mBundle = getIntent().getExtras();
			type = mBundle.getString("type");
			user = (UserMDL) mBundle.getSerializable("user");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (type.equalsIgnoreCase(Type_QuickReg)) {
			setTitle("快速注册");
			ll_Code.setVisibility(View.VISIBLE);
			btnRegister.setText("快速注册");
			view_code.setVisibility(View.VISIBLE);
		} else {
			setTitle("关联账号");
			ll_Code.setVisibility(View.GONE);
			btnRegister.setText("关联账号");
			etPwdOK.setVisibility(View.GONE);
			view_code.setVisibility(View.GONE);
			view_pwdagain.setVisibility(View.GONE);
		}
		btnCode.setOnClickListener(clickListener);
		btnRegister.setOnClickListener(clickListener);
	}

	private void getdevice() {
		// If any step throws, the exception is swallowed and deviceparams keeps its earlier value
		// (null on first use).
		try {
			TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String szImei = TelephonyMgr.getDeviceId();
			String m_szModel = Build.MODEL;
			String m_szAndroidOS = Build.VERSION.RELEASE;
			String packageName;
			PackageInfo info;
			packageName = this.getPackageName();
			info = this.getPackageManager().getPackageInfo(packageName, 0);
			String m_szAppVersion = info.versionName;
			// device id | platform | model | OS version | app version
			deviceparams = szImei + "|" + "Android" + "|" + m_szModel + "|" + m_szAndroidOS + "|" + m_szAppVersion;
		} catch (Exception e) {
		}
	}

	private void regist() {
		String phone = et_phone.getText().toString().trim();
		String pwd = etPwd.getText().toString().trim();
		String pwdok = etPwdOK.getText().toString().trim();
		// Unlike the phone and passwords, the code is not trimmed.
		String code = etCode.getText().toString();
		if (!CheckUtil.isMobileNO(phone)) {
			showShortToast("请输入正确的手机号码");
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			showShortToast("请输入密码");
			return;
		}
		// The repeat-password and code checks apply only in quick-registration mode, because those
		// fields are hidden when linking an account.
		if (!pwd.equals(pwdok)&&type.equalsIgnoreCase(Type_QuickReg)) {
			showShortToast("两次输入密码不一致");
			return;
		}
		if (TextUtils.isEmpty(code)&&type.equalsIgnoreCase(Type_QuickReg)) {
			showShortToast("请输入验证码");
			return;
		}
		try {
			// The SHA-1 digest is hashed again with MD5. OnHttpTaskComplete repeats the same
			// chain, so the saved password matches the one that was sent.
			pwd = SecurityUtil.EncoderByMd5(SecurityUtil.EncoderBySHA1(pwd));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The request name is also passed as the tag that comes back in OnHttpTaskComplete, and
		// the reply is routed by that tag.
		doRequest(UserWS.loginThirdParty, UserWS.loginThirdPartyParams(user.nickname, user.headpic, user.bindcode, user.bindtype, deviceparams, phone, pwd, code), UserWS.loginThirdParty);
	}

	@Override
	public void OnHttpTaskComplete(String result, String request) {
		super.OnHttpTaskComplete(result, request);
		JSONObject jo = JSON.parseObject(result);
		// Replies are routed by request tag; if the status check fails, the server's error toast
		// is shown whatever the request was.
		if (FastJsonUtils.getJsonStatuByInt(jo)) {
			if (UserWS.checkRegisterStatus.equals(request)) {
				DialogHelper.endLoading();
				CodeMDL mdl = FastJsonUtils.parseDataObjectJSON(jo, CodeMDL.class);
				if (mdl != null && !TextUtils.isEmpty(mdl.code)) {
					// "0" means the phone is free, so the SMS request follows from here; any other
					// non-empty code stops the chain.
					if ("0".equals(mdl.code)) {
						showShortToast("恭喜,该手机可以注册!");
						sendMessage();
					} else {
						showShortToast("该手机已被注册!");
						return;
					}
				}
			} else if (UserWS.sendCode.equals(request)) {
				showErrorToast(jo);
				// TimeCount gets the button with 60000 and 1000, a 60-second span in one-second
				// steps, and starts right away.
				countTask = new TimeCount(60000, 1000, btnCode);
				countTask.start();
			} else if (UserWS.loginThirdParty.equals(request)) {
				UserMDL user = FastJsonUtils.parseDataObjectJSON(jo, UserMDL.class);
				CurrApplication.userMDL = user;
				String pwd = "";
				try {
					// Computed again from the password field rather than kept from regist, using
					// the same SHA-1 then MD5 chain.
					pwd = SecurityUtil.EncoderByMd5(SecurityUtil.EncoderBySHA1(etPwd.getText().toString().trim()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				SharedPreferences.Editor editor = sp.edit();
				// The login name saved is the phone from the server reply, not the typed value.
				editor.putString(GlobalData.Login_Name, user.phone);
				editor.putString(GlobalData.Login_Password, pwd);
				editor.commit();
				showShortToast("登录成功");
				finish();
			}
		} else {
			showErrorToast(jo);
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_regist) {

				regist();
			}
			/******
			 * 获取验证码
			 */
			if (v.getId() == R.id.btn_send_code) {
				String phone = et_phone.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					showShortToast("请先输入手机号码!");
					return;
				} else if (!CheckUtil.isMobileNO(phone)) {
					showShortToast("请输入正确的手机号码");
					return;
				} else {
					// Sending a code takes two round trips: this status check first, then
					// sendMessage from the reply handler when the code is "0".
					doRequest(UserWS.checkRegisterStatus, UserWS.checkRegisterStatusParams(phone), UserWS.checkRegisterStatus);
				}
			}
		}
	};

	private void sendMessage() {
		String phone = et_phone.getText().toString().trim();
		doRequest(UserWS.sendCode, UserWS.sendCodeParams(phone, "1"), UserWS.sendCode);
	}
}
