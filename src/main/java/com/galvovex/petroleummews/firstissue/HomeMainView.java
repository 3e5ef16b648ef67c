/*
 * Builds the reader's home screen from one inflated layout. The layout holds a title bar, a bottom
 * tab bar, a drawer of account shortcuts and a container that shows one column fragment at a time.
 * Tab taps and start-up calls look up a Column by its style number and pass it to
 * performClickForScrollModel. That method calls showHomeView, which hides every cached fragment
 * and then shows or creates the one for that style in a single transaction. A popup from the right
 * title button lets the user reorder and add columns, and both lists are saved to files. Many
 * views are static, so the static helpers depend on initNewView having run.
 */
package com.galvovex.petroleummews.firstissue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.activity.MeActivity;
import com.galvovex.petroleummews.activity.MyMemberCenterActivity;
import com.galvovex.petroleummews.activity.NewLoginActivity;
import com.galvovex.petroleummews.activity.NfFeedBackActivity;
import com.galvovex.petroleummews.activity.PersonalInfoActivity;
import com.galvovex.petroleummews.activity.SearchNewsActivity;
import com.galvovex.petroleummews.activity.SettingActivityV1;
import com.galvovex.petroleummews.activity.SwitchLocationActivity;
import com.galvovex.petroleummews.adapter.CustomAboveColumnAdapter;
import com.galvovex.petroleummews.adapter.CustomUnderColumnAdapter;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.digital.epaper.ui.EpaperFragment;
import com.galvovex.petroleummews.fragment.MeFragment;
import com.galvovex.petroleummews.fragment.SideSeeFragment;
import com.galvovex.petroleummews.sideshow.PoliticalSituationFragment;
import com.galvovex.petroleummews.sideshow.SideCustomerizeNewsFragment;
import com.galvovex.petroleummews.sideshow.SideFuliOutWebViewFragment;
import com.galvovex.petroleummews.sideshow.SideLocalServiceFragment;
import com.galvovex.petroleummews.sideshow.SideMshdFragment2;
import com.galvovex.petroleummews.sideshow.SideNewDiscloseFragment;
import com.galvovex.petroleummews.sideshow.SideNewsLocCurrentColumnFragment;
import com.galvovex.petroleummews.sideshow.SideNewsMainColumnFragment;
import com.galvovex.petroleummews.sideshow.SideNewsMorePageFragment;
import com.galvovex.petroleummews.sideshow.SideSYBChannelFragment;
import com.galvovex.petroleummews.sideshow.SideSYBQingfengFragment;
import com.galvovex.petroleummews.store.SideStoreFragment;
import com.galvovex.petroleummews.util.GsonUtils;
import com.galvovex.petroleummews.util.YxyUtils;
import com.galvovex.petroleummews.view.CustomGridView;
import com.galvovex.petroleummews.view.DragGridView;
import com.galvovex.petroleummews.view.NewUIRoundImageView;
import com.galvovex.petroleummews.view.TabBarView;
import com.galvovex.petroleummews.weather.DataService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The visible content is the separately inflated mainView, which callers obtain through getView.
 * The class also acts as click listener for the drawer's header and shortcut entries, handled in
 * onClick.
 */
public class HomeMainView extends ViewGroup implements View.OnClickListener {

	private LinearLayout bottomNews;
	private LinearLayout bottomService;
	private LinearLayout bottomWeb;
	private LinearLayout bottomDisclose;
	private LinearLayout bottomDigital;
	/**
	 * Shared by all five bottom tabs. It branches on the tapped view's ID and leaves currentIndex
	 * set to that tab's index.
	 */
	private OnClickListener menuClickListener;
	public static LinearLayout titleBarView;
	
	/**
	 * Static so that the static helpers such as refreshMainLoginSucess can reach a Context. Each
	 * full constructor overwrites it, so it holds whichever activity built the most recent
	 * instance.
	 */
	private static Context context;
	public static Button weatherinfo;
	private String TAG = "HomeMainView";

	private View mainView;
	private View inflate;

	private ArrayList<HashMap<String, String>> itemsListr_serverbased;

	private ArrayList<HashMap<String, String>> itemsList = null;
	private ReaderApplication readApp = null;
	Location location = null;

	private SharedPreferences sharedPreferences = null;

	/**
	 * Set by performClickForScrollModel to the link URL of the last column it routed whose style
	 * is 206.
	 */
	public static String webUrl = "";
	public static WebView weatherWebView;
	public static String strWeatherHtml = "file:///data/data/com.galvovex.petroleummews/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";

	private Bundle bundle;
	private String activityName = "ImageGridActivity";
	/**
	 * ID of the column last passed to showHomeView. Its string form is the tag under which a newly
	 * created fragment is added and registered.
	 */
	private int thisAttID = -1;

	/**
	 * Index of the selected bottom tab, from 0 to 4, matching the cases in setBottomIcon. A tab
	 * tap returns early when the index already equals its own, so the same fragment is not routed
	 * twice.
	 */
	public int currentIndex = 0;
	private int currentItem;
	private String activitytype;
	private String cityName;
	private HashMap<String, String> noticeDataMap;
	/**
	 * Used by showHomeView for every transaction; setFragmentManager can replace it, while fmtemp
	 * keeps the manager given to the constructor.
	 */
	private FragmentManager fm;
	private FragmentManager fmtemp;
	private SideNewsMorePageFragment newsMoreFragment;
	private SideStoreFragment store;
	private SideMshdFragment2 mshdFragment;
	private SideNewDiscloseFragment newDiscloseFragment;
	private SideSYBQingfengFragment qingfengFragment;
	private int currentCounter;
	private SideCustomerizeNewsFragment cstFragment;
	private SideLocalServiceFragment localService;
	private MeFragment mMeFragment;

	private SideSYBChannelFragment xhLocalService;
	private PoliticalSituationFragment politSFragment;
	private SideFuliOutWebViewFragment outWebView;
	private Fragment cityFragment;
	private SideSeeFragment mSeeFragment;
	//添加电子报
	private EpaperFragment epaperFragment;
	private ImageView right_Image;
	
	private AsyncTask<Void, Void, Void> weatherTask;
	private DataService dataService;
	PointF downP = new PointF();
	PointF curP = new PointF();
	private String imageUrl = "";
	private ArrayList<HashMap<String, String>> dataList2 = new ArrayList<HashMap<String, String>>();
	private AnimateFirstDisplayListener animateFirstListener;
	/**
	 * Set by getIntentData to the ID of the first column in readApp.columns. It names the
	 * directory in which the custom column lists are saved.
	 */
	private int theParentColumnId = 0;
	private String theParentColumnName = "";
	/**
	 * Set to true by any reorder or addition in the custom column popup. The popup's dismiss
	 * listener checks it to decide whether the news pager must be rebuilt, then clears it.
	 */
	public static boolean isEnterCustom;

	private int oldPosition = 0;

	public CustomUnderColumnAdapter underColumnAdapter;
	private CustomAboveColumnAdapter aboveAdapter;
	/**
	 * Both lists are replaced by getIntentData each time the popup opens. The drag and click
	 * listeners read the fields at call time, so they always act on the lists loaded for the
	 * current popup.
	 */
	private ArrayList<Column> custom_above_columns = new ArrayList<Column>();
	public ArrayList<Column> custom_under_columns = new ArrayList<Column>();
	private DragGridView custom_gridview_above;
	private CustomGridView custom_gridview_under;

	boolean isMove = false;
	/**
	 * Static so that setViewPop can hand the current custom column popup to other classes; it
	 * holds the most recently created popup.
	 */
	private static PopupWindow popup;
	/**
	 * Guards against opening a second popup while one is showing; it is reset in the popup's
	 * dismiss listener.
	 */
	private boolean isOpen = false;
	public String[] pagetitles;
	// 自定义侧滑
	private LinearLayout mySetting, myMsg, myComment, myCollect, myFeedBack,
			mySearch, myFocus;
	private TextView topTitle;
	private SharedPreferences sp;
	private Account mAccount;
	/**
	 * Static views filled by initNewView and initView. The static refresh methods check
	 * login_head_left and photo for null, but title_nickname_left and title_left_jifen are used
	 * directly, so those need initNewView to have run.
	 */
	private static NewUIRoundImageView login_head_left, photo;
	private static TextView title_nickname_left, title_left_jifen;
	private TextView title_invitation_code;

