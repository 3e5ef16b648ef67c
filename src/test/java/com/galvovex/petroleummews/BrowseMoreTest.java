package com.galvovex.petroleummews;

import static com.galvovex.petroleummews.AppTestSupport.launch;
import static com.galvovex.petroleummews.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.galvovex.petroleummews.activity.CustomColumn;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.adapter.SideNewsMorePageFragmentPagerAdapter;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.sideshow.SideNewsMorePageFragment;
import com.galvovex.petroleummews.store.StoreNewsListActivity;
import com.galvovex.petroleummews.view.DragGridView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** More of the browsing and the standard model's screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class BrowseMoreTest {

	@After
	public void settle() {
		AppTestSupport.settle();
	}

	/** The rows of a list's own adapter, less its header and footer. */
	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** How many articles the server holds. */
	private static int all(HomeSideShowActivity home) {
		try {
			return new JSONObject(new HttpUtils().doRequestGet2(((ReaderApplication) home.getApplication()).pubServer
					+ "articleHot?count=1000")).getJSONArray("list").length();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aColumnLoadsMoreByPagesOf20AndPullToRefreshStartsAgain() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		waitFor("the home channels", () -> SideNewsMorePageFragment.viewPager != null
				&& SideNewsMorePageFragment.viewPager.getContext() == home && SideNewsMorePageFragment.viewPager.getAdapter() != null);
		// the hot channel: all the server's articles, the most read first
		ListView list = (ListView) ((SideNewsMorePageFragmentPagerAdapter) SideNewsMorePageFragment.viewPager.getAdapter())
				.getItem(1).getView().findViewById(R.id.main_newslist);
		waitFor("the first page", () -> rows(list) > 0 && list.getFooterViewsCount() == 1);
		assertEquals(20, rows(list));
		ReflectionHelpers.callInstanceMethod(list, "onGetBottom");
		waitFor("the second page", () -> rows(list) == 40);
		// the probe for a further page keeps the footer
		AppTestSupport.waitForTasks();
		assertEquals(1, list.getFooterViewsCount());
		ReflectionHelpers.callInstanceMethod(list, "onGetBottom");
		waitFor("the third page", () -> rows(list) == 60);
		AppTestSupport.waitForTasks();
		// the last page is short, and the footer goes
		ReflectionHelpers.callInstanceMethod(list, "onGetBottom");
		waitFor("the last page", () -> list.getFooterViewsCount() == 0);
		assertEquals(all(home), rows(list));
		ReflectionHelpers.callInstanceMethod(list, "onRefresh");
		waitFor("the first page again", () -> rows(list) == 20);
	}

	/** The names a grid's adapter holds, each followed by "|". */
	private static String names(AbsListView grid) {
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < grid.getAdapter().getCount(); k++) {
			sb.append(((Column) grid.getAdapter().getItem(k)).getColumnName()).append('|');
		}
		return sb.toString();
	}

	@Test
	public void customisingReordersTheChosenColumnsAndKeepsThem() {
		CustomColumn custom = launch(CustomColumn.class);
		DragGridView above = (DragGridView) custom.findViewById(R.id.custom_gridview_above);
		GridView under = (GridView) custom.findViewById(R.id.custom_gridview_under);
		assertEquals("要闻|热门|本地|频道|最新|", names(above).substring(0, 15));
		// a long press on the second column, dragged onto the fourth
		above.getOnItemLongClickListener().onItemLongClick(above, above.getChildAt(1), 1, 1);
		View to = above.getChildAt(3);
		above.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to.getLeft() + 1, to.getTop() + 1, 0));
		above.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to.getLeft() + 1, to.getTop() + 1, 0));
		ShadowLooper.idleMainLooper();
		assertEquals("要闻|本地|频道|热门|最新|", names(above).substring(0, 15));
		// the third column's delete icon moves it down
		above.getChildAt(2).findViewById(R.id.custom_item_image).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("频道|", names(under));
		// tapped below, it comes back at the end
		under.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		String chosen = names(above);
		assertTrue(chosen, chosen.startsWith("要闻|本地|热门|最新|") && chosen.endsWith("|频道|"));
		assertEquals("", names(under));
		// read back by the screen's next visit
		CustomColumn again = Robolectric.buildActivity(CustomColumn.class, custom.getIntent()).setup().get();
		assertEquals(chosen, names((AbsListView) again.findViewById(R.id.custom_gridview_above)));
	}

	/** Taps the home menu's column of that style, and returns its view once shown. */
	static View column(HomeSideShowActivity home, int style) {
		ReaderApplication app = (ReaderApplication) home.getApplication();
		ListView menu = (ListView) home.findViewById(R.id.left_item_list);
		String key = null;
		for (int k = 0; k < app.columns.size(); k++) {
			if (app.columns.get(k).getColumnStyle() == style) {
				menu.performItemClick(null, k, k);
				key = String.valueOf(app.columns.get(k).getColumnID());
			}
		}
		String id = key;
		waitFor("the column of style " + style, () -> HomeSideShowActivity.addedFragments.get(id) != null
				&& HomeSideShowActivity.addedFragments.get(id).getView() != null);
		return HomeSideShowActivity.addedFragments.get(id).getView();
	}

	@Test
	public void theWebTabAndTheStoreShowTheServersPages() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		WebView web = (WebView) column(home, 206).findViewById(R.id.outwebview);
		assertEquals(((ReaderApplication) home.getApplication()).pubServer + "resources/other/aboutus.html", shadowOf(web).getLastLoadedUrl());
		// the store: its categories, each opening its goods
		View store = column(home, 105);
		waitFor("the store's categories", () -> store.findViewById(101) != null);
		home.findViewById(101).performClick();
		Activity list = AppTestSupport.next(home);
		assertEquals(StoreNewsListActivity.class, list.getClass());
		waitFor("the category's goods", () -> NewsBrowseTest.shown(list.getWindow().getDecorView()).contains("兑换：加油卡充值|"));
	}

	/** The store's fragment, once the home shows it. */
	private static Fragment store(HomeSideShowActivity home) {
		column(home, 105);
		return HomeSideShowActivity.addedFragments.get("10");
	}

	/** The store left (its home closed) before its first load has ended: the load's end fills nothing, and nothing crashes. */
	@Test
	public void theStoreLeftBeforeItsLoadEndsDoesNotCrash() {
		launch(HomeSideShowActivity.class).finish();
		ActivityController<HomeSideShowActivity> home = Robolectric.buildActivity(HomeSideShowActivity.class).setup();
		store(home.get());
		home.pause().stop().destroy();
		AppTestSupport.waitForTasks();
	}

	/** Destroys the store's view and makes it again, as the back stack does. */
	private static void again(HomeSideShowActivity home, Fragment store) {
		home.getSupportFragmentManager().beginTransaction().detach(store).commitNow();
		home.getSupportFragmentManager().beginTransaction().attach(store).commitNow();
	}

	/** The store's view made again after its first load: the new view has its categories again. */
	@Test
	public void theStoresViewMadeAgainShowsItsCategories() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		Fragment store = store(home);
		waitFor("the store's categories", () -> store.getView().findViewById(101) != null);
		again(home, store);
		waitFor("the store's categories again", () -> store.getView().findViewById(101) != null);
	}

	/** The store's top carousel of two, its view made again after its first load: the new view's dots follow its carousel. */
	@Test
	public void theStoresDotsFollowItsCarouselInAViewMadeAgain() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		for (Column c : ((ReaderApplication) home.getApplication()).columns) {
			if (c.getColumnID() == 10) {
				c.setColumnTopNum(2);
			}
		}
		Fragment store = store(home);
		ViewGroup first = (ViewGroup) store.getView().findViewById(R.id.store_ll_dots);
		waitFor("the carousel's dots", () -> first.getChildCount() == 2);
		again(home, store);
		ViewGroup dots = (ViewGroup) store.getView().findViewById(R.id.store_ll_dots);
		waitFor("the new view's dots", () -> dots.getChildCount() == 2);
		((ViewPager) store.getView().findViewById(R.id.store_topViewPager)).setCurrentItem(1);
		assertEquals(R.drawable.normal, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.focused, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
	}

	/** The store opened for the first time without network, so with no categories stored: its load ends, and shows. */
	@Test
	public void theStoreOpenedOfflineAtFirstEndsItsLoad() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Fragment store = store(home);
		AppTestSupport.waitForTasks();
		assertEquals(View.VISIBLE, store.getView().findViewById(R.id.store_ll_fenlei).getVisibility());
	}
}
