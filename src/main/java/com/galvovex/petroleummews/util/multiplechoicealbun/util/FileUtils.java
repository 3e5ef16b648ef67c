/*
 * Writes a bitmap to a named file in an images folder on external storage and returns the file's
 * absolute path. If a file of that name already exists, it returns that path and does not rewrite
 * the file.
 */
package com.galvovex.petroleummews.util.multiplechoicealbun.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

public class FileUtils {

	/**
	 * 保存Bitmap到文件
	 * 
	 * @param bitmap
	 * @param nameStr
	 * @return
	 */
	public static String saveBitToSD(Bitmap bitmap, String nameStr) {
		// A null or recycled bitmap yields an empty string instead of a path.
		if (bitmap == null || bitmap.isRecycled()) {
			return "";
		}

		File rootDir = new File(Environment.getExternalStorageDirectory(), "/" + "southerndaily" + "/" + "images");
		File file = new File(rootDir.getAbsolutePath());
		if (!file.exists()) {
			file.mkdirs();
		}
		final File f = new File(file, nameStr);
		if (f.exists()) {
			return f.getAbsolutePath();
		}
		ImageUtils.Bitmap2File(bitmap, f.getAbsolutePath());
		return f.getAbsolutePath();
	}
}
