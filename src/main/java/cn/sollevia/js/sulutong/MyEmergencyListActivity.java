/*
 * Lists the user's stored emergency-help records. initData attaches an adapter, then reads every
 * EmergencyHelpTable row synchronously through the application's database helper on the calling
 * thread. A SQLException is printed and leaves the list empty, and nothing is fetched over the
 * network.
 */
package cn.sollevia.js.sulutong;

import android.view.View;
import android.widget.ListView;

import cn.sollevia.js.sulutong.adapter.MyEmergencyHelpListAdapter;
import cn.sollevia.js.sulutong.base.ServiceBaseBottomMenuActivity;
import cn.sollevia.js.sulutong.bean.database.EmergencyHelpTable;

import java.sql.SQLException;
import java.util.List;

/**
 * 我的救援页面
 */
public class MyEmergencyListActivity extends ServiceBaseBottomMenuActivity {
	private ListView settings_my_emergency_list_view;
	
	private MyEmergencyHelpListAdapter adapter;
	
	@Override
	public int getDefaultShowMenuIndex() {
		return 4;
	}
	
	@Override
	protected int getContextLayout() {
		return R.layout.settings_my_emergency_list;
	}
	@Override
	protected void initView() {
		setTitle("我的救援");
		goneRightButton();
		settings_my_emergency_list_view = (ListView) findViewById(R.id.settings_my_emergency_list_view);
	}
	@Override
	protected void initListener() {
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	@Override
	protected void initData() {
		adapter = new MyEmergencyHelpListAdapter(this);
		settings_my_emergency_list_view.setAdapter(adapter);
		
		try {
			// queryForAll returns every row in one call, with no paging, filtering or ordering
			// applied here.
			List<EmergencyHelpTable> myEmergencys = application.getDataHelpe().getDao(EmergencyHelpTable.class).queryForAll();
			adapter.setDatas(myEmergencys);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
