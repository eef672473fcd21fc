/*
 * Names the two customer-service question endpoint paths and builds their parameter maps, each a
 * fresh map from getBaseParams with one key added.
 */
package cn.sollevia.js.sulutong.webservice;

import java.util.HashMap;

/**
 * 智能对客服请求参数
 */
public class DkfWS extends BaseWS {
    public static String getQuestion = "dkf/getQuestion";
    public static String searchQuestion = "dkf/searchQuestion";

    public static HashMap getQuestionParams( String isMore) {
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("ismore", isMore);
        return mapParams;
    }

    public static HashMap searchQuestionParams( String keyword) {
        HashMap<String, String> mapParams = getBaseParams();
        mapParams.put("keyword", keyword);
        return mapParams;
    }
}
