/*
 * Builds the left panel of the area road network screen as three collapsible sections, each a
 * header row that shows or hides the list below it. onCreateView binds two road adapters and one
 * city adapter to their ListViews, installs the click toggles, then posts one request whose
 * callback fills all three adapters from a single WayTypeListBean. Each header keeps its open or
 * closed state as a Boolean view tag. setPullLvHeight sets a list's height to the sum of its rows,
 * so the whole list is laid out at full length.
 */
package cn.sollevia.js.sulutong.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.adapter.AreaRoadCitysListViewAdapter;
import cn.sollevia.js.sulutong.adapter.AreaRoadListViewAdapter;
import cn.sollevia.js.sulutong.bean.response.WayTypeListBean;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;

/***
 * 区间路网 - 左侧道路列表
 */
public class AreaRoadNetworkLeftFrame extends Fragment {

	/**
	 * One request returns the h-list, the v-list and the city list together.
	 */
	private static final String REQUEST_URL = SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/getAllWayAndType";

	/**
	 * Header rows; the tag on each holds whether its list is currently open.
	 */
	private RelativeLayout area_road_network_left_hroad_view;
	private RelativeLayout area_road_network_left_vroad_view;
	private RelativeLayout area_road_network_left_citys_view;


	/**
	 * Arrow markers, switched between jiantou3 (closed) and jiantou4 (open).
	 */
	private TextView flag1;
	private TextView flag2;
	private TextView flag3;

	private ListView area_road_network_left_menu_hcity_listview;
	private ListView area_road_network_left_menu_vcity_listview;
   
	private AreaRoadListViewAdapter listViewHroadAdapter;
	private AreaRoadListViewAdapter listViewVroadAdapter;
    
    private AreaRoadCitysListViewAdapter citysListViewAdapter;
    

