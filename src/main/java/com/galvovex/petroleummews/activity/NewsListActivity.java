package com.galvovex.petroleummews.activity;

import android.content.Context;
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
import android.view.Window;
import android.view.WindowManager;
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

public class NewsListActivity extends BaseActivity {
	private static final String TAG = "NewsListActivity";
	private int siteID = 0; // 网站id
	private int lastColumnID = 0; // 最后一次点击效应的栏目id
	private int lastColumnIndex = 0; // 最后一次点击效应的栏目Index
	private int thisColumnID = 0; // 本栏目id
	private int thisColumnIndex = 0; // 本栏目Index
	private String thisColumnName = ""; // 本栏目Name
	/**
	 * One-element arrays rather than plain ints, so that anonymous listeners and the getNextData
	 * overload can write the paging cursor back into the same slot. Every page shares this one
	 * cursor, and it is reset to 0 whenever a column is first loaded or clicked.
	 */
	private int[] thisLastdocID = {0}; // 本栏目获取最后一条文章Id(每次获取文章以此id为条件，获取本id之后的20条文章)
	private int[] thisRowNumber = {0}; // 本栏目获取最后一条文章Id的行数
	private int thisColumnTopNum; // 栏目置顶文章数量
	private boolean isHashMore = false;

	private ListViewOfNews listView = null;
	private FooterView footerView = null;
	private NewsAdapter adapter = null;

	private ArrayList<NewsAdapter> adapters = new ArrayList<NewsAdapter>();

	private boolean isDownColumns = false; // 判断是否是下载栏目
	private View progressView = null; // 进度条视图
	private View columnView = null; // 栏目视图

	private ArrayList<Column> columns = new ArrayList<Column>(); // 栏目集合
	private ArrayList<Column> tempColumns = new ArrayList<Column>(); // 自定义子栏目集合
	private ArrayList<Column> unChosenCustom = new ArrayList<Column>(); // 未被定制的自定义栏目集合
	private ColumnHelper columnHelper = null;
	private Column currentColumn = null; // 当前栏目
	private long columnVersion = 0; // 栏目版本号

	private Toast oToast = null;
	private boolean isCreateDownLoad = false; // 判断屏幕切换时是否已创建下载
	private String cityName;
	private Point current_point;
	private Point start_point;
	private GestureDetector mGestureDetector;
	private HorizontalScrollView mHorizontalScrollView;
	private DataService dataService;

	private int theParentColumnId = 0; // 父栏目ID
	private String theParentColumnName = "";

	private AdvertView mAdverView = null; // 常规广告
	private AdvertView mAdverViewTop =null; //浮动广告

	private int scrollIndex = 0;

	private int columnID = 0; // 栏目ID

	private ArrayList<ListViewOfNews> listViews = new ArrayList<ListViewOfNews>();
	/**
	 * One flag per column page, in the same order as columns and listViews. It is true once that
	 * page has had its first load. It is reallocated whenever the pages are rebuilt, so its length
	 * always matches the column count at build time.
	 */
	private Boolean[] pageLoaded;

	private boolean isOnCreate=false;

	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
	private ArrayList<String> columnIDs = new ArrayList<String>(); // 自定义栏目id集合

	Location location = null;

	public static WebView weatherWebView;
	public static String strWeatherHtml="file:///data/data/com.galvovex.petroleummews/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";
	public static Button weatherinfo;
	public static LinearLayout titleBarView;
	public static ImageView titleRefreshBtn;
	public static View titleProgressView;
	public static TextView titleText;
	public static ImageView logoImageView;

	public static Button btnBackColumn;


	private AsyncTask<Void, Void, Void> weatherTask;

	private ViewPager viewPager;
	private MyListPagerAdapter pageAdapter;

	private List<Map<String,Object>> CustomConfig;

