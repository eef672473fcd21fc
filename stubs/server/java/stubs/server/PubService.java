package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.Data.Edge;
import stubs.server.Data.Ev;
import stubs.server.Data.Road;
import stubs.server.Data.St;

import static stubs.server.Data.o;

/** The old PubService: plain GET/POST, answers {"success","error","errorCode","data"}. */
class PubService {

	private final Server s;
	private final Data d;
	final List<JSONObject> reports = new CopyOnWriteArrayList<>();
	final List<JSONObject> feedbacks = new CopyOnWriteArrayList<>();
	final Map<String, Integer> clicks = new ConcurrentHashMap<>();

	PubService(Server s) {
		this.s = s;
		this.d = s.data;
	}

	private static JSONObject ok(Object data) {
		return o("success", true, "error", "", "errorCode", 0, "data", data);
	}

	private static JSONObject err(String msg, int code) {
		return o("success", false, "error", msg, "errorCode", code, "data", null);
	}

	Server.Resp handle(Server.Req r, String p) throws Exception {
		if (p.startsWith("/sulutong/") || p.startsWith("/jsp/")) return s.pages.old(r, p);
		if (p.equals("/downloadLocalimg") || p.equals("/downloadOldImg") || p.equals("/downloadCameraImg")) {
			String name = r.p("imgName");
			File f = s.stored(name);
			if (f != null) return new Server.Resp(200, Server.mime(name), Files.readAllBytes(f.toPath()));
			if (p.equals("/downloadCameraImg") && !name.toLowerCase(Locale.ROOT).endsWith(".jpg")) name += ".jpg";
			return s.image(name);
		}
		if (p.startsWith("/img/")) return s.image(p.substring(5));
		if (p.equals("/downloadApk")) return s.pages.download(r.p("versionnumber"));
		if (p.startsWith("/rest/click/")) {
			String k = p.substring(12);
			return Server.json(200, ok(o("name", k, "count", clicks.merge(k, 1, Integer::sum))), r);
		}
		JSONObject a;
		synchronized (d) {
			a = answer(r, p);
		}
		return a == null ? null : Server.json(200, a, r);
	}

	private JSONObject answer(Server.Req r, String p) throws Exception {
		switch (p) {
			case "/rest/sulutong/queryLatestEventAndNews": return latest();
			case "/rest/sulutong/versionQuery": {
				JSONObject v = d.old.getJSONObject("version");
				return ok(o("versionid", v.getString("versionid"), "versionnumber", v.getString("versionnumber"),
						"date", date(d.t0 - v.getLongValue("daysAgo") * 86400000L), "versiondesc", v.getString("versiondesc"),
						"versionContent", v.getString("versionContent")));
			}
			case "/rest/dataversion/queryall": return ok(d.old.getJSONArray("dataVersions"));
			case "/rest/sulutong/querySutongCardInfo": return cards();
			case "/rest/sulutong/getAlltollStation": return tollTree();
			case "/rest/sutongcard/bcresource": {
				JSONObject b = d.old.getJSONObject("bcresource");
				return ok(o("id", b.getString("id"), "waitimgname", b.getString("waitimgname"), "stimagename", b.getString("stimagename"),
						"remark", b.getString("remark"), "waitflag", b.getIntValue("waitflag"), "stflag", b.getIntValue("stflag"),
						"waitsize", (long) s.picture(b.getString("waitimgname")).length, "stsize", (long) s.picture(b.getString("stimagename")).length,
						"creattime", Data.fmt(d.t0 - b.getLongValue("daysAgo") * 86400000L, "yyyy-MM-dd HH:mm:ss")));
			}
			case "/rest/sulutong/queryAllEventByTime": {
				JSONArray out = new JSONArray();
				for (Ev e : d.events) out.add(emergency(e));
				return ok(out);
			}
			case "/rest/director/queryNearEvents": return near(r);
			case "/rest/sulutong/geEventByWayId": return byWay(r);
			case "/rest/sulutong/getAllWayEventInfo": return wayInfo();
			case "/rest/sulutong/getAllWayAndType": return wayAndType();
			case "/rest/director/queryRoadAndNode": return director(r);
			case "/rest/findpath/findpath": return findpath(r);
			case "/rest/firstaid/queryAidInfo": return aid(r.p("firstAidId"));
			case "/upload": return upload(r);
			case "/rest/ServiceAreaDisplay/showsServiceArea": return serviceArea(r.p("serviceareaName"));
			case "/rest/tollStationDisplay/findstation": return tollDetail(r.p("stationName"));
			case "/rest/weather/weatherStationQuery": return weatherStations();
			case "/advicefeedback": return feedback(r);
			default: return null;
		}
	}

