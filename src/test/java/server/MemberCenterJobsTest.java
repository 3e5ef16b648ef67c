/*
 * Checks the member centre's pages, with a home screen launched before each test. Each test seeds
 * state in the server package's Tipoffs, Actions and Mall stores or in the local collect provider.
 * Where needed it logs in user 1 through UserJobsTest.login, then opens a page from the left menu,
 * the right panel or the me page and waits for an expected text. find walks a view tree, including
 * rows built from list adapters, and waitForShown polls with it. The order tests also trigger
 * ListViewOfNews paging by calling onScroll directly.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.activity.CollectListActivity;
import com.galvovex.petroleummews.activity.MyMemberCenterActivity;
import com.galvovex.petroleummews.activity.NewLoginActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.RightPanelTest;
import com.galvovex.petroleummews.provider.CollectProvider;
import com.galvovex.petroleummews.view.ListViewOfNews;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The member centre's pages, opened from the home screen's menus, showing what the server keeps for the user. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterJobsTest {
	private HomeSideShowActivity home;

	@Before
	public void start() {
		home = AppTestSupport.launch(HomeSideShowActivity.class);
	}

	/** Lets the screens' background loads finish here rather than in the next test. */
	@After
	public void finish() {
		AppTestSupport.waitForTasks();
	}

	/** Logs in user 1 (老张) and opens the page that the main view's menu item menu opens. */
	private Activity page(int menu) {
		// Login counts as done once the login screen is finishing; only then is the menu item
		// clicked, so the page opens for the logged-in user.
		AppTestSupport.waitFor("login", UserJobsTest.login(home, "13800000001", "123456")::isFinishing);
		UserJobsTest.main(home, menu).performClick();
		return AppTestSupport.next(home);
	}

	/** The text view under v that shows text, or the row of a list under v that holds one; null if none. */
	static View find(View v, String text) {
		// The whole text must match exactly; a partial match is not found.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// Adapter views are searched through their adapters, so rows not currently on screen are
		// found too; a match returns the whole row, which callers click.
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int k = 0; k < list.getAdapter().getCount(); k++) {
				// A null convertView makes the adapter build a fresh row each time; the row is
				// never attached to the list.
				View row = list.getAdapter().getView(k, null, list);
				if (find(row, text) != null) {
					return row;
				}
			}
		} else if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				View found = find(((ViewGroup) v).getChildAt(k), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits until the activity shows text; returns the row (or view) that shows it. */
	static View waitForShown(Activity a, String text) {
		// Searches from the window's decor view; the search is repeated after the wait because
		// waitFor reports only success, not the view.
		AppTestSupport.waitFor(text, () -> find(a.getWindow().getDecorView(), text) != null);
		return find(a.getWindow().getDecorView(), text);
	}

	@Test
	public void withoutLoginTheMemberPagesSendToLogin() {
		// Without a login, both the left menu's comment item and the right panel's disclosure item
		// must lead to the login screen.
		UserJobsTest.main(home, R.id.left_my_comment).performClick();
		assertTrue(AppTestSupport.next(home) instanceof NewLoginActivity);
		RightPanelTest.slideIn(home).findViewById(R.id.right_myDisclose).performClick();
		assertTrue(AppTestSupport.next(home) instanceof NewLoginActivity);
	}

	@Test
	public void myCommentsListTheUsersCommentsAndOpenTheirArticle() {
		Activity comments = page(R.id.left_my_comment);
		// Clicking the row that holds the comment must open the commented article.
		waitForShown(comments, "一线的同志们最可爱。").performClick();
		Activity article = AppTestSupport.next(comments);
		assertTrue(article instanceof NewsContentViewActivity);
	}

	@Test
	public void myTipOffsListWhatTheUserSent() {
		JSONObject tip = new JSONObject();
		tip.put("kind", "tipoff");
		tip.put("userID", "1");
		tip.put("topic", "井场路面塌陷");
		tip.put("content", "请尽快修复。");
		tip.put("created", "2024-05-08 10:00:00");
		// The tip-off is added to the shared list under its lock before login, so the page's first
		// load already includes it.
		synchronized (Tipoffs.SENT) {
			Tipoffs.SENT.add(tip);
		}
		AppTestSupport.waitFor("login", UserJobsTest.login(home, "13800000001", "123456")::isFinishing);
		RightPanelTest.slideIn(home).findViewById(R.id.right_myDisclose).performClick();
		waitForShown(AppTestSupport.next(home), "井场路面塌陷");
	}

	@Test
	public void favouritesOpenAndCanBeCleared() {
		ContentValues favourite = new ContentValues();
		favourite.put("COLLECT_TITLE", "油田春季生产全面启动");
		favourite.put("COLLECT_NEWSID", 1001);
		favourite.put("COLLECT_ATTID", 11);
		favourite.put("COLLECT_DATATYPE", "0");
		favourite.put("COLLECT_URL", "http://127.0.0.1:18089/getArticleContent?articleId=1001");
		home.getContentResolver().insert(CollectProvider.CONTENT_URI, favourite);
		Activity favourites = page(R.id.left_my_collect);
		waitForShown(favourites, "油田春季生产全面启动").performClick();
		assertTrue(AppTestSupport.next(favourites) instanceof NewsContentViewActivity);

		// A separate favourites screen is built to reach its options menu; after the item with id
		// 1, the provider must hold no favourites.
		CollectListActivity all = Robolectric.buildActivity(CollectListActivity.class).setup().get();
		all.onOptionsItemSelected(new RoboMenuItem(1));
		assertEquals(0, home.getContentResolver().query(CollectProvider.CONTENT_URI, null, null, null, null).getCount());
	}

	@Test
	public void myActivitiesListTheEventsSignedUpFor() {
		synchronized (Actions.SIGNUPS) {
			// The signup key joins event id 1010 and the user's phone number; that event's title
			// is what the activities page must then list.
			Actions.SIGNUPS.put("1010:13800000001", "老张");
		}
		AppTestSupport.waitFor("login", UserJobsTest.login(home, "13800000001", "123456")::isFinishing);
		RightPanelTest.slideIn(home).findViewById(R.id.right_myActivity).performClick();
		waitForShown(AppTestSupport.next(home), "线下活动：开放日参观");
	}

	/** Gives user 1 count orders named prefix1..prefixN (the last the newest), logs in and opens My Orders. */
	private Activity myOrders(int count, String prefix) {
		// Locking on Mall.class guards the shared orders list while the orders are added.
		synchronized (Mall.class) {
			for (int k = 1; k <= count; k++) {
				JSONObject order = new JSONObject();
				// Each id is one more than the list's size at that moment, so ids keep growing
				// even across several calls.
				order.put("integralId", Mall.ORDERS.size() + 1);
				order.put("userId", "1");
				order.put("status", 1);
				order.put("uuId", prefix + k);
				order.put("articles", "[]");
				// Inserting at the front leaves prefixN first, the newest, matching the
				// newest-first listing the waits below rely on.
				Mall.ORDERS.add(0, order);
			}
		}
		AppTestSupport.waitFor("login", UserJobsTest.login(home, "13800000001", "123456")::isFinishing);
		RightPanelTest.slideIn(home).findViewById(R.id.right_myOrder).performClick();
		return AppTestSupport.next(home);
	}

	@Test
	public void myOrdersPageOnToTheOldest() {
		Activity orders = myOrders(45, "单号");
		// With 45 orders listed newest first, the first page ends at 26, meaning 20 per page; the
		// next page runs from 25 to 6 and the third from 5 to 1.
		waitForShown(orders, "单号26");
		ListViewOfNews list = AppTestSupport.find(orders.getWindow().getDecorView(), ListViewOfNews.class);
		// The first visible index plus the visible count reaches the total, which is how reaching
		// the bottom is reported to the list.
		list.onScroll(list, 1, list.getCount(), list.getCount());
		waitForShown(orders, "单号6");
		list.onScroll(list, 1, list.getCount(), list.getCount());
		waitForShown(orders, "单号1");
		// the second page stays between the first and the third
		assertTrue(find(orders.getWindow().getDecorView(), "单号25") != null);
	}

	@Test
	public void myOrdersBottomReachedAgainWhileTheNextPageLoadsGetsItOnce() {
		Activity orders = myOrders(30, "回单");
		// With 30 orders, the first page runs from 30 down to 11 and the second from 10 to 1.
		waitForShown(orders, "回单11");
		ListViewOfNews list = AppTestSupport.find(orders.getWindow().getDecorView(), ListViewOfNews.class);
		// at the bottom, up a little and down again before the next page has come
		list.onScroll(list, 1, list.getCount(), list.getCount());
		// Scrolling back to the top with one row visible lets the next call reach the bottom a
		// second time while the second page is still loading.
		list.onScroll(list, 0, 1, list.getCount());
		list.onScroll(list, 1, list.getCount(), list.getCount());
		waitForShown(orders, "回单10");
		// Waits a further half second, so a duplicate page load, if one had started, would have
		// arrived before counting.
		long later = System.currentTimeMillis() + 500;
		AppTestSupport.waitFor("any second load", () -> System.currentTimeMillis() > later);
		int shown = 0;
		// Counting across every adapter row shows whether order 10 appears once or the second page
		// was added twice.
		for (int k = 0; k < list.getAdapter().getCount(); k++) {
			shown += find(list.getAdapter().getView(k, null, list), "回单10") != null ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	@Test
	public void myForumPostsAndLiveScenesListTheUsersOwn() {
		AppTestSupport.waitFor("login", UserJobsTest.login(home, "13800000001", "123456")::isFinishing);
		AdapterView<?> me = (AdapterView<?>) UserJobsTest.mePage(home).findViewById(R.id.me_list);
		// Row 4 of the me list must open a forum page carrying mctype 9, and row 2 the live-scenes
		// page checked after it.
		me.performItemClick(null, 4, 4);
		Activity forum = AppTestSupport.next(home);
		assertEquals(9, forum.getIntent().getIntExtra("mctype", 0));
		waitForShown(forum, "原帖：食堂新菜单好评");
		me.performItemClick(null, 2, 2);
		waitForShown(AppTestSupport.next(home), "新井投产仪式");
	}

	@Test
	public void followedReportersAreListed() {
		// User 1 is set to follow reporter 7 on the server side before the follows page opens.
		Actions.follows("1").add("7");
		waitForShown(page(R.id.left_my_focus), "王记者");
	}

	@Test
	public void messagesShowTheMessageColumn() {
		Activity messages = page(R.id.left_my_msg);
		// The messages item opens the general member-centre screen, which must then show the
		// message column's items.
		assertTrue(messages instanceof MyMemberCenterActivity);
		waitForShown(messages, "客户端升级通知");
	}
}
