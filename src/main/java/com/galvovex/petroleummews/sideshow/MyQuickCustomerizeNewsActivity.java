/*
 * Shows the signed-in user's customization topics as a paged list, with pull-to-refresh and a
 * tap-to-load-more footer. onCreate builds a fixed column, wires the views, then calls
 * getTpopicData, which starts MyAsyncTask when an account exists or otherwise shows a sign-in
 * message. The task fetches the page at offset start, appends the parsed topics to the shared
 * dataList and counts those finished within 24 hours in finishCountFor24. onPostExecute then
 * builds or refreshes the adapter, advances start and shows or removes the footer. Pull-to-refresh
 * resets the offset, list, count and adapter before fetching again.
 */
package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.MyQuickCustomerizeNewsAdapter;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.TopicBean;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.mobclick.android.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 侧滑---我的定制界面
 */
public class MyQuickCustomerizeNewsActivity extends BaseActivity {
	private String TAG = "SideNewsCurrentColumnFragment";

	/**
	 * Copied from ReaderApplication.siteid in onCreate and passed to the column requests in
	 * UpdateColumnsByVersion.
	 */
	private int siteID = 0;
	/**
	 * 要显示的栏目的id
	 */
	private int thisColumnID = 0;
	/**
	 * 对应栏目名称
	 */
	String thisColumnName = "";
	int thisColumnTopNum;
	protected String activityType = "";
	protected int theParentColumnId = 0;
	
	private String theParentColumnName = "";
	int thisRowNumber = 0;
	/** ListView及其footerView **/
	private ListViewOfNews dataView = null;
	private FooterView footerView = null;
	public BaseAdapter adapter = null;
	// 新闻列表ListView中旋转圆圈进度条
	private NfProgressBar progressView = null;

	private RelativeLayout backBtn = null;
	private TextView title_text = null;
	private TextView text_my_quick_column = null;

	public ArrayList<Column> columns = new ArrayList<Column>();
	// 数据库helper
	private ColumnHelper columnHelper = null;
	// 当前栏目
	protected Column currentColumn = null;
	// 当前栏目版本号
	long columnVersion = 0;
	private boolean isOnCreate = false;
	// 新闻列表数据
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
	private HorizontalScrollView mHorizontalScrollView;
	private static final String COLYMNS_NEWS_PAGE = "ColumnsNewsPage";
	private boolean isShowCreateButtonColumn;

	protected ReaderApplication readApp = null;
	private long oldVersion = 0;
	private long newVersion = -1;

