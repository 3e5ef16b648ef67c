package com.galvovex.petroleummews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galvovex.petroleummews.adapter.CustomAboveColumnAdapter;
import com.galvovex.petroleummews.adapter.CustomUnderColumnAdapter;

/**
 * The grid of chosen columns. A long press turns on edit mode (the adapter's delete icons) and
 * picks the column up; moving the finger over another cell reports onChange(from, to) at once,
 * and the listener reorders the list. The first column stays in place. A tap reports the
 * position to the item click listener.
 */
public class DragGridView extends GridView {
	/** Set by CustomAboveColumnAdapter while its rows show delete icons. */
	public static boolean status = false;

	public interface OnChanageListener {
		void onChange(int form, int to);
	}

	public interface OnDragGridViewZWItemClickListener {
		void OnDragGridViewItemClick(int position);
	}

	private Context mContext;
	private CustomAboveColumnAdapter mAboveAdapter;
	private OnChanageListener mOnChanageListener;
	private OnDragGridViewZWItemClickListener mItemClickListener;
	private int mDragPosition = INVALID_POSITION;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mItemClickListener != null) {
					mItemClickListener.OnDragGridViewItemClick(position);
				}
			}
		});
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				CustomAboveColumnAdapter.isLong = true;
				if (mAboveAdapter != null) {
					mAboveAdapter.notifyDataSetChanged();
				}
				if (position > 0) {
					mDragPosition = position;
				}
				return true;
			}
		});
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public void setGridViewAdapter(CustomAboveColumnAdapter aboveAdapter, CustomUnderColumnAdapter underAdapter) {
		mAboveAdapter = aboveAdapter;
	}

	public void setOnChangeListener(OnChanageListener listener) {
		mOnChanageListener = listener;
	}

	public void setDragGridViewZWItemClickListener(OnDragGridViewZWItemClickListener listener) {
		mItemClickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position > 0 && position != mDragPosition && mOnChanageListener != null) {
				mOnChanageListener.onChange(mDragPosition, position);
				mDragPosition = position;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragPosition = INVALID_POSITION;
			break;
		}
		return true;
	}
}
