/*
 * Wraps one drawn route overlay and reads strategy, time and length straight from its navigation
 * path on every call.
 */
package com.belrero.locmap.model;

import com.amap.api.navi.view.RouteOverLay;

/**
 * 规划出的一条路线（图层及其策略、时间、里程）
 */
public class RouteOverLayMDL {
    /**
     * Must be non-null with a path, since every getter reads through it.
     */
    private RouteOverLay routeOverlay;

    public RouteOverLayMDL(RouteOverLay routeOverlay) {
        this.routeOverlay = routeOverlay;
    }

    public RouteOverLay getRouteOverlay() {
        return routeOverlay;
    }

    /** 路线策略 */
    public int getStrategy() {
        return routeOverlay.getAMapNaviPath().getStrategy();
    }

    /** 路线时间（秒） */
    public int getAllTime() {
        return routeOverlay.getAMapNaviPath().getAllTime();
    }

    /** 路线长度（米） */
    public int getAllLength() {
        return routeOverlay.getAMapNaviPath().getAllLength();
    }
}
