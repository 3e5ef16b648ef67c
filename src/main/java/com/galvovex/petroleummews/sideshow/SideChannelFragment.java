/*
 * Shows the article list of one channel opened from the side menu, with pull-to-refresh and paging
 * in steps of 20 items. onCreate reads the fragment arguments. onCreateView inflates the list and
 * starts MyColumnVersionTask. That task regenerates the column and article files in the
 * background, stores the first page through DataAdapterFactory under the column id, and then
 * builds the NewsAdapter on the UI side. Reaching the list bottom calls getNextData, which fetches
 * the next page on a worker thread and hands it to a Handler that appends it. The paging cursor
 * (thisLastdocID, thisRowNumber), isHashMore and isLoadingMore are shared by the task, the
 * listeners and the Handler.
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

/**
 * 首页侧边栏频道类
 */
public class SideChannelFragment extends BaseFragment {

    private String TAG = "SideChannelFragment";
    private Context mContext;
    private Activity activity;
    private ReaderApplication readApp = null;
    // 侧边栏的底部
    private HomeSideShowView myMoveView;
    private View indecator;
    // 判断是否需要指示器来标识是否有正刷新的栏目， 默认为不绘制
    private boolean needIndecator = false;
    // 是否还有更多文章
    private boolean isHashMore;
    /**
     * Guards against requesting the same page twice: getNextData sets it and the Handler clears it
     * as its first step.
     */
    private boolean isLoadingMore = false;
    // 是否刷新数据
    private boolean isRefresh;
    // 是否显示自定义标题栏
    private boolean isShowTitleBar;
    private View titleBar;
    private int siteID = 0;
    /**
     * Paging cursor holding the last loaded document id and that item's row index; getNextData
     * sends both as the starting point of the next page.
     */
    private int[] thisLastdocID = {0};
    private int[] thisRowNumber = {0};
    // 本栏目及其所有子栏目
    public ArrayList<Column> columns = new ArrayList<Column>();
    // 频道栏目
    private Column column = null;
    // 文章数据集合
    private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
    private ListViewOfNews listView;
    private NewsAdapter adapter;
    // 页面传过来的栏目id
    private int theColumnId = 0;
    // 栏目版本号
    private long oldVersion = 0;
    private long newVersion = -1;
    private FooterView footerView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        activity = getActivity();
        // 添加到activity管理器中
        readApp = (ReaderApplication) activity.getApplication();
        readApp.addActivity(activity);
        siteID = ReaderApplication.siteid;
        HomeSideShowActivity.isMainView = false;
        Bundle bundle = getArguments();
        // Kept so every adapter update can be given the same view.
        myMoveView = (HomeSideShowView) bundle.getParcelable("myMoveView");
        if (activity instanceof BaseSlidingFragmentActivity) {
            BaseSlidingFragmentActivity fragmentActivity = (BaseSlidingFragmentActivity) activity;
            fragmentActivity.getSlidingMenu().setTouchModeAbove(0);
        }
        // Must run here, before onCreateView, because isShowTitleBar and theColumnId are read
        // there and by the task.
        getParentColumnInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_news_currentcolumn, container, false);
        initView(view);
        // The title bar is only made visible when the arguments ask for it; otherwise the layout's
        // own visibility stays.
        if (isShowTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
        }
        isRefresh = false;
        new MyColumnVersionTask().execute();
        return view;
    }

    private void initView(View rootView) {
        listView = (ListViewOfNews) rootView.findViewById(R.id.main_newslist);
        footerView = new FooterView(mContext);
        titleBar = rootView.findViewById(R.id.titleBarBg);
        footerView.setTextView(mContext.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        // A pull reruns the whole first-page load, which replaces the stored list instead of
        // appending to it.
        listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {

            @Override
            public void onRefresh() {
                isRefresh = true;
                new MyColumnVersionTask().execute();
            }
        });
        //when the list bottom is reached ,we should update data;
        listView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
            @Override
            public void onGetBottom() {
                // Requests a page only when the last response reported more items and no request
                // is already running.
                if (isHashMore && !isLoadingMore) {
                    getNextData();
                }
            }
        });
    }

    /**
     * 获取父频道栏目
     */
    private void getParentColumnInfo() {
        Bundle bundle = getArguments();
        needIndecator = bundle.getBoolean("needIndecator", false);
        //获取父频道栏目
        column = (Column) bundle.getSerializable("column");
        isShowTitleBar = bundle.getBoolean("isShowTitleBar", false);
        // A missing "thisAttID" falls back to column id 0.
        if (bundle.containsKey("thisAttID")) {
            theColumnId = bundle.getInt("thisAttID");
        } else {
            theColumnId = 0;
        }
    }

    /**
     * 加载下一页数据
     */
    private void getNextData() {
        // Captures the column id at request time so the Handler can log it next to the current
        // theColumnId.
        int currentColumnIndex = theColumnId;
        ReaderApplication.isManualFlush = true;
        if (isHashMore) {
            isLoadingMore = true;
            footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
            footerView.setProgressVisibility(View.VISIBLE);
            AndroidReader.progressBarDisplay(true, readApp.thisAttName);
            // The Handler is bound to the looper of the thread calling getNextData, so the result
            // is applied there and not on the worker thread.
            final Handler handler = new Handler() {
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
                    HashMap<String, Object> newColumnMap = (HashMap<String, Object>) msg.obj;
                    // A null map or a map without "hasMore" ends paging, which later removes the
                    // footer.
                    if (newColumnMap != null && newColumnMap.containsKey("hasMore")) {
                        isHashMore = new Boolean(String.valueOf(newColumnMap.get("hasMore")));
                    } else {
                        isHashMore = false;
                    }
                    // Appends the new page to the list cached for this column and writes the
                    // merged list and its size back.
                    ArrayList<HashMap<String, String>> dataList = DataAdapterFactory.getDataList(activity, theColumnId);
                    // When the count is zero nothing is appended and the cursor keeps its previous
                    // values.
                    int addnewCount = ReaderHelper.getColumnArticalsCount(newColumnMap);
                    if (addnewCount > 0) {
                        ArrayList<HashMap<String, String>> newDataList = ReaderHelper.getColumnArticalsList(newColumnMap);
                        if (newDataList != null && dataList != null) {
                            dataList.addAll(newDataList);
                            DataAdapterFactory.setDataList(activity, dataList, theColumnId);
                            DataAdapterFactory.setCurrentCounter(activity, dataList.size());
                        }
                        readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
                        //判断当前位置
                        thisRowNumber[0] = readApp.currentCounter - 1;
                        thisLastdocID[0] = Integer.parseInt(newDataList.get(addnewCount - 1).get("fileId"));
                    }
                    listView.loadingStop();
                    adapter.setChannelColumns(columns);
                    adapter.setChannelData(dataList);
                    adapter.setMyMoveView(myMoveView);
                    adapter.notifyDataSetChanged();
                    // A footer count other than 1 is taken to mean the footer is not attached, so
                    // it is only added in that case and never twice.
                    if (!isHashMore) {
                        listView.removeFooterView(footerView);
                    } else {
                        if (listView.getFooterViewsCount() != 1) {
                            listView.addFooterView(footerView);
                        }
                    }
                }
            };
            // The file generation and reading run off the calling thread, and the result travels
            // back to the Handler as a Message.
            new Thread() {
                public void run() {
                    //重新生成栏目文章列表数据文件
                    ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, theColumnId, ReaderApplication.columnVersion, thisLastdocID[0], thisRowNumber[0], 20, 0);
                    HashMap<String, Object> newColumnMap = ReaderHelper.getColumnAtricalsMap(mContext,
                            theColumnId, thisLastdocID[0], 20, FileUtils.getStorePlace(), 0);
                    Bundle b = new Bundle();
                    b.putInt("messageOldColumnIndex", currentColumnIndex);
                    b.putInt("messageColumnId", theColumnId);
                    b.putInt("messageFinalColumnId", theColumnId);
                    Log.d(TAG, "线程发送消息");
                    Log.d(TAG, "columnId:" + theColumnId);
                    // The article map, which may be null, goes in obj; the ids go in the data
                    // Bundle.
                    Message msg = handler.obtainMessage(0, newColumnMap);
                    msg.setData(b);
                    handler.sendMessage(msg);
                }
            }.start();
        }
    }

    private class MyColumnVersionTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            // Reads the stored version first; it is passed to columnsDocGenerate and then compared
            // with the server version in onPostExecute.
            oldVersion = ReaderHelper.getColumnVersionByType(mContext, siteID, theColumnId);
            ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID, theColumnId, oldVersion);
            newVersion = ReaderHelper.getServiceColumnVer(mContext, siteID, theColumnId);
            // Cursor values of 0 and 0 request the first page of 20.
            ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, theColumnId, ReaderApplication.columnVersion, 0, 0, 20, 0);
            HashMap<String, Object> newColumnMap = ReaderHelper.getColumnAtricalsMap(mContext,
                    theColumnId, 0, 20, FileUtils.getStorePlace(), 0);
            // Same "hasMore" rule as in getNextData: a missing map or key means no further pages.
            if (newColumnMap != null && newColumnMap.containsKey("hasMore")) {
                isHashMore = new Boolean(String.valueOf(newColumnMap.get("hasMore")));
            } else {
                isHashMore = false;
            }
            ArrayList<HashMap<String, String>> newDataList = ReaderHelper.getColumnArticalsList(newColumnMap);
            // Overwrites the stored list for this column, which is why a refresh restarts paging
            // from the first page.
            DataAdapterFactory.setDataList(activity, newDataList, theColumnId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (isRefresh) {
                listView.onRefreshComplete();
            }
            // The footer is attached before the adapter is set and is removed again below if there
            // are no more pages.
            if (listView.getFooterViewsCount() != 1) {
                listView.addFooterView(footerView);
            }
            // Sub-columns come from the server list when the versions differ, and from the local
            // column data otherwise.
            if (oldVersion != newVersion) {
                columns = ReaderHelper.getServiceColumns(mContext, siteID, theColumnId);
            } else {
                columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theColumnId);
            }
            dataLists = DataAdapterFactory.getDataList(activity, theColumnId);
            // An empty or null list leaves the cursor at its previous values; otherwise the cursor
            // points at the last item, e.g. row 19 for 20 items.
            if (dataLists != null && dataLists.size() > 0) {
                thisRowNumber[0] = dataLists.size() - 1;
                HashMap<String, String> tempMap = dataLists.get(thisRowNumber[0]);
                if (tempMap != null && tempMap.containsKey("fileId")) {
                    thisLastdocID[0] = Integer.parseInt(tempMap.get("fileId").toString());
                }
            }
            // A new adapter is built on every load, using the column from the arguments for its
            // top count.
            adapter = new NewsAdapter(activity, dataLists, 0, "", column.getColumnTopNum(), theColumnId, 209, column);
            adapter.setChannelColumns(columns);
            listView.setAdapter(adapter);
            // Without more pages the footer just added is removed, so a short list shows no
            // load-more row.
            if (!isHashMore) {
                listView.removeFooterView(footerView);
            }
        }
    }
}
