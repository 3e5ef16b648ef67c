package com.galvovex.petroleummews.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of unchosen columns under the drag grid; shows all its rows like MyGridView.
 */
public class CustomGridView extends MyGridView {

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
