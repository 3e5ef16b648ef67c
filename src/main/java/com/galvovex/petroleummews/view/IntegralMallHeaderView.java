/*
 * Shows a header banner made of a swipeable image pager, a title line and a row of dots, all
 * inflated into this LinearLayout. The adapter picks each page's image by position modulo the list
 * size. The page listener uses the selected position modulo currentCounter to pick the title, the
 * dot and the viewPager.setDate index. With the full constructor and two or more pages, a
 * single-thread scheduled executor moves to the next page by posting to a handler. The executor is
 * held in a static field and in HomeSideShowActivity.scheduledExecutor, so building another such
 * header shuts the previous one down.
 */
package com.galvovex.petroleummews.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class IntegralMallHeaderView extends LinearLayout {
	
	LayoutInflater inflater;
	private static final String TAG = "IntegralMallHeaderView";
	public List<ImageView> imageViews;
	public String[] pagetitles;
	private Context mContext = null;
	public Activity mActivity = null;
	/**
	 * Set to this in initHeaderInfo and used as the root that the header layout is inflated into.
	 */
	private IntegralMallHeaderView instance = null;
	public NewsViewPager viewPager;
	private NewsPagerAdapter adapter;
	
	private ArrayList<HashMap<String,String>> dataList = new ArrayList<HashMap<String,String>>();
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	private String columnId = "";
	
	/**上下切换的小圆点*/
	private LinearLayout header_dots;
	/**上面切换的小圆点临时数组*/
	private ArrayList<View> dots_top = null;
	
	/**
	 * Page count used for every modulo and for the number of dots; while it is 0, the page
	 * listener skips its title, dot and setDate updates.
	 */
	private int currentCounter = 0;
	/** The auto-advance of the last header built here; the next one shuts it down. */
	private static ScheduledExecutorService executor;
	
	/**计数器*/
	private int currentViewPagerItem = 0;
	/**头部布局*/
	private View singlePage;
	/**头部标题*/
	private TextView pagetitle;
	private int currentItem = 0;
	/**
	 * Position selected before the current one, kept so its dot can be reset to the normal
	 * drawable.
	 */
	private int oldPosition = 0;
	/**
	 * Created on the thread that builds the view, so handleMessage runs there; the message carries
	 * no data, and the target index is read from currentViewPagerItem when the message is
	 * delivered, after MyRunnable has advanced it.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			viewPager.setCurrentItem(currentViewPagerItem);
		}
	};
	
	public IntegralMallHeaderView(Context context, List<ImageView> imageViews,String[] pagetitles) {
		super(context);
		initHeaderInfo(context,imageViews,pagetitles);
	}
	
	/**
	 * header里面有图片有列表的时候
	 * @param context
	 * @param imageViews
	 * @param pagetitles
	 */
	public IntegralMallHeaderView(Context context, List<ImageView> imageViews,String[] pagetitles,ArrayList<HashMap<String,String>> dataList,int thisParentColumnId,String thisParentColumnName,String columnId,int currentCounter) {
		super(context);
		initHeaderInfo(context,imageViews,pagetitles);
		this.dataList = dataList;
		
		this.thisParentColumnId = thisParentColumnId;
		this.thisParentColumnName = thisParentColumnName;
		this.columnId = columnId;
		this.currentCounter = currentCounter;
		
		
		
		viewPager.setDataList(mContext, dataList, thisParentColumnId, thisParentColumnName, columnId,null);
		
		// initDot reads currentCounter, so it must run after that field is assigned above.
		initDot();
		
		// Auto-advance starts only with two or more pages, since one page has nothing to cycle to.
		if(currentCounter > 1){
			if(executor != null){
				// The executor is static, so a newer header stops the older header's task,
				// interrupting it if it is asleep.
				executor.shutdownNow();
			}
			HomeSideShowActivity.scheduledExecutor = executor = Executors.newSingleThreadScheduledExecutor();
			// The first run comes after 5 seconds and then every 5; fixed-rate runs never overlap,
			// so a run that sleeps longer than the period delays the next one.
			HomeSideShowActivity.scheduledExecutor.scheduleAtFixedRate(new MyRunnable(), 5,5, TimeUnit.SECONDS);
		}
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
	 * 设置header中图片的数量
	 * @param headerCounter
	 */
	public void setHeaderCounter(int headerCounter){
		// Changes only the modulo base; the dots already built by initDot stay as they are.
		this.currentCounter = headerCounter;
	}
	
	private class PageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {}
		@Override
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			Log.i(TAG, "onPageSelected:position:-->"+position);
			if(null != pagetitles&&currentCounter> 0){
				// Example: with 3 pages, position 4 shows pagetitles[1].
				pagetitle.setText(pagetitles[position%currentCounter]);
			}
			currentItem = position;			
			if(dots_top != null && currentCounter > 0){
				// Example with 3 dots: moving from position 2 to position 3 focuses dot 0 and
				// resets dot 2.
				dots_top.get(position%currentCounter).setBackgroundResource(R.drawable.focused);
				dots_top.get(oldPosition%currentCounter).setBackgroundResource(R.drawable.normal);
			}
			oldPosition = position;
			if(viewPager!=null && currentCounter > 0){
				// Tells the pager which data entry matches the visible page, using the same modulo
				// index as the title.
				viewPager.setDate(position%currentCounter,dataList,thisParentColumnId,thisParentColumnName,columnId);
			}
		}
	}
	
	/**滚动广告栏的页面*/
	private class NewsPagerAdapter extends PagerAdapter {
		/**
		 * The adapter's own list, replaced by updateDataSet through setViews; the outer imageViews
		 * field is not read here.
		 */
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
			return imageViews == null ? 0 : imageViews.size();
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			Log.i(TAG, "instantiateItem:position:--->"+position);
			if (imageViews != null && imageViews.size()>0) {
				// A View can have only one parent, and addView throws if it already has one, so
				// the image is first detached from wherever it sits.
				ViewGroup parent = (ViewGroup) imageViews.get(position% imageViews.size()).getParent();
				if (parent != null) {
					parent.removeView(imageViews.get(position % imageViews.size()));
				}
				((ViewGroup) container).addView(imageViews.get(position % imageViews.size()));
				return imageViews.get(position % imageViews.size());
			}
			return null;
		}
		
		@Override
		public void destroyItem(View container, int position,Object object) {
			Log.i(TAG, "destroyItem:position:--->"+position);
			if (imageViews != null && imageViews.size()>0) {
				((ViewGroup) container).removeView(imageViews.get(position% imageViews.size()));
			}
		}
		
		@Override
		public void startUpdate(View container) {
		}
		
		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override  
		public int getItemPosition(Object object) {  
			// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
			// which updateDataSet needs so that new images appear.
			return POSITION_NONE;  
		}
	}
	
	/**
	 * 初始化控件中的数据
	 * @param context
	 * @param imageViews
	 * @param pagetitles
	 */
	private void initHeaderInfo(Context context, List<ImageView> imageViews,String[] pagetitles){
		instance = this;
		this.mContext = context;
		// The cast requires an Activity as the context; MyRunnable later reads a string resource
		// through it.
		mActivity = (Activity) mContext;
		this.pagetitles = pagetitles;
		inflater = LayoutInflater.from(mContext);
		// With this view as the root, inflate attaches the layout here and returns this view, so
		// the findViewById calls below search the inflated children.
		singlePage = inflater.inflate(R.layout.integralmall_listtopview, instance);
		if(null != singlePage){
			singlePage.setBackgroundResource(R.drawable.list_image_default);
		}
		
		viewPager = (NewsViewPager) singlePage.findViewById(R.id.integralmall_top_viewpager);
		pagetitle = (TextView) singlePage.findViewById(R.id.integralmall_top_title);
		
		adapter = new NewsPagerAdapter(imageViews);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}
	
	/**
	 * 初始化底部点
	 */
	private void initDot(){	
		dots_top = new ArrayList<View>();
		header_dots = (LinearLayout)singlePage.findViewById(R.id.integralmall_top_dots);
		// One dot per page; when currentCounter is 0, no dots are added and dots_top stays empty.
		for (int i = 0; i < currentCounter; i++) {
			createDot(i,dots_top,header_dots,R.drawable.focused,R.drawable.normal);
		}
	}
	
	/**
	 * 创建单个底部点
	 */
	private void createDot(int i,ArrayList<View> dots,LinearLayout dotslayout,int currentViewResId,int otherViewResId){
		View single_dot = new View(mContext);
		// Size and margins are raw pixels, not dp.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20,20);
		params.setMargins(8, 0, 8, 8);
		// The first dot starts focused to match the pager's initial page 0.
		if(i==0){
			single_dot.setBackgroundResource(currentViewResId);
		}else{
			single_dot.setBackgroundResource(otherViewResId);
		}
		dotslayout.addView(single_dot, params);
		dots.add(single_dot);
	}
	
	/**
	 * 更新数据
	 * @param imageViews
	 * @param pagetitles
	 */
	public void updateDataSet(List<ImageView> imageViews,String[] pagetitles){
		// An empty title array leaves the current images and titles unchanged.
		if(pagetitles.length!=0){
			adapter.setViews(imageViews);
			this.pagetitles = pagetitles;
			
			if(pagetitles.length > 0){
				pagetitle.setText(pagetitles[0]);
			}
			
			adapter.notifyDataSetChanged();
			// postInvalidate only schedules a redraw, and it may be called off the UI thread.
			singlePage.postInvalidate();
		}
	}
	
	/**
	 * 自动切换到下一张图片的线程
	 */
	private class MyRunnable implements Runnable {
		public void run() {
				// Steps to the next page and wraps around: with 3 pages the index goes 0, 1, 2, 0.
				currentViewPagerItem++;
				if(currentCounter>0){
					currentViewPagerItem = currentViewPagerItem%currentCounter;
				}
				
				int time = 3000;
				// Falls back to 3000 ms when the resource text does not parse as a number.
				String time_tmp = mActivity.getApplicationContext().getString(R.string.newslist_header_circleplay_time_space);
				if(null != time_tmp){
					try {
						time = Integer.parseInt(time_tmp);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// While HomeSideShowActivity.isRunning is false, no page change is posted and the
				// run ends.
				while (HomeSideShowActivity.isRunning) {
					if (viewPager != null) {
						Message msg = handler.obtainMessage();
						// The page change is handed to the handler's thread, because Android views
						// must be changed on the thread that owns them.
						msg.sendToTarget();
						try {
							// Sleeps inside the run and holds the single executor thread; an
							// interrupt from shutdownNow lands here, is ignored, and the loop then
							// breaks.
							Thread.sleep(time);
						} catch (Exception e) {
						}
						break;
					}
				}
			}	 
	}
	
}
