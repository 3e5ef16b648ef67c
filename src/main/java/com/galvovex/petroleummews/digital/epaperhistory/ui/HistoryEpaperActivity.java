/*
 * Shows past issues as one tab and one pager page per paper, and returns the picked issue to its
 * caller. onCreate asks EpaperService for the paper list; its success callback builds a tab per
 * paper and a FragmentPagerAdapter whose pages are PerEpaperFragment instances given that paper's
 * id, code, name and position. Tabs and pages share indexes: a tab tap moves the pager and a page
 * change reselects the tab. When a page reports a date through onSelectDateListener, the activity
 * returns it as its result and finishes.
 */
package com.galvovex.petroleummews.digital.epaperhistory.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseFragmentActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.digital.Constants;
import com.galvovex.petroleummews.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.petroleummews.digital.model.CallBackListener;
import com.galvovex.petroleummews.digital.model.EpaperService;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期：每份报纸一个标签页（PerEpaperFragment列出它的日期），选中一期后把"id:date"带回EpaperFragment
 */
public class HistoryEpaperActivity extends BaseFragmentActivity implements PerEpaperFragment.SelectDateCallBackListener {

	private ViewPager viewPager;
	private LinearLayout tabs;
	/**
	 * Filled once by the first successful response and read by the adapter for both count and page
	 * contents.
	 */
	private List<EPaperResponse.Paper> papers = new ArrayList<EPaperResponse.Paper>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_epaper);
		tabs = (LinearLayout) findViewById(R.id.history_tabs);
		viewPager = (ViewPager) findViewById(R.id.history_viewpager);
		findViewById(R.id.history_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Tab i belongs to page i, so exactly the tab of the shown page ends up selected.
				for (int i = 0; i < tabs.getChildCount(); i++) {
					tabs.getChildAt(i).setSelected(i == position);
				}
			}
		});
		EpaperService.getInstance().getEpaperList(new CallBackListener<EPaperResponse>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(EPaperResponse response) {
				// A later success is ignored once papers is filled, so the tabs and adapter are
				// built only once.
				if (!papers.isEmpty()) {
					return;
				}
				papers.addAll(response.papers);
				for (int i = 0; i < papers.size(); i++) {
					// Copied into a final so each tab's listener keeps its own position.
					final int index = i;
					TextView tab = (TextView) View.inflate(HistoryEpaperActivity.this, R.layout.history_tab_item, null);
					tab.setText(papers.get(i).name);
					tab.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							viewPager.setCurrentItem(index);
						}
					});
					tabs.addView(tab);
				}
				// Page 0 shows first, so its tab starts selected; this expects the response to
				// hold at least one paper.
				tabs.getChildAt(0).setSelected(true);
				viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
					@Override
					public Fragment getItem(int position) {
						EPaperResponse.Paper paper = papers.get(position);
						Bundle args = new Bundle();
						args.putLong(Constants.KEY_PER_EPAPER_ID, paper.id);
						args.putString(Constants.KEY_PER_EPAPER_CODE, paper.code);
						args.putString(Constants.KEY_PER_EPAPER_NAME, paper.name);
						// Gives the fragment its position, the same value getPaperIndex returns
						// while that page is shown.
						args.putInt("thisPaperIndex", position);
						PerEpaperFragment fragment = new PerEpaperFragment();
						fragment.setArguments(args);
						return fragment;
					}

					@Override
					public int getCount() {
						return papers.size();
					}
				});
			}

			@Override
			public void onFail(EPaperResponse response) {
			}
		});
	}

	/** 当前标签页对应的报纸序号 */
	public int getPaperIndex() {
		// Equals the selected tab's index, since tabs and pages share positions.
		return viewPager.getCurrentItem();
	}

	@Override
	public void onSelectDateListener(String date) {
		Intent intent = new Intent();
		intent.putExtra(Constants.INTENT_TO_HISTORY_RESULT, date);
		// The result code is INTENT_TO_HISTORY_REQUEST_CODE rather than RESULT_OK, so the caller
		// must compare against that constant.
		setResult(Constants.INTENT_TO_HISTORY_REQUEST_CODE, intent);
		finish();
	}
}
