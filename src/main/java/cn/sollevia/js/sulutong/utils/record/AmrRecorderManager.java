package cn.sollevia.js.sulutong.utils.record;

import android.media.MediaRecorder;

import com.belrero.lib.util.log.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * MediaRecorder 录音：子类给出录音文件与输出格式、编码
 */
public abstract class AmrRecorderManager implements RecordManagerI {

    private final String TAG = AmrRecorderManager.class.getSimpleName();

    private MediaRecorder mediaRecorder;
    private File recordFile;
    private boolean recording = false;
    private OnTimeOutStopListener onTimeOutStopListener;

    /**
     * 开始录音
     * @param maxDurationMs 最长录音时间(毫秒)，到时自动停止并通知 OnTimeOutStopListener
     * @return 录音文件，开始失败时为 null
     */
    public File startRecord(int maxDurationMs) {
        if (recording) {
            stopRecord();
        }
        recordFile = getNewFile();
        mediaRecorder = new MediaRecorder();
        setMediaOutFormatAndEncoder(mediaRecorder);
        mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
        mediaRecorder.setMaxDuration(maxDurationMs);
        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    File file = recordFile;
                    stopRecord();
                    if (onTimeOutStopListener != null) {
                        onTimeOutStopListener.onTimeOutStop(file);
                    }
                }
            }
        });
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
            return recordFile;
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "startRecord: " + e.toString());
            mediaRecorder.release();
            mediaRecorder = null;
            return null;
        }
    }

    @Override
    public boolean isRecordIng() {
        return recording;
    }

    @Override
    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            if (recording) {
                mediaRecorder.stop();
            }
        } catch (RuntimeException e) {
            // stop() 在几乎没有录到数据时抛出，此时文件无效
            LogUtil.e(TAG, "stopRecord: " + e.toString());
        } finally {
            recording = false;
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    public void setOnTimeOutStopListener(OnTimeOutStopListener listener) {
        this.onTimeOutStopListener = listener;
    }

    /**
     * @return 新的录音文件
     */
    protected abstract File getNewFile();

    /**
     * 设置音源、输出格式与编码
     */
    protected abstract void setMediaOutFormatAndEncoder(MediaRecorder mediaRecorder);
}
