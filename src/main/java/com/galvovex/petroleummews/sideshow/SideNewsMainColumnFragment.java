/*
 * Shows one news column as a list under a collapsing header, where the logo shrinks, moves and
 * fades and the title bar fades in as the first row scrolls away. onCreate reads the column from
 * the arguments, and onCreateView builds the list and starts MyAsyncTask for the first page.
 * Pull-to-refresh runs NewsListViewPagerRefresh, which also reloads the column list and then
 * rebuilds through setListView. Reaching the bottom runs getNextData, which appends pages on a
 * worker thread and a handler. All three paths share dataLists, isHashMore and the paging cursor
 * thisLastdocID/thisRowNumber, and each fetches into local storage through ReaderHelper before
 * reading 20 rows back.
 */
package com.galvovex.petroleummews.sideshow;

import android.annotation.SuppressLint;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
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
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import com.galvovex.petroleummews.firstissue.HomeMainView;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.NfSwipeRefreshLayout;
import com.galvovex.petroleummews.view.TabBarView;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页新闻Fragment
 */
@SuppressLint("NewApi")
public class SideNewsMainColumnFragment extends BaseFragment {
	private static final String COLYMNS_NEWS_PAGE = "ColumnsNewsPage";
	private String TAG = "SideNewsMainColumnFragment";
	/*
	 * 返回按钮
	 */
	private ImageButton frameBackBtn = null;
	/*
	 * 返回按钮 是否显示
	 */
	private boolean showBackBtn = false;
	/**
	 * Copied from ReaderApplication.siteid in onCreate; used as the site for the column-list
	 * requests during a refresh.
	 */
	private int siteID = 0;
	/*
	 * 当前栏目ID号
	 */
	private int thisColumnID = 0;
	/*
	 * 当前栏目名称
	 */
	String thisColumnName = "";
	/*
	 * 当前Activity名称
	 */
	protected String activityType = "";
	/*
	 * 父级栏目ID号
	 */
	protected int theParentColumnId = 0;
	/*
	 * 父级栏目名称
	 */
	private String theParentColumnName = "";
	/*
	 * 当前的docid
	 */
	int thisLastdocID = 0;
	/**
	 * Passed to every NewsAdapter built here. It is set from the column in
	 * MyAsyncTask.onPreExecute and reset after each pull-to-refresh from the reloaded column.
	 */
	int thisColumnTopNum;
	/**
	 * Number of rows loaded so far. It goes with thisLastdocID as the paging cursor passed to the
	 * fetch calls in getNextData, and both are reset to 0 before the first load.
	 */
	int thisRowNumber = 0;
	private ListViewOfNews dataView = null;
	private FooterView footerView = null;
	public NewsAdapter adapter = null;
	/**
	 * Replaced during a refresh with the stored column list for theParentColumnId, which is
	 * searched for the current column.
	 */
	public ArrayList<Column> columns = new ArrayList<Column>();
	private ColumnHelper columnHelper = null;

	// 在Create阶段应该被填充
	protected Column currentColumn = null;
	// 记录栏目版本
	long columnVersion = 0;
	/**
	 * Set first from getColumnType in getColumnInfo and later overwritten with getColumnStyle in
	 * MyAsyncTask.onPreExecute. initView runs before the task starts, so its 202 check and
	 * hasDivider see the getColumnType value.
	 */
	private int columnStyle;// 当前栏目的样式
	/**
	 * Chooses the fetch routine: 501 for column type 201, 502 for type 204, and the default 0 uses
	 * columnTextFilesDocGenerate.
	 */
	private int columnDataType;

	/**
	 * Static, so it holds the layout of whichever fragment ran initView last.
	 */
	public static NfSwipeRefreshLayout refreash;

	private int scrollIndex = 0;

	private boolean isOnCreate = false;
	// 是否有更多内容
	boolean isHashMore;
	/**
	 * Stops getNextData from starting a second page load while one is running; the result handler
	 * clears it.
	 */
	private boolean isLoadingMore = false;

	/**
	 * Rows backing the adapter, registered with DataAdapterFactory under the column ID. The click
	 * handlers subtract 1 from the list position to get an index here, so position 1 is row 0.
	 */
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
	protected Context mContext;
	protected Activity activity;
	protected Fragment fragment;
	protected ReaderApplication readApp = null;

	private long oldVersion = 0;
	private long newVersion = -1;
	private int oldIndex;
	public boolean isNewsView;
	private boolean isShowCreateButtonColumn;
	private SharedPreferences readerMsg;
	// 首篇幅控件
	private HomeSideShowView myMoveView;
	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * Static, so it keeps the last title-bar alpha computed by any instance.
	 */
	public static float titleAlpha;

	private View column_indecator_image;

	private View mainViewLogo;
	private Handler scrollHandler;

	/**
	 * Used by scrollHandler to place item 1 slightly above the top. With headerHeight 600 the
	 * offset is -12 px.
	 */
	protected static final float TOP_OFFSET_RATIO = 0.02f;

	/**
	 * Height of the header image in pixels, screenWidth / mainViewRatio. For example, 1080 / 1.8 =
	 * 600.
	 */
	private int headerHeight;

	/**
	 * Fraction of headerHeight that must scroll off before the title bar starts to appear;
	 * TITLE_FULL_DISPLAY_VALUE is the fraction at which it is fully opaque.
	 */
	private final float TITLE_DISPLAY_VALUE = 0.45f;

	private final float TITLE_FULL_DISPLAY_VALUE = 0.7f;

	/**
	 * The logo moves 1.3 px for each pixel the header scrolls, so it travels faster than the list.
	 */
	private final float LOGO_SPEED = 1.3f;

