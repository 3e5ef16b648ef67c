/*
 * Backs a ViewPager with a fixed list of fragments, one page per list entry in list order: the
 * pager asks getCount for the page total and getItem for each page's fragment.
 */
package com.galvovex.petroleummews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per column fragment.
 */
public class DMXAFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public DMXAFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
