/*
 * Offers sharing of a link to two WeChat targets from a full-screen popup whose inner panel slides
 * in and out. initPopupWindow must run first: it creates the ShareHelper with the WeChat id and
 * secret from string resources, builds the popup and wires its buttons. showPopupWindow then fills
 * in the shared content and shows the popup. Each share option passes its code and the share type
 * set in showPopupWindow to the helper, together with the caller's callback. Cancel plays the
 * slide-out animation and dismisses the popup when that animation ends.
 */
package cn.sollevia.js.sulutong.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;

import com.belrero.sharelib.ShareHelper;
import com.belrero.sharelib.model.UrShareContent;

public class SharePopWindow {

    private PopupWindow popupWindow;
    private int shareType;
    private ShareHelper shareHelper;
    private UrShareContent.UrShareCallback callback;
    TextView tv_wechat_circle;
    TextView tv_wechat;
    Button btn_cancle;
    LinearLayout ll_popup;
    Activity activity;
    String msgText;
    /**
     * Stops repeated cancel taps from restarting the exit animation while it runs; onAnimationEnd
     * resets it.
     */
    private boolean closeing = false;

    public void initPopupWindow(Activity activity) {
        this.activity = activity;
        initShare();
        popupWindow = new PopupWindow(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.pop_share, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        tv_wechat = (TextView) view.findViewById(R.id.tv_wechat);
        tv_wechat_circle = (TextView) view.findViewById(R.id.tv_wechat_circle);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        Drawable drawable = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(view);


        tv_wechat.setOnClickListener(clickListener);
        tv_wechat_circle.setOnClickListener(clickListener);
        // One animation instance is loaded once and reused for every cancel, and its listener
        // performs the dismissal.
        final Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.pop_push_bottom_out);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!closeing) {
                    closeing = true;
                    ll_popup.startAnimation(animation);
                }
            }
        });
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                closeing = false;
                popupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void showPopupWindow(String title, String targetUrl, String text, String meg, UrShareContent.UrShareCallback callback) {
        // shareType is always 4 here and is passed unchanged into every share call from this
        // popup.
        shareType = 4;
        // withWebUrl receives targetUrl and withTargetUrl receives meg, while msgText keeps
        // targetUrl.
        shareHelper.urShareContent
                .withTitle(title)
                .withWebUrl(targetUrl)
                .withTargetUrl(meg)
                .withText(text);
        msgText = targetUrl;
        this.callback = callback;
        // The popup is anchored at the bottom of the activity's decor view, and the panel's
        // slide-in starts only after it is shown.
        popupWindow.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.pop_push_bottom_in));
    }


    /**
     * Static helper that returns the default display's height in pixels and does not depend on the
     * popup's state.
     */
    public static int getScreenHeight(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().
                getMetrics(dm);
        return dm.heightPixels;
    }

    // 6：微信朋友圈，5：微信好友
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks from any view other than these two ids are ignored.
            if (view.getId() == R.id.tv_wechat_circle) {
                shareHelper.urShareContent.share(6, shareType, callback);
            } else if (view.getId() == R.id.tv_wechat) {
                shareHelper.urShareContent.share(5, shareType, callback);
            }
        }
    };

    /**
     * Reads activity, so it must run after initPopupWindow has assigned that field, as
     * initPopupWindow does before calling it.
     */
    private void initShare() {
        String wechat_id = activity.getResources().getString(R.string.wechat_app_appid);
        String wechat_key = activity.getResources().getString(R.string.wechat_app_appsecret);
        shareHelper = new ShareHelper(activity);
        shareHelper.setWeiXin(wechat_id, wechat_key);
    }

}
