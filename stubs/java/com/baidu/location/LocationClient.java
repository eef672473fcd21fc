// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location): there is no GPS or
// network positioning here, so each start() reports one fix, on the main looper, at the position in
// the system property sulutong.location ("lat,lng", default Nanjing; the same plain degrees as the
// map service, no Baidu offset). With address type "all" the province/city/district come from the
// replacement map service (GET /map/regeo; null when it can't answer). An unreadable setting
// reports null. A fix that arrives after stop() is dropped.
package com.baidu.location;

import android.content.Context;

import com.amap.api.services.core.MapServiceClient;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private int run; // counts starts and stops, so a late fix of an earlier start is dropped

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public synchronized void start() {
        final int thisRun = ++run;
        final boolean withAddress = "all".equals(option.addrType);
        MapServiceClient.background(new Runnable() {
            @Override
            public void run() {
                double[] position = MapServiceClient.location();
                BDLocation fix = null;
                if (position != null) {
                    String province = null, city = null, district = null;
                    if (withAddress) {
                        MapServiceClient.Answer answer = MapServiceClient.get("/regeo", "lat", String.valueOf(position[0]),
                                "lng", String.valueOf(position[1]), "radius", "1000");
                        if (answer.ok()) {
                            try {
                                JSONObject json = new JSONObject(answer.body);
                                province = json.optString("province", null);
                                city = json.optString("city", null);
                                district = json.optString("district", null);
                            } catch (Exception e) {
                                province = city = district = null;
                            }
                        }
                    }
                    fix = new BDLocation(position[0], position[1], province, city, district);
                }
                final BDLocation location = fix;
                MapServiceClient.onMain(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (LocationClient.this) {
                            if (thisRun != run) {
                                return;
                            }
                        }
                        for (BDLocationListener listener : listeners) {
                            listener.onReceiveLocation(location);
                        }
                    }
                });
            }
        });
    }

    public synchronized void stop() {
        run++;
    }
}
