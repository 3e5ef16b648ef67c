package com.galvovex.petroleummews.bean;

import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.util.GsonUtils;

import java.io.File;

/**
 * The single sign-on state kept as Gson JSON in FounderReader/SSOStatus/{siteid}_SSOLoginStatus.txt
 * (phone storage), which logging out deletes.
 */
public class SSOLoginStatus {
	private String accessToken;

	/**
	 * The stored status, or null when there is none.
	 */
	public static SSOLoginStatus getSSOLoginStatus() {
		File file = FileUtils.getFile(ReaderApplication.getInstace(), "FounderReader" + File.separator + "SSOStatus",
				ReaderApplication.siteid + "_SSOLoginStatus.txt", FileUtils.STORE_PLACE_PHONE);
		if (!file.exists()) {
			return null;
		}
		return (SSOLoginStatus) GsonUtils.string2Object(FileUtils.readJS(file), SSOLoginStatus.class);
	}

	public String getAccessToken() {
		return accessToken;
	}
}
