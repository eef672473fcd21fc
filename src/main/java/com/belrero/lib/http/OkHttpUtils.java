/*
 * Holds one process-wide OkHttpClient, built with ApiDns for name lookups. It also holds a Handler
 * on the main looper, which requests use to deliver their results. Requests start from the static
 * post() and postString() builders, and each call returns a new builder. They reach the client
 * through getInstance().
 */
package com.belrero.lib.http;

import android.os.Handler;
import android.os.Looper;

import com.belrero.lib.http.builder.PostFormBuilder;
import com.belrero.lib.http.builder.PostStringBuilder;
import com.belrero.lib.http.utils.ApiDns;

import okhttp3.OkHttpClient;

/**
 * Description : OkHttp 请求入口，post()/postString() 返回构造器，build() 后 execute(StringCallback) 发送
 */
public class OkHttpUtils {
    /**
     * volatile, so the double-checked lazy creation below publishes a fully built instance to
     * other threads.
     */
    private static volatile OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient.Builder().dns(new ApiDns()).build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * 回调在主线程执行
     */
    public void runOnMainThread(Runnable runnable) {
        // post queues the runnable even when called on the main thread, so it runs later, not
        // inline.
        mDelivery.post(runnable);
    }

    /**
     * 表单/文件上传 POST
     */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * 字符串 POST（text/plain）
     */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
