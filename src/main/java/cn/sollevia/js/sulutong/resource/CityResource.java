/*
 * Both maps are filled once, at class load, from CITY_NAMES, so the array order alone defines the
 * ids. Inserting a name in the middle renumbers every city after it.
 */
package cn.sollevia.js.sulutong.resource;

import java.util.HashMap;
import java.util.Map;

/**
 * 江苏各市的编号(苏通卡网点的 cityid)，编号按苏通卡网点筛选的城市顺序：
 * 南京 1、无锡 2、镇江 3、苏州 4、南通 5、扬州 6、盐城 7、徐州 8、淮安 9、连云港 10、常州 11、泰州 12、宿迁 13。
 */
public class CityResource {

	private static final String[] CITY_NAMES = { "南京", "无锡", "镇江", "苏州", "南通", "扬州", "盐城",
			"徐州", "淮安", "连云港", "常州", "泰州", "宿迁" };

	/** 城市名 -> 编号 */
	private static final Map<String, String> map = new HashMap<String, String>();
	/** 编号 -> 城市名 */
	private static final Map<String, String> map1 = new HashMap<String, String>();

	static {
		for (int i = 0; i < CITY_NAMES.length; i++) {
			// The id is the array position plus one, as text: index 9 "连云港" becomes "10".
			String id = String.valueOf(i + 1);
			map.put(CITY_NAMES[i], id);
			map1.put(id, CITY_NAMES[i]);
		}
	}

	/**
	 * @return 城市名 -> 编号
	 */
	public static Map<String, String> getMap() {
		return map;
	}

	/**
	 * @return 编号 -> 城市名
	 */
	public static Map<String, String> getMap1() {
		return map1;
	}
}
