/*
 * Static wrappers over SharedPreferences that share one application Context set by init. putString
 * writes to the app's default preferences file, while the boolean methods take an explicit file
 * name.
 */
package cn.sollevia.js.sulutong.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 读写工具；使用前须 init(应用 Context)，由 common.BaseBelreroActivity.onCreate 完成
 */
public class PreferenceUtil {
    private static Context mContext;

    public static void init(Context context) {
        // Any other method called before init finds mContext null and fails.
        mContext = context.getApplicationContext();
    }

    /**
     * 写入默认文件
     */
    public static void putString(String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // apply writes to disk asynchronously, but the new value is visible to readers at once.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 写入文件 fileName
     */
    public static void putBoolean(String fileName, String key, boolean value) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * 读取文件 fileName
     */
    public static boolean getBoolean(String fileName, String key, boolean defValue) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }
}
