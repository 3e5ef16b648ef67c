/*
 * Builds a horizontal strip of member-center columns with a sliding marker. setTabBar reports the
 * starting index to the callback at once, inflates the strip, turns the titles into one-key maps
 * and calls setLayout, which inflates one item per title and places the slider under the selected
 * one. A tap, or a call to freshAnimalScroll, recolours the old and new titles, records the new
 * index and has setSlideSizeLocation animate the slider to the new x and scroll the strip. When
 * that animation ends, the shared listener reports the index to the callback.
 */
package com.galvovex.petroleummews.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * MemberCenterBarView.java
 * 
 * 设置导航条，会员中心的定制栏
 * 
 */
public class MemberCenterBarView extends LinearLayout {
    protected String TAG = "MemberCenterBarView";

    private View tabsview = null;
    private RelativeLayout mFrameLayout = null;
    protected ImageView mImageView = null;
    /**
     * Each entry holds one key, "ItemText", with the column title; list order is the tab order and
     * the index used by every other method.
     */
    protected ArrayList<HashMap<String, String>> ColumnTitleList = new ArrayList<HashMap<String, String>>(); // 保存栏目数据
    /**
     * Index of the column selected when the bar is built; setLayout reads it to place the slider
     * at start.
     */
    private int mCurrentIndex = 0;
    private int ScreenWidth = 0;
    private float clumnWidth = 0; // 栏目占宽度

    /**
     * WordSize, WordsNum and SpaceWidth feed the width estimate at the end of setLayout; WordSize
     * and SpaceWidth are sampled from the first inflated title, and WordsNum adds up every title's
     * character count.
     */
    private float WordSize = 0; // 每个字体的宽度
    public int WordsNum = 0; // 字数
    private float WordsWidths = 0; // 字体分别占的宽度
    private int SpaceWidth = 0; // 每个空格占的宽度
    private int SpaceWidths = 0; // 所有空格占的宽度
    private float OtherSpace = 0;
    private int width = 10;
    /**
     * Set to 30 by setLayout and passed as the slider bitmap's target height.
     */
    private int SlideHeight = 0; // 滑块高度
    private int FirstSlideWidth = 0; // 滑块宽度
    private int FirstSlideToX = 0; // 滑块X坐标 x
    /**
     * Start x of the next slider animation; setSlideSizeLocation sets it to each target, so every
     * move starts where the last one ended.
     */
    private int SlideFromX = 0; // 滑块原始X坐标 x

    /**
     * Static, so shared by every instance: while true, setNewImageView records the current slider
     * bitmap size into h and w and then clears the flag.
     */
    public static boolean isFirst; // 是否第一次记录滑块的长宽
    /**
     * Fallback size used by setNewImageView when the bitmap reports a zero width or height.
     */
    private static int h, w; // 滑块的长宽，所有滑块的长宽都一样

    private LinearLayout tabLinearLayout; // 定制导航条的LinearLayout布局
    private View tabViewitme; // 每个栏目的View
    private ImageView textImageView; // 栏目图标
    private Animation.AnimationListener imageViewAnimationListener; // AnimationListener侦听

    private TextView lastTextView; // 上一个的textView
    private TextView lastTextViewOther; // 上一个的其他textView,这个可能为空
    private TextView textNameView;
    private HorizontalScrollView mHorizontalScrollView; // 水平定制栏布局

    /**
     * Sized to the column count by setTabBar after initData; indexed by column position, which
     * matches each item's id.
     */
    private View[] tabviews; // 分别定制栏布局的每个栏目，这个为了给它设置绑定点击事件
    private TranslateAnimation animation;

    private boolean start; // 开始栏目的布局
    /**
     * Value -1, put into animationCurrentIndex so the initial slider move is not reported as a
     * switch.
     */
    private int notCome = -1;
    /**
     * Index reported when a slider animation ends; a negative value suppresses the report.
     */
    private int animationCurrentIndex = 0; // 当前点击的第几个栏目
    private TextView animationTextView; // 当前点击的第几个栏目的文字
    protected OnColumnTitleSwitchListener SwitchListener;
    protected Context mContext;
    private int index;
    private Bitmap newbm;
    private RelativeLayout rl_updown;
    private int theParentColumnId = 0;

