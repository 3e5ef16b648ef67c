package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.common.AsyncImageLoader;
import com.galvovex.petroleummews.common.CacheUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.sideshow.SideShowView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Grid adapter over maps that carry "fileId", "imageUrl" and "title". getView and getCount are
 * overridden, so SimpleAdapter's own from/to binding (passed as null) is never used for rows.
 */
public class ImageAdapter extends SimpleAdapter {
	private Activity activity = null;
	private Context mContext = null;
	private GridView imageGrid = null;
	private LayoutInflater mInflater = null;
	private AsyncImageLoader asyncImageLoader = null;
	private String pubServer = null;
	private SideShowView myMoveView;
	public static boolean isChecked;

	private int theParentColumnId = 0;
	public final int defResID = R.drawable.waiting;
	private ArrayList<HashMap<String, String>> images = null;
	ReaderApplication readApp = null;
	private String imgListSize = "&size=";
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	private boolean is2Gor3G;
	private Resources res = null;

	class Holder {
		RelativeLayout gridLinearLayout;
		ImageView imageView;
		TextView textView;
	}

	private String m_strColumnId = "&columnId=";
	private int m_nColumnId = 0;

	public ImageAdapter(Activity activity, Context context,
			ArrayList<HashMap<String, String>> data, GridView imgGrid,
			int nColumnId) {
		// nColumnId goes to SimpleAdapter as its resource argument and is also kept as the parent
		// column id used for image caching.
		super(context, data, nColumnId, null, null);
		this.activity = activity;
		mContext = context;
		images = data;
		imageGrid = imgGrid;

		asyncImageLoader = new AsyncImageLoader(mContext);
		
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		
		// Network downloads are allowed or denied only here, by the online state at construction.
		// Later connectivity changes do not affect this adapter.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		
		readApp = (ReaderApplication) this.activity.getApplication();
		pubServer = readApp.pubServer;
		theParentColumnId = nColumnId;
		mInflater = LayoutInflater.from(mContext);
		// Suffix added to every image URL, e.g. "&size=" + ImgGridImageSize + "&resolution=" +
		// readApp.screenResolution.
		imgListSize += mContext.getString(R.string.ImgGridImageSize)
				+ "&resolution=" + readApp.screenResolution;
		res = mContext.getResources();
		
		// The network type is read once. Any active non-wifi network counts as true.
		is2Gor3G = getNetType(mContext);
		Log.i(TAG,"is2Gor3G==="+is2Gor3G);
	}

	public int getM_nColumnId() {
		return m_nColumnId;
	}

	public void setM_nColumnId(int m_nColumnId) {
		this.m_nColumnId = m_nColumnId;
	}

	private String TAG = "ImageAdapter";

	public void setData(ArrayList<HashMap<String, String>> data) {
		images = data;
	}

	public void setMyMoveView(SideShowView myMoveView) {
		this.myMoveView = myMoveView;
	}