	/**
	 * This list is bound to the city adapter and is the one toggled by the citys header.
	 */
	private ListView roadListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.area_road_network_left, null);
		roadListView = (ListView) view.findViewById(R.id.area_road_network_left_listview);
		area_road_network_left_menu_vcity_listview =(ListView) view.findViewById(R.id.area_road_network_left_menu_vcity_listview);
		area_road_network_left_menu_hcity_listview =(ListView) view.findViewById(R.id.area_road_network_left_menu_hcity_listview);
		area_road_network_left_hroad_view = (RelativeLayout) view.findViewById(R.id.area_road_network_left_hroad_view);
		area_road_network_left_vroad_view = (RelativeLayout) view.findViewById(R.id.area_road_network_left_vroad_view);
		area_road_network_left_citys_view = (RelativeLayout) view.findViewById(R.id.area_road_network_left_citys_view);
		
		flag1 = (TextView)view.findViewById(R.id.flag1);
		flag2 = (TextView)view.findViewById(R.id.flag2);
		flag3 = (TextView)view.findViewById(R.id.flag3);

		// Adapters are created and attached before initData runs, so the async callback always has
		// targets to fill.
		listViewHroadAdapter = new AreaRoadListViewAdapter(getActivity());
		listViewVroadAdapter = new AreaRoadListViewAdapter(getActivity());
        citysListViewAdapter = new AreaRoadCitysListViewAdapter(getActivity());
        area_road_network_left_menu_vcity_listview.setAdapter(listViewVroadAdapter);
		area_road_network_left_menu_hcity_listview.setAdapter(listViewHroadAdapter);
		
		roadListView.setAdapter(citysListViewAdapter);

		// initListener must run first: its tags are unboxed in onClick, and a missing tag would
		// throw NullPointerException.
		initListener();
		initData();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void initData() {
		NetPostRequset paramInfo = new NetPostRequset(getActivity(), new NetPostRequset.CallBackAsync() {

					@Override
					public void callBackAsync(JsonModuleBean<?> baseBean) {
						// A null, failed or empty response leaves all three lists as they were.
						// The unchecked cast relies on WayTypeListBean.class being the type passed
						// at the request below.
						if (baseBean != null && baseBean.isSuccess() && baseBean.getData() != null) {
							JsonModuleBean<WayTypeListBean> baseBean1=(JsonModuleBean<WayTypeListBean>)baseBean;
							listViewHroadAdapter.setData(baseBean1.getData().gethList());
							listViewVroadAdapter.setData(baseBean1.getData().getvList());
							citysListViewAdapter.setData(baseBean1.getData().getCityList());
							// Only the city list is resized here because its header starts marked
							// open. The road lists are measured each time they are opened.
							setPullLvHeight(roadListView);
						}
					}
				});

		// The class argument is the response type the callback casts to.
		NetGetAsynTask.doNetPost(REQUEST_URL, paramInfo, WayTypeListBean.class);
	}

	private void initListener() {
		area_road_network_left_hroad_view.setTag(false);
		area_road_network_left_vroad_view.setTag(false);
		// The city section starts as open (true), and the two road sections start as closed.
		area_road_network_left_citys_view.setTag(true);
		area_road_network_left_hroad_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean flag = (Boolean) area_road_network_left_hroad_view.getTag();
				// When the section is open, this hides the list, marks it closed and shows the
				// closed arrow. Otherwise it opens the section.
				if (flag) {
					area_road_network_left_menu_hcity_listview.setVisibility(View.GONE);
					area_road_network_left_hroad_view.setTag(false);
					flag1.setBackgroundResource(R.drawable.jiantou3);
				} else {
					// The height is measured from the adapter's current rows before showing, so it
					// reflects whatever data has arrived by the time of the click.
					setPullLvHeight(area_road_network_left_menu_hcity_listview);
					area_road_network_left_menu_hcity_listview.setVisibility(View.VISIBLE);
					area_road_network_left_hroad_view.setTag(true);
					flag1.setBackgroundResource(R.drawable.jiantou4);
				}
			}
		});

		area_road_network_left_vroad_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same toggle as the header above, applied to the v-list and flag2.
				boolean flag = (Boolean) area_road_network_left_vroad_view.getTag();
				if (flag) {
					area_road_network_left_menu_vcity_listview.setVisibility(View.GONE);
					area_road_network_left_vroad_view.setTag(false);
					flag2.setBackgroundResource(R.drawable.jiantou3);
				} else {
					setPullLvHeight(area_road_network_left_menu_vcity_listview);
					area_road_network_left_menu_vcity_listview.setVisibility(View.VISIBLE);
					area_road_network_left_vroad_view.setTag(true);
					flag2.setBackgroundResource(R.drawable.jiantou4);
				}
			}
		});
		
		area_road_network_left_citys_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same toggle, applied to the city list and flag3.
				boolean flag = (Boolean) area_road_network_left_citys_view.getTag();
				if (flag) {
					roadListView.setVisibility(View.GONE);
					area_road_network_left_citys_view.setTag(false);
					flag3.setBackgroundResource(R.drawable.jiantou3);
				} else {
					setPullLvHeight(roadListView);
					roadListView.setVisibility(View.VISIBLE);
					area_road_network_left_citys_view.setTag(true);
					flag3.setBackgroundResource(R.drawable.jiantou4);
				}
				
			}
		});
	}

	/**
	 * 按所有列表项的高度设置listview的高度
	 */
	private void setPullLvHeight(ListView pull) {
		int totalHeight = 0;
		ListAdapter adapter = pull.getAdapter();
		int len = adapter.getCount();
		for (int i = 0; i < len; i++) {
			// Each row is built fresh with a null convertView and measured with unspecified size
			// (0 has mode UNSPECIFIED), so it reports its natural height.
			View listItem = adapter.getView(i, null, pull);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = pull.getLayoutParams();
		// Dividers sit only between rows. For example, 3 rows of 60px with a 2px divider give 180
		// + 2 × 2 = 184.
		params.height = totalHeight
				+ (pull.getDividerHeight() * (pull.getCount() - 1));
		pull.setLayoutParams(params);
	}

}
