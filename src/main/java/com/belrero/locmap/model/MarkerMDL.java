/*
 * Handle returned by MyMapView.addOverlay. It keeps identity equality, so the map finds its marker
 * only through that same instance.
 */
package com.belrero.locmap.model;

/**
 * 地图标注点
 */
public class MarkerMDL {
    private double latitude;
    private double longitude;
    /**
     * Free slot for caller data; the map code never reads it.
     */
    private Object tag;

    public MarkerMDL(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
