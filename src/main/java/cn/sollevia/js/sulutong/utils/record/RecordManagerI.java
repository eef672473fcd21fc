/*
 * Contract for a recorder whose recording can be stopped on request or stops itself at its maximum
 * length, reporting the stopped file to a listener.
 */
package cn.sollevia.js.sulutong.utils.record;

import java.io.File;

/**
 * 录音管理接口
 */
public interface RecordManagerI {

    /**
     * 是否正在录音
     */
    boolean isRecordIng();

    /**
     * 停止录音
     */
    void stopRecord();

    /**
     * 设置录音到达最长时间自动停止时的监听，传 null 清除
     */
    void setOnTimeOutStopListener(OnTimeOutStopListener listener);

    interface OnTimeOutStopListener {
        /**
         * @param file 已停止的录音文件
         */
        void onTimeOutStop(File file);
    }
}
