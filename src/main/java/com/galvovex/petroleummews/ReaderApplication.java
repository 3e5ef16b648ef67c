/*
 * Application subclass that acts as the process-wide holder for shared state. onCreate stores the
 * instance in the static applicationContext, then sets up the font, the lists, the image loader,
 * location, preferences and the speech SDK. Static helpers such as getInstace and getBBSCategory
 * only work after onCreate has run. Most public fields (server addresses, column lists, login
 * flags) are plain shared slots that other code reads and writes, while appActivityResume and
 * appActivityStop track reading time per day in preferences. The remaining methods start detail,
 * ad, image and special-topic screens with Bundle extras, and switch a night-mode overlay whose
 * state is saved in "readerMsg".
 */
package com.galvovex.petroleummews;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.bean.AdConfigBean;
import com.galvovex.petroleummews.bean.AdInfoBean;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.dao.SQLHelper;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ImageLoaderHelper;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.SharedPreferencesUtils;
import com.galvovex.petroleummews.firstissue.XHSpecialActivity;
import com.galvovex.petroleummews.util.EventSubmitUtil;
import com.galvovex.petroleummews.util.LocationUtil;
import com.galvovex.petroleummews.util.TaskSubmitUtil;
import com.iflytek.cloud.SpeechUtility;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 描述:维护全局状态信息的单例类，持有Application对象
 */
public class ReaderApplication extends Application {

    /**
     * Null until onCreate assigns it, so static helpers that read it, getInstace and
     * getBBSCategory among them, see null if called before the application is created.
     */
    public static ReaderApplication applicationContext = null;
    public static String appID = "";
    private static String TAG = "ReaderApplication";
    public static int siteid = 1;
    /**
     * android PUSH服务器地址
     */
    public String androidPushServer;
    /**
     * Static, so one value is shared by every screen in the process and kept for as long as the
     * process lives.
     */
    public static String paperDate = "";//report当前的时间
    public static int paperIndex;

    public static int isFirst;//是否第一次启动
    public static boolean isLogin = false;//是否已经登录
    /**
     * Set by other code and read in onResume; it is static so it survives moving between
     * activities.
     */
    public static boolean loginStateChange = false;//当前地址是互动界面时，登录状态改变要在onResume刷新互动界面用，不能切换地址重新load的情况

    public int paperReadPermission; //1北红普红2仅北红3仅普红
    //当前用户的level id
    public static int userLevelId = 0;//0 非会员
    //第三方登录
    public static boolean isThirdParyLogin = false;//默认不是第三方登录
    /**
     * Kept as a String, with "0" as the starting value before any user is known.
     */
    public static String CustomerId = "0";//判断是否为本人
    public static boolean isForget = false;//忘记密码用，是否重置

    public boolean isRunning = false;

    //广告倒计时
    public int currentCounter = 0;

    public String pubServer = null;
    public String columnServer = null;
    public String commentServer = null;
    public String disclosureServer = null;
    public String voteServer = null;
    public String uploadServer = null;
    public String fileServer = null;
    public String configServer = null;
    public String weatherForeast = "";
    public String originalstyleServer = null;
    public int paperPeriods;    //报纸期数 latest report periods
    public String eventSubmitServer = "";
    public String contentTemplate = "";
    public String weatherTemplate = "";
    public String mallUrl;//启动商城的URL
    public String lotteryUrl;//启动抽奖的URL
    public String newOriginalstyleServer = null;
    public String siteName = "";
    public boolean isColumnThree = false;
    public String[] shareTargetNameArr = null;
    public String[] shareTargetTitleArr = null;
    /**
     * Created in onCreate; keyed by a String id and holding the cached list of row maps for that
     * id.
     */
    public HashMap<String, ArrayList<HashMap<String, String>>> attColumnFilesCacheMap = null;//附刊缓存
    /**
     * Together with thisAttName, thisColumnID and thisColumnName, this is a slot one screen writes
     * before navigating so the next screen can read it.
     */
    public int thisAttID = 0;//点击的快捷菜单曾用ColumnID记录现在是附刊ID  KEY的标识
    public String thisAttName = "";//同上FullNodeName
    public int thisColumnID = 0;//点击跳转到附刊列表的preID  0:从快捷菜单跳转 1:从内容正文
    public String thisColumnName = "";//从内容H5跳转栏目名
    public ArrayList<HashMap<String, String>> webSiteLinks;

