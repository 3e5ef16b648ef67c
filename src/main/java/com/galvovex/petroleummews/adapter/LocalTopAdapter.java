package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.view.LocalHeaderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/*****************
 * 滚动图片的适配器
 */
public class LocalTopAdapter extends ArrayAdapter<HashMap<String, String>> {

	private static final String TAG = "TopArticleAdapter";
	private LayoutInflater inflater = null;
	Activity activity;
	private ArrayList<HashMap<String, String>> dataList = null;
	public List<ImageView> imageViews;
	public String[] pagetitles;
	public int currentID;
	Context mContext;

	private String pubServer = null;
	private int thisParentColumnId = 0;// 专题ID
	private String thisParentColumnName = "";// 专题名称
	private ReaderApplication readApp = null;
	private String imageTopSize = "&size=";
	private String imageListSize = "&size=";
	private String columnId = "&columnId=";

	// 图片请求
	private ImageLoader imageLoader;
	// 监听图片加载
	private ImageLoadingListener animateFirstListener;
	// 自定义的移动窗口
	private HomeSideShowView myMoveView;
	private int thisColumnTopNum;

	public void setMyMoveView(HomeSideShowView myMoveView) {
		this.myMoveView = myMoveView;
	}

	public LocalTopAdapter(Activity context,
			ArrayList<HashMap<String, String>> dataList, int thisParentColumnId,
			String thisParentColumnName, int ID) {
		super(context, 0, dataList);

		// When this activity is embedded in a parent activity, the application lookup and all
		// screen launches go through the parent instead.
		this.activity = (context.getParent() == null ? context : context
				.getParent());
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.dataList = dataList;
		// columnId starts as "&columnId=", so an ID of 12 gives "&columnId=12". It is appended to
		// every slide image URL and also passed on as an extra.
		this.columnId += ID;
		readApp = (ReaderApplication) activity.getApplication();
		pubServer = readApp.pubServer;
		this.thisParentColumnId = thisParentColumnId;
		this.thisParentColumnName = thisParentColumnName;

		// Gives e.g. "&size=<LocalTopImageSize>&resolution=<screenResolution>", appended to each
		// slide image URL.
		imageTopSize += mContext.getString(R.string.LocalTopImageSize)
				+ "&resolution=" + readApp.screenResolution;
		imageListSize += mContext.getString(R.string.LoacaListImageSize)
				+ "&resolution=" + readApp.screenResolution;
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
	}
	
