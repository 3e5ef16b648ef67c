package server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** News-server stand-in, events: the statistics posts (appinit, articleview, ...), answered "ok", and article clicks, praises and shares (task events with an eType go to Members). */
class Events {

	/** How often each statistics event came in, by name, and by name and article ("articleview:1001"). */
	static final Map<String, Integer> COUNTS = new HashMap<String, Integer>();
	/** The article counter each eventType adds to: 0 click, 1 praise, 2 share. */
	static final String[] COUNTERS = {"countClick", "countPraise", "countShare"};

	static void register() {
		for (String name : new String[] {"appinit", "appclose", "articlereturn", "articleview", "articlecomment",
				"articlefavorite", "columnclick"}) {
			NewsServer.on(name, r -> {
				synchronized (COUNTS) {
					COUNTS.merge(name, 1, Integer::sum);
					if (r.p("aid") != null) {
						COUNTS.merge(name + ":" + r.p("aid"), 1, Integer::sum);
					}
				}
				return "ok";
			});
		}
		NewsServer.on("event", r -> {
			if (r.p("eType") != null) {
				return Members.task(r);
			}
			if (r.i("type", 0) != 0) {
				return Comments.like(r);
			}
			JSONObject a = Articles.article(r.i("id", -1));
			int t = r.i("eventType", -1);
			boolean counted = a != null && r.i("type", 0) == 0 && t >= 0 && t < COUNTERS.length;
			if (counted) {
				synchronized (Articles.class) {
					a.put(COUNTERS[t], a.getIntValue(COUNTERS[t]) + 1);
				}
			}
			JSONObject out = new JSONObject();
			out.put("success", counted);
			return out;
		});
	}
}
