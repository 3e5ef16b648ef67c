/*
 * Runs a background rotation of banner ads for the channel whose id is in cur_columnId. All
 * settings are static, so the constructor and SetAdInfoThread overwrite state shared by every
 * instance, and initAd turns string resources into the show-top, show-below and top-slot-count
 * flags. run lets only one thread proceed, loads the ad configuration list once and builds one
 * AdInfoBean per entry in the application's adDataListShow. It then hands each entry that matches
 * the current channel to setAdDetials. That method reads the cached ad items, tries a
 * version-based download, then loops sending Handler messages until the channel changes: what 0
 * shows an ad, -1 hides a slot and -2 reports an error.
 */
package com.galvovex.petroleummews.thread;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.AdConfigBean;
import com.galvovex.petroleummews.bean.AdInfoBean;
import com.galvovex.petroleummews.bean.AdShowBean;
import com.galvovex.petroleummews.common.AsyncImageLoader;
import com.galvovex.petroleummews.common.CacheUtils;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 广告配置与展示的线程
 * 
 * 
 */
public class AdInfoThread extends Thread {

	/**
	 * Loaded once from ReaderHelper.getAdConfig and kept for later runs; each map supplies the
	 * keys ColumnId, ArticleAdvertColumnId and AdvertColumnId that run reads.
	 */
	private static ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();// 广告对应的频道列表数据
	private static int iTime;// 延迟多少毫秒启动
	private static int iAdShowTime; // 每个广告显示的时间
	private static Handler mHandler; // 广告显示后更新UI的Handler
	private static ReaderApplication mReaderMsg; // 共享对象
	private static boolean isByColumnId;
	private static AsyncImageLoader asyncImageLoader;
	
	private static Context mContext;
	
	/**
	 * Volatile because another thread sets it while the rotation loop reads it; the loop in
	 * setAdDetials stops as soon as it differs from the bean's column id.
	 */
	public volatile static int cur_columnId = 0; // 当前频道ID

	/**
	 * Checked and set under the AdInfoThread class lock in run, and cleared when run ends or the
	 * config load fails.
	 */
	public static boolean bThreadIsOn = false;// 线程是否在运行

	static String list_top_advertisement = null; //列表界面上部广告
	static String list_below_advertisement = null; // 列表界面底部广告
	static String content_top_advertisement = null; // 内容页面上部广告
	static String content_below_advertisement = null; // 内容页面底部广告
	static String top_list_advertisement_count = null;//列表广告默认显示广告条数
	static String top_content_advertisement_count = null;//内容广告默认显示广告条数
	
	
	/**
	 * Chooses which placement strings initAd reads and which ad column id setAdDetials uses: the
	 * article one or the list one.
	 */
	private volatile static boolean s_bArticle = false;//true 文章内容 false 列表
	static volatile boolean bshowtop = true;
	static volatile boolean bshowbelow = true;
	/**
	 * Number of items given to the top slot; 0 means split the items in half, as when the count
	 * resource is "half" or empty.
	 */
	static volatile int nCntUp = 0;
	static volatile boolean bHalfShowAdvertisement =  true;
	
	/**
	 * Because every field is static, building a new instance changes the settings seen by a thread
	 * that is already running.
	 */
	public AdInfoThread(Context context, int dropTime, int showTime,
			boolean isSyn, int columnId, Handler handler,
			ReaderApplication mAppMessage , boolean bArticle) {
		mContext = context;
		mHandler = handler;
		mReaderMsg = mAppMessage;
		isByColumnId = isSyn;
		iAdShowTime = showTime;
		iTime = dropTime;
		s_bArticle = bArticle;
		SetAdInfoThread(mContext, iTime, iAdShowTime,isByColumnId,columnId,
				mHandler,mAppMessage, bArticle);
	}
	
	/**
	 * Callable without a thread. bshowtop and bshowbelow are read on every rotation step, so
	 * changes apply at once, while nCntUp and bHalfShowAdvertisement are read only when
	 * setAdDetials starts.
	 */
	public static void  SetAdInfoThread(Context context, int dropTime, int showTime,
			boolean isSyn, int columnId, Handler handler,
			ReaderApplication mAppMessage , boolean bArticle)
	{
		mContext = context;
		mHandler = handler;
		mReaderMsg = mAppMessage;
		isByColumnId = isSyn;
		iAdShowTime = showTime;
		iTime = dropTime;
		s_bArticle = bArticle;
	   initAd();
	}
	
