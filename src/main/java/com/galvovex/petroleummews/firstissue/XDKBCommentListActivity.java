/*
 * Shows the comment list for one news item: hot comments plus pages of 20 regular comments, with a
 * header row for the empty state and a footer row that loads the next page. onCreate builds the
 * views, reads the launching intent's extras, may open the comment composer at once, and wires the
 * listeners. onResume reloads the first page whenever the screen becomes visible. Each load calls
 * a ReaderHelper Generate method with the comment server off the main thread, then reads results
 * through a matching ReaderHelper getter on the main thread. start, lastFileId and hashMore carry
 * paging state between loads.
 */
package com.galvovex.petroleummews.firstissue;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.CommentCommitActivity;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.bean.XDKBComment;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.view.FooterView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主要查看评论的地方
 */
public class XDKBCommentListActivity extends BaseActivity {

    private View commentBackBtn = null;// 标题 返回按钮
    private ImageButton commentBtn = null;
    private ListView comment_list = null;
    /**
     * Rows shown as regular comments. initData replaces it with the first page and getNextData
     * grows it with addAll, so its last element's id is what lastFileId tracks.
     */
    ArrayList<Comment> commentList = null;
    private XDKBCommentAdapter mCommentAdapter;
    private Context mContext;
    /**
     * Whether the latest response reported more pages. The scroll listener clears it before
     * calling getNextData, so a burst of scroll callbacks starts only one load, and the next
     * response sets it again.
     */
    private boolean hashMore = false;
    /**
     * Total taken from the response's totalCount and passed to the adapter through
     * setCommentCount.
     */
    private int commentCount = 0;
    /**
     * Index of the last loaded comment, equal to currentCommentCount - 1; with 20 rows loaded it
     * is 19.
     */
    private int lastRowNumber = 0;
    private int currentCommentCount = 0;
    /**
     * Offset of the next page. initData resets it to 0, and each response that contains comments
     * raises it by 20, so pages start at 0, 20, 40.
     */
    private int start;
    private FooterView footerView = null;
    /**
     * A FooterView used as the list header. It shows the empty-list text and is removed from the
     * list once comments arrive.
     */
    private FooterView headerview = null;
    private int newsId;
    private String newTitle;
    /**
     * Comment count handed in through the extras key commentCount.
     */
    private int thecommentCount = 0;
    private boolean isCollect = false;
    private boolean isBollet;
    /**
     * Read from the extras; when true, onCreate opens the comment composer straight away.
     */
    private boolean isInput = false;
    private InputMethodManager inputMgr = null;
    private int colectId;
    private String shareUrl;
    private int type;
    /**
     * Read by onKeyDown: while true, the first back press only clears it and consumes the key.
     */
    boolean isCommentStatus = false;

    private int theParentColumnId = 0;
    private String theParentColumnName = "";
    private int position = 0;
    protected String TAG = "XDKBCommentListActivity";
    /**
     * Hot comments passed to the adapter together with commentList on every setData call.
     */
    private ArrayList<Comment> hotComment = new ArrayList<Comment>();
    private XDKBComment hotComments;
    /**
     * Set in initData's background step from getCommentCountOfNewsYX5; it is separate from
     * commentCount and thecommentCount.
     */
    private int commnetCount = 0;

    /**
     * Set when the list was opened from ImageViewActivity; back navigation then restarts that
     * activity instead of only finishing.
     */
    private boolean isFromImage;
    /**
     * Value sent as source with each YX5 request. It is read from the extras with a default of 0
     * and set to 3 when isPdf is true.
     */
    private int source;
    protected LinearLayout linear_layout;
    private boolean isMore;
    private View comment;
    private String columnId1;

    private int currentID;
    /**
     * User id sent with the YX5 requests; "-1" when no account is returned or its id is blank.
     */
    private String userId;
    private boolean isPdf;

    /**
     * Id of the last loaded comment, sent with each CommentDocGenerateYX5 call; initData resets it
     * to "0" when reloading from the top.
     */
    protected String lastFileId = "0";

