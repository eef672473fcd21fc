/*
 * Loads a data directory's JSON files into memory and answers lookups and route searches over
 * them. The constructor reads roads first, stepping each station's kilometre stake by great-circle
 * distance times 1.15. Only then does it read cameras and events, which resolve station ids
 * through st(id, roadId); that call throws on an unknown id. Event times are counted back from t0,
 * the load time, and events are kept newest first. A station id shared by several roads holds one
 * entry per road, and allStations takes the first. path runs Dijkstra over consecutive-station
 * edges, and legs and goodAlternative work on its result.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/** The server's dataset (stubs/server/data/*.json) with the road network built from it. */
class Data {

	static final String TOLL = "1002001", HUB = "1002003", SA = "1003001", CCTV = "1004001";

	final long t0 = System.currentTimeMillis();
	final JSONObject sys, news, weather, old, pois;
	final double tollPerKm;
	final List<Road> roads = new ArrayList<>();
	final Map<String, List<St>> stations = new LinkedHashMap<>();
	final List<Ev> events = new ArrayList<>();
	final List<Cam> cams = new ArrayList<>();
	final Map<String, JSONObject> serviceAreas = new LinkedHashMap<>();
	final List<JSONObject> users = new ArrayList<>();
	final List<JSONObject> places = new ArrayList<>();

	static class Road {
		String id, code, name, dir1, dir2, start, end, orient;
		boolean toll, cctv;
		int level;
		double speed;
		List<St> st = new ArrayList<>();

		String full() {
			return code + name;
		}

		String icon() {
			return "/img/road_" + code.toLowerCase() + ".png";
		}

		String dirName(int dir) {
			return dir == 2 ? dir2 : dir1;
		}
	}

	static class St {
		String id, name, type, city, county;
		double lat, lng, km;
		int idx;
		Road road;

		String poitype() {
			return type.equals("toll") ? TOLL : type.equals("hub") ? HUB : SA;
		}

		/** Display name: toll stations carry the 收费站 suffix. */
		String title() {
			return type.equals("toll") ? name + "收费站" : name;
		}

		String stake() {
			return stake(km);
		}

		static String stake(double km) {
			long m = Math.round(km * 1000);
			return String.format("K%d+%03d", m / 1000, m % 1000);
		}
	}

	static class Ev {
		String id, type, report, source;
		JSONObject info;
		Road road;
		St from, to;
		int dir;
		long occ, end;
		double lat = Double.NaN, lng = Double.NaN, at, speed, dist;

		String poitype() {
			return info.getString("poitype");
		}

		String cause() {
			return info.getString("name");
		}

		boolean hasPos() {
			return !Double.isNaN(lat);
		}

		String title() {
			return road.full() + " " + from.name + "至" + to.name + " " + cause();
		}

		double km() {
			return from.km + (to.km - from.km) * (Double.isNaN(at) ? 0 : at);
		}
	}

	static class Cam {
		String id;
		St st;
		int dir;
		double lat, lng;

		String title() {
			return st.road.code + " " + st.name + "(" + st.road.dirName(dir) + ")";
		}

		String pic() {
			return "/PubService/downloadCameraImg?imgName=" + id + ".jpg";
		}
	}

