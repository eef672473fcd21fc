// Stand-in for the AMap navigation SDK's RouteOverLay (com.amap.api.navi.view): the map here draws no
// lines, so the overlay only keeps its route and its display state (on the map, transparency,
// z-index).
package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;

public class RouteOverLay {
    private final AMapNaviPath path;
    private boolean onMap;
    private float transparency = 1f;
    private int zindex;

    /**
     * The map and context are ignored here, while the SDK's overlay draws its route on the given
     * map.
     */
    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.path = path;
    }

    public AMapNaviPath getAMapNaviPath() {
        return path;
    }

    public void addToMap() {
        onMap = true;
    }

    public void removeFromMap() {
        onMap = false;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public void setZindex(int zindex) {
        this.zindex = zindex;
    }
}
