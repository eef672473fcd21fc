/*
 * Lists highway weather stations returned by a POST to the station-query endpoint, using
 * BaseActivity's layout, view, listener and data hooks. If the call succeeds and returns stations,
 * the adapter is filled and the list is shown with a message that these stations report visibility
 * under 200 metres. An empty or null list hides the list and says all stations are above 200
 * metres. A null or failed response changes nothing on screen. The three bottom menu entries open
 * the other weather screens and finish this one, and the top-left button just finishes.
 */
package cn.sollevia.js.sulutong;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.adapter.WeatherStationListAdapter;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.bean.response.WeatherStationResponse;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;

import java.util.List;

public class WeatherVisibilityActivity extends BaseActivity {
	/**
	 * Endpoint under the application's base URL, used only by initData.
	 */
	private static final String REQUEST_URl = SuluTongApplication.BASE_REQUEST_URL + "/rest/weather/weatherStationQuery";
	private LinearLayout chuxingzhishuLayout, roadweatherLayout, weatherLayout;
	/**
	 * Holds the data of the last successful response and is replaced on each such callback.
	 */
	private List<WeatherStationResponse> stationList;
	private WeatherStationListAdapter adapter;
	private ListView stationListview;
	private TextView nodatatext;

	@Override
	protected int getContextLayout() {
		return R.layout.weather_of_nengjiandu;
	}

	@Override
	protected void initView() {
		chuxingzhishuLayout = (LinearLayout) findViewById(R.id.buttom_menu_weather_nengjiandu_figure);
		roadweatherLayout = (LinearLayout) findViewById(R.id.buttom_menu_nengjiandu_roadweather);
		weatherLayout = (LinearLayout) findViewById(R.id.buttom_menu_weather_nengjiandu_forcast);
		stationListview=(ListView) findViewById(R.id.qixiangzhanlist);
		nodatatext=(TextView) findViewById(R.id.nodatatext);
		// The adapter is attached empty here and filled only by setDatas once stations arrive.
		adapter = new WeatherStationListAdapter(this);
		stationListview.setAdapter(adapter);
		// 默认头部右侧按钮不显示
		goneRightButton();
		// Sets the title to "能见度", which names this visibility screen.
		setTitle("能见度");
	}

	@Override
	protected void initListener() {
		chuxingzhishuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WeatherVisibilityActivity.this,
						WeatherWebFigureActivity.class);
				startActivity(intent);
				// Finishing after starting the next screen keeps this one from staying beneath it
				// on the back stack.
				finish();
			}
		});
		weatherLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WeatherVisibilityActivity.this,
						WeatherWebActivity.class);
				startActivity(intent);
				finish();
			}
		});

		roadweatherLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WeatherVisibilityActivity.this,
						WeatherWebRoadActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// The top bar comes from BaseActivity; its left button only closes this screen.
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	protected void initData() {
		NetPostRequset request = new NetPostRequset(this,
				new NetPostRequset.CallBackAsync() {
					@SuppressWarnings("unchecked")
					@Override
					public void callBackAsync(
							JsonModuleBean<?> response) {
						// On a null or unsuccessful response, the list and message keep whatever
						// they showed before.
						if (response!= null
								&& response.isSuccess()) {
							// The unchecked cast relies on the data being a list of
							// WeatherStationResponse, the class passed with the request below.
							JsonModuleBean<List<WeatherStationResponse>> responseBean = (JsonModuleBean<List<WeatherStationResponse>>) response;
							stationList = responseBean.getData();
							// An empty list is treated the same as null: the list view is hidden
							// rather than left showing stale rows.
							if(stationList!=null&&stationList.size()>0){
								stationListview.setVisibility(View.VISIBLE);
								nodatatext.setText("目前全省高速公路气象监测站点中以下位置的能见度小于200米。");
								adapter.setDatas(stationList);
							}else{
								nodatatext.setText("目前全省高速公路气象监测站点的能见度均大于200米。");
								stationListview.setVisibility(View.GONE);
							}
						

						}

					}
				});
		NetGetAsynTask.doNetPost(REQUEST_URl, request,
				WeatherStationResponse.class);
	}

}
