package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** News-server stand-in, config and columns: the site config (root, getConfig), the column tree (getColumns, getColumn). */
class Columns {

	/** The tree's version, which the app stores per parent; the seed tree doesn't change. */
	static final long VERSION = 1;
	static JSONObject site;
	static final List<JSONObject> COLUMNS = new ArrayList<JSONObject>();

	static void register() throws IOException {
		site = NewsServer.loadObject("site.json");
		for (Object o : NewsServer.loadArray("columns.json")) {
			COLUMNS.add((JSONObject) o);
		}
		NewsServer.on("", Columns::config);
		NewsServer.on("getConfig", Columns::config);
		NewsServer.on("resources/", r -> {
			r.type = "text/html; charset=UTF-8";
			return new java.io.File(NewsServer.dataDir(), r.path).isFile() ? NewsServer.read(r.path) : null;
		});
		NewsServer.on("getColumns", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject c : children(r.i("parentColumnId", 0))) {
				list.add(view(c, r.base));
			}
			JSONObject out = new JSONObject();
			out.put("version", VERSION);
			out.put("columns", list);
			return out;
		});
		NewsServer.on("getColumn", r -> {
			JSONObject c = column(r.i("columnId", -1));
			if (c == null) {
				return null;
			}
			JSONObject v = view(c, r.base);
			v.put("topArticleNum", v.remove("topCount"));
			v.put("columntype", v.remove("columnType"));
			v.put("phoneRetinaIcon", v.get("padIcon"));
			return v;
		});
	}

	static Object config(NewsServer.Req r) throws IOException {
		String b = r.base;
		JSONObject c = site.clone();
		c.remove("paperPrefixes");
		c.put("siteId", c.get("siteID"));
		c.put("customerId", String.valueOf(c.get("siteID")));
		c.put("template", b + "template/" + Articles.templateName());
		c.put("contentTemplate", c.get("template"));
		c.put("memberCenterUrl", b);
		c.put("ssoUrl", b + "sso");
		c.put("forumShare", b + "share/forum");
		c.put("liveShare", b + "share/live");
		c.put("shareJumpUrl", b + "share/jump");
		c.put("activityUrl", b + "activity/");
		c.put("mallUrl", b + "mall/");
		c.put("entertainmentUrl", b + "entertainment/");
		c.put("lotteryUrl", b + "lottery/");
		for (String k : new String[] {"cmsServer", "commentServer", "disclosureServer", "voteServer", "uploadServer",
				"fileServer", "appConfigServer", "originalstyleServer", "newOriginalstyleServer", "registServer",
				"androidPushServer", "activityServer", "uploadForArticleServer", "WebColumnRelation", "weatherTemplate"}) {
			c.put(k, b);
		}
		c.put("weatherServer", b + "weather/");
		c.put("weatherURL", b + "weather/");
		c.put("advertServerAddress", "");
		// the site's links: showApps is the page 应用推荐 (ApplicationRecommendationActivity) loads
		JSONObject apps = new JSONObject();
		apps.put("name", "showApps");
		apps.put("url", b + "resources/other/apps.html");
		JSONArray links = new JSONArray();
		links.add(apps);
		c.put("websiteLinks", links);
		c.put("weiboServerAddress", new JSONArray());
		c.put("NewsClueBackImage", b + "pic?id=clue.png");
		c.put("NewsCluePhone", c.get("phoneNo"));
		c.put("appVersion", Versions.release.getString("versionCode"));
		c.put("appDownloadUrl", b + Versions.release.getString("apk"));
		c.put("aboutServerAddress", b + "resources/other/aboutus.html");
		// the splash ad: a picture shown pageTime seconds, and the article a tap on it opens
		c.put("picUrlBig", b + "pic?id=" + c.get("picName"));
		c.put("article", Articles.item(Articles.article(c.getIntValue("adArticle")), b));
		return c;
	}

	static JSONObject column(int id) {
		for (JSONObject c : COLUMNS) {
			if (c.getIntValue("columnId") == id) {
				return c;
			}
		}
		return null;
	}

	static List<JSONObject> children(int parent) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : COLUMNS) {
			if (c.getIntValue("parentId") == parent) {
				out.add(c);
			}
		}
		return out;
	}

	/** The column and every column under it. */
	static List<Integer> subtree(int id) {
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(id);
		for (int k = 0; k < ids.size(); k++) {
			for (JSONObject c : children(ids.get(k))) {
				ids.add(c.getIntValue("columnId"));
			}
		}
		return ids;
	}

	/** A column as the app reads it: the seed fields plus icons, defaults and its path of names. */
	static JSONObject view(JSONObject c, String base) {
		JSONObject v = c.clone();
		int id = c.getIntValue("columnId");
		v.remove("parentId");
		v.putIfAbsent("topCount", 0);
		v.put("topArticleNum", v.get("topCount")); // the store's categories read this name
		v.putIfAbsent("columnType", c.getIntValue("columnStyle"));
		v.putIfAbsent("columnvalue", "");
		v.putIfAbsent("noShowcolumn", false);
		v.putIfAbsent("isForbidden", false);
		v.putIfAbsent("description", "");
		v.put("linkUrl", NewsServer.abs(base, c.getString("linkUrl")));
		v.put("phoneIcon", base + "pic?id=c" + id + ".png");
		v.put("padIcon", base + "pic?id=c" + id + ".png");
		String path = c.getString("columnName");
		for (JSONObject p = column(c.getIntValue("parentId")); p != null; p = column(p.getIntValue("parentId"))) {
			path = p.getString("columnName") + "->" + path;
		}
		v.put("fullNodeName", path);
		return v;
	}
}
