/*
 * Draws one circle per pager page in a horizontally centred row, filling only the current page's
 * circle and outlining the rest. The view listens to the pager itself: setViewPager registers it,
 * and each page event updates its own state before being passed on to the optional listener. Until
 * setViewPager is called, or while the pager has no adapter, the count is 0 and nothing is drawn.
 */
package com.galvovex.petroleummews.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles under a pager, one per page; the shown page's circle is filled. Page events
 * are passed on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// One opaque white paint serves every circle, so onDraw switches its style per circle
		// instead of keeping two paints.
		mPaint.setColor(0xFFFFFFFF);
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		view.addOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
		// The radius is a quarter of the height, and centres are 3 radii apart. Example: width
		// 200, height 40 and 3 pages give radius 10 and start 100 - 2*15 = 70, so the centres are
		// at 70, 100 and 130.
		float radius = getHeight() / 4f;
		float start = getWidth() / 2f - (count - 1) * radius * 1.5f;
		for (int i = 0; i < count; i++) {
			mPaint.setStyle(i == mCurrentPage ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(start + i * radius * 3, getHeight() / 2f, radius, mPaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The stored page is updated and a redraw is requested before the listener runs, so the
		// filled circle already tracks the selection.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
