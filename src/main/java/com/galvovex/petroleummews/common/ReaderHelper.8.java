package com.galvovex.petroleummews.common;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.NewsContentImages;
import com.galvovex.petroleummews.provider.ClientTemplateHelper;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for posting comments and replies, fetching counts, parsing JSON, and downloading,
 * unzipping and locating the client and weather templates. All the download helpers share one
 * static HttpDownloader.
 */
public class ReaderHelper {

		    private static HttpDownloader downloader = new HttpDownloader();

		    /**
		     * 提交评论
		     * 
		     * @param context
		     * @param commentServer
		     * @param commentitem
		     * @return 
		     */
		    public static String submitComment(Context context,String commentServer,ArrayList<NameValuePair> commentitem) {
		    	String String = "0";
		    	try {
		    		Log.d("ReaderHelper", "commentitem===" + commentitem);
		    		if (StringUtils.isBlank(commentServer) || commentitem == null
		    				|| commentitem.size() <= 0) {
		    			return null;
		    		}
		    		String disUrl = commentServer + "discuss";
		    		HttpUtils httpUtils = new HttpUtils();
		    		// Returns null when the server or parameter list is empty, and "0" if the post
		    		// throws. Otherwise it returns the server's reply.
		    		String = httpUtils.httpPostList(disUrl, commentitem);
		    		
		    	} catch (Exception e) {
		    	
		    	}
		    	return String;
		    }
	  
		    
		    public static String submitBBSReply(Context context,String interfaceServer,ArrayList<NameValuePair> commentitem) {
		    	String String = "0";
		    	try {
		    		if (StringUtils.isBlank(interfaceServer) || commentitem == null
		    				|| commentitem.size() <= 0) {
		    			return null;
		    		}
		    		String disUrl = interfaceServer + "forum";
		    		HttpUtils httpUtils = new HttpUtils();
		    		// Has the same three outcomes as submitComment: null for empty input, "0" when
		    		// the post throws, or the server's reply.
		    		String = httpUtils.httpPostList(disUrl, commentitem);
		    		
		    	} catch (Exception e) {
		    	
		    	}
		    	return String;
		    }
	  
