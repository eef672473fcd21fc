/*
 * Shows a list of road events for the chosen category and can read them aloud with the platform
 * TextToSpeech engine. initData posts a request, splits the returned events into four category
 * lists and shows one list. It then starts the TTS data check, whose result in onActivityResult
 * creates mTts, and onInit attaches the engine to the adapter. The play button's Boolean view tag
 * carries the playing state, and it is shared by the button handler, the category tabs and onInit.
 * When Chinese speech is missing, a one-time dialog leads to setupXunFei, which installs a speech
 * APK from assets through Myhandler.
 */
package cn.sollevia.js.sulutong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sollevia.js.sulutong.adapter.LatestEventListAdapter;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.bean.response.EmergencyEventBean;
import cn.sollevia.js.sulutong.util.DateUtil;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;
import com.iflytek.speech.SpeechUtility;
import com.iflytek.speech.util.ApkInstaller;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 *1.显示最新的事件
 *2.语音播报当前的事件。
 *
 */
public class LatestEventInfoActivity extends BaseActivity implements View.OnClickListener, TextToSpeech.OnInitListener{
	/**
	 * Endpoint posted to once per initData; the response is deserialized as a list of
	 * EmergencyEventBean.
	 */
	private static final String REQUEST_URl = SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/queryAllEventByTime";
	private ListView  latestevent_info_listview;
	private TextView latestevent_info_audio_play_text;
	private LinearLayout  latestevent_info_audio_play_button_view;
	private LinearLayout latestevent_menu_gaosuchakan,latestevent_menu_zuixinlukuang,latestevent_menu_camera,latestevent_menu_speak,jiaotongshigu,jiaotongyongdu,daoluyanghu,teqinguanzhi;
	private TextView  jiaotongshigu_text,jiaotongyongdu_text,daoluyanghu_text,teqinguanzhi_text;
	private LatestEventListAdapter adapter;
	
	/**
	 * Category lists filled in the response callback and reassigned through checkData, so none of
	 * them is left empty after a callback. The tab handlers hand these lists to the adapter.
	 */
	private List<EmergencyEventBean> jiaotongshiguList = new ArrayList<EmergencyEventBean>();
	private List<EmergencyEventBean> jiaotongyongduList = new ArrayList<EmergencyEventBean>();
	private List<EmergencyEventBean> daoluyanghuList = new ArrayList<EmergencyEventBean>();
	private List<EmergencyEventBean> teqinguanzhiList = new ArrayList<EmergencyEventBean>();
	//科大讯飞
	private Dialog mLoadDialog;
	/**
	 * Created in initView on the thread running the activity, so its messages are handled there
	 * and the asset install in case 0 runs on that thread too.
	 */
	private Handler mHandler;
	
	private TextToSpeech mTts;
	/**
	 * Read by onInit but assigned nowhere in this class, so it keeps Java's default 0, the value
	 * of TextToSpeech.SUCCESS.
	 */
	private int status;
	//判断是否是第一次点击，第一次点击的时候，若不支持中文语音的话，提示用户选择下载安装
	private boolean isfirstcheck = true;
	@Override
	protected int getContextLayout() {
		return R.layout.latest_event_info;
	}

	@Override
	protected void initView() {
		latestevent_info_listview = (ListView) findViewById(R.id.latestevent_info_listview);
		latestevent_info_audio_play_text = (TextView) findViewById(R.id.latestevent_info_audio_play_text);
		latestevent_info_audio_play_button_view = (LinearLayout) findViewById(R.id.latestevent_info_audio_play_button_view);
		latestevent_menu_gaosuchakan = (LinearLayout) findViewById(R.id.latesteven_menu_gaosuchakan);
		latestevent_menu_zuixinlukuang = (LinearLayout) findViewById(R.id.latesteven_menu_zuixinlukuang);
		latestevent_menu_camera = (LinearLayout) findViewById(R.id.latesteven_menu_camera);
		latestevent_menu_speak = (LinearLayout) findViewById(R.id.latesteven_menu_speak);
		jiaotongshigu = (LinearLayout) findViewById(R.id.latestevent_jiaotongshigu);
		jiaotongyongdu = (LinearLayout) findViewById(R.id.latestevent_jiaotongyongdu);
		daoluyanghu = (LinearLayout) findViewById(R.id.latestevent_daoluyanghu);
		teqinguanzhi = (LinearLayout) findViewById(R.id.latestevent_teqinguanzhi);
		jiaotongshigu_text = (TextView) findViewById(R.id.latestevent_jiaotongshigu_text);
		jiaotongyongdu_text = (TextView) findViewById(R.id.latestevent_jiaotongyongdu_text);
		daoluyanghu_text = (TextView) findViewById(R.id.latestevent_daoluyanghu_text);
		teqinguanzhi_text = (TextView) findViewById(R.id.latestevent_teqinguanzhi_text);
		setTitle("实时路况");
		this.mHandler = new Myhandler();
	}

