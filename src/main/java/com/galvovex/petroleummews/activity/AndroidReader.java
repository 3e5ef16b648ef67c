/*
 * Hosts the main screen: a TabHost whose tabs launch column activities, a bottom RadioGroup that
 * picks among them, and a shared title bar holding a weather WebView. onCreate sets up the views,
 * then reads the toolbar items from XML, or in nine-square scroll-menu mode takes a single column
 * from the launch intent. It builds one tab and one radio button per item plus a trailing progress
 * tab, then restores the selected tab. The selected index, column id and title are mirrored into
 * ReaderApplication and saved to the "readerMsg" preferences on pause and stop; getCurrentTab can
 * read the tab index back from there. Title bar views sit in static fields so other screens can
 * change the title style through the static setters, and a push launch also opens
 * NewsContentViewActivity.
 */
package com.galvovex.petroleummews.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.ConfigHelper;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.SharedPreferencesUtils;
import com.galvovex.petroleummews.common.XmlParseUtils;
import com.galvovex.petroleummews.multistyle.GlobalLabel;
import com.galvovex.petroleummews.thread.VerCheckThread;
import com.galvovex.petroleummews.util.WebViewUtil;
import com.galvovex.petroleummews.weather.DataService;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主页面，包括底部的各模块栏目
 */
public class AndroidReader extends TabActivity {

	private static final String TAG = "AndroidReader";
	// 标题栏---显示页面的标题
	public static LinearLayout titleBarView;
	/**
	 * Static title bar views are assigned in initTitleView and shared with other screens through
	 * the static setters below, so they hold whichever instance created them last.
	 */
	public static ImageView titleRefreshBtn;
	public static ImageView logoImageView;
	private static FrameLayout refreshBottom;

	/**
	 * Only looked up when ReaderApplication.isColumnThree is set, either in initTitleView or by a
	 * bottom-bar click in that mode, and setColumnSecond and setColumnThreed then use it.
	 */
	public static Button btnBackColumn;
	private static LinearLayout deleteOptionsLayout;

	private Activity instance = null;
	private Context mContext = null;
	private RadioGroup radioGroup = null;
	private TabHost mTabHost = null;
	private SharedPreferences sharedPreferences = null;
	Location location = null;
	// 当前显示栏目在整个应用中的编号
	private int currentTab = 0;
	// 栏目在整个应用栏目列表中的编号
	private int currentAttID = 0;
	private String currentTitle = "";

	private Dialog login;
	/**
	 * Toolbar items in list order; each map is read here for the keys id, name, title, icon,
	 * iconselect and activity, and its index matches the tab and radio button at that index.
	 */
	private ArrayList<HashMap<String, String>> itemsList = null;
	private ReaderApplication readApp = null;

	/**
	 * The button checked by onCreate or onResume; when tabConfig is not 1, radioButtonClicked
	 * resets only this button's background.
	 */
	private RadioButton initSelected = null;
	// 底部与顶部展开条初始皮肤
	private int tabConfig = 1;// 默认为每个页面的切换按钮都不一样
	// 天气
	private AsyncTask<Void, Void, Void> weatherTask;
	private String cityName;
	private DataService dataService;
	public static Button weatherinfo;
	public static WebView weatherWebView;
	public static String strWeatherHtml = "file:///data/data/com.galvovex.petroleummews/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";
	public static TextView titleText;
	public static View titleProgressView;
	/**
	 * Push target read by onCreate when the activity is launched with the isTuiS extra; the text
	 * after its first "=" is used as the article file id.
	 */
	public static String tuiSURL = "";
	public static String title;
	private Map<String, Object> tuiSData = new HashMap<String, Object>();
	private boolean isTuiS;

	public static LinearLayout getDeleteOptionsLayout() {
		return deleteOptionsLayout;
	}

