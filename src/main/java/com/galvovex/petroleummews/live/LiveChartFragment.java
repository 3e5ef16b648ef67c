/*
 * Shows the comments of one news item, identified by the fragment arguments, in a ListView backed
 * by LiveChartAdapter. onCreateView runs initView, getData, initData and initEvent in that order,
 * and onResume runs initData again, so it also runs right after the first onCreateView. Loading
 * has two steps: ReaderHelper.CommentDocGenerate is called off the main thread with the comment
 * server, then ReaderHelper.getComments reads the comments on the main thread. commentList,
 * lastCommentID, lastRowNumber and hashMore are shared state. The first-page load sets them, and
 * each "more" click uses them as the cursor for the next 20 and advances them when a non-empty
 * page comes back. A header row signals no comments, and a footer row loads more.
 */
package com.galvovex.petroleummews.live;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.CommentCommitActivity;
import com.galvovex.petroleummews.activity.NewLoginActivity;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.view.FooterView;

import java.util.ArrayList;
import java.util.HashMap;

//评论列表展示
public class LiveChartFragment extends BaseFragment{

    protected Activity activity;

    private Button commentBackBtn = null;
    private ImageButton commentBtn = null;
    private LinearLayout comment;
    private ListView comment_list = null;
    private LiveChartAdapter mCommentAdapter;
    private Context mContext;
    /**
     * Comments currently shown. Each first-page load replaces this list and getNextData appends to
     * it, and it is handed to the adapter by reference.
     */
    ArrayList<Comment> commentList = null;

    /**
     * Set from the "hasMore" map entry; it is true only when that entry's string form is "true"
     * ignoring case, as Boolean's string constructor parses it.
     */
    private boolean hashMore = false;
    private int commentCount = 0;
    /**
     * Paging cursor: the id and row index of the last comment shown, both passed to the next-page
     * request. They stay 0 until a non-empty page has loaded.
     */
    private int lastCommentID = 0;
    private int lastRowNumber = 0;
    private int currentCommentCount = 0;
    private FooterView footerView = null;
    private FooterView headerview = null;
    private String theShareUrl;
    private boolean isCollect = false;
    private int colectID;
    private int currentID;
    private String columnId;
    private InputMethodManager inputMgr = null;

    /**
     * Read and cleared by onKeyDown, where a true value makes a Back press only clear it.
     */
    boolean isCommentStatus = false;

    private int theNewsID;
    private String theNewsTitle;

    private int theParentColumnId = 0;//栏目的ID
    private String theParentColumnName = "";
    protected String TAG = "XDKBCommentListActivity";

    private int commnetCount = 0;
    private boolean isBollet;
    protected ReaderApplication readApp = null;

    private boolean isFromImage;//判断是来自图片文章

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: initView must create the views and adapter before initData touches them,
        // and getData must fill theNewsID from the arguments before initData requests comments for
        // it.
        View view = inflater.inflate(R.layout.xdkb_comment_list, container, false);
        initView(view);
        getData();//获取参数
        initData();//初始化数据
        initEvent();//初始化事件


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initView(View view) {
        // The host activity serves as context, as the target finished on Back, and as the source
        // of its ReaderApplication, which supplies commentServer.
        mContext = getActivity();
        activity = getActivity();
        readApp = (ReaderApplication) activity.getApplication();
        commentBackBtn = (Button) view.findViewById(R.id.view_btn_left);
        commentBtn = (ImageButton) view.findViewById(R.id.view_btn_commentlist);
        comment = (LinearLayout) view.findViewById(R.id.comment);
        comment.setVisibility(View.GONE);
        view.findViewById(R.id.xdkb_comment_title).setVisibility(View.GONE);
        mCommentAdapter = new LiveChartAdapter(mContext);
        // The header doubles as the empty-state row 暂无评论 and the footer as the load-more row. Both
        // start hidden and are shown, added or removed by the loaders.
        headerview = new FooterView(mContext);
        headerview.setTextView("暂无评论");
        headerview.setGravity(Gravity.CENTER_HORIZONTAL |
                Gravity.CENTER_VERTICAL);
        headerview.setBackgroundResource(R.drawable.list_selector);
        headerview.setVisibility(View.GONE);


        footerView = new FooterView(mContext);
        footerView.setTextView("查看更多评论");
        footerView.setGravity(Gravity.CENTER_HORIZONTAL |
                Gravity.CENTER_VERTICAL);
        footerView.setBackgroundResource(R.drawable.list_selector);
        footerView.setVisibility(View.GONE);
        comment_list = (ListView) view.findViewById(R.id.xdkb_comment_list);
        // Header and footer are added before setAdapter, which ListView requires on older Android
        // releases because it wraps the adapter when header or footer views exist.
        comment_list.addHeaderView(headerview);
        comment_list.addFooterView(footerView);
        comment_list.setAdapter(mCommentAdapter);
        comment_list.setSelector(android.R.color.transparent);
        comment_list.setBackgroundResource(R.color.newslist_bg_light_gray);
        inputMgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        commentList = new ArrayList<Comment>();
    }

