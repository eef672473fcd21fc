/*
 * Reads a fixed navigation message aloud with Android text-to-speech. initView asks the system to
 * check for voice data with request code 0, and onActivityResult creates the engine only when that
 * check passes; otherwise it opens the system installer for voice data. The engine then calls
 * onInit, which sets a Chinese locale and queues sampleString, or shows a dialog and releases the
 * engine if the language is unavailable. mTts is shared by these callbacks and the lifecycle
 * methods: onStop only stops speech, while onDestroy and the top-left button shut the engine down
 * and null it.
 */
package cn.sollevia.js.sulutong;

import android.app.AlertDialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;

import cn.sollevia.js.sulutong.base.ServiceBaseBottomMenuActivity;
import cn.sollevia.js.sulutong.base.SuluOnBaseMenuItemClickListener;

import java.util.Locale;

public class RoadQueryNavigationActivity extends ServiceBaseBottomMenuActivity implements TextToSpeech.OnInitListener{

	
	/**
	 * Stays null until the voice data check passes, and is reset to null after shutdown, so each
	 * release path first checks for null.
	 */
	private TextToSpeech mTts;
	private int status;
	
	/**
	 * Spoken only after the engine reports success and the Chinese locale is accepted.
	 */
	String sampleString = "当前位置：G2京沪高速北京方向无锡东收费站至无锡收费站路段。\n" +
			"前方信息：前方发生两车追尾交通事故，请小心驾驶，注意安全。\n" +
			"前方节点：无锡收费站。出收费站前行50米有加油站、汽修厂。";
	
	@Override
	public int getDefaultShowMenuIndex() {
		return 1;
	}
	
	@Override
	protected int getContextLayout() {
		return R.layout.road_query_navigation;
	}

	@Override
	protected void initView() {
		setTitle("实时导航");
		goneRightButton();
		
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// The engine is not created here; it is created in onActivityResult, which matches this
		// request code 0.
		startActivityForResult(checkIntent, 0);
	}

	@Override
	protected void initListener() {
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( mTts != null){
					mTts.stop();
					mTts.shutdown();
					mTts = null;
				}
				// With no home activity recorded, RoadConditionActivity is opened before this
				// screen finishes; onKeyDown applies the same rule to the Back key.
				if( SuluOnBaseMenuItemClickListener.homeActivity ==null ){
					//中转
					Intent intent = new Intent(RoadQueryNavigationActivity.this,RoadConditionActivity.class);
					startActivity(intent);
				}
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		
	
	}
	
	
	@Override
	public void onInit(int status) {
		// On a failed status nothing is spoken and mTts is kept until onDestroy shuts it down.
		if( status == TextToSpeech.SUCCESS ){
			int result = mTts.setLanguage(Locale.CHINESE);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("语言不支持，请下载中文语音包")
				.setNegativeButton("确定", null)
				.show();
				// Releasing the engine here means later calls to onStop and onDestroy find null
				// and skip it.
				if( mTts != null){
					mTts.stop();
					mTts.shutdown();
					mTts = null;
				}
			}else{
				mTts.speak(sampleString, TextToSpeech.QUEUE_ADD, null);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {  
            switch (resultCode) {  
            case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:  
            	// This activity is both the context and the init listener, so onInit runs once the
            	// engine is ready.
            	mTts=new TextToSpeech(this, this);  
                break;  
            // Each of the three failure results opens the installer, and no engine is created, so
            // nothing is spoken during this visit.
            case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:  
                // 弹出系统页面，可以下载语音数据  
                Intent dataIntent = new Intent();  
                dataIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);  
                startActivity(dataIntent);  
                break;  
            case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:  
                Intent demoIntent = new Intent();  
                demoIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);  
                startActivity(demoIntent);
                break;  
            case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:  
                Intent volumeIntent = new Intent();  
                volumeIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);  
                startActivity(volumeIntent);
                break;  
            default:  
            	break;  
            }  
        }
		
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if( mTts != null){
			// Stopping speech keeps the engine alive, so it can be reused if the activity returns
			// to the foreground.
			mTts.stop();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( mTts != null){
			mTts.stop();
			mTts.shutdown();
			mTts = null;
		}
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the Back key is handled here; every other key goes to the superclass.
		switch (keyCode) {  
	        case KeyEvent.KEYCODE_BACK:  
	    		if( SuluOnBaseMenuItemClickListener.homeActivity ==null ){
	    			//中转
	    			Intent intent = new Intent(this,RoadConditionActivity.class);
	    			startActivity(intent);
	    		}
	            this.finish();  
	            break;
	        default:  
	        	return super.onKeyDown(keyCode, event);
	    }  
		// Back is consumed here; other keys fall through to the default handling.
		return true;
	}

}
