/*
 * Map point of interest with display text, ids and a coordinate pair. The two getters return that
 * coordinate in the AMap frame. A map-type tag picks the conversion: "bd" values go through
 * GCJBDUtil.BD2GCJ, "gps" values go through CoordinateUtil.transformFromWGSToGCJ2, and any other
 * tag returns the stored number unchanged. The latitude getter and the longitude getter each run
 * the whole conversion separately.
 */
package cn.sollevia.js.sulutong.model;

import cn.sollevia.js.sulutong.utils.CoordinateUtil;

import com.amap.api.maps.model.LatLng;
import com.belrero.locmap.model.LatLngMDL;
import com.belrero.locmap.util.GCJBDUtil;

import java.io.Serializable;

public class AllMapPoiMDL implements Serializable {

    public String poiId;
    public String tip;
    public String pointtype;
    public String businessid;
    public String eventtype;//事件类型
    public String nav;
    public String target;
    public String content;
    public String title;
    public String reportout;
    public String newsid;
    public String eventid;
    public String url;
    /**
     * Defaults to 0.0. Both getters treat a non-positive value as "no position".
     */
    public double longitude = 0.0;
    public double latitude = 0.0;
    public String poitype;
    public String poiid;
    public String jpgurl;
    public String picurl;

    public String updatetime;//全部poi事件统计-更新时间
    public String hasmstoolsqatting;//全部poi事件统计-收费站拥堵-人工通道占占道数量
    public String hasmpeesquatting;//全部poi事件统计-收费站拥堵-ETC通道占占道数量
    public String hasmdsquatting;//全部poi事件统计-收费站拥堵-封道占道数量
    public String hasfdsquatting;//全部poi事件统计-收费站拥堵-封道占道数量
    public String hassupurparking;//全部poi事件统计-收费站拥堵-紧急停车数量
    public String hasparking;//全部poi事件统计-收费站拥堵-长时间停车数量
    public String hasbed;//全部poi事件统计-收费站拥堵-维修道数量

    /**
     * Returns 0 unless latitude and longitude are both above 0. A point with a negative coordinate
     * therefore also reads as 0. strMapType is only dereferenced after that check, so a null tag
     * throws only for positioned points.
     */
    public double getGaodeLatitude(String strMapType) {
        if (latitude > 0 && longitude > 0) {
            // Comparison is case-sensitive: "BD" falls through to the final else and returns the
            // raw latitude.
            if (strMapType.equals("bd")) {
                LatLngMDL bdLatLng = GCJBDUtil.BD2GCJ(new LatLngMDL(latitude, longitude));
                return bdLatLng.getLatitude();
            } else if (strMapType.equals("gps")) {
                LatLng wgsLatLng = CoordinateUtil.transformFromWGSToGCJ2(new LatLng(latitude, longitude));
                return wgsLatLng.latitude;
            } else
                return latitude;
        }
        // Example: latitude 32.0 with longitude 0.0 fails the guard and yields 0, not 32.0.
        return 0;
    }

    /**
     * Mirrors getGaodeLatitude branch for branch. Calling both performs two separate conversions
     * of the same point. Example: latitude 32.0, longitude 118.8, tag "gcj" returns 118.8
     * untouched.
     */
    public double getGaodeLongitude(String strMapType) {
        if (latitude > 0 && longitude > 0) {
            if (strMapType.equals("bd")) {
                LatLngMDL bdLatLng = GCJBDUtil.BD2GCJ(new LatLngMDL(latitude, longitude));
                return bdLatLng.getLongitude();
            } else if (strMapType.equals("gps")) {
                LatLng wgsLatLng = CoordinateUtil.transformFromWGSToGCJ2(new LatLng(latitude, longitude));
                return wgsLatLng.longitude;
            } else
                return longitude;
        }
        return 0;
    }
}
