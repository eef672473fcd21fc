/*
 * Records audio to AAC by subclassing AmrRecorderManager, supplying a temporary AAC file from
 * MediaDirectoryUtils and configuring the recorder for ADTS-framed AAC output.
 */
package cn.sollevia.js.sulutong.utils.record;

import android.media.MediaRecorder;

import cn.sollevia.js.sulutong.utils.record.utils.MediaDirectoryUtils;

import java.io.File;

public class AACMediaRecorderManager extends  AmrRecorderManager{


    @Override
    protected File getNewFile() {
        return MediaDirectoryUtils.getTempAACFileName();
    }

    @Override
    protected void setMediaOutFormatAndEncoder(MediaRecorder mediaRecorder) {
        // Source, then format, then encoder is the order MediaRecorder requires; swapping these
        // calls makes MediaRecorder throw IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    }




}
