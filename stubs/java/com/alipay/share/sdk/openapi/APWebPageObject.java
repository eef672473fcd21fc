// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi.APWebPageObject): a web-page
// share object. Only the member the project uses.
package com.alipay.share.sdk.openapi;

public class APWebPageObject implements APMediaMessage.IMediaObject {

    public String webpageUrl;
}