	/** The old beans' nested Date (bean.response.Date, read through getTime()). */
	static JSONObject date(long t) {
		return o("time", t);
	}

	static int level(Ev e) {
		return e.type.equals("accident") || e.type.equals("control") ? 2 : 1;
	}

	static String place(Ev e) {
		return e.road.full() + " " + e.from.name + "至" + e.to.name;
	}

	JSONObject emergency(Ev e) {
		boolean on = System.currentTimeMillis() < e.end;
		return o("eventid", e.id, "eventTitle", e.title(), "roadName", e.road.full(), "wayName", e.road.full(), "roadId", e.road.code,
				"wayId", e.road.code, "state", on ? 1 : 0, "eventType", e.info.getIntValue("old"), "eventLevel", level(e), "eventReson", e.cause(),
				"discoverTime", date(e.occ), "recoverTime", date(e.end), "startPosition", e.from.stake(), "endPosition", e.to.stake(),
				"eventDirection", e.road.dirName(e.dir), "managerCompany", e.from.city + "高速公路管理处", "reporter", e.source, "alarmPeople", "",
				"phone", "12122", "sceneDesc", e.report, "eventSource", e.source, "userConfirm", "1", "positionDesc", place(e));
	}

	private JSONObject latest() {
		JSONArray out = new JSONArray();
		for (Object o : d.news.getJSONArray("news")) {
			JSONObject n = (JSONObject) o;
			if (!"3001".equals(n.getString("newstype")) || n.getIntValue("days") > 7) continue;
			long t = d.t0 - n.getLongValue("days") * 86400000L;
			JSONObject m = new JSONObject(true);
			for (String k : emergency(d.events.get(0)).keySet()) m.put(k, "");
			m.putAll(o("eventid", "MSG-" + n.getString("newsid"), "eventTitle", n.getString("title"), "state", 1, "eventType",
					n.getBooleanValue("urgent") ? 99 : 98, "eventLevel", 1, "eventReson", "公告", "discoverTime", date(t), "recoverTime", date(t),
					"sceneDesc", n.getString("title"), "eventSource", "公告", "userConfirm", "1"));
			out.add(m);
		}
		int n = 0;
		for (Ev e : d.events) {
			if (System.currentTimeMillis() < e.end && n++ < 6) out.add(emergency(e));
		}
		return ok(out);
	}

	private JSONObject cards() {
		JSONArray out = new JSONArray();
		for (Object o : d.old.getJSONArray("stcards")) {
			JSONObject c = (JSONObject) o;
			double[] bd = Data.bd09(c.getDoubleValue("lat"), c.getDoubleValue("lng"));
			out.add(o("id", c.getString("id"), "name", c.getString("name"), "type", c.getString("type"), "cityid", c.getString("cityid"),
					"address", c.getString("address"), "addresstype", c.getString("address").contains("服务区") ? "2" : "1", "phone", c.getString("phone"),
					"businessscop", c.getString("businessscop"), "businesstime", c.getString("businesstime"), "flag", "1", "ischeck", "1",
					"gpsx", String.valueOf(Data.round(bd[0], 6)), "gpsy", String.valueOf(Data.round(bd[1], 6)), "wayid", c.getString("road")));
		}
		return ok(out);
	}

	JSONObject tollStation(St st) {
		JSONObject t = d.pois.getJSONObject("tolls").getJSONObject(st.id);
		double[] bd = {st.lng, st.lat}; // plain degrees, as the Baidu route stand-in reads them
		int lanes = t == null ? 4 : t.getJSONArray("lanes").getIntValue(0) + t.getJSONArray("lanes").getIntValue(1);
		return o("tollStationId", st.id, "tollStationName", st.title(), "tollStationDesc", st.road.full() + " " + st.stake(),
				"tollStationWay", st.road.full(), "tollStationPosition", st.stake(), "tollStationLaneCount", String.valueOf(lanes),
				"tollStationRoadCompanyId", "JS-" + st.road.code, "tollStationCountyName", st.county,
				"baidugpsx", String.valueOf(Data.round(bd[0], 6)), "baidugpsy", String.valueOf(Data.round(bd[1], 6)), "baiduName", st.title());
	}

