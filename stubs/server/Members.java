package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * News-server stand-in, users and the member centre (amuc/api/...): the stored users (passwords kept as the MD5 the
 * app sends), login, register with an SMS code, password reset, profile and portrait, invitation codes, the columns
 * each may see, the points the app's task events earn, and the member centre's lists of what other areas keep (my
 * comments, my activities).
 */
class Members {

	static final List<JSONObject> USERS = new ArrayList<JSONObject>();
	/** The verification code last sent to each phone (the SMS the user reads). */
	static final Map<String, String> CODES = new HashMap<String, String>();
	/** Uploaded portraits by file name. */
	static final Map<String, byte[]> PORTRAITS = new HashMap<String, byte[]>();
	/** Every task event in: member, eType, the points it earned. */
	static final List<JSONObject> EVENTS = new ArrayList<JSONObject>();
	/** Points per member-centre task (TaskSubmitUtil's labels) and per app task code (0 login, 1 comment, 2 share, 3 activity). */
	static final Map<String, Integer> TASK_POINTS = new HashMap<String, Integer>();
	static final int[] EVENT_POINTS = {2, 2, 3, 5};
	private static final Random RANDOM = new Random();

	static void register() throws IOException {
		for (Object o : NewsServer.loadArray("users.json")) {
			JSONObject u = (JSONObject) o;
			u.put("password", md5(u.getString("password")));
			USERS.add(u);
		}
		String[] labels = {"启动", "浏览", "使用", "评论", "定制", "分享", "安装注册"};
		int[] points = {1, 1, 1, 2, 2, 3, 10};
		for (int k = 0; k < labels.length; k++) {
			TASK_POINTS.put(labels[k], points[k]);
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
		// member centre: {code "1" or "0", msg} with the user's profile on login
		NewsServer.on("amuc/api/member/login", r -> {
			JSONObject u = byLogin(r.p("mobile"));
			String error = checkPassword(u, r.p("password"));
			if (error != null) {
				return result("0", error);
			}
			JSONObject out = result("1", "登录成功");
			out.put("uid", u.getString("userId"));
			out.put("nickname", u.getString("nickName"));
			// what the user hasn't filled in comes as ""
			for (String k : new String[] {"email", "realName", "address", "portrait", "score"}) {
				out.put(k, u.getString(k) == null ? "" : u.getString(k));
			}
			return out;
		});
		NewsServer.on("getVerifiCode", r -> {
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			synchronized (CODES) {
				CODES.put(r.p("phoneNo"), code);
			}
			return code;
		});
		NewsServer.on("amuc/api/member/register", r -> {
			JSONObject u = addUser(r.p("mobile", ""), r.p("mobile"), r.p("email"), r.p("password"), r.p("nickname"));
			return u == null ? result("0", "该手机号已注册") : result("1", "注册成功");
		});
		NewsServer.on("amuc/api/member/ForgetPassword", r -> {
			JSONObject u = byLogin(r.p("mobile"));
			if (u == null) {
				JSONObject out = result("0", "该手机号未注册");
				out.put("errorInfo", out.get("msg"));
				return out;
			}
			u.put("password", r.p("password"));
			return result("1", "修改密码成功");
		});
		NewsServer.on("amuc/api/member/modify", r -> {
			JSONObject u = user(r.p("uid"));
			if (u == null) {
				return result("0", "用户不存在");
			}
			u.put("nickName", r.p("nickname"));
			u.put("email", r.p("email"));
			u.put("address", r.p("address"));
			u.put("phone", r.p("mobile"));
			u.put("birthday", r.p("birthday"));
			u.put("sex", r.p("sex"));
			u.put("region", r.p("region"));
			if (r.p("password") != null) {
				u.put("password", r.p("password"));
			}
			return result("1", "修改成功");
		});
		NewsServer.on("amuc/api/member/uploadPortrait", r -> {
			JSONObject u = user(r.p("uid"));
			byte[] file = filePart(r.body);
			if (u == null || file == null) {
				return result("0", "上传头像失败");
			}
			String name = u.getString("userId") + "_" + System.nanoTime() + ".jpg";
			synchronized (PORTRAITS) {
				PORTRAITS.put(name, file);
			}
			u.put("portrait", r.base + "portrait/" + name);
			return result("1", u.getString("portrait"));
		});
		NewsServer.on("portrait/", r -> {
			r.type = "image/jpeg";
			synchronized (PORTRAITS) {
				return PORTRAITS.get(r.path.substring("portrait/".length()));
			}
		});
		// an invitation code of the user's own, kept once given; "0" for an unknown user
		NewsServer.on("amuc/api/member/getInviteCode", r -> {
			JSONObject u = user(r.p("uid"));
			JSONObject out = new JSONObject();
			if (u != null && u.getString("inviteCode") == null) {
				u.put("inviteCode", String.format("YL%06d", RANDOM.nextInt(1000000)));
			}
			out.put("code", u == null ? "0" : u.getString("inviteCode"));
			return out;
		});
		NewsServer.on("amuc/api/member/score", r -> {
			JSONObject u = user(r.p("id"));
			return u == null ? "0" : u.getString("score");
		});
		// TaskSubmitUtil: the points a task label earns, as {result:[{score, srname}]}
		NewsServer.on("amuc/api/event/event1", r -> {
			Integer p = TASK_POINTS.get(r.p("eType", ""));
			int score = earn(r.p("member"), r.p("eType"), p == null ? -1 : p);
			JSONObject item = new JSONObject();
			item.put("score", score);
			item.put("srname", r.p("eType"));
			JSONObject out = new JSONObject();
			out.put("result", new JSONArray(Collections.<Object>singletonList(item)));
			return out;
		});
		// the member centre's lists of what other areas keep: my comments (Comments), my activities (Actions' sign-ups)
		NewsServer.on("myDiscuss", r -> {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			synchronized (Comments.class) {
				for (JSONObject c : Comments.COMMENTS) {
					if (c.getString("userID").equals(r.p("id")) && c.getIntValue("type") == r.i("type", 0)) {
						mine.add(0, c);
					}
				}
			}
			JSONObject out = new JSONObject();
			out.put("list", NewsServer.page(mine, "id", 0, r.i("start", 0), r.i("count", 20)));
			return out;
		});
		NewsServer.on("getActivitiesByUserId", r -> {
			JSONObject u = user(r.p("userId"));
			List<JSONObject> mine = new ArrayList<JSONObject>();
			synchronized (Actions.SIGNUPS) {
				for (String key : Actions.SIGNUPS.keySet()) {
					String[] idPhone = key.split(":", 2);
					JSONObject a = Articles.article(Integer.parseInt(idPhone[0]));
					if (u != null && a != null && idPhone[1].equals(u.getString("phone"))) {
						// an event article's extproperty holds its stratTime, endTime and address
						JSONObject act = a.getIntValue("articleType") == 64 ? JSONObject.parseObject(a.getString("extproperty")) : new JSONObject();
						act.put("activityId", a.getIntValue("fileId"));
						act.put("articleId", a.getIntValue("fileId"));
						act.put("articleTitle", a.getString("title"));
						act.put("articleUrl", r.base + "share/article?id=" + a.getIntValue("fileId"));
						mine.add(act);
					}
				}
			}
			if (mine.isEmpty()) {
				// a user with no sign-ups: an empty answer, which the app reads as no activities (any list, even empty, as data)
				return "";
			}
			int count = r.i("count", 50);
			JSONArray list = NewsServer.page(mine, "activityId", r.i("lastActivityId", 0), 0, count + 1);
			JSONObject out = new JSONObject();
			out.put("hasMore", list.size() > count);
			if (list.size() > count) {
				list.remove(count);
			}
			out.put("activities", list);
			return out;
		});
		// the older account endpoints (LoginActivity, RegisterActivity, ModifyUserInfoActivity): {success, errorInfo}
		NewsServer.on("login", r -> {
			JSONObject u = byLogin(r.p("loginName"));
			String error = checkPassword(u, r.p("password"));
			if (error != null) {
				return success(false, error);
			}
			return profile(u);
		});
		NewsServer.on("logout", r -> byLogin(r.p("loginName")) == null ? success(false, "用户不存在") : success(true, null));
		NewsServer.on("register", r -> {
			String name = r.p("loginName", "");
			boolean email = name.contains("@");
			JSONObject u = addUser(name, email ? null : name, email ? name : null, r.p("password"), r.p("nickName"));
			if (u == null) {
				return success(false, "该用户已注册");
			}
			u.put("realName", r.p("realName"));
			return success(true, null);
		});
		// the old password is asked for only when a new one is set
		NewsServer.on("modify", r -> {
			JSONObject u = byLogin(r.p("loginName"));
			String error = u == null ? "用户不存在" : r.p("newpassword", "").length() > 0 ? checkPassword(u, r.p("oldpassword")) : null;
			if (error != null) {
				return success(false, error);
			}
			u.put("nickName", r.p("nickName"));
			u.put("email", r.p("email"));
			if (r.p("newpassword", "").length() > 0) {
				u.put("password", r.p("newpassword"));
			}
			if (r.p("newuserFace", "").length() > 0) {
				u.put("portrait", r.p("newuserFace"));
			}
			return profile(u);
		});
	}

	/** BaseActivity.taskSubmit's "event" post (userId, eType 0-3): {success, score}. */
	static Object task(NewsServer.Req r) {
		int t = r.i("eType", -1);
		int score = earn(r.p("userId"), r.p("eType"), t >= 0 && t < EVENT_POINTS.length ? EVENT_POINTS[t] : -1);
		JSONObject out = success(score >= 0, score >= 0 ? null : "没有该任务");
		out.put("score", score);
		return out;
	}

	/** Records a task event and adds its points to the member's score; -1 for an unknown task or member. */
	static synchronized int earn(String userId, String eType, int points) {
		JSONObject u = user(userId);
		int score = u == null ? -1 : points;
		JSONObject e = new JSONObject();
		e.put("member", userId);
		e.put("eType", eType);
		e.put("score", score);
		EVENTS.add(e);
		if (score > 0) {
			u.put("score", u.getIntValue("score") + score);
		}
		return score;
	}

	static synchronized JSONObject user(String userId) {
		for (JSONObject u : USERS) {
			if (u.getString("userId").equals(userId)) {
				return u;
			}
		}
		return null;
	}

	/** The user with that login name, phone or e-mail. */
	static synchronized JSONObject byLogin(String name) {
		for (JSONObject u : USERS) {
			if (name != null && (name.equals(u.getString("loginName")) || name.equals(u.getString("phone"))
					|| name.equals(u.getString("email")))) {
				return u;
			}
		}
		return null;
	}

	/** A new user, or null when the name is taken. */
	static synchronized JSONObject addUser(String loginName, String phone, String email, String password, String nickName) {
		if (byLogin(loginName) != null) {
			return null;
		}
		JSONObject u = new JSONObject();
		u.put("userId", String.valueOf(USERS.size() + 1));
		u.put("loginName", loginName);
		u.put("phone", phone);
		u.put("email", email);
		u.put("password", password);
		u.put("nickName", nickName);
		u.put("level", 0);
		u.put("score", 0);
		USERS.add(u);
		return u;
	}

	/** Why the login fails, or null when the MD5 password is the user's. */
	private static String checkPassword(JSONObject u, String password) {
		return u == null ? "用户不存在" : u.getString("password").equals(password) ? null : "密码错误";
	}

	private static JSONObject result(String code, String msg) {
		JSONObject out = new JSONObject();
		out.put("code", code);
		out.put("msg", msg);
		return out;
	}

	private static JSONObject success(boolean success, String errorInfo) {
		JSONObject out = new JSONObject();
		out.put("success", String.valueOf(success));
		if (errorInfo != null) {
			out.put("errorInfo", errorInfo);
		}
		return out;
	}

	private static JSONObject profile(JSONObject u) {
		JSONObject out = success(true, null);
		for (String k : new String[] {"userId", "loginName", "phone", "nickName", "email", "realName", "score"}) {
			out.put(k, u.getString(k));
		}
		out.put("userFaceUrl", u.getString("portrait"));
		return out;
	}

	/** The content of the first file part of a multipart body. */
	static byte[] filePart(byte[] body) {
		String text = body == null ? "" : new String(body, StandardCharsets.ISO_8859_1);
		int name = text.indexOf("filename=");
		int start = name < 0 ? -1 : text.indexOf("\r\n\r\n", name);
		if (start < 0) {
			return null;
		}
		String boundary = text.substring(0, text.indexOf("\r\n"));
		int end = text.indexOf("\r\n" + boundary, start + 4);
		return text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
	}

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
