/*
 * Shows a scrollable list of live entries for one column, whose id and name come from the fragment
 * arguments "thisAttID" and "theCurrentColumnName". onCreate builds currentColumn from those
 * arguments. onCreateView sets up the list and starts MyAsyncTask, which fetches the column in the
 * background, reads the stored column map and binds a LiveListAdapter on the UI thread.
 * Pull-to-refresh runs NewsListViewPagerRefresh, which rebuilds the list through setListView, and
 * reaching the bottom runs getNextData, which appends the next page. All three paths share
 * dataLists, isHashMore and the paging cursor thisLastdocID/thisRowNumber, and tapping a row opens
 * a dialog to copy the entry or comment on it.
 */
package com.galvovex.petroleummews.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.activity.CommentCommitActivity;
import com.galvovex.petroleummews.activity.LoginActivity;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.PListTypeXmlParser;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.galvovex.petroleummews.view.TabBarView;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

// 直播列表

public class LiveListFragment extends BaseFragment {

   /**
    * The hosting activity, kept both as a Context and as an Activity. Both are set in onCreate and
    * set again in onCreateView, because initView and the adapter are built from them.
    */
   protected Context mContext;

    public boolean isNewsView;
    protected Activity activity;
    protected Fragment fragment;
    /**
     * Copied from the column's top number by the first load and by every refresh.
     */
    int thisColumnTopNum;
    /**
     * Whether the server reports more pages. It decides whether the "more" footer stays and
     * whether getNextData does anything. It is parsed with new Boolean(String), so only the text
     * "true" in any letter case gives true.
     */
    boolean isHashMore;
    /**
     * Stops a second load-more while one is running. It is set before the worker thread starts and
     * cleared first thing in the result handler.
     */
    private boolean isLoadingMore = false;
    private SharedPreferences readerMsg;

    private ListViewOfNews dataView = null;
    private FooterView footerView = null;
    public BaseAdapter adapter = null;
    private NfProgressBar progressView = null;
    /**
     * Filled from the stored column list during a pull-to-refresh. The refresh then searches it
     * for the entry whose id matches thisColumnID.
     */
    public ArrayList<Column> columns = new ArrayList<Column>();// 子栏目
    private ColumnHelper columnHelper = null;
    protected Column currentColumn = null; // 直播列表本身就是一个栏目，该字段为列表本身，便于获取信息ID,NAME,版本等信息
    /**
     * Version of this column as read back from the database by getVersionByColumn after the first
     * load. Load-more fetches pass it, and so does the first fetch when the user is not logged in.
     */
    long columnVersion = 0;
    /**
     * Row count before a load-more appends its new rows.
     */
    private int oldIndex;
    private boolean isOnCreate = false;
    /**
     * Rows shown by the list, read by key ("fileId", "title", "attAbstract"). setListView and
     * MyAsyncTask.onPostExecute replace it with the list held by DataAdapterFactory, and load-more
     * appends to it in place. The item-click handler indexes into it.
     */
    private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
    // --------------------- 请求参数 -------------------------------
    private Bundle bundle;

    private int siteID = 0;// 站点id
    private int thisColumnID = 0;
    private String thisColumnName = "";

    /**
     * Paging cursor. thisLastdocID is the "fileId" of the last loaded row parsed as an int, and
     * thisRowNumber is that row's index. For example, with 20 rows thisRowNumber is 19 and
     * thisLastdocID is row 19's fileId; both are sent with the next page request.
     */
    int thisLastdocID = 0;
    int thisRowNumber = 0;

    protected ReaderApplication readApp = null;
    /**
     * Parent column name and id. UpdateColumnsByVersion and the refresh task use the id, with
     * siteID, to fetch and read the list of sibling columns.
     */
    private static final String theParentColumnName = "直播";
    private static final int theParentColumnId = 0;
    private boolean isShowCreateButtonColumn;
    private String TAG = "SideNewsCurrentColumnFragment";
    private long oldVersion = 0;
    private long newVersion = -1;
    private static final String COLYMNS_NEWS_PAGE = "ColumnsNewsPage";
    private HorizontalScrollView mHorizontalScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        mContext = getActivity();
        activity = getActivity();

