/*
 * Reads cached JSON files from device storage and turns them into column lists, article beans or
 * string maps. Each reader builds a directory path of "FounderReader" plus the attribute type,
 * opens the file through FileUtils.getFile, reads its whole text and parses it. The stream is
 * closed in a finally block, and exceptions are caught and printed instead of thrown.
 * getColumnAtricalsMap returns the raw "articles" value, which getColumnArticalsList then flattens
 * into one string map per article. handleExtproperty merges the extended-property entries into
 * those maps.
 */
package com.galvovex.petroleummews.store;

import android.content.Context;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.NewsColumnAttBean;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.digital.utils.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreUtils {
	private static String TAG = "StoreUtils";


	
	/**
	 * Expects a top-level object with "version" and a "columns" array whose entries must have
	 * columnId, columnName and topArticleNum; the two icon URLs default to "". Returns null when
	 * the file is missing or the array is empty. If an entry fails to parse midway, the columns
	 * added before it are still returned.
	 */
	public static ArrayList<Column> getColumnsByAttId(Context context,
			int nSiteID, int columnAttType) {
		JSONArray columnArray = new JSONArray();
		String fileName = ReaderHelper.getColumnFileName("getColumns",
				nSiteID, columnAttType);
		// The directory is the attribute type under "FounderReader", so type 3 gives
		// "FounderReader/3", and the place comes from FileUtils.getStorePlace() rather than a
		// caller argument.
		File file = FileUtils.getFile(context, "FounderReader"+ File.separator + columnAttType, fileName, FileUtils.getStorePlace());
		InputStream is = null;
		ArrayList<Column> columns = null;
		int len = 0;
		try {
			if(!file.exists()){
				return columns;
			}
			is =  new FileInputStream(file);
			String strColumns = FileUtils.inputStreamToString(is);
			System.out.println("getColumnsByAttId："+"strColumns==="+strColumns);
			Log.i(TAG, "getColumnsByAttId："+"strColumns==="+strColumns);
			
			long version = 0;
			if (strColumns != null) {
				JSONObject dataObject = new JSONObject(strColumns);
				// A missing or non-numeric "version" throws here, so the catch leaves columns as
				// null.
				version = Long.parseLong(dataObject.get("version").toString());
				columnArray = (JSONArray) dataObject.get("columns");
				Log.i(TAG, "getColumnsByAttId===columnArray==="
						+ columnArray);
			}
			if (columnArray != null) {
				len = columnArray.length();
			}
			// An empty array yields null, not an empty list, so callers must check for null.
			if (len == 0) {
				return columns;
			}
			columns = new ArrayList<Column>();
			for (int i = 0; i < len; i++) {
				JSONObject o = (JSONObject) columnArray.get(i);
				Column column = new Column();
				column.setColumnID(Integer.parseInt(o.get("columnId")
						.toString()));
				column.setColumnName(o.get("columnName").toString());
				column.setColumnImgUrl(o.optString("phoneIcon", ""));
				column.setHighColumnImgUrl(o.optString("phoneRetinaIcon", ""));
				column.setColumnTopNum(Integer.parseInt(o.get("topArticleNum")
						.toString()));
				columns.add(column);
			}

			// The version is recorded only after every column parsed, so a failing entry leaves
			// the stored version unchanged.
			NewsColumnAttBean newsColumnAttBean = new NewsColumnAttBean();
			newsColumnAttBean.setNewsColumnAttType(columnAttType);
			newsColumnAttBean.setNewsColumnAttVersion(version);
			newsColumnAttBean.setNewsSiteId(nSiteID);
			ReaderHelper.upColumnVersionByType(context, newsColumnAttBean,
					version);
		} catch (Exception e) {
			e.printStackTrace();
			e.getMessage();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return columns;
	}

	/**
	 * The file name combines app, site and column IDs, and nTypeOfGetFile chooses the storage
	 * place. A missing file, empty text or a parse error returns null.
	 */
	public static Articles getColumnAtricals(Context context, int nAPPID,
			int nSiteID, int columnID, int nTypeOfGetFile, int nColumnAttType) {

		String fileName = ReaderHelper.getColumnName("getArticles", nAPPID,
				nSiteID, columnID);
		
		File file = FileUtils.getFile(context, "FounderReader"+ File.separator + nColumnAttType, fileName, nTypeOfGetFile);
		InputStream is = null;
		Articles articles = null;

		try {
			if(!file.exists()){
				return articles;
			}
			is =  new FileInputStream(file);
			String strArticles = FileUtils.inputStreamToString(is);
			if (strArticles == null || strArticles.equals("")) {
				return articles;
			}
			articles = (Articles) JsonUtils.fromJson(strArticles,Articles.class);
			if (articles != null) {
				articles.updateArticlesColumnId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return articles;
	}


	/**
	 * Unlike getColumnAtricals, this returns an empty map rather than null when the file is
	 * missing or unreadable. "version" falls back to "" and "hasMore" to false.
	 */
	public static HashMap<String, Object> getColumnAtricalsMap(
			Context context, int nAPPID, int nSiteID, int columnID,
			int nTypeOfGetFile, int nColumnAttType) {
		HashMap<String, Object> articlesMap = new HashMap<String, Object>();
		String fileName = ReaderHelper.getColumnName("getArticles", nAPPID,
				nSiteID, columnID);
		File file = FileUtils.getFile(context, "FounderReader"+ File.separator + nColumnAttType, fileName, nTypeOfGetFile);		
		InputStream is = null;
		try {
			if(file.exists()){
				is =  new FileInputStream(file);
				String strArticles = FileUtils.inputStreamToString(is);
				if(strArticles != null){
					JSONObject jsonArticles = new JSONObject(strArticles);
					articlesMap.put("version", jsonArticles.optString("version"));
					articlesMap.put("hasMore", jsonArticles.optBoolean("hasMore",false));
					// opt returns null when "articles" is absent, but the key is still put, so
					// getColumnArticalsList sees the key, fails on toString and returns an empty
					// list.
					articlesMap.put("articles", jsonArticles.opt("articles"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return articlesMap;
		
	}	

	public static ArrayList<HashMap<String, String>> getColumnArticalsList(HashMap articlemaps) {
		ArrayList<HashMap<String, String>> articals = new ArrayList<HashMap<String, String>>();
		try {
			if(articlemaps == null || !articlemaps.containsKey("articles"))
				return  articals;
			// The array is rebuilt from the value's string form, so both a JSONArray and a JSON
			// string are accepted.
			JSONArray jsonarticles = new JSONArray(articlemaps.get("articles").toString());
			if(jsonarticles != null && jsonarticles.length() > 0){
				int len = jsonarticles.length();
				for(int i = 0; i< len; i++){
					JSONObject article = new JSONObject(jsonarticles.get(i).toString());
					HashMap<String, String> map = new HashMap<String, String>();
					@SuppressWarnings("rawtypes")
					Iterator it = article.keys();
					while(it.hasNext()){
						String key = it.next().toString();
						String valuse = article.get(key).toString();
						// For {"extproperty":[{"type":"food","price":"12"}]} the map gets
						// type=food and price=12 and no extproperty key. For another type the
						// array's text is stored. An empty array drops the key entirely. A
						// non-array value or a first element without "type" throws, which ends the
						// whole loop and returns the articles gathered so far.
						if(key.equals("extproperty") && valuse!=null &&!valuse.equals("null") ){
							JSONArray extPropertyArray = (JSONArray) article.get(key);
							if(extPropertyArray!=null && extPropertyArray.length()>0){
								String type = (String) ((JSONObject)extPropertyArray.get(0)).get("type");
								if(!StringUtils.isBlank(type) && type.equals("food")){  //美食版式
									handleExtproperty(extPropertyArray,map);
								}else{
									map.put(key, valuse);
								}
							}
						}else{
							map.put(key, valuse);
						}
						
					}
					// Objects with no keys are skipped.
					if(map.size()>0){
						articals.add(map);
					}
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
			e.getMessage();
		}
		return articals;
	}

	/**
	 * Copies every key of every element into the article map as text. Later elements overwrite
	 * earlier ones with the same key, and these entries can collide with the article's own fields.
	 * A failure stops the merge but keeps the entries already copied.
	 */
	private static void handleExtproperty(JSONArray extPropertyArray, HashMap<String, String> map) {
		try {
			if(extPropertyArray==null||extPropertyArray.length()<=0){
				return;
			}
			int len = extPropertyArray.length();
			for(int i = 0; i< len; i++){
				JSONObject article = new JSONObject(extPropertyArray.get(i).toString());
				Iterator it = article.keys();
				while(it.hasNext()){
					String key = it.next().toString();
					String valuse = article.get(key).toString();
					map.put(key, valuse);
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
			e.getMessage();
		}
	}
}
