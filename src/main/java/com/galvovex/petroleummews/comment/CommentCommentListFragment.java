/*
 * Shows the comment list (type 0) or the follow-up question list (any other type) for one news
 * item inside a host screen, loading twenty entries per page. getData reads the arguments that fix
 * the news ID, type, user and source. initView builds the adapter, an empty-state header and a
 * load-more footer, and initData then fetches the first page. Each load first has ReaderHelper
 * generate data off the main thread and then reads the result back on the main thread, so
 * generation must finish before the read. The fields start and lastFileId carry the paging
 * position from initData to getNextData, and after each read the header and footer are added or
 * removed to match whether rows exist and whether more remain.
 */
package com.galvovex.petroleummews.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.CommentCommitActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.bean.XDKBComment;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.XDKBCommentAdapter;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Needs an arguments Bundle, because getData reads getArguments() during onCreateView without
 * checking it.
 */
public class CommentCommentListFragment extends BaseFragment {

    protected LinearLayout linear_layout;

    protected Activity activity;

    /**
     * Its bottom-reached callback leads to getNextData and its pull-to-refresh callback leads to
     * initData.
     */
    private ListViewOfNews comment_list = null;
    private XDKBCommentAdapter mCommentAdapter;
    //标识显示评论列表的新闻的ID
    private int theNewsID;
    //标识显示评论列表的新闻的Title
    private String theNewsTitle;
    //当前新闻的Url
    private String theShareUrl;
    private int currentID;
    private int colectID;
    /**
     * Rows currently shown. initData and getNewcommentData replace it, and getNextData appends to
     * it.
     */
    ArrayList<Comment> commentList = null;
    /**
     * Parsed from the "hasMore" entry of each read, and decides whether the load-more footer
     * stays.
     */
    private boolean hashMore = false;
    /**
     * Total count from "totalCount", handed to the adapter. currentCommentCount is only the number
     * of rows loaded so far.
     */
    private int commentCount = 0;
    //标识最后一个评论ID
    private int lastCommentID = 0;
    /**
     * Index of the last loaded row: 20 rows give 19, and lastCommentID is that row's id.
     */
    private int lastRowNumber = 0;
    private int currentCommentCount = 0;
    /**
     * Load-more row. Tapping it and scrolling to the bottom both call getNextData.
     */
    private FooterView footerView = null;
    /**
     * Empty-state row ("no comments"), shown when nothing was loaded or the network check fails.
     */
    private FooterView headerview = null;
    private boolean isCollect = false;
    private boolean isBollet;

    private InputMethodManager inputMgr = null;

    private ImageView back;

    /**
     * When true, the next back press only clears it and is consumed instead of closing the screen.
     */
    boolean isCommentStatus = false;

    private int theParentColumnId = 0;
    private String columnId;
    private String theParentColumnName = "";

    protected String TAG = "XDKBCommentListActivity";

    /**
     * Up to three hot comments from initData, passed alongside the regular list on every adapter
     * setData.
     */
    private ArrayList<Comment> hotComment=new ArrayList<Comment>();
    /**
     * Filled by getCommentCountOfNewsYX5 in initData. It is kept apart from commentCount, which
     * comes from the read result.
     */
    private int commnetCount=0;

    private Column currentColumn=null;
    private String fullNodeName=null;

    private View commentFrame, commentSubmit;

    private boolean isFromImage;

    protected  ReaderApplication readApp = null;
    /**
     * Stays "-1" when no account is found or its id is blank.
     */
    private String userId="-1";

    private boolean canReply;    //是否可以点击“我要评论”进行评论

    private boolean showSubmitFrame=false;   //默认不显示评论框

    private int source=0;
    /**
     * Zero means comments and anything else means follow-up questions. It picks the adapter label
     * and goes into every ReaderHelper generate and read call except getNewcommentData's read.
     */
    private int type;

    private Context mContext;
    private XDKBComment hotComments;

