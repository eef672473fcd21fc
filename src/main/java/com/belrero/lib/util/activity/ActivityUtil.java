package com.belrero.lib.util.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Description : 页面跳转工具
 */
public class ActivityUtil {

    /**
     * 打开Activity
     */
    public static void openActivity(Activity activity, Class<?> cls) {
        openActivity(activity, cls, null);
    }

    /**
     * 打开Activity，bundle 可为空
     */
    public static void openActivity(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * 按 action 打开Activity，bundle 可为空
     */
    public static void openActivity(Activity activity, String action, Bundle bundle) {
        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * 打开Activity：任务栈中已有该页面时把它移到前台，不再新建
     */
    public static void openActivityFromHistory(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    /**
     * 带切换动画打开Activity，bundle 可为空
     */
    public static void openAnimActivity(Activity activity, Class<?> cls, int enterAnim, int exitAnim, Bundle bundle) {
        openActivity(activity, cls, bundle);
        activity.overridePendingTransition(enterAnim, exitAnim);
    }
}
