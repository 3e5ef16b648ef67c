/*
 * A ViewPager that turns a tap on one of its pages into navigation. It intercepts every touch,
 * treats an UP within 10 px of the DOWN as a tap, and then opens a screen chosen by the tapped
 * item's articleType and contentUrl: an image viewer, a special-topic screen, an article detail
 * screen, or a video or web page. A setDataList overload must run before any tap, because it is
 * the only place that assigns activity. onSingleTouch uses activity to start every target screen
 * and to reach ReaderApplication. setDate supplies position; the top-article fields then map that
 * position to an index in dataList.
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
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.SpecialActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 添加点击事件
 */
public class NewsViewPager extends ViewPager{
	/**
	 * Replaced by each setDataList call; used for toasts, the network check and the
	 * ImageViewActivity intent.
	 */
	private Context mContext = null;
	/**
	 * Assigned only by the setDataList overloads, by casting the given context, so that context
	 * must be an Activity or the cast throws ClassCastException.
	 */
	public Activity activity = null;
	/**
	 * Raw list whose elements are cast to Integer in onSingleTouch; it maps a wrapped position to
	 * a dataList index.
	 */
	private List topArticleListIndex;

	/**
	 * When above zero, tapped positions wrap modulo this count before the lookup in dataList.
	 */
	private int topArticleListNum;

	public NewsViewPager(Context context) { // 第一个参数接受上下文信息，因为自定义空间也是view对象  
        super(context);  
        mContext = context;
    }
	
	public NewsViewPager(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        mContext = context;
    }
	/*
	 * 设置布局对应的view和内容
	 */
	public void setDataList(Context context,ArrayList<HashMap<String, String>> dataList,int parentColumnId,String parentColumnName,String theCurrentColumnId,List topArticleListIndex,Column column){
		this.dataList = dataList;
		this.mContext = context;
		activity = (Activity) context;
		// A null list keeps the count and index list from an earlier call instead of clearing
		// them.
		if(topArticleListIndex != null){
			this.topArticleListNum = topArticleListIndex.size();
		    this.topArticleListIndex = topArticleListIndex;
		}
		
		thisParentColumnId = parentColumnId;
		thisParentColumnName = parentColumnName;
	    thisColumnId = theCurrentColumnId;
	    
	    // Without a Column, fullNodeName falls back to the parent column name, and the column
	    // field keeps its earlier value.
	    if (column != null) {
			fullNodeName = column.getFullNodeName();
			this.column = column;
		}else {
			fullNodeName = thisParentColumnName;
		}
	}
	/*
	 * 设置布局对应的view和内容
	 */
	public void setDataList(Context context,ArrayList<HashMap<String, String>> dataList,int parentColumnId,String parentColumnName,String theCurrentColumnId,Column column){
		setDataList(context,dataList,parentColumnId,parentColumnName,theCurrentColumnId,null,column);
	}
	
	/**
	 * Decides whether the detail screen receives the whole dataList in addition to the tapped
	 * item.
	 */
	public void setScore(boolean isScore){
		this.isScore=isScore;
	}
	private boolean isScore;
	PointF downP = new PointF();  
    PointF curP = new PointF();  
    private String TAG = "NewsViewPager";
	private String specialnodeid;

