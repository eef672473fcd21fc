/*
 * Hosts an AMap map view that fills this layout. It exposes markers, camera moves, a traffic
 * layer, click and camera callbacks, and driving route planning with navigation. The host must
 * forward its lifecycle calls to the matching methods here. Markers live in an insertion-ordered
 * map guarded by its own lock, and that order gives each marker its click position. Route planning
 * starts in searchMultiRoutes and finishes in naviListener, which draws one overlay per route for
 * MyMapNaviListener; setSelectRoute and goNavi then drive the shared engine.
 */
package com.belrero.locmap.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.belrero.locmap.model.CameraPositionMDL;
import com.belrero.locmap.model.LatLngMDL;
import com.belrero.locmap.model.LocationMDL;
import com.belrero.locmap.model.MapPoiMDL;
import com.belrero.locmap.model.MarkerMDL;
import com.belrero.locmap.model.RouteOverLayMDL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 高德地图控件：标注点、视角、路况图层、路线规划与导航
 */
public class MyMapView extends FrameLayout {

    /**
     * 标注点点击；返回的 View 作为信息窗显示（null 不显示）
     */
    public interface OnMarkerClickListener {
        /**
         * position is the marker's index in adding order at click time; this class always passes
         * title as null.
         */
        View onMarkerClick(MarkerMDL marker, int position, String title);
    }

    public interface OnMapClickListener {
        boolean onMapPoiClick(MapPoiMDL mapPoi);

        void onMapClick(LatLngMDL latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPositionMDL cameraPosition);

        void onCameraChangeFinish(CameraPositionMDL cameraPosition);
    }

    /**
     * 路线规划回调
     */
    public interface MyMapNaviListener {
        void onCalculateRouteSuccess(RouteOverLayMDL route);

        void onCalculateRouteFailure(int errorCode);

        /**
         * routes maps each route id to its drawn overlay, and routeIds keeps the order the engine
         * returned them in.
         */
        void onCalculateMultipleRoutesSuccess(HashMap<Integer, RouteOverLayMDL> routes, int[] routeIds);
    }

    private MapView mapView;
    private AMap aMap;
    /**
     * Created on first use by navi(), so it stays null until a routing method runs; onDestroy
     * relies on that.
     */
    private AMapNavi aMapNavi;

    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private MyMapNaviListener myMapNaviListener;

    // 标注点（添加顺序即 position），可在子线程添加
    private final Map<MarkerMDL, Marker> markers = new LinkedHashMap<MarkerMDL, Marker>();
    /**
     * Kept apart from markers, so it has no click position and addLocationIcon replaces it rather
     * than adding another.
     */
    private Marker locationMarker;
    /**
     * The view currently shown over the map, kept so the next showInfoWindow can remove it.
     */
    private View infoWindow;
    /**
     * Replaced whole on each search and each success, never edited in place.
     */
    private HashMap<Integer, RouteOverLayMDL> routeOverLays = new HashMap<Integer, RouteOverLayMDL>();

    public MyMapView(Context context) {
        super(context);
        init(context);
    }

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The map is added first and fills the layout, so later children such as the info window draw
     * above it.
     */
    private void init(Context context) {
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        aMap = mapView.getMap();
    }

    /* ---------------- 生命周期 ---------------- */

    public void onCreate(Bundle savedInstanceState) {
        // Must be called from the host's onCreate before the map is used; the other lifecycle
        // methods pass through in the same way.
        mapView.onCreate(savedInstanceState);
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        // The navigation listener is only registered through navi(), so there is nothing to remove
        // if the engine was never created.
        if (aMapNavi != null) {
            aMapNavi.removeAMapNaviListener(naviListener);
        }
        mapView.onDestroy();
    }

    /* ---------------- 视角 ---------------- */

    /**
     * 移动地图中心点（缩放级别不变）
     */
    public void animateMapStatus(double lat, double lng) {
        // Animates to the new center at the current zoom; setZoomSize, by contrast, jumps without
        // animating.
        aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
    }

    /**
     * 移动地图中心点并缩放
     */
    public void animateMapStatus(double lat, double lng, float zoom) {
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
    }

