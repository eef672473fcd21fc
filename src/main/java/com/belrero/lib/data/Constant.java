/*
 * Holds app-wide settings as public static, non-final strings: a database directory path, server
 * base URLs, MQTT connection fields, AES key and IV text and a SqlCipher password. Any code can
 * reassign them at runtime, and readers such as BaseFragment.doRequest see the current value.
 */
package com.belrero.lib.data;

public class Constant {
    /**
     * 地址数据库路径
     */
    public static String CITY_DB_PATH="/data/data/com.belrero.demo/databases/";
    /**
     * base_url
     */
    public static String BASE_URL = "";
    /**
     * 直播端 BASE_URL
     */
    public static String BASE_LIVE_URL = "";
    /**
     * mqtt发送消息用户名
     */
    public static String MQTT_USERNAME = "";
    /**
     * mqtt发送消息密码
     */
    public static String MQTT_PASSWORD = "";
    /**
     * mqtt发送消息Ip
     */
    public static String MQTT_IP = "";
    /**
     * mqtt发送消息端口号
     */
    public static String MQTT_PORT = "";
    /**
     * AES加密字符串
     */
    public static  String AES_KEY = "";
    /**
     * AES向量
     */
    public static  String AES_IV = "";
    /**
     * SqlCipher数据库密码
     */
    public static String DB_ENCRYPT = "";
}
