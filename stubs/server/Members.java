package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** News-server stand-in, users and the member centre (amuc/api/...): the stored users, their levels and the columns each may see. */
class Members {

	static final List<JSONObject> USERS = new ArrayList<JSONObject>();

	static void register() throws IOException {
		for (Object o : NewsServer.loadArray("users.json")) {
			USERS.add((JSONObject) o);
		}
		// e-paper card prefixes: which papers a card number's first four characters open
		NewsServer.on("amuc/api/pcard/readPaperByPcnoPrefix", r -> {
			JSONObject out = new JSONObject();
			out.put("data", Columns.site.getJSONObject("paperPrefixes"));
			return out;
		});
		// the columns a user may see: members (level above 0) also see the forbidden ones
		NewsServer.on("amuc/api/column/getColsId", r -> {
			JSONObject u = user(r.p("userId"));
			int level = u == null ? 0 : u.getIntValue("level");
			JSONArray ids = new JSONArray();
			for (JSONObject c : Columns.COLUMNS) {
				if (level > 0 || !c.getBooleanValue("isForbidden")) {
					JSONObject id = new JSONObject();
					id.put("id", c.getString("columnId"));
					ids.add(id);
				}
			}
			JSONObject out = new JSONObject();
			out.put("code", "0001");
			out.put("LevelId", level);
			out.put("ColumnId", ids);
			return out;
		});
	}

	static synchronized JSONObject user(String userId) {
		for (JSONObject u : USERS) {
			if (u.getString("userId").equals(userId)) {
				return u;
			}
		}
		return null;
	}
}
