/*
 * Drives one MediaRecorder through start, stop and cancel, and reports each outcome to subclasses
 * through abstract callbacks. The public start, end and cancel methods each build a Message and
 * pass it straight to the handler, where all recorder calls and state changes happen. A private
 * state code mirrors the recorder lifecycle so that start can reset when needed and end only stops
 * a running recording. Any exception moves to the error state, resets the recorder and calls
 * onRecorderError.
 */
package cn.sollevia.js.sulutong.utils.record;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import cn.sollevia.js.sulutong.common.GlobalData;

import com.belrero.lib.util.data.DateTimeUtil;
import com.belrero.lib.util.log.LogUtil;

import java.io.File;

public abstract class MyRecordeManager {

	private final String TAG = MyRecordeManager.class.getSimpleName();

	private MediaRecorder mediaRecorder;
	private final static int MSG_START_RECORDE = 1;
	private final static int MSG_END_RECORDE = 2;
	private final static int MSG_CANCLE_RECORDE = 3;
	private final static int MSG_PERPARED = 4;

	private final static int MEDIARECORDER_STATE_RELEASED = 0;
	private final static int MEDIARECORDER_STATE_INITIAL = 1;
	private final static int MEDIARECORDER_STATE_INITIALIZED = 2;
	private final static int MEDIARECORDER_STATE_DATAS_SOURCE_CONFIGURED = 3;
	private final static int MEDIARECORDER_STATE_PERPARED = 4;
	private final static int MEDIARECORDER_STATE_RECORDING = 5;
	private final static int MEDIARECORDER_STATE_ERROR = 6;

	private File directory;
	/**
	 * Only this class writes this code; MediaRecorder itself is never queried, so it stays correct
	 * only while every recorder call goes through the handler.
	 */
	private int state = MEDIARECORDER_STATE_RELEASED;
	private String outputFilePath = "";

	public MyRecordeManager() {
		super();
		// 设置录制存放路径
		directory = new File(GlobalData.RECORDE_FILE_DIRS_PATH);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		mediaRecorder = new MediaRecorder();
		state = MEDIARECORDER_STATE_INITIAL;
	}

	private void reset() {
		if (mediaRecorder != null) {
			mediaRecorder.reset();
		}
	}

	public void startRecorde() {
		Message message = new Message();
		message.what = MSG_START_RECORDE;
		// handleMessage is called directly rather than posted, so recording starts synchronously
		// on the caller's thread and callbacks run there too.
		handler.handleMessage(message);
	}

	public void endRecorde() {
		Message message = new Message();
		message.what = MSG_END_RECORDE;
		handler.handleMessage(message);
	}

	public void cancleRecorde() {
		Message message = new Message();
		message.what = MSG_CANCLE_RECORDE;
		handler.handleMessage(message);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				// Any state other than INITIAL (prepared, recording, error) is reset first,
				// because setAudioSource is only legal on an initial recorder.
				if (msg.what == MSG_START_RECORDE) {
					// 设置录音参数
					if (state != MEDIARECORDER_STATE_INITIAL) {
						// reset后，mediaRecorder将变成MEDIARECORDER_STATE_INITIAL
						mediaRecorder.reset();
						state = MEDIARECORDER_STATE_INITIAL;
					}
					/**
					 * 每次录音前，都要设置好MediaRecorder相关的设置参数， 如AudioSource、OutputFormat、AudioEncoder等；
					 * 
					 * 设置AudioSource后，mediaRecorder将变成MEDIARECORDER_STATE_INITIALIZED
					 */
					mediaRecorder
							.setAudioSource(MediaRecorder.AudioSource.MIC);
					state = MEDIARECORDER_STATE_INITIALIZED;

					mediaRecorder
							.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
					state = MEDIARECORDER_STATE_DATAS_SOURCE_CONFIGURED;

					mediaRecorder
							.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

					// 准备录音(此时mediaRecorder将变成MEDIARECORDER_STATE_PERPARED)
					outputFilePath = File.createTempFile(
							DateTimeUtil.getCurrTime("yyyyMMddHHmmss"), ".acc",
							directory).getAbsolutePath();
					LogUtil.i(TAG, "录音文件路径：" + outputFilePath);
					// createTempFile builds the name from the 14-digit timestamp prefix plus
					// generated digits and the ".acc" suffix, creating the empty file in
					// directory; an IOException here lands in the catch block.
					mediaRecorder.setOutputFile(outputFilePath);

					mediaRecorder.prepare();
					state = MEDIARECORDER_STATE_PERPARED;

					// 开始录音(此时mediaRecorder将变成MEDIARECORDER_STATE_RECORDING)
					if (state == MEDIARECORDER_STATE_PERPARED) {
						LogUtil.i(TAG, "开始录音");
						// onRecorderStart fires before start(), so if start throws, subclasses see
						// onRecorderStart followed by onRecorderError without onRecording.
						onRecorderStart();
						LogUtil.i(TAG, "录音中");
						mediaRecorder.start();
						state = MEDIARECORDER_STATE_RECORDING;
						onRecording();
					} else {
						LogUtil.e(TAG, "不在Perpared状态，不执行开始录音操作。当前状态："
								+ state);
					}
				} else if (msg.what == MSG_END_RECORDE) {
					// Ending when not recording only logs; no callback fires and the state is
					// unchanged.
					if (state == MEDIARECORDER_STATE_RECORDING) {
						// 停止录音(此时mediaRecorder将变成MEDIARECORDER_STATE_INITIAL)
						LogUtil.i(TAG, "结束录音");
						mediaRecorder.stop();
						state = MEDIARECORDER_STATE_INITIAL;
						onRecorderFinish(outputFilePath);
					} else {
						LogUtil.e(TAG, "当前没有开始录音，不执行结束录音操作。当前状态：" + state);
					}
				} else if (msg.what == MSG_CANCLE_RECORDE) {

					// 无论是state是什么状态，都要执行该操作
					LogUtil.i(TAG, "取消录音");
					// Reset abandons the recording, but the file made by createTempFile stays on
					// disk.
					mediaRecorder.reset();
					state = MEDIARECORDER_STATE_INITIAL;
					onRecorderCancle();

				}
			} catch (Exception e) {
				LogUtil.e(TAG, "handleMessage-->catch Excption:" + e.toString());
				// 出现异常，将状态变成Error
				state = MEDIARECORDER_STATE_ERROR;
				// The null check in reset() matters here: after onActivityDestory the recorder is
				// null, so later calls fail inside the try and end up in this branch.
				reset();
				onRecorderError();

			}
		}

	};

	/**
	 * Releases the native recorder; this instance cannot record again afterwards because nothing
	 * recreates it.
	 */
	public void onActivityDestory() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
			state = MEDIARECORDER_STATE_RELEASED;
		}
	}

	/**
	 * Deletes files at every depth but keeps the directories themselves, e.g. a/b/x.acc loses
	 * x.acc while a and b remain.
	 */
	public void clearTempDir(File file) {
		if (file != null && file.exists() && file.isDirectory()) {
			for (File f : file.listFiles()) {
				if (f.isFile()) {
					f.delete();
				} else if (f.isDirectory()) {
					// 防止录音文件夹下还有文件夹
					clearTempDir(f);
				}
			}
		}
	}

	/**
	 * All five callbacks run synchronously inside the handler, on whichever thread called the
	 * public method.
	 */
	public abstract void onRecorderStart();

	public abstract void onRecording();

	public abstract void onRecorderFinish(String outPutFilePath);

	public abstract void onRecorderCancle();

	public abstract void onRecorderError();
}
