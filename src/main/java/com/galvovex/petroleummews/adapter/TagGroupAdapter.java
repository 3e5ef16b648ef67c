/*
 * Shows a list of category maps in the platform's one-line list row, labelling each row with the
 * map's "catName" value rather than the map's own text.
 */
package com.galvovex.petroleummews.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * The forum categories to post under, each shown by its "catName".
 */
public class TagGroupAdapter extends ArrayAdapter<HashMap<String, String>> {

	public TagGroupAdapter(Context context, List<HashMap<String, String>> tagGroups) {
		super(context, android.R.layout.simple_list_item_1, tagGroups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// Overwrites the text the base class set from the map's toString with only its "catName"
		// entry.
		view.setText(getItem(position).get("catName"));
		return view;
	}
}
