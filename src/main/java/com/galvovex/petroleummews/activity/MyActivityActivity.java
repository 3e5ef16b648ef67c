/*
 * Shows the sub-columns of one parent column as swipeable pages. A ViewPager holds one
 * ListViewOfNews per entry of columns, and the TabBarView tabs use the same positions. The parent
 * id and name come from the launching intent and the column list from ReaderHelper's local store;
 * when that list is empty, a ColumnsAndDocsDownThread downloads it and reports back through
 * handler, which rebuilds the pages. Pages fill lazily: MyAsyncTask loads page 0 at build time and
 * each other page on its first selection, tracked in pageLoaded. Pull-to-refresh runs
 * NewsListViewPagerRefresh, and reaching the bottom calls getNextData to append 20 more articles.
 * All these paths share columns, listViews, thisColumnIndex and the per-position cursor arrays, so
 * columns should be replaced only together with a call to initViewPagerAdapterData.
 */
package com.galvovex.petroleummews.activity;

import android.app.Activity;
import android.content.Context;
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
import android.view.KeyEvent;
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
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.AsyncImageLoader;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.PListTypeXmlParser;
import com.galvovex.petroleummews.common.ReaderHelper;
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
 * 我的活动页面
 */

public class MyActivityActivity extends BaseActivity {

	private String TAG = "MyActivityActivity";

	private ImageView back;

	/**
	 * Copied from readApp.siteid in onCreate; together with theParentColumnId it selects the
	 * column list read through ReaderHelper.
	 */
	private int siteID = 0;

	private int lastColumnID = 0;

	private int lastColumnIndex = 0;

	private int thisColumnID = 0;

	private int thisColumnIndex = 0;

	private String thisColumnName = "";
	
	private int thisColumnTopNum=0;

	/**
	 * Paging cursor per page position: the fileId of the last loaded article, sent as the point
	 * after which getNextData fetches. It is reallocated with one slot per column in
	 * initViewPagerAdapterData, so an index from an older column list does not fit after a
	 * rebuild.
	 */
	private int[] thisLastdocID = { 0 };

	/**
	 * Per page position, the index of the last loaded row (list size minus one), sent with
	 * thisLastdocID when asking for the next batch and reset to 0 when MyAsyncTask reloads that
	 * page.
	 */
	private int[] thisRowNumber = { 0 };

	/**
	 * Follows the hasMore flag of the latest load and decides whether the shared footer stays on
	 * the list.
	 */
	private boolean isHashMore = false;
	/**
	 * True from the start of getNextData until its handler runs, so reaching the bottom again in
	 * the meantime starts no second request.
	 */
	private boolean isLoadingMore = false;

	private ListViewOfNews listView = null;

	public static ImageView titleRefreshBtn;

	private FooterView footerView = null;

	private NewsAdapter adapter = null;

	private ArrayList<NewsAdapter> adapters = new ArrayList<NewsAdapter>();

	public static View titleProgressView;

	/**
	 * Set by ColumnsAndDocsDownThread only when the network check passes; it tells handler to
	 * rebuild all pages instead of refilling one list, and handler clears it after a successful
	 * rebuild.
	 */
	private boolean isDownColumns = false;

	private View progressView = null;

	private View columnView = null;

	private Context mContext;

	private Activity activity;

	/**
	 * Columns shown, in page order: entry i matches page i in listViews, tab i in mTabBarView and
	 * slot i in pageLoaded and the cursor arrays.
	 */
	private ArrayList<Column> columns = new ArrayList<Column>();

	/**
	 * Holds the full list before compareToColumn2 reorders and trims columns, so columns can be
	 * restored from it if the trimming leaves nothing.
	 */
	private ArrayList<Column> allColumns = new ArrayList<Column>();

	/**
	 * Working lists for compareToColumn2: columns matched to the current city code collect here,
	 * and unChosenCustom below collects those dropped for city code "-1".
	 */
	private ArrayList<Column> tempColumns = new ArrayList<Column>();

	private ArrayList<Column> unChosenCustom = new ArrayList<Column>();

	private ColumnHelper columnHelper = null;

	private Column currentColumn = null;

	/**
	 * Version last read for currentColumn by getVersionByColumn, or 0 when the table has no row;
	 * logged-out page loads and getNextData send it to the server.
	 */
	private long columnVersion = 0;

	private Toast oToast = null;

	/**
	 * True while a ColumnsAndDocsDownThread started by onCreate or onResume is pending; onResume
	 * checks it so a second download is not started, and handler clears it.
	 */
	private boolean isCreateDownLoad = false;

	/**
	 * Id of the parent column whose sub-columns are shown, read from the intent by
	 * getParentColumnInfo; it also names the CustomColumn folder that compareToColumn2 writes to.
	 */
	private int theParentColumnId = 0;

	private String theParentColumnName = "";

	private AdvertView mAdverView = null;

	private AdvertView mAdverViewTop = null;

	private int scrollIndex = 0;

	private int columnID = 0;

	/**
	 * Page index to show, set outside this class and read in onResume; -1 means none, and onResume
	 * puts it back to -1 after switching.
	 */
	public static int onClickIndex = -1;

	public static LinearLayout titleBarView;

	public static TextView titleText;

	public static ImageView logoImageView;

	public static Button btnBackColumn;

	private ViewPager viewPager;

	private MyListPagerAdapter pageAdapter;

	/**
	 * One list view per column, handed to pageAdapter by reference through setLists, so clearing
	 * and refilling it changes what the pager shows once notifyDataSetChanged is called.
	 */
	private ArrayList<ListViewOfNews> listViews = new ArrayList<ListViewOfNews>();

	private int oldIndex;

	private boolean isOnCreate = false;

	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();

	private ArrayList<String> columnIDs = new ArrayList<String>();

	private ArrayList<String> noShowColumnIDs = new ArrayList<String>();

	private List<Map<String, Object>> CustomConfig;

	private SharedPreferences readerMsg;

	Location location = null;

	private ReaderApplication readApp = null;

	protected TabBarView mTabBarView = null;

	/**
	 * Set when the parent column's type from PListTypeXmlParser ends with NewsPageActive; then
	 * setListView and refreshes ask for 50 articles and getNextData moves expired entries to the
	 * end. Each place in this class sets it to true and none sets it back.
	 */
	private boolean bActive = false;

	/** 天气 **/
	private String cityName; // 当前城市名称
	private DataService dataService;
	public static Button weatherinfo;
	public static WebView weatherWebView;
	private HorizontalScrollView swMenuLayout;
	private Point mPoint3;// 当前坐标
	private Point start_point;
	private AsyncTask<Void, Void, Void> task; // 请求城市气温类
	public static String strWeatherHtml = "file:///data/data/com.galvovex.petroleummews/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";

	private GestureDetector mGestureDetector;

	private HomeSideShowView myMoveView;

	/**
	 * 异步加载图片实例
	 */
	private AsyncImageLoader asyncImageLoader = null;

