/*
 * Multiplies dp by the display density and adds 0.5, so 10 dp at density 2.0 gives 20.5.
 */
package cn.sollevia.js.sulutong.utils;

import android.content.Context;

/**
 * 屏幕单位换算
 */
public class AndroidSystem {

    /**
     * dp 转 px
     */
    public static float dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }
}
