/*
 * Info logging under the UPay tag; a null message logs as null.
 */
package com.belrero.upay.util;

import android.util.Log;

/**
 * 支付模块日志
 */
public class DebugLog {
    public static void LOGI(String msg) {
        Log.i("UPay", String.valueOf(msg));
    }
}
