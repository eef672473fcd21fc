/*
 * Lists toll stations by name and passes taps to a click listener supplied by the caller. Each
 * row's text view carries its TollStation as its tag, so one shared listener can tell which
 * station was tapped from the view it receives. Rows are recycled through a Holder kept as the
 * view's tag.
 */
package cn.sollevia.js.sulutong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.bean.response.TollStation;

import java.util.List;

public class TollStationSearchListAdapter extends BaseAdapter{
	
	private List<TollStation> datas ;
	private Activity context ;
	/**
	 * One listener shared by every row, fixed at construction.
	 */
	private View.OnClickListener itemClickListener ;
	public TollStationSearchListAdapter(Activity context , View.OnClickListener itemClickListener) {
		this.context = context ;
		this.itemClickListener = itemClickListener ;
	}
	
	public void setDatas(List<TollStation> datas){
		this.datas = datas ;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		return (datas != null && position < getCount()) ? datas.get(getCount() - position -1) : null ;
	}

	@Override
	public long getItemId(int position) {
		return getCount() - position - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null ;
		if(convertView == null){
			holder = new Holder();
			// Inflated once per new row view; recycled views reuse the cached text view from their
			// Holder.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.query_road_station_list_item, null) ;
			holder.query_road_station_list_item_station_show = (TextView) convertView.findViewById(R.id.query_road_station_list_item_station_show);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		TollStation model = datas.get(position) ;
		holder.query_road_station_list_item_station_show.setText(model.getTollStationName());
		// The tag is set again on every bind, so a recycled row reports the station it now shows,
		// not the one it showed before.
		holder.query_road_station_list_item_station_show.setTag(model);
		// Set on the text view, not the row, so only taps on the name reach the listener.
		holder.query_road_station_list_item_station_show.setOnClickListener(itemClickListener);
		return convertView ;
	}
	
	public class Holder{
		public TextView query_road_station_list_item_station_show ;
	}

}
