package com.galvovex.petroleummews.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.bean.FocusData;
import com.galvovex.petroleummews.bean.Weather;
import com.galvovex.petroleummews.digital.model.ACache;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReaderHelper {
	/**
	 * One downloader instance is shared by every static call in this class.
	 */
	private static HttpDownloader downloader = new HttpDownloader();


	/**
	 * 获取回复+加载回复评论文件
	 */
	public static HashMap<String, Object> getCommentReplyXY5(Context context,
	                                                         int group_id, int post_id, int start, int count) {
		HashMap<String, Object> everyRow = new HashMap<String, Object>();
		JSONObject everyJsonMap = null;
		JSONArray list = new JSONArray();

		// Each (post_id, start, count) page has its own cache file. group_id is not part of the
		// name, so calls that differ only in group_id read the same file.
		String fileName = "discussReply_id_" + post_id + "_start_" + start + "_count_" + count;
		File destFile = FileUtils.getFile(context, "discussReply" + File.separator + "_reply", fileName, FileUtils.getStorePlace());
		InputStream is = null;
		try {
			// If the cache file is absent, the method returns an empty map. Callers must check for
			// each key rather than assume it is present.
			if (destFile.exists()) {
				is = new FileInputStream(destFile);

				String strJson = FileUtils.inputStreamToString(is);

				// A missing totalCount, hasMore or list throws JSONException into the catch below.
				// The map can then hold only the keys set before the failure, for example
				// totalCount without hasMore.
				if (strJson != null) {
					JSONObject json = new JSONObject(strJson);
					everyRow.put("totalCount", json.get("totalCount").toString());
					// Boolean.valueOf gives true only for "true", ignoring case. Any other text
					// gives false.
					everyRow.put("hasMore", Boolean.valueOf(json.get("hasMore").toString()));
					list = (JSONArray) json.get("list");
				}
				int len = 0;
				if (null != list) {
					len = list.length();
				}
				if (len != 0) {
					ArrayList<Comment> commentList = new ArrayList<Comment>();
					for (int i = 0; i < len; i++) {
						everyJsonMap = (JSONObject) list.get(i);


						Comment comment = new Comment(everyJsonMap);
						// 处理置顶评论
						if (everyJsonMap.has("topDiscuss")) {
							// The whole comment JSON is passed on, not only its topDiscuss value.
							comment.setTopDiscuss(getCommentTopDiscuss(everyJsonMap.toString()));
						}
						commentList.add(comment);

					}
					// The "comments" key exists only when the list has at least one entry. An
					// empty list leaves it out.
					everyRow.put("comments", commentList);
				}
			}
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
		// The result is never null, though it may be empty.
		return everyRow;
	}


	/**
	 * 打开新闻的详情
	 */

	public static void openNewsContentView(Context context, HashMap<String, String> articleMap, Column column) {
		String articleType = MapUtils.getString(articleMap, "articleType");
		//竖屏正文
		openNomalContentPage (context, articleMap, column);


	}

	private static void openNomalContentPage(Context context, HashMap<String, String> articleMap, Column everyColumn) {

		Log.i("ReaderHelper", "点击了新闻");
		String fileId = MapUtils.getString(articleMap, "contentUrl");
		Log.i("ReaderHelper", "此新闻稿件中没有视频信息");
		// 竖屏->文章正文
		Intent intent = new Intent();
		Bundle bundle = new Bundle();// 创建Bundle对象
		Log.i("ReaderHelper", "点击查看新闻详情页");
		String imageUrl = MapUtils.getString(articleMap, "picSmall");
		bundle.putString("imageUrl", imageUrl);
		Log.i("ReaderHelper","在新闻列表中查看某个新闻的imageUrl====" + imageUrl);
		// The column ID is sent twice: as a string under columnId and as an int under
		// thisParentColumnId.
		bundle.putString("columnId", everyColumn.getColumnID() + "");
		String extproperty = MapUtils.getString(articleMap, "extproperty");
		// isScore is true only when extproperty contains the substring "integral".
		bundle.putBoolean("isScore", extproperty != null && !StringUtils.isBlank(extproperty) && extproperty.contains("integral") ? true : false); // 增加是否有积分
		bundle.putBoolean("isSearchResult", false);
		bundle.putInt("totalCounter", 0);

		bundle.putInt("currentID", 0);

		bundle.putInt("theNewsID", MapUtils.getInteger(articleMap, "fileId"));
		bundle.putInt("thisParentColumnId", everyColumn.getColumnID());
		bundle.putInt("countPraise", MapUtils.getInteger(articleMap, "countPraise"));
		bundle.putString("thisParentColumnName", everyColumn.getColumnName());
		bundle.putSerializable("column", everyColumn);
		intent.putExtras(bundle);// 把Bundle对象和Intent绑定
		intent.setClass(context, NewsContentViewActivity.class);
		context.startActivity(intent);

	}

	/**
	 * 获取 article详细数据的 content
	 */
	public static String getArticleContent(String articleDetailsSource) {
		Log.d("ReaderHelper", "parseImageUrls:sourceJson===" + articleDetailsSource);
		String content="";
		try {
			// Null or empty input returns "" and so does a missing "content" key. Only malformed
			// JSON returns null, so callers see two different empty results.
			if(!"".equals(articleDetailsSource) && articleDetailsSource !=null){
				JSONObject articleJsonObject = new JSONObject(articleDetailsSource);
				if (articleJsonObject.has("content")) {
					content = articleJsonObject.optString("content");

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return content;
	}

	/**
	 * 获取 article详细数据的 details
	 */
	public static String getHeaderArticleDetail(String title) {
		Log.d("ReaderHelper", "getHeaderArticleDetail:sourceJson===" + title);
		String content="";
		try {
			// The parameter holds JSON text, not a title. Null or empty input and a missing
			// "details" key return "", and malformed JSON returns null.
			if(!"".equals(title) && title !=null){
				JSONObject articleJsonObject = new JSONObject(title);
				if (articleJsonObject.has("details")) {
					content = articleJsonObject.optString("details");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return content;
	}

	//获取当前城市的当日天气数据
	public static Weather getLocalWeather(String ServerUrlHead, String areaID) {
		HttpUtils httpUtils = new HttpUtils();
		Map map = new HashMap<>();

		String URL = ServerUrlHead + "getWeatherByAreaID";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(URL);
		urlSB.append("?areaId=");
		urlSB.append(areaID);
		Log.i("ReaderHelper", "天气请求urlSB===" + urlSB.toString());

		map = httpUtils.doRequestGet(urlSB.toString());

		// A non-empty response must carry all six keys read below. If one is missing, map.get
		// returns null and toString throws a NullPointerException, which this method does not
		// catch.
		if (map != null && map.size() > 0) {
			Weather mWeather = new Weather();
			mWeather.setCityCode(map.get("cityCode").toString());
			mWeather.setCityName(map.get("cityName").toString());
			mWeather.setIcon(map.get("icon").toString());
			mWeather.setTemperature(map.get("temperature").toString());
			mWeather.setUpdateTime(map.get("updateTime").toString());
			mWeather.setWeather(map.get("weather").toString());

			return mWeather;
		} else {
			// Null means the request returned nothing usable.
			return null;
		}

	}



	/**
	 * 获取时间是白天还是晚上
	 * @param activity
	 * @return true 白天
	 */
	public static boolean getCurrentIsDay(Activity activity) {
		//获取当前系统的时间格式，24小时制/12小时制
		String timeformat = Settings.System.getString(activity.getBaseContext().getContentResolver(), Settings.System.TIME_12_24);

		// sdf小写hh 是 12小时制
		// sdf大写HH 是 24小时制
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		//获取现在是几点钟
		String hour = sdf.format(new Date());


		// Day unless one of the branches below says otherwise.
		boolean isDay=true;
		// 如果格式等于null，则说明是12小时制的（有些12小时制显示不出来，所以存在null值）
		if (timeformat != null && timeformat.equals("24")) {
			Log.i("ReaderHelper","24小时制，hour==="+hour);
			// In 24-hour mode only the hour decides: 0–4 and 19–23 count as night and 5–18 as day.
			// For example, "04" gives false and "05" gives true.
			if (Integer.parseInt(hour) <= 4 || Integer.parseInt(hour) >= 19) {
				isDay = false;
			}
			if (Integer.parseInt(hour) < 19) {
				int i = Integer.parseInt(hour);
			}
		}else{
			// 12小时制
			//0表示上午，1表示下午
			String type;
			// This branch also runs when the setting is null. Only AM_PM decides here, so every AM
			// hour is day and every PM hour is night. At 13:00 this returns false, where the
			// 24-hour branch would return true. The "HH" hour string is only logged on this path.
			Calendar c = Calendar.getInstance();
			int apm = c.get(Calendar.AM_PM);
			if (apm == 0) {
				type = "AM";
				if (Integer.parseInt(hour) <= 4) {
					int i = Integer.parseInt(hour);
				}
			} else {
				type = "PM";
				if (Integer.parseInt(hour) > 5) {
					int i = Integer.parseInt(hour);
				}
				isDay = false;
			}
			Log.i("ReaderHelper","12小时制现在是："+hour+type);
		}
		return isDay;
	}

	public static String getWeatherCode(String cityName){
		String code="";
		// A blank name falls back to the Nanjing code. A non-blank name that matches none of the
		// cities returns "". Matching is by substring in the order below, so a name containing two
		// cities gets the earlier one.
		if (!StringUtils.isBlank(cityName)) {
			if (cityName.contains("南京")) {//南京
				code = "101190101";
			} else if (cityName.contains("无锡")) {//无锡
				code = "101190201";
			} else if (cityName.contains("徐州")) {//徐州
				code = "101190801";
			} else if (cityName.contains("常州")) {//常州
				code = "101191101";
			} else if (cityName.contains("苏州")) {//苏州
				code = "101190401";
			} else if (cityName.contains("南通")) {//南通
				code = "101190501";
			} else if (cityName.contains("连云港")) {//连云港
				code = "101191001";
			} else if (cityName.contains("淮安")) {//淮安
				code = "101190901";
			} else if (cityName.contains("盐城")) {//盐城
				code = "101190701";
			} else if (cityName.contains("扬州")) {//扬州
				code = "101190601";
			} else if (cityName.contains("镇江")) {//镇江
				code = "101190301";
			} else if (cityName.contains("泰州")) {//泰州101191201
				code = "101191201";
			} else if (cityName.contains("宿迁")) {//宿迁
				code = "101191301";
			}
		} else {
			code = "101190101";//默认南京
		}

		return code;
	}

	//获取关注文件 (用于获取关注作者内容)
	public static int getMyFocusDocGenerate(Activity mActivity, String readerId, int start) {
		String URL = ReaderApplication.getInstace().pubServer + "myAuthorView";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(URL);
		urlSB.append("?id=" + readerId);
		urlSB.append("&start=" + start);
		urlSB.append("&count=" + 20);
		Log.i("AAA", "AAA---getmytopic:" + urlSB.toString());
		// Both focus requests fetch pages of 20 into the file name "FounderReader/myAuthorView",
		// the same file getMyFocusList reads. The list therefore reflects whichever page was
		// fetched last.
		int mark = downloader.downFile(mActivity, urlSB.toString(), "FounderReader",
				"myAuthorView", FileUtils.getStorePlace());
		return mark;

	}

	//我的关注分页获取
	public static int getMyFocusForLastIDDocGenerate(Activity activity, String readerId, int start, int lastArticleId) {

		String URL = ReaderApplication.getInstace().pubServer + "myAuthorView";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(URL);
		urlSB.append("?id=" + readerId);
		urlSB.append("&start=" + start);
		urlSB.append("&count=" + 20);
		urlSB.append("&lastFileId=" + lastArticleId);
		Log.i("AAA", "AAA---getmytopic:" + urlSB.toString());
		int mark = downloader.downFile(activity, urlSB.toString(), "FounderReader",
				"myAuthorView", FileUtils.getStorePlace());
		return mark;

	}
	/**
	 * 获取我的关注文件列表 并且解析
	 */
	public static List<FocusData> getMyFocusList(Activity mActivity) {
		List<FocusData> lists = new ArrayList<FocusData>();
		File destFile = FileUtils.getFile(mActivity, "FounderReader", "myAuthorView", FileUtils.getStorePlace());
		InputStream mis = null;
		try {
			if (destFile.exists()) {
				mis = new FileInputStream(destFile);

				String strColumnArticals = FileUtils.inputStreamToString(mis);
				Log.i("AAA", "AAA->strColumnArticals:" + strColumnArticals);
				//获取文件数据
				lists = JSON.parseArray(strColumnArticals, FocusData.class);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mis != null) {
				try {
					mis.close();
				} catch (IOException e) {
				}
			}
		}

		return lists;
	}

	//获取作者文章数量
	public static String getAuthorCount(Activity mActivity, String author) {
		String URL = ReaderApplication.getInstace().pubServer + "authorCount";
		StringBuffer urlSB = new StringBuffer();
		// IDs are appended to the query without encoding, so they must already be URL-safe.
		urlSB.append(URL).append("?id="+author);
		String str = downloader.download(urlSB.toString());
		return str;
	}
	/**
	 * 获取作者文章
	 * @param activity
	 * @param author
	 * @param start
	 * @return
	 */
	public static  ArrayList<HashMap<String, String>> getAuthorArticles(Activity activity,String author,int start) {
		ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
		String strMessage = "";

		String URL = ReaderApplication.getInstace().pubServer+"authorArticles";

		StringBuffer urlSB = new StringBuffer();

		urlSB.append(URL);
		urlSB.append("?id="+author);
		urlSB.append("&start="+start);
		urlSB.append("&count="+20);
		Log.i("AAA", "AAA--strMsg-urlSB.toString():" + urlSB.toString());
		String str = downloader.download(urlSB.toString());


		try {

			if (str == "" && str == null) {
				dataList.clear();//清除数据
			} else {
				strMessage = str;
				Log.i("AAA", "AAA--strMsg-getAuthorArticles:" + strMessage);
				// A response that does not parse as a JSON array ends in the catch below, which
				// returns an empty list.
				JSONArray array = new JSONArray(strMessage);

				for (int i = 0; i < array.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = (JSONObject) array.get(i);
					Iterator<?> itt = obj.keys();
					while (itt.hasNext()) {
						String key = itt.next().toString();
						// Every value is stored as its toString. Nested objects and arrays become
						// JSON text, and JSON null becomes "null".
						map.put(key, obj.get(key).toString());
					}
					dataList.add(map);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			dataList.clear();
		}

		return dataList;
	}


	/**
	 *
	 * @Title: getAuthorArticlesForLastFileId
	 * @Description: 获取作者文章托拽刷新
	 * @param activity
	 * @param author
	 * @param start
	 * @param lastArticleId 加载的列表最后一条文章文件ID
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> getAuthorArticlesForLastFileId(Activity activity, String author, int start, int lastArticleId) {
		ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
		String strMessage = "";

		String URL = ReaderApplication.getInstace().pubServer+"authorArticles";

		StringBuffer urlSB = new StringBuffer();

		urlSB.append(URL);
		urlSB.append("?id="+author);
		urlSB.append("&start="+start);
		urlSB.append("&count="+20);
		urlSB.append("&lastFileId="+lastArticleId);

		Log.i("AAA", "AAA--strMsg-urlSB.toString():" + urlSB.toString());
		String str = downloader.download(urlSB.toString());


		try {

			if (str == "" && str == null) {
				dataList.clear();//清除数据
			} else {
				strMessage = str;
				Log.i("AAA", "AAA--strMsg-getAuthorArticles:" + strMessage);
				JSONArray array = new JSONArray(strMessage);

				for (int i = 0; i < array.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = (JSONObject) array.get(i);
					Iterator<?> itt = obj.keys();
					while (itt.hasNext()) {
						String key = itt.next().toString();
						map.put(key, obj.get(key).toString());
					}
					dataList.add(map);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			dataList.clear();
		}

		return dataList;
	}


	/** 关注 以及作者 的取消
	 * @param params
	 * @return
	 */
	public static HashMap<String, String> FocusAuthorCancel(Activity activity, ArrayList<NameValuePair> params) {
		String URL=ReaderApplication.getInstace().pubServer+"myAuthorCancel";

		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.httpPostForm(URL, params);
	}

	/** 关注 以及作者文章评论 的增加
	 * @param params
	 * @return
	 */
	public static HashMap<String, String> FocusAuthorAdd(Activity activity, ArrayList<NameValuePair> params) {
		String URL=ReaderApplication.getInstace().pubServer+"myAuthor";

		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.httpPostForm(URL, params);
	}

	//获取账户积分
	public static String getAccountScore(String regionCode, String readerId) {
		String URL = ReaderApplication.getInstace().memberCenterServer+ "amuc/api/member/score?source="
				+ regionCode + "&id=" + readerId;
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.doRequestGet2(URL);
	}

	// 记者号 文章是否 增加
	public static String getIsSubAuthor(Activity activity, ArrayList<NameValuePair> params) {
		String URL=ReaderApplication.getInstace().pubServer+"isAttention";
		HttpUtils httpUtils = new HttpUtils();

		return httpUtils.httpPostList(URL, params);
	}

	//获取本地竖版模块栏目状态
	public static String getLocalPsColumn(Activity activity) {
		String URL=ReaderApplication.getInstace().pubServer+"getCats?code=REGION";
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.doRequestGet2(URL);
	}

	//竖版的地方风采
	public static String getLoaclPsLeader(Activity mActivity, int regionID) {
		String URL=ReaderApplication.getInstace().pubServer+"regionleaderView?regionID="+regionID;
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.doRequestGet2(URL);

	}

	/**
	 * 获取权限栏目的id
	 * @return
	 */

	public static boolean getPermissionColumnId(String userId) {
		String url = ReaderApplication.getInstace().memberCenterServer + "amuc/api/column/getColsId?userId=" + userId;
		String jsonStr = new HttpUtils().doRequestGet2(url);
		Log.d("getPermissionColumnId", url);
		Log.d("getPermissionColumnId", jsonStr);
		try {
			JSONObject object = new JSONObject(jsonStr);
			ACache contentCache = ACache.get(ReaderApplication.applicationContext);
			// Only code "0001" counts as success. The user's LevelId, defaulting to 0, then goes
			// into ReaderApplication.userLevelId. ColumnId is cached under one fixed key,
			// replacing whatever the previous call stored. A response that is not a JSON object
			// returns false.
			if (object.optString("code").equals("0001")) {
				ReaderApplication.userLevelId = object.optInt("LevelId", 0);

				String cacheKey = "cache_Permission_Column_Id_";
				contentCache.put(cacheKey, object.optString("ColumnId"));
				return true;
			}
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 读取应用的 meta-data
	 */
	public static String getAppMetaData(Context context, String key) {
		// A null context or empty key returns null, and so does a key absent from the manifest.
		if (context == null || TextUtils.isEmpty(key)) {
			return null;
		}
		String resultData = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						// Bundle.getString returns null when the meta-data value is not a string.
						// A purely numeric manifest value is stored as a number, so it comes back
						// as null here.
						resultData = applicationInfo.metaData.getString(key);
					}
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return resultData;
	}

	public static String getAppChannelName(Context context) {
		return getAppMetaData(context, "UMENG_CHANNEL");
	}

}
