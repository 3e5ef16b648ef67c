package com.galvovex.petroleummews.firstissue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.sideshow.SideBBSActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/** The home's right panel, slid in as a user does. */
@RunWith(RobolectricTestRunner.class)
public class RightPanelTest {

	@After
	public void settle() {
		AppTestSupport.settle();
	}

	/** A finger drawn across the home's bottom bar from x0 to x1. */
	private static void drag(HomeSideShowActivity home, float x0, float x1) {
		int[] at = new int[2];
		HomeSideShowView slider = AppTestSupport.find(home.getWindow().getDecorView(), HomeSideShowView.class);
		slider.getLocationInWindow(at);
		float y = at[1] + slider.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int k = 0; k < actions.length; k++) {
			MotionEvent ev = MotionEvent.obtain(t, t + k * 20, actions[k], at[0] + x0 + (x1 - x0) * k / 3, y, 0);
			home.dispatchTouchEvent(ev);
			ev.recycle();
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Slides the home's right panel in as a user does, a drag to the left across the bottom bar; returns the panel,
	 * once the main pane has moved off it.
	 */
	public static View slideIn(HomeSideShowActivity home) {
		HomeSideShowView slider = AppTestSupport.find(home.getWindow().getDecorView(), HomeSideShowView.class);
		drag(home, slider.getWidth() * 0.9f, slider.getWidth() * 0.1f);
		assertEquals(2, slider.getNowState());
		View right = slider.getChildAt(1);
		assertTrue(slider.getChildAt(2).getRight() <= right.getLeft());
		return right;
	}

	/** Slides the right panel in and taps its row titled title. */
	public static void tapRow(HomeSideShowActivity home, String title) {
		ListView rows = (ListView) slideIn(home).findViewById(R.id.right_list);
		for (int k = 0; k < rows.getCount(); k++) {
			Object row = rows.getItemAtPosition(k);
			if (row instanceof Map && title.equals(((Map<?, ?>) row).get("title"))) {
				rows.performItemClick(null, k, rows.getItemIdAtPosition(k));
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	@Test
	public void slidesInAndOpensTheForum() {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		tapRow(home, "论坛");
		SideBBSActivity bbs = (SideBBSActivity) AppTestSupport.follow(home);
		ListView threads = (ListView) bbs.findViewById(R.id.main_newslist);
		AppTestSupport.waitFor("the board's threads", () -> threads.getCount() > threads.getHeaderViewsCount()
				&& String.valueOf(threads.getItemAtPosition(threads.getHeaderViewsCount())).contains("论坛公告：文明发帖"));

		HomeSideShowView slider = AppTestSupport.find(home.getWindow().getDecorView(), HomeSideShowView.class);
		drag(home, slider.getWidth() * 0.1f, slider.getWidth() * 0.9f);
		assertEquals(0, slider.getNowState());
	}

	/** 应用推荐 loads the site's showApps link, which comes with the config. */
	@Test
	public void appsLoadsTheSitesPage() {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		tapRow(home, "应用推荐");
		Activity apps = AppTestSupport.follow(home);
		assertEquals("http://127.0.0.1:18089/resources/other/apps.html",
				shadowOf((WebView) apps.findViewById(R.id.outwebview)).getLastLoadedUrl());
	}
}
