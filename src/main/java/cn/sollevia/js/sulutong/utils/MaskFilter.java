/*
 * Returns true if regex matches anywhere in text, not necessarily the whole text. Null text gives
 * false, and the pattern is compiled again on every call.
 */
package cn.sollevia.js.sulutong.utils;

import java.util.regex.Pattern;

/**
 * 正则匹配
 */
public class MaskFilter {

    /**
     * text 中能找到匹配 regex 的内容时为 true
     */
    public static boolean isInvalid(String regex, String text) {
        if (text == null) {
            return false;
        }
        return Pattern.compile(regex).matcher(text).find();
    }
}