	private Activity activity;
	private HomeSideShowView myMoveView;

	public static Button btnBackColumn;
	public static ImageView helpImage;
	public static LinearLayout sideContainer;

	private ArrayList<HashMap<String, String>> dataList;

	public static ImageView logoImageView;
	public static DrawerLayout mDrawerLayout;

	public static TabBarView mTabBarView;

	/**
	 * Chosen through setTitleStyle. Each value sets a fixed visibility combination of the title
	 * bar background, the title bar, the title text and the self background.
	 */
	public enum TitleStyle {
		MainPage, MainPageWithTitle, DisplayTitle, HiddenTitle
	}

	public static LinearLayout toolbar_bottom;
	private static RelativeLayout show_left_bn;
	public static RelativeLayout show_right_bn;

	private ImageView img_bottom_news;
	private ImageView img_bottom_service;
	private ImageView img_bottom_web;
	private ImageView img_bottom_disclose;
	//添加电子报
	private ImageView img_bottom_digital;

	private TextView text_bottom_news;
	private TextView text_bottom_service;
	private TextView text_bottom_web;
	//添加电子报
	private TextView text_bottom_digital;

	public static View title_bar_bg;
	public static View title_bar_selfbg;
	public static View home_mainview_split;

	public static View blackView;

	
	private TextView title_bar;
	public static View title_bar_view;
	public static TextView titleView;
	public static ImageView titleRefreshBtn;
	public static View titleProgressView;
	private String columnId;
	
	public static TextView text_bottom_disclose;

	/**
	 * Builds no views and leaves mainView null, so getView returns null and any method that
	 * touches the inflated views must not be called on an instance made this way.
	 */
	public HomeMainView(Context context) {
		super(context);
		HomeLeftView.thisAttID = -1;
	}

	/**
	 * readApp.columns must hold at least one entry, because get(0) is read here and again in
	 * initNewView. The activity context is cast to Activity, so a non-activity context would fail
	 * the cast.
	 */
	public HomeMainView(Context context, HomeSideShowView myView,
			ArrayList<HashMap<String, String>> itemsList, ReaderApplication read,
			FragmentManager fm, int currentCounter, String columnId) {
		super(context);
		// Overwrites the shared static context before any view is inflated, so the static helpers
		// refer to this instance's activity.
		HomeMainView.context = context;
		this.activity = (Activity) context;
		this.myMoveView = myView;
		this.itemsList = itemsList;
		this.readApp = read;
		this.fm = fm;
		this.fmtemp = fm;
		this.currentCounter = currentCounter;
		this.columnId = columnId;
		Log.i(TAG, "currentIndex===" + currentIndex);
		HomeLeftView.thisAttID = -1;

		// The main layout is inflated with no parent, and the custom column layout is inflated
		// against it without being attached. The second view later becomes the content of the
		// full-screen popup.
		mainView = LayoutInflater.from(context).inflate(R.layout.home_mainview,
				null);
		inflate = LayoutInflater.from(context).inflate(
				R.layout.xhcustomcolumn, (ViewGroup) mainView, false);
		animateFirstListener = new AnimateFirstDisplayListener();
		// Loads the data list for the first column's ID through DataAdapterFactory. The log lines
		// that follow report a size of 0 when the list is null.
		dataList = DataAdapterFactory.getDataList(activity, readApp.columns.get(0).getColumnID());
		Log.i(TAG, "columnId===" + readApp.columns.get(0).getColumnID());
		Log.i(TAG, "dataList==" + (dataList == null ? 0 : dataList.size()));
		HomeSideShowActivity.isRunning = true;

		// Must come last in the constructor, because initNewView reads readApp, myMoveView and fm,
		// and routes the first column through showHomeView.
		initNewView();
	}

	@SuppressLint("NewApi")
	private void initNewView() {

		// Assigns the static title and tab bar views first. setTitleStyle and setHomeTitle, called
		// from the tab listener and from showHomeView, read these fields.
		titleView = (TextView) mainView.findViewById(R.id.home_sidetitle_bar_tv);
		mTabBarView = (TabBarView) mainView.findViewById(R.id.mainview_column);

		title_bar_view = mainView.findViewById(R.id.title_bar);
		toolbar_bottom = (LinearLayout) mainView.findViewById(R.id.toolbar_bottom);
		
		title_bar_bg = mainView.findViewById(R.id.title_bar_bg);
		home_mainview_split = mainView.findViewById(R.id.home_mainview_split);
		title_bar_selfbg = mainView.findViewById(R.id.title_bar_selfbg);

		show_left_bn = (RelativeLayout) mainView.findViewById(R.id.home_slideleft);
		show_right_bn = (RelativeLayout) mainView.findViewById(R.id.home_slideright);

		bottomNews = (LinearLayout) mainView.findViewById(R.id.bottom_news);
		bottomService = (LinearLayout)mainView.findViewById(R.id.bottom_service);
		bottomWeb = (LinearLayout) mainView.findViewById(R.id.bottom_politicalsituation);
		bottomDisclose = (LinearLayout) mainView.findViewById(R.id.bottom_disclose);
		bottomDigital = (LinearLayout) mainView.findViewById(R.id.bottom_digital);

		img_bottom_news = (ImageView) mainView.findViewById(R.id.img_bottom_news);
		img_bottom_service = (ImageView)mainView.findViewById(R.id.img_bottom_service);
		img_bottom_web = (ImageView) mainView.findViewById(R.id.img_bottom_web);
		img_bottom_disclose = (ImageView) mainView.findViewById(R.id.img_bottom_disclose);
		img_bottom_digital = (ImageView) mainView.findViewById(R.id.img_bottom_digital);

		text_bottom_news = (TextView) mainView.findViewById(R.id.text_bottom_news);
		text_bottom_service = (TextView) mainView.findViewById(R.id.text_bottom_service);
		text_bottom_web = (TextView) mainView.findViewById(R.id.text_bottom_politicalsituation);
		text_bottom_disclose = (TextView) mainView.findViewById(R.id.text_bottom_disclose);
		text_bottom_digital = (TextView) mainView.findViewById(R.id.text_bottom_digital);
				
		helpImage = (ImageView) mainView.findViewById(R.id.main_help);
		
		login_head_left = (NewUIRoundImageView) mainView.findViewById(R.id.login_head_left);
		login_head_left.setOnClickListener(this);
		title_nickname_left = (TextView) mainView.findViewById(R.id.title_nickname_left);
		title_nickname_left.setOnClickListener(this);
		title_left_jifen = (TextView) mainView.findViewById(R.id.title_left_jifen);
		title_left_jifen.setOnClickListener(this);
		myComment = (LinearLayout) mainView.findViewById(R.id.left_my_comment);
		myComment.setOnClickListener(this);
		myCollect = (LinearLayout) mainView
				.findViewById(R.id.left_my_collect);
		myCollect.setOnClickListener(this);
		myFocus = (LinearLayout) mainView.findViewById(R.id.left_my_focus);
		myFocus.setOnClickListener(this);
		myMsg = (LinearLayout) mainView.findViewById(R.id.left_my_msg);
		myMsg.setOnClickListener(this);
		mySearch = (LinearLayout) mainView.findViewById(R.id.left_search);
		mySearch.setOnClickListener(this);
		myFeedBack = (LinearLayout) mainView.findViewById(R.id.left_feedback);
		myFeedBack.setOnClickListener(this);
		mySetting = (LinearLayout) mainView.findViewById(R.id.left_setting);
		mySetting.setOnClickListener(this);
		
		title_invitation_code = (TextView) mainView.findViewById(R.id.title_invitation_code);
		title_invitation_code.setOnClickListener(this);
		
		mDrawerLayout = (DrawerLayout) mainView.findViewById(R.id.newsmorepage_drawerlayout);
		// A fully transparent scrim and a closed lock mode keep the drawer shut against swipe
		// gestures. Only code that changes the lock mode or opens the drawer directly can show it.
		mDrawerLayout.setScrimColor(0x00000000);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// 菜单点击监听
		menuClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each case first adjusts the left and right title buttons, then leaves early if
				// its index is already current. Otherwise it updates currentIndex, routes the
				// column found by style, repaints the tab icons and sets the title style.
				switch (v.getId()) {
				// 头条
				case R.id.bottom_news:
					show_left_bn.setVisibility(View.VISIBLE);
					show_right_bn.setVisibility(View.VISIBLE);
					// Tapping the news tab while it is already selected does not re-route. It
					// resets the news pager to page 0 and refreshes it instead.
					if (currentIndex == 0) {
						if (newsMoreFragment != null) {
							newsMoreFragment.setPage(0);
							newsMoreFragment.refreashMainView();
						}
						break;
					}
					currentIndex = 0;
					// getColumnByStyle can return null when no column has this style.
					// performClickForScrollModel then shows the loading error toast, but
					// currentIndex and the icons below still switch to this tab.
					performClickForScrollModel(getColumnByStyle(readApp.columns, 101));
					setBottomIcon(currentIndex);
					if (newsMoreFragment != null) {
						newsMoreFragment.refreashMainView();
					}
					home_mainview_split.setVisibility(View.GONE);
					setTitleStyle(TitleStyle.MainPageWithTitle);
					setHomeTitle(SideNewsMorePageFragment.titleName);
					break;
				// 服务
				case R.id.bottom_service:
					if (currentIndex == 2) {
						break;
					}
					currentIndex = 2;
					performClickForScrollModel(getColumnByStyle(readApp.columns, 103));
					setHomeTitle("生活");
					setBottomIcon(currentIndex);
					setTitleStyle(TitleStyle.DisplayTitle);
					home_mainview_split.setVisibility(View.GONE);
					break;
				// 友吧
				case R.id.bottom_politicalsituation:
					// The right button is hidden before the early-return check. A repeat tap on
					// this tab therefore still hides it, although nothing is re-routed.
					show_right_bn.setVisibility(View.INVISIBLE);
					if (currentIndex == 4) {
						break;
					}
					currentIndex = 4;
					performClickForScrollModel(getColumnByStyle(readApp.columns, 206));
					// Logs the entry at index 2 of readApp.columns, which needs at least three
					// columns; the column actually routed is the one found by style 206.
					Log.i(TAG, "友吧===" + readApp.columns.get(2).toString());
					setBottomIcon(currentIndex);
					setHomeTitle("友吧");
					setTitleStyle(TitleStyle.HiddenTitle);
					home_mainview_split.setVisibility(View.GONE);
					// Called after the routing above has shown or created the web fragment in the
					// same pass.
					SideFuliOutWebViewFragment.refreshView();
					break;
				// 清风
				case R.id.bottom_disclose:
					show_right_bn.setVisibility(View.INVISIBLE);

					if (currentIndex == 3) {
						break;
					}
					currentIndex = 3;
					performClickForScrollModel(getColumnByStyle(readApp.columns, 220));
					setBottomIcon(currentIndex);
					home_mainview_split.setVisibility(View.GONE);
					setTitleStyle(TitleStyle.HiddenTitle);
					setHomeTitle(SideNewsMorePageFragment.titleName);

					break;
				// 读报
				case R.id.bottom_digital:
					// Hides the left button before the early-return check, as the other tabs do
					// for the right button.
					show_left_bn.setVisibility(View.INVISIBLE);
					if (currentIndex == 1) {
						break;
					}
					currentIndex = 1;
					performClickForScrollModel(getColumnByStyle(readApp.columns, 102));
					setHomeTitle("读报");
					setBottomIcon(currentIndex);
					setTitleStyle(TitleStyle.HiddenTitle);
					home_mainview_split.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}

		};
		bottomNews.setOnClickListener(menuClickListener);
		bottomService.setOnClickListener(menuClickListener);
		bottomWeb.setOnClickListener(menuClickListener);
		bottomDisclose.setOnClickListener(menuClickListener);
		bottomDigital.setOnClickListener(menuClickListener);
		
