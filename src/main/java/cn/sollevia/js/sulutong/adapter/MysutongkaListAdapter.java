/*
 * Shows the user's cards as a list of names. Tapping a row opens a detail screen and passes the
 * whole StCardTable as a serializable extra under "obj". Data arrives through setDatas, which
 * replaces the list and redraws, and getView binds rows through a cached Holder.
 */
package cn.sollevia.js.sulutong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.SutongkaInfoPopActivity;
import cn.sollevia.js.sulutong.bean.database.StCardTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡片列表的适配器
 * 
 */
public class MysutongkaListAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list so counts are zero before setDatas. setDatas may still replace it
	 * with null, which getCount and getItem treat as empty.
	 */
	private List<StCardTable> datas = new ArrayList<StCardTable>();
	private Context context;

	public MysutongkaListAdapter(Activity context) {
		this.context = context;
	}

	/**
	 * 设置数据
	 * 
	 * @param datas
	 */
	public void setDatas(List<StCardTable> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (datas == null || datas.size() == 0)
			return 0;
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		if (datas == null || datas.size() == 0)
			return null;
		return datas.get(position);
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
					R.layout.mygaosufuwusutongka_list_item, null);
			holder.sutongkaname = (TextView) convertView
					.findViewById(R.id.sutongkanetname);
			holder.item_1 = (RelativeLayout) convertView
					.findViewById(R.id.item_1);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final StCardTable sutongkaInfo = datas.get(position);
		// Line breaks are removed and surrounding whitespace trimmed, so a stored name such as
		// "A\nB " shows as "AB".
		String name = sutongkaInfo.getName().replace("\n", "");
		holder.sutongkaname.setText(name.trim());
		// Rebound on each call so a recycled row opens the card it now shows, not the one it
		// showed before.
		holder.item_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(context,
						SutongkaInfoPopActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("obj", sutongkaInfo);
				mIntent.putExtras(mBundle);

				context.startActivity(mIntent);
			}
		});

		return convertView;
	}

	public class Holder {
		// 卡片列表的数据item
		private TextView sutongkaname;
		private RelativeLayout item_1;
	}

}
