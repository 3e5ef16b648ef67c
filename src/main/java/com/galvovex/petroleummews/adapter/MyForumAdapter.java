/*
 * Binds a list of MyForum records to list rows, each built from my_forum_item, showing the
 * original topic, a relative creation time, a label for the record type and the content. Tapping a
 * row opens PostContentActivity for that record's topic. Data reaches the adapter only through
 * setDataList, which getCount and getView then read.
 */
package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.activity.PostContentActivity;
import com.galvovex.petroleummews.bean.MyForum;
import com.galvovex.petroleummews.common.DateUtils;

import java.util.ArrayList;

public class MyForumAdapter extends BaseAdapter{
	/**
	 * The activity both inflates the rows and starts the post screen when a row is tapped.
	 */
	private Activity context;
	private ArrayList<MyForum> dataList = new ArrayList<MyForum>();
	
	public MyForumAdapter(Activity context) {
		this.context = context;
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
	 * getCount and getView; passing null makes getCount throw.
	 */
	public void setDataList(ArrayList<MyForum> dataList) {
		this.dataList = dataList;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		
		View view = View.inflate(context, R.layout.my_forum_item, null);
		
		holder.topicView = (TextView) view.findViewById(R.id.myforum_topic);
		holder.timeView = (TextView) view.findViewById(R.id.myforum_time);
		holder.typeView = (TextView) view.findViewById(R.id.myforum_type);
		holder.contentView = (TextView) view.findViewById(R.id.myforum_content);

		view.setTag(holder);
		
		// The record is made final so the click listener below can capture it; each row therefore
		// opens the topic it was drawn with.
		final MyForum forum = dataList.get(position);
		holder.topicView.setText("原帖："+forum.getTopic());
		String time = DateUtils.transRelativeTime(forum.getCreated());
		holder.timeView.setText(time);
		// Types 0, 1 and 2 mean posted by me, commented by me and replies to me; any other value
		// leaves the type view's text unset.
		switch (forum.getType()) {
		case 0:
			holder.typeView.setText("我发布的");
			break;
		case 1:
			holder.typeView.setText("我评论的");
			break;
		case 2:
			holder.typeView.setText("回复我的");
			break;
		}
		
		holder.contentView.setText(forum.getContent());
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PostContentActivity.class);
				Bundle bundle = new Bundle();
				// The extras carry the topic ID under "id", the topic title and isFromMine set to
				// true.
				bundle.putInt("id", forum.getTopicID());
				bundle.putString("title", forum.getTopic());
				bundle.putBoolean("isFromMine", true);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		return view;
	}

	private class ViewHolder {
		/**
		 * 原帖
		 */
		TextView topicView; 
		/**
		 * 创建时间
		 */
		TextView timeView; 
		/**
		 * 我发布的，我评论的，回复我的
		 */
		TextView typeView; 
		/**
		 * 发布内容
		 */
		TextView contentView; 

	}
	
}
