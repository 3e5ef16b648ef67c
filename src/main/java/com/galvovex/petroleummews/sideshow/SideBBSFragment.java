/*
 * Shows a forum post list in pages of 20, backed by files that ReaderHelper downloads and then
 * reads back from local storage. MyAsyncTask does the first load when the view is created and any
 * reload after the list type changes. Pull-to-refresh runs NewsListViewPagerRefresh and then
 * setListView. Scrolling to the bottom runs getNextData, which appends the next page. All of these
 * share the start offset, the isHashMore and isLoadingMore flags and dataList. The title popup
 * switches between two list methods, and the publish button opens a category popup that launches
 * BBSPublishActivity.
 */
package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.activity.BBSPublishActivity;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.MshdAdapter2;
import com.galvovex.petroleummews.adapter.TagGroupAdapter;
import com.galvovex.petroleummews.adapter.TitleGroupAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.ListViewOfNews.OnListViewGetBottomListener;
import com.galvovex.petroleummews.view.ListViewOfNews.OnListViewRefreshListener;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.galvovex.petroleummews.view.TabBarView;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads run on AsyncTask or plain threads, but list, adapter and footer changes happen only in
 * onPostExecute or in Handler callbacks created on the main thread.
 */
public class SideBBSFragment extends BaseFragment implements OnClickListener {

	private String TAG = "SideNewsCurrentColumnFragment";

	/**
	 * Same text as the first entry that getColumnInfo puts into groups.
	 */
	public static String BBSTitle = "全部";
	private int siteID = 0;

	/**
	 * Taken from the "column" argument. For column type 201 it is replaced by the number before
	 * the first ";" in the column value.
	 */
	private int thisColumnID = 0;

	String thisColumnName = "";

	protected String activityType = "";

	protected int theParentColumnId = 0;

	private String theParentColumnName = "";

	/**
	 * Top-post count read from the first page in MyAsyncTask and passed into every adapter built
	 * afterwards.
	 */
	int thisColumnTopNum;

	int thisLastdocID = 0;

	/**
	 * Offset of the next page to request. It advances by 20 after each full page and is reset to 0
	 * by MyAsyncTask and by a refresh.
	 */
	int start = 0;

	private static final String COLYMNS_NEWS_PAGE = "ColumnsNewsPage";

	/**
	 * Becomes false once a load returns fewer than 20 rows. After that the footer is removed and
	 * getNextData does nothing, until a reload (MyAsyncTask or a refresh) sets it back to true.
	 */
	boolean isHashMore = true;
	/**
	 * Stops a second bottom-of-list event from starting another page thread while one is still
	 * running. It is cleared in the handler that receives the page.
	 */
	private boolean isLoadingMore = false;

	private ListViewOfNews dataView = null;

	private FooterView footerView = null;

	public MshdAdapter2 adapter = null;

	private NfProgressBar progressView = null;

	protected Activity activity;
	protected Context mContext;
	protected Fragment fragment;

	public ArrayList<Column> columns = new ArrayList<Column>();
	private ColumnHelper columnHelper = null;
	protected Column currentColumn = null;
	long columnVersion = 0;

	private boolean isOnCreate = false;

	private static final int BBS_INDEX = 1;

	/**
	 * Shared with the adapter. getNextData appends to it in place, and onActivityResult edits one
	 * entry, before each calls notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	protected ReaderApplication readApp = null;
	
	private View view;
	private HomeSideShowView myMoveView;
	private int oldVersion = 0;
	private int newVersion = -1;

	private boolean isShowCreateButtonColumn;

	private ArrayList<HashMap<String, String>> reportList = new ArrayList<HashMap<String, String>>();

	private PopupWindow titlePopupWindow;
	private TextView titleText;
	private ListView lv_group;
	private ImageButton publishBtn;
	private int theNewestColumnParentId;
	private Animation inAnimation;
	private Animation outAnimation;
	private PopupWindow tagPopupWindow;
	private View tagView;
	private ListView tag_group;
	private SharedPreferences readerMsg;
	private List<String> groups; // 组列表
	private ArrayList<HashMap<String, String>> tagGroups; // 组列表
	private List<String> urlMethodGroups;
	/**
	 * Current list method, always one of urlMethodGroups. Every download and read uses it.
	 */
	private String urlMethodName = "forumView";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		mContext = getActivity();
		activity = getActivity();
		fragment = this;
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		readerMsg = activity.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		readApp.isAdContiune = true;
		Log.i(TAG, "NewsListActivity===onCreate");

