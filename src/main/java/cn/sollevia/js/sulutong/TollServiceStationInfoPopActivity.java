/*
 * Shows the facilities of a service area whose name arrives in the "parameter" extra. It fetches
 * that area's records by POST and fills collapsible sections for fuel, service guide, food and
 * lodging. onCreate binds the views, registers the click handlers with their Boolean tags, and
 * then starts the request; the callback keeps the list of records and shows the first. The two
 * direction tabs switch between the first and second records, and every fill goes through
 * loadServiceAreaBean, which also remembers the shown record for the picture tap. onClick
 * dispatches on view id for the tabs, section headers, close text and picture.
 */
package cn.sollevia.js.sulutong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.adapter.TollServiceStationOilListViewAdapter;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.bean.response.ServiceAreaBean;
import cn.sollevia.js.sulutong.view.ImageShowActivity;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 收费站服务区信息
 */
public class TollServiceStationInfoPopActivity extends Activity implements View.OnClickListener
{
	/**
	 * The station name is posted here as serviceareaName; the request passes ServiceAreaBean.class
	 * and the callback reads the data as a list of those beans.
	 */
	private static final String REQUEST_URL = SuluTongApplication.BASE_REQUEST_URL + "/rest/ServiceAreaDisplay/showsServiceArea";
	/*
	 * 加油站
	 */
	private RelativeLayout toll_station_info_jingdian;
	private ListView toll_service_station_info_jiayouzhan_list_view;
	/**
	 * jiantou1 to jiantou4 are the arrows of the four section headers. onClick sets jiantou2 as
	 * the background when a section opens and jiantou1 when it closes.
	 */
	private TextView jiantou1;

	/*
	 * 服务指南
	 */
	private RelativeLayout toll_station_info_chenzheng_view;
	private TextView toll_station_info_chenzheng_text_view;
	private TextView jiantou2;
	/*
	 * 美食特产
	 */
	private RelativeLayout toll_station_info_sheshi_view;
	private TextView toll_station_info_sheshi_text_view;
	private TextView jiantou3;
	/*
	 * 住宿
	 */
	private RelativeLayout toll_station_info_jiayouzhan_view;
	private TextView toll_station_info_jiayouzhan_text_view;
	private TextView jiantou4;
	
	private TextView toll_service_station_info_jiayouzhan_zhongshiyou_textview;
	private TextView toll_service_station_info_jiayouzhan_zhongshihua_textview;
	/*
	 * 标题
	 */
	private TextView toll_station_info_close;
	//服务区名称
	private TextView toll_station_info_station_name;
	//服务区图片
	private ImageView toll_station_info_station_image;

	/**
	 * These are the two direction tabs. Their Boolean tags mark which one is selected, and the
	 * left one starts selected.
	 */
	private TextView toll_station_info_left_road_forward;
	private TextView toll_station_info_right_road_forward;
	

