package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * News-server stand-in, what readers send in: file uploads (upload, served back under uploads/), tip-offs
 * (tipoff, informInfo), feedback (feed), a user's tip-offs (myTipoff), questions to a department (commitWriting)
 * and a user's questions (getMyWriting). The departments are the child columns of the ask column (Columns).
 */
class Tipoffs {

	/** Everything sent in, oldest first: {kind (tipoff, informInfo, feed), the form fields, files, created}. */
	static final List<JSONObject> SENT = new ArrayList<JSONObject>();
	/** Questions, oldest first, as article rows {fileId, title, attAbstract, category, columnId, userId, publishtime, ...}. */
	static final List<JSONObject> QUESTIONS = new ArrayList<JSONObject>();
	static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();
	private static int nextFile = 1, nextQuestion = 9001;

	static void register() {
		NewsServer.on("upload", r -> {
			JSONArray files = new JSONArray();
			for (Map.Entry<String, byte[]> part : parts(r.body).entrySet()) {
				String name;
				synchronized (FILES) {
					name = (nextFile++) + "_" + part.getKey();
					FILES.put(name, part.getValue());
				}
				JSONObject f = new JSONObject();
				f.put("url", r.base + "uploads/" + name);
				f.put("name", part.getKey());
				files.add(f);
			}
			JSONObject out = new JSONObject();
			out.put("success", files.isEmpty() ? "false" : "true");
			out.put("fileList", files);
			return out;
		});
		NewsServer.on("uploads/", r -> {
			r.type = r.path.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
			synchronized (FILES) {
				return FILES.get(r.path.substring("uploads/".length()));
			}
		});
		for (String kind : new String[] {"tipoff", "informInfo", "feed"}) {
			NewsServer.on(kind, r -> {
				JSONObject t = form(r);
				boolean ok = t.getString("content").trim().length() > 0;
				if (ok) {
					t.put("kind", kind);
					t.put("created", now());
					synchronized (SENT) {
						SENT.add(t);
					}
				}
				return success(ok);
			});
		}
		NewsServer.on("myTipoff", r -> {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			synchronized (SENT) {
				for (JSONObject t : SENT) {
					if (!"feed".equals(t.getString("kind")) && r.p("id", "-").equals(t.getString("userID"))) {
						JSONObject row = new JSONObject();
						row.put("topic", t.containsKey("topic") ? t.getString("topic") : t.getString("title"));
						row.put("content", t.getString("content"));
						row.put("created", t.getString("created"));
						mine.add(0, row);
					}
				}
			}
			JSONObject out = new JSONObject();
			out.put("list", NewsServer.page(mine, "", 0, r.i("start", 0), r.i("count", 20)));
			return out;
		});
		NewsServer.on("commitWriting", r -> {
			JSONObject f = form(r);
			boolean ok = f.getString("content").trim().length() > 0 && f.getString("title").trim().length() > 0;
			if (ok) {
				JSONObject q = new JSONObject();
				synchronized (QUESTIONS) {
					q.put("fileId", nextQuestion++);
				}
				q.put("title", f.getString("title"));
				q.put("attAbstract", f.getString("content"));
				q.put("content", f.getString("content"));
				q.put("category", f.getString("category"));
				q.put("keyWord", f.getString("keyWord"));
				q.put("columnId", f.getString("columnId"));
				q.put("userId", f.getString("userId"));
				JSONObject asker = Members.user(f.getString("userId"));
				q.put("user", asker == null ? "" : asker.getString("nickName"));
				// the lists read a question's pictures as [{url}]
				JSONArray attachments = new JSONArray();
				for (Object url : f.containsKey("attachmentURLS") ? f.getJSONArray("attachmentURLS") : new JSONArray()) {
					JSONObject a = new JSONObject();
					a.put("url", url);
					attachments.add(a);
				}
				q.put("attachments", attachments);
				q.put("publishtime", now());
				q.put("commentCount", 0);
				q.put("readCount", 0);
				synchronized (QUESTIONS) {
					QUESTIONS.add(q);
				}
			}
			return success(ok);
		});
		NewsServer.on("getMyWriting", r -> {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			synchronized (QUESTIONS) {
				for (JSONObject q : QUESTIONS) {
					if (r.p("userId", "-").equals(q.getString("userId"))) {
						mine.add(0, q);
					}
				}
			}
			int count = r.i("count", 20);
			JSONArray page = NewsServer.page(mine, "fileId", r.i("lastArticleId", 0), 0, count);
			JSONObject out = new JSONObject();
			out.put("success", true);
			out.put("errorInfo", "");
			out.put("hasMore", !page.isEmpty() && page.get(page.size() - 1) != mine.get(mine.size() - 1));
			out.put("articles", page);
			return out;
		});
	}

	/** The form as one object: each field's first value, the file addresses (imgUrl, attachmentURLS) as lists. */
	private static JSONObject form(NewsServer.Req r) {
		JSONObject t = new JSONObject();
		for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
			boolean many = e.getKey().equals("imgUrl") || e.getKey().equals("attachmentURLS") || e.getKey().equals("videoUrl");
			t.put(e.getKey(), many ? new JSONArray(new ArrayList<Object>(e.getValue())) : e.getValue().get(0));
		}
		for (String k : new String[] {"content", "title"}) {
			t.putIfAbsent(k, "");
		}
		return t;
	}

	/** The file parts of a multipart body by file name. */
	static Map<String, byte[]> parts(byte[] body) {
		Map<String, byte[]> out = new LinkedHashMap<String, byte[]>();
		String text = body == null ? "" : new String(body, StandardCharsets.ISO_8859_1);
		if (!text.startsWith("--")) {
			return out;
		}
		String boundary = text.substring(0, text.indexOf("\r\n"));
		for (int at = text.indexOf("filename=\""); at >= 0; at = text.indexOf("filename=\"", at + 1)) {
			String name = text.substring(at + 10, text.indexOf('"', at + 10));
			int start = text.indexOf("\r\n\r\n", at) + 4;
			int end = text.indexOf("\r\n" + boundary, start);
			out.put(new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
					text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
		}
		return out;
	}

	private static JSONObject success(boolean ok) {
		JSONObject out = new JSONObject();
		out.put("success", String.valueOf(ok));
		return out;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
