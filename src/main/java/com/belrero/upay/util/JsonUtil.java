/*
 * Reads payment replies; a null reply counts as failure or as empty text.
 */
package com.belrero.upay.util;

import org.json.JSONObject;

/**
 * 支付接口应答：{"status":1|0,"msg":...,"data":{...}}
 */
public class JsonUtil {
    public static boolean GetJsonStatu(JSONObject json) {
        return json != null && json.optInt("status") == 1;
    }

    public static String GetString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }
}