	// 栏目或文章下载完成后更新界面
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			AndroidReader.progressBarDisplay(false,readApp.thisAttName);
			isCreateDownLoad = false;
			// -1 is the only failure code. DocsDownThread always sends -2, and
			// ColumnsAndDocsDownThread sends 0 when offline, so both of those take the success
			// path.
			if (msg.what != -1) {
				// isDownColumns is set only by ColumnsAndDocsDownThread after a column download.
				// In that case the pages and tabs are rebuilt instead of refilling the current
				// list.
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
				Toast.makeText(mContext, getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	Handler handlerRefreash = new Handler(){
		@Override
		public void handleMessage(Message msg){
			mTabBarView.clearTabBarView();
			listViews.clear();
			initViewPagerAdapterData();
			initColumnTab();
		}

	};

	// 切换到指定页面
	Handler showViewHandle = new Handler(){
		@Override
		public void handleMessage(Message msg){
			Log.i(TAG,"showViewHandle===msg.what==="+msg.what);
			if (msg.what >= 0 && msg.what < columns.size()) {
				pageAdapter.notifyDataSetChanged();
				viewPager.setCurrentItem(msg.what);
			}
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires requestWindowFeature to come before setContentView, so this order must
		// be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i(TAG,"NewsListActivity===onCreate");
		setContentView(R.layout.main_news);
		isOnCreate=true;
		initView();

		siteID = readApp.siteid;

		//获取父栏目
		getParentColumnInfo();

		// 获取数据库中的数据，判断栏目是否存在，存在则直接装载，否则到网络上下载
		columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
				theParentColumnId);

		//与自定义栏目对比处理
		if(!ReaderHelper.isExist) {
			compareToColumn();
		}
		// With no stored columns, the list is downloaded on a worker thread, and the pages are
		// built later by handler. Otherwise the pages are built right away from the database.
		if (columns == null || columns.size() == 0) {
			AndroidReader.progressBarDisplay(true,readApp.thisAttName);
			setProgressBar(true);
			isCreateDownLoad = true;
			new Thread(new ColumnsAndDocsDownThread()).start();
		}
		else
		{
			Log.i(TAG,"columns不为null");
			initViewPagerAdapterData();
			initColumnTab();


		}
		// The adapter gets the same listViews instance that the handler fills later. A download
		// that finishes after this point therefore still shows up in the pager.
		pageAdapter=new MyListPagerAdapter();
		pageAdapter.setLists(listViews);
		Log.i(TAG,"MyPageAdapter开始适配数据");
		viewPager.setAdapter(pageAdapter);
		viewPager.setCurrentItem(0);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			String isTitle = bundle.getString("notAgainShowTitleBar");
			if("true".equals(isTitle)){
				initTitleView();
			}
		}



	}

	private View makeView(int layoutId) {
		return View.inflate(this, layoutId, null);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.i(TAG,"NewsListActivity===onResume");

		MobclickAgent.onResume(this);
		this.readApp.isAdContiune = true;
		// The flag is cleared before reloading, so the column list is rebuilt only once per return
		// from the custom column screen.
		if(CustomColumn.isEnterCustom){
			Log.i(TAG,"用户修改过栏目");
			CustomColumn.isEnterCustom=false;
			columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
					theParentColumnId);
			if(columns!=null&&columns.size()>0)
			{
				Log.i(TAG,"NewsListActivity==onResume==columns.size=="+columns.size());
				for(int i=0;i<columns.size();i++)
				{
					Log.i(TAG,"NewsListOnResume读取自定义栏目文件,"+i+"=="+columns.get(i).toString());
				}
				ReaderHelper.getColumnVersionByType(mContext,
						readApp.siteid,theParentColumnId);
				updateData();
				Log.i(TAG,"OnResume===thisColumnIndex==="+thisColumnIndex);
				// thisColumnIndex is kept from before the reload and must still be within the new
				// column list.
				readApp.thisColumnID = columns.get(thisColumnIndex).getColumnID();
				mAdverView.showAdInfoByColumnId(instance,
						columns.get(thisColumnIndex).getColumnID(), 1,
						false);
				mAdverViewTop.showAdInfoByColumnId(instance,
						columns.get(thisColumnIndex).getColumnID(), 0,
						false);
			}
				else
				{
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
						Log.i(TAG,"onResume中取二次以后column为null");
						if (InfoHelper.checkNetWork(mContext) ) {
							if (!isCreateDownLoad) {
								isCreateDownLoad = true;
								new Thread(new ColumnsAndDocsDownThread()).start();
							}
						} else {
							setProgressBar(false);
							Toast.makeText(mContext, R.string.network_error,
									Toast.LENGTH_SHORT).show();

						}
					} else {
						Log.i(TAG,"onResume中连续取了二次以后column有值");

						listViews.clear();
						initViewPagerAdapterData();
						if(pageAdapter!=null) {
							pageAdapter.notifyDataSetChanged();
						}
						initColumnTab();
					}
			}


		}
		else
		{
			Log.i(TAG,"用户没有修改过栏目,thisColumnIndex=="+thisColumnIndex);
				if(adapter!=null){
				adapter.notifyDataSetChanged();
				}
		}

	}

	/**
	 * The order matters here. The pager is emptied and notified first, so old pages are removed
	 * before the cached article lists are cleared and new pages are added.
	 */
	private void updateData(){
		mTabBarView.clearTabBarView();
		listViews.clear();
		pageAdapter.setLists(listViews);
		pageAdapter.notifyDataSetChanged();
		DataAdapterFactory.clearData(instance);
		initViewPagerAdapterData();
		pageAdapter.setLists(listViews);
		pageAdapter.notifyDataSetChanged();
		initColumnTab();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG,"NewsListActivity===onPause");
		this.readApp.isAdContiune = false;
		MobclickAgent.onPause(this);
		if (oToast != null) {
			oToast.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.readApp.isAdContiune = false;
	}



	private void initView() {
		instance = this;
		mContext = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(instance);
		readerMsg = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		this.readApp.isAdContiune = true;
		mTabBarView = (TabBarView) findViewById(R.id.main_column);
		columnView = findViewById(R.id.main_column);
		progressView = findViewById(R.id.progressinner);
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext
				.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		columnHelper = new ColumnHelper(mContext);
		mAdverView = (AdvertView) findViewById(R.id.advert_view);
		mAdverViewTop= (AdvertView) findViewById(R.id.advert_view_top);
				viewPager=(ViewPager) findViewById(R.id.vp);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}


	/**
	 * Clamps the index into 0..size-1. For example, with 5 columns, an index of 7 becomes 4 and -2
	 * becomes 0.
	 */
	private void initColumnList(int index) {
		// 初始化栏目集合
		if (columns == null || columns.size() == 0) {
			return;
		}
		if (index < 0) {
			index = 0;
		} else if (index >= columns.size()) {
			index = columns.size() - 1;
		}
		viewPager.setCurrentItem(index);
	}



	/**
	 * Creates one list view per column and loads only the first one eagerly. The other pages are
	 * loaded the first time they are selected. Callers must ensure columns is not empty, because
	 * index 0 is used directly.
	 */
	private void initViewPagerAdapterData()
	{
		pageLoaded=new Boolean[columns.size()];
		for(int i=0;i<columns.size();i++){
			pageLoaded[i]=false;
			final ListViewOfNews lv=new ListViewOfNews(mContext);
			lv.setFocusable(true);
			lv.setClipToPadding(false);
			lv.setHeaderDividersEnabled(false);
			lv.setBackgroundResource(R.color.newslist_bg);
			lv.setDivider(mContext.getResources().getDrawable(R.drawable.list_divider_line));
			lv.initColumnDateInfo(readerMsg, mContext);
			listViews.add(lv);
			// Each page has its own "more" footer, kept as its tag, since a view can be in one list only.
			FooterView footer = new FooterView(mContext);
			footer.setTextView(mContext
					.getString(R.string.newslist_more_text));
			footer.setGravity(Gravity.CENTER);
			footer.setBackgroundResource(R.drawable.list_footer_view_bg);
			lv.setTag(footer);
			// The loop index is copied into a final local so each refresh listener keeps the page
			// it was created for.
			final int index=i;
			lv.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
				@Override
				public void onRefresh() {
					Log.i(TAG, "listview下拉刷新,index===" + index);
					HashMap<String, Integer> mapColumn = new HashMap<String, Integer>();
					Log.i(TAG, "listview下拉刷新,columnId===" + columns.get(index).getColumnID());
					mapColumn.put("columnId", columns.get(index).getColumnID());
					// Pull-to-refresh always passes version 0 rather than the stored column
					// version.
					mapColumn.put("columnVersion", 0);
					new NewsListViewPagerRefresh(lv, index).execute(mapColumn);
				}
			});
		}

		//激活第一个ListView
		MyAsyncTask asyncTask=new MyAsyncTask(columns,0);
		asyncTask.execute(listViews.get(0));
		pageLoaded[0]=true;


	}

	private void compareToColumn(){
		Log.i(TAG,"开始处理customColumn");
		String dirCustom="FounderReader"+File.separator+"CustomColumn";
		File file = com.galvovex.petroleummews.common.FileUtils.getFile(mContext, dirCustom, "webColumn.plist", com.galvovex.petroleummews.common.FileUtils.getStorePlace());
		if(file.exists()) {
			try {
				CustomConfig = (List<Map<String, Object>>) Plist.loadObject(file);
				//先根据城市代码来寻找和比对所需要的栏目id
				if (SplashActivity.currentCityCode != null && !SplashActivity.currentCityCode.equals("")) {
					for (int i = 0; i < CustomConfig.size(); i++) {
						Map<String, Object> columnmap = CustomConfig.get(i);
						String CityCode = (String) columnmap.get("CityCode");
						String id = (String) columnmap.get("ColumnId");
						// An entry with CityCode "-1" is taken for every city, as well as the
						// entries for the current city. A null CityCode throws, which the catch
						// below turns into a plain reload from the database.
						if (CityCode.equals(SplashActivity.currentCityCode)) {
							columnIDs.add(id);
						}
						if (CityCode.equals("-1")) {
							columnIDs.add(id);
						}

					}
					/* 根据ColumnId查Columns */
					for (int i = 0; i < columnIDs.size(); i++) {
						String id = columnIDs.get(i);
						for (int x = 0; x < columns.size(); x++) {
							if (Integer.parseInt(id) == columns.get(x).getColumnID()) {
								tempColumns.add(columns.get(x));
								columns.remove(x);
							}
						}
					}
						unChosenCustom = columns;
						columns = tempColumns;

					if (unChosenCustom != null && unChosenCustom.size() > 0) {
						String under = GsonUtils.arrayList2String(unChosenCustom);
						Log.i(TAG, "under===" + under);
						// Both sets are persisted under "<parent column id>/CustomColumn". Nothing
						// is written for a set that is empty.
						FileUtils.writeFile(mContext, theParentColumnId + File.separator + "CustomColumn", "unChosenColumn", under.getBytes(), FileUtils.STORE_PLACE_PHONE);

					}
					if (columns != null && columns.size() > 0) {
						String abore = GsonUtils.arrayList2String(columns);
						Log.i(TAG, "above===" + abore);
						FileUtils.writeFile(mContext, theParentColumnId + File.separator + "CustomColumn", "chosenColumn", abore.getBytes(), FileUtils.STORE_PLACE_PHONE);
					}
				}
			}catch (Exception ex) {
				ex.printStackTrace();
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
						theParentColumnId);
			}
		}
	}

	private void initColumnTab() {
		// 初始化栏目Tab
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
			// 设置栏目点击函数
			mTabBarView.setTabBar(mContext, columns, thisColumnIndex,
					theParentColumnId, new ColumnCallBack() {
						public void callBack(int position) {
							Log.i(TAG,"initColumnTab,点击栏目,index==="+position);
							scrollIndex = position;
							thisColumnIndex = position;
							// Changing the pager page fires onPageSelected, and that handles the
							// loading, so this callback only syncs the index and the ads.
							viewPager.setCurrentItem(position);
							readApp.thisColumnID = columns.get(position).getColumnID();
							// The regular ad is shown with type 1 and the floating ad with type 0,
							// for the column just chosen.
							mAdverView.showAdInfoByColumnId(instance,
									columns.get(position).getColumnID(), 1,
									false);
							mAdverViewTop.showAdInfoByColumnId(instance,
									columns.get(position).getColumnID(), 0,
									false);
						}
					});
		}
		// A single column hides the tab bar. Any other count, including none, shows it.
		if (columns != null && columns.size() == 1) {
			mTabBarView.setVisibility(View.GONE);
		} else {
			mTabBarView.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 点击栏目
	 */
	private void columnClick(ArrayList<Column> columns, int index) {
		if(columns==null){
			return;
		}
		currentColumn = columns.get(index);
		thisColumnID = columns.get(index).getColumnID();
		thisColumnName = columns.get(index).getColumnName();
		thisColumnTopNum = columns.get(index).getColumnTopNum();

		thisColumnIndex = index;
		scrollIndex = index;
		readApp.thisColumnID = thisColumnID;
		readApp.thisColumnName=thisColumnName;

		Log.i(TAG,"点击了"+thisColumnName+"栏目==index=="+index+",栏目id==="+thisColumnID);
		// Resets the paging cursor so the next load starts from the first article of the newly
		// chosen column.
		thisLastdocID[0] = 0;
		thisRowNumber[0] = 0;
		AndroidReader.progressBarDisplay(true,readApp.thisAttName);
		String column_click = theParentColumnId + "-" + thisColumnIndex;
		MobclickAgent.onEvent(mContext, "columnClick", column_click);
		listView.setColumnIndex(scrollIndex);
		listView.setColumns(columns);
		listView.setDateByColumnId(thisColumnID);


		setListView();
		// 获取栏目版本号
		getVersionByColumn(currentColumn);

		// 下载该栏目的docs

		new Thread(new DocsDownThread(thisColumnID, columnVersion)).start();
	}

	/**
	 * 获取栏目数据库版本号
	 */
	public synchronized void getVersionByColumn(Column column) {
		if (column != null) {
			columnHelper.open();
			Column col = columnHelper.select(column);
			if (col != null) {
				columnVersion = col.getColumnVersion();
			} else {
				columnVersion = 0;
			}
			columnHelper.close();
		}
	}

	/**
	 * 更新栏目数据库版本号
	 */
	public synchronized void updateColumnVersion(Column column, int version) {
		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, version);
			columnHelper.close();
		}
	}

	private void getParentColumnInfo(){
		// The two modes read the parent id differently. One parses the string extra "thisAttID"
		// and the other reads the int extra "parentColumnId". A missing key gives 0. A non-numeric
		// "thisAttID" throws NumberFormatException.
		if(!readApp.isColumnThree){
			Intent intent = getIntent();
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				//栏目ID直接是二级栏目id
				theParentColumnId = bundle.containsKey("thisAttID") ? Integer.parseInt(bundle
						.getString("thisAttID")) : 0;

			}
		}else{
			Intent intent = getIntent();
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				theParentColumnId = bundle.getInt("parentColumnId", 0);
				theParentColumnName=bundle.getString("parentColumnName");
			}

		}
	}

	private void setListView() {

			// Reads the first 20 stored articles of the current column, starting after document id
			// 0.
			HashMap<String, Object> detailMap = ReaderHelper.getColumnAtricalsMap(
					mContext, thisColumnID, 0, 20, FileUtils.getStorePlace(), theParentColumnId);

			if (detailMap != null) {
				updateColumnVersion(currentColumn,
						MapUtils.getInteger(detailMap, "version"));
			} else {
				updateColumnVersion(currentColumn, 0);
			}
			if (detailMap != null && detailMap.containsKey("hasMore")) {
				// Only the string "true", in any case, gives true, so any other stored value means
				// there are no more pages.
				isHashMore = new Boolean(String.valueOf(
						detailMap.get("hasMore")));
			} else {
				isHashMore = false;
			}
			DataAdapterFactory.setDataList(instance, ReaderHelper
					.getColumnArticalsList(detailMap), theParentColumnId);
			ArrayList<HashMap<String, String>> datalist = DataAdapterFactory.getDataList(
					instance, theParentColumnId);


			DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory
					.getDataList(instance, theParentColumnId).size());
			readApp.currentCounter = DataAdapterFactory
					.getCurrentCounter(instance);
			// The cursor points at the last loaded row. For example, with 20 rows, thisRowNumber
			// is 19 and thisLastdocID is the fileId of row 19. The next page then requests the 20
			// articles after that id.
			if (datalist != null && readApp.currentCounter > 0) {
				thisRowNumber[0] = readApp.currentCounter - 1;

				HashMap<String, String> map = datalist.get(thisRowNumber[0]);
				if (map != null && map.containsKey("fileId")) {
					thisLastdocID[0] = Integer.parseInt(map.get("fileId").toString());
				}

			} else {
				listView.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);
			}
			listView.setCacheColorHint(Color.TRANSPARENT);
			Log.i(TAG,"dataLists.size===="+DataAdapterFactory
					.getDataList(instance, theParentColumnId).size());
		adapter = new NewsAdapter(this, DataAdapterFactory.getDataList(
				instance, theParentColumnId),theParentColumnId, theParentColumnName, thisColumnTopNum,
				thisColumnID,columns.get(thisColumnIndex));


		// The footer is added only when the list has no footer yet, so repeated calls do not stack
		// copies of it.
		if (listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);
		}


			listView.setAdapter(adapter);
			adapter.setData(DataAdapterFactory
					.getDataList(instance, theParentColumnId));
			adapter.notifyDataSetChanged();
		if (isHashMore) {
			footerView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					getNextData();
				}
			});
			footerView.setTextView(mContext
					.getString(R.string.newslist_more_text));
		} else {
			listView.removeFooterView(footerView);
		}


	}

	/**
	 * 获取下一页数据
	 */
	private void getNextData() {
		ReaderApplication.isManualFlush = true;
		footerView.setTextView(mContext
				.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true,readApp.thisAttName);
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				footerView.setTextView(mContext
						.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false,readApp.thisAttName);
				setProgressBar(false);
				HashMap<String, Object> detailMap = (HashMap<String, Object>) message.obj;

				if (detailMap != null && detailMap.containsKey("hasMore")) {
					isHashMore = new Boolean(String.valueOf(detailMap
							.get("hasMore")));
				} else {
					isHashMore = false;
				}
				ArrayList<HashMap<String, String>> datalist = DataAdapterFactory
						.getDataList(instance, theParentColumnId);
				int num = ReaderHelper.getColumnArticalsCount(detailMap);
				if (num > 0) {
					ArrayList<HashMap<String, String>> detailsList = ReaderHelper
							.getColumnArticalsList(detailMap);
					if (detailsList != null && datalist != null) {
						// New rows are appended to the cached list of this parent column, and the
						// counter and cursor then move to the new last row.
						datalist.addAll(detailsList);
						DataAdapterFactory.setDataList(instance, datalist, theParentColumnId);
						DataAdapterFactory.setCurrentCounter(instance, datalist.size());
					}
					readApp.currentCounter = DataAdapterFactory
							.getCurrentCounter(instance);

					thisRowNumber[0] = readApp.currentCounter - 1;
					thisLastdocID[0] = Integer.parseInt(detailsList.get(num - 1).get("fileId"));


				}
				adapter.setData(datalist);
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
		new Thread() {
			public void run() {
				// A logged-in user's credentials and ids go with the request. Otherwise the short
				// form is used.
				if(LoginActivity.isLogin){
				ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer,
						thisColumnID, columnVersion, thisLastdocID[0],
						thisRowNumber[0], 20,theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}else{
				ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer,
						thisColumnID, columnVersion, thisLastdocID[0],
						thisRowNumber[0], 20,theParentColumnId);
				}
				HashMap<String, Object> detailMap = ReaderHelper
						.getColumnAtricalsMap(mContext, thisColumnID,
								thisLastdocID[0], 20, FileUtils.getStorePlace(), theParentColumnId);
				Message message = handler.obtainMessage(0, detailMap);
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 获取下一页数据
	 */
	private void getNextData(final ListViewOfNews listView,final NewsAdapter adapter,final int columnId,final int[] thisLastdocID,final int[] thisRowNumber) {
		final FooterView footerView = (FooterView) listView.getTag();
		final int lastDocID = thisLastdocID[0];
		final int rowNumber = thisRowNumber[0];
		ReaderApplication.isManualFlush = true;
		footerView.setTextView(mContext
				.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true,readApp.thisAttName);
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				footerView.setTextView(mContext
						.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false,readApp.thisAttName);
				setProgressBar(false);
				HashMap<String, Object> detailMap = (HashMap<String, Object>) message.obj;

				if (detailMap != null && detailMap.containsKey("hasMore")) {
					isHashMore = new Boolean(String.valueOf(detailMap
							.get("hasMore")));
				} else {
					isHashMore = false;
				}
				ArrayList<HashMap<String, String>> datalist = DataAdapterFactory
						.getDataList(instance, columnId);
				int num = ReaderHelper.getColumnArticalsCount(detailMap);
				if (num > 0) {
					ArrayList<HashMap<String, String>> detailsList = ReaderHelper
							.getColumnArticalsList(detailMap);
					if (detailsList != null && datalist != null) {
						datalist.addAll(detailsList);
						DataAdapterFactory.setDataList(instance, datalist, columnId);
						DataAdapterFactory.setCurrentCounter(instance, datalist.size());
					}
					readApp.currentCounter = DataAdapterFactory
							.getCurrentCounter(instance);

					thisRowNumber[0] = readApp.currentCounter - 1;
					thisLastdocID[0] = Integer.parseInt(detailsList.get(num - 1).get("fileId"));


				}
				adapter.setData(datalist);
				adapter.notifyDataSetChanged();
				if (!isHashMore) {
					// The footer is removed from or added to the page whose footer was tapped.
					listView.removeFooterView(footerView);
				} else {
					if (listView.getFooterViewsCount() != 1) {
						listView.addFooterView(footerView);
					}
				}
			}

		};
		new Thread() {
			public void run() {
				if(LoginActivity.isLogin){
					ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer,
							columnId, columnVersion, lastDocID,
							rowNumber, 20,theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}else{
					ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer,
							columnId, columnVersion, lastDocID,
							rowNumber, 20,theParentColumnId);
				}
				HashMap<String, Object> detailMap = ReaderHelper
						.getColumnAtricalsMap(mContext, columnId,
								lastDocID, 20, FileUtils.getStorePlace(), theParentColumnId);
				Message message = handler.obtainMessage(0, detailMap);
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 设置进度条
	 */
	private void setProgressBar(boolean tag) {
		if (tag) {
			if(listViews!=null&&listViews.size()>0) {
				listViews.get(thisColumnIndex).setVisibility(View.GONE);
			}
			columnView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			if(listViews!=null&&listViews.size()>0) {
				listViews.get(thisColumnIndex).setVisibility(View.VISIBLE);
			}
			if (columns != null && columns.size() == 1) {
				Log.i(TAG,"onCreate===columns只有一个栏目");
				columnView.setVisibility(View.GONE);
			} else {
				columnView.setVisibility(View.VISIBLE);
			}
			progressView.setVisibility(View.GONE);
		}
	}



	/**
	 * 初始化标题
	 */
	private void initTitleView() {
		titleBarView = (LinearLayout) findViewById(R.id.title_bar);
		titleBarView.setVisibility(View.VISIBLE);
		// 加载布局文件
		LinearLayout view = (LinearLayout) makeView(InfoHelper.getLayoutID(
				mContext, getString(R.string.app_title_bar)));

		titleBarView.addView(view, new LinearLayout.LayoutParams(titleBarView
				.getLayoutParams().width, titleBarView.getLayoutParams().height));
		// 刷新图标
		titleRefreshBtn =(ImageView)titleBarView.findViewById(R.id.title_bar_refresh);

		titleProgressView = titleBarView.findViewById(R.id.title_bar_progress_view);
		//天气
		weatherWebView=(WebView)titleBarView.findViewById(R.id.weatherWebView);
		WebSettings settings = weatherWebView.getSettings();
		settings.setDefaultZoom(WebViewUtil.getWebViewZoomDensity(mContext));
		// The weather page background is transparent, so the title bar shows
		// through.
		weatherWebView.setBackgroundColor(Color.TRANSPARENT);
		weatherWebView.setHorizontalScrollBarEnabled(false);
		weatherWebView.setVerticalScrollBarEnabled(false);
		weatherWebView.setInitialScale(100);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setTextSize(WebSettings.TextSize.LARGER);
		weatherinfo=(Button)titleBarView.findViewById(R.id.weatherinfo);

		dataService =new DataService();
		titleText = (TextView)titleBarView.findViewById(R.id.title_bar_text);
		// 报纸标志
		logoImageView = (ImageView) titleBarView.findViewById(R.id.title_bar_image);

		//设置标题
		titleText.setText(readApp.thisAttName);
		int resBackHome=-1;

		try{
			// The id is looked up by name at runtime. If the lookup throws, -1 is left in place,
			// and the null check below then skips the back handler.
			resBackHome=getResources().getIdentifier("backhome", "id", "com.galvovex.petroleummews");
		}catch(Exception e){
			e.printStackTrace();
		}


		ImageView backHomeImageView=(ImageView) titleBarView
				.findViewById(resBackHome);
		if(backHomeImageView!=null){
			backHomeImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		if(readApp.isColumnThree){
			logoImageView.setVisibility(View.VISIBLE);
			btnBackColumn = (Button) titleBarView
					.findViewById(R.id.btn_back_columns);
			btnBackColumn.setVisibility(View.GONE);
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 201 triggers a redraw of the current list.
		if (201 == requestCode) {
			if (null != adapter) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG,"NewsListActivity===onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG,"NewsListActivity===onStop");

	}

	/**
	 * Moves to the next column. The caller must pass a position whose successor is a valid index.
	 */
	public void slipToLeft(ArrayList<Column> columns, int position) {
		position++;
		columnClick(columns, position);
		mTabBarView.freshAnimalScroll(position);
		scrollIndex=position;
	}

	/**
	 * Moves to the previous column. The caller must pass a position greater than 0.
	 */
	public void slipToRight(ArrayList<Column> columns, int position) {
		position--;
		columnClick(columns, position);
		mTabBarView.freshAnimalScroll(position);
		scrollIndex=position;
	}

	/**
	 * Per-page version of setListView(). It is keyed by columnID in DataAdapterFactory, and it
	 * records the version against the column at thisColumnIndex.
	 */
	private void setListView(final ListViewOfNews listView,int columnID) {
		FooterView footerView = (FooterView) listView.getTag();

		HashMap<String, Object> detailMap = ReaderHelper.getColumnAtricalsMap(
				mContext, columnID, 0, 20, FileUtils.getStorePlace(), theParentColumnId);

		if (detailMap != null) {
			updateColumnVersion(columns.get(thisColumnIndex),
					MapUtils.getInteger(detailMap, "version"));
		} else {
			updateColumnVersion(columns.get(thisColumnIndex), 0);
		}
		if (detailMap != null && detailMap.containsKey("hasMore")) {
			isHashMore = new Boolean(String.valueOf(
					detailMap.get("hasMore")));
		} else {
			isHashMore = false;
		}
		DataAdapterFactory.setDataList(instance, ReaderHelper
				.getColumnArticalsList(detailMap), columnID);
		ArrayList<HashMap<String, String>> datalist = DataAdapterFactory.getDataList(
				instance, columnID);
		DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory
				.getDataList(instance, columnID).size());
		readApp.currentCounter = DataAdapterFactory
				.getCurrentCounter(instance);
		if (datalist != null && readApp.currentCounter > 0) {
			thisRowNumber[0] = readApp.currentCounter - 1;

			HashMap<String, String> map = datalist.get(thisRowNumber[0]);
			if (map != null && map.containsKey("fileId")) {
				thisLastdocID[0] = Integer.parseInt(map.get("fileId").toString());
			}

		} else {
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		listView.setCacheColorHint(Color.TRANSPARENT);
		final NewsAdapter RefreshAdapter = new NewsAdapter(this, DataAdapterFactory.getDataList(
				instance, columnID),theParentColumnId, theParentColumnName, thisColumnTopNum,
				columnID,columns.get(thisColumnIndex));


		if (listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);
		}


		listView.setAdapter(RefreshAdapter);
		RefreshAdapter.setData(DataAdapterFactory
				.getDataList(instance, columnID));
		RefreshAdapter.notifyDataSetChanged();
		if (isHashMore) {
			final int column=columnID;
			// The footer is this page's own, and its click target is rebound here to this
			// page's adapter and column.
			footerView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					getNextData(listView,RefreshAdapter,column,thisLastdocID,thisRowNumber);
				}
			});
			footerView.setTextView(mContext
					.getString(R.string.newslist_more_text));
		} else {
			listView.removeFooterView(footerView);
		}
	}

	private class MyListPagerAdapter extends PagerAdapter
	{
		private ArrayList<ListViewOfNews> listViews;

		public MyListPagerAdapter()
		{
			listViews=new ArrayList<ListViewOfNews>();
		}

		public void setLists(ArrayList<ListViewOfNews> lists)
		{
			// Keeps the caller's list by reference, not a copy. Later clear() and add() calls on
			// the activity's listViews show up here after notifyDataSetChanged.
			this.listViews=lists;
		}

		@Override
		public int getCount()
		{
			return (listViews == null) ? 0 : listViews.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// updateData clears listViews before notifying, so the pager can ask to destroy
			// positions that no longer exist. The page is removed by the object the pager passes,
			// so the cleared list is not read.
			try
			{
				((ViewPager) container).removeView((View) object);
			}catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		@Override
		public void finishUpdate(View container)
		{

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			Log.i(TAG,"instantiateItem===position==="+position);
			Log.i(TAG,"instantiateItem===thisColumnIndex==="+thisColumnIndex);
			((ViewPager) container).addView(listViews.get(position));
			return listViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{
		}

		/**
		 * Returning null means the pager restores no state of its own, and restoreState ignores
		 * any that is given.
		 */
		@Override
		public Parcelable saveState()
		{
			return null;
		}

		@Override
		public void startUpdate(View container)
		{
		}

		/**
		 * 当数据改变时该方法会回调 如果需要在适配器的数据改变后更新视图，必须重写此方法
		 */
		@Override
		public int getItemPosition(Object object)
		{
			// POSITION_NONE makes the pager drop and re-instantiate every page on each
			// notifyDataSetChanged, so a rebuilt listViews list is picked up rather than the old
			// pages being kept.
			return PagerAdapter.POSITION_NONE;
		}
	}


	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			Log.i(TAG,"页面发生改变,position==="+position);
			mTabBarView.freshAnimalScroll(position);
			thisColumnIndex=position;
			readApp.thisColumnID = columns.get(position).getColumnID();

			Log.i(TAG,"页面发生改变,columnId=="+columns.get(position).getColumnID());

			// 首次进入该页面时加载数据，否则刷新列表
			if(!pageLoaded[position]) {
				MyAsyncTask asyncTask = new MyAsyncTask(columns, position);
				asyncTask.execute(listViews.get(position));
				pageLoaded[position] = true;
			}
				else
				{
					viewPager.setCurrentItem(position);
					setListView(listViews.get(position),columns.get(position).getColumnID());

				}
			readApp.thisColumnID = columns.get(position).getColumnID();
			mAdverView.showAdInfoByColumnId(instance,
					columns.get(position).getColumnID(), 1,
					false);
			mAdverViewTop.showAdInfoByColumnId(instance,
					columns.get(position).getColumnID(), 0,
					false);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// The progress view is shown on idle while the
			// page has no adapter yet, and hidden while the user drags.
			if(state==ViewPager.SCROLL_STATE_IDLE) {
				if(listViews.get(thisColumnIndex).getAdapter()==null) {
					progressView.setVisibility(View.VISIBLE);
				}
			}
			else if(state==ViewPager.SCROLL_STATE_DRAGGING){
				progressView.setVisibility(View.INVISIBLE);
			}

		}
	}

	private class MyAsyncTask extends AsyncTask<ListViewOfNews, Void, ListViewOfNews>
	{
		int columnId;
		int index;
		boolean isTrue;
		ArrayList<Column> columnList;

		public MyAsyncTask(ArrayList<Column> columns,int i) {
			columnList=columns;
			index=i;
			isTrue=false;
		}


		@Override
		protected void onPreExecute() {
			Log.i(TAG,"MyAsyncTask===onPreExecute");
			// Runs on the UI thread. It fixes the current column globals and resets the shared
			// cursor before the background load starts.
			progressView.setVisibility(View.VISIBLE);
			currentColumn=columnList.get(index);
			columnId=columnList.get(index).getColumnID();
			thisColumnName = columnList.get(index).getColumnName();
			thisColumnTopNum = columnList.get(index).getColumnTopNum();

			readApp.thisColumnID = columnId;
			readApp.thisColumnName=thisColumnName;

			Log.i(TAG,"MyAsyncTask===readApp.thisColumnName==="+readApp.thisColumnName);
			Log.i(TAG,"MyAsyncTask===readApp.thisColumnID==="+readApp.thisColumnID);
			thisLastdocID[0] = 0;
			thisRowNumber[0] = 0;
			AndroidReader.progressBarDisplay(true,readApp.thisAttName);
			String column_click = theParentColumnId + "-" + thisColumnIndex;
			MobclickAgent.onEvent(mContext, "columnClick", column_click);
		}

		@Override
		protected ListViewOfNews doInBackground(ListViewOfNews... params) {
			Log.i(TAG,"MyAsyncTask===doInBackground");

			params[0].setDateByColumnId(columnId);
			// Without a network the download is skipped, and the page is still filled from
			// whatever is already stored.
			if (InfoHelper.checkNetWork(mContext)) {
				// 下载该栏目的docs
				if(LoginActivity.isLogin){
					Log.i("KKKKKKKKKKKKKK","登录22222222222222222222222222222");
					// The logged-in path passes ReaderApplication.columnVersion, while the other
					// path passes this activity's columnVersion.
					ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer,
							columnId, ReaderApplication.columnVersion, 0,
							0, 20,theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}else{
					Log.i("KKKKKKKKKKKKKK","非登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer,
							columnId, columnVersion, 0,
							0, 20,theParentColumnId);
				}
			}

			HashMap<String, Object> detailMap = ReaderHelper.getColumnAtricalsMap(
					mContext, columnId, 0, 20, FileUtils.getStorePlace(), theParentColumnId);
			if (detailMap != null) {
				updateColumnVersion(currentColumn,
						MapUtils.getInteger(detailMap, "version"));
			} else {
				updateColumnVersion(currentColumn, 0);
			}
			if (detailMap != null && detailMap.containsKey("hasMore")) {
				isHashMore = new Boolean(String.valueOf(
						detailMap.get("hasMore")));
			} else {
				isHashMore = false;
			}
			DataAdapterFactory.setDataList(instance, ReaderHelper
					.getColumnArticalsList(detailMap), columnId);
			ArrayList<HashMap<String, String>> datalist = DataAdapterFactory.getDataList(
					instance, columnId);
			DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory
					.getDataList(instance, columnId).size());
			readApp.currentCounter = DataAdapterFactory
					.getCurrentCounter(instance);


			if (datalist != null && readApp.currentCounter > 0) {
				thisRowNumber[0] = readApp.currentCounter - 1;

				HashMap<String, String> map = datalist.get(thisRowNumber[0]);
				if (map != null && map.containsKey("fileId")) {
					thisLastdocID[0] = Integer.parseInt(map.get("fileId").toString());
				}
			}

			params[0].setCacheColorHint(Color.TRANSPARENT);

		return params[0];
		}

		@Override
		protected void onPostExecute(final ListViewOfNews newsListView) {
			FooterView footerView = (FooterView) newsListView.getTag();
			if(newsListView.getFooterViewsCount()!=1){
				newsListView.addFooterView(footerView);
			}


			//为每个页面的ListViewOfNews设置Adapter
			Log.i(TAG,"MyAsyncTask===onPostExecute===columnId==="+columnId);
			dataLists = DataAdapterFactory.getDataList(
					instance, columnId);
			// The adapter field is replaced with this page's adapter, so any later use of adapter
			// refers to the page loaded last.
			adapter= new NewsAdapter(NewsListActivity.this, dataLists,theParentColumnId, theParentColumnName, thisColumnTopNum, columnId,columns.get(thisColumnIndex));
			if(adapter!=null){
				newsListView.setAdapter(adapter);
			}
			adapter.setData(DataAdapterFactory
					.getDataList(instance, columnId));
			adapter.notifyDataSetChanged();
			if(isHashMore) {
				footerView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						getNextData(newsListView, adapter, columnId, thisLastdocID, thisRowNumber);
					}
				});
				footerView.setTextView(mContext
						.getString(R.string.newslist_more_text));
			}
			else{
				newsListView.removeFooterView(footerView);
			}
			getVersionByColumn(currentColumn);
			progressView.setVisibility(View.INVISIBLE);
			readApp.thisColumnID=columnId;
		}
	}

	class NewsListViewRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			AndroidReader.progressBarDisplay(true,readApp.thisAttName);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {

			// Returns -1 when offline or when called with no parameter. Otherwise it returns the
			// result of the article download.
			int count = params.clone().length;
			int state = -1;
			int columnId = 0;
			if (InfoHelper.checkNetWork(mContext) && count > 0) {
				columnId = params.clone()[0]
						.get("columnId");
				int columnVersion = params.clone()[0]
						.get("columnVersion");
				if(LoginActivity.isLogin){
					state = ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer,
							columnId, columnVersion, 0, 0,
							20,theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}else{
					state = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, 0,
							0, 20, theParentColumnId);
				}
				}
			long version = ReaderHelper.getColumnVersionByType(mContext,
					readApp.siteid, theParentColumnId);
			// Runs the column update synchronously on this background thread, then reads the columns
			// into a local, so that the top-article count comes from the fresh list while the
			// columns the pages follow stay as they were.
			new UpdateColumnsByVersion(version, thisColumnIndex).update();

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
			return state;
		}

		/**
		 * 后台操作执行完毕，可以更新界面信息
		 */
		@Override
		protected void onPostExecute(Integer state) {
			listView.onRefreshComplete();

			// States 0 and 1 both rebuild the list from storage. -1 only clears the progress
			// indicator.
			switch (state) {
				case -1:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
					break;
				case 0:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);

					setListView();

					break;
				case 1:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);

					setListView();
					break;
			}
		}
	}

	class NewsListViewPagerRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer> {
		ListViewOfNews listView;
		int index;
		int columnId;
		public NewsListViewPagerRefresh(){

		}
		public NewsListViewPagerRefresh(ListViewOfNews listview,int index){
			this.listView=listview;
			this.index=index;
		}
		@Override
		protected void onPreExecute() {
			AndroidReader.progressBarDisplay(true,readApp.thisAttName);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {

			int count = params.clone().length;
			int state = -1;
			if (InfoHelper.checkNetWork(mContext) && count > 0) {
				columnId = params.clone()[0]
						.get("columnId");
				int columnVersion = params.clone()[0]
						.get("columnVersion");
				Log.i(TAG,"下拉刷新===columnId==="+columnId+"columnVersion==="+columnVersion);
				Log.i(TAG,"下拉刷新,doInBackground==columnId=="+columnId+",thisColumnIndex=="+thisColumnIndex);
				if(LoginActivity.isLogin){
					state = ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer,
							columnId, columnVersion, 0, 0,
							20,theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}else{
					state = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, 0,
							0, 20, theParentColumnId);
				}
			}
			// Refreshes the column list as well, not only the articles of the refreshed page.
			long version = ReaderHelper.getColumnVersionByType(mContext,
					readApp.siteid, theParentColumnId);
			new UpdateColumnsByVersion(version, thisColumnIndex).update();

			ArrayList<Column> refreshedColumns = ReaderHelper.getColumnsByAttId(mContext, siteID,
					theParentColumnId);
			if (refreshedColumns != null && index < refreshedColumns.size()) {
				thisColumnTopNum = refreshedColumns.get(index).getColumnTopNum();
			}

			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return state;
		}

		/**
		 * 后台操作执行完毕，可以更新界面信息
		 */
		@Override
		protected void onPostExecute(Integer state) {
			// The refresh spinner is stopped on this page's list view whatever the outcome.
			listView.onRefreshComplete();

			switch (state) {
				case -1:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
					break;
				case 0:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);

					setListView(listView,columnId);

					break;
				case 1:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);

					setListView(listView,columnId);
					break;
			}
		}
	}

	/**
	 * 根据新版本更新列表栏目信息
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
		 * Runs on the caller's thread and needs the network. It only stores the new column list;
		 * the columns field, which the pages follow, stays as it was.
		 */
		public void update() {
			if (InfoHelper.checkNetWork(mContext)) {
				ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer,
						siteID, theParentColumnId, version);
			}
		}
	}

	/**
	 * 更新栏目信息
	 *
	 */
	class DownLoadColumnsByVersion implements Runnable {
		private long version = 0;
		private int index = 0;

		public DownLoadColumnsByVersion(long version, int index) {
			this.version = version;
			this.index = index;
		}

		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
				int state = ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer,
						siteID, theParentColumnId, version);
				if (state == 0) {
					// 数据库中获取栏目
					columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
							theParentColumnId);
					// Hands over to handlerRefreash, which rebuilds the tabs and pages on the UI
					// thread.
					handlerRefreash.sendEmptyMessage(index);
				}
			}
		}
	}


	/**
	 * 栏目下载线程
	 *
	 */
	class ColumnsAndDocsDownThread implements Runnable {
		public void run() {
			// 0 means there is no network, -1 means no columns were stored, and 1 means the
			// columns and the first column's first 20 articles were downloaded.
			int state = 0;
			if (InfoHelper.checkNetWork(mContext)) {
				ReaderHelper.columnsDocGenerate(mContext,readApp.columnServer,
						readApp.siteid, theParentColumnId, 0);
				// 数据库中获取栏目
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
						theParentColumnId);
				Log.i(TAG,"ColumnsAndDocsDownThread===columns==="+String.valueOf(columns));
				if (columns == null || columns.size() == 0) {
					state = -1;
				} else {
					// 下载第一个栏目的文章
					currentColumn = columns.get(0);
					int firstColumnID = currentColumn.getColumnID();
					columnVersion = 0;
					if(LoginActivity.isLogin){
						ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer,
								firstColumnID, columnVersion, 0, 0,
								20,theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
					}else{
						ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, firstColumnID, columnVersion, 0,
								0, 20, theParentColumnId);
					}
					state = 1;
				}
				// Set only when the network was available, so the handler rebuilds the pages only
				// after an actual download.
				isDownColumns = true;
			}
			handler.sendEmptyMessage(state);
		}
	}

	/**
	 * 获取数据线程
	 */
	class DocsDownThread implements Runnable {
		private int columnID;
		private long columnVersion;

		public DocsDownThread(int columnID, long columnVersion) {
			this.columnID = columnID;
			this.columnVersion = columnVersion;
		}

		public void run() {
			// 判断网络是否可用
			if (InfoHelper.checkNetWork(mContext)) {
				// 下载该栏目的docs
				if(LoginActivity.isLogin){
					Log.i("KKKKKKKKKKKKKK","登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer,
							columnID, columnVersion, 0,
							0, 20,theParentColumnId,LoginActivity.userName,LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}else{
					Log.i("KKKKKKKKKKKKKK","非登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer,
							columnID, columnVersion, 0,
							0, 20,theParentColumnId);
				}
			}
			// Always sends -2, so the handler refills the current list whether or not a download
			// ran.
			handler.sendEmptyMessage(-2);
		}
	}
}
