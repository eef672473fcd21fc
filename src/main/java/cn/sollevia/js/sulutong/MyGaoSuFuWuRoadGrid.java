/*
 * Shows three sections, a road grid, a customer-service panel and a card panel, each chosen by one
 * of three menu layouts, with a button inside each panel. initData sends a GET to the
 * /rest/click/gaosufuwu endpoint through HttUtil. It then fills the grid from a fixed local list
 * of road codes, not from the network. Each menu click shows one section and hides the other two,
 * gives the chosen menu the b123 background and the others di, and most branches send the same
 * GET. The base activity calls initView before initListener, so all views are bound before
 * handlers attach.
 */
package cn.sollevia.js.sulutong;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.adapter.RoadGridViewAdapter;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.bean.response.WayResponse;
import cn.sollevia.js.sulutong.util.HttUtil;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 高速服务界面实现类
 */
public class MyGaoSuFuWuRoadGrid extends BaseActivity implements View.OnClickListener{
	private GridView gridview;
	private LinearLayout mygaosufuwu_kdaolu_menu_road,mygaosufuwu_kdaolu_menu_kefu,mygaosufuwu_kdaolu_menu_sutongka;	
	private RoadGridViewAdapter gridViewAdapter;
	/**
	 * These panels take the grid's place. After any menu click exactly one of the grid and these
	 * two panels is visible.
	 */
	private RelativeLayout mygaosufuwu_kefu_layout,mygaosufuwu_sutongka_layout;
	private TextView mygaosufuwu_sutongka_call_btn,mygaosufuwu_kefu_call_btn;
	
