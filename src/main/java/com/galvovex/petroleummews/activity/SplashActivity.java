/*
 * Runs the app's launch screen: it starts push, records screen size and saved preferences, asks
 * for storage and phone-state permissions, and then loads configuration, columns, templates and
 * the splash ad before opening the next screen. Loading runs on a background thread
 * (AppConfigDownloadThread), which calls getPermission; that in turn calls displaySplashPage,
 * which posts messages to mHandler to show the ad as an image, gif or web page with a timer and a
 * skip button. Three flags (isADOver, isColumnDownload, isTemplateDownload) are set from different
 * threads, and every config-done or ad-close message checks them through isPprepared. intoAPP runs
 * only when all three are set and back has not been pressed. With no network, cached config is
 * used and the ad is skipped; with no columns at all, an error toast is shown and the activity
 * finishes.
 */
package com.galvovex.petroleummews.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.SplashPage;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.SharedPreferencesUtils;
import com.galvovex.petroleummews.common.SplashUtils;
import com.galvovex.petroleummews.common.UrlConstants;
import com.galvovex.petroleummews.common.XmlParseUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.gifview.GifView;
import com.galvovex.petroleummews.multistyle.GlobalLabel;
import com.galvovex.petroleummews.push.GexinMsgReceiver;
import com.galvovex.petroleummews.push.MyGetuiIntentService;
import com.galvovex.petroleummews.push.MyGetuiService;
import com.galvovex.petroleummews.sideshow.SideShowActivity;
import com.galvovex.petroleummews.util.EventSubmitUtil;
import com.galvovex.petroleummews.util.GsonUtils;
import com.galvovex.petroleummews.util.TaskSubmitUtil;
import com.galvovex.petroleummews.view.VideoView;
import com.galvovex.petroleummews.weather.DataService;
import com.igexin.sdk.PushManager;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch activity; the public static fields are set here so other code can read them without an
 * instance, and the flags below gate when intoAPP may run.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Screen width in pixels, set in onCreate from the display metrics.
     */
    public static int width;
    private final static String TAG = "SplashActivity";
    /**
     * A third of the screen height, set in onCreate; for example, a 1920-pixel-high screen gives
     * 640.
     */
    public static int sideTopHeight;
    private int theParentColumnId = 0;
    public static String currentCityCode;
    private GifView gifView;// 显示GIF图片
    private ImageView imageView;// 显示图片
    private VideoView videoView;
    private WebView webView;
    private FrameLayout fl_webview;
    private ProgressBar progressBar;
    private SplashPage splashPage;// 启动页数据实体对象
    private SharedPreferences checkStateMsg;

    /**
     * Written from the video completion callback, hence volatile.
     */
    private volatile int videoDuration;// 视频总时长
    /**
     * Compared with splashPage.getPageType() in displaySplashPage; VIDEO has no case there, so it
     * takes the default branch and ends the ad at once.
     */
    private final int PICTURE = 0, VIDEO = 2, WEBLINK = 1; // 启动页数据类型（图片/视频/webLink）

    /**
     * The BACK_ values travel in msg.arg2 of an EVENT_SPLASH_AD_DOWNLOAD_FINISHED message and
     * choose which view displayAd shows.
     */
    private final int BACK_JPG_PNG = 5; // 启动页背景（图片jpg/png）
    private final int BACK_GIF = 6; // 启动页背景（图片gif）
    private final int BACK_VIDEO = 7;// 启动页背景（视频）
    private final int BACK_HTML = 8;// 启动页背景（内嵌网页）

    private int currentAttID = 0; // 用户点击之前的不在栏目的栏目id

    private Animation displaySplashAnim;// splash显示动画

    /**
     * Message codes handled by mHandler; the background threads and the ad timer send them so that
     * the UI work runs on the main thread.
     */
    private static final int EVENT_SPLASH_AD_DOWNLOAD_FINISHED = 201; // 启动页广告数据就绪
    private static final int EVENT_CONFIG_DOWNLOAD_FINISHED = 202; // 启动页服务器数据&&txtTemplate下载完成
    private static final int EVENT_SPLASH_AD_CLOSE = 203; // 启动页广告结束
    private static final int EVENT_SPLASH_ERROR = 204; // 启动页广告异常，网络不好

    /**
     * Matched in onRequestPermissionsResult to start loading after the permission dialog.
     */
    private static final int REQUEST_PERMISSION_CODE = 0x0001; // 设置权限回调码

    public static boolean firstOpenApp = true;
    /**
     * Recomputed in intoAPP; 0 opens FirstQuickCustomizeActivity, any other value goes to the home
     * screen.
     */
    private int showHelp = 0;// 为0时进入引导页
    /**
     * intoAPP waits for all three of these flags; isPprepared clears them once they are all true.
     */
    private boolean isADOver = false; // 启动页广告结束
    private boolean isColumnDownload = false; // 启动页栏目下载结束
    private boolean isTemplateDownload = false; // 启动页模版下载结束

    private int iFlag;
    private Button skipButton;

    public static String weatherServer = ""; // 天气获取服务地址
    private boolean pushState;
    private boolean isTuiS = false;
    private boolean isFromGeTui = false;
    private String getui_title;
    private int theNewsID;
    private String getuiData;
    private Location location = null; // 定位信息
    private SharedPreferences helpMsg = null;
    private SharedPreferences saveChannel = null;
    private int topnewsid = 0;
    private String columnId = "&columnId=";

    private DataService dataService;
    /**
     * Video playback position in milliseconds, saved in onPause and restored in onResume when it
     * is above 0; being static, it outlives this instance.
     */
    private static int position = -1;
    private Bitmap bitmap;

    /**
     * Holds the return of ReaderHelper.downClientTemplateByVersion; the template counts as done
     * when it is above -1.
     */
    private int isDownFlag;// 1：文章模板项目文件是否请求成功（1.未请求；0.请求成功；－1.请求失败）
    private ArrayList<Column> coverFlowColumns = new ArrayList<Column>();
    private String coverFlow;

    /**
     * Set by back; a pending config or close message then no longer calls intoAPP.
     */
    private boolean isbackPress = false;
    /**
     * Set when the ad image carrying article info is tapped, so that intoAPP passes that info on
     * to the next screen.
     */
    private boolean isHasAdArticalContent = false;
    /**
     * Requested as one group whenever any one of the three is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    private int currentCounter;
    private String isHelp = "no";
    private String isFirstQuickCustomize = "no";

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Starts the configuration thread only when checkPrivacy passes; when it fails, the privacy
     * screen is already open and this activity is finishing. The event submitter is built in both
     * cases.
     */
    private Runnable mLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            // hasPrivacy
            if (checkPrivacy()) {
                AppConfigDownloadThread updateThread = new AppConfigDownloadThread();
                updateThread.start();
            }
            readApp.eventSubmitUtil = new EventSubmitUtil(readApp);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate---------");
        // Push is initialized with the application context, so it is not tied to this activity's
        // lifetime.
        PushManager.getInstance().initialize(this.getApplicationContext(), MyGetuiService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), MyGetuiIntentService.class);
        // Full-screen is set before setContentView so the splash layout fills the whole display.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        GlobalLabel.SetModel(getApplicationContext().getString(R.string.model));
        instance = this;
        mContext = this;
        readerMsg = getSharedPreferences("readerMsg", MODE_PRIVATE);
        helpMsg = getSharedPreferences("helpMsg", MODE_PRIVATE);
        saveChannel = getSharedPreferences("saveChannel", MODE_PRIVATE);
        checkStateMsg = getSharedPreferences("checkStateMsg", MODE_PRIVATE);
        // 0 means no column id was saved, which is treated as a first launch below.
        currentAttID = readerMsg.getInt("currentAttID", 0);
        readApp = (ReaderApplication) getApplication();
        readApp.addActivity(instance);
        readApp.isNight = readerMsg.getBoolean("isNight", false);

        coverFlow = getString(R.string.coverFlow);

        pushState = checkStateMsg.getBoolean("pushState", false);
        Log.i("AAA", "spalash-------checkState:" + pushState);
        isTuiS = getIntent().getBooleanExtra("isTuiS", false);
        isFromGeTui = getIntent().getBooleanExtra("isFromGeTui", false);
        getui_title = getIntent().getStringExtra("getui_title");
        theNewsID = getIntent().getIntExtra("theNewsID", -1);
        getuiData =getIntent().getStringExtra("getuiData");
        Log.i(TAG, "SplashActivity===isTuiS===" + isTuiS);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // The local width shadows the static field with the same value; the code below uses the
        // local one.
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // One animation is shared by the ad image and the skip button; the 500 ms start offset
        // delays it, and fillAfter keeps its end state.
        displaySplashAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.splash_appear);
        displaySplashAnim.setFillAfter(true);
        displaySplashAnim.setStartOffset(500);
        sideTopHeight = height / 3;
        Log.i(TAG, "height/3===" + sideTopHeight);
        // Resolution string such as "1080*1920" for a 1080-wide, 1920-high screen.
        StringBuffer sb = new StringBuffer().append(width).append("*")
                .append(height);
        readApp.screenResolution = sb.toString();
        readApp.screenHeight = height;
        readApp.screenWidth = width;
        isbackPress = false;
        // 获取屏幕倍数
        try {
            // If the resource is not a number, the exception is caught and mainViewRatio keeps its
            // previous value.
            Float viewRatio = Float.valueOf(getResources().getString(
                    R.string.mainviewAspectRatio));
            readApp.mainViewRatio = viewRatio;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获取应用Id（appID），表明是哪个应用
        ReaderApplication.appID = mContext.getString(R.string.app_Id);

        gifView = (GifView) findViewById(R.id.gif);
        imageView = (ImageView) findViewById(R.id.image);
        videoView = (VideoView) findViewById(R.id.videoView);
        fl_webview = (FrameLayout) findViewById(R.id.fl_webview);
        webView = new WebView(this);
        fl_webview.addView(webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        skipButton = (Button) findViewById(R.id.skip_bt);
        // Skip ends only the ad; the close message still waits in isPprepared for columns and
        // template.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipButton.setVisibility(View.GONE);
                isADOver = true;
                mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE).sendToTarget();
            }
        });
        MobclickAgent.onError(this);
        // The resource string "1" turns on the three-column mode; any other value turns it off.
        readApp.isColumnThree = mContext.getString(R.string.is_app_columns_three).equals("1") ? true : false;
        if (currentAttID == 0) {// 第一次启动
            Log.i(TAG, "第一次启动");
            ArrayList<HashMap<String, String>> itemsList = XmlParseUtils.getList(mContext, R.xml.list_toolbar, "item");// 存放一级栏目的数组
            Log.i(TAG, "SplashActivity===itemsList存放一级栏目的数组===" + itemsList);
            // Takes the first toolbar item's id, so list_toolbar must hold at least one item with
            // a numeric id.
            String idStr = itemsList.get(0).get("id");
            currentAttID = Integer.parseInt(idStr);
            Log.i(TAG, "SplashActivity====itemsList===currentAttID===" + currentAttID);
        }

        // Everything that loads data starts from here, after the permission check.
        requestStoragePermissions();
    }

    /**
     * Checks write storage, then read storage, then phone state; the first one missing requests
     * all three together, and the answer arrives in onRequestPermissionsResult. With all granted,
     * loading is posted through the decor view, so it runs once the window's views are attached,
     * and is then handed to mHandler.
     */
    private void requestStoragePermissions() {

        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    SplashActivity.this,
                    PERMISSIONS_STORAGE,
                    REQUEST_PERMISSION_CODE
            );
        } else {
            int perReadExternal = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (perReadExternal != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        SplashActivity.this,
                        PERMISSIONS_STORAGE,
                        REQUEST_PERMISSION_CODE
                );
            } else {
                int perReadPhaseState = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                if (perReadPhaseState != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    ActivityCompat.requestPermissions(
                            SplashActivity.this,
                            PERMISSIONS_STORAGE,
                            REQUEST_PERMISSION_CODE
                    );
                } else {
                    getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.post(mLoadingRunnable);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    mHandler.post(mLoadingRunnable);
                }
            });
        }
    }

    /**
     * Built in a field initializer during activity construction on the main thread, so it is bound
     * to the main looper, and handleMessage always runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_SPLASH_AD_DOWNLOAD_FINISHED:
                    displayAd(msg);
                    break;
                // Config-done and ad-close share this check, so whichever arrives last opens the
                // app. Because isPprepared clears the flags, a later duplicate message finds them
                // false and does nothing.
                case EVENT_CONFIG_DOWNLOAD_FINISHED:
                case EVENT_SPLASH_AD_CLOSE:
                    if (isPprepared() && !isbackPress) {
                        intoAPP();
                    }
                    break;
                case EVENT_SPLASH_ERROR:
                    // On error, a toast is shown, background processes of this package are killed,
                    // and the activity closes.
                    Toast.makeText(mContext, getString(R.string.network_error),
                            Toast.LENGTH_SHORT).show();
                    ActivityManager activityMgr = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    activityMgr.killBackgroundProcesses(mContext.getPackageName());
                    finish();
                    break;
            }
        }

        /**
         * 启动页展示广告
         *
         * @param msg
         */
        private void displayAd(Message msg) {
            skipScreenChange();
            // arg1 is the residence time in seconds and is sent for picture and web pages; for
            // example, 3 becomes 3000 ms. Video pages schedule no timer.
            long pageDelay = 0;
            if (msg.arg2 == BACK_JPG_PNG || msg.arg2 == BACK_GIF || msg.arg2 == BACK_HTML) {
                // pageDelay为图片显示时长（毫秒）
                pageDelay = msg.arg1 * 1000L;
                Log.d(TAG, "图片显示时间pageDelay = " + pageDelay);
                // The timer task runs on the Timer's own thread; it cancels that timer so the
                // thread ends, and it reaches the UI only through mHandler.
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        isADOver = true;
                        mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE)
                                .sendToTarget();
                    }
                };
                timer.schedule(task, pageDelay);
            }

            switch (msg.arg2) {
                case BACK_JPG_PNG:
                    gifView.setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.startAnimation(displaySplashAnim);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Log.i(TAG, "SplashActivitysplashPage.getAdArticalInfo()-" + splashPage.getAdArticalInfo());
                    // The file URL is loaded with a cross-fade, a center crop and full disk
                    // caching.
                    Glide.with(mContext)
                            .load(splashPage.getFileUrl())
                            .crossFade()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                    // Tapping an ad that has article info ends the ad and marks
                    // isHasAdArticalContent so that intoAPP passes the info on.
                    if (splashPage.getAdArticalInfo() != null) {
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.i(TAG, "SplashActivitysplashPage-isHasAdArticalContent-" + isHasAdArticalContent);
                                isADOver = true;
                                isHasAdArticalContent = true;
                                mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE)
                                        .sendToTarget();
                            }
                        });
                    }
                    // The URL bundle exists only when the page has a nonzero article id. A view
                    // keeps a single click listener, so this one replaces the article listener
                    // above; a tap stores the URL for HomeSideShowActivity and sets isTuiS.
                    Bundle data = msg.getData();
                    if (null != data) {
                        final String url = data.getString("URL");
                        if (!StringUtils.isBlank(url)) {
                            imageView
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            HomeSideShowActivity.tuiSURL = url;
                                            isTuiS = true;
                                            isADOver = true;
                                            mHandler.obtainMessage(
                                                    EVENT_SPLASH_AD_CLOSE)
                                                    .sendToTarget();
                                        }
                                    });
                        }
                    }
                    break;
                case BACK_GIF:
                    gifView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);
                    // msg.obj holds the bytes read by the thread in displaySplashPage; it is null
                    // when that read failed.
                    gifView.setGifImageType(GifView.GifImageType.COVER);// 设置gif图片的显示背景
                    gifView.setShowDimension(readApp.screenWidth, readApp.screenHeight);
                    gifView.setGifImage((byte[]) msg.obj);
                    break;
                case BACK_VIDEO:
                    imageView.setVisibility(View.GONE);
                    gifView.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);

                    FrameLayout.LayoutParams videoLayoutParams = new FrameLayout.LayoutParams(
                            readApp.screenWidth, readApp.screenHeight);
                    videoView.setLayoutParams(videoLayoutParams);
                    videoView.destroyDrawingCache();
                    // For video, msg.obj is a local file path. Completion only sets isADOver and
                    // records the duration, so the next screen opens at the next config-done or
                    // close message.
                    File file = new File(msg.obj.toString());
                    // 设置视频播放的路径，如果是在线视频的话就直接写视频文件再网络上的路径
                    videoView.setVideoPath(file.getAbsolutePath());
                    Log.i(TAG, "videoView.setVideoPath(filePath):--->");
                    videoView.start();
                    Log.i(TAG, "videoView.start():--->");
                    videoView
                            .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    isADOver = true;
                                    videoDuration = videoView.getDuration();
                                    Log.i(TAG, "isShowVideoOver:--->"
                                            + isADOver);
                                    Log.i(TAG, "videoDuration:--->"
                                            + videoDuration);
                                }
                            });
                    break;
                case BACK_HTML:
                    gifView.setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    // For a web page, msg.obj is the URL; the timer set above ends the ad after
                    // arg1 seconds.
                    String url = (String) msg.obj;
                    setWebView(webView);
                    webView.loadUrl(url);
                    break;
            }
        }
    };

    /**
     * Shows the skip button only once, so later ads do not restart its animation.
     */
    private void skipScreenChange() {
        if (skipButton.getVisibility() != View.VISIBLE) {
            skipButton.setVisibility(View.VISIBLE);
            skipButton.startAnimation(displaySplashAnim);
        }
    }

    /**
     * Runs the subscription lookup and then shows the splash ad; because displaySplashPage is
     * called from onPostExecute, the ad appears only after both requests return.
     */
    private void getPermission() {
        new AsyncTask<Void, Void, Boolean>() {
            private Account account;
            // Stays "-1" when there is no account or when the login is a third-party one.
            private String userId = "-1";

            @Override
            protected void onPreExecute() {
                account = Account.checkAccountInfo();
                if (account != null && !account.isThirdPartyLogin()) {
                    userId = account.getUserId();
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                HttpUtils httpUtils = new HttpUtils();
                Log.d(TAG, "readPaperByPcnoPrefix=== " + readApp.memberCenterServer + "amuc/api/pcard/readPaperByPcnoPrefix");
                //获取PcardPrefix
                Map<String, Object> map = httpUtils.doRequestGet(readApp.memberCenterServer + "amuc/api/pcard/readPaperByPcnoPrefix");
                try {
                    // The response map's string form is parsed as JSON and its "data" field
                    // becomes paperPrefixMap; on a JSONException the previous map stays.
                    JSONObject ss = new JSONObject(map.toString());
                    String string = ss.getString("data");
                    readApp.paperPrefixMap = GsonUtils.string2Map(string);
                    Log.d(TAG, "readPaperByPcnoPrefix === " + readApp.paperPrefixMap.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //获取订阅栏目
                return ReaderHelper.getPermissionColumnId(userId);
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                // The subscription result is not used here; the ad shows either way.
                displaySplashPage();
            }
        }.execute();
    }

    /**
     * 根据splashPage数据展示不同类型广告
     */
    private void displaySplashPage() {
        // filePath - 文件下载根目录
        splashPage = SplashUtils.getSplashPages(mContext,
                FileUtils.getStorePlace());
        Log.d(TAG, "splashPage***");
        if (null != splashPage) {
            // Obtained up front and filled in by page type; some branches send a different message
            // instead.
            Message msg = mHandler.obtainMessage(EVENT_SPLASH_AD_DOWNLOAD_FINISHED);
            switch (splashPage.getPageType()) {
                case PICTURE:
                    int residenceTime = splashPage.getResidenceTime();
                    // 设置显示图片的到广告之间的时间间隔。
                    String localURL = splashPage.getFileUrl();
                    // The residence time must be above 1 second and a file URL must exist; for
                    // example, 3 sends arg1 = 3 (the timer later waits 3000 ms), while 1 or a
                    // blank URL ends the ad at once.
                    if (residenceTime > 1 && !StringUtils.isBlank(localURL)) {
                        msg.arg1 = splashPage.getResidenceTime();
                        String url = splashPage.getWebLinkURL();
                        if (0 != splashPage.getArticleId()) {
                            Bundle data = new Bundle();
                            data.putString("URL", url);
                            msg.setData(data);
                        }
                        // The gif test is case-sensitive but the png/jpg test lowercases the URL,
                        // so "ad.GIF" fails both and falls to the branch that ends the ad, while
                        // "ad.PNG" shows as an image.
                        if (localURL.endsWith(".gif")) {
                            Log.i(TAG, "showGif...");
                            msg.arg2 = BACK_GIF;
                            // The gif view takes the picture's bytes: they are read off the UI thread.
                            final Message gifMsg = msg;
                            final String gifUrl = localURL;
                            new Thread() {
                                @Override
                                public void run() {
                                    gifMsg.obj = readFileBytes(gifUrl);
                                    gifMsg.sendToTarget();
                                }
                            }.start();
                        } else if (localURL.toLowerCase().contains(".png") ||
                                localURL.toLowerCase().contains(".jpg")) {
                            Log.i(TAG, "showImage...");
                            msg.arg2 = BACK_JPG_PNG;
                            msg.sendToTarget();
                        } else {
                            // 图片不存在时
                            isADOver = true;
                            // The ad message obtained above is dropped unsent, and a close message
                            // goes instead.
                            msg = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
                            msg.sendToTarget();
                        }
                    } else {
                        isADOver = true;
                        mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE)
                                .sendToTarget();
                    }
                    break;
                case WEBLINK:
                    String url = splashPage.getWebLinkURL();
                    // No residence check here: a time of 0 schedules the timer at 0 ms, so the
                    // page closes almost as soon as it loads.
                    msg.arg1 = splashPage.getResidenceTime();
                    msg.arg2 = BACK_HTML;
                    msg.obj = url;
                    msg.sendToTarget();
                    break;
                default:
                    // Any other page type, VIDEO included, ends the ad at once.
                    isADOver = true;
                    mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE).sendToTarget();
                    break;
            }
        } else {
            isADOver = true;
            mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE).sendToTarget();
        }
    }

    /**
     * Paths that start with "http" (https included) are read from a stream that is closed in
     * finally; any other path is read as a local file. An IOException returns null.
     */
    private byte[] readFileBytes(String path) {
        if (!path.startsWith("http")) {
            return FileUtils.fileToByte(path);
        }
        InputStream in = null;
        try {
            in = FileUtils.getInputStream(path);
            return FileUtils.toBytes(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.close(in);
        }
    }

    /**
     * 离线模式阅读
     */
    public void offlineRead() {
        Log.i(TAG, "离线模式");// 使用服务器本地缓存文件
        ReaderHelper.setAppNfConfig(mContext, FileUtils.getStorePlace(),
                readApp);

        Log.i(TAG, "readApp.adConfigServer==="
                + readApp.adConfigServer);
        downAllColumns();
    }

    public void submitLoginTask() {
        taskSubmit(0, false);
    }

    /**
     * Builds the column document for the first home column; homeColumns must be non-empty, and the
     * result is only logged.
     */
    public void downLoadCoverFlowData() {
        int result = ReaderHelper.columnsDocGenerate(mContext,
                readApp.columnServer, ReaderApplication.siteid,
                readApp.homeColumns.get(0).getColumnID(), 0);
        Log.i(TAG, "result===" + result);
    }

    /**
     * Reads the cached columns under theParentColumnId (0). If there are none, it fetches from the
     * server and reads them again. If there are some, ConfigDownloadThread refreshes them in the
     * background without being waited for. Columns marked isShowcolumn are then moved out of the
     * list; for example, 5 columns with 2 marked leave 3 in columns and 2 in otherColumns.
     */
    public void downAllColumns() {
        readApp.columns = ReaderHelper.getServiceColumns(mContext,
                ReaderApplication.siteid, theParentColumnId);
        if (readApp.columns == null || readApp.columns.size() == 0) {
            ReaderHelper.columnsDocGenerate(mContext,
                    readApp.columnServer, ReaderApplication.siteid,
                    theParentColumnId, 0);
            readApp.columns = ReaderHelper.getServiceColumns(mContext,
                    ReaderApplication.siteid, theParentColumnId);
        } else {
            ConfigDownloadThread ct = new ConfigDownloadThread();
            ct.start();
        }

        ArrayList<Column> AskColumns = new ArrayList<Column>();
        for (int i = 0; i < readApp.columns.size(); i++) {
            Column cs = readApp.columns.get(i);
            Log.i(TAG, "column[" + i + "]===" + cs.toString());
            if (cs.isShowcolumn()) {
                AskColumns.add(cs);
            }
        }
        for (int i = 0; i < AskColumns.size(); i++) {
            Column cs = AskColumns.get(i);
            // remove(Object) takes out the first entry for which Column.equals matches.
            readApp.columns.remove(cs);
        }
        // the columns kept off the tabs, where screens such as the points mall find theirs
        readApp.otherColumns = AskColumns;
    }

    // 下载差异化栏目文章模板
    private void downLoadContentTemplate() {
        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... arg0) {
                isDownFlag = ReaderHelper.downClientTemplateByVersion(mContext,
                        Integer.parseInt(ReaderApplication.appID),
                        ReaderApplication.siteid,
                        FileUtils.getStorePlace(), readApp.contentTemplate, 0);

                if (isDownFlag > -1) {
                    isTemplateDownload = true;
                    mHandler.obtainMessage(EVENT_CONFIG_DOWNLOAD_FINISHED)
                            .sendToTarget();
                }
                return isDownFlag;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Only on a successful download (0) is the bundled asset stream handed to
                // ReaderHelper.Unzip for the store directory; the stream is closed in finally.
                if (result == 0) {
                    InputStream in = null;
                    try {
                        in = getAssets().open("fonts/FZLTXHK-GBK_YS.ttf");
                        Log.i("template", "Splash onPostExecute");
                        iFlag = ReaderHelper.Unzip(mContext,
                                FileUtils.getStorePlace(), 0, in); // 应用内解压
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (iFlag == 0) {
                        Log.i(TAG, "文章模板解析成功");
                    }
                }
                isTemplateDownload = true;
                mHandler.obtainMessage(EVENT_CONFIG_DOWNLOAD_FINISHED)
                        .sendToTarget();
            }
        };
        task.execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart---------");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume---------");
        MobclickAgent.onResume(this);
        // Because position is static, a new instance also resumes the video where the last one
        // paused.
        if (position > 0) {
            videoView.seekTo(position);
            videoView.start();
            Log.i(TAG, "onResume的位置position = " + position);
        }
    }

    @Override
    protected void initTitleView(String title) {
        super.initTitleView(title);
    }

    /**
     * 检测隐私协议
     */
    private boolean checkPrivacy() {
        String hasPrivacyPage = getString(R.string.hasPrivacyPage);
        if (hasPrivacyPage != null && hasPrivacyPage.equals("yes")) {
            helpMsg = getSharedPreferences("helpMsg", MODE_PRIVATE);
            int acceptPrivacy = helpMsg.getInt("acceptPrivacy", 0);
            if (acceptPrivacy < 1) {
                Intent intent = new Intent();
                intent.setClass(this, PrivacyActivity.class);
                startActivity(intent);
                this.finish();
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause---------");
        MobclickAgent.onPause(this);
        // The position is saved even when no video was playing, and onResume restarts playback
        // only when it is above 0.
        videoView.pause();
        position = videoView.getCurrentPosition();
        Log.i(TAG, "onPause的位置position = " + position);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop---------");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy---------");
        coverFlowColumns.clear();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        videoView.destroyDrawingCache();
        // The WebView is detached from its container before it is destroyed.
        if (fl_webview != null) {
            fl_webview.removeAllViews();
        }

        webView.removeAllViews();
        webView.destroy();
        System.gc(); // gc 手动释放内存
    }

    /**
     * Decides between the first-run screen and the home screen. With isHelp "no", showHelp is
     * first saved as 1. When isFirstQuickCustomize is not "no", the APK file's modification time
     * is compared with the saved last_installed_time. For example, with no saved time (0) any real
     * time is greater, so showHelp becomes 0 and the first-run screen opens. The time is passed on
     * in the bundle; it is not saved here.
     */
    private void intoAPP() {
        Account account = Account.checkAccountInfo();
        // A non-blank user id marks the app as logged in, and that enables the APP_START task
        // below.
        if (account != null && !StringUtils.isBlank(account.getUserId())) {
            ReaderApplication.isLogin = true;
        }
        if (ReaderApplication.isLogin) {
            readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.APP_START);// APP启动
        }
        isHelp = getString(R.string.isHelp);
        if (isHelp != null && isHelp.equals("no")) {
            Map<String, Object> newsParams = new HashMap<>();
            newsParams.put("showHelp", 1);
            SharedPreferencesUtils.sharedPreferencesSave(helpMsg, newsParams);
        }
        showHelp = helpMsg.getInt("showHelp", 0);
        Log.i("AAA", "AAA----intoAPP():" + showHelp);
        isFirstQuickCustomize = getString(R.string.isFirstQuickCustomize);
        long last_installed_time = 0;
        String sourceDir;
        if (isFirstQuickCustomize != null && !isFirstQuickCustomize.equals("no")) {
            PackageManager pm = getPackageManager();
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), 0);
                sourceDir = appInfo.sourceDir;
                long installed_time = new File(sourceDir).lastModified();//从file中获取安装时间

                last_installed_time = installed_time;
                long last_installed_time_temp = helpMsg.getLong("last_installed_time", 0);
                Log.i("AAA", "AAA----last_installed_time_temp:" + last_installed_time_temp);
                if (installed_time > last_installed_time_temp) {
                    showHelp = 0;
                } else {
                    showHelp = 1;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // showHelp=0 为第一次进入程序 打开欢迎页。
        if (showHelp == 0) {
            Intent intent = new Intent();
            intent.setClass(getApplication().getApplicationContext(), FirstQuickCustomizeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isTuiS", isTuiS);
            bundle.putBoolean("isFromGeTui", isFromGeTui);
            bundle.putString("getui_title", getui_title);
            bundle.putInt("theNewsID", theNewsID);
            bundle.putString("getuiData", getuiData);
            if (isHasAdArticalContent) {
                bundle.putBoolean("isHasAdArticalContent", isHasAdArticalContent);
                bundle.putString("AdArticalContent", splashPage.getAdArticalInfo());
            }
            bundle.putLong("last_installed_time", last_installed_time);
            bundle.putInt("currentCounter", currentCounter);
            intent.putExtras(bundle);
            startActivity(intent);
            Log.i(TAG, "ReaderHelper.initNewsTemplate>>>>>>>>>>>>>" + ReaderHelper.initNewsTemplate(mContext, FileUtils.getStorePlace()));
            finish();
        } else {
            // Resets isGetNewColumn to 0 before going to the home screen.
            Map<String, Object> newsmap = new HashMap<>();
            newsmap.put("isGetNewColumn", 0);// 选定 默认开关
            SharedPreferencesUtils.sharedPreferencesSave(helpMsg, newsmap);

            // With coverFlow "yes", the activity neither navigates nor finishes here.
            if (null != coverFlow && coverFlow.equals("yes")) {
                // coverFlow 项目在此不跳转
            } else {
                // 0 opens HomeSideShowActivity and 1 opens SideShowActivity; any other value opens
                // nothing, but the activity still finishes.
                if (GlobalLabel.GetSplashNextActivity() == 0) {
                    Intent intent = new Intent();
                    intent.setClass(getApplication().getApplicationContext(), HomeSideShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isTuiS", isTuiS);
                    bundle.putBoolean("isFromGeTui", isFromGeTui);
                    if (isHasAdArticalContent) {
                        bundle.putBoolean("isHasAdArticalContent", isHasAdArticalContent);
                        bundle.putString("AdArticalContent", splashPage.getAdArticalInfo());
                    }
                    bundle.putString("getui_title", getui_title);
                    bundle.putInt("theNewsID", theNewsID);
                    bundle.putString("getuiData", getuiData);
                    bundle.putInt("currentCounter", currentCounter);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (GlobalLabel.GetSplashNextActivity() == 1) {
                    Intent intent = new Intent();
                    intent.setClass(this, SideShowActivity.class);
                    intent.putExtra("isTuiS", isTuiS);
                    startActivity(intent);
                }
                finish();
            }
        }
    }

    /**
     * Returns true only when all three flags are set, and in that case clears them, so each
     * complete set opens the app only once.
     */
    private boolean isPprepared() {
        boolean isPprepared = isADOver && isColumnDownload
                && isTemplateDownload;
        if (isPprepared) {
            isADOver = false;
            isColumnDownload = false;
            isTemplateDownload = false;
        }
        return isPprepared;
    }

    /**
     * Sets isbackPress so that queued messages cannot open the next screen, then ends the process.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isbackPress = true;
        finish();
        System.exit(0);
    }

    /**
     * Links clicked in the ad page load inside the same WebView.
     */
    protected void setWebView(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    // 下载栏目线程
    private class ConfigDownloadThread extends Thread {
        public void run() {
            Log.e(TAG, "下载启动配置及栏目");
            ReaderHelper.getAppConfig(mContext, ReaderApplication.appID,
                    FileUtils.getStorePlace());
            ReaderHelper.columnsDocGenerate(mContext,
                    readApp.columnServer, ReaderApplication.siteid,
                    0, 0);
            Log.e(TAG, "下载启动配置及栏目完成");
        }
    }

    /**
     * 应用启动配置更新线程
     */
    private class AppConfigDownloadThread extends Thread {
        public void run() {
            try {
                if (InfoHelper.checkNetWork(mContext)) {
                    boolean setConfigFlag = ReaderHelper.setAppNfConfig(
                            mContext, FileUtils.getStorePlace(),
                            readApp);
                    if (!setConfigFlag) {
                        Log.e(TAG, "开始请求服务器获取接口信息");
                        ReaderHelper.getAppConfig(mContext,
                                ReaderApplication.appID,
                                FileUtils.getStorePlace());
                        ReaderHelper.setAppNfConfig(mContext,
                                FileUtils.getStorePlace(), readApp);
                    }
                    // The weather and push server addresses come from the config just applied.
                    weatherServer = readApp.weatherServer;
                    GexinMsgReceiver.androidPushServer = readApp.androidPushServer;
                    downAllColumns();
                    // the column types: webColumn.plist on the relation server (its base address)
                    ReaderHelper.downLoadCustomColumnConfig(mContext, readApp.WebColumnRelation + UrlConstants.LOCAL_CUSTOMCOLUMN_CONFIG, FileUtils.getStorePlace());
                    // the banner ads' config (ycwbAd.plist) on the ad server
                    ReaderHelper.downAdConfigFile(mContext, readApp.adConfigServer + UrlConstants.LOCAL_APP_ADVERTCONFIG, FileUtils.getStorePlace());
                    // With no template name configured, the template is marked done right away.
                    if (!StringUtils.isBlank(readApp.contentTemplate)) {
                        downLoadContentTemplate();
                    } else {
                        isTemplateDownload = true;
                    }
                    getPermission();
                    ReaderHelper.initWeatherTemplate(mContext, FileUtils.getStorePlace());
                    isColumnDownload = true; // 栏目下载完成
                    readApp.eventSubmitUtil.submitAppInitEvent();
                } else { // 离线
                    offlineRead();
                    isTemplateDownload = true;
                    isADOver = true;
                }
                // Also set on the offline path, so the only flag still missing online is the ad.
                isColumnDownload = true; // 栏目下载完成
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (readApp.columns.size() > 0) {
                    mHandler.obtainMessage(EVENT_CONFIG_DOWNLOAD_FINISHED).sendToTarget();
                } else {
                    offlineRead();
                    mHandler.obtainMessage(EVENT_SPLASH_ERROR).sendToTarget();
                }
            }
        }
    }

}
