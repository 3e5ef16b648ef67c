/*
 * Fills a grid with one cell per column, showing the column's name and an image loaded through
 * AsyncImageLoader. getView tags each image view with its URL so the load callback can find the
 * cell still showing that URL. A drawable that is available at once is set immediately. One that
 * arrives later is set only if a cell still carries that tag, and it is then saved through
 * CacheUtils under readApp.thisAttID and the column id.
 */
package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.AsyncImageLoader;
import com.galvovex.petroleummews.common.CacheUtils;

import java.util.ArrayList;

/**
 * 栏目列表项管理器
 */
public class ColumnAdapter extends BaseAdapter {
	private ArrayList<Column> columnList;
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private Activity mActivity =null;
	private String pubServer = null;
	private ReaderApplication readApp = null;
	private String columnImgSize = "&size=";
	private AsyncImageLoader asyncImageLoader = null;
	private Drawable cacheDrawable = null;
	private int mAttId = 0;
	private GridView mGridView = null;
	private Resources res = null;
	
	public ColumnAdapter(Activity activity,Context context,GridView gridView){
		mActivity =activity;
		this.mContext = context;
		readApp = (ReaderApplication) mActivity.getApplication();
		pubServer = readApp.pubServer;
		mInflater = LayoutInflater.from(this.mContext);
		columnImgSize  += mContext.getString(R.string.SColumnImgSize) +"&resolution="+readApp.screenResolution;
		//初始化
		asyncImageLoader = new AsyncImageLoader(mContext);
		
		mAttId = readApp.thisAttID;
		
		mGridView = gridView;
		
		res = mContext.getResources();
		
	}
	
	public void setData(ArrayList<Column> permColumnlist){
		this.columnList = permColumnlist;
		
	}
	
	@Override
	public int getCount() {
		// Null-safe: with no list set the grid has no cells, so getView is only asked for
		// positions inside a list that has been set.
		return columnList!=null ? this.columnList.size() : 0 ;
	}

	@Override
	public Column getItem(int position) {
		return columnList!=null ? this.columnList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		Column column = getItem(position);
		// The column's own id serves as the item id, or 0 when no list is set.
		return column!=null ? column.getColumnID() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.column_item_grid, null);
			holder = new ViewCache(convertView);
			convertView.setTag(holder);
		}else{
			holder =(ViewCache) convertView.getTag();
		}
		Column column = getItem(position);
		final String columnName = column.getColumnName();
		String columnImgUrl = column.getColumnImgUrl();
		final int iColumnId = column.getColumnID();
		
		ImageView imgCView = holder.getImageView();
		holder.getTextView().setText(columnName);
		// The URL tag lets the callback find this cell; clearing the drawable keeps a recycled
		// cell from showing the previous column's image until its own image loads.
		imgCView.setTag(columnImgUrl);
		imgCView.setImageDrawable(null);
		
		// Returns a drawable when one is available right away; otherwise it returns null and the
		// callback runs once loading ends.
		cacheDrawable = asyncImageLoader.loadDrawable(mAttId,iColumnId,columnImgUrl, columnImgUrl, new AsyncImageLoader.ImageCallback(){
			public void imageLoaded(Drawable imageDrawable,
					String imageUrl) {
				// If the cell has been recycled for another URL, no view carries this tag any
				// more, and the result is neither shown nor saved.
				ImageView imageViewByTag = (ImageView) mGridView.findViewWithTag(imageUrl);
				if (imageViewByTag != null && imageDrawable != null) {
					imageViewByTag.setImageDrawable(imageDrawable);
					CacheUtils.saveDrawable(mContext,res,mAttId,iColumnId,imageUrl,imageDrawable);
				}
			}
		});
		if(cacheDrawable!=null){
			imgCView.setImageDrawable(cacheDrawable);
		}

		return convertView;
	}
	
	/**
	 * Each getter calls findViewById on every call instead of keeping the result.
	 */
	public class ViewCache  {

		private View baseView;
		ViewCache(View baseView){
			this.baseView = baseView;
		}
		private ImageView mImageView;
		private TextView mTextView;
		
		public ImageView getImageView(){
			mImageView = (ImageView) baseView.findViewById(R.id.image_column_item);
			return mImageView;
		}
		public TextView getTextView(){
			mTextView = (TextView) baseView.findViewById(R.id.text_column_item);
			return mTextView;
		}
		
	}


}
