/*
 * Shows the detail timeline of one live item: a header with the item's title and media, then a
 * paged list of updates fetched from the server's "liveView" endpoint. onActivityCreated runs
 * initData first, which reads the SeeLiving argument and either restores the list and head image
 * URL from a per-item SharedPreferences cache or starts a network request. It then builds the
 * header and the XListView. Pull-to-refresh and load-more post delayed runnables that set the
 * paging fields (start, lastFileId, hasMoreData) and call getDataFromNet, which fills mDataList in
 * place and refreshes the adapter. mHandler belongs to the main thread, so messages sent from
 * initData run only after onActivityCreated has returned, by which point vListView, vTitle and
 * vBgImage exist.
 */
package com.galvovex.petroleummews.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.ImageGalleryActivity;
import com.galvovex.petroleummews.adapter.SeeDetailLivingListAdapter;
import com.galvovex.petroleummews.bean.SeeLiving;
import com.galvovex.petroleummews.bean.SeeLivingAttachment;
import com.galvovex.petroleummews.bean.SeeLivingGroup;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.helper.SeeHelper;
import com.galvovex.petroleummews.util.NetworkUtils;
import com.galvovex.petroleummews.view.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 新闻直播的 detail List fragment
 *
 */
public class SeeDetailLivingFragment extends BaseFragment implements
        XListView.IXListViewListener {
    private LayoutInflater mInflater;
    private Context mContext;
    private View parentView;
    private XListView vListView;
    private SeeDetailLivingListAdapter mAdapter;
    private Bundle intentBundle;
    /**
     * Replaced in initData by the "seeLiving" argument; the header, request parameters and
     * attachment URL lists all read from it.
     */
    private SeeLiving mCurrentLiving = new SeeLiving();
    /**
     * The adapter holds this same list object, so getDataFromNet changes it in place and then only
     * calls notifyDataSetChanged; initData may swap in the cached list, but that happens before
     * initView creates the adapter.
     */
    private ArrayList<SeeLiving> mDataList = new ArrayList<SeeLiving>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView vTitle;
    private ImageView vBgImage;
    /**
     * Loaded from the cache in initData or taken from the response's first "main" attachment;
     * handler message 1 displays it.
     */
    private String headImageUrl;
    /**
     * Runs on the main thread. Message 0 rebuilds the adapter around mDataList. Message 1 shows
     * the title and headImageUrl, and it does nothing if getActivity() is null when it arrives.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mAdapter = new SeeDetailLivingListAdapter(mContext,
                            mDataList);
                    vListView.setAdapter(mAdapter);
                    break;
                case 1:
                    if (getActivity() == null) {
                        break;
                    }
                    vTitle.setText(mCurrentLiving.content);
                    Glide.with(getActivity().getApplicationContext()).load(headImageUrl).crossFade().diskCacheStrategy( DiskCacheStrategy.ALL ).placeholder(R.drawable.nflogo).into(vBgImage);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Offset of the first item in the next request. Load-more adds countPerPage, refresh resets it
     * to 0, and a failed load-more subtracts countPerPage again.
     */
    private int start = 0;
    private int countPerPage = 10;
    /**
     * True when the last page held at least countPerPage items; onLoadMore requests another page
     * only while this is true.
     */
    private boolean hasMoreData = false;
    private long lastRefreshTime;
    /**
     * fileId of the last item in the most recent full page, sent with each request alongside
     * start.
     */
    private String lastFileId = "";
    private SharedPreferences sp_time_cache;
    private SharedPreferences sp_cache;
    // 得到application级别的主机地址
    private String server;
    private ReaderApplication readApp;
    /**
     * Name of the per-item SharedPreferences file and suffix of its entries, so each live item
     * keeps its own cached list and head image.
     */
    private String key;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        readApp = (ReaderApplication) getActivity().getApplication();
        // Base address; requests append "liveView" to it.
        server = readApp.getString(R.string.app_global_address);
        sp_time_cache = mContext.getSharedPreferences("seeLastRefreshTime",
                Context.MODE_PRIVATE);
        // The same slot that onLoad writes with setLastRefreshTime.
        lastRefreshTime = SeeHelper.getLastRefreshTime(sp_time_cache,
                SeeHelper.SEE_LIST_DETAIL_LAST_REFRESH_TIME);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater=inflater;
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        parentView = inflater.inflate(R.layout.see_detail_living_list, container,
                false);
        return parentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header is built after initData, so mCurrentLiving here is the one from the
        // arguments. The title is set again by handler message 1.
        //------------初始化数据--------------------------
        initData();
        View headerView = initListHeader();
        initView(parentView, headerView);
    }

    /**
     * Reads the argument, sets the static SeeHelper.currentId, and decides between cache and
     * network. getArguments must contain a SeeLiving under "seeLiving".
     */
    private void initData() {
        // 获取传入参数
        intentBundle = getArguments();
        mCurrentLiving = (SeeLiving) intentBundle.getSerializable("seeLiving");
        SeeHelper.currentId=mCurrentLiving.fileId;
        // For example, a fileId of 42 gives the key cacheSPKey2 + "_42", used both as the
        // preference file name and within its entry names.
        key=SeeHelper.cacheSPKey2 +"_"+SeeHelper.currentId;
        sp_cache = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        ArrayList<SeeLiving> temList = (ArrayList<SeeLiving>) SeeHelper.getSeeCache(sp_cache,key);
        headImageUrl=sp_cache.getString("headImageUrl"+key,"");
        // A cached list alone is not enough; a missing or blank head image URL also forces a fresh
        // request, which rewrites both.
        if (temList == null
                ||StringUtils.isBlank(headImageUrl)) {
            // 发出网络请求
            getDataFromNet(true);
        } else {
            // The handler messages are queued, not run now, so they reach views that initView and
            // initListHeader create later in onActivityCreated.
            mDataList = temList;
            mHandler
                    .sendEmptyMessage(0);
            mHandler
                    .sendEmptyMessage(1);
        }

    }

    /**
     * Wires the pull callbacks to this fragment, adds the header before setting the adapter, and
     * shows the footer from the initial list size.
     */
    private void initView(View parentView, View headerView) {
        // -----------------------ListView----------------------
        vListView = (XListView) parentView.findViewById(R.id.see_detail_living_list);
        vListView.setPullRefreshEnable(true);
        vListView.setPullLoadEnable(true);
        vListView.setXListViewListener(this);
        mAdapter = new SeeDetailLivingListAdapter(
                mContext, mDataList);
        vListView.addHeaderView(headerView);
        vListView.setAdapter(mAdapter);
        // The footer appears once at least one full page is present: with countPerPage 10, 10
        // cached items show it and 9 hide it.
        if (mDataList.size() > countPerPage - 1) {
            hasMoreData = true;
            vListView.setFooterVisible(View.VISIBLE);
        } else {
            hasMoreData = false;
            vListView.setFooterVisible(View.GONE);
        }
        //设置上次更新时间
        if (lastRefreshTime == 0) {
            // A zero time shows the never-updated label; otherwise the stored milliseconds are
            // formatted and converted to a relative time.
            vListView.setRefreshTime("从未更新");
        } else {
            vListView.setRefreshTime(DateUtils.transRelativeTime(DateUtils
                    .transLongToString(lastRefreshTime,
                            "yyyy-MM-dd HH:mm:ss")));
        }

    }

    /**
     * Inflated with no parent. The title comes from mCurrentLiving, and the background and video
     * icon depend on the types of the first two attachments.
     */
    private View initListHeader() {
        //-----------------------------ListViewHeader-------------------
        View headerView = mInflater
                .inflate(R.layout.see_detail_living_list_header, null, false);
        vTitle = (TextView) headerView
                .findViewById(R.id.see_list_item_detail__living_fragment__header_title);
        vBgImage = (ImageView) headerView
                .findViewById(R.id.see_list_item_detail__living_fragment__header_bg);
        ImageView videoIcon = (ImageView) headerView
                .findViewById(R.id.icon_video);
        vTitle.setText(mCurrentLiving.content);
        if (mCurrentLiving.attachments != null
                && 1 == mCurrentLiving.attachments.size()) {
            SeeLivingAttachment attachment = mCurrentLiving.attachments.get(0);

        }
        // Only the first two attachments decide the header: first type "1" with a second not "2"
        // shows an image that opens the gallery; first "1" with second "2" shows the video icon.
        if (mCurrentLiving.attachments != null
                && 1 < mCurrentLiving.attachments.size()) {
            final SeeLivingAttachment attachment = mCurrentLiving.attachments.get(0);
            final SeeLivingAttachment attachment2 = mCurrentLiving.attachments.get(1);
            // 显示bg图片
            if ("1".equals(attachment.type)
                    && !"2".equals(attachment2.type)) {
                // 显示bg图片
                imageLoader.displayImage(attachment.url+".1", vBgImage);
                // The gallery receives every attachment URL with ".2" appended and starts at
                // position 0.
                vBgImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,
                                ImageGalleryActivity.class);
                        intent.putStringArrayListExtra("urls",
                                getAttachmentsUrl2());
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    }
                });
            } else if ("1".equals(attachment.type)
                    && "2".equals(attachment2.type)) {
                //--------------------加载视频-----------------------
                videoIcon.setVisibility(View.VISIBLE);
                // The image for the video case is the first attachment's URL with ".1" appended,
                // the same pattern used in the image-only case.
                imageLoader.displayImage(attachment.url+".1", vBgImage);
                final ArrayList<String> videoUrl = new ArrayList<String>();
                videoUrl.add(attachment.url);
                videoUrl.add(attachment2.url);
                videoIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String local = videoUrl.get(0);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Uri uri = Uri.parse(attachment2.url);
                        intent.setDataAndType(uri, "video/*");
                        startActivity(intent);
                    }
                });
                vBgImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String local = videoUrl.get(0);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Uri uri = Uri.parse(attachment2.url);
                        intent.setDataAndType(uri, "video/*");
                        startActivity(intent);
                    }
                });
            }
        }
        return headerView;
    }
    private void initListHeaderListener() {
    }
    /**
     * Copies each attachment URL in order; attachments must not be null or the loop throws.
     */
    public ArrayList<String> getAttachmentsUrl() {
        ArrayList<String> tempUrl = new ArrayList<String>();
        for (int i = 0; i < mCurrentLiving.attachments.size(); i++) {
            tempUrl.add(i, mCurrentLiving.attachments.get(i).url);
        }
        return tempUrl;
    }

    /**
     * Same as getAttachmentsUrl but appends ".2" to each URL. These are the URLs passed to
     * ImageGalleryActivity.
     */
    public ArrayList<String> getAttachmentsUrl2() {
        ArrayList<String> tempUrl = new ArrayList<String>();
        for (int i = 0; i < mCurrentLiving.attachments.size(); i++) {
            tempUrl.add(i, mCurrentLiving.attachments.get(i).url+".2");
        }
        return tempUrl;
    }
    /**
     * 获取网络数据
     *
     * @param isRefreshData 是否刷新作品列表
     */
    private void getDataFromNet(final boolean isRefreshData) {
        // 首先检查网络是否可用
        if (!NetworkUtils
                .isNetworkAvailable(mContext)) {
            // With no network, the request is skipped entirely and start is left as the caller set
            // it.
            Toast.makeText(mContext, "请检查您的网络设置",
                    1000).show();
            return;
        }
        FinalHttp fh = new FinalHttp();
        double latitude = readApp.locationUtil.getLatitude();
        double longitude = readApp.locationUtil.getLongitude();
        // Builds the query from the item's fileId, the current page window (start, countPerPage),
        // the device location and lastFileId.
        AjaxParams params = SeeHelper.getSeeListParams(
                "0", mCurrentLiving.fileId, start, countPerPage,
                latitude, longitude, lastFileId);
        Log.d("INTERFACE", "GET URL = " + FinalHttp.getUrlWithQueryString(server + "liveView", params));
        // The callbacks below run later, after the request completes; the caller has already
        // returned by then.
        fh.get(server + "liveView",
                params, new AjaxCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        Log.d("INTERFACE", "liveView failer: " + strMsg);
                        // Only load-more advanced start before calling, so only that path undoes
                        // it. For example, start 10 becomes 20 in onLoadMore, and a failure sets
                        // it back to 10 so the next attempt requests the same page.
                        if (!isRefreshData) {
                            start = start - countPerPage;
                        }
                        Toast.makeText(
                                mContext,
                                mContext.getResources().getString(
                                        R.string.network_error),
                                1000).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.d("INTERFACE", result == null ? "null" : "liveView result: " + result);
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject object = (JSONObject) JSONObject
                                    .parse(result);
                            if (object == null) {
                                Toast.makeText(
                                        mContext,
                                        mContext.getResources().getString(
                                                R.string.network_error),
                                        1000).show();
                            } else {
                                // 接口请求success
                                // 判断是否有头图
                                if (object.getJSONObject("main") != null
                                        && object.getJSONObject("main").getJSONArray("attachments") != null
                                        && object.getJSONObject("main").getJSONArray("attachments").size() > 0) {
                                    //有头图
                                    Map<String, String> attachments = (Map<String, String>) object.getJSONObject("main").getJSONArray("attachments").get(0);
                                    // The first element of main.attachments is read as a map, and
                                    // its "url" becomes the header background.
                                    headImageUrl = attachments.get("url");
                                    mHandler.sendEmptyMessage(1);
                                    // Stored under "headImageUrl" + key, the same entry initData
                                    // checks before it trusts the cache.
                                    sp_cache
                                            .edit()
                                            .putString("headImageUrl"+key, headImageUrl)
                                            .commit();
                                }
                                // 解析列表数据
                                SeeLivingGroup seeLivingGroup = JSONObject
                                        .parseObject(object.toJSONString(),
                                                SeeLivingGroup.class);
                                // The whole response is parsed again as SeeLivingGroup to read its
                                // list; the head image step above uses only the "main" object.
                                Log.d("INTERFACE", "get data : " + (seeLivingGroup == null ? "data null" : seeLivingGroup.toString()));

                                // A missing list ends here, before mDataList, the adapter or the
                                // cache are changed.
                                if (seeLivingGroup.list == null) {
                                    hasMoreData = false;
                                    vListView.setFooterVisible(View.GONE);
                                    return;
                                } else if (seeLivingGroup.list.size() >= countPerPage) {
                                    // A full page, for example 10 items when countPerPage is 10,
                                    // records the last item's fileId for the next request and
                                    // keeps load-more enabled.
                                    lastFileId = seeLivingGroup.list.get(seeLivingGroup.list.size() - 1).fileId;
                                    hasMoreData = true;
                                    vListView.setFooterVisible(View.VISIBLE);
                                } else if (seeLivingGroup.list.size() < countPerPage) {
                                    hasMoreData = false;
                                    vListView.setFooterVisible(View.GONE);
                                }
                                // Refresh replaces the list contents while load-more appends them.
                                // Both keep the same list object, so the adapter sees the change.
                                if (isRefreshData) {
                                    mDataList.clear();
                                    mDataList.addAll(seeLivingGroup.list);
                                } else {
                                    mDataList.addAll(seeLivingGroup.list);
                                }
                                mAdapter.notifyDataSetChanged();
                                if (isRefreshData) {//存缓存,key为SeeHelper.cacheSPKey2+"_"+SeeHelper.currentId
                                    // Only refreshes are cached, so the cache holds the first page
                                    // and not pages appended by load-more.
                                    SeeHelper.saveSeeCache(sp_cache, SeeHelper.cacheSPKey2 + "_" + SeeHelper.currentId, mDataList);
                                }

                            }
                        } else {
                            // 返回为空
                            Toast.makeText(
                                    mContext,
                                    mContext.getResources().getString(
                                            R.string.network_error),
                                    1000).show();
                        }
                    }

                });
    }

    /**
     * Stops both pull indicators and saves the current time under the same preference key that
     * onCreate reads on the next launch.
     */
    private void onLoad() {
        vListView.stopRefresh();
        vListView.stopLoadMore();
        vListView.setRefreshTime(DateUtils.transRelativeTime(DateUtils
                .transLongToString(System.currentTimeMillis(),
                        "yyyy-MM-dd HH:mm:ss")));
        // 保存最后刷新时间
        SeeHelper.setLastRefreshTime(sp_time_cache,
                System.currentTimeMillis(), SeeHelper.SEE_LIST_DETAIL_LAST_REFRESH_TIME);
    }

    @Override
    public void onRefresh() {
        // The 2000 ms delay runs on mHandler, so the runnable touches views on the main thread.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!NetworkUtils
                        .isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "请检查您的网络设置",
                            1000).show();
                    vListView.stopRefresh();
                    vListView.stopLoadMore();
                    return;
                }
                // Starting from offset 0 makes getDataFromNet(true) replace mDataList rather than
                // append to it.
                start = 0;
                getDataFromNet(true);
                // Runs right after the asynchronous request is started, so the refresh time is
                // saved and the indicator stops before the response arrives.
                onLoad();
            }
        }, 2000L);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!NetworkUtils
                        .isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "请检查您的网络设置",
                            1000).show();
                    vListView.stopRefresh();
                    vListView.stopLoadMore();
                    return;
                }
                // A load-more attempt while the last page was short sends no request; the footer
                // is set to state 3 instead.
                if (hasMoreData) {
                    // Advanced before the request; onFailure in getDataFromNet rolls it back.
                    start = start + countPerPage;
                    getDataFromNet(false);
                    vListView.stopRefresh();
                    vListView.stopLoadMore();
                } else {
                    vListView.setFootersState(3);
                    return;
                }
            }
        }, 2000L);
    }
}
