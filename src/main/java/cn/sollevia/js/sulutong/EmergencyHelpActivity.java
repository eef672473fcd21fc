/*
 * Builds a road-condition report screen where the user types a name, phone number, location and
 * situation text, and can attach one photo, one AMR voice clip and one video. submit() sends all
 * of these as a multipart upload, together with the latest coordinates from the Baidu location
 * client. The flags hasePicture, haseRecord and hasVideo, the full bitmap kept in the preview
 * image's tag, and vadioPath are the shared state: the record listeners and onActivityResult set
 * them, and submit reads them. Voice recording and clip playback share the isRecord flag. A Timer
 * and RecordTimeNotifyThread post to audioRecordHandler, which runs on the UI thread, updates the
 * seconds label and stops the recorder at the limit. Upload progress and results come back through
 * fileUploadHander.
 */
package cn.sollevia.js.sulutong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.bean.database.EmergencyHelpTable;
import cn.sollevia.js.sulutong.bean.response.EmergencyHelpResponse;
import cn.sollevia.js.sulutong.view.ImageShowActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MyLocationConfigeration;
import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.json.util.JsonFormatFactory;
import com.zalvovia.android.utils.Utils;
import com.zalvovia.android.utils.net.FileUploader;
import com.zalvovia.android.utils.net.FileUploaderHandler;
import com.zalvovia.android.utils.net.FormFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class EmergencyHelpActivity extends BaseActivity {
	
	private static final String TAG="EmergencyHelp";
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult. The local-video
	 * picker uses the literal 4 next to these, so a new code must not reuse 4.
	 */
	private static final int CAMERA  = 1;
	private static final int PICTURE = 2;
	private static final int VIDEO = 3;
	
	private static final String PHONE_NUMBER="05550100";
	/**
	 * Fixed scratch paths on external storage. Each new capture overwrites the previous file, so
	 * only one photo, one video and one voice clip exist at a time.
	 */
	private static final String tempImage="/sdcard/temp.jpg";
	private static final String tempVideo="/sdcard/temp.3gp";
	private static final String AudioName="/sdcard/temp.raw";
	private static final String NewAudioName="/sdcard/temp.wav";
	/**
	 * The AMR file that submit uploads. The recorder, the record button and the playback click
	 * write the same path as the literal "/sdcard/temp.amr", so all of them must change together.
	 */
	private static final String armAudioName="/sdcard/temp.amr";
	private static final String REQUEST_URL=SuluTongApplication.BASE_REQUEST_URL + "/upload";
	
	/**
	 * Capture settings for the raw AudioRecord path. copyWaveFile and WriteWaveFileHeader
	 * hard-code 2 channels and 16 bits, which matches CHANNEL_IN_STEREO and PCM_16BIT here, so
	 * changing these also means changing the header code.
	 */
	private static int sampleRateInHz = 8000;	 //采样频率
	private static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;//声道
	private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;//音频格式
	
	private int audioSource = MediaRecorder.AudioSource.MIC;//音频输入源
	/**
	 * Filled by initAudioRecord. It also sizes the read buffer in AudioRecordThread and the copy
	 * buffer in copyWaveFile, so those work only after initAudioRecord has run.
	 */
	private int bufferSizeInBytes = 0;
	
	private LinearLayout emergency_help_content_publish_view;
	private TextView emergency_help_video_record_view;
	
	private TextView emergency_help_video_play_view;
	private LinearLayout emergency_help_take_phone_view;
	private LinearLayout emergency_help_username_view;
	private ImageView emergency_help_select_picture_show_image;
	private TextView emergency_help_recod_time_show_text;
	private EditText emergency_help_telephone_text;
	
	private EditText emergency_help_username_text;
	private EditText emergency_help_local_description_text;
	private EditText emergency_help_enviroment_description_text;
	private TextView emergency_help_video_record_status_text;
	private TextView emergency_help_audio_record_status_text;
	private TextView emergency_help_select_picture_status_text;
	/**
	 * True while the MediaRecorder is capturing or the MediaPlayer is playing the clip.
	 * RecordTimeNotifyThread keeps ticking as long as it is set, and the time label refuses
	 * playback while it is set.
	 */
	private boolean isRecord=false;
	
	private LocationManager locationManager;
	
	//媒体播放器
	private MediaPlayer mediaPlayer;
	//媒体录音机
	private MediaRecorder mMediaRecorder;
	//录音机
	private AudioRecord audioRecord;
	//未选择图片前的图标
	private TextView picture_select_item_view;
	//未录音前的图标
	private TextView audio_recod_select_view;
	
	//是否有图片
	private boolean hasePicture=false;
	//是否有录音
	private boolean haseRecord=false;
	//是否有视频
	private boolean hasVideo=false;
	
	/**
	 * Path that submit reads when hasVideo is true. It holds either tempVideo or the file path
	 * resolved from a picked video.
	 */
	private String vadioPath="";
	
	ProgressDialog progressDialog;
	Timer timer=null;
	
	/**
	 * Voice limit in seconds, used three ways: as the recorder's max duration, as the Timer delay
	 * (120 * 1000 = 120000 ms), and as the tick count at which audioRecordHandler ends recording.
	 */
	private int audioTime=120;  //单位秒
	/**
	 * Voice size limit in megabytes, turned into 5 * 1024 * 1024 = 5242880 bytes for
	 * setMaxFileSize.
	 */
	private int audioSize=5;    //单位M
	
	/**
	 * Passed to VideoRecord as its limits. mediaSize is also the threshold in submit: 10 * 1024 *
	 * 1024 = 10485760 bytes, and anything larger triggers a confirmation.
	 */
	private int mediaTime=60;//秒
	private int mediaSize=10;//M
	
	public int getDefaultShowMenuIndex() {
		return 3;
	}

	@Override
	protected int getContextLayout() {
		return R.layout.emergency_help;
	}

	@Override
	protected void initView() {
		emergency_help_username_view=(LinearLayout)this.findViewById(R.id.emergency_help_username_view);
		emergency_help_username_text=(EditText)this.findViewById(R.id.emergency_help_username_text);
		emergency_help_local_description_text=(EditText)this.findViewById(R.id.emergency_help_local_description_text);
		emergency_help_enviroment_description_text=(EditText)this.findViewById(R.id.emergency_help_enviroment_description_text);
		
		picture_select_item_view=(TextView)this.findViewById(R.id.picture_select_item_view);
		
		audio_recod_select_view=(TextView)this.findViewById(R.id.audio_recod_select_view);
		
		emergency_help_select_picture_show_image=(ImageView)this.findViewById(R.id.emergency_help_select_picture_show_image);
		
		emergency_help_recod_time_show_text   =(TextView)this.findViewById(R.id.emergency_help_recod_time_show_text);
		emergency_help_content_publish_view   =(LinearLayout)this.findViewById(R.id.emergency_help_content_publish_view);
		emergency_help_take_phone_view        =(LinearLayout)this.findViewById(R.id.emergency_help_take_phone_view);
		
		// Stays hidden until message 3 from the record button shows it.
		emergency_help_recod_time_show_text.setVisibility(View.GONE);
		
		emergency_help_telephone_text=(EditText)this.findViewById(R.id.emergency_help_telephone_text);
		String phone=((SuluTongApplication)getApplication()).getTelephoneNum();
		// Prefills the field only when the stored number is non-null and contains a "1". Otherwise
		// the field keeps its layout default.
		if(phone!=null && phone.contains("1")){
			emergency_help_telephone_text.setText(phone);
		}
		
		emergency_help_video_record_view=(TextView)this.findViewById(R.id.emergency_help_video_record_view);
		emergency_help_video_play_view=(TextView)this.findViewById(R.id.emergency_help_video_play_view);
		
		emergency_help_video_record_status_text=(TextView)this.findViewById(R.id.emergency_help_video_record_status_text);
		
		emergency_help_audio_record_status_text=(TextView)this.findViewById(R.id.emergency_help_audio_record_status_text);
		
		emergency_help_select_picture_status_text=(TextView)this.findViewById(R.id.emergency_help_select_picture_status_text);
		
		emergency_help_select_picture_show_image.setVisibility(View.GONE);
		
		this.setTitle("我报路况");
		
		//隐藏右侧按钮
		this.goneRightButton();
	}
	
	/**
	 * Creates a fresh spinner on every call and replaces the previous reference. Any exception
	 * from show() is swallowed, so the upload continues without a visible spinner.
	 */
	private void startProgress(Activity activity){
	    progressDialog = new ProgressDialog(activity);  
	    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
        progressDialog.setMessage("请求处理中");  
        progressDialog.setIndeterminate(false);  
        progressDialog.setCancelable(true);
        try
        {
        	progressDialog.show();
        }catch(Exception e)
        {
        	
        }
         
	}
	
	/**
	 * Expects startProgress to have run first, through upload code 102, because progressDialog is
	 * read here without a null check.
	 */
	private void stopProgress(){

		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void initListener() {
		this.topbar.getTopLeftButton().setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				EmergencyHelpActivity.this.finish();
			}
		});
		
		emergency_help_content_publish_view.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Allows submission when at least one text field is non-empty or one attachment
				// flag is set. Only the location text is trimmed, so a name made only of spaces
				// counts as content.
				if((emergency_help_local_description_text.getText().toString()!=null && !"".equals(emergency_help_local_description_text.getText().toString().trim()))
						 || (emergency_help_username_text.getText().toString()!=null && !"".equals(emergency_help_username_text.getText().toString()))
						 || (emergency_help_enviroment_description_text.getText().toString()!=null && !"".equals(emergency_help_enviroment_description_text.getText().toString())) 
						 || (emergency_help_telephone_text.getText().toString()     !=null && !"".equals(emergency_help_telephone_text.getText().toString())) 
						 || haseRecord  || hasePicture || hasVideo){
					// A typed phone number must have exactly 11 characters once a leading "+86" is
					// removed. For example, "+86" followed by 11 digits is 14 characters, becomes
					// 11 and passes. submit still reads the field again and sends the text as
					// typed, prefix included.
					if(emergency_help_telephone_text.getText().toString()!=null && !"".equals(emergency_help_telephone_text.getText().toString())){
						String phone=emergency_help_telephone_text.getText().toString();
						if(phone.startsWith("+86")){
							phone=phone.substring(3);
						}
						
						if(phone.length() != 11){
							new AlertDialog.Builder(EmergencyHelpActivity.this)
							.setTitle("提示")
							.setMessage("请输入11位电话号码")
							.setNegativeButton("确定", null).show();
						}else{
							submit();
						}
					}else{
						submit();
					}
				}else{
					new AlertDialog.Builder(EmergencyHelpActivity.this)
					.setTitle("提示")
					.setMessage("上报信息不能为空")
					.setNegativeButton("确定", null).show();
				}
			}
		});
		
		emergency_help_take_phone_view.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials PHONE_NUMBER directly without the dialer's confirmation step;
				// the platform requires the CALL_PHONE permission for this.
				Intent myIntentDial = new Intent("android.intent.action.CALL",Uri.parse("tel:"+PHONE_NUMBER));
				startActivity(myIntentDial);
			}
		});
		
		//录音按钮 点击事件
		audio_recod_select_view.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Starting a recording: the old clip is deleted, the recorder starts (which sets
				// isRecord), the timeout is scheduled, and the tick thread is launched. The
				// recorder must start before the thread, because the thread loops only while
				// isRecord is true; started earlier, it would post 0 and exit.
				if(!isRecord){
					File f=new File("/sdcard/temp.amr");
					f.delete();
					mediaRecorderStart();
					timer=new Timer();
					TimerTask tast=new TimerTask(){
						@Override
						public void run() {
							Message msg = Message.obtain(audioRecordHandler, 1);
							msg.sendToTarget();
							System.out.println("Tast run =====================");
						}
					};
					// Runs once on the Timer's own thread after audioTime seconds and posts
					// message 1, so the recorder is closed on the UI thread.
					timer.schedule(tast, audioTime*1000);
					new RecordTimeNotifyThread().start();
					
					// Message 3 makes the seconds label visible.
					Message msg = Message.obtain(audioRecordHandler, 3);
					msg.sendToTarget();
					
					audio_recod_select_view.setBackgroundResource(R.drawable.audio_recod2);
					emergency_help_audio_record_status_text.setTextColor(getResources().getColor(R.color.emergency_audio_record_status_color));
					emergency_help_audio_record_status_text.setText("正在录音");
				}else{
					// Second tap ends recording: it marks the clip as present, cancels the pending
					// timeout and stops the recorder. mediaRecorderClose clears isRecord, so the
					// tick thread exits after its current one-second sleep.
					haseRecord=true;
					timer.cancel();
					mediaRecorderClose();
					emergency_help_audio_record_status_text.setText("完成录音");
				}
			}
		});
		
		emergency_help_select_picture_show_image.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The tag holds the full-size bitmap, not the 150x150 thumbnail shown in the view.
				// It is handed to ImageShowActivity through its static setter before the activity
				// starts.
				Bitmap  bm=(Bitmap)v.getTag();
				ImageShowActivity.setImage(bm);
				Intent intent=new Intent(EmergencyHelpActivity.this,ImageShowActivity.class);
				startActivity(intent);
			}
		});
		
		emergency_help_select_picture_show_image.setOnLongClickListener(new OnLongClickListener(){
			@Override
			public boolean onLongClick(View arg0) {
				AlertDialog.Builder mdialog=new AlertDialog.Builder(EmergencyHelpActivity.this);
				mdialog.setTitle("提示信息");
				mdialog.setMessage("确定删除将要上传的图片吗？");
				mdialog.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// Clearing the tag matters as much as clearing hasePicture, because submit
						// uploads whatever bitmap the tag holds.
						emergency_help_select_picture_show_image.setImageBitmap(null);
						emergency_help_select_picture_show_image.setTag(null);
						emergency_help_select_picture_show_image.setVisibility(View.GONE);
						hasePicture=false;
						emergency_help_select_picture_status_text.setText("添加图片");
						emergency_help_select_picture_status_text.setTextColor(getResources().getColor(R.color.emergency_unselect_picture_status_color));
						picture_select_item_view.setBackgroundResource(R.drawable.picture_select1);
					}
				});
				mdialog.setNegativeButton("取消", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				mdialog.create();
				mdialog.show();
				return true;
				
			}
		});
		
		//图片获取     点击事件
		picture_select_item_view.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// When a picture already exists, asks before replacing it. The confirming "确定"
				// action sits on the negative button slot and "取消" on the neutral one.
				if(hasePicture){
					new AlertDialog.Builder(EmergencyHelpActivity.this)
					.setTitle("提示")
					.setMessage("您已有图片，是否重新选择并替换")
					.setNegativeButton("确定", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int which) {
							showPictureSelectDialog();
						}
					}).setNeutralButton("取消", null).show();
				}else{
					showPictureSelectDialog();
				}
			}
		});
		
		
		emergency_help_recod_time_show_text.setOnLongClickListener(new OnLongClickListener(){
			@Override
			public boolean onLongClick(View arg0) {
				AlertDialog.Builder mdialog=new AlertDialog.Builder(EmergencyHelpActivity.this);
				mdialog.setTitle("提示信息");
				mdialog.setMessage("确定删除将要上传的录音吗？");
				mdialog.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Deletion clears only the flag and the UI. The AMR file stays on disk
						// until the next recording deletes it. While a recording is still running,
						// haseRecord is false, so the request is refused.
						if(haseRecord){
							haseRecord=false;
							audio_recod_select_view.setBackgroundResource(R.drawable.audio_recod1);
							emergency_help_audio_record_status_text.setTextColor(getResources().getColor(R.color.emergency_unselect_picture_status_color));
							emergency_help_audio_record_status_text.setText("添加语音");
							emergency_help_recod_time_show_text.setVisibility(View.GONE);
						}else{
							Toast.makeText(EmergencyHelpActivity.this, "正在录音，不能删除", Toast.LENGTH_SHORT).show();
						}
					}
				});
				mdialog.setNegativeButton("取消", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				mdialog.create();
				mdialog.show();
				return true;
			}
		});
		
		emergency_help_recod_time_show_text.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// isRecord blocks playback both during a recording and during an earlier playback
				// that is still running.
				if(isRecord){
					Toast.makeText(EmergencyHelpActivity.this, "正在进行录音或播放", Toast.LENGTH_SHORT).show();
				}else{
					if(mediaPlayer!=null &&  mediaPlayer.isPlaying()){
						return ;
					}else{
						// A new MediaPlayer is made for each play. Setting isRecord makes the tick
						// thread count playback seconds on the same label, and the completion
						// listener releases the player and clears the flag, which ends that
						// thread.
						mediaPlayer=new MediaPlayer();
						try {
							mediaPlayer.setDataSource("/sdcard/temp.amr");
							mediaPlayer.prepare();
							mediaPlayer.start();
							
							isRecord=true;
							new RecordTimeNotifyThread().start();
							
							mediaPlayer.setOnCompletionListener(new OnCompletionListener(){
								@Override
								public void onCompletion(MediaPlayer arg0) {
									mediaPlayer.release();
									isRecord=false;
									mediaPlayer=null;
								}
							});
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		
		emergency_help_video_record_view.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				showMediaSelectDialog();
			}
		});
	}
	
	//选择视频的对话框
	private void showMediaSelectDialog(){
		// Item 0 records a new clip through VideoRecord; item 1 picks an existing video through
		// the system chooser.
		new AlertDialog.Builder(this).setTitle("选取视频操作")
		.setItems(new String[] { "录像", "选择本地视频" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					takeMedia();
				} else if (which == 1) {
					takeSelectMedia();
				}
			}
		}).setNegativeButton("取消", null).show();
	}

	//选择图片的对话框
	private void showPictureSelectDialog(){
		// Item 0 captures with the camera into tempImage; item 1 picks from the gallery.
		new AlertDialog.Builder(this).setTitle("选取图片操作")
		.setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					takePhoto();
				} else if (which == 1) {
					takePicture();
				}
			}
		}).setNegativeButton("取消", null).show();
	}
	
	
	
	@Override
	protected void initData() {
		initbaiduMap();
	}
	
	
	private void updateWithNewLocation(Location location) {
		lat=0;
		lng=0;
		String latLongString = "";
		if (location != null) {
			lat = location.getLatitude();
			lng = location.getLongitude();
			latLongString = "经度：" + lat + "\n纬度：" + lng;
		} else {
			latLongString = "没有找到坐标. \n";
		}
		System.out.println("坐标定位的位置：            " + latLongString);
	}
	
	/*********************媒体录音文件处理***********************************/
	
	private void mediaRecorderClose() {
		// The null guard makes stopping idempotent. The Timer (message 1), the tick limit in
		// audioRecordHandler and the manual tap can each call this, and only the first call does
		// work.
		if (mMediaRecorder != null) {
			System.out.println("stopRecord");
			isRecord=false;
			mMediaRecorder.stop();
			mMediaRecorder.release();
			mMediaRecorder= null;
		}
	}
	
	private void mediaRecorderStart(){
		// Creates the recorder lazily, because mediaRecorderClose releases it and nulls the field
		// after each clip.
		if(mMediaRecorder==null){
			initMediaRecord();
		}
		try {
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			// Set only after start() succeeds. If prepare throws, isRecord stays false, and the
			// tick thread posts 0 and ends at once.
			isRecord=true;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	private void initMediaRecord(){
		mMediaRecorder=new MediaRecorder(); 
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); 
		// AMR narrow-band output and encoder; the AMR file is what submit later reads as
		// armAudioName.
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// The recorder stops itself at whichever limit comes first: 120 s or the byte cap below.
		mMediaRecorder.setMaxDuration(audioTime*1000);
		
		// 1024 * 1024 * 5 = 5242880 bytes, converted to a long through its string form.
		mMediaRecorder.setMaxFileSize(Long.parseLong(1024*1024*audioSize+""));
		
		File file=new File("/sdcard/temp.amr");
		if(file.exists()){
			file.delete();
		}
		mMediaRecorder.setOutputFile("/sdcard/temp.amr");
	}
	
	
	/*********************Audio录音文件处理***********************************/
	private void initAudioRecord(){
		// Asks the platform for the smallest buffer for 8000 Hz stereo 16-bit capture, and uses
		// that size for the recorder and for every later read buffer.
		bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
		audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
	}
	
	private void startRecord(){
		audioRecord.startRecording();
		isRecord = true;
		new AudioRecordThread().start();
	}
	private void stopRecord() {
		close();
	}
	/**
	 * Clears isRecord before stopping so AudioRecordThread leaves its loop and goes on to write
	 * the WAV copy.
	 */
	private void close() {
		if (audioRecord != null) {
			System.out.println("stopRecord");
			isRecord=false;
			audioRecord.stop();
			audioRecord.release();
			audioRecord= null;
		}
	}
	
	/**
	 * Reads PCM into AudioName while isRecord is true and posts the elapsed seconds as message 2
	 * after each read. When the loop ends, it wraps the raw bytes into a WAV file at NewAudioName.
	 */
	class AudioRecordThread extends Thread{
		/**
		 * Set when the thread object is constructed, so elapsed time counts from that moment, not
		 * from run().
		 */
		long startTime=System.currentTimeMillis();
		@Override
		public void run() {
			byte[] audioData = new byte[bufferSizeInBytes];
			int readsize = 0;
			FileOutputStream audioTempFileOut=null;
			try {
				File file=new File(AudioName);
				if(file.exists()){
					file.delete();
				}
				audioTempFileOut= new FileOutputStream(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			long totalAudioLen=0;
			while (isRecord == true) {
				readsize = audioRecord.read(audioData, 0, bufferSizeInBytes);
				long nowTime=System.currentTimeMillis();
				int time=(int)((nowTime-startTime)/1000);
				System.out.println("Record Time ====================="+time);
				
				Message msg = Message.obtain(audioRecordHandler, 2);
				msg.obj=time;
				msg.sendToTarget();
				
				// The running byte count becomes the data size written into the WAV header.
				totalAudioLen +=readsize;
				if (AudioRecord.ERROR_INVALID_OPERATION != readsize) {
					try {
						audioTempFileOut.write(audioData, 0, readsize);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			copyWaveFile(AudioName,NewAudioName,totalAudioLen);
		}
	}
	
	private void copyWaveFile(String inFilename,String outFilename,long totalAudioLen){
		// The RIFF size counts everything after its first 8 bytes: 44 header bytes minus 8 is 36,
		// plus the audio. For example, 32000 bytes of audio gives 32036.
		long totalDataLen =totalAudioLen+36;
		long longSampleRate =sampleRateInHz;
		int channels =2;
		// Bytes per second are rate × bits × channels / 8: 8000 × 16 × 2 / 8 = 32000.
		long byteRate =sampleRateInHz* 16* channels/8;
		byte[] data =new byte[bufferSizeInBytes];
		
		FileInputStream in=null;
		FileOutputStream out =null;
		
		try {
			in =new FileInputStream(inFilename);
			out =new FileOutputStream(outFilename);
			// The header goes out first with sizes already known from the recording pass, then the
			// raw PCM is streamed after it unchanged.
			WriteWaveFileHeader(out, totalAudioLen, totalDataLen, longSampleRate, channels, byteRate);
			int readSize;
			while ((readSize = in.read(data)) !=-1) {
				out.write(data, 0, readSize);
			}
			in.close();
			out.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the 44-byte canonical PCM WAV header. Each multi-byte field is little-endian, built
	 * low byte first with shifts and 0xff masks.
	 */
	private void WriteWaveFileHeader(FileOutputStream out, long totalAudioLen, long totalDataLen, long longSampleRate, int channels, long byteRate)
		throws IOException {
		byte[] header =new byte[44];
		
		header[0]='R'; // RIFF
		header[1]= 'I';
		header[2]='F';
		header[3]='F';
		
		header[4] =(byte) (totalDataLen & 0xff); //数据大小
		header[5] =(byte) ((totalDataLen >>8) & 0xff);
		header[6] =(byte)((totalDataLen >>16)& 0xff);
		header[7] =(byte)((totalDataLen >>24)& 0xff);
		header[8]='W';//WAVE 
		header[9]='A';
		header[10]='V';
		header[11]='E';
		header[12]='f';// 'fmt ' 
		header[13]='m';
		header[14]='t';
		header[15]=' ';
		header[16] =16; //4 bytes: size of 'fmt ' chunk
		header[17] =0;
		header[18] =0;
		header[19] =0;
		header[20] =1; // format = 1
		header[21] =0;
		header[22] =(byte)channels;
		header[23] =0;
		header[24] =(byte)(longSampleRate & 0xff);
		header[25] =(byte)((longSampleRate >>8) & 0xff);
		header[26] =(byte)((longSampleRate >>16)& 0xff);
		header[27] =(byte)((longSampleRate >>24)& 0xff);
		header[28] =(byte)(byteRate& 0xff);//每秒字节数 4个字节
		header[29] =(byte)((byteRate >>8) & 0xff);
		header[30] =(byte)((byteRate >>16) & 0xff);
		header[31] =(byte)((byteRate >>24) & 0xff);
		// Block align is channels × bits / 8 = 2 × 16 / 8 = 4 bytes per stereo frame, hard-coded
		// instead of taken from channels.
		header[32] =(byte)(2* 16 /8); // block align
		header[33] = 0;
		header[34] =16; // bits per sample
		header[35] =0;
		header[36]='d';
		header[37]='a';
		header[38]='t';
		header[39]='a';
		// The data chunk size is the raw PCM length alone, without the 36 header bytes counted
		// above.
		header[40] =(byte)(totalAudioLen & 0xff);//音频数据长度
		header[41] =(byte)((totalAudioLen >>8) & 0xff);
		header[42] =(byte)((totalAudioLen >>16) & 0xff);
		header[43] =(byte)((totalAudioLen >>24) & 0xff);
		out.write(header, 0, 44);
	}
	
	
	/*********************媒体：摄像、 照相、 拿本地视频***********************************/
	
	private void takePhoto(){
		// The camera writes the full image to tempImage through EXTRA_OUTPUT, so the CAMERA branch
		// of onActivityResult reads that file and ignores the returned intent.
		Intent  getImageByCamera= new Intent("android.media.action.IMAGE_CAPTURE");
		File f=new File(tempImage);
		Uri  u=Uri.fromFile(f);
		getImageByCamera.putExtra("orientation", 0);
		getImageByCamera.putExtra(MediaStore .EXTRA_OUTPUT,u);
		startActivityForResult(getImageByCamera,CAMERA);
	}

	//从相册中选择照片
	private void takePicture(){
		Intent getImage = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(getImage,PICTURE);
	}
	
	//从文件夹开始            获取   视频资源
	private void takeSelectMedia(){
		Intent intent = new Intent();
        intent.setType ("video/*"); 
        intent.setAction(Intent.ACTION_GET_CONTENT); 
		// Request code 4 has its own branch in onActivityResult, which resolves the chosen content
		// URI.
		startActivityForResult(intent,4);
	}
	
	//录制视频
	private void takeMedia(){
		// VideoRecord gets the output path and both limits. On RESULT_OK, the VIDEO branch assumes
		// the clip is at tempVideo.
		Intent intent = new Intent(this,VideoRecord.class);
		intent.putExtra("video_path", tempVideo);
		intent.putExtra("mediaSize", mediaSize);
		intent.putExtra("mediaTime", mediaTime);
		startActivityForResult(intent, VIDEO);
	}
	
	/*********************数据上传***********************************/
	private void submit(){
		// Fields are read fresh from the views here, so text edited after validation is what gets
		// sent.
		String userName=emergency_help_username_text.getText().toString();
		String localeDescription=emergency_help_local_description_text.getText().toString();
		String enviromentDescription=emergency_help_enviroment_description_text.getText().toString();
		String telephoneNum=emergency_help_telephone_text.getText().toString();
		Bitmap bm=(Bitmap)emergency_help_select_picture_show_image.getTag();
		List<FormFile> formFiles=new ArrayList<FormFile>();
		
		final Map<String, String> params = new HashMap<String, String>();
		params.put("reporterName", userName);
		params.put("reporterPhone", telephoneNum);
		params.put("locationDesc", localeDescription);
		params.put("aidContent", enviromentDescription);
		// lng and lat come from the most recent Baidu location callback, and stay 0.0 if no
		// position has arrived yet.
		params.put("longtitude", lng+"");
		params.put("mutititude", lat+"");
		
		//创建所有需要上传的附件
		if(bm!=null){
			ByteArrayOutputStream  bos=new ByteArrayOutputStream();
			// Compresses the full bitmap from the tag, not the thumbnail, as JPEG at quality 30.
			bm.compress(CompressFormat.JPEG, 30, bos);
			FormFile formFile = new FormFile("fileImage",bos.toByteArray(), "imgfile", null); 
			formFiles.add(formFile);
		}
		if(haseRecord){
			try {
				FileInputStream fis=new FileInputStream(armAudioName);
				// Reads the whole AMR file into memory in one read, using available() as its size.
				int length=fis.available();
				
				byte[] content = new byte[length];
				fis.read(content);
				fis.close();
				
				FormFile formFile = new FormFile("fileAudio",content, "vadiofile", null); 
				formFiles.add(formFile);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
			
		if(hasVideo){
			try {
				FileInputStream fis=new FileInputStream(vadioPath);
				int length=fis.available();
				
				byte[] content = new byte[length];
				fis.read(content);
				fis.close();
				
				final FormFile formFile = new FormFile("fileVideo",content, "mediafile", null); 
				// Above 10485760 bytes, the upload moves into the dialog buttons, so submit
				// returns before anything is sent. params and the list are captured as finals for
				// the listeners.
				if(length>mediaSize*1024*1024){
					final List<FormFile> formFiles1=formFiles;
					AlertDialog.Builder  mdialog=new AlertDialog.Builder(this);
					mdialog.setTitle("提示信息");
					mdialog.setMessage("视频大小超过10M,确定要继续上传吗？");
					mdialog.setPositiveButton("继续上传", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							formFiles1.add(formFile);
							FileUploader fileUploader = new FileUploader(fileUploadHander);
							fileUploader.uploaderFile(REQUEST_URL, params, formFiles1);
						}
					});
					
					mdialog.setNegativeButton("暂不上传视频",new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							// Declining the video repeats the emptiness check without it, since
							// the video may have been the only content. Photo and voice files are
							// already in formFiles1.
							if(!haseRecord && !hasePicture
									&& "".equals(params.get("reporterName")) && "".equals(params.get("reporterPhone"))
									&& "".equals(params.get("locationDesc").trim()) && "".equals(params.get("aidContent"))){
								new AlertDialog.Builder(EmergencyHelpActivity.this)
								.setTitle("提示")
								.setMessage("上报信息不能为空")
								.setNegativeButton("确定", null).show();
							}else{
								FileUploader fileUploader = new FileUploader(fileUploadHander);
								fileUploader.uploaderFile(REQUEST_URL, params, formFiles1);
							}
						}
					});
					mdialog.create();
					mdialog.show();
				}else{
					formFiles.add(formFile);
					FileUploader fileUploader = new FileUploader(fileUploadHander);
					fileUploader.uploaderFile(REQUEST_URL, params, formFiles);
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}else{
			try{
				// With no video, the upload starts at once, and any exception from starting it is
				// ignored.
				FileUploader fileUploader = new FileUploader(fileUploadHander);
				fileUploader.uploaderFile(REQUEST_URL, params, formFiles);
			}catch(Exception e){
			}
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Camera result: decodes tempImage, shows a 150x150 thumbnail and keeps the full bitmap in
		// the tag for viewing and upload.
		if(requestCode==CAMERA && resultCode==RESULT_OK){
			Bitmap 	bm=Utils.getBitpMap(this,tempImage);
			Bitmap  bmThrumbit=ThumbnailUtils.extractThumbnail(bm, 150, 150);
			
			emergency_help_select_picture_show_image.setImageBitmap(bmThrumbit);
			emergency_help_select_picture_show_image.setTag(bm);
			emergency_help_select_picture_show_image.setVisibility(View.VISIBLE);
			
			hasePicture=true;
			emergency_help_select_picture_status_text.setText("已有图片");
			emergency_help_select_picture_status_text.setTextColor(getResources().getColor(R.color.emergency_select_picture_status_color));
			picture_select_item_view.setBackgroundResource(R.drawable.picture_select2);
		}else if(requestCode==PICTURE && resultCode==RESULT_OK && null!=data){
			// Gallery result: resolves the picked URI to a file path through the DATA column, then
			// loads it just like the camera branch.
			Uri selectedImage = data.getData();
			String[] filePathColumns={MediaStore.Images.Media.DATA};
			Cursor  c=getContentResolver().query(selectedImage, filePathColumns, null, null, null);
			c.moveToFirst();
			int columnIndex=c.getColumnIndex(filePathColumns[0]);
			String picturePath=c.getString(columnIndex);
			c.close();
			Bitmap bm =Utils.getBitpMap(EmergencyHelpActivity.this, picturePath);
			Bitmap  bmThrumbit=ThumbnailUtils.extractThumbnail(bm, 150, 150);
			
			emergency_help_select_picture_show_image.setVisibility(View.VISIBLE);
			emergency_help_select_picture_show_image.setImageBitmap(bmThrumbit);
			emergency_help_select_picture_show_image.setTag(bm);
			
			hasePicture=true;
			emergency_help_select_picture_status_text.setText("已有图片");
			emergency_help_select_picture_status_text.setTextColor(getResources().getColor(R.color.emergency_select_picture_status_color));
			picture_select_item_view.setBackgroundResource(R.drawable.picture_select2);
		}else if(requestCode==VIDEO && resultCode==RESULT_OK){
			// Recorded video: the clip is at tempVideo. Play and delete handlers are attached now
			// because the play view only appears once a video exists.
			hasVideo=true;
			vadioPath=tempVideo;
			emergency_help_video_record_status_text.setText("已有录像");
			emergency_help_video_record_status_text.setTextColor(getResources().getColor(R.color.emergency_video_record_status_color));
			emergency_help_video_record_view.setBackgroundResource(R.drawable.video_record1);
			emergency_help_video_play_view.setVisibility(View.VISIBLE);
			emergency_help_video_play_view.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					playVideo(tempVideo);
				}
			});
			
			emergency_help_video_play_view.setOnLongClickListener(new OnLongClickListener(){
				@Override
				public boolean onLongClick(View arg0) {
					AlertDialog.Builder  mdialog=new AlertDialog.Builder(EmergencyHelpActivity.this);
					mdialog.setTitle("提示信息");
					mdialog.setMessage("确定删除将要上传的视频吗？");
					mdialog.setPositiveButton("确定", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							hasVideo=false;
							emergency_help_video_play_view.setVisibility(View.GONE);
							emergency_help_video_record_status_text.setText("添加录像");
							emergency_help_video_record_status_text.setTextColor(getResources().getColor(R.color.emergency_unselect_picture_status_color));
							emergency_help_video_record_view.setBackgroundResource(R.drawable.video_record2);
						}
					});
					mdialog.setNegativeButton("取消", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});
					mdialog.create();
					mdialog.show();
					return true;
				}
			});
		}else if(requestCode==4 && resultCode==RESULT_OK){
			// Picked video: uses the file path from the DATA column when the provider offers one,
			// and otherwise copies the stream into tempVideo.
			Uri selectedVadio = data.getData();
			final Cursor cursor = this.getContentResolver().query(selectedVadio, null, null, null, null);
			
			if(cursor!=null && cursor.moveToNext()){
				if(-1!=cursor.getColumnIndex(MediaStore.Images.Media.DATA)){
					final String filePath=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					
					emergency_help_video_record_status_text.setText("已有录像");
					emergency_help_video_record_status_text.setTextColor(getResources().getColor(R.color.emergency_video_record_status_color));
					emergency_help_video_record_view.setBackgroundResource(R.drawable.video_record1);
					emergency_help_video_play_view.setVisibility(View.VISIBLE);
					
					emergency_help_video_play_view.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View arg0) {
							playVideo(filePath);
						}
					});
					
					emergency_help_video_play_view.setOnLongClickListener( new OnLongClickListener(){
						@Override
						public boolean onLongClick(View arg0) {
							AlertDialog.Builder  mdialog=new AlertDialog.Builder(EmergencyHelpActivity.this);
							mdialog.setTitle("提示信息");
							mdialog.setMessage("确定删除将要上传的视频吗？");
							mdialog.setPositiveButton("确定", new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
									hasVideo=false;
									emergency_help_video_play_view.setVisibility(View.GONE);
									emergency_help_video_record_status_text.setTextColor(getResources().getColor(R.color.emergency_unselect_picture_status_color));
									emergency_help_video_record_view.setBackgroundResource(R.drawable.video_record2);
								}
							});
							mdialog.setNegativeButton("取消", new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
							});
							mdialog.create();
							mdialog.show();
							return true;
						}
					});
					vadioPath=filePath;
					hasVideo=true;
					cursor.close();
				}else{
					try{
						// Copies the content stream into tempVideo in 8192-byte chunks. Any
						// failure leaves hasVideo false.
						InputStream is=getContentResolver().openInputStream(selectedVadio);
						FileOutputStream fos=new FileOutputStream(tempVideo);
						byte[] buf=new byte[8192];
						int n;
						while((n=is.read(buf))!=-1){
							fos.write(buf, 0, n);
						}
						is.close();
						fos.close();
						vadioPath=tempVideo;
						hasVideo=true;
						emergency_help_video_record_status_text.setText("已有录像");
						emergency_help_video_record_status_text.setTextColor(getResources().getColor(R.color.emergency_video_record_status_color));
						emergency_help_video_record_view.setBackgroundResource(R.drawable.video_record1);
						emergency_help_video_play_view.setVisibility(View.VISIBLE);
						emergency_help_video_play_view.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View arg0) {
								playVideo(tempVideo);
							}
						});
					}catch(Exception e){
						e.printStackTrace();
						hasVideo=false;
					}
				}
			}
		}else if(requestCode==VIDEO){
			hasVideo=false;
		}
	}
	
	private void playVideo(String videoPath){
		Intent intent=new Intent(Intent.ACTION_VIEW);
		String strend="";
		
		// Picks the MIME subtype from the file extension. For example, "/sdcard/temp.3gp" gives
		// "video/3gp", and an unknown extension gives just "video/".
		if(videoPath.toLowerCase().endsWith(".mp4")){
			strend="mp4";
		}else if(videoPath.toLowerCase().endsWith(".3gp")){
			strend="3gp";
		}else if(videoPath.toLowerCase().endsWith(".mov")){
			strend="mov";
		}else if(videoPath.toLowerCase().endsWith(".wmv")){
			strend="wmv";
		}
		intent.setDataAndType(Uri.parse(videoPath), "video/"+strend);
		
		// When no installed app accepts the intent, startActivity throws, and the user gets a
		// message instead.
		try{
			startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("无法播放此视频，请检查您的存储卡或安装视频播放器之后重试")
					.setNegativeButton("确定", null).show();
		}
	}
	
	/**
	 * Receives FileUploader callbacks on the main thread. Code 102 opens the spinner, 100 parses
	 * the response body, and 101 shows the uploader's message.
	 */
	FileUploaderHandler fileUploadHander=new FileUploaderHandler(){
		public void handleMessage(Message msg) {
			FileUploaderResult result=(FileUploaderResult)msg.obj;
			switch(result.resultFlag){
				case 100:
					stopProgress();
					final JsonModuleBean<EmergencyHelpResponse> resultResponse;
					try {
						// The body is parsed into a JsonModuleBean of EmergencyHelpResponse. A
						// parse error falls through to the "上传失败" toast.
						resultResponse = JsonFormatFactory.getJsonModuleBean(
								new JSONObject(result.resultObject.toString()), EmergencyHelpResponse.class);
						if(resultResponse!=null && resultResponse.isSuccess()){
							EmergencyHelpTable emergency=new EmergencyHelpTable();
							// On success, the returned aid id is stored with the current time in
							// the local table through the application's DAO.
							emergency.setEmergencyHelpId(resultResponse.getData().getFirstAidId());
							emergency.setCreateTime(System.currentTimeMillis());
							application.getDataHelpe().getEmergencyHelpTableDao().create(emergency);
							new AlertDialog.Builder(EmergencyHelpActivity.this)
							.setTitle("提示")
							.setMessage("衷心感谢您对江苏联网高速公路工作的支持和关爱！")
							.setNegativeButton("关闭", new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
								}
							}).show();
						}else{
							new AlertDialog.Builder(EmergencyHelpActivity.this)
							.setTitle("提示").setMessage(resultResponse.getError())
							.setNegativeButton("关闭", null).show();
						}
					} catch (Exception e) {
						Toast.makeText(EmergencyHelpActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
					break;
				case 101:
					stopProgress();
					new AlertDialog.Builder(EmergencyHelpActivity.this)
					.setTitle("提示").setMessage(result.message)
					.setNegativeButton("关闭", null).show();
						break;
				case 102:
					startProgress(EmergencyHelpActivity.this);
					break;
			}
		}
	};
	
	
	/*********************** 百度GPS *******************/
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	BitmapDescriptor mCurrentMarker;
	private MyLocationConfigeration.LocationMode mCurrentMode;
	BDLocation bdlocation;
	
	private double lat = 0.0;
	private double lng = 0.0;
	
	   /**
	    * Runs on the UI thread. 1 comes from the timeout Timer, 2 is a seconds tick with an
	    * Integer in obj, 3 shows the time label, and 4 resets it to 0 and hides it.
	    */
	   Handler audioRecordHandler = new Handler() {  
           public void handleMessage(android.os.Message msg) { 
        	   if(msg.what==1){
        		   mediaRecorderClose();
        	   }else if(msg.what==2){
        		   // A tick of audioTime (120) or more ends recording the same way the manual stop
        		   // does, and writes the final seconds to the label.
        		   if (((Integer)msg.obj) >= audioTime) {
       					haseRecord=true;
       					timer.cancel();
       					mediaRecorderClose();
       					emergency_help_audio_record_status_text.setText("完成录音");
       					
       					emergency_help_recod_time_show_text.setText(msg.obj+"\"");
       			   }else{
       				   emergency_help_recod_time_show_text.setText(msg.obj+"\"");
       			   }
        	   }else if(msg.what==3){
        		   emergency_help_recod_time_show_text.setVisibility(View.VISIBLE);
        	   }else if(msg.what==4){
        		   emergency_help_recod_time_show_text.setText("0\"");
        		   emergency_help_recod_time_show_text.setVisibility(View.GONE);
        	   }
           };  
     };  
	
	/**
	 * Posts 0 at once, then one tick per second while isRecord stays set. Time is counted by
	 * sleeps from thread start, and the thread stops within a second after the flag clears.
	 */
	private class RecordTimeNotifyThread extends Thread {
		int time=0;
		public void run() {
			Message msg = Message.obtain(audioRecordHandler, 2);
			msg.obj=time;
			msg.sendToTarget();
			while (isRecord == true) {
				try {
					Thread.sleep(1000);
					time++;
     				msg = Message.obtain(audioRecordHandler, 2);
     				msg.obj=time;
     				msg.sendToTarget();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Turns on GPS, asks for gcj02 coordinates and a position every 3000 ms, and delivers each one
	 * to myListener, which overwrites lat and lng.
	 */
	private void initbaiduMap() {
		 	//定位初始化
	        mLocClient = new LocationClient(this);
	        mLocClient.registerLocationListener(myListener);
	        LocationClientOption option = new LocationClientOption();
	        option.setOpenGps(true);// 打开gps
	        option.setCoorType("gcj02"); // 设置坐标类型
	        option.setScanSpan(3000);
	        mLocClient.setLocOption(option);
	        mLocClient.start();
	}
	
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			updateWithBdLocation(location);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	/**
	 * Resets both coordinates first, so a null location leaves 0,0 instead of the previous
	 * position.
	 */
	private void updateWithBdLocation(BDLocation location) {
		
		lat=0;
		lng=0;
		String latLongString = "";
		if (location != null) {
			lat = location.getLatitude();
			lng = location.getLongitude();
			latLongString = "经度：" + lat + "\n纬度：" + lng;
		} else {
			latLongString = "没有找到坐标. \n";
		}
		System.out.println("坐标定位的位置：            " + latLongString);
	}
	
	/**
	 * Dismisses any spinner still open and stops the location client started in initData, so
	 * updates stop after the screen closes.
	 */
	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		mLocClient.stop();
		super.onDestroy();
	}
}
