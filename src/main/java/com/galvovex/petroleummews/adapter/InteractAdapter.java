/*
 * Binds a list of article maps into rows that show an image, a title and an abstract, and turns a
 * row click into either an in-app web page or the native article screen. The constructor fixes the
 * per-adapter state once: the network type, the server prefix, and the size, resolution and column
 * query suffixes that getView appends to each image address. getView reuses row views through a
 * holder, writes the built image address into the imageUrl field and captures it per row for the
 * click listener. The context must be an Activity, because clicks cast it to start screens and set
 * transitions.
 */
package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.view.SelfadaptionImageView;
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
 *  互动页面适配器 
 */
public class InteractAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> dataList;// 加载信息
	private Context mContext;
	private int thisParentColumnId;// 本栏目的id
	private String thisParentColumnName;// 本栏目的名字
	private HomeSideShowView myMoveView;// 侧边栏
	private ReaderApplication readApp;// 全局变量
	private String pubServer;

	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;

	static final String SMALL_TYPE_IMAGE = "&size=2";// 小图
	static final String BIG_TYPE_IMAGE = "&size=1";// 大图
	static final String Middle_TYPE_IMAGE = "&size=3";
	/**
	 * True when the active network is anything other than wifi; it is only consulted when
	 * isChecked is true.
	 */
	private boolean is2Gor3G = false;// 是否为2G/3G网络
	private boolean isChecked;

	/**
	 * The constructor extends this to "&size=" plus the NewsListImageSize string, then
	 * "&resolution=" and the screen resolution. getView appends it after the row's own query.
	 */
	private String imageListSize = "&size=";// 调用的图片大小

	private String imageUrl = "";// 图片下载链接的缓存
	/** 本应用 栏目ID */
	private String columnId = "&columnId=";

	public InteractAdapter(Activity context,
			ArrayList<HashMap<String, String>> newsList, int columnId,
			HomeSideShowView myMoveView2, int _thisParentColumnId,
			String _thisParentColumnName) {
		this.mContext = context;
		this.dataList = newsList;
		this.myMoveView = myMoveView2;
		this.thisParentColumnId = _thisParentColumnId;
		this.thisParentColumnName = _thisParentColumnName;
		// getNetType also writes the is2Gor3G field itself, so this assignment keeps the two in
		// step.
		is2Gor3G = getNetType(context);
		readApp = (ReaderApplication) context.getApplication();
		pubServer = readApp.pubServer;

		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// The ImageLoader is a shared singleton, so this setting applies to every adapter that
		// uses it. When offline, only cached images can be shown.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(context));

		imageListSize = imageListSize + mContext.getString(R.string.NewsListImageSize)
				+ "&resolution="+readApp.screenResolution;
		// For column 12 this becomes "&columnId=12". It is appended to image addresses and passed
		// as a string extra to the article screen.
		this.columnId = this.columnId + columnId;
	}

	public int getCount() {
		// No null check, so the list given to the constructor must be non-null.
		return dataList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int currentId, View convertview, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertview == null) {
			// 通过LayoutInflater获取界面
			convertview = View.inflate(mContext, R.layout.newslistview_item_interact,
					null);
			viewHolder = new ViewHolder();
			viewHolder.image = (SelfadaptionImageView) convertview
					.findViewById(R.id.interact_item_imageview);
			viewHolder.titleText = (TextView) convertview
					.findViewById(R.id.interact_item_title);
			viewHolder.timeText = (TextView) convertview
					.findViewById(R.id.interact_item_time);
			convertview.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertview.getTag();
		}
		// Final so the click listener keeps this row's map, even after the view is recycled for
		// another row.
		final HashMap<String, String> thisMap = dataList.get(currentId);
		String imageUrl = MapUtils.getString(thisMap, "imageUrl");
		String titleString = MapUtils.getString(thisMap, "title");
		String descString = MapUtils.getString(thisMap, "attAbstract");
		
		 
		// A blank title clears the text, so a recycled row never keeps the previous row's title.
		if(!StringUtils.isBlank(titleString))
		{
			viewHolder.titleText.setText(titleString);
		}
		else
		{
			viewHolder.titleText.setText("");
		}
		if(!StringUtils.isBlank(descString))
		{
			viewHolder.timeText.setText(descString);
		}
		else
		{
			viewHolder.timeText.setText("");
		}

		// 新建图片
		this.imageUrl = "";
		// Worked example: a map imageUrl of "/pic?id=7" becomes "/pic?id=7&size=1". Because it
		// lacks "http", pubServer is put in front. Then imageListSize and columnId follow, giving
		// pubServer + "/pic?id=7&size=1&size=<list size>&resolution=<resolution>&columnId=12".
		if (!StringUtils.isBlank(imageUrl)) {
			imageUrl = imageUrl + BIG_TYPE_IMAGE;
			if (!isChecked) {
				// This looks for "http" anywhere in the string, not only as a prefix.
				if (imageUrl.indexOf("http") < 0) {
					// This field keeps the URL built for the most recently bound row. The article
					// click below passes a per-row copy of it.
					this.imageUrl = pubServer + imageUrl;
				} else {
					this.imageUrl = imageUrl;
				}
				if (!StringUtils.isBlank(this.imageUrl)) {
					this.imageUrl = this.imageUrl + imageListSize + columnId;
					imageLoader.displayImage(this.imageUrl, viewHolder.image,null,
							animateFirstListener);
				}
			} else {
				// When isChecked is set on a non-wifi network, only a default background is set
				// and no download starts. The imageUrl field then stays "".
				if (is2Gor3G) {
					viewHolder.image.setBackgroundResource(R.drawable.default_grid);
				} else {
					if (imageUrl.indexOf("http") < 0) {
						this.imageUrl = pubServer + imageUrl;
					} else {
						this.imageUrl = imageUrl;
					}
					if (!StringUtils.isBlank(this.imageUrl)) {
						this.imageUrl = this.imageUrl + imageListSize + columnId;
						imageLoader.displayImage(this.imageUrl, viewHolder.image,null,
								animateFirstListener);
					}
				}
			}
		} else {
			// Cancelling stops a late download for this view's earlier row from landing in a row
			// that has no image.
			imageLoader.cancelDisplayTask(viewHolder.image);
			viewHolder.image.setImageDrawable(null);
		}
		// This is empty when the row has no image or the download was skipped.
		final String rowImageUrl = this.imageUrl;

		convertview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 获取当前侧边栏的状态
				int nowState = 0;
				if (myMoveView != null) {
					nowState = myMoveView.getNowState();
				}
				// nowState stays 0 without a side panel, so this is only true when myMoveView
				// exists and reports state 1 or 2. In that case the click closes the panel instead
				// of opening an article.
				if ((myMoveView != null && nowState == 1 || nowState == 2)) {
					myMoveView.moveToMain(true);
				} else {
					String contentUrl = MapUtils.getString(thisMap, "contentUrl");
					// Addresses longer than five characters that don't contain getArticleContent
					// open in the web view. Null, short or getArticleContent addresses go to the
					// native article screen.
					if (contentUrl != null && contentUrl.length() > 5 && !contentUrl.contains("getArticleContent")) {
						if (contentUrl.startsWith("HTTP://")) {
							contentUrl = "http" + contentUrl.substring(4);
						} else if (contentUrl.startsWith("HTTPS://")) {
							contentUrl = "https" + contentUrl.substring(5);
						}
						Intent intent = new Intent(mContext,
								InnerWebView.class);
						intent.putExtra("URL", contentUrl);
						Bundle bundle = new Bundle();
						bundle.putString("shareUrl",
								MapUtils.getString(thisMap, "contentUrl"));
						bundle.putString("imageUrl",
								MapUtils.getString(thisMap, "imageUrl"));
						bundle.putString("title",
								MapUtils.getString(thisMap, "title"));
						// 用于网页分享
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// With NO_HISTORY, the web view is not kept on the back stack once the
						// user leaves it.
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						intent.putExtras(bundle);
						try {
							// If no activity resolves the intent, the exception is swallowed and
							// the click does nothing.
							mContext.startActivity(intent);
							((Activity) mContext).overridePendingTransition(
									R.anim.slide_left_in, R.anim.slide_left_out);
						} catch (ActivityNotFoundException e) {
						}
					} else {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("imageUrl", rowImageUrl);
						bundle.putString("columnId", columnId);
						// 是否是点击搜索结果进来
						bundle.putBoolean("isSearchResult", false);
						// These let the article screen know the list length and which row was
						// opened, for example 3 of 20.
						bundle.putInt("totalCounter", dataList.size());
						bundle.putInt("currentID", currentId);
						bundle.putInt("theNewsID",
								MapUtils.getInteger(thisMap, "fileId"));
						// 获取本栏目的id 和 名字
						bundle.putInt("thisParentColumnId", thisParentColumnId);
						bundle.putString("thisParentColumnName",
								thisParentColumnName);
						intent.putExtras(bundle);
						// Results come back to the host activity's onActivityResult with request
						// code 201.
						intent.setClass(mContext, NewsContentViewActivity.class);
						((Activity) mContext).startActivityForResult(intent,
								201);
					}
				}
			}
		});
		return convertview;
	}

	private class ViewHolder {
		SelfadaptionImageView image;
		TextView titleText;
		TextView timeText;
	}

	/**
	 * 获取当前网络状态
	 */
	public boolean getNetType(Context activity) {
		try {
			ConnectivityManager cManager = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cManager.getActiveNetworkInfo();
			// Any network type other than wifi counts as mobile. With no active network,
			// getActiveNetworkInfo returns null and the call throws. The catch then returns false
			// without updating the field.
			if (info.getTypeName().toLowerCase().equalsIgnoreCase("wifi")) {
				is2Gor3G = false;
			} else {
				is2Gor3G = true;
			}
			return is2Gor3G;
		} catch (Exception e) {
			return false;
		}
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * This list is static, so it is shared by every listener of this nested class. A URI fades
		 * in only the first time it finishes loading; later loads of the same URI, such as from
		 * cache, appear without animation.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			if (loadedImage != null && !displayedImages.contains(imageUri)) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}

}
