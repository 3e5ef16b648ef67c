/*
 * Tests three pager pieces in a plain FragmentActivity, using ReaderApplication only for the last
 * test. An UnderlinePageIndicator bound to a three-page pager must forward the selected page to
 * its listener and swap the dots' backgrounds. A SideNewsMorePageFragmentPagerAdapter must replace
 * its fragments after setFragments and notifyDataSetChanged. A LocalHeaderView's headline carousel
 * must open the article for the page being shown when it is tapped.
 */
package com.galvovex.petroleummews.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.adapter.NineSquareScrollAdapter;
import com.galvovex.petroleummews.adapter.SideNewsMorePageFragmentPagerAdapter;
import com.galvovex.petroleummews.sideshow.SideLocalServiceFragment;
import com.galvovex.petroleummews.util.EventSubmitUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PagerTest {
	private FragmentActivity activity;
	/**
	 * Starts at -1, so a listener that never fires cannot pass as page 2.
	 */
	private int selected = -1;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	@Test
	public void indicatorFollowsThePagerAndLightsItsDot() {
		ViewPager pager = new ViewPager(activity);
		NineSquareScrollAdapter adapter = new NineSquareScrollAdapter();
		// Three empty views give the adapter three pages, matching the count of three the
		// indicator is given below.
		adapter.setViews(Arrays.asList(new View(activity), new View(activity), new View(activity)));
		pager.setAdapter(adapter);
		UnderlinePageIndicator indicator = new UnderlinePageIndicator(activity);
		List<View> dots = Arrays.asList(new View(activity), new View(activity), new View(activity));
		indicator.setViewPagerData(dots, 3);
		indicator.setViewPager(pager);
		// The page listener sits on the indicator after the pager is bound, so the selected page
		// reaches the test only if the indicator forwards it.
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selected = position;
			}
		});
		LinearLayout root = new LinearLayout(activity);
		root.addView(pager, 300, 200);
		root.addView(indicator, 300, 10);
		activity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();

		pager.setCurrentItem(2, false);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(2, selected);
		// Drawables are compared by constant state because each getDrawable call returns a new
		// object; equal states mean the same resource.
		assertEquals(activity.getResources().getDrawable(R.drawable.focused).getConstantState(),
				dots.get(2).getBackground().getConstantState());
		assertEquals(activity.getResources().getDrawable(R.drawable.normal).getConstantState(),
				dots.get(0).getBackground().getConstantState());
	}

	@Test
	public void channelPagerShowsTheNewFragmentsAfterSetFragments() {
		ViewPager pager = new ViewPager(activity);
		// A fragment pager adapter adds its fragments into the pager's container by id, so the
		// pager needs a real view id.
		pager.setId(View.generateViewId());
		Fragment old = new Fragment();
		SideNewsMorePageFragmentPagerAdapter adapter = new SideNewsMorePageFragmentPagerAdapter(
				activity.getSupportFragmentManager(), new ArrayList<Fragment>(Arrays.asList(old)));
		pager.setAdapter(adapter);
		activity.setContentView(pager);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(old.isAdded());

		Fragment customised = new Fragment();
		adapter.setFragments(new ArrayList<Fragment>(Arrays.asList(customised)));
		adapter.notifyDataSetChanged();
		// The idle lets the pager apply the new fragment set before isAdded is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(customised.isAdded());
		// The old fragment no longer being added shows the adapter dropped it rather than keeping
		// both.
		assertFalse(old.isAdded());
	}

	/** The local services' headline carousel gives its pager only the headline count; a tap opens the headline shown. */
	@Test
	@Config(application = ReaderApplication.class)
	public void localHeadlinesOpenTheTappedHeadline() {
		AppTestSupport.startServer();
		ReaderApplication app = (ReaderApplication) AppTestSupport.app();
		// No splash screen runs in this test, so the application's event submitter is created by
		// hand.
		app.eventSubmitUtil = new EventSubmitUtil(app); // as the splash does
		Activity local = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<HashMap<String, String>> headlines = new ArrayList<HashMap<String, String>>();
		for (String id : new String[] { "1001", "1002" }) {
			HashMap<String, String> article = new HashMap<String, String>();
			article.put("fileId", id);
			article.put("title", "头条" + id);
			article.put("articleType", "0");
			article.put("contentUrl", "http://127.0.0.1:18089/getArticleContent?articleId=" + id);
			headlines.add(article);
		}
		LocalHeaderView header = new LocalHeaderView(local, Arrays.asList(new ImageView(local), new ImageView(local)),
				new String[] { "头条1001", "头条1002" }, headlines, 3, "生活", "31", 2, null);
		// The shared static executor is shut down before the header is shown, so nothing it
		// schedules runs during the tap.
		SideLocalServiceFragment.scheduledExecutor.shutdownNow();
		local.setContentView(header);
		shadowOf(Looper.getMainLooper()).idle();

		// With two headlines, item 3 wraps to 3 mod 2 = 1, the second headline, which is why the
		// tap must open article 1002.
		header.viewPager.setCurrentItem(3, false);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart make a tap rather than a swipe, so the
		// pager stays on item 3.
		header.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		header.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		Intent article = shadowOf(local).getNextStartedActivity();
		assertEquals(NewsContentViewActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(1002, article.getIntExtra("theNewsID", 0));
		// Settling here keeps work started by the article launch from running into the next test.
		AppTestSupport.settle();
	}
}
