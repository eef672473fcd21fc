/*
 * Receives the outcome of one sent request: either the response body as a string, or the failure.
 */
package com.belrero.lib.http.callback;

import okhttp3.Call;

/**
 * Description : 请求结果回调，两个方法都在主线程执行；id 为请求时 id(...) 设置的值
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, String id);

    public abstract void onResponse(String response, String id);
}
