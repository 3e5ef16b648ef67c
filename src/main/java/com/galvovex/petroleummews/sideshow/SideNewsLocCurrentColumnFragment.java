/*
 * Shows a paged news list for a location-based column and keeps it in step with the server.
 * onCreate reads the column from the fragment arguments. onCreateView starts MyColumnVersionTask,
 * which syncs the column list and may ask the user to switch city. It then calls getNewsData,
 * which picks the column whose name contains the saved location and runs MyAsyncTask to fetch,
 * store and show the first 20 articles. Pull-to-refresh and onResume after a city change run
 * NewsListViewPagerRefresh, and reaching the bottom runs getNextData on a worker thread. The
 * paging cursor (thisLastdocID, thisRowNumber), isHashMore and the static columns and
 * currentColumn are shared by all these paths.
 */
package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.activity.LoginActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import com.galvovex.petroleummews.firstissue.HomeMainView;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.galvovex.petroleummews.view.TabBarView;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Needs arguments "column" (a Serializable Column) and "myMoveView" (a Parcelable
 * HomeSideShowView); getColumnInfo and onCreate read these without null checks.
 * "theParentColumnID", "isShowTitleBar", "needIndecator" and "showBackBtn" are optional and
 * default to 0 or false.
 */
public class SideNewsLocCurrentColumnFragment extends BaseFragment{
	private String TAG = "SideNewsCurrentColumnFragment";

	/**
	 * Replaced in onCreate by ReaderApplication.siteid and used as the site key for every
	 * column-list sync.
	 */
	private int siteID = 0; /* 这儿需要动态获取 */
	/**
	 * Starts as the column's ID, but for style 201 it becomes the first ';'-separated field of the
	 * column value. The image-click bundles use this value rather than currentColumn's ID.
	 */
	private int thisColumnID = 0; /* 当前栏目的ID */
	String thisColumnName = "";
	protected String activityType = "";
	
	protected int theParentColumnId = 0; /*上一级栏目id*/
	
    private String theParentColumnName = "";  /*上一级栏目名称*/
	
	/**
	 * Paging cursor: the fileId of the last loaded row. MyAsyncTask.onPreExecute resets it to 0,
	 * and setListView, MyAsyncTask and the getNextData handler advance it after each page.
	 */
	int thisLastdocID = 0; /* 指示最后一条新闻号 */
	/**
	 * Filled from the column's top number and passed to each new NewsAdapter.
	 */
	int thisColumnTopNum; /* 当前栏目总条数 */
	/**
	 * Number of rows loaded so far; sent with thisLastdocID to the 501 and general next-page
	 * fetches.
	 */
	int thisRowNumber = 0; /* 当前已加载的行号 */	
	  
    private boolean needLoad, needIndecator; 
	
    /**
     * Read by initView, where only 202 installs the image click handler. MyAsyncTask.onPreExecute
     * later overwrites it with getColumnStyle(), but initView has already run by then, so the
     * click-handler choice stays as first set.
     */
    private int columnStyle; /* 栏目样式 */
    /**
     * 501 for style 201 and 502 for style 204. Any other value, including the default 0, selects
     * the general fetch path in each loader.
     */
    private int columnDataType; /* 栏目数据类型 */
    private int theNewestColumnParentId;
	
    private ListViewOfNews   dataView = null;
    private FooterView footerView = null;    
    public NewsAdapter adapter = null;
    public NfProgressBar progressView = null;
  
    private ColumnHelper columnHelper = null;
   
    /**
     * Loaded from the database by getVersionByColumn at the end of MyAsyncTask and then passed to
     * the later fetch calls.
     */
    long columnVersion = 0;  /* 本地数据库中存储的栏目版本号 */
    
    /**
     * Set true when a page returns 20 or more articles. It decides whether the footer stays and
     * whether getNextData fetches at all.
     */
    boolean isHashMore = false;   /* 是否还有更多数据 */
    /**
     * Stops a second bottom-of-list event from starting another load while one is running; the
     * result handler clears it.
     */
    private boolean isLoadingMore = false;
    private int scrollIndex = 0;
    private boolean isOnCreate = false;
    
    /**
     * Rows behind the adapter. The list reports clicked positions one past these indices, which is
     * why the click handlers use position - 1.
     */
    private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
    /**
     * Static flag checked in onResume; when it is true, onResume clears it and reloads the list
     * for currentColumn.
     */
    public static boolean isColumnChange = false;
    
    private static final String COLYMNS_NEWS_PAGE = "ColumnsNewsPage";
    
    private HorizontalScrollView mHorizontalScrollView;
    
    protected Context mContext;    
    protected Activity activity;
    protected Fragment fragment;
    
    protected ReaderApplication readApp = null;
    /**
     * Column-list versions from before and after a server sync. When they differ, the server's
     * column list is used; otherwise the local one is. Their different initial values mean they
     * count as changed until a sync sets them.
     */
    private long oldVersion=0;
	private long newVersion=-1;
	public boolean isNewsView;//标识是否位于新闻内容页
	public ArrayList<Column> channelColumns;
	/**
	 * Static and shared by every instance. getNewsData may replace currentColumn with the column
	 * that matches the saved location, and the refresh task replaces both.
	 */
	public static ArrayList<Column> columns = new ArrayList<Column>();
	public static Column currentColumn =null;
	 private HomeSideShowView myMoveView;
	 private SharedPreferences readerMsg;
	 private boolean isShowTitleBar;
	 private int oldIndex;