		isOnCreate = true;

		siteID = ReaderApplication.siteid;
		myMoveView = (HomeSideShowView) (getArguments().getParcelable("myMoveView"));
		/* 设置滑动菜单上层视图的触摸模式 */
		if (activity instanceof BaseSlidingFragmentActivity) {
			((BaseSlidingFragmentActivity) activity).getSlidingMenu().setTouchModeAbove(0);
		}
		// Runs before onCreateView, so thisColumnID, currentColumn and groups are set before the
		// first load.
		getColumnInfo();
		TabBarView.isFirst = true;
		HomeSideShowActivity.isMainView = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		activity = getActivity();
		View view = inflater.inflate(R.layout.bbs_fragment, container, false);
		initView(view);
		// The first load starts as soon as the views exist. The list is built in onPostExecute.
		MyAsyncTask mytask = new MyAsyncTask(currentColumn, 0, updateView);
		mytask.execute(dataView);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 carries a new praise count for one row. For example, countPraise 5 and
		// currentId 3 set dataList[3]["countPraise"] to "5". A -1 default for either extra skips
		// the update.
		if (resultCode == 100) {
			int countPraise = data.getIntExtra("countPraise", -1);
			int currentId = data.getIntExtra("currentId", -1);
			if(countPraise>-1 && currentId>-1){
				dataList.get(currentId).put("countPraise", countPraise+"");
				adapter.setData(dataList);
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	protected void initView(View view) {
		// The order must match groups: the title popup maps a tapped row to a method by the same
		// position.
		urlMethodGroups = new ArrayList<String>();
		urlMethodGroups.add("forumView");
		urlMethodGroups.add("forumGood");

		progressView = (NfProgressBar) view.findViewById(R.id.progressinner);
		progressView.setVisibility(View.VISIBLE);
		dataView = (ListViewOfNews) view.findViewById(R.id.main_newslist);
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		columnHelper = new ColumnHelper(mContext);
		publishBtn = (ImageButton) view.findViewById(R.id.bbs_publish_btn);
		publishBtn.setOnClickListener(this);
		// Title clicks are handled by this fragment through static views owned by SideBBSActivity.
		SideBBSActivity.title.setOnClickListener(this);
		SideBBSActivity.img_top_xiala.setOnClickListener(this);

		initListView(dataView);
	}

	private void initListView(ListViewOfNews dataView) {
		dataView.setFocusable(true);
		dataView.setClipToPadding(false);
		dataView.initColumnDateInfo(readerMsg, mContext);
		dataView.setCacheColorHint(dataView.getResources().getColor(R.color.transparent));

		dataView.setFadingEdgeLength(0);
		// A pull-down restarts paging from offset 0 through NewsListViewPagerRefresh.
		dataView.setonRefreshListener(new OnListViewRefreshListener() {
			public void onRefresh() {
				Log.i(TAG, "listview下拉刷新");
				HashMap params = new HashMap();
				Log.i(TAG, "listview下拉刷新" + ",columnId===" + thisColumnID);
				params.put("columnId", thisColumnID);
				params.put("columnVersion", 0);
				(new NewsListViewPagerRefresh(SideBBSFragment.this.dataView)).execute(params);
			}
		});

		// Reaching the bottom asks for the next page. getNextData ignores it while loading or once
		// isHashMore is false.
		dataView.setOnGetBottomListener(new OnListViewGetBottomListener() {
			public void onGetBottom() {
				getNextData(thisColumnID);
			}
		});
	}

	/**
	 * Synchronized together with updateColumnVersion so that the open/select/close and
	 * open/update/close sequences on the shared columnHelper do not interleave.
	 * updateColumnVersion is called from MyAsyncTask's background thread, while this one runs in
	 * onPostExecute. A column with no stored row gives version 0.
	 */
	public synchronized void getVersionByColumn(Column currentColumn) {
		if (currentColumn != null) {
			columnHelper.open(); // 打开数据库
			Column tmp = columnHelper.select(currentColumn);
			if (tmp != null) {
				columnVersion = tmp.getColumnVersion();
			} else {
				columnVersion = 0;
			}

			columnHelper.close(); // 关闭数据库
		}
	}

	/**
	 * Writes versionCode for the column through columnHelper. Callers in this class always pass 0.
	 */
	public synchronized void updateColumnVersion(Column currentColumn, int versionCode) {
		if (currentColumn != null) {
			columnHelper.open(); // 打开数据库
			columnHelper.updateOrCreate(currentColumn, versionCode);
			columnHelper.close(); // 关闭数据库
		}
	}
	
	private void getColumnInfo(){
		groups = new ArrayList<String>();
		groups.add("全部");
		groups.add("精华");
		tagGroups = ReaderApplication.categoryList;
		// 接收传递过来的值
		Bundle bundle = getArguments();
		this.currentColumn = (Column) bundle.getSerializable("column");
		if (currentColumn != null) {
			if (bundle.containsKey("theParentColumnID")) {
				theParentColumnId = bundle.getInt("theParentColumnID");
			} else {
				theParentColumnId = 0;
			}

			thisColumnID = currentColumn.getColumnID();
			theParentColumnName = currentColumn.getColumnName();
			if (theParentColumnName != null) {
				theParentColumnName = theParentColumnName.trim();
			}

			columnType = currentColumn.getColumnType();

			// Example: a type-201 value "12;x" gives thisColumnID 12 and data type 501. A value
			// that is not numeric throws, is printed, and leaves the earlier ID. Type 204 only
			// sets data type 502.
			if (201 == columnType) {
				try {
					String value = currentColumn.getColumnValue();
					String parts[] = value.split(";");

					String specialId = value.split(";")[0];
					thisColumnID = Integer.valueOf(specialId);

					this.columnDataType = 501;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (204 == columnType) {
				this.columnDataType = 502;
			}
		}
	}

	/**
	 * Rebuilds the list from the page already downloaded by the refresh task: reads offset start
	 * from storage, replaces dataList, creates a new adapter and reapplies the paging rules. The
	 * index argument is not read.
	 */
	private void setListView(ListViewOfNews listView, int index) {
		isHashMore = true;
		HashMap<String, Object> dataMap = ReaderHelper.readBBSDocList(mContext, 0, start, 20, FileUtils.getStorePlace(),
				urlMethodName);
		updateColumnVersion(currentColumn, 0);
		dataList = ReaderHelper.getBBSArticalsList(dataMap);
		listView.setCacheColorHint(Color.TRANSPARENT);
		adapter = getColumnAdapter();
		// The footer is added before setAdapter because older ListView versions accept footers
		// only before an adapter is set. The count check keeps a second copy from being added.
		if (listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);
		}

		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		updateAdapterView();

		// Example: 20 rows keep the footer and move start from 0 to 20. 13 rows set isHashMore
		// false and remove the footer, so no further pages are requested.
		if (20 > dataList.size()) {
			isHashMore = false;
		}
		if (isHashMore) {
			start += 20;
			footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		} else {
			listView.removeFooterView(footerView);
		}
	}

	private void updateAdapterView() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}



	private MshdAdapter2 getColumnAdapter() {
		return new MshdAdapter2(activity, fragment, dataList, theParentColumnId, theParentColumnName, thisColumnTopNum,
				thisColumnID, reportList);
	}

	private int oldIndex;

	/**
	 * Shows the loading footer, fetches the page at start on a worker thread, and appends it in a
	 * handler. Only one fetch runs at a time, because isLoadingMore is set here and cleared in the
	 * handler.
	 */
	private void getNextData(int column_id) {
		ReaderApplication.isManualFlush = true;
		if (isHashMore && !isLoadingMore) {
			isLoadingMore = true;
			footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
			footerView.setProgressVisibility(View.VISIBLE);
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// Created here on the main thread, so handleMessage runs there and may touch the list
			// views.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					isLoadingMore = false;
					dataView.loadingStop();
					footerView.setTextView(mContext.getString(R.string.newslist_more_text));
					footerView.setProgressVisibility(View.GONE);
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					HashMap<String, Object> dataMap = (HashMap<String, Object>) msg.obj;
					// Row count before appending, i.e. the index of the first new row.
					oldIndex = dataList.size();
					ArrayList<HashMap<String, String>> tempDataList = new ArrayList<HashMap<String, String>>();
					tempDataList = ReaderHelper.getBBSArticalsList(dataMap);

					if (tempDataList != null && dataList != null) {
						dataList.addAll(tempDataList);
						DataAdapterFactory.setDataList(activity, dataList, BBS_INDEX);
						DataAdapterFactory.setCurrentCounter(activity, dataList.size());// 添加数据数据成功之后重新设置currentCounter
					}
					readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
					updateAdapterView();
					// Example: with start 20, a full page of 20 rows moves start to 40. Fewer rows
					// end paging and drop the footer.
					if (20 > tempDataList.size()) {
						isHashMore = false;
					}

					if (isHashMore) {
						start += 20;
						footerView.setTextView(mContext.getString(R.string.newslist_more_text));
					} else {
						dataView.removeFooterView(footerView);
					}
				}
			};

			// Captures the offset for the worker thread, because start itself changes only later
			// in the handler.
			final int pageStart = start;
			Thread thread = new Thread() {
				public void run() {

					HashMap<String, Object> dataMap = new HashMap<String, Object>();

					if (InfoHelper.checkNetWork(mContext)) {
						ReaderApplication.isManualFlush = true;
						// 下载文章的列表,注意此时的start为下一页的起始位置
						if (InfoHelper.checkNetWork(mContext)) {
							int count = ReaderHelper.getBBSDocList(mContext, readApp.columnServer, 0, pageStart, 20,
									urlMethodName);
						}
					}

					// Reads from storage whether or not the download ran, so without a network the
					// page comes from files already stored.
					dataMap = ReaderHelper.readBBSDocList(mContext, 0, pageStart, 20, FileUtils.getStorePlace(),
							urlMethodName);
					Bundle data = new Bundle();

					Message msg = handler.obtainMessage(0, dataMap);
					handler.sendMessage(msg);
				}
			};
			thread.start();
		}
	}

