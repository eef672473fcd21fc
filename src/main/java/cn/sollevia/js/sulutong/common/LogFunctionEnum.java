/*
 * Maps each feature tracked in usage logs to a string code. The codes group by leading digit:
 * travel in the 1000s, customer service in the 2000s and news in the 3000s.
 */
package cn.sollevia.js.sulutong.common;

/**
 * 日志统计类型
 */

public enum LogFunctionEnum {

    //出行类
    出行("1000"),
    高速路况("1001"),
    高速站点("1002"),
    路径查询("1003"),
    高速快拍("1004"),
    苏通卡("1005"),
    收费政策("1006"),
    高速天气("1007"),
    个人中心("1008"),
    路况简图("1009"),
    路况地图("1010"),
    高速快览("1011"),
    公路天气("1012"),

    //客服类
    客服("2000"),
    人工客服("2001"),

    //资讯类
    资讯("3000"),
    公告信息("3001"),
    关注我们("3002"),
    账单查询("3003"),
    网点查询("3004"),
    出行头条("3005"),
    促销活动("3006"),
    电子发票("3007"),

    //客服类
    拨打电话("2002"),
    推荐问题("2003");

    private final String typeCode;

    LogFunctionEnum(String code) {
        typeCode = code;
    }

    /**
     * Linear scan over values(); an unknown or null code returns null, e.g. "2002" gives 拨打电话.
     */
    public static LogFunctionEnum getLogFuctionEnum(String code) {
        for (LogFunctionEnum status : LogFunctionEnum.values()) {
            if (status.getCode().equals(code)) {
                return status;
            }
        }
        return null;
    }

    public String getCode() {
        return typeCode;
    }
}