	@Override
	protected int getContextLayout() {
		return R.layout.mygaosufuwu_daolus;
	}
	@Override
	protected void initView() {
		gridview = (GridView) findViewById(R.id.mygaosufuwu_kdaolu_roadgrid );
		mygaosufuwu_kdaolu_menu_road =(LinearLayout) findViewById(R.id.mygaosufuwu_kdaolu_menu_road);
		mygaosufuwu_kdaolu_menu_kefu =(LinearLayout) findViewById(R.id.mygaosufuwu_kdaolu_menu_kefu);
		mygaosufuwu_kdaolu_menu_sutongka =(LinearLayout) findViewById(R.id.mygaosufuwu_kdaolu_menu_sutongka);
		mygaosufuwu_kefu_layout = (RelativeLayout) findViewById(R.id.mygaosufuwu_kefu_layout);
		mygaosufuwu_sutongka_layout = (RelativeLayout) findViewById(R.id.mygaosufuwu_sutongka_layout);
		mygaosufuwu_sutongka_call_btn = (TextView) findViewById(R.id.mygaosufuwu_sutongka_call_btn);
		mygaosufuwu_kefu_call_btn = (TextView) findViewById(R.id.mygaosufuwu_kefu_call_btn);
		goneRightButton();
        setTitle("高速服务");
		
	}
	@Override
	protected void initListener() {
		mygaosufuwu_kdaolu_menu_road.setOnClickListener(this);
		mygaosufuwu_kdaolu_menu_kefu.setOnClickListener(this);
		mygaosufuwu_kdaolu_menu_sutongka.setOnClickListener(this);
		mygaosufuwu_sutongka_call_btn.setOnClickListener(this);
		mygaosufuwu_kefu_call_btn.setOnClickListener(this);
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();		
			}
		});
	}

	@Override
	protected void initData() {
		// The GET goes out before the grid is filled, and nothing here reads its result.
		HttUtil.getRequest(SuluTongApplication.BASE_REQUEST_URL + "/rest/click/gaosufuwu");
		initGridData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the card detail screen without finishing this one, so going back returns to the
		// card panel.
		case R.id.mygaosufuwu_sutongka_call_btn:
			Intent intent = new Intent(MyGaoSuFuWuRoadGrid.this,MyGSFWSuTCardDetailActivity.class);
			startActivity(intent);
			HttUtil.getRequest(SuluTongApplication.BASE_REQUEST_URL + "/rest/click/gaosufuwu");
			break;
		// Road menu: the grid is visible and both panels are gone.
		case R.id.mygaosufuwu_kdaolu_menu_road:
			gridview.setVisibility(View.VISIBLE);
			mygaosufuwu_sutongka_layout.setVisibility(View.GONE);
			mygaosufuwu_kefu_layout.setVisibility(View.GONE);
			mygaosufuwu_kdaolu_menu_road.setBackgroundResource(R.drawable.b123);
			mygaosufuwu_kdaolu_menu_kefu.setBackgroundResource(R.drawable.di);
			mygaosufuwu_kdaolu_menu_sutongka.setBackgroundResource(R.drawable.di);
			HttUtil.getRequest(SuluTongApplication.BASE_REQUEST_URL + "/rest/click/gaosufuwu");
			break;
		case R.id.mygaosufuwu_kdaolu_menu_kefu:
			HttUtil.getRequest(SuluTongApplication.BASE_REQUEST_URL + "/rest/click/gaosufuwu");
			gridview.setVisibility(View.GONE);
			mygaosufuwu_sutongka_layout.setVisibility(View.GONE);
			mygaosufuwu_kefu_layout.setVisibility(View.VISIBLE);
			mygaosufuwu_kdaolu_menu_road.setBackgroundResource(R.drawable.di);
			mygaosufuwu_kdaolu_menu_kefu.setBackgroundResource(R.drawable.b123);
			mygaosufuwu_kdaolu_menu_sutongka.setBackgroundResource(R.drawable.di);
			break;
		case R.id.mygaosufuwu_kdaolu_menu_sutongka:
			gridview.setVisibility(View.GONE);
			mygaosufuwu_sutongka_layout.setVisibility(View.VISIBLE);
			mygaosufuwu_kefu_layout.setVisibility(View.GONE);
			mygaosufuwu_kdaolu_menu_road.setBackgroundResource(R.drawable.di);
			mygaosufuwu_kdaolu_menu_kefu.setBackgroundResource(R.drawable.di);
			mygaosufuwu_kdaolu_menu_sutongka.setBackgroundResource(R.drawable.b123);
			HttUtil.getRequest(SuluTongApplication.BASE_REQUEST_URL + "/rest/click/gaosufuwu");
			break;
		// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
		// the user, so no call permission is needed.
		case R.id.mygaosufuwu_kefu_call_btn:
			Intent intentphone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"01234567"));
			startActivity(intentphone);
			break;
		// Ids without a case do nothing here; the top bar button has its own listener.
		default:
			break;
		}
		
	}
	/**
	 * The adapter must be created and attached first, because dataInital writes straight into
	 * gridViewAdapter.
	 */
	private void initGridData(){
        gridViewAdapter  = new RoadGridViewAdapter(this);
        gridview.setAdapter(gridViewAdapter);
        dataInital();
    }
	
	/**
	 * Network form of the grid load. On success it replaces the adapter data with the parsed
	 * WayResponse list; a null or failed response leaves the adapter unchanged.
	 */
	private void visitGridBusiness(String url){
		NetPostRequset request = new NetPostRequset(this, new NetPostRequset.CallBackAsync() {
			@Override
			public void callBackAsync(JsonModuleBean<?> response) {
				if(response!=null&&response.isSuccess()){
					@SuppressWarnings("unchecked")
					JsonModuleBean<List<WayResponse>> responseBean = (JsonModuleBean<List<WayResponse>>)response;
					gridViewAdapter.setData(responseBean.getData());
				}
			}
		});
		NetGetAsynTask.doNetPost(url, request,WayResponse.class);		
	}
	/**
	 * 道路模拟数据
	 */
	private void dataInital(){
		// One WayResponse is built per code with only its way id set; its other fields keep
		// whatever WayResponse gives a new instance.
		List<WayResponse> list = new ArrayList<WayResponse>();
		// 39 codes: rows of 8, 8, 8, 6, 8 and 1. The trailing comma after the last entry adds no
		// element, and the list reaches the adapter in this order.
		String[] wayarray ={"G15","G15w","G2","G25","G2501","G2513","G3","G30",
				"G36","G40","G4011","G42","G4211","G50","S18"	,"S19"	,
				"S28","S29"	,"S35","S38","S39"	,"S48","S49","S5",
				"S55","S58"	,"S68"	,"S69",	"S75","S79",
				"S80","S83","S85","S86"	,"S87"	,"S88","S9"	,"S92",
				"S96",};
		for (int i = 0; i < wayarray.length; i++) {
			WayResponse way = new WayResponse();
			way.setWayId(wayarray[i]);
			list.add(way);
		}
		gridViewAdapter.setData(list);
	}
}