	private JSONObject tollTree() {
		JSONArray out = new JSONArray();
		for (Object o : d.weather.getJSONArray("cities")) {
			JSONObject c = (JSONObject) o;
			Map<String, JSONArray> counties = new LinkedHashMap<>();
			for (St st : d.allStations()) {
				if (st.type.equals("toll") && st.city.equals(c.getString("name"))) {
					counties.computeIfAbsent(st.county, k -> new JSONArray()).add(tollStation(st));
				}
			}
			if (counties.isEmpty()) continue;
			JSONArray cl = new JSONArray();
			int i = 1;
			for (Map.Entry<String, JSONArray> e : counties.entrySet()) {
				cl.add(o("cityName", c.getString("name"), "countyId", c.getString("id").substring(0, 4) + String.format("%02d", i++),
						"countyName", e.getKey(), "stationList", e.getValue()));
			}
			out.add(o("cityId", c.getString("id"), "cityName", c.getString("name"), "provinceName", "江苏省", "countyList", cl));
		}
		return ok(out);
	}

	private JSONObject near(Server.Req r) {
		double x = Gateway.num(r.p("gpsx")), y = Gateway.num(r.p("gpsy"));
		if (Double.isNaN(x) || Double.isNaN(y)) return err("缺少位置参数gpsx/gpsy", 1);
		// gpsx is the longitude; a caller that sends the latitude there is read the other way round
		double lat = x > 90 ? y : x < 90 && y > 90 ? x : y, lng = x > 90 ? x : x < 90 && y > 90 ? y : x;
		List<Object[]> l = new ArrayList<>();
		for (Ev e : d.events) {
			if (!e.hasPos()) continue;
			double km = Data.dist(lat, lng, e.lat, e.lng);
			if (km <= 50) l.add(new Object[]{km, emergency(e)});
		}
		l.sort(Comparator.comparingDouble(o -> (Double) o[0]));
		JSONArray out = new JSONArray();
		for (Object[] o : l) out.add(o[1]);
		return ok(out);
	}

	private static final String[] WAY_TYPES = {"", "jam", "accident", "control", "construction"};

	private JSONObject byWay(Server.Req r) {
		Road road = d.road(r.p("wayid"));
		if (road == null) return err("未找到道路: " + r.p("wayid"), 1);
		String t = r.p("eventtype");
		int ti = t.matches("[0-4]") ? Integer.parseInt(t) : 0;
		JSONArray out = new JSONArray();
		for (Ev e : d.events(road)) {
			if (ti != 0 && !e.type.equals(WAY_TYPES[ti])) continue;
			out.add(o("eventId", e.id, "eventType", e.info.getIntValue("old"), "eventDesc", e.report, "startpos", e.from.stake(),
					"issueSectId", e.from.id + "-" + e.to.id, "eventLevel", level(e), "state", System.currentTimeMillis() < e.end ? 1 : 0, "userId", "",
					"address", place(e), "titude", e.hasPos() ? Data.round(e.lat, 6) : 0.0, "longitude", e.hasPos() ? Data.round(e.lng, 6) : 0.0,
					"wayid", road.code, "image", "", "wayName", road.full(), "startDate", date(e.occ), "endDate", date(e.end)));
		}
		return ok(out);
	}

	private int n(Road r, String type) {
		int n = 0;
		for (Ev e : d.events(r)) if (type == null || e.type.equals(type)) n++;
		return n;
	}

	private double length(Road r) {
		return r.st.get(r.st.size() - 1).km - r.st.get(0).km;
	}

	private JSONObject wayInfo() {
		JSONArray out = new JSONArray();
		for (Road r : d.roads) {
			out.add(o("wayId", r.code, "wayName", r.full(), "countnum", n(r, null), "roadstart", r.start, "roadend", r.end,
					"maintenanceNum", n(r, "construction"), "accidentNum", n(r, "accident"), "wayDesc", r.start + "-" + r.end + " 全长" + Gateway.km(length(r)) + "公里",
					"wayLevel", r.level, "trafficJamNum", n(r, "jam"), "emergencyControllNum", n(r, "control")));
		}
		return ok(out);
	}