	 private Animation inAnimation;
	 private Animation outAnimation;
	 private boolean showBackBtn=false;
	 private ImageButton  frameBackBtn;
	 private View progressBG;
	 private boolean isShowCreateButtonColumn;//是否显示右上角加号的栏目
	 
	 /**
	  * MyAsyncTask sends message 1 here after binding the adapter; handling it only redraws the
	  * list view.
	  */
	 private Handler handler;
	    private View indecator;  //检测是否允许栏目滑动时间的条目
	   
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
    	mContext = getActivity();    
    	activity = getActivity();
    	fragment = this;
    	// The application object holds the server address, the saved city, the location helper and
    	// the article counter used throughout.
    	readApp = (ReaderApplication)activity.getApplication();
		readApp.addActivity(activity);
		readerMsg = activity.getSharedPreferences("readerMsg",
				activity.MODE_PRIVATE);
		readApp.isAdContiune = true;	
        Log.i(TAG, "NewsListActivity===onCreate");
        isOnCreate = true;
        siteID = ReaderApplication.siteid;
        // The sliding view is needed by the image click handler to close an open side menu instead
        // of opening an article.
        myMoveView=(HomeSideShowView)this.getArguments().getParcelable("myMoveView");
        // Sets touch mode 0 on the sliding menu above; this is applied only when the host is a
        // BaseSlidingFragmentActivity.
        if(activity instanceof BaseSlidingFragmentActivity) ((BaseSlidingFragmentActivity)activity).getSlidingMenu().setTouchModeAbove(0);
   
		//获取传递过来的当前栏目信息
        getColumnInfo();
        
        TabBarView.isFirst=true;
		HomeSideShowActivity.isMainView=false;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	mContext = getActivity();    
    	activity = getActivity();
		View rootView = inflater.inflate(R.layout.main_news_currentcolumn, container, false);
		// initView has to come first because the version task and the loaders use dataView,
		// progressView and footerView.
		initView(rootView);