	/**
	 * Only this constructor sets thisColumnTopNum. With the other one it stays 0, so getView
	 * builds no slides.
	 */
	public LocalTopAdapter(Activity context,
			ArrayList<HashMap<String, String>> dataList, int thisParentColumnId,
			String thisParentColumnName, int ID, int thisColumnTopNum) {
		super(context, 0, dataList);

		this.activity = (context.getParent() == null ? context : context
				.getParent());
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.dataList = dataList;
		this.columnId += ID;
		readApp = (ReaderApplication) activity.getApplication();
		pubServer = readApp.pubServer;
		this.thisParentColumnId = thisParentColumnId;
		this.thisParentColumnName = thisParentColumnName;
		this.thisColumnTopNum = thisColumnTopNum;

		imageTopSize += mContext.getString(R.string.LocalTopImageSize)
				+ "&resolution=" + readApp.screenResolution;
		imageListSize += mContext.getString(R.string.LoacaListImageSize)
				+ "&resolution=" + readApp.screenResolution;
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalHeaderView headerView = null;
		ViewCacheHeadLine viewCacheHeadLine = null;

		if (convertView == null) {
			// Holds the first min(thisColumnTopNum, size) entries. For example, a top count of 5
			// and 3 articles gives 3 slides.
			ArrayList<HashMap<String, String>> homeTopList = new ArrayList<HashMap<String, String>>();
			if (dataList != null && dataList.size() >= 0) {
				for (int i = 0; i < Math.min(thisColumnTopNum, dataList.size()); i++) {
					homeTopList.add(dataList.get(i));
				}
			}
			// The header view is created once per row view; later calls find it again through the
			// tag.
			headerView = new LocalHeaderView(mContext, imageViews, pagetitles,
					homeTopList, thisParentColumnId, thisParentColumnName,
					columnId, thisColumnTopNum,myMoveView);
			convertView = headerView;
			viewCacheHeadLine = new ViewCacheHeadLine();
			viewCacheHeadLine.headerView = headerView;
			convertView.setTag(viewCacheHeadLine);
		} else {
			viewCacheHeadLine = (ViewCacheHeadLine) convertView.getTag();
		}

		// The image views and titles are rebuilt on every getView call, so the header always
		// receives fresh views for the current data.
		imageViews = new ArrayList<ImageView>();// 图片容器

		// Sized to the whole list, but only the first thisColumnTopNum slots are filled; the rest
		// stay null.
		pagetitles = new String[dataList.size()];// 专题头部内容标题

		// 页面数据初始化图标
		// Two slides get each image twice, so the pages on both sides of the current one never
		// need the same image view.
		int slideNum = Math.min(thisColumnTopNum, dataList.size());
		for (int i = 0; i < (slideNum == 2 ? 4 : slideNum); i++) {

			final HashMap<String, String> data = dataList.get(i % slideNum);
			String imageUrl = MapUtils.getString(data, "imageUrl");
			// 图片地址
			if (StringUtils.isBlank(imageUrl)) {
				imageUrl = null;
			} else {
				// Any URL without "http" in it is treated as relative and prefixed with the
				// publishing server.
				if (imageUrl.indexOf("http") < 0) {
					imageUrl = pubServer + imageUrl;
				}
				if (!StringUtils.isBlank(imageUrl)) {
					imageUrl += this.imageTopSize;
				}
			}
			// Gives "<url>&size=..&resolution=..&columnId=12". A blank URL stays null and shows
			// the default logo.
			final String url = imageUrl == null ? null : imageUrl + this.columnId;
			// 设置每一个图片
			ImageView imageView = new ImageView(mContext);

			ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(params);

			Log.d("lcy", "NewsAdapter imageUrl == " + url);

			if (StringUtils.isBlank(url))
				imageView.setBackgroundResource(R.drawable.list_image_default_logo);
			else
				imageLoader.displayImage(url, imageView, null,
						animateFirstListener);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// Copied into a final variable so the click listeners can capture this slide's index.
			final int currentId = i % slideNum;
			
			
			//是否是图片新闻
			String adType = MapUtils.getString(data, "articleType");
			// articleType "61" opens the image viewer. Otherwise a contentUrl containing
			// "getArticleContent" opens the article screen, and anything else opens in the in-app
			// web view.
			if(adType.equalsIgnoreCase("61")){
				imageView.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View vv) {
	
						dealImageItemClick(null, null, data, currentId);
	
					}
	
				});
				
			}else{
				String contentUrl = MapUtils.getString(data, "contentUrl");
				if(contentUrl.contains("getArticleContent")){
					imageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View vv) {
							dealItemClick(null, null, data, currentId, url);
						}
					});
				}else{
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View vv) {

							dealAdItemClick(null, null, data, currentId);

						}

					});	
				}
				
			}

			

			imageViews.add(imageView);

			// 设置所有的标题
			pagetitles[i % slideNum] = MapUtils.getString(data, "title");

			// Called after each slide is added, so the header sees the list grow; the last call
			// carries the full set.
			viewCacheHeadLine.headerView.updateDataSet(imageViews, pagetitles);
		}

		convertView.setBackgroundResource(R.drawable.list_selector);
		return convertView;
	}

	// 不断更新数据
	public void setData(ArrayList<HashMap<String, String>> arrData) {
		// Only swaps the reference; the caller has to notify the adapter for the row to be
		// redrawn.
		this.dataList = arrData;
	}

	// 重置
	public void setClear() {
		// Clears in place, so the list instance the caller passed in is emptied too.
		if (dataList != null) {
			dataList.clear();
		}
	}

	/**
	 * The whole slideshow is one list row. The count is 0 only for a present but empty list;
	 * otherwise it is 1.
	 */
	@Override
	public int getCount() {
		if (dataList != null) {

			if (dataList.size() == 0) {

				return 0;
			}

		}

		return 1;
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static final class ViewCache {

		TextView titleView = null;
		TextView abstractView = null;
		ImageView imageView = null;
	}

	private static final class ViewCacheHeadLine {
		LocalHeaderView headerView = null;
	}

	/**
	 * Passes the slide image URL (with columnId) and the "&columnId=.." string as extras.
	 * totalCounter is the full list size, not the slide count. Request code 201 identifies the
	 * result.
	 */
	protected void dealItemClick(TextView titleTextView,
			TextView abstractTextView, HashMap<String, String> data,
			int currentID, String url) {
		Intent intent = new Intent();

		Bundle localBundle = new Bundle();
		localBundle.putString("imageUrl", url);
		localBundle.putString("columnId", columnId);
	    
		localBundle.putInt("totalCounter", dataList.size());
		localBundle.putInt("currentID", currentID);
		localBundle.putInt("theNewsID", MapUtils.getInteger(data, "fileId"));
		localBundle.putInt("thisParentColumnId", thisParentColumnId);
		localBundle.putString("thisParentColumnName", thisParentColumnName);
		intent.putExtras(localBundle);
		intent.setClass(activity, NewsContentViewActivity.class);
		activity.startActivityForResult(intent, 201);

	}

	/*****
	 * 处理图片新闻跳转
	 */
	protected void dealImageItemClick(TextView titleTextView,
			TextView abstractTextView, HashMap<String, String> data,
			int currentID) {
		Intent intent = new Intent();

		Bundle localBundle = new Bundle();
		localBundle.putString("shareUrl",MapUtils.getString(data, "shareUrl"));
		localBundle.putBoolean("isCollect",false);
		// fileId goes out as a String here, while the article screen gets it as an int
		// "theNewsID".
		localBundle.putString("fileId", MapUtils.getString(data, "fileId"));
		localBundle.putInt("theParentColumnId", thisParentColumnId);
		localBundle.putString("theParentColumnName", thisParentColumnName);
		intent.putExtras(localBundle);
		intent.setClass(mContext, ImageViewActivity.class);
		activity.startActivity(intent);

	}

	/*****
	 * 处理广告新闻跳转
	 */
	protected void dealAdItemClick(TextView titleTextView,
			TextView abstractTextView, HashMap<String, String> data,
			int currentID) {
		String url = MapUtils.getString(data, "contentUrl");
		if (url.startsWith("HTTP://")) {
			url = "http" + url.substring(4);
		} else if (url.startsWith("HTTPS://")) {
			url = "https" + url.substring(5);
		}

		Intent mWebIntent = new Intent(activity, InnerWebView.class);
		mWebIntent.putExtra("URL", url);
		// With NO_HISTORY the web page is not kept on the back stack once the user leaves it.
		mWebIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mWebIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		try {
			activity.startActivity(mWebIntent);
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "Nothing available to handle " + mWebIntent);
		}
	}

	/**
	 * Fades an image in only the first time its URI finishes loading. The static list is shared by
	 * every instance and never shrinks.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {

			ImageView imageView = (ImageView) view;
			if (loadedImage != null && !displayedImages.contains(imageUri)) {
				// The fade lasts 100 ms.
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}

}
