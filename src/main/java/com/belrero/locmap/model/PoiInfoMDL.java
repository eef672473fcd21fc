/*
 * One search hit as filled by PoiSearchHelper: name from the item title, address from its snippet,
 * plus city and coordinates.
 */
package com.belrero.locmap.model;

/**
 * 兴趣点
 */
public class PoiInfoMDL {
    private String name;
    private String address;
    private String city;
    private double latitude;
    private double longitude;
    /**
     * PoiSearchHelper never sets this, so it stays null unless the caller fills it.
     * LocationHelper.getDistance returns meters, so its result must be divided by 1000 for this
     * field.
     */
    private String distance;// 距离（公里）

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