	/**
	 * 清除数据
	 */
	public void setClear() {
		if (images != null) {
			images.clear();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i(TAG,"image执行了getview方法，position==="+position);
		Holder holder = null;
		View rowView = null;

		if (convertView == null) {
			holder = new Holder();
			// An empty hasAttach string selects the image-only layout. That layout leaves
			// holder.textView null, so every use of the text view checks for null.
			if (mContext.getString(R.string.hasAttach).equals("")) {
				rowView = mInflater.inflate(R.layout.image_item, null);
				holder.imageView = (ImageView) rowView
						.findViewById(R.id.image_item_imageview);

				if (holder.imageView != null)
					holder.imageView.setBackgroundResource(R.drawable.waiting);
			} else {
				rowView = mInflater.inflate(R.layout.grid_image_item, null);
				holder.imageView = (ImageView) rowView
						.findViewById(R.id.image_item_imageview);
				holder.gridLinearLayout = (RelativeLayout) rowView
						.findViewById(R.id.grid_linearlayout);
				holder.textView = (TextView) rowView
						.findViewById(R.id.image_item_textview);
			}

			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (Holder) rowView.getTag();
		}
		
		Log.i(TAG,"image执行了getview方法，position==="+position);

		
		// position must be inside images. setData and setClear swap or empty the list without
		// notifying the grid.
		HashMap<String, String> hash = images.get(position);
		String fileId = MapUtils.getString(hash, "fileId");
		String imageUrl = MapUtils.getString(hash, "imageUrl");
		String title = MapUtils.getString(hash, "title");
		

		// A fileId of "#3003#" with the title 更多图片 marks a "more" cell. Its image is hidden and
		// its text is replaced.
		if ("#3003#".equals(fileId) && "更多图片".equals(title)) {
			Integer.parseInt(imageUrl);
			holder.imageView.setVisibility(View.GONE);
			if (holder.textView != null)
				holder.textView.setText("查看更多新闻");
		} else {
			if (!StringUtils.isBlank(imageUrl)) {
				// fileId must parse as an int whenever imageUrl is not blank, or getView throws
				// NumberFormatException.
				int newsID = Integer.parseInt(fileId);

				// A URL with no "http" anywhere in it is treated as relative and prefixed with
				// pubServer.
				if (imageUrl.indexOf("http") < 0) {
					imageUrl = pubServer + imageUrl;
				}
				if (!StringUtils.isBlank(imageUrl))
					imageUrl += imgListSize;
				// Rebuilt on every bind so the latest setM_nColumnId value is used. For example,
				// "a.jpg" becomes pubServer + "a.jpg&size=...&resolution=...&columnId=5".
				m_strColumnId = "&columnId=" + m_nColumnId;
				imageUrl += m_strColumnId;

				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setTag(imageUrl);
				Drawable drawable = asyncImageLoader.loadDrawable(
						theParentColumnId, newsID, imageUrl, imageUrl,
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable,
													String imageUrl) {
								// The drawable is applied only if a view tagged with this exact
								// URL is still in the grid. It is then cached under the column id
								// and news id.
								ImageView imageView = (ImageView) imageGrid
										.findViewWithTag(imageUrl);
								if (imageView != null && imageDrawable != null) {
									imageView.setImageDrawable(imageDrawable);
									CacheUtils
											.saveDrawable(mContext, res,
													theParentColumnId, newsID,
													imageUrl, imageDrawable);
								}
							}
						});
				if (drawable != null) {
					holder.imageView.setImageDrawable(drawable);
				} else {
					holder.imageView.setImageResource(R.drawable.default_grid);
					// When isChecked is false, images always load. When it is true, they load only
					// on wifi, and otherwise the default_grid placeholder stays.
					if (!isChecked){
						imageLoader.displayImage(imageUrl, holder.imageView, null, animateFirstListener);
					}else{
						if(!is2Gor3G){
							imageLoader.displayImage(imageUrl, holder.imageView, null, animateFirstListener);
						}
					}
				}
			} else {
				holder.imageView.setTag(null);
				holder.imageView.setImageResource(R.drawable.default_grid);
			}
			if (holder.textView != null) {
				holder.textView.setText(title);
			}
		}
		return rowView;
	}

	public int getCount() {
		if(images.size() == 0){
			Log.i(TAG,"图片列表为0了");
		}else{
			Log.i(TAG, "images.size()===" + images.size());
		}
		return images.size();
	}

	public Object getItem(int i) {
		// Returns the position itself, not the item's map.
		return i;
	}

	public long getItemId(int i) {
		return i;
	}

	/**
	 * 获得了网络类型
	 */
	public boolean getNetType(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();

			if (activeNetInfo.getTypeName().toLowerCase().equalsIgnoreCase("wifi")) {
				is2Gor3G = false;
			} else {
				is2Gor3G = true;
			}
			return is2Gor3G;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Fades an image in only the first time its URI loads. The list is static and shared by all
	 * instances, and entries are never removed.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			if (loadedImage != null) {
				if (!displayedImages.contains(imageUri)) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
