/*
 * A ViewPager for top news that claims every touch, turns a short tap into opening the item at the
 * current position, and otherwise pages normally. Callers supply the data list and column
 * identifiers through setDataList or setDate, and the position a tap opens through setDate or
 * setClickPosition. A tap while the side view reports state 1 or 2 returns to the main screen
 * instead. onSingleTouch maps the position to an entry and dispatches: articleType "61" opens the
 * image gallery, a content URL containing "getArticleContent" opens the news detail screen, and
 * anything else opens a web page or video.
 */
package com.galvovex.petroleummews.view;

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
import com.galvovex.petroleummews.firstissue.HomeSideShowView;

import java.util.ArrayList;
import java.util.HashMap;


public class HomeTopNewsViewPager extends ViewPager {
	private String TAG = "HomeTopNewsViewPager";
	/**
	 * Position used when a tap arrives; it may be a raw pager index and is reduced modulo count in
	 * onSingleTouch.
	 */
	private int position;
	private HomeSideShowView myMoveView;
	/**
	 * downP holds the ACTION_DOWN point and curP the latest event's point; the two are compared at
	 * ACTION_UP.
	 */
	PointF downP = new PointF();
	PointF curP = new PointF();
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> data = new HashMap<String, String>();
	private Context mContext = null;
	public Activity activity = null;
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	private String thisColumnId = "";
	/**
	 * Item count used to reduce positions; 0 skips the reduction.
	 */
	private int count;
	
	/**
	 * Passed to the detail screen as "isFromMainTop".
	 */
	private boolean isFromMainTop = true;
	
	public HomeTopNewsViewPager(Context context) {
		super(context);
		mContext = context;
	}

	public HomeTopNewsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public void setDataList(Context context,ArrayList<HashMap<String, String>> dataList,int thisParentColumnId,
			String thisParentColumnName ,String thisColumnId,int count){
		this.dataList = dataList;
		mContext = context;
		// The context must be an Activity for this cast and for the later startActivity calls.
		activity = (Activity) mContext;
		this.thisParentColumnId = thisParentColumnId;
		this.thisParentColumnName = thisParentColumnName;
		this.thisColumnId = thisColumnId;
		this.count = count;
	}
	
	/**
	 * Like setDataList but also sets the position and leaves the context unchanged.
	 */
	public void setDate(int position, ArrayList<HashMap<String, String>> dataList,int thisParentColumnId,
			String thisParentColumnName ,String thisColumnId,int count)
	{
		this.position = position;
		this.dataList = dataList;
		this.thisParentColumnId = thisParentColumnId;
		this.thisParentColumnName = thisParentColumnName;
		this.thisColumnId = thisColumnId;
		this.count = count;
	}
	
	public void setMyMoveView(HomeSideShowView myMoveView){
		this.myMoveView = myMoveView;
	}
	
	public void setClickPosition(int pos){
		this.position = pos;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		curP.x = event.getX();
		curP.y = event.getY();
        if(event.getAction() == MotionEvent.ACTION_DOWN){
        	downP.x = event.getX();  
            downP.y = event.getY();  
            // Asking the parent not to intercept on down and move keeps horizontal swipes in this
            // pager when it sits inside a scrolling parent.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if(event.getAction() == MotionEvent.ACTION_MOVE){
        	getParent().requestDisallowInterceptTouchEvent(true);
        }
        // An up within 10 pixels of the down point counts as a tap and is consumed, so the pager
        // does not act on it; myMoveView must be set before a tap arrives.
        if(event.getAction() == MotionEvent.ACTION_UP && isClick(downP.x,curP.x,downP.y,curP.y)){
			Log.i(TAG, "单击了头条");
			int state = myMoveView.getNowState();
			// 状态1和2时侧边栏处于展开状态，先收回到主界面
			if (state != 1 && state != 2) {
				onSingleTouch(position);
			} else{
				myMoveView.moveToMain(true);
			}
			return true;
        }
		return super.onTouchEvent(event);
	}
	
