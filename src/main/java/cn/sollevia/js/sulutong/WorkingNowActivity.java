/*
 * Displays a static screen titled for automatic mode, with the right top-bar button hidden and the
 * left one closing the screen; it loads no data and sets no other listeners.
 */
package cn.sollevia.js.sulutong;

import android.view.View;

import cn.sollevia.js.sulutong.base.BaseActivity;

public class WorkingNowActivity extends BaseActivity{

	public int getDefaultShowMenuIndex() {
		return 1;
	}
	@Override
	protected int getContextLayout() {
		return R.layout.workingnow;
	}

	@Override
	protected void initView() {
		setTitle("自动模式");
		goneRightButton();
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WorkingNowActivity.this.finish();
			}
		});
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}
}
