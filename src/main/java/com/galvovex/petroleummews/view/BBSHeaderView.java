/*
 * Builds a swipeable header of post images: it inflates a layout holding a BBSHeaderViewPager, a
 * title, a participation count, an indicator, a dot row and an overlay image, and gives the pager
 * an adapter that repeats a few ImageViews across many pages. With two or more items, a
 * single-thread executor stored in HomeSideShowActivity.scheduledExecutor runs MyRunnable every
 * five seconds, and MyRunnable posts to a handler that advances the page. Each page selection
 * saves the position in preferences, shows the title and count for that position modulo
 * currentCounter, and passes the position to the pager for taps.
 */
package com.galvovex.petroleummews.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 栏目滚动图片工具类
 */
public class BBSHeaderView extends LinearLayout {
    private static final String TAG = "NewHeaderView";

    /**
     * Set to this view in initHeaderInfo and used as the inflation root.
     */
    private BBSHeaderView instance = null;

    private Context mContext = null;

    /**
     * viewpager适配器
     */
    private NewsPagerAdapter adapter;

    // 图片资源集合
    public List<ImageView> imageViews;
    LayoutInflater inflater;

    private TextView pagetitle;
    private TextView participateCount;// 已参与数
    private View singlePage;
    private UnderlinePageIndicator indicator;
    /**
     * Public, and null until initHeaderInfo inflates the layout, which is why MyRunnable waits for
     * it.
     */
    public BBSHeaderViewPager viewPager;
    private DynamicHeightImageView vignetting;
    /**
     * 标题内容
     */
    public String[] pagetitles;
    /**
     * 计数
     */
    private int currentCounter;
    private LinearLayout header_dots;
    /**
     * 文章数据集合
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

    /**
     * These three come from the constructor and go back to the pager through setDate on every page
     * selection.
     */
    private int thisParentColumnId = 0;
    private String thisParentColumnName = "";
    private String columnId = "";

    /**
     * 当前的Activity
     */
    public Activity mActivity = null;
    /**
     * 当前的dot集合
     */
    private ArrayList<View> dots_top = null;
    /**
     * Set only by setMyMoveView; the constructors hand their HomeSideShowView straight to the
     * pager instead.
     */
    private HomeSideShowView myMoveView;
    /**
     * 首页幻灯在前台时需要用到的轮播相关(fragment方式)
     */
    private int currentViewPagerItem = 0;

    /**
     * 当前viewpager所在的位置(不是实际图片的位置)
     */
    private int currentItem = 0;
    /**
     * Passed to the pager, which takes its full node name when it is not null.
     */
    private Column currentColumn;// 增值模块bbs

    /**
     * 主要定时发送handle消息,启动自动播放线程
     */
    private class MyRunnable implements Runnable {
        /**
         * Each run sends at most one advance message: it waits while viewPager is null, posts arg1
         * = 1, sleeps for the configured interval and leaves the loop. Once
         * HomeSideShowActivity.isRunning is false, the run returns without sending anything. With
         * a fixed rate, the next run starts five seconds after the previous start, or right after
         * this one ends if it took longer.
         */
        @Override
        public void run() {
            String newsListHeaderCyclePlayTimeSpace = mActivity
                    .getApplicationContext().getString(
                            R.string.newslist_header_circleplay_time_space);// 获得首页幻灯片轮播的速率
            // Fallback used when the resource string does not parse as an integer, so the pause
            // after each advance is 3000 ms.
            int newsListHeaderCyclePlayDuration = 3000;
            if (newsListHeaderCyclePlayTimeSpace != null) {
                try {
                    newsListHeaderCyclePlayDuration = Integer.parseInt(newsListHeaderCyclePlayTimeSpace);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            while (HomeSideShowActivity.isRunning) {
                if (viewPager == null) {
                    // Polls every 10 ms until the pager exists, since the handler dereferences it.
                    SystemClock.sleep(10);
                    continue;
                }
                // The handler was created on the thread that built this view, so setCurrentItem
                // runs there and not on the executor thread.
                Message msg = handler.obtainMessage();
                msg.arg1 = 1;
                msg.sendToTarget();
                try {
                    Thread.sleep(newsListHeaderCyclePlayDuration);

                } catch (Exception e) {
                }
                // Leaving after one message keeps each scheduled run to a single advance.
                break;
            }

        }
    }

    /**
     * Handler that moves the viewpager on the UI thread.
     */
    private Handler handler = new Handler() {
        // An arg1 of 0 jumps back to the first page, and any other value moves one page forward
        // and wraps at currentCounter. For example, with currentCounter 3 the pages go 1, 2, 0, 1.
        // The count is kept in currentViewPagerItem, so it does not follow pages the user selects
        // by swiping.
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                currentViewPagerItem = 0;
                viewPager.setCurrentItem(currentViewPagerItem);
            } else {
                currentViewPagerItem++;
                // A zero counter skips the modulo, so there is no division by zero.
                if (currentCounter > 0) {
                    currentViewPagerItem = currentViewPagerItem % currentCounter;
                }

                viewPager.setCurrentItem(currentViewPagerItem);
            }
        }
    };


