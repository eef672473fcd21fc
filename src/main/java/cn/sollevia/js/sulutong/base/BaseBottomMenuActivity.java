/*
 * Wraps each subclass layout in base_bottom_menu, with the content on top and a bottom bar below.
 * During preInitView the subclass supplies a click listener and fills the bar. Each addButtomMenu
 * call inflates one item, tags it with its MenuItem and routes its clicks to that listener.
 * setContentView must run before preInitView, because only it sets bottomMenuLayout.
 */
package cn.sollevia.js.sulutong.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.sollevia.js.sulutong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带底部菜单的界面：界面布局(getContextLayout)放在上方，底部菜单栏由子类在 onBottomMenuInit 中
 * 用 addButtomMenu 加入各项；点击某项交给 onButtomMenuItemClick 返回的监听。
 */
public abstract class BaseBottomMenuActivity extends BaseActivity {

	/**
	 * 底部菜单各项的 View，按加入顺序；每个 View 的 tag 为其 MenuItem
	 */
	protected List<View> menus = new ArrayList<View>();

	private LinearLayout bottomMenuLayout;

	private OnBaseMenuItemClickListener menuItemClickListener;

	@Override
	public void setContentView(int layoutResID) {
		// The shell layout is set first, then the subclass layout is inflated into its content
		// frame, attached at once.
		super.setContentView(R.layout.base_bottom_menu);
		FrameLayout content = (FrameLayout) findViewById(R.id.base_bottom_menu_content);
		LayoutInflater.from(this).inflate(layoutResID, content, true);
		// Found after the shell is set; addButtomMenu adds to this bar.
		bottomMenuLayout = (LinearLayout) findViewById(R.id.base_bottom_menu_bar);
	}

	@Override
	protected void preInitView() {
		super.preInitView();
		// Fetched before onBottomMenuInit so the listener already exists when items are added.
		// Clicks read the field at click time, so a null listener makes taps do nothing.
		menuItemClickListener = onButtomMenuItemClick();
		onBottomMenuInit(bottomMenuLayout);
	}

	/**
	 * 加入一个底部菜单项(未选中的背景)
	 */
	public void addButtomMenu(final MenuItem menuItem) {
		// Passing the bar as parent with attachToRoot false lets the layout resolve against the
		// bar. addView then attaches it with the params given below. Only the unselected
		// background is applied in this class.
		View view = LayoutInflater.from(this).inflate(menuItem.getLayoutRes(), bottomMenuLayout, false);
		view.setTag(menuItem);
		view.setBackgroundResource(menuItem.getHideBackGround());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuItemClickListener != null) {
					menuItemClickListener.onClick(menuItem, v);
				}
			}
		});
		// Width 0 with weight 1 gives every item an equal share of the bar. For example, four
		// items each take a quarter.
		bottomMenuLayout.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		menus.add(view);
	}

	/**
	 * 初始化底部菜单
	 * @param bottomLayout 底部菜单栏
	 */
	public abstract void onBottomMenuInit(View bottomLayout);

	/**
	 * @return 底部菜单项的点击监听
	 */
	public abstract OnBaseMenuItemClickListener onButtomMenuItemClick();

	/**
	 * 菜单项
	 */
	public static class BaseMenuItem {
		private int id;

		public BaseMenuItem(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}

	/**
	 * 底部菜单项：布局与选中/未选中的背景
	 */
	public static class MenuItem extends BaseMenuItem {
		private int layoutRes;
		private int showBgRes;
		private int hideBgRes;

		/**
		 * @param id 菜单项ID
		 * @param layoutRes 菜单项布局
		 * @param showBgRes 选中时的背景
		 * @param hideBgRes 未选中时的背景
		 */
		public MenuItem(int id, int layoutRes, int showBgRes, int hideBgRes) {
			super(id);
			this.layoutRes = layoutRes;
			this.showBgRes = showBgRes;
			this.hideBgRes = hideBgRes;
		}

		public int getLayoutRes() {
			return layoutRes;
		}

		public int getShowBackGround() {
			return showBgRes;
		}

		public int getHideBackGround() {
			return hideBgRes;
		}
	}

	/**
	 * 底部菜单项点击监听
	 */
	public interface OnBaseMenuItemClickListener {
		void onClick(BaseMenuItem item, View v);
	}
}
