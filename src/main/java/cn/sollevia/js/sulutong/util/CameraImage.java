/*
 * Builds imgmap once, at class load, from ZhuangHaoResource.zhuanghaomap. The first pass groups
 * camera codes by the road name inside each stake's parentheses and maps each code to itself. The
 * second pass sorts every road's codes by stake distance through stakeMetres and stores the sorted
 * array under the road name. Road names and camera codes share one map, so they must not collide.
 */
package cn.sollevia.js.sulutong.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 道路实况的摄像机图片名，取自 ZhuangHaoResource(摄像机编号 -> 桩号)：
 * <li>道路编号(如 "G2"、"G42"、"S86") -> 该路全部摄像机编号，按桩号由小到大
 * <li>摄像机编号 -> 只含它自己
 */
public class CameraImage {

	public static final Map<String, String[]> imgmap = new HashMap<String, String[]>();

	static {
		Map<String, List<String>> roads = new HashMap<String, List<String>>();
		for (Map.Entry<String, String> entry : ZhuangHaoResource.zhuanghaomap.entrySet()) {
			String code = entry.getKey();
			String stake = entry.getValue();
			// "(G2)K1038+685" gives "G2". Every stake string needs a "(road)" part; one without it
			// makes substring throw, and the class then fails to load.
			String road = stake.substring(stake.indexOf('(') + 1, stake.indexOf(')'));
			List<String> codes = roads.get(road);
			if (codes == null) {
				codes = new ArrayList<String>();
				roads.put(road, codes);
			}
			codes.add(code);
			imgmap.put(code, new String[] { code });
		}
		for (Map.Entry<String, List<String>> entry : roads.entrySet()) {
			List<String> codes = entry.getValue();
			Collections.sort(codes, new Comparator<String>() {
				@Override
				public int compare(String a, String b) {
					long da = stakeMetres(ZhuangHaoResource.zhuanghaomap.get(a));
					long db = stakeMetres(ZhuangHaoResource.zhuanghaomap.get(b));
					// Codes at equal distance are ordered by the codes themselves, so the result
					// does not depend on the map's iteration order.
					return da < db ? -1 : (da == db ? a.compareTo(b) : 1);
				}
			});
			imgmap.put(entry.getKey(), codes.toArray(new String[codes.size()]));
		}
	}

	/**
	 * "(G2)K1038+685" -> 1038685 米
	 */
	private static long stakeMetres(String stake) {
		String k = stake.substring(stake.indexOf('K') + 1);
		int plus = k.indexOf('+');
		// The text after + is added as metres without padding, so "K12+5" is read as 12 * 1000 + 5
		// = 12005.
		return Long.parseLong(k.substring(0, plus)) * 1000 + Long.parseLong(k.substring(plus + 1));
	}
}
