/*
 * Shows a pull-to-refresh, paged list of live-scene items in a side menu, and lets the user switch
 * between three feeds or start a new post. onCreate fixes the server address, the default endpoint
 * and the stored refresh time. onCreateView then builds the views, fills mDataList from the
 * per-feed SharedPreferences cache and requests the first page. getDataFromNet is the one network
 * path: it sends start, countPerPage, the current location and lastFileId, then replaces or
 * appends to mDataList and refreshes the adapter. The title popup changes index and actionUrl and
 * reruns initData, while the publish popup opens the album or the camera, whose photo comes back
 * through onActivityResult.
 */
package com.galvovex.petroleummews.fragment;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.SeeListItemDetailActivity;
import com.galvovex.petroleummews.activity.SeeLiveSubmitActivity;
import com.galvovex.petroleummews.adapter.SeeAdapter;
import com.galvovex.petroleummews.bean.SeeLiving;
import com.galvovex.petroleummews.bean.SeeLivingGroup;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.ToastUtils;
import com.galvovex.petroleummews.helper.SeeHelper;
import com.galvovex.petroleummews.sideshow.SideOutWebViewActivity;
import com.galvovex.petroleummews.util.NetworkUtils;
import com.galvovex.petroleummews.util.multiplechoicealbun.AlbumActivity;
import com.galvovex.petroleummews.util.multiplechoicealbun.util.FileUtils;
import com.galvovex.petroleummews.util.multiplechoicealbun.util.ImageUtils;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.galvovex.petroleummews.view.markmao.pulltorefresh.widget.XListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * @Description 侧滑中 最新现场
 */
