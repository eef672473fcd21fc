/*
 * Shows the card's information screen and acts as a hub for three actions: top-up, adjustment and
 * query. Each action button starts its own activity. initListener uses the button fields filled in
 * by initView, so initView has to run first, or those calls hit null fields. The top bar's left
 * button closes the hub.
 */
package cn.sollevia.js.sulutong;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.sollevia.js.sulutong.base.BaseActivity;

public class QuancunSuCardinfoDisplay extends BaseActivity implements OnClickListener {
	
	private TextView  nameText; //苏通卡姓名Text
	private TextView  cardnumText; //苏通卡card number Text
	private TextView  patrolnumText; //苏通卡巡逻次数 Text  
	private TextView  sumText; //苏通卡账户总额 Text
	private TextView balanceText;
	private TextView chongzhiBtn; //充值按钮
	private TextView tiaozhangBtn; //调账金额按钮
	private TextView chaxunBtn; //查询按钮
	@Override
	protected int getContextLayout() {
		
		return R.layout.quancun_cardinfo ;
	}

	@Override
	protected void initView() {
		// 初始化各个视图
		nameText = (TextView) findViewById(R.id.sutongcardusername);
		cardnumText = (TextView) findViewById(R.id.sutongcardnum);
		patrolnumText = (TextView) findViewById(R.id.sutongcard_patrolnum);
		sumText = (TextView) findViewById(R.id.sutongcardmoney);
		chongzhiBtn = (TextView) findViewById(R.id.chongzhiBtn);
		tiaozhangBtn = (TextView) findViewById(R.id.tiaozhangBtn);
		chaxunBtn = (TextView) findViewById(R.id.chaxunBtn);
		goneRightButton();
	}

	@Override
	protected void initListener() {
		// 初始化点击事件
		topbar.getTopLeftButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		chongzhiBtn.setOnClickListener(this);
		tiaozhangBtn.setOnClickListener(this);
		chaxunBtn.setOnClickListener(this);
	}

	/**
	 * The text views are found in initView, but nothing is written to them here, so they show only
	 * what the layout supplies.
	 */
	@Override
	protected void initData() {
	}

	
	@Override
	public void onClick(View v) {
		// No branch calls finish(), so the hub stays on the back stack and pressing back from any
		// action screen returns here. An unknown id falls through to default and does nothing.
		switch (v.getId()) {
		case R.id.chongzhiBtn:
			 Intent intent=new Intent(this,QuancunPay.class);
             startActivity(intent);
			break;
		case R.id.tiaozhangBtn:
			Intent intent1=new Intent(this,QuancunTiaozhang.class);
            startActivity(intent1);
			break;
		case R.id.chaxunBtn:
			Intent intent2=new Intent(this,QuancunChaxun.class);
            startActivity(intent2);
			break;
			
		default:
			break;
		}
		
	}

}
