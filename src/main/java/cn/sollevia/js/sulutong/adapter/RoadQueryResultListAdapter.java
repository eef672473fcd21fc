/*
 * Lists route steps as plain strings, one TextView row per step, reusing rows through a tag-held
 * Holder. setDatas replaces the list and redraws. A null list counts as zero rows.
 */
package cn.sollevia.js.sulutong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;

import java.util.List;

/**
 * 路径查询结果(地图)：每行一条行车步骤说明
 */
public class RoadQueryResultListAdapter extends BaseAdapter {

	private List<String> datas;
	private Context context;

	public RoadQueryResultListAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(List<String> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.datas != null ? this.datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing for a null list or a position past the end. getView has
		// no such guard and relies on getCount bounding the positions.
		return this.datas == null || position >= this.datas.size() ? null : this.datas.get(position);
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
			// Inflated with a null parent, so the root's layout params from the item layout are
			// not applied.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.road_query_result_show_listview_item, null);
			holder.stepText = (TextView) convertView.findViewById(R.id.road_query_result_show_list_item_path_desc);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Each bind sets the text from scratch, so a reused row never keeps an earlier step.
		holder.stepText.setText(this.datas.get(position));
		return convertView;
	}

	public class Holder {
		public TextView stepText;
	}

}
