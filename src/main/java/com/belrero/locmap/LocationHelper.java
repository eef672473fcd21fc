/*
 * Wraps one shared location client and adds reverse geocoding and a great-circle distance helper.
 * getInstance builds the single instance. Callers set a Locationlistener and then start or stop
 * updates with openLocation and closeLocation. Each fix is converted to LocationMDL and passed to
 * whichever listener is set at that moment. Reverse geocoding runs asynchronously on each call and
 * reports only to the listener given to that call, apart from any location state.
 */
package com.belrero.locmap;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.belrero.locmap.model.LocOptionMDL;
import com.belrero.locmap.model.LocationMDL;
import com.belrero.locmap.model.RegeocodeResultMDL;

import java.util.List;

/**
 * 高德定位、逆地理编码、距离计算
 */
public class LocationHelper {

    /**
     * 定位回调
     */
    public interface Locationlistener {
        void locationComplete(LocationMDL location);

        void locationFail(String errorMsg);
    }

    /**
     * 逆地理编码回调：成功时先回调结果，再回调附近兴趣点名称（由近到远）
     */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearchedFail(String errorMsg);

        void onRegeocodeSearched(RegeocodeResultMDL result);

        void onRegeocodeSearched(String[] poi);
    }

    /**
     * Equatorial radius in meters; getDistance multiplies the central angle by it, so its result
     * is in meters.
     */
    private static final double EARTH_RADIUS = 6378137.0;// 地球半径（米）

    private static LocationHelper instance;

    private Context context;
    private AMapLocationClient locationClient;
    private Locationlistener locationListener;

    /**
     * Prefers the application context and falls back to the given one if that is null; it also
     * registers the single callback used for the client's whole lifetime.
     */
    private LocationHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        locationClient = new AMapLocationClient(this.context);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Fixes that arrive while no listener is set are dropped.
                if (locationListener == null) {
                    return;
                }
                // Only a non-null result with error code zero counts as a fix. Anything else
                // becomes locationFail, with the client's error text or, for a null result, a
                // fixed message.
                if (location != null && location.getErrorCode() == 0) {
                    LocationMDL mdl = new LocationMDL();
                    mdl.setLatitude(location.getLatitude());
                    mdl.setLongitude(location.getLongitude());
                    mdl.setCity(location.getCity());
                    locationListener.locationComplete(mdl);
                } else {
                    locationListener.locationFail(location == null ? "定位失败" : location.getErrorInfo());
                }
            }
        });
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /**
     * Only one listener is held, so a new one replaces the old, and null silences results.
     */
    public void setLocationListener(Locationlistener listener) {
        this.locationListener = listener;
    }

    /**
     * 开启定位（默认参数）
     */
    public void openLocation() {
        locationClient.startLocation();
    }

    /**
     * 开启定位，op为空时使用默认参数
     */
    public void openLocation(LocOptionMDL op) {
        openLocation();
    }

    /**
     * 停止定位
     */
    public void closeLocation() {
        locationClient.stopLocation();
    }

    /**
     * 两点间直线距离（米）
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        // Haversine formula, with longitude before latitude in the parameters. Example: latitudes
        // 0 and 1 on the same longitude give a = 0.017453 rad and b = 0, so s = a, and 0.017453 ×
        // 6378137 ≈ 111319 meters.
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /**
     * 逆地理编码
     *
     * @param radius    搜索半径（米）
     * @param coordType 坐标类型，如 "autonavi"
     */
    public void getRegeocodeAddress(double lat, double lng, int radius, String coordType,
                                    final OnGeocodeSearchListener listener) {
        // A new search object per call, so overlapping requests each report to their own listener.
        GeocodeSearch search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (listener == null) {
                    return;
                }
                // Any result code other than 1000, or a missing result or address, ends in one
                // failure callback and nothing more.
                if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
                    listener.onRegeocodeSearchedFail("逆地理编码失败:" + rCode);
                    return;
                }
                RegeocodeAddress address = result.getRegeocodeAddress();
                // On success the district is delivered first, then the POI titles in a second
                // callback.
                listener.onRegeocodeSearched(new RegeocodeResultMDL(address.getDistrict()));
                List<PoiItem> pois = address.getPois();
                // A null POI list yields an empty array, so the second callback still fires.
                String[] names = new String[pois == null ? 0 : pois.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = pois.get(i).getTitle();
                }
                listener.onRegeocodeSearched(names);
            }
        });
        // Returns at once; the callback above runs when the query completes.
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(lat, lng), radius, coordType));
    }
}
