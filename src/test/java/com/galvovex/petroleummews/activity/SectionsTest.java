/*
 * Robolectric tests that open the events, agency, personnel, YZT and RMQ section screens, check
 * the texts each one lists and check which activity a tap on a row starts. The helpers shown and
 * tap walk a view tree. They read each AdapterView through its adapter, so every item counts
 * whether or not it is laid out on screen. The helper opened reads the next started activity from
 * the Robolectric shadow and checks its class and one extra. The helper section boots the app
 * before it reads a column config from the app's columnServer, so every section screen is built
 * after the home screen has run.
 */
package com.galvovex.petroleummews.activity;

import static com.galvovex.petroleummews.AppTestSupport.app;
import static com.galvovex.petroleummews.AppTestSupport.follow;
import static com.galvovex.petroleummews.AppTestSupport.launch;
import static com.galvovex.petroleummews.AppTestSupport.next;
import static com.galvovex.petroleummews.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.comment.CommentsTest;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.RightPanelTest;
import com.galvovex.petroleummews.sideshow.SideNewsCurrentColumnActivity;
import com.galvovex.petroleummews.sideshow.SideOutWebViewActivity;
import com.galvovex.petroleummews.sideshow.SideOutWebViewFragment;
import com.galvovex.petroleummews.view.NoScrollViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The events column and the government sections, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

	@After
	public void settle() {
		AppTestSupport.settle();
	}

	/** The shown texts under v, the rows of its lists included, each followed by "|". */
	private static String shown(View v) {
		// A view that is INVISIBLE or GONE adds nothing, and neither do its children, so hidden
		// rows and hidden blocks never match an assertion.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// A TextView is a leaf, and the "|" after its text lets an assertion match whole entries
		// in order, such as "人事查询|政府网站|".
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		// Each row is built fresh with getView(k, null, list), with no recycled view, so every
		// adapter item is read, including ones off screen.
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int k = 0; k < list.getAdapter().getCount(); k++) {
				sb.append(shown(list.getAdapter().getView(k, null, list)));
			}
		}
		// The loop does not run for AdapterViews, because their rows were already read from the
		// adapter and reading their children would count rows twice. A plain View that is not a
		// TextView yields "". For example, a visible layout holding the texts "a" and "b" yields
		// "a|b|".
		for (int k = 0; !(v instanceof AdapterView) && v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			sb.append(shown(((ViewGroup) v).getChildAt(k)));
		}
		return sb.toString();
	}

	/** Taps the innermost list row under v that shows text: its own listener, else its list's. */
	private static boolean tap(View v, String text) {
		// The trailing "|" means text must end one of the row's texts, so "人事" does not match the
		// row "人事查询|".
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int k = 0; k < list.getAdapter().getCount(); k++) {
				View row = list.getAdapter().getView(k, null, list);
				if (shown(row).contains(text + "|")) {
					// A list nested in the row is tried first, then the row's own click listener.
					// Only when neither handled the tap does the list get performItemClick, with k
					// as both position and id.
					if (!tap(row, text) && !(row.hasOnClickListeners() && row.performClick())) {
						list.performItemClick(row, k, k);
					}
					// The first matching row wins, and later rows are not checked even if they
					// show the same text.
					return true;
				}
			}
		}
		// Other ViewGroups are searched depth-first in child order, and the first hit anywhere
		// stops the search.
		for (int k = 0; !(v instanceof AdapterView) && v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			if (tap(((ViewGroup) v).getChildAt(k), text)) {
				return true;
			}
		}
		// False means nothing under v showed the text; the test methods here ignore this result.
		return false;
	}

	/** The app's started activity is a cls whose extra key is value. */
	private static void opened(Activity from, Class<?> cls, String key, Object value) {
		// getNextStartedActivity removes the intent from the shadow's queue. That is why a test
		// that checks two extras of one start peeks at the intent before calling this.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// The comparison is on Object, so an int extra matches only a boxed Integer; for example,
		// 3003 does not equal 3003L or "3003".
		assertEquals(value, i.getExtras().get(key));
	}

	/** A section screen started as a menu entry would start it: with the server's column. */
	private static <T extends Activity> T section(Class<T> cls, int columnId) {
		// The app must be booted to its home screen before ReaderHelper reads the column config.
		CommentsTest.boot();
		Column column = ReaderHelper.getColumnConfig(app(), ((ReaderApplication) app()).columnServer,
				ReaderApplication.siteid, columnId, 0);
		// The column travels under the extra "currentColumn", and setup() runs create, start and
		// resume, so the screen begins loading before the method returns.
		return Robolectric.buildActivity(cls, new Intent(app(), cls).putExtra("currentColumn", column)).setup().get();
	}

	@Test
	public void eventsColumnListsTheServersEventsWithTheirTimes() {
		// The path a user takes: log in, slide in the right panel, tap the activities entry, then
		// tap toactivity, which reaches MyActivityActivity.
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		CommentsTest.login();
		RightPanelTest.slideIn(home).findViewById(R.id.right_myActivity).performClick();
		Activity mine = next(home);
		mine.findViewById(R.id.toactivity).performClick();
		Activity events = follow(mine);
		assertTrue(events instanceof MyActivityActivity);
		View pages = events.findViewById(R.id.vp);
		// Waiting for one event title keeps the assertions from running before the pager has
		// loaded.
		waitFor("the events", () -> shown(pages).contains("春季植树活动|"));
		// The full shown text is the failure message, so a failed match prints everything the
		// pager held.
		assertTrue(shown(pages), shown(pages).contains("油田马拉松报名|活动时间:2024-06-01 08:00|进行中|12/100|"));
		assertTrue(shown(pages), shown(pages).contains("春季植树活动|活动时间:2024-03-12 09:00|已结束|50/50|"));
	}

	@Test
	public void agencyListsItsColumnsAndOpensOne() {
		// Column 3000 is the agency; its child columns are the rows of yzt_home_listview.
		AgencyActivity agency = section(AgencyActivity.class, 3000);
		View list = agency.findViewById(R.id.yzt_home_listview);
		waitFor("the agency's columns", () -> shown(list).contains("人事查询|政府网站|政策解读|"));
		assertEquals("政务", ((TextView) agency.findViewById(R.id.title_text)).getText().toString());
		tap(list, "政策解读");
		// The intent is peeked, not taken, so the next line can still read it for the thisAttID
		// extra.
		assertEquals(3000, shadowOf(agency).peekNextStartedActivity().getExtras().get("theParentColumnID"));
		opened(agency, SideNewsCurrentColumnActivity.class, "thisAttID", 3003);
	}

	@Test
	public void personnelShowsItsColumnsAsPages() {
		AgencyActivity agency = section(AgencyActivity.class, 3000);
		View list = agency.findViewById(R.id.yzt_home_listview);
		waitFor("the agency's columns", () -> shown(list).contains("人事查询|"));
		tap(list, "人事查询");
		// Tapping 人事查询 is expected to start PersonnelActivity directly rather than a generic
		// column screen.
		PersonnelActivity personnel = (PersonnelActivity) next(agency);
		NoScrollViewPager pages = (NoScrollViewPager) personnel.findViewById(R.id.personnel_viewpager);
		waitFor("the first page's articles", () -> shown(pages).contains("任免：李工任采油二厂厂长|"));
		personnel.findViewById(R.id.ll_person_selector).performClick();
		// The group picker is a popup window, found through the application shadow rather than
		// through the activity's views.
		ListView groups = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lvGroup);
		assertEquals("任免公告|人才招聘|", shown(groups));
		tap(groups, "人才招聘");
		assertEquals("人才招聘", ((TextView) personnel.findViewById(R.id.title_text)).getText().toString());
		// After a group is picked, the title follows the group and the current page is a
		// SideOutWebViewFragment.
		assertTrue(((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem())
				instanceof SideOutWebViewFragment);
	}

	@Test
	public void yztShowsItsColumnsAndFirstArticles() {
		// Column 3100 is the YZT section, and its list mixes child columns with their first
		// articles.
		YZTActivity yzt = section(YZTActivity.class, 3100);
		View list = yzt.findViewById(R.id.yzt_home_listview);
		waitFor("the section", () -> shown(list).contains("居住证网上申领|"));
		assertTrue(shown(list), shown(list).contains("办事指南|便民电话|社保卡办理流程|"));
		// 公积金提取须知 is present on the server but must not appear in the list.
		assertFalse(shown(list).contains("公积金提取须知|"));
		tap(list, "便民电话");
		// The expected URL is built from columnServer, so it follows whatever server the app was
		// configured with.
		opened(yzt, SideOutWebViewActivity.class, "URL", ((ReaderApplication) app()).columnServer + "resources/other/aboutus.html");
	}

	/** A page's login link (nfapp://…newurl=) opens the login; logged in, the page goes on to its newurl. */
	@Test
	public void aPagesLoginLinkGoesOnToItsNewUrlOnceLoggedIn() {
		YZTActivity yzt = section(YZTActivity.class, 3100);
		View list = yzt.findViewById(R.id.yzt_home_listview);
		waitFor("the section", () -> shown(list).contains("便民电话|"));
		tap(list, "便民电话");
		Activity web = next(yzt);
		WebView page = (WebView) web.findViewById(R.id.outwebview);
		String after = ((ReaderApplication) app()).columnServer + "resources/other/applaw.html";
		// The web view client is called directly, as a tap on such a link would call it, with the
		// target page in newurl.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "nfapp://login?newurl=" + after);
		Activity login = next(web);
		NewsContentViewActivityTest.logIn(login, "13800000001", "123456");
		// Going back from the login screen lands on the web screen, which must then have loaded
		// newurl as its latest URL.
		assertEquals(web, AppTestSupport.back(login));
		assertEquals(after, shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void rmqListsTheWallsColumnsAndOpensTheirPage() {
		CommentsTest.boot();
		// columnsDocGenerate has to fetch column 3200's children before getColumnsByAttId can read
		// them back.
		ReaderHelper.columnsDocGenerate(app(), ((ReaderApplication) app()).columnServer, ReaderApplication.siteid, 3200, 0);
		Intent i = new Intent(app(), RmqListActivity.class)
				.putExtra("rmqColumns", ReaderHelper.getColumnsByAttId(app(), ReaderApplication.siteid, 3200));
		RmqListActivity rmq = Robolectric.buildActivity(RmqListActivity.class, i).setup().get();
		View list = rmq.findViewById(R.id.subscribe_listview);
		// assertEquals on the whole text also fixes the order and the count of the four rows.
		assertEquals("油田之声|油田广播电台|石油视界|石油视频专区|", shown(list));
		tap(list, "石油视界");
		opened(rmq, SideOutWebViewActivity.class, "URL", ((ReaderApplication) app()).columnServer + "resources/other/applaw.html");
	}
}
