/*
 * Shows the comments for one news item on two swipeable pages, 评论 (page 0) and 追问 (page 1). Each
 * page is a CommentCommentListFragment built from a copy of this fragment's arguments; the copies
 * differ only in "type". onCreate copies the arguments into fields through getColumnInfo.
 * onCreateView then wires the top tabs and the back and comment buttons, and builds the pager. A
 * tab click moves the pager, and MyOnPageChangeListener recolours the tabs after a click or a
 * swipe. Each onResume with a network connection fetches both counts on a worker thread and posts
 * them back through a Handler to label the tabs.
 */
package com.galvovex.petroleummews.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.CommentCommitActivity;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.view.TabBarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 评论与追问页面
 */
public class CommentFragment extends BaseFragment implements View.OnClickListener {
    /**
     * getColumnInfo sets these two values from this instance's arguments, and the comment button
     * sends them.
     */
    private int theParentColumnId = 0;// 父 id
    private String theParentColumnName = "直播";// 父 name
    private static final String COLYMNS_NEWS_PAGE = "ColumnsNewsPage";
    /**
     * Log tag used by onCreate.
     */
    private String TAG = "SideNewsCurrentColumnFragment";
    /**
     * Copied from ReaderApplication.siteid in onCreate.
     */
    private int siteID = 0;// 站点id
    private int thisColumnID = 0;// 当前栏目栏目id
    private String thisColumnName = "";// 当前栏目名称
// ----------------------------------------------------------------------
    public ArrayList<Column> columns = new ArrayList<Column>();
    /**
     * Created in initView; getVersionByColumn and updateColumnVersion open it before each query
     * and close it after.
     */
    private ColumnHelper columnHelper = null;// 数据库操作类
    /**
     * Built in getColumnInfo, then replaced by the "column" argument, so it is null when that key
     * is absent; the comment button sends it as "column".
     */
    protected Column currentColumn = null;// 当前栏目对象
// ----------------------------------------------------------------------
    long columnVersion = 0;// 当前栏目版本号
    private int scrollIndex = 0;// 记录用户浏览栏目偏移量
    private boolean isOnCreate = false;
    private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
    protected Context mContext;
    protected Activity activity;

    protected ReaderApplication readApp = null;
    private long oldVersion = 0;
    private long newVersion = -1;
    public boolean isNewsView = false;
    private SharedPreferences readerMsg;
// ----------------------------------------------------------------------

    private ViewPager viewPager;
    /**
     * 按钮类型
     */

    public enum ButtonType {liveroom, chartroom}

    private ImageLoadingListener animateFirstListener;
    private TextView liveButton, chartButton;
    private View commentBackBtn, comment;
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * 传入的参数数据
     */

