/*
 * Hosts three tab pages in a TabHost, each backed by its own activity, and switches between them
 * from a RadioGroup. onCreate must set the content view before getTabHost and findViewById can
 * work. It then attaches the radio listener and adds the tabs in initTab. The tab order in initTab
 * is what the listener's index numbers depend on.
 */
package cn.sollevia.js.sulutong;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.sollevia.js.sulutong.common.LogFunctionEnum;

/**
 * 主菜单：出行、客服、资讯三个标签，每个标签页自己记录功能使用
 */
public class MainMenuTabActivity extends TabActivity {
	TabHost mTabHost;
	RadioGroup main_radio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status bar is requested only above API 18 (JELLY_BEAN_MR2), so older
		// devices keep the normal bar.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_main_menu_tab);
		mTabHost = getTabHost();
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		main_radio.setOnCheckedChangeListener(mChangeRadio);
		initTab();
	}

	private void initTab() {
		mTabHost.addTab(mTabHost.newTabSpec("tab0")
				.setIndicator("出行")
				.setContent(new Intent(this, MainActivity.class)));

		mTabHost.addTab(mTabHost.newTabSpec("tab1")
				.setIndicator("客服")
				.setContent(new Intent(this, CustomerServiceMainActivity.class)));

		// Only the 资讯 tab passes an extra: the 资讯 function code goes to InfoActivity as "type".
		Intent infoIntent = new Intent(this, InfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", LogFunctionEnum.资讯.getCode());
		infoIntent.putExtras(bundle);
		mTabHost.addTab(mTabHost.newTabSpec("tab2")
				.setIndicator("资讯")
				.setContent(infoIntent));
	}

	private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each radio id maps to the tab index in the order initTab added the tabs: rbtab0 → 0,
			// rbtab1 → 1, rbtab2 → 2. Any other id leaves the current tab unchanged.
			if (checkedId == R.id.rbtab0) { // 出行
				mTabHost.setCurrentTab(0);
			} else if (checkedId == R.id.rbtab1) { // 客服
				mTabHost.setCurrentTab(1);
			} else if (checkedId == R.id.rbtab2) { // 资讯
				mTabHost.setCurrentTab(2);
			}
		}
	};
}
