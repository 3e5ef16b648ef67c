/*
 * Extends NewsAdapter so that a tapped row opens either the native news-detail screen or an in-app
 * web view, depending on the row's contentUrl. The side menu view must be supplied through
 * setMyMoveView before any click, because dealItemClick calls it unconditionally. If that menu is
 * open, the tap only closes it.
 */
package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 视频适配器
 */
public class VideoAdapter extends NewsAdapter {
	private String TAG = "VideoAdapter";

	private int theParentColumnId;

	private String theParentColumnName;
	/**
	 * Null until setMyMoveView runs, and dealItemClick dereferences it.
	 */
	private HomeSideShowView myMoveView;
	private int columnId;
	private ArrayList<HashMap<String, String>> dataList;
	public VideoAdapter(Activity activity, ArrayList<HashMap<String, String>> dataList, ListView newsList,
			int thisParentColumnId, String theParentColumnName, int columnId, Column column_bean) {
		super(activity, dataList, thisParentColumnId, theParentColumnName, columnId, column_bean);
		this.theParentColumnId = thisParentColumnId;
		this.theParentColumnName = theParentColumnName;
		this.columnId = columnId;
		this.dataList = dataList;
	}

	@Override
	public void setMyMoveView(HomeSideShowView myMoveView) {
		this.myMoveView = myMoveView;
	}

	@Override
	protected void dealItemClick(TextView title, TextView abstractContent, HashMap<String, String> thisMap,
			int thisCounter, String thisImageUrl) {
		// This static handoff happens on every tap, even when the tap only closes the menu.
		VideoPlayerActivity.thisMap = thisMap;
		// 菜单处于打开状态（1 或 2）时先回到主界面
		int nowState = myMoveView.getNowState();
		// States 1 and 2 mean the menu is open. The tap then just returns to the main view and
		// opens nothing.
		if (nowState == 1 || nowState == 2) {
			myMoveView.moveToMain(true);
		} else {
			String theUrl = MapUtils.getString(thisMap, "contentUrl");
			// A null contentUrl, one of five characters or fewer, or one containing
			// "getArticleContent" opens the native detail screen. Any other URL opens the web
			// view.
			if (theUrl == null || theUrl.length() <= 5 || theUrl.contains("getArticleContent")) {
				Intent innerIntent = new Intent();
				Bundle intentBundle = new Bundle();
				Log.i(this.TAG, "点击查看新闻详情页");

				intentBundle.putString("imageUrl", thisImageUrl);
				Log.i(this.TAG, "在新闻列表中查看某个新闻的imageUrl====" + thisImageUrl);
				// The id is prefixed as a query fragment, so column 12 is passed as
				// "&columnId=12".
				intentBundle.putString("columnId", "&columnId=" + this.columnId);
				intentBundle.putInt("totalCounter", dataList.size());
				// The detail screen gets the tapped index and the list size, which it can use for
				// paging.
				intentBundle.putInt("currentID", thisCounter);
				intentBundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
				intentBundle.putInt("thisParentColumnId", this.theParentColumnId);
				intentBundle.putString("thisParentColumnName", this.theParentColumnName);
				innerIntent.putExtras(intentBundle);
				innerIntent.setClass(activity, NewsContentViewActivity.class);
				// Request code 201 identifies this launch when the result returns to the activity.
				activity.startActivityForResult(innerIntent, 201);
			} else {
				if (theUrl.startsWith("HTTP://")) {
					theUrl = "http" + theUrl.substring(4);
				} else if (theUrl.startsWith("HTTPS://")) {
					theUrl = "https" + theUrl.substring(5);
				}

				// 加载WebView
				Intent intent = new Intent(activity, InnerWebView.class);
				// URL
				intent.putExtra("URL", theUrl);

				Bundle bundle = new Bundle();

				// The share URL is the raw contentUrl, not the lowercased one passed as "URL".
				bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
				bundle.putString("imageUrl", MapUtils.getString(thisMap, "imageUrl"));
				bundle.putString("title", MapUtils.getString(thisMap, "title"));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtras(bundle);
				// If no activity can handle the intent, the tap only logs a warning.
				try {
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				} catch (ActivityNotFoundException e) {
					Log.w(TAG, "Nothing available to handle " + intent);
				}
			}

		}
	}

}