public class SideSeeFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Tag used only for the "no more data" debug log in onLoadMore.
     */
    private static final String TAG = "SideSeeFragment";

    /**
     * Set to the host activity in onCreate and used for toasts, inflation, SharedPreferences and
     * intents.
     */
    private Context mContext;

    /**
     * Root inflated from R.layout.see_list; the publish popup anchors to it at the bottom of the
     * screen.
     */
    private View mParentView;

    /**
     * Created in initAdapter over mDataList, so it must exist before initData calls
     * notifyDataSetChanged on it.
     */
    private SeeAdapter mAdapter;
    /**
     * Holds the rows on screen. The adapter is built from this list, and the code changes it in
     * place (clear, addAll) and then calls notifyDataSetChanged instead of making a new adapter.
     */
    private ArrayList<SeeLiving> mDataList = new ArrayList<SeeLiving>();

    /**
     * 记录数据 （起始位置，每页数量，是否有更多） 上拉加载时用到
     */
    private int start = 0;
    /**
     * Page size sent to the server. A reply holding exactly this many items (10) is read as "more
     * pages exist".
     */
    private int countPerPage = 10;
    /**
     * Set only by getDataFromNet from the size of the last reply. onLoadMore reads it to decide
     * whether to ask for the next page.
     */
    private boolean hasMoreData = false;

    /**
     * Gives the global server address in onCreate and the locationUtil coordinates read on each
     * request.
     */
    private ReaderApplication readApp;
    /**
     * Base address that every endpoint and the help page URL are appended to.
     */
    private String server;
    //‘最新’、‘最热’接口地址
    private String actionUrl;
    //0：最新现场  1：最近现场  2：最热现场
    private String index = "0";

    /**
     * Pull-to-refresh list; this fragment is its listener, so its gestures call onRefresh and
     * onLoadMore.
     */
    private XListView vXListView;

    /**
     * Used both to delay refresh and load-more by one second and to handle message 0. That message
     * hides the progress bar and attaches a new adapter built from the current mDataList.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                vProgress.setVisibility(View.GONE);
                mAdapter = new SeeAdapter(mContext,mDataList);
                vXListView.setAdapter(mAdapter);
            }
        };
    };
    /**
     * Publish button that opens the photo/video chooser popup.
     */
    private ImageView vPublish;

    /**
     * Opened in initData under a name that ends in the current index, so each feed keeps its own
     * cached first page.
     */
    private SharedPreferences sp_cache;//列表数据缓存 sp文件

    /**
     * Loaded in onCreate, before initView runs; 0 means no refresh has ever been stored and shows
     * the "never updated" label.
     */
    private long lastRefreshTime;//上一次成功刷新的时间
    /**
     * Separate preferences file that holds only the last refresh time, written by onLoad.
     */
    private SharedPreferences sp_time_cache;//最近刷新缓存 sp文件
    /**
     * Shown in initView and hidden on the first network reply, success or failure, or when a
     * delayed refresh or load-more runs.
     */
    private NfProgressBar vProgress;
    /**
     * fileId of the last item in the most recent non-empty reply, sent with every request to
     * SeeHelper.getSeeListParams.
     */
    protected String lastFileId = "" ;
    /**
     * Set just before the camera is launched and read back in onActivityResult, because the camera
     * writes the photo to this file instead of returning it.
     */
    private Uri cameraUri;

    //顶部视图
    private View vTitleView;
    //顶部标题
    private TextView vTitle;
    /**
     * Arrow icon beside the title: icon_spread_no while a popup is open, and icon_spread again
     * after a filter choice, the help link or a tap on the shadow.
     */
    private ImageView vTitleRightView;

    /**
     * Runs before onCreateView, so actionUrl and lastRefreshTime are ready when the views are
     * built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        readApp = (ReaderApplication) getActivity().getApplication();
        // Every request URL and the help page are built from this base string.
        server = readApp.getString(R.string.app_global_address);
        //默认访问最新现场接口
        actionUrl = server+ "liveView";


        sp_time_cache = mContext.getSharedPreferences("seeLastRefreshTime", MODE_PRIVATE);
        // Must be read here, because initView uses it to fill the list's refresh-time label.
        lastRefreshTime = SeeHelper.getLastRefreshTime(sp_time_cache, SeeHelper.SEE_LIST_LAST_REFRESH_TIME);

        //检测是否开启gps
        if(!NetworkUtils.gPSIsOPen(mContext)){
            // Only a warning: loading still goes ahead, and requests use whatever coordinates
            // locationUtil holds.
            ToastUtils.toastShow(mContext, "定位失败,请开启您的GPS");
        }
    }

    /**
     * Order matters here. initView creates the adapter that initData notifies, and initListener
     * needs the views that initView found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.see_list, container, false);
        initView(mParentView);
        initData();
        initListener();

        return mParentView;
    }

    /**
     * Wires the publish button, row taps, and the title text and arrow, which both open the feed
     * filter popup.
     */
    private void initListener() {
        vPublish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The arrow is switched to its open state before the popup is shown.
                vTitleRightView.setBackgroundResource(R.drawable.icon_spread_no);
                //弹出选择照片和视频的popup
                new MyPopupWindow(mContext, mParentView);
            }
        });
        vXListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is skipped and the rest are shifted down by one. Tapping list
                // position 3 opens mDataList index 2.
                if(position==0){return;}
                Intent intent = new Intent(mContext, SeeListItemDetailActivity.class);
                Bundle bundle = new Bundle();
                // Passes the row as a Serializable extra under "seeLiving" to the detail screen.
                bundle.putSerializable("seeLiving", (Serializable) mDataList.get(position-1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The title arrow and the title text do the same thing: open the filter popup below
        // vTitleView.
        vTitleRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                vTitleRightView.setBackgroundResource(R.drawable.icon_spread_no);
                new MyTitlePopupWindw(mContext, vTitleView);
            }
        });
        vTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                vTitleRightView.setBackgroundResource(R.drawable.icon_spread_no);
                new MyTitlePopupWindw(mContext, vTitleView);
            }
        });
    }

    /**
     * Sets up the title bar, publish button, progress bar and list, then creates the adapter. It
     * does not load data.
     */
    private void initView(View mParentView) {

        vTitleView = mParentView.findViewById(R.id.title_view);
        vTitle = (TextView) mParentView.findViewById(R.id.title);
        // Starting title, matching the default index "0" and the liveView endpoint set in
        // onCreate. The filter buttons compare against these title strings.
        vTitle.setText("最新现场");
        //隐藏返回按钮
        ImageView vTitleLeftView = (ImageView) mParentView.findViewById(R.id.title_view_left_view);
        vTitleLeftView.setVisibility(View.GONE);
        vTitleRightView = (ImageView) mParentView.findViewById(R.id.title_view_title_right_view);
        vTitleRightView.setVisibility(View.VISIBLE);
        vTitleRightView.setBackgroundResource(R.drawable.icon_spread);

        vPublish = (ImageView) mParentView.findViewById(R.id.main_see_list_btn_publish);

        vProgress = (NfProgressBar) mParentView.findViewById(R.id.see_progressbar);
        vProgress.setVisibility(View.VISIBLE);

        vXListView = (XListView) mParentView.findViewById(R.id.main_see_list_XListView);

        // 设置是否可以下拉刷新
        vXListView.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        vXListView.setPullLoadEnable(true);
        // The pull-load footer starts hidden; getDataFromNet shows it only after a full page comes
        // back.
        vXListView.setAutoLoadEnable(true);
        vXListView.setXListViewListener(this);

        vXListView.setFooterVisible(View.GONE);

        if(lastRefreshTime == 0){
            vXListView.setRefreshTime("从未更新");
        }else{
            // Converts the stored millis to a "yyyy-MM-dd HH:mm:ss" string and passes it through
            // DateUtils.transRelativeTime for the label.
            vXListView.setRefreshTime(DateUtils.transRelativeTime(DateUtils.transLongToString(lastRefreshTime, "yyyy-MM-dd HH:mm:ss")));
        }

        //设置Adapter
        initAdapter();
    }

    /**
     * Binds a new adapter to the same mDataList that later loads change.
     */
    private void initAdapter() {
        mAdapter = new SeeAdapter(mContext, mDataList);
        vXListView.setAdapter(mAdapter);
    }

    /**
     * Called on first display and on every feed switch. It shows the cached rows for the current
     * index at once, then requests page one, which will replace them.
     */
    private void initData() {
        // Preferences name is cacheSPKey plus "_" plus index, for example the "_1" name for the
        // recent feed.
        sp_cache = mContext.getSharedPreferences(SeeHelper.cacheSPKey+"_"+index, MODE_PRIVATE);

        //读取本地缓存
        List<SeeLiving> cacheList = (ArrayList<SeeLiving>) SeeHelper.getSeeCache(sp_cache, SeeHelper.SEE_LIST_KEY+"_"+index);
        // The list is cleared even when there is no cache, so a feed switch never shows the
        // previous feed's rows.
        mDataList.clear();
        if (cacheList != null) {
            mDataList.addAll(cacheList);
        }
        mAdapter.notifyDataSetChanged();

        //网络获取数据
        start = 0;
        // start is reset so the refresh request asks for the first page.
        getDataFromNet(true, index);
    }

    /**
     * Fetches one page for feed index2. isRefreshData true replaces the list and updates the
     * cache; false appends the page for load-more.
     */
    private void getDataFromNet(final boolean isRefreshData, final String index2) {

        // With no network it only shows a toast and returns; the list, flags and progress bar are
        // left as they were.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "请检查您的网络设置", 1000).show();
            return;
        }
        FinalHttp fh = new FinalHttp();
        // Coordinates are read at request time, so each page uses the current location.
        double latitude = readApp.locationUtil.getLatitude();
        double longitude = readApp.locationUtil.getLongitude();
        AjaxParams params = SeeHelper.getSeeListParams(index2, "0", start, countPerPage, latitude, longitude, lastFileId);
        Log.d("INTERFACE", "GET URL = "+ FinalHttp.getUrlWithQueryString(actionUrl, params));
        // The callbacks below change mDataList, the flags and the views. They run on the main
        // thread, as AjaxCallBack does in afinal.
        fh.get(actionUrl, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failure only hides the progress bar and logs. Existing rows and paging flags
                // stay unchanged.
                vProgress.setVisibility(View.GONE);
                Log.d("INTERFACE", "liveView failer: " + strMsg);
            }

            @Override
            public void onSuccess(String result) {
                vProgress.setVisibility(View.GONE);
                Log.d("INTERFACE", result == null ? "null" : "liveView result: " + result);

                if (!TextUtils.isEmpty(result)) {
                    // Parsed to a JSONObject first, and only a non-null object is re-serialised
                    // and bound to SeeLivingGroup.
                    JSONObject jo = (JSONObject) JSONObject.parse(result);
                    if (jo != null) {
                        SeeLivingGroup group = JSONObject.parseObject(jo.toJSONString(), SeeLivingGroup.class);
                        Log.d("INTERFACE", "get data : "+group.toString());

                        // A reply without a list hides the footer and stops paging, and returns
                        // before the adapter or cache is touched.
                        if(group.list == null){
                            vXListView.setFooterVisible(View.GONE);
                            hasMoreData = false;
                            return;
                        }
                        // A full page of 10 means another may follow. Its last fileId is kept and
                        // the footer is shown.
                        if(group.list.size() == countPerPage){
                            lastFileId = group.list.get(group.list.size()-1).fileId;
                            vXListView.setFooterVisible(View.VISIBLE);
                            hasMoreData = true;
                        }else if(group.list.size()<countPerPage){
                            if(!group.list.isEmpty()){
                                lastFileId = group.list.get(group.list.size()-1).fileId;
                            }
                            vXListView.setFooterVisible(View.GONE);
                            hasMoreData = false;
                        }

                        // A refresh swaps the whole list for this page; load-more appends, so
                        // after two full pages the list holds 20 rows.
                        if(isRefreshData){
                            mDataList.clear();
                            mDataList.addAll(group.list);
                        }else{
                            mDataList.addAll(group.list);
                        }

                        mAdapter.notifyDataSetChanged();

                        //如果是下拉刷新，要更新缓存
                        if(isRefreshData){
                            SeeHelper.saveSeeCache(sp_cache, SeeHelper.SEE_LIST_KEY+"_"+index2, mDataList);
                            // The success toast names the feed from index2: 0 newest, 1 recent,
                            // anything else hottest.
                            if ("0".equals(index2)) {
                                Toast.makeText(mContext, "最新数据获取成功", 1000).show();
                            }else if("1".equals(index2)){
                                Toast.makeText(mContext, "最近数据获取成功", 1000).show();
                            }else {
                                Toast.makeText(mContext, "最热数据获取成功", 1000).show();
                            }
                        }

                    }else {
                        // Both a null parse and an empty body fall through to the generic network
                        // error toast.
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), 1000).show();
                    }
                }else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), 1000).show();
                }
            }
        });
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        // Ends both the refresh and load-more animations, stamps the label with the current time
        // and saves that time for the next launch.
        vXListView.stopRefresh();
        vXListView.stopLoadMore();
        vXListView.setRefreshTime(DateUtils.transRelativeTime(DateUtils.transLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")));
        SeeHelper.setLastRefreshTime(sp_time_cache, System.currentTimeMillis(), SeeHelper.SEE_LIST_LAST_REFRESH_TIME);
    }

    @Override
    public void onRefresh() {

        // The work runs after a one-second delay through mHandler.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                vProgress.setVisibility(View.GONE);
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "请检查您的网络设置", 1000).show();
                    // Without network the spinners are stopped, but onLoad is skipped, so the
                    // stored refresh time is not updated.
                    vXListView.stopRefresh();
                    vXListView.stopLoadMore();
                    return;
                }
                start = 0;
                getDataFromNet(true, index);
                // Runs right after the request is sent, so the spinner stops and the time is saved
                // before the reply arrives.
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

        // Also delayed one second, and it uses the hasMoreData value left by the last reply.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                vProgress.setVisibility(View.GONE);
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "请检查您的网络设置", 1000).show();
                    vXListView.stopRefresh();
                    vXListView.stopLoadMore();
                    return;
                }
                if(hasMoreData){
                    // Moves the offset by one page. After the first page start goes from 0 to 10,
                    // and the reply is appended.
                    start = start + countPerPage;
                    getDataFromNet(false, index);
                    vXListView.stopRefresh();
                    vXListView.stopLoadMore();
                }else{
                    // With no more pages the footer is put into state 3 instead of requesting
                    // again.
                    vXListView.setFootersState(3);
                    Log.d(TAG, "没有更多数据了 start = "+start);
                }
            }
        }, 1000);
    }

    /**
     * Handles only the camera result (request code 100, set in MyPopupWindow). Other results, and
     * any non-OK result, do nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                //获取图片路径的集合
                ArrayList<String> dataList = new ArrayList<String>();
                String sdStatus = Environment.getExternalStorageState();
                // If external storage is not mounted, the photo is dropped and no submit screen
                // opens.
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                    return;
                }
                // Reads the file the camera wrote to cameraUri, passing 400 by 400 to
                // ImageUtils.getUriBitmap.
                Bitmap photo = ImageUtils.getUriBitmap(mContext, cameraUri, 400, 400);
                // Saves the bitmap under a name made from the current millis plus ".jpg"; the
                // returned path is the only entry in dataList.
                dataList.add(FileUtils.saveBitToSD(photo,System.currentTimeMillis()+ ".jpg"));
                Intent intent = new Intent(mContext, SeeLiveSubmitActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("dataList", dataList);
                // These extras match those the album path sends, plus mediaType, so the submit
                // screen knows it is publishing a new picture.
                bundle.putString("activityType", "SeeLiveSubmitActivity");
                bundle.putString("doWhat", "publishNewLiving");
                bundle.putString("whoCalled", "picture");
                bundle.putString("mediaType", "picture");
                intent.putExtras(bundle);
                startActivity(intent);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Full-screen chooser opened from the publish button that shows itself in its own constructor.
     * Buttons 1 and 2 open the album for pictures or videos, button 3 opens the camera and button
     * 5 closes it.
     */
    public class MyPopupWindow extends PopupWindow {
        public MyPopupWindow(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.see_select_images_popupwindow, null);
            LinearLayout rootView = (LinearLayout) view.findViewById(R.id.see_select_images_popupwindow_ll);
            rootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in2));

            this.setWidth(LayoutParams.MATCH_PARENT);
            this.setHeight(LayoutParams.MATCH_PARENT);
            this.setFocusable(true);
            // Focusable with outside touches turned off, so only its own buttons close it.
            this.setOutsideTouchable(false);
            this.setContentView(view);
            // Shown from the constructor, so creating the object is enough to display it.
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            this.update();

            Button btn1 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_1);
            Button btn2 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_2);
            Button btn3 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_3);
            Button btn5 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_5);

            btn1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    //跳转到相册选择图片
                    Intent intent = new Intent(mContext, AlbumActivity.class);
                    Bundle bundle = new Bundle();
                    // The album screen gets the same activityType/doWhat extras as the camera
                    // path. whoCalled picks pictures here and videos in btn2.
                    bundle.putString("activityType", "SeeLiveSubmitActivity");
                    bundle.putString("doWhat", "publishNewLiving");
                    bundle.putString("whoCalled", "picture");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dismiss();
                }
            });
            btn2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    //跳转到相册选择视频
                    Intent intent = new Intent(mContext, AlbumActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("activityType", "SeeLiveSubmitActivity");
                    bundle.putString("doWhat", "publishNewLiving");
                    bundle.putString("whoCalled", "video");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dismiss();
                }
            });
            btn3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera always writes to one fixed temp path, so each capture replaces
                    // the last.
                    File temp = new File(Environment.getExternalStorageDirectory()+ "/southerndaily/images/temp.jpg");
                    // Creates the folder when the file is missing, and deletes an old file so the
                    // camera writes a new one.
                    if (!temp.exists()) {
                        File parent = temp.getParentFile();
                        parent.mkdirs();
                    } else if (temp.exists()) {
                        temp.delete();
                    }
                    // Kept in the field because the camera result intent carries no image;
                    // onActivityResult reads this URI.
                    cameraUri = Uri.fromFile(temp);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    // Launched for a result with code 100, which onActivityResult checks.
                    startActivityForResult(intent, 100);
                    dismiss();
                }
            });
            btn5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Filter dropdown shown below the title bar. Three buttons switch the feed by setting title,
     * index and actionUrl, then rerun initData. The fourth opens the help page, and tapping the
     * shadow closes it.
     */
    public class MyTitlePopupWindw extends PopupWindow {

        public MyTitlePopupWindw(final Context mContext, View parent) {
            View view = View.inflate(mContext,R.layout.see_list_filter_popupwindow, null);
            LinearLayout rootView = (LinearLayout) view.findViewById(R.id.see_list_filter_popupwindow_ll);
            rootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in2));

            this.setWidth(LayoutParams.MATCH_PARENT);
            this.setHeight(LayoutParams.MATCH_PARENT);
            this.setFocusable(true);
            // Unlike the publish popup, touches outside it are allowed.
            this.setOutsideTouchable(true);
            this.setContentView(view);
            // getWidth() returns the MATCH_PARENT value (-1) set above, so for a 1080-pixel title
            // bar the x offset is (1080 - 1) / 2 = 539.
            int offx = (parent.getWidth()+getWidth())/2;
            int offy = 0;
            this.showAsDropDown(parent, offx, offy);
            this.update();

            Button btn1 = (Button) view.findViewById(R.id.see_list_filter_popupwindow_btn_1);
            Button btn2 = (Button) view.findViewById(R.id.see_list_filter_popupwindow_btn_2);
            Button btn3 = (Button) view.findViewById(R.id.see_list_filter_popupwindow_btn_3);
            Button btn4 = (Button) view.findViewById(R.id.see_list_filter_popupwindow_btn_4);

            btn1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking the feed already shown only shows a toast and closes the popup, so
                    // no reload happens.
                    if ("最新现场".equals(vTitle.getText())) {
                        ToastUtils.toastShow(mContext, "当前就是最新现场");
                        dismiss();
                        return;
                    }
                    vTitle.setText("最新现场");
                    index = "0";
                    // The newest and recent feeds share the liveView endpoint; the index sent in
                    // the query tells them apart.
                    actionUrl = server + "liveView";
                    // initData reloads the cache and page one for the new index. start is reset
                    // there, but lastFileId keeps its last value.
                    initData();
                    vTitleRightView.setBackgroundResource(R.drawable.icon_spread);
                    dismiss();
                }
            });
            btn2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("最近现场".equals(vTitle.getText())) {
                        ToastUtils.toastShow(mContext, "当前就是最近现场");
                        dismiss();
                        return;
                    }
                    vTitle.setText("最近现场");
                    index = "1";
                    actionUrl = server + "liveView";
                    initData();
                    vTitleRightView.setBackgroundResource(R.drawable.icon_spread);
                    dismiss();
                }
            });
            btn3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("现场".equals(vTitle.getText())) {
                        ToastUtils.toastShow(mContext, "当前就是现场");
                        dismiss();
                        return;
                    }
                    vTitle.setText("现场");
                    index = "2";
                    // Only the hottest feed uses the liveHot endpoint.
                    actionUrl = server + "liveHot";
                    initData();
                    vTitleRightView.setBackgroundResource(R.drawable.icon_spread);
                    dismiss();
                }
            });
            btn4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开web 现场帮助界面
                    Intent intent = new Intent(getActivity(), SideOutWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    // The help page URL is the server base plus a fixed path, opened in the web
                    // view activity.
                    bundle.putString("URL", server+"resources/other/see_help.html");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    vTitleRightView.setBackgroundResource(R.drawable.icon_spread);
                    dismiss();
                }
            });

            // The shadow area fills the rest of the full-screen popup; tapping it closes the popup
            // and resets the arrow icon.
            view.findViewById(R.id.see_list_filter_popupwindow_shadow).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    vTitleRightView.setBackgroundResource(R.drawable.icon_spread);
                }
            });
        }
    }

    /**
     * Lets other code redraw the list after mDataList has been changed.
     */
    public void notifyDataSetChanged(){
        mAdapter.notifyDataSetChanged();
    }
}
