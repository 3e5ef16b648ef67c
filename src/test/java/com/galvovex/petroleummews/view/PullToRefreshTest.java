/*
 * Drives two pull-to-refresh widgets with synthetic vertical drags. XListView must call onRefresh
 * once for a long pull down, not again before stopRefresh and not for a short pull. It must call
 * onLoadMore for a pull up, but not once its footer is in state 3. PullToRefreshGridView must
 * refresh on a pull down and, on completing, store a refresh time under its column id in the
 * columnId preferences. It must also report its last item when scrolling goes idle.
 */
package com.galvovex.petroleummews.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.galvovex.petroleummews.view.markmao.pulltorefresh.widget.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshTest {
	private Activity activity;
	/**
	 * The counters start at zero in each test because JUnit makes a new instance for every test
	 * method.
	 */
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void show(View view) {
		activity.setContentView(view);
		// Idling after setContentView lets layout run, so drags hit a measured view.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drag from one height to another, in a few moves. */
	static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 4; i++) {
			// Each of the four moves covers a quarter of the distance: from 10 to 400 they land at
			// 107.5, 205, 302.5 and 400, 20 ms apart.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
		// Idling runs any work posted by the lift before the caller checks the counters.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void xListViewRefreshesOnPullDownAndLoadsMoreOnPullUp() {
		XListView list = new XListView(activity);
		list.setPullLoadEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		show(list);

		drag(list, 10, 400);
		assertEquals(1, refreshes);
		drag(list, 10, 400);
		assertEquals("no second refresh before stopRefresh", 1, refreshes);
		list.stopRefresh();
		// A 30-pixel pull from 10 to 40 must fall short of triggering a refresh.
		drag(list, 10, 40);
		assertEquals("a short pull springs back", 1, refreshes);

		drag(list, 400, 10);
		assertEquals(1, loads);
		list.stopLoadMore();
		// Footer state 3 is the state the assertion below treats as past the last page, where a
		// pull up must not load.
		list.setFootersState(3);
		drag(list, 400, 10);
		assertEquals("no loading after the last page", 1, loads);
	}

	@Test
	public void gridRefreshesOnPullDownAndReportsLastItem() {
		PullToRefreshGridView grid = new PullToRefreshGridView(activity);
		// Column id 7 becomes the key, "7", under which the last refresh time is checked below.
		grid.setDateByColumnId(7);
		grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		grid.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				loads++;
			}
		});
		grid.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		show(grid);

		drag(grid, 10, 400);
		assertEquals(1, refreshes);
		grid.onRefreshComplete();
		assertTrue(activity.getSharedPreferences("columnId", Context.MODE_PRIVATE).getLong("7", 0) > 0);

		// The scroll listener is called directly with the idle state; with only two items the last
		// is in view, so one load report is expected.
		grid.onScrollStateChanged(grid.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, loads);
	}
}
