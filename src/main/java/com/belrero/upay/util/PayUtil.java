/*
 * Holds a global, mutable payment url and a fixed SDK version string.
 */
package com.belrero.upay.util;

/**
 * 支付模块设置
 */
public class PayUtil {
    public static String weChatPayUrl = "";

    public static String getSDKVer() {
        return "1.0";
    }
}
