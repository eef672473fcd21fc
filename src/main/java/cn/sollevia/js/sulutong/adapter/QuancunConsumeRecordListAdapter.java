/*
 * Shows consumption records, one row per QuanCunConsumeRecordbean, with amount, order number, time
 * and result set as text in the row's views. The owning QuancunConsumeRecord screen supplies the
 * list through setDatas, which replaces it and redraws. Rows have no listeners.
 */
package cn.sollevia.js.sulutong.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sollevia.js.sulutong.QuancunConsumeRecord;
import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.bean.QuanCunConsumeRecordbean;

import java.util.List;

/**
 * 消费记录列表的适配器
 * 
 */
public class QuancunConsumeRecordListAdapter extends BaseAdapter{

	private List<QuanCunConsumeRecordbean> recordList;
	/**
	 * Typed as the specific screen because the constructor calls its getApplication. Layout
	 * inflation also uses it as the context.
	 */
	private QuancunConsumeRecord context;
	
	SuluTongApplication application;
	

	public QuancunConsumeRecordListAdapter(QuancunConsumeRecord context) {
		this.context = context;
		application = (SuluTongApplication)context.getApplication();
	}

	public void setDatas(List<QuanCunConsumeRecordbean> datas){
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
	 * Narrows the return type to the record bean so callers need no cast; null when the list is
	 * null or empty.
	 */
	@Override
	public QuanCunConsumeRecordbean getItem(int position) {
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
		// Only new rows inflate the layout and look up the four text views. Recycled rows reuse
		// the Holder stored as their tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.quancun_consumerecord_list_item, null);
			//金额		
			holder.quancun_record_balance = (TextView) convertView
					.findViewById(R.id.quancun_consumerecord_balance);		
			//订单号
			holder.quancun_record_rodernum = (TextView) convertView
					.findViewById(R.id.quancun_consumerecord_rodernum);	
			//时间
			holder.quancun_record_time = (TextView) convertView
					.findViewById(R.id.quancun_consumerecord_time);
			//结果
			holder.quancun_record_result = (TextView) convertView
					.findViewById(R.id.quancun_consumerecord_result);			

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		QuanCunConsumeRecordbean record= recordList.get(position);
		//金额
		holder.quancun_record_balance.setText(record.getBalance());
		//订单号
		holder.quancun_record_rodernum.setText(record.getOrdernum());
		//交易时间
		holder.quancun_record_time.setText(record.getTime());
		//结果
		holder.quancun_record_result.setText(record.getResult());

		return convertView;
	}

	/**
	 * Per-row cache of the four text views, attached with setTag so lookups happen once per
	 * inflated row.
	 */
	class Holder {
		//金额		
		private TextView quancun_record_balance;
		//订单号
		private TextView quancun_record_rodernum;
		//时间
		private TextView quancun_record_time;
		//结果
		private TextView quancun_record_result;
	}

}