	Data(File dir) throws IOException {
		JSONObject r = load(dir, "roads.json");
		tollPerKm = r.getDoubleValue("tollPerKm");
		for (Object o : r.getJSONArray("roads")) {
			JSONObject j = (JSONObject) o;
			Road road = new Road();
			road.id = j.getString("roadoldid");
			road.code = j.getString("newcode");
			road.name = j.getString("roadname");
			road.dir1 = j.getString("direction1");
			road.dir2 = j.getString("direction2");
			road.start = j.getString("start");
			road.end = j.getString("end");
			road.orient = j.getString("orient");
			road.toll = j.getBooleanValue("toll");
			road.cctv = j.getBooleanValue("cctv");
			road.level = j.getIntValue("level");
			road.speed = j.getDoubleValue("speed");
			double km = j.getDoubleValue("km0");
			St prev = null;
			for (Object so : j.getJSONArray("stations")) {
				JSONArray sj = (JSONArray) so; // id, name, type, lat, lng, city, county
				St s = new St();
				s.id = sj.getString(0);
				s.name = sj.getString(1);
				s.type = sj.getString(2);
				s.lat = sj.getDoubleValue(3);
				s.lng = sj.getDoubleValue(4);
				s.city = sj.getString(5);
				s.county = sj.getString(6);
				// the stake runs along the road: straight-line distance with a winding factor
				if (prev != null) km += dist(prev.lat, prev.lng, s.lat, s.lng) * 1.15;
				s.km = km;
				s.road = road;
				s.idx = road.st.size();
				road.st.add(s);
				stations.computeIfAbsent(s.id, k -> new ArrayList<>()).add(s);
				prev = s;
			}
			roads.add(road);
		}
		pois = load(dir, "pois.json");
		for (Object o : pois.getJSONArray("serviceAreas")) serviceAreas.put(((JSONObject) o).getString("id"), (JSONObject) o);
		for (Object o : pois.getJSONArray("cameras")) {
			JSONArray j = (JSONArray) o; // id, station, road, dir
			Cam c = new Cam();
			c.id = j.getString(0);
			c.st = st(j.getString(1), j.getString(2));
			c.dir = j.getIntValue(3);
			c.lat = round(c.st.lat + (c.dir == 1 ? 0.0015 : -0.0015), 6);
			c.lng = round(c.st.lng + (c.dir == 1 ? 0.0015 : -0.0015), 6);
			cams.add(c);
		}
		JSONArray pf = pois.getJSONArray("placeFields");
		for (Object o : pois.getJSONArray("places")) {
			JSONObject p = new JSONObject(true);
			for (int i = 0; i < pf.size(); i++) p.put(pf.getString(i), ((JSONArray) o).get(i));
			places.add(p);
		}
		JSONObject ev = load(dir, "events.json");
		JSONObject types = ev.getJSONObject("types");
		for (Object o : ev.getJSONArray("events")) {
			JSONObject j = (JSONObject) o;
			Ev e = new Ev();
			e.id = j.getString("id");
			e.type = j.getString("type");
			e.info = types.getJSONObject(e.type);
			e.road = road(j.getString("road"));
			e.from = st(j.getString("from"), e.road.id);
			e.to = st(j.getString("to"), e.road.id);
			e.dir = j.getIntValue("dir");
			e.occ = t0 - j.getLongValue("ago") * 60000L;
			e.end = e.occ + j.getLongValue("hours") * 3600000L;
			e.report = j.getString("report");
			e.source = j.getString("source");
			e.speed = j.getDoubleValue("speed");
			e.dist = j.getDoubleValue("dist");
			if (j.get("at") != null) {
				e.at = j.getDoubleValue("at");
				e.lat = e.from.lat + (e.to.lat - e.from.lat) * e.at;
				e.lng = e.from.lng + (e.to.lng - e.from.lng) * e.at;
			} else {
				e.at = Double.NaN;
			}
			events.add(e);
		}
		events.sort((a, b) -> Long.compare(b.occ, a.occ));
		news = load(dir, "news.json");
		sys = load(dir, "sys.json");
		weather = load(dir, "weather.json");
		old = load(dir, "old.json");
		for (Object o : load(dir, "users.json").getJSONArray("users")) users.add((JSONObject) o);
	}

	static File findDir() {
		String p = System.getProperty("sulutong.server.data");
		if (p != null) return new File(p);
		File f = new File(System.getProperty("user.dir"), "stubs/server/data");
		if (f.isDirectory()) return f;
		throw new IllegalStateException("stubs/server/data not found (set -Dsulutong.server.data)");
	}

	private static JSONObject load(File dir, String name) throws IOException {
		String s = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
		return JSON.parseObject(s, Feature.OrderedField);
	}

	// ---- lookups ----

