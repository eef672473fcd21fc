/*
 * Shows one route description per row, numbering rows from 1 and starting a new indented line at
 * each occurrence of a fixed marker substring. setDatas swaps in the list and redraws, and getView
 * reuses row views through a Holder kept as the view's tag.
 */
package cn.sollevia.js.sulutong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.bean.response.RoadQueryResponse;

import java.util.List;

public class RoadQueryResultShowListAdapter extends BaseAdapter{
	
	private List<RoadQueryResponse> datas ;
	private Activity context ;
	
	public RoadQueryResultShowListAdapter(Activity context){
		this.context = context ;
	}
	
	public void setDatas(List<RoadQueryResponse> datas){
		this.datas = datas ;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.datas != null ? this.datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or for any position at or past the end.
		return this.datas == null || position >= this.datas.size() ? null : this.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null ;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.road_query_result_show_listview_item, null) ;
			holder.road_query_result_show_list_item_path_desc = (TextView) convertView.findViewById(R.id.road_query_result_show_list_item_path_desc);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag() ;
		}
		// A row whose description is null is returned without new text being set.
		RoadQueryResponse response = this.datas.get(position) ;
		String pathdesc = response.getPathdesc() ;
		
		if(pathdesc != null){
			// split drops the marker, so each later segment gets it back after a newline, a tab
			// indent and "．". For example, row 0 with "A沿着B" becomes "1．A" followed by the line
			// "\t\t\t．沿着B".
			String[] apters = pathdesc.split("沿着") ;
			String fromAndEndAperAndTime = (position+1) + "．" + apters[0] ;
			for(int i=1; i<apters.length; i++){
				fromAndEndAperAndTime += ("\n\t\t\t．沿着" +apters[i]);
			}
			holder.road_query_result_show_list_item_path_desc.setText(fromAndEndAperAndTime);
			return convertView ;
		}else{
			return convertView ;
		}
	}
	public class Holder{
		public TextView road_query_result_show_list_item_path_desc;
	}

}
