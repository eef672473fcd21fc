/*
 * Shows road event information as a grid and links to the other road-condition screens. initView
 * finds the views, initListener wires the bottom-menu items and the back button, and initData
 * attaches an empty grid adapter and starts an asynchronous POST to the way-event endpoint. The
 * request's callback fills the adapter. The list, camera and navigation items start their screen
 * and finish this one.
 */
package cn.sollevia.js.sulutong;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.sollevia.js.sulutong.adapter.RoadConditionDetailGridViewAdapter;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.bean.response.WayInfoResponse;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;

import java.util.List;

public class MyCurrentGridRoadCondition extends BaseActivity implements
		View.OnClickListener {

	private GridView gridview;
	private LinearLayout myroadgrid_menu_grid;
	private LinearLayout myroadgrid_menu_list;
	private LinearLayout myroadgrid_menu_camera;
	private LinearLayout myroadgrid_menu_speak;
	private RoadConditionDetailGridViewAdapter gridViewAdapter;
	@Override
	protected int getContextLayout() {
		return R.layout.myroadgrid;
	}

	/**
	 * Fields set here are read by initListener and initGridData, so this must run before both or
	 * they dereference null.
	 */
	@Override
	protected void initView() {
		gridview = (GridView) findViewById(R.id.myroadgrid_gridview);
		myroadgrid_menu_grid = (LinearLayout) findViewById(R.id.myroadgrid_menu_grid);
		myroadgrid_menu_list = (LinearLayout) findViewById(R.id.myroadgrid_menu_list);
		myroadgrid_menu_camera = (LinearLayout) findViewById(R.id.myroadgrid_menu_camera);
		myroadgrid_menu_speak = (LinearLayout) findViewById(R.id.myroadgrid_menu_speak);
		goneRightButton();
		setTitle("实时路况");
	}

	@Override
	protected void initListener() {
		myroadgrid_menu_grid.setOnClickListener(this);
		myroadgrid_menu_list.setOnClickListener(this);
		myroadgrid_menu_camera.setOnClickListener(this);
		myroadgrid_menu_speak.setOnClickListener(this);
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		initGridData();

	}

	/**
	 * The grid item has no case and falls to default, so tapping it leaves this screen as it is;
	 * each other item calls finish after startActivity so the road screens replace one another
	 * instead of stacking.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myroadgrid_menu_list:
			Intent intent = new Intent(this, MyCurrentListRoadCondition.class);
			startActivity(intent);
			finish();
			break;
		case R.id.myroadgrid_menu_camera:
			Intent intent2 = new Intent(this,
					MyCurrentCameraRoadContion.class);
			startActivity(intent2);
			finish();
			break;
		case R.id.myroadgrid_menu_speak:
			Intent intent3 = new Intent(this, RoadNavigationActivity.class);
			startActivity(intent3);
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * The adapter is attached before the request is sent, so the grid shows nothing until the
	 * callback supplies data.
	 */
	private void initGridData() {
		gridViewAdapter = new RoadConditionDetailGridViewAdapter(this);
		gridview.setAdapter(gridViewAdapter);
		
		// 访问远程数据
		String url = SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/getAllWayEventInfo";
		visitGridBusiness(url);
	}

	private void visitGridBusiness(String url) {
		NetPostRequset request = new NetPostRequset(this,
				new NetPostRequset.CallBackAsync() {

					@Override
					public void callBackAsync(JsonModuleBean<?> response) {
						// A null or failed response is ignored with no message or retry, and the
						// grid stays empty.
						if (response != null && response.isSuccess()) {
							// The unchecked cast assumes the payload is a list of WayInfoResponse,
							// the element class given to doNetPost below.
							JsonModuleBean<List<WayInfoResponse>> responseBean = (JsonModuleBean<List<WayInfoResponse>>) response;
							gridViewAdapter.setData(responseBean.getData());
						}
					}
				});
		NetGetAsynTask.doNetPost(url, request, WayInfoResponse.class);
	}
}
