/*
 * Adapter that backs an expandable list in which each group is one road taken from a list of
 * WayInfoResponse, and each group has exactly one child row. The group row shows the road name,
 * its start and end, an icon, and up to four bold event-count badges. The child row carries three
 * actions: save the road to the local RoadInfoTable, open its event list, or open its map. setData
 * replaces the shared list and triggers a redraw, and both row builders index that list by group
 * position. Clicks open EvenRoadInfoActivity with an "eventtype" extra from "0" to "4", so that
 * screen can tell which entry point was used.
 */
package cn.sollevia.js.sulutong.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.EvenRoadInfoActivity;
import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.RoadInfoMapShowActivity;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.bean.database.RoadInfoTable;
import cn.sollevia.js.sulutong.bean.response.WayInfoResponse;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RoadListViewAdapter extends BaseExpandableListAdapter{

	/**
	 * Must be an Activity, because getChildView and getGroupView cast it to Activity to reach the
	 * application object; it is also used to inflate rows, build dialogs and start activities.
	 */
	private Context context;
	public RoadListViewAdapter(Context context){
		this.context = context;
	}
	/**
	 * Starts as an empty list, so getGroupCount returns 0 and nothing is drawn until setData
	 * supplies rows.
	 */
	private List<WayInfoResponse> data = new ArrayList<WayInfoResponse>();
	
	/**
	 * Keeps the caller's list object itself, so later changes to that list appear on the next
	 * redraw; a null argument leaves the current list in place but still notifies the view.
	 */
	public void setData(List<WayInfoResponse> data){
		if(data!=null){
			this.data = data;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * The child row reads its road straight from data by groupPosition, so no separate child
	 * object is kept.
	 */
	@Override
	public Object getChild(int parentPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int parentPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * There is one child per group (see getChildrenCount), so childPosition is always 0 and the
	 * child acts on the same road as its group.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ViewHandle viewHandle;
		// Holder pattern: the layout is inflated and its views are looked up once, then kept in
		// the view's tag so a recycled row skips the findViewById calls.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.gaosuinfo_expandlistview_childitem, null);
			viewHandle = new ViewHandle();
			
			viewHandle.shoucang = (ImageView) convertView.findViewById(R.id.shoucang_img);
			viewHandle.shoucangtext = (TextView) convertView.findViewById(R.id.shoucang_text);
			viewHandle.lukuangbobao = (ImageView) convertView.findViewById(R.id.lukuangbobao_img);
			viewHandle.lukuangbobaotext = (TextView) convertView.findViewById(R.id.lukuangbobao_text);
			viewHandle.shiyitu = (ImageView) convertView.findViewById(R.id.shiyitu_img);
			viewHandle.shiyitutext = (TextView) convertView.findViewById(R.id.shiyitu_text);
			
			viewHandle.gaosuinfo_road_audio_play_view = (LinearLayout)convertView.findViewById(R.id.gaosuinfo_road_audio_play_view);
			viewHandle.gaosuinfo_road_map_show_view = (LinearLayout)convertView.findViewById(R.id.gaosuinfo_road_map_show_view);
			viewHandle.gaosuinfo_road_add_collect = (LinearLayout)convertView.findViewById(R.id.gaosuinfo_road_add_collect);
			
			convertView.setTag(viewHandle);
		}
		else{
			viewHandle = (ViewHandle)convertView.getTag();
		}
		// All three listeners are set again on every bind because a recycled row may still hold
		// listeners for a different road; model is final so the anonymous listeners can capture
		// it.
		final WayInfoResponse model = data.get(groupPosition);
		viewHandle.gaosuinfo_road_add_collect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Looks up the first saved row whose wayId matches this road; a non-null
					// result means it is already saved, so a notice is shown and nothing is
					// inserted, which keeps one saved row per wayId.
					RoadInfoTable roadInfoTable = ((SuluTongApplication)((Activity) context).getApplication()).getDataHelpe().getRoadInfoTableDao().queryBuilder().where().eq("wayId", model.getWayId()).queryForFirst();
					if(roadInfoTable!=null){
						new AlertDialog.Builder(context)
						.setTitle("提示")
						.setMessage("您收藏的道路中已存在此道路")
						.setNegativeButton("确定", null).show();
					}
					else{
						// Copies the road's fields into a new row; createTime is the current time
						// in milliseconds.
						roadInfoTable = new RoadInfoTable();
						roadInfoTable.setCreateTime(System.currentTimeMillis());
						roadInfoTable.setRoadend(model.getRoadend());
						roadInfoTable.setRoadstart(model.getRoadstart());
						roadInfoTable.setWayDesc(model.getWayDesc());
						roadInfoTable.setWayId(model.getWayId());
						roadInfoTable.setWayLevel(model.getWayLevel());
						roadInfoTable.setWayName(model.getWayName());
						// A failed insert is caught here and shows a failure dialog, while a
						// failed lookup falls to the outer catch, which only prints the stack
						// trace and shows nothing.
						try {
							((SuluTongApplication)((Activity) context).getApplication()).getDataHelpe().getRoadInfoTableDao().create(roadInfoTable);
							new AlertDialog.Builder(context)
							.setTitle("提示")
							.setMessage("添加收藏成功")
							.setNegativeButton("确定", null).show();
						} catch (SQLException e) {
							e.printStackTrace();
							new AlertDialog.Builder(context)
							.setTitle("提示")
							.setMessage("添加收藏失败")
							.setNegativeButton("确定", null).show();
						}
					}
				}
				catch(SQLException e){
					e.printStackTrace();
				}
			}
		});
		// Opens the event list with eventtype "0" only when getCountnum() is above zero; a count
		// of 0 or less shows a notice dialog instead.
		viewHandle.gaosuinfo_road_audio_play_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(model.getCountnum()>0){
					Intent intent = new Intent(context, EvenRoadInfoActivity.class);
					intent.putExtra("wayid", model.getWayId());
					intent.putExtra("wayname", model.getWayName());
					intent.putExtra("eventtype", "0");
					context.startActivity(intent);
				}
				else{
					new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("没有路况信息")
					.setNegativeButton("确定", null).show();
				}
			}
		});
		// The map screen receives only the wayid extra.
		viewHandle.gaosuinfo_road_map_show_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RoadInfoMapShowActivity.class);
				intent.putExtra("wayid", model.getWayId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * A fixed single child per group, whatever the road's data.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	/**
	 * Ids are plain positions, which is why hasStableIds returns false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, final boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Same holder class as the child row, but here only the group fields are filled in, so a
		// group view's tag leaves the child fields null.
		final ViewHandle viewHandle;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.gaosuinfo_expandlistview_parentitem, null);
			viewHandle = new ViewHandle();
			
			viewHandle.roadImg = (ImageView) convertView.findViewById(R.id.list_item_roadImg);
			viewHandle.gaosuinfo_expandlistview_parent_jiaotongyongdu_view = (LinearLayout) convertView.findViewById(R.id.gaosuinfo_expandlistview_parent_jiaotongyongdu_view);
			viewHandle.gaosuinfo_expandlistview_parent_jiaotongyongdu_text = (TextView) convertView.findViewById(R.id.gaosuinfo_expandlistview_parent_jiaotongyongdu_text);
			viewHandle.gaosuinfo_expandlistview_parent_jiaotongshigu_view = (LinearLayout) convertView.findViewById(R.id.gaosuinfo_expandlistview_parent_jiaotongshigu_view);
			viewHandle.gaosuinfo_expandlistview_parent_jiaotongshigu_text = (TextView) convertView.findViewById(R.id.gaosuinfo_expandlistview_parent_jiaotongshigu_text);
			viewHandle.gaosuinfo_expandlistview_parent_tejingguanzhi_view = (LinearLayout) convertView.findViewById(R.id.gaosuinfo_expandlistview_parent_tejingguanzhi_view);
			viewHandle.gaosuinfo_expandlistview_parent_tejingguanzhi_text = (TextView) convertView.findViewById(R.id.gaosuinfo_expandlistview_parent_tejingguanzhi_text);
			viewHandle.gaosuinfo_expandlistview_parent_zhengzaishigong_view = (LinearLayout) convertView.findViewById(R.id.gaosuinfo_expandlistview_parent_zhengzaishigong_view);
			viewHandle.gaosuinfo_expandlistview_parent_zhengzaishigong_text = (TextView) convertView.findViewById(R.id.gaosuinfo_expandlistview_parent_zhengzaishigong_text);
			
			viewHandle.roadName = (TextView) convertView.findViewById(R.id.list_item_roadName);
			viewHandle.gaosuinfo_expandlistview_parent_bottom_line = (TextView)convertView.findViewById(R.id.gaosuinfo_expandlistview_parent_bottom_line);
			viewHandle.list_item_road_desc = (TextView)convertView.findViewById(R.id.list_item_road_desc);
			convertView.setTag(viewHandle);
		}
		else{
			viewHandle = (ViewHandle)convertView.getTag();
		}
		final WayInfoResponse response = data.get(groupPosition);
		viewHandle.roadName.setText(response.getWayName());
		// Joins start and end with a dash, e.g. start "A" and end "B" give "A-B".
		viewHandle.list_item_road_desc.setText(response.getRoadstart()+"-"+response.getRoadend());
		// road icon is a drawable named after the lower-cased way id
		int id = context.getResources().getIdentifier(response.getWayId().toLowerCase(), "drawable", ((Activity)context).getApplication().getPackageName());
		viewHandle.roadImg.setImageResource(id);
		// All four badges are hidden first so a recycled row does not keep badges from the road it
		// showed before; each is then shown again only if its count is above zero.
		viewHandle.gaosuinfo_expandlistview_parent_jiaotongyongdu_view.setVisibility(View.GONE);
		viewHandle.gaosuinfo_expandlistview_parent_jiaotongshigu_view.setVisibility(View.GONE);
		viewHandle.gaosuinfo_expandlistview_parent_tejingguanzhi_view.setVisibility(View.GONE);
		viewHandle.gaosuinfo_expandlistview_parent_zhengzaishigong_view.setVisibility(View.GONE);
		// For example, a jam count of 3 makes this badge visible with a bold "3", and clicking it
		// opens the event list with eventtype "1"; accidents use "2", emergency control "3" and
		// maintenance "4".
		if(response.getTrafficJamNum()>0){
			viewHandle.gaosuinfo_expandlistview_parent_jiaotongyongdu_view.setVisibility(View.VISIBLE);
			// The empty-string prefix turns the int into text; passing a bare int to setText would
			// be taken as a string resource id.
			viewHandle.gaosuinfo_expandlistview_parent_jiaotongyongdu_text.setText(""+response.getTrafficJamNum());
			viewHandle.gaosuinfo_expandlistview_parent_jiaotongyongdu_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			// The listener is only set when the badge is shown; a badge hidden on a later bind
			// keeps its old listener but cannot be clicked while gone.
			viewHandle.gaosuinfo_expandlistview_parent_jiaotongyongdu_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, EvenRoadInfoActivity.class);
					intent.putExtra("wayid", response.getWayId());
					intent.putExtra("wayname", response.getWayName());
					intent.putExtra("eventtype", "1");
					context.startActivity(intent);
				}
			});
		}
		if(response.getAccidentNum()>0){
			viewHandle.gaosuinfo_expandlistview_parent_jiaotongshigu_view.setVisibility(View.VISIBLE);
			viewHandle.gaosuinfo_expandlistview_parent_jiaotongshigu_text.setText(""+response.getAccidentNum());
			viewHandle.gaosuinfo_expandlistview_parent_jiaotongshigu_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			viewHandle.gaosuinfo_expandlistview_parent_jiaotongshigu_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, EvenRoadInfoActivity.class);
					intent.putExtra("wayid", response.getWayId());
					intent.putExtra("wayname", response.getWayName());
					intent.putExtra("eventtype", "2");
					context.startActivity(intent);
				}
			});
		}
		if(response.getEmergencyControllNum()>0){
			viewHandle.gaosuinfo_expandlistview_parent_tejingguanzhi_view.setVisibility(View.VISIBLE);
			viewHandle.gaosuinfo_expandlistview_parent_tejingguanzhi_text.setText(""+response.getEmergencyControllNum());
			viewHandle.gaosuinfo_expandlistview_parent_tejingguanzhi_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			viewHandle.gaosuinfo_expandlistview_parent_tejingguanzhi_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, EvenRoadInfoActivity.class);
					intent.putExtra("wayid", response.getWayId());
					intent.putExtra("wayname", response.getWayName());
					intent.putExtra("eventtype", "3");
					context.startActivity(intent);
				}
			});
		}
		if(response.getMaintenanceNum()>0){
			viewHandle.gaosuinfo_expandlistview_parent_zhengzaishigong_view.setVisibility(View.VISIBLE);
			viewHandle.gaosuinfo_expandlistview_parent_zhengzaishigong_text.setText(""+response.getMaintenanceNum());
			viewHandle.gaosuinfo_expandlistview_parent_zhengzaishigong_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			viewHandle.gaosuinfo_expandlistview_parent_zhengzaishigong_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, EvenRoadInfoActivity.class);
					intent.putExtra("wayid", response.getWayId());
					intent.putExtra("wayname", response.getWayName());
					intent.putExtra("eventtype", "4");
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * False because group and child ids are positions, which change whenever setData swaps the
	 * list.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Child rows are not selectable as a whole; their actions come only from the click listeners
	 * on the three inner views.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	/**
	 * Holder shared by group and child rows: getGroupView fills the road, badge and description
	 * fields, and getChildView fills the action fields and the three clickable layouts.
	 */
	public static class ViewHandle{
		public ImageView roadImg;
		public TextView roadName;
		public ImageView eventImg;
		public TextView eventNum;
		public ImageView weihuImg;
		public TextView weihuNum;
		
		public TextView gaosuinfo_expandlistview_parent_bottom_line;
		public boolean bottomLineShow = true;
		
		public ImageView shoucang;
		public TextView shoucangtext;
		public ImageView lukuangbobao;
		public TextView lukuangbobaotext;
		public ImageView shiyitu;
		public TextView shiyitutext;
		
		public LinearLayout gaosuinfo_road_audio_play_view;
		public LinearLayout gaosuinfo_road_map_show_view;
		/**
		 * Being private does not stop the outer adapter from using these fields, since Java lets
		 * an enclosing class reach the private members of its nested class.
		 */
		private LinearLayout gaosuinfo_road_add_collect;
		
		private LinearLayout gaosuinfo_expandlistview_parent_jiaotongyongdu_view;
		private TextView gaosuinfo_expandlistview_parent_jiaotongyongdu_text;
		private LinearLayout gaosuinfo_expandlistview_parent_jiaotongshigu_view;
		private TextView gaosuinfo_expandlistview_parent_jiaotongshigu_text;
		private LinearLayout gaosuinfo_expandlistview_parent_tejingguanzhi_view;
		private TextView gaosuinfo_expandlistview_parent_tejingguanzhi_text;
		private LinearLayout gaosuinfo_expandlistview_parent_zhengzaishigong_view;
		private TextView gaosuinfo_expandlistview_parent_zhengzaishigong_text;
		private TextView list_item_road_desc;
	}
}
