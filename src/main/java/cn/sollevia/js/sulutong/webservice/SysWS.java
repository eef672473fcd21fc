/*
 * Holds the system endpoint paths and builds their parameter maps. The config, welcome and
 * share-info requests send only the base map.
 */
package cn.sollevia.js.sulutong.webservice;

import cn.sollevia.js.sulutong.common.CurrApplication;

import java.util.HashMap;

/**
 * 系统相关接口参数
 */
public class SysWS extends BaseWS {
    public static String getConfig = "sys/getConfig";
    public static String getWelcome = "sys/getWelcome";
    public static String getAppShareInfo = "sys/getAppShareInfo";
    public static String logFunction= "sys/logFunction";
    //获取app基本信息和分享信息
    public static HashMap getConfigParams() {
        HashMap<String, String> mapParams =getBaseParams();
        return mapParams;
    }
    //获取APP登录页信息
    public static HashMap getWelcomeParams() {
        HashMap<String, String> mapParams =getBaseParams();
        return mapParams;
    }
    //获取app分享信息
    public static HashMap getAppShareInfoParams() {
        HashMap<String, String> mapParams =getBaseParams();
        return mapParams;
    }
    //用户点击模块推送信息
    public static HashMap logFunctionParams(String filecode) {
        HashMap<String, String> mapParams =getBaseParams();
        // Reads the current user from CurrApplication at call time. When no user is set, useruuid
        // is sent as an empty string instead of failing on null.
        mapParams.put("useruuid", CurrApplication.userMDL != null ? CurrApplication.userMDL.useruuid : "");
        mapParams.put("filecode",filecode);
        // devicetype is the same fixed value on every call.
        mapParams.put("devicetype","1");
        return mapParams;
    }

}
