/*
 * Shows a parent column's sub-columns as a grid above a news list, loading both from cached local
 * files and refreshing them through background downloads. onCreate reads the parent column id from
 * the launching intent, sizes the grid from the toolbar XML, and then either draws the cached
 * columns at once or starts ColumnsDownThread. Worker threads write shared fields such as columns,
 * childColumns, currentColumn, columnVersion and the isDown flags, then post a code to handler,
 * which redraws on the main thread. In grid mode the list shows the first column's articles
 * through LocalTopAdapter; in tab mode columnClick loads one child column through NewsAdapter, and
 * getNextData pages through it. Column versions are kept in ColumnHelper, and a version-based
 * column download redraws only when ReaderHelper reports state 0.
 */
package com.galvovex.petroleummews.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.LocalGridAdapter;
import com.galvovex.petroleummews.adapter.LocalTopAdapter;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.PListTypeXmlParser;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.XmlParseUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.view.AdvertView;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.TabBarView;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class LocalServiceActivity extends BaseActivity {

    private static final String TAG = "LocalServiceActivity";

    private int siteID = 0;//站点id
    private int lastColumnID = 0;//上次访问栏目id
    private int lastColumnIndex = 0;//上次访问栏目索引
    private int thisColumnID = 0;//当前访问栏目id
    private int thisColumnIndex = 0;//当前访问栏目索引
    private String thisColumnName = "";//当前访问栏目名
    /**
     * Paging cursor: fileId of the last article now in the list, sent with thisRowNumber to fetch
     * the next page; columnClick resets it to 0.
     */
    private int thisLastdocID = 0;//最新文章ID
    /**
     * Index of the last loaded row, that is the article count minus one, e.g. 19 after a first
     * page of 20 rows.
     */
    private int thisRowNumber = 0;//文章数
    /**
     * Parsed from the cached map's hasMore value, so it is true only when that value reads as
     * "true" ignoring case; it decides whether the footer stays in the list.
     */
    private boolean isHashMore = false;//文章是否有更多

    private ImageView logImageView = null;//logo
    private ListViewOfNews listView = null;//listview
    private NewsAdapter newsAdapter = null;
    private LocalTopAdapter topAdapter = null;
    private GridView localGride = null;//gridview
    private LocalGridAdapter gridAdapter = null;
    private FooterView footerView = null;//footerView
    /**
     * Set by ColumnsDownThread on a worker thread before it posts to handler, which then rebuilds
     * the grid and clears it.
     */
    private boolean isDownColumns = false;//判断栏目是否下载
    /**
     * Set by ColumnsAndDocsDownThread; when handler sees it in tab mode it rebuilds the tab bar
     * instead of the list, then clears it.
     */
    private boolean isDownChildColumns = false;//判断子栏目是否下载

    private HomeSideShowView myMoveView;

    private View progressView = null;//进度条
    private View columnView = null;//栏目

    /**
     * Columns shown in the grid; index 0 feeds the top list and grid cell p opens index p + 1.
     */
    private ArrayList<Column> columns = null;//栏目列表
    /**
     * Child columns shown as tabs; worker threads replace this list after a column download.
     */
    private ArrayList<Column> childColumns = null;//存储子栏目列表

    private ColumnHelper columnHelper = null;
    private Column currentColumn = null;
    /**
     * Stored version of currentColumn, read by getVersionByColumn and sent with article downloads;
     * worker threads reset it to 0 before a first download.
     */
    private long columnVersion = 0;

    /**
     * Top count of the current column, passed to NewsAdapter; set by columnClick and by
     * NewsListViewRefresh.
     */
    private int thisColumnTopNum;
    private Toast oToast = null;


    /**
     * True while a ColumnsDownThread started here is running, so onResume does not start a second
     * one; handler clears it.
     */
    private boolean isCreateDownLoad = false;

    //获取父栏目的id 用于区分是第几个三级栏目
    private int theParentColumnId = 0;
    /**
     * Filled from the intent only when readApp.isColumnThree is true; otherwise it stays empty.
     */
    private String theParentColumnName = "";

    private NewsListViewRefresh mListViewRefresh = null;

    private AdvertView mAdverView = null;

    private ArrayList<HashMap<String, String>> itemsList = null;
    /**
     * Grid column count; stays 4 unless a list_toolbar item matching the parent id gives a
     * numColumn.
     */
    private int m_ColumnNum = 4;
    /**
     * "vertical" makes grid items vertical and any other value horizontal; null leaves the
     * adapter's default.
     */
    private String m_ItemOrizontation = null;

    /**
     * Order matters: initView must bind the views and readApp before siteID is read, and
     * getParentColumnInfo must set theParentColumnId before GetItemListPara and the column lookup
     * use it. With cached columns the grid and top list draw at once; otherwise the loading view
     * shows and ColumnsDownThread fetches the columns, ending in handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_local_service);

        //初始化界面相关变量
            initView();

            siteID = readApp.siteid;
            getParentColumnInfo();
        GetItemListPara(theParentColumnId);
        // Same view as localGride; the column count from GetItemListPara is applied before any
        // adapter is set.
        GridView locationGride = (GridView)findViewById(R.id.main_local_gridview);
        if (locationGride != null) {
            locationGride.setNumColumns(m_ColumnNum);
        }
            initTitleView();
            columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);

        if(columns != null && columns.size() != 0){
            initlLocalGride();
            setTopView();
            setProgressBar(false);
        }else{
            AndroidReader.progressBarDisplay(true, readApp.thisAttName);
            setProgressBar(true);
            // Marks the download as running, so the onResume that follows onCreate does not start
            // another one.
            isCreateDownLoad = true;
            new Thread(new ColumnsDownThread()).start();
        }
        listView.setSelection(0);
    }

    /**
     * Scans the list_toolbar XML items, parsed once and kept in itemsList, for one whose id equals
     * piIndex, and takes its numColumn and itemOrizontation, stopping at the first match. Example:
     * parent id 12 and an item with id 12 and numColumn 3 give a three-column grid. With no match
     * the defaults stay.
     */
    private void GetItemListPara(int piIndex){
        if (itemsList == null) {
            itemsList = XmlParseUtils.getList(mContext, R.xml.list_toolbar, "item");
        }

        if (itemsList == null) {
            return ;
        }

        for (int i = 0; i < itemsList.size(); i++) {
            HashMap<String, String> item = itemsList.get(i);
            if (item == null) {
                continue;
            }
            // A missing or non-numeric id or numColumn throws here; that item is skipped and the
            // scan goes on, with the column count put back to 4 if it is not positive.
            try {
                if (piIndex == Integer.parseInt(item.get("id"))) {
                    m_ColumnNum = Integer.valueOf(item.get("numColumn"));
                    m_ItemOrizontation = item.get("itemOrizontation");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (m_ColumnNum <= 0)
                    m_ColumnNum = 4;
            }
        }
    }

    /**
     * Acts only in grid mode. With cached columns it checks the server in the background against
     * the stored column version; otherwise it rereads the cache, then downloads if the network is
     * up and no download is running, or else shows a network error.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        MobclickAgent.onResume(this);

        if (localGride.getVisibility() == View.VISIBLE) {
            columns = ReaderHelper.getColumnsByAttId(mContext, siteID,theParentColumnId);
            if(columns != null && columns.size() > 0){
                // The version is looked up for the parent column's list, so the background check
                // compares against what was last stored for it.
                long version = ReaderHelper.getColumnVersionByType(mContext, readApp.siteid, theParentColumnId);
                // DownLoadColumnsByVersion posts to handlerRefreash only when the server reports
                // changed columns, so an unchanged list is not redrawn.
                new Thread(new DownLoadColumnsByVersion(version, thisColumnIndex)).start();

            }else{
                setProgressBar(true);
                columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
                if(columns != null && columns.size() != 0){
                    initlLocalGride();
                    setTopView();
                }else{
                    if (InfoHelper.checkNetWork(mContext)) {
                        if (!isCreateDownLoad) {
                            isCreateDownLoad = true;
                            new Thread(new ColumnsDownThread()).start();
                        }
                    }else{
                        setProgressBar(false);
                        Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }//end else
                }//end else
            }//end else
        }//end if


    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        MobclickAgent.onPause(this);

        if(oToast != null) {
            oToast.cancel();
        }
    }

    /**
     * 初始化所有界面相关对象
     */
    private void initView(){
        // Binds the shared fields inherited from BaseActivity and the views; it must run after
        // setContentView, since every findViewById here depends on that layout. The footer is
        // built once here and later added or removed by setListView, setTopView and getNextData.
        instance = this;
        mContext = this;
        readApp = (ReaderApplication) getApplication();//得到application
        readApp.addActivity(instance);
        readerMsg = getSharedPreferences("readerMsg", MODE_PRIVATE);
        mTabBarView = (TabBarView) findViewById(R.id.main_column);//栏目
        listView = (ListViewOfNews) findViewById(R.id.main_newslist);//新闻列表
        listView.initColumnDateInfo(readerMsg, mContext);
        localGride = (GridView) findViewById(R.id.main_local_gridview);//栏目
        columnView = findViewById(R.id.main_column);
        progressView = findViewById(R.id.progressinner);
        footerView = new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

        columnHelper = new ColumnHelper(mContext);

        localGride.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Grid position p maps to columns index p + 1, because index 0 is shown as the top
                // list; e.g. tapping the first cell opens columns[1]. A column found in
                // readApp.map_map_Id_Url opens OutWebViewActivity, and any other column opens
                // NewsListActivity.
                currentColumn = columns.get(arg2 + 1);
                // 当前栏目id
                thisColumnID = currentColumn.getColumnID();
                // 三级导航
                if (mContext != null && PListTypeXmlParser.GetValueById("" + thisColumnID, "ColumnValue",
                        mContext, readApp.map_map_Id_Url) != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("thisAttID", String.valueOf(thisColumnID));
                    bundle.putString("notAgainShowTitleBar", "true");
                    intent.putExtras(bundle);
                    intent.setClass(LocalServiceActivity.this, OutWebViewActivity.class);
                    if (readApp.isColumnThree) {
                        // With FLAG_ACTIVITY_CLEAR_TOP, if OutWebViewActivity is already in the
                        // task, the activities above it are closed rather than a new copy being
                        // stacked on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    readApp.thisAttName = currentColumn.getColumnName();
                    startActivity(intent);

                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("thisAttID", "" + thisColumnID);
                    bundle.putString("notAgainShowTitleBar", "true");
                    intent.putExtras(bundle);

                    intent.setClass(getBaseContext(), NewsListActivity.class);

                    readApp.thisAttName = currentColumn.getColumnName();
                    startActivity(intent);
                }
            }
        });
    }

    //初始化标题栏
    private void initTitleView(){

        // Tapping the title bar selects the list child whose view id equals the title bar's own
        // id.
        if(AndroidReader.titleBarView != null)
            AndroidReader.titleBarView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    for(int i=0; i<listView.getChildCount(); i++) {
                        if(listView.getChildAt(i).getId() == arg0.getId()) {
                            listView.setSelection(i);
                        }
                    }
                }
            });
        // getIdentifier returns 0 when no backhome id exists; resid stays -1 only if the lookup
        // throws.
        int resid=-1;
        try {
            resid = getResources().getIdentifier("backhome", "id", "com.galvovex.petroleummews");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView hline_img = (ImageView)AndroidReader.titleBarView.findViewById(resid);

        if(hline_img != null)
            hline_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });

        logImageView = (ImageView)AndroidReader.titleBarView.findViewById(R.id.title_bar_image);
        // In tab mode the logo returns to grid mode, the same steps as the back key in onKeyDown;
        // in grid mode it closes the activity.
        logImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (localGride.getVisibility() == View.INVISIBLE) {
                    localGride.setVisibility(View.VISIBLE);
                    mTabBarView.clearTabBarView();
                    mTabBarView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listView.setRefreshable(false);
                    getParentColumnInfo();
                    setTopView();
                }else {
                    finish();
                }
            }
        });
    }

    //设置栏目列表
    private void initColumnList(int CurrentTabIndex) {
        // Clamps the tab index into range before opening it, e.g. 7 with 3 child columns opens
        // index 2 and -1 opens 0; does nothing when there are no child columns.
        ArrayList<Column> currentColumns = childColumns;
        if (currentColumns == null || 0 == currentColumns.size()) {
            return;
        }
        if (CurrentTabIndex < 0)
            CurrentTabIndex = 0;
        else if (CurrentTabIndex >= currentColumns.size())
            CurrentTabIndex = currentColumns.size() - 1;

        columnClick(currentColumns, CurrentTabIndex);
    }

    //初始化子栏目
    private void initColumnTab(){
        // Keeps the previous tab index and clamps it to the new child list, e.g. index 5 with 3
        // tabs falls back to 2, then records that column's id in lastColumnID. A single child
        // opens directly with no tab bar; with more children the tab bar's callback opens the
        // tapped tab.
        lastColumnIndex = thisColumnIndex;
        if (childColumns == null || childColumns.size() == 0) {
            return;
        }
        if(lastColumnID != 0){
            thisColumnID = lastColumnID;
        }else{
            currentColumn = childColumns.get(0);
            thisColumnID = currentColumn.getColumnID();
        }
        //索引越界检查

        if(lastColumnIndex >= childColumns.size()){
            thisColumnIndex = childColumns.size() - 1;
            currentColumn = childColumns.get(thisColumnIndex);
            lastColumnID = currentColumn.getColumnID();
        }else{
            thisColumnIndex = lastColumnIndex;
            currentColumn = childColumns.get(thisColumnIndex);
            lastColumnID = currentColumn.getColumnID();
        }

        if(childColumns.size() == 1) {
            columnClick(childColumns, 0);
            listView.setSelection(0);
        }else{
            mTabBarView.setTabBar(mContext, childColumns, thisColumnIndex, theParentColumnId, new ColumnCallBack() {

                @Override
                public void callBack(int index) {
                    columnClick(childColumns, index);
                    listView.setSelection(0);
                }
            });
        }
    }

    //初始化所有列表
    private void initlLocalGride(){
        // Because lastColumnIndex is reset to 0 and columns is non-empty past the check, the else
        // branch below is the one that runs, so the selection is index 0, with currentColumn and
        // lastColumnID taken from columns[0].
        lastColumnIndex = 0;
        if (columns == null || columns.size() == 0) {
            return;
        }


        if(lastColumnID != 0){
            thisColumnID = lastColumnID;
        }else{
            currentColumn = columns.get(0);
            thisColumnID = currentColumn.getColumnID();
        }
        //索引越界检查

        if(lastColumnIndex >= columns.size()){
            thisColumnIndex = columns.size() - 1;
            currentColumn = columns.get(thisColumnIndex);
            lastColumnID = currentColumn.getColumnID();
        }else{
            thisColumnIndex = lastColumnIndex;
            currentColumn = columns.get(thisColumnIndex);
            lastColumnID = currentColumn.getColumnID();
        }

        // The adapter receives the selected index; the orientation from the toolbar XML is applied
        // after setAdapter.
        gridAdapter = new LocalGridAdapter(mContext, columns, thisColumnIndex);

        //设置栏目

        localGride.setAdapter(gridAdapter);
        if (m_ItemOrizontation != null){
            if ("vertical".equals(m_ItemOrizontation)) {
                gridAdapter.setHorizontalItem(false);
            }else {
                gridAdapter.setHorizontalItem(true);
            }
        }

    }

    //栏目点击事件
    private void columnClick(ArrayList<Column> currentColumns,int CurrentTabIndex){

        // Makes the chosen column current, mirrors its id and name into readApp, and resets the
        // paging cursor so paging starts again from the top. The caller must pass an index in
        // range; initColumnList clamps it.
        if (currentColumns == null) {
            return;
        }
        currentColumn = currentColumns.get(CurrentTabIndex);
        //当前栏目id
        thisColumnID = currentColumns.get(CurrentTabIndex).getColumnID();
        thisColumnName = currentColumns.get(CurrentTabIndex).getColumnName();
        thisColumnTopNum = currentColumns.get(CurrentTabIndex).getColumnTopNum();

        //当前index
        thisColumnIndex = CurrentTabIndex;

        //全局记录当前的栏目id
        readApp.thisColumnID = thisColumnID;
        readApp.thisColumnName = thisColumnName;

        thisLastdocID = 0;
        thisRowNumber = 0;

        //加载进度条
        AndroidReader.progressBarDisplay(true, readApp.thisAttName);
        // The analytics value is the parent id and the tab index joined by a dash, e.g. "12-3".
        String value = theParentColumnId+"-"+thisColumnIndex;
        MobclickAgent.onEvent(mContext, "columnClick", value);

        listView.setDateByColumnId(thisColumnID);

        //设置列表
        setListView();
        // setListView runs first because it writes the cached version into ColumnHelper, and
        // getVersionByColumn reads it back here; DocsDownThread then downloads with that version,
        // and its -2 message makes handler redraw the list in tab mode.
        getVersionByColumn(currentColumn);//获取列版本号
        //下载文章信息
        new Thread(new DocsDownThread(thisColumnID, columnVersion)).start();
    }
    //获取栏目版本号
    public synchronized void getVersionByColumn(Column column){
        // Synchronized with updateColumnVersion, so the helper is not opened and closed from two
        // threads at once. A column with no stored row yields version 0, and a null column leaves
        // columnVersion unchanged.
        if(column != null){
            columnHelper.open();
            Column _column = columnHelper.select(column);
            if(_column != null){
                columnVersion = _column.getColumnVersion();
            }else{
                columnVersion = 0;
            }
            columnHelper.close();
        }
    }
    //更新栏目版本号
    public synchronized void updateColumnVersion(Column column,int version){
        // Stores the version for the column, creating its row if absent; a null column is ignored.
        if(column != null){
            columnHelper.open();
            columnHelper.updateOrCreate(column, version);
            columnHelper.close();
        }
    }

    //获取父栏目的信息
    private void getParentColumnInfo(){
        // In three-level mode the parent id comes from the int extra parentColumnId, 0 if absent.
        // Otherwise it is the string extra thisAttID parsed as a decimal integer, or 0 when that
        // key is absent.
        if (readApp.isColumnThree) {//获取父栏目的id 用于区分是第几个三级栏目
            Intent intent = this.getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                theParentColumnId = bundle.getInt("parentColumnId", 0);
                theParentColumnName = bundle.getString("parentColumnName");
            }
        }else {
            Intent intent = this.getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                theParentColumnId = bundle.containsKey("thisAttID") ? Integer.parseInt(bundle.getString("thisAttID")) : 0;
            }
        }
    }

    //设置列表
    private void setListView(){
        // Loads up to 20 cached articles of thisColumnID from local storage and rebinds the list.
        // The map's version, or 0 when nothing is cached, is saved to ColumnHelper, and the last
        // row sets the paging cursor, e.g. 20 rows give thisRowNumber 19 and thisLastdocID from
        // row 19's fileId.
        HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext, thisColumnID,
                0, 20, FileUtils.getStorePlace(),theParentColumnId);//20条信息
        if(map != null){
            updateColumnVersion(currentColumn, MapUtils.getInteger(map, "version"));
        }else{
            updateColumnVersion(currentColumn, 0);
        }
        //更多点击

        if(map != null && map.containsKey("hasMore")){
            isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
        }else{
            isHashMore = false;
        }

        //文章列表
        DataAdapterFactory.setDataList(instance, ReaderHelper.getColumnArticalsList(map),theParentColumnId);
        // DataAdapterFactory keeps the list per activity and parent id, so the adapter and
        // getNextData work on the same list.
        ArrayList<HashMap<String, String>> itemsList = DataAdapterFactory.getDataList(instance,theParentColumnId);
        DataAdapterFactory.setCurrentCounter(instance,DataAdapterFactory.getDataList(instance, theParentColumnId).size());//获取该栏目文章总数
        readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);

        // An empty cache hides the list and shows the loading view until a download fills it.
        if (itemsList == null || readApp.currentCounter <= 0) {
            listView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        }else{
            thisRowNumber = readApp.currentCounter - 1;
            HashMap<String,String> mapItem = itemsList.get(thisRowNumber);

            if(mapItem != null && mapItem.containsKey("fileId"))
                thisLastdocID = Integer.parseInt(mapItem.get("fileId").toString()); //文章ID
        }

        //设置listview的cachehint　防止listview 黑屏
        listView.setCacheColorHint(Color.TRANSPARENT);
        newsAdapter = new NewsAdapter(this, DataAdapterFactory.getDataList(instance,theParentColumnId),
                theParentColumnId,theParentColumnName, thisColumnTopNum, theParentColumnId, null);
        // The footer is added only when the count is not already 1, so repeated calls do not stack
        // footers.
        if(listView.getFooterViewsCount() != 1)
            listView.addFooterView(footerView);
        listView.setAdapter(newsAdapter);
        newsAdapter.setData(DataAdapterFactory.getDataList(instance,theParentColumnId));
        newsAdapter.notifyDataSetChanged();

        //footerView添加点击连接

        if(isHashMore) {
            // A listener is set on each call; tapping the footer loads the next page.
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getNextData();//获取下一页
                }
            });
            footerView.setTextView(mContext.getString(R.string.newslist_more_text));
        }else {
            listView.removeFooterView(footerView);
        }
    }

    //设置列表
    private void setTopView(){
        // Grid-mode counterpart of setListView: it shows up to 20 cached articles of columns[0]
        // through LocalTopAdapter and saves that column's version. It needs a non-empty columns
        // list, and it removes the footer, so the top list has no "more" row.
        HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext, columns.get(0).getColumnID(),
                0, 20, FileUtils.getStorePlace(),theParentColumnId);//20条信息
        if(map != null){
            updateColumnVersion(columns.get(0), MapUtils.getInteger(map, "version"));
        }else{
            updateColumnVersion(columns.get(0), 0);
        }
        //文章列表
        DataAdapterFactory.setDataList(instance, ReaderHelper.getColumnArticalsList(map),theParentColumnId);
        ArrayList<HashMap<String, String>> itemsList = DataAdapterFactory.getDataList(instance, theParentColumnId);
        DataAdapterFactory.setCurrentCounter(instance,DataAdapterFactory.getDataList(instance, theParentColumnId).size());//获取该栏目文章总数
        readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);

        if (itemsList == null || readApp.currentCounter <= 0) {
            listView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        }else{
            thisRowNumber = readApp.currentCounter - 1;
            HashMap<String,String> mapItem = itemsList.get(thisRowNumber);

            if(mapItem != null && mapItem.containsKey("fileId"))
                thisLastdocID = Integer.parseInt(mapItem.get("fileId").toString()); //文章ID
        }

        //设置listview的cachehint　防止listview 黑屏
        listView.setCacheColorHint(Color.TRANSPARENT);
        topAdapter = new LocalTopAdapter(this, DataAdapterFactory.getDataList(instance, theParentColumnId),
                theParentColumnId,theParentColumnName,columns.get(0).getColumnID());
        topAdapter.setMyMoveView(myMoveView);
        listView.setAdapter(topAdapter);
        listView.removeFooterView(footerView);

        topAdapter.setData(DataAdapterFactory.getDataList(instance, theParentColumnId));
        topAdapter.notifyDataSetChanged();

    }

    //获取下一页
    private void getNextData(){
        // Downloads the next 20 articles after thisLastdocID and appends them on a worker thread.
        // The Handler is created here on the main thread, so the append runs there; the worker
        // writes the cached files, reads them back from thisLastdocID and posts the map.
        ReaderApplication.isManualFlush = true;
        footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        footerView.setProgressVisibility(View.VISIBLE);
        AndroidReader.progressBarDisplay(true, readApp.thisAttName);
        Handler handler = new Handler() {
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                footerView.setTextView(mContext.getString(R.string.newslist_more_text));
                footerView.setProgressVisibility(View.GONE);
                AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                setProgressBar(false);
                //更多点击
                HashMap<String, Object> map = (HashMap<String, Object>)msg.obj;
                if(map != null && map.containsKey("hasMore")){
                    isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
                }else{
                    isHashMore = false;
                }

                //文章列表
                ArrayList<HashMap<String, String>> items = DataAdapterFactory.getDataList(instance,theParentColumnId);
                // When rows come back, the page is appended and the cursor moves on, e.g. 20 rows
                // plus 20 new ones give counter 40, thisRowNumber 39 and thisLastdocID from the
                // last new row; with 0 rows the list and cursor stay as they were.
                int rowCount = ReaderHelper.getColumnArticalsCount(map);
                if(rowCount > 0){
                    ArrayList<HashMap<String, String>> list = ReaderHelper.getColumnArticalsList(map);
                    if( (list != null) && (items != null) ){
                        items.addAll(list);
                        DataAdapterFactory.setDataList(instance, items, theParentColumnId);
                        DataAdapterFactory.setCurrentCounter(instance,items.size());
                    }
                    readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
                    thisRowNumber = readApp.currentCounter - 1;
                    thisLastdocID = Integer.parseInt(list.get(rowCount - 1).get("fileId"));
                }
                newsAdapter.setData(items);
                newsAdapter.notifyDataSetChanged();
                // The footer is dropped when the server reports no more pages, or added back once
                // if it had been removed.
                if (!isHashMore){
                    listView.removeFooterView(footerView);
                }else{
                    if(listView.getFooterViewsCount() != 1)
                        listView.addFooterView(footerView);
                }
            }
        };

        new Thread(){

            public void run() {
                // Logged-in users download with their credentials and app ids; other users go
                // through the call without credentials.
                if (LoginActivity.isLogin) {
                    ReaderHelper.columnTextFilesDocGenerate(mContext,
                            readApp.columnServer,
                            thisColumnID,
                            columnVersion,
                            thisLastdocID,
                            thisRowNumber, 20,theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
                }else {
                    ReaderHelper.columnTextFilesDocGenerate(mContext,
                            readApp.columnServer,
                            thisColumnID,
                            columnVersion,
                            thisLastdocID,
                            thisRowNumber, 20,theParentColumnId);
                }
                HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext, thisColumnID,
                        thisLastdocID, 20, FileUtils.getStorePlace(),theParentColumnId);
                Message msg = handler.obtainMessage(0, map);
                handler.sendMessage(msg);
            }

        }.start();
    }

    /**
     * Swaps between the loading view and the list together with the column bar.
     */
    private void setProgressBar(boolean isLoading){
        if(isLoading) {
            listView.setVisibility(View.GONE);
            columnView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.VISIBLE);
            columnView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 201 refreshes the news list; other results are ignored.
        if(201 == requestCode){
            if(newsAdapter != null){
                newsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Message codes: 1 means columns and the first page were downloaded, -1 means the download
     * found no columns or ColumnsDownThread had no network, 0 means ColumnsAndDocsDownThread had
     * no network, and -2 comes from DocsDownThread. Only -1 is handled separately; the rest depend
     * on which view is showing and on the isDown flags.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            AndroidReader.progressBarDisplay(false, readApp.thisAttName);
            // Clearing the flag here lets onResume start a new column download once this one has
            // ended.
            isCreateDownLoad = false;
            if(msg.what == -1){
                setProgressBar(false);
                if(localGride.getVisibility() == View.INVISIBLE) {
                    listView.setVisibility(View.GONE);
                }
            }else{
                // In tab mode, a child-column download rebuilds the tabs through initColumnTab,
                // and any other message, including -2 from DocsDownThread, redraws the list from
                // cache. In grid mode only a finished column download redraws.
                if(localGride.getVisibility() == View.INVISIBLE){
                    if(isDownChildColumns){
                        initColumnTab();//更新头部栏目
                        isDownChildColumns = false;
                    }else{
                        setListView();
                        setProgressBar(false);
                    }
                }else{
                    if(isDownColumns) {
                        initlLocalGride();//更新头部栏目
                        setTopView();
                        isDownColumns = false;
                        setProgressBar(false);
                    }
                }
            }
        }
    };

    /**
     * The message value is ignored; the redraw follows whichever mode is visible when the message
     * arrives.
     */
    Handler handlerRefreash = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(localGride.getVisibility() == View.VISIBLE){
                initlLocalGride();
            }else{
                mTabBarView.clearTabBarView();
                initColumnTab();//更新头部栏目
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in tab mode returns to grid mode and consumes the key; otherwise the default back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && localGride.getVisibility() == View.INVISIBLE) {
            localGride.setVisibility(View.VISIBLE);
            mTabBarView.clearTabBarView();
            mTabBarView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setRefreshable(false);
            getParentColumnInfo();
            setTopView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
    }

    //子线程/////////////////////////////////////////////////////////////////////////////////////////////

    //第一次下载第一个栏目的文章
    class ColumnsDownThread implements Runnable{
        int flag = -1;
        @Override
        public void run() {
            if (InfoHelper.checkNetWork(mContext)) {
                // Downloads the column list with version 0 and rereads it from the cache, then
                // downloads the first 20 articles of columns[0], also with version 0, so handler
                // can draw both.
                ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, readApp.siteid, theParentColumnId, 0);
                columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
                if(columns != null && columns.size() != 0){
                    currentColumn = columns.get(0);
                    int column_id = currentColumn.getColumnID();
                    columnVersion = 0;
                    //下载列表
                    if(LoginActivity.isLogin){
                        ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, column_id, columnVersion,
                                0, 0, 20,theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
                    }else {
                        ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, column_id, columnVersion,
                                0, 0, 20,theParentColumnId);
                    }
                    flag = 1;
                }else{
                    flag = -1;
                }
                // Set before the message is sent, so the handler sees it. With no network it stays
                // false and the flag sent is -1.
                isDownColumns = true;
            }
            handler.sendEmptyMessage(flag);
        }
    }

    //第一次下载第一个子栏目的文章
    class ColumnsAndDocsDownThread implements Runnable{

        @Override
        public void run() {
            // Same steps as ColumnsDownThread but for childColumns. The flag starts at 0, so with
            // no network handler gets 0, which in tab mode redraws the list from cache.
            int flag = 0;
            if (InfoHelper.checkNetWork(mContext)) {
                ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, readApp.siteid, theParentColumnId, 0);//下载3级栏目列表
                childColumns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);//获取三级栏目列表
                if(childColumns != null && childColumns.size() != 0){
                    currentColumn = childColumns.get(0);
                    int column_id = currentColumn.getColumnID();//获取索引为0的栏目id
                    columnVersion = 0;
                    //下载列表
                    if(LoginActivity.isLogin){
                        ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, column_id, columnVersion,
                                0, 0, 20,theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID,ReaderApplication.CustomerId);
                    }else {
                        ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, column_id, columnVersion,
                                0, 0, 20,theParentColumnId);
                    }
                    flag = 1;
                }else{
                    flag = -1;
                }
                isDownChildColumns = true;
            }
            handler.sendEmptyMessage(flag);
        }
    }

    //文章下载
    class DocsDownThread implements Runnable{
        /**
         * Copied at creation, so a later columnClick that changes the activity's fields does not
         * alter this download.
         */
        private int columnID = 0;
        private long columnVersion = 0;
        public DocsDownThread(int columnID,long columnVersion){
            this.columnID = columnID;
            this.columnVersion = columnVersion;
        }
        @Override
        public void run() {
            if (InfoHelper.checkNetWork(mContext)) {
                //下载列表
                if(LoginActivity.isLogin){
                    Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
                    ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer,
                            columnID,
                            columnVersion,
                            0, 0, 20,theParentColumnId , LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID,ReaderApplication.CustomerId);
                }else {
                    Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
                    ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer,
                            columnID,
                            columnVersion,
                            0,0, 20,theParentColumnId);
                }
            }
            // Sent even with no network, so handler still hides the progress bar and redraws.
            handler.sendEmptyMessage(-2);
        }
    }

    //下拉新闻列表(刷新)
    class NewsListViewRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer>{

        @Override
        protected void onPreExecute() {
            AndroidReader.progressBarDisplay(true, readApp.thisAttName);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(HashMap<String, Integer>... params) {
            // Returns -1 with no network or no params, otherwise the download's state; params[0]
            // must carry columnId and columnVersion. The child column list is also refreshed on
            // this thread and the current tab's top count reread, then a one-second pause runs
            // before onPostExecute.
            int loadedType = -1;
            if (InfoHelper.checkNetWork(mContext) && params.length > 0) {
                int column_id = params[0].get("columnId");
                int version = params[0].get("columnVersion");

                //下载列表
                if(LoginActivity.isLogin){
                    loadedType = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, column_id, version,
                            0, 0, 20, theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
                }else {
                    loadedType = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, column_id, version,
                            0,0, 20, theParentColumnId);
                }
            }
            long version = ReaderHelper.getColumnVersionByType(mContext, readApp.siteid,theParentColumnId);
            UpdateColumnsByVersion update = new UpdateColumnsByVersion(version, thisColumnIndex);
            update.update();//栏目更新
            //更新子栏目列表
            childColumns = ReaderHelper.getColumnsByAttId(mContext,siteID,theParentColumnId);
            thisColumnTopNum = childColumns.get(thisColumnIndex).getColumnTopNum();
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return  loadedType;
        }

        @Override
        protected void onPostExecute(Integer result) {
            listView.onRefreshComplete();
            // States 0 and 1 reload the list from cache; -1 only hides the progress bar.
            switch (result) {
                case -1:
                    AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                    break;
                case 0:
                    AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                    setListView();
                    break;
                case 1:
                    AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                    setListView();
                    break;
            }
        }
    }

    //下载下来发现栏目更新 重新更新栏目
    class DownLoadColumnsByVersion implements Runnable{
        private long version = 0;
        private int index = 0;
        public DownLoadColumnsByVersion(long version , int index){
            this.version = version;
            this.index = index;
        }

        public void run() {
            // Downloads the column list against the given version. Only state 0 rereads it into
            // columns or childColumns, chosen by the mode visible now, and posts to
            // handlerRefreash; other states and no network do nothing.
            if (InfoHelper.checkNetWork(mContext)) {
                int loadColumnState = ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID, theParentColumnId, version);
                if (loadColumnState == 0) {
                    if (localGride.getVisibility() == View.VISIBLE) {
                        columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
                    }else {
                        childColumns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
                        if (childColumns != null) {
                            Log.i("aoa", "childColumns-------" + childColumns.size());
                        }
                    }
                    handlerRefreash.sendEmptyMessage(index);
                }
            }
        }

    }

    //下载下来发现子栏目更新 重新更新子栏目
    class UpdateColumnsByVersion{
        private long version = 0;
        private int index = 0;
        public UpdateColumnsByVersion(long version , int index){
            this.version = version;
            this.index = index;
        }

        /**
         * Runs on the caller's thread, which in NewsListViewRefresh is the background thread; with
         * state 0 it replaces childColumns.
         */
        public void update() {
            if (InfoHelper.checkNetWork(mContext)) {
                int loadColumnState = ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID, theParentColumnId, version);
                if (loadColumnState == 0) {
                    childColumns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
                }
            }
        }

    }
}
