// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi.APAPIFactory): sharing goes
// through the Alipay app, which is not installed here; the API it makes reports version 0 and
// sends nothing (sendReq gives false). Only the member the project calls.
package com.alipay.share.sdk.openapi;

import android.content.Context;

public class APAPIFactory {

    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean sendReq(SendMessageToZFB.Req req) {
                return false;
            }

            @Override
            public int getZFBVersionCode() {
                return 0;
            }
        };
    }
}
