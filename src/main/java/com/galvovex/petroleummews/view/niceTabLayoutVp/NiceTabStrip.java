/*
 * Holds the tab views in a row and paints dividers and the indicator in onDraw over them.
 * NiceTabLayout sets the page position and fraction through onViewPagerPageChanged, and each
 * setter invalidates so the next draw uses the new state.
 */
package com.galvovex.petroleummews.view.niceTabLayoutVp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside NiceTabLayout. It draws a line under the current tab, sliding with the
 * pager, and thin dividers between tabs; either can be switched off.
 */
public class NiceTabStrip extends LinearLayout {

	public interface TabStripColorize {
		int getIndicatorColor(int position);

		int getDividerColor(int position);
	}

	private Paint mPaint = new Paint();
	private TabStripColorize mColorize = new TabStripColorize() {
		@Override
		public int getIndicatorColor(int position) {
			return 0xFFE60012;
		}

		@Override
		public int getDividerColor(int position) {
			return 0x20000000;
		}
	};
	private boolean mShowIndicator = true;
	private boolean mShowDivider = true;
	/**
	 * Page index and the fraction from 0 to 1 toward the next page, as last reported by the pager.
	 */
	private int mPosition;
	private float mOffset;

	public NiceTabStrip(Context context) {
		super(context);
		// As a ViewGroup, LinearLayout skips onDraw by default; this turns drawing on.
		setWillNotDraw(false);
	}

	void setShowIndicator(boolean show) {
		mShowIndicator = show;
		invalidate();
	}

	void setShowDivider(boolean show) {
		mShowDivider = show;
		invalidate();
	}

	void setTabStripColorize(TabStripColorize colorize) {
		mColorize = colorize;
		invalidate();
	}

	void onViewPagerPageChanged(int position, float offset) {
		mPosition = position;
		mOffset = offset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		int height = getHeight();
		if (mShowDivider) {
			// One divider after each tab but the last, one dp wide, covering the middle half of
			// the height.
			for (int i = 0; i < getChildCount() - 1; i++) {
				View tab = getChildAt(i);
				mPaint.setColor(mColorize.getDividerColor(i));
				canvas.drawRect(tab.getRight(), height / 4, tab.getRight() + density, height * 3 / 4, mPaint);
			}
		}
		if (mShowIndicator && mPosition < getChildCount()) {
			View tab = getChildAt(mPosition);
			float left = tab.getLeft();
			float right = tab.getRight();
			// During a swipe both edges move toward the next tab: tab 0 at 0..100 and tab 1 at
			// 100..250 with offset 0.5 give 50..175.
			if (mOffset > 0 && mPosition + 1 < getChildCount()) {
				View next = getChildAt(mPosition + 1);
				left += (next.getLeft() - left) * mOffset;
				right += (next.getRight() - right) * mOffset;
			}
			mPaint.setColor(mColorize.getIndicatorColor(mPosition));
			// A bar 3dp tall along the bottom edge.
			canvas.drawRect(left, height - 3 * density, right, height, mPaint);
		}
	}
}
