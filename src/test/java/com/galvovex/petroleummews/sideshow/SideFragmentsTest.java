package com.galvovex.petroleummews.sideshow;

import static com.galvovex.petroleummews.AppTestSupport.find;
import static com.galvovex.petroleummews.AppTestSupport.follow;
import static com.galvovex.petroleummews.AppTestSupport.waitFor;
import static com.galvovex.petroleummews.NewsBrowseTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.MaintainService;
import com.galvovex.petroleummews.multistyle.GlobalLabel;
import com.galvovex.petroleummews.store.StoreNewsListActivity;
import com.galvovex.petroleummews.view.ListViewOfNews;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import server.NewsServer;

/** The standard model's home (SideShowActivity) and the column fragments its menus show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class SideFragmentsTest {

	private static final String BASE = "http://127.0.0.1:18089/";

	@After
	public void settle() {
		AppTestSupport.settle();
	}

	/**
	 * The app started, then the standard model's home (as AppStartTest.sideShowReachesItsHome); with nine set (the
	 * modelineSquare setting), opened on a column as the nine-square menu opens one: extras id and activity.
	 */
	private static SideShowActivity side(boolean nine, int id, String activity) {
		AppTestSupport.launch(HomeSideShowActivity.class).finish();
		GlobalLabel.SetModel("standard");
		((ReaderApplication) AppTestSupport.app()).bNineScrollMenuPage = nine;
		Intent i = new Intent(AppTestSupport.app(), SideShowActivity.class).putExtra("isTuiS", false);
		return Robolectric.buildActivity(SideShowActivity.class, nine ? i.putExtra("id", id).putExtra("activity", activity) : i)
				.setup().get();
	}

	/** The view of the column fragment the home shows, once it shows text. */
	private static View column(SideShowActivity side, String text) {
		waitFor(text, () -> side.getSupportFragmentManager().findFragmentById(R.id.side_container) != null
				&& shown(side.getSupportFragmentManager().findFragmentById(R.id.side_container).getView()).contains(text));
		return side.getSupportFragmentManager().findFragmentById(R.id.side_container).getView();
	}

	/** The standard home after a tap on row of its left menu. */
	private static View menu(SideShowActivity side, int row, String text) {
		((ListView) side.findViewById(R.id.left_item_list)).performItemClick(null, row, row);
		return column(side, text);
	}

	/** The home opens on the columns as tabs (SideNewsFragment); each tab's page lists its column's articles. */
	@Test
	public void homeShowsTheColumnsAsTabsWithTheirArticles() {
		View news = column(side(false, 0, null), "积分商城|");
		assertTrue(shown(news).startsWith("头条|读报|生活|清风|友吧|快报|现场|我的|政情|商城|"));
		((ViewPager) news.findViewById(R.id.vp)).setCurrentItem(9);
		waitFor("the mall column's articles", () -> shown(news).contains("积分兑换：保温杯|"));
	}

	/** Swiped to a loaded page and back to the first: once the pager settles, no wait shows over the list. */
	@Test
	public void aSwipeBackToALoadedPageShowsNoWait() {
		View news = column(side(false, 0, null), "积分商城|");
		ViewPager pages = (ViewPager) news.findViewById(R.id.vp);
		for (int page : new int[] {1, 0}) {
			pages.setCurrentItem(page);
			waitFor("the pager to settle", () -> {
				pages.computeScroll(); // as a drawn frame does
				return (int) ReflectionHelpers.getField(pages, "mScrollState") == ViewPager.SCROLL_STATE_IDLE;
			});
			AppTestSupport.waitForTasks();
		}
		assertTrue(news.findViewById(R.id.progressinner).getVisibility() != View.VISIBLE);
	}

	/**
	 * 头条 opened from the nine-square menu; 本地 chosen while its first load runs, then 频道: 本地's articles open as
	 * 本地's, not as 频道's.
	 */
	@Test
	public void aPageLoadedWhileTheNextStartsKeepsItsColumn() throws Exception {
		SideShowActivity side = side(true, 1, "com.galvovex.petroleummews.activity.NewsListActivity");
		ViewPager pages = (ViewPager) column(side, "本地|").findViewById(R.id.vp);
		AppTestSupport.waitForTasks();
		Map<String, NewsServer.Handler> routes = ReflectionHelpers.getStaticField(NewsServer.class, "routes");
		NewsServer.Handler articles = routes.get("getArticles");
		CountDownLatch loading = new CountDownLatch(1);
		NewsServer.on("getArticles", r -> r.i("columnId", -1) != 13 || loading.await(10, TimeUnit.SECONDS) ? articles.handle(r) : null);
		try {
			pages.setCurrentItem(2);
			pages.setCurrentItem(3);
		} finally {
			loading.countDown();
			NewsServer.on("getArticles", articles);
		}
		AppTestSupport.waitForTasks();
		for (int k = 0; k < pages.getChildCount(); k++) {
			ListViewOfNews list = (ListViewOfNews) pages.getChildAt(k);
			View row = list.getAdapter() == null ? null : list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
			if (row != null && shown(row).contains("本地：社区便民服务站开放|")) {
				row.performClick();
			}
		}
		assertEquals("头条,本地", follow(side).getIntent().getStringExtra("fullNodeName"));
	}

	/** The first page pulled to refresh after the server dropped most columns: the other pages still open theirs. */
	@Test
	public void aRefreshKeepsThePagesColumns() {
		View news = column(side(false, 0, null), "积分商城|");
		ViewPager pages = (ViewPager) news.findViewById(R.id.vp);
		AppTestSupport.waitForTasks();
		Map<String, NewsServer.Handler> routes = ReflectionHelpers.getStaticField(NewsServer.class, "routes");
		NewsServer.Handler columns = routes.get("getColumns");
		NewsServer.on("getColumns", r -> {
			JSONObject out = (JSONObject) columns.handle(r);
			out.put("columns", out.getJSONArray("columns").subList(0, 2));
			return out;
		});
		try {
			ReflectionHelpers.callInstanceMethod(pages.getChildAt(0), "onRefresh");
			AppTestSupport.waitForTasks();
		} finally {
			NewsServer.on("getColumns", columns);
		}
		pages.setCurrentItem(9);
		waitFor("the mall column's articles", () -> shown(news).contains("积分兑换：保温杯|"));
	}

	/**
	 * 专题 (专题一, 专题二) opened from the nine-square menu, the first download of its columns failing: the download
	 * the page then starts fills its tabs and pages.
	 */
	@Test
	public void columnsDownloadedAfterAFailedFirstTryFillThePages() {
		AppTestSupport.startServer();
		Map<String, NewsServer.Handler> routes = ReflectionHelpers.getStaticField(NewsServer.class, "routes");
		NewsServer.Handler columns = routes.get("getColumns");
		AtomicBoolean failed = new AtomicBoolean();
		NewsServer.on("getColumns", r -> r.i("parentColumnId", 0) == 23 && !failed.getAndSet(true) ? null : columns.handle(r));
		try {
			View news = column(side(true, 23, "com.galvovex.petroleummews.activity.NewsListActivity"), "专题二|");
			waitFor("two pages", () -> ((ViewPager) news.findViewById(R.id.vp)).getChildCount() == 2);
			assertTrue(failed.get());
		} finally {
			NewsServer.on("getColumns", columns);
		}
	}

	/**
	 * 快报, a column without sub-columns, opened from the nine-square menu without network: the download of its
	 * columns finds no network, and the page ends its wait instead of crashing.
	 */
	@Test
	public void aColumnWithoutSubColumnsOpenedOfflineEndsItsWait() {
		AppTestSupport.launch(HomeSideShowActivity.class).finish();
		GlobalLabel.SetModel("standard");
		((ReaderApplication) AppTestSupport.app()).bNineScrollMenuPage = true;
		shadowOf((ConnectivityManager) AppTestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SideShowActivity side = Robolectric.buildActivity(SideShowActivity.class, new Intent(AppTestSupport.app(), SideShowActivity.class)
				.putExtra("isTuiS", false).putExtra("id", 6).putExtra("activity", "com.galvovex.petroleummews.activity.NewsListActivity"))
				.setup().get();
		AppTestSupport.waitForTasks();
		View news = side.getSupportFragmentManager().findFragmentById(R.id.side_container).getView();
		waitFor("the wait to end", () -> news.findViewById(R.id.main_column).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, news.findViewById(R.id.progressinner).getVisibility());
	}

	/** 生活 shows its sub-columns as a grid; a service column opens MaintainService with its own tabs and articles. */
	@Test
	public void localServicesOpenAServiceColumn() {
		SideShowActivity side = side(false, 0, null);
		View grid = menu(side, 1, "社区|");
		assertEquals("生活", ((TextView) side.findViewById(R.id.sidetitle_bar_tv)).getText().toString());
		assertEquals("美食|加油站|油品|影像|维修服务|社区|", shown(grid));
		((GridView) grid.findViewById(R.id.main_local_gridview)).performItemClick(null, 4, 4);
		Activity service = follow(side);
		assertEquals(MaintainService.class, service.getClass());
		waitFor("the service's articles", () -> shown(service.getWindow().getDecorView()).contains("维修：小区水管检修通知|"));
		assertTrue(shown(service.getWindow().getDecorView()).contains("水电维修|家电维修|"));
	}

	/** A service column opened without network, its columns never stored, ends its wait instead of crashing. */
	@Test
	public void aServiceColumnOpenedOfflineEndsItsWait() {
		SideShowActivity side = side(false, 0, null);
		View grid = menu(side, 1, "社区|");
		shadowOf((android.net.ConnectivityManager) side.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((GridView) grid.findViewById(R.id.main_local_gridview)).performItemClick(null, 4, 4);
		Activity service = follow(side);
		waitFor("the wait to end", () -> service.findViewById(R.id.progressinner).getVisibility() != View.VISIBLE);
	}

	/** A store category of no column type (优惠) opens its goods list, and nothing on top of it. */
	@Test
	public void aStoreCategoryOpensItsListAlone() {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		ListView menu = (ListView) home.findViewById(R.id.left_item_list);
		int k = 0;
		while (((ReaderApplication) home.getApplication()).columns.get(k).getColumnID() != 10) {
			k++;
		}
		menu.performItemClick(null, k, k);
		waitFor("the store's categories", () -> home.findViewById(102) != null);
		home.findViewById(102).performClick();
		assertEquals(StoreNewsListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** Any other local column opens SideNewsListActivity: its sub-columns as tabs, the first one's articles. */
	@Test
	public void localColumnOpensItsNewsList() {
		SideShowActivity side = side(false, 0, null);
		((GridView) menu(side, 1, "社区|").findViewById(R.id.main_local_gridview)).performItemClick(null, 5, 5);
		Activity list = follow(side);
		assertEquals(SideNewsListActivity.class, list.getClass());
		waitFor("the column's articles", () -> shown(list.getWindow().getDecorView()).contains("社区：文明楼院评选开始|"));
		assertTrue(shown(list.getWindow().getDecorView()).contains("社区通知|社区活动|"));
	}

	/** 友吧 is a web column: its page, as the server's column table names it, loads. */
	@Test
	public void webColumnLoadsItsPage() {
		WebView web = (WebView) menu(side(false, 0, null), 2, "刷新|").findViewById(R.id.outwebview);
		waitFor("the column's page", () -> (BASE + "resources/other/aboutus.html").equals(shadowOf(web).getLastLoadedUrl()));
	}

	/**
	 * A picture column: a picture opens the picture viewer, a picture with a video plays it; its video sub-column
	 * lists the videos, which open as articles.
	 */
	@Test
	public void pictureColumnShowsPicturesAndVideos() {
		SideShowActivity side = side(true, 4100, "com.galvovex.petroleummews.activity.ImageGridActivity");
		ViewPager pages = (ViewPager) column(side, "图片|视频|").findViewById(R.id.image_vp);
		GridView grid = find(pages, GridView.class);
		waitFor("the pictures", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		grid.performItemClick(null, 1, 1);
		Intent video = shadowOf(side).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals(BASE + "media/4204.mp4", video.getDataString());
		grid.performItemClick(null, 0, 0);
		Activity viewer = follow(side);
		assertEquals(ImageViewActivity.class, viewer.getClass());
		assertEquals("4203", viewer.getIntent().getStringExtra("fileId"));

		pages.setCurrentItem(1);
		ListViewOfNews videos = find(pages.getChildAt(1), ListViewOfNews.class);
		waitFor("the videos", () -> videos.getAdapter() != null && videos.getAdapter().getCount() > videos.getHeaderViewsCount());
		View row = videos.getAdapter().getView(videos.getHeaderViewsCount(), null, videos);
		assertTrue(shown(row).contains("视频：炼厂检修纪实|"));
		row.performClick();
		Activity article = follow(side);
		assertEquals(NewsContentViewActivity.class, article.getClass());
		assertEquals(4205, article.getIntent().getIntExtra("theNewsID", 0));
	}

	/**
	 * 社区's two sub-columns, each with more articles than a page holds: once both pages are loaded, each list has a
	 * "more" footer of its own (one footer view can be in one list only).
	 */
	@Test
	public void localColumnTabsWithMoreArticlesEachHaveTheirFooter() throws Exception {
		java.util.List<com.alibaba.fastjson.JSONObject> articles = org.robolectric.util.ReflectionHelpers
				.getStaticField(Class.forName("server.Articles"), "ARTICLES");
		java.util.List<com.alibaba.fastjson.JSONObject> added = new java.util.ArrayList<com.alibaba.fastjson.JSONObject>();
		for (int k = 0; k < 42; k++) {
			com.alibaba.fastjson.JSONObject a = new com.alibaba.fastjson.JSONObject();
			a.put("fileId", 9100 + k);
			a.put("columnId", k < 21 ? 4021 : 4022);
			a.put("articleType", 0);
			a.put("title", "社区：第" + k + "则");
			a.put("publishtime", "2024-05-01 09:00:00");
			a.put("version", 1);
			added.add(a);
		}
		synchronized (Class.forName("server.Articles")) {
			articles.addAll(added);
		}
		try {
			SideShowActivity side = side(false, 0, null);
			((GridView) menu(side, 1, "社区|").findViewById(R.id.main_local_gridview)).performItemClick(null, 5, 5);
			Activity list = follow(side);
			java.util.List<ListViewOfNews> pages = org.robolectric.util.ReflectionHelpers.getField(list, "listViews");
			waitFor("the first page", () -> pages.size() == 2 && pages.get(0).getAdapter() != null);
			((ViewPager) list.findViewById(R.id.vp)).setCurrentItem(1);
			waitFor("both footers", () -> pages.get(0).getFooterViewsCount() == 1
					&& pages.get(1).getAdapter() != null && pages.get(1).getFooterViewsCount() == 1);
			org.junit.Assert.assertNotSame(footer(pages.get(0)), footer(pages.get(1)));
		} finally {
			synchronized (Class.forName("server.Articles")) {
				articles.removeAll(added);
			}
		}
	}

	/** The footer view a list shows after its rows. */
	private static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}
}
