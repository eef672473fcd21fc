/*
 * Shows driving routes between a start and an end place, read from the Intent extras "start" and
 * "end". initView adds a header and a footer to the list, and initData later writes start into the
 * header and end into the footer. initData also attaches an empty RoadQueryResultShowListAdapter
 * and posts both places to the findpath endpoint. The asynchronous callback gives the adapter a
 * non-empty list of RoadQueryResponse, or shows a no-match dialog when the list is empty. initView
 * must run before initData, because the label views that initData fills are looked up in initView.
 */
package cn.sollevia.js.sulutong;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.adapter.RoadQueryResultShowListAdapter;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.ServiceBaseBottomMenuActivity;
import cn.sollevia.js.sulutong.bean.response.RoadQueryResponse;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;

import java.util.List;

public class RoadQueryResultShowActivity extends ServiceBaseBottomMenuActivity {

	/**
	 * The endpoint is built from the application base URL, and its reply is parsed into
	 * RoadQueryResponse by the call at the end of initData.
	 */
	private static final String REQUEST_RUL = SuluTongApplication.BASE_REQUEST_URL + "/rest/findpath/findpath";
	private RoadQueryResultShowListAdapter adapter;
	private ListView  road_query_result_show_listview;
	
	 String sampleString = "1. 无锡市内驾车方案\n" +
	 		" \t1) 从起点向正西方向出发，沿解放南路行驶30米，调头进入解放南路\n" + 
	 		"\t2) 继续沿解放南路行驶1.0公里，过左侧的富安大厦约180米后，直行进入解放东路\n" + 
	 		"\t3) 沿解放东路行驶1.2公里，过左侧的惠飞大厦，右转进入县前东街\n" + 
	 		"\t4) 沿县前东街行驶540米，在高墩桥左前方转弯进入通江大道\n" +
	 		"\t5) 沿通江大道行驶5.7公里，直行上匝道\n" +
	 		"\t6) 沿匝道行驶280米，过无锡枢钮约200米后直行进入无锡枢纽\n" +
	 		"\t7) 沿无锡枢纽行驶1.1公里，过东红桥约60米后直行进入锡澄高速公路\n" +
	 		"2. 锡澄高速公路\n" +
	 		"\t1) 沿锡澄高速公路行驶37.4公里，直行进入广靖高速公路" +
	 		"3. 广靖高速公路\n" +
	 		"\t1) 沿广靖高速公路行驶18.0公里，朝泰州/南京/北京/G2方向，稍向左转进入沪陕高速公路全路段收费\n" +
	 		"\t2) 沿沪陕高速公路行驶470米，过广陵枢纽直行进入京沪高速公路\n";
	private View header;
	private View footer;
	private TextView road_query_result_show_footer_station_text;
	private TextView road_query_result_show_header_station_text;
	
	
	@Override
	public int getDefaultShowMenuIndex() {
		return 1;
	}
	
	@Override
	protected int getContextLayout() {
		return R.layout.road_query_result_show;
	}

	@Override
	protected void initView() {
	
		road_query_result_show_listview = (ListView) findViewById(R.id.road_query_result_show_listview);
		
		// The header and footer are inflated with no parent, then added to the list before
		// initData calls setAdapter.
		header = LayoutInflater.from(this).inflate(R.layout.road_query_result_list_header, null);
		footer = LayoutInflater.from(this).inflate(R.layout.road_query_result_list_footer, null);
		road_query_result_show_footer_station_text = (TextView) footer.findViewById(R.id.road_query_result_show_footer_station_text);
		road_query_result_show_header_station_text = (TextView) header.findViewById(R.id.road_query_result_show_header_station_text);
		
		road_query_result_show_listview.addHeaderView(header);
		road_query_result_show_listview.addFooterView(footer);
		setTitle("路径查询");
	}

	@Override
	protected void initListener() {
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RoadQueryResultShowActivity.this.finish();
			}
		});
		goneRightButton();
	}

	@Override
	protected void initData() {
		
		adapter = new RoadQueryResultShowListAdapter(this);
		road_query_result_show_listview.setAdapter(adapter);
		
		NetPostRequset request = new NetPostRequset(this, new NetPostRequset.CallBackAsync() {
			@Override
			public void callBackAsync(JsonModuleBean<?> response) {
				// A null response, a failed response or one with no data returns silently, so the
				// list stays empty and no dialog appears.
				if( response == null || response.getData() == null ||!response.isSuccess() ) {
					return;
				}
				// The cast assumes a list payload, which matches the RoadQueryResponse class
				// passed to doNetPost.
				JsonModuleBean<List<RoadQueryResponse>> roadQueryResponse = (JsonModuleBean<List<RoadQueryResponse>>) response;
				// For example, a list of 3 routes is handed to the adapter, while an empty list
				// shows the no-match dialog.
				if( roadQueryResponse.getData() != null && roadQueryResponse.getData().size() > 0){
					adapter.setDatas(roadQueryResponse.getData());
				}else{
					new AlertDialog.Builder(RoadQueryResultShowActivity.this)
					.setTitle("提示")
					.setMessage("没有查询到匹配的结果")
					.setNegativeButton("确定", null)
					.show();
				}
				
			}
		});
		// Neither extra is checked before it is added to the request and shown in the labels.
		String start = getIntent().getStringExtra("start");
		String end  = getIntent().getStringExtra("end");
		request.addParameter("start", start);
		request.addParameter("end", end);
		
		// The labels are set before any reply arrives, so both places show even when no route is
		// found.
		road_query_result_show_footer_station_text.setText(end);
		road_query_result_show_header_station_text.setText(start);
		
		// Sent last, once both parameters are on the request; results arrive later through the
		// callback above.
		NetGetAsynTask.doNetPost(REQUEST_RUL, request, RoadQueryResponse.class);
		
	}

}
