/*
 * Backs a thumbnail grid by turning each NewsContentImages entry into a full image URL and handing
 * it to the shared Universal Image Loader singleton. The constructor builds one query suffix from
 * the size resource and the application's screen resolution. getView adds that suffix and columnId
 * to every network URL. The grid can be fed a new list with setData or emptied with setClear.
 * Network downloads are switched on or off once, at construction, from the connectivity state at
 * that moment.
 */
package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.NewsContentImages;
import com.galvovex.petroleummews.common.AsyncImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 加载图片的适配器
 * 
 */
public class ThumbImageAdapter extends BaseAdapter {
	/**
	 * Placeholder drawable. It is set as the cell background when a cell is first inflated, and as
	 * its image before each load.
	 */
	public final int defResID = R.drawable.waiting;
	/** Activity对象 */
	private Activity activity = null;
	/** 上下文对象 */
	private Context mContext = null;
	private GridView imageGrid = null;
	private LayoutInflater mInflater = null;
	private AsyncImageLoader asyncImageLoader = null;
	private String pubServer = null;
	private int attId = 0;
	private ArrayList<NewsContentImages> images = null;
	ReaderApplication readApp = null;
	/**
	 * Grows once in the constructor to "&size=" + ThumbImageSize + "&resolution=" +
	 * screenResolution. It is then reused for every cell.
	 */
	private String imgListSize = "&size=";
	private Resources res = null;
	String columnId;
	/**
	 * ImageLoader 用于加载图片的管理类，使用单例。
	 */
	private ImageLoader imageLoader;
	/**
	 * ImageLoadingListener 接口类用于接收图片加载完毕时的回调
	 */
	private ImageLoadingListener animateFirstListener;

	/**
	 * The application object must be a ReaderApplication, because its pubServer and
	 * screenResolution are read here.
	 */
	public ThumbImageAdapter(Activity activity, Context context,
			ArrayList<NewsContentImages> images, GridView imageGrid,
			int attId, String columnId) {
		this.activity = activity;
		this.mContext = context;
		this.images = images;
		this.imageGrid = imageGrid;
		this.asyncImageLoader = new AsyncImageLoader(mContext);
		this.columnId = columnId;
		readApp = (ReaderApplication) activity.getApplication();
		this.pubServer = readApp.pubServer;
		this.attId = attId;
		this.mInflater = LayoutInflater.from(mContext);
		this.imgListSize += mContext.getString(R.string.ThumbImageSize)
				+ "&resolution=" + readApp.screenResolution;
		res = mContext.getResources();

		imageLoader = ImageLoader.getInstance(); // 使用单例，不用每次adapter被新建的时候，都创建新的。
		animateFirstListener = new AnimateFirstDisplayListener();
		// 网络可用状态
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
	}
	/**
	 * Only swaps the list reference and does not notify, so the caller must call
	 * notifyDataSetChanged for the grid to redraw.
	 */
	public void setData(ArrayList<NewsContentImages> images) {
		this.images = images;
	}

	/**
	 * Clears the list object in place, so any caller holding the same list sees it emptied too.
	 */
	public void setClear() {

		if (images != null) {
			images.clear();
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycles convertView; the Holder stored in its tag saves repeated findViewById lookups.
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.thumb_grid_item, null);
			holder = new Holder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.thumb_imageview);
			if (holder.imageView != null) {
				holder.imageView.setBackgroundResource(defResID);
			}

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The position must be below images.size(), which is the count reported by getCount.
		NewsContentImages bean = images.get(position);
		String imageTempUrl = "";
		String imageUrl = bean.getImageUrl();
		String imageTitle = bean.getImageTitle();
		if ("#3003#".equals(attId) && "更多图片".equals(imageTitle)) {
			// 显示更多图片
			int resID = Integer.parseInt(imageUrl);
			holder.imageView.setImageResource(resID);
		} else {
			// 网络图片
			int iPos = imageUrl.indexOf("http");
			// "http" is searched for anywhere in the string. With no match the path is taken as
			// relative, so "/a.jpg" becomes pubServer + "/a.jpg".
			if (iPos < 0) {
				imageTempUrl = (pubServer + imageUrl);
			} else {
				imageTempUrl = imageUrl;
			}
			if (!StringUtils.isBlank(imageTempUrl)) {
				imageTempUrl += this.imgListSize;
			}
			// columnId is appended directly, with no separator of its own.
			String theImg = imageTempUrl + columnId;
			// Resetting to the placeholder keeps a recycled cell from showing the previous item's
			// image while the new one loads.
			holder.imageView.setImageResource(defResID);
			// Null options make the loader use its configured defaults.
			imageLoader.displayImage(theImg, holder.imageView, null,
					animateFirstListener);
		}

		

		return convertView;
	}

	/**
	 * <p>
	 * Title: AnimateFirstDisplayListener
	 * </p>
	 * <p>
	 * Description:首次显示图片的监听器
	 * </p>
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by every adapter instance. No shown code
		 * removes entries, so it only grows.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			// The 100 ms fade-in runs only the first time a URI finishes with a bitmap. Later
			// loads of the same URI appear without animation.
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (loadedImage != null && firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}
	static class Holder {
		ImageView imageView;

	}
	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