    public MemberCenterBarView(Context context) {
        super(context);
    }

    public MemberCenterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置导航标题栏
     */
    public void setTabBar(Context context, ArrayList<String> columns,
            int currentIndex, final int parentColumnId,
            final BaseActivity.ColumnCallBack columnCallBack) {
        // The callback hears the starting index right away, before any view exists, and later
        // hears each index the slider listener reports.
        mContext = context;
        mCurrentIndex = currentIndex;
        lastTabViewID = mCurrentIndex;
        theParentColumnId = parentColumnId;

        columnCallBack.callBack(mCurrentIndex);
        // The listener drops its second argument, so the callback receives only the position.
        setOnColumnTitleSwitchListener(new OnColumnTitleSwitchListener() {

            @Override
            public void onSubTitleSwitchListener(int position,
                    int parentColumnId) {
                columnCallBack.callBack(position);

            }
        });
        // Order matters: initView must create the strip before setLayout adds items, and tabviews
        // must be sized from ColumnTitleList after initData has filled it.
        initView();
        this.columns = columns;
        initData(columns);
        tabviews = new View[ColumnTitleList.size()];
        setLayout();
    }
    
    private ArrayList<String> columns;

    /**
     * 设置导航标题栏
     */
    public void setTabBar(Context context, ArrayList<String> columns,
            int currentIndex, final BaseActivity.ColumnCallBack columnCallBack) {
        // Same steps as the other overload without a parent column id, so theParentColumnId keeps
        // whatever value it had.
        mContext = context;
        mCurrentIndex = currentIndex;
        lastTabViewID = mCurrentIndex;
        this.columns = columns;

        columnCallBack.callBack(mCurrentIndex);
        setOnColumnTitleSwitchListener(new OnColumnTitleSwitchListener() {

            @Override
            public void onSubTitleSwitchListener(int position,
                    int parentColumnId) {
                columnCallBack.callBack(position);

            }
        });
        initView();
        initData(columns);
        tabviews = new View[ColumnTitleList.size()];
        setLayout();
    }

