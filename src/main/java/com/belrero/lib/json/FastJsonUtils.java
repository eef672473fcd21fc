package com.belrero.lib.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Description : 接口返回解析，返回格式 {"status":..., "msg":"...", "data":...}
 */
public class FastJsonUtils {

    /**
     * status 为整数 1 时成功
     */
    public static boolean getJsonStatuByInt(JSONObject json) {
        if (json == null) return false;
        try {
            return json.getIntValue("status") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * status 按文本读取，为 "1" 时成功（上传接口与网关应答都可用）
     */
    public static boolean getJsonStatu(JSONObject json) {
        if (json == null) return false;
        return "1".equals(json.getString("status"));
    }

    /**
     * 列表不为空且有数据
     */
    public static boolean listHasData(List<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * 取 key 对应的字符串
     */
    public static String getString(JSONObject json, String key) {
        if (json == null) return null;
        return json.getString(key);
    }

    /**
     * 取错误信息（key 一般为 "msg"）
     */
    public static String getErrorString(JSONObject json, String key) {
        return getString(json, key);
    }

    /**
     * 取错误信息 "msg"
     */
    public static String getErrMsg(JSONObject json) {
        return getString(json, "msg");
    }

    /**
     * 取提示信息 "msg"
     */
    public static String getMsg(JSONObject json) {
        return getString(json, "msg");
    }

    /**
     * 取 "data" 的文本（对象/数组为其 JSON 文本）
     */
    public static String getData(JSONObject json) {
        return getString(json, "data");
    }

    /**
     * 取 "data" 对象中 key 对应的字符串
     */
    public static String getDataString(JSONObject json, String key) {
        JSONObject data = getObject(json, "data");
        if (data == null) return null;
        return data.getString(key);
    }

    /**
     * 取 key 对应的对象
     */
    public static JSONObject getObject(JSONObject json, String key) {
        if (json == null) return null;
        return json.getJSONObject(key);
    }

    /**
     * key 对应的数组转为实体列表，没有该 key 时返回 null
     */
    public static <T> List<T> parseToList(JSONObject json, Class<T> clazz, String key) {
        if (json == null) return null;
        JSONArray array = json.getJSONArray(key);
        if (array == null) return null;
        return array.toJavaList(clazz);
    }

    /**
     * key 对应的对象转为实体，没有该 key 时返回 null
     */
    public static <T> T parseToObject(JSONObject json, Class<T> clazz, String key) {
        JSONObject object = getObject(json, key);
        if (object == null) return null;
        return object.toJavaObject(clazz);
    }

    /**
     * "data" 数组转为实体列表
     */
    public static <T> List<T> parseDataArrayJSON(JSONObject json, Class<T> clazz) {
        return parseToList(json, clazz, "data");
    }

    /**
     * "data" 对象转为实体
     */
    public static <T> T parseDataObjectJSON(JSONObject json, Class<T> clazz) {
        return parseToObject(json, clazz, "data");
    }

    /**
     * JSON 数组文本转为实体列表
     */
    public static <T> List<T> parseArrayJSON(String jsonStr, Class<T> clazz) {
        return JSON.parseArray(jsonStr, clazz);
    }

    /**
     * Map 转为 JSON 文本
     */
    public static String map2JSON(Map<?, ?> map) {
        return JSON.toJSONString(map);
    }
}
