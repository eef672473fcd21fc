// Stand-in for the AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder): reverse geocoding
// asks the replacement map service (GET /map/regeo?lat=&lng=&radius=) on a background thread and
// answers on the main looper with rCode 1000, or 1804 (service unreachable) / 1900 (bad answer)
// and a null result.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.MapServiceClient;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    /**
     * Only the reverse callback, while the SDK's listener also declares onGeocodeSearched for
     * forward geocoding.
     */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        MapServiceClient.background(new Runnable() {
            @Override
            public void run() {
                MapServiceClient.Answer answer = MapServiceClient.get("/regeo",
                        "lat", String.valueOf(query.point.getLatitude()),
                        "lng", String.valueOf(query.point.getLongitude()),
                        "radius", String.valueOf((int) query.radius));
                RegeocodeResult result = null;
                int rCode = answer.status < 0 ? 1804 : 1900;
                if (answer.ok()) {
                    try {
                        JSONObject json = new JSONObject(answer.body);
                        List<PoiItem> pois = new ArrayList<PoiItem>();
                        JSONArray array = json.optJSONArray("pois");
                        for (int i = 0; array != null && i < array.length(); i++) {
                            pois.add(new PoiItem(array.getJSONObject(i)));
                        }
                        result = new RegeocodeResult(new RegeocodeAddress(json.optString("district", null), pois));
                        rCode = 1000;
                    } catch (Exception e) {
                        rCode = 1900;
                    }
                }
                final RegeocodeResult finalResult = result;
                final int finalCode = rCode;
                MapServiceClient.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(finalResult, finalCode);
                        }
                    }
                });
            }
        });
    }
}