    private boolean isBollet, isCollect, isShowCreateButtonColumn;
    boolean isHashMore;
    /**
     * All but type are filled from the arguments in getColumnInfo and forwarded by the comment
     * button.
     */
    private int theNewsID, currentID, colectID, type;
    private String theNewsTitle, theShareUrl, columnId,
            fullNodeName;
    /**
     * Holds the 评论 count last passed to setNewsCommentCount.
     */
    private int oldIndex, thecommentCount;
    int thisColumnTopNum;
    /**
     * Holds exactly two pages, built in initViewPage; the list index is the pager position and
     * matches the "type" each page was given.
     */
    private List<Fragment> fragmentList;
    private boolean isFromImage;
    private ImageLoader imageLoader;
    /**
     * getColumnInfo reads getArguments() without a null check, so this fragment must be created
     * with an arguments Bundle. It runs here, before onCreateView builds the two pages from a copy
     * of that Bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        mContext = getActivity();
        activity = getActivity();
        // The cast needs the host activity's application to be a ReaderApplication; readApp later
        // supplies commentServer for the count requests.
        this.readApp = (ReaderApplication) this.activity.getApplication();
        this.readApp.addActivity(this.activity);
        this.readerMsg = this.activity.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
        this.readApp.isAdContiune = true;
        Log.i(TAG, "NewsListActivity===onCreate");
        isOnCreate = true;
        this.siteID = ReaderApplication.siteid;
        // Runs before onCreateView, so the fields the buttons and pages read are already set when
        // the views are built.
        getColumnInfo();

        TabBarView.isFirst = true;
        HomeSideShowActivity.isMainView = false;

        animateFirstListener = new AnimateFirstDisplayListener();
        imageLoader = ImageLoader.getInstance();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshed from the host activity because the views below and their click handlers use
        // these references.
        mContext = getActivity();
        activity = getActivity();

        View view = inflater.inflate(R.layout.main_news_comment, container, false);

        // Must come before initViewPage, which uses the viewPager that initView looks up.
        initView(view);

        initViewPage();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a connection the tab labels keep whatever text they had before.
        if (InfoHelper.checkNetWork(mContext)) {
            getNewsCommentCount();
        }
    }

    /**
     * 初始化布局view
     *
     */
    protected void initView(View view) {
        columnHelper = new ColumnHelper(mContext);

        viewPager = (ViewPager) view.findViewById(R.id.live_vp);
        liveButton = (TextView) view.findViewById(R.id.tv_live_button);//评论
        // Routes the tab click to onClick, which moves the pager to page 0.
        liveButton.setOnClickListener(this);
        chartButton = (TextView) view.findViewById(R.id.tv_chart_button);//追问
        chartButton.setOnClickListener(this);
        //返回按钮
        commentBackBtn = view.findViewById(R.id.view_btn_left);
        // The back button closes the whole host activity, not just this fragment.
        commentBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        //评论按钮
        comment = view.findViewById(R.id.comment);
        // Builds the extras from the fields set in getColumnInfo rather than from the arguments.
        // It always sends isBollet false and isTopCommentBtn true, plus the current page as "type"
        // (0 on 评论, 1 on 追问).
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent newsIntent = new Intent();
                Bundle bundle = new Bundle();

                bundle.putBoolean("isBollet", false);
                bundle.putInt("newsid", theNewsID);
                bundle.putString("newsTitle", theNewsTitle);
                bundle.putString("shareUrl", theShareUrl);
                bundle.putInt("currentID", currentID);
                bundle.putInt("colectID", colectID);
                bundle.putBoolean("isCollect", isCollect);
                bundle.putBoolean("isTopCommentBtn", true);
                bundle.putInt("theParentColumnId", theParentColumnId);
                bundle.putString("columnId", columnId);
                bundle.putString("theParentColumnName", theParentColumnName);
                bundle.putSerializable("column", currentColumn);
                bundle.putInt("type", viewPager.getCurrentItem());
                newsIntent.putExtras(bundle);
                newsIntent.setClass(mContext, CommentCommitActivity.class);
                startActivity(newsIntent);
            }
        });
        // The pager opens on item 0, so the 评论 tab starts highlighted.
        setButtonColor(ButtonType.liveroom);

    }

    /**
     * 获取栏目版本号
     *
     * @param column
     */
    public synchronized void getVersionByColumn(Column column) {

        // A null column leaves columnVersion unchanged and touches no database.
        if (column != null) {
            //打开数据库
            this.columnHelper.open();
            Column tmpColumn = this.columnHelper.select(column);

            if (tmpColumn != null) {
                this.columnVersion = tmpColumn.getColumnVersion();
            } else {
                this.columnVersion = 0;
            }
            //关闭数据库
            this.columnHelper.close();
        }
    }


    /**
     * 更新某一栏目的栏目版本号
     *
     * @param column
     */
    public synchronized void updateColumnVersion(Column column, int version) {
        if (column != null) {
            //打开数据库
            this.columnHelper.open();
            //更新栏目版本号
            this.columnHelper.updateOrCreate(column, version);
            //关闭数据库
            this.columnHelper.close();
        }
    }

    /**
     * 讲Bundle参数，赋值给全局变量
     *
     */
    private void getColumnInfo() {
        // Missing keys read as 0, false or null through the plain getters; only the two
        // containsKey checks supply other defaults.
        Bundle localBundle = getArguments();
        // An absent "thisAttID" gives 0; this id later becomes both theParentColumnId and columnId
        // for the two pages.
        thisColumnID = localBundle.containsKey("thisAttID") ? localBundle.getInt("thisAttID") : 0;// 全部
        thisColumnName = localBundle.containsKey("theCurrentColumnName") ? localBundle.getString("theCurrentColumnName") : "";

        theNewsID = localBundle.getInt("newsid");
        // This Column is discarded a few lines down when the "column" argument replaces it.
        currentColumn = new Column();
        currentColumn.setColumnID(thisColumnID);
        currentColumn.setColumnName(thisColumnName);

        isBollet = localBundle.getBoolean("isBollet");
        System.out.println("CommentListActivity--" + isBollet);
        columnId = localBundle.getString("columnId");
        theNewsID = localBundle.getInt("newsid");
        theNewsTitle = localBundle.getString("newsTitle");
        theShareUrl = localBundle.getString("shareUrl");
        currentID = localBundle.getInt("currentID");
        colectID = localBundle.getInt("colectID");

        isCollect = localBundle.getBoolean("isCollect");

        // This overwrites the defaults. If "theParentColumnName" is absent, the name becomes null.
        theParentColumnId = localBundle.getInt("theParentColumnId");
        theParentColumnName = localBundle.getString("theParentColumnName");
        isFromImage = localBundle.getBoolean("isFromImage", false);
        // Replaces the Column built above; if the key is missing currentColumn becomes null.
        currentColumn = (Column) localBundle.getSerializable("column");
        if (currentColumn != null) {
            // With no Column passed, fullNodeName falls back to the parent name, which may itself
            // be null.
            fullNodeName = currentColumn.getFullNodeName();
        } else {
            fullNodeName = theParentColumnName;
        }
    }

    /**
     * 初始化viewPage
     *
     */
    private void initViewPage() {
        Fragment liveRoomFragment = new CommentCommentListFragment();
        // A copy of the fragment's arguments, so these puts reach the pages but not what
        // getColumnInfo reads when the fragment is made again, e.g. after a rotation.
        Bundle bundle = (Bundle) getArguments().clone();
        // Both pages get thisColumnID as parent id and, as text, as columnId; for example
        // thisAttID 12 gives theParentColumnId 12 and columnId "12".
        bundle.putBoolean("isCollect", false);
        bundle.putInt("theParentColumnId", thisColumnID);
        bundle.putString("columnId", thisColumnID+ "");
        bundle.putString("theParentColumnName", thisColumnName);
        bundle.putInt("type", 0);
        // -------------------------------------------------------

        liveRoomFragment.setArguments(bundle);
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(liveRoomFragment);
        Fragment chartRoomFragment = new CommentCommentListFragment();
        // Cloned from the first page's bundle, so it keeps the same overrides and only "type"
        // changes to 1.
        Bundle bundle1 = (Bundle) bundle.clone();

        bundle1.putInt("type", 1);

        chartRoomFragment.setArguments(bundle1);
        fragmentList.add(chartRoomFragment);

        // Uses the child fragment manager because the pages live inside this fragment; the adapter
        // returns the instances already in fragmentList.
        viewPager.setAdapter(new CommentPagerAdapter(getChildFragmentManager()));
        // Keeps the tab colours in step when the user swipes rather than taps.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 设置顶部按钮颜色
     *
     * @param type
     */
    private void setButtonColor(ButtonType type) {
        // The selected tab gets column_tab_color and its "selected" background; the other gets
        // black and its normal background.
        switch (type) {
            case chartroom:
                liveButton.setTextColor(activity.getResources().getColor(R.color.black));
                liveButton.setBackgroundResource(R.drawable.comment_left_border_nomal_bg);
                chartButton.setTextColor(activity.getResources().getColor(R.color.column_tab_color));
                chartButton.setBackgroundResource(R.drawable.comment_right_border_selected_bg);
                break;
            case liveroom:
                liveButton.setTextColor(activity.getResources().getColor(R.color.column_tab_color));
                liveButton.setBackgroundResource(R.drawable.comment_left_border_selected_bg);
                chartButton.setTextColor(activity.getResources().getColor(R.color.black));
                chartButton.setBackgroundResource(R.drawable.comment_right_border_nomal_bg);

                break;
        }
    }

    /**
     * viewPage监听器
     *
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Every position other than 0 counts as 追问, which holds because the adapter has
            // exactly two pages.
            if (position == 0) {
                setButtonColor(ButtonType.liveroom);
            } else {
                setButtonColor(ButtonType.chartroom);
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }


    @Override
    /**
     * 点击事件处理
     * @param v
     */
    public void onClick(View v) {
        Intent newsIntent = null;
        Bundle bundle = null;
        // Moves the pager for the two tabs. The two bottom comment ids share the 追问 branch and
        // also go to page 1.
        switch (v.getId()) {
            case R.id.tv_chart_button://追问
            case R.id.view_bottom_comment_num:
            case R.id.view_bottom_comment:
                viewPager.setCurrentItem(1);
                break;
            // 点击返回按钮
            case R.id.back_bt:
                getActivity().finish();
                break;
            case R.id.tv_live_button://评论
                viewPager.setCurrentItem(0);
                break;

            // Unlike the comment button in initView, this sends a copy of the arguments with the
            // same overrides initViewPage gives the pages, plus the current page as type.
            case R.id.view_btn_comment:// 单击评论按钮
                newsIntent = new Intent();
                // A copy, so the fragment's own arguments stay as they were given.
                bundle = (Bundle) getArguments().clone();
                bundle.putBoolean("isCollect", false);
                bundle.putInt("theParentColumnId", thisColumnID);
                bundle.putString("columnId",  thisColumnID + "");
                bundle.putString("theParentColumnName", thisColumnName);
                bundle.putInt("type", viewPager.getCurrentItem());
                newsIntent.putExtras(bundle);
                newsIntent.setClass(mContext, CommentCommitActivity.class);
                startActivity(newsIntent);
                break;
        }

    }

    /**
     * 获取评论数
     */
    public void getNewsCommentCount() {
        // Created on the calling thread (the main thread when called from onResume), so
        // handleMessage runs there and can set the tab text.
        final Handler inithandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                setNewsCommentCount(msg.arg1, msg.arg2);
            }
        };
        // The network requests run off the main thread; only the Message crosses back.
        new Thread() {
            @Override
            public void run() {
                int commentcount = 0;
                int zhuiwenCount = 0;
                // 是否有网
                if (InfoHelper.checkNetWork(mContext)) {
                    // The third argument matches the page types: 0 for the 评论 count, 1 for the 追问
                    // count.
                    commentcount = ReaderHelper.getCommentCountOfNewsYX5(readApp.commentServer, theNewsID, 0, 0);
                    zhuiwenCount = ReaderHelper.getCommentCountOfNewsYX5(readApp.commentServer, theNewsID, 1, 0);
                } else {
                    // zhuiwenCount also stays 0, so a lost connection shows 评论0 and 追问0.
                    commentcount = 0;
                }
                Message msg = new Message();
                // arg1 carries the 评论 count and arg2 the 追问 count, the order setNewsCommentCount
                // expects.
                msg.arg1 = commentcount;
                msg.arg2 = zhuiwenCount;
                inithandler.sendMessage(msg);

            }
        }.start();
    }

    /**
     * 设置评论数
     */
    public void setNewsCommentCount(int commentcount, int askcount) {
        thecommentCount = commentcount;
        // For counts 5 and 2 the tabs read "评论5" and "追问2".
        liveButton.setText("评论" + commentcount);
        chartButton.setText("追问" + askcount);
    }
//------------------------------------------------

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so every listener instance shares one list of image URIs that finished loading
         * with a bitmap.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            ImageView imageView = (ImageView) view;
            if (loadedBitmap != null) {
                // Fades the image in over 2000 ms, and only when a bitmap was actually loaded.
                FadeInBitmapDisplayer.animate(imageView, 2000);
                displayedImages.add(imageUri);
            }
        }
    }
    /**
     * Serves the two prebuilt pages; getItem returns the same instances rather than creating new
     * ones.
     */
    class CommentPagerAdapter extends FragmentPagerAdapter {

        public CommentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return fragmentList.get(position);
        }

        @Override
        public int getCount() {

            return fragmentList.size();

        }

    }
}
