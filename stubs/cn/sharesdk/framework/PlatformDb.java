// Stand-in for ShareSDK's PlatformDb, replacing the outside SDK: what a platform holds about its
// authorization (the token and the user, userID, nickname and icon, that the Platform stand-in grants).
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
	final HashMap<String, String> values = new HashMap<String, String>();

	public String get(String key) {
		return values.get(key);
	}

	public String getToken() {
		return values.get("token");
	}
}
