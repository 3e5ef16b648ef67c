/*
 * Downloads news for offline reading in a background started service and reports its progress
 * through an ongoing notification, a broadcast and a static field on ReaderApplication. onStart
 * runs offlineDownload on a new thread; it walks the toolbar pages, then each page's columns, then
 * each column's articles, saving thumbnails, content and content images. Each progress step goes
 * through setProgress, which posts to offlineDownloadHandler so the notification is updated on the
 * thread that created the service. The cancelled, interruptted and mThreadAlive flags are shared
 * between that handler, onDestroy and the worker thread, and they stop the loops at the next
 * check.
 */
package com.galvovex.petroleummews.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.OfflineDownloadActivity;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.AsyncImageLoader;
import com.galvovex.petroleummews.common.CacheUtils;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.XmlParseUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class OfflineDownloadService extends Service {

	Thread mDownThread;
	private static final String TAG = "OfflineDownloadService";
	/**
	 * Progress is split evenly across DOWN_COLUMN_NUM pages, so each page spans 100/4 = 25 points.
	 */
	private static final int DOWN_COLUMN_PROGRESS = 100;
	private static final int DOWN_COLUMN_NUM = 4;
	/**
	 * Static, so the last value outlives a single service instance; offlineDownload resets it with
	 * setProgress(0) before any work.
	 */
	private static int mProgress = 0;
	private NotificationManager mNotificationManager;
	private Notification notification;
	private PendingIntent mPendingIntent;
	private PendingIntent mErrorPendingIntent;
	private RemoteViews mRemoteViews;
	private RemoteViews mRemoteViews2;
	private RemoteViews mErrorRemoteViews;
	private ReaderApplication readApp = null;
	private AsyncImageLoader asyncImageLoader = null;
	/**
	 * onCreate appends the big image size and the screen resolution; the result is added to every
	 * content image URL.
	 */
	private String imgSize = "&size=";
	private boolean cancelled = false;
	/**
	 * Set when the network drops or a helper returns -1, which makes setProgress show the error
	 * notification instead of progress.
	 */
	private boolean interruptted = false;
	private boolean mThreadAlive = true;
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		readApp = (ReaderApplication) getApplication();
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);  
	    // The flag keeps the notification from being swiped away while the download runs.
	    notification = new Notification(R.drawable.more_5_item_down,"正在下载离线新闻",System.currentTimeMillis());
	    notification.flags = Notification.FLAG_ONGOING_EVENT;
	    this.asyncImageLoader = new AsyncImageLoader(readApp.getApplicationContext());
	    imgSize += readApp.getString(R.string.ShowBigImageSize) + "&resolution=" + readApp.screenResolution;
	    
	    mRemoteViews = new RemoteViews(getPackageName(),  
	            R.layout.notifyoffdown);  
	    mRemoteViews2 = new RemoteViews(getPackageName(),  
	            R.layout.notifyfinish);  
	    mPendingIntent =
				PendingIntent.getActivity(this,
				0,
				new Intent(this, OfflineDownloadActivity.class),
				0);
	    
	    mErrorRemoteViews = new RemoteViews(getPackageName(),
	    		R.layout.notifyerror);
	    // The error notification opens the system wireless settings through an explicit component
	    // with the VIEW action.
	    Intent intent = new Intent("/");
	    ComponentName cm = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");   
	    intent.setComponent(cm);
	    intent.setAction("android.intent.action.VIEW");
	    mErrorPendingIntent =
				PendingIntent.getActivity(this,
				0,
				intent,
				0);
	}
	
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Every onStart call starts a new worker thread and stores it in mDownThread.
		mDownThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (mThreadAlive) {
					offlineDownload();
					// Truncation in the per-column steps can leave the end a few points short of
					// 100. Completion is forced only between 90 and 100, with the network still up and no
					// cancel, so the finished notification appears once, after a near-complete run.
					if (mProgress > 90 && mProgress < 100 && checkNetWork(OfflineDownloadService.this) && mThreadAlive) {
						setProgress(100);
					}
					// Stops the service after the run ends, whether it completed, failed or was
					// cancelled.
					stopSelf();
				}
			}
		});
		mDownThread.start();
	}
	
	/**
	 * Values above 100 are clamped. On the normal path the value is stored, the handler is
	 * notified, and a broadcast carries it in the "progress" extra. Once a flag is set, the value
	 * is ignored and the stored progress becomes -1.
	 */
	private void setProgress(int progress) {
		if (progress > 100) {
			progress = 100;
		}
		if (!cancelled && !interruptted) {
			ReaderApplication.OfflineDownProgress = progress;
			mProgress = progress;
			offlineDownloadHandler.sendMessage(new Message());
			
			Intent broadcastReceiver = new Intent();
			broadcastReceiver.setAction("android.intent.action.DownloadProgressReceiver");
			broadcastReceiver.putExtra("progress",mProgress);
			sendBroadcast(broadcastReceiver);
		} else {
			// The error message carries obj "Error", which the handler needs in order to pick the
			// error layout.
			if (interruptted) {
				ReaderApplication.OfflineDownProgress = -1;
				mProgress = 0;
				Message message = new Message();
				message.what = -1;
				message.obj = "Error";
				offlineDownloadHandler.sendMessage(message);
				this.stopSelf();
			} else if (cancelled) {
				ReaderApplication.OfflineDownProgress = -1;
				mProgress = 0;
				// Clearing mThreadAlive stops onStart's worker from forcing completion afterwards.
				mThreadAlive = false;
			}
		}	
	}
	
	//下载离线新闻
	private void offlineDownload() {
		
		setProgress(0);
		
		//获取栏目
		ArrayList<HashMap<String, String>> itemlist = XmlParseUtils.getList(this, R.xml.list_toolbar, "item");
		
		// Counts the last item too, although the loop below skips it.
		int total = itemlist.size();
		//遍历子页面，不含最后一项
		for(int j = 0; j < itemlist.size()-1 && !cancelled && !interruptted; j++) {
			//获取页面ID
			int attid = Integer.parseInt(itemlist.get(j).get("id"));
			// Items with a non-positive id are skipped, but j still advances, so their 25-point
			// share of the bar is never filled.
			if(attid > 0) {
				if (!checkNetWork(this)) {
					interruptted = true;
					setProgress(0);
					return;
				}
				int ret = ReaderHelper.columnsDocGenerate(this, readApp.columnServer, ReaderApplication.siteid, attid, 0);
				if (ret == -1) {
					//需要弹出网络设置，另起通知
					interruptted = true;
					setProgress(0);
					return;
				} else if (ret == 0) {
					interruptted = false;
				}
				
				ArrayList<Column> columnList = ReaderHelper.getColumnsByAttId(this, ReaderApplication.siteid, attid);
				//进度步进
				int showProgress = DOWN_COLUMN_PROGRESS/DOWN_COLUMN_NUM*j;
				//先设置一个初始的进度
				setProgress(showProgress);				
				if (columnList != null && columnList.size() > 0) {
					
					int totalCount = columnList.size();
					// Each column checks the network before and after fetching its column text
					// files, so a drop mid-column stops the run with the error notification.
					for (int k = 0; k < totalCount && !cancelled && !interruptted; k++) {
						Column col = columnList.get(k);
						Log.d("getColumnTopNum", col.getColumnTopNum()+"");
						if (!checkNetWork(this)) {
							interruptted = true;
							setProgress(0);
							return;
						}
						String idstring ="&columnId="+col.getColumnID();
						
						ret = ReaderHelper.columnTextFilesDocGenerate(this, readApp.columnServer, col.getColumnID(), col.getColumnVersion(), 
								0, 0, 20, attid);
						if (ret == -1) {
							interruptted = true;
							setProgress(0);
							return;
						} else if (ret == 0) {
							interruptted = false;
						}
						
						if (!checkNetWork(this)) {
							interruptted = true;
							setProgress(0);
							return;
						}

						//获取具体细项
						HashMap<String, Object> jsonMap= ReaderHelper.getColumnAtricalsMap(this, col.getColumnID(), 0, 20, FileUtils.getStorePlace(), attid);
						JSONArray jsonArray  = MapUtils.getJSONArray(jsonMap, "articles");
						// The loop is skipped when the map has no "articles" array.
						for (int i = 0; !cancelled && !interruptted && jsonArray != null && i < jsonArray.length(); i++) {
                            try {
                                if (!checkNetWork(this)) {
                                    interruptted = true;
                                    setProgress(0);
                                    return;
                                }
                                JSONObject articleObject = (JSONObject) jsonArray.get(i);
                                int newid = articleObject.getInt("fileId");
                                String fileimageUrl = articleObject.getString("imageUrl");
                                String newscontentUrl = articleObject.getString("contentUrl");
                                // Image columns get the grid size; in other columns the first
                                // getColumnTopNum articles get the top-list size and the rest get
                                // the list size.
                                if (ReaderHelper.isImageColumn(readApp.getApplicationContext(), col.getColumnName())) {
                                    fileimageUrl = fileimageUrl+"&size=" + getString(R.string.ImgGridImageSize) + "&resolution=" + readApp.screenResolution;
                                } else if (i < col.getColumnTopNum()) {
                                    fileimageUrl = fileimageUrl + "&size=" + getString(R.string.NewsListTopImageSize)
                                            + "&resolution=" + readApp.screenResolution;
                                } else {
                                    fileimageUrl = fileimageUrl + "&size=" + getString(R.string.NewsListImageSize)
                                            + "&resolution=" + readApp.screenResolution;
                                }
                                ArrayList<String> imageUrls = new ArrayList<String>();
                                //下载默认缩略新闻图
                                try {
                                    // A failed thumbnail download is logged and the article still
                                    // goes ahead.
                                    ReaderHelper.downLoadThumbnailImage(this, attid, newid,
                                            fileimageUrl, idstring);
                                } catch (Exception ex) {
                                    Log.i(TAG, "downLoadThumbnailImage: " + fileimageUrl);
                                }
                                try {
                                    ReaderHelper.downLoadThumbnailImageOld(this, attid, newid,
                                            fileimageUrl, idstring);
                                } catch (Exception ex) {
                                    Log.i(TAG, "downLoadThumbnailImageOld: " + fileimageUrl);
                                }
                                // Reset to 0 so that skipping the content download (blank or video
                                // URL) counts as success and the stored content JSON is still read
                                // for image URLs.
                                ret = 0;
                                if (!StringUtils.isBlank(newscontentUrl) && !isVideo(newscontentUrl))//视频不下
                                    ret = ReaderHelper.downLoadNewsContent(this, attid, newid, newscontentUrl, null);
                                if (ret == -1) {
                                    interruptted = true;
                                    setProgress(0);
                                    return;
                                } else if (ret == 0) {
                                    interruptted = false;
                                }
                                if (ret == 0) {
                                    String str = ReaderHelper.getNewsContentJson(attid, newid, FileUtils.getStorePlace());
                                    imageUrls.addAll(ReaderHelper.parseImageUrls(str));
                                }
                                Log.d("imageUrls = ", imageUrls.toString());
                                //生成mapping.js
                                ReaderHelper.createFileMappingJs(imageUrls, this, attid, newid, idstring);
                                for (String imageUrl : imageUrls) {
                                    // Each image URL gets the column id and the big-image size and
                                    // resolution appended, then is loaded and saved to the cache
                                    // under this page and article id.
                                    imageUrl = imageUrl + idstring + imgSize;
                                    Drawable drawable = this.asyncImageLoader.loadImage(imageUrl);
                                    CacheUtils.saveDrawable(getBaseContext(),
                                            getResources(), attid, newid, imageUrl, drawable);
                                }
                            }
                            catch (Exception ex) {
                                // Any failure inside one article is only logged, and the loop
                                // moves on to the next article.
                                Log.i(TAG, ex.toString());
                            }
                        }
                        //一个栏目结束，进行进度增长
                        setProgress(showProgress + (int)(DOWN_COLUMN_PROGRESS / DOWN_COLUMN_NUM * ((k + 1) * 1.0f / totalCount)));
					}			
				} else {
					//表明这个栏目下没有子稿件
					setProgress(showProgress + DOWN_COLUMN_PROGRESS/DOWN_COLUMN_NUM);
				}
			}
		}
		
	}
	
	private static boolean isVideo(String url){
		// The check ignores case, so ".MP4" also counts as video.
		if (url.toLowerCase().endsWith(".mp4") || url.toLowerCase().endsWith(".3gp")) {
			return true;
		}else{
			return false;
		}
	}
	
	//判断网络是否可用
	public static boolean checkNetWork(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		boolean isConnected = false;
		// The network counts as up only when there is an active network and it reports as
		// available.
		if(connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isAvailable()) {
			isConnected = true;
		}
		if (!isConnected) {
			Log.i(TAG, "The network is not to force!");
		}
		return isConnected;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelled = true;
		mThreadAlive = false;
		// A user cancel removes the ongoing notification, but the error or finished notification
		// is left showing.
		if (!interruptted && mProgress < 100) {
			mNotificationManager.cancel(0);
		}
	}
	/**
	 * 离线新闻下载进度Handler
	 * */
	Handler offlineDownloadHandler = new Handler() {
		// The handler is created with no looper argument, so it runs on the looper of the thread
		// that built the service. Every message posts notification id 0, replacing the previous
		// one.
		public void handleMessage(Message msg) {
			// At 100 the finished layout is shown, and the flags are replaced so the notification
			// is no longer ongoing and clears when tapped.
			if (mProgress==100) {
				notification.contentView = mRemoteViews2;
		        notification.tickerText = "已经成功下载离线新闻";
		        notification.flags = Notification.FLAG_AUTO_CANCEL;
			} else {
				// The error layout is chosen only when the message came from setProgress's
				// interrupt path; its own content intent opens wireless settings, so it returns
				// before mPendingIntent is set.
				if (interruptted && msg.obj != null && 
						"Error".equalsIgnoreCase(msg.obj.toString())) {
					notification.tickerText = "离线新闻下载失败";
					notification.contentView = mErrorRemoteViews;
					notification.contentIntent = mErrorPendingIntent;
					
					// The flag is ORed in, so the ongoing flag set in onCreate stays alongside
					// auto-cancel.
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					mNotificationManager.notify(0, notification);
					super.handleMessage(msg);
					return;
				}
				// The bar's maximum is fixed at 100, so mProgress is shown directly as a
				// percentage.
				mRemoteViews.setProgressBar(R.id.progressBar, 100, mProgress, false);
				mRemoteViews.setTextViewText(R.id.progresstip, mProgress + "%");
		        notification.contentView = mRemoteViews;
		        notification.tickerText = "正在下载离线新闻";
			}
			notification.contentIntent = mPendingIntent;
			mNotificationManager.notify(0, notification);
			super.handleMessage(msg);
		}
		
	}; 
	
}
