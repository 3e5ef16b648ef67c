package com.galvovex.mobile.common;

import java.util.Arrays;
import java.util.List;

public class MediaUtils {

	private static final List<String> PHOTO = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
	private static final List<String> VIDEO = Arrays.asList("m4v", "mp4", "mov", "3gp", "3g2", "mpg", "mpeg", "avi");

	/** "photo" or "video" for a file extension such as "jpg" (any case), "" for anything else. */
	public static String getContentType(String fileType) {
		String ext = fileType == null ? "" : fileType.toLowerCase();
		if (PHOTO.contains(ext)) {
			return "photo";
		}
		return VIDEO.contains(ext) ? "video" : "";
	}
}
