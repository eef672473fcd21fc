/*
 * Answers the app's gateway requests from in-memory Data. handle decrypts the body with
 * Server.decrypt and parses it as JSON, then dispatches only when sign equals the MD5 of func,
 * ignoring case. call picks a handler by the func string while holding the lock on the shared Data
 * object, so handlers that read or change users, events and stations run one at a time. Each
 * handler returns ok (status 1) or fail (status 0). handle passes that answer through Server.abs
 * with the request base, serialises and encrypts it, and replies with HTTP 200 as text/plain.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.Data.Cam;
import stubs.server.Data.Ev;
import stubs.server.Data.Road;
import stubs.server.Data.St;

import static stubs.server.Data.o;

/** The current gateway: one POST endpoint, AES envelope {"func","sign","data"} → {"status","msg","data"}. */
class Gateway {

	private final Server s;
	private final Data d;
	final List<JSONObject> advices = new CopyOnWriteArrayList<>();
	final List<JSONObject> logs = new CopyOnWriteArrayList<>();
	private final Map<String, Integer> questionOffset = new ConcurrentHashMap<>();

	Gateway(Server s) {
		this.s = s;
		this.d = s.data;
	}

	/** An answer: status 1 with data, or status 0 with a message. */
	private static JSONObject ok(Object data, String msg) {
		return o("status", 1, "msg", msg, "data", data == null ? "" : data);
	}

	private static JSONObject fail(String msg) {
		return o("status", 0, "msg", msg, "data", "");
	}

	Server.Resp handle(Server.Req r) throws Exception {
		JSONObject req = null, answer;
		try {
			req = JSON.parseObject(Server.decrypt(new String(r.body, java.nio.charset.StandardCharsets.UTF_8)));
		} catch (Exception ignored) {
		}
		if (req == null) {
			answer = fail("请求无法解密");
		} else {
			String func = req.getString("func");
			JSONObject p = req.getJSONObject("data");
			boolean signed = func != null && Server.md5(func).equalsIgnoreCase(String.valueOf(req.getString("sign")));
			answer = signed ? call(func, p == null ? new JSONObject() : p, r) : fail("签名错误");
		}
		return Server.text(200, "text/plain", Server.encrypt(JSON.toJSONString(Server.abs(answer, r.base))));
	}

	private JSONObject call(String func, JSONObject p, Server.Req r) {
		synchronized (d) {
			switch (func) {
				case "user/sendCode": return sendCode(p);
				case "user/checkRegisterStatus": return checkRegisterStatus(p);
				case "user/register": return register(p);
				case "user/login": return login(p);
				case "user/loginThirdParty": return loginThirdParty(p);
				case "user/getUserInfo": return getUserInfo(p);
				case "user/modifyUserInfo": return modifyUserInfo(p);
				case "user/forgetPassword": return forgetPassword(p);
				case "user/addAdvice": return addAdvice(p);
				case "user/bindThirdParty": return bindThirdParty(p);
				case "user/unBindThirdParty": return unBindThirdParty(p);
				case "user/cancel": return cancel(p);
				case "sys/getConfig": return ok(d.sys.getJSONArray("config"), "");
				case "sys/getWelcome": return getWelcome();
				case "sys/getAppShareInfo": return ok(d.sys.getJSONObject("share"), "");
				case "sys/logFunction": return logFunction(p, r);
				case "home/getAD": return getAD();
				case "home/around": return around(p);
				case "home/search": return search(p);
				case "home/getRoadWeather": return ok(o("url", "/pages/roadweather"), "");
				case "news/getFunction": return getFunction(p);
				case "news/getList": return getList(p);
				case "traffic/getRoads": return getRoads(p);
				case "traffic/fetchRoadsDetail": return fetchRoadsDetail(p);
				case "traffic/fetchCCTVRoadsDetail": return fetchCCTVRoadsDetail(p);
				case "traffic/getTrafficEvents": return getTrafficEvents(p);
				case "traffic/getEventDetail": return getEventDetail(p);
				case "traffic/getMapPoi": return getMapPoi(p);
				case "traffic/getPoiInfoByIDs": return getPoiInfoByIDs(p);
				case "traffic/getGaodeEventById": return getGaodeEventById(p);
				case "traffic/getServiceAreaInfo": return getServiceAreaInfo(p);
				case "dkf/getQuestion": return getQuestion(p, r);
				case "dkf/searchQuestion": return searchQuestion(p);
				default: return fail("未知的接口: " + func);
			}
		}
	}

	private static String str(JSONObject p, String k) {
		String v = p.getString(k);
		return v == null ? "" : v.trim();
	}

	// ---- users ----

	static boolean validPhone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	private JSONObject byPhone(String phone) {
		for (JSONObject u : d.users) if (phone.equals(u.getString("phone"))) return u;
		return null;
	}

	private JSONObject byUuid(String uuid) {
		for (JSONObject u : d.users) if (!uuid.isEmpty() && uuid.equals(u.getString("useruuid"))) return u;
		return null;
	}

	private static String bindField(String bindtype) {
		switch (bindtype) {
			case "2002003": return "wechat";
			case "2002004": return "qq";
			case "2002005": return "alipay";
			default: return null;
		}
	}

