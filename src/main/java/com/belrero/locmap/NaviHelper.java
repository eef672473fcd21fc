/*
 * Lazily creates one shared instance that gets the navigation engine with the application context,
 * falling back to the given context when that is null.
 */
package com.belrero.locmap;

import android.content.Context;

import com.amap.api.navi.AMapNavi;

/**
 * 高德导航（路线规划与导航由 MyMapView 发起）
 */
public class NaviHelper {
    private static NaviHelper instance;

    private AMapNavi aMapNavi;

    private NaviHelper(Context context) {
        aMapNavi = AMapNavi.getInstance(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static synchronized NaviHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NaviHelper(context);
        }
        return instance;
    }
}
