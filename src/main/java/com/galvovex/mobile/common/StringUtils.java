package com.galvovex.mobile.common;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class StringUtils {

	/** True for null, "" and text of whitespace only. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** Form values: null becomes "", other text is trimmed. */
	public static String StringToString(String str) {
		return str == null ? "" : str.trim();
	}

	/** Splits on any of the separator chars; empty pieces are dropped, so "a;;b" gives [a, b]. */
	public static String[] split(String str, String separatorChars) {
		ArrayList<String> list = new ArrayList<String>();
		if (str != null) {
			StringTokenizer st = new StringTokenizer(str, separatorChars);
			while (st.hasMoreTokens()) {
				list.add(st.nextToken());
			}
		}
		return list.toArray(new String[list.size()]);
	}
}
