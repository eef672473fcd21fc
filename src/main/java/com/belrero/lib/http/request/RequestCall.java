/*
 * Connects one OkHttpRequest to the shared client. execute builds the Request on the calling
 * thread and enqueues it. On the OkHttp callback thread, the outcome becomes a call to one of the
 * StringCallback methods, posted to the main thread. Transport failures, cancellation, non-2xx
 * codes and read errors all go to onError. Only a 2xx response whose body was read in full goes to
 * onResponse.
 */
package com.belrero.lib.http.request;

import com.belrero.lib.http.OkHttpUtils;
import com.belrero.lib.http.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description : 一次请求：execute 异步发送，结果在主线程回调 StringCallback
 */
public class RequestCall {
    private OkHttpRequest okHttpRequest;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public void execute(final StringCallback callback) {
        // The body and request are built on the calling thread, before anything is sent.
        Request request = okHttpRequest.generateRequest();
        final String id = okHttpRequest.getId();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled after its response arrived is still reported as an error.
                    if (call.isCanceled()) {
                        sendFailResult(call, new IOException("Canceled!"), callback, id);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        // isSuccessful means a 2xx code. A 404, for example, gives an error whose
                        // message carries 404.
                        sendFailResult(call, new IOException("request failed , reponse's code is : " + response.code()), callback, id);
                        return;
                    }
                    // The body is read in full here, on the background thread, because the finally
                    // block closes it before the posted runnable runs.
                    final String body = response.body().string();
                    OkHttpUtils.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null callback drops the result.
                            if (callback != null) callback.onResponse(body, id);
                        }
                    });
                } catch (Exception e) {
                    sendFailResult(call, e, callback, id);
                } finally {
                    // Closes the body on every path, which lets OkHttp release the connection.
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }

    private void sendFailResult(final Call call, final Exception e, final StringCallback callback, final String id) {
        OkHttpUtils.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError(call, e, id);
            }
        });
    }
}
