// Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location): there is no GPS or
// network positioning here, so each start reports one fix at the position in the system property
// sulutong.location ("lat,lng", default Nanjing), with the city asked from the replacement map
// service (GET /map/regeo; left null when the service can't answer), on the main looper. A fix
// that arrives after stopLocation() is dropped. An unreadable setting reports error code 1.
package com.amap.api.location;

import android.content.Context;

import com.amap.api.services.core.MapServiceClient;

import org.json.JSONObject;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private int run; // counts starts and stops, so a late fix of an earlier start is dropped

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Each call gives one fix and then stops, while the SDK's client keeps reporting fixes at its
     * option interval until stopLocation().
     */
    public synchronized void startLocation() {
        final int thisRun = ++run;
        MapServiceClient.background(new Runnable() {
            @Override
            public void run() {
                double[] position = MapServiceClient.location();
                final AMapLocation location;
                if (position == null) {
                    location = new AMapLocation(0, 0, null, 1, "sulutong.location is not \"lat,lng\"");
                } else {
                    String city = null;
                    MapServiceClient.Answer answer = MapServiceClient.get("/regeo", "lat", String.valueOf(position[0]),
                            "lng", String.valueOf(position[1]), "radius", "1000");
                    if (answer.ok()) {
                        try {
                            city = new JSONObject(answer.body).optString("city", null);
                        } catch (Exception e) {
                            city = null;
                        }
                    }
                    location = new AMapLocation(position[0], position[1], city, 0, "success");
                }
                MapServiceClient.onMain(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (AMapLocationClient.this) {
                            if (thisRun != run) {
                                return;
                            }
                        }
                        if (listener != null) {
                            listener.onLocationChanged(location);
                        }
                    }
                });
            }
        });
    }

    public synchronized void stopLocation() {
        run++;
    }
}
