/*
 * Stand-in for the app's backend server, which cannot be had here. Plain Java (the JDK's HTTP
 * server and Gson), state in memory, loaded at start from seed.json beside this class. A request
 * is a form POST whose field reqcode names the request (see URL_number); every answer is computed
 * from the state and the request as {"ReturnCode":..,"Data":[..]}. It also stands in for the
 * object storage that OSSTool uploads to: PUT /oss/<name> keeps the bytes, GET serves them.
 * Start: mvn -q compile exec:java [-Dexec.args=PORT] (default port 8686).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Logger;

public class BackendServer {
	static final Logger LOG = Logger.getLogger("backend");
	public static final int DEFAULT_PORT = 8686;

	/** One request code's answer, computed from the state and the request's fields. */
	public interface Handler {
		JsonObject answer(State state, Map<String, String> p);
	}

	static final Map<String, Handler> CODES = new HashMap<>();
	static {
		UserCodes.register(CODES);
		ShopCodes.register(CODES);
		DreamCodes.register(CODES);
		TaskCodes.register(CODES);
		AdCodes.register(CODES);
		WalletCodes.register(CODES);
		WelfareCodes.register(CODES);
		SupportCodes.register(CODES);
	}

	private State state;
	private final Map<String, byte[]> objects = new HashMap<>();
	private HttpServer http;

	/** Starts on the loopback address; port 0 takes a free port. */
	public static BackendServer start(int port) throws IOException {
		BackendServer s = new BackendServer();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.state = State.seed(s.getAddress());
		s.state.files.forEach((name, base64) -> s.objects.put(name, java.util.Base64.getDecoder().decode(base64)));
		s.http.createContext("/", s::handle);
		s.http.start();
		LOG.info("backend stand-in on " + s.getAddress());
		return s;
	}

	public String getAddress() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public State getState() {
		return state;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			if (path.startsWith("/oss/")) {
				oss(ex, path, body);
				return;
			}
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 200, "text/html; charset=utf-8", "<html><body>backend stand-in</body></html>");
				return;
			}
			Map<String, String> p = parseForm(new String(body, StandardCharsets.UTF_8));
			send(ex, 200, "application/json; charset=utf-8", answer(p).toString());
		} catch (RuntimeException e) {
			LOG.warning("request failed: " + e);
			send(ex, 200, "application/json; charset=utf-8", reply(194).toString());
		}
	}

	JsonObject answer(Map<String, String> p) {
		String code = p.get("reqcode");
		Handler h = CODES.get(code);
		if (h == null) {
			LOG.warning("unknown request code " + code);
			return reply(194);
		}
		synchronized (state) {
			return h.answer(state, p);
		}
	}

	private void oss(HttpExchange ex, String path, byte[] body) throws IOException {
		String name = path.substring("/oss/".length());
		if ("PUT".equals(ex.getRequestMethod()) || "POST".equals(ex.getRequestMethod())) {
			synchronized (objects) {
				objects.put(name, body);
			}
			send(ex, 200, "text/plain; charset=utf-8", getAddress() + "oss/" + name);
			return;
		}
		byte[] data;
		synchronized (objects) {
			data = objects.get(name);
		}
		if (data == null) {
			send(ex, 404, "text/plain", "not found");
		} else {
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			ex.sendResponseHeaders(200, data.length);
			ex.getResponseBody().write(data);
			ex.close();
		}
	}

	/** An answer with this code and an empty Data array. */
	static JsonObject reply(int code) {
		JsonObject o = new JsonObject();
		o.addProperty("ReturnCode", code);
		o.add("Data", new JsonArray());
		return o;
	}

	/** An answer with code 0 and these Data elements. */
	static JsonObject data(Object... items) {
		JsonObject o = reply(0);
		for (Object item : items) {
			o.getAsJsonArray("Data").add(State.GSON.toJsonTree(item));
		}
		return o;
	}

	/** The rows of page p.page (from 1) of p.size rows; all rows when the caller sends no size. */
	static <T> List<T> page(List<T> rows, Map<String, String> p) {
		if (p.get("size") == null) {
			return rows;
		}
		int size = Integer.parseInt(p.get("size"));
		int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size;
		if (from < 0 || from >= rows.size()) {
			return Collections.emptyList();
		}
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	private static SimpleDateFormat beijing() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		return f;
	}

	/** Now as the state keeps times: yyyy-MM-dd HH:mm:ss, Beijing time. */
	static String now() {
		return beijing().format(new Date());
	}

	/** A time of the state as the app reads it (Timezhuan): /Date(millis+0800)/. */
	static String wireTime(String time) {
		try {
			return "/Date(" + beijing().parse(time).getTime() + "+0800)/";
		} catch (ParseException e) {
			throw new IllegalStateException("bad time in the state: " + time, e);
		}
	}

	static Map<String, String> parseForm(String body) {
		Map<String, String> p = new HashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return p;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}
}
