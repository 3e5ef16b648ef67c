/*
 * Fragment for a live room screen. onCreate reads the column id, column name and news id from the
 * fragment arguments. onCreateView then builds a two-page ViewPager (live list and chat), loads a
 * header image from the column config on a background task, and each resume refreshes the comment
 * count through a worker thread and a Handler. onCreate must run before onCreateView, because
 * initViewPage and loadTopImage use the thisColumnID that getColumnInfo sets. The tab labels are
 * recolored from both clicks and page swipes, so the highlighted tab always follows the visible
 * page.
 */
package com.galvovex.petroleummews.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.CommentCommitActivity;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.view.TabBarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class LiveRoomFragment extends BaseFragment implements View.OnClickListener{
	private String TAG = "SideNewsCurrentColumnFragment";
	private static final String COLYMNS_NEWS_PAGE = "ColumnsNewsPage";
	private int siteID = 0;
	private int thisColumnID = 0;
	private String thisColumnName = "";
	int thisColumnTopNum;
	public ArrayList<Column> columns = new ArrayList<Column>();
	private ColumnHelper columnHelper = null;
	private int theNewsID;
	private static final int theParentColumnId = 0;
	private static final String theParentColumnName = "直播";
	private HomeSideShowView myMoveView;
	private HorizontalScrollView mHorizontalScrollView;
	private int oldIndex;
	
	protected  Column currentColumn = null;
	long columnVersion = 0;

	private int scrollIndex = 0;
	boolean isHashMore;
	public boolean isNewsView;
	private boolean isShowCreateButtonColumn;
	private boolean isOnCreate = false;
	
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
	protected ReaderApplication readApp = null;
	
	protected Activity activity;
	private SharedPreferences readerMsg;
	protected Context mContext;
	private long oldVersion = 0, newVersion = -1;
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	private View backButton;
	private View commentButton;
	private TextView commentCountText;
	private ImageView topImageView;
	private int thecommentCount;
	
	private ViewPager viewPager;  //viewpager
	private TextView liveButton;  //直播按钮
	private TextView chartButton;  //聊天按钮
	private List<Fragment> fragmentList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		mContext = getActivity();
		activity = getActivity();
		readApp = (ReaderApplication)activity.getApplication();
		readApp.addActivity(activity);
		readerMsg = activity.getSharedPreferences("readerMsg",Context.MODE_PRIVATE);	
		readApp.isAdContiune = true;
		Log.i(TAG, "NewsListActivity===onCreate");
		isOnCreate = true;
		siteID = ReaderApplication.siteid;
		
		// The arguments must contain a Parcelable under this key; getArguments() must not be null
		// here or in getColumnInfo.
		myMoveView = (HomeSideShowView) getArguments().getParcelable("myMoveView");
		
        // The sliding menu's touch mode is changed only when the host activity is a
        // BaseSlidingFragmentActivity; other hosts are left alone.
        if (activity instanceof BaseSlidingFragmentActivity){  
            ((BaseSlidingFragmentActivity)activity).getSlidingMenu().setTouchModeAbove(0);  
        }

		
		// Must run before onCreateView, because it fills thisColumnID, thisColumnName and
		// theNewsID, which the pager, the top image and the comment count all read later.
		getColumnInfo();   //栏目信息
		TabBarView.isFirst=true;
		HomeSideShowActivity.isMainView = false;
		animateFirstListener = new AnimateFirstDisplayListener();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both references are refreshed here because the view can be recreated while the fragment
		// instance is kept.
		mContext = getActivity();
		activity = getActivity();
		View view = inflater.inflate(R.layout.main_news_live_column, container, false);
		initView(view);
		initViewPage();
		loadTopImage();
		return view;
	}
	/**
	 * Fetches the column config with oldVersion, which the shown code never changes from 0. If the
	 * result is null or its image URL is blank, topImageView keeps whatever the layout gave it.
	 */
	private void loadTopImage() {
		new AsyncTask<Void, Void, Column>(){

			@Override
			protected Column doInBackground(Void... params) {
				// Runs off the main thread; the returned Column reaches onPostExecute on the UI
				// thread, where touching topImageView is allowed.
				return ReaderHelper.getColumnConfig(mContext, readApp.columnServer, siteID,thisColumnID, oldVersion);
			}

			@Override
			protected void onPostExecute(Column column) {
				if(column != null){
					String columnImgUrl = column.getColumnImgUrl();
            		if (!StringUtils.isBlank(columnImgUrl)) {
            			imageLoader.displayImage(columnImgUrl, topImageView, null, animateFirstListener);
					}
				}
			}}.execute();
	}
	@Override
	public void onResume() {
		super.onResume();
		// 底部评论数
		if (InfoHelper.checkNetWork(mContext)){
			getNewsCommentCount();
		}
	}
	protected void initView(View view) {
		// columnHelper stays null until this runs, so getVersionByColumn and updateColumnVersion
		// must not be called before onCreateView.
		columnHelper = new ColumnHelper(mContext);
		
		viewPager=(ViewPager)view.findViewById(R.id.live_vp);
		liveButton = (TextView)view.findViewById(R.id.tv_live_button);
		liveButton.setOnClickListener(this);
		chartButton = (TextView)view.findViewById(R.id.tv_chart_button);
		chartButton.setOnClickListener(this);
		// Page 0 is the live list, so the live tab starts highlighted before any page change is
		// reported.
		setButtonColor(ButtonType.liveroom);  //默认选中直播
		backButton = view.findViewById(R.id.back_bt);
		backButton.setOnClickListener(this);
		commentButton = view.findViewById(R.id.view_btn_comment);
		commentButton.setOnClickListener(this);
		commentCountText = (TextView)view.findViewById(R.id.view_bottom_comment_num);
		commentCountText.setOnClickListener(this);
		view.findViewById(R.id.view_bottom_comment).setOnClickListener(this);
		topImageView = (ImageView)view.findViewById(R.id.live_top_image);
		// Below KitKat (API 19) the shadow view is hidden.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			view.findViewById(R.id.image_shadow).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Opens the helper, reads the stored row for this column and sets columnVersion to its
	 * version, or to 0 when no row exists. synchronized keeps the open/select/close sequence from
	 * interleaving with updateColumnVersion on another thread; a null column changes nothing.
	 */
	public synchronized void getVersionByColumn(Column column) {
		if (column != null) {
			columnHelper.open();
			Column ReColumn = columnHelper.select(column);
			if (ReColumn==null)
			{
				columnVersion = 0;
			}
			else
			{
				columnVersion = ReColumn.getColumnVersion();
			}		
			columnHelper.close();
		}
	}

	public synchronized void updateColumnVersion(Column column,int version) {
		if (column != null) {
			columnHelper.open();
			// Writes the given version for the column, inserting a row if none exists.
			columnHelper.updateOrCreate(column, version);
			columnHelper.close();
		}
	}
	private void initViewPage(){
		Fragment liveFragment = new LiveListFragment();
		// This is the fragment's own arguments Bundle, changed in place and then handed to the
		// live page, so the live page sees every original key plus the four put here.
		Bundle bundle0 = getArguments();
		bundle0.putBoolean("isCollect", false);
		bundle0.putInt("theParentColumnId",thisColumnID);
		bundle0.putString("columnId", "" + thisColumnID);
		bundle0.putString("theParentColumnName", thisColumnName);
		liveFragment.setArguments(bundle0);
		
		fragmentList=new ArrayList<Fragment>();
		fragmentList.add(liveFragment);
		Fragment chartFragment = new LiveChartFragment();
		// The chat page gets a copy, so later puts on either Bundle, such as those in onClick, do
		// not change the other page's arguments.
		Bundle bundle1 = (Bundle) bundle0.clone();
		chartFragment.setArguments(bundle1);
		fragmentList.add(chartFragment);
		// The child fragment manager keeps both pages nested inside this fragment's lifecycle.
		LiveFragmentPagerAdapter adapter = new LiveFragmentPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	private void getColumnInfo()
	{
		Bundle bundle = getArguments();
		// If the key is absent, thisColumnID stays 0; a missing name becomes "" and a missing news
		// id reads as 0.
		if (bundle.containsKey("thisAttID"))
			thisColumnID = bundle.getInt("thisAttID");
		thisColumnName = bundle.containsKey("theCurrentColumnName") ? bundle.getString("theCurrentColumnName") : "";
		theNewsID = bundle.getInt("newsid");
		currentColumn = new Column();
		currentColumn.setColumnID(thisColumnID);
		currentColumn.setColumnName(thisColumnName);
	}

	public enum ButtonType{
		liveroom,chartroom;
	}
	/**
	 * The selected tab gets column_tab_color and the other gets black; activity must already be
	 * set.
	 */
	private void setButtonColor(ButtonType buttonType){
		switch(buttonType){
		case liveroom:
			liveButton.setTextColor(activity.getResources().getColor(R.color.column_tab_color));
			chartButton.setTextColor(activity.getResources().getColor(R.color.black));
			break;
		case chartroom:
			liveButton.setTextColor(activity.getResources().getColor(R.color.black));
			chartButton.setTextColor(activity.getResources().getColor(R.color.column_tab_color));
			break;
		}
	}

	class LiveFragmentPagerAdapter extends FragmentPagerAdapter {

		public LiveFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the pre-built instances, so position 0 is always the live list and position
			// 1 the chat page.
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// Any position other than 0 counts as the chat page, which holds because the adapter
			// has only two pages.
			if(position==0){
				setButtonColor(ButtonType.liveroom);
			}else{
				setButtonColor(ButtonType.chartroom);
			}
		}
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so it is shared by every listener instance and can be appended
         * from loader callback threads.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ImageView imageView = (ImageView) view;
            // A failed or empty load is neither animated nor recorded.
            if (loadedImage != null) {
                // Fades the image in over 2000 ms, then records its URI.
                FadeInBitmapDisplayer.animate(imageView, 2000);
                displayedImages.add(imageUri);
            }
        }
    }

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle0;
		switch (v.getId()) {
		case R.id.back_bt:
			getActivity().finish();
			break;
		case R.id.view_btn_comment:
			intent = new Intent();
			// The same arguments Bundle already given to the live page gets the same four keys
			// again, so its values are unchanged, and everything in it goes to
			// CommentCommitActivity as extras.
			bundle0 = getArguments();
			bundle0.putBoolean("isCollect", false);
			bundle0.putInt("theParentColumnId",thisColumnID);
			bundle0.putString("columnId", "" + thisColumnID);
			bundle0.putString("theParentColumnName", thisColumnName);
			intent.putExtras(bundle0);
			intent.setClass(mContext, CommentCommitActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_live_button:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_chart_button:
			viewPager.setCurrentItem(1);
			break;
		// Tapping the count or the bottom comment bar switches to the chat page instead of opening
		// the comment editor.
		case R.id.view_bottom_comment_num:
		case R.id.view_bottom_comment:
			viewPager.setCurrentItem(1);
			break;	
		}
	}
	
	/**
	 * 设置评论总数
	 */
	public void getNewsCommentCount() {
		// Created on the calling thread, the UI thread when reached from onResume, so
		// handleMessage updates the TextView on that thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				setNewsCommentCount(message.what);
			}
		};
		new Thread() {
			@Override
			public void run() {
				// The network call runs on a new thread for each resume; the count travels back as
				// the message's what field.
				int commentCount = ReaderHelper.getCommentCountOfNews(readApp.commentServer, theNewsID, 0, 0, 1);
				handler.sendEmptyMessage(commentCount);
			}
		}.start();
	}
	/**
	 * Shows the count as text, keeps it in the thecommentCount field and asks the view to redraw.
	 */
	public void setNewsCommentCount(int thecommentCount) {
		commentCountText.setText(thecommentCount + "");
		this.thecommentCount = thecommentCount;
		commentCountText.invalidate();
	}

}
