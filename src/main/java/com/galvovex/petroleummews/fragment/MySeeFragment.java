/*
 * Shows the signed-in user's own live-stream list in a pull-to-refresh XListView and pages through
 * it with SeeHelper.getMySeeList. Each request is handed mHandler, and its result comes back to
 * MyHandler as message 1000 (a page list in obj) or 1001 (failure). mStart and isLoadMore are
 * shared state: the refresh and load-more runnables set them before a request, and the handler
 * reads isLoadMore when the page arrives to decide whether to replace or append rows. The last
 * refresh time is kept in the "seeLastRefreshTime" preferences file and shown in the list header.
 */
package com.galvovex.petroleummews.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.activity.SeeListItemDetailActivity;
import com.galvovex.petroleummews.adapter.MySeeAdapter;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.SeeLiving;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.ToastUtils;
import com.galvovex.petroleummews.helper.SeeHelper;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.galvovex.petroleummews.view.markmao.pulltorefresh.widget.XListView;

import java.util.ArrayList;

/**
 * 个人中心-我的直播
 */
public class MySeeFragment extends BaseFragment implements XListView.IXListViewListener{

    private Context         mContext;
    private NfProgressBar   mProgressBar;//内容加载进度条
    private View            emptyView;// 列表为空时显示的提示
    private Button          goSee;
    private XListView       vListView;
    private MySeeAdapter mAdapter;
    private ArrayList<SeeLiving> mDataList = new ArrayList<SeeLiving>();
    /**
     * Starts at 0 and grows by SeeHelper.COUNT on each load-more; if COUNT were 10, the third page
     * would be requested from offset 20.
     */
    private int 			mStart;//数据分页开始位置
    /**
     * Must be set before each request, because MyHandler only reads it later, when the response
     * arrives.
     */
    private boolean 	isLoadMore;//是否上拉加载更多操作
    private MyHandler 		mHandler;
    private Account mAccount;// 当前登录的用户

    private SharedPreferences sp;//存储刷新时间
    private long lastRefreshTime;//最近刷新时间

    private String 			userId;//用户id

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
        mHandler  =new MyHandler();
        // If no account is found, userId stays null and is passed to getMySeeList as it is.
        mAccount = Account.checkAccountInfo();
        if (mAccount != null) {
            userId = mAccount.getUserId();
        }

