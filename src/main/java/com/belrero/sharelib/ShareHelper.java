/*
 * Wraps the Umeng share SDK: it configures platform app ids, runs authorization and user-info
 * requests, and lazily creates one ShareDialog for share requests. The two OAuth methods map an
 * integer type to a SHARE_MEDIA value, store the caller's callback in a field, and relay the SDK
 * listener events to that callback. The dialog is created on the first share call and reused
 * afterward, and the stored showAli flag is reapplied on every share. The host Activity must
 * forward its activity results to onShareResult so the SDK receives them.
 */
package com.belrero.sharelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belrero.sharelib.model.UrShareContent;

import java.util.Map;

public class ShareHelper {

    private UMShareAPI mShareAPI = null;
    Context mContext;

    /**
     * Public because ShareDialog fills and sends this content object directly through its own
     * helper.
     */
    public UrShareContent urShareContent;
    /**
     * Created by the first share call and kept for all later ones.
     */
    ShareDialog shareDialog;

    /**
     * Holds the callback of the latest doOauthVerify or doGetUserInfo call. The SDK listeners read
     * this field when they fire, so an earlier request that is still pending reports to the newer
     * callback.
     */
    UrOauthCallback urOauthCallback;
    /**
     * 显示分享支付宝控件
     */
    boolean showAli = false;

    public ShareHelper(Context context) {
        mShareAPI = UMShareAPI.get(context);
        mContext = context;
        urShareContent = new UrShareContent(context);
    }

    /**
     * 设置微信平台
     */
    public void setWeiXin(String appid, String appkey) {
        // A static call, so the configuration is shared by every helper instance, not only this
        // one.
        PlatformConfig.setWeixin(appid, appkey);
    }

    /**
     * 设置QQ平台
     */
    public void setQQZone(String appid, String appkey) {
        PlatformConfig.setQQZone(appid, appkey);
    }

    public void setSinaWeibo(String appId, String appSecret) {

    }

    /**
     * 设置支付宝
     */
    public void setAliPay(String appId) {
        PlatformConfig.setAlipay(appId);
    }

    //授权
    public void doOauthVerify(int oauthType, UrOauthCallback callback) {
        this.urOauthCallback = callback;
        SHARE_MEDIA share_media = null;
        // Types 3 and 4 both map to QQ, and 5 and 6 both map to WEIXIN. Any other value leaves
        // share_media null, and null is passed to the SDK unchanged. Example: oauthType 7 selects
        // ALIPAY.
        if (oauthType == 4 || oauthType == 3) {
            //qq空间登录授权
            share_media = SHARE_MEDIA.QQ;
        } else if (oauthType == 7) {
            //支付宝登录授权
            share_media = SHARE_MEDIA.ALIPAY;
        } else if (oauthType == 1) {
            //邮箱登录享授权
            share_media = SHARE_MEDIA.EMAIL;
        } else if (oauthType == 2) {
            //新浪微博登录授权
            share_media = SHARE_MEDIA.SINA;
        } else if (oauthType == 0) {
            //短信登录授权
            share_media = SHARE_MEDIA.SMS;
        } else if (oauthType == 5 || oauthType == 6) {
            //微信/微信朋友圈登录授权
            share_media = SHARE_MEDIA.WEIXIN;
        }

        // mContext must be an Activity here, or the cast throws ClassCastException; the context
        // given to the constructor decides this.
        mShareAPI.doOauthVerify((Activity) mContext, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                //授权开始的回调
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                //授权成功之后回调
                urOauthCallback.onComplete(map);

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                //授权失败
                urOauthCallback.onError(t);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                //授权取消
                urOauthCallback.onCancel();
            }
        });
    }

    //获取用户信息
    public void doGetUserInfo(int oauthType, UrOauthCallback callback) {
        this.urOauthCallback = callback;
        SHARE_MEDIA share_media = null;
        if (oauthType == 4 || oauthType == 3) {
            //qq空间登录授权
            share_media = SHARE_MEDIA.QQ;
        } else if (oauthType == 7) {
            //支付宝登录授权
            share_media = SHARE_MEDIA.ALIPAY;
        } else if (oauthType == 1) {
            //邮箱登录享授权
            share_media = SHARE_MEDIA.EMAIL;
        } else if (oauthType == 2) {
            //新浪微博登录授权
            share_media = SHARE_MEDIA.SINA;
        } else if (oauthType == 0) {
            //短信登录授权
            share_media = SHARE_MEDIA.SMS;
        } else if (oauthType == 5 || oauthType == 6) {
            //微信/微信朋友圈登录授权
            share_media = SHARE_MEDIA.WEIXIN;
        }

        // Uses the same type mapping and Activity requirement as doOauthVerify, but asks the SDK
        // for the platform's user info; results arrive in the same three callbacks.
        mShareAPI.getPlatformInfo((Activity) mContext, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                //授权开始的回调
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                //授权成功之后回调
                urOauthCallback.onComplete(map);

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                //授权失败
                urOauthCallback.onError(t);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                //授权取消
                urOauthCallback.onCancel();
            }
        });

    }

    public void onQQOauthVerify(int oauthType) {
    }

    public void onShareResult(int requestCode, int resultCode, Intent data) {
        // Call this from the host Activity's onActivityResult so the SDK can read the platform's
        // result.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Stores the flag for dialogs created later and applies it at once to an existing one.
     */
    public void setIsShowAli(boolean isShowAli){
        showAli = isShowAli;
        if(shareDialog!=null){
            shareDialog.setShowAli(isShowAli);
        }
    }



    /**
     * A null callback falls back to the no-op callback field. The callback is bound only when the
     * dialog is first built; later calls reuse that dialog and its callback, whatever they pass.
     */
    public void share(String text, UrShareContent.UrShareCallback callback) {
        if(shareDialog==null){
            if(callback==null)
                shareDialog = new ShareDialog(mContext,this.callback);
            else
                shareDialog = new ShareDialog(mContext,callback);
        }
        // The dialog's constructor does not apply showAli, so it is set here before every share.
        shareDialog.setShowAli(showAli);
        shareDialog.share(text);
    }

    public void share(String title, String targetUrl, String text, String imgUrl, UrShareContent.UrShareCallback callback) {
        if(shareDialog==null) {
            if (callback == null)
                shareDialog = new ShareDialog(mContext, this.callback);
            else
                shareDialog = new ShareDialog(mContext, callback);
        }
        shareDialog.setShowAli(showAli);
        shareDialog.share(title, targetUrl, text, imgUrl);
    }

    /**
     * Receives results of doOauthVerify and doGetUserInfo; onComplete gets the SDK's key-value map
     * of platform data.
     */
    public interface UrOauthCallback {
        public void onComplete(Map<String, String> map);

        public void onError(Throwable t);

        public void onCancel();
    }


    /**
     * No-op fallback used when share is called with a null callback, so the dialog always has a
     * non-null callback to pass on.
     */
    UrShareContent.UrShareCallback callback = new UrShareContent.UrShareCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(Throwable t) {

        }

        @Override
        public void onCancel() {

        }
    };
}
