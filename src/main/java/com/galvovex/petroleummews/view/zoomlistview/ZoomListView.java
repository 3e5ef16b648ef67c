/*
 * Lays a PagerHeaderContainer at the top of the list, at 9/16 of the screen width. While the list
 * is at its very top, downward drags stretch the header by half the finger travel and mark it
 * stretched, and release or cancel sets it back to its resting height. mLastY carries the previous
 * pointer Y between events.
 */
package com.galvovex.petroleummews.view.zoomlistview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * A ListView led by a picture pager header. Pulling down at the top stretches the header, and
 * letting go sets it back.
 */
public class ZoomListView extends ListView {
	private PagerHeaderContainer mHeader;
	/**
	 * Empty until setHeaderResources runs.
	 */
	private ImageView[] mImageViews = new ImageView[0];
	/**
	 * Resting height: 1080px of screen width gives 1080 * 9 / 16 = 607px.
	 */
	private int mHeaderHeight;
	/**
	 * -1 means there is no previous pointer position, so the next move counts as zero travel.
	 */
	private float mLastY = -1;

	public ZoomListView(Context context) {
		this(context, null);
	}

	public ZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = getResources().getDisplayMetrics().widthPixels * 9 / 16;
		mHeader = new PagerHeaderContainer(context);
		mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
		addHeaderView(mHeader, null, false);
	}

	public PagerHeaderContainer getHeaderView() {
		return mHeader;
	}

	/**
	 * Returns the same object as getHeaderView.
	 */
	public PagerHeaderContainer getPagerHeaderContainer() {
		return mHeader;
	}

	public ViewPager getViewPager() {
		return mHeader.getViewPager();
	}

	/** Makes one header picture per drawable. */
	public void setHeaderResources(int[] resources) {
		// The views are only built and kept here, to be read through getImageViews.
		mImageViews = new ImageView[resources.length];
		for (int i = 0; i < resources.length; i++) {
			mImageViews[i] = new ImageView(getContext());
			mImageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageViews[i].setImageResource(resources[i]);
		}
	}

	public ImageView[] getImageViews() {
		return mImageViews;
	}

	/** Lays a view, such as titles and an indicator, over the header pictures. */
	public void setHeaderContentView(View content) {
		mHeader.addView(content);
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeader.getLayoutParams();
		lp.height = height;
		mHeader.setLayoutParams(lp);
		// The header counts as stretched only above its resting height.
		mHeader.setStretched(height > mHeaderHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int height = mHeader.getLayoutParams().height;
			float deltaY = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Stretching needs the header fully at the top and either a stretched header or a
			// downward move.
			if (getFirstVisiblePosition() == 0 && mHeader.getTop() >= 0 && (height > mHeaderHeight || deltaY > 0)) {
				// Grows by half the travel, never below rest: 607px plus a 100px drag gives 657px.
				setHeaderHeight(Math.max(mHeaderHeight, height + (int) (deltaY / 2)));
				// Consumes the move so the list does not also scroll.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			setHeaderHeight(mHeaderHeight);
			break;
		default:
			// Down and any other action record the pointer Y, which later moves measure from.
			mLastY = ev.getRawY();
			break;
		}
		return super.onTouchEvent(ev);
	}
}
