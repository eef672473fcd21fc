/*
 * Lets the user pick or type a top-up amount and passes it on to QuancunBank. Tapping one of nine
 * preset boxes goes through onClick to setboxStyle, which paints that box orange, paints the other
 * eight black and writes the amount into moneyinput. The pay button reads moneyinput, shows an
 * alert when it is blank, and otherwise starts QuancunBank with the text as the "money" extra and
 * finishes. moneyinput is the only state shared between the preset boxes and the pay button.
 */
package cn.sollevia.js.sulutong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sollevia.js.sulutong.base.BaseActivity;

/**
 * 圈存卡-云终端圈存页面
 */
public class QuancunPay extends BaseActivity implements View.OnClickListener {

	/**
	 * Source of the forwarded amount: setboxStyle writes it and the user can edit it, and whatever
	 * it holds at the moment of the pay tap is what gets sent.
	 */
	private EditText moneyinput;
	private TextView money100, money200, money300, money500, money1000, money2000, money3000, money4000, money5000,
			quancun_pay_yinlianzhifu;

	@Override
	protected int getContextLayout() {
		return R.layout.quancun_pay;
	}

	@Override
	protected void initView() {
		money100 = (TextView) findViewById(R.id.money100);
		money200 = (TextView) findViewById(R.id.money200);
		money300 = (TextView) findViewById(R.id.money300);
		money500 = (TextView) findViewById(R.id.money500);
		money1000 = (TextView) findViewById(R.id.money1000);
		money2000 = (TextView) findViewById(R.id.money2000);
		money3000 = (TextView) findViewById(R.id.money3000);
		money4000 = (TextView) findViewById(R.id.money4000);
		money5000 = (TextView) findViewById(R.id.money5000);
		moneyinput = (EditText) findViewById(R.id.moneyinputtext);
		quancun_pay_yinlianzhifu = (TextView) findViewById(R.id.quancun_pay_yinlianzhifu);
		goneRightButton();
	}

