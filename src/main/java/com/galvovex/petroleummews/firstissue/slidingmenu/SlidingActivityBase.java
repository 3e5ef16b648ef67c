/*
 * Contract for an activity hosting a SlidingMenu: supplying the behind view, exposing the menu,
 * and switching between content, primary and secondary menus.
 */
package com.galvovex.petroleummews.firstissue.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

	void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	void setBehindContentView(View view);

	void setBehindContentView(int resId);

	SlidingMenu getSlidingMenu();

	void toggle();

	void showContent();

	void showMenu();

	void showSecondaryMenu();

	void setSlidingActionBarEnabled(boolean b);

}