    public void getData() {
        // Requires an arguments bundle; the keys read here are the ones initEvent forwards to
        // CommentCommitActivity. isFromImage defaults to false when absent, while missing ints
        // read as 0 and missing strings as null.
        Bundle bundle = this.getArguments();
        isBollet =bundle.getBoolean("isBollet");
        System.out.println("CommentListActivity--"+isBollet);
        columnId = bundle.getString("columnId");
        theNewsID = bundle.getInt("newsid");
        theNewsTitle = bundle.getString("newsTitle");
        theShareUrl = bundle.getString("shareUrl");
        currentID = bundle.getInt("currentID");
        colectID = bundle.getInt("colectID");
        isCollect = bundle.getBoolean("isCollect");
        theParentColumnId = bundle.getInt("theParentColumnId");//栏目ID

        theParentColumnName = bundle.getString("theParentColumnName");//栏目名
        isFromImage = bundle.getBoolean("isFromImage", false);
    }

    private void initData() {
        // The network work runs off the main thread. Without a connection, the header, footer and
        // toast changes are posted back with runOnUiThread, since views may only be touched on the
        // main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (InfoHelper.checkNetWork(mContext)) {
                    // Requests the first 20 comments for the news item with cursor values 0, then
                    // fetches a count via getCommentCountOfNews into commnetCount.
                    ReaderHelper.CommentDocGenerate(mContext, readApp.commentServer, theNewsID, 0, 0, 20, 1);
                    commnetCount = ReaderHelper.getCommentCountOfNews(
                            readApp.commentServer, theNewsID, 0, 0, 1);
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            headerview.setVisibility(View.VISIBLE);
                            if (comment_list.getFooterViewsCount() > 0) {
                                comment_list.removeFooterView(footerView);
                            }
                            Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                return null;
            }

            //doBackGround方法结束后执行onPostExecute
            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread after the background step whether or not the network was
                // reachable, reading the first 20 comments for the news item through
                // ReaderHelper.getComments. If there is no "comments" key, the previous
                // commentList is kept.
                HashMap<String, Object> map = ReaderHelper.getComments(mContext, theNewsID, 0, 20);
                if (map.containsKey("comments")) {
                    commentList = (ArrayList<Comment>) map.get("comments");
                }
                commentCount = MapUtils.getInteger(map, "totalCount");
                if (map != null && map.containsKey("hasMore"))
                    hashMore = new Boolean(String.valueOf(map.get("hasMore")));

