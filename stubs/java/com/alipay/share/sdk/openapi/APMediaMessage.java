// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi.APMediaMessage): the content of
// a share. Only the members the project uses.
package com.alipay.share.sdk.openapi;

public class APMediaMessage {

    public String title;
    public String description;
    public String thumbUrl;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
