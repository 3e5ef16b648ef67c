package com.galvovex.petroleummews.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The installed version, and the download and install of a newer one.
 */
public class VerUpdateHelper {

	/** This app's installed package info; null when it cannot be read. */
	public static PackageInfo getVersionCur(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** True when the offered versionCode is above the installed one. */
	public static boolean isHighVersionExists(int version, PackageInfo packInfo) {
		return packInfo != null && version > packInfo.versionCode;
	}

	/** Downloads url into fileName; the file, or null when the download fails. */
	public static File targetFileGet(Context context, String url, String fileName) {
		File file = new File(fileName);
		try {
			InputStream in = FileUtils.getInputStream(url);
			try {
				FileUtils.copyFile(in, file);
			} finally {
				in.close();
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Hands the downloaded package to the system installer. */
	public static void openFile(Activity activity, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
