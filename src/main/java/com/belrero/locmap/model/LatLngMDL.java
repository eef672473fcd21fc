/*
 * Immutable coordinate pair used by MyMapView and GCJBDUtil; the constructor takes latitude first.
 */
package com.belrero.locmap.model;

/**
 * 经纬度
 */
public class LatLngMDL {
    private double latitude;
    private double longitude;

    public LatLngMDL(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
