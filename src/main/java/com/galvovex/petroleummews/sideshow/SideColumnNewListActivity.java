/*
 * Shows one column's articles as a paged list, with pull-to-refresh and load-more at the bottom.
 * onCreate reads the intent extras, builds the views and starts MyAsyncTask, which fetches the
 * first 20 items, stores them in DataAdapterFactory under columnId and attaches a NewsAdapter.
 * Pull-to-refresh runs the task again. Reaching the bottom calls getNextData, which fetches the
 * next 20 on a worker thread and appends them through a UI-thread Handler. The shared state is the
 * paging cursor (thisLastdocID, thisRowNumber) and the isHashMore and isLoadingMore flags.
 */
package com.galvovex.petroleummews.sideshow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

public class SideColumnNewListActivity extends BaseActivity{

	private static final String TAG = "SideColumnNewListActivity";
	
	private int siteID = 0;
	/**
	 * Paging cursor: the fileId of the last loaded item, sent as the start ID of the next request.
	 * MyAsyncTask.onPreExecute resets it to 0.
	 */
	private int thisLastdocID[]={0};
	/**
	 * Index of the last loaded row, which is the item count minus one; after a first page of 20 it
	 * is 19.
	 */
	private int thisRowNumber[]={0};
	/**
	 * Taken from the "hasMore" entry of each response, and false when the map is null or lacks
	 * that key; it gates load-more and decides whether the footer stays.
	 */
	private boolean isHashMore = false;  //是否还有更多
	/**
	 * Set in getNextData and cleared in its Handler, so a second bottom event cannot start another
	 * request while one is running.
	 */
	private boolean isLoadingMore = false;
	
	private Column currentColumn;//本页面所在画报下的栏目
	private int theParentColumnId;//画报ID
	private HomeSideShowView myMoveView;
	private ImageView back;
	
	private ListViewOfNews listView=null;
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
	private FooterView footerView=null;
	private NewsAdapter adapter = null;
	/**
	 * False on the first load, so the full-screen progress view is shown; pull-to-refresh sets it
	 * so the list stays visible and onRefreshComplete is called.
	 */
	private boolean isRefresh;
	private TextView columnTV;
	private View progressView=null;
	
	private int columnId;
	private String columnName="";
	
