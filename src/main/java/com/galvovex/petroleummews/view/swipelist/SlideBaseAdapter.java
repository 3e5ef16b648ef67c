package com.galvovex.petroleummews.view.swipelist;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Rows for SlideListView: the front view lies over a back view at the right edge, which shows
 * when the front is slid to the left.
 */
public abstract class SlideBaseAdapter extends BaseAdapter {
	private Context mContext;

	public SlideBaseAdapter(Context context) {
		mContext = context;
	}

	public abstract int getFrontViewId(int position);

	public abstract int getRightBackViewId(int position);

	/** A row whose child 0 is the back view and child 1 the front view. */
	protected View createConvertView(int position) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		FrameLayout row = new FrameLayout(mContext);
		View back = inflater.inflate(getRightBackViewId(position), row, false);
		back.setVisibility(View.INVISIBLE);
		row.addView(back, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		row.addView(inflater.inflate(getFrontViewId(position), row, false));
		return row;
	}
}
