/*
 * Keeps per-column article lists in memory and saves author and search lists as JSON files. The
 * column lists live in `attColumnFilesCacheMap` on the application object, keyed by the column id
 * as a string, and the set, get and clear methods all share that map.
 * `setAuthorList`/`getAuthorList` and `setSearchList`/`getSearchList` each write and read the same
 * path under a "FounderReader" directory through Gson. A get therefore returns what the last set
 * wrote, or an empty list when the file is missing or empty. A counter held on the application
 * object is read and written here too.
 */
package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.util.Log;

import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.util.GsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

public class DataAdapterFactory {
	public static void setDataList(Activity context,
			ArrayList<HashMap<String, String>> dataList, int thisColumnId) {
		// The key is the column id as a string: column 12 is stored under "12". Storing again for
		// the same id replaces the earlier list.
		ReaderApplication.getInstace().attColumnFilesCacheMap.put(
				String.valueOf(thisColumnId), dataList);
	}

	public static void clearDataList(Activity context, int thisColumnId) {
		ReaderApplication	readerApp = (ReaderApplication) context.getApplication();
		// This removes only this column's entry; `clearData` below empties the map for every
		// column.
		readerApp.attColumnFilesCacheMap.remove(String
				.valueOf(thisColumnId));
	}

	public static ArrayList<HashMap<String, String>> getDataList(
			Activity context, int thisColumnId) {
		// This looks up the same string key that `setDataList` used, so the int id must match.
		return MapUtils.getList(ReaderApplication.getInstace().attColumnFilesCacheMap, String
				.valueOf(thisColumnId));
	}
	
	private static String getNewsDataListFileName(int thisColumnId) {
		// This yields a name such as "dataDttId_7" for column 7.
		StringBuffer sb = new StringBuffer();
		sb.append("dataDttId_").append(thisColumnId);
		return sb.toString();
	}
	
	public static int getCurrentCounter(Activity context) {
		// The counter lives on the application object, so every activity reading it sees the same
		// value.
		return ((ReaderApplication) context.getApplication()).currentCounter;
	}

	public static void setCurrentCounter(Activity context, int currentCounter) {
		((ReaderApplication) context.getApplication()).currentCounter=currentCounter;
	}

	/**
	 * 清除所有的数据
	 * @param context
	 */
	public static void clearData(Activity context){
		ReaderApplication	readerApp = (ReaderApplication) context.getApplication();
		readerApp.attColumnFilesCacheMap.clear();
	}

	/**
	 * 栏目作者列表
	 * @param instace
	 * @param authorDataList
	 * @param authorId
	 */
	public static void setAuthorList(Activity instace,ArrayList<HashMap<String, String>> authorDataList, String authorId) {
		// For authorId "42" the file is FounderReader/AuthorListFile/42/authorDataDttId_42, so
		// each author gets a directory of its own. Each call overwrites the whole list with its
		// JSON form.
		String fileName=getAuthorNewsDataListFileName(authorId);
		String fileDir="FounderReader"+File.separator+"AuthorListFile"+File.separator+authorId;
		FileUtils.writeFile(ReaderApplication.getInstace(),fileDir,fileName, GsonUtils.arrayListToString(authorDataList).getBytes(),FileUtils.getStorePlace());
	}

	public static ArrayList<HashMap<String, String>> getAuthorList(Activity context, String authorId) {
		// The list starts empty and is returned unchanged when the file is absent or its content
		// is blank.
		ArrayList<HashMap<String, String>> authorDataList=new ArrayList<HashMap<String,String>>();
		String fileName=getAuthorNewsDataListFileName(authorId);
		// The directory and file name must match exactly what `setAuthorList` builds, or saved
		// lists are never found.
		File file = FileUtils.getFile(context,"FounderReader"+File.separator+"AuthorListFile"+File.separator+authorId,fileName,FileUtils.getStorePlace());
		if(file.exists()){
			FileInputStream fileInput = null;
	        try {
	        	fileInput = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
	        String dataListStr = FileUtils.inputStreamToString(fileInput);
	        Log.i("AAA","AAA-getDataList-before:"+dataListStr);
	        // Blank content keeps the empty list instead of handing "" to the JSON parser.
	        if(dataListStr!=null && !dataListStr.equals("")){
	        	authorDataList = GsonUtils.stringToArrayList(dataListStr);
	        }
	        Log.i("AAA","AAA-getDataList-result:"+authorDataList);
			return authorDataList;
		}else{
			return authorDataList;
		}
	}
	
	public static void setSearchList(Activity instace,ArrayList<HashMap<String, String>> searchList) {
		// All searches share the one fixed file "SearchList", so each call replaces the previously
		// saved list as a whole.
		String fileDir="FounderReader"+File.separator+"SearchListFile";
		FileUtils.writeFile(instace,fileDir,"SearchList", GsonUtils.arrayListToString(searchList).getBytes(),FileUtils.getStorePlace());
	}

	public static ArrayList<HashMap<String, String>> getSearchList(Activity instace) {
		ArrayList<HashMap<String, String>> searchList=new ArrayList<HashMap<String,String>>();
		// This reads the same fixed path that `setSearchList` writes.
		File file = FileUtils.getFile(instace,"FounderReader"+File.separator+"SearchListFile","SearchList",FileUtils.getStorePlace());
		if(file.exists()){
			FileInputStream fileInput = null;
	        try {
	        	fileInput = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
	        String dataListStr = FileUtils.inputStreamToString(fileInput);
	        Log.i("AAA","AAA-getDataList-before:"+dataListStr);
	        if(dataListStr!=null && !dataListStr.equals("")){
	        	searchList = GsonUtils.stringToArrayList(dataListStr);
	        }
	        Log.i("AAA","AAA-getDataList-result:"+searchList);
			return searchList;
		}else{
			return searchList;
		}
	}
	
	private static String getAuthorNewsDataListFileName(String authorId) {
		StringBuffer sb = new StringBuffer();
		sb.append("authorDataDttId_").append(authorId);
		return sb.toString();
	}
}