	//modules
	private List<ServiceAreaBean> serviceAreaBean;
	//油适配器
	private TollServiceStationOilListViewAdapter adapter;
	//当前服务区bean
	private ServiceAreaBean nowServiceAreaBean;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toll_service_station_info);
		initView();
		initListener();
		initData();
	}

	private void initView()
	{
		// 加油站
		toll_station_info_jingdian = (RelativeLayout) findViewById(R.id.toll_station_info_jingdian);
		toll_service_station_info_jiayouzhan_list_view = (ListView) findViewById(R.id.toll_service_station_info_jiayouzhan_list_view);
		
		jiantou1 = (TextView) findViewById(R.id.jiantou1);
		// 服务指南
		toll_station_info_chenzheng_view = (RelativeLayout) findViewById(R.id.toll_station_info_chenzheng_view);
		toll_station_info_chenzheng_text_view = (TextView) findViewById(R.id.toll_station_info_chenzheng_text_view);
		jiantou2 = (TextView) findViewById(R.id.jiantou2);
		// 美食特产
		toll_station_info_sheshi_view = (RelativeLayout) findViewById(R.id.toll_station_info_sheshi_view);
		toll_station_info_sheshi_text_view = (TextView) findViewById(R.id.toll_station_info_sheshi_text_view);
		jiantou3 = (TextView) findViewById(R.id.jiantou3);
		// 住宿
		toll_station_info_jiayouzhan_view = (RelativeLayout) findViewById(R.id.toll_station_info_jiayouzhan_view);
		toll_station_info_jiayouzhan_text_view = (TextView) findViewById(R.id.toll_station_info_jiayouzhan_text_view);
		jiantou4 = (TextView) findViewById(R.id.jiantou4);
		
		//中石油/中石化
		toll_service_station_info_jiayouzhan_zhongshiyou_textview=(TextView) findViewById(R.id.toll_service_station_info_jiayouzhan_zhongshiyou_textview);
		toll_service_station_info_jiayouzhan_zhongshihua_textview=(TextView) findViewById(R.id.toll_service_station_info_jiayouzhan_zhongshihua_textview);

		// 标题
		toll_station_info_close = (TextView) findViewById(R.id.toll_station_info_close);
		toll_station_info_station_name=(TextView) findViewById(R.id.toll_station_info_station_name);
		toll_station_info_station_image=(ImageView) findViewById(R.id.toll_station_info_station_image);
		
		toll_station_info_left_road_forward=(TextView) findViewById(R.id.toll_station_info_left_road_forward);
		toll_station_info_right_road_forward=(TextView) findViewById(R.id.toll_station_info_right_road_forward);
	}

	private void initData()
	{
		// The caller's name serves as both the heading text and the serviceareaName request
		// parameter.
		String stationName=getIntent().getStringExtra("parameter");
		toll_station_info_station_name.setText(stationName);
		//请求服务区数据
		NetPostRequset request=new NetPostRequset(this, new NetPostRequset.CallBackAsync()
		{
			@Override
			public void callBackAsync(JsonModuleBean<?> response)
			{
				// There are three outcomes. A null response shows 无数据返回; a failed response or one
				// with no records shows 未查询到服务区数据; otherwise the records are kept and the first
				// one is shown.
				if(response!=null)
				{
					// This cast is unchecked; it lines up with the ServiceAreaBean.class passed to
					// doNetPost below.
					JsonModuleBean<List<ServiceAreaBean>> tollStationDetailResponse=(JsonModuleBean<List<ServiceAreaBean>>) response;
					if(tollStationDetailResponse.isSuccess()&&tollStationDetailResponse.getData()!=null&&tollStationDetailResponse.getData().size()>0)
					{
						serviceAreaBean=tollStationDetailResponse.getData(); 
						//首先填充第一个服务区
						loadServiceAreaBean(serviceAreaBean.get(0));
						
						//设置服务区方向
						//设置第一个方向
						toll_station_info_left_road_forward.setText(serviceAreaBean.get(0).getDir());
						//设置第二个方向
						if(serviceAreaBean.size()==1)
						{
							// With only one record, the second tab shows the first direction
							// reversed around its '-', so "南京-上海" becomes "上海-南京". That tab still
							// cannot be selected, because onClick needs a second record.
							String s[] = serviceAreaBean.get(0).getDir().split("-");
							toll_station_info_right_road_forward.setText(s[1]+"-"+s[0]);
						}else
						{
							toll_station_info_right_road_forward.setText(serviceAreaBean.get(1).getDir());
						}
					}else
					{
						AlertDialog.Builder builder=new AlertDialog.Builder(TollServiceStationInfoPopActivity.this);
						builder.setTitle("提示");
						builder.setMessage("未查询到服务区数据");
						builder.setNegativeButton("确定", null);
						builder.show();
					}
				}else
				{
					AlertDialog.Builder builder=new AlertDialog.Builder(TollServiceStationInfoPopActivity.this);
					builder.setTitle("提示");
					builder.setMessage("无数据返回");
					builder.setNegativeButton("确定", null);
					builder.show();
				}
				
			}
		});
		request.addParameter("serviceareaName", stationName);
		NetGetAsynTask.doNetPost(REQUEST_URL, request, ServiceAreaBean.class);
	}
	private void loadServiceAreaBean(ServiceAreaBean responseBean)
	{
		// Each call builds a fresh adapter, so switching tabs shows only the new record's fuel
		// rows. nowServiceAreaBean is updated here so the picture tap opens the image of the
		// record on screen.
		adapter=new TollServiceStationOilListViewAdapter(this);
		toll_service_station_info_jiayouzhan_list_view.setAdapter(adapter);
		nowServiceAreaBean=responseBean;
		//中石油/中石化
		if(responseBean.getIsCatering()==0)
		{
			toll_service_station_info_jiayouzhan_zhongshihua_textview.setText("中石化卡 ："+"不支持");
		}else if(responseBean.getIsCatering()==1)
		{
			toll_service_station_info_jiayouzhan_zhongshihua_textview.setText("中石化卡 ："+"支持");
		}else
		{
			toll_service_station_info_jiayouzhan_zhongshihua_textview.setText("中石化卡 ："+"暂无相关信息");
		}
		
		// Like getIsCatering for the other card line above, getIsCnpc maps 0 to 不支持, 1 to 支持 and
		// any other value to 暂无相关信息.
		if(responseBean.getIsCnpc()==0)
		{
			toll_service_station_info_jiayouzhan_zhongshiyou_textview.setText("中石油卡 ："+"不支持");
		}else if(responseBean.getIsCnpc()==1)
		{
			toll_service_station_info_jiayouzhan_zhongshiyou_textview.setText("中石油卡 ："+"支持");
		}else
		{
			toll_service_station_info_jiayouzhan_zhongshiyou_textview.setText("中石油卡 ："+"暂无相关信息");
		}
		//填充来去服务区加油站
		adapter.setDatas(responseBean.getGasStation().getOilsBeanList());
		// This must come after setDatas, because the height is measured from the adapter's current
		// rows.
		setPullLvHeight(toll_service_station_info_jiayouzhan_list_view);
		//服务指南
		String content=responseBean.getContent();
		// A null or whitespace-only guide shows the placeholder instead.
		if(content!=null&&!"".equals(content.trim()))
		{
			toll_station_info_chenzheng_text_view.setText(content);
		}else
		{
			toll_station_info_chenzheng_text_view.setText("暂无相关信息");
		}
		//美食特产
		String eating=responseBean.getCateing()!=null?responseBean.getCateing().replaceAll("、", "\n"):null;
		if(eating!=null&&!"".equals(eating.trim()))
		{
			toll_station_info_sheshi_text_view.setText(eating);
		}else
		{
			toll_station_info_sheshi_text_view.setText("暂无相关信息");
		}
		//是否提供住宿
		int hotel=responseBean.getIsHotel();
		// Only a value of exactly 1 means lodging is offered. 0 or any other value shows 不提供住宿,
		// since this field has no unknown case, unlike the fuel-card lines.
		if(1==hotel)
		{
			toll_station_info_jiayouzhan_text_view.setText("提供住宿");
		}else
		{
			toll_station_info_jiayouzhan_text_view.setText("不提供住宿");
		}
		
		// onClick rebuilds this same URL as the key for finding the bitmap in the image loader's
		// cache. If the two are built differently, tapping the picture does nothing.
		SuluTongApplication.imageLoader.showImageAsyn(toll_station_info_station_image, SuluTongApplication.BASE_REQUEST_URL + "/downloadLocalimg?imgName=" + responseBean.getImage(), 0);

	}

	/**
	 * Sets the list's height to the total height of all its rows, so every row shows at once
	 * instead of the list scrolling on its own. Each row view is built from the adapter and
	 * measured, and then the dividers between rows are added. For example, three rows of 40 px
	 * with a 2 px divider give 3×40 + 2×2 = 124 px.
	 */
	private void setPullLvHeight(ListView pull)
	{
		ListAdapter adapter = pull.getAdapter();
		int totalHeight = 0;
		int len = adapter.getCount();
		for (int i = 0; i < len; i++)
		{// adapter.getCount()返回数据项的数目
			View listItem = adapter.getView(i, null, pull);
			// measure(0, 0) passes UNSPECIFIED specs for both width and height, so each row
			// reports its natural size rather than a size limited by the list.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = pull.getLayoutParams();
		params.height = totalHeight + (pull.getDividerHeight() * (pull.getCount() - 1));
		pull.setLayoutParams(params);
	}

	private void initListener()
	{
		toll_station_info_jingdian.setOnClickListener(this);
		toll_station_info_chenzheng_view.setOnClickListener(this);
		toll_station_info_sheshi_view.setOnClickListener(this);
		toll_station_info_jiayouzhan_view.setOnClickListener(this);
		toll_station_info_close.setOnClickListener(this);
		toll_station_info_station_image.setOnClickListener(this);
		// onClick casts these tags to Boolean, so they must be set before any tap. false means
		// collapsed, and all four sections start that way.
		toll_station_info_jingdian.setTag(false);
		toll_station_info_chenzheng_view.setTag(false);
		toll_station_info_sheshi_view.setTag(false);
		toll_station_info_jiayouzhan_view.setTag(false);
		
		toll_station_info_right_road_forward.setOnClickListener(this);
		toll_station_info_left_road_forward.setOnClickListener(this);
		toll_station_info_right_road_forward.setTag(false);
		// The left tab starts selected, matching the first record that the request callback shows.
		toll_station_info_left_road_forward.setTag(true);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.toll_station_info_station_image:
			// The image opens only if the bitmap is still in the soft-reference cache; if it was
			// never loaded or has been reclaimed, the tap does nothing, as it does before the data
			// arrives.
			if(nowServiceAreaBean==null)
			{
				break;
			}
			SoftReference<Bitmap> softReference=SuluTongApplication.imageLoader.caches.get(SuluTongApplication.BASE_REQUEST_URL + "/downloadLocalimg?imgName=" + nowServiceAreaBean.getImage());	
			if(softReference!=null)
			{
				Bitmap bm=softReference.get();
				if(bm!=null)
				{
					// The bitmap is handed over through ImageShowActivity.setImage before the
					// activity starts, not through the intent.
					ImageShowActivity.setImage(bm);
					Intent intent=new Intent(TollServiceStationInfoPopActivity.this, ImageShowActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.toll_station_info_close:
			finish();
			break;
		case R.id.toll_station_info_left_road_forward:
			// Tapping the tab that is already selected does nothing. Selecting left swaps both
			// backgrounds and tags, then reloads the first record if records have arrived.
			if(!((Boolean)toll_station_info_left_road_forward.getTag()))
			{
				//左边
				toll_station_info_left_road_forward.setBackgroundResource(R.drawable.blue_left_background_2);
				toll_station_info_left_road_forward.setTag(true);
				//右边
				toll_station_info_right_road_forward.setBackgroundResource(R.drawable.blue_right_background_1);
				toll_station_info_right_road_forward.setTag(false);
				//填充第一个服务区
				if(serviceAreaBean!=null&&serviceAreaBean.size()>0)
				{
					loadServiceAreaBean(serviceAreaBean.get(0));
				}
				
			}
			break;
		case R.id.toll_station_info_right_road_forward:
			// The right tab changes its look and tag only when a second record exists. Otherwise
			// it stays unselected and a 没有服务区信息 dialog appears, which also happens before any data
			// arrives.
			if(!((Boolean)toll_station_info_right_road_forward.getTag()))
			{
				if(serviceAreaBean!=null&&serviceAreaBean.size()>1)
				{
					//右边
					toll_station_info_right_road_forward.setBackgroundResource(R.drawable.blue_right_background_2);
					toll_station_info_right_road_forward.setTag(true);
					//左边
					toll_station_info_left_road_forward.setBackgroundResource(R.drawable.blue_left_background_1);
					toll_station_info_left_road_forward.setTag(false);
					//填充第2个服务区
					loadServiceAreaBean(serviceAreaBean.get(1));
				}else
				{
					AlertDialog.Builder builder=new AlertDialog.Builder(TollServiceStationInfoPopActivity.this);
					builder.setTitle("提示");
					builder.setMessage("没有服务区信息");
					builder.setNegativeButton("确定", null);
					builder.show();
				}
				
			}
			break;
		case R.id.toll_station_info_jingdian:
			// The fuel header toggles three views together: the fuel list and both card lines. A
			// tap while collapsed shows them, sets the open arrow and stores true, and the next
			// tap reverses all of that.
			if (!(Boolean) v.getTag())
			{
				toll_service_station_info_jiayouzhan_list_view.setVisibility(View.VISIBLE);
				toll_service_station_info_jiayouzhan_zhongshihua_textview.setVisibility(View.VISIBLE);
				toll_service_station_info_jiayouzhan_zhongshiyou_textview.setVisibility(View.VISIBLE);
				
				jiantou1.setBackgroundResource(R.drawable.jiantou2);
				v.setTag(true);
			} else
			{
				toll_service_station_info_jiayouzhan_list_view.setVisibility(View.GONE);
				toll_service_station_info_jiayouzhan_zhongshihua_textview.setVisibility(View.GONE);
				toll_service_station_info_jiayouzhan_zhongshiyou_textview.setVisibility(View.GONE);
				
				jiantou1.setBackgroundResource(R.drawable.jiantou1);
				v.setTag(false);
			}
			break;
		// The other three headers follow the same pattern with one text view each, flipping its
		// visibility, the arrow and the tag on every tap.
		case R.id.toll_station_info_chenzheng_view:
			if (!(Boolean) v.getTag())
			{
				toll_station_info_chenzheng_text_view.setVisibility(View.VISIBLE);
				jiantou2.setBackgroundResource(R.drawable.jiantou2);
				v.setTag(true);
			} else
			{
				toll_station_info_chenzheng_text_view.setVisibility(View.GONE);
				jiantou2.setBackgroundResource(R.drawable.jiantou1);
				v.setTag(false);
			}
			break;
		case R.id.toll_station_info_sheshi_view:
			if (!(Boolean) v.getTag())
			{
				toll_station_info_sheshi_text_view.setVisibility(View.VISIBLE);
				jiantou3.setBackgroundResource(R.drawable.jiantou2);
				v.setTag(true);
			} else
			{
				toll_station_info_sheshi_text_view.setVisibility(View.GONE);
				jiantou3.setBackgroundResource(R.drawable.jiantou1);
				v.setTag(false);
			}
			break;
		case R.id.toll_station_info_jiayouzhan_view:
			if (!(Boolean) v.getTag())
			{
				toll_station_info_jiayouzhan_text_view.setVisibility(View.VISIBLE);
				jiantou4.setBackgroundResource(R.drawable.jiantou2);
				v.setTag(true);
			} else
			{
				toll_station_info_jiayouzhan_text_view.setVisibility(View.GONE);
				jiantou4.setBackgroundResource(R.drawable.jiantou1);
				v.setTag(false);
			}
			break;
		default:
			break;
		}
	}

}
