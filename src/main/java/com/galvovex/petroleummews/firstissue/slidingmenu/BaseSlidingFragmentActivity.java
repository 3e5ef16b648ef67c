/*
 * Puts the activity's content inside a SlidingMenu created in onCreate. setContentView places the
 * view as the menu's content and makes the menu itself the activity's content.
 * setBehindContentView supplies the view behind it, and the show and toggle calls pass straight to
 * the menu. Both setters use mSlidingMenu, so they work only after super.onCreate here has run.
 */
package com.galvovex.petroleummews.firstissue.slidingmenu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.petroleummews.BaseFragmentActivity;

/**
 * A BaseFragmentActivity whose content view lies in a SlidingMenu, above the view given to
 * setBehindContentView.
 */
public class BaseSlidingFragmentActivity extends BaseFragmentActivity implements SlidingActivityBase {

	/**
	 * Null until onCreate, so any setter called before that throws.
	 */
	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
		// The real content view is the SlidingMenu wrapping the given view, not the view itself.
		super.setContentView(mSlidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with a null parent, so layout parameters on the layout's root are not applied.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		// The given parameters are set on the view before it is added, and are kept when the menu
		// adds it.
		view.setLayoutParams(layoutParams);
		mSlidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(View view) {
		mSlidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(int resId) {
		setBehindContentView(getLayoutInflater().inflate(resId, null));
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}

	@Override
	public void setSlidingActionBarEnabled(boolean b) {
		// The menu holds the content view only, below any title or action bar, which never slides.
	}
}
