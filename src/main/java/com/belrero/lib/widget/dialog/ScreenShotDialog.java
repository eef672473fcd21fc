/*
 * Shows a screenshot preview in a dialog with share buttons, and closes after any button is
 * tapped. The constructor inflates the layout, sets up one ShareHelper with app ids and keys read
 * from string resources, and binds each share button to a share call on that helper's
 * urShareContent. Each share sends the url argument as the image, not the bitmap. The bitmap is
 * only displayed, and the result of the share goes to the caller's callback.
 */
package com.belrero.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.lib.R;
import com.belrero.sharelib.ShareHelper;
import com.belrero.sharelib.model.UrShareContent;

public class ScreenShotDialog extends Dialog {

    Context mContext;
    View view;
    /**
     * The dialog can't be dismissed by back or an outside touch, so tv_cancle and the four share
     * buttons are the only ways to close it.
     */
    public ScreenShotDialog(Context context, Bitmap bitmap, String url, UrShareContent.UrShareCallback callback){
        super(context, R.style.ScreenDialog);
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_screenshot, null, false);
        ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView tv_wechat = (TextView) view.findViewById(R.id.tv_wechat);
        TextView tv_qq = (TextView) view.findViewById(R.id.tv_qq);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_friend = (TextView) view.findViewById(R.id.tv_friend);
        TextView tv_ali = (TextView) view.findViewById(R.id.tv_ali);
        final String qqAppId=context.getResources().getString(R.string.qq_appid);
        final String qqAppKey=context.getResources().getString(R.string.qq_appkey);
        final String wechatAppId=context.getResources().getString(R.string.wechat_app_appid);
        final String wechatAppSecret=context.getResources().getString(R.string.wechat_app_appsecret);
        final String aliAppId=context.getResources().getString(R.string.ali_appid);
        // The three setters run once here, before any click, so every share button reuses the same
        // configured helper.
        final ShareHelper shareHelper=new ShareHelper(context);
        shareHelper.setQQZone(qqAppId,qqAppKey);
        shareHelper.setWeiXin(wechatAppId,wechatAppSecret);
        shareHelper.setAliPay(aliAppId);
        // Each share button follows the same three steps: set the image url, call share with its
        // own numeric code and the second argument 1, then dismiss. Only the first number differs
        // between buttons: tv_qq passes 4, tv_wechat 5, tv_friend 6 and tv_ali 7.
        tv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareHelper.urShareContent.withImageUrl(url);
                shareHelper.urShareContent.share(4,1,callback);
                dismiss();
            }
        });
        tv_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareHelper.urShareContent.withImageUrl(url);
                shareHelper.urShareContent.share(7,1,callback);
                dismiss();
            }
        });
        tv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareHelper.urShareContent.withImageUrl(url);
                shareHelper.urShareContent.share(5,1,callback);
                dismiss();
            }
        });
        tv_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareHelper.urShareContent.withImageUrl(url);
                shareHelper.urShareContent.share(6,1,callback);
                dismiss();
            }
        });
        // A null bitmap clears the title and hides the image with INVISIBLE rather than GONE, so
        // the image still takes up its space in the layout.
        if(bitmap!=null){
            iv_image.setImageBitmap(bitmap);
        }else{
            tv_title.setText("");
            iv_image.setVisibility(View.INVISIBLE);
        }
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
