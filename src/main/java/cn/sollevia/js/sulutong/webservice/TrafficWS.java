/*
 * Holds the traffic endpoint paths (POIs, events, roads, camera roads, service areas) and builds a
 * parameter map for each, always starting from a fresh getBaseParams map. Each builder copies its
 * string arguments under fixed keys. No argument is checked or converted, and a null argument is
 * stored as a null value.
 */
package cn.sollevia.js.sulutong.webservice;

import java.util.HashMap;

/**
 * 交通路况请求
 */
public class TrafficWS extends BaseWS {
    public static String getPoiInfoByIDs="traffic/getPoiInfoByIDs";
    public static String getMapPoi="traffic/getMapPoi";
    public static String getTrafficEvents="traffic/getTrafficEvents";
    public static String getRoads="traffic/getRoads";
    public static String fetchRoadsDetail="traffic/fetchRoadsDetail";
    public static String getEventDetail="traffic/getEventDetail";
    public static String getGaodeEventById="traffic/getGaodeEventById";
    public static String fetchCCTVRoadsDetail="traffic/fetchCCTVRoadsDetail";
    public static String getServiceAreaInfo="traffic/getServiceAreaInfo";

    //获取路段名称或监控点名称
    public static HashMap getRoadsParams(String keyword,String roadoldids,String iscctv) {
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("keyword", keyword);
        mapParams.put("roadoldids", roadoldids);
        mapParams.put("iscctv", iscctv);
        return mapParams;
    }

    //获取路段详细信息
    public static HashMap fetchRoadsDetailParams(String roadoldid){
        HashMap<String,String>mapParams=getBaseParams();
        mapParams.put("roadoldid",roadoldid);
        return mapParams;
    }
    /**
     * 根据businessid获取信息业务id
     */
    public static HashMap getPoiInfoByIDsParams(String poitype,String businessids){
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("poitype",poitype);
        mapParams.put("businessids",businessids);
        return mapParams;
    }
    //获取交通mapPoi
    public static HashMap getMapPoiParams(String poitype){
        HashMap<String,String> mapParams = getBaseParams();
        mapParams.put("poitype",poitype);
        return mapParams;
    }

    /**
     * 获取事故详细信息
     **/
    public static HashMap getEventDetailParams(String eventid,String useruuid){
        // useruuid comes from the caller here, not from CurrApplication as in
        // SysWS.logFunctionParams, so the caller decides what to send when no user is logged in.
        HashMap<String,String> mapParams = getBaseParams();
        mapParams.put("eventid",eventid);
        mapParams.put("useruuid",useruuid);
        return mapParams;
    }
    /**
     *获取交通事故信息
     **/
    public static HashMap getTrafficEventsParams(String roadoldid,String eventtype,String index,String size){
        // The paging values index and size are strings, as in NewsWS.getListParams, and are sent
        // without range checks.
        HashMap<String,String> mapParams = getBaseParams();
        mapParams.put("roadoldid",roadoldid);
        mapParams.put("eventtype",eventtype);
        mapParams.put("index",index);
        mapParams.put("size",size);
        return mapParams;
    }
    //获取监控点路段
    public static HashMap fetchCCTVRoadsDetailParams(String roadoldid){
        HashMap<String,String>mapParams=getBaseParams();
        mapParams.put("roadoldid",roadoldid);
        return mapParams;
    }
    //根据poiid获取服务区信息
    public static HashMap getServiceAreaInfoParams(String poiid){
        HashMap<String,String>mapParams=getBaseParams();
        mapParams.put("poiid",poiid);
        return mapParams;
    }
    /**
     * Takes eventids as one string and stores it unchanged under the key eventids.
     */
    public static HashMap getGaodeEventByIdParams(String eventids){
        HashMap<String,String>mapParams=getBaseParams();
        mapParams.put("eventids",eventids);
        return mapParams;
    }

}
