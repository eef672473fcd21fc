/*
 * Lists traffic camera entries for one highway chosen from a popup. Setup requests all roads. That
 * reply fills the popup names, selects the first road and loads its camera detail; the detail
 * reply sets a header with the road code, name and both directions and replaces the list contents.
 * Picking a road in the popup, or pulling to refresh, reloads the detail for the stored road id.
 * Paging is turned off.
 */
package cn.sollevia.js.sulutong;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.adapter.CCTVListAdapter;
import cn.sollevia.js.sulutong.common.BaseRefreshActivity;
import cn.sollevia.js.sulutong.model.GetRoadsMDL;
import cn.sollevia.js.sulutong.model.RoadDetailCCTVMDL;
import cn.sollevia.js.sulutong.webservice.SysWS;
import cn.sollevia.js.sulutong.webservice.TrafficWS;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.widget.dialog.ChoosePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class CCTVListActivity extends BaseRefreshActivity {
	CCTVListAdapter adapter;
	ChoosePopupWindow selectRoads;
	/****
	 * 所有路线
	 */
	List<GetRoadsMDL> allRoads;
	/*****
	 * 所有路线名称
	 */
	List<String> roadnames;
	View topView;
	View bottomView;
	List<RoadDetailCCTVMDL> mylist;
	/**
	 * Empty until the road list arrives; pullToLoadData does nothing while it is empty.
	 */
	String roadoldid = "";

	@Override
	protected void initViewData() {
		setBarTitleVisible(false);
		setNoTitle();
		// Paging is off because one reply holds a road's whole detail, which is why loadMoreData
		// is empty.
		lv_load_more.setCanLoadMore(false);
		mylist = new ArrayList<>();
		adapter = new CCTVListAdapter(this, mylist);
		allRoads = new ArrayList<>();
		lv_load_more.setAdapter(adapter);
		roadnames = new ArrayList<>();
		selectRoads = new ChoosePopupWindow();
		selectRoads.initPopupWindow(CCTVListActivity.this, "请选择高速", new ChoosePopupWindow.Itemclick() {

			@Override
			public void OnItemClickListener(int postion) {

				// Stored so that a later pull to refresh reloads this same road.
				roadoldid = allRoads.get(postion).roadoldid;
				loadData(roadoldid);
			}
		});
		initTop();
		// 加载高速数据
		loadRoad();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void logFunction(String functionno) {
		doRequest(SysWS.logFunction, SysWS.logFunctionParams(functionno), SysWS.logFunction);
	}

	TextView tv_direction1, tv_roadname, tv_direction2;
	ImageView iv_select;

	private void initTop() {
		topView = LayoutInflater.from(this).inflate(R.layout.view_cctv_top, null);
		tv_direction1 = (TextView) topView.findViewById(R.id.tv_direction1);
		tv_roadname = (TextView) topView.findViewById(R.id.tv_roadname);
		tv_direction2 = (TextView) topView.findViewById(R.id.tv_direction2);
		flTop.addView(topView);
		flTop.setVisibility(View.VISIBLE);
		bottomView = LayoutInflater.from(this).inflate(R.layout.view_cctv_switch, null);
		iv_select = (ImageView) bottomView.findViewById(R.id.iv_select);
		iv_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before the road list arrives, this opens the popup with an empty list.
				if (roadnames != null) {
					selectRoads.showPopupWindow(roadnames);
				}
			}
		});
		ll_bottom.setGravity(Gravity.RIGHT);
		ll_bottom.addView(bottomView);
	}

	private void loadData(String roadoldid) {
		doRequest(TrafficWS.fetchCCTVRoadsDetail, TrafficWS.fetchRoadsDetailParams(roadoldid), TrafficWS.fetchCCTVRoadsDetail);
	}

	private void loadRoad() {
		// Requests the full road list; handleJsonData takes the reply under the getRoads tag.
		doRequest(TrafficWS.getRoads, TrafficWS.getRoadsParams("", "", "1"), TrafficWS.getRoads);
	}

	@Override
	protected void loadMoreData() {

	}

	@Override
	public void pullToLoadData() {
		if (!TextUtils.isEmpty(roadoldid)) {
			loadData(roadoldid);
		}
	}

	@Override
	protected void handleJsonData(JSONObject jsonObject, String requestName) {
		if (requestName.equalsIgnoreCase(TrafficWS.fetchCCTVRoadsDetail)) {
			JSONObject data = FastJsonUtils.getObject(jsonObject, "data");
			FastJsonUtils.getString(data, "picurl");
			String shortname = FastJsonUtils.getString(data, "shortname");
			String direction1 = FastJsonUtils.getString(data, "direction1");
			String direction2 = FastJsonUtils.getString(data, "direction2");
			String newcode = FastJsonUtils.getString(data, "newcode");
			// Only the "left" array becomes list rows.
			List<RoadDetailCCTVMDL> cctvlist = JSON.parseArray(data.getString("left"), RoadDetailCCTVMDL.class);
			tv_direction1.setText(direction1);
			// Code and name are joined with no separator, so code "X1" and name "Ring" show as
			// "X1Ring".
			tv_roadname.setText(newcode + shortname);
			tv_direction2.setText(direction2);
			// If the array is missing, the header still updates but the previous cameras stay on
			// screen.
			if (cctvlist != null) {
				mylist.clear();
				mylist.addAll(cctvlist);
				adapter.notifyDataSetChanged();
			}
		} else if (requestName.equalsIgnoreCase(TrafficWS.getRoads)) {
			List<GetRoadsMDL> list = FastJsonUtils.parseDataArrayJSON(jsonObject, GetRoadsMDL.class);
			if (list != null && list.size() > 0) {
				allRoads.clear();
				allRoads.addAll(list);
				// The first road is selected automatically and loaded through pullToLoadData,
				// which now passes its empty-id check.
				roadoldid = list.get(0).roadoldid;
				pullToLoadData();
				// Names are rebuilt in the same order as allRoads, so popup positions line up with
				// road entries.
				roadnames.clear();
				for (GetRoadsMDL mdl : list) {
					roadnames.add(mdl.roadname);
				}
			}
		}
	}

}
