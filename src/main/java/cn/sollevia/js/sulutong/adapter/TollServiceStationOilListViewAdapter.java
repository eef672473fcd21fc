/*
 * Lists a service-area fuel station's oil products, one row each with a description and a state
 * text from OilsBean. setDatas swaps the list and redraws. Rows are reused through a Holder kept
 * in each view's tag.
 */
package cn.sollevia.js.sulutong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.bean.response.OilsBean;

import java.util.List;

/**
 * 服务区加油站油品列表的适配器
 */
public class TollServiceStationOilListViewAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Null until setDatas is called; getCount then returns 0, so no row is bound.
	 */
	private List<OilsBean> datas;

	public TollServiceStationOilListViewAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 设置数据
	 * 
	 * @param datas
	 */
	public void setDatas(List<OilsBean> datas) {
		// The caller's list is kept by reference, so later changes to it need another
		// notifyDataSetChanged.
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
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
			// Inflated with a null parent, so the root's layout params are not applied. Both
			// TextViews are found once and cached in the Holder.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.toll_service_station_oil_list_item, null);
			holder.toll_service_station_oil_list_item_desc = (TextView) convertView
					.findViewById(R.id.toll_service_station_oil_list_item_desc);
			holder.toll_service_station_oil_list_item_state = (TextView) convertView
					.findViewById(R.id.toll_service_station_oil_list_item_state);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Both texts are set on every bind, so a reused row never shows the previous item's
		// values.
		OilsBean model = datas.get(position);
		holder.toll_service_station_oil_list_item_desc.setText(model.getOilsDesc());
		holder.toll_service_station_oil_list_item_state.setText(model.getOilsState());
		return convertView;
	}

	private class Holder {
		private TextView toll_service_station_oil_list_item_desc;
		private TextView toll_service_station_oil_list_item_state;
	}
}
