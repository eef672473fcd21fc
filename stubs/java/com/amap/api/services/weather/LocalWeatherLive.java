// Stand-in for the AMap search SDK's LocalWeatherLive (com.amap.api.services.weather): the map
// service's live weather answer.
package com.amap.api.services.weather;

import org.json.JSONObject;

/**
 * Unlike the SDK's live weather, no weather text, city or province is kept.
 */
public class LocalWeatherLive {
    private final String reportTime;
    private final String temperature;
    private final String windDirection;
    private final String windPower;
    private final String humidity;

    LocalWeatherLive(JSONObject json) {
        reportTime = json.optString("reporttime", null);
        temperature = json.optString("temperature", null);
        windDirection = json.optString("winddirection", null);
        windPower = json.optString("windpower", null);
        humidity = json.optString("humidity", null);
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindPower() {
        return windPower;
    }

    public String getHumidity() {
        return humidity;
    }
}
