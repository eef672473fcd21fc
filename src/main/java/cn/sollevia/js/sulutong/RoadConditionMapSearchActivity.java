/*
 * Lets the user pick a start and an end toll station and then launches a route search between
 * them. initData loads the city, county and toll-station tables from the local database into the
 * application. If the application's cached city list is null or empty, it also posts a request to
 * fill that list. The start and end buttons open TollStationSelectPopActivity for a result tagged
 * "start" or "end". onActivityResult writes the chosen station into the matching text field and
 * records its city in startcity or endcity. The swap button exchanges both texts and both cities
 * together. The submit button checks that both fields are non-empty and passes the texts and
 * cities to BaiDuMapSearchresultActivity.
 */
package cn.sollevia.js.sulutong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.base.BaseBottomMenuActivity;
import cn.sollevia.js.sulutong.base.SuluOnBaseMenuItemClickListener;
import cn.sollevia.js.sulutong.bean.database.CityTable;
import cn.sollevia.js.sulutong.bean.database.CountyTable;
import cn.sollevia.js.sulutong.bean.database.TollStationTable;
import cn.sollevia.js.sulutong.bean.response.City;
import cn.sollevia.js.sulutong.util.HttUtil;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetPostAsynTask;
import com.zalvovia.android.net.NetPostRequset;

import java.sql.SQLException;
import java.util.List;

/**
 * 路径查询
 */
