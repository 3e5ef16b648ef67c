/*
 * Adds no behaviour: both constructors pass straight through, so the gesture and spinner are
 * SwipeRefreshLayout's own.
 */
package com.galvovex.petroleummews.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The swipe-down refresh of the main column list.
 */
public class NfSwipeRefreshLayout extends SwipeRefreshLayout {

	public NfSwipeRefreshLayout(Context context) {
		super(context);
	}

	public NfSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
