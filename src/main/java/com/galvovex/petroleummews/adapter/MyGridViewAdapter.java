/*
 * Fills a drawer grid with one tile per column, where every position except the last shows that
 * column's name and image. Tapping an ordinary tile sets the home title, moves the shared pager to
 * the same position and closes the drawer. The last position always becomes a fixed tile that
 * borrows the image of the column named "订阅" and opens SortChannelActivity. Images come from the
 * shared universal image loader, with network downloads switched off if the device was offline
 * when the adapter was built. A static list of shown URIs makes each image fade in only on its
 * first display.
 */
package com.galvovex.petroleummews.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.activity.SortChannelActivity;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.firstissue.HomeMainView;
import com.galvovex.petroleummews.sideshow.SideNewsMorePageFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Column> columns;
	private ImageLoader imageLoader;
	// 懒加载图片数据
	private ImageLoadingListener animateFirstListener;
	private int subscribeColumId;
	
	public MyGridViewAdapter(Context mContext, ArrayList<Column> columns,int subscribeColumId) {
		this.mContext = mContext;
		this.columns = columns;
		this.subscribeColumId = subscribeColumId;

		// The loader is a process-wide singleton, so the online check below changes downloads for
		// every user of it, and it is decided only once, at construction.
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();

		// 没有联网时不下载网络图片
		boolean denyNetworkDownloads = !HTTPUtils.isOnline(mContext);
		imageLoader.denyNetworkDownloads(denyNetworkDownloads);
	}

	@Override
	public int getCount() {
		// A null column list counts as empty, so the grid shows nothing instead of throwing.
		return (columns == null) ? 0 : columns.size();
	}

	@Override
	public Object getItem(int position) {
		return columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Column column = columns.get(position);
		
		View view;
		//最后一个选项
		if (position >= getCount() - 1) {
			view = View.inflate(mContext, R.layout.left_columns_last_item, null);
			TextView title = ((TextView) view.findViewById(R.id.left_title_item));
			ImageView image = ((ImageView) view.findViewById(R.id.left_image_item));
			
			// Linear scan for the first column named "订阅"; if there is none, the tile keeps the
			// image from its layout.
			Column subscribeColumn = null;
			for (Column tempColum : columns) {
				if(tempColum.getColumnName().equals("订阅")){
					subscribeColumn = tempColum;
					break;
				}
			}
			if(subscribeColumn != null){
				// A blank URL falls back to the usercenter_infor drawable instead of asking the
				// loader.
				if(!StringUtils.isBlank(subscribeColumn.getColumnImgUrl())){
					imageLoader.displayImage(subscribeColumn.getColumnImgUrl(), image, null, animateFirstListener);
				}else{
					image.setImageResource(R.drawable.usercenter_infor);
				}
			}
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(mContext, SortChannelActivity.class);
					mContext.startActivity(intent);
				}
			});
			
			return view;
		}
		view = View.inflate(mContext, R.layout.left_columns_item, null);
		TextView title = ((TextView) view.findViewById(R.id.left_title_item));
		ImageView image = ((ImageView) view.findViewById(R.id.left_image_item));
		
		if (column != null) {
			// 显示栏目名称
			title.setText(column.getColumnName());

			if(!StringUtils.isBlank(column.getColumnImgUrl())){
				imageLoader.displayImage(column.getColumnImgUrl(), image, null, animateFirstListener);
			}else{
				image.setImageResource(R.drawable.usercenter_infor);
			}
		}

		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 设置主界面标题
				HomeMainView.setHomeTitle(column.getColumnName());
				// 切换栏目
				SideNewsMorePageFragment.viewPager.setCurrentItem(position,false);//设置选择并切换栏目 
				
				HomeMainView.mDrawerLayout.closeDrawers();
			}
		});
		return view;
	}

	// 懒加载图片数据
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so all listener instances share one record of shown URIs;
		 * nothing in this code removes entries from it.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			// A failed load brings no bitmap and is not recorded, so a later successful load of
			// that URI still fades in.
			if (loadedImage != null) {
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the image in over 100 ms on its first display only; later displays of
					// the same URI, such as in rebuilt tiles, appear at once.
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
