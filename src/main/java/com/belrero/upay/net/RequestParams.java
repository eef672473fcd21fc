/*
 * Ordered form fields that SyncHttpClient reads directly.
 */
package com.belrero.upay.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单参数
 */
public class RequestParams {
    final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        // Null becomes empty text, so the form builder never receives null.
        params.put(key, value == null ? "" : value);
    }
}
