/*
 * Fills a grid with one road icon per WayResponse. Each icon is a drawable named by the
 * lower-cased wayId. Tapping an icon starts RoadInfoMapShowActivity with that wayId under the
 * extra key "wayid". setData swaps the list reference and redraws the grid; no copy is kept.
 */
package cn.sollevia.js.sulutong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.RoadInfoMapShowActivity;
import cn.sollevia.js.sulutong.bean.response.WayResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 高速服务道路格的适配器：道路图标(按小写的道路编号取 drawable)，点击打开该路的示意图
 */
public class RoadGridViewAdapter extends BaseAdapter {

	/**
	 * Starts empty rather than null. setData may still set it to null, and getCount then reports
	 * zero cells.
	 */
	private List<WayResponse> data = new ArrayList<WayResponse>();
	private Activity context;

	public RoadGridViewAdapter(Activity context) {
		super();
		this.context = context;
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 */
	public void setData(List<WayResponse> data) {
		// Keeps the caller's list itself, so later changes to that list show only after another
		// notifyDataSetChanged.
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
		// Inflated with a null parent, so layout params on the item root are not applied. The
		// Holder is stored in the tag so reused cells skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.road_gridview_item, null);
			holder.road_grid_item_image = (ImageView) convertView
					.findViewById(R.id.road_grid_item_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final WayResponse model = data.get(position);
		// For example, wayId "G2" looks up a drawable named g2 in the application's package.
		// getIdentifier returns 0 when no drawable has that name.
		holder.road_grid_item_image.setImageResource(context.getResources()
				.getIdentifier(model.getWayId().toLowerCase(), "drawable",
						context.getApplication().getPackageName()));
		// A new listener is set on every bind, so a recycled cell always opens the road at its
		// current position.
		holder.road_grid_item_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RoadInfoMapShowActivity.class);
				intent.putExtra("wayid", model.getWayId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class Holder {
		private ImageView road_grid_item_image;
	}
}
