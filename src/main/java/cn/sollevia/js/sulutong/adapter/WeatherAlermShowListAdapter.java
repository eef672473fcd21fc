/*
 * Lists weather warnings, each row showing an icon and three lines of text: title, publish time
 * and description. The icon is looked up by name among the app's drawables, with the name built
 * from the file name in the warning's image path. setDatas swaps in the list and redraws, and rows
 * are recycled through a Holder tag.
 */
package cn.sollevia.js.sulutong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.bean.AlermBean;

import java.util.List;

/**
 * 预警信息列表 Adapter
 */
public class WeatherAlermShowListAdapter extends BaseAdapter {

	private List<AlermBean> datas;
	private Activity context;

	public WeatherAlermShowListAdapter(Activity context) {
		super();
		this.context = context;
	}

	public void setDatas(List<AlermBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or for a position at or past the end.
		return (null == datas || position >= datas.size()) ? null : datas
				.get(position);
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
					R.layout.weatheralerm_info_listview_item, null);
			holder.eventTypeImgView = (ImageView) convertView
					.findViewById(R.id.weatheralerm_item_eventtypeimg);
			holder.eventContentText = (TextView) convertView
					.findViewById(R.id.weatheralerm_item_eventcontent);
			holder.eventshowitemLayout = (LinearLayout) convertView
					.findViewById(R.id.weatheralermshowitemLayout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final AlermBean model = datas.get(position);
		String time = model.getPubTime();
		String title = model.getTitle();
		String desc = model.getDescription();
		String imgName = model.getImg();
		// Keeps the text between the last "/" and the last ".gif" and prefixes "yujing"; for
		// example, "icons/07.gif" gives "yujing07". The image path must be non-null and contain
		// ".gif" after its last "/", or substring throws.
		imgName = "yujing"
				+ imgName.substring(imgName.lastIndexOf("/") + 1,
						imgName.lastIndexOf(".gif"));
		// The three parts are joined with "\r\n" so each appears on its own line.
		holder.eventContentText.setText(title + "\r\n" + time + "\r\n" + desc);
		// getIdentifier returns 0 when no drawable has the built name.
		holder.eventTypeImgView.setImageResource(context.getResources()
				.getIdentifier(imgName, "drawable",
						context.getApplication().getPackageName()));
		return convertView;
	}

	/**
	 * Per-row view cache, stored as the row view's tag on first inflation.
	 */
	private class Holder {
		private ImageView eventTypeImgView;
		private TextView eventContentText;
		private LinearLayout eventshowitemLayout;
	}

}
