/*
 * Drives the customising screens of the home activity under Robolectric on a 3000dp-tall screen,
 * and checks the results both on screen and in what the news server answers. The helper topics
 * opens the quick-news column from the left menu and waits for its list. The helper subscribe then
 * taps a topic row's subscribe button and waits for the success toast. The tests chain these
 * helpers with a login and with the my-topics and channel-popup screens. Several views and pagers
 * are read through static fields of the app's classes, so each wait also checks that the value
 * belongs to the activity just launched.
 */
package com.galvovex.petroleummews;

import static com.galvovex.petroleummews.AppTestSupport.launch;
import static com.galvovex.petroleummews.AppTestSupport.waitFor;
import static com.galvovex.petroleummews.NewsBrowseTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galvovex.petroleummews.activity.NewsContentViewActivityTest;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.firstissue.HomeLeftView;
import com.galvovex.petroleummews.firstissue.HomeMainView;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.sideshow.MyQuickCustomerizeNewsActivity;
import com.galvovex.petroleummews.sideshow.SideNewsMorePageFragment;
import com.galvovex.petroleummews.view.DragGridView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

/** The customising screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class CustomiseTest {

	@After
	public void settle() {
		AppTestSupport.settle();
	}

	/** Opens the home menu's quick-news column and returns its topic list once it shows the topic. */
	private static ListView topics(HomeSideShowActivity home, String topic) {
		ReaderApplication app = (ReaderApplication) home.getApplication();
		ListView menu = (ListView) home.findViewById(R.id.left_item_list);
		// Stays -1 if no column has style 5000; when several match, the loop keeps the last one.
		int quick = -1;
		for (int k = 0; k < app.columns.size(); k++) {
			if (app.columns.get(k).getColumnStyle() == 5000) {
				quick = k;
			}
		}
		// The index is passed as both position and id, with no row view, so the menu's own click
		// handler picks the column.
		menu.performItemClick(null, quick, quick);
		// The column's fragment is added to the map under the key "6" asynchronously, and its view
		// exists only once it has been created, so both conditions are waited for before the list
		// is looked up.
		waitFor("the topics column", () -> HomeSideShowActivity.addedFragments.get("6") != null
				&& HomeSideShowActivity.addedFragments.get("6").getView() != null);
		ListView list = (ListView) HomeSideShowActivity.addedFragments.get("6").getView().findViewById(R.id.main_newslist);
		// The "|" after the topic marks the end of a text in what shown renders, so a longer title
		// that merely starts with the topic does not count.
		waitFor("the topics", () -> shown(list).contains(topic + "|"));
		return list;
	}

	/** Taps the subscribe button of the topic's row and waits for the answer. */
	private static void subscribe(ListView list, String topic) {
		View row = null;
		// Only rows currently laid out are searched, which the tall screen qualifier makes room
		// for; if several rows match, the last one wins.
		for (int k = 0; k < list.getChildCount(); k++) {
			if (shown(list.getChildAt(k)).contains(topic + "|")) {
				row = list.getChildAt(k);
			}
		}
		// Clearing the toasts first stops a toast from an earlier step from satisfying the wait
		// below.
		ShadowToast.reset();
		row.findViewById(R.id.img_cst_unselected).performClick();
		waitFor("the subscription", () -> ShadowToast.getTextOfLatestToast() != null);
		// The actual toast text is the assertion message, so a refusal shows its own wording when
		// the test fails.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("您已成功定制"));
	}

	@Test
	public void subscribingToAQuickNewsTopicIsKeptByTheServer() throws Exception {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		ReaderApplication app = (ReaderApplication) home.getApplication();
		subscribe(topics(home, "油价下周会涨吗"), "油价下周会涨吗");
		// the topic's subscribers as the server now counts them: the seed's 3 and this device
		JSONObject topic = new JSONObject(new HttpUtils().doRequestGet2(app.pubServer + "topic?count=100"))
				.getJSONArray("list").getJSONObject(0);
		// The first entry of the topic list is expected to be topic 501, the one subscribed above.
		assertEquals(501, topic.getInt("fileId"));
		assertEquals(4, topic.getInt("count"));
	}

	@Test
	public void myTopicsListTheTopicsTheUserSubscribedTo() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		home.findViewById(R.id.newsmorepage_drawerlayout).findViewById(R.id.login_head_left).performClick();
		Activity login = AppTestSupport.next(home);
		((EditText) login.findViewById(R.id.newlogin_et_phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.newlogin_et_password)).setText("123456");
		login.findViewById(R.id.newlogin_login).performClick();
		// The login screen finishing is the sign that the login has gone through.
		waitFor("login", login::isFinishing);
		ListView list = topics(home, "井场安全检查何时开展");
		subscribe(list, "井场安全检查何时开展");
		list.findViewById(R.id.ll_my_quick_completed).performClick();
		Activity mine = AppTestSupport.follow(home);
		assertEquals(MyQuickCustomerizeNewsActivity.class, mine.getClass());
		View page = mine.getWindow().getDecorView();
		waitFor("my topics", () -> shown(page).contains("井场安全检查何时开展|"));
		// A topic not subscribed in this test must not appear, so the page lists this user's
		// subscriptions rather than every topic.
		assertFalse(shown(page), shown(page).contains("油价下周会涨吗|"));
	}

	/** My topics left (back) after their list has loaded, before it reaches the screen: the late list is dropped quietly. */
	@Test
	public void myTopicsLeftBeforeTheirListArrivesCloseQuietly() throws Exception {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		home.findViewById(R.id.newsmorepage_drawerlayout).findViewById(R.id.login_head_left).performClick();
		NewsContentViewActivityTest.logIn(AppTestSupport.next(home), "13800000001", "123456");
		// The my-topics screen is built and resumed directly, so its list request starts at once.
		ActivityController<MyQuickCustomerizeNewsActivity> mine = Robolectric.buildActivity(MyQuickCustomerizeNewsActivity.class)
				.create().start().resume();
		// AsyncTasks run one at a time: once this one has run, the list's has run too
		CountDownLatch loaded = new CountDownLatch(1);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... none) {
				loaded.countDown();
				return null;
			}
		}.execute();
		// The latch blocks the test thread with no timeout until the probe task has run on the
		// serial executor.
		loaded.await();
		// Back is pressed before the main looper has delivered the loaded list. The activity is
		// then torn down, and the pending list result arrives at a finished screen; the test
		// passes as long as nothing throws.
		mine.get().onBackPressed();
		mine.pause().stop().destroy();
		AppTestSupport.settle();
	}

	@Test
	public void theHomeChannelPopupRemovesAddsAndMovesThePagersChannels() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		// viewPager is static and may still hold a pager from an earlier activity, so its context
		// is compared with this activity as well.
		waitFor("the home channels", () -> SideNewsMorePageFragment.viewPager != null
				&& SideNewsMorePageFragment.viewPager.getContext() == home && SideNewsMorePageFragment.viewPager.getAdapter() != null);
		assertEquals("要闻|热门|南京|频道|最新|推荐|视频|自媒体|资讯|", shown(HomeMainView.mTabBarView));
		// with the column menu slid in, the right button only slides it back: the channel bar stays
		int tabs = HomeMainView.mTabBarView.getVisibility();
		int title = HomeMainView.titleView.getVisibility();
		home.findViewById(R.id.home_slideleft).performClick();
		home.findViewById(R.id.home_slideright).performClick();
		ShadowLooper.idleMainLooper();
		// Checks that the recorded visibility was VISIBLE, so that the two comparisons below show
		// the bar was not hidden.
		assertEquals(View.VISIBLE, tabs);
		assertEquals(tabs, HomeMainView.mTabBarView.getVisibility());
		assertEquals(title, HomeMainView.titleView.getVisibility());
		// A second tap on the right button, with the menu no longer slid in, is what brings up the
		// channel popup fetched below.
		home.findViewById(R.id.home_slideright).performClick();
		ShadowLooper.idleMainLooper();
		PopupWindow popup = HomeMainView.setViewPop();
		DragGridView above = (DragGridView) popup.getContentView().findViewById(R.id.custom_gridview_above);
		GridView under = (GridView) popup.getContentView().findViewById(R.id.custom_gridview_under);
		// a long press on 热门, dragged onto 频道
		above.getOnItemLongClickListener().onItemLongClick(above, above.getChildAt(1), 1, 1);
		View to = above.getChildAt(3);
		// The point one pixel inside the target cell's top-left corner lies inside 频道's cell, so
		// the move and the release land on it.
		above.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to.getLeft() + 1, to.getTop() + 1, 0));
		above.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to.getLeft() + 1, to.getTop() + 1, 0));
		ShadowLooper.idleMainLooper();
		// 最新 and then 推荐 go down by their delete icons; 最新, tapped below, comes back at the end
		above.getChildAt(4).findViewById(R.id.custom_item_image).performClick();
		ShadowLooper.idleMainLooper();
		above.getChildAt(4).findViewById(R.id.custom_item_image).performClick();
		ShadowLooper.idleMainLooper();
		// The first cell of the lower grid is 最新, which is added back at the end of the upper row.
		under.performItemClick(under.getChildAt(0), 0, 0);
		popup.dismiss();
		ShadowLooper.idleMainLooper();
		// Worked through: 要闻 南京 频道 热门 视频 自媒体 资讯, then 最新 re-added, gives eight tabs, which matches
		// the pager's page count below.
		assertEquals("要闻|南京|频道|热门|视频|自媒体|资讯|最新|", shown(HomeMainView.mTabBarView));
		assertEquals(8, SideNewsMorePageFragment.viewPager.getAdapter().getCount());
	}

	/** The current column shown again, as the channel picker does when it closes after a change: it stays on screen. */
	@Test
	public void theCurrentColumnShownAgainStaysOnScreen() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		for (int style : new int[] {104, 109}) {
			View shown = BrowseMoreTest.column(home, style);
			assertEquals(View.VISIBLE, shown.getVisibility());
			// Calls changeColumn with the index and column already current, which re-shows the
			// column on screen.
			HomeLeftView.changeColumn(HomeLeftView.currentIndex, HomeLeftView.currentColumn);
			ShadowLooper.idleMainLooper();
			assertEquals("style " + style, View.VISIBLE, shown.getVisibility());
		}
	}
}
