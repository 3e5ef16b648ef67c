package com.galvovex.petroleummews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical LinearLayout that shows every row of an adapter, for short lists inside other
 * lists or scroll views.
 */
public class LinearLayoutForListView extends LinearLayout {
	private ListAdapter mAdapter;

	public interface OnItemClickListener {
		void onItemClicked(View parent, Object item, int position);
	}

	public LinearLayoutForListView(Context context) {
		this(context, null);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}

	/**
	 * Set after setAdapter: the rows shown then report their taps, with the adapter's item.
	 */
	public void setOnItemClickListener(final OnItemClickListener listener) {
		for (int i = 0; i < getChildCount(); i++) {
			final int position = i;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClicked(v, mAdapter.getItem(position), position);
				}
			});
		}
	}
}
