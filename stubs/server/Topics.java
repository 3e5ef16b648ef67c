package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** News-server stand-in, quick-news topics: the topic list (topic), subscribing (topicSub) and a user's topics (myTopic). */
class Topics {

	static final List<JSONObject> TOPICS = new ArrayList<JSONObject>();
	/** Who subscribed to each topic: the user id, or the device for a guest. */
	static final Map<Integer, Set<String>> SUBSCRIBERS = new HashMap<Integer, Set<String>>();

	static void register() throws IOException {
		for (Object o : NewsServer.loadArray("topics.json")) {
			TOPICS.add((JSONObject) o);
			SUBSCRIBERS.put(((JSONObject) o).getInteger("fileId"), new LinkedHashSet<String>());
		}
		NewsServer.on("topic", r -> list(TOPICS, r, 0, r.i("count", 100)));
		NewsServer.on("myTopic", r -> {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			synchronized (SUBSCRIBERS) {
				for (JSONObject t : TOPICS) {
					if (SUBSCRIBERS.get(t.getInteger("fileId")).contains(r.p("id", ""))) {
						mine.add(t);
					}
				}
			}
			return list(mine, r, r.i("start", 0), r.i("count", 20));
		});
		NewsServer.on("topicSub", r -> {
			Set<String> users = SUBSCRIBERS.get(r.i("id", -1));
			String who = "-1".equals(r.p("userID", "-1")) ? "device:" + r.p("device") : r.p("userID");
			synchronized (SUBSCRIBERS) {
				return users != null && users.add(who);
			}
		});
	}

	private static JSONObject list(List<JSONObject> in, NewsServer.Req r, int start, int count) {
		JSONArray list = new JSONArray();
		synchronized (SUBSCRIBERS) {
			for (Object o : NewsServer.page(in, "fileId", 0, start, count)) {
				JSONObject t = ((JSONObject) o).clone();
				t.put("count", t.getIntValue("count") + SUBSCRIBERS.get(t.getInteger("fileId")).size());
				if (t.containsKey("articleID")) {
					t.put("contentUrl", r.base + "getArticleContent?articleId=" + t.get("articleID"));
					t.put("articleUrl", r.base + "share/article?id=" + t.get("articleID"));
				}
				list.add(t);
			}
		}
		JSONObject out = new JSONObject();
		out.put("list", list);
		return out;
	}
}