	private JSONObject wayAndType() {
		JSONArray h = new JSONArray(), v = new JSONArray(), other = new JSONArray(), cities = new JSONArray();
		for (Road r : d.roads) {
			List<String> cs = new ArrayList<>();
			for (St st : r.st) if (!cs.contains(st.city)) cs.add(st.city);
			JSONObject w = o("wayId", r.code, "wayName", r.full(), "wayDesc", r.start + "-" + r.end + " 全长" + Gateway.km(length(r)) + "公里",
					"start", r.start, "end", r.end, "relationCity", String.join(",", cs), "wayLevel", r.level,
					"wayDirection", r.orient.equals("h") ? 1 : r.orient.equals("v") ? 2 : 0);
			(r.orient.equals("h") ? h : r.orient.equals("v") ? v : other).add(w);
		}
		for (Object o : d.weather.getJSONArray("cities")) {
			JSONObject c = (JSONObject) o;
			cities.add(o("id", c.getString("id"), "name", c.getString("name")));
		}
		return ok(o("hList", h, "vList", v, "otherList", other, "cityList", cities));
	}

	// ---- road guide (RoadNavigationActivity) ----

	private static int nodeType(St st) {
		return st.type.equals("toll") ? 1 : st.type.equals("hub") ? 2 : 4;
	}

	private JSONObject node(St st) {
		JSONArray rel = new JSONArray();
		for (St o : d.stations.get(st.id)) if (o.road != st.road) rel.add(o.road.code);
		return o("roadid", st.road.code, "nodename", st.title(), "nodeposdesc", st.stake(), "nodetype", nodeType(st),
				"relationroadid", rel.toJSONString(), "relationtrafficaddress", "", "relationtraffic", "", "roadorder", String.valueOf(st.idx + 1),
				"remark", st.type.equals("sa") ? st.name : "", "stationName", st.title(), "nodeid", st.road.code + "-" + st.id,
				"nodepos", Data.round(st.km, 3));
	}

	private static double stakeKm(String stake) {
		if (stake == null || !stake.matches("K\\d+\\+\\d+")) return Double.NaN;
		return Double.parseDouble(stake.substring(1, stake.indexOf('+'))) + Double.parseDouble(stake.substring(stake.indexOf('+') + 1)) / 1000;
	}

