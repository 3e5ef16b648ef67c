/*
 * Shows a list of Comment objects as rows with the author, the formatted creation time, the
 * content and a fixed default avatar. The list comes from the two-argument constructor or later
 * from setData. The one-argument constructor leaves it null, and getCount then reports 0, so no
 * rows are built. Each getView call inflates a new row and holder instead of reusing convertView.
 */
package com.galvovex.petroleummews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.common.DateUtils;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<Comment> dataList;
	
	
	public CommentAdapter(Context context, ArrayList<Comment> dataList) {
		super();
		this.dataList = dataList;
		this.context = context;
		mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public CommentAdapter(Context context) {
		super();
		this.context = context;
		
		mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Returns 0 for both a null list and an empty one.
		if(dataList!=null && dataList.size() > 0){
			return dataList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Null for a missing or empty list; getView is only called for positions below getCount,
		// so it always receives a real comment.
		if(dataList!=null && dataList.size() > 0){
			return dataList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewCache holder = null;
		Comment comment = new Comment();
		convertView = mInflater.inflate(R.layout.comment_list_item, parent, false);
		holder = new CommentViewCache(convertView);
		convertView.setTag(holder);
		
		comment = (Comment) getItem(position);
		TextView commentTime = holder.getTextCommentTime();
		TextView commentContent = holder.getTextCommentContent();
		TextView commentAuthor = holder.getTextCommentAuthor();
		ImageView userPhoto = holder.getUserPhoto();//用户头像
		
		commentTime.setText(DateUtils.getFormatTime2(comment.getCreated()));
		commentContent.setText(comment.getContent());
		commentAuthor.setText(comment.getUserName());
		// Every row shows the same bundled avatar; no per-user image is loaded.
		userPhoto.setImageResource(R.drawable.userphoto);
		return convertView;
	}
	
	public void setData(ArrayList<Comment> datas ){
		// Only replaces the reference; observers are not notified here.
		this.dataList = datas;
	}
	
	/**
	 * Each getter looks up its view once and keeps it for later calls on the same holder.
	 */
	static class CommentViewCache {
        private View baseView;
        private TextView textCommentAuthor;
        private TextView textCommentTime;
        private TextView textCommentContent;
        private ImageView userphoto;
        public CommentViewCache(View baseView) {
            this.baseView = baseView;
        }
        
        private TextView getTextCommentAuthor(){
        	if(textCommentAuthor == null){
        		textCommentAuthor = (TextView)baseView.findViewById(R.id.text_comment_author);
        	}
        	return textCommentAuthor;
        }
        
        private TextView getTextCommentTime(){
        	if(textCommentTime == null){
        		textCommentTime = (TextView)baseView.findViewById(R.id.text_comment_time);
        	}
        	return textCommentTime;
        }
        
        private TextView getTextCommentContent(){
        	if(textCommentContent == null){
        		textCommentContent = (TextView)baseView.findViewById(R.id.text_comment_content);
        	}
        	return textCommentContent;
        }
		private ImageView getUserPhoto() {
			if(userphoto == null){
				userphoto = (ImageView) baseView.findViewById(R.id.user_photo);
			}
			return userphoto;
		}
		
	}

}
