/*
 * Builds a horizontally scrolling strip of column titles from a Column list, with a bitmap slider
 * that moves under the selected title. Each setTabBar overload stores the context and starting
 * index, fires the callback once for that index, and routes later switches to the same callback.
 * It then calls initView, initData and setLayout in that order. Tab taps and freshAnimalScroll
 * both go through setSlideSizeLocation, which rescales the slider, animates it from the last X to
 * the new left edge and scrolls the strip. When that animation ends, the shared listener turns the
 * chosen title red and reports its index. myMoveView must be set, by the six-argument overload or
 * SetMyMoveView, before the up/down area is tapped.
 */
package com.galvovex.petroleummews.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.activity.CustomColumn;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自定义view---标题滚动条
 *
 */
public class TabBarView extends LinearLayout {

    protected String TAG = "TabBarView";

    protected Context mContext;
    private View tabsview = null;// 从xml资源文件中动态生成view对象
    private FrameLayout mFrameLayout = null;
    protected ImageButton arrow_left, arrow_right;// 滚动条左右箭头
    protected ImageView mImageView = null;// 背景的图片

    protected ArrayList<HashMap<String, String>> ColumnTitleList = new ArrayList<HashMap<String, String>>();// 分类标题
    private HorizontalScrollView mHorizontalScrollView;

    private HomeSideShowView myMoveView;

    /**
     * Starting index from setTabBar; setLayout reads it once to place the slider and colour the
     * first selection, so it must be a valid title index.
     */
    private int mCurrentIndex = 0;// 当前的
    // 屏幕宽
    private int ScreenWidth = 0;
    /**
     * Estimated total title width, computed in setLayout as WordsWidths plus SpaceWidths and only
     * used to fill OtherSpace.
     */
    private float clumnWidth = 0; // 所有文字的宽度
    // 滚动条的信息
    private float WordSize = 0; // 每一个文字的宽度
    /**
     * Character count of all titles, added to by every setLayout call and reset to zero only by
     * clearTabBarView.
     */
    public int WordsNum = 0;// 总共文字数
    private float WordsWidths = 0; // 一共文字的总宽度
    /**
     * Twice the left padding of the first title view, counted once per title as its horizontal
     * gap.
     */
    private int SpaceWidth = 0;// 每个文字的间隔
    private int SpaceWidths = 0; // 文字的总间隔
    private int SlideHeight = 0; // 滑动框的高度
    private int FirstSlideWidth = 0; // 第一个滑动块的宽度
    private int FirstSlideToX = 0; // 第一个滑动快的起始位置
    /**
     * X offset where the next translate animation starts; each slide sets it to its own target so
     * consecutive slides chain.
     */
    private int SlideFromX = 0; // 滑动框起始位置的值
    private int SlideTime = 250; // 滑动框移动所需要的时间

    /**
     * Callback for a tab switch; the animation-end listener passes the new index first and the
     * title count as the second argument.
     */
    public interface OnColumnTitleSwitchListener {
        void onSubTitleSwitchListener(int position, int lastPosition);
    }

    protected OnColumnTitleSwitchListener SwitchListener;
    private LinearLayout tabLinearLayout;
    private TextView textNameView;
    private View[] tabviews;
    /**
     * Index of the tab currently coloured as selected; it doubles as a child index because
     * setLayout gives each item the id equal to its position.
     */
    private int lastTabViewID = 0;
    private TextView lastTextViewOther;
    /**
     * Fixed at -1 and passed as the index argument of setSlideSizeLocation, so the range check
     * there skips invalidating any tab.
     */
    private int notCome = -1;
    private TextView animationTextView;
    /**
     * Index reported when the slide animation ends; the listener only reports values of zero or
     * more.
     */
    private int animationCurrentIndex = 0;
    private TextView lastTextView;
    private RelativeLayout rl_updown;
    private boolean start = false;
    private int index;// 当前选中的位置

