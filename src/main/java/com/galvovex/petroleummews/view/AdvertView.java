/*
 * Drives two ad slots, top and below, whose views and inflated contents are held in static arrays
 * shared by every instance. showAdInfoByColumnId registers this view in a slot, hides that slot
 * through a -1 message and records the column. It then either reconfigures a running AdInfoThread
 * or starts a new one, and hands it mHandler. The handler fills a slot from an AdShowBean (what
 * 0), hides one slot (-1) or hides both (-2); tapping a filled image opens AdContentViewActivity
 * with the ad's fields. stopAdInfo clears the application's ad flag and interrupts the last thread
 * created here.
 */
package com.galvovex.petroleummews.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AdContentViewActivity;
import com.galvovex.petroleummews.bean.AdConfigBean;
import com.galvovex.petroleummews.bean.AdInfoBean;
import com.galvovex.petroleummews.bean.AdShowBean;
import com.galvovex.petroleummews.thread.AdInfoThread;

/**
 * 上下幻灯片控件
 */
public class AdvertView extends LinearLayout {
	//保存上下广告控件
	private static volatile AdvertView[] instance = new AdvertView[2];
	//广告类
	public static AdInfoThread mAdInfoThread=null;
	public static final int top = 0;
	public static final int below = 1;
	/**
	 * Item roots per slot, indexed like instance by top (0) or below (1).
	 */
	private static volatile View[] adItemView = new View[2];
	/**
	 * Activity that starts the click's target; whichever show call ran last sets it, for both
	 * slots.
	 */
	public static volatile Activity mActivity = null;
	private Context mContext = null;
	//广告滚动间隔
	private int iAdShowTime = 0;
	/**
	 * Passed with iAdShowTime to AdInfoThread; both come from XML attributes with string-resource
	 * defaults.
	 */
	private int iAdTime = 0;
	/**
	 * From the adByColumn attribute, false by default, and forwarded to the thread.
	 */
	private boolean isAdByColumnId=false;
	private ReaderApplication readApp = null;

	/**
	 * Built in code, the view reads no attributes, so iAdTime and iAdShowTime stay 0 and
	 * isAdByColumnId stays false.
	 */
	public AdvertView(Context context) {
		super(context);
	}