	Road road(String idOrCode) {
		for (Road r : roads) if (r.id.equals(idOrCode) || r.code.equalsIgnoreCase(idOrCode)) return r;
		return null;
	}

	St st(String id) {
		List<St> l = stations.get(id);
		return l == null ? null : l.get(0);
	}

	St st(String id, String roadId) {
		List<St> l = stations.get(id);
		if (l == null) throw new IllegalStateException("unknown station " + id);
		for (St s : l) if (s.road.id.equals(roadId)) return s;
		return l.get(0);
	}

	/** Every distinct station (a hub counts once). */
	List<St> allStations() {
		List<St> l = new ArrayList<>();
		for (List<St> v : stations.values()) l.add(v.get(0));
		return l;
	}

	Ev event(String id) {
		for (Ev e : events) if (e.id.equals(id)) return e;
		return null;
	}

	Cam cam(String id) {
		for (Cam c : cams) if (c.id.equals(id)) return c;
		return null;
	}

	List<Cam> cams(St s) {
		List<Cam> l = new ArrayList<>();
		for (Cam c : cams) if (c.st.id.equals(s.id) && c.st.road == s.road) l.add(c);
		return l;
	}

	List<Ev> events(Road r) {
		List<Ev> l = new ArrayList<>();
		for (Ev e : events) if (r == null || e.road == r) l.add(e);
		return l;
	}

	/** The services of a service area on one carriageway: name → 是/否. */
	JSONObject services(String saId, int dir) {
		JSONObject sa = serviceAreas.get(saId);
		List<String> yes = Server.split(sa.getString(dir == 2 && sa.containsKey("downServices") ? "downServices" : "services"));
		JSONObject m = new JSONObject(true);
		for (Object n : pois.getJSONArray("serviceNames")) m.put((String) n, yes.contains(n) ? "是" : "否");
		return m;
	}

	JSONObject city(String nameOrId) {
		if (nameOrId == null || nameOrId.isEmpty()) return null;
		String n = nameOrId.trim();
		for (Object o : weather.getJSONArray("cities")) {
			JSONObject c = (JSONObject) o;
			String name = c.getString("name");
			if (name.equals(n) || name.equals(n + "市") || name.replace("市", "").equals(n) || c.getString("id").equals(n)
					|| c.getString("code").equals(n) || c.getJSONArray("districts").contains(n)) return c;
		}
		return null;
	}

	JSONObject nearestCity(double lat, double lng) {
		JSONObject best = null;
		double bd = Double.MAX_VALUE;
		for (Object o : weather.getJSONArray("cities")) {
			JSONObject c = (JSONObject) o;
			double d = dist(lat, lng, c.getDoubleValue("lat"), c.getDoubleValue("lng"));
			if (d < bd) {
				bd = d;
				best = c;
			}
		}
		return best;
	}

	St nearestStation(double lat, double lng) {
		St best = null;
		double bd = Double.MAX_VALUE;
		for (St s : allStations()) {
			double d = dist(lat, lng, s.lat, s.lng);
			if (d < bd) {
				bd = d;
				best = s;
			}
		}
		return best;
	}

	St findStation(String name) {
		if (name == null || name.trim().isEmpty()) return null;
		String n = name.trim(), part = n.substring(n.lastIndexOf(' ') + 1); // "常州市  溧阳收费站": the station after its city
		for (St s : allStations()) if (s.title().equals(n) || s.name.equals(n) || s.title().equals(part) || s.name.equals(part)) return s;
		String b = n.replace("收费站", "");
		for (St s : allStations()) if (s.name.contains(b) || b.contains(s.name)) return s;
		return null;
	}

	// ---- geo ----

	/** Great-circle distance in km. */
	static double dist(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
		return 2 * 6371.0 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
	}