	/** 表示更新表中的数据 **/
	Handler handler = new Handler() {
		// Runs on the main thread when ColumnsAndDocsDownThread finishes. msg.what is 1 after a
		// successful download, -1 when the list stayed empty and 0 when there was no network; in
		// the last case isDownColumns was not set, so only the inner else branch runs and the
		// progress state is cleared.
		@Override
		public void handleMessage(Message msg) {
			AndroidReader.progressBarDisplay(false, readApp.thisAttName);

			isCreateDownLoad = false;

			if (msg.what != -1) {
				if (isDownColumns) {
					if (columns != null && columns.size() > 0) {

						// A copy is taken before compareToColumn2 edits columns in place, so its
						// fallback gets the untrimmed list: columns [A, B] leaves allColumns [A,
						// B] even if B is later removed from columns.
						allColumns = new ArrayList<Column>(columns);
						if (!ReaderHelper.isExist) {
							compareToColumn2();
						}

						// 绑定数据
						listViews.clear();
						// Pages and cursor arrays are rebuilt before the adapter is notified,
						// because pageAdapter reads listViews directly; pageAdapter exists by now
						// because this message is handled on the main thread after onCreate
						// returns.
						initViewPagerAdapterData();
						pageAdapter.notifyDataSetChanged();
						initColumnTab();
						isDownColumns = false;
					} else {
						Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					if (listView != null) {
						setListView(listView, readApp.thisColumnID);
					}
					setProgressBar(false);
				}
			} else {
				setProgressBar(false);
				Toast.makeText(mContext, getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Builds the screen in a set order: views, then the parent column from the intent, then the
	 * column list, and only then the pager adapter, which takes the same listViews object that
	 * initViewPagerAdapterData may already have filled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_news_myactivity);
		 
		mContext = this;
		activity = this;
		readApp = (ReaderApplication) activity.getApplication();
		// 将当前的Activity添加到集合中
		readApp.addActivity(activity);
		
		readerMsg = activity.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		
		// 当广告打开、切换、栏目、再进入应用均设置继续打开
		readApp.isAdContiune = true;
		// 开辟异步加载图片实例
		asyncImageLoader = new AsyncImageLoader(mContext);

		Bundle bunde = this.getIntent().getExtras();
		// The intent must carry extras, since getExtras is used without a null check; the side
		// view is read before initView, which passes it on to the tab bar.
		myMoveView = (HomeSideShowView) bunde.getParcelable("myMoveView");

		initView();

		siteID = readApp.siteid;

		// Must run before the lookup below, which is keyed by theParentColumnId.
		getParentColumnInfo();

		columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);

		// Nothing stored for this parent: show the progress state and download on a background
		// thread; handler builds the pages once it finishes.
		if (columns == null || columns.size() == 0) {
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			setProgressBar(true);
			isCreateDownLoad = true;
			new Thread(new MyActivityActivity.ColumnsAndDocsDownThread()).start();
		} else {
			Log.i(TAG, "columns不为null");
			// Here allColumns refers to the same list object as columns, unlike the copy made in
			// handler.
			allColumns = columns;
			initViewPagerAdapterData();
			initColumnTab();
		}

		// Created after initViewPagerAdapterData; because setLists keeps a reference to listViews,
		// pages built earlier are already counted when the adapter is attached.
		pageAdapter = new MyListPagerAdapter();
		pageAdapter.setLists(listViews);

		Log.i(TAG, "MyPageAdapter开始适配数据");
		viewPager.setAdapter(pageAdapter);
		viewPager.setCurrentItem(0);
	}

	// 初始化View方法
	private void initView() {

		mTabBarView = (TabBarView) findViewById(R.id.main_column);

		mTabBarView.SetMyMoveView(myMoveView);

		// columnView is looked up from the same id as mTabBarView, so hiding columnView in
		// setProgressBar hides the tab bar.
		columnView = findViewById(R.id.main_column);
		progressView = findViewById(R.id.progressinner);

		// A single footer is shared by all pages; setListView and getNextData add it to or remove
		// it from whichever list they fill, depending on hasMore.
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

		columnHelper = new ColumnHelper(mContext);

		/** 广告 **/
		mAdverView = (AdvertView) findViewById(R.id.advert_view);
		mAdverViewTop = (AdvertView) findViewById(R.id.advert_view_top);

		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		back=(ImageView) findViewById(R.id.myactivity_activity_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
			}
		});

	}

	

	private View makeView(int resource) {
		return View.inflate(activity, resource, null);
	}

