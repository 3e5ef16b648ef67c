/*
 * Shows the sub-columns of one parent column as a list in which each row has the column name and
 * up to two of its newest articles, fetching column metadata and article batches from the server
 * off the main thread. onCreateView reads the parent column ID from the fragment arguments and
 * reads layout parameters from an XML resource. It then starts MyColumnVersionTask, whose
 * onPostExecute fills the shared columns list and calls initllistView to attach a fresh
 * LocalColumnAdapter. The adapter starts a ColumnDataAsyncTask the first time it draws a row whose
 * column has no articles, and refreshes the list when that task finishes. Worker threads report
 * back through Handler messages, and fields such as columns, currentColumn and columnVersion are
 * written from both worker threads and the main thread. Tapping a row header opens
 * SideNewsCurrentColumnActivity; tapping an article opens either an in-app web view or
 * NewsContentViewActivity.
 */
package com.galvovex.petroleummews.sideshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.activity.LoginActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.XmlParseUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.view.AdvertView;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.TabBarView;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The static isLocalTopRunning flag is set in onCreateView and cleared in onDestroy, so code
 * outside this fragment can test whether an instance currently has its view built.
 */
public class SideColumnLocalFragment extends BaseFragment {

	private View view;
	private String TAG = "SideLocalServiceFragment";
	/**
	 * Copied from ReaderApplication.siteid in onCreateView and used as the site key for every
	 * local and server column lookup.
	 */
	private int siteID = 0;
	/**
	 * lastColumnID and lastColumnIndex carry the previous selection into initllistView and
	 * initColumnTab, which use them to choose and clamp the current column when the list or tab
	 * bar is rebuilt.
	 */
	private int lastColumnID = 0;
	private int lastColumnIndex = 0;
	/**
	 * The column the user is on; columnClick sets all the thisColumn* fields together and also
	 * copies the ID and name into readApp.
	 */
	private int thisColumnID = 0;
	private int thisColumnIndex = 0;
	private String thisColumnName = "";
	/**
	 * Paging cursor for getNextData. columnClick resets both to 0, and each loaded page moves them
	 * to the last article's fileId and to the new item count minus one.
	 */
	private int thisLastdocID = 0;
	private int thisRowNumber = 0;
	/**
	 * Parsed from the "hasMore" entry of the last page map; a missing map or key gives false.
	 */
	private boolean isHashMore = false;
	private ImageView logImageView = null;
	private ListViewOfNews listView = null;
	private LocalColumnAdapter gridAdapter = null;
	private FooterView footerView = null;
	private HomeSideShowView myMoveView;
	/**
	 * Set by worker threads just before they post to handler, which reads them to decide whether
	 * to rebuild the list (isDownColumns) or the tab bar (isDownChildColumns) and then clears
	 * them.
	 */
	private boolean isDownColumns = false;
	private boolean isDownChildColumns = false;
	private View progressView = null;
	private View columnView = null;
	/**
	 * Index-aligned with columns. MyColumnVersionTask replaces it with an all-false array after
	 * each load, and getView grows it with Arrays.copyOf when a position falls past its end.
	 */
	private boolean[] requestColumnData;//判断item项数据是否加载过。
	private ArrayList<Column> columns = null;
	private ArrayList<Column> childColumns = null;
	private ColumnHelper columnHelper = null;
	private Column currentColumn = null;
	/**
	 * Version of the selected column as read by getVersionByColumn (0 when no row exists); it is
	 * passed to article downloads, and ColumnsDownThread resets it to 0.
	 */
	private long columnVersion = 0;
	private Toast oToast = null;
	/**
	 * onResume starts ColumnsDownThread only while this is false; handler sets it back to false on
	 * every message it receives.
	 */
	private boolean isCreateDownLoad = false;
	private int thisColumnTopNum = 0;
	private int theParentColumnId = 0;
	private String theParentColumnName = "";
	private AdvertView mAdverView = null;
	private ArrayList<HashMap<String, String>> itemsList = null;// 存放表格图标xml解析数据
	/**
	 * Defaults to 4 and is overwritten by the "numColumn" value of the matching entry in
	 * GetItemListPara; the fallback of 2 applies only when a parse error occurs while the value is
	 * already zero or negative.
	 */
	private int m_ColumnNum = 4;
	private String m_ItemOrizontation = null;
	private ReaderApplication readApp = null;
	private TabBarView mTabBarView = null;
	private Context mContext;
	private SharedPreferences readerMsg;
	private Activity activity;
	/**
	 * Start unequal (0 and -1); MyColumnVersionTask overwrites both and compares them to choose
	 * between server and local columns.
	 */
	private long oldVersion = 0;
	private long newVersion = -1;
	/**
	 * Static, so it is shared by every instance of this fragment and survives the instance itself.
	 */
	public static boolean isLocalTopRunning = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		// getArguments() must be non-null here. A missing "myMoveView" entry leaves myMoveView
		// null, which the tab-bar callback later dereferences.
		myMoveView = (HomeSideShowView) getArguments().getParcelable("myMoveView");
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mContext = getActivity();
		activity = getActivity();
		view = inflater.inflate(R.layout.side_column_local, container, false);
		
