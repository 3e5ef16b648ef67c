package com.galvovex.petroleummews.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.adapter.NineSquareScrollAdapter;
import com.galvovex.petroleummews.adapter.SideNewsMorePageFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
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
	private int selected = -1;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	@Test
	public void indicatorFollowsThePagerAndLightsItsDot() {
		ViewPager pager = new ViewPager(activity);
		NineSquareScrollAdapter adapter = new NineSquareScrollAdapter();
		adapter.setViews(Arrays.asList(new View(activity), new View(activity), new View(activity)));
		pager.setAdapter(adapter);
		UnderlinePageIndicator indicator = new UnderlinePageIndicator(activity);
		List<View> dots = Arrays.asList(new View(activity), new View(activity), new View(activity));
		indicator.setViewPagerData(dots, 3);
		indicator.setViewPager(pager);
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
		assertEquals(activity.getResources().getDrawable(R.drawable.focused).getConstantState(),
				dots.get(2).getBackground().getConstantState());
		assertEquals(activity.getResources().getDrawable(R.drawable.normal).getConstantState(),
				dots.get(0).getBackground().getConstantState());
	}

	@Test
	public void channelPagerShowsTheNewFragmentsAfterSetFragments() {
		ViewPager pager = new ViewPager(activity);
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
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(customised.isAdded());
		assertFalse(old.isAdded());
	}
}
