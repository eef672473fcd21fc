/*
 * Records camera video with microphone audio into the path passed as the "video_path" extra.
 * Recording is capped at "mediaSize" megabytes (default 10) and "mediaTime" seconds (default 60).
 * The surface callbacks store the holder that the start button later gives a new MediaRecorder as
 * its preview, so recording needs the surface to exist first. Pressing stop, or confirming the
 * dialog shown when the recorder reports a limit, stops and releases the recorder. It then
 * finishes with RESULT_OK and VIDEO_RECORD_FLAG set to true. start, stop, releaseRecorder and
 * onDestroy all read and reset the shared previewRunning flag and mediarecorder field.
 */
package cn.sollevia.js.sulutong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录像
 */
public class VideoRecord extends Activity implements SurfaceHolder.Callback {
	/**
	 * Result extra key that close() sets to true alongside RESULT_OK.
	 */
	public static final String VIDEO_RECORD_FLAG = "video_record_flag";
	private SurfaceView surfaceview;
	private SurfaceHolder surfaceHolder;
	private Button start;
	private Button stop;
	private MediaRecorder mediarecorder;// 录制视频的类
	private Timer timer_fileSize;// 计时器
	private Timer timer_timeLength;// 计时器
	private Camera camera;// 声明相机
	/**
	 * Built from videoPath in init and polled by CheckFileSizeThread; it stays null when no path
	 * was passed.
	 */
	private File file;
	private String videoPath;
	/**
	 * Size cap in megabytes, used both for the recorder's byte limit and for the polling check.
	 */
	private int mediaSize;
	/**
	 * Time cap in seconds; the default of 60 becomes 60000 ms for setMaxDuration.
	 */
	private int mediaTime;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// 设置窗口像素格式
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.video_record);
		videoPath = getIntent().getStringExtra("video_path");
		mediaSize = getIntent().getIntExtra("mediaSize", 10);
		mediaTime = getIntent().getIntExtra("mediaTime", 60);
		init();

	}

	/**
	 * Set when start is pressed and cleared only if starting fails, so a second start press does
	 * nothing and stop() only acts after a start.
	 */
	private boolean previewRunning = false;
	/**
	 * Created when the activity is built, so messages sent from the TimerTask threads are handled
	 * on that thread, where stop() and Toast can touch the recorder and the UI.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 291 comes from EndTimerThread and 292 from CheckFileSizeThread; both stop recording
			// but, unlike the stop button, leave the activity open.
			if (msg.what == 291) {
				stop();
				Toast.makeText(VideoRecord.this, "录制视频由于已超过最长时间，自动停止！", 200)
						.show();

			} else if (msg.what == 292) {
				stop();
				Toast.makeText(VideoRecord.this, "录制视频由于已超过设置的最大文件大小，自动停止！", 200)
						.show();

			}
		};
	};

	private void init() {
		start = (Button) findViewById(R.id.start);
		stop = (Button) findViewById(R.id.stop);
		start.setOnClickListener(new VideoListener());
		stop.setOnClickListener(new VideoListener());
		surfaceview = (SurfaceView) findViewById(R.id.surfaceview);
		SurfaceHolder holder = surfaceview.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Without a path the dialog warns and init returns early, leaving file null while the
		// buttons and surface stay wired.
		if (videoPath == null) {
			// 如果视频路径未分配，则弹出警告
			new AlertDialog.Builder(this)
					.setTitle("提示").setMessage("视频路径未分配").show();
			return;
		}

		file = new File(videoPath);

	}

	/**
	 * Sends message 291 and cancels itself, so it fires a single time-limit stop.
	 */
	class EndTimerThread extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(291);
			this.cancel();

		}

	}

	class CheckFileSizeThread extends TimerTask {

		@Override
		public void run() {
			// Integer division truncates to whole megabytes: with mediaSize 10, a 10.9 MB file
			// gives 10 and triggers, while a 9.9 MB file gives 9 and polling continues.
			if (file.length() / 1024 / 1024 >= mediaSize) {

				handler.sendEmptyMessage(292);
				this.cancel();

			}

		}

	}

	/**
	 * 视频监听
	 */
	class VideoListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == start) {

				// The flag is set before any recorder call, so a repeated press during setup or
				// recording is ignored.
				if (previewRunning == false) {
					previewRunning = true;
					try {
						// MediaRecorder needs this order: sources, then the output format, then
						// encoders, size, limits, preview and output file, then prepare and start;
						// a setter moved across setOutputFormat throws IllegalStateException,
						// caught below.
						mediarecorder = new MediaRecorder();// 创建mediarecorder对象
						// 设置录制视频源为Camera(相机)
						mediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
						mediarecorder
								.setAudioSource(MediaRecorder.AudioSource.MIC);
						// 设置录制完成后视频的封装格式THREE_GPPf为3gp.MPEG_4为mp4
						mediarecorder
								.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
						// 设置音频编码
						mediarecorder
								.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
						mediarecorder.setAudioChannels(2);
						// 设置视频编码h264，并设置视频录制的分辨率
						mediarecorder
								.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
						// The limits follow: mediaTime * 1000 ms, and mediaSize * 1024 * 1024
						// bytes computed as an int and then parsed as a long, so 10 gives
						// 10485760.
						mediarecorder.setVideoSize(320, 240);

						// 设置录制视频最长时间
						mediarecorder.setMaxDuration(mediaTime * 1000);
						// 设置录制视频最大文件容量
						mediarecorder.setMaxFileSize(Long
								.parseLong(mediaSize * 1024 * 1024 + ""));
						// The recorder halts itself on a limit and reports it here: 800 is
						// MEDIA_RECORDER_INFO_MAX_DURATION_REACHED and 801 is
						// MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED.
						mediarecorder
								.setOnInfoListener(new MediaRecorder.OnInfoListener() {

									@Override
									public void onInfo(MediaRecorder mr,
											int what, int extra) {

										if (what == 801) {
											AlertDialog.Builder mdialog = new AlertDialog.Builder(
													VideoRecord.this);
											mdialog.setTitle("提示信息");
											mdialog.setMessage("录制视频由于已超过设置的最大文件大小，自动停止");
											mdialog.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															// stop() runs before close() so the recorder is
															// released before the activity finishes.
															stop();
															dialog.dismiss();

															close();  //关闭视频录制

														}
													});
											mdialog.create();
											mdialog.show();

										}
										if (what == 800) {
											AlertDialog.Builder mdialog = new AlertDialog.Builder(
													VideoRecord.this);
											mdialog.setTitle("提示信息");
											mdialog.setMessage("录制视频由于已超过设置的最大时长，自动停止！");
											mdialog.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															stop();
															dialog.dismiss();
															close();

														}
													});
											mdialog.create();
											mdialog.show();

										}
									}
								});
						// surfaceHolder is set only once surfaceCreated has run; a press before
						// that throws here and falls to the general catch.
						mediarecorder.setPreviewDisplay(surfaceHolder
								.getSurface());
						// 设置视频文件输出的路径
						mediarecorder.setOutputFile(videoPath);

						mediarecorder.prepare();
						mediarecorder.start();
						// The label changes only after start() succeeds, so a failed start leaves
						// the button text as it was.
						start.setText("正在录像");
					} catch (IllegalStateException e) {
						e.printStackTrace();
						// Releasing also clears previewRunning, so start can be pressed again.
						releaseRecorder();
					} catch (IOException e) {
						e.printStackTrace();
						releaseRecorder();
					} catch (Exception e) {
						// Any other failure, such as an unwritable output path, is reported as an
						// SD card problem. The recorder is released so start can be pressed again.
						releaseRecorder();
						Toast.makeText(VideoRecord.this, "请检查sd卡", Toast.LENGTH_SHORT).show();
					}

				}

			}

			// Stop always closes the activity, even when nothing was recording, because stop()
			// does nothing while previewRunning is false.
			if (v == stop) {

				stop();
				close();

			}

		}

	}

	private void stop() {
		// previewRunning is not cleared after a successful stop, so later start presses are
		// ignored.
		if (previewRunning) {
			try {
				if (mediarecorder != null) {
					// 要按先后顺序释放
					mediarecorder.stop();
					mediarecorder.release();
					mediarecorder = null;

				}

			} catch (Exception e) {
				// A failing stop() still releases the recorder and clears the flag, then finishes
				// without setting a result.
				releaseRecorder();
				Toast.makeText(VideoRecord.this, "sd卡读取失败", Toast.LENGTH_SHORT).show();
				finish();
			}

		}
	}

	/**
	 * Runs on each failure path; a second call finds mediarecorder null and only resets the flag.
	 */
	private void releaseRecorder() {
		if (mediarecorder != null) {
			mediarecorder.release();
			mediarecorder = null;
		}
		previewRunning = false;
	}

	private void close() {
		Intent intent = new Intent();
		intent.putExtra(VIDEO_RECORD_FLAG, true);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Both creation and size changes store the holder; surfaceDestroyed leaves the reference in
	 * place.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		surfaceHolder = holder;
	}

	public void surfaceCreated(SurfaceHolder holder) {

		surfaceHolder = holder;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	protected void onResume() {

		super.onResume();

	}

	/**
	 * Stops and releases a recorder still held when the activity is destroyed mid-recording; after
	 * stop() the field is null and this is skipped.
	 */
	protected void onDestroy() {
		try {
			super.onDestroy();
			// 要按先后顺序释放

			if (mediarecorder != null) {
				mediarecorder.stop();
				mediarecorder.release();
				mediarecorder = null;

			}

		} catch (Exception e) {
			e.printStackTrace();
			releaseRecorder();
		}

	}

}
