/*
 * Caches downloaded images on disk and trims or measures the app's cached files. An image is
 * scaled by screen density, saved as a PNG under a root/classId/attId folder, and later found
 * again from the same classId, attId and url. The cleanup methods list every file below the root
 * folder in the app's files directory, keep anything a user has collected plus a fixed set of
 * templates and configs, then delete the rest or add up its size. deleteCache2 shares the static
 * FileUtils.filesPaths list, and the size methods share the static FileUtils.size counter.
 */
package com.galvovex.petroleummews.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.galvovex.petroleummews.bean.Collect;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class CacheUtils {
	private static String TAG="CacheUtils";
	
	/**
	 * Density-scales a drawable and writes it as PNG bytes; a null context or drawable writes
	 * nothing, and every failure is swallowed, so callers cannot tell whether a file was written.
	 */
	public static void saveDrawable(Context context, Resources resources,int classId,int attId, String url, Drawable drawable) {
		if (drawable == null || context == null) {
			return;
		}
		Bitmap bitmap = null;
		ByteArrayOutputStream baos = null;
		try {
			// A drawable that is not a BitmapDrawable throws ClassCastException here; the catch
			// below swallows it, so nothing is saved.
			Bitmap srcbitmap =((BitmapDrawable)drawable).getBitmap();
			float scaledDensity = resources.getDisplayMetrics().density;
            Matrix matrix = new Matrix();
            // Both axes use the same factor, so with density 2.0 a 100x50 source becomes a 200x100
            // bitmap.
            matrix.postScale(scaledDensity,scaledDensity);
            // 得到按比例适应性地缩小或缩放来源位图的新位图
            bitmap = Bitmap.createBitmap(srcbitmap,0,0,srcbitmap.getWidth(),srcbitmap.getHeight(),matrix,true);
			
			baos = new ByteArrayOutputStream(); 
		      bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);       
		      byte[] byteArray = baos.toByteArray();
		       // This relative path and file name must match the ones getCacheImageFile builds, or
		       // getDrawable will not find the saved image.
		       StringBuffer  path = new StringBuffer();
		       path.append("FounderReader").append(File.separator)
						.append(classId).append(File.separator)
						.append(attId);
		       String imgFilePath = getFileName(attId, url);
				FileUtils.writeFile(context, path.toString(),
						imgFilePath, byteArray, FileUtils.getStorePlace());           
		}catch(Exception e){
			e.printStackTrace();
		}catch(Error e){
		}
		finally {
			try {
				if (baos != null) {
					baos.close();
				}
				// With a density of 1.0 the matrix is identity, and createBitmap may return the
				// source bitmap itself, which the drawable still uses; this check keeps that
				// bitmap from being recycled.
				if (bitmap != null && bitmap != ((BitmapDrawable) drawable).getBitmap() && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 从内部存储的缓存目录中读取drawable
	 * 
	 * @param context
	 * @param attId
	 * @param url
	 * @return
	 */
	public static Drawable getDrawable(Context context,int classId,int attId, String url) {
		Drawable drawable = null;
		// The result stays null when the file is missing or cannot be decoded, since exceptions
		// and errors are both swallowed.
		File file = getCacheImageFile(context,classId, attId, url);
		if (file != null) {
			try {
				if (file.exists()) {
					drawable = Drawable.createFromPath(file.getAbsolutePath());
				}
			} catch (Exception e) {
			} catch (Error e) {
			}
		}
		return drawable;
	}

	/**
	 * 缓存图片的地址
	 * 
	 * @param context
	 * @param attId
	 * @param url
	 * @return
	 */
	public static String getCacheImageFileName(Context context,int classId, int attId, String url) {
		// An empty string, not null, comes back when the file cannot be resolved.
		String filePath = "";
		try {
			File file = getCacheImageFile(context,classId, attId, url);
			if (file != null) {
				filePath = file.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filePath;
	}

	/**
	 * Resolves the cached file for classId/attId/url in the store place FileUtils picks. It
	 * returns null if building the path throws, and the file may not exist yet.
	 */
	public static File getCacheImageFile(Context context,int classId, int attId, String url) {
		File file = null;
		try {
			StringBuffer path = new StringBuffer();
			path.append("FounderReader").append(File.separator)
					.append(classId).append(File.separator)
					.append(attId);
			String imgFilePath = getFileName(attId, url);
			file = FileUtils.getFile(context, path.toString(),
					imgFilePath, FileUtils.getStorePlace());
		} catch (Exception e) {
		}
		return file;
	}

	/**
	 * 删除缓存
	 * @param context
	 * @param collect
	 */
	public static void deleteCache(Context context,ArrayList<Collect> collect){
        // Keeps only what the collect list refers to. An attribute folder with no matching collect
        // entry is removed whole. Inside a matching folder, only entries named
        // attId_<attr>_newsId_<news> survive, so with one collect entry (attr 12, news 34) folder
        // 12 keeps just attId_12_newsId_34.
        File Allpath=context.getFilesDir();
		
		// cache目录
		StringBuffer  path = new StringBuffer();
		path.append(Allpath.getAbsolutePath()).append(File.separator)
				.append("FounderReader");
		
		File dir = new File(path.toString());
		String value = null;
		File[] dires= getChildDirectorys(dir);//栏目ID文件夹数组
		if(dires!=null){
			for (int i = 0; i < dires.length; i++) {//栏目ID文件夹循环
				value = dires[i].getAbsolutePath();
				// This takes the last path segment, the folder name. Names that are not integers
				// are skipped by the catch below, so those folders are never touched.
				String attrID=value.substring(value.lastIndexOf(File.separator) == -1 ? 0 : value.lastIndexOf(File.separator) + 1, value.length());
				int attrNo;
				try {
					attrNo = Integer.parseInt(attrID);
				} catch (NumberFormatException e) {
					continue;
				}
				int j;
				for (j = 0; j < collect.size(); j++) {
					if(collect.get(j).getTheAttrID()==attrNo){
						break;
				    }
			    }
				// The loop above breaks on a match, so j reaching size means no collect entry has
				// this attribute ID; an empty collect list therefore deletes every numeric folder.
				if(j==collect.size()){
	        		FileUtils.deleteFiles(dires[i]);
	        		dires[i].delete();
	        	}else {//存在文件夹
	        		File[] files = new File(value).listFiles();//新闻ID文件夹数组
	        		//栏目循环缓存新闻列表数组
					// The label lets a matching entry skip the delete below.
					b: for (int x = 0; x < files.length; x++) {
						for (int k = 0; k < collect.size(); k++) {
							// Any entry whose name equals one collect entry's name is kept; the
							// continue skips the delete for it.
							String fileName = "attId_" + collect.get(k).getTheAttrID()
									+ "_newsId_" + collect.get(k).getTheNewsID();
							if (files[x].getName().equals(fileName)) {
								continue b;
							}
						}
						FileUtils.deleteFiles(value+"/"+ files[x].getName());
					}
	        	}
			}
		}
	}
	
	/**
	 * The tree walk fills the shared static FileUtils.filesPaths, which is filtered and then
	 * cleared at the end so the next caller starts empty. Calls made at the same time would share
	 * that list.
	 */
	public static void deleteCache2(Context context, ArrayList<Collect> collect) {
		File Allpath = context.getFilesDir();

		// cache目录
		StringBuffer path = new StringBuffer();
		path.append(Allpath.getAbsolutePath()).append(File.separator)
				.append("FounderReader");

		File dir = new File(path.toString());
		// 遍历目标目录下所有文件夹、文件
		FileUtils.listFilesPath(dir);

		ArrayList<String> collectName = new ArrayList<String>();

		for (int i = 0; i < collect.size(); i++) {
			collectName.add(collect.get(i).toFile(path.toString()));
		}

		// Removal compares whole strings, so Collect.toFile must build paths spelled exactly as
		// the walk lists them.
		FileUtils.filesPaths.removeAll(collectName);

		for (String string : FileUtils.filesPaths) {
			FileUtils.deleteFiles(string);
		}
		
		FileUtils.deleteEmptyDir(dir);

		FileUtils.filesPaths.clear();
	}
	
	/**
	 * Removes cached files except those kept below: anything with Account in its path,
	 * DataListFile entries, each collected item's file and folder, localClientTemplate content,
	 * two fixed config files and getConfig_<config>. It then removes empty folders and the direct
	 * files of the image loader's cache directory.
	 */
	public static void deleteCacheNews(Context context, String config,
			ArrayList<Collect> collect) {
		File Allpath = context.getFilesDir();

		// cache目录============FounderReader
		StringBuffer path = new StringBuffer();
		path.append(Allpath.getAbsolutePath()).append(File.separator)
				.append("FounderReader");

		File dir = new File(path.toString());
		// 遍历目标目录下所有文件夹、文件
		ArrayList<String> filePaths = FileUtils.listFilesAndFolderPath(dir);
		ArrayList<String> dataListPaths = new ArrayList<String>();
		// remove shifts later entries left, so i is stepped back to test the entry that moved into
		// this slot.
		for (int i = 0; i < filePaths.size(); i++) {//移除用户文件
				if(filePaths.get(i).contains("Account")){
					filePaths.remove(filePaths.get(i));
					i--;
				}
		}
		
		// DataListFile paths are gathered and taken out of the list in a second pass, so they
		// survive here; deleteDataListFiles removes them separately.
		for (int i = 0; i < filePaths.size(); i++) {//移除DataListFile
				String string=filePaths.get(i);
				if(string.contains("DataListFile")){
					dataListPaths.add(string);
				}
				
		}
		
		for (int i = 0; i < dataListPaths.size(); i++) {//移除DataListFile所有文件
			filePaths.remove(dataListPaths.get(i));
		}

		ArrayList<String> collectName = new ArrayList<String>(); // 勾选文件夹包含的所有文件名

		for (int i = 0; i < collect.size(); i++) {
			collectName.add(collect.get(i).toFile(path.toString()));
			collectName.add(collect.get(i).toFolder(path.toString())); // 添加该文件夹
		}

		// Both the file and the folder path of each collected item are removed, so neither the
		// item nor its folder is deleted.
		filePaths.removeAll(collectName);

		// 排除/FounderReader/localClientTemplate文件和目录
		StringBuffer path_about = new StringBuffer();
		path_about.append(path).append(File.separator)
				.append("localClientTemplate/about.html");// 1
		StringBuffer path_content = new StringBuffer();
		path_content.append(path).append(File.separator)
				.append("localClientTemplate/content_template.html");// 2

		StringBuffer ender_path = new StringBuffer();
		ender_path.append(path).append(File.separator)
				.append("localClientTemplate/ender.js");// 3

		StringBuffer fileMapping_path = new StringBuffer();
		fileMapping_path.append(path).append(File.separator)
				.append("localClientTemplate/fileMapping.js");// 4

		StringBuffer jquery_path = new StringBuffer();
		jquery_path.append(path).append(File.separator)
				.append("localClientTemplate/jquery-1.6.4.min.js");// 5

		StringBuffer localDefault_path = new StringBuffer();
		localDefault_path.append(path).append(File.separator)
				.append("localClientTemplate/local_default.png");// 6

		StringBuffer loge_path = new StringBuffer();
		loge_path.append(path).append(File.separator)
				.append("localClientTemplate/logo.gif");// 7

		StringBuffer video_css = new StringBuffer();
		video_css.append(path).append(File.separator)
				.append("localClientTemplate/video-js.css");// 8

		StringBuffer video_js = new StringBuffer();
		video_js.append(path).append(File.separator)
				.append("localClientTemplate/video.js");// 9

		StringBuffer weather_folder = new StringBuffer();
		weather_folder.append(path).append(File.separator)
				.append("localWeatherTemplate/weatherFiles");// 10

		StringBuffer weatherZip = new StringBuffer();
		weatherZip
				.append(path)
				.append(File.separator)
				.append("localWeatherTemplate/localWeatherTemplate.zip");// 13

		// Each remove drops only the first exact match. The contains check below also drops every
		// other path under localClientTemplate.
		filePaths.remove(path_about.toString());
		filePaths.remove(path_content.toString());
		filePaths.remove(ender_path.toString());
		filePaths.remove(fileMapping_path.toString());
		filePaths.remove(jquery_path.toString());
		filePaths.remove(localDefault_path.toString());
		filePaths.remove(loge_path.toString());
		filePaths.remove(video_css.toString());
		filePaths.remove(weather_folder.toString());
		filePaths.remove(weatherZip.toString());

		// 排除/FounderReader/localClientTemplate其他文件和目录
		Iterator<String> it = filePaths.iterator();
		while (it.hasNext()) {
			String str = it.next();
			if (str.contains("localClientTemplate")) {
				it.remove();
			}
		}

		// 排除：localInterfaceServer.cfg,ycwbAd.plist
		StringBuffer localInterfaceServerCfg = new StringBuffer();
		localInterfaceServerCfg.append(path).append(File.separator)
				.append("localInterfaceServer.cfg");

		StringBuffer ycwbAd = new StringBuffer();
		ycwbAd.append(path).append(File.separator).append("ycwbAd.plist");

		filePaths.remove(localInterfaceServerCfg.toString());
		filePaths.remove(ycwbAd.toString());

		// 排除getConfig配置文件
		StringBuffer config_path = new StringBuffer();
		config_path.append(path).append(File.separator).append("getConfig");
		config_path.append("_").append(config);

		// The kept config file name depends on the config argument: "abc" keeps
		// <root>/getConfig_abc.
		filePaths.remove(config_path.toString());
		
		// The counter is reset before the deletes; the size computed from it is only logged here.
		FileUtils.size=0;
		for (String mfilePath : filePaths) {
			Log.i("yx", "mfilePath=================" + mfilePath);
			FileUtils.deleteFiles(mfilePath);
		}
		
		String len=FileUtils.getFileSize(FileUtils.size);
		Log.i(TAG, "len==="+len);
		
		// This runs after the file deletes, so folders emptied by them can be removed as well.
		FileUtils.deleteEmptyDir(dir);

		filePaths.clear();
		dataListPaths.clear();
		
		//删除缓存目录中的文件
		File cacheDirectory = StorageUtils.getCacheDirectory(context);
		// Only direct children are deleted there; see deleteFilesByDirectory.
		deleteFilesByDirectory(cacheDirectory);
		
	}
	
	/**
	 * Applies the same keep rules as deleteCacheNews, but adds up sizes instead of deleting. The
	 * two lists must stay in step so the reported size matches what gets cleared. The image
	 * loader's cache directory is not counted.
	 */
	public static long getCacheNewSize(Context context, String config,
			ArrayList<Collect> collect) {
		File Allpath = context.getFilesDir();

		// cache目录============FounderReader
		StringBuffer path = new StringBuffer();
		path.append(Allpath.getAbsolutePath()).append(File.separator)
				.append("FounderReader");

		File dir = new File(path.toString());
		// 遍历目标目录下所有文件夹、文件
		ArrayList<String> filePaths = FileUtils.listFilesAndFolderPath(dir);
		ArrayList<String> dataListPaths = new ArrayList<String>();
		for (int i = 0; i < filePaths.size(); i++) {//移除用户文件
				if(filePaths.get(i).contains("Account")){
					filePaths.remove(filePaths.get(i));
					i--;
				}
		}
		
		for (int i = 0; i < filePaths.size(); i++) {//移除DataListFile
				String string=filePaths.get(i);
				if(string.contains("DataListFile")){
					dataListPaths.add(string);
				}
				
		}
		
		for (int i = 0; i < dataListPaths.size(); i++) {//移除DataListFile所有文件
			filePaths.remove(dataListPaths.get(i));
		}

		ArrayList<String> collectName = new ArrayList<String>(); // 勾选文件夹包含的所有文件名

		for (int i = 0; i < collect.size(); i++) {
			collectName.add(collect.get(i).toFile(path.toString()));
			collectName.add(collect.get(i).toFolder(path.toString())); // 添加该文件夹
		}

		filePaths.removeAll(collectName);

		// 排除/FounderReader/localClientTemplate文件和目录
		StringBuffer path_about = new StringBuffer();
		path_about.append(path).append(File.separator)
				.append("localClientTemplate/about.html");// 1
		StringBuffer path_content = new StringBuffer();
		path_content.append(path).append(File.separator)
				.append("localClientTemplate/content_template.html");// 2

		StringBuffer ender_path = new StringBuffer();
		ender_path.append(path).append(File.separator)
				.append("localClientTemplate/ender.js");// 3

		StringBuffer fileMapping_path = new StringBuffer();
		fileMapping_path.append(path).append(File.separator)
				.append("localClientTemplate/fileMapping.js");// 4

		StringBuffer jquery_path = new StringBuffer();
		jquery_path.append(path).append(File.separator)
				.append("localClientTemplate/jquery-1.6.4.min.js");// 5

		StringBuffer localDefault_path = new StringBuffer();
		localDefault_path.append(path).append(File.separator)
				.append("localClientTemplate/local_default.png");// 6

		StringBuffer loge_path = new StringBuffer();
		loge_path.append(path).append(File.separator)
				.append("localClientTemplate/logo.gif");// 7

		StringBuffer video_css = new StringBuffer();
		video_css.append(path).append(File.separator)
				.append("localClientTemplate/video-js.css");// 8

		StringBuffer video_js = new StringBuffer();
		video_js.append(path).append(File.separator)
				.append("localClientTemplate/video.js");// 9

		StringBuffer weather_folder = new StringBuffer();
		weather_folder.append(path).append(File.separator)
				.append("localWeatherTemplate/weatherFiles");// 10

		StringBuffer weatherZip = new StringBuffer();
		weatherZip
				.append(path)
				.append(File.separator)
				.append("localWeatherTemplate/localWeatherTemplate.zip");// 13

		filePaths.remove(path_about.toString());
		filePaths.remove(path_content.toString());
		filePaths.remove(ender_path.toString());
		filePaths.remove(fileMapping_path.toString());
		filePaths.remove(jquery_path.toString());
		filePaths.remove(localDefault_path.toString());
		filePaths.remove(loge_path.toString());
		filePaths.remove(video_css.toString());
		filePaths.remove(weather_folder.toString());
		filePaths.remove(weatherZip.toString());

		// 排除/FounderReader/localClientTemplate其他文件和目录
		Iterator<String> it = filePaths.iterator();
		while (it.hasNext()) {
			String str = it.next();
			if (str.contains("localClientTemplate")) {
				it.remove();
			}
		}

		// 排除：localInterfaceServer.cfg,ycwbAd.plist
		StringBuffer localInterfaceServerCfg = new StringBuffer();
		localInterfaceServerCfg.append(path).append(File.separator)
				.append("localInterfaceServer.cfg");

		StringBuffer ycwbAd = new StringBuffer();
		ycwbAd.append(path).append(File.separator).append("ycwbAd.plist");

		filePaths.remove(localInterfaceServerCfg.toString());
		filePaths.remove(ycwbAd.toString());

		// 排除getConfig配置文件
		StringBuffer config_path = new StringBuffer();
		config_path.append(path).append(File.separator).append("getConfig");
		config_path.append("_").append(config);

		filePaths.remove(config_path.toString());
		
		// The result is whatever FileUtils.size holds after getFileLen runs for each remaining
		// path, so the reset must come first.
		FileUtils.size=0;
		for (String mfilePath : filePaths) {
			Log.i("yx", "mfilePath=================" + mfilePath);
			FileUtils.getFileLen(mfilePath);
		}
		
		String len=FileUtils.getFileSize(FileUtils.size);
		Log.i(TAG, "len==="+len);
		
		return FileUtils.size;
		
	}
	
	/**
	 * Deletes every path under the root that contains DataListFile, which are the entries the two
	 * methods above keep.
	 */
	public static void deleteDataListFiles(Context context) {
		File Allpath = context.getFilesDir();
		
		// cache目录============FounderReader
		StringBuffer path = new StringBuffer();
		path.append(Allpath.getAbsolutePath()).append(File.separator)
				.append("FounderReader");

		File dir = new File(path.toString());
		// 遍历目标目录下所有文件夹、文件
		ArrayList<String> filePaths = FileUtils.listFilesAndFolderPath(dir);
		ArrayList<String> dataListPaths = new ArrayList<String>();
		
		for (int i = 0; i < filePaths.size(); i++) {//收集DataListFile
				String string=filePaths.get(i);
				if(string.contains("DataListFile")){
					dataListPaths.add(string);
				}
				
		}

		for (String data : dataListPaths) {
			FileUtils.deleteFiles(data);
		}		
		
	}
	
	/**
	 * Only direct children are deleted. File.delete fails on a non-empty subfolder, and that
	 * result is ignored, so nested content stays.
	 */
	private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }
	
	//获得CacheImage目录下的子目录
	public static File[] getChildDirectorys(File srcDir) {
		ArrayList<File> folders = new ArrayList<File>();
		File[] subFiles = srcDir.listFiles();
		// listFiles gives null for a non-directory or on an I/O error; the empty array then yields
		// an empty result instead of a crash.
		if (subFiles == null)
			subFiles = new File[0];
		for (int i = 0; i < subFiles.length; i++) {
			if (subFiles[i].isDirectory())
				folders.add(subFiles[i]);
		}
		File[] folderArray = new File[folders.size()];
		folderArray = folders.toArray(folderArray);
		return folderArray;
	}
	
	//获得CacheImage目录下的所有文件
	private static File[] getChildFiles(File srcDir) {
		ArrayList<File> folders = new ArrayList<File>();
		File[] subFiles = srcDir.listFiles();
		// Keeps only entries that are not directories, the opposite of getChildDirectorys.
		for (int i = 0; i < subFiles.length; i++) {
			if (!subFiles[i].isDirectory())
				folders.add(subFiles[i]);
		}
		File[] folderArray = new File[folders.size()];
		folderArray = folders.toArray(folderArray);
		return folderArray;
	}
	
	/**
	 * 根据url生成文件名称
	 * 
	 * @参数：url
	 * @参数：attId
	 * @返回： 123456_m.jpg
	 */
	public static String getFileName(int attId, String url) {
		// The text after the last '/' is prefixed with attId and cleaned, so attId 5 with url
		// ".../img/pic:1.jpg" gives "5_pic_1.jpg". A url with no '/' is used whole, and a url
		// ending in '/' gives "5_".
		return replaceIllegalChars(attId
				+ "_"
				+ url.substring(url.lastIndexOf("/") == -1 ? 0 : url
						.lastIndexOf("/") + 1, url.length()));
	}

	private static final char[] ILLEGAL_CHARS = { '/', '\\', ':', '*', '?',
			'"', '<', '>', '|' };

	public static final String replaceIllegalChars(String fileName) {
		String newFileName = fileName;
		// Each of the nine characters becomes '_', so "a?b|c" turns into "a_b_c".
		for (char ch : ILLEGAL_CHARS) {
			newFileName = newFileName.replace(ch, '_');
		}
		return newFileName;
	}

	/**
	 * 用字符串的hashCode生成文件名称
	 * 
	 * @参数：str
	 */
	public static final String generateFileName(String str) {
		// hashCode can be negative, so the name may begin with '-'.
		return String.valueOf(str.hashCode());
	}

	/**
	 * Set once, on first use, and reused for the life of the process.
	 */
	private static File IMAGE_CACHE_DIR;

	public static final File getImageCacheDirectory(Context context) {
		// The cache path is looked up and logged on every call, even after the directory is
		// already set.
		String phoneCache = StorageUtils.getCacheDirectory(context).getAbsolutePath();
		Log.i(TAG, "phoneCache==="+phoneCache);
		// Double-checked locking makes only the first caller build the directory; later calls
		// return it no matter which context they pass.
		if (IMAGE_CACHE_DIR == null) {
			synchronized (CacheUtils.class) {
				if (IMAGE_CACHE_DIR == null) {
					IMAGE_CACHE_DIR = StorageUtils.getOwnCacheDirectory(context,
							phoneCache+File.separator
									+ "FounderReader"+File.separator
									+"ImageCache");
				}
			}

		}
		return IMAGE_CACHE_DIR;
	}

	/**
	 * 拼接缓存key时间，格式为yyyy-MM-dd HH,到小时
	 * 
	 * @参数：headImgUrl
	 * @返回：完整的缓存url
	 */
	public static final String transformHeadUrlCacheKeyByHour(String headImgUrl) {
		// The suffix holds the current hour, so the key changes once an hour: "a.png" becomes
		// "a.png?cacheTime=" plus the hour string. Anything cached under the key is replaced after
		// that hour ends.
		StringBuilder cacheKey = new StringBuilder(headImgUrl);
		long currentTime = System.currentTimeMillis();
		cacheKey.append("?cacheTime=").append(
				DateUtils.transLongToString(currentTime, "yyyy-MM-dd HH"));
		return cacheKey.toString();
	}
}
