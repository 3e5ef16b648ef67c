package com.galvovex.petroleummews.firstissue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.galvovex.petroleummews.activity.CustomColumn;
import com.galvovex.petroleummews.activity.LoginActivity;
import com.galvovex.petroleummews.activity.SplashActivity;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.util.GsonUtils;
import com.galvovex.petroleummews.util.WebViewUtil;
import com.galvovex.petroleummews.view.AdvertView;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.TabBarView;
import com.galvovex.petroleummews.weather.DataService;
import com.galvovex.xmlwise.Plist;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻列表
 */
public class MaintainService extends BaseActivity {
	
	private static final String TAG = "MaintainService";
	private GestureDetector mGestureDetector;
	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * Side view handed over in the Intent; the tab callback reads its state, and every NewsAdapter
	 * and the tab bar receive it.
	 */
	private HomeSideShowView myMoveView;
	
	private int siteID = 0;
	private int lastColumnID = 0;
	private int lastColumnIndex = 0;
	/**
	 * thisColumnIndex indexes columns, listViews and signs together; setProgressBar and the footer
	 * handler of getNextData pick their page with it.
	 */
	private int thisColumnID = 0;           
	private int thisColumnIndex = 0;
	private String thisColumnName = "";
	/**
	 * Shared by every NewsAdapter built here. MyAsyncTask.onPreExecute overwrites it, and so do
	 * the refresh tasks from their worker thread.
	 */
	private int thisColumnTopNum;
	/**
	 * Paging cursor: the fileId of the last loaded article and the row index of the last loaded
	 * item. One-element arrays can be passed as final parameters and still be updated by the
	 * loader thread and its handler.
	 */
	private int []thisLastdocID={0};      
	private int []thisRowNumber={0};
	/**
	 * Set from the "hasMore" entry of the last loaded map; it decides whether the "more" footer
	 * stays attached.
	 */
	private boolean isHashMore = false;
	
	private ListViewOfNews listView = null;
	private FooterView footerView = null;
	private NewsAdapter adapter = null;
	private ArrayList<NewsAdapter> adapters = new ArrayList<NewsAdapter>();
	/**
	 * Set only by ColumnsAndDocsDownThread when the network is up; it tells handler to build the
	 * pages instead of redrawing one list.
	 */
	private boolean isDownColumns = false;
	private View progressView = null;
	private View columnView = null;
	/**
	 * The columns shown as pages and tabs; position i matches listViews.get(i) and signs[i].
	 */
	private ArrayList<Column> columns = new ArrayList<Column>();
	private ArrayList<Column> tempColumns = new ArrayList<Column>();
	/**
	 * Columns that compareToColumn filtered out; they are written to the "unChosenColumn" file.
	 */
	private ArrayList<Column> unChosenCustom = new ArrayList<Column>();
	private ColumnHelper columnHelper = null;
	private Column currentColumn = null;
	private long columnVersion = 0;
	private Toast oToast = null;
	/**
	 * Set before ColumnsAndDocsDownThread starts and cleared in handler, so onResume starts no
	 * second download while one runs.
	 */
	private boolean isCreateDownLoad = false;  
	private int theParentColumnId = 0;
	private String theParentColumnName = "";
	private AdvertView mAdverView = null;
	private AdvertView mAdverViewTop = null;
	private int scrollIndex = 0;
	private ViewPager viewPager;
	private int columnID = 0;
	private MyListPagerAdapter pageAdapter;
	/**
	 * The same list object is handed to pageAdapter, so filling or clearing it changes what the
	 * pager sees after notifyDataSetChanged.
	 */
	private ArrayList<ListViewOfNews> listViews = new ArrayList<ListViewOfNews>();
	private boolean isOnCreate = false;
	/**
	 * signs[i] is true once page i has been loaded by MyAsyncTask; later visits redraw from the
	 * local store instead.
	 */
	private Boolean[] signs;
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Static, so each new instance that runs initTitleView overwrites these views.
	 */
	public static Button weatherinfo;
	public static String strWeatherHtml="file:///data/data/com.galvovex.petroleummews/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";
	private DataService dataService;
	private AsyncTask<Void, Void, Void> weatherTask;
	private String cityName;
	public static ImageView logoImageView;
	private TextView title;	
	public static ImageView titleRefreshBtn;
	public static View titleProgressView;
	public static LinearLayout titleBarView;
	public static TextView titleText;
	public static Button  btnBackColumn;
	public static WebView weatherWebView;	
	private Point start_point;
	private Point current_point;

	/**
	 * Column IDs chosen by compareToColumn, in the order they appear in the config file.
	 */
	private ArrayList<String> columnIDs = new ArrayList<String>();
	private List<Map<String, Object>> CustomConfig;
	Location location = null;
	
	/**
	 * Main-thread end of the download threads. -1 means network but no columns; any other code
	 * hides the progress bar or builds the pages.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			AndroidReader.progressBarDisplay(false, readApp.thisAttName);
			isCreateDownLoad = false;
			// Only ColumnsAndDocsDownThread sends -1, after a download that gave no columns.
			if (msg.what==-1){
				setProgressBar(false);
				Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}else{
				// Reached after ColumnsAndDocsDownThread posts 1. Pages are built here because
				// columns was empty when onCreate ran.
				if (isDownColumns) {
					initViewPagerAdapterData();
					pageAdapter.notifyDataSetChanged(); // the pager already shows listViews, now filled
					initColumnTab();
					isDownColumns = false;
				} else {
					// Reached for 0 from ColumnsAndDocsDownThread (no network) and -2 from
					// DocsDownThread; the list is redrawn only when the listView field is set.
					if (listView != null) {
						setListView();
					}
					setProgressBar(false);
				}
			}
         	
		}
	};
	
    /**
     * Posted by DownLoadColumnsByVersion after it reloads columns. msg.what is ignored; tabs and
     * pages are rebuilt from the new list.
     */
    Handler handlerRefreash = new Handler() {
		public void handleMessage(Message msg) {
			mTabBarView.clearTabBarView();
			listViews.clear();
		    initViewPagerAdapterData();
			initColumnTab();
		}
	};

