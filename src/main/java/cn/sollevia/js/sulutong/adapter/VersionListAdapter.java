/*
 * Shows release-history rows, each with a formatted date, a version number and a description, from
 * a list given through setDatas. Row views are recycled through a Holder that caches the three
 * text views, and setDatas redraws the list after replacing it.
 */
package cn.sollevia.js.sulutong.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.bean.response.VersionListBean;
import cn.sollevia.js.sulutong.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 历史版本
 *
 */
public class VersionListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Starts as an empty list so getCount returns 0 before setDatas; a later null also counts as
	 * 0.
	 */
	private List<VersionListBean> datas = new ArrayList<VersionListBean>();

	public VersionListAdapter(Activity context) {
		this.context = context;
	}

	public void setDatas(List<VersionListBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (null == datas || datas.size() == 0) ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for a null or empty list; otherwise position must be in range.
		return (null == datas || datas.size() == 0) ? null : datas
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
			convertView = LayoutInflater.from(context).inflate(R.layout.setting_version_item, null);
			holder.versiontime = (TextView) convertView.findViewById(R.id.historyversiontime);
			holder.versionnum = (TextView) convertView.findViewById(R.id.historyversionnum);
			holder.versioncontent = (TextView) convertView.findViewById(R.id.historyversioncontent);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		VersionListBean version = datas.get(position);
		// Every entry must have a non-null date. It is turned into milliseconds and rebuilt as a
		// new Date before formatting with a year-month-day pattern.
		Long dateMile = version.getDate().getTime();
		String date = DateUtil.formatDate(new Date(dateMile), "yyyy年MM月dd日");
		String num = version.getVersionnumber();
		String content = version.getVersionContent();
		holder.versiontime.setText(date);
		holder.versionnum.setText(num);
		holder.versioncontent.setText(content);
		return convertView;
	}

	/**
	 * Per-row cache of the three text views; its private fields are reachable here because Holder
	 * is an inner class of the adapter.
	 */
	public class Holder {
		private TextView versiontime;
		private TextView versionnum;
		private TextView versioncontent;
	}
}
