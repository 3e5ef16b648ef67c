package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * News-server stand-in, the points mall: the goods are the articles with a price ("inteScore", stock "inteCount"),
 * each user's score is kept with the users (Members), an exchange is decided from both and kept as an order.
 */
class Mall {

	/** All orders, newest first: {integralId, userId, status (0 code issued, 1 awaiting shipment), uuId, articles, ...}. */
	static final List<JSONObject> ORDERS = new ArrayList<JSONObject>();

	static void register() {
		// the column types the app looks columns up by (the mall: "IntegralMall"), and a web column's page
		NewsServer.on("webColumn.plist", r -> {
			List<String[]> dicts = new ArrayList<String[]>();
			for (JSONObject c : Columns.COLUMNS) {
				if (c.containsKey("ColumnType")) {
					dicts.add(new String[] {"ColumnId", c.getString("columnId"), "ColumnType", c.getString("ColumnType"),
							"ColumnValue", NewsServer.abs(r.base, c.getString("linkUrl"))});
				}
			}
			return plist(dicts);
		});
		NewsServer.on("getScore", r -> {
			JSONObject u = Members.user(r.p("userId", ""));
			return u == null ? "" : String.valueOf(u.getIntValue("score"));
		});
		NewsServer.on("commitIntegral", r -> {
			JSONObject u = Members.user(r.p("userId", ""));
			JSONObject a = Articles.article(r.i("articleId", -1));
			String refusal = u == null ? "请先登录" : a == null || !a.containsKey("inteScore") ? "该商品不存在"
					: a.getIntValue("inteCount") <= 0 ? "该商品已兑换完" : null;
			JSONObject out = new JSONObject();
			synchronized (Mall.class) {
				if (refusal == null && u.getIntValue("score") < a.getIntValue("inteScore")) {
					refusal = "积分不足，还差" + (a.getIntValue("inteScore") - u.getIntValue("score")) + "积分";
				}
				out.put("success", refusal == null);
				if (refusal != null) {
					out.put("errorInfo", refusal);
					return out;
				}
				u.put("score", u.getIntValue("score") - a.getIntValue("inteScore"));
				a.put("inteCount", a.getIntValue("inteCount") - 1);
				JSONObject goods = new JSONObject();
				goods.put("title", a.getString("title"));
				goods.put("imageUrl", Articles.item(a, r.base).getString("picSmall"));
				JSONObject order = new JSONObject();
				order.put("integralId", ORDERS.size() + 1);
				order.put("userId", u.getString("userId"));
				order.put("articleId", a.getIntValue("fileId"));
				// virtual goods (extproperty inteType 0) are done with the code; others wait to be shipped
				order.put("status", "0".equals(inteType(a)) ? 0 : 1);
				order.put("uuId", UUID.randomUUID().toString().substring(0, 8).toUpperCase());
				order.put("articles", new JSONArray().fluentAdd(goods).toJSONString());
				for (String k : new String[] {"realName", "phone", "address"}) {
					order.put(k, r.p(k, ""));
				}
				ORDERS.add(0, order);
				out.put("uuId", order.getString("uuId"));
			}
			return out;
		});
		NewsServer.on("getMyIntegral", r -> {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			synchronized (Mall.class) {
				for (JSONObject o : ORDERS) {
					if (o.getString("userId").equals(r.p("userId"))) {
						mine.add(o);
					}
				}
			}
			JSONArray page = NewsServer.page(mine, "integralId", r.i("lastIntegralId", 0), 0, r.i("count", 20));
			JSONObject out = new JSONObject();
			out.put("success", true);
			out.put("errorInfo", "");
			out.put("hasMore", !page.isEmpty() && page.get(page.size() - 1) != mine.get(mine.size() - 1));
			out.put("integrals", page);
			return out;
		});
	}

	/** A plist whose array holds one dict of string values per entry (keys and values alternating). */
	static String plist(List<String[]> dicts) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><array>");
		for (String[] d : dicts) {
			sb.append("<dict>");
			for (int k = 0; k < d.length; k += 2) {
				sb.append("<key>").append(d[k]).append("</key><string>").append(d[k + 1]).append("</string>");
			}
			sb.append("</dict>");
		}
		return sb.append("</array></plist>").toString();
	}

	static String inteType(JSONObject a) {
		String ext = a.getString("extproperty");
		return ext != null && ext.startsWith("{") ? JSONObject.parseObject(ext).getString("inteType") : null;
	}
}