    /**
     * 带Fragment的构造方法
     */
    public BBSHeaderView(Context context, Fragment fragment, List<ImageView> dataList, String[] titles, ArrayList<HashMap<String, String>> dataList1, int thisParentColumnId,
                         String thisParentColumnName, String columnId,
                         int currentCounter, HomeSideShowView myMoveView, List topArticleListIndex, Column mColumn) {
        // Same setup as the constructor without a fragment, except that the fragment goes to the
        // pager, so a tapped post is opened with startActivityForResult from that fragment.
        super(context);
        initHeaderInfo(context, dataList, titles);

        this.dataList = dataList1;
        this.thisParentColumnId = thisParentColumnId;
        this.thisParentColumnName = thisParentColumnName;
        this.columnId = columnId;
        // Clamped to the number of posts so the dots, titles and auto-play wrap stay inside the
        // list; for example, 5 requested with 3 posts gives 3. dataList1 must not be null.
        this.currentCounter = Math.min(currentCounter, dataList1.size());
        // 增加置顶文章
        this.currentColumn = mColumn;
        viewPager.setDataList(mContext, fragment, dataList1, thisParentColumnId,
                thisParentColumnName, columnId, topArticleListIndex, currentColumn);
        // Needs currentCounter and dataList to be set first, because the dot count is taken from
        // both.
        initDot();

        indicator.setViewPagerData(dots_top, this.currentCounter);

        // Auto-play starts only with two or more items. The new executor replaces whatever the
        // shared static field held, and its first run comes five seconds after construction.
        if (this.currentCounter > 1) {
            // 当设计总数超过1张时
            HomeSideShowActivity.scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
            // 开启线程完成图片自动轮播
            HomeSideShowActivity.scheduledExecutor.scheduleAtFixedRate(new MyRunnable(), 5,
                    5, TimeUnit.SECONDS);
        }
        // The pager, not this view's myMoveView field, receives the HomeSideShowView checked on
        // taps.
        viewPager.setMyMoveView(myMoveView);
    }

    /**
     * 三个参数的构造方法
     *
     * @param context
     * @param dataList
     * @param titles
     */
    public BBSHeaderView(Context context, List<ImageView> dataList, String[] titles) {
        // Sets up the views and the adapter only: there are no posts, dots, indicator count or
        // auto-play, so a tap shows the pager's failure toast until data is set.
        super(context);
        initHeaderInfo(context, dataList, titles);

    }

    public BBSHeaderView(Context context, List<ImageView> dataList, String[] titles, ArrayList<HashMap<String, String>> dataList1, int thisParentColumnId,
                         String thisParentColumnName, String columnId,
                         int currentCounter, HomeSideShowView myMoveView, List topArticleListIndex, Column mColumn) {
        // Same sequence as the fragment constructor, but the pager gets no fragment, so taps open
        // the post with a plain startActivity.
        super(context);
        initHeaderInfo(context, dataList, titles);

        this.dataList = dataList1;
        this.thisParentColumnId = thisParentColumnId;
        this.thisParentColumnName = thisParentColumnName;
        this.columnId = columnId;
        this.currentCounter = Math.min(currentCounter, dataList1.size());
        this.currentColumn = mColumn;
        viewPager.setDataList(mContext, dataList1, thisParentColumnId,
                thisParentColumnName, columnId, topArticleListIndex, currentColumn);
        initDot();

        indicator.setViewPagerData(dots_top, this.currentCounter);

        if (this.currentCounter > 1) {
            HomeSideShowActivity.scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
            // 开启线程完成图片自动轮播
            HomeSideShowActivity.scheduledExecutor.scheduleAtFixedRate(new MyRunnable(), 5,
                    5, TimeUnit.SECONDS);
        }
        viewPager.setMyMoveView(myMoveView);
    }

