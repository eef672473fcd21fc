/*
 * Shows details for one toll station. It reads the station name from the "parameter" intent extra,
 * shows it, and POSTs it to the findstation endpoint. When the response arrives, it fills six
 * collapsible text sections, or shows a "no data" dialog. Each section header and each direction
 * tab stores its expanded or selected state as a Boolean view tag, which onClick reads and flips.
 * The two picture buttons open ImageLoadShowActivity with an image value taken from the stored
 * response, and they do nothing until a successful response has set stationDetail.
 */
package cn.sollevia.js.sulutong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.bean.response.TollStationDetailBean;
import cn.sollevia.js.sulutong.view.ImageLoadShowActivity;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;

/**
 * 收费站信息界面
 */
public class TollStationInfoPopActivity extends Activity implements View.OnClickListener {
	/**
	 * Built once when the class loads, from the application's base URL. The station name travels
	 * as a POST parameter, not in this path.
	 */
	private static final String REQUEST_URL=SuluTongApplication.BASE_REQUEST_URL + "/rest/tollStationDisplay/findstation";
	
	/**
	 * Clickable section headers. Each one's tag is a Boolean that is true while its content text
	 * view is shown.
	 */
	private RelativeLayout toll_station_info_jingdian, toll_station_info_chenzheng_view, toll_station_info_sheshi_view, toll_station_info_jiayouzhan_view, toll_station_info_binguan_view, toll_station_info_qita_view;
	
	/**
	 * Content views whose visibility the matching header toggles; initData writes either server
	 * text or the placeholder text into them.
	 */
	private TextView toll_station_info_jingdian_text_view, toll_station_info_chenzheng_text_view, toll_station_info_sheshi_text_view, toll_station_info_jiayouzhan_text_view;
	private TextView toll_station_info_binguan_text_view, toll_station_info_qita_text_view;
	private TextView toll_station_info_close, toll_station_info_station_name;
	private TextView toll_station_info_left_road_forward, toll_station_info_right_road_forward;
	/**
	 * jiantou1 to jiantou6 pair with the six sections in the order of the onClick cases. Each
	 * one's background switches between drawables jiantou1 and jiantou2 to mirror the section
	 * state.
	 */
	private TextView jiantou1, jiantou2, jiantou3, jiantou4, jiantou5, jiantou6, shoufeizhanzhoubian_picture_btn, shoufeizhan_picture_btn;
	
	private LinearLayout toll_station_info_shoufeizhantupian_view;
	
	/**
	 * Null until a response reports success with non-null data. It stays null after a failed or
	 * empty response, so the picture buttons stay inert.
	 */
	private TollStationDetailBean stationDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initView, or every findViewById lookup would find
		// nothing.
		setContentView(R.layout.toll_station_info);
		
		// initView must run before initListener, because initListener dereferences every field it
		// assigns.
		initView();
		initListener();
		
