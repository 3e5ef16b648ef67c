/*
 * Shows a question-and-answer column as a scrolling list. The first rows come from the column's
 * general article query and the question rows from its "depArticle" query. onCreate reads the
 * column ids and type from the fragment arguments. onCreateView builds the views, picks the
 * current Column and starts MyAsyncTask, which loads the first 20 items, merges both lists into
 * dataLists and installs an MshdAdapter2. Pull-to-refresh runs NewsListViewPagerRefresh, which
 * rebuilds the list through setListView, and reaching the bottom runs getNextData, which appends
 * the next page. All three paths share the paging cursor thisLastdocID/thisRowNumber, isHashMore
 * and columnVersion.
 */
package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.content.Context;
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
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.activity.LoginActivity;
import com.galvovex.petroleummews.activity.MshdAskActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.activity.PersonnelActivity;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.MshdAdapter2;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.PListTypeXmlParser;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.sortlistview.SortListActivity;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.galvovex.petroleummews.view.TabBarView;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 问答类型栏目的列表页面
 */
public class SideMshdFragment2 extends BaseFragment {
	private String TAG = "SideMshdFragment2";
	protected Context mContext;  //获取上下文
	protected Activity activity;  //活动页面
	protected Fragment fragment; //碎片
	private SharedPreferences readerMsg; //用户设置信息文件

	private int siteID = 0; //集团主站编号
    protected int theParentColumnId = 0; //上级栏目编号
	private int thisColumnID = 0; //本站栏目编号
	private String theParentColumnName = ""; //上级栏目名称
	String thisColumnName = ""; //本站栏目名称
	protected String activityType = ""; //活动类型
    private String theParentColumnType; //上级栏目类型
	/**
	 * Number of leading rows. MyAsyncTask.onPreExecute seeds it from the column, then the load
	 * paths overwrite it with ballotLists' size, and it is passed to each new MshdAdapter2.
	 */
	int thisColumnTopNum ; //新闻置顶属性
	private HomeSideShowView myMoveView; //碎片页面的容器
	
	// 标志该组新闻是否有更多
	boolean isHashMore;
	/**
	 * Set when getNextData starts a page request and cleared by its handler, so a second bottom
	 * event cannot start another request meanwhile.
	 */
	private boolean isLoadingMore = false;
	public boolean isNewsView;
	
	private ListViewOfNews dataView = null; //滚动视图
	private FooterView footerView = null; //尾部视图

	public MshdAdapter2 adapter = null; //适配器
	private NfProgressBar progressView = null; //进度条
	private String columnType; //本站栏目类型
	private boolean isShowCreateButtonColumn; //是否显示创建栏目的按钮
	// 栏目的信息全部存在本地库中
	public ArrayList<Column> columns = new ArrayList<Column>();  //栏目列表
	private ColumnHelper columnHelper = null; //栏目帮助类

	/**
	 * Column whose id equals thisColumnID. It is chosen again by getCurrentColumnInfo and by every
	 * pull-to-refresh, and used for the version bookkeeping.
	 */
	protected Column currentColumn = null; //用于处理单个栏目
	/**
	 * Stored version of the current column, read back by getVersionByColumn after each initial
	 * load. The fetches made when the user is not logged in send it to the server.
	 */
	long columnVersion = 0; //栏目版本
	
	private int scrollIndex = 0;  //设定数据视图的下标参数
	private boolean isOnCreate = false;  //标识是否第一次创建
	private HorizontalScrollView mHorizontalScrollView; //水平滚动视图工具
	private LinearLayout questionBtn,searchDepBtn;   //问题按钮与搜索部分按钮                                   
	private static final String COLYMNS_NEWS_PAGE = "ColumnsNewsPage"; //栏目新闻页面类型
	/**
	 * Rows the adapter shows: leading rows first, then question rows, with pages from getNextData
	 * appended at the end.
	 */
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();  //综合数据区域
	private ArrayList<HashMap<String, String>> ballotLists = new ArrayList<HashMap<String, String>>(); //投票数据区域
	private ArrayList<HashMap<String, String>> questionLists = new ArrayList<HashMap<String, String>>(); //问题数据区域
	protected ReaderApplication readApp = null;  //应用程序对象
	
	private Animation inAnimation; //动画设置
	private Animation outAnimation; //动画设置

	private int columnDataType;  //栏目数据类型 501：自订栏目，502：推荐栏目
	private int theNewestColumnParentId;
	private int oldIndex; //索引值
	
	private long oldVersion=0; //旧版本
	private long newVersion=-1; //新版本

