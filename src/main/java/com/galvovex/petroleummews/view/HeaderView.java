/*
 * Builds a looping image carousel header: it inflates a layout holding a pager, a title, a page
 * counter and an indicator, gives the pager an adapter over the given image views, and sizes
 * itself by a width-to-height ratio. Page changes arrive through the indicator's listener, which
 * updates the title and "n/total" text, stores the selected page in shared preferences under
 * "HeaderItem" and hands the position and column data to the pager. With more than one item, a
 * single-thread scheduler kept in a static field of HomeSideShowActivity ticks every five seconds;
 * each tick advances an index and posts to a main-thread Handler that moves the pager.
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
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HeaderView extends LinearLayout{
	private static final String TAG = "HeaderView";

	/**
	 * Height is width divided by this in onMeasure; 1.7778 is about 16/9, so a 1080-pixel width
	 * gives a 607-pixel height. initHeaderInfo replaces it with the configured resource value when
	 * that parses.
	 */
	private float ratio = 1.7778f;
	
	/**
	 * Set to this in initHeaderInfo and used as the inflation root, so the layout is attached as
	 * children of this view.
	 */
	private HeaderView instance = null;
	
	private Context mContext = null;
	
	/**
	 * Cast from the constructor's context, so that context must be an Activity or the cast throws
	 * ClassCastException.
	 */
	public Activity mActivity = null;

	public NewsViewPager viewPager;

	private NewsPagerAdapter adapter;

	private LinearLayout header_dots;

	private TextView pagetitle;

	private TextView pageCount;

	private View singlePage;

	public String[] pagetitles;

	public List<ImageView> imageViews;

	private UnderlinePageIndicator indicator;
	
	LayoutInflater inflater;
	
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	
	private int thisParentColumnId = 0;
	
	private String thisParentColumnName = "";
	
	private String columnId = "";
	
	private HomeSideShowView myMoveView;
	
	private ArrayList<View> dots_top = null;
	
	/**
	 * Number of items in the rotation; the full constructor caps it at the data list size. It sets
	 * the dot count, the "n/total" text and the modulo that maps raw pager positions to titles and
	 * auto-play targets.
	 */
	private int currentCounter = 0;
	
	/**
	 * Auto-play target, kept in 0..currentCounter-1 after each tick, so auto-play only moves
	 * within the first cycle of pager positions.
	 */
	private int currentViewPagerItem = 0;
	
	/**
	 * Raw pager position from the last selection; it can exceed the item count because the adapter
	 * reports 200 pages.
	 */
	private int currentItem = 0;
	
	/**
	 * Sets up views and adapter only: no data list, dots or auto-play, and currentCounter stays 0
	 * unless setHeaderCounter is called, which leaves the title and counter text untouched on page
	 * changes.
	 */
	public HeaderView(Context context,List<ImageView> imageViews,
			String[] pagetitles) {
		super(context);
		
		initHeaderInfo(context,imageViews, pagetitles);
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
	
	/**
	 * Changes only the divisor used for page text and auto-play; the dots built by initDot are not
	 * rebuilt.
	 */
	public void setHeaderCounter(int counter){
		this.currentCounter = counter;
	}
	
	public void setMyMoveView(HomeSideShowView myMoveView){
		this.myMoveView = myMoveView;
	}
	
	/**
	 * A value set after construction stays in force, because the configured resource is read only
	 * once, in initHeaderInfo; it applies on the next measure pass.
	 */
	public void setRatio(float r){
		ratio = r;
	}

	public HeaderView(Context context,List<ImageView> imageViews,
			String[] pagetitles,
			ArrayList<HashMap<String, String>> dataList,
			int thisParentColumnId,
			String thisParentColumnName,
			String columnId,
			int counter,
			HomeSideShowView myMoveView, Column column) {
		// Delegates to the full constructor with no hot list.
		this(context, imageViews, pagetitles, dataList, thisParentColumnId, thisParentColumnName, columnId, counter, myMoveView,null, column);
	}
	
	public HeaderView(Context context,List<ImageView> imageViews,
			String[] pagetitles,
			ArrayList<HashMap<String, String>> dataList,
			int thisParentColumnId,
			String thisParentColumnName,
			String columnId,
			int counter,
			HomeSideShowView myMoveView,
			List hotlist,Column currentColumn) {
		super(context);

		// Must run first: it creates viewPager, pageCount and indicator, which the lines below
		// use.
		initHeaderInfo(context,imageViews, pagetitles);
		
		this.dataList = dataList;
		this.thisParentColumnId = thisParentColumnId;
		this.thisParentColumnName = thisParentColumnName;
		this.columnId = columnId;
		// For example, a counter of 8 with 5 data entries gives 5.
		currentCounter = Math.min(counter, dataList.size());
		this.currentColumn = currentColumn;
		viewPager.setDataList(mContext, this.dataList, this.thisParentColumnId, thisParentColumnName, columnId,hotlist,currentColumn);
		
		// initDot reads currentCounter and dataList, so both are assigned before this call.
		initDot();
		// Starts the page text at "1/N" for the first item.
		pageCount.setText((0 + 1) + "/" + currentCounter);
		indicator.setViewPagerData(dots_top, currentCounter);
		// Auto-play starts only with two or more items; the new executor overwrites whatever the
		// static field held.
		if( currentCounter > 1 ){
			HomeSideShowActivity.scheduledExecutor  = Executors.newSingleThreadScheduledExecutor();
			// First tick after 5 seconds, then every 5 seconds.
			HomeSideShowActivity.scheduledExecutor.scheduleAtFixedRate(new MyRunnable(), 5, 5, TimeUnit.SECONDS);
		}
		viewPager.setMyMoveView(myMoveView);
		
	}

	private void initHeaderInfo(Context context, List<ImageView> imageViews,
			String[] pagetitles) {
		instance = this;
		
		mContext = context;
		mActivity = (Activity) mContext;
		
		this.pagetitles = pagetitles;
		
		inflater = LayoutInflater.from(mContext);
        // With a non-null root and attachment on, inflate returns the root, so singlePage is this
        // HeaderView and the background below applies to it.
        singlePage = inflater.inflate(R.layout.news_headerview_mian, instance);
       if(singlePage != null){
			singlePage.setBackgroundResource(R.drawable.list_image_default);
		}
		viewPager = (NewsViewPager) singlePage.findViewById(R.id.viewpager);
		pagetitle = (TextView) singlePage.findViewById(R.id.title);
		pageCount = (TextView) singlePage.findViewById(R.id.page_count_tv);
		adapter = new NewsPagerAdapter(imageViews);
		viewPager.setAdapter(adapter);
        
		// 关联indicator和ViewPager
		indicator = (UnderlinePageIndicator) singlePage.findViewById(R.id.indicator);
		// The indicator is bound to the pager, and page changes are observed through the
		// indicator's listener rather than on the pager directly.
		indicator.setViewPager(viewPager);
		
		indicator.setOnPageChangeListener(new PageChangeListener());
		indicator.setFades(false);
		
		//解析配置的宽高比
		String ratioString = getResources().getString(R.string.headrviewAspectRatio);
		try{
			// If the resource does not parse, ratio keeps its current value.
			ratio = Float.valueOf(ratioString);
		}catch(Exception e){
			Log.i(TAG, "当前配置的默认宽高比不正确，无法转换为浮点数");
		}
	}
	
	private void initDot(){
		// One dot per item, up to the smaller of currentCounter and the data list size.
		dots_top = new ArrayList<View>();
		header_dots = (LinearLayout) singlePage.findViewById(R.id.header_ll_dots);
		int current = Math.min(currentCounter, dataList.size());
		for (int i = 0; i < current; i++) {
			createDot(i, dots_top, header_dots,
					R.drawable.focused, R.drawable.normal);
		}
	}

	/**
	 * 动态创建圆点
	 * 
	 * @param i
	 * @param dots
	 * @param dotsLayout
	 * @param focusId
	 * @param normalId
	 */
	private void createDot(int i, ArrayList<View> dots,
			LinearLayout dotsLayout, int focusId, int normalId) {
		View view = new View(mContext);
		// Dots are 20 by 20 raw pixels, not density-independent units, with 8-pixel margins left,
		// right and bottom.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20,
				20);
		
		params.setMargins(8, 0, 8, 8);
		
		// The first dot starts focused, matching the initial page 0.
		if (i == 0) {
			view.setBackgroundResource(focusId);
		} else {
			view.setBackgroundResource(normalId);
		}
		dotsLayout.addView(view, params);
		dots.add(view);
	}

	/**
	 * 更新数据
	 * 
	 * @param imageViews
	 * @param pageTitles
	 */
	public void updateDataSet(List<ImageView> imageViews, String[] pageTitles) {
		// An empty titles array leaves the header as it is.
		if (pageTitles.length == 0) {
			return;
		}
		adapter.setViews(imageViews);
		pagetitles = pageTitles;
		
		SharedPreferences pre = mContext.getSharedPreferences("readerMsg",
				Context.MODE_PRIVATE);
		int lastItem = pre.getInt("HeaderItem", 0);
		//清除以前的记录
		SharedPreferences.Editor edit = pre.edit();
		// Clears the saved selection, since the header is reset to page 0 below.
		edit.remove("HeaderItem");
		edit.commit();
		
		if (pagetitles.length > 0) {
			indicator.setCurrentItem(0);
			pagetitle.setText(pagetitles[0]);
		}

		// Because the adapter's getItemPosition returns POSITION_NONE, this makes the pager
		// recreate every page from the new views.
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();

		singlePage.postInvalidate();

	}

	/**
	 * Reports 200 pages when there are two or more images so swiping can pass through repeated
	 * cycles; each page shows the image at position modulo the list size.
	 */
	private class NewsPagerAdapter extends PagerAdapter {
		List<ImageView> imageViews;
		
		public List<ImageView> getViews(){
			return imageViews;
		}
		
		public void setViews(List<ImageView> view){
			imageViews = view;
		}

		public NewsPagerAdapter(List<ImageView> imageViews) {
			this.imageViews = imageViews;
		}

		@Override
		public int getCount() {
			int result = 0;
			if (imageViews != null && imageViews.size() != 0) {
				if(imageViews.size() == 1){
					result = 1;
				}else{
					// For example, with 3 images there are 200 pages and page 7 shows image 1.
					result = 200;
				}
			} else {
				result = 0;
			}
			return result;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
			
		}

		@Override
		public Object instantiateItem(View container, int position) {
			int start = position % imageViews.size();
			// Adds the list size back if the remainder is negative, keeping the index in range.
			if (start < 0) {
				start = start + imageViews.size();
			}
			
			// A view can have only one parent, and the same ImageView serves every page that maps
			// to it (pages 1, 4, 7 with 3 images), so it is detached from its old parent before
			// being added here.
			ViewParent vp = imageViews.get(start).getParent();
			if (vp != null) {
				((ViewGroup) vp).removeView(imageViews.get(start));
			}
			((ViewGroup) container).addView(imageViews.get(start));

			return imageViews.get(start);
		}

		/**
		 * Leaves the view in the container; the next instantiateItem for the same image moves it.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void finishUpdate(View container) {
			
		}

		@Override
		public int getItemPosition(Object object) {
			// Makes every existing page count as changed, so notifyDataSetChanged rebuilds them
			// all.
			return POSITION_NONE;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		
		
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			Log.i(TAG, "onPageSelected:position:-->"+ position);
			// Saves the raw position under "HeaderItem" in the "readerMsg" preferences, removing
			// the old value first.
			SharedPreferences pre = mContext.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			edit.remove("HeaderItem");
			edit.commit();
			edit.putInt("HeaderItem", position);
			edit.commit();
			currentItem = position;
			if( pagetitles != null && currentCounter > 0 ){
				// Maps the raw position to an item: with currentCounter 5, position 12 gives title
				// index 2 and text "3/5".
				pagetitle.setText(pagetitles[position % currentCounter]);
				pageCount.setText(((position % currentCounter) + 1) + "/" + currentCounter);
			}
			// Passes the raw position and column data to the pager so it knows which entry is
			// showing.
			if( viewPager != null )
				viewPager.setDate(position, dataList,thisParentColumnId,thisParentColumnName,columnId);
		}
		
	}
	
	/**
	 * Runs on the scheduler thread; it computes the next index and leaves the page change to the
	 * Handler.
	 */
	private class MyRunnable implements Runnable {

		@Override
		public void run() {
			// With 3 items the index goes 0, 1, 2, 0 across ticks.
			currentViewPagerItem ++;
			if (currentCounter > 0) {
				currentViewPagerItem = currentViewPagerItem % (currentCounter);
			}
			// Defaults to 3000 ms; the configured resource overrides it when it parses as an
			// integer.
			int sleepTime = 3000;
			
			String timeSpace = mActivity.getApplicationContext().getString(R.string.newslist_header_circleplay_time_space);
			if(timeSpace != null ){
				try{
					sleepTime = Integer.parseInt(timeSpace);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				
			}
			// While the flag holds, it polls every 10 ms until the pager exists, then posts one
			// message, sleeps sleepTime and leaves the loop, so each tick holds the scheduler
			// thread for sleepTime.
			while (HomeSideShowActivity.isRunning) {
				if( viewPager == null ){
					SystemClock.sleep(10);
					continue;
				}
				// 不能从子线程更新UI，交给handler切换页面
				handler.obtainMessage().sendToTarget();
				try{
					Thread.sleep(sleepTime);
				}catch (Exception e) {
				}
				break;
			}
		}
	}
	
	/**
	 * A Handler made without a Looper binds to the constructing thread's looper, so handleMessage
	 * runs on the UI thread that built this view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) { // 在这里进行实际的更新UI组件
			viewPager.setCurrentItem(currentViewPagerItem);
		}
	};
	
	private Column currentColumn;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height comes from width and ratio, and children are measured at exactly that size; a
		// width of 720 with ratio 1.7778 gives 405.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = (int) (width / ratio);
		int widthMode = MeasureSpec.getMode(heightMeasureSpec);
		setMeasuredDimension(width, height);
		measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
