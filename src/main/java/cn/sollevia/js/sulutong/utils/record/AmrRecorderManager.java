/*
 * Holds a MediaRecorder and a recording flag behind the RecordManagerI interface. Subclasses
 * supply the output file and the source, format and encoder settings. stopRecord always ends by
 * releasing and nulling the recorder, so afterwards a new recorder must be created before
 * recording again.
 */
package cn.sollevia.js.sulutong.utils.record;

import android.media.MediaRecorder;

import com.belrero.lib.util.log.LogUtil;

import java.io.File;

/**
 * MediaRecorder 录音：子类给出录音文件与输出格式、编码
 */
public abstract class AmrRecorderManager implements RecordManagerI {

    private final String TAG = AmrRecorderManager.class.getSimpleName();

    private MediaRecorder mediaRecorder;
    private boolean recording = false;
    private OnTimeOutStopListener onTimeOutStopListener;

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
            // MediaRecorder.stop is called only while recording, since calling it in other states
            // throws.
            if (recording) {
                mediaRecorder.stop();
            }
        } catch (RuntimeException e) {
            // stop() 在几乎没有录到数据时抛出，此时文件无效
            LogUtil.e(TAG, "stopRecord: " + e.toString());
        } finally {
            // Runs even when stop threw, so the flag and the native recorder are always reset, and
            // a second stopRecord returns early at the null check.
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