    /**
     * Id of the last loaded comment as a string, or "0" before the first page. It is passed to
     * CommentDocGenerateYX5.
     */
    protected String lastFileId="0";
    /**
     * Offset of the next page to read. initData resets it to 0, and each read that returns a
     * "comments" entry adds 20.
     */
    private int start=0;
    /**
     * True while a next page is being generated and read.
     */
    private boolean loadingNext = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both fields hold the host activity. They are set here so that initView and the loaders
        // can use them from onCreateView onward.
        mContext = getActivity();
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewContent = inflater.inflate(R.layout.comment_list, container, false);
        // The order matters: type, canReply and theNewsID must be read before initView builds the
        // adapter, and the views must exist before initData's result and initEvent's listeners
        // touch them.
        getData();
        initView(viewContent);
        initData();
        initEvent();
        return viewContent;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {

        readApp = (ReaderApplication)activity.getApplication();

        headerview = new FooterView(mContext);
        headerview.setProgressVisibility(View.GONE);
        headerview.setGravity(Gravity.CENTER);
        headerview.setBackgroundResource(R.drawable.list_selector);
        headerview.setVisibility(View.GONE);

        footerView = new FooterView(mContext);
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_selector);
        footerView.setVisibility(View.GONE);

        // Type 0 gets the "评论" labels and passes canReply to the adapter. Other types get the "追问"
        // labels and leave the adapter's reply setting untouched.
        if (type ==0){
            mCommentAdapter = new XDKBCommentAdapter(mContext,"评论");
            mCommentAdapter.canReply(canReply);
            mCommentAdapter.setNewsId(theNewsID);

            headerview.setTextView("暂无评论");
            footerView.setTextView("查看更多评论");
        }else{
            mCommentAdapter = new XDKBCommentAdapter(mContext,"追问");
            mCommentAdapter.setNewsId(theNewsID);

            headerview.setTextView("暂无追问");
            footerView.setTextView("查看更多追问");
        }


        comment_list = (ListViewOfNews) view.findViewById(R.id.comment_list);
        // a page of its screen's tabs: the back and comment buttons are that screen's, not the list's
        ((View) view.findViewById(R.id.view_btn_left).getParent()).setVisibility(View.GONE);
        // Header and footer are added before setAdapter, which older ListView versions require for
        // header views.
        comment_list.addHeaderView(headerview);
        comment_list.addFooterView(footerView);

