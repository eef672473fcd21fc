/*
 * Lists top-up records in a ListView through QuancunRecordListAdapter, using seven beans built in
 * initData. Only the first entry varies: its state string depends on a parameter read from the
 * application object, while the other six are fixed. The backbtn layout and the top bar's left
 * button both close the screen.
 */
package cn.sollevia.js.sulutong;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.sollevia.js.sulutong.adapter.QuancunRecordListAdapter;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.bean.QuanCunRecordbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈存卡-充值记录
 */
public class QuancunRecord extends BaseActivity implements View.OnClickListener {

	private List<QuanCunRecordbean> recoreList;
	private ListView quancunRecordList;
	private QuancunRecordListAdapter adapter;
	private LinearLayout backbtn;

	/**
	 * Only backbtn is registered with this listener, so its id is the only case handled.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.quancun_record_fanhuishouyelayout:
			finish();
			break;
		}
	}

	@Override
	protected int getContextLayout() {
		return R.layout.quancun_record;
	}

	@Override
	protected void initView() {
		backbtn = (LinearLayout) findViewById(R.id.quancun_record_fanhuishouyelayout);
		quancunRecordList = (ListView) findViewById(R.id.quacun_recordlist);
		goneRightButton();
	}

	@Override
	protected void initListener() {
		backbtn.setOnClickListener(this);
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// Entries go into the list in the order they are added below, which is not time order: the
		// first is at 14:23 and the second at 11:23 on the same day.
		recoreList = new ArrayList<QuanCunRecordbean>();

		// The literal is the receiver of equals, so a null parameter does not throw and simply
		// takes the else branch. The two branches build the same first entry except for the state:
		// "交易成功" when the parameter equals "yitiaozhang", "交易失败" otherwise.
		if ("yitiaozhang".equals(application.getStringParamter("yitiaozhang"))) {
			QuanCunRecordbean bean = new QuanCunRecordbean();
			bean.setBalance("300元");
			bean.setOrdernum("2015090814152203");
			bean.setState("交易成功");
			bean.setTicketstate("未打印");
			bean.setTime("2015年9月12日 14:23");
			bean.setType("网站充值");
			bean.setResult("2015年9月12日 14时23分网站充值300元并扣款成功，但是卡片未充值，需要进行调账或者反充值");
			recoreList.add(bean);
		} else {
			QuanCunRecordbean bean = new QuanCunRecordbean();
			bean.setBalance("300元");
			bean.setOrdernum("2015090814152203");
			bean.setState("交易失败");
			bean.setTicketstate("未打印");
			bean.setTime("2015年9月12日 14:23");
			bean.setType("网站充值");
			bean.setResult("2015年9月12日 14时23分网站充值300元并扣款成功，但是卡片未充值，需要进行调账或者反充值");
			recoreList.add(bean);
		}

		// The variable is reused, but each entry is a new object, so later assignments do not
		// alter beans already in the list.
		QuanCunRecordbean bean = new QuanCunRecordbean();
		bean.setBalance("1000.00元");
		bean.setOrdernum("2015090814152203");
		bean.setState("交易失败");
		bean.setTicketstate("未打印");
		bean.setTime("2015年9月12日 11:23");
		bean.setType("圈存机充值");
		bean.setResult("2015年9月12日 11时23分圈存机充值1000元并扣款成功，但是卡片未充值，需要进行调账或者反充值");
		recoreList.add(bean);

		bean = new QuanCunRecordbean();
		bean.setBalance("500.00元");
		bean.setOrdernum("2015090814152203");
		bean.setState("交易成功");
		bean.setTicketstate("未打印");
		bean.setTime("2015年9月12日 15:23");
		bean.setType("手机充值");
		bean.setResult("2015年9月12日 15时23分手机充值500元并充值成功");
		recoreList.add(bean);

		bean = new QuanCunRecordbean();
		bean.setBalance("500.00元");
		bean.setOrdernum("2015090814152203");
		bean.setState("交易成功");
		bean.setTicketstate("未打印");
		bean.setTime("2015年9月12日 16:43");
		bean.setType("网站充值");
		bean.setResult("2015年9月12日 16时43分网站充值500元并充值成功");
		recoreList.add(bean);

		bean = new QuanCunRecordbean();
		bean.setBalance("200.00元");
		bean.setOrdernum("2015090814152203");
		bean.setState("交易成功");
		bean.setTicketstate("未打印");
		bean.setTime("2015年9月11日 12:23");
		bean.setType("圈存机充值");
		bean.setResult("2015年9月11日 12时23分圈存机充值200元并充值成功");
		recoreList.add(bean);

		bean = new QuanCunRecordbean();
		bean.setBalance("800.00元");
		bean.setOrdernum("2015090814152203");
		bean.setState("交易成功");
		bean.setTicketstate("未打印");
		bean.setTime("2015年9月17日 15:23");
		bean.setType("手机充值");
		bean.setResult("2015年9月17日 15时23分手机充值800元并充值成功");
		recoreList.add(bean);

		bean = new QuanCunRecordbean();
		bean.setBalance("200.00元");
		bean.setOrdernum("2015090814152203");
		bean.setState("交易成功");
		bean.setTicketstate("未打印");
		bean.setTime("2015年9月18日 15:24");
		bean.setType("网站充值");
		bean.setResult("2015年9月18日 15时24分网站充值200元并充值成功");
		recoreList.add(bean);

		// The adapter receives the complete list of seven beans, one of the two possible first
		// entries plus six fixed ones, before it is attached.
		adapter = new QuancunRecordListAdapter(this);
		adapter.setDatas(recoreList);
		quancunRecordList.setAdapter(adapter);
	}

}
