/*
 * Builds the offline map cache path on external storage. When storage is mounted, it creates the
 * amapsdk and offlineMap folders one level at a time as needed, then returns the deepest folder's
 * path.
 */
package com.belrero.locmap.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 工具类
 */
public class OffLineMapUtils {
	/**
	 * 获取sd卡 离线地图缓存，如果sd卡不存在，返回空字符串
	 */
	public static String getSdCacheDir(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();// 获取sd卡根目录
			File amapsdkDir = new File(sdDir, "amapsdk");
			if (!amapsdkDir.exists()) {
				amapsdkDir.mkdir();
			}
			File offlineMapDir = new File(amapsdkDir, "offlineMap");
			if (!offlineMapDir.exists()) {
				offlineMapDir.mkdir();
			}
			// The trailing slash lets callers append a file name directly, so a folder path P plus
			// "a.dat" gives "P/a.dat".
			return offlineMapDir.toString() + "/";
		}
		return "";
	}
}