	private JSONObject byBind(String bindtype, String bindcode) {
		String f = bindField(bindtype);
		if (f == null || bindcode.isEmpty()) return null;
		for (JSONObject u : d.users) if (bindcode.equals(u.getString(f + "code"))) return u;
		return null;
	}

	/** The user as the app's UserMDL reads it (never the password). */
	private static JSONObject user(JSONObject u) {
		String bindtype = "", bindcode = "";
		for (String[] t : new String[][]{{"wechat", "2002003"}, {"qq", "2002004"}, {"alipay", "2002005"}}) {
			if (!isEmpty(u.getString(t[0] + "code")) && bindtype.isEmpty()) {
				bindtype = t[1];
				bindcode = u.getString(t[0] + "code");
			}
		}
		JSONObject o = o("userid", u.getString("userid"), "useruuid", u.getString("useruuid"), "nickname", nz(u.getString("nickname")),
				"headpic", nz(u.getString("headpic")), "phone", nz(u.getString("phone")), "sign", nz(u.getString("sign")));
		for (String t : new String[]{"wechat", "qq", "alipay"}) {
			o.put(t + "name", nz(u.getString(t + "name")));
			o.put(t + "code", nz(u.getString(t + "code")));
		}
		o.put("isvip", u.getIntValue("isvip"));
		o.put("bindtype", bindtype);
		o.put("bindcode", bindcode);
		o.put("pushid", nz(u.getString("pushid")));
		return o;
	}

	static boolean isEmpty(String v) {
		return v == null || v.isEmpty();
	}

	static String nz(String v) {
		return v == null ? "" : v;
	}

	private JSONObject newUser(String phone, String password) {
		int max = 0;
		for (JSONObject u : d.users) max = Math.max(max, u.getIntValue("userid"));
		JSONObject u = o("userid", String.valueOf(max + 1), "useruuid", UUID.randomUUID().toString(), "phone", phone, "password", password,
				"nickname", phone.length() == 11 ? "用户" + phone.substring(7) : "新用户", "headpic", "", "pushid", "push" + (max + 1));
		d.users.add(u);
		return u;
	}

	private JSONObject sendCode(JSONObject p) {
		String phone = str(p, "phone"), type = str(p, "msgtype");
		if (!validPhone(phone)) return fail("手机号码格式不正确");
		if (type.isEmpty()) return fail("缺少短信类型");
		if ((type.equals("3") || type.equals("4")) && byPhone(phone) == null) return fail("该手机号未注册");
		s.issueCode(phone, type);
		return ok("", "验证码已发送");
	}

	private JSONObject checkRegisterStatus(JSONObject p) {
		String phone = str(p, "phone");
		if (!validPhone(phone)) return fail("手机号码格式不正确");
		boolean reg = byPhone(phone) != null;
		return ok(o("code", reg ? "1" : "0"), reg ? "该手机号已注册" : "该手机号未注册");
	}

	private JSONObject register(JSONObject p) {
		String phone = str(p, "ucode"), pwd = str(p, "password");
		if (!validPhone(phone)) return fail("手机号码格式不正确");
		if (pwd.isEmpty()) return fail("请输入密码");
		if (byPhone(phone) != null) return fail("该手机号已注册");
		if (!s.useCode(phone, "1", str(p, "checkcode"))) return fail("验证码错误或已过期");
		JSONObject u = newUser(phone, pwd);
		u.put("deviceparams", str(p, "deviceparams"));
		return ok(user(u), "注册成功");
	}

	private JSONObject login(JSONObject p) {
		String phone = str(p, "ucode"), pwd = str(p, "password"), code = str(p, "checkcode");
		JSONObject u = byPhone(phone);
		if (u == null) return fail("该手机号未注册");
		if (pwd.isEmpty() && code.isEmpty()) return fail("请输入密码或验证码");
		if (!pwd.isEmpty() && !pwd.equalsIgnoreCase(u.getString("password"))) return fail("密码错误");
		if (!code.isEmpty() && !s.useCode(phone, "3", code)) return fail("验证码错误或已过期");
		u.put("deviceparams", str(p, "deviceparams"));
		return ok(user(u), "登录成功");
	}

	private JSONObject loginThirdParty(JSONObject p) {
		String bindtype = str(p, "bindtype"), bindcode = str(p, "bindcode"), phone = str(p, "ucode");
		String pwd = str(p, "password"), code = str(p, "checkcode");
		String f = bindField(bindtype);
		if (f == null || bindcode.isEmpty()) return fail("缺少第三方账号信息");
		JSONObject u = byBind(bindtype, bindcode);
		if (u != null) return ok(user(u), "登录成功");
		if (phone.isEmpty()) {
			// not linked yet: the app asks the user to link a phone (BindTipsActivity)
			return ok(o("userid", "", "useruuid", "", "nickname", str(p, "nickname"), "headpic", str(p, "headpic"), "phone", "",
					"isvip", 0, "bindtype", bindtype, "bindcode", bindcode), "请绑定手机号");
		}
		if (!validPhone(phone)) return fail("手机号码格式不正确");
		u = byPhone(phone);
		if (u != null) {
			boolean pwdOk = !pwd.isEmpty() && pwd.equalsIgnoreCase(u.getString("password"));
			boolean codeOk = !pwdOk && !code.isEmpty() && s.useCode(phone, "1", code);
			if (!pwdOk && !codeOk) return fail(code.isEmpty() ? "密码错误" : "验证码错误或已过期");
			if (!isEmpty(u.getString(f + "code"))) return fail("该手机号已绑定其他账号");
		} else {
			if (code.isEmpty() || !s.useCode(phone, "1", code)) return fail("验证码错误或已过期");
			if (pwd.isEmpty()) return fail("请输入密码");
			u = newUser(phone, pwd);
			if (!str(p, "nickname").isEmpty()) u.put("nickname", str(p, "nickname"));
			u.put("headpic", str(p, "headpic"));
		}
		u.put(f + "code", bindcode);
		u.put(f + "name", str(p, "nickname"));
		return ok(user(u), "登录成功");
	}

