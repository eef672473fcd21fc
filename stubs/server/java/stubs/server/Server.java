/*
 * Stand-in for the app's servers, which cannot be reached here: the current gateway (one AES
 * enveloped POST endpoint answering "func" requests for users, home, news, traffic and customer
 * service), the plain upload host and its file links, the old PubService (plain GET/POST JSON
 * answers and the HTML pages its WebViews load), the map/search/route/weather service the map
 * stand-ins ask, and the weather alert RSS feed. It binds 127.0.0.1 only, loads a small fictional
 * Jiangsu dataset from stubs/server/data at start, computes every answer from that data and from
 * what clients write (users, SMS codes, feedback, uploads, reports), and keeps the written state
 * in memory (uploaded files in a temporary directory or sulutong.server.files). SMS codes are
 * printed to stdout, as there is no SMS gateway.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class Server {

	final HttpServer http;
	final Data data;
	final File filesDir;
	final Gateway gateway;
	final PubService pub;
	final MapService map;
	final Pages pages;
	private final Map<String, String[]> codes = new ConcurrentHashMap<>();
	private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
	private final Map<String, byte[]> images = new ConcurrentHashMap<>();
	private final AtomicInteger fileSeq = new AtomicInteger();
	private final SecureRandom random = new SecureRandom();

	private Server(int port) throws IOException {
		data = new Data(Data.findDir());
		String dir = System.getProperty("sulutong.server.files");
		filesDir = dir != null ? new File(dir) : Files.createTempDirectory("sulutong-files").toFile();
		filesDir.mkdirs();
		gateway = new Gateway(this);
		pub = new PubService(this);
		map = new MapService(this);
		pages = new Pages(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	public static Server start(int port) {
		try {
			return new Server(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Server shared;

	/** The one server of this JVM (started on a free port at first use), with the app pointed at it. */
	public static synchronized Server shared() {
		if (shared == null) {
			shared = start(0);
			shared.configureClient();
		}
		return shared;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public void configureClient() {
		String h = "http://127.0.0.1:" + port();
		System.setProperty("sulutong.gateway", h + "/gstapi");
		System.setProperty("sulutong.upload", h + "/JiangSuAPIServer/index.php?/UploadFile/uploadFileByLocal");
		System.setProperty("sulutong.uploadimage", h + "/JiangSuAPIServer/index.php?/UploadImage/uploadImageFromOSS");
		System.setProperty("sulutong.pubservice", h + "/PubService");
		System.setProperty("sulutong.mapservice", h + "/map");
		System.setProperty("sulutong.rss", h + "/rss/alert.xml");
		System.setProperty("sulutong.chat", h + "/JiangSuChatH5");
		System.setProperty("sulutong.roadmap", h + "/pages/roadmap");
		System.setProperty("sulutong.portal", h);
		System.setProperty("sulutong.webserver", h + "/JiangSuWebServer");
		System.setProperty("sulutong.protocolserver", h + "/JiangSuWebServer");
	}

	public String lastCode(String phone) {
		return lastCodes.get(phone);
	}

	/** The function codes sys/logFunction has recorded, oldest first. */
	public List<String> logged() {
		List<String> l = new ArrayList<>();
		for (JSONObject o : gateway.logs) l.add(o.getString("filecode"));
		return l;
	}

	/** The last feedback user/addAdvice stored, as JSON; null before any. */
	public String lastAdvice() {
		return gateway.advices.isEmpty() ? null : gateway.advices.get(gateway.advices.size() - 1).toJSONString();
	}

	/** The last rescue report PubService's /upload stored, as JSON (with its stored file names); null before any. */
	public String lastReport() {
		return pub.reports.isEmpty() ? null : pub.reports.get(pub.reports.size() - 1).toJSONString();
	}

	public static void main(String[] args) throws InterruptedException {
		Server s = start(Integer.parseInt(System.getProperty("sulutong.server.port", "8080")));
		System.out.println("stub server on http://127.0.0.1:" + s.port() + " (gateway /gstapi, PubService /PubService, map /map, files "
				+ s.filesDir + ")");
		Thread.currentThread().join();
	}

	// ---- SMS codes ----

	String issueCode(String phone, String msgtype) {
		String code = String.format("%06d", random.nextInt(1000000));
		long ttl = Long.parseLong(System.getProperty("sulutong.sms.ttl", "300")) * 1000L;
		codes.put(phone + "|" + msgtype, new String[]{code, String.valueOf(System.currentTimeMillis() + ttl)});
		lastCodes.put(phone, code);
		System.out.println("[SMS] " + phone + " type " + msgtype + " code " + code);
		return code;
	}

	/** True once for a valid, unexpired code; the code is used up. */
	boolean useCode(String phone, String msgtype, String code) {
		String key = phone + "|" + msgtype;
		String[] c = codes.get(key);
		if (c == null || code == null || !c[0].equals(code.trim()) || System.currentTimeMillis() > Long.parseLong(c[1])) {
			return false;
		}
		return codes.remove(key, c);
	}

	// ---- HTTP plumbing ----

	static class Req {
		String method, path, rawQuery, base;
		Map<String, String> q = new LinkedHashMap<>();
		Map<String, String> form = new LinkedHashMap<>();
		Map<String, Part> files = new LinkedHashMap<>();
		Map<String, String> headers = new HashMap<>();
		byte[] body;

		String p(String k) {
			String v = q.get(k);
			if (v == null) v = form.get(k);
			return v == null ? "" : v.trim();
		}
	}

	static class Part {
		String filename;
		byte[] bytes;
	}

	static class Resp {
		int code = 200;
		String type;
		byte[] bytes;

		Resp(int code, String type, byte[] bytes) {
			this.code = code;
			this.type = type;
			this.bytes = bytes;
		}
	}

	static Resp json(int code, Object o, Req r) {
		return new Resp(code, "application/json; charset=utf-8", JSON.toJSONString(abs(o, r.base)).getBytes(StandardCharsets.UTF_8));
	}

	static Resp text(int code, String type, String s) {
		return new Resp(code, type + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	/** A copy of an answer with the data's server-relative links ("/img/..", "/files/..", ..) made full URLs. */
	static Object abs(Object o, String base) {
		if (o instanceof String) {
			String s = (String) o;
			for (String p : new String[]{"/img/", "/files/", "/pages/", "/PubService/", "/map/", "/rss/"}) {
				if (s.startsWith(p)) return base + s;
			}
			return s;
		}
		if (o instanceof Map) {
			JSONObject m = new JSONObject(true);
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) m.put(String.valueOf(e.getKey()), abs(e.getValue(), base));
			return m;
		}
		if (o instanceof List) {
			JSONArray l = new JSONArray();
			for (Object x : (List<?>) o) l.add(abs(x, base));
			return l;
		}
		return o;
	}

	private void handle(HttpExchange ex) throws IOException {
		Resp resp;
		try {
			Req r = read(ex);
			resp = route(r);
		} catch (Exception e) {
			e.printStackTrace();
			resp = text(500, "text/plain", "server error: " + e);
		}
		if (resp == null) resp = text(404, "text/plain", "not found: " + ex.getRequestURI());
		ex.getResponseHeaders().set("Content-Type", resp.type);
		ex.sendResponseHeaders(resp.code, resp.bytes.length == 0 ? -1 : resp.bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(resp.bytes);
		}
	}

	private Resp route(Req r) throws Exception {
		String p = r.path;
		if (p.startsWith("/gstapi")) return gateway.handle(r);
		if (p.equals("/JiangSuAPIServer/UploadFile/logo.png")) return image("logo.png");
		if (p.equals("/JiangSuAdminServer/index.php/NewsDetailsApi/getNewsDetails")) return pages.handle(r, "news");
		if (p.startsWith("/JiangSuAPIServer/")) return upload(r);
		if (p.startsWith("/files/")) return file(p.substring(7), r);
		if (p.startsWith("/img/")) return image(p.substring(5));
		if (p.startsWith("/PubService/")) return pub.handle(r, p.substring(11));
		if (p.startsWith("/map/")) return map.handle(r, p.substring(4));
		if (p.startsWith("/pages/")) return pages.handle(r, p.substring(7));
		if (p.equals("/JiangSuChatH5/html/problem.html")) return pages.problem(r);
		if (p.matches("/(web|JiangSuWebServer)/html/(termsofuse|privacystatement)\\.html")) return pages.handle(r, p.substring(p.lastIndexOf('/') + 1, p.length() - 5));
		if (p.equals("/rss/alert.xml")) return pub.rss(r);
		return null;
	}

	private Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getRawPath();
		r.rawQuery = ex.getRequestURI().getRawQuery();
		for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
			r.headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
		}
		String host = r.headers.get("host");
		r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
		parseUrlEncoded(r.rawQuery, r.q);
		try (InputStream in = ex.getRequestBody()) {
			r.body = readAll(in);
		}
		String ct = r.headers.getOrDefault("content-type", "");
		if (ct.startsWith("multipart/form-data")) {
			parseMultipart(r, ct);
		} else if (ct.startsWith("application/x-www-form-urlencoded")) {
			parseUrlEncoded(new String(r.body, StandardCharsets.UTF_8), r.form);
		}
		return r;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	static void parseUrlEncoded(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			try {
				String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
				String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
				into.put(k, v);
			} catch (Exception e) {
				into.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : kv.substring(i + 1));
			}
		}
	}

	private static void parseMultipart(Req r, String ct) {
		int bi = ct.indexOf("boundary=");
		if (bi < 0) return;
		String b = ct.substring(bi + 9).replace("\"", "");
		if (b.contains(";")) b = b.substring(0, b.indexOf(';'));
		byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1), body = r.body;
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			if (start < body.length && body[start] == '\r') start++;
			if (start < body.length && body[start] == '\n') start++;
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start), cs = headEnd + 4;
			if (headEnd < 0 || headEnd > next) cs = (headEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start)) + 2;
			if (headEnd < 0 || headEnd > next) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int ce = next;
			if (ce > cs && body[ce - 1] == '\n') ce--;
			if (ce > cs && body[ce - 1] == '\r') ce--;
			byte[] content = new byte[Math.max(0, ce - cs)];
			System.arraycopy(body, cs, content, 0, content.length);
			String name = headerParam(head, "name"), filename = headerParam(head, "filename");
			if (filename != null) {
				Part part = new Part();
				part.filename = filename;
				part.bytes = content;
				r.files.put(name, part);
			} else if (name != null) {
				r.form.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String headerParam(String head, String key) {
		for (String seg : head.replace("\r", "").replace("\n", ";").split(";")) {
			seg = seg.trim();
			if (seg.startsWith(key + "=")) return seg.substring(key.length() + 1).replace("\"", "");
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- crypto (gateway envelope) ----

	static String md5(String s) {
		return hex(digest("MD5", s));
	}

	static byte[] digest(String alg, String s) {
		try {
			return MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(digest("MD5", System.getProperty("sulutong.aes.key", "YOUR_AES_KEY")), "AES"),
				new IvParameterSpec(digest("MD5", System.getProperty("sulutong.aes.iv", "YOUR_AES_IV"))));
		return c;
	}

	static String encrypt(String plain) throws Exception {
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	static String decrypt(String b64) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(b64.trim())), StandardCharsets.UTF_8);
	}

	// ---- files and pictures ----

	String store(byte[] bytes, String origName) throws IOException {
		String ext = "";
		if (origName != null && origName.lastIndexOf('.') > 0) ext = origName.substring(origName.lastIndexOf('.')).toLowerCase(Locale.ROOT);
		if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = sniff(bytes);
		String name = System.currentTimeMillis() + "_" + fileSeq.incrementAndGet() + ext;
		Files.write(new File(filesDir, name).toPath(), bytes);
		return name;
	}

	static String sniff(byte[] b) {
		if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return ".png";
		if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return ".jpg";
		if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return ".gif";
		return ".bin";
	}

	File stored(String name) {
		if (name == null || name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) return null;
		File f = new File(filesDir, name);
		return f.isFile() ? f : null;
	}

	Resp file(String name, Req r) throws IOException {
		File f = stored(name);
		if (f == null) return text(404, "text/plain", "no such file: " + name);
		return new Resp(200, mime(name), Files.readAllBytes(f.toPath()));
	}

	static String mime(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		if (n.endsWith(".png")) return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
		if (n.endsWith(".gif")) return "image/gif";
		return "application/octet-stream";
	}

	Resp image(String name) {
		if (name.isEmpty()) return null;
		return new Resp(200, mime(name).startsWith("image/") ? mime(name) : "image/png", picture(name));
	}

	/** A small picture drawn for a name: a camera-like scene for photos, a plain tile for icons. */
	byte[] picture(String name) {
		return images.computeIfAbsent(name, n -> {
			String low = n.toLowerCase(Locale.ROOT);
			String fmt = low.endsWith(".jpg") || low.endsWith(".jpeg") ? "jpg" : low.endsWith(".gif") ? "gif" : "png";
			boolean photo = fmt.equals("jpg");
			int w = photo ? 320 : 96, h = photo ? 180 : 96;
			int hash = n.hashCode();
			Color c = Color.getHSBColor(((hash >>> 8) % 360) / 360f, 0.55f, 0.85f);
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(photo ? new Color(150, 190, 230) : c);
			g.fillRect(0, 0, w, h);
			if (photo) {
				g.setColor(new Color(90, 140, 80));
				g.fillRect(0, h / 2, w, h / 2);
				g.setColor(new Color(70, 70, 75));
				g.fillPolygon(new int[]{w / 2 - 20, w / 2 + 20, w - 10, 10}, new int[]{h / 2, h / 2, h, h}, 4);
				g.setColor(c);
				for (int i = 0; i < 3; i++) g.fillRect(w / 3 + ((hash >> i) & 0x7f) % (w / 3), h / 2 + 20 + i * 25, 18, 10);
			} else {
				g.setColor(c.darker());
				g.fillRect(w / 4, h / 4, w / 2, h / 2);
			}
			g.dispose();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, fmt, bo);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return bo.toByteArray();
		});
	}

	// ---- plain uploads (JiangSuAPIServer) ----

	private Resp upload(Req r) throws IOException {
		String what = r.rawQuery == null ? "" : r.rawQuery;
		JSONArray out = new JSONArray();
		if (what.startsWith("/UploadFile/uploadFileByLocal")) {
			for (Map.Entry<String, Part> e : r.files.entrySet()) {
				String name = store(e.getValue().bytes, e.getValue().filename);
				out.add(Data.o("FileUrl", "/files/" + name));
			}
			if (out.isEmpty()) return json(200, Data.o("status", 0, "msg", "没有收到文件(savefile)", "data", out), r);
		} else if (what.startsWith("/UploadImage/uploadImageFromOSS")) {
			String type = r.p("savefile");
			for (String seg : r.p("content").split(",")) {
				seg = seg.trim();
				if (seg.isEmpty() || seg.startsWith("data:")) continue;
				byte[] bytes;
				try {
					bytes = Base64.getMimeDecoder().decode(seg);
				} catch (IllegalArgumentException e) {
					return json(200, Data.o("status", 0, "msg", "图片数据不是base64", "data", new JSONArray()), r);
				}
				String name = store(bytes, (type.isEmpty() ? "img" : type) + sniff(bytes));
				out.add(Data.o("imgUrl", "/files/" + name, "thumbMinUrl", "/files/" + name));
			}
			if (out.isEmpty()) return json(200, Data.o("status", 0, "msg", "没有收到图片(content)", "data", out), r);
		} else {
			return null;
		}
		return json(200, Data.o("status", 1, "msg", "", "data", out), r);
	}

	static List<String> split(String s) {
		List<String> l = new ArrayList<>();
		if (s == null) return l;
		for (String x : s.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
		return l;
	}
}