	private final float LOGO_SCALE_SPEED = 1.0f;

	/**
	 * Logo alpha bounds on the fraction of the header still visible: above 0.9 the logo is opaque,
	 * and below 0.7 it is invisible.
	 */
	private final static float LOGO_FULL_DISPLAY_VALUE = 0.9f;

	private final static float LOGO_DISPLAY_VALUE = 0.7f;

	private final static float LOGO_MAX_SCALE = 1.5f;

	private float logoScale = LOGO_MAX_SCALE;

	/**
	 * Distance from the header bottom to the logo's resting position. With headerHeight 600 it is
	 * 600 × 0.3 = 180.
	 */
	private int logoBottomOffset;

	private float logoAlpha;

	private int logoPos;

	/**
	 * Top of the header row in the list, 0 when unscrolled and negative as it scrolls up.
	 */
	private int top;

	protected int mFirstVisibleIndex;

	private Animation outAnimation;

	private Animation inAnimation;

	private int theNewestColumnParentId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");

		mContext = getActivity();
		activity = getActivity();
		fragment = this;

		// Registers the host activity with the application.
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);

		readerMsg = activity.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);

		readApp.isAdContiune = true;
		Log.i(TAG, "NewsListActivity===onCreate");
		isOnCreate = true;

		siteID = ReaderApplication.siteid;
		// getArguments must be non-null here and in getColumnInfo; the fragment cannot be created
		// without arguments.
		myMoveView = (HomeSideShowView) getArguments().getParcelable("myMoveView");
		if (activity instanceof BaseSlidingFragmentActivity) {
			BaseSlidingFragmentActivity sa = (BaseSlidingFragmentActivity) activity;
			sa.getSlidingMenu().setTouchModeAbove(0); // 禁止响应菜单滑动
		}
		// Must run before onCreateView, because initView and MyAsyncTask read currentColumn,
		// thisColumnID, columnStyle and columnDataType.
		getColumnInfo();
		TabBarView.isFirst = true;
		HomeSideShowActivity.isMainView = false;

		headerHeight = (int) (readApp.screenWidth / readApp.mainViewRatio);
		// Depends on headerHeight, so these two lines keep this order. Example: 600 × (1 − 0.7) =
		// 180.
		logoBottomOffset = (int) (headerHeight * (1 - LOGO_DISPLAY_VALUE));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		activity = getActivity();
		View view = inflater.inflate(R.layout.main_news_maincolumn, container,
				false);
		// Runs before the handlers and the first task, because MyAsyncTask uses dataView and
		// footerView and updateHandler shows mainViewLogo.
		initView(view);
		// Receives the message MyAsyncTask.onPostExecute sends after the first load. It reveals
		// the logo that initView hid.
		Handler updateHandler = new Handler() {
			public void handleMessage(Message msg) {
				dataView.invalidate();
				mainViewLogo.setVisibility(View.VISIBLE);
			};
		};
		// Scrolls so item 1 sits at -headerHeight × 0.02 over 200 ms. For example, with
		// headerHeight 600 that is -12 px.
		scrollHandler = new Handler() {
			public void handleMessage(Message msg) {
				dataView.smoothScrollToPositionFromTop(1,
						(int) (-headerHeight * TOP_OFFSET_RATIO), 200);
			};
		};
		// First load of the current column. The task resets the paging cursor, fetches, and fills
		// dataView.
		new MyAsyncTask(currentColumn, 0, updateHandler).execute(dataView);
		return view;
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	protected void initView(View view) {

		// The title bar is a static view on HomeMainView and may be null. It starts transparent
		// because the header is fully shown at first.
		if (HomeMainView.title_bar_selfbg != null) {
			HomeMainView.title_bar_selfbg.setAlpha(0f);
		}

		dataView = (ListViewOfNews) view.findViewById(R.id.main_newslist);
		footerView = new FooterView(mContext); // 初始化没有图片列表时底部视图

		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

		columnHelper = new ColumnHelper(mContext);
		mainViewLogo = view.findViewById(R.id.logo_image);
		column_indecator_image = view
				.findViewById(R.id.column_indecator_image);
		column_indecator_image.setAlpha(0);
		// With scrollTop 0 this is headerHeight − logoBottomOffset; for example, 600 − 180 = 420.
		logoPos = computeLogoPos(0);
		// Hidden until the first load finishes, then made visible by updateHandler.
		mainViewLogo.setVisibility(View.GONE);
		mainViewLogo.setTranslationY(logoPos);
		mainViewLogo.setScaleX(logoScale);
		mainViewLogo.setScaleY(logoScale);

		// Overwrites the shared static field. refreash() and the refresh task instead look up this
		// fragment's own layout through getRefreshLayout.
		refreash = (NfSwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		refreash.setColorSchemeColors(Color.RED);
		refreash.setOnRefreshListener(new NfSwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreash();

			}
		});

		initListView();

		// Only column style 202 gets an item click handler at this point.
		if (columnStyle == 202) {
			setImageClick();
		}

		if (showBackBtn) {

			frameBackBtn = (ImageButton) view.findViewById(R.id.frameBackBtn);
			frameBackBtn.setVisibility(View.VISIBLE);
			frameBackBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
	}

	public void refreash() {
		// Scrolls to the top before showing the spinner and starting the refresh task.
		dataView.smoothScrollToPosition(0);
		NfSwipeRefreshLayout refreshLayout = getRefreshLayout();
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(true);
		}

		Log.i(TAG, "listview下拉刷新");
		// The task reads both keys. columnVersion 0 is forwarded to the 501 and default fetch
		// branches, while the 502 branch uses the columnVersion field instead.
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put("columnId", thisColumnID);
		Log.i(TAG, "listview下拉刷新,columnId===" + thisColumnID);
		map.put("columnVersion", 0);
		new NewsListViewPagerRefresh(dataView).execute(map);
	}

	/**
	 * Looks up this fragment's own layout, and returns null once the view is gone, for example
	 * when a task finishes after onDestroyView.
	 */
	private NfSwipeRefreshLayout getRefreshLayout() {
		View root = getView();
		return root == null ? null : (NfSwipeRefreshLayout) root
				.findViewById(R.id.swipe_container);
	}

	/**
	 * 处理将新闻明细与正文加载相关的动作
	 * 
	 */
	private void setNewsClick() {
		// Maps the list position to dataLists with position − 1, and opens the article with
		// request code 201.
		dataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				HashMap<String, String> map = new HashMap<String, String>();
				Log.i(TAG, "此新闻稿件中没有视频信息");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				Log.i(TAG, "点击查看新闻详情页");
				map = dataLists.get(arg2 - 1);
				bundle.putString("imageUrl", MapUtils.getString(map, "imageUrl"));
				bundle.putString("columnId", "&columnId=" + thisColumnID);
				bundle.putBoolean("isSearchResult", false);
				bundle.putInt("totalCounter", dataLists.size());
				bundle.putInt("currentID", arg2 - 1);
				bundle.putInt("theNewsID", MapUtils.getInteger(map, "fileId"));
				bundle.putInt("thisParentColumnId", theParentColumnId);
				bundle.putString("thisParentColumnName", theParentColumnName);
				intent.putExtras(bundle);
				intent.setClass(activity, NewsContentViewActivity.class);
				activity.startActivityForResult(intent, 201);
			}
		});
	}// end setNewsClick

	private void setImageClick() {
		dataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// When the moving view reports state 1 or 2, a tap only calls moveToMain(true) and
				// opens nothing.
				int nowState = myMoveView.getNowState();
				if (nowState != 1
						&& nowState != 2) {
					HashMap<String, String> map = new HashMap<String, String>();
					Log.i(TAG, "OnItemClick单击了图片");
					// Positions outside 1..size leave the map empty, so the fileId check below
					// returns without acting. Examples are position 0 and the footer at size + 1.
					if (dataLists != null && arg2 > 0 && arg2 <= dataLists.size()) {
						map = dataLists.get(arg2 - 1);
					}
					// 判断数据是否满足
					if (map == null || !map.containsKey("fileId"))
						return;

					readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(map, "fileId"), currentColumn.getFullNodeName());

					String shareUrl = "";
					String contentUrl = "";
					String videoUrl = "";
					String fileId = "";
					String title = "";
					String version = "";
					int detailsStyle = 0;

					// extproperty is a JSON object. detailsStyle defaults to 0 when the string is
					// blank or the map is empty.
					String extproerty = MapUtils.getString(map, "extproperty");

					if (extproerty != null && !StringUtils.isBlank(extproerty)) {
						HashMap<String, String> extMap = JsonUtils
								.toHashMap(extproerty);
						if (extMap != null && extMap.size() > 0) {
							detailsStyle = MapUtils.getInteger(extMap,
									"detailsStyle");
						}
					}
					fileId = MapUtils.getString(map, "fileId");
					title = MapUtils.getString(map, "title");
					contentUrl = MapUtils.getString(map, "contentUrl");
					shareUrl = MapUtils.getString(map, "shareUrl");
					videoUrl = MapUtils.getString(map, "videoUrl");
					version = MapUtils.getString(map, "version");

					// Without a network connection, only a toast is shown.
					if (InfoHelper.checkNetWork(mContext)) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// detailsStyle 1 opens the item as a text article, with currentID as the
						// zero-based index into dataLists.
						if (detailsStyle == 1) {// 以正文方式加载页面
							bundle.putString("imageUrl",
									MapUtils.getString(map, "imageUrl"));
							bundle.putString("columnId", "&columnId="
									+ thisColumnID);
							bundle.putBoolean("isSearchResult", false);
							bundle.putInt("totalCounter", dataLists.size());
							bundle.putInt("currentID", arg2 - 1);
							bundle.putInt("theNewsID",
									MapUtils.getInteger(map, "fileId"));
							bundle.putInt("thisParentColumnId",
									theParentColumnId);
							bundle.putString("thisParentColumnName",
									theParentColumnName);
							bundle.putSerializable("column", currentColumn);
							intent.putExtras(bundle);
							intent.setClass(activity,
									NewsContentViewActivity.class);
							activity.startActivityForResult(intent, 201);
						} else {// 以图片方式加载页面
							bundle.putString("title", title);
							bundle.putString("shareUrl", shareUrl);
							bundle.putInt("position", arg2);
							bundle.putString("theContentUrl", contentUrl);
							bundle.putSerializable("column", currentColumn);
							bundle.putBoolean("isCollect", false);
							bundle.putBoolean("isMore", isHashMore);
							bundle.putString("fileId", fileId);
							bundle.putInt("theParentColumnId", theParentColumnId);
							bundle.putString("theParentColumnName",
									theParentColumnName);
							bundle.putString("columnId", "&columnId="
									+ thisColumnID);
							bundle.putString("articleType",
									MapUtils.getString(map, "articleType"));
							intent.putExtras(bundle);
							intent.setClass(mContext, ImageViewActivity.class);

							// With isColumnThree set, the parent activity launches the viewer for
							// result 203; otherwise it starts without a result.
							if (readApp.isColumnThree) {
								intent.setClass(activity.getParent(),
										ImageViewActivity.class);
								activity.getParent().startActivityForResult(
										intent, 203);
							} else {
								Log.i(TAG, "shareUrl=" + shareUrl
										+ ",itemFileId=" + fileId
										+ ",theParentColumnId="
										+ theParentColumnId
										+ ",theParentColumnName="
										+ theParentColumnName
										+ ",thisColumnID=" + thisColumnID
										+ ",position=" + arg2);
								intent.setClass(mContext,
										ImageViewActivity.class);
								activity.startActivity(intent);

							}

						}


					} else {
						Toast.makeText(mContext,
								mContext.getResources().getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
					}
				} else {
					myMoveView.moveToMain(true);
				}

			}
		});
	}

	private void initListView() {
		dataView.setFocusable(true);
		dataView.setClipToPadding(false);
		dataView.setHeaderDividersEnabled(false);

		// When the parent name is null the divider is always shown; otherwise hasDivider removes
		// it for styles 202, 203 and 205. getColumnInfo leaves the name null only if the column's
		// own name is null.
		if (theParentColumnName != null) {
			Log.i(TAG, "theParentColumnName===" + theParentColumnName);
			if (hasDivider()) {
				dataView.setDivider(mContext.getResources().getDrawable(
						R.drawable.list_divider_line));
			} else {
				dataView.setDivider(null);
			}
		} else {
			dataView.setDivider(mContext.getResources().getDrawable(
					R.drawable.list_divider_line));
		}
				dataView.initColumnDateInfo(readerMsg, mContext);
		dataView.setCacheColorHint(dataView.getResources().getColor(R.color.transparent));
		dataView.setFadingEdgeLength(0);
		// Reaching the bottom of the list requests the next page; getNextData itself ignores calls
		// while a load is running or no more pages exist.
		dataView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			@Override
			public void onGetBottom() {
				getNextData(thisColumnID);
			}
		});

		dataView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops, the header effects are recomputed from a child row. First
				// visible 0 uses child 1, −1 uses child 0, and any other value recomputes nothing.
				if (scrollState == 0) {// SCROLL_STATE_IDLE
					Log.i(TAG, "是否需要重新计算？");
					int childIndex = -1;
					if (mFirstVisibleIndex == 0) {
						childIndex = 1;
					} else if (mFirstVisibleIndex == -1) {
						childIndex = 0;
					}
					if (childIndex >= 0) {
						Log.i(TAG, "重新计算头部样式");
						View view_one = dataView.getChildAt(childIndex);
						if (view_one != null) {
							top = view_one == null ? 0 : view_one.getTop();
							// 透明度变化
							titleAlpha = computeTitleAlpha(top, headerHeight);
							// 标题放大
							logoPos = computeLogoPos(top);
							logoScale = computeLogoScale(top, headerHeight);
							logoAlpha = computeLogoAlpha(top, headerHeight);
							// 标题透明
							HomeMainView.title_bar_selfbg
									.setAlpha(titleAlpha);
							column_indecator_image.setAlpha(titleAlpha);
							// 标题放大
							mainViewLogo.setScaleX(logoScale);
							mainViewLogo.setScaleY(logoScale);
							// 标题移动
							mainViewLogo.setTranslationY(logoPos);
							mainViewLogo.setAlpha(logoAlpha);
						}

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only when item 1 is first visible does child 0's top drive the logo and title.
				// Beyond that the title is forced opaque, and at 0 nothing changes here.
				mFirstVisibleIndex = firstVisibleItem;
				if (firstVisibleItem == 1) {
					View view_one = dataView.getChildAt(0);
					if (view_one != null) {
						top = view_one == null ? 0 : view_one.getTop();
						// 透明度变化
						titleAlpha = computeTitleAlpha(top, headerHeight);
						// 标题放大
						logoPos = computeLogoPos(top);
						logoScale = computeLogoScale(top, headerHeight);
						logoAlpha = computeLogoAlpha(top, headerHeight);
						// 标题透明
						HomeMainView.title_bar_selfbg.setAlpha(titleAlpha);
						column_indecator_image.setAlpha(titleAlpha);
						// 标题放大
						mainViewLogo.setScaleX(logoScale);
						mainViewLogo.setScaleY(logoScale);
						// 标题移动
						mainViewLogo.setTranslationY(logoPos);
						mainViewLogo.setAlpha(logoAlpha);

					}
				} else if (firstVisibleItem > 1) {
					titleAlpha = 1.0f;
					HomeMainView.title_bar_selfbg.setAlpha(titleAlpha);
					column_indecator_image.setAlpha(titleAlpha);
				}
			}
		});
	}

	/**
	 * 计算logo的位置
	 * 
	 * @param scrollTop
	 * @return
	 */
	private int computeLogoPos(int scrollTop) {
		// Example with headerHeight 600 and offset 180: top 0 gives 420, and top −100 gives 600 −
		// 130 − 180 = 290.
		return (int) (headerHeight + scrollTop * LOGO_SPEED - logoBottomOffset);
	}

	/**
	 * 计算logo的放缩
	 * 
	 * @param scrollTop
	 * @return
	 */
	private float computeLogoScale(int scrollTop, float headerHeight) {
		Log.i(TAG, "线性变化");
		// Linear in the visible fraction of the header, with no clamp. For headerHeight 600: top 0
		// gives 1.5, top −300 gives 0.75, and top −600 gives 0.
		return (scrollTop * LOGO_SCALE_SPEED + headerHeight) / headerHeight
				* LOGO_MAX_SCALE;
	}

	private float computeLogoAlpha(float top, float headerHeight) {
		// 设定一个阈值
		float value = (top + headerHeight) / headerHeight;
		Log.i(TAG, "value:" + value);
		float result;
		if (value > LOGO_FULL_DISPLAY_VALUE) {
			result = 1;
			Log.i(TAG, "小于设定的值");
		} else if (value <= LOGO_FULL_DISPLAY_VALUE
				&& value >= LOGO_DISPLAY_VALUE) {
			result = (value - LOGO_DISPLAY_VALUE)
					/ (LOGO_FULL_DISPLAY_VALUE - LOGO_DISPLAY_VALUE);
			Log.i(TAG, "线性变化");
		} else {
			result = 0;
			Log.i(TAG, "超出显示值");
		}
		Log.i(TAG, "result:" + result);
		return result;
	}

	/**
	 * 计算title的透明度，主要是为了动态的实现动画的效果
	 * 
	 * 
	 * @return
	 */
	protected float computeTitleAlpha(float top, float headerHeight) {
		float result;
		// 设定一个阈值
		float value = -top;
		if (value < headerHeight * TITLE_DISPLAY_VALUE) {
			result = 0f;
			Log.i(TAG, "小于设定的值");
		} else if (value <= headerHeight * TITLE_FULL_DISPLAY_VALUE
				&& value >= headerHeight * TITLE_DISPLAY_VALUE) {
			result = -(headerHeight * TITLE_DISPLAY_VALUE + top)
					/ (headerHeight * (TITLE_FULL_DISPLAY_VALUE - TITLE_DISPLAY_VALUE));
			Log.i(TAG, "线性变化");
		} else {
			result = 1f;
			Log.i(TAG, "超出显示值");
		}
		return result;
	}

	/**
	 * 处理listview样式
	 * 
	 * @return
	 */
	private boolean hasDivider() {
		// Styles 202, 203 and 205 drop the divider, and all others keep it.
		boolean hasDivider = true;
		if (202 == columnStyle) {
			hasDivider = false;
		} else if (205 == columnStyle) {
			hasDivider = false;
		} else if (203 == columnStyle) {
			hasDivider = false;
		}
		return hasDivider;
	}

	private View makeView(int paramInt) {
		return View.inflate(activity, paramInt, null);
	}

	/**
	 * 根据栏目读取已存的栏目版本
	 */
	public synchronized void getVersionByColumn(Column column) {

		// A null column leaves columnVersion unchanged. A column with no stored row resets it to
		// 0. The helper is opened and closed around each read.
		if (column != null) {
			columnHelper.open();
			Column columnInfo = columnHelper.select(column);
			if (columnInfo != null) {
				columnVersion = columnInfo.getColumnVersion();
			} else {

				columnVersion = 0;
			}
			columnHelper.close();
		}

	}

	/**
	 * 创建或更新
	 */
	public synchronized void updateColumnVersion(Column column, int version) {
		// Stores the version for the column, inserting a row if none exists. It is synchronized
		// with getVersionByColumn because the background tasks write while the UI thread reads.
		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, version);
			columnHelper.close();
		}
	}

	private void getColumnInfo() {
		// The "column" argument must be present, since getColumnID is called on it without a null
		// check.
		Bundle bundle = getArguments();
		currentColumn = (Column) bundle.getSerializable("column");
		showBackBtn = bundle.getBoolean("showBackBtn", false);
		theParentColumnId = bundle.containsKey("theParentColumnID") ? bundle
				.getInt("theParentColumnID") : 0;
		thisColumnID = currentColumn.getColumnID();
		// Despite its name, theParentColumnName holds the current column's own trimmed name. It is
		// used for the divider rule, the 502 fetch and the intents.
		theParentColumnName = currentColumn.getColumnName();
		if (theParentColumnName != null) {
			theParentColumnName = theParentColumnName.trim();

		}

		columnStyle = currentColumn.getColumnType();

		// Type 201 takes its data column ID from the first ';'-separated part of the column value.
		// For example, "123;x" gives 123.
		if (201 == columnStyle) {
			try {
				String columnValue = currentColumn.getColumnValue();
				String[] strs_a = columnValue.split(";");
				// If parsing throws, thisColumnID keeps the column's own ID and columnDataType
				// stays 0, because 501 is assigned only after the parse succeeds.
				thisColumnID = Integer.valueOf(columnValue.split(";")[0]);
				columnDataType = 501;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (204 == columnStyle) {

			columnDataType = 502;
		}

	}

	/**
	 * Rebuilds the list after a refresh. It reads the first 20 stored rows, saves their version,
	 * resets the paging cursor from the last row, and installs a fresh adapter.
	 */
	private void setListView(ListViewOfNews listView, int thisColumnID) {

		// -----查询未刷新时的新闻列表，取得以此为准的最后一条的DocId
		HashMap<String, Object> dataMap = ReaderHelper.getColumnAtricalsMap(
				mContext, thisColumnID, 0, 20,
				FileUtils.getStorePlace(), theParentColumnId);

		if (dataMap != null) {
			int columnVersion = MapUtils.getInteger(dataMap, "version");
			updateColumnVersion(currentColumn, columnVersion);
		} else {
			updateColumnVersion(currentColumn, 0);
		}

		ArrayList<HashMap<String, String>> dataList = ReaderHelper
				.getColumnArticalsList(dataMap);

		/**
		 * isMore字段供显示footview时使用
		 */
		if (ReaderHelper.getColumnArticalsCount(dataMap) < 20) {
			isHashMore = false;
		} else {
			isHashMore = true;
		}

		DataAdapterFactory.setDataList(activity, dataList, thisColumnID);
		dataLists = DataAdapterFactory.getDataList(activity, thisColumnID);

		DataAdapterFactory.setCurrentCounter(
				activity,
				DataAdapterFactory.getDataList(activity, thisColumnID).size());
		readApp.currentCounter = DataAdapterFactory
				.getCurrentCounter(activity);

		if (dataLists != null && readApp.currentCounter > 0) {

			listView.setVisibility(View.VISIBLE);
			thisRowNumber = readApp.currentCounter;
			// The last loaded row supplies the cursor; for example, 20 rows give index 19.
			HashMap<String, String> lastMap = dataLists.get(thisRowNumber - 1);
			if (lastMap != null) {
				if (lastMap.containsKey("fileId")) {
					thisLastdocID = Integer.parseInt(lastMap.get("fileId")
							.toString());
				}
			}

		}

		else { // 如果列表为空，不显示此页面
			// An empty column hides the list entirely.
			listView.setVisibility(View.GONE);
		}
		listView.setCacheColorHint(Color.TRANSPARENT);
		dataLists = DataAdapterFactory.getDataList(activity, thisColumnID);
		adapter = getColumnAdapter();

		// Avoids adding the footer twice, and it must be added before setAdapter.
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
			// When there are no more pages, the footer is removed so the bottom no longer shows
			// the load-more text.
			listView.removeFooterView(footerView);
		}
	}
	
	protected void getCurrentColumnInfo() {
	}

	private void updateAdapterView() {
		if (adapter != null) {
			// Hands the moving view and the current rows to the adapter, then redraws the list.
			adapter.setMyMoveView(myMoveView);
			adapter.setData(dataLists);
			adapter.notifyDataSetChanged();
		}
	}

	private NewsAdapter getColumnAdapter() {
		// Builds a new adapter each call from the current fields, so those fields must be up to
		// date first.
		NewsAdapter adapter = new NewsAdapter(activity, dataLists,
				theParentColumnId, theParentColumnName, thisColumnTopNum,
				thisColumnID, columnStyle, currentColumn);

		adapter.isMainView(true);

		return adapter;
	}

	/**
	 * 异步获取下一页数据，重新设定dataList并刷新adapter
	 */
	private void getNextData(final int thisColumnID) {
		// Set before the guard, so it is set even when no page is loaded.
		ReaderApplication.isManualFlush = true; // 手动翻页
		// Proceeds only when the last page was full and no load is running.
		if (isHashMore && !isLoadingMore) { // 如果有更多
			isLoadingMore = true;
			footerView.setTextView(mContext
					.getString(R.string.newslist_more_loading_text)); // 设置底部视图为正在加载
			footerView.setProgressVisibility(View.VISIBLE); // 底部视图进度条可见
			// 控制ProgressBar的显示
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);

			// Created on the UI thread that calls getNextData, so handleMessage updates views on
			// that thread.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					isLoadingMore = false;
					Bundle b = msg.getData();
					int messageColumnIndex = b
							.getInt("messageOldColumnIndex");
					int messageColumnId = b.getInt("messageColumnId");
					Log.d(TAG, "接收处理消息线程:");
					Log.d(TAG, "messageColumnIndex:" + messageColumnIndex);
					Log.d(TAG, "messageColumnId:" + messageColumnId);
					Log.d(TAG, "columnId:" + thisColumnID);
					dataView.loadingStop();
					footerView.setTextView(mContext
							.getString(R.string.newslist_more_text));
					footerView.setProgressVisibility(View.GONE);
					// 控制ProgressBar的显示
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);

					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;

					// List size before the new page is appended.
					oldIndex = dataLists.size();

					int resultCount = ReaderHelper.getColumnArticalsCount(map);
					if (resultCount > 0) {
						ArrayList<HashMap<String, String>> imageList = null;
						// A page of 20 keeps paging open, and a short page closes it. An empty
						// result also closes paging.
						if (resultCount < 20) {
							isHashMore = false;
						} else {
							isHashMore = true;
						}

						imageList = ReaderHelper.getColumnArticalsList(map);
						if (imageList != null && dataLists != null) {
							// Appends to the same list the adapter holds, then re-registers it
							// with DataAdapterFactory under the message's column ID.
							dataLists.addAll(imageList);
							DataAdapterFactory.setDataList(activity, dataLists,
									messageColumnId);
							DataAdapterFactory.setCurrentCounter(activity,
									dataLists.size());

						}
						readApp.currentCounter = DataAdapterFactory
								.getCurrentCounter(activity);

						thisRowNumber = readApp.currentCounter;
						// Moves the cursor to the last row of the new page. For example, 20 new
						// rows use index 19.
						thisLastdocID = Integer.parseInt(imageList.get(
								resultCount - 1).get("fileId"));
					} else {
						isHashMore = false;
					}
					Log.d(TAG, "我猜页面未切换");
					int newsIndex = dataView.getFirstItemIndex();

					updateAdapterView();

					// The footer is kept only while more pages exist, and is re-added if a refresh
					// had removed it.
					if (!isHashMore) {
						dataView.removeFooterView(footerView);
					} else {
						if (dataView.getFooterViewsCount() != 1) {
							dataView.addFooterView(footerView);
						}
					}
				}
			};

			new Thread() {
				public void run() {
					// Fetches the page after thisLastdocID into storage, with the same three-way
					// choice used for the first load.
					if (501 == columnDataType) {
						Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
						ReaderHelper.subColumnTextFilesDocGenerate(mContext,
								readApp.columnServer, thisColumnID,
								columnVersion, thisLastdocID, thisRowNumber,
								20,
								theParentColumnId);
					} else if (502 == columnDataType) {
						ReaderHelper.recommendColumnTextFilesDocGenerate(
								mContext, readApp.columnServer, thisColumnID,
								theParentColumnName, columnVersion,
								theParentColumnId, readApp, thisLastdocID,
								20);

					} else {
						if (LoginActivity.isLogin) {
							ReaderHelper.columnTextFilesDocGenerate(mContext,
									readApp.columnServer, thisColumnID,
									columnVersion, thisLastdocID, thisRowNumber,
									20,
									theParentColumnId, LoginActivity.userName,
									LoginActivity.passWord,
									ReaderApplication.appID,
									ReaderApplication.CustomerId);

						} else {
							ReaderHelper.columnTextFilesDocGenerate(mContext,
									readApp.columnServer, thisColumnID,
									columnVersion, thisLastdocID, thisRowNumber,
									20,
									theParentColumnId);
						}

					}
					// Reads back up to 20 stored rows after thisLastdocID; the handler receives
					// them as msg.obj.
					HashMap<String, Object> dataMap = ReaderHelper
							.getColumnAtricalsMap(mContext, thisColumnID,
									thisLastdocID,
									20,
									FileUtils.getStorePlace(), theParentColumnId);

					Bundle b = new Bundle();
					b.putInt("messageColumnId", thisColumnID);
					b.putInt("messageFinalColumnId", thisColumnID);

					Log.d(TAG, "线程发送消息");
					Log.d(TAG, "columnId:" + thisColumnID);
					Message msg = handler.obtainMessage(0, dataMap);
					msg.setData(b);
					handler.sendMessage(msg); // 向Handler发送消息,更新UI

				}
			}.start();
		}
	}

	/**
	 * Background pull-to-refresh: fetches the first page again, reloads the column list, and on
	 * result 0 or 1 rebuilds the list through setListView.
	 */
	class NewsListViewPagerRefresh extends
			AsyncTask<HashMap<String, Integer>, Integer, Integer> {
		/**
		 * Filled from the parameters only when a network connection exists. Otherwise it stays 0,
		 * the result stays −1, and setListView is not called.
		 */
		int columnId;
		ListViewOfNews listView;

		public NewsListViewPagerRefresh(ListViewOfNews listView) {
			this.listView = listView;
		}

		public NewsListViewPagerRefresh() {

		}

		protected void onPreExecute() {
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {

			// Stays −1 when offline or when no parameters are given.
			int doInBackgroundReturn = -1;
			if (InfoHelper.checkNetWork(mContext) && params.length > 0) {
				columnId = params[0].get("columnId");
				int columnVersion = params[0].get("columnVersion");
				Log.i(TAG, "下拉刷新===columnId===" + columnId
						+ "columnVersion===" + columnVersion);

				Log.i(TAG, "下拉刷新,doInBackground==columnId==" + columnId
						+ ",thisColumnIndex==" + columnId);
				ReaderApplication.isManualFlush = true;

				// 按照columnID来取数据

				if (501 == columnDataType) {
					Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
					doInBackgroundReturn = ReaderHelper
							.subColumnTextFilesDocGenerate(mContext,
									readApp.columnServer, columnId,
									columnVersion, 0, 0,
									20,
									theParentColumnId);
				} else if (502 == columnDataType) {

					doInBackgroundReturn = ReaderHelper
							.recommendColumnTextFilesDocGenerate(mContext,
									readApp.columnServer, columnId,
									theParentColumnName,
									SideNewsMainColumnFragment.this.columnVersion,
									theParentColumnId, readApp, 0,
									20);

				} else {
					if (LoginActivity.isLogin) {
						doInBackgroundReturn = ReaderHelper
								.columnTextFilesDocGenerate(mContext,
										readApp.columnServer, columnId,
										columnVersion, 0, 0,
										20,
										theParentColumnId, LoginActivity.userName,
										LoginActivity.passWord,
										ReaderApplication.appID,
										ReaderApplication.CustomerId);

					} else {
						doInBackgroundReturn = ReaderHelper
								.columnTextFilesDocGenerate(mContext,
										readApp.columnServer, columnId,
										columnVersion, 0, 0,
										20,
										theParentColumnId);
					}

				}
			}

			// Runs even without a connection; UpdateColumnsByVersion checks the network itself and
			// only reloads after a successful request.
			long newColumnsVersion = ReaderHelper.getColumnVersionByType(
					mContext, ReaderApplication.siteid, theParentColumnId);
			UpdateColumnsByVersion updateColumnsByVersion = new UpdateColumnsByVersion(
					newColumnsVersion);
			updateColumnsByVersion.update();

			columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
					theParentColumnId);
			// Replaces currentColumn with the freshly stored copy that has the same ID. If none
			// matches, the old object stays.
			for (Column column : columns) {
				if (column.getColumnID() == thisColumnID) {
					currentColumn = column;
					break;
				}
			}
			thisColumnTopNum = currentColumn.getColumnTopNum();
			try {
				// Adds a fixed one-second delay before onPostExecute.
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return doInBackgroundReturn;
		}

		@Override
		protected void onPostExecute(Integer result) {

			// 结束正在刷新的状态
			NfSwipeRefreshLayout refreshLayout = getRefreshLayout();
			// The spinner stops for every result, before the switch.
			if (refreshLayout != null) {
				refreshLayout.setRefreshing(false);
			}
			// Results 0 and 1 hide the progress bar and rebuild the list. −1 only hides the
			// progress bar, and any other value changes nothing.
			switch (result) {
			case -1:

				// 控制ProgressBar的显示
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				break;
			case 0:

				// 控制ProgressBar的显示
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView, columnId);
				break;
			case 1:

				// 控制ProgressBar的显示
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView, columnId);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 根据版本更新栏目
	 */
	class UpdateColumnsByVersion {
		/**
		 * Column-list version sent with the request.
		 */
		private long version = 0;

		public UpdateColumnsByVersion(long version) {
			this.version = version;
		}

		/**
		 * Requests the column list for the site and parent from the server. On state 0 it reloads
		 * the columns field from storage, on the calling thread.
		 */
		public void update() {
			if (InfoHelper.checkNetWork(mContext)) {
				int requestState = ReaderHelper.columnsDocGenerate(
						mContext, readApp.columnServer, siteID,
						theParentColumnId, version);
				if (requestState == 0) {
					columns = ReaderHelper.getColumnsByAttId(mContext,
							siteID, theParentColumnId);
				}
			}

		}
	}

	/**
	 * 首次加载当前栏目的新闻列表
	 */
	class MyAsyncTask extends AsyncTask<ListViewOfNews, Void, ListViewOfNews> {
		int columnId;
		Handler updateView = null;
		Column column;
		boolean isTrue;

		public MyAsyncTask(Column column, int index, Handler updateView) {
			this.updateView = updateView;
			this.column = column;
			isTrue = false;
		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "MyAsyncTask===onPreExecute");
			// Runs on the UI thread during execute(), so these fields are set before
			// doInBackground starts.
			columnId = thisColumnID;
			thisColumnName = column.getColumnName();
			thisColumnTopNum = column.getColumnTopNum();
			columnStyle = column.getColumnStyle();
			thisLastdocID = 0;
			thisRowNumber = 0;
			// 控制ProgressBar的显示
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// Analytics value "parent-column"; for example, parent 5 and column 12 give "5-12".
			String eventValue = theParentColumnId + "-" + columnId;
			MobclickAgent.onEvent(mContext, "columnClick", eventValue);
		}

		@Override
		protected ListViewOfNews doInBackground(ListViewOfNews... params) {
			Log.i(TAG, "MyAsyncTask===doInBackground");
			params[0].setDateByColumnId(columnId);
			ReaderApplication.isManualFlush = true;
			if (InfoHelper.checkNetWork(mContext)) {
				if (501 == columnDataType) {
					Log.i("KKKKKKKKKKKKKK", "最新栏目数据获取");
					ReaderHelper.subColumnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId,
							columnVersion, 0, 0, 20,
							theParentColumnId);
				} else if (502 == columnDataType) {
					Log.i("KKKKKKKKKKKKKK", "推荐栏目数据获取");
					ReaderHelper.recommendColumnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnId,
							theParentColumnName, columnVersion,
							theParentColumnId, readApp, 0, 20);
				} else {
					if (LoginActivity.isLogin) {
						Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
						// The logged-in branch passes the static ReaderApplication.columnVersion,
						// while the other branches pass this fragment's columnVersion.
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer, columnId,
								ReaderApplication.columnVersion, 0, 0, 20,
								theParentColumnId, LoginActivity.userName,
								LoginActivity.passWord,
								ReaderApplication.appID,
								ReaderApplication.CustomerId);
					} else {
						Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer, columnId,
								columnVersion, 0, 0, 20,
								theParentColumnId);
					}
				}
			}
			// Reads from storage even when offline, so previously fetched rows still appear
			// without a network connection.
			HashMap<String, Object> dataMap = ReaderHelper.getColumnAtricalsMap(
					mContext, columnId, 0, 20,
					FileUtils.getStorePlace(), theParentColumnId);

			if (dataMap != null) {
				updateColumnVersion(currentColumn,
						MapUtils.getInteger(dataMap, "version"));
			} else {
				updateColumnVersion(currentColumn, 0);
			}

			ArrayList<HashMap<String, String>> articleList = ReaderHelper
					.getColumnArticalsList(dataMap);
			// Fewer than 20 rows ends paging, and exactly 20 allows getNextData to run.
			if (articleList.size() < 20) {
				isHashMore = false;
			} else {
				isHashMore = true;
			}

			DataAdapterFactory.setDataList(activity, articleList, columnId);
			ArrayList<HashMap<String, String>> dataList = DataAdapterFactory
					.getDataList(activity, columnId);
			DataAdapterFactory.setCurrentCounter(activity,
					DataAdapterFactory.getDataList(activity, columnId).size());
			readApp.currentCounter = DataAdapterFactory
					.getCurrentCounter(activity);

			// Sets the paging cursor from the last row's fileId. For example, 20 rows give
			// thisRowNumber 20 and index 19.
			if (dataList != null && readApp.currentCounter > 0) {
				thisRowNumber = readApp.currentCounter;
				HashMap<String, String> lastMap = dataList.get(thisRowNumber - 1);
				if (lastMap != null && lastMap.containsKey("fileId")) {
					thisLastdocID = Integer.parseInt(lastMap.get("fileId")
							.toString());
				}
			}
			params[0].setCacheColorHint(Color.TRANSPARENT);
			return params[0];
		}

		@Override
		protected void onPostExecute(ListViewOfNews listView) {
			// Adds the footer once, before setAdapter, and removes it below when there are no more
			// pages.
			if (listView.getFooterViewsCount() != 1) {
				listView.addFooterView(footerView);
			}
			Log.i(TAG, "MyAsyncTask===onPostExecute===columnId===" + columnId);
			dataLists = DataAdapterFactory.getDataList(activity, columnId);
			adapter = getColumnAdapter();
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
			// Loads the version that doInBackground just stored, so getNextData sends it as
			// columnVersion.
			getVersionByColumn(currentColumn);
			// Tells updateHandler to redraw the list and show the logo.
			updateView.sendEmptyMessage(1);
		}
	}
}