	private JSONObject getUserInfo(JSONObject p) {
		JSONObject u = byUuid(str(p, "useruuid"));
		return u == null ? fail("用户不存在或未登录") : ok(user(u), "");
	}

	private JSONObject modifyUserInfo(JSONObject p) {
		JSONObject u = byUuid(str(p, "useruuid"));
		if (u == null) return fail("用户不存在或未登录");
		String pwd = str(p, "password");
		if (!pwd.isEmpty() && !str(p, "oldpassword").equalsIgnoreCase(u.getString("password"))) return fail("原密码错误");
		if (!pwd.isEmpty()) u.put("password", pwd);
		if (!str(p, "nickname").isEmpty()) u.put("nickname", str(p, "nickname"));
		if (!str(p, "headpic").isEmpty()) u.put("headpic", str(p, "headpic"));
		return ok(user(u), "修改成功");
	}

	private JSONObject forgetPassword(JSONObject p) {
		String phone = str(p, "ucode"), pwd = str(p, "password");
		JSONObject u = byPhone(phone);
		if (u == null) return fail("该手机号未注册");
		if (pwd.isEmpty()) return fail("请输入新密码");
		if (!s.useCode(phone, "1", str(p, "checkcode"))) return fail("验证码错误或已过期");
		u.put("password", pwd);
		return ok(o("phone", phone), "密码已重置");
	}

