/*
 * Binds a grid of Column entries, skipping the first one, so positions, counts and ids are shifted
 * by one index. Each new cell is inflated with a container orientation chosen by the horizontal
 * flag. In "SquaredPage" mode the image gets a fixed square size, and the cell's views are cached
 * in a ViewHolder tag. Binding sets the column name, resets the image to a placeholder, and loads
 * a non-blank URL through the shared ImageLoader. Network downloads are denied at construction
 * when HTTPUtils.isOnline reports false. A static listener fades an image in only the first time
 * its URI completes.
 */
package com.galvovex.petroleummews.sideshow;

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

/**
 * LocalGridAdapter for side_grid_local_item.xml
 * 
 * 第一个栏目不显示，从第二个栏目开始
 */
public class SideLocalGridAdapter extends BaseAdapter {
	public final String TAG="LocalGridAdapter";
	protected Context mContext;
	protected ArrayList<Column> columnList=new ArrayList<Column>();
	private int mCurrentIndex=0;
	/**
	 * Read only when a cell is first inflated, so changing it after cells exist affects only views
	 * inflated later, not recycled ones.
	 */
	private boolean  m_bHorizontalItem=false;
	
	/**ImageLoader**/
	private LayoutInflater inflater;
	private ImageLoadingListener animateFirstListener;
	private ImageLoader imageLoader;

	public boolean isHorizontalItem(){
		return m_bHorizontalItem;
	}
	public void setHorizontalItem(boolean mHorizontalItem) {
		this.m_bHorizontalItem = mHorizontalItem;
	}
	private String activitytype;
	/**
	 * Like the horizontal flag, this is read only during inflation, so it should be set before the
	 * grid first asks for views.
	 */
	public void setActivityType(String type) {
		this.activitytype = type;
	}	
	public SideLocalGridAdapter(Context context, ArrayList<Column> columnlist, int currentIndex)
	{
		this.mContext = context;
		this.columnList = columnlist;
		this.mCurrentIndex = currentIndex;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// Applies to the ImageLoader singleton, so it affects every other user of getInstance too.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(context)); //设置网络下载是否被拒绝
	}

	@Override
	public int getCount() {
		// A list of one yields 0 cells because its only entry is the hidden first column; a list
		// of 4 yields 3.
		if(columnList==null || columnList.size()==0){
			return 0;
		}else{
		    return columnList.size()-1;
		}

	}

	@Override
	public Object getItem(int position) {
		// Position 0 returns list index 1.
		return  columnList.get(position+1);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.side_grid_local_item, null);
				Log.i(TAG, "m_bHorizontalItem==="+this.m_bHorizontalItem);
				// Layout changes happen only on inflation; the tag branch below reuses whatever
				// orientation the recycled view was built with.
				if (this.m_bHorizontalItem){
					LinearLayout linear = (LinearLayout)convertView.findViewById(R.id.itemContainer);
					// If the layout has no itemContainer, the orientation is left as inflated.
					if (null != linear){
						linear.setOrientation(LinearLayout.HORIZONTAL);
						linear.setGravity(Gravity.LEFT|Gravity.CENTER);
						TextView titleTextView = (TextView) convertView.findViewById(R.id.title_item);
						// Only the left padding changes, to 30 pixels, to space the title from the
						// image beside it; the other three sides keep their inflated values.
						titleTextView.setPadding(30, titleTextView.getPaddingTop(), titleTextView.getPaddingRight(), titleTextView.getPaddingBottom());
					}
				}
				else{
					LinearLayout linear = (LinearLayout)convertView.findViewById(R.id.itemContainer);
					if (null != linear){
						linear.setOrientation(LinearLayout.VERTICAL);
					}
				}
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title_item);
				holder.image = (ImageView) convertView.findViewById(R.id.image_item);
				//ImageView 调整尺寸
				// 方形化栏目修改图片比例
				if ("SquaredPage".equals(activitytype)) {
					// A 320 by 320 pixel box with a 35 pixel top margin replaces the image's
					// inflated layout params.
					LinearLayout.LayoutParams imgLayotParams = new LinearLayout.LayoutParams(320, 320);
					imgLayotParams.topMargin = 35;
					holder.image.setLayoutParams(imgLayotParams);                            
				}				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.title.setText(columnList.get(position+1).getColumnName());
			//for imageloader
			String imageUrl =columnList.get(position+1).getColumnImgUrl();
			Log.i(TAG, "columnId:----"+columnList.get(position+1).getColumnID()+"-----imageUrl----"+imageUrl);

			// The placeholder is reset on every bind so a recycled cell never keeps the prior
			// column's image when the URL is blank or still loading.
			holder.image.setImageResource(R.drawable.icon_home);
			if(!StringUtils.isBlank(imageUrl))
			  imageLoader.displayImage(imageUrl, holder.image, null, animateFirstListener);
			
			return convertView;
		}


	private static final class ViewHolder {
		TextView title= null;
		ImageView image = null;
	}
	
	@Override
	public long getItemId(int position) {
		// Returns the list index, so it equals position + 1.
		return position+1;
	}
	
	//ImageLoader 图片加载动画
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and shared across all adapters of this class; each distinct URI that loads adds
		 * one entry.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only non-null bitmaps reach this check, so a failed load does not mark the URI
				// as shown.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
