/*
 * Speaks text through the platform TextToSpeech engine and forwards its progress to one
 * ReadInterface. Construction starts engine setup asynchronously. playText then either speaks at
 * once, holds the text until setup finishes, or reports the stored setup failure. Every listener
 * call is posted to a main-looper Handler, so it runs on the main thread whichever thread the
 * engine uses.
 */
package com.belrero.locmap;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * 语音朗读（系统 TextToSpeech），进度通过 ReadInterface 在主线程回调
 */
public class VoiceRead {

    public interface ReadInterface {
        void onSpeakBegin();

        void onBufferProgress(int percent, int beginPos, int endPos, String info);

        void onSpeakPaused();

        void onSpeakResumed();

        void onSpeakProgress(int percent, int beginPos, int endPos);

        void onCompleted(int error);

        void onEvent(int eventType, int arg1, int arg2, Bundle obj);
    }

    /**
     * Every utterance uses this same id, so callbacks cannot tell one request from another.
     */
    private static final String UTTERANCE_ID = "VoiceRead";
    private static final int INITIALIZING = 1;// 初始化中（TextToSpeech 的结果码为 0 或负数）

    private TextToSpeech tts;
    private ReadInterface readListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int initStatus = INITIALIZING;
    private String pendingText;// 初始化完成前要读的文字
    /**
     * Text of the current utterance, which range callbacks use to turn character offsets into a
     * percentage; cancel clears it.
     */
    private String speakingText;

    public VoiceRead(Context context) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                initStatus = status;
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.CHINA);
                    // Only the latest text passed to playText during setup is spoken, because each
                    // call overwrote the one before.
                    if (pendingText != null) {
                        String text = pendingText;
                        pendingText = null;
                        speak(text);
                    }
                } else if (pendingText != null) {
                    // When setup fails, the waiting text is discarded and its failure is reported
                    // with the setup status.
                    pendingText = null;
                    completed(status);
                }
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (readListener != null) {
                            readListener.onSpeakBegin();
                        }
                    }
                });
            }

            @Override
            public void onRangeStart(String utteranceId, final int start, final int end, int frame) {
                // Read before posting, so the percentage uses the text that was current when the
                // range arrived.
                final String text = speakingText;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (readListener != null && text != null && text.length() > 0) {
                            // Percent comes from the range end: for a 10-character text and end 4,
                            // 4 * 100 / 10 = 40. Empty or cleared text sends no progress.
                            readListener.onSpeakProgress(end * 100 / text.length(), start, end);
                        }
                    }
                });
            }

            @Override
            public void onDone(String utteranceId) {
                // Zero tells the listener the utterance ended normally; error paths pass a
                // non-zero code.
                completed(0);
            }

            @Override
            public void onError(String utteranceId) {
                completed(TextToSpeech.ERROR);
            }

            @Override
            public void onError(String utteranceId, int errorCode) {
                completed(errorCode);
            }

            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (readListener != null) {
                            readListener.onSpeakPaused();
                        }
                    }
                });
            }
        });
    }

    public void setReadListener(ReadInterface listener) {
        this.readListener = listener;
    }

    /**
     * 朗读文字（打断正在朗读的内容）
     */
    public void playText(String text) {
        // After a failed setup, every call reports that failure at once instead of speaking.
        if (initStatus == TextToSpeech.SUCCESS) {
            speak(text);
        } else if (initStatus == INITIALIZING) {
            pendingText = text;
        } else {
            completed(initStatus);
        }
    }

    /**
     * 停止朗读
     */
    public void stop() {
        // Drops any text waiting for setup, so it is not spoken when setup finishes.
        pendingText = null;
        tts.stop();
    }

    /**
     * 取消朗读
     */
    public void cancel() {
        pendingText = null;
        // Unlike stop, this also clears speakingText, so range callbacks still in flight produce
        // no progress.
        speakingText = null;
        tts.stop();
    }

    private void speak(String text) {
        speakingText = text;
        // QUEUE_FLUSH discards whatever is queued or speaking, which is how a new call interrupts
        // the old one. A rejected request is reported through onCompleted with the engine's result
        // code.
        int result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID);
        if (result != TextToSpeech.SUCCESS) {
            completed(result);
        }
    }

    private void completed(final int error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (readListener != null) {
                    readListener.onCompleted(error);
                }
            }
        });
    }
}
