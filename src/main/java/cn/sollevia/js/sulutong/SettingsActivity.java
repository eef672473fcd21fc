/*
 * A settings page inside the bottom-menu base activity. It reports menu index 4 as its default
 * entry and looks up five rows in initView. Each row's click is routed through the one onClick
 * switch to its own activity. initData has nothing to load, because every entry is static.
 */
package cn.sollevia.js.sulutong;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.sollevia.js.sulutong.base.ServiceBaseBottomMenuActivity;

/**
 * 设置：底部菜单第5项；进入关于、意见反馈、软件说明、我的救援、版本检测
 */
public class SettingsActivity extends ServiceBaseBottomMenuActivity implements View.OnClickListener {
	private LinearLayout setting_about_view;
	private LinearLayout setting_feedback_view;
	private LinearLayout setting_userguid_view;
	private LinearLayout setting_myemergency_view;
	private LinearLayout setting_versioncheck_view;

	/**
	 * The index counts from zero, so 4 is the fifth menu entry.
	 */
	@Override
	public int getDefaultShowMenuIndex() {
		return 4;
	}

	@Override
	protected int getContextLayout() {
		return R.layout.setting;
	}

	@Override
	protected void initView() {
		setTitle("设置");
		goneRightButton();
		setting_about_view = (LinearLayout) findViewById(R.id.setting_about_view);
		setting_feedback_view = (LinearLayout) findViewById(R.id.setting_feedback_view);
		setting_userguid_view = (LinearLayout) findViewById(R.id.setting_userguid_view);
		setting_myemergency_view = (LinearLayout) findViewById(R.id.setting_myemergency_view);
		setting_versioncheck_view = (LinearLayout) findViewById(R.id.setting_versioncheck_view);
	}

	@Override
	protected void initListener() {
		// The top-left button simply closes the page.
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// All five rows share this activity as their listener. A new row therefore needs both a
		// setOnClickListener here and a matching case in onClick.
		setting_about_view.setOnClickListener(this);
		setting_feedback_view.setOnClickListener(this);
		setting_userguid_view.setOnClickListener(this);
		setting_myemergency_view.setOnClickListener(this);
		setting_versioncheck_view.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		// The rows are told apart only by view id, and each id opens one activity with a plain
		// Intent that carries no extras.
		switch (v.getId()) {
		case R.id.setting_about_view:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.setting_feedback_view:
			startActivity(new Intent(this, SettingFeedBackActivity.class));
			break;
		case R.id.setting_userguid_view:
			startActivity(new Intent(this, UserGuidActivity.class));
			break;
		case R.id.setting_myemergency_view:
			startActivity(new Intent(this, MyEmergencyListActivity.class));
			break;
		case R.id.setting_versioncheck_view:
			startActivity(new Intent(this, SettingVersionCheckActivity.class));
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
}
