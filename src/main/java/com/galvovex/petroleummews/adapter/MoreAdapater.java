/*
 * Fills the "more" menu list from IntentObject entries, one row per entry, each with a title and
 * an icon. Entries named "websiteLinks" take their icon URL from description and load it through
 * AsyncImageLoader; the callback finds the still-bound ImageView by its URL tag and caches the
 * drawable. Every other entry uses its resID. A tap either clears caches after a confirmation
 * dialog, starts the offline download service, or launches the entry's own intent. The
 * cache-clearing thread reports back through handler, which shows the success toast.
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

public class MoreAdapater extends BaseAdapter {

	private ArrayList<IntentObject> intentList = null;
	private LayoutInflater mInflater = null;
	private Activity mInstanct = null;
	private Context mContext = null;
	private SharedPreferences sharedPreferences = null;
	private ReaderApplication readApp = null;
	private AsyncImageLoader asyncImageLoader = null;
	private Resources res = null;
	private ListView listView = null;

	public MoreAdapater(Activity context, Context mContext, ListView listView,
			ArrayList<IntentObject> intentList) {
		this.mInstanct = context;
		this.mInflater = LayoutInflater.from(mInstanct
				.getApplicationContext());
		this.intentList = intentList;
		this.mContext = mContext;
		asyncImageLoader = new AsyncImageLoader(this.mContext);
		this.listView = listView;
		sharedPreferences = mInstanct.getSharedPreferences("readerMsg",
				Activity.MODE_PRIVATE);
		readApp = (ReaderApplication) mInstanct.getApplication();
		res = mContext.getResources();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return ((intentList == null) || (intentList.size() == 0)) ? 0
				: intentList.size();
	}

	@Override
	public Object getItem(int position) {
		return intentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final IntentObject intentObject = intentList.get(position);
		ViewCache viewCache = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.more_list_item, parent,
					false);
			viewCache = new ViewCache();

			viewCache.titleView = (TextView) convertView
					.findViewById(R.id.more_list_item_text);
			viewCache.imageView = (ImageView) convertView
					.findViewById(R.id.more_list_item_image);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		if ("websiteLinks".equals(intentObject.name)) {
			viewCache.titleView.setText(intentObject.title);
			String imageUrl = intentObject.description;
			if (!StringUtils.isBlank(imageUrl)) {
				String array[] = imageUrl.split(File.separator);
				String imageName = imageUrl;
				if (array.length > 0) {
					imageName = array[array.length - 1];
				}
				// The URL tag lets the async callback find this row's ImageView, so a recycled row
				// that now shows another item is not found and does not receive the old image.
				viewCache.imageView.setTag(imageUrl);
				// Offset id used as the cache key for this icon; position 0 gives 101, position 2
				// gives 103.
				final int imageId = position + 101;
				Drawable drawable = asyncImageLoader.loadDrawable(
						-1, imageId, imageName, imageUrl,
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								if (imageDrawable != null) {
									ImageView imageViewByTag = (ImageView) listView
											.findViewWithTag(imageUrl);
									if (imageViewByTag != null) {
										imageViewByTag
												.setImageDrawable(imageDrawable);
										CacheUtils.saveDrawable(mContext, res,
												-1, imageId,
												imageUrl, imageDrawable);
									}
								}
							}
						}
						);
				// A non-null return is shown at once; otherwise the placeholder stays until the
				// callback sets the loaded image.
				if (drawable != null) {
					viewCache.imageView.setImageDrawable(drawable);
				} else {
					viewCache.imageView.setImageResource(R.drawable.more_web);
				}
			} else {
				// Clearing the tag stops a late callback for this view's previous URL from finding
				// it.
				viewCache.imageView.setTag(null);
				viewCache.imageView.setImageResource(R.drawable.more_web);
			}
		} else {
			viewCache.titleView.setText(intentObject.title);
			viewCache.imageView.setTag(intentObject.resID);
			viewCache.imageView.setImageResource(intentObject.resID);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("deleteCache".equals(intentObject.name)) {
					DialogUtils.dialogBuilder(mInstanct, "提示", "您需要清除缓存吗？",
							new DialogUtils.DialogCallBack() {
								@Override
								public void callBack() {
									// Clears the in-memory column cache, the column id, the
									// "readerMsg" preferences and all WebView cookies, then
									// deletes cached files on a background thread.
									readApp.attColumnFilesCacheMap.clear();
									readApp.thisColumnID = 0;
									sharedPreferences.edit().clear().commit();
									CookieSyncManager.createInstance(mInstanct
											.getApplicationContext());
									CookieManager.getInstance()
											.removeAllCookie();
									CacheDeleteThread cdt = new CacheDeleteThread(
											mInstanct, ReaderApplication.appID,handler);
									new Thread(cdt).start();

								}
							});

				} else if("offline".equals(intentObject.name)){
					if (InfoHelper.checkNetWork(mContext)) {
						// A progress value in [0, 100) means a download is running; for example 45
						// only shows a toast, while 100 or a negative value starts the service.
						if((ReaderApplication.OfflineDownProgress>=0
								&&ReaderApplication.OfflineDownProgress<100)){
							Toast.makeText(mInstanct, "离线新闻已经在下载中", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(mInstanct, "正在下载离线新闻", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(mInstanct,
									OfflineDownloadService.class);  
							mInstanct.startService(intent); 
						}
					}else{
						   Toast.makeText(mInstanct, R.string.network_error, Toast.LENGTH_SHORT).show();
						 }
				}
				else {
					mInstanct.startActivity(intentObject.intent);
				}
			}
		});
		convertView.setBackgroundResource(R.drawable.list_selector);
		return convertView;
	}

	/**
	 * Created when the adapter is constructed, so its messages run on that thread's looper; any
	 * message shows the success toast.
	 */
	Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(mInstanct.getApplicationContext(), "缓存清除成功", Toast.LENGTH_SHORT).show();
		}
	};
	private class ViewCache {

		TextView titleView = null;
		ImageView imageView = null;

		public ViewCache() {
			super();
		}

		/**
		 * Only the first TextView and the ImageView are stored; the second TextView argument is
		 * not kept.
		 */
		public ViewCache(TextView tv1, TextView tv2, ImageView iv) {
			super();
			this.titleView = tv1;
			this.imageView = iv;
		}
	}
}
