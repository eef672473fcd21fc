// Stand-in for the Umeng analytics SDK (com.umeng.analytics): the analytics service cannot be
// reached here, so every call is a no-op. Only the members the project calls.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void setSecret(Context context, String secretKey) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
