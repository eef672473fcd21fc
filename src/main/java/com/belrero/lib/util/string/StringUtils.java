package com.belrero.lib.util.string;

/**
 * Description : 字符串转换工具
 */
public class StringUtils {

    /**
     * 转为 int，空或格式不对时为 0
     */
    public static int Convert2Int(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 转为 double，空或格式不对时为 0
     */
    public static double Convert2Double(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