    /**
     * Created once in onCreate and reused by stopTiming to send the reading-time task.
     */
    public TaskSubmitUtil taskSubmitUtil;//任务提交接口

    /**
     * Created lazily by getSQLHelper; read it through that method, because it stays null until the
     * first call.
     */
    SQLHelper sqlHelper;//数据库helper
    /**
     * Preferences file "fontSytleMsg"; onCreate stores fontSytle=1 in it at each start through
     * SharedPreferencesUtils.
     */
    private SharedPreferences fontStyleMsg;//记录字体风格

    /**
     * No assignment appears in this class; appBackgroundEvent and appForegroundEvent call it
     * directly, so it has to be set before they run.
     */
    public EventSubmitUtil eventSubmitUtil;//事件提交
    /**
     * 改变字体风格时用
     * fontStyle值 0---小号字体，1---中号字体 2---大号字体
     */
    public int fontStyle;

    /**
     * Static cache filled by getBBSCategory only when the network check passes; an offline call
     * leaves the previous value in place.
     */
    public static ArrayList<HashMap<String, String>> categoryList;//论坛分类

    public LocationUtil locationUtil;

    public static String liveShareUrl = "", BBSShareUrl = "";//直播分享地址  论坛分享JS调用方法

    public static String cityCode = "";//城市代码

    public static boolean isAutoLogin = false;//自动登录
    public static boolean isManualFlush = false;

    public HashMap<String, String> paperPrefixMap = new HashMap<String, String>();

    public String savedLocName;

    public String disclosureBackImage = "";

    public String shareAppAddressesUrl = "";

    public String WebColumnRelation = "";

    /**
     * Only the field reference is volatile, so swapping in a new map is seen by all threads;
     * changes made inside the existing maps get no such guarantee.
     */
    public volatile HashMap<String, HashMap<String, String>> map_map_Id_Url = new HashMap<String, HashMap<String, String>>();

    public ArrayList<Column> columns = new ArrayList<Column>();
    public HashMap<String, List<HashMap<String, String>>> arrMap = new HashMap<String, List<HashMap<String, String>>>();

    public float mainViewRatio = 0.76F;//marketSquare界面，scrollview宽与手机宽的比例

    public static String uploadForArticleServer;//提交评论

    public boolean bNineScrollMenuPage = false;

    public static int OfflineDownProgress = -1;//离线包更新进度

    public String shareJumpUrl;//分享跳转地址

    public ArrayList<Column> leftColumns = new ArrayList<Column>();//没加订阅按钮的侧滑栏目

    /**
     * The database holds these columns without the subscribe button, while the network copy
     * includes it; leftColumns and otherColumns follow the same rule.
     */
    public ArrayList<Column> homeColumns = new ArrayList<Column>();//没加订阅按钮的首页栏目,在数据库生成好，网络获取的是有订阅按钮

    public ArrayList<Column> otherColumns = new ArrayList<Column>();//没加订阅按钮的更多栏目

    public static long columnVersion;//判断是否加载新的栏目

    public String weatherServer, deviceId, phoneNo, activityServer, ssoUrl, memberCenterServer;

    public String registServer, entertainmentUrl;

    public Handler loginHandler = null;

    public Handler loginhandler_home_main_persion = null; //不同栏目样式登录服务

    public String disclosurePhone = "";

    public String screenResolution = "";//分辨率   宽_高

    public int screenWidth = 0;//分辨率

    public int screenHeight = 0;//分辨率

    public String activityUrl;//公益活动报名地址

    /**
     * Starts true, so the first appActivityResume does not restart the timer; timing is counted
     * from when the instance is built.
     */
    private boolean isActive = true;

    private Typeface typeface;

    public boolean isNight = false;

    /**
     * Set when the instance is constructed, so the first stopTiming measures from process start
     * until the first move to the background.
     */
    private long startTimeMillis = System.currentTimeMillis();
    private SharedPreferences timeStatisticsSp;

    /**
     * Not persisted, so the twenty-minute task is sent at most once per process, even across a day
     * change.
     */
    private boolean isTwenty;

