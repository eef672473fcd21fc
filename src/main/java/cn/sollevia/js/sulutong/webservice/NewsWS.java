/*
 * Holds the news endpoint paths and builds their parameter maps: one for the function menu by type
 * and one for a paged news list.
 */
package cn.sollevia.js.sulutong.webservice;

import java.util.HashMap;

/**
 * 资讯信息请求参数
 */
public class NewsWS extends BaseWS {
    public static String getFunction = "news/getFunction";
    public static String getList = "news/getList";

    //首页功能菜单参数
    public static HashMap getFunctionParams( String functiontype) {
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("functiontype", functiontype);
        return mapParams;
    }

    //获取资讯列表参数
    public static HashMap getListParams(String newstype,String index, String size) {
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("newstype", newstype);
        mapParams.put("index", index);
        mapParams.put("size", size);
        return mapParams;
    }
}
