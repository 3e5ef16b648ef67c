/*
 * A ViewPager that stops claiming touches for page swipes while its MapAreaView is zoomed, so
 * drags reach the image for panning instead. The image is given through setImageView; with none
 * set, it behaves as a plain ViewPager.
 */
package com.galvovex.petroleummews.digital.epaper.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 版面翻页：当前版面图放大时不翻页，把拖动交给图片
 */
public class NewsViewPager extends ViewPager {

	private MapAreaView imageView;

	public NewsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageView(MapAreaView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (imageView != null && imageView.isZoomed()) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
