/*
 * Shows road event information from one server endpoint in either a grid or an expandable list,
 * switched by two tab-like menu layouts. The base activity calls getContextLayout, initView,
 * initListener and initData in turn. initView binds every view before initListener attaches
 * handlers. initData loads the grid first because the grid is the view made visible at start. Each
 * tab click re-fetches the same getAllWayEventInfo URL and hands the result to the adapter of the
 * visible view. Three of the other menu entries open separate activities and close this one.
 */
package cn.sollevia.js.sulutong;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.adapter.RoadConditionDetailGridViewAdapter;
import cn.sollevia.js.sulutong.adapter.RoadListViewAdapter;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.bean.response.WayInfoResponse;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;

import java.util.List;

/**
 * One onClick serves the menu layouts registered in initListener; the top bar's back button has
 * its own listener.
 */
public class MyGaoSuChaKanActivity extends BaseActivity implements View.OnClickListener{
	private GridView gridview;
	private LinearLayout  myroadgrid_menu_gaosuchakan,    myroadgrid_menu_zuixinlukuang,
    myroadgrid_menu_camera,      myroadgrid_menu_speak;
	
	private LinearLayout listmenuLayout,gridmenuLayout;
	private TextView gaosuchakan_menu_view_grid_text,gaosuchakan_menu_view_list_text;
	private ExpandableListView listview;
	/**
	 * Replaced by a new instance on each grid load. The callback reads this field when it runs, so
	 * a response writes into whichever adapter is attached at that moment.
	 */
	private RoadConditionDetailGridViewAdapter gridViewAdapter;
	/**
	 * Created once in initView and kept for the activity's life; list reloads only replace its
	 * data.
	 */
	private RoadListViewAdapter listViewAdapter;
	@Override
	protected int getContextLayout() {
		return R.layout.mygaosuchakan;
	}
	@Override
	protected void initView() {
		gridview = (GridView) findViewById(R.id.mygaosuchakan_gridview);
		myroadgrid_menu_gaosuchakan = (LinearLayout) findViewById(R.id.mygaosuchakan_menu_gaosuchakan);
        myroadgrid_menu_zuixinlukuang = (LinearLayout) findViewById(R.id.mygaosuchakan_menu_zuixinlukuang);
        myroadgrid_menu_camera = (LinearLayout) findViewById(R.id.mygaosuchakan_menu_camera);
        myroadgrid_menu_speak = (LinearLayout) findViewById(R.id.mygaosuchakan_menu_speak);
        listview = (ExpandableListView) findViewById(R.id.mygaosuchakan_listview);
        gridmenuLayout  = (LinearLayout) findViewById(R.id.gaosuchakan_menu_view_grid_show);
        listmenuLayout = (LinearLayout) findViewById(R.id.gaosuchakan_menu_view_list_show);
        gaosuchakan_menu_view_grid_text = (TextView) findViewById(R.id.gaosuchakan_menu_view_grid_text);
        gaosuchakan_menu_view_list_text = (TextView) findViewById(R.id.gaosuchakan_menu_view_list_text);
        goneRightButton();
        setTitle("实时路况");
        // The grid starts visible and the list hidden, matching initData, which loads only the
        // grid.
        gridview.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
        // The list adapter is attached now, although list data is fetched only when the list tab
        // is clicked, so the hidden list has an adapter from the start.
        listViewAdapter = new RoadListViewAdapter(this);
        listview.setAdapter(listViewAdapter);
		
	}

