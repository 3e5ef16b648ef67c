/*
 * Follows the pager through page-change callbacks and draws a bar one item wide whose left edge
 * moves with the scroll offset. It also marks one dot of a caller-supplied list as focused. Each
 * callback updates local state first, then forwards the event to the listener set by
 * setOnPageChangeListener. The count is the positive value from setViewPagerData, otherwise the
 * adapter's count; with a count of 0 nothing is drawn and the dots are left untouched.
 * setViewPager must precede setCurrentItem, which calls into the pager.
 */
package com.galvovex.petroleummews.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.galvovex.petroleummews.R;

import java.util.List;

/**
 * A line under the headline pager that follows the pages, and lights the dot of the shown page.
 * The pager may loop, so pages are folded into the item count with a modulo.
 */
public class UnderlinePageIndicator extends View implements PageIndicator {
	private Paint mPaint = new Paint();
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private List<View> mDots;
	private int mCount;
	private int mCurrentPage;
	private float mPositionOffset;
	private int mScrollState;
	private boolean mFades;

	public UnderlinePageIndicator(Context context) {
		this(context, null);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(getResources().getColor(R.color.red));
	}

	/** When fades is on, the line shows only while the pages move. */
	public void setFades(boolean fades) {
		mFades = fades;
		invalidate();
	}

	/** The dots to light and the number of real items behind the pages. */
	public void setViewPagerData(List<View> dots, int count) {
		mDots = dots;
		mCount = count;
		updateDots(mCurrentPage);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Detaching from the previous pager stops its events from moving this indicator after a
		// switch.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		view.addOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// mViewPager is dereferenced here, so a pager must already be set.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		updateDots(item);
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	private int count() {
		if (mCount > 0) {
			return mCount;
		}
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	private void updateDots(int page) {
		int count = count();
		if (mDots == null || count == 0) {
			return;
		}
		for (int i = 0; i < mDots.size(); i++) {
			// Example: page 7 with a count of 3 focuses dot 1. Dots at index count or higher never
			// match, so they stay normal.
			mDots.get(i).setBackgroundResource(i == page % count ? R.drawable.focused : R.drawable.normal);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		// With fades on, the bar is shown only while the scroll state is not idle.
		if (count == 0 || (mFades && mScrollState == ViewPager.SCROLL_STATE_IDLE)) {
			return;
		}
		// Example: 300 px of content and a count of 3 give a page width of 100. Page 4 with offset
		// 0.5 gives left = 100 * (1 + 0.5) = 150, so the bar spans 150 to 250.
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
		float left = getPaddingLeft() + pageWidth * (mCurrentPage % count + mPositionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPositionOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// During a drag or settle, onPageScrolled already moves the bar, so a selection resets the
		// position and offset here only when idle.
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			mPositionOffset = 0;
			invalidate();
		}
		// Dots follow the selection whatever the scroll state.
		updateDots(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