	/**
	 * All ten clickable views share this activity as their listener and are told apart by id in
	 * onClick, so a new preset must be registered here as well as handled there.
	 */
	@Override
	protected void initListener() {
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		quancun_pay_yinlianzhifu.setOnClickListener(this);

		money100.setOnClickListener(this);
		money200.setOnClickListener(this);
		money300.setOnClickListener(this);
		money500.setOnClickListener(this);
		money1000.setOnClickListener(this);
		money2000.setOnClickListener(this);
		money3000.setOnClickListener(this);
		money4000.setOnClickListener(this);
		money5000.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Each preset case passes its amount as a string key, for example money300 passes "300";
		// the key must match a literal in setboxStyle or the tap changes nothing.
		case R.id.money100:
			setboxStyle("100");
			break;
		case R.id.money200:
			setboxStyle("200");
			break;
		case R.id.money300:
			setboxStyle("300");
			break;
		case R.id.money500:
			setboxStyle("500");
			break;
		case R.id.money1000:
			setboxStyle("1000");
			break;
		case R.id.money2000:
			setboxStyle("2000");
			break;
		case R.id.money3000:
			setboxStyle("3000");
			break;
		case R.id.money4000:
			setboxStyle("4000");
			break;
		case R.id.money5000:
			setboxStyle("5000");
			break;
		case R.id.quancun_pay_yinlianzhifu:
			intent = new Intent(this, QuancunBank.class);
			String money = moneyinput.getText().toString();
			// Trimming makes whitespace-only text count as empty; the dialog's close button only
			// dismisses it, leaving this screen and its input as they were.
			if (money == null || "".equals(money.trim())) {
				new AlertDialog.Builder(this).setTitle("提示").setMessage("请输入或选择您的充值金额！")
						.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).show();
			} else {
				// The text goes on untrimmed and unparsed, for example "300.00" after tapping
				// money300, or whatever the user typed.
				intent.putExtra("money", money);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so Back from QuancunBank does
				// not return to the amount entry.
				finish();
			}
			break;
		}
	}

	/**
	 * Only one block can match, since each compares the key to a different literal; any other key
	 * leaves the colors and moneyinput untouched. The chosen box gets R.color.orage and the input
	 * gets the key plus ".00", so "2000" yields "2000.00".
	 */
	private void setboxStyle(String textvalue) {

		// Each block resets all eight other boxes to black, so at most one box is highlighted
		// after any call; a new preset needs its own block and a reset line in every existing
		// block.
		if (textvalue.equals("100")) {
			money100.setTextColor(this.getResources().getColor(R.color.orage));
			moneyinput.setText("100.00");
			money200.setTextColor(Color.BLACK);
			money300.setTextColor(Color.BLACK);
			money500.setTextColor(Color.BLACK);
			money1000.setTextColor(Color.BLACK);
			money2000.setTextColor(Color.BLACK);
			money3000.setTextColor(Color.BLACK);
			money4000.setTextColor(Color.BLACK);
			money5000.setTextColor(Color.BLACK);

		}
		if (textvalue.equals("200")) {
			money200.setTextColor(this.getResources().getColor(R.color.orage));
			moneyinput.setText("200.00");
			money100.setTextColor(Color.BLACK);
			money300.setTextColor(Color.BLACK);
			money500.setTextColor(Color.BLACK);
			money1000.setTextColor(Color.BLACK);
			money2000.setTextColor(Color.BLACK);
			money3000.setTextColor(Color.BLACK);
			money4000.setTextColor(Color.BLACK);
			money5000.setTextColor(Color.BLACK);

		}
		if (textvalue.equals("300")) {
			money100.setTextColor(Color.BLACK);
			money200.setTextColor(Color.BLACK);
			money300.setTextColor(this.getResources().getColor(R.color.orage));
			moneyinput.setText("300.00");
			money500.setTextColor(Color.BLACK);
			money1000.setTextColor(Color.BLACK);
			money2000.setTextColor(Color.BLACK);
			money3000.setTextColor(Color.BLACK);
			money4000.setTextColor(Color.BLACK);
			money5000.setTextColor(Color.BLACK);

		}
		if (textvalue.equals("500")) {
			money100.setTextColor(Color.BLACK);
			money200.setTextColor(Color.BLACK);
			money300.setTextColor(Color.BLACK);
			money500.setTextColor(this.getResources().getColor(R.color.orage));
			moneyinput.setText("500.00");
			money1000.setTextColor(Color.BLACK);
			money2000.setTextColor(Color.BLACK);
			money3000.setTextColor(Color.BLACK);
			money4000.setTextColor(Color.BLACK);
			money5000.setTextColor(Color.BLACK);

		}
		if (textvalue.equals("1000")) {
			money100.setTextColor(Color.BLACK);
			money200.setTextColor(Color.BLACK);
			money300.setTextColor(Color.BLACK);
			money500.setTextColor(Color.BLACK);
			money1000.setTextColor(this.getResources().getColor(R.color.orage));
			moneyinput.setText("1000.00");
			money2000.setTextColor(Color.BLACK);
			money3000.setTextColor(Color.BLACK);
			money4000.setTextColor(Color.BLACK);
			money5000.setTextColor(Color.BLACK);

		}
		if (textvalue.equals("2000")) {
			money100.setTextColor(Color.BLACK);
			money200.setTextColor(Color.BLACK);
			money300.setTextColor(Color.BLACK);
			money500.setTextColor(Color.BLACK);
			money1000.setTextColor(Color.BLACK);
			money2000.setTextColor(this.getResources().getColor(R.color.orage));
			moneyinput.setText("2000.00");
			money3000.setTextColor(Color.BLACK);
			money4000.setTextColor(Color.BLACK);
			money5000.setTextColor(Color.BLACK);

		}
		if (textvalue.equals("3000")) {
			money100.setTextColor(Color.BLACK);
			money200.setTextColor(Color.BLACK);
			money300.setTextColor(Color.BLACK);
			money500.setTextColor(Color.BLACK);
			money1000.setTextColor(Color.BLACK);
			money2000.setTextColor(Color.BLACK);
			money3000.setTextColor(this.getResources().getColor(R.color.orage));
			moneyinput.setText("3000.00");
			money4000.setTextColor(Color.BLACK);
			money5000.setTextColor(Color.BLACK);

		}
		if (textvalue.equals("4000")) {
			money100.setTextColor(Color.BLACK);
			money200.setTextColor(Color.BLACK);
			money300.setTextColor(Color.BLACK);
			money500.setTextColor(Color.BLACK);
			money1000.setTextColor(Color.BLACK);
			money2000.setTextColor(Color.BLACK);
			money3000.setTextColor(Color.BLACK);
			money4000.setTextColor(this.getResources().getColor(R.color.orage));
			moneyinput.setText("4000.00");
			money5000.setTextColor(Color.BLACK);

		}
		if (textvalue.equals("5000")) {
			money100.setTextColor(Color.BLACK);
			money200.setTextColor(Color.BLACK);
			money300.setTextColor(Color.BLACK);
			money500.setTextColor(Color.BLACK);
			money1000.setTextColor(Color.BLACK);
			money2000.setTextColor(Color.BLACK);
			money3000.setTextColor(Color.BLACK);
			money4000.setTextColor(Color.BLACK);
			money5000.setTextColor(this.getResources().getColor(R.color.orage));
			// Like the other blocks, this replaces whatever the user had typed in moneyinput.
			moneyinput.setText("5000.00");

		}

	}
}
