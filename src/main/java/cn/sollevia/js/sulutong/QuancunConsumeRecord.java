/*
 * Lists consumption records in a ListView through QuancunConsumeRecordListAdapter. initData builds
 * the list in memory and hands it to the adapter, and nothing here loads records from elsewhere.
 * Both the backbtn layout and the top bar's left button close the screen with finish().
 */
package cn.sollevia.js.sulutong;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.sollevia.js.sulutong.adapter.QuancunConsumeRecordListAdapter;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.bean.QuanCunConsumeRecordbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈存卡-消费记录
 */
public class QuancunConsumeRecord extends BaseActivity implements View.OnClickListener {

	private List<QuanCunConsumeRecordbean> recoreList;
	private ListView consumeRecordList;
	private QuancunConsumeRecordListAdapter adapter;
	private LinearLayout backbtn;

	@Override
	public void onClick(View arg0) {
		// Only the backbtn layout is registered with this listener, so its id is the only case.
		switch (arg0.getId()) {
		case R.id.quancun_record_fanhuishouyelayout:
			finish();
			break;
		}
	}

	@Override
	protected int getContextLayout() {
		return R.layout.quancun_consumerecord;
	}

	@Override
	protected void initView() {
		backbtn = (LinearLayout) findViewById(R.id.quancun_record_fanhuishouyelayout);
		consumeRecordList = (ListView) findViewById(R.id.quacun_consumerecordlist);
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
		recoreList = new ArrayList<QuanCunConsumeRecordbean>();
		
		
		// Adds ten beans with identical field values, so the list shows ten equal rows; changing
		// the loop bound changes the row count.
		for (int i = 0; i < 10; i++) {
			QuanCunConsumeRecordbean bean = new QuanCunConsumeRecordbean();
			bean.setBalance("101.23元");
			bean.setOrdernum("2015090814152203");
			bean.setTicketstate("未打印");
			bean.setResult("消费成功,已扣款");
			bean.setTime("2015年9月12日 14:23");
			recoreList.add(bean);
		}
		// The adapter is attached only after setDatas has given it the full list.
		adapter = new QuancunConsumeRecordListAdapter(this);
		adapter.setDatas(recoreList);
		consumeRecordList.setAdapter(adapter);
	}

}
