/*
 * A ViewPager for the post header that sizes itself from its width and a width-to-height ratio,
 * keeps horizontal drags from scrolling parents, and turns a tap into opening a post. Its owner
 * supplies the post list, column data and optional top-article indexes through setDataList, and
 * passes the current position through setDate on every page change. On a tap, onSingleTouch maps
 * that position to a list index, and dealItemClick builds the extras and starts
 * PostContentActivity, from the fragment when one was given.
 */
package com.galvovex.petroleummews.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.activity.PostContentActivity;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBSHeaderViewPager extends ViewPager {

    /**
     * Set only by the fragment overload of setDataList; when it is not null, posts are opened for
     * a result from it.
     */
    private Fragment fragment;
    /**
     * Width divided by height; it stays 1.0 unless the resource string parses.
     */
    private float ratio = 1.0f;
    private String TAG = "NewHeaderViewPager";
    private boolean isScore;
    /**
     * Last selected page, stored by setDate; a tap opens the post for this position.
     */
    private int position;
    private String fullNodeName;
    private String specialnodeid;
    private HomeSideShowView myMoveView;
    /**
     * Index in dataList of the last tapped post, sent as the currentId extra.
     */
    private int currentId;

    public BBSHeaderViewPager(Context context) {
        super(context);
        this.mContext = context;
        // A string that is not a valid float is only logged, and the 1.0 default stays.
        String ratioStr = getResources().getString(R.string.headrviewAspectRatio);
        try {
            ratio = Float.valueOf(ratioStr);
        } catch (Exception e) {
            Log.i(TAG, "当前配置的默认宽高比不正确，无法转换为浮点数");
        }

    }

    public BBSHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        String ratioStr = getResources().getString(R.string.headrviewAspectRatio);
        try {
            ratio = Float.valueOf(ratioStr);
        } catch (Exception e) {
            Log.i(TAG, "当前配置的默认宽高比不正确，无法转换为浮点数");
        }

    }

    /**
     * 数据内容
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

    /**
     * Holds the map of the last tapped post.
     */
    private HashMap<String, String> data = new HashMap<String, String>();

    private Context mContext = null;

    // 当前栏目父Id
    private int thisParentColumnId = 0;

    private String thisParentColumnName = "";

    private String thisColumnId = "";
    /**
     * Used to start the post screen; every setDataList overload that takes a context casts it, so
     * that context must be an Activity.
     */
    public Activity activity = null;// 所在本地化对应最上层activity

    /**
     * 置顶文章的数量(增值bbs使用)
     */
    private int topArticleListNum;

    /**
     * Maps a rotation slot to a post's index in dataList; onSingleTouch casts the values to
     * Integer.
     */
    private List topArticleListIndex;

    /**
     * @param mContext 当前上下文
     * @param dataList 文章数据集合
     * @see #setDataList(Context, Fragment, ArrayList, int, String, String, List, Column)
     */
    public void setDataList(Context mContext,
                            ArrayList<HashMap<String, String>> dataList,
                            int thisParentColumnId, String thisParentColumnName,
                            String thisColumnId, List topArticleListIndex, Column currentColumn) {
        // A null index list resets the top-article count to 0, so taps use the page position
        // directly. fullNodeName falls back to the parent column name when no column is given.
        this.dataList = dataList;
        this.mContext = mContext;
        this.activity = (Activity) mContext;
        if (topArticleListIndex != null) {
            this.topArticleListNum = topArticleListIndex.size();
            this.topArticleListIndex = topArticleListIndex;
        } else {
            this.topArticleListNum = 0;
        }

        this.thisParentColumnId = thisParentColumnId;
        this.thisParentColumnName = thisParentColumnName;
        this.thisColumnId = thisColumnId;
        if (currentColumn != null) {
            fullNodeName = currentColumn.getFullNodeName();// 全路径名称
        } else {
            fullNodeName = thisParentColumnName;
        }
    }

    /**
     * @param mContext           上下文
     * @param fragment           适用于Fragment生命周期
     * @param dataList           文章集合
     * @param thisParentColumnId 父栏目id（特殊位置判定使用）
     * @param thisColumnId       当前展示的栏目id
     * @param topArticleListIndex
     * @param currentColumn
     */
    public void setDataList(Context mContext, Fragment fragment, ArrayList<HashMap<String, String>> dataList,
                            int thisParentColumnId, String thisParentColumnName,
                            String thisColumnId, List topArticleListIndex, Column currentColumn) {
        // Unlike the overload without a fragment, a null index list here keeps the top-article
        // count and indexes from any earlier call.
        this.dataList = dataList;
        this.mContext = mContext;
        this.activity = (Activity) mContext;
        this.fragment = fragment;
        if (topArticleListIndex != null) {
            this.topArticleListNum = topArticleListIndex.size();
            this.topArticleListIndex = topArticleListIndex;
        }

        this.thisParentColumnId = thisParentColumnId;
        this.thisParentColumnName = thisParentColumnName;
        this.thisColumnId = thisColumnId;
        if (currentColumn != null) {
            fullNodeName = currentColumn.getFullNodeName();// 全路径名称
        } else {
            fullNodeName = thisParentColumnName;
        }
    }

    /**
     * 数据内容
     */
    public void setDataList(Context mContext, ArrayList<HashMap<String, String>> dataList,
                            int thisParentColumnId, String thisParentColumnName, String thisColumnId, Column currentColumn) {
        // Passes null indexes, which clears any top-article mapping.
        setDataList(mContext, dataList, thisParentColumnId, thisParentColumnName, thisColumnId, null, currentColumn);
    }

    /**
     * 设置数据
     *
     * @param dataList
     */
    public void setDataList(ArrayList<HashMap<String, String>> dataList) {
        // Replaces only the list; the column fields and indexes stay as they were.
        this.dataList = dataList;
    }

    public void setScore(boolean isScore) {
        this.isScore = isScore;
    }

    public void setDate(int position, ArrayList<HashMap<String, String>> dataList, int thisParentColumnId, String thisParentColumnName, String thisColumnId) {
        // Called on each page selection with the raw pager position.
        this.position = position;
        this.dataList = dataList;
        this.thisParentColumnId = thisParentColumnId;
        this.thisParentColumnName = thisParentColumnName;
        this.thisColumnId = thisColumnId;
    }


    /**
     * Only stores the value; the new height applies at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio;
    }

    public void setMyMoveView(HomeSideShowView myMoveView) {
        this.myMoveView = myMoveView;
    }

    /**
     * The gesture's start point and the latest point seen, reused across events instead of being
     * allocated per event.
     */
    PointF downP = new PointF();
    PointF curP = new PointF();

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Updated on every event, so at ACTION_UP it holds the point where the finger lifted.
        curP.x = evt.getX();
        curP.y = evt.getY();
        // Stops the parent from intercepting from the first touch, before the drag direction is
        // known.
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            downP.x = evt.getX();
            downP.y = evt.getY();
            getParent().requestDisallowInterceptTouchEvent(true); // 当按下的时候拦截触摸事件
        }
        if (evt.getAction() == MotionEvent.ACTION_MOVE)
        {
            // Equal offsets count as vertical and are handed to the parent.
            if (isVerticalMove(downP.x, curP.x, downP.y, curP.y)) {
                // 竖直方向滑动时交给父控件处理
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        if (evt.getAction() == MotionEvent.ACTION_UP) {// 首先判断是否为单击行为（非滑动）
            // A press counts as a tap only when it is lifted within 10 px of where it went down;
            // anything longer falls through to normal ViewPager handling.
            if (isClick(downP.x, curP.x, downP.y, curP.y)) {
                Log.i(TAG, "单击了头条");

                if (myMoveView != null) {
                    int nowstate = myMoveView.getNowState();
                    // While myMoveView reports state 1 or 2, a tap calls moveToMain(true) instead
                    // of opening a post.
                    if (nowstate == 1 ||
                            nowstate == 2) {

                        myMoveView.moveToMain(true);
                    } else {

                        onSingleTouch(position);
                    }
                } else {
                    // 单击点
                    onSingleTouch(position);
                }
                // A tap is consumed here, after ViewPager has also seen the ACTION_UP so any drag
                // it started is ended.
                super.onTouchEvent(evt);
                return true;
            }
        }

        return super.onTouchEvent(evt);
    }

    /**
     * 去掉点击事件抖动
     * true表示为单击行为
     *
     * @param downX
     * @param curX
     * @param downY
     * @param curY
     * @return
     */
    private boolean isClick(float downX, float curX, float downY, float curY) {
        // The straight-line distance must be under 10 px; for example, down at (100,100) and up at
        // (106,108) is exactly 10, so it is not a tap.
        float xlen = downX - curX;
        float ylen = downY - curY;

        return (Math.sqrt(xlen * xlen + ylen * ylen) < 10.0);
    }

    /**
     * 去掉上下滑动带来的冲突
     * true表示为竖直方向滑动
     *
     * @param downX
     * @param curX
     * @param downY
     * @param curY
     * @return
     */
    private boolean isVerticalMove(float downX, float curX, float downY,
                                   float curY) {

        // For example, 5 px across and 12 px down counts as vertical, while 12 across and 5 down
        // does not.
        float xOffset = Math.abs(curX - downX);
        float yOffset = Math.abs(curY - downY);
        if (xOffset > yOffset)
            return false;

        return true;
    }

    OnSingleTouchListener onSingleTouchListener;

    public interface OnSingleTouchListener {
        public void onSingleTouch();
    }

    /**
     * With top-article indexes, the position is reduced modulo their count and looked up; for
     * example, indexes [4, 7] and position 5 give slot 1 and post 7. Without them, the raw
     * position indexes dataList. A null or empty list shows a failure toast instead of opening
     * anything.
     */
    public void onSingleTouch(int position) {
        Log.i(TAG, "position===" + position);
        int realPosition = position;
        // 增值头条置顶逻辑处理
        if (topArticleListNum > 0) {
            int positionNum = position % topArticleListNum;
            //实际列表中的位置
            realPosition = (Integer) topArticleListIndex.get(positionNum);
        }

        if (dataList != null && dataList.size() > 0) {
            data = dataList.get(realPosition);

            // currentId keeps the list index, not the page position, for the extras.
            currentId = realPosition;
            dealItemClick(data);
        } else {
            Toast.makeText(mContext, "数据获取失败", Toast.LENGTH_SHORT).show();
        }

    }

    public void setOnSingleTouchListener(
            OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    private void dealItemClick(HashMap<String, String> currentItem) {
        ArrayList<Map<String, String>> attachmentsMap = null;

        // attachments holds a JSON array string, which fastjson parses into a list of maps through
        // the TypeReference. The first entry's url becomes the image, or an empty string when the
        // list is empty.
        attachmentsMap = JSONArray.parseObject(
                currentItem.get("attachments"),
                new TypeReference<ArrayList<Map<String, String>>>() {
                });
        String imageUrl = attachmentsMap != null && attachmentsMap.size() > 0 ? attachmentsMap.get(0).get("url") : "";

        Intent intent = new Intent(activity, PostContentActivity.class);
        Bundle bundle = new Bundle();

        // The numeric extras come from the string map through MapUtils.getInteger, and the text
        // extras through MapUtils.getString.
        bundle.putInt("id", MapUtils.getInteger(currentItem, "fileId"));
        bundle.putInt("userID", MapUtils.getInteger(currentItem, "userID"));
        bundle.putInt("countPraise", MapUtils.getInteger(currentItem, "countPraise"));
        bundle.putString("title", MapUtils.getString(currentItem, "title"));
        bundle.putString("imageUrl", imageUrl);
        bundle.putInt("currentId", currentId);
        intent.putExtras(bundle);
        // With a fragment, the request code is 1 and the result returns to that fragment's
        // onActivityResult; otherwise no result is delivered.
        if (fragment != null) {
            fragment.startActivityForResult(intent, 1);
        } else
            activity.startActivity(intent);
    }

    /**
     * @param mContext           当前上下文
     * @param dataList           主要用于点击时候的跳转使用
     * @param thisParentColumnId
     * @param thisParentColumnName
     * @param thisColumnId
     */
    public void setDataList(Context mContext,
                            ArrayList<HashMap<String, String>> dataList,
                            int thisParentColumnId, String thisParentColumnName,
                            String thisColumnId, int topArticleListNum) {
        // Sets the count directly and leaves topArticleListIndex, fragment and fullNodeName as
        // they were.
        this.dataList = dataList;
        this.mContext = mContext;
        this.activity = (Activity) mContext;
        this.topArticleListNum = topArticleListNum;

        this.thisParentColumnId = thisParentColumnId;
        this.thisParentColumnName = thisParentColumnName;
        this.thisColumnId = thisColumnId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height follows the ratio and the height spec is ignored. For example, a width of
        // 1080 and ratio 2.0 give a height of 540.
        String widthMeasureSpecString = MeasureSpec.toString(widthMeasureSpec);
        String heightMeasureSpecString = MeasureSpec.toString(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) ((float) widthSize / ratio);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        String widthSpecModeString = MeasureSpec.toString(widthSpecMode);
        String heightString = MeasureSpec.toString(height);

        // ViewPager's own measure adds the pages the adapter holds (a single page is never added otherwise).
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // Replaces whatever size super measured with the width and the ratio-derived height.
        setMeasuredDimension(widthSize, height);

        // Measures every page at exactly the pager's size, so each page fills it.
        measureChildren(
                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch is taken from the child pages, so tap and swipe handling runs only in this
        // onTouchEvent. ViewPager still sees the press, so a press during a settling scroll
        // catches it as a drag.
        super.onInterceptTouchEvent(event);
        return true;
    }

}
