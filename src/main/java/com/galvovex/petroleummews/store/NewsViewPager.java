/*
 * A ViewPager for a list of headline entries that claims every touch for itself and opens the
 * entry at the current position when tapped. onInterceptTouchEvent takes all events from the child
 * pages. onTouchEvent keeps the parent from intercepting and treats an up at exactly the down
 * point as a tap. onSingleTouch then routes that entry, by its map values, to an image view, a
 * video player, an article page or an in-app web view. setDataList or setDate must supply the
 * entries and column info first, and only setDate sets the position. The context must be an
 * Activity, since the constructors cast it.
 */
package com.galvovex.petroleummews.store;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.common.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsViewPager extends ViewPager{


	private String TAG = "NewsViewPager";
	OnSingleTouchListener  onSingleTouchListener;
	/**
	 * Index into dataList of the entry a tap opens. It stays 0 unless setDate changes it, and it
	 * must be below the list's size or the lookup throws.
	 */
	private int position;
	
	/**
	 * Reused points: downP keeps the last down location, and curP holds the location of the
	 * current event.
	 */
	PointF downP = new PointF();
	PointF curP = new PointF();

	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> data = new HashMap<String, String>();
	private Context mContext = null;
	
	/**
	 * Activity used to start the target screens; each constructor and setDataList set it from the
	 * context.
	 */
	public Activity activity = null;
	// 这个分类是哪个分类的子栏目
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	private String thisColumnId = "";

	public NewsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		activity = (Activity)context;

	}

	public NewsViewPager(Context context) {
		super(context);
		mContext = context;
		activity = (Activity)context;
	}
	/**
	 * Does not change position, so taps keep opening the entry chosen by the last setDate, or the
	 * first entry.
	 */
	public void setDataList(Context context,ArrayList<HashMap<String, String>> datalist,int thisParentColumnId,String thisParentColumnName,String thisColumnId){
		dataList = datalist;
		mContext = context;
		activity = (Activity)context;
		this.thisParentColumnId = thisParentColumnId;
		this.thisParentColumnName = thisParentColumnName;
		this.thisColumnId = thisColumnId;
	}

	public void setDate(int position,ArrayList<HashMap<String, String>> datalist,int thisParentColumnId,String thisParentColumnName,String thisColumnId){
		// The position is the index in datalist: the store's top pager has one page per entry.
		this.position = position;
		dataList = datalist;
		this.thisParentColumnId = thisParentColumnId;
		this.thisParentColumnName = thisParentColumnName;
		this.thisColumnId = thisColumnId;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		curP.x = event.getX();
		curP.y = event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			downP.x = event.getX();
			downP.y = event.getY();
			// 此句代码是为了通知他爹不要拦截我的操作
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		if(event.getAction() == MotionEvent.ACTION_MOVE){

			// 此句代码是为了通知他爹不要拦截我的操作
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		//当抬起的时候，如果downP和upP的值相同，则判断为点击事件
		if(event.getAction() == MotionEvent.ACTION_UP && downP.x == curP.x && downP.y == curP.y){  
			// A tap needs exact float equality. A down at (120.0, 40.0) followed by an up at
			// (120.0, 40.0) opens the entry, while an up at (120.5, 40.0) goes on to normal
			// paging. A tap's up event is not passed to the ViewPager.
			Log.i(TAG,"单击了头条");
			onSingleTouch(position);
			return true;
		}  



		// Every other event, including all moves, goes to the ViewPager, so swipes still change
		// pages.
		return super.onTouchEvent(event);
	}


	public  void onSingleTouch(int position) {
		Log.i(TAG,"position==="+position);
		// A null or empty list shows a failure toast instead of opening anything.
		if(dataList != null && dataList.size() > 0){
			data = dataList.get(position);
			Log.i(TAG,"data===="+String.valueOf(dataList.get(position)));
			int currentID =  position;
			String articleType = MapUtils.getString(data,"articleType");
			String imageUrl = MapUtils.getString(data,"imageUrl");


			// The checks run in this order. Type "61" goes to the image view even if its content
			// link would match the article test. Next, a content link containing
			// "getArticleContent" counts as an article. Anything else is handled as an ad.
			if(articleType.equalsIgnoreCase("61")){
				//图集
				dealImageItemClick(null, null, data, currentID);
			}else if(MapUtils.getString(data,"contentUrl").contains("getArticleContent")){
				//普通新闻稿件
				dealItemClick(null,null, data,currentID,imageUrl);
			}else{
				dealAdItemClick(null, null, data, currentID);
			}
		}else{
			Toast.makeText(mContext, "数据获取失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	
	public void setOnSingleTouchListener(OnSingleTouchListener onTouchListener) {
		onSingleTouchListener = onTouchListener;
	}

	public interface OnSingleTouchListener {


		public  void onSingleTouch();
	}
	
	
	private void dealItemClick(TextView titleTv, TextView abstractView, HashMap<String,String> map,int currentID,String imageUrl){

		String url = MapUtils.getString(map, "videoUrl");
		Log.i(TAG,"要播放的url===="+url);
		// A non-empty videoUrl takes priority over the article page. Playback needs a network, and
		// an external app is asked to play the video.
		if(url != null && !url.equals("")){
			Log.i(TAG,"此新闻稿件由视频信息，优先播放视频");
			if (InfoHelper.checkNetWork(mContext)) {
				Log.i(TAG, "开始播放视频了");
				Uri mUri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// 直接在外部播放器进行播放
				intent.setType("video/*");
				// setDataAndType sets the URI and the type together, replacing the type set just
				// above.
				intent.setDataAndType(mUri, "video/*");
				try{
					// Request code 202 marks video playback and 201 marks the article page;
					// results come back to the host activity's onActivityResult.
					activity.startActivityForResult(intent, 202);
				}catch(ActivityNotFoundException  e){
					Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		}else{
			Log.i(TAG,"此新闻稿件中没有视频信息");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			Log.i(TAG,"点击查看新闻详情页");
			// These extras name the entry, its position among all entries and the column context.
			// "dataMap" carries the whole map, which is possible because HashMap is Serializable.
			bundle.putBoolean("isTop", true);
			bundle.putSerializable("dataMap", map);
			bundle.putString("fileId", MapUtils.getString(map, "fileId"));
			bundle.putString("imageUrl", MapUtils.getString(map, "imageUrl"));
			bundle.putString("columnId", thisColumnId);
			bundle.putInt("totalCounter", dataList.size());
			bundle.putInt("currentID", currentID);

			bundle.putInt("theNewsID", MapUtils.getInteger(map, "fileId"));
			bundle.putInt("thisParentColumnId", thisParentColumnId);
			bundle.putString("thisParentColumnName", thisParentColumnName);
			bundle.putString("theTitle", MapUtils.getString( map, "title"));
			bundle.putString("theAbstract", MapUtils.getString(map, "attAbstract"));
			bundle.putString("theShareUrl", MapUtils.getString(map, "shareUrl"));
			bundle.putString("theContentUrl", MapUtils.getString(map, "contentUrl"));
			bundle.putBoolean("isCollect", false);
			Log.i(TAG,
					"imageUrl===="+imageUrl
					+",fileId==="+ MapUtils.getString(map, "fileId")
					+",thisParentColumnId==="+thisParentColumnId
					+",thisParentColumnName==="+thisParentColumnName
					+",title==="+ MapUtils.getString( map, "title")
					+",attAbstract==="+MapUtils.getString(map, "attAbstract") 
					+",contentUrl==="+MapUtils.getString(map, "contentUrl") );
			
			
			intent.putExtras(bundle);
			intent.setClass(activity, NewsContentViewActivity.class);
			activity.startActivityForResult(intent, 201);
		}
	}


	private void dealImageItemClick(TextView titleTv,TextView abstractView, HashMap<String,String> map,int currentID){

		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		Log.i(TAG,"点击查看某一个图片");
		bundle.putString("shareUrl", MapUtils.getString( map, "shareUrl"));
		bundle.putBoolean("isCollect", false);
		bundle.putString("fileId", MapUtils.getString( map, "fileId"));
		bundle.putString("columnId", thisColumnId);
		// The key names here differ from the article page's: the parent column goes under
		// "theParentColumnId" and "theParentColumnName". This screen is started without requesting
		// a result.
		bundle.putInt("theParentColumnId", thisParentColumnId);
		bundle.putString("theParentColumnName", thisParentColumnName);
		intent.putExtras(bundle);
		intent.setClass(mContext, ImageViewActivity.class);
		activity.startActivity(intent);

	}

	private void dealAdItemClick(TextView titleTv,TextView abstractView, HashMap<String,String> map,int currentID){

		String url = MapUtils.getString(map, "contentUrl");
		String videoUrl = MapUtils.getString(map, "videoUrl");
		Log.i(TAG,"要播放的url===="+videoUrl);

		if(videoUrl != null && !videoUrl.equals("")){
			Log.i(TAG,"广告稿件中有视频资源");
			if (InfoHelper.checkNetWork(mContext)) {
				Log.i(TAG, "开始播放视频了");
				Uri mUri = Uri.parse(videoUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// 直接在外部播放器进行播放
				intent.setType("video/*");
				intent.setDataAndType(mUri, "video/*");
				try{
					activity.startActivityForResult(intent, 202);
				}catch(ActivityNotFoundException e){
					Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}

		}else {
			Log.i(TAG,"广告稿件中没有视频资源");
			// 协议名转为小写
			if (url.startsWith("HTTP://")) {
				url = "http" + url.substring(4);
			}else if (url.startsWith("HTTPS://")) {
				url = "https" + url.substring(5);
			}
			Intent goToWebView = new Intent(activity, InnerWebView.class);
			goToWebView.putExtra("URL", url);
			goToWebView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
			// NO_HISTORY drops the web view from the back stack once the user leaves it. CLEAR_TOP
			// closes any activities above an existing instance of the web view in the task.
			goToWebView.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			try {
				activity.startActivity(goToWebView);
				activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			} catch (ActivityNotFoundException e) {
				// A missing web view activity is only logged, while video failures show a toast.
				Log.w(TAG, "Nothing available to handle " + goToWebView);
			}
		}
	}
	
	@Override  
	public boolean onInterceptTouchEvent(MotionEvent ev) {  
		// Returning true sends every event, from the first down onward, to this view's
		// onTouchEvent, so the child pages never receive touches or clicks themselves.
		return true;  
	}  
}