	private JSONObject addAdvice(JSONObject p) {
		String content = str(p, "content");
		if (content.isEmpty()) return fail("请输入反馈内容");
		JSONObject a = o("id", String.valueOf(advices.size() + 1), "useruuid", str(p, "useruuid"), "uname", str(p, "uname"),
				"phone", str(p, "phone"), "content", content, "files", str(p, "files"), "time", Data.fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
		advices.add(a);
		return ok(a, "提交成功，感谢您的反馈");
	}

	private JSONObject bindThirdParty(JSONObject p) {
		JSONObject u = byUuid(str(p, "useruuid"));
		if (u == null) return fail("用户不存在或未登录");
		String f = bindField(str(p, "bindtype")), code = str(p, "bindcode");
		if (f == null || code.isEmpty()) return fail("缺少第三方账号信息");
		JSONObject other = byBind(str(p, "bindtype"), code);
		if (other != null && other != u) return fail("该第三方账号已绑定其他用户");
		u.put(f + "code", code);
		u.put(f + "name", str(p, "nickname"));
		return ok(user(u), "绑定成功");
	}

	private JSONObject unBindThirdParty(JSONObject p) {
		JSONObject u = byUuid(str(p, "useruuid"));
		if (u == null) return fail("用户不存在或未登录");
		String f = bindField(str(p, "bindtype"));
		if (f == null) return fail("未知的绑定类型");
		if (isEmpty(u.getString(f + "code"))) return fail("尚未绑定");
		if (isEmpty(u.getString("phone"))) return fail("请先绑定手机，才能解绑");
		u.put(f + "code", "");
		u.put(f + "name", "");
		return ok(user(u), "解绑成功");
	}

	private JSONObject cancel(JSONObject p) {
		String phone = str(p, "ucode");
		JSONObject u = byPhone(phone);
		if (u == null) return fail("该手机号未注册");
		if (!s.useCode(phone, "4", str(p, "checkcode"))) return fail("验证码错误或已过期");
		d.users.remove(u);
		return ok(o("phone", phone), "账户已注销");
	}

	// ---- sys / home ----

	private JSONObject getWelcome() {
		for (Object o : d.sys.getJSONArray("welcome")) {
			JSONObject w = (JSONObject) o;
			if (w.getBooleanValue("enabled")) {
				return ok(o("title", w.getString("title"), "headimg", w.getString("headimg"), "nav", w.getString("nav"),
						"target", w.getString("target"), "adtime", w.getString("adtime")), "");
			}
		}
		return ok("", "暂无欢迎页");
	}

	private JSONObject getAD() {
		for (Object o : d.sys.getJSONArray("ads")) {
			JSONObject a = (JSONObject) o;
			// MainActivity shows "target" as the dialog title and opens "nav" as the page
			if (a.getBooleanValue("enabled")) {
				return ok(o("headimg", a.getString("headimg"), "title", a.getString("title"), "target", a.getString("title"),
						"nav", a.getString("url")), "");
			}
		}
		return ok("", "暂无广告");
	}

	private JSONObject logFunction(JSONObject p, Server.Req r) {
		String code = str(p, "filecode");
		String uuid = str(p, "useruuid").isEmpty() ? Gateway.nz(r.headers.get("x-user-uuid")) : str(p, "useruuid");
		logs.add(o("useruuid", uuid, "filecode", code, "devicetype", str(p, "devicetype"), "device", Gateway.nz(r.headers.get("x-device-uuid")),
				"time", System.currentTimeMillis()));
		int n = 0;
		for (JSONObject l : logs) if (code.equals(l.getString("filecode"))) n++;
		return ok(o("filecode", code, "count", n), "");
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	static String km(double km) {
		return String.valueOf(Data.round(km, 1));
	}

	private JSONObject around(JSONObject p) {
		double lat = num(str(p, "latitude")), lng = num(str(p, "longitude"));
		if (Double.isNaN(lat) || Double.isNaN(lng) || lat == 0 && lng == 0) return fail("缺少位置信息");
		List<Object[]> items = new ArrayList<>();
		JSONObject c = d.nearestCity(lat, lng);
		JSONArray cast = c.getJSONArray("casts").getJSONArray(0);
		JSONArray live = c.getJSONArray("live");
		double dc = Data.dist(lat, lng, c.getDoubleValue("lat"), c.getDoubleValue("lng"));
		items.add(new Object[]{dc, o("businessid", c.getString("id"), "businesstype", "WEATHER", "tip", live.getString(0),
				"tip1", cast.getString(3) + "~" + cast.getString(2) + "℃", "content", live.getString(2) + "风" + live.getString(3) + "级 湿度" + live.getString(4) + "%",
				"headpic", "", "title", c.getString("name"))});
		for (St st : d.allStations()) {
			if (!st.type.equals("sa")) continue;
			double dd = Data.dist(lat, lng, st.lat, st.lng);
			JSONObject sa = d.serviceAreas.get(st.id);
			items.add(new Object[]{dd, o("businessid", st.id, "businesstype", "SERVICE", "tip", sa.getString("status"), "tip1", "距您" + km(dd) + "公里",
					"content", st.road.full() + " " + st.stake(), "headpic", "/img/sa_" + st.id + ".jpg", "title", st.name)});
		}
		for (Ev e : d.events) {
			if (!e.hasPos()) continue;
			double dd = Data.dist(lat, lng, e.lat, e.lng);
			items.add(new Object[]{dd, o("businessid", e.id, "businesstype", "TRAFFIC", "tip", e.cause(), "tip1", "距您" + km(dd) + "公里",
					"content", e.report, "headpic", e.road.icon(), "title", e.title())});
		}
		items.sort(Comparator.comparingDouble(x -> (Double) x[0]));
		JSONArray out = new JSONArray();
		for (Object[] it : items) if ((Double) it[0] <= 100 && out.size() < 8) out.add(it[1]);
		return ok(out, "");
	}

	private static boolean has(String text, String kw) {
		return text != null && text.toLowerCase().contains(kw.toLowerCase());
	}

	private JSONObject search(JSONObject p) {
		String kw = str(p, "keyword");
		if (kw.isEmpty()) return fail("请输入搜索关键字");
		double lat = num(str(p, "latitude")), lng = num(str(p, "longitude"));
		boolean pos = !Double.isNaN(lat) && !Double.isNaN(lng) && !(lat == 0 && lng == 0);
		List<Object[]> traffic = new ArrayList<>(), service = new ArrayList<>(), station = new ArrayList<>(), roads = new ArrayList<>();
		for (Ev e : d.events) {
			if (has(e.title(), kw) || has(e.report, kw) || has(e.cause(), kw)) {
				traffic.add(hit(e.id, e.title(), e.cause() + " " + Data.fmt(e.occ, "MM-dd HH:mm"), Data.fmt(e.occ, "yyyy-MM-dd HH:mm"),
						e.hasPos() ? e.lat : Double.NaN, e.hasPos() ? e.lng : Double.NaN, "", "traffic", pos, lat, lng));
			}
		}
		for (St st : d.allStations()) {
			boolean match = has(st.title(), kw) || has(st.road.full(), kw) || has(st.city, kw) || has(st.county, kw);
			if (!match || st.type.equals("hub")) continue;
			List<Object[]> g = st.type.equals("sa") ? service : station;
			g.add(hit(st.id, st.title(), st.road.full() + " " + st.stake(), "", st.lat, st.lng, "", st.type.equals("sa") ? "service" : "station", pos, lat, lng));
		}
		for (Road r : d.roads) {
			if (has(r.full(), kw) || has(r.start + r.end, kw)) {
				St first = r.st.get(0);
				roads.add(hit(r.id, r.full(), r.start + "-" + r.end, "", first.lat, first.lng, "", "roads", false, lat, lng));
			}
		}
		List<Object[]> news = new ArrayList<>();
		for (Object o : d.news.getJSONArray("news")) {
			JSONObject n = (JSONObject) o;
			if (has(n.getString("title"), kw) || has(n.getString("body"), kw)) {
				news.add(hit(n.getString("newsid"), n.getString("title"), newsDate(n), newsDate(n), Double.NaN, Double.NaN,
						"/pages/news?id=" + n.getString("newsid"), "news", false, lat, lng));
			}
		}
		return ok(o("traffic", group(traffic, pos), "service", group(service, pos), "station", group(station, pos),
				"roads", group(roads, false), "news", group(news, false)), "");
	}

	private static Object[] hit(String id, String title, String tip, String time, double plat, double plng, String target, String type,
								boolean pos, double lat, double lng) {
		boolean has = !Double.isNaN(plat);
		double dd = pos && has ? Data.dist(lat, lng, plat, plng) : Double.MAX_VALUE;
		JSONObject o = o("businessid", id, "title", title, "tip", tip, "newstime", time, "latitude", has ? String.valueOf(Data.round(plat, 6)) : "",
				"longitude", has ? String.valueOf(Data.round(plng, 6)) : "", "target", target, "nav", target.isEmpty() ? "" : "H5",
				"dis", dd == Double.MAX_VALUE ? "" : km(dd), "type", type);
		return new Object[]{dd, o};
	}

	private static JSONArray group(List<Object[]> l, boolean sortByDistance) {
		if (sortByDistance) l.sort(Comparator.comparingDouble(x -> (Double) x[0]));
		JSONArray a = new JSONArray();
		for (Object[] x : l) a.add(x[1]);
		return a;
	}

	// ---- news ----

	String newsDate(JSONObject n) {
		return Data.fmt(d.t0 - n.getLongValue("days") * 86400000L, "yyyy-MM-dd");
	}

	private JSONObject getFunction(JSONObject p) {
		String type = str(p, "functiontype");
		List<JSONObject> l = new ArrayList<>();
		for (Object o : d.news.getJSONArray("functions")) {
			JSONObject f = (JSONObject) o;
			if (!type.isEmpty() && !type.equals(f.getString("functiontype"))) continue;
			String target = f.containsKey("target") ? f.getString("target") : "/pages/function?id=" + f.getString("functionid");
			l.add(o("tip", f.getString("tip"), "functionid", f.getString("functionid"), "functiontype", f.getString("functiontype"),
					"target", target, "seq", f.getString("seq"), "nav", f.getString("nav"), "headpic", "/img/fn_" + f.getString("functionid") + ".png",
					"title", f.getString("title")));
		}
		if (l.isEmpty()) return fail("没有该类型的功能");
		l.sort(Comparator.comparingInt(x -> x.getIntValue("seq")));
		return ok(Data.arr(l), "");
	}

	private JSONObject getList(JSONObject p) {
		String type = str(p, "newstype");
		int index = Math.max(1, (int) orDefault(num(str(p, "index")), 1)), size = Math.max(1, (int) orDefault(num(str(p, "size")), 10));
		List<JSONObject> all = new ArrayList<>();
		for (Object o : d.news.getJSONArray("news")) {
			JSONObject n = (JSONObject) o;
			if (type.isEmpty() || type.equals(n.getString("newstype"))) all.add(n);
		}
		all.sort(Comparator.comparingLong(n -> n.getLongValue("days")));
		JSONArray out = new JSONArray();
		for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
			JSONObject n = all.get(i);
			out.add(o("nav", "H5", "target", "/pages/news?id=" + n.getString("newsid"), "headpic", "/img/news_" + n.getString("newsid") + ".jpg",
					"title", n.getString("title"), "newsid", n.getString("newsid"), "subnewstypename", n.containsKey("sub") ? n.getString("sub") : "公告",
					"newstime", newsDate(n), "dis", "", "viewcount", n.getString("views"), "commentcount", "0", "latitude", "", "longitude", "",
					"bgcolor", "", "fontcolor", "", "op", "1"));
		}
		return ok(out, out.isEmpty() ? "没有更多了" : "");
	}

	static double orDefault(double v, double def) {
		return Double.isNaN(v) ? def : v;
	}

	// ---- traffic ----

	private int count(Road r, String poitype) {
		int n = 0;
		for (Ev e : d.events(r)) if (e.poitype().equals(poitype)) n++;
		return n;
	}

	private JSONObject getRoads(JSONObject p) {
		String kw = str(p, "keyword");
		List<String> ids = Server.split(str(p, "roadoldids"));
		boolean cctv = str(p, "iscctv").equals("1");
		JSONArray out = new JSONArray();
		for (Road r : d.roads) {
			if (!kw.isEmpty() && !has(r.full(), kw) && !has(r.start + r.end, kw)) continue;
			if (!ids.isEmpty() && !ids.contains(r.id)) continue;
			if (cctv && !r.cctv) continue;
			out.add(o("roadoldid", r.id, "newcode", r.code, "roadname", r.name, "headpic", r.icon(), "accidentnum", count(r, "1006001"),
					"plannum", count(r, "1006002"), "controlnum", count(r, "1006005")));
		}
		return out.isEmpty() ? fail("没有找到相关高速") : ok(out, "");
	}

	private static String join(List<String> l) {
		return String.join(",", l);
	}

	/** Events starting at a station; dir 0 = both directions; plans = construction only. */
	private List<String> eventIds(St st, int dir, boolean plans) {
		List<String> l = new ArrayList<>();
		for (Ev e : d.events(st.road)) {
			if (e.from != st || dir != 0 && e.dir != dir) continue;
			if (plans == e.poitype().equals("1006002")) l.add(e.id);
		}
		return l;
	}

	private JSONObject watch(St st, int dir, St prev) {
		List<String> links = new ArrayList<>(), codes = new ArrayList<>(), names = new ArrayList<>();
		for (St o : d.stations.get(st.id)) {
			if (o.road == st.road) continue;
			links.add(o.road.id);
			codes.add(o.road.code);
			names.add(o.road.full());
		}
		List<String> camIds = new ArrayList<>();
		for (Cam c : d.cams(st)) if (c.dir == dir) camIds.add(c.id);
		// colour of the stretch: events covering this station in this direction
		String color = "#43A047", state = "畅通", speed = String.valueOf((int) st.road.speed);
		for (Ev e : d.events(st.road)) {
			int lo = Math.min(e.from.idx, e.to.idx), hi = Math.max(e.from.idx, e.to.idx);
			if (e.dir != dir || st.idx < lo || st.idx > hi) continue;
			if (e.poitype().equals("1006002")) {
				if (state.equals("畅通")) {
					color = "#FFB300";
					state = "缓行";
					speed = "60";
				}
			} else {
				color = "#E53935";
				state = "拥堵";
				speed = e.speed > 0 ? String.valueOf((int) e.speed) : "20";
			}
		}
		List<String> all = new ArrayList<>(eventIds(st, 0, false));
		all.addAll(eventIds(st, 0, true));
		return o("name", st.name, "stationid", st.id, "stationcode", String.valueOf(st.idx + 1), "roadoldid", st.road.id, "poiid", st.id,
				"eventids", join(eventIds(st, dir, false)), "planids", join(eventIds(st, dir, true)),
				"servicepoiids", st.type.equals("sa") ? st.id : "", "amapids", "", "link_roadcode", join(codes), "link_roadname", join(names),
				"link_roadid", join(links), "botheventids", join(eventIds(st, 0, false)), "vmsids", "", "trafficcolor", state,
				"trafficcolorcode", color, "speed", speed, "miles", km(st.km), "pointtype", st.poitype(), "latitude", String.valueOf(st.lat),
				"longitude", String.valueOf(st.lng), "cctvids", join(camIds), "bothplanids", join(eventIds(st, 0, true)),
				"dis", prev == null ? "0" : km(Math.abs(st.km - prev.km)), "stationeventids", join(all));
	}

	private JSONObject fetchRoadsDetail(JSONObject p) {
		Road r = d.road(str(p, "roadoldid"));
		if (r == null) return fail("未找到该高速");
		JSONArray left = new JSONArray(), right = new JSONArray();
		for (int i = 0; i < r.st.size(); i++) left.add(watch(r.st.get(i), 1, i == 0 ? null : r.st.get(i - 1)));
		for (int i = r.st.size() - 1; i >= 0; i--) right.add(watch(r.st.get(i), 2, i == r.st.size() - 1 ? null : r.st.get(i + 1)));
		return ok(o("roadoldid", r.id, "newcode", r.code, "shortname", r.name, "picurl", r.icon(), "direction1", r.dir1, "direction2", r.dir2,
				"left", left, "right", right), "");
	}

	JSONObject cctv(Cam c) {
		return o("businessid", c.id, "nav", "CCTV", "target", c.pic(), "latitude", String.valueOf(c.lat), "longitude", String.valueOf(c.lng),
				"title", c.title(), "tip", c.st.road.code + " " + c.st.stake());
	}

	private JSONObject fetchCCTVRoadsDetail(JSONObject p) {
		Road r = d.road(str(p, "roadoldid"));
		if (r == null) return fail("未找到该高速");
		List<JSONObject> left = new ArrayList<>();
		St prev = null;
		for (St st : r.st) {
			List<Cam> cs = d.cams(st);
			if (cs.isEmpty()) continue;
			JSONArray cj = new JSONArray();
			List<String> ids = new ArrayList<>();
			for (Cam c : cs) {
				cj.add(cctv(c));
				ids.add(c.id);
			}
			left.add(o("roadoldid", r.id, "name", st.name, "stationcode", String.valueOf(st.idx + 1), "miles", km(st.km),
					"dis", prev == null ? "0" : km(st.km - prev.km), "cctvids", join(ids), "pointtype", st.poitype(), "poiid", st.id,
					"stationid", st.id, "cctv", cj));
			prev = st;
		}
		List<JSONObject> right = new ArrayList<>(left);
		Collections.reverse(right);
		return ok(o("picurl", r.icon(), "shortname", r.name, "direction1", r.dir1, "direction2", r.dir2, "newcode", r.code,
				"left", Data.arr(left), "right", Data.arr(right)), left.isEmpty() ? "该高速暂无监控" : "");
	}

	JSONObject eventItem(Ev e) {
		St a = e.from, b = e.to;
		return o("eventid", e.id, "title", e.title(), "startnodename", a.name, "endnodename", b.name, "directionname", e.road.dirName(e.dir),
				"occtime", Data.fmt(e.occ, "yyyy-MM-dd HH:mm"), "reportout", e.report, "latitude", e.hasPos() ? String.valueOf(Data.round(e.lat, 6)) : "",
				"longitude", e.hasPos() ? String.valueOf(Data.round(e.lng, 6)) : "", "bgcolor", e.info.getString("bg"), "fontcolor", e.info.getString("font"),
				"eventcausename", e.cause(), "eventcasename", e.cause(), "poitype", e.poitype(), "eventtype", e.poitype(), "headpic", e.road.icon(),
				"tip", e.cause() + " " + Data.St.stake(e.km()));
	}

	private JSONObject getTrafficEvents(JSONObject p) {
		String rid = str(p, "roadoldid"), type = str(p, "eventtype");
		Road r = rid.isEmpty() ? null : d.road(rid);
		if (!rid.isEmpty() && r == null) return fail("未找到该高速");
		int index = Math.max(1, (int) orDefault(num(str(p, "index")), 1)), size = Math.max(1, (int) orDefault(num(str(p, "size")), 10));
		List<Ev> l = new ArrayList<>();
		for (Ev e : d.events(r)) if (type.isEmpty() || e.poitype().equals(type)) l.add(e);
		JSONArray out = new JSONArray();
		for (int i = (index - 1) * size; i < Math.min(l.size(), index * size); i++) out.add(eventItem(l.get(i)));
		return ok(out, out.isEmpty() ? "暂无路况信息" : "");
	}

	JSONObject eventDetail(Ev e) {
		JSONObject o = eventItem(e);
		long mins = Math.max(0, (System.currentTimeMillis() - e.occ) / 60000);
		o.putAll(o("roadoldid", e.road.id, "shortname", e.road.full(), "startend", e.from.name + "-" + e.to.name, "trafficname", e.cause(),
				"startnodeid", e.from.id, "startstake", e.from.stake(), "endnodeid", e.to.id, "endstake", e.to.stake(),
				"continuedtime", mins >= 60 ? (mins / 60) + "小时" + (mins % 60) + "分钟" : mins + "分钟",
				"averagespeed", e.speed > 0 ? String.valueOf((int) e.speed) : "", "planovertime", Data.fmt(e.end, "yyyy-MM-dd HH:mm"),
				"statusname", e.type.equals("construction") ? "施工中" : "处理中", "maxjammiles", e.dist > 0 ? km(e.dist) : "",
				"jammiles", e.dist > 0 ? km(e.dist) : "", "islike", "0", "isend", System.currentTimeMillis() > e.end ? "1" : "0",
				"infosource", e.source));
		return o;
	}

	private JSONObject getEventDetail(JSONObject p) {
		Ev e = d.event(str(p, "eventid"));
		return e == null ? fail("事件不存在或已结束") : ok(eventDetail(e), "");
	}

	JSONObject stationPoi(St st, boolean numbers) {
		JSONObject extra = st.type.equals("sa") ? d.serviceAreas.get(st.id) : d.pois.getJSONObject("tolls").getJSONObject(st.id);
		String tip = st.type.equals("sa") ? d.serviceAreas.get(st.id).getString("status") : st.road.full() + " " + st.stake();
		List<String> roads = new ArrayList<>();
		for (St o : d.stations.get(st.id)) roads.add(o.road.full());
		return o("businessid", st.id, "poiid", st.id, "poitype", st.poitype(), "title", st.title(),
				"latitude", numbers ? (Object) st.lat : String.valueOf(st.lat), "longitude", numbers ? (Object) st.lng : String.valueOf(st.lng),
				"tip", tip, "content", st.city + st.county + " " + join(roads), "address", st.city + st.county + " " + st.road.full() + st.stake(),
				"phone", extra == null ? "" : nz(extra.getString("phone")), "roadoldid", st.road.id);
	}

	private JSONObject getMapPoi(JSONObject p) {
		String type = str(p, "poitype");
		JSONArray out = new JSONArray();
		if (type.equals(Data.TOLL) || type.equals(Data.SA) || type.equals(Data.HUB)) {
			for (St st : d.allStations()) if (st.poitype().equals(type)) out.add(stationPoi(st, true));
		} else if (type.equals(Data.CCTV)) {
			for (Cam c : d.cams) {
				out.add(o("businessid", c.id, "poitype", type, "title", c.title(), "latitude", c.lat, "longitude", c.lng,
						"tip", c.st.road.code + " " + c.st.stake(), "target", c.pic(), "nav", "CCTV"));
			}
		} else if (type.startsWith("10060")) {
			for (Ev e : d.events) {
				if (!e.poitype().equals(type) || !e.hasPos()) continue;
				out.add(o("businessid", e.id, "eventid", e.id, "poitype", type, "eventtype", type, "title", e.title(),
						"latitude", e.lat, "longitude", e.lng, "tip", e.cause(), "reportout", e.report));
			}
		} else {
			return fail("不支持的图层类型: " + type);
		}
		return ok(out, "");
	}

	private JSONObject getPoiInfoByIDs(JSONObject p) {
		String type = str(p, "poitype");
		JSONArray out = new JSONArray();
		for (String id : Server.split(str(p, "businessids"))) {
			if (type.startsWith("10060")) {
				Ev e = d.event(id);
				if (e != null) out.add(eventDetail(e));
			} else if (type.equals(Data.CCTV)) {
				Cam c = d.cam(id);
				if (c != null) out.add(cctv(c));
			} else if (type.equals(Data.TOLL) || type.equals(Data.SA) || type.equals(Data.HUB)) {
				St st = d.st(id);
				if (st != null && st.poitype().equals(type)) out.add(stationPoi(st, false));
			}
		}
		return out.isEmpty() ? fail("未找到相关信息") : ok(out, "");
	}

	private JSONObject getGaodeEventById(JSONObject p) {
		JSONArray out = new JSONArray();
		for (String id : Server.split(str(p, "eventids"))) {
			Ev e = d.event(id);
			if (e == null) continue;
			long mins = Math.max(0, (System.currentTimeMillis() - e.occ) / 60000);
			out.add(o("roadName", e.road.full(), "reportout", e.report, "inserttime", Data.fmt(e.occ, "yyyy-MM-dd HH:mm:ss"),
					"xy", e.hasPos() ? Data.round(e.lng, 6) + "," + Data.round(e.lat, 6) : "", "xys", e.from.lng + "," + e.from.lat + ";" + e.to.lng + "," + e.to.lat,
					"eventid", e.id, "jamspeed", e.speed > 0 ? String.valueOf((int) e.speed) : "", "startstack", e.from.stake(), "endstack", e.to.stake(),
					"startstationname", e.from.name, "endstationname", e.to.name, "longtime", String.valueOf(mins),
					"jamdist", e.dist > 0 ? km(e.dist) : "", "pubtime", Data.fmt(e.occ, "yyyy-MM-dd HH:mm:ss"),
					"pubrunstatus", System.currentTimeMillis() > e.end ? "0" : "1"));
		}
		return out.isEmpty() ? fail("未找到相关事件") : ok(out, "");
	}

	/** One carriageway of a service area as ServiceareaMDL. */
	private JSONObject serviceSide(St st, int dir) {
		JSONObject sa = d.serviceAreas.get(st.id);
		JSONObject services = d.services(st.id, dir);
		String status = sa.getString("status");
		if (dir == 1 && sa.containsKey("upStatus")) status = sa.getString("upStatus");
		JSONArray sv = new JSONArray(), oil = new JSONArray();
		for (Map.Entry<String, Object> e : services.entrySet()) sv.add(o("name", e.getKey(), "val", e.getValue()));
		for (Map.Entry<String, Object> e : sa.getJSONObject("oil").entrySet()) {
			oil.add(o("F_VC_YUPMC", e.getKey(), "F_VC_ZHUANGT", e.getValue(), "F_VC_JIAYZLB", sa.getIntValue("cnpc") == 1 ? "中石油" : "中石化"));
		}
		double off = dir == 1 ? 0.002 : -0.002;
		return o("F_NB_FWQBM", st.id, "F_VC_FWQMC", st.name, "F_VC_LUDFXM", st.road.code + " " + st.road.dirName(dir), "F_VC_FUWZT", status,
				"address", st.road.full() + " " + st.stake() + " " + st.city + st.county, "F_Note", sa.getString("note"),
				"F_VC_JYZ", sa.getIntValue("cnpc") == 1 ? "中石油" : "中石化", "F_VC_ZS", sa.getIntValue("hotel") == 1 ? "是" : "否",
				"F_VC_CYSJ", sa.getString("phone"), "latitude", String.valueOf(Data.round(st.lat + off, 6)),
				"longitude", String.valueOf(Data.round(st.lng + off, 6)), "service", sv, "oil", oil);
	}

	private JSONObject getServiceAreaInfo(JSONObject p) {
		St st = d.st(str(p, "poiid"));
		if (st == null || !st.type.equals("sa")) return fail("未找到该服务区");
		return ok(o("up", serviceSide(st, 1), "down", serviceSide(st, 2)), "");
	}

	// ---- customer service ----

	private JSONObject question(JSONObject q) {
		return o("questionid", q.getString("questionid"), "title", q.getString("title"), "target", "/pages/question?id=" + q.getString("questionid"));
	}

	private JSONObject getQuestion(JSONObject p, Server.Req r) {
		JSONArray all = d.sys.getJSONArray("questions");
		int batch = d.sys.getIntValue("questionBatch");
		String device = nz(r.headers.get("x-device-uuid"));
		int off = str(p, "ismore").equals("1") ? (questionOffset.getOrDefault(device, 0) + batch) % all.size() : 0;
		questionOffset.put(device, off);
		JSONArray out = new JSONArray();
		for (int i = 0; i < Math.min(batch, all.size()); i++) out.add(question(all.getJSONObject((off + i) % all.size())));
		return ok(o("dkfurl", "/pages/question", "question", out), "");
	}

	private JSONObject searchQuestion(JSONObject p) {
		String kw = str(p, "keyword");
		if (kw.isEmpty()) return fail("请输入问题关键字");
		JSONArray out = new JSONArray();
		for (Object o : d.sys.getJSONArray("questions")) {
			JSONObject q = (JSONObject) o;
			if (has(q.getString("title"), kw) || has(q.getString("answer"), kw)) out.add(question(q));
		}
		return ok(out, out.isEmpty() ? "没有找到相关问题" : "");
	}
}
