/*
 * Serves the papers, their issue dates and each issue's page layouts from the loaded JSON, taking
 * each page's article rows from Articles.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * News-server stand-in, the e-paper: the papers (getPapers), a paper's issue dates (getPaperDates) and an issue's
 * pages with their article areas and articles (getPaperLayouts), from data/epaper.json; a page's image is a plain
 * placeholder from Articles' pic. The reading-card (licence) server is not rebuilt: activatePaperCard always refuses
 * and getCurPCardInfo knows no card.
 */
class Epaper {

	static JSONArray papers;

	static void register() throws IOException {
		papers = NewsServer.loadArray("epaper.json");
		NewsServer.on("getPapers", r -> {
			JSONArray list = new JSONArray();
			for (Object o : papers) {
				JSONObject p = (JSONObject) o, v = new JSONObject();
				v.put("id", p.get("id"));
				v.put("name", p.get("name"));
				v.put("code", p.get("code"));
				list.add(v);
			}
			JSONObject out = new JSONObject();
			out.put("version", 1);
			out.put("papers", list);
			return out;
		});
		NewsServer.on("getPaperDates", r -> {
			JSONObject p = paper(r.i("id", -1));
			JSONArray dates = new JSONArray();
			for (Object d : p == null ? new JSONArray() : p.getJSONArray("dates")) {
				JSONObject v = new JSONObject();
				v.put("date", d);
				dates.add(v);
			}
			JSONObject out = new JSONObject();
			out.put("version", 1);
			out.put("dates", dates);
			return out;
		});
		NewsServer.on("getPaperLayouts", r -> {
			JSONObject p = paper(r.i("id", -1));
			String date = r.p("date", p == null ? "" : p.getJSONArray("dates").getString(0));
			JSONArray layouts = new JSONArray();
			if (p != null && p.getJSONArray("dates").contains(date)) {
				JSONArray pages = p.getJSONArray("pages");
				for (int k = 0; k < pages.size(); k++) {
					layouts.add(layout(p, date, k, pages.getJSONObject(k), r.base));
				}
			}
			JSONObject out = new JSONObject();
			out.put("version", 1);
			out.put("date", date);
			out.put("layouts", layouts);
			return out;
		});
		// In this stub every activation gets the same refusal, code 1002, whatever the request
		// holds.
		NewsServer.on("amuc/api/pcard/activatePaperCard", r -> {
			JSONObject out = new JSONObject();
			out.put("code", "1002");
			out.put("msg", "报卡激活失败，请联系发行部门");
			return out;
		});
		// Also fixed in this stub: code 1003 and an empty card list for any user.
		NewsServer.on("amuc/api/pcard/getCurPCardInfo", r -> {
			JSONObject out = new JSONObject();
			out.put("code", "1003");
			out.put("card", new JSONArray());
			return out;
		});
	}

	private static JSONObject paper(int id) {
		for (Object o : papers) {
			if (((JSONObject) o).getIntValue("id") == id) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** One page of an issue: its image, size, article areas and the articles as e-paper rows. */
	private static JSONObject layout(JSONObject paper, String date, int k, JSONObject page, String base) {
		int id = paper.getIntValue("id") * 100 + k + 1;
		JSONObject l = new JSONObject();
		l.put("id", id);
		l.put("name", page.get("name"));
		l.put("width", page.get("width"));
		l.put("height", page.get("height"));
		l.put("picUrl", base + "pic?id=epaper" + paper.get("id") + "_" + date + "_" + (k + 1) + ".png");
		l.put("pdfUrl", "");
		JSONArray mapping = new JSONArray(), list = new JSONArray();
		for (Object o : page.getJSONArray("articles")) {
			JSONObject a = (JSONObject) o, m = new JSONObject();
			m.put("articleID", a.get("fileId"));
			m.put("mapping", a.get("area"));
			mapping.add(m);
			JSONObject item = Articles.item(Articles.article(a.getIntValue("fileId")), base), e = new JSONObject();
			for (String key : new String[] {"fileId", "title", "contentUrl", "shareUrl", "articleType", "attAbstract",
					"publishtime", "countClick", "countPraise", "countShare"}) {
				e.put(key, item.getString(key));
			}
			e.put("pic0", item.getString("imageUrl"));
			e.put("layout", page.get("name"));
			e.put("layoutId", String.valueOf(id));
			list.add(e);
		}
		l.put("mapping", mapping);
		l.put("list", list);
		return l;
	}
}
