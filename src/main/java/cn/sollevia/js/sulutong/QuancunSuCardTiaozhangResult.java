/*
 * Shows the result of an account adjustment and offers no other action. The return button and the
 * top bar's left button both call finish() to close it. The button must be looked up in initView
 * before initListener attaches its listener.
 */
package cn.sollevia.js.sulutong;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.sollevia.js.sulutong.base.BaseActivity;

public class QuancunSuCardTiaozhangResult extends BaseActivity implements OnClickListener {
	
	private TextView backbtn;   //返回按钮
	
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.quancun_tiaozhangresultfanhui:    //点击返回按钮,关闭当前界面
			finish();
			break;
		default:
			break;
		}
		
	}

	@Override
	protected int getContextLayout() {
		return R.layout.quancun_tiaozhang_result;
	}

	@Override
	protected void initView() {
		//界面初始化
		backbtn = (TextView)findViewById(R.id.quancun_tiaozhangresultfanhui);
		goneRightButton();
	}

	@Override
	protected void initListener() {
		//点击监听事件
		backbtn.setOnClickListener(this);
		// Both exits call finish() on the same screen, so either one pops this activity off the
		// back stack.
		topbar.getTopLeftButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Nothing is loaded because this screen shows only fixed content from its layout.
	 */
	@Override
	protected void initData() {
	}
	
	
}
