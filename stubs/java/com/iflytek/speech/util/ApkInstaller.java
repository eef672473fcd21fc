// Stand-in for the iFlytek SpeechService installer utility (com.iflytek.speech.util.ApkInstaller):
// the speech service package is not shipped here, so installing it from the assets fails (false).
// Only the member the project calls.
package com.iflytek.speech.util;

import android.content.Context;

public class ApkInstaller {

    public static boolean installFromAssets(Context context, String assetApkName) {
        return false;
    }
}
