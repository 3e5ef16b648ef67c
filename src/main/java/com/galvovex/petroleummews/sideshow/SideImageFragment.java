package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.activity.CustomColumn;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.activity.LoginActivity;
import com.galvovex.petroleummews.activity.SplashActivity;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.ImageAdapter;
import com.galvovex.petroleummews.adapter.VideoAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.util.GsonUtils;
import com.galvovex.petroleummews.view.AdvertView;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.PullToRefreshBase;
import com.galvovex.petroleummews.view.PullToRefreshGridView;
import com.galvovex.petroleummews.view.TabBarView;
import com.galvovex.xmlwise.Plist;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SideImageFragment extends BaseFragment {
	private String TAG = "SideImageFragment";
	private int lastColumnID = 0; //最后一次的栏目id
	private int lastColumnIndex = 0; //最后一次的栏目序号
	private int thisColumnIndex = 0; //保存当前栏目索引，用于栏目切换刷新操作
	private int thisColumnID = 0; 
	
	private String columnName = "";//当前栏目名称
	private int thisColumnTopNum = 0;//当前栏目置顶条数，默认的是0，就是顶部无置顶
	private LinearLayout lineaGridImage = null, lineaListVideo = null; 
	private View progressView = null;//列表页面进度
	private PullToRefreshGridView refreshImageGrid = null;
	private PullToRefreshGridView RefreshGridView;
	private ListViewOfNews videoListView = null; 
	private ListViewOfNews lv;
	private ImageAdapter imageAdapter = null;
	private VideoAdapter videoAdapter = null;
	private ArrayList<Column> columns = new ArrayList<Column>(); 
	private ArrayList<Column> columns2 = new ArrayList<Column>();
	private boolean isDownColumns = false;
	private ColumnHelper columnHelper = null;
	private Column currentColumn = null;
	private long columnVersion = 0;
	/**
	 * These are single-element arrays so the anonymous listeners, handlers and threads can share
	 * the paging cursor and update it through final references. Both are reset to 0 whenever a
	 * column is loaded in MyAsyncTask.
	 */
	private int[] thisLastdocID = {0};//列表最后id
	/**
	 * Zero-based index of the last loaded row. After one page of 20 rows it is 19, and after a
	 * second page it is 39.
	 */
	private int[] thisRowNumber = {0};//列表最后一行数
	private boolean isHashMore = false;//是否还有更多
	private boolean isLoadingMoreImage = false;//是否正在读取更多图片
	private boolean isLoadingMoreVideo = false;//是否正在读取更多视频
	private boolean isNoticalInfo = false;//是否有外部数据接入
	private FooterView footerView = null;
	private int isFlagOfImage = 0;//0表示是显示视频或文章列表，1表示图片列表
	private boolean isCreateDownLoad = false;//是否已经创建了下载线程
	private int theParentColumnId =0;
	private String theParentColumnName = "";
	
	private  AdvertView  mAdverView= null;		//图片下底部广告
	private AdvertView  mAdverViewTop= null; //图片上底部
	//自定义栏目相关
	private ArrayList<String> columnIDs=new ArrayList<String>();//选中的栏目id
	private ArrayList<Column> tempColumns=new ArrayList<Column>();//定义一个临时容器来装colums，若是自定义中含有其他城市则把其他城市剔除掉
	private ArrayList<Column> unChosenCustom=new ArrayList<Column>();//未选中的栏目数组
	private List<Map<String, Object>> CustomConfig;//配置文件中所有栏目对象
	private ArrayList<String> noShowColumnIDs=new ArrayList<String>();//选中的栏目id,不显示的
	private ArrayList<Column> allColumns = new ArrayList<Column>();//当前城市栏目
	
    
	private ArrayList<View> images = new ArrayList<View>(); //保存栏目列表，方便切换栏目刷新该页面
	private ViewPager imageViewPager; //右滑显示图片内容视图
	private GridView imageGrid;
	private MyImagePagerAdapter pageAdapter;
	private Boolean[] signs; //标识图片列表是否已经初始化过
	private int currentIndex = 0; //保存当前栏目索引，用于栏目切换判断进入栏目新闻列表触发刷新操作
	private SharedPreferences readerMsg = null;
	private ReaderApplication readApp = null;
	
    protected TabBarView mTabBarView = null;
    
    private Activity activity;
	private Context mContext;
	
	private long oldVersion = 0;
	private long newVersion = -1;
	
	private HomeSideShowView myMoveView;
	
	@Override
	public void onCreate(android.os.Bundle arg0) {
		super.onCreate(arg0);
		// onClickIndex is reset here so a jump request left over from an earlier screen is not
		// applied by this fragment's first onResume.
		HomeSideShowActivity.isMainView = false;
		// The sliding-menu view comes in through the arguments. The tab bar, the adapters and the
		// click handlers all query or move it, so the arguments must contain it.
		myMoveView=(HomeSideShowView)getArguments().getParcelable("myMoveView");
		SideNewsFragment.onClickIndex=-1;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext=getActivity();
		activity= getActivity();
		if (activity instanceof BaseSlidingFragmentActivity) {  
		    ((BaseSlidingFragmentActivity) activity).getSlidingMenu().setTouchModeAbove(0);
		} 
		View view = inflater.inflate(R.layout.main_image, container, false);	
		
		initParams(view);
		
		//初始化更多栏目
		getParentColumnInfo();
		new MyColumnVersionTask().execute();
		
		return view;
	};    

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(activity);
		//修改栏目之后返回需要刷新页面
		if(CustomColumn.isEnterCustom==true){
			Log.i(TAG, "用户修改过栏目");
			CustomColumn.isEnterCustom=false;
			columns = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid,theParentColumnId);
			// With columns present, the tabs and pages are rebuilt and the adverts follow the
			// current column. With none, everything is downloaded again unless a download is
			// already running.
			if(columns != null && columns.size() > 0) {
				ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid,theParentColumnId);
				updateData();
				mAdverView.showAdInfoByColumnId(activity,columns.get(thisColumnIndex).getColumnID(), 1, false);
				mAdverViewTop.showAdInfoByColumnId(activity,columns.get(thisColumnIndex).getColumnID(), 0, false);
			}else{
				mTabBarView.clearTabBarView();
				
				if(footerView!=null){
					videoListView.removeFooterView(footerView);
				}
				AndroidReader.progressBarDisplay(true, readApp.thisAttName);
				if (InfoHelper.checkNetWork(mContext)) {
					//创建下载线程
					if(!isCreateDownLoad){
						isCreateDownLoad = true;
						new Thread(new ColumnsAndDocsDownThread()).start();
					}
				} else {
					setProgressBar(false, 1);
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		//列表中点击不同栏目Item显示
		if(SideNewsFragment.onClickIndex!=-1 &&SideNewsFragment.onClickIndex!=thisColumnIndex&&SideNewsFragment.onClickIndex<=columns.size()-1){
			Log.i(TAG, "从自定义栏目出来，应该显示的index==="+SideNewsFragment.onClickIndex);
			currentIndex = SideNewsFragment.onClickIndex;
			thisColumnIndex=SideNewsFragment.onClickIndex;
			mTabBarView.freshAnimalScroll(thisColumnIndex);
			imageViewPager.setCurrentItem(thisColumnIndex);
			readApp.thisColumnID=columns.get(thisColumnIndex).getColumnID();
			mAdverView.showAdInfoByColumnId(activity,columns.get(thisColumnIndex).getColumnID(), 1, false);
			mAdverViewTop.showAdInfoByColumnId(activity,columns.get(thisColumnIndex).getColumnID(), 0, false);
			SideNewsFragment.onClickIndex=-1;
		}
	}

	/**
	 * Rebuilds the tabs and all pages after the column list changed. The pager is first given the
	 * emptied list so its old pages are dropped, then the rebuilt list.
	 */
	private void updateData() {
		//栏目切换，顶部的Tab栏重新加载
		mTabBarView.clearTabBarView();
		images.clear(); 
		pageAdapter.setLists(images);
		pageAdapter.notifyDataSetChanged();
		// Cached article lists are cleared so the rebuilt pages do not show rows from the previous
		// column set.
		DataAdapterFactory.clearData(activity); //切换栏目期间清空新闻列表
		//栏目视图重新加载
		initImageViewPager();
		pageAdapter.setLists(images);
		pageAdapter.notifyDataSetChanged();
		
		initColumnTab();
	}

	/**
	 * 参数初始化
	 * @param view 
	 * */
	private void initParams(View view){
		readerMsg = activity.getSharedPreferences("readerMsg", Activity.MODE_PRIVATE);
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		lineaGridImage = (LinearLayout) view.findViewById(R.id.Linear_grid_images);
	    lineaListVideo = (LinearLayout) view.findViewById(R.id.Linear_list_video);
	    
	    mAdverView = (AdvertView) view.findViewById(R.id.advert_view_imggrid);
	    mAdverViewTop = (AdvertView) view.findViewById(R.id.advert_view_top_imggrid);
	    
	    videoListView=(ListViewOfNews) view.findViewById(R.id.main_votelist);
		videoListView.initColumnDateInfo(readerMsg, mContext);
		mTabBarView =(TabBarView) view.findViewById(R.id.main_column);
		mTabBarView.SetMyMoveView(myMoveView);
		progressView = view.findViewById(R.id.progressinner);
		columnHelper = new ColumnHelper(mContext);
		footerView = new FooterView(mContext);
		footerView.setTextView("更多视频");
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_selector);
		imageViewPager = (ViewPager) view.findViewById(R.id.image_vp); 
	}
	
	/**
	 * 获取父类Intent数据参数
	 * */
	private void getParentColumnInfo(){
		// The two layouts pass the parent column under different argument keys. A missing id
		// defaults to 0.
		if(readApp.isColumnThree){
			
			if(activity.getIntent() != null){
				Bundle bundle = getArguments();
				theParentColumnId = bundle.getInt("parentColumnId", 0);
				theParentColumnName = bundle.getString("parentColumnName");
			}
		}else{
			Bundle bundle =getArguments();
			theParentColumnId =bundle.containsKey("thisAttID")?bundle.getInt("thisAttID"):0;
			theParentColumnName =bundle.getString("theParentColumnName");
			if (theParentColumnName!=null) {
				theParentColumnName = theParentColumnName.trim();
			}
		}
	}
	
	/**
	 * 栏目切换触发数据读取显示
	 * @param position GridImage或者ListVideo控件所在Viewpager位置值
	 * */
	private void initData(View view,int position) {
		Log.i(TAG, "initData");
		if (ReaderHelper.isImageColumn(activity, columnName)) {//图片列表形式，进行初始化
			((PullToRefreshGridView)images.get(position)).setDateByColumnId(thisColumnID);
			initImageGrid((PullToRefreshGridView)images.get(position), thisColumnID);
		} else { //视频列表形式，进行初始化
			((ListViewOfNews)images.get(position)).setDateByColumnId(thisColumnID);
			initListView((ListViewOfNews)images.get(position), thisColumnID);
		}
	}
	
	/** 初始化页面自定义栏目及新闻数据列表  */
	private void initColumnAndNewsData(){
		//获取本地栏目
		columns = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid,theParentColumnId);
		if (columns == null || columns.size() == 0) {
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			isCreateDownLoad = true;
			new Thread(new ColumnsAndDocsDownThread()).start();
		} else { //已经拿到网络加载好的栏目数据后，进行栏目初始化
			columns2 = columns;
			//第一次进来判断是否存在安装包中，
			if(!ReaderHelper.isExist){
				compareToColumn2();
			}
			
			initImageViewPager(); // 初始化右滑显示图片内容区
			initColumnTab(); // 栏目Tab初始化，栏目切换可以重新加载
			pageAdapter = new MyImagePagerAdapter();
			pageAdapter.setLists(images);
			imageViewPager.setAdapter(pageAdapter);
			imageViewPager.setCurrentItem(0);
		}
	}

	/**
	 * 下拉刷新后调用，视频列表数据刷新 
	 * @param listView 列表控件
	 * @param columnId 当前栏目id
	 * */
	private void setListView(final ListViewOfNews listView, final int columnId) {
		//获取当前栏目数据
		HashMap<String, Object> videoMap = ReaderHelper.getColumnAtricalsMap(mContext, columnId, 0, 20, FileUtils.getStorePlace(),theParentColumnId);
		if(videoMap != null){
			int version = MapUtils.getInteger(videoMap, "version");
			updateColumnVersion(currentColumn, version);
		}else{
			updateColumnVersion(currentColumn, 0);
		}
		if(videoMap != null &&videoMap.containsKey("hasMore")){
			// String.valueOf turns a null value into "null", so only a value spelling "true" (any
			// case) turns more loading on.
			isHashMore = new Boolean(String.valueOf(videoMap.get("hasMore")));
		} else {
			isHashMore = false;
		}
		DataAdapterFactory.setDataList(activity, ReaderHelper.getColumnArticalsList(videoMap), columnId);
		ArrayList<HashMap<String, String>> total=DataAdapterFactory.getDataList(activity, columnId);
		DataAdapterFactory.setCurrentCounter(activity, (DataAdapterFactory.getDataList(activity, columnId)).size());
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
		/**文章列表显示处理**/
		//更多视频id编号、状态，读取更多时候开始位置，以每行的位置为准
		if(total!= null && readApp.currentCounter > 0){//往上拉视频列表
			HashMap<String, String> map = total.get(readApp.currentCounter -1);
			if(map!=null&&map.containsKey("fileId")){
				thisLastdocID[0] = Integer.parseInt(map.get("fileId").toString());
			}
		}else{
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		listView.setCacheColorHint(Color.TRANSPARENT);
		final VideoAdapter RefreshAdapter = new VideoAdapter(activity, DataAdapterFactory.getDataList(activity, columnId),listView, theParentColumnId, theParentColumnName,columnId,columns.get(thisColumnIndex));
		//footerView在listView上显示，设置listview适配器之前添加Footer View
		if(listView.getFooterViewsCount() != 1){
			listView.addFooterView(footerView);
		} //保证只有一个footerview设置
		listView.setAdapter(RefreshAdapter);
		RefreshAdapter.setData(DataAdapterFactory.getDataList(activity, columnId));
		RefreshAdapter.setMyMoveView(myMoveView);
		RefreshAdapter.setFormVideo(true);
		RefreshAdapter.notifyDataSetChanged();
		
		if(isHashMore){
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					getNextData(listView, RefreshAdapter, columnId, thisLastdocID);
				}
			});
			
			footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		} else {
			// With nothing more to load, the footer is removed so it cannot trigger further
			// requests.
			listView.removeFooterView(footerView);
		}
	}
	
	//更新当前栏目的更新版本
	public void updateColumnVersion(Column c,int column_version){
		if(c != null){
		    columnHelper.open();
		    columnHelper.updateOrCreate(c,column_version);
		    columnHelper.close();
		}
	}
	
	/**
	 * Loads the next page of 20 after thisLastdocID on a worker thread. The handler, created on
	 * the calling UI thread, appends the rows and moves the cursor.
	 */
	private void getNextData(final ListViewOfNews listView, final VideoAdapter adapter, final int columnId,final int[] thisLastdocID){
		//设置不启用定时任务的刷新
		ReaderApplication.isManualFlush = true;
		footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		// Runs on the thread that called getNextData, which is the UI thread from the footer
		// click, so the footer and adapter can be updated here.
		Handler moreVideoHhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
				if(hashMap != null &&hashMap.containsKey("hasMore")){
					isHashMore = new Boolean(String.valueOf(hashMap.get("hasMore")));
				} else {
					isHashMore = false;
				}
				ArrayList<HashMap<String, String>> rusubList = DataAdapterFactory.getDataList(activity, columnId);
				int count = ReaderHelper.getColumnArticalsCount(hashMap);
				if(count > 0){
					ArrayList<HashMap<String, String>> addNews = ReaderHelper.getColumnArticalsList(hashMap);
					if(addNews != null && rusubList != null){
						rusubList.addAll(addNews);
						DataAdapterFactory.setDataList(activity, rusubList, columnId);
						DataAdapterFactory.setCurrentCounter(activity, rusubList.size());
					} 
					readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
					// Advances the cursor to the last row now held. For example, 20 rows plus 20
					// new ones give thisRowNumber 39.
					thisRowNumber[0] = (readApp.currentCounter) - 1;
					thisLastdocID[0]=Integer.parseInt(addNews.get(count-1).get("fileId"));
				}
				adapter.setData(rusubList);
				adapter.notifyDataSetChanged();
				if(!isHashMore){
					listView.removeFooterView(footerView);
				} else {
					if(listView.getFooterViewsCount() != 1){
						listView.addFooterView(footerView);
					}
				}
				
			}
		};

		new Thread() {  //启动读取更多视频的线程
			@Override
			public void run() {
				// Signed-in users send their credentials with the request. Otherwise the anonymous
				// variant is used.
				if(LoginActivity.isLogin){
					ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer, columnId, columnVersion,thisLastdocID[0],thisRowNumber[0],20,theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}else{
					ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion,thisLastdocID[0],thisRowNumber[0],20,theParentColumnId);
				}
				
				//获取栏目数据
				HashMap<String, Object> hashMap = ReaderHelper.getColumnAtricalsMap(mContext, columnId, thisLastdocID[0],20,FileUtils.getStorePlace(),theParentColumnId);
				Message hashMapmessage = moreVideoHhandler.obtainMessage(0, hashMap);
				moreVideoHhandler.sendMessage(hashMapmessage);
			}
		}.start();
	}
	
	/**
	 * 栏目列表视图初始化
	 * */
	private void initImageViewPager() {
		images.clear();
		// One flag per column, marking whether its page has been loaded. It must be sized from the
		// same columns list that builds images, so that a column index, a page index and an images
		// index all point to the same column.
		signs = new Boolean[columns.size()];
		// Precondition: columns is non-empty. images.get(0) and signs[0] below assume at least one
		// column. Every caller checks this before calling.
		for (int i = 0; i < columns.size(); i++) {
			signs[i] = false;
			//根据栏目名称判断是否为图片栏目
			if (ReaderHelper.isImageColumn(activity, columns.get(i).getColumnName())) {
				 //创建下拉刷新视图
				PullToRefreshGridView RefreshGridView=new PullToRefreshGridView(mContext);
				FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
				RefreshGridView.setLayoutParams(layoutParams);
				RefreshGridView.setBackgroundColor(getResources().getColor(R.color.white));
				GridView mGrid = RefreshGridView.getRefreshableView();
				FrameLayout.LayoutParams layoutParams2=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
				mGrid.setLayoutParams(layoutParams2);
				mGrid.setBackgroundResource(R.color.white);
				mGrid.setGravity(Gravity.CENTER);
				// 列宽及items横向间隔
				mGrid.setColumnWidth(230);
				mGrid.setHorizontalSpacing(23);
				mGrid.setVerticalSpacing(23);
				mGrid.setPadding(0, 16, 0, 0);
				mGrid.setSelector(R.color.newsGridImg);
				mGrid.setNumColumns(1);
				// 没有了滚动条下面的阴影
				mGrid.setFadingEdgeLength(0);
				mGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				// 滚动条覆盖在内容之上
				mGrid.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				images.add(RefreshGridView);
				//下拉刷新
				RefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					
					@Override
					public void onRefresh() {
						if(InfoHelper.checkNetWork(mContext)){
							ReaderApplication.isManualFlush = true;
							int columnCount = columns==null ? 0 : columns.size();
							if(columnCount == 0){
								if(!isCreateDownLoad){
									isCreateDownLoad = true;
									new Thread(new ColumnsAndDocsDownThread()).start();
								}
							}else{
								Handler updateHandler = new Handler(){
									@Override
									public void handleMessage(Message msg) {
										initData(images.get(currentIndex),currentIndex);
										//调用performClick方法，让当前栏目重新加载
										(images.get(currentIndex)).performClick();
									}
								};
								new MyAsyncTask(columns, currentIndex,updateHandler).execute();
							}
						}else {
							RefreshGridView.onRefreshComplete();
							Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else {
				ListViewOfNews lv = new ListViewOfNews(mContext);
				lv.setFocusable(true);
				lv.setBackgroundResource(R.color.white);
				lv.setFadingEdgeLength(0);
				lv.setDivider(null); // 去除分割线
				images.add(lv);
				lv.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
					@Override
					public void onRefresh() {
						Log.i(TAG, "listview下拉刷新,index==="+currentIndex);
						HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
						Log.i(TAG, "listview下拉刷新,columnId==="+columns.get(currentIndex).getColumnID());
						hashMap.put("columnId", columns.get(currentIndex).getColumnID());
						hashMap.put("columnVersion",0);
						Handler pagerHandler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								initData(images.get(currentIndex),currentIndex);
								//调用performClick方法，让当前栏目重新加载
								(images.get(currentIndex)).performClick();
							}
						};
						new VideoListViewPagerRefresh(lv, currentIndex,pagerHandler).execute(hashMap);

					}
				});
				//List 拖到底部
				lv.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
					@Override
					public void onGetBottom() {
						if (!isLoadingMoreVideo) {
							getMoreVideo(lv, videoAdapter, thisColumnID, thisRowNumber, thisLastdocID);
						}
					}
				});
			}
		}
		
		Handler initHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				 images.get(0).invalidate();
				 initData(images.get(0),0);
			}
		};
		// Only the first column is loaded eagerly. The others are loaded lazily the first time
		// their page is selected.
		new MyAsyncTask(columns, 0, initHandler).execute();
		signs[0] = true;
	}
	
	/*
	 * 比较读取栏目与原本栏目的异同，显示新增或减少。
	 */
	private void compareToColumn(){
		Log.i(TAG, "开始处理customColumn");
		String configPath ="FounderReader"+File.separator+"CustomColumn";
		File sDcard=FileUtils.getFile(this.mContext, configPath, "webColumn.plist", FileUtils.getStorePlace());
		
		if(sDcard.exists()){
			try {
				CustomConfig = (List<Map<String, Object>>) Plist.loadObject(sDcard);
				
				if(SplashActivity.currentCityCode!=null&&!SplashActivity.currentCityCode.equals("")){
					for(int i=0;i<CustomConfig.size();i++){
						Map<String, Object> m1=CustomConfig.get(i);
						String CityCode = (String) m1.get("CityCode");
						String ColumnId = (String) m1.get("ColumnId");
						if(CityCode.equals(SplashActivity.currentCityCode)){
							columnIDs.add(ColumnId);
						}
						if(CityCode.equals("-1")){
							columnIDs.add(ColumnId);
						}
					}
					for(int i=0;i<columnIDs.size();i++){
						String columnID = columnIDs.get(i);
						for(int j=0;j<columns.size();j++){
							if(Integer.parseInt(columnID) == (columns.get(j).getColumnID())){
								tempColumns.add(columns.get(j));
								columns.remove(j);
							}
						}
							
					}
					unChosenCustom=columns;
					columns = tempColumns;
					
					if(unChosenCustom != null && unChosenCustom.size() > 0){
						String undercustom = GsonUtils.arrayList2String(unChosenCustom);
						Log.i(TAG, "under==="+undercustom);
						FileUtils.writeFile(mContext, theParentColumnId+File.separator+"CustomColumn", "unChosenColumn", undercustom.getBytes(), FileUtils.STORE_PLACE_PHONE);
					}
					if(columns != null && columns.size() > 0){
						String abovecustom = GsonUtils.arrayList2String(columns);
						Log.i(TAG, "above==="+abovecustom);
						FileUtils.writeFile(mContext, theParentColumnId+File.separator+"CustomColumn", "chosenColumn", abovecustom.getBytes(), FileUtils.STORE_PLACE_PHONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				columns = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid,theParentColumnId);
			}
		}
	
	}
	/*
	 * 比较读取栏目与原本栏目的异同，显示新增或减少栏目
	 */
   private void compareToColumn2(){
		Log.i(TAG, "开始处理customColumn");
		// Runs only when the app holds extra columns carrying city codes.
		if(readApp.otherColumns!=null &&readApp.otherColumns.size()>0){
			try {
				columnIDs.clear();
				noShowColumnIDs.clear();
				tempColumns = new ArrayList<Column>();
				unChosenCustom = new ArrayList<Column>();
				allColumns = new ArrayList<Column>(columns);
				// Columns whose city code matches the current city are collected here. They are
				// appended to the end of the list below.
				if(SplashActivity.currentCityCode!=null&&!SplashActivity.currentCityCode.equals("")){//选出自定义栏目中包含当前城市栏目
					for(int i=0;i<readApp.otherColumns.size();i++){
						Column m1=readApp.otherColumns.get(i);
						String CityCode = m1.getCityCode();
						String ColumnId = ""+m1.getColumnID();
						if(CityCode.equals(SplashActivity.currentCityCode)){
							columnIDs.add(ColumnId);
						}
					}
				}
				for(int i=0;i<readApp.otherColumns.size();i++){
					Column m2=readApp.otherColumns.get(i);
					String CityCode2 = m2.getCityCode();
					String ColumnId2 = ""+m2.getColumnID();
						// City code "-1" marks columns that are moved out of the shown list into
						// the unchosen list.
						if(CityCode2.equals("-1")){
							noShowColumnIDs.add(ColumnId2);
						}
				}
				for(int i=0;i<columnIDs.size();i++){
					String columnID = columnIDs.get(i);
					for(int j=0;j<columns.size();j++){
						if(Integer.parseInt(columnID) == (columns.get(j).getColumnID())){
							tempColumns.add(columns.get(j));
							columns.remove(j);
							j--;
						}
					}
						
				}
				for(int i=0;i<noShowColumnIDs.size();i++){
					String noShowColumnID = noShowColumnIDs.get(i);
					for(int j=0;j<columns.size();j++){
						if(Integer.parseInt(noShowColumnID) == (columns.get(j).getColumnID())){
							unChosenCustom.add(columns.get(j));
							columns.remove(j);
						}
					}
						
				}
				for(int i=0;i<tempColumns.size();i++){
					columns.add(tempColumns.get(i));
				}
				// If nothing is left to show, falls back to allColumns.
				if(columns.size()==0){
					columns=allColumns;
				}
				// Both lists are saved as JSON under the parent column's CustomColumn folder on
				// the phone. An empty list leaves its earlier file in place.
				if(unChosenCustom != null && unChosenCustom.size() > 0){
					String undercustom = GsonUtils.arrayList2String(unChosenCustom);
					Log.i(TAG, "under==="+undercustom);
					FileUtils.writeFile(mContext, theParentColumnId+File.separator+"CustomColumn", "unChosenColumn", undercustom.getBytes(), FileUtils.STORE_PLACE_PHONE);
				}
				if(columns != null && columns.size() > 0){
					String abovecustom = GsonUtils.arrayList2String(columns);
					Log.i(TAG, "above==="+abovecustom);
					FileUtils.writeFile(mContext, theParentColumnId+File.separator+"CustomColumn", "chosenColumn", abovecustom.getBytes(), FileUtils.STORE_PLACE_PHONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				columns = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid,theParentColumnId);
			}
			
		}
    }
	
	

	/**
	 * 视频列表栏目初始化
	 * 
	 * @param listView
	 *            : 栏目listview视图
	 * 
	 * @param columnId
	 *            : 栏目Id.
	 * */
	private void initListView(final ListViewOfNews listView, final int columnId) {// 新闻视频

		try {
			//更多视频id编号、状态，读取更多使用
			//版本号
			HashMap<String, Object> videoMap = ReaderHelper.getColumnAtricalsMap(mContext, thisColumnID, 0, 20, FileUtils.getStorePlace(),theParentColumnId);
			if(videoMap != null && videoMap.size() > 0){
				int version = MapUtils.getInteger(videoMap, "version");
				updateColumnVersion(currentColumn, version);
			}else{
				updateColumnVersion(currentColumn, 0);
			}
			if(videoMap != null &&videoMap.containsKey("hasMore")){
				isHashMore = new Boolean(String.valueOf(videoMap.get("hasMore")));
			} else {
				isHashMore = false;
			}
			DataAdapterFactory.setDataList(activity, ReaderHelper.getColumnArticalsList(videoMap), columnId);
			//初始赋值currentCounter,为List的Size
			DataAdapterFactory.setCurrentCounter(activity, ReaderHelper.getColumnArticalsCount(videoMap));
			readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
			/**文章列表显示处理**/
			//更多视频id编号、状态，读取更多时候开始位置(List)，以每行的位置为准
			if(readApp.currentCounter > 0){//往上拉视频列表滚动
				thisRowNumber[0] = readApp.currentCounter - 1;
				HashMap<String, String> map = DataAdapterFactory.getDataList(activity, columnId).get(thisRowNumber[0]);
				thisLastdocID[0] = MapUtils.getInteger(map, "fileId");
				listView.setCacheColorHint(Color.TRANSPARENT);
				videoAdapter = new VideoAdapter(activity, DataAdapterFactory.getDataList(activity, columnId),listView, theParentColumnId, theParentColumnName,thisColumnID,columns.get(thisColumnIndex));
				videoAdapter.setFormVideo(true);
				//footerView在listView上显示，设置listview适配器之前添加Footer View
				if(listView.getFooterViewsCount() != 1){
					listView.addFooterView(footerView);
				}  //保证只有一个footerview设置
				listView.setAdapter(videoAdapter);
				videoAdapter.setData(DataAdapterFactory.getDataList(activity, columnId));
				videoAdapter.setMyMoveView(myMoveView);
				videoAdapter.notifyDataSetChanged();
				//如果有更多,点击footerView读取更多视频
				if(isHashMore){
					footerView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							getMoreVideo(listView, videoAdapter, columnId, thisRowNumber , thisLastdocID);
						}
					});
					
				}else{
					listView.removeFooterView(footerView);
				}
			} else if(this.isNoticalInfo && readApp.currentCounter == 0){
				listView.removeFooterView(footerView);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
		}

	}
		
	/**
	 * 更多视频内容
	 * @param videoListView
	 * @param videoAdapter
	 * @param columnId
	 * @param thisRowNumber
	 * @param thisLastdocID
	 * */
	private void getMoreVideo(final ListViewOfNews videoListView, final VideoAdapter videoAdapter,final int columnId,final int[] thisRowNumber,final int[] thisLastdocID)  {

		isLoadingMoreVideo = true;
		footerView.setTextView("更多视频获取中..");
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);

		Handler moreVideoHhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				isLoadingMoreVideo = false;

				footerView.setTextView("更多视频");
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);

				HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
				// When the response has no hasMore key, the previous isHashMore value is kept.
				if(hashMap != null && hashMap.containsKey("hasMore")){
					isHashMore = new Boolean(String.valueOf(hashMap.get("hasMore")));
				} 

				ArrayList<HashMap<String, String>> rusubList = DataAdapterFactory.getDataList(activity, columnId);
				
				int count = ReaderHelper.getColumnArticalsCount(hashMap);
				if(count > 0)
				{
    				ArrayList<HashMap<String, String>> addNews = ReaderHelper.getColumnArticalsList(hashMap);
					if(addNews != null && rusubList != null){
						rusubList.addAll(addNews);
						DataAdapterFactory.setDataList(activity, rusubList, columnId);
						DataAdapterFactory.setCurrentCounter(activity, rusubList.size());
					} 
					readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
					// Cursor update. For example, 20 loaded rows plus 20 new ones put
					// thisRowNumber at 39 and the last new fileId in thisLastdocID.
					thisRowNumber[0] = (readApp.currentCounter) - 1;
					thisLastdocID[0]=Integer.parseInt(addNews.get(count-1).get("fileId"));
				}
				videoAdapter.setData(rusubList);
				videoAdapter.setMyMoveView(myMoveView);
				videoAdapter.setFormVideo(true);
				videoAdapter.notifyDataSetChanged();
				if(isHashMore){
					//保证只有一个footerview设置(否则每次点击footerView会多加载一次)
					if(videoListView.getFooterViewsCount() != 1){
						videoListView.addFooterView(footerView);
					}
				} else {
					videoListView.removeFooterView(footerView);
				}
			};
		};

		new Thread() {  //启动读取更多视频的线程
			@Override
			public void run() {
				//在原有数据的基础上增加数据
				ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, thisColumnID, columnVersion,thisLastdocID[0],thisRowNumber[0],20,theParentColumnId);
				//获取栏目数据
				HashMap<String, Object> hashMap = ReaderHelper.getColumnAtricalsMap(mContext, thisColumnID, thisLastdocID[0],20,FileUtils.getStorePlace(),theParentColumnId);
				Message hashMapmessage = moreVideoHhandler.obtainMessage(0, hashMap);
				moreVideoHhandler.sendMessage(hashMapmessage);
			}
		}.start();
	}
	
	/**
	 * 图片栏目初始化
	 * 
	 * @param imageGrid
	 *            :图片栏目的gridview视图
	 * 
	 * @param columnId
	 *            :当前栏目动态Id.
	 * */
	private void initImageGrid(final PullToRefreshGridView imageGrid, final int columnId) {// columnId

		//更多图片id编号、状态，读取更多使用
		//数据库读取数据
		HashMap<String, Object> imageMap = ReaderHelper.getColumnAtricalsMap(mContext, thisColumnID, 0, 20, FileUtils.getStorePlace(),theParentColumnId);
		Log.i(TAG, "imageMap.size()==="+(imageMap == null ? 0 : imageMap.size()));
		if(imageMap != null && imageMap.size() > 0){
			int version = MapUtils.getInteger(imageMap, "version");
			updateColumnVersion(currentColumn, version);
		}else{
			updateColumnVersion(currentColumn, 0);
		}
		if(imageMap != null && imageMap.containsKey("hasMore")){
			isHashMore = new Boolean(String.valueOf(imageMap.get("hasMore")));
		} else {
			isHashMore = false;
		}
		ArrayList<HashMap<String, String>> imageLists = ReaderHelper.getColumnArticalsList(imageMap);
		/**图片列表显示处理**/
		DataAdapterFactory.setDataList(activity, imageLists, columnId);
		//图片读取完成后设置currentCounter
		DataAdapterFactory.setCurrentCounter(activity, DataAdapterFactory.getDataList(activity, columnId).size());
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
		//更多图片id编号、状态，读取更多时候开始位置(List)，以每行的位置为准
		if(imageLists != null && readApp.currentCounter > 0){
			thisRowNumber[0] = readApp.currentCounter-1;
			HashMap<String, String> map = DataAdapterFactory.getDataList(activity, columnId).get(thisRowNumber[0]);
			if(map!=null&&map.containsKey("fileId")){
				thisLastdocID[0] =MapUtils.getInteger(map, "fileId");
			}
			
			Log.i(TAG, "initImageGrid===");
			//添加更多
			if(isHashMore){
				// Appends the placeholder "more" tile after the real rows and counts it. For
				// example, 20 real rows give a counter of 21.
				HashMap<String, String> moreImageHashMap =setImageMore();
				ArrayList<HashMap<String, String>> imageLists2 = DataAdapterFactory.getDataList(activity, columnId);
				imageLists2.add(moreImageHashMap);
				int currentCount = DataAdapterFactory.getCurrentCounter(activity);
				DataAdapterFactory.setDataList(activity, imageLists2, columnId);
				DataAdapterFactory.setCurrentCounter(activity, currentCount+1);
			}
			ArrayList ImageLists=DataAdapterFactory.getDataList(activity, columnId);
			Log.i(TAG, "ImageLists.size()==="+ImageLists.size());
			imageAdapter = new ImageAdapter(activity, mContext, DataAdapterFactory.getDataList(activity, columnId),imageGrid.getRefreshableView(),theParentColumnId);
			imageAdapter.setM_nColumnId(thisColumnID);
			imageGrid.getRefreshableView().setAdapter(imageAdapter);
			imageGrid.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
			imageAdapter.notifyDataSetChanged();
			imageGrid.initRefreshDate();
			imageGrid.onRefreshComplete();
		
			imageGrid.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					int state=myMoveView.getNowState();
					//菜单处于打开或关闭过程中时回到主界面
					if(state==1||state==2){
						myMoveView.moveToMain(true);
					}else{
						HashMap<String, String> map = new HashMap<String, String>();
						ArrayList<HashMap<String, String>> datalist = DataAdapterFactory.getDataList(activity, columnId);
						Log.i(TAG, "OnItemClick单击了图片");
						if(datalist != null && position < datalist.size()){
							map = datalist.get(position);
						}
						if(map!=null&&map.containsKey("fileId")){
							readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(map, "fileId"), columns.get(thisColumnIndex).getFullNodeName());
							String itemFileId =MapUtils.getString(map, "fileId");
							String title = MapUtils.getString(map, "title");
							String theContentUrl = MapUtils.getString(map, "contentUrl");
							String shareUrl = MapUtils.getString(map, "shareUrl");
							String videoUrl =MapUtils.getString(map, "videoUrl");
							Log.i(TAG, "要播放的url===="+videoUrl);
							// A non-empty video URL takes priority: the video is handed to any
							// installed player instead of the image viewer. If none can handle it,
							// a message is shown.
							if (videoUrl!=null && !videoUrl.equals("")){
								//有视频信息，就优先播放视频，而不跳转到展示图片的界面
								Log.i(TAG, "有视频信息，就优先播放视频");
								if (InfoHelper.checkNetWork(mContext)) {
									Uri uri = Uri.parse(videoUrl);
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.setType("video/*");
							        intent.setDataAndType(uri, "video/*");
							        try{
							        	startActivityForResult(intent, 0xCA);
							        }catch(ActivityNotFoundException anfe){
							        	Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
							        }
								} else {
									Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
								}
							} else {
								Log.i(TAG, "没有视频信息");
								// Matches the placeholder added by setImageMore. Tapping it loads
								// the next page instead of opening a viewer.
								if ("#3003#".endsWith(itemFileId) && "更多图片".endsWith(title)) {
									getMoreImageInfo(imageAdapter, columnId, thisLastdocID,thisRowNumber);
								}  else if(InfoHelper.checkNetWork(mContext)) {
									Intent intent = new Intent();
									Bundle bundle=new Bundle();
									bundle.putString("title", title);
									bundle.putString("shareUrl", shareUrl);
									bundle.putInt("position", position);
									bundle.putString("theContentUrl", theContentUrl);
									bundle.putBoolean("isCollect",false);
									bundle.putBoolean("isMore", isHashMore);
									bundle.putString("fileId", itemFileId);
									bundle.putInt("theParentColumnId", theParentColumnId);
									bundle.putString("theParentColumnName", theParentColumnName);
									bundle.putString("columnId", "&columnId="+thisColumnID);
									intent.putExtras(bundle);
									intent.setClass(mContext, ImageViewActivity.class);
									// In this layout the viewer is started from the parent
									// activity so its result goes there.
									if(readApp.isColumnThree){
										intent.setClass(activity.getParent(), ImageViewActivity.class);
										activity.getParent().startActivityForResult(intent, 0xcb);
									}else{
										Log.i(TAG, "shareUrl="+shareUrl+",itemFileId="+itemFileId+",theParentColumnId="+theParentColumnId+",theParentColumnName="+theParentColumnName+",thisColumnID="+thisColumnID+",position="+position);
										intent.setClass(mContext, ImageViewActivity.class);
										activity.startActivity(intent);
									}
								} else {
									Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
								}
							}
		
						}
					}
				}
				
			});
			
			// Reaching the last grid item loads the next page, the same as tapping the "more"
			// tile.
			imageGrid.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				
				@Override
				public void onLastItemVisible() {
					getMoreImageInfo(imageAdapter, columnId, thisLastdocID,thisRowNumber);
				}
			});
		}
		//如果图片列表没有了，去掉更多项
		else if(this.isNoticalInfo && readApp.currentCounter == 0 && this.imageAdapter!=null){
			this.imageAdapter.setClear();
			this.imageAdapter.notifyDataSetChanged();
		}
	}	
	
	/**
	 * Fetches the next 20 images after thisLastdocID on a worker thread. The handler replaces the
	 * placeholder tile with the new rows.
	 */
	private void getMoreImageInfo(final ImageAdapter imageAdapter,final int columnId,final int[] thisLastdocID,final int[] thisRowNumber ){
		if(isLoadingMoreImage){
			return;
		}
		isLoadingMoreImage = true;
		//处理读取更多图片后的结果
		Handler MoreHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				isLoadingMoreImage = false;
				HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
				if(hashMap != null &&hashMap.containsKey("hasMore")){
					isHashMore = new Boolean(String.valueOf(hashMap.get("hasMore")));
				} else {
					isHashMore = false;
				}
				int count = ReaderHelper.getColumnArticalsCount(hashMap);
				if(count > 0){
					ArrayList<HashMap<String, String>> rusubList = DataAdapterFactory.getDataList(activity, columnId);
					int currentCunter = DataAdapterFactory.getCurrentCounter(activity);
					if(rusubList != null && currentCunter > 0){
						// The last entry is the placeholder tile, so it is removed before the new
						// page is appended. Otherwise the tile would end up in the middle of the
						// grid.
						rusubList.remove(currentCunter - 1); //先移除最后一个更多项
					}
					ArrayList<HashMap<String, String>> addNews = ReaderHelper.getColumnArticalsList(hashMap);
					if(addNews != null){
						if(rusubList != null && currentCunter > 0){
							rusubList.addAll(addNews);
						}
					}
					if(rusubList != null){
						// The cursor for the next request is the last real row: its index and its
						// fileId. It must be read before the placeholder is appended again below.
						thisRowNumber[0]=rusubList.size()-1;
						thisLastdocID[0]=MapUtils.getInteger(rusubList.get(thisRowNumber[0]),"fileId");
						if(isHashMore){
							HashMap<String, String> moreImageHashMap =setImageMore();
							rusubList.add(moreImageHashMap);
						}
						DataAdapterFactory.setDataList(activity, rusubList, columnId);
						//更新currenCount值
						DataAdapterFactory.setCurrentCounter(activity, rusubList.size());
						readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
						imageAdapter.setData(DataAdapterFactory.getDataList(activity, columnId));
						imageAdapter.notifyDataSetChanged();
					}
				}
				
			};
		};
		
		//从服务器上读取更多图片内容
		new Thread() { 
			@Override
			public void run() {
				if(LoginActivity.isLogin){
					ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, thisColumnID, columnVersion,thisLastdocID[0],thisRowNumber[0],20,theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}else{
					ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, thisColumnID, columnVersion,thisLastdocID[0],thisRowNumber[0],20,theParentColumnId);
				}
				//获取栏目数据
				HashMap<String, Object> hashMap = ReaderHelper.getColumnAtricalsMap(mContext, thisColumnID, thisLastdocID[0],20,FileUtils.getStorePlace(),theParentColumnId);
				Message hashMapmessage = MoreHandler.obtainMessage(0, hashMap);
				MoreHandler.sendMessage(hashMapmessage);
			}
		}.start();
	}
	
	/**
	 * Builds the placeholder "more" tile that is appended as the last grid item while the server
	 * reports more images. Its fileId and title are what the item click handler checks to tell
	 * this tile from a real picture.
	 */
	public HashMap<String,String> setImageMore(){
		HashMap<String,String> moreImageHashMap =new HashMap<String,String>();
		moreImageHashMap.put("fileId", "#3003#");
		moreImageHashMap.put("title", "更多图片");
		moreImageHashMap.put("attAbstract", "更多图片");
		moreImageHashMap.put("publishtime", "");
		moreImageHashMap.put("imageUrl", String.valueOf(R.drawable.default_more));
		moreImageHashMap.put("videoUrl", "");
		moreImageHashMap.put("contentUrl", "");
		moreImageHashMap.put("shareUrl", "");
		
		return moreImageHashMap;
	}

	/**
	 * 初始化栏目控件,第一次加载(lastColumnID==0)时currentIndex和thisColumnIndex
	 * 都是为0的情况下，会默认加载第一个栏目，需要进行重新赋值
	 * */
	private void initColumnTab() {
		// Reset each time, so the checks below always select the first column.
		lastColumnIndex = 0;
		if (columns == null || columns.size() == 0) {
			
		}else{
			// A single column needs no tab strip, so it is hidden.
			if(columns2.size()==1){
				Log.i(TAG, "initColumnTab===columns只有一个栏目");
				mTabBarView.setVisibility(View.GONE);
			}
			if(lastColumnID != 0){
				thisColumnID = lastColumnID;
			}else{
				thisColumnID = columns.get(0).getColumnID();
			}
			
			if(lastColumnIndex !=0){//读取之前的索引跟当前栏目的size比较，
				if(lastColumnIndex <0){
					thisColumnIndex = 0;
					thisColumnID = columns.get(0).getColumnID();
				}
				else if(lastColumnIndex >=columns.size()){
					thisColumnIndex =columns.size()-1; //用上次的，防止更新之后跟新之前数量不一致而造成页面显示空白
					thisColumnID = columns.get(thisColumnIndex).getColumnID();
					
				}else{
					thisColumnID = lastColumnID;
					thisColumnIndex = lastColumnIndex;
				}
				
			}else{
				thisColumnIndex = 0;
				thisColumnID = columns.get(0).getColumnID();
				
			}
			
			mTabBarView.setTabBar(mContext, columns, thisColumnIndex,theParentColumnId,myMoveView,new BaseActivity.ColumnCallBack() {
				
				@Override
				public void callBack(int startPosition) {
					
					//关于滑动菜单和正常之间的切换，这些是相似的
					int state=myMoveView.getNowState();
					// States 1 and 2 mean the side menu is open or closing. A tab tap then only
					// slides back to the main view and does not switch column.
					if(state==1||state==2){
						//如果菜单处于打开和正在关闭的过程中就不会给出反应。
						myMoveView.moveToMain(true);
					}else{
						currentIndex=startPosition;
						SideShowView.startPosition=startPosition;
						imageViewPager.setCurrentItem(startPosition);
						// The application-wide current column and the top and bottom adverts
						// follow the selected tab.
						readApp.thisColumnID=columns.get(startPosition).getColumnID();
						mAdverView.showAdInfoByColumnId(activity,columns.get(startPosition).getColumnID(), 1, false); 
						mAdverViewTop.showAdInfoByColumnId(activity,columns.get(startPosition).getColumnID(), 0, false);
					}
				}
			});
		}
	}
	
	//列表和方格存在切换，需要根据 isFlagOfImage 来确定，即同一个参数，同时分左右俩页用于切换
	private void setProgressBar(boolean hasData,int falg){
		View page = currentIndex < images.size() ? images.get(currentIndex) : null;
		if(hasData){
			lineaGridImage.setVisibility(View.GONE);
			if(refreshImageGrid != null) refreshImageGrid.setVisibility(View.GONE);
			if(page != null) page.setVisibility(View.GONE);
			
			lineaListVideo.setVisibility(View.GONE);
			if(page != null) page.setVisibility(View.GONE);
			this.isFlagOfImage = falg;
			progressView.setVisibility(View.VISIBLE);
		}else{
			progressView.setVisibility(View.GONE);
			
			if(falg == 1){//图片
				lineaGridImage.setVisibility(View.VISIBLE);
				if(refreshImageGrid != null) refreshImageGrid.setVisibility(View.VISIBLE);
				if(page != null) page.setVisibility(View.VISIBLE);
				
				lineaListVideo.setVisibility(View.GONE);
				if(page != null) page.setVisibility(View.GONE);
				this.isFlagOfImage = 0;
			}else{//视频
				lineaGridImage.setVisibility(View.GONE);
				if(refreshImageGrid != null) refreshImageGrid.setVisibility(View.GONE);
				if(page != null) page.setVisibility(View.GONE);
				
				lineaListVideo.setVisibility(View.VISIBLE);
				if(page != null) page.setVisibility(View.VISIBLE);
				this.isFlagOfImage = 0;
			}
			
		}
	}
	
	/**
	 * 监听栏目切换
	 * 
	 * */
	private class MyImagePagerAdapter extends PagerAdapter {
		private ArrayList<View> images = new ArrayList<View>();

		public void setLists(ArrayList<View> images) {
			this.images= images;
		}

		@Override
		public int getCount() {
			return images ==null ? 0:images.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				// The page's own view is removed, so old pages are dropped even when updateData
				// passes an empty list before rebuilding.
				((ViewPager) container).removeView((View) object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(images.get(position));
			return images.get(position);
		}

		@Override
		public void finishUpdate(View arg0) {
				
		}

		@Override
		public int getItemPosition(Object arg0) {
			// Returning POSITION_NONE makes every notifyDataSetChanged drop and re-create all
			// pages. updateData relies on this when it swaps in a new images list.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
				
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
				
		}
	}
	
	class ColumnsAndDocsDownThread implements Runnable {
		@Override
		public void run() {
			// Result codes: -1 means no columns were obtained, 1 means columns and the first page
			// of the first column were downloaded, and 0 means there was no network.
			int result = 0;
			if (InfoHelper.checkNetWork(mContext)) {
				ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid,theParentColumnId, 0);
				columns = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid,theParentColumnId);
				
				if (columns == null || columns.size() == 0) {
					result = -1;
				}else{
					//下载栏目列表数据，存到数据库
					thisColumnIndex=0;
					currentColumn = columns.get(thisColumnIndex);
					thisColumnID = currentColumn.getColumnID();
					columnName =currentColumn.getColumnName();
					columnVersion = 0;
					//已经登录
					if(LoginActivity.isLogin){
						ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer,thisColumnID,columnVersion,0,0,20,theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
					}else{
						ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer,thisColumnID, columnVersion,0,0,20,theParentColumnId);
					}
				
				result = 1;
				}
				// Set only when the network was available. The handler uses it to tell a real
				// download from the no-network case.
				isDownColumns = true;
			}
			// Returns to the main thread, because handler was created with the fragment. Views may
			// only be touched there.
			handler.sendEmptyMessage(result);
		}
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			AndroidReader.progressBarDisplay(false, readApp.thisAttName);
			// Clears the guard so later refreshes or onResume may start a new download thread.
			isCreateDownLoad = false;
			if(msg.what != -1){
				
				isNoticalInfo = true;
				// When there was no network, isDownColumns stays false and only the
				// pull-to-refresh indicator is closed.
				if(isDownColumns){
					if(columns == null || columns.size() == 0){
						Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
					} else {
						columns2 = columns;
						//第一次进来判断是否存在安装包中，
						if(!ReaderHelper.isExist){
							compareToColumn2();
						}

						initImageViewPager(); // 初始化右滑显示图片内容区
						initColumnTab(); // 栏目Tab初始化，栏目切换可以重新加载
						pageAdapter = new MyImagePagerAdapter();
						pageAdapter.setLists(images);
						imageViewPager.setAdapter(pageAdapter);
						imageViewPager.setCurrentItem(0);
					}
				} else {
					if(RefreshGridView!= null){
						RefreshGridView.onRefreshComplete();
					}
				}
			}else{
				if(RefreshGridView!= null){
					//刷新完成后，对列表控件和同步栏目信息控件相继进行清空
					RefreshGridView.onRefreshComplete();
				}
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	class VideoListViewPagerRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer> {

		ListViewOfNews listView;
		int index;
		Handler updateView=null;
		int columnId;
		public VideoListViewPagerRefresh(){}
		public VideoListViewPagerRefresh(ListViewOfNews listView,int index,Handler updateView) {
			this.listView = listView;
			this.index = index;
			this.updateView=updateView;
		}

		@Override
		protected void onPreExecute() {
			//开启线程后，提示滚动图标出现
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			super.onPreExecute();
		}
		
		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {
			final int count = params.clone().length;
			int result = -1;
			if(InfoHelper.checkNetWork(mContext)&& count>0){
				// The map built in the list refresh listener carries columnId and columnVersion.
				// Version 0 is always passed there.
				int columnId = params.clone()[0].get("columnId");
				this.columnId = columnId;
				int columnVersion = params.clone()[0].get("columnVersion");
				Log.i(TAG, "下拉刷新===columnId==="+columnId + "columnVersion===" +columnVersion);
				Log.i(TAG, "下拉刷新,doInBackground==columnId=="+columnId+",thisColumnIndex=="+thisColumnIndex);
				//设置不启用定时任务的刷新
				ReaderApplication.isManualFlush = true;
				//已经登录
				if(LoginActivity.isLogin){
					result = ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer,columnId,columnVersion,0,0,20,theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}else{
					result = ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer,columnId, columnVersion,0,0,20,theParentColumnId);
				}
			}
			//读取栏目中版本
			long columnVersion = ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid,theParentColumnId);
			//更新栏目数据
			UpdateColumnsByVersion updateDate = new UpdateColumnsByVersion(columnVersion,thisColumnIndex);
			updateDate.update();
			//当前栏目置顶条数
			thisColumnTopNum = columns.get(thisColumnIndex).getColumnTopNum();
			try {
				// Adds a fixed one-second delay before onPostExecute runs, so the refresh header
				// stays up at least that long.
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			listView.onRefreshComplete();
			// -1 means no network or a failed sync; only the spinner is closed. Both 0 (nothing
			// new) and 1 (new content) redraw the list from local data.
			switch (result) {
			case -1:
				//下拉刷新没有成功(网络问题、服务端未能完好内容的同步),提示并关闭图标即可
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				break;
			case 0://无需要新的内容
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView, columnId);
				break;
			case 1://下拉刷新成功
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView, columnId);
				break;
			default:
				break;
			}
			// The page's handler is notified in every case, including failure, so the page is
			// re-initialised from whatever is stored.
			updateView.sendEmptyMessage(1);
		}

	}
	
	private class MyColumnVersionTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			oldVersion = ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid,theParentColumnId);
			ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid, theParentColumnId,oldVersion);
			newVersion = ReaderHelper.getServiceColumnVer(mContext, ReaderApplication.siteid,theParentColumnId);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void v){
			// oldVersion starts at 0 and newVersion at -1. The server column list is used only
			// when this task finds the two versions differ, and the locally stored list is used
			// otherwise.
			if(oldVersion != newVersion) {
				columns = ReaderHelper.getServiceColumns(mContext, ReaderApplication.siteid,theParentColumnId);
			} else {
				columns =  ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid,theParentColumnId);
			}
			// With no columns at all, everything is downloaded from scratch. isCreateDownLoad is
			// set so refresh and onResume do not start a second thread.
			if(columns == null || columns.size() == 0){
				AndroidReader.progressBarDisplay(true, readApp.thisAttName);
				isCreateDownLoad = true;
				new Thread(new ColumnsAndDocsDownThread()).start();
			} else { //已经拿到网络加载好的栏目数据后，进行栏目初始化
				columns2 = columns;
				//第一次进来判断是否存在安装包中，
				if(!ReaderHelper.isExist){
					compareToColumn2();
				}
				initImageViewPager(); // 初始化右滑显示图片内容区
				initColumnTab(); // 栏目Tab初始化，栏目切换可以重新加载
				pageAdapter = new MyImagePagerAdapter();
				pageAdapter.setLists(images);
				imageViewPager.setAdapter(pageAdapter);
				imageViewPager.setCurrentItem(0);
			}
			
			//监听viewpager来对顶部的tab栏目进行切换
			imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageSelected(final int position) {
					currentIndex = position;
					mTabBarView.freshAnimalScroll(position);
					thisColumnID = columns.get(position).getColumnID();
					columnName =columns.get(position).getColumnName();
					// A page is loaded only once, on first selection. After that, selecting it
					// only moves the pager.
					if(!signs[position]) {
						Handler updateHandler = new Handler(){
							@Override
							public void handleMessage(Message msg) {
								initData(images.get(position),position);
								//加载完闭调用performClick方法，让当前栏目重新加载
								(images.get(currentIndex)).performClick();
							}
						};
						new MyAsyncTask(columns, position , updateHandler).execute();
						// The flag is set when the load starts, not when it finishes, so a quick
						// swipe back does not start a second task for the same column.
						signs[position] = true;
					} else {
						imageViewPager.setCurrentItem(position);
					}
				}
			}); 
		}
	}
	
	/**
	 * Updating columns by new version
	 * */
	class UpdateColumnsByVersion {
		private long version = 0;  //In order to updating lists by version
		private int index = 0;
		
		public UpdateColumnsByVersion(long version,int index){
			this.version = version;
			this.index = index;
		}
		
		/**
		 * Only stores the new column list; the columns field, which the pages follow, stays as it
		 * was.
		 */
		public void update(){
			if(InfoHelper.checkNetWork(mContext)){
				ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid,theParentColumnId, version);
			}
			
		}
	}
	
	/**
	 * 下载栏目内容的异步任务
	 * */
	private class MyAsyncTask extends AsyncTask<Void, Void, Integer> {
		ArrayList<Column> columnList;// 栏目列表
		int index; // 栏目索引
		boolean isTrue; // 下拉刷新
        Handler updateView=null;
		public MyAsyncTask(ArrayList<Column> columnList,int index,Handler updateView) {
			this.columnList = columnList;
			this.index = index;
			this.isTrue = false;
			this.updateView=updateView;
		}
		/**
		 * Runs on the UI thread before doInBackground. The column id and index set here are what
		 * doInBackground and the later initData call read.
		 */
		@Override
		protected void onPreExecute() {
			Log.i(TAG, "MyAsyncTask===onPreExecute");
			// Preconditions: index is within columnList, and columnList is non-empty.
			currentColumn = columnList.get(index);
			thisColumnID = columnList.get(index).getColumnID();
			columnName = columnList.get(index).getColumnName();
			thisColumnIndex = index;
			
			readApp.thisColumnID=thisColumnID;
			readApp.thisColumnName=columnName;
			Log.i(TAG, "MyAsyncTask===readApp.thisColumnName==="+readApp.thisColumnName);
			Log.i(TAG, "MyAsyncTask===readApp.thisColumnID==="+readApp.thisColumnID);
			isNoticalInfo = false;
			// Starts paging from the top for the newly selected column, so a cursor left over from
			// another column is not reused.
			thisRowNumber[0] = 0;
			thisLastdocID[0] = 0;
			columnVersion = 0;
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Log.i(TAG, "MyAsyncTask===doInBackground");
			int result = 0;
			if(InfoHelper.checkNetWork(mContext)){
				if(LoginActivity.isLogin){
					Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
					result = ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer,thisColumnID,ReaderApplication.columnVersion,0,0,20,theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}else{
					Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
					result = ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer,thisColumnID, ReaderApplication.columnVersion,0,0,20,theParentColumnId);
				}
				
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// -1 is the failure code from columnTextFilesDocGenerate. Any other result, including
			// 0 with no network, still shows what is stored locally.
			if(result != -1){
				Log.i(TAG, "MyAsyncTask===onPostExecute");
				updateView.sendEmptyMessage(1);
				(images.get(currentIndex)).performClick();
			}else{
				//提示网络异常
				Toast.makeText(mContext, R.string.network_error, 10000).show();
			}
		}
	}
}
