/*
 * Mutable holder that LocationHelper fills with latitude, longitude and city from a successful
 * fix.
 */
package com.belrero.locmap.model;

/**
 * 定位结果
 */
public class LocationMDL {
    private double latitude;
    private double longitude;
    /**
     * Copied as-is from the location result; MyMapView.onLocation reads only the coordinates.
     */
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
