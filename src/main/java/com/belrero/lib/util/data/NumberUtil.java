package com.belrero.lib.util.data;

import java.math.BigDecimal;

/**
 * Description : 数值计算工具（四舍五入）
 */
public class NumberUtil {

    /**
     * 保留 scale 位小数，四舍五入
     */
    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * v1 / v2，保留 scale 位小数，四舍五入
     */
    public static double div(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
