// Stand-in for the AMap navigation SDK's AMapNaviListener (com.amap.api.navi): route planning results
// and the start of navigation.
package com.amap.api.navi;

public interface AMapNaviListener {
    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);

    void onStartNavi(int naviType);
}
