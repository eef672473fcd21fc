/*
 * Shows two wheel pickers, one of cities and one of outlet categories, both starting at 全部, and
 * returns the chosen labels to the calling activity. onCreate lays out the views and then wires
 * the buttons. Confirm puts the selected strings in the "city" and "type" extras with RESULT_OK,
 * while cancel just closes.
 */
package cn.sollevia.js.sulutong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalvovia.android.view.widget.ArrayWheelAdapter;
import com.zalvovia.android.view.widget.WheelView;

import java.util.List;
import java.util.Map;

/**
 * 选择点击之后出现的界面
 */
public class SuTCardSelectPopActivity extends Activity
{
	private WheelView city;
	private WheelView type;
	/**
	 * The wheels display these arrays directly, so a wheel position is an index into the array;
	 * index 0 (全部) is the starting selection on both wheels.
	 */
	private String cityArray[] = { "全部", "南京", "无锡", "镇江", "苏州", "南通", "扬州", "盐城", "徐州", "淮安", "连云港", "常州", "泰州", "宿迁" };
	private String typeArray[] = { "全部", "苏通卡便利点", "苏通卡充值点", "苏通卡客服中心", "银行一站式服务网点", "自助充值点" };
	Map<String, List<String>> typeMap;
	private Button btn;
	private Button cancle_btn;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sutcard_select_layout);
		initview();
		initdata();
		initListener();

	}

	private void initview()
	{
		city = (WheelView) findViewById(R.id.sutongka_city);
		city.setVisibleItems(5);
		city.setAdapter(new ArrayWheelAdapter<String>(cityArray));
		type = (WheelView) findViewById(R.id.sutongka_type);
		type.setVisibleItems(5);
		btn = (Button) findViewById(R.id.sutongka__btn_confirm);
		cancle_btn = (Button) findViewById(R.id.sutongka__btn_cancle);

		city.setCurrentItem(0);
		type.setAdapter(new ArrayWheelAdapter<String>(typeArray));
		type.setCurrentItem(0);

	}

	private void initListener()
	{
		btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent();
				// This still reads the WheelView field, because the local String of the same name
				// is only declared on the next line; the same holds for city below.
				int typeIndex = type.getCurrentItem();
				String type = typeArray[typeIndex];
				intent.putExtra("type", type);

				int cityIndex = city.getCurrentItem();
				String city = cityArray[cityIndex];
				intent.putExtra("city", city);

				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// Cancel sets no result, so the caller receives the platform default RESULT_CANCELED and
		// no extras.
		cancle_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
	}

	private void initdata()
	{

	}
}
