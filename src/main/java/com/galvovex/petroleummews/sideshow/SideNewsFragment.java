package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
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
import android.view.LayoutInflater;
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
import com.galvovex.petroleummews.BaseFragment;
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
import com.galvovex.petroleummews.common.PListTypeXmlParser;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the child columns of one parent column as tabs above a ViewPager. Each page is its own
 * ListViewOfNews, and a page's first data is loaded only the first time it is selected.
 */
public class SideNewsFragment extends BaseFragment {

	private String TAG = "SideNewsFragment";
	private Context mContext;
	private AsyncTask<Void, Void, Void> weatherTask;
	private DataService dataService;
	private SharedPreferences readerMsg;

	private String cityName;

	public static Button weatherinfo;
	public static WebView weatherWebView;
	public static String strWeatherHtml = "file:///data/data/com.galvovex.petroleummews/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";
	
	private GestureDetector mGestureDetector;
	private HorizontalScrollView mHorizontalScrollView;

	public static NewsAdapter adapter = null;

	private List<Map<String, Object>> CustomConfig;

	/**
	 * 当前栏目、栏目索引
	 */
	private int siteID = 0, lastColumnID = 0, lastColumnIndex = 0,
			thisColumnID = 0, thisColumnIndex = 0;

	private String thisColumnName = "";
	/**
	 * These hold one paging cursor per page, indexed like columns. initViewPagerAdapterData
	 * replaces them with arrays of columns.size(), so any index used later must stay below that
	 * size.
	 */
	private int[] thisLastdocID = { 0 };
	private int[] thisRowNumber = { 0 };

	private ListViewOfNews listView = null;
	private FooterView footerView = null;
	private ArrayList<NewsAdapter> adapters = new ArrayList<NewsAdapter>();
	private boolean isDownColumns = false;
	private View progressView = null;
	private View columnView = null;
	public static LinearLayout titleBarView;

	private ArrayList<Column> columns2 = new ArrayList<Column>();
	private ArrayList<Column> columns = new ArrayList<Column>();
	private ArrayList<Column> allColumns = new ArrayList<Column>();
	private ArrayList<Column> tempColumns = new ArrayList<Column>();
	private ArrayList<Column> unChosenCustom = new ArrayList<Column>();
	private ColumnHelper columnHelper = null;
	private Column currentColumn = null;
	private long columnVersion = 0;
	private Toast oToast = null;

	private boolean isCreateDownLoad = false;
	private int theParentColumnId = 0;
	private String theParentColumnName = "";

	private AdvertView mAdverView = null;
	private AdvertView mAdverViewTop = null;
	

	private int scrollIndex = 0;

	/**
	 * 自定义栏目点击index
	 */
	public static int onClickIndex = -1;
	private int columnID = 0;

	/** ViewPager的适配器 */
	private MyListPagerAdapter pageAdapter;

	/**
	 * 各子列表集合
	 */
	private ArrayList<ListViewOfNews> listViews = new ArrayList<ListViewOfNews>();

	private boolean isOnCreate = false;

	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();

	private ArrayList<String> columnIDs = new ArrayList<String>();
	private ArrayList<String> noShowColumnIDs = new ArrayList<String>();

	Location location = null;

	private ViewPager viewPager;

	private ReaderApplication readApp = null;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mContext = getActivity();
		activity = getActivity();
		readApp = ((ReaderApplication) activity.getApplication());
		readApp.addActivity(activity);

		readerMsg = activity.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		readApp.isAdContiune = true;
		Log.i(TAG, "NewsListActivity===onCreate");

		isOnCreate = true;
		siteID = ReaderApplication.siteid;
		// The arguments must carry a HomeSideShowView parcelable under "myMoveView". The tab bar
		// and every adapter are handed this instance.
		myMoveView = (HomeSideShowView) getArguments().getParcelable("myMoveView");
		getParentColumnInfo();

		TabBarView.isFirst = true;
		HomeSideShowActivity.isMainView = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		activity = getActivity();
		View view = inflater.inflate(R.layout.main_news, container, false);
		initView(view);
		// This runs after initView because the task's onPreExecute shows progressView and its
		// onPostExecute attaches the pager adapter to viewPager.
		MyColumnVersionTask versionTask = new MyColumnVersionTask();
		versionTask.execute();
	      
