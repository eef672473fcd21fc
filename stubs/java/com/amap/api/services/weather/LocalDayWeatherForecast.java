// Stand-in for the AMap search SDK's LocalDayWeatherForecast (com.amap.api.services.weather): one day
// ("casts" item) of the map service's forecast answer.
package com.amap.api.services.weather;

import org.json.JSONObject;

public class LocalDayWeatherForecast {
    private final String date;
    private final String week;
    private final String dayWeather;
    private final String nightWeather;
    private final String dayTemp;
    private final String nightTemp;

    LocalDayWeatherForecast(JSONObject json) {
        date = json.optString("date", null);
        week = json.optString("week", null);
        dayWeather = json.optString("dayweather", null);
        nightWeather = json.optString("nightweather", null);
        dayTemp = json.optString("daytemp", null);
        nightTemp = json.optString("nighttemp", null);
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public String getNightTemp() {
        return nightTemp;
    }
}
