/*
 * MainView builds the centre panel of a sliding three-panel screen. The constructor inflates the
 * sidemain layout, fills a title bar, puts one fragment into side_container based on the last part
 * of activityName, and wires the title-bar buttons to slide the SideShowView left, right or back.
 * The title bar, title views, logo and side container are held in static fields, so other classes
 * reach the widgets of the most recently built instance. initTitleView must run before initView,
 * because initView finds its buttons inside titleBarView. A short press and release counts as a
 * tap, and is consumed while a side panel is open.
 */
package com.galvovex.petroleummews.sideshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.common.PListTypeXmlParser;
import com.galvovex.petroleummews.store.SideStoreFragment;
import com.galvovex.petroleummews.weather.DataService;

import java.util.ArrayList;
import java.util.HashMap;

public class MainView extends ViewGroup {
	public static String strWeatherHtml = "file:///data/data/com.galvovex.petroleummews/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";
	public static WebView weatherWebView;

	public static LinearLayout titleBarView;
	public static Button btnBackColumn;
	private String TAG = "MainView";

	private int thisAttID = 2597;
	private String cityName;
	public static Button weatherinfo;
	/**
	 * Static, so every MainView and any other reader share the index set by the last constructor
	 * call.
	 */
	public static int currentIndex;
	private String activityName = "ImageGridActivity";

	private AsyncTask<Void, Void, Void> weatherTask;
	private TextView title_bar;
	private ImageView show_right_bn;
	public static LinearLayout sideContainer;

	private ArrayList<HashMap<String, String>> itemsList = null;
	private ReaderApplication readApp = null;
	Location location = null;
	private SharedPreferences sharedPreferences = null;
	private DataService dataService;
	private ImageView show_left_bn;

	private FragmentManager fm;

	private FragmentManager fmtemp;

	public static TextView titleText;
	public static View titleProgressView;
	public static ImageView titleRefreshBtn;

	public static ImageView logoImageView;
	private Context context;
	private Activity activity;
	PointF downP = new PointF();
	PointF curP = new PointF();

	/**
	 * 主要布局
	 */
	private View mainView;
	private SideShowView myMoveView;
	private String activitytype;

	public MainView(Context context) {
		super(context);
	}

	/**
	 * Steps run in order: mainView is inflated first because initTitleView searches it, and
	 * initView needs the titleBarView that initTitleView stores. currentIndex must be a valid
	 * index into readApp.columns, since initTitleView reads that list directly.
	 */
	public MainView(Context context, SideShowView myMoveView,
			ArrayList<HashMap<String, String>> itemsList, ReaderApplication readApp,
			FragmentManager fm, int thisAttID, String activityName,
			int currentIndex) {
		super(context);
		this.context = context;
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) context;
		this.myMoveView = myMoveView;
		this.itemsList = itemsList;
		this.readApp = readApp;
		this.fm = fm;
		// fmtemp keeps the manager given here even after setFragmentManager replaces fm.
		this.fmtemp = fm;
		this.thisAttID = thisAttID;
		this.activityName = activityName;
		MainView.currentIndex = currentIndex;
		Log.i(TAG, "currentIndex===" + MainView.currentIndex);
		mainView = LayoutInflater.from(context).inflate(R.layout.sidemain, null);
		// The column type is looked up by the id as a string under the ColumnType key; only the
		// LocalServiceActivity branch of showFirstView passes it on.
		activitytype=PListTypeXmlParser.GetValueById(""+thisAttID, "ColumnType",activity.getApplicationContext(), readApp.map_map_Id_Url);
		Log.i(TAG, "activitytype==="+activitytype);
		initTitleView();

