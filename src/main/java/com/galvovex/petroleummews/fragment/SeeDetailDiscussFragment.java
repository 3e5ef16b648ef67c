/*
 * Shows the comments for one live stream (the SeeLiving passed in the arguments under "seeLiving")
 * in a pull-to-refresh list. Pages are fetched with FinalHttp from server + "discussView", using
 * parameters from SeeHelper.getSeeDetailDiscussParams. start and count set the page window, and
 * hasMoreData is recomputed from each response's size and gates onLoadMore. onCreateView calls
 * initData before initView, so the request is sent first, and the adapter is only used inside the
 * asynchronous success callback. The bottom button opens CommentCommitActivity for this stream.
 */
package com.galvovex.petroleummews.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.activity.CommentCommitActivity;
import com.galvovex.petroleummews.adapter.SeeDetailDiscussListAdapter;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.bean.SeeDiscussGroup;
import com.galvovex.petroleummews.bean.SeeLiving;
import com.galvovex.petroleummews.helper.SeeHelper;
import com.galvovex.petroleummews.view.markmao.pulltorefresh.widget.XListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SeeDetailDiscussFragment  extends BaseFragment implements XListView.IXListViewListener {
    private Context mContext;

    private View parentView;
    private XListView vListView;//列表展示
    private Button vSendBtn;// 底部评论发表按钮

    private String      server;
    private SeeLiving   mSeeLiving;//当前展示直播
    private ArrayList<Comment> mDataList = new ArrayList<Comment>();

    private SeeDetailDiscussListAdapter mAdapter;


    /**
     * start is the paging offset, count is the page size (5), and hasMoreData is false until a
     * full page has been received.
     */
    private int start = 0;
    private int count = 5;
    private boolean  hasMoreData = false;
    /**
     * Only used to delay the refresh request.
     */
    private Handler  mHandler = new Handler();

    private Bundle intentBundle;//Intent Bundle
    public interface onLoadDataCompeteListener {
        void onCompete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        // This base address is what "discussView" is appended to in getDiscussData.
        server = mContext.getString(R.string.app_global_address);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.see_list_item_detail__discuss_fragment__list, container, false);
        initData();
        initView();
        return parentView;
    }

    /**
     * 功能描述：初始化控件
     */
    private void initView() {
        vListView = (XListView)parentView.findViewById(R.id.see_list_item_detail__discuss_fragment__list);
        vListView.setPullRefreshEnable(true);
        vListView.setPullLoadEnable(true);
        vListView.setXListViewListener(this);

        mAdapter = new SeeDetailDiscussListAdapter(mContext, mDataList);
        vListView.setAdapter(mAdapter);

        vSendBtn = (Button)parentView.findViewById(R.id.see_list_item_detail__discuss_fragment__list_et_coment);
        vSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentComment = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBollet", false);
                // Integer.valueOf parses fileId as text, so a value that is not numeric throws
                // NumberFormatException when the button is tapped.
                bundle.putInt("newsid", Integer.valueOf(mSeeLiving.fileId));
                bundle.putInt("type", 0);
                bundle.putString("sourceType", "1");
                bundle.putString("newsTitle", "");
                bundle.putString("shareUrl", "");
                bundle.putInt("currentID", 0);
                bundle.putInt("colectID", 0);
                bundle.putBoolean("isCollect", false);
                bundle.putBoolean("isTopCommentBtn", true);
                bundle.putInt("theParentColumnId", 0);
                bundle.putString("columnId", "0");
                bundle.putString("theParentColumnName", "");
                bundle.putSerializable("column", null);
                intentComment.putExtras(bundle);
                intentComment.setClass(mContext, CommentCommitActivity.class);
                startActivity(intentComment);
            }
        });
    }

    /***
     * 功能描述：初始化数据
     */
    private void initData() {
        intentBundle = getArguments();
        // Requires arguments that contain a SeeLiving under "seeLiving"; with null arguments this
        // line throws.
        mSeeLiving = (SeeLiving) intentBundle.getSerializable("seeLiving");

        getDiscussData(true);
    }

    // 联网获取评论数据
    private void getDiscussData(Boolean isRefreshData) {
        FinalHttp fh = new FinalHttp();
        // start and count are read when the call is made, so callers must update start before
        // calling.
        AjaxParams params = SeeHelper.getSeeDetailDiscussParams(mSeeLiving.fileId, "0",mSeeLiving.userID, start, count, 1);
        // Logs only the relative path and query, without the server prefix.
        Log.d("INTERFACE", "GET URL = " + FinalHttp.getUrlWithQueryString("discussView", params));

        String discussViewUrl = server + "discussView";
        fh.get(discussViewUrl,params,new AjaxCallBack<String>(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                Log.d("INTERFACE", t == null ? "null" :"discussView : " + t);
                // A null or empty body falls through to the network_error toast in the else
                // branch.
                if (!TextUtils.isEmpty(t)) {
                    JSONObject jsonObject = (JSONObject) JSONObject.parse(t);
                    if (jsonObject == null) {// 解析结果为空则提示网络错误
                        Toast.makeText(mContext,  mContext.getResources().getString(R.string.network_error), 1000).show();
                        return ;
                    }

                    // The parsed object is serialized back to text and then bound to
                    // SeeDiscussGroup.
                    SeeDiscussGroup theDiscussGroup = JSONObject.parseObject(jsonObject.toJSONString(), SeeDiscussGroup.class); // 获取所有评论
                    if(theDiscussGroup == null){  Toast.makeText(mContext,  mContext.getResources().getString(R.string.network_error), 1000).show();
                        return;}
                    // A missing list stops paging by clearing hasMoreData and leaves the current
                    // rows untouched.
                    if(theDiscussGroup.list == null){
                        Toast.makeText(mContext,  "解析评论数据失败", 1000).show();
                        hasMoreData = false;
                        return ;}
                    // 是否还有数据，当获取到的评论数=count 时 ，则有可能还有新评论
                    if (theDiscussGroup.list.size() == count) {
                        hasMoreData = true;
                    } else if(theDiscussGroup.list.size() < count) {
                        hasMoreData = false;
                    }

                    Log.d("INTERFACE","discussView get data : "+theDiscussGroup.toString());
                    //刷新还是新增数据
                    if(isRefreshData){
                        mDataList.clear();
                        mDataList.addAll(theDiscussGroup.list);
                    }else{
                        mDataList.addAll(theDiscussGroup.list);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), 1000).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), 1000).show();
                Log.d("INTERFACE","discussView failure :"+strMsg);
            }
        });


    }
    /**
     * 停止刷新及加载的进度条
     */
    private void onLoad() {
        vListView.stopRefresh();
        vListView.stopLoadMore();
        vListView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // After 2000 ms the offset is reset to 0 and the first page is fetched again as a
        // replacement.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start = 0;
                getDiscussData(true);
                // onLoad stops the indicators right after the request is sent, not when the
                // response arrives.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Without more data, no request is made and the footer is only set to state 3.
        if (hasMoreData) {
            // Advances the window one page at a time: 0, 5, 10 with count 5.
            start = start + count;
            getDiscussData(false);
            onLoad();
        } else {
            // 没有更多数据
            vListView.setFootersState(3);
        }

    }


    /**
     * Reads the device ID through TelephonyManager.getDeviceId.
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

}
