/*
 * Shows a ViewPager of headline pages whose height follows its width by a configured aspect ratio,
 * and turns a tap on it into opening the matching article screen. Callers supply the article maps
 * and column context through setDataList, and the current page through setDate, before a tap
 * arrives. onInterceptTouchEvent keeps every gesture for onTouchEvent, which pauses the carousel
 * flag HomeSideShowActivity.isRunning and the shared SideNewsMainColumnFragment.refreash control
 * while the finger is down, then restores both. A tap goes to onSingleTouch, which picks an item
 * by page position and dispatches on its articleType to a deal method that fills a Bundle and
 * starts an activity.
 */
package com.galvovex.petroleummews.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AppraisalAndAskAnswerContent;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.activity.SeeListItemDetailActivity;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.SeeLiving;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.XHSpecialActivity;
import com.galvovex.petroleummews.sideshow.SideNewsMainColumnFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewHeaderViewPager extends ViewPager {
    /**
     * Width divided by height, used by onMeasure; the constructors replace it with the
     * headrviewAspectRatio string resource when that parses as a double.
     */
    private double ratio = 1.333299994468689;
    private String TAG = "NewHeaderViewPager";
    //定义一个控制类，控制移动和点击事件的区别
    PointF downP = new PointF();
    /**
     * downP holds the press point and curP the latest point; onTouchEvent compares the two to tell
     * a vertical drag from a horizontal one and a tap from a swipe.
     */
    PointF curP = new PointF();
    private NewHeaderView view;
    /**
     * Article maps, one per headline; onSingleTouch indexes into it after any remapping through
     * topArticleListIndex.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    /**
     * Holds the item picked by the most recent tap.
     */
    private HashMap<String, String> data = new HashMap<>();
    private Context mContext = null;
    /**
     * Maps a page to an index in dataList; topArticleListNum is its size, and a count of zero
     * makes onSingleTouch use the page position directly.
     */
    private List topArticleListIndex;
    private int topArticleListNum;
    public Activity activity = null;
    /**
     * Sent with the click event in onSingleTouch; taken from the column, or from the parent column
     * name when no column is given.
     */
    private String fullNodeName;
    private Column column;
    private String specialnodeid;
    private boolean isScore;

    /**
     * Page index set by setDate and read on a tap; the setDataList overloads leave it unchanged.
     */
    private int position;

    public void setScore(boolean isScore) {
        this.isScore = isScore;
    }

    public NewHeaderViewPager(Context context) {
        super(context);
        this.mContext = context;
        String ratioStr = getResources().getString(R.string.headrviewAspectRatio);
        try {
            ratio = Double.valueOf(ratioStr).doubleValue();
        } catch (Exception e) {
            Log.i(TAG, "当前配置的默认宽高比不正确，无法转换为浮点数");
        }
    }

    /**
     * The context is cast to Activity, so it must be one or this throws ClassCastException. A null
     * topArticleListIndex leaves the earlier index list and count in place rather than clearing
     * them.
     */
    public void setDataList(Context context, ArrayList<HashMap<String, String>> dataList, int thisParentColumnId,
                            String thisParentColumnName, String thisColumnId, List topArticleListIndex, Column column, NewHeaderView view) {
        this.dataList = dataList;
        this.mContext = context;
        this.activity = (Activity) context;
        this.view = view;
        if (topArticleListIndex != null) {
            this.topArticleListNum = topArticleListIndex.size();
            this.topArticleListIndex = topArticleListIndex;
        }
        this.thisParentColumnId = thisParentColumnId;
        this.thisParentColumnName = thisParentColumnName;
        this.thisColumnId = thisColumnId;
        if (column != null) {
            this.fullNodeName = column.getFullNodeName();
            this.column = column;
        } else {
            this.fullNodeName = this.thisParentColumnName;
        }
    }

    /**
     * Updates the tapped page position together with the data and column context it belongs to, so
     * a tap resolves against the same list.
     */
    public void setDate(int position, ArrayList<HashMap<String, String>> dataList, int thisParentColumnId,
                        String thisParentColumnName, String thisColumnId) {
        this.position = position;
        this.dataList = dataList;
        this.thisParentColumnId = thisParentColumnId;
        this.thisParentColumnName = thisParentColumnName;
        this.thisColumnId = thisColumnId;

    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public double getRatio() {
        return ratio;
    }

    private HomeSideShowView myMoveView;

    public void setMyMoveView(HomeSideShowView myMoveView) {
        this.myMoveView = myMoveView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        curP.x = evt.getX();
        curP.y = evt.getY();

        // On press the parent is told not to intercept, so the pager keeps the gesture until a
        // move shows it is vertical.
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {

            downP.x = evt.getX();
            downP.y = evt.getY();

            //当按下的时候停止轮播
            HomeSideShowActivity.isRunning = false;
            //解析事件
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        //当移动的时候判定移动方向
        if (evt.getAction() == MotionEvent.ACTION_MOVE) {
            HomeSideShowActivity.isRunning = false;
            // A vertical move hands the gesture back to the parent to scroll; a horizontal one
            // disables pull-to-refresh so the swipe is not taken for a refresh.
            if (isVerticalMove(downP.x, curP.x, downP.y, curP.y)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                if (SideNewsMainColumnFragment.refreash != null) {
                    SideNewsMainColumnFragment.refreash.setEnabled(false);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
            }

        }
        //当滑动结束的时候，解析滑动事件的结束。
        if (evt.getAction() == MotionEvent.ACTION_CANCEL) {
            //轮播恢复
            HomeSideShowActivity.isRunning = true;
            // Cancel restores the carousel and refresh control just as ACTION_UP does, so an
            // interrupted gesture does not leave either switched off.
            if (SideNewsMainColumnFragment.refreash != null) {
                SideNewsMainColumnFragment.refreash.setEnabled(true);
            }
        }
        //当滑动结束的时候，解析滑动事件的结束。
        if (evt.getAction() == MotionEvent.ACTION_UP) {
            //轮播恢复
            HomeSideShowActivity.isRunning = true;
            if (SideNewsMainColumnFragment.refreash != null) {
                SideNewsMainColumnFragment.refreash.setEnabled(true);
            }
            //单击相应事件
            if (isClick(downP.x, curP.x, downP.y, curP.y)) {
                Log.i(TAG, "单击了头条");
                if (myMoveView != null) {
                    int nowState = myMoveView.getNowState();
                    // While myMoveView reports state 1 or 2, a tap calls moveToMain(true) instead
                    // of opening the article.
                    if (nowState == 1 || nowState == 2) {
                        myMoveView.moveToMain(true);
                    } else {
                        onSingleTouch(position);
                    }
                } else {
                    onSingleTouch(position);
                }
                // A tap is consumed here, after the ViewPager has also seen this ACTION_UP so any
                // drag it started is ended.
                super.onTouchEvent(evt);
                return true;
            }
        }
        return super.onTouchEvent(evt);
    }

    /**
     * 保证在水平滑动时上下滚动事件不被拦截
     */
    private boolean isVerticalMove(float downX, float upX, float downY, float upY) {

        // Vertical when the horizontal distance doubled does not exceed the vertical one: dx 10,
        // dy 25 gives 20 > 25 false, so vertical; dx 20, dy 25 gives 40 > 25, so horizontal.
        return !(Math.abs(downX - upX) * 2 > Math.abs(downY - upY));
    }

    /**
     * 根据按下与当前坐标的距离判断是否为单击
     */
    private boolean isClick(float downX, float upX, float downY, float upY) {
        // A tap is a press and release less than 10 pixels apart in a straight line: dx 6, dy 8
        // gives exactly 10, which is not a tap.
        float willX = downX - upX;
        float willY = downY - upY;
        return Math.sqrt(willX * willX + willY * willY) < 10.0;
    }

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }

    public void onSingleTouch(int position) {
        Log.i(TAG, "position===" + position);
        // Page positions are folded onto the index list: with 3 entries, position 7 gives 7 % 3 =
        // 1, and the item used is dataList at topArticleListIndex.get(1).
        if (topArticleListNum > 0) {
            int mIndex = position % topArticleListNum;
            position = (int) topArticleListIndex.get(mIndex);
        }
        if (dataList != null && dataList.size() > 0) {
            data = dataList.get(position);
            Log.i(TAG, "data====" + dataList.get(position));
            ((ReaderApplication) activity.getApplication()).eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(data, "fileId"), fullNodeName);
            String imageUrl = MapUtils.getString(data, "imageUrl");
            String articleTypeStr = MapUtils.getString(data, "articleType");
            // Type 1 opens the image viewer, 3 the special page, 6 the live detail, 75 the
            // appraisal screen and 8 the web or video handler; any other type is routed by its
            // contentUrl.
            if (articleTypeStr.equalsIgnoreCase("1")) {
                dealImageItemClick(null, null, dataList.get(position), position);
            } else if (articleTypeStr.equalsIgnoreCase("3")) {
                dealSpecial(data);

            } else if (articleTypeStr.equalsIgnoreCase("6")) {
                dealLive(data);
            } else if (articleTypeStr.equalsIgnoreCase("75")) {
                Intent intent = new Intent(mContext, AppraisalAndAskAnswerContent.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("thisMap", data);
                bundle.putInt("theParentColumnId", thisParentColumnId);
                bundle.putString("theParentColumnName", thisParentColumnName);
                // The column id is the text after the first "=", so "columnId=42" gives 42; with
                // no "=", indexOf returns -1 and the whole string is parsed, and non-numeric text
                // throws NumberFormatException.
                bundle.putInt("columnId", Integer.parseInt(thisColumnId.substring(thisColumnId.indexOf("=") + 1, thisColumnId.length())));
                bundle.putString("theIcon", data.get("theIcon"));
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else if (articleTypeStr.equalsIgnoreCase("8")) {
                dealAdItemClick(null, null, dataList.get(position), position);
            } else {
                //判断请求内容的url（如果是原样式，则按原来的逻辑走；如果有ContentUrl，则跳转到该url加载）
                if (MapUtils.getString(data, "contentUrl").contains("getArticleContent")) {
                    dealItemClick(null, null, dataList.get(position), position, imageUrl);
                } else {
                    dealAdItemClick(null, null, dataList.get(position), position);
                }
            }
        } else {
            // An empty or null list only shows a toast; no activity is started.
            Toast.makeText(mContext, "数据获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    OnSingleTouchListener onSingleTouchListener;

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    /**
     * The tvNums and tvColor parameters are not read. The whole list is sent only when isScore is
     * set, and the news page is started for a result with request code 201.
     */
    private void dealItemClick(TextView tvNums, TextView tvColor, HashMap<String, String> thisMap, int position, String imageUrl) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Log.i(TAG, "点击查看新闻详情页");
        //是否为头条新闻
        bundle.putBoolean("isTop", true);
        bundle.putBoolean("isScore", isScore);
        if (isScore) {
            bundle.putSerializable("dataList", dataList);
        }
        //新闻数据
        bundle.putSerializable("dataMap", thisMap);

        bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
        bundle.putString("imageUrl", MapUtils.getString(thisMap, "imageUrl"));
        bundle.putString("columnId", thisColumnId);
        bundle.putInt("totalCounter", dataList.size());
        bundle.putInt("currentID", position);
        bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
        bundle.putInt("thisParentColumnId", thisParentColumnId);
        bundle.putString("thisParentColumnName", thisParentColumnName);
        bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
        bundle.putString("theAbstract", MapUtils.getString(thisMap, "attAbstract"));
        bundle.putString("theShareUrl", MapUtils.getString(thisMap, "shareUrl"));
        bundle.putString("theContentUrl", MapUtils.getString(thisMap, "contentUrl"));
        bundle.putBoolean("isCollect", false);
        bundle.putSerializable("column", column);
        Log.i(TAG, "imageUrl====" + imageUrl + ",fileId===" + MapUtils.getString(thisMap, "fileId") + ",thisParentColumnId===" + thisParentColumnId + ",thisParentColumnName===" + thisParentColumnName + ",title===" + MapUtils.getString(thisMap, "title") + ",attAbstract===" + MapUtils.getString(thisMap, "attAbstract") + ",contentUrl===" + MapUtils.getString(thisMap, "contentUrl"));

        intent.putExtras(bundle);
        intent.setClass(activity, NewsContentViewActivity.class);
        activity.startActivityForResult(intent, 201);

    }

    /**
     * Builds the image viewer's Bundle from the item map plus the column context;
     * theParentColumnId and theParentColumnName are the keys this screen reads, unlike
     * dealItemClick.
     */
    private void dealImageItemClick(TextView tvNums, TextView tvColor, HashMap<String, String> thisMap, int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Log.i(TAG, "点击查看某一个图片");
        String version = MapUtils.getString(thisMap, "version");
        bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
        bundle.putString("theContentUrl", MapUtils.getString(thisMap, "contentUrl"));
        bundle.putBoolean("isCollect", false);
        bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
        bundle.putString("columnId", thisColumnId);
        bundle.putInt("theParentColumnId", thisParentColumnId);
        bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
        bundle.putString("theParentColumnName", thisParentColumnName);
        bundle.putString("version", version);
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putSerializable("column", column);
        intent.putExtras(bundle);
        intent.setClass(mContext, ImageViewActivity.class);
        activity.startActivity(intent);
    }

    private void dealAdItemClick(TextView tvNums, TextView tvColor, HashMap<String, String> thisMap, int position) {

        String contentUrl = MapUtils.getString(thisMap, "contentUrl");
        String videoUrl = MapUtils.getString(thisMap, "videoUrl");

        Log.i(TAG, "要播放的url====" + videoUrl);
        if (videoUrl != null && !videoUrl.equals("")) {
            Log.i(TAG, "广告稿件中有视频资源");
            if (InfoHelper.checkNetWork(this.mContext)) {
                Log.i(TAG, "开始播放视频了");
                Uri uri = Uri.parse(videoUrl);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setType("video/*");
                intent.setDataAndType(uri, "video/*");
                try {
                    activity.startActivityForResult(intent, 202);
                } catch (ActivityNotFoundException e) {

                    Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

        } else {
            Log.i(TAG, "广告稿件中没有视频资源");
            if (contentUrl.startsWith("HTTP://")) {
                contentUrl = "http" + contentUrl.substring(4);
            } else if (contentUrl.startsWith("HTTPS://")) {
                contentUrl = "https" + contentUrl.substring(5);
            }

            Intent intent = new Intent(activity, InnerWebView.class);
            intent.putExtra("URL", contentUrl);
            Bundle bundle = new Bundle();
            bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
            bundle.putString("imageUrl", MapUtils.getString(thisMap, "imageUrl"));
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
            bundle.putSerializable("column", column);
            intent.putExtras(bundle);
            try {
                activity.startActivity(intent);
                // The slide animation is applied only when the start succeeded; on
                // ActivityNotFoundException the failure is just logged.
                activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "Nothing available to handle " + intent);
            }
        }
    }

    private void dealSpecial(HashMap<String, String> map) {
        // The special page is identified by the item's linkID, kept in specialnodeid; myMoveView
        // is passed as a Parcelable so that screen can reach the same view.
        specialnodeid = MapUtils.getString(map, "linkID");
        Intent intent = new Intent(activity, XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid", specialnodeid);
        bundle.putParcelable("myMoveView", myMoveView);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * Builds a SeeLiving from the item map, taking its fileId from linkID rather than fileId, and
     * hands it to the live detail screen.
     */
    protected void dealLive(HashMap<String, String> map) {
        SeeLiving seeLiving = new SeeLiving();
        seeLiving.countPraise = MapUtils.getInteger(map, "countPraise");
        seeLiving.fileId = MapUtils.getString(map, "linkID");
        seeLiving.title = MapUtils.getString(map, "title");
        seeLiving.publishtime = MapUtils.getString(map, "publishtime");
        Intent intent = new Intent(activity, SeeListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * Sets only the count of top articles, not the index list, and leaves column and fullNodeName
     * as they were; onSingleTouch remaps positions whenever this count is above zero.
     */
    public void setDataList(Context context, ArrayList<HashMap<String, String>> dataList, int thisParentColumnId, String thisParentColumnName, String thisColumnId, int topArticleListNum) {
        this.dataList = dataList;
        this.mContext = context;
        this.activity = (Activity) context;
        this.topArticleListNum = topArticleListNum;
        this.thisParentColumnId = thisParentColumnId;
        this.thisParentColumnName = thisParentColumnName;
        this.thisColumnId = thisColumnId;
    }

    //当前栏目的父类栏目ID
    private int thisParentColumnId = 0;
    //当前栏目的父类栏目Name
    private String thisParentColumnName = "";
    //当前栏目的ID
    private String thisColumnId = "";

    /**
     * Inflation constructor; reads the same aspect ratio resource as the one-argument constructor
     * and keeps the default when parsing fails.
     */
    public NewHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        String ratioStr = getResources().getString(R.string.headrviewAspectRatio);
        try {
            ratio = Double.valueOf(ratioStr).doubleValue();
        } catch (Exception e) {
            Log.i(TAG, "当前配置的默认宽高比不正确，无法转换为浮点数");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the container; the height follows it by the configured aspect ratio.
        int widthSize  = MeasureSpec.getSize(widthMeasureSpec);
        // Height is width divided by ratio, truncated: width 1080 with ratio 2.0 gives 540. The
        // parent's height constraint is not applied, and children are measured to exactly this
        // size.
        int heightSize = (int)(widthSize/ratio);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specWidth  = MeasureSpec.makeMeasureSpec(widthSize,  MeasureSpec.EXACTLY);
        int specHeight = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthSize, heightSize);
        measureChildren(specWidth, specHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercept so that onTouchEvent handles every gesture on the pager; ViewPager still
        // sees the press, so a press during a settling scroll catches it as a drag.
        super.onInterceptTouchEvent(ev);
        // Because this returns true from the first press, the page views inside never get touch
        // events, so every tap reaches onSingleTouch instead.
        return true;
    }
}
