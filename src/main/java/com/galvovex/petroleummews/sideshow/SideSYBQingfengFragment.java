/*
 * Shows a paged article list for one column, with pull-to-refresh and load-more at the bottom. On
 * create, it reads the column, its id and display flags from the fragment arguments.
 * MyColumnVersionTask then refreshes the column data, builds the first 20 articles and stores them
 * through DataAdapterFactory under theColumnId, and onPostExecute builds a fresh NewsAdapter from
 * that list. Reaching the bottom runs getNextData, which fetches the next 20 on a plain thread and
 * hands them to a Handler that appends them to the stored list. thisLastdocID and thisRowNumber
 * carry the paging cursor between both paths, and isHashMore gates further loads and the footer.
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

public class SideSYBQingfengFragment extends BaseFragment {

	private String TAG = "SideSYBChannelFragment";
	private Context mContext;
	private ReaderApplication readApp = null;
	private View titleBar;
	private int siteID = 0;
	private Activity activity;
	/**
	 * These one-element arrays hold the paging cursor (the last row's fileId and that row's
	 * index). Both the task and the Handler rewrite them, and the loader thread reads them to
	 * request the next page.
	 */
	private int[] thisLastdocID = new int[] { 0 };
	private int[] thisRowNumber = new int[] { 0 };
	public ArrayList<Column> itemColumns = new ArrayList<Column>();
	private NewsAdapter adapter;
	private Column column = null;
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
	private ListViewOfNews listView;
	private int theColumnId = 0;
	private long oldVersion = 0;
	private long newVersion = -1;
	private View indecator;
	// 下一页是否有数据:true为有
	private boolean isHashMore;
	/**
	 * Set before the loader thread starts and cleared first thing in the Handler, so onGetBottom
	 * cannot start a second load while one is pending.
	 */
	private boolean isLoadingMore = false;
	private boolean needIndecator;
	private FooterView footerView = null;
	private boolean isRefresh;
	private boolean isShowTitleBar;
	private Column itemParentColumn;
	private HomeSideShowView myMoveView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		activity = getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		siteID = ReaderApplication.siteid;
		HomeSideShowActivity.isMainView = false;
		Bundle data = getArguments();
		// getArguments() must be non-null here. The "myMoveView" parcelable is passed to the
		// adapter on every load-more.
		myMoveView = (HomeSideShowView) data.getParcelable("myMoveView");
		if (activity instanceof BaseSlidingFragmentActivity) {
			BaseSlidingFragmentActivity fca = (BaseSlidingFragmentActivity) activity;
			fca.getSlidingMenu().setTouchModeAbove(0);
		}
		// Must run before onCreateView, because the task and adapter depend on column and
		// theColumnId read here.
		getParentColumnInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.main_news_currentcolumn, container, false);
		// 将控件绑定事件,并初始化数据
		initView(rootView);
		Log.i(TAG, "isShowTitleBar:" + isShowTitleBar);
		// initView hides the title bar, so it appears only when the arguments ask for it.
		if (isShowTitleBar) {
			titleBar.setVisibility(View.VISIBLE);
		}

		// Keeps onPostExecute from calling onRefreshComplete for the initial load, which was not
		// started by a pull.
		isRefresh = false;
		new MyColumnVersionTask().execute();
		return rootView;
	}

	private void initView(View rootView) {
		listView = (ListViewOfNews) rootView.findViewById(R.id.main_newslist);
		footerView = new FooterView(mContext);
		titleBar = rootView.findViewById(R.id.titleBarBg);
		titleBar.setVisibility(View.GONE);
		// 解决分割线突兀的问题
		listView.setDivider(null);
		listView.setDividerHeight(0);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		// 刷新新闻列表
		listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh reruns the first-page load, which replaces the stored list for this
				// column and resets the cursor.
				isRefresh = true;
				new MyColumnVersionTask().execute();
			}
		});
		// 加载文章栏目内容
		listView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {

			@Override
			public void onGetBottom() {
				// Skips the request when the last page was short or a load is still running.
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
		Log.d(TAG, column.toString());
		isShowTitleBar = bundle.getBoolean("isShowTitleBar", false);
		// Defaults to 0 when "thisAttID" is absent; every stored list and request is keyed by this
		// id.
		theColumnId = bundle.containsKey("thisAttID") ? bundle.getInt("thisAttID") : 0;
	}

	private void getNextData() {
		// Captures the id at request time so the message reports which column was asked for; the
		// Handler only logs it.
		int currentColumnIndex = theColumnId;
		ReaderApplication.isManualFlush = true;
		if (isHashMore) {
			isLoadingMore = true;
			footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
			footerView.setProgressVisibility(View.VISIBLE);
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);

			// The Handler is built on the calling thread, the list listener's thread, so
			// handleMessage touches the views there rather than on the worker thread.
			final Handler handler = new Handler() {
				@SuppressWarnings("unchecked")
				@Override
				public void handleMessage(Message msg) {
					isLoadingMore = false;
					int messageOldColumnIndex = msg.getData().getInt("messageOldColumnIndex");
					int messageColumnId = msg.getData().getInt("messageColumnId");

					Log.d(TAG, "接收处理消息线程:");
					Log.d(TAG, "messageColumnIndex:" + messageOldColumnIndex);
					Log.d(TAG, "messageColumnId:" + messageColumnId);
					Log.d(TAG, "columnId:" + theColumnId);
					listView.loadingStop();
					footerView.setTextView(mContext.getString(R.string.newslist_more_text));
					footerView.setProgressVisibility(View.GONE);
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);

					HashMap<String, Object> columnArticalsMap = (HashMap<String, Object>) msg.obj;

					// listNew is the list stored by earlier loads; the new page is appended to it
					// rather than replacing it.
					ArrayList<HashMap<String, String>> listNew = DataAdapterFactory.getDataList(activity, theColumnId);
					// 获取云首页新闻后返回的新闻条数
					int artCount = ReaderHelper.getColumnArticalsCount(columnArticalsMap);
					if (artCount > 0) {
						ArrayList<HashMap<String, String>> listMore = ReaderHelper
								.getColumnArticalsList(columnArticalsMap);
						// A full page of 20 means more may follow. For example, 20 rows keeps
						// isHashMore true, while 13 rows sets it false and drops the footer below.
						if (listMore != null && listMore.size() == 20) {
							isHashMore = true;
						} else {
							isHashMore = false;
						}
						if (listMore != null && listNew != null) {

							listNew.addAll(listMore);
							DataAdapterFactory.setDataList(activity, listNew, theColumnId);
							DataAdapterFactory.setCurrentCounter(activity, listNew.size());
						}
						// The cursor moves to the end of the merged list. For example, after two
						// full pages the counter is 40, thisRowNumber becomes 39, and
						// thisLastdocID becomes the fileId of the page's last row, indexed by the
						// count read from the map.
						readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
						thisRowNumber[0] = readApp.currentCounter - 1;
						thisLastdocID[0] = Integer.parseInt(listMore.get(artCount - 1).get("fileId"));
					}
					listView.loadingStop();

					// The adapter is given the whole merged list each time, not just the new rows.
					adapter.setChannelColumns(itemColumns);
					adapter.setChannelData(listNew);
					adapter.setMyMoveView(myMoveView);
					adapter.InitTopListIndex();
					adapter.notifyDataSetChanged();
					// 判断是否是最后部分项目，如果是，需要去掉footerview
					if (!isHashMore) {
						listView.removeFooterView(footerView);
					} else {
						// Adds the footer only when the list has none, so repeated loads do not
						// stack footers.
						if (listView.getFooterViewsCount() == 1)
							;
						else
							listView.addFooterView(footerView);
					}
				}
			};
			new Thread() {
				@Override
				public void run() {
					// Generates the page's files for the next 20 articles after the cursor, then
					// reads them back from the store into a map.
					ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, theColumnId,
							ReaderApplication.columnVersion, thisLastdocID[0], thisRowNumber[0], 20, 0);
					HashMap<String, Object> columnAtricalsMap = ReaderHelper.getColumnAtricalsMap(mContext, theColumnId,
							thisLastdocID[0], 20, FileUtils.getStorePlace(), 0);
					Bundle messageData = new Bundle();
					messageData.putInt("messageOldColumnIndex", currentColumnIndex);
					messageData.putInt("messageColumnId", theColumnId);
					messageData.putInt("messageFinalColumnId", theColumnId);
					Log.d(TAG, "线程发送消息");
					Log.d(TAG, "columnId:" + theColumnId);
					// The article map travels as msg.obj, and the column ids travel in the Bundle.
					Message message = handler.obtainMessage(0, columnAtricalsMap);
					message.setData(messageData);
					handler.sendMessage(message);
				}
			}.start();
		}
	}

	private class MyColumnVersionTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// The stored column version is read first and passed to the column document
			// generation.
			oldVersion = ReaderHelper.getColumnVersionByType(mContext, siteID, theColumnId);
			ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID, theColumnId, oldVersion);

			newVersion = ReaderHelper.getServiceColumnVer(mContext, siteID, theColumnId);
			// Always requests the first page (cursor 0, size 20), regardless of any earlier
			// paging.
			ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, theColumnId,
					ReaderApplication.columnVersion, 0, 0, 20, 0);
			HashMap<String, Object> columnAtricalsMap = ReaderHelper.getColumnAtricalsMap(mContext, theColumnId, 0, 20,
					FileUtils.getStorePlace(), 0);
			Log.d(TAG, "map===" + columnAtricalsMap.toString());
			ArrayList<HashMap<String, String>> dateListSource = ReaderHelper.getColumnArticalsList(columnAtricalsMap);
			// Replaces the stored list for this column with the fresh first page; load-more later
			// appends to this list.
			DataAdapterFactory.setDataList(activity, dateListSource, theColumnId);
			ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID, theColumnId, oldVersion);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (isRefresh) {
				listView.onRefreshComplete();
			}
			// Same footer-count check as in the Handler, so a refresh does not add a second
			// footer.
			if (listView.getFooterViewsCount() == 1)
				;
			else
				listView.addFooterView(footerView);
			itemColumns = ReaderHelper.getServiceColumns(mContext, siteID, theColumnId);
			dataLists = DataAdapterFactory.getDataList(activity, theColumnId);
			// Same full-page rule as load-more: exactly 20 rows means more may exist.
			if (dataLists != null && dataLists.size() == 20) {
				isHashMore = true;
			} else {
				isHashMore = false;
			}
			if (dataLists != null) {
				int rowCount = dataLists.size();
				if (rowCount > 0) {
					// Resets the cursor from the fresh list. For example, 20 rows gives index 19
					// and that row's fileId. An empty or null list leaves the previous cursor
					// values in place.
					thisRowNumber[0] = rowCount - 1;
					HashMap<String, String> rowData = dataLists.get(thisRowNumber[0]);
					if (rowData != null) {
						if (rowData.containsKey("fileId")) {
							thisLastdocID[0] = Integer.parseInt(rowData.get("fileId").toString());
						}
					}
				}
			}
			// 添加到ListView中
			adapter = new NewsAdapter(activity, dataLists, 0, "", column.getColumnTopNum(), theColumnId,
					220, column);
			adapter.setChannelColumns(itemColumns);
			listView.setAdapter(adapter);

			// 判断是否是最后部分项目，如果是，需要去掉footerview
			if (!isHashMore) {
				listView.removeFooterView(footerView);
			}
		}
	}
}
