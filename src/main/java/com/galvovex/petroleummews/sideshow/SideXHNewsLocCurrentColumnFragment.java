/*
 * Shows a scrolling news list for a local-city column, with a weather header and a button that
 * opens a city web portal in SideOutWebViewActivity. onCreate reads the column and display flags
 * from the fragment arguments through getColumnInfo. onCreateView builds the views and starts
 * MyColumnVersionTask, which syncs the column list, picks the column matching the saved location
 * name, and then runs MyAsyncTask to fetch and show the first 20 articles. Pull-to-refresh runs
 * NewsListViewPagerRefresh, which fetches again and reloads the list through setListView; reaching
 * the bottom calls getNextData, which fetches the next 20 on a worker thread and appends them.
 * These paths share thisLastdocID and thisRowNumber as the paging cursor, hasMore to control the
 * footer, dataLists to back the adapter, and the static columns and currentColumn.
 */
package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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
import com.galvovex.petroleummews.bean.Weather;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.ToastUtils;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.util.MD5Util;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.LocHeaderView;
import com.galvovex.petroleummews.view.TabBarView;
import com.mobclick.android.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * NewsList of a column for the center page
 * 
 */
public class SideXHNewsLocCurrentColumnFragment extends BaseFragment {
	
	private String TAG = SideXHNewsLocCurrentColumnFragment.class.getSimpleName();
	private static final String COLYMNS_NEWS_PAGE="ColumnsNewsPage";	
	/** current site ID */
	private int siteID = 0;
	/** current column ID */
	private int thisColumnID = 0;
	/** current column name */
	String thisColumnName = "";
	/** current Activity Type */
	protected String activityType = "";
	/** Parent column ID */
	public int theParentColumnId = 0;
	/** Parent column name */
	private String theParentColumnName = "";
	/** the latest docid of this column */
	int thisLastdocID = 0;
	/** the latest row number of this column */
	int thisRowNumber = 0;
	/** news dataView list view */
	private ListViewOfNews dataView = null;
	/** footer view of listview "more" */
	private FooterView footerView = null;
	/** view for data adapter */
	public NewsAdapter adapter = null;
	/** progress bar */
	View progressView = null;
	/**
	 * Created in initView; the two synchronized version methods open it, use it once and close it
	 * again on each call.
	 */
	private ColumnHelper columnHelper = null;
	private int theNewestColumnParentId;
	/** current column version */
	int columnVersion = 0;
	/**
	 * Refreshed from the column by MyAsyncTask and the refresh task, and passed into each new
	 * NewsAdapter when it is constructed.
	 */
	int thisColumnTopNum;

	private Animation outAnimation;
	private Animation inAnimation;
	/** is there more news to load down? for "more" display */
	boolean hasMore;
	/**
	 * Lets only one page fetch run at a time in getNextData; the result handler clears it before
	 * it processes the page.
	 */
	private boolean isLoadingMore = false;
	/**
	 * First set in getColumnInfo, which is what initView sees when it decides on setImageClick;
	 * MyAsyncTask.onPreExecute later reads it again from currentColumn.
	 */
	private int columnStyle;
	/**
	 * 501 for style 201, 502 for style 204, otherwise left at 0; every fetch path uses it to
	 * choose which ReaderHelper generate call runs.
	 */
	private int columnDataType;
	private String columnName;
	/** current selected column index */
	private int scrollIndex = 0;
	/** for onCreate */
	private boolean isOnCreate = false;
	/**
	 * Written on background threads by the version and refresh tasks, then handed to the adapter
	 * and to LocHeaderView together with weatherResult.
	 */
	private boolean isDay;
	private String currentDay;
	private RelativeLayout goSinaWeb;
	/**
	 * use to get column data list in this adapter
	 */
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
	/** readApplication */
	protected ReaderApplication readApp = null;
	

	/** shared preferences */
	private SharedPreferences readerMsg;
	// 本地城市
	public static ArrayList<Column> columns = new ArrayList<Column>();
	/**
	 * Static, so every instance of this fragment shares it; getColumnInfo, the task callbacks and
	 * onResume all read or replace it.
	 */
	public static Column currentColumn = null;

	private HorizontalScrollView mHorizontalScrollView;
	private int currentColumnId;
	private int oldIndex;
	/**
	 * oldVersion starts at 0 and newVersion at -1, so the two differ until MyColumnVersionTask has
	 * filled in both.
	 */
	private int oldVersion = 0;
	private int newVersion = -1;
	/**
	 * Checked and cleared in onResume, which then refreshes the list for the current column.
	 */
	public static boolean isColumnChange;
	private HomeSideShowView myMoveView;
	private Weather weatherResult;

	private ImageButton frameBackBtn;
	private boolean showBackBtn = false;
	public boolean isNewsView;
	protected Activity activity;
	protected Fragment fragment;
	private View indecator;
	private boolean needIndecator;
	private boolean needLoad;
	protected Context mContext;
	/**
	 * Every message redraws the list; what 400 also shows the "network is poor, please retry
	 * later" toast, and MyAsyncTask sends 1 when its load ends.
	 */
	private Handler mHandler;
	private Bitmap bitMap;
	private String icon="";
	private String iconText="";
	private String temperature="";
	private boolean isShowTitleBar=false;
	private boolean isShowCreateButtonColumn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		
		// The context, activity and fragment fields are all set here, before getColumnInfo and the
		// later tasks use them.
		mContext=getActivity();
		activity=getActivity();
		fragment=this;
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		// The same preferences are given to the list view for its date info and are used to store
		// citySelectedPos.
		readerMsg = activity.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		readApp.isAdContiune = true;
		Log.i(TAG, "NewsListActivity===onCreate");
		isOnCreate = true;
		
		siteID = ReaderApplication.siteid;
		Bundle bundle = getArguments();
		// getArguments must be non-null here, and getColumnInfo also requires a "column" entry in
		// it.
		myMoveView=(HomeSideShowView) bundle.getParcelable("myMoveView");
		
