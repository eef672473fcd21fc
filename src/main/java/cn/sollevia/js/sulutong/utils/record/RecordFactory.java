/*
 * Creates AAC recorders typed as RecordManagerI and stops them safely when released.
 */
package cn.sollevia.js.sulutong.utils.record;

public class RecordFactory{

    /**
     * 得到一个AAC格式的录音实例
     */
    public static RecordManagerI getAAcRocrdInstance() {
        return new AACMediaRecorderManager();
    }

    /**
     * 释放资源
     */
    public static void release(RecordManagerI recordManager){
        // Only an active recording is stopped and loses its timeout listener; null or idle
        // managers are left untouched.
        if(recordManager != null && recordManager.isRecordIng()){
            recordManager.stopRecord();
            recordManager.setOnTimeOutStopListener(null);
        }
    }
}