    @Override
    public void onCreate() {
        super.onCreate();
        // 分包，可以使app不受65k方法数量的限制
        MultiDex.install(this);
        // 分享用
        MobSDK.init(this);

        // 初始化applicationContext
        applicationContext = (ReaderApplication) getApplicationContext();
        // Loads the font from assets once and shares it through getTypeface; a missing asset fails
        // here, during application start.
        typeface = Typeface.createFromAsset(applicationContext.getAssets(),
                "fonts/FZLTXHK-GBK_YS.ttf");
        Log.e(TAG, "AAA--ReaderApplication--time");
        // These lists are created before anything else can use them; until then mainActivity,
        // mListView, adDataListShow and adDetailsMsg are null.
        taskSubmitUtil = new TaskSubmitUtil();
        attColumnFilesCacheMap = new HashMap<String, ArrayList<HashMap<String, String>>>();
        mainActivity = new ArrayList<>();
        mListView = new ArrayList<>();
        adDataListShow = new ArrayList<>();
        adDetailsMsg = new ArrayList<>();
        // ImageLoader
        ImageLoader.getInstance().init(ImageLoaderHelper.getInstance(this).getImageLoaderConfiguration("/FounderReader/Images/"));
        // 位置信息
        locationUtil = new LocationUtil(this);
        // Read from the same "readerMsg" file that the night-mode methods write to; null when no
        // city has been saved.
        savedLocName = getSharedPreferences("readerMsg", Context.MODE_PRIVATE).getString("savedCity", null);
        // 字体
        fontStyleMsg = getSharedPreferences("fontSytleMsg", MODE_PRIVATE);
        // Written on every start, so the stored fontSytle value is 1 after each launch, whatever
        // an earlier session saved.
        HashMap<String, Object> tempMap = new HashMap<String, Object>();
        tempMap.put("fontSytle", 1);
        SharedPreferencesUtils.sharedPreferencesSave(fontStyleMsg, tempMap);
        // 根据配置决定是否使用九宫格菜单页
        if ("true".equals(getApplicationContext().getString(R.string.modelineSquare))) {
            // The flag is set only when the string resource is exactly "true"; any other value
            // leaves it false.
            bNineScrollMenuPage = true;
        }

        // 讯飞
        StringBuffer param = new StringBuffer();
        // The SDK parameter string is built as "appid=" followed by the key taken from resources.
        param.append("appid=" + getString(R.string.IFLYTEK_APPKEY));
        SpeechUtility.createUtility(ReaderApplication.this, param.toString());
    }

    /**
     * 获取论坛分类
     **/
    public static ArrayList<HashMap<String, String>> getBBSCategory() {
        // 有网络时获取论坛分类信息
        if (InfoHelper.checkNetWork(applicationContext)) {
            // The result is cached in the static categoryList and also returned; the column server
            // is read from the singleton, so it must be set before this call.
            categoryList = ReaderHelper.getBBSCategory(applicationContext, applicationContext.columnServer,
                    1, FileUtils.getStorePlace());
            return categoryList;
        } else {
            // Offline, the caller gets null rather than the cached list, so callers must handle
            // null.
            return null;
        }
    }

    /**
     * 得到ReaderApplication
     *
     * @return ReaderApplication单例
     */
    public static ReaderApplication getInstace() {
        // Returns the static set in onCreate, and null before that.
        return applicationContext;
    }

