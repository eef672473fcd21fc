/*
 * Below KITKAT the call is skipped, so layout changes there happen at once without animation.
 */
package cn.sollevia.js.sulutong.utils;

import android.os.Build;
import android.transition.TransitionManager;
import android.view.ViewGroup;

/**
 * 布局变化过渡动画
 */
public class TransitionAnimeUtil {

    /**
     * 对 sceneRoot 下一帧的布局变化做默认过渡动画（API 19 起）
     */
    public static void beginDelayedTransition(ViewGroup sceneRoot) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(sceneRoot);
        }
    }
}