	/**
	 * True when any of the four placement strings contains the character '1'. For example, if all
	 * four are "0", run returns before doing any work.
	 */
	boolean IsNeedRunThread()
	{
		if(null == list_top_advertisement)
		{
			list_top_advertisement = mContext.getString(R.string.list_top_advertisement);
			list_below_advertisement = mContext.getString(R.string.list_below_advertisement);
			content_top_advertisement = mContext.getString(R.string.content_top_advertisement);
			content_below_advertisement = mContext.getString(R.string.content_below_advertisement);
		}
	
		if(-1 != list_top_advertisement.indexOf('1'))
			return true;
		if(-1 != list_below_advertisement.indexOf('1'))
			return true;
		if(-1 != content_top_advertisement.indexOf('1'))
			return true;
		if(-1 != content_below_advertisement.indexOf('1'))
			return true;
		
		return false;
	}
	
	/**
	 * Resources are read only the first time. For list mode with count "3", this gives nCntUp 3
	 * and half mode off; "half" turns half mode on and leaves nCntUp 0; an empty string also
	 * leaves 0. Any other count must be a decimal integer for parseInt.
	 */
	static int initAd()
	{
		if(null == list_top_advertisement)
		{
			list_top_advertisement = mContext.getString(R.string.list_top_advertisement);
			list_below_advertisement = mContext.getString(R.string.list_below_advertisement);
			content_top_advertisement = mContext.getString(R.string.content_top_advertisement);
			content_below_advertisement = mContext.getString(R.string.content_below_advertisement);
			top_list_advertisement_count = mContext.getString(R.string.top_list_advertisement_count);
			top_content_advertisement_count = mContext.getString(R.string.top_content_advertisement_count);
		}
		// Resetting every flag first keeps values from the previous article or list mode from
		// carrying over.
		bshowtop = false;
		bshowbelow = false;
		bHalfShowAdvertisement = false;
		nCntUp = 0;
		if(s_bArticle) {
			if(-1 != content_top_advertisement.indexOf('1'))
				bshowtop = true;
			if(-1 != content_below_advertisement.indexOf('1'))
				bshowbelow = true;
			if(-1 != top_content_advertisement_count.indexOf("half"))
				bHalfShowAdvertisement = true;
			else {
				bHalfShowAdvertisement = false;
				if(top_content_advertisement_count.length() > 0)
					nCntUp = Integer.parseInt(top_content_advertisement_count);
			}
		}
		else {
			if(-1 != list_top_advertisement.indexOf('1'))
				bshowtop = true;
			if(-1 != list_below_advertisement.indexOf('1'))
				bshowbelow = true;
			
			if(-1 != top_list_advertisement_count.indexOf("half"))
				bHalfShowAdvertisement = true;
			else {
				bHalfShowAdvertisement = false;
				if(top_list_advertisement_count.length() > 0)
					nCntUp = Integer.parseInt(top_list_advertisement_count);
			}
			
		}
		
		return 0;
		
	}

