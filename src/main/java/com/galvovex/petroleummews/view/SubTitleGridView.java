/*
 * Shows a row of subtitle tabs in an auto-fitting grid and tracks which one is selected. The
 * constructor wraps a GridView in a vertical layout and hands the title list to an inner adapter.
 * The adapter draws each entry from its "ItemText" value and highlights the selected position. A
 * click moves the selection, makes the adapter redraw, and passes the index and the title count to
 * the registered listener.
 */
package com.galvovex.petroleummews.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.petroleummews.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SubTitleGridView extends LinearLayout {
	protected Context oContext;
	protected GridView gvColumnTitle;
	protected ArrayList<HashMap<String, String>> listColumnTitle;
	protected OnSubTitleSwitchListener switchListener;

	/**
	 * The title list is kept by reference and shared with the adapter, so the count reported to
	 * the listener matches the grid's rows; defaultSelect is the tab highlighted first.
	 */
	public SubTitleGridView(Context context, int colunmWidth,
			ArrayList<HashMap<String, String>> columnTitles, int defaultSelect) {
		super(context);
		oContext = context;
		setOrientation(VERTICAL);
		gvColumnTitle = new GridView(context);
		gvColumnTitle.setCacheColorHint(Color.TRANSPARENT);
		gvColumnTitle.setColumnWidth(colunmWidth);
		gvColumnTitle.setNumColumns(GridView.AUTO_FIT);
		this.addView(gvColumnTitle, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		this.listColumnTitle = columnTitles;
		gvColumnTitle.setAdapter(new myGridViewAdapter(context,
				this.listColumnTitle, defaultSelect));

		Drawable d = getResources().getDrawable(R.drawable.title_selected);
		gvColumnTitle.setSelector(d);
		// A listener must be set with setOnSubTitleSwitchListener before any click, since the
		// handler calls it without a null check.
		gvColumnTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				gvColumnTitle.setSelection(index);
				myGridViewAdapter adapter = (myGridViewAdapter) arg0
						.getAdapter();
				adapter.setSelectedTab(index);
				switchListener.onSubTitleSwitchListener(index, listColumnTitle.size());
			}
		});

	}

	public void setOnSubTitleSwitchListener(OnSubTitleSwitchListener listener) {
		this.switchListener = listener;
	}

	class myGridViewAdapter extends BaseAdapter {
		Context mContext;
		ArrayList<HashMap<String, String>> dataTitle;
		int mSelectedTab = 0;

		myGridViewAdapter(Context context,
				ArrayList<HashMap<String, String>> columnTitle, int defaultSelect) {
			mContext = context;
			dataTitle = columnTitle;
			mSelectedTab = defaultSelect;
		}

		public int getCount() {
			return dataTitle.size();
		}

		public HashMap<String, String> getItem(int position) {
			return dataTitle.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, so an unselected item shows the layout's own
			// colors rather than a recycled selected look.
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.gv_subtitle_item, parent,
					false);
			TextView tvContent = (TextView) convertView.findViewById(R.id.ItemText);
			HashMap<String, String> title = getItem(position);
			tvContent.setText(title.get("ItemText"));
			if (position == mSelectedTab) {
				tvContent.setTextColor(Color.WHITE);
				convertView.setBackgroundResource(R.drawable.slidebar);
			}
			return convertView;
		}

		public void setSelectedTab(int tab) {
			// Redraws only on a real change; clicking the current tab skips notifyDataSetChanged,
			// but the listener still fires.
			if (tab != mSelectedTab) {
				mSelectedTab = tab;
				notifyDataSetChanged();
			}
		}
	}


	public interface OnSubTitleSwitchListener {
		void onSubTitleSwitchListener(int selection, int count);

	}
}
