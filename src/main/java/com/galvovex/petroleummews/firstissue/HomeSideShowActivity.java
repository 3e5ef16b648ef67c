package com.galvovex.petroleummews.firstissue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Window;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.common.XmlParseUtils;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.petroleummews.push.ReceiveGeTuiData;
import com.galvovex.petroleummews.util.UpdateDownloadUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 九宫格模式的首页: the nine-square model's home, twin of SideShowActivity. It shows a
 * HomeSideShowView and opens what a push or the splash ad named.
 */
public class HomeSideShowActivity extends BaseSlidingFragmentActivity {
	private String TAG = "HomeSideShowActivity";

	/** Set by the fragments: true while a top-level home page is shown. */
	public static boolean isMainView = false;
	/** The banner carousels of the home pages turn while this is true. */
	public static boolean isRunning = false;
	/** Shared by the banner carousels; the last one started is kept here. */
	public static ScheduledExecutorService scheduledExecutor;
	/** The fragments HomeMainView has added, by column ID. */
	public static HashMap<String, Fragment> addedFragments = new HashMap<String, Fragment>();
	/** City of the weather page, handed back by it with request code 100. */
	public static String cityName;
	public static String tuiSURL = "";// 消息推送或启动页广告的URL链接

	private ReaderApplication readApp = null;
	private HomeSideShowView moveView;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		readApp = (ReaderApplication) getApplication();
		ArrayList<HashMap<String, String>> itemsList = XmlParseUtils.getList(this, R.xml.list_toolbar, "item");
		ArrayList<HashMap<String, String>> rightItemsList = XmlParseUtils.getList(this, R.xml.right_list, "item");
		moveView = new HomeSideShowView(this, getSupportFragmentManager());
		moveView.setData(itemsList, rightItemsList, readApp,
				getIntent().getIntExtra("currentCounter", 0), readApp.thisColumnID + "");
		moveView.initView();
		setContentView(moveView);

		openPushedArticle(getIntent());
		new UpdateDownloadUtil(this).checkVersion();
	}

	/**
	 * The splash passes what a push or a tap on its ad names: a URL in tuiSURL (isTuiS), a Getui
	 * push (isFromGeTui) or the ad's article (isHasAdArticalContent). The URL and the ad's article
	 * open in NewsContentViewActivity as SideShowActivity opens a pushed URL.
	 */
	private void openPushedArticle(Intent data) {
		Bundle b = new Bundle();
		if (data.getBooleanExtra("isTuiS", false) && !StringUtils.isBlank(tuiSURL)) {
			// 将发送的id 截取出来
			String fileId = tuiSURL.substring(tuiSURL.indexOf("=") + 1);
			String title = data.getStringExtra("getui_title");
			b.putString("fileId", fileId);
			b.putString("imageUrl", "");
			b.putString("columnId", readApp.thisColumnID + "");
			b.putInt("totalCounter", 1);
			b.putInt("currentID", 0);
			b.putInt("thisParentColumnId", 0);
			b.putString("thisParentColumnName", "");
			b.putString("theTitle", title);
			b.putString("theAbstract", title);
			b.putString("theShareUrl", "");
			b.putString("theContentUrl", tuiSURL);
			b.putBoolean("isCollect", false);
			b.putBoolean("isTuiS", true);
		} else if (data.getBooleanExtra("isFromGeTui", false)) {
			// With the app in the foreground, ReceiveGeTuiData opens the screen the push's type names.
			startService(new Intent(this, ReceiveGeTuiData.class).putExtras(data));
			return;
		} else if (data.getBooleanExtra("isHasAdArticalContent", false)) {
			// The ad's article is an article item: fileId, title and contentUrl.
			try {
				JSONObject article = new JSONObject(data.getStringExtra("AdArticalContent"));
				b.putBoolean("isHasAdArticalContent", true);
				b.putString("title", article.optString("title"));
				b.putInt("theNewsID", article.optInt("fileId"));
				b.putString("contentUrl", article.optString("contentUrl"));
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
		} else {
			return;
		}
		Log.i(TAG, "openPushedArticle===" + b);
		Intent intent = new Intent();
		intent.putExtras(b);
		intent.setClass(this, NewsContentViewActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		HomeLeftView.refreshWeatherInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 天气界面返回所选城市
		if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			cityName = data.getStringExtra("city");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The carousels stop with the home.
		isRunning = false;
		if (scheduledExecutor != null) {
			scheduledExecutor.shutdown();
		}
	}
}