	/**
	 * 设置开启线程当前频道<br>
	 * 线程已开启则退出当前线程
	 */
	public void run() {
		// Quits before taking the running flag, so a thread with every placement switched off
		// never blocks another one.
		if(false == IsNeedRunThread())
			return;
			
		// The check and the set happen under one lock, so only one AdInfoThread gets past this
		// point at a time; any other returns at once.
		synchronized (AdInfoThread.class) {
			if (bThreadIsOn)
				return;
			else
				bThreadIsOn = true;
		}

		try {
			// 广告配置列表
			synchronized (dataList) {
				// The list is fetched only while empty. A null result clears the running flag and
				// ends the run, so a later thread can try again.
				if (dataList.size() == 0) {
					ArrayList<HashMap<String, String>> adConfigList = ReaderHelper.getAdConfig(mContext);
					if(adConfigList == null) {
						bThreadIsOn = false;
						return;
					}
					dataList = adConfigList;
				}
			}
			
			if (dataList != null ) {
				// 通过广告配置列表创建广告显示对象
				synchronized (mReaderMsg.adDataListShow) {
					
					// Beans are built only once, at the same index as their dataList entry, so
					// adDataListShow.get(j) below matches dataList.get(j).
					if(mReaderMsg.adDataListShow.size() == 0)
					{
						for (int i = 0; i < dataList.size(); i++) {
							HashMap<String, String> dic = dataList.get(i);
							AdInfoBean mAdInfoBean = new AdInfoBean();
							mAdInfoBean.setiColumnId(MapUtils.getInteger(dic,"ColumnId"));
							mAdInfoBean.setiArticleAdvertColumnId(MapUtils.getInteger(dic,"ArticleAdvertColumnId"));
							mAdInfoBean.setiAdColumnId(MapUtils.getInteger(dic,"AdvertColumnId"));
							mReaderMsg.adDataListShow.add(i, mAdInfoBean);
						}
					}
				}
				
				// 更新广告显示
				for (int j = 0; j < dataList.size(); j++) {
					
					// While the application is not in ad mode, entries are skipped without showing
					// anything.
					if (mReaderMsg.isAdThread) {
						AdInfoBean infoBean = mReaderMsg.adDataListShow.get(j);
						// 只显示当前频道的广告
						if (cur_columnId == infoBean.getiColumnId()) {
							// This call blocks as long as the channel stays current. When it
							// returns after a switch, j becomes -1, so j++ restarts the scan at
							// index 0 to find the new channel's entry. The scan ends after a full
							// pass finds no match.
							setAdDetials(j, infoBean);
							// 频道已切换，从第一个频道起查找新的当前频道
							if (cur_columnId != infoBean.getiColumnId())
								j = -1;
						}
					}
				}
			} else {
				setAdErro();
			}
		} catch (Exception e) {
			setAdErro();
		}
		// Also reached after the exceptions caught above, so the next run can start.
		bThreadIsOn = false;
	}

	/**
	 * Picks the article or list ad column and loads the items, refreshing them when a download
	 * succeeds. It splits the items between a top and a bottom slot, then shows them in turn every
	 * iAdShowTime ms until cur_columnId no longer equals this bean's column.
	 */
	private void setAdDetials(int position, AdInfoBean adInfoBean) {
		try {
			int luColumnMsgId;
			
			//只显示一种广告
			if(true == s_bArticle)
				luColumnMsgId = adInfoBean.getiArticleAdvertColumnId();
			else
				luColumnMsgId = adInfoBean.getiAdColumnId();
			// The local read comes first because it stores the ad version that the download
			// request below is compared against.
			ArrayList<AdConfigBean> adConfigBeans =  getAdDetailsMsg(position,luColumnMsgId,adInfoBean.getiColumnId());
			
			AdInfoBean adShowInfoBean = mReaderMsg.adDataListShow.get(position);
				// 获取最新广告文件内容
				int downResult = downAdDetailsByVersion(luColumnMsgId,
						adShowInfoBean.getiColumnId(),adShowInfoBean.getiAdVersion());

				// Only a result of 0 counts as success; the items are then read again so that
				// downloaded content replaces the cached list.
				if (downResult == 0) {// 下载栏目所有文章文本文件成功，重新更新广告配置与广告类型
					adConfigBeans = getAdDetailsMsg(position,luColumnMsgId,adShowInfoBean.getiColumnId());//获取更新后的广告配置明细
					adShowInfoBean = mReaderMsg.adDataListShow.get(position);					
				}
			if(adConfigBeans == null)	
				return;
			
			int iCount = adConfigBeans.size();
			// nUp items go to the top slot and the rest to the bottom slot.
			int nUp = nCntUp;
			
			{
				
				// Half mode, a count of 0 or less, or a count at least iCount all fall back to a
				// half split. For example, 5 items give nUp 2, 1 item gives nUp 1 and an empty
				// bottom slot, and 0 items return here.
				if(bHalfShowAdvertisement || nUp <= 0 || nUp >= iCount)
					{
						if (1 == iCount)
							nUp = iCount;
						else if(iCount > 1)
							nUp = iCount / 2;
						else
							return;
						
					}
		
			}
			
			int i = 0, n = 0;
			int nNextCnt = 0;
			nNextCnt = nCntUp;
			// Initial delay of iTime ms before the first ad appears.
			Thread.sleep(iTime);
			while (adInfoBean.getiColumnId() == cur_columnId) {
				for (i = 0; adInfoBean.getiColumnId() == cur_columnId && i < iCount; i++)
				{
					// 判断当前应用是否处于前台状态，不是则退出广告轮播
					if (mReaderMsg.isAdThread) {
						{
							// The top slot cycles over items 0 to nUp-1 by i % nUp; when it is off
							// or has no items, a what -1 message with arg1 0 asks the UI to hide
							// it.
							if(bshowtop && nUp >= 1)
							{
								n = i%nUp;
								AdConfigBean adconfig = adConfigBeans.get(n);
								// Stores the loop step i, not the chosen item index n.
								adShowInfoBean.setiAdShowIndex(i);
								setAdDetialsShow(adShowInfoBean,adconfig,0);
							}else
							{
								Message msg = mHandler.obtainMessage(-1,null);
								msg.arg1 = 0;
								mHandler.sendMessage(msg);
							}
							// The bottom slot cycles over items nUp to iCount-1. With 5 items and
							// nUp 2, steps 0 to 4 show items 2, 3, 4, 2, 3. An empty or disabled
							// slot gets what -1 with arg1 1.
							if(bshowbelow && iCount - nUp >= 1)
							{
								n = nUp + i % (iCount - nUp);
								setAdDetialsShow(adShowInfoBean,adConfigBeans.get(n),1);
							}
							else
							{
						
								Message msg = mHandler.obtainMessage(-1,null);
								msg.arg1 = 1;
								mHandler.sendMessage(msg);
							}
					
							Thread.currentThread();
							// Each step updates both slots, then waits iAdShowTime ms before the
							// next item.
							Thread.sleep(iAdShowTime);
							
						}
					} else {
						// When not in ad mode, this step sends the error message instead, and no
						// sleep happens on this path.
						setAdErro();
					}
				}
				if (iCount == 0) {
					Thread.currentThread();
					Thread.sleep(10);
					setAdErro();
				}
			}
			// Reached once the channel has changed, so the UI gets a final -2.
			setAdErro();
		} catch (Exception e) {
			setAdErro();
		}
	}

