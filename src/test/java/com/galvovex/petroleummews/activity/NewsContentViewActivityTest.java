/*
 * Robolectric tests that drive the article page from the app's start against the local HTTP
 * server. open finds an article's row by building each news list's rows through its adapter, then
 * tapArticle taps it, follows to NewsContentViewActivity, waits for the WebView template and
 * reports full progress by hand. The instance fields page and web are set by open, so a test must
 * call open before tap(String) or before reading web. Results are checked on screen, in the app's
 * content providers through count, and on the server through get and post, whose state lasts
 * across tests of one run. The static helpers are public so that other tests can reuse them.
 */
package com.galvovex.petroleummews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReadStatusHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.RightPanelTest;
import com.galvovex.petroleummews.provider.CollectProvider;
import com.galvovex.petroleummews.provider.PriseProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class NewsContentViewActivityTest {

	/** The article of the home list used here: a plain article whose reporter is named in its data. */
	static final int NEWS = 1016;
	/**
	 * Rows are matched by shows, which needs the whole text of a TextView, so this must equal the
	 * listed title exactly.
	 */
	static final String TITLE = "安全生产月启动";

	/**
	 * Null until open or articleThatFailsToLoad assigns it.
	 */
	NewsContentViewActivity page;
	WebView web;

	/** From the app's start, taps the article titled title in the home screen's news list and lets its page load. */
	NewsContentViewActivity open(String title) {
		// Each call launches a fresh home before looking for the title.
		return open(AppTestSupport.launch(HomeSideShowActivity.class), title);
	}

	NewsContentViewActivity open(HomeSideShowActivity home, String title) {
		// A one-slot array lets the lambda below hand the found row out, since captured locals
		// must be effectively final.
		View[] row = new View[1];
		// The search is repeated until the list has loaded and its adapter builds a row with that
		// title.
		AppTestSupport.waitFor(title + " listed", () -> (row[0] = row(home.getWindow().getDecorView(), title)) != null);
		page = tapArticle(home, row[0]);
		web = web(page);
		return page;
	}

	/** The row of a news list (or of a list nested in a row) showing the article titled title, as its adapter builds it. */
	public static View row(View v, String title) {
		// For a list, rows come from its adapter rather than from its children, so a row scrolled
		// off screen is still found.
		if (v instanceof AbsListView) {
			Adapter ad = ((AbsListView) v).getAdapter();
			// The header wrapper is unwrapped so that the NewsAdapter check sees the real adapter;
			// header views themselves are not searched.
			ad = ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
			// A list without an adapter yet yields nothing here and falls through to null, so
			// waitFor tries again.
			for (int k = 0; ad != null && k < ad.getCount(); k++) {
				// With no view to reuse, the adapter inflates a fresh row on each call.
				View r = ad.getView(k, null, (ViewGroup) v);
				// Only a NewsAdapter row counts as a match; rows of any other adapter are searched
				// for a nested list instead.
				if (ad instanceof NewsAdapter && shows(r, title)) {
					return r;
				}
				if ((r = row(r, title)) != null) {
					return r;
				}
			}
		} else if (v instanceof ViewGroup) {
			// Plain groups are searched depth first, and the first match in child order wins.
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				View r = row(((ViewGroup) v).getChildAt(k), title);
				if (r != null) {
					return r;
				}
			}
		}
		// Leaf views and searches without a match end here.
		return null;
	}

	/** Logs in on the login screen the app opened, as the user with that phone and password. */
	public static void logIn(Activity login, String phone, String password) {
		// Fails at once if the app opened some other screen instead of the login screen.
		assertTrue(login instanceof NewLoginActivity);
		((TextView) login.findViewById(R.id.newlogin_et_phone)).setText(phone);
		((TextView) login.findViewById(R.id.newlogin_et_password)).setText(password);
		login.findViewById(R.id.newlogin_login).performClick();
		// Login finishes asynchronously, so this waits on the application's static login flag.
		AppTestSupport.waitFor("logged in", () -> ReaderApplication.isLogin);
	}

	/** The article page that row opens, its content loaded into the WebView's template. */
	public static NewsContentViewActivity tapArticle(Activity from, View row) {
		row.performClick();
		// follow returns the activity that the click started from the home.
		NewsContentViewActivity page = (NewsContentViewActivity) AppTestSupport.follow(from);
		WebView web = web(page);
		// the template, or after it a picture of the article handed to it
		AppTestSupport.waitFor("the article template", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).matches(".*\\.html|javascript:loadImg\\(.*"));
		// Robolectric's WebView reports no loading progress, so the page's WebChromeClient is told
		// by hand that loading reached 100.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		// The condition is already true; the call is kept only for what waitFor does before it
		// checks it, under the label of the counts.
		AppTestSupport.waitFor("the counts", () -> true);
		return page;
	}

	/** Waits until page's WebView has its page (the template) and the template's data (articleJson.js) holds text. */
	public static void showsArticle(NewsContentViewActivity page, String text) {
		// The page writes its article data into this file, which the template reads.
		File data = FileUtils.getFile(page, "FounderReader/localClientTemplate", "articleJson.js", FileUtils.getStorePlace());
		// Both are needed: the WebView has loaded something, and the data file holds the text.
		AppTestSupport.waitFor("the article's page", () -> shadowOf(web(page)).getLastLoadedUrl() != null
				&& data.exists() && FileUtils.readJS(data).contains(text));
	}

	public static WebView web(NewsContentViewActivity page) {
		// Assumes the WebView is the first child of the ll_webview container.
		return (WebView) ((ViewGroup) page.findViewById(R.id.ll_webview)).getChildAt(0);
	}

	/** A link of an article page tapped, as the WebView hands it to the app. */
	public static void tap(NewsContentViewActivity page, String url) {
		// The page's WebViewClient gets the URL just as it would for a tapped link; its return
		// value is ignored.
		shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), url);
		AppTestSupport.waitFor("the page's answer", () -> true);
	}

	public static boolean shows(View v, String text) {
		if (v instanceof TextView) {
			// A TextView matches only when its whole text equals the given text, not when it
			// merely contains it.
			return text.equals(((TextView) v).getText().toString());
		}
		// The loop condition also ends the search for views that are not groups.
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			if (shows(((ViewGroup) v).getChildAt(k), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void articleThatFailsToLoad() {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		View[] row = new View[1];
		// The row is found while the network is still up, so the home list has already loaded.
		AppTestSupport.waitFor("article listed", () -> (row[0] = row(home.getWindow().getDecorView(), TITLE)) != null);
		// Clearing the active network before the tap makes the page open with no connection.
		shadowOf((android.net.ConnectivityManager) home.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		row[0].performClick();
		page = (NewsContentViewActivity) AppTestSupport.follow(home);
		assertEquals("文章加载失败，请返回查看其他新闻", ((TextView) page.findViewById(R.id.content_init_text)).getText().toString());
	}

	void tap(String url) {
		tap(page, url);
	}

	public static String get(String path) throws Exception {
		try (InputStream in = new URL(AppTestSupport.app().getString(R.string.app_global_address) + path).openStream()) {
			// The delimiter \A makes next return the whole body in one piece.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	static int count(android.net.Uri uri, String where) {
		// where is a raw selection, for example "COLLECT_NEWSID = 1016"; the cursor is closed by
		// try-with-resources.
		try (Cursor c = AppTestSupport.app().getContentResolver().query(uri, null, where, null, null)) {
			return c.getCount();
		}
	}

	@Test
	public void readArticle() throws Exception {
		AppTestSupport.startServer();
		get("event?id=" + NEWS + "&type=0&eventType=1");
		// Kept as a string to compare with the praise TextView later.
		String likes = String.valueOf(likes());
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		home.findViewById(R.id.left_setting).performClick();
		Activity settings = AppTestSupport.next(home);
		settings.findViewById(R.id.btn_setting_fontsize).performClick();
		Activity sizes = AppTestSupport.next(settings);
		android.widget.ListView list = (android.widget.ListView) sizes.findViewById(R.id.fontsize_list);
		int big = 0;
		// Finds the position of the item "大" in the font size list.
		while (!"大".equals(list.getAdapter().getItem(big))) {
			big++;
		}
		// A null view is passed; only the position and id reach the list's listener.
		list.performItemClick(null, big, big);
		AppTestSupport.back(sizes);
		open(home, TITLE);
		String json = FileUtils.readJS(FileUtils.getFile(page, "FounderReader/localClientTemplate", "articleJson.js", FileUtils.getStorePlace()));
		assertTrue(json, json.contains("\"fileId\":" + NEWS) && json.contains("全员参与隐患排查"));
		AppTestSupport.waitFor("the praise count", () -> likes.equals(((TextView) page.findViewById(R.id.view_bottom_showpraise)).getText().toString()));
		// The size chosen above reaches the page as the last script the WebView loaded, with the
		// argument 10.
		assertEquals("javascript:changeFontSize_base('10')", shadowOf(web).getLastLoadedUrl());
		assertTrue(ReadStatusHelper.isRead(page, page, NEWS));
	}

	@Test
	public void splashAdOpensItsArticle() {
		AppTestSupport.launch(HomeSideShowActivity.class).finish();
		Activity splash = AppTestSupport.splash();
		View ad = splash.findViewById(R.id.image);
		// Tapping before the ad is shown and has its listener would start nothing.
		AppTestSupport.waitFor("the ad", () -> ad.getVisibility() == View.VISIBLE && ad.hasOnClickListeners());
		ad.performClick();
		Activity home = AppTestSupport.follow(splash);
		// The ad leads from the splash through the home to the article page.
		showsArticle((NewsContentViewActivity) AppTestSupport.follow(home), "全员参与隐患排查");
	}

	@Test
	public void likeCountedOnce() throws Exception {
		open(TITLE);
		int before = likes();
		page.findViewById(R.id.view_bottom_praise).performClick();
		// After the first like, the page shows the cancel button in place of the praise button.
		AppTestSupport.waitFor("the like", () -> page.findViewById(R.id.view_bottom_praise_cancle).getVisibility() == View.VISIBLE);
		// A second tap, now on the cancel button, must not add another like: the screen, the
		// provider and the server each count only one more.
		page.findViewById(R.id.view_bottom_praise_cancle).performClick();
		AppTestSupport.waitFor("a second like", () -> true);
		assertEquals(String.valueOf(before + 1), ((TextView) page.findViewById(R.id.view_bottom_showpraise)).getText().toString());
		assertEquals(1, count(PriseProvider.CONTENT_URI, "PRISED_NEWSID = " + NEWS));
		assertEquals(before + 1, likes());
	}

	/** The article's praise count kept by the server (which lives on across the tests of a run). */
	static int likes() throws Exception {
		// The server answers with JSON whose count field holds the praise count.
		return new org.json.JSONObject(get("discussCount?id=" + NEWS + "&type=2")).getInt("count");
	}

	@Test
	public void collectAndUncollect() {
		open(TITLE);
		page.findViewById(R.id.view_btn_collect).performClick();
		// Checked right after the click with no wait, so the collect row must be written before
		// performClick returns.
		assertEquals(1, count(CollectProvider.CONTENT_URI, "COLLECT_NEWSID = " + NEWS));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.view_btn_collect_cancle).performClick();
		assertEquals(0, count(CollectProvider.CONTENT_URI, "COLLECT_NEWSID = " + NEWS));
	}

	@Test
	public void shareReportsTheShare() throws Exception {
		open(TITLE);
		page.findViewById(R.id.view_btn_share).performClick();
		// Picks the first entry of the share dialog's list.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		AppTestSupport.waitFor("the share reported", () -> {
			try {
				// Polls column 11's article list for this article's share count; any error counts
				// as not yet, so waitFor keeps polling.
				org.json.JSONArray list = new org.json.JSONObject(get("getArticles?columnId=11&count=50")).getJSONArray("list");
				for (int k = 0; k < list.length(); k++) {
					if (list.getJSONObject(k).getInt("fileId") == NEWS) {
						return list.getJSONObject(k).getInt("countShare") == 1;
					}
				}
				// The article is not listed yet.
				return false;
			} catch (Exception e) {
				return false;
			}
		});
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void readAloud() {
		open(TITLE);
		View player = page.findViewById(R.id.ll_detail_audio);
		// The audio link is what opens the player bar.
		tap("audio://");
		assertEquals(View.VISIBLE, player.getVisibility());
		page.findViewById(R.id.news_detail_audio_pause).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.news_detail_audio_resume).getVisibility());
		page.findViewById(R.id.news_detail_audio_cancel).performClick();
		assertEquals(View.GONE, player.getVisibility());
	}

	@Test
	public void followAndUnfollowTheReporter() throws Exception {
		open(TITLE);
		// Tapped while logged out, the link opens the login screen.
		tap("relatedauthor://");
		logIn(AppTestSupport.next(page), "13800000001", "123456");
		// Called by hand, as returning from the login screen would do, so the page sees the new
		// login.
		page.onResume();
		tap("relatedauthor://");
		AppTestSupport.waitFor("followed", () -> "javascript:changeFollowImg(1)".equals(shadowOf(web).getLastLoadedUrl()));
		// The server is asked directly whether user 1 now follows author 7.
		assertEquals("true", post("isAttention", "userID=1&authorID=7"));
		tap("showauthorlist://");
		MyFocusDetaileActivity space = (MyFocusDetaileActivity) AppTestSupport.next(page);
		AppTestSupport.waitFor("the reporter's counts", () -> "1".equals(((TextView) space.findViewById(R.id.text_focus_fans)).getText().toString()));
		// The same link toggles the follow off again.
		tap("relatedauthor://");
		AppTestSupport.waitFor("unfollowed", () -> "javascript:changeFollowImg(0)".equals(shadowOf(web).getLastLoadedUrl()));
		assertEquals("false", post("isAttention", "userID=1&authorID=7"));
	}

	@Test
	public void joinAnEvent() {
		open("线下活动：开放日参观");
		page.findViewById(R.id.join_activity).performClick();
		logIn(AppTestSupport.next(page), "13800000001", "123456");
		// The same sign-up runs twice: the first succeeds and the second is refused as a repeat.
		for (String answer : new String[] {"成功参加活动", "请不要重复参加同一活动"}) {
			page.findViewById(R.id.join_activity).performClick();
			Activity join = AppTestSupport.next(page);
			((TextView) join.findViewById(R.id.phonenum)).setText("13912345678");
			((TextView) join.findViewById(R.id.name)).setText("张三");
			join.findViewById(R.id.ok).performClick();
			// The join screen finishes once the server has answered.
			AppTestSupport.waitFor("signed up", join::isFinishing);
			assertEquals(answer, ShadowToast.getTextOfLatestToast());
		}
	}

	public static String post(String path, String form) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(
				AppTestSupport.app().getString(R.string.app_global_address) + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The form is sent as UTF-8; getInputStream below completes the request and reads the
		// reply.
		c.getOutputStream().write(form.getBytes("UTF-8"));
		try (InputStream in = c.getInputStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	@Test
	public void picturesFullScreen() {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		View[] row = new View[1];
		AppTestSupport.waitFor("the photo gallery listed", () -> (row[0] = row(home.getWindow().getDecorView(), "图集：钻井平台的一天")) != null);
		row[0].performClick();
		Activity pictures = AppTestSupport.follow(home);
		TextView index = (TextView) pictures.findViewById(R.id.imageview_index);
		// The index text reads position/total, so 1/3 means the first of three pictures.
		AppTestSupport.waitFor("the pictures", () -> "1/3".equals(index.getText().toString()));
		pictures.findViewById(R.id.imageview_thumb).performClick();
		Activity thumbs = AppTestSupport.next(pictures);
		android.widget.GridView grid = (android.widget.GridView) thumbs.findViewById(R.id.thumb_gridview);
		AppTestSupport.waitFor("the thumbnails", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		// Position 2 is the third thumbnail, so the index reads 3/3 after going back.
		grid.performItemClick(null, 2, 2);
		AppTestSupport.back(thumbs);
		assertEquals("3/3", index.getText().toString());
		pictures.findViewById(R.id.imageview_download).performClick();
		// The download button opens the big picture screen.
		assertTrue(AppTestSupport.next(pictures) instanceof ShowBigPicActivity);
	}

	@Test
	public void videoAndWebPages() {
		open(TITLE);
		tap("video:///http://127.0.0.1:18089/media/1041.mp4");
		Activity video = AppTestSupport.next(page);
		assertTrue(video instanceof VideoViewActivity);
		assertEquals("http://127.0.0.1:18089/media/1041.mp4", video.getIntent().getStringExtra("url"));
		// A plain http link opens InnerWebView rather than the video player.
		tap("http://127.0.0.1:18089/resources/other/aboutus.html");
		Activity inner = AppTestSupport.next(page);
		assertTrue(inner instanceof InnerWebView);
	}

	@Test
	public void aboutPage() throws Exception {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		RightPanelTest.slideIn(home).findViewById(R.id.right_setup).performClick();
		Activity settings = AppTestSupport.next(home);
		settings.findViewById(R.id.rl_setting_about).performClick();
		Activity about = AppTestSupport.next(settings);
		String url = shadowOf((WebView) about.findViewById(R.id.quick_help_webview)).getLastLoadedUrl();
		// Only the end of the URL is checked, so any base address passes.
		assertTrue(url, url.endsWith("resources/other/aboutme.html"));
		// The server also serves the about page itself, fetched here directly.
		assertTrue(get("resources/other/aboutme.html").contains("石油新闻"));
	}
}
