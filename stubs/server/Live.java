/*
 * Keeps scenes and their updates in one list seeded from live.json, and answers listing, hot
 * ranking, publishing and per-user queries from copies taken under the class lock.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * News-server stand-in, live scenes: the latest, nearby (liveView index 1, by distance from la/lo) and hot (liveHot)
 * scenes, one scene with its pictures and its updates (liveView id), publishing a scene or an update (live) and a
 * user's scenes (myLive).
 */
class Live {

	/** Scenes and their updates, oldest first; an update carries its scene as parentID. */
	static final List<JSONObject> SCENES = new ArrayList<JSONObject>();
	private static int nextId = 5001;

	static void register() throws IOException {
		for (Object o : NewsServer.loadArray("live.json")) {
			add((JSONObject) o);
		}
		NewsServer.on("liveView", r -> {
			int id = r.i("id", 0);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject s : snapshot()) {
				if (s.getIntValue("parentID") == id) {
					rows.add(0, view(s, r));
				}
			}
			if (id == 0 && "1".equals(r.p("index"))) {
				rows.sort((a, b) -> Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance")));
			}
			JSONObject out = list(rows, r);
			if (id != 0) {
				JSONObject main = scene(id);
				out.put("main", main == null ? null : view(main, r));
			}
			return out;
		});
		NewsServer.on("liveHot", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject s : snapshot()) {
				if (s.getIntValue("parentID") == 0) {
					rows.add(view(s, r));
				}
			}
			rows.sort((a, b) -> hot(b) - hot(a));
			return list(rows, r);
		});
		NewsServer.on("live", r -> {
			int parent = r.i("parentID", 0);
			String content = r.p("content", "").trim();
			if (content.isEmpty() && r.p("topic", "").trim().isEmpty() || parent > 0 && scene(parent) == null) {
				return "false";
			}
			JSONObject s = new JSONObject();
			s.put("parentID", parent);
			s.put("title", r.p("topic", ""));
			s.put("content", content);
			s.put("userID", r.p("userID", ""));
			s.put("user", r.p("userName", ""));
			s.put("location", r.p("location", ""));
			s.put("latitude", Double.parseDouble(r.p("latitude", "0")));
			s.put("longitude", Double.parseDouble(r.p("longitude", "0")));
			JSONArray attachments = new JSONArray();
			List<String> pics = r.params.get("imgUrl");
			for (String url : pics == null ? new ArrayList<String>() : pics) {
				attachments.add(attachment("1", url));
			}
			if (!r.p("videoUrl", "").isEmpty()) {
				attachments.add(attachment("2", r.p("videoUrl")));
			}
			s.put("attachments", attachments);
			add(s);
			return "true";
		});
		NewsServer.on("myLive", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject s : snapshot()) {
				if (s.getIntValue("parentID") == 0 && s.getString("userID").equals(r.p("id"))) {
					rows.add(0, view(s, r));
				}
			}
			return list(rows, r);
		});
	}

	static synchronized void add(JSONObject s) {
		s.put("fileId", String.valueOf(nextId++));
		s.putIfAbsent("publishtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		s.putIfAbsent("countPraise", 0);
		s.putIfAbsent("userIcon", "");
		s.putIfAbsent("attachments", new JSONArray());
		SCENES.add(s);
	}

	static synchronized JSONObject scene(int id) {
		for (JSONObject s : SCENES) {
			if (s.getIntValue("fileId") == id) {
				return s;
			}
		}
		return null;
	}

	private static synchronized List<JSONObject> snapshot() {
		return new ArrayList<JSONObject>(SCENES);
	}

	private static JSONObject attachment(String type, String url) {
		JSONObject a = new JSONObject();
		a.put("type", type);
		a.put("url", url);
		return a;
	}

	private static int hot(JSONObject s) {
		return s.getIntValue("countDiscuss") + s.getIntValue("countPraise");
	}

	/** A scene as listed: with its discussion count and its distance in km from the asker (la, lo). */
	private static JSONObject view(JSONObject s, NewsServer.Req r) {
		JSONObject v;
		synchronized (Live.class) {
			v = s.clone();
		}
		v.put("countDiscuss", Comments.count(s.getIntValue("fileId"), -1));
		JSONArray attachments = new JSONArray();
		for (Object a : s.getJSONArray("attachments")) {
			JSONObject att = (JSONObject) a;
			attachments.add(attachment(att.getString("type"), NewsServer.abs(r.base, att.getString("url"))));
		}
		v.put("attachments", attachments);
		double la1 = Math.toRadians(s.getDoubleValue("latitude")), la2 = Math.toRadians(num(r.p("la")));
		double dLo = Math.toRadians(num(r.p("lo")) - s.getDoubleValue("longitude"));
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
		// Haversine distance on a 6371 km sphere, rounded to two decimals, so a missing or
		// unreadable la or lo counts as 0.
		v.put("distance", Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 100) / 100.0);
		return v;
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private static JSONObject list(List<JSONObject> rows, NewsServer.Req r) {
		JSONObject out = new JSONObject();
		// paged by start: the app keeps sending its last lastFileId on a refresh
		out.put("list", NewsServer.page(rows, "fileId", 0, r.i("start", 0), r.i("count", 10)));
		return out;
	}
}