    /**
     * Always intercepting means child pages never receive touches; every tap and swipe is handled
     * by onTouchEvent below. ViewPager still sees the press, so a press during a settling scroll
     * catches it as a drag.
     */
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
        super.onInterceptTouchEvent(ev);
        return true;  
    }  
  
    @Override  
    public boolean onTouchEvent(MotionEvent ev) {  
    	
        // 每次进行onTouch事件都记录当前的按键坐标  
        curP.x = ev.getX();  
        curP.y = ev.getY();  
          
        if(ev.getAction() == MotionEvent.ACTION_DOWN){  
            // 记录按下时候的坐标  
            // 切记不可用 downP = curP ，这样在改变curP的时候，downP也会改变  
            downP.x = ev.getX();  
            downP.y = ev.getY();  
            // 此句代码是为了通知他的父ViewPager现在进行的是本控件的操作，不需要对子控件进行拦截  
            getParent().requestDisallowInterceptTouchEvent(true);  
        }  
          
        if(ev.getAction() == MotionEvent.ACTION_MOVE){  
            // 此句代码是为了通知他的父ViewPager现在进行的是本控件的操作，不需要对子控件进行拦截  
            getParent().requestDisallowInterceptTouchEvent(true);  
        }  
          
        if(ev.getAction() == MotionEvent.ACTION_UP){
        	
        	// A tap is an UP within 10 px of the DOWN point; ViewPager also sees that UP, so any
        	// drag it started is ended, and the tap returns true.
        	if(isClick(downP.x, curP.x, downP.y, curP.y))
        	{
        		Log.i(TAG,"单击了头条");
        		// The listener runs on every tap, before the paged view is checked and before any
        		// screen opens.
        		if(onSingleTouchListener != null){
        			onSingleTouchListener.onSingleTouch();
        		}
        		/**
        		 * 如果是双屏状态，则须要切换回之前显示的界面，再打开点击的界面
        		 */
        		if(myMoveView != null){
        		int state = myMoveView.getNowState();
        		// In these states the tap only returns the paged view to its main state; the item
        		// is opened only in other states or when no view was set.
        		if(state == 1 || state == 2){
        		myMoveView.moveToMain(true);
        		}else{
        		onSingleTouch(position);
        		}
        		}else{
            		onSingleTouch(position);
        		}
        		super.onTouchEvent(ev);
        		return true;
        	}
        		
        }
        // Every event that is not a tap reaches ViewPager unchanged, so swipes still page.
        return super.onTouchEvent(ev); 
    }  
    
    
    /**
     * 判断单击,up时判断是否按下和松手的坐标(curX,curY)为一个范围
     * @param downX
     * @param curX
     * @param downY
     * @param curY
     * @return
     */
    private boolean isClick(float downX, float curX, float downY, float curY) {
    	float dx = downX - curX;
    	float dy = downY - curY;
		// Strictly less than 10 px. For example, a DOWN at (100,50) and an UP at (106,58) give
		// dx=-6, dy=-8 and a distance of exactly 10, so that is not a tap.
		return Math.sqrt(dx*dx + dy*dy) < 10.0;
	}
    /**
     * Replaced by reference, not copied, by the setters. An empty or null list makes onSingleTouch
     * show a failure toast instead of navigating.
     */
    private ArrayList<HashMap<String, String>> dataList =  new ArrayList<HashMap<String, String>>();
    /**
     * Holds the most recently tapped item.
     */
    private HashMap<String, String> data = new HashMap<String, String>();
    /**
     * 单击后进入详细界面
     * @param position 单击的条目
     */
    public void onSingleTouch(int position) {
    	Log.i(TAG,"position==="+position);
    	// With 3 top articles and an index list of [4,7,9], position 5 gives index 2 and then
    	// dataList item 9. With no index list, position 5 gives item 2.
    	if(topArticleListNum > 0){
    	int index = position%topArticleListNum;
    	position = topArticleListIndex != null ? (Integer) topArticleListIndex.get(index) : index;
        }
    	// The mapped position is not range-checked, so it must be less than dataList.size() or get
    	// throws.
    	if(dataList != null && dataList.size() > 0){
        	data = dataList.get(position);
        	Log.i(TAG,"data===="+dataList.get(position));
        	//统计文章点击事件
        	((ReaderApplication) activity.getApplication()).eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(data, "fileId"), thisParentColumnName);
        	String imageUrl = MapUtils.getString(data, "imageUrl");
        	String articleType = MapUtils.getString(data,"articleType");
            // Type "61" opens the image viewer and "67" opens the special-topic screen. Any other
            // type opens the detail screen when contentUrl contains getArticleContent, and the ad
            // page otherwise. The comparisons ignore case.
            if(articleType.equalsIgnoreCase("61")){
            	dealImageItemClick(null,null,data,position);//点击查看某一个图片
            }else if(articleType.equalsIgnoreCase("67")){
            	dealSpecial(data);//点击查看某个专栏
            }else{
            	if(MapUtils.getString(data, "contentUrl").contains("getArticleContent")){
        		dealItemClick(null, null, data, position,imageUrl);//点击查看新闻详情页
            	}else{
            		dealAdItemClick(null, null, data, position);//点击轮播图
            	}
        	}
            
        }else{
        	  Toast.makeText(mContext, "数据获取失败", Toast.LENGTH_SHORT).show(); 
        }
    
        
    }
    

    private void dealItemClick(TextView category,TextView title,HashMap<String, String> dataitem,int posID,String imageUrl) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		Log.i(TAG,"点击查看新闻详情页");
		bundle.putBoolean("isTop", true);
		bundle.putBoolean("isScore", this.isScore);
		// totalCounter and currentID are sent either way; the whole list goes only when isScore is
		// set.
		if(isScore){
			bundle.putSerializable("dataList", dataList);	
		}
		bundle.putSerializable("dataMap", dataitem);
		bundle.putString("fileId", MapUtils.getString(dataitem, "fileId"));
		bundle.putString("imageUrl", MapUtils.getString(dataitem, "imageUrl"));
		bundle.putString("columnId", thisColumnId);
		bundle.putInt("totalCounter", dataList.size());
		bundle.putInt("currentID", posID);
		// fileId travels twice: as a string and parsed to an int through MapUtils.getInteger.
		bundle.putInt("theNewsID", MapUtils.getInteger(dataitem,"fileId"));
		bundle.putInt("thisParentColumnId", thisParentColumnId);
		bundle.putString("thisParentColumnName", thisParentColumnName);
		bundle.putString("theTitle",MapUtils.getString(dataitem,"title"));
		bundle.putString("theAbstract", MapUtils.getString(dataitem,"attAbstract"));
		bundle.putString("theShareUrl", MapUtils.getString(dataitem,"shareUrl"));
		bundle.putString("theContentUrl", MapUtils.getString(dataitem,"contentUrl"));
		bundle.putBoolean("isCollect", false);
		Log.i(TAG, "imageUrl===="+imageUrl+",fileId==="+MapUtils.getString(dataitem, "fileId")+",thisParentColumnId==="+thisParentColumnId+",thisParentColumnName==="+thisParentColumnName+",title==="+MapUtils.getString(dataitem,"title")
				+",attAbstract==="+ MapUtils.getString(dataitem,"attAbstract")+",contentUrl==="+MapUtils.getString(dataitem,"contentUrl"));
		intent.putExtras(bundle);
		intent.setClass(activity, NewsContentViewActivity.class);
		// Request code 201 reaches the host activity's onActivityResult; the video player uses
		// 202.
		activity.startActivityForResult(intent, 201);
	}

	private void dealImageItemClick(TextView category, TextView title,
			HashMap<String, String> dataitem, int posID) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		Log.i(TAG,"点击查看某一个图片");
		bundle.putString("shareUrl", MapUtils.getString(dataitem, "shareUrl"));
		bundle.putString("theContentUrl", MapUtils.getString(dataitem, "contentUrl"));
		bundle.putBoolean("isCollect", false);
		bundle.putString("fileId", MapUtils.getString(dataitem, "fileId"));
		bundle.putString("columnId", thisColumnId);
		bundle.putInt("theParentColumnId", thisParentColumnId);
		bundle.putString("theParentColumnName", thisParentColumnName);
		bundle.putString("version",  MapUtils.getString(dataitem, "version"));
		bundle.putString("title",  MapUtils.getString(dataitem, "title"));
		// Null when setDataList received no Column or when only the count-based overload was used.
		bundle.putSerializable("column", column);
		intent.putExtras(bundle);
		intent.setClass(mContext, ImageViewActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * 点击进入广告页
	 * @param category
	 * @param title
	 * @param dataitem
	 * @param posID
	 */
	private void dealAdItemClick(TextView category, TextView title,
			HashMap<String, String> dataitem, int posID) {
		String shareUrlOfTheActivity = MapUtils.getString(dataitem, "contentUrl");
		String videoUrl = MapUtils.getString(dataitem, "videoUrl");
		Log.i(TAG, "要播放的url===="+videoUrl);
		// A non-empty videoUrl takes the video path; otherwise contentUrl is opened in
		// InnerWebView.
		if (videoUrl != null && !videoUrl.equals("")) {
			Log.i(TAG, "广告稿件中有视频资源");
			// Without a network, the video path shows network_error and starts nothing.
			boolean isNetOk = InfoHelper.checkNetWork(mContext);
			if (isNetOk) {
				Log.i(TAG, "开始播放视频了");
				Uri uri = Uri.parse(videoUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setType("video/*");
				intent.setDataAndType(uri, "video/*");
				try {
					activity.startActivityForResult(intent, 202);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, mContext.getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Log.i(TAG, "广告稿件中没有视频资源");
			String url;
			if (shareUrlOfTheActivity.startsWith("HTTP://")) {
				url = "http" + shareUrlOfTheActivity.substring(4);
			} else if (shareUrlOfTheActivity.startsWith("HTTPS://")) {
				url = "https" + shareUrlOfTheActivity.substring(5);
			} else {
				url = shareUrlOfTheActivity;
			}
			Intent intent = new Intent(activity, InnerWebView.class);
			intent.putExtra("URL", url);
			Bundle bundle = new Bundle();
			// 把文章的contentUrl字段传过去，作为分享内容
			bundle.putString("shareUrl", MapUtils.getString(dataitem, "contentUrl"));
			bundle.putString("imageUrl", MapUtils.getString(dataitem, "imageUrl"));
			bundle.putString("title", MapUtils.getString(dataitem, "title"));

			intent.putExtras(bundle);
			try {
				activity.startActivity(intent);
				// The slide animation is applied only after startActivity returns without
				// throwing.
				activity.overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			} catch (ActivityNotFoundException e) {
				Log.w(TAG, "Nothing available to handle " + intent);
			}
		}
	}
	/*
	 * 专栏稿处理
	 * */
	
	private void dealSpecial(HashMap<String, String> data) {
		String extproperty = MapUtils.getString(data, "extproperty");
		HashMap extMap = null;
		// A blank extproperty or a null map leaves specialnodeid null.
		if (!StringUtils.isBlank(extproperty)) {
			extMap = JsonUtils.toHashMap(extproperty);
		}
		Log.i(TAG, "extproperty===" + extMap);
		// extproperty is JSON text; specialnodeid is read from the parsed map and sent as-is,
		// including null.
		specialnodeid = extMap != null ? MapUtils.getString(extMap, "specialnodeid") : null;

		
		Intent intent = new Intent(activity,SpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", specialnodeid);		
		// putParcelable requires HomeSideShowView to be Parcelable; the value is null unless
		// setMyMoveView was called.
		bundle.putParcelable("myMoveView", myMoveView);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	/**
	 * Set only by setDate and 0 by default; onSingleTouch receives it from the tap path.
	 */
	private int position;
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	private String thisColumnId = "";
	private Column column;
	private String fullNodeName;
	private HomeSideShowView myMoveView;
	/**
	 * Sets position and the column fields but not activity, mContext, column or the top-article
	 * fields, so a setDataList call is still needed first.
	 */
	public void setDate(int position, ArrayList<HashMap<String, String>> dataList, int parentColumnId, String parentColumnName, String theCurrentColumnId) {
		
		this.position = position;
		this.dataList = dataList;
		
		this.thisParentColumnId = parentColumnId;
		this.thisParentColumnName = parentColumnName;
		this.thisColumnId = theCurrentColumnId;
	}
	/**
	 * 设置单击头条的接口
	 * @param onSingleTouchListener
	 */
	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener){
		this.onSingleTouchListener = onSingleTouchListener;
	}
	OnSingleTouchListener onSingleTouchListener;
	public interface OnSingleTouchListener {
		 public void onSingleTouch();
	}
	public void setMyMoveView(HomeSideShowView myMoveView){
		// Consulted on each tap: a state of 1 or 2 makes the tap return it to main instead of
		// opening an item.
		this.myMoveView = myMoveView;
	}

	/*
	 * 设置布局对应的view和内容，直接指定头条数量
	 */
	public void setDataList(Context context,ArrayList<HashMap<String, String>> dataList,int parentColumnId,String parentColumnName,String theCurrentColumnId,int topArticleListNum){
		this.dataList = dataList;
		this.mContext = context;
		activity = (Activity) context;
		// This overload leaves topArticleListIndex unchanged. If no index list was ever set, the
		// wrapped index is used directly as the dataList index.
		this.topArticleListNum = topArticleListNum;
		thisParentColumnId = parentColumnId;
		thisParentColumnName = parentColumnName;
	    thisColumnId = theCurrentColumnId;
	}
	
}