	// 读取广告文件内容，同时更新广告版本和广告个数信息
	private ArrayList<AdConfigBean> getAdDetailsMsg(int position, int adColumnMsgId, int ColumnMsgId) {
		// The bean is read here, updated with version and count, and written back at the same
		// position at the end.
		AdInfoBean adShowInfoBean = mReaderMsg.adDataListShow.get(position);
		
		ArrayList<AdConfigBean> adConfigBeans = null;
		// 读取广告配置数据
		HashMap<String, Object> adMsgMap = ReaderHelper.getColumnAtricalsMap(
				mContext, adColumnMsgId, 0, 5, FileUtils.getStorePlace(),ColumnMsgId);
		// When the map or its list is missing, version and count drop to 0 and null is returned,
		// so the next download request uses version 0.
		if (adMsgMap != null) {
			int adVersion = MapUtils.getInteger(adMsgMap, "version");// 广告更新版本
			adShowInfoBean.setiAdVersion(adVersion);

			// 广告列表
			ArrayList<HashMap<String, String>> adDataList = ReaderHelper
					.getColumnArticalsList(adMsgMap);
			if (adDataList != null) {
				adConfigBeans = new ArrayList<AdConfigBean>();
				int count = adDataList.size();
				adShowInfoBean.setiAdCount(count);

				for (int j = 0; j < count; j++) {
					AdConfigBean adConfigBean = new AdConfigBean();
					HashMap<String, String> dic_msg = adDataList.get(j);
					adConfigBean.setiAdFileId(MapUtils.getInteger(dic_msg,"fileId"));
					adConfigBean.setStrAdAttAbstract(MapUtils.getString(dic_msg,"attAbstract"));
					adConfigBean.setStrAdContentUrl(MapUtils.getString(dic_msg,"contentUrl"));
					adConfigBean.setStrAdImageUrl(MapUtils.getString(dic_msg,"imageUrl"));
					adConfigBean.setStrAdPublishtime(MapUtils.getString(dic_msg,"publishtime"));
					adConfigBean.setStrAdShareUrl(MapUtils.getString(dic_msg,"shareUrl"));
					adConfigBean.setStrAdTitle(MapUtils.getString(dic_msg,"title"));
					adConfigBean.setStrAdVideoUrl(MapUtils.getString(dic_msg,"videoUrl"));
					adConfigBean.setStrPhoneImageUrl(MapUtils.getString(dic_msg,"phoneImageUrl"));
					adConfigBean.setStrAdContentVersion( MapUtils.getString(dic_msg,"version"));
					
					adConfigBeans.add(j, adConfigBean);
				}
			} else {
				adShowInfoBean.setiAdVersion(0);
				adShowInfoBean.setiAdCount(0);
			}
		} else {
			adShowInfoBean.setiAdVersion(0);
			adShowInfoBean.setiAdCount(0);
		}
		// Writes the updated bean back into the shared list at its original index.
		mReaderMsg.adDataListShow.set(position, adShowInfoBean);
		return adConfigBeans;
	}