        fragment = this;
        // Registers the host activity with the application object before any loading starts.
        readApp = (ReaderApplication) activity.getApplication();
        readApp.addActivity(activity);
        // The "readerMsg" preferences are handed to the list in initListView, so they must be
        // loaded here before onCreateView runs.
        readerMsg = activity.getSharedPreferences("readerMsg",
                Context.MODE_PRIVATE);
        readApp.isAdContiune = true;
        Log.i(TAG, "NewsListActivity===onCreate");
        isOnCreate = true;
        siteID = ReaderApplication.siteid;
        if (activity instanceof BaseSlidingFragmentActivity) {
            // 设置侧拉菜单的触摸模式
            ((BaseSlidingFragmentActivity) activity).getSlidingMenu()
                    .setTouchModeAbove(0);
        }
        // Reads the arguments without a null check, so this fragment must be created with an
        // arguments Bundle.
        getColumnInfo();
        TabBarView.isFirst = true;
        HomeSideShowActivity.isMainView = false;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mContext = getActivity();
        activity = getActivity();
        View view = inflater.inflate(R.layout.main_news_currentcolumn,
                container, false);
        initView(view);
        // Created during onCreateView on the main thread, so handleMessage runs there.
        // MyAsyncTask.onPostExecute sends it message 1 once the first load has been bound.
        Handler NewsListhandler = new Handler() {
            // 首次加载完成后刷新列表显示
            @Override
            public void handleMessage(Message msg) {
                dataView.invalidate();
            }
        };
        // The column comes from getColumnInfo in onCreate. The index 0 is accepted but not stored
        // by the constructor. The list view itself is the task parameter, and doInBackground
        // returns it to onPostExecute.
        new MyAsyncTask(currentColumn, 0, NewsListhandler).execute(dataView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 控件初始化及数据处理工具初始化
     * 
     * @param view
     *            主界面
     */
    protected void initView(View view) {
        // Shown until MyAsyncTask.onPostExecute hides it. setListView shows it again when a
        // refresh finds no rows.
        progressView = (NfProgressBar) view.findViewById(R.id.progressinner);
        progressView.setVisibility(View.VISIBLE);
        dataView = (ListViewOfNews) view.findViewById(R.id.main_newslist);
        // One footer is reused for the fragment's whole life. It is added and removed as
        // isHashMore changes, and every add first checks getFooterViewsCount() so it is never
        // attached twice.
        footerView = new FooterView(mContext);
        footerView.setTextView(mContext
                .getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

        // getVersionByColumn and updateColumnVersion open and close this helper. MyAsyncTask calls
        // them, and it is started only after initView, so the helper exists by then.
        columnHelper = new ColumnHelper(mContext);
        initListView(dataView);
    }

    /**
     * 设置空的新闻点击事件
     */
    private void setNewsClick() {
        // This no-op listener replaces the dialog listener that initListView installs whenever the
        // method runs; setImageClick below does the same.
        dataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

            }
        });
    }

    /**
     * 设置空的图片点击事件
     */
    private void setImageClick() {
        dataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

            }
        });
    }

    /**
     * 添加ColumnFragment布局的 ListView
     * 
     * @param dataView
     *            布局
     */
    @SuppressWarnings("unused")
    private void initListView(ListViewOfNews dataView) {
        dataView.setFocusable(true);
        dataView.setClipToPadding(false);
        dataView.setHeaderDividersEnabled(false);
        dataView.setDivider(null); // 不显示列表分割线
        // Needs readerMsg, which onCreate sets.
        dataView.initColumnDateInfo(readerMsg, mContext);
        dataView.setCacheColorHint(dataView.getResources().getColor(R.color.transparent));
        dataView.setFadingEdgeLength(0);
        dataView.setBackgroundResource(R.color.newslist_bg_light_gray);
        dataView.setSelector(android.R.color.transparent);
        // Pull-to-refresh sends version 0 rather than the stored columnVersion, together with the
        // current column id.
        dataView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
            public void onRefresh() {
                Log.i(TAG, "listview下拉刷新");
                HashMap<String, Integer> params = new HashMap<String, Integer>();
                Log.i(TAG, "listview下拉刷新,columnId===" + thisColumnID);
                params.put("columnId", thisColumnID);// 当前columnId
                params.put("columnVersion", 0);
                new NewsListViewPagerRefresh(dataView).execute(params);
            }
        });
        // Fires whenever the bottom is reached. getNextData returns early unless more pages exist
        // and no load is running.
        dataView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
            public void onGetBottom() {
                getNextData(thisColumnID);
            }
        });
        dataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                final LiveAlertDialog dialog = new LiveAlertDialog(mContext,
                        R.style.live_alert_dialog);
                // The list header takes position 0, so tapping the first live row (position 1)
                // gives pos 0. Tapping the footer gives pos equal to dataLists.size(), which the
                // copy handler rejects.
                final int pos = position - 1;// headview占去一个位置
                // 设置对话框的位置为手指点击的位置
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // 得到点击区域的y轴坐标
                int[] location = new int[2];
                view.getLocationOnScreen(location);

                // Rows whose top is above 200 px are treated as if at 200, which keeps the dialog
                // from being placed too near the top.
                if (location[1] < 200)
                    location[1] = 200;

                int btn_height = 150;
                // With only horizontal gravity set, the window is centred vertically and y is an
                // offset from that centre. Subtracting half the screen height turns the row's top
                // into such an offset. Example: screenHeight 1920 and row top 900 give y = 900 −
                // 960 + 50 = −10.
                int y = location[1] - readApp.screenHeight / 2 + btn_height / 3;
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.x = 0;
                lp.y = y;

                window.setAttributes(lp);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                dialog.findViewById(R.id.bt_live_alert_copy).setOnClickListener(
                        new android.view.View.OnClickListener() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // 点操作活动-复制直播内容到粘贴板
                                // 粘贴板设置数据
                                if (pos < 0 || pos >= dataLists.size()) {
                                    return;
                                }
                                HashMap map = (HashMap) dataLists
                                        .get(pos);
                                String title, attAbstract, theShareContent = "";
                                title = MapUtils.getString(map, "title");
                                attAbstract = MapUtils
                                        .getString(map, "attAbstract");
                                // An abstract that is null or blank falls back to the title.
                                theShareContent = StringUtils.isBlank(attAbstract) ? title
                                        : attAbstract; // 有摘要用摘要，否则用标题
                                ClipboardManager cmb = (ClipboardManager) mContext
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                // The clip label is the app name, and the text is the app name, a
                                // colon, a newline and the chosen content.
                                cmb.setPrimaryClip(ClipData
                                        .newPlainText(mContext
                                                .getString(R.string.app_name)
                                                + "",
                                                mContext.getString(R.string.app_name)
                                                        + ":\n"
                                                        + theShareContent));
                                Toast.makeText(mContext, "所选内容已成功赋值到剪贴板", Toast.LENGTH_SHORT).show();
                            }
                        });
                dialog.findViewById(R.id.bt_live_alert_comment).setOnClickListener(
                        new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // 点评论活动-跳转到评论页面
                                Intent intent = new Intent();
                                // getArguments() returns the fragment's own arguments Bundle. The
                                // keys written here stay on it after the comment screen is
                                // launched. The column id is stored both as an int under
                                // "theParentColumnId" and as a String under "columnId".
                                Bundle bundle = getArguments();
                                bundle.putBoolean("isCollect", false);
                                bundle.putInt("theParentColumnId",
                                        thisColumnID);
                                bundle.putString("columnId", thisColumnID + "");
                                bundle.putString("theParentColumnName",
                                        thisColumnName);
                                intent.putExtras(bundle);
                                intent.setClass(mContext,
                                        CommentCommitActivity.class);
                                startActivity(intent);
                            }
                        });
            }
        });

    }

    private View makeView(int id) {
        // Inflates with no parent, so layout params from the root of the resource are not applied.
        return View.inflate(activity, id, null);
    }

    /**
     * 根据相对应的栏目id在数据库获取相对应的栏目版本
     * 
     * @param column
     *            相关的栏目
     */
    public synchronized void getVersionByColumn(Column column) {
        if (column != null) {
            columnHelper.open();
            Column columnTMp = columnHelper.select(column);
            if (columnTMp != null) {
                columnVersion = columnTMp.getColumnVersion();
            } else {
                columnVersion = 0;
            }
            columnHelper.close();
        }
    }

    /**
     * 新闻列表版本更新
     * 
     * @param column
     *            相关的栏目
     * @param version
     *            相关栏目对应的版本
     */
    public synchronized void updateColumnVersion(Column column, int version) {
        if (column != null) {
            columnHelper.open();
            columnHelper.updateOrCreate(column, version);
            columnHelper.close();
        }
    }

    /**
     * 从传递参数中获取栏目id和栏目名
     */
    private void getColumnInfo() {
        // A missing "thisAttID" gives column id 0, and a missing "theCurrentColumnName" gives an
        // empty name.
        bundle = getArguments();// 获取传递参数
        thisColumnID = bundle.containsKey("thisAttID") ? bundle.getInt("thisAttID") : 0;
        thisColumnName = bundle.containsKey("theCurrentColumnName") ? bundle.getString("theCurrentColumnName") : "";
        currentColumn = new Column();
        currentColumn.setColumnID(thisColumnID);
        currentColumn.setColumnName(thisColumnName);
    }

    /**
     * 根据栏目列表ID来实现List数据的添加
     * 
     * @param newsList
     *            栏目列表
     * @param columnId
     *            栏目id
     */
    private void setListView(ListViewOfNews newsList, int columnId) {

        // Rebuilds the list on the UI thread from what a refresh has stored. It reads the stored
        // column map from offset 0 with up to 20 rows and records its version. It then sets
        // isHashMore, hands the rows to DataAdapterFactory and recomputes the paging cursor.
        // Finally it binds a new adapter and shows or drops the footer.
        HashMap listColumnInfo;
        PListTypeXmlParser.GetValueById("0", "ColumnType",
                mContext, readApp.map_map_Id_Url);
        // A null map, for example when nothing has been stored yet, records version 0 and sets
        // isHashMore to false.
        listColumnInfo = ReaderHelper.getColumnAtricalsMap(mContext, columnId,
                0, 20, FileUtils.getStorePlace(), 0);

        if (listColumnInfo != null) {
            updateColumnVersion(currentColumn,
                    MapUtils.getInteger(listColumnInfo, "version"));
        } else {
            updateColumnVersion(currentColumn, 0);
        }
        if (listColumnInfo != null && listColumnInfo.containsKey("hasMore")) {
            String hasMore = String.valueOf(listColumnInfo.get("hasMore"));

            // Example: "true" or "TRUE" enables paging, while "1" or "yes" disables it.
            isHashMore = new Boolean(hasMore);
        } else {
            isHashMore = false;
        }
        ArrayList<HashMap<String, String>> articalsList = ReaderHelper.getColumnArticalsList(listColumnInfo);
        DataAdapterFactory.setDataList(activity, articalsList, columnId);
        dataLists = DataAdapterFactory
                .getDataList(activity, columnId);
        DataAdapterFactory.setCurrentCounter(activity, DataAdapterFactory
                .getDataList(activity, columnId).size());
        readApp.currentCounter = DataAdapterFactory
                .getCurrentCounter(activity);
        // When there are no rows the list is hidden and the spinner stays visible. The later steps
        // still run, so a new adapter and footer state are still set up.
        if (dataLists == null || readApp.currentCounter <= 0) {
            newsList.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        } else {
            thisRowNumber = readApp.currentCounter - 1;
            HashMap<String, String> lastArticalItem = dataLists
                    .get(thisRowNumber);
            if (lastArticalItem != null
                    && lastArticalItem.containsKey("fileId")) {
                String theLastId = lastArticalItem.get("fileId").toString();
                // Integer.parseInt throws NumberFormatException when a fileId is not a plain
                // integer.
                thisLastdocID = Integer.parseInt(theLastId);
            }
        }
        newsList.setCacheColorHint(Color.TRANSPARENT);
        dataLists = DataAdapterFactory
                .getDataList(activity, columnId);
        // A new adapter is built on each rebuild, holding the current dataLists reference, so
        // earlier adapters are not reused.
        adapter = getColumnAdapter();
        if (newsList.getFooterViewsCount() != 1) {
            newsList.addFooterView(footerView);
        }
        if (adapter != null) {
            newsList.setAdapter(adapter);
        }
        updateAdapterView();
        if (isHashMore) {
            footerView.setTextView(mContext.getString(R.string.newslist_more_text));
        } else {
            newsList.removeFooterView(footerView);
        }

    }

    /**
     * 改变DataView的显示，此处没有启动ListView，直接调用Adapter方法
     * 
     */

    private void updateAdapterView() {
        // Only tells the adapter its data changed. The list is not rebuilt or re-bound.
        adapter.notifyDataSetChanged();

    }

    /**
     * 生成条目新闻对应的adapter
     */
    private BaseAdapter getColumnAdapter() {
        return new LiveListAdapter(activity, mContext, dataLists, dataView, 0, thisColumnName, thisColumnID);
    }

    /**
     * 获取 更多加载数据的方法
     * 
     * @param columnId
     *            栏目id
     */
    private void getNextData(final int columnId) {
        // Set on every bottom event, even when the check below skips the load.
        ReaderApplication.isManualFlush = true;
        if (isHashMore && !isLoadingMore) {
            isLoadingMore = true;
            footerView.setTextView(mContext
                    .getString(R.string.newslist_more_loading_text));
            footerView.setProgressVisibility(View.VISIBLE);
            AndroidReader.progressBarDisplay(true, readApp.thisAttName);
            // Created on the thread that calls getNextData, which is where the list's bottom
            // callback runs. All UI updates for the new page happen here, not in the worker
            // thread.
            final Handler getDataHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    isLoadingMore = false;
                    int messageOldColumnIndex = msg.getData().getInt(
                            "messageOldColumnIndex");
                    int messageColumnId = 0;
                    messageColumnId = msg.getData().getInt("messageColumnId");
                    Log.d(TAG, "接收处理消息线程:");
                    Log.d(TAG, "messageColumnIndex:" + messageOldColumnIndex);
                    Log.d(TAG, "messageColumnId:" + messageColumnId);
                    Log.d(TAG, "columnId:" + columnId);
                    dataView.loadingStop();
                    footerView.setTextView(mContext
                            .getString(R.string.newslist_more_text));
                    footerView.setProgressVisibility(View.GONE);
                    AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                    // The stored column map that the worker read after fetching. It is null when
                    // nothing could be read, and then isHashMore becomes false.
                    HashMap<String, Object> newColumnInfoMap = (HashMap<String, Object>) msg.obj;
                    if (newColumnInfoMap != null
                            && newColumnInfoMap.containsKey("hasMore")) {
                        String hasMore = String.valueOf(newColumnInfoMap
                                .get("hasMore"));
                        isHashMore = new Boolean(hasMore);
                    } else {
                        isHashMore = false;
                    }

                    oldIndex = dataLists.size();// 位置从0开始
                    int newsCount = ReaderHelper
                            .getColumnArticalsCount(newColumnInfoMap);
                    if (newsCount > 0) {
                        ArrayList<HashMap<String, String>> moreNewsList = ReaderHelper
                                .getColumnArticalsList(newColumnInfoMap);
                        if ((moreNewsList != null) && (dataLists != null)) {
                            // Appending in place keeps the same list object that was passed to
                            // LiveListAdapter. That is why notifyDataSetChanged below can show the
                            // new rows without a new adapter.
                            dataLists.addAll(moreNewsList);
                            DataAdapterFactory.setDataList(activity,
                                    dataLists, messageColumnId);
                            DataAdapterFactory.setCurrentCounter(activity,
                                    dataLists.size());
                        }
                        readApp.currentCounter = DataAdapterFactory
                                .getCurrentCounter(activity);
                        // Example: 20 rows plus 20 new ones gives a counter of 40, so
                        // thisRowNumber is 39. thisLastdocID becomes the fileId of the last new
                        // row, which is moreNewsList index newsCount − 1.
                        thisRowNumber = readApp.currentCounter - 1;
                        thisLastdocID = Integer.parseInt(moreNewsList.get(
                                newsCount - 1).get("fileId"));
                    }
                    Log.d(TAG, "我猜页面未切换");
                    dataView.getFirstItemIndex();
                    updateAdapterView();
                    // The footer is removed on the last page and re-added, at most once, while
                    // pages remain.
                    if (!isHashMore) {
                        dataView.removeFooterView(footerView);
                    } else {
                        if (dataView.getFooterViewsCount() != 1) {
                            dataView.addFooterView(footerView);
                        }
                    }
                }
            };
            // The worker asks ReaderHelper to fetch the page after thisLastdocID, adding
            // credentials when logged in. It then reads up to 20 stored rows after that id and
            // passes the map to the handler as msg.obj. The cursor it reads is the one left by the
            // last completed load.
            new Thread() {
                public void run() {
                    if (LoginActivity.isLogin) {
                        ReaderHelper.columnTextFilesDocGenerate(mContext,
                                readApp.columnServer, columnId, columnVersion,
                                thisLastdocID, thisRowNumber, 20, 0,
                                LoginActivity.userName,
                                LoginActivity.passWord, ReaderApplication.appID,
                                ReaderApplication.CustomerId);
                    } else {
                        ReaderHelper.columnTextFilesDocGenerate(mContext,
                                readApp.columnServer, columnId, columnVersion,
                                thisLastdocID, thisRowNumber, 20, 0);
                    }

                    HashMap<String, Object> newMapOut = ReaderHelper
                            .getColumnAtricalsMap(mContext, columnId,
                                    thisLastdocID, 20, FileUtils.getStorePlace(), 0);
                    Bundle messageData = new Bundle();

                    messageData.putInt("messageColumnId", columnId);
                    messageData.putInt("messageFinalColumnId", columnId);
                    Log.d(TAG, "线程发送消息");
                    Log.d(TAG, "columnId:" + columnId);
                    Message m = getDataHandler.obtainMessage(0, newMapOut);
                    m.setData(messageData);
                    getDataHandler.sendMessage(m);
                }
            }.start();

        }
    }

    /**
     * 整体更新列表信息 根据相对应的栏目id更新对应的栏目版本信息，并得到相关的栏目名称和相对应的栏目id
     */
    class UpdateColumnsByVersion {
        private long version = 0;

        /**
         * @param version
         *            栏目对应的版本号
         */
        public UpdateColumnsByVersion(long version) {
            this.version = version;
        }

        public void update() {
            // 如果网络可用，更新最新的栏目信息
            if (InfoHelper.checkNetWork(mContext)) {
                if (ReaderHelper.columnsDocGenerate(mContext,
                        readApp.columnServer, siteID, theParentColumnId,
                        version) == 0) { // 调用成功
                    // 获取该栏目XML对应的
                    columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
                            theParentColumnId);
                }
            }
        }
    }

    /**
     * 实现列表状态栏对应的异步任务
     * 
     */
    class NewsListViewPagerRefresh extends
            AsyncTask<HashMap<String, Integer>, Integer, Integer> {

        int columnId;
        ListViewOfNews listView;

        /**
         * Leaves listView null. onPostExecute calls listView.onRefreshComplete(), so only tasks
         * built with a list can be executed.
         */
        public NewsListViewPagerRefresh() {

        }

        public NewsListViewPagerRefresh(ListViewOfNews listView) {
            this.listView = listView;
        }

        @Override
        protected void onPreExecute() {
            // 进度栏开启
            AndroidReader.progressBarDisplay(true, readApp.thisAttName);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(HashMap<String, Integer>... params) {
            // This local shadows the fragment's columnVersion field, so the version sent with a
            // refresh is the 0 passed in the params, not the stored one.
            int columnVersion = 0;
            // Stays −1 when there is no network or no params. onPostExecute then only hides the
            // progress bar and leaves the list as it was.
            int result = -1;
            int paramLength = params.clone().length; // 获取参数长度
            if (InfoHelper.checkNetWork(mContext) && (paramLength > 0)) {
                HashMap paramMap = params.clone()[0]; // 克隆一份参数信息
                columnId = (Integer) paramMap.get("columnId"); // 获取栏目ID,放入查询语句
                columnVersion = (Integer) paramMap.get("columnVersion"); // 获取栏目版本,放入查询语句
                Log.i(TAG, "下拉刷新===columnId===" + columnId + "columnVersion===" + columnVersion);
                Log.i(TAG, "下拉刷新,doInBackground==columnId==" + columnId + ",thisColumnIndex==" + columnId);
                ReaderApplication.isManualFlush = true;

                if (LoginActivity.isLogin) {          // 用户登录数据刷新
                    result = ReaderHelper.columnTextFilesDocGenerate(mContext,
                            readApp.columnServer, columnId, columnVersion,
                            0, 0, 20, 0,
                            LoginActivity.userName, LoginActivity.passWord,
                            ReaderApplication.appID,
                            ReaderApplication.CustomerId);
                } else {                             // 用户非登录数据刷新
                    result = ReaderHelper
                            .columnTextFilesDocGenerate(mContext,
                                    readApp.columnServer, columnId,
                                    columnVersion, 0, 0,
                                    20, 0);
                }
            }
            // Fetches the current version of the column list for this site (type 0) and uses it to
            // decide whether columns need reloading.
            long newColumnVersion = ReaderHelper.getColumnVersionByType(
                    mContext, ReaderApplication.siteid, 0);
            new UpdateColumnsByVersion(newColumnVersion).update(); // 获取最新栏目信息
            // Read from storage whether or not the network update succeeded, so columns always
            // holds whatever list was stored last.
            columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
                    theParentColumnId); // 获取文件存储栏目信息
            // 更新CurrentColumn
            for (Column column : columns) {
                if (column.getColumnID() == thisColumnID) {
                    currentColumn = column;
                    break;
                }
            }
            thisColumnTopNum = currentColumn.getColumnTopNum();
            try {
                // Keeps the pull-to-refresh header visible for at least one second, even when the
                // work above finishes at once.
                Thread.sleep(1000);// 使得下拉效果触发，能显示
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(final Integer result) {
            listView.onRefreshComplete();
            // A result of 0 or 1 hides the progress bar and rebuilds the list from storage, while
            // −1 only hides the bar. Any other value leaves the bar that onPreExecute showed still
            // visible.
            switch (result) {
            case -1:
                AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                break;
            case 1:
                AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                setListView(listView, columnId);
                break;
            case 0:
                AndroidReader.progressBarDisplay(false, readApp.thisAttName);
                setListView(listView, columnId);
                break;
            default:
                break;
            }

        }

    }

    /**
     * 第一次启动时实现列表状态栏对应的异步任务
     * 
     */
    class MyAsyncTask extends AsyncTask<ListViewOfNews, Void, ListViewOfNews> {

        /**
         * columnId is copied from thisColumnID in onPreExecute, and column supplies the top
         * number. isTrue is only ever set to false.
         */
        int columnId; // 对应的栏目id
        Handler updateView = null; // 加载完成后用来通知刷新列表
        Column column; // 对应的栏目，需要在构造函数中初始化赋值
        boolean isTrue;

        public MyAsyncTask(Column column, int columnIndex, Handler updateView) {
            this.updateView = updateView;
            this.column = column;
            isTrue = false;
        }

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "MyAsyncTask===onPreExecute");
            progressView.setVisibility(View.VISIBLE);
            // Resets the paging cursor to the start, so a later load-more counts from this first
            // page.
            columnId = thisColumnID;
            thisColumnTopNum = column.getColumnTopNum();
            thisLastdocID = 0;
            thisRowNumber = 0;
            AndroidReader.progressBarDisplay(true, readApp.thisAttName);
            // 【统计】点击的栏目值
            MobclickAgent.onEvent(mContext, "columnClick", thisColumnID + "");
        }

        @Override
        protected ListViewOfNews doInBackground(ListViewOfNews... params) {
            Log.i(TAG, "MyAsyncTask===doInBackground");
            params[0].setDateByColumnId(columnId);
            if (InfoHelper.checkNetWork(mContext)) {
                // Logged-in fetches pass the application-wide ReaderApplication.columnVersion.
                // Anonymous fetches pass the fragment field, which is still 0 on a first load
                // because getVersionByColumn runs only in onPostExecute.
                if (LoginActivity.isLogin) {
                    Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
                    ReaderHelper.columnTextFilesDocGenerate(mContext,
                            readApp.columnServer, columnId,
                            ReaderApplication.columnVersion, 0, 0, 20, 0,
                            LoginActivity.userName, LoginActivity.passWord,
                            ReaderApplication.appID,
                            ReaderApplication.CustomerId);
                } else {
                    Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
                    ReaderHelper.columnTextFilesDocGenerate(mContext,
                            readApp.columnServer, columnId, columnVersion, 0, 0,
                            20, 0);
                }
            }
            HashMap<String, Object> listColumnInfo = ReaderHelper
                    .getColumnAtricalsMap(mContext, columnId, 0, 20,
                            FileUtils.getStorePlace(), 0);
            if (listColumnInfo != null) {
                updateColumnVersion(currentColumn,
                        MapUtils.getInteger(listColumnInfo, "version"));
            } else {
                updateColumnVersion(currentColumn, 0);
            }
            if (listColumnInfo != null && listColumnInfo.containsKey("hasMore")) {
                String hasMore = String.valueOf(listColumnInfo.get("hasMore"));

                isHashMore = new Boolean(hasMore);
            } else {
                isHashMore = false;
            }
            // This local shadows the fragment field. The field is set from DataAdapterFactory in
            // onPostExecute instead, so the UI list is only replaced on the UI thread.
            ArrayList<HashMap<String, String>> dataLists = ReaderHelper
                    .getColumnArticalsList(listColumnInfo);
            DataAdapterFactory.setDataList(activity, dataLists, columnId);
            dataLists = DataAdapterFactory
                    .getDataList(activity, columnId);
            DataAdapterFactory.setCurrentCounter(activity, DataAdapterFactory
                    .getDataList(activity, columnId).size());
            readApp.currentCounter = DataAdapterFactory
                    .getCurrentCounter(activity);
            // Same cursor computation as setListView. Example: 20 rows give thisRowNumber 19 and
            // thisLastdocID equal to row 19's fileId. Without rows the cursor stays at the 0 set
            // in onPreExecute.
            if (dataLists != null && readApp.currentCounter > 0) {
                thisRowNumber = readApp.currentCounter - 1;
                HashMap<String, String> lastArticalItem = dataLists
                        .get(thisRowNumber);
                if (lastArticalItem != null
                        && lastArticalItem.containsKey("fileId")) {
                    String theLastId = lastArticalItem.get("fileId").toString();
                    thisLastdocID = Integer.parseInt(theLastId);
                }
            }
            params[0].setCacheColorHint(Color.TRANSPARENT);

            return params[0];
        }

        @Override
        protected void onPostExecute(ListViewOfNews result) {
            // Adds the footer before the adapter is set, and only when it is not already there.
            if (result.getFooterViewsCount() != 1) {
                result.addFooterView(footerView);
            }
            Log.i(TAG, "MyAsyncTask===onPostExecute===columnId===" + columnId);

            dataLists = DataAdapterFactory
                    .getDataList(activity, columnId);
            adapter = getColumnAdapter();
            if (adapter != null) {
                result.setAdapter(adapter);
            }
            updateAdapterView();

            if (isHashMore) {
                footerView.setTextView(mContext
                        .getString(R.string.newslist_more_text));
            } else {
                result.removeFooterView(footerView);
            }
            // Reads back the version that doInBackground stored through updateColumnVersion. The
            // result lands in columnVersion, which later load-more requests send.
            getVersionByColumn(currentColumn);
            progressView.setVisibility(View.INVISIBLE);

            // 获取到新的信息后，需要发送消息来 更新这些
            updateView.sendEmptyMessage(1);
        }
    }
}
