/*
 * Converts a point by removing a fixed offset, switching to polar form, and applying small radius
 * and angle corrections.
 */
package com.belrero.locmap.util;

import com.belrero.locmap.model.LatLngMDL;

/**
 * 坐标转换：百度坐标(BD-09) 转 高德坐标(GCJ-02)
 */
public class GCJBDUtil {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * BD-09 转 GCJ-02
     */
    public static LatLngMDL BD2GCJ(LatLngMDL bd) {
        double x = bd.getLongitude() - 0.0065;
        double y = bd.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // Latitude comes from the sine (the y axis) and longitude from the cosine, matching the
        // constructor's order.
        return new LatLngMDL(z * Math.sin(theta), z * Math.cos(theta));
    }
}
