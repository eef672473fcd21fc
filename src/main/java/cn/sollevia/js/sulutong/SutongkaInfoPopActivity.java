/*
 * Shows the details of one card outlet, which the caller passes as a serialized StCardTable in the
 * "obj" extra. onCreate first binds the views and reads the extra, then wires the close text, and
 * only then fills the views, because the fill needs both. Business scope, hours, phone and address
 * each show 暂无相关信息 when their value is missing.
 */
package cn.sollevia.js.sulutong;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sollevia.js.sulutong.bean.database.StCardTable;
import cn.sollevia.js.sulutong.resource.CityResource;

public class SutongkaInfoPopActivity extends Activity
{
	private TextView businessscop;
	private TextView businesstime;
	private TextView address;
	private TextView phone;
	private TextView title;
	private TextView closetext;
	private TextView addresstitle;
	StCardTable response;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sutongka_detail_info);
		initView();
		initListener();
		initData();
	}

	private void initView()
	{
		businessscop = (TextView) findViewById(R.id.sutongka_info_yingyefanwei_text_view);
		businesstime = (TextView) findViewById(R.id.sutongka_info_yingyeshijian_text_view);
		address = (TextView) findViewById(R.id.sutongka_wangdiandizhi_text_view);
		phone = (TextView) findViewById(R.id.sutongka_info_name_textview);
		title = (TextView) findViewById(R.id.sutongka_info_name);
		closetext=(TextView) findViewById(R.id.sutongka_info_close);
		addresstitle=(TextView) findViewById(R.id.sutongka_wangdiandizhi_titletext_view);
		// The extra is read during view setup, so initView has to run before initData, which fills
		// the screen from it.
		response=(StCardTable) getIntent().getSerializableExtra("obj");
	}

	private void initData()
	{
		loadSuTongCardBean(response);
	}
	private void loadSuTongCardBean(StCardTable responseBean)
	{
		// A value counts as missing when it is null or only whitespace. For example, "  " shows
		// 暂无相关信息, while " 8:00 " is shown as is, spaces included.
		if(responseBean.getBusinessscop()!=null&&!("".equals(responseBean.getBusinessscop().trim())))
		{
			businessscop.setText(responseBean.getBusinessscop());	
		}else
		{
			businessscop.setText("暂无相关信息");	
		}
		if(responseBean.getBusinesstime()!=null&&!("".equals(responseBean.getBusinesstime().trim())))
		{
			businesstime.setText(responseBean.getBusinesstime());	
		}else
		{
			businesstime.setText("暂无相关信息");
		}
		if(responseBean.getPhone()!=null&&!("".equals(responseBean.getPhone().trim())))
		{
			phone.setText(responseBean.getPhone());
		}else
		{
			phone.setText("暂无相关信息");
		}
		if(responseBean.getAddress()!=null&&!("".equals(responseBean.getAddress().trim())))
		{
			address.setText(responseBean.getAddress());
		}else
		{
			address.setText("暂无相关信息");
		}
		// The city name comes from looking up the record's city id in CityResource's map, and it
		// is shown in brackets after the heading; for example, 南京 gives 网点地址(南京).
		String cityname=(String) CityResource.getMap1().get(responseBean.getCityid());
		addresstitle.setText("网点地址"+"("+cityname+")");
		// Unlike the four fields above, the name gets no placeholder and is set exactly as
		// received.
		title.setText(responseBean.getName());
	}

	private void initListener()
	{
		closetext.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
	}

}