		// Started last, so the async callback only ever writes into text views that already exist.
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView(){
		// Each cast must match the widget type declared in the layout; a mismatch throws
		// ClassCastException as the screen opens.
		this.toll_station_info_jingdian = (RelativeLayout) findViewById(R.id.toll_station_info_jingdian);
		this.toll_station_info_jingdian_text_view = (TextView) findViewById(R.id.toll_station_info_jingdian_text_view);
		this.jiantou1 = (TextView) findViewById(R.id.jiantou1);
		this.toll_station_info_chenzheng_view = (RelativeLayout) findViewById(R.id.toll_station_info_chenzheng_view);
		this.toll_station_info_chenzheng_text_view = (TextView) findViewById(R.id.toll_station_info_chenzheng_text_view);
		this.jiantou2 = (TextView) findViewById(R.id.jiantou2);
		this.toll_station_info_sheshi_view = (RelativeLayout) findViewById(R.id.toll_station_info_sheshi_view);
		this.toll_station_info_sheshi_text_view = (TextView) findViewById(R.id.toll_station_info_sheshi_text_view);
		this.jiantou3 = (TextView) findViewById(R.id.jiantou3);
		this.toll_station_info_jiayouzhan_view = (RelativeLayout) findViewById(R.id.toll_station_info_jiayouzhan_view);
		this.toll_station_info_jiayouzhan_text_view = (TextView) findViewById(R.id.toll_station_info_jiayouzhan_text_view);
		this.jiantou4 = (TextView) findViewById(R.id.jiantou4);
		this.toll_station_info_binguan_view = (RelativeLayout) findViewById(R.id.toll_station_info_binguan_view);
		this.toll_station_info_binguan_text_view = (TextView) findViewById(R.id.toll_station_info_binguan_text_view);
		this.jiantou5 = (TextView) findViewById(R.id.jiantou5);
		this.toll_station_info_qita_view = (RelativeLayout) findViewById(R.id.toll_station_info_qita_view);
		this.toll_station_info_qita_text_view = (TextView) findViewById(R.id.toll_station_info_qita_text_view);
		this.jiantou6 = (TextView) findViewById(R.id.jiantou6);
		this.toll_station_info_shoufeizhantupian_view = (LinearLayout) findViewById(R.id.toll_station_info_shoufeizhantupian_view);
		
		this.toll_station_info_close = (TextView) findViewById(R.id.toll_station_info_close);
		this.toll_station_info_station_name = (TextView) findViewById(R.id.toll_station_info_station_name);
		this.toll_station_info_left_road_forward = (TextView) findViewById(R.id.toll_station_info_left_road_forward);
		this.toll_station_info_right_road_forward = (TextView) findViewById(R.id.toll_station_info_right_road_forward);
		
		this.shoufeizhanzhoubian_picture_btn = (TextView) findViewById(R.id.shoufeizhanzhoubian_picture_btn);
		this.shoufeizhan_picture_btn = (TextView) findViewById(R.id.shoufeizhan_picture_btn);
	}

	/**
	 * 初始化界面的展示数据
	 */
	private void initData(){
		// The same value is both displayed and sent as stationName, so the header always names the
		// station that was requested.
		String stationName = getIntent().getStringExtra("parameter");
		toll_station_info_station_name.setText(stationName);
		
		NetPostRequset request = new NetPostRequset(this, new NetPostRequset.CallBackAsync() {

			@Override
			public void callBackAsync(JsonModuleBean<?> response) {
				// A null response and an unsuccessful or data-less response lead to the same
				// dialog.
				if(response != null){
					// This unchecked cast relies on doNetPost below being given
					// TollStationDetailBean.class as the data type.
					JsonModuleBean<TollStationDetailBean> tollStationDetailResponse = (JsonModuleBean<TollStationDetailBean>)response;
					if(tollStationDetailResponse.isSuccess() && tollStationDetailResponse.getData() != null){
						String mainspot = tollStationDetailResponse.getData().getMainspot(); //景点
						// Trimming makes whitespace-only text such as "  " count as empty, so it
						// shows the placeholder instead of a blank section. The same rule is
						// repeated for each of the six fields.
						if(mainspot != null && !"".equals(mainspot.trim())){
							toll_station_info_jingdian_text_view.setText(tollStationDetailResponse.getData().getMainspot());
						}else{
							toll_station_info_jingdian_text_view.setText("暂无相关信息");
						}
						
						String maincity = tollStationDetailResponse.getData().getMaincity(); //城镇
						if(maincity != null && !"".equals(maincity.trim())){
							toll_station_info_chenzheng_text_view.setText(maincity);
						}else{
							toll_station_info_chenzheng_text_view.setText("暂无相关信息");
						}
						
						String mainhotel = tollStationDetailResponse.getData().getMainhotel(); //宾馆
						if(mainhotel != null && !"".equals(mainhotel.trim())){
							toll_station_info_binguan_text_view.setText(mainhotel);
						}else{
							toll_station_info_binguan_text_view.setText("暂无相关信息");
						}
						
						String mainStation = tollStationDetailResponse.getData().getMainstation(); //加油站
						if(mainStation != null && !"".equals(mainStation.trim())){
							toll_station_info_jiayouzhan_text_view.setText(mainStation);
						}else{
							toll_station_info_jiayouzhan_text_view.setText("暂无相关信息");
						}
						
						String pubservice = tollStationDetailResponse.getData().getPubservice(); //服务设施
						if(pubservice != null && !"".equals(pubservice.trim())){
							toll_station_info_sheshi_text_view.setText(pubservice);
						}else{
							toll_station_info_sheshi_text_view.setText("暂无相关信息");
						}
						
						String remark = tollStationDetailResponse.getData().getRemark(); //其它
						if(remark != null && !"".equals(remark.trim())){
							toll_station_info_qita_text_view.setText(remark);
						}else{
							toll_station_info_qita_text_view.setText("暂无相关信息");
						}
						
						// Stored only after all six views are filled; from here on, both picture
						// buttons can open the image screen.
						stationDetail = tollStationDetailResponse.getData();
					}else{
						// stationDetail is left null on this path, so the picture buttons keep
						// doing nothing.
						new AlertDialog.Builder(TollStationInfoPopActivity.this)
						.setTitle("提示")
						.setMessage("暂无数据")
						.setNegativeButton("确定", null)
						.show();
					}
				}else{
					new AlertDialog.Builder(TollStationInfoPopActivity.this)
					.setTitle("提示")
					.setMessage("暂无数据")
					.setNegativeButton("确定", null)
					.show();
				}
			}
		});
		// The parameter is added after the callback is built but before doNetPost sends the
		// request; adding it afterwards would send the request without it.
		request.addParameter("stationName", stationName);
		// The class argument tells the library what to parse the data into. The result arrives
		// later through callBackAsync, so initData returns before any section text is set.
		NetGetAsynTask.doNetPost(REQUEST_URL, request, TollStationDetailBean.class);
	}
	
