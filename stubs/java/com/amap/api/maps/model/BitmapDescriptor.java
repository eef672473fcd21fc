// Stand-in for the AMap map SDK's BitmapDescriptor (com.amap.api.maps.model): the drawable resource
// a marker is drawn with.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
