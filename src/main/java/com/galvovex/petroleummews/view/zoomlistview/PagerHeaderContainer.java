package com.galvovex.petroleummews.view.zoomlistview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The header of ZoomListView: a picture pager with content views laid over it. The logo view
 * hides while the header is stretched.
 */
public class PagerHeaderContainer extends FrameLayout {
	private ViewPager mViewPager;
	private View mLogoView;
	private ViewPager.OnPageChangeListener mOnPageChangeListener;

	public PagerHeaderContainer(Context context) {
		super(context);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public void setLogoView(View logoView) {
		mLogoView = logoView;
	}

	void setStretched(boolean stretched) {
		if (mLogoView != null) {
			mLogoView.setVisibility(stretched ? INVISIBLE : VISIBLE);
		}
	}

	/** The listener that the header's page indicator passes page changes on to. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	public ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return mOnPageChangeListener;
	}
}
