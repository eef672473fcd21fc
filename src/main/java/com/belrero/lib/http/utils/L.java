/*
 * Writes error messages to the Android log under the OkHttp tag, but only while the static debug
 * flag is true.
 */
package com.belrero.lib.http.utils;

import android.util.Log;

public class L {
    private static boolean debug = false;

    public static void e(String msg) {
        if (debug) {
            Log.e("OkHttp", msg);
        }
    }
}
