// Stand-in for the AMap navigation SDK's AMapNavi (com.amap.api.navi). Driving routes are planned by
// the replacement map service (GET /map/route?from=lat,lng&to=lat,lng&count=3, or count=1 for a
// single-route strategy) on a background thread; the result comes on the main looper as
// onCalculateRouteSuccess(route ids) with the routes in getNaviPaths(), or
// onCalculateRouteFailure(2) when the service can't be reached or answers badly and
// onCalculateRouteFailure(6) when it finds no route. Navigation itself is a device we don't have:
// the navigator is plain, it records the route it was asked to follow (getNaviPath()) and reports
// onStartNavi.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.MapServiceClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    private static AMapNavi instance;

    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<AMapNaviListener>();
    private HashMap<Integer, AMapNaviPath> paths = new HashMap<Integer, AMapNaviPath>();
    private int selectedRouteId = -1;
    private AMapNaviPath naviPath;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * Strategy code for the wishes: single-route 0 (fastest), 1 (avoid tolls), 3 (no highways),
     * 4 (avoid congestion); multiple-route 10 plus congestion/no-highway/toll combinations 12-18,
     * 19 (highways first), 20 (avoid congestion, highways first).
     */
    public int strategyConvert(boolean congestion, boolean avoidSpeed, boolean cost, boolean hightSpeed,
                               boolean multipleRoute) {
        if (!multipleRoute) {
            return congestion ? 4 : avoidSpeed ? 3 : cost ? 1 : 0;
        }
        if (hightSpeed) {
            return congestion ? 20 : 19;
        }
        if (congestion && avoidSpeed && cost) {
            return 18;
        }
        if (congestion && cost) {
            return 17;
        }
        if (avoidSpeed && cost) {
            return 16;
        }
        if (congestion && avoidSpeed) {
            return 15;
        }
        return cost ? 14 : avoidSpeed ? 13 : congestion ? 12 : 10;
    }

    /**
     * Only the first point of from and to is used and wayPoints is ignored, so planned routes
     * never pass through the via points as the SDK's would.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       final int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return false;
        }
        final NaviLatLng start = from.get(0);
        final NaviLatLng end = to.get(0);
        MapServiceClient.background(new Runnable() {
            @Override
            public void run() {
                MapServiceClient.Answer answer = MapServiceClient.get("/route",
                        "from", start.getLatitude() + "," + start.getLongitude(),
                        "to", end.getLatitude() + "," + end.getLongitude(),
                        "count", strategy >= 10 ? "3" : "1");
                final HashMap<Integer, AMapNaviPath> planned = new HashMap<Integer, AMapNaviPath>();
                int[] ids = null;
                if (answer.ok()) {
                    try {
                        JSONArray routes = new JSONObject(answer.body).getJSONArray("routes");
                        ids = new int[routes.length()];
                        for (int i = 0; i < routes.length(); i++) {
                            JSONObject route = routes.getJSONObject(i);
                            ids[i] = i + 1;
                            planned.put(ids[i], new AMapNaviPath(strategy, (int) Math.round(route.getDouble("distance")),
                                    (int) Math.round(route.getDouble("duration")),
                                    (int) Math.round(route.optDouble("tolls", 0))));
                        }
                    } catch (Exception e) {
                        ids = null;
                    }
                }
                final int[] routeIds = ids;
                MapServiceClient.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (routeIds == null || routeIds.length == 0) {
                            for (AMapNaviListener listener : listeners) {
                                listener.onCalculateRouteFailure(routeIds == null ? 2 : 6);
                            }
                            return;
                        }
                        paths = planned;
                        selectedRouteId = routeIds[0];
                        for (AMapNaviListener listener : listeners) {
                            listener.onCalculateRouteSuccess(routeIds);
                        }
                    }
                });
            }
        });
        return true;
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return paths;
    }

    public boolean selectRouteId(int routeId) {
        if (!paths.containsKey(routeId)) {
            return false;
        }
        selectedRouteId = routeId;
        return true;
    }

    /**
     * naviType is only passed back to onStartNavi; no GPS or simulated drive runs.
     */
    public boolean startNavi(final int naviType) {
        AMapNaviPath path = paths.get(selectedRouteId);
        if (path == null) {
            return false;
        }
        naviPath = path;
        MapServiceClient.onMain(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : listeners) {
                    listener.onStartNavi(naviType);
                }
            }
        });
        return true;
    }

    /** The route navigation was last started on, or null. */
    public AMapNaviPath getNaviPath() {
        return naviPath;
    }
}
