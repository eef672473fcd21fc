/*
 * Maps point-of-interest categories to their string type codes and back.
 */
package cn.sollevia.js.sulutong.common;

/**
 * 兴趣点类型
 */

public enum PoiTypeEnum {
    交通事件("1006001"),
    施工事件("1006002"),
    管制事件("1006005"),
    收费站("1002001"),
    服务区("1003001"),
    景点("1011002"),
    互通立交("1002003"),
    监控快拍("1004001"),
    网点("2004001"),
    高德兴趣点("3004001"),
    桩号图层("4004001"),
    未知("");

    private final String typeCode;

    PoiTypeEnum(String code) {
        typeCode = code;
    }

    public String getCode() {
        return typeCode;
    }

    /**
     * Scans values() in declaration order and returns the first entry whose code equals the
     * argument; an unmatched or null code gives null, not 未知.
     */
    public static PoiTypeEnum getPoiTypeEnum(String code) {
        for (PoiTypeEnum status : PoiTypeEnum.values()) {
            if (status.getCode().equals(code)) {
                return status;
            }
        }
        return null;
    }
}
