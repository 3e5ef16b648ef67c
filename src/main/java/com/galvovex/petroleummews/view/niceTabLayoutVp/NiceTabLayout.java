/*
 * Builds one text tab per ViewPager page and keeps the tabs in step with that pager. As the
 * owner's page-change listener, it forwards scroll fractions to NiceTabStrip for the sliding
 * indicator. On each page selection it recolours every tab and scrolls the selected one to the
 * centre. Call setViewPager after the pager has its adapter; the tabs reflect the adapter only at
 * the time of that call.
 */
package com.galvovex.petroleummews.view.niceTabLayoutVp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

/**
 * A horizontally scrolling row of page titles over a ViewPager. A tapped title opens its page,
 * and the current page's title is coloured and scrolled into view.
 */
public class NiceTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	public interface TabColorize {
		int getDefaultTabColor(int position);

		int getSelectedTabColor(int position);
	}

	/** Adapters may give each page an icon. */
	public interface IconTabProvider {
		int getPageIconResId(int position);
	}

	private NiceTabStrip mTabStrip;
	private ViewPager mViewPager;
	/**
	 * Default colours: dark grey for every tab and red for the selected one, whatever the
	 * position.
	 */
	private TabColorize mTabColorize = new TabColorize() {
		@Override
		public int getDefaultTabColor(int position) {
			return 0xFF333333;
		}

		@Override
		public int getSelectedTabColor(int position) {
			return 0xFFE60012;
		}
	};

	public NiceTabLayout(Context context) {
		this(context, null);
	}

	public NiceTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Lets the strip stretch to the full width when the tabs are narrower than this view.
		setFillViewport(true);
		mTabStrip = new NiceTabStrip(context);
		addView(mTabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager viewPager) {
		// Detaches from an earlier pager so its page changes stop reaching this view.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		// Tabs are rebuilt from scratch, one per page in the adapter at this moment; later adapter
		// changes need another call.
		mTabStrip.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tab.setPadding(pad, 0, pad, 0);
			tab.setText(adapter.getPageTitle(i));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each listener holds its own final copy of the loop index.
					mViewPager.setCurrentItem(position);
				}
			});
			mTabStrip.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Colours and scrolls to the current page now, since the pager sends no selection event
		// for it.
		onPageSelected(viewPager.getCurrentItem());
	}

	public void setShowIndicator(boolean show) {
		mTabStrip.setShowIndicator(show);
	}

	public void setShowDivider(boolean show) {
		mTabStrip.setShowDivider(show);
	}

	public void setTabStripColorize(NiceTabStrip.TabStripColorize colorize) {
		mTabStrip.setTabStripColorize(colorize);
	}

	public void setTabColorize(TabColorize colorize) {
		mTabColorize = colorize;
		if (mViewPager != null) {
			// Recolours the tabs at once with the new colours.
			onPageSelected(mViewPager.getCurrentItem());
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Feeds the fractional scroll to the strip so the indicator slides between tabs.
		mTabStrip.onViewPagerPageChanged(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < mTabStrip.getChildCount(); i++) {
			((TextView) mTabStrip.getChildAt(i)).setTextColor(i == position
					? mTabColorize.getSelectedTabColor(i) : mTabColorize.getDefaultTabColor(i));
		}
		// Skips scrolling for a page index that has no tab.
		if (position < mTabStrip.getChildCount()) {
			View tab = mTabStrip.getChildAt(position);
			// Centres the tab: left 300, tab width 100 and view width 400 give 300 - 150 = 150; a
			// negative target is clamped to the start.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
