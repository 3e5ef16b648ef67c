/*
 * Shows one sub-column of a parent column as a paged list of articles, 20 per page. onCreate reads
 * the parent and current column ids from the intent extras and finds the matching Column among the
 * parent's columns. It then runs MyAsyncTask, which downloads and stores the first page in the
 * background and binds a MshdAdapter2 on the UI thread. Pull-to-refresh runs
 * NewsListViewPagerRefresh followed by setListView, and reaching the bottom runs getNextData,
 * which appends later pages through a Handler. All these paths share dataList, isHashMore,
 * thisRowNumber and thisLastdocID, which together act as the paging cursor.
 */
package com.galvovex.petroleummews.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.MshdAdapter2;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.PListTypeXmlParser;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.ListViewOfNews.OnListViewGetBottomListener;
import com.galvovex.petroleummews.view.ListViewOfNews.OnListViewRefreshListener;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class MshdDepActivity extends BaseActivity{
	
	private ListViewOfNews listView;
	private Activity activity;
	public BaseAdapter adapter;
	/**
	 * Set from the map's "hasMore" entry, and false when the map or the entry is missing. It gates
	 * getNextData and decides whether the footer stays.
	 */
	private boolean isHashMore;
	/**
	 * Stops a second next-page request from starting while one is running. Only the next-page
	 * Handler clears it.
	 */
	private boolean isLoadingMore = false;
	private Column currentColumn;
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private int thisColumnId;
	private String thisColumnName;
	/**
	 * Index of the last loaded row. It is sent together with thisLastdocID, that row's "fileId",
	 * as the cursor for the next page.
	 */
	private int thisRowNumber;
	private int thisLastdocID;
	protected int oldIndex;
	public String columnType;
	private NfProgressBar progressView;
	private ColumnHelper columnHelper = null;
	/**
	 * Loaded by getVersionByColumn after the first page, or 0 when the database has no row for the
	 * column. Non-login downloads and next-page downloads send it.
	 */
	private long columnVersion;
	private ArrayList<Column> columns = new ArrayList<Column>();
	/**
	 * A single footer instance. It is added only when the list does not already have exactly one
	 * footer, and removed when no more pages exist.
	 */
	private FooterView footerView = null;
	
	private String theParentColumnName;
	private int theParentColumnId;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mshd_dep,R.layout.title_back_progress);
		
		mContext = getApplicationContext();
		instance = this;
		activity = this;
		readApp = (ReaderApplication) getApplication();
		readerMsg = activity.getSharedPreferences("readerMsg",Context.MODE_PRIVATE);
		
		columnHelper = new ColumnHelper(mContext);
		
		// Order matters here. getCurrentColumnInfo needs the ids read by getParentColumnInfo, and
		// initView needs the thisColumnName it sets.
		getParentColumnInfo();
		getCurrentColumnInfo();
		
		
		initView();
		// Created on the main thread. MyAsyncTask.onPostExecute sends it a message so that the
		// list redraws.
		Handler updateHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				listView.invalidate();
			};
		};
		// onPreExecute reads the name from currentColumn, so a matching column must have been
		// found.
		new MyAsyncTask(currentColumn, 0, updateHandler).execute(listView);	
	}
	
	
	
	private void initView() {
		initTitleView(thisColumnName);
		
		listView = (ListViewOfNews) findViewById(R.id.dep_listview);
		
		progressView = (NfProgressBar) findViewById(R.id.progressinner);
		progressView.setVisibility(View.VISIBLE);
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		
		listView.setFocusable(true);
		listView.setClipToPadding(false);
		listView.initColumnDateInfo(readerMsg, activity);
		
		listView.setCacheColorHint(getResources().getColor(R.color.transparent));
		listView.setFadingEdgeLength(0);
		
		
		listView.setonRefreshListener(new OnListViewRefreshListener() {
			@Override
			public void onRefresh() {
				// doInBackground reads only "columnId" from this map.
				HashMap<String, Integer> pager = new HashMap<String, Integer>();
				pager.put("columnId", thisColumnId);
				pager.put("columnVersion", 0);
				// A new task is created for every refresh because an AsyncTask instance can
				// execute only once.
				new NewsListViewPagerRefresh(listView).execute(pager);
			}
		});
		listView.setOnGetBottomListener(new OnListViewGetBottomListener() {
			@Override
			public void onGetBottom() {
				getNextData(thisColumnId);
			}
		});
	}
	
	
	
	
	/** 
	 * 获得上一层栏目信息
	 * theParentColumnId,
	 * theParentColumnName,
	 * thisColumnId
	 */
	private void getParentColumnInfo() {
		Intent mIntent = getIntent();
		Bundle mBundle = mIntent.getExtras();
		theParentColumnName = mBundle.containsKey("theParentColumnName") ? mBundle.getString("theParentColumnName") : "";
		theParentColumnId = mBundle.getInt("theParentColumnId", 0);
		thisColumnId = mBundle.getInt("thisColumnId", 0);
	}
	
	
	private void getCurrentColumnInfo(){
		/** columns */
		columns = ReaderHelper.getColumnsByAttId(
				mContext,
				readApp.siteid,
				theParentColumnId);
		
		// Takes the first column whose id matches. If none matches, currentColumn and
		// thisColumnName keep their previous values, null on first creation.
		for (Column column : columns) {
			if (column.getColumnID() == thisColumnId){
				currentColumn = column;
				thisColumnName = currentColumn.getColumnName();
			break;
			}
			}
		}
	
	/**
	 * 数据库存储版本控制
	 */
	public synchronized void updateColumnVersion(Column column, int version) {
		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, version);
			columnHelper.close();
		}
	}
	/**
	 * 获取当前栏目的匹配版本
	 */
	public synchronized void getVersionByColumn(Column column) {
		if (column != null) {
			columnHelper.open();
			Column thiscolumn = columnHelper.select(column);
			if (thiscolumn != null) {
				columnVersion = thiscolumn.getColumnVersion();
			} else {
				columnVersion = 0;
			}
			columnHelper.close();
		}
		
	}
	
	
	class NewsListViewPagerRefresh extends
	AsyncTask<HashMap<String, Integer>, Integer, Integer> {
		
		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {
			
			/** 网络数据下载 */
			int docsGenerateResult = -1;
			/***
			 * params为空就失败
			 */
			
			if (InfoHelper.checkNetWork(mContext) == true && params.length > 0) {
				
				/**
				 * 这里params 是 hashmap 所以就要应用 columnId 和 columnVersion
				 */
				columnId = params.clone()[0].get("columnId");
				// A static flag raised before each manual download.
				ReaderApplication.isManualFlush = true;
				
				// The logged-in branch sends credentials and the application-wide columnVersion.
				// The other branch sends this activity's columnVersion.
				if(LoginActivity.isLogin){
					Log.i("KKKKKKKKKKKKKK","登录22222222222222222222222222222");
					docsGenerateResult = ReaderHelper.columnTextFilesDocGenerate(
						mContext, readApp.columnServer, columnId, ReaderApplication.columnVersion, 
						0, 0, 20, theParentColumnId,LoginActivity.userName,LoginActivity.passWord,
						ReaderApplication.appID,ReaderApplication.CustomerId);
				}else{
					Log.i("KKKKKKKKKKKKKK","非登录22222222222222222222222222222");
					docsGenerateResult = ReaderHelper.columnTextFilesDocGenerate(
							mContext, readApp.columnServer, columnId, columnVersion, 
							0, 0, 20, theParentColumnId);
				}
				
			}
			
			/**
			 * 整体更新获取版本
			 */
			ReaderHelper.getColumnVersionByType(mContext, readApp.siteid, theParentColumnId);
			
			new UpdateColumnsByVersion(0L).update();
			
			/** 重新取得columns */
			columns = ReaderHelper.getServiceColumns(
					mContext,
					readApp.siteid,
					theParentColumnId);
			
			// Re-finds currentColumn in the freshly loaded columns so that later version updates
			// use the refreshed object.
			for (Column column : columns) {
				if (column.getColumnID() == thisColumnId){
					currentColumn = column;
					System.out.println(currentColumn.getColumnValue());
					break;
				}
			}
			
			try {
				// Delays the result by one second before the refresh indicator is stopped.
				Thread.sleep(1000);
			} catch (Exception ex) { ex.printStackTrace(); }
			return docsGenerateResult;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// The refresh indicator is stopped for every result code.
			listView.onRefreshComplete();
			
			// For -1 the progress is only hidden. For 0 and 1 the first page is also rebuilt from
			// storage. Any other code leaves the list as it was.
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
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		private int columnId;
		
		ListViewOfNews listView;
		
		public NewsListViewPagerRefresh(){
			
		}
		
		public NewsListViewPagerRefresh(ListViewOfNews listView) {
			this.listView = listView;
		}
		
		
		
		
	}
	
	
	/**
	 * Rebuilds the first page, offset 0 with 20 rows, from the stored files. It records the
	 * version, hasMore and the cursor, then binds a new adapter. This is the UI-thread counterpart
	 * of MyAsyncTask.doInBackground plus onPostExecute.
	 */
	private void setListView(ListViewOfNews listView, int columnId) {
		
		/**
		 * 取得栏目类型
		 */
		PListTypeXmlParser.GetValueById(theParentColumnId + "",
			"ColumnType", mContext, readApp.map_map_Id_Url);
		
		// The stored map is the source of the rows, "version" and "hasMore". A null map yields
		// version 0 and no more pages.
		HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext,
			columnId, 0, 20, FileUtils.getStorePlace(), theParentColumnId);
		
		ArrayList<HashMap<String, String>> list = ReaderHelper
				.getColumnArticalsList(map);
		DataAdapterFactory.setDataList(activity, list, columnId);
		dataList = DataAdapterFactory.getDataList(activity, columnId);
		
		if (map != null) {
			updateColumnVersion(currentColumn, MapUtils.getInteger(map, "version"));
		} else {
			updateColumnVersion(currentColumn, 0);
		}
		
		if (map != null && map.containsKey("hasMore")) {
			// The string form becomes true only for "true", ignoring case. Any other value gives
			// false.
			isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
		} else {
			isHashMore = false;
		}
		
		
		DataAdapterFactory.setCurrentCounter(activity, DataAdapterFactory.getDataList(activity, columnId).size());
		
		readApp.currentCounter = dataList == null ? 0 : dataList.size();
		if (dataList != null && readApp.currentCounter > 0) {
			// Example: with 20 rows, thisRowNumber becomes 19 and thisLastdocID becomes the parsed
			// "fileId" of row 19.
			thisRowNumber = readApp.currentCounter - 1;
			HashMap<String, String> lastRow = dataList.get(thisRowNumber);
			if (lastRow != null && lastRow.containsKey("fileId")) {
				thisLastdocID = Integer.parseInt(lastRow.get("fileId").toString());
			}
		}
		
		
		listView.setCacheColorHint(Color.TRANSPARENT);
		
		adapter = new MshdAdapter2(activity, dataList,
				theParentColumnId, theParentColumnName, 0,
				thisColumnId, columnType);
		
		// The check keeps the footer from being added twice across refreshes.
		if (listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);
		}
		
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
		// The footer is removed after the adapter is set, so it shows only while more pages exist.
		if (isHashMore) {
			footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		} else {
			listView.removeFooterView(footerView);
		}
		
	}
	
	
	/***
	 * 异步加载下一页数据
	 * 
	 * @param columnId
	 */
	private void getNextData(final int columnId) {
		// This flag is raised even when the request below is skipped.
		ReaderApplication.isManualFlush = true;
		if (isHashMore && !isLoadingMore) {
			isLoadingMore = true;
			footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
			footerView.setProgressVisibility(View.VISIBLE);
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			
			// Created on the UI thread, so handleMessage can touch the views. It receives the map
			// built by the worker thread.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					isLoadingMore = false;
					int finalColumnId = msg.getData().getInt("messageColumnId");
					listView.loadingStop();
					
					footerView.setTextView(mContext.getString(R.string.newslist_more_text));
					footerView.setProgressVisibility(View.GONE);
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					
					// The map may be null. That counts as no more pages and no new rows.
					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
					if (map != null && map.containsKey("hasMore")) {
						isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
					} else {
						isHashMore = false;
					}
					oldIndex = dataList.size();
					
					// Only a positive count appends rows and moves the cursor. Example: 20 rows
					// plus 20 new rows give currentCounter 40, thisRowNumber 39, and thisLastdocID
					// set from the "fileId" of the new list's last entry.
					int mapSize = ReaderHelper.getColumnArticalsCount(map);
					if (mapSize > 0) {
						ArrayList<HashMap<String, String>> list = ReaderHelper
								.getColumnArticalsList(map);
						if (list != null && dataList != null) {
							dataList.addAll(list);
							DataAdapterFactory.setDataList(activity, dataList, finalColumnId);
							DataAdapterFactory.setCurrentCounter(activity, dataList.size());
						}
						readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
						thisRowNumber = readApp.currentCounter - 1;
						thisLastdocID = Integer.parseInt(list.get(mapSize - 1).get(
								"fileId"));
						
					}
					
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					// The footer is dropped on the last page. Otherwise it is re-added if it is
					// missing.
					if (isHashMore == false) {
						listView.removeFooterView(footerView);
					} else {
						if (listView.getFooterViewsCount() != 1) {
							listView.addFooterView(footerView);
						}
					}
				};
			};
			
			// The worker reads thisLastdocID and thisRowNumber when it runs. They stay stable
			// until the Handler runs because isLoadingMore blocks new requests.
			new Thread() {
				@Override
				public void run() {
					/** 下一页数据 */
					ReaderHelper.subColumnTextFilesDocGenerate(mContext, readApp.columnServer,
							columnId, columnVersion, thisLastdocID, thisRowNumber, 20,
							theParentColumnId);
					// 获取map
					HashMap<String, Object> map = ReaderHelper
							.getColumnAtricalsMap(mContext, columnId, thisLastdocID,
									20, FileUtils.getStorePlace(), theParentColumnId);
					Bundle data = new Bundle();
					data.putInt("messageColumnId", columnId);
					data.putInt("messageFinalColumnId", columnId);
					// The map travels as msg.obj, and the column id travels in the Bundle.
					android.os.Message msg = handler.obtainMessage(0, map);
					msg.setData(data);
					handler.sendMessage(msg);
				};
			}.start();
		}
	}
	
	/**
	 * 根据栏目ID整体更新栏目化缓存
	 */
	class UpdateColumnsByVersion {
		private long version = 0;
		public UpdateColumnsByVersion(long version) {
			this.version = version;
		}
		
		public void update() {
			int versionGenerateResult = -1;
			// Without network nothing is downloaded, and columns keeps its current contents.
			if (InfoHelper.checkNetWork(mContext)) {
				versionGenerateResult = ReaderHelper.columnsDocGenerate(mContext,
						readApp.columnServer, readApp.siteid, theParentColumnId, version);
				if (versionGenerateResult == 0) {
					columns = ReaderHelper.getServiceColumns(mContext, readApp.siteid, theParentColumnId);
				}
			}
		}
	}

	
	/**
	 * Performs the initial load. The int type argument of the constructor is not stored.
	 */
	class MyAsyncTask extends AsyncTask<ListViewOfNews, Void, ListViewOfNews> {
		int columnId;
		Handler updateView = null;
		Column column;
		boolean isTrue = false;

		public MyAsyncTask(Column column, int type, Handler updateView) {
			this.updateView = updateView;
			this.column = column;
			this.isTrue = false;
		}

		@Override
		protected void onPreExecute() {
			progressView.setVisibility(View.VISIBLE);
			// The id is taken from thisColumnId, not from the passed column.
			columnId = thisColumnId;
			thisColumnName = column.getColumnName();
			thisLastdocID = 0;
			thisRowNumber = 0;
			// The analytics label joins the parent and column ids, for example "12-34".
			String eventLabel = theParentColumnId + "-" + columnId;
			MobclickAgent.onEvent(mContext, "columnClick", eventLabel);
		}
		
		@Override
		protected ListViewOfNews doInBackground(ListViewOfNews... params) {
			
			// The download's result is not checked. The page is read back afterwards from stored
			// files with getColumnAtricalsMap.
			if(LoginActivity.isLogin){
				Log.i("KKKKKKKKKKKKKK","登录22222222222222222222222222222");
				ReaderHelper.columnTextFilesDocGenerate(mContext,
						readApp.columnServer, columnId, ReaderApplication.columnVersion,
						0, 0, 20, theParentColumnId,LoginActivity.userName,
						LoginActivity.passWord,ReaderApplication.appID,
						ReaderApplication.CustomerId);
			}else{
				Log.i("KKKKKKKKKKKKKK","非登录22222222222222222222222222222");
				ReaderHelper.columnTextFilesDocGenerate(mContext,
						readApp.columnServer, columnId, columnVersion, 0,
						0, 20,theParentColumnId);
			}
			
				
			
			// get map
			HashMap<String, Object> map = ReaderHelper
					.getColumnAtricalsMap(mContext, columnId, 0, 20,
							FileUtils.getStorePlace(), theParentColumnId);
			// update version
			if(map != null){
				updateColumnVersion(currentColumn, 
						MapUtils.getInteger(map, "version"));
			}else{
				updateColumnVersion(currentColumn, 0);
			}
			
			
			// isHasMore
			if (map != null && map.containsKey("hasMore")) {
				isHashMore = new Boolean(
						String.valueOf(map.get("hasMore")));
			} else {
				isHashMore = false;
			}
			
			// save to DataAdapterFactory
			ArrayList<HashMap<String, String>> list = ReaderHelper
					.getColumnArticalsList(map);
			
			// Stores the rows per activity and column, then reads them back so that dataList is
			// the factory's list.
			DataAdapterFactory.setDataList(activity, list, columnId);
			dataList = DataAdapterFactory.getDataList(activity, columnId);
			
			readApp.currentCounter = dataList == null ? 0 : dataList.size();
			/**
			 * 取得上个页面的 thisRowNumber，thisLastdocID
			 */
			if (dataList != null && readApp.currentCounter > 0) {
				thisRowNumber = readApp.currentCounter - 1;
				HashMap<String, String> lastRow = dataList.get(thisRowNumber);
				if (lastRow != null && lastRow.containsKey("fileId")) {
					thisLastdocID = Integer.parseInt(lastRow.get("fileId").toString());
				}
			}
			
			// Returns the list view passed to execute so that onPostExecute binds it on the UI
			// thread.
			return params[0];
		}
		
		@Override
		protected void onPostExecute(ListViewOfNews result) {
			result.setDateByColumnId(columnId);
			result.setCacheColorHint(Color.TRANSPARENT);
			
			if (result.getFooterViewsCount() != 1) {
				result.addFooterView(footerView);
			}
			
			// Re-read from the factory, because the UI thread binds the list that the factory
			// holds for this column.
			dataList = DataAdapterFactory.getDataList(activity, columnId);
			System.out.println("dataList+++++++ "+ String.valueOf(dataList));
			
			adapter = new MshdAdapter2(activity, dataList,
					theParentColumnId, theParentColumnName, 0,
					thisColumnId, columnType);
			
			if (adapter != null) {
				result.setAdapter(adapter);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			if (isHashMore) {
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
			} else {
				result.removeFooterView(footerView);
			}
			
			// Loads the stored version only after the first page, so later next-page requests send
			// it.
			getVersionByColumn(currentColumn);
			
			
			/**
			 * 隐藏
			 */
			progressView.setVisibility(View.INVISIBLE);

			// Triggers the handler from onCreate, which invalidates the list view.
			updateView.sendEmptyMessage(1);
		}

	}

}