	private boolean isClick(float x1, float x2, float y1, float y2) {  
        float dx = x1 - x2;
        float dy = y1 - y2;
        // Straight-line distance, strictly under 10: dx 6 and dy 8 give exactly 10, which is not a
        // tap.
        return Math.sqrt(dx * dx + dy * dy) < 10.0;  
    }  
	
	
	public void onSingleTouch(int position) {
		Log.i(TAG, "position===" + position);
		if (count != 0) {
			// With count 5, position 12 becomes 2.
			position = position % count;
		}
		if (dataList == null || dataList.size() <= 0) {
			Toast.makeText(mContext, "数据获取失败", Toast.LENGTH_SHORT).show();
			return;
		}else{
			// Starting entry; the loop below may replace it.
			data = dataList.get(position);
		}
		
		Log.i(TAG, "data====" + dataList.get(position));
		
		// The position is counted only among entries with a non-empty imageUrl. With entries
		// [image, no image, image], position 1 selects entry 2 and position becomes 2; with no
		// match, data stays the entry at the original index.
		int realPosition = 0; //只计算带图片的条目得到的position
		if(position < dataList.size()){
			for (int i = 0; i < dataList.size(); i++) {
				String pictureUrl = dataList.get(i).get("imageUrl");
				if(pictureUrl != null && pictureUrl.length() > 0){
					if(position == realPosition){
						data = dataList.get(i);
						position = i;
						break;
					}
					realPosition++;
				}
			}
		}
		// articleType and imageUrl are read from the entry the remap chose.
		String imageUrl = MapUtils.getString(data, "imageUrl");
		String articleType = MapUtils.getString(data, "articleType");

		if (articleType.equals("61")) {
			dealImageItemClick(null, null, data, position);
		} else if (MapUtils.getString(data, "contentUrl").contains("getArticleContent")) {
			dealItemClick(null, null, data, position, imageUrl);
		} else {// 其他类型的文章
			dealAdItemClick(null, null, data, position);
		}
	}
	
