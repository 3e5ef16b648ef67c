package com.galvovex.petroleummews.common;

import android.content.Context;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.bean.AppConfig;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.Config;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import javax.xml.parsers.SAXParser;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads cached plist and JSON files under the FounderReader directory into beans or maps. Every
 * read error is swallowed and turns into a null or empty result.
 */
public class ReaderHelper {

	/**
	 * The parser and handler are shared by every call, so a handler's result belongs to the last
	 * parse and must be read before another parse starts.
	 */
	private static PlistHandler handler;
	private static SAXParser saxParser;
	
	/**
	 * 获取栏目ID列表，用于获取栏目的详细信息
	 * @param context
	 * @return
	 */
	public static ArrayList<Column> getColumns(Context context, int siteID, int siteAttr) {
		ArrayList<Column> columns = null;
		HashMap<String, String> map = null;
		String logString = "getColumns siteid=" + siteID + "&attrid=" + siteAttr;
		File f = FileUtils.getFile(context, "FounderReader", getColumnFileName("getColumns", siteID, siteAttr),FileUtils.getStorePlace());
		InputStream is = null;
		try {
			if (f.exists()) {
				is = new FileInputStream(f);
				saxParser.parse(is, handler);
				ArrayList<HashMap<String, String>> array = (ArrayList<HashMap<String, String>>) handler
						.getArrayResult();
				int len = 0;
				if (array != null) {
					len = array.size();
				}
				if (len != 0) {
					columns = new ArrayList<Column>();
					for (int i = 0; i < len; i++) {
						map = array.get(i);
						Column column=new Column();
						// A non-numeric columnId or a missing key throws inside the loop; the
						// catch then returns the columns parsed before that entry, not null.
						column.setColumnID(Integer.parseInt(map.get("columnId").toString()));
						column.setColumnName(map.get("columnName").toString());
						column.setColumnImgUrl(map.get("phoneIcon").toString());
						columns.add(column);
					}
				}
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

		// Null when the file is missing, fails to parse or holds no entries; never an empty list.
		return columns;
	}

	/**
	 * Synchronized on the class, so two calls to this method never interleave on the shared parser
	 * and handler.
	 */
	public synchronized static ArrayList getAdConfig(Context context) {
		File f = FileUtils.getFile(context, "FounderReader", "ycwbAd.plist", FileUtils.getStorePlace());
		InputStream is = null;
		ArrayList arrayList = null;
		try {
			if (f.exists()) {
				is = new FileInputStream(f);
				saxParser.parse(is, handler);
				// The handler's result is returned as parsed, untyped; null when the file does not
				// exist.
				arrayList = (ArrayList) handler.getArrayResult();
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
		return arrayList;
	}

	/**
	 * 读取本地接口配置文件为Config
	 * @param context
	 * @return
	 */
	public static Config getGlobalInterface(Context context, int NewsClueVisiable) {
		Config config = null;
		HashMap<String, String> map = new HashMap<String, String>();
		// Reads the same file as getAppConfigFile. The caller's value is passed where getColumns
		// uses FileUtils.getStorePlace().
		File f = FileUtils.getFile(context, "FounderReader", "localInterfaceServer.cfg",NewsClueVisiable);
		InputStream is = null;
		try {
			if (f.exists()) {
				is = new FileInputStream(f);
				String result = FileUtils.inputStreamToString(is);
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					Iterator iterator = jsonObject.keys();
					String key;
					while (iterator.hasNext()) {
						key = iterator.next().toString();
						// Every value is flattened to a string, so a nested object or array is
						// stored as its JSON text.
						map.put(key, jsonObject.get(key).toString());
					}
				}
				// config stays null when the file is missing, unreadable or has no keys.
				if (map.size() > 0) {
					config = new Config();
					config.setCmsInterface(MapUtils.getString(map, "cmsServer"));
					config.setCommentInterface(MapUtils.getString(map, "commentServer"));
					config.setDisclosureInterface(MapUtils.getString(map, "disclosureServer"));
					config.setVoteInterface(MapUtils.getString(map, "voteServer"));
					config.setUploadInterface(MapUtils.getString(map, "uploadServer"));
					config.setWeatherServerInterface(MapUtils.getString(map, "weatherServer"));
					config.setFileServerInterface(MapUtils.getString(map, "fileServer"));
					config.setConfingInterface(MapUtils.getString(map, "appConfigServer"));
					config.setOriginalstyleServerInterface(MapUtils.getString(map, "originalstyleServer"));
					config.setRegistServerInterface(MapUtils.getString(map, "registServer"));
					config.setNewOriginalstyleServer(MapUtils.getString(map, "newOriginalstyleServer"));
					config.setAndroidPushServer(MapUtils.getString(map, "androidPushServer"));
					config.setActivityServer(MapUtils.getString(map, "activityServer"));
					config.setUploadForArticleServer(MapUtils.getString(map, "uploadForArticleServer"));
				}
			}
		} catch (Exception e) {
			// Failures are swallowed. If a setter throws, the partly filled config is returned.
			e.getMessage();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return config;
	}

	/**
	 * 读取本地配置文件为AppConfig
	 * @param context
	 * @return
	 */
	public static AppConfig getAppConfigFile(Context context, String siteID, String customerID, int NewsClueVisiable) {
		AppConfig config = null;
		InputStream is = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		String key = "getConfig_" + customerID;
		File f = FileUtils.getFile(context, "FounderReader", "localInterfaceServer.cfg", NewsClueVisiable);
		try {
			if (f.exists()) {
				is = new FileInputStream(f);
				String result = FileUtils.inputStreamToString(is);
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					Iterator iterator = jsonObject.keys();
					String strKey;
					while (iterator.hasNext()) {
						strKey = iterator.next().toString();
						// Values are kept as raw JSON values, not strings, so the array-valued
						// entries below can be read as lists.
						map.put(strKey, jsonObject.get(strKey));
					}
				}

				if (map.size() > 0) {
					config = new AppConfig();
					// A missing or non-numeric siteId throws here after config already exists, so
					// the caller gets an AppConfig with none of the later fields set.
					config.setSiteId(Integer.parseInt(MapUtils.getString(map,"siteId")));
					config.setSiteName(MapUtils.getString(map,"siteName"));
					config.setCustomerId(MapUtils.getString(map,"customerId"));
					config.setLastestVersion(MapUtils.getString(map,"appVersion"));
					config.setLastestVersionUrl(MapUtils.getString(map,"appDownloadUrl"));
					config.setAboutServerAddress(MapUtils.getString(map,"aboutServerAddress"));
					config.setContentTemplateAddress(MapUtils.getString(map,"contentTemplate"));
					config.setWeatherTemplateAddress(MapUtils.getString(map,"weatherTemplate"));
					
					config.setWeiboServerAddress(getListByListString(map.get("weiboServerAddress")));
					config.setWebsiteLinks(getListByListString(map.get("websiteLinks")));
					
					config.setAdConfigAddress(MapUtils.getString(map,"advertServerAddress"));
					config.setWeatherForeast(MapUtils.getString(map,"weatherURL"));
					config.setDisclosureBackImage(MapUtils.getString(map, "NewsClueBackImage"));
					config.setDisclosurePhone(MapUtils.getString(map, "NewsCluePhone"));
					config.setWebColumnRelation(MapUtils.getString(map, "WebColumnRelation"));
				}
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

		return config;
	}

	public static HashMap<String, Object> getColumnAtricalsMap(Context context, int siteID, int siteAttr, int columnID,
			int NewsClueVisiable, int tabID) {

		String attrDesString;
		HashMap<String, Object> hashMap = null;
		hashMap = new HashMap<String, Object>();
		attrDesString = getColumnName("getArticles", siteID, siteAttr, columnID);
		File file = FileUtils.getFile(context, "FounderReader" + File.separator + tabID, attrDesString,
				NewsClueVisiable);
		InputStream inputStream = null;
		try {
			if (file.exists()) {
				inputStream = new FileInputStream(file);
				String result = FileUtils.inputStreamToString(inputStream);
				if (!StringUtils.isBlank(result)) {
					// Only a cheap text check; if "list" appears only inside a value, getString
					// throws and the map is returned empty.
					if (result.contains("list")) {
						JSONObject jsonObject = new JSONObject(result);
						String articles = jsonObject.getString("list");
						if (!StringUtils.isBlank(articles)) {
							// The cached list always reads as version "0" with no further pages;
							// articles stays as the JSON text of the list.
							hashMap.put("version", "0");
							hashMap.put("hasMore", false);
							hashMap.put("articles", articles);
						}

					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {

				}
			}
		}

		// Never null; empty when nothing is cached or the cache cannot be read.
		return hashMap;

	}
	//获取热点列表
	public static HashMap<String, Object> getHotColumnAtricalsMap(Context context, int siteID, int siteAttr, int columnID,
			int NewsClueVisiable, int tabID) {

		String attrDesString;
		HashMap<String, Object> hashMap = null;
		hashMap = new HashMap<String, Object>();
		attrDesString = getColumnName("articleHot", siteID, siteAttr, columnID);
		File f = FileUtils.getFile(context, "FounderReader" + File.separator + tabID, attrDesString,
				NewsClueVisiable);
		InputStream is = null;
		try {
			if (f.exists()) {
				is = new FileInputStream(f);
				String result = FileUtils.inputStreamToString(is);
				if (!StringUtils.isBlank(result)) {
					if (result.contains("list")) {
						JSONObject jsonObject = new JSONObject(result);
						String articles = jsonObject.getString("list");
						if (!StringUtils.isBlank(articles)) {
							hashMap.put("version", "0");
							hashMap.put("hasMore", false);
							hashMap.put("articles", articles);
						}

					}

				}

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

		return hashMap;

	}

	/**
	 * 
	 *获取头条
	 */

	public static ArrayList<HashMap<String, String>> getHeaderAtricalsMap(Context context, int siteID, int siteAttr,
			int NewsClueVisiable, int TabID) {
		String fileName;
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = null;
		String ColumnID = "leaderView";
		// TabID takes the second slot here and siteID, siteAttr the third and fourth, unlike the
		// article caches; the cache name depends on this order.
		fileName = getColumnName(ColumnID,TabID,siteID, siteAttr);
		File f = FileUtils.getFile(context, "FounderReader" + File.separator + TabID, fileName, NewsClueVisiable);
		InputStream is = null;
		try {
			if (f.exists()) {
				is = new FileInputStream(f);
				String result = FileUtils.inputStreamToString(is);
				JSONArray jsonArray = null;
				if (result != null) {
					jsonArray = new JSONArray(result);
					JSONObject jsonObject = null;
					if (jsonArray.length() > 0) {
						for (int i = 0, k = jsonArray.length(); i < k; i++) {
							// Each element is reparsed from its text. A non-object element throws
							// and ends the loop, but the maps already added are still returned.
							jsonObject = new JSONObject(jsonArray.get(i).toString());
							map = new HashMap<String, String>();
							Iterator iterator = jsonObject.keys();
							String key;
							while (iterator.hasNext()) {
								key = iterator.next().toString();
								map.put(key, jsonObject.get(key).toString());

							}
							// Objects with no keys are left out of the list.
							if (map != null && map.size() > 0) {
								arrayList.add(map);
							}
						}
					}

				}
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

		return arrayList;
	}

	/**
	 * 栏目信息
	 * 
	 * @param context
	 * @return
	 */
	public static HashMap<String, Object> getColumnAtricalsMap(Context context, int siteID, int siteAttr, int columnID,
			int NewsClueVisiable, int TabID, String ColumnID) {
		String attrDesString;
		HashMap<String, Object> hashMap = null;
		hashMap = new HashMap<String, Object>();
		// Same name as the other overload plus a suffix; for example, ColumnID "7" adds "_7" to
		// the name.
		attrDesString = getColumnName("getArticles", siteID, siteAttr, columnID) + "_" + ColumnID;
		File f = FileUtils.getFile(context, "FounderReader" + File.separator + TabID, attrDesString, NewsClueVisiable);
		InputStream is = null;
		try {
			if (f.exists()) {
				is = new FileInputStream(f);
				String result = FileUtils.inputStreamToString(is);
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					// Missing fields give "" for version, false for hasMore and null for articles.
					hashMap.put("version", jsonObject.optString("version"));
					hashMap.put("hasMore", jsonObject.optBoolean("hasMore",false));
					hashMap.put("articles", jsonObject.opt("articles"));
				}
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

		return hashMap;
	}

	/**
	 * 获取积分
	 * @param context
	 * @param siteID
	 * @param NewsClueVisiable
	 * @return
	 */
	public static HashMap<String, Object> getmemberCenterMyOrderMap(Context context, String siteID, int NewsClueVisiable) {
		HashMap<String, Object> hashMap = null;
		hashMap = new HashMap<String, Object>();
		// For siteID "1" this is "1_myorder.txt" under FounderReader/MyOrderData.
		String attrDesString = siteID + "_" + "myorder.txt";
		File f = FileUtils.getFile(context, "FounderReader" + File.separator + "MyOrderData", attrDesString, NewsClueVisiable);
		InputStream is = null;
		try {
			if (f.exists()) {
				is = new FileInputStream(f);

				String result = FileUtils.inputStreamToString(is);

				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);

					hashMap.put("errorInfo", jsonObject.optString("errorInfo"));
					hashMap.put("success", jsonObject.optBoolean("success", false));
					hashMap.put("hasMore", jsonObject.optBoolean("hasMore", false));
					hashMap.put("integrals", jsonObject.opt("integrals"));

				}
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

		return hashMap;
	}

	/**
	 * 会员中心我的评论
	 */

	public static HashMap<String, Object> getmemberCenterMyCommentMap(Context context, String siteID,int NewsClueVisiable){
		return getmemberCenterMyCommentMap(context,siteID,0,NewsClueVisiable);
	}

}