    /**
     * Order matters here. initView creates the adapter that getData calls setNewsId on. getData
     * must run before the isInput check because it sets isInput. initEvent needs the views that
     * initView found. The title feature must be requested before setContentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xdkb_comment_list);
        initView();//初始化视图
        getData();

        if(isInput){
            getIntentInput();
        }
        initEvent();
    }

    /**
     * Reloading here rather than in onCreate refreshes the first page each time the screen returns
     * to the foreground, for example after the comment composer started from this screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();//初始化数据
    }

    /**
     * Registers this activity with ReaderApplication, then builds the list. The empty-state header
     * and the more-comments footer start hidden, and commentList starts empty so later loads can
     * append to it.
     */
    private void initView() {
        instance = this;
        mContext = this;
        readApp = (ReaderApplication) getApplication();
        readApp.addActivity(instance);

        commentBackBtn = findViewById(R.id.backtoback);
        comment = findViewById(R.id.view_btn_comment);

        mCommentAdapter = new XDKBCommentAdapter(mContext);

        // 列表头部提示View
        headerview = new FooterView(mContext);
        // Header text meaning no comments yet; it becomes visible only when a load finds no
        // comments or there is no network.
        headerview.setTextView("暂无评论");

        headerview.setProgressVisibility(View.GONE);
        headerview.setGravity(Gravity.CENTER);
        headerview.setBackgroundResource(R.drawable.list_selector);
        headerview.setVisibility(View.GONE);

        footerView = new FooterView(mContext);

        // Footer text meaning more comments; getNextData swaps it for a loading message and back.
        footerView.setTextView("更多评论");
        footerView.setProgressVisibility(View.GONE);
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_selector);
        footerView.setVisibility(View.GONE);

        comment_list = (ListView) findViewById(R.id.xdkb_comment_list);
        // Header and footer are attached before setAdapter; older Android versions reject
        // addHeaderView after an adapter has been set.
        comment_list.addHeaderView(headerview);
        comment_list.addFooterView(footerView);
        comment_list.setAdapter(mCommentAdapter);


        inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        commentList = new ArrayList<Comment>();

    }

    /**
     * Copies the launching intent's extras into fields, so the intent must carry extras. Missing
     * keys fall back to Bundle defaults (false, 0 or null) unless a default is given here.
     */
    public void getData(){
        Bundle bundle = getIntent().getExtras();

        isBollet = bundle.getBoolean("isBollet");
        isInput = bundle.getBoolean("isInput");
        isPdf = bundle.getBoolean("isPdf",false);
        Log.i(TAG, "getData: isPdf:" + isPdf);

        System.out.println("CommentListActivity--" + isBollet);

        columnId1 = bundle.getString("columnId");

        isMore = bundle.getBoolean("isMore");
        position = bundle.getInt("position");

        thecommentCount = bundle.getInt("commentCount");
        newsId = bundle.getInt("newsid");
        mCommentAdapter.setNewsId(newsId);
        newTitle = bundle.getString("newsTitle");// 标题
        shareUrl = bundle.getString("shareUrl");
        currentID = bundle.getInt("currentID");// 当前新闻列表的ID

        colectId = bundle.getInt("colectID");// 所选的新闻ID
        isCollect = bundle.getBoolean("isCollect");// 判断是否是收藏

        theParentColumnId = bundle.getInt("theParentColumnId");
        theParentColumnName = bundle.getString("theParentColumnName");

        isFromImage = bundle.getBoolean("isFromImage" , false);
        source = bundle.getInt("source" ,0);
        // A PDF source overrides whatever source the extras carried.
        if(isPdf){
            source = 3;
        }

        // checkAccountInfo can return null; that case and a blank id both leave userId as "-1".
        Account account = Account.checkAccountInfo();
        if (account != null)
            userId = account.getUserId();
        if (StringUtils.isBlank(userId))
            userId = "-1";
    }

    /**
     * Loads the first page from scratch. start and lastFileId are reset so the request begins at
     * offset 0. It then requests three hot comments and up to 20 regular ones, and rebuilds the
     * list, header and footer from the result.
     */
    private void initData() {
        {
            start = 0;
            lastFileId = "0";
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... arg0) {

                    // Without a network, the background step only shows the empty header and drops
                    // the footer; onPostExecute still runs afterwards and reads whatever
                    // ReaderHelper returns.
                    if (InfoHelper.checkNetWork(mContext)) {
                        ReaderHelper.HotCommentDocGenerateYX5(mContext,
                                readApp.commentServer, newsId, type, 0, 3,1,userId,source);

                        // start is still 0 here; it only changes in onPostExecute.
                        ReaderHelper.CommentDocGenerateYX5(mContext,
                                readApp.commentServer, newsId, type, 0, start, 20,1,userId ,source ,lastFileId);
                        commnetCount = ReaderHelper.getCommentCountOfNewsYX5(
                                readApp.commentServer, newsId, type, 0);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                headerview.setVisibility(View.VISIBLE);
                                if (comment_list.getFooterViewsCount() > 0)
                                    comment_list.removeFooterView(footerView);
                            }
                        });
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void results) {
                    // Results come through ReaderHelper getters, not through the task's return
                    // value, which is always null. The getters use the same newsId, start and type
                    // as the requests.
                    HashMap<String, Object> hotMap = ReaderHelper
                            .getHotComments2XY5(mContext,
                                    newsId, start, 3 ,type);
                    if (hotMap.containsKey("comments")) {
                        hotComment = (ArrayList<Comment>) hotMap
                                .get("comments");
                    }
                    HashMap<String, Object> map = ReaderHelper
                            .getCommentsXY5(mContext, newsId, start,
                                    20 ,type);
                    if (map.containsKey("comments")) {
                        commentList = (ArrayList<Comment>) map
                                .get("comments");
                        // Advanced only after the read, so the first page is read at offset 0 and
                        // the next request starts at 20.
                        start += 20;
                    }
                    commentCount = MapUtils.getInteger(map, "totalCount");

                    if (map != null && map.containsKey("hasMore")) {
                        // hasMore may be stored as a Boolean or as a string. Going through
                        // String.valueOf handles both, and anything other than "true" (ignoring
                        // case) gives false.
                        hashMore = new Boolean(String.valueOf(map.get("hasMore")));
                    }
                    if (commentList != null && commentList.size() != 0) {

                        // Once rows exist, the empty-state header is removed from the list
                        // entirely, not just hidden.
                        if (comment_list.getHeaderViewsCount() > 0)
                            comment_list.removeHeaderView(headerview);
                        currentCommentCount = commentList.size();

                        mCommentAdapter.setData(commentList, hotComment);
                        mCommentAdapter.setCommentCount(commentCount);

                        mCommentAdapter.notifyDataSetChanged();
                        // With 20 comments, lastRowNumber is 19 and lastFileId becomes the id of
                        // the 20th comment, which is the value sent as lastFileId with the next
                        // page request.
                        lastRowNumber = currentCommentCount - 1;

                        lastFileId = commentList.get(lastRowNumber).getId() + "";

                        Log.i(TAG, "hashMore===" + hashMore);
                        if (hashMore) {
                            footerView.setVisibility(View.VISIBLE);
                            // An earlier load with no more pages may have removed the footer; the
                            // count check re-adds it only when it is not attached.
                            if (comment_list.getFooterViewsCount() != 1)
                                comment_list.addFooterView(footerView);
                        } else {
                            if (comment_list.getFooterViewsCount() > 0)
                                comment_list.removeFooterView(footerView);

                        }
                    } else {
                        // No comments: show the empty header and remove the footer, so scrolling
                        // to the end shows no load row.
                        headerview.setVisibility(View.VISIBLE);
                        if (comment_list.getFooterViewsCount() > 0)
                            comment_list.removeFooterView(footerView);
                    }

                }
            }.execute();

        }
    }

    /**
     * Reloads the first 20 comments through the non-YX5 ReaderHelper calls at offset 0, without
     * hot-comment, user or source arguments. Unlike initData, it shows a network-error toast when
     * offline and leaves start and the adapter's comment count unchanged.
     */
    private void getNewcommentData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {

                if (InfoHelper.checkNetWork(mContext)) {
                    ReaderHelper.CommentDocGenerate(mContext,
                            readApp.commentServer, newsId, 0, 0, 20, 1);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            headerview.setVisibility(View.VISIBLE);
                            if (comment_list.getFooterViewsCount() > 0)
                                comment_list.removeFooterView(footerView);
                            Toast.makeText(mContext, R.string.network_error,
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void results) {
                HashMap<String, Object> map = ReaderHelper
                        .getComments(mContext, newsId, 0, 20);
                if (map.containsKey("comments")) {
                    commentList = (ArrayList<Comment>) map
                            .get("comments");
                }
                commentCount = MapUtils.getInteger(map, "totalCount");

                if (map != null && map.containsKey("hasMore")) {
                    hashMore = new Boolean(String.valueOf(map.get("hasMore")));
                }
                if (commentList != null && commentList.size() != 0) {

                    if (comment_list.getHeaderViewsCount() > 0)
                        comment_list.removeHeaderView(headerview);
                    currentCommentCount = commentList.size();

                    // hotComment keeps whatever the last hot-comment load stored.
                    mCommentAdapter.setData(commentList, hotComment);

                    mCommentAdapter.notifyDataSetChanged();
                    lastRowNumber = currentCommentCount - 1;

                    lastFileId = commentList.get(lastRowNumber).getId() + "";

                    if (hashMore) {
                        footerView.setVisibility(View.VISIBLE);
                        if (comment_list.getFooterViewsCount() != 1)
                            comment_list.addFooterView(footerView);
                    } else {
                        if (comment_list.getFooterViewsCount() > 0)
                            comment_list.removeFooterView(footerView);

                    }
                } else {
                    headerview.setVisibility(View.VISIBLE);
                    if (comment_list.getFooterViewsCount() > 0)
                        comment_list.removeFooterView(footerView);
                }
            }
        }.execute();
    }

    /**
     * Requests up to 20 hot comments and stores them in hotComment on the main thread. It does not
     * refresh the adapter, so they show up with the next setData call. A null result shows a toast
     * saying the hot comments could not be fetched.
     */
    private void getHotPlacardData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                if (InfoHelper.checkNetWork(mContext)) {
                    ReaderHelper.HotCommentDocGenerate(mContext,
                            readApp.commentServer, newsId, 0, 0, 20, 1);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, R.string.network_error,
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void results) {
                hotComments = ReaderHelper.getHotComments(mContext, newsId, 0,
                        20);

                if (hotComments != null) {
                    hotComment = hotComments.getComments();
                } else {
                    Toast.makeText(mContext, "热门跟帖获取失败", Toast.LENGTH_LONG)
                            .show();
                }

            }
        }.execute();

    }

    /**
     * Loads the page at offset start and appends it. The footer becomes a loading row, a plain
     * thread makes the request, and a Handler created here delivers message 1 back to the calling
     * thread's looper. That is the main thread when the call comes from the scroll listener.
     */
    private void getNextData() {
        ReaderApplication.isManualFlush = true;
        footerView.setVisibility(View.VISIBLE);
        footerView.setTextView("正在加载更多评论...");
        footerView.setProgressVisibility(View.VISIBLE);
        // 获取下一页的数据
        final Handler nexthandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {

                    footerView.setProgressVisibility(View.GONE);

                    // The page is read with the same start that the thread used for its request;
                    // start then grows by 20, for example from 20 to 40.
                    HashMap<String, Object> map = ReaderHelper
                            .getCommentsXY5(mContext, newsId, start, 20 ,type);
                    ArrayList<Comment> list = null;
                    if (map.containsKey("comments")) {
                        list = (ArrayList<Comment>) map
                                .get("comments");
                        start += 20;
                    }
                    commentCount = MapUtils.getInteger(map, "totalCount");

                    if (map != null && map.containsKey("hasMore")) {
                        hashMore = new Boolean(String.valueOf(map.get("hasMore")));
                    }


                    if (list != null && list.size() != 0) {

                        // Appends rather than replaces, so the adapter receives the full
                        // accumulated list each time.
                        commentList.addAll(list);

                        mCommentAdapter.setData(commentList, hotComment);
                        mCommentAdapter.setCommentCount(commentCount);

                        mCommentAdapter.notifyDataSetChanged();
                        currentCommentCount = commentList.size();
                        footerView.setProgressVisibility(View.GONE);

                        lastRowNumber = currentCommentCount - 1;
                        // lastFileId moves to the new last row; after 40 rows it is the id of the
                        // row at index 39.
                        lastFileId = commentList.get(lastRowNumber).getId() + "";
                        // The footer stays attached and gets its original text back; hashMore is
                        // true again, so the next scroll to the end loads another page.
                        if (hashMore) {
                            footerView.setVisibility(View.VISIBLE);
                            footerView.setTextView("更多评论");
                        } else {
                            if (comment_list.getFooterViewsCount() > 0)
                                comment_list.removeFooterView(footerView);

                        }
                    } else {

                        // An empty or missing page removes the footer, so no load row remains at
                        // the end of the list.
                        if (comment_list.getFooterViewsCount() > 0)
                            comment_list.removeFooterView(footerView);
                    }
                }
            }
        };

        new Thread() {
            public void run() {
                // Runs off the main thread. start is passed twice, and both values are taken
                // before the handler increments it.
                ReaderHelper.CommentDocGenerateYX5(mContext,
                        readApp.commentServer, newsId, type, start, start, 20,1,userId ,source ,lastFileId);
                nexthandler.sendEmptyMessage(1);
            };
        }.start();
    }


    /**
     * Wires the back button, the scroll listener that pages in more comments, and the
     * write-comment button.
     */
    private void initEvent() {
        commentBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened from an image: restart ImageViewActivity with the news id as the string
                // fileId and isCollect false, then finish.
                if (isFromImage){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("shareUrl", shareUrl);
                    bundle.putInt("position", position);
                    bundle.putBoolean("isCollect", false);
                    bundle.putBoolean("isMore", isMore);
                    bundle.putString("fileId", newsId+"");
                    bundle.putInt("theParentColumnId", theParentColumnId);
                    bundle.putString("theParentColumnName", theParentColumnName);
                    bundle.putString("columnId", columnId1);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, ImageViewActivity.class);
                    instance.startActivity(intent);
                    finish();
                }else{
                    finish();
                }
            }
        });

        // 列表滚动监听
        comment_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // True when the last adapter row, footer included, is on screen. With 21 rows (20
                // comments and the footer), a first visible position of 15 and 6 visible rows
                // gives 15 + 6 = 21.
                if (totalItemCount == firstVisibleItem + visibleItemCount) {
                    if (hashMore) {
                        // 显示底部的加载更多控件和进度条
                        hashMore = false;
                        getNextData();
                    }
                }
            }
        });

        // 点击发表评论
        comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches open CommentCommitActivity with isTopCommentBtn true. The image
                // branch also passes position, isMore and isFromImage, while the other passes
                // isBollet, currentID, colectID and the stored isCollect.
                if (isFromImage){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("shareUrl", shareUrl);
                    bundle.putInt("position", position);
                    bundle.putString("newsTitle", newTitle);
                    bundle.putBoolean("isCollect", false);
                    bundle.putBoolean("isMore", isMore);
                    bundle.putBoolean("isPdf" , isPdf);
                    bundle.putInt("newsid", newsId);
                    bundle.putInt("theParentColumnId", theParentColumnId);
                    bundle.putString("theParentColumnName", theParentColumnName);
                    bundle.putString("columnId", columnId1);
                    bundle.putBoolean("isTopCommentBtn", true);
                    bundle.putBoolean("isFromImage",true);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, CommentCommitActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBollet", isBollet);
                    bundle.putBoolean("isPdf" , isPdf);
                    bundle.putInt("newsid", newsId);
                    bundle.putString("newsTitle", newTitle);
                    bundle.putString("shareUrl", shareUrl);
                    bundle.putInt("currentID", currentID);
                    bundle.putInt("colectID", colectId);
                    bundle.putBoolean("isCollect", isCollect);
                    bundle.putBoolean("isTopCommentBtn", true);
                    bundle.putInt("theParentColumnId", theParentColumnId);
                    bundle.putString("columnId", columnId1);
                    bundle.putString("theParentColumnName", theParentColumnName);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, CommentCommitActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is handled. It either clears isCommentStatus
        // and consumes the key, or repeats the back-button logic: reopen ImageViewActivity when
        // isFromImage, then finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (isCommentStatus) {
                isCommentStatus = false;
                return true;
            } else {
                if (isFromImage){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("shareUrl", shareUrl);
                    bundle.putInt("position", position);
                    bundle.putBoolean("isCollect", false);
                    bundle.putBoolean("isMore", isMore);
                    bundle.putString("fileId", newsId+"");
                    bundle.putInt("theParentColumnId", theParentColumnId);
                    bundle.putString("theParentColumnName", theParentColumnName);
                    bundle.putString("columnId", columnId1);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, ImageViewActivity.class);
                    instance.startActivity(intent);
                    finish();
                }else{
                    finish();
                }
            }
        }
        // Reached for other keys, for repeated back events and after finish in the branch above.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens CommentCommitActivity with the same extras as the write-comment button's non-image
     * branch, minus isPdf. onCreate calls it when isInput is set, so the composer opens on top of
     * the list.
     */
    public void getIntentInput(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBollet", isBollet);
        bundle.putInt("newsid", newsId);
        bundle.putString("newsTitle", newTitle);
        bundle.putString("shareUrl", shareUrl);
        bundle.putInt("currentID", currentID);
        bundle.putInt("colectID", colectId);
        bundle.putBoolean("isCollect", isCollect);
        bundle.putBoolean("isTopCommentBtn", true);
        bundle.putInt("theParentColumnId", theParentColumnId);
        bundle.putString("columnId", columnId1);
        bundle.putString("theParentColumnName", theParentColumnName);
        intent.putExtras(bundle);
        intent.setClass(mContext, CommentCommitActivity.class);
        startActivity(intent);
    }
}
