/*
 * Shows the article list of one column passed in through the intent, backed by a list held in
 * DataAdapterFactory and a column version stored through ColumnHelper. On creation MyAsyncTask
 * refreshes the column data and the first page of 20 articles in the background, then installs the
 * adapter and the "more" footer. Pull-to-refresh runs NewsListViewPagerRefresh, which regenerates
 * the first page and rebuilds the list through setListView. Reaching the bottom calls getNextData,
 * which fetches the next 20 articles on a worker thread and appends them through a Handler. All
 * three paths share isHashMore, dataLists and the paging cursor thisRowNumber/thisLastdocID, and
 * each pushes only the first two articles to the adapter through updateAdapterView.
 */
package com.galvovex.petroleummews.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.ImageAdapter;
import com.galvovex.petroleummews.adapter.YzyHomeAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class AgencyActivity extends BaseActivity {
	/**
	 * True only when the last article map held a "hasMore" value whose text parses as true; it
	 * gates getNextData and decides whether the footer stays attached.
	 */
	private boolean isHashMore;
	/**
	 * Keeps a single page fetch running at a time: set before the worker thread starts and cleared
	 * in the result handler.
	 */
	private boolean isLoadingMore = false;
	private TextView titleView;
	/**
	 * The list registered in DataAdapterFactory for this column; getNextData appends to this same
	 * instance and registers it again.
	 */
	public ArrayList<HashMap<String, String>> dataLists;
	private NfProgressBar progressView;
	private Column currentColumn;
	public BaseAdapter adapter;
	/**
	 * Stays 0 until getVersionByColumn runs at the end of the initial load, then is sent with
	 * every next-page request.
	 */
	public long columnVersion;
	private int thisColumnID;
	public int thisColumnTopNum;
	/**
	 * Paging cursor: index of the last loaded article, so with 20 articles loaded it is 19.
	 */
	public int thisRowNumber;
	/**
	 * fileId of the last loaded article, sent as the starting point of the next page and reset to
	 * 0 before the initial load.
	 */
	public int thisLastdocID;
	protected boolean isAnim;
	protected int oldIndex;



	private String theParentColumnName;
	/**
	 * Stays 0 in this class and is passed to every ReaderHelper call and the analytics event.
	 */
	private int theParentColumnId = 0;
	private int columnType;

	private ImageButton backBtn;

	private ListViewOfNews listView;

	private boolean isShow = true;

	private ColumnHelper columnHelper;

	private FooterView footerView = null;



	/**
	 * Reused buffer that updateAdapterView clears and refills on each call.
	 */
	public ArrayList<HashMap<String, String>> newdataLists=new ArrayList<HashMap<String, String>>();
	/**
	 * Replaced by UpdateColumnsByVersion.update when column generation succeeds, and handed to
	 * AgencyColumnAdapter.
	 */
	public ArrayList<Column> columns = new ArrayList<Column>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or it throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = getApplicationContext();
		instance = this;
		readApp = (ReaderApplication)getApplication();
		
		adapter = null;
		columnHelper = new ColumnHelper(instance);
		readerMsg = instance.getSharedPreferences("readerMsg", MODE_PRIVATE);
		setContentView(R.layout.activity_agency);	
		// getColumnInfo must run before initView, because initView reads currentColumn for the
		// title.
		getColumnInfo();
		initView();
		// Created on the UI thread so MyAsyncTask.onPostExecute can trigger a list redraw through
		// it.
		final Handler updateView = new Handler() {
			public void handleMessage(Message msg) {
				listView.invalidate();
			}
		};
		
		// The task ignores the 0 passed here and takes the column id from thisColumnID in
		// onPreExecute.
		new MyAsyncTask(currentColumn,0,updateView).execute(listView);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	private void initView() {
		progressView = (NfProgressBar) findViewById(R.id.progressinner);
		
			// The progress bar stays visible until MyAsyncTask.onPostExecute hides it.
			progressView.setVisibility(View.VISIBLE);
		
		footerView = new FooterView(instance);
		footerView.setTextView(instance.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		listView = (ListViewOfNews) findViewById(R.id.yzt_home_listview);
		titleView = (TextView)findViewById(R.id.title_text);
		titleView.setText(currentColumn.getColumnName());
		backBtn = (ImageButton)findViewById(R.id.bottom_backBtn);
		findViewById(R.id.backBtn).setVisibility(View.GONE);
		findViewById(R.id.red_line).setVisibility(View.GONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			}
		});
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				onBackPressed();
			}
		});
		initListView(listView);
	}

	private void initListView(ListViewOfNews listViewOfNews) {
		listViewOfNews.setFocusable(true);
		listViewOfNews.setClipToPadding(false);
		
			listViewOfNews.setHeaderDividersEnabled(false);
		
		listViewOfNews.initColumnDateInfo(readerMsg,instance);
		listViewOfNews.setCacheColorHint(getResources().getColor(R.color.transparent));
		listViewOfNews.setFadingEdgeLength(0);
		// Refresh always sends version 0 instead of the stored columnVersion.
		listViewOfNews.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			@Override
			public void onRefresh() {
				HashMap<String, Integer> paramsHashMap = new HashMap<String, Integer>();
				paramsHashMap.put("columnId", thisColumnID);
				paramsHashMap.put("columnVersion", 0);
				new NewsListViewPagerRefresh(listView).execute(paramsHashMap);				
			}
		});
		listViewOfNews.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			@Override
			public void onGetBottom() {
				// Extra bottom events are dropped inside getNextData while a fetch runs or when no
				// more articles exist.
				getNextData(thisColumnID);
			}	
		});			
	}
	
	private void getColumnInfo() {
		Bundle bundle = getIntent().getExtras();
		// The starting intent must carry a Serializable Column under "currentColumn"; every later
		// step reads fields from it.
		currentColumn = (Column)bundle.getSerializable("currentColumn");
		System.out.println(currentColumn);
		thisColumnID = currentColumn.getColumnID();
		theParentColumnName = currentColumn.getColumnName();	
		columnType = currentColumn.getColumnType();
	}
	
	private void getNextData(final int columnId) {
		ReaderApplication.isManualFlush = true;
		// Both checks must pass; otherwise the call only sets the manual-flush flag and returns.
		if (isHashMore && !isLoadingMore) {
			isLoadingMore = true;
			
				footerView.setTextView(instance.getString(R.string.newslist_more_loading_text));
				footerView.setProgressVisibility(View.VISIBLE);
				AndroidReader.progressBarDisplay(true,readApp.thisAttName);	
			// Created on the UI thread inside getNextData, so handleMessage can touch the views
			// safely.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					isLoadingMore = false;
					Bundle bundle = msg.getData();
					int messageOldColumnIndex = bundle.getInt("messageOldColumnIndex");
					int messageColumnId = bundle.getInt("messageColumnId");	
					listView.loadingStop();
					
						footerView.setTextView(instance.getString(R.string.newslist_more_text));
						footerView.setProgressVisibility(View.GONE);
					
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
					HashMap<String, Object> returnMap = (HashMap<String, Object>) msg.obj;
					if (returnMap != null&& returnMap.containsKey("hasMore")) {
						// Boolean(String) is true only for "true" in any letter case; any other
						// value, including "null", gives false.
						isHashMore = new Boolean(String.valueOf(returnMap.get("hasMore")));	
					} else {
						isHashMore = false;
					}
					
					// Records the list size before appending, so it marks where the new page
					// starts.
					oldIndex = dataLists.size();
					// Worked case: 20 loaded articles plus a page of 20 gives a counter of 40,
					// thisRowNumber 39, and thisLastdocID set to the fileId of the 20th new
					// article.
					int counterTmp=ReaderHelper.getColumnArticalsCount(returnMap);
					if(counterTmp>0){
						ArrayList<HashMap<String, String>> dataListTmp=ReaderHelper.getColumnArticalsList(returnMap);
						if (dataListTmp != null && dataLists != null) {
							dataLists.addAll(dataListTmp);
							DataAdapterFactory.setDataList(instance, dataLists, messageColumnId);
							DataAdapterFactory.setCurrentCounter(instance, dataLists.size());
						}
						readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
						thisRowNumber = readApp.currentCounter-1;
						thisLastdocID = Integer.parseInt(dataListTmp.get(counterTmp-1).get("fileId"));			
					}
					
					int first = listView.getFirstItemIndex();
					updateAdapterView();
					// The footer is removed once no more data exists and added back only when it
					// is not already attached, so it never appears twice.
					if (!isHashMore) {
						listView.removeFooterView(footerView);
					} else {
						if (listView.getFooterViewsCount() == 1) {
						} else {
							listView.addFooterView(footerView);
						}
					}
				}
			};
			// Network and file work run off the UI thread; the result reaches the handler as a
			// message whose obj is the article map.
			new Thread(){
				public void run() {
					// Logged-in users send their credentials with the request; otherwise the
					// shorter overload is used.
					if(LoginActivity.isLogin){
						ReaderHelper.columnTextFilesDocGenerate(instance, readApp.columnServer,
								columnId, columnVersion, thisLastdocID,
								thisRowNumber, 20,theParentColumnId,LoginActivity.userName, LoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
					}else
					{
						ReaderHelper.columnTextFilesDocGenerate(instance, readApp.columnServer,
								columnId, columnVersion, thisLastdocID,
								thisRowNumber, 20,theParentColumnId);						
					}
					// Reads up to 20 stored articles that follow thisLastdocID for this column.
					HashMap<String, Object> returnMap = ReaderHelper.getColumnAtricalsMap(instance, columnId, thisLastdocID, 20,FileUtils.getStorePlace(),theParentColumnId);	
					Bundle bundle = new Bundle();
					bundle.putInt("messageColumnId", columnId);
					bundle.putInt("messageFinalColumnId", columnId);
					Message msg = handler.obtainMessage(0, returnMap);
					msg.setData(bundle);
					handler.sendMessage(msg);					
				}
			}.start();					
		}
	}
	
	/**
	 * Rebuilds the list from the first stored page after a refresh returned 0 or 1, and resets the
	 * paging cursor to the new last article.
	 */
	private void setListView(ListViewOfNews listViewOfNews,int lastestColumnIndex) {
		HashMap<String, Object> returnMap = ReaderHelper.getColumnAtricalsMap(instance, lastestColumnIndex, 0, 20,FileUtils.getStorePlace(),theParentColumnId);
		if (returnMap != null) {
			updateColumnVersion(currentColumn, MapUtils.getInteger(returnMap, "version"));
		} else {
			updateColumnVersion(currentColumn, 0);
		}		
		
		if (returnMap != null && returnMap.containsKey("hasMore")) {
			isHashMore = new Boolean(String.valueOf(returnMap.get("hasMore")));
		
			
		} else {
			isHashMore = false;
		}
		ArrayList<HashMap<String, String>> dataListTmp = ReaderHelper.getColumnArticalsList(returnMap);
		DataAdapterFactory.setDataList(instance, dataListTmp, lastestColumnIndex);
		dataLists = DataAdapterFactory.getDataList(instance, lastestColumnIndex);
		DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance,lastestColumnIndex).size());
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
		// When nothing was loaded, the list is hidden and the progress bar is shown again instead.
		if(dataLists != null&&readApp.currentCounter>0){
			thisRowNumber = readApp.currentCounter-1;
			HashMap<String,String> lastnews=dataLists.get(thisRowNumber);
			if(lastnews!=null&&lastnews.containsKey("fileId")){
				thisLastdocID = Integer.parseInt(lastnews.get("fileId").toString());
			}
		}else{
			listViewOfNews.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		
		listViewOfNews.setCacheColorHint(Color.TRANSPARENT);
		dataLists =DataAdapterFactory.getDataList(instance, lastestColumnIndex);
		adapter =  getColumnAdapter();
		// Checking for one footer avoids attaching the footer a second time on repeated refreshes.
		if (listViewOfNews.getFooterViewsCount() == 1) {	
		} else {
			listViewOfNews.addFooterView(footerView);
		}
		if (adapter != null) {
			listViewOfNews.setAdapter(adapter);
		}
		updateAdapterView();
		if (isHashMore) {
			footerView.setTextView(instance.getString(R.string.newslist_more_text));
		} else {
			listViewOfNews.removeFooterView(footerView);
		}		
	}	
	
	/**
	 * Synchronized because it is called both from MyAsyncTask's background thread and from the UI
	 * thread; the helper is opened and closed around each use.
	 */
	public synchronized void updateColumnVersion(Column column, int version) {
		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, version);			
			columnHelper.close();
		}
	}

	/**
	 * Loads the stored version of the column into columnVersion, falling back to 0 when no row
	 * exists for it.
	 */
	public synchronized void getVersionByColumn(Column column) {
		if (column != null) {
			columnHelper.open();
			Column oldColumn = columnHelper.select(column);
			if (oldColumn != null) {
				columnVersion = oldColumn.getColumnVersion();
			} else {
				columnVersion = 0;
			}
			columnHelper.close();
		}
	}

	private BaseAdapter getColumnAdapter() {
		
			// A new adapter is built on every call, so each refresh or initial load replaces the
			// list adapter.
			return new AgencyColumnAdapter(instance, columns, thisColumnID,currentColumn);
	}


	// Passes at most the first two articles to the adapter.
	private void updateAdapterView() {
		newdataLists.clear();
		// Copies only indices 0 and 1; an empty or one-item list copies what exists.
		for(int i=0;i<dataLists.size();i++){
			if(dataLists.size()>0){
				if(i==2){
					break;
				}else{
					newdataLists.add(dataLists.get(i));
				}
			}else{
				break;
			}
		}
		if (adapter != null) {
			// Only these two adapter types receive the trimmed list; any other adapter is just
			// notified.
			if(adapter instanceof YzyHomeAdapter){
				((YzyHomeAdapter) adapter).setData(newdataLists);
			}else if(adapter instanceof ImageAdapter){
				((ImageAdapter) adapter).setData(newdataLists);
			}
			adapter.notifyDataSetChanged();	
		}
	}
	
	/**
	 * Regenerates the column data for a given version and, on success, reloads the columns that
	 * this screen's adapter shows.
	 */
	class UpdateColumnsByVersion {
		private long version = 0;
		public UpdateColumnsByVersion(long version) {
			this.version = version;
		}
		public void update(int columnID) {
			if (InfoHelper.checkNetWork(instance)) {
				int columnsDocGenerateResult = ReaderHelper.columnsDocGenerate(
						instance, readApp.columnServer, ReaderApplication.siteid, columnID,
						version);
				// Results 0 and 1 both count as success here, matching the codes accepted after a
				// refresh.
				if (columnsDocGenerateResult == 0
						|| columnsDocGenerateResult == 1) {
					columns = ReaderHelper.getColumnsByAttId(instance,
							ReaderApplication.siteid, columnID);
					for (Column column : columns) {
					}
				}
			}
		}
	}
	
	/**
	 * Performs the first load: column data and the first page in doInBackground, then view and
	 * adapter setup on the UI thread.
	 */
	private class MyAsyncTask extends
	AsyncTask<ListViewOfNews, Void, ListViewOfNews> {
		Column column;
		int columnId;
		Handler updateView = null;
		boolean isTrue;

		public MyAsyncTask(Column column, int columnId, Handler readNewHandler) {
			updateView = readNewHandler;
			this.column = column;
			isTrue = false;
		}

		@Override
		protected void onPreExecute() {	
			progressView.setVisibility(View.VISIBLE);
			columnId = thisColumnID;
			// Resets the paging cursor so the first page starts from the beginning.
			thisColumnTopNum = 0;
			thisLastdocID = 0;
			thisRowNumber = 0;
			// With parent 0 and column 15 the event label is "0-15".
			String event = theParentColumnId+"-"+columnId;
			MobclickAgent.onEvent(instance,"columnClick",event);		
		}

		@Override
		protected ListViewOfNews doInBackground(
				ListViewOfNews... paramsListViewOfNews) {
			paramsListViewOfNews[0].setDateByColumnId(columnId);
			long versionByType = ReaderHelper.getColumnVersionByType(
					instance, ReaderApplication.siteid, columnId);
			new UpdateColumnsByVersion(versionByType).update(columnId);
			System.out.println("columns====="+columns);
			ReaderApplication.isManualFlush = true;
			// Server generation needs network; without it the task still reads whatever articles
			// are already stored.
			if (InfoHelper.checkNetWork(instance)) {				
				ReaderHelper.columnTextFilesDocGenerate(instance, readApp.columnServer,
						columnId, columnVersion, 0, 0,20,theParentColumnId);				
			}

			HashMap<String, Object> returnMap =ReaderHelper.getColumnAtricalsMap(instance, columnId, 0, 20,FileUtils.getStorePlace(),theParentColumnId);
			if (returnMap != null) {
				updateColumnVersion(currentColumn, MapUtils.getInteger(
						returnMap, "version"));
			} else {
				updateColumnVersion(currentColumn, 0);
			}
			
			if (returnMap != null && returnMap.containsKey("hasMore")) {
				isHashMore = new Boolean(String.valueOf(returnMap
						.get("hasMore")));
				
			} else {
				isHashMore = false;
			}
			ArrayList<HashMap<String, String>> dataListTmp = ReaderHelper
					.getColumnArticalsList(returnMap);
			DataAdapterFactory.setDataList(instance, dataListTmp,
					columnId);
			ArrayList<HashMap<String, String>> newDataList = DataAdapterFactory.getDataList(instance, columnId);
			DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance, columnId).size());
			readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
			// Sets the cursor exactly as setListView does, so the first getNextData continues
			// after the last stored article.
			if (newDataList != null &&readApp.currentCounter>0) {		
				thisRowNumber = readApp.currentCounter-1;
				HashMap<String,String> lastnews=newDataList.get(thisRowNumber);
				if(lastnews!=null&&lastnews.containsKey("fileId")){
					thisLastdocID = Integer.parseInt(lastnews.get("fileId").toString());
				}
			}
			paramsListViewOfNews[0].setCacheColorHint(Color.TRANSPARENT);
			return paramsListViewOfNews[0];
		}

		@Override
		protected void onPostExecute(ListViewOfNews listViewOfNews) {
			// Attaches the footer unless exactly one footer is present already.
			if (listViewOfNews.getFooterViewsCount() != 1) {
				listViewOfNews.addFooterView(footerView);
			}
			
			dataLists = DataAdapterFactory.getDataList(instance,columnId);

			adapter =  getColumnAdapter();
			if (adapter != null) {
				listViewOfNews.setAdapter(adapter);
			}
			updateAdapterView();
			if (isHashMore) {
				footerView.setTextView(instance
						.getString(R.string.newslist_more_text));
			} else {
				listViewOfNews.removeFooterView(footerView);
			}
				// Runs after updateColumnVersion stored the new version, so columnVersion picks up
				// the value just saved.
				getVersionByColumn(currentColumn);		
				
				progressView.setVisibility(View.INVISIBLE);
			
			// Message 1 makes the handler from onCreate invalidate the list.
			updateView.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Performs the pull-to-refresh load: regenerates the first page in the background, then
	 * rebuilds the list if generation returned 0 or 1.
	 */
	private class NewsListViewPagerRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer> {
		ListViewOfNews listView;
		int columnId;

		public NewsListViewPagerRefresh() {	
		}

		public NewsListViewPagerRefresh(ListViewOfNews listView) {
			this.listView = listView;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {
			int len = params.clone().length;
			// Stays -1 when there is no network or no parameter map was passed.
			int j = -1;
			if (InfoHelper.checkNetWork(instance) && len > 0) {
				columnId = params.clone()[0].get("columnId");
				int columnVersion = params.clone()[0].get("columnVersion");
				ReaderApplication.isManualFlush = true;
				j = ReaderHelper.columnTextFilesDocGenerate(instance, readApp.columnServer, columnId, columnVersion,0,0,20,theParentColumnId);
			}
			try {
				// Delays the result by at least one second before onPostExecute runs.
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return j;
		}

		@Override
		protected void onPostExecute(Integer result) {
			listView.onRefreshComplete();
			// Any result other than 0, 1 or -1 only ends the refresh indicator.
			switch (result) {
				case 0:	
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
					setListView(listView, columnId);
					break;
	
				case 1:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
					setListView(listView, columnId);
					break;
					
				case -1:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
					break;
			}	
		}
	}

}
