/*
 * Shows saved roads as a list, one row per RoadInfoTable with name, description and a drawable
 * chosen by road id. setDatas stores the rows and redraws, and getView binds each row through a
 * cached Holder. A tap opens the road's map screen with its id under "wayid". A long press asks
 * for confirmation, and confirming calls delete. delete removes the row from the road table
 * through the application's ORMLite helper, reloads every remaining row and passes them back to
 * setDatas.
 */
package cn.sollevia.js.sulutong.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.RoadInfoMapShowActivity;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.bean.database.RoadInfoTable;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 我的收藏ListView的适配器
 * 
 */
public class MyCollectionListAdapter extends BaseAdapter {

	/**
	 * Rows shown; null until setDatas is first called, which getCount treats as an empty list.
	 */
	private List<RoadInfoTable> datas;
	private Activity context;

	public MyCollectionListAdapter(Activity context) {

		this.context = context;
	}

	/**
	 * 设置数据
	 * 
	 * @param datas
	 */
	public void setDatas(List<RoadInfoTable> datas) {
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
		// With no recycled row, the layout is inflated and its child views are looked up once into
		// a Holder stored as the tag. Recycled rows read that tag back and skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.settings_my_collection_list_item, null);

			holder.settings_my_collection_list_item_road_desc = (TextView) convertView
					.findViewById(R.id.settings_my_collection_list_item_road_desc);
			holder.settings_my_collection_list_item_roadImg = (ImageView) convertView
					.findViewById(R.id.settings_my_collection_list_item_roadImg);
			holder.settings_my_collection_list_item_roadName = (TextView) convertView
					.findViewById(R.id.settings_my_collection_list_item_roadName);
			holder.item_1 = (RelativeLayout) convertView
					.findViewById(R.id.item_1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final RoadInfoTable roadInfo = datas.get(position);

		holder.settings_my_collection_list_item_road_desc.setText(roadInfo
				.getWayDesc());
		holder.settings_my_collection_list_item_roadName.setText(roadInfo
				.getWayName());

		// getIdentifier looks up a drawable named after the lowercased road id in the app's
		// package, so id "G2" looks for drawable "g2". It yields 0 when no such drawable exists.
		holder.settings_my_collection_list_item_roadImg.setImageResource(context.getResources()
                .getIdentifier(
                		roadInfo.getWayId().toLowerCase(),
                        "drawable",
                        context.getApplication().getPackageName()));

		// Listeners are set again on every bind so a recycled row acts on the roadInfo it now
		// shows, not on an earlier one.
		holder.item_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					Intent intent = new Intent(context,
							RoadInfoMapShowActivity.class);
					intent.putExtra("wayid", roadInfo.getWayId());
					context.startActivity(intent);
			}
		});
		
		holder.item_1.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				AlertDialog.Builder mdialog = new AlertDialog.Builder(context);
				mdialog.setTitle("提示信息");
				mdialog.setMessage("确定删除该条收藏吗？");
				mdialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {       
		                dialog.dismiss(); 
		                delete(roadInfo.getWayId());
		            }  
		        });             
				mdialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {      
		                dialog.dismiss();  
		            }  
		        });  
				mdialog.create();
				mdialog.show();
				// Returning true consumes the long press so the ordinary click listener does not
				// also fire.
				return true;
			}
		});

		return convertView;
	}

	/**
	 * Deletes the first stored row whose wayId column equals wayid, then refreshes the adapter
	 * from the whole table. SQL failures are only printed, so the shown list stays as it was.
	 */
	private void delete(String wayid){
		try {
			Dao<RoadInfoTable, Integer> roadInfoDao = ((SuluTongApplication) context
					.getApplication()).getDataHelpe().getRoadInfoTableDao();
			
			RoadInfoTable roadinfo = roadInfoDao.queryBuilder().where()
						.eq("wayId", wayid).queryForFirst();
			
			roadInfoDao.delete(roadinfo);
			
			List<RoadInfoTable> results = roadInfoDao
				.queryForAll();
			
			setDatas(results);
			notifyDataSetChanged();
		
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Caches the child views of one inflated row so binding only sets text, image and listeners.
	 */
	public class Holder {
		// 我的收藏列表的数据item
		private TextView settings_my_collection_list_item_road_desc;
		private TextView settings_my_collection_list_item_roadName;
		private ImageView settings_my_collection_list_item_roadImg;
		private RelativeLayout item_1;
	}

}