		// Routes the first column once during construction, so showHomeView runs before initView
		// has set sideContainer and photo. initView routes the same column again, and that second
		// call finds the cached fragment and only shows it.
		performClickForScrollModel(readApp.columns.get(0));
		
		mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);

			}
		});
		
		
		// Opens MeActivity. initView later replaces this listener with one that slides the side
		// view, so which action a tap triggers depends on whether initView has run.
		show_left_bn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent personalIntent=new Intent(activity,MeActivity.class);
				activity.startActivity(personalIntent);
			}
		});
		

		right_Image = (ImageView) mainView.findViewById(R.id.home_main_persion);

		custom_gridview_under = (CustomGridView) inflate
				.findViewById(R.id.custom_gridview_under);
		custom_gridview_above = (DragGridView) inflate
				.findViewById(R.id.custom_gridview_above);

		// Adds a bottom margin equal to the navigation bar height plus 8 pixels to the unchosen
		// grid. For example, a 126-pixel bar gives a margin of 134 pixels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			LinearLayout.LayoutParams paramsMain = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsMain.setMargins(0, 0, 0,
					getNavigationBarHeight(activity) + 8);
			custom_gridview_under.setLayoutParams(paramsMain);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			custom_gridview_above.setOverScrollMode(DragGridView.OVER_SCROLL_NEVER);
			custom_gridview_under.setOverScrollMode(DragGridView.OVER_SCROLL_NEVER);
		}

		// When the side view reports state 1 or 2, the tap only slides back to the main view.
		// Otherwise it plays the rotate animation, hides the tab bar and shows an empty title in
		// its place, then opens the column editor unless it is already open.
		show_right_bn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int nowState = myMoveView.getNowState();
				if (nowState == 1 || nowState == 2) {
					myMoveView.moveToMain(true);
					return;
				}
				Animation rotateAnimation = AnimationUtils.loadAnimation(
						context, R.anim.button2);
				right_Image.setAnimation(rotateAnimation);
				// 添加点击自定义频道时动画
				mTabBarView.setVisibility(View.INVISIBLE);
				titleView.setText("");
				titleView.setVisibility(View.VISIBLE);
				
				if (isOpen == false) {
					isOpen = true;
					// newsMoreFragment must exist here, since its current page position is read
					// without a null check. The position becomes the adapter's static current
					// index before the adapters are built.
					CustomAboveColumnAdapter.currentIndex = newsMoreFragment
							.getCurrentPosition();
					// Reloads both column lists from storage before the adapters are created, so
					// each opening starts from the last saved state.
					getIntentData();
					aboveAdapter = new CustomAboveColumnAdapter(context,
							theParentColumnId);
					underColumnAdapter = new CustomUnderColumnAdapter(context);
					// 设置两个adapter的columns数据
					aboveAdapter.setAdboveAdapterData(custom_above_columns,
							custom_under_columns);
					// The drag grid receives both adapters, and the chosen adapter receives the
					// unchosen adapter and grid. This lets the two lists affect each other while
					// the popup is open.
					custom_gridview_above.setGridViewAdapter(aboveAdapter,
							underColumnAdapter);

					aboveAdapter.setUnderAdapter(underColumnAdapter);
					aboveAdapter.setUnderGridView(custom_gridview_under);

					custom_gridview_above.setAdapter(aboveAdapter);

					custom_gridview_above
							.setOnChangeListener(new DragGridView.OnChanageListener() {

								// Moves the dragged column from index from to index to by swapping
								// neighbours one step at a time. For example, from 1 to 3 swaps 1
								// with 2, then 2 with 3, so the item from 1 ends at 3 and the ones
								// in between shift left by one. The order is then written to the
								// chosenColumn file at once.
								@Override
								public void onChange(int from, int to) {
									Log.i(TAG, "onChange");
									isEnterCustom = true;
									Column temp = custom_above_columns.get(from);
									if (from < to) {
										for (int i = from; i < to; i++) {
											Collections.swap(
													custom_above_columns, i,
													i + 1);
										}
									} else if (from > to) {
										for (int i = from; i > to; i--) {
											Collections.swap(
													custom_above_columns, i,
													i - 1);
										}
									}
									// Stores the dragged item again at its target index, which
									// already holds it after the swaps. The adapter is then told
									// to hide the item at that index.
									custom_above_columns.set(to, temp);
									aboveAdapter.setItemHide(to);
									String gsonAbove = GsonUtils
											.arrayList2String(custom_above_columns);
									Log.i(TAG, "above===" + gsonAbove);
									// The file is written under the directory named by the parent
									// column ID followed by CustomColumn. For example, parent ID
									// 12 gives the directory 12/CustomColumn and the file
									// chosenColumn.
									FileUtils.writeFile(context,
											theParentColumnId
													+ File.separator
													+ "CustomColumn",
											"chosenColumn",
											gsonAbove.getBytes(),
											FileUtils.STORE_PLACE_PHONE);
								}
							});

					underColumnAdapter
							.setUnderAdapterData(custom_under_columns);
					custom_gridview_under.setAdapter(underColumnAdapter);
					custom_gridview_under
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									isEnterCustom = true;
									int size = custom_under_columns.size();
									// When the first unchosen entry has column ID -1 and at least
									// one other entry exists, the tapped position is shifted by
									// one. For example, with entries [ID -1, A, B], a tap at
									// position 0 selects A.
									if (size > 1
											&& custom_under_columns.get(0)
													.getColumnID() == -1) {
										position += 1;
									}
									Column title = custom_under_columns.get(position);
									boolean isExist = false;
									// One pass both checks for a duplicate by column name and
									// removes any chosen column whose name equals the fixed
									// literal. An iterator is used because removing through the
									// list during a for-each loop would throw
									// ConcurrentModificationException.
									Iterator<Column> iterator = custom_above_columns.iterator();
									while (iterator.hasNext()) {
										Column temp = iterator.next();
										if (temp.getColumnName().equals(title.getColumnName())) {
											isExist = true;
										}
										if (temp.getColumnName().equals("测试")) {
											iterator.remove();
										}
									}

									// A column whose name is already chosen is not added twice,
									// but it is still removed from the unchosen list below.
									if (!isExist) {
										custom_above_columns.add(title);
									}

									custom_under_columns.remove(position);
									aboveAdapter.notifyDataSetChanged();
									underColumnAdapter.notifyDataSetChanged();
									{
										// The two lists are saved under the same directory, as
										// chosenColumn and unChosenColumn. The next getIntentData
										// reads them back, through ReaderHelper, from that
										// directory.
										String gsonAbove = GsonUtils
												.arrayList2String(custom_above_columns);
										Log.i(TAG, "above===" + gsonAbove);
										FileUtils.writeFile(context,
												theParentColumnId
														+ File.separator
														+ "CustomColumn",
												"chosenColumn",
												gsonAbove.getBytes(),
												FileUtils.STORE_PLACE_PHONE);
									}
									{
										String gsonUnder = GsonUtils
												.arrayList2String(custom_under_columns);
										Log.i(TAG, "under===" + gsonUnder);
										FileUtils.writeFile(context,
												theParentColumnId
														+ File.separator
														+ "CustomColumn",
												"unChosenColumn",
												gsonUnder.getBytes(),
												FileUtils.STORE_PLACE_PHONE);
									}
								}
							});

					// The popup fills the screen and is focusable, and touches outside it dismiss
					// it. It is anchored below the tapped button.
					popup = new PopupWindow(inflate, LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT, true);

					popup.setAnimationStyle(R.style.AnimationFade);
					popup.setOutsideTouchable(true);
					popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
					popup.showAsDropDown(v);

					popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							isOpen = false;
							if (isEnterCustom == true) {

								newsMoreFragment.resetViewPage();

								isEnterCustom = false;
								
							}
							CustomAboveColumnAdapter.isLong = false;
							Animation rotateAnimation = AnimationUtils
									.loadAnimation(context, R.anim.button);
							right_Image.setAnimation(rotateAnimation);
							mTabBarView.setVisibility(View.VISIBLE);
							titleView.setVisibility(View.GONE);
						}
					});
				}

			}

		});

		blackView = mainView.findViewById(R.id.black_view);
		// 已经登录
		if (ReaderApplication.isLogin) {
			Account account = Account.checkAccountInfo();
			if (account != null){
			String nickName = account.getNickName();
			String headimageImgUrl = account.getUserPhoto();
			String userId =account.getUserId();
			refreshMainLoginSucess(nickName, headimageImgUrl,userId);
			if(!account.isThirdPartyLogin()){
				title_left_jifen.setVisibility(View.VISIBLE);
				}
			}
		}
		
	}
	
	
	
	


	/**
	 * Returns the first column whose style equals TYPE, scanning in list order, or null when none
	 * matches or the list is empty.
	 */
	private Column getColumnByStyle(ArrayList<Column> columns, int TYPE) {
		for (Column column:columns){
			if(TYPE == column.getColumnStyle()){
				return column;
			}
		}
		return null;
	}
	
	/**
	 * Same scan as getColumnByStyle with style fixed at 207, over readApp.columns, logging the ID
	 * of the match.
	 */
	private Column getHotColumn(){
		for (Column column:readApp.columns){
			if(column.getColumnStyle() == 207){
				Log.i("HOT", "：cId ="+column.columnID);
				return column;
			}
		}
		return null;
	}
	
	/**
	 * 获取NavigationBar高度
	 */
	@SuppressLint("NewApi")
	public static int getNavigationBarHeight(Activity activity) {
		// The navigation bar height is the real display height minus the usable height. For
		// example, real 1920 and usable 1794 give 126. Below API 17 there is no getRealMetrics, so
		// 0 is returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int usableHeight = metrics.heightPixels;
			activity.getWindowManager().getDefaultDisplay()
					.getRealMetrics(metrics);
			int realHeight = metrics.heightPixels;
			// When the usable height is not smaller than the real height, no bar takes space and
			// the result is 0 rather than a negative number.
			if (realHeight > usableHeight) {
				return realHeight - usableHeight;
			} else {
				return 0;
			}
		}
		return 0;
	}
	
	/**
	 * Makes the score view visible only for a non-blank score and a stored account that is not a
	 * third-party login. In every other case the view keeps its current visibility.
	 */
	public static void refreshScore(String score){
		if(title_left_jifen != null && StringUtils.isBlank(score) == false && Account.checkAccountInfo() != null &&!Account.checkAccountInfo().isThirdPartyLogin()){
			title_left_jifen.setVisibility(View.VISIBLE);
		}
	}
	

	@Override
	public void onClick(View v) {
		// The intent and bundle are created for every click. Branches that do not add extras still
		// pass the empty bundle along.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		
		// The three header views share one action. Logged out, it opens the login screen. Logged
		// in with a third-party account, it shows the logout dialog and returns without starting
		// an activity. Otherwise it opens personal info.
		case R.id.login_head_left:
		case R.id.title_nickname_left:
		case R.id.title_left_jifen:
			Intent loginIntent =new Intent();
			if (!ReaderApplication.isLogin) {// 未登录
				loginIntent.setClass(activity, NewLoginActivity.class);
			} else {
				Account account = Account.checkAccountInfo();
				if(account != null && account.isThirdPartyLogin() == true){
					logoutThirdAccount();
					return ;
				}
				loginIntent.setClass(activity,
							PersonalInfoActivity.class);
					
			}
			activity.startActivity(loginIntent);
			break;
		
	
		case R.id.title_invitation_code:
			intent.setClass(activity, InnerWebView.class);
			bundle.putString("URL", "http://invite-site.example/amucsite/invite/invite.html");
			bundle.putString("isHasShare","false");
			bundle.putBoolean("isInVitation", true);
			bundle.putString("title", "输入邀请码");
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;
		// 设置
		case R.id.left_setting:
			intent.setClass(activity, SettingActivityV1.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;

		// 消息
		case R.id.left_my_msg:
			intent.setClass(activity, MyMemberCenterActivity.class);
			// MyMemberCenterActivity receives an mctype integer chosen by the shortcut: 7 here, 1
			// for comments, 4 for favourites and 10 for follows.
			bundle.putInt("mctype", 7);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;
		// 评论
		case R.id.left_my_comment:
			{
				// Comments and follows require login. A logged-out tap opens the login screen and
				// returns before the member center intent is built.
				if (!ReaderApplication.isLogin) {
					intent.setClass(activity, NewLoginActivity.class);
					activity.startActivity(intent);
					return;
				}
			intent.setClass(activity, MyMemberCenterActivity.class);
			bundle.putInt("mctype", 1);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;
			}
		case R.id.left_my_collect:
			intent.setClass(activity, MyMemberCenterActivity.class);
			bundle.putInt("mctype", 4);
			intent.putExtras(bundle);
			activity.startActivity(intent);

			break;
		//反馈
		case R.id.left_feedback:
			// A new intent replaces the shared one here. The bundle is still attached, empty.
			intent = new Intent(activity, NfFeedBackActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;
			//关注
		case R.id.left_my_focus:
		{
			if (!ReaderApplication.isLogin) {
				intent.setClass(activity, NewLoginActivity.class);
				activity.startActivity(intent);
				return;
			}
			intent.setClass(activity, MyMemberCenterActivity.class);
			bundle.putInt("mctype", 10);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;
		}
			
		case R.id.left_search:
			// Search is opened with columnId "0" as a string extra.
			intent.putExtra("columnId", "0");
			intent.setClass(activity, SearchNewsActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);

			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Shows a confirm dialog. Confirming clears the login flag, deletes the stored account, resets
	 * the header and logs out the web fragment. Cancelling only closes the dialog.
	 */
	private void logoutThirdAccount(){
		LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.baoliao_cancel_alert, null);
		TextView txt = (TextView) layout.findViewById(R.id.txt_content);
		txt.setText("是否退出第三方账号登录");
		final Dialog alerDialog = new AlertDialog.Builder(activity).create();
		alerDialog.setCancelable(true);
		// The custom layout is installed after show, because an AlertDialog sets up its own
		// content when it is first shown and would otherwise replace the custom view.
		alerDialog.show();
		alerDialog.getWindow().setContentView(layout);
		final Button btn_ok = (Button) layout.findViewById(R.id.btn_ok);
		Button btn_cancle = (Button) layout.findViewById(R.id.btn_cancel);
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ReaderApplication.isLogin = false;
				// Deleting the stored account file, with a name of the form
				// "<siteid>_account.txt", ends the third-party session on disk. The header is
				// then reset with a placeholder nickname and empty photo and user id, which also
				// hides the score view.
				FileUtils.delete(activity, "FounderReader"+File.separator+"Account",
						ReaderApplication.siteid+"_account.txt",FileUtils.STORE_PLACE_PHONE);
				refreshMainLoginSucess("立即登录", "", "");				
				Log.i(TAG, "logout:LOG_OUT_SUCCESS");
				// Passes the logout on to the web fragment, if one has been created, through
				// logOutWeb.
				logOutWeb();
				alerDialog.dismiss();
			}
		});
		btn_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alerDialog.cancel();
			}
		});
	}

	/**
	 * Each index marks one tab as pressed, with its pressed icon and the theme text colour, and
	 * resets the other four to normal. Index 0 is news, 1 digital, 2 service, 3 disclose, 4 web,
	 * matching the values the tab listener stores in currentIndex. Any other index changes
	 * nothing.
	 */
	private void setBottomIcon(int index) {
		switch (index) {
		// 头条＋
		case 0:
			img_bottom_news
					.setImageResource(R.drawable.bottom_new_press);
			img_bottom_service
					.setImageResource(R.drawable.bottom_service_nomal);
			img_bottom_web
					.setImageResource(R.drawable.bottom_web_nomal);
			img_bottom_disclose
					.setImageResource(R.drawable.bottom_qf_nomal);
			img_bottom_digital
			.setImageResource(R.drawable.bottom_digitalnews_nomal);
			
			text_bottom_news
					.setTextColor(getResources().getColor(
							R.color.new_theme_color));
			text_bottom_service
					.setTextColor(getResources().getColor(
							R.color.bottom_bar_text));
			text_bottom_web
					.setTextColor(getResources().getColor(
							R.color.bottom_bar_text));
			text_bottom_disclose.setTextColor(getResources()
					.getColor(R.color.bottom_bar_text));
			text_bottom_digital.setTextColor(getResources()
					.getColor(R.color.bottom_bar_text));
			break;

		// 读报＋
		case 1:
			img_bottom_news
					.setImageResource(R.drawable.bottom_new_normal);
			img_bottom_digital
					.setImageResource(R.drawable.bottom_digitalnews_press);
			img_bottom_service
					.setImageResource(R.drawable.bottom_service_nomal);
			img_bottom_web
					.setImageResource(R.drawable.bottom_web_nomal);
			img_bottom_disclose
					.setImageResource(R.drawable.bottom_qf_nomal);
			
			text_bottom_news
					.setTextColor(getResources().getColor(
							R.color.bottom_bar_text));
			text_bottom_digital
					.setTextColor(getResources().getColor(
							R.color.new_theme_color));
			text_bottom_service
					.setTextColor(getResources().getColor(
							R.color.bottom_bar_text));
			text_bottom_web
					.setTextColor(getResources().getColor(
							R.color.bottom_bar_text));
			text_bottom_disclose.setTextColor(getResources()
					.getColor(R.color.bottom_bar_text));
			break;

		// 生活＋
		case 2:
			img_bottom_news
					.setImageResource(R.drawable.bottom_new_normal);
			img_bottom_service
					.setImageResource(R.drawable.bottom_service_press);
			img_bottom_web
					.setImageResource(R.drawable.bottom_web_nomal);
			img_bottom_disclose
					.setImageResource(R.drawable.bottom_qf_nomal);
			img_bottom_digital
				.setImageResource(R.drawable.bottom_digitalnews_nomal);
			
			text_bottom_news
					.setTextColor(getResources().getColor(
							R.color.bottom_bar_text));
			text_bottom_service
					.setTextColor(getResources().getColor(
							R.color.new_theme_color));
			text_bottom_web
					.setTextColor(getResources().getColor(
							R.color.bottom_bar_text));
			text_bottom_disclose.setTextColor(getResources()
					.getColor(R.color.bottom_bar_text));
			text_bottom_digital.setTextColor(getResources()
					.getColor(R.color.bottom_bar_text));
			break;

		// 清风＋
		case 3:
			img_bottom_news
					.setImageResource(R.drawable.bottom_new_normal);
			img_bottom_service
					.setImageResource(R.drawable.bottom_service_nomal);
			img_bottom_web
					.setImageResource(R.drawable.bottom_web_nomal);
			img_bottom_disclose
					.setImageResource(R.drawable.bottom_qf_press);
			img_bottom_digital
				.setImageResource(R.drawable.bottom_digitalnews_nomal);
			
			text_bottom_news
					.setTextColor(getResources().getColor(
							R.color.bottom_bar_text));
			text_bottom_service
					.setTextColor(getResources().getColor(
							R.color.bottom_bar_text));
			text_bottom_web
					.setTextColor(getResources().getColor(
							R.color.bottom_bar_text));
			text_bottom_disclose.setTextColor(getResources()
					.getColor(R.color.new_theme_color));
			text_bottom_digital.setTextColor(getResources()
					.getColor(R.color.bottom_bar_text));

			break;
		// 友吧＋
		case 4:
			img_bottom_news
					.setImageResource(R.drawable.bottom_new_normal);
			img_bottom_service
					.setImageResource(R.drawable.bottom_service_nomal);
			img_bottom_web
					.setImageResource(R.drawable.bottom_web_press);
			img_bottom_disclose
					.setImageResource(R.drawable.bottom_qf_nomal);
			img_bottom_digital
				.setImageResource(R.drawable.bottom_digitalnews_nomal);
			
			text_bottom_news
					.setTextColor(getResources().getColor(
							R.color.bottom_bar_text));
			text_bottom_service
					.setTextColor(getResources().getColor(
							R.color.bottom_bar_text));
			text_bottom_web
					.setTextColor(getResources().getColor(
							R.color.new_theme_color));
			text_bottom_disclose.setTextColor(getResources()
					.getColor(R.color.bottom_bar_text));
			text_bottom_digital.setTextColor(getResources()
					.getColor(R.color.bottom_bar_text));

			break;
		default:
			break;
		}
	}

	/**
	 * 将对应的大栏目传递进来显示
	 * 
	 * @param column
	 */
	public void showHomeView(Column column) {
		// Records the column ID both here and in HomeLeftView, so that class can read which column
		// is on screen.
		thisAttID = column.getColumnID();
		String columnName = column.getColumnName();
		Log.i(TAG, "showHomeView===columnName===" + column.getColumnName()
				+ ",thisAttID===" + thisAttID + ",ColumnStyle===" + column.getColumnStyle());
		FragmentTransaction ft = fm.beginTransaction();
		HomeLeftView.thisAttID = thisAttID;

		// 隐藏Fragment
		hideFragments(ft);

		// 显示当前点击的Fragment
		String theFragmentKey = thisAttID + "";
		title_bar_view.setVisibility(View.VISIBLE);
		// For each style, a fragment created earlier is shown again with its state intact.
		// Otherwise a new one is built with arguments from the column, added to
		// home_side_container under the ID tag, and registered in
		// HomeSideShowActivity.addedFragments.
		if (column.getColumnStyle() == 5000) {// 自定义文章列表
			titleView.setVisibility(View.VISIBLE);
			mTabBarView.setVisibility(View.GONE);
			if (cstFragment != null) {
				ft.show(cstFragment);
			} else {
				cstFragment = new SideCustomerizeNewsFragment();

				Bundle temp = new Bundle();
				temp.putInt("thisAttID", thisAttID);
				temp.putString("theParentColumnName", columnName);
				temp.putParcelable("myMoveView", myMoveView);
				temp.putSerializable("column", column);

				cstFragment.setArguments(temp);

				ft.add(R.id.home_side_container,
						cstFragment,
						theFragmentKey);
				HomeSideShowActivity.addedFragments.put(theFragmentKey,
						cstFragment);
			}
		}
		//电子报
		else if (column.getColumnStyle() == 102) {
			titleView.setVisibility(View.VISIBLE);
			mTabBarView.setVisibility(View.GONE);
			// The digital paper hides the whole title bar, unlike the other styles, which only
			// switch between the title text and the tab bar.
			title_bar_view.setVisibility(View.GONE);
			if(epaperFragment != null){
				ft.show(epaperFragment);
			}else{
				if(epaperFragment == null){
					epaperFragment = new EpaperFragment();
				}
				epaperFragment.setHomeSideShowView(myMoveView);
				ft.add(R.id.home_side_container,epaperFragment,
						theFragmentKey);
				HomeSideShowActivity.addedFragments.put(theFragmentKey,
						epaperFragment);
			}
		} else if (column.getColumnStyle() == 5001) {
			titleView.setVisibility(View.VISIBLE);
			mTabBarView.setVisibility(View.GONE);

			if (mSeeFragment != null) {
				ft.show(mSeeFragment);
			} else {
				mSeeFragment = new SideSeeFragment();
				ft.add(R.id.home_side_container, mSeeFragment, theFragmentKey);
				HomeSideShowActivity.addedFragments
						.put(theFragmentKey, mSeeFragment);

			}

		} else if (column.getColumnStyle() == 205) {// 本地频道
			titleView.setVisibility(View.VISIBLE);
			mTabBarView.setVisibility(View.GONE);

			if (cityFragment != null) {
				ft.show(cityFragment);
			} else {
				cityFragment = new SideNewsLocCurrentColumnFragment();
				Bundle temp = new Bundle();
				temp.putInt("theParentColumnID", column.getColumnID());
				temp.putString("theParentColumnName", column.getColumnName());
				temp.putSerializable("column", column);
				cityFragment.setArguments(temp);
				ft.add(R.id.home_side_container, cityFragment, theFragmentKey);
				HomeSideShowActivity.addedFragments
						.put(theFragmentKey, cityFragment);

			}

		} else if (column.getColumnStyle() == 5003) {// 个人中心
			Log.i(TAG, "Column.TYPE_COLUMN_BOTTOM_MY");
			titleView.setVisibility(View.VISIBLE);
			mTabBarView.setVisibility(View.GONE);

			if (mMeFragment != null) {
				ft.show(mMeFragment);
			} else {
				mMeFragment = new MeFragment();
				ft.add(R.id.home_side_container, mMeFragment, theFragmentKey);
				HomeSideShowActivity.addedFragments
						.put(theFragmentKey, mMeFragment);

			}

		} else if (column.getColumnStyle() == 103) {// 服务
			titleView.setVisibility(View.VISIBLE);
			mTabBarView.setVisibility(View.GONE);

			if (xhLocalService != null) {
				ft.show(xhLocalService);
			} else {
				xhLocalService = new SideSYBChannelFragment();
				Bundle temp = new Bundle();
				// theParentColumnId is passed as it stands; it is 0 unless the custom column popup
				// has run getIntentData.
				temp.putInt("theParentColumnID", theParentColumnId);
				temp.putBoolean("isShowTitleBar", false);
				temp.putInt("thisAttID", column.getColumnID());
				temp.putString("theParentColumnName", column.getColumnName());
				temp.putParcelable("myMoveView", myMoveView);
				temp.putBoolean("needIndecator", true);
				temp.putSerializable("column", column);
				xhLocalService.setArguments(temp);
				ft.add(R.id.home_side_container, xhLocalService, theFragmentKey);
				HomeSideShowActivity.addedFragments
						.put(theFragmentKey, xhLocalService);

			}

		} else if (column.getColumnStyle() == 206) {// 网页
			titleView.setVisibility(View.VISIBLE);
			mTabBarView.setVisibility(View.GONE);
			if (outWebView != null) {
				ft.show(outWebView);

			} else {
				outWebView = new SideFuliOutWebViewFragment();
				Bundle temp = new Bundle();
				temp.putInt("thisAttID", thisAttID);
				temp.putParcelable("myMoveView", myMoveView);
				temp.putString("theParentColumnName", columnName);
				temp.putString("url", column.getLinkUrl());
				temp.putBoolean("isMainWeb", true);
				temp.putBoolean("showTopDivider", false);
				outWebView.setArguments(temp);
				ft.add(R.id.home_side_container, outWebView, theFragmentKey);
				HomeSideShowActivity.addedFragments.put(theFragmentKey,
						outWebView);
			}

		} else if (column.getColumnStyle() == 108) {
			titleView.setVisibility(View.VISIBLE);
			mTabBarView.setVisibility(View.GONE);

			if (politSFragment != null) {
				ft.show(politSFragment);
			} else {
				politSFragment = new PoliticalSituationFragment();
				Bundle temp = new Bundle();
				temp.putInt("thisAttID", thisAttID);
				temp.putString("theParentColumnName", columnName);
				temp.putParcelable("myMoveView", myMoveView);
				politSFragment.setArguments(temp);
				ft.add(R.id.home_side_container, politSFragment, theFragmentKey);
				HomeSideShowActivity.addedFragments.put(theFragmentKey,
						politSFragment);
			}

		} else if (column.getColumnStyle() == 102) {

		} else if (column.getColumnStyle() == 105) {// 商店
			titleView.setVisibility(View.VISIBLE);
			mTabBarView.setVisibility(View.GONE);

			if (store != null) {
				ft.show(store);
			} else {
				store = new SideStoreFragment();
				Bundle temp = new Bundle();
				temp.putInt("thisAttID", thisAttID);
				temp.putInt("currentIndex", currentIndex);
				// currentIndex, the bottom tab index, is used here as an index into
				// readApp.columns. The list must therefore be longer than the current tab index.
				temp.putInt("thisColumnTopNum", readApp.columns.get(currentIndex).getColumnTopNum());
				temp.putParcelable("myMoveView", myMoveView);
				store.setArguments(temp);
				ft.add(R.id.home_side_container, store, theFragmentKey);
				HomeSideShowActivity.addedFragments.put(theFragmentKey, store);
			}

		} else if (column.getColumnStyle() == 104) {// 民生呼单
			titleView.setVisibility(View.VISIBLE);
			mTabBarView.setVisibility(View.GONE);

			// For 104 and 109, show is queued even when the fragment is not hidden, as hideFragments
			// above has already queued a hide in this same transaction.
			if (mshdFragment != null) {
				ft.show(mshdFragment);
			} else {
				mshdFragment = new SideMshdFragment2();
				Bundle temp = new Bundle();
				temp.putInt("thisAttID", thisAttID);
				temp.putString("theParentColumnName", columnName);
				temp.putParcelable("myMoveView", myMoveView);
				mshdFragment.setArguments(temp);
				ft.add(R.id.home_side_container, mshdFragment, theFragmentKey);
				HomeSideShowActivity.addedFragments.put(theFragmentKey,
						mshdFragment);
			}

		} else if (column.getColumnStyle() == 109) {// 爆料
			titleView.setVisibility(View.VISIBLE);
			mTabBarView.setVisibility(View.GONE);
			if (newDiscloseFragment != null) {
				ft.show(newDiscloseFragment);
			} else {
				newDiscloseFragment = new SideNewDiscloseFragment();
				Bundle temp = new Bundle();
				temp.putInt("thisAttID", thisAttID);
				temp.putString("theParentColumnName", columnName);
				temp.putParcelable("myMoveView", myMoveView);
				newDiscloseFragment.setArguments(temp);
				ft.add(R.id.home_side_container, newDiscloseFragment,
						theFragmentKey);

				HomeSideShowActivity.addedFragments.put(theFragmentKey,
						newDiscloseFragment);
			}
		}
		// 清风
		else if (column.getColumnStyle() == 220) {
			titleView.setVisibility(View.VISIBLE);
			mTabBarView.setVisibility(View.GONE);

			if (qingfengFragment != null) {
				ft.show(qingfengFragment);
			} else {
				qingfengFragment = new SideSYBQingfengFragment();
				Bundle temp = new Bundle();
				temp.putInt("theParentColumnID", theParentColumnId);
				temp.putBoolean("isShowTitleBar", false);
				temp.putInt("thisAttID", column.getColumnID());
				temp.putString("theParentColumnName", column.getColumnName());
				temp.putParcelable("myMoveView", myMoveView);
				temp.putBoolean("needIndecator", true);
				temp.putSerializable("column", column);
				qingfengFragment.setArguments(temp);
				ft.add(R.id.home_side_container, qingfengFragment,
						theFragmentKey);
				HomeSideShowActivity.addedFragments.put(theFragmentKey,
						qingfengFragment);
			}
		} else {
			// Any style without its own branch shows the tab bar and uses the news pager fragment.
			titleView.setVisibility(View.GONE);
			mTabBarView.setVisibility(View.VISIBLE);

			// When ReaderApplication.loginStateChange is set, a new pager instance is added even
			// if one exists. The earlier instance stays in the container and is hidden by
			// hideFragments. Reusing the cached pager also resets it to page 0.
			if (newsMoreFragment != null && !ReaderApplication.loginStateChange) {
				ft.show(newsMoreFragment);
				newsMoreFragment.setPage(0);
				setTitleStyle(TitleStyle.MainPageWithTitle);
			} else {
				newsMoreFragment = new SideNewsMorePageFragment();
				Bundle temp = new Bundle();
				temp.putInt("thisAttID", thisAttID);
				temp.putString("theParentColumnName", columnName);
				temp.putParcelable("myMoveView", myMoveView);

				newsMoreFragment.setArguments(temp);
				ft.add(R.id.home_side_container, newsMoreFragment, theFragmentKey);
				HomeSideShowActivity.addedFragments.put(theFragmentKey,
						newsMoreFragment);
				setTitleStyle(TitleStyle.MainPageWithTitle);
			}
		}
		// Committing with state loss allowed avoids the exception that commit throws once the
		// activity has saved its state, at the cost of losing this change if the state is
		// restored.
		ft.commitAllowingStateLoss();

	}

	// 隐藏Fragment
	public void hideFragments(FragmentTransaction ft) {
		// Queues a hide for every fragment field that is set; fields never created are skipped. A
		// fragment created outside these fields is not hidden here.
		if (newsMoreFragment != null) {
			ft.hide(newsMoreFragment);
		}
		if (localService != null) {
			ft.hide(localService);
		}
		if (xhLocalService != null) {
			ft.hide(xhLocalService);
		}
		if (politSFragment != null) {
			ft.hide(politSFragment);
		}
		if (outWebView != null) {
			ft.hide(outWebView);
		}
		if (store != null) {
			ft.hide(store);
		}

		if (mshdFragment != null) {
			ft.hide(mshdFragment);
		}

		if (mSeeFragment != null) {
			ft.hide(mSeeFragment);
		}

		if (cstFragment != null) {
			ft.hide(cstFragment);
		}
		if (cityFragment != null) {
			ft.hide(cityFragment);
		}

		if (mMeFragment != null) {
			ft.hide(mMeFragment);
		}

		if (newDiscloseFragment != null) {
			ft.hide(newDiscloseFragment);
		}
		if(epaperFragment != null){
			ft.hide(epaperFragment);
		}
		if (qingfengFragment != null) {
			ft.hide(qingfengFragment);
		}
	}

	/**
	 * Replaces the manager for later showHomeView transactions. Fragments cached in fields stay
	 * attached to the manager that added them.
	 */
	public void setFragmentManager(FragmentManager fm) {
		this.fm = fm;
	}

	/**
	 * 设置首页标题方法
	 * 
	 * @param title
	 */
	public static void setHomeTitle(String title) {
		// Delegates to the four-argument form with no drawables and no listener.
		setHomeTitle(title, null, null, null);
	}

	public static void setHomeTitle(String title, Drawable left, Drawable right,
			OnClickListener click) {

		// Does nothing until initNewView has assigned titleView, so it can be called before
		// construction finishes.
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setActivitytype(String activitytype){
		this.activitytype = activitytype;
	}
	/**
	 * 设置当前栏目项
	 * 
	 * @param currentIndex
	 */
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	/**
	 * Must run after the constructor. It rebinds the left button to toggle the side view, sets the
	 * static photo and sideContainer views, and routes the first column again.
	 */
	public void initView() {
		show_left_bn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The soft keyboard is hidden before the slide so it does not stay over the moving
				// view. The decor view is only peeked, so a window without one is skipped.
				View decorView = activity.getWindow().peekDecorView();
				if (decorView != null) {
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
				}
				// State 0 slides to the left panel; any other state returns to the main view.
				if (myMoveView.getNowState() == 0) {
					myMoveView.moveToLeft(true);
				} else {
					myMoveView.moveToMain(true);
				}
			}
		});

		photo = (NewUIRoundImageView) mainView
				.findViewById(R.id.home_main_persion);

		// Runs after photo is assigned, because refreshMainPhoto does nothing while the static
		// photo view is null.
		showUserPhoto();
		sideContainer = (LinearLayout) mainView.findViewById(R.id.home_side_container);
		// 开始显示第一项
		performClickForScrollModel(readApp.columns.get(0));
	}

	public View getView() {
		return mainView;
	}

	/**
	 * Inflates with the static context and no parent, so the returned view has no layout
	 * parameters from a container.
	 */
	private View makeView(int resId) {
		return View.inflate(context, resId, null);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mainView = LayoutInflater.from(context).inflate(R.layout.sidemain, null);
	}

	/**
	 * 取消点击
	 * 
	 * @param enable
	 *            true表示可以点击,false表示取消点击
	 */
	public void setViewFouse(Boolean enable) {
		sideContainer.setFocusable(enable);
		sideContainer.setEnabled(enable);
		sideContainer.setClickable(enable);
		mainView.setEnabled(enable);
		mainView.setClickable(enable);
	}

	/** 栏目项点击的模拟 **/
	private void performClickForScrollModel(Column column) {
		Log.i(TAG, "performClickForScrollModel" + column);
		if (column != null) {
			String title = column.getColumnName();
			// A style-205 column gets the saved location name as its title, together with a
			// listener that opens SwitchLocationActivity. Other styles take the news pager's title
			// name, and only when it is not blank.
			if (column.getColumnStyle() == 205) {
				Log.i(TAG, "Column.TYPE_COLUMN_LOCAL");
				OnClickListener click = new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, SwitchLocationActivity.class);
						context.startActivity(intent);
					}
				};
				Drawable left = getResources()
						.getDrawable(R.drawable.location);
				Drawable right = getResources().getDrawable(
						R.drawable.icon_spread);
				setHomeTitle(readApp.savedLocName, left, right, click);
			} else {
				Log.i(TAG, "title===" + title
						+ ",SideNewsMorePageFragment.titleName==="
						+ SideNewsMorePageFragment.titleName);
				if(StringUtils.isBlank(SideNewsMorePageFragment.titleName) == false){
					setHomeTitle(SideNewsMorePageFragment.titleName);
				}
			}
			// Stores the column's link in the static webUrl before routing, so it is set by the
			// time the web fragment is created.
			if (column.getColumnStyle() == 206) {
				webUrl = column.getLinkUrl();
				Log.i(TAG, "url===" + webUrl);
			}
			// Style -1 is not routed and produces the network error toast; a null column produces
			// the loading error toast instead.
			if (column.getColumnStyle() != -1) {
				showHomeView(column);
			} else {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.network_error), Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(context,
					context.getResources().getString(R.string.loading_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/** 显示用户头像 **/
	public void showUserPhoto() {
		// Only a logged-in user's photo is loaded, using the userPhoto entry in the private
		// user_info preferences with an empty string as default. Logged out, the photo view is
		// left as it is.
		if (ReaderApplication.isLogin) {
			sp = this.activity
					.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			if (sp != null) {
				String headPhotoUrl = sp.getString("userPhoto", "");
				refreshMainPhoto(headPhotoUrl);

			}
		}
	}

	/**
	 * 刷新头像
	 * @param headimageImgUrl  图片地址
	 */
	public static void refreshMainPhoto(String headimageImgUrl) {
		// A null or blank URL shows the default person drawable; otherwise Universal Image Loader
		// fetches the image into the view. Either way the image is centre-cropped.
		if (photo != null) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			if (headimageImgUrl == null
					|| StringUtils.isBlank(headimageImgUrl)) {
				photo.setImageResource(R.drawable.persion);
			} else {
				imageLoader.displayImage(headimageImgUrl, photo, null, null);
			}
			photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}
	/**
	 * 刷新侧栏登录信息
	 * 
	 * @param headimageImgUrl
	 */
	public static void refreshMainLoginSucess(String nickName, String headimageImgUrl,String userId) {
		ImageLoader.getInstance();
		//设置左侧头像
		if (headimageImgUrl == null || StringUtils.isBlank(headimageImgUrl.trim())) {
			if(login_head_left != null){
				login_head_left.setImageResource(R.drawable.me_icon_head);
			}
		} else {
			if(login_head_left != null){
			// Glide is bound to the static context, which is the activity of the most recent full
			// constructor.
			Glide.with(context)
			.load(headimageImgUrl).asBitmap().centerCrop().placeholder(R.drawable.me_icon_head).into(login_head_left);
			}
		}
		//设置昵称
		if ( nickName== null || StringUtils.isBlank(nickName)) { 
		
			
		}else{
         // The nickname passes through YxyUtils.conversionMobile before display.
         // title_nickname_left is not null-checked, so this needs initNewView to have run.
         title_nickname_left.setText(YxyUtils.conversionMobile(nickName));
		}
		if (!StringUtils.isBlank(userId)) {
			// The request runs on a background thread. onPostExecute, on the main thread, checks
			// the stored account again and makes the score view visible only for a non-third-party
			// account.
			new AsyncTask<Void, Void, String>() {

				@Override
				protected String doInBackground(Void... params) {
					String myPoint = ReaderHelper.getAccountScore("交汇点APP", userId);
					return myPoint;
				}

				@Override
				protected void onPostExecute(String result) {
					if(Account.checkAccountInfo() != null && !Account.checkAccountInfo().isThirdPartyLogin()){
						title_left_jifen.setVisibility(View.VISIBLE);
					}
				}
			}.execute();
		} else {
			title_left_jifen.setVisibility(View.GONE);
		}
	}

	/**
	 * 动态设置title栏目标题
	 * 
	 * @param title
	 */
	public static void changeHomeTitleTest(String title) {
		// Unlike setHomeTitle, there is no null check here, so this needs initNewView to have run.
		titleView.setText(title);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Never intercepts, so every touch goes on to the child views.
		return false;
	}

	/**
	 * 
	 * 获取栏目数据
	 */
	@SuppressLint("NewApi")
	private void getIntentData() {
		Log.i(TAG, "AAA--side-more--results:getIntentData,theParentColumnId:"+readApp.columns.get(0).getColumnID());
		// The first column's ID keys the stored custom lists. Both fields are replaced with the
		// lists ReaderHelper loads for that ID.
		theParentColumnId = readApp.columns.get(0).getColumnID();
		custom_above_columns = ReaderHelper.getCustomChosenColumns(context, theParentColumnId);
		custom_under_columns = ReaderHelper.getCustomUnChosenColumns(context, theParentColumnId);
	}

	public static PopupWindow setViewPop() {
		return popup;
	}

	/**
	 * Universal Image Loader callback that fades an image in only the first time its URI loads
	 * successfully. The URI set is static and synchronized, so all instances and loader threads
	 * share it.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		public ImageLoader imageLoader = null;

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			// When an imageLoader has been set, a failed load is requested again with this same
			// listener. The view then gets the user drawable, which holds until a later load
			// succeeds.
			if (imageLoader != null) {
				imageLoader.displayImage(imageUri, (ImageView) view, null, this);
			}
			((ImageView) view).setImageResource(R.drawable.user);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			// The URI is recorded after the first fade, so later loads of the same URI appear
			// without animation. The fade lasts 100 milliseconds.
			if (loadedImage != null) {
				if (!displayedImages.contains(imageUri)) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}

		}
	}

	/**
	 * Only a web fragment that has been created is told to log out; otherwise nothing happens.
	 */
	public void logOutWeb() {
		Log.i(TAG, "logout:logOutWeb");
		if (outWebView != null)

			outWebView.louOut();

	}
	/**
	 * 设置自身title样式
	 * @param type
	 */
	@SuppressLint("NewApi")
	public static void setTitleStyle(TitleStyle type) {
		// Works only on the static views, so it fails with a null pointer if called before
		// initNewView. The main-page styles show the left and right buttons, DisplayTitle removes
		// them, and MainPage and HiddenTitle leave them as they are.
		switch (type) {
		case MainPage:

			title_bar_bg.setVisibility(View.GONE);
			title_bar_view.setVisibility(View.VISIBLE);
			
			titleView.setVisibility(View.GONE);
			// The self background takes its alpha from the static title alpha in
			// SideNewsMainColumnFragment, so it matches that fragment's current scroll fade.
			title_bar_selfbg.setAlpha(SideNewsMainColumnFragment.titleAlpha);
			title_bar_selfbg.setVisibility(View.VISIBLE);
			
			
			break;
		case MainPageWithTitle:
			title_bar_bg.setVisibility(View.GONE);
			title_bar_view.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			
			title_bar_selfbg.setVisibility(View.GONE);
			
			show_left_bn.setVisibility(View.VISIBLE);
			show_right_bn.setVisibility(View.VISIBLE);
			break;

		case DisplayTitle:
			title_bar_bg.setVisibility(View.VISIBLE);
			title_bar_view.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			
			title_bar_selfbg.setVisibility(View.GONE);
			
			show_left_bn.setVisibility(View.GONE);
			show_right_bn.setVisibility(View.GONE);
			break;

		case HiddenTitle:
			title_bar_bg.setVisibility(View.GONE);
			title_bar_view.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			
			title_bar_selfbg.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

}
