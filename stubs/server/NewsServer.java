package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the news backend the app talks to (the real one can't be had): a small HTTP server on
 * loopback, serving seed data from stubs/server/data and keeping what the app posts in memory.
 * Each area (Columns, Articles, Members, Events, ...) registers its own endpoints with {@link #on}.
 * Start: main (port from args[0] or -Dserver.port, default 18089), or start() from tests.
 */
public class NewsServer {

	public interface Handler {
		/** Returns a String (sent as is), byte[] (sent with req.type), any other object (sent as JSON), or null (404). */
		Object handle(Req req) throws Exception;
	}

	/** One request: its path (no leading slash), this server's base address, the query and form parameters. */
	public static class Req {
		public String path, base, type = "application/octet-stream";
		/** The raw request body (a multipart upload is read from it). */
		public byte[] body;
		/** The request's Range header; a handler answering part of a resource sets status 206 and contentRange. */
		public String range, contentRange;
		public int status = 200;
		public final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();

		public String p(String name) {
			List<String> v = params.get(name);
			return v == null ? null : v.get(0);
		}

		public String p(String name, String def) {
			String v = p(name);
			return v == null || v.length() == 0 ? def : v;
		}

		public int i(String name, int def) {
			try {
				return Integer.parseInt(p(name).trim());
			} catch (Exception e) {
				return def;
			}
		}
	}

	private static final Map<String, Handler> routes = new HashMap<String, Handler>();
	private static boolean started;

	/** Registers a handler; a path ending in "/" takes every path under it. */
	public static void on(String path, Handler h) {
		routes.put(path, h);
	}

	public static void main(String[] args) throws Exception {
		if (args.length > 0) {
			System.setProperty("server.port", args[0]);
		}
		start();
		System.out.println("news server on http://127.0.0.1:" + port() + "/ data " + dataDir().getAbsolutePath());
		Thread.currentThread().join();
	}

	/** Starts the server once per JVM; a port already in use counts as running (another class loader started it). */
	public static synchronized void start() throws IOException {
		if (started) {
			return;
		}
		Columns.register();
		Articles.register();
		Members.register();
		Events.register();
		Actions.register();
		Mall.register();
		Journals.register();
		Versions.register();
		Weather.register();
		Topics.register();
		Live.register();
		Comments.register();
		Forum.register();
		Votes.register();
		Tipoffs.register();
		Epaper.register();
		Ads.register();
		HttpServer http;
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 50);
		} catch (BindException e) {
			started = true;
			return;
		}
		http.createContext("/", NewsServer::serve);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "news-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		started = true;
	}

	static int port() {
		return Integer.parseInt(System.getProperty("server.port", "18089"));
	}

	static File dataDir() {
		return new File(System.getProperty("server.data", "stubs/server/data"));
	}

	static byte[] read(String name) throws IOException {
		return Files.readAllBytes(new File(dataDir(), name).toPath());
	}

	static JSONArray loadArray(String name) throws IOException {
		return JSON.parseArray(new String(read(name), StandardCharsets.UTF_8));
	}

	static JSONObject loadObject(String name) throws IOException {
		return JSON.parseObject(new String(read(name), StandardCharsets.UTF_8));
	}

	/** A relative address from the seed data made absolute against this server's base. */
	static String abs(String base, String url) {
		return url == null || url.length() == 0 ? "" : url.startsWith("http") ? url : base + url;
	}

	/** One page of a list: the items after the one whose idKey is lastId, else from start; count items. */
	static JSONArray page(List<JSONObject> items, String idKey, int lastId, int start, int count) {
		int from = Math.max(start, 0);
		if (lastId > 0) {
			for (int k = 0; k < items.size(); k++) {
				if (items.get(k).getIntValue(idKey) == lastId) {
					from = k + 1;
					break;
				}
			}
		}
		JSONArray out = new JSONArray();
		for (int k = from; k < items.size() && (count <= 0 || out.size() < count); k++) {
			out.add(items.get(k));
		}
		return out;
	}

	private static void serve(HttpExchange ex) throws IOException {
		Req req = new Req();
		byte[] out;
		int status = 200;
		String type = "text/plain; charset=UTF-8";
		try {
			String raw = ex.getRequestURI().getRawPath().substring(1);
			// a few callers append "&size=..." to an address without a query
			int amp = raw.indexOf('&');
			if (amp >= 0) {
				parse(req, raw.substring(amp + 1));
				raw = raw.substring(0, amp);
			}
			req.path = URLDecoder.decode(raw, "UTF-8");
			String host = ex.getRequestHeaders().getFirst("Host");
			req.base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
			req.range = ex.getRequestHeaders().getFirst("Range");
			parse(req, ex.getRequestURI().getRawQuery());
			byte[] body = req.body = readAll(ex.getRequestBody());
			String contentType = ex.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
				parse(req, new String(body, StandardCharsets.UTF_8));
			}
			Handler h = find(req.path);
			Object result = h == null ? null : h.handle(req);
			if (result == null) {
				status = 404;
				out = ("no " + req.path).getBytes(StandardCharsets.UTF_8);
			} else if (result instanceof byte[]) {
				out = (byte[]) result;
				type = req.type;
				status = req.status;
				if (req.contentRange != null) {
					ex.getResponseHeaders().set("Content-Range", req.contentRange);
				}
			} else if (result instanceof String) {
				out = ((String) result).getBytes(StandardCharsets.UTF_8);
			} else {
				out = JSON.toJSONString(result, com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
				type = "application/json; charset=UTF-8";
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static Handler find(String path) {
		Handler h = routes.get(path);
		for (int k = path.lastIndexOf('/'); h == null && k >= 0; k = path.lastIndexOf('/', k - 1)) {
			h = routes.get(path.substring(0, k + 1));
		}
		return h;
	}

	private static void parse(Req req, String query) throws IOException {
		if (query == null || query.length() == 0) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			List<String> list = req.params.get(k);
			if (list == null) {
				req.params.put(k, list = new ArrayList<String>());
			}
			list.add(v);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}
}
