/*
 * Shows one news column as a list whose top rows can become a swipeable picture header, and loads
 * more rows on request. onCreate reads the column from the fragment arguments and fixes the style
 * and data type, which decide the list divider and which ReaderHelper fetch is used. onCreateView
 * builds the views and starts MyAsyncTask. Its background step asks the server for the first 20
 * rows when online, then reads them from the local document store and saves the column version;
 * its UI step builds the adapter and header. Loading happens in two steps, background thread then
 * main thread, and state is shared through fields such as dataLists, isHashMore, thisLastdocID and
 * thisRowNumber, and through the static DataAdapterFactory lists.
 */
package com.galvovex.petroleummews.sideshow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.activity.LoginActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeMainView;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.view.CirclePageIndicator;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.galvovex.petroleummews.view.TabBarView;
import com.galvovex.petroleummews.view.zoomlistview.PagerHeaderContainer;
import com.galvovex.petroleummews.view.zoomlistview.ZoomListView;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 功能描述：侧拉显示新闻栏目列表页Fragment类，用于新闻内容展示
 */
public class SideNewsMainColumnFragmentBak extends BaseFragment {
	private String TAG = "SideNewsCurrentColumnFragment";
	private int siteID = 0; // 获取栏目列表使用的参数之一
	/**
	 * Starts as the column's own ID, but getColumnInfo replaces it with the first sub-column ID
	 * for style 201, so it can differ from currentColumn.getColumnID().
	 */
	private int thisColumnID = 0; // 记录本地当前所选栏目ID主键
	String thisColumnName = ""; // 当前栏目名称
	protected Context mContext;
	protected Activity activity;// 连接此Fragment所处的父Activity对象
	private LayoutInflater mInflater;
	protected String activityType = ""; // 声明当前Fragment父Activity类型
	protected Fragment fragment;// 接收传递过来的Fragment

	protected int theParentColumnId = 0;
	private String theParentColumnName = ""; // 用于记录上一级栏目的名称
	/**
	 * Caps how many rows with pictures getTopData lifts into the header pager;
	 * MyAsyncTask.onPreExecute and NewsListViewPagerRefresh set it from the column.
	 */
	int thisColumnTopNum; // 顶部轮播位数量,由栏目数据确定
	/**
	 * Paging cursor: the fileId of the last loaded row, passed to the server and the local reader
	 * so the next page starts after it; reset to 0 on each full reload.
	 */
	int thisLastdocID = 0;
	int thisRowNumber = 0;// 此处用于标记哪一页，或者表示用户看到了哪一条数据

	private ZoomListView dataView = null; // 新闻列表控件
	private FooterView footerView = null; // 加载更多使用的脚注

	public NewsAdapter adapter = null;// 新闻列表数据适配器
	private NfProgressBar progressView = null;// 进度条对象
	public ArrayList<Column> columns = new ArrayList<Column>();// 新闻栏目数据对象
	private ColumnHelper columnHelper = null; // 栏目数据接口对象，用于读取存储在本地的栏目数据
	protected Column currentColumn = null; // 当前栏目数据对象
	/**
	 * Stored version of the current column as read by getVersionByColumn; stays 0 until the first
	 * MyAsyncTask has finished, so the first fetch goes out with version 0.
	 */
	long columnVersion = 0; // 当前栏目版本数据，通过本地存储的数据确定
	private int scrollIndex = 0; // ListView 滚动事件坐标
	private boolean isOnCreate = false;

	/**
	 * Rows shown by the adapter, one map per article with keys such as fileId and the pic fields;
	 * replaced on each full load and appended to by getNextData.
	 */
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();

	/**
	 * Parsed from the "hasMore" entry with Boolean(String), so only a case-insensitive "true"
	 * gives true; a missing key or null map gives false.
	 */
	boolean isHashMore; // 用来判断是否能加载更多
	protected ReaderApplication readApp = null;
	private long oldVersion = 0; // 记录数据版本号
	private long newVersion = -1; // 记录实际获取的数据版本
	private boolean showBackBtn = false; // 用于判断，是否显示返回按钮
	/**
	 * Taken from the arguments in onCreate and handed to each new adapter in updateAdapterView.
	 */
	private HomeSideShowView myMoveView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		mContext = this.getActivity();
		activity = this.getActivity();
		fragment = this;
		// The application object holds shared reader state such as currentCounter, columnServer
		// and thisAttName, used by every loading path below.
		readApp = (ReaderApplication) this.activity.getApplication();
		readApp.addActivity(activity);

		readerMsg = activity.getSharedPreferences("readerMsg", Activity.MODE_PRIVATE);

		readApp.isAdContiune = true;

		Log.i(TAG, "NewsListActivity===onCreate");
		isOnCreate = true;