	/**
	 * 为控件添加监听器
	 */
	private void initListener(){
		this.toll_station_info_jingdian.setOnClickListener(this);
		this.toll_station_info_chenzheng_view.setOnClickListener(this);
		this.toll_station_info_sheshi_view.setOnClickListener(this);
		this.toll_station_info_jiayouzhan_view.setOnClickListener(this);
		this.toll_station_info_binguan_view.setOnClickListener(this);
		this.toll_station_info_qita_view.setOnClickListener(this);
		this.toll_station_info_close.setOnClickListener(this);
		this.shoufeizhanzhoubian_picture_btn.setOnClickListener(this);
		this.shoufeizhan_picture_btn.setOnClickListener(this);
		
		// Every header starts collapsed. These tags must be set before any click, because onClick
		// unboxes getTag() to boolean, and an unset tag is null.
		this.toll_station_info_jingdian.setTag(false);
		this.toll_station_info_chenzheng_view.setTag(false);
		this.toll_station_info_sheshi_view.setTag(false);
		this.toll_station_info_jiayouzhan_view.setTag(false);
		this.toll_station_info_binguan_view.setTag(false);
		this.toll_station_info_qita_view.setTag(false);
		this.toll_station_info_shoufeizhantupian_view.setTag(false);
		
		this.toll_station_info_right_road_forward.setOnClickListener(this);
		this.toll_station_info_left_road_forward.setOnClickListener(this);
		
		// The left tab starts selected and the right one unselected. onClick keeps exactly one of
		// the two tags true.
		this.toll_station_info_right_road_forward.setTag(false);
		this.toll_station_info_left_road_forward.setTag(true);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.toll_station_info_close:
			finish();
			break;
		case R.id.toll_station_info_left_road_forward:
			// Tapping the tab that is already selected changes nothing. Otherwise both backgrounds
			// swap, with _2 drawables marking the selected tab, and both tags flip. For example,
			// starting from left=true and right=false, a tap on the right tab gives right=true and
			// left=false.
			if(!(boolean)toll_station_info_left_road_forward.getTag()){
				toll_station_info_left_road_forward.setBackgroundResource(R.drawable.blue_left_background_2);
				toll_station_info_left_road_forward.setTag(true);
				
				toll_station_info_right_road_forward.setBackgroundResource(R.drawable.blue_right_background_1);
				toll_station_info_right_road_forward.setTag(false);
			}
			break;
		case R.id.toll_station_info_right_road_forward:
			// Mirror of the left-tab case with the roles reversed.
			if(!(boolean)toll_station_info_right_road_forward.getTag()){
				toll_station_info_right_road_forward.setBackgroundResource(R.drawable.blue_right_background_2);
				toll_station_info_right_road_forward.setTag(true);
				
				toll_station_info_left_road_forward.setBackgroundResource(R.drawable.blue_left_background_1);
				toll_station_info_left_road_forward.setTag(false);
			}
			break;
		case R.id.toll_station_info_jingdian:
			// v is the header itself, so its tag is the state stored in initListener. When false,
			// the content is shown, the arrow gets jiantou2 and the tag becomes true. When true,
			// the content is hidden with GONE, which also frees its layout space, the arrow gets
			// jiantou1 and the tag becomes false.
			if(!(boolean)v.getTag()){
				toll_station_info_jingdian_text_view.setVisibility(View.VISIBLE);
				jiantou1.setBackgroundResource(R.drawable.jiantou2);
				v.setTag(true);
			}else{
				toll_station_info_jingdian_text_view.setVisibility(View.GONE);
				jiantou1.setBackgroundResource(R.drawable.jiantou1);
				v.setTag(false);
			}
			break;
		case R.id.toll_station_info_chenzheng_view:
			// Same toggle as above, for the chenzheng section and jiantou2.
			if(!(boolean)v.getTag()){
				toll_station_info_chenzheng_text_view.setVisibility(View.VISIBLE);
				jiantou2.setBackgroundResource(R.drawable.jiantou2);
				v.setTag(true);
			}else{
				toll_station_info_chenzheng_text_view.setVisibility(View.GONE);
				jiantou2.setBackgroundResource(R.drawable.jiantou1);
				v.setTag(false);
			}
			break;
		case R.id.toll_station_info_sheshi_view:
			// Same toggle, for the sheshi section and jiantou3.
			if(!(boolean)v.getTag()){
				toll_station_info_sheshi_text_view.setVisibility(View.VISIBLE);
				jiantou3.setBackgroundResource(R.drawable.jiantou2);
				v.setTag(true);
			}else{
				toll_station_info_sheshi_text_view.setVisibility(View.GONE);
				jiantou3.setBackgroundResource(R.drawable.jiantou1);
				v.setTag(false);
			}
			break;
		case R.id.toll_station_info_jiayouzhan_view:
			// Same toggle, for the jiayouzhan section and jiantou4.
			if(!(boolean)v.getTag()){
				toll_station_info_jiayouzhan_text_view.setVisibility(View.VISIBLE);
				jiantou4.setBackgroundResource(R.drawable.jiantou2);
				v.setTag(true);
			}else{
				toll_station_info_jiayouzhan_text_view.setVisibility(View.GONE);
				jiantou4.setBackgroundResource(R.drawable.jiantou1);
				v.setTag(false);
			}
			break;
		case R.id.toll_station_info_binguan_view:
			// Same toggle, for the binguan section and jiantou5.
			if(!(boolean)v.getTag()){
				toll_station_info_binguan_text_view.setVisibility(View.VISIBLE);
				jiantou5.setBackgroundResource(R.drawable.jiantou2);
				v.setTag(true);
			}else{
				toll_station_info_binguan_text_view.setVisibility(View.GONE);
				jiantou5.setBackgroundResource(R.drawable.jiantou1);
				v.setTag(false);
			}
			break;
		case R.id.toll_station_info_qita_view:
			// Same toggle, for the qita section and jiantou6.
			if(!(boolean)v.getTag()){
				toll_station_info_qita_text_view.setVisibility(View.VISIBLE);
				jiantou6.setBackgroundResource(R.drawable.jiantou2);
				v.setTag(true);
			}else{
				toll_station_info_qita_text_view.setVisibility(View.GONE);
				jiantou6.setBackgroundResource(R.drawable.jiantou1);
				v.setTag(false);
			}
			break;
		case R.id.shoufeizhan_picture_btn:
			// 数据尚未加载成功时不跳转
			if(stationDetail == null){
				break;
			}
			Intent intent1 = new Intent(this, ImageLoadShowActivity.class);
			// Passes getImage under the key "parameter", the same key this activity reads its own
			// input from.
			intent1.putExtra("parameter", stationDetail.getImage());
			startActivity(intent1);
			break;
		case R.id.shoufeizhanzhoubian_picture_btn:
			// Same guard as the other picture button: without a loaded response there is no image
			// value to pass.
			if(stationDetail == null){
				break;
			}
			Intent intent = new Intent(this, ImageLoadShowActivity.class);
			// This button differs from the other one only in passing getDetailImage instead of
			// getImage.
			intent.putExtra("parameter", stationDetail.getDetailImage());
			startActivity(intent);
			break;
		}
	}

}
