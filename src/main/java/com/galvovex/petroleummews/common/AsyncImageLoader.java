/*
 * Fetches images from URLs on plain worker threads and hands them back to an ImageCallback through
 * a Handler; it also copies images into an external-storage download folder. Each of the two
 * loadDrawable variants checks a cache first and returns a hit at once. On a miss it returns null
 * and starts a thread that calls loadImage, so callers must handle both the return value and the
 * later callback. The URL-keyed variant fills a soft-reference map shared between threads under
 * this object's lock. Both downLoadImageInfo methods return a file path, an empty string on
 * failure, or "2" when external storage is not mounted.
 */
package com.galvovex.petroleummews.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.galvovex.mobile.common.InfoHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoader {
	private Context mContext = null;
	/**
	 * Soft references let the garbage collector drop cached drawables under memory pressure, after
	 * which the image is fetched again.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache = null;

	public AsyncImageLoader(Context con) {
		mContext = con;
		imageCache = new HashMap<String, SoftReference<Drawable>>();
	}

	/**
	 * Synchronized on the same monitor as the put in the worker thread, so reads and writes of the
	 * map do not overlap.
	 */
	private synchronized Drawable getCacheDrawable(String cacheKey) {
		if (imageCache.containsKey(cacheKey)) {
			SoftReference<Drawable> softReference = imageCache.get(cacheKey);
			return softReference.get();
		}
		return null;
	}

	public Drawable loadDrawable(int siteId, int type, final String cacheKey,
			final String imageUrl, final ImageCallback imageCallback) {
		// This variant looks only in the CacheUtils cache keyed by site, type and key, and it does
		// not store what it downloads in either cache.
		Drawable drawable = CacheUtils.getDrawable(mContext, siteId, type,
				cacheKey);
		if (drawable == null) {
			// A Handler made with the no-argument constructor binds to the calling thread's
			// Looper, so this must be called from a thread that has one, and the callback runs
			// there.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					// A message with what set to 1 marks a failed fetch, and the callback then
					// receives null.
					if (message.what == 1) {
						imageCallback.imageLoaded(null, imageUrl);
					} else {
						imageCallback.imageLoaded((Drawable) message.obj,
								imageUrl);
					}
				}
			};
			new Thread() {
				@Override
				public void run() {
					Drawable drawable = loadImage(imageUrl);
					if (drawable != null) {
						Message message = handler.obtainMessage(0, drawable);
						handler.sendMessage(message);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}.start();
		}
		return drawable;
	}

	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback imageCallback) {
		Drawable drawable = getCacheDrawable(imageUrl);
		if (drawable == null) {
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					// Only a successful fetch sends a message, so on failure this variant never
					// calls the callback.
					imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
				}
			};
			new Thread() {
				@Override
				public void run() {
					Drawable drawable = loadImage(imageUrl);
					if (drawable != null) {
						synchronized (AsyncImageLoader.this) {
							imageCache.put(imageUrl, new SoftReference<Drawable>(
									drawable));
						}
						Message message = handler.obtainMessage(0, drawable);
						handler.sendMessage(message);
					}
				}
			}.start();
		}
		return drawable;
	}

	public Drawable loadImage(String imageUrl) {
		Drawable drawable = null;
		// Returns null without touching the network when the connectivity check fails, and also
		// when any Exception or Error is thrown; the stream is closed in every case.
		if (InfoHelper.checkNetWork(mContext)) {
			InputStream inputStream = null;
			try {
				URL picUrl = new URL(imageUrl);
				inputStream = picUrl.openStream();
				if (inputStream != null) {
					drawable = Drawable.createFromStream(inputStream, "src");
				}
			} catch (Exception e) {
				e.getMessage();
			} catch (Error error) {

			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {

					}
				}
			}
		}
		return drawable;
	}

	public String downLoadImageInfo(Context context, HttpDownloader httpDown,
			int siteId, int itemId, String imgPath, String fileName,
			int storageType) {
		String path = "";
		// Both outcomes depend on external storage: mounted leads to a path or an empty string,
		// and unmounted returns "2".
		if (Environment.MEDIA_MOUNTED.equals(android.os.Environment
				.getExternalStorageState())) {
			String fileDir = "FounderReader" + File.separator + "downLoad";
			// The stored name is built from the "downLoad" prefix, the site and item ids and the
			// given file name.
			String cFileName = ReaderHelper.getImageName("downLoad",
					String.valueOf(siteId), String.valueOf(itemId), fileName);
			if (httpDown != null) {
				int state = httpDown.downFile(context, imgPath, fileDir,
						cFileName, storageType);
				// 0: downloaded, 1: already exists
				if (state == 0 || state == 1) {
					File file = FileUtils.getFile(context, fileDir, cFileName,
							storageType);
					if (file != null) {
						path = file.getPath();
					}
				}
			} else {
				path = "";
			}
		} else {
			path = "2";
		}
		return path;
	}

	/**
	 * Copies the bytes of an existing local file at filePath into the download folder instead of
	 * fetching over HTTP.
	 */
	public String downLoadImageInfo(Context context, int siteId, int itemId,
			String filePath, String fileName, int storageType) {
		String path = "";
		if (Environment.MEDIA_MOUNTED.equals(android.os.Environment
				.getExternalStorageState())) {
			String fileDir = "FounderReader" + File.separator + "downLoad";
			String cFileName = ReaderHelper.getImageName(
					"downLoad", String.valueOf(siteId),
					String.valueOf(itemId), fileName);
			byte[] fileByte = FileUtils.fileToByte(filePath);
			// An empty or unreadable source file leaves the path empty and nothing is written.
			if (fileByte != null && fileByte.length > 0) {
				boolean isOk = FileUtils.writeFile(context, fileDir, cFileName,
						fileByte, storageType);
				if (isOk) {
					File file = FileUtils.getFile(context, fileDir, cFileName,
							storageType);
					if (file != null) {
						path = file.getPath();
					}
				}
			} else {
				path = "";
			}
		} else {
			path = "2";
		}
		return path;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

}
