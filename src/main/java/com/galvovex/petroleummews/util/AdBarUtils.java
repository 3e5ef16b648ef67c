/*
 * Runs rotating top and bottom ad banners from static state. setAd must run first: it stores the
 * context, application, column, views, index ranges and timings read from string resources.
 * startAd starts AdsLoadThread, which builds the application's shared adDataListShow from the ad
 * config and picks the entry for mColumnID. It then loads that entry's ad details, fetches or
 * caches each image, and posts MSG_DOWNLOAD_FINISHED. On that message the handler starts
 * AdsSwithPicThread, which posts a switch message every perAdTimes seconds and a stop message once
 * totalTimes is passed.
 */
package com.galvovex.petroleummews.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.AdConfigBean;
import com.galvovex.petroleummews.bean.AdInfoBean;
import com.galvovex.petroleummews.common.CacheUtils;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.view.AdBarView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdBarUtils {

	private static final String TAG = "AdBarUtils";

	// 列表页面广告类型
	public static final int ADTYPE_LIST_PAGE = 11;

	// 详细页面广告类型
	public static final int ADTYPE_CONTENT_PAGE = 12;

	// 消息类型：图片切换
	public static final int MSG_SWITCH_IMAGE = 8;

	// 消息类型：广告栏停止显示
	public static final int MSG_AD_STOP = 7;

	// 图片加载完成后消息
	public static final int MSG_DOWNLOAD_FINISHED = 9;

	/**
	 * Counts switches done so far and drives both rotations; nothing in this class resets it, so a
	 * restarted rotation continues from the same count.
	 */
	private static int currentCount = 0;

	// 顶部广告栏
	private static AdBarView mAdBarViewTop;

	// 底部广告栏
	private static AdBarView mAdBarViewBottom;

	// 广告显示设置
	private static List<HashMap<String, String>> adsConfig;

	// 广告栏资源列表
	private static List<AdConfigBean> adDetails;

	// 定时装载新资源线程
	private static AdsLoadThread mLoadThread;

	// 定时切换图片线程
	private static AdsSwithPicThread mSwitchThread;

	// 是否有顶部广告栏
	private static boolean hasTopAdView;

	// 是否有底部广告栏
	private static boolean hasBottomAdView;

	// 顶部广告栏开始索引,需要在上下文环境中设置
	private static int topStartIndex;

	// 顶部广告栏结束索引
	private static int topEndIndex;

	// 顶部广告栏索引总数
	private static int topTotalIndex;

	// 顶部广告栏当前索引
	private static int topCurrentIndex;

	// 底部广告栏开始索引
	private static int bottomStartIndex;

	// 底部广告栏结束索引
	private static int bottomEndIndex;

	// 底部广告栏索引总数
	private static int bottomTotalIndex;

	// 底部广告栏当前索引
	private static int bottomCurrentIndex;

	private static int mColumnID;

	private static Context mContext;

	private static ReaderApplication mReadApp;

	// 单个广告显示时间
	private static int perAdTimes;

	// 总体广告显示时间
	private static int totalTimes;

	// 栏目类型
	private static int mAdType;


	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that loads this
	 * class; both worker threads only post messages, and stopAd, switchAds and startShowAds, which
	 * touch the views, run on that handler's thread.
	 */
	private static Handler mAdHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_AD_STOP:
				Log.d(TAG, "停止广告显示，结束所有线程");
				AdBarUtils.stopAd();
				break;
			case MSG_SWITCH_IMAGE:
				Log.d(TAG, "定时切换图片");
				AdBarUtils.switchAds();
				break;
			case MSG_DOWNLOAD_FINISHED:
				Log.d(TAG, "下载完成，开始循环显示");
				AdBarUtils.startShowAds();
				break;
			}
		}
	};

	public AdBarUtils(Context mContext, AdBarView mAdBarViewTop,
			AdBarView mAdBarViewBottom, int mColumnID, int mAdType) {
	}

	/**
	 * Checks the cache under (ad column, article, file name) first and downloads only on a miss,
	 * saving a successful download. It returns null when either string is blank or nothing could
	 * be loaded.
	 */
	private static Drawable getAdDetailsImg(int adCoulumnId, int articleId,
			String getAdImageUrl, String fileName) {

		Drawable adImage = null;
		if (!StringUtils.isBlank(getAdImageUrl)
				&& !StringUtils.isBlank(fileName)) {
			adImage = CacheUtils.getDrawable(mContext, adCoulumnId, articleId,
					fileName);

			if (adImage == null) {

				adImage = loadImage(getAdImageUrl);

				if (adImage != null) {
					CacheUtils.saveDrawable(mContext, mContext.getResources(),
							adCoulumnId, articleId, fileName, adImage);
				}
			}
		}
		return adImage;
	}

	/**
	 * 
	 * @see 下载指定的资源
	 */
	private static Drawable loadImage(String url) {

		// Returns null without a network; any Exception or Error while opening or decoding is
		// swallowed, which also leaves null.
		Drawable drawable = null;

		if (!InfoHelper.checkNetWork(mContext)) {
			return drawable;
		}
		InputStream in = null;

		try {
			URL m = new URL(url);
			in = m.openStream();
			if (in != null)
				drawable = Drawable.createFromStream(in, "src");
		} catch (Exception e) {
			e.getMessage();
		} catch (Error e) {
		} finally {
			// Closing in finally releases the stream even when decoding throws.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return drawable;

	}

	/**
	 * Does the network and disk work off the handler's thread and ends either by posting
	 * MSG_DOWNLOAD_FINISHED or, when no config can be had, MSG_AD_STOP. If an exception ends the
	 * run, nothing is posted.
	 */
	static class AdsLoadThread extends Thread {

		private static final String TAG = "AdsLoadThread";

		private static int columnId;

		AdsLoadThread(int id) {

			columnId = id;
		}

		public void run() {
			Log.d(TAG, "栏目广告加载线程启动");
			
			try {
				// Locking on the class keeps concurrent loaders from fetching the config at the
				// same time; a null config stops the ads.
				synchronized (AdBarUtils.class) {

					if (adsConfig == null || adsConfig.size() == 0) {
						adsConfig = ReaderHelper.getAdConfig(mContext);
						if (adsConfig == null) {
							mAdHandler.sendEmptyMessage(MSG_AD_STOP);
							return;
						}
					}
				}

				if (adsConfig != null) {

					AdInfoBean mAdInfomation = null;  

					// The shared list is filled only while empty, with one bean per config entry
					// at the same index, so adDataListShow.get(i) below lines up with
					// adsConfig.get(i); the lock stops two threads filling it twice.
					synchronized (mReadApp.adDataListShow) {
						
						if (mReadApp.adDataListShow.size() == 0) {
							for (int i = 0; i < adsConfig.size(); i++) {
								HashMap<String, String> map = adsConfig.get(i);
								AdInfoBean adInfoBean = new AdInfoBean();
								adInfoBean.setiColumnId(MapUtils.getInteger(map, "ColumnId"));
								adInfoBean.setiArticleAdvertColumnId(MapUtils.getInteger(map, "ArticleAdvertColumnId"));
								adInfoBean.setiAdColumnId(MapUtils.getInteger(map, "AdvertColumnId"));
								mReadApp.adDataListShow.add(i, adInfoBean);
							}
						}
					}
					
					//获取准备显示的广告数据
					for (int i = 0; i < adsConfig.size(); i++) {
						mAdInfomation = mReadApp.adDataListShow.get(i);
						if (mColumnID == mAdInfomation.getiColumnId()) {
							adDetails = getAdDetails(i, mAdInfomation);
							break;
						}else{
							adDetails=null;
						}
					}

					if (adDetails != null && adDetails.size() > 0) {
						
						// Clamps the index ranges to the loaded count before any switch message
						// can use them.
						AdBarUtils.setIndex(adDetails.size());
						
						for (int i = 0; i < adDetails.size(); i++) {
							AdConfigBean configBean = adDetails.get(i);
							String srcStr = configBean.getStrAdImageUrl();//广告图片地址
							// The size and resolution parameters join the URL, and the same string
							// is then passed as both URL and cache file name, so cached files are
							// keyed by the full URL.
							if (!StringUtils.isBlank(srcStr)) {
								srcStr = srcStr + "&size="
										+ mContext.getString(R.string.adImageSize)
										+ "&resolution="
										+ mReadApp.screenResolution;
							}
	
							Drawable popupAdImg = AdBarUtils.getAdDetailsImg(
									mAdInfomation.getiAdColumnId(),
									mAdInfomation.getiColumnId(), srcStr, srcStr);
	
							configBean.setDrawAdImg(popupAdImg);
							configBean.setAdColumnId(mAdInfomation.getiAdColumnId());
							configBean.setColumnId(mAdInfomation.getiColumnId());
						}

						// Only sent when at least one ad was loaded; otherwise the views keep
						// their current visibility.
						Message msg2 = mAdHandler.obtainMessage();
						msg2.what = MSG_DOWNLOAD_FINISHED;
						msg2.sendToTarget();
					}

				} else {
					
					Message msg2 = mAdHandler.obtainMessage();
					msg2.what = MSG_AD_STOP;
					msg2.sendToTarget();
					
				}
			} catch (Exception e) {
			
			}
		}

		public void setColumnId(int i) {

			columnId = i;

		}

	}

	/**
	 * 定时发送图片切换消息的线程。
	 * 
	 */
	static class AdsSwithPicThread extends Thread {
		private static final String TAG = "AdsSwithPicThread";

		/**
		 * sleepTimes sums the seconds shown. Example: perAdTimes 5 and totalTimes 12 send switches
		 * at 0, 5 and 10 seconds, then 15 > 12 posts the stop. A totalTimes of 0 switches until
		 * interrupted.
		 */
		public void run() {
			Log.d(TAG, "广告切换线程开始工作");
			int sleepTimes = 0;
			try {
				while (!isInterrupted()) {
					
					if (sleepTimes > totalTimes && totalTimes != 0) {
						// 停止
						Message msg2 = mAdHandler.obtainMessage();
						msg2.what = MSG_AD_STOP;
						msg2.sendToTarget();
						// Setting the interrupt flag makes the loop test fail, so the thread ends
						// without sleeping again.
						interrupt();
					} else {
						sleepTimes += perAdTimes;
						// 发送切换图片消息
						Message msg = mAdHandler.obtainMessage();
						msg.what = MSG_SWITCH_IMAGE;
						msg.sendToTarget();
						// 线程休眠
						sleep(perAdTimes * 1000);
					}
				}
			} catch (InterruptedException e) {

				// Reached when stopAd or startShowAds interrupts the thread during its sleep.
				Log.i(TAG, "广告切换已终止");
				e.printStackTrace();
			}
		}

	}

	/**
	 * 栏目页广告开始启动
	 */
	public static void startAd() {

		// The new loader reads mContext, mReadApp and mColumnID, so setAd must have been called
		// before this.
		if (mLoadThread != null) {
			mLoadThread.interrupt();
		}

		mLoadThread = new AdsLoadThread(mColumnID);
		mLoadThread.start();

	}

	/**
	 * 
	 * 启动广告切换线程
	 */
	protected static void startShowAds() {
		// Any previous switcher is interrupted before a new one replaces it; the new thread has
		// not started yet, so the isAlive check always lets start run. The views become visible
		// now, and the first image is set when the first switch message arrives.
		if (mSwitchThread != null) {
			mSwitchThread.interrupt();
		}

		mSwitchThread = new AdsSwithPicThread();

		if (!mSwitchThread.isAlive()) {

			mSwitchThread.start();
		}

		showAds();
	}

	private static void showAds() {

		if (mAdBarViewTop != null) {
			mAdBarViewTop.setVisibility(View.VISIBLE);
		}

		if (mAdBarViewBottom != null) {
			mAdBarViewBottom.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 
	 * 隐藏广告
	 */
	protected static void hiddenAds() {

		if (mAdBarViewTop != null) {
			mAdBarViewTop.setVisibility(View.GONE);
		}

		if (mAdBarViewBottom != null) {
			mAdBarViewBottom.setVisibility(View.GONE);
		}

	}

	/**
	 * 
	 * 切换广告
	 */
	protected static void switchAds() {

		// Reads the field once, so the size checks and get calls below use the same list even if a
		// loader reassigns adDetails.
		List<AdConfigBean> details = adDetails;
		if (details == null) {
			return;
		}
		// Each bar cycles through its own range. Example: topStartIndex 1 and topTotalIndex 3 give
		// indices 1, 2, 3, 1 for counts 0 to 3. setIndex runs before the finish message, so the
		// totals are set before the first switch.
		topCurrentIndex = topStartIndex + currentCount % topTotalIndex;
		bottomCurrentIndex = bottomStartIndex + currentCount
				% bottomTotalIndex;

		// A bar whose flag was not "yes" has no view here and is skipped; an index past the list
		// end leaves that bar unchanged.
		if (mAdBarViewTop != null && topCurrentIndex < details.size()) {
			mAdBarViewTop.setAdItem(details.get(topCurrentIndex));
		}

		if (mAdBarViewBottom != null && bottomCurrentIndex < details.size()) {
			mAdBarViewBottom.setAdItem(details.get(bottomCurrentIndex));
		}

		currentCount++;

	}

	/**
	 * 
	 * 停止广告
	 */
	public static void stopAd() {

		// Called both directly and through MSG_AD_STOP; interrupting sets each thread's flag, and
		// then both bars are hidden.
		if (mLoadThread != null) {
			mLoadThread.interrupt();
		}

		if (mSwitchThread != null) {
			mSwitchThread.interrupt();
		}

		hiddenAds();
	}

	/**
	 * Content pages use the article ad column and list pages use the ad column; any other type
	 * leaves 0. This also assigns the static adDetails, and on an exception it clears adDetails
	 * and returns null.
	 */
	public static List<AdConfigBean> getAdDetails(int position, AdInfoBean adInfoBean) {

		// Both branches read details through getAdDetailsMsg and differ only in whose column ID is
		// passed: the shown entry's when the versioned download returns 0, the given bean's
		// otherwise.
		int adUrlColumnId = 0;
		
		try {

			if (mAdType == ADTYPE_CONTENT_PAGE) {
				adUrlColumnId = adInfoBean.getiArticleAdvertColumnId();
			} else if (mAdType == ADTYPE_LIST_PAGE) {
				adUrlColumnId = adInfoBean.getiAdColumnId();
			}

			AdInfoBean showInfoBean = mReadApp.adDataListShow.get(position);
			
			if (downAdDetailsByVersion(adUrlColumnId, showInfoBean.getiColumnId(),
					showInfoBean.getiAdVersion()) == 0) {
				
				adDetails = getAdDetailsMsg(position, adUrlColumnId, showInfoBean.getiColumnId());

				showInfoBean = mReadApp.adDataListShow.get(position);
			} else {
				
				adDetails = getAdDetailsMsg(position,adUrlColumnId, adInfoBean.getiColumnId());
			}

		} catch (Exception e) {
			adDetails = null;
		}

		return adDetails;

	}

	/**
	 * 
	 * @param position
	 *            广告栏目
	 * @param adUrlColumnId
	 *            广告栏目ID
	 * @param articleId
	 *            栏目ID
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<AdConfigBean> getAdDetailsMsg(int position,
			int adUrlColumnId, int articleId)  {


		// Fills the shown entry's version and count from the stored column data and writes the
		// entry back at the same position. When there is no map or no list, it sets version and
		// count to 0 and returns null. Example: a map with two rows gives a count of 2 and two
		// beans in row order.
		AdInfoBean mAdInfomation = mReadApp.adDataListShow
				.get(position);

		HashMap<String, Object> map = null;

		map = ReaderHelper.getColumnAtricalsMap(mContext, adUrlColumnId, 0, 5,
				FileUtils.getStorePlace(), articleId);

		ArrayList<AdConfigBean> lJsonObject = null;
		long result = 3;
		if (map != null) {
			result = MapUtils.getInteger(map, "version");
			mAdInfomation.setiAdVersion((int) result);
			ArrayList<HashMap<String, String>> adlist = null;
			adlist = ReaderHelper.getColumnArticalsList(map);

			if (adlist != null) {
				lJsonObject = new ArrayList<AdConfigBean>();

				int length = adlist.size();
				mAdInfomation.setiAdCount(length);
				for (int i = 0; i < length; i++) {

					AdConfigBean configBean = new AdConfigBean();

					HashMap<String, String> map2 = adlist
							.get(i);

					configBean.setiAdFileId(MapUtils.getInteger(map2, "fileId"));
					configBean.setStrAdAttAbstract(MapUtils.getString(map2,
							"attAbstract"));
					configBean.setStrAdContentUrl(MapUtils.getString(map2,
							"contentUrl"));
					configBean.setStrAdImageUrl(MapUtils.getString(map2,
							"imageUrl"));
					configBean.setStrAdPublishtime(MapUtils.getString(map2,
							"publishtime"));
					configBean.setStrAdShareUrl(MapUtils.getString(map2,
							"shareUrl"));
					configBean.setStrAdTitle(MapUtils.getString(map2, "title"));
					configBean.setStrAdVideoUrl(MapUtils.getString(map2,
							"videoUrl"));
					configBean.setStrPhoneImageUrl(MapUtils.getString(map2,
							"phoneImageUrl"));

					configBean.setStrAdContentVersion(MapUtils.getString(map2,
							"version"));
					configBean.setArticleType(MapUtils.getInteger(map2,
							"articleType"));
					configBean.setExtproperty(MapUtils.getString(map2, "extproperty"));

					lJsonObject.add(i, configBean);

				}

			} else {
				mAdInfomation.setiAdVersion(0);
				mAdInfomation.setiAdCount(0);
			}

		} else {
			mAdInfomation.setiAdVersion(0);
			mAdInfomation.setiAdCount(0);
		}

		mReadApp.adDataListShow.set(position, mAdInfomation);
		return lJsonObject;

	}

	// 加载广告详细信息
	private static int downAdDetailsByVersion(int columnId, int catId,
			long versionNo) {

		// Returns -1 without touching the helper when there is no network or isAdThread is false;
		// otherwise it returns whatever the helper returns.
		int result = -1;

		// 是否加载了广告信息
		if (!InfoHelper.checkNetWork(mContext)
				|| mReadApp.isAdThread == false) {
			return result;
		}

		result = ReaderHelper.columnTextFilesDocGenerate(mContext,
				mReadApp.columnServer, columnId, versionNo, 0, 0, 5, catId);

		return result;
	}

	/**
	 * Bar flags are true only for the exact resource string "yes", and the index strings must
	 * parse as integers or Integer.valueOf throws. Views, column and timings are stored only when
	 * at least one bar is enabled, and the config is reloaded on every call.
	 */
	public static void setAd(Context mContext,
			AdBarView mAdBarViewTop, AdBarView mAdBarViewBottom, int mColumnID,
			int mAdType) {

		AdBarUtils.mContext = mContext;
		AdBarUtils.mAdType = mAdType;
		mReadApp = (ReaderApplication) mContext.getApplicationContext();

		hasTopAdView = mReadApp.getString(R.string.adbar_top).equals("yes");
		hasBottomAdView = mReadApp.getString(R.string.adbar_bottom).equals(
				"yes");

		topStartIndex = Integer
				.valueOf(mReadApp.getString(R.string.adbar_top_start_index));
		topEndIndex = Integer
				.valueOf(mReadApp.getString(R.string.adbar_top_end_index));
		bottomStartIndex = Integer.valueOf(mReadApp
				.getString(R.string.adbar_bottom_start_index));
		bottomEndIndex = Integer.valueOf(mReadApp
				.getString(R.string.adbar_bottom_end_index));

		adsConfig = ReaderHelper.getAdConfig(AdBarUtils.mContext);

		if (hasTopAdView || hasBottomAdView) {
			AdBarUtils.mColumnID = mColumnID;
			if (hasTopAdView) {
				AdBarUtils.mAdBarViewTop = mAdBarViewTop;
			}
			if (hasBottomAdView) {
				AdBarUtils.mAdBarViewBottom = mAdBarViewBottom;
			}
			perAdTimes = Integer.valueOf(mReadApp
					.getString(R.string.adbar_per_ad_times));
			totalTimes = Integer.valueOf(mReadApp
					.getString(R.string.adbar_total_times));
		}

	}

	/**
	 * Clamps each range to the list size. Example: a top range of 2 to 6 with 4 ads keeps start 2,
	 * cuts end to 3 and gives a total of 2; a start of 5 with 4 ads falls back to 0.
	 */
	public static void setIndex(int totalIndex) {
		// 顶部广告栏设置
		if (topStartIndex >= totalIndex) {
			topStartIndex = 0;
		}
		if (topEndIndex >= totalIndex) {
			topEndIndex = totalIndex - 1;
		}
		topTotalIndex = topEndIndex - topStartIndex + 1;

		// 底部广告栏设置
		if (bottomStartIndex >= totalIndex) {
			bottomStartIndex = 0;
		}
		if (bottomEndIndex >= totalIndex) {
			bottomEndIndex = totalIndex - 1;
		}
		bottomTotalIndex = bottomEndIndex - bottomStartIndex + 1;
	}

}