		    /**
		     * 
		     * <p>
		     * 将JSON数组解析为Map列表，解析失败时返回null
		     * </p>
		     * 
		     * @param listString
		     * @return
		     */
		    public static ArrayList<HashMap<String, String>> getListByListString(
		    		Object listString) {
		    	ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
		    	try {
		    		if (StringUtils.isBlank(String.valueOf(listString))
		    				|| String.valueOf(listString) == "null") {
		    			return null;
		    		}
		    		// A non-blank argument must be a JSONArray. Any other type throws
		    		// ClassCastException, which is caught and turns into a null result.
		    		JSONArray tempList = (JSONArray) listString;
		    		int all = tempList.length();
		    		if (tempList != null) {

		    			for (int i = 0; i < all; i++) {
		    				// Every element is re-parsed as an object. One element that is not a
		    				// JSON object makes the whole method return null, not a partial list.
		    				JSONObject detailObj = new JSONObject(tempList.get(i).toString());
		    				HashMap<String, String> valueMap = new HashMap<String, String>();
		    				Iterator keyIterator = detailObj.keys();
		    				String tempKey = null;
		    				while (keyIterator.hasNext()) {
		    					tempKey = keyIterator.next().toString();
		    					// Values are flattened with toString, so nested objects and arrays
		    					// are kept as JSON text.
		    					valueMap.put(tempKey, detailObj.get(tempKey).toString());

		    				}
		    				// Objects with no keys are dropped, so the result can be shorter than
		    				// the array.
		    				if (valueMap.size() > 0) {
		    					resultList.add(valueMap);
		    				}
		    			}
		    		}

		    	} catch (Exception e) {
		    		return null;
		    	}

		    	return resultList;
		    }
	  
		    
		    
		    
		    public static int downClientTemplateByVersion(Context context,
		    		int siteid, int isTourist, int storePlace, String clientUrl, int type) {
		    	SharedPreferences readerMsg = context.getSharedPreferences("readerMsg", 0);
		    	String oldName = readerMsg.getString("templateName", "");
		    	// The template name is the last path segment of clientUrl, for example
		    	// ".../tpl/v3.zip" gives "v3.zip". With no "/" the whole string is used, and
		    	// clientUrl must not be null.
		    	String newName = clientUrl.substring(clientUrl.lastIndexOf("/") + 1,
		    			clientUrl.length());

		    	int resultFlag = -1;
		    	Log.i("template downClientTemplateByVersion()", "oldName:" + oldName
		    			+ " newName:" + newName);
		    	// When the name matches and a zip is present, nothing is downloaded and resultFlag
		    	// stays -1. Callers therefore see -1 both for "already current" and for a failed
		    	// download.
		    	if (oldName.equals(newName)) {// 本地相同模板且已有zip包时不重新下载。
		    		String templateDir = "";

		    		Log.i("template", "oldName:" + oldName + " newName:" + newName);
		    		if (type == 0) {
		    			templateDir = "localClientTemplate";
		    		} else if (type == 1) {
		    			templateDir = "localWeatherTemplate";
		    		}
		    		File localTemplate = FileUtils.getFile(context, "FounderReader",
		    				templateDir, storePlace);

		    		if (!localTemplate.exists()) {
		    			resultFlag = downClientTemplate(context, clientUrl, storePlace,
		    					type);
		    		} else {
		    			File[] files = localTemplate.listFiles();
		    			boolean isExist = false;
		    			for (File f : files) {
		    				// Only a file ending in "zip" counts. A directory holding only
		    				// extracted files still triggers a new download.
		    				if (f.getName().toLowerCase().endsWith("zip")) {
		    					isExist = true;
		    					break;
		    				}
		    			}
		    			if (!isExist) {
		    				resultFlag = downClientTemplate(context, clientUrl, storePlace,
		    						type);
		    			}
		    		}
		    	} else {
		    		resultFlag = downClientTemplate(context, clientUrl, storePlace, type);
		    	}
		    	// The name is stored only after a successful download. After a failure the names
		    	// differ next time, so the download is retried.
		    	if (resultFlag == 0) {// 成功删除完旧版本才写入新版本
		    		readerMsg.edit().putString("templateName", newName).commit();
		    	}
		    	return resultFlag;
		    }
	 /**
	  * 获取客户端栏目缓存的版本信息
	  * @param context
	  * @param siteid
	  * @param isTourist
	  * @return
	  */
	    public static long getClientTemplateVersion(Context context, int siteid,
	    		int isTourist) {
			ClientTemplateHelper clientTemplateHelper = new ClientTemplateHelper(
					context);
			// The helper is opened and closed around each call, so no connection outlives the
			// method.
			clientTemplateHelper.open();
			long result = clientTemplateHelper.select(siteid, isTourist);
			clientTemplateHelper.close();
			return result;
		}
		
		public static void upClientTemplateVersion(Context context, int siteid,
				int isTourist, long version) {
			ClientTemplateHelper clientTemplateHelper = new ClientTemplateHelper(
					context);
			clientTemplateHelper.open();
			clientTemplateHelper.updataOrCreate(siteid, isTourist, version);
			clientTemplateHelper.close();
		}

		public static int downClientTemplate(Context context, String clientUrl,
				int storePlace, int type) {
			int result = -1;
			Log.i("template", "重新下载downClientTemplate（）");
			String localClientTemplate = "";
			String localContentTemplate = "";
			if (!StringUtils.isBlank(clientUrl)) {
				if (type == 0) {
					localClientTemplate = "localClientTemplate";
					localContentTemplate = "localContentTemplate.zip";
				} else if (type == 1) {
					localClientTemplate = "localWeatherTemplate";
					localContentTemplate = "localWeatherTemplate.zip";
				}
				File template = FileUtils.getFile(context, "FounderReader",
						localClientTemplate, storePlace);
				// The old directory is removed first so files from the previous template cannot
				// mix with the new one. deleteFiles empties it, and delete then removes the
				// directory itself.
				if (template.exists()) {
					Log.i("template", "删除文件或目录downClientTemplate（）");
					FileUtils.deleteFiles(template);
					template.delete();
				}

				// Returns -1 without any network call when clientUrl is blank. Otherwise it
				// returns the downloader's code, and 0 counts as success in
				// downClientTemplateByVersion.
				result = downloader
						.downFile(context, clientUrl, "FounderReader"
								+ File.separator + localClientTemplate, localContentTemplate,
								storePlace);
			}
			return result;
		}