	/*
	 * 栏目数据下载
	 */
	class NewsListViewPagerRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer> {
		int columnId;
		ListViewOfNews listView;

		public NewsListViewPagerRefresh() {

		}

		public NewsListViewPagerRefresh(ListViewOfNews listView) {
			this.listView = listView;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the download, so both the download and setListView
			// use offset 0.
			start = 0;
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {
			int count = -1;
			if (InfoHelper.checkNetWork(mContext) && ((HashMap[]) params.clone()).length > 0) {
				ReaderApplication.isManualFlush = true;
				// 下载文章的列表
				if (InfoHelper.checkNetWork(mContext)) {
					count = ReaderHelper.getBBSDocList(mContext, readApp.columnServer, 0, start, 20, urlMethodName);
				}

				// 返回整型,标示更新状态
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return count;
		}

		@Override
		protected void onPostExecute(Integer versionRefresh) {

			listView.onRefreshComplete();// 下拉刷新执行完毕后，调用此函数将View改回
			// -1 only hides the progress bar and keeps the current list. 0 and 1 rebuild it from
			// storage. Any other value only ends the refresh animation.
			switch (versionRefresh) {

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
		}
	}

	/**
	 * Full reload of the first page. onPreExecute resets paging, doInBackground downloads and
	 * reads from storage, and onPostExecute builds a new adapter. The list it builds is also
	 * stored in DataAdapterFactory under BBS_INDEX.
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
			progressView.setVisibility(View.VISIBLE);

			// Reset on the main thread before the background step, so a reload always starts at
			// offset 0 with paging re-enabled.
			columnId = thisColumnID;
			thisLastdocID = 0;
			start = 0;
			isHashMore = true;

			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			MobclickAgent.onEvent(mContext, "columnClick", theParentColumnId + "-" + columnId);
		}

		@Override
		protected ListViewOfNews doInBackground(ListViewOfNews... params) {
			Log.i(TAG, "MyAsyncTask===doInBackground");
			// params[0] is the list view that onPostExecute receives back. Both callers pass
			// dataView.
			params[0].setDateByColumnId(columnId);
			ReaderApplication.isManualFlush = true;
			if (InfoHelper.checkNetWork(mContext)) {
				int count = ReaderHelper.getBBSDocList(mContext, readApp.columnServer, 0, start, 20, urlMethodName);
				// the categories to post under, which nothing else fetches
				tagGroups = ReaderApplication.getBBSCategory();
			}
			HashMap<String, Object> dataMap = ReaderHelper.readBBSDocList(mContext, 0, start, 20,
					FileUtils.getStorePlace(), urlMethodName);
			// The top-post count is read here, before getColumnAdapter uses it.
			thisColumnTopNum = ReaderHelper.getBBSArticalsTopNum(dataMap);
			updateColumnVersion(currentColumn, 0);
			ArrayList<HashMap<String, String>> tempDataList = ReaderHelper
					.getBBSArticalsList(dataMap);
			// The page is stored in DataAdapterFactory, and onPostExecute reads it back from there
			// rather than from a field.
			DataAdapterFactory.setDataList(activity, tempDataList, BBS_INDEX);
			DataAdapterFactory.setCurrentCounter(activity,
					DataAdapterFactory.getDataList(activity, BBS_INDEX).size());

			params[0].setCacheColorHint(Color.TRANSPARENT);
			return params[0];
		}

		@Override
		protected void onPostExecute(ListViewOfNews listView) {
			if (listView.getFooterViewsCount() != 1) {
				listView.addFooterView(footerView);
			}

			// dataList becomes the list held by DataAdapterFactory, so later appends in
			// getNextData change the list that it stores.
			dataList = DataAdapterFactory.getDataList(activity, BBS_INDEX);
			adapter = getColumnAdapter();
			if (adapter != null) {
				listView.setAdapter(adapter);
			}
			updateAdapterView();// 更新adapter

			if (20 > dataList.size()) {
				isHashMore = false;
			}

			if (isHashMore) {
				start += 20;
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
			} else {
				listView.removeFooterView(footerView);
			}

			// Reads the version that doInBackground just wrote, which is 0.
			getVersionByColumn(currentColumn);
			progressView.setVisibility(View.INVISIBLE);

			// Message 1 makes updateView redraw dataView with header dividers turned off.
			updateView.sendEmptyMessage(1);

		}
	}

	/**
	 * When a network is available, asks ReaderHelper to generate the column documents for this
	 * site and parent column at the given version. Only a flag of 0 reloads columns from storage.
	 */
	class UpdateColumnsByVersion {
		private long version = 0;

		public UpdateColumnsByVersion(long version) {
			this.version = version;
		}

		public void update() {
			if (InfoHelper.checkNetWork(mContext)) {
				int flag = ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID,
						theParentColumnId, version);
				if (flag == 0) {
					columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
				}
			}
		}

	}

	/**
	 * Created on the main thread when the fragment is constructed, so MyAsyncTask can post to it.
	 */
	Handler updateView = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dataView.invalidate();
			dataView.setHeaderDividersEnabled(false);
		}
	};

