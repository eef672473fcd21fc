package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import stubs.server.Data.Edge;
import stubs.server.Data.Road;
import stubs.server.Data.St;

import static stubs.server.Data.o;

/** The map stand-in service: POI search, reverse geocoding, weather and route planning on the server's data. */
class MapService {

	/** Speed off the highway (km/h) and the detour factor of ordinary roads. */
	static final double LOCAL_SPEED = 50, LOCAL_FACTOR = 1.3;

	private final Data d;

	MapService(Server s) {
		this.d = s.data;
	}

	Server.Resp handle(Server.Req r, String p) {
		synchronized (d) {
			switch (p) {
				case "/poi": return poi(r);
				case "/regeo": return regeo(r);
				case "/weather": return weather(r);
				case "/route": return route(r);
				default: return null;
			}
		}
	}

	private static Server.Resp error(int code, String msg, Server.Req r) {
		return Server.json(code, o("error", msg), r);
	}

	/** Every searchable place: the named places plus toll stations and service areas. */
	private List<JSONObject> places() {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject p : d.places) {
			// The province is fixed to 江苏省 for every place in this stub, whereas a real place
			// search reports each place's own province.
			l.add(o("id", p.getString("id"), "name", p.getString("name"), "address", p.getString("address"), "latitude", p.getDoubleValue("lat"),
					"longitude", p.getDoubleValue("lng"), "province", "江苏省", "city", p.getString("city"), "district", p.getString("district"),
					"type", p.getString("type"), "township", p.getString("township")));
		}
		for (St st : d.allStations()) {
			if (st.type.equals("hub")) continue;
			l.add(o("id", st.id, "name", st.title(), "address", st.road.full() + " " + st.stake(), "latitude", st.lat, "longitude", st.lng,
					"province", "江苏省", "city", st.city, "district", st.county, "type", st.type.equals("sa") ? "交通设施服务;服务区" : "交通设施服务;收费站",
					"township", ""));
		}
		return l;
	}

	private static double[] latLng(String v) {
		String[] a = v.split(",");
		if (a.length != 2) return null;
		double lat = Gateway.num(a[0]), lng = Gateway.num(a[1]);
		return Double.isNaN(lat) || Double.isNaN(lng) ? null : new double[]{lat, lng};
	}

	private Server.Resp poi(Server.Req r) {
		String kw = r.p("keyword").toLowerCase(Locale.ROOT), city = r.p("city");
		if (kw.isEmpty()) return error(400, "keyword is required", r);
		int page = Math.max(1, (int) Gateway.orDefault(Gateway.num(r.p("page")), 1)), size = Math.max(1, (int) Gateway.orDefault(Gateway.num(r.p("size")), 20));
		double lat = Gateway.num(r.p("lat")), lng = Gateway.num(r.p("lng"));
		boolean pos = !Double.isNaN(lat) && !Double.isNaN(lng);
		String cityName = null;
		if (!city.isEmpty() && !city.matches("江苏省?|所有城市|全国|全省")) {
			JSONObject c = d.city(city);
			cityName = c != null ? c.getString("name") : city;
		}
		List<Object[]> hits = new ArrayList<>();
		for (JSONObject p : places()) {
			String name = p.getString("name").toLowerCase(Locale.ROOT), addr = p.getString("address").toLowerCase(Locale.ROOT);
			if (!name.contains(kw) && !addr.contains(kw)) continue;
			if (cityName != null && !cityName.equals(p.getString("city"))) continue;
			double rank;
			if (pos) {
				double m = Data.dist(lat, lng, p.getDoubleValue("latitude"), p.getDoubleValue("longitude")) * 1000;
				p.put("distance", Math.round(m));
				rank = m;
			} else {
				rank = name.equals(kw) ? 0 : name.startsWith(kw) ? 1 : name.contains(kw) ? 2 : 3;
			}
			p.remove("township");
			hits.add(new Object[]{rank, p});
		}
		hits.sort(Comparator.comparingDouble(x -> (Double) x[0]));
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) out.add(hits.get(i)[1]);
		return Server.json(200, o("count", hits.size(), "pois", out), r);
	}

	private Server.Resp regeo(Server.Req r) {
		double lat = Gateway.num(r.p("lat")), lng = Gateway.num(r.p("lng"));
		if (Double.isNaN(lat) || Double.isNaN(lng)) return error(400, "lat and lng are required", r);
		double radius = Gateway.orDefault(Gateway.num(r.p("radius")), 1000);
		List<Object[]> all = new ArrayList<>();
		for (JSONObject p : places()) {
			double m = Data.dist(lat, lng, p.getDoubleValue("latitude"), p.getDoubleValue("longitude")) * 1000;
			p.put("distance", Math.round(m));
			all.add(new Object[]{m, p});
		}
		all.sort(Comparator.comparingDouble(x -> (Double) x[0]));
		if (all.isEmpty() || (Double) all.get(0)[0] > 150000) return error(404, "该位置不在服务范围内", r);
		JSONObject near = (JSONObject) all.get(0)[1];
		JSONObject city = d.nearestCity(lat, lng);
		String cityName = near.getString("city");
		// the nearest named place decides the district unless the nearest city centre is clearly closer
		if (!cityName.equals(city.getString("name")) && Data.dist(lat, lng, city.getDoubleValue("lat"), city.getDoubleValue("lng")) * 1000 < (Double) all.get(0)[0] / 2) {
			cityName = city.getString("name");
		}
		String district = cityName.equals(near.getString("city")) ? near.getString("district") : "";
		String township = "";
		for (Object[] x : all) {
			JSONObject p = (JSONObject) x[1];
			if (!p.getString("township").isEmpty() && p.getString("city").equals(cityName)) {
				township = p.getString("township");
				break;
			}
		}
		JSONArray pois = new JSONArray();
		for (Object[] x : all) {
			if ((Double) x[0] > radius) break;
			JSONObject p = (JSONObject) x[1];
			p.remove("township");
			pois.add(p);
		}
		// The province is always 江苏省 here, whatever the coordinates, unlike a real
		// reverse-geocoding service, which derives it from the position.
		return Server.json(200, o("province", "江苏省", "city", cityName, "district", district, "township", township,
				"address", "江苏省" + cityName + district + township + near.getString("name") + "附近", "pois", pois), r);
	}

	private Server.Resp weather(Server.Req r) {
		JSONObject c = d.city(r.p("city"));
		if (c == null) return error(404, "unknown city: " + r.p("city"), r);
		String report = Data.fmt(d.t0, "yyyy-MM-dd") + String.format(" %02d:00:00", d.weather.getIntValue("reportHour"));
		if (r.p("type").equals("forecast")) {
			JSONArray casts = new JSONArray();
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(d.t0);
			for (Object o : c.getJSONArray("casts")) {
				JSONArray x = (JSONArray) o;
				int dow = cal.get(Calendar.DAY_OF_WEEK);
				casts.add(o("date", Data.fmt(cal.getTimeInMillis(), "yyyy-MM-dd"), "week", String.valueOf(dow == Calendar.SUNDAY ? 7 : dow - 1),
						"dayweather", x.getString(0), "nightweather", x.getString(1), "daytemp", x.getString(2), "nighttemp", x.getString(3),
						"daywind", x.getString(4), "nightwind", x.getString(5), "daypower", x.getString(6), "nightpower", x.getString(7)));
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
			return Server.json(200, o("city", c.getString("name"), "adcode", c.getString("id"), "province", "江苏省", "reporttime", report, "casts", casts), r);
		}
		JSONArray live = c.getJSONArray("live");
		return Server.json(200, o("city", c.getString("name"), "adcode", c.getString("id"), "province", "江苏省", "reporttime", report,
				"weather", live.getString(0), "temperature", live.getString(1), "winddirection", live.getString(2), "windpower", live.getString(3),
				"humidity", live.getString(4)), r);
	}

	// ---- routes ----

	private Server.Resp route(Server.Req r) {
		double[] from = latLng(r.p("from")), to = latLng(r.p("to"));
		if (from == null || to == null) return error(400, "from and to must be lat,lng", r);
		int count = Math.max(1, (int) Gateway.orDefault(Gateway.num(r.p("count")), 3));
		JSONArray routes = new JSONArray();
		if (Data.dist(from[0], from[1], to[0], to[1]) < 0.001) return Server.json(200, o("routes", routes), r);
		St a = d.nearestStation(from[0], from[1]), b = d.nearestStation(to[0], to[1]);
		double direct = Data.dist(from[0], from[1], to[0], to[1]);
		List<List<Edge>> paths = new ArrayList<>();
		if (!a.id.equals(b.id)) {
			List<Edge> best = d.path(a.id, b.id, null, null);
			double access = Data.dist(from[0], from[1], a.lat, a.lng) + Data.dist(to[0], to[1], b.lat, b.lng);
			// the highway is worth it only when getting on and off costs less than the trip itself
			if (best != null && access < direct) {
				paths.add(best);
				List<Edge> alt = d.path(a.id, b.id, new HashSet<>(best), null);
				if (d.goodAlternative(alt, best)) paths.add(alt);
			}
		}
		String[] names = {"推荐路线", "备选路线"};
		for (int i = 0; i < paths.size(); i++) routes.add(highway(names[i], from, to, a, b, paths.get(i)));
		routes.add(local(from, to, direct));
		while (routes.size() > count) routes.remove(routes.size() - 1);
		return Server.json(200, o("routes", routes), r);
	}

	private static JSONObject step(String text, String road, double lat, double lng, double km) {
		return o("instruction", text, "road", road, "latitude", Data.round(lat, 6), "longitude", Data.round(lng, 6), "distance", Math.round(km * 1000));
	}

	private JSONObject highway(String name, double[] from, double[] to, St a, St b, List<Edge> path) {
		JSONArray steps = new JSONArray();
		double in = Data.dist(from[0], from[1], a.lat, a.lng) * LOCAL_FACTOR, out = Data.dist(to[0], to[1], b.lat, b.lng) * LOCAL_FACTOR;
		double seconds = (in + out) / LOCAL_SPEED * 3600, km = in + out, tollKm = 0;
		steps.add(step("从起点出发，行驶" + Gateway.km(in) + "公里到达" + a.title(), "", from[0], from[1], in));
		for (Object[] leg : Data.legs(path)) {
			Road road = (Road) leg[0];
			St s0 = (St) leg[1], s1 = (St) leg[2];
			double k = (Double) leg[3];
			km += k;
			seconds += k / road.speed * 3600;
			if (road.toll) tollKm += k;
			steps.add(step("沿" + road.full() + "往" + road.dirName(s1.km > s0.km ? 1 : 2) + "行驶" + Gateway.km(k) + "公里，到达" + s1.title(),
					road.full(), s0.lat, s0.lng, k));
		}
		steps.add(step("从" + b.title() + "驶出，行驶" + Gateway.km(out) + "公里到达终点", "", b.lat, b.lng, out));
		return o("distance", Math.round(km * 1000), "duration", Math.round(seconds), "tolls", Math.round(tollKm * d.tollPerKm),
				"tollDistance", Math.round(tollKm * 1000), "strategy", name, "steps", steps);
	}

	private static JSONObject local(double[] from, double[] to, double direct) {
		double km = direct * LOCAL_FACTOR;
		JSONArray steps = new JSONArray();
		steps.add(step("从起点出发，沿普通道路行驶" + Gateway.km(km) + "公里到达终点", "普通道路", from[0], from[1], km));
		return o("distance", Math.round(km * 1000), "duration", Math.round(km / LOCAL_SPEED * 3600), "tolls", 0, "tollDistance", 0,
				"strategy", "不走高速", "steps", steps);
	}
}
