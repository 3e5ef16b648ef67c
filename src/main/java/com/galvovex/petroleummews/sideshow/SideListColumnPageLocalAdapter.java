/*
 * Feeds a grid with Column entries while hiding the first entry of the list, so every count, item
 * and id is shifted by one. Each cell is inflated once and its title and image views are cached in
 * a ViewHolder stored as the view's tag. On each bind, the title comes from the column name and
 * the image is reset to a placeholder. When the URL is not blank, the shared ImageLoader then
 * loads it asynchronously. A static listener fades an image in only the first time its URI
 * finishes loading in the process.
 */
package com.galvovex.petroleummews.sideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
 * Adapter for sidelistcolumnpage_grid_local_item.xml
 * 
 * 第一个栏目不显示，从第二个栏目开始
 */
public class SideListColumnPageLocalAdapter extends BaseAdapter {
	public final String TAG="LocalGridAdapter";
	protected Context mContext;
	/**
	 * Replaced by the caller's list reference in the constructor, so the caller and this adapter
	 * share one list object.
	 */
	protected ArrayList<Column> columnList=new ArrayList<Column>();
	private int mCurrentIndex=0;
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

	public SideListColumnPageLocalAdapter(Context context, ArrayList<Column> columnlist, int currentIndex,String type)
	{
		mContext = context;
		columnList = columnlist;
		mCurrentIndex = currentIndex;
		activitytype=type;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// ImageLoader.getInstance returns the library singleton, so this offline/online switch
		// also affects every other user of the loader.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(context)); //设置网络下载是否被拒绝
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 cells, and so does a list of one, whose only entry is the
		// hidden first column; for example, size 5 gives 4 cells.
		if(columnList==null || columnList.size()==0){
			return 0;
		}else{
		    return columnList.size()-1;
		}

	}

	@Override
	public Object getItem(int position) {
		// Grid position 0 maps to list index 1, matching the count computed above.
		return  columnList.get(position+1);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			
			// A recycled view already carries its ViewHolder in the tag, so findViewById runs only
			// for newly inflated cells.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sidelistcolumnpage_grid_local_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title_item);
				holder.image = (ImageView) convertView.findViewById(R.id.image_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.title.setText(columnList.get(position+1).getColumnName());
			//for imageloader
			String imageUrl =columnList.get(position+1).getColumnImgUrl();
			Log.i(TAG, "columnId:----"+columnList.get(position+1).getColumnID()+"-----imageUrl----"+imageUrl);

			// Resetting to the placeholder first keeps a recycled cell from showing the previous
			// column's bitmap while loading, or when this column has no URL.
			holder.image.setImageResource(R.drawable.icon_home);
			if(!StringUtils.isBlank(imageUrl))
			imageLoader.displayImage(imageUrl, holder.image, null,animateFirstListener);			
			return convertView;
		}


	private static final class ViewHolder {
		TextView title= null;
		ImageView image = null;
	}
	
	@Override
	public long getItemId(int position) {
		// The id is the list index, not the grid position.
		return position+1;
	}
	
	//ImageLoader 图片加载动画
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so all adapter instances share this list, and it grows by one entry per distinct
		 * URI shown; the synchronized wrapper guards the loader's callback calls.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Failed or null loads are never recorded, so such a URI still fades in when it
				// later succeeds.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
