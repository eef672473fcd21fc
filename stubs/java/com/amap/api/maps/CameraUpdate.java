// Stand-in for the AMap map SDK's CameraUpdate (com.amap.api.maps): a change of centre and/or zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    private final LatLng target;  // null keeps the centre
    private final Float zoom;     // null keeps the zoom, unless zoomBy moves it
    private final float zoomBy;

    CameraUpdate(LatLng target, Float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    CameraPosition apply(CameraPosition current) {
        float z = zoom != null ? zoom : current.zoom + zoomBy;
        z = Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, z));
        return new CameraPosition(target != null ? target : current.target, z);
    }
}