    /**
     * 全局Typeface
     */
    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        // Replaces the font shared by every caller of getTypeface, not only the current screen.
        this.typeface = typeface;
    }

    // 缓存每一个加过的Activity
    private List<Activity> mainActivity = null;

    /**
     * 添加Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {


    }

    /**
     * 得到主Activity
     *
     * @return
     */
    public List<Activity> MainActivity() {
        // Returns the live list itself, so changes made by the caller change the application's
        // list.
        return mainActivity;
    }

    /**
     * remove 一个Activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        // Removes the first element equal to activity, and does nothing if it is absent.
        mainActivity.remove(activity);
    }

    /**
     * 销毁所有Activity
     */
    public void finishAll() {

        // Finishes only non-null activities that are not already finishing, so calling this twice
        // does not call finish twice on the same one.
        for (Activity activity : mainActivity) {
            if (activity != null) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }

        // 清除列表中保存的所有activity
        mainActivity.clear();
        // 清除所有Activity LocalActivityManager中保存的activity
        clearActGroup();
    }

    // ActivityGroup 及其缓存的 View
    public ActivityGroup mActivityGroup = null;  // activitygroup
    public ArrayList<View> mListView = null;

    /**
     * 清除已保存的所有Activity
     */
    public void clearActGroup() {
        // Only empties the cached View list; mActivityGroup is left untouched.
        if (mListView != null) {
            mListView.clear();
        }
    }

    /**
     * 获取Activity总数
     *
     * @return int 缓存中Activity的总数
     */
    public int getGroupCount() {
        // Returns 0 when the list has not been created yet, so callers that check the count get a
        // safe range before onCreate.
        int result = 0;
        if (mListView != null) {
            result = mListView.size();
        }
        return result;
    }

    /**
     * 根据Index 获取View以便执行startAty
     *
     * @param index
     * @return View 本地ActivityManager缓存中保存的View
     */
    public View getViewByIndex(int index) {
        View result = null;
        // Only the upper bound is checked, so index must be non-negative; an index at or past the
        // count returns null.
        if (index < getGroupCount()) {
            result = mListView.get(index);
        }
        return result;
    }

    /**
     * 移除指定指定ID的View
     *
     * @param index
     */
    public void removeViewById(int index) {
        // Same bound rule as getViewByIndex: an index at or past the count is ignored without
        // error.
        if (index < getGroupCount()) {
            mListView.remove(index);
        }
    }

    /**
     * 统计程序已启动 改变可以进行广告跳转 但广告播放时间与跳转间隔时间一致时该参数才有作用
     */
    public boolean isAdContiune = false;
    /**
     * 存放含有广告的图片的集合
     */
    public ArrayList<AdInfoBean> adDataListShow = null;
    /**
     * 广告json
     */
    public String adConfigServer = "";
    /**
     * 配置信息
     */
    public ArrayList<AdConfigBean> adDetailsMsg = null;
    /**
     * A plain flag that other code sets and reads; this class only sets its starting value.
     */
    public boolean isAdThread = false;//首次线程判断标志

    /**
     * 应用进入前台开始计时，进入后台停止计时
     */
    public void appActivityResume() {
        // The guard stops the start time from being reset on each activity resume; only the first
        // resume after going to the background restarts the timer.
        if (!isActive) {
            isActive = true;
            startTiming();
        }
    }

    public void appActivityStop() {
        // The timer stops only when no process of this package is in the foreground, so switching
        // between the app's own activities does not end the session.
        if (!isAppOnForeground()) {
            isActive = false;
            stopTiming();
        }
    }

    // 开始计时
    private void startTiming() {
        // Only the start mark is reset; the running total stays in preferences.
        startTimeMillis = System.currentTimeMillis();
    }

    // 停止计时
    private void stopTiming() {
        long currentTimeMillis = System.currentTimeMillis();

        if (timeStatisticsSp == null) {
            // The preferences are opened on first use and kept for later calls.
            timeStatisticsSp = getSharedPreferences("timeStatistics", Context.MODE_PRIVATE);
        }

        // 当前的日期
        Time t2 = new Time("GMT+8");
        t2.setToNow();
        // Time.yearDay is 0-based day of the year; it is compared with the saved value, and a
        // match means the same day.
        final int curDayOfYear = t2.yearDay;
        // 循环周期
        final long duration_cycle = 20 * 60 * 1000;
        // 上次保存的日期
        int saveDayOfYear = timeStatisticsSp.getInt("dayOfYear", -1);
        long durationTotal = 0;
        // The stored -1 default never matches a real yearDay, so the first run goes to the reset
        // branch.
        if (curDayOfYear == saveDayOfYear) // 同一天
        {
            durationTotal = timeStatisticsSp.getLong("duration", 0);
        } else // 换天了，重置为0
        {
            // On a new day only the day is stored; durationTotal stays 0, so the old total is
            // dropped when the new value is written below.
            timeStatisticsSp.edit().putInt("dayOfYear", curDayOfYear).commit();
        }

        // 累加，并保存
        durationTotal += (currentTimeMillis - startTimeMillis);
        timeStatisticsSp.edit().putLong("duration", durationTotal).commit();

        // Three conditions must hold: the user is logged in, the day total is over twenty minutes,
        // and the task has not been sent in this process yet.
        if (isLogin && durationTotal > duration_cycle && !isTwenty) {
            isTwenty = true;
            taskSubmitUtil.submitTask(this, TaskSubmitUtil.TaskType.BROWSE_NEWS_TIME);
        }
    }

    // 注册程序进入后台事件
    private void appBackgroundEvent() {
        Log.i(TAG, "应用进入后台！~！~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        // Needs eventSubmitUtil to be non-null; this class never assigns it.
        eventSubmitUtil.submitAppCloseEvent();
    }

    // 注册程序进入前台事件
    private void appForegroundEvent() {
        Log.i(TAG, "应用进入前台！~！~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        eventSubmitUtil.submitAppInitEvent();
    }

    /**
     * Checks running processes rather than tasks: it returns true only if a process named like the
     * package has foreground importance.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // The system can return null, for example when no process is listed, and that is treated
        // as background.
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    public boolean isAppOnForeground2(Context context) {
        String packageName = context.getApplicationContext().getPackageName();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is fetched, so the result reflects whether this package's activity
        // is on top of the stack.
        List<ActivityManager.RunningTaskInfo> taskList = mActivityManager.getRunningTasks(1);
        if (taskList.size() > 0) {
            // Prints the top package to standard output each time it is called.
            System.out.println("---------------包名-----------"
                    + taskList.get(0).topActivity.getPackageName());
            if (packageName.equals(taskList.get(0).topActivity
                    .getPackageName())) {
                return true;
            }
        }
        return false;

    }

    /**
     * 使用ActivityManager判断栈顶应用是否为本应用
     */
    public boolean isAppOnForeground3(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        // Same idea as isAppOnForeground2, but it also rejects an empty top package name before
        // comparing.
        if (!runningTaskInfos.isEmpty()) {
            String topActivityPackageName = runningTaskInfos.get(0).topActivity
                    .getPackageName();
            if (!TextUtils.isEmpty(topActivityPackageName)
                    && topActivityPackageName.equals(getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 开启夜间模式
     *
     * @param mainActivity
     * @param mask
     */
    public void nightModeOn(Activity mainActivity, View mask) {

        // 添加
        WindowManager windowManager = (WindowManager) mainActivity.getSystemService(WINDOW_SERVICE);
        // The mask covers the whole window.
        // Translucent and not touchable or focusable, it dims the screen while touches and key
        // focus still reach the activity below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With BOTTOM gravity, y moves the mask 10 pixels up from the bottom edge.
        params.gravity = Gravity.BOTTOM;
        params.y = 10;

        try {
            // Adding a view that is already attached throws; the error is only printed, and the
            // night flag is still set and saved.
            windowManager.addView(mask, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 改变值
        this.isNight = true;
        // 保存状态
        SharedPreferences saveProvider = getSharedPreferences("readerMsg", MODE_PRIVATE);
        // Saved with commit, which writes synchronously, so the choice is kept before the call
        // returns.
        saveProvider.edit().putBoolean("isNight", this.isNight).commit();
    }

    /**
     * 关闭夜间模式
     *
     * @param mainActivity
     * @param mask
     */
    public void nightModeOff(Activity mainActivity, View mask) {
        //直接删除蒙层即可
        WindowManager windowManager = (WindowManager) mainActivity.getSystemService(WINDOW_SERVICE);
        try {
            // Removing a mask that was never added throws; that is silently ignored, so
            // nightModeOff can be called in either state.
            windowManager.removeView(mask);
        } catch (Exception e) {
        }
        // 改变值
        this.isNight = false;
        // 保存状态
        SharedPreferences saveProvider = getSharedPreferences("readerMsg", MODE_PRIVATE);
        // Writes the same "isNight" key as nightModeOn, so the last call wins.
        saveProvider.edit().putBoolean("isNight", this.isNight).commit();
    }

    /**
     * ================================<br>
     * 跳转到死一级详情页面 NewsContentViewActivity <br>
     * ================================
     */
    public void startNewsContent(Context context, String theContentUrl, int theNewsID, final String articleIDUrl,
                                 String quick_item_title, int quickFileId) {
        Bundle bundle = new Bundle();
        bundle.putString("theContentUrl", theContentUrl);
        bundle.putInt("theNewsID", theNewsID);
        bundle.putString("articleIDUrl", articleIDUrl);
        bundle.putString("quick_item_title", quick_item_title);
        bundle.putInt("quickFileId", quickFileId);
        // isQuickColumn is always true and isMyComment always false here, whatever the caller
        // passes.
        bundle.putBoolean("isQuickColumn", true);
        bundle.putBoolean("isMyComment", false);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, NewsContentViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳到死一级详情页面
     *
     * @param context
     * @param theContentUrl
     * @param theNewsID
     * @param articleIDUrl
     * @param quick_item_title
     * @param quickFileId
     * @param isRelatedArticle 相关阅读参数
     */
    public void startNewsContent(Context context, String theContentUrl, int theNewsID, final String articleIDUrl,
                                 String quick_item_title, int quickFileId, boolean isRelatedArticle) {
        Bundle bundle = new Bundle();
        bundle.putString("theContentUrl", theContentUrl);
        bundle.putInt("theNewsID", theNewsID);
        bundle.putString("articleIDUrl", articleIDUrl);
        bundle.putString("quick_item_title", quick_item_title);
        bundle.putInt("quickFileId", quickFileId);
        bundle.putBoolean("isQuickColumn", true);
        // This overload differs only by adding isRelatedArticle; the other extras match the
        // six-argument version.
        bundle.putBoolean("isRelatedArticle", isRelatedArticle);
        bundle.putBoolean("isMyComment", false);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, NewsContentViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * 广告页面 跳转内部h5
     */
    public void startAdContent(Activity mainActivity, final String fileId, final int nodeID,
                               String infoURL, String nodeName) {

        Log.i(TAG, TAG + "-startAdContent:" + infoURL);
        Intent adIntent = new Intent(mainActivity, InnerWebView.class);
        adIntent.putExtra("URL", infoURL);
        Bundle bundle = new Bundle();
        // fileId is parsed before the try block, so a non-numeric value throws
        // NumberFormatException back to the caller.
        bundle.putInt("fileId", Integer.parseInt(fileId));
        bundle.putString("shareUrl", infoURL);
        bundle.putString("title", nodeName);
        bundle.putString("fullNodeName", "");
        bundle.putString("isHasShare", "true");
        adIntent.putExtras(bundle);
        // Only ActivityNotFoundException is caught; the slide animation is applied only after a
        // successful start.
        try {
            mainActivity.startActivity(adIntent);
            mainActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        } catch (ActivityNotFoundException ex) {
            Log.w(TAG, "Nothing available to handle " + adIntent);
        }
    }

    /**
     * 跳转到图片详情页面
     *
     * @param preColumnId 前一页栏目
     */
    public void startImageContent(Context context, String newsShareUrl,
                                  int theNewsId, String theNewsTitle, int preColumnId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("shareUrl", newsShareUrl);
        // The same URL is passed as both the share address and the content address.
        bundle.putString("theContentUrl", newsShareUrl);
        bundle.putBoolean("isCollect", false);
        // The id is converted to a String, unlike startNewsContent, which passes it as an int.
        bundle.putString("fileId", theNewsId + "");
        bundle.putString("title", theNewsTitle);
        bundle.putInt("theParentColumnId", preColumnId);// 首页栏目id
        intent.putExtras(bundle);

        intent.setClass(context, ImageViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * 专题
     */
    public void startSpecialContent(Context context, String specialNodeId) {

        // The node id is passed through unchanged under the lower-case key "specialnodeid".
        Intent preIntent = new Intent(context, XHSpecialActivity.class);

        Bundle preBundle = new Bundle();
        preBundle.putString("specialnodeid", specialNodeId);
        preIntent.putExtras(preBundle);
        context.startActivity(preIntent);
    }

    /**
     * 用樣式id尋找栏目
     */
    public Column getColumnByStyleType(int styletype) {
        // Scans columns in list order and returns the first whose style matches, or null if none
        // match or the list is empty.
        Iterator<Column> iterator = this.columns.iterator();
        while (iterator.hasNext()) {
            Column column = iterator.next();
            if (column.getColumnStyle() == styletype) {
                return column;
            }
        }
        return null;
    }

    public SQLHelper getSQLHelper() {
        // Created on first call and reused afterwards, so every caller shares one helper.
        if (sqlHelper == null) {
            sqlHelper = new SQLHelper(this);
        }
        return sqlHelper;
    }

}