	/**
	 * 初始化标题栏（含天气视图）
	 */
	private void initTitleView() {
		titleBarView = (LinearLayout) findViewById(R.id.title_bar);
		titleBarView.setVisibility(View.VISIBLE);
		LinearLayout titleLayout = (LinearLayout) makeView(InfoHelper.getLayoutID(mContext,
				getString(R.string.app_title_bar)));
		titleBarView.addView(titleLayout, new LinearLayout.LayoutParams(
				titleBarView.getLayoutParams().width, titleBarView.getLayoutParams().height));
		titleRefreshBtn = (ImageView) titleBarView.findViewById(R.id.title_bar_refresh);
		titleProgressView = titleBarView.findViewById(R.id.title_bar_progress_view);

		weatherWebView = (WebView) titleBarView.findViewById(R.id.weatherWebView);
		WebSettings settings = weatherWebView.getSettings();
		settings.setDefaultZoom(WebViewUtil.getWebViewZoomDensity(mContext));
		weatherWebView.setBackgroundColor(Color.TRANSPARENT);
		weatherWebView.setHorizontalScrollBarEnabled(false);
		weatherWebView.setVerticalScrollBarEnabled(false);
		weatherWebView.setInitialScale(100);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setTextSize(WebSettings.TextSize.LARGER);
		weatherinfo = (Button) titleBarView.findViewById(R.id.weatherinfo);

		dataService = new DataService();
		// 城市列表版本不是最新时重新获取
		new Thread() {
			@Override
			public void run() {
				if (!dataService.isHeadVersion()) {
					dataService.getCityListFromNet();
				}
			}
		}.start();

		titleText = (TextView) titleBarView.findViewById(R.id.title_bar_text);
		logoImageView = (ImageView) titleBarView.findViewById(R.id.title_bar_image);

		int backHomeId;
		try {
			backHomeId = getResources().getIdentifier("backhome", "id", "com.galvovex.petroleummews");
		} catch (Exception e) {
			e.printStackTrace();
			backHomeId = -1;
		}
		ImageView backHome = (ImageView) titleBarView.findViewById(backHomeId);
		if (backHome != null) {
			backHome.setOnClickListener(new View.OnClickListener() {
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
	 * 绑定数据方法
	 */
	private void initViewPagerAdapterData() {

		// Sized to the current columns on each rebuild; every slot starts at 0 or false, and page
		// 0 is marked loaded below once its task starts.
		pageLoaded = new Boolean[columns.size()];
		thisLastdocID = new int[columns.size()];
		thisRowNumber = new int[columns.size()];
		
		for (int i = 0; i < columns.size(); i++) {
			// 标志位，第一次进入时候人为将标志位设置为true
			pageLoaded[i] = false;

			final ListViewOfNews lv = new ListViewOfNews(mContext);
			lv.setFocusable(true);
			lv.setClipToPadding(false);
			lv.setHeaderDividersEnabled(false);
			
			lv.setBackgroundResource(R.color.white);
			// Lists under the parent named 活动 get no divider; any other name, and a null name, get
			// list_divider_line.
			if (theParentColumnName != null) {
				Log.i(TAG, "theParentColumnName===" + theParentColumnName);
				if (theParentColumnName.equals("活动")) {
					lv.setDivider(null);
				}else{
					lv.setDivider(mContext.getResources().getDrawable( R.drawable.list_divider_line));
				}
			}else{
				lv.setDivider(mContext.getResources().getDrawable( R.drawable.list_divider_line));
			}	
			lv.initColumnDateInfo(readerMsg,mContext);
			lv.setCacheColorHint(R.color.transparent);
			lv.setFadingEdgeLength(0);

			listViews.add(lv);

			// Captured per iteration so each list's refresh listener refreshes its own column
			// position and not the loop's final value.
			final int index = i;

			// 下拉刷新触发事件
			lv.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
				@Override
				public void onRefresh() {
					Log.i(TAG, "listview下拉刷新,index===" + index);
					// Passes this list and its position to NewsListViewPagerRefresh with
					// columnVersion 0; only this list is refilled afterwards.
					HashMap<String, Integer> param = new HashMap<String, Integer>();
					Log.i(TAG, "listview下拉刷新,columnId===" + columns.get(index).getColumnID());
					param.put("columnId", columns.get(index).getColumnID());
					param.put("columnVersion", 0);

					// 执行异步任务更新
					new NewsListViewPagerRefresh(lv, index).execute(param);
				}
			});

			// 上拉加载数据
			lv.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {

				@Override
				public void onGetBottom() {
					// Appends to the column in readApp.thisColumnID, which onPageSelected keeps
					// equal to the visible page's column, using the cursor slot at
					// thisColumnIndex.
					if (isHashMore && !isLoadingMore) {
						getNextData(readApp.thisColumnID, thisLastdocID, thisRowNumber);
					}
				}
			});
		}
		// 绑定适配器
		Handler updateView = new Handler() {
			public void handleMessage(Message msg) {
				listViews.get(0).invalidate();
			}
		};

		// Page 0 is loaded at once because no page-change event announces the first page; other
		// pages wait for their first selection. listViews.get(0) throws on an empty column list,
		// so callers reach this only with at least one column.
		new MyAsyncTask(columns, 0, updateView).execute(listViews.get(0));
		pageLoaded[0] = true;
		thisColumnIndex=0;
	}

	private void compareToColumn() {
		Log.i(TAG, "开始处理customColumn");
		String paths = "FounderReader" + File.separator + "CustomColumn";
		File customXml = FileUtils.getFile(mContext, paths, "webColumn.plist", FileUtils.getStorePlace());
		if (customXml.exists()) {
			try {
				CustomConfig = (List<Map<String, Object>>) Plist.loadObject(customXml);
				if (SplashActivity.currentCityCode != null && !SplashActivity.currentCityCode.equals("")) {
					// 从plist找到对应城市的columnId集合
					for (int i = 0; i < CustomConfig.size(); i++) {
						Map<String, Object> tempMap = CustomConfig.get(i);
						String cityCode = (String) tempMap.get("CityCode");
						String columnId = (String) tempMap.get("ColumnId");
						if (cityCode.equals(SplashActivity.currentCityCode)) {
							columnIDs.add(columnId);
						}
						// 如果plist中是全部城市，则全部显示出来
						if (cityCode.equals("-1")) {
							columnIDs.add(columnId);
						}
					}

					// 判断columns里面是否有该column
					for (int i = 0; i < columnIDs.size(); i++) {
						String columnId = columnIDs.get(i);
						for (int j = 0; j < columns.size(); j++) {
							if (Integer.parseInt(columnId) == columns.get(j).getColumnID()) {
								tempColumns.add(columns.get(j));
								columns.remove(j);
							}
						}
					}

					unChosenCustom = columns;
					columns = tempColumns;

					if (unChosenCustom != null && unChosenCustom.size() > 0) {
						String under = GsonUtils.arrayList2String(unChosenCustom);
						Log.i(TAG, "under===" + under);
						FileUtils.writeFile(mContext,
								theParentColumnId + File.separator + "CustomColumn",
								"unChosenColumn", under.getBytes(),
								FileUtils.STORE_PLACE_PHONE);
					}

					if (columns != null && columns.size() > 0) {
						String above = GsonUtils.arrayList2String(columns);
						Log.i(TAG, "above===" + above);
						FileUtils.writeFile(mContext,
								theParentColumnId + File.separator + "CustomColumn",
								"chosenColumn", above.getBytes(),
								FileUtils.STORE_PLACE_PHONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
						theParentColumnId);
			}

		}
	}

	/**
	 * Reorders columns by city using readApp.otherColumns: columns whose id belongs to an entry
	 * with the current city code move to the end, and those whose id belongs to an entry with city
	 * code "-1" go to unChosenCustom. Both lists are then saved as JSON under
	 * <parentId>/CustomColumn. Example: columns [1, 2, 3], with a city match for 1 and "-1" for 2,
	 * ends as columns [3, 1] and unChosenCustom [2].
	 */
	private void compareToColumn2() {
		Log.i(TAG, "开始处理customColumn");
		// Nothing changes when readApp.otherColumns is null or empty.
		if (readApp.otherColumns != null && readApp.otherColumns.size() > 0) {
			try {
				// City matching is skipped when no city code is known; then only the "-1" removal
				// below changes the list.
				if (SplashActivity.currentCityCode != null && !SplashActivity.currentCityCode.equals("")) {
					// 找到对应城市的columnId集合
					for (int i = 0; i < readApp.otherColumns.size(); i++) {
						Column mColumn = readApp.otherColumns.get(i);
						String cityCode = mColumn.getCityCode();
						int columnId = mColumn.getColumnID();
						if (cityCode.equals(SplashActivity.currentCityCode)) {
							columnIDs.add(columnId + "");
						}
					}
				}
				// 收集不显示的栏目
				for (int i = 0; i < readApp.otherColumns.size(); i++) {
					Column mColumn = readApp.otherColumns.get(i);
					String cityCode = mColumn.getCityCode();
					int columnId = mColumn.getColumnID();
					if (cityCode.equals("-1")) {
						noShowColumnIDs.add(columnId + "");
					}
				}
				for (int i = 0; i < columnIDs.size(); i++) {
					String columnId = columnIDs.get(i);
					for (int j = 0; j < columns.size(); j++) {
						if (Integer.parseInt(columnId) == columns.get(j).getColumnID()) {
							tempColumns.add(columns.get(j));
							columns.remove(j);
							// Steps back after a removal so the element shifted into slot j is
							// checked too.
							j--;
						}
					}
				}
				// 剔除不显示栏目
				for (int i = 0; i < noShowColumnIDs.size(); i++) {
					String columnId = noShowColumnIDs.get(i);
					for (int j = 0; j < columns.size(); j++) {
						if (Integer.parseInt(columnId) == columns.get(j).getColumnID()) {
							unChosenCustom.add(columns.get(j));
							columns.remove(j);
						}
					}
				}

				// City matches are added back after the remaining columns, in the order they were
				// found.
				for (int i = 0; i < tempColumns.size(); i++) {
					columns.add(tempColumns.get(i));
				}

				// If nothing is left, columns falls back to allColumns, the full list copied in
				// handler.
				if (columns.size() == 0) {
					columns = allColumns;
				}
				if (unChosenCustom != null && unChosenCustom.size() > 0) {
					String under = GsonUtils.arrayList2String(unChosenCustom);
					Log.i(TAG, "under===" + under);
					FileUtils.writeFile(mContext,
							theParentColumnId + File.separator + "CustomColumn",
							"unChosenColumn", under.getBytes(),
							FileUtils.STORE_PLACE_PHONE);
				}

				if (columns != null && columns.size() > 0) {
					String above = GsonUtils.arrayList2String(columns);
					Log.i(TAG, "above===" + above);
					FileUtils.writeFile(mContext,
							theParentColumnId + File.separator + "CustomColumn",
							"chosenColumn", above.getBytes(),
							FileUtils.STORE_PLACE_PHONE);
				}

			} catch (Exception e) {
				// Any failure here, such as a null city code, drops the partial result and reloads
				// the stored list.
				e.printStackTrace();
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
			}

		}
	}

	/**
	 * Rebuilds everything when CustomColumn.isEnterCustom reports a column edit, otherwise only
	 * refreshes the current adapter; afterwards it jumps to onClickIndex if one is set.
	 */
	@Override
	public void onResume() {
		super.onResume();

		Log.i(TAG, "SideNewsFragment===onResume");

		MobclickAgent.onResume(activity);

		readApp.isAdContiune = true;
		if(CustomColumn.isEnterCustom){
			Log.i(TAG, "用户修改过栏目");
			// Cleared first so one edit triggers exactly one rebuild.
			CustomColumn.isEnterCustom = false;
			columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);

			if (columns != null && columns.size() > 0) {

				Log.i(TAG, "NewsListActivity==onResume==columns.size==" + columns.size());

				for (int i = 0; i < columns.size(); i++) {
					Log.i(TAG, "NewsListOnResume读取自定义栏目文件," + i + "==" + columns.get(i).toString());
				}

				ReaderHelper.getColumnVersionByType(mContext, readApp.siteid, theParentColumnId);

				// updateData runs initViewPagerAdapterData and initColumnTab, which both set
				// thisColumnIndex to 0, so the column and adverts below are those of the first
				// page.
				updateData();
				Log.i(TAG, "OnResume===thisColumnIndex===" + thisColumnIndex);
				readApp.thisColumnID = columns.get(thisColumnIndex).getColumnID();

				// mAdverView is called with 1 and mAdverViewTop with 0 for the same column id;
				// every column switch in this class repeats this pair of calls.
				mAdverView.showAdInfoByColumnId(activity,
						columns.get(thisColumnIndex).getColumnID(), 1, false);

				mAdverViewTop.showAdInfoByColumnId(activity,
						columns.get(thisColumnIndex).getColumnID(), 0, false);

			} else {

				// Empty column list: clear the tabs and the current list, show the progress state,
				// then read the store again before falling back to a download.
				mTabBarView.clearTabBarView();

				AndroidReader.progressBarDisplay(true, readApp.thisAttName);

				setProgressBar(true);

				if (adapter != null) {
					adapter.setClear();
					adapter.notifyDataSetChanged();
				}

				if (footerView != null && listView != null) {
					listView.removeFooterView(footerView);
				}
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
						theParentColumnId);

				if (columns == null || columns.size() == 0) {
					Log.i(TAG, "onResume中取二次以后column为null");
					if (InfoHelper.checkNetWork(mContext)) {
						// Skips the download while one from onCreate or an earlier resume is still
						// pending.
						if (!isCreateDownLoad) {
							isCreateDownLoad = true;
							new Thread(new MyActivityActivity.ColumnsAndDocsDownThread()).start();
						}
					} else {
						setProgressBar(false);
						Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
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

		}else{
			Log.i(TAG, "用户没有修改过栏目,thisColumnIndex=="+thisColumnIndex);
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}

		Log.i(TAG, "thisColumnIndex==" + thisColumnIndex);
		// A page chosen elsewhere is selected here unless it is already current; columns.get
		// throws if the index lies past the end of the current list.
		if (onClickIndex != -1 && onClickIndex != thisColumnIndex) {
			Log.i(TAG, "从自定义栏目出来，应该显示的index===" + onClickIndex);
			mTabBarView.freshAnimalScroll(onClickIndex);
			scrollIndex = onClickIndex;
			thisColumnIndex = onClickIndex;
			viewPager.setCurrentItem(onClickIndex);
			readApp.thisColumnID = columns.get(onClickIndex).getColumnID();

			mAdverView.showAdInfoByColumnId(activity,
					columns.get(onClickIndex).getColumnID(), 1, false);

			mAdverViewTop.showAdInfoByColumnId(activity,
					columns.get(onClickIndex).getColumnID(), 0, false);
			// Reset so the jump happens only once.
			onClickIndex = -1;
		}
	}

	/**
	 * Empties the pager before rebuilding: listViews is cleared and the adapter notified so old
	 * pages are removed, DataAdapterFactory.clearData runs, and pages and tabs are then rebuilt
	 * for the current columns.
	 */
	private void updateData() {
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

	/** 表示更新表中的数据 **/
	Handler handlerRefreash = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mTabBarView.clearTabBarView();
			listViews.clear();

			// 绑定数据
			initViewPagerAdapterData();
			initColumnTab();
		}
	};

	@Override
	public void onPause() {
		// isAdContiune stays false while paused and is set back to true in onResume.
		super.onPause();

		Log.i(TAG, "NewsListActivity===onPause");
		// 当广告打开、切换、栏目、再进入应用均设置继续打开
		readApp.isAdContiune = false;

		MobclickAgent.onPause(activity);

		if (oToast != null)
			oToast.cancel();
	}

	/**
	 * Makes the first column current, builds the tabs for columns and hides the tab bar for a 活动
	 * parent with a single column.
	 */
	private void initColumnTab() {
		// Because lastColumnIndex is reset to 0 here and columns is non-empty inside the branch,
		// the size check below is false and index 0 is always selected.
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
			mTabBarView.setTabBar(mContext, columns, thisColumnIndex,theParentColumnId, myMoveView ,
					new ColumnCallBack(){

						@Override
						public void callBack(int index) {
							// A tab tap switches page only while the side view reports a state
							// other than 1 or 2; in those states the tap moves it to the main view
							// instead. Without a side view the state counts as 0.
							int myMoveViewState = myMoveView != null ? myMoveView.getNowState() : 0;
							if (myMoveViewState != 1 && myMoveViewState != 2) {
								Log.i(TAG, "initColumnTab,点击栏目,index===" + index);

								scrollIndex = index;
								thisColumnIndex = index;

								// setCurrentItem fires onPageSelected when the index changes,
								// which loads the page on its first visit.
								viewPager.setCurrentItem(index);

								readApp.thisColumnID = columns.get(index).getColumnID();

								mAdverView.showAdInfoByColumnId(activity, columns.get(index).getColumnID(), 1,false);

								mAdverViewTop.showAdInfoByColumnId(activity,columns.get(index).getColumnID(), 0, false);
							} else {
								myMoveView.moveToMain(true);
							}
						}
						
					});
		}

		// The constant is compared first, so a null parent name simply fails the test.
		if ("活动".equals(theParentColumnName)) {
			if (columns != null && columns.size() == 1) {
				mTabBarView.setVisibility(View.GONE);
			} else {
				mTabBarView.setVisibility(View.VISIBLE);
			}
		}
	}

	/***
	 * 取得该栏目版本
	 * 
	 * @param column
	 *            栏目
	 */
	public synchronized void getVersionByColumn(Column column) {
		// Loads the stored version of column into columnVersion, or 0 when there is no row; a null
		// column leaves columnVersion unchanged. Synchronized on the activity, like
		// updateColumnVersion, so this open/select/close on the shared columnHelper does not
		// interleave with a write from MyAsyncTask's background thread.
		Column cn = null;
		if (column != null) {
			columnHelper.open();
			cn = columnHelper.select(column);
			if (cn != null) {
				columnVersion = cn.getColumnVersion();
			} else {
				columnVersion = 0;
			}
			columnHelper.close();
		}
		cn = null;

	}

	/**
	 * 修改栏目版本
	 * 
	 * @param column
	 */
	public synchronized void updateColumnVersion(Column column, int columnVersion) {
		// Writes or creates the stored version for column; page loads call it with the version
		// from the loaded map, or 0 when no map was read.
		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, columnVersion);
			columnHelper.close();
		}

	}

