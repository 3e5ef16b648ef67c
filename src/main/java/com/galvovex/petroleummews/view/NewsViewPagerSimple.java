/*
 * A ViewPager that hands back any move gesture that is more vertical than horizontal, so the
 * vertical drag is not paged, while other moves and all other events page normally.
 */
package com.galvovex.petroleummews.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class NewsViewPagerSimple extends ViewPager{
	/**
	 * DOWN point that each MOVE is compared against.
	 */
	private int x0 = 0;
    private int y0 = 0;
	private String TAG = "NewsViewPager";
	public NewsViewPagerSimple(Context context) {
		super(context);
	}
	
	public NewsViewPagerSimple(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override  
    public boolean onTouchEvent(MotionEvent event) {  
		Log.i(TAG, "NewsViewPager===onTouchEvent事件");
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			x0 = (int)event.getX();
			y0 = (int)event.getY();
			Log.i(TAG, "x0==="+x0+",y0==="+y0);
			break;
		case MotionEvent.ACTION_MOVE:
			int x1 = (int)event.getX();
            int y1 = (int)event.getY();
            //拖动角度大于45度时不处理该事件
            if (Math.abs(y1 - y0) > Math.abs(x1 - x0)) {
                return false;
            }
			break;
		default:
			break;
		}
      return super.onTouchEvent(event);
    }
}