     protected void getCurrentColumnInfo(){}
	 private int columnType;
	 private int columnDataType;

	/**
	 * Builds the list-type popup once, at a fifth of the screen width, and reuses it. Showing it
	 * switches the black/red header views, and the dismiss listener switches them back.
	 */
	private void showTitleWindow(View parent) {

		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		if (titlePopupWindow == null) {
			// 给popupwindow填充布局
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.title_popup, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			TitleGroupAdapter tAdapter = new TitleGroupAdapter(activity, groups);
			lv_group.setAdapter(tAdapter);
			// 把转换成功的布局添加到popupwindow中
			titlePopupWindow = new PopupWindow(view, width / 5, LayoutParams.WRAP_CONTENT);
		}
		// Dismissal, whether by a tap outside or by selecting a row, restores the header views and
		// the collapsed arrow icon.
		titlePopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				SideBBSActivity.blackView.setVisibility(View.GONE);
				SideBBSActivity.redView.setVisibility(View.VISIBLE);
				SideBBSActivity.img_top_xiala.setBackgroundResource(R.drawable.icon_spread);
			}
		});
		// 设置popupwindow可以获取焦点
		titlePopupWindow.setFocusable(true);
		// 设置popupwindow外部区域可以点击
		titlePopupWindow.setOutsideTouchable(true);
		// 设置背景为空
		titlePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 计算偏移量
		int xoffset = width / 2 - titlePopupWindow.getWidth() / 2;
		SideBBSActivity.blackView.setVisibility(View.VISIBLE);
		SideBBSActivity.redView.setVisibility(View.INVISIBLE);
		// Centres the popup under the anchor. For example, on a 1080-pixel screen the popup is 216
		// wide, so xoffset = 540 - 108 = 432, and it is raised 24 pixels.
		titlePopupWindow.showAsDropDown(parent, xoffset, -24);
		lv_group.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SideBBSActivity.title.setText(groups.get(position));
				// Picking the type already shown only closes the popup. A new type reloads from
				// offset 0 through MyAsyncTask.
				String methodName = urlMethodGroups.get(position);
				if (!urlMethodName.equals(methodName)) {
					urlMethodName = methodName;
					isHashMore = true;
					MyAsyncTask mytask = new MyAsyncTask(currentColumn, 0, updateView);
					mytask.execute(dataView);
				}
				if (titlePopupWindow != null) {
					titlePopupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Builds the full-screen category popup once and shows it from the bottom. Choosing a category
	 * opens BBSPublishActivity with that category's "catName" as "tag".
	 */
	private void showBBSTagWindow(View parent) {
		if (tagPopupWindow == null) {
			// 给popupwindow填充布局
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			tagView = inflater.inflate(R.layout.bbs_tag_popup, null);
			// Taps on the popup's background close it without choosing a category.
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tagPopupWindow != null) {
						tagPopupWindow.dismiss();
					}
				}
			});
			tag_group = (ListView) tagView.findViewById(R.id.lvGroup);
			tag_group.setDividerHeight(2);
			TagGroupAdapter tAdapter = new TagGroupAdapter(activity, tagGroups);
			tag_group.setAdapter(tAdapter);
			// 把转换成功的布局添加到popupwindow中
			tagPopupWindow = new PopupWindow(tagView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		// 设置popupwindow可以获取焦点
		tagPopupWindow.setFocusable(true);
		// 设置popupwindow外部区域可以点击
		tagPopupWindow.setOutsideTouchable(true);
		// 设置背景为空
		tagPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		// The list is a field, so its item listener is set again on every show and sees the
		// current tagGroups.
		tagPopupWindow.showAtLocation(getView(), Gravity.BOTTOM, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		tag_group.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows at or beyond tagGroups.size() only close the popup.
				if (position < tagGroups.size()) {
					Intent intent = new Intent(activity, BBSPublishActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("tag", tagGroups.get(position).get("catName"));
					intent.putExtras(bundle);
					startActivity(intent);
				}
				if (tagPopupWindow != null) {
					tagPopupWindow.dismiss();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_text:
		case R.id.img_top_xiala:
			showTitleWindow(SideBBSActivity.redView);
			SideBBSActivity.img_top_xiala.setBackgroundResource(R.drawable.icon_spread_no);
			break;
		case R.id.bbs_publish_btn:
			showBBSTagWindow(dataView);
			break;
		}
	}
}