	OnSingleTouchListener onSingleTouchListener;
	
	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		onSingleTouchListener = listener;
	}

	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}
	
	/**
	 * 打开新闻详情页
	 * @param txt_title
	 * @param txt_readerCount
	 * @param data
	 * @param position
	 * @param imageUrl
	 */
	private void dealItemClick(TextView txt_title, TextView txt_readerCount,
			HashMap<String, String> data, int position, String imageUrl) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		Log.i(TAG, "点击查看新闻详情页");
		
		bundle.putBoolean("isTop", true);
		bundle.putSerializable("dataMap", data);
		bundle.putString("fileId", MapUtils.getString(data, "fileId"));
		bundle.putString("imageUrl", MapUtils.getString(data, "imageUrl"));
		bundle.putString("columnId", thisColumnId);
		// Passes the whole list and the remapped index alongside the single entry.
		bundle.putInt("totalCounter", dataList.size());
		bundle.putInt("currentID", position);
		bundle.putInt("theNewsID", MapUtils.getInteger(data, "fileId"));
		bundle.putInt("thisParentColumnId", thisParentColumnId);
		bundle.putString("thisParentColumnName", thisParentColumnName);
		bundle.putString("theTitle", MapUtils.getString(data, "title"));
		bundle.putString("theAbstract", MapUtils.getString(data, "attAbstract"));
		
		 bundle.putString("theShareUrl", MapUtils.getString(data,
				 "shareUrl"));
		bundle.putString("theContentUrl",
				MapUtils.getString(data, "contentUrl"));
		bundle.putSerializable("dataList", dataList);
		bundle.putBoolean("isCollect", false);
		bundle.putBoolean("isFromMainTop", isFromMainTop);
		
		Log.i(TAG, "imageUrl====" + imageUrl + ",fileId===" + MapUtils.getString(data, "fileId") 
				+ ",thisParentColumnId===" + thisParentColumnId + ",thisParentColumnName===" + thisParentColumnName
				+ ",title===" + MapUtils.getString(data, "title") + ",attAbstract===" + MapUtils.getString(data, "attAbstract") 
		 		+ ",contentUrl===" + MapUtils.getString(data, "contentUrl"));
		intent.putExtras(bundle);
		intent.setClass(activity, NewsContentViewActivity.class);
		// Request code 201 lets the activity recognise this return in onActivityResult.
		activity.startActivityForResult(intent, 201);
	}
	
	/**
	 * 打开图集
	 * @param txt_title
	 * @param txt_readerCount
	 * @param data
	 * @param position
	 */
	private void dealImageItemClick(TextView txt_title, TextView txt_readerCount,
			HashMap<String, String> data, int position) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		
		Log.i(TAG, "点击查看某一个图片");
		bundle.putString("shareUrl", MapUtils.getString(data, "shareUrl"));
		bundle.putString("theContentUrl", MapUtils.getString(data,
				"contentUrl"));
		bundle.putBoolean("isCollect", false);
		bundle.putString("fileId", MapUtils.getString(data, "fileId"));
		bundle.putBoolean("isSearchResult", false);
		bundle.putString("columnId", thisColumnId);
		bundle.putInt("theParentColumnId", thisParentColumnId);
		bundle.putString("theParentColumnName", thisParentColumnName);
		bundle.putString("version", MapUtils.getString(data, "version"));
		bundle.putString("title", MapUtils.getString(data, "title"));
		intent.putExtras(bundle);
		intent.setClass(mContext, ImageViewActivity.class);
		// Started with startActivity, so no result comes back for galleries.
		activity.startActivity(intent);
	}
	
	/**
	 * 打开广告稿件
	 * @param txt_title
	 * @param txt_readerCount
	 * @param data
	 * @param position
	 */
	private void dealAdItemClick(TextView txt_title, TextView txt_readerCount,
			HashMap<String, String> data, int position) {
		String contentUrl_ad = MapUtils.getString(data, "contentUrl");
		String adMediaUrl = MapUtils.getString(data, "videoUrl");
		Log.i(TAG, "要播放的url====" + adMediaUrl);
		// Without a video URL the content URL opens in the in-app web view.
		if (adMediaUrl == null || adMediaUrl.equals("")) {
			Log.i(TAG, "广告稿件中没有视频资源");
			if (contentUrl_ad.startsWith("HTTP://")) {
				contentUrl_ad = "http" + contentUrl_ad.substring(4);
			} else if (contentUrl_ad.startsWith("HTTPS://")) {
				contentUrl_ad = "https" + contentUrl_ad.substring(5);
			}

			Intent adIntent = new Intent(activity, InnerWebView.class);
			adIntent.putExtra("URL", contentUrl_ad);
			Bundle bundle = new Bundle();
			bundle.putString("shareUrl", MapUtils.getString(data, "contentUrl"));
			bundle.putString("imageUrl", MapUtils.getString(data, "imageUrl"));
			bundle.putString("title", MapUtils.getString(data, "title"));
			adIntent.putExtras(bundle);
			try {
				// If no activity matches, the failure is logged and nothing opens.
				activity.startActivity(adIntent);
				activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			} catch (ActivityNotFoundException e) {
				Log.w(TAG, "Nothing available to handle " + adIntent);
			}

		} else {
			Log.i(TAG, "广告稿件中有视频资源");
			// Video plays only when the network check passes; otherwise a network error toast
			// appears.
			if (InfoHelper.checkNetWork(mContext)) {
				Log.i(TAG, "开始播放视频了");
				Uri uri = Uri.parse(adMediaUrl);
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.setType("video/*");
				it.setDataAndType(uri, "video/*");

				try {
					activity.startActivityForResult(it, 202);
				} catch (ActivityNotFoundException e) {
					// Shown when no installed app can play the video.
					Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
				}
			} else {
				// 提示网络错误
				Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Taking every event means page children never receive touches; all tap and swipe handling
		// goes through onTouchEvent.
		return true;
	}
}
