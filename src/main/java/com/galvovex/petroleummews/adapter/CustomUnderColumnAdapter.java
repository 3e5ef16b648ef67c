/*
 * Supplies the lower grid of the column-management screen, which lists the columns not chosen.
 * Each cell shows a column name and, when present, its description in parentheses. Views are
 * reused through a holder. The list is set by reference, and the top adapter changes it and then
 * redraws this one. setUnderAdapterData must run before the grid asks for a count.
 */
package com.galvovex.petroleummews.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.mobile.common.StringUtils;

import java.util.ArrayList;

public class CustomUnderColumnAdapter extends BaseAdapter {

	/**
	 * The same list object the top adapter adds to when a chosen column is deleted.
	 */
	private ArrayList<Column> underColumn;

	private Context mContext;

	private LayoutInflater mInflater;
	
	private String TAG = "CustomUnderColumnAdapter";

	public CustomUnderColumnAdapter() {

	}
	
	/**
	 * 栏目管理界面，下方显示的栏目选择
	 * @param context
	 */
	public CustomUnderColumnAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setUnderAdapterData(ArrayList<Column> underColumns) {
		this.underColumn = underColumns;
	}

	@Override
	public int getCount() {
		// Logs on every call and reads the list directly, so a list must be set before the grid is
		// attached.
		Log.i(TAG, "CustomUnderColumnAdapter--getCount" + underColumn.size());
		return underColumn.size();
	}

	@Override
	public Column getItem(int position) {
		return underColumn.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled cell already holds its holder in its tag, so the lookups run only for new
		// cells.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.channel_item, parent, false);

			holder.item_text = (TextView) convertView
					.findViewById(R.id.text_item);

			holder.item_text_sub = (TextView) convertView
									.findViewById(R.id.text_item_sub);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Column column = getItem(position);
		holder.item_text.setText(column.getColumnName());
		// A blank description gives an empty subtitle; otherwise "Daily" shows as "(Daily)".
		holder.item_text_sub.setText(StringUtils.isBlank(column.getDescription()) ? "" : "(" + column.getDescription() + ")");
		return convertView;
	}

	private class ViewHolder {
		private TextView item_text;
		private TextView item_text_sub;
	}

	/**
	 * Redraws after a caller has changed the shared list in place.
	 */
	public void setUpdate() {
		notifyDataSetChanged();
	}
}
