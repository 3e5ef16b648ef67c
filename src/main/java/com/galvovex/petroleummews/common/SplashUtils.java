package com.galvovex.petroleummews.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.bean.SplashPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */
public class SplashUtils {
	/**
	 * Log tag shared by every message in this class.
	 */
	private static final String TAG = "SplashUtils";
	private static HttpDownloader downloader = new HttpDownloader();
     
	private static final String SPLASH_CONFIG_FOLDER = "splash";
	private static final String SPLASH_CONFIG_FILE =  "splash.cfg";

	private static final int SCREEN = 480 * 320;
	
	/**
	 * Reads the cached splash config and maps it to a SplashPage. Returns null if no config is
	 * cached.
	 */
	public static SplashPage parseSplashPage(Context context, int storePlace,
			String localServerPath) {
		HashMap<String, Object> resultMap;

		resultMap = getSplashConfig(context, storePlace, UrlConstants.CACHE_FOLDER
					+ File.separator + SPLASH_CONFIG_FOLDER);
		Log.i(TAG, "resultMap:--->"+ resultMap);
		SplashPage splashPages = resultMap != null ? parseResultMap(context, resultMap) : null;
		Log.i(TAG, "splashPages:--->"+ splashPages);
		
		return splashPages;
	}
	
	//本地本取
	private static HashMap<String, Object> getSplashConfig(Context context,
			int storePlace, String localServerPath) {
		HashMap<String, Object> resultMap;
		resultMap = getFromLocal(context, localServerPath, "localInterfaceServer.cfg", storePlace);
		Log.i(TAG, "resultMap: getFromLocal--->" + resultMap);
		
		return resultMap;
	}

	/**
	 * resultMap must be non-null. The casts throw ClassCastException if pageType or pageTime hold
	 * anything but a JSON integer, such as a quoted "20".
	 */
	@SuppressWarnings("unchecked")
	private static SplashPage parseResultMap(Context context,
			HashMap<String, Object> resultMap) {
		SplashPage splashPage = new SplashPage();
		splashPage.setPageType((Integer)resultMap.get("pageType"));
		splashPage.setResidenceTime((Integer)resultMap.get("pageTime"));
		splashPage.setWebLinkURL((String)resultMap.get("pageUrl"));
		
		if(resultMap.containsKey("article")){
			Log.i(TAG, "SplashUtils-parseResultMap-" +resultMap.get("article"));
			splashPage.setAdArticalInfo(resultMap.get("article").toString());
		}
		
		// Picture choice falls back in order: picUrlBig, then picUrlMiddle, then picSmall. A blank
		// value counts as absent. The result is null if all three are missing or blank.
		String fileUrl = null;
		if(resultMap.containsKey("picUrlBig")) {
			fileUrl = (String)resultMap.get("picUrlBig");
		}
		if(StringUtils.isBlank(fileUrl) && resultMap.containsKey("picUrlMiddle")){
			fileUrl = (String)resultMap.get("picUrlMiddle");
		}
		if(StringUtils.isBlank(fileUrl) && resultMap.containsKey("picSmall")){
			fileUrl = (String)resultMap.get("picSmall");
		}
		
		splashPage.setFileUrl(fileUrl);
		splashPage.setFileName((String)resultMap.get("picName"));
		
		return splashPage;
	}
	
	/**
	 * True only if every name in params is a key of json. A null json, null params or empty params
	 * gives false.
	 */
	@SuppressWarnings("unused")
	private static boolean checkJSON(JSONObject json, String[] params) {
		boolean result = json != null && params != null && params.length > 0;
		if (result) {
			for (int i = 0; i < params.length; i++) {
				if (!json.has(params[i])) {
					result = false;
				}
			}
		}
		return result;
	}

	/*
	 * Sorts the pages in descending order
	 */
	@SuppressWarnings("unused")
	private static void sortByOrder(ArrayList<SplashPage> splashPageList) {
		if (null != splashPageList && splashPageList.size() > 0) {
			// Use Collections.sort()
			Collections.sort(splashPageList, new Comparator<SplashPage>() {
				@Override
				public int compare(SplashPage lhs,
						SplashPage rhs) {
					return rhs.compareTo(lhs);
				}
			});
		}
	}
	
