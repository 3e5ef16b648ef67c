package com.galvovex.petroleummews.store;

import android.content.Intent;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreNewsListActivity extends BaseActivity {

	private static final String TAG = "StoreNewsListActivity";
	private int siteID = 0;
	private int lastColumnID = 0;
	private int lastColumnIndex = 0;
	private int thisColumnID = 0;
	private int thisColumnIndex = 0;
	private String thisColumnName = "";
	/**
	 * Single-element arrays, so the anonymous handlers and threads below can move the paging
	 * cursor, and getNextData(ListViewOfNews, NewsAdapter, int, int[], int[]) can write the new
	 * cursor back into the caller's arrays.
	 */
	private int[] thisLastdocID = { 0 };// 本次刷新结束时最后docID
	private int[] thisRowNumber = { 0 };
	private boolean isHashMore = false;

	private ListViewOfNews listView = null;// listView
	private FooterView footerView = null;// footerView
	private NewsAdapter adapter = null;// adapter
	private ArrayList<NewsAdapter> adapters = new ArrayList<NewsAdapter>();
	private boolean isDownColumns = false;// 是否下载过了columns
	private View progressView = null;// 首次启动进度条
	private View columnView = null;// 首次启动未加载栏目前的空视图
	private ArrayList<Column> columns = new ArrayList<Column>();// 栏目list
	private ArrayList<Column> tempColumns = new ArrayList<Column>();
	private ArrayList<Column> unChosenCustom = new ArrayList<Column>();
	private ColumnHelper columnHelper = null;// 栏目数据库操作
	private Column currentColumn = null;// 当前栏目
	private long columnVersion = 0;// 当前栏目version
	private Toast oToast = null;// toast
	private boolean isCreateDownLoad = false;// 创建的线程是否为下载用的
	private int theParentColumnId = 0;// 父栏目的id
	private String theParentColumnName = "";// 父栏目的名称

	private AdvertView mAdverView = null;
	private AdvertView mAdverViewTop = null;

	private Point current_point;
	private Point start_point;// 滚动开始时的点位置
	private HomeSideShowView myMoveView = null;
	private int scrollIndex = 0;

	private int columnID = 0;
	private MyListPagerAdapter pageAdapter;
	private ViewPager viewPager;
	private GestureDetector mGestureDetector;

	private ArrayList<ListViewOfNews> listViews = new ArrayList<ListViewOfNews>();// 页卡视图集合
	private boolean isOnCreate = false;
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
	private ArrayList<String> columnIDs = new ArrayList<String>();
	private List<Map<String, Object>> CustomConfig;
	Location location = null;

	public static Button weatherinfo;
	private HorizontalScrollView mHorizontalScrollView = null;
	public static WebView weatherWebView;
	private int thisColumnTopNum;
	public static String strWeatherHtml = "file:///data/data/com.galvovex.petroleummews/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";
	private AsyncTask<Void, Void, Void> weatherTask;
	private DataService dataService;
	private String cityName;
	public static View titleProgressView;
	public static ImageView titleRefreshBtn;
	public static Button btnBackColumn;
	public static LinearLayout titleBarView;
	public static ImageView logoImageView;
	private Boolean[] signs;
	public static TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "StoreNewsListActivity===onCreate");
		setContentView(R.layout.side_main_news);
		isOnCreate = true;
		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(this);
		// Must run after readApp is set, since it reads readApp.isColumnThree, and before
		// initView, so the tab bar receives myMoveView.
		getParentColumnInfo();// 取到参数
		initView();

		siteID = readApp.siteid;

		myMoveView = (HomeSideShowView) getIntent().getParcelableExtra(
				"myMoveView");
		TextView title = (TextView) findViewById(R.id.side_mainnews_title);
		title.setText(theParentColumnName);

		// 得到所有的栏目
		columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
				theParentColumnId);
		// The plist-based reordering is applied only when ReaderHelper.isExist is false.
		if (!ReaderHelper.isExist) {
			compareToColumn();
		}

		if (columns != null && columns.size() != 0) {
			Log.i(TAG, "columns不为null");
			initViewPagerAdapterData();
			initColumnTab();
		} else {
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			setProgressBar(true);
			isCreateDownLoad = true;
			new Thread(new ColumnsAndDocsDownThread()).start();
		}

		// The adapter shares listViews, so pages added later by the download handler go into the
		// same list.
		pageAdapter = new MyListPagerAdapter();
		pageAdapter.setLists(listViews);
		Log.i(TAG, "MyPageAdapter开始适配数据");
		viewPager.setAdapter(pageAdapter);
		viewPager.setCurrentItem(0);
	}

	/**
	 * Downloads the column list and then the first 20 documents of the first column. It posts 1
	 * when columns exist, -1 when none came back, and 0 when offline.
	 */
	class ColumnsAndDocsDownThread implements Runnable {
		@Override
		public void run() {

			if (InfoHelper.checkNetWork(mContext)) {
				ReaderHelper.columnsDocGenerate(mContext,
						readApp.columnServer, readApp.siteid,
						theParentColumnId, 0);
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
						theParentColumnId);
				Log.i(TAG, "ColumnsAndDocsDownThread===columns===" + columns);
				int result = 0;
				if (columns != null && columns.size() != 0) {
					currentColumn = columns.get(0);
					int columnID = currentColumn.getColumnID();
					columnVersion = 0;
					// 登录状态下，去下载文档。columnId, version, lastdocId, rowNumber,itemPage
					if (LoginActivity.isLogin) {
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer, columnID, columnVersion,
								0, 0, 20, theParentColumnId,
								LoginActivity.userName, LoginActivity.passWord,
								ReaderApplication.appID,
								ReaderApplication.CustomerId);
					} else {
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer, columnID, columnVersion,
								0, 0, 20, theParentColumnId);
					}
					result = 1;
				} else {
					result = -1;
				}
				// Set before the message is sent, so the handler builds the pages instead of only
				// refreshing the current list.
				isDownColumns = true;// 已经下载过了columns
				handler.sendEmptyMessage(result);
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * what -1 shows the network toast. 0 and 1 build the pages if a column download just finished.
	 * DocsDownThread's -2 falls into the setListView branch.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			AndroidReader.progressBarDisplay(false, readApp.thisAttName);
			isCreateDownLoad = false;
			if (msg.what != -1) {
				if (isDownColumns) {

					initViewPagerAdapterData();
					pageAdapter.notifyDataSetChanged();
					initColumnTab();
					isDownColumns = false;
				} else {
					if (listView != null) {
						setListView();
					}
					setProgressBar(false);
				}
			} else {
				setProgressBar(false);

				Toast.makeText(mContext, "网络不给力，请退出重试", Toast.LENGTH_SHORT)
						.show();
			}
		};
	};

	/**
	 * Clears the tabs and the shared page list before building new pages, so stale pages are not
	 * left in the pager. The message value is not read.
	 */
	Handler handlerRefreash = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mTabBarView.clearTabBarView();
			listViews.clear();
			initViewPagerAdapterData();
			initColumnTab();
		};
	};

	/**
	 * 构建视图集合
	 */
	private void initViewPagerAdapterData() {
		// One flag per column page, true once that page's first load task has been started. Only
		// page 0 is loaded here. The others load on first selection in onPageSelected, and the
		// array length must match columns.size() at that time.
		signs = new Boolean[columns.size()];
		for (int i = 0; i < columns.size(); i++) {
			signs[i] = false;
			// Copied into a final local so the refresh listener refreshes the page it was created
			// for.
			final int index = i;
			final ListViewOfNews lv = new ListViewOfNews(mContext);
			lv.setFocusable(true);
			lv.setClipToPadding(false);
			lv.setHeaderDividersEnabled(false);
			lv.setBackgroundResource(R.color.newslist_bg);
			lv.setDivider(mContext.getResources().getDrawable(
					R.drawable.list_divider_line));
			lv.setSelector(R.color.transparent);
			lv.initColumnDateInfo(readerMsg, mContext);
			// Each page has its own "more" footer, kept as its tag, since a view can be in one list only.
			FooterView footer = new FooterView(mContext);
			footer.setTextView(mContext
					.getString(R.string.newslist_more_text));
			footer.setGravity(Gravity.CENTER);
			footer.setBackgroundResource(R.drawable.list_footer_view_bg);
			lv.setTag(footer);

			listViews.add(lv);
			lv.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {

				@Override
				public void onRefresh() {
					Log.i(TAG, "listview下拉刷新,index===" + index);
					HashMap<String, Integer> map = new HashMap<String, Integer>();
					Log.i(TAG, "listview下拉刷新,columnId===" + columns.get(index).getColumnID());
					map.put("columnId", columns.get(index).getColumnID());
					// Pull-to-refresh always requests version 0 for the column.
					map.put("columnVersion", 0);
					new NewsListViewPagerRefresh(lv, index).execute(map);
				}
			});

		}
		new MyAsyncTask(columns, 0).execute(listViews.get(0));
		signs[0] = true;

	};

	private View makeView(int layoutID) {
		return View.inflate(this, layoutID, null);
	}

	private void initTitleView() {
		titleBarView = (LinearLayout) findViewById(R.id.title_bar);
		titleBarView.setVisibility(View.VISIBLE);

		LinearLayout titleBar = (LinearLayout) makeView(InfoHelper.getLayoutID(
				mContext, getString(R.string.app_title_bar)));
		titleBarView.addView(titleBar, new LinearLayout.LayoutParams(
				titleBarView.getLayoutParams().width, titleBarView
						.getLayoutParams().height));
		titleRefreshBtn = ((ImageView) titleBarView
				.findViewById(R.id.title_bar_refresh));
		titleProgressView = titleBarView
				.findViewById(R.id.title_bar_progress_view);

		// 天气组件设定
		weatherWebView = ((WebView) titleBarView
				.findViewById(R.id.weatherWebView));
		WebSettings webSettings = weatherWebView.getSettings();
		webSettings.setDefaultZoom(WebViewUtil.getWebViewZoomDensity(mContext));
		// 天气组件背景色透明
		weatherWebView.setBackgroundColor(Color.TRANSPARENT);
		// 天气组件滚动条设定
		weatherWebView.setHorizontalScrollBarEnabled(false);
		weatherWebView.setVerticalScrollBarEnabled(false);
		// 天气组件是否放大页面
		weatherWebView.setInitialScale(100);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setTextSize(WebSettings.TextSize.LARGER);
		// 天气图片组件
		weatherinfo = ((Button) titleBarView.findViewById(R.id.weatherinfo));

		// 天气服务
		dataService = new DataService();

		titleText = (TextView) titleBarView.findViewById(R.id.title_bar_text);
		logoImageView = (ImageView) titleBarView
				.findViewById(R.id.title_bar_image);

		titleText.setText(readApp.thisAttName);

		// getIdentifier returns 0 when the layout has no "backhome" id. The back button is wired
		// only when that view is found.
		int Id = -1;
		try {
			Id = getResources().getIdentifier("backhome", "id",
					"com.galvovex.petroleummews");
		} catch (Exception e) {
			e.printStackTrace();
		}

		ImageView backImageBtn = (ImageView) titleBarView.findViewById(Id);

		if (backImageBtn != null) {
			backImageBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		if (readApp.isColumnThree) {
			logoImageView.setVisibility(View.VISIBLE);
			// 隐藏返回按钮
			btnBackColumn = ((Button) titleBarView
					.findViewById(R.id.btn_back_columns));
			btnBackColumn.setVisibility(View.GONE);
		}

	}

	/**
	 * Reorders the columns by the webColumn.plist entries. Entries whose CityCode equals the
	 * current city code, or is "-1", select a column id. Matching columns move into tempColumns in
	 * plist order, and the rest become unChosenCustom. Both lists are written to files. Nothing
	 * changes when the plist is missing or the city code is null or empty.
	 */
	private void compareToColumn() {
		Log.i(TAG, "开始处理customColumn");
		String directory = "FounderReader" + File.separator + "CustomColumn";
		File file = FileUtils.getFile(mContext, directory, "webColumn.plist",
				FileUtils.getStorePlace());
		if (file.exists()) {
			try {
				CustomConfig = (List<Map<String, Object>>) Plist
						.loadObject(file);

				if (SplashActivity.currentCityCode != null
						&& !SplashActivity.currentCityCode.equals("")) {
					for (int i = 0; i < CustomConfig.size(); i++) {
						Map<String, Object> mapss = CustomConfig.get(i);
						String cityCode = (String) mapss.get("CityCode");
						String columnId = (String) mapss.get("ColumnId");
						if (cityCode.equals(SplashActivity.currentCityCode)) {
							columnIDs.add(columnId);

						}

						if (cityCode.equals("-1")) {
							columnIDs.add(columnId);
						}

					}
					for (int i = 0; i < columnIDs.size(); i++) {
						String columnId = columnIDs.get(i);
						for (int j = 0; j < columns.size(); j++) {
							if (Integer.parseInt(columnId) == columns.get(j)
									.getColumnID()) {
								tempColumns.add(columns.get(j));
								// Removing the matched column means a column id listed twice in
								// the plist is moved only once.
								columns.remove(j);
							}
						}
					}

					// Swap: columns not listed in the plist become the unchosen set, and the
					// listed ones become the visible columns.
					unChosenCustom = columns;
					columns = tempColumns;
					// 存储customColumn数据,供用户配置使用
					if (unChosenCustom != null && unChosenCustom.size() > 0) {
						String under = GsonUtils
								.arrayList2String(unChosenCustom);
						Log.i(TAG, "under===" + under);
						FileUtils.writeFile(mContext, theParentColumnId
								+ File.separator + "CustomColumn",
								"unChosenColumn", under.getBytes(),
								FileUtils.STORE_PLACE_PHONE);
					}

					if (columns != null && columns.size() > 0) {
						String above = GsonUtils.arrayList2String(columns);
						Log.i(TAG, "above===" + above);
						FileUtils.writeFile(mContext, theParentColumnId
								+ File.separator + "CustomColumn",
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

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "NewsListActivity===onResume");
		MobclickAgent.onResume(this); // 统计时长
		// Paired with onPause and onDestroy, which clear this flag while the activity is not in
		// front.
		readApp.isAdContiune = true;
		// 获取更新数据,获取最新的本地缓存中的栏目数据．
		if (CustomColumn.isEnterCustom) {
			Log.i(TAG, "用户修改过栏目");
			CustomColumn.isEnterCustom = false;
			columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
					theParentColumnId);
			if (columns != null && columns.size() > 0) {
				Log.i(TAG, "NewsListActivity==onResume==columns.size==" + columns.size());
				for (int i = 0; i < columns.size(); i++) {
					Log.i(TAG,
							"NewsListOnResume读取自定义栏目文件," + i + "=="
									+ columns.get(i).toString());
				}

				long version = 0L;
				version = ReaderHelper.getColumnVersionByType(mContext,
						readApp.siteid, theParentColumnId);
				// updateData runs initColumnTab, which sets thisColumnIndex to 0, so the ads below
				// are shown for the first column.
				updateData();
				Log.i(TAG, "OnResume===thisColumnIndex===" + thisColumnIndex);
				readApp.thisColumnID = columns.get(thisColumnIndex)
						.getColumnID();
				mAdverView.showAdInfoByColumnId(instance,
						columns.get(thisColumnIndex).getColumnID(),
						1, false);
				mAdverViewTop.showAdInfoByColumnId(instance,
						columns.get(thisColumnIndex).getColumnID(),
						0, false);

			} else {
				mTabBarView.clearTabBarView();
				AndroidReader.progressBarDisplay(true, readApp.thisAttName);
				setProgressBar(true);
				if (adapter != null) {
					adapter.setClear();
					adapter.setMyMoveView(myMoveView);
					adapter.notifyDataSetChanged();
				}
				if (footerView != null && listView != null) {
					listView.removeFooterView(footerView);
				}

				columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
						theParentColumnId);
				if (columns != null && columns.size() != 0) {
					Log.i(TAG, "onResume中连续取了二次以后column有值");
					listViews.clear();
					initViewPagerAdapterData();
					if (pageAdapter != null) {
						pageAdapter.notifyDataSetChanged();
					}
					initColumnTab();

				} else {
					Log.i(TAG, "onResume中取二次以后column为null");
					if (InfoHelper.checkNetWork(mContext)) {
						// isCreateDownLoad is set when onCreate starts a download thread and
						// cleared by the handler, so a second thread is not started while the
						// first is still running.
						if (!isCreateDownLoad) {// 如果新建的下载线程未完成，这里就不再新建下载
							isCreateDownLoad = true;
							new Thread(new ColumnsAndDocsDownThread()).start();
						}
					} else {
						setProgressBar(false);
						Toast.makeText(mContext, R.string.network_error,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else {
			Log.i(TAG, "用户没有修改过栏目,thisColumnIndex==" + thisColumnIndex);
			if (adapter != null) {
				adapter.setMyMoveView(myMoveView);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The old pages are detached from the pager before the stored data lists are cleared. Then the
	 * pages are rebuilt and the pager is notified again to pick up the new set.
	 */
	private void updateData() {
		mTabBarView.clearTabBarView();
		listViews.clear();
		pageAdapter.setLists(listViews);
		pageAdapter.notifyDataSetChanged();
		DataAdapterFactory.clearData(instance);// 清除数据源

		initViewPagerAdapterData();
		pageAdapter.setLists(listViews);
		pageAdapter.notifyDataSetChanged();
		initColumnTab();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "NewsListActivity===onPause");
		readApp.isAdContiune = false;
		MobclickAgent.onPause(this); // 统计时长
		if (oToast != null) {
			oToast.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		readApp.isAdContiune = false;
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

	private void initView() {
		instance = this;
		mContext = this;
		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(instance);
		readerMsg = getSharedPreferences("readerMsg", MODE_PRIVATE);
		readApp.isAdContiune = true;

		mTabBarView = (TabBarView) findViewById(R.id.main_column);
		mTabBarView.SetMyMoveView(myMoveView);
		columnView = findViewById(R.id.main_column);
		progressView = findViewById(R.id.progressinner);

		footerView = new FooterView(mContext);
		footerView.setTextView(mContext
				.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		columnHelper = new ColumnHelper(mContext);

		// 广告条
		mAdverView = ((AdvertView) findViewById(R.id.advert_view));
		mAdverViewTop = ((AdvertView) findViewById(R.id.advert_view_top));

		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 返回按钮
		View backBtn = findViewById(R.id.side_mainnews_back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 滚动到指定位置
	 */
	private void initColumnList(int scrollIndex) {

		if (columns != null && columns.size() != 0) {

			if (scrollIndex < 0) {
				scrollIndex = 0;
			} else if (scrollIndex >= columns.size()) {
				scrollIndex = columns.size() - 1;
			}
			viewPager.setCurrentItem(scrollIndex);
		}
	}

	/**
	 * 栏目加载
	 */
	private void initColumnTab() {
		// Reset to 0 on every call, so each rebuild selects the first column and records its id in
		// lastColumnID.
		lastColumnIndex = 0;
		if (columns == null || columns.size() == 0) {
			lastColumnIndex = 0;
		} else {
			if (lastColumnID != 0) {
				thisColumnID = lastColumnID;
			} else {
				currentColumn = columns.get(0);
				thisColumnID = currentColumn.getColumnID();
			}
			if (lastColumnIndex >= columns.size()) { // 防止栏目数量改变了，而判断又出错
				thisColumnIndex = columns.size() - 1;
				currentColumn = columns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();
			} else {
				thisColumnIndex = lastColumnIndex;
				currentColumn = columns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();
			}
			mTabBarView.setTabBar(mContext, columns, thisColumnIndex,
					theParentColumnId, myMoveView, new ColumnCallBack() {
						@Override
						public void callBack(int index) {
							// When myMoveView reports state 1 or 2, a tab tap only calls
							// moveToMain(true) and does not switch pages or ads.
							int state = myMoveView.getNowState();
							if (state == 1 || state == 2) {
								myMoveView.moveToMain(true);
							} else {
								Log.i(TAG, "initColumnTab,点击栏目,index===" + index);
								scrollIndex = index;
								// 点击栏目则显示相应页
								thisColumnIndex = index;
								viewPager.setCurrentItem(index);
								readApp.thisColumnID = columns.get(index)
										.getColumnID();
								mAdverView
										.showAdInfoByColumnId(
												instance,
												columns.get(index).getColumnID(),
												1, false);
								mAdverViewTop
										.showAdInfoByColumnId(
												instance,
												columns.get(index).getColumnID(),
												0, false);
							}
						}
					});

		}
		// The tab bar is hidden only when there is exactly one column. A null list or a list of
		// two or more keeps it visible.
		if (columns == null || columns.size() != 1) {
			mTabBarView.setVisibility(View.VISIBLE);
		} else {
			mTabBarView.setVisibility(View.GONE);
		}
	}

	/**
	 * Switching columns resets the paging cursor to 0 and reads the stored version before starting
	 * DocsDownThread. The thread receives that version, and its -2 message rebuilds the list.
	 */
	private void columnClick(ArrayList<Column> columns, int index) {
		if (columns == null) {
			return;
		}
		currentColumn = columns.get(index);
		thisColumnID = columns.get(index).getColumnID();
		thisColumnName = columns.get(index).getColumnName();
		thisColumnTopNum = columns.get(index).getColumnTopNum();
		thisColumnIndex = index;
		scrollIndex = index;

		readApp.thisColumnID = thisColumnID;
		readApp.thisColumnName = thisColumnName;

		Log.i(TAG, "点击了" + thisColumnName + "栏目" + "==index==" + index
				+ ",栏目id===" + thisColumnID);

		thisLastdocID[0] = 0;
		thisRowNumber[0] = 0;
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);

		// 统计栏目点
		String strtabAgrs = theParentColumnId + "-" + thisColumnIndex;
		MobclickAgent.onEvent(mContext, "columnClick", strtabAgrs);

		listView.setColumnIndex(scrollIndex);
		listView.setColumns(columns);
		listView.setDateByColumnId(thisColumnID);

		setListView();

		getVersionByColumn(currentColumn);// 看是否能够获取到栏目的version

		// 下载文档
		new Thread(new DocsDownThread(thisColumnID, columnVersion)).start();
	}

	/**
	 * Refresh for the single listView field. It returns -1 when offline or when no parameters are
	 * given. Results 1 and 0 both rebuild the list.
	 */
	class NewsListViewRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {
			int result = -1;
			int paramsNum = params.length;
			if (InfoHelper.checkNetWork(mContext) && paramsNum > 0) {
				int columnId = params[0].get("columnId");
				int columnVersion = params[0].get("columnVersion");
				if (LoginActivity.isLogin) {
					result = ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId, columnVersion, 0, 0, 20, theParentColumnId,
							LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					result = ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId, columnVersion, 0, 0, 20, theParentColumnId);
				}
			}
			long version = 0;

			version = ReaderHelper.getColumnVersionByType(mContext,
					readApp.siteid, theParentColumnId);
			// 根据栏目的版本号，看看是否需要更新栏目
			new UpdateColumnsByVersion(version, thisColumnIndex).update();

			// Read into a local, so the columns the pages follow are not swapped on this thread.
			ArrayList<Column> refreshedColumns = ReaderHelper.getColumnsByAttId(mContext, siteID,
					theParentColumnId);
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
			listView.onRefreshComplete();
			switch (result) {
			case 1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView();
				break;
			case 0:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView();
				break;

			case -1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Pull-to-refresh for one pager page. It keeps the page's list view and records the column id
	 * for onPostExecute. When offline, the result stays -1 and the page is not rebuilt.
	 */
	class NewsListViewPagerRefresh extends AsyncTask<HashMap<String, Integer>,Integer,Integer> {

		ListViewOfNews listView;
		int index;
		int columnId;
		public NewsListViewPagerRefresh() {

		}
		
		public NewsListViewPagerRefresh(ListViewOfNews listView,int index) {
			this.listView = listView;
			this.index = index;
		}
		
		@Override
		protected void onPreExecute() {
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {
			int result = -1;
			int paramsNum = params.length;
			if (InfoHelper.checkNetWork(mContext) && paramsNum > 0) {
				int columnId = params[0].get("columnId");
				// Kept in a field because onPostExecute needs the id of the refreshed column to
				// rebuild that page.
				this.columnId = columnId;
				int columnVersion = params[0].get("columnVersion");
				Log.i(TAG, "下拉刷新===columnId===" + columnId + "columnVersion===" + columnVersion);
				Log.i(TAG, "下拉刷新,doInBackground==columnId==" + this.columnId + ",thisColumnIndex==" + thisColumnIndex);
				if (LoginActivity.isLogin) {
					result = ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId, columnVersion, 0, 0, 20, theParentColumnId,
							LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					result = ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId, columnVersion, 0, 0, 20, theParentColumnId);
				}
			}
			long version = 0;
			version = ReaderHelper.getColumnVersionByType(mContext,
					readApp.siteid, theParentColumnId);
			// 根据栏目的版本号，看看是否需要更新栏目
			new UpdateColumnsByVersion(version, thisColumnIndex).update();

			ArrayList<Column> refreshedColumns = ReaderHelper.getColumnsByAttId(mContext, siteID,
					theParentColumnId);
			if (refreshedColumns != null && index < refreshedColumns.size()) {
				thisColumnTopNum = refreshedColumns.get(index).getColumnTopNum();
			}
			// Keeps the task running at least one more second before onRefreshComplete is called.
			try {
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
			case 1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView,columnId);
				break;
			case 0:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView,columnId);
				break;

			case -1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Two launch formats. With isColumnThree the parent id comes as an int extra. Otherwise
	 * "thisAttID" must hold a decimal string, because parseInt throws on anything else.
	 */
	private void getParentColumnInfo() {
		if (readApp.isColumnThree) {
			Intent intent = getIntent();
			if (intent != null) {
				Bundle extras = intent.getExtras();
				theParentColumnId = extras.getInt("parentColumnId", 0);
				theParentColumnName = extras.getString("parentColumnName");
			}
		} else {
			Intent intent = getIntent();
			if (intent != null) {
				Bundle extras = intent.getExtras();
				theParentColumnId = extras.containsKey("thisAttID") ? Integer
						.parseInt(extras.getString("thisAttID")) : 0;
				theParentColumnName = extras.containsKey("columnName") ? extras
						.getString("columnName") : "";
				myMoveView = (HomeSideShowView) extras
						.getParcelable("myMoveView");
			}
		}
	}

	private void setListView() {

		// 拿到请求的version
		HashMap<String, Object> columnAtricalsMap = ReaderHelper
				.getColumnAtricalsMap(mContext, thisColumnID, 0,
						20, FileUtils.getStorePlace(),
						theParentColumnId);
		if (columnAtricalsMap != null) {
			updateColumnVersion(currentColumn,
					MapUtils.getInteger(columnAtricalsMap, "version"));
		} else {
			updateColumnVersion(currentColumn, 0);
		}

		// A missing map or missing "hasMore" key counts as no more pages.
		if (columnAtricalsMap != null
				&& columnAtricalsMap.containsKey("hasMore")) {
			// Boolean(String) is true only for "true" in any case. Anything else, including a null
			// value that String.valueOf turns into "null", gives false and hides the footer.
			isHashMore = new Boolean(String.valueOf(columnAtricalsMap
					.get("hasMore")));
		} else {
			isHashMore = false;
		}

		DataAdapterFactory.setDataList(instance,
				StoreUtils.getColumnArticalsList(columnAtricalsMap),
				theParentColumnId);

		ArrayList<HashMap<String, String>> dataLists = DataAdapterFactory
				.getDataList(instance, theParentColumnId);

		DataAdapterFactory.setCurrentCounter(
				instance,
				DataAdapterFactory.getDataList(instance, theParentColumnId)
						.size());

		// 设置列表，重构,thisRowNumber[0]每个栏目的新闻量总和，currentCounter是这一次的拉到的量
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
		if (dataLists != null && readApp.currentCounter > 0) {
			// Moves the paging cursor to the last loaded row. For example, with 20 articles
			// thisRowNumber[0] becomes 19 and thisLastdocID[0] becomes the fileId of item 19. The
			// next getNextData request starts after that document.
			thisRowNumber[0] = readApp.currentCounter - 1;

			HashMap<String, String> map = dataLists.get(thisRowNumber[0]);
			if (map != null && map.containsKey("fileId")) {
				thisLastdocID[0] = Integer
						.parseInt(map.get("fileId").toString());
			}

		} else {
			// With nothing loaded, the list is hidden and the progress view is shown in its place.
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		listView.setCacheColorHint(Color.TRANSPARENT);
		Log.i(TAG, "dataLists.size====" + DataAdapterFactory.getDataList(instance, theParentColumnId).size());
		adapter = new NewsAdapter(this, DataAdapterFactory.getDataList(
				instance, theParentColumnId), theParentColumnId,
				theParentColumnName, thisColumnTopNum, thisColumnID,
				columns.get(thisColumnIndex));

		// Adds the footer only when the list has none, so the list holds at most this one footer.
		if (listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);
		}
		adapter.setMyMoveView(myMoveView);
		listView.setAdapter(adapter);
		adapter.setData(DataAdapterFactory.getDataList(instance,
				theParentColumnId));
		adapter.notifyDataSetChanged();

		// footView的行为控制
		if (isHashMore) {
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					getNextData(); // 获取更多文档
				}
			});
			footerView.setTextView(mContext
					.getString(R.string.newslist_more_text));// 文字
		} else {
			listView.removeFooterView(footerView);
		}

	}

	private void getNextData() {
		ReaderApplication.isManualFlush = true;
		footerView.setTextView(mContext
				.getString(R.string.newslist_more_loading_text));// 修改footview的文字为正在加载
		footerView.setProgressVisibility(View.VISIBLE);// 显示加载progrssbar
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);// 显示加载progrssbar
		final Handler handler = new Handler() { // handle
			public void handleMessage(Message msg) {
				footerView
						.setTextView(mContext.getString(R.string.newslist_more_text));// 修改footerview文字为原始文字
				footerView.setProgressVisibility(View.GONE);// 去掉加载progrssbar
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);// 去掉加载progrssbar
				setProgressBar(false);// 去掉加载progrssbar
				HashMap<String, Object> columnAtricalsMap = (HashMap<String, Object>) msg.obj;

				if (columnAtricalsMap != null
						&& columnAtricalsMap.containsKey("hasMore")) {
					isHashMore = new Boolean(String.valueOf(columnAtricalsMap
							.get("hasMore")));
				} else {
					isHashMore = false;
				}
				ArrayList<HashMap<String, String>> dataLists = DataAdapterFactory.getDataList(
						instance, theParentColumnId);

				int articalsCount = ReaderHelper
						.getColumnArticalsCount(columnAtricalsMap);
				if (articalsCount > 0) {
					ArrayList<HashMap<String, String>> tempList = StoreUtils
							.getColumnArticalsList(columnAtricalsMap);
					// 拼接老数据和新数据
					if (tempList != null && dataLists != null) {
						dataLists.addAll(tempList);
						DataAdapterFactory.setDataList(instance, dataLists,
								theParentColumnId);
						DataAdapterFactory.setCurrentCounter(instance,
								dataLists.size());
					}
					readApp.currentCounter = DataAdapterFactory
							.getCurrentCounter(instance);
					// Worked example: 20 rows already shown plus 20 new ones gives
					// thisRowNumber[0] = 39, and thisLastdocID[0] becomes the fileId of the last
					// new row (index articalsCount - 1).
					thisRowNumber[0] = readApp.currentCounter - 1;
					thisLastdocID[0] = Integer.parseInt((tempList
							.get(articalsCount - 1).get("fileId")));
				}

				adapter.setMyMoveView(myMoveView);
				adapter.setData(dataLists);
				adapter.notifyDataSetChanged();

				if (!isHashMore) {
					listView.removeFooterView(footerView);
				} else {
					if (listView.getFooterViewsCount() != 1) {
						listView.addFooterView(footerView);
					}
				}

			}
		};
		// 启动一个线程 加载数据
		new Thread() {
			@Override
			public void run() {
				if (LoginActivity.isLogin) {
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, thisColumnID, columnVersion,
							thisLastdocID[0], thisRowNumber[0],
							20, theParentColumnId,
								LoginActivity.userName, LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				} else {
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, thisColumnID, columnVersion,
							thisLastdocID[0], thisRowNumber[0],
							20, theParentColumnId);
				}
				HashMap<String, Object> columnAtricalsMap = ReaderHelper
						.getColumnAtricalsMap(mContext, thisColumnID,
								thisLastdocID[0], 20,
								FileUtils.getStorePlace(), theParentColumnId);

				// The result is handed to the handler so that the list, adapter and footer are
				// only touched on the UI thread.
				Message m = handler.obtainMessage(0, columnAtricalsMap);
				handler.sendMessage(m);
			}
		}.start();// 开启线程
	}

	/**
	 * Load-more for one pager page. It works like getNextData() but uses the given page, adapter,
	 * column id and cursor arrays. The footer is the given page's own, and is toggled on that page.
	 */
	private void getNextData(final ListViewOfNews aListView, final NewsAdapter aAdapter, final int columnId,
			final int[] aThisLastdocID, final int[] aThisRowNumber) {
		final FooterView footerView = (FooterView) aListView.getTag();
		ReaderApplication.isManualFlush = true;
		footerView.setTextView(mContext
				.getString(R.string.newslist_more_loading_text));// 修改footview的文字为正在加载
		footerView.setProgressVisibility(View.VISIBLE);// 显示加载progrssbar
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);// 显示加载progrssbar
		final Handler handler = new Handler() { // handle
			public void handleMessage(Message msg) {
				footerView
						.setTextView(mContext.getString(R.string.newslist_more_text));// 修改footerview文字为原始文字
				footerView.setProgressVisibility(View.GONE);// 去掉加载progrssbar
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);// 去掉加载progrssbar
				setProgressBar(false);// 去掉加载progrssbar
				HashMap<String, Object> columnAtricalsMap = (HashMap<String, Object>) msg.obj;

				if (columnAtricalsMap != null
						&& columnAtricalsMap.containsKey("hasMore")) {
					isHashMore = new Boolean(String.valueOf(columnAtricalsMap
							.get("hasMore")));
				} else {
					isHashMore = false;
				}
				ArrayList<HashMap<String, String>> dataLists = DataAdapterFactory
						.getDataList(instance, columnId);

				int articalsCount = ReaderHelper
						.getColumnArticalsCount(columnAtricalsMap);
				if (articalsCount > 0) {
					ArrayList<HashMap<String, String>> tempList = StoreUtils
							.getColumnArticalsList(columnAtricalsMap);
					// 拼接老数据和新数据
					if (tempList != null && dataLists != null) {
						dataLists.addAll(tempList);
						DataAdapterFactory.setDataList(instance, dataLists,
								columnId);
						DataAdapterFactory.setCurrentCounter(instance,
								dataLists.size());
					}
					readApp.currentCounter = DataAdapterFactory
							.getCurrentCounter(instance);

					// Writes the cursor into the arrays passed in. The footer click handlers pass
					// their page's own cursor.
					aThisRowNumber[0] = readApp.currentCounter - 1;
					aThisLastdocID[0] = Integer.parseInt((tempList
							.get(articalsCount - 1).get("fileId")));
				}

				aAdapter.setMyMoveView(myMoveView);
				aAdapter.setData(dataLists);
				aAdapter.notifyDataSetChanged();

				if (!isHashMore) {
					aListView.removeFooterView(footerView);
				} else {
					if (aListView.getFooterViewsCount() != 1) {
						aListView.addFooterView(footerView);
					}
				}

			}
		};
		// 启动一个线程 加载数据
		new Thread() {
			@Override
			public void run() {
				if (LoginActivity.isLogin) {
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId, columnVersion,
							aThisLastdocID[0], aThisRowNumber[0],
							20, theParentColumnId,
								LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID,ReaderApplication.CustomerId  );
				} else {
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId, columnVersion,
							aThisLastdocID[0], aThisRowNumber[0],
							20, theParentColumnId);
				}
				HashMap<String, Object> columnAtricalsMap = ReaderHelper
						.getColumnAtricalsMap(mContext, columnId,
								aThisLastdocID[0], 20,
								FileUtils.getStorePlace(), theParentColumnId);

				Message m = handler.obtainMessage(0, columnAtricalsMap);
				handler.sendMessage(m);
			}
		}.start();// 开启线程
	}

	/**
	 * Swaps the current page and the column bar with the progress view. Pages are indexed by
	 * thisColumnIndex, which must be within listViews.
	 */
	private void setProgressBar(boolean isShow) {

		if (isShow) {
			if (listViews != null && listViews.size() > 0) {
				listViews.get(thisColumnIndex).setVisibility(View.GONE);
			}
			columnView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);

		} else {
			if (listViews != null && listViews.size() > 0) {
				listViews.get(thisColumnIndex).setVisibility(View.VISIBLE);
			}

			// Matches initColumnTab: with a single column the column bar stays hidden.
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
	 * Synchronized with updateColumnVersion because both open and close the same ColumnHelper, and
	 * they are called from the UI thread and from MyAsyncTask's background thread. A column with
	 * no stored record gets version 0.
	 */
	public synchronized void getVersionByColumn(Column column) {// 看是否能够获取到栏目的version
		if (column == null)
			return;
		columnHelper.open();
		Column columnFromDB = columnHelper.select(column);
		if (columnFromDB != null) {
			columnVersion = columnFromDB.getColumnVersion();
		} else {// 否则为0
			columnVersion = 0;
		}
		columnHelper.close();
	}

	/**
	 * Stores the version read from the local article map, or 0 when there is none. Nothing is
	 * written for a null column.
	 */
	public synchronized void updateColumnVersion(Column column, int version) {
		if (column == null)
			return;
		columnHelper.open();
		columnHelper.updateOrCreate(column, version);
		columnHelper.close();
	}

	class DocsDownThread implements Runnable {
		private int columnID;
		private long columnVersion;

		public DocsDownThread(int columnID, long columnVersion) {
			this.columnID = columnID;
			this.columnVersion = columnVersion;
		}

		@Override
		public void run() {

			if (InfoHelper.checkNetWork(mContext)) {
				// 登录状态下，去下载文档。columnId, version, lastdocId, rowNumber,itemPage,parentID
				if (LoginActivity.isLogin) {
					Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnID, columnVersion,
							0, 0, 20, theParentColumnId,
								LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID,ReaderApplication.CustomerId );
				} else {
					Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnID, columnVersion, 0, 0,
							20, theParentColumnId);
				}
			}

			// Sent even when offline, so the list is still rebuilt from whatever is stored
			// locally.
			handler.sendEmptyMessage(-2);
		}
	}

	/**
	 * Downloads the column list for the given version. Only on a result of 0 are the columns
	 * re-read and the pages rebuilt through handlerRefreash on the UI thread.
	 */
	class DownLoadColumnsByVersion implements Runnable {
		private long version = 0;
		private int index = 0;

		public DownLoadColumnsByVersion(long version, int index) {
			this.version = version;
			this.index = index;
		}

		@Override
		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
				// 当前版本为0，或者从服务器获取新数据
				int result = ReaderHelper.columnsDocGenerate(mContext,
						readApp.columnServer, siteID,
						theParentColumnId, version);
				if (result == 0) {
					columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
							theParentColumnId);
					handlerRefreash.sendEmptyMessage(index);
				}
			}
		}
	}

	/**
	 * Same download as DownLoadColumnsByVersion, but run on the caller's thread without rebuilding
	 * pages. It is meant for use inside doInBackground.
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
				// 当前版本为0，或者从服务器获取新数据
				// Only stores the new column list; the columns field, which the pages follow, stays as it was.
				ReaderHelper.columnsDocGenerate(mContext,
						readApp.columnServer, siteID, theParentColumnId,
						version);
			}
		}
	}

	/**
	 * First load of one page. onPreExecute makes the column current and resets the cursor on the
	 * UI thread. doInBackground downloads and then reads the local store. onPostExecute binds a
	 * new adapter.
	 */
	private class MyAsyncTask extends AsyncTask<ListViewOfNews, Void, ListViewOfNews> {
		
		ArrayList<Column> columnList = null;
		boolean isTrue = false;
		int index;
		int columnId;
		public MyAsyncTask(ArrayList<Column> columnList, int i) {
			this.columnList = columnList;
			this.index = i;
			this.isTrue = false;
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
			readApp.thisColumnName = thisColumnName;
			Log.i(TAG, "MyAsyncTask===readApp.thisColumnName===" + readApp.thisColumnName);
			Log.i(TAG, "MyAsyncTask===readApp.thisColumnID===" + readApp.thisColumnID);
			thisLastdocID[0] = 0;
			thisRowNumber[0] = 0;
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// 统计栏目点
			String strtabAgrs = theParentColumnId + "-" + thisColumnIndex;
			MobclickAgent.onEvent(mContext, "columnClick", strtabAgrs);
			
		}

		@Override
		protected ListViewOfNews doInBackground(ListViewOfNews... params) {
			Log.i(TAG, "MyAsyncTask===doInBackground");
			params[0].setDateByColumnId(columnId);		
			if (InfoHelper.checkNetWork(mContext)) {
				if (LoginActivity.isLogin) {
					Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId, ReaderApplication.columnVersion,
							0, 0, 20, theParentColumnId,
								LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID,ReaderApplication.CustomerId );
				} else {
					Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId, columnVersion, 0, 0,
							20, theParentColumnId);
				}
			}
			HashMap<String, Object> columnAtricalsMap = ReaderHelper
					.getColumnAtricalsMap(mContext, columnId, 0,
							20, FileUtils.getStorePlace(),
							theParentColumnId);
			if (columnAtricalsMap != null) {
				updateColumnVersion(currentColumn,
						MapUtils.getInteger(columnAtricalsMap, "version"));
			} else {
				updateColumnVersion(currentColumn, 0);
			}

			if (columnAtricalsMap != null
					&& columnAtricalsMap.containsKey("hasMore")) {
				isHashMore = new Boolean(String.valueOf(columnAtricalsMap
						.get("hasMore")));
			} else {
				isHashMore = false;
			}

			// Stored under the column id, so each page keeps its own list in DataAdapterFactory.
			// setListView() with no arguments stores under theParentColumnId instead.
			DataAdapterFactory.setDataList(instance,
					StoreUtils.getColumnArticalsList(columnAtricalsMap),
					columnId);

			ArrayList<HashMap<String, String>> dataLists = DataAdapterFactory
					.getDataList(instance, columnId);

			DataAdapterFactory.setCurrentCounter(
					instance,
					DataAdapterFactory.getDataList(instance, columnId).size());

			// 设置列表，重构
			readApp.currentCounter = DataAdapterFactory
					.getCurrentCounter(instance);
			if (dataLists != null && readApp.currentCounter > 0) {
				thisRowNumber[0] = readApp.currentCounter - 1;
				HashMap<String, String> map = dataLists.get(thisRowNumber[0]);
				if (map != null && map.containsKey("fileId")) {
					thisLastdocID[0] = Integer.parseInt(map.get("fileId")
							.toString());
				}
			}
			
			params[0].setCacheColorHint(Color.TRANSPARENT);
			return params[0];
		}

		@Override
		protected void onPostExecute(final ListViewOfNews listView) {
			FooterView footerView = (FooterView) listView.getTag();
			// Adds the footer only if the page has none, so reloading a page does not stack
			// footers.
			if (listView.getFooterViewsCount() != 1) {
				listView.addFooterView(footerView);
			}

			Log.i(TAG, "MyAsyncTask===onPostExecute===columnId===" + columnId);
			
			dataLists = DataAdapterFactory.getDataList(instance, columnId);
			adapter = new NewsAdapter(StoreNewsListActivity.this, dataLists, theParentColumnId,
					theParentColumnName, thisColumnTopNum, columnId,
					columnList.get(index));
			if (adapter != null) {
				adapter.setMyMoveView(myMoveView);
				listView.setAdapter(adapter);
			}

			adapter.setData(DataAdapterFactory.getDataList(instance, columnId));
			adapter.notifyDataSetChanged();
			// This page's adapter and paging cursor, which its footer's load-more moves on.
			final NewsAdapter listAdapter = adapter;
			final int[] lastdocID = { thisLastdocID[0] }, rowNumber = { thisRowNumber[0] };

			// footView的行为控制
			if (isHashMore) {
				footerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						getNextData(listView, listAdapter, columnId, lastdocID,
								rowNumber);
					}
				});
				footerView.setTextView(mContext
						.getString(R.string.newslist_more_text));// 文字
			} else {
				listView.removeFooterView(footerView);
			}

			// Reads back the version that doInBackground just stored, so later requests for this
			// column use it.
			getVersionByColumn(currentColumn);// 看是否能够获取到栏目的version
			// INVISIBLE keeps the progress view's space in the layout once the page is bound.
			progressView.setVisibility(View.INVISIBLE);
			readApp.thisColumnID = columnId;
		}

	}

	/**
	 * Shares the activity's listViews list instead of copying it (setLists stores the reference).
	 * Clearing or refilling that list therefore changes what the pager shows once
	 * notifyDataSetChanged is called.
	 */
	private class MyListPagerAdapter extends PagerAdapter {

		private ArrayList<ListViewOfNews> listViews = new ArrayList<ListViewOfNews>();

		public void setLists(ArrayList<ListViewOfNews> listViews) {
			this.listViews = listViews;
		}

		public MyListPagerAdapter() {
		}

		@Override
		public int getCount() {
			return listViews == null ? 0 : listViews.size();
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		/**
		 * The list may already have been cleared or refilled when the pager destroys an old page,
		 * so the page object passed in is removed instead of the one now at that position.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object arg2) {
			try {
				((ViewPager) container).removeView((View) arg2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 这个方法用来实例化页卡
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.i(TAG, "instantiateItem===position===" + position);
			Log.i(TAG, "instantiateItem===thisColumnIndex===" + thisColumnIndex);
			((ViewPager) container).addView(listViews.get(position));
			return listViews.get(position);

		}

		/**
		 * 这个方法通常用来判断是否由对象来生成界面
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged drop and re-instantiate all pages.
			// This is what lets updateData and the rebuild paths swap in a fresh set of
			// ListViewOfNews pages.
			return android.support.v4.view.PagerAdapter.POSITION_NONE;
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

	/**
	 * State 0 is idle and 1 is dragging. For state 2, settling, the progress view is left as it
	 * is.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == 0) {// 原因：什么都没做
				if (listViews.get(thisColumnIndex).getAdapter() == null) {
					progressView.setVisibility(View.VISIBLE);
				}

			} else if (state == 1) {// 原因：正在滑动
				progressView.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			Log.i(TAG, "页面发生改变,position===" + position);
			mTabBarView.freshAnimalScroll(position);
			thisColumnIndex = position;
			readApp.thisColumnID = columns.get(position).getColumnID();
			Log.i(TAG, "页面发生改变,columnId==" + columns.get(position).getColumnID());
			// On first visit to a page, download and bind it through MyAsyncTask. Later visits
			// rebuild it from the locally stored list with no network call.
			if (signs[position] == false) {
				new MyAsyncTask(columns, position).execute(listViews.get(position));
				signs[position] = true;
			} else {
				viewPager.setCurrentItem(position);
				setListView(listViews.get(position),columns.get(position).getColumnID());
			}
			readApp.thisColumnID = columns.get(position).getColumnID();
			mAdverView.showAdInfoByColumnId(instance,
					columns.get(position).getColumnID(),
					1, false);
			mAdverViewTop.showAdInfoByColumnId(instance,
					columns.get(position).getColumnID(), 0,
					false);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 201 only refreshes the current adapter with myMoveView.
		if (requestCode == 201 && adapter != null) {
			adapter.setMyMoveView(myMoveView);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * No bounds check. thisColumnIndex + 1 must be a valid index into columns, or columnClick
	 * throws.
	 */
	public void slipToLeft(ArrayList<Column> columns, int thisColumnIndex) {
		columnClick(columns, thisColumnIndex + 1);
		mTabBarView.freshAnimalScroll(thisColumnIndex + 1);
		scrollIndex = thisColumnIndex + 1;

	}

	/**
	 * thisColumnIndex - 1 must be at least 0, or columnClick throws.
	 */
	public void slipToRight(ArrayList<Column> columns, int thisColumnIndex) {
		columnClick(columns, thisColumnIndex - 1);
		mTabBarView.freshAnimalScroll(thisColumnIndex - 1);
		scrollIndex = thisColumnIndex - 1;
	}

	/**
	 * Rebuilds one pager page from the locally stored first 20 articles of columnId, with no
	 * network call. The footer click pages through that page's own adapter.
	 */
	private void setListView(final ListViewOfNews listView, final int columnId) {
		FooterView footerView = (FooterView) listView.getTag();

		// 拿到请求的version
		HashMap<String, Object> columnAtricalsMap = ReaderHelper
				.getColumnAtricalsMap(mContext, columnId, 0,
						20, FileUtils.getStorePlace(),
						theParentColumnId);
		if (columnAtricalsMap != null) {
			updateColumnVersion(columns.get(thisColumnIndex),
					MapUtils.getInteger(columnAtricalsMap, "version"));
		} else {
			updateColumnVersion(columns.get(thisColumnIndex), 0);
		}

		if (columnAtricalsMap != null
				&& columnAtricalsMap.containsKey("hasMore")) {
			isHashMore = new Boolean(String.valueOf(columnAtricalsMap
					.get("hasMore")));
		} else {
			isHashMore = false;
		}

		DataAdapterFactory.setDataList(instance,
				StoreUtils.getColumnArticalsList(columnAtricalsMap),
				columnId);

		ArrayList<HashMap<String, String>> dataLists = DataAdapterFactory
				.getDataList(instance, columnId);

		DataAdapterFactory.setCurrentCounter(
				instance,
				DataAdapterFactory.getDataList(instance, columnId)
						.size());

		// 设置列表，重构,thisRowNumber[0]每个栏目的新闻量总和，currentCounter是这一次的拉到的量
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
		if (dataLists != null && readApp.currentCounter > 0) {
			thisRowNumber[0] = readApp.currentCounter - 1;

			HashMap<String, String> map = dataLists.get(thisRowNumber[0]);
			if (map != null && map.containsKey("fileId")) {
				thisLastdocID[0] = Integer
						.parseInt(map.get("fileId").toString());
			}

		} else {
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		listView.setCacheColorHint(Color.TRANSPARENT);
		final NewsAdapter RefreshAdapter = new NewsAdapter(this,
				DataAdapterFactory.getDataList(instance, columnId),
				theParentColumnId, theParentColumnName, thisColumnTopNum,
				columnId, columns.get(thisColumnIndex));

		RefreshAdapter.setMyMoveView(myMoveView);
		if (listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);
		}

		listView.setAdapter(RefreshAdapter);
		RefreshAdapter.setData(DataAdapterFactory.getDataList(instance,
				columnId));
		RefreshAdapter.notifyDataSetChanged();

		// This page's paging cursor, which its footer's load-more moves on.
		final int[] lastdocID = { thisLastdocID[0] }, rowNumber = { thisRowNumber[0] };

		// footView的行为控制
		if (isHashMore) {
			// RefreshAdapter is final so the click handler appends to this page's adapter and not
			// to the adapter field.
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					getNextData(listView, RefreshAdapter, columnId, lastdocID,
							rowNumber); // 获取更多文档
				}
			});
			footerView.setTextView(mContext
					.getString(R.string.newslist_more_text));// 文字
		} else {
			listView.removeFooterView(footerView);
		}
		
	}
	

}
