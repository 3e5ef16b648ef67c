/*
 * Shows a swipeable gallery over the URL list passed as "urls", opening at "position" (default 0),
 * with an "n/total" caption kept in step with the current page. initData must run before initView
 * because initView reads both values.
 */
package com.galvovex.petroleummews.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.view.ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import com.galvovex.petroleummews.view.ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

import java.util.ArrayList;

public class ImageGalleryActivity extends BaseActivity {
	private ArrayList<String> mImageUrls;
	private int mInitPosition;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.see_image_gallery);
		initData();
		initView();
	}

	private void initView() {
		ImageView back = (ImageView) findViewById(R.id.see_image_gallery_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final TextView vDescription = (TextView)findViewById(R.id.description);
		// The caption is 1-based: starting at position 2 of five URLs shows "3/5".
		vDescription.setText(mInitPosition + 1 + "/" + mImageUrls.size());
		GalleryViewPager vGallery = (GalleryViewPager)findViewById(R.id.see_image_gallery_viewpager);
		vGallery.setAdapter(new UrlPagerAdapter(ImageGalleryActivity.this, mImageUrls));
		vGallery.setCurrentItem(mInitPosition);
		vGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				vDescription.setText(position + 1 + "/" + mImageUrls.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Keeps three pages on each side of the current one loaded, so nearby images are not
		// reloaded on short swipes.
		vGallery.setOffscreenPageLimit(3);
	}

	private void initData() {
		mImageUrls = getIntent().getStringArrayListExtra("urls");
		mInitPosition = getIntent().getIntExtra("position", 0);
	}
}
