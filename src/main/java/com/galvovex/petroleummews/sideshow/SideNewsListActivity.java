package com.galvovex.petroleummews.sideshow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.activity.CustomColumn;
import com.galvovex.petroleummews.activity.LoginActivity;
import com.galvovex.petroleummews.activity.SplashActivity;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.util.GsonUtils;
import com.galvovex.petroleummews.util.WebViewUtil;
import com.galvovex.petroleummews.util.YxyUtils;
import com.galvovex.petroleummews.view.AdvertView;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.TabBarView;
import com.galvovex.petroleummews.weather.DataService;
import com.galvovex.xmlwise.Plist;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻列表
 */
public class SideNewsListActivity extends BaseActivity {
    private static final String TAG = "SideNewsListActivity";
    public static LinearLayout titleBarView;
    public static ImageView logoImageView;
    public static TextView titleText;
    public static Button weatherinfo;
    public static View titleProgressView;
    public static ImageView titleRefreshBtn;
    public static WebView weatherWebView;
    public static Button btnBackColumn;
    public static String strWeatherHtml = "file:///data/data/com.galvovex.petroleummews/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";
    private DataService dataService;
    private AsyncTask<Void, Void, Void> weatherTask;
    // 天气
    private String cityName;
    private Point current_point;
    private Point start_point;
    private GestureDetector mGestureDetector;
    private HorizontalScrollView mHorizontalScrollView;

    private int siteID = 0;
    private int lastColumnID = 0;
    private int lastColumnIndex = 0;
    private int thisColumnID = 0;
    /**
     * thisColumnIndex is both the selected page and the tab position; onPageSelected and the tab
     * callback keep it in step.
     */
    private int thisColumnIndex = 0;
    private String thisColumnName = "";
    private int thisColumnTopNum;
    /**
     * One-element arrays hold the paging cursor for the column on screen. Index 0 of thisLastdocID
     * is the fileId of the last loaded article, and index 0 of thisRowNumber is the number of rows
     * loaded. Every first-page load resets both to 0, and every next-page load advances them.
     */
    private int[] thisLastdocID = {0};
    private int[] thisRowNumber = {0};
    private boolean isHashMore = false;
    private boolean isLoadingMore = false;
    private ListViewOfNews listView = null;
    private FooterView footerView = null;
    private NewsAdapter adapter = null;
    private ArrayList<NewsAdapter> adapters = new ArrayList<NewsAdapter>();
    private boolean isDownColumns = false;
    private View progressView = null;
    private View columnView = null;
    private ArrayList<Column> columns = new ArrayList<Column>();
    /**
     * References the column list from the last full load (the onCreate task or the column
     * download), not a copy.
     */
    private ArrayList<Column> columns2 = new ArrayList<Column>();
    //现在展示的栏目
    private ArrayList<Column> tempColumns = new ArrayList<Column>();
    //未选的栏目
    private ArrayList<Column> unChosenCustom = new ArrayList<Column>();

    private ColumnHelper columnHelper = null;
    private Column currentColumn = null;
    private long columnVersion = 0;
    private Toast oToast = null;

    private boolean isCreateDownLoad = false;
    private int theParentColumnId = 0;
    private String theParentColumnName = "";
    private AdvertView mAdverView = null;
    private AdvertView mAdverViewTop = null;
    private int scrollIndex = 0;
    private int columnID = 0;
    private ArrayList<ListViewOfNews> listViews = new ArrayList<ListViewOfNews>();
    /**
     * One flag per page, true once that page's first load has started.
     */
    private Boolean[] signs;
    private boolean isOnCreate = false;
    private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
    private ArrayList<String> columnIDs = new ArrayList<String>();
    private List<Map<String, Object>> CustomConfig;
    Location location = null;

    private long oldVersion = 0;
    private long newVersion = -1;

