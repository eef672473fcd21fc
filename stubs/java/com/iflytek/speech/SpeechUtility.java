// Stand-in for the iFlytek SpeechService API (com.iflytek.speech.SpeechUtility): the speech
// service app is not installed here, so setAppid does nothing and there is no component download
// address (getComponentUrl gives ""). Only the members the project calls.
package com.iflytek.speech;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    public static synchronized SpeechUtility getUtility(Context context) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    public void setAppid(String appid) {
    }

    public String getComponentUrl() {
        return "";
    }
}