	@Override
	protected void initListener() {
		latestevent_menu_gaosuchakan.setOnClickListener(this);
		latestevent_menu_zuixinlukuang.setOnClickListener(this);
		latestevent_menu_camera.setOnClickListener(this);
		latestevent_menu_speak.setOnClickListener(this);
		jiaotongshigu.setOnClickListener(this);
		jiaotongyongdu.setOnClickListener(this);
		daoluyanghu.setOnClickListener(this);
		teqinguanzhi.setOnClickListener(this);
		goneRightButton();
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mTts!=null)
				{
					mTts.stop();
					mTts.shutdown();
					mTts=null;
				}
				finish();
			}
		});
		// The Boolean tag must be set here before any click, because both click handlers cast
		// getTag() to Boolean; true means speech is playing.
		latestevent_info_audio_play_button_view.setTag(Boolean.valueOf(false));
		latestevent_info_audio_play_button_view.setBackgroundResource(R.drawable.style_red_button);
		latestevent_info_audio_play_text.setText("开始播报");
		latestevent_info_audio_play_button_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  // Toggles playback: if playing it stops speech and resets the button; if not it
			  // either plays through mTts or, when no engine exists, shows the install prompt.
			  boolean isPlaying = ((Boolean) latestevent_info_audio_play_button_view.getTag()).booleanValue();	
			  if(isPlaying)//播放中
			  {
				  if(mTts!=null)
				  {
					  mTts.stop();
					  latestevent_info_audio_play_button_view.setTag(Boolean.valueOf(false));
					  latestevent_info_audio_play_button_view.setBackgroundResource(R.drawable.style_red_button);
					  latestevent_info_audio_play_text.setText("开始播报");
				  }
			  }else{
				  // mTts stays null until the TTS data check passes, and onInit sets it back to
				  // null when Chinese is unsupported.
				  if(mTts==null)
				  {
					  if(isfirstcheck)
					  {
							AlertDialog.Builder mdialog = new AlertDialog.Builder(LatestEventInfoActivity.this);
							mdialog.setTitle("提示");
							mdialog.setMessage("语言不支持，请下载中文语音包,并设置默认语音引擎");
							mdialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							mdialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									//安装科大讯飞语音工具
									setupXunFei();
								}
							});
							mdialog.create();
							mdialog.show();
							// Cleared after the first prompt, so later clicks with no engine do
							// nothing visible. onInit checks the same flag, so the prompt appears
							// at most once across both paths.
							isfirstcheck =false;
					  }
				  }else{
					  playRoadInfoList();
					  latestevent_info_audio_play_button_view.setTag(Boolean.valueOf(true));
					  latestevent_info_audio_play_button_view.setBackgroundResource(R.drawable.shape_back_hui);
					  latestevent_info_audio_play_text.setText("停止播报");
				  }
				  
			  }
			}
		});
	}
    // Implements TextToSpeech.OnInitListener.
    @Override
    public void onInit(int arg0) {
    	// The test uses the field status, not the arg0 passed by the engine. Since status stays 0
    	// and SUCCESS is 0, this branch is always taken.
    	if (status == TextToSpeech.SUCCESS) {
    		int result = mTts.setLanguage(Locale.CHINESE);
        	if (result==TextToSpeech.LANG_MISSING_DATA ||
        	    result==TextToSpeech.LANG_NOT_SUPPORTED)
			 {
        		// The same one-time prompt as in the play button handler; its positive button
        		// starts the speech-service install.
        		if(isfirstcheck)
				  {
						AlertDialog.Builder mdialog = new AlertDialog.Builder(LatestEventInfoActivity.this);
						mdialog.setTitle("提示");
						mdialog.setMessage("语言不支持，请下载中文语音包,并设置默认语音引擎");
						mdialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						mdialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								//安装科大讯飞语音工具
								setupXunFei();
							}
						});
						mdialog.create();
						mdialog.show();
						isfirstcheck =false;
				  }
        		// Releases the engine and resets the button, so the play handler then sees mTts as
        		// null and falls into the prompt path.
        		if(mTts!=null)
        		{
        			mTts.stop();
        			mTts.shutdown();
        			mTts=null;
        			latestevent_info_audio_play_button_view.setTag(Boolean.valueOf(false));
          		    latestevent_info_audio_play_button_view.setBackgroundResource(R.drawable.style_red_button);
        			latestevent_info_audio_play_text.setText("开始播报");
        		}
         }else{
		 	// When the stored speech setting equals 1, reading starts automatically once the
		 	// engine is ready, and the button switches to its stop state first.
		 	if(application.getLongParameter("SETTINS_SPEECH_PARAMETER_KEY")==1)
        	{
        		latestevent_info_audio_play_button_view.setTag(Boolean.valueOf(true));
				latestevent_info_audio_play_button_view.setBackgroundResource(R.drawable.shape_back_hui);
				latestevent_info_audio_play_text.setText("停止播报");
				playRoadInfoList();
			}
			// Gives the adapter the ready engine; this happens only on the supported-language
			// path.
			adapter.setmTts(mTts);
		 }
        }
    }

	/**
	 * Queues one utterance per adapter row in order with QUEUE_ADD, so a stop() clears them all.
	 * Each spoken number comes from the row's index plus one, so skipped rows leave gaps: with a
	 * null at index 0, the next event is read as number 2.
	 */
	private void playRoadInfoList() {
		int count = adapter.getCount();
		for(int i=0;i<count;i++)
		{
			EmergencyEventBean model = (EmergencyEventBean) adapter.getItem(i);
			if(model==null)
			{
				continue;
			}
			String evengdesc = model.getSceneDesc();
			//跳过“暂无相关信息”的占位项
			if("暂无相关信息".equals(evengdesc))
			{
				// The placeholder made by checkData has no discover time, so skipping it also
				// avoids the getDiscoverTime().getTime() call below on that row.
				continue;
			}
			// For a real event this needs a non-null discover time. The text below joins road,
			// formatted time, position plus "公里处" and the description.
			Long dateMile= model.getDiscoverTime().getTime();
			String start = DateUtil.formatDate(new Date(dateMile),"yyyy年MM月dd日HH时mm分");
			String nodepos = model.getStartPosition();
			String roadName=model.getRoadName();
			mTts.speak("路况信息"+(i+1)+":道路："+roadName+"\r\n时间："+start+"\r\n位置："+nodepos+"公里处\r\n内容："+evengdesc,TextToSpeech.QUEUE_ADD,null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used by startActivityForResult in the response callback.
        if (requestCode == 0) {
            switch (resultCode) {
                case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
                    // onInit runs later through the activity as listener, so the engine is not
                    // ready when this returns.
                    mTts = new TextToSpeech(this, this);
                    break;
                default:
                    break;
            }
        }
    }
    
	@Override
	protected void onStop() {
		super.onStop();
		if(mTts!=null)
		{
			// Only stops the current speech; the engine is kept so speech can resume after the
			// activity is shown again.
			mTts.stop();;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mTts!=null)
		{
			mTts.stop();
			// Same release as the back button, for when the activity ends by another path.
			mTts.shutdown();
			mTts=null;
		}
	}

	@Override
	protected void initData() {
      // Needs initView to have bound the play button and text first, since the adapter is given
      // both views.
      adapter = new LatestEventListAdapter(this);
      adapter.setEven_road_info_audio_play_button_view(latestevent_info_audio_play_button_view);
      adapter.setEven_road_info_audio_play_text(latestevent_info_audio_play_text);
      latestevent_info_listview.setAdapter(adapter);
      NetPostRequset request = new NetPostRequset(this, new NetPostRequset.CallBackAsync() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void callBackAsync(JsonModuleBean<?> response) {
			// A null or unsuccessful response skips the clear and only pads the lists, so the
			// lists keep their earlier contents and the adapter keeps its data.
			if(response!=null&&response.isSuccess())//有数据返回
			{
				JsonModuleBean<List<EmergencyEventBean>> responseBean = (JsonModuleBean<List<EmergencyEventBean>>) response;
				jiaotongshiguList.clear();
				jiaotongyongduList.clear();
				daoluyanghuList.clear();
				teqinguanzhiList.clear();
				// Data with no events leaves all four lists cleared, and checkData then gives each
				// of them the single placeholder.
				if(responseBean.getData()!=null&&responseBean.getData().size()>0)
				{
					
					for(EmergencyEventBean bean:responseBean.getData())
					{
						// Type 2 goes to the accident list, type 5 to maintenance and every other
						// type to the control list. The loop never adds to jiaotongyongduList, so
						// after checkData it holds only the placeholder.
						if(bean.getEventType()==2)
						{
							jiaotongshiguList.add(bean);
						}else if(bean.getEventType()==5)
						{
							daoluyanghuList.add(bean);
						}else{
							teqinguanzhiList.add(bean);
						}
					}
				}
				// checkData changes the list it is given and returns the same object, so these
				// assignments keep the same list objects.
				teqinguanzhiList = checkData(teqinguanzhiList);
	        	jiaotongyongduList = checkData(jiaotongyongduList);
	        	daoluyanghuList = checkData(daoluyanghuList);
	        	jiaotongshiguList = checkData(jiaotongshiguList);
				// The control list is shown first, which matches no tab being highlighted by this
				// code until one is clicked.
				adapter.setDatas(teqinguanzhiList);
				//检查tts service是否可以用
			    Intent checkIntent = new Intent();
			    checkIntent.setAction(
			            TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			    // Each successful response starts the TTS data check again, and a pass creates
			    // another engine in onActivityResult.
			    startActivityForResult(checkIntent, 0);
			}else{
				// Failure path: pads the lists so a later tab switch never shows an empty list.
				teqinguanzhiList = checkData(teqinguanzhiList);
	        	jiaotongyongduList = checkData(jiaotongyongduList);
	        	daoluyanghuList = checkData(daoluyanghuList);
	        	jiaotongshiguList = checkData(jiaotongshiguList);
			}
		}
	});
      NetGetAsynTask.doNetPost(REQUEST_URl, request, EmergencyEventBean.class);
	}
	private List<EmergencyEventBean> checkData(List<EmergencyEventBean> list)
	{
	    // Adds one placeholder only when the list is empty. Lists with events are returned
	    // unchanged, and a list that already holds the placeholder gets no second one.
	    if(list.size()==0)
	    {
	    	EmergencyEventBean bewn = new EmergencyEventBean();
	    	bewn.setSceneDesc("暂无相关信息");
	    	list.add(bewn);
	    }
	    return list;
	}

	@Override
	public void onClick(View v) {
		// Read before the switch so each tab case knows whether to stop playback after swapping
		// the adapter data.
		boolean isPlaying = ((Boolean) latestevent_info_audio_play_button_view.getTag()).booleanValue();	

		switch (v.getId()) {
		case R.id.latestevent_jiaotongshigu://交通事故
			jiaotongshigu.setBackgroundResource(R.drawable.thirdmenuselectbj3);
			jiaotongyongdu.setBackgroundResource(R.drawable.thirdmenuunselectbjy);
			daoluyanghu.setBackgroundResource(R.drawable.thirdmenuunselectbjy);
			teqinguanzhi.setBackgroundResource(R.drawable.thirdmenuunselectbjy);
			jiaotongshigu_text.setTextColor(Color.WHITE);
			jiaotongyongdu_text.setTextColor(Color.BLACK);
			daoluyanghu_text.setTextColor(Color.BLACK);
			teqinguanzhi_text.setTextColor(Color.BLACK);
			adapter.setDatas(jiaotongshiguList);
			
			// Changing the list under playback would leave queued speech for the old category, so
			// speech is stopped and the button reset.
			if(isPlaying&&mTts!=null)
			  {
					  mTts.stop();
					  latestevent_info_audio_play_button_view.setTag(Boolean.valueOf(false));
					  latestevent_info_audio_play_button_view.setBackgroundResource(R.drawable.style_red_button);
					  latestevent_info_audio_play_text.setText("开始播报");
			  }
			break;
		case R.id.latestevent_jiaotongyongdu://交通拥堵
			jiaotongshigu.setBackgroundResource(R.drawable.thirdmenuunselectbjy);
			jiaotongyongdu.setBackgroundResource(R.drawable.thirdmenuselectbj3);
			daoluyanghu.setBackgroundResource(R.drawable.thirdmenuunselectbjy);
			teqinguanzhi.setBackgroundResource(R.drawable.thirdmenuunselectbjy);
			jiaotongshigu_text.setTextColor(Color.BLACK);
			jiaotongyongdu_text.setTextColor(Color.WHITE);
			daoluyanghu_text.setTextColor(Color.BLACK);
			teqinguanzhi_text.setTextColor(Color.BLACK);
			adapter.setDatas(jiaotongyongduList);
			
			if(isPlaying&&mTts!=null)
			  {
					  mTts.stop();
					  latestevent_info_audio_play_button_view.setTag(Boolean.valueOf(false));
					  latestevent_info_audio_play_button_view.setBackgroundResource(R.drawable.style_red_button);
					  latestevent_info_audio_play_text.setText("开始播报");
			  }
			break;
		case R.id.latestevent_daoluyanghu://道路养护
			jiaotongshigu.setBackgroundResource(R.drawable.thirdmenuunselectbjy);
			jiaotongyongdu.setBackgroundResource(R.drawable.thirdmenuunselectbjy);
			daoluyanghu.setBackgroundResource(R.drawable.thirdmenuselectbj3);
			teqinguanzhi.setBackgroundResource(R.drawable.thirdmenuunselectbjy);
			jiaotongshigu_text.setTextColor(Color.BLACK);
			jiaotongyongdu_text.setTextColor(Color.BLACK);
			daoluyanghu_text.setTextColor(Color.WHITE);
			teqinguanzhi_text.setTextColor(Color.BLACK);
			adapter.setDatas(daoluyanghuList);
			
			if(isPlaying&&mTts!=null)
			  {
					  mTts.stop();
					  latestevent_info_audio_play_button_view.setTag(Boolean.valueOf(false));
					  latestevent_info_audio_play_button_view.setBackgroundResource(R.drawable.style_red_button);
					  latestevent_info_audio_play_text.setText("开始播报");
			  }
			break;
		case R.id.latestevent_teqinguanzhi://特勤管制
			jiaotongshigu.setBackgroundResource(R.drawable.thirdmenuunselectbjy);
			jiaotongyongdu.setBackgroundResource(R.drawable.thirdmenuunselectbjy);
			daoluyanghu.setBackgroundResource(R.drawable.thirdmenuunselectbjy);
			teqinguanzhi.setBackgroundResource(R.drawable.thirdmenuselectbj3);
			jiaotongshigu_text.setTextColor(Color.BLACK);
			jiaotongyongdu_text.setTextColor(Color.BLACK);
			daoluyanghu_text.setTextColor(Color.BLACK);
			teqinguanzhi_text.setTextColor(Color.WHITE);
			adapter.setDatas(teqinguanzhiList);
			
			if(isPlaying&&mTts!=null)
			  {
					  mTts.stop();
					  latestevent_info_audio_play_button_view.setTag(Boolean.valueOf(false));
					  latestevent_info_audio_play_button_view.setBackgroundResource(R.drawable.style_red_button);
					  latestevent_info_audio_play_text.setText("开始播报");
			  }
			break;
		case R.id.latesteven_menu_gaosuchakan://高速查看
				Intent intent = new Intent(this,MyGaoSuChaKanActivity.class);
				startActivity(intent);
				// Each menu entry replaces this screen: finish() removes it from the back stack
				// after the new activity starts.
				finish();
			break;
		case R.id.latesteven_menu_camera://高清摄像头查看
			Intent cIntent = new Intent(this,MyCurrentCameraRoadContion.class);
			startActivity(cIntent);
			finish();
			break;
		case R.id.latesteven_menu_speak://导航语音
			Intent sIntent = new Intent(this,RoadNavigationActivity.class);
			startActivity(sIntent);
			finish();
			break;
		// Entry for the screen already shown, so it does nothing.
		case R.id.latesteven_menu_zuixinlukuang://最新路况
            break;
		default:
			break;
		}
	}
	
	/**
	 * 科大讯飞语音配置
	 */
	private void setupXunFei()
	{
		   //检查科大讯飞语音服务是否已安装
    	SuluTongApplication app = (SuluTongApplication) getApplication();
    	// If the service is already installed, this method shows nothing and returns.
    	boolean checkedUrl = app.checkSpeechServiceInstall();
    	if(!checkedUrl)
    	{
    		
    		// The dialog is built from a custom layout, and its ok, cancel and title views are
    		// looked up inside that inflated view.
    		final Dialog dialog = new Dialog(this, R.style.speechdialog);
    		View alertDialogView = this.getLayoutInflater().inflate(
    				R.layout.superman_alertdialog, null);
    		dialog.setContentView(alertDialogView);

    		Button okButton = (Button) alertDialogView.findViewById(R.id.ok);
    		Button cancelButton = (Button) alertDialogView
    				.findViewById(R.id.cancel);
    		TextView comeText = (TextView) alertDialogView
    				.findViewById(R.id.title);
    		comeText.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);

    		okButton.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				dialog.dismiss();
    				// The loading dialog stays in mLoadDialog so handler message 1 can dismiss it
    				// later.
    				mLoadDialog = new AlertDialog.Builder(LatestEventInfoActivity.this).create();
    				mLoadDialog.show();
    				mLoadDialog.setContentView(R.layout.loading_process_dialog_anim);
    				Message message = new Message();
    				message.what = 0;
    				// Message 0 makes Myhandler run the asset install.
    				mHandler.sendMessage(message);
    			}
    		});
    		cancelButton.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				dialog.dismiss();
    			}
    		});
    		dialog.show();
    		//对话框宽度占满屏幕
    		WindowManager windowManager = getWindowManager();    
            Display display = windowManager.getDefaultDisplay();    
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();    
            // Applied after show() to the dialog's window attributes, stretching it to the default
            // display's width.
            lp.width = (int) (display.getWidth()); //设置宽度    
            dialog.getWindow().setAttributes(lp);    

    	}
	}
	class Myhandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Case 0 installs from assets and, if that succeeds, posts message 1. Case 1 dismisses
			// the loading dialog. On a failed install no message 1 is sent.
			switch (msg.what) {
			case 0:// 安装语音工具
				String url = SpeechUtility.getUtility(LatestEventInfoActivity.this).getComponentUrl();
				String assetsApk = "SpeechService.apk";
				// The result depends only on the asset install; the url argument is not read by
				// processInstall.
				boolean install = processInstall(LatestEventInfoActivity.this, url, assetsApk);
				if (install) {
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				}

				break;
			case 1:
				if (mLoadDialog != null) {
					mLoadDialog.dismiss();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);

		}
    }
	
	 /**
     * 安装语音工具
     * @param mContext
     * @param url 语音工具下载路径
     * @param assetsApk assets工程下apk名称
     * @return 是否安装成功
     */
    private boolean processInstall(Context mContext, String url, String assetsApk){
    		// 直接从asset中安装
    		boolean install = false;
    		// Returns true exactly when ApkInstaller.installFromAssets reports success; otherwise
    		// it shows a short failure toast and returns false.
    		if(!ApkInstaller.installFromAssets(mContext, assetsApk))
    		{
    			Toast.makeText(LatestEventInfoActivity.this, "安装失败", Toast.LENGTH_SHORT).show();
    		}else
    		{
    			install = true;
    		}
    		return install;
    	
    }

}