	protected Context mContext;
	protected Activity activity;
	public boolean isNewsView;
private SharedPreferences readerMsg;
private int columnDataType;
	private int columnType;
	private int oldIndex;
	private int theNewestColumnParentId;
	// 24小时内已完成的定制数
	private int finishCountFor24 = 0;
	/**
	 * Receives the message that onPostExecute sends after each load and only redraws the list.
	 */
	Handler updateHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myquick_main_news_currentcolumn);
		Log.d(TAG, "onCreate");
		mContext = this;
		activity = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(activity);
		readerMsg = activity.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		readApp.isAdContiune = true;
		Log.i(TAG, "NewsListActivity===onCreate");
		isOnCreate = true;
		siteID = ReaderApplication.siteid;
		if (activity instanceof BaseSlidingFragmentActivity) {
			((BaseSlidingFragmentActivity) activity).getSlidingMenu()
					.setTouchModeAbove(0);
		}
		// Order matters: MyAsyncTask reads currentColumn and thisColumnID, uses the views created
		// in initView, and posts to updateHandler. All of these must exist before getTpopicData
		// runs.
		getColumnInfo();
		initView();
		updateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dataView.invalidate();
				
			};
		};
		getTpopicData();
	}
	/**
	 * Builds an in-memory column named "定制" with style 5000 rather than loading one, then derives
	 * the column id, parent name and data type from it.
	 */
	private void getColumnInfo() {
		Column column = new Column();
		column.setColumnName("定制");
		column.setColumnStyle(5000);
		currentColumn = column;
		theParentColumnId = 0;
		thisColumnID = currentColumn.getColumnID();
		theParentColumnName = currentColumn.getColumnName();
		if (theParentColumnName != null)
			theParentColumnName = theParentColumnName.trim();
		columnType = currentColumn.getColumnType(); // 获取栏目类型
		// For type 201 the real column id is the first ";"-separated part of the column value, so
		// "12;abc" gives 12. If parsing fails, the id and data type keep their earlier values.
		if (201 == columnType) {
			try {
				String column_value_str = currentColumn.getColumnValue();
				thisColumnID = Integer.valueOf(column_value_str.split(";")[0]);
				columnDataType = 501;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (204 == columnType) {
			columnDataType = 502;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	protected void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		text_my_quick_column = (TextView) findViewById(R.id.text_my_quick_column);
		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		progressView = (NfProgressBar) findViewById(R.id.progressinner);
		progressView.setVisibility(View.VISIBLE);
		dataView = (ListViewOfNews) findViewById(R.id.main_newslist);
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext
				.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		columnHelper = new ColumnHelper(mContext);
		title_text.setText("我的定制");
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initListView(dataView);
	}
	/**
	 * Sets up the list's look, the pull-to-refresh handler and the footer's load-more click.
	 */
	private void initListView(final ListViewOfNews lv) {
		 
		lv.setFocusable(true);
		lv.setClipToPadding(false);
		lv.setHeaderDividersEnabled(false);
		lv.setDivider(null);
		lv.initColumnDateInfo(readerMsg, mContext);
		lv.setCacheColorHint(getResources().getColor(R.color.transparent));
		lv.setFadingEdgeLength(0);
		lv.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh starts from offset 0 with an empty list and a zero 24-hour count.
				// Loading more pages never resets the count, so it adds up across pages until the
				// next refresh.
				start = 0;
				isPullRefresh = true;
				isLoadMore = false;
				finishCountFor24 = 0;
				if (footerView != null) {
					lv.removeFooterView(footerView);
				}
				if (dataList != null) {
					dataList.clear();
				}
				if (adapter != null) {
					// Dropping the adapter makes onPostExecute build a new one around the cleared
					// list.
					adapter = null;
				}
				getTpopicData();
			}

		});
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requests the page at the current start, which onPostExecute has already moved
				// forward, and appends it to dataList.
				isLoadMore = true;
				getTpopicData();
			}
		});
	}
	/**
	 * Reads the stored version for the column, or 0 when no row exists. It is synchronized with
	 * updateColumnVersion so that their open and close calls on the shared helper do not
	 * interleave.
	 */
	public synchronized void getVersionByColumn(Column column) {
		if (column != null) {
			columnHelper.open();
			Column cl1 = columnHelper.select(column);
			if (cl1 != null) {
				columnVersion = cl1.getColumnVersion();
			} else {
				columnVersion = 0;
			}
			columnHelper.close();
		}
	}
	public synchronized void updateColumnVersion(Column column, int version) {
		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, version);
			columnHelper.close();
		}
	}
	/**
	 * Loads the first 20 articles of a column, stores their version (0 when nothing came back),
	 * and registers the list with DataAdapterFactory under this activity and column id.
	 */
	private void setListView(ListViewOfNews lv, int theColumnID) {
		HashMap<String, Object> atricalsMap = ReaderHelper
				.getColumnAtricalsMap(mContext, theColumnID, 0,
						20, FileUtils.getStorePlace(),theParentColumnId);
		// 更新版本号
		if (atricalsMap != null) {
			updateColumnVersion(currentColumn,
					MapUtils.getInteger(atricalsMap, "version"));
		} else {
			updateColumnVersion(currentColumn, 0);
		}
		ArrayList<HashMap<String, String>> mainAtricalsList = ReaderHelper
				.getColumnArticalsList(atricalsMap);
		DataAdapterFactory.setDataList(activity, mainAtricalsList,
				theColumnID);
		dataLists = DataAdapterFactory.getDataList(activity,
				theColumnID);
		DataAdapterFactory.setCurrentCounter(activity,
				DataAdapterFactory.getDataList(activity, theColumnID)
						.size());
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
		// With no articles, the list is hidden and the spinner shown. Otherwise the last row index
		// is remembered, e.g. 20 articles give 19.
		if (dataLists != null && readApp.currentCounter > 0) {
			thisRowNumber = readApp.currentCounter - 1;
		} else {
			lv.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		lv.setCacheColorHint(Color.TRANSPARENT);
		dataLists = DataAdapterFactory.getDataList(activity,
				theColumnID);
		adapter = getColumnAdapter();
		// Adding the footer only when the count is not 1 keeps a second copy from being attached.
		if (lv.getFooterViewsCount() != 1) {
			lv.addFooterView(footerView);
		}
		if (adapter != null) {
			lv.setAdapter(adapter);
		}
	}
	/**
	 * Offset sent with each topic request. onPostExecute moves it and onRefresh resets it.
	 */
	private int start = 0;
	private boolean isLoadMore = false;
	private boolean isPullRefresh = false;
	/**
	 * Holds every loaded page. The background task appends to it, and the adapter is handed this
	 * same list.
	 */
	private List<TopicBean> dataList = new ArrayList<TopicBean>();

	/**
	 * finishCountFor24 is passed as an int value, so a later change reaches an existing adapter
	 * only through setData.
	 */
	private BaseAdapter getColumnAdapter() {
		return new MyQuickCustomerizeNewsAdapter(mContext, dataList, finishCountFor24);
	}

	/**
	 * Without an account no task starts: the sign-in text is shown and the spinner hidden.
	 */
	private void getTpopicData() {
		Account ac = Account.checkAccountInfo();
		if (ac != null) {
			new MyAsyncTask(currentColumn, 0, updateHandler,ac.getUserId())
					.execute(dataView);
		} else {
			text_my_quick_column.setText("您没有登录，请返回登录后再定制查看我的定制.");
			progressView.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Releases the adapter and empties the topic list as the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter = null;
		}
		if (dataList != null) {
			dataList.clear();
			dataList = new ArrayList<TopicBean>();
		}
	}
	/**
	 * 获取栏目版本号并更新本地数据
	 * 
	 */
	class UpdateColumnsByVersion {
		/**
		 * Version sent to the server when regenerating the column document.
		 */
		private long version = 0;

		/**
		 * 构造方法
		 * 
		 * @param v
		 *            版本号
		 */
		public UpdateColumnsByVersion(long v) {
			version = v;
		}

		/**
		 * 初始化获取栏目版本号并更新本地数据
		 * 
		 */
		public void update() {
			// Columns are reloaded only when a network is present and generation returns 0.
			// Otherwise the existing list stays.
			if (InfoHelper.checkNetWork(mContext)) {
				int columnResult = ReaderHelper.columnsDocGenerate(mContext,
						readApp.columnServer, siteID, theParentColumnId,
						version);
				if (columnResult == 0)
					columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
							theParentColumnId);
			}
		}
	}

	/**
	 * Loads one page of topics off the main thread, then updates the list on the main thread. It
	 * shares start, dataList, finishCountFor24 and the load flags with the activity.
	 */
	class MyAsyncTask extends AsyncTask<ListViewOfNews, Void, ListViewOfNews> {

		int columnId;
		boolean isTrue;
		Column column;
		Handler updateView = null;
		String userId = null;
		int pageCount = 0;

		public MyAsyncTask(Column column, int isShowCreateColumnProgressBar,
				Handler handler, String userId) {
			updateView = handler;
			this.column = column;
			this.userId = userId;
			isTrue = false;
		}
		
		@Override
		protected void onPreExecute() {
			Log.i(TAG, "MyAsyncTask===onPreExecute");
			// The spinner is shown only for first loads and load-more, not while the
			// pull-to-refresh gesture is active.
			if (!isPullRefresh) {
				progressView.setVisibility(View.VISIBLE);
			}
			columnId = thisColumnID;
			thisColumnName = column.getColumnName();
			thisColumnTopNum = column.getColumnTopNum();
			columnType = column.getColumnType(); // 获取栏目类型
			thisRowNumber = 0;
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// Event label is parent id and column id joined by "-", e.g. "0-12".
			String columnStr = theParentColumnId + "-" + columnId;
			MobclickAgent.onEvent(mContext, "columnClick", columnStr);
		}
		@Override
		protected ListViewOfNews doInBackground(ListViewOfNews... params) {
			Log.i(TAG, "MyAsyncTask===doInBackground");
			params[0].setDateByColumnId(columnId);
			ReaderApplication.isManualFlush = true;
			// Without a network the fetch is skipped, but getMyTopicList is still read below.
			if (InfoHelper.checkNetWork(mContext)) {
				 ReaderHelper.getMyTopicDocGenerate(activity, userId
				 ,start);
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = null;
			Date mytopDate = null;
			String dateTime = sdf.format(new Date());
			List<TopicBean> mytopic = ReaderHelper.getMyTopicList(activity);
			// Size of this page alone. onPostExecute compares it with 20 to decide whether another
			// page may exist.
			pageCount = mytopic.size();
			for (TopicBean topic : mytopic) {
				try {
					// A publish time that fails to parse skips the rest of the try, so that topic
					// is neither counted nor added to the list.
					mytopDate = sdf.parse(topic.getPublishtime());
					curDate = sdf.parse(dateTime);
					// 统计24小时内已完成的定制
					if (curDate.getTime() - mytopDate.getTime() < 24 * 60 * 60 * 1000) {
						if (topic.isFinishCreate()) {
							finishCountFor24++ ;
						}
					}
					dataList.add(topic);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Log.i("AAA", "AAA->time-" + mytopDate + " , "  + curDate);
			}
			Log.i("AAA", "AAA->mytopic-mytopic.size:" + dataList.size() + "  , data: " + dataList.toString());
			params[0].setCacheColorHint(Color.TRANSPARENT);
			return params[0];
		}
		@Override
		protected void onPostExecute(ListViewOfNews lvNews) {
			Log.i("AAA", "AAA----dataList.size()-:" + dataList.size());
			// An empty result shows the no-data text and stops load-more.
			if (dataList != null && dataList.size() <= 0) {
				text_my_quick_column.setVisibility(View.VISIBLE);
				isLoadMore = false;
				lvNews.removeFooterView(footerView);
			} else {
				// 20 is the page size. Once a page brings at least 20 items, the offset moves up
				// by 20 for the next request. For example, start goes 0 → 20 → 40.
				if (pageCount >= 20) {
					isLoadMore = true;
					start += 20;
				} else {
					isLoadMore = false;
				}
				text_my_quick_column.setVisibility(View.GONE);
				// A null adapter means a first load or a refresh. Otherwise the existing adapter
				// receives the grown list and the new count.
				if (adapter == null) {
					adapter = getColumnAdapter();
					lvNews.setAdapter(adapter);
				} else {
					((MyQuickCustomerizeNewsAdapter)adapter).setData(dataList, finishCountFor24);
				}
			}
			dataView.onRefreshComplete();
			// The footer stays only while more pages are expected and the list holds at least 20
			// topics. A first page of 20 keeps it, while a first page of 15 removes it.
			if (lvNews.getFooterViewsCount() != 1
					&& isLoadMore && dataList.size() >= 20) {
				lvNews.addFooterView(footerView);
			} else {
				lvNews.removeFooterView(footerView);
			}
			// Refreshes columnVersion from the local store after each load.
			getVersionByColumn(currentColumn);
			if (!isPullRefresh) {
				progressView.setVisibility(View.INVISIBLE);
			}
			// Cleared after the spinner check so the next load-more shows the spinner again.
			isPullRefresh = false;
			updateView.sendEmptyMessage(1);
		}
	}
}