    /**
     * Must run first in every constructor. The context is cast to Activity, so any other context
     * throws ClassCastException. The layout is inflated into this view, which makes singlePage
     * this same view. The adapter and the page listener are attached here.
     */
    private void initHeaderInfo(Context context, List<ImageView> dataList, String[] titles) {
        instance = this;
        mContext = context;
        mActivity = (Activity) context;
        this.pagetitles = titles;
        inflater = LayoutInflater.from(mContext);
        singlePage = inflater.inflate(R.layout.bbs_headerview, instance);

        viewPager = (BBSHeaderViewPager) singlePage
                .findViewById(R.id.viewpager);
        pagetitle = (TextView) singlePage
                .findViewById(R.id.title);
        participateCount = (TextView) singlePage
                .findViewById(R.id.participateCount);
        adapter = new NewsPagerAdapter(dataList);
        viewPager.setAdapter(adapter);
        indicator = (UnderlinePageIndicator) singlePage
                .findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new PageChangeListener());
        indicator.setFades(false);

        vignetting = (DynamicHeightImageView) singlePage.findViewById(R.id.vignetting);
        // The overlay receives the inverse of the pager's width-to-height ratio; for example, a
        // ratio of 2.0 gives 0.5.
        vignetting.setHeightRatio(1 / viewPager.getRatio());
    }

    /**
     * 设置viewpager的宽高比wight/height = ratio
     *
     * @param ratio 宽高比
     */
    public void setRatio(float ratio) {
        // Updates the pager and the overlay together; the pager only stores the value, so its new
        // height applies at its next measure pass.
        viewPager.setRatio(ratio);
        vignetting.setHeightRatio(1 / ratio);
    }

    public void setVignetting(int visibility) {
        // Takes a View visibility constant such as VISIBLE or GONE.
        vignetting.setVisibility(visibility);


    }

    public void setHeaderCounter(int currentCounter) {
        // Only changes the wrap count used by the handler and the page listener. The dots and the
        // indicator keep the count they were built with, and no clamp to the post list is applied.
        this.currentCounter = currentCounter;
    }

    public void setMyMoveView(HomeSideShowView myMoveView) {
        // Not passed to the pager; taps use the HomeSideShowView that the constructor gave the
        // pager.
        this.myMoveView = myMoveView;
    }

    /**
     * @param mContext           当前上下文
     * @param dataList           图片集合
     * @param pagetitles         对应标题
     * @param articleListArray   数据集合（每项又是一个map集合）
     * @param thisParentColumnId
     * @param thisParentColumnName
     * @param currentCounter     计数（dot的数量）
     */
    public BBSHeaderView(Context mContext, List<ImageView> dataList,
                         String[] pagetitles,
                         ArrayList<HashMap<String, String>> articleListArray,
                         int thisParentColumnId, String thisParentColumnName, String columnId,
                         int currentCounter, HomeSideShowView myMoveView, Column mColumn) {
        // Delegates with no top-article indexes, so the pager uses a tapped page's position
        // directly as the post index.
        this(mContext, dataList, pagetitles, articleListArray,
                thisParentColumnId, thisParentColumnName, columnId, currentCounter, myMoveView, null, mColumn);
    }

    public void setDataList(ArrayList<HashMap<String, String>> dataList) {
        this.dataList = dataList;
        // Also replaces the pager's list, so taps and the count text read the same posts; the dots
        // and the counter are not rebuilt.
        viewPager.setDataList(dataList);
    }

    public String[] getPagetitles() {
        return pagetitles;
    }

    public void setPagetitles(String[] pagetitles) {
        // Titles are read modulo currentCounter, so the array needs at least that many entries.
        this.pagetitles = pagetitles;
    }

    public List<ImageView> getImageViews() {
        return imageViews;
    }

    public void setImageViews(List<ImageView> imageViews) {
        // Separate from the adapter's own list; setting it does not change the pages shown.
        this.imageViews = imageViews;
    }

    /**
     * 初始化dot
     */
    private void initDot() {

        // Called once by each full constructor; the list goes to the indicator right after.
        dots_top = new ArrayList<View>();
        header_dots = (LinearLayout) singlePage.findViewById(R.id.header_ll_dots);
        // The min repeats the constructor's clamp; for example, currentCounter 4 with 2 posts
        // makes 2 dots.
        for (int i = 0; i < Math.min(currentCounter, dataList.size()); i++) {
            createDot(i, dots_top, header_dots, R.drawable.focused, R.drawable.normal);
        }

    }

    /**
     * 创建点点
     *
     * @param localPosition
     * @param dots
     * @param pointlay
     */
    private void createDot(int localPosition, ArrayList<View> dots,
                           LinearLayout pointlay, int focus, int unfocus) {
        // Size and margins are given in pixels.
        View dotView = new View(mContext);
        LayoutParams params =

                new LayoutParams(20, 20);
        params.setMargins(12, 0, 12, 4);

        // Only the first dot starts as focused, matching the pager's initial page 0.
        if (localPosition == 0) {
            dotView.setBackgroundResource(focus);
        } else {
            dotView.setBackgroundResource(unfocus);
        }
        pointlay.addView(dotView, params);
        dots.add(dotView);
    }

    /**
     * Shows the same ImageView objects on many pages. With more than one image it reports 200
     * pages and maps each position back by modulo, so the images repeat as the user swipes on.
     */
    private class NewsPagerAdapter extends PagerAdapter {
        List<ImageView> imageViews;

        public List<ImageView> getViews() {
            return imageViews;
        }

        public void setViews(List<ImageView> imageViews) {
            this.imageViews = imageViews;
        }

        public NewsPagerAdapter(List<ImageView> imageViews) {
            this.imageViews = imageViews;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public int getCount() {
            // A missing or empty list gives no pages, and a single image gives one page, so it
            // cannot be swiped.
            if (imageViews == null || imageViews.size() == 0) {
                return 0;
            }
            if (imageViews.size() == 1) {
                return 1;
            } else {
                // Lets the user swipe well past the image count, while auto-play only cycles
                // through the first currentCounter pages.
                return 200;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // which updateDataSet relies on to show new images.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {

            // For example, with 3 images, position 7 gives pos 1. The negative check covers a
            // negative remainder from Java's % operator.
            int pos = position % imageViews.size();
            if (pos < 0) {
                pos = pos + imageViews.size();
            }
            ImageView imageView = imageViews.get(pos);
            // One ImageView serves several positions, so it may still sit in another page slot. It
            // has to be detached first, or addView throws IllegalStateException for a child that
            // already has a parent.
            ViewParent vp = imageView.getParent();
            if (vp != null) {
                ((ViewGroup) vp).removeView(imageView);
            }
            ((ViewGroup) container).addView(imageView);

            return imageView;
        }

        /**
         * Nothing is removed here; a view leaves the container only when instantiateItem moves it
         * elsewhere.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public Parcelable saveState() {
            // No state is saved, so the pager restores no page from adapter state.
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }
    }

    /**
     * Swaps in new images and titles and resets to the first page; an empty title array leaves
     * everything unchanged. The stored HeaderItem entry is cleared. The count text reads the first
     * post's countDiscuss, so dataList must hold at least one entry.
     */
    public void updateDataSet(List<ImageView> datas, String[] titles) {
        if (titles.length == 0)
            return;
        adapter.setViews(datas);

        this.pagetitles = titles;

        SharedPreferences read = mContext.getSharedPreferences(
                "readerMsg", Context.MODE_PRIVATE);
        int position = read.getInt("HeaderItem", 0);
        SharedPreferences.Editor editor = read.edit();
        editor.remove("HeaderItem");
        editor.commit();
        if (titles.length > 0) {
            indicator.setCurrentItem(0);
            pagetitle.setText(titles[0]);
            participateCount.setText(dataList.get(0).get("countDiscuss"));
        }

        // The adapter and the indicator are notified after the new views are set, so both count
        // the new pages.
        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
        singlePage.postInvalidate();

    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Saves the selected position in preferences under HeaderItem, shows the matching title
         * and participation count, and tells the pager which page a tap should open.
         */
        @Override
        public void onPageSelected(int arg0) {
            Log.i(TAG, "onPageSelected:position:-->" + arg0);
            SharedPreferences read = mContext.getSharedPreferences(
                    "readerMsg", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = read.edit();
            // Each commit writes synchronously; the first removes the key and the second stores
            // the new value.
            editor.remove("HeaderItem");
            editor.commit();
            editor.putInt("HeaderItem", arg0);
            editor.commit();

            // 记录当前点击的viewPager
            currentItem = arg0;
            // The position can run up to 199, so it is reduced modulo currentCounter; for example,
            // page 7 with 3 items shows the title and count of item 1. Both pagetitles and
            // dataList need at least currentCounter entries.
            if (pagetitles != null && currentCounter > 0) {
                pagetitle.setText(pagetitles[arg0 % currentCounter]);
                participateCount.setText(dataList.get(arg0 % currentCounter).get("countDiscuss"));
            }

            if (viewPager != null) {
                // The unreduced position is passed on; the pager maps it only when top-article
                // indexes are set.
                viewPager.setDate(arg0, dataList, thisParentColumnId,
                        thisParentColumnName, columnId);
            }
        }

    }

}
