/*
 * Lets a third-party user choose between quick registration and linking an existing account.
 * Either button forwards the received "user" extra, with the matching type, to BindPhoneActivity
 * and then finishes this screen, so going back from there skips it.
 */
package cn.sollevia.js.sulutong;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.model.UserMDL;

public class BindTipsActivity extends BaseActivity implements View.OnClickListener {
	UserMDL user;
	private Button btn_quickReg,btn_BindAccount;
	private void assignViews() {
		btn_quickReg = (Button) findViewById(R.id.btn_quickReg);
		btn_BindAccount = (Button) findViewById(R.id.btn_BindAccount);
		btn_quickReg.setOnClickListener(this);
		btn_BindAccount.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_bind_tips);
		setTitle("关联账号");
		// If the extras cannot be read, user stays null and is forwarded as null by either button.
		try {
			Bundle mBundle = getIntent().getExtras();
			user = (UserMDL) mBundle.getSerializable("user");
		} catch (Exception e) {
			e.printStackTrace();
		}
		assignViews();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_quickReg) {
			Bundle bundle = new Bundle();
			bundle.putString("type", BindPhoneActivity.Type_QuickReg);
			bundle.putSerializable("user", user);
			openActivity(BindPhoneActivity.class, bundle);
			// Finished right after the launch, so this choice screen does not stay in the back
			// stack.
			finish();
		}else if (v.getId() == R.id.btn_BindAccount) {
			Bundle bundle = new Bundle();
			bundle.putString("type", BindPhoneActivity.Type_BindAccount);
			bundle.putSerializable("user", user);
			openActivity(BindPhoneActivity.class, bundle);
			finish();
		}

	}

}
