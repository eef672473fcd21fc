/*
 * Shows the details of one first-aid record. initView binds the text and image views. initData
 * posts the id from the "aid" intent extra to the query endpoint. The asynchronous callback either
 * fills those views from the returned EmergencyHelpQueryResponse or shows a failure dialog. The
 * callback writes to fields set in initView, so initView must have run before a response arrives.
 * When the record names an image, it is loaded through the shared application image loader, and
 * tapping it hands the cached bitmap to ImageShowActivity.
 */
package cn.sollevia.js.sulutong;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.ServiceBaseBottomMenuActivity;
import cn.sollevia.js.sulutong.bean.response.EmergencyHelpQueryResponse;
import cn.sollevia.js.sulutong.view.ImageShowActivity;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;

import java.lang.ref.SoftReference;

public class EmergencyHelpInfoActivity extends ServiceBaseBottomMenuActivity {

	private TextView emergency_help_username_text;
	private TextView emergency_help_telephone_text;
	private TextView emergency_help_local_description_text;
	private TextView emergency_help_enviroment_description_text;
	private ImageView emergency_help_select_picture_show_image;
	private TextView emergency_help_deal_content_text;
	/**
	 * Built once, when the class loads, from the application's base URL.
	 */
	private final static String REQUEST_URL=SuluTongApplication.BASE_REQUEST_URL + "/rest/firstaid/queryAidInfo";

	@Override
	public int getDefaultShowMenuIndex() {
		return 4;
	}

	@Override
	protected int getContextLayout() {
		return R.layout.settings_my_emergency_help;
	}

	@Override
	protected void initView() {
		setTitle("紧急救援详情");
		goneRightButton();
		
		emergency_help_username_text=(TextView) findViewById(R.id.emergency_help_username_text);
		
		emergency_help_telephone_text=(TextView) findViewById(R.id.emergency_help_telephone_text);
		
		emergency_help_local_description_text=(TextView) findViewById(R.id.emergency_help_local_description_text);
		
		emergency_help_enviroment_description_text=(TextView) findViewById(R.id.emergency_help_enviroment_description_text);
		
		emergency_help_select_picture_show_image=(ImageView) findViewById(R.id.emergency_help_select_picture_show_image);
		
		emergency_help_deal_content_text=(TextView)findViewById(R.id.emergency_help_deal_content_text);
		
	}

	@Override
	protected void initListener() {
		// 左边返回按钮
		topbar.getTopLeftButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void initData() {
		NetPostRequset.CallBackAsync back=new NetPostRequset.CallBackAsync() {
			
			@Override
			public void callBackAsync(JsonModuleBean<?> response) {
				// A null response gets a failure dialog with no detail. A non-null response that
				// is unsuccessful or has no data shows the text from response.getError().
				if(response!=null){
					final JsonModuleBean<EmergencyHelpQueryResponse> response_=(JsonModuleBean<EmergencyHelpQueryResponse>) response;
					if(response_.isSuccess() && response_.getData()!=null){
						final EmergencyHelpQueryResponse data=response_.getData();
						
						emergency_help_username_text.setText(data.getReporterName());
						
						emergency_help_telephone_text.setText(data.getPhone());
						
						emergency_help_local_description_text.setText(data.getLocationDesc());
						
						emergency_help_enviroment_description_text.setText(data.getAidContent());
						
						emergency_help_deal_content_text.setText(data.getDealContent());
						// 显示图片
						if(null != data.getImgName() && !"".equals(data.getImgName())){
							SuluTongApplication.imageLoader
							.showImageAsyn(
									emergency_help_select_picture_show_image,
									SuluTongApplication.BASE_REQUEST_URL + "/downloadLocalimg?imgName=" + data.getImgName(),
									0);
							emergency_help_select_picture_show_image.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									// The bitmap is looked up by the exact URL passed to
									// showImageAsyn. If the cache has no entry, the tap does
									// nothing.
									SoftReference<Bitmap> softReference=SuluTongApplication.imageLoader.caches.get(SuluTongApplication.BASE_REQUEST_URL + "/downloadLocalimg?imgName=" + data.getImgName());
									if(softReference!=null){
										Bitmap bm = softReference.get();
										// The bitmap reaches ImageShowActivity through a static
										// setter called before the activity starts, not through
										// the Intent.
										ImageShowActivity.setImage(bm);
										Intent intent=new Intent(EmergencyHelpInfoActivity.this,ImageShowActivity.class);
										startActivity(intent);
									}
								}
							});
						}
					}else{
						new AlertDialog.Builder(EmergencyHelpInfoActivity.this)  
				            .setTitle("提示")  
				            .setMessage("业务处理失败\n"+response.getError())  
				            .setNegativeButton("确定", null)  
				            .show();  
					}
				}else{
					new AlertDialog.Builder(EmergencyHelpInfoActivity.this)  
		            .setTitle("提示")  
		            .setMessage("业务处理失败\n")  
		            .setNegativeButton("确定", null)  
		            .show();
				}
			}
		};
		NetPostRequset request=new NetPostRequset(EmergencyHelpInfoActivity.this, back);
		// The server parameter is firstAidId, but the value comes from the "aid" extra.
		request.addParameter("firstAidId", getIntent().getStringExtra("aid"));
		// The response class lets the result be parsed as
		// JsonModuleBean<EmergencyHelpQueryResponse>, which the callback then casts to.
		NetGetAsynTask.doNetPost(REQUEST_URL, request, EmergencyHelpQueryResponse.class);
	}

}
