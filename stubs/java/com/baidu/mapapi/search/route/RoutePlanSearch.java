// Stand-in for the Baidu search SDK's RoutePlanSearch (com.baidu.mapapi.search.route): a driving search
// asks the replacement map service on a background thread: a named end is first found with
// GET /map/poi?keyword=<place>&city=<city>&page=1&size=1, then the route with
// GET /map/route?from=lat,lng&to=lat,lng&count=1 (plain degrees as the service uses, no Baidu
// offset). The answer comes on the main looper: NO_ERROR with the route and its steps, or
// RESULT_NOT_FOUND (no place, no route, or the service can't be reached).
package com.baidu.mapapi.search.route;

import com.amap.api.services.core.MapServiceClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(final DrivingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) {
            return false;
        }
        MapServiceClient.background(new Runnable() {
            @Override
            public void run() {
                final DrivingRouteResult result = search(option.from, option.to);
                MapServiceClient.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && listener != null) {
                            listener.onGetDrivingRouteResult(result);
                        }
                    }
                });
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }

    private static DrivingRouteResult search(PlanNode from, PlanNode to) {
        LatLng start = locate(from);
        LatLng end = locate(to);
        if (start != null && end != null) {
            MapServiceClient.Answer answer = MapServiceClient.get("/route",
                    "from", start.latitude + "," + start.longitude, "to", end.latitude + "," + end.longitude,
                    "count", "1");
            if (answer.ok()) {
                try {
                    JSONArray routes = new JSONObject(answer.body).getJSONArray("routes");
                    if (routes.length() > 0) {
                        JSONArray steps = routes.getJSONObject(0).getJSONArray("steps");
                        List<DrivingRouteLine.DrivingStep> list = new ArrayList<DrivingRouteLine.DrivingStep>();
                        for (int i = 0; i < steps.length(); i++) {
                            JSONObject step = steps.getJSONObject(i);
                            list.add(new DrivingRouteLine.DrivingStep(
                                    new RouteNode(new LatLng(step.getDouble("latitude"), step.getDouble("longitude"))),
                                    step.optString("instruction", "")));
                        }
                        return new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR,
                                Collections.singletonList(new DrivingRouteLine(list)));
                    }
                } catch (Exception e) {
                    // a bad answer counts as not found
                }
            }
        }
        return new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, new ArrayList<DrivingRouteLine>());
    }

    private static LatLng locate(PlanNode node) {
        if (node.location != null) {
            return node.location;
        }
        // A place name takes only the first match (size 1), so this never gives
        // AMBIGUOUS_ROURE_ADDR with choices, as the Baidu SDK can.
        MapServiceClient.Answer answer = MapServiceClient.get("/poi", "keyword", node.place, "city", node.city,
                "page", "1", "size", "1");
        if (answer.ok()) {
            try {
                JSONArray pois = new JSONObject(answer.body).getJSONArray("pois");
                if (pois.length() > 0) {
                    JSONObject poi = pois.getJSONObject(0);
                    return new LatLng(poi.getDouble("latitude"), poi.getDouble("longitude"));
                }
            } catch (Exception e) {
                // a bad answer counts as not found
            }
        }
        return null;
    }
}
