/*
 * Supplies a plain GridView, which PullToRefreshBase wraps under its pull header with the pull
 * gesture and last-item scroll handling.
 */
package com.galvovex.petroleummews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The picture columns' grid with pull-down refresh.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context) {
		// Called from the base constructor before this subclass's fields are set, so it must not
		// use instance state.
		return new GridView(context);
	}
}
