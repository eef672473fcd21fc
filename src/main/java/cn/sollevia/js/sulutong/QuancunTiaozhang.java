/*
 * The first step of an account adjustment. The next button opens the adjustment result screen and
 * closes this one, and the top bar's left button just closes it. The button field is set in
 * initView and must exist before initListener attaches this activity as its click handler.
 */
package cn.sollevia.js.sulutong;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.sollevia.js.sulutong.base.BaseActivity;

public class QuancunTiaozhang extends BaseActivity implements OnClickListener {
	private TextView quancun_tiaozhangxiayibu; //下一步按钮，进入调账结果界面
	
	@Override
	protected int getContextLayout() {
		return R.layout.quancun_tiaozhang ;
	}

	@Override
	protected void initView() {
		quancun_tiaozhangxiayibu = (TextView) findViewById(R.id.quancun_tiaozhangxiayibu);
		goneRightButton();
	}

	@Override
	protected void initListener() {
		topbar.getTopLeftButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		quancun_tiaozhangxiayibu.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quancun_tiaozhangxiayibu:
			Intent intent = new Intent(this,QuancunSuCardTiaozhangResult.class);
			startActivity(intent);
			// Finishing here means going back from the result screen skips this step and returns
			// to the screen that opened it.
			finish();
			break;

		default:
			break;
		}
	}

}
