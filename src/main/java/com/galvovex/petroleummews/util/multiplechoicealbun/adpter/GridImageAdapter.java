package com.galvovex.petroleummews.util.multiplechoicealbun.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galvovex.petroleummews.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 已选图片（或视频缩略图）的九宫格；含"default"的项是加号图
 */
public class GridImageAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> dataList;
	private List<String> videoThumbnails;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public GridImageAdapter(Context context, List<String> dataList) {
		this.mContext = context;
		this.dataList = dataList;
	}

	public GridImageAdapter(Context context, List<String> dataList, ImageLoader imageLoader, DisplayImageOptions options) {
		this(context, dataList);
		this.imageLoader = imageLoader;
		this.options = options;
	}

	/** 视频模式：格子显示videoThumbnails中同位置的缩略图 */
	public GridImageAdapter(Context context, List<String> dataList, List<String> videoThumbnails) {
		this(context, dataList);
		this.videoThumbnails = videoThumbnails;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of an exception.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views can be cast directly because this adapter only ever creates ImageViews.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			// For example, a screen 1080 px wide gives cells of 270 by 270 px.
			int size = mContext.getResources().getDisplayMetrics().widthPixels / 4;
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		String path = dataList.get(position);
		// If thumbnails run short of this position, the dataList path is shown instead.
		if (videoThumbnails != null && position < videoThumbnails.size()) {
			path = videoThumbnails.get(position);
		}
		if (path == null || path.contains("default")) {
			imageView.setImageResource(R.drawable.bl_default_img);
		} else {
			imageLoader.displayImage(path.startsWith("http") ? path : "file://" + path, imageView, options);
		}
		return imageView;
	}
}