	public static FrameLayout getRefreshBottom() {
		return refreshBottom;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		// 取消标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		//推送消息
		isTuiS = this.getIntent().getBooleanExtra("isTuiS",false);
		Log.i(TAG, "AndroidReader===isTuiS==="+isTuiS);

		// 获取对应配置文件中的标识(1:每个栏目ICON不一样; 2:所有的ICON保持一样)
		tabConfig = Integer.parseInt(getString(R.string.app_tab_bar));

		this.readApp = (ReaderApplication) this.getApplication();
		this.readApp.addActivity(AndroidReader.this);
		// initView must come first because it sets mContext, which initTitleView uses for its
		// layout lookup and for the WebView zoom.
		this.initView();
		this.initTitleView();

		this.sharedPreferences = this.getSharedPreferences("readerMsg",
				ReaderApplication.MODE_PRIVATE);
		// sharedPreferences has to be assigned before this call, because getCurrentTab reads the
		// saved index from it when the place setting is 1.
		this.currentTab = this.getCurrentTab();

		// 取得底部栏目，并初初始化界面显示
		if (!this.readApp.bNineScrollMenuPage) {
			Log.i(TAG, "readApp.isColumnThree==="+readApp.isColumnThree);
			if (readApp.isColumnThree) {
				this.itemsList = XmlParseUtils.getList(this.mContext,
						R.xml.list_toolbar, "item");
			} else {
				this.itemsList = XmlParseUtils.getList(this.mContext,
						R.xml.list_toolbar, "item");
			}

			// A stored or passed index beyond the current item list falls back to the first
			// column, for example index 6 with 5 items becomes 0.
			if (this.currentTab >= this.itemsList.size()) {
				this.currentTab = 0;
			}
			this.currentAttID = Integer.parseInt(this.itemsList
					.get(this.currentTab).get("id").toString());
			this.currentTitle = this.itemsList.get(this.currentTab)
					.get("title").toString();
			this.readApp.thisAttID = this.currentAttID;
			this.readApp.thisAttName = this.currentTitle;

			// init bottom bar display
			this.initTabHost();
			this.initRadioGroup();
			this.mTabHost.setCurrentTab(this.currentTab);
			this.initSelected = (RadioButton) this.radioGroup
					.getChildAt(this.currentTab);
			this.initSelected.setChecked(true);

		} else {
			/**
			 * 所有栏目页面模块
			 */
			this.initTabHostScrollNineSquare();
			// Nine-square mode shows one column, so the tab index and the application's current
			// column id are both fixed at 0.
			this.currentTitle = getIntent().getStringExtra("");
			this.readApp.thisAttID = 0;
			this.readApp.thisAttName = currentTitle;
			this.mTabHost.setCurrentTab(0);

		}

		if (titleText != null) {
			titleText.setText(this.currentTitle);
		}

		if ("更多".equals(this.currentTitle)
				&& titleRefreshBtn != null) {
			// “更多”页面时隐藏刷新按钮
			titleRefreshBtn.setVisibility(View.GONE);
		}

		/**
		 * 判断网络，设置网络
		 */
		ReaderHelper.netWorkCheck(mContext);
		if (GlobalLabel.IsCheckNewVersion()) {
			// The version check runs on its own thread with the activity, the application context
			// and the preferences.
			new VerCheckThread(instance, mContext, sharedPreferences).start();
		}

		if(isTuiS && GlobalLabel.IsStartTuisongActivity()){
			if(!tuiSURL.equals("") && tuiSURL!=null && tuiSData != null){
				Log.i(TAG, "AndroidReader===tuiSData==="+tuiSData);
				// Takes the text after the first "=", so "...?id=123" yields "123"; with no "="
				// indexOf returns -1 and the whole URL is used.
				String fileId = tuiSURL.substring(tuiSURL.indexOf("=")+1);
				//初始化数据
				Bundle localBundle = new Bundle();
				localBundle.putString("fileId", fileId);
				localBundle.putString("imageUrl", "");
				localBundle.putString("columnId", this.readApp.thisColumnID+"");
				localBundle.putInt("totalCounter", 1);
				localBundle.putInt("currentID", 0);
				localBundle.putInt("thisParentColumnId", 0);
				localBundle.putString("thisParentColumnName", "");
				localBundle.putString("theTitle", title);
				localBundle.putString("theAbstract", title);
				localBundle.putString("theShareUrl", "");
				localBundle.putString("theContentUrl", tuiSURL);
				localBundle.putBoolean("isCollect", false);
				localBundle.putBoolean("isTuiS", true);
				Intent intent = new Intent();
				intent.putExtras(localBundle);
				intent.setClass(this, NewsContentViewActivity.class);
				startActivity(intent);
			}
		}


	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");
		MobclickAgent.onPause(this);
		// The same three keys are written here and in onStop; getCurrentTab reads only
		// "currentTab" back.
		HashMap<String, Object> readerMsg = new HashMap<String, Object>();
		readerMsg.put("currentTab", this.currentTab);
		readerMsg.put("currentAttID", this.currentAttID);
		readerMsg.put("currentAttName", this.currentTitle);
		SharedPreferencesUtils.sharedPreferencesSave(this.sharedPreferences,
				readerMsg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		MobclickAgent.onResume(this);
		// refresh the reader application status
		if (!this.readApp.bNineScrollMenuPage) {
			// Only in preferences mode is the index re-read, picking up what onPause stored; in
			// intent mode the field keeps the index chosen by clicks.
			if (GlobalLabel.GetAndroidReaderActivityCurrentTabPalce() == 1) {
				this.currentTab = this.getCurrentTab();
			}
			// The bound is the item count; the widget also holds the extra progress tab, which has
			// no radio button.
			int tabChildCount = this.itemsList.size();
			if (this.currentTab >= tabChildCount) {
				Log.i("", "currentTab = " + this.currentTab
						+ "mTabHost child count:" + tabChildCount);
				this.currentTab = 0;
			}
			this.mTabHost.setCurrentTab(this.currentTab);
			this.initSelected = (RadioButton) this.radioGroup
					.getChildAt(this.currentTab);
			this.initSelected.setChecked(true);
			// Re-publishes this screen's column to the application, since other activities may
			// have changed thisAttID while this one was paused.
			this.readApp.thisAttID = this.currentAttID;
			this.readApp.thisAttName = this.currentTitle;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
		HashMap<String, Object> readerMsg = new HashMap<String, Object>();
		readerMsg.put("currentTab", this.currentTab);
		readerMsg.put("currentAttID", this.currentAttID);
		readerMsg.put("currentAttName", this.currentTitle);
		SharedPreferencesUtils.sharedPreferencesSave(this.sharedPreferences,
				readerMsg);
	}

	/**
	 * @Title: initView
	 * @Description: 初始化界面元素 RadioGroup为底部导航栏
	 * @param
	 * @return void
	 * @throws
	 */
	private void initView() {
		this.instance = this;
		// The application context is kept for resource and layout lookups; dialogs and the version
		// check use instance instead.
		this.mContext = getApplicationContext();
		this.mTabHost = getTabHost();
		this.radioGroup = (RadioGroup) this.findViewById(R.id.main_tab);

		if (! GlobalLabel.IsAndroidReaderActivityRadioGroupVisible()) {
			radioGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * @Title: initTitleView
	 * @Description: 初始化Title部分
	 * @param
	 * @return void
	 * @throws
	 */
	private void initTitleView() {
		// 添加标题布局
		this.titleBarView = (LinearLayout) this.findViewById(R.id.title_bar);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				titleBarView.getLayoutParams().width,
				titleBarView.getLayoutParams().height);
		// The title bar content is a layout whose name comes from the app_title_bar string,
		// inflated into the title_bar container at that container's own width and height.
		this.titleBarView.addView(this.makeView(InfoHelper.getLayoutID(
				this.mContext, getString(R.string.app_title_bar))), params);
		// 获得刷新按钮对象
		this.titleRefreshBtn = (ImageView) this.titleBarView
				.findViewById(R.id.title_bar_refresh);
		//标题的progress bar view对象
		titleProgressView = this.titleBarView.findViewById(R.id.title_bar_progress_view);
		// 获取天气预报webView
		AndroidReader.weatherWebView = (WebView) this.titleBarView
				.findViewById(R.id.weatherWebView);
		WebSettings localWebSettings = AndroidReader.weatherWebView.getSettings();
		localWebSettings.setDefaultZoom(WebViewUtil.getWebViewZoomDensity(this.mContext));
		// Transparent, so the title bar shows through the weather page.
		AndroidReader.weatherWebView.setBackgroundColor(Color.TRANSPARENT);
		AndroidReader.weatherWebView.setHorizontalScrollBarEnabled(false);
		AndroidReader.weatherWebView.setVerticalScrollBarEnabled(false);
		// Together with overview mode and a wide viewport, a 100 percent start scale fits the
		// weather page to the small title bar area.
		AndroidReader.weatherWebView.setInitialScale(100);
		localWebSettings.setLoadWithOverviewMode(true);
		localWebSettings.setUseWideViewPort(true);
		localWebSettings.setJavaScriptEnabled(true);
		localWebSettings.setTextSize(WebSettings.TextSize.LARGER);
		AndroidReader.weatherinfo = (Button) this.titleBarView
				.findViewById(R.id.weatherinfo);
		// 第三方天气资源
		this.dataService = new DataService();

		this.titleText = (TextView) this.titleBarView
				.findViewById(R.id.title_bar_text);// 获得标题文本
		// 获得返回按钮对象
		int id;
		// If the lookup throws, id becomes -1; the back button is wired only when a view is
		// actually found.
		try {
			id = this.getResources().getIdentifier("backhome", "id", "com.galvovex.petroleummews");
		} catch (Exception e) {
			e.printStackTrace();
			id = -1;
		}
		ImageView btnBack = (ImageView) this.titleBarView
				.findViewById(id);

		if (btnBack != null) {
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AndroidReader.this.finish();
				}
			});
		}

		// 获得logo图片
		logoImageView = (ImageView) this.titleBarView
				.findViewById(R.id.title_bar_image);

		// 初始化三级栏目按钮
		if (readApp.isColumnThree) {
			// In three-level mode the title bar starts in second-level style, with the logo shown
			// and the back-to-columns button hidden, the same state setColumnSecond sets.
			logoImageView.setVisibility(View.VISIBLE);
			btnBackColumn = (Button) this.titleBarView
					.findViewById(R.id.btn_back_columns);
			btnBackColumn.setVisibility(View.GONE);
		}
		this.titleBarView.setVisibility(View.VISIBLE);
	}

