// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi.IAPApi): the share API made by
// APAPIFactory. Only the members the project calls.
package com.alipay.share.sdk.openapi;

public interface IAPApi {

    boolean sendReq(SendMessageToZFB.Req req);

    int getZFBVersionCode();
}
