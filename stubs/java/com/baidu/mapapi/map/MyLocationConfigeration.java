// Stand-in for the Baidu map SDK's MyLocationConfigeration (com.baidu.mapapi.map; the SDK's own
// spelling): only its LocationMode type is named by the project.
package com.baidu.mapapi.map;

public class MyLocationConfigeration {
    /**
     * No constants, unlike the SDK's NORMAL, FOLLOWING and COMPASS modes.
     */
    public enum LocationMode {
    }
}
