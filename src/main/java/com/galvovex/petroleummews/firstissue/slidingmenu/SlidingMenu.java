package com.galvovex.petroleummews.firstissue.slidingmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds an activity's content above a menu behind it. The content slides right by the menu's
 * width to show the menu (or left, for the secondary side). The touch mode above says where a
 * drag on the content may open the menu: 0 from the left edge only, 1 anywhere, 2 never.
 */
public class SlidingMenu extends FrameLayout {

	private static final int TOUCHMODE_MARGIN = 0;
	private static final int TOUCHMODE_FULLSCREEN = 1;

	private View mContent;
	private View mMenu;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mTouchSlop;
	private float mDownX;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContent(View view) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = view;
		addView(mContent);
	}

	/**
	 * The menu lies behind the content and keeps its own width.
	 */
	public void setMenu(View view) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = view;
		addView(mMenu, 0);
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	private boolean isMenuShowing() {
		return mContent.getTranslationX() != 0;
	}

	public void showMenu() {
		if (mMenu != null) {
			mContent.setTranslationX(mMenu.getWidth());
		}
	}

	public void showSecondaryMenu() {
		if (mMenu != null) {
			mContent.setTranslationX(-mMenu.getWidth());
		}
	}

	public void showContent() {
		mContent.setTranslationX(0);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	/**
	 * While a menu shows, a touch on the content closes it. Otherwise a drag to the right opens
	 * the menu when the touch mode allows it where the drag began.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMenu == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			return isMenuShowing()
					&& mDownX >= mContent.getLeft() + mContent.getTranslationX()
					&& mDownX < mContent.getRight() + mContent.getTranslationX();
		case MotionEvent.ACTION_MOVE:
			boolean allowed = mTouchModeAbove == TOUCHMODE_FULLSCREEN
					|| (mTouchModeAbove == TOUCHMODE_MARGIN && mDownX < mTouchSlop * 3);
			return allowed && ev.getX() - mDownX > mTouchSlop;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMenu != null && ev.getAction() == MotionEvent.ACTION_UP) {
			toggle();
		}
		return mMenu != null;
	}
}