	/**
	 * Returns null if the file is missing, if the text isn't wrapped in [] or {}, or if parsing
	 * fails. Text starting with "[" passes testJson but then throws JSONException here and also
	 * yields null. Map values stay raw org.json types such as Integer, String, JSONObject or
	 * JSONArray.
	 */
	public static HashMap<String, Object> getFromLocal(Context context,
			String foldername, String filename, int storePlace) {
		
		boolean isFileExist = FileUtils.isFileExist(context, foldername,
				filename, storePlace);
		HashMap<String, Object> resultMap = null;
		if (isFileExist) {
			File appConfigfile = FileUtils.getFile(context, foldername,
					filename, storePlace);
			try {
				Log.d(TAG, "SplashUtils-appConfigfile---->"+ appConfigfile.length());
				
				String appConfigData = FileUtils
						.fileInputStreamToString(new FileInputStream(
								appConfigfile));
				Log.d(TAG, "SplashUtils-getFromLocal---->" + appConfigData);
				Log.d(TAG, "SplashUtils-getFromLocal---->"+ testJson(appConfigData));
				if (testJson(appConfigData)) {
					JSONObject jsonObj=new JSONObject(appConfigData);
					resultMap = new HashMap<String, Object>();
					Iterator i = jsonObj.keys();
					while (i.hasNext()) {
					    String key = i.next().toString();
					    Object value=jsonObj.get(key);
					    resultMap.put(key, value);
					}
					
				}
			} catch (FileNotFoundException e) {
				Log.i(TAG, "getFromLocal---->"+e.toString());
				e.printStackTrace();
			} catch (JSONException e) {
				Log.i(TAG, "getFromLocal---->"+e.toString());
				e.printStackTrace();
			}
		}
		return resultMap;
	}

	public static void setToLocal(Context context, String files, String filename, String mBuffer, int storePlace) {
		// getBytes() uses the platform default charset. A null mBuffer throws
		// NullPointerException.
		FileUtils.writeFile(context, files, filename, mBuffer.getBytes(), storePlace);
	}

	/**
	 * 网络获取广告内容
	 */
	public static HashMap<String, Object> getFromNet(String urlPath) {
		// A blank address returns null without making any request.
		if (StringUtils.isBlank(urlPath)) {
			return null;
		}
		
		return JSONUtils.doRequestGet(urlPath);
	}
	
	/**
	 * The file is saved under CACHE_FOLDER/splash with the page's file name. Nothing happens for a
	 * null page or a blank file URL.
	 */
	public static void downSplashFiles(Context context, int storePlace,SplashPage splashPage) {
		String localFilePath = UrlConstants.CACHE_FOLDER + File.separator
				+ SPLASH_CONFIG_FOLDER;

		if (splashPage != null && !StringUtils.isBlank(splashPage.getFileUrl())) {
			
			String fileUrl = splashPage.getFileUrl();
			String filename = splashPage.getFileName();
			downloader.downFiles(context, fileUrl, localFilePath, filename, storePlace);
		}
	}

	public static boolean isFileExist(Context context, String fileName,
			int storePlace) {
		File file = null;
		String folder = UrlConstants.CACHE_FOLDER
				+ File.separator + SPLASH_CONFIG_FOLDER;
		// storePlace 1 means the app's internal files directory. Every other value means external
		// storage.
		if (1 == storePlace) {
			String filesPath = context.getFilesDir() + File.separator + folder;
			file = new File(filesPath, fileName);
		} else {
			// Store in SDcard
			String externalPath = android.os.Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ folder;
			file = new File(externalPath, fileName);
		}
		return file.exists();

	}

