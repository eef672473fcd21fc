/*
 * Lists the roads that have cameras and opens CameraShowActivity for the road that is tapped.
 * initData builds the list once from the stake strings. The same roads list backs the adapter rows
 * and the click handler, so a row's position indexes it directly.
 */
package cn.sollevia.js.sulutong;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.util.CameraImage;
import cn.sollevia.js.sulutong.util.ZhuangHaoResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 高清摄像头：列出有摄像机的道路(取自 ZhuangHaoResource 的桩号 "(道路)K..")，
 * 点击一条道路在 CameraShowActivity 中查看该路的摄像机图片(parameter = 道路编号)。
 */
public class MyCurrentCameraRoadContion extends BaseActivity {

	private ListView listview;

	/**
	 * Replaced in initData. Its order must stay the same as the adapter rows, because onItemClick
	 * reads it by position.
	 */
	private List<String> roads = new ArrayList<String>();

	@Override
	protected int getContextLayout() {
		return R.layout.my_current_camera_road;
	}

	@Override
	protected void initView() {
		listview = (ListView) findViewById(R.id.my_current_camera_road_listview);
		goneRightButton();
		setTitle("道路实况");
	}

	@Override
	protected void initListener() {
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyCurrentCameraRoadContion.this, CameraShowActivity.class);
				intent.putExtra("parameter", roads.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		// The TreeSet drops repeated road codes and sorts the rest, so each road gets one row in
		// ascending string order.
		TreeSet<String> set = new TreeSet<String>();
		for (String stake : ZhuangHaoResource.zhuanghaomap.values()) {
			// The road code is the text between the first '(' and the first ')'; for example,
			// "(S38)K12+300" gives "S38".
			set.add(stake.substring(stake.indexOf('(') + 1, stake.indexOf(')')));
		}
		roads = new ArrayList<String>(set);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (String road : roads) {
			Map<String, Object> item = new HashMap<String, Object>();
			// The drawable name is the lower-cased road code ("S38" looks up s38). getIdentifier
			// returns 0 when no such drawable exists.
			item.put("image", getResources().getIdentifier(road.toLowerCase(), "drawable", getPackageName()));
			// The camera count is the length of that road's image array in CameraImage.imgmap.
			item.put("text", road + "  摄像机 " + CameraImage.imgmap.get(road).length + " 个");
			items.add(item);
		}
		listview.setAdapter(new SimpleAdapter(this, items, R.layout.my_current_camera_road_item,
				new String[] { "image", "text" },
				new int[] { R.id.my_current_camera_road_item_image, R.id.my_current_camera_road_item_text }));
	}
}