	/**
	 * Must run before onCreateView, because getColumnInfo fills the ids, names and columnType that
	 * initView branches on and that getCurrentColumnInfo matches against. The arguments bundle is
	 * required here, and its "myMoveView" parcelable is later used by image clicks.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		mContext = getActivity();  //获取上下文
		activity = getActivity(); //获取 Activity
		fragment = this;  //碎片容器
		readApp = (ReaderApplication) activity.getApplication();  //读取新闻程序
		readApp.addActivity(activity); //读取活动
		readerMsg = activity.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);  //获取设置信息
		readApp.isAdContiune = true;
		Log.i(TAG, "NewsListActivity===onCreate");
		
		isOnCreate =true;
		siteID = ReaderApplication.siteid;
		myMoveView = (HomeSideShowView) getArguments().getParcelable("myMoveView");
		// Passes touch mode 0 to the sliding menu's above view only when the host is a
		// BaseSlidingFragmentActivity; other hosts are left unchanged.
		if(activity instanceof BaseSlidingFragmentActivity){
			((BaseSlidingFragmentActivity) activity).getSlidingMenu().setTouchModeAbove(0);
		}
		
		getColumnInfo();
		
		TabBarView.isFirst = true;  
 	    HomeSideShowActivity.isMainView=false;
	}

	/**
	 * Order matters here. initView must create dataView and progressView before MyAsyncTask
	 * touches them, and getCurrentColumnInfo must set currentColumn first, because
	 * MyAsyncTask.onPreExecute reads its name and top number. activityType is looked up by the
	 * parent column id, not this column's id.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		activity = getActivity();
		activityType = PListTypeXmlParser.GetValueById(theParentColumnId + "",
				"ColumnType", activity.getApplicationContext(),
				readApp.map_map_Id_Url);
		Log.i(TAG, "activitytype===" + activityType);
		
		View view = inflater.inflate(R.layout.side_fragment_mshd, container,
				false);
		
		// 初始化控件
		initView(view);
		getCurrentColumnInfo();
		// Created on the UI thread, so handleMessage runs there. MyAsyncTask.onPostExecute sends
		// it one empty message after the adapter is set, which redraws the list.
		Handler updateViewHandler = new Handler()   
{   
    public void handleMessage(Message msg) {   
    	dataView.invalidate();
    };
 };   
		// 执行异步请求任务
		new MyAsyncTask(currentColumn, 0,updateViewHandler)
				.execute(new ListViewOfNews[] { dataView });
		
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Reloads the columns under theParentColumnId and keeps the first whose id equals
	 * thisColumnID. If none matches, currentColumn keeps its earlier value, which is null on first
	 * creation.
	 */
	protected void getCurrentColumnInfo() {
		columns = ReaderHelper.getServiceColumns(mContext, siteID,
				theParentColumnId);
		for (Column column : columns) {
			if (column.getColumnID() == thisColumnID) {
				currentColumn = column;
				break;
			}
		}
	}

