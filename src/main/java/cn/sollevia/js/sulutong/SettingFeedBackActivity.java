/*
 * Collects a name, a phone number and feedback text from three text views, and posts them when the
 * publish view is tapped. loadData first builds the request with its callback, then checks the
 * fields in order and stops with a toast at the first one that fails, so nothing is sent unless
 * every check passes. Before posting, line breaks are removed from the content and the name. The
 * callback shows a result dialog only for a successful response that carries data: error code 0
 * picks the thank-you message and any other code the retry message, and confirming closes the
 * screen in both cases.
 */
package cn.sollevia.js.sulutong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.bean.response.FeedBackBean;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;

/**
 * 设置->意见反馈
 */
public class SettingFeedBackActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout advice_feedback_content_publish_view;
	private TextView advice_feedback_advice_text,advice_feedback_username_text,advice_feedback_telephone_text;
	/**
	 * Holds the payload of the last successful response; it is stored but not read in this class.
	 */
	private FeedBackBean feedback;

	private static final String REQUEST_URL = SuluTongApplication.BASE_REQUEST_URL + "/advicefeedback";
	@Override
	protected int getContextLayout() {
		return R.layout.setting_advice_feedback;
	}

	@Override
	protected void initView() {
		setTitle("意见反馈");
		advice_feedback_advice_text = (TextView) findViewById(R.id.advice_feedback_advice_text);
		advice_feedback_username_text = (TextView) findViewById(R.id.advice_feedback_username_text);
		advice_feedback_telephone_text = (TextView) findViewById(R.id.advice_feedback_telephone_text);
		advice_feedback_content_publish_view = (LinearLayout) findViewById(R.id.advice_feedback_content_publish_view);
		goneRightButton();
	}

	@Override
	protected void initListener() {
		advice_feedback_content_publish_view.setOnClickListener(this);
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the publish view is registered with this listener, so other ids fall through and do
		// nothing.
		case R.id.advice_feedback_content_publish_view:
			loadData();
			break;
		}
	}

	private void loadData() {
		// Built before validation; if a check fails it is dropped without being sent.
		NetPostRequset httpRequest = new NetPostRequset(this, new NetPostRequset.CallBackAsync() {
			
			@Override
			public void callBackAsync(JsonModuleBean<?> response) {
				// A null response, or one lacking success or data, shows nothing and leaves the
				// form as it was.
				if( response == null ) {
					return;
				}
				if( response.isSuccess() && response.getData() != null){
					feedback = (FeedBackBean)response.getData();
					
					AlertDialog.Builder mdialog = new AlertDialog.Builder(SettingFeedBackActivity.this);
					mdialog.setTitle("提示信息");
					// For example, error code 0 shows the thanks text and a code of 1 shows the
					// retry text; the same button finishes the activity.
					if( response.getErrorCode() == 0){//success
						mdialog.setMessage("意见反馈成功，我们会尽快处理您的意见，衷心感谢您对江苏联网高速公路工作的支持和关爱！");
					}else{
						mdialog.setMessage("意见反馈失败，请重新提交");
					}
					
					mdialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							SettingFeedBackActivity.this.finish();
						}
					});
					mdialog.create();
					mdialog.show();
				}
			}
		});
		String name = advice_feedback_username_text.getText().toString();
		String phone = advice_feedback_telephone_text.getText().toString();
		String content = advice_feedback_advice_text.getText().toString();
		
		// Checks run in the order name, phone, content, which decides the toast shown; text with
		// only whitespace counts as empty.
		if( name == null || "".equals(name.trim()) ){
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if( phone == null || "".equals(phone.trim()) ){
			Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}else{
			// Only the length of the untrimmed text is checked, so any 11 characters pass, while
			// 10 or 12 are rejected.
			if( phone.length() != 11 ){
				Toast.makeText(this, "请输入正确的11为位电话号码", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if( content == null || "".equals(content.trim()) ){
			Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// For example, "a\r\nb" becomes "ab"; the name loses only "\n" and the phone is left
		// unchanged.
		if(content.contains("\r")){
			content = content.replace("\r", "");
		}
		if(content.contains("\n")){
			content = content.replace("\n", "");
		}
		if(name.contains("\n")){
			name = name.replace("\n", "");
		}
		// Apart from removed line breaks, the values are sent untrimmed, exactly as typed.
		httpRequest.addParameter("name", name);
		httpRequest.addParameter("phone", phone);
		httpRequest.addParameter("content", content);
		
		
		NetGetAsynTask.doNetPost(REQUEST_URL, httpRequest,FeedBackBean.class);
	}
}
