/*
 * Holds the map center point that MyMapView reports on each camera change.
 */
package com.belrero.locmap.model;

/**
 * 地图视角（中心点）
 */
public class CameraPositionMDL {
    private LatLngMDL target;

    public CameraPositionMDL(LatLngMDL target) {
        this.target = target;
    }

    public LatLngMDL getTarget() {
        return target;
    }
}