	private JSONObject director(Server.Req r) {
		double lng = Gateway.num(r.p("gpsX")), lat = Gateway.num(r.p("gpsY"));
		if (Double.isNaN(lat) || Double.isNaN(lng)) return err("缺少位置参数gpsX/gpsY", 1);
		Road last = d.road(r.p("lastroadid"));
		St best = null;
		double bd = Double.MAX_VALUE;
		for (Road road : d.roads) {
			for (St st : road.st) {
				double km = Data.dist(lat, lng, st.lat, st.lng) * (road == last ? 0.8 : 1); // stay on the last road at a hub
				if (km < bd) {
					bd = km;
					best = st;
				}
			}
		}
		JSONObject out = o("roadName", "", "roadStart", "", "roadEnd", "", "roadId", "", "atNodeStation", false, "list", new JSONArray(),
				"director", 0, "message", "您当前不在高速公路上", "currentState", 9, "nextDistance", "0");
		if (best == null || bd > 5) return ok(out);
		Road road = best.road;
		double here = best.km;
		// project the position between the nearest station and its neighbour to get a stake
		St nb = best.idx + 1 < road.st.size() ? road.st.get(best.idx + 1) : road.st.get(best.idx - 1);
		double seg = Math.abs(nb.km - best.km), toNb = Data.dist(lat, lng, nb.lat, nb.lng) * 1.15;
		if (seg > 0 && toNb < seg) here = best.km + (nb.km - best.km) * Math.max(0, Math.min(1, 1 - toNb / seg));
		int dir = 0;
		double prevKm = stakeKm(r.p("zhuanghao").replace(' ', '+')); // the client does not encode the "+"
		if (road == last && !Double.isNaN(prevKm) && Math.abs(here - prevKm) > 0.05) dir = here > prevKm ? 1 : 2;
		else if (road == last && r.p("lastdirection").matches("[12]")) dir = Integer.parseInt(r.p("lastdirection"));
		boolean hub = best.type.equals("hub");
		int state = road != last ? 8 : hub ? (dir != 0 ? 1 : 2) : dir != 0 ? 0 : 4;
		double next = 0;
		if (dir == 1) for (St st : road.st) if (st.km > here + 0.01) { next = st.km - here; break; }
		if (dir == 2) for (int i = road.st.size() - 1; i >= 0; i--) if (road.st.get(i).km < here - 0.01) { next = here - road.st.get(i).km; break; }
		JSONArray list = new JSONArray();
		for (St st : road.st) list.add(node(st));
		JSONObject ev = o("accidentEventinfo", new JSONArray(), "maintenanceEventinfo", new JSONArray(), "trafficJamEventinfo", new JSONArray(),
				"emergencyEnteventinfo", new JSONArray());
		String[] keys = {"accident", "accidentEventinfo", "construction", "maintenanceEventinfo", "jam", "trafficJamEventinfo", "control", "emergencyEnteventinfo"};
		for (Ev e : d.events(road)) {
			if (dir != 0 && e.dir != dir || System.currentTimeMillis() > e.end) continue;
			for (int i = 0; i < keys.length; i += 2) if (e.type.equals(keys[i])) ev.getJSONArray(keys[i + 1]).add(emergency(e));
		}
		out.putAll(o("roadName", road.full(), "roadStart", road.start, "roadEnd", road.end, "roadId", road.code, "currentNode", node(best),
				"shuniuNode", hub ? node(best) : o(), "eventChange", ev, "atNodeStation", true, "list", list, "director", dir,
				"message", "您当前位于" + road.full() + best.title() + "附近" + (dir == 0 ? "" : "，往" + road.dirName(dir)),
				"currentState", state, "nextDistance", Gateway.km(next)));
		return ok(out);
	}

	// ---- old route query ----

	private JSONObject findpath(Server.Req r) {
		St a = d.findStation(r.p("start")), b = d.findStation(r.p("end"));
		if (a == null || b == null) return err("未找到收费站: " + (a == null ? r.p("start") : r.p("end")), 1);
		JSONArray out = new JSONArray();
		if (a.id.equals(b.id)) return ok(out);
		List<Edge> best = d.path(a.id, b.id, null, null);
		if (best == null) return ok(out);
		out.add(o("pathdesc", describe(a, b, best)));
		List<Edge> alt = d.path(a.id, b.id, new HashSet<>(best), null);
		if (d.goodAlternative(alt, best)) out.add(o("pathdesc", describe(a, b, alt)));
		return ok(out);
	}

	private static String describe(St a, St b, List<Edge> path) {
		StringBuilder sb = new StringBuilder("从" + a.title() + "进入，");
		double total = 0;
		for (Object[] leg : Data.legs(path)) {
			Road road = (Road) leg[0];
			St from = (St) leg[1], to = (St) leg[2];
			double km = (Double) leg[3];
			total += km;
			sb.append("沿着").append(road.full()).append("往").append(road.dirName(to.km > from.km ? 1 : 2)).append("行驶")
					.append(Gateway.km(km)).append("公里至").append(to.title()).append("，");
		}
		return sb.append("全程约").append(Gateway.km(total)).append("公里").toString();
	}

	// ---- rescue reports ----

	private JSONObject upload(Server.Req r) throws Exception {
		String content = r.p("aidContent"), phone = r.p("reporterPhone");
		if (content.isEmpty() && r.files.isEmpty()) return err("上报信息不能为空", 1);
		String id = Data.fmt(System.currentTimeMillis(), "yyyyMMddHHmmss") + String.format("%03d", reports.size() + 1);
		Map<String, String> names = new LinkedHashMap<>();
		for (Map.Entry<String, Server.Part> e : r.files.entrySet()) {
			Server.Part part = e.getValue();
			String ext = e.getKey().equals("vadiofile") ? ".amr" : e.getKey().equals("mediafile") ? ".3gp" : Server.sniff(part.bytes);
			names.put(e.getKey(), s.store(part.bytes, "x" + ext));
		}
		reports.add(o("firstAidID", id, "reporterName", r.p("reporterName"), "phone", phone, "imgName", Gateway.nz(names.get("imgfile")),
				"vadioName", Gateway.nz(names.get("vadiofile")), "videoName", Gateway.nz(names.get("mediafile")), "locationDesc", r.p("locationDesc"),
				"aidContent", content, "longtitude", r.p("longtitude"), "mutititude", r.p("mutititude"), "time", System.currentTimeMillis()));
		return ok(o("firstAidId", id));
	}

