package com.galvovex.petroleummews.activity;

import static com.galvovex.petroleummews.AppTestSupport.app;
import static com.galvovex.petroleummews.AppTestSupport.find;
import static com.galvovex.petroleummews.AppTestSupport.follow;
import static com.galvovex.petroleummews.AppTestSupport.launch;
import static com.galvovex.petroleummews.AppTestSupport.waitFor;
import static com.galvovex.petroleummews.NewsBrowseTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.RightPanelTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older column screens (the "more" menu, subscriptions, the tab home's columns) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ColumnScreensTest {

	@After
	public void settle() {
		AppTestSupport.settle();
		AndroidReader.titleBarView = null;
		AndroidReader.titleRefreshBtn = null;
	}

	/** The row of list that shows text first. */
	private static View row(AbsListView list, String text) {
		for (int k = 0; k < list.getChildCount(); k++) {
			if (shown(list.getChildAt(k)).startsWith(text + "|")) {
				return list.getChildAt(k);
			}
		}
		throw new AssertionError("no row shows " + text + " in " + shown(list));
	}

	/** Taps the row of list that shows text: the row's own listener, else the list's. */
	private static void tap(AbsListView list, String text) {
		View row = row(list, text);
		if (!row.performClick()) {
			int pos = list.getPositionForView(row);
			list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		}
	}

	/** The activity started last, taken off the queue. */
	private static Intent started() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The "more" screen, as the home's right panel opens it. */
	private static Activity more() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		ListView right = (ListView) RightPanelTest.slideIn(home).findViewById(R.id.right_list);
		shadowOf(right).performItemClick(right.getHeaderViewsCount() + 3);
		return follow(home);
	}

	@Test
	public void moreRowsOpenWhatTheyName() {
		ListView list = (ListView) more().findViewById(R.id.more_listview);
		String[][] rows = {{"showApps", ".activity.OutWebViewActivity"}, {"我的收藏", ".activity.CollectListActivity"}, {"我要报料", ".activity.DiscloseActivity"},
				{"新闻报料", ".firstissue.XDKBDiscloseActivity"}, {"互动", ".activity.InteractionActivity"},
				{"订阅栏目", ".activity.SubscribeActivity"}, {"九宫格", ".activity.NineSquareStyleActivity"},
				{"数字报", ".digital.epaper.ui.EpapaerActivity"}, {"分享设置", ".activity.ShareAuthActivity"},
				{"意见反馈", ".activity.FeedbackActivity"}, {"关于我们", ".activity.AboutActivity"}};
		assertEquals(rows.length, list.getAdapter().getCount());
		for (String[] row : rows) {
			tap(list, row[0]);
			assertEquals(row[0], row[1], started().getComponent().getShortClassName());
		}
	}

	/** The subscribe screen as the "more" screen opens it, once it lists the server's columns. */
	private static ListView subscribe(Activity more) {
		tap((ListView) more.findViewById(R.id.more_listview), "订阅栏目");
		ListView list = (ListView) follow(more).findViewById(R.id.subscribe_listview);
		waitFor("the server's columns", () -> shown(list).startsWith("头条||读报||生活||清风|"));
		return list;
	}

	/** Whether the row of list showing name offers to unsubscribe. */
	private static boolean subscribed(ListView list, String name) {
		return row(list, name).findViewById(R.id.subscribe_list_item_removebtn).getVisibility() == View.VISIBLE;
	}

	@Test
	public void subscribingToAColumnIsKept() {
		Activity more = more();
		ListView list = subscribe(more);
		assertFalse(subscribed(list, "清风"));
		tap(list, "清风");
		assertTrue(subscribed(list, "清风"));
		// the next visit reads it back
		ListView again = subscribe(more);
		assertTrue(subscribed(again, "清风"));
		assertFalse(subscribed(again, "生活"));
	}

	/**
	 * The older tab home (AndroidReader) shows cls as its tab for the column id. Robolectric can't run a tab host's
	 * LocalActivityManager, so the tab is built here with the intent the home gives it, under the title bar the home
	 * sets up (initTitleView) before it adds its tabs.
	 */
	private static <T extends Activity> T tab(Class<T> cls, int id) {
		launch(HomeSideShowActivity.class).finish();
		AndroidReader.titleBarView = (LinearLayout) View.inflate(app(), R.layout.app_title_bar, null);
		AndroidReader.titleRefreshBtn = (ImageView) AndroidReader.titleBarView.findViewById(R.id.title_bar_refresh);
		Intent intent = new Intent(app(), cls).putExtra("thisAttID", String.valueOf(id));
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The life column's grid of sub-columns (the first one is its top list). */
	private static GridView services(Activity local) {
		GridView grid = (GridView) local.findViewById(R.id.main_local_gridview);
		waitFor("the sub-columns", () -> shown(grid).equals("美食|加油站|油品|影像|维修服务|社区|"));
		return grid;
	}

	@Test
	public void theLifeGridOpensAWebColumnsPage() {
		LocalServiceActivity local = tab(LocalServiceActivity.class, 3);
		tap(services(local), "加油站");
		Activity web = follow(local);
		assertEquals(OutWebViewActivity.class, web.getClass());
		WebView page = (WebView) web.findViewById(R.id.outwebview);
		String url = app().getString(R.string.app_global_address) + "resources/other/stations.html";
		waitFor("the column's page", () -> url.equals(shadowOf(page).getLastLoadedUrl()));
	}

	@Test
	public void aNewsColumnShowsItsTabsAndArticles() {
		LocalServiceActivity local = tab(LocalServiceActivity.class, 3);
		tap(services(local), "油品");
		Activity news = follow(local);
		assertEquals(NewsListActivity.class, news.getClass());
		View screen = news.getWindow().getDecorView();
		waitFor("the first tab's articles", () -> shown(screen).contains("汽油：国六标准全面供应|"));
		assertTrue(shown(screen), shown(screen).contains("汽油|柴油|") && shown(screen).contains("汽油：夏季用油小贴士|"));
		// the second tab
		LinearLayout tabs = (LinearLayout) news.findViewById(R.id.layout_webnav);
		tabs.getChildAt(1).performClick();
		waitFor("the second tab's articles", () -> shown(screen).contains("柴油：农机用油保障到位|"));
	}

	@Test
	public void aPictureColumnShowsItsPicturesAndOpensOne() {
		ImageGridActivity pictures = tab(ImageGridActivity.class, 35);
		waitFor("the pictures", () -> find(pictures.getWindow().getDecorView(), GridView.class) != null
				&& find(pictures.getWindow().getDecorView(), GridView.class).getChildCount() > 0);
		GridView grid = find(pictures.getWindow().getDecorView(), GridView.class);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent viewer = started();
		assertEquals(".activity.ImageViewActivity", viewer.getComponent().getShortClassName());
		assertEquals("1132", viewer.getStringExtra("fileId"));
	}

	/** The title bar's refresh button reloads the picture column on screen. */
	@Test
	public void theRefreshButtonReloadsAPictureColumn() {
		ImageGridActivity pictures = tab(ImageGridActivity.class, 35);
		View screen = pictures.getWindow().getDecorView();
		waitFor("the pictures", () -> find(screen, GridView.class) != null && find(screen, GridView.class).getChildCount() > 0);
		AndroidReader.titleRefreshBtn.performClick();
		AppTestSupport.waitForTasks();
		GridView grid = find(screen, GridView.class);
		waitFor("the pictures again", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
	}

	/** A picture column leaves the reader's city as it is, for the screens that pick their columns by it. */
	@Test
	public void aPictureColumnKeepsTheReadersCity() {
		SplashActivity.currentCityCode = "100";
		try {
			ImageGridActivity pictures = tab(ImageGridActivity.class, 35);
			waitFor("the pictures", () -> find(pictures.getWindow().getDecorView(), GridView.class) != null);
			assertEquals("100", SplashActivity.currentCityCode);
		} finally {
			SplashActivity.currentCityCode = null;
		}
	}
}
