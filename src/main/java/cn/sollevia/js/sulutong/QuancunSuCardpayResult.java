/*
 * Confirms a top-up before it runs. It reads the amount from the "money" extra, puts it into the
 * prompt text and, when the next button is pressed, passes the same string on to
 * QuancunSuCardResult. This screen then closes itself, so going back from the result skips the
 * confirmation. The string is not checked here.
 */
package cn.sollevia.js.sulutong;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.sollevia.js.sulutong.base.BaseActivity;

public class QuancunSuCardpayResult extends BaseActivity implements OnClickListener {
	
	private TextView nextbtn; //点击下一步
	private String money;  //用户输入的充值金额
	private TextView sutongcardstatement;//显示用户输入充值金额
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.quancun_xiayibu:             //如果点击下一步，进入充值结果界面
			Intent intent = new Intent(this, QuancunSuCardResult.class); 
			// The key must match the "money" extra that QuancunSuCardResult reads and parses as a
			// number.
			intent.putExtra("money", money);
			startActivity(intent);
			// finish() runs after startActivity, so this confirmation is not left on the back
			// stack and cannot be confirmed a second time by going back.
			finish();
			break;
		default:
			break;
		}
		
	}

	@Override
	protected int getContextLayout() {
		return R.layout.quancun_pay_result;
	}

	@Override
	protected void initView() {
		//界面初始化
		sutongcardstatement = (TextView) findViewById(R.id.sutongcardstatement);
		nextbtn = (TextView)findViewById(R.id.quancun_xiayibu);
		// The amount is read in initView rather than initData because the prompt on the next line
		// needs it at once. onClick later forwards this same field.
		money = getIntent().getStringExtra("money"); 
		sutongcardstatement.setText("请点击“下一步”按钮,您将向苏通卡充值"+money+"元(请勿中断此操作)");
		goneRightButton();
	}

	@Override
	protected void initListener() {
		//点击监听事件
		nextbtn.setOnClickListener(this);
		topbar.getTopLeftButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
	}

	
}