	private JSONObject aid(String id) {
		for (JSONObject a : reports) {
			if (!a.getString("firstAidID").equals(id)) continue;
			long t = a.getLongValue("time");
			boolean done = System.currentTimeMillis() - t > 30 * 60000L;
			JSONObject o = new JSONObject(true);
			o.putAll(a);
			o.remove("time");
			o.remove("videoName");
			o.put("dealContent", done ? "已处理完毕" : "已受理，救援人员正在赶往现场");
			o.put("creattime", Data.fmt(t, "yyyy-MM-dd HH:mm:ss"));
			return ok(o);
		}
		return err("未找到该求助记录", 1);
	}

	// ---- toll station and service area pop-ups ----

	private JSONObject serviceArea(String name) {
		St st = d.findStation(name);
		if (st == null || !st.type.equals("sa")) return ok(new JSONArray());
		JSONObject sa = d.serviceAreas.get(st.id);
		JSONArray out = new JSONArray();
		for (int dir = 1; dir <= 2; dir++) {
			JSONObject services = d.services(st.id, dir);
			String from = dir == 1 ? st.road.start : st.road.end, to = dir == 1 ? st.road.end : st.road.start;
			JSONArray oils = new JSONArray();
			int i = 1;
			for (Map.Entry<String, Object> e : sa.getJSONObject("oil").entrySet()) {
				oils.add(o("oilsId", st.id + "-" + dir + "-" + i++, "oilsDesc", e.getKey(), "gasStationId", "G" + st.id + dir,
						"oilsState", e.getValue(), "oilsComment", ""));
			}
			String gas = sa.getIntValue("cnpc") == 1 ? "中石油" : "中石化";
			out.add(o("serviceAreaId", st.id, "serviceAreaName", st.name, "waiId", st.road.code, "monitorCenterId", "", "dir", from + "-" + to,
					"cityId", "", "countId", "", "position", st.stake(), "saDistance", "", "ntgid", "", "tgDistance", "", "state", sa.getString("status"),
					"cateing", sa.getString("food"), "isEating", yes(services, "餐厅"), "isHotel", sa.getIntValue("hotel"), "isPayCard", 1,
					"siSupermarket", yes(services, "超市"), "isUnderPassing", 0, "isGasoll", yes(services, "加油"), "isReapir", yes(services, "汽修"),
					"isCnpc", sa.getIntValue("cnpc"), "isCatering", 1 - sa.getIntValue("cnpc"), "comment", sa.getString("note"),
					"content", sa.getString("guide"), "repairPhone", sa.getString("phone"), "remark", "", "postionx", st.lng, "postiony", st.lat,
					"image", "sa_" + st.id + ".jpg", "gasStation", o("gasStatationId", "G" + st.id + dir, "gasStatationName", st.name + gas + "加油站",
							"serviceareaId", st.id, "gasStatationType", gas, "gasStatationState", "营业中", "gasStatationComment", "", "oilsBeanList", oils)));
		}
		return ok(out);
	}

	private static int yes(JSONObject services, String k) {
		return "是".equals(services.getString(k)) ? 1 : 0;
	}