	/**
	 * 设置ViewPager显示栏目
	 */
	Handler showViewHandle = new Handler() {
		public void handleMessage(Message msg) {
			Log.i(TAG, "showViewHandle===msg.what===" + msg.what);
			// msg.what is taken as a page index and is dropped when it falls outside columns.
			if (msg.what>=0 && msg.what<columns.size()) {
				pageAdapter.notifyDataSetChanged(); 
				viewPager.setCurrentItem(msg.what);
			}

		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "NewsListActivity===onCreate");
		setContentView(R.layout.maintain_list_item);
		// Read before initView, because initView passes myMoveView to the tab bar.
		myMoveView = (HomeSideShowView)(this.getIntent().getParcelableExtra("myMoveView"));
		isOnCreate = true;
		// initView sets instance, mContext and readApp, which every later step here uses.
		initView();
		siteID = readApp.siteid;
		getParentColumnInfo();
		columns = ReaderHelper.getColumnsByAttId(mContext, siteID,theParentColumnId);		
		// When ReaderHelper.isExist is false, the stored list is narrowed to the current city's
		// columns and saved back.
		if(!ReaderHelper.isExist){ //对于栏目置换的处理
			compareToColumn();
		}
		// An empty list is also what compareToColumn leaves when no configured column matches, so
		// that case downloads too.
		if (columns == null || columns.size() == 0) {
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			setProgressBar(true);
			isCreateDownLoad = true;
			// The thread's result arrives in handler, which builds the pages into listViews once
			// onCreate has returned.
			new Thread(new ColumnsAndDocsDownThread()).start();
		} else {
			Log.i(TAG, "columns不为null");
			initViewPagerAdapterData();
			initColumnTab();
		}
		// Created after the pages may already exist; setAdapter reads their count, so no notify is
		// needed on this path.
		pageAdapter = new MyListPagerAdapter();// 实例化适配器
		pageAdapter.setLists(listViews);
		Log.i(TAG, "MyPageAdapter开始适配数据");
		viewPager.setAdapter(pageAdapter);
		viewPager.setCurrentItem(0);
	}
	
	
	private View makeView(int resourceId) {
		return View.inflate(this, resourceId, null);
	}
	/**
	 * Builds the title bar: a layout looked up by the name in app_title_bar, the weather WebView,
	 * the back button and, for three-level columns, the logo.
	 */
	private void initTitleView() {
		titleBarView = (LinearLayout) this.findViewById(R.id.title_bar);
		titleBarView.setVisibility(View.VISIBLE);
		LinearLayout pushView = (LinearLayout) makeView(InfoHelper.getLayoutID(mContext,
				mContext.getString(R.string.app_title_bar)));
		titleBarView.addView(pushView, new LinearLayout.LayoutParams(
				titleBarView.getLayoutParams().width,
				titleBarView.getLayoutParams().height));
		titleRefreshBtn = (ImageView) titleBarView.findViewById(R.id.title_bar_refresh);
		titleProgressView = titleBarView.findViewById(R.id.title_bar_progress_view);
		
		weatherWebView=(WebView) titleBarView.findViewById(R.id.weatherWebView);
		
		WebSettings webviewSetting = weatherWebView.getSettings();
		// The zoom density comes from WebViewUtil for this device; with overview mode and wide
		// view port the page fits the view width.
		webviewSetting.setDefaultZoom(WebViewUtil.getWebViewZoomDensity(mContext));
		weatherWebView.setBackgroundColor(Color.TRANSPARENT);
		weatherWebView.setHorizontalScrollBarEnabled(false);
        weatherWebView.setVerticalScrollBarEnabled(false);
	        
		weatherWebView.setInitialScale(100);
       
        weatherWebView.getSettings().setLoadWithOverviewMode(true);
        weatherWebView.getSettings().setUseWideViewPort(true);
        weatherWebView.getSettings().setJavaScriptEnabled(true);
        weatherWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
	        
		weatherinfo= (Button) titleBarView.findViewById(R.id.weatherinfo);

		dataService= new DataService();

		titleText = (TextView) titleBarView.findViewById(R.id.title_bar_text);
		logoImageView = (ImageView) titleBarView.findViewById(R.id.title_bar_image);
		titleText.setText(readApp.thisAttName);
		//返回按钮 id=backhome
		ImageView ivBack=null;
		int idBack = -1;
        try {
			// getIdentifier gives 0 when no such id exists, and idBack stays -1 only if it throws;
			// in both cases findViewById finds nothing and the null check below skips the
			// listener.
			idBack = this.getResources().getIdentifier("backhome","id", "com.galvovex.petroleummews");
		} catch (Exception e) { 
			e.printStackTrace();
		}
		ivBack = (ImageView)titleBarView.findViewById(idBack);
        if(ivBack != null){
        	ivBack.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					MaintainService.this.finish();
				}
        	});	
        }
        
		// In three-level mode the logo shows and the back-to-columns button is hidden.
		if (readApp.isColumnThree) {
			logoImageView.setVisibility(View.VISIBLE);
			btnBackColumn = (Button) titleBarView.findViewById(R.id.btn_back_columns);
			btnBackColumn.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends one list view per column to listViews, so callers clear it first to keep positions
	 * in step with columns. columns must hold at least one entry, since page 0 is loaded at the
	 * end.
	 */
	private void initViewPagerAdapterData() {
		// A fresh array, so every page counts as not loaded after a rebuild.
		signs = new Boolean[columns.size()];
		for (int i = 0; i < columns.size(); i++) {
			signs[i] = false;
			ListViewOfNews listView = new ListViewOfNews(mContext);
			listView.setFocusable(true);
			listView.setClipToPadding(false);
			listView.setHeaderDividersEnabled(false);
			
			Drawable dr = mContext.getResources().getDrawable(R.drawable.list_divider_line);
			listView.setDivider(dr);
			listView.setSelector(R.color.transparent);
			listView.initColumnDateInfo(readerMsg, mContext);
			listViews.add(listView);
			// index and lv are captured per page, so each refresh listener reloads its own column
			// into its own list.
			final int index = i;
			final ListViewOfNews lv = listView;
			listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
				public void onRefresh() {
					Log.i(TAG, "listview下拉刷新,index===" + index);
					HashMap<String, Integer> dataBuffer = new HashMap<String, Integer>();
					Log.i(TAG, "listview下拉刷新,columnId===" + columns.get(index).getColumnID());
					dataBuffer.put("columnId", columns.get(index).getColumnID());
					// Version 0 is sent for a pull-to-refresh, not the stored one.
					dataBuffer.put("columnVersion", 0);
					
					new NewsListViewPagerRefresh(lv,index).execute(dataBuffer);
				}
			});
		}
		// Only the first page is loaded now; other pages load in onPageSelected on first visit.
		new MyAsyncTask(columns, 0).execute(listViews.get(0));
		signs[0] = true;
	}

	/**
	 * Pager adapter whose pages are the list views themselves, taken from the shared listViews
	 * list.
	 */
	private class MyListPagerAdapter extends PagerAdapter {
		private ArrayList<ListViewOfNews> listViews = new ArrayList<ListViewOfNews>();

		public void setLists(ArrayList<ListViewOfNews> listViews) {
			// Stores the reference, not a copy, so later changes to the activity's listViews show
			// up here.
			this.listViews = listViews;
		}

		@Override
		public int getCount() {
			if(listViews == null) return 0;
			return listViews.size();
		}

		/**
		 * After a rebuild clears listViews, the pager still destroys its old pages, so the page
		 * object handed in is removed.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				((ViewPager) container).removeView((View) object);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public void finishUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.i(TAG, "instantiateItem===position===" + position);
			Log.i(TAG, "instantiateItem===thisColumnIndex===" + thisColumnIndex);
			((ViewPager) container).addView(listViews.get(position));

			return listViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop and re-create every page, so a rebuilt
			// listViews replaces the old pages.
			return POSITION_NONE;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so the pager keeps no page state across a restore.
			return null;
		}

		public void startUpdate(View view) {
		}
	}

	/**
	 *	按定位城市筛选自定义栏目 
	 **/	
	private void compareToColumn() {
		
		// Reads webColumn.plist, a list of maps with CityCode and ColumnId, keeps the columns
		// whose code is the current city or "-1", and saves both the kept and the dropped lists.
		// Example: entries (cityA, "5") and ("-1", "7"), current city cityA, columns with IDs 3,
		// 5, 7: columnIDs becomes 5, 7, columns becomes 5, 7, and 3 goes to unChosenCustom.
		Log.i(TAG, "开始处理customColumn");
		String _keyColumnPath = "FounderReader"
				+ File.separator + "CustomColumn";
		String _keyColumnFileName = "webColumn.plist";
		File configFile = FileUtils.getFile(mContext, _keyColumnPath,
				_keyColumnFileName, FileUtils.getStorePlace());
		// Without the file, or with no current city code, columns stays as loaded.
		if (configFile.exists()) {
			try {
					// Any failure here, such as a cast error, a missing CityCode or a non-numeric
					// ColumnId, falls to the catch below.
					CustomConfig = (List<Map<String, Object>>) Plist.loadObject(configFile);
					if(SplashActivity.currentCityCode != null && !SplashActivity.currentCityCode.equals("")){
						for (int i = 0; i < CustomConfig.size(); i++) {

							Map<String, Object> temp = CustomConfig.get(i);

							String CityCode = (String) temp.get("CityCode");
							String ColumnId = (String) temp.get("ColumnId");
							// 如果CityCode==定位CityCode
							if (CityCode.equals(SplashActivity.currentCityCode)) {
								columnIDs.add(ColumnId);
							}

							// 如果CityCode=-1
							if (CityCode.equals("-1")) {
								columnIDs.add(ColumnId);
							}

						}

						// 设置栏目
						for (int i = 0; i < columnIDs.size(); i++) {
							String idValue = columnIDs.get(i);

							for (int j = 0; j < columns.size(); j++) {
								if (Integer.parseInt(idValue) == columns.get(j).getColumnID()) {
									tempColumns.add(columns.get(j));
									// Moving a matched column out of columns leaves only the
									// unmatched ones there once both loops finish.
									columns.remove(j);
								}
							}
						}

						// With no match at all, columns ends up empty and onCreate starts a
						// download.
						unChosenCustom = columns;
						columns = tempColumns;
						//写入未选中的栏目
						if (unChosenCustom!=null&&unChosenCustom.size()>0) {
							// Both lists are written as JSON under "<parentColumnId>/CustomColumn"
							// in phone storage.
							String under = GsonUtils.arrayList2String(unChosenCustom);
							Log.i(TAG, "under===" + under);
							FileUtils.writeFile(mContext, theParentColumnId + File.separator + "CustomColumn", "unChosenColumn", under.getBytes(), FileUtils.STORE_PLACE_PHONE);
						}	
						//写入本地自定义栏目
						if (columns!=null&&columns.size()>0) {
							String above = GsonUtils.arrayList2String(columns);
							Log.i(TAG, "above===" + above);
							FileUtils.writeFile(mContext, theParentColumnId + File.separator + "CustomColumn", "chosenColumn", above.getBytes(), FileUtils.STORE_PLACE_PHONE);	
						}	
						
					}
			} catch (Exception e) {
				e.printStackTrace();
				// On any exception, columns goes back to the unfiltered store list.
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID,theParentColumnId);
			}
		}
	}
	

	/**
	 * onresume时更新数据
	 */
	@Override
	protected void onResume() {
		// Redraws after the column editor. When CustomColumn.isEnterCustom is set, pages and tabs
		// are rebuilt from the stored list, or a download is started if it is empty; otherwise
		// only the current adapter is refreshed.
		super.onResume();
		Log.i(TAG, "NewsListActivity===onResume");
		MobclickAgent.onResume(this);
		readApp.isAdContiune = true;
		if (CustomColumn.isEnterCustom) {    //用户修改过栏目
			Log.i(TAG, "用户修改过栏目");
			// Cleared first, so the rebuild runs once per visit to the editor.
			CustomColumn.isEnterCustom = false;
			columns = ReaderHelper.getColumnsByAttId(this.mContext, siteID,theParentColumnId);	

			if (columns != null && columns.size() > 0) {
				Log.i(TAG, "NewsListActivity==onResume==columns.size==" + columns.size());
				for (int i = 0; i < columns.size(); i++) {
					Log.i(TAG, "NewsListOnResume读取自定义栏目文件," + i + "=="
							+ columns.get(i).toString());
				}
				ReaderHelper.getColumnVersionByType(this.mContext, readApp.siteid, theParentColumnId);
				// updateData runs initColumnTab, which sets thisColumnIndex to 0, so the ads below
				// follow the first column.
				updateData();
				Log.i(TAG, "OnResume===thisColumnIndex===" + thisColumnIndex);
				readApp.thisColumnID = columns.get(thisColumnIndex).getColumnID();
				mAdverView.showAdInfoByColumnId(instance,
						columns.get(thisColumnIndex).getColumnID(), 1, false);
				mAdverViewTop.showAdInfoByColumnId(instance,
						columns.get(thisColumnIndex).getColumnID(), 0, false);
			} else {
				// Empty list: the screen shows the progress state while the store is read again or
				// columns are downloaded.
				mTabBarView.clearTabBarView();
				AndroidReader.progressBarDisplay(true, readApp.thisAttName);
				setProgressBar(true);
				if (adapter != null) {
					adapter.setClear();		
					adapter.setMyMoveView(myMoveView);
					adapter.setFromMaintain(true);
					adapter.notifyDataSetChanged();
				}
				if(footerView != null){
					listView.removeFooterView(footerView);
				}
				// Read a second time before deciding between a download and a rebuild.
				columns = ReaderHelper.getColumnsByAttId(this.mContext, siteID,theParentColumnId);	

				if (columns == null || columns.size() == 0) {
					Log.i(TAG, "onResume中取二次以后column为null");
					if (!InfoHelper.checkNetWork(mContext)) { //检测网络
						setProgressBar(false);
						Toast.makeText(mContext, R.string.network_error,Toast.LENGTH_SHORT).show();
					} else {
						// isCreateDownLoad keeps this from starting a second download while
						// onCreate's or a former one is still running.
						if(!isCreateDownLoad){
							isCreateDownLoad = true;
							new Thread(new ColumnsAndDocsDownThread()).start();	
						}
					}	
				} else {
					Log.i(TAG, "onResume中连续取了二次以后column有值");
					// listViews is cleared before the rebuild so page positions match the new
					// columns.
					listViews.clear();		        
				    initViewPagerAdapterData();	
					if(pageAdapter != null){
						adapter.setFromMaintain(true);
						pageAdapter.notifyDataSetChanged();
					}
					initColumnTab();	
				}
			}
		} else {      //用户没有修改过栏目
			// No column change: the current adapter is pointed at myMoveView again and redrawn.
			Log.i(TAG, "用户没有修改过栏目,thisColumnIndex=="+thisColumnIndex);
			if (adapter != null) {
				adapter.setMyMoveView(myMoveView);
				adapter.setFromMaintain(true);
				adapter.notifyDataSetChanged();
			}
		}
	}


	/**
	 * Rebuilds pages and tabs after the column list changed, then shows the first page.
	 */
	private void updateData(){
		mTabBarView.clearTabBarView();
		listViews.clear();
		pageAdapter.setLists(listViews);
		// Notifying with the list empty makes the pager drop every old page before the new ones
		// are made.
		pageAdapter.notifyDataSetChanged();
		// Clears the stored article lists for this activity before the pages reload.
		DataAdapterFactory.clearData(instance);
		initViewPagerAdapterData();
		pageAdapter.setLists(listViews);
		pageAdapter.notifyDataSetChanged();
		initColumnTab();
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "NewsListActivity===onPause");
		// Lets other code see that this screen no longer shows ads.
		readApp.isAdContiune = false;
		MobclickAgent.onPause(this);
		if (oToast != null) {
			oToast.cancel();
		}
	}

	private void initView() {
		// Sets the shared context fields, registers this activity with the application and finds
		// the views. It must run before anything that uses readApp or mContext.
		instance = this;
		mContext = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(instance); 
		readerMsg = getSharedPreferences("readerMsg", MODE_PRIVATE);

		readApp.isAdContiune = true;
		mTabBarView = (TabBarView) findViewById(R.id.maintain_column);
		mTabBarView.SetMyMoveView(myMoveView);
		title = (TextView) findViewById(R.id.maintain_home_title);
		title.setText(readApp.thisAttName);

		
		columnView = findViewById(R.id.maintain_column);
		progressView = findViewById(R.id.progressinner);
		// One footer view is shared by every page; each page setup replaces its click listener and
		// text.
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext
				.getString(R.string.maintain_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		columnHelper = new ColumnHelper(mContext);
		mAdverView = (AdvertView) findViewById(R.id.maintain_advert_view);
		mAdverViewTop = (AdvertView) findViewById(R.id.maintain_advert_view_top);
		
		viewPager = (ViewPager) findViewById(R.id.maintain_vp);
		// The page listener loads or redraws the selected column; see MyOnPageChangeListener.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		ImageView backBtnImageView = (ImageView) findViewById(R.id.maintain_home_back);
		backBtnImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				MaintainService.this.finish();
			}
		});
	}

	/**
	 * Clamps the index into the column range before paging. Example: with 3 columns, 5 becomes 2
	 * and -1 becomes 0.
	 */
	private void initColumnList(int showIndex) {
		if (columns!=null&&columns.size()!=0) {
			if (showIndex<0) {
				showIndex=0;
			}else if (showIndex>=columns.size()) {
				showIndex=columns.size()-1;
			}
			viewPager.setCurrentItem( showIndex);
		}
	}
	
	
	/**
	 * 初始化栏目条 
	 */
	private void initColumnTab() {
		// lastColumnIndex is reset to 0, so with any columns thisColumnIndex ends at 0 and
		// lastColumnID at the first column's ID.
		lastColumnIndex=0;
		if (columns!=null&&columns.size()!=0) {
			// thisColumnID keeps a former lastColumnID when there is one, but the lines below
			// still select position 0.
			if (lastColumnID!=0) {
				thisColumnID = lastColumnID;
			}else {
				currentColumn = columns.get(0);
				thisColumnID = currentColumn.getColumnID();
			}
			if (lastColumnIndex>=columns.size()) {
				thisColumnIndex = columns.size() - 1;
				currentColumn=columns.get(thisColumnIndex);
				lastColumnID=currentColumn.getColumnID();
			}else {
				thisColumnIndex=lastColumnIndex;
				currentColumn=columns.get(thisColumnIndex);
				lastColumnID=currentColumn.getColumnID();
			}
			// The tab bar gets the full list and the start index; its callback switches pages and
			// ads.
			mTabBarView.setTabBar(mContext, columns, thisColumnIndex, theParentColumnId,myMoveView,
					new ColumnCallBack() {
						@Override
						public void callBack(int showIndex) {
							// While the side view's state is 1 or 2, a tab click only moves it
							// back to the main view.
							int moveStatus=myMoveView.getNowState();
							if(moveStatus!=1&&moveStatus!=2){ //状态为1或2时回到主界面
								Log.i(TAG, "initColumnTab,点击栏目,index===" + showIndex);
								scrollIndex=showIndex;
								thisColumnIndex=showIndex;
								viewPager.setCurrentItem(showIndex);
								readApp.thisColumnID=columns.get(showIndex).getColumnID();
								mAdverView.showAdInfoByColumnId(MaintainService.this.instance,
										columns.get(showIndex).getColumnID(), 1, false);
								mAdverViewTop.showAdInfoByColumnId(MaintainService.this.instance,
										columns.get(showIndex).getColumnID(), 0, false);
							}else{
								myMoveView.moveToMain(true);
							}
						}
					});
		}
		// A single column needs no tab bar; a null list leaves it visible.
		if (columns != null && columns.size() == 1) {
			mTabBarView.setVisibility(View.GONE);
		} else {
			mTabBarView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Selects a column by index on the listView field: resets the paging cursor, draws the stored
	 * articles, then downloads the first 20 and redraws through handler with -2. index must be
	 * within columns.
	 */
	private void columnClick(ArrayList<Column> columns, int index) {
		if (columns==null) {
			return;
		}
		currentColumn = columns.get(index);
		thisColumnID = columns.get(index).getColumnID();
		thisColumnName = columns.get(index).getColumnName();
		thisColumnTopNum = columns.get(index).getColumnTopNum();
		thisColumnIndex = index;
		scrollIndex=index;
		readApp.thisColumnID = thisColumnID;
		readApp.thisColumnName = thisColumnName;
		
		Log.i(TAG, "点击了"+ thisColumnName+ "栏目==index==" + index+",栏目id==="+thisColumnID);
		// A new column starts paging from the top.
		thisLastdocID[0] = 0;
		thisRowNumber[0] = 0;
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);

		//统计点击事件:父栏目id加索引
		String label=theParentColumnId+"-"+thisColumnIndex;
		MobclickAgent.onEvent(mContext, "columnClick",label);
		listView.setColumnIndex(scrollIndex);
		listView.setColumns(columns);
		listView.setDateByColumnId(thisColumnID);
		setListView();
		// Loads the stored version into columnVersion before DocsDownThread copies it in its
		// constructor.
		getVersionByColumn(currentColumn);
		new Thread(new DocsDownThread(thisColumnID,columnVersion)).start();
	}
	
	/**
	 * 取得栏目的版本号
	 */
	public synchronized void getVersionByColumn(Column column) {
		// Loads the column's stored version into columnVersion, or 0 when the database has no row.
		// Synchronized with updateColumnVersion on this activity, so one thread at a time runs
		// their open/close pairs.
		if (column==null) {
			return;
		}
		columnHelper.open();
		Column col=columnHelper.select(column);
		if (col!=null) {
			columnVersion = col.getColumnVersion();
		}else {
			columnVersion = 0;
		}
		columnHelper.close();
	}

	/**
	 * 更新栏目版本号
	 */
	public synchronized void updateColumnVersion(Column column, int newVersion) {
		// A null column stores nothing; columnById can pass null.
		if (column==null) {
			return;
		}
		columnHelper.open();
		columnHelper.updateOrCreate(column, newVersion);
		columnHelper.close();
	}

	/**
	 * 取得父栏目的id
	 */
	private void getParentColumnInfo() {
		// Three-level mode takes an int "parentColumnId" and a name; the other mode parses the
		// String "thisAttID" and falls back to 0 when it is absent.
		if (readApp.isColumnThree) {
			Intent intent = this.getIntent();
			if (intent!=null) {
				Bundle bundle=intent.getExtras();
				theParentColumnId = bundle.getInt("parentColumnId",0);
				theParentColumnName = bundle.getString("parentColumnName");
			}
		}else {
			Intent intent = this.getIntent();
			if (intent!=null) {
				Bundle bundle=intent.getExtras();
				if(bundle.containsKey("thisAttID"))
				{
					theParentColumnId = Integer.parseInt(bundle.getString("thisAttID"));
				}
				else
				{
					theParentColumnId = 0;
				}
				
			}
		}
	}


	/**
	 * 显示数据列表
	 */
	private void setListView() {
		// Redraws the listView field from the local store for thisColumnID: the first 20 articles,
		// the stored version, hasMore, the paging cursor and a new adapter.
		@SuppressWarnings("unchecked")
		HashMap<String, Object> hashMap = ReaderHelper.getColumnAtricalsMap(
				mContext, thisColumnID, 0, 20, FileUtils.getStorePlace(),theParentColumnId);
		if (hashMap!=null) {
			updateColumnVersion(currentColumn, MapUtils.getInteger(hashMap, "version"));
		}else {
			updateColumnVersion(currentColumn, 0);
		}
		if (hashMap!=null&&hashMap.containsKey("hasMore")) {
			// new Boolean(String) is true only for "true" in any case; for example a value of 1
			// gives false.
			isHashMore = new Boolean(String.valueOf(hashMap.get("hasMore")));
		}else {
			isHashMore=false;
		}
		// This list is stored under theParentColumnId, while the per-page methods store under the
		// column ID.
		DataAdapterFactory.setDataList(instance, ReaderHelper.getColumnArticalsList(hashMap),theParentColumnId); //放入单例
		ArrayList<HashMap<String, String>> lstStoreList = DataAdapterFactory.getDataList(instance,theParentColumnId); //从单例中读
		DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance,theParentColumnId).size());
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);

		// Example: 20 stored items gives row 19 and the fileId of item 19 as the next starting
		// point.
		if (lstStoreList != null && readApp.currentCounter > 0) {
			thisRowNumber[0] = readApp.currentCounter - 1;
			HashMap<String, String> store = lstStoreList.get(thisRowNumber[0]);
			if (store!=null&&store.containsKey("fileId")) {
				thisLastdocID[0] = Integer.parseInt(store.get("fileId").toString());
			}
		} else {
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		listView.setCacheColorHint(Color.TRANSPARENT);
		Log.i(TAG, "dataLists.size===="+DataAdapterFactory.getDataList(instance,theParentColumnId).size()); 
		adapter = new NewsAdapter(this,DataAdapterFactory.getDataList(instance,theParentColumnId), 
				theParentColumnId,theParentColumnName,thisColumnTopNum,thisColumnID,null);
		// Added before setAdapter, which older ListView versions require for footers, and only if
		// none is attached yet.
		if (listView.getFooterViewsCount()!=1) {
			listView.addFooterView(footerView);
		}
		adapter.setMyMoveView(myMoveView);
		listView.setAdapter(adapter);
		adapter.setData(DataAdapterFactory.getDataList(instance,theParentColumnId));
		adapter.setFromMaintain(true);		
		adapter.notifyDataSetChanged();
		// With more data the footer loads the next batch; otherwise it is removed.
		if (isHashMore) {
			footerView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					getNextData();
				}
			});
			footerView.setTextView(mContext
					.getString(R.string.maintain_more_text));
		} else {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * 取得下一批数据
	 */
	private void getNextData() {
		
		// Sets the application's static manual-flush flag before loading.
		ReaderApplication.isManualFlush = true;
		
		footerView.setTextView(mContext
				.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		// Created on the calling main thread, so the worker's message is handled there; the thread
		// below uses this local handler, not the field.
		Handler handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				footerView.setTextView(mContext
						.getString(R.string.maintain_more_text));
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setProgressBar(false);
				HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
				if (hashMap!=null&&hashMap.containsKey("hasMore")) {
					isHashMore = new Boolean(String.valueOf(hashMap.get("hasMore")));
				}else {
					isHashMore=false;
				}
				ArrayList<HashMap<String, String>> tempdataLists = DataAdapterFactory.getDataList(instance,theParentColumnId);
				int count=ReaderHelper.getColumnArticalsCount(hashMap);
				if (count>0) {
					ArrayList<HashMap<String, String>> moreDataList = ReaderHelper.getColumnArticalsList(hashMap);
					if (moreDataList != null && tempdataLists!=null) {
						// The new items are appended to the stored list, so the counter grows; for
						// example 20 plus 20 gives 40 and row 39.
						tempdataLists.addAll(moreDataList);
						DataAdapterFactory.setDataList(instance, tempdataLists,theParentColumnId);
						DataAdapterFactory.setCurrentCounter(instance, tempdataLists.size());
					}
					readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
					thisRowNumber[0] = readApp.currentCounter - 1;
					// moreDataList holds count entries; the fileId of its last entry becomes the next
					// starting point.
					thisLastdocID[0] = Integer.parseInt(moreDataList.get(count-1).get("fileId")); //取出最后一个文章的fileId
				}		
				adapter.setMyMoveView(myMoveView);
				adapter.setData(tempdataLists);
				adapter.setFromMaintain(true);
				adapter.notifyDataSetChanged();
				if (!isHashMore) {
					listView.removeFooterView(footerView);
				} else {
					if (listView.getFooterViewsCount()!=1) {
						listView.addFooterView(footerView);
					}
				}
			}
		};
		// Downloads the batch after the cursor, then reads it from the local store starting at
		// thisLastdocID.
		new Thread() {
			public void run() {
				if (LoginActivity.isLogin) {
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, thisColumnID,columnVersion,
							thisLastdocID[0],thisRowNumber[0],20,theParentColumnId,
							LoginActivity.userName,LoginActivity.passWord,
							ReaderApplication.appID,
							ReaderApplication.CustomerId);
				}
				else
				{
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, thisColumnID,columnVersion,
							thisLastdocID[0],thisRowNumber[0],20,theParentColumnId);
				}
				HashMap<String, Object> hashMap = ReaderHelper.getColumnAtricalsMap(
						mContext, thisColumnID, thisLastdocID[0], 20, FileUtils.getStorePlace(),theParentColumnId);
				Message msg = handler.obtainMessage(0, hashMap);
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Pull-to-refresh for one page. It downloads the first page of its column, then refreshes the
	 * column list by version. doInBackground runs on a worker thread; it stores the new column
	 * list and reads this page's top count from it, while columns, which the pages follow, stays
	 * as it was. A result of -1 means no network or no parameters; 0 and
	 * 1 redraw that page from the local store.
	 */
	class NewsListViewPagerRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer> {
		/**
		 * Set in doInBackground and read in onPostExecute to redraw this column.
		 */
		int columnId;
		ListViewOfNews listView;
		int index;
		
		public NewsListViewPagerRefresh(){
			
		}

		public NewsListViewPagerRefresh(ListViewOfNews listView,int index){
			this.listView=listView;
			this.index=index;
		}
		
		@Override
		protected void onPreExecute() {
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {
			int result = -1;
			// clone copies the varargs array; its length tells whether a parameter map was passed.
			int getTop = params.clone().length;
			if (InfoHelper.checkNetWork(mContext)) {
				if (getTop > 0) {
					columnId = params.clone()[0].get("columnId");
					int columnVersion = params.clone()[0].get("columnVersion");
					Log.i(TAG, "下拉刷新===columnId===" + columnId+"columnVersion==="+columnVersion);
					Log.i(TAG, "下拉刷新,doInBackground=="+"columnId==" + columnId+",thisColumnIndex=="+thisColumnIndex);
					if (LoginActivity.isLogin) {						
						result = ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer,columnId,columnVersion,0,0,20,theParentColumnId,
								LoginActivity.userName,LoginActivity.passWord,
								ReaderApplication.appID,ReaderApplication.CustomerId);
					}else{
						result = ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer,columnId,columnVersion,0,0,20,theParentColumnId);
					}
				}
			}
		
			
			// The column list is refreshed with the stored version on this worker thread.
			long version = ReaderHelper.getColumnVersionByType(mContext,
					readApp.siteid, theParentColumnId);
			new UpdateColumnsByVersion(version,thisColumnIndex).update();
			ArrayList<Column> refreshedColumns = ReaderHelper.getColumnsByAttId(mContext, siteID,theParentColumnId);
			// The top count comes from position thisColumnIndex of the stored list, and is written
			// from this worker thread.
			if (refreshedColumns != null && thisColumnIndex < refreshedColumns.size()) {
				thisColumnTopNum = refreshedColumns.get(thisColumnIndex).getColumnTopNum();
			}
			try {
				// The result reaches onPostExecute no sooner than one second after the work ends.
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(Integer result) {
			listView.onRefreshComplete();
			// Any result besides -1, 0 and 1 leaves the progress bar as it is.
			switch (result) {
			case -1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				break;
			case 0:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView,columnId);
				break;
			case 1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView,columnId);
				break;
			}
		}

	}
	
	
	/**
	 * Same work as NewsListViewPagerRefresh, but it redraws the activity's listView field through
	 * setListView().
	 */
	class NewsListViewRefresh extends
			AsyncTask<HashMap<String, Integer>, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {
			int result = -1;
			int getTop = params.clone().length;
			if (InfoHelper.checkNetWork(mContext)) {
				if (getTop > 0) {
					int columnId = params.clone()[0].get("columnId");
					int columnVersion = params.clone()[0].get("columnVersion");
					if (LoginActivity.isLogin) {						
						result = ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer,columnId,columnVersion,0,0,20,theParentColumnId,
								LoginActivity.userName,LoginActivity.passWord,
								ReaderApplication.appID,ReaderApplication.CustomerId);
					}else{
						result = ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer,columnId,columnVersion,0,0,20,theParentColumnId);
					}
				}
			}
			long version = ReaderHelper.getColumnVersionByType(mContext,
					readApp.siteid, theParentColumnId);
			// Refreshes the column list with the stored version, as the pager refresh does.
			new UpdateColumnsByVersion(version,thisColumnIndex).update();
			ArrayList<Column> refreshedColumns = ReaderHelper.getColumnsByAttId(mContext, siteID,theParentColumnId);
			if (refreshedColumns != null && thisColumnIndex < refreshedColumns.size()) {
				thisColumnTopNum = refreshedColumns.get(thisColumnIndex).getColumnTopNum();
			}
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(Integer result) {
			// Ends the refresh on the activity's listView field, not on a task-owned list.
			listView.onRefreshComplete();
			switch (result) {
			case -1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				break;
			case 0:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView();
				break;
			case 1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView();
				break;
			}
		}

	}

	/**
	 * 设置进度条的(显示)
	 */
	private void setProgressBar(boolean isShow) {
		// Shows either the current page with the column bar, or the progress view. thisColumnIndex
		// must be within listViews when any exist.
		if (isShow) {
			if(listViews != null && listViews.size()>0){ 
				listViews.get(thisColumnIndex).setVisibility(View.GONE);
			}
			columnView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			if(listViews != null && listViews.size()>0){
				listViews.get(thisColumnIndex).setVisibility(View.VISIBLE);
			}
			//只有一个栏目时不显示栏目条
            if (columns != null && columns.size() == 1)
            {
                    // One column hides the column bar, matching initColumnTab.
                    Log.i(TAG, "onCreate===columns只有一个栏目");
                    columnView.setVisibility(View.GONE);
            }
            else
            {
                    columnView.setVisibility(View.VISIBLE);
            }
			progressView.setVisibility(View.GONE);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 201 only redraws the current adapter.
		if (201==requestCode) {
			if(adapter != null){
				adapter.setMyMoveView(myMoveView);
				adapter.setFromMaintain(true);
				adapter.notifyDataSetChanged();
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Tells other code this screen no longer shows ads and marks the adapter as outside this
		// screen.
		readApp.isAdContiune = false;
		if(adapter != null){
			adapter.setFromMaintain(false);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		Log.i(TAG, "NewsListActivity===onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "NewsListActivity===onStop");
	}

	/**
	 * Moves one column to the right; for example scrollIndex 2 selects 3. The caller must keep the
	 * result within columns.
	 */
	public void slipToLeft(ArrayList<Column> columns, int scrollIndex) {	
		int index = scrollIndex + 1;
		columnClick(columns, index);        // 调用点击栏目的方法
		mTabBarView.freshAnimalScroll(index);
		this.scrollIndex = index;
	}

	/**
	 * Moves one column to the left; for example scrollIndex 2 selects 1. The caller must keep the
	 * result at 0 or above.
	 */
	public void slipToRight(ArrayList<Column> columns, int scrollIndex) {
		int index = scrollIndex - 1;
		columnClick(columns, index);
		mTabBarView.freshAnimalScroll(index);
		this.scrollIndex = index;
	}
	
	/**
	 * Always posts -2, with or without network, so the handler redraws from whatever the local
	 * store holds. Both requests send the version captured in the constructor.
	 */
	class DocsDownThread implements Runnable {
		private int columnID;
		private long columnVersion;
		
		public DocsDownThread(int columnID, long columnVersion) {
			this.columnID = columnID;
			this.columnVersion = columnVersion;
		}
		
		public void run() {
			// Without network nothing is downloaded, and handler still redraws from the local
			// store.
			if (InfoHelper.checkNetWork(mContext)) {
				if (LoginActivity.isLogin) {
					Log.i("KKKKKKKKKKKKKK","登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, this.columnID,this.columnVersion,
							0,0,20,theParentColumnId,
							LoginActivity.userName,LoginActivity.passWord,
							ReaderApplication.appID,
							ReaderApplication.CustomerId);
				}
				else
				{
					Log.i("KKKKKKKKKKKKKK","非登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, this.columnID,this.columnVersion,
							0,0,20,theParentColumnId);
				}
			}
			handler.sendEmptyMessage(-2);
		}

	}
	
	/**
	 * Downloads the column list and the first 20 articles of its first column. It posts 1 on
	 * success, -1 when the network is up but no columns came, and 0 without network.
	 */
	class ColumnsAndDocsDownThread implements Runnable {

		public void run() {
			// 0 is left for no network; handler then only hides the progress bar because
			// isDownColumns stays false.
			int flag = 0;
			if (InfoHelper.checkNetWork(mContext)) { //检测网络				
				ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer,
						readApp.siteid, theParentColumnId,0); //取栏目
				// columns, currentColumn and columnVersion are written on this worker thread and
				// read by handler on the main thread.
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID,theParentColumnId);
				Log.i(TAG, "ColumnsAndDocsDownThread===columns==="+ String.valueOf(columns));
				
				if (columns == null || columns.size() == 0) {
					flag = -1;
				} else {
					currentColumn = columns.get(0);
					int columnID = currentColumn.getColumnID();						
					// The first load asks with version 0.
					columnVersion = 0;
					if (LoginActivity.isLogin) {						
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer, columnID,columnVersion,
								0,0,20,theParentColumnId,
								LoginActivity.userName,LoginActivity.passWord,
								ReaderApplication.appID,
								ReaderApplication.CustomerId);
					}else{
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer, columnID,columnVersion,0,0,20,theParentColumnId); 
					}
					flag = 1;
				}
				// Set even when flag is -1; handler checks -1 first, so pages are built only for
				// 1.
				isDownColumns = true;
			}
			handler.sendEmptyMessage(flag); //发信息
		}

	}

	/**
	 * Downloads the column list for a version and, when the download returns 0, reloads columns
	 * and asks handlerRefreash to rebuild.
	 */
	class DownLoadColumnsByVersion implements Runnable {
		private long version = 0;
		private int index = 0;

		/**
		 * @param version
		 * @param index
		 *            要刷新的栏目的index
		 */
		public DownLoadColumnsByVersion(long version, int index) {
			this.version = version;
			this.index = index;
		}

		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
				int result = ReaderHelper.columnsDocGenerate(mContext,
						readApp.columnServer, siteID, theParentColumnId, version);
				if (result == 0) {
					columns = ReaderHelper.getColumnsByAttId(mContext, siteID,theParentColumnId);
					// handlerRefreash ignores the index it is sent.
					handlerRefreash.sendEmptyMessage(index);
				}
			}
		}
	}

	/**
	 * Runs on the caller's thread and only stores the new column list; the columns field, which
	 * the pages follow, stays as it was. The shown callers are AsyncTask.doInBackground methods.
	 */
	class UpdateColumnsByVersion {
		private long version = 0;
		private int index = 0;

		/**
		 * @param version
		 * @param index
		 *            要刷新的栏目的index
		 */
		public UpdateColumnsByVersion(long version, int index) {
			this.version = version;
			this.index = index;
		}

		public void update() {
			// Without network the stored column list is left as it is.
			if (InfoHelper.checkNetWork(mContext)) {
				ReaderHelper.columnsDocGenerate(mContext,
						readApp.columnServer, siteID, theParentColumnId, version);
			}
		}
	}
	
	/**
	 * Loads one page on first visit: onPreExecute selects the column on the main thread,
	 * doInBackground downloads and reads the first 20 articles, and onPostExecute binds a new
	 * adapter to the page.
	 */
	private class MyAsyncTask extends AsyncTask<ListViewOfNews, Void, ListViewOfNews> {
		ArrayList<Column> columnList;
		int index = 0;

		int columnId;
		boolean isTrue = false;

		/**
		 * @param columnList
		 * @param index
		 */
		public MyAsyncTask(ArrayList<Column> columnList, int index) {
			this.columnList = columnList;
			this.index = index;
			this.isTrue = false;
		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "MyAsyncTask===onPreExecute");
			// columnList and index must match a page; the constructor does no range check.
			currentColumn = columnList.get(index);
			columnId = columnList.get(index).getColumnID();
			thisColumnName = columnList.get(index).getColumnName();
			thisColumnTopNum = columnList.get(index).getColumnTopNum();
			readApp.thisColumnID = columnId;
			readApp.thisColumnName = thisColumnName;
			Log.i(TAG, "MyAsyncTask===readApp.thisColumnName===" + readApp.thisColumnName);
			Log.i(TAG, "MyAsyncTask===readApp.thisColumnID===" + readApp.thisColumnID);
			thisLastdocID[0] = 0;
			thisRowNumber[0] = 0;
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// The label uses thisColumnIndex, the selected page, not this task's index.
			String label=theParentColumnId+"-"+thisColumnIndex;
			MobclickAgent.onEvent(mContext, "columnClick",label); 
		}

		/**
		 * Both requests send this activity's columnVersion field.
		 */
		@Override
		protected ListViewOfNews doInBackground(ListViewOfNews... params) {
		
			Log.i(TAG, "MyAsyncTask===doInBackground");

			// Called on the worker thread before the download.
			params[0].setDateByColumnId(columnId);
			if (InfoHelper.checkNetWork(mContext)) {
				if (LoginActivity.isLogin) {
					Log.i("KKKKKKKKKKKKKK","登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId,columnVersion,
							0,0,20,theParentColumnId,
							LoginActivity.userName,LoginActivity.passWord,
							ReaderApplication.appID,
							ReaderApplication.CustomerId);
				}
				else
				{
					Log.i("KKKKKKKKKKKKKK","非登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId,columnVersion,
							0,0,20,theParentColumnId);
				}
			}
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hashMap = ReaderHelper
					.getColumnAtricalsMap(mContext, columnId, 0, 20,
							FileUtils.getStorePlace(),theParentColumnId);
			// The version from the stored map is saved for currentColumn, which onPreExecute set.
			if (hashMap!=null) {
				updateColumnVersion(currentColumn, MapUtils.getInteger(hashMap, "version"));
			}else {
				updateColumnVersion(currentColumn, 0);
			}
			if (hashMap!=null&&hashMap.containsKey("hasMore")) {
				isHashMore = new Boolean(String.valueOf(hashMap.get("hasMore")));
			}else {
				isHashMore=false;
			}
			// Articles are stored under the column ID, so each page keeps its own list.
			DataAdapterFactory.setDataList(instance, ReaderHelper.getColumnArticalsList(hashMap),columnId); //放入单例
			ArrayList<HashMap<String, String>> lstStoreList = DataAdapterFactory.getDataList(instance,columnId); //从单例中读
			DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance,columnId).size());
			readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
			// Same cursor rule as setListView: the last row index and its fileId.
			if (lstStoreList != null && readApp.currentCounter > 0) {
				thisRowNumber[0] = readApp.currentCounter - 1;
				HashMap<String, String> store = lstStoreList.get(thisRowNumber[0]);
				if (store!=null&&store.containsKey("fileId")) {
					thisLastdocID[0] = Integer.parseInt(store.get("fileId").toString());
				}
			}
			
			params[0].setCacheColorHint(Color.TRANSPARENT);
			return params[0];
		}

		@Override
		protected void onPostExecute(ListViewOfNews result) {

			// The footer goes in before setAdapter, and only once.
			if (result.getFooterViewsCount() != 1) {
				result.addFooterView(footerView);
			}
			Log.i(TAG, "MyAsyncTask===onPostExecute===columnId===" + columnId);
			
			dataLists = DataAdapterFactory.getDataList(instance,columnId);
			 // The new adapter also replaces the activity's adapter field, which onResume and
			 // onActivityResult refresh.
			 adapter = new NewsAdapter(MaintainService.this,dataLists,theParentColumnId,theParentColumnName,thisColumnTopNum,columnId,null);
			 
			if(null!=adapter)
			{
				adapter.setMyMoveView(myMoveView);
				result.setAdapter(adapter);
			}
			
			adapter.setData(DataAdapterFactory.getDataList(instance,columnId));
			
			adapter.setFromMaintain(true);
			
			adapter.notifyDataSetChanged();
			if (isHashMore) {
				// adapter here is the activity field, read when the footer is clicked.
				footerView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						getNextData(adapter,columnId, thisLastdocID, thisRowNumber);
					}
				});
				footerView.setTextView(mContext.getString(R.string.maintain_more_text));
			} else {
				result.removeFooterView(footerView);
			}

			// Loads the stored version into columnVersion for the next footer load.
			getVersionByColumn(currentColumn);

			// INVISIBLE keeps the progress view's space in the layout.
			progressView.setVisibility(View.INVISIBLE);
			readApp.thisColumnID = columnId;
			
		}
	}


	/**
	 * viewpager添加监听事件，控制滑动之后显示的列表
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Updates the tab, the selected index, the loaded page and the ads for the new
			// position. position must be within columns, listViews and signs.
			Log.i(TAG, "页面发生改变,position===" + position);
			mTabBarView.freshAnimalScroll(position);
			thisColumnIndex = position;
			readApp.thisColumnID = columns.get(position).getColumnID();
			Log.i(TAG, "页面发生改变,columnId==" + columns.get(position).getColumnID());
			// A first visit downloads; later visits redraw from the local store without the
			// network.
			if (!signs[position]) {
				new MyAsyncTask(columns, position).execute(listViews.get(position));
				signs[position] = true;
			} else {
				viewPager.setCurrentItem(position);
				setListView(listViews.get(position),columns.get(position).getColumnID());
			}
			readApp.thisColumnID = columns.get(position).getColumnID();
			
			mAdverView.showAdInfoByColumnId(instance, columns.get(position)
					.getColumnID(), 1, false);
			mAdverViewTop.showAdInfoByColumnId(instance, columns.get(position)
					.getColumnID(), 0, false);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {		
		}
		
	}
	
	/**
	 * Linear search of columns; null when no column has this ID or columns is null.
	 */
	private Column columnById(int columnID) {
		if (columns != null) {
			for (Column column : columns) {
				if (column.getColumnID() == columnID) {
					return column;
				}
			}
		}
		return null;
	}

	/**
	 * Redraws one page from the local store for columnID: first 20 articles, stored version,
	 * hasMore, the cursor and a new adapter that the footer reuses.
	 */
	private void setListView(ListViewOfNews listView,int columnID){
		@SuppressWarnings("unchecked")
		HashMap<String, Object> hashMap = ReaderHelper.getColumnAtricalsMap(
				mContext, columnID, 0, 20, FileUtils.getStorePlace(),theParentColumnId);
		// Found by ID, so the version is stored for this page's column; when none matches nothing
		// is stored.
		Column pageColumn = columnById(columnID);
		if (hashMap!=null) {
			updateColumnVersion(pageColumn, MapUtils.getInteger(hashMap, "version"));
		}else {
			updateColumnVersion(pageColumn, 0);
		}
		if (hashMap!=null&&hashMap.containsKey("hasMore")) {
			isHashMore = new Boolean(String.valueOf(hashMap.get("hasMore")));
		}else {
			isHashMore=false;
		}
		// Stored under the column ID, the key the footer loader appends to.
		DataAdapterFactory.setDataList(instance, ReaderHelper.getColumnArticalsList(hashMap),columnID); //放入单例
		ArrayList<HashMap<String, String>> lstStoreList = DataAdapterFactory.getDataList(instance,columnID); //从单例中读
		DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance,columnID).size());
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
		if (lstStoreList != null && readApp.currentCounter > 0) {
			thisRowNumber[0] = readApp.currentCounter - 1;
			HashMap<String, String> store = lstStoreList.get(thisRowNumber[0]);
			if (store!=null&&store.containsKey("fileId")) {
				thisLastdocID[0] = Integer.parseInt(store.get("fileId").toString());
			}
		} else {
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		listView.setCacheColorHint(Color.TRANSPARENT);
		// Uses the shared thisColumnTopNum, whatever task set it last.
		final NewsAdapter tempAdapter=new NewsAdapter(this,DataAdapterFactory.getDataList(instance,columnID), 
				theParentColumnId,theParentColumnName,thisColumnTopNum,columnID,null);		
		tempAdapter.setMyMoveView(myMoveView);
		tempAdapter.setFromMaintain(true);
		// The shared footer is added before setAdapter and only when this list has none.
		if (listView.getFooterViewsCount()!=1) {
			listView.addFooterView(footerView);
		}	
		listView.setAdapter(tempAdapter);
		tempAdapter.setData(DataAdapterFactory.getDataList(instance,columnID));
		tempAdapter.notifyDataSetChanged();
		if (isHashMore) {
			footerView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					getNextData(tempAdapter,columnID,thisLastdocID, thisRowNumber);
				}
			});
			footerView.setTextView(mContext
					.getString(R.string.maintain_more_text));
		} else {
			listView.removeFooterView(footerView);
		}
	}
	
	/**
	 * Loads the next 20 articles of columnID after the cursor, appends them to that column's
	 * stored list and redraws tempAdapter. Both callers pass the activity's cursor arrays, so the
	 * update is seen everywhere.
	 */
	private void getNextData(final NewsAdapter tempAdapter,final int columnID,final int[] thisLastdocID,final int[] thisRowNumber) {
		footerView.setTextView(mContext
				.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		// Created on the calling main thread; the thread below posts its map to this local
		// handler.
		Handler handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				footerView.setTextView(mContext
						.getString(R.string.maintain_more_text));
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setProgressBar(false);
				HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
				if (hashMap!=null&&hashMap.containsKey("hasMore")) {
					isHashMore = new Boolean(String.valueOf(hashMap.get("hasMore")));
				}else {
					isHashMore=false;
				}
				ArrayList<HashMap<String, String>> tempdataLists = DataAdapterFactory.getDataList(instance,columnID);
				int count=ReaderHelper.getColumnArticalsCount(hashMap);
				if (count>0) {
					ArrayList<HashMap<String, String>> moreDataList = ReaderHelper.getColumnArticalsList(hashMap);
					if (moreDataList != null && tempdataLists!=null) {
						tempdataLists.addAll(moreDataList);
						DataAdapterFactory.setDataList(instance, tempdataLists,columnID);
						DataAdapterFactory.setCurrentCounter(instance, tempdataLists.size());
					}
					readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
					// Example: 20 stored plus 20 new gives a counter of 40, row 39 and the fileId
					// of the last new entry.
					thisRowNumber[0] = readApp.currentCounter - 1;
					thisLastdocID[0] = Integer.parseInt(moreDataList.get(count-1).get("fileId")); //取出最后一个文章的fileId
				}		
				tempAdapter.setMyMoveView(myMoveView);
				tempAdapter.setData(tempdataLists);
				tempAdapter.setFromMaintain(true);
				tempAdapter.notifyDataSetChanged();
				// The footer is changed on the currently selected page,
				// listViews.get(thisColumnIndex).
				if (!isHashMore) {
					listViews.get(thisColumnIndex).removeFooterView(footerView);
				} else {
					if (listViews.get(thisColumnIndex).getFooterViewsCount()!=1) {
						listViews.get(thisColumnIndex).addFooterView(footerView);
					}
				}
			}
		};
		// columnVersion is read from the activity field when the thread runs.
		new Thread() {
			public void run() {
				if (LoginActivity.isLogin) {
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnID, columnVersion,
							thisLastdocID[0],thisRowNumber[0],20,theParentColumnId,
							LoginActivity.userName,LoginActivity.passWord,
							ReaderApplication.appID,
							ReaderApplication.CustomerId);
				}else{
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnID,columnVersion,
							thisLastdocID[0],thisRowNumber[0],20,theParentColumnId);
				}
				// Reads the stored batch starting at the cursor's fileId.
				HashMap<String, Object> hashMap = ReaderHelper.getColumnAtricalsMap(
						mContext, columnID, thisLastdocID[0], 20, FileUtils.getStorePlace(),theParentColumnId);
				Message msg = handler.obtainMessage(0, hashMap);
				handler.sendMessage(msg);
			}
		}.start();
	}

}
