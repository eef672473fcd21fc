// Stand-in for the AMap search SDK's WeatherSearch (com.amap.api.services.weather): asks the
// replacement map service (GET /map/weather?city=&type=live|forecast) on a background thread and
// answers on the main looper: rCode 1000 with the result; 1200 with a null result when the service
// knows no such city (HTTP 404); 1804 when it can't be reached; 1900 for any other bad answer.
package com.amap.api.services.weather;

import android.content.Context;

import com.amap.api.services.core.MapServiceClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WeatherSearch {

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    /**
     * The context is ignored here, while the SDK class keeps it.
     */
    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void searchWeatherAsyn() {
        final WeatherSearchQuery q = query;
        final boolean live = q.type == WeatherSearchQuery.WEATHER_TYPE_LIVE;
        MapServiceClient.background(new Runnable() {
            @Override
            public void run() {
                MapServiceClient.Answer answer = MapServiceClient.get("/weather",
                        "city", q.city, "type", live ? "live" : "forecast");
                LocalWeatherLiveResult liveResult = null;
                LocalWeatherForecastResult forecastResult = null;
                int rCode = answer.status < 0 ? 1804 : answer.status == 404 ? 1200 : 1900;
                if (answer.ok()) {
                    try {
                        JSONObject json = new JSONObject(answer.body);
                        if (live) {
                            liveResult = new LocalWeatherLiveResult(new LocalWeatherLive(json));
                        } else {
                            JSONArray casts = json.getJSONArray("casts");
                            List<LocalDayWeatherForecast> days = new ArrayList<LocalDayWeatherForecast>();
                            for (int i = 0; i < casts.length(); i++) {
                                days.add(new LocalDayWeatherForecast(casts.getJSONObject(i)));
                            }
                            forecastResult = new LocalWeatherForecastResult(new LocalWeatherForecast(days));
                        }
                        rCode = 1000;
                    } catch (Exception e) {
                        rCode = 1900;
                    }
                }
                final LocalWeatherLiveResult finalLive = liveResult;
                final LocalWeatherForecastResult finalForecast = forecastResult;
                final int finalCode = rCode;
                MapServiceClient.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (live) {
                            listener.onWeatherLiveSearched(finalLive, finalCode);
                        } else {
                            listener.onWeatherForecastSearched(finalForecast, finalCode);
                        }
                    }
                });
            }
        });
    }
}
