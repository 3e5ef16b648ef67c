/*
 * Builds a news-list header that shows a swipeable image carousel, a title and page counter, a
 * city-switch button and a weather readout. The constructors store the column data and then call
 * initHeaderInfo, which inflates the layout into this view and wires the pager, adapter,
 * indicator, click handler and weather widgets. Weather state and widgets are static, so the
 * static setWeatherData can refresh the header built most recently. When more than one item is
 * shown, a scheduled executor runs MyRunnable, which computes the next page and posts to the
 * handler so that the pager moves on the handler's thread. onMeasure derives the height from the
 * width and ratio.
 */
package com.galvovex.petroleummews.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.SwitchXHLocationActivity;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.Weather;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public   class LocHeaderView extends LinearLayout {
    private static final String TAG = "LocHeaderView";
	private View singlePage;
	 public ViewPager viewPager;
	 private NewsPagerAdapter adapter;
	 private UnderlinePageIndicator indicator;
	 private TextView pagetitle;
	 private TextView pageCount;

	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	 public List<ImageView> imageViews;//图片组
	 public String[] pagetitles;// 图片标题摘要
	 /**
	  * Width-to-height divisor used by onMeasure. initHeaderInfo replaces it with the string
	  * resource when that parses as a float; for example, a width of 1080 gives a height of 607.
	  */
	 private float ratio = 1.7778F;

	 private LocHeaderView instance=null;
	 private ReaderApplication readApp = null;
	 public Activity mActivity=null;
	  private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	  
	  private HomeSideShowView myMoveView;
	  
	  private int thisParentColumnId = 0;
	  private String thisParentColumnName="";
	  private String columnId="";
	  private ArrayList<View> dots_top=null;
	  private LinearLayout header_dots;
	  /**
	   * Number of carousel entries, capped at dataList size; used as the modulus for titles, the
	   * page counter and the auto-advance index.
	   */
	  private int currentCounter=0;
	  /**
	   * currentViewPagerItem is written by the executor thread in MyRunnable and read by the
	   * handler; currentItem keeps the last page reported by onPageSelected.
	   */
	  private int  currentViewPagerItem=0,currentItem=0;
	  protected DisplayImageOptions imageLoaderOptions;
	  private SharedPreferences fontStyleMsg;
	  LayoutInflater inflater;
	  /**
	   * A no-argument Handler binds to the looper of the thread that constructs this view, so
	   * messages sent from the executor thread run setCurrentItem there.
	   */
	  private Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentViewPagerItem);
		}
	  };
	  private TextView locTopInfo,changeCityTextInfo;
	  /**
	   * Shared by every instance and overwritten by each constructor; the static getWeatherIcon
	   * reads assets through it, so a header must be built before any weather call.
	   */
	  public static Context  mContext ;
	  private LinearLayout showChangCity;	  
	  
	  private Column currentColumn=null;
	  /**
	   * These static fields hold the widgets and values of the last header built, letting
	   * setWeatherData update them without an instance.
	   */
	  private static boolean isDay; 
	  
	  private static TextView temperatureText ;
	  private static TextView temperatureText2 ;
	  private static String temperature="";
	  
	  
	private static ImageView weatherIcon;   
	private static String icon="";
		
	private static TextView weatherIconText ;
	private static String iconText="";
	
	private static Weather weatherResult;
	private static String currentDay;
	
/**
 * Leaves mActivity and dataList unset and currentCounter at 0, so page selection updates neither
 * title nor counter and no auto-advance is scheduled.
 */
public LocHeaderView(Context context, List<ImageView> imageViews, String[] pagetitles) {
		super(context);
		instance=this;
		mContext=context;
		initHeaderInfo(context,imageViews,pagetitles);
}


/**
 * Delegates to the full constructor with null for pagetitlesOther.
 */
