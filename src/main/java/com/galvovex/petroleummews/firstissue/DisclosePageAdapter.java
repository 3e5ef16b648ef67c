/*
 * Pages over a list of prebuilt Views, each page being one view from the list at its position.
 * Views are added to and removed from the pager as it asks, and setImageView swaps in a new list.
 */
package com.galvovex.petroleummews.firstissue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 爆料页顶部已选图片/视频的翻页：每页是一个已建好的View
 */
public class DisclosePageAdapter extends PagerAdapter {

	private List<View> views;

	/**
	 * The context and activity are accepted but not kept.
	 */
	public DisclosePageAdapter(Context context, Activity activity, List<View> views) {
		this.views = views;
	}

	/**
	 * Call notifyDataSetChanged afterwards; getItemPosition then makes the pager fetch every page
	 * again.
	 */
	public void setImageView(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A View can have only one parent, so it is detached before being added or addView would
		// throw IllegalStateException.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** 列表重建后让ViewPager重新取每一页 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
