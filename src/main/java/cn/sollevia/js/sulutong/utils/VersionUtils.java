/*
 * getVersionName reads the installed package's versionName. isNeedUpdate compares two dotted
 * version strings numerically, segment by segment.
 */
package cn.sollevia.js.sulutong.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.belrero.lib.util.string.StringUtils;

/**
 * 版本号工具
 */
public class VersionUtils {

    /**
     * 本应用的 versionName，取不到时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 服务端版本高于本地版本时为 true；按点分段逐段比较数字，缺的段按 0 计
     */
    public static boolean isNeedUpdate(String serverVersion, String localVersion) {
        if (serverVersion == null || localVersion == null) {
            return false;
        }
        String[] serverArr = serverVersion.split("\\.");
        String[] localArr = localVersion.split("\\.");
        int length = Math.max(serverArr.length, localArr.length);
        for (int i = 0; i < length; i++) {
            // "1.10" against "1.9" compares 10 with 9 and returns true, where a plain string
            // comparison would not. "2.0" against "2" pads the missing segment to 0 and returns
            // false.
            int server = i < serverArr.length ? StringUtils.Convert2Int(serverArr[i]) : 0;
            int local = i < localArr.length ? StringUtils.Convert2Int(localArr[i]) : 0;
            if (server != local) {
                // The first differing segment decides, and fully equal versions fall through to
                // false.
                return server > local;
            }
        }
        return false;
    }
}
