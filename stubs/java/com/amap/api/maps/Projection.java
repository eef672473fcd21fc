// Stand-in for the AMap map SDK's Projection (com.amap.api.maps): converts between coordinates and
// view pixels with a plain Web Mercator projection (256 px world at zoom 0) centred on the camera.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * The camera here has only a centre and a zoom. Bearing and tilt are never taken into account,
 * whereas the SDK's projection follows a rotated or tilted map.
 */
public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double world() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private static double x(double lng) {
        return (lng + 180) / 360;
    }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng latLng) {
        double w = world();
        return new Point((int) Math.round((x(latLng.longitude) - x(camera.target.longitude)) * w + width / 2.0),
                (int) Math.round((y(latLng.latitude) - y(camera.target.latitude)) * w + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double w = world();
        double px = x(camera.target.longitude) + (point.x - width / 2.0) / w;
        double py = y(camera.target.latitude) + (point.y - height / 2.0) / w;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py))));
        return new LatLng(lat, px * 360 - 180);
    }
}
