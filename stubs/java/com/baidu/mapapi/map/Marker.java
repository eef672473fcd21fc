// Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map): named by BaiduMap.OnMarkerClickListener;
// the plain map never makes one.
package com.baidu.mapapi.map;

public class Marker {
}
