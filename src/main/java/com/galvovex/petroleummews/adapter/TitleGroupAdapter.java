package com.galvovex.petroleummews.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The names in a title drop-down list.
 */
public class TitleGroupAdapter extends ArrayAdapter<String> {

	public TitleGroupAdapter(Context context, List<String> groups) {
		super(context, android.R.layout.simple_list_item_1, groups);
	}
}