public LocHeaderView(Context context, List<ImageView> imageViews, String[] pagetitles,ArrayList<HashMap<String, String>> dataList,int thisParentColumnId,String thisParentColumnName,String columnId,int counter, HomeSideShowView myMoveView,Column currentColumn,ReaderApplication readApp,boolean isDay, Weather weatherResult) {
	this(context, imageViews, pagetitles,dataList,thisParentColumnId, thisParentColumnName,columnId,counter,myMoveView,null,currentColumn,readApp,isDay,weatherResult);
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
	this.currentCounter=counter;
}
public void setMyMoveView(HomeSideShowView myMoveView){
	this.myMoveView=myMoveView;
}
public void setRatio(float ratio) {
	this.ratio = ratio;
}

	/**
	 * dataList must be non-null because its size caps counter; for example, counter 8 with 5 data
	 * rows gives currentCounter 5. The context must be an Activity because it is cast here.
	 */
	public LocHeaderView(Context context, List<ImageView> imageViews, String[] pagetitles,ArrayList<HashMap<String, String>> dataList,int thisParentColumnId,String thisParentColumnName,String columnId,int counter,HomeSideShowView myMoveView,List pagetitlesOther,Column currentColumn,ReaderApplication readApp,boolean isDay, Weather weatherResult) {
		super(context);
		instance=this;
		mContext=context;
		mActivity=(Activity)mContext;
		this.readApp = readApp;
		this.dataList=dataList;
		this.thisParentColumnId=thisParentColumnId;
		this.thisParentColumnName=thisParentColumnName;
		this.columnId=columnId;
		this.currentCounter=Math.min(counter, dataList.size());
		this.currentColumn=currentColumn;
		Log.i(TAG, "currentColumn==="+this.currentColumn);

		LocHeaderView.isDay = isDay;
		LocHeaderView.weatherResult = weatherResult;
		initHeaderInfo(context,imageViews,pagetitles);
		// Auto-advance starts only with two or more entries. The executor goes into a static
		// field, so a later header replaces the reference. Fixed-rate runs never overlap, so the
		// interval is 5 seconds unless a run's sleep lasts longer.
		if(currentCounter>1){
			final int reTime=5;
			HomeSideShowActivity.scheduledExecutor=Executors.newSingleThreadScheduledExecutor();
			HomeSideShowActivity.scheduledExecutor.scheduleAtFixedRate(new MyRunnable(), reTime, reTime, TimeUnit.SECONDS);
		}

}


/**
 * Builds a single-image header from the column's picture, so currentColumn must be non-null;
 * currentCounter stays 0, so no timer starts.
 */
