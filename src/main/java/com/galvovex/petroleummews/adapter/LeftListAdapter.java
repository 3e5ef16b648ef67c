/*
 * Feeds a side list of columns, each shown as a name and an icon, capped at a row count chosen by
 * the caller; a click opens the column's link in a web screen. getView inflates a fresh row on
 * every call and attaches a listener bound to that row's column. Icons load through the shared
 * ImageLoader, with a fade-in only the first time each URI completes.
 */
package com.galvovex.petroleummews.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.sideshow.SideOutWebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LeftListAdapter extends BaseAdapter {

	private ArrayList<Column> columns;
	private Context mContext;
	/**
	 * Upper bound on the number of rows shown.
	 */
	private int count;

	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;

	public LeftListAdapter(Context context, ArrayList<Column> columns, int count) {
		this.mContext = context;
		this.columns = columns;
		this.count = count;
		imageLoader = ImageLoader.getInstance();

		animateFirstListener = new AnimateFirstDisplayListener();
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
	}

	@Override
	public int getCount() {
		// Returns the smaller of the list size and count. For example, 8 columns with count 5 give
		// 5 rows, 3 columns give 3, and a null list gives 0.
		if (this.columns == null)
			return 0;
		else if (this.columns.size() < count)
			return this.columns.size();
		else
			return this.count;
	}

	@Override
	public Object getItem(int position) {
		return this.columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new row and builds a new listener.
		View view = View.inflate(this.mContext, R.layout.left_list_item, null);
		TextView title = (TextView) view.findViewById(R.id.left_title_item);
		ImageView image = (ImageView) view.findViewById(R.id.left_image_item);
		final Column column = columns.get(position);
		if (column != null) {
			title.setText(column.getColumnName());
               // A blank icon address falls back to the usercenter_infor drawable instead of
               // loading.
               if(!StringUtils.isBlank(column.getColumnImgUrl())){
            	   imageLoader.displayImage(column.getColumnImgUrl(), image,null,
							animateFirstListener);   
               }else
               {		 
						image.setImageResource(R.drawable.usercenter_infor);			 
               }

		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Extras are thisAttID, the column id as text, and URL, the column's link. No
				// flags are set, so the screen stacks on the current task.
				Intent intent = new Intent(mContext,
						SideOutWebViewActivity.class);
				Bundle bundle = new Bundle();

				// 传递数据
				bundle.putString("thisAttID", String.valueOf(column.columnID));
				bundle.putString("URL", column.getLinkUrl());
				intent.putExtras(bundle);
				mContext.startActivity(intent);

			}
		});

		return view;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * This list is static and shared across all instances, so each icon URI fades in only on
		 * its first completed load.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			if (loadedImage != null && !displayedImages.contains(imageUri)) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}

}
