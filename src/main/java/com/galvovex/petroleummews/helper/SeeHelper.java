/*
 * Builds afinal request parameters for the live-post list, post submission, detail discussion and
 * comment posting, and loads the current user's own list over HTTP. getMySeeList keeps a static
 * list across calls. A fresh load empties it first and a load-more appends to it. The fetched page
 * reaches the caller through a Handler message whose what is SUCCESS or FAILURE. Refresh times and
 * cached lists live in SharedPreferences supplied by the caller, with the cache stored as a JSON
 * string and read back as SeeLiving objects.
 */
package com.galvovex.petroleummews.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.MySeeLiving;
import com.galvovex.petroleummews.bean.SeeLiving;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SeeHelper {
	public static final String ACTION_FORUM = "live";
	public static final String ACTION_DISCUSS = "discuss";
	public static final String ACTION_FORUM_HOT = "liveHot";
	public static final String ACTION_DISCUSS_VIEW = "discussView";
	public static final String ACTION_FORUM_VIEW = "liveView";
	
	/**
	 * Message codes that getMySeeList puts in msg.what, so the handler can tell the outcomes
	 * apart.
	 */
	public static final int SUCCESS = 1000;
	public static final int FAILURE = 1001;
	public static String cacheSPKey = "see_list_cache";
	public static String cacheSPKey2 = "see_list_detail_cache";
	public static String SEE_LIST_KEY = "see_list_key";
	public static String SEE_LIST_DETAIL_KEY = "see_list_detail_key";
	/**
	 * Selectors for the refresh-time methods, and each value as a string is also the preference
	 * key, so MY_SEE_LAST_REFRESH_TIME is stored under "2".
	 */
	public static final int SEE_LIST_LAST_REFRESH_TIME = 0;
	public static final int SEE_LIST_DETAIL_LAST_REFRESH_TIME = 1;
	public static final int MY_SEE_LAST_REFRESH_TIME = 2;
	public static int COUNT = 10;
	public static int START = 0;
	public static boolean hasMore;
	public static String currentId = null;
	/**
	 * ACTION_MY_LIVING below reads configServer from this instance during class loading, so the
	 * application instance must exist before SeeHelper is first touched.
	 */
	private static ReaderApplication readerApplication = ReaderApplication
			.getInstace();
	/**
	 * The URL is fixed once when the class loads, so later changes to configServer are not picked
	 * up.
	 */
	public static String ACTION_MY_LIVING = readerApplication.configServer + "myLive";
	private Context context;

	/**
	 * Numbers and coordinates are sent as decimal strings, so a latitude of 30.5 is sent as "30.5"
	 * under key la.
	 */
	public static AjaxParams getSeeListParams(String index, String id, int start, int count, double latitude, double longitude, String lastFileId){
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("index", index);
		ajaxParams.put("id", id);
		ajaxParams.put("start", start + "");
		ajaxParams.put("count", count + "");
		ajaxParams.put("la", String.valueOf(latitude));
		ajaxParams.put("lo", String.valueOf(longitude));
		ajaxParams.put("lastFileId", lastFileId);
		return ajaxParams;
	}
	// 帖子或评论提交
	public static AjaxParams postSeePublishLivingParams(String siteId,
			String rootId, String parentId, String topic, String content,
			String userId, String userName, String userOtherId,
			ArrayList<String> imgUrl, String videoUrl, double longitude,
			double latitude, String location) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("siteID", siteId);
		ajaxParams.put("rootID", rootId);
		ajaxParams.put("parentID", parentId);
		ajaxParams.put("topic", topic);
		ajaxParams.put("content", content);
		ajaxParams.put("userID", userId);
		ajaxParams.put("userName", userName);
		ajaxParams.put("userOtherID", userOtherId);
		// imgUrl must not be null. Each entry is added under the same key imgUrl, while the other
		// fields use put, and an empty list sends no imgUrl at all.
		for (int i = 0; i < imgUrl.size(); i++) {
			ajaxParams.add("imgUrl", imgUrl.get(i));
		}

		ajaxParams.put("videoUrl", videoUrl);
		ajaxParams.put("longitude", String.valueOf(longitude));
		ajaxParams.put("latitude", String.valueOf(latitude));
		ajaxParams.put("location", location);
		return ajaxParams;
	}
	/**
	 * 
	 * @param id
	 * @param type
	 * @param userId
	 * @param start
	 * @param count
	 * @param source
	 * @return
	 */
	public static AjaxParams getSeeDetailDiscussParams(String id, String type,
			String userId, int start, int count, int source) {
		// All ints, including source, are sent as their decimal strings.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("id", id);
		ajaxParams.put("type", type);
		ajaxParams.put("userID", userId);
		ajaxParams.put("source", source + "");
		ajaxParams.put("start", start + "");
		ajaxParams.put("count", count + "");
		return ajaxParams;
	}

	public static AjaxParams postSeeDetailPostDiscussParams(String siteId,
			String rootId, String parentId, String parentUserId,
			int sourceType, int type, String userId, String userName,
			String userOtherId, String content,  double longitude,
			double latitude, String location) {
		// Uses the same field names as postSeePublishLivingParams for the shared fields, adds
		// parentUserID, sourceType and type, and has no image or video fields.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("siteID", siteId);
		ajaxParams.put("rootID", rootId);
		ajaxParams.put("parentID", parentId);
		ajaxParams.put("parentUserID", parentUserId);
		ajaxParams.put("sourceType", sourceType + "");
		ajaxParams.put("type", type + "");
		ajaxParams.put("userID", userId);
		ajaxParams.put("userName", userName);
		ajaxParams.put("userOtherID", userOtherId);
		ajaxParams.put("content", content);
		ajaxParams.put("longitude", String.valueOf(longitude));
		ajaxParams.put("latitude", String.valueOf(latitude));
		ajaxParams.put("location", location);
		return ajaxParams;
	}
	/**
	 * 获取我的列表数据
	 * 
	 * @param userId
	 * @param start
	 * @param count
	 */
	public static void getMySeeList(String userId, int start, int count,
			final Handler handler, final boolean isLoadMore) {
		// 获取新的数据时，清空
		if (!isLoadMore) {
			// The list is cleared before the request starts, so a failed refresh still leaves it
			// empty.
			seeData.clear();
		}
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", userId);
		params.put("start", start + "");
		params.put("count", count + "");
		// Built only for the log lines in the callbacks; the request itself is made from
		// ACTION_MY_LIVING and params.
		final String fullUrl = FinalHttp.getUrlWithQueryString(ACTION_MY_LIVING, params);
		fh.get(ACTION_MY_LIVING, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				Log.d(TAG, "fullUrl = " + fullUrl + " ---success: " + t);
				if (t != null) {
					JSONObject jsonObj = JSONObject.parseObject(t);
					JSONArray jsonArr = jsonObj.getJSONArray("list");
					// A body without a "list" array counts as failure: handler gets FAILURE with a
					// null obj, and seeData is left as it was.
					if (jsonArr == null) {
						Message msg = new Message();
						msg.what = FAILURE;
						msg.obj = null;
						handler.sendMessage(msg);
						return;
					}
					String jsonStr = jsonArr.toJSONString();
					// The array is serialised again and reparsed so that fastjson maps each
					// element to a SeeLiving.
					ArrayList<SeeLiving> sArrayList = (ArrayList<SeeLiving>) JSONArray
							.parseArray(jsonStr, SeeLiving.class);
					if(mySeeData != null){
						Log.d(TAG, "mySeeData size = " + mySeeData.size());
						// Load-more appends to the kept list, while a fresh load replaces it with
						// the new page object itself.
						if (isLoadMore) {
							seeData.addAll(sArrayList);
						} else {
							seeData = sArrayList;
						}
						Message msg = new Message();
						msg.what = SUCCESS;
						// The message carries only the page just fetched, not the accumulated
						// seeData.
						msg.obj = sArrayList;
						handler.sendMessage(msg);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Message msg = new Message();
				msg.what = FAILURE;
				msg.obj = null;
				handler.sendMessage(msg);
				Log.d(TAG, "fullUrl = " + fullUrl + "---failure: " + t);
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}
	private static final String TAG = "SeeHelper";
	/**
	 * Shared by every call of getMySeeList, and being static it outlives any one screen.
	 */
	private static ArrayList<SeeLiving> seeData = new ArrayList<SeeLiving>();
	private static ArrayList<MySeeLiving> mySeeData = new ArrayList<MySeeLiving>();
	
	/**
	 * Plain string concatenation, so url "a" with imgsize "b" gives "ab", and a null imgsize
	 * appends the text null.
	 */
	public static String matchImgSize(String url,String imgsize){
		url = url+imgsize;
		return url;
	}
	/** 记录刷新时间的值 **/
	public static void setLastRefreshTime(SharedPreferences prefs, long time,
			int refreshTimeType) {
		SharedPreferences.Editor edit = prefs.edit();
		// An unknown refreshTimeType writes nothing, though the commit still runs.
		switch (refreshTimeType) {
		case SEE_LIST_LAST_REFRESH_TIME:
			edit.putLong(SEE_LIST_LAST_REFRESH_TIME + "", time);
			break;
		case SEE_LIST_DETAIL_LAST_REFRESH_TIME:
			edit.putLong(SEE_LIST_DETAIL_LAST_REFRESH_TIME + "", time);
			break;
		case MY_SEE_LAST_REFRESH_TIME:
			edit.putLong(MY_SEE_LAST_REFRESH_TIME + "", time);
			break;
		}
		// commit writes synchronously, blocking the calling thread until the value is stored.
		edit.commit();
	}

	/** 读取刷新时间的值 **/
	public static long getLastRefreshTime(SharedPreferences prefs, int refreshTimeType) {
		// Returns 0 when refreshTimeType is unknown or no time was stored yet.
		long time = 0;
		switch (refreshTimeType) {
		case SEE_LIST_LAST_REFRESH_TIME:
			time = prefs.getLong(SEE_LIST_LAST_REFRESH_TIME + "", 0);
			break;
		case SEE_LIST_DETAIL_LAST_REFRESH_TIME:
			time = prefs.getLong(SEE_LIST_DETAIL_LAST_REFRESH_TIME + "", 0);
			break;
		case MY_SEE_LAST_REFRESH_TIME:
			time = prefs.getLong(MY_SEE_LAST_REFRESH_TIME + "", 0);
			break;
		}
		return time;
	}
	
	/** cache the see list **/
	public static void saveSeeCache(SharedPreferences prefs, String key, ArrayList<?> list){
		// getSeeCache reads every element back as SeeLiving, whatever type was saved here.
		String jsonStr = JSONObject.toJSONString(list);
		prefs.edit().putString(key, jsonStr).commit();
	}
	
	public static ArrayList<?> getSeeCache(SharedPreferences  prefs, String key){
		// A key with no stored string yields null rather than an empty list.
		String cache = prefs.getString(key, "");
		if(!"".equals(cache)){
			return (ArrayList<SeeLiving>)JSONObject.parseArray(cache, SeeLiving.class);
		}
		return null;
	}
}