public LocHeaderView(Context context, int thisParentColumnId,String thisParentColumnName,String columnId,Column currentColumn,ReaderApplication readApp,boolean isDay, Weather weatherResult) {
	  super(context);
	  instance=this;
	  mContext=context;
	  mActivity=(Activity)mContext;
	  
	  this.readApp = readApp;

	  this.thisParentColumnId=thisParentColumnId;
	  this.thisParentColumnName=thisParentColumnName;
	  this.columnId=columnId;
	  this.currentColumn=currentColumn;
	  Log.i(TAG, "currentColumn==="+this.currentColumn);
	  LocHeaderView.isDay = isDay;
	  LocHeaderView.weatherResult = weatherResult;
	  
	  imageLoader = ImageLoader.getInstance();
	  animateFirstListener=new AnimateFirstDisplayListener();
		//无网络禁止下载
  		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
	  
	  imageViews=new ArrayList<ImageView>();
	  ImageView imageView = new ImageView(mContext);
	  imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	  // Prefers the high-resolution column image and falls back to the ordinary one when that is
	  // blank.
	  String imgUrl=this.currentColumn.getHighColumnImgUrl();
	  if(StringUtils.isBlank(imgUrl)){
		  imgUrl=this.currentColumn.getColumnImgUrl();
	  }
	  // RGB_565 uses 2 bytes per pixel instead of 4. Failed loads show the default drawable.
	  imageLoaderOptions = new DisplayImageOptions.Builder()		
	  	.imageScaleType(ImageScaleType.EXACTLY)		
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnFail(R.drawable.list_image_default)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.build();
	  // A blank URL skips the loader and sets the default drawable directly.
	  if(!StringUtils.isBlank(imgUrl)){
	  		imageLoader.displayImage(imgUrl,imageView,imageLoaderOptions,animateFirstListener);
	  }else{
		  imageView.setImageResource(R.drawable.list_image_default);
	  }
	  imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);		 
	  imageViews.add(imageView);
	  initHeaderInfo(context,imageViews,pagetitles);
}

	/**
	 * Needs mContext and instance set first; every constructor assigns both before calling it.
	 */
	private void initHeaderInfo(Context context, List<ImageView> imageViews, String[] pagetitles) {
		this.pagetitles=pagetitles;
		fontStyleMsg = mContext.getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);

		inflater = LayoutInflater.from(mContext);
		// Inflating with this view as root attaches the layout to it and returns the root, so
		// singlePage is this header and its children are looked up through it.
		singlePage = inflater.inflate(R.layout.loc_headerview_mian, instance);
		if (singlePage != null)
		{
			singlePage.setBackgroundResource(R.drawable.list_image_default);
		}
		viewPager = (ViewPager) singlePage.findViewById(R.id.viewpager);
		pagetitle = (TextView) singlePage.findViewById(R.id.title);
		pageCount = (TextView) singlePage.findViewById(R.id.page_count_tv);
		// The adapter holds the caller's list itself, so later changes go through updateDataSet
		// and notifyDataSetChanged.
		adapter = new NewsPagerAdapter(imageViews);

		viewPager.setAdapter(adapter);

		indicator = (UnderlinePageIndicator) singlePage.findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new PageChangeListener());
		indicator.setFades(false);


		changeCityTextInfo = (TextView) singlePage.findViewById(R.id.local_changecity_textinfo);

		locTopInfo = (TextView) singlePage.findViewById(R.id.loc_top_textinfo);

		// If the resource does not parse, the previous ratio stays and only a log line is written.
		String aspectRatio = getResources().getString(R.string.headrviewAspectRatio);
		try {
			ratio = Float.valueOf(aspectRatio);
		} catch (Exception e) {
			android.util.Log.i("LocHeaderView","当前配置的默认宽高比不正确，无法转换为浮点数");
		}

		showChangCity = (LinearLayout) singlePage.findViewById(R.id.loc_top_changcity);

		// Opens the city switcher with the parent column id under "parentColumnId"; it uses
		// mActivity, which only the constructors taking a Column assign.
		showChangCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,SwitchXHLocationActivity.class);// 切换城市
				Bundle bundle = new Bundle();
				bundle.putInt("parentColumnId", thisParentColumnId);
				intent.putExtras(bundle);
				mActivity.startActivity(intent);
			}
		});

		// Stored statically so setWeatherData can reach these widgets later.
		LocHeaderView.weatherIcon = (ImageView) singlePage.findViewById(R.id.loc_weather_icon);
		weatherIconText = (TextView) singlePage.findViewById(R.id.loc_weather_icon_text);
		temperatureText = (TextView) singlePage.findViewById(R.id.loc_weather_temperature_text);
		temperatureText2 = (TextView) singlePage.findViewById(R.id.loc_weather_temperature_text2);

		// With a null result the previous static values remain, so the widgets show the last known
		// weather.
		if(weatherResult!=null){
			icon = weatherResult.getIcon();
			iconText = weatherResult.getWeather();
			temperature = weatherResult.getTemperature();
		}

		if(!StringUtils.isBlank(icon)){
			String weatherIcon = getWeatherIcon(icon);
			if(weatherIcon!=null&&!weatherIcon.equals("")){
				ImageLoader.getInstance().displayImage(getWeatherIcon(icon),LocHeaderView.weatherIcon);
			}
		}

		// Both the weather text and the temperature are shown only when the weather text is
		// neither blank nor the literal string "null".
		if(!StringUtils.isBlank(iconText)&&!iconText.equals("null")){

			if(!StringUtils.isBlank(iconText)&&weatherIconText!=null){
				weatherIconText.setText(iconText);
			}
			if(!StringUtils.isBlank(iconText)&&temperatureText2!=null){
				temperatureText2.setText("局部"+iconText);
			}

			if(!StringUtils.isBlank(temperature)&&temperatureText!=null){
				// "25/18" becomes "25°C/18°C" and "25" becomes "25°C"; "25/" splits to one element
				// and shows "25/°C".
				String[] temperatures = temperature.split("/");
				if(temperatures!=null&&temperatures.length>1)
					temperatureText.setText(temperatures[0]+"°C/"+temperatures[1]+"°C");
				else
					temperatureText.setText(temperature+"°C");
			}
		}
	}


	/**
	 * Static refresh that repeats the weather steps of initHeaderInfo on the stored widgets; it
	 * needs a constructed header because getWeatherIcon reads mContext.
	 */
	public static void  setWeatherData(boolean isDayV2, Weather weatherResultV2){
		isDay = isDayV2;
		weatherResult = weatherResultV2;
		if(weatherResult!=null){
			icon = weatherResult.getIcon();
			iconText = weatherResult.getWeather();
			temperature = weatherResult.getTemperature();
		}

		if(!StringUtils.isBlank(icon)){
			String weatherIcon = getWeatherIcon(icon);
			if(weatherIcon!=null&&!weatherIcon.equals("")){
				ImageLoader.getInstance().displayImage(getWeatherIcon(icon),LocHeaderView.weatherIcon);
			}
		}

		if(!StringUtils.isBlank(iconText)&&!iconText.equals("null")){

			if(!StringUtils.isBlank(iconText)&&weatherIconText!=null){
				weatherIconText.setText(iconText);
			}
			if(!StringUtils.isBlank(iconText)&&temperatureText2!=null){
				temperatureText2.setText("局部"+iconText);
			}

			if(!StringUtils.isBlank(temperature)&&temperatureText!=null){
				String[] temperatures = temperature.split("/");
				if(temperatures!=null&&temperatures.length>1)
					temperatureText.setText(temperatures[0]+"°C/"+temperatures[1]+"°C");
				else
					temperatureText.setText(temperature+"°C");
			}
		}

		Log.i(TAG, "更新了天气数据完毕");
	}

	public static String getWeatherIcon(String icon){
		if(isDay){
			currentDay = "day";
		}else{
			currentDay = "night";
		}

		String imgFileUri = "icon/" + currentDay;

		try {
			String[] imgNames = mContext.getAssets().list(imgFileUri);
			for (int i=0;i<imgNames.length;i++){
				if(imgNames[i].contains(icon)){
					return "assets://"+imgFileUri+"/"+imgNames[i];
				}
			}
		} catch (IOException e) {
			return "assets://icon/day/undefined.png";
		}

		return null;
	}

	/**
	 * Creates one dot per entry up to min(currentCounter, dataList size), so dataList must be
	 * non-null.
	 */
	private void initDot(){
		dots_top=new ArrayList<View>();
		header_dots = (LinearLayout)singlePage.findViewById(R.id.header_ll_dots);
		for(int i=0;i<Math.min(currentCounter, dataList.size());i++){
			createDot(i, dots_top,header_dots,R.drawable.focused, R.drawable.normal);
		}
	}
	
	private void createDot(int index,ArrayList<View> dots,LinearLayout ll_dots,int focusedId,int normalId){
		View dot = new View(mContext);
		// Dots are 20 by 20 pixels with 8-pixel side and bottom margins; only index 0 starts with
		// the focused drawable.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
		params.setMargins(8, 0, 8, 8);
		if (index == 0) {
			dot.setBackgroundResource(focusedId);
		} else {
			dot.setBackgroundResource(normalId);
		}
		ll_dots.addView(dot, params);
		dots.add(dot);
	}

	/**
	 * An empty title array returns before anything changes, and pagetitles must be non-null.
	 * Otherwise the view list is swapped, the saved "HeaderItem" is cleared and the carousel
	 * returns to page 0.
	 */
	public void updateDataSet(List<ImageView> viewList, String[] pagetitles){
	
		if(pagetitles.length==0)
			return; 
		adapter.setViews(viewList);
		this.pagetitles = pagetitles;
		SharedPreferences readerMsg = mContext.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = readerMsg.edit();
		edit.remove("HeaderItem");
        edit.commit();
		if (pagetitles.length > 0) {
			indicator.setCurrentItem(0);
			pagetitle.setText(pagetitles[0]);
		}
		// Because getItemPosition returns POSITION_NONE, this rebuilds every page from the new
		// list.
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
		singlePage.postInvalidate();
	}
		/**
		 * Reuses the same ImageView instances for many virtual positions and maps each position
		 * back onto the list.
		 */
		private class NewsPagerAdapter extends PagerAdapter {
			List<ImageView> imageViews;
			public List<ImageView> getViews() {
				return imageViews;
			}
			public void setViews(List<ImageView> viewList) {
				this.imageViews = viewList;
			}
			public NewsPagerAdapter(List<ImageView> vlist) {
				this.imageViews = vlist;
			}
			/**
			 * Views are never removed here; instantiateItem detaches a view from its previous
			 * parent before adding it again.
			 */
			@Override
			public void destroyItem(View container, int position,Object object) {
			}
			
			@Override
			public void finishUpdate(View container) {
			}
			
			@Override
			public int getCount() {
				if (imageViews == null  || imageViews.size()==0)
					return 0;
				if(imageViews.size() == 1){
					return  1;
				}
				// With more than one image, 200 virtual pages let swiping loop. With 3 images,
				// positions 0 to 199 map to 0, 1, 2 repeating.
				return 200;
			}
			@Override
			public void notifyDataSetChanged() {
				super.notifyDataSetChanged();
			}
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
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
			public int getItemPosition(Object object) {				
				// Forces the pager to treat every page as changed on notifyDataSetChanged.
				return POSITION_NONE;
			}
			@Override
			public Object instantiateItem(View container, int position) {
				// Maps the virtual position onto the list; for example, position 7 with 3 images
				// gives index 1. The branch below keeps the index non-negative.
				position = position %imageViews.size();
				if (position < 0){
					position = position + imageViews.size();
				}				

				ImageView view = imageViews.get(position);								
				// A view can have only one parent, so the shared instance is removed from wherever
				// it was before this container takes it.
				ViewParent vp = view.getParent();
				if(vp!=null){
					((ViewGroup)vp).removeView(view);
				}
								
				((ViewGroup)container).addView(view);		

				return view;
			}

		}
		private class PageChangeListener implements ViewPager.OnPageChangeListener {
			
			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			/**
			 * Saves the raw position under "HeaderItem" in "readerMsg", then updates the title and
			 * counter modulo currentCounter; for example, position 7 with 3 entries shows title 1
			 * and "2/3". pagetitles must hold at least currentCounter entries.
			 */
			@Override
			public void onPageSelected(int position) {
				Log.i(TAG, "onPageSelected:position:-->" + position);
				SharedPreferences readerMsg = mContext.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = readerMsg.edit();
				edit.remove("HeaderItem");
				edit.commit();
				edit.putInt("HeaderItem", position);
				edit.commit();
				currentItem = position;
				if (pagetitles != null && currentCounter > 0) {
					pagetitle.setText(pagetitles[position%currentCounter]);// 左右滑动时肯定只显示一张图，故直接设置就行了  
					pageCount.setText(((position%currentCounter)+1) + "/" + currentCounter);
				}
				
			}
			

	}
		/**
		 * Runs on the executor thread and only computes the next index; the handler changes the
		 * view. With 4 entries, the index cycles 1, 2, 3, 0.
		 */
		private class MyRunnable implements Runnable {
			
			@Override
			public void run() {					    	
		    	currentViewPagerItem = currentViewPagerItem+1;
		    	if(currentCounter>0){
		    		currentViewPagerItem=currentViewPagerItem%currentCounter;
		    	}
		    	// Defaults to 3000 ms and uses the resource value instead when it parses as an
		    	// integer.
		    	int headerTime = 3000;
				String headerChngTim = mActivity
						.getApplicationContext().getString(
								R.string.newslist_header_circleplay_time_space);
		    	if (headerChngTim != null){
		    		try{
		    			headerTime = Integer.parseInt(headerChngTim);
		    		}catch(Exception e){
		    			e.printStackTrace();
		    		}
		    	}
		    

		    	// Does nothing once HomeSideShowActivity.isRunning is false. It polls every 10 ms
		    	// until viewPager exists, then posts one advance, sleeps and leaves the loop, so
		    	// each run moves at most one page.
		    	while (HomeSideShowActivity.isRunning) {

		    		if (viewPager == null) {
						SystemClock.sleep(10);
					} else {
						// Sent to the handler rather than calling setCurrentItem here, so the
						// pager is changed on the handler's thread.
						handler.obtainMessage().sendToTarget();					

						try {
							Thread.sleep(headerTime);
						} catch (Exception e) {
						}

						break;
					}
				}


			}

		}


		/**
	     * 图片加载第一次显示监听器
	     */
	    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	        /**
	         * Static and synchronized, so every listener instance shares one record of URIs
	         * already faded in; it grows by one for each distinct URI.
	         */
	        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	        @Override
	        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	            if (loadedImage != null) {
	                ImageView imageView = (ImageView) view;
	                boolean firstDisplay = !displayedImages.contains(imageUri);
	                if (firstDisplay) {
	                    FadeInBitmapDisplayer.animate(imageView, 100);
	                    displayedImages.add(imageUri);
	                }
	            }
	        }
	    }
	    
	    
		/**
		 * Ignores the height spec: height is width divided by ratio, and the children are measured
		 * at exactly that size, so 1080 wide at 1.7778 gives 607 high.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			String widthMode=MeasureSpec.toString(widthMeasureSpec);
			String heightMode=MeasureSpec.toString(heightMeasureSpec);
			final int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = (int) (width / ratio);
			widthMode=MeasureSpec.toString(MeasureSpec.getMode(widthMeasureSpec));
			heightMode=MeasureSpec.toString(height);
			
			setMeasuredDimension(width, height);
			measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
