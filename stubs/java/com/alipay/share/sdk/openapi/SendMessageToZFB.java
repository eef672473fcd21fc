// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi.SendMessageToZFB): the share
// request sent through IAPApi.sendReq. Only the members the project uses.
package com.alipay.share.sdk.openapi;

public class SendMessageToZFB {

    public static class Req {
        public APMediaMessage message;
        public String transaction;
        public int scene;
    }
}