        comment_list.setAdapter(mCommentAdapter);
        comment_list.setDivider(null);
        // Scrolling to the end asks for the next page. getNextData itself ignores repeat calls
        // while one is loading.
        comment_list.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {

            @Override
            public void onGetBottom() {
                getNextData();
            }
        });

        // Pull-to-refresh restarts from the first page, discarding appended pages.
        comment_list.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {

            @Override
            public void onRefresh() {
                Log.i(TAG, "listview下拉刷新");
                initData();
            }
        });

        inputMgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        commentList = new ArrayList<Comment>();
    }


    public void getData() {


        Bundle bundle = getArguments();
        // Absent keys fall back to false, 0 or null. canReply defaults to true instead, so replies
        // are allowed unless the caller turns them off.
        isBollet = bundle.getBoolean("isBollet");
        columnId =bundle.getString("columnId");
        theNewsID = bundle.getInt("newsid");
        theNewsTitle = bundle.getString("newsTitle");
        theShareUrl = bundle.getString("shareUrl");
        currentID = bundle.getInt("currentID");
        colectID = bundle.getInt("colectID");
        isCollect = bundle.getBoolean("isCollect");
        theParentColumnId = bundle.getInt("theParentColumnId");
        theParentColumnName =bundle.getString("theParentColumnName");
        isFromImage = bundle.getBoolean("isFromImage",false);
        canReply=bundle.getBoolean("canReply",true);
        currentColumn=(Column)bundle.getSerializable("column");
        source=bundle.getInt("source", 0);
        type = bundle.getInt("type");

        // Takes the full node name from the passed column, or the parent column name when no
        // column was given.
        if(currentColumn!=null){
            fullNodeName=currentColumn.getFullNodeName();
        }else fullNodeName=theParentColumnName;



        Account mAccount = Account.checkAccountInfo();
        if (mAccount != null) {
            userId = mAccount.getUserId();
        }
        // A blank id from the account is also mapped back to "-1".
        if(StringUtils.isBlank(userId)){
            userId = "-1";
        }
    }

    private void initData() {

        // Resets paging so that a refresh reads from the first page again.
        start=0;
        lastFileId="0";

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                // Without network nothing is generated, but onPostExecute still reads whatever
                // ReaderHelper holds for this news item.
                if (InfoHelper.checkNetWork(mContext)){

                    // Generates up to 3 hot comments and a 20-row page at offset start, with
                    // lastFileId "0" marking a first page.
                    ReaderHelper.HotCommentDocGenerateYX5(mContext,readApp.commentServer, theNewsID,type, start, 3,1,userId, source);
                    ReaderHelper.CommentDocGenerateYX5(mContext,readApp.commentServer, theNewsID,type, 0, start, 20,1,userId, source,lastFileId);

                    commnetCount = ReaderHelper.getCommentCountOfNewsYX5(readApp.commentServer, theNewsID,type,0);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // On no network, the empty-state header is shown and the footer dropped before the
                // stored data is read.
                if(!InfoHelper.checkNetWork(mContext)){
                    headerview.setVisibility(View.VISIBLE);
                    if (comment_list.getFooterViewsCount() > 0)
                        comment_list.removeFooterView(footerView);
                }

                // Ends the pull-to-refresh spinner whether or not anything was loaded.
                comment_list.onRefreshComplete();

                HashMap<String ,Object > hotCommentMap=null;
                hotCommentMap= ReaderHelper.getHotComments2XY5(mContext,theNewsID, start, 3,type);
                // Hot comments are only replaced when the read result has a "comments" entry.
                // Otherwise the previous list stays.
                if(hotCommentMap.containsKey("comments"))
                    hotComment = (ArrayList<Comment>) hotCommentMap.get("comments");
                HashMap<String ,Object > hmCommentResult = ReaderHelper.getCommentsXY5(mContext,theNewsID,start, 20,type);
                if(hmCommentResult.containsKey("comments")){
                    // start only advances when a page was read, so a first page moves it from 0 to
                    // 20.
                    commentList = (ArrayList<Comment>) hmCommentResult.get("comments");
                    start+=20;
                }
                commentCount = MapUtils.getInteger(hmCommentResult, "totalCount");
                if (hmCommentResult != null && hmCommentResult.containsKey("hasMore")) {
                    // String parsing makes "true" in any letter case give true and anything else
                    // give false. A missing key keeps the previous value.
                    hashMore = new Boolean(String.valueOf(hmCommentResult.get("hasMore")));
                }

                // With 20 rows, lastFileId and lastCommentID both become the id of row 19, the
                // header is removed and the footer follows hashMore.
                if (commentList != null && commentList.size() != 0) {
                    lastFileId= commentList.get(commentList.size() - 1).getId()+"";
                    if (comment_list.getHeaderViewsCount() > 0)
                        comment_list.removeHeaderView(headerview);

                    currentCommentCount = commentList.size();
                    mCommentAdapter.setData(commentList,hotComment);
                    mCommentAdapter.setCommentCount(commentCount);
                    mCommentAdapter.notifyDataSetChanged();


                    lastRowNumber = currentCommentCount - 1;
                    lastCommentID = commentList.get(lastRowNumber).getId();

                    Log.i(TAG,"hashMore==="+hashMore);

                    if (hashMore) {

                        footerView.setVisibility(View.VISIBLE);


                        // The footer is re-added only when the list's footer count is not 1, so it
                        // comes back after an earlier removal without being added twice.
                        if (comment_list.getFooterViewsCount() != 1)
                            comment_list.addFooterView(footerView);
                    } else {
                        if (comment_list.getFooterViewsCount() > 0)
                            comment_list.removeFooterView(footerView);
                    }

                } else {
                    // An empty page leaves only the "no comments" header, with no load-more row.
                    headerview.setVisibility(View.VISIBLE);

                    if (comment_list.getFooterViewsCount() > 0)
                        comment_list.removeFooterView(footerView);
                }
            }

        }.execute();
    }

    /**
     * 获取最新评论
     */
    private void getNewcommentData() {
        // Regenerates the first 20 rows with the current lastFileId and reads them through
        // getComments, which takes no type. It replaces commentList but leaves start, the hot
        // comments and the adapter's total count unchanged.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {
                if (InfoHelper.checkNetWork(mContext)) {
                    ReaderHelper.CommentDocGenerateYX5(mContext, readApp.commentServer, theNewsID, type,0, 0, 20,1,userId, source,lastFileId);
                } else {
                    headerview.setVisibility(View.VISIBLE);

                    if (comment_list.getFooterViewsCount() > 0)
                        comment_list.removeFooterView(footerView);

                    Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_LONG).show();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // Always reads offset 0 and 20 rows, whatever start is.
                HashMap<String ,Object > hmCommentResult = ReaderHelper.getComments(mContext,theNewsID,0, 20);
                if(hmCommentResult.containsKey("comments")){
                    commentList = (ArrayList<Comment>) hmCommentResult.get("comments");

                }
                commentCount = MapUtils.getInteger(hmCommentResult, "totalCount");
                if (hmCommentResult != null && hmCommentResult.containsKey("hasMore")) {
                    hashMore = new Boolean(String.valueOf(hmCommentResult.get("hasMore")));
                }

                if (commentList != null && commentList.size() != 0) {
                    lastFileId= commentList.get(commentList.size() - 1).getId()+"";
                    if (comment_list.getHeaderViewsCount() > 0)
                        comment_list.removeHeaderView(headerview);

                    currentCommentCount = commentList.size();
                    mCommentAdapter.setData(commentList,hotComment);
                    mCommentAdapter.notifyDataSetChanged();

                    lastRowNumber = currentCommentCount - 1;
                    lastCommentID = commentList.get(lastRowNumber).getId();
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
     * 获取热门评论（跟帖）
     */
    private void getHotPlacardData() {
        // Generates up to 20 hot comments from offset 0 and reads them into hotComment. The
        // adapter is not notified here, so the new list shows only at the next setData.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {

                if (InfoHelper.checkNetWork(mContext)){
                    ReaderHelper.HotCommentDocGenerateYX5(mContext,readApp.commentServer, theNewsID,type,0,20,1,userId, source);
                }else{
                    Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_LONG).show();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // A null read result leaves hotComment as it was and shows a failure toast.
                hotComments = ReaderHelper.getHotComments(mContext,theNewsID,0, 20);
                if(hotComments!=null){
                    hotComment = hotComments.getComments();
                }
                else {
                    Toast.makeText(mContext, "热门跟帖获取失败", Toast.LENGTH_LONG).show();
                }

            }
        }.execute();
    }

    private void getNextData() {

        // loadingNext is set here and cleared only when message 1 arrives, so footer taps or
        // bottom events during a load are dropped.
        if (loadingNext) {
            return;
        }
        loadingNext = true;
        // Sets an application-wide flag, which is not cleared anywhere in this fragment.
        ReaderApplication.isManualFlush=true;
        footerView.setTextView("数据获取中..");
        footerView.setProgressVisibility(View.VISIBLE);
        // The Handler is bound to the calling thread, the main thread here, so handleMessage may
        // update views after the worker finishes.
        final Handler nexthandler = new Handler() {

            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // The guard is cleared before reading, so a later request is possible even if
                    // this page turns out empty.
                    loadingNext = false;
                    comment_list.loadingStop();
                    footerView.setProgressVisibility(View.GONE);

                    ArrayList<Comment> nextCommentList = null;
                    // Reads the page at the current start: after initData, start 20 requests rows
                    // 20 to 39 and then becomes 40.
                    HashMap<String ,Object > hmCommentResult = ReaderHelper.getCommentsXY5(mContext,theNewsID,start,20,type);
                    if(hmCommentResult.containsKey("comments")){
                        nextCommentList = (ArrayList<Comment>) hmCommentResult.get("comments");
                        start+=20;
                    }
                    commentCount = MapUtils.getInteger(hmCommentResult, "totalCount");
                    if (hmCommentResult != null && hmCommentResult.containsKey("hasMore")) {
                        hashMore = new Boolean(String.valueOf(hmCommentResult.get("hasMore")));
                    }

                    if (nextCommentList != null && nextCommentList.size() != 0) {
                        lastFileId= nextCommentList.get(nextCommentList.size() - 1).getId()+"";
                        // New rows are appended and the whole list is handed to the adapter.
                        // lastFileId moves to the new last id for the next generate call.
                        commentList.addAll(nextCommentList);
                        mCommentAdapter.setData(commentList,hotComment);
                        mCommentAdapter.setCommentCount(commentCount);
                        mCommentAdapter.notifyDataSetChanged();
                        currentCommentCount = commentList.size();

                        footerView.setProgressVisibility(View.INVISIBLE);

                        lastRowNumber = currentCommentCount - 1;
                        lastCommentID = commentList.get(lastRowNumber).getId();
                        if(hashMore){
                            footerView.setVisibility(View.VISIBLE);
                            // Replaces the "loading" text set before the request with the "more
                            // comments" label.
                            footerView.setTextView("更多评论");
                        }else{
                            if(comment_list.getFooterViewsCount()>0)
                                comment_list.removeFooterView(footerView);
                        }

                    } else {
                        // An empty page removes the footer, ending footer-driven paging until the
                        // next refresh.
                        if(comment_list.getFooterViewsCount()>0)
                            comment_list.removeFooterView(footerView);
                    }
                }
            }
        };

        // 后台生成下一页评论数据，完成后通知主线程刷新列表
        new Thread() {
            // Generates the page using start for both offset arguments and the current lastFileId,
            // then signals the handler with message 1.
            public void run() {

                ReaderHelper.CommentDocGenerateYX5(mContext,readApp.commentServer, theNewsID, type, start, start, 20,1,userId, source,lastFileId);
                nexthandler.sendEmptyMessage(1);
            }
        }.start();
    }

    private void initEvent() {

        // The footer is the only listener always set here. The submit and back listeners are
        // attached only when showSubmitFrame is true.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNextData();
            }
        });

            if (showSubmitFrame){
                commentSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards this fragment's news and column arguments to
                        // CommentCommitActivity, adding isTopCommentBtn true and sourceType "1".
                        // type, source and canReply are not forwarded.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isBollet", isBollet);
                        bundle.putInt("newsid", theNewsID);
                        bundle.putString("newsTitle", theNewsTitle);
                        bundle.putString("shareUrl", theShareUrl);
                        bundle.putInt("currentID", currentID);
                        bundle.putInt("colectID", colectID);
                        bundle.putBoolean("isCollect", isCollect);
                        bundle.putBoolean("isTopCommentBtn", true);
                        bundle.putInt("theParentColumnId", theParentColumnId);
                        bundle.putString("columnId",columnId);
                        bundle.putString("theParentColumnName", theParentColumnName);
                        bundle.putSerializable("column",currentColumn);
                        bundle.putString("sourceType", "1");
                        intent.putExtras(bundle);
                        intent.setClass(mContext, CommentCommitActivity.class);
                        startActivity(intent);
                    }
                });
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        getActivity().finish();
                    }
                });
            }

        }

    /**
     * Fragment has no key callback, so this runs only if the host forwards key events to it. On a
     * first back press it either clears isCommentStatus and consumes the key, or finishes the
     * activity and still returns the activity's own result.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            if (isCommentStatus) {
                isCommentStatus=false;
                return true;
            }
            activity.finish();

        }
        return activity.onKeyDown(keyCode, event);
    }



}
