/*
 * Lists road events as one text block per row, with no listeners. A row whose scene description
 * equals "暂无相关信息" is a placeholder and shows only that text. Any other row combines road name,
 * position, discovery time and description on separate lines.
 */
package cn.sollevia.js.sulutong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.bean.response.EmergencyEventBean;
import cn.sollevia.js.sulutong.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 附近道路事件列表的adapter
 * 
 */
public class NearEvenRoadInfoListAdapter extends BaseAdapter {

	private List<EmergencyEventBean> datas;
	
	private Activity context;

	public NearEvenRoadInfoListAdapter(Activity context) {
		this.context = context;
	}

	/**
	 * 设置数据
	 * 
	 * @param datas
	 */
	public void setDatas(List<EmergencyEventBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end yield null instead of an index error.
		return datas != null && position < datas.size() ? datas.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.near_even_road_info_listview_item , null);

			holder.even_rad_info_listview_item_waydes = (TextView) convertView
					.findViewById(R.id.even_rad_info_listview_item_waydes);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		EmergencyEventBean model = datas.get(position);
		// 无事件时只显示提示文字
		if("暂无相关信息".equals(model.getSceneDesc())){
			holder.even_rad_info_listview_item_waydes.setText(model.getSceneDesc());
		}else{
			// The discovery time goes through milliseconds into a new Date. It is then formatted
			// with Chinese year, month, day, hour and minute units by the pattern passed to
			// DateUtil.
			Long dateMile = model.getDiscoverTime().getTime();
			String start = DateUtil.formatDate(new Date(dateMile) ,
					"yyyy年MM月dd日HH时mm分");
			String nodepos = model.getStartPosition();
			String roadName = model.getRoadName();
			// The "\r\n" separators put each field on its own line inside the single TextView.
			holder.even_rad_info_listview_item_waydes.setText("道路名称："+roadName+"\r\n"+"桩号:" + nodepos + "\r\n" + "时间:" + start
					+ "\r\n" + "事件描述:" + model.getSceneDesc());
		}

		return convertView;
	}

	private class Holder {
		// 事件描述
		private TextView even_rad_info_listview_item_waydes;
	}

}
