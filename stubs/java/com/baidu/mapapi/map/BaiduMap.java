// Stand-in for the Baidu map SDK's BaiduMap controller (com.baidu.mapapi.map): the plain map keeps its
// marker-click listener; it shows no markers, so the listener is never called.
package com.baidu.mapapi.map;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private OnMarkerClickListener markerClickListener;

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
