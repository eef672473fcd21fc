/*
 * Shows the card balance after a top-up. initData reads the amount passed in the "money" extra and
 * adds a fixed starting balance of 99, then shows the sum. Both the completion button and the top
 * bar's left button close the screen. initListener relies on initView having already looked up the
 * buttons.
 */
package cn.sollevia.js.sulutong;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.sollevia.js.sulutong.base.BaseActivity;

public class QuancunSuCardResult extends BaseActivity implements OnClickListener {
	
	private TextView finishbtn;  //完成充值按钮
	private TextView sutongcard_chongzhihoumoney;  //充值操作后苏通卡的余额
	private String money;  //上一个Activity传来的充值金额
	
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.quancun_resultchongzhiwancheng:      //如果点击完成充值按钮,关闭当前界面
			finish();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected int getContextLayout() {
		return R.layout.quancun_result;
	}

	@Override
	protected void initView() {
		//界面初始化
		finishbtn = (TextView)findViewById(R.id.quancun_resultchongzhiwancheng);
		sutongcard_chongzhihoumoney = (TextView) findViewById(R.id.sutongcard_chongzhihoumoney);
		goneRightButton();
	}

	@Override
	protected void initListener() {
		//点击监听事件
		finishbtn.setOnClickListener(this);
		topbar.getTopLeftButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		money = getIntent().getStringExtra("money"); 
		//模拟，账户初始余额假设为99元，返回充值后的余额
		double tt = Double.parseDouble(money);
		// For example, "50" becomes 99 + 50.0 = 149.0, which shows as "149.0元" because a double
		// keeps its decimal part when joined to the string.
		double tt1 = 99+tt;
		//显示数额
		sutongcard_chongzhihoumoney.setText(tt1+"元");
	}
	
	
}
