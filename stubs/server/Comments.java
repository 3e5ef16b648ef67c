package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * News-server stand-in, comments on articles and live scenes: posting (discuss), the latest and hot lists
 * (discussView, discussHot), the replies under a comment (discussReply), counts, and likes (great, event type 1).
 */
class Comments {

	/** Every comment, oldest first; a reply carries its comment's id as parentID. */
	static final List<JSONObject> COMMENTS = new ArrayList<JSONObject>();
	private static int nextId = 1;

	static void register() throws IOException {
		for (Object o : NewsServer.loadArray("comments.json")) {
			add((JSONObject) o);
		}
		NewsServer.on("discussView", r -> {
			if (r.p("articleId") != null) {
				JSONObject out = new JSONObject();
				out.put("totalCount", count(r.i("articleId", -1), -1));
				return out;
			}
			List<JSONObject> top = top(r.i("id", -1), r.i("type", 0));
			Collections.reverse(top);
			JSONArray list = new JSONArray();
			// paged by start: the app keeps sending its last lastFileId on a refresh
			for (Object c : NewsServer.page(top, "id", 0, r.i("start", 0), r.i("count", 20))) {
				list.add(withReplies((JSONObject) c));
			}
			return page(list, count(r.i("id", -1), r.i("type", 0)), more(top, list));
		});
		NewsServer.on("discussHot", r -> {
			List<JSONObject> top = top(r.i("id", -1), r.i("type", 0));
			top.sort((a, b) -> b.getIntValue("countPraise") - a.getIntValue("countPraise"));
			JSONArray list = new JSONArray();
			for (JSONObject c : top.subList(0, Math.min(top.size(), r.i("count", 20)))) {
				list.add(withReplies(c));
			}
			JSONObject out = new JSONObject();
			out.put("list", list);
			return out;
		});
		NewsServer.on("discussReply", r -> {
			List<JSONObject> replies = replies(r.i("id", -1));
			JSONArray list = NewsServer.page(replies, "id", 0, r.i("start", 0), r.i("count", 20));
			return page(list, replies.size(), more(replies, list));
		});
		NewsServer.on("discuss", r -> {
			String content = r.p("content", "").trim();
			int root = r.i("rootID", -1);
			int parent = r.i("parentID", 0);
			if (content.isEmpty() || (Articles.article(root) == null && Live.scene(root) == null)
					|| (parent > 0 && comment(parent) == null)) {
				return "false";
			}
			JSONObject c = new JSONObject();
			for (String k : new String[] {"siteID", "sourceType", "userID", "userName", "userOtherID", "location"}) {
				c.put(k, r.p(k, ""));
			}
			c.put("rootID", root);
			c.put("parentID", parent);
			c.put("type", r.i("type", 0));
			c.put("content", content);
			c.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			add(c);
			return "true";
		});
		NewsServer.on("great", r -> praise(comment(r.i("commentId", -1))) ? "更新成功" : "更新失败");
	}

	/** Keeps a comment with its article's or scene's title and type, and brings the article's comment count up to date. */
	static synchronized void add(JSONObject c) {
		c.put("id", nextId++);
		c.putIfAbsent("countPraise", 0);
		c.putIfAbsent("userIcon", "");
		int root = c.getIntValue("rootID");
		JSONObject a = Articles.article(root);
		JSONObject s = a != null ? a : Live.scene(root);
		c.put("articleID", String.valueOf(root));
		c.put("topic", s == null ? "" : s.getString("title"));
		c.put("articleType", a == null ? -1 : a.getIntValue("articleType"));
		COMMENTS.add(c);
		if (a != null) {
			synchronized (Articles.class) {
				a.put("commentCount", count(root, -1));
			}
		}
	}

	static synchronized JSONObject comment(int id) {
		for (JSONObject c : COMMENTS) {
			if (c.getIntValue("id") == id) {
				return c;
			}
		}
		return null;
	}

	/** How many comments and replies an article or scene has, of one type (-1: any). */
	static synchronized int count(int root, int type) {
		int n = 0;
		for (JSONObject c : COMMENTS) {
			if (c.getIntValue("rootID") == root && (type < 0 || c.getIntValue("type") == type)) {
				n++;
			}
		}
		return n;
	}

	/** The comments (not replies) of an article or scene, of one type, oldest first. */
	private static synchronized List<JSONObject> top(int root, int type) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : COMMENTS) {
			if (c.getIntValue("rootID") == root && c.getIntValue("type") == type && c.getIntValue("parentID") == 0) {
				out.add(c);
			}
		}
		return out;
	}

	private static synchronized List<JSONObject> replies(int id) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : COMMENTS) {
			if (c.getIntValue("parentID") == id) {
				out.add(c);
			}
		}
		return out;
	}

	/** A comment as listed: with its replies under topDiscuss when it has any. */
	private static JSONObject withReplies(JSONObject c) {
		JSONObject v = c.clone();
		List<JSONObject> replies = replies(c.getIntValue("id"));
		if (!replies.isEmpty()) {
			JSONObject top = new JSONObject();
			top.put("list", replies);
			v.put("topDiscuss", top);
		}
		return v;
	}

	/** Whether items go on after the page's last one. */
	private static boolean more(List<JSONObject> all, JSONArray page) {
		int last = page.isEmpty() ? -1 : page.getJSONObject(page.size() - 1).getIntValue("id");
		return !page.isEmpty() && all.get(all.size() - 1).getIntValue("id") != last;
	}

	private static JSONObject page(JSONArray list, int total, boolean more) {
		JSONObject out = new JSONObject();
		out.put("totalCount", total);
		out.put("hasMore", more);
		out.put("list", list);
		return out;
	}

	/** A like of a comment; false when there is no such comment. */
	static boolean praise(JSONObject c) {
		if (c == null) {
			return false;
		}
		synchronized (Comments.class) {
			c.put("countPraise", c.getIntValue("countPraise") + 1);
		}
		return true;
	}

	/** The event endpoint's likes other than an article's: type 1 a comment, 2 a forum post, 3 a live scene. */
	static Object like(NewsServer.Req r) {
		int id = r.i("id", -1);
		int type = r.i("type", 0);
		JSONObject out = new JSONObject();
		out.put("success", r.i("eventType", -1) == 1 && (type == 1 ? praise(comment(id))
				: type == 2 ? praise(Forum.post(id)) : type == 3 && praise(Live.scene(id))));
		return out;
	}
}
