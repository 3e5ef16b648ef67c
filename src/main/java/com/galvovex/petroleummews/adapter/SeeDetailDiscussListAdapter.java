package com.galvovex.petroleummews.adapter;

import android.content.Context;

import com.galvovex.petroleummews.bean.Comment;

import java.util.ArrayList;

/**
 * The comments under a live report, in the rows of CommentAdapter.
 */
public class SeeDetailDiscussListAdapter extends CommentAdapter {

	public SeeDetailDiscussListAdapter(Context context, ArrayList<Comment> dataList) {
		super(context, dataList);
	}
}