    public void setZoomSize(int zoom) {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    public void zoomUp() {
        aMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    public void zoomDown() {
        aMap.animateCamera(CameraUpdateFactory.zoomOut());
    }

    /**
     * 移到定位点并显示定位图标
     */
    public void onLocation(LocationMDL location) {
        // Replaces the previous location icon, then centers there at the current zoom.
        addLocationIcon(new LatLngMDL(location.getLatitude(), location.getLongitude()));
        animateMapStatus(location.getLatitude(), location.getLongitude());
    }

    public void setTrafficEnabled(boolean enabled) {
        aMap.setTrafficEnabled(enabled);
    }

    /* ---------------- 监听 ---------------- */

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    /**
     * 把已设置的标注点点击、地图点击、视角变化监听挂到地图上
     */
    public void initListener() {
        // The handlers read the listener fields each time an event fires, so listeners set after
        // this call still take effect. Until this method is called, no map events are forwarded.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                MarkerMDL mdl = null;
                int position = 0;
                // Walks markers in adding order, counting entries before the match. With A, B and
                // C added, clicking C gives position 2; after removing A, it gives 1.
                synchronized (markers) {
                    for (Map.Entry<MarkerMDL, Marker> entry : markers.entrySet()) {
                        if (entry.getValue() == marker) {
                            mdl = entry.getKey();
                            break;
                        }
                        position++;
                    }
                }
                // An unknown marker, such as the location icon, or a missing listener leaves the
                // click unconsumed.
                if (mdl == null || onMarkerClickListener == null) {
                    return false;
                }
                // The view the listener returns replaces the current info window; null just clears
                // it.
                showInfoWindow(onMarkerClickListener.onMarkerClick(mdl, position, null));
                return true;
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Any tap on the map closes an open info window before the listener sees the tap.
                showInfoWindow(null);
                if (onMapClickListener != null) {
                    onMapClickListener.onMapClick(new LatLngMDL(latLng.latitude, latLng.longitude));
                }
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(toMDL(position));
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChangeFinish(toMDL(position));
                }
            }
        });
    }

    /**
     * Keeps only the target point; zoom, tilt and bearing are dropped.
     */
    private static CameraPositionMDL toMDL(CameraPosition position) {
        return new CameraPositionMDL(new LatLngMDL(position.target.latitude, position.target.longitude));
    }

    /**
     * At most one info window exists: the previous one is removed before the new one is added at
     * the top center.
     */
    private void showInfoWindow(View view) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = view;
        if (view != null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
    }

    /* ---------------- 标注点 ---------------- */

    /**
     * 添加标注点（可在子线程调用）
     */
    public MarkerMDL addOverlay(double lat, double lng, int resId) {
        // The map marker is created before the lock, which only guards the update to the shared
        // map.
        Marker marker = aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
                .icon(BitmapDescriptorFactory.fromResource(resId)));
        // A new MarkerMDL per call becomes the key, and it keeps identity equality. Callers must
        // keep this returned object to show, hide or remove the marker.
        MarkerMDL mdl = new MarkerMDL(lat, lng);
        synchronized (markers) {
            markers.put(mdl, marker);
        }
        return mdl;
    }

    public void setVisible(MarkerMDL mdl, boolean visible) {
        Marker marker;
        synchronized (markers) {
            marker = markers.get(mdl);
        }
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    public void remove(MarkerMDL mdl) {
        Marker marker;
        synchronized (markers) {
            // Removing an entry shifts the click position of every marker added after it down by
            // one.
            marker = markers.remove(mdl);
        }
        // Unknown or already removed handles are ignored.
        if (marker != null) {
            marker.remove();
        }
    }

    /**
     * 显示定位图标（替换上一个）
     */
    public void addLocationIcon(LatLngMDL latLng) {
        // Only one location icon exists at a time.
        if (locationMarker != null) {
            locationMarker.remove();
        }
        locationMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(latLng.getLatitude(), latLng.getLongitude())));
    }

    /* ---------------- 路线规划与导航 ---------------- */

    private AMapNavi navi() {
        // Fetched lazily with the application context, so the first routing call creates it.
        if (aMapNavi == null) {
            aMapNavi = AMapNavi.getInstance(getContext().getApplicationContext());
        }
        return aMapNavi;
    }

    public void setMyMapNaviListener(MyMapNaviListener listener) {
        this.myMapNaviListener = listener;
        // Registers naviListener with the engine; route results only arrive after this has been
        // called.
        navi().addAMapNaviListener(naviListener);
    }

    /**
     * 路线策略
     *
     * @param congestion    躲避拥堵
     * @param avoidSpeed    不走高速
     * @param cost          避免收费
     * @param hightSpeed    高速优先
     * @param multipleRoute 多路线
     */
    public int getRouteStrategy(boolean congestion, boolean avoidSpeed, boolean cost, boolean hightSpeed,
                                boolean multipleRoute) {
        // Turns the preference flags into the engine's strategy code for searchMultiRoutes.
        return navi().strategyConvert(congestion, avoidSpeed, cost, hightSpeed, multipleRoute);
    }

    /**
     * 驾车路线规划，结果由 MyMapNaviListener.onCalculateMultipleRoutesSuccess / onCalculateRouteFailure 回调
     */
    public void searchMultiRoutes(List<LatLngMDL> startList, List<LatLngMDL> endList, List<LatLngMDL> wayPointList,
                                  int strategy) {
        // Old route overlays leave the map before a new search, so results from two searches never
        // mix.
        for (RouteOverLayMDL route : routeOverLays.values()) {
            route.getRouteOverlay().removeFromMap();
        }
        routeOverLays = new HashMap<Integer, RouteOverLayMDL>();
        // A false return means the request never started and is reported as failure code -1;
        // otherwise results arrive later through naviListener.
        if (!navi().calculateDriveRoute(toNavi(startList), toNavi(endList), toNavi(wayPointList), strategy)
                && myMapNaviListener != null) {
            myMapNaviListener.onCalculateRouteFailure(-1);
        }
    }

    /**
     * A null list becomes an empty one, so wayPointList may be null.
     */
    private static List<NaviLatLng> toNavi(List<LatLngMDL> list) {
        List<NaviLatLng> result = new ArrayList<NaviLatLng>();
        if (list != null) {
            for (LatLngMDL mdl : list) {
                result.add(new NaviLatLng(mdl.getLatitude(), mdl.getLongitude()));
            }
        }
        return result;
    }

    /**
     * 选中要导航的路线
     */
    public void setSelectRoute(int routeId) {
        // routeId should be one of the ids delivered to onCalculateMultipleRoutesSuccess.
        navi().selectRouteId(routeId);
    }

    /**
     * 按选中的路线开始导航
     *
     * @param isGps true 实际导航，false 模拟导航
     */
    public void goNavi(boolean isGps) {
        navi().startNavi(isGps ? NaviType.GPS : NaviType.EMULATOR);
    }

    private final AMapNaviListener naviListener = new AMapNaviListener() {
        @Override
        public void onCalculateRouteSuccess(int[] routeIds) {
            // Looks up each returned id in the engine's path map, then draws and wraps it.
            // routeOverLays is replaced only after all routes are drawn.
            HashMap<Integer, AMapNaviPath> paths = navi().getNaviPaths();
            HashMap<Integer, RouteOverLayMDL> routes = new HashMap<Integer, RouteOverLayMDL>();
            for (int id : routeIds) {
                RouteOverLay overlay = new RouteOverLay(aMap, paths.get(id), getContext());
                overlay.addToMap();
                routes.put(id, new RouteOverLayMDL(overlay));
            }
            routeOverLays = routes;
            if (myMapNaviListener != null) {
                myMapNaviListener.onCalculateMultipleRoutesSuccess(routes, routeIds);
            }
        }

        @Override
        public void onCalculateRouteFailure(int errorCode) {
            // Engine failures pass their own code, unlike the -1 used when a request could not
            // start.
            if (myMapNaviListener != null) {
                myMapNaviListener.onCalculateRouteFailure(errorCode);
            }
        }

        @Override
        public void onStartNavi(int naviType) {
        }
    };
}
