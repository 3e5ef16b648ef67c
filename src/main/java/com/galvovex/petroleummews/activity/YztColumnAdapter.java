/*
 * Shows each Column as a row with its name and, if its image URL is not blank, its image loaded
 * through the shared ImageLoader. Tapping a row starts one of three activities, chosen first by
 * the column's name and then by its style. Each route passes the column ID. The default route also
 * passes the parent column ID given to the constructor. Whether the loader may download over the
 * network is decided once, in the constructor, from whether the device is online at that moment.
 */
package com.galvovex.petroleummews.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.sideshow.SideNewsCurrentColumnActivity;
import com.galvovex.petroleummews.sideshow.SideOutWebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 栏目列表适配器，使用ImageLoader加载网络图片
 */

@SuppressLint("InflateParams")
public class YztColumnAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	protected int theParentColumnId;
	private Activity context;
	private ArrayList<Column> columns;
	/**
	 * The caller's list is kept as given, not copied, so the caller must call notifyDataSetChanged
	 * after changing it.
	 */
	public YztColumnAdapter(Activity context, ArrayList<Column> columns,int parentColumnId) {
		this.context = context;
		this.columns = columns;
		this.theParentColumnId = parentColumnId;
		imageLoader = ImageLoader.getInstance();
		animateFirstListener=new AnimateFirstDisplayListener();
		// The online check runs only here, so a change in connectivity takes effect only when a
		// new adapter is built.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(context));
	}

	@Override
	public int getCount() {
		return columns.size();
	}

	@Override
	public Object getItem(int position) {
		return columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is just the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so each click listener holds the Column for its
		// own position.
		convertView = View.inflate(context, R.layout.yzt_column_item, null);
		final Column column = columns.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.yzt_column_item_img);
		((TextView) convertView.findViewById(R.id.yzt_column_item_text)).setText(column.getColumnName());
		String url = column.getColumnImgUrl();
		// Blank URLs skip loading and leave the layout's own image in place.
		if(!StringUtils.isBlank(url)){
			imageLoader.displayImage(url, img, null, animateFirstListener);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name test comes first, so a column with this name opens PersonnelActivity
				// even if its style is 206.
				if(column.getColumnName().equals("人事查询")){	//查看人员的具体信息界面
					Intent intent=new Intent(context,PersonnelActivity.class);
					Bundle bundle=new Bundle();
		 			bundle.putInt("thisAttID", column.getColumnID());
		 			bundle.putInt("columnStyle", column.getColumnStyle());
		 			intent.putExtras(bundle);
		 			context.startActivity(intent);
				}else if(column.getColumnStyle()==206){	//跳转到外部网页
					Log.i("AAA", "AAA-BBB-0");
					// The column ID goes in as a String here, while the other two routes put it as
					// an int, so each target activity must read the matching type.
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
	    			bundle.putString("thisAttID", String.valueOf(column.getColumnID()));
	    			bundle.putString("URL", column.getLinkUrl());
	    			intent.putExtras(bundle);
	    			intent.setClass(context, SideOutWebViewActivity.class);
	    			context.startActivity(intent);
				}else{
					Log.i("AAA", "AAA-BBB-1");
					// The whole Column is passed serialized, along with the parent column ID from
					// the constructor and a flag to show a back button.
					Intent intent=new Intent(context,SideNewsCurrentColumnActivity.class);
					Bundle bundle=new Bundle();
		 			bundle.putInt("thisAttID", column.getColumnID());
		 			bundle.putSerializable("column", column);
		 			Log.i("AAA", "AAA-BBB-2:"+column.getColumnTopNum());
		 			bundle.putInt("theParentColumnID", theParentColumnId);
		 			bundle.putString("theCurrentColumnName", column.getColumnName());
		 			bundle.putBoolean("showBackBtn", true);
		 			intent.putExtras(bundle);
		 			context.startActivity(intent);
				}
			}});
		return convertView;
	}

	/**
	 * Fades an image in only the first time its URI finishes loading. The URI list is static, so
	 * it is shared by every instance of this class in the process.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The contains check walks the linked list, so its cost grows with the number of
				// distinct URIs shown.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
