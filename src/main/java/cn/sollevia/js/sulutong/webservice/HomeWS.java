/*
 * Holds the home-screen endpoint paths and builds a parameter map for each. The ad and
 * road-weather requests send only the base map, while search and the nearby module add a location.
 */
package cn.sollevia.js.sulutong.webservice;

import java.util.HashMap;

/**
 * 首页请求参数
 */
public class HomeWS extends BaseWS {
    public static String getAD = "home/getAD";
    public static String search = "home/search";
    public static String around = "home/around";
    public static String getRoadWeather = "home/getRoadWeather";
    //首页广告条参数
    public static HashMap getADParams() {
        HashMap<String, String> mapParams = getBaseParams();
        return mapParams;
    }
    //首页搜索请求参数
    public static HashMap searchParams( String keyword,String latitude,String longitude) {
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("keyword", keyword);
        mapParams.put("latitude", latitude);
        mapParams.put("longitude", longitude);
        return mapParams;
    }
    //首页周边模块参数
    public static HashMap aroundParams(String latitude,String longitude) {
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("latitude", latitude);
        mapParams.put("longitude", longitude);
        return mapParams;
    }
    //首页路况天气条参数
    public static HashMap getRoadWeatherParams() {
        HashMap<String, String> mapParams = getBaseParams();
        return mapParams;
    }
}
