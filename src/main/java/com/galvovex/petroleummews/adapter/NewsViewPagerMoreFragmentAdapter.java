/*
 * Feeds a ViewPager with fragments whose views are attached to the pager container by hand instead
 * of through a fragment pager. instantiateItem adds each fragment to the FragmentManager without a
 * container, runs the transaction at once so the fragment has a view, attaches that view and
 * returns it as the page key, which isViewFromObject compares by identity. destroyItem only
 * detaches the view, so the fragment stays added and its view is reused on return. getItemPosition
 * returns POSITION_NONE, so setFragments rebuilds every page, and the tab layout gets the same dot
 * icon for every page.
 */
package com.galvovex.petroleummews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.view.niceTabLayoutVp.NiceTabLayout;

import java.util.ArrayList;

public class NewsViewPagerMoreFragmentAdapter extends PagerAdapter implements NiceTabLayout.IconTabProvider {

	private FragmentManager mFragmentManager;
	private Fragment currentFragment;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> titles = new ArrayList<String>();

	public void setTitles(ArrayList<String> titles) {
		this.titles = titles;
	}

	public NewsViewPagerMoreFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments,
			ArrayList<String> titles) {
		this.mFragmentManager = fm;
		this.fragments = fragments;
		this.titles = titles;

	}

	/**
	 * Leaves the fragment added; only its view leaves the pager.
	 */
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = getItem(position);
		if (!fragment.isAdded()) { // 如果fragment还没有added
			FragmentTransaction ft = mFragmentManager.beginTransaction();

			// The class name is the tag, so two fragments of the same class share one tag.
			ft.add(fragment, fragment.getClass().getName()); // 第二个参数是tag，这里用fragment的类名

			ft.commitAllowingStateLoss();

			// Runs the add right away so onCreateView has produced the view before it is attached
			// below.
			mFragmentManager.executePendingTransactions();
		}

		// Only attaches a view with no parent, since adding a view that already has one throws; a
		// fragment with no view yields a null page key.
		if (fragment.getView() != null && fragment.getView().getParent() == null) {
			container.addView(fragment.getView()); // 为viewpager增加布局
		}

		return fragment.getView();

	}

	/** 获取对应的fragment */
	public Fragment getItem(int position) {
		// Records whichever fragment was last asked for here, which is not necessarily the one on
		// screen.
		currentFragment = fragments.get(position);
		return currentFragment;
	}

	public Fragment getCurrentFragment() {
		if (currentFragment != null)
			return currentFragment;
		return null;
	}

	/** 设置fragments */
	public void setFragments(ArrayList<Fragment> fragmentList, ArrayList<String> fragmentTitles) {
		// Titles must be at least as long as the fragment list, or getPageTitle fails for the
		// extra positions.
		this.fragments = fragmentList;
		this.titles = fragmentTitles;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		// 返回POSITION_NONE，notifyDataSetChanged时所有页面都重新加载
		return POSITION_NONE;
	}

	@Override
	public int getPageIconResId(int nextPosition) {
		return R.drawable.columnbar_dot;
	}

}