		Intent theIntent = activity.getIntent();
		if (theIntent != null) {
			Bundle bundle = theIntent.getExtras();
			// The title bar is only built when the activity extra "notAgainShowTitleBar" is
			// exactly the string "true". Otherwise this fragment does not assign the static title
			// fields.
			if (null != bundle && "true".equals(bundle.getString("notAgainShowTitleBar"))) {
				initTitleView(view);
			}
		}
		return view;
		
	}

	private void initView(View view) {
		mTabBarView = (TabBarView) view.findViewById(R.id.main_column);
		mTabBarView.SetMyMoveView(myMoveView);
		columnView = view.findViewById(R.id.main_column);
		progressView = view.findViewById(R.id.progressinner);
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

		columnHelper = new ColumnHelper(mContext);
		mAdverView = (AdvertView) view.findViewById(R.id.advert_view);
		mAdverViewTop = (AdvertView) view.findViewById(R.id.advert_view_top);
		viewPager = (ViewPager) view.findViewById(R.id.vp);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	private View makeView(int layoutResId) 
	{
		return View.inflate(this.activity, layoutResId, null);
	}
	public static TextView titleText;
	public static ImageView logoImageView;

	private void initTitleView(View view){
		titleBarView= (LinearLayout)view.findViewById(R.id.title_bar);
		titleBarView.setVisibility(View.VISIBLE);
		LinearLayout titleBar = (LinearLayout)makeView(InfoHelper.getLayoutID(mContext,
				getString(R.string.app_title_bar)));
		
		titleBarView.addView(titleBar, new LinearLayout.LayoutParams(
				titleBarView.getLayoutParams().width, 
				titleBarView.getLayoutParams().height));
		
		titleRefreshBtn = (ImageView)titleBarView.findViewById(R.id.title_bar_refresh);
		titleProgressView = titleBarView.findViewById(R.id.title_bar_progress_view);

		weatherWebView = (WebView)titleBarView.findViewById(R.id.weatherWebView);
		WebSettings tittleWb = weatherWebView.getSettings();      
		tittleWb.setDefaultZoom(WebViewUtil.getWebViewZoomDensity(mContext)); 
		weatherWebView.setBackgroundColor(Color.TRANSPARENT);
		weatherWebView.setHorizontalScrollBarEnabled(false);
		weatherWebView.setVerticalScrollBarEnabled(false);
		weatherWebView.setInitialScale(100);
		tittleWb.setLoadWithOverviewMode(true);
		tittleWb.setUseWideViewPort(true);
		tittleWb.setJavaScriptEnabled(true);
		tittleWb.setTextSize(WebSettings.TextSize.LARGER);

		weatherinfo = (Button)titleBarView.findViewById(R.id.weatherinfo);

		dataService = new DataService();
		
		titleText = (TextView) titleBarView.findViewById(R.id.title_bar_text);
		logoImageView = (ImageView) titleBarView.findViewById(R.id.title_bar_image);
		
		// getIdentifier returns 0 when no "backhome" id exists, so the null check below covers
		// layouts without a back button.
		int id = -1;
		try {
			id = getResources().getIdentifier(
					"backhome", "id", "com.galvovex.petroleummews");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ImageView backImageView = (ImageView) titleBarView.findViewById(id);
		if (backImageView != null) {
			backImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}

		if (readApp.isColumnThree) {
			logoImageView.setVisibility(View.VISIBLE);
			btnBackColumn = (Button) titleBarView.findViewById(R.id.btn_back_columns);
			btnBackColumn.setVisibility(View.GONE);
		}

	}


	/**
	 * Rebuilds one list per entry in columns and resets all per-page state. It expects at least
	 * one column, because page 0 is loaded at the end through listViews.get(0).
	 */
	private void initViewPagerAdapterData() {
		
		signs=new Boolean[columns.size()];
		thisLastdocID = new int[columns.size()];
		thisRowNumber=new int[columns.size()];
		isHashMore=new boolean [columns.size()];
		
		for (int i = 0; i < columns.size(); i++) {
			signs[i]=false;
			final ListViewOfNews lv = new ListViewOfNews(mContext);
			lv.setFocusable(true);
			lv.setClipToPadding(false);
			lv.setHeaderDividersEnabled(false);		
			lv.setBackgroundResource(R.color.white);
			
			// Lists under the parent named "活动" get no divider. Every other parent, including a
			// null name, gets the divider drawable.
			if(theParentColumnName != null){
			Log.i(TAG, "theParentColumnName===" + theParentColumnName);
			if(theParentColumnName.equals("活动")){
				lv.setDivider(null);
			}else{
				lv.setDivider(mContext.getResources().getDrawable(R.drawable.list_divider_line));
			}
			}else{
				lv.setDivider(mContext.getResources().getDrawable(R.drawable.list_divider_line));
			}
			
			lv.initColumnDateInfo(readerMsg, mContext);
			lv.setCacheColorHint(lv.getResources().getColor(R.color.transparent));
			lv.setFadingEdgeLength(0); // 去掉上下阴影
			listViews.add(lv);
			// Captured per page so a pull-to-refresh reloads that page's own column. It does not
			// use whichever page is selected.
			final int index = i;
			//设置下拉刷新监控
			lv.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
				@Override
				public void onRefresh() {
					Log.i(TAG,"listview下拉刷新,index===" + index);
					HashMap<String, Integer> map = new HashMap<String, Integer>();
					Log.i(TAG,"listview下拉刷新,columnId===" + columns.get(index).getColumnID());
					map.put("columnId", columns.get(index).getColumnID());
					map.put("columnVersion", 0);
					new NewsListViewPagerRefresh(lv, index)
							.execute(map);
				}
			});
			//设置下一页监听
			lv.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
						@Override
						public void onGetBottom() {
							// Paging uses readApp.thisColumnID, the column of the currently
							// selected page, together with the fragment-wide cursor arrays.
							getNextData(readApp.thisColumnID, thisLastdocID,
									thisRowNumber);
						}
			});
		}
		
		Handler mHandler = new Handler() {

			public void handleMessage(Message msg) {
				listViews.get(0).invalidate();
			}
		};
		MyAsyncTask asyncTask=new MyAsyncTask(columns,0, mHandler);
		asyncTask.execute(listViews.get(0));
		// signs[i] marks pages whose first load has started. Page 0 is loaded here; other pages
		// are loaded in onPageSelected.
		signs[0]=true;
		thisColumnIndex=0;
		
	}

	/**
	 * Reads webColumn.plist and keeps the columns whose CityCode matches the current city or is
	 * "-1". Matched columns become columns in plist order and the rest become unChosenCustom. Both
	 * lists are written under the parent ID. Any exception falls back to the locally stored
	 * columns for the parent.
	 */
	private void compareToColumn() {
		Log.i(TAG, "开始处理customColumn");
		String columnDir = "FounderReader" + File.separator + "CustomColumn";
		File file = FileUtils.getFile(mContext, columnDir,
				"webColumn.plist", FileUtils.getStorePlace());
		if (file.exists()) {
			try {
				CustomConfig = (List<Map<String, Object>>) Plist.loadObject(file);

				if (SplashActivity.currentCityCode != null
						&& !SplashActivity.currentCityCode.equals("")) {
					for (int i = 0; i < CustomConfig.size(); i++) {
						Map<String, Object> map = CustomConfig.get(i);
						String cityCode = (String) map.get("CityCode");
						String columnId = (String) map.get("ColumnId");
						if (cityCode.equals(SplashActivity.currentCityCode)) {// 城市
							columnIDs.add(columnId);
						}
						if (cityCode.equals("-1")) {// 全省
							columnIDs.add(columnId);
						}
					}

					for (int i = 0; i < columnIDs.size(); i++) {
						String tempColumnIDs = columnIDs.get(i);
						for (int j = 0; j < columns.size(); j++) {
							if (Integer.parseInt(tempColumnIDs) == columns
									.get(j).getColumnID()) {
								tempColumns.add(columns.get(j));
								columns.remove(j);
							}
						}
					}
					// From here on, unChosenCustom is the leftover list object itself, not a copy.
					unChosenCustom = columns;
					columns = tempColumns;
					if (unChosenCustom != null && unChosenCustom.size() > 0) {
						String str = GsonUtils.arrayList2String(unChosenCustom);
						Log.i(TAG, "under===" + str);
						FileUtils.writeFile(
								mContext,
								theParentColumnId + File.separator
										+ "CustomColumn", "unChosenColumn",
								str.getBytes(), FileUtils.STORE_PLACE_PHONE);
					}
					if (columns != null && columns.size() > 0) {
						String str = GsonUtils.arrayList2String(columns);
						Log.i(TAG, "above===" + str);
						FileUtils.writeFile(
								mContext,
								theParentColumnId + File.separator
										+ "CustomColumn", "chosenColumn",
								str.getBytes(), FileUtils.STORE_PLACE_PHONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				columns = ReaderHelper.getColumnsByAttId(
						mContext, siteID, theParentColumnId);
			}
		}
	}

	/**
	 * Filters columns using readApp.otherColumns. Columns tagged with the current city code are
	 * moved to the end of columns. Columns tagged "-1" are moved into unChosenCustom. With no
	 * otherColumns, columns is left as it is.
	 */
	private void compareToColumn2() {
		Log.i(TAG, "开始处理customColumn");
		if (readApp.otherColumns == null || readApp.otherColumns.size() <= 0) {

		} else {
			try {
				columnIDs.clear();
				noShowColumnIDs.clear();
				tempColumns = new ArrayList<Column>();
				unChosenCustom = new ArrayList<Column>();
				allColumns = new ArrayList<Column>(columns);
				if (SplashActivity.currentCityCode != null
						&& !SplashActivity.currentCityCode.equals("")) {
					for (int i = 0; i < readApp.otherColumns.size(); i++) {
						Column column = readApp.otherColumns.get(i);
						String cityCode = column.getCityCode();
						String columnId = column.getColumnID() + "";
						// Only runs when a current city code is known. Without one, no city
						// columns are added.
						if (cityCode.equals(SplashActivity.currentCityCode)) {// 城市
							columnIDs.add(columnId);
						}
					}
				}

				for (int i = 0; i < readApp.otherColumns.size(); i++) {
					Column column = readApp.otherColumns.get(i);
					String cityCode = column.getCityCode();
					String columnId = column.getColumnID() + "";
					if (cityCode.equals("-1")) {// 全省
						noShowColumnIDs.add(columnId);
					}
				}

				// 显示
				for (int i = 0; i < columnIDs.size(); i++) {
					String tempColumnIDs = columnIDs.get(i);
					for (int j = 0; j < columns.size(); j++) {
						if (Integer.parseInt(tempColumnIDs) == columns.get(j)
								.getColumnID()) {
							tempColumns.add(columns.get(j));
							columns.remove(j);
							j--;
						}
					}
				}
				// 隐藏
				for (int i = 0; i < noShowColumnIDs.size(); i++) {
					String tempColumnIDs = noShowColumnIDs.get(i);
					for (int j = 0; j < columns.size(); j++) {
						if (Integer.parseInt(tempColumnIDs) == columns.get(j)
								.getColumnID()) {
							unChosenCustom.add(columns.get(j));
							columns.remove(j);
						}
					}
				}
				for (int i = 0; i < tempColumns.size(); i++) {
					columns.add(tempColumns.get(i));
				}
				// If every column was moved out, the full list captured before filtering is shown
				// instead.
				if (columns.size() == 0) {
					columns = allColumns;
				}
				if (unChosenCustom != null && unChosenCustom.size() > 0) {
					String str = GsonUtils.arrayList2String(unChosenCustom);
					Log.i(TAG, "under===" + str);
					FileUtils.writeFile(
							mContext,
							theParentColumnId + File.separator
									+ "CustomColumn", "unChosenColumn",
							str.getBytes(), FileUtils.STORE_PLACE_PHONE);
				}
				if (columns != null && columns.size() > 0) {
					String str = GsonUtils.arrayList2String(columns);
					Log.i(TAG, "above===" + str);
					FileUtils.writeFile(
							mContext,
							theParentColumnId + File.separator
									+ "CustomColumn", "chosenColumn",
							str.getBytes(), FileUtils.STORE_PLACE_PHONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				columns = ReaderHelper.getColumnsByAttId(
						mContext, siteID, theParentColumnId);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "SideNewsFragment===onResume");
		MobclickAgent.onResume(activity);
		readApp.isAdContiune = true;

		// The flag is cleared before reloading so that later resumes do not reload the columns
		// again.
		if (CustomColumn.isEnterCustom) {//修改过栏目
			Log.i(TAG, "用户修改过栏目");
			CustomColumn.isEnterCustom = false;
			//从自定义栏目进来，重新载入栏目
			columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
			if (columns != null && columns.size() > 0) {
				Log.i(TAG,"NewsListActivity==onResume==columns.size==" + columns.size());
				for (int i = 0; i < columns.size(); i++) {
					Log.i(TAG,"NewsListOnResume读取自定义栏目文件," + i + "==" + columns.get(i).toString());
				}
				ReaderHelper.getColumnVersionByType(mContext,ReaderApplication.siteid,theParentColumnId);
				updateData();
				Log.i(TAG, "OnResume===thisColumnIndex===" + thisColumnIndex);
				// thisColumnIndex is kept from before the reload and must still be below the new
				// columns.size().
				readApp.thisColumnID = columns.get(thisColumnIndex).getColumnID();
				mAdverView.showAdInfoByColumnId(activity,
						columns.get(thisColumnIndex).getColumnID(), 1, false);
				mAdverViewTop.showAdInfoByColumnId(activity,
						columns.get(thisColumnIndex).getColumnID(), 0, false);
			} else {
				mTabBarView.clearTabBarView();
				AndroidReader.progressBarDisplay(true, readApp.thisAttName);
				setProgressBar(true);
				if (adapter != null) {
					adapter.setClear();
					adapter.notifyDataSetChanged();
				}
				if (footerView != null && listViews.size() > 0) {
					listViews.get(thisColumnIndex).removeFooterView(footerView);
				}
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
				if (columns == null || columns.size() == 0) {
					Log.i(TAG, "onResume中取二次以后column为null");
					if (InfoHelper.checkNetWork(mContext)) {
						// 判断是否中断线程队列
						if (!isCreateDownLoad) {
							// 开线程执行栏目和对应文档请求
							Thread t = new Thread(new ColumnsAndDocsDownThread());
							t.start();
						}
					} else {
						setProgressBar(false);
						Toast.makeText(mContext, R.string.network_error,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Log.i(TAG, "onResume中连续取了二次以后column有值");
					listViews.clear();
					initViewPagerAdapterData();
					if (pageAdapter != null) {
						pageAdapter.notifyDataSetChanged();
					}
					initColumnTab();
				}
			}
		} else {//用户没有修改栏目
			Log.i(TAG, "用户没有修改过栏目,thisColumnIndex==" + thisColumnIndex);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		Log.i(TAG, "thisColumnIndex==" + thisColumnIndex);
		// onClickIndex is -1 when no column was picked on the custom-column screen. It is reset
		// after use so the jump happens once.
		if (onClickIndex != -1&& onClickIndex != thisColumnIndex) {
			Log.i(TAG, "从自定义栏目出来，应该显示的index===" + onClickIndex);
			mTabBarView.freshAnimalScroll(onClickIndex);
			scrollIndex=onClickIndex;
			thisColumnIndex = onClickIndex;
			viewPager.setCurrentItem(onClickIndex);
			readApp.thisColumnID = columns.get(onClickIndex).getColumnID();
			mAdverView.showAdInfoByColumnId(activity, columns.get(onClickIndex).getColumnID(),1,false);
			mAdverViewTop.showAdInfoByColumnId(activity, columns.get(onClickIndex).getColumnID(), 0, false);
			onClickIndex = -1;
		}
	}
	

	
	/**
	 * The order matters. The pager is first notified with an empty list so every old page is
	 * dropped (getItemPosition returns POSITION_NONE). Then pages are rebuilt and the pager is
	 * notified again. pageAdapter must already exist, which only happens after MyColumnVersionTask
	 * finishes.
	 */
	private void updateData() {
		// 加载之前清除原有数据
		mTabBarView.clearTabBarView();
		listViews.clear();
		pageAdapter.setLists(listViews);
		pageAdapter.notifyDataSetChanged();
		DataAdapterFactory.clearData(activity);
		initViewPagerAdapterData();
		pageAdapter.setLists(listViews);
		pageAdapter.notifyDataSetChanged();
		initColumnTab();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "NewsListActivity===onPause");
		readApp.isAdContiune = false;
		MobclickAgent.onPause(activity);
		if (oToast != null) {
			oToast.cancel();
		}
	}

	// 反馈刷新栏目标题列表数据
	Handler handlerRefreash = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mTabBarView.clearTabBarView();
			
			listViews.clear();
			initViewPagerAdapterData();
			initColumnTab();

		}
	};

	Handler showViewHandle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "showViewHandle===msg.what===" + msg.what);
			// msg.what is the page to show and is ignored unless it is a valid index into columns.
			if (msg.what >= 0 && msg.what < columns.size()) {
				
				pageAdapter.notifyDataSetChanged();
				viewPager.setCurrentItem(msg.what);
				}
			}
	};

	/**
	 * Handles the result code sent by ColumnsAndDocsDownThread. -1 means the download ran but
	 * produced no columns. 1 means columns were fetched. 0 means no network, and in that case
	 * isDownColumns keeps its earlier value and the current page, if there is one, is refilled
	 * from the store.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AndroidReader.progressBarDisplay(false, readApp.thisAttName);
			isCreateDownLoad = false;
			if (msg.what != -1) { // post message
				if (isDownColumns) {
					if (columns != null && columns.size() > 0) {
						// columns2 later decides whether the tab bar is shown.
						columns2 = columns;
						// 判断是否有自定义文件，如果有走新的栏目设置
						if(!ReaderHelper.isExist){
							compareToColumn2();
						}
						initViewPagerAdapterData();
						if (pageAdapter != null) {
							pageAdapter.notifyDataSetChanged();
						}
						initColumnTab();
						isDownColumns = false;
					} else {
						Toast.makeText(mContext, R.string.network_error,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (listViews.size() > 0) {
						setListView(listViews.get(thisColumnIndex), readApp.thisColumnID);
					}
					setProgressBar(false);
				}
			} else {
				setProgressBar(false);
				Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 少栏目则未将标题栏显示出来
	private void initColumnTab() {
		// Because this is zeroed first, the selection always ends up on index 0, and lastColumnID
		// becomes the first column's ID.
		lastColumnIndex = 0;
		if (columns != null && columns.size() != 0) {
			if (lastColumnID != 0) {
				thisColumnID = lastColumnID;

			} else {
				currentColumn = columns.get(0);
				thisColumnID = currentColumn.getColumnID();
			}
			if (lastColumnIndex >= columns.size()) {
				thisColumnIndex = columns.size() - 1;
				currentColumn = columns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();
			} else {
				thisColumnIndex = lastColumnIndex;
				currentColumn = columns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();
			}

			// 绑定Tab和ViewPager
			mTabBarView.setTabBar(mContext, columns, thisColumnIndex, theParentColumnId,myMoveView,
					new BaseActivity.ColumnCallBack() {

						@Override
						public void callBack(int index) {
							// When myMoveView reports state 1 or 2, a tab tap only calls
							// moveToMain and the selected column does not change.
							int nowState = myMoveView.getNowState();
							if (nowState == 1
									|| nowState == 2) {
								myMoveView.moveToMain(true);
							} else {
								Log.i(TAG, "initColumnTab,点击栏目,index===" + index);
								scrollIndex=index;
								thisColumnIndex=index;
								viewPager.setCurrentItem(index);

								readApp.thisColumnID = columns.get(index).getColumnID();
								mAdverView.showAdInfoByColumnId(activity, columns.get(index).getColumnID(), 1, false);
								mAdverViewTop.showAdInfoByColumnId(activity,
										columns.get(index).getColumnID(), 0, false);
								
								
							}
						}
					});

		}

		// The tab bar is hidden only when the unfiltered column list has exactly one entry.
		if (columns2 != null && columns2.size() == 1) {
			mTabBarView.setVisibility(View.GONE);
		} else {
			mTabBarView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Synchronized because it is called from both the UI thread and AsyncTask background threads.
	 * This keeps open/select/close on columnHelper from interleaving. With no stored row the
	 * version is 0; with a null column, columnVersion is left unchanged.
	 */
	public synchronized void getVersionByColumn(Column column) {
		if (column != null) {
			columnHelper.open();
			Column mColumn = columnHelper.select(column);
			if (mColumn != null) {
				columnVersion = mColumn.getColumnVersion();
			} else {
				columnVersion = 0;
			}
			columnHelper.close();
		}
	}

	public synchronized void updateColumnVersion(Column column, int columnVersion) {
		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, columnVersion);
			columnHelper.close();
		}
	}

	/**
	 * 获取父栏目信息
	 */
	private void getParentColumnInfo() {
		Bundle bundle;

		if (readApp.isColumnThree) {
			if (activity.getIntent() != null) {
				bundle = getArguments();
				theParentColumnId = bundle
						.getInt("parentColumnId", 0);
				theParentColumnName = bundle.getString("parentColumnName");
			}
		} else {
			bundle = getArguments();
			theParentColumnId = bundle.containsKey("thisAttID")?bundle.getInt("thisAttID"):0;
			theParentColumnName = bundle.containsKey("theParentColumnName")?bundle.getString("theParentColumnName"):"";
			if(theParentColumnName!=null){
			   theParentColumnName = theParentColumnName.trim();
			}
		}
	}

	/**
	 * 更新版本和下一页数据
	 */
	private void getNextData(final int columnId,
			final int[] thisLastdocID, final int[] thisRowNumber) {
		final int currentColumnIndex = thisColumnIndex;
		ReaderApplication.isManualFlush = true;
		if (isHashMore[thisColumnIndex] && !isLoadingMore) {// 有更多数据
			isLoadingMore = true;
			footerView.setTextView(mContext
					.getString(R.string.newslist_more_loading_text));
			footerView.setProgressVisibility(View.VISIBLE);
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// 启动线程更新listview数据集
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					isLoadingMore = false;
					int messageOldColumnIndex = msg.getData().getInt(
							"messageOldColumnIndex");
					int messageColumnId = msg.getData().getInt(
							"messageColumnId");
					Log.d(TAG, "接收处理消息线程:");
					Log.d(TAG, "messageColumnIndex:" + messageOldColumnIndex);
					Log.d(TAG, "thisColumnIndex:" + thisColumnIndex);
					Log.d(TAG, "messageColumnId:" + messageColumnId);
					Log.d(TAG, "columnId:" + columnId);
					// 停止发起请求时所在列表的加载状态
					listViews.get(messageOldColumnIndex).loadingStop();
					// 刷新状态结束恢复原状
					footerView.setTextView(mContext
							.getString(R.string.newslist_more_text));
					footerView.setProgressVisibility(View.GONE);
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					setProgressBar(false);
					ArrayList<HashMap<String, String>> tempdata = null;
					ArrayList<HashMap<String, String>> addData = null;
					HashMap<String, Object> dataMap = (HashMap<String, Object>) msg.obj;
					if (dataMap != null && dataMap.containsKey("hasMore")) {
						// new Boolean(String) is true only for the text "true" in any case.
						// Anything else, including a missing value, means no more pages.
						isHashMore[messageOldColumnIndex] = new Boolean(String.valueOf(dataMap.get(
								"hasMore")));
					} else {
						isHashMore[messageOldColumnIndex] = false;
					}
					tempdata = DataAdapterFactory.getDataList(activity,messageColumnId);
					// oldIndex is the row count before the new rows are appended.
					oldIndex = tempdata.size();
					int count = ReaderHelper.getColumnArticalsCount(dataMap);
					// 判断当前页面是否切换分栏目
					if (messageOldColumnIndex == thisColumnIndex) {
						if (count > 0) {
							addData = ReaderHelper.getColumnArticalsList(dataMap);
							if (addData != null && tempdata != null) {
								tempdata.addAll(addData);
								DataAdapterFactory.setDataList(activity, tempdata, messageColumnId);
								DataAdapterFactory.setCurrentCounter(activity, tempdata.size());
							}
							readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
							// 取最后一条数据，记录
							thisRowNumber[messageOldColumnIndex] = readApp.currentCounter - 1;
							int lastFileId = Integer.parseInt(addData.get(count - 1).get("fileId"));
							thisLastdocID[messageOldColumnIndex] = lastFileId;
						}

						Log.d(TAG, "我猜页面未切换");
						// The first visible position is saved because setAdapter below scrolls
						// back to the top. setSelection restores the position.
						int index = listViews.get(thisColumnIndex).getFirstItemIndex();// 得到当前屏上第一条索引
						PListTypeXmlParser.GetValueById(columnId + "", "ColumnType",mContext, readApp.map_map_Id_Url);
						adapter = new NewsAdapter(activity,tempdata, theParentColumnId, theParentColumnName,
								thisColumnTopNum, columnId, 0, currentColumn);
						listViews.get(thisColumnIndex).setAdapter(adapter);
						
						Log.i(TAG, "oldIndex===" + oldIndex);
						listViews.get(thisColumnIndex).setSelection(index);
						// 刷新状态结束恢复原状
						listViews.get(thisColumnIndex).loadingStop();
						adapter.setData(tempdata);
						adapter.setMyMoveView(myMoveView);
						adapter.notifyDataSetChanged();

						/* 判断是否还有更多新闻 */
						if (isHashMore[thisColumnIndex] == false) {
							listViews.get(thisColumnIndex).removeFooterView(
									footerView);
						} else {
							// This check keeps the shared footer from being added a second time to
							// the same list.
							if (listViews.get(thisColumnIndex).getFooterViewsCount() != 1) {
								listViews.get(thisColumnIndex).addFooterView(
										footerView);
							}
						}

					} else {
						Log.d(TAG, "我猜页面已切换");
					}
				}
			};
			// 开启线程获取数据
			new Thread() {
				@Override
				public void run() {
					// 当登陆时，得用有参请求文档方法，其他原有
					if (LoginActivity.isLogin) {
						ReaderHelper
								.columnTextFilesDocGenerate(
										mContext,
										readApp.columnServer,
										columnId,
										columnVersion,
										thisLastdocID[currentColumnIndex],
										thisRowNumber[currentColumnIndex],
										20,
										theParentColumnId, LoginActivity.userName, LoginActivity.passWord,
										ReaderApplication.appID, ReaderApplication.CustomerId);
					} else {
						ReaderHelper
								.columnTextFilesDocGenerate(
										mContext,
										readApp.columnServer,
										columnId,
										columnVersion,
										thisLastdocID[currentColumnIndex],
										thisRowNumber[currentColumnIndex],
										20,
										theParentColumnId);
					}
					HashMap<String, Object> dataMap = ReaderHelper
							.getColumnAtricalsMap(
									mContext,
									columnId,
									thisLastdocID[currentColumnIndex],
									20,
									FileUtils.getStorePlace(),
									theParentColumnId);
					Bundle bundle = new Bundle();
					bundle.putInt("messageOldColumnIndex", currentColumnIndex);
					bundle.putInt("messageColumnIndex", thisColumnIndex);
					bundle.putInt("messageColumnId", columnId);
					bundle.putInt("messageFinalColumnId", columnId);
					// 发送消息处理
					Log.d(TAG, "线程发送消息");
					Log.d(TAG, "thisColumnIndex:" + thisColumnIndex);
					Log.d(TAG, "columnId:" + columnId);
					Message msg = handler.obtainMessage(0, dataMap);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}.start();
		}
	}

	private boolean[] isHashMore;
	private boolean isLoadingMore = false;
	private int oldIndex = 0;
	private int thisColumnTopNum = 0;

	private Boolean[] signs;

	/**
	 * While loading, this hides the selected page's list and the tab bar. The tab bar stays hidden
	 * afterwards when there is only one column.
	 */
	private void setProgressBar(boolean flag) {
		if (flag) {
			if (listViews != null && listViews.size() > 0) {
				listViews.get(thisColumnIndex).setVisibility(View.GONE);
			}
			columnView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			if (listViews != null && listViews.size() > 0) {
				listViews.get(thisColumnIndex).setVisibility(View.VISIBLE);
			}
			if (columns != null && columns.size() == 1) {
				Log.i(TAG, "onCreate===columns只有一个栏目");
				columnView.setVisibility(View.GONE);
			} else {
				columnView.setVisibility(View.VISIBLE);
			}
			progressView.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds a page from the locally stored first page of columnId without going to the network.
	 * It stores the returned version, or 0 when nothing is stored. It also resets the paging
	 * cursor of the selected page to the last loaded row.
	 */
	private void setListView(ListViewOfNews listView, int columnId) {
		ArrayList<HashMap<String, String>> data = null;
		HashMap<String, Object> dataMap = null;
		if (PListTypeXmlParser
				.GetValueById(theParentColumnId + "", "ColumnType", mContext, readApp.map_map_Id_Url)
				.endsWith("NewsPageActive")) {
			bActive = true;
		}
		// Parents whose ColumnType ends with "NewsPageActive" load 50 rows, others 20. bActive is
		// only ever set to true, so once set it stays set for this fragment.
		int rowNumber = bActive ? 50 : 20;
		dataMap = ReaderHelper.getColumnAtricalsMap(mContext, columnId, 0,
				rowNumber, FileUtils.getStorePlace(),
				theParentColumnId);

		if (dataMap != null) {
			updateColumnVersion(currentColumn,
					MapUtils.getInteger(dataMap, "version"));
		} else {
			updateColumnVersion(currentColumn, 0);
		}

		if (dataMap != null && dataMap.containsKey("hasMore")) {
			isHashMore[thisColumnIndex] = new Boolean(String.valueOf(dataMap.get("hasMore")));
		} else {
			isHashMore[thisColumnIndex] = false;
		}
		data = ReaderHelper.getColumnArticalsList(dataMap);

		if (bActive) {
			sortByEndTime(data);
		}
		DataAdapterFactory.setDataList(activity,data, columnId);

		data = DataAdapterFactory.getDataList(activity,columnId);
		DataAdapterFactory.setCurrentCounter(activity,DataAdapterFactory.getDataList(activity,columnId).size());
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);// 当前已读行数
		// With no rows, the list is hidden and the progress view stays visible instead of showing
		// an empty list.
		if (null == data || readApp.currentCounter <= 0) {
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else {

			// 取最后一条数据，记录
			thisRowNumber[thisColumnIndex] = readApp.currentCounter - 1;
			HashMap<String, String> tempMap = data.get(thisRowNumber[thisColumnIndex]);
			if (tempMap != null && tempMap.containsKey("fileId")) {
				int lastFileId = Integer.parseInt(tempMap.get("fileId").toString());
				thisLastdocID[thisColumnIndex] = lastFileId;
			}
		}

		listView.setCacheColorHint(Color.TRANSPARENT);

		PListTypeXmlParser.GetValueById(columnId + "", "ColumnType", mContext, readApp.map_map_Id_Url);
		NewsAdapter adapter = new NewsAdapter(activity, DataAdapterFactory.getDataList(activity,columnId), theParentColumnId, theParentColumnName,
				thisColumnTopNum, columnId, 0, currentColumn);

		if (listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);
		}
		adapter.setMyMoveView(myMoveView);
		listView.setAdapter(adapter);
		adapter.setData(DataAdapterFactory.getDataList(activity,columnId));
		adapter.notifyDataSetChanged();
		/* 判断是否还有更多新闻 */
		if (isHashMore[thisColumnIndex]) {
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {// 有更多新闻

					getNextData(readApp.thisColumnID, thisLastdocID,
							thisRowNumber);

				}
			});
			footerView.setTextView(mContext
					.getString(R.string.newslist_more_text));
		} else {
			listView.removeFooterView(footerView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		readApp.isAdContiune = false;
	}

	/**
	 * Refetches the parent's stored column list only when columnsDocGenerate returns 0 and the
	 * network is available. columns, which the pages were built from, is left as it is.
	 */
	class UpdateColumnsByVersion {
		private long version = 0;
		private int index = 0;

		public UpdateColumnsByVersion(long version, int index) {
			this.version = version;
			this.index = index;
		}

		public void update() {
			if (InfoHelper.checkNetWork(mContext)) {
				int result = ReaderHelper.columnsDocGenerate(mContext,
						readApp.columnServer,
						siteID, theParentColumnId, version);
				if (result == 0) {
					ReaderHelper.getColumnsByAttId(
							mContext, siteID, theParentColumnId);
				}
			}
		}
	}

	/**
	 * Pull-to-refresh for one page. It fetches the first page of the column from offset 0,
	 * refreshes the stored column list, and then rebuilds that page from local data. A result of
	 * -1, returned when there is no network, leaves the list as it is.
	 */
	class NewsListViewPagerRefresh extends
			AsyncTask<HashMap<String, Integer>, Integer, Integer> {
		public NewsListViewPagerRefresh() {
		}

		public NewsListViewPagerRefresh(ListViewOfNews listView, int index) {
			this.listView = listView;
			this.index = index;
		}

		ListViewOfNews listView;
		int index;
		int columnId;

		@Override
		protected void onPreExecute() {
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {
			int result = -1;
			int length = params.clone().length;
			if (InfoHelper.checkNetWork(mContext) && length > 0) {
				columnId = params.clone()[0].get("columnId");
				int columnVersion = params.clone()[0].get("columnVersion");
				Log.i(TAG, "下拉刷新===columnId===" + columnId + "columnVersion==="+ columnVersion);
				Log.i(TAG, "下拉刷新,doInBackground==columnId==" + columnId + ",thisColumnIndex=="+ thisColumnIndex);

				String myActive = PListTypeXmlParser.GetValueById(theParentColumnId + "", "ColumnType", mContext, readApp.map_map_Id_Url);
				if (myActive.endsWith("NewsPageActive")) {
					bActive = true;
				}
				int rowNumber = bActive ? 50: 20;
				ReaderApplication.isManualFlush = true;// 手动刷新
				// 当登陆时，得用有参请求文档方法，其他原有
				if (LoginActivity.isLogin) {
					result = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer,columnId, columnVersion, 0, 0,rowNumber, theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					result = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer,columnId, columnVersion, 0, 0,rowNumber, theParentColumnId);
				}
			}

			long oldSiteColumnVer = ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid, theParentColumnId);
			// 获取当前栏目下 所有栏目集合 刷新
			new UpdateColumnsByVersion(oldSiteColumnVer, thisColumnIndex).update();
			ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
			// columns stays the list the pages were built from, so index is this page's column.
			thisColumnTopNum = columns.get(index).getColumnTopNum();
			
			try {
				// This makes onPostExecute, and so the end of the refresh indicator, come at least
				// one second after the request.
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;

		}

		@Override
		protected void onPostExecute(Integer result) {
			listView.onRefreshComplete();
			switch (result) {
			case 0:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView, columnId);
				break;
			case 1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView, columnId);
				break;
			case -1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				break;
			default:
				break;
			}
		}

	}

	// 为左右滑动时刷新列表进行的处理
	private class MyAsyncTask extends
			AsyncTask<ListViewOfNews, Void, ListViewOfNews> {
		ArrayList<Column> columnList;
		int index;
		int columnId;
		boolean isTrue;

		Handler updateView = null;

		public MyAsyncTask(ArrayList<Column> columns,int index,
				Handler updateView) {
			this.updateView = updateView;
			this.columnList = columns;
			this.index = index;
			isTrue = false;
		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "MyAsyncTask===onPreExecute");
			progressView.setVisibility(View.VISIBLE);
			currentColumn = columnList.get(index);
			columnId = columnList.get(index).getColumnID();
			thisColumnName = columnList.get(index).getColumnName();
			thisColumnTopNum = columnList.get(index).getColumnTopNum();
			readApp.thisColumnID = columnId;
			readApp.thisColumnName=thisColumnName;
			Log.i(TAG,"MyAsyncTask===readApp.thisColumnName===" + readApp.thisColumnName);
			Log.i(TAG,"MyAsyncTask===readApp.thisColumnID===" + readApp.thisColumnID);
			thisColumnIndex = index;
			
			// 栏目刚建立的时候，以默认值开始记录
			thisLastdocID[index] = 0;
			thisRowNumber[index] = 0;
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// Event label is parent ID and page index, for example parent 12 and page 3 give
			// "12-3".
			MobclickAgent.onEvent(mContext, "columnClick", theParentColumnId + "-" + thisColumnIndex);
		}

		@Override
		protected ListViewOfNews doInBackground(ListViewOfNews... params) {
			Log.i(TAG, "MyAsyncTask===doInBackground");
			/* 处理本地栏目版本信息模块 */
			params[0].setDateByColumnId(columnId);

			int rowNumber;
			String myActive = PListTypeXmlParser.GetValueById(theParentColumnId + "", "ColumnType", mContext, readApp.map_map_Id_Url);
			if (myActive.endsWith("NewsPageActive")) {
				bActive = true;
			}
			rowNumber = bActive ? 50 : 20;
			if (InfoHelper.checkNetWork(mContext)) {
				if (LoginActivity.isLogin) {
					Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
					// The logged-in request passes ReaderApplication.columnVersion. The anonymous
					// one passes this fragment's columnVersion.
					ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer,columnId,ReaderApplication.columnVersion, 0, 0, rowNumber, theParentColumnId, LoginActivity.userName, LoginActivity.passWord,ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer,columnId, columnVersion, 0, 0, rowNumber, theParentColumnId);
				}
			}

			// 填充第一页数据
			HashMap<String, Object> dataMap = ReaderHelper
					.getColumnAtricalsMap(mContext, columnId, 0, rowNumber,
							FileUtils.getStorePlace(),
							theParentColumnId);
			if (dataMap != null) {
				updateColumnVersion(columnList.get(index),
						MapUtils.getInteger(dataMap, "version"));
			} else {
				updateColumnVersion(columnList.get(index), 0);
			}

			if (dataMap != null && dataMap.containsKey("hasMore")) {
				isHashMore[index] = new Boolean(String.valueOf(dataMap
						.get("hasMore")));
			} else {
				isHashMore[index] = false;
			}
			ArrayList<HashMap<String, String>> data = ReaderHelper
					.getColumnArticalsList(dataMap);
			if (bActive) {
				// Columns of an active-type parent never page further, and their rows are
				// reordered by end time.
				isHashMore[index] = false;
				sortByEndTime(data);
			}
			DataAdapterFactory.setDataList(activity, data, columnId);

			data = DataAdapterFactory.getDataList(activity, columnId);
			DataAdapterFactory.setCurrentCounter(activity, DataAdapterFactory.getDataList(activity, columnId).size());
			readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);// 当前已读行数
			if (null != data && readApp.currentCounter > 0) {
				// 取最后一条数据，记录
				thisRowNumber[index] = readApp.currentCounter - 1;
				HashMap<String, String> tempMap = data.get(thisRowNumber[index]);
				if (tempMap != null && tempMap.containsKey("fileId")) {
					int lastFileId = Integer.parseInt(tempMap.get("fileId").toString());
					thisLastdocID[index] = lastFileId;
				}
			}
			params[0].setCacheColorHint(Color.TRANSPARENT);
			return params[0];
		}

		@Override
		protected void onPostExecute(ListViewOfNews result) {

			if (result.getFooterViewsCount() != 1) {
				result.addFooterView(footerView);
			}

			Log.i(TAG, "MyAsyncTask===onPostExecute===columnId===" + columnId);

			// 加载数据
			dataLists = DataAdapterFactory.getDataList(activity, columnId);
			PListTypeXmlParser.GetValueById(columnId + "", "ColumnType", mContext, readApp.map_map_Id_Url);
			adapter = new NewsAdapter(activity, dataLists, theParentColumnId, theParentColumnName, columnList.get(index).getColumnTopNum(), columnId, 0, columnList.get(index));
			if (adapter != null) {
				result.setAdapter(adapter);
			}

			adapter.setData(DataAdapterFactory.getDataList(activity, columnId));
			adapter.setMyMoveView(myMoveView);
			adapter.notifyDataSetChanged();

			/* 判断是否还有更多新闻 */
			if (isHashMore[index]) {

				footerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {// 有更多新闻
						getNextData(readApp.thisColumnID, thisLastdocID,
								thisRowNumber);
					}
				});
				footerView.setTextView(mContext
						.getString(R.string.newslist_more_text));
			} else {
				result.removeFooterView(footerView);
			}
			getVersionByColumn(currentColumn);
			progressView.setVisibility(View.INVISIBLE);
			updateView.sendEmptyMessage(1);
		}

	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// 0 is SCROLL_STATE_IDLE and 1 is SCROLL_STATE_DRAGGING. Settling leaves the progress
			// view as it is; at rest it shows only while the current page has no list yet.
			if (arg0 == 0) {
				progressView.setVisibility(listViews.get(viewPager.getCurrentItem()).getAdapter() == null ? View.VISIBLE : View.INVISIBLE);
			} else if (arg0 == 1) {
				progressView.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onPageSelected(final int position) {
			Log.i(TAG, "页面发生改变,position===" + position);
			mTabBarView.freshAnimalScroll(position);
			thisColumnIndex = position;
			readApp.thisColumnID = columns.get(position).getColumnID();
			Log.i(TAG, "页面发生改变,columnId==" + columns.get(position).getColumnID());
			// Each page is loaded only on its first selection. Later visits just redraw the
			// existing list.
			if (!signs[position]) {
				Handler mHandler = new Handler() {
					public void handleMessage(Message msg) {
						listViews.get(position).invalidate();
					}
				};
				MyAsyncTask asyncTask = new MyAsyncTask(columns, position,mHandler);
				asyncTask.execute(listViews.get(position));
				signs[position] = true;
			} else {
				viewPager.setCurrentItem(position);
				listViews.get(position).invalidate();
			}
			
			readApp.thisColumnID = columns.get(position).getColumnID();
			mAdverView.showAdInfoByColumnId(activity, columns.get(position).getColumnID(), 1, false);
			mAdverViewTop.showAdInfoByColumnId(activity, columns.get(position).getColumnID(), 0, false);
		}

	}

	/**
	 * Downloads the parent's column list from scratch and the first 20 rows of the first column.
	 * It reports 1 on success, -1 when no columns came back, and 0 without network. The handler
	 * runs on the UI thread because it was created there.
	 */
	class ColumnsAndDocsDownThread implements Runnable {
		@Override
		public void run() {
			int result = 0;
			if (InfoHelper.checkNetWork(mContext)) {
				ReaderHelper.columnsDocGenerate(mContext,
						readApp.columnServer,
						ReaderApplication.siteid, theParentColumnId, 0L);
				columns = ReaderHelper.getColumnsByAttId(mContext,
						siteID, theParentColumnId);
				Log.i(TAG, "ColumnsAndDocsDownThread===columns===" + columns);
				if (columns != null && columns.size() != 0) {
					currentColumn = columns.get(0);
					int columnId = currentColumn.getColumnID();

					columnVersion = 0;
					if (LoginActivity.isLogin) {
						// 当登陆时，得用有参请求文档方法，其他原有
						ReaderHelper
								.columnTextFilesDocGenerate(mContext,readApp.columnServer,columnId, columnVersion,0, 0, 20, theParentColumnId, LoginActivity.userName, LoginActivity.passWord,
										ReaderApplication.appID, ReaderApplication.CustomerId);
					} else {
						ReaderHelper
								.columnTextFilesDocGenerate(mContext,readApp.columnServer,columnId, columnVersion,0, 0, 20, theParentColumnId);
					}

					result = 1;
				} else {
					result = -1;
				}
				isDownColumns = true;
			}
			handler.sendEmptyMessage(result);
		}
	}

	/**
	 * 用于异步获取是否有栏目文件信息
	 */
	private class MyColumnVersionTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			progressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// 这个是获取网站栏目版本号
			oldVersion = ReaderHelper.getColumnVersionByType(mContext, siteID,
					theParentColumnId);
			// 检测更新平台是否服务器上是否有更新的版本
			// 这个只生成column xml的xml文档对象
			ReaderHelper.columnsDocGenerate(mContext,
					readApp.columnServer, siteID, theParentColumnId, oldVersion);

			// 重新获取版本号
			newVersion = ReaderHelper.getServiceColumnVer(mContext, siteID,
					theParentColumnId);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (oldVersion != newVersion) {

				columns = ReaderHelper.getServiceColumns(
						mContext, siteID, theParentColumnId);
			} else {
				columns = ReaderHelper.getColumnsByAttId(mContext,
						siteID, theParentColumnId);
			}
			if (columns == null || columns.size() == 0) {
				AndroidReader
						.progressBarDisplay(true, readApp.thisAttName);
				setProgressBar(true);
				isCreateDownLoad = true;
				Thread t = new Thread(new ColumnsAndDocsDownThread());
				t.start();

			} else {
				Log.i(TAG, "columns不为null");
				columns2 = columns;
				if (!ReaderHelper.isExist) {
					
					compareToColumn2();
				} 
				initViewPagerAdapterData();
				initColumnTab();
			}
			progressView.setVisibility(View.GONE);
			
			
			// The pager adapter is only created here, so pageAdapter is null until this task
			// finishes.
			pageAdapter = new MyListPagerAdapter();
			pageAdapter.setLists(listViews);
			Log.i(TAG, "MyPageAdapter开始适配数据");
			viewPager.setAdapter(pageAdapter);
			viewPager.setCurrentItem(0);
	}
	}

	private long oldVersion = 0;
	private long newVersion = -1;

	/**
	 * Holds the fragment's page list by reference through setLists. Clearing or refilling that
	 * list changes the pages once notifyDataSetChanged is called.
	 */
	private class MyListPagerAdapter extends PagerAdapter
	{

		private ArrayList<ListViewOfNews> listViews = new ArrayList<ListViewOfNews>();
		/**
		 * list集合数据
		 * @param listViews
		 */
		public void setLists(ArrayList<ListViewOfNews> listViews){
			this.listViews = listViews;
		}
		
		@Override
		public int getCount()
		{
			return listViews == null ? 0 : listViews.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			try {
				// With an emptied page list, nothing is removed. Any other failure while removing
				// a page is only logged.
				if(listViews.size() >0){
					((ViewPager) container).removeView(listViews.get(position));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void finishUpdate(View arg0)
		{

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			Log.i(TAG, "instantiateItem===position===" + position);
			Log.i(TAG, "instantiateItem===thisColumnIndex===" + thisColumnIndex);
			((ViewPager) container).addView(listViews.get(position));
			return listViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1)
		{

		}

		@Override
		public Parcelable saveState()
		{
			return null;
		}

		@Override
		public void startUpdate(View arg0)
		{

		}
		
		/**
		 * 数据变化时所有页面都重新创建
		 */
		@Override
		public int getItemPosition(Object object)
		{
			return POSITION_NONE;
		}

	}
	
	public static ImageView titleRefreshBtn;
	public static View titleProgressView;
	private HomeSideShowView myMoveView;
	public static Button btnBackColumn;

	private Point start_point;
	private Point current_point;

	protected TabBarView mTabBarView = null;

	private Activity activity;

	private boolean bActive = false;

	/**
	 * Moves rows whose endTime, in the format yyyy-MM-dd HH:mm, is before now to the end of the
	 * list. Both groups keep their order. Rows whose time cannot be read stay in place.
	 */
	private void sortByEndTime(ArrayList<HashMap<String, String>> oldData) {
		ArrayList<HashMap<String, String>> history = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < oldData.size(); i++) {
			HashMap<String, String> map = oldData.get(i);
			String extProperty = MapUtils.getString(map, "extproperty");
			// The first and last characters of extproperty are dropped before JSON parsing, so the
			// object must sit exactly one character in from each end.
			extProperty = extProperty.substring(1, extProperty.length() - 1);
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(extProperty);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String endTime = null;

			try {
				endTime = jsonObject.getString("endTime");
				// A missing stratTime only logs, because endTime has already been read by then.
				jsonObject.getString("stratTime");
			} catch (Exception e) {
				e.printStackTrace();
			}

			Date currTime = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date end = null;
			try {
				end = format.parse(endTime);
			} catch (Exception e) {
			}

			if (end != null && end.before(currTime)) {
				history.add(map);
			}
		}

		for (int i = 0; i < history.size(); i++) {
			// remove(Object) drops the first row equal to the history entry. HashMap equality
			// compares contents.
			oldData.remove(history.get(i));
		}

		oldData.addAll(history);
	}

}
