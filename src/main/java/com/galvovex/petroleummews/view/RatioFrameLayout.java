/*
 * Gives a frame a height equal to its width divided by a ratio and measures each child at exactly
 * that size. The ratio is set once at construction: first the field default, then the
 * thumbnailAspectRatio string resource if it parses, then the layout attribute.
 */
package com.galvovex.petroleummews.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.galvovex.petroleummews.R;

public class RatioFrameLayout extends FrameLayout {
	private static final String TAG = "RatioFrameLayout";
	private float ratio = 1.33f;

	public RatioFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomAttributes(context, attrs);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		// Only the width's size counts and the height spec is ignored: width 400 at ratio 1.33
		// gives (int) 300.75, so 300.
		int mHeight = (int) (mWidth / ratio);
		setMeasuredDimension(mWidth, mHeight);
		measureChildren(
				View.MeasureSpec.makeMeasureSpec(mWidth,
						View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(mHeight,
						View.MeasureSpec.EXACTLY));
	}

	private void setCustomAttributes(Context context, AttributeSet atts) {
		TypedArray a = context.obtainStyledAttributes(atts,
				R.styleable.SelfAdaptImageview);
		String aspectRatio = getResources().getString(R.string.thumbnailAspectRatio);
		try{
			ratio = Float.valueOf(aspectRatio);
		} catch(Exception e)
		{
			Log.i(TAG, "当前配置的默认宽高比不正确，无法转换为浮点数");
		}
		ratio = a.getFloat(0, ratio);
		a.recycle();
	}

}
