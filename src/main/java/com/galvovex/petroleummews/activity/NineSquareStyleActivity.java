/*
 * Runs the home screen: a rotating headline carousel, a paged or fixed grid of column buttons, and
 * a weather web page. Each resume can start ColumnsDownThread, which refreshes readApp.columns off
 * the main thread and always posts message 0 to m_handler. That handler calls downLoadTopAd, whose
 * AsyncTask loads the first column's top articles, builds one ImageView, title and dot per
 * headline, and sets up the pager. The same handler builds the column menu at most once. A
 * single-thread scheduler runs MyRunnable every 3 seconds; it advances currentItem and posts to
 * handler, which moves the pager. onStop shuts the scheduler down and clears isRunning and first.
 */
package com.galvovex.petroleummews.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.download.asyncdownloadimage.AsyncDownLoadImage;
import com.galvovex.dpsstore.FileUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.NineSquareScrollAdapter;
import com.galvovex.petroleummews.adapter.TopArticlePageAdapter;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.PListTypeXmlParser;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.XmlParseUtils;
import com.galvovex.petroleummews.multistyle.GlobalLabel;
import com.galvovex.petroleummews.thread.VerCheckThread;
import com.galvovex.petroleummews.util.WebViewUtil;
import com.galvovex.petroleummews.view.NewsViewPagerSimple;
import com.galvovex.petroleummews.weather.DataService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NineSquareStyleActivity extends BaseActivity {
	/**
	 * Read by showTuiS as both the title and the abstract of a pushed article; being static, its
	 * value is shared by every instance.
	 */
	public static String title;
	private Context mContext;
	/**
	 * Entries parsed from list_toolbar; null until initMenuPage runs, so it also records that the
	 * fixed menu has been built.
	 */
	private ArrayList<HashMap<String, String>> itemsList = null;
	/**
	 * Entries parsed from listtool_bar_server_base; null until initMenuPageScroll runs, and
	 * performClickForScrollModel matches a column's type against each entry's "name".
	 */
	private ArrayList<HashMap<String, String>> itemsListr_serverbased = null;
	private LinearLayout menuPage = null;
	private ArrayList<View> dots_top = null;
	private ArrayList<View> dots_ninesquare = null;
	private LinearLayout ll_dosts_top = null;
	private LinearLayout ll_dosts_ninesquare = null;
    /**
     * Content URL of a pushed article; showTuiS treats the text after its first '=' as the file
     * id.
     */
    public static String tuiSURL = "";
	public Location location = null;
	/**
	 * Local page loaded into weatherWebView by every call to refreshWeatherInfo.
	 */
	public static String strWeatherHtml = "file:///data/data/com.galvovex.petroleummews/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";
	/**
	 * Holds a query fragment, not a bare id; until downLoadTopAd runs it is "&columnId=" with no
	 * number, and this is the value headline clicks pass on as "columnId".
	 */
	private String columnId = "&columnId=";
	/**
	 * Neither parent field is assigned anywhere in this class, so opened articles always receive 0
	 * and an empty name.
	 */
	private int theParentColumnId = 0;
	private String theParentColumnName = "";
	/**
	 * Scratch value rewritten for each headline in the downLoadTopAd loop; null when that headline
	 * has no image.
	 */
	private String imageUrl = "";
	/**
	 * imageViews and pagetitles run in parallel: index i of each belongs to headline i of
	 * dataList.
	 */
	public List<ImageView> imageViews;
	public String[] pagetitles;
	/**
	 * Page index written by MyRunnable on the scheduler thread and read by handler on the main
	 * thread.
	 */
	private int currentItem;
	/**
	 * Headline count as DataAdapterFactory reports it; it sizes pagetitles and the top dots, and
	 * wraps dot positions.
	 */
	private int currentCounter;
	WebView weatherWebView;
	Button weatherinfo = null;
	TopArticlePageAdapter pagerAdapter = new TopArticlePageAdapter();
	private ViewPager viewPager = null;
	/**
	 * Last selected carousel page, kept so its dot can be reset when the next page is selected.
	 */
	private int oldPosition = 0;
	private ScheduledExecutorService scheduledExecutor;
	/**
	 * True from onCreate or onResume until onStop; MyRunnable posts page changes only while it is
	 * set.
	 */
	private boolean isRunning = false;
	/**
	 * True from onCreate until the first onStop; while set, onResume reloads the columns and
	 * downLoadTopAd builds the dots and pager.
	 */
	private boolean first = false;
	private TextView topTitle;
	private SharedPreferences sharedPreferences = null;
	/**
	 * Id of the first column, used both as the headline source and as the DataAdapterFactory key.
	 */
	private int topnewsid = 0;
	private String cityName;
	private boolean isTuiS = false;
	/**
	 * Set after the first message 0 so the column menu is never built twice in one instance.
	 */
	private boolean m_bInitSquaredButton = false;
	/**
	 * Headline list; when it is non-empty downLoadTopAd returns at once, and its size wraps
	 * currentItem in MyRunnable.
	 */
	private ArrayList<HashMap<String, String>> dataList;
	private DisplayMetrics dm;
	/**
	 * Shared by headline and button image loads; its imageLoader field must be set before a load
	 * for a failed load to be retried.
	 */
	private AnimateFirstDisplayListener animateFirstListener;
	DataService dataService;
    private static final String TAG="NineSquareStyleActivity";
    private ImageView setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nine_square_style);
		Log.i(TAG, "OnCreate");
		// instance is passed to VerCheckThread and used as the DataAdapterFactory key in
		// downLoadTopAd.
		instance = this;
		this.isRunning=true;
		mContext = this;
		this.isTuiS = this.getIntent().getBooleanExtra("isTuiS", false);

		readApp = (ReaderApplication)this.getApplication();
		readApp.addActivity(this);
		// Must run before onResume, because refreshWeatherInfo loads into the weatherWebView found
		// here.
		initView();
		animateFirstListener = new AnimateFirstDisplayListener();
		first = true;
		// Opened before the version check below, which receives these preferences.
		sharedPreferences = getSharedPreferences("readerMsg", MODE_PRIVATE);

		// 仅指定报纸启动时检查版本更新
		if (GlobalLabel.getNewsPaper().equals("strJingMen")) {
			VerCheckThread vct = new VerCheckThread(instance, mContext,
					sharedPreferences);
			vct.start();
		}
		// 推送消息进来的标记
		if (this.isTuiS) {
			// Opens the pushed article over this screen; with an empty tuiSURL nothing happens.
			this.showTuiS();
		}
	}

	private void showTuiS() {
		// 推送消息进来，打开消息源页面
		if (tuiSURL != null && !tuiSURL.equals("")) {
			// Takes everything after the first '='; "content?id=345" gives "345".
			String fileId = tuiSURL.substring(tuiSURL.indexOf("=") + 1);
			Bundle bundle = new Bundle();
			bundle.putString("fileId", fileId);
			bundle.putString("imageUrl", "");
			// The current column id of the application is passed as text, not as a query fragment.
			bundle.putString("columnId", "" + readApp.thisColumnID);
			bundle.putInt("totalCounter", 1);
			bundle.putInt("currentID", 0);
			bundle.putInt("thisParentColumnId", 0);// 父栏目的id为0
			bundle.putString("thisParentColumnName", "");
			bundle.putString("theTitle", title);
			bundle.putString("theAbstract", title);
			bundle.putString("theShareUrl", "");
			bundle.putString("theContentUrl", tuiSURL);
			bundle.putBoolean("isCollect", false);
			bundle.putBoolean("isTuiS", true);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(this, NewsContentViewActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		refreshWeatherInfo();
		// Columns are fetched when none are loaded, or on resumes before the first onStop; the
		// thread posts message 0 even when offline, so the menu and headlines are built from
		// whatever columns exist.
		if (readApp.columns.size() == 0 || first) {
			// The last argument is the parent column id, 0 here.
			ColumnsDownThread cdt = new ColumnsDownThread(
					getApplicationContext(),
					ReaderApplication.siteid, readApp.columnServer, 0);
			new Thread(cdt).start();

		}
		this.isRunning=true;
		// A new scheduler is started on resume when none is running, since onStop shuts the previous one down.
		if (scheduledExecutor == null || scheduledExecutor.isShutdown()) {
			scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
			// 延迟2秒后每3秒执行一次
			scheduledExecutor.scheduleAtFixedRate(new MyRunnable(), 2, 3,
					TimeUnit.SECONDS);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 页面退出时，销毁定时器
		scheduledExecutor.shutdown();
		this.isRunning=false;
		// Later resumes then skip the column reload unless no columns are loaded, and
		// downLoadTopAd no longer builds dots or the pager.
		first = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		first = false;
	}

	private void initViewPage() {
		// 配置viewPager
		viewPager = (ViewPager) this.findViewById(R.id.topViewPager);
		// With at least one headline the pager shows imageViews and the first title; with none it
		// only shows the network error message.
		if (currentCounter > 0) {
			pagerAdapter.setViews(imageViews);
			viewPager.setAdapter(pagerAdapter);
			topTitle.setText(pagetitles[0]);
			// Keeps the title and dots in step with manual swipes as well as the timed page
			// changes.
			viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		} else {
			Toast.makeText(mContext, getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 取第一个栏目的置顶稿件，生成头条轮播图
	 */
	private void downLoadTopAd() {

		// 已有头条数据时不重复加载
		if (dataList != null && dataList.size() > 0) {
			return;
		}

		// doInBackground does the fetch and parse off the main thread; onPostExecute builds the
		// views on the main thread.
		new AsyncTask<Void, Void, HashMap<String, Object>>() {
			@Override
			protected HashMap<String, Object> doInBackground(Void... params) {
				HashMap<String, Object> hashMap = null;
				// Headlines come from the first column; with no columns there is nothing to load.
				if (readApp.columns.size() == 0) return null;
				int num = readApp.columns.get(0).getColumnTopNum();
				// A non-positive top count from the column falls back to 20 headlines.
				if(num <=0) num=20;
				// 头条的id 就是第一个栏目的id
				topnewsid = readApp.columns.get(0).getColumnID();
				// Sets the field. With id 12, it becomes
				// "&columnId=12".
				columnId = "&columnId=" + topnewsid;

				// First generates the column's article document from columnServer, then reads back
				// the article map for the same id and count from FileUtils.getStorePlace().
				ReaderHelper
						.columnTextFilesDocGenerate(
								getApplication().getApplicationContext(),
                                readApp.columnServer, topnewsid,
								0L, 0,
								0, num,
								0);
				hashMap = ReaderHelper.getColumnAtricalsMap(getApplication()
						.getApplicationContext(), topnewsid,
						0, num,
						FileUtils.getStorePlace(), 0);
				return hashMap;
			}

			@Override
			protected void onPostExecute(HashMap<String, Object> hashMap) {
				if (hashMap != null) {
					// The list is registered in DataAdapterFactory under this activity and
					// topnewsid, read back, and its size stored as the current counter.
					DataAdapterFactory.setDataList(instance,
							ReaderHelper.getColumnArticalsList(hashMap),
							topnewsid);// 加入新闻数据新闻
					dataList = DataAdapterFactory.getDataList(instance,
							topnewsid);
					DataAdapterFactory
							.setCurrentCounter(
									instance,
									DataAdapterFactory.getDataList(instance,
											topnewsid).size());
					currentCounter = DataAdapterFactory
							.getCurrentCounter(instance);
					Log.i(TAG, "头条个数===currentCounter===" + currentCounter);
					imageViews = new ArrayList<ImageView>();
					pagetitles = new String[currentCounter];
					// Bounded by both counts, so pagetitles[i] and dataList.get(i) stay in range
					// even if they differ.
					for (int i = 0; i < currentCounter && i < dataList.size(); i++) {
						final HashMap<String, String> dataMap = dataList.get(i);
						Log.i(TAG, "i===" + i + ",dataMap===" + dataMap);
						String img = MapUtils.getString(dataMap, "imageUrl");
						if (StringUtils.isBlank(img)) {
							imageUrl = null;
						} else {
							imageUrl = img;
						}
						// A final copy of i lets each click listener keep its own headline
						// position.
						final int currentId = i;
						ImageView img1 = new ImageView(getApplication()
								.getApplicationContext());
						img1.setLayoutParams(new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT));
						Log.d("dbg", "NewsAdapter imageUrl == " + imageUrl);
						if (StringUtils.isBlank(imageUrl)) {
							// A headline without an image shows the default logo as its
							// background.
							img1.setBackgroundResource(R.drawable.list_image_default_logo);
						} else {
							ImageLoader imageLoader = ImageLoader
									.getInstance();
							// Giving the listener the loader lets a failed load be requested once
							// more.
							animateFirstListener.imageLoader = imageLoader;
							imageLoader.displayImage(imageUrl, img1, null,
									animateFirstListener);
						}
						img1.setScaleType(ImageView.ScaleType.FIT_XY);
						// 头条类型：图片，广告，新闻
						if (MapUtils.getString(dataMap, "articleType")
								.equalsIgnoreCase("61")) {// 61图片
							img1.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dealImageItemClick(null, null, dataMap,
											currentId);
								}
							});
						} else if (MapUtils.getString(dataMap, "contentUrl")
								.contains("getArticleContent")) {
							// 新闻
							final String mImageUrl = imageUrl;
							img1.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dealItemClick(null, null, dataMap,
											currentId, mImageUrl);
								}
							});
						} else {
							// 广告
							img1.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dealAdItemClick(null, null, dataMap,
											currentId);
								}
							});
						}
						imageViews.add(img1);
						pagetitles[i] = MapUtils.getString(dataMap, "title");
					}
				} else {
					// Reached when there are no columns or the load returned nothing; the pager
					// set-up below still runs while first is set.
					Toast.makeText(
							getApplication().getApplicationContext(),
							"网络不给力，头条获取失败", Toast.LENGTH_SHORT)
							.show();
				}
				Log.i(TAG, "first===" + first);
				// Dots and pager are built only before the first onStop, so later reloads do not
				// add a second set of dots.
				if (first) {
					initDot();
					initViewPage();
				}
			}
		}.execute();
	}

	/**
	 * 为了实现头条循环滚动，创建的一个Runnable对象
	 */
	private class MyRunnable implements Runnable {
		@Override
		public void run() {
			// Advances one page and wraps by the headline count: with 5 headlines, 4 becomes 5 and
			// then 0. With no headlines the index keeps growing.
			currentItem = currentItem + 1;
			if (dataList != null && dataList.size() > 0) {
				currentItem = currentItem % dataList.size();
			}

			// Pause after each page change, read from a string resource; if it does not parse,
			// 1000 ms is used.
			String sr = NineSquareStyleActivity.this.getApplicationContext()
					.getString(R.string.topnews_circleplay_time_space);
			int n = 1000;
			if (sr != null) {
				try {
					n = Integer.parseInt(sr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Waits in 10 ms steps until the pager exists, posts one page change, sleeps, then
			// breaks, so each scheduled run moves one page. Scheduled runs never overlap, so a
			// long pause delays the next one.
			while (isRunning) {
				if (NineSquareStyleActivity.this.viewPager == null) {
                    SystemClock.sleep(10);
					continue;
				}
				NineSquareStyleActivity.this.handler.obtainMessage()
						.sendToTarget();
                try {
                    Thread.sleep(n);
                } catch (Exception e) {
                }
                break;
			}
		}
	}

	/**
	 * 编写一个ViewPager的handler实现动画的过渡
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG,
					"currentItem===" + currentItem);
			// Runs on the main thread, as pager changes must; it fires onPageSelected, which
			// updates the title and dots.
			viewPager.setCurrentItem(currentItem);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult");
		// Only RESULT_OK with a "city" extra is handled; the weather page is then reloaded after a
		// one-second wait.
		if (resultCode == RESULT_OK) {
			cityName = data.getExtras().getString("city");
			Log.i(TAG,"onActivityResult---cityName:--->" + cityName);
			new Thread() {
				public void run() {
					try {
						Thread.currentThread().sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The reload is sent back to the UI thread, since WebView calls must be made
					// there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refreshWeatherInfo();
						}
					});
				}
			}.start();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.nine_square_style, menu);
		return true;
	}
	Handler m_handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 0 comes from ColumnsDownThread once the column list has been refreshed or
			// skipped.
			if(msg.what==0){
				// Called on every message; it returns early once headlines are already loaded.
				downLoadTopAd();
				final String strModelineSquare = NineSquareStyleActivity.this
						.getApplicationContext().getString(
								R.string.modelineSquare);

				// readApp.bNineScrollMenuPage picks the paged six-button grid over the fixed
				// toolbar.
				if (!m_bInitSquaredButton) {
					if (readApp.bNineScrollMenuPage) {
						initMenuPageScroll();
					} else {
						initMenuPage();
					}
				}
				m_bInitSquaredButton = true;
			}
		}

	};
	/**
	 * Refreshes the column list for one site and parent id, then signals m_handler.
	 */
	class ColumnsDownThread implements Runnable {
		Context mContext;
		int siteid = 0;
		String columnServer;
		int theParentColumnId;

		public ColumnsDownThread(Context c, int siteid, String columnServer,
				int theParentColumnId) {
			this.mContext = c;
			this.siteid = siteid;
			this.columnServer = columnServer;
			this.theParentColumnId = theParentColumnId;
		}

		@Override
		public void run() {
			// Without a network the stored columns are kept and only the signal is sent.
			if (InfoHelper.checkNetWork(mContext)) {
				ReaderHelper.columnsDocGenerate(mContext,
						this.columnServer, this.siteid,
						this.theParentColumnId, 0L);
                readApp.columns = ReaderHelper.getColumnsByAttId(
						mContext, this.siteid,
						this.theParentColumnId);
			}
			// Always sent, so the menu and headline set-up run even when the fetch was skipped.
			m_handler.sendEmptyMessage(0);
		}

	}

	private boolean setButtonIdAndImg(final int nIndex, ImageButton nImageButton) {
		// The button's view id becomes the column id, which the click handler reads back through
		// getId.
		nImageButton.setId(readApp.columns.get(nIndex).getColumnID());
		String strUrl = null;

		strUrl = readApp.columns.get(nIndex).getHighColumnImgUrl();

		// 下载图片
		if (strUrl != null && strUrl.length() > 0) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			animateFirstListener.imageLoader = imageLoader;

			DownloadImageHandler ddih = new DownloadImageHandler(nImageButton,
					strUrl);
			ddih.down();
		}
		nImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				performClickForScrollModel(arg0.getId());
			}

		});
		// Always returns true; initMenuPageScroll's failure branch depends on this.
		return true;
	}
	private boolean initMenuPageScroll() {
	        // Built at most once; a non-null entry list means the pages already exist.
	        if (this.itemsListr_serverbased != null) {
	            return true;
	        } else {
	            WindowManager wm = (WindowManager) this
	                    .getApplicationContext().getSystemService(
	                            Context.WINDOW_SERVICE);
	            DisplayMetrics dm = new DisplayMetrics();
	            wm.getDefaultDisplay().getMetrics(dm);
	            // The pager keeps 10 px on each side and a 3:2 shape; a 720 px screen gives 700 by
	            // 466 px.
	            int nScreenWidth = dm.widthPixels;
	            // 左右各留10像素
	            NewsViewPagerSimple vp = (NewsViewPagerSimple) findViewById(R.id.nineSquareViewPager);
	            if (vp != null) {
	                ViewGroup.LayoutParams params = vp.getLayoutParams();
	                params.width = nScreenWidth - 20;
	                params.height = params.width * 2 / 3;
	                vp.setLayoutParams(params);
	            }
	            this.itemsListr_serverbased = XmlParseUtils
	                    .getList(
	                            this.mContext,
	                            R.xml.listtool_bar_server_base,
	                            "item");
	            LinearLayout ll = (LinearLayout) this
	                    .findViewById(R.id.scrollmenupage);
	            ll.setVisibility(LinearLayout.VISIBLE);
	            // 按栏目生成按钮页，每页六个按钮
	            int count = readApp.
	                    columns.size();
	            int nSquareIndex = 0;
	            int nStartIndexId = 0;
	            List<LinearLayout> sixPagesList = new ArrayList<LinearLayout>();
	            int nTotalPage = 0;
	            while (nStartIndexId < count) {
	                LinearLayout fs = (LinearLayout) getLayoutInflater().inflate(
	                        R.layout.sixsquare, null);
	                nSquareIndex = 0;
	                while (nSquareIndex < 6 && nStartIndexId < count) {
	                    if (nSquareIndex > 5) {
	                        Toast.makeText(this.getBaseContext(),
	                                "nStartIndexId sixsquare > 5", 5000);
	                        return false;
	                    }
	                    // Buttons inside each inflated page are found by the names id0 to id5, in
	                    // order.
	                    int identification = this
	                            .getResources()
	                            .getIdentifier(
	                                    "id" + nSquareIndex,
	                                    "id",
	                                    "com.galvovex.petroleummews");
	                    ImageButton squareButton = (ImageButton) fs
	                            .findViewById(identification);
	                    if (!setButtonIdAndImg(nStartIndexId, squareButton)) {
	                        return false;
	                    }
	                    ++nSquareIndex;
	                    ++nStartIndexId;
	                }
	                sixPagesList.add(fs);
	                ++nTotalPage;
	            }
	            // ///配置小点
	            this.initDotNineSquare(nTotalPage);
	            // 配置viewPager
	            ViewPager nineSquareViewPager = (ViewPager) this
	                    .findViewById(R.id.nineSquareViewPager);
	            NineSquareScrollAdapter nineSquarePageAdapter = new NineSquareScrollAdapter();
	            nineSquarePageAdapter.setViews(sixPagesList);
	            nineSquareViewPager.setAdapter(nineSquarePageAdapter);
	            MyOnPageChangeListenerNineSquare listener = new MyOnPageChangeListenerNineSquare(
	                    this.dots_ninesquare);
	            nineSquareViewPager.setOnPageChangeListener(listener);
	            return true;
	        }

	    }

	    private void performClickForScrollModel(int id) {
	        String strColumnId = "" + id;
	        // Looks up the column's ColumnType from readApp.map_map_Id_Url using the column id as
	        // text.
	        String columntype = PListTypeXmlParser
	                .GetValueById(strColumnId,
	                        "ColumnType",
	                        getApplicationContext(),
	                        	readApp.map_map_Id_Url);

	        // Opens the first entry whose name equals the column type, preferring "directactivity"
	        // over "activity". If the class cannot be loaded, the error is printed and later
	        // matching entries are tried; with no match nothing opens.
	        for (int iRow = 0; iRow < this.itemsListr_serverbased.size(); ++iRow) {
	            HashMap<String, String> item = this.itemsListr_serverbased
	                    .get(iRow);
	            String name = item.get("name");
	            if (columntype.equals(name)) {
	                // /找到对应的配置页面项
	                try {
	                    Intent intent = new Intent();
	                    Bundle bundle = new Bundle();
	                    bundle.putInt("id",
	                            id);
	                    bundle.putString("thisAttID", id + "");
	                    bundle.putInt("columnindex", iRow);
	                    bundle.putInt("currentTab", 0);
	                    bundle.putString("activity", item.get("activity"));
	                    intent.putExtras(bundle);
	                    String activityName = null;

	                    // 优先使用directactivity
	                    if (item.get("directactivity") != null) {
	                        activityName = item.get("directactivity");
	                    } else {
	                        activityName = item.get("activity");
	                    }
	                    intent.setClass(this.getApplication()
	                            .getApplicationContext(), Class
	                            .forName(activityName));
	                    startActivity(intent);
	                    break;
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	    }

	private boolean initMenuPage() {
		// Built at most once; a non-null list means the listeners are already set.
		if (this.itemsList != null) {
			return true;
		} else {
			LinearLayout layoutPage = (LinearLayout) this
					.findViewById(R.id.menuPage);
			layoutPage.setVisibility(LinearLayout.VISIBLE);
			this.itemsList = XmlParseUtils.getList(this.mContext,
					R.xml.list_toolbar, "item");
			for (int iRow = 0; iRow < this.itemsList.size(); ++iRow) {
				int resId;
				try {
					// Each entry's "id" is turned into a resource name such as "id3"; a failed
					// lookup skips that entry.
					resId = this.getResources().getIdentifier(
							"id" + this.itemsList.get(iRow).get("id")
									.toString(), "id",
							"com.galvovex.petroleummews");
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				// Entries with no matching button in the layout are skipped.
				ImageButton ib = (ImageButton) this.findViewById(resId);
				if (ib != null) {
					ib.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (arg0 != null) {
								performClick(arg0.getId());
							}
						}
					});
				}
			}
			return true;
		}
	}

	private void performClick(int id) {
		if (this.itemsList == null) {
			return;
		}
		// Finds the entry whose resource id matches the clicked view, passes its row index as
		// "currentTab" and opens its "directactivity" class.
		for (int iRow = 0; iRow < this.itemsList.size(); ++iRow) {
			String idName = "id" + this.itemsList.get(iRow).get("id").toString();
			try {
				int resIdentifyer = this.getResources().getIdentifier(idName,
						"id", "com.galvovex.petroleummews");
				if (id == resIdentifyer) {
					// /找到对应的配置页面项
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("currentTab", iRow);
					intent.putExtras(bundle);
					intent.setClass(
							NineSquareStyleActivity.this.getApplication()
									.getApplicationContext(), Class
									.forName(this.itemsList.get(iRow).get(
											"directactivity")));
					startActivity(intent);
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initDot() {
		dots_top = new ArrayList<View>();
		ll_dosts_top = (LinearLayout) this.findViewById(R.id.ll_dots);
		// One dot per headline, so the dot count follows currentCounter.
		for (int i = 0; i < currentCounter; i++) {
			createDot(i, dots_top, ll_dosts_top, R.drawable.focused,
					R.drawable.normal);
		}
	}
	private void createDot(int i, ArrayList<View> dotsList,
			LinearLayout layout, int id_foucsed, int id_normal) {
		View dot = new View(mContext);
		// Sizes are raw pixels: 13 by 13 with 4 px margins on both sides.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				13, 13);
		layoutParams.setMargins(4, 0, 4, 0);
		// The dot at index 0 starts focused, matching page 0.
		if (i == 0)
			dot.setBackgroundResource(id_foucsed);
		else
			dot.setBackgroundResource(id_normal);
		layout.addView(dot, layoutParams);
		dotsList.add(dot);
	}

	private void initDotNineSquare(int total) {
		dots_ninesquare = new ArrayList<View>();
		ll_dosts_ninesquare = (LinearLayout) this.findViewById(R.id.nineSquare_ll_dots);
		// One dot per menu page, using the grid's own focused drawable.
		for (int i = 0; i < total; i++) {
			createDot(i, dots_ninesquare, ll_dosts_ninesquare,
					R.drawable.focusedninesquaredot, R.drawable.normal);
		}
	}

	protected void initView() {
        setting = (ImageView) this
                .findViewById(R.id.title_bar_image);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
		weatherWebView = (WebView) this.findViewById(R.id.weatherWebView);
		// Transparent, so the layout behind the weather page shows through.
		weatherWebView.setBackgroundColor(Color.TRANSPARENT);
		weatherWebView.setHorizontalScrollBarEnabled(false);
		weatherWebView.setVerticalScrollBarEnabled(false);
		// Fixed scale, overview mode and a wide viewport make the page fit the view; zoom follows
		// the density from WebViewUtil, and JavaScript is on for the weather page.
		weatherWebView.setInitialScale(100);
		WebSettings webSettings = weatherWebView.getSettings();
		webSettings.setDefaultZoom(
				WebViewUtil.getWebViewZoomDensity(getApplication()
						.getApplicationContext()));
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setTextSize(WebSettings.TextSize.LARGER);
		
		weatherinfo = (Button) this.findViewById(R.id.weatherinfo);

		dataService = new DataService();
		topTitle = (TextView) this.findViewById(R.id.topTitle);
		if (pagetitles != null) {
			topTitle.setText(pagetitles[0]);
		}
	}
	

	private void initCityList() {
		new Thread() {
			public void run() {
				// The city list is downloaded on a background thread only when
				// dataService.isHeadVersion() returns false.
				if (!dataService.isHeadVersion()) {
					Log.i(TAG, "get new city list");
					dataService.getCityListFromNet();
				}
			}
		}.start();
	}

	/**
	 * 轮播新闻点击
	 */
	private void dealItemClick(TextView tv, TextView name,
			HashMap<String, String> map, int position, String imageUrl) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("imageUrl", imageUrl);
		Log.i(TAG, "在新闻列表中查看某个新闻的imageUrl====" + imageUrl);
		// columnId is the query fragment, for example "&columnId=12", not a bare id.
		bundle.putString("columnId", columnId);
		// Tells the content screen how many headlines there are and which one was tapped.
		bundle.putInt("totalCounter", dataList.size());
		bundle.putInt("currentID", position);
		bundle.putInt("theNewsID", MapUtils.getInteger(map, "fileId"));
		bundle.putInt("thisParentColumnId", theParentColumnId);
		bundle.putString("thisParentColumnName", theParentColumnName);
		intent.putExtras(bundle);
		intent.setClass(this, NewsContentViewActivity.class);
		// Opened with request code 201; onActivityResult reacts to any RESULT_OK, whatever the
		// request code.
		startActivityForResult(intent, 201);
	}

	private void dealAdItemClick(TextView tv, TextView name,
			HashMap<String, String> map, int position) {
		String url = MapUtils.getString(map, "contentUrl");
		// 协议名转为小写
		if (url.startsWith("HTTP://")) {
			url = "http" + url.substring(4);
		} else if (url.startsWith("HTTPS://")) {
			url = "https" + url.substring(5);
		}
		Intent intent = new Intent(this, InnerWebView.class);
		intent.putExtra("URL", url);
		// NO_HISTORY keeps the ad page off the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		// When no activity can handle the intent the tap is only logged.
		try {
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "Nothing available to handle " + intent);
		}
	}

	/**
	 * 图集点击事件
	 */
	private void dealImageItemClick(TextView tv, TextView name,
			HashMap<String, String> map, int position) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("shareUrl",
				MapUtils.getString(map, "shareUrl"));
		bundle.putBoolean("isCollect", false);// 文章是否收藏
		// Here fileId is passed as text, and the parent column keys start with "the", while the
		// news path uses "theNewsID" as an int.
		bundle.putString("fileId", MapUtils.getString(map, "fileId"));
		bundle.putInt("theParentColumnId", theParentColumnId);
		bundle.putString("columnId", columnId);
		bundle.putString("theParentColumnName", theParentColumnName);
		intent.putExtras(bundle);
		intent.setClass(mContext, ImageViewActivity.class);
		startActivity(intent);
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			if (pagetitles != null) {
				// Positions are wrapped by the image count so the title lookup stays inside
				// pagetitles.
				topTitle.setText(pagetitles[position % imageViews.size()]);
			}
			Log.i(TAG,
					"position===" + position + ",imageViews.size()==="
							+ imageViews.size() + ",currentCounter=="
							+ currentCounter);
			// Marks the new page's dot focused and then the previous one normal; both positions
			// are wrapped by the headline count.
			dots_top.get(position % currentCounter).setBackgroundResource(
					R.drawable.focused);
			dots_top.get(oldPosition % currentCounter).setBackgroundResource(
					R.drawable.normal);
			oldPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	private class MyOnPageChangeListenerNineSquare implements
			ViewPager.OnPageChangeListener {
		/**
		 * Keeps its own dots list and previous position, separate from the carousel's.
		 */
		private int m_oldPosition = 0;
		private ArrayList<View> m_dots_top;

		public MyOnPageChangeListenerNineSquare(ArrayList<View> dotsList) {
			m_dots_top = dotsList;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Same focus swap as the carousel, wrapped by this pager's dot count.
			m_dots_top.get(position % m_dots_top.size())
					.setBackgroundResource(R.drawable.focusedninesquaredot);
			m_dots_top.get(m_oldPosition % m_dots_top.size())
					.setBackgroundResource(R.drawable.normal);
			m_oldPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * 更新天气信息
	 * */
	private void refreshWeatherInfo() {
		Log.i(TAG, "refreshWeatherInfo");
		// Reloads the local weather page on every resume and after a city is chosen.
		weatherWebView.loadUrl(strWeatherHtml);
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * Static, so the fade plays only the first time each URI completes in the process, across
		 * all listeners.
		 */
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
			// A failed load is requested once more with a new listener that holds no loader,
			// so that request does not retry again.
			if (imageLoader != null) {
				imageLoader.displayImage(imageUri, (ImageView) view, null, new AnimateFirstDisplayListener());
			}
			super.onLoadingFailed(imageUri, view, failReason);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedBitmap) {
			ImageView imageView = (ImageView) view;
			// Fades in over 100 ms only when a bitmap arrived and this URI has not been shown
			// before.
			if (loadedBitmap != null) {
				if (!displayedImages.contains(imageUri)) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

    /**
     * Receives AsyncDownLoadImage's completion and puts the bitmap on one column button; it is
     * created on the main thread, so handleMessage runs there.
     */
    class DownloadImageHandler extends Handler {

        ImageButton btn = null;
        String btnimageUrl = null;
        AsyncDownLoadImage adli = null;

        public DownloadImageHandler(ImageButton b, String strImageUrl) {
            this.btn = b;
            this.btnimageUrl = strImageUrl;
        }

        void down() {
            // adli must be assigned before the download can finish, because handleMessage reads
            // the bitmap from it.
            this.adli = new AsyncDownLoadImage(this, this.btnimageUrl);
            adli.down(NineSquareStyleActivity.this
                    .getApplicationContext());
        }

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message message) {
            // Only message code 0 sets the image; any other code leaves the button as it is.
            if (message.what == 0) {
                Bitmap bmp = adli.getBitmap();
                BitmapDrawable bmd = new BitmapDrawable(bmp);
                this.btn.setVisibility(ImageButton.VISIBLE);
                // setBackground exists from Jelly Bean on; older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.btn.setBackground(bmd);
                } else {
                    this.btn.setBackgroundDrawable(bmd);
                }

            }
        }

    }
}
