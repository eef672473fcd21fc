/*
 * Shows a dialog of share buttons that sends content through a UrShareContent owned by its own
 * ShareHelper, which is built in the constructor from platform ids read from string resources. A
 * caller first fills the content with one of the two share overloads, which also set the share
 * type and the text used for SMS and QQ-text sharing, and then shows the dialog if it is not
 * already showing. Each button click reads that state, starts the matching share or SMS intent,
 * and then dismisses the dialog. setShowAli controls which of the Alipay and SMS buttons is
 * visible.
 */
package com.belrero.sharelib;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.sharelib.model.UrShareContent;

public class ShareDialog extends Dialog {

    Context mContext;
    private ShareHelper shareHelper;
    private TextView tvWechat;
    private TextView tvWechatCircle;
    private TextView tvQq;
    private TextView tvMessage;
    private TextView tvAli;
    private ImageView ivClose;
    private AliShareHelper aliShareHelper;
    private String qq_appid;
    private String qq_appkey;
    private String wechat_app_appid;
    private String wechat_app_appsecret;
    private String ali_appid;
    /**
     * Text used as the SMS body and as the QQ text-only share: it holds the target URL for link
     * shares and the plain text for text shares.
     */
    String msgText;
    /**
     * 显示分享支付宝控件
     */
    boolean showAli = false;

    /**
     * 此值若为0，则分享的为文本消息，此值若为4，则分享的一般消息
     */
    private int shareType;
    /**
     * 当只有分享文本的时候，QQ单独处理
     */
    private boolean isOnlyText = false;

    /**
     * Receives results from the platform-button shares; the SMS and QQ-text paths do not pass it
     * on.
     */
    private UrShareContent.UrShareCallback callback;

    public ShareDialog(Context context, UrShareContent.UrShareCallback callback) {
        super(context, R.style.baseCustomDialog);
        this.mContext = context;
        this.callback = callback;

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        // assignViews can attach onClickListener here because field initializers run right after
        // the super call, before this body. shareHelper is only created by initShare on the next
        // line, and no click can arrive before the dialog is shown.
        assignViews(layout);
        initShare();
        // Touching outside the dialog does not close it; the back key still can, because
        // cancelable is left at its default.
        setCanceledOnTouchOutside(false);
        setContentView(layout);
    }

    public void setShowAli(boolean isShowAli) {
        showAli = isShowAli;
        // The Alipay and SMS buttons are mutually exclusive: showing one hides the other with
        // GONE, so the hidden one takes no layout space.
        if (isShowAli) {
            tvAli.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
        } else {
            tvAli.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
        }
    }

    private void assignViews(View layout) {
        tvWechat = (TextView) layout.findViewById(R.id.tv_wechat);
        tvWechatCircle = (TextView) layout.findViewById(R.id.tv_wechat_circle);
        tvQq = (TextView) layout.findViewById(R.id.tv_qq);
        tvMessage = (TextView) layout.findViewById(R.id.tv_message);
        tvAli = (TextView) layout.findViewById(R.id.tv_ali);
        ivClose = (ImageView) layout.findViewById(R.id.iv_close);

        tvWechat.setOnClickListener(onClickListener);
        tvWechatCircle.setOnClickListener(onClickListener);
        tvQq.setOnClickListener(onClickListener);
        tvMessage.setOnClickListener(onClickListener);
        tvAli.setOnClickListener(onClickListener);
        ivClose.setOnClickListener(onClickListener);
    }

    private void initShare() {
        qq_appid = mContext.getResources().getString(R.string.qq_appid);
        qq_appkey = mContext.getResources().getString(R.string.qq_appkey);
        wechat_app_appid = mContext.getResources().getString(R.string.wechat_app_appid);
        wechat_app_appsecret = mContext.getResources().getString(R.string.wechat_app_appsecret);
        ali_appid = mContext.getResources().getString(R.string.ali_appid);
        // This helper is separate from any ShareHelper that created the dialog. Its constructor
        // also builds the UrShareContent that the share methods fill and the click handler sends.
        shareHelper = new ShareHelper(mContext);
        shareHelper.setQQZone(qq_appid, qq_appkey);
        shareHelper.setWeiXin(wechat_app_appid, wechat_app_appsecret);
        shareHelper.setAliPay(ali_appid);
        aliShareHelper = new AliShareHelper(mContext);
    }


    /**
     * Every branch falls through to dismiss(), so the dialog closes after any button, including
     * close and an SMS intent that no app handles.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_wechat_circle) {
                shareHelper.urShareContent.share(6, shareType, callback);
            } else if (view.getId() == R.id.tv_wechat) {
                shareHelper.urShareContent.share(5, shareType, callback);
            } else if (view.getId() == R.id.tv_qq) {
                // For text-only content, QQ gets a direct text share of msgText instead of the
                // prepared content object, and the callback is not used.
                if (isOnlyText) {
                    shareHelper.urShareContent.shareQQText(mContext, msgText);
                } else {
                    shareHelper.urShareContent.share(4, shareType, callback);
                }
            } else if (view.getId() == R.id.tv_message) {
                // Opens the messaging screen with msgText prefilled as the body, using the sms
                // MIME type rather than an sms: URI.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("sms_body", msgText);
                intent.setType("vnd.android-dir/mms-sms");
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app on this device handles the SMS intent; the dialog just closes.
                }
            } else if (view.getId() == R.id.tv_ali) {
                shareHelper.urShareContent.share(7, shareType, callback);
            } else if (view.getId() == R.id.iv_close) {
                // 关闭按钮只需关闭对话框
            }

            dismiss();
        }
    };

    /**
     * Prepares a link share: shareType becomes 4 and the SMS body is the target URL, not the text.
     * Calling this while the dialog is showing only updates the content.
     */
    public void share(String title, String targetUrl, String text, String imgUrl) {
        isOnlyText = false;
        shareType = 4;
        shareHelper.urShareContent.withTitle(title)
                .withTargetUrl(targetUrl)
                .withText(text)
                .withImageUrl(imgUrl);

        msgText = targetUrl;

        if (!isShowing())
            show();
    }

    /**
     * Prepares a text-only share: shareType becomes 0 and isOnlyText sends the QQ button to
     * shareQQText. Title, URL and image set by an earlier link share are not touched here.
     */
    public void share(String text) {
        isOnlyText = true;
        shareType = 0;
        shareHelper.urShareContent.withText(text);

        msgText = text;

        if (!isShowing())
            show();
    }
}
