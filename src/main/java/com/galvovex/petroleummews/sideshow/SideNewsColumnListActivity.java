/*
 * Shows a scrolling list of news articles for the column passed in through the launching Intent,
 * with a title bar that can load a local weather page. onCreate reads the parent column ID and the
 * serialized Column from the extras, sets up the views, then starts MyColumnVersionTask. That task
 * downloads the column's article files, reads the first 20 into DataAdapterFactory's list keyed by
 * the parent column ID, and checks whether a further page exists. Paging state lives in
 * thisRowNumber, thisLastdocID, isHashMore and isLoadingMore. Reaching the list bottom calls
 * getNextData, which fetches the next 20 on a worker thread and hands the result to a Handler on
 * the UI thread.
 */
package com.galvovex.petroleummews.sideshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.activity.LoginActivity;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.util.WebViewUtil;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.weather.DataService;
import com.galvovex.petroleummews.weather.LocationUtil;
import com.galvovex.petroleummews.weather.WeatherDetailActivity;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新闻列表
 */
public class SideNewsColumnListActivity extends BaseActivity{
	/**
	 * Log tag used by every Log call in this class.
	 */
	private static final String TAG = "SideNewsColumnListActivity";
	/**
	 * The title bar views below are static, so a newer instance of this activity replaces the
	 * references held for an older one.
	 */
	public static WebView weatherWebView;
	/**
	 * Local page that the weather task loads after ReaderHelper.Unzip has extracted the template
	 * into app storage.
	 */
	public static String strWeatherHtml = "file:///data/data/"
			+ "com.galvovex.petroleummews" + "/files/FounderReader/"
			+ "localWeatherTemplate/weatherFiles/phone_small.html";
	public static Button weatherinfo;
	public static ImageView logoImageView;
	public static LinearLayout titleBarView;
	private DataService dataService;
	private String cityName;
	/**
	 * Fetches weather in the background, then unzips the template and loads the page into
	 * weatherWebView.
	 */
	private AsyncTask<Void, Void, Void> weatherTask; 
	public static View titleProgressView;
	public static TextView titleText;
	public static Button btnBackColumn;
	public static ImageView titleRefreshBtn;
	private GestureDetector mGestureDetector;
	private Point start_point, current_point;
	private HomeSideShowView myMoveView;
	private int thisColumnTopNum;
	
	private int siteID=0;
	private int lastColumnID=0;
	private int lastColumnIndex=0;

