/*
 * Shows a dialog holding one advertisement image and a close button, and the user can leave it
 * only through that button. The constructor inflates the layout, sizes the image from the screen
 * width and attaches one shared click listener to both views. showDialog loads the image and
 * stores the title and link that the listener reads at click time. Tapping the image opens
 * WebViewActivity with those values; tapping the close button dismisses the dialog.
 */
package cn.sollevia.js.sulutong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.WebViewActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;

import com.belrero.lib.util.activity.ActivityUtil;
import com.belrero.lib.util.sys.SystemUtil;

public class ADShowDialog extends Dialog {

    Context mContext;
    ImageView iv_ad;
    ImageView iv_close;
    View view;
    View.OnClickListener adOnClickListener;

    public ADShowDialog(Context context) {
        super(context, R.style.baseCustomDialog_margin20);
        this.mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_ad_show, null, false);

        // One listener serves both image views and branches on the clicked view's id; a tap on the
        // image while url is null or empty does nothing.
        adOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (R.id.iv_ad == v.getId()) {
                    if (!TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("title", title);
                        // The constructor's context must be an Activity, because it is cast here
                        // and again when sizing the image, and the cast would throw otherwise.
                        ActivityUtil.openActivity((Activity) mContext, WebViewActivity.class, bundle);
                    }
                } else if (R.id.iv_close == v.getId()) {
                    hideDialog();
                }
            }
        };
        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        ViewGroup.LayoutParams params = iv_ad.getLayoutParams();
        // The width is the screen width minus the space_100 dimension, and the height is 1.2 times
        // that, rounded: for example 1080 minus 200 pixels gives 880 wide and 1056 high.
        params.width = SystemUtil.getScreenWidth((Activity) mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.space_100);
        params.height = (int) Math.round(params.width * 1.2);
        iv_ad.setLayoutParams(params);
        iv_ad.setOnClickListener(adOnClickListener);
        iv_close.setOnClickListener(adOnClickListener);
        setContentView(view);
        // Together with setCancelable(false), this stops outside taps and the back key from
        // closing the dialog, so only the close button dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * The click listener reads this at click time, so whatever the last showDialog call stored is
     * what a tap on the image opens.
     */
    String url;
    private String title;

    public void showDialog(String imgUrl, String title, String url) {
        CurrApplication.imgHelper.loadRoundImage(mContext, imgUrl, iv_ad, mContext.getResources().getDimensionPixelSize(R.dimen.space_8));
        this.title = title;
        this.url = url;
        show();
    }

    public void hideDialog() {
        this.dismiss();
    }
}
