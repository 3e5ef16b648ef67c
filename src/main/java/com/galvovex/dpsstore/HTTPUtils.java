package com.galvovex.dpsstore;

import com.galvovex.petroleummews.common.HttpUtils;

/**
 * The store's name for the app's HttpUtils (isOnline is inherited), plus the download file name.
 */
public class HTTPUtils extends HttpUtils {

	/** Last path segment of a URL without its query, e.g. "http://h/a/b.zip?x=1" gives "b.zip". */
	public static String getFileName(String url) {
		String path = url.split("\\?")[0];
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
