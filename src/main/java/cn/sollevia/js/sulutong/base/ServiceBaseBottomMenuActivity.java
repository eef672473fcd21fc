/*
 * Adds the app's five fixed bottom menu items and sends their clicks to
 * SuluOnBaseMenuItemClickListener. Each item gets its own layout and shares the same two
 * drawables. After adding them, it marks the subclass's default item with that item's show
 * background.
 */
package cn.sollevia.js.sulutong.base;

import android.view.View;

import cn.sollevia.js.sulutong.R;

public abstract class ServiceBaseBottomMenuActivity extends
		BaseBottomMenuActivity {
	
	public String srvMissionState;

	@Override
	public void onBottomMenuInit(View bottomLayout) {
		
		// Reads the value another screen stored under "srvMissionState" in the shared cache; null
		// when none was stored.
		srvMissionState = (String)getCacheParams("srvMissionState");
		
		addButtomMenu(new MenuItem(MenuItemIdentify.MENU_ONE,
				R.layout.menu1, R.drawable.b123, R.drawable.di));
		addButtomMenu(new MenuItem(MenuItemIdentify.MENU_TWO,
				R.layout.menu2, R.drawable.b123, R.drawable.di));
		addButtomMenu(new MenuItem(MenuItemIdentify.MENU_THREE,
				R.layout.menu3, R.drawable.b123, R.drawable.di));
		addButtomMenu(new MenuItem(MenuItemIdentify.MENU_FOUR,
				R.layout.menu4, R.drawable.b123, R.drawable.di));
		addButtomMenu(new MenuItem(MenuItemIdentify.MENU_FIVE,
				R.layout.menu5, R.drawable.b123, R.drawable.di));
		
		// Index comes from the subclass; when the lookup gives null, no item is highlighted.
		View showCheckedView = menus.get(getDefaultShowMenuIndex());
		if(showCheckedView != null) {
			MenuItem menuItem = (MenuItem) showCheckedView.getTag();
			showCheckedView.setBackgroundResource(menuItem.getShowBackGround());
		}
	}

	@Override
	public OnBaseMenuItemClickListener onButtomMenuItemClick() {
		// Passes this activity and its runtime class, so the listener can decide which target
		// screens count as already open.
		return new SuluOnBaseMenuItemClickListener(this, getClass());
	}
	
	/**
	 * 底部菜单固定的ID
	 * 
	 */
	public static final class MenuItemIdentify {
		/**
		 * 主菜单
		 */
		public static final int MENU_ONE = 1;
		/**
		 * 路网地图
		 */
		public static final int MENU_TWO = 2;
		/**
		 * 气象功能
		 */
		public static final int MENU_THREE = 3;
		/**
		 * 求助功能
		 */
		public static final int MENU_FOUR = 4;
		/**
		 * 设置
		 */
		public static final int MENU_FIVE = 5;
	}
	
	/**
	 * Picks which menu entry is shown as selected when the menu is built.
	 */
	public abstract int getDefaultShowMenuIndex();
}