	private JSONObject tollDetail(String name) {
		St st = d.findStation(name);
		if (st == null || !st.type.equals("toll")) return err("暂无数据", 1);
		JSONObject t = d.pois.getJSONObject("tolls").getJSONObject(st.id);
		if (t == null) t = o("lanes", new JSONArray(), "etc", new JSONArray());
		JSONArray lanes = t.getJSONArray("lanes"), etc = t.getJSONArray("etc");
		int in = lanes.isEmpty() ? 2 : lanes.getIntValue(0), outL = lanes.isEmpty() ? 2 : lanes.getIntValue(1);
		int ein = etc.isEmpty() ? 1 : etc.getIntValue(0), eout = etc.isEmpty() ? 1 : etc.getIntValue(1);
		St sa = null;
		for (St o : st.road.st) if (o.type.equals("sa") && (sa == null || Math.abs(o.km - st.km) < Math.abs(sa.km - st.km))) sa = o;
		return ok(o("tollStationId", st.id, "tollStationName", st.title(), "tollstationPinYin", "", "dir", st.road.start + "-" + st.road.end,
				"tollStationWayId", st.road.code, "monitorCenterId", "", "cityId", cityId(st.city), "townId", "", "telphone", Gateway.nz(t.getString("phone")),
				"position", st.stake(), "lanes", in + outL, "ilanes", in, "olanes", outL, "etc", ein + eout, "ietc", ein, "oetc", eout,
				"distance", Data.round(st.km, 1), "comment", "", "type", "主线收费站", "positionx", st.lng, "positiony", st.lat, "stationName", st.title(),
				"maincity", st.city + st.county, "mainway", st.road.full(), "pubservice", "停车场、卫生间",
				"mainstation", sa == null ? "" : sa.name + "（" + Gateway.km(Math.abs(sa.km - st.km)) + "公里）", "mainspot", Gateway.nz(t.getString("spot")),
				"mainhotel", Gateway.nz(t.getString("hotel")), "remark", "", "detailImage", "ts_" + st.id + "_around.jpg", "image", "ts_" + st.id + ".jpg"));
	}

	private String cityId(String name) {
		JSONObject c = d.city(name);
		return c == null ? "" : c.getString("id");
	}

	private JSONObject weatherStations() {
		JSONArray out = new JSONArray();
		for (Object o : d.weather.getJSONArray("stations")) {
			JSONObject w = (JSONObject) o;
			if (w.getDoubleValue("visibility") >= 200) continue;
			St st = d.st(w.getString("station"), w.getString("road"));
			out.add(o("roadid", st.road.code, "road", st.road.name, "roaddesc", st.title() + " " + st.stake(),
					"updateTime", Data.fmt(d.t0, "yyyy-MM-dd HH:mm"), "visibility", w.getDoubleValue("visibility"),
					"temperature", w.getDoubleValue("temperature"), "humidity", w.getDoubleValue("humidity"), "windSpeed", w.getDoubleValue("windSpeed"),
					"windDirectionStr", w.getString("windDirectionStr"), "rainfall", w.getDoubleValue("rainfall"),
					"roadtemperature", w.getDoubleValue("roadtemperature")));
		}
		return ok(out);
	}

	private JSONObject feedback(Server.Req r) {
		String content = r.p("content");
		if (content.isEmpty()) return err("反馈内容不能为空", 1);
		JSONObject f = o("id", String.valueOf(feedbacks.size() + 1), "name", r.p("name"), "phone", r.p("phone"), "content", content,
				"createTime", Data.fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
		feedbacks.add(f);
		return ok(f);
	}

	// ---- weather alert feed ----

	Server.Resp rss(Server.Req r) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
				+ "<title>气象灾害预警</title><link>" + r.base + "/rss/alert.xml</link><description>预警信息</description>\n");
		java.text.SimpleDateFormat rfc = new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
		for (Object o : d.weather.getJSONArray("alerts")) {
			JSONObject a = (JSONObject) o;
			String title = a.getString("province") + a.getString("city") + "气象台发布" + a.getString("type") + a.getString("level") + "预警";
			sb.append("<item><title>").append(Pages.esc(title)).append("</title><link>").append(r.base).append("/pages/roadweather")
					.append("</link><description>").append(Pages.esc(a.getString("desc")))
					.append("</description><atype>").append(Pages.esc(a.getString("type"))).append("</atype><alevel>")
					.append(Pages.esc(a.getString("level"))).append("</alevel><astatus>").append(Pages.esc(a.getString("status")))
					.append("</astatus><pubDate>").append(rfc.format(new java.util.Date(d.t0 - a.getLongValue("hours") * 3600000L)))
					.append("</pubDate><img>").append(r.base).append("/img/alarm/").append(a.getString("img")).append(".gif</img></item>\n");
		}
		return Server.text(200, "application/rss+xml", sb.append("</channel></rss>\n").toString());
	}
}