	/**
	 *
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult");
		// Only an OK result is handled, and it is expected to carry a "city" extra, which is
		// stored in cityName.
		if (resultCode == AndroidReader.RESULT_OK) {
			this.cityName = data.getExtras().getString("city");
			Log.i(TAG, "onActivityResult---cityName:--->" + this.cityName);

			// The refresh waits two seconds on a background thread and is then posted to the UI
			// thread, because the WebView may only be touched there.
			new Thread() {
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					AndroidReader.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AndroidReader.this.refreshWeatherInfo();
						}
					});

				}
			}.start();
		}
	}

	private void refreshWeatherInfo() {
		Log.i(TAG, "refreshWeatherInfo");
		weatherWebView.reload();
		Toast.makeText(this, "当前已是最新天气", Toast.LENGTH_LONG).show();
	}

	/**
	 * @Title: getIntent
	 * @Description: 构造跳转至指定activity的Intent
	 * @param @param attID 传递给下一个Activity的栏目编号，小于0时不传递
	 * @param @param 下一个页面要跳转至的activity
	 * @return Intent
	 * @throws
	 */
	private Intent getIntent(int attID, Class<?> cls) {
		// A negative attID adds no extras; otherwise the id is passed as a String under
		// "thisAttID", and three-level mode adds CLEAR_TOP.
		Intent intent;
		if (attID < 0) {
			intent = new Intent();
			intent.setClass(this, cls);
		} else {
			intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("thisAttID", String.valueOf(attID));
			intent.putExtras(bundle);
			intent.setClass(this, cls);

			if (this.readApp.isColumnThree) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
		}
		return intent;
	}

