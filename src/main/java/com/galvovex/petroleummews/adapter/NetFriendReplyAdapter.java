/*
 * Shows a list of reply comments, each row giving the author, a relative creation time and the
 * text. Rows are inflated fresh on every getView call rather than reused. The constructor tells
 * the shared ImageLoader to skip network downloads when the device is offline and prepares a
 * listener that fades an image in the first time its URI finishes loading.
 */
package com.galvovex.petroleummews.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.common.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 网友回复数据的appadapter
 * 
 */
public class NetFriendReplyAdapter extends BaseAdapter {

	private ArrayList<Comment> replyComments = new ArrayList<Comment>();
	private ImageLoadingListener animateFirstListener;
	private ImageLoader imageLoader;
	private Context mContext;

	/**
	 * The offline check runs once here, so network downloads stay disabled or enabled as they were
	 * when the adapter was built.
	 */
	public NetFriendReplyAdapter(Context context) {
		mContext = context;
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));//无网，则不去下载图片

	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged to redraw, and a
	 * null list shows zero rows.
	 */
	public void setReplyData(ArrayList<Comment> comments) {
		this.replyComments = comments;
	}

	@Override
	public int getCount() {
		return replyComments == null ? 0 : replyComments.size();
	}

	@Override
	public Object getItem(int position) {
		return replyComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view=View.inflate(mContext, R.layout.netfriendreply_item, null);
		TextView username=(TextView) view.findViewById(R.id.netfriendreply_item_username);
		TextView replytime=(TextView) view.findViewById(R.id.netfriendreply_item_replytime);
		TextView replycontent=(TextView) view.findViewById(R.id.netfriendreply_item_replycontent);
		LinearLayout replyImageContainer=(LinearLayout) view.findViewById(R.id.netfriendreply_item_replyimages);
		
		//设置数据
		Comment data = replyComments.get(position);
		// A null entry leaves the inflated row with its layout defaults.
		if(data!=null){
			username.setText(data.getUserName());
			replytime.setText(DateUtils.transRelativeTime(data.getCreated()));
			replycontent.setText(data.getContent());
		}

		
		
		return view;
	}

	
	/**
	 * The URI list is static and synchronized, so across all instances each URI fades in only on
	 * its first successful load, for 100 ms; a null bitmap is ignored and not recorded.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	

}
