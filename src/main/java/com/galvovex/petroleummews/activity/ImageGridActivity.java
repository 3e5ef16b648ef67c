package com.galvovex.petroleummews.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.ImageAdapter;
import com.galvovex.petroleummews.adapter.VideoAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.multistyle.GlobalLabel;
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

public class ImageGridActivity extends BaseActivity{
    private List<Map<String, Object>> CustomConfig;
	private PullToRefreshGridView RefreshGridView;
	private GridView imageGrid;
	private ViewPager imageViewPager;
	private ListViewOfNews lv;
	private MyImagePagerAdapter pageAdapter;
	private Boolean[] signs;
	private int  thisColumnTopNum;
	private int  lastColumnID = 0;
	private int  lastColumnIndex = 0;
	private int  thisColumnIndex = 0;
	private int  thisColumnID = 0;
	private String columnName = "";
	private LinearLayout lineaGridImage=null;
	private LinearLayout lineaListVideo=null;
	private View progressView =null;
	private PullToRefreshGridView refreshImageGrid = null;
	private ListViewOfNews videoListView = null;
	private ImageAdapter imageAdapter = null;
	private VideoAdapter videoAdapter = null;
	private ArrayList<Column> columns = new ArrayList<Column>();
	private boolean isDownColumns = false;
	private ColumnHelper columnHelper = null;
	private Column currentColumn = null;
	private long columnVersion = 0;
	private int thisLastdocID = 0;
	private int thisRowNumber = 0;
	private boolean isHashMore = false;
	private boolean isNoticalInfo = false;	
	private FooterView footerView = null;	
	private int isFlagOfImage = 0;	
	private boolean isCreateDownLoad = false;
	private int theParentColumnId = 0; // 所属栏目父ID
	private String theParentColumnName = ""; // 所属栏目父名称
	protected String TAG ="ImageGridActivity";
	private AdvertView mAdverView = null;
	private AdvertView mAdverViewTop = null;	
	private ArrayList<String> columnIDs = new ArrayList<String>();
	private ArrayList<Column> tempColumns = new ArrayList<Column>();
	private ArrayList<Column> unChosenCustom = new ArrayList<Column>();
	private ArrayList<View> images = new ArrayList<View>();
	private int currentIndex = 0;
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{			
    		AndroidReader.progressBarDisplay(false, readApp.thisAttName);
    		// Cleared so a later resume or refresh can start another column download.
    		isCreateDownLoad = false;
			// -1 means the column download found no columns. This handler is created on the UI
			// thread, so the background download threads report here to touch views.
			if(msg.what != -1){
				isNoticalInfo = true;
				// isDownColumns separates a full column download, which rebuilds pager and tabs,
				// from a news-only reload, which just ends the pull-to-refresh.
				if(isDownColumns){
					// 绑定栏目数据
					if(columns == null || columns.size() == 0){
						Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
		            }else{
		                // The city-based column filter is applied only when ReaderHelper.isExist
		                // is false, the same rule used in initColumnAndNewsData.
		                if(!ReaderHelper.isExist){
		                	compareToColumn();
		                }
		            	initImageViewPager();
		                initColumnTab();
		                pageAdapter = new MyImagePagerAdapter();
		                pageAdapter.setLists(images);
		                imageViewPager.setAdapter(pageAdapter);                
		                imageViewPager.setCurrentItem(0);
		            }
				}else{
					if(RefreshGridView!=null){
						RefreshGridView.onRefreshComplete();
					}
				}
			} else {
				if(RefreshGridView!=null){
					RefreshGridView.onRefreshComplete();
				}
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	Handler handlerRefreash = new Handler() {
        public void handleMessage(Message msg) {		
      	  //清空Tab
      	    mTabBarView.clearTabBarView();
			
        	// msg.what carries the tab index to restore. If the reloaded column list is shorter,
        	// the index falls back to the first tab.
        	thisColumnIndex = msg.what;
        	if(thisColumnIndex >= columns.size()){
        		thisColumnIndex = 0;
        	}
        	//重置Tab
            initColumnTab();                
        }

    };


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_image);

		// initParams must run first, because it sets the context, application and views that the
		// next two calls use. The parent column ID must also be known before columns are queried
		// by it.
		initParams();
		getParentColumnInfo();
		initColumnAndNewsData();
		
		imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				mTabBarView.freshAnimalScroll(position);
				currentColumn = columns.get(position);
				thisColumnID = columns.get(position).getColumnID();
				columnName = columns.get(position).getColumnName();
				// 首次切换到该页时加载数据，否则直接绑定已有数据
				if(!signs[position]){
					new MyAsyncTask(columns,position).execute();
					signs[position] = true;
				}else{
					imageViewPager.setCurrentItem(position);
					initData(images.get(position), position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		MobclickAgent.onResume(this);

        //如果用户修改过栏目的话，就重新加载该类型
        if (CustomColumn.isEnterCustom)
        {
            Log.i(TAG, "用户修改过栏目");
            CustomColumn.isEnterCustom = false;
            columns = ReaderHelper.getColumnsByAttId(mContext,ReaderApplication.siteid, theParentColumnId);
			if(columns != null && columns.size() > 0) {
				ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid, theParentColumnId);
				updateData();
				this.mAdverView.showAdInfoByColumnId(this.instance,columns.get(thisColumnIndex).getColumnID(),1,false);
		    	this.mAdverViewTop.showAdInfoByColumnId(this.instance,columns.get(thisColumnIndex).getColumnID(),0,false);	
			}else
			{
				// 清空Tab
				mTabBarView.clearTabBarView();
				if (imageAdapter != null) {
					imageAdapter.setClear();
					imageAdapter.notifyDataSetChanged();
				}
				if (videoAdapter != null) {
					videoAdapter.setClear();
					videoAdapter.notifyDataSetChanged();
				}
				if (footerView != null) {
					videoListView.removeFooterView(footerView);
				}

				AndroidReader.progressBarDisplay(true, readApp.thisAttName);
				if (InfoHelper.checkNetWork(mContext)) {

					// Skipped while an earlier column download is still running; the handler
					// clears the flag when it finishes.
					if (!isCreateDownLoad) {
						isCreateDownLoad = true;
						new Thread(new ColumnsAndDocsDownThread()).start();
					}

				} else
				{
					setProgressBar(false, 1);
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
				}
			}
        }
		/**
		 * 刷新
		 */
		AndroidReader.titleRefreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(InfoHelper.checkNetWork(mContext)){
					int columnNums =0;
					if(columns!=null){
						columnNums = columns.size();
					}
				    // With no columns the whole column list is downloaded again; otherwise only
				    // the current column reloads.
				    if(columnNums == 0){
				    	if(!isCreateDownLoad){
				    		isCreateDownLoad = true;
				    		new Thread(new ColumnsAndDocsDownThread()).start();
				    	}
				    }else {
				    	columnClick(columns, thisColumnIndex);
				    }
				}else {
					Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
				}
			}
		});
    	if(readApp.isColumnThree) {
            /**
             * 返回二级栏目
             */
            AndroidReader.btnBackColumn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setBackView();
                }
            });
        }
	}
	private void updateData(){
		// 清空Tab
		mTabBarView.clearTabBarView();
		images.clear();
        // The pager is told the list is empty before rebuilding, so it drops views that belonged
        // to the old column set.
        pageAdapter.setLists(images);
        pageAdapter.notifyDataSetChanged();
        DataAdapterFactory.clearData(instance);

        initImageViewPager();
        pageAdapter.setLists(images);
        pageAdapter.notifyDataSetChanged();
        initColumnTab();
	}
	private void clearData(){

		images.clear();
		DataAdapterFactory.clearData(instance);
		pageAdapter.setLists(images);
        pageAdapter.notifyDataSetChanged();
		
	}
	/** 比较配置文件中的栏目和拉取的所有栏目 */
	private void compareToColumn() {
		Log.i(TAG, "开始处理customColumn");
		// The config is read from FounderReader/CustomColumn/webColumn.plist. Without that file,
		// columns is left exactly as loaded.
		String path = "FounderReader" + File.separator + "CustomColumn";
		File file = FileUtils.getFile(mContext, path, "webColumn.plist", FileUtils.getStorePlace());
		// 配置文件存在
		if (file.exists()) {
			try {
				// 获取配置文件中的所有栏目
				CustomConfig = (List<Map<String, Object>>) Plist.loadObject(file);
				// 根据城市code来获取要显示的栏目
				if (SplashActivity.currentCityCode != null && !SplashActivity.currentCityCode.equals(""))
				{

					// 第一步：找出要显示的栏目
					for (int i = 0; i < CustomConfig.size(); i++)
					{
						// 遍历所有的栏目
						Map<String, Object> map = CustomConfig.get(i);
						String cityCode = (String) map.get("CityCode");
						String columnID = (String) map.get("ColumnId");
						// 找到对应该城市的栏目
						if (cityCode.equals(SplashActivity.currentCityCode)) {
							columnIDs.add(columnID);
						}
						// 找到公共栏目
						if (cityCode.equals("-1")) {
							columnIDs.add(columnID);
						}
					}
					// 第二步：把要显示的栏目挑选出来并从之前的栏目中删除
					for (int j = 0; j < columnIDs.size(); j++)
					{
						String id = columnIDs.get(j);
						for (int k = 0; k < columns.size(); k++)
						{
							// A non-numeric ColumnId throws here; the catch below then restores
							// the stored column list.
							if (Integer.parseInt(id) == columns.get(k).getColumnID())
							{
								tempColumns.add(columns.get(k));
								columns.remove(k);
							}
						}
					}
					// 第三步：保存不显示的栏目到文件中
					unChosenCustom = columns;
					// 将所要显示的栏目赋值
					columns = tempColumns;
                    if(unChosenCustom != null && unChosenCustom.size() > 0)
                    {
                        String under = GsonUtils.arrayList2String(unChosenCustom);
                        Log.i(TAG, "under===" + under);
                        FileUtils.writeFile(this.mContext, this.theParentColumnId + "" + File.separator + "CustomColumn", "unChosenColumn", under.getBytes(), FileUtils.STORE_PLACE_PHONE);
                    }
					if(columns != null && columns.size() > 0)
                    {
                        String above = GsonUtils.arrayList2String(columns);
                        Log.i(TAG, "above===" + above);
                        FileUtils.writeFile(this.mContext, this.theParentColumnId + "" + File.separator + "CustomColumn", "chosenColumn", above.getBytes(), FileUtils.STORE_PLACE_PHONE);
                    }
				}
			} catch (Exception e) {
				e.printStackTrace();
				//如果异常了，则直接设置为原有的栏目
				columns = ReaderHelper.getColumnsByAttId(this.mContext,ReaderApplication.siteid, theParentColumnId);
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initParams()
	{		
		instance = ImageGridActivity.this;
		mContext = this;
		readerMsg = getSharedPreferences("readerMsg", MODE_PRIVATE);
		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(instance);
		
		lineaGridImage= (LinearLayout) findViewById(R.id.Linear_grid_images);
		lineaListVideo= (LinearLayout) findViewById(R.id.Linear_list_video);		
		mAdverView =(AdvertView) findViewById(R.id.advert_view_imggrid);
		mAdverViewTop =(AdvertView) findViewById(R.id.advert_view_top_imggrid);
		videoListView = (ListViewOfNews) findViewById(R.id.main_votelist);
		videoListView.initColumnDateInfo(readerMsg, mContext);
		mTabBarView = (TabBarView) findViewById(R.id.main_column);
		progressView = findViewById(R.id.progressinner);
		columnHelper = new ColumnHelper(this.mContext);
		footerView = new FooterView(this.mContext);
		footerView.setTextView("更多视频");    
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_selector);
		imageViewPager = (ViewPager) findViewById(R.id.image_vp);
	}
    private void getParentColumnInfo()
    {
        //三级栏目时的视频频道列表是通过二级栏目下传的
        if (readApp.isColumnThree)
        {
            Intent intent = getIntent();
            if (intent != null)
            {
                Bundle extras = intent.getExtras();
                // In the three-level layout the parent ID arrives as an int extra. Otherwise it
                // arrives as the text extra thisAttID, and is 0 when that extra is absent.
                theParentColumnId = extras.getInt("parentColumnId", 0);
                theParentColumnName = extras.getString("parentColumnName");
            }
        } else
        {
            Intent it = getIntent();
            if (it != null) {
                // 获取传回的参数
                Bundle extras = it.getExtras();
                if(extras.containsKey("thisAttID"))
                {
                    theParentColumnId = Integer.parseInt(extras.getString("thisAttID"));
                }
                else
                {
                    theParentColumnId = 0;
                }
            }
        }
    }
	private void initColumnAndNewsData()
	{
		// 获取所属栏目集合
		columns = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, theParentColumnId);
		// 栏目和新闻数据的初始化，如果栏目为空，则重新下载栏目并下载新闻数据
		if (columns == null || columns.size() == 0) { // 如果第一次进入该界面没有栏目数据，则去线上下载数据

			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// Set before the thread starts, so the onResume that follows onCreate does not start a
			// second download.
			isCreateDownLoad = true;
            new Thread(new ColumnsAndDocsDownThread()).start();
		} else {// 如果数据库存在栏目数据，则直接绑定数据
			// 初始化图片轮播栏目
			if (!ReaderHelper.isExist){
				compareToColumn();
			}
			initImageViewPager();
			initColumnTab();
			pageAdapter = new MyImagePagerAdapter();
	        pageAdapter.setLists(images);
	        imageViewPager.setAdapter(pageAdapter);                
	        imageViewPager.setCurrentItem(0);
		}
	}
	 /**
     * 初始化栏目TAB
     */
    private void initColumnTab() {
        // lastColumnIndex is zeroed here, so the branch below always selects the first column and
        // its ID.
        lastColumnIndex = 0;
        if(columns ==null || columns.size()==0){
        	
        }else{
        	// With a single column the tab bar is hidden, but it is still filled below.
        	if(columns.size() == 1){
        		Log.i(TAG, "initColumnTab===columns只有一个栏目");
        		mTabBarView.setVisibility(View.GONE);
        	}
        	if(lastColumnID!=0){
        		this.thisColumnID=lastColumnID;
        	}else{
        		this.thisColumnID=columns.get(0).getColumnID();
        	}
        	
        	
              
            if(lastColumnIndex != 0){
                 // Clamping rule: a negative index selects the first column, and one past the end
                 // selects the last.
                 if(lastColumnIndex < 0){
                	 this.thisColumnIndex = 0;
                     this.thisColumnID=columns.get(0).getColumnID();
                }else if(lastColumnIndex >= columns.size()){
                     this.thisColumnIndex = columns.size()-1;
                     this.thisColumnID=columns.get(thisColumnIndex).getColumnID();
                }else{
                    this.thisColumnID = this.lastColumnID;
                    this.thisColumnIndex = this.lastColumnIndex;
                }
            }else{             
            	this.thisColumnIndex = 0;
                this.thisColumnID=columns.get(0).getColumnID();
            }
            mTabBarView.setTabBar(mContext, columns, thisColumnIndex, theParentColumnId, new ColumnCallBack() {
                @Override
                public void callBack(int index) {
                	currentIndex = index;
                	imageViewPager.setCurrentItem(index);
                    
                    // Tab taps only move the pager. Loading is left to onPageSelected, while the
                    // global column ID and both ad views follow the tapped column here.
                    readApp.thisColumnID = columns.get(index).getColumnID();
            		mAdverView.showAdInfoByColumnId(ImageGridActivity.this.instance,columns.get(index).getColumnID(),1,false);
                	mAdverViewTop.showAdInfoByColumnId(ImageGridActivity.this.instance,columns.get(index).getColumnID(),0,false);	                    
                }
            });
      
            
        
		}
    }
	// 点击栏目
	private void columnClick(ArrayList<Column> columns,int index) {
		if(columns != null && columns.size() != 0){
			// 被点击的栏目
			currentColumn = columns.get(index);
			// 得到该栏目id
			this.thisColumnID = columns.get(index).getColumnID();
			// 得到栏目名称
			this.columnName = columns.get(index).getColumnName();
			
			this.thisColumnIndex = index;
			this.readApp.thisColumnID=thisColumnID;
			this.readApp.thisColumnName=columnName;
			this.readApp.thisColumnID=thisColumnID;
			mAdverView.showAdInfoByColumnId(this.instance,this.thisColumnID,1,false);
			mAdverViewTop.showAdInfoByColumnId(this.instance,this.thisColumnID,0,false);
			// Cleared so an empty local list does not blank the adapter before this column's
			// download completes.
			isNoticalInfo = false;
			this.thisRowNumber =0;
			this.thisLastdocID =0;
			this.columnVersion=0;
			AndroidReader.progressBarDisplay(true, this.readApp.thisAttName);
			this.initData(index);

		}else {
			Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	private void initImageViewPager(){
		

		// signs and images must stay index-aligned with columns. Every call re-creates signs as
		// all false, and images is appended to here, so callers clear it first when rebuilding.
		signs = new Boolean[columns.size()];
		for(int i=0;i<columns.size();i++){
			signs[i] = false;
			// Image columns get a pull-to-refresh grid; every other column gets a news-style list
			// for video entries.
			if(ReaderHelper.isImageColumn(this, columns.get(i).getColumnName())){
				PullToRefreshGridView RefreshGridView = new PullToRefreshGridView(
						mContext);
				FrameLayout.LayoutParams mlayoutParams2 = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				final GridView imageGrid = RefreshGridView.getRefreshableView();
				imageGrid.setBackgroundResource(R.color.white);
				imageGrid.setGravity(Gravity.CENTER);
				imageGrid.setColumnWidth(230);
				imageGrid.setHorizontalSpacing(23);
				imageGrid.setVerticalSpacing(23);
				imageGrid.setPadding(16, 16, 16, 0);
				imageGrid
						.setSelector(R.color.newsGridImg);
				// A single column with STRETCH_COLUMN_WIDTH makes each cell take the full width
				// left after the 16 px side padding. The 230 column width then acts only as a
				// minimum.
				imageGrid.setNumColumns(1);
				imageGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				imageGrid.setScrollBarStyle(0);
				images.add(RefreshGridView);
				
				RefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (InfoHelper.checkNetWork(mContext)) {
							int columnNums =0;
							if(columns!=null){
								columnNums = columns.size();
							}
						    if(columnNums == 0){
						    	if(!isCreateDownLoad){
						    		isCreateDownLoad = true;
						    		new Thread(new ColumnsAndDocsDownThread())
										.start();
						    	}
						    }else {
						    	// currentIndex is read when the refresh fires, not when the
						    	// listener is built, so the refresh targets the page on screen at
						    	// that moment.
						    	new MyAsyncTask(columns,currentIndex).execute();
						    }
						} else {
							RefreshGridView.onRefreshComplete();
							Toast.makeText(mContext, R.string.network_error,
									Toast.LENGTH_SHORT).show();
						}

					}
				});
			}else{
				final ListViewOfNews lv = new ListViewOfNews(mContext);
				lv.setFocusable(true);
				lv.setBackgroundResource(R.color.newslist_bg);
				lv.setDivider(mContext.getResources().getDrawable(R.drawable.list_divider_line));
				images.add(lv);
				lv.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {

					@Override
					public void onRefresh() {
						Log.i(TAG, "listview下拉刷新,index===" + currentIndex);
						HashMap<String, Integer> params = new HashMap<String, Integer>();
						Log.i(TAG, "listview下拉刷新,columnId===" + columns.get(currentIndex).getColumnID());
						params.put("columnId", columns.get(currentIndex).getColumnID());
						// Version 0 asks for the column's full first page instead of an
						// incremental update.
						params.put("columnVersion", 0);

						new VideoListViewPagerRefresh(lv,currentIndex).execute(params);

					}
				});

			}
			
		}
		// Page 0 is loaded eagerly and marked, so onPageSelected never downloads it a second time.
		// It is skipped when the column list is empty.
		if(columns.size() > 0){
			new MyAsyncTask(columns,0).execute();
			signs[0] = true;
		}
	}
	private void initData(int index)
	{

		if(ReaderHelper.isImageColumn(this, this.columnName)){
			
			((PullToRefreshGridView)images.get(index)).setDateByColumnId(thisColumnID);
		} else {
			((ListViewOfNews)images.get(index)).setDateByColumnId(thisColumnID);
		}
		new MyAsyncTask(columns, index).execute();
	}
	
	private void initData(View view, int index) {

		if (ReaderHelper.isImageColumn(this, this.columnName)) {
			((PullToRefreshGridView)images.get(index)).setDateByColumnId(thisColumnID);
			initImageGrid((PullToRefreshGridView)images.get(index),thisColumnID);
		} else {
			((ListViewOfNews) images.get(index)).setDateByColumnId(thisColumnID);
			initListView(((ListViewOfNews) images.get(index)), thisColumnID);
		}
	}
	private void initImageGrid(PullToRefreshGridView view,final int columnId){
    	
		// 从本地的数据库中获取新闻文章数据
    	HashMap<String, Object> dataMap = ReaderHelper.getColumnAtricalsMap(this.mContext, this.thisColumnID,0,20,FileUtils.getStorePlace(),this.theParentColumnId);
    	// 保存栏目版本号
        if(dataMap != null && dataMap.size()>0){
        	int columnVersion = MapUtils.getInteger(dataMap, "version");
        	this.updateColumnVersion(currentColumn, columnVersion);
        }else{
        	this.updateColumnVersion(currentColumn, 0);
        }
        if(dataMap != null && dataMap.containsKey("hasMore")){
        	this.isHashMore = new Boolean(String.valueOf(dataMap.get("hasMore")));
        }else{
        	this.isHashMore = false;        	
        }
       	
        // 绑定每一个Tab中的数据
		ArrayList<HashMap<String, String>> videoList=ReaderHelper.getColumnArticalsList(dataMap);
		
		DataAdapterFactory.setDataList(instance, videoList,columnId);		
		// 获取当前数据库中新闻数量
		DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance,columnId).size());
		this.readApp.currentCounter=DataAdapterFactory.getCurrentCounter(instance);
		if (videoList != null&&this.readApp.currentCounter>0) {
			// The last real entry becomes the paging cursor. For example, 20 stored items give row
			// number 19 and that item's fileId as the last doc ID.
			this.thisRowNumber = this.readApp.currentCounter -1;
			HashMap<String,String> item = DataAdapterFactory.getDataList(instance,columnId).get(this.thisRowNumber);
			if(item != null && item.containsKey("fileId")){
				this.thisLastdocID = MapUtils.getInteger(item, "fileId");
			}
			// With more pages available, a placeholder "more" entry is appended and the counter
			// grows by one. For example, 20 items become 21 entries.
			if(this.isHashMore){
				HashMap<String,String> temp = this.setImageMore();
				ArrayList<HashMap<String, String>> data = DataAdapterFactory.getDataList(instance,columnId);
				data.add(temp);
				int counter = DataAdapterFactory.getCurrentCounter(instance);
	        	DataAdapterFactory.setDataList(instance, data,columnId);
	        	DataAdapterFactory.setCurrentCounter(instance, counter+1);
			}
			imageAdapter = new ImageAdapter(instance, 
					this.mContext, DataAdapterFactory.getDataList(instance,columnId), view.getRefreshableView(),this.theParentColumnId);
			imageAdapter.setM_nColumnId(this.thisColumnID);
			view.getRefreshableView().setAdapter(imageAdapter);
			view.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
			view.initRefreshDate();
			view.onRefreshComplete();
			view.getRefreshableView().setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapter,
								View view, int position, long id) {
							HashMap<String,String> item =new HashMap<String,String>();
							ArrayList<HashMap<String, String>> itemlist = DataAdapterFactory.getDataList(instance,columnId);
							Log.i(TAG, "OnItemClick单击了图片");
				    		if(itemlist != null && position < itemlist.size())
				    		{
								item = itemlist.get(position);
				    		}
							if (item != null&&item.containsKey("fileId")){
								String itemFileId = MapUtils.getString(item, "fileId");
								String itemTitle = MapUtils.getString(item, "title");
								String shareUrl = MapUtils.getString(item, "shareUrl");
								String videoUrl = MapUtils.getString(item, "videoUrl");//跳去视频点播
								Log.i(TAG, "要播放的url===="+videoUrl);
			                    // An entry with a video URL always opens in an external video
			                    // player, even in an image column.
			                    if (videoUrl != null && !videoUrl.equals("")) {
			                    	Log.i(TAG, "有视频信息，就优先播放视频");
		    						if(InfoHelper.checkNetWork(mContext)){
		    							Uri uri = Uri.parse(videoUrl);
		    							Intent it = new Intent(Intent.ACTION_VIEW);
										it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    							it.setType("video/*");
		    							it.setDataAndType(uri, "video/*");
		    							try
		    							{
		    								// Request code 202 makes onActivityResult refresh the
		    								// video adapter on return.
		    								startActivityForResult(it, 202);
		    							} catch (ActivityNotFoundException e)
		    							{
		    								Toast.makeText(mContext, "该视频无法播放",Toast.LENGTH_SHORT).show();
		    							}

		    						}else {
		    							Toast.makeText(mContext, getString(R.string.network_error),Toast.LENGTH_SHORT).show();
		    						}
			                    }else {
			                    	Log.i(TAG, "没有视频信息");
			                    	// The placeholder built by setImageMore passes this test and
			                    	// loads the next page instead of opening a viewer.
			                    	if(("#3003#".endsWith(itemFileId) && "更多图片".endsWith(itemTitle))){	
										getMoreImageInfo(thisLastdocID,thisRowNumber);
									}else{
										if(InfoHelper.checkNetWork(mContext)){
				                    		Intent intent = new Intent();
			    					        Bundle mExras = new Bundle();
			    					        mExras.putString("shareUrl", shareUrl);
			    					        mExras.putInt("position", position);
			    					        mExras.putBoolean("isCollect", false);
			    					        mExras.putBoolean("isMore", isHashMore);
			    					        mExras.putString("fileId", itemFileId);
			    							mExras.putInt("theParentColumnId",theParentColumnId);
			    							mExras.putString("theParentColumnName",theParentColumnName);
			    							mExras.putString("columnId","&columnId="+thisColumnID);
			    							intent.putExtras(mExras);	
			    							intent.setClass(mContext,
			    									ImageViewActivity.class);
			    							// In the three-level layout the viewer is started
			    							// through the parent activity, so result 203 goes to
			    							// the parent.
			    							if(readApp.isColumnThree){
			    								intent.setClass(instance.getParent(),
			    										ImageViewActivity.class);
			    								instance
			    										.getParent()
			    										.startActivityForResult(intent,203);
			    							}else{
			    								Log.i(TAG, "shareUrl="+shareUrl+",itemFileId="+itemFileId+",theParentColumnId="+theParentColumnId+",theParentColumnName="+theParentColumnName+",thisColumnID="+thisColumnID+",position="+position);
			    								intent.setClass(mContext,
			    										ImageViewActivity.class);
			    								instance
			    										.startActivity(intent);
			    							}
				    					
			    						}else{
			    							makeLongText(mContext,getString(R.string.network_error));
			    						}
									}
			                    	
			    				}
							}
				
		    	}
		    });
		}else{
			// The adapter is emptied only after a completed download (isNoticalInfo) that left the
			// column empty, so a pending first load does not blank the grid.
			if(this.isNoticalInfo&&this.readApp.currentCounter==0&&imageAdapter!=null){
				imageAdapter.setClear();
				imageAdapter.notifyDataSetChanged();
			}
			}
	}
    
    private void getMoreImageInfo(final int lastDocId,final int rowNumber){
		// Created on the UI thread, so the page appended by the worker thread below is applied to
		// the adapter there.
		final Handler MoreHandler = new Handler(){  
			public void handleMessage(Message msg) {
				ArrayList<HashMap<String,String>> itemList = null;
				HashMap result = null;
				int loadNumber = 0;
				result = (HashMap)msg.obj;
				if(result != null && result.containsKey("hasMore")){
					isHashMore=new Boolean(String.valueOf(result.get("hasMore")));
				}else{
					isHashMore = false;
				}
				loadNumber= ReaderHelper.getColumnArticalsCount(result);
				if(loadNumber<=0)//获取具体的条数
				{
					// An empty or failed page leaves the list unchanged, including the
					// placeholder.
					return;
				}
				ArrayList<HashMap<String, String>> lst = DataAdapterFactory.getDataList(instance,thisColumnID);
				int count2 = DataAdapterFactory.getCurrentCounter(instance);
				if (lst != null&&count2>0) {
					// Removes the trailing "more" placeholder before appending, so new items
					// follow the last real entry.
					lst.remove(count2-1);
				}
        		itemList = ReaderHelper.getColumnArticalsList(result);		
        		if(itemList!=null&&lst!=null&&count2>0){
        			lst.addAll(itemList);        			
        		}
				if (lst != null) {
					thisRowNumber = lst.size() -1;
					thisLastdocID = MapUtils.getInteger(lst.get(thisRowNumber), "fileId");
	    			if(isHashMore){
		    			//添加更多图片
	    				lst.add(setImageMore());
	    			}
	    			DataAdapterFactory.setDataList(instance, lst,thisColumnID);
					// The counter is the list's size: the real items plus the placeholder, if one
					// was added.
					DataAdapterFactory.setCurrentCounter(instance, lst.size());
					readApp.currentCounter=DataAdapterFactory.getCurrentCounter(instance);
					imageAdapter.setData(DataAdapterFactory.getDataList(instance, thisColumnID));
					imageAdapter.notifyDataSetChanged();
				}
		    	
			}
        };  
    	new Thread(){  
		    	@Override  
		    	public void run(){
		    		if(LoginActivity.isLogin){
		    			ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, thisColumnID,
		    			columnVersion, thisLastdocID,thisRowNumber, 20, theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
		    		}else {
		    			ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, thisColumnID,
		    					columnVersion, thisLastdocID,thisRowNumber, 20, theParentColumnId);
		    		}
		    		
		    		// Reads back the 20 entries stored after the previous last doc ID, which is
		    		// the page the line above just downloaded.
		    		HashMap<String,Object> temp = ReaderHelper.getColumnAtricalsMap(mContext, thisColumnID, thisLastdocID, 20, FileUtils.getStorePlace(),theParentColumnId);
		    		Message message = MoreHandler.obtainMessage(0, temp);  
		    		MoreHandler.sendMessage(message);  
		    	}  
		}.start();
	}
    private void initListView(final ListViewOfNews lv,int columnID)
    {   
    	try{
    	HashMap<String, Object> dataMap = ReaderHelper.getColumnAtricalsMap(this.mContext, this.thisColumnID,0,20,FileUtils.getStorePlace(),this.theParentColumnId);
        	
        // 保存栏目版本号     	
        if(dataMap != null && dataMap.size()>0){
        	int columnVersion = MapUtils.getInteger(dataMap, "version");
        	this.updateColumnVersion(currentColumn, columnVersion);
        }else{
        	this.updateColumnVersion(currentColumn, 0);
        }
        if(dataMap != null && dataMap.containsKey("hasMore")){
        	this.isHashMore = new Boolean(String.valueOf(dataMap.get("hasMore")));
        }else{
        	this.isHashMore = false;        	
        }
        
        // 绑定每一个Tab中的数据
		DataAdapterFactory.setDataList(instance, ReaderHelper.getColumnArticalsList(dataMap),columnID);
		DataAdapterFactory.setCurrentCounter(instance, ReaderHelper.getColumnArticalsCount(dataMap));
		this.readApp.currentCounter= DataAdapterFactory.getCurrentCounter(instance) ;
			if (this.readApp.currentCounter>0) {	
				
				this.thisRowNumber = this.readApp.currentCounter-1;
				HashMap<String,String> item = DataAdapterFactory.getDataList(instance,columnID).get(this.thisRowNumber);			
				this.thisLastdocID = MapUtils.getInteger(item, "fileId");			
				lv.setCacheColorHint(Color.TRANSPARENT);
				videoAdapter = new VideoAdapter(this,
						DataAdapterFactory.getDataList(instance,columnID), lv,this.theParentColumnId,this.theParentColumnName, this.thisColumnID,columns.get(thisColumnIndex));
				// The guard keeps the footer from being added twice when the same list is rebound.
				if(lv.getFooterViewsCount()!=1){
					lv.addFooterView(footerView);
				}
				lv.setAdapter(videoAdapter);
				videoAdapter.setData(DataAdapterFactory.getDataList(instance,columnID));			
				videoAdapter.notifyDataSetChanged();
				if(this.isHashMore){
					footerView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getMoreVideo(lv,videoAdapter);
						}
					});
				}else{
					// Without more pages the footer is removed, so it cannot be clicked.
					lv.removeFooterView(footerView);
				}
			}else{
				if(this.isNoticalInfo&&this.readApp.currentCounter==0){
					if(videoAdapter!=null){
						videoAdapter.setClear();
						videoAdapter.notifyDataSetChanged();
					}	                
	                lv.removeFooterView(footerView);
                	}
			}
    	}catch (Exception e) {
    		e.printStackTrace();
    		Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
    }
    private void getMoreVideo(final ListViewOfNews lv,final VideoAdapter adapter){
    	footerView.setTextView("更多视频获取中..");
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true, this.readApp.thisAttName);
		final Handler moreVideoHhandler = new Handler(){  
			public void handleMessage(Message msg) {
				footerView.setTextView("更多视频");
		    	footerView.setProgressVisibility(View.GONE);
		    	AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				ArrayList<HashMap<String,String>> itemList = null;
				HashMap result = null;
				int loadNumber = 0;
				result = (HashMap)msg.obj;
				if(result != null && result.containsKey("hasMore")){
					isHashMore=new Boolean(String.valueOf(result.get("hasMore")));
				}
				ArrayList<HashMap<String, String>> lst = DataAdapterFactory.getDataList(instance,thisColumnID);
				loadNumber= ReaderHelper.getColumnArticalsCount(result);
				if(loadNumber<=0)//获取具体的条数
				{
					
				}else {
					itemList = ReaderHelper.getColumnArticalsList(result);	
	    			if(itemList!=null&&lst!=null){
	    				lst.addAll(itemList);
	    				DataAdapterFactory.setDataList(instance, lst,thisColumnID);
		    			DataAdapterFactory.setCurrentCounter(instance, lst.size());
	    			}
	    			readApp.currentCounter=DataAdapterFactory.getCurrentCounter(instance);
	    			thisRowNumber = readApp.currentCounter -1;
	    			// The new cursor is the fileId of the last item in the page just received
	    			// (index loadNumber - 1).
	    			thisLastdocID = Integer.parseInt(itemList.get(loadNumber-1).get("fileId"));
				}
				adapter.setData(lst);
				adapter.notifyDataSetChanged();
				// The footer is shown again only while the server reports more items.
				if(isHashMore){
					if(lv.getFooterViewsCount()!=1){
						lv.addFooterView(footerView);
					}
				}else{
					lv.removeFooterView(footerView);
				}
			}
        };  
        new Thread() {  
		    	@Override  
		    	public void run() { 
		    		ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, thisColumnID,
		    			columnVersion, thisLastdocID,thisRowNumber,20,theParentColumnId);
		    		HashMap<String, Object> temp = ReaderHelper.getColumnAtricalsMap(mContext, thisColumnID,thisLastdocID, 20, FileUtils.getStorePlace(),theParentColumnId);
		    		Message message = moreVideoHhandler.obtainMessage(0, temp);  
		    		moreVideoHhandler.sendMessage(message);
		    	}  
		}.start();
    }