	/**
	 * @Title: initTabHost
	 * @Description: 初始化不同栏目的几个activity
	 * @param
	 * @return void
	 * @throws
	 */
	private void initTabHost() {

		// Adds one tab per item in list order, so tab index, button index and item index match. An
		// item with a bad id is skipped, which shifts every later tab; one whose screen the tab home
		// has no activity for (the side menu's journal shelf) is left out of the tab home.
		for (int i = 0; i < this.itemsList.size(); i++) {
			String tabTag = itemsList.get(i).get("name");
			String tabTitle = this.itemsList.get(i).get("title");
			int tabImageID = InfoHelper.getResID(mContext, this.itemsList
					.get(i).get("icon"));
			try {
				TabHost.TabSpec tabSpec = this.buildTabSpec(tabTag, tabTitle,
						tabImageID, this.getIntent(
								Integer.parseInt(this.itemsList.get(i)
										.get("id").toString()), Class
										.forName((this.itemsList.get(i)
												.get("activity")))));
				this.mTabHost.addTab(tabSpec);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				// Decrementing i after the removal makes the next pass look at the item that moved
				// into this slot.
				this.itemsList.remove(i--);
			}
		}
		// The progress tab is appended after all item tabs, so its index equals itemsList.size(),
		// which the click handler relies on.
		this.mTabHost.addTab(this.buildTabSpecNotIcon("0", "progress",
				this.getIntent(-1, ProgressActivity.class)));
	}

