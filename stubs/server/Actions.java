package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * News-server stand-in, acting on an article: its praise count, following its reporter (the seed articles' "author")
 * and signing up for an event article.
 */
class Actions {

	/** The reporters each user follows, by user id, in the order followed. */
	static final Map<String, Set<String>> FOLLOWS = new HashMap<String, Set<String>>();
	/** Event sign-ups: "articleId:phone" to the name given. */
	static final Map<String, String> SIGNUPS = new HashMap<String, String>();

	static void register() {
		// praise count (type 2), else the comment count of that type
		NewsServer.on("discussCount", r -> {
			JSONObject a = Articles.article(r.i("id", -1));
			JSONObject out = new JSONObject();
			out.put("count", r.i("type", 0) != 2 ? Comments.count(r.i("id", -1), r.i("type", 0)) : a == null ? 0 : a.getIntValue("countPraise"));
			return out;
		});
		NewsServer.on("isAttention", r -> String.valueOf(follows(r.p("userID")).contains(r.p("authorID"))));
		NewsServer.on("myAuthor", r -> {
			boolean known = author(r.p("authorID")) != null && r.p("userID") != null;
			if (known) {
				follows(r.p("userID")).add(r.p("authorID"));
			}
			return success(known);
		});
		NewsServer.on("myAuthorCancel", r -> success(follows(r.p("userID")).remove(r.p("authorID"))));
		NewsServer.on("myAuthorView", r -> {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (String id : new ArrayList<String>(follows(r.p("id")))) {
				JSONObject a = author(id).clone();
				a.put("isSubAuthor", true);
				mine.add(a);
			}
			return NewsServer.page(mine, "id", r.i("lastFileId", 0), r.i("start", 0), r.i("count", 20));
		});
		NewsServer.on("authorCount", r -> {
			int fans = 0;
			synchronized (FOLLOWS) {
				for (Set<String> s : FOLLOWS.values()) {
					fans += s.contains(r.p("id")) ? 1 : 0;
				}
			}
			JSONObject out = new JSONObject();
			out.put("countArticle", String.valueOf(articles(r.p("id")).size()));
			out.put("countFan", String.valueOf(fans));
			return out;
		});
		NewsServer.on("authorArticles", r -> {
			JSONArray out = new JSONArray();
			for (Object a : NewsServer.page(articles(r.p("id")), "fileId", r.i("lastFileId", 0), r.i("start", 0), r.i("count", 20))) {
				out.add(Articles.item((JSONObject) a, r.base));
			}
			return out;
		});
		// JoinActivity turns "cms_if/" in the column server into "activity_if/activity?"; this server's address has no
		// "cms_if/", so the sign-up arrives as "{base}articleId=N&articleTitle=...&phone=...&userName=..."
		NewsServer.Handler join = r -> {
			JSONObject a = Articles.article(Integer.parseInt(r.path.substring("articleId=".length())));
			String phone = r.p("phone", "");
			JSONObject out = new JSONObject();
			out.put("success", a != null && phone.length() > 0);
			if (a != null && phone.length() > 0) {
				synchronized (SIGNUPS) {
					if (SIGNUPS.put(a.getString("fileId") + ":" + phone, r.p("userName", "")) != null) {
						out.put("msg", "修改您的报名信息成功");
					}
				}
			}
			return out;
		};
		for (JSONObject a : Articles.snapshot()) {
			NewsServer.on("articleId=" + a.getString("fileId"), join);
		}
	}

	static Set<String> follows(String userId) {
		synchronized (FOLLOWS) {
			Set<String> s = FOLLOWS.get(userId);
			if (s == null) {
				FOLLOWS.put(userId, s = java.util.Collections.synchronizedSet(new LinkedHashSet<String>()));
			}
			return s;
		}
	}

	/** A reporter as the articles name them: {id, name, duty, description, url}. */
	static JSONObject author(String id) {
		for (JSONObject a : Articles.snapshot()) {
			JSONObject au = a.getJSONObject("author");
			if (au != null && au.getString("id").equals(id)) {
				return au;
			}
		}
		return null;
	}

	static List<JSONObject> articles(String authorId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject a : Articles.snapshot()) {
			JSONObject au = a.getJSONObject("author");
			if (au != null && au.getString("id").equals(authorId)) {
				out.add(a);
			}
		}
		return out;
	}

	static JSONObject success(boolean ok) {
		JSONObject out = new JSONObject();
		out.put("success", ok);
		return out;
	}
}