	@Override
	protected void initListener() {
		myroadgrid_menu_gaosuchakan.setOnClickListener(this);
        myroadgrid_menu_zuixinlukuang.setOnClickListener(this);
        myroadgrid_menu_camera.setOnClickListener(this);
        myroadgrid_menu_speak.setOnClickListener(this);
        gridmenuLayout.setOnClickListener(this);
        listmenuLayout.setOnClickListener(this);
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();		
			}
		});
	}

	@Override
	protected void initData() {
		// Only the grid is loaded at start; the list stays empty until its tab is clicked.
		initGridData();
	}
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Grid tab: show the grid, hide the list, and give this tab white text and the
            // selected background while the list tab gets black text and the unselected one. It
            // then rebuilds the grid adapter and requests again, so each click is a fresh load.
            case R.id.gaosuchakan_menu_view_grid_show:
            	gridview.setVisibility(View.VISIBLE);
        		listview.setVisibility(View.GONE);
        		gaosuchakan_menu_view_grid_text.setTextColor(Color.WHITE);
        		gaosuchakan_menu_view_list_text.setTextColor(Color.BLACK);
        		gridmenuLayout.setBackgroundResource(R.drawable.thirdmenuselectbj3);
        		listmenuLayout.setBackgroundResource(R.drawable.thirdmenuunselectbjy);
        		initGridData();
                break;
            // The list tab mirrors the grid case, but it reuses the existing list adapter and only
            // replaces its data through visitListBusiness.
            case R.id.gaosuchakan_menu_view_list_show:
        		gridview.setVisibility(View.GONE);
        		listview.setVisibility(View.VISIBLE);
        		listmenuLayout.setBackgroundResource(R.drawable.thirdmenuselectbj3);
        		gridmenuLayout.setBackgroundResource(R.drawable.thirdmenuunselectbjy);
        		gaosuchakan_menu_view_list_text.setTextColor(Color.WHITE);
        		gaosuchakan_menu_view_grid_text.setTextColor(Color.BLACK);
        		visitListBusiness(SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/getAllWayEventInfo");
                break;
            // These entries start another screen and then finish this one, so going back from
            // there does not return here.
            case R.id.mygaosuchakan_menu_zuixinlukuang:
                Intent zuixinlukuangintent = new Intent(this, LatestEventInfoActivity.class);
                startActivity(zuixinlukuangintent);
                this.finish();
                break;
            case R.id.mygaosuchakan_menu_camera:
                Intent cameraintent = new Intent(this, MyCurrentCameraRoadContion.class);
                startActivity(cameraintent);
                this.finish();
                break;
            case R.id.mygaosuchakan_menu_speak:
                Intent speakintent = new Intent(this, RoadNavigationActivity.class);
                startActivity(speakintent);
                this.finish();
                break;
        }
    }
	/**
	 * A new, empty adapter is attached before the request is sent. The grid is blank until the
	 * response arrives, and the previous rows are gone even if the request fails.
	 */
	private void initGridData(){
        gridViewAdapter = new RoadConditionDetailGridViewAdapter(this);
        gridview.setAdapter(gridViewAdapter);
		visitGridBusiness(SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/getAllWayEventInfo");
    }
	
	private void visitGridBusiness(String url){
		// Null or unsuccessful responses are ignored and the adapter is left as it was. On success
		// the payload is cast to a list of WayInfoResponse, the same class passed to doNetPost.
		NetPostRequset request = new NetPostRequset(this, new NetPostRequset.CallBackAsync() {
			@Override
			public void callBackAsync(JsonModuleBean<?> response) {
				if(response!=null&&response.isSuccess()){
					@SuppressWarnings("unchecked")
					JsonModuleBean<List<WayInfoResponse>> responseBean = (JsonModuleBean<List<WayInfoResponse>>)response;
					gridViewAdapter.setData(responseBean.getData());
				}
			}
		});
		NetGetAsynTask.doNetPost(url, request,WayInfoResponse.class);
		
	}
	/**
	 * Same request and checks as visitGridBusiness, but the parsed list goes to the expandable
	 * list's adapter.
	 */
	private void visitListBusiness(String url){
		NetPostRequset request = new NetPostRequset(this, new NetPostRequset.CallBackAsync() {
			@Override
			public void callBackAsync(JsonModuleBean<?> response) {
				if(response!=null&&response.isSuccess()){
					@SuppressWarnings("unchecked")
					JsonModuleBean<List<WayInfoResponse>> responseBean = (JsonModuleBean<List<WayInfoResponse>>)response;
					listViewAdapter.setData(responseBean.getData());
				}
			}
		});
		NetGetAsynTask.doNetPost(url, request,WayInfoResponse.class);
		
	}
}