		HomeSideShowActivity.isMainView = false;
		
		isLocalTopRunning = true;
		
		// initView sets readApp and must run before getParentColumnInfo, which reads
		// readApp.isColumnThree; it also needs mContext, activity and view, which are assigned
		// above.
		initView();
		
		siteID = ReaderApplication.siteid;

		getParentColumnInfo();

		// 获得记录Item信息参数
		GetItemListPara(theParentColumnId);

		// Caches the network type in a static field; setColumnArtical reads it to decide whether
		// to skip image loading when the user has enabled the image setting.
		NewsAdapter.is2Gor3G = NewsAdapter.getNetType(mContext);

		// 加载列表
		new MyColumnVersionTask().execute();

		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();

		Log.i(TAG, "onPause");

		// Paired with MobclickAgent.onResume in onResume so the analytics session covers only the
		// time this screen is visible.
		MobclickAgent.onPause(activity);

		if (oToast != null)
			oToast.cancel();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.i(TAG, "SideLocalService===onDestroy");
		
		isLocalTopRunning = false;

	}

	/**
	 * Requires activity and view to be set. Registers the activity with the application, wires
	 * pull-to-refresh, and builds the footer and the column database helper.
	 */
	private void initView() {

		readApp = (ReaderApplication) activity.getApplication();

		// 将当前的activity加入应用
		readApp.addActivity(activity);

		readerMsg = activity.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);

		// 加载 columnview 和 listview
		mTabBarView = (TabBarView) view.findViewById(R.id.main_column);
		mTabBarView.SetMyMoveView(myMoveView);
		
		listView = (ListViewOfNews) view.findViewById(R.id.main_newslist);
		
		// Pull-to-refresh reruns the same version task as onCreateView; its onPostExecute calls
		// onRefreshComplete to end the refresh animation.
		listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			@Override
			public void onRefresh() {
				new MyColumnVersionTask().execute();
			}
		});	
		// Same view ID as mTabBarView, so setProgressBar hides and shows the tab bar itself.
		columnView = view.findViewById(R.id.main_column);
		progressView = view.findViewById(R.id.progressinner);

		// getNextData switches this footer between its idle text and a loading text with a
		// spinner.
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

		columnHelper = new ColumnHelper(mContext);

	}

	/**
	 * true swaps the column bar for the spinner, false swaps them back; the two views are always
	 * in opposite states after a call.
	 */
	private void setProgressBar(boolean flag) {

		if (flag) {
			columnView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			columnView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
		}
	}

	/**
	 * In three-level mode the parent ID and name come from the "parentColumnId" and
	 * "parentColumnName" arguments, guarded only by the activity having an intent. Otherwise the
	 * ID comes from "thisAttID" (0 when absent) and theParentColumnName keeps its initial "". For
	 * example, arguments holding thisAttID = 12 give theParentColumnId = 12.
	 */
	private void getParentColumnInfo() {
		// isColumnThree 时从参数中获得父栏目的相关信息
		if (readApp.isColumnThree) {
			if (activity.getIntent() != null) {
				Bundle bundleIntent = getArguments();
				theParentColumnId = bundleIntent.getInt("parentColumnId", 0);
				theParentColumnName = bundleIntent.getString("parentColumnName");
			}
		} else {// 否则父栏目ID取自 thisAttID
			Bundle bundleIntent = getArguments();
			theParentColumnId = bundleIntent.containsKey("thisAttID") ? bundleIntent.getInt("thisAttID") : 0;
		}

	}

	// 读取XML获得栏目显示参数
	private void GetItemListPara(int thecolumnID) {
		if (itemsList == null) { // xml 为空，查找itemsList文件
			itemsList = XmlParseUtils.getList(mContext, R.xml.list_toolbar, "item");
		}

		if (itemsList == null) {
			return;
		}

		for (int i = 0; i < itemsList.size(); ++i) {
			HashMap<String, String> map = itemsList.get(i);
			if (map != null) {
				try {
					if (thecolumnID == Integer.parseInt(map.get("id"))) {
						// numColumn代表横向栏目个数
						m_ColumnNum = Integer.valueOf(map.get("numColumn"));
						m_ItemOrizontation = map.get("itemOrizontation");
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// xml解析错误，给定默认值
					if (m_ColumnNum <= 0) {
						m_ColumnNum = 2;
					}
				}
			}

		}
	}

	/**
	 * Rebuilds the column list adapter. Because lastColumnIndex is set to 0 and columns is
	 * non-empty when the checks run, the else branch is taken, so the first column becomes
	 * currentColumn and its ID becomes lastColumnID.
	 */
	private void initllistView() // listView
	{
		lastColumnIndex = 0;
		if (columns == null || columns.size() == 0) {
			return;
		}
		
		if (lastColumnID != 0) {
			thisColumnID = lastColumnID;
		}
		else {
			currentColumn = columns.get(0);
			thisColumnID = currentColumn.getColumnID();
		}
		
		if (lastColumnIndex >= columns.size()) {
			thisColumnIndex = columns.size() - 1;
			currentColumn = columns.get(thisColumnIndex);
			lastColumnID = currentColumn.getColumnID();
			
		} else {
			thisColumnIndex = lastColumnIndex;
			currentColumn = columns.get(thisColumnIndex);
			lastColumnID = currentColumn.getColumnID();
		}

		// A new adapter is created on every call and shares the columns list object rather than
		// copying it.
		gridAdapter = new LocalColumnAdapter(mContext, columns, thisColumnIndex);
		gridAdapter.setActivityType("SquaredPage");
		
		listView.setAdapter(gridAdapter);
		listView.setDivider(null);
	}

	/**
	 * Synchronized with updateColumnVersion on this fragment, so open/select/close from the main
	 * thread and open/update/close from ColumnDataAsyncTask cannot interleave on the shared
	 * columnHelper. The result is left in columnVersion rather than returned.
	 */
	public synchronized void getVersionByColumn(Column column) {
		if (null == column) {
			return;
		}

		columnHelper.open();

		Column returnColumn = columnHelper.select(column);
		if (returnColumn != null) {
			columnVersion = returnColumn.getColumnVersion();
		} else {
			columnVersion = 0;
		}

		columnHelper.close();
	}

	/**
	 * Writes versionNew for the column, inserting a row when none exists, inside the same lock as
	 * getVersionByColumn.
	 */
	public synchronized void updateColumnVersion(Column column, int versionNew) {
		if (null == column) {
			return;
		}

		columnHelper.open();
		columnHelper.updateOrCreate(column, versionNew);
		columnHelper.close();
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there even though DownLoadColumnsByVersion
	 * posts from a worker. The message content is not read; list visibility alone picks between
	 * rebuilding the list and rebuilding the tab bar.
	 */
	Handler handlerRefreash = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (listView.getVisibility() == View.VISIBLE) {
				initllistView();
			} else {
				mTabBarView.clearTabBarView();
				initColumnTab();
			}
		}
	};

	/**
	 * Keeps the current tab by copying thisColumnIndex into lastColumnIndex, then clamps it to the
	 * new child list; for example, index 5 with 3 children selects index 2. A single child is
	 * opened directly without a tab bar.
	 */
	private void initColumnTab() // 分栏
	{
		lastColumnIndex = thisColumnIndex;
		
		if (childColumns == null || childColumns.size() == 0) {
			return;
		}
		
		if (lastColumnID != 0) {
			thisColumnID = lastColumnID;
		}
		else {
			currentColumn = childColumns.get(0);
			thisColumnID = currentColumn.getColumnID();
		}

		if (lastColumnIndex >= childColumns.size()) {
			thisColumnIndex = childColumns.size() - 1;
			currentColumn = childColumns.get(thisColumnIndex);
			lastColumnID = currentColumn.getColumnID();
			
		} else {
			thisColumnIndex = lastColumnIndex;
			currentColumn = childColumns.get(thisColumnIndex);
			lastColumnID = currentColumn.getColumnID();
		}
		
		// 存在分类，创建标签
		if (childColumns.size() == 1) {
			columnClick(childColumns, 0);
		} else {
			mTabBarView.setTabBar(mContext, childColumns, thisColumnIndex, theParentColumnId, myMoveView, new BaseActivity.ColumnCallBack() {
				@Override
				public void callBack(int index) {
					// States 1 and 2 mean the side panel is open; that tap only slides back to the
					// main view and does not switch columns.
					int mMoveViewState = myMoveView.getNowState();
					if (mMoveViewState == 1 || mMoveViewState == 2) {// 侧边栏已展开时先回到主界面

						myMoveView.moveToMain(true);
						return;
					}
					columnClick(childColumns, index);
				}
			});
		}

	}

	/**
	 * column_index must be within CurrentColumns, or get throws. Resets the paging cursor, logs
	 * the event as "<parentId>-<index>" (for example "12-3"), and reads the stored version before
	 * starting the download so the thread receives the version current at the time of the tap.
	 */
	private void columnClick(ArrayList<Column> CurrentColumns,
			int column_index) {
		if (CurrentColumns == null) {
			return;
		}

		currentColumn = CurrentColumns.get(column_index);
		thisColumnID = CurrentColumns.get(column_index).getColumnID();
		thisColumnName = CurrentColumns.get(column_index).getColumnName();
		thisColumnTopNum = CurrentColumns.get(column_index).getColumnTopNum();
		thisColumnIndex = column_index;
		
		readApp.thisColumnID = thisColumnID;
		readApp.thisColumnName = thisColumnName;

		thisLastdocID = 0;
		thisRowNumber = 0;

		AndroidReader.progressBarDisplay(true, readApp.thisAttName);

		MobclickAgent.onEvent(mContext, "columnClick", theParentColumnId + "-" + thisColumnIndex);

		this.getVersionByColumn(currentColumn);

		// DocsDownThread posts what = -2 when done; handler treats it as success, but with neither
		// download flag set it only hides the shared progress bar.
		new Thread(new DocsDownThread(thisColumnID, columnVersion)).start();
	}

	/**
	 * Loads the next 20 articles after thisLastdocID and appends them to the list kept by
	 * DataAdapterFactory under theParentColumnId. The handler is created here, so this must be
	 * called on a thread with a Looper (the main thread); the worker generates the files, reads
	 * them back, and posts the resulting map.
	 */
	private void getNextData() {
		ReaderApplication.isManualFlush = true;
		footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);

		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setProgressBar(false);

				HashMap<String, Object> newsMaps = (HashMap<String, Object>) msg.obj;
				if (newsMaps != null && newsMaps.containsKey("hasMore")) {
					// The value is turned into a string and parsed, so only "true" in any letter
					// case gives true.
					isHashMore = new Boolean(String.valueOf(newsMaps.get("hasMore")));
				} else {
					isHashMore = false;
				}
				ArrayList<HashMap<String, String>> newsListAll = DataAdapterFactory.getDataList(activity, theParentColumnId);

				int columnTotal = ReaderHelper.getColumnArticalsCount(newsMaps);
				//返回的新闻总数
				if (columnTotal > 0) {
					ArrayList<HashMap<String, String>> columnArticalsList = ReaderHelper.getColumnArticalsList(newsMaps);

					if (columnArticalsList != null && newsListAll != null) {
						newsListAll.addAll(columnArticalsList);
						DataAdapterFactory.setDataList(activity, newsListAll, theParentColumnId);
						DataAdapterFactory.setCurrentCounter(activity, newsListAll.size());
					}

					readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
					// For example, when the stored list grows to 40 items, thisRowNumber becomes
					// 39 and thisLastdocID becomes the fileId of the last article on this page,
					// which the next call sends as its cursor.
					thisRowNumber = readApp.currentCounter - 1;
					//获取最后一个doc的id
					thisLastdocID = Integer.parseInt(columnArticalsList.get(columnTotal - 1).get("fileId"));
				}

			}
		};

		new Thread() {
			@Override
			public void run() {
				// Logged-in users get the overload that also sends the user name, password, app ID
				// and customer ID; both calls request 20 items from the same cursor.
				if (LoginActivity.isLogin) {
					ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, thisColumnID, columnVersion, thisLastdocID, thisRowNumber, 20,
							theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, thisColumnID, columnVersion, thisLastdocID, thisRowNumber, 20,
							theParentColumnId);
				}

				HashMap<String, Object> columnListMap = ReaderHelper.getColumnAtricalsMap(mContext, thisColumnID, thisLastdocID, 20,
						FileUtils.getStorePlace(), theParentColumnId);
				Message msg = handler.obtainMessage(0, columnListMap);
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * While the list is shown, locally stored columns trigger a background version refresh. With
	 * none stored, the local query runs again, then the full download starts if the device is
	 * online and none is pending; offline, the spinner is hidden and a network-error toast is
	 * shown.
	 */
	@Override
	public void onResume() {
		super.onResume();

		Log.i(TAG, "onResume");

		MobclickAgent.onResume(activity);

		if (listView.getVisibility() == View.VISIBLE) {
			columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);

			if (columns != null && columns.size() > 0) {
				// This local variable shadows the field, so the stored parent-column version goes
				// only to DownLoadColumnsByVersion and the field is left unchanged.
				long columnVersion = 0;
				columnVersion = ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid, theParentColumnId);
				
				new Thread(new DownLoadColumnsByVersion(columnVersion, thisColumnIndex)).start();

			} else {
				setProgressBar(true);

				columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);

				if (columns != null && columns.size() != 0) {
					initllistView();

				} else if (InfoHelper.checkNetWork(mContext)) {

					if (!isCreateDownLoad) {
						new Thread(new ColumnsDownThread()).start();
					}

				} else {
					setProgressBar(false);
					Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Main-thread handler for ColumnsDownThread (what = 1 or -1) and DocsDownThread (what = -2).
	 * Only -1 counts as failure. An INVISIBLE list means tab mode; any other visibility is treated
	 * as list mode, and each view is rebuilt only when its download flag is set.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AndroidReader.progressBarDisplay(false, readApp.thisAttName);

			isCreateDownLoad = false;

			if (msg.what != -1) {
				if (listView.getVisibility() == View.INVISIBLE) {
					if (isDownChildColumns) {
						initColumnTab();
						isDownChildColumns = false;

					} else {
						setProgressBar(false);
					}
				} else {
					if (isDownColumns) {
						initllistView();
						isDownColumns = false;
						setProgressBar(false);
					}
				}
			} else {
				setProgressBar(false);
			}

			return;
		}
	};

	/**
	 * Downloads the column list from version 0, then prefetches the first column's first 20
	 * articles. Offline, flag stays -1, so the handler clears both progress indicators.
	 */
	class ColumnsDownThread implements Runnable {
		int flag = -1;

		@Override
		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
				ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid, theParentColumnId, 0);
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);

				if (columns == null || columns.size() == 0) {
					flag = -1;
				} else {
					currentColumn = columns.get(0);
					int column_id = currentColumn.getColumnID();
					columnVersion = 0;
					if (LoginActivity.isLogin) {
						ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, column_id, columnVersion, 0, 0, 20, theParentColumnId,
								LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
					} else {
						ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, column_id, columnVersion, 0, 0, 20, theParentColumnId);
					}
					flag = 1;
				}

				// Set before the message is posted so the handler, which reads it on the main
				// thread, sees the download as finished.
				isDownColumns = true;
			}

			handler.sendEmptyMessage(flag);
		}
	}

	// 加载子栏目
	class DownLoadColumnsByVersion implements Runnable {
		private long version = 0;
		private int index = 0;

		public DownLoadColumnsByVersion(long _version, int index) {
			this.version = _version;
			this.index = index;
		}

		@Override
		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
				int resultColumn = ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID, theParentColumnId, version);
				if (resultColumn != 0) {
					return;
				} else {
					ArrayList<Column> loadedColumns;
					if (listView.getVisibility() == View.VISIBLE) {
						columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
						loadedColumns = columns;
					} else {
						childColumns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
						loadedColumns = childColumns;
						if (childColumns != null) {
							Log.i("aoa", "childColumns-------" + childColumns.size());
						}
					}
					if (loadedColumns == null || loadedColumns.size() == 0) {
						return;
					}
					currentColumn = loadedColumns.get(0);

					int column_id = currentColumn.getColumnID();
					if (LoginActivity.isLogin) {
						ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, column_id, columnVersion, 0, 0, 20, theParentColumnId,
								LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
					} else {
						ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, column_id, columnVersion, 0, 0, 20, theParentColumnId);
					}
					handlerRefreash.sendEmptyMessage(index);
				}

			}

		}
	}

	// 下载子栏目
	class UpdateColumnsByVersion {
		private long version = 0;
		private int index = 0;

		public UpdateColumnsByVersion(long _version, int index) {
			this.version = _version;
			this.index = index;
		}

		public void update() {
			if (InfoHelper.checkNetWork(mContext)) {
				int resultColumn = ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID, theParentColumnId, version);
				if (resultColumn != 0) {
					return;
				} else {
					childColumns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
				}

			}

		}
	}

	// 下载首条number内的数据
	class DocsDownThread implements Runnable {
		private int columnID;
		private long columnVersion;

		public DocsDownThread(int columnID, long columnVersion) {
			this.columnID = columnID;
			this.columnVersion = columnVersion;
		}

		@Override
		public void run() {
			// Both branches pass the version given to the constructor.
			if (InfoHelper.checkNetWork(mContext)) {

				if (LoginActivity.isLogin) {
					Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnID, columnVersion, 0, 0, 20,
							theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnID, columnVersion, 0, 0, 20, theParentColumnId);
				}
			}
			handler.sendEmptyMessage(-2);
		}
	}

	/**
	 * Caches the child views of one local_column_item row so recycled rows skip findViewById; the
	 * 1 and 2 fields belong to the first and second article slots.
	 */
	private static final class ViewHolder {
		LinearLayout column;
		TextView title = null;
		ImageView image1 = null;
		ImageView image2 = null;
		LinearLayout item1;
		LinearLayout item2;
		TextView time1;
		TextView time2;
		TextView title1;
		TextView title2;
		TextView readCount1;
		TextView readCount2;
		View progressBar1;
	}

	/**
	 * Binds one row per Column. It is an inner class so it can read and write fragment state such
	 * as requestColumnData, readApp and theParentColumnId.
	 */
	public class LocalColumnAdapter extends BaseAdapter {

		protected ArrayList<Column> columnList = new ArrayList<Column>();
		protected Context mContext;
		private int mCurrentIndex = 0;
		public final String TAG = "LocalGridAdapter";
		private LayoutInflater inflater;
		private ImageLoader imageLoader;
		private ImageLoadingListener animateFirstListener;
		private String activitytype;

		public void setActivityType(String activitytype) {
			this.activitytype = activitytype;
		}

		public LocalColumnAdapter(Context context, ArrayList<Column> columnList,
				int currIndex) {
			mContext = context;
			this.columnList = columnList;
			mCurrentIndex = currIndex;
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance();
			animateFirstListener = new AnimateFirstDisplayListener();
			// Checked once per adapter: when offline at construction time, the image loader serves
			// only images it already has cached.
			imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(context));
		}

		@Override
		public int getCount() {
			// Returns 0 for an empty list and the list size otherwise.
			if (columnList != null && columnList.size() == 0) {
				return 0;
			}
			return columnList.size();
		}

		@Override
		public Object getItem(int position) {
			return columnList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows whose column already has articles are filled at once. Other rows show both slots
		 * with a spinner and request their data at most once per position, since the flag is set
		 * before the task starts. While requestColumnData is null no request is made.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.local_column_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.image_item_textview);
				holder.image1 = (ImageView) convertView.findViewById(R.id.image_item_imageview1);
				holder.image2 = (ImageView) convertView.findViewById(R.id.image_item_imageview2);
				holder.time1 = (TextView) convertView.findViewById(R.id.local_column_time1);
				holder.time2 = (TextView) convertView.findViewById(R.id.local_column_time2);
				holder.title1 = (TextView) convertView.findViewById(R.id.local_column_title1);
				holder.title2 = (TextView) convertView.findViewById(R.id.local_column_title2);
				holder.readCount1 = (TextView) convertView.findViewById(R.id.local_column_readcount1);
				holder.readCount2 = (TextView) convertView.findViewById(R.id.local_column_readcount2);
				holder.column = (LinearLayout) convertView.findViewById(R.id.ll_loocal_column_column);
				holder.item1 = (LinearLayout) convertView.findViewById(R.id.ll_loocal_column_item1);
				holder.item2 = (LinearLayout) convertView.findViewById(R.id.ll_loocal_column_item2);
				holder.progressBar1 = convertView.findViewById(R.id.local_column_progressbar1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final Column column = columnList.get(position);
			
			setColumn(holder, column);
			
			if (column.getArticals() != null && column.getArticals().size() > 0) {
				setColumnArtical(holder, column);
			} else {
				holder.progressBar1.setVisibility(View.VISIBLE);
				holder.item2.setVisibility(View.VISIBLE);
				holder.item1.setVisibility(View.VISIBLE);
				
				// Covers a list that grew after the array was sized; for example, with length 3
				// and position 4 the array is copied to columnList.size() and the new entries are
				// false.
				if (requestColumnData != null && position >= requestColumnData.length) {
					requestColumnData = Arrays.copyOf(requestColumnData, columnList.size());
				}
				if (requestColumnData != null && !requestColumnData[position]) {
					requestColumnData[position] = true;
					Log.i(TAG, "此处加载数据");
					// The task downloads and stores the articles in the background, then calls
					// notifyDataSetChanged, which redraws this row through setColumnArtical.
					new ColumnDataAsyncTask(column, 0, null).execute();
				}
				
			}
			
			return convertView;
		}

		/**
		 * Fills the first two articles of the column into the two slots and hides a slot when its
		 * article is absent, so a one-article column shows only the first slot.
		 */
		private void setColumnArtical(ViewHolder holder, final Column column) {
			// 第一条新闻
			HashMap<String, String> item1Map = null;
			if (column.getArticals().size() > 0) {
				item1Map = column.getArticals().get(0);
			}
			HashMap<String, String> item2Map = null;
			if (column.getArticals().size() > 1) {
				item2Map = column.getArticals().get(1);
			}

			if (item1Map != null) {
				holder.item1.setVisibility(View.VISIBLE);
				holder.progressBar1.setVisibility(View.GONE);
				holder.title1.setText(item1Map.get("title"));
				holder.readCount1.setText(item1Map.get("readCount") + "人阅读");
				String publishTime1 = MapUtils.getString(item1Map, "publishtime");
				String fomatTime1 = DateUtils.transRelativeTime(publishTime1);
				holder.time1.setText(fomatTime1);

				String imageUrl1 = MapUtils.getString(item1Map, "imageUrl");
				if (!StringUtils.isBlank(imageUrl1)) {
					String tmpURL = "" + imageUrl1;
					holder.image1.setVisibility(View.VISIBLE);
					// With the image setting off, images always load. With it on, they load only
					// when the cached network type is not 2G/3G. A URL without "http" gets
					// readApp.pubServer prefixed, and "&columnId=<id>" is appended; for example
					// "/pic/a.jpg" in column 7 becomes pubServer + "/pic/a.jpg&columnId=7".
					if (NewsAdapter.isChecked == false) {
						// 图片地址
						if (tmpURL.indexOf("http") < 0) {
							tmpURL = readApp.pubServer + tmpURL;
						}
						// The placeholder is set before the asynchronous load so a recycled row
						// does not keep showing the previous row's picture.
						holder.image1.setImageResource(R.drawable.list_image_default);
						if (!StringUtils.isBlank(tmpURL)) {
							tmpURL = tmpURL+ "&columnId="+ column.getColumnID();
							Log.d("qrv","NewsAdapter imageUrl == " + tmpURL);
							imageLoader.displayImage(tmpURL, holder.image1, null,animateFirstListener);
		
						}
					} else {
						if (NewsAdapter.is2Gor3G) {
							// 图片地址
							holder.image1.setImageResource(R.drawable.list_image_default);
						} else {
							// 图片地址
							if (tmpURL.indexOf("http") < 0) {
								tmpURL = readApp.pubServer + tmpURL;
							}
							holder.image1.setImageResource(R.drawable.list_image_default);
							if (!StringUtils.isBlank(tmpURL)) {
								tmpURL = tmpURL+ "&columnId="+ column.getColumnID();
								Log.d("qrv","NewsAdapter imageUrl == " + tmpURL);
								imageLoader.displayImage(tmpURL, holder.image1, null,animateFirstListener);
							}
						}
					}
				}

				// The listener is set again on every bind so it captures the column now in this
				// row, not the one the recycled view last showed.
				holder.item1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openContentPage(column, 0);
					}
				});
			} else {
				holder.item1.setVisibility(View.GONE);
			}
			// 第二条新闻
			if (item2Map != null) {
				holder.item2.setVisibility(View.VISIBLE);
				holder.title2.setText(item2Map.get("title"));
				holder.readCount2.setText(item2Map.get("readCount") + "人阅读");
				String publishTime2 = MapUtils.getString(item2Map, "publishtime");
				String fomatTime2 = DateUtils.transRelativeTime(publishTime2);
				holder.time2.setText(fomatTime2);

				String imageUrl2 = MapUtils.getString(item2Map, "imageUrl");
				if (!StringUtils.isBlank(imageUrl2)) {
					String tmpURL = "" + imageUrl2;
					holder.image2.setVisibility(View.VISIBLE);
					if (NewsAdapter.isChecked == false) {
						// 图片地址
						if (tmpURL.indexOf("http") < 0) {
							tmpURL = readApp.pubServer + tmpURL;
						}
						holder.image2.setImageResource(R.drawable.list_image_default);
						if (!StringUtils.isBlank(tmpURL)) {
							tmpURL = tmpURL+ "&columnId="+ column.getColumnID();
							Log.d("qrv","NewsAdapter imageUrl == " + tmpURL);
							imageLoader.displayImage(tmpURL, holder.image2, null,animateFirstListener);

						}
					} else {
						if (NewsAdapter.is2Gor3G) {
							// 图片地址
							holder.image2.setImageResource(R.drawable.list_image_default);
						} else {
							// 图片地址
							if (tmpURL.indexOf("http") < 0) {
								tmpURL = readApp.pubServer + tmpURL;
							}
							holder.image2.setImageResource(R.drawable.list_image_default);
							if (!StringUtils.isBlank(tmpURL)) {
								tmpURL = tmpURL+ "&columnId="+ column.getColumnID();
								Log.d("qrv","NewsAdapter imageUrl == " + tmpURL);
								imageLoader.displayImage(tmpURL, holder.image2, null,animateFirstListener);
							}
						}
					}
				}

				holder.item2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openContentPage(column, 1);
					}
				});
			} else {
				holder.item2.setVisibility(View.GONE);
			}

		}

		/**
		 * position indexes column.getArticals(), so only 0 and 1 are used here. A contentUrl
		 * longer than 5 characters that does not contain "getArticleContent" opens in
		 * InnerWebView; any other article opens in NewsContentViewActivity.
		 */
		protected void openContentPage(final Column column,int position) {
			Log.i(TAG, "点击了新闻");

			// 得到当前新闻的内容项
			HashMap<String, String> item = column.getArticals().get(position);
			
			// 对新闻点击事件进行提交
			readApp.eventSubmitUtil.submitArticleClickEvent(
					MapUtils.getString(item, "fileId"),column.getFullNodeName());

			String url = MapUtils.getString(item, "contentUrl");
			if(url != null && url.length() > 5 && !url.contains("getArticleContent")){
				
					if (url.startsWith("HTTP://")) {
						url = "http" + url.substring(4);
					} else if (url.startsWith("HTTPS://")) {
						url = "https" + url.substring(5);
					}

					Intent intent = new Intent(activity, InnerWebView.class);
					intent.putExtra("URL", url);
					Bundle bundle = new Bundle();
					bundle.putString("shareUrl", MapUtils.getString(item, "contentUrl"));
					bundle.putString("imageUrl", MapUtils.getString(item, "imageUrl"));
					bundle.putString("title", MapUtils.getString(item, "title"));
					bundle.putSerializable("column", column);
					// NO_HISTORY keeps the web view out of the back stack once the user leaves it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.putExtras(bundle);
					try {
						activity.startActivity(intent);
						activity.overridePendingTransition(
								R.anim.slide_left_in, R.anim.slide_left_out);
					} catch (ActivityNotFoundException e) {
						Log.w(TAG, "Nothing available to handle " + intent);
					}

			}else{

			Log.i(TAG, "此新闻稿件中没有视频信息");

			// The result comes back to the host activity's onActivityResult with request code 201.
			Intent detailIntent = new Intent();
			Bundle thisBundleAtr = new Bundle();
			
			// 添加底边栏分享相关参数
			Log.i(TAG, "点击查看新闻详情页");
			thisBundleAtr.putString("imageUrl", MapUtils.getString(item, "imageUrl"));
			Log.i(TAG, "在新闻列表中查看某个新闻的imageUrl====" + MapUtils.getString(item, "imageUrl"));
			// Stored as the same "&columnId=<id>" query fragment that is appended to image URLs.
			thisBundleAtr.putString("columnId", "&columnId=" + column.getColumnID());

			String extProperty = MapUtils.getString(item, "extproperty");
			if (extProperty != null && !StringUtils.isBlank(extProperty)) {
				extProperty.contains("integral");
			}
			thisBundleAtr.putBoolean("isScore", false);

			thisBundleAtr.putBoolean("isSearchResult", false);
			// Passes the column's article count and the tapped article's index, along with its
			// fileId as theNewsID.
			thisBundleAtr.putInt("totalCounter", column.getArticals().size());
			
			thisBundleAtr.putInt("currentID", position);
			thisBundleAtr.putInt("theNewsID", MapUtils.getInteger(item, "fileId"));
			thisBundleAtr.putInt("thisParentColumnId", theParentColumnId);
			thisBundleAtr.putString("thisParentColumnName", column.getColumnName());
			thisBundleAtr.putSerializable("column", column);

			detailIntent.putExtras(thisBundleAtr);
			detailIntent.setClass(activity, NewsContentViewActivity.class);
			activity.startActivityForResult(detailIntent, 201);
		}

		}

		/**
		 * The header click passes the tapped column's ID under "thisAttID", the key
		 * getParentColumnInfo reads as the parent ID when not in three-level mode, along with this
		 * fragment's own parent ID and name.
		 */
		private void setColumn(ViewHolder holder, final Column column) {
			holder.title.setText(column.getColumnName());

			holder.column.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Intent detailIntent = new Intent();
					Bundle thisBundleAtr = new Bundle();
					thisBundleAtr.putInt("thisAttID", column.getColumnID());
					thisBundleAtr.putSerializable("column", column);
					thisBundleAtr.putInt("theParentColumnID", theParentColumnId);
					thisBundleAtr.putString("theParentColumnName", theParentColumnName);
					thisBundleAtr.putString("theCurrentColumnName", column.getColumnName());
					thisBundleAtr.putParcelable("myMoveView", myMoveView);
					detailIntent.putExtras(thisBundleAtr);
					detailIntent.setClass(activity.getBaseContext(),SideNewsCurrentColumnActivity.class);
					
					// Takes the name of the column that was tapped.
					readApp.thisAttName = column.getColumnName();

					SideColumnLocalFragment.this.startActivity(detailIntent);
				}

			});
		}

	}

	/**
	 * The background step reads the stored parent-column version, downloads column data from that
	 * version, and reads the server version. On the main thread, differing versions load the
	 * server column list and equal ones the local list. A non-empty result resets
	 * requestColumnData (for example 5 columns give boolean[5], all false), so every row requests
	 * its articles again.
	 */
	private class MyColumnVersionTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			oldVersion = ReaderHelper.getColumnVersionByType(mContext, siteID, theParentColumnId);
			ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID, theParentColumnId, oldVersion);
			newVersion = ReaderHelper.getServiceColumnVer(mContext, siteID, theParentColumnId);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Ends the pull-to-refresh animation first, whether or not any columns come back.
			listView.onRefreshComplete();
			if (oldVersion != newVersion) {
				columns = ReaderHelper.getServiceColumns(mContext, siteID, theParentColumnId);
			} else {
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
			}
			if (columns != null && columns.size() != 0) {
				requestColumnData = new boolean[columns.size()];
				initllistView();
			}
		}

	}

	/**
	 * Downloads the first 20 articles of one column from the start (cursor 0, row 0) without the
	 * logged-in overload, using the shared columnVersion field as it is when doInBackground runs.
	 * It stores the list both in DataAdapterFactory under the column's ID and on the Column
	 * object, and then refreshes the current adapter.
	 */
	class ColumnDataAsyncTask extends AsyncTask<Void, Void, Void> {

		boolean isTrue;
		Column column;// 对应的column 对象
		
		Handler updateView = null;
		int columnId;

		public ColumnDataAsyncTask(Column column, int position,
				Handler updateView) {
			this.updateView = updateView;
			this.column = column;
			isTrue = false;
		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "MyAsyncTask===onPreExecute");
		}

		@Override
		protected Void doInBackground(Void... params) {

			ReaderHelper.columnTextFilesDocGenerate(mContext,readApp.columnServer, column.getColumnID(), 
					columnVersion, 0,0, 20, theParentColumnId);
			// 此处从本地获取数据
			HashMap<String, Object> columnListMap = ReaderHelper
					.getColumnAtricalsMap(mContext, column.getColumnID(), 0,
							20, FileUtils.getStorePlace(), theParentColumnId);
			// The returned version is stored under this task's column. With no map, 0 is stored.
			if (columnListMap != null) {
				updateColumnVersion(column,
						MapUtils.getInteger(columnListMap, "version"));
			} else {
				updateColumnVersion(column, 0);
			}

			ArrayList<HashMap<String, String>> columnArticalsList = ReaderHelper
					.getColumnArticalsList(columnListMap);

			DataAdapterFactory.setDataList(activity, columnArticalsList,
					column.getColumnID());
			// Written on the background thread; getView reads it on the main thread only after
			// notifyDataSetChanged in onPostExecute triggers a redraw.
			column.setArticals(columnArticalsList);
			
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread and notifies whichever adapter gridAdapter holds at that
			// moment.
			gridAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Fades an image in over 100 ms the first time its URI finishes loading. The static list of
	 * shown URIs is shared by every adapter in the process, so a URI fades only once per process,
	 * and the list grows by one entry per distinct URI.
	 */
	private static class AnimateFirstDisplayListener extends
	SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
		.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			final ImageView imageView = (ImageView) view;
			final boolean firstDisplay = loadedImage != null
					&& !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}

}
