/*
 * Shows transaction records, one row per QuanCunRecordbean, filling six text views with balance,
 * order number, time, type, payment method and state. The owning QuancunRecord screen passes data
 * through setDatas, which replaces the list and redraws. Each row has a 调账 button that opens the
 * QuancunTiaozhang screen. It then stores "yitiaozhang" under the key "yitiaozhang" in the
 * application's parameter store.
 */
package cn.sollevia.js.sulutong.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.QuancunRecord;
import cn.sollevia.js.sulutong.QuancunTiaozhang;
import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.bean.QuanCunRecordbean;

import java.util.List;

/**
 * 交易记录列表的适配器
 * 
 */
public class QuancunRecordListAdapter extends BaseAdapter{

	private List<QuanCunRecordbean> recordList;
	/**
	 * The concrete screen type gives access to getApplication for the shared SuluTongApplication.
	 * It also serves as the context for inflating rows and starting screens.
	 */
	private QuancunRecord context;
	
	/**
	 * Shared application object used to record the 调账 marker when the button is pressed.
	 */
	SuluTongApplication application;
	

	public QuancunRecordListAdapter(QuancunRecord context) {
		this.context = context;
		application = (SuluTongApplication)context.getApplication();
	}

	public void setDatas(List<QuanCunRecordbean> datas){
		this.recordList = datas;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if(recordList==null  || recordList.size()==0)
			 return 0;
		return recordList.size();
	}

	/**
	 * Returns the bean type directly so callers need no cast; null when the list is null or empty.
	 */
	@Override
	public QuanCunRecordbean getItem(int position) {
		if(recordList==null  || recordList.size()==0)
			return null;
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// New rows inflate the layout and resolve every child view once into the Holder. Recycled
		// rows only read the tag back.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.quancun_record_list_item, null);
			//余额		
			holder.quancun_record_balance = (TextView) convertView
					.findViewById(R.id.quancun_record_balance);		
			//订单号
			holder.quancun_record_rodernum = (TextView) convertView
					.findViewById(R.id.quancun_record_rodernum);	
			//交易时间
			holder.quancun_record_time = (TextView) convertView
					.findViewById(R.id.quancun_record_time);
			//类型
			holder.quancun_record_type = (TextView) convertView
					.findViewById(R.id.quancun_record_type);
			//支付方式
			holder.quancun_record_result = (TextView) convertView
					.findViewById(R.id.quancun_record_result);
			//交易状态
			holder.quancun_record_state = (TextView) convertView
					.findViewById(R.id.quancun_record_state);
			//结果展示
			holder.quancun_resultinfocontent = (LinearLayout) convertView
					.findViewById(R.id.quancun_resultinfocontent);
			//调账
			holder.quancun_record_tiaozhangbtn = (TextView) convertView
					.findViewById(R.id.quancun_record_tiaozhangbtn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		QuanCunRecordbean record= recordList.get(position);
		holder.quancun_record_balance.setText(record.getBalance());
		holder.quancun_record_rodernum.setText(record.getOrdernum());
		holder.quancun_record_time.setText(record.getTime());
		holder.quancun_record_type.setText(record.getType());
		// The result field fills the view the Holder comments label as payment method.
		holder.quancun_record_result.setText(record.getResult());
		holder.quancun_record_state.setText(record.getState());
		
		// The listener is replaced on each bind but uses nothing from the row's record, so every
		// row's button opens the same screen.
		holder.quancun_record_tiaozhangbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,QuancunTiaozhang.class );
				context.startActivity(intent);	
				// The marker is written after startActivity returns, with the same fixed value
				// whichever row was pressed.
				application.setStringParamter("yitiaozhang", "yitiaozhang");
			}
		});
		return convertView;
	}

	class Holder {
		//余额		
		private TextView quancun_record_balance;
		//订单号
		private TextView quancun_record_rodernum;
		//交易时间
		private TextView quancun_record_time;
		//类型
		private TextView quancun_record_type;
		//支付方式
		private TextView quancun_record_result;
		//交易状态
		private TextView quancun_record_state;
		//结果展示
		private LinearLayout quancun_resultinfocontent;
		//调账
		private TextView quancun_record_tiaozhangbtn;
	}

}
