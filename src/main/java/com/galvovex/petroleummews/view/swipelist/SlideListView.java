/*
 * Lets a sideways swipe slide a row's front view left over its back view. On each down it finds
 * the touched row, closes any other open row and remembers the row's current offset. The
 * horizontal gesture is claimed in onInterceptTouchEvent or in onTouchEvent, and every later move
 * sets the front view's translation until release snaps the row open or shut. mOpenRow holds the
 * one row left open between gestures.
 */
package com.galvovex.petroleummews.view.swipelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListView whose rows (from SlideBaseAdapter) slide left under a sideways swipe to show their
 * back view, such as a delete button. A row slid more than half way stays open; a swipe back or
 * touching another row closes it.
 */
public class SlideListView extends ListView {

	public enum SlideMode {
		RIGHT
	}

	private SlideMode mSlideMode;
	/**
	 * Movement in px that must be passed before a swipe counts.
	 */
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/**
	 * The row's offset at touch down, so an open row keeps sliding from where it lies.
	 */
	private float mStartTranslation;
	private ViewGroup mRow;
	private ViewGroup mOpenRow;
	private boolean mSliding;

	public SlideListView(Context context) {
		this(context, null);
	}

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSlideMode(SlideMode mode) {
		mSlideMode = mode;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no mode set, all touch handling is the platform list's.
		if (mSlideMode == null) {
			return super.onInterceptTouchEvent(ev);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			// No row under the point gives position -1, so getChildAt gets a negative index and
			// returns null.
			View row = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			// Only two-child rows can slide, with the back view at index 0 and the front at 1.
			mRow = row instanceof ViewGroup && ((ViewGroup) row).getChildCount() == 2 ? (ViewGroup) row : null;
			// Touching any other row, or empty space, closes the open row.
			if (mOpenRow != null && mOpenRow != mRow) {
				slideTo(mOpenRow, 0);
				mOpenRow = null;
			}
			mStartTranslation = mRow == null ? 0 : mRow.getChildAt(1).getTranslationX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mRow != null) {
			float dx = ev.getX() - mDownX;
			// Claims the gesture once horizontal travel passes the slop and exceeds vertical
			// travel.
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mSliding = true;
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When the list receives the events itself, the same test runs here, and the cancel ends
		// the list's own press or scroll handling before sliding starts.
		if (!mSliding) {
			float dx = ev.getX() - mDownX;
			if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || mRow == null || Math.abs(dx) <= mTouchSlop
					|| Math.abs(dx) <= Math.abs(ev.getY() - mDownY)) {
				return super.onTouchEvent(ev);
			}
			mSliding = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		int backWidth = mRow.getChildAt(0).getWidth();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// The offset is clamped between minus the back width and 0: with back width 200, a
			// 150px leftward drag from closed gives -150.
			slideTo(mRow, Math.max(-backWidth, Math.min(0, mStartTranslation + ev.getX() - mDownX)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Past half the back width the row opens: -150 < -100 snaps to -200, while -80 snaps
			// back to 0.
			boolean open = mRow.getChildAt(1).getTranslationX() < -backWidth / 2f;
			slideTo(mRow, open ? -backWidth : 0);
			mOpenRow = open ? mRow : null;
			mSliding = false;
			break;
		}
		return true;
	}

	private void slideTo(ViewGroup row, float translation) {
		row.getChildAt(1).setTranslationX(translation);
		// The back view is hidden while closed and shown as soon as the front moves.
		row.getChildAt(0).setVisibility(translation == 0 ? View.INVISIBLE : View.VISIBLE);
	}
}
