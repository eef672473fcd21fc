/*
 * Routes the five bottom menu ids to their target screens. For each id, a group of screens counts
 * as already being in that section, and tapping there starts nothing. Any other screen starts the
 * target and then finishes itself, unless it is a RoadConditionActivity. The static homeActivity
 * decides how the first item behaves.
 */
package cn.sollevia.js.sulutong.base;

import android.content.Intent;
import android.view.View;

import cn.sollevia.js.sulutong.EmergencyHelpActivity;
import cn.sollevia.js.sulutong.EvenRoadInfoActivity;
import cn.sollevia.js.sulutong.MyEmergencyListActivity;
import cn.sollevia.js.sulutong.RoadConditionActivity;
import cn.sollevia.js.sulutong.RoadConditionMapSearchActivity;
import cn.sollevia.js.sulutong.RoadInfoMapShowActivity;
import cn.sollevia.js.sulutong.RoadNavigationActivity;
import cn.sollevia.js.sulutong.RoadQueryResultShowActivity;
import cn.sollevia.js.sulutong.SettingsActivity;
import cn.sollevia.js.sulutong.WeatherActivity;

public class SuluOnBaseMenuItemClickListener implements BaseBottomMenuActivity.OnBaseMenuItemClickListener {
	/** 主页面 */
	public static RoadConditionActivity homeActivity;

	private BaseActivity activity;
	private Class<? extends BaseActivity> activityClass;

	public SuluOnBaseMenuItemClickListener(BaseActivity activity,
			Class<? extends BaseActivity> activityClass) {
		this.activity = activity;
		this.activityClass = activityClass;
	}
	@Override
	public void onClick(BaseBottomMenuActivity.BaseMenuItem item, View v) {
		// Set only when a new screen was started; the finish check after the switch depends on it.
		boolean startActivity = false;
		switch (item.getId()) {
		case ServiceBaseBottomMenuActivity.MenuItemIdentify.MENU_ONE:
			// With no home screen recorded, a new one is started.
			if (homeActivity == null) {
				Intent intent = new Intent(activity, RoadConditionActivity.class);
				activity.startActivity(intent);
				startActivity = true;
			} else if (activity instanceof RoadConditionActivity) {
				if (activity instanceof EvenRoadInfoActivity
						|| activity instanceof RoadInfoMapShowActivity
						|| activity instanceof RoadConditionActivity) {
				} else {
					Intent intent = new Intent(activity, RoadConditionActivity.class);
					activity.startActivity(intent);
					startActivity = true;
				}
			} else {
				// A home screen is recorded and this screen is not one, so this screen is finished
				// and nothing new is started.
				activity.finish();
			}
			break;
		case ServiceBaseBottomMenuActivity.MenuItemIdentify.MENU_TWO:
			// These three screens all count as the map section, so tapping the second item on any
			// of them starts nothing.
			if (activity instanceof RoadConditionMapSearchActivity
					|| activity instanceof RoadQueryResultShowActivity
					|| activity instanceof RoadNavigationActivity) {
			} else {
				Intent intent = new Intent(activity, RoadConditionMapSearchActivity.class);
				activity.startActivity(intent);
				startActivity = true;
			}
			break;
		case ServiceBaseBottomMenuActivity.MenuItemIdentify.MENU_THREE:
			// Same test as instanceof: no new weather screen is started on top of a
			// WeatherActivity.
			if (WeatherActivity.class.isInstance(activity)) {
			} else {
				Intent intent = new Intent(activity, WeatherActivity.class);
				activity.startActivity(intent);
				startActivity = true;
			}
			break;
		case ServiceBaseBottomMenuActivity.MenuItemIdentify.MENU_FOUR:
			if (activity instanceof EmergencyHelpActivity) {
			} else {
				Intent intent = new Intent(activity, EmergencyHelpActivity.class);
				activity.startActivity(intent);
				startActivity = true;
			}
			break;
		case ServiceBaseBottomMenuActivity.MenuItemIdentify.MENU_FIVE:
			// The emergency list counts as part of settings, so tapping the fifth item there
			// starts nothing.
			if (activity instanceof SettingsActivity
					|| activity instanceof MyEmergencyListActivity) {
			} else {
				Intent intent = new Intent(activity, SettingsActivity.class);
				activity.startActivity(intent);
				startActivity = true;
			}
			break;
		default:
			break;
		}
		
		//当前不是主页面且已启动新界面时，关闭当前界面
		if(!(activity instanceof RoadConditionActivity) && startActivity) {
			activity.finish();
		}
	}

}
