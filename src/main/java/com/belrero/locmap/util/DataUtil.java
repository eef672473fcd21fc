/*
 * Shared constants: two provider name strings, three numeric provider codes, and three location
 * display modes numbered 1 to 3 that callers compare against.
 */
package com.belrero.locmap.util;

public class DataUtil {
	public static final String AMAP = "autonavi";
	public static final String GPS = "gps";
	public static final int NETWORK_PROVIDER = 2;
	public static final int AMapNetwork = 1;
	public static final int GPS_PROVIDER = 3;

	public static final int LOCATION_TYPE_LOCATE = 1;// 定位模式
	public static final int LOCATION_TYPE_MAP_FOLLOW = 2;// 地图跟随
	public static final int LOCATION_TYPE_MAP_ROTATE = 3;// 地图根据面相方向旋转
}