		// The handler below is assigned after this task starts. That is fine: the task's
		// onPostExecute, which passes the handler on, runs on the main thread only after
		// onCreateView returns.
		getColumn();

		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				dataView.invalidate();
			};
		};
		return rootView;
	}


	private void getColumn() {
    	new MyColumnVersionTask().execute();   	
	}
 
      @Override
      public void onResume() {
	    	super.onResume();
	    	// Reloads the current column with version 0 and shows a toast naming the city now
	    	// saved. currentColumn must already be set, which getColumnInfo ensures.
	    	if(isColumnChange){
	    		isColumnChange=false;
	    		setProgressBar(true);
	    		HomeMainView.changeHomeTitleTest(currentColumn.getColumnName());
	    		HashMap<String, Integer> params = new HashMap<String, Integer>();
	       		Log.i(TAG, "listview下拉刷新,columnId==="+currentColumn.getColumnID());
	       		params.put("columnId", currentColumn.getColumnID());
	       		params.put("columnVersion", 0);
	       		Toast.makeText(mContext, "城市已经切换为"+readApp.savedLocName, Toast.LENGTH_SHORT).show();
				new NewsListViewPagerRefresh(dataView).execute(params);
	    	}

     }

	protected void initView(View rootView){
		
		progressView = (NfProgressBar) rootView.findViewById(R.id.progressinner);
		progressBG=rootView.findViewById(R.id.progressBG);
		dataView = (ListViewOfNews)rootView.findViewById(R.id.main_newslist);
		
		// One footer instance is reused; it is added or removed depending on isHashMore, and its
		// text switches between "more" and "loading".
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		columnHelper = new ColumnHelper(mContext);   
		
		View  titlebar=rootView.findViewById(R.id.titleBarBg);
		titlebar.setVisibility(View.VISIBLE);
		
		initListView(dataView);
		if(isShowTitleBar){
		    titlebar.setVisibility(View.VISIBLE);
		}
		// Only style 202 gets a click handler here, so rows of other styles do not react to taps
		// from this code.
		if (columnStyle==202){
			setImageClick();
		}
                 //判断是否显示返回键
		    if(showBackBtn){
			    frameBackBtn=(ImageButton)rootView.findViewById(R.id.frameBackBtn);
				frameBackBtn.setVisibility(View.VISIBLE);
	                 frameBackBtn.setOnClickListener(new View.OnClickListener() {
	
	                 @Override
		            public void onClick(View v) {	
		                 getActivity().finish();
		                
	                  }
	               });
		    }
	}

	/**
	 * Shows or hides the spinner and its background together, so the two cannot drift out of step.
	 */
	public void setProgressBar(boolean isVisible){
		if(isVisible){
		progressView.setVisibility(View.VISIBLE);
		progressBG.setVisibility(View.VISIBLE);}
		else{
			progressView.setVisibility(View.GONE);
			progressBG.setVisibility(View.GONE);
		}		
	}
	
	
	/****************************************************************
	 * 此函数用于设置每条新闻的点击事件处理
	 ****************************************************************/
	private void setNewsClick(){
		dataView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.i(TAG, "此新闻稿件中没有视频信息");  
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				Log.i(TAG, "点击查看新闻详情页");
				// position - 1 maps the list position to the dataLists index, because rows sit one
				// past their index.
				HashMap<String, String> hmp = dataLists.get(position-1); // 获取当前数据
				bundle.putString("imageUrl", MapUtils.getString(hmp, "imageUrl"));
				// This handler takes its IDs from currentColumn, while the image handler uses
				// thisColumnID and theParentColumnId.
				bundle.putString("columnId", "&columnId=" + currentColumn.getColumnID());
				bundle.putBoolean("isSearchResult", false);
				bundle.putInt("totalCounter", dataLists.size());
				bundle.putInt("currentID", position - 1);
				bundle.putInt("theNewsID", MapUtils.getInteger(hmp, "fileId"));
				bundle.putInt("thisParentColumnId", currentColumn.getColumnID());
				bundle.putString("thisParentColumnName", theParentColumnName);

				intent.putExtras(bundle);
				intent.setClass(activity, NewsContentViewActivity.class);
				activity.startActivityForResult(intent, 201);

			}});
	}

	
	/****************************************************************
	 * 此函数用于设置每条图片新闻的点击事件处理
	 ****************************************************************/
	private void setImageClick(){

		dataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// States 1 and 2 slide the side view back to the main view and use up the tap, so
				// no article opens.
				int nowState=   	myMoveView.getNowState();
                if(nowState==1||nowState==2){
                	myMoveView.moveToMain(true);
                }
                else {
				HashMap<String, String> hmp =new HashMap<String, String>();
				Log.i(TAG, "OnItemClick单击了图片");
										
					// A position outside the data (header, footer or a stale index) leaves the map
					// empty, and the fileId check below then returns early.
					if(dataLists != null && position >= 1 && position <= dataLists.size()){
						hmp = dataLists.get(position - 1); // 获取当前点击数据
					}
					if(hmp ==null || !hmp.containsKey("fileId")){
						return ;
					}
                    // 上传用户访问文章事件消息
					readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(hmp, "fileId"),currentColumn.getFullNodeName());

					// 扩展属性中的详情样式，为1时进入新闻详情页，否则进入图片页
					int detailsStyle = 0;
					// The "detailsStyle" field from the extproperty JSON chooses the target. For
					// example, a value of 1 opens NewsContentViewActivity; a missing, blank or
					// empty extproperty keeps 0 and opens ImageViewActivity.
					String extproperty = MapUtils.getString(hmp, "extproperty");
					if(extproperty != null && !StringUtils.isBlank(extproperty)){
						HashMap<String, String> extMap = JsonUtils.toHashMap(extproperty);
						if(extMap != null && extMap.size() > 0){
							detailsStyle = MapUtils.getInteger(extMap, "detailsStyle");
						}
					}
				
					final String fileId = MapUtils.getString(hmp, "fileId"); /*pk*/
					final String title = MapUtils.getString(hmp, "title");
					final String contentUrl = MapUtils.getString(hmp, "contentUrl");
					final String shareUrl   = MapUtils.getString(hmp, "shareUrl");
					
					// Both targets need the network; without it only a toast appears.
					if (InfoHelper.checkNetWork(mContext)) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						if (detailsStyle == 1) {
                       bundle.putString("imageUrl", MapUtils.getString(hmp, "imageUrl"));
		                bundle.putString("columnId", "&columnId=" + thisColumnID);
		                bundle.putBoolean("isSearchResult", false);
		                bundle.putInt("totalCounter", dataLists.size());
		                bundle.putInt("currentID", position - 1);
		                bundle.putInt("theNewsID", MapUtils.getInteger(hmp, "fileId"));
		                bundle.putInt("thisParentColumnId", theParentColumnId);
		                bundle.putString("thisParentColumnName", theParentColumnName);
		                bundle.putSerializable("column", currentColumn);
		                intent.putExtras(bundle);
		                intent.setClass(activity, NewsContentViewActivity.class);
		                activity.startActivityForResult(intent, 201);
						} else {
							bundle.putString("title", title);
							bundle.putString("shareUrl", shareUrl);
							bundle.putInt("position", position);
							bundle.putString("theContentUrl", contentUrl);
							bundle.putSerializable("column", currentColumn);
							bundle.putBoolean("isCollect", false);
							bundle.putBoolean("isMore", isHashMore);
							bundle.putString("fileId", fileId);
							bundle.putInt("theParentColumnId", theParentColumnId);
							bundle.putString("theParentColumnName", theParentColumnName);
							bundle.putString("columnId", "&columnId=" + thisColumnID);
							bundle.putString("articleType", MapUtils.getString(hmp, "articleType"));
							intent.putExtras(bundle);
							intent.setClass(mContext, ImageViewActivity.class);
							// In three-column mode the parent activity starts the viewer with
							// request code 203, so the result goes to the parent. Otherwise it is
							// a plain start with no result.
							if (readApp.isColumnThree) {
								intent.setClass(activity.getParent(), ImageViewActivity.class);
								activity.getParent().startActivityForResult(intent, 203);
							} else {
								Log.i(TAG, "shareUrl=" + shareUrl + ",itemFileId=" + fileId
										+ ",theParentColumnId=" + theParentColumnId
										+ ",theParentColumnName=" + theParentColumnName
										+ ",thisColumnID=" + thisColumnID + ",position=" + position);
								intent.setClass(mContext, ImageViewActivity.class);
								activity.startActivity(intent);
							}
						}

						} else {
							Toast.makeText(mContext,mContext.getResources().getString(R.string.network_error),
							        Toast.LENGTH_LONG).show();
				        }
				}
			}
		});
	}
	
	private void initListView(ListViewOfNews dataListView) {		
	
		dataListView.setFocusable(true); 
		dataListView.setClipToPadding(false);
		dataListView.setHeaderDividersEnabled(false);
		// If the parent name is non-null, hasDivider decides, and since it returns false the
		// divider is cleared. Only a null name keeps the divider drawable.
		if(theParentColumnName!=null){
		Log.i(TAG, "theParentColumnName==="+theParentColumnName);

		if (hasDivider()) {
			dataListView.setDivider(mContext.getResources()
					.getDrawable(R.drawable.list_divider_line));
		} else {
			dataListView.setDivider(null);
		}}
		else{		
		dataListView.setDivider(mContext.getResources().getDrawable(
				R.drawable.list_divider_line));}
		
		dataListView.initColumnDateInfo(readerMsg,mContext);
        dataListView.setCacheColorHint(dataListView.getResources().getColor(R.color.transparent));  		
		dataListView.setFadingEdgeLength(0);
		// 设置刷新监听器
		dataListView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			public void onRefresh() {
				Log.i(TAG, "listview下拉刷新");
				HashMap<String, Integer> params = new HashMap<String, Integer>();
	       		Log.i(TAG, "listview下拉刷新,columnId==="+currentColumn.getColumnID());
	       		params.put("columnId", currentColumn.getColumnID());
	       		params.put("columnVersion", 0);
				new NewsListViewPagerRefresh(dataView).execute(params);	
	        }
		});
		// 设置到底监听器
		dataListView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
	
			@Override
			public void onGetBottom() {
               getNextData(currentColumn.getColumnID());		
			}
	
		});}
	
	
	/**
	 * Each of the four branches returns false, so every style gets no divider.
	 */
	private boolean hasDivider() {
		if(202==columnStyle){ /*样式2*/
			return false;
		}
		else if(205==columnStyle){ /*样式5*/
			return false;			
		}
		else if(203==columnStyle){ /*样式3*/
			return false;					
		}
		else {
			return false;
		}
	}
	
	/**
	 * Inflates with no parent, so no layout params from a root are applied to the returned view.
	 */
	private View makeView(int viewId)
	{
	    return View.inflate(activity, viewId, null);
	}

	/****************************************************************
	 * 此函数用于从数据库读取当前栏目的版本号
	 ****************************************************************/
	public synchronized void getVersionByColumn(Column column)
	{
		if (column != null) {
			columnHelper.open();
			Column maxColumn = columnHelper.select(column);
			if (maxColumn != null) {
				columnVersion = maxColumn.getColumnVersion();
			} else {
				columnVersion = 0;
			}
			columnHelper.close();
		}
	}		

	/****************************************************************
	 * 此函数用于从数据库中更新,
	 * 1. 主要是针对去服务器重取了新闻版本号,
	 * 2. 目的是把与当前位置对应的新的版本号存进数据库，为后续从服务器取新文章做准备
	 ****************************************************************/
	public synchronized void updateColumnVersion(Column column, int version)
	{
		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, version);
			columnHelper.close();
		}
	}


	/****************************************************************
	  *功能说明：读取传递过来的参数
	****************************************************************/
   private void getColumnInfo()
   {
	    Bundle bundle = this.getArguments();
		// Sets the static currentColumn, which every loader and click handler later reads.
		currentColumn = (Column) bundle.getSerializable("column");// 获取传递过来的数据
		theParentColumnId = bundle.containsKey("theParentColumnID") ? bundle.getInt("theParentColumnID")
				: 0;
	    this.thisColumnID = currentColumn.getColumnID(); /* 栏目ID */
	    this.theParentColumnName = currentColumn.getColumnName(); /*栏目名称*/
	    if(theParentColumnName!=null){
	    	this.theParentColumnName = theParentColumnName.trim(); /*栏目名称*/
	    }
		this.columnStyle = currentColumn.getColumnType(); /* 栏目样式 */
		// Style 201 takes its real ID from the column value. For example, "123;abc" gives 123 and
		// data type 501. If the value is null or the first field is not a number, the exception is
		// only logged: thisColumnID stays the column's own ID and columnDataType stays 0.
		if(201 == this.columnStyle){ /* 最新栏目列表 */
			try {
				String nodeInfo = currentColumn.getColumnValue();
				String nodeInfoT[] = nodeInfo.split(";");
				this.thisColumnID =  Integer.valueOf(nodeInfo.split(";")[0]);
				this.columnDataType = 501;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(204 == this.columnStyle){ /* 推荐栏目列表 */
			this.columnDataType = 502;
		}
		this.isShowTitleBar = bundle.getBoolean("isShowTitleBar", false);		
		this.needIndecator = bundle.getBoolean("needIndecator", false);	
		this.showBackBtn=bundle.getBoolean("showBackBtn", false);
	}

	
	 /****************************************************************
	 * 功 能说明：初始化当前栏目的列表信息
	 ****************************************************************/
	private void setListView(ListViewOfNews dataListView, int columnId)  {
		
        //取当前栏目中的新闻
	
		HashMap<String, Object> findAtricles = ReaderHelper.getColumnAtricalsMap(mContext, columnId, 0, 20, FileUtils.getStorePlace(), theParentColumnId);
		if(findAtricles != null){
			updateColumnVersion(currentColumn, MapUtils.getInteger(findAtricles, "version"));
		}else{
			updateColumnVersion(currentColumn, 0);
		}
	
        //判断当前栏目是否有下一页新闻
		
		if(ReaderHelper.getColumnArticalsCount(findAtricles) < 20){
			isHashMore = false;
		}else{
			isHashMore = true;
		}
		ArrayList<HashMap<String, String>> list = ReaderHelper.getColumnArticalsList(findAtricles);
		
		// The list is stored in DataAdapterFactory under this activity and column and then read
		// back, so dataLists is whatever the factory returns.
		DataAdapterFactory.setDataList(activity, list, columnId);		
		dataLists = DataAdapterFactory.getDataList(activity,columnId);
		DataAdapterFactory.setCurrentCounter(activity, DataAdapterFactory.getDataList(activity,columnId).size());
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
		// The cursor comes from the last row. For example, 20 rows give thisRowNumber 20 and
		// thisLastdocID equal to the fileId at index 19.
		if(dataLists != null && readApp.currentCounter > 0){		
			thisRowNumber = readApp.currentCounter; 
			HashMap<String, String> hmp = dataLists.get(this.thisRowNumber - 1); // 获取当前数据
			if(hmp != null && hmp.containsKey("fileId")){
				thisLastdocID = Integer.parseInt(hmp.get("fileId").toString()); 
			}
			setProgressBar(false);
		}else{
			
			// With no rows the progress views stay visible instead of showing an empty list.
			setProgressBar(true);
			
		}
		
		dataListView.setCacheColorHint(Color.TRANSPARENT);
		dataLists = DataAdapterFactory.getDataList(activity,columnId);
		adapter = getColumnAdapter();

		// The footer is added only when the list does not already have exactly one footer, which
		// avoids adding it twice.
		if (dataListView.getFooterViewsCount() != 1) {
			dataListView.addFooterView(footerView);
		}

		if (adapter != null){
			adapter.setChannelColumns(channelColumns);
			dataListView.setAdapter(adapter);
		}		
		
	    updateAdapterView();
		
		if(isHashMore){
			footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		}
		else{
			dataListView.removeFooterView(footerView);			
		}
	}
	
	
	private void updateAdapterView() {
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Builds a new adapter over the current dataLists each time, so callers must refresh dataLists
	 * before calling this.
	 */
	private NewsAdapter getColumnAdapter(){	
		return new NewsAdapter(activity, dataLists, theParentColumnId, theParentColumnName,this.thisColumnTopNum,currentColumn.getColumnID(), this.columnStyle, currentColumn);	
	}
	
	
	/****************************************************************
	 * 此当前栏目当前位置之后的新闻列表数据从服务器取回
	 * 保存到本地数据库
	 * 从本地取出然后显示到列表
	 * columnId 当前栏目
	 * thisLastdocID 当前已经列表的最后一个文章的ID
	 * thisRowNumber 当前已经列表中有多少条数
	 ****************************************************************/
	private void getNextData(final int columnId) {
		ReaderApplication.isManualFlush = true; 
		if (isHashMore && !isLoadingMore) {
			isLoadingMore = true;
			footerView.setTextView(mContext
					.getString(R.string.newslist_more_loading_text));
			footerView.setProgressVisibility(View.VISIBLE);
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// The handler binds to the thread that calls getNextData (the list's bottom listener),
			// so its UI work runs there.
			final Handler columnListHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
                    isLoadingMore = false;
                    int messageOldColumnIndex = msg.getData().getInt("messageOldColumnIndex");
                    int messageColumnId = msg.getData().getInt("messageColumnId");
                    
                    Log.d(TAG, "接收处理消息线程:");
                    Log.d(TAG, "messageColumnIndex:" + messageOldColumnIndex);
                    Log.d(TAG, "messageColumnId:" + messageColumnId);
                    Log.d(TAG, "columnId:" + columnId);
                    //修改相应的UI
                    dataView.loadingStop();
					footerView.setTextView(mContext.getString(R.string.newslist_more_text));
					footerView.setProgressVisibility(View.GONE);
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					
					HashMap<String, Object> findAtricles = (HashMap<String, Object>)msg.obj;
					// The list size before the append is kept in oldIndex.
					oldIndex=dataLists.size();
				    int thisColumnArticlesCount = ReaderHelper.getColumnArticalsCount(findAtricles);
                    // An empty page ends paging. Otherwise fewer than 20 rows end it too; for
                    // example, 12 rows set isHashMore to false.
                    if(thisColumnArticlesCount > 0){
                    	if(thisColumnArticlesCount < 20){ /*文章数小于文章页上限count*/
                    		isHashMore = false;
                    	}else{
                    		isHashMore = true;	
                    	}
                    	ArrayList<HashMap<String, String>> list = ReaderHelper.getColumnArticalsList(findAtricles);
                        if(list != null && dataLists != null) {
                           // New rows are appended to the same list the adapter holds, and the
                           // factory copy and counter are updated to match.
                           dataLists.addAll(list);
                         
                           DataAdapterFactory.setDataList(activity, dataLists, messageColumnId);
                           DataAdapterFactory.setCurrentCounter(activity, dataLists.size());
                        }                       
                        readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
                        thisRowNumber = readApp.currentCounter; 
 
					    // The cursor moves to the fileId of the last row of this page, for example
					    // index 19 when the page has 20 rows.
					    thisLastdocID = Integer.parseInt(list.get(thisColumnArticlesCount-1).get("fileId"));
                    }else{
                    	isHashMore = false;
                    }
                    
                    	Log.d(TAG, "我猜页面未切换");
	                   int firstIndex=dataView.getFirstItemIndex();
	                    updateAdapterView();
	                    
	                    // The footer is removed when paging has ended and re-added only if the
	                    // list does not have exactly one footer.
	                    if(!isHashMore){
	                		dataView.removeFooterView(footerView);
	                	}else {
	    					if(dataView.getFooterViewsCount() != 1){				
	    						dataView.addFooterView(footerView);
	    					}
						}
				}
			}; 
		
			// This thread reads the cursor, version and data type fields without locking, so
			// starting a new load while one runs would mix their values.
			new Thread() { 
				@Override 
				public void run() { 
					 // Three fetch paths are chosen by columnDataType. All continue from the cursor
					 // (thisLastdocID; 501 and the general path also thisRowNumber). The general
					 // path sends credentials only when logged in.
					 if(501 == columnDataType){ /* 判断是否是定制类型的栏目 */
						 Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
						 ReaderHelper.subColumnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, thisLastdocID, thisRowNumber, 20, theParentColumnId);
					 }else if(502 == columnDataType){ /*判断是否是推荐*/
						 ReaderHelper.recommendColumnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, theParentColumnName, columnVersion, theParentColumnId, readApp, thisLastdocID, 20);
					 }else{
                      if(LoginActivity.isLogin){
		                 ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, thisLastdocID, thisRowNumber, 20, theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
					  }else{
					     ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, thisLastdocID, thisRowNumber, 20, theParentColumnId);
					  }
					 }
					 // Reads up to 20 stored articles using the current thisLastdocID as the
					 // starting point, after the server data has been saved locally.
					 HashMap<String,Object> findAtricles = ReaderHelper.getColumnAtricalsMap(mContext, columnId, thisLastdocID, 20, FileUtils.getStorePlace(), theParentColumnId);
	
					Bundle columnListBundle = new Bundle();
					columnListBundle.putInt("messageColumnId", columnId);
					columnListBundle.putInt("messageFinalColumnId", columnId);
					Log.d(TAG, "线程发送消息" );
					Log.d(TAG, "columnId:" + columnId);
					// The article map travels as the message object and the column ID in the data
					// bundle.
					Message msg = columnListHandler.obtainMessage(0,  findAtricles);
					msg.setData(columnListBundle);
					columnListHandler.sendMessage(msg);
				} 
			}.start();
      
		} 
		
	}
	
	
	
	/**
	 * When the column list is non-empty, currentColumn is replaced by the location match before
	 * the first page loads.
	 */
	private void getNewsData() {
		
		if (columns != null
				&& columns.size() != 0) {
			currentColumn = getSelectedLocColumn();
		}

		new MyAsyncTask(currentColumn, 0, handler).execute(dataView);


	}
	
	 /**
	  * Precondition: columns must be non-empty, because get(0) is the default; getNewsData checks
	  * this first. The first column whose name contains savedLocName wins, for example "City A
	  * News" for saved name "City A". Null entries and blank names are skipped, and a blank saved
	  * name matches nothing, so the first column is returned.
	  */
	 public  Column getSelectedLocColumn(){
	    	Column selectedLocColumn=columns.get(0);
	    	for(Column locColumn:columns){
	    		if(locColumn==null){
	    			selectedLocColumn=columns.get(0);
	    			continue;
	    		}
	    		String locColumnName=locColumn.getColumnName();
	    		if(StringUtils.isBlank(locColumnName)||StringUtils.isBlank(readApp.savedLocName))
	    			continue;
	    		Log.i(TAG, "readApp.savedLocName==="+readApp.savedLocName+",columnName==="+locColumnName);
	    		if(locColumnName.contains(readApp.savedLocName)){
	    			selectedLocColumn=locColumn;
	    			break ;
	    		}
	    	}
	    	
			return selectedLocColumn;
			
		} 
	 protected void getCurrentColumnInfo(){}

	 
	 /**
	  * Syncs the column list, chooses it, then either asks about a city change or loads news right
	  * away.
	  */
	 private class MyColumnVersionTask extends AsyncTask<Void, Void, Void>{

			@Override
			protected void onPreExecute() {

				super.onPreExecute();
				setProgressBar(true);
			}

			
			@Override
			protected Void doInBackground(Void... params) {
			
			     // Reads the local version, fetches the column document from the server using it,
			     // and then reads the version the server reported; onPostExecute compares the two.
			     oldVersion=ReaderHelper.getColumnVersionByType(mContext, siteID, theParentColumnId);
			     ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID, theParentColumnId, oldVersion);
			     newVersion=ReaderHelper.getServiceColumnVer(mContext, siteID, theParentColumnId);
			
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {	

				if(oldVersion!=newVersion){
					columns=ReaderHelper.getServiceColumns(mContext, siteID, theParentColumnId);
				}
				else{
					columns=ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
				}
				
				// When the located city differs from the saved one, a dialog asks whether to
				// switch.
				if(readApp.locationUtil.isDifLocation){

				final LinearLayout dialogView =  (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.baoliao_cancel_alert, null); // 得到加载view
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				
				final AlertDialog dialog = builder.create();
				dialog.show();
				// 要把布局文件显示出来
				Window window = dialog.getWindow();
				window.setContentView(dialogView);
				// Every way of closing the dialog ends here: OK and Cancel both call cancel(), and
				// the back key cancels too. So news always loads after the choice, and the flag is
				// cleared.
				dialog.setOnCancelListener(new Dialog.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface arg0) {
						readApp.locationUtil.isDifLocation=false;
						getNewsData();
					}
				});
				final TextView txt_content=(TextView)dialogView.findViewById(R.id.txt_content);
				final Button btn_ok=(Button)dialogView.findViewById(R.id.btn_ok);
				final Button btn_cancel=(Button)dialogView.findViewById(R.id.btn_cancel);
				txt_content.setText("是否切换到\""+readApp.locationUtil.getLocCityName()+"\"？");
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//较新的定位城市
						readerMsg.edit().putString("savedCity",  readApp.locationUtil.getLocCityName()).commit();
						readApp.savedLocName=readApp.locationUtil.getLocCityName();
						HomeMainView.changeHomeTitleTest(readApp.savedLocName);
						HomeMainView.text_bottom_disclose.setText(readApp.savedLocName);
						dialog.cancel();
					}

				});
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						dialog.cancel();
					}
				});
				}else{
					getNewsData();
				}
				
			}
	    	
	    }
	
	 /**
	  * Holds one column-list version for a single sync against the server.
	  */
	 class UpdateColumnsByVersion{
		
			private long version=0;
			
			public UpdateColumnsByVersion(long v){
				version=v;
			}
			
			/**
			 * The column list is stored only when there is network; the caller reads it back.
			 */
			public void update(){
				if(InfoHelper.checkNetWork(mContext)){
								
					ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID, theParentColumnId, version);
				}
			}	
		} 
	 /**
	  * Refreshes the first page for the column given in the params, and also re-reads the column
	  * list and currentColumn.
	  */
	 class NewsListViewPagerRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer>{
			ListViewOfNews listView;
			int columnId;
			ArrayList<Column> refreshedColumns;
			Column refreshedColumn;
			
		
			public NewsListViewPagerRefresh(){
				
			}
			
			public NewsListViewPagerRefresh(ListViewOfNews listView){
				this.listView = listView;
				
			}
			
			@Override
			protected void onPreExecute() {
				AndroidReader.progressBarDisplay(true, readApp.thisAttName);
				super.onPreExecute();
			}
			
			@Override
			protected Integer doInBackground(HashMap<String, Integer>... params) {
				int result = -1;
				// The number of parameter maps passed in; at least one is needed, and only the
				// first is read.
				int rowCounter = params.clone().length;

				if (InfoHelper.checkNetWork(mContext) && rowCounter > 0) {
					
					// Syncs the child column list of the current column so that onPostExecute can
					// pick server or local channel columns.
					oldVersion=ReaderHelper.getColumnVersionByType(mContext, siteID, currentColumn.columnID);
				    ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID, currentColumn.columnID, oldVersion);
				    newVersion=ReaderHelper.getServiceColumnVer(mContext, siteID, currentColumn.columnID);
					
					  columnId = params.clone()[0].get("columnId");
					  int columnVersionNum = params.clone()[0].get("columnVersion");
					Log.i(TAG, "下拉刷新===columnId==="+columnId+"columnVersion==="+columnVersionNum);
					Log.i(TAG, "下拉刷新,doInBackground==columnId=="+columnId+",thisColumnIndex=="+columnId);
                    
				
					ReaderApplication.isManualFlush = true;
					// Each branch starts at row 0 with cursor 0, so the server returns the first
					// page. Its return value becomes the task result.
					if(501 ==columnDataType){
						Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");	 
						result = ReaderHelper.subColumnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersionNum, 0, 0, 20,theParentColumnId);
					}else if(502 == columnDataType){ /*判断是否是推荐*/
						result = ReaderHelper.recommendColumnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, theParentColumnName, columnVersion, theParentColumnId, readApp, 0, 20);
					}else{ /*判断是否是登陆*/
					if (LoginActivity.isLogin) {
						result = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer,columnId, columnVersionNum, 0, 0, 20, theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
					} else {
						result = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer,columnId, columnVersionNum, 0, 0, 20, theParentColumnId);
					
					}
				}
				}
				
		        	// This part runs even without network. It refreshes the column list and
		        	// re-finds currentColumn by its own column ID, keeping the old one when no column
		        	// matches.
		        	long locColumnVersion =ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid, theParentColumnId);
					new UpdateColumnsByVersion(locColumnVersion).update();
					
					refreshedColumns=ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
					refreshedColumn = currentColumn;

					// Matches on ID, so a renamed column still replaces the old object.
					for(Column locColumn : refreshedColumns){
						if(locColumn.getColumnID() ==currentColumn.getColumnID()){
							refreshedColumn = locColumn;// 更新当前栏目
							break;
						}
						
					}
					thisColumnTopNum=refreshedColumn.getColumnTopNum();

				
					return result;
			}

			@Override
			protected void onPostExecute(Integer result) {	
				// Replaces the shared static list and column with the refreshed ones on the main
				// thread.
				columns = refreshedColumns;
				currentColumn = refreshedColumn;

				if(oldVersion!=newVersion){
					channelColumns=ReaderHelper.getServiceColumns(mContext, siteID, currentColumn.columnID);
				}
				else{
					channelColumns=ReaderHelper.getColumnsByAttId(mContext, siteID, currentColumn.columnID);
				}
				// Ends the pull-to-refresh animation whatever the result was.
				listView.onRefreshComplete();
				
				// -1 (no network, no params, or a fetch returning -1) only hides progress and
				// keeps the old rows. 0 and 1 rebuild the list from local storage. Any other value
				// matches no case, so neither step runs.
				switch (result) {		
				case -1:
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					break;
				case 0:
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					setListView(listView, columnId); 
					break;
				case 1:
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					setListView(listView, columnId); 
					break;
				}

			}
		}
	 
	 /**
	  * Loads the first page of currentColumn: it fetches when online, then reads local storage, so
	  * offline it still shows cached articles.
	  */
	 class MyAsyncTask extends AsyncTask<ListViewOfNews, Void, ListViewOfNews>{
			boolean isTrue = false;
			int columnId;
			Handler updateView = null;
			Column c = null;
			
			/**
			 * The Column passed in is kept in c, but the later steps read the static
			 * currentColumn.
			 */
			public MyAsyncTask(Column c, int columnId, Handler updateView){
				this.updateView = updateView;
				isTrue = false;
				this.c = c;
			}
			
			@Override
			protected void onPreExecute() {
				Log.i(TAG, "MyAsyncTask===onPreExecute");
				setProgressBar(true);
             
				// Copies the column's fields and sets the cursor to 0, so a newly chosen column
				// starts from the first page.
				columnId = currentColumn.getColumnID();
				thisColumnName = currentColumn.getColumnName();
				thisColumnTopNum = currentColumn.getColumnTopNum();
				columnStyle = currentColumn.getColumnStyle();
				thisLastdocID = 0;
				thisRowNumber = 0;				
				AndroidReader.progressBarDisplay(true, readApp.thisAttName);
				
				//统计栏目点击
				MobclickAgent.onEvent(mContext, "columnClick", theParentColumnId+"-"+currentColumn.getColumnID());	
				
			}

			@Override
			protected ListViewOfNews doInBackground(ListViewOfNews... params) {
				Log.i(TAG, "MyAsyncTask===doInBackground");
				params[0].setDateByColumnId(columnId);

				oldVersion=ReaderHelper.getColumnVersionByType(mContext, siteID, currentColumn.columnID);
			    ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID, currentColumn.columnID, oldVersion);
			    newVersion=ReaderHelper.getServiceColumnVer(mContext, siteID, currentColumn.columnID);

				//更新当前栏目文章
				// 从服务器获取新闻
				ReaderApplication.isManualFlush = true; /* 标识是否强制刷新 */
				if(InfoHelper.checkNetWork(mContext)){


					if(501 ==columnDataType){
						Log.i("KKKKKKKKKKKKKK", "最新栏目数据获取");
						 ReaderHelper.subColumnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, 0, 0, 20,theParentColumnId);
					}else  if(502 == columnDataType){/* 判断是否是推荐类型的栏目 */
						Log.i("KKKKKKKKKKKKKK", "推荐栏目数据获取");
						ReaderHelper.recommendColumnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, theParentColumnName, columnVersion, theParentColumnId, readApp, 0, 20);
					}else{ /*判断是否是登陆*/
				    	if (LoginActivity.isLogin) {
				    		Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
							ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, 
								columnId, ReaderApplication.columnVersion, 0, 0, 20,
								theParentColumnId, LoginActivity.userName, LoginActivity.passWord, 
								ReaderApplication.appID,ReaderApplication.CustomerId);
						} else {
							Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");	 
							ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, 0, 0, 20, theParentColumnId);
						}
					}				
				}
				// 从本地获取新闻
				HashMap<String, Object> findAtricles = ReaderHelper.getColumnAtricalsMap(mContext, columnId, 0, 20, FileUtils.getStorePlace(), theParentColumnId);
				if(findAtricles != null){
					updateColumnVersion(currentColumn, MapUtils.getInteger(findAtricles, "version"));
				}else{
					updateColumnVersion(currentColumn, 0);
				}
						
				ArrayList<HashMap<String, String>> list = ReaderHelper.getColumnArticalsList(findAtricles);
				
				// Same page rule as the other loaders; for example, 20 rows mean more may exist,
				// while 3 rows do not.
				if(list.size() < 20){
					isHashMore = false;
				}else{
					isHashMore = true;
				}
				DataAdapterFactory.setDataList(activity, list, columnId);
				
				
				ArrayList<HashMap<String, String>> dataList = DataAdapterFactory.getDataList(activity, columnId);
				DataAdapterFactory.setCurrentCounter(activity, DataAdapterFactory.getDataList(activity,columnId).size());
				readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
				
				// Sets the cursor from the last row, so the first bottom-of-list event continues
				// after this page.
				if(dataList != null && readApp.currentCounter > 0){
					
					thisRowNumber = readApp.currentCounter; 
					HashMap<String, String> hmp = dataList.get(thisRowNumber - 1); // 获取当前数据
					if(hmp != null && hmp.containsKey("fileId")){
						thisLastdocID = Integer.parseInt(hmp.get("fileId").toString()); 
					}
				}
				
				params[0].setCacheColorHint(Color.TRANSPARENT);				
				// Returns the list view so onPostExecute can bind it on the main thread.
				return params[0];
			}
			
			@Override
			protected void onPostExecute(ListViewOfNews listView) {
				if(oldVersion!=newVersion){
					channelColumns=ReaderHelper.getServiceColumns(mContext, siteID, currentColumn.columnID);
				}
				else{
					channelColumns=ReaderHelper.getColumnsByAttId(mContext, siteID, currentColumn.columnID);
				}
				if(listView.getFooterViewsCount() != 1){
					
					listView.addFooterView(footerView);
				}
				Log.i(TAG, "MyAsyncTask===onPostExecute===columnId==="+columnId);
				
				// Re-reads the rows stored in doInBackground so that the adapter built next uses
				// them.
				dataLists = DataAdapterFactory.getDataList(activity, columnId);
				
				adapter =  getColumnAdapter();
				
				if(adapter !=null){
					adapter.setChannelColumns(channelColumns);
					listView.setAdapter(adapter);
				}
			    updateAdapterView();
				
				if (isHashMore) {
					footerView.setTextView(mContext.getString(R.string.newslist_more_text));
				} else {
					listView.removeFooterView(footerView);
				}
	
				// 读取当前栏目的版本号
				getVersionByColumn(currentColumn);
				setProgressBar(false);
							
				// Asks the fragment handler to redraw the list after the new adapter is in place.
				updateView.sendEmptyMessage(1);
			}
			
		}
	
	 
}
