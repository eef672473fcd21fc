/*
 * Lets the user pick a city and then one of its counties on two wheels and returns that county's
 * id. cityArray[i] and countyArray[i] are aligned, so turning the city wheel swaps the county
 * wheel's adapter to the matching row and resets it to the first entry. Confirm looks up the
 * chosen county name in WeatherCityResource's map, appends "T" and returns it as the "countyid"
 * extra with RESULT_OK. Cancel finishes without setting a result.
 */
package cn.sollevia.js.sulutong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.sollevia.js.sulutong.resource.WeatherCityResource;

import com.zalvovia.android.view.widget.ArrayWheelAdapter;
import com.zalvovia.android.view.widget.OnWheelChangedListener;
import com.zalvovia.android.view.widget.WheelView;

import java.util.List;
import java.util.Map;

public class CitySelectPopActivity extends Activity {

	private WheelView city;
	private WheelView country;
	private Button btn;
	private Button cancle_btn;
	
	private String[] cityArray = new String[] { "南京", "无锡", "镇江", "苏州", "南通",
			"扬州", "盐城", "徐州", "淮安", "连云港", "常州", "泰州", "宿迁" };
	/**
	 * Row i lists the counties of cityArray[i], each row starting with the city itself; changing
	 * either array's order breaks the pairing.
	 */
	final String[][] countyArray = {
			{ "南京", "溧水", "高淳", "江宁", "六合", "江浦", "浦口" },
			{ "无锡", "江阴", "宜兴", "锡山" },
			{ "镇江", "丹阳", "扬中", "句容", "丹徒", },
			{ "苏州", "常熟", "张家港", "昆山", "吴中", "吴江", "太仓", },
			{ "南通", "海安", "如皋", "如东", "启东", "海门", "通州" },
			{ "扬州", "宝应", "仪征", "高邮", "江都", "邗江", },
			{ "盐城", "响水", "滨海", "阜宁", "射阳", "建湖", "东台", "盐都", "大丰", },
			{ "徐州", "铜山", "丰县", "沛县", "邳州", "睢宁", "新沂", },
			{ "淮安", "金湖", "盱眙", "洪泽", "涟水", "淮阴区", "淮安区", },
			{ "连云港", "东海", "赣榆", "灌云", "灌南"},
			{ "常州", "溧阳", "金坛", "武进" },
			{ "泰州", "兴化", "泰兴", "姜堰", "靖江" },
			{ "宿迁", "沭阳", "泗阳", "泗洪", "宿豫" }, };
	private String[] currentCounty;
	Map<String,List<String>> countyMap;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cities_layout);
		initview();
		initdata();
		initListener();
	}

	private void initview() {
		city = (WheelView) findViewById(R.id.weather_city);
		city.setVisibleItems(5);
		city.setAdapter(new ArrayWheelAdapter<String>(cityArray));
		country = (WheelView) findViewById(R.id.weather_county);
		country.setVisibleItems(5);
		btn = (Button) findViewById(R.id.weather__btn_confirm);
		cancle_btn = (Button)findViewById(R.id.weather__btn_cancle);
		city.setCurrentItem(0);
		country.setAdapter(new ArrayWheelAdapter<String>(countyArray[0]));
		country.setCurrentItem(0);
		// currentCounty must always be the row shown on the county wheel, because confirm indexes
		// it with the wheel's position.
		currentCounty = countyArray[0];

	}

	private void initListener() {
		city.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the city index, which picks the matching county row.
				country.setAdapter(new ArrayWheelAdapter<String>(
						countyArray[newValue]));
				country.setCurrentItem(0);
				currentCounty = countyArray[newValue];
			}
		});
		
		btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Every row here is non-empty, so the alert appears only if a row is emptied.
				if(currentCounty.length > 0){
					int countyIndex = country.getCurrentItem();
					String countyName = currentCounty[countyIndex];
					// A name missing from the map concatenates as "nullT".
					String countyid = WeatherCityResource.getMap().get(countyName)+"T";
					intent.putExtra("countyid", countyid);
					setResult(Activity.RESULT_OK,intent);
					finish();
				}else{
					new AlertDialog.Builder(CitySelectPopActivity.this).setTitle("提示").setMessage("请选择区县").setNegativeButton("确定", null).show();
				}
				
			}
			
		});
		
		cancle_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initdata() {
	}

}
