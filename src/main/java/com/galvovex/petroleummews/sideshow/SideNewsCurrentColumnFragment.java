/*
 * Shows one news column as a scrolling article list with pull-to-refresh and load-more paging.
 * onCreate reads the column from the arguments. onCreateView builds the list, and initData starts
 * LoadLocalDataTask, which shows the cached first page and then starts MyAsyncTask to fetch from
 * the network. Each load has ReaderHelper write server data to local storage and read it back as
 * article maps. These maps go into DataAdapterFactory under the activity and column id, then into
 * dataLists and a freshly built adapter. The paging cursor (thisLastdocID, thisRowNumber) and
 * hasMore are shared by every loader. hasMore, columnStyle and currentColumn are written from
 * background threads and read on the UI thread to decide the "more" footer.
 */
package com.galvovex.petroleummews.sideshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.ImageButton;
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
import com.galvovex.petroleummews.adapter.GJDWImageAdapter;
import com.galvovex.petroleummews.adapter.ImageAdapter;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.ToastUtils;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import com.galvovex.petroleummews.firstissue.HomeMainView;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.mobclick.android.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class SideNewsCurrentColumnFragment extends BaseFragment {

	private String TAG = "SideNewsCurrentColumnFragment";
	/**
	 * Copied from ReaderApplication.siteid in onCreate and sent with hot-column and column-list
	 * requests.
	 */
	private int siteID = 0;
	/**
	 * Starts as the column's own ID, but for style 201 getColumnInfo replaces it with the first
	 * ';'-separated part of the column value. It feeds refresh, load-more and the "&columnId="
	 * strings handed to detail pages.
	 */
	private int thisColumnID = 0;
	String thisColumnName = "";
	protected String activityType = "";
	/**
	 * Comes from the "theParentColumnID" argument, or 0 when that key is absent; it goes with
	 * every fetch and local read.
	 */
	protected int theParentColumnId = 0;
	/**
	 * Set in getColumnInfo to the trimmed name of the current column itself. It is then sent as
	 * the parent column name to recommend-column requests and detail pages.
	 */
	private String theParentColumnName = "";
	/**
	 * Paging cursor: the fileId of the last loaded article. It is reset to 0 before a first-page
	 * load and recomputed after every load, then used as the start point for the next page.
	 */
	int thisLastdocID = 0;
	/**
	 * Paging cursor companion: how many articles are already loaded. For example, after two pages
	 * of 20 it is 40.
	 */
	int thisRowNumber = 0;
	private ListViewOfNews dataView = null;
	private FooterView footerView = null;
	public BaseAdapter adapter = null;
	NfProgressBar progressView = null;
	/**
	 * Replaced by the refresh task with the parent's chosen columns, which are then searched for
	 * the current column.
	 */
	public ArrayList<Column> columns = new ArrayList<Column>();
	private ColumnHelper columnHelper = null;
	/**
	 * Read from the "column" argument; a pull-to-refresh may swap it for the matching entry of the
	 * reloaded columns.
	 */
	protected Column currentColumn = null;
	/**
	 * The stored version of the current column, loaded by getVersionByColumn after each network
	 * load. It is 0 when the local table has no row; requests send it to the server.
	 */
	long columnVersion = 0;
	/**
	 * Rows shown by the adapter. Click handlers read it at list position minus one, so list
	 * position 3 maps to entry 2. Loaders replace it, and load-more appends to it.
	 */
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
	protected ReaderApplication readApp = null;
	private Animation inAnimation;
	private Animation outAnimation;
	private SharedPreferences readerMsg;
	private SharedPreferences helpMsg;
	/**
	 * Read from the "mainHelp" preference; when true, MyAsyncTask may show the help overlay once.
	 */
	private boolean needCustomerHelp;
	private boolean isShowCreateButtonColumn;//是否展示建栏按钮
	private HomeSideShowView myMoveView;
	private View titleBar;
	private ImageButton frameBackBtn;
	private boolean isShowTitleBar;
	private boolean showBackBtn;
	private boolean needIndecator;
	private View indecator;
	public boolean isNewsView;

	private int theNewestColumnParentId;
	private long oldVersion = 0;
	private long newVersion = -1;
	/**
	 * True only when the column name equals the literal "头条"; it is passed to NewsAdapter.
	 */
	private boolean showYoujia=false;
	protected Context mContext;
	/**
	 * Keeps initData to a single local load per fragment instance, even when the view is
	 * recreated.
	 */
	private boolean firstLoading = true;

	/** 栏目样式 **/
	private int columnStyle;
	protected Fragment fragment;
	protected Activity activity;
	/**
	 * 501 for style 201 whose value parsed, 502 for style 204, otherwise 0, which selects the
	 * plain column fetch with optional login credentials.
	 */
	private int columnDataType;
	private static final String COLYMNS_NEWS_PAGE = "ColumnsNewsPage";
	private boolean needLoad;

	/**
	 * Whether a probe of the next page found articles, or the device is offline. It controls the
	 * footer and whether getNextData runs. It is written from background threads.
	 */
	boolean hasMore;
	/**
	 * Blocks a second load-more while one is running; only the load-more handler clears it.
	 */
	private boolean isLoadingMore = false;
	/**
	 * Created in onCreateView on the UI thread. Any message invalidates the list, and what=400
	 * also shows a network toast. The offline branches of the probes send 0 to it.
	 */
	private Handler initDataHandler;

	public SideNewsCurrentColumnFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// Application context for the help preferences; onCreateView later replaces mContext with
		// the activity itself.
		mContext = getActivity().getApplicationContext();
		activity = getActivity();
		fragment = this;
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		readerMsg = activity.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		helpMsg = mContext.getSharedPreferences("helpMsg", Context.MODE_PRIVATE);
		needCustomerHelp = helpMsg.getBoolean("mainHelp", false);

		readApp.isAdContiune = true;
		Log.i(TAG, "NewsListActivity===onCreate");
		siteID = ReaderApplication.siteid;
		// The sliding view from the arguments. Image clicks ask it for its state, and it is handed
		// to NewsAdapter.
		myMoveView = getArguments().getParcelable("myMoveView");
		// Passes 0 to the sliding menu's setTouchModeAbove while this fragment is created.
		if(activity instanceof BaseSlidingFragmentActivity){
			((BaseSlidingFragmentActivity)activity).getSlidingMenu().setTouchModeAbove(0);
		}
		// Must run here, before onCreateView: initView reads columnStyle, isShowTitleBar and
		// showBackBtn, and getColumnAdapter needs currentColumn.
		getColumnInfo();//获取打开栏目的信息
		HomeSideShowActivity.isMainView = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// From here on mContext is the activity, not the application context set in onCreate.
		mContext = getActivity();
		activity = getActivity();
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.main_news_currentcolumn, container,
				false);
		initView(view);
		// Created before initData so that the tasks it starts have a handler bound to the main
		// thread to post to.
		initDataHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				dataView.invalidate();
				if(msg.what==400){
					ToastUtils.toastShow(mContext,"网络不给力,请稍后重试");
				}
			}
		};
		// Starts the cached load only on the first call for this instance; the data arrives later
		// through setListView.
		initData();
		// Sets an adapter straight away over the current dataLists, which is empty on first
		// creation, so the list has an adapter before any load finishes.
		adapter =getColumnAdapter();
		if (adapter != null)
			dataView.setAdapter(adapter);
		// Uses currentColumn's own ID, which can differ from thisColumnID for style 201 columns.
		dataView.setDateByColumnId(currentColumn.getColumnID());
		dataView.setVisibility(View.VISIBLE);
		return view;
	}

	

	@Override
	public void onResume() {
		Log.i(TAG, currentColumn.getColumnName()+"Fragment onResumeonResumeonResumeonResumeonResumeonResume"+this.toString());
		super.onResume();
	}
	
	

	/**
	 * Finds the views, sets up the list, and shows the title bar or back button according to
	 * argument flags. Only style 202 gets an item click listener in this class.
	 */
	protected void initView(View view) {

		progressView = (NfProgressBar) view.findViewById(R.id.progressinner);
		progressView.setVisibility(View.GONE);

		/* titleBar */
		titleBar = view.findViewById(R.id.titleBarBg);

		dataView = (ListViewOfNews) view.findViewById(R.id.main_newslist);
		// Built here but not attached; MyAsyncTask and the footer probes add or remove it once
		// hasMore is known.
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

		// Must exist before any load finishes, because getVersionByColumn opens it in
		// MyAsyncTask.onPostExecute.
		columnHelper = new ColumnHelper(mContext);

		
		initListView(dataView);

		if (isShowTitleBar) {
			titleBar.setVisibility(View.VISIBLE);
		}
		//图片样式栏目有图片点击事件
		if(columnStyle==202){
			setImageClick();
		}
		//需要显示返回按钮
		if(showBackBtn){
			frameBackBtn = (ImageButton) view.findViewById(R.id.frameBackBtn);
			frameBackBtn.setVisibility(View.VISIBLE);
			frameBackBtn.setOnClickListener(new View.OnClickListener() {
				//点击返回主页
				@Override
				public void onClick(View v) {
					// Back simply finishes the hosting activity.
					getActivity().finish();
				}
			});
		}

	}
	
	/**
	 * 设置文本点击事件
	 */
	private void setNewsClick() {
		// Opens the text detail page for a tapped row with request code 201. The bundle carries
		// the row index, the list size and the fileId so the detail page can move between
		// articles.
		dataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i(TAG, "此新闻稿件中没有视频信息");
				Intent intent = new Intent();// 跳转到新闻内容页面activity
				Bundle bundle = new Bundle();
				Log.i(TAG, "点击查看新闻详情页");
				// Row lookup is offset by one: list position 1 reads dataLists entry 0.
				HashMap<String, String> dataItem1 = dataLists.get(position - 1);
				// 新闻id
				int itemFileId = MapUtils.getInteger(dataItem1,
						"fileId");
				String imageUrl = MapUtils.getString(dataItem1,"imageUrl");
				// The column id travels as a ready-made query fragment, e.g. "&columnId=1024".
				String columnId = "&columnId=" + thisColumnID;
				bundle.putString("imageUrl", imageUrl);
				bundle.putString("columnId", columnId);
				bundle.putBoolean("isSearchResult", false);
				bundle.putInt("totalCounter", dataLists.size());
				bundle.putInt("currentID", position - 1);
				bundle.putInt("theNewsID", itemFileId);
				bundle.putInt("thisParentColumnId", theParentColumnId);
				bundle.putString("thisParentColumnName", theParentColumnName);
				intent.putExtras(bundle);
				intent.setClass(activity, NewsContentViewActivity.class);
				activity.startActivityForResult(intent, 201);
			}
		});
	}
	
	
	
	/**图片栏目的点击逻辑*/
	private void setImageClick() {
		// Handles taps on image-style columns. The tap may close the side view, or it opens either
		// the text detail page or the image viewer according to the article's detailsStyle.
		dataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int nowState = myMoveView.getNowState();
				// While the sliding view is in state 1 or 2, a tap only moves it back to the main
				// view and opens nothing.
				if (nowState == 1 || nowState == 2) {
					myMoveView.moveToMain(true);
				} else {
					HashMap<String, String> dataItem = new HashMap<String, String>();
					Log.i(TAG, "OnItemClick单击了图片");
					// Out-of-range positions leave dataItem as an empty map, so the fileId check
					// below skips the tap.
					if(dataLists!=null&&position > 0&&position <= dataLists.size()) {
						dataItem = dataLists.get(position - 1);
					}
					if(dataItem!=null&&dataItem.containsKey("fileId")){
						// Reports the click with the fileId and the column's full node name before
						// navigating.
						readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(dataItem,"fileId"), currentColumn.getFullNodeName());
						// 控制进入文字或图片详情页面
						int detailsStyle = 0;
						String extPropertyString=MapUtils.getString(dataItem,"extproperty");
						if(extPropertyString!=null&&!StringUtils.isBlank(extPropertyString)){
							HashMap<String,String> extPorpertyMap =JsonUtils.toHashMap(extPropertyString);
							if(extPorpertyMap!=null&&extPorpertyMap.size()>0){
								detailsStyle = MapUtils.getInteger(extPorpertyMap,"detailsStyle");
							}
						}
						String itemFileId = MapUtils.getString(dataItem,"fileId");
						String title =MapUtils.getString(dataItem,"title");
						String contentUrl =MapUtils.getString(dataItem,"contentUrl");
						String shareUrl = MapUtils.getString(dataItem,"shareUrl");
						String videoUrl = MapUtils.getString(dataItem, "videoUrl");
						String articleVersion = MapUtils.getString(dataItem,"version");
						// Offline taps only show the network_error toast.
						if (InfoHelper.checkNetWork(mContext)) {
							Intent intent = new Intent();// 跳转到新闻内容页面activity
							Bundle bundle = new Bundle();
							// detailsStyle 1 sends the tap to the text detail page with request
							// code 201, like setNewsClick, and adds the column object.
							if (detailsStyle == 1) {
								String imageUrl = MapUtils.getString(dataItem,"imageUrl");
								bundle.putString("imageUrl", imageUrl);
								String columnId = "&columnId=" + thisColumnID;
								bundle.putString("columnId", columnId);
								bundle.putBoolean("isSearchResult", false);
								bundle.putInt("totalCounter", dataLists.size());
								bundle.putInt("currentID", position - 1);
								bundle.putInt("theNewsID", MapUtils.getInteger(dataItem,"fileId"));
								bundle.putInt("thisParentColumnId", theParentColumnId);
								bundle.putString("thisParentColumnName", theParentColumnName);
								bundle.putSerializable("column", currentColumn);
								intent.putExtras(bundle);
								intent.setClass(activity,
										NewsContentViewActivity.class);
								activity.startActivityForResult(
										intent,
										201);
							} else {
								bundle.putString("title", title);
								bundle.putString("shareUrl", shareUrl);
								bundle.putInt("position", position);
								bundle.putString("theContentUrl", contentUrl);
								bundle.putSerializable("column", currentColumn);
								bundle.putBoolean("isCollect", false);
								bundle.putBoolean("isMore", hasMore);
								bundle.putString("fileId", itemFileId);
								bundle.putInt("theParentColumnId",
										theParentColumnId);
								bundle.putString("theParentColumnName",
										theParentColumnName);
								bundle.putString("columnId",
										"&columnId=" + thisColumnID);
								bundle.putString("articleType", 
										MapUtils.getString(dataItem,"articleType"));
								intent.putExtras(bundle);
						 		intent.setClass(mContext, ImageViewActivity.class);
								// Third-level pages launch the viewer from the parent activity
								// with request code 203; otherwise it starts without a result.
								if (readApp.isColumnThree) {// 三级页面
									intent.setClass(activity.getParent(),
											ImageViewActivity.class);
									activity.getParent().startActivityForResult(
											intent,
											203);
								} else {
									Log.i(TAG, "shareUrl="+shareUrl+",itemFileId="+itemFileId+",theParentColumnId="+theParentColumnId+",theParentColumnName="
								+theParentColumnName+",thisColumnID="+thisColumnID+",position="+position);
									intent.setClass(mContext,
											ImageViewActivity.class);
									activity.startActivity(intent);
								}
							}

						} else {
							Toast
									.makeText(
											mContext,
											mContext.getResources()
													.getString(
															R.string.network_error),
											Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		});
	}


	/**
	 * 滑动栏listview 初始化
	 * 
	 * @param lv
	 */
	private void initListView(final ListViewOfNews lv) {

		lv.setFocusable(true);
		lv.setClipToPadding(false);
		lv.setHeaderDividersEnabled(false);
		// theParentColumnName begins as "" and is only null if the column has no name. When it is
		// non-null, hasDivider decides; otherwise the divider is always shown.
		if (theParentColumnName != null) {
			Log.i(TAG, "theParentColumnName===" + theParentColumnName);
			if (hasDivider())
				lv.setDivider(mContext.getResources().getDrawable(
						R.drawable.list_divider_line));
			else
				lv.setDivider(null);
		} else {
			lv.setDivider(mContext.getResources().getDrawable(
					R.drawable.list_divider_line));

		}
		lv.initColumnDateInfo(readerMsg, mContext);
		lv.setCacheColorHint(mContext.getResources().getColor(
				R.color.transparent));
		lv.setFadingEdgeLength(0);
		// Pull-to-refresh fetches the column's first page from offset 0, sending columnVersion 0.
		lv.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			@SuppressLint("NewApi")
			public void onRefresh() {
				Log.i(TAG, "listview下拉刷新");
				if (InfoHelper.checkNetWork(mContext)) {
					HashMap<String, Integer> hmapRefresh = new HashMap<String, Integer>();
					Log.i(TAG, "listview下拉刷新,columnId===" + thisColumnID);
					hmapRefresh.put("columnId", thisColumnID);
					hmapRefresh.put("columnVersion", 0);
					// On 3.1 and older, execute is used. Newer versions use the thread pool so the
					// refresh does not queue behind other AsyncTasks on the default serial
					// executor. Every task here follows this split.
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
						new NewsListViewPagerRefresh(dataView)// 换一批
								.execute(hmapRefresh);
					} else {
						new NewsListViewPagerRefresh(dataView)// 换一批
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapRefresh);
					}
				} else {
					// Offline: stops the refresh animation at once and shows a toast.
					lv.onRefreshComplete();
					ToastUtils.toastShow(mContext,"网络不给力,请稍后重试");
				}

			}
		});

		lv.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			// 加载更多listview
			@Override
			public void onGetBottom() {
				// Load-more runs only with a network; otherwise it ends the list's loading state
				// and shows a toast.
				if (InfoHelper.checkNetWork(mContext)) {
					getNextData(thisColumnID);
				} else {
					lv.onRefreshComplete();
					ToastUtils.toastShow(mContext,"网络不给力,请稍后重试");
				}

			}
		});
	}

	/**
	 * Pull-to-refresh worker. It fetches the first 20 articles by the same style and data-type
	 * routing as MyAsyncTask, reloads the parent's chosen columns, and re-selects currentColumn.
	 * On result 0 or 1 it redraws the list through setListView.
	 */
	class NewsListViewPagerRefresh extends
			AsyncTask<HashMap<String, Integer>, Integer, Integer> {

		/**
		 * Set in doInBackground from the request map and read in onPostExecute to redraw that
		 * column.
		 */
		int columnId;

		ListViewOfNews listView;

		public NewsListViewPagerRefresh() {

		}

		public NewsListViewPagerRefresh(ListViewOfNews dataView) {
			this.listView = dataView;
		}

		protected void onPreExecute() {
			// 设置图标动画可显
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(
				HashMap<String, Integer>... hMapLatestData) {

			int paramsNum = hMapLatestData
					.clone().length;

			// 获得参数HashMap对象值,获取子栏目对象信息
			int returnFlag = -1;

			// Offline leaves returnFlag at -1, but the column list below is still reloaded.
			if (InfoHelper.checkNetWork(mContext)) {

				if (0 < paramsNum) {
					int refreshColumnId = hMapLatestData
							.clone()[0].get("columnId");
					columnId = refreshColumnId;
					int columnVersion = hMapLatestData
							.clone()[0].get("columnVersion");
					Log.i(TAG, "下拉刷新===columnId===" + refreshColumnId
							+ "columnVersion===" + columnVersion);
					Log.i(TAG, "下拉刷新,doInBackground==columnId==" + columnId
							+ ",thisColumnIndex==" + refreshColumnId);

					ReaderApplication.isManualFlush = true;

					// Routing order: style 207 wins over data type. Then 501 (sub column), 502
					// (recommend), and otherwise the plain column call, with credentials when
					// logged in.
					if (207 == columnStyle) {
						returnFlag = ReaderHelper.hotColumnTextFilesDocGenerate(
								mContext, readApp.columnServer,
								refreshColumnId, siteID, 0, 0, 20,theParentColumnId);
					} else if (501 == columnDataType) {
						Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
						returnFlag = ReaderHelper.subColumnTextFilesDocGenerate(mContext, readApp.columnServer, 
								refreshColumnId, columnVersion, 0, 0, 20,theParentColumnId);
					} else if (502 == columnDataType) {
						// This branch sends the fragment's stored columnVersion, not the 0 in the
						// refresh map.
						returnFlag = ReaderHelper.recommendColumnTextFilesDocGenerate(
								mContext, readApp.columnServer,
								columnId, theParentColumnName, SideNewsCurrentColumnFragment.this.columnVersion,
								theParentColumnId, readApp, 0, 20);
					} else {
						if (LoginActivity.isLogin) {
							returnFlag = ReaderHelper.columnTextFilesDocGenerate(
									mContext, readApp.columnServer,
									refreshColumnId, columnVersion, 0, 0, 20,theParentColumnId,
									LoginActivity.userName,
									LoginActivity.passWord,
									ReaderApplication.appID,
									ReaderApplication.CustomerId);
						}
						else
						{
							returnFlag = ReaderHelper.columnTextFilesDocGenerate(
									mContext, readApp.columnServer,
									refreshColumnId, columnVersion, 0, 0, 20,theParentColumnId);
						}
					}

				} else {

					returnFlag = -1;
				}
			}

			// 获取该附件下面的子栏目列表
			columns = ReaderHelper.getCustomChosenColumns(mContext,
					 theParentColumnId);
			for(Column column : columns){
				Log.i("AAA", "AAA-column-info-1:"+column.getColumnName());
				if(column.getColumnID()==thisColumnID){
					currentColumn = column;
					break;
				}
			}
			
			// Written on the background thread; later routing and adapter choice use this
			// refreshed style.
			columnStyle = currentColumn.getColumnStyle();
			try {
				// Holds the worker for one second before the result is delivered to onPostExecute.
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return returnFlag;
		}

		/**
		 * Always ends the refresh animation. Results 0 and 1 redraw the list; -1 only hides the
		 * progress indicator; any other value leaves that indicator as it is.
		 */
		protected void onPostExecute(Integer result) {
			// 停止listview刷新
			listView.onRefreshComplete();

			// 显示数据

			switch (result) {
			case -1: {
				// 隐藏进度条
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
			}
				break;
			case 0: {
				// 加载数据
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView, columnId);
			}
				break;
			case 1: {
				// 加载数据
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView, columnId);
			}
				break;
			default:
				break;
			}

		}
	}
	
	/**
	 * Styles 202, 203 and 205 get no divider; any other style, for example 207, returns true.
	 */
	private boolean hasDivider(){
		if(202 == columnStyle){
			return false;
		}else if(205 == columnStyle){
			return false;
		}else if(203 == columnStyle){
			return false;
		}
		return true;
	}

	private View makeView(int layoutId) {
		return View.inflate(activity, layoutId,null );
	}

	/**
	 * 获取指定栏目的版本号
	 * 
	 * @param column
	 */
	public synchronized void getVersionByColumn(Column column) {
		// Loads the stored version of the column into columnVersion, opening and closing
		// ColumnHelper around the query. A missing row sets 0, and a null column leaves the field
		// unchanged. It is synchronized with updateColumnVersion on this fragment.
		Column col = null;
		if (column != null) {
			columnHelper.open();
			col = columnHelper.select(column);
			if (col != null) {
				this.columnVersion = col.getColumnVersion();
			} else {
				this.columnVersion = 0;
			}
			columnHelper.close();
		}
	}

	/**
	 * 修改栏目版本号
	 * 
	 * @param column
	 */
	public synchronized void updateColumnVersion(Column column, int version) {
		// Writes or inserts the column's version through ColumnHelper; a null column is ignored.
		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, version);
			columnHelper.close();
		}
	}

	/**
	 * Refreshes the parent's column list against a known version. update() does the network
	 * request on the thread that calls it. It replaces columns only when the generate call returns
	 * 0, and offline it does nothing.
	 */
	class UpdateColumnsByVersion {

		private long version = 0;

		public UpdateColumnsByVersion(long version) {
			this.version = version;
		}

		/**
		 * 根据栏目版本更新栏目
		 */
		public void update() {
			int returnFlag = 0;
			if (InfoHelper.checkNetWork(mContext)) {
				returnFlag = ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID,theParentColumnId, version);
				if (returnFlag == 0) {
					// 根据附件ID获取栏目列表
					columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
							 theParentColumnId);
				}
			}
		}
	}

	/**
	 * First load for a new instance: reads up to 20 cached articles from local storage without any
	 * network call. It returns 0 when the map is non-empty and -1 when it is null or empty.
	 */
	class LoadLocalDataTask extends AsyncTask<Void, Integer, Integer> {
		ListViewOfNews listView;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@SuppressLint("NewApi")
		@Override
		protected Integer doInBackground(Void... params) {
			int returnFlag = -1;
			// 从本地缓存中加载数据
			HashMap<String, Object> hMapReturn = null;
			if (207 == columnStyle){
			   // Style 207 columns are cached by the hot-column reader; all others use the regular
			   // column reader.
			   hMapReturn = ReaderHelper.getHotColumnAtricalsMap(mContext, currentColumn.columnID, 0, 20, FileUtils.getStorePlace(),theParentColumnId);
			}
			else{
				 hMapReturn = ReaderHelper
					.getColumnAtricalsMap(mContext, currentColumn.columnID, 0, 20,
							FileUtils.getStorePlace(),theParentColumnId);
			}
			
		    if(hMapReturn!=null&&hMapReturn.size()>0){
		    	returnFlag = 0;
			}else{
				returnFlag = -1;
			}
			
			return returnFlag;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case -1: {
				// 隐藏进度条
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);

			}
				break;
			case 0: {
				// 隐藏进度条
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				// Shows the cached page using currentColumn's own ID.
				setListView(dataView,currentColumn.columnID);
			}
				break;
			case 1: {
				// 隐藏进度条
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(dataView,currentColumn.columnID);
			}
				break;
			default:
				break;
			}

			// Puts the list into its refreshing state before the network fetch. If offline, the
			// state is ended right away.
			dataView.onRefreshing();

			// 使用本地数据获取到数据后，再进行最新网络获取，并根据已有的数据后续加载
			if (InfoHelper.checkNetWork(mContext)) {		
				if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1){
					// The network load always follows the cached one, so fresh data replaces the
					// cache view when it arrives.
					new MyAsyncTask(currentColumn, 0,initDataHandler).execute(dataView);
				}else{
					new MyAsyncTask(currentColumn, 0,initDataHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,dataView);
				}
			} else {
				dataView.onRefreshComplete();
			}

		}

	}
	
	

	/**
	 * Network load of the first page. It fetches through ReaderHelper, re-reads from local
	 * storage, and stores the rows in DataAdapterFactory. It resets the paging cursor and probes
	 * the next page to set hasMore. onPostExecute rebuilds the adapter and footer, loads the
	 * column version, and sends message 1.
	 */
	class MyAsyncTask extends
			AsyncTask<ListViewOfNews, Void, ListViewOfNews> {
		Handler updateView = null;

		int columnId;

		Column column;
		
		

		boolean isTrue;

		public MyAsyncTask(  Column column,
				int columnIndex,Handler handler) {
			this.updateView = handler;
			this.column = column;

			this.isTrue = false;
		}

		@Override
		protected void onPreExecute() {

			// Resets the cursor to 0 so this load always starts from the top of the column.
			columnId = thisColumnID;
			thisColumnName = column.getColumnName();
			columnStyle = column.getColumnStyle();
			thisLastdocID = 0;
			thisRowNumber = 0;

			// 设置图标动画可显
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// Analytics key built as parent-column; parent 12 and column 34 give "12-34" for the
			// "columnClick" event.
			String statKey = theParentColumnId + "-" + columnId;

			MobclickAgent.onEvent(mContext, "columnClick", statKey);

		}

		@Override
		protected ListViewOfNews doInBackground(ListViewOfNews... params) {

			params[0].setDateByColumnId(columnId);
			ReaderApplication.isManualFlush = true;
			// Offline skips the fetch, but the cached rows below are still read and shown.
			if (InfoHelper.checkNetWork(mContext)) {
				// 抓取新闻数据到本地

				if (207 == columnStyle) {
					ReaderHelper.hotColumnTextFilesDocGenerate(mContext,
							readApp.columnServer,columnId, siteID, 0, 0, 20,theParentColumnId);
				} else if (501 == columnDataType) {
					Log.i("KKKKKKKKKKKKKK", "最新栏目数据获取");
					ReaderHelper.subColumnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId, columnVersion, 0,
							0, 20,theParentColumnId);
				} else if (502 == columnDataType) {
					Log.i("KKKKKKKKKKKKKK", "推荐栏目数据获取");
					ReaderHelper.recommendColumnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId, theParentColumnName,
							columnVersion, theParentColumnId, readApp, 0, 20);
				} else {
					if (LoginActivity.isLogin) {
						Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
						// The logged-in path sends the static ReaderApplication.columnVersion,
						// while the other paths use this fragment's columnVersion.
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer, columnId,
								ReaderApplication.columnVersion,
								0, 0, 20,theParentColumnId, LoginActivity.userName,
								LoginActivity.passWord,
								ReaderApplication.appID,
								ReaderApplication.CustomerId);
					} else {
						Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer, columnId,
								columnVersion, 0, 0, 20,theParentColumnId);
					}
				}
			}

			// Rows are always read back from local storage, so the list shows whatever the fetch
			// wrote, or the older cache.
			ArrayList<HashMap<String, String>> dataList = null;
			if (207 == columnStyle){
				dataList = ReaderHelper.getColumnArticalsList(ReaderHelper.getHotColumnAtricalsMap(mContext, columnId, 0, 20, FileUtils.getStorePlace(),theParentColumnId));
			}
			else{
				 dataList = ReaderHelper.getColumnArticalsList(ReaderHelper.getColumnAtricalsMap(mContext, columnId, 0, 20, FileUtils.getStorePlace(),theParentColumnId));
			}
			DataAdapterFactory.setDataList(activity, dataList, columnId);
			dataList = DataAdapterFactory.getDataList(activity, columnId);
			DataAdapterFactory.setCurrentCounter(activity, dataList.size());
			readApp.currentCounter = DataAdapterFactory
					.getCurrentCounter(activity);
			// Cursor after the first page: 20 rows whose last fileId is 5120 give thisRowNumber 20
			// and thisLastdocID 5120.
			if (dataList != null && readApp.currentCounter > 0) {
				thisRowNumber = readApp.currentCounter;
				HashMap<String, String> LastDataItem = dataList
						.get(thisRowNumber - 1);
				if (LastDataItem != null
						&& LastDataItem.containsKey("fileId")) {
					thisLastdocID = Integer.parseInt(LastDataItem
							.get("fileId").toString());
				}
			}
			
			
			// A probe for the page after the cursor; its rows are not shown, only whether any
			// exist.
			ArrayList<HashMap<String, String>> articlesHashlist=null;
			
			if (207 == columnStyle)
				articlesHashlist = ReaderHelper
						.getHotColumnArticleMore(mContext,
								readApp.columnServer, columnId, siteID,
								thisLastdocID, thisRowNumber, 20,
								theParentColumnId);
			else
				articlesHashlist = ReaderHelper.getColumnArticleMore(
						mContext, readApp.columnServer, columnId,
						columnVersion, thisLastdocID, thisRowNumber, 20,
						theParentColumnId);

			// && binds before ||, so hasMore becomes true when the probe returned rows or the
			// device is offline. Offline also posts message 0, which just invalidates the list.
			if (articlesHashlist != null && articlesHashlist.size() > 0
					|| !InfoHelper.checkNetWork(mContext)) {
				hasMore = true;
				if (!InfoHelper.checkNetWork(mContext)) {
					initDataHandler.sendEmptyMessage(0);
				}
			}else{
				hasMore = false;
			}

			params[0].setCacheColorHint(Color.TRANSPARENT);
			return params[0];
		}

		

		@Override
		protected void onPostExecute(final ListViewOfNews params) {
			params.onRefreshComplete(); 
			
			//检查是否需要显示向导
			if(needCustomerHelp&&SideNewsMorePageFragment.isFirstComeIn){
				SideNewsMorePageFragment.isFirstComeIn = false;
				if(HomeMainView.helpImage != null){
					HomeMainView.helpImage.setVisibility(View.VISIBLE);
					HomeMainView.helpImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							HomeMainView.helpImage.setVisibility(View.GONE);
							helpMsg.edit().putBoolean("mainHelp", false).commit();
						}
					});
				}
				
			}

			// Adds the footer unless the list already reports one footer, so repeated loads do not
			// stack copies.
			if (params.getFooterViewsCount() != 1) {
				params.addFooterView(footerView);
			}
			
			// Takes the rows just stored for this column and builds a new adapter over them.
			dataLists = DataAdapterFactory.getDataList(activity, columnId);
			for(int i = 0;i<dataLists.size();i++)
			{
				Log.i("BBB", "BBB---dataLists---"+dataLists.get(i));
			}
			adapter  = getColumnAdapter();
			if (adapter != null){
				params.setAdapter(adapter);
			}
			
			updateAdapterView();
			
			// The footer stays with its "more" text only while hasMore; otherwise it is removed.
			if (hasMore)
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
			else	
				params.removeFooterView(footerView);
					
			// Must follow the fetch, since the fetch may have stored a new version that later
			// requests send.
			getVersionByColumn(currentColumn);
			updateView.sendEmptyMessage(1);

		}
	}
	
	/**
	 * 更新文字图片滑动的栏目adapter
	 */
	private void updateAdapterView() {
		// Pushes the current dataLists into the adapter and redraws. NewsAdapter also receives the
		// sliding view; other adapter types only get notifyDataSetChanged.
		if(adapter!=null){
			if (adapter instanceof NewsAdapter) {
				((NewsAdapter)adapter).setMyMoveView(myMoveView);
				((NewsAdapter) adapter).setData(dataLists);
			} else if (adapter instanceof ImageAdapter) {
				((ImageAdapter) adapter).setData(dataLists);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 设置栏目适配器
	 * @return
	 */
	private BaseAdapter getColumnAdapter() {
		// Builds a new adapter on each call over the current dataLists: GJDWImageAdapter for style
		// 202, otherwise NewsAdapter with the column's top count and the showYoujia flag.
		BaseAdapter ad = null;
		if (columnStyle == 202) {
			ad = new GJDWImageAdapter(activity, mContext, dataLists, dataView,theParentColumnId);
			
		} else {
			ad = new NewsAdapter(activity, dataLists,theParentColumnId,theParentColumnName,currentColumn.getColumnTopNum(),thisColumnID,
					columnStyle,currentColumn,showYoujia);	//头条显示标题+导读
		}
		return ad;
	}
	
	
	
	 /**
	  * Load-more. It runs only while hasMore is true and no load-more is in progress; otherwise
	  * the call does nothing. A worker thread fetches and reads the next page from the cursor, and
	  * a main-thread handler appends it, advances the cursor and probes again for the footer.
	  */
	 private void getNextData(int columnId) {
			ReaderApplication.isManualFlush = true;
			if(hasMore && !isLoadingMore){
			isLoadingMore = true;
			footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
			footerView.setProgressVisibility(View.VISIBLE);
			
			
			//设置图标动画可显
		    AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			
			
			// Created here on the main thread, from the list callback, so handleMessage can touch
			// views and dataLists.
			Handler handler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					isLoadingMore = false;
					int messageColumnIndex = msg.getData().getInt(
							"messageOldColumnIndex");
					// 传递栏目id
					final int finalColumnIndex_ = msg.getData().getInt(
							"messageColumnId");

					Log.d(TAG, "接收处理消息线程:");
					Log.d(TAG, "messageColumnIndex:" + messageColumnIndex);
					Log.d(TAG, "messageColumnId:" + finalColumnIndex_);
					Log.d(TAG, "columnId:" + columnId);

					// 停止动画
					dataView.loadingStop();

					// 按钮恢复
					footerView.setTextView(mContext
							.getString(R.string.newslist_more_text));
					footerView.setProgressVisibility(View.GONE);

					// 关闭动画
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);

					// The page map read by the worker thread; the worker always sends it, and it
					// may be null or empty.
					HashMap<String, Object> maps = (HashMap<String, Object>) msg.obj;
					int articlesCount = ReaderHelper.getColumnArticalsCount(maps);
					// Appends the page and advances the cursor: 20 loaded plus 20 new gives
					// thisRowNumber 40 and thisLastdocID = the last new fileId. The fileId is
					// taken from index articlesCount minus one of the returned list.
					if (articlesCount > 0) {
						ArrayList<HashMap<String, String>> articles = ReaderHelper.getColumnArticalsList(maps);
						if (articles != null&&dataLists!=null) { 
							dataLists.addAll(articles);
							DataAdapterFactory.setDataList(activity, dataLists, finalColumnIndex_);
							DataAdapterFactory.setCurrentCounter(activity, dataLists.size());
						}
						readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
						thisRowNumber = readApp.currentCounter;
						thisLastdocID = Integer.parseInt(articles.get(articlesCount - 1).get("fileId"));
					}else{
						// An empty page sets hasMore false, but the probe below still runs and may
						// set it true again.
						hasMore = false;
					}
					
					// Probes the page after the new cursor and then adds or removes the footer to
					// match hasMore.
					if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1){
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								ArrayList<HashMap<String, String>> morecolumnArticles=null;
									if (207 == columnStyle)
										morecolumnArticles = ReaderHelper
												.getHotColumnArticleMore(mContext,
														readApp.columnServer, columnId, siteID,
														thisLastdocID, thisRowNumber, 20,
														theParentColumnId);
									else
										morecolumnArticles = ReaderHelper.getColumnArticleMore(
												mContext, readApp.columnServer, columnId,
												columnVersion, thisLastdocID, thisRowNumber, 20,
												theParentColumnId);

									if (morecolumnArticles != null && morecolumnArticles.size() > 0
											|| !InfoHelper.checkNetWork(mContext)) {
										hasMore = true;
										if (!InfoHelper.checkNetWork(mContext)) {
											initDataHandler.sendEmptyMessage(0);
										}
									}else{
										hasMore = false;
									}
								return null;
							}
							protected void onPostExecute(Void result) {
				    			if(!hasMore){
				    				dataView.removeFooterView(footerView);
				    			}else{
				    				if (dataView.getFooterViewsCount() != 1) {
				    					dataView.addFooterView(footerView);
				    				}
				    			}
				    		}
						}.execute();
					}else{
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								ArrayList<HashMap<String, String>> morecolumnArticles=null;
									if (207 == columnStyle)
										morecolumnArticles = ReaderHelper
												.getHotColumnArticleMore(mContext,
														readApp.columnServer, columnId, siteID,
														thisLastdocID, thisRowNumber, 20,
														theParentColumnId);
									else
										morecolumnArticles = ReaderHelper.getColumnArticleMore(
												mContext, readApp.columnServer, columnId,
												columnVersion, thisLastdocID, thisRowNumber, 20,
												theParentColumnId);

									if (morecolumnArticles != null && morecolumnArticles.size() > 0
											|| !InfoHelper.checkNetWork(mContext)) {
										hasMore = true;
										if (!InfoHelper.checkNetWork(mContext)) {
											initDataHandler.sendEmptyMessage(0);
										}
									}else{
										hasMore = false;
									}
								return null;
							}
							protected void onPostExecute(Void result) {
				    			if(!hasMore){
				    				dataView.removeFooterView(footerView);
				    			}else{
				    				if (dataView.getFooterViewsCount() != 1) {
				    					dataView.addFooterView(footerView);
				    				}
				    			}
				    		}
						}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}


					// Runs at once with the appended rows, before the probe finishes.
					updateAdapterView();
				}
			};
			
			// Network fetch and local read run off the main thread. The routing matches the other
			// loaders, but starts from the cursor instead of 0.
			new Thread() {
				public void run() {
					if (207 == columnStyle) {
						ReaderHelper.hotColumnTextFilesDocGenerate(
								mContext, readApp.columnServer,
								columnId, siteID, thisLastdocID, thisRowNumber,
								20,
								theParentColumnId);
					} else if (501 == columnDataType) {
						Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
						ReaderHelper.subColumnTextFilesDocGenerate(
								mContext, readApp.columnServer, columnId,
								columnVersion, thisLastdocID, thisRowNumber, 20,theParentColumnId);
					} else if (502 == columnDataType) {
						// The recommend path takes thisLastdocID as its start and no row count.
						ReaderHelper.recommendColumnTextFilesDocGenerate(
								mContext, readApp.columnServer,
								columnId, theParentColumnName, columnVersion,
								theParentColumnId, readApp, thisLastdocID, 20);
					}else {
						if (LoginActivity.isLogin) {
							ReaderHelper.columnTextFilesDocGenerate(
									mContext, readApp.columnServer,
									columnId, columnVersion, 
									thisLastdocID,
									thisRowNumber, 20,
									theParentColumnId,
									LoginActivity.userName,
									LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);		
						}
						else
						{
							ReaderHelper.columnTextFilesDocGenerate(
									mContext, readApp.columnServer,
									columnId, columnVersion, 
									thisLastdocID,
									thisRowNumber, 20,theParentColumnId);
						}
					}
					
					
					HashMap<String, Object> maps = null;
					// Reads the stored page beginning at thisLastdocID, up to 20 articles.
					if (207 == columnStyle) {
						maps = ReaderHelper.getHotColumnAtricalsMap(mContext,
								columnId, thisLastdocID, 20, FileUtils.getStorePlace(),theParentColumnId);
					} else {
						maps = ReaderHelper.getColumnAtricalsMap(mContext,
								columnId, thisLastdocID, 20, FileUtils.getStorePlace(),theParentColumnId);
					}

					final Bundle bd = new Bundle();
					bd.putInt("messageColumnId", columnId);
					bd.putInt("messageFinalColumnId", columnId);
					Log.d(TAG, "线程发送消息");
					Log.d(TAG, "columnId:" + columnId);

					// 返回handle处理数据
					Message msg = handler.obtainMessage(
							0, maps);
					msg.setData(bd);
					handler.sendMessage(msg);
				}
			}.start();
		 } 
	 }

	@SuppressLint("NewApi")
	public void initData() {
		// Only the first call loads; after that, recreated views just reuse dataLists through the
		// adapter set in onCreateView.
		if(firstLoading) {
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1){
				new LoadLocalDataTask().execute();
			}else{
				new LoadLocalDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			firstLoading =false;
		}
	}


	/**
	 * 获取栏目信息
	 */
	private void getColumnInfo() {
		// The arguments must hold a Serializable "column"; everything below reads from it.
		Bundle b = getArguments();
		currentColumn = (Column) b.getSerializable("column");
		if("头条".equals(currentColumn.getColumnName()))
		{
			showYoujia = true;
		}
		isShowTitleBar = b.getBoolean("isShowTitleBar",false);
		showBackBtn = b.getBoolean("showBackBtn", false);
		// Without "theParentColumnID", requests run with parent 0.
		if (b.containsKey("theParentColumnID")) {
			theParentColumnId = b.getInt("theParentColumnID");
		} else {
			theParentColumnId = 0; 
		}
		
		thisColumnID = currentColumn.getColumnID();
		theParentColumnName = currentColumn.getColumnName();
		if (theParentColumnName != null) {
			theParentColumnName = theParentColumnName.trim();
		}
		columnStyle = currentColumn.getColumnStyle();
		Log.i(TAG, "getColumnInfo: thisColumnID===" + thisColumnID + ",columnStyle===" + columnStyle);
		// Style 201 takes its real id from the column value: "1024;x" gives thisColumnID 1024 and
		// data type 501. A parse failure only prints the stack trace, keeping the column's own ID
		// and data type 0.
		if (201 == columnStyle) {
			try{
				String colValue = currentColumn.getColumnValue();
				thisColumnID = Integer.valueOf(colValue.split(";")[0]);
				columnDataType = 501;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		} else if (204 == columnStyle) {
			// Style 204 takes the recommend-column fetch path.
			columnDataType = 502;
		}
		needIndecator = b.getBoolean("needIndecator",false);
	}
	
	/**获取当前栏目信息*/
	protected void getCurrentColumnInfo() {
	}

	
	
	/**
	 * Redraws the list from the cached first page (offset 0, up to 20) of the given column, on the
	 * main thread. It stores the rows, sets the cursor from the last row, and rebuilds the
	 * adapter. It then probes the next page to decide the footer.
	 */
	@SuppressLint("NewApi")
	/**设置listview的adapter*/
    private void setListView(final ListViewOfNews listView,final int columnId){
    	//取出栏目对象的新闻稿件数据
		HashMap<String, Object> hMapReturn = null;
		if (207 == columnStyle) {
			hMapReturn = ReaderHelper.getHotColumnAtricalsMap(mContext, columnId, 0, 20,
					FileUtils.getStorePlace(), theParentColumnId);
		} else {
			hMapReturn = ReaderHelper.getColumnAtricalsMap(mContext, columnId, 0, 20,
					FileUtils.getStorePlace(), theParentColumnId);
		}
		ReaderHelper.getColumnArticalsCount(hMapReturn);
		ArrayList<HashMap<String, String>> articles = ReaderHelper.getColumnArticalsList(hMapReturn);
		DataAdapterFactory.setDataList(activity, articles, columnId);
		dataLists = DataAdapterFactory.getDataList(activity, columnId);
		DataAdapterFactory.setCurrentCounter(activity, dataLists.size());
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
		// Same cursor rule as MyAsyncTask: with no rows, the cursor keeps its old values.
		if (dataLists != null && readApp.currentCounter > 0) {
			thisRowNumber = readApp.currentCounter;
			HashMap<String, String> LastDataItem = dataLists.get(thisRowNumber - 1);
			if (LastDataItem != null && LastDataItem.containsKey("fileId")) {
				thisLastdocID = Integer.parseInt(LastDataItem.get("fileId").toString());
			}
		}
		listView.setCacheColorHint(Color.TRANSPARENT);
		dataLists = DataAdapterFactory.getDataList(activity, columnId);
		adapter = getColumnAdapter();
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		updateAdapterView();
		// The probe result decides the footer: the "more" text and one footer when hasMore,
		// otherwise none.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					ArrayList<HashMap<String, String>> morecolumnArticles=null;
						if (207 == columnStyle)
							morecolumnArticles = ReaderHelper
									.getHotColumnArticleMore(mContext,
											readApp.columnServer, columnId, siteID,
											thisLastdocID, thisRowNumber, 20,
											theParentColumnId);
						else
							morecolumnArticles = ReaderHelper.getColumnArticleMore(
									mContext, readApp.columnServer, columnId,
									columnVersion, thisLastdocID, thisRowNumber, 20,
									theParentColumnId);

						if (morecolumnArticles != null && morecolumnArticles.size() > 0
								|| !InfoHelper.checkNetWork(mContext)) {
							hasMore = true;
							if (!InfoHelper.checkNetWork(mContext)) {
								initDataHandler.sendEmptyMessage(0);
							}
						}else{
							hasMore = false;
						}
					return null;
				}
				protected void onPostExecute(Void result) {
		    		if(hasMore)
		    		{
		    			footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		    			if (listView.getFooterViewsCount() != 1) {
			    			listView.addFooterView(footerView);
			    		}	
		    		}
		    		else
		    		{
		    			
		    			listView.removeFooterView(footerView);
		    		}
		    	}
			}.execute();
		} else {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					ArrayList<HashMap<String, String>> morecolumnArticles=null;
						if (207 == columnStyle)
							morecolumnArticles = ReaderHelper
									.getHotColumnArticleMore(mContext,
											readApp.columnServer, columnId, siteID,
											thisLastdocID, thisRowNumber, 20,
											theParentColumnId);
						else
							morecolumnArticles = ReaderHelper.getColumnArticleMore(
									mContext, readApp.columnServer, columnId,
									columnVersion, thisLastdocID, thisRowNumber, 20,
									theParentColumnId);

						if (morecolumnArticles != null && morecolumnArticles.size() > 0
								|| !InfoHelper.checkNetWork(mContext)) {
							hasMore = true;
							if (!InfoHelper.checkNetWork(mContext)) {
								initDataHandler.sendEmptyMessage(0);
							}
						}else{
							hasMore = false;
						}
					return null;
				}
				protected void onPostExecute(Void result) {
		    		if(hasMore)
		    		{
		    			footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		    			if (listView.getFooterViewsCount() != 1) {
			    			listView.addFooterView(footerView);
			    		}	
		    		}
		    		else
		    		{
		    			
		    			listView.removeFooterView(footerView);
		    		}
		    	}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
    	
	}
	
	public boolean isNeedLoad() {
		return needLoad;
	}

	public void setNeedLoad(boolean needLoad) {
		this.needLoad = needLoad;
	}
	
	/**
	 * After the view is gone, clears the Fragment's private mChildFragmentManager field through
	 * reflection. If the field is missing or inaccessible, the exception is rethrown as a
	 * RuntimeException.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}
}
