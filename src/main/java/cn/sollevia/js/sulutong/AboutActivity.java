/*
 * Shows an about screen whose text line is built from the installed package's version name, with
 * the right top-bar button hidden and the left one closing the screen.
 */
package cn.sollevia.js.sulutong;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import cn.sollevia.js.sulutong.base.BaseActivity;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {
	private TextView aboutus_app_info;
	
	/**
	 * Returns 4; what this index selects is decided by code outside this class.
	 */
	public int getDefaultShowMenuIndex() {
		return 4;
	}
	
	@Override
	protected int getContextLayout() {
		return R.layout.aboutus;
	}

	@Override
	protected void initView() {
		this.setTitle("关于");
		aboutus_app_info = (TextView)this.findViewById(R.id.aboutus_app_info);

		goneRightButton();
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		// Reads this app's own package info by its own package name. If the lookup throws, the
		// stack trace is printed and the label keeps whatever text the layout gave it.
		PackageManager packageManager = getPackageManager(); 
        PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(),0);
			String version = packInfo.versionName; 
	        aboutus_app_info.setText("e行高速  v" + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
	}

}
