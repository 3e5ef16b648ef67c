/*
 * Shows a grid of second-level columns for the parent column id passed in the launching intent,
 * using locally stored column lists that are downloaded when absent. On resume it reads the stored
 * list: if one exists it shows it at once and starts a background refresh; otherwise it shows a
 * progress view and downloads from version 0. Each download runs on a DownLocalSColumns worker
 * thread, which posts a result flag, parent id and first-download flag to downHandle on the main
 * thread; the handler then reloads the list from storage into the adapter. Tapping a column opens
 * either the image grid or a news list inside the application's activity group.
 */
package com.galvovex.petroleummews.activity;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.ColumnAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

/******************************************************************************
 * 描   述：新闻栏目二级界面
 ******************************************************************************
 */
public class NewsColumnSecondActivity extends BaseActivity {
	private Bundle mBundle = null;	
	private GridView mGridView = null;
	private ArrayList<Column> mDataColumns = null;
	private ColumnAdapter mColumnAdapter = null;
	private View mProgress = null;
	/**
	 * Read once from the "parentColumnId" extra; it stays 0 when the intent has no extras.
	 */
	public int mParentColumnId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.column_second_view);	
		// initView must run before initParams, because the adapter is built with mGridView;
		// getIntentData must run before onResume reads mParentColumnId.
		initView();
		initParams();
		getIntentData();		
		initListener();
		// The grid stays hidden behind the progress view until onResume or the download handler
		// decides what to show.
		setProgressBar(true);
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
	}	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AndroidReader.setColumnSecond(readApp.thisAttName);
		
		//加载栏目数据
		mDataColumns = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, mParentColumnId);
		// Stored data exists, so show it now and refresh quietly; the refresh is passed false, so
		// it counts as first only if the grid has no adapter yet.
		if(mDataColumns != null && mDataColumns.size() > 0) { //数据库存在						
			setProgressBar(false);
			AndroidReader.progressBarDisplay(false, readApp.thisAttName);
			setColumnsInfo();
			downLoadColumnsReash(mParentColumnId, false);
		}else { //数据库不存在  需要下载
			// Version 0 with isDownFirst true makes a successful download go through
			// getLocalColumnData, which hides the progress view and attaches the adapter.
			downLocalColumnsByVersion(0, mParentColumnId,true);
		}	
		
		//二级栏目刷新重新下载栏目列表
		AndroidReader.titleRefreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downLoadColumnsReash(mParentColumnId, false);
			}
		});
	}	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void getIntentData() {
		mBundle = getIntent().getExtras();
		if(mBundle != null)
			mParentColumnId = mBundle.getInt("parentColumnId", 0);
	}

	private void initParams() {
		instance = this;
		readApp = (ReaderApplication)getApplication();
		readApp.addActivity(instance);
		mContext = this;
		mColumnAdapter = new ColumnAdapter(instance, mContext, mGridView);		
	}

	private void initView() {
		mGridView = (GridView)findViewById(R.id.grid_columns);	
		mProgress = findViewById(R.id.linear_column_progress);
	}
	
	/**
	 * 进度条控制
	 * @param b
	 */
	private void setProgressBar(boolean b){
		if(b){
			mGridView.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
		}else {
			mGridView.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				// position indexes mDataColumns directly, so this list must be the same one last
				// given to the adapter.
				Column column = mDataColumns.get(position);
				int columnId = column.getColumnID();	
				String columnName=column.getColumnName();
				AndroidReader.setColumnThreed(columnName);
				AndroidReader.btnBackColumn.setText(readApp.thisAttName);
				//获取图片栏目名称
				String image_Column_Name = mContext.getString(R.string.image_column_columnname);
				Intent intent = new Intent();
				LocalActivityManager activityManager = readApp.mActivityGroup.getLocalActivityManager();				
				// The tapped column's id and name overwrite the keys in mBundle, the same bundle
				// read in getIntentData; mParentColumnId itself is not changed.
				if(mBundle == null)
					mBundle = new Bundle();	
				
				mBundle.putInt("parentColumnId", columnId);		
				mBundle.putString("parentColumnName", columnName);	
				intent.putExtras(mBundle);			
				
				Window window = null;
				//判断是哪个栏目被点击，显示不同的主窗口界面  栏目名称为图片时，显示图片栏目主界面
                if(image_Column_Name.equals(columnName)){
                    intent.setClass(instance,ImageGridActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Fixed ids keep one embedded activity per kind in the local activity manager.
                    window = activityManager.startActivity("ImageGridActivity", intent);
                }else {
                    intent.setClass(instance, NewsListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    window = activityManager.startActivity("NewsListActivity", intent);
                }
				// The started activity's window replaces whatever the group was showing.
				readApp.mActivityGroup.setContentView(window.getDecorView());			
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// The dialog is shown on the parent because this activity runs embedded in a group;
		// confirming finishes every activity registered with the application.
		dialogBuilder(instance.getParent(), getString(R.string.exit_dialog_title), 
				getString(R.string.exit_dialog_message), new DialogUtils.DialogCallBack(){
					@Override
					public void callBack() {
						readApp.finishAll();
					}
		});
	}
	
	/**
	 * 从本地读取二级栏目数据
	 * @param columnid
	 */
	private void getLocalColumnData(int columnid) {
		// The progress view is hidden before the check, so with no data the grid shows empty and a
		// toast reports the error.
		setProgressBar(false);
		//从本地调取二级栏目文档缓存 对应点击栏目的id的  二级栏目列表
		mDataColumns = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, columnid);
		//数据验证
		if(mDataColumns != null && mDataColumns.size() > 0) {
			setColumnsInfo();
		}else {
			Toast.makeText(instance.getParent(), "数据错误!", Toast.LENGTH_SHORT).show();
		}		
	}
	
	private void setColumnsInfo() {
		mGridView.setAdapter(mColumnAdapter);
		mColumnAdapter.setData(mDataColumns);	
		mColumnAdapter.notifyDataSetInvalidated();
	}
	
	Handler downHandle = new Handler() {
		// Runs on the main thread, since the handler is created during the activity's field setup,
		// so toasts and view changes here are allowed.
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int flags = bundle.getInt("flag");
			int parentId= bundle.getInt("parentId");
			boolean isDownFirst = bundle.getBoolean("isFirst");
			AndroidReader.progressBarDisplay(false, readApp.thisAttName);
			// 0 means success, -1 failure with a toast only on the first download, and -2 no
			// network; any other flag only hides the title progress bar.
			switch (flags) {				
				case 0: //下载成功
					if(isDownFirst){
						Toast.makeText(instance.getParent(), "下载成功!", Toast.LENGTH_SHORT).show();
						getLocalColumnData(parentId);
					}else {
						Toast.makeText(instance.getParent(), "更新成功!", Toast.LENGTH_SHORT).show();
						getLocalColumnDataByReash(parentId);
					}
					break;							
				case -1: //下载失败
					if(isDownFirst)
						Toast.makeText(instance.getParent(), "下载失败!", Toast.LENGTH_SHORT).show();
					break;
				case -2: //没有网络，无法下载
					Toast.makeText(instance.getParent(), R.string.network_error, Toast.LENGTH_LONG).show();
					break;
			}
		}
	};
	
	private void downLoadColumnsReash(int parentColumnId, boolean isDownFirst) {
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		// With no adapter attached nothing is on screen yet, so success must take the
		// first-download path, which attaches it.
		if(mGridView.getAdapter() == null)
			isDownFirst = true;
		// The stored version of the cached list is passed on, unlike the first download, which
		// passes 0.
		long columnVersion = ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid, mParentColumnId);
		Thread thread = new Thread(new DownLocalSColumns(columnVersion, parentColumnId, isDownFirst));
		thread.start();
	}
	
	/**
	 * 刷新数据
	 * @param parentId
	 */
	private void getLocalColumnDataByReash(int parentId) {
		mDataColumns = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, parentId);
		// An empty or missing result keeps the list already shown.
		if(mDataColumns != null && mDataColumns.size() > 0) {
			mColumnAdapter.setData(mDataColumns);
			mColumnAdapter.notifyDataSetInvalidated();
		}
	}
	
	private void downLocalColumnsByVersion(long version, int parentId, boolean isDownFirst) {
		setProgressBar(true);
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		Thread dThread = new Thread(new DownLocalSColumns(version, parentId ,isDownFirst));
		dThread.start();
	}	
	
	/**
	 * 更新栏目列表的线程
	 */
	class DownLocalSColumns implements Runnable{
		private long version = 0;
		private int parentId = 0; 
		private boolean isDownFirst = false;
		
		public DownLocalSColumns(long version, int parentId, boolean isDownFirst) {
			this.version = version;
			this.parentId = parentId;
			this.isDownFirst = isDownFirst;
		}
		
		public void run() {
			// Starts as failure; it becomes -2 without a network, otherwise whatever
			// columnsDocGenerate returns.
			int result = -1;
			if(InfoHelper.checkNetWork(mContext)) {				
				result = ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid, parentId, version);
			}else { //没有网络
				result = -2;
			}
			//通知主线程
			Bundle bundle = new Bundle();
			bundle.putInt("flag", result);
			bundle.putInt("parentId", parentId);
			bundle.putBoolean("isFirst", isDownFirst);
			Message msg = new Message();
			msg.setData(bundle);
			// The id and first flag travel with the message, so the handler knows which list to
			// reload and whether to show the progress-hiding first-download path.
			downHandle.sendMessage(msg);	
		}
	}
}
