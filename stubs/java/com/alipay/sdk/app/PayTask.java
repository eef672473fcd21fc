// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), a billing service: the Alipay
// app isn't here, so every payment answers unpaid (cancelled, 6001) and no H5 page is intercepted.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Always cancelled here, while the SDK's pay runs the payment and blocks until it ends.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }

    public String fetchOrderInfoFromH5PayUrl(String url) {
        return "";
    }
}
