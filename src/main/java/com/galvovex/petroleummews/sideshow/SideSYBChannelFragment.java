/*
 * Shows a paged news list for one column whose id, column object and display flags come from the
 * fragment arguments. When the view is created, and on each pull-to-refresh, MyColumnVersionTask
 * reads local and server column versions and builds the first 20 articles in the background. It
 * stores them through DataAdapterFactory under the column id, then builds a fresh NewsAdapter with
 * the sub-columns on the UI thread. Reaching the list bottom calls getNextData, which loads the
 * next 20 on a plain thread, continuing from the last loaded document. A Handler on the UI thread
 * appends them to the stored list and refreshes the adapter. isHashMore and isLoadingMore gate
 * paging, and the footer stays in the list only while more pages exist.
 */
package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SideSYBChannelFragment extends BaseFragment {

	private String TAG = "SideSYBChannelFragment";
	private Activity activity;
	private Context mContext;
	private ReaderApplication readApp = null;

	private ListViewOfNews listView;
	private int siteID = 0;
	/**
	 * Together with thisRowNumber, holds the fileId of the last loaded article; the two form the
	 * cursor that getNextData sends for the next page.
	 */
	private int[] thisLastdocID = { 0 };
	private int[] thisRowNumber = { 0 };
	/**
	 * Assigned in onPostExecute and passed to the adapter as channel columns; the local list of
	 * the same name in doInBackground does not touch this field.
	 */
	public ArrayList<Column> itemColumns = new ArrayList<Column>();
	/**
	 * Set from the "hasMore" entry of each loaded page map, and false when the map is null or has
	 * no such key.
	 */
	private boolean isHashMore;// 是否包含更多
	/**
	 * True from the start of a next-page request until its Handler message arrives, so repeated
	 * bottom events do not start overlapping loads.
	 */
	private boolean isLoadingMore = false;
	private Column column = null;
	private NewsAdapter adapter;
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
	private int theColumnId = 0;
	private boolean isRefresh;
	/**
	 * oldVersion is the locally stored column version and newVersion the server's; onPostExecute
	 * compares them to pick where the sub-columns come from.
	 */
	private long oldVersion = 0;
	private long newVersion = -1;
	/**
	 * Only assigned, never cleared, so a value from an earlier load remains on later refreshes.
	 */
	private Column itemParentColumn;
	// 栏目切换view
	private HomeSideShowView myMoveView;
	private View indecator;
	// 是否需要指示器箭头
	private boolean needIndecator;
	private boolean isShowTitleBar;
	// 标题栏背景view
	private View titleBar;
	private FooterView footerView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
		activity = this.getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		// getArguments() must be non-null here; myMoveView, column and the flags are all read from
		// it.
		readApp.addActivity(activity);
		siteID = ReaderApplication.siteid;
		HomeSideShowActivity.isMainView = false;
		myMoveView = (HomeSideShowView) getArguments().getParcelable("myMoveView");
		if (activity instanceof BaseSlidingFragmentActivity) {
			BaseSlidingFragmentActivity parentActivity = (BaseSlidingFragmentActivity) activity;
			// Touch mode 0 is passed to the sliding menu only when the host is a
			// BaseSlidingFragmentActivity; other hosts are left as they are.
			parentActivity.getSlidingMenu().setTouchModeAbove(0);
		}
		// Must run before onCreateView, because theColumnId and column are used by the task
		// started there.
		getParentColumnInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_news_currentcolumn,
				container, false);
		initView(view);
		Log.i(TAG, "isShowTitleBar:" + isShowTitleBar);
		if (isShowTitleBar) {
			titleBar.setVisibility(View.VISIBLE);
		}
		// Kept false for the first load so onPostExecute does not call onRefreshComplete when no
		// refresh gesture is in progress.
		isRefresh = false;
		new MyColumnVersionTask().execute();
		return view;
	}

	/**
	 * Hides the title bar by default; onCreateView shows it again afterwards when isShowTitleBar
	 * is set.
	 */
	private void initView(View view) {
		
		listView = (ListViewOfNews) view.findViewById(R.id.main_newslist);
		footerView = new FooterView(mContext);
		titleBar = view.findViewById(R.id.titleBarBg);
		titleBar.setVisibility(View.GONE);

		listView.setDivider(mContext.getResources().getDrawable(
				R.drawable.list_divider_line));
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

		listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				new MyColumnVersionTask().execute();
			}
		});
		listView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			@Override
			public void onGetBottom() {
				// Both checks are needed: no request once the last page is known, and none while a
				// request is already running.
				if (isHashMore && !isLoadingMore) {
					getNextData();
				}
			}
		});

	}


	private void getParentColumnInfo() {
		Bundle bundle = getArguments();
		needIndecator = bundle.getBoolean("needIndecator", false);
		column = (Column) bundle.getSerializable("column");
		isShowTitleBar = bundle.getBoolean("isShowTitleBar", false);
		// Falls back to column id 0 when the "thisAttID" key is absent.
		theColumnId = bundle.containsKey("thisAttID")?bundle.getInt("thisAttID"):0;
	}

	/**
	 * Fields are written on the background thread in doInBackground and read in onPostExecute,
	 * which runs on the UI thread after it finishes.
	 */
	private class MyColumnVersionTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			oldVersion = ReaderHelper.getColumnVersionByType(mContext, siteID,
					theColumnId);
			ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer,
					siteID, theColumnId, oldVersion);
			newVersion = ReaderHelper.getServiceColumnVer(mContext, siteID,
					theColumnId);
			// First page: last document id 0, row 0, page size 20.
			ReaderHelper.columnTextFilesDocGenerate(mContext,
					readApp.columnServer, theColumnId,
					ReaderApplication.columnVersion, 0, 0, 20, 0);

			HashMap<String, Object> map = ReaderHelper
					.getColumnAtricalsMap(mContext, theColumnId, 0, 20,
							FileUtils.getStorePlace(), 0);
			Log.d(TAG, "map===" + map);
			if (map != null && map.containsKey("hasMore")) {
				// Parses the text of the value, so only "true" (in any case) gives true; a null
				// value becomes "null" and gives false.
				isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
			} else {
				isHashMore = false;
			}
			ArrayList<HashMap<String, String>> dataList = ReaderHelper
					.getColumnArticalsList(map);
			DataAdapterFactory.setDataList(activity, dataList, theColumnId);

			List<Column> itemColumns = ReaderHelper.getColumnsByAttId(mContext,
					siteID, theColumnId);
			// Only the first sub-column found locally is used; its sub-columns are generated with
			// the same oldVersion.
			if (itemColumns != null && itemColumns.size() > 0) {
				 itemParentColumn = itemColumns.get(0);
				int itemParentColumnID = itemParentColumn.columnID;
				ReaderHelper.columnsDocGenerate(mContext,
						readApp.columnServer, siteID, itemParentColumnID,
						oldVersion);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (isRefresh) {
				listView.onRefreshComplete();
			}
			// Adds the footer only when the footer count is not 1, so repeated refreshes do not
			// stack footers; it is removed again below if there are no more pages.
			if (listView.getFooterViewsCount() != 1) {
				listView.addFooterView(footerView);
			}

			// When the versions differ, the sub-columns come from the server's list for this
			// column. If it has none (itemParentColumn null), itemColumns keeps its previous value.
			if (oldVersion != newVersion) {
				if (itemParentColumn != null)
					//将一级栏目之后的二级栏目数据存入已定制的栏目二级列表中
					itemColumns = ReaderHelper.getServiceColumns(mContext,
							siteID, theColumnId);
			}else{//否则从本地库中更新此刻的列表中的子栏目数据
				// Versions match, so the sub-columns are read from the local store.
				itemColumns = ReaderHelper.getColumnsByAttId(mContext, siteID, theColumnId);
			}

			dataLists = DataAdapterFactory.getDataList(activity, theColumnId);
			if (dataLists != null && dataLists.size() > 0) {
				// With 20 stored items, the row number becomes 19 and the cursor takes that item's
				// fileId; an empty or null list leaves both cursor values unchanged.
				thisRowNumber[0] = dataLists.size() - 1;
				HashMap<String, String> mapLast = dataLists.get(thisRowNumber[0]);
				if (mapLast != null && mapLast.containsKey("fileId")) {
					thisLastdocID[0] = Integer.parseInt(mapLast.get("fileId")
							.toString());
				}
			}

			// A new adapter is built on every load and refresh, replacing the previous one on the
			// list.
			adapter = new NewsAdapter(activity, dataLists, 0, "",
					column.getColumnTopNum(), theColumnId,
					209, column);
			adapter.setChannelColumns(itemColumns);
			
			listView.setAdapter(adapter);
			if (!isHashMore) {
				listView.removeFooterView(footerView);
			}

		}
	}

	private void getNextData() {
		// Captured so the worker thread can send it back as messageOldColumnIndex; the handler
		// only logs it.
		final int currentColumnIndex = theColumnId;
		ReaderApplication.isManualFlush = true;
		if (isHashMore) {
			isLoadingMore = true;
			footerView.setTextView(mContext
					.getString(R.string.newslist_more_loading_text));
			footerView.setProgressVisibility(View.VISIBLE);
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// Created on the thread that calls getNextData, the UI thread when it comes from the
			// bottom listener, so handleMessage runs there and may touch views.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					isLoadingMore = false;

					Bundle data = msg.getData();
					int messageOldColumnIndex = data
							.getInt("messageOldColumnIndex");
					int messageColumnId = data.getInt("messageColumnId");
					Log.d(TAG, "接收处理消息线程:");
					Log.d(TAG, "messageColumnIndex:" + messageOldColumnIndex);
					Log.d(TAG, "messageColumnId:" + messageColumnId);
					Log.d(TAG, "columnId:" + theColumnId);
					listView.loadingStop();
					footerView.setTextView(mContext
							.getString(R.string.newslist_more_text));
					footerView.setProgressVisibility(View.GONE);
					AndroidReader
							.progressBarDisplay(false, readApp.thisAttName);

					HashMap<String, Object> mapMore = (HashMap<String, Object>) msg.obj;
					if (mapMore != null && mapMore.containsKey("hasMore")) {
						isHashMore = new Boolean(String.valueOf(mapMore
								.get("hasMore")));
					} else {
						isHashMore = false;
					}
					
					// Fetches the list already stored for the column; the new page is appended to
					// it and stored back, with the counter set to its new size.
					ArrayList<HashMap<String, String>> nextDataList = DataAdapterFactory
							.getDataList(activity, theColumnId);
				
					int nextArticalsCount = ReaderHelper
							.getColumnArticalsCount(mapMore);
					if (nextArticalsCount > 0) {
						ArrayList<HashMap<String, String>> dataList = ReaderHelper
								.getColumnArticalsList(mapMore);
						if (dataList != null && nextDataList != null) {
							nextDataList.addAll(dataList);
                            DataAdapterFactory.setDataList(activity, nextDataList, theColumnId);
                            DataAdapterFactory.setCurrentCounter(activity, nextDataList.size());
						}
						readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);

						// For example, 20 stored plus 20 new gives a counter of 40, so the row
						// becomes 39 and the cursor takes the fileId of the last new article.
						thisRowNumber[0] = (readApp.currentCounter - 1);
						HashMap<String, String> map = dataList
								.get(nextArticalsCount - 1);
						thisLastdocID[0] = Integer.parseInt(map.get("fileId"));
					}
					listView.loadingStop();
					adapter.setChannelColumns(itemColumns);
					adapter.setChannelData(nextDataList);
					adapter.setMyMoveView(myMoveView);
					adapter.notifyDataSetChanged();
					// Keeps the footer in step with isHashMore, adding it back only when it is not
					// already present.
					if (!isHashMore) {
						listView.removeFooterView(footerView);
					} else {
						if (listView.getFooterViewsCount() != 1) {
							listView.addFooterView(footerView);
						}
					}

				}

			};
			// Reads thisLastdocID and thisRowNumber when it runs, so the request continues from
			// the last loaded article.
			new Thread() {
				@Override
				public void run() {
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, theColumnId,
							ReaderApplication.columnVersion,
							thisLastdocID[0], thisRowNumber[0],
							20, 0);
					HashMap<String, Object> mapMore = ReaderHelper
							.getColumnAtricalsMap(mContext, theColumnId,
									thisLastdocID[0], 20,
									FileUtils.getStorePlace(), 0);

					Bundle bundle = new Bundle();
					bundle.putInt("messageOldColumnIndex", currentColumnIndex);
					bundle.putInt("messageColumnId", theColumnId);
					bundle.putInt("messageFinalColumnId", theColumnId);
					Log.d(TAG, "线程发送消息");
					Log.d(TAG, "columnId:" + theColumnId);
					// The page map travels as msg.obj with what 0; the bundle carries only the
					// column ids for logging.
					Message msg = handler.obtainMessage(0, mapMore);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}.start();
		}
	}

}
