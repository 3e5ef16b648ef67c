/*
 * Shows one column's article list on an Android screen, for a Column passed in the launching
 * Intent. onCreate reads that column, builds the list and its footer, and starts MyAsyncTask,
 * which refreshes the subcolumns, downloads the first 20 rows when online, reads the stored page
 * into DataAdapterFactory and binds a YzyHomeAdapter. Pull-to-refresh runs
 * NewsListViewPagerRefresh, which downloads again and rebuilds through setListView. Reaching the
 * bottom runs getNextData, whose worker thread fetches the rows after thisLastdocID and hands them
 * to a UI-thread Handler that appends them. The paging cursor, dataLists, isHashMore and
 * columnVersion are shared by the background code and the UI thread.
 */
package com.galvovex.petroleummews.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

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
import com.galvovex.petroleummews.util.AnimUtils;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.ListViewOfNews.OnListViewGetBottomListener;
import com.galvovex.petroleummews.view.ListViewOfNews.OnListViewRefreshListener;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class YZTActivity extends BaseActivity {

    /**
     * 栏目的id号 （一级栏目）
     */
    private int theParentColumnId = 0;

    private String theParentColumnName;
    /**
     * Version read from the column table by getVersionByColumn and sent with each download
     * request; it is still 0 during the first MyAsyncTask download, because it is only loaded in
     * that task's onPostExecute.
     */
    public long columnVersion;
    /**
     * 判断是否刷新列表 定义一个标识
     */
    private boolean isShow = true;
    /**
     * 全局变量，由于多线程会用到
     */
    private int thisColumnID;
    /**
     * Reset to 0 in MyAsyncTask.onPreExecute and not read elsewhere in this class.
     */
    public int thisColumnTopNum;
    /**
     * Paging cursor: the fileId of the last loaded row, sent so the next page starts after it; 0
     * means start from the first page.
     */
    public int thisLastdocID;
    /**
     * Index of the last loaded row, always the row count minus one after a load; for example 20
     * rows give 19.
     */
    public int thisRowNumber;
    /**
     * 列表的尾部
     */
    private FooterView footerView = null;

    /**
     * 是否有更多的数据
     */
    private boolean isHashMore;
    /**
     * Set when a next-page load starts and cleared in its Handler, so only one load-more request
     * runs at a time.
     */
    private boolean isLoadingMore = false;

    /**
     * Full row list for the column as held by DataAdapterFactory; it stays null until the first
     * load finishes.
     */
    public ArrayList<HashMap<String, String>> dataLists = null;

    /**
     * Reused list holding at most the first two rows of dataLists; updateAdapterView hands this
     * list to the adapter.
     */
    public ArrayList<HashMap<String, String>> newdataLists = new ArrayList<HashMap<String, String>>();

    public BaseAdapter adapter = null;
    private NfProgressBar progressView;

    // 栏目帮助类
    private ColumnHelper columnHelper = null;

    /**
     * Subcolumns of the current column; UpdateColumnsByVersion replaces this list on a background
     * thread before it is passed to the adapter.
     */
    public ArrayList<Column> columns = new ArrayList<Column>();

    private Column currentColumn;

    private int columnType;

    private ImageButton backBtn;

    private ListViewOfNews listView;

    /**
     * Row count before the latest next-page append.
     */
    protected int oldIndex;

    protected boolean isAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mContext = getApplicationContext();

        // instance has to be assigned before the ColumnHelper is built from it and before any task
        // uses it.
        instance = this;
        readApp = (ReaderApplication) getApplication();// 获取全局的Application
        columnHelper = new ColumnHelper(instance);

        readerMsg = instance.getSharedPreferences("readerMsg", Activity.MODE_PRIVATE);// 是否是第一次运行变量

        setContentView(R.layout.activity_yzt);
        // Must come before MyAsyncTask is created, since that task reads currentColumn and
        // thisColumnID.
        getColumnInfo();// 跳转过来的栏目信息

        initView();

        // Created on the main thread, so handleMessage runs there; MyAsyncTask.onPostExecute sends
        // it message 1 to force a redraw of the list.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {

                listView.invalidate();
            }
        };
        // 获取列表数据
        AsyncTask<ListViewOfNews, Void, ListViewOfNews> myAsyncTask = new MyAsyncTask(currentColumn, 0, handler);
        myAsyncTask.execute(listView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // findViewById returns null when the layout lacks the view, so the reset is skipped in
        // that case.
        if (backBtn != null) {
            AnimUtils.resetView(backBtn);
        }
    }

    // 初始化控件
    private void initView() {
        progressView = (NfProgressBar) findViewById(R.id.progressinner);
        // Stays visible until MyAsyncTask.onPostExecute hides it after the first load.
        progressView.setVisibility(View.VISIBLE);

        // One footer instance is reused for the whole screen; the loaders add or remove it
        // depending on whether more rows exist.
        footerView = new FooterView(instance);
        footerView.setTextView(instance.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);// 底部pull按钮背景
        listView = (ListViewOfNews) findViewById(R.id.yzt_home_listview);
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // 返回键
        backBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Wires refresh and bottom listeners, which rely on thisColumnID already set by
        // getColumnInfo.
        initListView(listView);
    }

    private void initListView(final ListViewOfNews listViewofNews) {
        listViewofNews.setFocusable(true);
        listViewofNews.setClipToPadding(false);
        listViewofNews.setHeaderDividersEnabled(false);

        // 初始化栏目数据
        listViewofNews.initColumnDateInfo(readerMsg, instance);

        listViewofNews.setCacheColorHint(getResources().getColor(R.color.transparent));// 防止拖动时为黑屏
        listViewofNews.setFadingEdgeLength(0);

        // 下来刷新的监听
        listViewofNews.setonRefreshListener(new OnListViewRefreshListener() {

            @Override
            public void onRefresh() {
                // 启动线程，调用接口 然后更新视图
                HashMap<String, Integer> columnDetails = new HashMap<String, Integer>();
                columnDetails.put("columnId", thisColumnID);
                columnDetails.put("columnVersion", 0);
                // 异步线程刷新
                NewsListViewPagerRefresh newsListViewSelRefresh = new NewsListViewPagerRefresh(listView);
                newsListViewSelRefresh.execute(columnDetails);
            }
        });

        // 监听滚动到底部的事件
        listViewofNews.setOnGetBottomListener(new OnListViewGetBottomListener() {

            @Override
            public void onGetBottom() {
                // 调用生成文件的接口，根据columnID，rowNum获取新的文件，如果获取失败，那么将不显示footerview

                getNextData(thisColumnID);
            }
        });
    }

    /**
     * 功能：异步线程的 总功能为setListView
     */
    private class NewsListViewPagerRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer> {

        /**
         * Holds the list passed to the constructor; it shadows the activity's own listView field.
         */
        ListViewOfNews listView;
        /**
         * Written on the background thread in doInBackground and read in onPostExecute, which
         * AsyncTask runs afterwards.
         */
        int columnId;

        public NewsListViewPagerRefresh() {
            super();
        }

        public NewsListViewPagerRefresh(ListViewOfNews listView) {
            super();
            this.listView = listView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(HashMap<String, Integer>... params) {
            // Stays -1, the failure value, when there is no network or no parameter map.
            int state = -1;
            int len = params.clone().length;
            if (InfoHelper.checkNetWork(instance)) {
                if (len > 0) {
                    columnId = params.clone()[0].get("columnId");
                    int columnVersion = params.clone()[0].get("columnVersion");
                    // 下载后台中的数据

                    ReaderApplication.isManualFlush = true;
                    // Requests the first page: last doc 0, row 0, 20 rows.
                    state = ReaderHelper.columnTextFilesDocGenerate(instance, readApp.columnServer, columnId,
                            columnVersion, 0, 0, 20, theParentColumnId);
                }
            }
            // 休眠 1s
            try {
                // Runs on every path, so each refresh, including a failed one, lasts at least one
                // second before onRefreshComplete.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return state;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The refresh header is closed for every result. Results 0 and 1 rebuild the list, -1
            // only hides the progress indicator, and other values change nothing else.
            listView.onRefreshComplete();
            switch (result) {
                case -1:// 加载失败
                    AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                    break;
                case 0:// 从后台下载最新数据成功
                    AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                    setListView(listView, columnId);
                    break;
                case 1:// 从数据库下载之前数据成功
                    AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                    setListView(listView, columnId);
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * First-load task. It runs on the list passed to execute and returns that same list to
     * onPostExecute.
     */
    private class MyAsyncTask extends AsyncTask<ListViewOfNews, Void, ListViewOfNews> {
        Handler updateView = null;
        int columnId;
        Column column;
        boolean isTrue;

        public MyAsyncTask(Column column, int i, Handler handler) {
            this.updateView = handler;
            this.column = column;
            isTrue = false;
        }

        // 在执行实际的后台操作前，被UI 线程调用
        @Override
        protected void onPreExecute() {
            progressView.setVisibility(View.VISIBLE);

            // Copies the column id on the UI thread before the background step starts.
            columnId = thisColumnID;

            // Resets the paging cursor so this load always starts from the first page.
            thisColumnTopNum = 0;
            thisLastdocID = 0;
            thisRowNumber = 0;

            // With theParentColumnId left at 0 in this class, column 57 produces the event value
            // "0-57".
            String statsContent = theParentColumnId + "-" + columnId;
            MobclickAgent.onEvent(instance, "columnClick", statsContent); // 栏目点击量

        }

        // 当 onPreExecute()方法执行完后被调用，运行在后台线程中。这里主要负责（虽然不是必须的）执行长时间的后台计算， 产生的结果可以传给onPostExecute()方法。
        @Override
        protected ListViewOfNews doInBackground(ListViewOfNews... paras) {

            paras[0].setDateByColumnId(columnId);// 设置控件的栏目id，以判断是否冲、刷新控件
            // 根据版本号更新子栏目
            long maxVersion = ReaderHelper.getColumnVersionByType(instance, ReaderApplication.siteid, columnId);
            // 更新栏目，根据version，获取所有比这个version大的 栏目
            new UpdateColumnsByVersion(maxVersion).update(columnId);

            System.out.println("columns=====" + columns);
            ReaderApplication.isManualFlush = true;

            // Without network nothing is downloaded, and the rows come only from what is already
            // under FileUtils.getStorePlace().
            if (InfoHelper.checkNetWork(instance)) {// 网络下载
                ReaderHelper.columnTextFilesDocGenerate(instance, readApp.columnServer, columnId, columnVersion, 0,
                        0, 20, theParentColumnId);
            }

            HashMap<String, Object> aMap = ReaderHelper.getColumnAtricalsMap(instance, columnId, 0, 20,
                    FileUtils.getStorePlace(), theParentColumnId);
            // Saves the page's version to the column table; when no map can be read, 0 is saved.
            if (aMap != null) {
                updateColumnVersion(currentColumn, MapUtils.getInteger(aMap, "version"));
            } else {
                updateColumnVersion(currentColumn, 0);
            }

            if (aMap != null && aMap.containsKey("hasMore")) {
                // Boolean parsing of the text is true only for "true" in any letter case, so
                // "TRUE" gives true and "1" gives false; a missing key also gives false.
                isHashMore = new Boolean(String.valueOf(aMap.get("hasMore")));
            } else {
                isHashMore = false;
            }
            ArrayList<HashMap<String, String>> tempDate = ReaderHelper.getColumnArticalsList(aMap);
            // The list is stored per column in DataAdapterFactory and then read back, so the
            // counter matches what the factory holds.
            DataAdapterFactory.setDataList(instance, tempDate, columnId);
            ArrayList<HashMap<String, String>> dataList = DataAdapterFactory.getDataList(instance, columnId);
            DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance, columnId).size());
            readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);

            // Moves the cursor to the last row; for example, with 20 rows thisRowNumber becomes 19
            // and thisLastdocID the fileId of row 19.
            if (dataList != null && readApp.currentCounter > 0) {
                thisRowNumber = readApp.currentCounter - 1;

                HashMap<String, String> dataMap = dataList.get(thisRowNumber);
                if (dataMap != null && dataMap.containsKey("fileId")) {
                    thisLastdocID = Integer.parseInt(dataMap.get("fileId").toString());
                }
            }
            paras[0].setCacheColorHint(Color.TRANSPARENT);
            return paras[0];
        }

        // 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用
        @Override
        protected void onPostExecute(ListViewOfNews result) {

            // Adds the footer only when the count isn't 1, so a repeated load doesn't attach a
            // second copy.
            if (result.getFooterViewsCount() != 1) {
                result.addFooterView(footerView);
            }
            dataLists = DataAdapterFactory.getDataList(instance, columnId);

            adapter = getColumnAdapter();

            if (adapter != null) {
                result.setAdapter(adapter);
            }
            // Narrows the adapter's data to the first two rows.
            updateAdapterView();
            if (isHashMore) {
                footerView.setTextView(instance.getString(R.string.newslist_more_text));
            } else {
                result.removeFooterView(footerView);
            }

            // Reads back the version saved in doInBackground, so later next-page requests send it.
            getVersionByColumn(currentColumn);
            progressView.setVisibility(View.INVISIBLE);

            updateView.sendEmptyMessage(1);
        }

    }

    /**
     * Precondition: the Intent must carry a Column under "currentColumn"; without extras the
     * bundle is null and this method cannot finish.
     */
    private void getColumnInfo() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        currentColumn = (Column) bundle.getSerializable("currentColumn");
        System.out.println(currentColumn);
        thisColumnID = currentColumn.getColumnID();

        theParentColumnName = currentColumn.getColumnName();
        columnType = currentColumn.getColumnType();
    }

    private void getNextData(final int columnId) {
        ReaderApplication.isManualFlush = true;
        // Does nothing when the last load reported no more rows or a load is still running, so
        // reaching the bottom again cannot start a second request.
        if (isHashMore && !isLoadingMore) {
            isLoadingMore = true;

            // 更换footerview的样式
            footerView.setTextView(instance.getString(R.string.newslist_more_loading_text));
            footerView.setProgressVisibility(View.VISIBLE);
            AndroidReader.progressBarDisplay(true, readApp.thisAttName);
            // Built on the UI thread, so the list and footer updates below run there even though
            // the worker thread posts the message.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    // Cleared before anything else, so a later bottom event can start a new load.
                    isLoadingMore = false;

                    int thisChoosedColumnId = msg.getData().getInt("messageColumnId");
                    // 停止加载进度，及还原footer样式
                    listView.loadingStop();
                    footerView.setTextView(instance.getString(R.string.newslist_more_text));
                    footerView.setProgressVisibility(View.GONE);

                    AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                    HashMap<String, Object> aMap = (HashMap<String, Object>) msg.obj;

                    if (aMap != null && aMap.containsKey("hasMore")) {
                        isHashMore = new Boolean(String.valueOf(aMap.get("hasMore")));
                    } else {
                        isHashMore = false;
                    }

                    // Records the size before appending.
                    oldIndex = dataLists.size();

                    // With no rows returned, dataLists and the cursor stay as they were; only
                    // isHashMore and the footer change.
                    int returnsValue = ReaderHelper.getColumnArticalsCount(aMap);
                    if (returnsValue > 0) {
                        ArrayList<HashMap<String, String>> tempDate = null;
                        tempDate = ReaderHelper.getColumnArticalsList(aMap);

                        if (tempDate != null && dataLists != null) {
                            // New rows are appended to the shared list and the enlarged list is
                            // stored back for the column.
                            dataLists.addAll(tempDate);
                            DataAdapterFactory.setDataList(instance, dataLists, thisChoosedColumnId);

                            // 设置当前用来列表ADAPTER的数据个数
                            DataAdapterFactory.setCurrentCounter(instance, dataLists.size());
                        }

                        readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
                        // Advances the cursor; for example, 20 rows plus 20 more make the counter
                        // 40, thisRowNumber 39, and thisLastdocID the fileId of the last row just
                        // received.
                        thisRowNumber = readApp.currentCounter - 1;
                        HashMap<String, String> onceDate = tempDate.get(returnsValue - 1);
                        thisLastdocID = Integer.parseInt(onceDate.get("fileId"));

                    }

                    updateAdapterView();

                    // The footer stays only while the server reports more rows, with the same
                    // single-copy check as the first load.
                    if ((!isHashMore)) {
                        listView.removeFooterView(footerView);
                    } else {
                        if (listView.getFooterViewsCount() != 1) {
                            listView.addFooterView(footerView);
                        }
                    }

                };
            };
            // Downloads and reads off the UI thread; the cursor values are read when the thread
            // runs.
            Thread thread = new Thread() {
                @Override
                public void run() {

                    HashMap<String, Object> aMap = null;
                    // Logged-in users get a request that also carries their credentials and the
                    // app and customer ids.
                    if (LoginActivity.isLogin) {

                        ReaderHelper.columnTextFilesDocGenerate(instance, readApp.columnServer, columnId,
                                columnVersion, thisLastdocID, thisRowNumber, 20, theParentColumnId,
                                LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID,
                                ReaderApplication.CustomerId);
                    } else {
                        ReaderHelper.columnTextFilesDocGenerate(instance, readApp.columnServer, columnId,
                                columnVersion, thisLastdocID, thisRowNumber, 20, theParentColumnId);
                    }
                    // Reads the stored page that follows thisLastdocID, 20 rows at most.
                    aMap = ReaderHelper.getColumnAtricalsMap(instance, columnId, thisLastdocID, 20,
                            FileUtils.getStorePlace(), theParentColumnId);

                    // 发送消息通知ui线程更新ui
                    Bundle bundle = new Bundle();
                    bundle.putInt("messageColumnId", columnId);
                    bundle.putInt("messageFinalColumnId", columnId);

                    // The map travels as msg.obj and the column id in the Bundle; the Handler
                    // casts obj back to a map.
                    android.os.Message m = handler.obtainMessage(0, aMap);

                    m.setData(bundle);
                    handler.sendMessage(m);

                }
            };
            // 开启加载线程
            thread.start();
        }
    }

    /**
     * 功能：用在新的子栏目或者其他父节点时，而需要重新设置列表
     *
     * @param listView
     */
    private void setListView(ListViewOfNews listView, int columnId) {

        // Runs on the UI thread and repeats the first-load steps of MyAsyncTask, reading the first
        // stored page synchronously.
        HashMap<String, Object> aMap = ReaderHelper.getColumnAtricalsMap(instance, columnId, 0, 20,
                FileUtils.getStorePlace(), theParentColumnId);
        if (aMap != null) {
            // 根据返回的version值，存到colum表中
            updateColumnVersion(currentColumn, MapUtils.getInteger(aMap, "version"));
        } else {
            updateColumnVersion(currentColumn, 0);
        }

        if (aMap != null && aMap.containsKey("hasMore")) {
            isHashMore = new Boolean(String.valueOf(aMap.get("hasMore")));
        } else {
            isHashMore = false;
        }
        ArrayList<HashMap<String, String>> tempDate = ReaderHelper.getColumnArticalsList(aMap);

        DataAdapterFactory.setDataList(instance, tempDate, columnId);

        dataLists = DataAdapterFactory.getDataList(instance, columnId);

        DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance, columnId).size());
        readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);

        // Same cursor rule as the first load: last row index and its fileId.
        if (dataLists != null && readApp.currentCounter > 0) {
            thisRowNumber = readApp.currentCounter - 1;

            HashMap<String, String> dataMap = dataLists.get(thisRowNumber);

            if (dataMap != null && dataMap.containsKey("fileId")) {
                thisLastdocID = Integer.parseInt(dataMap.get("fileId").toString());
            }

        } else {
            // With no rows the list stays visible and the progress bar hidden, so a refresh can be tried again.
            listView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.INVISIBLE);

        }

        listView.setCacheColorHint(Color.TRANSPARENT);
        dataLists = DataAdapterFactory.getDataList(instance, columnId);

        adapter = getColumnAdapter();
        // Reattaches the footer if an earlier load removed it, then the hasMore check below may
        // remove it again.
        if (listView.getFooterViewsCount() != 1) {
            listView.addFooterView(footerView);
        }
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        updateAdapterView();
        if (isHashMore) {
            footerView.setTextView(instance.getString(R.string.newslist_more_text));
        } else {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * 更新column
     *
     * @param currentC
     * @param version
     */
    public synchronized void updateColumnVersion(Column currentC, int version) {
        if (currentC != null) {
            columnHelper.open();
            columnHelper.updateOrCreate(currentC, version);
            columnHelper.close();
        }
    }

    /**
     * Sets columnVersion to the stored version, or to 0 when the table has no row; a null column
     * leaves it unchanged.
     */
    public synchronized void getVersionByColumn(Column column) {
        if (column != null) {
            columnHelper.open();
            Column tmpColumn = columnHelper.select(column);
            if (tmpColumn != null) {
                columnVersion = tmpColumn.getColumnVersion();
            } else {
                columnVersion = 0;
            }
            columnHelper.close();
        }
    }

    /**
     * Always builds a new YzyHomeAdapter over the current dataLists and subcolumns, so it never
     * returns null.
     */
    private BaseAdapter getColumnAdapter() {
        BaseAdapter baseAdapter = null;

        baseAdapter = new YzyHomeAdapter(instance, this.dataLists, theParentColumnId, theParentColumnName, 0,
                thisColumnID, columnType, currentColumn, columns);

        return baseAdapter;
    }

    /**
     * Copies at most the first two rows of dataLists into newdataLists: 20 rows give rows 0 and 1,
     * one row gives just row 0, and an empty list gives none. The adapter is then refreshed.
     */
    private void updateAdapterView() {
        newdataLists.clear();
        int count = 0;
        for (int i = 0; i < dataLists.size(); i++) {
            if (dataLists.size() > 0) {
                if (count == 2) {
                    break;
                }
                newdataLists.add(dataLists.get(i));
                count++;
            }
        }

        if (adapter != null) {
            if (adapter instanceof YzyHomeAdapter) {
                ((YzyHomeAdapter) adapter).setData(newdataLists);
            } else if (adapter instanceof ImageAdapter) {
                ((ImageAdapter) adapter).setData(newdataLists);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates the subcolumns; update runs inside MyAsyncTask.doInBackground, off the UI thread.
     */
    class UpdateColumnsByVersion {
        private long version = 0;

        public UpdateColumnsByVersion(long version) {
            this.version = version;
        }

        public void update(int columnId) {
            // 更新子栏目
            if (InfoHelper.checkNetWork(instance)) {
                // Asks the server for subcolumns of columnId newer than version. Only results 0 or
                // 1 reload columns from local storage; other results, or no network, leave the
                // list unchanged.
                int state = ReaderHelper.columnsDocGenerate(instance, readApp.columnServer, ReaderApplication.siteid,
                        columnId, version);
                Log.i("AAA", "AAA-yzt-subcolumn:" + state);
                if (state == 0 || state == 1) {
                    columns = ReaderHelper.getColumnsByAttId(instance, ReaderApplication.siteid, columnId);
                    for (Column column : columns) {
                        Log.i("AAA", "AAA-column-info-0:" + column.getColumnName() + " , " + column.getColumnTopNum());
                    }
                }
            }

        }

    }
}