	public static byte[] getFileByteArray(Context context, String fileName,
			int storePlace) {
		String filePath = UrlConstants.CACHE_FOLDER + File.separator
				+ SPLASH_CONFIG_FOLDER;
		boolean isFileExist = FileUtils.isFileExist(context, filePath, fileName,
				storePlace);
		Log.i(TAG, "isFileExist:--->"+isFileExist);
		// Returns null when the file is missing or cannot be read. The stream is closed in every
		// case.
		if (isFileExist) {

			File file = FileUtils.getFile(context, filePath, fileName, storePlace);
			
			InputStream mInputStream = null;
			byte[] buffer = null;
			try {
				mInputStream = new FileInputStream(file);
				buffer = FileUtils.toBytes(mInputStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(mInputStream != null){
					try {
						mInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return buffer;
		}
		return null;
	}
	
	public static Bitmap getFilePicBitmap(Context context, String fileName, int storePlace){
		String filePath = UrlConstants.CACHE_FOLDER+File.separator+ SPLASH_CONFIG_FOLDER;
		boolean isFileExist = FileUtils.isFileExist(context, filePath, fileName, storePlace);
		Bitmap bitmap = null;
		Log.i(TAG, "isFileExist:--->"+isFileExist);
        // bitmap stays null when the file is missing or decoding fails.
        if(isFileExist){
        	File file = FileUtils.getFile(context, filePath, fileName, storePlace);
        	InputStream inputStream = null;
        	try {
        		inputStream = new FileInputStream(file);
        		bitmap = BitmapFactory.decodeStream(inputStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(inputStream != null){
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
        }
		return bitmap;
	}
	
	public static String getFilePath(Context context, String fileName,
			int storePlace) {
		String folder = UrlConstants.CACHE_FOLDER
				+ File.separator + SPLASH_CONFIG_FOLDER;
		Log.i(TAG, "isFileExist:--->" + FileUtils.isFileExist(context, folder, fileName, storePlace));
		String path = null;
		// Only storePlace 1 and 2 set a folder, so callers must pass one of these.
		switch (storePlace) {
		case 1:
			String filesPath = context.getFilesDir() + File.separator + folder;
			path = filesPath;
			break;
		// Store in SDcard
		case 2:
			String externalPath = android.os.Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ folder;
			path = externalPath;
			break;
		}

		path = path + File.separator + fileName;
		return path;
	}
	
	/**
	 * Recurses through directories and collects only regular files. A path that doesn't exist
	 * gives an empty list.
	 */
	public static ArrayList<String> listFilesPath(File path){
		ArrayList<String> resultList = new ArrayList<String>();
		File[] flist = null;
		if(path.isDirectory()){
			flist = path.listFiles();
			for(int i=0; i<flist.length; i++){
				resultList.addAll(listFilesPath(flist[i]));
			}
		}
		if(path.isFile()){
			String name = path.getParent()+File.separator+path.getName();
			resultList.add(name);
		}
		return resultList;
	}
	
	public static HashMap<String, Object> testData() {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap
				.put("appId", 1100);

		resultMap
				.put("startPages",
						"[{'pageId':72,'pageName':'ff','pageType':1,'residenceTime':'20','displayOrder':1,'files':{'fileSDUrlVertical':'http://203.0.113.8/splash/page72.gif'}}, {'pageId':71,'pageName':'ee','pageType':3,'residenceTime':'5','displayOrder':0,'files':{'fileSDUrlVertical':'http://media.example/splash/page71.png'}},{'pageId':73,'pageName':'gg','pageType':2,'residenceTime':'10','displayOrder':2,'files':{'fileSDUrlVertical':'http://203.0.113.13:8081/splash/page73.mp4'}}]");

		return resultMap;
	}

	/**
	 * Returns null when no local config can be read, as parseSplashPage does.
	 */
	public static SplashPage getSplashPages(Context context, int storePlace) {
		HashMap<String, Object> resultMap;
		SplashPage splashPages = null;
		resultMap = getSplashConfig(context, storePlace, UrlConstants.CACHE_FOLDER);
		Log.i(TAG, "resultMap:--->"+ resultMap);
		if(resultMap != null){
			splashPages = parseResultMap(context, resultMap);
		}
		Log.i(TAG, "splashPages:--->"+ splashPages);
		return splashPages;
	}    
	
	/**
	 * Checks only the first and last characters, with no trimming. Leading whitespace or a
	 * trailing newline gives false, and null throws NullPointerException.
	 */
	public static boolean testJson(String jsonStr){

		if(jsonStr.startsWith("[")){
			if(jsonStr.endsWith("]")){
				return true;
			}
		}else if(jsonStr.startsWith("{")){
			if(jsonStr.endsWith("}")){
				return true;
			}
		}
		return false;
	}
	
	// True when the Android release version is above 4.1
	public static boolean isAPI17() {

		String ver = Build.VERSION.RELEASE;

		// Cuts the release at its second dot so it parses as a double. For example, "4.4.2"
		// becomes "4.4", which is 4.4 and returns true, while "4.1.2" becomes 4.1 and returns
		// false. A release with no dots, such as "10", parses as 10.0. A non-numeric release
		// throws NumberFormatException.
		int index = ver.indexOf('.', ver.indexOf('.') + 1);
		if (-1 != index) {
			ver = ver.substring(0, index);
		}
		double verDouble = Double.parseDouble(ver);

		Log.i(TAG, "ver===" + verDouble);

		if (verDouble <= 4.1)
			return false;
		else
			return true;

	}
}
