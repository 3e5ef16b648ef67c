package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * News-server stand-in, the forum: threads (forumView, forumGood: all or the picked ones), one thread with its replies,
 * new threads and replies with pictures (forum), the categories to post under (getCats) and a user's posts (myForum);
 * a question to a department reads as a thread too, its answers being its replies.
 */
class Forum {

	/** Threads and replies, oldest first; a reply carries the post it answers as parentID. */
	static final List<JSONObject> POSTS = new ArrayList<JSONObject>();
	static JSONArray cats;
	private static int nextId = 6001;

	static void register() throws IOException {
		JSONObject seed = NewsServer.loadObject("forum.json");
		cats = seed.getJSONArray("cats");
		for (Object o : seed.getJSONArray("posts")) {
			add((JSONObject) o);
		}
		// the questions asked of the departments (Tipoffs); their answers are replies among the posts
		for (Object o : seed.getJSONArray("questions")) {
			Tipoffs.QUESTIONS.add((JSONObject) o);
		}
		NewsServer.on("forumView", r -> view(r, false));
		NewsServer.on("forumGood", r -> view(r, true));
		NewsServer.on("getCats", r -> "DISCUSSTYPE".equals(r.p("code")) ? cats : null);
		NewsServer.on("forum", r -> {
			int parent = r.i("parentID", 0);
			String content = r.p("content", "").trim();
			if (content.isEmpty() || (parent > 0 && post(parent) == null)) {
				return "false";
			}
			JSONObject p = new JSONObject();
			p.put("parentID", parent);
			p.put("rootID", r.i("rootID", 0));
			p.put("title", r.p("topic", ""));
			p.put("content", content);
			p.put("tag", r.p("tag", ""));
			p.put("userID", r.p("userID", ""));
			p.put("user", r.p("userName", ""));
			JSONArray attachments = new JSONArray();
			List<String> pics = r.params.get("imgUrl");
			for (String url : pics == null ? new ArrayList<String>() : pics) {
				JSONObject a = new JSONObject();
				a.put("type", "1");
				a.put("url", url);
				attachments.add(a);
			}
			p.put("attachments", attachments);
			add(p);
			return "true";
		});
		NewsServer.on("myForum", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject p : snapshot()) {
				if (p.getString("userID").equals(r.p("id"))) {
					int parent = p.getIntValue("parentID");
					JSONObject thread = parent == 0 ? p : post(p.getIntValue("rootID") > 0 ? p.getIntValue("rootID") : parent);
					JSONObject m = new JSONObject();
					m.put("content", p.getString("content"));
					m.put("created", p.getString("publishtime"));
					m.put("topic", thread == null ? "" : thread.getString("title"));
					m.put("topicID", thread == null ? parent : thread.getIntValue("fileId"));
					m.put("type", parent == 0 ? 0 : 1);
					list.add(0, m);
				}
			}
			JSONObject out = new JSONObject();
			out.put("list", NewsServer.page(list.toJavaList(JSONObject.class), "", 0, r.i("start", 0), r.i("count", 20)));
			return out;
		});
	}

	static synchronized void add(JSONObject p) {
		p.put("fileId", nextId++);
		p.putIfAbsent("publishtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		p.putIfAbsent("countPraise", 0);
		p.putIfAbsent("userIcon", "");
		p.putIfAbsent("attachments", new JSONArray());
		p.putIfAbsent("top", false);
		POSTS.add(p);
	}

	/** The post, or the question (which takes likes and replies as a thread does), with that id; else null. */
	static synchronized JSONObject post(int id) {
		for (JSONObject p : POSTS) {
			if (p.getIntValue("fileId") == id) {
				return p;
			}
		}
		synchronized (Tipoffs.QUESTIONS) {
			for (JSONObject q : Tipoffs.QUESTIONS) {
				if (q.getIntValue("fileId") == id) {
					return q;
				}
			}
		}
		return null;
	}

	private static synchronized List<JSONObject> snapshot() {
		return new ArrayList<JSONObject>(POSTS);
	}

	/** id 0: the threads, pinned first, then newest first; else the post (or question) followed by its replies. */
	private static JSONObject view(NewsServer.Req r, boolean good) {
		int id = r.i("id", 0);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		int pinned = 0;
		// a question to a department heads its answers, as a thread does
		synchronized (Tipoffs.QUESTIONS) {
			for (JSONObject q : Tipoffs.QUESTIONS) {
				if (id != 0 && q.getIntValue("fileId") == id) {
					rows.add(q);
				}
			}
		}
		for (JSONObject p : snapshot()) {
			if (id == 0 && p.getIntValue("parentID") == 0 && (!good || p.getBooleanValue("good"))) {
				boolean top = p.getBooleanValue("top");
				rows.add(top ? pinned++ : pinned, p);
			} else if (id != 0 && (p.getIntValue("fileId") == id || p.getIntValue("parentID") == id)) {
				rows.add(p);
			}
		}
		JSONArray list = new JSONArray();
		for (Object p : NewsServer.page(rows, "fileId", 0, r.i("start", 0), r.i("count", 20))) {
			list.add(row((JSONObject) p));
		}
		JSONObject out = new JSONObject();
		out.put("topCount", pinned);
		out.put("list", list);
		return out;
	}

	/** A post as listed: its replies under topDiscuss, after the post itself, as the app reads them. */
	private static JSONObject row(JSONObject p) {
		JSONObject v;
		JSONArray replies = new JSONArray();
		synchronized (Forum.class) {
			v = p.clone();
			replies.add(p);
			for (JSONObject c : POSTS) {
				if (c.getIntValue("parentID") == p.getIntValue("fileId")) {
					replies.add(c);
				}
			}
		}
		JSONObject top = new JSONObject();
		top.put("list", replies);
		v.put("topDiscuss", top);
		return v;
	}
}