                // With comments, the empty header is removed, the list and total go to the
                // adapter, and the cursor moves to the last row. For example, 20 comments give
                // lastRowNumber 19, and lastCommentID becomes the id of the 20th. With none, the
                // header is shown and the footer removed.
                if (commentList != null && commentList.size() != 0) {
                    if (comment_list.getHeaderViewsCount() > 0) {
                        comment_list.removeHeaderView(headerview);
                    }
                    currentCommentCount = commentList.size();
                    mCommentAdapter.setData(commentList);
                    mCommentAdapter.setCommentCount(commentCount);
                    mCommentAdapter.notifyDataSetChanged();

                    lastRowNumber = (currentCommentCount - 1);
                    lastCommentID = commentList.get(lastRowNumber).getId();

                    Log.i(TAG, "hashMore===" + hashMore);
                    // The footer may have been removed by an earlier load or by the offline
                    // branch, so it is re-added when more pages exist and the list does not hold
                    // exactly one footer.
                    if (hashMore) {
                        footerView.setVisibility(View.VISIBLE);
                        if (comment_list.getFooterViewsCount() != 1) {
                            comment_list.addFooterView(footerView);
                        }
                    } else {
                        if (comment_list.getFooterViewsCount() > 0) {
                            comment_list.removeFooterView(footerView);
                        }
                    }

                } else {
                    headerview.setVisibility(View.VISIBLE);
                    if (comment_list.getFooterViewsCount() > 0) {
                        comment_list.removeFooterView(footerView);
                    }

                }
            }
        }.execute();

    }

    /**
     * Same first-page load as initData, but without the count request and without passing the
     * total to the adapter.
     */
    private void getNewcommentData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (InfoHelper.checkNetWork(mContext)) {
                    ReaderHelper.CommentDocGenerate(mContext, readApp.commentServer, theNewsID, 0, 0, 20, 1);

                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            headerview.setVisibility(View.VISIBLE);
                            if (comment_list.getFooterViewsCount() > 0) {
                                comment_list.removeFooterView(footerView);
                            }
                            Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                HashMap<String, Object> map = ReaderHelper.getComments(mContext, theNewsID, 0, 20);//从数据库中获取评论
                if (map.containsKey("comments")) {
                    commentList = (ArrayList<Comment>) map.get("comments");
                }
                commentCount = MapUtils.getInteger(map, "totalCount");
                if (map != null && map.containsKey("hasMore"))
                    hashMore = new Boolean(String.valueOf(map.get("hasMore")));

                if (commentList != null && commentList.size() != 0) {
                    if (comment_list.getHeaderViewsCount() > 0) {
                        comment_list.removeHeaderView(headerview);
                    }
                    currentCommentCount = commentList.size();
                    mCommentAdapter.setData(commentList);
                    mCommentAdapter.notifyDataSetChanged();

                    lastRowNumber = (currentCommentCount - 1);
                    lastCommentID = commentList.get(lastRowNumber).getId();
                    if (hashMore) {
                        footerView.setVisibility(View.VISIBLE);
                        if (comment_list.getFooterViewsCount() != 1) {
                            comment_list.addFooterView(footerView);
                        }
                    } else {
                        if (comment_list.getFooterViewsCount() > 0) {
                            comment_list.removeFooterView(footerView);
                        }
                    }

                } else {
                    headerview.setVisibility(View.VISIBLE);
                    if (comment_list.getFooterViewsCount() > 0) {
                        comment_list.removeFooterView(footerView);
                    }

                }
            }
        }.execute();

    }

    private void getNextData() {
        // Sets the global manual-flush flag, then shows a progress state in the footer until the
        // page arrives.
        ReaderApplication.isManualFlush = true;
        footerView.setTextView("数据获取中..");
        footerView.setProgressVisibility(View.VISIBLE);
        // The Handler is created on the calling thread, which is the main thread when started from
        // the footer click, so handleMessage runs there and may update views.
        @SuppressLint("HandlerLeak") final Handler nexthandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    footerView.setProgressVisibility(View.GONE);
                    // Reads up to 20 comments after lastCommentID and appends them to commentList,
                    // then moves the cursor to the new last row. For example, 20 shown plus 20
                    // appended gives lastRowNumber 39. An empty page or a missing comments key
                    // removes the footer, which ends paging.
                    HashMap<String, Object> map = ReaderHelper.getComments(mContext,
                            theNewsID, lastCommentID, 20);
                    ArrayList<Comment> list = null;
                    if (map.containsKey("comments")) {
                        list = (ArrayList<Comment>) map.get("comments");
                    }
                    commentCount = MapUtils.getInteger(map, "totalCount");
                    if (map != null && map.containsKey("hasMore"))
                        hashMore = new Boolean(String.valueOf(map.get("hasMore")));


                    if (list != null && list.size() != 0) {
                        commentList.addAll(list);
                        mCommentAdapter.setData(commentList);
                        mCommentAdapter.setCommentCount(commentCount);
                        mCommentAdapter.notifyDataSetChanged();
                        currentCommentCount = commentList.size();
                        footerView.setProgressVisibility(View.INVISIBLE);
                        lastRowNumber = (currentCommentCount - 1);
                        lastCommentID = commentList.get(lastRowNumber).getId();
                        // With more pages, the footer stays and its label becomes 更多评论; otherwise
                        // it is removed.
                        if (hashMore) {
                            footerView.setVisibility(View.VISIBLE);
                            footerView.setTextView("更多评论");
                        } else {
                            if (comment_list.getFooterViewsCount() > 0) {
                                comment_list.removeFooterView(footerView);
                            }
                        }
                    } else {
                        if (comment_list.getFooterViewsCount() > 0) {
                            comment_list.removeFooterView(footerView);
                        }

                    }
                }
            }
        };
        // A plain thread performs the next-page request from the current cursor, then signals the
        // handler with what = 1, the only value it handles.
        new Thread() {
            @Override
            public void run() {

                //下一面
                ReaderHelper.CommentDocGenerate(mContext, readApp.commentServer,
                        theNewsID, lastCommentID, lastRowNumber, 20, 1);
                nexthandler.sendEmptyMessage(1);
            }
        }.start();

    }

    private void initEvent() {
        //按钮返回
        commentBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Back in the title bar closes the whole host activity, not just this fragment.
                activity.finish();
            }
        });
        //查看更多评论
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getNextData();

            }
        });

        // Tapping the comment bar sends a logged-out user to NewLoginActivity. A logged-in user
        // goes to CommentCommitActivity with this fragment's arguments forwarded plus
        // isTopCommentBtn set to true.
        comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (ReaderApplication.isLogin == false) {
                    Intent intent = new Intent();
                    intent.setClass(mContext,
                            NewLoginActivity.class);
                    mContext.startActivity(intent);
                } else {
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
                    bundle.putString("columnId", columnId);
                    bundle.putString("theParentColumnName", theParentColumnName);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, CommentCommitActivity.class);
                    startActivity(intent);
                }
            }

        });

    }

    /**
     * Fragment has no key callback, so this runs only if a host forwards key events here. On a
     * first Back press (repeat count 0), a set isCommentStatus is cleared and the key is reported
     * handled. Otherwise Back finishes the activity, and Back, like every other key, is then still
     * passed to the activity's onKeyDown.
     */
    public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
                && keyEvent.getRepeatCount() == 0) {
            if (isCommentStatus == true) {
                isCommentStatus = false;
                return true;
            }
            this.activity.finish();
        }
        return activity.onKeyDown(KeyCode, keyEvent);
    }


}
