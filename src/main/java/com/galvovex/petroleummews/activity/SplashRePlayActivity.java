/*
 * Shows a full-screen splash ad and then moves the user into the app. onCreate measures the
 * screen, wires the views and starts AppConfigDownloadThread. When online, that thread starts
 * ScreenChangeRunnable to load the splash page config and files; otherwise it reads the offline
 * config. Both background paths report to mHandler on the main thread. An ad message makes
 * displayAd show an image, GIF, web page or video and schedule its close, while config and close
 * messages call intoAPP only once isPprepared sees all three readiness flags set. An empty column
 * list, or a first column type of 0 or less, ends the activity with a network-error toast.
 */
package com.galvovex.petroleummews.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.SplashPage;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.SharedPreferencesUtils;
import com.galvovex.petroleummews.common.SplashUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.gifview.GifView;
import com.galvovex.petroleummews.multistyle.GlobalLabel;
import com.galvovex.petroleummews.sideshow.SideShowActivity;
import com.galvovex.petroleummews.view.VideoView;
import com.galvovex.petroleummews.weather.DataService;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashRePlayActivity extends BaseActivity {

	public static String weatherServer = "";

	public static ArrayList<HashMap<String, String>> dataTopList = null;
	// the config's pageType, as SplashActivity reads it
	private final int PICTURE = 0;
	private final int VIDEO = 2;
	private final int WEBLINK = 1;
	/**
	 * Display kinds sent in Message.arg2 by ScreenChangeRunnable. displayAd switches on them, and
	 * BACK_JPG_PNG, BACK_GIF and BACK_HTML also get a timed close.
	 */
	private final int BACK_JPG_PNG = 5;
	private final int BACK_GIF = 6;
	private final int BACK_VIDEO = 7;

	private final int BACK_HTML = 8;

	/**
	 * Message.what codes handled by mHandler. CONFIG_DOWNLOAD_FINISHED and SPLASH_AD_CLOSE share
	 * one branch, so whichever of them is handled after all readiness flags are set moves on into
	 * the app.
	 */
	private static final int EVENT_CONFIG_DOWNLOAD_FINISHED = 202;
	private static final int EVENT_SPLASH_AD_DOWNLOAD_FINISHED = 201;
	private static final int EVENT_SPLASH_AD_CLOSE = 203;
	private static final int EVENT_SPLASH_ERROR = 204;
	
	private GifView gifView;
	private VideoView videoView;


	private ImageView imageView;
	private ProgressBar progressBar;
	private Button skipButton;
	public static int width;
	public static String currentCityCode;
	public static boolean firstOpenApp = true;
	public static int sideTopHeight;
	private DataService dataService;

	private volatile int videoDuration; //视频总时长

	private int currentCounter;
	private static final long SLEEP_TIME = 50;
	private int currentAttID = 0;
	private Animation displaySplashAnim;
	private WebView webView;
	private FrameLayout fl_webview;
	
	private String coverFlow;
	private int showHelp = 0;
	/**
	 * Readiness flags. isADOver means the ad finished; the other two are set by
	 * AppConfigDownloadThread. isPprepared requires all three and then clears them.
	 */
	private boolean isADOver = false;
	private boolean isColumnDownload = false;
	private boolean isTemplateDownload = false;
	private boolean isTuiS = false;
	private static final String TAG="SplashRePlayActivity";
	private Location location = null;
	/**
	 * Static, so the playback offset saved in onPause carries over to any later instance of this
	 * activity. A value of -1 or 0 means nothing to resume.
	 */
	private static int position = -1;
	private SharedPreferences helpMsg = null;
	private int topnewsid = 0;
	private int iFlag;
	private int isDownFlag;
	private String columnId = "&columnId=";
	private ArrayList<Column> coverFlowColumns = new ArrayList<Column>();

	private List<Map<String, Object>> test;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("SplashRePlayActivity", "onCreate---------");
		// 全屏设置
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		FrameLayout spalshFrameLayout = (FrameLayout) findViewById(R.id.spalsh_framelayout);
		if (spalshFrameLayout != null)
			spalshFrameLayout.setBackgroundResource(R.drawable.splash);
		
		GlobalLabel.SetModel(getApplicationContext().getString(R.string.model));

		// readApp must be assigned before AppConfigDownloadThread starts, because that thread's
		// finally block reads readApp.columns.
		instance = this;
		mContext = this;
		readerMsg = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		helpMsg = getSharedPreferences("helpMsg", Context.MODE_PRIVATE);
		currentAttID = readerMsg.getInt("currentAttID", 0);
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(instance);

		coverFlow = getString(R.string.coverFlow);
		// isTuiS comes from the launching intent and is passed on to whichever activity intoAPP
		// opens.
		isTuiS = getIntent().getBooleanExtra("isTuiS", false);
		Log.i(TAG, "SplashActivity===isTuiS===" + isTuiS);
		//获得分辨率
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width= dm.widthPixels;
		int screenWidth   = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		//加载动画
		displaySplashAnim = AnimationUtils.loadAnimation(mContext, R.anim.splash_appear);
		// Fill-after keeps the image at the animation's final state, and the 500 ms start offset
		// delays the animation after startAnimation is called.
		displaySplashAnim.setFillAfter(true);
		displaySplashAnim.setStartOffset(500);

		sideTopHeight = screenHeight / 3 ;  //高度的1/3
		Log.i(TAG, "height/3===" + sideTopHeight);

		StringBuffer resolution = new StringBuffer();
		// For example, a 1080 by 1920 screen gives the string 1080*1920, and sideTopHeight above
		// becomes 640.
		resolution.append(screenWidth).append("*").append(screenHeight);
		readApp.screenResolution = resolution.toString();
		readApp.screenHeight = screenHeight;
		readApp.screenWidth = screenWidth;
		ReaderApplication.appID = mContext.getString(R.string.app_Id);

		gifView = (GifView) findViewById(R.id.gif);
		imageView = (ImageView) findViewById(R.id.image);
		videoView= (VideoView)findViewById(R.id.videoView);
		fl_webview = (FrameLayout) findViewById(R.id.fl_webview);
		// The WebView is created in code and added to fl_webview, so onDestroy can detach it from
		// that container before destroying it.
		webView = new WebView(this);
		fl_webview.addView(webView);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		skipButton = (Button) findViewById(R.id.skip_bt);

		skipButton.setVisibility(View.VISIBLE);
		// Skipping only finishes this activity and does not go through intoAPP, so no next screen
		// is opened here.
		skipButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				instance.finish();
			}

		});


		// Started last, after every view is looked up, because its messages lead displayAd to use
		// these views.
		new AppConfigDownloadThread().start();

	}

	/**
	 * Offline path: loads the app config from local storage into readApp instead of downloading
	 * it.
	 */
	public void offlineRead() {
		Log.i(TAG, "离线模式");
		ReaderHelper.setAppConfig(mContext, FileUtils.getStorePlace(), readApp);
		Log.i(TAG, "readApp.adConfigServer===" + readApp.adConfigServer);
		downAllColumns();

	}

	public void downAllColumns() {
	}

	public void submitLoginTask() {
		taskSubmit(0);
	}

	public void downLoadCoverFlowData() {
		// Needs readApp.homeColumns to hold at least one entry, since get(0) throws on an empty
		// list. The result code is only logged.
		int result = ReaderHelper.columnsDocGenerate(mContext,
				readApp.columnServer, ReaderApplication.siteid,
				readApp.homeColumns.get(0).getColumnID(), 0);

		Log.i(TAG, "result===" + result);
	}


	@Override
	protected void onStart() {
		super.onStart();
		Log.d("SplashRePlayActivity", "onStart---------");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("SplashRePlayActivity", "onResume---------");
		MobclickAgent.onResume(this);

		// Resumes the splash video where onPause left it. With position at -1 or 0, nothing is
		// sought or started.
		if (position >  0) {
			videoView.seekTo(position);
			videoView.start();
			Log.i(TAG, "onResume的位置position = " + position);
		}

	}

	/**
	 * Returns false when the build has a privacy page and helpMsg's acceptPrivacy is still below
	 * 1; in that case it opens PrivacyActivity and finishes this one. Otherwise it returns true.
	 */
	private boolean checkPrivacy() {
		String hasPrivacy=getString(R.string.hasPrivacyPage);
		if(hasPrivacy!=null&&hasPrivacy.equals("yes")){
			helpMsg = getSharedPreferences("helpMsg", Context.MODE_PRIVATE);
			int acceptPrivacy = helpMsg.getInt("acceptPrivacy", 0);
			if(acceptPrivacy<1){
				Intent privacyIntent = new Intent();
				privacyIntent.setClass(this,PrivacyActivity.class);
				startActivity(privacyIntent);
				finish();
				return false;
			}else{
				return true;
			}
		}else{
			return true;
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("SplashRePlayActivity", "onPause---------");
		MobclickAgent.onPause(this);

		// Records the playback offset so onResume can seek back to it.
		videoView.pause();
		position = videoView.getCurrentPosition();
		Log.i(TAG, "onPause的位置position = " + position);
	}


	@Override
	protected void onStop() {
		super.onStop();
		Log.d("SplashRePlayActivity", "onStop---------");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("SplashRePlayActivity", "onDestroy---------");
		// Drops the pending delayed close runnable and any queued messages, so they cannot reach
		// intoAPP or the views after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		videoView.destroyDrawingCache();
		if (fl_webview!=null){
			// The WebView is detached from its parent before destroy() is called on it.
			fl_webview.removeAllViews();
		}
		webView.removeAllViews();
		webView.destroy();
		System.gc();
	}

	/**
	 * 进入应用：首次进入显示帮助页，否则跳转到首页或侧边栏
	 */
	private void intoAPP(){
		// When the build disables help, showHelp is stored as 1 first, so the help branch below is
		// skipped.
		String hasHelp=getString(R.string.isHelp);
		if(hasHelp!=null&&hasHelp.equals("no")){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("showHelp", 1);
			SharedPreferencesUtils.sharedPreferencesSave(helpMsg, map);
		}
		showHelp = helpMsg.getInt("showHelp", 0);
		// First launch: opens HelpActivity and records showHelp as 1, so later launches skip it.
		if (showHelp == 0) {

			Intent intent = new Intent();
			intent.setClass(this, HelpActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isTuiS", isTuiS);
			bundle.putInt("currentCounter", currentCounter);
			intent.putExtras(bundle);
			startActivity(intent);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("showHelp", 1);
			SharedPreferencesUtils.sharedPreferencesSave(helpMsg, map);

			int result = ReaderHelper.initNewsTemplate(mContext,FileUtils.getStorePlace());
			Log.i(TAG, "ReaderHelper.initNewsTemplate>>>>>>>>>>>>>" + result);

			finish();


		} else {
			if (coverFlow != null && coverFlow.equals("yes")) {

			} else {
				// GetSplashNextActivity picks the target. 0 opens HomeSideShowActivity with
				// FLAG_ACTIVITY_CLEAR_TOP, and 1 opens SideShowActivity. For any other value no
				// activity is started, but this one still finishes.
				if (GlobalLabel.GetSplashNextActivity() == 0) {
					Intent intent = new Intent();
					intent.setClass(getApplication().getApplicationContext(),
							HomeSideShowActivity.class);// 首页
					Bundle bundle = new Bundle();
					bundle.putBoolean("isTuiS", isTuiS);
					bundle.putInt("currentCounter", currentCounter);
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if (GlobalLabel.GetSplashNextActivity() == 1) {
					Intent intent = new Intent();
					intent.setClass(SplashRePlayActivity.this,
							SideShowActivity.class);// 侧边栏
					intent.putExtra("isTuiS", isTuiS);
					startActivity(intent);
				}

				finish();
			}
		}
	}

	/**
	 * 有网络时加载启动页资源，无网络时读取离线配置；
	 * 结束后根据栏目状态通知 mHandler
	 */
	private class AppConfigDownloadThread extends Thread{
		public void run() {

			try {
				// Online, isTemplateDownload is set and the splash load runs on another thread, so
				// isADOver stays false until that ad finishes. Offline there is no ad, so isADOver
				// is set at once.
				if (InfoHelper.checkNetWork(mContext)) {
					isTemplateDownload = true;
					downloadSplashPages();
				} else {
					offlineRead();
					isTemplateDownload = true;
					isADOver = true;
				}
				// Not reached if an exception is thrown above, which leaves isColumnDownload
				// false.
				isColumnDownload = true;

			} catch (Exception e) {
				e.printStackTrace();


			}finally {
				// Runs even after an exception. An empty column list, or a first column type of 0
				// or less, reports EVENT_SPLASH_ERROR; otherwise the config is announced as
				// finished.
				if (readApp.columns.size() > 0) {
					if (readApp.columns.get(0).getColumnType() <= 0) {
						mHandler.obtainMessage(EVENT_SPLASH_ERROR).sendToTarget();
					} else {
						mHandler.obtainMessage(EVENT_CONFIG_DOWNLOAD_FINISHED).sendToTarget();
					}
				} else {
					mHandler.obtainMessage(EVENT_SPLASH_ERROR).sendToTarget();
				}
			}
		}


	}

	/**
	 * Returns true only when all three flags are set, and then clears them, so only the first
	 * config or close message handled after the last flag is set leads to intoAPP. For example,
	 * online, CONFIG_DOWNLOAD_FINISHED is handled while isADOver is still false, so this returns
	 * false. The later ad close sets isADOver, and this then returns true.
	 */
	private boolean isPprepared() {
		boolean result = false;
		if (isADOver && isColumnDownload && isTemplateDownload) {
			result = true;
		}
		if (result) {
			isADOver = false;
			isColumnDownload = false;
			isTemplateDownload = false;
		}
		return result;
	}


	public void downloadSplashPages() {
		// Loads on a separate thread, so AppConfigDownloadThread goes on to set isColumnDownload
		// and send its message without waiting for the splash files.
		Thread downThread = new Thread(new ScreenChangeRunnable());
		downThread.start();

	}

	private class ScreenChangeRunnable implements Runnable {

		@Override
		public void run() {
			Log.i(TAG, "加载启动的配置文件");

			// 读取启动页配置，有本地资源则发送给 mHandler 显示
			SplashPage splashPages = SplashUtils.getSplashPages(mContext, FileUtils.getStorePlace());
			// When online, downloads the files the config names before the local reads below. The
			// same value 2 is passed as the index to those reads.
			if (InfoHelper.checkNetWork(mContext)) {
				// 下载配置文件中的文件
				SplashUtils.downSplashFiles(mContext, 2, splashPages);
			}
			if (splashPages != null) {
				int index = 0;
				String fileName = splashPages.getFileName();
				// A missing file is only logged, and processing continues.
				if (!SplashUtils.isFileExist(mContext, fileName, 2)) {
					Log.d(TAG, "for循环continue");
				}
				String weblink = "";
				int position = 0;
				if (splashPages != null) {
					index = 2;
					fileName = splashPages.getFileName();
				}
				position = splashPages.getDisplayOrder();
				// One message carries everything displayAd needs: arg1 is the residence time in
				// seconds, arg2 the BACK_* display kind, and obj the payload.
				Message message = mHandler
						.obtainMessage(EVENT_SPLASH_AD_DOWNLOAD_FINISHED);
				// Page types other than PICTURE, VIDEO and WEBLINK send no message.
				switch (splashPages.getPageType()) {
				case PICTURE:
					// The residence time (seconds) travels in arg1; displayAd closes the ad after it.
					message.arg1 = splashPages.getResidenceTime();

					weblink = splashPages.getWebLinkURL();
					// A nonzero article id attaches the web link, which makes displayAd give the
					// image a click handler.
					if (splashPages.getArticleId() != 0) {
						Bundle bundle = new Bundle();
						bundle.putString("URL", weblink);
						message.setData(bundle);
					}

					// GIFs travel as raw bytes for GifView. PNG and JPG files are decoded here
					// into a Drawable, on this background thread.
					if (fileName.endsWith(".gif")) {
						Log.i(TAG, "showGif...");
						byte[] data = SplashUtils.getFileByteArray(mContext,
								fileName, index);
						message.arg2 = BACK_GIF;
						message.obj = data;

					} else if (fileName.endsWith(".png")
							|| fileName.endsWith(".jpg")) {
						Log.i(TAG, "showImage...");
						Bitmap bp = SplashUtils.getFilePicBitmap(mContext,
								fileName, index);
						Drawable picDrawable = new BitmapDrawable(bp);
						message.arg2 = BACK_JPG_PNG;
						message.obj = picDrawable;
					}

					message.sendToTarget();
					break;
				case VIDEO:
					Log.i(TAG, "showVideo...");
					// Video carries no residence time: displayAd closes it on playback completion
					// instead of on a timer.
					String filePath = SplashUtils.getFilePath(mContext,
							fileName, index);
					message.arg2 = BACK_VIDEO;
					message.obj = filePath;
					message.sendToTarget();
					break;
				case WEBLINK:
					weblink = splashPages.getWebLinkURL();
					message.arg1 = splashPages.getResidenceTime();
					message.arg2 = BACK_HTML;
					message.obj = weblink;
					message.sendToTarget();
					break;
				}
			} else {
				// No config: marks the ad as over and sends the close, so the app moves on once
				// the config thread's flags are also set.
				isADOver = true;
				mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE).sendToTarget();
			}
		}
	}



	/**
	 * Created with the activity on the main thread, so handleMessage and displayAd run there even
	 * when messages come from the background threads.
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_SPLASH_AD_DOWNLOAD_FINISHED:
				displayAd(msg);
				break;
			case EVENT_CONFIG_DOWNLOAD_FINISHED:
			case EVENT_SPLASH_AD_CLOSE:
				if (isPprepared()) {
					intoAPP();
				}
				break;
			case EVENT_SPLASH_ERROR:
				// The network error also kills the app's background processes before finishing.
				Toast.makeText(mContext, getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
				ActivityManager manager = (ActivityManager) mContext
						.getSystemService(ACTIVITY_SERVICE);
				manager.killBackgroundProcesses(mContext.getPackageName());
				finish();
				break;

			}

		}

		/**
		 * 按类型显示启动页内容（图片、GIF、视频或网页）
		 * @param msg
		 */
		private void displayAd(Message msg) {
			if (msg.arg2 == BACK_JPG_PNG || msg.arg2 == BACK_GIF
					|| msg.arg2 == BACK_HTML) {
				// Residence time in seconds becomes milliseconds. An arg1 of 5 posts the close
				// 5000 ms later, which sets isADOver and sends EVENT_SPLASH_AD_CLOSE.
				long pageDelay = msg.arg1 * 1000L;
				Log.d(TAG, "图片显示时间pageDelay = " + pageDelay);
				postDelayed(new Runnable() {
					public void run() {
						isADOver = true;
						sendEmptyMessage(EVENT_SPLASH_AD_CLOSE);
					}
				}, pageDelay);
			}
			switch (msg.arg2) {
			case BACK_JPG_PNG:
				gifView.setVisibility(View.GONE);
				videoView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				imageView.startAnimation(displaySplashAnim);
				imageView.setBackgroundDrawable((Drawable) msg.obj);
				Bundle b = msg.getData();
				if (b != null) {
					final String url = b.getString("URL");
					if (!StringUtils.isBlank(url)) {
						// Tapping the linked image sets tuiSURL, isTuiS and isADOver, then calls
						// intoAPP directly without going through isPprepared.
						imageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								HomeSideShowActivity.tuiSURL =url;
								isTuiS = true;
								isADOver = true;
								intoAPP();
							}
						});
					}
				}
				break;
		
			case BACK_HTML:
				gifView.setVisibility(View.GONE);
				videoView.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				String weblink =(String) msg.obj;
				// Installs the client that keeps followed links inside this WebView before loading
				// the page.
				setWebView(webView);
				webView.loadUrl(weblink);
				break;
			case BACK_GIF:
				gifView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
				videoView.setVisibility(View.GONE);
				
				// COVER mode with the stored screen size makes the GIF fill the screen.
				gifView.setGifImageType(GifView.GifImageType.COVER);
				gifView.setShowDimension(readApp.screenWidth, readApp.screenHeight);
				gifView.setGifImage((byte[]) msg.obj);
				break;
			case BACK_VIDEO:
				imageView.setVisibility(View.GONE);
				gifView.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				videoView.setLayoutParams(new FrameLayout.LayoutParams(readApp.screenWidth, readApp.screenHeight));                                                                                
				
				videoView.destroyDrawingCache();
				
				File file = new File(msg.obj.toString());
				videoView.setVideoPath(file.getAbsolutePath()); 
				Log.i(TAG, "videoView.setVideoPath(filePath):--->");
				videoView.start();
				Log.i(TAG, "videoView.start():--->");
				// Completion stands in for the timer used by the other kinds: it sets isADOver,
				// records the duration and sends the close.
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				    @Override
				    public void onCompletion(MediaPlayer mp) {
				        isADOver = true;
				        videoDuration = videoView.getDuration();
				        Log.i(TAG, "isShowVideoOver:--->" + isADOver );
				        Log.i(TAG, "videoDuration:--->" + videoDuration );
				        sendEmptyMessage(EVENT_SPLASH_AD_CLOSE);
				    }
				});
				break;
			}
		}
		
	};

	protected void setWebView(WebView webView) {
		// Every link the page follows is loaded into the same WebView.
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
				return true;
			}
		});
	}

}