private class MyAsyncTask extends AsyncTask<Void, Void, Integer>{
    	ArrayList<Column> columnList = null;
    	int index;
    	boolean isTrue;
		public MyAsyncTask(ArrayList<Column> columnList,int index1) {
			this.columnList = columnList;
			this.index = index1;
			this.isTrue = false;
		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG,"MyAsyncTask===onPreExecute");
			// Runs on the UI thread before the download. It makes this column current and resets
			// the paging cursor, row number and version, so doInBackground fetches for the right
			// column from the start.
			currentColumn = columnList.get(index);
	        thisColumnID = columnList.get(index).getColumnID();
            // 得到栏目名称
            columnName = columnList.get(index).getColumnName();
            thisColumnIndex = index;
            readApp.thisColumnID=thisColumnID;
            readApp.thisColumnName=columnName;
            Log.i(TAG, "MyAsyncTask===readApp.thisColumnName==="+readApp.thisColumnName);
            Log.i(TAG, "MyAsyncTask===readApp.thisColumnID==="+readApp.thisColumnID);
            isNoticalInfo = false;
			thisRowNumber =0;
			thisLastdocID =0;
			columnVersion=0;
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		}
    	
		@Override
		protected Integer doInBackground(
				Void... arg0) {
			Log.i(TAG, "MyAsyncTask===doInBackground");
			// Offline leaves result at 0, not -1, so onPostExecute still binds whatever the local
			// store already holds for this column.
			int result = 0;
			if(InfoHelper.checkNetWork(mContext)){
				if(LoginActivity.isLogin){
					// Both branches fetch the first 20 entries with cursor 0,0. The logged-in call
					// also passes user credentials and app identifiers.
					Log.i("KKKKKKKKKKKKKK","\u767b\u5f5522222222222222222222222222222");
					result = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnList.get(index).getColumnID(),
							ReaderApplication.columnVersion, 0,0, 20, theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}else {
					Log.i("KKKKKKKKKKKKKK","\u975e\u767b\u5f5522222222222222222222222222222");
					result = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnList.get(index).getColumnID(),
							ReaderApplication.columnVersion, 0,0, 20, theParentColumnId);
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			AndroidReader.progressBarDisplay(false, readApp.thisAttName);
			if(result!=-1){
				currentColumn = columnList.get(index);
				thisColumnID = currentColumn.getColumnID();
				columnName = currentColumn.getColumnName();
				thisColumnIndex = index;
				// images has one view per column in the same order, so index picks the grid or
				// list belonging to this column.
				initData(images.get(index), index);
			}else{
				Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		}
    	
    }
	/**
	 * 下载所有栏目信息和第一个栏目下的新闻列表
	 */
	class ColumnsAndDocsDownThread implements Runnable {
		@Override
		public void run() {
			int result = 0;
			if(InfoHelper.checkNetWork(mContext)){
				// Version 0L requests the whole column list. The first column's first 20 articles
				// are then fetched, so the handler can bind page 0 right away.
				ReaderHelper.columnsDocGenerate(mContext,readApp.columnServer, ReaderApplication.siteid, theParentColumnId, 0L);
				columns = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, theParentColumnId);
				
				if(columns == null || columns.size() == 0){
					result = -1;
				}else{

					thisColumnIndex = 0;
					currentColumn = columns.get(0);
					thisColumnID = currentColumn.getColumnID();
					columnName = currentColumn.getColumnName();
					columnVersion=0;
					if(LoginActivity.isLogin){
						ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, thisColumnID,
								columnVersion, 0,0, 20, theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
					}else {
						ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, thisColumnID,
								columnVersion, 0,0, 20, theParentColumnId);
					}
					result = 1;
				}

				// Set only when the network was available. Offline, the handler receives 0 with
				// this flag unchanged.
				isDownColumns = true;
			}
			handler.sendEmptyMessage(result);
		}
	}

	/**
	 * 重新下载当前栏目的新闻文章列表
	 */
	class NewsDocsDownThread implements Runnable {

		@Override
		public void run() {
			// 更新当前栏目的新闻
			if(InfoHelper.checkNetWork(mContext)) {
				if (LoginActivity.isLogin) {
					Log.i("KKKKKKKKKKKKKK","\u767b\u5f5522222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, thisColumnID,
							ReaderApplication.columnVersion, 0, 0, 20, theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID,ReaderApplication.CustomerId);
				} else {
					Log.i("KKKKKKKKKKKKKK","\u975e\u767b\u5f5522222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, thisColumnID,
							ReaderApplication.columnVersion, 0, 0, 20, theParentColumnId);
				}
			}
			// Forces the handler into the refresh-complete branch. The 2000 ms delay keeps the
			// indicator visible briefly.
			isDownColumns = false;
			handler.sendEmptyMessageDelayed(0,2000);
		}
	}
	
	
	class DownLoadColumnsByVersion implements Runnable{
		
		private long version = 0;
		
		private int index = 0;
		
		
		

		public DownLoadColumnsByVersion(long version, int index) {
			super();
			this.version = version;
			this.index = index;
		}

		@Override
		public void run() {
			if(InfoHelper.checkNetWork(mContext))
			{
				int result = ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid , theParentColumnId , version);
				// When the column list was updated, the saved tab index is posted so
				// handlerRefreash rebuilds the tabs on the UI thread.
				if(result == 0){
					
					columns = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, theParentColumnId);
					
				    handlerRefreash.sendEmptyMessage(index);
				}
			}
			
		}
		
		
	}

	/** 回调函数：处理activityforresult的返回信息 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 202 is the request code of the video player started from the grid; returning from it
		// redraws the video list.
		if (202 == requestCode) {
			if(videoAdapter!=null) videoAdapter.notifyDataSetChanged();
		}
	}

	/** 系统键盘事件：按下返回键时，进行判断是否退出应用 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(!GlobalLabel.IsForbidenImageGridActivityOnKeyDown()){
			// 若为返回键
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				dialogBuilder(instance,
						getString(R.string.exit_dialog_title),
						getString(R.string.exit_dialog_message),
						new DialogUtils.DialogCallBack() {
							@Override
							public void callBack() {
								readApp.finishAll();
							}
						});
				// Returning true consumes the back key, so the activity does not finish unless the
				// dialog is confirmed.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void setProgressBar(boolean flag,int flafOfImage){
		// true hides both content areas and shows the spinner. false shows the grid when
		// flafOfImage is 1 and the video list otherwise.
		View page = currentIndex < images.size() ? images.get(currentIndex) : null;
		if(flag){
			
			this.lineaGridImage.setVisibility(View.GONE);
			if(this.refreshImageGrid != null) this.refreshImageGrid.setVisibility(View.GONE);
			if(page != null) page.setVisibility(View.GONE);
			
			this.lineaListVideo.setVisibility(View.GONE);
			if(page != null) page.setVisibility(View.GONE);
			
			this.isFlagOfImage = flafOfImage;
			progressView.setVisibility(View.VISIBLE);
		}else{
			progressView.setVisibility(View.GONE);
			if(flafOfImage ==1){
				this.lineaGridImage.setVisibility(View.VISIBLE);
				if(this.refreshImageGrid != null) this.refreshImageGrid.setVisibility(View.VISIBLE);
				if(page != null) page.setVisibility(View.VISIBLE);
				
				this.lineaListVideo.setVisibility(View.GONE);
				if(page != null) page.setVisibility(View.GONE);
				this.isFlagOfImage = 0;			
			}else{				
				this.lineaGridImage.setVisibility(View.GONE);
				if(this.refreshImageGrid != null) this.refreshImageGrid.setVisibility(View.GONE);
				if(page != null) page.setVisibility(View.GONE);
				
				this.lineaListVideo.setVisibility(View.VISIBLE);
				if(page != null) page.setVisibility(View.VISIBLE);
				
				this.isFlagOfImage = 0;
			}
		}
	}
	
	public void getVersionByColumn(Column column){
		if(column!=null){
			// The helper is opened and closed around each single query, so no connection stays
			// open between calls.
			columnHelper.open();
			Column aColumn = columnHelper.select(column);			
			if (aColumn != null) {
				this.columnVersion = aColumn.getColumnVersion();
			}else {				
				this.columnVersion = 0;
			}
			columnHelper.close();
		}
	}
	
	public void updateColumnVersion(Column column,int version){
		if(column!=null){
			columnHelper.open();
			columnHelper.updateOrCreate(column, version);
			columnHelper.close();
		}
	}
	
	/**
	 * Placeholder entry: the "#3003#" fileId and title are what the grid's click handler checks,
	 * and imageUrl holds a drawable resource ID as text.
	 */
	public HashMap<String,String> setImageMore(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("fileId", "#3003#");
		map.put("title", "更多图片");

		map.put("attAbstract", "更多图片");
		map.put("publishtime", "");
		map.put("imageUrl", String.valueOf(R.drawable.default_more));
		map.put("videoUrl", "");
		map.put("contentUrl", "");
		map.put("shareUrl", "");
		return map;
	}
	
	public void setBackView() {
		int size = readApp.getGroupCount();
		View mview = null;
		// The second-from-top view in the application's view stack is the previous screen. When it
		// exists, the top entry is dropped and that view is shown again; otherwise a fresh
		// second-level column screen is started.
		mview = readApp.getViewByIndex(size-2);
		if (mview != null) {
			readApp.removeViewById(size-1);
			AndroidReader.setColumnSecond(readApp.thisAttName);
			readApp.mActivityGroup.setContentView(mview);
		} else {

			Intent intent = new Intent();
			intent.setClass(instance, NewsColumnSecondActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window window = readApp.mActivityGroup.getLocalActivityManager()
					.startActivity("NewsColumnSecondActivity", intent);
			View view = window.getDecorView();
			readApp.mActivityGroup.setContentView(view);
		}

	}
	class VideoListViewPagerRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer>
	{
		int columnId;
		ListViewOfNews listView;
		
		int index;

		public VideoListViewPagerRefresh()
		{
		}

		public VideoListViewPagerRefresh(ListViewOfNews listView,int index1)
		{
			super();
			this.listView = listView;
			this.index = index1;
		}

		@Override
		protected void onPreExecute()
		{
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params)
		{
			// Only the first parameter map is used. With no parameters, result stays -1 and only
			// the column list is refreshed.
			int size = params.clone().length;
			int result = -1;
			if (InfoHelper.checkNetWork(mContext) && size > 0)
			{
				columnId = params.clone()[0].get("columnId");
                int columnVersion = params.clone()[0].get("columnVersion");
                Log.i(TAG,"下拉刷新===columnId==="+ columnId+"columnVersion==="+columnVersion);
    			Log.i(TAG, "下拉刷新,doInBackground==columnId=="+columnId+",thisColumnIndex=="+thisColumnIndex);
				if(LoginActivity.isLogin){
					result = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId,
							columnVersion, 0,0, 20, theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}else {
					result= ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId,
							columnVersion, 0,0, 20, theParentColumnId);
				}
				
			}
			long columnVersion = ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid, theParentColumnId);
			// 下载所有最新栏目
			new UpdateColumnsByVersion(columnVersion, thisColumnIndex).update();
			thisColumnTopNum = columns.get(thisColumnIndex).getColumnTopNum();
			try {
				// Holds the refresh indicator for at least one extra second before onPostExecute.
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			listView.onRefreshComplete();
			// Both 0 and 1 rebind the list from local storage. -1 (offline or no parameters) only
			// hides the progress bar.
			switch (result)
			{
				case -1:
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					break;
				case 1:
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					setListView(listView, columnId);
					break;
				case 0:
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					setListView(listView, columnId);
					break;
			}
			super.onPostExecute(result);
		}

	}
	class UpdateColumnsByVersion {           
	    
		private long version = 0;
		
		private int index = 0;


		public UpdateColumnsByVersion(long version, int index) {
			super();
			this.version = version;
			this.index = index;
		}
		
		

		public void update() {
			// Network work done in the calling thread. It is only called from doInBackground here.
			if(InfoHelper.checkNetWork(mContext)){
				// Only stores the new column list; the columns field, which the pages follow, stays as it was.
				ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid , theParentColumnId ,version);
			}

		}
	}
	private void setListView(final ListViewOfNews lv,final int columnID){
		ArrayList<HashMap<String, String>> noticeList = null;
    	HashMap<String, Object> dataMap = ReaderHelper.getColumnAtricalsMap(this.mContext, columnID,0,20,FileUtils.getStorePlace(),this.theParentColumnId);
    	// 保存栏目版本号
        if(dataMap != null){
        	int columnVersion = MapUtils.getInteger(dataMap, "version");
        	this.updateColumnVersion(currentColumn, columnVersion);
        }else{
        	this.updateColumnVersion(currentColumn, 0);
        }
        if(dataMap != null && dataMap.containsKey("hasMore")){
        	this.isHashMore = new Boolean(String.valueOf(dataMap.get("hasMore")));
        }else{
        	this.isHashMore = false;        	
        }
       	
        // 绑定每一个Tab中的数据
		DataAdapterFactory.setDataList(instance, ReaderHelper.getColumnArticalsList(dataMap),columnID);
		noticeList = DataAdapterFactory.getDataList(instance,columnID);
		DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance,columnID).size());
		this.readApp.currentCounter=DataAdapterFactory.getCurrentCounter(instance);
		if (noticeList != null&&this.readApp.currentCounter>0) {		
				HashMap<String,String> listii = noticeList.get(this.readApp.currentCounter-1);		
				if(listii != null && listii.containsKey("fileId")){
					this.thisLastdocID = Integer.parseInt(listii.get("fileId").toString());
				}} 
			else{
				// An empty column hides the list and shows the spinner in its place.
				lv.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);
			}
			lv.setCacheColorHint(Color.TRANSPARENT);
			final VideoAdapter refreshAdapter = new VideoAdapter(this,
					DataAdapterFactory.getDataList(instance,columnID), lv,this.theParentColumnId,this.theParentColumnName, columnID,columns.get(thisColumnIndex));
			if(lv.getFooterViewsCount()!=1){
				lv.addFooterView(footerView);
			}
			lv.setAdapter(refreshAdapter);
			refreshAdapter.setData(DataAdapterFactory.getDataList(instance,columnID));
			refreshAdapter.notifyDataSetChanged();
			// The footer click reads thisLastdocID when it is clicked, so each click pages from
			// the latest cursor.
			if(this.isHashMore){
				footerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getNextData(lv, refreshAdapter,columnID,thisLastdocID);
					}
				});
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
			}else{
				lv.removeFooterView(footerView);
			}	
	}
	private void getNextData(final ListViewOfNews lv,final VideoAdapter adapter
			,final int columnID,final int thisLastdocID) {
		// Marks the load as user-requested in application-wide state before the fetch starts.
		ReaderApplication.isManualFlush = true;
		footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true, this.readApp.thisAttName);
		final Handler moreVideoHhandler = new Handler(){  
			public void handleMessage(Message msg) {
		    	footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		    	footerView.setProgressVisibility(View.GONE);
		    	AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				ArrayList<HashMap<String,String>> itemList = null;
				HashMap result = null;
				int loadNumber = 0;
				result = (HashMap)msg.obj;
				if(result != null && result.containsKey("hasMore")){
					isHashMore=new Boolean(String.valueOf(result.get("hasMore")));
				}else{
					isHashMore = false;
				}
				ArrayList<HashMap<String, String>> lst = DataAdapterFactory.getDataList(instance,columnID);
				loadNumber= ReaderHelper.getColumnArticalsCount(result);
				if(loadNumber <= 0){
				}else {
					itemList = ReaderHelper.getColumnArticalsList(result);	
	    			if(itemList!=null&&lst!=null){
	    				lst.addAll(itemList);
	    				DataAdapterFactory.setDataList(instance, lst,columnID);
		    			DataAdapterFactory.setCurrentCounter(instance, lst.size());
	    			}
	    			readApp.currentCounter=DataAdapterFactory.getCurrentCounter(instance);
	    			thisRowNumber = readApp.currentCounter -1;
	    			// The qualifier is required because the parameter thisLastdocID shadows the
	    			// field. This assignment moves the activity's paging cursor forward, while the
	    			// running thread keeps the value that was captured when the footer was
	    			// clicked.
	    			ImageGridActivity.this.thisLastdocID = Integer.parseInt(itemList.get(loadNumber-1).get("fileId"));
				}
				adapter.setData(lst);
				adapter.notifyDataSetChanged();
				// The footer is removed when paging ends, and added back (at most once) while more
				// remains.
				if(!isHashMore){
					lv.removeFooterView(footerView);
				}else if(lv.getFooterViewsCount()!=1){
					lv.addFooterView(footerView);
				}
			}
        };  
        new Thread(){  
            @Override  
            public void run() { 
        		if(LoginActivity.isLogin){
        			ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnID,
        	    			columnVersion, thisLastdocID,thisRowNumber,20,theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
        		}else {
        			ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnID,
        	    			columnVersion, thisLastdocID,thisRowNumber,20,theParentColumnId);
        		}
	    		HashMap<String, Object> temp = ReaderHelper.getColumnAtricalsMap(mContext, columnID,thisLastdocID, 20, FileUtils.getStorePlace(),theParentColumnId);
	    		Message message = moreVideoHhandler.obtainMessage(0, temp);  
	    		moreVideoHhandler.sendMessage(message);
            }  
        }.start();
	}
	
	private class MyImagePagerAdapter extends PagerAdapter{
		private ArrayList<View> images = new ArrayList<View>();
		public void setLists(ArrayList<View> images){
			// This keeps a reference to the caller's list rather than a copy. Clearing or
			// refilling the activity's images list therefore changes what this adapter reports,
			// which is why callers notify the adapter right after.
			this.images = images;
		}
		@Override
		public int getCount() {
			return images == null ? 0 :images.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				// The shared list may already have been cleared by updateData or clearData before
				// the pager destroys its old pages, so removal is skipped when the list is empty.
				if(images.size()>0){
					((ViewPager) container).removeView(images.get(position));
				}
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
		public int getItemPosition(Object object)
		  {
		    // Returning POSITION_NONE makes the ViewPager drop and re-instantiate every page on
		    // notifyDataSetChanged. updateData and clearData replace the page views entirely, so
		    // keeping old positions would leave stale views on screen.
		    return POSITION_NONE;
		  }
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		
		
		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
		
	
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state survives recreation; the pages are rebuilt from the column list
			// instead.
			return null;
		}
	}
	class NewsListViewRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer>
	{

		@Override
		protected void onPreExecute()
		{
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params)
		{
			int size = params.clone().length;
			int result = -1;
			if (InfoHelper.checkNetWork(mContext) && size > 0)
			{
				int columnId = params.clone()[0].get("columnId");
                int columnVersion = params.clone()[0].get("columnVersion");
				if(LoginActivity.isLogin){
					result = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId,
							columnVersion, 0,0, 20, theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}else {
					result= ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId,
							columnVersion, 0,0, 20, theParentColumnId);
				}
				
			}
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			((ListViewOfNews)images.get(currentIndex)).onRefreshComplete();
			switch (result)
			{
				case -1:
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					break;
				case 1:
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					break;
				case 0:
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					break;
			}
			super.onPostExecute(result);
		}

	}



}
