/*
 * Shows the sub-columns of one parent column, whose id comes from the intent, one page per
 * sub-column in a ViewPager, and switches pages from a drop-down title popup. onCreate sets up the
 * views, then initData reads the extras, attaches click handlers and starts ColumnsAsyncTask. That
 * task loads the column list off the main thread and, in onPostExecute, builds one fragment and
 * one title per column. showWindow opens the title list, and picking an entry sets the title and
 * calls changePage, which moves the pager and records whether the page is a web page. onKeyDown
 * reads that record so the back key first walks the web page history.
 */
package com.galvovex.petroleummews.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseFragmentActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.DMXAFragmentPagerAdapter;
import com.galvovex.petroleummews.adapter.TitleGroupAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.sideshow.SideNewsCurrentColumnFragment;
import com.galvovex.petroleummews.sideshow.SideOutWebViewFragment;
import com.galvovex.petroleummews.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 人才专版
 */
public class PersonnelActivity extends BaseFragmentActivity {
	/**
	 * Created on the first showWindow call and reused after that; it stays null until the title
	 * selector is first clicked.
	 */
	private PopupWindow popupWindow;
	private  RelativeLayout backBtn;
	private NoScrollViewPager viewPager;   //自定义viewpager
	private TextView titleText;
	private LinearLayout ll_person_selector;
	private  SideOutWebViewFragment webViewFragment;  //外网页
	private  ArrayList<Column> columns;
	private  ArrayList<Fragment> fragmentList;
	private View redView;
	private View blackView;
	private List<String> groups;
	/**
	 * Kept in step with webViewFragment: true only while the shown page is a
	 * SideOutWebViewFragment, which onKeyDown checks before touching webViewFragment.
	 */
	private boolean isWeb;
	private  int  columnStyle;
	private View view;
	private int thisColumnID;  //栏目id
	public  ImageView  img_top_xiala;

