/*
 * Builds a centred horizontal row holding a small spinner, hidden at first, and a text label;
 * callers change the text and show or hide the spinner while loading.
 */
package com.galvovex.petroleummews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "more" row at the end of a list: a small spinner and a text.
 */
public class FooterView extends LinearLayout implements IFooterView {
	private ProgressBar mProgress;
	private TextView mText;

	public FooterView(Context context) {
		this(context, null);
	}

	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// 12 dp in pixels, for example 36 px at density 3.0, used as the row padding and as the
		// label's side gaps.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgress.setVisibility(GONE);
		addView(mProgress);
		mText = new TextView(context);
		mText.setPadding(pad, 0, pad, 0);
		addView(mText);
	}

	public void setTextView(String text) {
		mText.setText(text);
	}

	/**
	 * Takes a View visibility constant; with GONE the spinner leaves the layout and the text
	 * re-centres.
	 */
	public void setProgressVisibility(int visibility) {
		mProgress.setVisibility(visibility);
	}
}