		siteID = ReaderApplication.siteid;
		// getArguments must be non-null here and in getColumnInfo, so this fragment has to be
		// created with an arguments bundle.
		myMoveView = (HomeSideShowView) getArguments().getParcelable("myMoveView");
		// 设置侧滑菜单的触摸模式
		if (activity instanceof BaseSlidingFragmentActivity) {
			((BaseSlidingFragmentActivity) activity).getSlidingMenu().setTouchModeAbove(0);
		}

		// Must run before onCreateView: initView reads showBackBtn, initListView reads columnStyle
		// through hasDivider, and MyAsyncTask starts with currentColumn.
		getColumnInfo();
		TabBarView.isFirst = true;
		HomeSideShowActivity.isMainView = false;

		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// While offline the loader may not download, so header pictures come only from its cache
		// and otherwise keep their placeholders.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
	}

	private Animation inAnimation;
	private Animation outAnimation;

	public boolean isNewsView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.mContext = this.getActivity();
		this.activity = this.getActivity();
		mInflater = inflater;
		View mView = inflater.inflate(R.layout.main_news_maincolumn, container, false);

		// Views must exist before the task starts, because its onPreExecute shows progressView and
		// its later steps fill dataView.
		initView(mView);

		Handler newsMessage = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 通知UI更新
				dataView.invalidate();
			}
		};
		// The handler is created on the UI thread, so the message sent at the end of onPostExecute
		// runs invalidate there; the 0 index argument is not stored by the task.
		new MyAsyncTask(currentColumn, 0, newsMessage).execute(dataView);

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only runs when the shared title bar view exists, so a resume without it leaves the title
		// style unchanged.
		if (HomeMainView.title_bar_view != null)
			HomeMainView.setTitleStyle(HomeMainView.TitleStyle.MainPage);

	}

	protected void initView(View mView) {
		progressView = (NfProgressBar) mView.findViewById(R.id.progressinner);
		progressView.setBackgroundResource(R.drawable.background);
		// Stays visible until MyAsyncTask.onPostExecute sets it INVISIBLE, or setListView shows it
		// again when no rows came back.
		progressView.setVisibility(View.VISIBLE);
		dataView = (ZoomListView) mView.findViewById(R.id.main_newslist);
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		columnHelper = new ColumnHelper(mContext);
		initListView(dataView);

		// showBackBtn is set from the arguments in getColumnInfo, which onCreate runs before this
		// view is built.
		if (showBackBtn) {
			frameBackBtn = (ImageButton) mView.findViewById(R.id.frameBackBtn);
			frameBackBtn.setVisibility(View.VISIBLE);
			frameBackBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SideNewsMainColumnFragmentBak.this.getActivity().finish();
				}
			});
		}
	}

	private ImageButton frameBackBtn;

	/**
	 * Opens the article detail screen for a tapped row and passes the whole list size and the row
	 * index, so the detail screen can step through the same list.
	 */
	private void setNewsClick() {
		dataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				Log.i(TAG, "此新闻稿件中没有视频信息");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				Log.i(TAG, "点击查看新闻详情页");

				// List positions count one header row before the data, so the data index is
				// position - 1; the same index is passed as currentID below.
				HashMap<String, String> currentHashMap = dataLists.get(position - 1);

				bundle.putString("imageUrl", MapUtils.getString(currentHashMap, "imageUrl"));
				bundle.putString("columnId", "&columnId=" + thisColumnID);
				bundle.putBoolean("isSearchResult", false);
				bundle.putInt("totalCounter", dataLists.size());
				bundle.putInt("currentID", position - 1);
				bundle.putInt("theNewsID", MapUtils.getInteger(currentHashMap, "fileId"));
				bundle.putInt("thisParentColumnId", theParentColumnId);
				bundle.putString("thisParentColumnName", theParentColumnName);
				intent.putExtras(bundle);
				intent.setClass(activity, NewsContentViewActivity.class);
				// Started with request code 201 from the host activity, so any result goes to that
				// activity.
				activity.startActivityForResult(intent, 201);
			}
		});
	}

	private void initListView(ZoomListView listView) {
		listView.setFocusable(true);

		listView.setClipToPadding(false);
		listView.setHeaderDividersEnabled(false);
		// theParentColumnName is filled by getColumnInfo with the current column's trimmed name; a
		// divider is drawn unless hasDivider turns it off, and always when the name is null.
		if (theParentColumnName != null) {
			Log.i(TAG, "theParentColumnName===" + theParentColumnName);
			if (hasDivider())
				listView.setDivider(mContext.getResources().getDrawable(R.drawable.list_divider_line));
			else
				listView.setDivider(null);
		}
		else {
			listView.setDivider(mContext.getResources().getDrawable(R.drawable.list_divider_line));
		}
		
		// Together with zero fading edge length, this keeps the list background clear while
		// scrolling.
		listView.setCacheColorHint(listView.getResources().getColor(R.color.transparent));

		listView.setFadingEdgeLength(0);
	}

	private int headerIndex = 0;
	private int visibleItemNumber = 0;
	private boolean firstScroll = false;

	/**
	 * Builds the picture header when at least one row qualifies: placeholder images, a pager over
	 * those image views, a dot indicator, and a scroll listener that fades the shared title bar.
	 * With no qualifying rows nothing is added, not even the scroll listener.
	 */
	private void initListHeader(final ZoomListView listView) {
		final View headerContent = mInflater.inflate(R.layout.pager_header_container, listView.getHeaderView(), false);
		CirclePageIndicator indicator = (CirclePageIndicator) headerContent.findViewById(R.id.indicator);
		final View logoView = headerContent.findViewById(R.id.logo_image);

		// topData is kept in a field because initHeaderImage reads it by index to bind each image
		// view.
		topData = getTopData(dataLists);
		topCount = topData.size();

		if (topCount > 0) {
			int[] placeholders = new int[topCount];
			for (int i = 0; i < topCount; i++) {
				placeholders[i] = R.drawable.list_image_default;
			}

			// One placeholder per top item, so getImageViews below is expected to return topCount
			// views, matching topData index by index.
			listView.setHeaderResources(placeholders);
			listView.getHeaderView().setLogoView(logoView);
			ViewPager.OnPageChangeListener onPageChangeListners = new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					// Only the selected page index is kept; scroll and state events are ignored.
					headerIndex = arg0;
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
			};
			if (listView.getHeaderView() instanceof PagerHeaderContainer) {
				listView.getHeaderView().setOnPageChangeListener(onPageChangeListners);
			}
			final ImageView[] imageViews = listView.getImageViews();
			initHeaderImage(imageViews);
			ViewPager pager = listView.getViewPager();
			// The pager reuses the fixed image views instead of creating new ones, so each view is
			// added when its page is instantiated and removed again when the page is destroyed.
			pager.setAdapter(new PagerAdapter() {
				@Override
				public int getCount() {
					return topCount;
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					ImageView imageView = imageViews[position];
					container.addView(imageView);
					return imageView;
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}
			});
			indicator.setViewPager(pager);
			// Page change events now go through the indicator, which forwards them to the listener
			// the header container already holds.
			indicator.setOnPageChangeListener(listView.getPagerHeaderContainer().getOnPageChangeListener());
			listView.setHeaderContentView(headerContent);
			// Tracks the last visible row when a touch scroll starts and when scrolling stops, and
			// compares the two to decide if the custom title background fades in or out.
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				private int lvIndex;

				@SuppressLint("NewApi")
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Example: the first touch scroll starts with row 5 last visible, so
					// visibleItemNumber is 5; stopping at 12 is past 5 and shows the bar, and
					// coming back to 4 is within the first screen and hides it.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						scrollIndex = view.getLastVisiblePosition();

						Log.i(TAG, "SCROLL_STATE_IDLE===scrollIndex===" + scrollIndex);

						if (scrollIndex > lvIndex) {
							Log.i(TAG, "向下");
							Log.i(TAG, "scrollIndex===" + scrollIndex);
							// Made visible before the 500 ms alpha animation, because a GONE view
							// would not show the fade.
							if (HomeMainView.title_bar_selfbg.getVisibility() == View.GONE) {
								HomeMainView.title_bar_selfbg.setVisibility(View.VISIBLE);
								ObjectAnimator animator = ObjectAnimator.ofFloat(HomeMainView.title_bar_selfbg, "alpha", 0.0f, 1.0f);
								animator.setDuration(500);
								animator.start();
								HomeMainView.title_bar_selfbg.setVisibility(View.VISIBLE);
							}
						}
						else {
							Log.i(TAG, "向上");
							Log.i(TAG, "scrollIndex===" + scrollIndex + "，visibleItemNumber===" + visibleItemNumber);
							// Hides only after scrolling back into the first screen seen at the
							// first touch, not on every upward scroll.
							if (scrollIndex <= visibleItemNumber && HomeMainView.title_bar_selfbg.getVisibility() == View.VISIBLE) {
								// 隐藏自定义标题栏效果实现
								ObjectAnimator animator = ObjectAnimator.ofFloat(HomeMainView.title_bar_selfbg, "alpha", 1.0f, 0.0f);
								animator.setDuration(500);
								animator.addListener(new AnimatorListenerAdapter() {
									@Override
									public void onAnimationEnd(Animator animation) {
										super.onAnimationEnd(animation);
										// GONE is set only when the fade-out ends, so the bar can
										// fade before it leaves the layout.
										HomeMainView.title_bar_selfbg.setVisibility(View.GONE);
									}

									@Override
									public void onAnimationStart(Animator animation) {
										super.onAnimationStart(animation);
									}
								});
								animator.start();
							}
						}
					}
					else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
						lvIndex = view.getLastVisiblePosition();
						// Only the first touch scroll sets the baseline; later touches update
						// lvIndex alone.
						if (!firstScroll) {
							visibleItemNumber = lvIndex;
							firstScroll = true;
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});
		}
	}

	protected void getCurrentColumnInfo() {
	}

	/**
	 * Binds each header image to the row at the same index in topData: a tap opens that article,
	 * and the picture is the biggest non-blank of picBig, picMiddle and picSmall.
	 */
	private void initHeaderImage(ImageView[] imageViews) {
		for (int i = 0; i < imageViews.length; i++) {
			final HashMap<String, String> dataMap = topData.get(i);
			imageViews[i].setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ReaderHelper.openNewsContentView(mContext, dataMap, currentColumn);
				}
			});
			String pic = MapUtils.getString(dataMap, "picBig");
			if (StringUtils.isBlank(pic))
				pic = MapUtils.getString(dataMap, "picMiddle");
			if (StringUtils.isBlank(pic))
				pic = MapUtils.getString(dataMap, "picSmall");
			// With no picture at all the default drawable is set as the background; getTopData
			// keeps only rows that have a picture, so this case matters only if the lists differ.
			if (StringUtils.isBlank(pic))
				imageViews[i].setBackgroundResource(R.drawable.list_image_default);
			else
				imageLoader.displayImage(pic, imageViews[i], null, animateFirstListener);
		}
	}

	private int topCount;

	/**
	 * Picks, in list order, the first rows that have any picture, up to thisColumnTopNum rows.
	 */
	private ArrayList<HashMap<String, String>> getTopData(ArrayList<HashMap<String, String>> data) {
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		// Example: with 30 rows and a top number of 3, and pictures at rows 0, 2, 3 and 5, the
		// result is rows 0, 2 and 3, and the loop stops at row 3.
		int size = Math.min(data.size(), thisColumnTopNum);
		for (int i = 0; i < data.size(); i++) {
			HashMap<String, String> dataMap = data.get(i);
			String pic = MapUtils.getString(dataMap, "picBig");
			if (StringUtils.isBlank(pic))
				pic = MapUtils.getString(dataMap, "picMiddle");
			if (StringUtils.isBlank(pic))
				pic = MapUtils.getString(dataMap, "picSmall");
			// Rows without any picture are skipped, so the header can hold fewer than the limit
			// when few rows have pictures.
			if (!StringUtils.isBlank(pic) && result.size() < size)
				result.add(dataMap);
			// With a limit of zero nothing is added and the loop ends after the first row.
			if (result.size() >= size)
				break;
		}
		return result;
	}

	private ArrayList<HashMap<String, String>> topData;
	private ImageLoader imageLoader;
	private AnimateFirstDisplayListener animateFirstListener;

	private SharedPreferences readerMsg;

	/**
	 * Column styles 202, 203 and 205 draw no list divider; every other style, for example 201 or
	 * 204, does.
	 */
	private boolean hasDivider() {
		if (202 == columnStyle)
			return false;
		if (205 == columnStyle)
			return false;
		if (203 == columnStyle)
			return false;
		return true;
	}

	/**
	 * Fades an image in for 100 ms only the first time its URI finishes loading; later loads of
	 * the same URI appear at once.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the record of shown URIs is shared by every instance and by
		 * loader callbacks on any thread; nothing in this class removes entries.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			if (loadedImage != null) {
				// 图片首次显示时淡入
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	private int columnStyle;// 用于保存当前栏目的样式ID
	private int columnDataType; // 用于判断当前栏目，是不是有子栏目类型，默认为0,501表示有子栏目类型，502表示推荐数据类型
	private HorizontalScrollView mHorizontalScrollView;

	private View makeView(int layoutResID) {
		return View.inflate(activity, layoutResID, null);
	}

	/**
	 * 功能描述：同步根据栏目信息，获取本地栏目数据版本
	 */
	public synchronized void getVersionByColumn(Column column) {
		// A null column leaves columnVersion as it was; a column not yet stored locally resets it
		// to 0.
		if (column != null) {

			columnHelper.open();
			Column tempColumn = columnHelper.select(column);
			if (tempColumn != null) {
				columnVersion = tempColumn.getColumnVersion();
			}
			else {
				columnVersion = 0;
			}
			// The helper is opened and closed around each call, and the method is synchronized on
			// the fragment, so this and updateColumnVersion never use it at the same time.
			columnHelper.close();
		}
	}

	/**
	 * 功能描述：更新本地存储的栏目版本数据
	 * 
	 * @param column
	 * @param version
	 */
	public synchronized void updateColumnVersion(Column column, int version) {
		// Called from MyAsyncTask's background thread and from setListView on the UI thread; the
		// shared lock keeps their open and close calls apart.
		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, version);
			columnHelper.close();
		}
	}

	/**
	 * 说明：检查当前栏目的更新类型，并取得栏目样式信息
	 */
	private void getColumnInfo() {
		// The bundle must carry a Serializable Column under "column"; a missing one makes the
		// calls on currentColumn below fail.
		Bundle bundle = getArguments();
		// 取得栏目信息
		currentColumn = (Column) bundle.getSerializable("column");// 获取点击栏目数据
		// 判断是否显示返回按钮
		showBackBtn = bundle.getBoolean("showBackBtn", false);
		// A missing key gives parent column 0.
		theParentColumnId = bundle.containsKey("theParentColumnID") ? bundle.getInt("theParentColumnID") : 0;

		thisColumnID = currentColumn.getColumnID();
		theParentColumnName = currentColumn.getColumnName();
		// The name is kept trimmed; null stays null, which makes initListView always draw a
		// divider.
		theParentColumnName = theParentColumnName != null ? theParentColumnName.trim() : theParentColumnName;
		columnStyle = currentColumn.getColumnType();// 根据栏目数据，配置栏目样式
		// Style 201 columns show their first sub-column: the column value is split on ';' and its
		// first part is parsed as an integer. Example: a value of "37;52" gives thisColumnID 37
		// and data type 501. If parsing fails, the ID and the data type 0 stay as they were.
		if (201 == columnStyle) {
			try {
				String extendstr = currentColumn.getColumnValue();
				String[] strarr = extendstr.split(";");
				thisColumnID = Integer.valueOf(extendstr.split(";")[0]); // 默认子栏目ID
				columnDataType = 501;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (204 == columnStyle) {// 配置栏目更新数据类型，0:全新闻稿件类型,501:有子栏目类型，502:推荐数据类型
			// Style 204 uses the recommendation fetch; every other style keeps data type 0 and
			// uses the plain column fetch.
			columnDataType = 502;
		}
	}

	/**
	 * 说明：为栏目列表填充新闻稿件数据，同时根据栏目样式ID，采用不同的数据适配器
	 * 
	 * @param listView
	 * @param columnId
	 */
	private void setListView(ZoomListView listView, int columnId) {
		// 获取要展示的新闻数据
		HashMap<String, Object> dataMap = ReaderHelper.getColumnAtricalsMap(mContext, columnId, 0, 20, FileUtils.getStorePlace(), theParentColumnId);

		// 如果栏目页第一次加载，版本号默认为0,从服务端获取了数据后，需要更新本地存储的数据版本号
		if (dataMap != null)
			updateColumnVersion(currentColumn, MapUtils.getInteger(dataMap, "version"));
		else
			updateColumnVersion(currentColumn, 0);

		// 如果栏目页第一次加载，取得获取最新数据标识
		if ((dataMap != null) && dataMap.containsKey("hasMore")) {
			// Same hasMore rule as MyAsyncTask: only a string form equal to "true", ignoring case,
			// enables loading more.
			isHashMore = new Boolean(String.valueOf(dataMap.get("hasMore")));
		}
		else {
			isHashMore = false;
		}

		// 如果栏目页第一次加载，将新闻稿件存入本地文档
		ArrayList<HashMap<String, String>> dataList = ReaderHelper.getColumnArticalsList(dataMap);
		// The rows are stored in DataAdapterFactory under this activity and column and then read
		// back, so the factory's list, not the local one, is what the adapter shows.
		DataAdapterFactory.setDataList(activity, dataList, columnId);
		dataLists = DataAdapterFactory.getDataList(activity, columnId);
		DataAdapterFactory.setCurrentCounter(activity, DataAdapterFactory.getDataList(activity, columnId).size());
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
		if (dataLists != null && readApp.currentCounter > 0) {// 取得新闻稿件表记录总数，用于之后打开新闻详情页
			// Points the paging cursor at the last loaded row. Example: 20 rows give thisRowNumber
			// 19 and thisLastdocID is the fileId of row 19.
			thisRowNumber = readApp.currentCounter - 1;// 此处用于标记哪一页，或者表示用户看到了哪一条数据
			HashMap<String, String> tempMap = dataLists.get(thisRowNumber);
			if ((tempMap != null) && tempMap.containsKey("fileId")) {
				thisLastdocID = Integer.parseInt(tempMap.get("fileId").toString());
			}
		}
		else {
			// With no rows the list is hidden and the progress view shown again.
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		// 控制底色图像的显示
		listView.setCacheColorHint(Color.TRANSPARENT);

		dataLists = DataAdapterFactory.getDataList(activity, columnId);
		adapter = getColumnAdapter();
		initListHeader(listView);

		// Adds the footer only when the list does not already have exactly one footer, so repeated
		// loads do not stack copies.
		if (listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);
		}

		if (adapter != null) {
			listView.setAdapter(adapter);
		}

		// 更新数据适配器
		updateAdapterView();
		// 控制是否显示加载更多
		if (isHashMore) {
			// Kept when more rows exist; otherwise removed so the list ends without a load-more
			// row.
			footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		}
		else {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * Pushes the current dataLists and myMoveView into the adapter and redraws; does nothing
	 * before an adapter exists.
	 */
	private void updateAdapterView() {
		if (adapter != null) {
			adapter.setMyMoveView(myMoveView);
			adapter.setData(dataLists);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds a fresh adapter from the current list, column IDs, top number and style, so the
	 * values it captures must be set before the call.
	 */
	private NewsAdapter getColumnAdapter() {
		return new NewsAdapter(activity, dataLists, theParentColumnId, theParentColumnName, thisColumnTopNum, thisColumnID, columnStyle, currentColumn);
	}

	private int oldIndex;

	/**
	 * 功能描述：1.连接服务器获取下一页数据 2.创建一个Thread去执行任务。
	 * 
	 * @param columnId
	 */
	private void getNextData(final int columnId) {
		// Does nothing unless isHashMore is true. The handler is created on the calling thread, so
		// this has to be called from the UI thread; the worker thread then sends its result back
		// to it.
		ReaderApplication.isManualFlush = true;
		if (isHashMore) {// 如果还有更多数据，点击后可以到服务器获取更新
			footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
			footerView.setProgressVisibility(View.VISIBLE);
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			final Handler moreHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// messageOldColumnIndex is never put into the bundle, so getInt returns 0;
					// only the column ID is sent.
					int messageColumnIndex = msg.getData().getInt("messageOldColumnIndex");
					int messageColumnId = msg.getData().getInt("messageColumnId");
					Log.d(TAG, "接收处理消息线程:");
					Log.d(TAG, "messageColumnIndex:" + messageColumnIndex);
					Log.d(TAG, "messageColumnId:" + messageColumnId);
					Log.d(TAG, "columnId:" + columnId);
					// 恢复视图状态
					footerView.setTextView(mContext.getString(R.string.newslist_more_text));
					footerView.setProgressVisibility(View.GONE);
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					// 更新适配器数据集更新
					HashMap<String, Object> dataMap = (HashMap<String, Object>) msg.obj;

					// A null result, for example when reading fails, ends paging because
					// isHashMore becomes false.
					if (dataMap != null && dataMap.containsKey("hasMore")) {
						isHashMore = new Boolean(String.valueOf(dataMap.get("hasMore")));
					}
					else {
						isHashMore = false;
					}
					// List size before appending, which is where the new rows start.
					oldIndex = dataLists.size();
					// 将新获取的数据追加到栏目数据集中
					int isNewCounter = ReaderHelper.getColumnArticalsCount(dataMap);
					// Example: 20 rows loaded and 20 new ones give a counter of 40, thisRowNumber
					// 39, and thisLastdocID is the fileId of the last new row.
					if (isNewCounter > 0) {
						ArrayList<HashMap<String, String>> dataList = ReaderHelper.getColumnArticalsList(dataMap);
						if (dataList != null && dataLists != null) {// 此处用于判断数据源是否正常
							dataLists.addAll(dataList);
							DataAdapterFactory.setDataList(activity, dataLists, messageColumnId);
							DataAdapterFactory.setCurrentCounter(activity, dataLists.size());
						}
						// 更新同时，将当前记录数更新
						readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
						// 以下用于保存用户读到的哪段新闻
						thisRowNumber = readApp.currentCounter - 1;
						thisLastdocID = Integer.parseInt(dataList.get(isNewCounter - 1).get("fileId"));
					}
					Log.d(TAG, "我猜页面未切换");
					updateAdapterView();
					// 更新加载更多控件
					if (!isHashMore) {
						// The footer is removed when no more rows exist and added again if it went
						// missing while more remain.
						dataView.removeFooterView(footerView);
					}
					else {
						if (dataView.getFooterViewsCount() != 1) {
							dataView.addFooterView(footerView);
						}
					}
				}
			};
			// 加载下一页
			new Thread() {
				public void run() {
					// Chooses the same server fetch as the first load, but passes the current
					// cursor so the server returns the rows after thisLastdocID.
					if (501 == columnDataType) {
						Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
						ReaderHelper.subColumnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, thisLastdocID, thisRowNumber, 20, theParentColumnId);
					}
					else if (502 == columnDataType) {
						ReaderHelper.recommendColumnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, theParentColumnName, columnVersion, theParentColumnId, readApp, 0, 20);
					}
					else {
						if (LoginActivity.isLogin) {
							ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, thisLastdocID, thisRowNumber, 20, theParentColumnId,
									LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
						}
						else {
							ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, thisLastdocID, thisRowNumber, 20, theParentColumnId);
						}
					}
					// 从本地文档中取得更新数据
					HashMap<String, Object> mapData = ReaderHelper.getColumnAtricalsMap(mContext, columnId, thisLastdocID, 20, FileUtils.getStorePlace(), theParentColumnId);
					// 告诉主线程，执行任务
					Bundle bundle = new Bundle();
					bundle.putInt("messageColumnId", columnId);
					bundle.putInt("messageFinalColumnId", columnId);
					Log.d(TAG, "线程发送消息");
					Log.d(TAG, "columnId:" + columnId);
					// The map read from the local document travels as msg.obj and is cast back to
					// a HashMap in handleMessage.
					Message msg = moreHandler.obtainMessage(0, mapData);
					msg.setData(bundle);
					moreHandler.sendMessage(msg);
				};
			}.start();
		}
	}

	/**
	 * 功能描述：开启一个异步线程，用于根据栏目更新版本值，更新栏目列表，确保列表中的数据符合要求
	 */
	class NewsListViewPagerRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer> {
		/**
		 * Column ID taken from the first map in doInBackground and reused by onPostExecute to
		 * reload the list.
		 */
		int columnId;
		ZoomListView listView;

		public NewsListViewPagerRefresh() {
			super();
		}

		public NewsListViewPagerRefresh(ZoomListView listView) {
			super();
			this.listView = listView;
		}

		protected void onPreExecute() {
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			super.onPreExecute();
		}

		protected Integer doInBackground(HashMap<String, Integer>... mapArr) {
			// Stays -1 when the network check fails or no map is passed; otherwise it holds the
			// fetch result.
			int result = -1;
			int mapArrLength = mapArr.clone().length;
			if ((InfoHelper.checkNetWork(mContext)) && mapArrLength > 0) {
				// 根据传递过来的参数，初始化栏目相关参数
				columnId = mapArr.clone()[0].get("columnId");
				int columnVersion = mapArr.clone()[0].get("columnVersion");
				Log.i(TAG, "下拉刷新===columnId===" + columnId + "columnVersion===" + columnVersion);
				Log.i(TAG, "下拉刷新,doInBackground==columnId==" + columnId + ",thisColumnIndex==" + columnId);
				// 手动刷新新闻稿件列表
				ReaderApplication.isManualFlush = true;
				if (501 == columnDataType) {
					Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
					result = ReaderHelper.subColumnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, 0, 0, 20, theParentColumnId);
				}
				else if (502 == columnDataType) {
					// The recommendation branch passes the fragment's stored columnVersion, not
					// the version from the map.
					result = ReaderHelper.recommendColumnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, theParentColumnName,
							SideNewsMainColumnFragmentBak.this.columnVersion, theParentColumnId, readApp, 0, 20);
				}
				else {
					if (LoginActivity.isLogin) {
						result = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, 0, 0, 20, theParentColumnId, LoginActivity.userName,
								LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
					}
					else {
						result = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, 0, 0, 20, theParentColumnId);
					}
				}
			}
			// 取得当前用户最新版本号，并更新服务端获取的栏目数据
			long columnListVersion = ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid, theParentColumnId);
			new UpdateColumnsByVersion(columnListVersion).update();
			columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
			for (Column column : columns) {
				if (column.getColumnID() == thisColumnID) {
					currentColumn = column;
					break;
				}
			}
			// If no column matches, currentColumn keeps its earlier value.
			thisColumnTopNum = currentColumn.getColumnTopNum();
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void onPostExecute(Integer result) {
			// -1 only hides the progress bar; 0 and 1 hide it and rebuild the list with
			// setListView; any other value leaves the progress bar shown and the list as it was.
			switch (result) {
			case -1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				break;
			case 0:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView, columnId);
				break;
			case 1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView, columnId);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Refreshes the columns field for this site and parent column from the server when the network
	 * is up, given the column list version it was built with.
	 */
	class UpdateColumnsByVersion {
		private long version = 0;

		public UpdateColumnsByVersion(long version) {
			this.version = version;
		}

		public void update() {
			if (InfoHelper.checkNetWork(mContext)) {
				int result = ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID, theParentColumnId, version);
				// The columns are reloaded from local storage only when the server step returns 0.
				if (result == 0)
					columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
			}
		}
	}

	/**
	 * First full load of the column: onPreExecute resets the column state, doInBackground fetches
	 * and reads the first 20 rows, and onPostExecute builds the adapter, header and footer.
	 */
	class MyAsyncTask extends AsyncTask<ZoomListView, Void, ZoomListView> {

		int columnId;
		boolean isTrue;
		Column column;
		Handler updateView = null;

		public MyAsyncTask(Column column, int columnIndex, Handler updateView) {
			super();
			this.updateView = updateView;
			this.column = column;
			this.isTrue = false;
		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "MyAsyncTask===onPreExecute");
			progressView.setVisibility(View.VISIBLE);
			// 栏目相关参数重新初始化
			columnId = thisColumnID;
			thisColumnName = column.getColumnName();
			thisColumnTopNum = column.getColumnTopNum();
			// Replaces the style that getColumnInfo took from the column type; hasDivider has
			// already run by then, so the divider choice keeps the earlier value.
			columnStyle = column.getColumnStyle();
			// Resets the paging cursor so this load starts from the first row.
			thisLastdocID = 0;
			thisRowNumber = 0;
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// Analytics key is the parent and column IDs joined by a dash, for example "12-37".
			String columnClickKey = theParentColumnId + "-" + columnId;
			MobclickAgent.onEvent(mContext, "columnClick", columnClickKey);
		}

		@Override
		protected ZoomListView doInBackground(ZoomListView... listArr) {
			Log.i(TAG, "MyAsyncTask===doInBackground");
			ReaderApplication.isManualFlush = true;
			// Offline, the server fetch is skipped, but the local document is still read below, so
			// any stored rows are shown.
			if (InfoHelper.checkNetWork(mContext)) {
				if (501 == columnDataType) {
					Log.i("KKKKKKKKKKKKKK", "最新栏目数据获取");
					ReaderHelper.subColumnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, 0, 0, 20, theParentColumnId);
				}
				else if (502 == columnDataType) {
					Log.i("KKKKKKKKKKKKKK", "推荐栏目数据获取");
					ReaderHelper.recommendColumnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, theParentColumnName, columnVersion, theParentColumnId, readApp, 0, 20);

				}
				else {
					if (LoginActivity.isLogin) {
						Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
						// The logged-in branch passes the application-wide column version, while
						// the other branches pass this fragment's columnVersion.
						ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, ReaderApplication.columnVersion, 0, 0, 20, theParentColumnId, LoginActivity.userName,
								LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
					}
					else {
						Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
						ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, 0, 0, 20, theParentColumnId);
					}
				}
			}
			// 从本地文档中取得栏目新闻数据
			HashMap<String, Object> dataMap = ReaderHelper.getColumnAtricalsMap(mContext, columnId, 0, 20, FileUtils.getStorePlace(), theParentColumnId);
			// The version found in the local document is saved; no document gives version 0.
			if (dataMap != null)
				updateColumnVersion(currentColumn, MapUtils.getInteger(dataMap, "version"));
			else
				updateColumnVersion(currentColumn, 0);

			// 如果栏目页第一次加载，取得获取最新数据标识
			if (dataMap != null && dataMap.containsKey("hasMore")) {
				isHashMore = new Boolean(String.valueOf(dataMap.get("hasMore")));
			}
			else {
				isHashMore = false;
			}

			// 如果栏目页第一次加载，将新闻稿件存入本地文档
			ArrayList<HashMap<String, String>> dataList = ReaderHelper.getColumnArticalsList(dataMap);
			DataAdapterFactory.setDataList(activity, dataList, columnId);
			// This local list is separate from the dataLists field; onPostExecute loads the field
			// again from DataAdapterFactory on the UI thread.
			ArrayList<HashMap<String, String>> dataLists = DataAdapterFactory.getDataList(activity, columnId);
			DataAdapterFactory.setCurrentCounter(activity, DataAdapterFactory.getDataList(activity, columnId).size());
			readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
			// Same cursor setup as setListView: thisRowNumber is the last index and thisLastdocID
			// is that row's fileId.
			if (dataLists != null && readApp.currentCounter > 0) {// 取得新闻稿件表记录总数，用于之后打开新闻详情页
				thisRowNumber = readApp.currentCounter - 1;
				HashMap<String, String> tempMap = dataLists.get(thisRowNumber);
				if ((tempMap != null) && tempMap.containsKey("fileId")) {
					thisLastdocID = Integer.parseInt(tempMap.get("fileId").toString());
				}
			}
			listArr[0].setCacheColorHint(Color.TRANSPARENT);
			return listArr[0];
		}

		@Override
		protected void onPostExecute(ZoomListView result) {
			// 添加底部的“加载更多”图标
			if (result.getFooterViewsCount() != 1) {
				// Same single-footer check as setListView, so a second run does not add a second
				// footer.
				result.addFooterView(footerView);
			}
			Log.i(TAG, "MyAsyncTask===onPostExecute===columnId===" + columnId);
			dataLists = DataAdapterFactory.getDataList(activity, columnId);
			adapter = getColumnAdapter();
			// The adapter's own top pager is hidden because initListHeader builds the picture
			// header in the list header.
			adapter.hiddenTopViewpager();
			// Reads dataLists and thisColumnTopNum, so it has to follow the reload just above.
			initListHeader(dataView);
			if (adapter != null) {
				result.setAdapter(adapter);
			}
			// 更新适配器数据
			updateAdapterView();
			// 控制是否显示加载更多
			if (isHashMore) {
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
			}
			else {
				result.removeFooterView(footerView);
			}
			// Reads the version just saved in doInBackground, so the next fetch sends it.
			getVersionByColumn(currentColumn);
			progressView.setVisibility(View.INVISIBLE);
			// The "what" value 1 is ignored; the handler only redraws the list.
			updateView.sendEmptyMessage(1);
		}
	}
}
