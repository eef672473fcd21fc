/*
 * Base for payment web service classes; keeps the caller's context.
 */
package com.belrero.upay.webservice;

import android.content.Context;

import com.belrero.upay.net.SyncHttpClient;

/**
 * 支付接口基类
 */
public class BaseWS {
    protected Context context;

    public BaseWS(Context context) {
        this.context = context;
    }

    /**
     * Returns a new synchronous client on each call; no client is shared.
     */
    public SyncHttpClient getAsyncHttpClient() {
        return new SyncHttpClient();
    }
}
