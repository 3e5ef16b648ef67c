package com.galvovex.petroleummews.adapter;

import android.content.Context;

import com.galvovex.petroleummews.bean.SeeLiving;

import java.util.ArrayList;

/**
 * The user's own live reports, in the rows of SeeAdapter.
 */
public class MySeeAdapter extends SeeAdapter {

	public MySeeAdapter(Context context, ArrayList<SeeLiving> list) {
		super(context, list);
	}
}
