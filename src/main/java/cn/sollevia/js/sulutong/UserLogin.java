/*
 * Takes a user name and password, rejects blank entries with an alert, and on success stores them
 * as the current user. The values go into a User set on the application and also under the keys
 * "USER_NAME" and "PASS_WORD" through setStringParamter. It then opens QuanCunActivity and
 * finishes; no credentials are checked against anything in this code. The register button only
 * shows a notice that registration is not open.
 */
package cn.sollevia.js.sulutong;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.bean.User;

public class UserLogin extends BaseActivity implements View.OnClickListener {
	private EditText user_login_user_name_text_edit;
	private EditText user_login_password_text_edit;
	private TextView user_login_login_button;
	private TextView user_login_register_button;
	@Override
	protected int getContextLayout() {
		return R.layout.user_login;
	}

	@Override
	protected void initView() {
		goneRightButton();
		setTitle("登录");
		user_login_user_name_text_edit = (EditText)findViewById(R.id.user_login_user_name_text_edit);
		user_login_password_text_edit = (EditText)findViewById(R.id.user_login_password_text_edit);
		user_login_login_button = (TextView)findViewById(R.id.user_login_login_button);
		user_login_register_button = (TextView)findViewById(R.id.user_login_register_button);
	}

	@Override
	protected void initData() {
	
	}

	@Override
	protected void initListener() {
		user_login_login_button.setOnClickListener(this);
		user_login_register_button.setOnClickListener(this);
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				UserLogin.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_login_login_button:
			String userName = user_login_user_name_text_edit.getText().toString();
			String password = user_login_password_text_edit.getText().toString();
			// trim() rejects input made only of spaces, but the untrimmed text is what gets
			// stored.
			if(userName==null ||"".equals(userName.trim())){
				AlertDialog dialog = new AlertDialog.Builder(this).
						setTitle("提示").setMessage("用户名不可为空").setNegativeButton("关闭", null).
						show();
				return;
			}
			if(password==null ||"".equals(password.trim())){
				AlertDialog dialog = new AlertDialog.Builder(this).
						setTitle("提示").setMessage("密码不可为空").setNegativeButton("关闭", null).
						show();
				return;
			}
			//隐藏软键盘
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow( getCurrentFocus().getWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS); 
			// Reached only after both fields pass the blank checks.
			User user = new User();
			user.setPassWord(password);
			user.setUserName(userName);
			application.setUser(user);
			// Saved separately from the User object under these exact keys, which the
			// application's other code must use to read them back.
			application.setStringParamter("USER_NAME", userName);
			application.setStringParamter("PASS_WORD", password);
			Intent intent = new Intent(this,QuanCunActivity.class);
			startActivity(intent);
			// Finishing removes the login screen, so back from QuanCunActivity skips it.
			finish();
			
			break;
		// Registration is not available: the button only shows a notice and nothing else changes.
		case R.id.user_login_register_button:
			AlertDialog dialog = new AlertDialog.Builder(this).
					setTitle("提示").setMessage("注册功能未开放").setNegativeButton("关闭", null).
					show();
			break;

		}
	}

}
