/*
 * Supplies one ImageView page per URL string; Glide fills each view, and the pager adds and
 * removes the views.
 */
package com.galvovex.petroleummews.view.ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One page per picture URL, each fitted to the screen.
 */
public class UrlPagerAdapter extends PagerAdapter {
	private Context mContext;
	/**
	 * Kept as given; getCount reads its size on every call.
	 */
	private List<String> mUrls;

	public UrlPagerAdapter(Context context, List<String> urls) {
		mContext = context;
		mUrls = urls;
	}

	@Override
	public int getCount() {
		return mUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Glide loads the picture into the view after it is returned, tied to the adapter's
		// context.
		Glide.with(mContext).load(mUrls.get(position)).into(imageView);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view is also the key object, so pages are matched by identity.
		return view == object;
	}
}
