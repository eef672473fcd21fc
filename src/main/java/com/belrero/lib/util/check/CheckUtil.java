package com.belrero.lib.util.check;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Description : 格式校验工具
 */
public class CheckUtil {

    /**
     * 是否为手机号：1 开头、第二位 3-9 的 11 位数字
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }
}
