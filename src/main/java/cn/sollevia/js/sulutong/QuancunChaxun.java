/*
 * Shows a card detail layout with a back button and two buttons that open list screens:
 * payRecordBtn opens QuancunRecord and consumeRecordBtn opens QuancunConsumeRecord.
 */
package cn.sollevia.js.sulutong;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.sollevia.js.sulutong.base.BaseActivity;

/**
 * 圈存卡查询
 */
public class QuancunChaxun extends BaseActivity implements View.OnClickListener {

	private TextView nameText,cardnumText,patrolnumText,balanceText,payRecordBtn,consumeRecordBtn;
	
	@Override
	protected int getContextLayout() {
		return R.layout.quancun_chaxun;
	}

	@Override
	protected void initView() {
		nameText = (TextView) findViewById(R.id.sutongcardusername);
		cardnumText = (TextView) findViewById(R.id.sutongcardnum);
		patrolnumText = (TextView) findViewById(R.id.sutongcard_patrolnum);
		balanceText = (TextView) findViewById(R.id.sutongcardmoney);
		
		payRecordBtn = (TextView) findViewById(R.id.payrecordBtn);
		consumeRecordBtn = (TextView) findViewById(R.id.consumeRecordBtn);
		goneRightButton();
	}

	/**
	 * Needs initView to have run first, since it dereferences the button fields set there.
	 */
	@Override
	protected void initListener() {
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		payRecordBtn.setOnClickListener(this);
		consumeRecordBtn.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		// This screen does not finish itself, so Back from either record list returns here; taps
		// on any other view fall through the switch and do nothing.
		Intent intent ;
		switch (v.getId()) {
		case R.id.payrecordBtn:
			intent = new Intent(this, QuancunRecord.class);
			startActivity(intent);
			break;
		case R.id.consumeRecordBtn:
			intent = new Intent(this, QuancunConsumeRecord.class);
			startActivity(intent);
			break;
		}
	}
}