		showFirstView();
		initView();

	}

	/**
	 * Only the text after the last dot is kept, so "a.b.NewsListActivity" becomes
	 * "NewsListActivity". With no dot, lastIndexOf gives -1 and substring(0) keeps the whole name.
	 * Names that match no branch, and CoverFlowNewActivity, commit an empty transaction, which
	 * leaves side_container unchanged.
	 */
	public void showFirstView() {
		int index = activityName.lastIndexOf(".");
		activityName = activityName.substring(index + 1);
		Log.i(TAG,"mainView===activityName===" + activityName + ",thisAttID===" + thisAttID);
		FragmentTransaction transaction = fm.beginTransaction();

		if (activityName.equals("NewsListActivity")) {
			SideNewsFragment bFragment = new SideNewsFragment();
			Bundle data = new Bundle();// 创建一个数据集合
			data.putInt("thisAttID", thisAttID);
			// The slider is passed as a Parcelable so the fragment can move the panels; the web
			// view and cover flow branches do not receive it.
			data.putParcelable("myMoveView", myMoveView);
			bFragment.setArguments(data);// 传过去
			transaction.replace(R.id.side_container, bFragment);
		} else if (activityName.equals("ImageGridActivity")) {
			SideImageFragment bFragment = new SideImageFragment();
			Bundle data = new Bundle();// 创建一个数据集合
			data.putInt("thisAttID", thisAttID);
			data.putParcelable("myMoveView", myMoveView);
			bFragment.setArguments(data);// 传过去
			transaction.replace(R.id.side_container, bFragment);
		} else if (activityName.equals("LocalServiceActivity")) {
			SideLocalServiceFragment bFragment = new SideLocalServiceFragment();
			Bundle data = new Bundle();// 创建一个数据集合
			data.putString("activitytype", activitytype);
			data.putInt("thisAttID", thisAttID);
			data.putParcelable("myMoveView", myMoveView);
			bFragment.setArguments(data);// 传过去
			transaction.replace(R.id.side_container, bFragment);
		} else if (activityName.equals("OutWebViewActivity")) {
			SideOutWebViewFragment bFragment = new SideOutWebViewFragment();
			Bundle data = new Bundle();// 创建一个数据集合
			data.putInt("thisAttID", thisAttID);
			bFragment.setArguments(data);// 传过去
			transaction.replace(R.id.side_container, bFragment);

		} else if (activityName.equals("CoverFlowActivity")) {
			SideCoverFlowFragment bFragment = new SideCoverFlowFragment();
			Bundle data = new Bundle();// 创建一个数据集合
			data.putInt("thisAttID", thisAttID);
			bFragment.setArguments(data);// 传过去
			transaction.replace(R.id.side_container, bFragment);

		} else if (activityName.equals("CoverFlowNewActivity")) {

		} else if (activityName.equals("FoodDrinkPlayView")) {
			SideStoreFragment bFragment = new SideStoreFragment();
			Bundle data = new Bundle();// 创建一个数据集合
			data.putInt("thisAttID", thisAttID);
			data.putInt("currentIndex", currentIndex);
			// This branch also reads readApp.columns at currentIndex, so a negative index would
			// throw here.
			data.putInt("thisColumnTopNum",readApp.columns.get(currentIndex).getColumnTopNum());
			data.putParcelable("myMoveView", myMoveView);
			bFragment.setArguments(data);// 传过去
			transaction.replace(R.id.side_container, bFragment);
		}
		// A support-library commit only schedules the transaction; the fragment is attached later
		// on the main thread.
		transaction.commit();

	}

	/**
	 * 设定栏目数据
	 */
	public void setData(String activityName, int thisAttID) {
		// Only stores the values; showFirstView must be called afterwards for the new column to
		// appear.
		this.activityName = activityName;
		this.thisAttID = thisAttID;
	}

	/**
	 * Affects only later showFirstView calls; fmtemp is not updated.
	 */
	public void setFragmentManager(FragmentManager fm) {
		this.fm = fm;
	}

	public void initView() {

		show_left_bn = (ImageView) titleBarView.findViewById(R.id.home);
		show_left_bn.setOnClickListener(new OnClickListener() {// 主页面的监听事件
			@Override
			public void onClick(View v) {
				// State 0 opens the left panel; any other state slides back to the main panel.
				if (myMoveView.getNowState() == 0) {
					myMoveView.moveToLeft(true);
				} else {
					myMoveView.moveToMain(true);
				}
			}
		});

		show_right_bn = (ImageView) titleBarView.findViewById(R.id.main_persion);
		show_right_bn.setOnClickListener(new OnClickListener() {// 主页面的监听事件
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				if (myMoveView.getNowState() == 0) {

					myMoveView.moveToRight(true);
				} else {

					myMoveView.moveToMain(true);
					// After the right panel closes, a set RightView.isClear flag relaunches
					// SideShowActivity for the current column. It finishes this activity so the
					// old copy does not stay on the back stack.
					if (RightView.isClear) {

						Intent intent = new Intent();
						Bundle bundle = new Bundle();

						bundle.putInt("id", thisAttID);
						bundle.putString("thisAttID", thisAttID + "");
						bundle.putInt("columnindex", 0);
						bundle.putInt("currentTab", 0);
						bundle.putString("activity", activityName);
						intent.putExtras(bundle);
						intent.setClass(context, SideShowActivity.class);
						activity.startActivity(intent);
						activity.finish();
					}

				}
			}
		});
		// sideContainer is static; the last MainView built decides which container setViewFouse changes.
		sideContainer = (LinearLayout) mainView.findViewById(R.id.side_container);
	}

	/**
	 * 返回首页显示布局
	 */
	public View getView() {
		// Returns whatever mainView holds at call time; onLayout assigns a newly inflated tree to
		// it.
		return mainView;
	}

	public void setTitleBar() {
		// -1, -2 and -3 get fixed titles; any other value is the menu's row: readApp.columns in the
		// nine-scroll menu, itemsList (its title) in the standard one.
		if (currentIndex == -1) {
			title_bar.setText("报料");
		} else if (currentIndex == -2) {
			title_bar.setText("投票");
		} else if (currentIndex == -3) {
			title_bar.setText("扫码");
		} else {
			title_bar.setText(readApp.bNineScrollMenuPage ? readApp.columns.get(currentIndex).getColumnName()
					: itemsList.get(currentIndex).get("title"));
		}
	}

	private void initTitleView() {

		titleBarView = (LinearLayout) mainView.findViewById(R.id.title_bar);
		// The title layout is found by the name stored in the side_title_bar string. It is added
		// with the same width and height as the title_bar container.
		titleBarView.addView(makeView(InfoHelper.getLayoutID(context,
				context.getString(R.string.side_title_bar))),
				new LinearLayout.LayoutParams(titleBarView.getLayoutParams().width,
						titleBarView.getLayoutParams().height));
		titleText = (TextView) titleBarView.findViewById(R.id.title_bar_text);
		title_bar = (TextView) titleBarView.findViewById(R.id.sidetitle_bar_tv);
		title_bar.setText(readApp.columns.get(currentIndex).getColumnName());

		int id = -1;
		// getIdentifier resolves the id by name at run time. If it throws, id stays -1 and
		// findViewById finds nothing, so the null check below skips the listener.
		try {
			id = context.getResources().getIdentifier("backhome", "id",
					"com.galvovex.petroleummews");

		} catch (Exception e) {
			e.printStackTrace();
		}

		ImageView backButton = (ImageView) titleBarView.findViewById(id);

		if(backButton != null){
			backButton.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
				    activity.finish();
				}
	
			});
		}

		logoImageView = (ImageView) titleBarView.findViewById(R.id.title_bar_image);

		// Only in the three-column mode is the logo shown and the column back button hidden.
		if (readApp.isColumnThree) {

			logoImageView.setVisibility(View.VISIBLE);
			btnBackColumn = (Button) titleBarView
					.findViewById(R.id.btn_back_columns);
			btnBackColumn.setVisibility(View.GONE);
		}

		titleBarView.setVisibility(View.VISIBLE);

	}

	private View makeView(int id) {
		return View.inflate(context, id, null);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mainView = LayoutInflater.from(context).inflate(
				R.layout.sidemain, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// curP is updated on every event, so at ACTION_UP it holds the release point that is
		// compared with downP.
		curP.x = event.getX();
		curP.y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			Log.i(TAG, "按下了");
			downP.x = event.getX();
			downP.y = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {

		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Log.i(TAG, "松开了");
			// A tap is movement under 10 px on both axes: a press at (100,200) released at
			// (105,206) qualifies. While a panel is open the tap is consumed by returning true. In
			// state 0 it returns false so other views can handle it, and drags fall through to
			// super.
			if (Math.abs(downP.x - curP.x) < 10 && Math.abs(downP.y - curP.y) < 10) {// 表单击
				if (myMoveView.getNowState() != 0) {
					Log.i(TAG, "什么处理也不做");
					return true;

				} else {
					return false;
				}

			}
		}
		return super.onTouchEvent(event);
	}


	/**
	 * Never intercepts, so child views always receive touches first.
	 */
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	/**
	 * 设置页面是否获取焦点
	 */
	public void setViewFouse(Boolean f) {
		sideContainer.setFocusable(f);
		sideContainer.setEnabled(f);
		sideContainer.setClickable(f);
	}

}
