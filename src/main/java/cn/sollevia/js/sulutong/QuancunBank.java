/*
 * Second step of the top-up flow: QuancunPay starts it with the chosen amount in the "money"
 * extra, and a tap on quancun_pay_xiayibu forwards that same string to QuancunSuCardpayResult,
 * then finishes so Back from the result screen skips this one.
 */
package cn.sollevia.js.sulutong;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.sollevia.js.sulutong.base.BaseActivity;

/**
 * 圈存卡-圈存选择银联卡类型
 */
public class QuancunBank extends BaseActivity implements View.OnClickListener {
	
	private TextView quancun_pay_xiayibu;
	private String money;
	
	
	@Override
	protected int getContextLayout() {
		return R.layout.quancun_bank;
	}

	@Override
	protected void initView() {
		quancun_pay_xiayibu = (TextView) findViewById(R.id.quancun_pay_xiayibu);
		goneRightButton();
	}

	@Override
	protected void initListener() {
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		quancun_pay_xiayibu.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// Read once here; if the starting intent carried no "money" extra this stays null, and the
		// null is passed on unchanged.
		money = getIntent().getStringExtra("money");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quancun_pay_xiayibu:
			Intent intent = new Intent(this,QuancunSuCardpayResult.class);
			intent.putExtra("money", money);
			startActivity(intent);
			finish();
			break;

		}
	}
}
