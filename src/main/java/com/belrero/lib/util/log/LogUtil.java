package com.belrero.lib.util.log;

import android.util.Log;

/**
 * 日志工具：isPrintLog 为 false 时不输出
 */
public class LogUtil {
    public static boolean isPrintLog = false;

    public static void i(String tag, String msg) {
        if (isPrintLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isPrintLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
