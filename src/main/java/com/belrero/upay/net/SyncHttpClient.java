/*
 * Posts form fields with OkHttp on the calling thread and parses the reply body as one JSON
 * object.
 */
package com.belrero.upay.net;

import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步表单 POST，应答按 JSON 读取；地址为空或请求失败时返回 null
 */
public class SyncHttpClient {
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Blocks until the reply arrives. A bad url, a network error or a body that is not a JSON
     * object is logged and yields null.
     */
    public JSONObject postToJson(String url, RequestParams params) {
        try {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.params.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
            Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute();
            try {
                // The HTTP status is not checked, so any body that parses is returned. The
                // response is closed even when parsing throws.
                return new JSONObject(response.body().string());
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Log.e("UPay", "post " + url + ": " + e);
            return null;
        }
    }
}
