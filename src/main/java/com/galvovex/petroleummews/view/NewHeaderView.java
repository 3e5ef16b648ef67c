/*
 * Shows a header carousel: a looping image pager, an underline indicator, a row of dots, and a
 * caption block (title, read count, time, tag) taken from pageData. Both initHeaderInfo variants
 * inflate the layout into this view and wire the pager, adapter and indicator, so they must run
 * before any other member is used. On each page selection, PageChangeListener stores the position
 * in the "readerMsg" preferences, refreshes the caption and forwards the position to the pager's
 * setDate. For auto-play, startTimer schedules MyRunnable on a background executor kept in a
 * static field of HomeSideShowActivity. MyRunnable only posts a message, and the main-thread
 * handler advances the page.
 */
package com.galvovex.petroleummews.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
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

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.util.YxyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class NewHeaderView extends LinearLayout {
    private static final String TAG = "NewHeaderView";
    /**
     * Set to this in initHeaderInfo and used as the inflation root, so the layout is attached to
     * this view.
     */
    private NewHeaderView instance = null;
    LayoutInflater inflater;
    public NewHeaderViewPager viewPager;
    private NewsPagerAdapter adapter;
    private View singlePage;
    private View header_text;
    private View station;

    private TextView pagetitle;
    private TextView pageCountClick;
    private TextView pageTime;
    private TextView pageTag;
    private UnderlinePageIndicator indicator; //viewpager指示器
    private DynamicHeightImageView vignetting; //遮罩
    public List<ImageView> imageViews;
    private Context mContext = null;
    public Activity mActivity = null;
    /**
     * Per-item data handed to the pager at construction and again on every page selection through
     * setDate.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<>();

    public ArrayList<HashMap<String, String>> pageData;//viewpager里文字的数据
    private int thisParentColumnId = 0;
    private String thisParentColumnName = "";
    private String columnId = "";
    private ArrayList<View> dots_top = null;
    private LinearLayout header_dots;
    private int currentCounter = 0;//点的数目
    private int currentViewPagerItem = 0;//当前的Page索引;
    private int currentItem = 0;
    private HomeSideShowView myMoveView;
    private Column currentColumn;

    public List<ImageView> getImageViews() {
        return imageViews;
    }

    public void setImageViews(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    /**
     * Changes only the count used to wrap captions and auto-advance; the dots built in initDot
     * stay as they were.
     */
    public void setHeaderCounter(int counter) {
        currentCounter = counter;
    }

    public void setMyMoveView(HomeSideShowView moveView) {
        this.myMoveView = moveView;
    }


    public NewHeaderView(Context context, List<ImageView> imageViews, ArrayList<HashMap<String, String>> pageData,
                         ArrayList<HashMap<String, String>> dataList, int thisParentColumnId, String thisParentColumnName,
                         String columnId, int headerCounter, HomeSideShowView moveView, Column column) {
        // Delegates with no magazine images.
        this(context, imageViews, pageData, dataList, thisParentColumnId, thisParentColumnName, columnId, headerCounter, moveView, null, column);
    }

    public NewHeaderView(Context context, List<ImageView> imageViews, final ArrayList<HashMap<String, String>> pageData,
                         ArrayList<HashMap<String, String>> dataList, int thisParentColumnId, String thisParentColumnName,
                         String columnId, int headerCounter, HomeSideShowView moveView, List magazineImages, Column curentColumn) {
        super(context);
        // Runs first because the lines below use viewPager and indicator, which are only assigned
        // there.
        this.initHeaderInfo(context, imageViews, pageData);
        this.dataList = dataList;
        this.thisParentColumnId = thisParentColumnId;
        this.thisParentColumnName = thisParentColumnName;
        this.columnId = columnId;
        // The count is capped at the data size, so headerCounter 5 with 3 entries gives 3 dots and
        // captions that wrap every 3 pages.
        currentCounter = Math.min(headerCounter, dataList.size());
        this.currentColumn = curentColumn;
        viewPager.setDataList(mContext, dataList, thisParentColumnId, thisParentColumnName, columnId, magazineImages, this.currentColumn, this);
        initDot();
        // The indicator receives the dot views and count only after initDot has built them.
        indicator.setViewPagerData(dots_top, currentCounter);
        if (currentCounter > 0) {
            // The handler field initializer has already run before this constructor body, so the
            // message is valid. arg1 0 jumps the pager to page 0.
            final Message msg = handler.obtainMessage();
            msg.arg1 = 0;
            msg.sendToTarget();
        /**
         * 自动轮播;
         */
            startTimer();
        }
        // The single-page constructor below skips all of this: no data list, dots or timer.
        this.viewPager.setMyMoveView(moveView);
    }

    public NewHeaderView(Context context, List<ImageView> imageViews, String[] pageData) {
        super(context);
        this.initHeaderInfo(context, imageViews, pageData);
    }

    /**
     * 字符串数组
     */
    private void initHeaderInfo(Context mContext, List<ImageView> imageViews, String[] pageData) {
        instance = this;
        this.mContext = mContext;
        // Precondition: the context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) mContext;
        inflater = LayoutInflater.from(this.mContext);
        // With a non-null root, inflate attaches the layout and returns the root, so singlePage is
        // this view itself.
        singlePage = inflater.inflate(R.layout.new_headerview, instance);
        viewPager = (NewHeaderViewPager) singlePage.findViewById(R.id.viewpager);
        header_text = singlePage.findViewById(R.id.header_text);
        pagetitle = (TextView) singlePage.findViewById(R.id.title);
        pageCountClick = (TextView) singlePage.findViewById(R.id.read_count);
        pageTime = (TextView) singlePage.findViewById(R.id.time);
        pageTag = (TextView) singlePage.findViewById(R.id.header_tag);
        station = singlePage.findViewById(R.id.new_station);
        //填充ViewPager的数据适配器
        adapter = new NewsPagerAdapter(imageViews);
        viewPager.setAdapter(adapter);

        //自定义指示器
        indicator = (UnderlinePageIndicator) singlePage.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new PageChangeListener());

        //关闭渐变特性
        indicator.setFades(false);
        vignetting = (DynamicHeightImageView) singlePage.findViewById(R.id.vignetting);
        // The mask height ratio is the reciprocal of the pager ratio; setRatio later keeps the two
        // in step.
        vignetting.setHeightRatio(1 / viewPager.getRatio());
    }

    /**
     * 列表数据
     */
    private void initHeaderInfo(Context mContext, List<ImageView> imageViews, ArrayList<HashMap<String, String>> pageData) {
        instance = this;
        this.mContext = mContext;
        mActivity = (Activity) mContext;
        this.pageData = pageData;
        inflater = LayoutInflater.from(this.mContext);
        singlePage = inflater.inflate(R.layout.new_headerview, instance);
        viewPager = (NewHeaderViewPager) singlePage.findViewById(R.id.viewpager);
        header_text = singlePage.findViewById(R.id.header_text);
        pagetitle = (TextView) singlePage.findViewById(R.id.title);
        pageCountClick = (TextView) singlePage.findViewById(R.id.read_count);
        pageTime = (TextView) singlePage.findViewById(R.id.time);
        pageTag = (TextView) singlePage.findViewById(R.id.header_tag);
        station = singlePage.findViewById(R.id.new_station);
        //填充ViewPager的数据适配器
        adapter = new NewsPagerAdapter(imageViews);
        viewPager.setAdapter(adapter);

        //自定义指示器
        indicator = (UnderlinePageIndicator) singlePage.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new PageChangeListener());

        //关闭渐变特性
        indicator.setFades(false);
        vignetting = (DynamicHeightImageView) singlePage.findViewById(R.id.vignetting);
        vignetting.setHeightRatio(1 / viewPager.getRatio());
    }

    /*实现自动轮播功能*/
    public void startTimer() {
        // Each call replaces the shared static executor, so stopTimer can only stop the one stored
        // most recently, whichever instance created it.
        HomeSideShowActivity.scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes 5 s after scheduling, then 5 s after each run ends. Each tick posts
        // one advance.
        HomeSideShowActivity.scheduledExecutor.scheduleWithFixedDelay(new MyRunnable(), 5, 5, TimeUnit.SECONDS); // 间隔5s
    }

    public void stopTimer() {
        // Shuts down whatever executor the static field holds now, which may be another header's.
        HomeSideShowActivity.scheduledExecutor.shutdown();
    }

    public void setRatio(double ratio) {
        viewPager.setRatio(ratio);
        // Example: a ratio of 2.0 gives the mask a height ratio of 0.5.
        vignetting.setHeightRatio(1 / ratio);
    }

    public void setVignetting(int visibility) {
        vignetting.setVisibility(visibility);
    }

    public void setVignetResource(int rid) {
        vignetting.setBackgroundResource(rid);
    }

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
        public int getCount() {
            // A single image gives one page with no looping. Two or more images report 200 pages,
            // which instantiateItem maps back onto the images by modulo.
            if (imageViews == null || imageViews.size() == 0) {
                return 0;
            } else {
                if (imageViews.size() == 1) {
                    return 1;
                } else {
                    /**
                     * 设置为200，使数据可以循环左右滑动;
                     * */
                    return 200;
                }
            }
        }

        //imageView需要先从原父布局移除再重新加入
        @Override
        public Object instantiateItem(View container, int position) {
            // Example: with 3 images, position 7 gives 7 % 3 = 1, so the second image is shown.
            position %= imageViews.size();
            if (position < 0) {
                position = imageViews.size() + position;
            }


            ImageView iv = imageViews.get(position);

            // The same ImageView serves many positions (1, 4, 7 with 3 images), so it is detached
            // from any earlier parent before it is added again.
            ViewParent vp = iv.getParent();

            if (vp != null) {
                ((ViewGroup) vp).removeView(iv);
            }

            ((ViewGroup) container).addView(iv);

            return iv;
        }

        /**
         * Pages are never removed here; a view leaves a container only when instantiateItem reuses
         * it.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager drop and rebuild every page on notifyDataSetChanged, so a list
            // passed to setViews takes effect.
            return POSITION_NONE;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores what it is given.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Log.i(TAG, "onPageSelected:position:-->" + position);

            // Stores the selected raw pager position (0..199, not wrapped) under "HeaderItem" in
            // the private "readerMsg" preferences. The remove and put are committed separately.
            SharedPreferences msg_cache = mContext.getSharedPreferences("readerMsg",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = msg_cache.edit();
            editor.remove("HeaderItem");
            editor.commit();
            editor.putInt("HeaderItem", position);
            editor.commit();

            // Keeps the handler's auto-advance in step with manual swipes, so the next tick moves
            // on from the page the user chose.
            currentViewPagerItem = position;

            /*Page切换时更新标题、阅读数、时间和标签*/
            if (pageData != null && currentCounter > 0) {
                // Captions wrap by currentCounter, so pageData needs at least that many entries.
                // With a counter of 4, position 9 shows entry 9 % 4 = 1.
                pagetitle.setText(pageData.get(position % currentCounter).get("title"));
                pageCountClick.setText(pageData.get(position % currentCounter).get("countClick") + "人阅读");
                pageTime.setText(pageData.get(position % currentCounter).get("time"));
                String tag = pageData.get(position % currentCounter).get("tag");

                // A blank tag hides both the tag text and the station view, leaving no empty
                // label.
                if (StringUtils.isBlank(tag)) {
                    pageTag.setVisibility(View.GONE);
                    station.setVisibility(View.GONE);
                } else {
                    pageTag.setVisibility(View.VISIBLE);
                    station.setVisibility(View.VISIBLE);
                    pageTag.setText(tag);
                }
            }


            if (viewPager != null) {
                // Passes the raw position; any wrapping against dataList is left to the pager.
                viewPager.setDate(position, dataList, thisParentColumnId, thisParentColumnName, columnId);
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the constructor sends arg1 0, to reset to the first page. MyRunnable sends 1 to
            // advance one page.
            if (msg.arg1 == 0) {
                currentViewPagerItem = 0;
                viewPager.setCurrentItem(currentViewPagerItem);
            } else {
                // Wrapping to 0..counter-1 before adding one keeps the target well under
                // 200; with 3 items, position 2 becomes 3, which still shows image 0.
                if (currentCounter > 0)
                    currentViewPagerItem = currentViewPagerItem % (currentCounter);
                viewPager.setCurrentItem(++currentViewPagerItem);
            }
        }
    };

    private class MyRunnable implements Runnable {

        @Override
        public void run() {

            String screenTimeStr = mActivity.getApplicationContext().getString(R.string.newslist_header_circleplay_time_space);
            if (screenTimeStr != null) {
                try {
                    Integer.parseInt(screenTimeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Posts one advance per tick and then breaks. If HomeSideShowActivity.isRunning is
            // false, the tick does nothing. The loop only polls every 10 ms while viewPager is
            // still null.
            while (HomeSideShowActivity.isRunning) {
                if (viewPager != null) {
                    final Message msg = handler.obtainMessage();
                    msg.arg1 = 1;
                    msg.sendToTarget();
                    break;
                }
                SystemClock.sleep(10);
            }
        }
    }

    private void initDot() {
        dots_top = new ArrayList<>();
        header_dots = (LinearLayout) singlePage.findViewById(R.id.header_ll_dots);
        // One dot per item up to currentCounter. Since the main constructor already capped the
        // counter at dataList.size(), the min changes nothing there.
        for (int i = 0; i < Math.min(currentCounter, dataList.size()); i++) {
            createDot(i, dots_top, header_dots, R.drawable.focused, R.drawable.normal);
        }

        // A lone dot carries no information. INVISIBLE hides the row but still reserves its space.
        if (dots_top.size() == 1) {
            header_dots.setVisibility(View.INVISIBLE);
        }
    }

    private void createDot(int currentId, ArrayList<View> dots, LinearLayout dot, int focusedId, int normalId) {
        View view = new View(mContext);
        // Each dot is an 8 dp square with a 4 dp margin on every side, so it takes 16 dp of the
        // row.
        int width = YxyUtils.dip2px(mContext, 8);
        int padding = YxyUtils.dip2px(mContext, 4);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        params.setMargins(padding, padding, padding, padding);

        // Only the first dot starts with the focused drawable, matching page 0.
        if (currentId == 0) {
            view.setBackgroundResource(focusedId);
        } else {
            view.setBackgroundResource(normalId);
        }
        // Each dot is added to the layout and also to the list given to the indicator. The list
        // order is the page order.
        dot.addView(view, params);
        dots.add(view);

    }

    /**
     * 用于更新数据
     */
    public void updateDataSet(List<ImageView> imageViews, String[] pageData) {
        // An empty array leaves the adapter, captions and stored position untouched.
        if (pageData.length == 0) {
            return;
        }
        // Swaps the image list in place; the notifyDataSetChanged call below rebuilds the pages
        // because of POSITION_NONE.
        adapter.setViews(imageViews);

        // Clears the stored "HeaderItem" position so a reader starts again from the first page.
        SharedPreferences msg_cache = mContext.getSharedPreferences("readerMsg",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = msg_cache.edit();
        editor.remove("HeaderItem");
        editor.commit();

        if (pageData.length > 0) {
            // Moves back to page 0 and puts the first string in the title. The other caption
            // fields are not changed by this overload.
            indicator.setCurrentItem(0);
            pagetitle.setText(pageData[0]);
        }

        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
        singlePage.postInvalidate();
    }


    /**
     * 用于更新数据
     */
    public void updateDataSet(List<ImageView> imageViews, ArrayList<HashMap<String, String>> pageData) {
        // A null or empty list leaves everything as it was.
        if (pageData == null || pageData.size() == 0) {
            return;
        }
        adapter.setViews(imageViews);
        // Replaces the caption data used by onPageSelected. currentCounter and the dots are not
        // recomputed here.
        this.pageData = pageData;
        SharedPreferences msg_cache = mContext.getSharedPreferences("readerMsg",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = msg_cache.edit();
        editor.remove("HeaderItem");
        editor.commit();

        // Fills the caption from the first entry with the same rules as onPageSelected, including
        // hiding a blank tag.
        if (pageData.size() > 0) {
            indicator.setCurrentItem(0);
            pagetitle.setText(pageData.get(0).get("title"));
            pageCountClick.setText(pageData.get(0).get("countClick") + "人阅读");
            pageTime.setText(pageData.get(0).get("time"));
            String tag = pageData.get(0).get("tag");
            if (StringUtils.isBlank(tag)) {
                pageTag.setVisibility(View.GONE);
                station.setVisibility(View.GONE);
            } else {
                pageTag.setVisibility(View.VISIBLE);
                station.setVisibility(View.VISIBLE);
                pageTag.setText(tag);
            }
        }

        // Notifies the adapter first so the pages are rebuilt, then the indicator, then requests a
        // redraw of this view.
        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
        singlePage.postInvalidate();
    }

    public void hidenTitle() {

        // Hides the whole caption block, not just the title. onPageSelected still sets the text
        // views, but they stay hidden.
        header_text.setVisibility(View.GONE);
    }

    public void isDarkBackGround(boolean isDark) {
        // Sets a colour behind the pager: a dark colour resource when isDark is true, otherwise
        // transparent.
        if (isDark) {
            this.viewPager.setBackgroundColor(mContext.getResources().getColor(R.color.main_view_pager_bg));
        } else {
            this.viewPager.setBackgroundColor(mContext.getResources().getColor(
                    R.color.transparent));
        }
    }
}