        sp = mContext.getSharedPreferences("seeLastRefreshTime",mContext.MODE_PRIVATE);
        // This is the same slot that onLoad writes to. A value of 0 means no refresh has been
        // stored yet.
        lastRefreshTime = SeeHelper.getLastRefreshTime(sp, SeeHelper.MY_SEE_LAST_REFRESH_TIME);//最近刷新时间
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_see_list, container, false);
        // initView must run before initData, because initData uses mProgressBar and vListView.
        initView(view);
        initData();
        initListener();
        return view;
    }
    private void initView(View view) {
        emptyView = view.findViewById(R.id.empty_view);
        mProgressBar = (NfProgressBar) view.findViewById(R.id.my_see_list_progress);

        vListView = (XListView) view.findViewById(R.id.my_see_list_listView);
        vListView.setPullRefreshEnable(true);
        vListView.setPullLoadEnable(true);
        vListView.setXListViewListener(this);


        mAdapter = new MySeeAdapter(mContext, mDataList);
        vListView.setAdapter(mAdapter);


        if (lastRefreshTime == 0) {// 第一次进入这个界面
            vListView.setRefreshTime("从未更新");
        }else {
            // The stored milliseconds are first formatted as a date string, and that string is
            // then turned into relative text for the header.
            vListView.setRefreshTime(DateUtils.transRelativeTime(DateUtils.transLongToString(lastRefreshTime, "yyyy-MM-dd HH:mm:ss")));
        }

    }
    /***
     * 功能描述：初始化数据
     */
    private void initData() {
        mStart = 0;
        isLoadMore = false;

        mProgressBar.setVisibility(View.VISIBLE);
        vListView.setFooterVisible(View.GONE);
        // The first load uses SeeHelper.START rather than mStart, and its page arrives in
        // MyHandler with isLoadMore false, so it replaces the list.
        SeeHelper.getMySeeList(userId, SeeHelper.START, SeeHelper.COUNT, mHandler, isLoadMore);
    }

    /***
     * 功能：初始化Listener
     */
    private void initListener() {
        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg2) {
                Intent intent = new Intent(mContext, SeeListItemDetailActivity.class);
                Bundle bundle = new Bundle();
                // With an empty list no extras are added, so the detail screen starts without a
                // "seeLiving" entry.
                if (mDataList != null && mDataList.size() > 0) {
                    // 列表首项为下拉刷新头部，需减一
                    bundle.putSerializable("seeLiving", mDataList.get(position-1));
                    bundle.putString("whoCalled", "mySee");
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        vListView.setFooterVisible(View.GONE);
        // The reset and the request run 1000 ms after the pull, on mHandler's thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mStart = 0;
                isLoadMore = false;
                // Rows are cleared and the adapter is notified before the request, so old entries
                // disappear while the new page loads.
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                SeeHelper.getMySeeList(userId, mStart, SeeHelper.COUNT, mHandler, isLoadMore);
                // onLoad runs right after the request is sent, so the stored refresh time is the
                // time of the request and not of the response.
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Moves the offset to the next page before the request is sent; the offset is not
                // rolled back if the request fails.
                mStart = mStart + SeeHelper.COUNT;
                isLoadMore = true;
                SeeHelper.getMySeeList(userId, mStart, SeeHelper.COUNT, mHandler, isLoadMore);
            }
        }, 1000);
    }


    /**
     * 停止刷新及加载的进度条
     */
    private void onLoad() {
        vListView.stopRefresh();
        vListView.stopLoadMore();
        vListView.setRefreshTime(DateUtils.transRelativeTime(DateUtils.transLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")));
        SeeHelper.setLastRefreshTime(sp, System.currentTimeMillis(), SeeHelper.MY_SEE_LAST_REFRESH_TIME);//存储最近刷新时间
    }


    /**
     * Created in onCreate with no Looper, so messages are handled on the thread that created it,
     * and the views can be touched here.
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:// 获取成功
                    vListView.stopRefresh();
                    vListView.stopLoadMore();
                    mProgressBar.setVisibility(View.GONE);
                    if (msg.obj != null) {
                        // A fresh load replaces the contents of the field, while a load-more
                        // appends the received page. mAdapter is notified in both cases.
                        ArrayList<SeeLiving> pageList = (ArrayList<SeeLiving>) msg.obj;
                        // The page size decides the footer: 0 shows emptyView; a size that is not
                        // a multiple of COUNT marks the last page; a full multiple keeps load-more
                        // on. For example, with COUNT 10, a page of 7 gives 7 % 10 = 7, which
                        // disables load-more, while a page of 10 gives 0, which enables it.
                        int dataListSize = pageList.size();
                        if (dataListSize == 0) {
                            vListView.setEmptyView(emptyView);
                        } else if (dataListSize % SeeHelper.COUNT != 0) {
                            vListView.setPullLoadEnable(false);
                            vListView.setFooterVisible(View.GONE);
                        } else {
                            vListView.setPullLoadEnable(true);
                            vListView.setFooterVisible(View.VISIBLE);
                        }
                        if(!isLoadMore)
                            mDataList.clear();
                        mDataList.addAll(pageList);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                // On failure the list and mStart are left as they are, and only the indicators and
                // footer are reset.
                case 1001:// 获取失败
                    vListView.stopRefresh();
                    vListView.stopLoadMore();
                    mProgressBar.setVisibility(View.GONE);
                    vListView.setFooterVisible(View.GONE);
                    ToastUtils.toastShow(mContext, "获取数据失败..请重试");
                    break;
            }
        }
    }
}