	private ListView lv_group;
	/**
	 * Local column version read by the background task, compared with newVersion in onPostExecute
	 * to choose where the column list is read from.
	 */
	private long oldVersion;  //版本
	private long newVersion;  //版本号
	private HomeSideShowView myMoveView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// These inherited fields are set before the task starts, since the background task passes
		// instance and readApp's server to ReaderHelper.
		readApp=(ReaderApplication) this.getApplication();
		instance=this;
		mContext = this.getApplicationContext();
		this.setContentView(R.layout.personnel_activity);
		// initview must run first, because initData attaches listeners to the views it looks up.
		initview();
		initData();
	}


	private void initview() {
		img_top_xiala = (ImageView) this.findViewById(R.id.img_top_xiala);
		img_top_xiala.setVisibility(View.VISIBLE);
		backBtn = (RelativeLayout) this.findViewById(R.id.backBtn);
		backBtn.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.title_text);
		ll_person_selector = (LinearLayout) findViewById(R.id.ll_person_selector);
		viewPager = (NoScrollViewPager) this.findViewById(R.id.personnel_viewpager);
		blackView = findViewById(R.id.black_view);
		redView = findViewById(R.id.red_line);
	}


	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		// A missing key, or an intent without extras (问政's 检索科室), reads as 0.
		if (bundle != null) {
			thisColumnID = bundle.getInt("thisAttID");
			columnStyle=bundle.getInt("columnStyle");
		}
		groups = new ArrayList<String>();
		ll_person_selector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img_top_xiala.setBackgroundResource(R.drawable.icon_spread_no);
				showWindow(redView);
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The pager has no adapter until this task's onPostExecute runs on the main thread.
		new ColumnsAsyncTask().execute();
	}

	private class ColumnsAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Reads the stored version and passes it to columnsDocGenerate, then asks the server
			// for its version; both fields are written here and read only in onPostExecute, after
			// this method returns.
			oldVersion = ReaderHelper.getColumnVersionByType(instance, ReaderApplication.siteid,thisColumnID);
			ReaderHelper.columnsDocGenerate(instance,
					readApp.columnServer, ReaderApplication.siteid,
					thisColumnID, oldVersion);// 解析开始

			newVersion = ReaderHelper.getServiceColumnVer(instance, ReaderApplication.siteid,thisColumnID);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// When the two versions differ the server's list is used, otherwise the locally stored
			// list for the same parent id.
			if (oldVersion != newVersion) {
				columns = ReaderHelper.getServiceColumns(instance, ReaderApplication.siteid,thisColumnID);
			}else {
				columns= ReaderHelper.getColumnsByAttId(instance, ReaderApplication.siteid,thisColumnID);
			}
			fragmentList = new ArrayList<Fragment>();
			groups.clear();
			// Fragments and group names are added in the same order, so a position in the popup
			// list is also a pager index.
			for (int i = 0; i < columns.size(); i++) {
				//1.1 设置fragment
				int columnID = columns.get(i).getColumnID();  //取出columnID
				Fragment fg = getFragment(columns.get(i).getColumnStyle(),columnID,columns.get(i));
				fragmentList.add(fg);
				groups.add(columns.get(i).getColumnName());
			}
			// lv_group exists only after the popup was opened once; before that, showWindow builds
			// its adapter from the refilled groups.
			if (lv_group != null) {
				lv_group.setAdapter(new TitleGroupAdapter(PersonnelActivity.this, groups));
			}
			if (!groups.isEmpty()) {
				titleText.setText(groups.get(0));
			}

			//2.设置viewpager
			viewPager.setAdapter(new DMXAFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
			//设置是否是网页
			isWeb=!fragmentList.isEmpty() && fragmentList.get(0) instanceof SideOutWebViewFragment;
			// With no columns isWeb is false, so the back key falls through to the default
			// handling.
			if (isWeb) {
				webViewFragment = (SideOutWebViewFragment)fragmentList.get(0);
			}else {
				webViewFragment=null;
			}

		}
	}

	/**
	 * Style 206 yields a web page fragment fed with the column's link url; any other style yields
	 * a list fragment that also gets the parent id thisColumnID, a back button flag and the whole
	 * Column bean.
	 */
	private  Fragment getFragment(int columnStyle,int columnID,Column columnBean) {
		SideNewsCurrentColumnFragment fg=null;

		SideOutWebViewFragment fragment2=null;
		if (columnStyle == 206) { //网页
			fragment2=new SideOutWebViewFragment();
			Bundle b = new Bundle();
			b.putInt("thisAttID", columnID);
			b.putParcelable("myMoveView", myMoveView);
			b.putString("theParentColumnName", columnBean.getColumnName());
			b.putString("url", columnBean.getLinkUrl());
			fragment2.setArguments(b);
			return fragment2;
		}else { //列表页
			Bundle b = new Bundle();
			fg = new SideNewsCurrentColumnFragment();
			b.putInt("theParentColumnID", thisColumnID);
			b.putBoolean("showBackBtn", true);
			b.putInt("thisAttID", columnID);
			b.putString("theParentColumnName", columnBean.getColumnName());
			b.putParcelable("myMoveView", myMoveView);
			b.putSerializable("column", columnBean);
			fg.setArguments(b);
			return fg;
		}
	}

	private void showWindow(View view) {
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		// The popup and its adapter are built only on the first open. The adapter is set again
		// when the column load finishes, so the list follows the refilled groups.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			this.view = layoutInflater.inflate(R.layout.title_popup, null);
			lv_group = (ListView) this.view
					.findViewById(R.id.lvGroup);

			TitleGroupAdapter adapter = new TitleGroupAdapter(this, groups);
			lv_group.setAdapter(adapter);

			// The width is a fifth of the screen, for example 216 px on a 1080 px display; the
			// height follows the list.
			popupWindow = new PopupWindow(this.view,
					windowManager.getDefaultDisplay().getWidth() / 5,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		// Whether dismissed by an item click or by an outside touch, the popup hides the dimming
		// view, shows the red line again and restores the arrow icon.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				blackView.setVisibility(View.GONE);
				redView.setVisibility(View.VISIBLE);
				img_top_xiala
						.setBackgroundResource(R.drawable.icon_spread);
			}
		});

		popupWindow.setFocusable(true);// 加上这个popupWindow中的ListView才可以接收点击事件
		popupWindow.setOutsideTouchable(true);
		// 设置允许在外点击消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Centres the popup horizontally: on a 1080 px display with a 216 px popup, xPos = 540 -
		// 108 = 432, used as the x offset from the anchor's left edge.
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;

		Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"
				+ windowManager.getDefaultDisplay().getWidth() / 2);
		Log.i("coder", "popupWindow.getWidth()/2:" + popupWindow.getWidth() / 2);
		Log.i("coder", "xPos:" + xPos);

		blackView.setVisibility(View.VISIBLE);// 显示黑色半透明view
		redView.setVisibility(View.INVISIBLE); // 隐藏红线
		// 设置好参数之后再show
		popupWindow.showAsDropDown(view, xPos, -20);  //设置下拉列表的坐标


		//点击后隐藏
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is set again on every open; position indexes groups, whose order
				// matches fragmentList.
				titleText.setText(groups.get(position));
				changePage(position);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	private  void  changePage(int position){
		viewPager.setCurrentItem(position,false);  //去掉滑动效果
		//设置是否是网页
		Fragment fragItem=fragmentList.get(position);
		// Recomputed on every switch so onKeyDown sees the page that is now shown.
		isWeb=fragItem instanceof SideOutWebViewFragment;
		if (isWeb) {
			webViewFragment = (SideOutWebViewFragment)fragItem;
		}else {
			// A list page is told to load its data again each time it is picked; the cast holds
			// because getFragment creates only these two fragment types.
			webViewFragment=null;
			((SideNewsCurrentColumnFragment)fragItem).initData();
		}
	}

	//按键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the web page's history; when it cannot go back, or on a list
		// page, the key goes to the superclass handling.
		if (isWeb) {
			if(keyCode== KeyEvent.KEYCODE_BACK && webViewFragment.getWebView().canGoBack()) {
				webViewFragment.getWebView().goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
