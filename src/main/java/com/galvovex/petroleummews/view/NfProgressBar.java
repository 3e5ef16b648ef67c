package com.galvovex.petroleummews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning loading indicator of the lists and pages.
 */
public class NfProgressBar extends ProgressBar {

	public NfProgressBar(Context context) {
		super(context);
	}

	public NfProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