    private float OtherSpace;// 空余控件宽度
    /**
     * When true, the next setNewImageView records the bitmap size into the static fields and
     * clears the flag; being static, it is shared by every instance.
     */
    public static boolean isFirst;
    /**
     * Fallback bitmap size, used by setNewImageView when the bitmap reports a zero width or
     * height.
     */
    private static int firstBitmapWidth;
    private static int firstBitmapHeight;
    private TranslateAnimation animation;
    private Bitmap newbm;
    private int theParentColumnId = 0;

    public TabBarView(Context context) {
        super(context);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetMyMoveView(HomeSideShowView myMoveView) {
        this.myMoveView = myMoveView;
    }

    /**
     * 设置标题 -- 带分类列表
     *
     * @param context
     * @param tableList  栏目列表
     * @param iCurrentId 当前栏目位置
     * @param columnCallBack 控制切换栏目的回调
     */
    public void setTabBar(Context context, ArrayList<Column> tableList, int iCurrentId, int theParentColumnId, HomeSideShowView myMoveView, final BaseActivity.ColumnCallBack columnCallBack) {
        // The callback fires at once with iCurrentId, before any view exists. tableList must not
        // be null because its size sizes tabviews. initView must run before setLayout, which fills
        // views that initView found, and initData must run before it too, since setLayout reads
        // the titles initData copies.
        mContext = context;
        mCurrentIndex = iCurrentId;
        lastTabViewID = iCurrentId;
        this.theParentColumnId = theParentColumnId;
        this.custom_above_columns = tableList;
        this.myMoveView = myMoveView;
        columnCallBack.callBack(iCurrentId);
        this.setOnColumnTitleSwitchListener(new OnColumnTitleSwitchListener() {
            @Override
            public void onSubTitleSwitchListener(int currentIndex,
                                                 int lastindex) {
                columnCallBack.callBack(currentIndex);
            }
        });
        tabviews = new View[tableList.size()];
        initView();
        initData(tableList);
        setLayout();
    }

    /**
     * 设置标题 -- 带分类列表
     *
     * @param context
     * @param tableList      栏目列表
     * @param iCurrentId     当前栏目位置
     */
    public void setTabBar(Context context, ArrayList<Column> tableList, int iCurrentId, int theParentColumnId, final BaseActivity.ColumnCallBack columnCallBack) {
        // Same sequence as the six-argument overload, but myMoveView is left as it was, so it must
        // already have been set for the up/down area to work.
        mContext = context;
        mCurrentIndex = iCurrentId;
        lastTabViewID = iCurrentId;
        this.theParentColumnId = theParentColumnId;
        this.custom_above_columns = tableList;
        columnCallBack.callBack(iCurrentId);
        this.setOnColumnTitleSwitchListener(new OnColumnTitleSwitchListener() {
            @Override
            public void onSubTitleSwitchListener(int currentIndex,
                                                 int lastindex) {
                columnCallBack.callBack(currentIndex);
            }
        });
        tabviews = new View[tableList.size()];
        initView();
        initData(tableList);
        setLayout();
    }

    public void setTabBar(Context context, ArrayList<Column> tableList,
                          int iCurrentId, final BaseActivity.ColumnCallBack columnCallBack) {
        // Leaves theParentColumnId at whatever an earlier call set, or 0, and does not touch
        // myMoveView.
        mContext = context;
        mCurrentIndex = iCurrentId;
        lastTabViewID = iCurrentId;
        this.custom_above_columns = tableList;
        columnCallBack.callBack(iCurrentId);
        this.setOnColumnTitleSwitchListener(new OnColumnTitleSwitchListener() {
            @Override
            public void onSubTitleSwitchListener(int currentIndex,
                                                 int lastindex) {
                columnCallBack.callBack(currentIndex);
            }
        });
        tabviews = new View[tableList.size()];
        initView();
        initData(tableList);
        setLayout();
    }

    /**
     * 加载预制好的布局
     */
    private void initView() {
        // The inflated frame is added as a new child on each call, so calling setTabBar again
        // without clearTabBarView stacks another copy.
        tabsview = LayoutInflater.from(mContext).inflate(
                R.layout.main_column_list, null);
        // 添加到布局中
        addView(tabsview);
        // 获取控件对象 arrow_left, arrow_right
        arrow_left = (ImageButton) tabsview.findViewById(R.id.arrow_left);
        arrow_right = (ImageButton) tabsview.findViewById(R.id.arrow_right);
        mHorizontalScrollView = (HorizontalScrollView) tabsview
                .findViewById(R.id.horizontalview);
        mFrameLayout = (FrameLayout) tabsview
                .findViewById(R.id.frame_column_list);
        mImageView = (ImageView) tabsview
                .findViewById(R.id.column_slide_bar_dif);
        mImageView.setVisibility(View.GONE);
        tabLinearLayout = (LinearLayout) tabsview.findViewById(R.id.layout_webnav);//有内容的LinearLayout
        // 标题上下箭头
        rl_updown = (RelativeLayout) tabsview.findViewById(R.id.rl_imageView_up);

        rl_updown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // States 1 and 2 send the side view back to the main screen. Any other state opens
                // CustomColumn with the current column list and the parent column id.
                int currentState = myMoveView.getNowState();
                if ((currentState == 1)
                        || (currentState == 2)) {
                    myMoveView.moveToMain(true);
                } else {
                    Intent intent = new Intent(mContext, CustomColumn.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("custom_above_columns", TabBarView.this.custom_above_columns);
                    bundle.putInt("theParentColumnId", theParentColumnId);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });

        imageViewAnimationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Colouring happens only here, after the slide finishes, so a newly chosen title
                // stays in its current colour until the slider arrives.
                if (animationTextView != null) {
                    animationTextView.setTextColor(getResources().getColor(
                            R.color.red));
                }
                if (animationCurrentIndex >= 0) {
                    SwitchListener.onSubTitleSwitchListener(
                            animationCurrentIndex, ColumnTitleList.size());
                }
            }
        };
    }

    private ArrayList<Column> custom_above_columns;

    /**
     * 初始化数据
     */
    private void initData(ArrayList<Column> tableList) {
        // An empty list clears the previous titles; the screen width is read either way.
        ColumnTitleList.clear();
        if (tableList != null && tableList.size() != 0) {
            for (int i = 0; i < tableList.size(); i++) {
                // 获取表的内容
                String columnName = tableList.get(i).getColumnName();

                // 将取出的表存入arraylist
                HashMap<String, String> label = new HashMap<String, String>();
                label.put("ItemText", columnName);
                ColumnTitleList.add(label);
            }
        }
        // 获取屏幕的宽
        ScreenWidth = mContext.getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels;
    }

    /**
     * 循环添加textview到标题条上 同时设置其位置 id
     */
    public void setLayout() {
        // With no titles, nothing is inflated and the slider is left untouched.
        if (ColumnTitleList.isEmpty()) {
            return;
        }
        for (int i = 0; i < ColumnTitleList.size(); i++) {
            final int columnSize = ColumnTitleList.size();
            String text = ColumnTitleList.get(i).get("ItemText")
                    .toString();
            // 将新的view（item）添加到里面
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.column_title_view_item, null);
            // Giving each item the id equal to its position lets click handling use v.getId() as
            // an index into tabLinearLayout. This only holds while the items are that layout's
            // only children, in order from zero.
            view.setId(i);

            textNameView = (TextView) view
                    .findViewById(R.id.text_c_title_item_name);// 得到每个界面的标题名字
            textNameView.setText(text);
            WordsNum = WordsNum + text.length();

            // The text size, gap and slider height are taken from the first title only, since each
            // value is latched once it is non-zero. For example, a 42 px text size and 10 px top
            // padding give SlideHeight 42 + 20 + 30 = 92.
            if (WordSize == 0) {
                WordSize = textNameView.getTextSize();// 得到每个界面的字体大小
            }
            if (SpaceWidth == 0) {
                SpaceWidth = textNameView.getPaddingLeft() * 2;
            }
            if (SlideHeight == 0) {
                SlideHeight = (int) (textNameView.getTextSize()
                        + textNameView.getPaddingTop() * 2 + 30);
            }
            tabviews[i] = view;
            final int currentIndex = i;
            // With two or more titles, the loop leaves the previously selected title in the
            // default colour; with one title, it stays red. The slider then moves to this item's
            // width and left edge within tabLinearLayout.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "点击了tabview");
                    TextView textView = (TextView) tabLinearLayout
                            .getChildAt(currentIndex).findViewById(
                                    R.id.text_c_title_item_name);
                    ((TextView) tabLinearLayout.getChildAt(lastTabViewID)
                            .findViewById(R.id.text_c_title_item_name))
                            .setTextColor(mContext.getResources().getColor(R.color.red));
                    for (int j = 0; j < columnSize; j++) {
                        if (j != lastTabViewID) {
                            ((TextView) tabLinearLayout.getChildAt(lastTabViewID)
                                    .findViewById(R.id.text_c_title_item_name))
                                    .setTextColor(mContext.getResources().getColor(R.color.column_title_view_item_default_color));// 上一个变为默认颜色
                        }
                    }
                    setSlideSizeLocation(v.getWidth(), v.getLeft(), notCome);
                    Log.i(TAG, "itemView.getLeft()===" + v.getLeft());
                    animationTextView = textView;
                    animationCurrentIndex = currentIndex;
                    index = currentIndex;
                    // 此时已经是滑动之后的当前位置，将其设为lasttabttextview
                    lastTabViewID = v.getId();
                }
            });
            // 添加到布局中去
            tabLinearLayout.addView(view);
        }

        // 根据当前的位置设置滚动条起始位置
        animationCurrentIndex = mCurrentIndex;
        // measure(100, 100) passes raw specs whose mode bits are zero, which is UNSPECIFIED mode,
        // so the measured width is the title's natural text width.
        lastTextView = (TextView) tabLinearLayout.getChildAt(mCurrentIndex).findViewById(R.id.text_c_title_item_name);
        lastTextView.measure(100, 100);
        animationTextView = lastTextView;
        start = true;
        Log.i(TAG, "mCurrentIndex: " + mCurrentIndex);
        // For a later index, the slider's left edge is the sum of the measured widths of every
        // earlier title. For example, titles 0 and 1 measuring 120 and 90 put index 2 at 210,
        // animated from SlideFromX.
        if (mCurrentIndex > 0) {
            //如果不是第一个，获取前面所有view的长度
            int othersWidth = 0;
            for (int j = 1; j <= mCurrentIndex; j++) {
                lastTextViewOther = (TextView) tabLinearLayout.getChildAt(mCurrentIndex - j).findViewById(R.id.text_c_title_item_name);
                lastTextViewOther.measure(100, 100);
                othersWidth += lastTextViewOther.getMeasuredWidth();
            }
            setSlideSizeLocation(lastTextView.getMeasuredWidth(), othersWidth, notCome);
        } else {
            // Index 0 needs no move, so the slider is only resized and the title is coloured red
            // here instead of by the animation listener.
            setNewImageView(this.mImageView, lastTextView.getMeasuredWidth(), SlideHeight);
            lastTextView.setTextColor(getResources().getColor(R.color.red));
            SlideFromX = 0;
        }
        // The width is estimated from character counts rather than measurements. For example, 10
        // characters at 40 px plus 5 titles with 20 px gaps gives 400 + 100 = 500.
        WordsWidths = WordSize * WordsNum;// 文字的总宽度
        SpaceWidths = SpaceWidth * ColumnTitleList.size();// 间隔的总宽度
        // 得到你所有的宽度
        clumnWidth = WordsWidths + SpaceWidths;// 加起来
        Log.i(TAG, "WordSize:" + WordSize + ",SpaceWidth: " + SpaceWidth + ",clumnWidth:" + clumnWidth);
        // 剩余控件是否显示在居中位置。
        OtherSpace = ScreenWidth - clumnWidth - ((getImageViewWidth(arrow_left)) * 2);
        if (OtherSpace >= 0) {
            tabLinearLayout.setGravity(Gravity.CENTER);
        } else {
            tabLinearLayout.setGravity(Gravity.LEFT);
        }
    }

    private Animation.AnimationListener imageViewAnimationListener;

    /**
     * 滑动标签栏的位置
     *
     * @param width
     * @param left
     */
    public void setSlideSizeLocation(int width, int left, int index) {
        // 根据宽度,改变图片的大小,设置iamgeview
        setNewImageView(this.mImageView, width, SlideHeight);
        // 刷新界面
        tabsview.invalidate();

        // 设置移动动画
        animation = new TranslateAnimation(SlideFromX, left, 0, 0);
        // The slider bitmap is first rescaled to width by SlideHeight. It then animates
        // horizontally from SlideFromX to left over SlideTime ms and keeps its end position
        // afterwards.
        animation.setDuration(SlideTime);// 动画时长
        animation.setFillAfter(true); // 如果不加,动画结束后,imageview就会跳到原来的位置
        this.mImageView.startAnimation(animation);// 开始动画

        // The new target is stored at once, so a tap during a running slide starts the next
        // animation from this target.
        SlideFromX = left;
        animation.setAnimationListener(imageViewAnimationListener);
        // 得到新的位置,并滚动频道条

        left -= width * 2;// 左边保留两个标签宽度
        // The scroll keeps two tab widths of room to the left. For example, left 600 with width
        // 120 scrolls to 360, while left 200 gives -40, which is clamped to 0.
        if (left <= 0) {
            left = 0;
        }

        // 滑动到新的位置
        mHorizontalScrollView.scrollTo(left,
                mHorizontalScrollView.getScrollY());
        // Only a real tab index triggers a redraw; notCome (-1) and out-of-range values are
        // skipped.
        if (index >= 0 && index < tabviews.length) {
            tabviews[index].invalidate();
        }

    }

    /**
     * 根据传递过来的width,height生成不同的image
     *
     * @param item  图片控件
     * @param width
     * @param height
     */
    @SuppressWarnings("deprecation")
    public void setNewImageView(ImageView item, int width, int height) {
        int newWidth = width;
        // 防止newWidth为零的情况出现
        if (newWidth == 0) {
            // A zero target width is raised to 1 so the horizontal scale factor stays above zero.
            newWidth = 1;
        }
        // 得到默认的图片
        Bitmap bm = ((BitmapDrawable) item.getDrawable()).getBitmap();
        float scaleWidth = ((float) newWidth) / bm.getWidth();
        float scaleHeight = ((float) height) / bm.getHeight();

        Log.i(TAG, "newWidth===" + newWidth + "newHeight===" + height + "widthScale===" + scaleWidth + "heightScale===" + scaleHeight);

        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postScale(scaleWidth, scaleHeight);// 长和宽放大缩小的比例
        int imageW = bm.getWidth();
        int imageH = bm.getHeight();
        Log.i(TAG, "imageW===" + imageW + ",imageH===" + imageH);
        // If the bitmap reports a zero dimension, the crop region falls back to the first size
        // recorded while isFirst was set.
        if ((imageW == 0) || (imageH == 0)) {
            //当getWidth,getHeight 为0时，直接取第一次记录的尺寸
            imageW = firstBitmapWidth;
            imageH = firstBitmapHeight;
        }
        if (isFirst) {
            firstBitmapHeight = bm.getHeight();
            firstBitmapWidth = bm.getWidth();
            Log.i(TAG, "h===" + firstBitmapHeight + ",w===" + firstBitmapWidth);
            isFirst = false;
        }

        // The scaled copy replaces the item's image and is also kept in newbm.
        newbm = Bitmap.createBitmap(bm, 0, 0, imageW, imageH, matrix, true);
        item.setImageBitmap(newbm);
    }

    /**
     * 根据传递过来的width,height生成不同的image
     *
     * @param context
     * @param item
     * @param width
     * @param height
     */
    public ImageView getNewImageView(Context context, ImageView item,
                                     int width, int height) {
        // Builds a scaled copy into a new ImageView and leaves item's own image unchanged.
        Bitmap bm = ((BitmapDrawable) item.getDrawable()).getBitmap();
        float scaleWidth = ((float) width) / bm.getWidth();
        float scaleHeight = ((float) height) / bm.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                bm.getHeight(), matrix, true);
        ImageView newitem = new ImageView(context);
        newitem.setImageBitmap(newbm);
        return newitem;
    }

    /**
     * 获得imageview的宽度
     *
     * @param item
     * @return
     */
    public int getImageViewWidth(ImageView item) {
        int width = 0;
        // Returns the bitmap's pixel width, or 0 when the drawable is missing or not a
        // BitmapDrawable, because any exception is swallowed.
        try {
            Bitmap bm = ((BitmapDrawable) item.getDrawable()).getBitmap();
            width = bm.getWidth();
        } catch (Exception ex) {
            ex.getMessage();
        }
        return width;
    }

    /**
     * 获得imageview的高度
     *
     * @param item
     * @return
     */
    public int getImageViewHeight(ImageView item) {
        int height = 0;
        // Height counterpart of getImageViewWidth, with the same zero result on any exception.
        try {
            Bitmap bm = ((BitmapDrawable) item.getDrawable()).getBitmap();
            height = bm.getHeight();
        } catch (Exception ex) {
            ex.getMessage();
        }
        return height;
    }

    public void setOnColumnTitleSwitchListener(
            OnColumnTitleSwitchListener listener) {
        // Each setTabBar call replaces this with a listener that forwards the new index to its
        // callback.
        SwitchListener = listener;
    }

    /**
     * Both callbacks run their OtherSpace checks and then return whatever the superclass returns.
     */
    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            if (OtherSpace < 0) {
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            Log.i(TAG, "onFling");
            if (OtherSpace < 0) {
                if (e1.getX() - e2.getX() > 100) {
                } else if (e2.getX() - e1.getX() > 100) {
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * 移除掉所有的view
     */
    public void clearTabBarView() {
        // Resetting WordsNum lets the next setLayout count characters from zero. The latched
        // WordSize, SpaceWidth and SlideHeight keep their values.
        WordsNum = 0;
        removeAllViews();
    }

    /**
     * Needs the tabs already laid out, since width and left are read from the views, and position
     * must be a valid child index. Passing position as index redraws that tab.
     */
    public void freshAnimalScroll(int position) {
        // 获取index位置的view
        final TextView textView = (TextView) tabLinearLayout.getChildAt(position).findViewById(
                R.id.text_c_title_item_name);
        // The target title is set to the default colour here and turns red when its slide
        // animation ends. The previously selected title is reset to the default colour as well.
        textView.setTextColor(mContext.getResources().getColor(R.color.column_title_view_item_default_color));
        ((TextView) tabLinearLayout.getChildAt(lastTabViewID)
                .findViewById(R.id.text_c_title_item_name))
                .setTextColor(mContext.getResources().getColor(R.color.column_title_view_item_default_color));
        setSlideSizeLocation(tabviews[position].getWidth(), tabviews[position].getLeft(),
                position);
        animationTextView = textView;
        animationCurrentIndex = position;
        index = animationCurrentIndex;
        // Because setLayout sets each item's id to its position, this stores position itself.
        lastTabViewID = tabviews[animationCurrentIndex].getId();
    }
}
