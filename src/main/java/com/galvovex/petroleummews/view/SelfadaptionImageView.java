package com.galvovex.petroleummews.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.galvovex.petroleummews.R;

/**
 * ImageView whose height is its width divided by ratio.
 */
public class SelfadaptionImageView extends ImageView {
	private static final String TAG = "SelfadaptionImageView";
	private float ratio = 1.0f;

	public SelfadaptionImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomAttributes(context, attrs);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		// With the default 1.0 the view is square, e.g. width 240 gives height 240. The height
		// spec never limits it.
		int mHeight = (int) (mWidth / ratio);
		setMeasuredDimension(mWidth, mHeight);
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
		// Attribute index 0 overrides the string resource default. An unparsable string leaves
		// 1.0.
		ratio = a.getFloat(0, ratio);
		a.recycle();
	}

	/**
	 * Asks for a layout pass, in which onMeasure reads the new value.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
		requestLayout();
	}

}
