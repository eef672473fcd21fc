/*
 * Builds a new SimpleDateFormat on every call with the China locale. No formatter is shared, so
 * calls from different threads cannot interfere.
 */
package cn.sollevia.js.sulutong.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 按格式输出日期，如 "yyyy年MM月dd日HH时mm分"
	 * @param date 日期
	 * @param pattern SimpleDateFormat 格式
	 * @return 日期文字
	 */
	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
