/*
 * Drives pull-to-refresh and load-more from this list's own touch and scroll events. A zero-height
 * header row grows as the finger drags down at the top, and the footer row tracks upward pulls at
 * the end. Touch handling, the footer click and onScroll all lead to startLoadMore, which lets
 * only one load run at a time. The mPullRefreshing and mPullLoading flags hold each state until
 * the owner calls stopRefresh or stopLoadMore.
 */
package com.galvovex.petroleummews.view.markmao.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.view.FooterView;

/**
 * A ListView with a pull-down header and a "more" footer. Pulling the top of the list down past
 * the header height and letting go calls onRefresh; pulling up at the end, tapping the footer or,
 * with auto load on, scrolling to the end calls onLoadMore. Each keeps its state until
 * stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/** Finger travel is divided by this to give header growth. */
	private final static int RATIO = 2;

	/**
	 * Both callbacks run on the UI thread from touch, click or scroll handling; the owner must end
	 * each state by calling stopRefresh or stopLoadMore.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private LinearLayout mHeader;
	private TextView mHeaderTips;
	private TextView mHeaderTime;
	/**
	 * Pull threshold and the header's resting height while refreshing: 60dp, e.g. 120px at density
	 * 2.
	 */
	private int mHeaderHeight;
	private FooterView mFooter;
	/**
	 * -1 means there is no previous pointer position, so the next move counts as zero travel.
	 */
	private float mLastY = -1;
	/**
	 * Upward travel summed while the last row is visible during one gesture; loading starts once
	 * half of it passes mHeaderHeight, e.g. more than 240px when that is 120px.
	 */
	private float mPulledUp;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad;
	private boolean mEnableAutoLoad;
	private boolean mPullLoading;
	private boolean mNoMore;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new LinearLayout(context);
		mHeader.setOrientation(LinearLayout.VERTICAL);
		mHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mHeaderTips = new TextView(context);
		mHeaderTips.setText(R.string.pull_to_refresh_pull_label);
		mHeader.addView(mHeaderTips);
		mHeaderTime = new TextView(context);
		mHeader.addView(mHeaderTime);
		// The header starts at zero height, so it takes no room until pulled; its height is the
		// whole pull state.
		mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeader, null, false);

		LinearLayout footerHolder = new LinearLayout(context);
		mFooter = new FooterView(context);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerHolder.addView(mFooter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(footerHolder, null, false);
		// Hides the footer until a caller turns loading on.
		setPullLoadEnable(false);
		// The list listens to its own scrolling for auto load; a later setOnScrollListener call
		// replaces this listener.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Collapses any header that is already pulled out.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Turning loading on or off also clears a running load and state 3.
		mPullLoading = false;
		mNoMore = false;
		mFooter.setVisibility(enable ? VISIBLE : GONE);
		setFootersState(0);
	}

	public void setAutoLoadEnable(boolean enable) {
		mEnableAutoLoad = enable;
	}

	public void setFooterVisible(int visibility) {
		mFooter.setVisibility(visibility);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	/**
	 * Footer states: 0 "more", 1 release to load, 2 loading, 3 no more data. State 3 stops
	 * further loads until setPullLoadEnable or a refresh.
	 */
	public void setFootersState(int state) {
		mNoMore = state == 3;
		mFooter.setProgressVisibility(state == 2 ? VISIBLE : GONE);
		if (state == 1) {
			mFooter.setTextView(getContext().getString(R.string.pull_to_refresh_release_label));
		} else if (state == 2) {
			mFooter.setTextView(getContext().getString(R.string.newslist_more_loading_text));
		} else if (state == 3) {
			mFooter.setTextView("没有更多数据了");
		} else {
			mFooter.setTextView(getContext().getString(R.string.newslist_more_text));
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderTips.setText(R.string.pull_to_refresh_pull_label);
			// Only acts while a refresh runs, so a call at any other time leaves a header being
			// pulled alone.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFootersState(0);
		}
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeader.getLayoutParams();
		// A negative height from an upward drag is clamped to 0.
		lp.height = Math.max(height, 0);
		mHeader.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// The scroll, click and release paths can all call this freely: a running load, state 3, a
		// hidden footer or a missing listener each skip it.
		if (mEnablePullLoad && !mPullLoading && !mNoMore && mFooter.getVisibility() == VISIBLE && mListener != null) {
			mPullLoading = true;
			setFootersState(2);
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPulledUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int headerHeight = mHeader.getLayoutParams().height;
			// The header moves only while position 0 is visible and either it is already out or
			// the finger moves down, so an upward move shrinks a pulled header.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				// The header grows by half the finger travel: 100px down adds 50px.
				setHeaderHeight(headerHeight + (int) (deltaY / RATIO));
				// The label compares the height from before this move with the threshold.
				mHeaderTips.setText(headerHeight > mHeaderHeight ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
				// Keeps the list at its top and consumes the move so the list does not also
				// scroll.
				setSelection(0);
				return true;
			}
			// Counts only while the last row is visible and the finger moves up; deltaY is
			// negative then, so subtracting it adds.
			if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				mPulledUp -= deltaY;
				if (!mPullLoading && !mNoMore) {
					setFootersState(mPulledUp / RATIO > mHeaderHeight ? 1 : 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// On release, a header past the threshold starts a refresh and snaps to the threshold;
			// a shorter one, or any header when there is no listener, collapses.
			if (!mPullRefreshing && mHeader.getLayoutParams().height > 0) {
				if (mHeader.getLayoutParams().height > mHeaderHeight && mListener != null) {
					mPullRefreshing = true;
					mHeaderTips.setText(R.string.pull_to_refresh_refreshing_label);
					setHeaderHeight(mHeaderHeight);
					// Resetting the footer also clears state 3, so loading can start again after
					// the refresh.
					setFootersState(0);
					mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (mPulledUp / RATIO > mHeaderHeight) {
				startLoadMore();
			}
			mPulledUp = 0;
			break;
		}
		// All other movement still goes through the platform list for normal scrolling and fling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// More items than the header and footer means there are data rows, and reaching the last
		// item then starts a load.
		if (mEnableAutoLoad && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