	/** GCJ-02 to BD-09 (the old Baidu based screens). Returns {lng, lat}. */
	static double[] bd09(double lat, double lng) {
		double xpi = Math.PI * 3000.0 / 180.0;
		double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xpi);
		double t = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xpi);
		return new double[]{z * Math.cos(t) + 0.0065, z * Math.sin(t) + 0.006};
	}

	static double round(double v, int digits) {
		double p = Math.pow(10, digits);
		return Math.round(v * p) / p;
	}

	static String fmt(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	// ---- road network ----

	static class Edge {
		St a, b;
		double km;
	}

	/**
	 * Shortest path along the network from station id {@code from} to {@code to}. Edges in
	 * {@code penalty} weigh 3 times more (to find an alternative), roads in {@code avoid} are unused.
	 */
	List<Edge> path(String from, String to, Set<Edge> penalty, Set<Road> avoid) {
		Map<String, List<Edge>> adj = new HashMap<>();
		for (Road r : roads) {
			if (avoid != null && avoid.contains(r)) continue;
			for (int i = 1; i < r.st.size(); i++) {
				St a = r.st.get(i - 1), b = r.st.get(i);
				adj.computeIfAbsent(a.id, k -> new ArrayList<>()).add(edge(a, b));
				adj.computeIfAbsent(b.id, k -> new ArrayList<>()).add(edge(b, a));
			}
		}
		Map<String, Double> best = new HashMap<>();
		Map<String, Edge> via = new HashMap<>();
		PriorityQueue<Object[]> pq = new PriorityQueue<>(Comparator.comparingDouble(x -> (Double) x[1]));
		best.put(from, 0.0);
		pq.add(new Object[]{from, 0.0});
		while (!pq.isEmpty()) {
			Object[] cur = pq.poll();
			String id = (String) cur[0];
			double d = (Double) cur[1];
			if (d > best.get(id)) continue;
			if (id.equals(to)) break;
			for (Edge e : adj.getOrDefault(id, Collections.<Edge>emptyList())) {
				double w = e.km * (penalty != null && contains(penalty, e) ? 3 : 1);
				Double old = best.get(e.b.id);
				if (old == null || d + w < old) {
					best.put(e.b.id, d + w);
					via.put(e.b.id, e);
					pq.add(new Object[]{e.b.id, d + w});
				}
			}
		}
		if (!best.containsKey(to)) return null;
		List<Edge> path = new ArrayList<>();
		for (String id = to; !id.equals(from); id = via.get(id).a.id) path.add(0, via.get(id));
		return path;
	}

	private static Edge edge(St a, St b) {
		Edge e = new Edge();
		e.a = a;
		e.b = b;
		e.km = Math.abs(b.km - a.km);
		return e;
	}

	private static boolean contains(Set<Edge> set, Edge e) {
		for (Edge x : set) if (x.a == e.a && x.b == e.b || x.a == e.b && x.b == e.a) return true;
		return false;
	}

	static double length(List<Edge> path) {
		double km = 0;
		for (Edge e : path) km += e.km;
		return km;
	}

	/** An alternative is worth offering when it differs and is at most 60% longer. */
	boolean goodAlternative(List<Edge> alt, List<Edge> best) {
		if (alt == null || length(alt) > length(best) * 1.6) return false;
		if (alt.size() != best.size()) return true;
		for (int i = 0; i < alt.size(); i++) if (alt.get(i).a != best.get(i).a || alt.get(i).b != best.get(i).b) return true;
		return false;
	}

	/** A path cut into stretches along one road: {road, first St, last St, km}. */
	static List<Object[]> legs(List<Edge> path) {
		List<Object[]> legs = new ArrayList<>();
		for (Edge e : path) {
			Object[] last = legs.isEmpty() ? null : legs.get(legs.size() - 1);
			if (last != null && last[0] == e.a.road) {
				last[2] = e.b;
				last[3] = (Double) last[3] + e.km;
			} else {
				legs.add(new Object[]{e.a.road, e.a, e.b, e.km});
			}
		}
		return legs;
	}

	// ---- JSON helpers ----

	/** An ordered JSON object from key, value pairs. */
	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
		return j;
	}

	static JSONArray arr(List<?> l) {
		JSONArray a = new JSONArray();
		a.addAll(l);
		return a;
	}
}
