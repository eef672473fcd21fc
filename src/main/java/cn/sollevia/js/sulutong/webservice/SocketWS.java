/*
 * Builds the socket-list request for one device. getSockets is a full address on its own host
 * rather than a path, and each map also carries a fixed appkey.
 */
package cn.sollevia.js.sulutong.webservice;

import java.util.HashMap;

/**
 * 电源插座管理请求
 */
public class SocketWS extends BaseWS {
    public static String getSockets = "http://devices.example/UDogAPIServer/index.php?/device/getSockets";

    //获取插座信息
    public static HashMap getSocketsParams(String deviceid) {
        HashMap<String, String> mapParams =getBaseParams();
        mapParams.put("deviceid", deviceid);
        mapParams.put("appkey", "YOUR_APP_KEY");
        return mapParams;
    }
}
