package cn.sollevia.js.sulutong.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Static lookup from a place name to the string code stored for it. It covers the prefecture-level
 * cities and their districts, counties and county-level cities.
 */
public class WeatherCityResource {
	/**
	 * Keys must match exactly, including the trailing 市, 区 or 县, so "南京" does not find the entry
	 * stored for "南京市". A name with no entry returns null from get(), so callers need a fallback.
	 * The map is a public, mutable HashMap filled once when the class loads. Any caller can change
	 * it, and it does no locking, so writes from other threads need outside synchronization. Codes
	 * are kept as strings, so they keep their exact digits, such as "58238", with no number
	 * conversion. Each name appears once, so no later put overwrites an earlier one.
	 */
	public static final Map<String, String> weathercity = new HashMap<>();
	static {
		/** 南京市 **/
		weathercity.put("南京市", "58238");
		/** 高淳区   **/
		weathercity.put("高淳区", "70442");
		/** 江宁区   **/
		weathercity.put("江宁区", "70447");
		/** 江浦区   **/
		weathercity.put("江浦区", "70448");
		/** 溧水区   **/
		weathercity.put("溧水区", "70451");
		/** 六合区   **/
		weathercity.put("六合区", "70452");
		/** 浦口区   **/
		weathercity.put("浦口区", "71177");
		/** 常州市 **/
		weathercity.put("常州市", "58343");
		/** 武进区     **/
		weathercity.put("武进区", "71371");
		/** 金坛市** **/
		weathercity.put("金坛市", "60311");
		/** 溧阳市   **/
		weathercity.put("溧阳市", "60312");
		/** 淮安市** **/
		weathercity.put("淮安市", "58141");
		/** 淮阴区 **/
		weathercity.put("淮阴区", "71370");
		/** 淮安区 **/
		weathercity.put("淮安区", "71179");
		/** 洪泽县   **/
		weathercity.put("洪泽县", "70446");
		/** 淮阴县**** **/
		weathercity.put("淮阴县", "71104");
		/** 金湖县 **/
		weathercity.put("金湖县", "71011");
		/** 涟水县   **/
		weathercity.put("涟水县", "70450");
		/** 盱眙县  **/
		weathercity.put("盱眙县", "50461");
		/** 连云港市** **/
		weathercity.put("连云港市", "58044");
		/** 东海县   **/
		weathercity.put("东海县", "70438");
		/** 赣榆县 **/
		weathercity.put("赣榆县", "70441");
		/** 灌云县   **/
		weathercity.put("灌云县", "70444");
		/** 灌南县***** **/
		weathercity.put("灌南县", "70443");
		/** 南通市 **/
		weathercity.put("南通市", "58259");
		/** 海安县   **/
		weathercity.put("海安县", "70445");
		/** 海门市   **/
		weathercity.put("海门市", "60674");
		/** 启东市   **/
		weathercity.put("启东市", "60673");
		/** 如皋市   **/
		weathercity.put("如皋市", "60310");
		/** 如东县    **/
		weathercity.put("如东县", "60382");
		/** 通州区  **/
		weathercity.put("通州区", "71178");
		/** 苏州市** **/
		weathercity.put("苏州市", "58357");
		/** 吴中区 **/
		weathercity.put("吴中区", "71366");
		/** 常熟市  **/
		weathercity.put("常熟市", "60038");
		/** 昆山市  **/
		weathercity.put("昆山市", "60037");
		/** 太仓市  **/
		weathercity.put("太仓市", "60041");
		/** 吴江区   **/
		weathercity.put("吴江区", "60036");
		/** 张家港市** **/
		weathercity.put("张家港市", "60035");
		/** 宿迁市 **/
		weathercity.put("宿迁市", "58131");
		/** 宿豫区 **/
		weathercity.put("宿豫区", "71372");
		/** 沭阳县   **/
		weathercity.put("沭阳县", "60686");
		/** 泗阳县  **/
		weathercity.put("泗阳县", "70457");
		/** 泗洪县 **/
		weathercity.put("泗洪县", "70456");
		/** 泰州市  **/
		weathercity.put("泰州市", "58246");
		/** 姜堰区 **/
		weathercity.put("姜堰区", "60931");
		/** 靖江市  **/
		weathercity.put("靖江市", "60042");
		/** 泰兴市   **/
		weathercity.put("泰兴市", "60932");
		/** 兴化市** **/
		weathercity.put("兴化市", "60381");
		/** 无锡市** **/
		weathercity.put("无锡市", "58354");
		/** 锡山区 **/
		weathercity.put("锡山区", "71364");
		/** 江阴市   **/
		weathercity.put("江阴市", "60040");
		/** 宜兴市   **/
		weathercity.put("宜兴市", "60039");
		/** 徐州市   **/
		weathercity.put("徐州市", "58027");
		/** 铜山区** **/
		weathercity.put("铜山区", "71369");
		/** 丰县    **/
		weathercity.put("丰县", "70439");
		/** 沛县    **/
		weathercity.put("沛县", "70454");
		/** 邳州市  **/
		weathercity.put("邳州市", "60675");
		/** 睢宁县** **/
		weathercity.put("睢宁县", "70458");
		/** 新沂市 **/
		weathercity.put("新沂市", "60676");
		/** 盐城市** **/
		weathercity.put("盐城市", "58151");
		/** 盐都区 **/
		weathercity.put("盐都区", "71368");
		/** 滨海县   **/
		weathercity.put("滨海县", "70436");
		/** 东台市  **/
		weathercity.put("东台市", "60043");
		/** 大丰市   **/
		weathercity.put("大丰市", "70437");
		/** 阜宁县  **/
		weathercity.put("阜宁县", "70440");
		/** 建湖县   **/
		weathercity.put("建湖县", "70449");
		/** 射阳县   **/
		weathercity.put("射阳县", "70455");
		/** 响水县** **/
		weathercity.put("响水县", "70460");
		/** 扬州市  ***/
		weathercity.put("扬州市", "58245");
		/** 邗江区 **/
		weathercity.put("邗江区", "71367");
		/** 宝应县 **/
		weathercity.put("宝应县", "70435");
		/** 高邮市  **/
		weathercity.put("高邮市", "60467");
		/** 江都区  **/
		weathercity.put("江都区", "60402");
		/** 仪征市 **/
		weathercity.put("仪征市", "60466");
		/** 镇江市** **/
		weathercity.put("镇江市", "58248");
		/** 丹徒区  **/
		weathercity.put("丹徒区", "71365");
		/** 丹阳市  **/
		weathercity.put("丹阳市", "60308");
		/** 句容市** **/
		weathercity.put("句容市", "60307");
		/** 扬中市** **/
		weathercity.put("扬中市", "60309");
	}
}
