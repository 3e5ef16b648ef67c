/*
 * Makes a ViewPager page vertically. Each touch event is rescaled, and its axes are swapped,
 * before the base class sees it, so a vertical drag reads as a horizontal swipe. The page
 * transformer cancels the horizontal slide and shifts each page by its height instead.
 */
package com.galvovex.dpsstore.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 上下翻页的ViewPager：触摸的横纵坐标对调，页面按纵向位移摆放
 */
public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPageTransformer(false, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Cancels the default horizontal offset; position 1 then sits one page height down
				// and -1 one page height up.
				page.setTranslationX(-position * page.getWidth());
				page.setTranslationY(position * page.getHeight());
			}
		});
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	private MotionEvent swapXY(MotionEvent ev) {
		// Each coordinate is scaled to the other axis. On a 400×800 view, (200, 100) becomes (50,
		// 400).
		float x = ev.getX() / getWidth() * getHeight();
		float y = ev.getY() / getHeight() * getWidth();
		ev.setLocation(y, x);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// A second swap restores the original coordinates, so the event is unchanged if it goes on
		// to a child.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}
}
