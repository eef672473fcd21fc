package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Data.Cam;
import stubs.server.Data.Ev;
import stubs.server.Data.Road;
import stubs.server.Data.St;

/** HTML pages built from the data: the old WebView pages under /PubService and the current /pages/*. */
class Pages {

	private final Server s;
	private final Data d;

	Pages(Server s) {
		this.s = s;
		this.d = s.data;
	}

	static String esc(String v) {
		return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	private static Server.Resp page(int code, String title, String body) {
		return Server.text(code, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
				+ "content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:8px;"
				+ "color:#222}h1{font-size:18px}li{margin:4px 0}.ev{color:#c62828}.pl{color:#b38600}.ok{color:#2e7d32}a.b{display:inline-block;"
				+ "padding:4px 8px;margin:2px;border:1px solid #1565c0;border-radius:4px;color:#1565c0;text-decoration:none}small{color:#777}"
				+ "td{padding:2px 6px}</style></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
	}

	private static Server.Resp missing(String what) {
		return page(404, "暂无数据", "<p>" + esc(what) + "</p>");
	}

	// ---- /PubService/sulutong/*, /PubService/jsp/* ----

	Server.Resp old(Server.Req r, String p) {
		synchronized (d) {
			switch (p) {
				case "/sulutong/showmap": return showmap(r);
				case "/sulutong/firstpageweather": return firstWeather(r.p("citynum"));
				case "/jsp/weather.jsp": return firstWeather(r.p("citynum"));
				case "/sulutong/weatherfigure": return weatherFigure(r.p("cityId"));
				case "/sulutong/showcity.do": return showCity(r.p("cityid"));
				case "/sulutong/showroadgrid.do": return roadGrid(r.p("roadid"));
				case "/sulutong/direction.do": return direction(r.p("roadid"));
				case "/sulutong/messageShow": return message(r.p("messageid"));
				case "/jsp/hurong_road.jsp": return cameras(d.road("G42"));
				default: return null;
			}
		}
	}

	private String eventLine(Ev e) {
		return "<li class=\"" + (e.type.equals("construction") ? "pl" : "ev") + "\">" + esc(e.cause()) + " " + esc(e.road.dirName(e.dir)) + " "
				+ esc(e.from.stake()) + "：" + esc(e.report) + " <small>" + Data.fmt(e.occ, "MM-dd HH:mm") + "</small></li>";
	}

	private Server.Resp showmap(Server.Req r) {
		double x = Gateway.num(r.p("gpsx")), y = Gateway.num(r.p("gpsy"));
		if (Double.isNaN(x) || Double.isNaN(y)) return missing("缺少位置参数");
		double lat = x > 90 ? y : x < 90 && y > 90 ? x : y, lng = x > 90 ? x : x < 90 && y > 90 ? y : x;
		double span = 0.5; // degrees shown around the position
		StringBuilder svg = new StringBuilder("<svg width=\"300\" height=\"300\" viewBox=\"0 0 300 300\" style=\"background:#eef3f7\">");
		for (Road road : d.roads) {
			StringBuilder pts = new StringBuilder();
			for (St st : road.st) pts.append(px(st.lng, lng, span)).append(',').append(py(st.lat, lat, span)).append(' ');
			svg.append("<polyline fill=\"none\" stroke=\"#90a4ae\" stroke-width=\"3\" points=\"").append(pts).append("\"/>");
		}
		StringBuilder list = new StringBuilder("<ul>");
		int n = 0;
		for (Ev e : d.events) {
			if (!e.hasPos() || Data.dist(lat, lng, e.lat, e.lng) > 50) continue;
			n++;
			svg.append("<circle r=\"5\" fill=\"").append(e.info.getString("font")).append("\" cx=\"").append(px(e.lng, lng, span))
					.append("\" cy=\"").append(py(e.lat, lat, span)).append("\"/>");
			list.append(eventLine(e));
		}
		svg.append("<circle r=\"6\" fill=\"#1565c0\" cx=\"150\" cy=\"150\"/></svg>");
		return page(200, "周边路况", svg + (n == 0 ? "<p>周边50公里内暂无路况事件</p>" : list.append("</ul>").toString()));
	}

	private static int px(double v, double c, double span) {
		return (int) Math.round(150 + (v - c) / span * 150);
	}

	private static int py(double v, double c, double span) {
		return (int) Math.round(150 - (v - c) / span * 150);
	}

	private String cast(JSONArray c, int day) {
		return (day == 0 ? "今天" : day == 1 ? "明天" : Data.fmt(d.t0 + day * 86400000L, "MM/dd")) + " " + esc(c.getString(0))
				+ (c.getString(0).equals(c.getString(1)) ? "" : "转" + esc(c.getString(1))) + " " + c.getString(3) + "~" + c.getString(2) + "℃";
	}

	private String cityWeather(JSONObject c) {
		JSONArray live = c.getJSONArray("live"), casts = c.getJSONArray("casts");
		StringBuilder sb = new StringBuilder("<p><b>" + esc(c.getString("name")) + "</b> " + esc(live.getString(0)) + " " + live.getString(1)
				+ "℃ " + esc(live.getString(2)) + "风" + live.getString(3) + "级 湿度" + live.getString(4) + "%</p><ul>");
		for (int i = 0; i < casts.size(); i++) sb.append("<li>").append(cast(casts.getJSONArray(i), i)).append("</li>");
		return sb.append("</ul>").toString();
	}

	/** /PubService/downloadApk?versionnumber=: the download page of the latest version (the old version check opens it). */
	Server.Resp download(String number) {
		JSONObject v = d.old.getJSONObject("version");
		if (!v.getString("versionnumber").equals(number)) return missing("未找到该版本：" + number);
		return page(200, v.getString("versiondesc") + " 下载", "<p>发布日期：" + Data.fmt(d.t0 - v.getLongValue("daysAgo") * 86400000L, "yyyy-MM-dd")
				+ "</p><p>" + esc(v.getString("versionContent")) + "</p>");
	}

	private Server.Resp firstWeather(String code) {
		JSONObject c = d.city(code.isEmpty() ? "南京市" : code);
		if (c != null) return page(200, c.getString("name") + "天气", cityWeather(c));
		StringBuilder sb = new StringBuilder("<p>暂无该地区（" + esc(code) + "）的天气，以下为全省各市天气：</p><table>");
		for (Object o : d.weather.getJSONArray("cities")) {
			JSONObject x = (JSONObject) o;
			JSONArray live = x.getJSONArray("live");
			sb.append("<tr><td>").append(esc(x.getString("name"))).append("</td><td>").append(esc(live.getString(0))).append("</td><td>")
					.append(live.getString(1)).append("℃</td></tr>");
		}
		return page(200, "江苏天气", sb.append("</table>").toString());
	}

	private Server.Resp weatherFigure(String id) {
		JSONObject c = null;
		String key = id.replace("T", "");
		for (Object o : d.weather.getJSONArray("cities")) {
			JSONObject x = (JSONObject) o;
			if (key.length() >= 7 && key.startsWith(x.getString("wcode"))) c = x;
		}
		if (c == null) return missing("未知的城市编号：" + id);
		JSONArray casts = c.getJSONArray("casts");
		StringBuilder svg = new StringBuilder("<svg width=\"320\" height=\"200\" viewBox=\"0 0 320 200\">");
		for (int i = 0; i < casts.size(); i++) {
			int hi = casts.getJSONArray(i).getIntValue(2), lo = casts.getJSONArray(i).getIntValue(3), xx = 20 + i * 75;
			svg.append("<rect x=\"").append(xx).append("\" y=\"").append(170 - hi * 4).append("\" width=\"40\" height=\"").append((hi - lo) * 4)
					.append("\" fill=\"#ef6c00\"/><text x=\"").append(xx).append("\" y=\"190\" font-size=\"12\">").append(i == 0 ? "今天" : Data.fmt(d.t0 + i * 86400000L, "MM/dd"))
					.append("</text><text x=\"").append(xx).append("\" y=\"").append(165 - hi * 4).append("\" font-size=\"11\">").append(lo).append('~').append(hi)
					.append("℃</text>");
		}
		return page(200, c.getString("name") + "气象图", svg.append("</svg>") + cityWeather(c));
	}

	private Server.Resp showCity(String id) {
		JSONObject c = d.city(id);
		if (c == null) return missing("未知的城市：" + id);
		StringBuilder sb = new StringBuilder();
		for (Road road : d.roads) {
			List<St> in = new ArrayList<>();
			for (St st : road.st) if (st.city.equals(c.getString("name"))) in.add(st);
			if (in.isEmpty()) continue;
			sb.append("<h2>").append(esc(road.full())).append("</h2><ul>");
			for (St st : in) sb.append("<li>").append(esc(st.title())).append(" <small>").append(st.stake()).append("</small></li>");
			for (Ev e : d.events(road)) if (e.from.city.equals(c.getString("name"))) sb.append(eventLine(e));
			sb.append("</ul>");
		}
		return page(200, c.getString("name") + "路网", sb.length() == 0 ? "<p>本市暂无高速公路数据</p>" : sb.toString());
	}

	private Server.Resp roadGrid(String id) {
		Road road = d.road(id);
		if (road == null) return missing("未知的道路：" + id);
		StringBuilder sb = new StringBuilder("<p>" + esc(road.start) + " - " + esc(road.end) + "</p><table>");
		for (St st : road.st) {
			int n = 0;
			for (Ev e : d.events(road)) if (e.from == st) n++;
			sb.append("<tr><td>").append(st.stake()).append("</td><td>").append(esc(st.title())).append("</td><td class=\"")
					.append(n > 0 ? "ev\">" + n + "起事件" : "ok\">畅通").append("</td></tr>");
		}
		return page(200, road.full(), sb.append("</table>").toString());
	}

	private Server.Resp direction(String id) {
		Road road = d.road(id);
		if (road == null) return missing("未知的道路：" + id);
		StringBuilder sb = new StringBuilder("<p>" + esc(road.dir2) + " ↑ ↓ " + esc(road.dir1) + "</p><ul>");
		for (St st : road.st) {
			String call = st.type.equals("toll") ? "1" : st.type.equals("sa") ? "2" : null;
			sb.append("<li>").append(st.stake()).append(" ");
			if (call != null) {
				sb.append("<a class=\"b\" href=\"javascript:void(0)\" onclick=\"if(window.roadInfoMapAndroid)roadInfoMapAndroid.onIconClick(")
						.append(call).append(",'").append(esc(st.type.equals("toll") ? st.title() : st.name)).append("')\">").append(esc(st.title())).append("</a>");
			} else {
				sb.append(esc(st.title()));
			}
			for (Ev e : d.events(road)) if (e.from == st) sb.append("<ul>").append(eventLine(e)).append("</ul>");
			sb.append("</li>");
		}
		return page(200, road.full() + "示意图", sb.append("</ul>").toString());
	}

	private Server.Resp message(String id) {
		JSONObject n = news(id.startsWith("MSG-") ? id.substring(4) : id);
		if (n == null) return missing("公告不存在：" + id);
		return page(200, n.getString("title"), "<p><small>" + s.gateway.newsDate(n) + "</small></p><p>" + esc(n.getString("body")) + "</p>");
	}

	private Server.Resp cameras(Road road) {
		StringBuilder sb = new StringBuilder("<ul>");
		for (St st : road.st) {
			List<Cam> cs = d.cams(st);
			if (cs.isEmpty()) continue;
			sb.append("<li>").append(esc(st.title())).append(" <small>").append(st.stake()).append("</small><br>");
			for (Cam c : cs) {
				sb.append("<a class=\"b\" href=\"javascript:void(0)\" onclick=\"if(window.cameraAndroid)cameraAndroid.onIconClick(").append(c.dir)
						.append(",'").append(c.id).append("')\">").append(esc(road.dirName(c.dir))).append("</a>");
			}
			sb.append("</li>");
		}
		return page(200, road.full() + "实况", sb.append("</ul>").toString());
	}

	// ---- /pages/* (current generation web pages) ----

	Server.Resp handle(Server.Req r, String p) {
		synchronized (d) {
			switch (p) {
				case "news": {
					JSONObject n = news(r.p("id"));
					if (n == null) return missing("资讯不存在：" + r.p("id"));
					return page(200, n.getString("title"), "<p><small>" + s.gateway.newsDate(n) + " 浏览 " + n.getString("views") + "</small></p><p>"
							+ esc(n.getString("body")) + "</p><p><img src=\"" + r.base + "/img/news_" + esc(n.getString("newsid")) + ".jpg\" width=\"100%\"></p>");
				}
				case "function": return function(r.p("id"));
				case "question": {
					StringBuilder sb = new StringBuilder("<ul>");
					for (Object o : d.sys.getJSONArray("questions")) {
						JSONObject q = (JSONObject) o;
						if (q.getString("questionid").equals(r.p("id"))) return page(200, q.getString("title"), "<p>" + esc(q.getString("answer")) + "</p>");
						sb.append("<li><a href=\"?id=").append(q.getString("questionid")).append("\">").append(esc(q.getString("title"))).append("</a></li>");
					}
					return r.p("id").isEmpty() ? page(200, "常见问题", sb.append("</ul>").toString()) : missing("问题不存在：" + r.p("id"));
				}
				case "roadweather": {
					StringBuilder sb = new StringBuilder();
					for (Object o : d.weather.getJSONArray("cities")) sb.append(cityWeather((JSONObject) o));
					sb.append("<h2>低能见度路段</h2><ul>");
					for (Object o : d.weather.getJSONArray("stations")) {
						JSONObject w = (JSONObject) o;
						St st = d.st(w.getString("station"), w.getString("road"));
						if (w.getDoubleValue("visibility") < 500) {
							sb.append("<li>").append(esc(st.road.full() + " " + st.title())).append(" 能见度").append(w.getIntValue("visibility")).append("米</li>");
						}
					}
					return page(200, "公路天气", sb.append("</ul>").toString());
				}
				case "roadmap": return roadmap();
				case "termsofuse":
				case "privacystatement": {
					JSONObject l = d.sys.getJSONObject("legal").getJSONObject(p);
					return page(200, l.getString("title"), "<p>" + esc(l.getString("body")) + "</p>");
				}
				case "share": {
					JSONObject sh = d.sys.getJSONObject("share");
					return page(200, sh.getString("title"), "<p>" + esc(sh.getString("content")) + "</p>");
				}
				default: return null;
			}
		}
	}

	/** The customer-service chat page: the questions, the hotline and the human agent (chatApp.html). */
	Server.Resp problem(Server.Req r) {
		synchronized (d) {
			StringBuilder sb = new StringBuilder("<ul>");
			for (Object o : d.sys.getJSONArray("questions")) {
				JSONObject q = (JSONObject) o;
				sb.append("<li><a href=\"").append(r.base).append("/pages/question?id=").append(q.getString("questionid")).append("\">")
						.append(esc(q.getString("title"))).append("</a></li>");
			}
			return page(200, "智能客服", sb.append("</ul><a class=\"b\" href=\"tel:0255550100\">电话客服</a><a class=\"b\" href=\"chatApp.html\">人工客服</a>").toString());
		}
	}

	/** The sketch map (路况简图): roads and POI layers; a tap hands the POI, or a toll station's route, to the app's uroadhtml bridge. */
	private Server.Resp roadmap() {
		double w = 116.2, e = 122.0, n = 35.3, so = 30.6;
		StringBuilder svg = new StringBuilder("<svg id=\"map\" width=\"100%\" viewBox=\"0 0 580 470\" style=\"background:#eef3f7\">");
		for (Road road : d.roads) {
			StringBuilder pts = new StringBuilder();
			for (St st : road.st) pts.append(Math.round((st.lng - w) * 100)).append(',').append(Math.round((n - st.lat) * 100)).append(' ');
			svg.append("<polyline fill=\"none\" stroke=\"#43a047\" stroke-width=\"4\" points=\"").append(pts).append("\"/>");
		}
		StringBuilder stake = new StringBuilder(), station = new StringBuilder(), sa = new StringBuilder(), cctv = new StringBuilder();
		for (St st : d.allStations()) {
			long x = Math.round((st.lng - w) * 100), y = Math.round((n - st.lat) * 100);
			stake.append("<text font-size=\"8\" x=\"").append(x + 4).append("\" y=\"").append(y + 10).append("\">").append(st.stake()).append("</text>");
			if (st.poitype().equals(Data.TOLL)) station.append(dot(x, y, "#757575", "route('" + st.lng + "','" + st.lat + "','" + esc(st.title()) + "')", st.title()));
			if (st.poitype().equals(Data.SA)) sa.append(dot(x, y, "#1e88e5", poi("servicearea", st.id), st.title()));
		}
		for (Cam c : d.cams) cctv.append(dot(Math.round((c.lng - w) * 100), Math.round((n - c.lat) * 100), "#6a1b9a", poi("cctv", c.id), c.title()));
		StringBuilder event = new StringBuilder(), plan = new StringBuilder(), control = new StringBuilder();
		for (Ev ev : d.events) {
			if (!ev.hasPos()) continue;
			String layer = ev.poitype().equals("1006002") ? "plan" : ev.poitype().equals("1006005") ? "control" : "event";
			(layer.equals("plan") ? plan : layer.equals("control") ? control : event)
					.append(dot(Math.round((ev.lng - w) * 100), Math.round((n - ev.lat) * 100), ev.info.getString("font"), poi(layer, ev.id), ev.title()));
		}
		svg.append(layer("station", station, true)).append(layer("servicearea", sa, true)).append(layer("cctv", cctv, true))
				.append(layer("plan", plan, true)).append(layer("control", control, true)).append(layer("event", event, true))
				.append(layer("stake", stake, false)).append("</svg>");
		String js = "<script>var z=1;function uroadplus_showPOILayer(l,s){var g=document.getElementById('layer-'+l);if(g)g.style.display=s=='1'?'':'none';}"
				+ "function uroadplus_zoomSVG(i){z=i=='1'?Math.min(z*1.5,6):Math.max(z/1.5,1);document.getElementById('map').style.width=(100*z)+'%';}"
				+ "function uroadplus_refreshpage(){location.reload();}"
				+ "function poi(l,id){if(window.uroadhtml)uroadhtml.uroadplus_showPOI(l,id);}"
				+ "function route(lng,lat,name){if(window.uroadhtml)uroadhtml.belrero_APP(lng,lat,name);}</script>";
		return page(200, "路况简图", svg + js);
	}

	/** A tap on a toll station plans a route to it (belrero_APP); other dots show their POI. */
	private static String dot(long x, long y, String color, String onclick, String title) {
		return "<circle r=\"6\" fill=\"" + color + "\" cx=\"" + x + "\" cy=\"" + y + "\" onclick=\"" + onclick + "\"><title>" + esc(title) + "</title></circle>";
	}

	private static String poi(String layer, String id) {
		return "poi('" + layer + "','" + esc(id) + "')";
	}

	private static String layer(String name, StringBuilder body, boolean shown) {
		return "<g id=\"layer-" + name + "\"" + (shown ? "" : " style=\"display:none\"") + ">" + body + "</g>";
	}

	private Server.Resp function(String id) {
		for (Object o : d.news.getJSONArray("functions")) {
			JSONObject f = (JSONObject) o;
			if (!f.getString("functionid").equals(id)) continue;
			if (f.getBooleanValue("outlets")) {
				StringBuilder sb = new StringBuilder("<ul>");
				for (Object c : d.old.getJSONArray("stcards")) {
					JSONObject x = (JSONObject) c;
					sb.append("<li><b>").append(esc(x.getString("name"))).append("</b> ").append(esc(x.getString("type"))).append("<br><small>")
							.append(esc(x.getString("address"))).append(" ").append(esc(x.getString("businesstime"))).append(" ")
							.append(esc(x.getString("phone"))).append("</small></li>");
				}
				return page(200, f.getString("title"), sb.append("</ul>").toString());
			}
			return page(200, f.getString("title"), "<p>" + esc(f.getString("body")) + "</p>");
		}
		return missing("功能不存在：" + id);
	}

	JSONObject news(String id) {
		for (Object o : d.news.getJSONArray("news")) if (((JSONObject) o).getString("newsid").equals(id)) return (JSONObject) o;
		return null;
	}
}
