// Stand-in for the AMap search SDK's PoiItem (com.amap.api.services.core): one place from the map
// service's /map/poi or /map/regeo answer.
package com.amap.api.services.core;

import org.json.JSONObject;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final String cityName;
    private final LatLonPoint latLonPoint;

    /**
     * Built from a JSON object, unlike the SDK's id, point, title and snippet constructor; a
     * missing coordinate becomes 0.
     */
    public PoiItem(JSONObject poi) {
        title = poi.optString("name", null);
        snippet = poi.optString("address", null);
        cityName = poi.optString("city", null);
        latLonPoint = new LatLonPoint(poi.optDouble("latitude", 0), poi.optDouble("longitude", 0));
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
