/*
 * Base screen that every activity here extends: onCreate hides the title bar, inflates the layout
 * from getContextLayout, stores the application, then calls preInitView, initView and initListener
 * in that order. Subclasses supply those hooks plus initData, which runs on every onStart rather
 * than only once. Each instance adds itself to the static activityGroup on create and removes
 * itself on destroy. A static cache map lets screens hand values to each other.
 */
package cn.sollevia.js.sulutong.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.view.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity {
	//各Activity之间共享的缓存参数
	private static Map<String, Object> caches = new HashMap<String, Object>();
	//保存所有Activiy
	public static final List<Activity> activityGroup = new ArrayList<Activity>();
	protected TopBarView topbar;
	protected SuluTongApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SuluTongApplication.getScreenSize(this);
		// Window features must be requested before content is added, so this has to stay ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getContextLayout());
		
		application = (SuluTongApplication)getApplication(); 
		// Runs before initView so that topbar is already bound when a subclass calls setTitle or
		// the button helpers from initView.
		preInitView();
		initView();
		initListener();
		
		activityGroup.add(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Called on each onStart, so returning to a stopped screen reloads its data.
		initData();
	}

	/**
	 * 缓存参数
	 * @param activity 缓存标识
	 * @param value 缓存的对象
	 */
	public void setCacheParams(String activity, Object value) {
		// Writes into the static map, so any other activity can read the value with the same key.
		caches.put(activity, value);
	}
	
	/**
	 * 获取缓存参数
	 * @param activity 缓存标识
	 * @return 缓存的对象
	 */
	public Object getCacheParams(String activity) {
		return caches.get(activity);
	}
	
	/**
	 * 初始化前导View
	 */
	protected void preInitView() {
		// Stays null when the layout has no top_bar view; every top bar helper below checks for
		// null and then does nothing.
		topbar = (TopBarView) findViewById(R.id.top_bar);
	}
	
	/**
	 * 设置top_bar的title文字
	 * @param title 标题文字
	 */
	protected void setTitle(String title) {
		if(topbar != null) {
			topbar.getTopTitle().setText(title);
		}
	}
	
	/**
	 * 去除leftButton
	 */
	protected void goneLeftButton() {
		if(topbar != null) {
			topbar.getTopLeftButton().setVisibility(View.GONE);
		}
	}
	
	/**
	 * 去除rightButton
	 */
	protected void goneRightButton() {
		if(topbar != null) {
			topbar.getTopRightButton().setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示leftButton
	 */
	protected void visibleLeftButton() {
		if(topbar != null) {
			topbar.getTopLeftButton().setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示rightButton
	 */
	protected void visibleRightButton() {
		if(topbar != null) {
			topbar.getTopRightButton().setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 获取数据
	 */
	protected abstract void initData();
	/**
	 * 加载各种监听控件
	 */
	protected abstract void initListener();
	/**
	 * 加载View控件
	 */
	protected abstract void initView();
	/**
	 * 加载ContentView的layout
	 * @return layout资源ID
	 */
	protected abstract int getContextLayout();
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this removal the static list would keep a reference to the destroyed activity.
		activityGroup.remove(this);
	}
}