    private TextView title;
    private ViewPager viewPager;
    private MyListPagerAdapter pageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.i(TAG, "NewsListActivity===onCreate");
        setContentView(R.layout.side_main_news);
        isOnCreate = true;
        initView();
        // readApp is assigned in initView, so siteID can only be read after it.
        siteID = readApp.siteid;
        getParentColumnInfo();
        // Started after getParentColumnInfo, because the task reads theParentColumnId.
        new MyColumnVersionTask().execute();
    }

    private View makeView(int id) {
        return View.inflate(this, id, null);
    }

    private void initTitleView() {
        titleBarView = (LinearLayout) findViewById(R.id.title_bar);
        titleBarView.setVisibility(View.VISIBLE);
        LinearLayout titleBar = (LinearLayout) this.makeView(InfoHelper.getLayoutID(mContext,
                this.getString(R.string.app_title_bar)));

        titleBarView.addView(titleBar,
                new LinearLayout.LayoutParams(titleBarView.getLayoutParams().width, titleBarView.getLayoutParams().height));

        titleRefreshBtn = (ImageView) titleBarView.findViewById(R.id.title_bar_refresh);

        titleProgressView = titleBarView.findViewById(R.id.title_bar_progress_view);

        weatherWebView = (WebView) titleBarView.findViewById(R.id.weatherWebView);
        WebSettings settings = weatherWebView.getSettings();
        settings.setDefaultZoom(WebViewUtil.getWebViewZoomDensity(mContext));
        // A fully transparent colour, so the title bar shows through the page.
        weatherWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        weatherWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
        weatherWebView.setVerticalScrollBarEnabled(false); // 垂直不显示
        // 100 means 100 percent, so the page starts unzoomed.
        weatherWebView.setInitialScale(100);
        /* 设置自适应屏幕，两者合用 */
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        settings.setJavaScriptEnabled(true);
        settings.setTextSize(WebSettings.TextSize.LARGER);

        weatherinfo = (Button) titleBarView.findViewById(R.id.weatherinfo);
        dataService = new DataService();

        titleText = (TextView) titleBarView.findViewById(R.id.title_bar_text);
        logoImageView = (ImageView) titleBarView.findViewById(R.id.title_bar_image);
        titleText.setText(readApp.thisAttName);
        int backhome = -1;
        try {
            // getIdentifier returns 0 when no view of that name exists; the null check below then
            // skips the back listener.
            backhome = getResources().getIdentifier("backhome", "id", "com.galvovex.petroleummews");
        } catch (Exception e) {

            e.printStackTrace();
        }
        ImageView ivBackHome = (ImageView) titleBarView.findViewById(backhome);
        if (ivBackHome != null) {
            ivBackHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SideNewsListActivity.this.finish();
                }
            });
        }

        // In three-level column mode the logo is shown and the back-to-columns button hidden.
        if (readApp.isColumnThree) {
            logoImageView.setVisibility(View.VISIBLE);
            btnBackColumn = (Button) titleBarView.findViewById(R.id.btn_back_columns);
            btnBackColumn.setVisibility(View.GONE);
        }

    }

    @SuppressLint("NewApi")
    private void initViewPagerAdapterData() {
        // 签名数组长度和栏目数量相同，记录各页面是否已加载过数据
        signs = new Boolean[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            signs[i] = false;
            final ListViewOfNews lv = new ListViewOfNews(mContext);
            lv.setFocusable(true);
            lv.setClipToPadding(false);
            lv.setHeaderDividersEnabled(false);
            lv.setBackgroundResource(R.color.jhd_list_bg);
            lv.setDividerHeight(0);
            lv.setDivider(mContext.getResources().getDrawable(R.color.transparent));
            lv.setSelector(R.color.transparent);
            lv.initColumnDateInfo(readerMsg, mContext);
            lv.setScrollBarSize(YxyUtils.dip2px(mContext, 6));
            // 通过反射替换滚动条的样式
            try {
                // Any failure here, such as a platform without these private fields, is caught,
                // and the list keeps the default scrollbar thumb.
                Field scrollCache = View.class.getDeclaredField("mScrollCache");
                scrollCache.setAccessible(true);
                Object mScrollCache = scrollCache.get(lv);
                Field scrollBar = mScrollCache.getClass().getDeclaredField("scrollBar");
                scrollBar.setAccessible(true);
                Object mScrollBar = scrollBar.get(mScrollCache);
                Method method = mScrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
                method.setAccessible(true);
                method.invoke(mScrollBar, getResources().getDrawable(R.drawable.shape_scroll_bar));

            } catch (Exception e) {
                e.printStackTrace();
            }

            listViews.add(lv);
            // Each page has its own "more" footer, kept as its tag, since a view can be in one list only.
            FooterView footer = new FooterView(mContext);
            footer.setTextView(mContext.getString(R.string.newslist_more_text));
            footer.setGravity(Gravity.CENTER);
            footer.setBackgroundResource(R.drawable.list_footer_view_bg);
            lv.setTag(footer);
            // Captured per page, so each refresh listener reloads its own column.
            final int index = i;
            lv.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
                @Override
                public void onRefresh() {
                    Log.i(TAG, "listview下拉刷新,index===" + index);
                    HashMap<String, Integer> param = new HashMap<String, Integer>();
                    Log.i(TAG, "listview下拉刷新,columnId===" + columns.get(index).getColumnID());
                    param.put("columnId", columns.get(index).getColumnID());
                    // Pull-to-refresh always requests with version 0, whatever the stored
                    // columnVersion is.
                    param.put("columnVersion", 0);
                    NewsListViewPagerRefresh nlvr = new NewsListViewPagerRefresh(lv, index);
                    nlvr.execute(param);
                }
            });
            lv.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {

                @Override
                public void onGetBottom() {
                    // 取更多数据
                    if (isHashMore && !isLoadingMore) {

                        getNextData(thisColumnID);
                    }
                }
            });
        }

        // Only the first page is loaded up front; the rest load on first selection in
        // onPageSelected. At least one column is needed, since listViews.get(0) throws on an empty
        // list.
        new MyAsyncTask(columns, 0).execute(listViews.get(0));
        signs[0] = true;

    }

    // 增加以过滤栏目的内容
    private void compareToColumn() {
        Log.i("SideNewsListActivity", "开始处理customColumn");
        String dir = "FounderReader" + File.separator + "CustomColumn";
        File storePlaceFile = FileUtils.getFile(mContext, dir, "webColumn.plist", FileUtils.getStorePlace());
        if (storePlaceFile.exists()) {
            try {
                CustomConfig = (List<Map<String, Object>>) Plist.loadObject(storePlaceFile);
                // Filtering happens only when a city code is known. Otherwise columns stays as it
                // is and nothing is written.
                if (SplashActivity.currentCityCode != null && !SplashActivity.currentCityCode.equals("")) {
                    for (int i = 0; i < CustomConfig.size(); i++) {
                        Map<String, Object> data = CustomConfig.get(i);
                        String cityCode = (String) data.get("CityCode");
                        String columnId = (String) data.get("ColumnId");
                        if (cityCode.equals(SplashActivity.currentCityCode)) {
                            columnIDs.add(columnId);
                        }
                        // Entries with CityCode "-1" are kept for every city.
                        if (cityCode.equals("-1")) {
                            columnIDs.add(columnId);
                        }
                    }

                    for (int i = 0; i < columnIDs.size(); i++) {
                        String colID = columnIDs.get(i);
                        for (int j = 0; j < columns.size(); j++) {
                            if (Integer.parseInt(colID) == columns.get(j).getColumnID()) {
                                tempColumns.add(columns.get(j));
                                columns.remove(j);
                            }
                        }
                    }
                    // Columns not matched stay in the original list and become the unchosen set.
                    // The shown set follows the order of the plist, not the order the columns were
                    // loaded in.
                    unChosenCustom = columns;
                    columns = tempColumns;
                    // 保存选择和未选择的栏目

                    if (unChosenCustom != null && unChosenCustom.size() > 0) {
                        String under = GsonUtils.arrayList2String(unChosenCustom);
                        Log.i(TAG, "under===" + under);
                        // Both lists are stored on the phone under a folder named after the parent
                        // column ID.
                        FileUtils.writeFile(mContext, theParentColumnId + File.separator + "CustomColumn", "unChosenColumn", under.getBytes(),
                                FileUtils.STORE_PLACE_PHONE);
                    }
                    if (columns != null && columns.size() > 0) {
                        String above = GsonUtils.arrayList2String(columns);
                        Log.i(TAG, "above===" + above);
                        FileUtils.writeFile(mContext, theParentColumnId + File.separator + "CustomColumn", "chosenColumn", above.getBytes(),
                                FileUtils.STORE_PLACE_PHONE);
                    }

                }

            } catch (Exception e2) {

                e2.printStackTrace();
                // Any failure reading or parsing the plist, including a non-numeric ColumnId,
                // falls back to the stored columns for this parent.
                columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
            }

        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        Log.i(TAG, "NewsListActivity===onResume");
        // 友盟统计函数
        MobclickAgent.onResume(this);

        // isAdContiune is true while this screen is resumed and false after onPause or onDestroy.
        readApp.isAdContiune = true;

        if (CustomColumn.isEnterCustom) {
            Log.i(TAG, "用户修改过栏目");
            // Cleared at once, so only the first resume after CustomColumn set the flag rebuilds
            // the pages.
            CustomColumn.isEnterCustom = false;
            columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
            // A non-empty stored list rebuilds tabs and pages. An empty one shows progress and,
            // when online, downloads the columns.
            if (columns != null && columns.size() > 0) {
                Log.i(TAG, "NewsListActivity==onResume==columns.size==" + columns.size());
                for (int i = 0; i < columns.size(); i++) {
                    Log.i(TAG, "NewsListOnResume读取自定义栏目文件," + i + "==" + columns.get(i).toString());
                }
                ReaderHelper.getColumnVersionByType(mContext, readApp.siteid, theParentColumnId);
                updateData();
                Log.i(TAG, "OnResume===thisColumnIndex===" + thisColumnIndex);

                // updateData ends in initColumnTab, which sets thisColumnIndex to 0, so this
                // records the first column's ID.
                readApp.thisColumnID = columns.get(thisColumnIndex).getColumnID();
            } else {
                // 增加显示进度条
                mTabBarView.clearTabBarView();
                AndroidReader.progressBarDisplay(true, readApp.thisAttName);
                setProgressBar(true);
                if (adapter != null) {
                    adapter.setClear();
                    adapter.notifyDataSetChanged();
                }
                if (footerView != null && listView != null) {
                    listView.removeFooterView(footerView);
                }
                columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
                if (columns == null || columns.size() == 0) {
                    Log.i(TAG, "onResume中取二次以后column为null");
                    if (InfoHelper.checkNetWork(mContext)) {
                        // isCreateDownLoad is true while the download started from
                        // MyColumnVersionTask runs and is cleared in handler, so onResume does not
                        // start a second one.
                        if (!isCreateDownLoad) {
                            isCreateDownLoad = true;
                            new Thread(new ColumnsAndDocsDownThread()).start();
                        }
                    } else {
                        setProgressBar(false);
                        Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.i(TAG, "onResume中连续取了二次以后column有值");
                    listViews.clear();

                    initViewPagerAdapterData();
                    if (pageAdapter != null) {
                        pageAdapter.notifyDataSetChanged();
                    }
                    initColumnTab();
                }
            }
        } else {
            Log.i(TAG, "用户没有修改过栏目,thisColumnIndex==" + thisColumnIndex);
            if (adapter != null) {
                adapter.notifyDataSetChanged();

            }
        }

    }

    private void updateData() {
        mTabBarView.clearTabBarView();
        // Pages are emptied and the pager notified before rebuilding, so the old views are removed
        // before initViewPagerAdapterData fills the same list again.
        listViews.clear();
        pageAdapter.setLists(listViews);
        pageAdapter.notifyDataSetChanged();
        // Drops the article lists cached for this activity, so each page loads its column afresh.
        DataAdapterFactory.clearData(instance);

        initViewPagerAdapterData();
        pageAdapter.setLists(listViews);
        pageAdapter.notifyDataSetChanged();

        initColumnTab();
    }

    @Override
    protected void onPause() {

        super.onPause();
        Log.i(TAG, "NewsListActivity===onPause");
        readApp.isAdContiune = false;
        MobclickAgent.onPause(this);
        if (oToast != null) {
            oToast.cancel();
        }

    }

    private void initView() {
        // instance, mContext and readApp are used by every later step and by the background tasks,
        // so they are set before anything else.
        instance = this;
        mContext = this;
        readApp = (ReaderApplication) getApplication();
        readApp.addActivity(instance);
        readerMsg = getSharedPreferences("readerMsg", MODE_PRIVATE);
        readApp.isAdContiune = true;
        mTabBarView = (TabBarView) findViewById(R.id.main_column);
        title = (TextView) findViewById(R.id.side_mainnews_title);
        title.setText(readApp.thisAttName);
        // This is the same view as mTabBarView (both R.id.main_column), so setProgressBar also
        // hides and shows the tab bar.
        columnView = findViewById(R.id.main_column);
        progressView = findViewById(R.id.progressinner);
        footerView = new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        columnHelper = new ColumnHelper(mContext);
        mAdverView = (AdvertView) findViewById(R.id.advert_view);
        mAdverViewTop = (AdvertView) findViewById(R.id.advert_view_top);

        viewPager = (ViewPager) findViewById(R.id.vp);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        ((RelativeLayout) findViewById(R.id.side_mainnews_back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化选择栏目
     */
    private void initColumnList(int position) {
        if (columns != null && columns.size() != 0) {
            // Clamps to the valid page range: with 5 columns, -1 becomes 0 and 7 becomes 4.
            if (position < 0) {
                position = 0;
            } else if (position >= columns.size()) {
                position = columns.size() - 1;
            }
            viewPager.setCurrentItem(position);
        }

    }

    private void initColumnTab() {
        // With lastColumnIndex reset to 0 and at least one column, thisColumnIndex becomes 0 and
        // currentColumn the first column. A non-zero lastColumnID still carries over into
        // thisColumnID.
        lastColumnIndex = 0;
        if (columns != null && columns.size() != 0) {
            if (lastColumnID != 0) {
                thisColumnID = lastColumnID;
            } else {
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

            mTabBarView.setTabBar(mContext, columns, thisColumnIndex, theParentColumnId, null, new ColumnCallBack() {

                @Override
                public void callBack(int index) {
                    Log.i(TAG, "initColumnTab,点击栏目,index===" + index);
                    scrollIndex = index;
                    thisColumnIndex = index;
                    viewPager.setCurrentItem(index);
                    readApp.thisColumnID = columns.get(index).getColumnID();
                }
            });

        }

        // 当栏目只有一个时隐藏栏目条
        if (columns != null && columns.size() == 1) {
            mTabBarView.setVisibility(View.GONE);
        } else {
            mTabBarView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 栏目单击事件
     */
    private void columnClick(ArrayList<Column> columnList, int thisColumnIndex) {
        // thisColumnIndex must be inside columnList; only a null list is guarded.
        if (columnList == null) {
            return;
        }
        currentColumn = columnList.get(thisColumnIndex);
        thisColumnID = columnList.get(thisColumnIndex).getColumnID();
        thisColumnName = columnList.get(thisColumnIndex).getColumnName();
        thisColumnTopNum = columnList.get(thisColumnIndex).getColumnTopNum();

        this.thisColumnIndex = thisColumnIndex;
        scrollIndex = thisColumnIndex;

        readApp.thisColumnID = thisColumnID;
        readApp.thisColumnName = thisColumnName;
        Log.i(TAG, "点击了" + thisColumnName + "栏目==index==" + thisColumnIndex + ",栏目id===" + thisColumnID);
        // Resets paging, so the next page of the new column starts from the top.
        thisLastdocID[0] = 0;
        thisRowNumber[0] = 0;

        AndroidReader.progressBarDisplay(true, readApp.thisAttName);

        // The event value is the parent ID and the tab index; parent 12 and tab 3 give "12-3".
        String tabValue = theParentColumnId + "-" + this.thisColumnIndex;
        MobclickAgent.onEvent(mContext, "columnClick", tabValue);

        listView.setColumnIndex(scrollIndex);
        listView.setColumns(columnList);
        listView.setDateByColumnId(thisColumnID);
        setListView();
        getVersionByColumn(currentColumn);

        // getVersionByColumn must run before this line. DocsDownThread copies columnVersion when
        // it is constructed, so a later change to the field does not reach this download.
        new Thread(new DocsDownThread(thisColumnID, columnVersion)).start();
    }

    /**
     * Both database helpers are synchronized on the activity. An open/select/close from the UI
     * thread and an open/update/close from a background task therefore do not interleave. A column
     * missing from the database gives version 0; a null column leaves columnVersion unchanged.
     */
    public synchronized void getVersionByColumn(Column column) {
        if (column != null) {
            columnHelper.open();
            Column selectColumn = columnHelper.select(column);
            if (selectColumn != null) {
                columnVersion = selectColumn.getColumnVersion();
            } else {
                columnVersion = 0;
            }
            columnHelper.close();
        }
    }

    /**
     * Stores the version against the column, inserting a row when none exists. A null column
     * writes nothing.
     */
    public synchronized void updateColumnVersion(Column column, int version) {
        if (column != null) {
            columnHelper.open();
            columnHelper.updateOrCreate(column, version);
            columnHelper.close();
        }
    }

    /**
     * With isColumnThree, the parent ID arrives as the int extra parentColumnId (default 0).
     * Otherwise it is the string extra thisAttID, which must parse as an integer or parseInt
     * throws. A missing thisAttID gives 0.
     */
    private void getParentColumnInfo() {
        if (readApp.isColumnThree) {
            Intent intent = this.getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                theParentColumnId = bundle.getInt("parentColumnId", 0);
                theParentColumnName = bundle.getString("parentColumnName");
            }
        } else {
            Intent intent = this.getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle.containsKey("thisAttID")) {
                    theParentColumnId = Integer.parseInt(bundle.getString("thisAttID"));
                } else {
                    theParentColumnId = 0;
                }

            }
        }
    }

    private void setListView() {
        HashMap<String, Object> hashMap = ReaderHelper.getColumnAtricalsMap(mContext, thisColumnID, 0,
                20, FileUtils.getStorePlace(), theParentColumnId);
        if (hashMap != null) {
            updateColumnVersion(currentColumn, MapUtils.getInteger(hashMap, "version"));
        } else {
            updateColumnVersion(currentColumn, 0);
        }
        ArrayList<HashMap<String, String>> tempList = ReaderHelper.getColumnArticalsList(hashMap);
        DataAdapterFactory.setDataList(instance, tempList, theParentColumnId);
        ArrayList<HashMap<String, String>> dataList = DataAdapterFactory.getDataList(instance, theParentColumnId);
        DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance, theParentColumnId).size());
        readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
        if (dataList != null && readApp.currentCounter > 0) {
            // The cursor comes from the last row: with 20 rows, thisRowNumber is 20 and
            // thisLastdocID is the fileId at index 19. An empty list leaves the cursor as it was
            // and shows the progress view instead of the list.
            thisRowNumber[0] = readApp.currentCounter;
            HashMap<String, String> map = dataList.get(thisRowNumber[0] - 1);
            if (map != null && map.containsKey("fileId")) {
                thisLastdocID[0] = Integer.parseInt(map.get("fileId").toString());
            }
        } else {
            listView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        }

        listView.setCacheColorHint(Color.TRANSPARENT);
        Log.i(TAG, "dataLists.size====" + DataAdapterFactory.getDataList(instance, theParentColumnId).size());
        adapter = new NewsAdapter(this, DataAdapterFactory.getDataList(instance, theParentColumnId), theParentColumnId, theParentColumnName,
                thisColumnTopNum, thisColumnID, currentColumn);
        // The footer is added only when the list has none, so repeated calls do not stack copies.
        if (listView.getFooterViewsCount() != 1) {
            listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);
        // 关键语句，为转移过来的数据共享
        adapter.setData(DataAdapterFactory.getDataList(instance, theParentColumnId));
        // 刷新数据
        adapter.notifyDataSetChanged();

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // Probes after the cursor: any rows beyond it keep the footer as the "more" entry,
                // and none removes it.
                ArrayList<HashMap<String, String>> moreList = ReaderHelper.getColumnArticleMore(
                        mContext, readApp.columnServer, thisColumnID,
                        columnVersion, thisLastdocID[0],
                        thisRowNumber[0], 20, theParentColumnId);
                if (moreList != null && moreList.size() > 0) {
                    isHashMore = true;
                } else {
                    isHashMore = false;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // 去掉更多
                if (isHashMore) {
                    footerView.setTextView(mContext.getString(R.string.newslist_more_text));
                } else {
                    listView.removeFooterView(footerView);

                }
            }
        };
        task.execute();

    }

    /**
     * Loads the next 20 articles of thisColumnID after the cursor and appends them to the
     * activity's list. It then probes once more to decide whether the footer stays.
     */
    private void getNextData() {
        ReaderApplication.isManualFlush = true;
        footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        footerView.setProgressVisibility(View.VISIBLE);
        AndroidReader.progressBarDisplay(true, readApp.thisAttName);
        // Bound to the Looper of the thread that calls getNextData, so handleMessage runs there;
        // the worker thread below only posts its result.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                footerView.setTextView(mContext.getString(R.string.newslist_more_text));
                footerView.setProgressVisibility(View.GONE);
                HashMap<String, Object> hashMap;
                AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                setProgressBar(false);
                hashMap = (HashMap<String, Object>) msg.obj;
                ArrayList<HashMap<String, String>> tempList = DataAdapterFactory.getDataList(
                        instance, theParentColumnId);
                int count = ReaderHelper.getColumnArticalsCount(hashMap);
                if (count > 0) {
                    ArrayList<HashMap<String, String>> addList = ReaderHelper
                            .getColumnArticalsList(hashMap);
                    if (addList != null && tempList != null) {
                        tempList.addAll(addList);
                        DataAdapterFactory.setDataList(
                                instance, tempList, theParentColumnId);
                        DataAdapterFactory.setCurrentCounter(instance, tempList.size());
                    }
                    readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
                    // After appending, the row count is the new total (20 loaded plus 20 fetched
                    // gives 40). The fileId of the last fetched row becomes the next starting
                    // point.
                    thisRowNumber[0] = readApp.currentCounter;
                    thisLastdocID[0] = Integer.parseInt(addList.get(count - 1).get("fileId"));
                }
                adapter.setData(tempList);
                adapter.InitTopListIndex();
                adapter.notifyDataSetChanged();
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... voids) {
                        ArrayList<HashMap<String, String>> moreList = ReaderHelper.getColumnArticleMore(
                                mContext, readApp.columnServer, thisColumnID,
                                columnVersion, thisLastdocID[0],
                                thisRowNumber[0], 20, theParentColumnId);
                        if (moreList != null && moreList.size() > 0) {
                            isHashMore = true;
                        } else {
                            isHashMore = false;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        if (!isHashMore) {
                            listView.removeFooterView(footerView);
                        } else {
                            if (listView.getFooterViewsCount() != 1) {
                                listView.addFooterView(footerView);
                            }
                        }

                    }
                };
                task.execute();
            }

        };
        // 下载并读取下一页数据
        new Thread() {
            @Override
            public void run() {
                if (LoginActivity.isLogin) {
                    ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer,
                            thisColumnID, columnVersion, thisLastdocID[0], thisRowNumber[0],
                            20, theParentColumnId, LoginActivity.userName,
                            LoginActivity.passWord, ReaderApplication.appID,
                            ReaderApplication.CustomerId);
                } else {
                    ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer,
                            thisColumnID, columnVersion, thisLastdocID[0], thisRowNumber[0],
                            20, theParentColumnId);
                }

                HashMap<String, Object> hashMap = ReaderHelper.getColumnAtricalsMap(mContext,
                        thisColumnID, thisLastdocID[0], 20,
                        FileUtils.getStorePlace(), theParentColumnId);
                // The page was read from local storage after the download, starting after
                // thisLastdocID. It is handed to the handler so the list is changed on the
                // handler's thread, not on this one.
                Message msg = handler.obtainMessage(0, hashMap);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Same as getNextData() but keyed by the given column, whose stored list is extended and whose
     * ID is used for the download and the more-probe.
     */
    private void getNextData(final int columnId) {
        final ListViewOfNews listView = listViews.get(thisColumnIndex);
        final FooterView footerView = (FooterView) listView.getTag();
        ReaderApplication.isManualFlush = true;
        isLoadingMore = true;
        footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        footerView.setProgressVisibility(View.VISIBLE);
        AndroidReader.progressBarDisplay(true, readApp.thisAttName);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                isLoadingMore = false;
                footerView.setTextView(mContext.getString(R.string.newslist_more_text));
                footerView.setProgressVisibility(View.GONE);
                HashMap<String, Object> hashMap;
                AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                setProgressBar(false);
                hashMap = (HashMap<String, Object>) msg.obj;
                ArrayList<HashMap<String, String>> tempList = DataAdapterFactory.getDataList(
                        instance, columnId);
                int count = ReaderHelper.getColumnArticalsCount(hashMap);
                if (count > 0) {
                    ArrayList<HashMap<String, String>> addList = ReaderHelper
                            .getColumnArticalsList(hashMap);

                    if (addList != null && tempList != null) {
                        tempList.addAll(addList);
                        DataAdapterFactory.setDataList(
                                instance, tempList, columnId);
                        DataAdapterFactory.setCurrentCounter(instance, tempList.size());
                    }
                    readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
                    thisRowNumber[0] = readApp.currentCounter;
                    thisLastdocID[0] = Integer.parseInt(addList.get(count - 1).get("fileId"));

                }
                adapter.setData(tempList);
                adapter.InitTopListIndex();
                adapter.notifyDataSetChanged();

                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... voids) {
                        ArrayList<HashMap<String, String>> moreList = ReaderHelper.getColumnArticleMore(
                                mContext, readApp.columnServer, columnId,
                                columnVersion, thisLastdocID[0],
                                thisRowNumber[0], 20, theParentColumnId);
                        if (moreList != null && moreList.size() > 0) {
                            isHashMore = true;
                        } else {
                            isHashMore = false;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        if (!isHashMore) {
                            listView.removeFooterView(footerView);

                        } else {
                            if (listView.getFooterViewsCount() != 1)
                                listView.addFooterView(footerView);
                        }

                    }
                };
                task.execute();
            }

        };
        // 下载并读取下一页数据
        new Thread() {
            @Override
            public void run() {
                if (LoginActivity.isLogin) {
                    ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer,
                            columnId, columnVersion, thisLastdocID[0], thisRowNumber[0],
                            20, theParentColumnId, LoginActivity.userName,
                            LoginActivity.passWord, ReaderApplication.appID,
                            ReaderApplication.CustomerId);
                } else {
                    ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer,
                            columnId, columnVersion, thisLastdocID[0], thisRowNumber[0],
                            20, theParentColumnId);
                }

                HashMap<String, Object> hashMap = ReaderHelper.getColumnAtricalsMap(mContext,
                        columnId, thisLastdocID[0], 20,
                        FileUtils.getStorePlace(), theParentColumnId);
                Message msg = handler.obtainMessage(0, hashMap);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * thisColumnIndex must be a valid page whenever listViews is not empty. Hiding also hides the
     * tab bar; showing restores it unless there is only one column.
     */
    private void setProgressBar(boolean visible) {
        if (visible) {
            if (listViews != null && listViews.size() > 0) {
                listViews.get(thisColumnIndex).setVisibility(View.GONE);
            }
            columnView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        } else {
            if (listViews != null && listViews.size() > 0) {
                listViews.get(thisColumnIndex).setVisibility(View.VISIBLE);
            }
            if (columns != null && columns.size() == 1) {
                Log.i(TAG, "onCreate===columns只有一个栏目");
                columnView.setVisibility(View.GONE);
            } else {
                columnView.setVisibility(View.VISIBLE);
            }

            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 201 redraws the current adapter; other results are ignored.
        if (201 == requestCode) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        readApp.isAdContiune = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "NewsListActivity===onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "NewsListActivity===onStop");
    }

    /**
     * 向右或向左滑动
     */
    public void slipToLeft(ArrayList<Column> columnList, int index) {
        // Index of the next column, e.g. from 2 to 3. columnList must hold that index, or
        // columnClick throws.
        int nextIndex = index + 1;
        columnClick(columnList, nextIndex);
        mTabBarView.freshAnimalScroll(nextIndex);
        scrollIndex = nextIndex;
    }

    public void slipToRight(ArrayList<Column> columnList, int index) {
        // Index of the previous column, e.g. from 2 to 1. index must be at least 1 for columnClick
        // to find it.
        int previousIndex = index - 1;
        columnClick(columnList, previousIndex);
        mTabBarView.freshAnimalScroll(previousIndex);
        scrollIndex = previousIndex;
    }

    private class MyListPagerAdapter extends PagerAdapter {
        private ArrayList<ListViewOfNews> listViews = new ArrayList<ListViewOfNews>();

        /**
         * Keeps a reference to the caller's list, not a copy. Clearing or refilling the activity's
         * listViews therefore changes the pager's pages too, though notifyDataSetChanged is still
         * needed for the pager to see it.
         */
        public void setLists(ArrayList<ListViewOfNews> listViews) {
            this.listViews = listViews;
        }

        @Override
        public int getCount() {
            return listViews == null ? 0 : listViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // listViews may already have been cleared or rebuilt when the pager destroys old
            // pages, so the page object handed in is removed.
            try {
                ((ViewPager) container).removeView((View) object);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is the key object, matching the identity check in
            // isViewFromObject.
            Log.i(TAG, "instantiateItem===position===" + position);
            Log.i(TAG, "instantiateItem===thisColumnIndex===" + thisColumnIndex);
            ((ViewPager) container).addView(listViews.get(position));
            listViews.get(position).invalidate();
            return listViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // Pager state is neither saved nor restored.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        /**
         * Returning POSITION_NONE makes the pager discard and re-create every page on each
         * notifyDataSetChanged. updateData and showViewHandle rely on this after listViews has
         * been refilled with new ListViewOfNews objects.
         */
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
            // 0 is SCROLL_STATE_IDLE and 1 is SCROLL_STATE_DRAGGING. The progress view is hidden
            // while dragging and shown when the pager comes to rest on a page still loading;
            // state 2 (settling) leaves it as it is.
            if (state == 0) {
                if (listViews.get(thisColumnIndex).getAdapter() == null) {
                    progressView.setVisibility(View.VISIBLE);
                }
            } else if (state == 1) {
                progressView.setVisibility(View.INVISIBLE);
            }
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onPageSelected(int position) {
            Log.i(TAG, "页面发生改变,position===" + position);
            mTabBarView.freshAnimalScroll(position);

            thisColumnIndex = position;
            thisColumnID = columns.get(position).getColumnID();
            readApp.thisColumnID = columns.get(position).getColumnID();
            Log.i(TAG, "页面发生改变,columnId==" + columns.get(position).getColumnID());

            // A page's articles are downloaded only on its first selection. Later selections
            // rebuild the list from local storage through setListView, without a network request.
            if (signs[position] == false) {
                new MyAsyncTask(columns, position).execute(listViews.get(position));
                signs[position] = true;
            } else {
                viewPager.setCurrentItem(position);
                thisColumnTopNum = columns.get(position).getColumnTopNum();
                currentColumn = columns.get(position);
                setListView(listViews.get(position), columns.get(position).getColumnID());
            }
            // 获取栏目ID
            readApp.thisColumnID = columns.get(position).getColumnID();

        }

    }

    /**
     * Runs once from onCreate. It decides whether the column list comes from the service or from
     * storage, then builds the pages and sets the pager adapter.
     */
    private class MyColumnVersionTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressView.setVisibility(View.VISIBLE);
        }

        /**
         * First refreshes the stored columns using the local version, then asks the service for
         * its version. Both are compared on the UI thread in onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // 先更新栏目一次
            oldVersion = ReaderHelper.getColumnVersionByType(mContext, siteID,
                    theParentColumnId);
            ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID,
                    theParentColumnId, oldVersion);

            newVersion = ReaderHelper.getServiceColumnVer(mContext, siteID,
                    theParentColumnId);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A version mismatch takes the service's list; equal versions take the stored list.
            if (oldVersion != newVersion) {
                columns = ReaderHelper.getServiceColumns(mContext, siteID,
                        theParentColumnId);
            } else {
                columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
            }

            if (columns == null || columns.size() == 0) {
                AndroidReader.progressBarDisplay(true, readApp.thisAttName);
                setProgressBar(true);
                // Marks the download as running, so onResume does not start another one.
                isCreateDownLoad = true;
                new Thread(new ColumnsAndDocsDownThread()).start();
            } else {
                Log.i(TAG, "columns不为null");
                columns2 = columns;
                initViewPagerAdapterData();
                initColumnTab();
            }
            progressView.setVisibility(View.GONE);
            // The adapter is built after listViews is filled and shares that list.
            pageAdapter = new MyListPagerAdapter();
            pageAdapter.setLists(listViews);
            Log.i(TAG, "MyPageAdapter开始适配数据");
            viewPager.setAdapter(pageAdapter);
            viewPager.setCurrentItem(0);
        }

    }

    /**
     * Rebuilds tabs and pages from columns on the UI thread after DownLoadColumnsByVersion. The
     * message value is not read.
     */
    Handler handlerRefreash = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mTabBarView.clearTabBarView();
            listViews.clear();
            // 初始化ViewPager
            initViewPagerAdapterData();
            initColumnTab();

        }
    };

    Handler showViewHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "showViewHandle===msg.what===" + msg.what);
            // msg.what is the page to show; values outside the column range are ignored.
            if (msg.what < 0 || msg.what >= columns.size()) {
                return;
            }
            pageAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(msg.what);
        }
    };

    /**
     * Loads the first page of one column into a given list view. onPreExecute makes it the current
     * column and resets the cursor, doInBackground downloads when online and always reads local
     * storage, and onPostExecute attaches a fresh adapter.
     */
    private class MyAsyncTask extends AsyncTask<ListViewOfNews, Void, ListViewOfNews> {
        ArrayList<Column> columnList;
        int index;
        int columnId;
        boolean isTrue;

        public MyAsyncTask(ArrayList<Column> columnList, int index) {
            this.columnList = columnList;
            this.index = index;
            isTrue = false;

        }

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "MyAsyncTask===onPreExecute");

            progressView.setVisibility(View.VISIBLE);
            currentColumn = columnList.get(index);
            columnId = columnList.get(index).getColumnID();
            thisColumnName = columnList.get(index).getColumnName();
            thisColumnTopNum = columnList.get(index).getColumnTopNum();

            readApp.thisColumnID = columnId;
            readApp.thisColumnName = thisColumnName;
            Log.i(TAG, "MyAsyncTask===readApp.thisColumnName===" + readApp.thisColumnName);
            Log.i(TAG, "MyAsyncTask===readApp.thisColumnID===" + readApp.thisColumnID);
            thisLastdocID[0] = 0;
            thisRowNumber[0] = 0;
            AndroidReader.progressBarDisplay(true, readApp.thisAttName);
            String tabValue = theParentColumnId + "-" + thisColumnIndex;
            MobclickAgent.onEvent(mContext, "columnClick", tabValue);
        }

        @Override
        protected ListViewOfNews doInBackground(ListViewOfNews... params) {
            Log.i(TAG, "MyAsyncTask===doInBackground");
            params[0].setDateByColumnId(columnId);
            // Without a network the page is still filled from what is stored locally.
            if (InfoHelper.checkNetWork(mContext)) {
                if (LoginActivity.isLogin) {
                    Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
                    ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId,
                            ReaderApplication.columnVersion, 0, 0,
                            20, theParentColumnId, LoginActivity.userName,
                            LoginActivity.passWord, ReaderApplication.appID,
                            ReaderApplication.CustomerId);
                } else {
                    Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
                    ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId,
                            columnVersion, 0, 0,
                            20, theParentColumnId);
                }
            }
            HashMap<String, Object> hashMap = ReaderHelper.getColumnAtricalsMap(mContext,
                    columnId, 0, 20,
                    FileUtils.getStorePlace(), theParentColumnId);
            if (hashMap != null) {
                updateColumnVersion(currentColumn, MapUtils.getInteger(hashMap, "version"));
            } else {
                updateColumnVersion(currentColumn, 0);
            }
            ArrayList<HashMap<String, String>> tempList = ReaderHelper.getColumnArticalsList(hashMap);
            DataAdapterFactory.setDataList(instance, tempList, columnId);
            ArrayList<HashMap<String, String>> dataList = DataAdapterFactory.getDataList(instance, columnId);
            if (instance != null) {
                DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance, columnId).size());
            }
            readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
            if (dataList != null) {
                if (readApp.currentCounter > 0) {
                    thisRowNumber[0] = readApp.currentCounter;
                    HashMap<String, String> map = dataList.get(thisRowNumber[0] - 1);
                    if (null != map && map.containsKey("fileId")) {
                        thisLastdocID[0] = Integer.parseInt(map.get("fileId").toString());
                    }
                }
            }

            ArrayList<HashMap<String, String>> moreList = ReaderHelper.getColumnArticleMore(mContext,
                    readApp.columnServer, columnId,
                    columnVersion, thisLastdocID[0],
                    thisRowNumber[0], 20, theParentColumnId);
            if (moreList != null && moreList.size() > 0) {
                isHashMore = true;
            } else {
                isHashMore = false;
            }

            params[0].setCacheColorHint(Color.TRANSPARENT);
            return params[0];
        }

        @Override
        protected void onPostExecute(ListViewOfNews result) {
            FooterView footerView = (FooterView) result.getTag();
            if (result.getFooterViewsCount() != 1) {
                result.addFooterView(footerView);
            }

            Log.i(TAG, "MyAsyncTask===onPostExecute===columnId===" + columnId);
            dataLists = DataAdapterFactory.getDataList(instance, columnId);
            adapter = new NewsAdapter(SideNewsListActivity.this, dataLists, theParentColumnId, theParentColumnName,
                    thisColumnTopNum, columnId, columnList.get(index));

            if (adapter != null) {
                result.setAdapter(adapter);
            }
            adapter.setData(DataAdapterFactory.getDataList(instance, columnId));
            adapter.notifyDataSetChanged();

            // 去掉更多
            if (isHashMore) {
                footerView.setTextView(mContext.getString(R.string.newslist_more_text));
            } else {
                result.removeFooterView(footerView);
            }

            // Rereads columnVersion from the database after doInBackground stored the version of
            // the loaded page, so the following paging and more-probes use it.
            getVersionByColumn(currentColumn);

            progressView.setVisibility(View.INVISIBLE);
            readApp.thisColumnID = columnId;
        }

    }

    class ColumnsAndDocsDownThread implements Runnable {

        @Override
        public void run() {
            // flag stays 0 when there is no network. -1 means no columns came back; 1 means
            // columns and the first column's articles were downloaded.
            int flag = 0;
            if (InfoHelper.checkNetWork(mContext)) {
                // 请求栏目
                ReaderHelper.columnsDocGenerate(mContext,
                        readApp.columnServer, ReaderApplication.siteid,
                        theParentColumnId, 0);

                columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);

                Log.i(TAG, "ColumnsAndDocsDownThread===columns===" + String.valueOf(columns));

                if (columns == null || columns.size() == 0) {
                    flag = -1;
                } else {
                    currentColumn = columns.get(0);
                    int columnId = currentColumn.getColumnID();
                    columnVersion = 0;
                    // 请求文章
                    if (LoginActivity.isLogin) {
                        ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId,
                                columnVersion, 0, 0,
                                20, theParentColumnId, LoginActivity.userName,
                                LoginActivity.passWord, ReaderApplication.appID,
                                ReaderApplication.CustomerId);
                    } else {
                        ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId,
                                columnVersion, 0, 0,
                                20, theParentColumnId);
                    }

                    flag = 1;
                }
                // Tells handler to rebuild the pages rather than only reload the current list.
                isDownColumns = true;
            }
            handler.sendEmptyMessage(flag);
        }

    }

    class NewsListViewRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer> {
        // listview下拉刷新
        @Override
        protected void onPreExecute() {
            AndroidReader.progressBarDisplay(true, readApp.thisAttName);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(HashMap<String, Integer>... params) {
            int resultFlag = -1;
            int columnId;
            int columnVersion;
            int length = params.clone().length;
            if (InfoHelper.checkNetWork(mContext) && length > 0) {
                columnId = params.clone()[0].get("columnId");
                columnVersion = params.clone()[0].get("columnVersion");
                if (LoginActivity.isLogin) {
                    resultFlag = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, 0, 0,
                            20, theParentColumnId, LoginActivity.userName,
                            LoginActivity.passWord, ReaderApplication.appID,
                            ReaderApplication.CustomerId);
                } else {
                    resultFlag = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, 0, 0,
                            20, theParentColumnId);
                }

            }
            // After the article download, the column list is refreshed by its stored version and
            // read again into a local, so the columns the pages follow are not swapped here.
            long version = ReaderHelper.getColumnVersionByType(mContext, readApp.siteid, theParentColumnId);
            new UpdateColumnsByVersion(version, thisColumnIndex).update();
            ArrayList<Column> refreshedColumns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
            if (refreshedColumns != null && thisColumnIndex < refreshedColumns.size()) {
                thisColumnTopNum = refreshedColumns.get(thisColumnIndex).getColumnTopNum();
            }
            try {
                // Keeps the background step running 1000 ms longer before onRefreshComplete is
                // called.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultFlag;
        }

        @Override
        protected void onPostExecute(Integer result) {
            listView.onRefreshComplete();
            // -1 (no network, no parameters, or -1 from the download) only hides the progress bar.
            // 0 and 1 reload the list from storage.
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

    class NewsListViewPagerRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer> {
        // listview下拉刷新
        ListViewOfNews listView;
        int index;
        int columnId;

        public NewsListViewPagerRefresh() {
        }

        public NewsListViewPagerRefresh(ListViewOfNews listView, int index) {
            this.listView = listView;
            this.index = index;
        }

        @Override
        protected void onPreExecute() {
            AndroidReader.progressBarDisplay(true, readApp.thisAttName);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(HashMap<String, Integer>... params) {
            int resultFlag = -1;
            int columnVersion;
            int length = params.clone().length;
            if (InfoHelper.checkNetWork(mContext) && length > 0) {
                // columnId is set only when the download runs. Otherwise the result stays -1 and
                // onPostExecute does not read it.
                columnId = params.clone()[0].get("columnId");
                columnVersion = params.clone()[0].get("columnVersion");
                Log.i(TAG, "下拉刷新===columnId===" + columnId + "columnVersion===" + columnVersion);
                Log.i(TAG, "下拉刷新,doInBackground==columnId==" + columnId + ",thisColumnIndex==" + thisColumnIndex);
                ReaderApplication.isManualFlush = true;
                if (LoginActivity.isLogin) {
                    resultFlag = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, 0, 0,
                            20, theParentColumnId, LoginActivity.userName,
                            LoginActivity.passWord, ReaderApplication.appID,
                            ReaderApplication.CustomerId);
                } else {
                    resultFlag = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, 0, 0,
                            20, theParentColumnId);
                }

            }
            long version = ReaderHelper.getColumnVersionByType(mContext, readApp.siteid, theParentColumnId);
            new UpdateColumnsByVersion(version, thisColumnIndex).update();
            ArrayList<Column> refreshedColumns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
            if (refreshedColumns != null && index < refreshedColumns.size()) {
                thisColumnTopNum = refreshedColumns.get(index).getColumnTopNum();
            }
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultFlag;
        }

        @Override
        protected void onPostExecute(Integer result) {
            listView.onRefreshComplete();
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
            }

        }
    }

    /**
     * Same as setListView() but for a given page and column, with its own adapter. Its adapter
     * becomes the activity's adapter, as in MyAsyncTask.
     */
    private void setListView(final ListViewOfNews listView, final int columnId) {
        final FooterView footerView = (FooterView) listView.getTag();
        int columnID = columnId;
        HashMap<String, Object> hashMap = ReaderHelper.getColumnAtricalsMap(mContext, columnID, 0,
                20, FileUtils.getStorePlace(), theParentColumnId);
        if (hashMap != null) {
            updateColumnVersion(currentColumn, MapUtils.getInteger(hashMap, "version"));
        } else {
            updateColumnVersion(currentColumn, 0);
        }
        ArrayList<HashMap<String, String>> tempList = ReaderHelper.getColumnArticalsList(hashMap);
        DataAdapterFactory.setDataList(instance, tempList, columnID);
        ArrayList<HashMap<String, String>> dataList = DataAdapterFactory.getDataList(instance, columnID);
        DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance, columnID).size());
        readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
        if (dataList != null && readApp.currentCounter > 0) {
            thisRowNumber[0] = readApp.currentCounter;
            HashMap<String, String> map = dataList.get(thisRowNumber[0] - 1);
            if (map != null && map.containsKey("fileId")) {
                thisLastdocID[0] = Integer.parseInt(map.get("fileId").toString());
            }
        } else {
            listView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        }

        listView.setCacheColorHint(Color.TRANSPARENT);
        adapter = new NewsAdapter(this, DataAdapterFactory.getDataList(instance, columnID), theParentColumnId, theParentColumnName, thisColumnTopNum, columnID, currentColumn);
        if (listView.getFooterViewsCount() != 1) {
            listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);
        // 关键语句，为转移过来的数据共享
        adapter.setData(DataAdapterFactory.getDataList(instance, columnID));
        // 刷新数据
        adapter.notifyDataSetChanged();

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                ArrayList<HashMap<String, String>> moreList = ReaderHelper.getColumnArticleMore(
                        mContext, readApp.columnServer, columnId,
                        columnVersion, thisLastdocID[0],
                        thisRowNumber[0], 20, theParentColumnId);
                if (moreList != null && moreList.size() > 0) {
                    isHashMore = true;
                } else {
                    isHashMore = false;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // 去掉更多
                if (isHashMore) {
                    footerView.setTextView(mContext.getString(R.string.newslist_more_text));
                } else {
                    listView.removeFooterView(footerView);

                }
            }
        };
        task.execute();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AndroidReader.progressBarDisplay(false, readApp.thisAttName);
            // Cleared on every reply, so onResume may start another column download.
            isCreateDownLoad = false;
            // what is -1 when no columns came back, 1 after a full columns-and-articles download,
            // 0 when there was no network, and -2 from DocsDownThread. Any value other than -1
            // either rebuilds the pages (when isDownColumns was set by a column download) or
            // reloads the current list.
            if (msg.what != -1) {
                if (isDownColumns) {
                    columns2 = columns;
                    initViewPagerAdapterData();
                    pageAdapter.notifyDataSetChanged();
                    initColumnTab();
                    isDownColumns = false;
                } else {
                    if (listView != null) {
                        setListView();
                    }
                    setProgressBar(false);
                }
            } else {
                String error = mContext.getResources()
                        .getString(R.string.network_error);
                setProgressBar(false);
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT)
                        .show();
            }

        }
    };

    class UpdateColumnsByVersion {
        private long version = 0;
        private int index = 0;

        public UpdateColumnsByVersion(long version, int index) {
            this.version = version;
            this.index = index;
        }

        /**
         * Runs on the calling thread. It only stores the new column list; the columns field, which
         * the pages follow, stays as it was.
         */
        public void update() {
            if (InfoHelper.checkNetWork(mContext)) {
                ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer,
                        siteID, theParentColumnId, version);
            }

        }
    }

    class DownLoadColumnsByVersion implements Runnable {
        private long version = 0;
        private int index = 0;

        public DownLoadColumnsByVersion(long version, int index) {
            this.version = version;
            this.index = index;
        }

        @Override
        public void run() {
            // Like UpdateColumnsByVersion, but posts to handlerRefreash so the pages and tabs are
            // rebuilt on the UI thread.
            if (InfoHelper.checkNetWork(mContext)) {
                int flag = ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer,
                        siteID, theParentColumnId, version);
                if (flag == 0) {
                    columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
                    handlerRefreash.sendEmptyMessage(index);
                }
            }
        }
    }

    class DocsDownThread implements Runnable {
        private int columnID;
        private long columnVersion;

        /**
         * The version is fixed at construction; a later change to the activity's columnVersion
         * does not affect this download.
         */
        public DocsDownThread(int columnID, long columnVersion) {
            this.columnID = columnID;
            this.columnVersion = columnVersion;
        }

        @Override
        public void run() {
            if (InfoHelper.checkNetWork(mContext)) {
                if (LoginActivity.isLogin) {
                    Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
                    ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnID,
                            columnVersion, 0, 0,
                            20, theParentColumnId, LoginActivity.userName,
                            LoginActivity.passWord, ReaderApplication.appID,
                            ReaderApplication.CustomerId);
                } else {
                    Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
                    ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnID,
                            columnVersion, 0, 0,
                            20, theParentColumnId);
                }
            }
            // -2 is not -1, so handler reloads the current list unless a column download has set
            // isDownColumns.
            handler.sendEmptyMessage(-2);
        }
    }
}
