/*
 * Builds Universal Image Loader settings from one application-wide instance.
 * getImageLoaderConfiguration sets threads, the disk cache and queue order, and takes
 * getDisplayOptions as its default. Every display option set comes from the same private builder
 * and differs only in the placeholder image and memory caching.
 */
package com.galvovex.petroleummews.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvovex.petroleummews.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * The app's Universal Image Loader setup: the loader configuration and the display options.
 */
public class ImageLoaderHelper {

	/**
	 * Created on the first getInstance call and kept for the life of the process; later calls
	 * ignore the context they pass.
	 */
	private static ImageLoaderHelper instance;
	private Context context;

	private ImageLoaderHelper(Context context) {
		// The application context is kept instead of the caller's, so the singleton holds no
		// activity alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageLoaderHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderHelper(context);
		}
		return instance;
	}

	/** Images are cached on disk under cacheDir, e.g. "/FounderReader/Images/". */
	public ImageLoaderConfiguration getImageLoaderConfiguration(String cacheDir) {
		// LIFO order loads the most recently requested images first. The disk cache is unlimited,
		// with files named by the MD5 of each image's address.
		return new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(context, cacheDir)))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(getDisplayOptions())
				.build();
	}

	public DisplayImageOptions getDisplayOptions() {
		return getDisplayOptions(true);
	}

	public DisplayImageOptions getDisplayOptions(boolean cacheInMemory) {
		return builder(R.drawable.list_image_default).cacheInMemory(cacheInMemory).build();
	}

	/** Shows resId while loading, for an empty address and on failure. */
	public DisplayImageOptions getDisplayOptionsID(int resId) {
		return builder(resId).cacheInMemory(true).build();
	}

	private DisplayImageOptions.Builder builder(int resId) {
		// RGB_565 stores two bytes per pixel instead of four.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}
}