	/**
	 * Order matters: getIntentData must run before initView, which puts columnName into the title,
	 * and initView must run before the task, whose onPreExecute touches progressView and listView.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 instance=this;
		 mContext = this;

		readApp = ((ReaderApplication)this.getApplication());
		readApp.addActivity(instance);
		siteID = ReaderApplication.siteid;

		isRefresh = false;
		getIntentData();
		
		setContentView(R.layout.side_column_news);
		initView();
		
		MyAsyncTask myAsy=new MyAsyncTask();
    	myAsy.execute();
	}
	@SuppressLint("NewApi")
	private void getIntentData() {
		Intent intent=getIntent();
		if(intent != null){
			Bundle bundle=intent.getExtras();
			if(bundle != null){
				columnId=bundle.getInt("columnId",0);
				columnName=bundle.getString("columnName","");
				theParentColumnId = bundle.getInt("thisParentColumnId", 0);
				currentColumn = (Column) bundle.getSerializable("currentColumn");
				myMoveView = bundle.getParcelable("myMoveView");
			}
		}
	}
	private void initView() {
		back = (ImageView) findViewById(R.id.side_column_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		columnTV= (TextView) findViewById(R.id.side_column_title);
		columnTV.setText(columnName);
		progressView =findViewById(R.id.progressinner);
		listView = (ListViewOfNews) findViewById(R.id.column_newslist);
		
		// The footer is built here but attached only in MyAsyncTask.onPostExecute or in
		// getNextData's Handler.
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		
		listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				new MyAsyncTask().execute();
			}
		});
		listView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			@Override
			public void onGetBottom() {
				// Requests the next page only when the last response reported more items and no
				// page request is running.
				if(isHashMore && !isLoadingMore){
					getNextData();
				}
			}
		});
	}

	/**
	 * Marks loading, shows the footer spinner and starts a worker thread that regenerates and
	 * reads 20 items after thisLastdocID; the Handler then appends them to the stored list and
	 * moves the cursor.
	 */
	private void getNextData() {
		// Copied before the thread starts and returned in the message bundle, where it is only
		// logged.
		int currentColumnIndex = columnId;
		ReaderApplication.isManualFlush=true;
		if (isHashMore) {
			isLoadingMore = true;
			footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
			footerView.setProgressVisibility(View.VISIBLE);
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// Created on the UI thread from the list's bottom listener, so handleMessage runs
			// there and may update views.
			final Handler handler=new Handler() {
				public void handleMessage(Message message) {
					isLoadingMore = false;
					//在线程外执行此方法
					int messageColumnIndex = message.getData().getInt("messageOldColumnIndex");
					int messageColumnId = message.getData().getInt("messageColumnId");
					Log.d(TAG, "接收处理消息线程:");
					Log.d(TAG, "messageColumnIndex:"+messageColumnIndex);
					Log.d(TAG, "messageColumnId:"+messageColumnId);
					Log.d(TAG, "columnId:"+columnId);
					
					listView.loadingStop();
					footerView.setTextView(mContext.getString(R.string.newslist_more_text));
					footerView.setProgressVisibility(View.GONE);
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);

					HashMap<String, Object> map = (HashMap<String, Object>) message.obj;
					if(map != null && map.containsKey("hasMore")){
						// Converting through String.valueOf accepts either a Boolean or a string;
						// only a case-insensitive "true" yields true.
						isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
					}
					else {
						isHashMore = false;
					}
					
					// The stored list for this column, which the new page is appended to; when it
					// is null, nothing is appended.
					ArrayList<HashMap<String, String>> datalist = DataAdapterFactory.getDataList(instance, columnId);
					int size = ReaderHelper.getColumnArticalsCount(map);
					if(size > 0){
						ArrayList<HashMap<String, String>> list = ReaderHelper.getColumnArticalsList(map);
						if(list != null && datalist != null){
							datalist.addAll(list);
							DataAdapterFactory.setDataList(instance, datalist, columnId);
							DataAdapterFactory.setCurrentCounter(instance, datalist.size());							
						}
						
						readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);	// 当前共显示的项目数
						// For example, 20 shown plus 20 new gives a counter of 40, so the row
						// becomes 39 and the cursor becomes the last new item's fileId.
						thisRowNumber[0] = readApp.currentCounter - 1;	// 要更新的行号
						String thisLastdocStrID=list.get(size - 1).get("fileId");
						// fileId must hold an integer string, or parseInt throws on the UI thread.
						int thisLastdocIntID = Integer.parseInt(thisLastdocStrID);
						thisLastdocID[0] = thisLastdocIntID; // 查询的起始ID
					}
					listView.loadingStop();
					adapter.setMyMoveView(myMoveView);
					adapter.setData(datalist);
					adapter.notifyDataSetChanged();

					if(!isHashMore){
						listView.removeFooterView(footerView);
					}
					else{
						// Adds the footer back only when no footer is attached, so it is never
						// added twice.
						if(listView.getFooterViewsCount()!=1){
							listView.addFooterView(footerView);
						}
					}
				}
			};
			Thread thread = new Thread(){
				public void run() {
					// Unlike MyAsyncTask, this regenerates without a network check, starting from
					// the current cursor.
					ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, ReaderApplication.columnVersion, thisLastdocID[0], thisRowNumber[0], 20, theParentColumnId);
					HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext, columnId, thisLastdocID[0], 20, FileUtils.getStorePlace(),theParentColumnId);
					Bundle bundle = new Bundle();
					bundle.putInt("messageOldColumnIndex", currentColumnIndex);
					bundle.putInt("messageColumnId", columnId);
					bundle.putInt("messageFinalColumnId",columnId);
					Log.d(TAG, "线程发送消息");
					Log.d(TAG, "columnId:"+columnId);
					// The response map travels as message.obj; the bundle carries the column ids
					// for logging.
					Message message = handler.obtainMessage(0, map);
					message.setData(bundle);
					handler.sendMessage(message);
				};
			};
			thread.start();
		}
	}
	/**
	 * Loads the first page on start and on refresh, replacing the stored list rather than
	 * appending to it.
	 */
	private class MyAsyncTask extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			if(!isRefresh){
				progressView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			// Resetting the cursor makes a refresh start again from the first page.
			thisLastdocID[0]=0;	//查询的起始ID
			thisRowNumber[0]=0; //要更新的行号
		};
		public Void doInBackground(Void... arg0) {
			// Fresh data is fetched only when a network is available; otherwise the stored files
			// are read as they are.
			if (InfoHelper.checkNetWork(mContext)) {
				Log.i("KKKKKKKKKKKKKK","非登录22222222222222222222222222222");
				ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, ReaderApplication.columnVersion, 0, 0, 20, theParentColumnId);
			}
			HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext, columnId, 0, 20, FileUtils.getStorePlace(),theParentColumnId);
			if(map != null && map.containsKey("hasMore")){
				isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
			}
			else {
				isHashMore = false;
			}
			
			// Replaces this column's stored list, so a refresh drops any pages added by
			// getNextData.
			DataAdapterFactory.setDataList(instance, ReaderHelper.getColumnArticalsList(map), columnId);
			ArrayList<HashMap<String, String>> datalist = DataAdapterFactory.getDataList(instance, columnId);
			DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance, columnId).size());
			readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);	// 当前共显示的项目数
			// With no items, the cursor keeps the 0 values set in onPreExecute.
			if(datalist != null && readApp.currentCounter > 0){
				thisRowNumber[0] = readApp.currentCounter - 1;	// 要更新的行号
				HashMap<String, String> hashMap = datalist.get(thisRowNumber[0]);
				if(hashMap!=null){
					if(hashMap.containsKey("fileId")){
						String thisLastdocStrID=hashMap.get("fileId").toString();
						int thisLastdocIntID = Integer.parseInt(thisLastdocStrID);
						thisLastdocID[0] = thisLastdocIntID; // 查询的起始ID
					}
				}
			}
			return null;
		}
		protected void onPostExecute(Void result) {
			if(isRefresh){
				listView.onRefreshComplete();
			}
			// The footer is attached before setAdapter, an order older ListView versions need, and
			// is removed afterwards if there is nothing more.
			if(listView.getFooterViewsCount()!=1){
				listView.addFooterView(footerView);
			}
			
			progressView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			dataLists = DataAdapterFactory.getDataList(instance, columnId);
			// A new adapter is built for each load; getNextData later reuses it through the
			// adapter field.
			adapter = new NewsAdapter(instance, dataLists, theParentColumnId, "", currentColumn.getColumnTopNum(), columnId,currentColumn);
			listView.setAdapter(adapter);
			if(!isHashMore){
				listView.removeFooterView(footerView);
			}
		};
	};
}
