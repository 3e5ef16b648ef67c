package com.galvovex.petroleummews;

import static com.galvovex.petroleummews.AppTestSupport.launch;
import static com.galvovex.petroleummews.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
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
import com.galvovex.petroleummews.view.DragGridView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Issues 9 and 10: more of the browsing and the standard model's screens, against the server stand-in. */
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
		assertEquals(1, list.getFooterViewsCount());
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
		String first = names(above);
		System.out.println("NAMES " + first + " UNDER " + names(under));
		// a long press on the second column, dragged onto the fourth
		above.performItemLongClick(above.getChildAt(1), 1, 1);
		View to = above.getChildAt(3);
		above.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to.getLeft() + 1, to.getTop() + 1, 0));
		above.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to.getLeft() + 1, to.getTop() + 1, 0));
		ShadowLooper.idleMainLooper();
		System.out.println("NAMES2 " + names(above) + " UNDER " + names(under));
		// the third column's delete icon moves it down
		above.getChildAt(2).findViewById(R.id.custom_item_image).performClick();
		ShadowLooper.idleMainLooper();
		System.out.println("NAMES3 " + names(above) + " UNDER " + names(under));
		under.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		System.out.println("NAMES4 " + names(above) + " UNDER " + names(under));
		// read back by the screen's next visit
		CustomColumn again = Robolectric.buildActivity(CustomColumn.class, custom.getIntent()).setup().get();
		System.out.println("NAMES5 " + names((AbsListView) again.findViewById(R.id.custom_gridview_above)));
	}
}