public class RoadConditionMapSearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 交换 
	 */
	private TextView change_startandend;
	/**
	 * 起点 
	 */
	private TextView roadquery_start_btn;
	/**
	 * 终点
	 */
	private TextView roadquery_end_btn;
	/**
	 * 查询路径按钮 
	 */
	private LinearLayout road_query_query_submit_button;
	
	/**路径查询*/
	private LinearLayout buttom_menu_roadquery;
	/**附近区域*/
	private LinearLayout buttom_menu_roadarea;
	/**
	 * 终点
	 */
	private EditText road_query_end_text;
	/**
	 * 起点
	 */
	private EditText road_query_start_text;
	
	
	/**
	 * Filled in initData from the local database and handed unchanged to the application; they
	 * stay null if the first query throws.
	 */
	private List<CityTable> cityInfos;
	private List<CountyTable> countyTableinfos;
	private List<TollStationTable> tollstationtableinfos;
	
	private boolean selectChange=false;
	/**
	 * City names of the chosen start and end stations, set in onActivityResult and sent as the
	 * "startcity" and "endcity" extras; they stay empty if the user only types text and never
	 * picks a station.
	 */
	private String startcity="";
	private String endcity="";
	/**
	 * 路径查询导航按钮 
	 */
	private LinearLayout road_query_navigation_button_view;
	 
	/**
	 * Supplies the bottom-menu click listener, built from this activity and its class.
	 */
	public BaseBottomMenuActivity.OnBaseMenuItemClickListener onButtomMenuItemClick() {
		return new SuluOnBaseMenuItemClickListener(this, RoadConditionMapSearchActivity.class);
	}

	/**
	 * Index 1 is reported as the default menu entry to show for this screen.
	 */
	public int getDefaultShowMenuIndex() {
		return 1;
	}

	@Override
	protected int getContextLayout() {
		return R.layout.road_query;
	} 
 
	@Override
	protected void initView() {
		// initListener attaches handlers to every field looked up here, so these views must exist
		// in R.layout.road_query.
		road_query_query_submit_button = (LinearLayout) this.findViewById(R.id.road_query_query_submit_button);	//查询w按钮
		change_startandend=(TextView) this.findViewById(R.id.change_startandend);		//交换按钮
		roadquery_start_btn = (TextView) this.findViewById(R.id.road_query_start_btn);	//起点
		roadquery_end_btn = (TextView) this.findViewById(R.id.road_query_end_btn);		//终点
		road_query_end_text = (EditText) this.findViewById(R.id.road_query_end_text);
		road_query_start_text = (EditText) this.findViewById(R.id.road_query_start_text);
		road_query_navigation_button_view=(LinearLayout) this.findViewById(R.id.road_query_navigation_button_view);//路径导航菜单
		buttom_menu_roadquery=(LinearLayout) this.findViewById(R.id.buttom_menu_roadquery);//路径查询菜单
		buttom_menu_roadarea=(LinearLayout) this.findViewById(R.id.buttom_menu_roadarea);	//附近区域
		setTitle("路径查询");
		topbar.getTopLeftButton().setText("返回");
	}
	
	@Override
	protected void initListener() {
		roadquery_start_btn.setOnClickListener(this);		//起点
		roadquery_end_btn.setOnClickListener(this);			//终点
		change_startandend.setOnClickListener(this);		//交换按钮
		road_query_query_submit_button.setOnClickListener(this);
		road_query_navigation_button_view.setOnClickListener(this);
		topbar.getTopLeftButton().setOnClickListener(this);
		buttom_menu_roadquery.setOnClickListener(this);//路径查询菜单
		buttom_menu_roadarea.setOnClickListener(this);	//附近区域
		goneRightButton();
		
	} 
	
	@Override
	protected void initData() {
		 // The three queries share one try block: if an earlier one throws, the later lists keep
		 // their previous values and the exception is only printed.
		 try {
			cityInfos = this.application.getDataHelpe().getCityTableDao().queryForAll();
			countyTableinfos = this.application.getDataHelpe().getCountyTableDao().queryForAll();
			tollstationtableinfos = this.application.getDataHelpe().getTollStationTableDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		 // Runs even after a failed query, so the application may receive null lists.
		 initLocalStationData(cityInfos,countyTableinfos,tollstationtableinfos);
		 // Sends a request to the lujingchaxun click endpoint; its result is not used here.
		 HttUtil.getRequest(SuluTongApplication.BASE_REQUEST_URL + "/rest/click/lujingchaxun");
		List<City> citys = this.application.getCityInfos();
		/**加载所有收费站信息*/
		 if(citys==null || citys.size()==0){
				NetPostRequset request=new NetPostRequset(this, new NetPostRequset.CallBackAsync() {
					@SuppressWarnings("unchecked")
					@Override
					public void callBackAsync(JsonModuleBean<?> response) {
						// On success with non-null data, the response is cast to List<City> and
						// stored on the application. Otherwise a dialog is shown whose close
						// button finishes the activity.
						if(response!=null&&response.isSuccess()&&response.getData()!=null){
							 JsonModuleBean<List<City>> responseModule=(JsonModuleBean<List<City>>)response;
					 			SuluTongApplication application = (SuluTongApplication)RoadConditionMapSearchActivity.this.getApplication();
					 			application.setCityInfos(responseModule.getData());
					 		}else{
					 			new AlertDialog.Builder(RoadConditionMapSearchActivity.this).setTitle("提示").setMessage("初始数据加载失败,请检查您的网络").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										RoadConditionMapSearchActivity.this.finish();
									}
								}).show();
					 		}
					}
				}); 
				// City.class is passed along with the request, matching the List<City> cast in the
				// callback.
				NetPostAsynTask.doNetPost(SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/getAlltollStation", request, City.class);
			}
		}
	/**
	 * 加载基础信息数据
	 */
	private void initLocalStationData(List<CityTable> cityTableInfos,List<CountyTable> countyTableinfos,List<TollStationTable> tollstationtableinfos){
		 // Forwards the three table lists to the application in city, county, toll-station order.
		 this.application.setTollInfos(cityTableInfos,countyTableinfos,tollstationtableinfos);
	}
	
    
	@Override
	public void onClick(View v) {
		selectChange=false;	//没有改变选择
		switch (v.getId()) {
			//起点
			case R.id.road_query_start_btn:
				// When the city list is missing, the user is offered the same fetch as initData,
				// and "关闭" only dismisses the prompt. When the list is present, the selector opens
				// with type "start" and request code 0.
				List<City> citys = this.application.getCityInfos();
				 if(citys==null ||citys.size()==0 ){
					 new AlertDialog.Builder(this).setTitle("提示").setMessage("城市基础数据无法获取，是否重新加载该项数据")
					 .setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								NetPostRequset request=new NetPostRequset(RoadConditionMapSearchActivity.this, new NetPostRequset.CallBackAsync() {
									@SuppressWarnings("unchecked")
									@Override
									public void callBackAsync(JsonModuleBean<?> response) {
										if(response!=null&&response.isSuccess()&&response.getData()!=null){
											JsonModuleBean<List<City>> responseModule=(JsonModuleBean<List<City>>)response;
								 			SuluTongApplication application = (SuluTongApplication)RoadConditionMapSearchActivity.this.getApplication();
								 			application.setCityInfos(responseModule.getData());
								 		}else{
								 			new AlertDialog.Builder(RoadConditionMapSearchActivity.this).setTitle("提示").setMessage("初始数据加载失败,请检查您的网络").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface arg0, int arg1) {
													RoadConditionMapSearchActivity.this.finish();
												}
											}).show();
								 		}
									}
								}); 
								NetPostAsynTask.doNetPost(SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/getAlltollStation", request, City.class);
							}
						}).setNeutralButton("关闭", null).show();
				 }else{//弹出层
					    Intent intent=new Intent(RoadConditionMapSearchActivity.this,TollStationSelectPopActivity.class);
					    // The selector returns this "type" extra, and onActivityResult uses it to
					    // decide which field to fill.
					    intent.putExtra("type","start");
				 		this.startActivityForResult(intent, 0);
				 }
					break;
					//交换按钮
					case R.id.change_startandend:
						// The cities are swapped along with the texts so each city stays paired
						// with its station. For example, start "A"/startcity "X" and end
						// "B"/endcity "Y" become start "B"/startcity "Y" and end "A"/endcity "X".
						String start=road_query_start_text.getText().toString();	//起点
						String end=road_query_end_text.getText().toString();		//终点
						road_query_start_text.setText(end);
						road_query_end_text.setText(start);
						String tempcity=startcity;
						startcity=endcity;
						endcity=tempcity;
					break;
					//终点
					case R.id.road_query_end_btn:
						// Mirrors the start branch, differing only in the "end" type extra.
						List<City> citys2 = this.application.getCityInfos();
						 if(citys2==null ||citys2.size()==0 ){
							 new AlertDialog.Builder(RoadConditionMapSearchActivity.this).setTitle("提示").setMessage("城市基础数据无法获取，是否重新加载该项数据")
							 .setNegativeButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										NetPostRequset request=new NetPostRequset(RoadConditionMapSearchActivity.this, new NetPostRequset.CallBackAsync() {
											@SuppressWarnings("unchecked")
											@Override
											public void callBackAsync(JsonModuleBean<?> response) {
												if(response!=null&&response.isSuccess()&&response.getData()!=null){
													JsonModuleBean<List<City>> responseModule=(JsonModuleBean<List<City>>)response;
										 			SuluTongApplication application = (SuluTongApplication)RoadConditionMapSearchActivity.this.getApplication();
										 			application.setCityInfos(responseModule.getData());
										 		}else{
										 			new AlertDialog.Builder(RoadConditionMapSearchActivity.this).setTitle("提示").setMessage("初始数据加载失败,请检查您的网络").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface arg0, int arg1) {
															RoadConditionMapSearchActivity.this.finish();
														}
													}).show();
										 		}
											}
										}); 
										NetPostAsynTask.doNetPost(SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/getAlltollStation", request, City.class);
									}
								}).setNeutralButton("关闭", null).show();
						 }else{//弹出层
						    Intent intent=new Intent(RoadConditionMapSearchActivity.this,TollStationSelectPopActivity.class);
						    intent.putExtra("type","end");
					 		this.startActivityForResult(intent, 0);
					 }
						break;
				//查询按钮 
				case R.id.road_query_query_submit_button:
					// Whitespace-only input counts as empty. Only the first missing field is
					// reported, and return leaves onClick without starting the search.
					if(road_query_start_text.getText()==null || "".equals(road_query_start_text.getText().toString().trim() )){
						new AlertDialog.Builder(RoadConditionMapSearchActivity.this).setTitle("提示").setMessage("请输入起点").setNegativeButton("确定", null).show();
						return;
					}
					if(road_query_end_text.getText()==null || "".equals(road_query_end_text.getText().toString().trim() )){
						new AlertDialog.Builder(RoadConditionMapSearchActivity.this).setTitle("提示").setMessage("请输入终点").setNegativeButton("确定", null).show();
						return;
					}
					Intent intent=new Intent(RoadConditionMapSearchActivity.this,BaiDuMapSearchresultActivity.class); 
					// The texts are sent untrimmed, exactly as shown in the fields.
					intent.putExtra("start",  road_query_start_text.getText().toString());
					intent.putExtra("end", road_query_end_text.getText().toString());
					intent.putExtra("endcity", endcity);		//终点所在城市
					intent.putExtra("startcity", startcity);	//起点所在城市
					startActivity(intent);
					break;
				//路径导航
				case R.id.road_query_navigation_button_view:
					// Opens navigation with no extras; the chosen stations are not passed on.
					Intent intent2=new Intent(RoadConditionMapSearchActivity.this,RoadNavigationActivity.class); 
					startActivity(intent2);
					break;
				//返回
				case R.id.top_left_button:
					finish();
					break;
				//路径查询
				case R.id.buttom_menu_roadquery:
					 
					// This is the current screen's tab, so clicking it does nothing.
					break;
				//附近区域
				case R.id.buttom_menu_roadarea:
					 Intent intent4=new Intent(RoadConditionMapSearchActivity.this,AreaRoadNetworkActivity.class);
					 startActivity(intent4);
					 // Finishing after opening the area screen keeps Back from returning here.
					 finish();
					break;
				default:
					break;
		}
	}
	
	/**
	 * Repeats the missing-city-list prompt and refetch without opening a selector; it does nothing
	 * when the list is present.
	 */
	public void initvalue(){
		
		List<City> citys2 = this.application.getCityInfos();
		 if(citys2==null ||citys2.size()==0 ){
			 new AlertDialog.Builder(RoadConditionMapSearchActivity.this).setTitle("提示").setMessage("城市基础数据无法获取，是否重新加载该项数据")
			 .setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						NetPostRequset request=new NetPostRequset(RoadConditionMapSearchActivity.this, new NetPostRequset.CallBackAsync() {
							@SuppressWarnings("unchecked")
							@Override
							public void callBackAsync(JsonModuleBean<?> response) {
								if(response!=null&&response.isSuccess()&&response.getData()!=null){
									JsonModuleBean<List<City>> responseModule=(JsonModuleBean<List<City>>)response;
						 			SuluTongApplication application = (SuluTongApplication)RoadConditionMapSearchActivity.this.getApplication();
						 			application.setCityInfos(responseModule.getData());
						 		}else{
						 			new AlertDialog.Builder(RoadConditionMapSearchActivity.this).setTitle("提示").setMessage("初始数据加载失败,请检查您的网络").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											RoadConditionMapSearchActivity.this.finish();
										}
									}).show();
						 		}
							}
						}); 
						NetPostAsynTask.doNetPost(SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/getAlltollStation", request, City.class);
					}
				}).setNeutralButton("关闭", null).show();
		 }
		 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK is handled, so a cancelled selection leaves the fields unchanged.
		// requestCode is ignored because both selectors use 0, and the "type" extra tells start
		// and end apart.
		switch(resultCode){
		case RESULT_OK:
			String tollstation= data.getStringExtra("tollstation");
			String city= data.getStringExtra("city");		//所在城市
			String type= data.getStringExtra("type");		//类型
			// Any type other than "start" is treated as the end point.
			if("start".equals(type)){//起点
				startcity=city;
				// A city containing 省 is shown as "<city> <station>收费站" with a single space. Any
				// other city gets 市 appended and two spaces, e.g. "南京" becomes "南京市
				// <station>收费站".
				if(city.contains("省")){//省
					road_query_start_text.setText(city+" "+tollstation+"收费站");
				}else{
					road_query_start_text.setText(city+"市  "+tollstation+"收费站");
				}
			}else{//终点
				endcity=city;
				if(city.contains("省")){//省
					road_query_end_text.setText(city+" "+tollstation+"收费站");
				}else{
					road_query_end_text.setText(city+"市  "+tollstation+"收费站");
				}
			}
			break;
		}
	}
	 
}
