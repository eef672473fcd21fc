/*
 * Holds the pieces of one share in fields set by the chainable with... methods, then share()
 * builds a ShareAction from them. share() maps the platform code through getMedia, picks text,
 * image or web content by shareType, and forwards the listener's outcomes to UrShareCallback. The
 * stored Context is cast to Activity only when sharing, so a wrong context fails there rather than
 * in the constructor. shareQQText ignores every stored field and uses only the context and text
 * passed to it.
 */
package com.belrero.sharelib.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Content of one share (title, text, links, image) and the share itself through the Umeng share
 * API. The context must be an Activity. The fields stay set until the next with... call.
 */
public class UrShareContent {

    /**
     * Kept for the share: cast to Activity for the ShareAction and passed to every UMImage.
     */
    Context mContext;
    String title;
    String text;
    String targetUrl;
    String webUrl;
    String imageUrl;

    public UrShareContent(Context context) {
        mContext = context;
    }

    public UrShareContent withTitle(String title) {
        this.title = title;
        return this;
    }

    public UrShareContent withText(String text) {
        this.text = text;
        return this;
    }

    public UrShareContent withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public UrShareContent withWebUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }

    public UrShareContent withImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * 分享
     *
     * @param platform  5 微信好友，6 微信朋友圈，3/4 QQ，7 支付宝，2 新浪微博，1 邮箱，0 短信
     * @param shareType 0 文本，1 图片（imageUrl），4 网页（webUrl，没有时用targetUrl；标题、文本、图片）
     */
    public void share(int platform, int shareType, final UrShareCallback callback) {
        // The cast throws ClassCastException when the constructor got a Context that is not an
        // Activity.
        ShareAction action = new ShareAction((Activity) mContext).setPlatform(getMedia(platform));
        // Type 0 sends only text, so title, links and image are ignored.
        if (shareType == 0) {
            action.withText(text);
        } else if (shareType == 1) {
            action.withMedia(new UMImage(mContext, imageUrl));
        } else {
            // Every shareType other than 0 and 1 comes here, not only 4. isEmpty treats null and
            // empty alike, so either one falls back to targetUrl.
            UMWeb web = new UMWeb(TextUtils.isEmpty(webUrl) ? targetUrl : webUrl);
            web.setTitle(title);
            web.setDescription(text);
            // The thumbnail is optional; without imageUrl the web card goes out with no image.
            if (!TextUtils.isEmpty(imageUrl))
                web.setThumb(new UMImage(mContext, imageUrl));
            action.withMedia(web);
        }
        // onStart does nothing, so the callback hears only the final outcome. callback is used
        // without a null check and must be non-null.
        action.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                callback.onSuccess();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable t) {
                callback.onError(t);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                callback.onCancel();
            }
        }).share();
    }

    /**
     * QQ纯文本分享，没有回调
     */
    public void shareQQText(Context context, String msgText) {
        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).withText(msgText).share();
    }

    /**
     * Example: 3 and 4 both give QQ. Any code not listed, such as 0 or 9, falls through to SMS.
     */
    private SHARE_MEDIA getMedia(int platform) {
        if (platform == 5) {
            return SHARE_MEDIA.WEIXIN;
        } else if (platform == 6) {
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (platform == 4 || platform == 3) {
            return SHARE_MEDIA.QQ;
        } else if (platform == 7) {
            return SHARE_MEDIA.ALIPAY;
        } else if (platform == 2) {
            return SHARE_MEDIA.SINA;
        } else if (platform == 1) {
            return SHARE_MEDIA.EMAIL;
        }
        return SHARE_MEDIA.SMS;
    }

    /**
     * Receives one of the three end states of share(); there is no counterpart for onStart.
     */
    public interface UrShareCallback {
        void onSuccess();

        void onError(Throwable t);

        void onCancel();
    }
}
