/*
 * Sets up a comment screen whose ViewPager holds one MyCommentListFragment, created with a "type"
 * argument of 0, under a two-button tab header. The header's colours follow the selected page
 * through setButtonColor. onCreate registers the host activity with ReaderApplication and sets
 * shared static flags. onCreateView then inflates the layout and must run initView before
 * initViewPage, because the pager it wires is looked up in initView. getVersionByColumn and
 * updateColumnVersion read and write a column's stored version through ColumnHelper, opening and
 * closing it on each call.
 */
package com.galvovex.petroleummews.comment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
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

public class MyCommentFragment extends BaseFragment implements View.OnClickListener{
	protected Activity activity;
	
	private static String theParentColumnName = "直播";

	int thisColumnTopNum;
	private HorizontalScrollView mHorizontalScrollView;
	public boolean isNewsView=false;
	boolean isHashMore;
	
	private String fullNodeName;
    private int theNewsID;
    private int colectID;
    private int currentID;
    protected ReaderApplication readApp = null;
    private static int theParentColumnId;
    protected Context mContext;
    private String columnId; 
    private String theNewsTitle;
    private String theShareUrl;
    private int thecommentCount;
    private int type;
    private boolean isCollect;
    private boolean isBollet=false;
	private static final String COLYMNS_NEWS_PAGE = "ColumnsNewsPage";
	private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private TextView liveButton;
    private TextView chartButton;
    private boolean isShowCreateButtonColumn;
    private View comment,commentBackBtn;
    private int oldIndex;
    private boolean isFromImage;
    private ImageLoadingListener animateFirstListener;
    private ImageLoader imageLoader;
    private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
    private long oldVersion = 0;
    private long newVersion = -1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	Log.d(TAG, "onCreate");
    	// Both fields hold the host activity. The cast requires the host's Application to be a
    	// ReaderApplication, otherwise a ClassCastException is thrown here.
    	mContext = getActivity();
        this.activity =getActivity();
    	readApp = (ReaderApplication)activity.getApplication();
    	readApp.addActivity(activity);

