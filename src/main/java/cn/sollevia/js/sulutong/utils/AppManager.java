/*
 * Tracks live activities in one static stack. Once registered as lifecycle callbacks, it pushes
 * each activity when it is created and removes it when it is destroyed, so hasItem can tell
 * whether an activity of a given class is still alive. The other lifecycle hooks do nothing.
 */
package cn.sollevia.js.sulutong.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

/**
 * 打开中的 Activity 栈，由 Application 注册的生命周期回调维护
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every caller sees the same stack through the singleton.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 栈中是否有该类的 Activity
     */
    public boolean hasItem(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Only an exact class match counts; a subclass of cls does not.
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.push(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // remove finds the activity wherever it sits, not only at the top, since activities can be
        // destroyed out of order.
        activityStack.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
