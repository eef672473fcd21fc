/*
 * Fills a grid with one road icon per WayInfoResponse, each with a round badge showing the road's
 * event count. The icon is the drawable named by the lowercased road id. Tapping an icon opens the
 * event list for that road when it has events, passing its id, name and event type "0". Otherwise
 * it opens the road's map screen with only the id.
 */
package cn.sollevia.js.sulutong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.sollevia.js.sulutong.EvenRoadInfoActivity;
import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.RoadInfoMapShowActivity;
import cn.sollevia.js.sulutong.bean.response.WayInfoResponse;
import cn.sollevia.js.sulutong.view.CircleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 路况详情的GRIDVIEW适配器
 * 
 */
public class RoadConditionDetailGridViewAdapter extends BaseAdapter {

	/**
	 * Empty until setData is called. setData may set null, which getCount and getItem treat as
	 * empty.
	 */
	private List<WayInfoResponse> data = new ArrayList<WayInfoResponse>();
	private Context context;

	/**
	 * Although any Context is accepted, getView casts it to Activity to reach the application's
	 * package name. It must therefore be an Activity, or the cast throws ClassCastException.
	 */
	public RoadConditionDetailGridViewAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 */
	public void setData(List<WayInfoResponse> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int i) {
		return data == null ? null : data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gaosuinfo_gridview_item, null);

			holder.gaosugrid_ItemImage = (ImageView) convertView
					.findViewById(R.id.gaosugrid_ItemImage);

			holder.gaosuinfo_grid_item_notes_text = (CircleView) convertView
					.findViewById(R.id.gaosuinfo_grid_item_notes_text);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final WayInfoResponse model = data.get(position);
		holder.gaosugrid_ItemImage.setImageResource(context.getResources()
				.getIdentifier(model.getWayId().toLowerCase(),
						"drawable",
						((Activity) context).getApplication().getPackageName()));
		// Made visible first because a recycled cell may have been hidden for an earlier road with
		// no events. A count of 0 hides it again, and any other count is shown as text, so 3
		// becomes "3".
		holder.gaosuinfo_grid_item_notes_text.setVisibility(View.VISIBLE);

		if (model.getCountnum() == 0) {
			holder.gaosuinfo_grid_item_notes_text.setVisibility(View.GONE);
		} else {
			
			holder.gaosuinfo_grid_item_notes_text.setText(model.getCountnum()
					+ "");
		}

		holder.gaosugrid_ItemImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//带事件的道路情况 跳转到事件列表详情页 不带事件的道路情况直接打开高速地图
				if(model.getCountnum()>0){
					Intent intent = new Intent(context, EvenRoadInfoActivity.class);
					intent.putExtra("wayid", model.getWayId());
					intent.putExtra("wayname", model.getWayName());
					intent.putExtra("eventtype", "0");
					context.startActivity(intent);
				}else{
						Intent intent = new Intent(context,RoadInfoMapShowActivity.class);
						intent.putExtra("wayid", model.getWayId());
						context.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}

	public class Holder {

		public ImageView gaosugrid_ItemImage;
		public CircleView gaosuinfo_grid_item_notes_text;
	}

}