	    readerMsg = activity.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);

    	// These assignments change state on the application object and on static fields of
    	// TabBarView and HomeSideShowActivity, so they affect other screens, not just this
    	// fragment.
    	readApp.isAdContiune = true;
    	Log.i(TAG, "NewsListActivity===onCreate");
    	this.isOnCreate = true;
    	siteID = ReaderApplication.siteid;
    	TabBarView.isFirst = true;
    	HomeSideShowActivity.isMainView=false;
		// The listener fades in each successfully loaded image and records its URI. The loader is
		// the library-wide singleton.
		animateFirstListener = new AnimateFirstDisplayListener();
		imageLoader = ImageLoader.getInstance();
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	// onCreateView runs after onCreate, so these references normally match. initView relies on
    	// mContext to build the ColumnHelper.
    	mContext = getActivity();
        this.activity =getActivity();		
		View view = inflater.inflate(R.layout.my_news_comment, container, false);
		// 初始化控件
		initView(view);
		// Must follow initView, because initViewPage calls setAdapter on the viewPager that
		// initView looks up. Reversing the order throws a NullPointerException.
		initViewPage();
		return view;
	}
    protected  void initView(View view){
		// columnHelper is first assigned here, so getVersionByColumn and updateColumnVersion throw
		// a NullPointerException if called before onCreateView.
		columnHelper = new ColumnHelper(mContext);
		viewPager = (ViewPager) view.findViewById(R.id.live_vp);
		liveButton = (TextView) view.findViewById(R.id.tv_live_button);
		liveButton.setOnClickListener(this);
		chartButton = (TextView) view.findViewById(R.id.tv_chart_button);
		chartButton.setOnClickListener(this);
		commentBackBtn=view.findViewById(R.id.view_btn_left);
		// The back button gets its own listener, so its clicks never reach onClick below.
		commentBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				activity.finish();
			}
		});
		comment = view.findViewById(R.id.comment);
		comment.setVisibility(View.GONE);
		// Starts the header in the state that matches page 0, since onPageSelected is not called
		// for the initial page.
		setButtonColor(ButtonType.liveroom);
	}
    /**
     * A null column leaves columnVersion unchanged. Otherwise it becomes the stored version, or 0
     * when no row matches. Both synchronized methods lock the fragment, so their open/close pairs
     * on the shared helper never interleave.
     */
    public synchronized void getVersionByColumn(Column column) {
		if (column != null) {
			columnHelper.open();
			Column existingColumn=columnHelper.select(column);
			if(existingColumn!=null){
				columnVersion=existingColumn.getColumnVersion();
			}else {
				columnVersion=0;
			}
			columnHelper.close();
		}
	}

	/**
	 * A null column is ignored. Otherwise the stored version is set to version, and a row is created if
	 * none exists.
	 */
	public synchronized void updateColumnVersion(Column column, int version) {
		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, version);
			columnHelper.close();
		}
	}
    private ColumnHelper columnHelper = null;
	/**
	 * Holds the last value read by getVersionByColumn and starts at 0.
	 */
	long columnVersion = 0;
	private int siteID = 0;
	private SharedPreferences readerMsg;
	
	private int scrollIndex = 0;
	private String TAG = "SideNewsCurrentColumnFragment";
	private boolean isOnCreate = false;
	/**
	 * The list is filled before setAdapter because the adapter reads fragmentList on each getCount
	 * and getItem call. The child fragment manager is used because these pages live inside this
	 * fragment.
	 */
	private void initViewPage(){
		MyCommentListFragment myCommentListFragment = new MyCommentListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		myCommentListFragment.setArguments(bundle);
		fragmentList=new ArrayList<Fragment>();
		fragmentList.add(myCommentListFragment);
		viewPager.setAdapter(new CommentPagerAdapter(this.getChildFragmentManager()));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	/**
	 * 设置头部背景颜色
	 */
	private void setButtonColor(ButtonType type){
		switch (type) {
		case chartroom:
			//chartroom
			liveButton.setTextColor(activity.getResources().getColor(R.color.black));
			liveButton.setBackgroundResource(R.drawable.comment_left_border_nomal_bg);
			chartButton.setTextColor(activity.getResources().getColor(R.color.column_tab_color));
			chartButton.setBackgroundResource(R.drawable.comment_right_border_selected_bg);
			break;
		case liveroom:
			//liveroom
			liveButton.setTextColor(activity.getResources().getColor(R.color.column_tab_color));
			liveButton.setBackgroundResource(R.drawable.comment_left_border_selected_bg);
			chartButton.setTextColor(activity.getResources().getColor(R.color.black));
			chartButton.setBackgroundResource(R.drawable.comment_right_border_nomal_bg);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.view_btn_comment:
			break;
		case R.id.back_bt:
			this.getActivity().finish();
			break;
		case R.id.tv_live_button:
			// Selecting page 0 triggers onPageSelected only if the page actually changes. When
			// page 0 is already shown, the header is already in the liveroom state.
			viewPager.setCurrentItem(0);
			break;
		default:
			break;
		}
	}
	
	public enum ButtonType{
		liveroom,chartroom;
	}
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Position 0 maps to liveroom and every other position to chartroom. With the single
			// page built in initViewPage, only position 0 occurs.
			if(position==0){
				setButtonColor(ButtonType.liveroom);
			}else {
				setButtonColor(ButtonType.chartroom);
			}
			
		}}
	
	/**
	 * getCount is the list size, which is 1 here. FragmentPagerAdapter calls getItem only when the
	 * manager does not already hold the page fragment.
	 */
	class CommentPagerAdapter extends FragmentPagerAdapter{
		   
		    public CommentPagerAdapter(FragmentManager fm) {
		     super(fm);
		    }
		   
		    @Override
		    public Fragment getItem(int arg0) {
		     return fragmentList.get(arg0);
		    }
		   
		    @Override
		    public int getCount() {
		     return fragmentList.size();
		       }
	}

	/**
	 * The class is static, so it holds no reference to the outer fragment. displayedImages is a
	 * static synchronized list shared by every instance and grows by one URI per successful load.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			// A null bitmap skips both the fade and the record. The 2000 passed to animate is the
			// fade duration in milliseconds.
			if (loadedImage != null) {
				FadeInBitmapDisplayer.animate(imageView, 2000);
				displayedImages.add(imageUri);
			}
		}
	}
}
