// Stand-in for the Baidu map SDK's BaiduMapNavigation (com.baidu.mapapi.navi): web navigation needs
// Baidu's navigation service, which we don't have, so opening it does nothing.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
    public static void openWebBaiduMapNavi(NaviPara para, Context context) {
    }
}
