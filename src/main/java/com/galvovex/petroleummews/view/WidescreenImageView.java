/*
 * An ImageView whose measured height is its given width divided by 1.49, so it always keeps a
 * fixed wide aspect ratio.
 */
package com.galvovex.petroleummews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WidescreenImageView extends ImageView {

	public WidescreenImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height spec is not consulted. For example, a width of 1080 gives 1080 / 1.49 =
		// 724.8, truncated to 724.
		int height = (int) (width / 1.49);
		setMeasuredDimension(width, height);
	}
}
