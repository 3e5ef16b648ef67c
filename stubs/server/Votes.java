package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * News-server stand-in, ballots: the ballots (getVotes) with their options and counts (getVoteOption), and votes
 * (voteItem) either on a ballot's options, one per device, single or multiple choice as the ballot says, or on a
 * candidate article of a vote column, counted in its extproperty voteCount.
 */
class Votes {

	static final List<JSONObject> VOTES = new ArrayList<JSONObject>();

	static void register() throws IOException {
		for (Object o : NewsServer.loadArray("votes.json")) {
			JSONObject v = (JSONObject) o;
			v.put("devices", new HashSet<String>());
			VOTES.add(v);
		}
		NewsServer.on("getVotes", r -> {
			JSONArray items = new JSONArray();
			for (Object v : NewsServer.page(VOTES, "voteId", r.i("lastVoteId", 0), 0, r.i("count", 5))) {
				items.add(view((JSONObject) v, r));
			}
			JSONObject out = new JSONObject();
			out.put("hasMore", !items.isEmpty() && items.getJSONObject(items.size() - 1).getIntValue("voteId")
					!= VOTES.get(VOTES.size() - 1).getIntValue("voteId"));
			out.put("items", items);
			return out;
		});
		NewsServer.on("getVoteOption", r -> {
			JSONObject v = vote(r.i("voteId", -1));
			return v == null ? null : view(v, r);
		});
		NewsServer.on("voteItem", r -> {
			List<String> ids = r.params.get("optionIds");
			JSONObject out = new JSONObject();
			out.put("success", ids != null && (r.p("voteId") != null ? vote(r, ids) : voteArticle(ids)));
			return out;
		});
	}

	static JSONObject vote(int id) {
		for (JSONObject v : VOTES) {
			if (v.getIntValue("voteId") == id) {
				return v;
			}
		}
		return null;
	}

	/** A ballot as sent: its options with their own (defaultValue) and the total (value) counts. */
	private static synchronized JSONObject view(JSONObject v, NewsServer.Req r) {
		JSONObject out = v.clone();
		out.remove("devices");
		int total = 0;
		for (Object o : v.getJSONArray("options")) {
			total += ((JSONObject) o).getIntValue("defaultValue");
		}
		JSONArray options = new JSONArray();
		for (Object o : v.getJSONArray("options")) {
			JSONObject opt = ((JSONObject) o).clone();
			opt.put("value", total);
			options.add(opt);
		}
		out.put("options", options);
		out.put("count", total);
		out.put("imageUrl", NewsServer.abs(r.base, v.getString("imageUrl")));
		out.put("isVoteFinish", ((Set<?>) v.get("devices")).contains(r.p("deviceId")));
		out.put("isPast", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()).compareTo(v.getString("endTime")) < 0);
		return out;
	}

	/** One device's vote on a ballot: refused after the end, a second time, or with more options than it allows. */
	@SuppressWarnings("unchecked")
	private static synchronized boolean vote(NewsServer.Req r, List<String> ids) {
		JSONObject v = vote(r.i("voteId", -1));
		String device = r.p("deviceId", "");
		if (v == null || !view(v, r).getBooleanValue("isPast") || ((Set<String>) v.get("devices")).contains(device)
				|| ids.isEmpty() || ids.size() > 1 && !v.getBooleanValue("isMulti")) {
			return false;
		}
		List<JSONObject> picked = new ArrayList<JSONObject>();
		for (Object o : v.getJSONArray("options")) {
			if (ids.contains(((JSONObject) o).getString("optionId"))) {
				picked.add((JSONObject) o);
			}
		}
		if (picked.size() != new HashSet<String>(ids).size()) {
			return false;
		}
		for (JSONObject o : picked) {
			o.put("defaultValue", o.getIntValue("defaultValue") + 1);
		}
		((Set<String>) v.get("devices")).add(device);
		return true;
	}

	/** A vote for a candidate article: its extproperty voteCount goes up, in the shape the seed gives it. */
	private static boolean voteArticle(List<String> ids) {
		JSONObject a = Articles.article(Integer.parseInt(ids.get(0).trim()));
		if (a == null || a.getString("extproperty") == null) {
			return false;
		}
		synchronized (Articles.class) {
			Object ext = JSON.parse(a.getString("extproperty"));
			JSONObject count = ext instanceof JSONArray ? ((JSONArray) ext).getJSONObject(0) : (JSONObject) ext;
			count.put("voteCount", count.getIntValue("voteCount") + 1);
			a.put("extproperty", JSON.toJSONString(ext));
		}
		return true;
	}
}
