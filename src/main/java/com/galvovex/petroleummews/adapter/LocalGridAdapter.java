/*
 * Shows every column except the first as a grid cell with a title and an icon, laid out vertically
 * or horizontally. Each position is shifted by one into columnList, so grid position 0 shows
 * column 1. Orientation is set only when a cell is first inflated, and recycled cells keep it, so
 * setHorizontalItem has to be called before the grid asks for views.
 */
package com.galvovex.petroleummews.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.Column;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LocalGridAdapter extends BaseAdapter {
	public final String TAG = "LocalGridAdapter";
	protected Context mContext;
	/**
	 * The constructor replaces this with its argument, which may be null; getCount handles that
	 * case.
	 */
	protected ArrayList<Column> columnList = new ArrayList<Column>();
	private LayoutInflater inflater;

	private int mCurrentIndex = 0;
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;

	/** 为true时Item为水平布局。 */
	private boolean m_bHorizontalItem = false;

	public LocalGridAdapter(Context context, ArrayList<Column> columnList,
			int currentIndex) {
		mContext = context;
		this.columnList = columnList;
		mCurrentIndex = currentIndex;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();

		animateFirstListener = new AnimateFirstDisplayListener();
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(context));
	}

	public boolean isHorizontalItem() {
		return m_bHorizontalItem;
	}

	/**
	 * This only affects cells inflated after the call; existing and recycled cells keep their
	 * layout.
	 */
	public void setHorizontalItem(boolean horizontalItem) {
		m_bHorizontalItem = horizontalItem;
	}

	@Override
	public int getCount() {
		// The first column is left out: 5 columns give 4 cells. A list that is empty, null or
		// holds one column gives 0.
		if (columnList == null || 0 == columnList.size()) {
			return 0;
		} else {
			return columnList.size() - 1;
		}
	}

	@Override
	public Object getItem(int position) {
		// The +1 skips the first column, in step with getCount.
		return columnList.get(position + 1);
	}

	@Override
	public long getItemId(int position) {
		// The id is the index in columnList, not the grid position.
		return position + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_local_item, null);
			if (m_bHorizontalItem) {
				LinearLayout itemContainer = (LinearLayout) convertView
						.findViewById(R.id.itemContainer);
				// A layout without itemContainer keeps its default orientation.
				if (itemContainer != null) {
					itemContainer.setOrientation(LinearLayout.HORIZONTAL);
					// In the horizontal layout, the icon sits on the left, vertically centered. A
					// 30-pixel left padding on the title separates it from the icon.
					itemContainer.setGravity(Gravity.LEFT
							| Gravity.CENTER_VERTICAL);
					TextView tvTitle = (TextView) convertView
							.findViewById(R.id.title_item);
					tvTitle.setPadding(30, tvTitle.getPaddingTop(),
							tvTitle.getPaddingRight(),
							tvTitle.getPaddingBottom());
				}

			} else {
				LinearLayout itemContainer = (LinearLayout) convertView
						.findViewById(R.id.itemContainer);
				if (itemContainer != null) {
					itemContainer.setOrientation(LinearLayout.VERTICAL);
				}
			}
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title_item);
			holder.image = (ImageView) convertView.findViewById(R.id.image_item);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(columnList.get(position + 1).getColumnName());
		String imageUrl = columnList.get(position + 1).getColumnImgUrl();
		// Logs the column id and icon address on every bind.
		Log.i(TAG,
				"columnId:----" + columnList.get(position + 1).getColumnID()
						+ "-----imageUrl----" + imageUrl);

		// 默认图片
		holder.image.setImageResource(R.drawable.icon_home);
		// icon_home is set first, so a recycled cell never shows the previous column's icon while
		// loading or when the address is blank.
		if (!StringUtils.isBlank(imageUrl)) {

			imageLoader.displayImage(imageUrl, holder.image,null,
					animateFirstListener);
		}

		return convertView;
	}

	private static final class ViewHolder {
		TextView title = null;
		ImageView image = null;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * This list is static and shared across instances, so each URI fades in only on its first
		 * completed load.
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
