/*
 * Shows a list of ImageViews as a looping carousel inside this LinearLayout, with a title, an
 * "n/total" counter, an underline indicator and a row of dots, and keeps its height at width
 * divided by a configured ratio. The full constructor stores column data, passes it to the pager
 * and starts a single-thread scheduled executor, kept in a static field of
 * SideLocalServiceFragment. Every five seconds that executor posts a message to the handler, which
 * moves the pager on the thread that built this view. Each page selection stores the position in
 * the "readerMsg" preferences, updates the title and counter, and passes the matching data to the
 * pager.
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

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.sideshow.SideLocalServiceFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class LocalHeaderView extends LinearLayout{
	private static final String TAG = "LocalHeaderView";

	/**
	 * Set to this view in initHeaderInfo and used as the root when inflating, so the layout is
	 * attached directly to this view.
	 */
	private LocalHeaderView instance = null;
	/** ViewPager对象 */
	public NewsViewPager 					viewPager;
	/** 底部指针 */
	private UnderlinePageIndicator 			indicator;
	/** ViewPager适配器 */
	private NewsPagerAdapter				adapter;
	/** 套图集合 */
	public List<ImageView> 					imageViews;
	/** 套图集合布局填充 */
	LayoutInflater 							inflater;
	/** 套图标题 */
	public String[] 						pagetitles;
	/** 标题 */
	private TextView 						pagetitle, pageCount;

	private View 							singlePage;
	private  Context 						mContext = null;
	public  Activity 						mActivity = null;
	// 宽高比
	private float 							ratio = 1.5f;
	// 该主题所有的图片资源
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String,String>>();
	// 记录当前这些图片的父栏目id
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	private String columnId = "";
	/**滚动图的记点布局**/
	private LinearLayout 					header_dots;
	/**
	 * Holds one view per dot, in page order; built by initDot and passed to the indicator.
	 */
	private ArrayList<View> 				dots_top = null;
	// 当然显示头图的个数 有可能大于dataList
	private int currentCounter = 0;
	// 定时滚动的当前位置
	private int currentViewPagerItem = 0;
	private int currentItem = 0;
	private HomeSideShowView myMoveView;
	/**
	 * Leaves the column data empty, builds no dots and starts no auto-scroll timer; only the
	 * adapter, indicator and aspect ratio are set up.
	 */
	public LocalHeaderView(Context context, List<ImageView> imageViews, String[] pagetitles) {
		super(context);
		initHeaderInfo(context, imageViews, pagetitles);
	}
	/**
	 * Runs initHeaderInfo first because the calls below need the pager, indicator and page-count
	 * views that it finds.
	 */
	public LocalHeaderView(Context context, List<ImageView> imageViews, String[] pagetitles, ArrayList<HashMap<String, String>> dList, int thisParentColumnId, String thisParentColumnName,String columnId, int counter, HomeSideShowView myMoveView) {
		super(context);
		initHeaderInfo(context, imageViews, pagetitles);
		this.dataList = dList;
		this.thisParentColumnId = thisParentColumnId;
		this.thisParentColumnName = thisParentColumnName;
		this.columnId = columnId;
		this.currentCounter = counter;
		viewPager.setDataList(mContext, dList, thisParentColumnId, thisParentColumnName,columnId, counter);
		initDot();
		// The counter starts at "1/N" because the pager begins on its first page.
		pageCount.setText("1/"+currentCounter);
		indicator.setViewPagerData(dots_top, currentCounter);

		// Each construction replaces the shared static executor, so only the newest schedule is
		// stored there.
		SideLocalServiceFragment.scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
		// The first run comes 5 seconds after construction, then one every 5 seconds.
		SideLocalServiceFragment.scheduledExecutor.scheduleAtFixedRate(new MyRunnable(), 5, 5, TimeUnit.SECONDS);
		viewPager.setMyMoveView(myMoveView);
	}
	public String[] getPagetitles() {
		return pagetitles;
	}
	public void setPagetitles(String[] pagetitles) {
		this.pagetitles = pagetitles;
	}
	public List<ImageView> getImageViews() {
		return imageViews;
	}
	public void setImageViews(List<ImageView> imageViews) {
		this.imageViews = imageViews;
	}
	public void setHeaderCounter(int counter){
		this.currentCounter = counter;
	}
	private void initHeaderInfo(Context context, List<ImageView> imageViews, String[] pagetitles){
		// 当前组件
		instance = this;
		// 当前环境
		mContext = context;
		// The context must be an Activity, or this cast throws ClassCastException.
		mActivity = (Activity)mContext;
		// 标题列表
		this.pagetitles = pagetitles;
		// 填充内容
		inflater = LayoutInflater.from(mContext);
		// 填充内容页面
		singlePage =  inflater.inflate(R.layout.news_headerview_mian, instance);
		// Inflating with a non-null root returns that root, so singlePage is this view and the
		// findViewById calls below search the inflated children.
		if(singlePage!=null){
			singlePage.setBackgroundResource(R.drawable.list_image_default);
		}
		viewPager = (NewsViewPager)singlePage.findViewById(R.id.viewpager);
		pagetitle = (TextView)singlePage.findViewById(R.id.title);
		pageCount = (TextView)singlePage.findViewById(R.id.page_count_tv);
		// The adapter keeps this list reference; updateDataSet later swaps it through setViews.
		adapter = new NewsPagerAdapter(imageViews);
		// 适配器
		viewPager.setAdapter(adapter);
		// 自定义滚动点
		indicator =(UnderlinePageIndicator) singlePage.findViewById(R.id.indicator);
		// 关联
		indicator.setViewPager(viewPager);
		// 监听
		indicator.setOnPageChangeListener(new PageChangeListener());
		indicator.setFades(false);
		// 宽高比
		String nowRatio = this.getResources().getString(R.string.thumbnailAspectRatio);
		// If the resource string is not a valid float, ratio keeps its default of 1.5.
		try {
			this.ratio = Float.valueOf(nowRatio);
		} catch (Exception e) {
			Log.i(TAG, "当前配置的默认宽高比不正确，无法转换为浮点数");
		}
	}
	private void initDot() {
		dots_top = new ArrayList<View>();
		header_dots = (LinearLayout) singlePage.findViewById(R.id.header_ll_dots);
		// The dot count is the smaller of the header count and the data size; for example, a count
		// of 5 with 3 data entries gives 3 dots.
		for (int i = 0; i < Math.min(currentCounter, dataList.size()); i++) {
			createDot(i, dots_top, header_dots, R.drawable.focused, R.drawable.normal);
		}
	}
	/**
	 * Each dot is a 20x20 pixel plain View; only the first one gets the focused background.
	 */
	private void createDot(int num, ArrayList<View> dots, LinearLayout ll_dots, int focusedId, int normalId){
		View dot = new View(mContext);
		LayoutParams params = new LayoutParams(20, 20);
		params.setMargins(8, 0, 8, 8);
		// 第一个选中
		if(num == 0){
			dot.setBackgroundResource(focusedId);
		} else {
			dot.setBackgroundResource(normalId);
		}
		ll_dots.addView(dot, params);
		dots.add(dot);
	}
	/***
	 * 动态更新Header之数据及显示
	 */
	public void updateDataSet(List<ImageView> data, String[] titles){
		// An empty title array leaves the adapter and the current page untouched.
		if(titles.length==0){
			return;
		}
		adapter.setViews(data);
		this.pagetitles = titles;
		// 当前位置
		SharedPreferences mshare = mContext.getSharedPreferences(
                "readerMsg", Activity.MODE_PRIVATE);
		// Reads the stored "HeaderItem" position into a local variable, then removes the key.
		int currentViewPagerItem = mshare.getInt("HeaderItem", 0);
		SharedPreferences.Editor mshareEd = mshare.edit();
		mshareEd.remove("HeaderItem");
		mshareEd.commit();
		// 动态数据故显示第一个
		if(titles.length>0){
			indicator.setCurrentItem(0);
			pagetitle.setText(titles[0]);
		}
		// 更新数
		adapter.notifyDataSetChanged();
		// The adapter returns POSITION_NONE for every page, so notifyDataSetChanged makes the
		// pager rebuild all of its pages from the new views.
		indicator.notifyDataSetChanged();

		// postInvalidate can be called from any thread and schedules a redraw of the whole header.
		singlePage.postInvalidate();
	}
	/**
	 * Reuses the same ImageView objects across many pager positions, mapping each position to a
	 * view by modulo.
	 */
	private class NewsPagerAdapter extends PagerAdapter {
		List<ImageView> imageViews;

		public List<ImageView> getViews() {
			return imageViews;
		}

		public void setViews(List<ImageView> views) {
			this.imageViews = views;
		}
		public NewsPagerAdapter(List<ImageView> views) {
			this.imageViews = views;
		}
		@Override
		public int getCount() {
			if (imageViews == null)
				return 0;
			if(imageViews.size() == 0){
				return 0;
			}
			else if(imageViews.size() == 1){
				return 1;
			}
			// Two or more images report 200 pages so the user can keep swiping in one direction; a
			// single image stays one page so it cannot scroll.
			return 200;

		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void destroyItem(View view, int position, Object object) {

		}
		@Override
		public Object instantiateItem(View container, int position) {
			// Maps a pager position to a list index; for example, with 3 images, position 5 maps
			// to index 2.
			int i = position % imageViews.size();
			if (i < 0) {
				i = i + imageViews.size();
			}
			ImageView view = imageViews.get(i);
			// 删除parent View
			ViewParent vp =view.getParent();
			// Because one ImageView serves many positions, it may still sit in another parent;
			// Android throws IllegalStateException when adding a view that already has a parent.
			if(vp!=null){
				((ViewGroup)vp).removeView(view);
			}
			((ViewGroup) container).addView(view);

			return view;
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public void startUpdate(View container) {

		}
		@Override
		public void finishUpdate(View container) {

		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		@Override
		public int getItemPosition(Object object) {
			// 返回 POSITION_NONE，数据更新时重新创建所有页面
			return POSITION_NONE;
		}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}
	/**
	 * Keeps the title, the counter, the stored position and the pager's data item in step with the
	 * selected page.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int position) {

		}
		// 当前页面被滑动时调用
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int position) {
			Log.i(TAG, "onPageSelected:position:-->"+position);
			// Removes the key and commits, then writes the new position and commits again, so only
			// the latest position stays stored.
			SharedPreferences.Editor mshareEd2 = mContext.getSharedPreferences("readerMsg", Activity.MODE_PRIVATE).edit();
			mshareEd2.remove("HeaderItem");
			mshareEd2.commit();
			mshareEd2.putInt("HeaderItem", position);
			mshareEd2.commit();

			currentItem = position;
			// The check on currentCounter avoids a modulo by zero before any header count is
			// known.
			if(pagetitles!=null && currentCounter >0){
				pagetitle.setText(pagetitles[position % currentCounter ]);
				// The int sum is done before the string join; for example, position 7 with a count
				// of 3 gives 7 % 3 + 1 = 2, shown as "2/3".
				pageCount.setText(position % currentCounter +1 +"/"+currentCounter);
			}
			// 切换数据项
			if(viewPager!=null){
				viewPager.setDate(position, dataList, thisParentColumnId, thisParentColumnName,columnId);
			}
		}

	}
	// 新闻列表实现无限滚动轮循的功能(5秒)

	private Handler handler = new Handler() {
		// Runs on the Looper of the thread that created the view, so the pager is only changed
		// there and never on the executor thread.
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "currentViewPagerItem==="+currentViewPagerItem);
			// 切换到下一个位置(即淡出下一个图片)
			viewPager.setCurrentItem(currentViewPagerItem);
		};
	};
	/**
	 * Each run posts at most one page change, then returns after the configured delay.
	 */
	private class MyRunnable implements Runnable {

		@Override
		public void run() {
			// The position wraps within the header count; for example, with a count of 4, position
			// 3 becomes 4 % 4 = 0.
			currentViewPagerItem = currentViewPagerItem + 1;
			if(currentCounter >0){
				currentViewPagerItem = currentViewPagerItem % currentCounter;
			}
			// The fallback delay is 3000 ms, used when the resource is not an integer.
			int time = 3000;
            String timeSpace = mActivity.getApplicationContext().getString(R.string.topnews_circleplay_time_space);
            if (timeSpace != null) {
                try {
                    time = Integer.parseInt(timeSpace);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 判断是否显示
            while (SideLocalServiceFragment.isLocalTopRunning) {
            	// 暂时没有导航可显示，等待后重试
            	if(viewPager == null){
            		// While the pager is missing, the loop polls every 10 ms until it appears or
            		// the flag is cleared.
            		SystemClock.sleep(10);// 0.01秒
            		continue;
            	}
            	// 通知主线程更新导航至下一页
            	handler.obtainMessage().sendToTarget();

            	try {
            		Thread.sleep(time);
            	} catch (Exception e) {
            	}
            	// The break ends the loop after a single message, so the next advance comes from
            	// the next scheduled run.
            	break;
            }
		}
	}
	/**
	 * Ignores the given height and sets height to width divided by ratio; for example, a width of
	 * 1080 with a ratio of 1.5 gives 720. All children are then measured at exactly that size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		String widthMode = MeasureSpec.toString(widthMeasureSpec);
		String heightMode = MeasureSpec.toString(heightMeasureSpec);
		// 获取测量宽度
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// 根据宽高比例算出控件高度
		int heightSize = (int) (widthSize / ratio);
		// 获取模型高度类型
		int heightModeState = MeasureSpec.getMode(heightMeasureSpec);
		// 获取模型宽度类型
		int widthModeState = MeasureSpec.getMode(widthMeasureSpec);
		// 设置测量宽高大小
		setMeasuredDimension(widthSize, heightSize);
		// 设置孩子控件的测量大小
		measureChildren(
				MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
	}
}
