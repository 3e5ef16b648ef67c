/*
 * Fills a "more" menu list in which each `IntentObject` becomes a row with a title and an icon.
 * Rows named "websiteLinks" get their icon from the URL held in `description`, loaded through
 * `AsyncImageLoader`; every other row uses `resID`. A click dispatches on the row name.
 * "deleteCache" asks for confirmation, then clears the in-memory column cache, the "readerMsg"
 * preferences and the WebView cookies, and starts `CacheDeleteThread` with this adapter's handler.
 * "offline" starts `OfflineDownloadService` unless a download is already running. Any other name
 * launches the row's own intent.
 */
package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.IntentObject;
import com.galvovex.petroleummews.common.AsyncImageLoader;
import com.galvovex.petroleummews.common.CacheUtils;
import com.galvovex.petroleummews.service.OfflineDownloadService;
import com.galvovex.petroleummews.thread.CacheDeleteThread;

import java.io.File;
import java.util.ArrayList;

public class DigitalMoreAdapater extends BaseAdapter {
	private SharedPreferences sharedPreferences = null;
	private ReaderApplication readApp = null;
	private LayoutInflater mInflater;
	private Context mContext;
	private Activity mInstanct;
	private ArrayList<IntentObject> intentList;
	private AsyncImageLoader asyncImageLoader = null;
	private Resources res = null;
	private ListView listView = null;
	
	public DigitalMoreAdapater(Activity context, Context mContext,ListView listView,ArrayList<IntentObject> intentList) {
		this.mInstanct = context;
		this.mInflater = LayoutInflater.from(mInstanct.getApplicationContext());
		this.intentList = intentList;
		this.mContext = mContext;
		asyncImageLoader = new AsyncImageLoader(mContext);
		this.listView = listView;
		// These preferences are cleared wholesale when the user confirms the cache deletion.
		sharedPreferences = this.mInstanct.getSharedPreferences("readerMsg",Context.MODE_PRIVATE);
		readApp = (ReaderApplication)this.mInstanct.getApplication();
		res = this.mContext.getResources();
	}

	public int getCount() {
		// A null or empty list both give 0, so the list shows no rows rather than failing.
		if (intentList != null && intentList.size() != 0) {
			return intentList.size();
		} else {
			return 0;
		}
	}

	public Object getItem(int position) {
		return intentList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * This holds a row's title and icon views and is stored as the row's tag, so recycled rows
	 * skip `findViewById`. The three-argument constructor does not keep its second `TextView`.
	 */
	private class ViewCache {
		TextView titleView = null;
		ImageView imageView = null;

		public ViewCache() {
		}

		public ViewCache(TextView titleText,TextView versionSizeText, ImageView imageView) {
			this.titleView = titleText;
			this.imageView = imageView;
		}
	}

	/**
	 * Any message that reaches this handler shows the "cache cleared" toast, whatever it carries.
	 * It is passed to `CacheDeleteThread`, so the toast can be shown from the background deletion
	 * through the thread that created the adapter.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			Toast.makeText(mInstanct.getApplicationContext(),
					"缓存清除成功", Toast.LENGTH_SHORT).show();
		};
	};
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		// This is final because the click listener created below captures it.
		final IntentObject intentObject = intentList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.more_list_item, parent,false);
			viewCache = new ViewCache();
			viewCache.titleView = (TextView) convertView.findViewById(R.id.more_list_item_text);
			viewCache.imageView = (ImageView) convertView.findViewById(R.id.more_list_item_image);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		if("websiteLinks".equals(intentObject.name)){
			viewCache.titleView.setText(intentObject.title);
			final String picUrl = intentObject.description;
			if(!StringUtils.isBlank(picUrl)){
				// The last path segment becomes the cache name: a URL ending in "/img/a.png" gives
				// "a.png". A picUrl of just the separator splits into an empty array, so the whole
				// string is used instead.
				String[] imageStr = picUrl.split(File.separator);
				final String name;
				if(imageStr.length > 0){
					name = imageStr[imageStr.length - 1];
				}else{
					name = picUrl;
				}
				// Row 3 gets image id 104. The same id is passed to the loader and to
				// `CacheUtils.saveDrawable`.
				final int imageIdWeb = 101 + position;
				// The URL is set as the view's tag so the asynchronous callback can find, via
				// `findViewWithTag`, a view still showing this URL. If the row has been recycled
				// for another URL, the lookup finds nothing and the late image is not applied to
				// the wrong row.
				viewCache.imageView.setTag(picUrl);
				Drawable cacheImage = asyncImageLoader.loadDrawable(-1,imageIdWeb,name,picUrl,new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							if (imageDrawable != null) {
								ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									imageViewByTag.setImageDrawable(imageDrawable);
									CacheUtils.saveDrawable(mContext, res, -1, imageIdWeb, imageUrl, imageDrawable);
								}
							}
						}
					});
				// A drawable returned at once from cache is shown immediately. Otherwise the
				// `more_web` icon stays until the callback delivers the image.
				if (cacheImage != null) {
					viewCache.imageView.setImageDrawable(cacheImage);
				} else {
					viewCache.imageView.setImageResource(R.drawable.more_web);
				}
			}
		}else{
			viewCache.titleView.setText(intentObject.title);
			// The resource id is also set as the tag, so a URL tag left over from a recycled
			// web-link row cannot match a later image callback.
			viewCache.imageView.setTag(intentObject.resID);
			viewCache.imageView.setImageResource(intentObject.resID);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if("deleteCache".equals(intentObject.name)){
					DialogUtils.dialogBuilder(mInstanct,"提示", "您需要清除缓存吗？", new DialogUtils.DialogCallBack() {
						public void callBack() {
							// The in-memory column lists are dropped and `thisColumnID` is reset
							// to 0 before the preferences are cleared. The preferences use
							// `commit`, which writes synchronously.
							readApp.attColumnFilesCacheMap.clear();
							readApp.thisColumnID=0;
							sharedPreferences.edit().clear().commit();
							
							// This initialises the cookie sync manager and removes every WebView
							// cookie. The file deletion then runs on a new thread so it stays off
							// the UI thread.
							CookieSyncManager.createInstance(mInstanct.getApplicationContext());
							CookieManager.getInstance().removeAllCookie();
							CacheDeleteThread runnable = new CacheDeleteThread(mInstanct,ReaderApplication.appID, handler);
							new Thread(runnable).start();
						}
					});
				}else if("offline".equals(intentObject.name)){
					//离线新闻
					if(InfoHelper.checkNetWork(mContext)){
						// A progress value from 0 to 99 means a download is under way: 45 only
						// shows a toast. 100 or a negative value starts the service again.
						int progress = ReaderApplication.OfflineDownProgress;
						if(progress>=0 && progress<100){
							Toast.makeText(mInstanct, "离线新闻已经在下载中", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(mInstanct, "正在下载离线新闻", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(mInstanct,OfflineDownloadService.class);
							mInstanct.startService(intent);
						}
					}else{
						Toast.makeText(mInstanct, R.string.network_error, Toast.LENGTH_SHORT).show();
					}
				}else{
					// Any row that is neither the cache nor the offline entry simply launches the
					// intent it carries.
					mInstanct.startActivity(intentObject.intent);
				}
			}
		});
		// The selector background is applied on every bind, so recycled rows keep their press
		// feedback.
		convertView.setBackgroundResource(R.drawable.list_selector);
		return convertView;
	}
	
	
}
