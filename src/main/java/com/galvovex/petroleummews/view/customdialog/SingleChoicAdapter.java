/*
 * Wraps a list in an ArrayAdapter that uses the platform single-choice row, and checks only the
 * row whose position matches the stored selection each time a row is drawn.
 */
package com.galvovex.petroleummews.view.customdialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * A list of choices with a radio mark on the selected one.
 */
public class SingleChoicAdapter<T> extends ArrayAdapter<T> {
	/**
	 * Starts at 0, so the first row is checked until setSelectItem is called; a position outside
	 * the list checks no row.
	 */
	private int mSelectItem;

	public SingleChoicAdapter(Context context, List<T> list) {
		super(context, android.R.layout.simple_list_item_single_choice, list);
	}

	public void setSelectItem(int position) {
		mSelectItem = position;
		// Redraws the visible rows so the old mark clears and the new one shows.
		notifyDataSetChanged();
	}

	public int getSelectItem() {
		return mSelectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The platform single-choice row is a CheckedTextView, so the cast holds; recycled rows
		// have their check reset here.
		CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
		view.setChecked(position == mSelectItem);
		return view;
	}
}
