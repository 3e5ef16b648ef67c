package server;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * News-server stand-in, the app's releases: the version check (MobileApp) compares the version the app
 * sends with the newest release in data/versions.json; the config's appVersion/appDownloadUrl name the same release.
 */
class Versions {

	static JSONObject release;

	static void register() throws IOException {
		release = NewsServer.loadObject("versions.json");
		NewsServer.on("MobileApp", r -> {
			JSONObject out = new JSONObject();
			String current = r.p("versionCode", "");
			if (!current.matches("\\d+(\\.\\d+)*")) {
				out.put("update", "Error");
				return out;
			}
			if (compare(current, release.getString("versionName")) >= 0) {
				out.put("update", "No");
				return out;
			}
			out.put("update", "Yes");
			out.put("new_version", release.getString("versionName"));
			out.put("apk_url", r.base + release.getString("apk"));
			out.put("update_log", release.getString("updateLog"));
			out.put("target_size", release.getString("apkSize"));
			return out;
		});
	}

	/** Dotted version names compared part by part as numbers: 1.10 is newer than 1.9. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int k = 0; k < Math.max(x.length, y.length); k++) {
			int d = (k < x.length ? Integer.parseInt(x[k]) : 0) - (k < y.length ? Integer.parseInt(y[k]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
