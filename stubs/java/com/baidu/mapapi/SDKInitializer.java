// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): nothing native to load here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
