/*
 * Builds a full-screen dialog whose content lines up with an image already on screen. The
 * image-anchored constructor reads that image's screen position and shifts a marker view
 * horizontally to the image's x coordinate. It then shows one of two marker views depending on
 * which half of the screen the image sits in. Tapping the root layout or outside the content
 * dismisses the dialog. The other two constructors only pass through to Dialog and do none of this
 * set-up.
 */
package com.belrero.lib.widget.photopicker.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrero.lib.R;

public class ImageShareDialog extends Dialog {


    /**
     * Set only by the image-anchored constructor; it stays null after the other two.
     */
    Context mContext;

    public ImageShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ImageShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ImageShareDialog(Context context, ImageView view) {
        super(context, R.style.CommentStyle);
        mContext = context;
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int imgHeight = view.getMeasuredHeight();
        int imgWidht = view.getMeasuredWidth();

        int location[] = new int[2];
        // location receives the view's top-left corner in screen pixels: index 0 is x and index 1
        // is y.
        view.getLocationOnScreen(location);
        View viewcontent = LayoutInflater.from(mContext).inflate(R.layout.dialog_imageshare, null);
        View v = viewcontent.findViewById(R.id.view_v);
        View v1 = viewcontent.findViewById(R.id.view_v1);
        LinearLayout ll = (LinearLayout) viewcontent.findViewById(R.id.ll_main);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout ll_share = (LinearLayout) viewcontent.findViewById(R.id.ll_share);
        // Starts from v's width and margins as inflated, so only the horizontal margins change;
        // with an image at x = 240 the marker's left margin becomes 240 px.
        ViewGroup.MarginLayoutParams mParams = new ViewGroup.MarginLayoutParams(
                v.getLayoutParams());
        mParams.setMargins(location[0], mParams.topMargin, location[0] + mParams.width, mParams.bottomMargin);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                mParams);
        v.setLayoutParams(layoutParams);
        // Compares the image's top edge with the screen midpoint; on a 1920-pixel-tall screen a y
        // of 1200 exceeds 960, so v1 is shown and v is hidden.
        if (location[1] > screenHeight / 2) {
            //底部操作
            v.setVisibility(View.GONE);
            v1.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.VISIBLE);
            v1.setVisibility(View.GONE);
        }
        this.setCanceledOnTouchOutside(true);
        setContentView(viewcontent);
        // Run after setContentView so the window fills the screen, letting the margin taken from
        // screen coordinates place the marker across the full width.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
