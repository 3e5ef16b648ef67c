package com.galvovex.petroleummews.integralmall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReadStatusHelper;
import com.galvovex.petroleummews.common.RegexStringUtils;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import com.galvovex.petroleummews.firstissue.BallotActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.SpecialActivity;
import com.galvovex.petroleummews.view.HeaderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralMallAdapter extends ArrayAdapter<HashMap<String, String>> {

	private static final String TAG = "NewsAdapter";

	/**
	 * This field is static, so one setting applies to every adapter instance.
	 */
	public static boolean isChecked=false;
	/**
	 * 上下文环境
	 */
	Context mContext;
	Activity activity;


	/**
	 * These counters are static and hold the pair position of the latest TYPE_9 bind, across all
	 * instances.
	 */
	private static int plusCurrentId;
	private static int tempCurrentId;

	public int currentID;
	private LayoutInflater inflater = null;
	private ArrayList<HashMap<String, String>> dataList = null;

	private String pubServer = null;
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";

	private ReaderApplication readApp=null;
	private String imageTopSize = "&size=";
	private String imageListSize = "&size=";
	private String columnId = "&columnId=";

	private int topArticleNum = 0;

	private List arrForIndex = new ArrayList();
	private List topArticleListIndex = new ArrayList();
	private boolean isScore;

	private boolean isFromVideo = false;
	private boolean isFromMaintain = false;
	private String endActivity = "";

	final int VIEW_COUNTER = 9;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	final int TYPE_4 = 3;
	final int TYPE_5 = 4;
	final int TYPE_6 = 5;
	final int TYPE_7 = 6;
	final int TYPE_8 = 7;
	final int TYPE_9 = 8;
	final String COLUMTYPE_IMAGE = "NewsImagePage";//图集
	public int type;


	static final String BIG_TYPE_IMAGE = "&size=1";
	static final String SMALL_TYPE_IMAGE = "&size=2";
	static final String Middle_TYPE_IMAGE = "&size=3";

	private List<String> mKeyWords = null;
	
	public List<ImageView> imageViews;
	public String[] pagetitles;
	private HomeSideShowView myMoveView;
	
	/**
	 * 全局的图片加载工具类
	 */
	private ImageLoader imageLoader;
	
	/**
	 * 全局的图片渐显事件
	 */
	private ImageLoadingListener animateFirstListener;
	
	/**
	 * 是否是流量浏览模式，true表示是
	 */
	private boolean is2Gor3G;
	
	private String columnType;
	private String specialnodeid;
	private int votenodeid;
	private int votetype;
	private boolean isIntegral = false;
	private int topNum = 0;

	public IntegralMallAdapter(Activity activity, ArrayList<HashMap<String, String>> dataList, int parentColumnId,
							   String parentColumnName, int topNum, int columnId,String columnType) {
		super(activity, 0, dataList);
		// 图集栏目不显示置顶
		if(COLUMTYPE_IMAGE.equals(columnType)){
			topNum = 0;
		}
		this.columnType = columnType;
		// When the activity is embedded in a parent, the parent is used to start screens and to
		// get the application.
		this.activity = activity.getParent() == null ? activity : activity.getParent();
		this.mContext = activity;
		this.inflater = LayoutInflater.from(mContext);
		this.dataList = dataList;
		HomeSideShowActivity.isMainView = false;
		
		this.topArticleNum = topNum;

		readApp = (ReaderApplication)this.activity.getApplication();
		pubServer = readApp.pubServer;
		this.thisParentColumnId = parentColumnId;
		this.thisParentColumnName = parentColumnName;
		// This builds the query suffix appended to image URLs. For example, columnId 12 gives
		// "&columnId=12".
		this.columnId += columnId;
		// The top image suffix is "&size=" plus the NewsListTopImageSize resource plus
		// "&resolution=" plus the screen resolution.
		this.imageTopSize = imageTopSize + mContext.getString(R.string.NewsListTopImageSize)+"&resolution="+readApp.screenResolution;
		this.imageListSize = imageListSize + mContext.getString(R.string.NewsListImageSize)+"&resolution="+readApp.screenResolution;
		this.imageLoader = ImageLoader.getInstance();
		this.animateFirstListener = new AnimateFirstDisplayListener();
		
		// While offline, the shared ImageLoader is told not to download, so images come only from
		// its caches. This setting applies to every user of the loader.
		this.imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		
		// The network type is read once here, and later binds reuse it.
		is2Gor3G = getNetType(mContext);
		Log.i(TAG, "is2Gor3G===" + is2Gor3G);
		
		InitTopListIndex();
	}

	public IntegralMallAdapter(Activity activity, ArrayList<HashMap<String, String>> dataList, int parentColumnId,
							   String parentColumnName, int topNum, int columnId) {
		// These constructors pass "" for columnType. It must not be null, because TYPE_2 calls
		// equals on it.
		this(activity, dataList, parentColumnId, parentColumnName, topNum, columnId,"");
	}

	public IntegralMallAdapter(Activity activity, ArrayList<HashMap<String, String>> dataList, int parentColumnId,
			String parentColumnName, int columnId) {
		this(activity, dataList, parentColumnId, parentColumnName, 0, columnId,"");
	}
	
	public void setMyMoveView(HomeSideShowView myMoveView) {

		this.myMoveView = myMoveView;

	}
	
	public void setFormVideo(boolean isFormVideo){
		this.isFromVideo = isFormVideo;
	}
	
	public void setFromMaintain(boolean isFromMaintain){
		this.isFromMaintain = isFromMaintain;
	}
	
	public void setScore(boolean isScore){
		this.isIntegral = isScore;
	}

	/*
	 * 初始化置顶列表索引（有图片的稿件）和其余稿件的列表索引
	 */
	public void InitTopListIndex()
	{
		// Top indexes are the first topArticleNum items that have a non-empty imageUrl. Every
		// other item goes to arrForIndex in list order. For example, with topNum 3 and images on
		// items 0, 2 and 5 of 8, top is [0, 2, 5] and the rest is [1, 3, 4, 6, 7].
		topArticleListIndex.clear();
		arrForIndex.clear();
		for (int i = 0; i < dataList.size(); i++)
		{
			String imageUrl = dataList.get(i).get("imageUrl");
			if (imageUrl != null && imageUrl.length() > 0)
			{
				// With topArticleNum 0, this breaks on the first image found, so no item becomes a
				// top article.
				if (topArticleListIndex.size() == topArticleNum)
				{
					break;
				}
				topArticleListIndex.add(new Integer(i));
			}
		}
		// topArticleNum shrinks to the number of items actually found, so a header never asks for
		// more pictures than exist.
		topArticleNum = topArticleListIndex.size();
		Set s = new HashSet();
		for (Iterator iter = topArticleListIndex.iterator(); iter.hasNext();)
		{
			s.add(new Integer((Integer) iter.next()));
		}
		int i = 0;
		for (Iterator iter = dataList.iterator(); iter.hasNext(); iter.next())
		{
			// i is boxed to Integer here, so contains matches the Integer values stored in the
			// set.
			if (!s.contains(i))
			{
				arrForIndex.add(new Integer(i));
			}
			i++;
		}

	}

	public int GetTopIndex(int i)
	{
		// Returns -1 past the end of the top list instead of throwing.
		if (topArticleListIndex.size() <= i)
		{
			return -1;
		}
		return (Integer) topArticleListIndex.get(i);
	}

	public int GetListIndex(int i)
	{
		// Returns -1 past the end of the remaining list. getItemViewType turns that into TYPE_2.
		if (i >= arrForIndex.size())
		{
			return -1;
		}
		return (Integer) arrForIndex.get(i);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int nCnt = 0;
		String itemImageUrl = "";
		if (topArticleNum > 0)
		{
			nCnt++;
		}
		int type = getItemViewType(position);
		View v = convertView;
		//如果View还没创建就直接new一个
		ViewCache viewCache = null;
		ViewCacheHeadLine headViewCache = null;
		ActivityItemViewCache activityItemCache = null;
		CouponItemViewCache couponItemCache = null;
		IntgralMallItemViewCache integralMallItemCache = null;
		SpecialItemViewCache specialItemCache = null;
		FoodViewCache foodViewCache = null;
		ImageItemViewCache imageItemViewCache = null;
		BallotItemViewCaceh ballotItemViewCache = null;

		//判断是否重用View，以避免多次inflate和findViewById带来的低效率
		if (v == null || v.getTag() == null)
		{
			switch(type){
			case TYPE_1:{
				v = new HeaderView(mContext,imageViews,pagetitles,dataList,thisParentColumnId,thisParentColumnName,columnId,topArticleNum,myMoveView,null);
				headViewCache = new ViewCacheHeadLine();
				headViewCache.headerView = (HeaderView) v;
				v.setTag(headViewCache);
				break;
			}
			
			case TYPE_2:{
			
					if (isFromVideo) {
						v = inflater.inflate(R.layout.video_listview_item, parent,
								false);
						viewCache = new ViewCache();
						viewCache.titleView = (TextView) v
								.findViewById(R.id.video_item_title);
						viewCache.imageView = (ImageView) v
								.findViewById(R.id.video_imageView);
						viewCache.timeView = (TextView) v
								.findViewById(R.id.video_time);
						v.setTag(viewCache);

					}else if(isFromMaintain){
						v = inflater.inflate(R.layout.maintain_listview_item, parent, false);
						viewCache = new ViewCache();
						viewCache.titleView = (TextView) v
								.findViewById(R.id.fix_listview_title);
						viewCache.imageView = (ImageView) v
								.findViewById(R.id.fix_listview_image);
						viewCache.abstractView = (TextView) v
								.findViewById(R.id.fix_listview_fee);
						v.setTag(viewCache);
					}else if(columnType.equals(COLUMTYPE_IMAGE)){
						v = inflater.inflate(R.layout.newsimage_item, parent,
								false);
						viewCache = new ViewCache();
						viewCache.imageView = (ImageView) v
								.findViewById(R.id.imageView_top);
						viewCache.titleView = (TextView) v
								.findViewById(R.id.news_item_title);
						viewCache.timeView = (TextView) v
								.findViewById(R.id.time);
						viewCache.abstractView = (TextView) v
								.findViewById(R.id.news_item_abstract);
						v.setTag(viewCache);
					}
					else{
						v = inflater.inflate(R.layout.newslistview_item, parent, false);
						viewCache = new ViewCache();
						viewCache.titleView = (TextView) v
								.findViewById(R.id.news_item_title);
						viewCache.abstractView = (TextView) v
								.findViewById(R.id.news_item_abstract);
						viewCache.imageView = (ImageView) v
								.findViewById(R.id.news_item_image);
						viewCache.timeView = (TextView) v
								.findViewById(R.id.time);
						v.setTag(viewCache);
					}
				break;
			}
			case TYPE_3:{
				v = inflater.inflate(R.layout.activitylist_item, parent, false);
				activityItemCache = new ActivityItemViewCache();
				activityItemCache.imageView_top = (ImageView) v
						.findViewById(R.id.imageView_top);
				activityItemCache.news_item_title = (TextView) v
						.findViewById(R.id.news_item_title);
				activityItemCache.activity_start_end_time = (TextView) v
						.findViewById(R.id.activity_start_end_time);
				activityItemCache.end_line = (TextView) v
						.findViewById(R.id.end_line);
				activityItemCache.end_assist = (TextView) v
						.findViewById(R.id.end_assist);
				activityItemCache.activity_status = (TextView) v
						.findViewById(R.id.activity_status);
				v.setTag(activityItemCache);
				break;
			}
			
			case TYPE_4:{
				v = inflater.inflate(R.layout.store_newslistview_item, parent, false);
				foodViewCache = new FoodViewCache();
				foodViewCache.titleView = (TextView) v
						.findViewById(R.id.food_item_title);
				foodViewCache.phoneView = (TextView) v
						.findViewById(R.id.food_item_phone);
				foodViewCache.imageView = (ImageView) v
						.findViewById(R.id.food_item_image);
				foodViewCache.addressView = (TextView) v
						.findViewById(R.id.food_item_address);

				v.setTag(foodViewCache);
				break;
			}
			
			case TYPE_5:{
				v = inflater.inflate(R.layout.store_couponlist_item, parent, false);
				couponItemCache = new CouponItemViewCache();
				couponItemCache.coupon_imageView = (ImageView) v
						.findViewById(R.id.coupon_imageView);
				couponItemCache.coupon_item_title = (TextView) v
						.findViewById(R.id.coupon_item_title);
				couponItemCache.coupon_start_end_time = (TextView) v
						.findViewById(R.id.coupon_start_end_time);

				v.setTag(couponItemCache);
				break;
			}
			case TYPE_6:{
				v = inflater.inflate(R.layout.imagelistview_item, parent,
						false);
				imageItemViewCache = new ImageItemViewCache();
				imageItemViewCache.image_title = (TextView) v
						.findViewById(R.id.imagelist_tv);
				imageItemViewCache.imagelist_image1 = (ImageView) v
						.findViewById(R.id.iamgelist_iv1);
				imageItemViewCache.imagelist_image2 = (ImageView) v
						.findViewById(R.id.iamgelist_iv2);
				imageItemViewCache.imagelist_image3 = (ImageView) v
						.findViewById(R.id.iamgelist_iv3);
				v.setTag(imageItemViewCache);
				break;
			}
			case TYPE_7:{
				v = inflater.inflate(R.layout.speciallistview_item, parent,
						false);
				specialItemCache = new SpecialItemViewCache();
				specialItemCache.specialTitleView = (TextView) v
						.findViewById(R.id.special_item_title);
				specialItemCache.specialAbstractView = (TextView) v
						.findViewById(R.id.special_item_abstract);
				specialItemCache.specialImageView = (ImageView) v
						.findViewById(R.id.special_item_image);
				specialItemCache.specialStatusView = (TextView) v
						.findViewById(R.id.special_stuts);
				v.setTag(specialItemCache);
				break;
			}
			case TYPE_8:{
				v = inflater.inflate(R.layout.ballotlistview_item, parent,
						false);
				ballotItemViewCache = new BallotItemViewCaceh();
				ballotItemViewCache.ballotImageView = (ImageView) v
						.findViewById(R.id.ballot_imageView_top);
				ballotItemViewCache.ballotTitleView = (TextView) v
						.findViewById(R.id.ballot_item_title);
				ballotItemViewCache.ballotAbstractView = (TextView) v
						.findViewById(R.id.ballot_item_abstract);

				v.setTag(ballotItemViewCache);
				break;
			}
			case TYPE_9:{
				v = inflater.inflate(R.layout.integralmall_listview_item, parent, false);
				integralMallItemCache = new IntgralMallItemViewCache();
				integralMallItemCache.IntgralMallHotSign1 = (Button) v
						.findViewById(R.id.integralmall_listitem_hotsign1);
				integralMallItemCache.IntgralMallImage1 = (ImageView) v
						.findViewById(R.id.integralmall_listitem_image1);
				integralMallItemCache.IntgralMallTitle1 = (TextView) v
						.findViewById(R.id.integralmall_listitem_title1);
				integralMallItemCache.IntgralMallScore1 = (TextView) v
						.findViewById(R.id.integralmall_listitem_integral1);
				integralMallItemCache.IntgralMallSurplus1 = (TextView) v
						.findViewById(R.id.integralmall_listitem_surplus1);
				integralMallItemCache.IntgralMallHotSign2 = (Button) v
						.findViewById(R.id.integralmall_listitem_hotsign2);
				integralMallItemCache.IntgralMallImage2 = (ImageView) v
						.findViewById(R.id.integralmall_listitem_image2);
				integralMallItemCache.IntgralMallTitle2 = (TextView) v
						.findViewById(R.id.integralmall_listitem_title2);
				integralMallItemCache.IntgralMallScore2 = (TextView) v
						.findViewById(R.id.integralmall_listitem_integral2);
				integralMallItemCache.IntgralMallSurplus2 = (TextView) v
						.findViewById(R.id.integralmall_listitem_surplus2);
				v.setTag(integralMallItemCache);
				break;
			}
			
			}
			
		}
		else
		{
			switch(type){
			case TYPE_1:{
				headViewCache = (ViewCacheHeadLine) v.getTag();
				break;
			}
			
			case TYPE_2:{
				viewCache = (ViewCache) v.getTag();
				break;
			}
			case TYPE_3:{
				activityItemCache = (ActivityItemViewCache) v.getTag();
				break;
			}
			
			case TYPE_4:{
				foodViewCache = (FoodViewCache) v.getTag();
				break;
			}
			
			case TYPE_5:{
				couponItemCache = (CouponItemViewCache) v.getTag();
				break;
			}
			case TYPE_6:{
				imageItemViewCache = (ImageItemViewCache) v.getTag();
				break;
			}
			case TYPE_7:{
				specialItemCache = (SpecialItemViewCache) v.getTag();
				break;
			}
			case TYPE_8:{
				ballotItemViewCache = (BallotItemViewCaceh) v.getTag();
				break;
			}
			case TYPE_9:{
				integralMallItemCache = (IntgralMallItemViewCache) v.getTag();
				break;
			}
			}
		}

		//设置资源
		switch(type){
		case TYPE_1:
			// The header's image views and titles are rebuilt on every bind and then pushed into
			// the HeaderView. When the HeaderView is first created above, it receives whatever
			// these public fields held before this bind.
			imageViews = new ArrayList<ImageView>();
			pagetitles=new String[topArticleNum];
			// Two top articles get each image twice, so the pages on both sides of the current
			// one never need the same image view.
			for(int i=0;i<(topArticleNum==2?4:topArticleNum);i++)
			{
				final int currentId = GetTopIndex(i%topArticleNum);
				final HashMap<String, String> map = dataList.get(currentId);
				String headImageUrl = MapUtils.getString(map, "imageUrl");
				if (StringUtils.isBlank(headImageUrl))
				{
					headImageUrl = null;
				}
				else
				{
					// The head image URL is built in order: the size suffix, then pubServer when
					// there is no "http", then imageTopSize and columnId. For example, "/a.jpg"
					// becomes pubServer + "/a.jpg&size=3&size=<top
					// size>&resolution=<res>&columnId=<id>".
					headImageUrl = headImageUrl + Middle_TYPE_IMAGE;
					if (headImageUrl.indexOf("http") < 0)
					{
						headImageUrl = pubServer + headImageUrl;
					}

					if(!StringUtils.isBlank(headImageUrl)){
						headImageUrl = headImageUrl + imageTopSize + columnId;
					}
					
				}
				
				ImageView imageView = new ImageView(mContext);
				imageView.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
				
				/**
				 * 如果为流量浏览模式
				 */
				if(!isChecked){
					Log.d("lcy", "NewsAdapter imageUrl == "+headImageUrl);
					if(StringUtils.isBlank(headImageUrl)){
						imageView.setBackgroundResource(R.drawable.list_image_default);
					}else{
						imageLoader.displayImage(headImageUrl, imageView,
								null,animateFirstListener);
					}
					
				}
				/**
				 * 如果为省流量浏览则
				 */
				else{
					if(is2Gor3G){
						imageView.setBackgroundResource(R.drawable.list_image_default);
					}
					else{
						if(StringUtils.isBlank(headImageUrl)){
							imageView.setBackgroundResource(R.drawable.list_image_default);
						}else{
							imageLoader.displayImage(headImageUrl, imageView,
									null,animateFirstListener);
						}
					}
				}
				
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// Header items open the image viewer for articleType "61", the article screen when
				// contentUrl contains "getArticleContent", and the web or ad handler otherwise.
				if (MapUtils.getString(map, "articleType")
						.equalsIgnoreCase("61")) {
					imageView
							.setOnClickListener(new View.OnClickListener() {

								public void onClick(View arg0) {
									dealImageItemClick(null, null,
											map, currentId);
								}
							});
				} else if (MapUtils.getString(map, "contentUrl").contains(
						"getArticleContent")) {
					final String url = headImageUrl;
					imageView
							.setOnClickListener(new View.OnClickListener() {

								public void onClick(View arg0) {
									dealItemClick(null, null, map,
											currentId, url);
								}
							});
				} else {
					imageView
							.setOnClickListener(new View.OnClickListener() {

								public void onClick(View arg0) {
									dealAdItemClick(null, null, map,
											currentId);
								}
							});
				}
				imageViews.add(imageView);
				pagetitles[i%topArticleNum] = MapUtils.getString(map, "title");
			}
			headViewCache.headerView.updateDataSet(imageViews, pagetitles);
			break;
			
		case TYPE_2:{
			// nCnt is 1 when a header row takes position 0, so list row n maps to arrForIndex[n -
			// 1].
			final int currentID = GetListIndex(position - nCnt);
			final HashMap<String, String> map = dataList.get(currentID);
			final String newsTitle = MapUtils.getString(map, "title");

			if (mKeyWords != null && mKeyWords.size() > 0) {
				String tempMarkTitle = RegexStringUtils.markString(mKeyWords,
						newsTitle);
				viewCache.titleView.setText(Html.fromHtml(tempMarkTitle));
			} else {
				viewCache.titleView.setText(newsTitle);
			}
			int position_color ;
			String newsImageUrl;
			if (isFromMaintain) {
				// Stripes follow the parity of the data index, not of the row position, so the
				// pattern can shift where top articles were removed from the list.
				position_color = currentID%2;
				switch(position_color){
				case 0:
					v.setBackgroundColor(mContext.getResources().getColor(R.color.white));
					break;
				case 1:
					v.setBackgroundColor(mContext.getResources().getColor(R.color.fix_item));
					break;
				
				}
				newsImageUrl = "";
			} else {
				newsImageUrl = MapUtils.getString(map, "imageUrl");
				if (!StringUtils.isBlank(newsImageUrl)) {
					newsImageUrl = newsImageUrl + SMALL_TYPE_IMAGE;
					viewCache.imageView.setVisibility(View.VISIBLE);
					/**
					 * 如果是省流量模式，就需要判断当前网络状态，
					 * 如果不是2G/3G，就显示图片
					 * 如果是2G/3G，就不显示图片
					 */
					
					//如果是流量浏览模式
					if(!isChecked){
						if (newsImageUrl.indexOf("http") < 0) {
							newsImageUrl = pubServer + newsImageUrl;
						}
						viewCache.imageView
						.setImageResource(R.drawable.list_image_default);
						
						if(!StringUtils.isBlank(newsImageUrl)){
							newsImageUrl = newsImageUrl + imageListSize + columnId;
							Log.d("lcy", "NewsAdapter imageUrl == "+newsImageUrl);
							imageLoader.displayImage(newsImageUrl, viewCache.imageView,
									null,animateFirstListener);
						}
					}
					//不是流量浏览模式
					else{
						if(is2Gor3G){
							viewCache.imageView
							.setImageResource(R.drawable.list_image_default);
							newsImageUrl = "";
						}else{
							if (newsImageUrl.indexOf("http") < 0) {
								newsImageUrl = pubServer + newsImageUrl;
							}
							viewCache.imageView
							.setImageResource(R.drawable.list_image_default);
							
							if(!StringUtils.isBlank(newsImageUrl)){
								newsImageUrl = newsImageUrl + imageListSize + columnId;
								Log.d("lcy", "NewsAdapter imageUrl == "+newsImageUrl);
								imageLoader.displayImage(newsImageUrl, viewCache.imageView,
										null,animateFirstListener);
							}
						}
					}
					
				} else {
					viewCache.imageView.setVisibility(View.GONE);
					newsImageUrl = "";
				}
			}
			
			if (!isFromVideo) {
				try {
					// The abstract stays as laid out only when the show_news_item_abstract
					// resource is "false". Any failure while filling it is only logged.
					if(!mContext.getString(R.string.show_news_item_abstract).equals("false")){
						viewCache.abstractView.setVisibility(View.VISIBLE);
						String newsAbstract = MapUtils.getString(map, "attAbstract");
						if (!StringUtils.isBlank(newsAbstract)) {
							viewCache.abstractView.setText(newsAbstract);
						} else {
							viewCache.abstractView
									.setText(MapUtils.getString(map, "title"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!isFromMaintain) {
				String newspublishtime = MapUtils.getString(map, "publishtime");
				// publishtime is expected as "yyyy-MM-dd HH:mm..." and must be longer than 16
				// characters. It is cut to "MM-dd HH:mm", and shorter values leave the time text
				// untouched.
				if (newspublishtime != null && (newspublishtime.length() > 16)) {
					newspublishtime = newspublishtime.substring(5,
							10)
							+ " "
							+ newspublishtime.substring(11,
									16);
					viewCache.timeView.setText(newspublishtime);
				}
				if (!isFromVideo) {
					// The time is shown only in the video layout.
					viewCache.timeView.setVisibility(View.GONE);
				}
			}

			final TextView titleView = (viewCache == null) ? null
					: viewCache.titleView;

			final TextView abstractView = (viewCache == null) ? null
					: viewCache.abstractView;
			final String url = newsImageUrl;

			v.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {

					dealItemClick(titleView, abstractView, map, currentID,
							url);
				}

			});

			// 阅读状态的判断
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(map, "fileId"))) {
					if (viewCache.titleView != null) {
						viewCache.titleView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
					if (viewCache.abstractView != null) {
						viewCache.abstractView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
				} else {
					if (viewCache.titleView != null) {
						viewCache.titleView.setTextColor(Color
								.parseColor("#414347"));
					}
					if(isFromMaintain){
						if (viewCache.abstractView != null) {
							viewCache.abstractView.setTextColor(Color
									.parseColor("#3D7FBE"));
						}
					}else{
						if (viewCache.abstractView != null) {
							viewCache.abstractView.setTextColor(Color
									.parseColor("#8A8D94"));
						}
					}
				}
			}
			break;
		}
		case TYPE_3:{
			final int currentID = GetListIndex(position - nCnt);
			final HashMap<String, String> map = dataList.get(currentID);
			final String newsTitle = MapUtils.getString(map, "title");

			activityItemCache.news_item_title.setText(newsTitle);
			String newsImageUrl = MapUtils.getString(map, "imageUrl");
			if (!StringUtils.isBlank(newsImageUrl))
			{
				newsImageUrl = newsImageUrl + BIG_TYPE_IMAGE;
				activityItemCache.imageView_top.setVisibility(View.VISIBLE);
				if(!isChecked)
				{
					itemImageUrl = newsImageUrl.indexOf("http") < 0 ? pubServer + newsImageUrl : newsImageUrl;
					if(!StringUtils.isBlank(itemImageUrl)){
						itemImageUrl = itemImageUrl + imageListSize + columnId;
						imageLoader.displayImage(itemImageUrl, activityItemCache.imageView_top,
								null, animateFirstListener);
					}
				}
				else
				{
					if(is2Gor3G)
					{
						activityItemCache.imageView_top
						.setBackgroundResource(R.drawable.default_grid);
					}else
					{
						itemImageUrl = newsImageUrl.indexOf("http") < 0 ? pubServer + newsImageUrl : newsImageUrl;
						if(!StringUtils.isBlank(itemImageUrl)){
							itemImageUrl = itemImageUrl + imageListSize + columnId;
							imageLoader.displayImage(itemImageUrl, activityItemCache.imageView_top,
									null, animateFirstListener);
						}
					}
					
				}
			} else {
				activityItemCache.imageView_top
						.setVisibility(View.GONE);
			}
			
			String activityExtproperty = MapUtils.getString(map, "extproperty");
			// extproperty loses its first and last character before parsing, so it must be one
			// JSON object wrapped in a single pair of characters. For example, "[{...}]" becomes
			// "{...}".
			if (activityExtproperty.length() > 0)
			{
				activityExtproperty = activityExtproperty.substring(1,activityExtproperty.length() - 1);
				JSONObject activityJson = null;
				try
				{
					activityJson = new JSONObject(activityExtproperty);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				String endtime = null;
				String starttime = null;
				try
				{
					endtime = activityJson.getString("endTime");
					// The start time is read under the key "stratTime", spelled as it is in the
					// data.
					starttime = activityJson.getString("stratTime");
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				activityItemCache.activity_start_end_time.setText("活动时间:"+starttime);
				activityItemCache.activity_start_end_time.setTextColor(activity.getResources().getColor(R.color.activity_start_end_time));
				Date currentTime = new Date();//获取当前时间
				String strEndTime = endtime;
			    // endTime must match "yyyy-MM-dd HH:mm". A parse failure is swallowed and leaves
			    // endTime null.
			    SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date endTime = null;
				try
			    {
				    endTime = sdf.parse(strEndTime);
			    }
			    catch (Exception ex)
			    {
			    
			    }
				String activityStatus = null;
				activityItemCache.end_line.setVisibility(View.GONE);
				activityItemCache.end_assist.setVisibility(View.GONE);
				if(endTime == null || endTime.after(currentTime)){
					activityStatus = "进行中";
					activityItemCache.activity_status.setBackgroundColor(activity.getResources().getColor(R.color.activity_status_background));
				}
				else{
					activityStatus = "已结束";
					activityItemCache.activity_status.setBackgroundColor(Color.GRAY);
					String currentpositionstr = currentID + "";
					// endActivity records the data index of the first ended activity bound. From
					// then on, only the row holding that index shows the end line and its helper
					// text. The value is never reset.
					if("".equals(endActivity) || currentpositionstr.equals(endActivity)){
						activityItemCache.end_line.setVisibility(View.VISIBLE);
						activityItemCache.end_assist.setVisibility(View.VISIBLE);
						endActivity = currentpositionstr;
					}
				}
				activityItemCache.activity_status.setText(activityStatus);
			}
			
			String contentUrl = MapUtils.getString(map, "contentUrl");
			if (contentUrl.contains("getArticleContent"))
			{
				// itemImageUrl stays "" when the image was skipped for a mobile network or
				// missing, so the article screen gets an empty image URL.
				final String url = itemImageUrl;

				v.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						dealItemClick(null, null, map, currentID, url);
					}
				});
			}
			else
			{
				v.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						dealAdItemClick(null, null, map, currentID);
					}
				});
			}
			// 阅读状态的判断
			if (ReadStatusHelper.isReadStatusMarked(mContext))
			{
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(map, "fileId")))
				{
					if (activityItemCache.news_item_title != null)
					{
						activityItemCache.news_item_title.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
					if (activityItemCache.activity_start_end_time != null)
					{
						activityItemCache.activity_start_end_time.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
				}
				else
				{
					if (activityItemCache.news_item_title != null)
					{
						activityItemCache.news_item_title.setTextColor(Color
								.parseColor("#414347"));
					}
					if (activityItemCache.activity_start_end_time != null)
					{
						activityItemCache.activity_start_end_time.setTextColor(Color
								.parseColor("#8A8D94"));
					}
				}
			}

			break;
		}
		
		case TYPE_4:
		{
			final int currentID = GetListIndex(position - nCnt);
			final HashMap<String, String> map = dataList.get(currentID);

			foodViewCache.titleView.setText(MapUtils.getString(map, "title"));

			String imageUrl = MapUtils.getString(map, "imageUrl");
			if (!StringUtils.isBlank(imageUrl)) {
				imageUrl = imageUrl + SMALL_TYPE_IMAGE;
				foodViewCache.imageView.setVisibility(View.VISIBLE);

				//流量浏览模式
				if(!isChecked){
					if (imageUrl.indexOf("http") < 0) {
						imageUrl = pubServer + imageUrl;
					}

					foodViewCache.imageView
							.setImageResource(R.drawable.list_image_default);
					if (!StringUtils.isBlank(imageUrl)) {
						imageUrl = imageUrl + imageListSize + columnId;
						Log.d("lcy", "NewsAdapter imageUrl == "+imageUrl);
						imageLoader.displayImage(imageUrl, foodViewCache.imageView,
								null,animateFirstListener);
					}
				}
				//不是流量浏览模式
				else{
					if(is2Gor3G){
						foodViewCache.imageView
						.setImageResource(R.drawable.list_image_default);
						imageUrl = "";
					}else{
						if (imageUrl.indexOf("http") < 0) {
							imageUrl = pubServer + imageUrl;
						}

						if (!StringUtils.isBlank(imageUrl)) {
							imageUrl = imageUrl + imageListSize + columnId;
							Log.d("lcy", "NewsAdapter imageUrl == "+imageUrl);
							imageLoader.displayImage(imageUrl, foodViewCache.imageView,
									null,animateFirstListener);
						}
					}
				}
				
			} else {
				imageUrl = "";
				foodViewCache.imageView.setBackgroundResource(R.drawable.list_image_default);
			}
			foodViewCache.phoneView.setVisibility(View.VISIBLE);
			foodViewCache.phoneView.setText("电话：" + MapUtils.getString(map, "phone"));
			String addressStr = MapUtils.getString(map, "address");
			// A null address leaves the address text as set by any earlier bind of this recycled
			// view.
			if(addressStr != null) {
				foodViewCache.addressView.setText("地址：" + addressStr);
			}
			
			final TextView titleView = (foodViewCache == null) ? null
					: foodViewCache.titleView;
			final TextView abstractView = (foodViewCache == null) ? null
					: foodViewCache.phoneView;
			final TextView abstractView2 = (foodViewCache == null) ? null
					: foodViewCache.addressView;
			final String url = imageUrl;

			v.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {

					dealItemClick(titleView, abstractView, map, currentID, url);
				}

			});

			// 阅读状态的判断
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext, MapUtils
						.getInteger(map, "fileId"))) {
					if (foodViewCache.titleView != null) {
						foodViewCache.titleView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
					if (foodViewCache.phoneView != null) {
						foodViewCache.phoneView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
					if (foodViewCache.addressView != null) {
						foodViewCache.addressView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
				} else {
					if (foodViewCache.titleView != null) {
						foodViewCache.titleView.setTextColor(Color
								.parseColor("#414347"));
					}
					if (foodViewCache.phoneView != null) {
						foodViewCache.phoneView.setTextColor(Color
								.parseColor("#8A8D94"));
					}
					if (foodViewCache.addressView != null) {
						foodViewCache.addressView.setTextColor(Color
								.parseColor("#8A8D94"));
					}
				}
			}
			break;
		}
		
		case TYPE_5:
		{
			final int currentID = GetListIndex(position - nCnt);
			final HashMap<String, String> map = dataList.get(currentID);
			couponItemCache.coupon_item_title.setText(MapUtils.getString(map, "title"));

			String imageUrl = MapUtils.getString(map, "imageUrl");
			if (!StringUtils.isBlank(imageUrl)) {
				imageUrl = imageUrl + SMALL_TYPE_IMAGE;
				couponItemCache.coupon_imageView.setVisibility(View.VISIBLE);

				if(!isChecked)
				{
					if (imageUrl.indexOf("http") < 0) {
						itemImageUrl = pubServer + imageUrl;
					} else {
						itemImageUrl = imageUrl;
					}

					if (!StringUtils.isBlank(itemImageUrl)) {
						itemImageUrl = itemImageUrl + imageListSize + columnId;
						imageLoader.displayImage(itemImageUrl, couponItemCache.coupon_imageView,
								null,animateFirstListener);
					}
				}
				//不是流量浏览模式
				else{
					if(is2Gor3G){
						couponItemCache.coupon_imageView
						.setBackgroundResource(R.drawable.default_grid);
					}else{
						if (imageUrl.indexOf("http") < 0) {
							itemImageUrl = pubServer + imageUrl;
						} else {
							itemImageUrl = imageUrl;
						}

						if (!StringUtils.isBlank(itemImageUrl)) {
							itemImageUrl = itemImageUrl + imageListSize + columnId;
							imageLoader.displayImage(itemImageUrl, couponItemCache.coupon_imageView,
									null,animateFirstListener);
						}
					}
				}
				
			} else {
				couponItemCache.coupon_imageView.setVisibility(View.GONE);
			}
			couponItemCache.coupon_start_end_time.setText(MapUtils.getString(map, "attAbstract"));
			String contentUrl = MapUtils.getString(map, "contentUrl");
			// Coupons with articleType "66" open the image viewer. Others open the article screen
			// or the web handler, depending on contentUrl.
			if (MapUtils.getString(map, "articleType").equalsIgnoreCase("66"))
			{
				v.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						dealImageItemClick(null, null,map, currentID);
					}
				});
			}else if (contentUrl.contains("getArticleContent"))
			{
				final String url = itemImageUrl;

				v.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						dealItemClick(null, null, map, currentID, url);
					}
				});
			}
			else
			{
				v.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						dealAdItemClick(null, null, map, currentID);
					}
				});
			}
			// 阅读状态的判断
			if (ReadStatusHelper.isReadStatusMarked(mContext))
			{
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(map, "fileId")))
				{
					if (couponItemCache.coupon_item_title != null)
					{
						couponItemCache.coupon_item_title.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
					if (couponItemCache.coupon_start_end_time != null)
					{
						couponItemCache.coupon_start_end_time.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
				}
				else
				{
					if (couponItemCache.coupon_item_title != null)
					{
						couponItemCache.coupon_item_title.setTextColor(Color
								.parseColor("#414347"));
					}
					if (couponItemCache.coupon_start_end_time != null)
					{
						couponItemCache.coupon_start_end_time.setTextColor(Color
								.parseColor("#8A8D94"));
					}
				}
			}
			break;
		}
		case TYPE_6:
		{
			final int currentID = GetListIndex(position - nCnt);
			final HashMap<String, String> map = dataList.get(currentID);
			String title = MapUtils.getString(map, "title");
			if (mKeyWords != null && mKeyWords.size() > 0)
			{
				String tempMarkTitle = RegexStringUtils.markString(mKeyWords, title);
				imageItemViewCache.image_title.setText(Html.fromHtml(tempMarkTitle));
			}
			else
			{
				imageItemViewCache.image_title.setText(title);
			}
			List<String> mListItemImageUrl = new ArrayList<String>();
			List mListItemImageView = new ArrayList();
			mListItemImageView.add(imageItemViewCache.imagelist_image1);
			mListItemImageView.add(imageItemViewCache.imagelist_image2);
			mListItemImageView.add(imageItemViewCache.imagelist_image3);

			String threePhotosUrl = MapUtils.getString(map, "threePhotosUrl");
			String imageTemp = "";
			try
			{
				// The photo list is taken from between the first "[" and the last "]". When the
				// key is missing, the exception is logged and imageTemp stays "", so no URLs are
				// collected.
				imageTemp = threePhotosUrl.substring(
						threePhotosUrl.indexOf("[") + 1,
						threePhotosUrl.lastIndexOf("]"));
				Log.i("NewsAdapter", "imageTemp===" + imageTemp); 
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			String threePhotoNewsImageUrl = MapUtils.getString(map, "imageUrl");
			String listItemImageUrl = "";
			for (String imageInfoTemp : imageTemp.split(","))
			{
				int start = imageInfoTemp.indexOf("\"");
				int end = imageInfoTemp.lastIndexOf("\"");
				if ((-1 == start) || (-1 == end))
				{
					continue;
				}
				// Each comma-separated entry keeps the text between its first and last double
				// quote, with "\/" turned into "/", and gets "&size=2" appended. For example,
				// "\"a\/1.jpg\"" becomes "a/1.jpg&size=2". Entries without quotes are skipped.
				listItemImageUrl = imageInfoTemp.substring(
						imageInfoTemp.indexOf("\"") + 1,
						imageInfoTemp.lastIndexOf("\"")).replaceAll("\\\\/",
						"/")
						+ SMALL_TYPE_IMAGE;
				mListItemImageUrl.add(listItemImageUrl);
			}
			if (mListItemImageUrl.size() > 0)
			{
				// Each collected URL goes to the image view with the same index, so only the first
				// three URLs fit the three views.
				for (int j = 0; j < mListItemImageUrl.size(); j++){
					
					if(!isChecked){
						listItemImageUrl = mListItemImageUrl.get(j);
						if (!listItemImageUrl.equals("")){
							// Whether pubServer is prefixed depends on the item's own imageUrl,
							// not on each photo URL.
							if(threePhotoNewsImageUrl.indexOf("http")<0){
								listItemImageUrl = pubServer + listItemImageUrl;
							}
							
							String listItemImageUrl1 = listItemImageUrl + imageListSize + columnId;

							imageLoader.displayImage(listItemImageUrl1,
									(ImageView) mListItemImageView.get(j), null,
									animateFirstListener);
						}else{
							((ImageView) mListItemImageView.get(j))
							.setImageResource(R.drawable.list_image_default);
						}
					}
					else
					{
						if(is2Gor3G){
							((ImageView) mListItemImageView.get(j))
							.setImageResource(R.drawable.list_image_default);
						}else{
							listItemImageUrl = mListItemImageUrl.get(j);
							if (!listItemImageUrl.equals("")){
								if(threePhotoNewsImageUrl.indexOf("http")<0){
									listItemImageUrl = pubServer + listItemImageUrl;
								}
								
								String listItemImageUrl1 = listItemImageUrl + imageListSize + columnId;

								imageLoader.displayImage(listItemImageUrl1,
										(ImageView) mListItemImageView.get(j), null,
										animateFirstListener);
							}else{
								((ImageView) mListItemImageView.get(j))
								.setImageResource(R.drawable.list_image_default);
							}
						}
					}
					
				}
			}
			// getItemViewType yields TYPE_6 only for articleType "61", so this branch always sets
			// the click listener.
			if (MapUtils.getString(map, "articleType").equalsIgnoreCase("61"))
			{
				v.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						dealImageItemClick(null, null,map, currentID);
					}
				});
			}
			// 阅读状态的判断
			if (ReadStatusHelper.isReadStatusMarked(mContext))
			{
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(map, "fileId")))
				{
					if (imageItemViewCache.image_title != null)
					{
						imageItemViewCache.image_title.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
				}
				else
				{
					if (imageItemViewCache.image_title != null)
					{
						imageItemViewCache.image_title.setTextColor(Color
								.parseColor("#414347"));
					}
				}
			}
			break;
		}
			
		case TYPE_7:
		{
			final int currentID = GetListIndex(position - nCnt);
			final HashMap<String, String> map = dataList.get(currentID);
			specialItemCache.specialTitleView.setText(MapUtils.getString(map, "title"));
			String imageUrl = MapUtils.getString(map, "imageUrl");

			if (!StringUtils.isBlank(imageUrl)) {
				imageUrl = imageUrl + SMALL_TYPE_IMAGE;
				specialItemCache.specialImageView.setVisibility(View.VISIBLE);

				if (!isChecked) {
					if (imageUrl.indexOf("http") < 0) {
						imageUrl = pubServer + imageUrl;
					}

					if (!StringUtils.isBlank(imageUrl)) {
						imageUrl = imageUrl + imageListSize + columnId;
						imageLoader.displayImage(imageUrl, specialItemCache.specialImageView,
								null,animateFirstListener);
					}
				}
				//不是流量浏览模式
				else{
					if(is2Gor3G){
						specialItemCache.specialImageView
						.setImageResource(R.drawable.list_image_default);
					}else{
						if (imageUrl.indexOf("http") < 0) {
							imageUrl = pubServer + imageUrl;
						}

						if (!StringUtils.isBlank(imageUrl)) {
							imageUrl = imageUrl + imageListSize + columnId;
							imageLoader.displayImage(imageUrl, specialItemCache.specialImageView,
									null,animateFirstListener);
						}
					}
				}
				
			} else {
				specialItemCache.specialImageView.setVisibility(View.GONE);
			}
			String abstracts = MapUtils.getString(map, "attAbstract");
			if (!StringUtils.isBlank(abstracts)) {
				specialItemCache.specialAbstractView.setText(abstracts);
			} else {
				specialItemCache.specialAbstractView
						.setText(MapUtils.getString(map, "title"));
			}
			// Special items always show the fixed status text "专题", and a tap opens
			// SpecialActivity.
			specialItemCache.specialStatusView.setText("专题");
			String urldata = MapUtils.getString(map, "contentUrl");
			v.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					dealSpecial(map);
				}
			});
			// 阅读状态的判断
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext, MapUtils
						.getInteger(map, "fileId"))) {
					if (specialItemCache.specialTitleView != null) {
						specialItemCache.specialTitleView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
					if (specialItemCache.specialAbstractView != null) {
						specialItemCache.specialAbstractView
								.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (specialItemCache.specialTitleView != null) {
						specialItemCache.specialTitleView.setTextColor(Color
								.parseColor("#414347"));
					}
					if (specialItemCache.specialAbstractView != null) {
						specialItemCache.specialAbstractView.setTextColor(Color
								.parseColor("#8A8D94"));
					}
				}
			}
			break;
		}
		
		case TYPE_8:
		{
			final int currentID = GetListIndex(position - nCnt);
			final HashMap<String, String> map = dataList.get(currentID);

			ballotItemViewCache.ballotTitleView.setText(MapUtils.getString(map, "title"));

			String abstracts = MapUtils.getString(map, "attAbstract");
			if (!StringUtils.isBlank(abstracts)) {
				ballotItemViewCache.ballotAbstractView.setText(abstracts);
			} else {
				ballotItemViewCache.ballotAbstractView
						.setText(MapUtils.getString(map, "title"));
			}

			String imageUrl = MapUtils.getString(map, "imageUrl");
			if (!StringUtils.isBlank(imageUrl)) {
				imageUrl = imageUrl + SMALL_TYPE_IMAGE;
				ballotItemViewCache.ballotImageView.setVisibility(View.VISIBLE);

				if(!isChecked){
					if(imageUrl.indexOf("http")<0){
						imageUrl = pubServer + imageUrl;
					}
					
					if(!StringUtils.isBlank(imageUrl)){
						imageUrl = imageUrl + imageListSize + columnId;
						imageLoader.displayImage(imageUrl, ballotItemViewCache.ballotImageView,
								null,animateFirstListener);
					}
				}
				else{
					if(is2Gor3G){
						ballotItemViewCache.ballotImageView.setBackgroundResource(R.drawable.default_grid);
					}else{
						if(imageUrl.indexOf("http")<0){
							imageUrl = pubServer + imageUrl;
						}
						
						if(!StringUtils.isBlank(imageUrl)){
							imageUrl = imageUrl + imageListSize + columnId;
							imageLoader.displayImage(imageUrl, ballotItemViewCache.ballotImageView,
									null,animateFirstListener);
						}
					}
				}
			} else {
				ballotItemViewCache.ballotImageView.setVisibility(View.GONE);
			}
			v.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					dealBallot(map);
				}
			});
			// 阅读状态的判断
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext, MapUtils
						.getInteger(map, "fileId"))) {
					if (ballotItemViewCache.ballotTitleView != null) {
						ballotItemViewCache.ballotTitleView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
					if (ballotItemViewCache.ballotAbstractView != null) {
						ballotItemViewCache.ballotAbstractView
								.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (ballotItemViewCache.ballotTitleView != null) {
						ballotItemViewCache.ballotTitleView.setTextColor(Color
								.parseColor("#414347"));
					}
					if (ballotItemViewCache.ballotAbstractView != null) {
						ballotItemViewCache.ballotAbstractView
								.setTextColor(Color.parseColor("#8A8D94"));
					}
				}
			}
			break;
		}
		case TYPE_9:
		{
			// 每行显示两个商品
			int currentID = GetListIndex(position - nCnt);
			if(currentID == 0){
				tempCurrentId = currentID + topArticleNum;
				plusCurrentId = tempCurrentId + 1;
				// The hot sign is shown only on the row whose list index is 0, and only for the
				// first item of the pair.
				integralMallItemCache.IntgralMallHotSign1.setVisibility(View.VISIBLE);
			}else{
				tempCurrentId = topArticleNum + 2 * (position - nCnt);
				plusCurrentId = tempCurrentId + 1;
				integralMallItemCache.IntgralMallHotSign1.setVisibility(View.GONE);
			}
			final HashMap<String, String> map = dataList.get(tempCurrentId);
			integralMallItemCache.IntgralMallTitle1.setText(MapUtils.getString(map,"title"));
			String imageUrl = MapUtils.getString(map, "imageUrl");
			String topImageUrl = "";
			if(!StringUtils.isBlank(imageUrl)){
				imageUrl = imageUrl + SMALL_TYPE_IMAGE;
				integralMallItemCache.IntgralMallImage1.setVisibility(View.VISIBLE);
				if (!isChecked){
					if (imageUrl.indexOf("http") < 0) {
						topImageUrl = pubServer + imageUrl;
					} else {
						topImageUrl = imageUrl;
					}

					if (!StringUtils.isBlank(topImageUrl)) {
						topImageUrl = topImageUrl + imageListSize + columnId;
						imageLoader.displayImage(topImageUrl, integralMallItemCache.IntgralMallImage1,
								null,animateFirstListener);
					}
				}
				//不是流量浏览模式
				else{
					if(is2Gor3G){
						integralMallItemCache.IntgralMallImage1.setBackgroundResource(R.drawable.default_grid);
					}else{
						if (imageUrl.indexOf("http") < 0) {
							topImageUrl = pubServer + imageUrl;
						} else {
							topImageUrl = imageUrl;
						}

						if (!StringUtils.isBlank(topImageUrl)) {
							topImageUrl = topImageUrl + imageListSize + columnId;
							imageLoader.displayImage(topImageUrl, integralMallItemCache.IntgralMallImage1,
									null,animateFirstListener);
						}
					}
				}
			}else {
				integralMallItemCache.IntgralMallImage1.setBackgroundResource(R.drawable.default_grid);
			}
			String extProperty = MapUtils.getString(map, "extproperty");
			String integral = "";
			String quantity = "";
			// The score and remaining count come from the keys "inteScore" and "inteCount" in
			// extproperty. Both stay "" when extproperty is blank or parses to nothing.
			if (extProperty != null && !StringUtils.isBlank(extProperty)) {
				HashMap<String, String> extPropertyMap = JsonUtils.toHashMap(extProperty);
				if (extPropertyMap != null && extPropertyMap.size() > 0) {
					integral = MapUtils.getString(extPropertyMap, "inteScore");
					quantity = MapUtils.getString(extPropertyMap, "inteCount");
				}
			}
			integralMallItemCache.IntgralMallScore1.setText(integral);
			integralMallItemCache.IntgralMallSurplus1.setText(quantity);
			
			final TextView titleView = (integralMallItemCache == null) ? null : integralMallItemCache.IntgralMallTitle1;
			
			final String url = topImageUrl;
			final int firstId = tempCurrentId;
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The index is taken when the row is bound.
					dealItemClick(titleView, null, map, firstId, url);
				}
			});
			
			
			
			// When the list has an odd number of items, the last row has no second item and its
			// second slot keeps whatever a recycled view last showed.
			if(plusCurrentId < dataList.size()){
				final HashMap<String, String> mapsend = dataList.get(plusCurrentId);
				integralMallItemCache.IntgralMallTitle2.setText(MapUtils.getString(mapsend,"title"));
				String imageBottomUrl = MapUtils.getString(mapsend, "imageUrl");
				String bottomImageUrl = "";
				if(!StringUtils.isBlank(imageBottomUrl)){
					imageBottomUrl = imageBottomUrl + SMALL_TYPE_IMAGE;
					integralMallItemCache.IntgralMallImage2.setVisibility(View.VISIBLE);
					if (!isChecked){
						if (imageBottomUrl.indexOf("http") < 0) {
							bottomImageUrl = pubServer + imageBottomUrl;
						} else {
							bottomImageUrl = imageBottomUrl;
						}

						if (!StringUtils.isBlank(bottomImageUrl)) {
							bottomImageUrl = bottomImageUrl + imageListSize + columnId;
							imageLoader.displayImage(bottomImageUrl, integralMallItemCache.IntgralMallImage2,
									null,animateFirstListener);
						}
					}
					//不是流量浏览模式
					else{
						if(is2Gor3G){
							integralMallItemCache.IntgralMallImage2.setBackgroundResource(R.drawable.default_grid);
						}else{
							if (imageBottomUrl.indexOf("http") < 0) {
								bottomImageUrl = pubServer + imageBottomUrl;
							} else {
								bottomImageUrl = imageBottomUrl;
							}

							if (!StringUtils.isBlank(bottomImageUrl)) {
								bottomImageUrl = bottomImageUrl + imageListSize + columnId;
								imageLoader.displayImage(bottomImageUrl, integralMallItemCache.IntgralMallImage2,
										null,animateFirstListener);
							}
						}
					}
				}else {
					integralMallItemCache.IntgralMallImage2.setBackgroundResource(R.drawable.default_grid);
				}
				
				String mapSendExtProperty = MapUtils.getString(mapsend, "extproperty");
				String mapSendintegral = "";
				String mapSendquantity = "";
				if (mapSendExtProperty != null && !StringUtils.isBlank(mapSendExtProperty)) {
					HashMap<String, String> extPropertyMap = JsonUtils.toHashMap(mapSendExtProperty);
					if (extPropertyMap != null && extPropertyMap.size() > 0) {
						mapSendintegral = MapUtils.getString(extPropertyMap, "inteScore");
						mapSendquantity = MapUtils.getString(extPropertyMap, "inteCount");
					}
				}
				integralMallItemCache.IntgralMallScore2.setText(mapSendintegral);
				integralMallItemCache.IntgralMallSurplus2.setText(mapSendquantity);
				final TextView titleSendView = (integralMallItemCache == null) ? null : integralMallItemCache.IntgralMallTitle2;
				
				final String urlSend = bottomImageUrl;
				final int secondId = plusCurrentId;
				// This listener is set on the second item's image, so the rest of the row keeps
				// opening the first item.
				integralMallItemCache.IntgralMallImage2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The index is taken when the row is bound.
						dealItemClick(titleSendView, null, mapsend, secondId, urlSend);
					}
				});
			}
			
			break;
		}
		}
		//设置列表选择器
		if (type != TYPE_2 || !isFromMaintain) v.setBackgroundResource(R.drawable.list_selector);
		return v;
	}

	protected void dealSpecial(HashMap<String, String> map) {
		
			String specialUrl= MapUtils.getString(map, "extproperty");
			HashMap<String, String> extpropertyHashmap = null;
			if (!StringUtils.isBlank(specialUrl))
			{
				extpropertyHashmap = JsonUtils.toHashMap(specialUrl);
			}
			Log.i("NewsAdapter", "extproperty==="+extpropertyHashmap);
			// When extproperty is blank or unparsable, specialnodeid keeps the value from the
			// previous tap.
			if (extpropertyHashmap!=null) {
				specialnodeid = MapUtils.getString(extpropertyHashmap, "specialnodeid");
			}
			Intent i = new Intent(activity, SpecialActivity.class);
			Bundle extras = new Bundle();
			extras.putString("specialnodeid", specialnodeid);
			extras.putParcelable("myMoveView", myMoveView);
			i.putExtras(extras);
			activity.startActivity(i);
		
		
	}
	
	protected void dealBallot(HashMap<String, String> map) {
			String extpropertyUrl= MapUtils.getString(map, "extproperty");
			HashMap<String, String> extpropertyHashmap = null;
			if (!StringUtils.isBlank(extpropertyUrl))
			{
				extpropertyHashmap = JsonUtils.toHashMap(extpropertyUrl);
			}
			// votenodeid and votetype are parsed as ints from extproperty. Without extproperty,
			// both keep the values from the previous tap, and a value that cannot be parsed keeps
			// its previous value.
			if (extpropertyHashmap!=null) {
				try {
					votenodeid = Integer.parseInt(MapUtils.getString(extpropertyHashmap, "votenodeid"));
					votetype = Integer.parseInt(MapUtils.getString(extpropertyHashmap, "votetype"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			int parentColumnId = MapUtils.getInteger(map, "fileId");
			Intent i = new Intent(activity, BallotActivity.class);
			Bundle extras = new Bundle();
			extras.putInt("votenodeid", votenodeid);
			extras.putParcelable("myMoveView", myMoveView);
			extras.putInt("votetype", votetype);
			extras.putInt("parentColumnId", parentColumnId);
			i.putExtras(extras);
			activity.startActivity(i);
		
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(ArrayList<HashMap<String, String>> list) {
		// dataList is replaced first, and the index lists are then rebuilt from the new list.
		this.dataList = list;
		InitTopListIndex();
	}

	public void setClear() {
		if (this.dataList != null) {
			this.dataList.clear();
		}
	}

	@Override
	public int getCount() {

		// An empty list gives no rows. A null list falls through to the branches below.
		if (dataList != null && dataList.size() == 0)
			return 0;
		if (topArticleNum == 0)
		{
			if(isIntegral){
				// In integral mode each row holds two items, so the count is the item count
				// rounded up to pairs. For example, 7 items and no top articles give 3 + 1 = 4
				// rows.
				return (dataList.size()-topArticleNum)/2+(dataList.size()-topArticleNum)%2;	
			}else{
				return dataList == null || dataList.size() <= topArticleNum ? 1
						: dataList.size() - topArticleNum;
			}
			
		}
		else
		{
			if(isIntegral){
				// This adds one slot for the header before pairing. For example, 7 items and
				// topArticleNum 2 give (7 - 2 + 1) / 2 + 0 = 3 rows.
				return (dataList.size()-topArticleNum+1)/2+(dataList.size()-topArticleNum+1)%2;
			}else{
				// Outside integral mode the count is one header row plus one row per remaining
				// item. When dataList holds no more than topArticleNum items, the count is always
				// 1.
				return dataList == null || dataList.size() <= topArticleNum ? 1
						: 1 + dataList.size() - topArticleNum;
			}
			
		}
	}

	// 根据新闻类型不同返回不同视图
	@Override
	public int getViewTypeCount() {
		// This must be at least the number of TYPE_ constants, or a recycled view of another
		// layout could be handed back and the tag cast in getView would fail.
		return VIEW_COUNTER;
	}

	@Override
	public int getItemViewType(int position) {
		if(topArticleNum == 0 || position != 0){
			int nCnt = 0;
			if (topArticleNum > 0)
			{
				nCnt++;
			}
			// The lookup must match the one in getView, because both must agree on which data item
			// a position holds.
			int currentID = GetListIndex(position - nCnt);
			Log.i(TAG, "position===" +position +",nCnt===" +nCnt + ",currentID===" +currentID );
			if (currentID == -1)
			{
				// A position past the end of arrForIndex falls back to TYPE_2.
				return TYPE_2;
			}
			final HashMap<String, String> map = dataList.get(currentID);
			String articleType = MapUtils.getString(map,
					"articleType");
			if ("64".equals(articleType))
			{
				type = TYPE_3;
			}
			else if ("65".equals(articleType))
			{
				type = TYPE_4;
			}
			else if ("66".equals(articleType))
			{
				type = TYPE_5;
			}
			else if ("61".equals(articleType))
			{
				type = TYPE_6;
			}
			else if ("67".equals(articleType))
			{
				type = TYPE_7;
			}
			else if ("68".equals(articleType))
			{
				type = TYPE_8;
			}
			else if ("70".equals(articleType))
			{
				type = TYPE_9;
			}
			else
			{
				type = TYPE_2;
			}
		}else{
			type = TYPE_1;
		}
		// The result is also stored in the public field type. Values must stay within 0 to
		// VIEW_COUNTER - 1, because ListView uses them to pick recycled views.
		return type;
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		// The position is used as a raw dataList index, with no header offset.
		return dataList.get(position);
	}

	// Use ViewCache's trick for do lazyLoading icons

	private static final class ViewCache {
		TextView titleView = null;
		TextView abstractView = null;
		ImageView imageView = null;
		TextView timeView = null;
	}

	private static final class ViewCacheHeadLine {
		HeaderView headerView = null;

	}
	
	private static final class ActivityItemViewCache {
		ImageView imageView_top = null;
		TextView news_item_title = null;
		TextView activity_start_end_time = null;
		TextView activity_status = null;
		TextView end_line = null;
		TextView end_assist = null;
	}
	
	private static final class CouponItemViewCache {
		ImageView coupon_imageView = null;
		TextView coupon_item_title = null;
		TextView coupon_start_end_time = null;
	}
	private static final class IntgralMallItemViewCache {
		Button IntgralMallHotSign1 = null;
		Button IntgralMallHotSign2 = null;
		ImageView IntgralMallImage1 = null;
		ImageView IntgralMallImage2 = null;
		TextView IntgralMallTitle1 = null;
		TextView IntgralMallTitle2 = null;
		TextView IntgralMallScore1 = null;
		TextView IntgralMallScore2 = null;
		TextView IntgralMallSurplus1 = null;
		TextView IntgralMallSurplus2 = null;
	}
	
	private static final class FoodViewCache {
		TextView titleView = null;
		TextView phoneView = null;
		ImageView imageView = null;
		TextView addressView = null;
	}
	
	private static final class ImageItemViewCache {
		TextView image_title = null;
		ImageView imagelist_image1 = null;
		ImageView imagelist_image2 = null;
		ImageView imagelist_image3 = null;
	}
	private static final class SpecialItemViewCache {
		TextView specialTitleView = null;
		TextView specialAbstractView = null;
		ImageView specialImageView = null;
		TextView specialStatusView = null;
	}
	private static final class BallotItemViewCaceh {
		TextView ballotTitleView = null;
		TextView ballotAbstractView = null;
		ImageView ballotImageView = null;
		TextView ballotStatusView = null;
	}
	
	

	protected void dealItemClick(TextView titleView, TextView abstractView,
			HashMap<String, String> map, int currentId, String imageUrl) {
		int nowState =0;
		if (myMoveView != null) {
			 nowState = myMoveView.getNowState();
		}
		// nowState keeps 0 when myMoveView is null, so the state check only matters when it is
		// set. In states 1 and 2, the tap only calls moveToMain(true) and opens nothing.
		if ((myMoveView != null && nowState == 1)
				|| nowState == 2) {
			myMoveView.moveToMain(true);
		}else {
			
			Log.i("NewsAdapter", "点击了新闻");
			/*
			 * 判断稿件的contentUrl中是否包含 getArticleContent，不包含则用内置网页打开
			 */
			String contentUrl = MapUtils.getString(map,"contentUrl");
			if (contentUrl != null && contentUrl.length() > 5
					&& !contentUrl.contains("getArticleContent")) {
				if (contentUrl.startsWith("HTTP://")) {
					contentUrl = "http" + contentUrl.substring(4);
				} else if (contentUrl.startsWith("HTTPS://")) {
					contentUrl = "https" + contentUrl.substring(5);
				}
				Intent intent = new Intent(activity, InnerWebView.class);
				intent.putExtra("URL", contentUrl);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				try {
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				} catch (ActivityNotFoundException e) {
					Log.w(TAG, "Nothing available to handle " + intent);
				}
			} else {
				Log.i("NewsAdapter", "此新闻稿件中没有视频信息");
				Intent intent = new Intent();
				Bundle newsBundle = new Bundle();
				Log.i("NewsAdapter", "点击查看新闻详情页");
				newsBundle.putString("imageUrl", imageUrl);
				Log.i(TAG, "在新闻列表中查看某个新闻的imageUrl====" + imageUrl);
				newsBundle.putString("columnId", columnId);
				boolean isFromSearch = (mKeyWords == null || mKeyWords.size() <= 0) ? false
						: true;
				// isScore is true only when extproperty contains "integral". In that case the
				// whole dataList goes into the bundle as a Serializable.
				String isScoreStr = MapUtils.getString(map,"extproperty");
				if(isScoreStr != null && !StringUtils.isBlank(isScoreStr)){
					if(isScoreStr.contains("integral")){
						isScore = true;
					}else{
						isScore = false;
					}
				}else{
					isScore = false;
				}
				newsBundle.putBoolean("isScore", isScore);
				if(isScore){
					newsBundle.putSerializable("dataList", dataList);
				}
				newsBundle.putBoolean("isSearchResult", isFromSearch);
				newsBundle.putInt("totalCounter", dataList.size());
				newsBundle.putInt("currentID", currentId);
				newsBundle.putInt("theNewsID",
						MapUtils.getInteger(map,"fileId"));
				newsBundle.putInt(
						"thisParentColumnId",
						thisParentColumnId);
				newsBundle.putString(
						"thisParentColumnName",
						thisParentColumnName);
				intent.putExtras(newsBundle);
				intent.setClass(activity,
						NewsContentViewActivity.class);
				// The article screen reports back under request code 201.
				activity.startActivityForResult(intent, 201);
			}
		}
		
	}

	protected void dealImageItemClick(TextView titleView,
			TextView abstractView, HashMap<String, String> map, int currentId) {
		int nowState=0;
		if (myMoveView != null) {
			 nowState = myMoveView.getNowState();
		}
		if ((myMoveView != null && nowState == 1)
				|| nowState == 2) {
			myMoveView.moveToMain(true);
		}else {
			Intent intent = new Intent();
			Bundle newsBundle = new Bundle();
			Log.i("NewsAdapter", "点击查看某一个图片");
			newsBundle.putString("shareUrl", MapUtils.getString(map, "shareUrl"));
			newsBundle.putBoolean("isCollect", false);
			newsBundle.putString("fileId",
					MapUtils.getString(map, "fileId"));
			boolean isFromSearch = (mKeyWords == null || mKeyWords.size() <= 0) ? false
					: true;
			newsBundle.putBoolean("isSearchResult", isFromSearch);
			newsBundle.putString("columnId", columnId);
			newsBundle.putInt("theParentColumnId", thisParentColumnId);
			newsBundle.putString("theParentColumnName", thisParentColumnName);
			newsBundle.putString("version",MapUtils.getString(map, "version"));

			intent.putExtras(newsBundle);
			intent.setClass(mContext, ImageViewActivity.class);
			activity.startActivity(intent);
		}
		
	}

	protected void dealAdItemClick(TextView titleView, TextView abstractView,
			HashMap<String, String> map, int currentId) {
		int nowState=0;
		if (myMoveView != null) {
			 nowState = myMoveView.getNowState();
		}
		if ((myMoveView != null && nowState == 1)
				|| nowState == 2) {
			myMoveView.moveToMain(true);
		}else {
			String contentUrl =  MapUtils.getString(map, "contentUrl");
			String videoUrl = MapUtils.getString(map, "videoUrl");
			Log.i("NewsAdapter", "要播放的url====" + videoUrl);
			if (videoUrl != null && !videoUrl.equals("")) {
				Log.i("NewsAdapter", "广告稿件中有视频资源");
				// 没有网络时提示
				if (InfoHelper.checkNetWork(mContext)) {
					Log.i("NewsAdapter", "开始播放视频了");
					Uri uri = Uri.parse(videoUrl);
					Intent intent1 = new Intent(Intent.ACTION_VIEW);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// setDataAndType below replaces this type, and the data and type together pick
					// the player.
					intent1.setType("video/*");
					intent1.setDataAndType(uri, "video/*");
					try {
						// The video player reports back under request code 202. If no app can play
						// the video, a toast is shown.
						activity.startActivityForResult(intent1, 202);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "该视频无法播放",	Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				}
			} else {
				Log.i("NewsAdapter", "广告稿件中没有视频资源");
				if (contentUrl.startsWith("HTTP://")) {
					contentUrl = "http" + contentUrl.substring(4);
				} else if (contentUrl.startsWith("HTTPS://")) {
					contentUrl = "https" + contentUrl.substring(5);
				}
				Intent intent = new Intent(activity, InnerWebView.class);
				intent.putExtra("URL", contentUrl);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				try {
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				} catch (ActivityNotFoundException e) {
					Log.w(TAG, "Nothing available to handle " + intent);
				}
			}
		}
		
	}
	
	/*
	 * 获取网络类型
	 */
	public boolean getNetType(Context TheContext) {
		try {
			ConnectivityManager cm;
			NetworkInfo net;
			cm = (ConnectivityManager) (TheContext
					.getSystemService(Context.CONNECTIVITY_SERVICE));
			net = cm.getActiveNetworkInfo();
			String typeName = net.getTypeName();
			// Any active network other than wifi counts as mobile. A missing network throws here
			// and the method returns false.
			if (typeName.toLowerCase().equalsIgnoreCase("wifi")) {
				is2Gor3G = false;
			} else {
				is2Gor3G = true;
			}
			return is2Gor3G;
		} catch (Exception ex) {
			return false;
		}

	}
	
	public static String matcherSearchTitle(String title, String keyWord) {
        // keyWord is compiled as a case-insensitive regex, so its metacharacters act as pattern
        // syntax. For example, ("Oil price", "oil") returns "<font color='#B52822'>Oil</font>
        // price".
        String str = "(?i)" + keyWord;
        StringBuffer sb = new StringBuffer();
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(title);
        while (m.find()) {
            // The matched text goes into the replacement string, so a "$" or "\" in it is read as
            // a group reference or an escape.
            m.appendReplacement(
                    sb,
                    "<font color='#B52822'>" + m.group()
                            + "</font>");
        }
        m.appendTail(sb);
        String markedTitle = sb.toString();
        Log.i("Utils", markedTitle);
        return sb.toString();
    }

	public void setSearchKeyWords(List<String> mKeyWords) {
		this.mKeyWords = mKeyWords;

	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * This list is static and shared by all adapters, so each URI fades in, over 100 ms, only
		 * the first time it is shown in the process. Entries are never removed.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