	private void initTabHostScrollNineSquare() {
		// Nine-square mode reads the column position, the activity class name and the category id
		// from the launch intent's extras.
		int columnindex = this.getIntent().getIntExtra("columnindex", -1);
		final Column column = this.readApp.columns.get(columnindex);
		String activity = this.getIntent().getStringExtra("activity");
		String tabTag = column.getColumnName();
		String tabTitle = column.getColumnName();
		int tabImageID = InfoHelper.getResID(mContext, "tab_1_item_select");
		// The category id is passed to the tab's activity as thisAttID; when the extra is missing,
		// -1 makes getIntent add no extras at all.
		int categoryId = this.getIntent().getIntExtra("id", -1);
		try {
			TabHost.TabSpec tabSpec = this.buildTabSpec(tabTag, tabTitle,
					tabImageID, this.getIntent(categoryId,
							Class.forName(activity)));
			this.mTabHost.addTab(tabSpec);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		this.mTabHost.addTab(this.buildTabSpecNotIcon("0", "progress",
				this.getIntent(-1, ProgressActivity.class)));
	}

	private void GetScrollMenuPage(HashMap<String, String> column) {
		// Copies the launch intent's "activity" extra into the given column map, replacing any
		// value it held.
		String thisMenuPage = this.getIntent().getStringExtra("activity");
		column.put("activity", thisMenuPage);
	}

	/**
	 * @Title: initRadioGroup
	 * @Description: 初始化 RadioGroup，动态的添加 RadioButton
	 * @param
	 * @return void
	 * @throws
	 */
	private void initRadioGroup() {
		//导航栏使用的default display的width
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		int size = this.itemsList.size();
		// The size is fixed before the loop, so every button gets the same minimum width: 480
		// pixels with 5 items gives 96.
		for (int i = 0; i < size; i++) {
			final int theID = Integer.parseInt(this.itemsList.get(i).get("id"));
			final String theIcon = this.itemsList.get(i).get("icon").toString();
			final String theIconSelect = this.itemsList.get(i).get("iconselect").toString();
			final String theTitle = this.itemsList.get(i).get("title").toString();
			final RadioButton radioButton = (RadioButton) this.getLayoutInflater()
					.inflate(ConfigHelper.getConfigMap(this.tabConfig)
							.get("itemLayoutXml"), null);

			// The tag records the button's position, which is the same as the index of its tab and
			// its item.
			radioButton.setTag(i);
			radioButton.setText(theTitle);
			radioButton.setBackgroundResource(ConfigHelper.getConfigMap(
					this.tabConfig).get("itemDrawableXml"));
			radioButton.setMinWidth(width / size);
			// Applies the initial icons and background by comparing the position with currentTab,
			// so currentTab must be resolved before initRadioGroup runs.
			this.radioButtonInit(radioButton, i, theIcon, theIconSelect);

			final int theIndex = i;
			radioButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 三级栏目模式下先切换到进度页并恢复logo显示
					if (AndroidReader.this.readApp.isColumnThree) {
						// In three-level mode the handler first moves to the progress tab, so the
						// later setCurrentTab to the chosen index always lands on a different tab
						// from the one showing.
						AndroidReader.this.mTabHost.setCurrentTab(AndroidReader.this.itemsList.size());
						logoImageView.setVisibility(View.VISIBLE);
						btnBackColumn = (Button) AndroidReader.this.titleBarView
								.findViewById(R.id.btn_back_columns);
						btnBackColumn.setVisibility(View.GONE);
					}

					// currentTab must be updated before radioButtonClicked, which restyles every
					// button except the one at currentTab.
					AndroidReader.this.currentTab = theIndex;
					AndroidReader.this.currentAttID = theID;
					AndroidReader.this.currentTitle = AndroidReader.this.itemsList
							.get(AndroidReader.this.currentTab).get("title")
							.toString();
					AndroidReader.this.readApp.thisAttID = theID;
					AndroidReader.this.readApp.thisAttName = AndroidReader.this.currentTitle;
					// Stores the cached item count of the chosen column for other screens; none
					// before the tab's own activity has loaded it.
					ArrayList<HashMap<String, String>> dataList = DataAdapterFactory
							.getDataList(AndroidReader.this.instance,
									AndroidReader.this.readApp.thisAttID);
					AndroidReader.this.readApp.currentCounter = dataList == null ? 0 : dataList.size();
					AndroidReader.this.radioButtonClicked(radioButton, size,
							theIndex);
					AndroidReader.this.mTabHost
							.setCurrentTab(AndroidReader.this.currentTab);

					if (titleText != null) {
						titleText.setText(AndroidReader.this.currentTitle);
					}

					if ("更多"
							.equals(AndroidReader.this.currentTitle)
							&& titleRefreshBtn != null) {
						// “更多”页面时隐藏刷新按钮
						titleRefreshBtn.setVisibility(View.INVISIBLE);
					}
				}
			});
			radioGroup.addView(radioButton);
		}
	}

	/**
	 * With style 1 the selected button gets the on background and its selected icon, and every
	 * other button the off background and plain icon; other styles give all buttons the plain icon
	 * and only the selected one the on background.
	 */
	private void radioButtonInit(RadioButton radioButton, int index, String icon,
			String iconSelect) {

		if (this.tabConfig == 1) {
			if (index == this.currentTab) {
				radioButton.setBackgroundResource(ConfigHelper
						.getConfigMap(this.tabConfig).get("itemIconOn"));
				radioButton.setCompoundDrawablesWithIntrinsicBounds(null,
						this.getResources().getDrawable(
								InfoHelper.getResID(mContext, iconSelect)),
						null, null);
			} else {
				radioButton.setBackgroundResource(ConfigHelper
						.getConfigMap(this.tabConfig).get("itemIconOff"));
				radioButton.setCompoundDrawablesWithIntrinsicBounds(null,
						this.getResources().getDrawable(
								InfoHelper.getResID(mContext, icon)), null,
						null);
			}
		} else {
			if (index == this.currentTab) {
				radioButton.setBackgroundResource(ConfigHelper
						.getConfigMap(this.tabConfig).get("itemIconOn"));
			}
			radioButton.setCompoundDrawablesWithIntrinsicBounds(
					null,
					this.getResources().getDrawable(
							InfoHelper.getResID(mContext, icon)), null, null);
		}
	}

	/**
	 * In style 1 the clicked button is switched to its selected icon and given the channel colour,
	 * and every other index is reset to off; other styles only restore the startup button's
	 * background.
	 */
	private void radioButtonClicked(RadioButton radioButton, int size, int theIndex) {
		Log.i(TAG, "点击了频道,itemSize==="+size+",theIndex==="+theIndex+",tabConfig==="+tabConfig);
		if (this.tabConfig == 1) {
			radioButton.setBackgroundResource(ConfigHelper
					.getConfigMap(this.tabConfig).get("itemIconOn"));

			radioButton.setCompoundDrawablesWithIntrinsicBounds(
					null,
					this.getResources().getDrawable(
							InfoHelper.getResID(mContext, this.itemsList
									.get(theIndex).get("iconselect"))), null,
					null);

			//在点击了频道栏目后  修改其背景色
			radioButton.setBackgroundColor(this.getApplicationContext().getResources().getColor(R.color.channel_tab_color));
			for (int i = 0; i < size; i++) {
				if (i != this.currentTab) {
					RadioButton otherRadioButton = (RadioButton) this.radioGroup
							.getChildAt(i);
					otherRadioButton
							.setBackgroundResource(ConfigHelper
									.getConfigMap(this.tabConfig).get(
											"itemIconOff"));

					otherRadioButton
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									this.getResources()
											.getDrawable(
													InfoHelper
															.getResID(
																	mContext,
																	this.itemsList
																			.get(i)
																			.get("icon"))),
									null, null);
				}
			}
		} else {
			// Only initSelected is reset here; the clicked button keeps whatever background it
			// already had.
			this.initSelected
					.setBackgroundResource(ConfigHelper
							.getConfigMap(this.tabConfig).get("itemDrawableXml"));
		}
	}

	/**
	 * The indicator uses a title plus an icon resolved by resource id, and the tab content is the
	 * activity that the intent starts.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, String title, int imageID,
			final Intent intent) {

		return this.mTabHost.newTabSpec(tag)
				.setIndicator(title, this.getResources().getDrawable(imageID))
				.setContent(intent);
	}

	/**
	 * Used for the trailing progress tab, which has no radio button and needs no icon.
	 */
	private TabHost.TabSpec buildTabSpecNotIcon(String tag, String title,
			final Intent intent) {

		return this.mTabHost.newTabSpec(tag).setIndicator(title)
				.setContent(intent);
	}

	/**
	 * 为二级栏目页面 设置 显示样式
	 */
	public static void setColumnSecond(String title) {
		AndroidReader.btnBackColumn.setVisibility(View.GONE);
		logoImageView.setVisibility(View.VISIBLE);
		AndroidReader.titleText.setText(title);
	}

	/**
	 * 为三级级栏目页面 设置 显示样式
	 */
	public static void setColumnThreed(String title) {
		titleText.setText(title);
		logoImageView.setVisibility(View.GONE);
		btnBackColumn.setVisibility(View.VISIBLE);
	}

	private View makeView(int id) {
		return View.inflate(this, id, null);
	}

	public static void progressBarDisplay(boolean show, String message) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(TAG, "onRestart");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
	}

	/**
	 * Place 0 reads the index from the launch intent and place 1 from the saved preferences; any
	 * other setting returns 0.
	 */
	private int getCurrentTab() {
		int currentTab = 0;
		if (GlobalLabel.GetAndroidReaderActivityCurrentTabPalce() == 0) {
			currentTab = this.getIntent().getIntExtra("currentTab", 0);
		} else if (GlobalLabel.GetAndroidReaderActivityCurrentTabPalce() == 1) {
			currentTab = this.sharedPreferences.getInt("currentTab", 0);
		}

		return currentTab;
	}
}
