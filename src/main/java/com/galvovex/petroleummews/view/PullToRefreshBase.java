package com.galvovex.petroleummews.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.petroleummews.R;

/**
 * A list-type view under a pull-down header. Pulling down from the top of the list past the header
 * height and letting go calls OnRefreshListener.onRefresh; the header stays until
 * onRefreshComplete. A scroll that stops with the last item in view calls OnLastItemVisibleListener.
 * Refresh times are kept per column in the "columnId" preferences, as ListViewOfNews does.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout implements AbsListView.OnScrollListener {
	/** Finger travel is divided by this to give header growth. */
	private final static int RATIO = 2;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private T mRefreshableView;
	private TextView mHeader;
	private int mHeaderHeight;
	private int mTouchSlop;
	private float mStartY;
	private boolean mRefreshing;
	private boolean mLastItemVisible;
	private OnRefreshListener mOnRefreshListener;
	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private SharedPreferences mReadMsg;
	private String mColumnId = "";

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mReadMsg = context.getSharedPreferences("columnId", Context.MODE_PRIVATE);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mRefreshableView = createRefreshableView(context);
		mRefreshableView.setOnScrollListener(this);
		// in a frame, as callers size the refreshable view with FrameLayout.LayoutParams
		FrameLayout frame = new FrameLayout(context);
		frame.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	/** The column whose refresh time the header shows and onRefreshComplete saves. */
	public void setDateByColumnId(int columnId) {
		mColumnId = String.valueOf(columnId);
	}

	/** Shows the saved refresh time of the column in the header. */
	public void initRefreshDate() {
		long last = mReadMsg.getLong(mColumnId, 0);
		mHeader.setText(getContext().getString(R.string.pull_to_refresh_pull_label)
				+ (last == 0 ? "" : "\n" + DateUtils.getRelativeTimeSpanString(last)));
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mReadMsg.edit().putLong(mColumnId, System.currentTimeMillis()).commit();
		initRefreshDate();
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		lp.height = Math.max(height, 0);
		mHeader.setLayoutParams(lp);
	}

	/** True when the list shows its very top. */
	private boolean isReadyForPull() {
		return mRefreshableView.getChildCount() == 0 || (mRefreshableView.getFirstVisiblePosition() == 0
				&& mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mStartY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			return !mRefreshing && ev.getY() - mStartY > mTouchSlop && isReadyForPull();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int height = (int) ((ev.getY() - mStartY) / RATIO);
			setHeaderHeight(height);
			if (height <= mHeaderHeight) {
				initRefreshDate();
			} else {
				mHeader.setText(R.string.pull_to_refresh_release_label);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mHeader.getLayoutParams().height > mHeaderHeight && mOnRefreshListener != null) {
				mRefreshing = true;
				mHeader.setText(R.string.pull_to_refresh_refreshing_label);
				setHeaderHeight(mHeaderHeight);
				mOnRefreshListener.onRefresh();
			} else {
				setHeaderHeight(0);
			}
			return true;
		}
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
			mOnLastItemVisibleListener.onLastItemVisible();
		}
	}
}
