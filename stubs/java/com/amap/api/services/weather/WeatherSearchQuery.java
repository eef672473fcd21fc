// Stand-in for the AMap search SDK's WeatherSearchQuery (com.amap.api.services.weather): city and kind
// (live or forecast) of a weather request.
package com.amap.api.services.weather;

public class WeatherSearchQuery {
    public static final int WEATHER_TYPE_LIVE = 1;
    public static final int WEATHER_TYPE_FORECAST = 2;

    final String city;
    final int type;

    public WeatherSearchQuery(String city, int type) {
        this.city = city;
        this.type = type;
    }
}
