/*
 * Converts Chinese text to pinyin using pinyin4j. One method spells each Chinese character out in
 * lower case without tones; the other keeps only each character's upper-case initial. Both keep
 * other characters as they are. For a character with several readings, both take the first reading
 * pinyin4j returns.
 */
package com.belrero.lib.widget.choosecity;

import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PingYinUtil {

	/**
	 * 将字符串转化成拼音格式
	 */
	public static String getPingYin(String inputString) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		String output = "";
		// Only the first character of the untrimmed input is checked, so a leading space or digit
		// yields an empty string; input must have at least one character for substring.
		boolean result = Pattern.compile("^[\u4e00-\u9fa5A-Za-z_]+$").matcher(inputString.substring(0, 1)).find();
		if (!result) {
			return output;
		}
		
		char[] input = inputString.trim().toCharArray();
		try {
			for (int i = 0; i < input.length; i++) {
				// Only CJK unified ideographs in this range are looked up; for example "北京A1"
				// becomes "beijingA1".
				if (Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(
							input[i], format);
					output += temp[0];
				} else
					output += java.lang.Character.toString(input[i]);

			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return output;
	}

	
	/**
	 * 将字符串转化成拼音缩写格式
	 */
	public static String converterToFirstSpell(String chines) {
		String pinyinName = "";
		char[] nameChar = chines.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < nameChar.length; i++) {
			// Any char above 128 is looked up, not only Chinese. For a character with no pinyin,
			// such as a full-width symbol, the lookup returns null, and the character is kept
			// as it is.
			if (nameChar[i] > 128) {
				try {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(
							nameChar[i], defaultFormat);
					if (temp != null && temp.length > 0) {
						// Only the first letter of the first reading is kept, so "北京" becomes
						// "BJ".
						pinyinName += temp[0].charAt(0);
					} else {
						pinyinName += nameChar[i];
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				pinyinName += nameChar[i];
			}
		}
		return pinyinName;
	}

}
