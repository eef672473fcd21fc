/*
 * Shows the terms of service along with the installed app version, and remembers whether the user
 * has agreed. When initData finds a stored "agree" flag, it opens FirstTimerPageActivity at once
 * and closes itself. Otherwise the agree button stores that flag and opens
 * UserGuidFirstPageActivity instead. The flag is stored through the application object, so its
 * setter and getter must use the same key string.
 */
package cn.sollevia.js.sulutong;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.base.BaseActivity;

public class ResponsibilityStamentActivity extends BaseActivity implements OnClickListener{
	
	private TextView aboutus_app_info;
	private LinearLayout responsibility_agree_button;

	@Override
	protected int getContextLayout() {
		return R.layout.mianzeshengming;
	}

	@Override
	protected void initView() {
		setTitle("e行高速服务条款");
		goneLeftButton();
		aboutus_app_info = (TextView) findViewById(R.id.myaboutus_app_info);
		responsibility_agree_button = (LinearLayout) findViewById(R.id.responsibility_agree_button);
		goneRightButton();
	}

	@Override
	protected void initListener() {
		responsibility_agree_button.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		// If the package lookup fails, the stack trace is printed and the version text keeps
		// whatever the layout gave it.
		try {
			packInfo = packageManager.getPackageInfo(
					this.getPackageName(), 0);
			aboutus_app_info.setText("e行高速 v"+packInfo.versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// 已同意过服务条款则直接跳转
		String agree = application.getStringParamter("responsibility_agree");
		// Calling equals on the literal makes a null result, from a flag never saved, count as not
		// agreed instead of throwing.
		if("agree".equals(agree)){
			Intent intent = new Intent(this, FirstTimerPageActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// With no default branch, clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.responsibility_agree_button:
			// The flag is written before leaving, so the next launch takes the skip path in
			// initData.
			application.setStringParamter("responsibility_agree", "agree");
			Intent intent = new Intent(this, UserGuidFirstPageActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
