/*
 * Lists emergency help records in reverse of the order given to setDatas, showing each record's
 * number and creation time on alternately shaded rows. getItem, getItemId and getView all map a
 * display position p to list index count − p − 1, so they agree on which record a row shows.
 * Tapping a row opens the detail screen with the record's id under the extra "aid".
 */
package cn.sollevia.js.sulutong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.EmergencyHelpInfoActivity;
import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.bean.database.EmergencyHelpTable;

import java.util.List;

/**
 * 个人中心我的应急救援的adapter
 * 
 */
public class MyEmergencyHelpListAdapter extends BaseAdapter {

	private List<EmergencyHelpTable> datas;
	private Activity context;

	public MyEmergencyHelpListAdapter(Activity context) {
		this.context = context;
	}

	/**
	 * 设置数据
	 * 
	 * @param datas
	 */
	public void setDatas(List<EmergencyHelpTable> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Same reversal as getView: with 5 records, position 0 returns index 4 and position 4
		// returns index 0.
		return datas != null && position < getCount() ? datas.get(getCount()
				- position - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the reversed list index, not the display position.
		return getCount() - position - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.settings_my_emergency_list_item, null);

			holder = new Holder();
			holder.settings_my_emergency_number_text = (TextView) convertView
					.findViewById(R.id.settings_my_emergency_number_text);
			holder.settings_my_emergency_time_text = (TextView) convertView
					.findViewById(R.id.settings_my_emergency_time_text);
			holder.settings_my_emergency_item_view = (RelativeLayout)convertView
					.findViewById(R.id.settings_my_emergency_item_view);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// 列表倒序显示
		final EmergencyHelpTable emergency = datas.get(getCount() - position - 1);

		// 编号
		holder.settings_my_emergency_number_text.setText("编号:  "
				+ emergency.getEmergencyHelpId());
		// 时间
		holder.settings_my_emergency_time_text.setText("时间:  "
				+ DateFormat.format("yyyy-MM-dd kk:mm",
						emergency.getCreateTime()));
		
		// Shading follows the display position, not the record, so stripes alternate down the
		// screen whatever order the data has. Both branches set a colour so a recycled row never
		// keeps the other shade.
		if(position%2==0)
			holder.settings_my_emergency_item_view.setBackgroundColor(0xffeeeeee);
		else
			holder.settings_my_emergency_item_view.setBackgroundColor(0xfff5f3f4);
// 查看应急救援详情 		
		holder.settings_my_emergency_item_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,EmergencyHelpInfoActivity.class);
				intent.putExtra("aid", emergency.getEmergencyHelpId());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	public class Holder {
		public TextView settings_my_emergency_number_text;
		public TextView settings_my_emergency_time_text;
		public RelativeLayout settings_my_emergency_item_view;
	}

}