	private int thisColumnID=0;
	private int thisColumnIndex=0;
	private String thisColumnName="";
	/**
	 * Paging cursor. thisLastdocID[0] holds the fileId of the last loaded article and
	 * thisRowNumber[0] the count of loaded rows; both go into every "next 20" request.
	 */
	private int [] thisLastdocID ={0};
	private int [] thisRowNumber={0};
	/**
	 * isHashMore is set by the background probes and read by the bottom listener and footer logic;
	 * isLoadingMore stops a second getNextData while one is still running.
	 */
	private boolean isHashMore=false;
	private boolean isLoadingMore=false;
	/**
	 * Footer row showing "more" or "loading" text; added to or removed from the list according to
	 * isHashMore.
	 */
	private  FooterView footerView = null;
	private NewsAdapter adapter = null;
	private ListViewOfNews listView;
	private HorizontalScrollView mHorizontalScrollView;
	private ArrayList<NewsAdapter> adapters = new ArrayList<NewsAdapter>();
	private boolean isDownColumns = false;
	private View progressView = null;
	private ArrayList<Column> columns = new ArrayList<Column>();
	private ArrayList<Column> columns2 = new ArrayList<Column>();
	private ArrayList<Column> tempColumns = new ArrayList<Column>();
	private ArrayList<Column> unChosenCustom = new ArrayList<Column>();
	private ColumnHelper columnHelper = null;
	private Column currentColumn = null;
	/**
	 * Passed as the version argument to the download and probe calls in this class.
	 */
	private int columnVersion=0;
	private Toast oToast = null;
	private boolean isCreateDownLoad = false;
	/**
	 * Comes from the "thisAttID" extra, or 0 when absent; keys the shared article list in
	 * DataAdapterFactory.
	 */
	private int theParentColumnId=0;
	private String theParentColumnName="";
	private int scrollIndex=0;
	private int columnID=0;
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
	private int oldVersion=0;
	private int newVersion=-1;
	/**
	 * getParentColumnInfo must run before initView, because initView reads
	 * currentColumn.getColumnID().
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.news_currentcolumn);
        //获取传递参数
		getParentColumnInfo();
		initView();
		
		// The same move view is handed to the tab bar and to every NewsAdapter built later.
		myMoveView=(HomeSideShowView)getIntent().getParcelableExtra("myMoveView");
		if(null!=myMoveView)
		{
			mTabBarView.SetMyMoveView(myMoveView);
		}
		// First load of the article list; the progress view stays visible until this task's
		// onPostExecute.
		new MyColumnVersionTask().execute();
		
	}
	/**
	 * 从布局文件中，获取布局view
	 * 
	 * @param resource
	 * @return
	 */
	private View makeView(int resource) {
		// Inflates with no parent, so the caller must supply layout params, as initTitleView does
		// when adding the result.
		return View.inflate(this, resource, null);
	}
	
	
	/**
	 * Builds the title bar, starts the weather task and the city-list thread, and wires the back
	 * and logo views.
	 */
	private void initTitleView() {
		titleBarView = (LinearLayout) findViewById(R.id.title_bar);
		titleBarView.setVisibility(View.VISIBLE);
		LinearLayout title = (LinearLayout) makeView(InfoHelper
				.getLayoutID(mContext,
						getString(R.string.app_title_bar)));
		// The inflated title takes the container's own width and height so it fills the bar.
		titleBarView.addView(title, new LinearLayout.LayoutParams(
				titleBarView.getLayoutParams().width, titleBarView
						.getLayoutParams().height));
		
		titleRefreshBtn = (ImageView)titleBarView.findViewById(R.id.title_bar_refresh);
		titleProgressView = titleBarView.findViewById(R.id.title_bar_progress_view);

		weatherWebView = (WebView)titleBarView.findViewById(R.id.weatherWebView);		
		WebSettings oWebSettings = weatherWebView.getSettings();
		oWebSettings.setDefaultZoom(WebViewUtil.getWebViewZoomDensity(mContext));
		weatherWebView.setBackgroundColor(Color.TRANSPARENT);
		// 设置webview滚动条
		weatherWebView.setHorizontalScrollBarEnabled(false);
		weatherWebView.setVerticalScrollBarEnabled(false);	
		weatherWebView.setInitialScale(100);
		// 设置缩放比例，自适应屏幕
		oWebSettings.setLoadWithOverviewMode(true);			
		oWebSettings.setUseWideViewPort(true);
		// 允许web页面运行java脚本
		oWebSettings.setJavaScriptEnabled(true);
		// 设置webview中页面文字的显示大小
		oWebSettings.setTextSize(WebSettings.TextSize.LARGER);

		weatherinfo = (Button)titleBarView.findViewById(R.id.weatherinfo);			
		
		dataService=new DataService();
		// onPreExecute reads the location on the UI thread, doInBackground picks a city code and
		// fetches weather, and onPostExecute shows the page and enables the weather button.
		weatherTask = new AsyncTask<Void, Void, Void>() {
	
			@Override
			protected void onPreExecute() {
				location = LocationUtil.getLocation(SideNewsColumnListActivity.this);	
				
			}
	
			@Override
			protected Void doInBackground(Void... params) {	
			
				String cityCode="";
				if(ReaderApplication.cityCode!="")
				{
					cityCode=ReaderApplication.cityCode;
				}
				else
				{
					cityCode=mContext.getString(R.string.cityCodeDefault);// 默认天气
				}
				// The returned city name is later put in the Bundle under "city" for
				// WeatherDetailActivity.
				cityName = dataService.getNetWeatherInfo(cityCode);
				return null;
			}
	
			@Override
			protected void onPostExecute(Void result) {			
				
				// Unzips the template before loadUrl so the page file exists when the WebView
				// opens it.
				ReaderHelper.Unzip(mContext, FileUtils.getStorePlace(), 1);		
				weatherWebView.loadUrl(strWeatherHtml);
				// 关闭等待动画
				if (titleProgressView != null) {
					titleProgressView.setVisibility(View.GONE);
				}
				// The click listener is attached only after the weather data has arrived, so taps
				// before then do nothing.
				weatherinfo.setOnClickListener(new View.OnClickListener() {
					
					
					@Override
					public void onClick(View v) {

						Intent intent = new Intent();				
						Bundle bundle = new Bundle();
						bundle.putString("city", cityName);
						intent.putExtras(bundle);			
						intent.setClass(SideNewsColumnListActivity.this, WeatherDetailActivity.class);						
						// Request code 100; onActivityResult reacts only to 201, so returning from
						// the weather screen triggers nothing there.
						startActivityForResult(intent, 100);
					}
				});
			}
			
	
		};
		weatherTask.execute();
		
		// 在无该城市的版本文件时，再取版本文件
		new Thread() {
			public void run() {
				if (dataService.isHeadVersion() == false) {
					dataService.getCityListFromNet();

				}
			}
		}.start();
	
		titleText = (TextView) titleBarView.findViewById(R.id.title_bar_text);
		logoImageView =(ImageView)titleBarView.findViewById(R.id.title_bar_image);
		titleText.setText(readApp.thisAttName);	
		int resId=-1;
		try {				
			// Looks up the back view's ID by name at run time; the null check below covers layouts
			// where no such view is found.
			resId = getResources().getIdentifier("backhome", "id", "com.galvovex.petroleummews");		
		} catch (Exception e1) {
			e1.printStackTrace();
		}	
		ImageView backImageView =(ImageView)titleBarView.findViewById(resId);
		if(backImageView!=null)
		{
			backImageView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					SideNewsColumnListActivity.this.finish();
				}
			 });
		}
		// In the three-level column mode, the logo is shown and the back-to-columns button is
		// hidden.
		if(readApp.isColumnThree)
		{
			logoImageView.setVisibility(View.VISIBLE);
			btnBackColumn = (Button)titleBarView.findViewById(R.id.btn_back_columns);
			btnBackColumn.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Reports the resume to the analytics agent; onPause reports the matching pause.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Clears the application's ad flag and cancels any toast still showing, so it does not outlive
	 * the screen.
	 */
	protected void onPause() {
		// 临时关闭吐司
		super.onPause();
		Log.i(TAG, "NewsListActivity===onPause");
		readApp.isAdContiune = false;
		MobclickAgent.onPause(this);
		if (oToast != null) {
			oToast.cancel();
		}
	}

	/**
	 * Registers this activity with the application, reads the site ID and preferences, and sets up
	 * the footer and bottom listener. It must run after getParentColumnInfo, since it reads
	 * currentColumn.
	 */
	private void initView() {

		instance = this;
		mContext = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(instance);
		siteID = ReaderApplication.siteid;
		readerMsg = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		readApp.isAdContiune = true;

		thisColumnID=currentColumn.getColumnID();

		progressView = findViewById(R.id.progressinner);
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		listView = (ListViewOfNews) findViewById(R.id.main_currentcolumn_newslist);
		// Both flags are checked, so reaching the bottom while a page is loading, or when no page
		// remains, does nothing.
		listView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			@Override
			public void onGetBottom() {
				if (isHashMore && !isLoadingMore) {
					getNextData();
				}
			}
		});
		
		((LinearLayout)findViewById(R.id.news_currentcolumn_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				finish();
			}
		});
		
		
	}
	
	
	/**
	 * Reads the launch extras. "thisAttID" arrives as a string and goes through Integer.parseInt,
	 * so a non-numeric value throws NumberFormatException.
	 */
	private void getParentColumnInfo() {

		Intent it = getIntent();
		if (it != null) {
			Bundle bd = it.getExtras();
			if (bd != null) {
				// 父栏目ID
				if(bd.containsKey("thisAttID") ) {
					this.theParentColumnId = Integer.parseInt(bd.getString("thisAttID")) ;
							
				} else {
					this.theParentColumnId = 0 ;
				}

				// 当前栏目
				currentColumn = (Column) bd.getSerializable("currentColumn");
				Log.i(TAG, "currentColumn===" + currentColumn.toString());				
			}
		}

	}
	/**
	 * Reads the first 20 stored articles for thisColumnID into the list keyed by
	 * theParentColumnId, resets the paging cursor, rebuilds the field adapter, then checks for a
	 * next page.
	 */
	private void setListView() {
		
		HashMap<String, Object> mapReturn = ReaderHelper.getColumnAtricalsMap(mContext, thisColumnID, 0, 20, FileUtils.getStorePlace(),theParentColumnId);
		DataAdapterFactory.setDataList(instance,ReaderHelper.getColumnArticalsList(mapReturn),	theParentColumnId);
		ArrayList<HashMap<String, String>> dataLists =DataAdapterFactory.getDataList(instance, theParentColumnId);
		DataAdapterFactory.setCurrentCounter(instance,DataAdapterFactory.getDataList(instance, theParentColumnId).size());
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
		int lastRowID=0;
		// Example: with 20 rows loaded, thisRowNumber[0] becomes 20 and row 19's fileId becomes
		// thisLastdocID[0]. With no rows, the cursor keeps its old values.
		if(dataLists!=null&&readApp.currentCounter>0)
		{
			// 最大序号
			thisRowNumber[0] = readApp.currentCounter;
			lastRowID=thisRowNumber[0]-1;
			HashMap<String,String> mapDetail = dataLists.get(lastRowID);
			if(mapDetail!=null&&mapDetail.containsKey("fileId"))
			{
				// 产品库的数据库ID								
				thisLastdocID[0] = Integer.parseInt(mapDetail.get("fileId").toString());
			}
		}

		listView.setCacheColorHint(Color.TRANSPARENT);	
		Log.i(TAG, "dataLists.size===="+DataAdapterFactory.getDataList(instance, theParentColumnId).size());

		thisColumnTopNum = currentColumn.getColumnTopNum();
		adapter = new NewsAdapter(SideNewsColumnListActivity.this,DataAdapterFactory.getDataList(instance, theParentColumnId),theParentColumnId,theParentColumnName,thisColumnTopNum,thisColumnID,currentColumn);	
		// Adds the footer only when the list has none, so repeated rebuilds do not stack footers.
		if(listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);		
		}
	    adapter.setMyMoveView(myMoveView);
		listView.setAdapter(adapter);
		adapter.setData(DataAdapterFactory.getDataList(instance,theParentColumnId));
		adapter.notifyDataSetChanged();
		// Asks the server for the page after the cursor only to set isHashMore; the returned rows
		// are not shown.
		AsyncTask<Void, Void, Void> DataLoadTask=new AsyncTask<Void, Void, Void>()
		{
				@Override
				protected Void doInBackground(Void... params) {
				ArrayList<HashMap<String, String>> dataLists = ReaderHelper.getColumnArticleMore(mContext, readApp.columnServer,
						thisColumnID, columnVersion, thisLastdocID[0], thisRowNumber[0], 20,theParentColumnId);
				if(dataLists!=null&&dataLists.size()>0)
				{
					isHashMore=true;
				}else
				{
					isHashMore=false;
				}	
								
				return null;
				}
				@Override
				protected void onPostExecute(Void result) {			
					if(isHashMore)
					{
						listView.addFooterView(footerView);
					} else
					{
						listView.removeFooterView(footerView);	
					}		
				}
			};
			DataLoadTask.execute();


		
	}

	/**
	 * Marks a load as running and switches the footer to its loading text. A worker thread then
	 * downloads and reads the next page, and the Handler applies it. The Handler is created here
	 * with no Looper argument, so it binds to the UI thread and handleMessage may touch views.
	 */
	private void getNextData() {
		ReaderApplication.isManualFlush =true;
		isLoadingMore = true;
		footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true,readApp.thisAttName);
		final Handler handler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				// Clears isLoadingMore first, so the next bottom event can start another load.
				isLoadingMore = false;
				footerView.setTextView(mContext
						.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false,readApp.thisAttName);
				setProgressBar(false);

				HashMap<String, Object> mapReturn = (HashMap<String, Object>) msg.obj;
				ArrayList<HashMap<String, String>> dataLists =	DataAdapterFactory.getDataList(instance, theParentColumnId);
						
				// Example: with 20 rows shown and 20 new ones arriving, the list grows to 40,
				// thisRowNumber[0] becomes 40, and thisLastdocID[0] becomes the fileId of
				// dataListMore.get(19).
				int counter = ReaderHelper.getColumnArticalsCount(mapReturn);
				if (counter > 0) {					
					ArrayList<HashMap<String, String>> dataListMore = ReaderHelper	.getColumnArticalsList(mapReturn);
					 if(dataListMore!=null&&dataLists!=null)
					 {
						 dataLists.addAll(dataListMore);
						 DataAdapterFactory.setDataList(instance, dataLists, theParentColumnId);
						 DataAdapterFactory.setCurrentCounter(instance, dataLists.size());
					 }   	 
					 readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
					           
					 // 最大序号
					 thisRowNumber[0] = readApp.currentCounter;
					 // 产品库的数据库ID
					 HashMap<String, String> mapDetail = dataListMore.get(counter-1);
					 thisLastdocID[0] = Integer.parseInt(mapDetail.get("fileId"));
				} else {
					// An empty page ends paging; the bottom listener stops calling getNextData.
					isHashMore = false;
				}
					   

			adapter.setMyMoveView(myMoveView);
			adapter.setData(dataLists);
			adapter.InitTopListIndex();
			adapter.notifyDataSetChanged();	
			// Probes again past the new cursor to decide whether the footer stays; it is added
			// only if none is present.
			AsyncTask<Void, Void, Void> DataLoadTask=new AsyncTask<Void, Void, Void>()
			{
				@Override
				protected Void doInBackground(Void... params) {
					ArrayList<HashMap<String, String>> dataLists = ReaderHelper.getColumnArticleMore(mContext, readApp.columnServer,
							theParentColumnId, columnVersion, thisLastdocID[0], thisRowNumber[0], 20,theParentColumnId);
					if(dataLists!=null&&dataLists.size()>0)
					{			
						isHashMore=true;
					}else
					{
						isHashMore=false;
					}	
							
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					if(isHashMore) 
					{
						if(listView.getFooterViewsCount() != 1)
						{
							listView.addFooterView(footerView);
						}
					} else
					{
						listView.removeFooterView(footerView);
					}		
				}
			};
			DataLoadTask.execute();						
		  }
	    };
	    
	    // The download must finish before the read, because getColumnAtricalsMap reads the local
	    // store starting after thisLastdocID[0]. The result reaches the Handler as msg.obj.
	    new Thread() {
	    	public void run() {
	    		ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer,
						theParentColumnId, columnVersion, thisLastdocID[0], thisRowNumber[0], 20,theParentColumnId);
	    		HashMap<String, Object> mapReturn = ReaderHelper.getColumnAtricalsMap(mContext, theParentColumnId,
				thisLastdocID[0], 20, FileUtils.getStorePlace(),theParentColumnId);
	                        
	    		Message msg = handler.obtainMessage(0, mapReturn);
	    		handler.sendMessage(msg);      
	    	}
	    	}.start();  
	}
	
	/**
	 * Shows either the list or the progress view, never both; listView may be null, so it is
	 * checked.
	 */
	private void setProgressBar(boolean isDisplay) {
		if(isDisplay) {
			if(listView != null) {
				listView.setVisibility(View.GONE);
			}		
			progressView.setVisibility(View.VISIBLE);
		}	else {
			if(listView != null) {
				listView.setVisibility(View.VISIBLE);
			}		
			progressView.setVisibility(View.GONE);
		}	
	}
	/**
	 * Only request code 201, and only once an adapter exists, re-binds the move view and redraws
	 * the list.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==201&&adapter!=null)
		{
			adapter.setMyMoveView(myMoveView);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		readApp.isAdContiune = false;
	}
	protected void onStart() {
    	super.onStart();
	Log.i(TAG, "NewsListActivity===onStart");
    }
    
    protected void onStop() {
    	super.onStop();
    	
    	Log.i(TAG, "NewsListActivity===onStop");
    }
	/**
	 * Filled by the weather task's onPreExecute.
	 */
	Location location = null;
	
    /**
     * Re-downloads one column from params[0] ("columnId" and "columnVersion") and then rebuilds
     * the list through setListView(). With no network or no params, rtnFile stays -1 and only the
     * progress bar is hidden.
     */
    class NewsListViewRefresh extends AsyncTask<HashMap<String,Integer>,Integer,Integer>
    {

		@Override
		protected void onPreExecute() {
			
			AndroidReader.progressBarDisplay(true,readApp.thisAttName);
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {
			int columnCounter=params.clone().length;
			int rtnFile=-1;
			if (InfoHelper.checkNetWork(mContext)&&columnCounter>0)
			{
				// The map must hold both keys; a missing one unboxes null and throws
				// NullPointerException.
				int columnId=params.clone()[0].get("columnId");
				int columnVersion=params.clone()[0].get("columnVersion");
				// 获取远程栏目文件结果
				if(LoginActivity.isLogin)
				{
					// Logged-in users send their credentials and app and customer IDs with the
					// download request; others use the short form.
					rtnFile = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId,
							columnVersion, 0, 0, 20, theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}
				else
				{
					rtnFile = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId,
							columnVersion, 0, 0, 20, theParentColumnId);
				}

			}
			thisColumnTopNum = currentColumn.getColumnTopNum();
			try{
				// Delays the result by one second before onPostExecute runs.
				Thread.sleep(1000);
			} catch(Exception e) {
				e.printStackTrace();
			}
				
			return rtnFile;
		}
		
		protected void onPostExecute(Integer result) {
			listView.onRefreshComplete();
			// 0 (list changed) and 1 (unchanged) both rebuild the list; -1 only hides the progress
			// bar. Any other value leaves it showing.
			switch(result) {
				// 栏目对应的文章列表更换
				case 0:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
					setListView();
					break;
	
				// 栏目对应的文章列表没有变化
				case 1:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
					setListView();
					break;
				case -1:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
					break;
				
			}
		}
    	
    }

    /**
     * Like NewsListViewRefresh, but for a given list view. columnId is kept as a field so
     * onPostExecute can rebuild that view with setListView(listView, columnId).
     */
    class NewsListViewPagerRefresh extends AsyncTask<HashMap<String,Integer>,Integer,Integer>
    {
    	ListViewOfNews listView;
    	int index;
    	int columnId;
    	public NewsListViewPagerRefresh() {
		}
    	public NewsListViewPagerRefresh(ListViewOfNews listView,int index) {
    		this.listView=listView;
			this.index=index;
		}
		@Override
		protected void onPreExecute() {
			
			AndroidReader.progressBarDisplay(true,readApp.thisAttName);
			super.onPreExecute();
		}
		
		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {
			int rtnFile=-1;
			int columnCounter=params.clone().length;			
			if (InfoHelper.checkNetWork(mContext)&&columnCounter>0)
			{
				columnId=params.clone()[0].get("columnId");
				int columnVersion=params.clone()[0].get("columnVersion");
				Log.i(TAG, "下拉刷新===columnId==="+columnId+"columnVersion==="+columnVersion);
				Log.i(TAG, "下拉刷新,doInBackground==columnId=="+columnId+",thisColumnIndex=="+thisColumnIndex);

				// Marks the load as user-triggered in the application state before downloading.
				ReaderApplication.isManualFlush =true;
				if(LoginActivity.isLogin)
				{
					rtnFile = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId,
							columnVersion, 0, 0, 20,theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}
				else
				{
					rtnFile = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId,
							columnVersion, 0, 0, 20, theParentColumnId);
				}	

			}			
			ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid,theParentColumnId);
			thisColumnTopNum = currentColumn.getColumnTopNum();
			try{
				Thread.sleep(1000);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return rtnFile;
		}
		@Override
		protected void onPostExecute(Integer result) {

			listView.onRefreshComplete();
			switch(result) {
				// 栏目对应的文章列表更换
				case 0:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
					// Rebuilds the list passed to the constructor, not the activity's own listView
					// field.
					setListView(listView,columnId);
					break;
	
				// 栏目对应的文章列表没有变化
				case 1:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
					setListView(listView,columnId);
					break;
				case -1:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
					break;
				
			}
		}
   
    }
    /**
     * Same steps as setListView(), keyed by columnId. An empty result hides the list and shows the
     * progress view. The adapter here is local, so onActivityResult's refresh does not reach it.
     */
    private void setListView(final ListViewOfNews listView,final int columnId) {
    	HashMap<String, Object> mapReturn = ReaderHelper.getColumnAtricalsMap(mContext, columnId, 0, 20, FileUtils.getStorePlace(),theParentColumnId);
		DataAdapterFactory.setDataList(instance,ReaderHelper.getColumnArticalsList(mapReturn),columnId);
		ArrayList<HashMap<String, String>> dataLists =DataAdapterFactory.getDataList(instance, columnId);
		DataAdapterFactory.setCurrentCounter(instance,DataAdapterFactory.getDataList(instance, columnId).size());
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
		int lastRowID=0;
		if(dataLists!=null&&readApp.currentCounter>0)
		{
			// 最大序号
			thisRowNumber[0] = readApp.currentCounter;
			lastRowID=thisRowNumber[0]-1;
			HashMap<String,String> mapDetail = dataLists.get(lastRowID);
			if(mapDetail!=null&&mapDetail.containsKey("fileId"))
			{
				// 产品库的数据库ID								
				thisLastdocID[0] = Integer.parseInt(mapDetail.get("fileId").toString());
			}
			
		}else
		{			
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}

		listView.setCacheColorHint(Color.TRANSPARENT);	
		NewsAdapter adapter=new NewsAdapter(SideNewsColumnListActivity.this,DataAdapterFactory.getDataList(instance, columnId),theParentColumnId,theParentColumnName,thisColumnTopNum,columnId,currentColumn);
		adapter.setMyMoveView(myMoveView);
		if(listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);		
		}
	
		listView.setAdapter(adapter);
		adapter.setData(DataAdapterFactory.getDataList(instance,columnId));
		adapter.notifyDataSetChanged();
		// Checks past the cursor for a next page of this column and shows or removes the footer to
		// match.
		AsyncTask<Void, Void, Void> DataLoadTask=new AsyncTask<Void, Void, Void>()
		{
				@Override
				protected Void doInBackground(Void... params) {
				ArrayList<HashMap<String, String>> dataLists = ReaderHelper.getColumnArticleMore(mContext, readApp.columnServer,
						columnId, columnVersion, thisLastdocID[0], thisRowNumber[0], 20,theParentColumnId);
				if(dataLists!=null&&dataLists.size()>0)
				{
					isHashMore=true;
				}else
				{
					isHashMore=false;
				}	
								
				return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					if(isHashMore)
					{
						listView.addFooterView(footerView);
					} else
					{
						listView.removeFooterView(footerView);
					}
					
				}
			};
			DataLoadTask.execute(); 	
}
    
    /**
     * First load. It shows the progress view, downloads and reads the parent column's first page
     * when online, sets the cursor and isHashMore, then builds the adapter on the UI thread.
     */
    private class MyColumnVersionTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {			
			progressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// When offline, nothing is fetched and isHashMore keeps its prior value (false on
			// first launch), so the footer is removed and whatever the shared list already holds
			// is shown.
			if (InfoHelper.checkNetWork(mContext)) {

				// 获取远程栏目文件结果
				ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, theParentColumnId,
				columnVersion, 0, 0, 20, theParentColumnId);
				HashMap<String, Object> mapReturn = ReaderHelper.getColumnAtricalsMap(mContext, theParentColumnId, 0, 20, FileUtils.getStorePlace(),theParentColumnId);
				DataAdapterFactory.setDataList(instance,ReaderHelper.getColumnArticalsList(mapReturn),	theParentColumnId);
				ArrayList<HashMap<String, String>> dataLists =DataAdapterFactory.getDataList(instance, theParentColumnId);
				DataAdapterFactory.setCurrentCounter(instance,DataAdapterFactory.getDataList(instance, theParentColumnId).size());
				readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
				int lastRowID=0;
				if(dataLists!=null&&readApp.currentCounter>0)
				{
					// 最大序号
					thisRowNumber[0] = readApp.currentCounter;
					lastRowID=thisRowNumber[0]-1;
					HashMap<String,String> mapDetail = dataLists.get(lastRowID);
					if(mapDetail!=null&&mapDetail.containsKey("fileId"))
					{
						// 产品库的数据库ID								
						thisLastdocID[0] = Integer.parseInt(mapDetail.get("fileId").toString());
					}
					
				}
					// Probes past the cursor just set; any returned rows only decide isHashMore.
					ArrayList<HashMap<String, String>> dataLists2 = ReaderHelper.getColumnArticleMore(mContext, readApp.columnServer,
							theParentColumnId, columnVersion, thisLastdocID[0], thisRowNumber[0], 20,theParentColumnId);
	
					if(dataLists2!=null&&dataLists2.size()>0)
					{
						isHashMore=true;
					}else
					{
						isHashMore=false;
					}	
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.i(TAG, "MyAsyncTask===onPostExecute===columnId==="+theParentColumnId);
			dataLists = DataAdapterFactory.getDataList(instance, theParentColumnId);		
			thisColumnTopNum = currentColumn.getColumnTopNum();
			// Uses theParentColumnId as the column ID for this adapter, matching the key under
			// which the rows were stored.
			adapter = new NewsAdapter(SideNewsColumnListActivity.this, dataLists,theParentColumnId,theParentColumnName, thisColumnTopNum,theParentColumnId,currentColumn);
			if (adapter != null) {				
				adapter.setMyMoveView(myMoveView);
				listView.setAdapter(adapter);
			}
			adapter.setData(dataLists);
			adapter.notifyDataSetChanged();		
			if(isHashMore)
			{
				listView.addFooterView(footerView);
			} else
			{
				listView.removeFooterView(footerView);
			}	
			// INVISIBLE keeps the progress view's layout space, unlike the GONE used by
			// setProgressBar.
			progressView.setVisibility(View.INVISIBLE);	
			
		}
	}
	      	
}