		if(activity instanceof BaseSlidingFragmentActivity){
			((BaseSlidingFragmentActivity)activity).getSlidingMenu().setTouchModeAbove(0);
		}
		// Has to run before onCreateView, because initView reads columnStyle, isShowTitleBar and
		// needIndecator, which are set here.
		getColumnInfo();
		TabBarView.isFirst = true;
		HomeSideShowActivity.isMainView = false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext=getActivity();
		activity=getActivity();
		View newsListLayout = null;
			newsListLayout = inflater.inflate(R.layout.loc_news_currentcolumn,container, false);
			
			initView(newsListLayout);
		
		// The task starts before mHandler is assigned on the next line; this works because
		// MyAsyncTask, which uses mHandler, is only started from onPostExecute, which runs on the
		// main thread after this method has returned.
		new MyColumnVersionTask().execute();
		mHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				dataView.invalidate();
				// Background code posts 400 when it finds no network.
				if(msg.what == 400){
					ToastUtils.toastShow(mContext, "网络不给力,请稍后重试");
				}
			};
		};
			
		return newsListLayout;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (null != adapter)
			adapter.notifyDataSetChanged();
		// Runs a full refresh of currentColumn when the static flag has been set, and clears the
		// flag first so the refresh happens only once; currentColumn must be non-null at this
		// point.
		if(isColumnChange){
			isColumnChange=false;
			SideNewsMorePageFragment.changCityName(currentColumn.getColumnName());
			Log.i(TAG, "onResume===currentColumn==="+currentColumn);
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			Log.i(TAG, "listview下拉刷新,columnId===" +currentColumn.getColumnID());
			map.put("columnId", currentColumn.getColumnID() );
			// Version 0 is passed here, the same as on the pull-to-refresh path.
			map.put("columnVersion", 0);
			new NewsListViewPagerRefresh(dataView).execute(map);
		}
	}

	/** init view */
	protected void initView(View newsListLayout) {
		progressView = newsListLayout.findViewById(R.id.progressinner);
		progressView.setBackgroundResource(R.color.transparent);
		// Stays visible until MyAsyncTask.onPostExecute hides it.
		progressView.setVisibility(View.VISIBLE);
		
		// for the list view data
		dataView = (ListViewOfNews) newsListLayout.findViewById(R.id.loc_newslist);
		// Hidden until the first pull-to-refresh shows it.
		dataView.getHeaderView().setVisibility(View.INVISIBLE);
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		columnHelper=new ColumnHelper(mContext);
		View view = newsListLayout.findViewById(R.id.titleBarBg);
		view.setVisibility(View.VISIBLE);
		initListView(dataView);
		
		indecator=newsListLayout.findViewById(R.id.column_indecator);
		
		// The indicator is shown only when the needIndecator argument is true; otherwise the
		// layout's own visibility is kept.
		if(needIndecator){
			indecator.setVisibility(View.VISIBLE);
		}
		if(isShowTitleBar)
			view.setVisibility(View.VISIBLE);
		
		goSinaWeb = (RelativeLayout) newsListLayout.findViewById(R.id.goSinaWeb);
		goSinaWeb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SideOutWebViewActivity.class);
				Bundle bundle = new Bundle();
				// The query carries the account string from getLocalLink, the hash from getMD5Code
				// and the current time in milliseconds, all chosen from the saved location name at
				// the moment of the click.
				bundle.putString("url", "http://www.city-portal.example/ip/appmobile/v/v_ex.do?u="+getLocalLink()+"&sp="+getMD5Code()+"&t="+System.currentTimeMillis());
				bundle.putString("columnName", readApp.savedLocName);//标题
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
		
		// Style 202 is the only style that gets an item click handler in this method.
		if(columnStyle==202){
			setImageClick();
		}
	}

	/**
	 * Picks a fixed string for the first city name that savedLocName contains, testing the cities
	 * in the order listed, so when a name contains two cities the earlier branch wins. A blank
	 * name uses the first branch's string. A non-blank name that matches no city leaves temp
	 * empty, and the empty string is what gets hashed. The result is MD5Util's hash, lowercased.
	 */
	protected String getMD5Code() {
		String temp="";
		if(!StringUtils.isBlank(readApp.savedLocName)){
		if (readApp.savedLocName.contains("南京")) {
			temp="<secret-nj>";
		}else if (readApp.savedLocName.contains("无锡")){
			temp="<secret-wx>";
		}else if (readApp.savedLocName.contains("徐州")){
			temp="<secret-xz>";
		}else if (readApp.savedLocName.contains("常州")){
			temp="<secret-cz>";
		}else if (readApp.savedLocName.contains("苏州")){
			temp="<secret-sz>";
		}else if (readApp.savedLocName.contains("南通")){
			temp="<secret-nt>";
		}else if (readApp.savedLocName.contains("连云港")){
			temp="<secret-lyg>";
		}else if (readApp.savedLocName.contains("淮安")){
			temp="<secret-ha>";
		}else if (readApp.savedLocName.contains("盐城")){
			temp="<secret-yc>";
		}else if (readApp.savedLocName.contains("扬州")){
			temp="<secret-yz>";
		}else if (readApp.savedLocName.contains("镇江")){
			temp="<secret-zj>";
		}else if (readApp.savedLocName.contains("泰州")){
			temp="<secret-tz>";
		}else if (readApp.savedLocName.contains("宿迁")){
			temp="<secret-sq>";
		}
		}else{
			temp="<secret-nj>";
		}
		String MD5Password=MD5Util.md5(temp).toLowerCase();
		
		return MD5Password;
	}

	/**
	 * Uses the same city order as getMD5Code and returns the first match. Unlike getMD5Code, both
	 * a blank name and an unmatched name fall through to the first branch's value.
	 */
	protected String getLocalLink() {
		
		if(!StringUtils.isBlank(readApp.savedLocName)){
		if (readApp.savedLocName.contains("南京")) {
			return "<account-nanj>";
		}else if (readApp.savedLocName.contains("无锡")){
			return "<account-wux>";
		}else if (readApp.savedLocName.contains("徐州")){
			return "<account-xuz>";
		}else if (readApp.savedLocName.contains("常州")){
			return "<account-changz>";
		}else if (readApp.savedLocName.contains("苏州")){
			return "<account-suz>";
		}else if (readApp.savedLocName.contains("南通")){
			return "<account-nant>";
		}else if (readApp.savedLocName.contains("连云港")){
			return "<account-lianyg>";
		}else if (readApp.savedLocName.contains("淮安")){
			return "<account-huaia>";
		}else if (readApp.savedLocName.contains("盐城")){
			return "<account-yanc>";
		}else if (readApp.savedLocName.contains("扬州")){
			return "<account-yangz>";
		}else if (readApp.savedLocName.contains("镇江")){
			return "<account-zhenj>";
		}else if (readApp.savedLocName.contains("泰州")){
			return "<account-taiz>";
		}else if (readApp.savedLocName.contains("宿迁")){
			return "<account-suq>";
		}
		}
		return "<account-nanj>";
	}

	private void setNewsClick() {
		dataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Log.i(TAG, "此新闻稿件中没有视频信息");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				Log.i(TAG, "点击查看新闻详情页");
				// Position 0 is treated as the header row, so list position 1 maps to dataLists
				// index 0.
				HashMap<String, String> map = dataLists.get(position - 1);
				bundle.putString("imageUrl", MapUtils.getString(map, "imageUrl"));
				bundle.putString("columnId", ("&columnId=" + thisColumnID));
				bundle.putBoolean("isSearchResult", false);
				bundle.putInt("totalCounter", dataLists.size());
				bundle.putInt("currentID", position - 1);
				bundle.putInt("theNewsID",
						MapUtils.getInteger(map, "fileId"));
				bundle.putInt("thisParentColumnId", theParentColumnId);
				bundle.putString("thisParentColumnName", theParentColumnName);
				intent.putExtras(bundle);
				intent.setClass(activity, NewsContentViewActivity.class);
				// Request code 201 is also used by the detailsStyle 1 path in setImageClick.
				activity.startActivityForResult(intent, 201);
			}
		});
	}

	private void setImageClick(){
		dataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int nowState = myMoveView.getNowState();
				// When the move view reports state 1 or 2, a tap calls moveToMain instead of
				// opening the article.
				if(nowState != 1 && nowState != 2){
				
				HashMap<String, String> map = new HashMap<String, String>();
				Log.i(TAG, "OnItemClick单击了图片");
					// A position past the end leaves map empty, so the fileId check below returns
					// without doing anything.
					if ((dataLists != null)
							&& (position <= dataLists.size())) {
						map = dataLists.get(position - 1);
					}
					if (map == null || !map.containsKey("fileId")) {
						return;
					}
					
					// The click event is submitted before the network check, so taps made while
					// offline are recorded as well.
					readApp.eventSubmitUtil.submitArticleClickEvent(
							MapUtils.getString(map, "fileId"), currentColumn.getFullNodeName());
					String extPropertys = MapUtils.getString(map, "extproperty");
					HashMap<String, String> extPropertyMap;
					// Defaults to 0 when extproperty is missing, blank or parses to an empty map;
					// only the value 1 opens NewsContentViewActivity, and every other value opens
					// ImageViewActivity.
					int detailsStyle = 0;
					if (extPropertys != null
							&& !StringUtils.isBlank(extPropertys)) {
						extPropertyMap = JsonUtils.toHashMap(extPropertys);
						if (extPropertyMap != null
								&& extPropertyMap.size() > 0) {
							detailsStyle = MapUtils.getInteger(extPropertyMap, "detailsStyle");
						}
					}
					String itemFileId = MapUtils.getString(map, "fileId");
					String title = MapUtils.getString(map, "title");
					String theContentUrl = MapUtils.getString(map, "contentUrl");
					String shareUrl = MapUtils.getString(map, "shareUrl");
					String subLanmuUrl = MapUtils.getString(map, "videoUrl");
					String version = MapUtils.getString(map, "version");
					
					if (InfoHelper.checkNetWork(mContext)) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						if (detailsStyle == 1) {
							bundle.putString("imageUrl", MapUtils.getString(map, "imageUrl"));
							bundle.putString("columnId", ("&columnId=" + thisColumnID));
							bundle.putBoolean("isSearchResult", false);
							bundle.putInt("totalCounter",dataLists.size());
							bundle.putInt("currentID", position - 1);
							bundle.putInt("theNewsID",	MapUtils.getInteger(map, "fileId"));
							bundle.putInt("thisParentColumnId", theParentColumnId);
							bundle.putString("thisParentColumnName",theParentColumnName);
							bundle.putSerializable("column", currentColumn);
							intent.putExtras(bundle);
							intent.setClass(activity, NewsContentViewActivity.class);
							activity.startActivityForResult(intent, 201);
						} else {
							bundle.putString("title", title);
							bundle.putString("shareUrl", shareUrl);
							bundle.putInt("position", position);	
							bundle.putString("theContentUrl", theContentUrl);
							bundle.putSerializable("column", currentColumn);
							bundle.putBoolean("isCollect", false);
							bundle.putBoolean("isMore", hasMore);
							bundle.putString("fileId", itemFileId);//文章fileId
							bundle.putInt("theParentColumnId", theParentColumnId);
							bundle.putString("theParentColumnName",	theParentColumnName);
							bundle.putString("columnId",("&columnId=" + thisColumnID));
							bundle.putString("articleType", MapUtils.getString(map, "articleType"));
							intent.putExtras(bundle);
							intent.setClass(mContext, ImageViewActivity.class);
							// With isColumnThree set, the parent activity launches the viewer with
							// request code 203; otherwise a plain startActivity is used and no
							// result comes back.
							if(readApp.isColumnThree){
								intent.setClass(activity.getParent(), ImageViewActivity.class);
								activity.getParent().startActivityForResult(intent, 203);
							}else{
								Log.i(TAG, "shareUrl="+shareUrl+",itemFileId="+itemFileId+",theParentColumnId="+theParentColumnId+",theParentColumnName="+theParentColumnName+",thisColumnID="+thisColumnID+",position="+position);
								intent.setClass(mContext, ImageViewActivity.class);
								activity.startActivity(intent);
							}
						}
					}else{
						// Offline: shows "network connection failed" and opens nothing.
						Toast.makeText(mContext, "网络连接失败！", Toast.LENGTH_LONG).show();
						return;
					}
			}else{
				myMoveView.moveToMain(true);
			}
		  }
		});
		
	}
	
	/**
	 * initListener for the listview item event
	 * 
	 * @param lv
	 *            listview
	 */
	private void initListView(final ListViewOfNews lv) {
		lv.setFocusable(true);
		lv.setClipToPadding(false);
		lv.setHeaderDividersEnabled(false);
		// theParentColumnName has been set by getColumnInfo at this point. Because hasDivider
		// returns false for every style, a non-null name always ends with no divider.
		if (null != theParentColumnName  ) {
			
			Log.i(TAG, "theParentColumnName==="+theParentColumnName);
				if(hasDivider()){
					lv.setDivider(mContext.getResources().getDrawable(R.drawable.list_divider_line));
				}else{
					lv.setDivider(null);
				}
		}else{
			lv.setDivider(mContext.getResources().getDrawable(R.drawable.list_divider_line));
		}
		lv.initColumnDateInfo(readerMsg, mContext);

		lv.setCacheColorHint(lv.getResources().getColor(R.color.transparent));
		lv.setFadingEdgeLength(0);
		lv.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			@Override
			public void onRefresh() {
				// When offline, the refresh animation is ended at once so the header does not
				// spin.
				if(!InfoHelper.checkNetWork(mContext)){
					lv.onRefreshComplete();
					ToastUtils.toastShow(mContext, "网络不给力,请稍后重试");
					return;
				}
				Log.i(TAG, "listview下拉刷新");
				dataView.getHeaderView().setVisibility(View.VISIBLE);
				HashMap<String, Integer> map = new HashMap<String, Integer>();
				 int columnId = currentColumn.getColumnID();
				Log.i(TAG, "listview下拉刷新,columnId===" + currentColumn.getColumnID());
				// When the saved location name no longer contains the current column's name, the
				// first column whose name the location contains is used instead. For example,
				// savedLocName "苏州市" with currentColumn "南京" selects the column named "苏州".
				// currentColumn itself is not changed here; the refresh task replaces it
				// afterwards.
				if(readApp.savedLocName != null &&
						!readApp.savedLocName.contains(currentColumn.getColumnName())){
					Log.i(TAG, "数据不对重新获取");
					for (int i = 0; i < columns.size(); i++) {
						if (readApp.savedLocName.contains(columns.get(i).getColumnName())) {
							columnId = columns.get(i).getColumnID();
							columnName = columns.get(i).getColumnName();
							break;
						}
					}
				}
				map.put("columnId", columnId );
				map.put("columnVersion", 0);
				new NewsListViewPagerRefresh(dataView).execute(map);
			}
		});
		lv.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			@Override
			public void onGetBottom() {
				// Pages the id that was current when the bottom was reached; the refresh task
				// updates thisColumnID.
				getNextData(thisColumnID);
			}
		});
	}

	private boolean hasDivider() {
		
		// Each branch, and the fall-through, returns false.
		if(202 == columnStyle){
			return false;
		}else if(205 == columnStyle){
			return false;
		}else if(203 == columnStyle){
			return false;
		}else if(201 == columnStyle){
			return false;
		}
		return false;
	}
	
	/** inflate a view from the given layout */
	private View makeView(int nextViewId) {
		return View.inflate(activity,nextViewId,null);
	}

	/**
	 * get column version from database for the current clicked column
	 * 
	 * @param thisColumn
	 *            : the current column
	 */
	public synchronized void getVersionByColumn(Column thisColumn) {
		if (null != thisColumn) {
			columnHelper.open();
			Column tmpColumn = columnHelper.select(thisColumn);
			if (null != tmpColumn) {
				columnVersion = (int) tmpColumn.getColumnVersion();
			} else {
				columnVersion = 0;
			}
			columnHelper.close();
		}
	}

	/**
	 * update this column version to the database
	 * 
	 * @param thisColumn
	 *            : current column
	 * @param newVersion
	 *            : latest column version
	 */
	public synchronized void updateColumnVersion(Column thisColumn,	int newVersion) {
		if (null != thisColumn) {
			columnHelper.open();
			// Writes the given version to the stored row, creating the row when none exists.
			columnHelper.updateOrCreate(thisColumn, newVersion);
			columnHelper.close();
		}
	}
	private void getColumnInfo() {
		Bundle bundle = getArguments();
		// Overwrites the static currentColumn, which is shared with every other instance; a
		// missing "column" argument fails on the next use.
		currentColumn =	(Column) bundle.getSerializable("column");
		if (bundle.containsKey("theParentColumnID")) {
			theParentColumnId = bundle.getInt("theParentColumnID");
		} else {
			theParentColumnId = 0;
		}
		thisColumnID = currentColumn.getColumnID();
		Log.i(TAG, "theParentColumnId==="+theParentColumnId);
		theParentColumnName = currentColumn.getColumnName();
		if (theParentColumnName != null)
			theParentColumnName = theParentColumnName.trim();

		columnStyle = currentColumn.getColumnStyle();
		// For style 201 the real column id is the first ';'-separated field of the column value,
		// so "1234;x" gives 1234. When parsing fails, the exception is only printed, thisColumnID
		// keeps the column's own id and columnDataType stays 0.
		if(201 == columnStyle){
			try {
				String str = currentColumn.getColumnValue();
				thisColumnID = Integer.valueOf(str.split(";")[0]);
				
				columnDataType=501;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(204 == columnStyle){
			columnDataType=502;
		}
		
		isShowTitleBar=bundle.getBoolean("isShowTitleBar", false);
		needIndecator=bundle.getBoolean("needIndecator", false);
		showBackBtn = bundle.getBoolean("showBackBtn", false);
	}
	/**
	 * for the first load listview
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void setListView(final ListViewOfNews dataView, final int theColumnId) {
		HashMap<String, Object> columnArticalsMap = ReaderHelper.getColumnAtricalsMap(mContext,theColumnId,0,20,FileUtils.getStorePlace(), theParentColumnId);
		if (null != columnArticalsMap) {
			updateColumnVersion(currentColumn, MapUtils.getInteger(columnArticalsMap, "version"));
		} else {
			updateColumnVersion(currentColumn, 0);
		}
		ArrayList<HashMap<String, String>> columnArticalsList = ReaderHelper.getColumnArticalsList(columnArticalsMap);
		DataAdapterFactory.setDataList(activity, columnArticalsList,theColumnId);
		dataLists = DataAdapterFactory.getDataList(activity, theColumnId);
		DataAdapterFactory.setCurrentCounter(activity, DataAdapterFactory.getDataList(activity, theColumnId).size());
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
		if ((null != dataLists) && (readApp.currentCounter > 0)) {
			// With 20 articles, currentCounter is 20, thisRowNumber becomes 19 and thisLastdocID
			// becomes the fileId at index 19.
			thisRowNumber = readApp.currentCounter - 1;// 当前栏目最后一条文章的行号
			HashMap<String, String> columnArticle = dataLists.get(thisRowNumber);
			if (columnArticle != null && columnArticle.containsKey("fileId")) {
				thisLastdocID = Integer.parseInt(columnArticle.get("fileId").toString());// 当前栏目最后一条文章的fileId
			}

		}
		dataView.setCacheColorHint(Color.TRANSPARENT);
		dataLists = DataAdapterFactory.getDataList(activity, theColumnId);
		adapter = getColumnAdapter();
		// The footer is added only when the list does not already report exactly one footer, which
		// keeps it from being added twice.
		if (dataView.getFooterViewsCount() != 1) {
			dataView.addFooterView(footerView);
		}
		if (null != adapter) {
			dataView.setAdapter(adapter);
		}

		updateAdapterView();

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				ArrayList<HashMap<String, String>> columnArticleMore = ReaderHelper.getColumnArticleMore(mContext,readApp.columnServer, theColumnId,columnVersion,thisLastdocID, thisRowNumber,20,theParentColumnId);
				// hasMore is also set true when offline, so the footer stays and the 400 toast is
				// posted instead of the footer being removed.
				if((columnArticleMore != null && columnArticleMore.size() > 0) || !InfoHelper.checkNetWork(mContext)){
					hasMore = true;
					if(!InfoHelper.checkNetWork(mContext)){
						mHandler.sendEmptyMessage(400);
					}
				}else{
					hasMore = false;
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				if (hasMore) {
					footerView.setTextView(mContext.getString(R.string.newslist_more_text));
				} else {
					dataView.removeFooterView(footerView);
				}
			};
		}.execute();

	}

	/**
	 * Gives the current adapter the move view and the latest dataLists, then redraws.
	 */
	private void updateAdapterView() {
		if (null != adapter) {
			if (adapter instanceof NewsAdapter) {
				adapter.setMyMoveView(myMoveView);
				adapter.setData(dataLists);
			}

			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Each call builds a new adapter from the current field values, including the weather from the
	 * most recent task that loaded it.
	 */
	private NewsAdapter getColumnAdapter() {
		NewsAdapter newsAdapter = new NewsAdapter(activity, dataLists,
				theParentColumnId, theParentColumnName, thisColumnTopNum,
				thisColumnID, columnStyle,currentColumn);
		newsAdapter.setWeatherData(isDay,weatherResult);
		return newsAdapter;
	}

	private void getNextData(final int columnId) {
		// Set on every call, even when no fetch follows.
		ReaderApplication.isManualFlush = true;
		// A fetch starts only when a next page was detected and no other fetch is in progress.
		if (hasMore && !isLoadingMore) {
			isLoadingMore = true;
			footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
			footerView.setProgressVisibility(View.VISIBLE);
			
			AndroidReader.progressBarDisplay(true,readApp.thisAttName);

		
			// The Handler is bound to the calling thread's looper, so handleMessage runs on that
			// thread, where the worker's result is applied to the views.
			final Handler handler = new Handler(){
	            public void handleMessage(Message message) {
	                isLoadingMore = false;
	                // 从消息中取出携带的数据
	            	int messageOldColumnIndex =  message.getData().getInt
	                		("messageOldColumnIndex");
	                int messageColumnId =  message.getData().getInt("messageColumnId");

	                Log.d(TAG, "接收处理消息线程:");
	                Log.d(TAG, "messageColumnIndex:" + messageOldColumnIndex);
	                Log.d(TAG, "messageColumnId:" + messageColumnId);
	                Log.d(TAG, "columnId:" + columnId); 
	               dataView.loadingStop();
	               footerView.setTextView(mContext.getString(R.string.newslist_more_text));
					footerView.setProgressVisibility(View.GONE);
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
	               HashMap<String, Object> columnArticalsMap = (HashMap<String, Object>) message.obj;
                   // Size before the new page is appended.
                   oldIndex = dataLists.size();
                   int columnListCounter = ReaderHelper.getColumnArticalsCount(columnArticalsMap);
                   
                // Example: 20 rows plus a page of 20 gives 40 rows, thisRowNumber 39, and
                // thisLastdocID set to the fileId of the last new item.
                if (columnListCounter > 0) {
                    ArrayList<HashMap<String, String>> columnArticalsList = ReaderHelper.getColumnArticalsList(columnArticalsMap);
                    //将得到的数据追加到列表后面
                    if((columnArticalsList != null) && (dataLists != null)){
                    		 dataLists.addAll(columnArticalsList);
                             DataAdapterFactory.setDataList(activity, dataLists, messageColumnId);
                             DataAdapterFactory.setCurrentCounter(activity, dataLists.size());
                    }
                    
                // 新一轮检索中最后一篇文章的Id
                    readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
                    thisRowNumber = readApp.currentCounter - 1;
                    thisLastdocID = Integer.parseInt(columnArticalsList.get(columnListCounter - 1).get("fileId"));
                } else {
                	//没有更多信息
                    hasMore = false;
                }
                /* checks in the background whether more news can be loaded */
                new AsyncTask<Void, Void, Void>(){
                	@Override
                	protected Void doInBackground(Void... params) {

                		 ArrayList<HashMap<String, String>> columnArticleMore = ReaderHelper.getColumnArticleMore(mContext,readApp.columnServer, columnId,columnVersion,thisLastdocID, thisRowNumber,20,theParentColumnId);
                            if((columnArticleMore != null && columnArticleMore.size() > 0) || !InfoHelper.checkNetWork(mContext)){
                       
                                hasMore = true;
                                if(!InfoHelper.checkNetWork(mContext)){
                                	mHandler.sendEmptyMessage(400);
                                }
                            } else{
                            	hasMore = false;
                            }
                		return null;
                	}
                	protected void onPostExecute(Void result) {
                		if (!hasMore) {
							dataView.removeFooterView(footerView);
						} else {
							if (dataView.getFooterViewsCount() != 1) {
								dataView.addFooterView(footerView);
							}
						}
                	};
                }.execute();
	              int curlastIndex = dataView.getFirstItemIndex();
				  updateAdapterView();
	            };
	        };
			
			new Thread() {
				@Override
				public void run() {
					// Picks the generator by columnDataType, the same choice the other fetch paths
					// make; the 502 path sends no row number, and the default path sends the login
					// credentials when a user is logged in.
					if (501 == columnDataType) {
						Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
						
						ReaderHelper
								.subColumnTextFilesDocGenerate(mContext,
										readApp.columnServer, columnId,
										columnVersion, thisLastdocID,
										thisRowNumber, 20, theParentColumnId);
					} else if (502 == columnDataType) {
						ReaderHelper
						.recommendColumnTextFilesDocGenerate(mContext,
								readApp.columnServer, columnId,
								theParentColumnName, columnVersion,
								theParentColumnId, readApp, thisLastdocID,
								20);
					} else {
						if(LoginActivity.isLogin){
							ReaderHelper.columnTextFilesDocGenerate(mContext,
									readApp.columnServer, columnId,
									columnVersion, thisLastdocID,
									thisRowNumber, 20, theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
						}else{
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer, columnId,
								columnVersion, thisLastdocID,
								thisRowNumber, 20, theParentColumnId);
						}
					}
					// Reads up to 20 articles from the local store, starting after thisLastdocID,
					// which the generate call above has just filled.
					HashMap<String, Object> columnArticalsMap = ReaderHelper
							.getColumnAtricalsMap(mContext, columnId, thisLastdocID,
									20, FileUtils.getStorePlace(),
									theParentColumnId);
					Bundle data = new Bundle();
	    			data.putInt("messageColumnId", columnId);
	    			data.putInt("messageFinalColumnId",columnId);
	    			Log.d(TAG, "线程发送消息");
	    			Log.d(TAG, "columnId:" + columnId);


    				// 需要发送信息的时候
    				Message message = handler.obtainMessage( 0 , columnArticalsMap);
    				message.setData(data);
    				handler.sendMessage(message);    			
				}
			}.start();
		}
	}
	/**
	 * Returns the first column whose name contains savedLocName and saves its index as
	 * citySelectedPos. The test runs opposite to onRefresh: column "南京" matches location "南京", but
	 * location "南京市" does not. Blank names are skipped, a null entry stores position 0 and the
	 * loop goes on, and with no match the first column is returned. columns must be non-empty.
	 */
	public Column getSelectedLocColumn() {
		Column result = columns.get(0);
		Log.i(TAG, "result==="+result.toString());
		for(int i = 0; i < columns.size(); i ++){
			if(columns.get(i) != null){
				String columnName = columns.get(i).getColumnName();
				
				if(StringUtils.isBlank(columnName) || StringUtils.isBlank(readApp.savedLocName)){
					continue;
				}
				Log.i(TAG, "readApp.savedLocName==="+readApp.savedLocName+",columnName==="+columnName);
				if (columnName.contains(readApp.savedLocName)) {
					result = columns.get(i);
					readerMsg.edit().putInt("citySelectedPos", i).commit();
					return result;
				}
			}else{
				result = columns.get(0);
				readerMsg.edit().putInt("citySelectedPos", 0).commit();
			}
		}
		return result;
	}

	@Override
	public void onDestroyView() {
		  super.onDestroyView();
		  try {
		   // Sets Fragment's private mChildFragmentManager to null through reflection after the
		   // view is destroyed; a support library that lacks this field makes every call throw
		   // RuntimeException.
		   Field childFragmentManager = Fragment.class
		
		     .
		     getDeclaredField("mChildFragmentManager");
		   childFragmentManager.setAccessible(true);
		   childFragmentManager.set(this, null);
		
		  } catch (NoSuchFieldException e) {
		   throw new RuntimeException(e);
		  } catch (IllegalAccessException e) {
		   throw new RuntimeException(e);
		  }
		 }

	protected void getCurrentColumnInfo() {
	}

	/**
	 * In the background it reads the local column version, regenerates the column data from the
	 * server, reads the server version and loads the day flag and the local weather. On the main
	 * thread it then picks the column source, selects the local column and loads its articles.
	 */
	private class MyColumnVersionTask extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			oldVersion = (int) ReaderHelper.getColumnVersionByType(
					mContext, siteID,theParentColumnId);// 获取本地栏目版本号
			ReaderHelper.columnsDocGenerate(mContext,
					readApp.columnServer, siteID,theParentColumnId, oldVersion);
			newVersion = (int) ReaderHelper.getServiceColumnVer(
					mContext, siteID,theParentColumnId);
			isDay = ReaderHelper.getCurrentIsDay(activity);
			weatherResult = ReaderHelper.getLocalWeather(readApp.weatherServer
					, ReaderHelper.getWeatherCode(readApp.savedLocName));
			Log.i(TAG, "result==="+String.valueOf(weatherResult));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// When the versions differ, the list comes from the server call; when they match, it
			// comes from the local attachment lookup.
			if (oldVersion != newVersion) {
				columns = ReaderHelper.getServiceColumns(mContext,siteID,theParentColumnId);
			} else {
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID,theParentColumnId);
			}
			// When no columns come back, currentColumn keeps the column taken from the arguments.
			if (columns != null && columns.size() != 0) {
				currentColumn =  getSelectedLocColumn();
    		}

    		// MyAsyncTask takes its column from the static currentColumn, which was just selected.
    		new MyAsyncTask(currentColumn, 0, mHandler).execute(dataView);
		}

	}

	class UpdateColumnsByVersion {
		private int version = 0;

		public UpdateColumnsByVersion(int version) {
			this.version = version;
		}

		public void update() {
			// Regenerates the column data only while online; otherwise nothing happens.
			if (InfoHelper.checkNetWork(mContext)) {
				ReaderHelper.columnsDocGenerate(
						mContext, readApp.columnServer, siteID,theParentColumnId,
						version);
			}

		}
	}

	/**
	 * class for the listview reflesh in the thread
	 */
	class NewsListViewPagerRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer> {
		int columnId;
		ListViewOfNews listView;
		ArrayList<Column> refreshedColumns;
		Column refreshedColumn;

		public NewsListViewPagerRefresh() {
		}

		public NewsListViewPagerRefresh(ListViewOfNews theDataView) {
			listView = theDataView;
		}

		@Override
		protected void onPreExecute() {
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			super.onPreExecute();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {
			int length = params.clone().length;
			int generateResult;
			// Returns -1 when offline or when no map was passed; otherwise it returns the generate
			// call's result code.
			if (InfoHelper.checkNetWork(mContext) && length > 0) {

				columnId = params.clone()[0].get("columnId");
				// Updating thisColumnID here means later bottom loads page the refreshed column.
				thisColumnID = columnId;
				int columnVersion = params.clone()[0].get("columnVersion");
				Log.i(TAG, "下拉刷新===columnId===" +columnId+"columnVersion==="+columnVersion);
					
				    int thisColumnIndex=columnId;
					Log.i(TAG, "下拉刷新,doInBackground==columnId==" + columnId
                            + ",thisColumnIndex==" + thisColumnIndex);
					
					ReaderApplication.isManualFlush = true;
					if (501 == columnDataType) {
						Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
						generateResult = ReaderHelper.subColumnTextFilesDocGenerate(
								mContext,
								readApp.columnServer,
								columnId,columnVersion, 0, 0, 20, theParentColumnId);
					} else if (502 == columnDataType) {
					// The qualified name reaches the fragment's columnVersion, because the local
					// variable declared above shadows it; the 502 path therefore uses the stored
					// version, not the one passed in.
					generateResult = ReaderHelper.recommendColumnTextFilesDocGenerate(
							mContext,
							readApp.columnServer, columnId,
							theParentColumnName, SideXHNewsLocCurrentColumnFragment.this.columnVersion,
							theParentColumnId, readApp,
							0, 20);
					} else {
						if(LoginActivity.isLogin){
							generateResult = ReaderHelper.columnTextFilesDocGenerate(
									mContext,
									readApp.columnServer,
									columnId,columnVersion, 0, 0, 20, theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
						}else{
						generateResult = ReaderHelper.columnTextFilesDocGenerate(
								mContext,
								readApp.columnServer,
								columnId,columnVersion, 0, 0, 20, theParentColumnId);
						}
					}
			} else {
				generateResult = -1;
			}
			// The local name shadows the field, so MyColumnVersionTask's oldVersion is not
			// changed.
			int oldVersion = (int) ReaderHelper.getColumnVersionByType(
					mContext, ReaderApplication.siteid,theParentColumnId);// 获取本地栏目版本号
			new UpdateColumnsByVersion(oldVersion).update();
			ArrayList<Column> newColumns = ReaderHelper.getColumnsByAttId(mContext, siteID,theParentColumnId);
			// Falls back to the current column when no refreshed column has thisColumnID.
			Column newColumn = currentColumn;
			for (Column c : newColumns) {
				if (c.getColumnID() == thisColumnID) {
					newColumn = c;
					Log.i(TAG, "NewsListViewPagerRefresh==currentColumn==="+newColumn);
					break;
				}
			}
			refreshedColumns = newColumns;
			refreshedColumn = newColumn;
			 thisColumnTopNum=newColumn.getColumnTopNum();
			 try {
				 // Waits one second before the weather is loaded.
				 Thread.sleep(1000);
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
			isDay = ReaderHelper.getCurrentIsDay(activity);
			weatherResult = ReaderHelper.getLocalWeather(readApp.weatherServer
					, ReaderHelper.getWeatherCode(readApp.savedLocName));
			Log.i(TAG, "result==="+String.valueOf(weatherResult));
			return generateResult;
		}

		/** when the refresh is done, update the weather header and reload the list */
		@Override
		protected void onPostExecute(Integer result) {
			columns = refreshedColumns;
			currentColumn = refreshedColumn;
			// The refresh animation is always ended, whatever the result code.
			listView.onRefreshComplete();
			LocHeaderView.setWeatherData(isDay,weatherResult);

			// -1 only hides the progress bar; 0 and 1 also reload the list; any other code leaves
			// the bar shown and the list unchanged.
			switch (result) {
			case -1:
				AndroidReader.progressBarDisplay(false,readApp.thisAttName);
				
				break;
			case 0:
				AndroidReader.progressBarDisplay(false,readApp.thisAttName);
				setListView(listView, columnId);
				break;
			case 1:
				AndroidReader.progressBarDisplay(false,readApp.thisAttName);
				setListView(listView, columnId);
				break;
				
			}

		}
	}

	/**
	 * load this column news list view from the local
	 * 
	 */
	class MyAsyncTask extends AsyncTask<ListViewOfNews, Void, ListViewOfNews> {
		Handler updateView = null;
		Column column;
		int columnId = 0;
		boolean isTrue = false;

		public MyAsyncTask(Column column, int index, Handler udView) {
			this.updateView = udView;
			this.column = column;
			isTrue = false;
		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "MyAsyncTask===onPreExecute");
			progressView.setVisibility(View.VISIBLE);

			columnId = currentColumn.getColumnID();
			thisColumnID = columnId;
			thisColumnName = currentColumn.getColumnName();
			thisColumnTopNum = currentColumn.getColumnTopNum();
			columnStyle = currentColumn
					.getColumnStyle();
			
			// 重置当前栏目最后一篇文章fileid
			thisLastdocID = 0;
			thisRowNumber = 0;
			
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// The event label is the parent id and the column id joined by '-', for example
			// "12-345".
			MobclickAgent.onEvent(mContext, "columnClick", theParentColumnId + "-" + currentColumn.getColumnID());
			Log.i(TAG, "currentColumn===" + currentColumn.toString());
		 }

		@Override
		protected ListViewOfNews doInBackground(ListViewOfNews... params) {
			Log.i(TAG, "MyAsyncTask===doInBackground");
			params[0].setDateByColumnId(columnId);

			ReaderApplication.isManualFlush = true;
			// When offline nothing is fetched, and whatever the local store already holds is
			// shown.
			if (InfoHelper.checkNetWork(mContext)) {
				if (501 == columnDataType) {
					Log.i("KKKKKKKKKKKKKK", "最新栏目数据获取");
					ReaderHelper.subColumnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId,
							columnVersion, 0, 0, 20,
							theParentColumnId);
				} else if (502 == columnDataType) {
					Log.i("KKKKKKKKKKKKKK", "推荐栏目数据获取");
					ReaderHelper.recommendColumnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId,
							theParentColumnName, columnVersion,
							theParentColumnId, readApp,
							0, 20);
				} else {
					if(LoginActivity.isLogin){
						Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
						// The logged-in path sends the static ReaderApplication.columnVersion,
						// while the other paths send this fragment's columnVersion.
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer, columnId,
								ReaderApplication.columnVersion, 0, 0, 20,
								theParentColumnId,LoginActivity.userName,LoginActivity.passWord,
								ReaderApplication.appID,ReaderApplication.CustomerId);
						
					}else{
						Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer, columnId,
								columnVersion, 0, 0, 20,
								theParentColumnId);
					}
					
				}
			}
			HashMap<String, Object> columnAtricalsMap = ReaderHelper.getColumnAtricalsMap(mContext,
					columnId, 0, 20, FileUtils.getStorePlace(),
					theParentColumnId);
			if (null != columnAtricalsMap) {
				updateColumnVersion(currentColumn, MapUtils.getInteger(columnAtricalsMap, "version"));
			} else {
				updateColumnVersion(currentColumn, 0);
			}
			ArrayList<HashMap<String, String>> columnArticalsList = ReaderHelper.getColumnArticalsList(columnAtricalsMap);
			DataAdapterFactory.setDataList(activity, columnArticalsList,columnId);
			ArrayList<HashMap<String, String>> dataList = DataAdapterFactory.getDataList(activity, columnId);
			DataAdapterFactory.setCurrentCounter(activity, DataAdapterFactory.getDataList(activity, columnId).size());
			readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
			// The same last-row cursor setup as in setListView.
			if ((null != dataList) && (readApp.currentCounter > 0)) {
				thisRowNumber = readApp.currentCounter - 1;// 当前栏目最后一条文章的行号
				HashMap<String, String> columnArticle = dataList.get(thisRowNumber);
				if (columnArticle != null && columnArticle.containsKey("fileId")) {
					thisLastdocID = Integer.parseInt(columnArticle.get("fileId").toString());// 当前栏目最后一条文章的fileId
				}
			}

			ArrayList<HashMap<String, String>> columnArticleMore = ReaderHelper.getColumnArticleMore(mContext,
					readApp.columnServer, columnId,
					columnVersion,
					thisLastdocID, thisRowNumber,20,
					theParentColumnId);
				// The same next-page rule as setListView: true when a page exists or when offline,
				// with the offline case posting 400.
				if((columnArticleMore != null && columnArticleMore.size() > 0) || !InfoHelper.checkNetWork(mContext)){
					hasMore = true;
					if(!InfoHelper.checkNetWork(mContext)){
						mHandler.sendEmptyMessage(400);
					}
				}else{
					hasMore = false;
				}
			
			
			params[0].setCacheColorHint(Color.TRANSPARENT);
			
			return params[0];
		}

		@Override
		protected void onPostExecute(ListViewOfNews result) {
			// 设置分页通知通知
			if (result.getFooterViewsCount() != 1) {
				result.addFooterView(footerView);
			}
			Log.i(TAG, "MyAsyncTask===onPostExecute===columnId==="+columnId);
			dataLists = DataAdapterFactory.getDataList(activity, columnId);
			adapter = getColumnAdapter();
			if (null != adapter) {
				result.setAdapter(adapter);
			}

			updateAdapterView();
			if (hasMore) {
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
			} else {
				result.removeFooterView(footerView);
			}
			// Reads back the version that doInBackground stored, so later page fetches send it.
			getVersionByColumn(currentColumn);
			progressView.setVisibility(View.INVISIBLE);
			// mHandler redraws the list for this message.
			updateView.sendEmptyMessage(1);
		}
	}
    
}
