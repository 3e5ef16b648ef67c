// Stand-in for iFlytek's SpeechUtility, replacing the outside SDK: starts the speech engine (the app
// passes "appid=..."); synthesizers can be made only after that.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility utility;

	public static SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility();
		return utility;
	}

	static SpeechUtility getUtility() {
		return utility;
	}
}
