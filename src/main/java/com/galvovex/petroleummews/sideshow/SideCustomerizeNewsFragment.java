/*
 * A fragment that shows the topic list for the column passed in its arguments. onCreate reads the
 * Column and an optional parent column id, and derives the working column id from them.
 * onCreateView builds the views and a Handler, then starts MyAsyncTask. The task fetches topics
 * when a network is available, reads them into dataList, and on the UI thread wraps them in a
 * CustomerizeNewsAdapter. It also shows or hides the empty-state text and asks the Handler to
 * redraw the list. Pull-to-refresh reruns the same task with isPullRefrsh set, and that flag is
 * shared across both halves of the task and reset at the end of each run.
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
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.adapter.CustomerizeNewsAdapter;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.ImageAdapter;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.TopicBean;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.view.AdaptWidthImageView;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.galvovex.petroleummews.view.TabBarView;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SideCustomerizeNewsFragment extends BaseFragment {
	private static final String COLYMNS_NEWS_PAGE ="ColumnsNewsPage";

	private String TAG = "SideNewsCurrentColumnFragment";
	private int siteID = 0;
	
	private HomeSideShowView myMoveView;
	
	private int thisColumnID = 0;
	String thisColumnName = "";
	protected String activityType = "";
	protected int theParentColumnId = 0;
	private String theParentColumnName = "";
	int thisColumnTopNum;
	int thisRowNumber = 0;
	private ListViewOfNews dataView = null;
	private FooterView footerView = null;
	public BaseAdapter adapter = null;
	private NfProgressBar progressView = null;
	public ArrayList<Column> columns = new ArrayList<Column>();
	private ColumnHelper columnHelper = null;
	protected Column currentColumn = null;
	long columnVersion = 0;
	private boolean isOnCreate = false;
	public boolean isNewsView;
	
	/**
	 * Written by MyAsyncTask.doInBackground on a worker thread and read on the UI thread by
	 * getColumnAdapter and onPostExecute once the task has finished.
	 */
	private List<TopicBean> dataList;
	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * Set only by getColumnInfo: 501 for column type 201, 502 for type 204, otherwise it stays 0.
	 */
	private int columnDataType;
	private int oldIndex;


	private int columnType;
	protected Fragment fragment;

	
	private boolean isShowCreateButtonColumn;
	private TextView txt_quick_colomn;
	private int theNewestColumnParentId;
	
	
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();

	protected Context mContext;
	protected Activity activity;
	protected ReaderApplication readApp = null;
	private long oldVersion = 0;
	private long newVersion = -1;
	/**
	 * True only while a pull-to-refresh load is running; it keeps the central progress bar hidden
	 * for that load and is cleared in onPostExecute.
	 */
	private boolean isPullRefrsh = false;
	private SharedPreferences readerMsg;
	/**
	 * Receives the task's final message and only invalidates dataView; the message contents are
	 * ignored.
	 */
	Handler updateHandler;

	private SharedPreferences helpMsg;
	/**
	 * Counts taps on the help overlay; 0 and 1 advance the image, and any later tap closes it.
	 */
	private int helpCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		mContext = getActivity();
		activity = getActivity();
		fragment = this;
		readApp = (ReaderApplication)activity.getApplication();
		readApp.addActivity(activity);
		readerMsg = activity.getSharedPreferences("readerMsg",
                Context.MODE_PRIVATE);
		readApp.isAdContiune = true;
		Log.i(TAG, "NewsListActivity===onCreate");
		isOnCreate = true;
		siteID = ReaderApplication.siteid;
		// Read from the arguments here and handed to the adapter in updateAdapterView when that
		// adapter is a NewsAdapter.
		myMoveView =  getArguments().getParcelable("myMoveView");
		if(activity instanceof BaseSlidingFragmentActivity){
			((BaseSlidingFragmentActivity)activity).getSlidingMenu().setTouchModeAbove(0);
		}
		// Needs the arguments to hold a "column" entry, because getColumnInfo dereferences it
		// without a null check.
		getColumnInfo();

		TabBarView.isFirst = true;
    	HomeSideShowActivity.isMainView = false;
       
		helpMsg = mContext.getSharedPreferences("helpMsg",
                Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		activity = getActivity();
		View v = inflater.inflate(R.layout.main_news_currentcolumn, container,
                false);
		initView(v);
		// The Handler and the views must exist before getTpopicData, because the task captures
		// updateHandler in its constructor and touches progressView and dataView.
		updateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dataView.invalidate();
			}
		};
		isPullRefrsh = false;
		getTpopicData();
		
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	protected void initView(View view) {
		// The flag defaults to true, so the overlay appears on every creation until the third tap
		// stores false.
		if(helpMsg.getBoolean("customerHelp", true)){
			final AdaptWidthImageView helpImage = (AdaptWidthImageView) view
					.findViewById(R.id.help);
			helpImage.setImageResource(R.drawable.cust_help_1);
			helpImage.setVisibility(View.VISIBLE);
			// Each tap shows the next help page; after the last one the help is hidden for good
			helpImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(helpCount==0){
						helpImage.setImageResource(R.drawable.cust_help_2);
					}else if(helpCount==1){
						helpImage.setImageResource(R.drawable.cust_help_3);
					}else{
						helpImage.setVisibility(View.GONE);
						// commit writes synchronously, so the flag is saved before the next tap or
						// fragment creation reads it.
						helpMsg.edit().putBoolean("customerHelp", false).commit();
					}
					helpCount ++;

				}
			});
		}
		txt_quick_colomn = (TextView) view.findViewById(R.id.txt_quick_colomn);
		progressView = (NfProgressBar) view.findViewById(R.id.progressinner);
		progressView.setVisibility(View.VISIBLE);
		dataView = (ListViewOfNews) view.findViewById(R.id.main_newslist);
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		columnHelper = new ColumnHelper(mContext);
		view.findViewById(R.id.titleBarBg).setVisibility(View.VISIBLE);
		initListView(dataView);
	}

	private void initListView(ListViewOfNews lvNews) {
		lvNews.setFocusable(true);
		lvNews.setClipToPadding(false);
		lvNews.setHeaderDividersEnabled(false);
		lvNews.setDivider(null);
		// Gives the list the "readerMsg" preferences that onCreate opened; initView therefore must
		// run after onCreate.
		lvNews.initColumnDateInfo(readerMsg, mContext);
        lvNews.setCacheColorHint(lvNews.getResources().getColor(R.color.transparent));
        lvNews.setFadingEdgeLength(0);
		// A pull gesture goes through the same task as the first load; only isPullRefrsh differs.
		lvNews.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			public void onRefresh() {
				isPullRefrsh = true;
				getTpopicData();
			}
		});
	}

	/**
	 * Loads the stored version of the column into columnVersion, or 0 when no row matches; a null
	 * column leaves the field unchanged. Synchronized so it does not overlap updateColumnVersion
	 * on the same helper.
	 */
	public synchronized void getVersionByColumn(Column column) {
		if (column != null) {
			columnHelper.open();
			Column c = columnHelper.select(column);
			if (c != null) {
				columnVersion = c.getColumnVersion();
			} else {
				columnVersion = 0;
			}
			columnHelper.close();
		}
	}

	/**
	 * Stores the version for the column, inserting a row if none exists; a null column is a no-op.
	 */
	public synchronized void updateColumnVersion(Column column, int version) {
		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, version);
			columnHelper.close();
		}
	}

	/**
	 * For column type 201 the id comes from the first ';'-separated part of the column value, so
	 * "37;x" gives 37. If that parse throws, the id from getColumnID is kept and columnDataType
	 * stays 0. The parent id defaults to 0 when the argument is absent.
	 */
	private void getColumnInfo() {
		Bundle mBundle = this.getArguments();
		currentColumn = (Column) mBundle.getSerializable("column");
		theParentColumnId = mBundle.containsKey("theParentColumnID")
				? mBundle.getInt("theParentColumnID") : 0;
		thisColumnID = currentColumn.getColumnID();
		theParentColumnName = currentColumn.getColumnName();
		if (theParentColumnName != null) {
			theParentColumnName = theParentColumnName.trim();
		}
		columnType = currentColumn.getColumnType();
		if (201 == columnType) {
			try {
				String columnValue = currentColumn.getColumnValue();
				thisColumnID = Integer.valueOf(columnValue.split(";")[0]);
				columnDataType = 501;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (204 == columnType) {
			columnDataType = 502;
		}
	}
	
	private void setListView(ListViewOfNews dataView, int thisColumnID) {
		HashMap<String, Object> hm = ReaderHelper.getColumnAtricalsMap(
				mContext, thisColumnID, 0, 20,
				FileUtils.getStorePlace(), theParentColumnId);
		if (hm != null) {
			updateColumnVersion(currentColumn,
					MapUtils.getInteger(hm, "version"));
		} else {
			updateColumnVersion(currentColumn, 0);
		}
		ArrayList<HashMap<String, String>> mDataList = ReaderHelper
				.getColumnArticalsList(hm);
		DataAdapterFactory.setDataList(activity, mDataList,
				thisColumnID);
		dataLists = DataAdapterFactory.getDataList(activity,
				thisColumnID);
		DataAdapterFactory.setCurrentCounter(activity,
				DataAdapterFactory.getDataList(activity,
						thisColumnID).size());
		readApp.currentCounter = DataAdapterFactory
				.getCurrentCounter(activity);
		if (dataLists != null && readApp.currentCounter > 0) {
			thisRowNumber = readApp.currentCounter - 1;
		} else {
			dataView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		dataView.setCacheColorHint(Color.TRANSPARENT);
		dataLists = DataAdapterFactory.getDataList(activity,
				thisColumnID);
		adapter = getColumnAdapter();
		if (!(dataView.getFooterViewsCount() == 1)) {
			dataView.addFooterView(footerView);
		}
		if (adapter != null) {
			dataView.setAdapter(adapter);
		}
		updateAdapterView();
	}
	
	/**
	 * Only NewsAdapter and ImageAdapter instances receive dataLists; any other adapter just gets
	 * notifyDataSetChanged.
	 */
	private void updateAdapterView() {
		if (adapter != null) {
			if (adapter instanceof NewsAdapter) {
				((NewsAdapter) adapter).setMyMoveView(myMoveView);
				((NewsAdapter) adapter).setData(dataLists);
			} else if (adapter instanceof ImageAdapter) {
				((ImageAdapter) adapter).setData(dataLists);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A new adapter is built on every call over the current dataList, so each task run replaces
	 * the adapter rather than updating it.
	 */
	private BaseAdapter getColumnAdapter() {
		return new CustomerizeNewsAdapter(mContext, dataList);
	}
	
	private void getTpopicData() {
		// Passes dataView as the task parameter; doInBackground returns it so onPostExecute can
		// set the adapter on it.
		new MyAsyncTask(currentColumn, 0, updateHandler).execute(dataView);
	}
	
	

	class UpdateColumnsByVersion {
		private long version = 0;

		public UpdateColumnsByVersion(long version) {
			this.version = version;
		}

		public void update() {
			if (InfoHelper.checkNetWork(mContext)) {
				int result = ReaderHelper.columnsDocGenerate(mContext,
						readApp.columnServer, siteID, theParentColumnId,
						version);
				if (result == 0) {
					columns = ReaderHelper.getColumnsByAttId(mContext,
							siteID, theParentColumnId);
				}
			}
		}
	}

	class MyAsyncTask extends AsyncTask<ListViewOfNews, Void, ListViewOfNews> {
		int columnId;
		Handler updateView = null;
		Column column;
		boolean isTrue;

		public MyAsyncTask(Column column, int pagerNumber, Handler uh) {
			updateView = uh;
			this.column = column;
			isTrue = false;
		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "MyAsyncTask===onPreExecute");
			// A pull refresh skips the central progress bar; onPostExecute checks the same flag
			// before hiding it.
			if (!isPullRefrsh) {
				progressView.setVisibility(View.VISIBLE);
			}
			// Snapshots the working column id on the UI thread before the background work starts.
			columnId = thisColumnID;
			thisColumnName = column.getColumnName();
			thisColumnTopNum = column.getColumnTopNum();
			columnType = column.getColumnType();
			thisRowNumber = 0;
			AndroidReader.progressBarDisplay(true,
					readApp.thisAttName);
			MobclickAgent.onEvent(mContext, "columnClick", theParentColumnId + "-" + columnId);
		}

		@Override
		protected ListViewOfNews doInBackground(ListViewOfNews... params) {
			Log.i(TAG, "MyAsyncTask===doInBackground");
			params[0].setDateByColumnId(columnId);
			ReaderApplication.isManualFlush = true;

			// Topics are fetched only when a network is available; the list is read afterwards in
			// both cases.
			if (InfoHelper.checkNetWork(mContext)) {
				Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
					ReaderHelper.topicDocGenerate(activity);
			}
			dataList = ReaderHelper.getTopicList(activity);
			params[0].setCacheColorHint(Color.TRANSPARENT);
			return params[0];
		}

		@Override
		protected void onPostExecute(ListViewOfNews view) {
			// Ends the pull-refresh state first, so the list leaves refresh mode even if the steps
			// below change the data.
			dataView.onRefreshComplete();
			adapter = getColumnAdapter();
			if (adapter != null) {
				view.setAdapter(adapter);
			}
			// An empty list shows txt_quick_colomn instead of an empty page.
			if(dataList.size() <=0){
				txt_quick_colomn.setVisibility(View.VISIBLE);
			}else{
				txt_quick_colomn.setVisibility(View.GONE);
			}
			updateAdapterView();
			getVersionByColumn(currentColumn);
			if (!isPullRefrsh) {
				progressView.setVisibility(View.INVISIBLE);
			}
			// Cleared here so the next non-pull load shows the progress bar again.
			isPullRefrsh = false;
			// The value 1 is not inspected; any message makes the handler invalidate dataView.
			updateView.sendEmptyMessage(1);
		}
	}


}