    /**
     * 初始化视图
     * */
    private void initView() {
        // Each call inflates and adds a new strip to this layout; clearTabBarView removes the
        // views added here.
        tabsview = LayoutInflater.from(mContext).inflate(
                R.layout.member_center_toolbar_list, null);
        addView(tabsview);// 添加HorizontalScrollView的布局
        mHorizontalScrollView = (HorizontalScrollView) tabsview
                .findViewById(R.id.member_center_bar_horizontalview);
        mImageView = (ImageView) tabsview
                .findViewById(R.id.member_center_bar_slide);
        tabLinearLayout = (LinearLayout) tabsview
                .findViewById(R.id.member_center_bar_layout);
        // One listener is shared by every slider animation; it reports animationCurrentIndex with
        // the column count as the second argument, and skips the report while the index is
        // negative, as it is after setLayout.
        imageViewAnimationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {

                TextView textView = animationTextView;
                if (animationCurrentIndex >= 0) {
                    SwitchListener.onSubTitleSwitchListener(
                            animationCurrentIndex, ColumnTitleList.size());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        };

    }

    /**
     * 初始化必要的数据
     * */
    private void initData(ArrayList<String> list) {

        // A null or empty list leaves ColumnTitleList as it was; otherwise the list is rebuilt in
        // the given order.
        if (list != null && list.size() != 0) {

            ColumnTitleList.clear();

            for (int j = 0; j < list.size(); j++) {

                String ItemText = list.get(j);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("ItemText", ItemText);

                ColumnTitleList.add(j, map);
            }
        }

        // Screen width in pixels, compared with the estimated column width at the end of
        // setLayout.
        ScreenWidth = mContext.getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels;
    }

    /**
     * Id of the highlighted item, which equals its index because setLayout sets each item's id to
     * its position.
     */
    private int lastTabViewID = 0;

    /**
     * 设置导航栏
     * */
    public void setLayout() {
        // Works from ColumnTitleList, so initView and initData must have run; each pass inflates
        // an item, picks its icon by title and wires its tap.
        for (int i = 0; i < ColumnTitleList.size(); i++) {
            String itemTag = ColumnTitleList.get(i).get("ItemText").toString();

            tabViewitme = LayoutInflater.from(mContext).inflate(
                    R.layout.member_center_toolbar_item, null);
            // The id doubles as the column index: the tap handler passes view.getId() to
            // changeImageView and stores it in lastTabViewID.
            tabViewitme.setId(i);

            textImageView = (ImageView) tabViewitme
                    .findViewById(R.id.member_center_item_image); // 获取图标

            showImageView(textImageView, itemTag);

            // imageViews keeps the icons in column order, so changeImageView can address them by
            // index.
            imageViews.add(i, textImageView);
            textNameView = (TextView) tabViewitme
                    .findViewById(R.id.member_center_item_name); // 获取文字
            textNameView.setText(itemTag);
            WordsNum += itemTag.length();
            // Text size and padding are taken from the first item only; the padding is doubled to
            // cover the left and right sides.
            if (WordSize == 0) {
                WordSize = textNameView.getTextSize();
            }

            if (SpaceWidth == 0) {
                SpaceWidth = textNameView.getPaddingLeft() * 2;
            }
            if (SlideHeight == 0) {
                SlideHeight = 30;
            }

            tabviews[i] = tabViewitme;

            // A final copy, so each click listener captures its own item's index rather than the
            // loop variable.
            final int currentIndex = i;

             tabviews[i].setOnClickListener(new OnClickListener() {								
             							
             						@Override
             					public void onClick(View view) {
                 				
             							
                						Log.i(TAG, "点击了member_center_tabview");
                                        TextView currentItemView = (TextView) tabLinearLayout
                                                .getChildAt(currentIndex).findViewById(
                                                        R.id.member_center_item_name);

                                        // Resetting the previous title before colouring the tapped
                                        // one keeps the highlight when the tapped item is already
                                        // selected.
                                        TextView lastestItemView = (TextView) tabLinearLayout
                                                .getChildAt(lastTabViewID).findViewById(
                                                        R.id.member_center_item_name);
                                        lastestItemView.setTextColor(mContext.getResources().getColor(
                                                R.color.column_title_view_item_default_color));
                                        currentItemView.setTextColor(mContext.getResources().getColor(
                                                R.color.tabview_columnName));
                                        changeImageView(imageViews, view.getId());
                                        // The target x centres the 30-pixel slider under the item:
                                        // left 200 and width 120 give 200 + 60 - 15 = 245. Index
                                        // -1 skips the per-tab invalidate.
                                        setSlideSizeLocation(view.getWidth(), view.getLeft()
                                                + view.getWidth() / 2 - 15, -1);
                                        Log.i(TAG, "itemView.getLeft()===" + view.getLeft());
                                        // Stored before the animation ends, so its listener
                                        // reports this index.
                                        animationTextView = currentItemView;
                                        animationCurrentIndex = currentIndex;
                                        index = currentIndex;
                                        lastTabViewID = view.getId();
            							
             							
             						}
             					});
            tabLinearLayout.addView(tabViewitme); // 添加数据到LinearLayout的布局

        }
        // 实现滑块打开时起始位置
        animationCurrentIndex = notCome;
        lastTextView = (TextView) tabLinearLayout.getChildAt(mCurrentIndex)
                .findViewById(R.id.member_center_item_name);
        lastTextView.measure(100, 100);
        animationTextView = lastTextView;
        start = true;
        // For a later start index, the x is summed over every item before it, each adding its
        // measured title width plus half its width minus 15.
        if (mCurrentIndex > 0) {
            int size = 0;
            for (int i = 1; i <= mCurrentIndex; i++) {
                lastTextViewOther = (TextView) tabLinearLayout.getChildAt(
                        mCurrentIndex - i)
                        .findViewById(R.id.member_center_item_name);
                lastTextViewOther.measure(100, 100);
                size = size + lastTextViewOther.getMeasuredWidth()
                        + lastTextViewOther.getWidth() / 2 - 15;
            }

            setSlideSizeLocation(lastTextView.getMeasuredWidth(), size, -1);

        } else {
            // For the first item the offset subtracts 10 instead of 15.
            int chang = 0;
            chang = lastTextView.getMeasuredWidth() + chang
                    + lastTextView.getWidth() / 2 - 10;
            setSlideSizeLocation(lastTextView.getMeasuredWidth(), chang, -1);
            SlideFromX = chang;
        }

        // Estimated width is text size times total characters plus doubled padding per item. Size
        // 40 with 16 characters gives 640, and padding 20 over four items adds 160, for 800. On a
        // 1080-pixel screen 280 remains, so the items are centred; a negative remainder starts
        // them from the left.
        WordsWidths = WordSize * WordsNum; // 字体分别占的宽度
        SpaceWidths = SpaceWidth * ColumnTitleList.size(); // 所有空格占的宽度
        clumnWidth = WordsWidths + SpaceWidths; // 栏目占宽度
        OtherSpace = ScreenWidth - clumnWidth;
        if (OtherSpace >= 0) {
            tabLinearLayout.setGravity(Gravity.CENTER);
        } else {
            tabLinearLayout.setGravity(Gravity.LEFT);
        }
        mImageView.setVisibility(View.VISIBLE);

    }

    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

    /**
     * Highlights only the icon at index and shows the normal version of the other three; it does
     * nothing unless exactly four icons exist, and any index outside 0 to 3 leaves them unchanged.
     */
    private void changeImageView(ArrayList<ImageView> imagearray, int index) {
        if (imagearray == null || imagearray.size() != 4)
            return;
        switch (index) {
        case 0:
            imagearray.get(0).setImageResource(R.drawable.usercenter_infor);
            imagearray.get(1).setImageResource(
                    R.drawable.usercenter_hundred_normal);
            imagearray.get(2).setImageResource(
                    R.drawable.usercenter_discolse_normal);
            imagearray.get(3).setImageResource(
                    R.drawable.usercenter_activity_normal);
            break;
        case 1:
            imagearray.get(0).setImageResource(
                    R.drawable.usercenter_infor_normal);
            imagearray.get(1).setImageResource(R.drawable.usercenter_hundred);
            imagearray.get(2).setImageResource(
                    R.drawable.usercenter_discolse_normal);
            imagearray.get(3).setImageResource(
                    R.drawable.usercenter_activity_normal);
            break;

        case 2:
            imagearray.get(0).setImageResource(
                    R.drawable.usercenter_infor_normal);
            imagearray.get(1).setImageResource(
                    R.drawable.usercenter_hundred_normal);
            imagearray.get(2).setImageResource(R.drawable.usercenter_discolse);
            imagearray.get(3).setImageResource(
                    R.drawable.usercenter_activity_normal);
            break;
        case 3:
            imagearray.get(0).setImageResource(
                    R.drawable.usercenter_infor_normal);
            imagearray.get(1).setImageResource(
                    R.drawable.usercenter_hundred_normal);
            imagearray.get(2).setImageResource(
                    R.drawable.usercenter_discolse_normal);
            imagearray.get(3).setImageResource(R.drawable.usercenter_activity);
            break;
        default:
            break;
        }

    }

    /**
     * 根据文字，设置图标的显示
     */
    private void showImageView(ImageView imageView, String itemTag) {
        // Picks the icon by exact title match; the "我的消息" title starts with its highlighted
        // drawable, the next two matches start normal, and any other title gets the activity icon.
        if (itemTag.equals("我的消息")) {
            imageView.setImageResource(R.drawable.usercenter_infor);
        } else if (itemTag.equals("我的白宝库")) {
            imageView.setImageResource(R.drawable.usercenter_hundred_normal);
        } else if (itemTag.equals("我的报料")) {
            imageView.setImageResource(R.drawable.usercenter_discolse_normal);
        } else {
            imageView.setImageResource(R.drawable.usercenter_activity_normal);
        }

    }

    /**
     * 设置滑块的大小和位置
     * 
     * @param width
     * @param FromX
     * @param index
     * */
    public void setSlideSizeLocation(int width, int FromX, int index) {
        // Rescales the slider bitmap to 30 by SlideHeight on each call; setLayout must have run
        // first, because tabViewitme is read below.
        setNewImageView(mImageView, 30,
                SlideHeight);
        // 通知UI线程更新
        tabsview.invalidate();
        Log.i(TAG, "tabViewitme.getHeight()===" + tabViewitme.getHeight() / 3
                + ",mImageView===" + mImageView.getHeight());
        // Moves horizontally from SlideFromX to FromX at a fixed y of 117; fillAfter keeps the
        // image at the end position once the SlideTime run finishes.
        animation = new TranslateAnimation(SlideFromX, FromX, 117f, 117);

        animation.setDuration(SlideTime);
        animation.setFillAfter(true);
        mImageView.startAnimation(animation);
        mImageView.setVisibility(View.VISIBLE);
        SlideFromX = FromX;
        animation.setAnimationListener(imageViewAnimationListener);

        // Scrolls so the target sits about three item widths from the left edge, clamped at 0:
        // FromX 600 with width 100 scrolls to 300, while FromX 245 with width 120 stays at 0.
        int scorllX = FromX - width * 3;
        if (scorllX <= 0) {
            scorllX = 0;
        }
        mHorizontalScrollView.scrollTo(scorllX, mHorizontalScrollView.getScrollY());
        // 刷新指定的栏目
        if (index >= 0 && index < tabviews.length) {
            tabviews[index].invalidate();
        }
    }

    /**
     * 设置新的图标
     * */
    public void setNewImageView(ImageView sourceimageView, int WidthValue,
            int HeightValue) {
        // The drawable must be a BitmapDrawable, or the cast throws; after the first call it is
        // the bitmap set at the end of this method, so each call rescales the previous result.
        int width, height;
        BitmapDrawable mBitmapDrawable = (BitmapDrawable) sourceimageView
                .getDrawable();
        Bitmap OldBitmap = mBitmapDrawable.getBitmap();
        // 计算缩放比例

        float scaleWidth = (float) WidthValue / ((float) OldBitmap.getWidth()); // 按固定大小缩放
                                                                                // sWidth
                                                                                // 缩小的比例
        float scaleHeight = (float) HeightValue / OldBitmap.getHeight();
        // 建立矩阵
        Matrix matrix = new Matrix();
        // 设置图片的缩放比例
        matrix.postScale(scaleWidth, scaleHeight);

        // The whole bitmap is the source region: with a 60 by 20 source and a 30 by 30 target, the
        // matrix scales by 0.5 and 1.5, giving 30 by 30.
        width = OldBitmap.getWidth();
        height = OldBitmap.getHeight();
        // A zero dimension falls back to the static size recorded while isFirst was true.
        if (width==0 || height ==0 ){
            width = w;
            height = h;
        }
        if (isFirst) {
            h = OldBitmap.getHeight();
            w = OldBitmap.getWidth();
            Log.i(TAG,"h==="+h+",w==="+w);
            isFirst = false;
        }
        
        // Replaces the view's bitmap with the scaled copy; newbm holds the latest one.
        newbm = Bitmap.createBitmap(OldBitmap, 0, 0, width, height, matrix,
                true); // 做了图片的缩放和图片的裁剪

        // 设置图片给图片控件
        sourceimageView.setImageBitmap(newbm);
    }

    /**
     * 设置新的图标
     * */
    public ImageView getNewImageView(Context context,
            ImageView sourceimageView, int WidthValue, int HeightValue) {
        // Same scaling as setNewImageView, but the source view is left as it was and the result
        // goes into a new ImageView built from the given context.
        BitmapDrawable mBitmapDrawable = (BitmapDrawable) sourceimageView
                .getDrawable();
        Bitmap OldBitmap = mBitmapDrawable.getBitmap();
        // 计算缩放比例

        float scaleWidth = (float) WidthValue / ((float) OldBitmap.getWidth()); // 按固定大小缩放
                                                                                // sWidth
                                                                                // 缩小的比例
        float scaleHeight = (float) HeightValue / OldBitmap.getHeight();
        // 建立矩阵
        Matrix matrix = new Matrix();
        // 设置图片的缩放比例
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap sourceBitmap = Bitmap.createBitmap(OldBitmap, 0, 0,
                OldBitmap.getWidth(), OldBitmap.getHeight(), matrix, true); // 做了图片的缩放和图片的裁剪
        ImageView imageView = new ImageView(context);
        // 设置图片给图片控件
        imageView.setImageBitmap(sourceBitmap);

        return imageView;
    }

    /**
     * 获取ImageView的Bitmap宽度值
     * */
    public int getImageViewWidth(ImageView imageView) {
        // Returns 0 when the drawable is missing or is not a BitmapDrawable, because the exception
        // is caught.
        int ImageWidth = 0;
        try {
            BitmapDrawable mBitmapDrawable = (BitmapDrawable) imageView
                    .getDrawable();
            Bitmap OldBitmap = mBitmapDrawable.getBitmap();
            ImageWidth = OldBitmap.getWidth();
        } catch (Exception e) {
            String error = e.getMessage();
        }

        return ImageWidth;
    }

    /**
     * 获取ImageView的Bitmap高度
     * */
    public int getImageViewHeight(ImageView imageView) {
        // Falls back to 0 in the same way as getImageViewWidth.
        int ImageHeight = 0;
        try {
            BitmapDrawable mBitmapDrawable = (BitmapDrawable) imageView
                    .getDrawable();
            Bitmap OldBitmap = mBitmapDrawable.getBitmap();
            ImageHeight = OldBitmap.getHeight();
        } catch (Exception e) {
            String error = e.getMessage();
        }

        return ImageHeight;
    }

    /**
     * 清除标题栏视图
     */
    public void clearTabBarView() {
        // Resets the character count used for the width estimate and the icon list. Other sampled
        // sizes are kept.
        WordsNum = 0;
        imageViews.clear();
        removeAllViews();
    }

    /**
     * 栏目切换监听
     * 
     */
    public static interface OnColumnTitleSwitchListener {
        /**
         * When this view calls it, the second argument is the column count.
         */
        public void onSubTitleSwitchListener(int position, int parentColumnId);
    }

    /**
     * 设置上方标题栏切换监听器
     * 
     * @param listener
     */
    public void setOnColumnTitleSwitchListener(
            OnColumnTitleSwitchListener listener) {
        SwitchListener = listener;
    }

    /**
     * 切换到指定栏目并移动滑块
     * */
    public void freshAnimalScroll(int pointNo) {
        // Selects a column without a tap: pointNo must be a valid child index, the slider goes to
        // the item's left edge, that tab is invalidated, and the switch is reported when the
        // animation ends.
        TextView currentItemView = (TextView) tabLinearLayout
                .getChildAt(pointNo).findViewById(R.id.member_center_item_name);
        currentItemView.setTextColor(mContext.getResources().getColor(
                R.color.tabview_columnName));

        TextView latestItemView = (TextView) tabLinearLayout.getChildAt(
                lastTabViewID).findViewById(R.id.member_center_item_name);
        latestItemView.setTextColor(mContext.getResources().getColor(
                R.color.column_title_view_item_default_color));

        setSlideSizeLocation(tabviews[pointNo].getWidth(), tabviews[pointNo]
                .getLeft(), pointNo);
        animationTextView = currentItemView;
        animationCurrentIndex = pointNo;
        index = pointNo;
        lastTabViewID = tabviews[pointNo].getId();

    }

    /**
     * Duration of each slider move in milliseconds.
     */
    private int SlideTime = 250;// 滑动的时间 ms毫妙

    /**
     * Keeps the default gesture handling; onFling only adds a log line.
     */
    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            Log.i(TAG, "onFling");
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    }

}
