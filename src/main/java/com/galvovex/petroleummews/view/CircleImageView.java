package com.galvovex.petroleummews.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar of the personal screens; draws like NewUIRoundImageView.
 */
public class CircleImageView extends NewUIRoundImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