		public static int Unzip(Context context, int storePlace, int type,InputStream fontis) {
			Log.i("template", "Unzip");
			String localClientTemplate = "";
			String localContentTemplate = "";
			if (type == 0) {
				localClientTemplate = "localClientTemplate";
				localContentTemplate = "localContentTemplate.zip";
			} else if (type == 1) {
				localClientTemplate = "localWeatherTemplate";
				localContentTemplate = "localWeatherTemplate.zip";
			}
			File source = null;
			File reutrnPath = null;
			String targetPath = null;
			int iFlag = -1;
			String myType = "FounderReader" + File.separator + localClientTemplate;
			source = FileUtils.getFile(context, myType, localContentTemplate,
					storePlace);
			// Returns -1 when the downloaded zip is absent. The log line below uses the same
			// codes: -1 for failure, 0 for success.
			if (source.exists()) {
				try {
					reutrnPath = FileUtils.getFile(context, myType, storePlace);
					targetPath = reutrnPath.getAbsolutePath();

					Log.i("AAA", "AAA----FontfileSave-path:"+targetPath);
					// iFlag is set before the font copy, so a failed copy is caught and the unzip
					// result is still returned.
					iFlag = Descompress.upZipFile(source, targetPath);
					
					//添加建议的方正字体
					String fontPath = targetPath + File.separator + "FZLTXHK-GBK_YS.ttf";
					File fontFile = new File(fontPath);
					// The font lives inside the template directory, which downClientTemplate
					// deletes. It must be copied again after each new download. A zero-length file
					// means an earlier copy failed.
					if(!fontFile.exists() || fontFile.length() <= 0){ //不存在或则上次复制失败，都重新复制
						FileUtils.copyFile(fontis, fontFile);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Log.i("template", "Unzip iFlag" + iFlag
					+ "(-1:解析错误 0：解析成功)");
			return iFlag;
		}
		
		public static int Unzip(Context context, int storePlace, int type) {
			String localClientTemplate = "";
			String localContentTemplate = "";
			if (type == 0) {
				localClientTemplate = "localClientTemplate";
				localContentTemplate = "localContentTemplate.zip";
			} else if (type == 1) {
				localClientTemplate = "localWeatherTemplate";
				localContentTemplate = "localWeatherTemplate.zip";
			}
			File source = null;
			File reutrnPath = null;
			String targetPath = null;
			int iFlag = -1;

			String myType = "FounderReader" + File.separator
					+ localClientTemplate;
			source = FileUtils.getFile(context, myType, localContentTemplate,
					storePlace);
			if (source.exists()) {
				try {
					reutrnPath = FileUtils.getFile(context, myType, storePlace);
					targetPath = reutrnPath.getAbsolutePath();
					// Unlike the overload taking an InputStream, this one does not copy the font
					// into the extracted directory.
					iFlag = Descompress.upZipFile(source, targetPath);
					return iFlag;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return iFlag;
		}
		
		/**
		 * 获取客户端模板列表
		 * 
		 * @param context
		 * @return
		 */
		public static ArrayList<String> getClientTemplate(Context context,
				int storePlace) {
			ArrayList<String> clientTemplateList = new ArrayList<String>();

			AssetManager assetManager = context.getAssets();

			try {
				String[] fileNames = assetManager.list("androidClientTemplate");

				for (String fileName : fileNames) {
					if (fileName.endsWith(".html")) {
						File f = new File(fileName);
						clientTemplateList.add("/android_asset"
								+ f.getAbsolutePath());
					}
				}
			} catch (IOException e) {
				Log.i("tag", e.getMessage());
			}
			for (String str : clientTemplateList) {
				System.out.println("clientTemplateList:Str:--->" + str);
			}
			return clientTemplateList;
		}

		/**
		 * 初始化新闻模板
		 * 
		 * @param context
		 * @param storePlace
		 * @return
		 */
		public static int initNewsTemplate(Context context, int storePlace) {
			File targetFile = FileUtils.getFile(context, "FounderReader",
					"localClientTemplate", storePlace);
			String targetPath = targetFile.getAbsolutePath();
			try {
				// Returns 1 on success and -1 on IOException. These codes differ from the 0/-1
				// codes used by Unzip and the download methods.
				FileUtils.copyDirectiory(context, targetPath);
				return 1;
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
		}

		public static int initWeatherTemplate(Context context, int storePlace) {
			File targetFile = FileUtils.getFile(context, "FounderReader",
					"localWeatherTemplate", storePlace);
			String targetPath = targetFile.getAbsolutePath();
			try {
				FileUtils.copyWeatherDirectiory(context, targetPath);
				return 1;
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
		}
		
		/**
		 * 是否是图集栏目
		 * 
		 * @param context
		 * @param columnName
		 * @return
		 */
		public static boolean isImageColumn(Context context, String columnName) {
			String imageColumn = context.getString(R.string.image_grid_columnname);
			// This is a substring test: any part of the configured string matches, and an empty
			// columnName always matches.
			if (imageColumn.indexOf(columnName) != -1) {
				return true;
			}
			return false;
		}
		
		/**
		 * 下载定制的栏目的配置文件
		 * 
		 * @param context
		 * @param customColumnUrl
		 * @param storePlace
		 * @return
		 */
		public static int downLoadCustomColumnConfig(Context context,
				String customColumnUrl, int storePlace) {

			String customColumnConfigUrl = customColumnUrl;
			String customColumnPath = "FounderReader" + File.separator
					+ "CustomColumn";
			// The storePlace argument is not used; the location always comes from
			// FileUtils.getStorePlace().
			return downloader.downFile(context, customColumnConfigUrl,
					customColumnPath, "webColumn.plist",
					FileUtils.getStorePlace());
		}

		/**
		 * 获取定制的Plist 文件
		 * 
		 * @param context
		 * @return
		 */
		public static File getWebColumnsFile(Context context) {
			String customColumnPath = "FounderReader" + File.separator
					+ "CustomColumn";
			if (FileUtils.isFileExist(context, customColumnPath, "webColumn.plist",
					FileUtils.getStorePlace())) {
				return FileUtils.getFile(context, customColumnPath,
						"webColumn.plist", FileUtils.getStorePlace());
			} else {
				return null;
			}
		}
		
		/**
		 * 判断新闻是否允许评论
		 * 
		 * @param context
		 * @param newsId
		 * @param columnId
		 * @return
		 */
		public static boolean isDiscuss(Context context, int newsId, int columnId) {
			boolean isDiscuss = true;
			String contentJson = getNewsContentJson(newsId, columnId, FileUtils.getStorePlace());
			// Discussion stays allowed when the content is missing or cannot be parsed. optInt
			// gives 0 when "discussClosed" is absent, which also leaves it open.
			if (contentJson != null) {
				try {
					JSONObject jo = new JSONObject(contentJson);
					int disClose = jo.optInt("discussClosed");
					if (disClose == 1) {// 1 关闭评论 0打开评论功能
						isDiscuss = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return isDiscuss;
		}
		
		/**
		 * 获取详细页面的所以图集列表
		 * 
		 * @param context
		 * @param newsId
		 * @param columnId
		 * @return
		 */
		public static ArrayList<NewsContentImages> getNewsContentImages(Context context,
				int newsId, int columnId, int storePlace) {
			String contentJson = getNewsContentJson(newsId, columnId,FileUtils.getStorePlace());
			ArrayList<NewsContentImages> imageList = new ArrayList<NewsContentImages>();// 新闻详细页面图集列表

			if (contentJson != null) {
				JSONArray images = null;
				try {
					JSONObject imagejo = new JSONObject(contentJson);
					// If "images" is missing or is not an array, the exception is caught and
					// images stays null before it is passed on.
					images = (JSONArray) imagejo.get("images");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, ArrayList> imageMap = getImagesDataByMap(images);

				if (imageMap != null) {
					if (imageMap.size() > 0) {
						Set<String> keys = imageMap.keySet();
						String imagesKey = null;
						Iterator<String> it = keys.iterator();
						while (it.hasNext()) {
							// Only the first key the set yields is used. HashMap iteration order
							// is unspecified, so the choice is fixed only when the map holds a
							// single key.
							imagesKey = (String) it.next();
							break;
						}
						imageList = imageMap.get(imagesKey);
					}
				}
			} 
			return imageList;
			
		}
		
		/**
		 * 点击赞时post获取信息
		 * 
		 * @param server
		 * @param values
		 * @return
		 */
		public static HashMap<String, String> clickPrise(String server,
				ArrayList<NameValuePair> values) {
			HashMap<String, String> serverResult = new HashMap<String, String>();

			// 结果map
			HttpUtils httpUtils = new HttpUtils();
			// A null list returns {"success":"false"} without any network call. subWritting
			// follows the same rule.
			if (values != null) {
				String disServer = server + "event";

				serverResult = httpUtils.httpPostForm(disServer, values);
				
				Log.i("AAA", "AAA-----values----"+values);
				Log.i("AAA", "AAA-----disServer----"+disServer);
			} else {
				serverResult.put("success", "false");
			}
			return serverResult;

		}
		
		/**
		 * 从新闻接口中获取赞的次数
		 * 
		 * @param newsId
		 * @return
		 */
		public static int getGreatCount(String commentServer, int newsId) {
			String result = new HttpUtils().doRequestGet2(commentServer
					+ "discussCount?id=" + newsId + "&type=2");
			// The count is 0 when the reply is blank, is not JSON, or has no "count" field.
			int iResult = 0;
			if (!StringUtils.isBlank(result)) {
				try {
					JSONObject jo = new JSONObject(result);
					if (jo.has("count")) {
						iResult = jo.getInt("count");
					}

				} catch (JSONException e) {
					e.printStackTrace();

				}

			}
			System.out.println(result);
			return iResult;
		}
		
		
		public static HashMap<String, String> subWritting(String commentServer,
				ArrayList<NameValuePair> values) {
			HashMap<String, String> serverResult = new HashMap<String, String>();
			// 结果map
			HttpUtils httpUtils = new HttpUtils();
			if (values != null) {
				serverResult = httpUtils.httpPostForm(commentServer
						+ "commitWriting", values);
			} else {
				serverResult.put("success", "false");
			}
			return serverResult;

		}
		
		/**
		 * 
		 * <p>
		 * 评议值、问政问答解析图片
		 * </p>
		 * 
		 * @param sourceJson
		 * @return
		 */
		public static ArrayList<String> getAppraisalAndAskAnswerImageUrls(String sourceJson) {
			Log.d("ReaderHelper", "parseImageUrls:sourceJson===" + sourceJson);
			JSONArray images = null;
			ArrayList<String> imageUrls = new ArrayList<String>();
			// Null or empty input gives an empty list, while malformed JSON gives null. Callers
			// must handle both.
			if(!"".equals(sourceJson)&&sourceJson != null){
				try {
					JSONObject json = new JSONObject(sourceJson);
					if (json.has("images")) {
						images = json.getJSONArray("images");
						Log.d("ReaderHelper", "parseImageUrls:images===" + images);
						if (images != null && images.length() > 0) {
							int imageLength = images.length();
							Log.i("ReaderHelper", "parseImageUrls:images.length===" + imageLength);
							for (int i = 0; i < imageLength; i++) {
								JSONObject json1 = new JSONObject(images.get(i).toString());
								// An element without "imagearray" throws JSONException, so the
								// whole method returns null.
								JSONArray imageArray = (JSONArray) json1.get("imagearray");
								Log.i("ReaderHelper", "parseImageUrls:imageArray===" + imageArray);
								if (imageArray != null && imageArray.length() > 0) {
									int imageArrayLength = imageArray.length();
									for (int j = 0; j < imageArrayLength; j++) {
										JSONObject json2 = new JSONObject(
												imageArray.get(j).toString());
										// optString gives "" when "imageUrl" is absent, and that
										// value is still added to the list.
										String url = json2.optString("imageUrl");
										imageUrls.add(url);
									}
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
		 }
			return imageUrls;

		}
		
		
		/**
		 * <p>
		 * 获取评议值，问政问答的主体内容
		 * </p>
		 * 
		 * @param sourceJson
		 * @return
		 */
		public static String getAppraisalAndAskAnswerAttAbstract(
				String sourceJson) {
			Log.d("ReaderHelper", "parseImageUrls:sourceJson===" + sourceJson);
			String attAbstract = "";
			if (!"".equals(sourceJson) && sourceJson != null) {
				try {
					JSONObject json = new JSONObject(sourceJson);
					if (json.has("attAbstract")) {
						// Returns "" when the key is absent and null when the JSON is malformed.
						attAbstract = json.optString("attAbstract");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
			return attAbstract;
		}
		
		//上传设备用户信息，用于统计
		public static String uploadUserInfo(Context context,ReaderApplication readApp,
				String token,String account,String license) {

			String serverUrl = readApp.pubServer + "loginfo";
			ArrayList<NameValuePair> nameList = new ArrayList<NameValuePair>();
			nameList.add(new BasicNameValuePair("appID", ReaderApplication.appID));
			nameList.add(new BasicNameValuePair("siteID",
					String.valueOf(ReaderApplication.siteid)));
			nameList.add(new BasicNameValuePair("device", readApp.deviceId));
			nameList.add(new BasicNameValuePair("token", token));
			// deviceType is always sent as 1. The method returns the "success" value from the
			// result map.
			nameList.add(new BasicNameValuePair("deviceType", String.valueOf(1)));
			nameList.add(new BasicNameValuePair("license", license));

			HttpUtils httpUtils = new HttpUtils();
			Log.i("AAA", "AAA-uploadUserInfo-00:"+serverUrl.toString());
			// 参数中含token和license，只记录参数个数
			Log.i("AAA", "AAA-uploadUserInfo-01:"+nameList.size());
			HashMap<String, String> hResult = httpUtils.httpPostForm(serverUrl, nameList);
			Log.i("AAA", "AAA-uploadUserInfo-1:"+hResult);
			Log.i("AAA", "AAA-uploadUserInfo-2:"+hResult.get("success"));
			return hResult.get("success");

		}
		
		
		/**
		 * 设置公共配置信息
		 * 
		 * @param context
		 * @param storePlace
		 * @return
		 */
		public static boolean setAppNfConfig(Context context, int storePlace,
				ReaderApplication readApp) {
			HashMap<String, String> manifestNewspaper = new HashMap<String, String>();
			boolean bl = false;
			File serverFile = FileUtils.getFile(context, "FounderReader",
					"localInterfaceServer.cfg", storePlace);
			FileInputStream fileinput = null;

			try {
				if (serverFile.exists()) {
					fileinput = new FileInputStream(serverFile);
					String strJson = FileUtils.inputStreamToString(fileinput);// 配置文件

					Log.i("ReaderHelper", "setAppNfConfig-strJson===" + strJson);
					if (strJson != null) {
						JSONObject jo = new JSONObject(strJson);
						
						// Most server addresses come from the string resource, not the config
						// file. The file supplies siteID, template, forumShare, liveShare, ssoUrl
						// and the optional fields.
						readApp.pubServer = context.getString(R.string.app_global_address);
						readApp.columnServer = readApp.pubServer;
						Log.i("ReaderHelper", "readApp.columnServer===" + readApp.columnServer);
						
						readApp.commentServer = readApp.pubServer;
						readApp.disclosureServer = readApp.pubServer;
						readApp.voteServer = readApp.pubServer;
						readApp.uploadServer = readApp.pubServer;
						readApp.fileServer = readApp.pubServer;
						readApp.configServer = readApp.pubServer;
						Log.i("ReaderHelper", "readApp.configServer===" + readApp.configServer);
						
						readApp.eventSubmitServer = readApp.pubServer;

						readApp.weatherServer = context
								.getString(R.string.xhby_weather);
						readApp.originalstyleServer = readApp.pubServer;
						readApp.newOriginalstyleServer = readApp.pubServer;
						readApp.registServer = readApp.pubServer;

						readApp.androidPushServer = readApp.pubServer;
						
						Log.i("ReaderHelper", "androidPushServer===" + readApp.androidPushServer);
						
						readApp.activityServer = readApp.pubServer;
						readApp.uploadForArticleServer = readApp.pubServer;

						// getInt and getString throw when a key is missing. The exception is
						// caught and bl stays false, but every field assigned before that point
						// keeps its new value.
						ReaderApplication.siteid = jo.getInt("siteID");

						readApp.siteName = jo.optString("siteName","示例新闻客户端");

						readApp.CustomerId = readApp.pubServer;
						readApp.contentTemplate = jo.getString("template");
						
						System.out.println("内容模板："+readApp.contentTemplate);
						
						readApp.WebColumnRelation = readApp.pubServer;

						readApp.weatherTemplate = readApp.pubServer;
						System.out.println("天气模板:"+readApp.weatherTemplate);


						readApp.adConfigServer = readApp.pubServer;
						readApp.webSiteLinks = getListByListString("");// 网站连接，类似外链

						Log.i("ReaderHelper", "readApp.webSiteLinks===" + readApp.webSiteLinks);

						readApp.weatherForeast = readApp.pubServer;
						readApp.disclosureBackImage = readApp.pubServer;
						readApp.disclosurePhone = readApp.pubServer;

						ReaderApplication.BBSShareUrl = jo.getString("forumShare");
						ReaderApplication.liveShareUrl = jo.getString("liveShare");
						readApp.shareAppAddressesUrl = readApp.pubServer+ "resources/other/appshare.html";
						readApp.ssoUrl = jo.getString("ssoUrl");
						readApp.ssoUrl += "/";
						
						Log.i("ReaderHelper", "setAppNfConfig:readApp.ssoUrl:" + readApp.ssoUrl);
						
						readApp.phoneNo = jo.optString("phoneNo", "");
						
						readApp.paperPeriods = jo.optInt("paperPeriods", 0);
						
						readApp.paperReadPermission = jo.optInt("canRead", 0);
						
						readApp.memberCenterServer = jo.optString("memberCenterUrl", "");

						if (StringUtils.isBlank(readApp.memberCenterServer)) {
							readApp.memberCenterServer = "http://uc.memberserver.example/";
						} else {
							String memberCenterServer = readApp.memberCenterServer;
							// 只保留协议和主机部分（截取到主机后的第一个"/"）
							if (readApp.memberCenterServer.indexOf("/", 10) != -1) {
								memberCenterServer = readApp.memberCenterServer.substring(0, readApp.memberCenterServer.indexOf("/", 10) + 1);
							}
							
							readApp.activityUrl = jo.optString("activityUrl", "");
							
							readApp.mallUrl = jo.optString("mallUrl", "");
							
							readApp.entertainmentUrl = jo.optString ("entertainmentUrl", "");
							
							if(StringUtils.isBlank(readApp.entertainmentUrl)){
								readApp.entertainmentUrl = "http://203.0.113.10:8889/app/#/login";
							}
							
							readApp.lotteryUrl = jo.optString("lotteryUrl", "");
							
							readApp.memberCenterServer = memberCenterServer;
							Log.i("ReaderHelper", "setAppNfConfig: readApp.memberCenterServer:" + readApp.memberCenterServer);

						}
						
						// These fields are set again here whichever branch ran above, so the
						// values read inside the else branch are overwritten.
						readApp.activityUrl = jo.optString("activityUrl", "");
						
						readApp.mallUrl = jo.optString("mallUrl", "");
						
						readApp.entertainmentUrl = jo.optString ("entertainmentUrl", "");
						
						if(StringUtils.isBlank(readApp.entertainmentUrl)){
							readApp.entertainmentUrl = "http://203.0.113.10:8889/app/#/login";
						}
						
						readApp.lotteryUrl= jo.optString("lotteryUrl", "");

						
						readApp.siteName = jo.optString("siteName","示例新闻客户端");
						
						readApp.shareJumpUrl = jo.optString("shareJumpUrl");
						
						// True only when the file exists, parses, and contains every required key.
						bl = true;
					}
				}
			} catch (Exception eStr) {
				
				eStr.getMessage();
			} finally {
				// The stream is closed on every path, including after a parse failure.
				if (fileinput != null) {
					try {
						fileinput.close();
					} catch (IOException e) {
					}
				}
			}

			return bl;
		}

	}