	// 根据版本情况下载广告内容文件
	private int downAdDetailsByVersion(int adColumnMsgId, int ColumnMsgId, long version) {
		// Stays -1 when offline or not in ad mode, which the caller treats as "no new content".
		int downRet = -1;
		if (InfoHelper.checkNetWork(mContext) && mReaderMsg.isAdThread) {// 查看是否有网络来择机更新文件
			// 获取最新广告文件内容
			downRet = ReaderHelper.columnTextFilesDocGenerate(mContext,
					mReaderMsg.columnServer, adColumnMsgId, version,
					0, 0, 5, ColumnMsgId);// type=5，广告

		}
		return downRet;
	}

	// 获取广告详情图片
	private Drawable getAdDetailsImg(int adColumnId, int columnId, String url, String imgName) {
		Drawable bitmap = null;

		// A blank address or name returns null, which setAdDetialsShow reports as an error.
		if (StringUtils.isBlank(url) || StringUtils.isBlank(imgName)) {// 如果地址或文件名为空则返回空
			return bitmap;
		}
		if (mReaderMsg.isAdThread) {
			// The local cache is keyed by ad column, channel column and image name; a miss is
			// downloaded, and a hit is saved back to the cache.
			bitmap = CacheUtils.getDrawable(mContext, adColumnId, columnId, imgName);
			if (bitmap == null && mReaderMsg.isAdThread) {// 本地未读取到则下载
				bitmap = loadImage(url);

				if (bitmap != null) {
					CacheUtils.saveDrawable(mContext, mContext.getResources(),
							adColumnId, columnId,imgName, bitmap);
				}
			}
		}
		return bitmap;
	}

	// 从网络加载广告图片资源
	private Drawable loadImage(String url) {
		// Null when offline or when opening or decoding throws any Exception or Error; the stream
		// is closed in every case.
		Drawable result = null;
		if (InfoHelper.checkNetWork(mContext)) {
			InputStream is = null;
			try {
				is = new URL(url).openStream();
				if (is != null) {
					result = Drawable.createFromStream(is, "src");
				}
			} catch (Exception e) {
				//异常没有显示，有广告的地方就不显示
				e.getMessage();
			} catch (Error e) {
				//异常没有显示，有广告的地方就不显示
				
			}finally {
				if(is != null){
					try{
						is.close();
					}catch(IOException e){
						
					}
				}
			}
		}
		return result;
	}

	// 设置广告显示
	private void setAdDetialsShow(
			AdInfoBean adShowInfoBean, AdConfigBean adConfigBean, int iStateShow) {
		String imageUrl = adConfigBean.getStrAdImageUrl();

		if (!StringUtils.isBlank(imageUrl)) {
			// Size and resolution parameters are added to the URL. Since the same string is passed
			// as both the URL and the image name, each size and resolution combination gets its
			// own cache entry.
			imageUrl += "&size=" + mContext.getString(R.string.adImageSize) + "&resolution="
					+ mReaderMsg.screenResolution;
		}
		Drawable bd = getAdDetailsImg(adShowInfoBean.getiAdColumnId(),
				adShowInfoBean.getiColumnId(), imageUrl, imageUrl);
		
		//没有获取到图片就不显示


		if (bd != null && mReaderMsg.isAdThread) {
			// Message what 0 carries the bean, the item and the image; arg1 is 0 for the top slot
			// and 1 for the bottom slot.
			AdShowBean adShowBean = new AdShowBean();
			adShowBean.setmAdInfoBean(adShowInfoBean);
			adShowBean.setmAdConfigBean(adConfigBean);
			adShowBean.setmAdDrawable(bd);
			Message msg = mHandler.obtainMessage(0, adShowBean);
			msg.arg1 = iStateShow;
			mHandler.sendMessage(msg);
		} else {
			// A missing image, or leaving ad mode, is reported with the same -2 as other failures.
			setAdErro();
		}

	}

	// 广告显示异常
	private void setAdErro() {
		// What -2 with no payload; the UI handler tells it apart from -1 (hide a slot) and 0 (show
		// an ad).
		mHandler.sendEmptyMessage(-2);
	}
}
