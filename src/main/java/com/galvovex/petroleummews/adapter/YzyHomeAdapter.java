/*
 * Adapts a list of string-keyed news maps into a scrolling Android list whose first row is a
 * header and whose later rows are news items. The header shows the column's banner image, a search
 * button and a grid of sub-columns fed by YztColumnAdapter. InitTopListIndex splits dataList into
 * up to topArticleNum entries with an image URL and the rest (arrForIndex); getCount and getView
 * read only the rest, except for channel-type columns, which show every entry. Tapping a row goes
 * to dealItemClick, which logs the click and then opens either an in-app web page or the article
 * screen. Images load through Universal Image Loader and fade in only the first time each URI is
 * shown.
 */
package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.activity.SearchNewsActivity;
import com.galvovex.petroleummews.activity.YztColumnAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.view.DynamicHeightImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YzyHomeAdapter extends ArrayAdapter<HashMap<String, String>> {

	/**
	 * The id is simply the adapter position, so it counts the header row too and is not an index
	 * into dataList.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Static, so every instance shares it; getNetType sets it to true for any active non-wifi
	 * network.
	 */
	public static boolean is2Gor3G = false;
	public static boolean isChecked = false;
	Activity activity;
	Context mContext;
	private ArrayList<Column> columns;
	private YztColumnAdapter columnAdapter;
	private LayoutInflater inflater = null;
	/**
	 * Backing list for getCount, getItem and getView; setData and setChannelData replace it,
	 * setClear empties it in place.
	 */
	private ArrayList<HashMap<String, String>> dataList = null;
	public static final String BIG_TYPE_IMAGE= "&size=1";
	public static final String Middle_TYPE_IMAGE= "&size=3";
	public static final String SMALL_TYPE_IMAGE= "&size=2";
	private String pubServer = null;
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	private ReaderApplication readApp = null;
    /**
     * Number of rows placed before the news rows (the header), added to every count and subtracted
     * in getView.
     */
    final int VIEW_COUNTER = 1;
	private String imageTopSize = "&size=";
	private String imageListSize = "&size=";
	private String columnId = "&columnId=";
	private int topNum=0;
	public int type = 0;
	public String []pagetitles;
	private int channelParentColumnId;
	/**
	 * dataList indices left after the top articles are removed; row position p shows entry
	 * arrForIndex[p-1].
	 */
	private List arrForIndex=new ArrayList();
	public List<ImageView> imageViews;
	private List<Integer> topArticleListIndex = new ArrayList<Integer>();
	public int currentID;
	private String isNewHeaderView;
	private boolean isFromVideo = false;
	private boolean isFromMaintain = false;
	private static final String TAG = "NewsAdapter";
	private boolean isScore = false;
	private int votetype;
	private int votenodeid;
	private String specialnodeid;
	private String endActivity = "";
	/**
	 * Upper limit for top articles; InitTopListIndex overwrites it with the number actually found,
	 * so it can only stay the same or shrink on later calls.
	 */
	private int topArticleNum;
	private List<String> mKeyWords = null;
	private HomeSideShowView myMoveView;
	//字体样式sp
	private SharedPreferences fontStyleMsg;
	private File fontfile;
	public static int fontStyle;

	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;

	private ArrayList<Column> itemColumns = new ArrayList<Column>();

	private Column currentColumn;
	private String fullNodeName;
	public void setMyMoveView(HomeSideShowView myMoveView){
		this.myMoveView = myMoveView;
	}

	public void setFormVideo(boolean isFromVideo){
		this.isFromVideo = isFromVideo;
	}

	public void setFromMaintain(boolean isFromMaintain){
		this.isFromMaintain = isFromMaintain;
	}

	public void setChannelColumns(ArrayList<Column> itemColumns) {
			this.itemColumns = itemColumns;
	}

	private int columnType = 0;
	final int TYPE_2 = 1;
	final String COLUMTYPE_IMAGE="NewsImagePage";
	final String COLUMTYPE_CHANNEL="124263";

	public YzyHomeAdapter(Activity mContext,
                     ArrayList<HashMap<String, String>> dataList,
                     int thisParentColumnId,
                     String thisParentColumnName,
                     int topArticleNum,
                     int channelParentColumnId,
                     int columnType,
					 Column currentColumn,
                     ArrayList<Column> columns) {
		super(mContext, 0, dataList);

		this.columns = columns;
		columnAdapter = new YztColumnAdapter(mContext, columns, channelParentColumnId);
		this.columnType = columnType;

		if(COLUMTYPE_IMAGE.equals(String.valueOf(columnType))){
			topArticleNum = 0;
		}
		if(COLUMTYPE_CHANNEL.equals(String.valueOf(columnType))){
			Log.i(TAG,"columnType:"+columnType);
		}

		// Uses the parent activity when this one is embedded, so the application and later
		// startActivity calls go through the outer activity.
		this.activity = mContext.getParent()==null?mContext:mContext.getParent();
		this.mContext = mContext;

		inflater = LayoutInflater.from(this.mContext);
		this.dataList = dataList;
		HomeSideShowActivity.isMainView=false;

		this.topArticleNum = topArticleNum;
		Log.i("AAA","AAA-yzt-topArticleNum:"+topArticleNum);

		readApp = (ReaderApplication)activity.getApplication();
		pubServer = readApp.pubServer;
		this.thisParentColumnId = thisParentColumnId;
		this.thisParentColumnName = thisParentColumnName;

		this.channelParentColumnId = channelParentColumnId;
		// Turns the prefix into a query fragment, for example 7 gives "&columnId=7", which
		// dealItemClick passes on as "columnId".
		columnId = columnId + channelParentColumnId;

		// Builds "&size=" plus the size resource plus "&resolution=" plus the screen resolution
		// held by the application.
		imageTopSize = imageTopSize+this.mContext.getString(R.string.NewsListTopImageSize)+"&resolution="+readApp.screenResolution;
		imageListSize = imageListSize+this.mContext.getString(R.string.NewsListImageSize)+"&resolution="+readApp.screenResolution;

		isNewHeaderView =  this.mContext.getString(R.string.isNewHeaderView);

		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();

		//离线时不从网络下载图片
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(this.mContext));

		// Refreshes the shared static flag once per adapter; it is not updated again when the
		// connection changes.
		is2Gor3G = getNetType(mContext);
		Log.i(TAG, "is2Gor3G==="+is2Gor3G);
		InitTopListIndex();

		//字体样式
		fontStyleMsg = mContext.getSharedPreferences(
				"fontSytleMsg", Context.MODE_PRIVATE);

		// Static, so creating any adapter resets the font style for all of them.
		fontStyle = -1;
		this.currentColumn = currentColumn;

		// This name is what dealItemClick reports with each article click event.
		if (currentColumn != null) {
			fullNodeName = currentColumn.getFullNodeName();
		}else{
			fullNodeName = thisParentColumnName;
		}
	}


	public YzyHomeAdapter(Activity mContext,
						  ArrayList<HashMap<String, String>> dataList,
						  int thisParentColumnId,
						  String thisParentColumnName,
						  int topArticleNum,
						  int channelParentColumnId,
						  Column currentColumn) {
		this(mContext, dataList, thisParentColumnId, thisParentColumnName, topArticleNum, channelParentColumnId, 0, currentColumn, null);
	}

	public YzyHomeAdapter(Activity mContext,
                     ArrayList<HashMap<String, String>> dataList,
                     int thisParentColumnId,
                     String thisParentColumnName,
                     int channelParentColumnId,
					 Column currentColumn) {
		this(mContext, dataList, thisParentColumnId, thisParentColumnName, 0, channelParentColumnId, 0, currentColumn, null);
	}


	/**
	 * Must run after every change to dataList that should change row order; for example five
	 * entries with imageUrl set on 1 and 3 and a limit of 1 give top [1] and arrForIndex
	 * [0,2,3,4].
	 */
	public void InitTopListIndex(){
		topArticleListIndex.clear();
		arrForIndex.clear();

		String imageUrl;
		int listIndex = 0;

		for(int i = 0; i< dataList.size(); i++){
			imageUrl = dataList.get(i).get("imageUrl");

			if (imageUrl!=null && imageUrl.length()>0){
				// With a limit of 0 the first entry with an image stops the loop at once, so no
				// top articles are taken; a negative limit is never matched, so every entry with
				// an image is taken.
				if (topArticleListIndex.size() ==topArticleNum){
					break;
				}
				topArticleListIndex.add(new Integer(i));
			}
		}

		topArticleNum = topArticleListIndex.size();


		// The set gives a quick membership test while the loop below collects every index that is
		// not a top article.
		Set set=new HashSet();
		for(Integer integer:topArticleListIndex){
			set.add(new Integer(integer));
		}
		for(Object i:dataList) {
			if(!set.contains(listIndex)){
				arrForIndex.add(new Integer(listIndex));
			}
			listIndex++;
		}
	}

	/**
	 * Returns the dataList index of the topIndex-th top article, or -1 when there are not that
	 * many.
	 */
	public int GetTopIndex(int topIndex){
		if (topArticleListIndex.size()<=topIndex)
			return -1;
		return topArticleListIndex.get(topIndex);
	}

	/**
	 * Channel columns have no split, so a row index maps straight to dataList; otherwise -1
	 * signals an index past arrForIndex.
	 */
	public int GetListIndex(int index){
		if(COLUMTYPE_CHANNEL.equals(String.valueOf(columnType))){
			return index;
		}
		if (index>=arrForIndex.size())
			return -1;
		return (Integer) arrForIndex.get(index);
	}

	/**
	 * For the five-entry example above this returns 4 + 1 = 5; after setClear it returns 0 + 1,
	 * leaving only the header.
	 */
	@Override
	public int getCount() {
		if (dataList!=null) {
			if(COLUMTYPE_CHANNEL.equals(String.valueOf(columnType))){
				return dataList.size() + VIEW_COUNTER;
			}
			// Taking the minimum keeps the count within dataList even when arrForIndex was built
			// from another, longer list, for example after setChannelData, which does not rebuild
			// it.
			return Math.min(arrForIndex.size(), dataList.size()) + VIEW_COUNTER;
		} else {
			return VIEW_COUNTER;
		}
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return dataList.get(position);
	}

	/**
	 * Row holder stored as the view tag; getView fills only the title, read count, right panel,
	 * image and tag fields, and the rest stay null.
	 */
	private static final class ViewCache {
		TextView readCountTV = null;
		TextView commentCountTV = null;
		TextView titleView = null;
		TextView abstractView = null;
		ImageView imageView = null;
		TextView timeView = null;
		TextView tag = null;
		RelativeLayout rightView;
		ImageView news_item_image;
	}

	/**
	 * Position 0 always builds a fresh header; later positions reuse convertView only when it
	 * carries a ViewCache tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		//头
		if(position==0){
			// The header gets no tag, so if it comes back as convertView for a news row the tag
			// check below inflates a new row instead of reusing it.
			View view = View.inflate(mContext, R.layout.yzt_home_first_item, null);
			DynamicHeightImageView iv = (DynamicHeightImageView) view.findViewById(R.id.yzt_home_first_img);
			iv.setBackgroundColor(mContext.getResources().getColor(R.color.main_view_pager_bg));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Fixes the banner height relative to its width, so the header height follows the
			// screen width.
			iv.setHeightRatio(1.309);

			String highColumnImgUrl = currentColumn.getHighColumnImgUrl();
			if(!StringUtils.isBlank(highColumnImgUrl)) {
				imageLoader.displayImage(highColumnImgUrl, iv, null, animateFirstListener);
			}

			ImageView searchBtn = (ImageView) view.findViewById(R.id.yzt_home_search_btn);
			searchBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.putExtra("columnId", "" + currentColumn.columnID);
					intent.setClass(mContext, SearchNewsActivity.class);
					mContext.startActivity(intent);
				}
			});

			GridView gridview = (GridView) view.findViewById(R.id.yzt_home_gridview);
			gridview.setAdapter(columnAdapter);

			return view;
		}
		//item
		ViewCache viewCache;

		// A view without a tag would fail the ViewCache cast, hence the null check before reuse.
		if (convertView != null && convertView.getTag() != null) {
			viewCache = (ViewCache) convertView.getTag();

		} else {
			convertView = inflater.inflate(R.layout.newslistview_item, parent, false);

			viewCache = new ViewCache();

			viewCache.titleView = (TextView) convertView
					.findViewById(R.id.news_item_title);
			viewCache.readCountTV=(TextView)convertView.findViewById(R.id.readCount_tv);
			viewCache.rightView = (RelativeLayout) convertView
					.findViewById(R.id.news_item_right);
			viewCache.news_item_image=(ImageView)convertView.findViewById(R.id.news_item_image);
			viewCache.tag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
			convertView.setTag(viewCache);
		}

		// Subtracts the header row; for the example above, position 2 maps to row 1 and so to
		// dataList entry 2.
		final int currentID = GetListIndex(position-1);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dealItemClick(null, null, dataList.get(currentID), currentID, null);

			}
		});

		HashMap<String, String> map = dataList.get(currentID);

		String picSmall = map.get("picSmall");

		String title = map.get("title");

		String countClick = map.get("countClick");

        // Both branches set visibility because a reused row keeps the visibility left by the item
        // it showed before.
        if (picSmall != null && !picSmall.equals("")) {
            viewCache.rightView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(picSmall, viewCache.news_item_image, null, animateFirstListener);
        }else{
            viewCache.rightView.setVisibility(View.GONE);
        }

		viewCache.titleView.setText(title);
		viewCache.readCountTV.setText(countClick+"人阅读");
		viewCache.tag.setVisibility(View.GONE);

		convertView.setBackgroundResource(R.drawable.list_selector);

		return convertView;

	}

	/**
	 * Rebuilds the top and remaining indices; the list is not redrawn until the caller notifies
	 * the adapter of the change.
	 */
	public void setData(ArrayList<HashMap<String, String>> dataList) {

		this.dataList = dataList;

		InitTopListIndex();
	}
	/**
	 * Leaves arrForIndex as it was, which is only correct for channel columns, where GetListIndex
	 * ignores it.
	 */
	public void setChannelData(ArrayList<HashMap<String, String>> dataList) {

		this.dataList = dataList;
	}

	/**
	 * Clears the caller's list itself, not a copy, so any other holder of that list sees it
	 * emptied.
	 */
	public void setClear(){
		if(dataList!=null){
			dataList.clear();

		}
	}
	/**
	 * The click event is submitted before anything else, so it is recorded even when the tap only
	 * closes the side view.
	 */
	protected void dealItemClick(TextView tvReadCountOfLastNews, TextView tvPrompt, HashMap<String, String> map, int currentID, String imageLink) {
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(map, "fileId"), fullNodeName);
		int nowState = 0;
		// nowState stays 0 without a side view, so states 1 or 2 can only be seen when myMoveView
		// is set, and then the tap closes the side view instead of opening the article.
		if(myMoveView != null){
			nowState = myMoveView.getNowState();
		}
		// 侧边栏展开时先回到主界面
		if((myMoveView != null && nowState == 1) || nowState == 2){
			myMoveView.moveToMain(true);
		} else {
			Log.i(TAG, "点击了新闻");
			String contentUrl = MapUtils.getString(map, "contentUrl");

			// Content URLs longer than five characters that do not point at getArticleContent are
			// treated as external pages.
			if (contentUrl != null && contentUrl.length() > 5 && !contentUrl.contains("getArticleContent")) {
				//特殊链接
				if (contentUrl.startsWith("HTTP://")) {
					contentUrl = "http" + contentUrl.substring(4);//http大写
				} else if (contentUrl.startsWith("HTTPS://")) {
					contentUrl = "https" + contentUrl.substring(5);//https大写
				}

				Intent intent = new Intent(activity, InnerWebView.class);
				intent.putExtra("URL", contentUrl);
				Bundle bundle = new Bundle();
				// The share URL keeps the content URL exactly as received, before the scheme was
				// lower-cased.
				bundle.putString("shareUrl", MapUtils.getString(map, "contentUrl"));
				bundle.putString("imageUrl", MapUtils.getString(map, "imageUrl"));
				bundle.putInt("theNewsID", MapUtils.getInteger(map, "fileId"));
				bundle.putInt("thisParentColumnId", thisParentColumnId);
				bundle.putString("thisParentColumnName", thisParentColumnName);
				bundle.putString("title", MapUtils.getString(map, "title"));
				bundle.putSerializable("column", currentColumn);
				intent.putExtras(bundle);
				// A missing handler is only logged, so the tap then does nothing.
				try {
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				} catch (ActivityNotFoundException e) {
					Log.w(TAG, "Nothing available to handle "
							+ intent);
				}
			}else {
				Log.i(TAG,"此新闻稿件中没有视频信息");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				Log.i(TAG,"点击查看新闻详情页");
				bundle.putString("imageUrl", imageLink);
				Log.i(TAG,"在新闻列表中查看某个新闻的imageUrl===="+imageLink);
				bundle.putString("columnId", columnId);
				// The adapter counts as showing search results once a non-empty keyword list has
				// been set.
				boolean isSearchResult = (mKeyWords != null && mKeyWords.size() > 0);
				String extproperty = MapUtils.getString(map,"extproperty");
				if(extproperty!= null && !StringUtils.isBlank(extproperty)){
					// Articles whose extproperty contains "integral" are treated as scored, and
					// for them the whole list is sent along below.
					if(extproperty.contains("integral")){
						isScore = true;
					}else{
						isScore = false;
					}
				}else{
					isScore = false;
				}
				bundle.putBoolean("isScore", isScore);
				if(isScore){
					bundle.putSerializable("dataList", dataList);
				}
				bundle.putBoolean("isSearchResult", isSearchResult);
				bundle.putInt("totalCounter", dataList.size());
				bundle.putInt("currentID", currentID);
				bundle.putInt("theNewsID", MapUtils.getInteger(map, "fileId"));
				bundle.putInt("thisParentColumnId", thisParentColumnId);
				bundle.putString("thisParentColumnName", thisParentColumnName);
				bundle.putSerializable("column", currentColumn);
				intent.putExtras(bundle);
				intent.setClass(activity, NewsContentViewActivity.class);
				// Request code 201 identifies this launch when the result returns to the activity.
				activity.startActivityForResult(intent, 201);
			}

		}
	}
	 /*判断当前网络是否为非wifi网络*/
	public static boolean getNetType(Context context) {
		// Returns true for any active network type other than wifi, including ones that are
		// neither 2G nor 3G.
		boolean is2g_3g = false;

		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();

			// Any exception, such as having no active network, leaves the result false.
			if (info.getTypeName().toLowerCase().equalsIgnoreCase("wifi")) {
				is2g_3g = false;

			} else {
				is2g_3g = true;

			}
			// The shared flag changes only when the check succeeds; after an exception it keeps
			// its earlier value.
			is2Gor3G = is2g_3g;

		} catch (Exception e) {

		}
		return is2g_3g;


	}

	/**
	 * Wraps each case-insensitive match of the keyword in a red font tag, for example "Oil price"
	 * with "OIL" gives "<font color='#B52822'>Oil</font> price".
	 */
	public static String matcherSearchTitle(String title,String keyWord) {
		// Pattern.quote makes regex characters in the keyword match literally, and a null keyword
		// becomes the literal text "null".
		String regex = "(?i)" + Pattern.quote(String.valueOf(keyWord));// ?i 表示忽略大小写

		StringBuffer sb = new StringBuffer();

		Matcher m = Pattern.compile(regex).matcher(title);

		while (m.find()) {
			// quoteReplacement keeps a "$" or "\" in the matched text from being read as a group
			// reference.
			m.appendReplacement(sb, "<font color='" + "#B52822" + "'>" + Matcher.quoteReplacement(m.group()) + "</font>");//此处html转码
		}

		m.appendTail(sb);

		title = sb.toString();

		Log.i("Utils", title);

		return title;

	}

	public void setSearchKeyWords(List<String> mKeyWords) {
		this.mKeyWords = mKeyWords;
	}

	/**
	 * Fades an image in for 100 ms only the first time its URI finishes loading with a bitmap.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so every adapter and loader thread shares one record of shown
		 * URIs, and a URI that has already faded in anywhere appears at once afterwards.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			if (loadedImage != null) {
				// A failed load gives no bitmap, so the URI is not recorded and the next
				// successful load still fades in.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
