/*
 * Shows toasts in two ways: plain long toasts through the platform, and custom short ones drawn as
 * a padded black text view near the bottom. Only one custom toast is kept at a time, in the static
 * mToast. A shared static handler cancels it after one second.
 */
package com.belrero.locmap.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    private static Toast mToast;
    private static Handler mHandler = new Handler();
    private static Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // The null check and reset let a later showShortToast skip cancelling a toast that
            // this runnable already dismissed.
            if(mToast !=null) {
                mToast.cancel();
                mToast = null;
            }
        }
    };

    public static void show(Context context,String content){
        Toast.makeText(context,content,Toast.LENGTH_LONG).show();
    }
    public static void show(Context context,int resid){
        Toast.makeText(context,resid,Toast.LENGTH_LONG).show();
    }
    public static void showShortToast(Context context,String toast) {
        TextView tv = new TextView(context);
        tv.setText(toast);
        tv.setBackgroundColor(Color.BLACK);
        tv.setTextColor(context.getResources().getColor(android.R.color.white));
        tv.setPadding(30, 30, 30, 30);
        if(mToast != null) {
            // The pending dismiss is removed first so the old timer cannot cancel the new toast
            // before its second is up.
            mHandler.removeCallbacks(dismissRunnable);
            mToast.cancel();//为了使连续点击时上一个toast自动消失
        }
        mToast = new Toast(context);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.BOTTOM,0,150);
        mToast.setView(tv);
        // Cancelling after 1000 ms ends the toast before Toast.LENGTH_SHORT alone would.
        mHandler.postDelayed(dismissRunnable, 1000);
        mToast.show();
    }
}