	/**
	 * 
	 * 功能描述：更新所有栏目
	 * 
	 */
	class ColumnsAndDocsDownThread implements Runnable {

		/**
		 * Without network nothing is downloaded, isDownColumns is left as it was and handler gets
		 * 0; with network it gets 1 when the reloaded list is non-empty, otherwise -1. handler
		 * belongs to the main thread, so its handleMessage runs there even though the message is
		 * sent from this thread.
		 */
		public void run() {

			boolean checkNetWork = InfoHelper.checkNetWork(mContext);
			int what = 0;

			if (checkNetWork) {

				// Downloads with version 0, then reads the column list back from the store.
				ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer,
						readApp.siteid, theParentColumnId, 0);

				columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
						theParentColumnId);
				Log.i(TAG, "ColumnsAndDocsDownThread===columns===" + columns);

				if (columns != null && columns.size() != 0) {
					// currentColumn and columnVersion are reset for the first column, the page the
					// rebuild loads first.
					currentColumn = columns.get(0);
					columnVersion = 0;
					what = 1;
				} else {
					what = -1;
				}

				isDownColumns = true;
			}

			handler.sendEmptyMessage(what);
		}
	}

	/**
	 * 
	 * 功能描述：按版本更新所有栏目
	 * 
	 */
	class UpdateColumnsByVersion {
		private long version = 0;
		private int index = 0;

		public UpdateColumnsByVersion(long version, int index) {
			this.version = version;
			this.index = index;
		}

		/**
		 * Runs on the caller's thread; NewsListViewPagerRefresh calls it from doInBackground.
		 */
		public void update() {

			if (InfoHelper.checkNetWork(mContext)) {
				// Only stores the new column list; the columns field, which the pages follow,
				// stays as it was.
				ReaderHelper.columnsDocGenerate(mContext,
						readApp.columnServer, siteID, theParentColumnId, version);
			}
		}
	}

	/**
	 * 取得该栏目所属的栏目（栏目祖宗的ID、栏目祖宗的名字）
	 */
	private void getParentColumnInfo() {
		// Two intent layouts: with readApp.isColumnThree the keys are parentColumnId and
		// parentColumnName, otherwise thisAttID and theParentColumnName. Missing ids give 0; a
		// missing name is null in the first layout and empty in the second, which is why later
		// name checks allow for null.
		if (readApp.isColumnThree == true) {
			if (activity.getIntent() != null) {
				Bundle bundle = getIntent().getExtras();
				theParentColumnId = bundle.getInt("parentColumnId", 0);
				theParentColumnName = bundle.getString("parentColumnName");
			}
		} else {
			Bundle bunde = this.getIntent().getExtras();
			theParentColumnId = bunde.containsKey("thisAttID") ? bunde.getInt("thisAttID") : 0;
			theParentColumnName = bunde.containsKey("theParentColumnName") ?bunde.getString("theParentColumnName") : "";
		}
		
	}

	/**
	 * 
	 * 功能描述：取后续的栏目内容
	 * 
	 * @param columnId
	 *            栏目ID
	 * @param thisLastdocID
	 *            最后文章的唯一id
	 * @param thisRowNumber
	 *            取得的总行数
	 * 
	 */
	private void getNextData(final int columnId, final int[] thisLastdocID,final int[] thisRowNumber) {
		// Fetches the next 20 articles after the cursor of thisColumnIndex on a worker thread,
		// then on the main thread appends them to the column's list in DataAdapterFactory, moves
		// the cursors and rebinds the visible list. Example: 50 rows plus 20 new ones give 70
		// rows, thisRowNumber 69 and thisLastdocID set to the fileId of the 20th new row.
		ReaderApplication.isManualFlush = true;
		isLoadingMore = true;
		footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		// Created here on the main thread, so the worker's message is handled where the list and
		// footer can be changed.
		final Handler getNextHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				isLoadingMore = false;

				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setProgressBar(false);
				HashMap map = (HashMap) msg.obj;

				if (map != null && map.containsKey("hasMore")) {

					// hasMore is read through its text, so only a value reading "true" in any
					// letter case keeps paging on; any other value, or a missing key, ends it.
					isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
				} else {
					isHashMore = false;
				}

				// 取得栏目数据集合
				ArrayList<HashMap<String, String>> tempList = DataAdapterFactory.getDataList(activity, columnId);

				oldIndex = tempList.size();

				int counter = ReaderHelper.getColumnArticalsCount(map);

				// With no new articles the cursors stay as they were and the list is rebound with
				// its existing rows.
				if (counter > 0) {

					// 将从网络得到的新数据加到集合中
					ArrayList<HashMap<String, String>> dataMapLists = ReaderHelper.getColumnArticalsList(map);

					if (dataMapLists != null && tempList != null) {
						tempList.addAll(dataMapLists);
						// For an active-type parent, expired items are moved to the end of the
						// whole combined list, not only the new batch.
						String ColumnTpye = PListTypeXmlParser.GetValueById(theParentColumnId + "", "ColumnType", mContext, readApp.map_map_Id_Url);
						if (ColumnTpye.endsWith("NewsPageActive")) {
							bActive = true;
						}
						if (bActive) {
							sortByEndTime(tempList);
						}
						DataAdapterFactory.setDataList(activity, tempList,columnId);
						DataAdapterFactory.setCurrentCounter(activity,tempList.size());

					}
					readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
					thisRowNumber[thisColumnIndex] = readApp.currentCounter - 1;

					// thisLastdocID takes the fileId of the batch's last item, at index counter -
					// 1, while thisRowNumber above takes the combined list's last index.
					thisLastdocID[thisColumnIndex] = Integer.parseInt(dataMapLists.get(counter - 1).get("fileId"));

				}

				adapter = new NewsAdapter(activity, tempList,theParentColumnId, theParentColumnName,thisColumnTopNum,columnId, null);

				// The first visible item is read before the new adapter is set and restored right
				// after, so appending keeps the reader's place instead of jumping to the top.
				int index = listViews.get(thisColumnIndex).getFirstItemIndex();
				listViews.get(thisColumnIndex).setAdapter(adapter);

				Log.i(TAG, "oldIndex===" + oldIndex);
				listViews.get(thisColumnIndex).setSelection(index);

				adapter.setData(tempList);
				adapter.setMyMoveView(myMoveView);
				adapter.notifyDataSetChanged();

				// The footer follows hasMore: it is removed when paging ends and added back unless
				// the list already has exactly one footer.
				if (!isHashMore) {
					listViews.get(thisColumnIndex).removeFooterView(footerView);

				} else {

					if (listViews.get(thisColumnIndex).getFooterViewsCount() != 1) {
						listViews.get(thisColumnIndex).addFooterView(footerView);
					}

				}

			}
		};

		// Logged-in requests also carry the login details and app ids; both variants ask for 20
		// items after the current cursors, then the stored result is read back as a map for the
		// handler.
		new Thread() {
			public void run() {
				if (LoginActivity.isLogin) {

					ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer, columnId, columnVersion,thisLastdocID[thisColumnIndex], thisRowNumber[thisColumnIndex], 20, theParentColumnId, LoginActivity.userName, LoginActivity.passWord, readApp.appID,readApp.CustomerId);

				} else {

					ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer, columnId, columnVersion,thisLastdocID[thisColumnIndex], thisRowNumber[thisColumnIndex], 20, theParentColumnId);
				}
				HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext, columnId,thisLastdocID[thisColumnIndex], 20,FileUtils.getStorePlace(), theParentColumnId);

				Message msg = getNextHandler.obtainMessage(0, map);
				getNextHandler.sendMessage(msg);

			};
		}.start();

	}

	/**
	 * 
	 * 功能描述：显示或隐藏进度条
	 * 
	 */
	private void setProgressBar(boolean visible) {

		// Showing progress hides the current page and the column bar; hiding it shows them again,
		// except that the column bar stays hidden when there is only one column.
		if (visible) {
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
	 * Refills one list from the stored articles of columnId (50 for an active-type parent,
	 * otherwise 20), stores the column version, points the cursors of thisColumnIndex at the last
	 * row and binds a new NewsAdapter. It does no download itself; NewsListViewPagerRefresh calls
	 * it after downloading.
	 */
	private void setListView(ListViewOfNews listView, int columnId) {

		String ColumnTpye = PListTypeXmlParser.GetValueById(theParentColumnId + "", "ColumnType", mContext, readApp.map_map_Id_Url);
		if (ColumnTpye.endsWith("NewsPageActive")) {
			bActive = true;
		}
		int getCount = bActive ? 50 : 20;
		HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext,columnId, 0, getCount, FileUtils.getStorePlace(),theParentColumnId);
		if (map != null) {

			updateColumnVersion(currentColumn, MapUtils.getInteger(map, "version"));
		} else {

			updateColumnVersion(currentColumn, 0);
		}

		if (map != null && map.containsKey("hasMore")) {
			isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
		} else {
			isHashMore = false;
		}

		// 将从网络得到的新数据存放在map中
		ArrayList<HashMap<String, String>> tempList = ReaderHelper.getColumnArticalsList(map);
		if (bActive) {
			sortByEndTime(tempList);
		}

		DataAdapterFactory.setDataList(activity, tempList, columnId);
		ArrayList<HashMap<String, String>> dataMapLists = DataAdapterFactory
				.getDataList(activity, columnId);

		// 将数据的大小当前计数器
		DataAdapterFactory.setCurrentCounter(activity, DataAdapterFactory
				.getDataList(activity, columnId).size());

		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);

		// With rows present the cursors point at the last row; with none, this list is hidden and
		// progressView is shown in its place.
		if (dataMapLists != null && readApp.currentCounter > 0) {
			thisRowNumber[thisColumnIndex] = readApp.currentCounter - 1;

			HashMap<String, String> currentColumnObject = dataMapLists
					.get(thisRowNumber[thisColumnIndex]);

			if (currentColumnObject != null
					&& currentColumnObject
							.containsKey("fileId")) {
				thisLastdocID[thisColumnIndex] = Integer
						.parseInt(currentColumnObject.get(
								"fileId").toString());

			}

		} else {
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		listView.setCacheColorHint(Color.TRANSPARENT);

		ArrayList<HashMap<String, String>> arrListMap = DataAdapterFactory
				.getDataList(activity, columnId);
		NewsAdapter adapter = new NewsAdapter(activity, arrListMap,theParentColumnId, theParentColumnName,thisColumnTopNum,columnId, null);

		// The shared footer is added only when the list does not already have exactly one footer,
		// so repeated refills do not stack it.
		if (listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);
		}

		adapter.setMyMoveView(myMoveView);
		listView.setAdapter(adapter);
		adapter.setData(DataAdapterFactory.getDataList(activity, columnId));
		adapter.notifyDataSetChanged();

		// Tapping the footer loads more, just as reaching the bottom does.
		if (isHashMore) {
			footerView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					getNextData(readApp.thisColumnID, thisLastdocID,thisRowNumber);
				}
			});
			footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		} else {
			listView.removeFooterView(footerView);
		}

	}

	/**
	 * ListView下拉刷新(事件处理类)
	 */
	class NewsListViewPagerRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer> {

		ListViewOfNews listView;
		int index;
		int columnId;

		public NewsListViewPagerRefresh() {

		}

		/**
		 * Keeps the list and its page position; columnId is filled in by doInBackground from the
		 * parameters.
		 */
		public NewsListViewPagerRefresh(ListViewOfNews listView, int index) {
			this.listView = listView;
			this.index = index;

		}

		@Override
		protected void onPreExecute() {
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... columnInfo) {

			int length = columnInfo.clone().length;
			// what stays -1 when there is no network or no parameter, and columnId then stays 0;
			// otherwise it takes the result of columnTextFilesDocGenerate, whose values 0 and 1
			// make onPostExecute refill the list.
			int what = -1;
			if (InfoHelper.checkNetWork(mContext) && length > 0) {
				int columnId = (columnInfo.clone())[0].get("columnId");
				int columnVersion = (columnInfo.clone())[0].get("columnVersion");
				Log.i(TAG, "下拉刷新===columnId===" + columnId + "columnVersion===" + columnVersion);
				this.columnId = columnId;
				Log.i(TAG, "下拉刷新,doInBackground==columnId==" + this.columnId + ",thisColumnIndex==" + thisColumnIndex);
				String ColumnTpye = PListTypeXmlParser.GetValueById(theParentColumnId + "", "ColumnType", mContext, readApp.map_map_Id_Url);
				if (ColumnTpye.endsWith("NewsPageActive")) {
					bActive = true;
				}
				int getCount = bActive ? 50 : 20;
				ReaderApplication.isManualFlush = true;
				if (LoginActivity.isLogin) {
					what = ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId, columnVersion, 0, 0,
							getCount, theParentColumnId, LoginActivity.userName,
							LoginActivity.passWord, readApp.appID,
							readApp.CustomerId);

				} else {
					what = ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId, columnVersion, 0, 0,
							getCount, theParentColumnId);
				}
			}
			
			// Runs with or without network: the parent's version is read and passed to
			// UpdateColumnsByVersion, which downloads the column list again only when online.
			long version = ReaderHelper.getColumnVersionByType(mContext,
					readApp.siteid, theParentColumnId);

			UpdateColumnsByVersion updateColumnsByVersion = new UpdateColumnsByVersion(
					version, thisColumnIndex);

			updateColumnsByVersion.update();

			/**
			 * 重新读取栏目
			 */
			ArrayList<Column> refreshedColumns = ReaderHelper.getColumnsByAttId(mContext, siteID,
					theParentColumnId);
			// Only this page's top count is taken from the re-read list; the index check covers a
			// list that has become shorter.
			if (refreshedColumns != null && index < refreshedColumns.size()) {
				thisColumnTopNum = refreshedColumns.get(index).getColumnTopNum();
			}
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return what;
		}

		@Override
		protected void onPostExecute(Integer result) {
			listView.onRefreshComplete();
			// -1 only ends the refresh display; 0 and 1 refill the list from the store through
			// setListView; any other value leaves the list as it was.
			switch (result) {
			case -1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				break;
			case 0:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView, this.columnId);
				break;
			case 1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView, this.columnId);
				break;
			default:
				break;
			}
		}

	}

	Handler showViewHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "showViewHandle===msg.what===" + msg.what);
			if (msg.what >= 0 && msg.what < columns.size()) {

				pageAdapter.notifyDataSetChanged();

				viewPager.setCurrentItem(msg.what);

			}
		}
	};

	/**
	 * One flag per page position, reallocated with the pages; set as soon as a load task starts
	 * for that page, so later selections only redraw it.
	 */
	private Boolean[] pageLoaded;

	/**
	 * ViewPager适配器
	 */
	private class MyListPagerAdapter extends PagerAdapter {

		private ArrayList<ListViewOfNews> listViews = new ArrayList<ListViewOfNews>();

		/**
		 * Keeps the caller's list object, so the adapter always sees the activity's current
		 * listViews.
		 */
		public void setLists(ArrayList<ListViewOfNews> lists) {
			listViews = lists;
		}

		@Override
		public int getCount() {

			return listViews == null ? 0 : listViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.i(TAG, "instantiateItem===position===" + position);
			Log.i(TAG, "instantiateItem===thisColumnIndex===" + thisColumnIndex);

			// The list view itself is the page object, so isViewFromObject can compare by
			// identity.
			container.addView(listViews.get(position));
			return listViews.get(position);
		}

		/**
		 * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
		 * which rebuilds need because they replace the list views with new instances.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				// The list can already be cleared or rebuilt by the time the ViewPager removes old
				// pages, so the page object handed in is removed directly.
				((ViewPager) container).removeView((View) object);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Parcelable saveState() {

			// No pager state is saved, so after recreation the pager starts from the adapter's
			// current lists.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

	}

	/**
	 * ViewPager监听事件
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// The progress view is shown again when a swipe settles on a page still loading, and
			// hidden while the user drags.
			if (state == ViewPager.SCROLL_STATE_IDLE) {// 滑动结束，即切换完毕或者加载完毕
				// A null adapter marks a page whose MyAsyncTask has not yet reached onPostExecute.
				if (listViews.get(viewPager.getCurrentItem()).getAdapter() == null) {
					progressView.setVisibility(View.VISIBLE);
				}
			} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {// 手势滑动，开始滑动

				progressView.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Makes position the current column: moves the tab highlight, updates thisColumnIndex and
		 * readApp.thisColumnID, loads the page on its first visit and refreshes both adverts.
		 */
		@Override
		public void onPageSelected(final int position) {
			Log.i(TAG, "页面发生改变,position===" + position);

	
			mTabBarView.freshAnimalScroll(position);

			thisColumnIndex = position;

			readApp.thisColumnID = columns.get(position).getColumnID();

			Log.i(TAG, "页面发生改变,columnId==" + columns.get(position).getColumnID());

			if (!pageLoaded[position]) {
				Handler updateView = new Handler() {
					public void handleMessage(Message msg) {
						listViews.get(position).invalidate();
					}
				};

				new MyAsyncTask(columns, position, updateView).execute(listViews.get(position));
				// Set right away so reselecting the page before the task ends does not start a
				// second load.
				pageLoaded[position] = true;
			} else {
				viewPager.setCurrentItem(position);
				listViews.get(position).invalidate();
			}
			readApp.thisColumnID = columns.get(position).getColumnID();
			mAdverView.showAdInfoByColumnId(activity,
					columns.get(position).getColumnID(), 1, false);

			mAdverViewTop.showAdInfoByColumnId(activity,
					columns.get(position).getColumnID(), 0, false);

		}

	}

	/**
	 * 点击或者ViewPager切换栏目--事件处理类
	 */
	private class MyAsyncTask extends
			AsyncTask<ListViewOfNews, Void, ListViewOfNews> {

		ArrayList<Column> columnList;
		int index;
		int columnId;
		Handler updateView = null;
		boolean isTrue;

		/**
		 * Loads one page: on the main thread the column at index becomes current, then its first
		 * 50 articles are downloaded when online and read back from the store, and the list gets a
		 * new NewsAdapter; updateView is messaged when done.
		 */
		public MyAsyncTask(ArrayList<Column> columnList, int index,
				Handler updateView) {
			this.updateView = updateView;
			this.columnList = columnList;
			this.index = index;
			isTrue = false;

		}

		@Override
		protected void onPreExecute() {

			Log.i(TAG, "MyAsyncTask===onPreExecute");

			progressView.setVisibility(View.VISIBLE);

			// 设置当前栏目
			currentColumn = columnList.get(index);
			columnId = columnList.get(index).getColumnID();
			thisColumnName = columnList.get(index).getColumnName();
			thisColumnTopNum = columnList.get(index).getColumnTopNum();
			readApp.thisColumnID = columnId;
			readApp.thisColumnName = thisColumnName;
			Log.i(TAG, "MyAsyncTask===readApp.thisColumnName===" + readApp.thisColumnName);
			Log.i(TAG, "MyAsyncTask===readApp.thisColumnID===" + readApp.thisColumnID);
			
			
			
			// The page's cursors start over, since this load replaces its rows with the first
			// batch.
			thisColumnIndex = index;
			thisLastdocID[index] = 0;
			thisRowNumber[index] = 0;
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);

			// The analytics value joins the parent id and page index with a dash, for example
			// "12-3" for parent 12, page 3.
			String eventID = theParentColumnId + "-"
					+ thisColumnIndex;
			MobclickAgent.onEvent(mContext, "columnClick", eventID);
		}

		// 作用是在onPreExecute()执行完毕后，用于执行较为费时的操作，此方法将接收输入参数和返回计算结果。
		@Override
		protected ListViewOfNews doInBackground(ListViewOfNews... listView) {
			// Runs off the main thread; the store is read even without network, so an offline page
			// shows whatever was stored before.
			Log.i(TAG, "MyAsyncTask===doInBackground");

				// 取得栏目的日期信息
			listView[0].setDateByColumnId(columnId);

			if (InfoHelper.checkNetWork(mContext)) {
				// Logged-in loads pass ReaderApplication.columnVersion and the login details;
				// logged-out loads pass this activity's columnVersion field.
				if (LoginActivity.isLogin) {
					Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId,
							ReaderApplication.columnVersion, 0, 0, 50,
							theParentColumnId, LoginActivity.userName,
							LoginActivity.passWord, readApp.appID,
							readApp.CustomerId);

				} else {
					Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId, columnVersion, 0, 0,
							50, theParentColumnId);
				}
			}

			/**
			 * 在生成xml文件，生成一份数据库实体
			 */
			HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(
					mContext, columnId, 0, 50,
					FileUtils.getStorePlace(), theParentColumnId);

			if (map != null) {

				updateColumnVersion(currentColumn,
						MapUtils.getInteger(map, "version"));
			} else {

				updateColumnVersion(currentColumn, 0);
			}

			if (map != null && map.containsKey("hasMore")) {
				isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
			} else {
				isHashMore = false;
			}
			// 将从网络得到的新数据存放在map中
			ArrayList<HashMap<String, String>> tempList = ReaderHelper
					.getColumnArticalsList(map);

			// Here expired entries move to the end for every parent type, not only for active-type
			// parents.
			sortByEndTime(tempList);
			DataAdapterFactory.setDataList(activity, tempList, columnId);
			ArrayList<HashMap<String, String>> dataMapLists = DataAdapterFactory
					.getDataList(activity, columnId);

			// 将数据的大小当前计数器
			DataAdapterFactory.setCurrentCounter(activity, DataAdapterFactory
					.getDataList(activity, columnId).size());

			readApp.currentCounter = DataAdapterFactory
					.getCurrentCounter(activity);
			if (dataMapLists != null && readApp.currentCounter > 0) {

				// 取得栏目的date
				thisRowNumber[index] = readApp.currentCounter - 1;
				HashMap<String, String> currentColumnObject = dataMapLists
						.get(thisRowNumber[index]);
				if (currentColumnObject != null
						&& currentColumnObject
								.containsKey("fileId")) {
					thisLastdocID[index] = Integer.parseInt(currentColumnObject
							.get("fileId").toString());

				}

			}

			listView[0].setCacheColorHint(Color.TRANSPARENT);
			return listView[0];
		}

		// 此方法在主线程执行，任务执行的结果作为此方法的参数返回
		@Override
		protected void onPostExecute(ListViewOfNews listView) {
			Log.i(TAG, "MyAsyncTask===onPostExecute===columnId===" + columnId);

			// dataLists and adapter are fields, so onResume later notifies the adapter of the most
			// recently finished load.
			dataLists = DataAdapterFactory.getDataList(activity, columnId);

			adapter = new NewsAdapter(activity, dataLists,theParentColumnId, theParentColumnName,thisColumnTopNum,columnId, null );

			if (adapter != null) {
				listView.setAdapter(adapter);
			}

			adapter.setData(DataAdapterFactory.getDataList(activity, columnId));

			adapter.setMyMoveView(myMoveView);

			adapter.notifyDataSetChanged();

			// Reloads columnVersion for this column so later getNextData requests send the stored
			// version.
			getVersionByColumn(currentColumn);

			progressView.setVisibility(View.INVISIBLE);
			// The handler given by the caller only invalidates this list.
			updateView.sendEmptyMessage(1);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		readApp.isAdContiune = false;
	
	}

	
	


	/**
	 * Moves items whose end time has passed to the end of tempList, keeping the relative order
	 * within both groups. Each item's extproperty text loses its first and last characters and is
	 * parsed as a JSON object, and its endTime is parsed as yyyy-MM-dd HH:mm. Example: A ending
	 * yesterday, B with no endTime and C ending tomorrow give [B, C, A].
	 */
	private void sortByEndTime(ArrayList<HashMap<String, String>> tempList) {
		ArrayList<HashMap<String, String>> expireList = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < tempList.size(); i++) {
			HashMap<String, String> item = tempList.get(i);
			String extProperty = MapUtils.getString(item,
					"extproperty");

			extProperty = extProperty.substring(1, extProperty.length() - 1);
			JSONObject extJson = null;
			try {
				extJson = new JSONObject(extProperty);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Unparseable JSON leaves extJson null; getString on it then throws into the catch
			// below, so both times stay empty and the item counts as not expired.
			String startTime = "", endTime = "";
			try {
				endTime = extJson.getString("endTime");
				startTime = extJson.getString("stratTime");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Date curDate = new Date();
			boolean isBeforeDate = false;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date eDate = null;
			try {
				eDate = sdf.parse(endTime);
			} catch (Exception e) {
			}
			// An end time that is missing or not in the expected format gives a null date, which
			// keeps the item in place.
			isBeforeDate = eDate != null && eDate.before(curDate);
			if (isBeforeDate) {
				expireList.add(item);
			}
		}
		// Removing by equals and then appending keeps the expired items in their original order.
		for (int i = 0; i < expireList.size(); i++) {
			tempList.remove(expireList.get(i));
		}
		tempList.addAll(expireList);
	}

	/**
	 * The first back press finishes the activity; the key event is still passed on to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
