/*
 * Shows the same way-event data as the grid screen but in an expandable list, and reports a failed
 * request in a dialog. initView finds the list and the four bottom-menu items, and initListener
 * wires them and the back button. initData attaches an empty adapter and posts to the way-event
 * endpoint. The callback either fills the adapter or shows a dialog whose close button ends the
 * screen. The grid, camera and navigation items start their screen and finish this one.
 */
package cn.sollevia.js.sulutong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import cn.sollevia.js.sulutong.adapter.RoadListViewAdapter;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.bean.response.WayInfoResponse;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;

import java.util.List;

public class MyCurrentListRoadCondition extends BaseActivity implements
		View.OnClickListener {

	private ExpandableListView listview;
	private RoadListViewAdapter listViewAdapter;
	private LinearLayout myroadlist_buttom_menu_roadgrid;
	private LinearLayout myroadlist_buttom_menu_roadlist;
	private LinearLayout myroadlist_buttom_menu_roadcamera;
	private LinearLayout myroadlist_buttom_menu_roadspeak;

	@Override
	protected int getContextLayout() {
		return R.layout.myroadlist;
	}

	/**
	 * Must run before initListener and initListData, which dereference the fields found here.
	 */
	@Override
	protected void initView() {
		listview = (ExpandableListView) findViewById(R.id.myroadlist_listview);
		myroadlist_buttom_menu_roadgrid = (LinearLayout) findViewById(R.id.myroadlist_buttom_menu_roadgrid);
		myroadlist_buttom_menu_roadlist = (LinearLayout) findViewById(R.id.myroadlist_buttom_menu_roadlist);
		myroadlist_buttom_menu_roadcamera = (LinearLayout) findViewById(R.id.myroadlist_buttom_menu_roadcamera);
		myroadlist_buttom_menu_roadspeak = (LinearLayout) findViewById(R.id.myroadlist_buttom_menu_roadspeak);

		goneRightButton();
		setTitle("实时路况");
	}

	@Override
	protected void initListener() {
		myroadlist_buttom_menu_roadgrid.setOnClickListener(this);
		myroadlist_buttom_menu_roadlist.setOnClickListener(this);
		myroadlist_buttom_menu_roadcamera.setOnClickListener(this);
		myroadlist_buttom_menu_roadspeak.setOnClickListener(this);

		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		initListData();
	}

	/**
	 * The list item has no case, so tapping it while already on this screen does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myroadlist_buttom_menu_roadgrid:
			Intent intent = new Intent(this, MyCurrentGridRoadCondition.class);
			startActivity(intent);
			finish();
			break;
		case R.id.myroadlist_buttom_menu_roadcamera:
			Intent intent2 = new Intent(this, MyCurrentCameraRoadContion.class);
			startActivity(intent2);
			finish();
			break;
		case R.id.myroadlist_buttom_menu_roadspeak:
			Intent intent3 = new Intent(this, RoadNavigationActivity.class);
			startActivity(intent3);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The request sends WayInfoResponse as the element class, and the callback's cast to a list of
	 * WayInfoResponse depends on that.
	 */
	private void initListData() {
		listViewAdapter = new RoadListViewAdapter(this);
		listview.setAdapter(listViewAdapter);
		String url = SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/getAllWayEventInfo";
		visitListBusiness(url);
	}

	private void visitListBusiness(String url) {
		NetPostRequset request = new NetPostRequset(this,
				new NetPostRequset.CallBackAsync() {

					@Override
					public void callBackAsync(JsonModuleBean<?> response) {
						// Null means no usable response arrived, and a non-null failure carries
						// its own error text, so both cases share this branch.
						if (response == null || !response.isSuccess()) {
							// 弹出连接远程服务器失败提示！
							String message = "访问远程服务器出错";
							// When a failed response exists, its error text replaces the default
							// message; a null response keeps the default.
							if (response != null) {
								message = response.getError();
							}
							// The outer activity reference is needed because inside the anonymous
							// callback "this" is the callback object, not a Context.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MyCurrentListRoadCondition.this);
							builder.setTitle("提示")
									.setMessage(message)
									.setNeutralButton("关闭",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													// Closing finishes the activity because the list
													// would otherwise stay empty; the other button has
													// no listener and only dismisses the dialog.
													finish();
												}
											}).setNegativeButton("确定", null).show();
						} else {
							// 加载数据
							JsonModuleBean<List<WayInfoResponse>> responseBean = (JsonModuleBean<List<WayInfoResponse>>) response;
							// The success branch passes getData straight to setData with no null
							// or empty check.
							listViewAdapter.setData(responseBean.getData());
						}
					}
				});
		NetGetAsynTask.doNetPost(url, request, WayInfoResponse.class);
	}

}