	public AdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getAdMsg(context, attrs);
	}

	/**
	 * 初始化信息
	 * @param context
	 * @param conLayout
	 */
	private void initAdInfo(Context context,int conLayout) {
		// Handler messages for this slot now act on this view; a later call for the same slot
		// replaces it.
		instance[conLayout]=this;

		this.mContext = context;
		readApp=(ReaderApplication)context.getApplicationContext();
	// 布局加载器
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		adItemView[conLayout] = layoutInflater.inflate(R.layout.newslist_ad_item,  instance[conLayout]);
	}

	/**
	 * 获得控件属性
	 * @param attrs
	 */
	private void getAdMsg(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Advert);
		// Each default resource string is parsed even when its attribute is present, so it must
		// hold an integer.
		iAdTime = array.getInt(R.styleable.Advert_adTime, Integer.parseInt(context.getString(R.string.advertTime)));
		iAdShowTime = array.getInt(R.styleable.Advert_adShowTime, Integer.parseInt(context.getString(R.string.advertShowTime)));
		isAdByColumnId=array.getBoolean(R.styleable.Advert_adByColumn, false);
		array.recycle();
	}
	
	/**
	 * Uses mContext and readApp, which only initAdInfo sets, so this view must first go through
	 * showAdInfoByColumnId; the thread gets column id -1.
	 */
	public void showAdInfo(Activity activity,int conLayout,boolean isOn){
		mActivity = activity;
		readApp.isAdThread=true;
		mAdInfoThread=new AdInfoThread(mContext, iAdTime,iAdShowTime, isAdByColumnId, -1,    mHandler, readApp,isOn);
		mAdInfoThread.start();
	}
	
	/**
	 * 开始上下广告（根据栏目ID调用接口）
	 * @param activity
	 * @param columnID
	 * @param conLayout
	 * @param isOn
	 */
	public void showAdInfoByColumnId(Activity activity,int columnID,int conLayout,boolean isOn) {

			initAdInfo(activity.getApplicationContext(),conLayout);
			// The message carries conLayout in arg1, so this hides the slot being set up.
			mHandler.obtainMessage(-1, conLayout, 0).sendToTarget();
			readApp.isAdThread=true;
			// handleMessage compares ads against cur_columnId, so ads from any earlier column are
			// dropped from now on.
			AdInfoThread.cur_columnId=columnID;
			mActivity = activity;	
			// While the thread's static flag reports it running, its settings are replaced through
			// the static SetAdInfoThread rather than starting a second thread.
			if(AdInfoThread.bThreadIsOn)
			{
				AdInfoThread.SetAdInfoThread(mContext, iAdTime,iAdShowTime, isAdByColumnId,columnID,    mHandler, readApp,isOn);
			}
			else
			{
				mAdInfoThread= new AdInfoThread(mContext, iAdTime,iAdShowTime, isAdByColumnId,columnID,    mHandler, readApp,isOn);
				mAdInfoThread.start();
			}
	}
	
	/**
	 * 停止上下广告
	 */
	public void stopAdInfo(){
		
		try {
			// The flag is cleared before the interrupt; the thread reference is kept.
			readApp.isAdThread=false;
			if(mAdInfoThread!=null)
			mAdInfoThread.interrupt();
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * 设置广告
	 * @param adShowBean
	 * @param conLayout
	 */
	public void setAdItem(AdShowBean adShowBean,final int conLayout) {
		
		// Returns silently for a slot that no view has registered.
		if(instance[conLayout]==null){
			return;
		}
		
		Drawable drawable =  adShowBean.getmAdDrawable();
		final AdInfoBean mInfoBean=adShowBean.getmAdInfoBean();
		final AdConfigBean mConfigBean=adShowBean.getmAdConfigBean();

		// A null drawable hides the slot rather than keeping a previous image.
		if (drawable != null) {
			instance[conLayout].setVisibility(View.VISIBLE);	
			ImageView mImageView = (ImageView) adItemView[conLayout].findViewById(R.id.img_ad_pic);
			mImageView.setImageDrawable(drawable);
			mImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, AdContentViewActivity.class);

					Bundle bundle= new Bundle();
					// Column ids come from the info bean; all other fields come from the config
					// bean.
					bundle.putInt("columnId", mInfoBean.getiColumnId());
					bundle.putInt("adColumnId", mInfoBean.getiAdColumnId());
					bundle.putInt("adFileId", mConfigBean.getiAdFileId());
					bundle.putString("adTitle", mConfigBean.getStrAdTitle());
					bundle.putString("adAbstract", mConfigBean.getStrAdAttAbstract());
					bundle.putString("adPublishtime", mConfigBean.getStrAdPublishtime());
					bundle.putString("adImageUrl", mConfigBean.getStrAdImageUrl());
					bundle.putString("ContentUrl", mConfigBean.getStrAdContentUrl());
					bundle.putString("adShareUrl", mConfigBean.getStrAdShareUrl());
					bundle.putString("adPhoneImageUrl", mConfigBean.getStrPhoneImageUrl());
					bundle.putString("adContentVersion", mConfigBean.getStrAdContentVersion());
					intent.putExtras(bundle);
				
					// Request code 203 goes through the static mActivity, so the result returns to
					// the activity of the last show call.
					mActivity.startActivityForResult(intent, 203);
				}
			}); 
		} else {
			instance[conLayout].setVisibility(View.GONE); 
		}
	}
	
	/**
	 * 设置广告视图
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int iType = msg.what;
			int layoutId=msg.arg1;
			// The slot check comes before the switch, so even a -2 message needs arg1 to name a
			// registered slot.
			if(instance[layoutId]==null ){
				return;
			}
			switch (iType) {
			case -1:
				if(layoutId==0){
					instance[0].setVisibility(View.GONE);
				}else{
					instance[1].setVisibility(View.GONE);
				}
				break;
			case 0:	
				//获得广告信息
				AdShowBean adShowBean = (AdShowBean) msg.obj;
				// For example, an ad for column 5 that arrives after a switch to column 7 is
				// dropped.
				if(adShowBean.getmAdInfoBean().getiColumnId()==AdInfoThread.cur_columnId){
					setAdItem(adShowBean,layoutId);
				}
				
				break;	
			// Hides both slots, skipping any that is unregistered.
			case -2:
				if(instance[0]!=null){
					instance[0].setVisibility(View.GONE);
				}	
				if(instance[1]!=null){
					instance[1].setVisibility(View.GONE);
				}
				break;
			}
		};
	};

}
