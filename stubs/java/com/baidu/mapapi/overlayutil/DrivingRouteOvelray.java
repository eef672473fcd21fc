// Stand-in for the overlayutil helper from Baidu's map demo (com.baidu.mapapi.overlayutil; the demo's
// own spelling), in its plainest form: it keeps the route it shows; start and end markers may be
// given by a subclass.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOvelray extends OverlayManager {
    private DrivingRouteLine routeLine;

    public DrivingRouteOvelray(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
