/*
 * Shows three linked wheels (city, county, toll station) filled from the application's city data
 * and returns the chosen names to the caller. initdata turns the City list into a city → county →
 * station-name map, then fills each wheel with its first entries. Turning the city wheel refills
 * the county and station wheels, and turning the county wheel refills the station wheel, both
 * reading the shared countyMap field. Confirm reads each wheel's current index into the matching
 * array and returns the names with RESULT_OK, while cancel closes without setting a result. Views
 * must exist before initdata sets adapters on them.
 */
package cn.sollevia.js.sulutong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.bean.response.City;
import cn.sollevia.js.sulutong.bean.response.County;
import cn.sollevia.js.sulutong.bean.response.TollStation;

import com.zalvovia.android.view.widget.ArrayWheelAdapter;
import com.zalvovia.android.view.widget.OnWheelChangedListener;
import com.zalvovia.android.view.widget.WheelView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TollStationSelectPopActivity extends Activity{
	private Button btn;
	private Button cancle_btn;
	private WheelView city;
	private WheelView country;
	private WheelView tollstation;
	private SuluTongApplication application;
	/**
	 * Read from the launching intent and sent back unchanged with the result, so the caller can
	 * match the reply to its request; it is null if the extra was absent.
	 */
	String type = "";
	/**
	 * 市级数据
	 */
	private Map<String, Map<String, List<String>>> cityMap;
	/**
	 * 当前城市下的县级数据
	 */
	Map<String, List<String>> countyMap;
	
	/**
	 * Each array runs parallel to its wheel, so a wheel's current item is used directly as an
	 * index into it.
	 */
	private String[] cityArray;
	private String[] countyArray;
	private String[] tollstationArray;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initview must come first because initdata sets adapters on the wheels it looks up, and
		// the listeners are added only after that first fill.
		setContentView(R.layout.cities_tollstation_layout);
		application = (SuluTongApplication)getApplication();
		initview();
		initdata();
		initListener();
	}
	private void initview(){
		type = this.getIntent().getStringExtra("type");
		city = (WheelView) findViewById(R.id.city);
		city.setVisibleItems(5);
		country = (WheelView) findViewById(R.id.county);
		country.setVisibleItems(5);
		tollstation = (WheelView) findViewById(R.id.tollstation);
		tollstation.setVisibleItems(5);
		
		btn = (Button) findViewById(R.id.tollstation_btn_confirm);
		cancle_btn = (Button) findViewById(R.id.tollstation_btn_cancle);
	}
	private void initListener(){
		city.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// cityArray stays null when the application had no cities, and then turning the
				// wheel does nothing.
				if(cityArray!=null){
					String cityName = cityArray[newValue];
					// Replaces the shared field, so the county listener afterwards looks up
					// stations under this city's counties.
					countyMap = cityMap.get(cityName);
					// A city without counties returns here, before the county and station wheels
					// or their arrays are touched.
					if(null==countyMap || countyMap.isEmpty()){
						return;
						
					}
					// Keys come out in LinkedHashMap insertion order, so the counties A, B, C of a
					// city take wheel positions 0, 1, 2 just as in the source list.
					countyArray = new String[countyMap.size()];
					{
						int i = 0;
						for(String key:countyMap.keySet()){
							countyArray[i] = key;
							i++;
						}
					}
					country.setAdapter(new ArrayWheelAdapter<String>(countyArray));
					country.setCurrentItem(0);
					if(countyArray!=null){
						String countyName = countyArray[0];
						if(countyMap == null || countyMap.isEmpty()){return;}
						// initdata stores a list for every county, possibly empty; an empty list
						// gives a zero-length array, which confirm then rejects.
						List<String> tollstationlist = countyMap.get(countyName);
						tollstationArray = new String[tollstationlist.size()];
						tollstationArray = tollstationlist.toArray(tollstationArray);
						tollstation.setAdapter(new ArrayWheelAdapter<String>(tollstationArray));
						tollstation.setCurrentItem(0);
					}
				}
			}
		});
		country.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if(countyArray!=null){
					// newValue indexes the current city's counties, because the city listener
					// rebuilt countyArray together with the county wheel's adapter.
					String countyName = countyArray[newValue];
					if(countyMap == null || countyMap.isEmpty()){return;}
					List<String> tollstationlist = countyMap.get(countyName);
					tollstationArray = new String[tollstationlist.size()];
					tollstationArray = tollstationlist.toArray(tollstationArray);
					tollstation.setAdapter(new ArrayWheelAdapter<String>(tollstationArray));
					tollstation.setCurrentItem(0);
				}
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("type", type);
				int tollstationIndex = tollstation.getCurrentItem();
				int countyIndex = country.getCurrentItem();
				int cityindexIndex = city.getCurrentItem();
				// If any wheel has nothing to pick, for example a county with no stations, an
				// alert asks the user to choose a station and the activity stays open.
				if(tollstationArray == null || tollstationArray.length <= 0
						|| countyArray == null || countyArray.length <= 0
						|| cityArray == null || cityArray.length <= 0){
					AlertDialog dialog = new AlertDialog.Builder(TollStationSelectPopActivity.this).setTitle("提示")
					.setMessage("请选择收费站").setNegativeButton("确定", null).show();
				}else{
							String countyName = countyArray[countyIndex];
							String cityName = cityArray[cityindexIndex];
							String tollstationName = tollstationArray[tollstationIndex];
							intent.putExtra("tollstation",tollstationName);
							intent.putExtra("city",cityName);
							intent.putExtra("county",countyName);
							// The result must be set before finish so that the caller receives
							// these extras.
							TollStationSelectPopActivity.this.setResult(RESULT_OK, intent);
							finish();
				}
			}
		});
		cancle_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// No result is set, so the caller gets the default RESULT_CANCELED with no data.
				TollStationSelectPopActivity.this.finish();
			}
		});
	}
	private void initdata(){
		// If the application has no cities, nothing is built: the arrays stay null, the wheels get
		// no adapters and confirm only shows the alert.
		List<City> citys =  application.getCityInfos();
		if(citys!=null && !citys.isEmpty()){
			// LinkedHashMap keeps source order, so the map's keys line up with cityArray.
			cityMap = new LinkedHashMap<String, Map<String, List<String>>>();
			cityArray = new String[citys.size()];
			for(int i=0;i<citys.size();i++){
				String cityName = citys.get(i).getCityName();
				// Cuts the name at the first "市", so "南京市" becomes "南京"; any text after it is
				// dropped as well.
				if(cityName.contains("市")){
					cityName = cityName.substring(0, cityName.indexOf("市"));
				}
				cityArray[i] = cityName;
				List<County> countyList = citys.get(i).getCountyList();
				// This local map hides the field of the same name, and each city gets its own map.
				Map<String, List<String>> countyMap = new LinkedHashMap<String, List<String>>();
				if(countyList!=null && !countyList.isEmpty()){
					for(County county : countyList){
						List<String> tollstationNameList = new ArrayList<String>();
						String countyName = county.getCountyName();
						if(countyName.contains("市")){
							countyName = countyName.substring(0, countyName.indexOf("市"));
						}
						List<TollStation> tollstationList = county.getStationList();
						if(tollstationList!=null && !tollstationList.isEmpty()){
							for(TollStation tollstation : tollstationList){
								String tollstationName = tollstation.getTollStationName();
								// Cuts at the first "收费站", so "A收费站" becomes "A".
								if(tollstationName.contains("收费站")){
									tollstationName = tollstationName.substring(0, tollstationName.indexOf("收费站"));
								}
								tollstationNameList.add(tollstationName);
							}
						}
						// Two counties that match after trimming share one key, so the later
						// station list replaces the earlier one.
						countyMap.put(countyName, tollstationNameList);
					}
				}
				// Duplicate city names keep two entries in cityArray but only the last city's
				// counties in the map, so both positions show the same counties.
				cityMap.put(cityName, countyMap);
			}
			// The same steps as the city listener with position 0, so the first city, county and
			// station are shown at start.
			city.setAdapter(new ArrayWheelAdapter<String>(cityArray));
			city.setCurrentItem(0);
			String cityName = cityArray[0];
			countyMap = cityMap.get(cityName);
			if(countyMap == null || countyMap.isEmpty()){return;}
			countyArray = new String[countyMap.size()];
			{
				int i = 0;
				for(String key:countyMap.keySet()){
					countyArray[i] = key;
					i++;
				}
			}
			country.setAdapter(new ArrayWheelAdapter<String>(countyArray));
			country.setCurrentItem(0);
			if(countyArray!=null){
				String countyName = countyArray[0];
				if(countyMap == null || countyMap.isEmpty()){return;}
				List<String> tollstationlist = countyMap.get(countyName);
				tollstationArray = new String[tollstationlist.size()];
				tollstationArray = tollstationlist.toArray(tollstationArray);
				tollstation.setAdapter(new ArrayWheelAdapter<String>(tollstationArray));
				tollstation.setCurrentItem(0);
			}
		}
		
	}
	
}
