/*
 * Sizes the view so its height equals the given width divided by the image's width-to-height
 * ratio. The ratio is recorded whenever a bitmap or resource image is set, the resource case
 * decoding only the bounds and no pixels, and onMeasure reads it.
 */
package com.galvovex.petroleummews.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可以根据原始图片宽高比例，自动调节控件大小的 ImageView。
 * Android:layout_width="match_parent"  或指定大宽度值
 * Android:layout_height="wrap_content" 大高度值由于会根据原图比例调整,所以最终会改变
 * 例如:
 * <com.galvovex.petroleummews.view.AdaptWidthImageView
 *	    android:id="@+id/imageView"
 *	    android:layout_width="match_parent"
 *	    android:layout_height="wrap_content"
 *	    android:src="@drawable/home" />
 */
public class AdaptWidthImageView extends ImageView {
	/**
	 * Width divided by height of the last image set; 0 until one is set.
	 */
	private float ratio;
	Context mContext;
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		int h = bm.getHeight();
		int w = bm.getWidth();
		ratio = ((float)w)/((float)h);
		super.setImageBitmap(bm);
	}
	
	@Override
	public void setImageResource(int resId) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(mContext.getResources(),resId,op);
		int h = op.outHeight;
		int w = op.outWidth;
		ratio = ((float)w)/((float)h);
		super.setImageResource(resId);
	}
	
	public AdaptWidthImageView(Context context) {
		super(context);
		mContext = context;
	}
	
	public AdaptWidthImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	
	/**
	 * 重载此函数主要目地是：<br>
	 * 1、如果父类无法根据指定height计算出照片宽度，则下面函数需要修正此高度！
	 * 2、无论如何，width不要改变。
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With no image yet, a ratio of 1.5 is used and kept, e.g. width 600 gives height 400.
		if(ratio == 0)
			ratio = 1.5f;
		int height = (int)(width / ratio);
		// The height spec is ignored, so the view takes its full given width and a height from the
		// ratio even under wrap_content.
		setMeasuredDimension(width,height);
	}
}