	/**
	 * 初始化界面控件
	 * 
	 * @param view
	 */
	protected void initView(View view) {
		

		// Shown at once and hidden again at the end of MyAsyncTask.onPostExecute.
		progressView = (NfProgressBar) view.findViewById(R.id.progressinner);
		progressView.setVisibility(View.VISIBLE);
		// 列表视图
		dataView = (ListViewOfNews) view.findViewById(R.id.main_newslist);
		// Built here but attached only by the load paths. They add it while isHashMore holds and
		// remove it when there is no more data.
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		// 添加更多按钮背景
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		// Must exist before a task calls getVersionByColumn or updateColumnVersion.
		columnHelper = new ColumnHelper(mContext);
		initListView(dataView);

		
		// 发起问答
		questionBtn=(LinearLayout)view.findViewById(R.id.mshd_btn_question);
		searchDepBtn=(LinearLayout)view.findViewById(R.id.mshd_btn_searchdep);
		
        // 发起问题点击，跳转到发起问题页
		questionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickQuestion();
			}
		});
		//检索科室点击，跳转到检索科室页
		searchDepBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						PersonnelActivity.class);
				startActivity(intent);
			
			}
		});
		

		// Item clicks are wired only for the image and good-article types. "AppraisalPage" and
		// "AskAnswerPage" only set isShowCreateButtonColumn, and any other type leaves the list
		// without an item-click listener.
		if ("ImageViewPage".equals(columnType)) {
			setImageClick();
		} else if ("ImagePage".equals(columnType)) {
			setImageClick();
		}else if("GoodArtcilePage".equals(columnType)){
			setNewsClick();
		} else if ("AppraisalPage".equals(columnType)) {
			isShowCreateButtonColumn = true;
		} else if ("AskAnswerPage".equals(columnType)) {
			isShowCreateButtonColumn = true;
		}

	}
    /**
     * 发起问答
     */
	protected void onClickQuestion() {
		// Opens the ask screen with this column as the parent column. currentColumn must be set,
		// since its column value is passed as "typeStr".
		Intent intent= new Intent(getActivity(), MshdAskActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("siteid", siteID);
		bundle.putInt("parentColumnId", thisColumnID);
		bundle.putString("typeStr", currentColumn.getColumnValue());
		intent.putExtras(bundle);
		startActivity(intent);
		
	}
	
    /**
     * 搜索点击，跳转到排序列表页
     * 
     */
	protected void onClickSearch() {
		// Started for a result with request code 0, passing this column as the parent of the
		// sorted list.
		Intent intent = new Intent(getActivity(), SortListActivity.class);
		Bundle bundle=new Bundle();
		bundle.putInt("parentColumnId", thisColumnID);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}
	
	/**
	    * 栏目点击方法
	    */
		private void setNewsClick() {
			// List positions run one ahead of dataLists indices. With 5 rows, position 5 opens
			// index 4 and position 6 returns early. The detail screen gets the list size and the
			// zero-based index, and the host activity starts it with request code 201.
			dataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {	
						Log.i(TAG,"此新闻稿件中没有视频信息");
						
							Intent intent = new android.content.Intent();
							Bundle bundle = new Bundle();
							Log.i(TAG,"点击查看新闻详情页");
							if (position > dataLists.size()) return;
							HashMap<String, String> itemMap = dataLists.get(position -1);
							 				
							bundle.putString("imageUrl", MapUtils.getString(itemMap, "imageUrl"));
							bundle.putString("columnId", "&columnId="+thisColumnID);
							bundle.putBoolean("isSearchResult",false);
							bundle.putInt("totalCounter", dataLists.size());
							bundle.putInt("currentID",  position - 1);
							bundle.putInt("theNewsID",  MapUtils.getInteger(itemMap, "fileId"));
							bundle.putInt("thisParentColumnId",
									theParentColumnId);
							bundle.putString("thisParentColumnName",
									theParentColumnName);
							intent.putExtras(bundle);
						
							intent.setClass(activity, NewsContentViewActivity.class);
							activity.startActivityForResult(intent, 201);
					}
				
			});

		}


	
	private void setImageClick() {
		// The detail screen is chosen from the item's "extproperty" JSON. detailsStyle 1 opens
		// NewsContentViewActivity with the same extras as setNewsClick. Any other value, including
		// a blank or missing property, opens ImageViewActivity.
		dataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// While the container reports state 1 or 2, the tap only calls moveToMain(true)
				// and opens nothing.
				int nowState = myMoveView.getNowState();
				if (nowState == 1 || nowState == 2) {
					
					myMoveView.moveToMain(true);
					return ;
				}
				
				HashMap<String, String> itemMap = new HashMap<String, String>();
				Log.i(TAG, "OnItemClick单击了图片");
				// When position exceeds dataLists.size(), the empty map stays in place. It has no
				// "fileId", so the click is dropped below.
				if (dataLists != null && position <= dataLists.size()) {
					itemMap = dataLists.get(position - 1);
				}

				if (itemMap != null && itemMap.containsKey("fileId")) {

				int detailsStyle=0; 
				String theExtProperty= MapUtils.getString(itemMap, "extproperty"); //得到属性扩展
				  //判断属性扩展不等于空且不等于空格
 				if (null!=theExtProperty&&!(StringUtils.isBlank(theExtProperty))) {
 					//  设置属性扩展 Map<String, String>
							 HashMap<String, String> theExtPropertyMap = JsonUtils.toHashMap(theExtProperty);
							  //判断属性扩展不等于空且长度大于0
				  if(null!=theExtPropertyMap&&theExtPropertyMap.size()>0){
					 // detailsStyle can change from 0 only when the property parses to a non-empty
					 // map.
					 detailsStyle = MapUtils.getInteger(theExtPropertyMap,"detailsStyle");  
				     }
			    }
			    
				
				String itemFileId = MapUtils.getString(itemMap,"fileId");

				String itemTitle = MapUtils.getString(itemMap, "title");
				String itemContentUrl = MapUtils.getString(itemMap, "contentUrl");
				String shareUrl = MapUtils.getString(itemMap, "shareUrl");
				String videoImgUrl = MapUtils.getString(itemMap, "videoUrl");
				String itemVersion = MapUtils.getString(itemMap, "version");
				
				// Both detail screens need the network. Offline, the click only shows a long toast
				// with the network error text.
				if (InfoHelper.checkNetWork(mContext)) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					
					if(detailsStyle==1){//点击单张大图
						
						bundle.putString("imageUrl", MapUtils.getString(itemMap, "imageUrl"));
						bundle.putString("columnId", "&columnId="+thisColumnID);
						bundle.putBoolean("isSearchResult",false);
						bundle.putInt("totalCounter", dataLists.size());
						bundle.putInt("currentID",  position - 1);
						bundle.putInt("theNewsID",  MapUtils.getInteger(itemMap, "fileId"));
						bundle.putInt("thisParentColumnId",
								theParentColumnId);
						bundle.putString("thisParentColumnName",
								theParentColumnName);
						intent.putExtras(bundle);
					
						intent.setClass(activity, NewsContentViewActivity.class);
						activity.startActivityForResult(intent, 201);
								
						
					} else {
						bundle.putString("title", itemTitle);
						bundle.putString("shareUrl", shareUrl);
						bundle.putInt("position", position);
						bundle.putString("theContentUrl", itemContentUrl);
						bundle.putBoolean("isCollect", false);
						bundle.putBoolean("isMore", isHashMore);
						bundle.putString("fileId", itemFileId);
						bundle.putInt("theParentColumnId", theParentColumnId);
						bundle.putString("theParentColumnName",
								theParentColumnName);
						
						bundle.putString("columnId", "&columnId="+thisColumnID);
						intent.putExtras(bundle);
						intent.setClass(mContext, ImageViewActivity.class);
						// 如果是第三栏目的父activity 特殊处理intent
						
						if (readApp.isColumnThree) {
							intent.setClass(activity.getParent(),
									ImageViewActivity.class);
							activity.getParent().startActivityForResult(intent, 203);
						} else {
							Log.i(TAG,"shareUrl="+shareUrl+",itemFileId="+itemFileId+",theParentColumnId="+theParentColumnId+",theParentColumnName="+theParentColumnName+",thisColumnID="+thisColumnID+",position="+position);

							intent.setClass(mContext, ImageViewActivity.class);
							activity.startActivity(intent);
							
						}
						
					}
				} else {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.network_error),
									Toast.LENGTH_LONG)
							.show();

				}

			}
		}
		});
	}
	

	
	/**
	 * 初始化滚动视图功能
	 * 
	 * @param listView
	 */
	private void initListView(ListViewOfNews listView) {
		// Wires both paging triggers: pull-to-refresh reloads the first page through
		// NewsListViewPagerRefresh, and reaching the bottom asks getNextData for the next page of
		// thisColumnID.
		listView.setFocusable(true);
		listView.setClipToPadding(false); // 允许内容绘制到内边距区域
		listView.initColumnDateInfo(readerMsg, mContext);
		listView.setCacheColorHint(listView.getResources().getColor(R.color.transparent)); // 设置滚动列表拖动的阴影区域半透明
		listView.setFadingEdgeLength(0); // 取消边缘渐变效果

		listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {

			@Override

			public void onRefresh() {
					Log.i(TAG, "listview下拉刷新");
					HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
					Log.i(TAG, "listview下拉刷新,columnId===" + thisColumnID);
					hashMap.put("columnId",thisColumnID);
					// The task reads this version only for logging. Its server calls use the
					// fragment's columnVersion, or ReaderApplication.columnVersion when logged in.
					hashMap.put("columnVersion", 0);
					new NewsListViewPagerRefresh(dataView).execute(hashMap);
			}

		});
		// 拖动到底部时自动加载
		listView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			@Override
			public void onGetBottom() {
				getNextData(thisColumnID);
			}

		});
	}

	/**
	 * Inflates with no parent, so the caller has to attach the returned view.
	 */
	private View makeView(int id) {

		return View.inflate(activity, id, null);
	}
	
	/**
	 * Copies the column's stored version from the local column table into columnVersion, or 0 when
	 * the table has no row; a null column leaves columnVersion untouched. Both version methods are
	 * synchronized on the fragment, so their open/close pairs on the shared columnHelper cannot
	 * interleave between the UI thread and a task's worker thread.
	 */
	public synchronized void getVersionByColumn(Column column) {
		if(column != null) {
			//从栏目数据库中获取当前栏目的版本号
			columnHelper.open();
			
			Column c= columnHelper.select(column);
			
			if(c != null ) columnVersion = c.getColumnVersion();
			else columnVersion = 0;
			
			columnHelper.close();
		}
	}
	
	/**
	 * Writes the version for the column, creating its row if needed; a null column is skipped.
	 * Callers pass the "version" from the freshly read data map, or 0 when that map is null.
	 */
	public synchronized void updateColumnVersion (Column column,int currentColumnVersion) {
		
		
		if(column !=null ) {
		
			columnHelper.open();
			//更新或新建
		    columnHelper.updateOrCreate(column,currentColumnVersion);
		    
		    columnHelper.close();
		}
	}
	
	/**
	 * 获取栏目信息
	 */
	private void getColumnInfo() {
		// Each missing argument falls back to 0 or an empty string.
		Bundle bundle = getArguments();   //获取碎片参数
		
		if (bundle.containsKey("theParentColumnID")) {
            theParentColumnId = bundle.getInt("theParentColumnID"); 
		}else {
			theParentColumnId = 0; 
		}
		if (bundle.containsKey("thisAttID")) {
            thisColumnID = bundle.getInt("thisAttID"); 
		}else {
			thisColumnID = 0; 
		}

		if (bundle.containsKey("theParentColumnName")) {
            theParentColumnName = bundle.getString("theParentColumnName"); 
		}else {
			theParentColumnName = ""; 
		}
		
		if (bundle.containsKey("parentColumnType")) {
            theParentColumnType = bundle.getString("parentColumnType"); 
		}else {
			theParentColumnType = ""; 
		}
		if (theParentColumnName != null) {
			theParentColumnName = theParentColumnName.trim(); 
		}
		// Looked up by this column's own id, unlike activityType in onCreateView.
		columnType = PListTypeXmlParser.GetValueById("" + thisColumnID,"ColumnType", mContext,
				readApp.map_map_Id_Url);
		
		if ("ColumnsNewsPage".equals(columnType)) {
			
			try {
				// For a "ColumnsNewsPage" column, the configured value holds the target column id
				// and type separated by ";". For example, "37;ImagePage" makes thisColumnID 37,
				// columnType "ImagePage" and columnDataType 501. Failures are caught and printed.
				// If only the id part is present, thisColumnID changes while columnType stays
				// "ColumnsNewsPage".
				String urlStr = PListTypeXmlParser.GetValueById("" + thisColumnID,
						"ColumnValue", mContext, readApp.map_map_Id_Url);
				String[] strings = urlStr.split(";");
				thisColumnID = Integer.valueOf(urlStr.split(";")[0]);
				columnType = urlStr.split(";")[1];
				columnDataType = 501;
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Otherwise only a parent named "推荐" gives 502; every other column keeps
			// columnDataType at 0.
			if("推荐".equals(theParentColumnName)){
				columnDataType = 502;
			}
		}
	}

	/**
	 * 连接栏目控件和滚动视图
	 * 
	 * @param listView
	 * @param currentColumnId
	 */
	private void setListView(ListViewOfNews listView, int currentColumnId) {
		// Rebuilds the whole list from local storage after a refresh, on the UI thread. It reads
		// the first 20 items of both queries, records the new version and hasMore flag, and points
		// the paging cursor at the last question row. It then merges the lists and installs a new
		// adapter.
		String theColumnType = PListTypeXmlParser.GetValueById(
				theParentColumnId + "", "ColumnType", mContext,
				readApp.map_map_Id_Url);

		HashMap<String, Object> dataMap = null;
			
			dataMap = ReaderHelper.getColumnAtricalsMap(mContext,
					currentColumnId, 0, 20, FileUtils.getStorePlace(),
					theParentColumnId,"depArticle");

		ArrayList<HashMap<String, String>> theDataLists = ReaderHelper
				.getColumnArticalsList(ReaderHelper.getColumnAtricalsMap(
						mContext, currentColumnId, 0, 20,
						FileUtils.getStorePlace(), theParentColumnId));
		
		// The factory stores each list under the column id and the code reads it back. The general
		// rows come first, and their count becomes thisColumnTopNum; the "depArticle" rows follow.
		DataAdapterFactory.setDataList(activity, theDataLists, currentColumnId);
		ballotLists =  DataAdapterFactory.getDataList(activity, currentColumnId);
		thisColumnTopNum = ballotLists.size();
		
		// 数据map如果成功返回
		ArrayList<HashMap<String, String>> tempDataLists = ReaderHelper
				.getColumnArticalsList(dataMap);

		DataAdapterFactory.setDataList(activity, tempDataLists, currentColumnId);
		
		questionLists = DataAdapterFactory.getDataList(activity, currentColumnId);
		if (dataMap != null) {
			// 更新当前栏目版本号
			updateColumnVersion(currentColumn, MapUtils.getInteger(dataMap, "version"));

		}else{
			
			updateColumnVersion(currentColumn, 0);
			
		}

		// 这里有必要使用hasMore做成员变量，才可以再加载更多的时候进行传值
		if (dataMap != null && dataMap.containsKey("hasMore")) {

			// Only the text "true", in any letter case, gives true; "1", "yes" or a missing key
			// give false.
			isHashMore = new Boolean(String.valueOf(dataMap.get("hasMore")));
		} else {
			isHashMore = false;
		}

		// currentCounter is the combined row count: 3 leading rows and 5 question rows give 8.
		DataAdapterFactory.setCurrentCounter(activity, DataAdapterFactory.getDataList(activity, currentColumnId).size());
		// 读取当前栏目的数据列表数
				readApp.currentCounter =  (ballotLists == null ? 0
						: ballotLists.size()) + (questionLists == null ? 0
								: questionLists.size());
			// The cursor points at the last question row: 8 - 1 - 3 = 4, the final index of the
			// five question rows. thisLastdocID takes that row's "fileId", which getNextData sends
			// as the start of the next page. A non-numeric fileId makes parseInt throw.
			if(questionLists!=null&&!questionLists.isEmpty()){
			 thisRowNumber = readApp.currentCounter -1 -ballotLists.size();
			HashMap<String, String> map = questionLists
					.get(thisRowNumber);  
			if (map!= null && map.containsKey("fileId")) {
				thisLastdocID = Integer.parseInt(map.get("fileId").toString());
			}
		}
		// 设置列表缓存颜色为透明
		listView.setCacheColorHint(Color.TRANSPARENT);
		
		// 将投票列表和问题列表合并
		dataLists = questionLists;
		// dataLists becomes the same object as questionLists, so inserting the leading rows at
		// index 0 changes questionLists too. The final order is leading rows first, then
		// questions.
		dataLists.addAll(0,ballotLists);
		adapter=getColumnAdapter();
		 
		// The footer is added only when the count is not already 1, so repeated rebuilds do not
		// stack footers. It is removed again below when isHashMore is false.
		if (listView.getFooterViewsCount() != 1) {
			  listView.addFooterView(footerView);
		}
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		updateAdapterView();

		if (isHashMore) {
			footerView.setTextView(mContext
					.getString(R.string.newslist_more_text));
		} else {
			listView.removeFooterView(footerView);
		}

	}
	
	/**
	 * Each call builds a new adapter over the current dataLists. Callers must reassign dataLists
	 * first and then set the result on the list view.
	 */
	private MshdAdapter2 getColumnAdapter() {
				return new MshdAdapter2(activity, fragment, dataLists, theParentColumnId, theParentColumnName, thisColumnTopNum,
						thisColumnID, null);
	}


	/**
	 * 通知适配器数据已更新
	 */
	private void updateAdapterView() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}


	/**
	 * Paging cursor: the fileId of the last loaded row and its row number.
	 * MyAsyncTask.onPreExecute zeroes them, each full load sets them, and getNextData advances
	 * them.
	 */
	int thisLastdocID = 0;
	int thisRowNumber = 0;
	/**
	 * 点击listview底部获取更多数据
	 * 
	 * @param columnId
	 */
	private void getNextData(final int columnId) {
		// The global manual-flush flag is set even when no load starts.
		ReaderApplication.isManualFlush = true;
		// Runs only while the last response reported more data and no page request from here is
		// still pending.
		if (isHashMore && !isLoadingMore) {
			isLoadingMore = true;
			footerView.setTextView(mContext
					.getString(R.string.newslist_more_loading_text));
			footerView.setProgressVisibility(View.VISIBLE);
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// A Handler binds to the looper of the thread that creates it, so handleMessage runs
			// on that thread rather than on the worker. The worker only fetches and posts the data
			// map as msg.obj.
			final Handler myHandler = new Handler() {
				public void handleMessage(Message myMessage) {
					isLoadingMore = false;
					int oldColumnIndex = myMessage.getData().getInt("messageOldColumnIndex");
					int messageColumnId = myMessage.getData().getInt("messageColumnId");
					Log.d(TAG, "接收处理消息线程:");
					Log.d(TAG, "messageColumnIndex:" + oldColumnIndex);
					Log.d(TAG, "messageColumnId:" + messageColumnId);
					Log.d(TAG, "columnId:" + columnId);
					dataView.loadingStop();
					footerView.setTextView(mContext
							.getString(R.string.newslist_more_text));
					footerView.setProgressVisibility(View.GONE);
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					HashMap<String, Object> tempColumnDataMap = (HashMap<String, Object>) myMessage.obj;

					// 增加一个栏目更多的标识
					if (tempColumnDataMap != null
							&& tempColumnDataMap.containsKey("hasMore")) {

						isHashMore = new Boolean(String
								.valueOf(tempColumnDataMap.get("hasMore")));
					} else {
						isHashMore = false;
					}

					oldIndex = dataLists.size();
					int columnArticalCounter = ReaderHelper
							.getColumnArticalsCount(tempColumnDataMap);

					// Appends only when the map reports items, and the last new item's fileId
					// becomes the next cursor. Here thisRowNumber counts every row of dataLists,
					// leading rows included: 8 rows plus 20 new ones give a counter of 28 and a
					// row of 27. The count is expected to match the fetched list's length.
					if (columnArticalCounter > 0) {
						ArrayList<HashMap<String, String>> tempColumnDataLists = ReaderHelper
								.getColumnArticalsList(tempColumnDataMap);
						 if (tempColumnDataLists != null && dataLists != null) {
							dataLists.addAll(tempColumnDataLists);
							DataAdapterFactory.setDataList(activity, dataLists, messageColumnId);
							DataAdapterFactory.setCurrentCounter(activity, dataLists.size());
						}
						readApp.currentCounter =  DataAdapterFactory.getCurrentCounter(activity);
						thisRowNumber = readApp.currentCounter - 1;
						thisLastdocID = Integer.parseInt(tempColumnDataLists.get(
								columnArticalCounter - 1).get("fileId"));
					}
					Log.d(TAG, "我猜页面未切换");
					int index = dataView.getFirstItemIndex();
					updateAdapterView();
					// Without more data the footer goes away; otherwise it is re-added if missing.
					if (!isHashMore) {
						dataView.removeFooterView(footerView);
					} else {

						if (dataView.getFooterViewsCount() != 1)
							dataView.addFooterView(footerView);
					}

				}
			};
			new Thread() {
				@Override
				public void run() {
					// First asks the server to generate the 20 items that follow thisLastdocID and
					// thisRowNumber, then reads that page back from local storage. A null map sets
					// isHashMore to false in the handler.
					ReaderHelper.subColumnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId, columnVersion,
							thisLastdocID, thisRowNumber, 20, theParentColumnId,
							"depArticle");
					// 获取数据列表
					HashMap<String, Object> dataMap = ReaderHelper
							.getColumnAtricalsMap(mContext, columnId,
									thisLastdocID, 20, FileUtils.getStorePlace(),
									theParentColumnId, "depArticle");

					Bundle bundle = new Bundle();
					bundle.putInt("messageColumnId", columnId);
					bundle.putInt("messageFinalColumnId", columnId);
					Log.d(TAG, "线程发送消息");
					Log.d(TAG, "columnId:" + columnId);

					Message msg = myHandler.obtainMessage(0, dataMap);
					msg.setData(bundle);
					myHandler.sendMessage(msg);

				}
			}.start();

		}
	}
	/**
	 * 按版本号请求栏目服务并更新栏目列表
	 */
	class UpdateColumnsByVersion {
		
		private long version = 0;
		
		public UpdateColumnsByVersion(long version){
			this.version = version;
		}
		
		/**
		 * Does network work on the caller's thread; here it is called only from a task's
		 * background step. Offline, or when generation returns a nonzero code, columns is left as
		 * it was.
		 */
		public void update(){
			//检查网络
			if (InfoHelper.checkNetWork(mContext)) {
				int	result = ReaderHelper.columnsDocGenerate(
						mContext, readApp.columnServer, siteID, theParentColumnId,
						version);
				
				if(result ==0 ) {
					//获得栏目数据
					columns = ReaderHelper.getServiceColumns(mContext, siteID, theParentColumnId);
				}

			}
		}
		
	
	}
	
	/**
	 * 下拉刷新实现列表自动下拉刷新
	 */
	class NewsListViewPagerRefresh extends
			AsyncTask<HashMap<String, Integer>, Integer, Integer> {

		/**
		 * Must come from the one-argument constructor, since onPostExecute calls it.
		 */
		ListViewOfNews listView;
		/**
		 * Set in doInBackground and used by onPostExecute to rebuild. It stays 0 when offline, but
		 * then the result is -1 and no rebuild runs.
		 */
		int columnId;
		
		public NewsListViewPagerRefresh() {
		}

		public NewsListViewPagerRefresh(ListViewOfNews listView) {
			this.listView = listView;
		}
		@Override
		protected void onPreExecute() {
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... maps) {
			
			// result ends as -1 only when neither generate call ran or both returned -1; any other
			// return from either gives 0. The column list and currentColumn are refreshed in every
			// case, and a one-second sleep comes before onPostExecute.
			int result = -1;
			int count = maps.clone().length;
			int state = -1;
			int subState = -1;
			if (InfoHelper.checkNetWork(mContext) && count > 0) {
				columnId = maps.clone()[0]
						.get("columnId");
				int columnVersion = maps.clone()[0]
						.get("columnVersion");
				Log.i(TAG, "下拉刷新===columnId===" + columnId + "columnVersion==="
						+ columnVersion);
				Log.i(TAG, "下拉刷新,doInBackground==columnId==" + columnId
						+ ",thisColumnIndex==" + columnId);
				ReaderApplication.isManualFlush = true;
				if (InfoHelper.checkNetWork(mContext)) {
					Log.i("KKKKKKKKKKKKKK", "最新栏目数据获取");
					subState = ReaderHelper.subColumnTextFilesDocGenerate(
							mContext, readApp.columnServer, columnId,
							SideMshdFragment2.this.columnVersion, 0, 0, 20,
							theParentColumnId, "depArticle");
				}
				// Logged-in users fetch with their credentials and the application-wide version
				// instead of this fragment's columnVersion.
				if (LoginActivity.isLogin) {
					Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
					state = ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId,
							ReaderApplication.columnVersion, 0, 0, 20,
							theParentColumnId, LoginActivity.userName,
							LoginActivity.passWord, ReaderApplication.appID,
							ReaderApplication.CustomerId);
				} else {
					Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
					state = ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId,
							SideMshdFragment2.this.columnVersion, 0, 0, 20,
							theParentColumnId);
				}

			}

			ReaderHelper.getColumnVersionByType(mContext,
					ReaderApplication.siteid, theParentColumnId);
			
				new UpdateColumnsByVersion(0).update();
				
				// 获取本地的数据库栏目
				columns = ReaderHelper.getServiceColumns(mContext, siteID,
						theParentColumnId);
				
				for (Column column : columns) {
					if (column.getColumnID() == thisColumnID) {
						currentColumn = column;
						System.out.println(currentColumn.getColumnValue());
						break;
					}
				}
				
			try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}

			if (state ==-1 && subState==-1) {
				result = -1;
			} else {
				result = 0;
			}

			return result;
	}
	
		@Override
		protected void onPostExecute(Integer result) {
			// The refresh indicator ends for every result; only 0 or 1 rebuild the list through
			// setListView.
			listView.onRefreshComplete();
			switch (result) {
			case -1: // 没获取到新闻数据
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				break;
			case 0: // 成功获取新闻数据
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
	 * Initial load of the column. It zeroes the paging cursor on the UI thread, regenerates and
	 * reads the first 20 items in the background, then merges the lists and sets the adapter back
	 * on the UI thread.
	 */
	class MyAsyncTask extends AsyncTask<ListViewOfNews, Void, ListViewOfNews> {

		boolean isTrue;
		int columnId;
		Column column;
		Handler updateView = null;
		
		/**
		 * column must be non-null, because onPreExecute reads its name and top number.
		 */
		public MyAsyncTask(Column column,int position,Handler updateView) {
			this.updateView = updateView; 
			this.column = column;
			isTrue = false;

		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "MyAsyncTask===onPreExecute");
			progressView.setVisibility(View.VISIBLE);
			columnId = thisColumnID;
			thisColumnName = column.getColumnName();
			// Only a provisional value; doInBackground overwrites it with the number of leading
			// rows it reads.
			thisColumnTopNum = column.getColumnTopNum();

			// 清空上次的lastDocID和行号
			thisLastdocID = 0;
			thisRowNumber = 0;
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			/* 友盟统计栏目点击 */
			String statsString = theParentColumnId + "-" + columnId;
			MobclickAgent.onEvent(mContext, "columnClick", statsString);
		}

		@Override
		protected ListViewOfNews doInBackground(ListViewOfNews... listView) {

			Log.i(TAG, "MyAsyncTask===doInBackground");
			listView[0].setDateByColumnId(columnId);

				// 栏目更新
				if (InfoHelper.checkNetWork(mContext)) {
					Log.i("KKKKKKKKKKKKKK", "最新栏目数据获取");
					ReaderHelper.subColumnTextFilesDocGenerate(
							mContext, readApp.columnServer, columnId,
							SideMshdFragment2.this.columnVersion, 0, 0, 20,
							theParentColumnId, "depArticle");
				}
				if (LoginActivity.isLogin) {
					Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId,
							ReaderApplication.columnVersion, 0, 0, 20,
							theParentColumnId, LoginActivity.userName,
							LoginActivity.passWord, ReaderApplication.appID,
							ReaderApplication.CustomerId);
				} else {
					Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId,
							SideMshdFragment2.this.columnVersion, 0, 0, 20,
							theParentColumnId);
				}
			
			// 获取数据列表
			HashMap<String, Object> dataMap = ReaderHelper
					.getColumnAtricalsMap(mContext, columnId, 0, 20,
							FileUtils.getStorePlace(), theParentColumnId,"depArticle");
			System.out.println(dataMap);
				// dataMap1, the general query, supplies the leading rows, and dataMap, the
				// "depArticle" query, supplies the question rows. The merge into dataLists waits
				// for onPostExecute.
				HashMap<String, Object> dataMap1 = ReaderHelper
						.getColumnAtricalsMap(mContext, columnId,
								0, 20, FileUtils.getStorePlace(),
								theParentColumnId);
		
			if (dataMap != null) {
				// 更新当前栏目版本号
				updateColumnVersion(currentColumn, MapUtils.getInteger(dataMap, "version"));

			}else{
				
				updateColumnVersion(currentColumn, 0);
				
			}
			// 这里有必要使用hasMore做成员变量，才可以再加载更多的时候进行传值
			if (dataMap != null && dataMap.containsKey("hasMore")) {

				isHashMore = new Boolean(String.valueOf(dataMap.get("hasMore")));
			} else {
				isHashMore = false;
			}
			
			ArrayList<HashMap<String, String>> listTwo = ReaderHelper
					.getColumnArticalsList(dataMap1);
			
			
			DataAdapterFactory.setDataList(activity, listTwo, columnId);
			ballotLists =  DataAdapterFactory.getDataList(activity, columnId);
			thisColumnTopNum = ballotLists.size();
			
			ArrayList<HashMap<String, String>> list = ReaderHelper
					.getColumnArticalsList(dataMap);
			
			
			DataAdapterFactory.setDataList(activity, list, columnId);
			ArrayList<HashMap<String, String>> tempMshdLists = DataAdapterFactory
					.getDataList(activity, columnId);
			
			

			// 读取当前栏目的数据列表数
				readApp.currentCounter = (ballotLists == null ? 0
						: ballotLists.size()) + (tempMshdLists == null ? 0
						: tempMshdLists.size());
			

			if (tempMshdLists != null && !tempMshdLists.isEmpty()) {

				// Same cursor arithmetic as in setListView: it picks the last question row, not
				// counting the leading rows.
				thisRowNumber = readApp.currentCounter -1 -ballotLists.size();
				HashMap<String, String> map = tempMshdLists.get(thisRowNumber);
				if (map!= null && map.containsKey("fileId")) {
					thisLastdocID = Integer.parseInt(map.get("fileId").toString());
				}
			}
				
			listView[0].setCacheColorHint(Color.TRANSPARENT);
			
			return listView[0];
		}

		@Override
		protected void onPostExecute(ListViewOfNews result) {

			// Same footer guard as setListView, so reloading does not add a second footer.
			if (result.getFooterViewsCount() != 1) {
				result.addFooterView(footerView);
			}
			Log.i(TAG, "MyAsyncTask===onPostExecute===columnId===" + columnId);
				
				// Reads the question rows back under the same column id and prepends the leading
				// rows into that same list object.
				questionLists =  DataAdapterFactory.getDataList(activity, columnId);
				dataLists = questionLists;
				dataLists.addAll(0,ballotLists);
				adapter = getColumnAdapter();

			if (adapter != null) {
				result.setAdapter(adapter);
			}

			updateAdapterView();
				if (isHashMore) {
					footerView.setTextView(mContext
							.getString(R.string.newslist_more_text));
				} else {
					result.removeFooterView(footerView);
				}
			// Reads the version back only after doInBackground has written it. Later refresh and
			// paging requests then send the updated columnVersion.
			getVersionByColumn(currentColumn);

			progressView.setVisibility(View.INVISIBLE);

			// Makes the handler from onCreateView redraw the list after the new adapter is in
			// place.
			updateView.sendEmptyMessage(1);
		}
	}
}
