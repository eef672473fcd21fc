// Stand-in for the Umeng socialize SDK (com.umeng.socialize.bean.SHARE_MEDIA): the platforms the
// project names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, ALIPAY, EMAIL, SINA, SMS, WEIXIN, WEIXIN_CIRCLE
}
