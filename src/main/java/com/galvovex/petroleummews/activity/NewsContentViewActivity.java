/*
 * Shows one news article in a WebView by loading a local HTML template that reads article data
 * files stored in app storage, and maps the page's custom links back to native actions. The intent
 * extras decide where the page-turn list (docList) comes from. dealUrlLoad then picks the entry at
 * currentID and compares its version with the saved newsVer.txt. It either starts
 * NewsContentThread to download the article JSON or reuses the local copy. Background threads
 * report through newsHandler, which continues the chain up to LoadArticleUrl and the template
 * load. At 100% progress, native state (follow state, fonts, audio, arrows) is pushed into the
 * page with javascript: calls. Favourites, likes, voting, sharing, author follow and
 * text-to-speech also run from here.
 */
package com.galvovex.petroleummews.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.ChannelItem;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.FocusData;
import com.galvovex.petroleummews.bean.NewsBean;
import com.galvovex.petroleummews.common.AddFocusAuthorAsyncTask;
import com.galvovex.petroleummews.common.CancelFocusAuthorAsyncTask;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReadStatusHelper;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.ShareHelper;
import com.galvovex.petroleummews.common.SharedPreferencesUtils;
import com.galvovex.petroleummews.common.ToastUtils;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import com.galvovex.petroleummews.firstissue.XDKBCommentListActivity;
import com.galvovex.petroleummews.integralmall.FillInfoActivity;
import com.galvovex.petroleummews.integralmall.GetExchangeCodeActivity;
import com.galvovex.petroleummews.provider.CollectColumn;
import com.galvovex.petroleummews.provider.CollectProvider;
import com.galvovex.petroleummews.provider.NewsHelper;
import com.galvovex.petroleummews.provider.PriseProvider;
import com.galvovex.petroleummews.util.TaskSubmitUtil;
import com.galvovex.petroleummews.view.AdBarView;
import com.galvovex.petroleummews.view.BottomDialog;
import com.galvovex.petroleummews.view.MyVideoPlayerView;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.galvovex.petroleummews.view.arcbutton.ArcMenu;
import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.sunflower.FlowerCollector;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻内容页面：使用WebView加载本地模板显示文章内容
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NewsContentViewActivity extends BaseActivity implements OnClickListener, AddFocusAuthorAsyncTask.AddFocusAuthorListener, CancelFocusAuthorAsyncTask.CancelFocusAuthorListener {

    private Account accountInfo;// 个人登陆信息
private LinearLayout linear_btn_comment;
/**
 * Author id and name come from the author JSON parsed in updateSubscribeInfo. Follow and unfollow
 * requests start only when the id and userId are both non-empty.
 */
private String authorInfoId, authorInfoName;
private AdBarView advert_view_bottom;// 广告
private AdBarView advert_view_top;// 广告
private boolean isBollet;


/**
 * Vote total read from the list entry's extproperty for vote articles (type "69"). After a
 * successful vote the label shows this value plus one; the field itself is not increased.
 */
int voteCountInt;
private TextView votecount;

private MyVideoPlayerView vVideoView;
private ImageView slideToLeft;
private ImageView slideToRight;
private NfProgressBar progressBar1;
/**
 * Touch state shared by the two page-turn arrows: set on ACTION_DOWN and compared against the
 * ACTION_UP point in newsNextPage.
 */
private boolean isDownImage = false;
private float position_x = 0;
private float position_y = 0;
private static final int M_ZOOM_RANGE = 5; // 中分辨率图片Zoom的步长
public static final int REQUSET = 1;
/**
 * Static, so every instance of this screen uses the same step. Each zoom-button press moves the
 * stored font offset by this many units.
 */
public static int fontSizeZoomRange = M_ZOOM_RANGE; // 字号调整的步长

/**
 * initParams appends the configured size and the screen resolution to this prefix. With size S and
 * resolution R it becomes "&size=S&resolution=R".
 */
private String imgSize = "&size=";
/**
 * Created in code by initView and placed inside ll_webview. onDestroy empties ll_webview and then
 * destroys this WebView.
 */
private WebView webView = null;
private View commentBtn;
private ImageButton collectBtn;
private ImageButton collectBtnx;
private ImageButton collectBtnxVote;
private ImageButton cancleCollectBtn;
private ImageButton cancleCollectBtnx;
private ImageButton cancleCollectBtnVote;
private ImageButton shareBtn, shareBtnx, shareBtnVote, zoomInBtn, zoomOutBtn, audioBtn, cancleAudioBtn;
private ImageView img_setfontsize_1, img_setfontsize_2, img_setfontsize_3, img_setfontsize_4;
private TextView preVireText;
private LinearLayout webViewInit = null;
private LinearLayout backBtn;
private LinearLayout backBtnActivity;
private Button joinActivity = null;
private Button voteBtn;
private ImageView priseBtn;
private ImageView canclePriseBtn;
private TextView priseCountText;
private TextView commentCountText;
private FrameLayout frame_audio;
private View newBottom;
private Thread imageThread = null;
private Intent intent = null;
/**
 * Favourites provider URI. initParams writes CollectProvider.CONTENT_URI into the intent's data
 * and then reads it back into this field for every favourites query and insert.
 */
private Uri mUri = null;
/**
 * Index of the shown article in docList. dealUrlLoad moves it by the page-turn direction and
 * clamps it to 0..currentCounter-1.
 */
private int currentID;
private int colectID;
/**
 * Entries available for page turning, chosen by entry mode in initParams. Push, newspaper, ad and
 * my-comment entries get a list holding one empty map, so docList.get(0) still works.
 */
private ArrayList<HashMap<String, String>> docList = null;
// 新闻类型
private String articleType = "";
// 标题
private String theTitle = "";
// 摘要
private String theAbstract = "";
// 发布时间
private String thePublishTime = "";
// 新闻来源
private String theSource = "";
// 新闻内容Url
private String theContentUrl = "";
/**
 * Link used as the base of the copied share text for quick-column articles; it is filled only in
 * the quick-column branch of dealUrlLoad.
 */
private String articleIDUrl = "";
private String theContent = "";
private int thecommentCount = 0;
private String theShareUrl = "";
private String theImageUrl = "";
private String theShareImageUrl = "";
private HashMap<String, Object> newContentMsg = null;
private HashMap<String, ArrayList> imageMap = null;
private HashMap<String, ArrayList> videoMap = null;
private String strNewsContentHtml = "";
private String defaultImg = "";
private String addImg = "";
/**
 * Static, so the template path last chosen by any instance is shared by all of them until
 * LoadArticleUrl sets it again.
 */
private static String TEMPLATE_URL = "";
/**
 * Together with theParentColumnIdOfNews, this id names the storage folder
 * FounderReader/<column>/<article>. That folder holds newsVer.txt, fileMapping.js and the
 * downloaded images.
 */
private int theNewsID = 0;
private int theParentColumnIdOfNews = 0;
private String theParentColumnNameOfNews = "";
private boolean isCollect = false;
private boolean isTop;
private boolean isPdf = false;
private boolean isFromMainTop = false;
private boolean isMyActivity = false;
private boolean isSearchResult = false;
private boolean isMyFocus = false;
private boolean isMyComment;
private String fullNodeName = null;
/**
 * Font choice picked in the size dialog, one of -5, 0, 5 or 10. It is applied only when the
 * dialog's OK button is pressed.
 */
private int selecterSize = 0;
protected ImageView helpImage;
private SharedPreferences helpMsg;
private String columnId;
private int columnIdInt;
private int haveSharedCount;
private String imagePath;
private String path = null;
private String oldVer;
private String theNewsVersion;
private boolean isScore;
private boolean isTuiS = false;
private boolean isQuickColumn = false;
private int quickFileId = -1;
private boolean isFromGeTui = false;
private boolean isHasAdArticalContent = false;
protected ReaderApplication contentReadApp = null;
/**
 * Number of entries that can be paged through. Zero hides both arrows; otherwise currentID is
 * clamped against it.
 */
private int currentCounter = 0;
// 默认、最大、最小字号
public int i_DEFAULT_FONT_SIZE = 0;
public int i_MAX_FONT_SIZE = 0;
public int i_MIX_FONT_SIZE = 0;
// 设置的开始的字体大小
private int contentSize = 0;
// 窗口的宽度
private float iScreenWidth = 0;
private String[] shareTargetNameArr = null;
private String[] shareTargetTitleArr = null;
public NewsHelper newsHelper = null;
public NewsBean oNewsBean = null;
public int newsVersion = 0;
private ImageButton Comments_btn = null;
private ImageButton view_bottom_commont_show = null;
String address;// 活动地址
String stratTime;// 活动时间
private static final int REQUEST_CODE_LOGIN = 101;
private TextView textView;
private View loadingmask;
private ProgressDialog progressdialog;
private String userId;
private String userPhone;
private String userName;
private String version = "0";
private String imageUrl;
/**
 * Cleared by message 444 and set again by message 111. At 100% progress the WebView is made
 * visible only while this is true, so a failed article keeps showing the error text.
 */
private boolean isDataCorrect = true;
/**
 * Result map shared with the exchange task in dealIntegralMallArticle. The background thread
 * either replaces it with the server reply or adds success=false to it.
 */
private HashMap<String, String> result = new HashMap<String, String>();
private static final String TAG = "NewsContentViewActivity";
protected static final int SHOW_HELP = 120;
private FrameLayout ll_webview;
private boolean hasAudio = false;// 新闻是否有音频
private boolean isPlay = false;// 是否播放音频
boolean isSubscri = false;
private boolean isPrised = false;
private int greatCount = 0;
private boolean isDiscuss = true;// 是否允许评论
private String inteType;// 积分商城兑换类型
String endTime;// 结束时间
/**
 * True only when the activity's end time parses and lies after the current time. Join taps are
 * ignored while it is false.
 */
Boolean bActivityStatusActive = false;
private boolean isOutTime;// 活动是否已结束
private Column subcolumn = null;
private SharedPreferences sp = null;
private SharedPreferences fontStyleMsg;
private int fontStyle;
private GestureDetector mGestureDetector;
private int day;
private int month;
private int year;

/**
 * Taken from the first element of videos[0].videoarray in the article JSON. showAudioView plays it
 * only for article type "2" and only when it ends in .mp3.
 */
String videoUrl;
String videoBgImgUrl;

private boolean isRelatedArticle = false;
private FocusData focusData = null;
private boolean isSubAuthor = false;
/**
 * False while a follow or unfollow task is running, so a second tap on the author link starts no
 * new request until the end callback sets it back.
 */
private boolean AddOrCancelFlag = true;
private boolean isBindGetData = false;
/**
 * Set when a follow tap needed a login. onResume then re-reads the account and asks the server
 * again whether the author is followed.
 */
private boolean isRefreshAuthorStatus = false;
/**
 * Related-article entries from the article JSON, one string map per entry. judgeArticleType
 * searches them by relId when a related link is tapped.
 */
private ArrayList<HashMap<String, String>> relatedArticles = new ArrayList<HashMap<String, String>>();

private String voicer = "xiaoyan";	// 默认发音人
private String mEngineType = "cloud";
private SpeechSynthesizer mTts;
private int mPercentForBuffering = 0;
private int mPercentForPlaying = 0;
private boolean isAudioPlaying = false;
private SharedPreferences mSharedPreferences;
private RelativeLayout audioLayout;
private TextView autioTitle;
/**
 * Article body with HTML tags removed. It is read aloud after the title.
 */
private String content;
/**
 * First sentence of the tag-free body, up to and including the first "。". It is used as the share
 * text.
 */
private String contentText;
private TextView audioContentTitle;
private ImageView audioPause;
private ImageView audioResume;
private ImageView audioCancel;

/**
 * Runs on the main thread and receives the results of the download threads. 444 marks a failure,
 * 111 a downloaded article JSON, 222 a finished image mapping, and 333 one image stored locally.
 * SHOW_HELP shows the help overlay.
 */
Handler newsHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 444:
                // 文章加载失败
                isDataCorrect = false;
                // Hides the WebView and the progress bar and puts the message into the loading
                // panel.
                LoaderError("文章加载失败，请返回查看其他新闻");
                break;
            case 111:
                Bundle b = msg.getData();
                int attId = b.getInt("attId");
                int newsId = b.getInt("newsId");
                // 更新本地模板的版本信息
                saveArticleVersion(attId, newsId, version);
                // 加载本地内容
                loadLocalNews(attId, newsId);
                isDataCorrect = true;
                break;
            // Sent by ImageDownThread after fileMapping.js was written. The mapping is copied into
            // the template folder before the template is used.
            case 222:
                // 获取图片路径判断
                isFileMappingExist = isCurrentFileMapping(theParentColumnIdOfNews, theNewsID);
                // When the copy fails the template is loaded now through LoadArticleUrl. When it
                // succeeds only loadImg is called here.
                if (!isFileMappingExist) {
                    // 加载模板
                    LoadArticleUrl();
                } else {
                    loadImg();
                }
                break;
            case 333:
                Bundle data = msg.getData();
                String remoteUrl = data.getString("remoteUrl");
                String localUrl = data.getString("localUrl");
                // 加载单张图片
                loadSingleImg(remoteUrl, localUrl);
                break;
            case SHOW_HELP:
                //显示帮助图片
                helpImage.setImageResource(R.drawable.sub_help);
                helpImage.setVisibility(View.VISIBLE);
                helpImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helpImage.setVisibility(View.GONE);
                        // Stores subscriptHelp=false in helpMsg once the user dismisses the
                        // overlay.
                        helpMsg.edit().putBoolean("subscriptHelp", false).commit();
                    }
                });
                break;
            default:
                break;
        }
    }
};
/**
 * True once the article's fileMapping.js has been copied into the template folder. It is read at
 * 100% progress and in message 222 to decide what runs next.
 */
boolean isFileMappingExist = false;

// 语音合成初始化监听
private InitListener mTtsInitListener = new InitListener() {
    @Override
    public void onInit(int code) {
        Log.i(TAG, "InitListener init() code = " + code);
        // Any non-zero init code is reported in a toast. The synthesizer object is kept and can
        // still be used later.
        if (code != 0) {
            ToastUtils.toastShow(mContext, "初始化失败,错误码：" + code);
        }
    }
};

// 语音合成回调
private SynthesizerListener mTtsListener = new SynthesizerListener() {
    @Override
    public void onSpeakBegin() {
        ToastUtils.toastShow(mContext, "开始播放");
    }

    @Override
    public void onSpeakPaused() {
        ToastUtils.toastShow(mContext, "暂停播放");
    }

    @Override
    public void onSpeakResumed() {
        ToastUtils.toastShow(mContext, "继续播放");
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        mPercentForBuffering = percent;
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
        mPercentForPlaying = percent;
    }

    @Override
    public void onCompleted(SpeechError error) {
        // Only a clean finish hides the player bar. On error the bar stays visible and the
        // library's description of the error is shown.
        if (error == null) {
            ToastUtils.toastShow(mContext, "播放完成");
            audioLayout.setVisibility(View.GONE);
        } else {
            ToastUtils.toastShow(mContext, error.getPlainDescription(true));
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
};

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.i("AAA", "AAAAAA---requestCode--:" + requestCode + ":resultCode:" + resultCode);
    // Handles only the author-detail screen started by ToFocusDetaileActivity (request 10084) when
    // it returns 1005. The returned follow state goes into focusData and into the page's follow
    // button.
    if (requestCode == 10084 && resultCode == 1005) {
        Bundle bundle = data.getExtras();
        isSubAuthor = bundle.getBoolean("isSubAuthorInt");
        focusData.setIsSubAuthor(isSubAuthor);
        setFocusStatus(isSubAuthor);
    }
}

/**
 * Activity初始化
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.content_view);
    //1.初始化数据
    sp = this.getSharedPreferences("sharedImagePath", MODE_PRIVATE);
    // The font style flag is read once here. A value of 1 later switches the page to the
    // alternative font at 100% progress.
    fontStyleMsg = getSharedPreferences("fontSytleMsg", MODE_PRIVATE);
    fontStyle = fontStyleMsg.getInt("fontSytle", 0);
    mContext = this;
    contentReadApp = (ReaderApplication) getApplicationContext();
    // 初始化合成对象
    mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
    // Holds the speech speed, pitch, volume and stream settings that setParam reads before each
    // reading.
    mSharedPreferences = getSharedPreferences("voice", MODE_PRIVATE);
    Log.e("AAA", "AAAAAA----contentReadApp-0:" + contentReadApp);
    Log.e("AAA", "AAAAAA----contentReadApp-1:" + contentReadApp.columnServer);
    // When no account is found, userId, userPhone and userName stay null. Follow requests and the
    // follow-state query check userId before they run.
    accountInfo = Account.checkAccountInfo();
    if (accountInfo != null) {
        userId = accountInfo.getUserId();
        userPhone = accountInfo.getPhone();
        userName = accountInfo.getNickName();
    }
    hasAudio = false;
    isSubscri = false;
    // Views must exist before initParams and the first load, because those touch them. initParams
    // must run before the first loadUrl call, because dealUrlLoad reads docList at currentID.
    initView();
    initParams();
    initComment();
    if (!InfoHelper.checkNetWork(mContext)) {
        ToastUtils.toastShow(mContext, R.string.network_error);
    }
    MobclickAgent.onEvent(mContext, "newsView");
    //2.页面模板加载
    loadUrl(0);
    //3.分享
    initShareParams();
    // The page-turn arrows get their listeners only after the first load has started. The loadUrl
    // call above uses position 0, which shows the entry at currentID without moving.
    initTounchListener();
    // Browsing tasks are submitted only for logged-in users.
    if (ReaderApplication.isLogin) {
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
    }
}


/**
 * Runs once the article JSON is in the template folder. It refreshes author info and starts the
 * comment and like count lookups. It then picks a template and bottom bar from articleType and
 * loads the template; the page's own script reads the data files from there.
 */
private void LoadArticleUrl() {

    // Must run before the template load: it fills theTitle, imageUrl and theShareUrl from
    // articleJson.js and starts the follow-state query.
    updateSubscribeInfo();
    getNewsCommentCount();
    getNewsGreatCount();
    String FILE_URL = "file://" + getApplicationContext().getFilesDir() + "/FounderReader/" + "localClientTemplate/";
    // Type "65" uses the food template and "70" the gift template. Any other or null type uses the
    // default content template.
    if (articleType != null && articleType.equals("65")) {
        TEMPLATE_URL = FILE_URL + "food_template.html";
    } else if (articleType != null && articleType.equals("70")) {
        TEMPLATE_URL = FILE_URL + "content_template_gift.html";
    } else {
        TEMPLATE_URL = FILE_URL + "content_template.html";
    }
    // Type "64" shows the activity bar and "69" the vote bar. Every other type shows the default
    // bottom bar.
    if (articleType != null && articleType.equals("64")) {
        findViewById(R.id.content_activity_control).setVisibility(View.VISIBLE);
    } else if (articleType != null && articleType.equals("69")) {
        findViewById(R.id.content_vote_botom).setVisibility(View.VISIBLE);
        // extproperty is stored with one wrapping character on each side. Dropping the first and
        // last character turns "[{...}]" into "{...}" before parsing.
        final String extProperty = MapUtils.getString(docList.get(currentID), "extproperty");
        try {
            // A parse failure or a missing voteCount only prints the stack trace. The vote label
            // then keeps its previous text.
            JSONObject jo = new JSONObject(extProperty.substring(1, extProperty.length() - 1));
            voteCountInt = jo.getInt("voteCount");
            votecount.setText(voteCountInt + "票");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    } else {
        findViewById(R.id.content_botom).setVisibility(View.VISIBLE);
    }
    // The WebChromeClient installed in loadUrl reacts when this load reaches 100%.
    if (webView != null && TEMPLATE_URL != null && !TEMPLATE_URL.trim().equals("")) {
        Log.i("NewsContentViewActivity", "NewsContentViewActivityTEMPLATE_URL===" + TEMPLATE_URL);

        webView.loadUrl(TEMPLATE_URL);
    }
}

/**
 * 把点击过的article 的记录存到列表中
 */
private void markReadStatus() {
    // The article is recorded as read only when read-state marking is switched on.
    if (ReadStatusHelper.isReadStatusMarked(mContext)) {
        ReadStatusHelper.newsRead(instance, mContext, theNewsID);
    }
}

/**
 * 页面显示配置
 */
@SuppressWarnings("deprecation")
@SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
private void initView() {
    // All views are looked up before any listener is attached. Later code, including the download
    // callbacks, assumes these fields are set.
    audioLayout = (RelativeLayout) findViewById(R.id.ll_detail_audio);
    audioResume = (ImageView) findViewById(R.id.news_detail_audio_resume);
    audioPause = (ImageView) findViewById(R.id.news_detail_audio_pause);
    audioCancel = (ImageView) findViewById(R.id.news_detail_audio_cancel);
    audioContentTitle = (TextView) findViewById(R.id.news_detail_audio_content);
    autioTitle = (TextView) findViewById(R.id.news_detail_audio_title);
    backBtn = (LinearLayout) findViewById(R.id.view_btn_left);
    backBtnActivity = (LinearLayout) findViewById(R.id.activity_btn_left);
    commentBtn = findViewById(R.id.view_btn_comment);
    linear_btn_comment = (LinearLayout) findViewById(R.id.linear_btn_comment);
    //文章音频模板
    frame_audio = (FrameLayout) findViewById(R.id.content_view_audio);
    loadingmask = findViewById(R.id.loading_mask);
    collectBtn = (ImageButton) findViewById(R.id.view_btn_collect);
    collectBtnx = (ImageButton) findViewById(R.id.view_btn_collectx);
    collectBtnxVote = (ImageButton) findViewById(R.id.view_btn_collect_votebar);
    cancleCollectBtn = (ImageButton) findViewById(R.id.view_btn_collect_cancle);
    cancleCollectBtnx = (ImageButton) findViewById(R.id.view_btn_collect_canclex);
    cancleCollectBtnVote = (ImageButton) findViewById(R.id.view_btn_collect_cancle_votebar);
    shareBtn = (ImageButton) findViewById(R.id.view_btn_share);
    shareBtnx = (ImageButton) findViewById(R.id.view_btn_sharex);
    shareBtnVote = (ImageButton) findViewById(R.id.view_btn_share_votebar);
    zoomOutBtn = (ImageButton) findViewById(R.id.view_btn_zoomout);
    zoomInBtn = (ImageButton) findViewById(R.id.view_btn_zoomin);
    audioBtn = (ImageButton) findViewById(R.id.view_btn_audio);
    helpImage = (ImageView) findViewById(R.id.help);
    cancleAudioBtn = (ImageButton) findViewById(R.id.view_btn_audio_cancle);
    votecount = (TextView) findViewById(R.id.view_text_votecount_votebar);
    joinActivity = (Button) findViewById(R.id.join_activity);
    voteBtn = (Button) findViewById(R.id.view_btn_vote_votebar);
    vVideoView = (MyVideoPlayerView) findViewById(R.id.video_videoview);
    ll_webview = (FrameLayout) findViewById(R.id.ll_webview);
    // 创建webview
    webView = new WebView(this);
    // The WebView lives inside ll_webview. onDestroy removes it from there before destroying it.
    ll_webview.addView(webView);
    webViewInit = (LinearLayout) findViewById(R.id.content_init);
    priseBtn = (ImageView) findViewById(R.id.view_bottom_praise);
    canclePriseBtn = (ImageView) findViewById(R.id.view_bottom_praise_cancle);
    priseCountText = (TextView) findViewById(R.id.view_bottom_showpraise);
    commentCountText = (TextView) findViewById(R.id.view_bottom_comment_num);
    progressBar1 = (NfProgressBar) findViewById(R.id.content_init_progressbar1);
    progressBar1.setVisibility(View.VISIBLE);
    loadingmask.setOnClickListener(this);
    joinActivity.setOnClickListener(this);
    voteBtn.setOnClickListener(this);
    commentBtn.setOnClickListener(this);
    collectBtn.setOnClickListener(this);
    collectBtnx.setOnClickListener(this);
    collectBtnxVote.setOnClickListener(this);
    cancleCollectBtn.setOnClickListener(this);
    cancleCollectBtnx.setOnClickListener(this);
    cancleCollectBtnVote.setOnClickListener(this);
    backBtn.setOnClickListener(this);
    backBtnActivity.setOnClickListener(this);
    cancleAudioBtn.setOnClickListener(this);
    canclePriseBtn.setOnClickListener(this);
    audioResume.setOnClickListener(this);
    audioPause.setOnClickListener(this);
    audioCancel.setOnClickListener(this);


    // Each share button gets its own AlertClickListener. The listener disables the tapped button,
    // and onResume enables all three again.
    shareBtn.setOnClickListener(new AlertClickListener());
    shareBtnx.setOnClickListener(new AlertClickListener());
    shareBtnVote.setOnClickListener(new AlertClickListener());
    zoomOutBtn.setOnClickListener(this);
    zoomInBtn.setOnClickListener(this);
    audioBtn.setOnClickListener(this);
    priseBtn.setOnClickListener(this);
    // Every touch on the page goes to the gesture detector and to the activity's onTouchEvent.
    webView.setOnTouchListener(new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mGestureDetector != null) {
                mGestureDetector.onTouchEvent(event);
            }
            onTouchEvent(event);
            // Returning false leaves the event to the WebView, so scrolling and link taps still
            // work.
            return false;
        }
    });
    newBottom = findViewById(R.id.content_botom);
    // 按屏幕密度调整页面缩放
    int DEFAULT_DENSITY = getResources().getDisplayMetrics().densityDpi; // 获取密度
    WebSettings.ZoomDensity density = WebSettings.ZoomDensity.MEDIUM;
    // High density maps to FAR and low density to CLOSE. Any other density, such as xhdpi, matches
    // no case and keeps MEDIUM.
    switch (DEFAULT_DENSITY) {
        case DisplayMetrics.DENSITY_HIGH:
            density = WebSettings.ZoomDensity.FAR;
            break;
        case DisplayMetrics.DENSITY_MEDIUM:
            density = WebSettings.ZoomDensity.MEDIUM;
            break;
        case DisplayMetrics.DENSITY_LOW:
            density = WebSettings.ZoomDensity.CLOSE;
            break;
    }

    WebSettings ws = webView.getSettings();

    // Script is needed both by the template and by the javascript: calls this class sends for
    // fonts, images and the follow button.
    ws.setJavaScriptEnabled(true);  // JavaScript可用
    ws.setTextSize(WebSettings.TextSize.NORMAL);

    // The template and its data files are re-read on every load, so a rewritten articleJson.js or
    // fileMapping.js is picked up.
    ws.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
    ws.setJavaScriptCanOpenWindowsAutomatically(true);
    // DOM storage and automatic window opening are both made available to the template's script.
    ws.setDomStorageEnabled(true);
    // Page script reaches a DealClick instance under the name "news".
    webView.addJavascriptInterface(new DealClick(), "news");

    ws.setDefaultZoom(density); // 设定缩放等级

    ws.setAllowFileAccess(true);    // 开启WebView的File访问权限
    ws.setAllowContentAccess(true); // 开启WebView的Content provider访问权限


    /**
     * 允许JavaScript 通过 file://URL 访问其他本地文件，不允许访问其他的源。
     */
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        ws.setAllowFileAccessFromFileURLs(true);
        ws.setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * WebView在KitKat版本可通过Chrome DevTools(chrome://inspect/)来协助调试html，css，js等。
     */
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // Enables remote inspection of the page from a desktop browser on KitKat and newer.
        WebView.setWebContentsDebuggingEnabled(true);
    }

    webView.setScrollbarFadingEnabled(false);
    slideToLeft = (ImageView) findViewById(R.id.slide_to_left);
    slideToRight = (ImageView) findViewById(R.id.slide_to_right);
    advert_view_top = (AdBarView) findViewById(R.id.advert_top);
    // Receives the touches forwarded by the WebView listener. MyOnGestureListener closes the page
    // on a long enough right swipe.
    mGestureDetector = new GestureDetector(new MyOnGestureListener());

    Date date = new Date();
    day = date.getDay();
    month = date.getMonth();
    year = date.getYear();
}


/**
 * Rebuilds the floating menu with three items: index 0 opens the font dialog, 1 toggles the
 * favourite and 2 toggles night mode. The starting icons follow isCollect and readApp.isNight at
 * build time.
 */
private void initArcMenu() {
    ArcMenu menu = (ArcMenu) findViewById(R.id.arc_menu_2);
    menu.removeAllButton();
    menu.setMaskView(findViewById(R.id.menu_mask));
    // A saved article starts with the collect icon and an unsaved one with the cancel icon. The
    // tap handler below keeps that pairing.
    int collectDrawable = isCollect ? R.drawable.toolbar_new_collect : R.drawable.toolbar_new_cancle_collect;
    int nightDrawable = readApp.isNight ? R.drawable.toolbar_new_notnight : R.drawable.toolbar_new_isnight;
    int[] drawables = new int[]{R.drawable.toolbar_new_font, collectDrawable, nightDrawable};
    int lenth = drawables.length;
    for (int i = 0; i < lenth; i++) {
        ImageView item = new ImageView(this);
        item.setImageResource(drawables[i]);
        final int position = i;
        menu.addItem(item, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Night mode is switched first and the icon is then set to the opposite mode, so
                // the icon shows what the next tap will do.
                if (position == 2) {
                    if (readApp.isNight) {
                        readApp.nightModeOff(instance, maskView);
                        ((ImageView) v).setImageResource(R.drawable.toolbar_new_isnight);
                    } else {
                        readApp.nightModeOn(instance, maskView);
                        ((ImageView) v).setImageResource(R.drawable.toolbar_new_notnight);
                    }
                } else if (position == 0) {
                    alertTextsizeDialog();
                } else if (position == 1) {
                    // The icon is chosen from the state before dealCollect flips isCollect. It
                    // therefore shows the state after the tap.
                    int drawAble;
                    if (isCollect) {
                        drawAble = R.drawable.toolbar_new_cancle_collect;
                    } else {
                        drawAble = R.drawable.toolbar_new_collect;
                    }
                    ((ImageView) v).setImageResource(drawAble);
                    dealCollect();
                } else {
                    Toast.makeText(mContext, "position:" + position, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

/**
 * Opens a bottom sheet with four size choices and a preview line. Taps on the four images go to
 * onClick, which stores selecterSize and resizes the preview. The OK button applies the choice.
 */
protected void alertTextsizeDialog() {
    View view = View.inflate(mContext, R.layout.text_size_edit, null);
    final BottomDialog dialog = new BottomDialog(mContext).builder().setView(view).setCanceledOnTouchOutside(true);
    dialog.show();
    img_setfontsize_1 = (ImageView) view.findViewById(R.id.img_setfontsize_1);
    img_setfontsize_2 = (ImageView) view.findViewById(R.id.img_setfontsize_2);
    img_setfontsize_3 = (ImageView) view.findViewById(R.id.img_setfontsize_3);
    img_setfontsize_4 = (ImageView) view.findViewById(R.id.img_setfontsize_4);
    View okButton = view.findViewById(R.id.btn_textsize_ok);
    preVireText = (TextView) view.findViewById(R.id.tv_textsize_preview);
    // Highlights the choice matching the saved offset: -5, 0, 5 and 10 light the first to fourth
    // image. Any other offset lights none.
    switch (contentSize) {
        case -5:
            img_setfontsize_1.setImageResource(R.drawable.webfont_selector1_on);
            img_setfontsize_2.setImageResource(R.drawable.webfont_selector2_off);
            img_setfontsize_3.setImageResource(R.drawable.webfont_selector3_off);
            img_setfontsize_4.setImageResource(R.drawable.webfont_selector4_off);
            break;
        case 0:
            img_setfontsize_1.setImageResource(R.drawable.webfont_selector1_off);
            img_setfontsize_2.setImageResource(R.drawable.webfont_selector2_on);
            img_setfontsize_3.setImageResource(R.drawable.webfont_selector3_off);
            img_setfontsize_4.setImageResource(R.drawable.webfont_selector4_off);
            break;
        case 5:
            img_setfontsize_1.setImageResource(R.drawable.webfont_selector1_off);
            img_setfontsize_2.setImageResource(R.drawable.webfont_selector2_off);
            img_setfontsize_3.setImageResource(R.drawable.webfont_selector3_on);
            img_setfontsize_4.setImageResource(R.drawable.webfont_selector4_off);
            break;
        case 10:
            img_setfontsize_1.setImageResource(R.drawable.webfont_selector1_off);
            img_setfontsize_2.setImageResource(R.drawable.webfont_selector2_off);
            img_setfontsize_3.setImageResource(R.drawable.webfont_selector3_off);
            img_setfontsize_4.setImageResource(R.drawable.webfont_selector4_on);
            break;
        default:
            break;
    }
    img_setfontsize_1.setOnClickListener(this);
    img_setfontsize_2.setOnClickListener(this);
    img_setfontsize_3.setOnClickListener(this);
    img_setfontsize_4.setOnClickListener(this);
    okButton.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The page takes a relative change. Example: contentSize 0 and choice 10 send +10 to
            // changeFontSize, then 10 is saved and becomes contentSize.
            int different = selecterSize - contentSize;
            // The new absolute offset is saved first, so setDefaultContentSize restores it on the
            // next page load.
            saveContentFontSize(selecterSize);
            //加载页面
            fontSizeSet(different);
            contentSize = selecterSize;
            dialog.dismiss();
        }
    });
}

/**
 * 初始化底部评论按钮
 */
private void initComment() {
    // Both buttons open XDKBCommentListActivity with the same extras except isInput. The upper one
    // passes true, which asks for the input mode; the lower one passes false.
    Comments_btn = (ImageButton) findViewById(R.id.view_bottom_comment);
    view_bottom_commont_show = (ImageButton) findViewById(R.id.view_bottom_commont_show);
    Comments_btn.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent();
            intent.setClass(mContext, XDKBCommentListActivity.class);
            Bundle bundle = new Bundle();
            // The count passed along is the one last fetched by getNewsCommentCount for this
            // article.
            bundle.putBoolean("isInput", true);
            bundle.putBoolean("isPdf", isPdf);
            Log.i("NewsContentViewActivity", "onClick: isPdf:" + isPdf);
            bundle.putBoolean("isBollet", isBollet);
            bundle.putInt("commentCount", thecommentCount);
            bundle.putInt("newsid", theNewsID);
            bundle.putString("newsTitle", theTitle);
            bundle.putString("shareUrl", theShareUrl);
            bundle.putInt("currentID", currentID);
            bundle.putInt("colectID", colectID);
            bundle.putBoolean("isCollect", isCollect);
            bundle.putBoolean("isTopCommentBtn", true);
            bundle.putInt("theParentColumnId", theParentColumnIdOfNews);
            bundle.putString("columnId", columnId);
            bundle.putString("theParentColumnName", theParentColumnNameOfNews);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    });
    view_bottom_commont_show.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent();
            intent.setClass(mContext, XDKBCommentListActivity.class);
            Bundle bundle = new Bundle();
            // Same bundle as the button above, but with isInput false.
            bundle.putBoolean("isInput", false);
            bundle.putBoolean("isBollet", isBollet);
            bundle.putBoolean("isPdf", isPdf);
            Log.i("NewsContentViewActivity", "onClick: isPdf:" + isPdf);
            bundle.putInt("commentCount", thecommentCount);
            bundle.putInt("newsid", theNewsID);
            bundle.putString("newsTitle", theTitle);
            bundle.putString("shareUrl", theShareUrl);
            bundle.putInt("currentID", currentID);
            bundle.putInt("colectID", colectID);
            bundle.putBoolean("isCollect", isCollect);
            bundle.putBoolean("isTopCommentBtn", true);
            bundle.putInt("theParentColumnId", theParentColumnIdOfNews);
            bundle.putString("columnId", columnId);
            bundle.putString("theParentColumnName", theParentColumnNameOfNews);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    });
}

/**
 * 左右翻页按钮的触摸监听
 */
public void initTounchListener() {

    // Both arrows pass their touches through newsNextPage. slideToLeft moves forward (+1) in
    // docList and slideToRight moves back (-1).
    slideToLeft.setOnTouchListener(new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The favourite buttons are re-read after every touch event, because a completed turn
            // can change theNewsID.
            newsNextPage(slideToLeft, event, 1);
            setCollectButtonBg();
            // Consuming the event keeps the arrow receiving the rest of the gesture, including
            // ACTION_UP.
            return true;
        }

    });
    slideToRight.setOnTouchListener(new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            newsNextPage(slideToRight, event, -1);
            setCollectButtonBg();
            return true;
        }
    });
}

/**
 * 翻页
 */
public void newsNextPage(View view, MotionEvent event, int direcction) {
    // On ACTION_DOWN the arrow is dimmed to alpha 100 and the start point is stored. On ACTION_UP
    // a page turn happens only if the finger moved at most 30 px horizontally and 375 px
    // vertically.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
        isDownImage = true;
        // The dim background is the tap feedback. Every ACTION_UP path sets alpha back to 0.
        view.getBackground().setAlpha(100);
        view.invalidate();
        position_x = event.getX();
        position_y = event.getY();
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
        float posotion_x_et = event.getX();
        float posotion_y_et = event.getY();
        // Example: down at (100, 200) and up at (120, 500) give dx 20 and dy 300, so
        // loadUrl(direction) runs. Up at (150, 200) gives dx 50 and only resets.
        if (isDownImage && (Math.abs(position_x - posotion_x_et) <= 30 && Math.abs(position_x - posotion_x_et) >= 0) &&
                Math.abs(position_y - posotion_y_et) <= 375) {
            isDownImage = false;
            view.getBackground().setAlpha(0);
            view.invalidate();
            loadUrl(direcction);
        } else {
            // A rejected release also clears the stored start point along with the pressed flag.
            isDownImage = false;
            position_x = 0;
            position_y = 0;
            view.getBackground().setAlpha(0);
            view.invalidate();
        }
    }
}

/**
 * 初始化页面参数
 */
private void initParams() {
    // Reads the launch extras into fields and picks docList for the entry mode. It also decides
    // currentCounter, which bounds page turns.
    instance = this;
    mContext = this;
    intent = this.getIntent();
    // The launching intent is reused: its data becomes the favourites provider URI and its action
    // INSERT. mUri then reads that URI back.
    intent.setData(CollectProvider.CONTENT_URI);
    intent.setAction("android.intent.action.INSERT");
    mUri = intent.getData();
    Log.i("NewsContentViewActivity", "收藏用的mUri===" + mUri);
    readApp = (ReaderApplication) getApplication();
    newsHelper = new NewsHelper(mContext);
    readerMsg = getSharedPreferences("readerMsg", MODE_PRIVATE);
    imageMap = new HashMap<String, ArrayList>();
    videoMap = new HashMap<String, ArrayList>();
    // 1.初始化参数设置
    Bundle extras = intent.getExtras();
    // The intent must carry extras; every value below is read from this bundle.
    isTop = extras.getBoolean("isTop", false);
    currentID = extras.getInt("currentID");
    theNewsID = extras.getInt("theNewsID");
    currentCounter = extras.getInt("currentCounter");
    imageUrl = extras.getString("imageUrl");
    columnId = extras.getString("columnId");
    greatCount = extras.getInt("countPraise");
    Log.i("NewsContentViewActivity", "NewsContentViewActivity==theNewsID=initParams=" + theNewsID);
    helpMsg = getSharedPreferences("helpMsg", MODE_PRIVATE);
    // Keeps the text after the '=' characters. "columnId=42" gives "42" after the first step, and
    // the second indexOf returns -1, so it stays "42". "a=b=42" gives "b=42" and then "42".
    if (!StringUtils.isBlank(columnId)) {
        String temp = columnId.substring(columnId.indexOf("=") + 1, columnId.length());
        temp = temp.substring(temp.indexOf("=") + 1, temp.length());
        // A non-numeric remainder makes Integer.valueOf throw NumberFormatException.
        if (!StringUtils.isBlank(temp)) columnIdInt = Integer.valueOf(temp);
    }
    Log.i("NewsContentViewActivity", "NewContentViewActivity===columnId===" + columnId);
    colectID = extras.getInt("colectID");
    isCollect = extras.getBoolean("isCollect");
    isPdf = extras.getBoolean("isPdf");
    isTuiS = extras.getBoolean("isTuiS", false);
    isQuickColumn = extras.getBoolean("isQuickColumn", false);
    isRelatedArticle = extras.getBoolean("isRelatedArticle", false);


    isFromGeTui = extras.getBoolean("isFromGeTui", false);
    isHasAdArticalContent = extras.getBoolean("isHasAdArticalContent", false);
    isFromMainTop = extras.getBoolean("isFromMainTop", false);

    isMyActivity = extras.getBoolean("isMyActivity", false);
    isSearchResult = extras.getBoolean("isSearchResult", false);
    isMyFocus = extras.getBoolean("isMyFocus", false);
    isScore = extras.getBoolean("isScore", false);
    isMyComment = extras.getBoolean("isMyComment", false);


    Log.i("NewsContentViewActivity", "NewContentViewActivity===isHasAdArticalContent===" + isHasAdArticalContent);
    Log.i("NewsContentViewActivity", "NewContentViewActivity===isFromGeTui===" + isFromGeTui);
    Log.i("NewsContentViewActivity", "NewContentViewActivity===isMyActivity===" + isMyActivity);
    Log.i("NewsContentViewActivity", "NewContentViewActivity===isFromMainTop===" + isFromMainTop);
    theParentColumnIdOfNews = extras.getInt("thisParentColumnId");
    theParentColumnNameOfNews = extras.getString("thisParentColumnName");
    String fullNodeNameTemp = extras.getString("fullNodeName");
    if (!StringUtils.isBlank(fullNodeNameTemp)) {
        fullNodeName = fullNodeNameTemp;
    }

    // 如果是从收藏夹中进入的查看新闻，取出doclist
    if (isCollect) {
        // Favourites entry: the list stored under key 100 by DataAdapterFactory. Its maps use the
        // favourites keys that the first branch of dealUrlLoad reads.
        docList = DataAdapterFactory.getDataList(instance, 100);
        Log.i("NewsContentViewActivity", "NewsContentViewActivity==========docList============" + docList);
        Log.i("NewsContentViewActivity", "theParentColumnIdOfNews==============" + theParentColumnIdOfNews);
        System.out.println();
    } else if (isFromMainTop) {
        // Top-of-home and score entries bring their own list in the extras under dataList.
        docList = (ArrayList) extras.getSerializable("dataList");
        Log.i("NewsContentViewActivity", "docList.size()===" + docList.size());
    } else if (isScore) {
        docList = (ArrayList) extras.getSerializable("dataList");
    } else if (!isCollect && !isMyActivity && (isTuiS || isFromGeTui || isPdf || isHasAdArticalContent)) {
        // 从推送、报纸或广告进入时使用一个空的docList
        docList = new ArrayList<HashMap<String, String>>();
        // A single empty map keeps docList.size() at 1 and index 0 valid for code that reads
        // docList.get(currentID).
        docList.add(new HashMap<String, String>());
    } else if (!isCollect && !isMyActivity && !isTuiS && isMyComment) {
        // 从我的评论页面进入时使用一个空的docList
        docList = new ArrayList<HashMap<String, String>>();
        docList.add(new HashMap<String, String>());
    } else if (!isCollect && !isTuiS && isMyActivity) {
        // My-activity entries use an empty list. Their article data comes from the extras in
        // dealUrlLoad.
        docList = new ArrayList<HashMap<String, String>>();
    } else if (!isCollect && !isTuiS && !isMyActivity) {
        //如果当前栏目没有数据，则去其他栏目找
        String[] columnIdTemp = null;
        // columnId carries its numeric id after an '='. Without one, the parent column list is
        // used directly.
        if (columnId != null) {
            columnIdTemp = columnId.split("=");
        }
        if (columnIdTemp != null && columnIdTemp.length >= 2) {
            docList = DataAdapterFactory.getDataList(instance, Integer.parseInt(columnIdTemp[1]));
            // Each fallback runs when the list is null or empty. The search and author fallbacks
            // also need their flag set while the list is empty.
            if (docList == null || docList.size() == 0) {
                docList = DataAdapterFactory.getDataList(instance, theParentColumnIdOfNews);
            }
            if (docList == null || docList.size() == 0 && isSearchResult) {
                docList = DataAdapterFactory.getSearchList(this);
            }
            // The my-focus path needs myfocusData in the extras. Its id selects the author's
            // article list.
            if (docList == null || (docList.size() == 0 && isMyFocus)) {
                focusData = (FocusData) extras.getSerializable("myfocusData");
                Log.i("AAA", "AAA--- is from my focus:" + focusData.getId());
                docList = DataAdapterFactory.getAuthorList(this, "" + focusData.getId());
                Log.i("AAA", "AAA--- is from my focus:" + docList);
            }
        } else {
            docList = DataAdapterFactory.getDataList(instance, theParentColumnIdOfNews);
        }

        Log.i("NewsContentViewActivity", "theParentColumnIdOfNews==============" + theParentColumnIdOfNews);
        // Loads the stored version of this article into newsVersion.
        getContentInfo(theNewsID);
    }

    // 准备工作
    if (!isQuickColumn || !isFromGeTui || !isHasAdArticalContent) {
        // Each if/else below reassigns currentCounter, so the last one decides. A my-activity
        // entry gets 1 and any other entry gets docList.size().
        if (isTuiS) {
            currentCounter = 1;
        } else {
            currentCounter = docList.size();
        }
        if (isPdf) {
            currentCounter = 1;
        } else {
            currentCounter = docList.size();
        }
        if (isMyComment) {
            currentCounter = 1;
        } else {
            currentCounter = docList.size();
        }
        // The my-activity branch also reads title, abstract, times and address from the extras. It
        // checks the end time at once, which can hide the join button.
        if (isMyActivity) {
            currentCounter = 1;
            theTitle = extras.getString("theTitle");
            theAbstract = extras.getString("theAbstract");
            endTime = extras.getString("endTime");
            address = extras.getString("address");
            stratTime = extras.getString("stratTime");
            // 判断是否超过活动结束时间
            GetActivityTimeOut(stratTime, endTime);
        } else {
            currentCounter = docList.size();
        }
    }

    //字体大小设置
    contentSize = readerMsg.getInt("contentViewFontSize", i_DEFAULT_FONT_SIZE);

    // 设置请求的图片大小
    imgSize = imgSize + mContext.getString(R.string.ContentViewImageSize) + "&resolution=" + readApp.screenResolution;
}

private void initShareParams() {
    // The share target arrays are built once and cached on the application object. Later screens
    // reuse them without calling ShareHelper again.
    shareTargetNameArr = readApp.shareTargetNameArr;
    shareTargetTitleArr = readApp.shareTargetTitleArr;

    if (shareTargetNameArr == null) {
        shareTargetNameArr = ShareHelper.getShareArr(mContext, 1);
        readApp.shareTargetNameArr = shareTargetNameArr;
    }
    if (shareTargetTitleArr == null) {
        shareTargetTitleArr = ShareHelper.getShareArr(mContext, 2);
        readApp.shareTargetTitleArr = shareTargetTitleArr;
    }
}

/**
 * 设置收藏
 */
private void setCollectButtonBg() {
    // Any favourites row with this news id counts as saved. All three button pairs are switched
    // together: bottom bar, extra bar and vote bar.
    Cursor cursor = getContentResolver().query(mUri, CollectColumn.PROJECTION_COLLECT, "COLLECT_NEWSID = " + theNewsID, null, null);
    if (cursor.getCount() > 0) {
        isCollect = true;
        collectBtn.setVisibility(View.GONE);
        collectBtnx.setVisibility(View.GONE);
        collectBtnxVote.setVisibility(View.GONE);
        cancleCollectBtn.setVisibility(View.VISIBLE);
        cancleCollectBtnx.setVisibility(View.VISIBLE);
        cancleCollectBtnVote.setVisibility(View.VISIBLE);
    } else {
        collectBtn.setVisibility(View.VISIBLE);
        collectBtnx.setVisibility(View.VISIBLE);
        collectBtnxVote.setVisibility(View.VISIBLE);
        cancleCollectBtn.setVisibility(View.GONE);
        cancleCollectBtnx.setVisibility(View.GONE);
        cancleCollectBtnVote.setVisibility(View.GONE);
    }
    cursor.close();
}

/**
 * 设置点过赞
 */
private void setPriseButtonBg() {

    String[] projection = {"PRISED_NEWSID"};
    // A row in the praise provider for this id means the article was already liked on this device.
    // The like button is then hidden and not clickable, and the count turns blue.
    Cursor cursor = getContentResolver().query(PriseProvider.CONTENT_URI, projection, "PRISED_NEWSID = " + theNewsID, null, null);
    if (cursor.getCount() > 0) {
        isPrised = true;
        priseBtn.setVisibility(View.GONE);
        priseBtn.setClickable(false);
        canclePriseBtn.setVisibility(View.VISIBLE);
        priseCountText.setTextColor(getResources().getColor(R.color.jhd_theme_blue));
    } else {

        priseBtn.setVisibility(View.VISIBLE);
        priseBtn.setClickable(true);
        canclePriseBtn.setVisibility(View.GONE);
        priseCountText.setTextColor(getResources().getColor(R.color.dark_gray));
    }
    cursor.close();

}

/**
 * 重置翻页按钮状态
 */
private void initNewsParams() {
    // Clears the arrow highlight and the stored touch point after each page load.
    slideToLeft.getBackground().setAlpha(0);
    slideToRight.getBackground().setAlpha(0);
    position_x = 0;
    position_y = 0;
}

private String EncodeReplace(String url) {
    // UTF-8 is a charset every Java runtime supports. The empty-string fallback only covers the
    // checked exception.
    try {
        return URLDecoder.decode(url, "utf-8");
    } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        return "";
    }
}

/**
 * 处理网页、地图和电话链接
 */
private boolean onPhoneAndMapUrl(String url) {
    String jsonStr1 = EncodeReplace(url);
    String jsonStr2 = jsonStr1.replace("file:///", "");
    // The decoded text is checked, so an encoded "http" prefix still counts.
    if (jsonStr1.startsWith("http")) {
        Intent intent = new Intent(NewsContentViewActivity.this, InnerWebView.class);
        intent.putExtra("URL", jsonStr1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle b = new Bundle();
        b.putString("isHasShare", "false");
        intent.putExtras(b);
        try {
            // A failed start is swallowed, but the link still counts as handled and the WebView
            // does not load it.
            startActivity(intent);
        } catch (Exception E) {
        }
        return true;
    } else {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonStr2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj == null)
            return false;
        String map = null;
        try {
            // getString throws when the key is absent, so map and phone stay null for objects
            // without them.
            map = jsonObj.getString("map");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String phone = null;
        try {
            phone = jsonObj.getString("numbers");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A map value wins over numbers; it opens that address in InnerWebView.
        if (map != null) {
            Intent intent = new Intent(NewsContentViewActivity.this, InnerWebView.class);
            intent.putExtra("URL", map);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            try {
                startActivity(intent);
            } catch (Exception E) {
            }
            return true;
        } else if (phone != null) {
            // Several numbers may be given separated by commas; only the first is dialed. Example:
            // "1,2" calls 1.
            String[] phoneArr = phone.split(",");
            // ACTION_CALL places the call directly, which on Android requires the CALL_PHONE
            // permission.
            Intent intent = new Intent(
                    Intent.ACTION_CALL,
                    Uri.parse("tel:" + phoneArr[0]));
            startActivity(intent);
            return true;
        }
    }
    return false;
}

/**
 * Installs the page clients and then loads the article at currentID + position. The clients must
 * be set before dealUrlLoad, because its template load fires their callbacks.
 */
private void loadUrl(final int position) {
    // Only drops the reference; a thread already running keeps running.
    if (imageThread != null)
        imageThread = null;
    // Clears the WebView cache so the reloaded template is not served from an older load.
    webView.clearCache(true);
    // The WebView stays hidden and the loading panel visible until progress reaches 100.
    webView.setVisibility(View.INVISIBLE);
    //初始化页面动画效果
    webViewInit.setVisibility(View.VISIBLE);
    // 当页面加载完毕的时候，隐藏进度条
    webView.setWebChromeClient(new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // All page-dependent setup waits for 100%: follow state, analytics, audio and comment
            // flags from the article JSON, font style and size, arrow visibility and WebView
            // visibility.
            if (progress == 100) {
                // Pushes the follow state known so far. getIsSubAuthor pushes it again when its
                // query finishes.
                setFocusStatus(isSubAuthor);
                readApp.eventSubmitUtil.submitArticleViewEvent("" + theNewsID, fullNodeName);
                initNewsParams();
                webViewInit.setVisibility(View.GONE);
                // Must run before the hasAudio and isDiscuss checks, because it sets both from the
                // cached article JSON.
                getContentAudios();
                if (hasAudio) {
                    frame_audio.setVisibility(View.VISIBLE);
                } else {
                    frame_audio.setVisibility(View.GONE);
                }
                // Reads videoUrl, which getContentAudios has just filled.
                showAudioView();
                // Closed comments hide both comment buttons; open comments show only the lower one
                // here.
                if (isDiscuss) {
                    view_bottom_commont_show.setVisibility(View.VISIBLE);
                } else {
                    Comments_btn.setVisibility(View.GONE);
                    view_bottom_commont_show.setVisibility(View.GONE);
                }
                // Style 1 switches the page font through the template's changeFontName function.
                if (fontStyle == 1) {
                    setFontStyle("FZLTZHUNH--GB1-4-YS");
                }
                Log.i("NewsContentViewActivity", "setWebChromeClient.loadImg()");
                // Image injection runs only after the mapping file has been copied into the
                // template folder.
                if (isFileMappingExist) {
                    loadImg();
                }
                Log.i("NewsContentViewActivity", "BBBBB---currentCounter:" + currentCounter);
                // Example with currentCounter 5: at index 0 only the left (forward) arrow shows,
                // at index 4 only the right one, and at index 2 both. With currentCounter 1 the
                // first case applies.
                if (currentCounter > 0) {
                    if (currentID == 0) {
                        slideToRight.setVisibility(View.GONE);
                        slideToLeft.setVisibility(View.VISIBLE);
                    } else if (currentID == currentCounter - 1) {
                        slideToLeft.setVisibility(View.GONE);
                        slideToRight.setVisibility(View.VISIBLE);
                    } else {
                        slideToRight.setVisibility(View.VISIBLE);
                        slideToLeft.setVisibility(View.VISIBLE);
                    }
                } else {
                    slideToRight.setVisibility(View.GONE);
                    slideToLeft.setVisibility(View.GONE);
                }
                // After a 444 failure the WebView stays hidden and the error text remains visible.
                if (isDataCorrect) {
                    webView.setVisibility(View.VISIBLE);
                }
                // Re-applies the saved base font size on every page load.
                setDefaultContentSize();
            }
        }
    });

    // Page errors and link taps are handled by this client. onPageFinished only hides the progress
    // bar.
    webView.setWebViewClient(new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error brings back the loading panel with a retry hint and hides the page.
            webViewInit.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.content_init_text)).setText("正在处理文章模板\n请尝试重新进入客户端");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("pic", "shouldOverrideUrlLoading url = " + url);
            // Cleared on every link tap and set again only when a related-article link is
            // followed.
            isRelatedArticle = false;
            // Blank URLs are swallowed without any action.
            if (StringUtils.isBlank(url)) {
                return true;
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                Log.i("NewsContentViewActivity", "NewsContentViewActivity-shouldOverrideUrlLoading-url-" + url);
                return onPhoneAndMapUrl(url);
            }
            if (url.contains("relatedarticle")) {
                // 取出相关文章的id
                String relArticleIdStr = url.substring("relatedarticle:///".length(), url.length() - 3);
                Log.d(TAG, "AAA" + relArticleIdStr);
                if (relArticleIdStr != null && !relArticleIdStr.equals("")) {
                    // A non-numeric id makes Integer.valueOf throw NumberFormatException.
                    int relArticleID = Integer.valueOf(relArticleIdStr);
                    // 获取相关Id的文章详情
                    if (relArticleID >= -1) {
                        // The related article's content is requested from the comment server by
                        // its id.
                        String newurl = readApp.commentServer + "getArticleContent?articleId=" + relArticleID;
                        Log.i("NewsContentViewActivity", "AAA---newurl:" + newurl);
                        isRelatedArticle = true;
                        // Looks the id up in relatedArticles. An empty result means no match, and
                        // the article then opens as plain news.
                        HashMap<String, String> relArticleMap = judgeArticleType(relArticleID);
                        Log.i("NewsContentViewActivity", "AAA---relArticleMap:" + relArticleMap);
                        if (relArticleMap != null && relArticleMap.size() > 0) {
                            String relId = relArticleMap.get("relId");
                            String articleTypeStr = relArticleMap.get("articleType");
                            String titleStr = relArticleMap.get("title");
                            // Type "4" opens an ad page, "1" the image viewer and "3" a special
                            // page by its URL. Any other non-blank type opens another news page; a
                            // blank type opens nothing.
                            if (!StringUtils.isBlank(articleTypeStr)) {
                                if (articleTypeStr.equals("4")) {
                                    String relArticleUrl = relArticleMap.get("relArticleUrl");
                                    readApp.startAdContent(instance, relId, relArticleID, relArticleUrl, titleStr);

                                }
                                // 如果是新闻图片，则需跳转到图片处
                                else if (articleTypeStr.equals("1")) {
                                    readApp.startImageContent(mContext, newurl, relArticleID, titleStr, theParentColumnIdOfNews);

                                } else if (articleTypeStr.equals("3")) {
                                    readApp.startSpecialContent(mContext, MapUtils.getString(relArticleMap, "relArticleUrl"));

                                } else {
                                    // The -1 is passed as the column value for related articles.
                                    readApp.startNewsContent(mContext,
                                            newurl, relArticleID, "", titleStr, -1, isRelatedArticle);
                                }
                            }
                        } else {
                            // With no matching related entry, the id alone opens a news page.
                            readApp.startNewsContent(mContext, newurl, relArticleID, "", "", -1, isRelatedArticle);
                        }
                    }

                }
                // Related links are always consumed, even when the id is blank.
                return true;
            } else if (url.contains("audio://")) {
                // The same link starts reading or stops it, depending on isAudioPlaying.
                if (!isAudioPlaying) {
                    if (mTts != null) {
                        isAudioPlaying = true;
                        audioContentTitle.setText(theTitle);
                        audioLayout.setVisibility(View.VISIBLE);
                        audioPause.setVisibility(View.VISIBLE);
                        audioResume.setVisibility(View.GONE);
                        FlowerCollector.onEvent(mContext, "tts_play");

                        // Title and body are read together. Tags, line separators, spaces and
                        // &nbsp; are removed, so "<p>A B</p>&nbsp;" becomes "AB".
                        String text = theTitle + content;
                        //过滤html标签
                        text = text.replaceAll("</?[^<]+>", "");
                        // The line separator is used as a regular expression; on Android it is
                        // "\n".
                        text = text.replaceAll(System.getProperty("line.separator"), "");
                        text = text.replaceAll(" ", "");
                        text = text.replaceAll("&nbsp;", "");

                        // 设置参数
                        setParam();
                        // A non-zero return means the synthesizer rejected the request. The player
                        // bar stays open, and the cancel button closes it.
                        int code = mTts.startSpeaking(text, mTtsListener);

                        if (code != 0) {
                            ToastUtils.toastShow(mContext, "语音合成失败");
                        }
                    } else {
                        // Without a synthesizer only a toast is shown and the state stays idle.
                        isAudioPlaying = false;
                        ToastUtils.toastShow(mContext, "创建播报失败");
                    }

                } else {
                    // Stops speech and hides the bar, whether or not speech is paused.
                    audioLayout.setVisibility(View.GONE);
                    isAudioPlaying = false;
                    mTts.stopSpeaking();
                }
                return true;
            } else if (url.contains("showauthorlist")) {
                ToFocusDetaileActivity();
                return true;
            } else if (url.contains("relatedauthor")) {
                AddOrCancelFocusAuthor(isSubAuthor);
                return true;
            } else if (url.contains("exchange")) {
                //兑换商品
                if (inteType != null && inteType.equals("0")) {
                    // Exchange type "0" commits the exchange at once. Any other type opens
                    // FillInfoActivity to collect delivery details.
                    dealIntegralMallArticle(readApp.columnServer, getIntegralMap());
                } else {
                    Log.i("NewsContentViewActivity", "columnId===" + columnId);
                    String columnIdTemp = columnId;
                    // Uses the text between the first and second '=': "columnId=42" gives "42".
                    if (columnId.contains("=")) columnIdTemp = columnId.split("=")[1];
                    Intent it = new Intent(mContext, FillInfoActivity.class);
                    Bundle bundletemp = new Bundle();
                    bundletemp.putString("theNewsID", theNewsID + "");
                    bundletemp.putString("columnId", columnIdTemp);
                    bundletemp.putString("theContentUrl", theContentUrl);
                    bundletemp.putString("theTitle", theTitle);
                    it.putExtras(bundletemp);
                    startActivity(it);
                }
                return true;
            } else if (onPhoneAndMapUrl(url)) {
                // JSON map or phone links are tried before the image and video rules.
                return true;
            } else if (url.contains("image")) {
                // The image viewer receives the article's identity, share data and the tapped
                // image URL.
                Intent intent = new Intent();

                Bundle b = new Bundle();
                b.putString("shareUrl", theShareUrl);
                b.putString("title", theTitle);
                b.putBoolean("isCollect", false);
                b.putBoolean("isMore", false);
                b.putString("fileId", theNewsID + "");
                b.putString("theNewsID", theNewsID + "");
                b.putInt("theParentColumnId", theParentColumnIdOfNews);
                b.putString("theParentColumnName", theParentColumnNameOfNews);
                b.putString("columnId", columnId + "");
                b.putString("version", version);
                b.putString("theContentUrl", theContentUrl);
                b.putString("newsTitle", theTitle);
                b.putString("articleType", articleType);

                // Keeps only the part after the last "http:" and puts "http:" back in front. A URL
                // without "http:" splits into itself, so the result is "http:" plus the whole URL.
                String[] url_strs = url.split("http:");
                String image_url = url_strs.length > 0 ? "http:" + url_strs[url_strs.length - 1] : null;
                b.putString("currentImageUrl", image_url);
                intent.putExtras(b);
                System.out.println("bundle____" + b);
                intent.setClass(mContext, ImageViewActivity.class);
                mContext.startActivity(intent);
            } else if (url.contains("video")) {

                // Everything from the first "http" onward is the video address.
                Uri intentUrl = Uri.parse(url.substring(url.indexOf("http")));
                Intent intent = new Intent();

                intent.setClass(NewsContentViewActivity.this, VideoViewActivity.class);
                intent.putExtra("url", url.substring(url.indexOf("http")));
                // Opens VideoViewActivity with request code 0xca.
                NewsContentViewActivity.this.startActivityForResult(intent, 0xca);
            }

            // Any URL that reached this point is consumed; the WebView does not navigate away from
            // the template.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The small progress bar goes away when the page finishes. The loading panel is hidden
            // later, at 100% progress.
            progressBar1.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    });
    // Calls funFromjs on the page currently shown, before dealUrlLoad starts the next template
    // load.
    if (webView != null) {
        webView.loadUrl("javascript:funFromjs()");
    }
    // Loading is started last, after both clients are installed.
    dealUrlLoad(position);
}

private void showAudioView() {
    Log.i("audio", "articleType=" + articleType);
    // Only article type "2" can show the built-in player.
    if ("2".equals(articleType)) {
        // Only an .mp3 address is played; the background image is set only when the big picture
        // URL is not blank.
        if (videoUrl != null && videoUrl.endsWith(".mp3")) {
            Log.i("audio", "vVideoView=VISIBLE");
            vVideoView.setVisibility(View.VISIBLE);
            vVideoView.setVideoURI(videoUrl);
            vVideoView.setTitle(theTitle);
            if (!StringUtils.isBlank(videoBgImgUrl)) vVideoView.setBgImageUrl(videoBgImgUrl);
        }

    }
}


/**
 * 文章相关新闻，跳转至网页还是文章
 */
protected HashMap<String, String> judgeArticleType(int relArticleID) {
    // Linear search of relatedArticles by relId. The first match fills relId, articleType,
    // relArticleUrl and title; no match returns an empty map.
    HashMap<String, String> result = new HashMap<String, String>();
    // 遍历相关新闻的Map
    if (relatedArticles != null && relatedArticles.size() > 0) {

        // relId is compared as an integer, so the map value must be numeric text.
        for (int i = 0, len = relatedArticles.size(); i < len; i++) {
            HashMap<String, String> articleMap = relatedArticles.get(i);
            Log.i("NewsContentViewActivity", "NewsContentViewActivity-judgeArticleType-articleMap:" + articleMap.toString());
            if (articleMap != null && articleMap.size() > 0) {
                int relId = MapUtils.getInteger(articleMap, "relId");
                // 遍历相关新闻的Map的Id
                if (relArticleID == relId) {
                    // 获取articleId
                    String relIdStr = MapUtils.getString(articleMap, "relId");
                    // 相关新闻id对应的articleType
                    String articleTypeStr = MapUtils.getString(articleMap, "articleType");
                    // 相关新闻id对应的articleURL
                    String relArticleUrl = MapUtils.getString(articleMap, "relUrl");
                    // 相关新闻id对应的title
                    String titleStr = MapUtils.getString(articleMap, "title");
                    result.put("relId", relIdStr);
                    result.put("articleType", articleTypeStr);
                    result.put("relArticleUrl", relArticleUrl);
                    result.put("title", titleStr);
                    // Stops at the first match, so duplicate ids resolve to the earliest entry.
                    break;
                }
            }
        }
    }
    return result;
}


/**
 * Posts the exchange form to <server>commitIntegral behind a progress dialog. success "true" opens
 * the exchange-code screen with the returned uuId. Otherwise the server's errorInfo or a generic
 * failure is shown.
 */
protected void dealIntegralMallArticle(final String server, final ArrayList<NameValuePair> IntegralInfoMap) {
    new AsyncTask<Void, Void, HashMap<String, String>>() {
        @Override
        protected void onPreExecute() {
            // The dialog stays up until onPostExecute, which dismisses it on every path.
            progressdialog = ProgressDialog.show(mContext, "", "正在兑换...");
        }

        @Override
        protected HashMap<String, String> doInBackground(Void... params) {
            // Without a server address or form data no request is sent, and the result reports
            // failure.
            if (server != null && !StringUtils.isBlank(server) && IntegralInfoMap != null) {
                String url = server + "commitIntegral";
                HttpUtils http = new HttpUtils();
                // The reply map replaces the shared result field.
                result = http.httpPostForm(url, IntegralInfoMap);
            } else {
                result.put("success", "false");
            }
            return result;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            progressdialog.dismiss();
            // An empty or null reply counts as a failure.
            if (result != null && result.size() > 0) {
                String tempSucc = MapUtils.getString(result, "success");
                String errorInfo = MapUtils.getString(result, "errorInfo");
                // Only the literal string "true" counts as success.
                if (tempSucc != null && tempSucc.equals("true")) {
                    // 成功获取兑换码
                    String uuId = MapUtils.getString(result, "uuId");
                    //兑换码页面
                    Intent mall_intent = new Intent(mContext, GetExchangeCodeActivity.class);
                    Bundle tempB = new Bundle();
                    tempB.putString("exchangeCode", uuId);
                    mall_intent.putExtras(tempB);
                    startActivity(mall_intent);
                } else if (!StringUtils.isBlank(errorInfo)) {
                    Toast.makeText(mContext, errorInfo, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "兑换失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "兑换失败", Toast.LENGTH_SHORT).show();
            }
        }
    }.execute();
}

private ArrayList<NameValuePair> getIntegralMap() {
    // Builds the exchange form for type "0" items. Address and real name are sent empty and the
    // phone comes from the account, so it is null when nobody is logged in.
    ArrayList<NameValuePair> IntegralInfoMap = new ArrayList<NameValuePair>();
    IntegralInfoMap.add(new BasicNameValuePair("userId", userId));
    // 设置article的id
    IntegralInfoMap.add(new BasicNameValuePair("articleId", theNewsID + ""));
    // The customer id is read from the application class.
    IntegralInfoMap.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
    // 设置栏目的ID
    Log.i("NewsContentViewActivity", "columnId===" + columnId);
    String columnIdTemp = columnId;
    // Sends the text after the first '=': "columnId=42" gives "42".
    if (columnId.contains("=")) columnIdTemp = columnId.split("=")[1];


    IntegralInfoMap.add(new BasicNameValuePair("columnId", columnIdTemp));
    //设置收件人地址
    IntegralInfoMap.add(new BasicNameValuePair("address", ""));
    // userPhone is the value read from the account in onCreate.
    IntegralInfoMap.add(new BasicNameValuePair("phone", userPhone));
    // 设置收件人姓名
    IntegralInfoMap.add(new BasicNameValuePair("realName", ""));
    // 设置文章的链接
    IntegralInfoMap.add(new BasicNameValuePair("articleUrl", theContentUrl));
    // 设置文章的标题
    IntegralInfoMap.add(new BasicNameValuePair("articleTitle", theTitle));
    return IntegralInfoMap;
}


/**
 * 判断活动报名是否过期
 */
void GetActivityTimeOut(String start, String end) {
    // Compares the end time, in yyyy-MM-dd HH:mm format, with now. The start time is accepted but
    // not compared.
    Date nowTime = new Date();
    // SimpleDateFormat here uses the device's default time zone.
    SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    bActivityStatusActive = false;
    if (end != null) {
        try {
            // A null or unparsable end time leaves the activity inactive.
            Date endDate = time.parse(end);
            if (endDate.after(nowTime))
                bActivityStatusActive = true;
        } catch (Exception e) {
            Log.i("NewsContentViewActivity", "endTime is null!");
        }
    }
    // An inactive activity hides the join button. Nothing here shows it again for an active one.
    if (bActivityStatusActive == false) {
        Button joinActivity = (Button) findViewById(R.id.join_activity);
        if (joinActivity != null)
            joinActivity.setVisibility(View.INVISIBLE);
    }
}

/**
 * Reads endTime and stratTime from an entry's extproperty JSON and checks them. A null entry or a
 * blank extproperty returns without changing the join button.
 */
void GetActivityTimeOut(HashMap<String, String> extend_attr) {
    if (extend_attr == null) {
        return;
    }
    String endTimestr = MapUtils.getString(extend_attr, "extproperty");
    if (endTimestr == null || endTimestr.length() == 0) {
        return;
    }
    // A bracket-wrapped value such as "[{...}]" has its first and last characters dropped before
    // parsing.
    if (endTimestr.startsWith("[")) {
        endTimestr = endTimestr.substring(1, endTimestr.length() - 1);
    }
    // When parsing fails, jo stays null. The lookup below then throws, the exception is caught,
    // and start and end stay null.
    JSONObject jo = null;
    try {
        jo = new JSONObject(endTimestr);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    String start = null, end = null;
    try {
        // endTime is read first, so a missing stratTime still leaves end set.
        end = jo.getString("endTime");
        start = jo.getString("stratTime");
    } catch (Exception e) {
        e.printStackTrace();
    }
    // A null end time hides the join button.
    GetActivityTimeOut(start, end);
}

/**
 * 取出当前文章的数据并加载
 */
@SuppressLint("NewApi")
private void dealUrlLoad(int position) {

    // Picks the article data for the current entry mode, then makes sure its JSON and images are
    // stored locally before the template is loaded. Downloads continue through newsHandler
    // messages.
    Log.i(TAG, "dealUrlLoad:currentCounter#####################" + (currentCounter));
    Log.i(TAG, "isQuickColumn#####################" + (isQuickColumn));

    // Entries from ads, push, newspaper pages, quick columns or a non-empty list load an article.
    // Any other entry only loads the template with the data already in place.
    if (isHasAdArticalContent || isFromGeTui || isPdf || isQuickColumn || currentCounter > 0) {
        // Position 0 reloads the entry at currentID. Page turns pass +1 or -1.
        if (position != 0) {
            if (docList != null) {

                if (currentCounter > 0) {
                    // Example with currentCounter 5: currentID 4 plus 1 gives 5, which is clamped
                    // back to 4. currentID 0 minus 1 is clamped to 0.
                    currentID += position;
                    if (currentID < 0) {
                        currentID = 0;
                    } else if (currentID > currentCounter - 1) {
                        currentID = currentCounter - 1;
                    }
                }

            }
        }
        // Entry modes are tested in this order; the first true flag supplies theNewsID,
        // theContentUrl and the other article fields.
        if (isCollect == true) {
            Log.i(TAG, "从收藏夹中查看新闻稿件信息");
            // Favourites maps use the keys written when the article was saved, such as colectID,
            // theNewsID and theIcon.
            colectID = MapUtils.getInteger(docList.get(currentID), "colectID");
            theNewsID = MapUtils.getInteger(docList.get(currentID), "theNewsID");
            theContentUrl = MapUtils.getString(docList.get(currentID), "theContentUrl");
            Log.i(TAG, "NewsContentViewActivity===theContentUrl===" + theContentUrl);
            theShareUrl = MapUtils.getString(docList.get(currentID), "theShareUrl");
            theImageUrl = MapUtils.getString(docList.get(currentID), "theIcon");
            // imageUrl follows the thumbnail. NewsContentThread passes it along with the download
            // and sharing uses it.
            imageUrl = theImageUrl;

            Log.i(TAG, "收藏夹进入===查看新闻的theImageUrl====" + theImageUrl);
            theParentColumnIdOfNews = MapUtils.getInteger(docList.get(currentID), "theParentColumnId");
            theTitle = MapUtils.getString(docList.get(currentID), "title");
            theAbstract = MapUtils.getString(docList.get(currentID), "attAbstract");

            articleType = MapUtils.getString(docList.get(currentID), "datatype");

            // Activity articles (type "64") re-check their start and end times here.
            if (articleType != null && (articleType.equals("64"))) {
                String extProperty = docList.get(currentID).get("extproperty");
                JSONObject jo = null;
                try {
                    jo = new JSONObject(extProperty);
                    endTime = jo.getString("endTime");
                    stratTime = jo.getString("stratTime");
                    GetActivityTimeOut(stratTime, endTime);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else if (isFromGeTui == true) {
            //个推的推送
            Bundle extras = getIntent().getExtras();
            // The content URL is built from the app's global address and the article id.
            theTitle = extras.getString("getui_title");
            theNewsID = extras.getInt("theNewsID");
            Log.i(TAG, "NewsContentViewActivity==theNewsID==" + theNewsID);
            theContentUrl = getString(R.string.app_global_address)
                    + "getArticleContent?articleId=" + theNewsID;
            Log.i(TAG, "NewsContentViewActivity==theContentUrl==" + theContentUrl);
            imageUrl = null;
            // Cleared so later page turns skip this branch.
            isFromGeTui = false;
        } else if (isHasAdArticalContent == true) {
            Bundle extras = getIntent().getExtras();
            theTitle = extras.getString("title");
            theNewsID = extras.getInt("theNewsID");
            theContentUrl = extras.getString("contentUrl");
            imageUrl = null;
            // Cleared so later page turns skip this branch.
            isHasAdArticalContent = false;
        } else if (!isCollect && !isMyActivity && isTuiS) {
            //从推送进入
            Log.i(TAG, "从推送进入===");
            Bundle extras = getIntent().getExtras();
            // Push extras use fileId for the article id.
            theNewsID = extras.getInt("fileId");
            Log.i(TAG, "新闻稿件的theNewID===" + theNewsID);
            theContentUrl = extras.getString("theContentUrl");
            Log.i(TAG, "NewsContentViewActivity===theContentUrl===" + theContentUrl);
            theShareUrl = extras.getString("theShareUrl");
            theImageUrl = extras.getString("imageUrl");
            imageUrl = theImageUrl;
            Log.i(TAG, "推送进入===查看新闻的theImageUrl====" + theImageUrl);
            theParentColumnIdOfNews = extras.getInt("thisParentColumnId");
            theTitle = extras.getString("theTitle");
            theAbstract = extras.getString("theAbstract");
            articleType = extras.getString("articleType");
        } else if (!isCollect && !isMyActivity && isPdf) {
            //从PDF进入
            Bundle extras = getIntent().getExtras();
            // Newspaper entries take the id, URLs and type from the extras; title and image come
            // later from articleJson.js.
            theNewsID = extras.getInt("theNewsID");
            theContentUrl = extras.getString("theContentUrl");
            theShareUrl = extras.getString("theShareUrl");
            articleType = extras.getString("articleType");
        } else if (!isCollect && !isMyActivity && !isPdf && isMyComment) {
            //从我的评论进入
            Bundle extras = getIntent().getExtras();
            theNewsID = extras.getInt("theNewsID");
            theContentUrl = extras.getString("theContentUrl");
            theShareUrl = extras.getString("theShareUrl");
            articleType = extras.getString("articleType");
        } else if (!isCollect && !isTuiS && isMyActivity) {
            //从我的活动进入
            Bundle extras = getIntent().getExtras();
            // My-activity entries also bring isOutTime, which hides the join button below.
            theNewsID = extras.getInt("theNewsID");
            theContentUrl = extras.getString("theContentUrl");

            articleType = extras.getString("articleType");


            theShareUrl = extras.getString("theShareUrl");

            imageUrl = null;
            isOutTime = extras.getBoolean("isOutTime", false);
        } else if (isQuickColumn) {
            // Quick-column entries also bring articleIDUrl for the copied share text and
            // quickFileId.
            Bundle extras = getIntent().getExtras();
            theTitle = extras.getString("quick_item_title");
            theNewsID = extras.getInt("theNewsID");
            articleIDUrl = extras.getString("articleIDUrl");
            theContentUrl = extras.getString("theContentUrl");
            quickFileId = extras.getInt("quickFileId");
            imageUrl = null;
        } else if (!isCollect && !isTuiS && !isMyActivity) {
            //是从主页面进入的
            HashMap<String, String> temp = findDataById(theNewsID, docList);
            // Looks the article up in docList by fileId. findDataById returns null when no entry
            // matches.
            Log.i(TAG, "新闻稿件的theNewID===" + theNewsID);
            // The list version is added to the content URL: contentUrl U and version 7 give
            // "U&version=7".
            String ver = MapUtils.getString(temp, "version");
            theContentUrl = MapUtils.getString(temp, "contentUrl") + "&version=" + ver;
            Log.i(TAG, "NewsContentViewActivity===theContentUrl===" + theContentUrl);
            theShareUrl = MapUtils.getString(temp, "shareUrl");
            // Thumbnail preference is picSmall, then picMiddle, then picBig.
            if (!StringUtils.isBlank(MapUtils.getString(temp, "picSmall"))) {
                theImageUrl = MapUtils.getString(temp, "picSmall");
            } else if (!StringUtils.isBlank(MapUtils.getString(temp, "picMiddle"))) {
                theImageUrl = MapUtils.getString(temp, "picMiddle");
            } else {
                theImageUrl = MapUtils.getString(temp, "picBig");
            }
            imageUrl = theImageUrl;
            Log.i(TAG, "非收藏夹进入===查看新闻的theImageUrl====" + theImageUrl);
            theTitle = MapUtils.getString(temp, "title");
            theAbstract = MapUtils.getString(temp, "attAbstract");
            Log.i(TAG, "非收藏夹进入===theTitle====" + theTitle);
            Log.i(TAG, "非收藏夹进入===docList====" + docList.toString());
            // The big picture doubles as the audio player's background.
            videoBgImgUrl = MapUtils.getString(temp, "picBig");
            Log.i("audios", "imageUrl:" + videoBgImgUrl);

            articleType = MapUtils.getString(temp, "articleType");
            // Score entries read inteType from extproperty; it decides how the exchange link
            // behaves.
            if (isScore) {
                String extproperty = MapUtils.getString(temp, "extproperty");
                if (extproperty != null && !StringUtils.isBlank(extproperty)) {
                    HashMap<String, String> hashMap1 = JsonUtils.toHashMap(extproperty);
                    if (hashMap1 != null && hashMap1.size() > 0) {
                        inteType = MapUtils.getString(hashMap1, "inteType");
                    }
                }
            }
        }
        // My-activity entries use the isOutTime flag from the extras. Other entries check the time
        // stored in the list entry.
        if (isMyActivity) {
            if (isOutTime) {
                Button joinActivity = (Button) findViewById(R.id.join_activity);
                if (joinActivity != null)
                    joinActivity.setVisibility(View.INVISIBLE);
            }
        } else {
            // The docList check needs at least one entry; my-comment entries skip the check.
            if (docList != null && docList.size() > 0 && !isMyComment) GetActivityTimeOut(docList.get(currentID));
        }


        // Marks the article as read before loading it.
        markReadStatus();
        // version comes from the content URL. The local version comes from newsVer.txt and is "0"
        // when the file does not exist yet.
        version = ReaderHelper.getArticleVersion(theContentUrl);
        // 获取本地文件的版本号oldVer
        oldVer = getArticleVer(theParentColumnIdOfNews, theNewsID);

        Log.i(TAG, "即将下载新闻稿件theParentColumnIdOfNews===" + theParentColumnIdOfNews);
        // Besides the check, this may move a cached JSON into the template folder. A false result
        // also posts 444.
        boolean isArticleJsonExist = isCurrentJson(theParentColumnIdOfNews, theNewsID, version, oldVer);
        Log.i(TAG, "dealUrlLoad:isArticleJsonExist=======" + isArticleJsonExist);

        // With no usable JSON and a network, the article is downloaded. Otherwise the local copy
        // is used even offline, and a failed check has already shown the error text.
        if (!isArticleJsonExist && InfoHelper.checkNetWork(mContext)) {
            // 将对应的文件下载下来
            downLocalNewsContent(theParentColumnIdOfNews, theNewsID, theContentUrl);
        } else {
            // Copies the article's image mapping into the template folder when it exists.
            isFileMappingExist = isCurrentFileMapping(theParentColumnIdOfNews, theNewsID);
            Log.i(TAG, "dealUrlLoad:isFileMappingExist=======" + isFileMappingExist);
            // No mapping and a network start the image download. ImageDownThread reports back with
            // 333 for each image and 222 at the end.
            if (!isFileMappingExist && InfoHelper.checkNetWork(mContext)) {
                // 下载文章里面的图片
                new ImageDownThread(theParentColumnIdOfNews, theNewsID).start();
            }
            Log.i(TAG, "fileMapping.js文件存在");

            // The article folder is FounderReader/<column>/<article> inside the app's files
            // directory.
            String absolutePath = "FounderReader" + File.separator + theParentColumnIdOfNews + File.separator + theNewsID;
            absolutePath = getFilesDir() + File.separator + absolutePath;
            Log.i(TAG, "NewsContentViewActivityabsolutePath====" + absolutePath);
            File file = new File(absolutePath);
            Log.i(TAG, absolutePath + "是否是一个目录：" + file.isDirectory());
            // The first .js file in the folder supplies the thumbnail path that sharing stores
            // under imagePath in sharedImagePath.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File file1 : files) {
                    String filename = file1.getName();
                    Log.i(TAG, "NewsContentViewActivityfilename====" + filename);
                    // A file listed before it that is not .js clears the stored imagePath. The
                    // first .js file then sets it again and ends the loop.
                    if (filename.endsWith(".js")) {
                        String stemp = FileUtils.readJS(file1);//读取目录里的文件
                        Log.i(TAG, "fileMaping.js文件的内容===" + stemp);
                        if (stemp != null && !"".equals(stemp)) {
                            //获得第一张图片的本地路径
                            stemp = stemp.substring(stemp.indexOf("=") + 1);
                            // The text between the first '[' and the last ']' is parsed as a
                            // JSONObject.
                            String content = stemp.substring(stemp.indexOf("[") + 1, stemp.lastIndexOf("]"));
                            try {
                                JSONObject contentObj = new JSONObject(content);
                                if (contentObj.has("localPath_Thumbnail")) {
                                    Log.i(TAG, "contentObj====" + contentObj);
                                    String localPath_ThumbnailFile = contentObj.getString("localPath_Thumbnail");
                                    localPath_ThumbnailFile = localPath_ThumbnailFile.substring(localPath_ThumbnailFile.indexOf("/") + 2);
                                    Log.i(TAG, "dealUrlLoad=====imagePath====" + localPath_ThumbnailFile);
                                    SharedPreferences.Editor editor = sp
                                            .edit();
                                    editor.putString("imagePath", localPath_ThumbnailFile);
                                    editor.commit();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.i(TAG, "内部转换json出错");
                            }
                        }
                        // Only the first .js file is read.
                        break;
                    } else {
                        Log.i(TAG, "不是fileMapping.js文件");
                        // Each file that is not .js clears the stored path.
                        SharedPreferences.Editor editor = sp
                                .edit();
                        editor.putString("imagePath", null);
                        editor.commit();
                    }
                }
            } else {
                // Without an article folder no thumbnail path is stored.
                Log.i(TAG, "file不是一个目录");
                SharedPreferences.Editor editor = sp
                        .edit();
                editor.putString("imagePath", null);
                editor.commit();
            }
            //加载模板
            LoadArticleUrl();
        }
    } else {
        // Entry modes that load no article still load the template.
        LoadArticleUrl();
    }
}


/**
 * Returns the first entry whose fileId equals newsId, or null when there is none.
 */
private HashMap<String, String> findDataById(int newsId, ArrayList<HashMap<String, String>> dataList) {
    HashMap<String, String> newData = null;
    Iterator<HashMap<String, String>> iterator = dataList.iterator();
    while (iterator.hasNext()) {
        HashMap<String, String> temp = iterator.next();
        int tempId = MapUtils.getInteger(temp, "fileId");
        // fileId is compared as an integer, so its map value must be numeric text.
        if (tempId == newsId) {
            newData = temp;
            break;
        }
    }
    // A null return reaches the MapUtils lookups in dealUrlLoad.
    return newData;
}

/**
 * 按保存的字号设置正文基础字号
 */
private void setDefaultContentSize() {

    Log.i("font", "##########setDefaultContentSize:contentSize11111111111111##########" + (contentSize));
    // Re-reads the saved offset and sends it as an absolute base size, unlike changeFontSize,
    // which takes a relative change.
    contentSize = readerMsg.getInt("contentViewFontSize", i_DEFAULT_FONT_SIZE);
    // Runs at every 100% progress, so each new page starts at the saved size.
    changeDefaultFontSize2(contentSize);
    Log.i("font", "##########setDefaultContentSize:contentSize222222222222222##########" + (contentSize));
}

/**
 * 加载本地已下载的文章内容
 */
@SuppressLint("NewApi")
private boolean loadLocalNews(int attId, int newsId) {
    // Called from message 111 after a download. Its first step moves the cached JSON into the
    // template folder under the new version.
    boolean isArticleJsonExist = isCurrentJson(attId, newsId, version, oldVer);
    // 对应的fileMapping.js文件。
    isFileMappingExist = isCurrentFileMapping(theParentColumnIdOfNews, theNewsID);
    // Same image and thumbnail handling as the local branch of dealUrlLoad, then the template is
    // loaded.
    Log.i(TAG, "loadLocalNews:isFileMappingExist=======" + isFileMappingExist);
    // Missing images start ImageDownThread, which reports back through newsHandler.
    if (!isFileMappingExist && InfoHelper.checkNetWork(mContext)) {
        // 下载文章里面的图片
        new ImageDownThread(theParentColumnIdOfNews, theNewsID).start();
    }

    String absolutePath = "FounderReader" + File.separator + theParentColumnIdOfNews + File.separator + theNewsID;
    absolutePath = getFilesDir() + File.separator + absolutePath;
    Log.i(TAG, "absolutePath====" + absolutePath);
    File file = new File(absolutePath);
    if (file.isDirectory()) {
        File[] files = file.listFiles();
        for (File file1 : files) {
            String filename = file1.getName();
            if (filename.endsWith(".js")) {
                String stemp = FileUtils.readJS(file1);
                if (stemp != null && !"".equals(stemp)) {
                    // When theShareUrl is blank, this tries to read shareUrl from the file text
                    // parsed as a JSON object. A JSONException is printed and the URL stays blank.
                    if (StringUtils.isBlank(theShareUrl)) {
                        try {
                            JSONObject temp = new JSONObject(stemp);
                            theShareUrl = temp.optString("shareUrl");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Skips past "var fileMapping =" to the array text.
                    stemp = stemp.substring(stemp.indexOf("=") + 1);
                    // The text between the first '[' and the last ']' is parsed as a JSONObject.
                    String content = stemp.substring(stemp.indexOf("[") + 1, stemp.lastIndexOf("]"));
                    try {
                        JSONObject contentObj = new JSONObject(content);
                        if (contentObj.has("localPath_Thumbnail")) {
                            String localPath_ThumbnailFile = contentObj.getString("localPath_Thumbnail");
                            localPath_ThumbnailFile = localPath_ThumbnailFile.substring(localPath_ThumbnailFile.indexOf("/") + 2);
                            Log.i(TAG, "loadLocalNews====imagePath====" + localPath_ThumbnailFile);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("imagePath", localPath_ThumbnailFile);
                            editor.commit();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.i(TAG, "内部转换json出错");
                    }
                }

                // Only the first .js file is read.
                break;
            } else {
                Log.i(TAG, "loadLocalNews===不是fileMapping.js文件");
                SharedPreferences.Editor editor = sp
                        .edit();
                editor.putString("imagePath", null);
                editor.commit();
            }
        }
    } else {
        Log.i(TAG, "loadLocalNews===file不是一个目录");
        SharedPreferences.Editor editor = sp
                .edit();
        editor.putString("imagePath", null);
        editor.commit();
    }

    // The template is loaded whether or not a thumbnail was found.
    LoadArticleUrl();
    // The result of the JSON check is returned to the caller.
    return isArticleJsonExist;
}

/**
 * 判断本地是否已有当前文章的json并放到模板目录，
 * 没有时发送加载失败消息并返回false
 */
private boolean isCurrentJson(int columnId, int articleId, String newVer, String oldVer) {
    // Makes articleJson.js in the template folder hold this article. It returns true when the file
    // already holds it or a cached copy was put there. Otherwise it posts 444 and returns false.
    String tempCacheJsonName = ReaderHelper.getNewsFileName(columnId, articleId) + "_" + "articleJson.js";
    Log.i(TAG, "cacheJson===========" + tempCacheJsonName);
    // A blank stored version counts as "0", the same value getArticleVer returns when newsVer.txt
    // does not exist.
    if (oldVer == null || StringUtils.isBlank(oldVer)) {
        oldVer = "0";
    }
    String libraryDirPath = "FounderReader" + File.separator + "localClientTemplate";
    // The storage place chosen by FileUtils is used for every file below.
    int storePlace = FileUtils.getStorePlace();
    // Fixed target name: the template's script reads this file.
    final File articleJsonFile = FileUtils.getFile(mContext, libraryDirPath, "articleJson.js", storePlace);
    Log.i(TAG, "targetFile===========" + articleJsonFile);
    // Local files are reused only when the stored version equals the new one.
    if (oldVer.equals(newVer)) {
        // Reuses the template file when it already holds this article.
        if (FileUtils.isFileExist(mContext, libraryDirPath, "articleJson.js", storePlace)) {
            try {
                String jsonStr = FileUtils.fileInputStreamToString(new FileInputStream(articleJsonFile));
                Log.i(TAG, "isCurrentJson:jsonStr===========" + jsonStr);
                String fileId = "";
                // Example: text starting {"fileId":"123", yields 123. The substring starts two
                // characters after the first ':' and ends one before the first ','.
                if (jsonStr != null && jsonStr.contains("fileId"))
                    fileId = jsonStr.substring(jsonStr.indexOf(":") + 2, jsonStr.indexOf(",") - 1);
                Log.i(TAG, "isCurrentJson:fileId===========" + fileId + "========newsId=========" + articleId);
                // The extracted id must equal articleId as text.
                if (!"".equals(fileId) && String.valueOf(articleId).equals(fileId)) {

                    Log.i(TAG, "isCurrentJson:fileId==newsId>>>>return true");
                    return true;
                }
            } catch (FileNotFoundException e) {
                Log.i(TAG, "isCurrentJson : FileNotFoundException===error===" + e.toString());
                return false;
            }
        }
        // Otherwise the per-column cached copy is copied over the template file.
        String libraryDirPath1 = "FounderReader" + File.separator + columnId;
        boolean hasCacheJson = FileUtils.isFileExist(mContext, libraryDirPath1, tempCacheJsonName, storePlace);
        Log.i(TAG, "isCurrentJson:hasCacheJson===========" + hasCacheJson);
        if (hasCacheJson) {
            final File cacheFile = FileUtils.getFile(mContext, libraryDirPath1, tempCacheJsonName, storePlace);
            Log.i(TAG, "isCurrentJson:cacheFile===========" + cacheFile + "========renameTo:targetFile=========" + articleJsonFile);
            try {
                // A failed copy is only printed; true is still returned.
                FileUtils.copyFile(cacheFile, articleJsonFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns true after the copy attempt.
            return true;
        }
    }
    //重命名缓存文件为模板目录下的articleJson.js
    boolean hasCacheJson = FileUtils.isFileExist(mContext, libraryDirPath, tempCacheJsonName, storePlace);
    Log.i(TAG, "isCurrentJson:hasCacheJson===========" + hasCacheJson);
    // Reached when the versions differ or no same-version file was found. A cache file already in
    // the template folder is renamed onto articleJson.js.
    if (hasCacheJson) {
        final File cacheFile = FileUtils.getFile(mContext, libraryDirPath, tempCacheJsonName, storePlace);
        Log.i(TAG, "isCurrentJson:cacheFile===========" + cacheFile + "========renameTo:targetFile=========" + articleJsonFile);
        // The rename result is not checked; true is returned either way.
        cacheFile.renameTo(articleJsonFile);
        return true;
    }

    // A false result posts 444, which marks the data as incorrect until a later 111 message.
    newsHandler.sendEmptyMessage(444);
    return false;
}

/**
 * Reads the per-column cached article JSON, named by ReaderHelper.getNewsFileName with no suffix.
 * It fills relatedArticles, videoUrl, content, contentText, hasAudio and isDiscuss. The file is
 * then rewritten with an added isAttention field.
 */
private void getContentAudios() {
    // Unlike isCurrentJson, this file name has no "_articleJson.js" suffix.
    String tempCacheJsonName = ReaderHelper.getNewsFileName(theParentColumnIdOfNews, theNewsID);
    String libraryDirPath = "FounderReader" + File.separator + theParentColumnIdOfNews;
    // 创建一个代表目标文件的File对象
    File targetFile = FileUtils.getFile(mContext, libraryDirPath, tempCacheJsonName, FileUtils.getStorePlace());
    // No cached file means no audio and closed comments.
    if (targetFile != null && targetFile.exists()) {
        String stemp = FileUtils.readJS(targetFile);
        Log.i(TAG, "getContentAudios===stemp===" + stemp);
        HashMap<String, Object> temp1 = new HashMap<String, Object>();
        JSONArray audios = new JSONArray();
        // A blank file leaves the earlier flags unchanged.
        if (StringUtils.isBlank(stemp)) return;
        try {
            JSONObject jsonObj = new JSONObject(stemp);
            Log.i("audios", "Audio:" + jsonObj);
            //获取相关文章
            relatedArticles = getRelatedArticles(jsonObj.opt("related"));
            // The audios value is also copied into temp1.
            temp1.put("audios", jsonObj.opt("audios"));
            Log.i("audios", "jsonObj.opt(\"audios\"):" + jsonObj);
            try {
                // Any missing level in videos[0].videoarray throws; the exception is caught and
                // videoUrl keeps its old value.
                JSONObject videos = jsonObj.optJSONArray("videos").getJSONObject(0);
                Log.i("audios", "videos:" + videos);
                JSONArray videosList = videos.optJSONArray("videoarray");
                Log.i("audios", "videosList:" + videosList);
                // Only the first video entry is used.
                if (videosList.length() > 0) {
                    JSONObject videoo = videosList.getJSONObject(0);
                    videoUrl = videoo.optString("videoUrl");
                    Log.i("audios", "videoUrl:" + videoUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Adds isAttention=true to the object written back to the file.
            jsonObj.put("isAttention", true);
            //文章是否关闭评论
            String discussClosed = jsonObj.optString("discussClosed");
            // content and contentText start from the same body text. Only contentText is cut to
            // one sentence below.
            content = jsonObj.optString("content");
            contentText = jsonObj.optString("content");

            // Removes every tag with the pattern "</?[^<]+>": "<b>x</b>" becomes "x".
            content = content.replaceAll("</?[^<]+>", "");
            contentText = contentText.replaceAll("</?[^<]+>", "");
            // Keeps text up to and including the first "。": "甲。乙。" becomes "甲。". With no "。",
            // indexOf returns -1 and the result is empty.
            contentText = contentText.substring(0, contentText.indexOf("。") + 1);
            JSONArray audioList = (JSONArray) jsonObj.opt("audios");
            // A non-empty audios array turns the audio frame on at 100% progress.
            if (audioList != null && audioList.length() > 0) {
                hasAudio = true;
            } else {
                hasAudio = false;
            }
            // The file is rewritten only when the delete succeeds.
            if (FileUtils.deleteFile(targetFile.toString())) {
                FileUtils.writeFile(mContext, targetFile, jsonObj.toString().getBytes());
            }

            // discussClosed "1" closes comments. Any other value, including an empty string,
            // leaves them open.
            if (discussClosed.trim().equals("1")) {
                isDiscuss = false;
            } else {
                isDiscuss = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    } else {
        // No cached file: no audio, comments hidden.
        hasAudio = false;
        isDiscuss = false;
    }
}

/**
 * Turns the related array into one string map per element. A value that is not a JSONArray makes
 * the cast throw; the exception is caught and the empty list is returned.
 */
private ArrayList<HashMap<String, String>> getRelatedArticles(Object object) {
    ArrayList<HashMap<String, String>> tempMapArr = new ArrayList<HashMap<String, String>>();
    try {
        JSONObject relatedObj;
        HashMap<String, String> tempMap;
        JSONArray relatedArray = new JSONArray();
        // The cast decides the input type. A JSONObject.NULL or other value ends up in the catch
        // block.
        relatedArray = (JSONArray) object;//获取相关文章


        if (relatedArray != null && relatedArray.length() > 0) {
            Log.i("NewsContentViewActivity", "relatedArray===" + relatedArray);
            for (int i = 0, len = relatedArray.length(); i < len; i++) {
                // Each element is re-parsed from its string form into a JSONObject.
                relatedObj = new JSONObject(relatedArray.get(i)
                        .toString());
                tempMap = new HashMap<String, String>();

                // 获取相关文章的详细信息
                Iterator<?> keys = relatedObj.keys();
                // Every value is stored as its toString, so numbers become text such as "123".
                while (keys.hasNext()) {
                    Object key = keys.next();
                    Object val = relatedObj.get(key.toString());
                    tempMap.put(key.toString(), val.toString());
                }
                // Empty objects are skipped.
                if (tempMap.size() > 0) {
                    tempMapArr.add(tempMap);
                }
            }


        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    // On an error partway through, the maps collected so far are returned.
    return tempMapArr;
}


/**
 * 读取articleJson文件中的文章及作者信息
 */
private void updateSubscribeInfo() {
    // Reads the template's articleJson.js for the title, image, share URL and author. It then asks
    // the server whether the logged-in user follows that author.
    String libraryDirPath = "FounderReader" + File.separator + "localClientTemplate";
    // 创建一个代表目标文件的File对象
    File targetFile = FileUtils.getFile(mContext, libraryDirPath, "articleJson.js", FileUtils.getStorePlace());
    // With no file the fields keep their earlier values.
    if (targetFile != null && targetFile.exists()) {
        String stemp = FileUtils.readJS(targetFile);
        Log.i(TAG, "stemp===" + stemp);
        String substring = "";
        // Takes the text after "articleJson =" up to ";var imageUrl" when that marker exists,
        // otherwise to the end.
        if (stemp.indexOf(";var imageUrl") != -1) {
            substring = stemp.substring(stemp.indexOf("articleJson =") + "articleJson =".length(), stemp.indexOf(";var imageUrl"));
        } else {
            substring = stemp.substring(stemp.indexOf("articleJson =") + "articleJson =".length());
        }
        // stemp is used by the indexOf calls above before this blank check.
        if (StringUtils.isBlank(stemp)) return;
        JSONObject jsonObj;
        try {
            // A parse failure is only printed, and the author query is then not started.
            jsonObj = new JSONObject(substring);
            theTitle = jsonObj.optString("title");
            String theColumnId = jsonObj.optString("columnID");
            String author = jsonObj.optString("author");
            // List and extras images win; the JSON image is used only when imageUrl is blank.
            if (StringUtils.isBlank(imageUrl)) imageUrl = jsonObj.optString("imageUrl");

            // Earlier share URLs win; the JSON value is used only when theShareUrl is blank.
            if (StringUtils.isBlank(theShareUrl)) {
                theShareUrl = jsonObj.optString("shareUrl");
            }
            Log.i("AAAAA", "AAA--AuthorInfo--0--:" + author);
            try {

                // The author field holds a JSON object that Gson maps onto FocusData.
                focusData = new Gson().fromJson(author, FocusData.class);
                authorInfoId = focusData.getId() + "";
                authorInfoName = focusData.getName();
                // The follow-state query needs both an author id and a logged-in user id.
                if ((authorInfoId != null && !authorInfoId.equals("")) && (userId != null && !userId.equals(""))) {
                    // Releases up to HONEYCOMB_MR1 use plain execute. Newer ones run the query on
                    // the thread pool instead of the default serial executor.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
                        (new getIsSubAuthor()).execute(authorInfoId);
                    } else {
                        (new getIsSubAuthor()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, authorInfoId);
                    }
                }
            } catch (Exception e) {
                // Author parsing errors are only logged and leave focusData as Gson left it.
                Log.i("AAAAA", "AAA--AuthorInfo--e--:" + e);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

/**
 * 文章目录下存在fileMapping.js时复制到模板目录
 */
private boolean isCurrentFileMapping(int columnId, int newsId) {
    // Copies FounderReader/<column>/<article>/fileMapping.js into the template folder. It returns
    // true only when the source exists and the copy succeeds.
    String articleMapName = "fileMapping.js";
    String templateDirPath = "FounderReader" + File.separator + columnId + File.separator + newsId;
    int storePlace = FileUtils.getStorePlace();
    // Without a source the template folder is left untouched.
    boolean isArticleMappingExisit = FileUtils.isFileExist(mContext, templateDirPath, articleMapName, storePlace);
    if (isArticleMappingExisit) {
        String tempLibDir = "FounderReader" + File.separator + "localClientTemplate";
        // The template folder's mapping from the previous article is deleted first, so a failed
        // copy leaves no mapping there.
        FileUtils.delete(mContext, tempLibDir, articleMapName, storePlace);
        File newsFileMapping = FileUtils.getFile(mContext, templateDirPath, articleMapName, storePlace);
        File tempLibFileMapping = FileUtils.getFile(mContext, tempLibDir, articleMapName, storePlace);

        try {
            // An IOException during the copy returns false.
            FileUtils.copyFile(newsFileMapping, tempLibFileMapping);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy returns false, so message 222 then loads the template.
            return false;
        }
    } else {
        return false;
    }
}

/**
 * 启动线程下载文章内容
 */
private void downLocalNewsContent(int attId, int newsId, String url) {
    // Offline or with a blank URL nothing is started, and no message is posted.
    if (InfoHelper.checkNetWork(mContext)) {
        if (StringUtils.isBlank(url))
            return;
        // The thread reports through newsHandler with 111 on success or 444 on failure.
        new Thread(new NewsContentThread(attId, newsId, url)).start();
    }
}

/**
 * The error text goes into the loading panel's text view. The panel's visibility is not changed
 * here.
 */
private void LoaderError(String loginfo) {

    // The WebView is removed from layout, not just made invisible.
    webView.setVisibility(View.GONE);
    TextView textView = (TextView) findViewById(R.id.content_init_text);
    textView.setText(loginfo);
    progressBar1.setVisibility(View.GONE);
}

/**
 * Writes the version into newsVer.txt in the article folder. dealUrlLoad compares that file's text
 * with the URL version on the next load.
 */
protected void saveArticleVersion(int columnId, int articleId, String upToDateVer) {
    String templateDirPath = "FounderReader" + File.separator + columnId + File.separator + articleId;
    int storePlace = FileUtils.getStorePlace();
    // upToDateVer must not be null, because getBytes is called on it.
    FileUtils.writeFile(mContext, templateDirPath, "newsVer.txt", upToDateVer.getBytes(), storePlace);
}

/**
 * 得到文章版本
 */
private String getArticleVer(int columnId, int articleId) {
    // Returns "0" when newsVer.txt does not exist, otherwise the file's text.
    String templateDirPath = "FounderReader" + File.separator + columnId + File.separator + articleId;
    int storePlace = FileUtils.getStorePlace();
    final File newVerFile = FileUtils.getFile(mContext, templateDirPath, "newsVer.txt", storePlace);
    // A missing file counts as version "0".
    if (newVerFile == null || !newVerFile.exists()) {
        return "0";
    } else {
        // The file text is returned unchanged, so the comparison in isCurrentJson is exact text
        // equality.
        return FileUtils.readJS(newVerFile);
    }
}

/**
 * 下载文章内容的线程，完成后通知newsHandler
 */
class NewsContentThread implements Runnable {
    /**
     * Column id, article id and content URL are fixed when the thread is built, so a page turn
     * during the download does not change them.
     */
    private int iAttId;
    private int iNewId;
    private String strContentUrl;

    NewsContentThread(int iAttId, int iNewsId, String strContentUrl) {
        this.iAttId = iAttId;
        this.iNewId = iNewsId;
        this.strContentUrl = strContentUrl;
    }

    @Override
    public void run() {
        // The thumbnail URL is sent along with the download request.
        Map<String, String> params = new HashMap<String, String>();
        // imageUrl is read when run starts, not when the thread was created.
        params.put("imageUrl", imageUrl);
        // ReaderHelper reports failure as -1. Any other value posts 111 with both ids.
        if (ReaderHelper.downLoadNewsContent(mContext, iAttId, iNewId, strContentUrl, params) != -1) {
            Bundle b = new Bundle();
            b.putInt("attId", iAttId);
            b.putInt("newsId", iNewId);
            Message msg = new Message();
            msg.setData(b);
            // 111 makes the handler save the new version and load the local article.
            msg.what = 111;
            newsHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            // 444 shows the failure text and marks the data as incorrect.
            msg.what = 444;
            newsHandler.sendMessage(msg);
        }
    }
}

/**
 * Builds <pubServer>topicSubView?id=<quickFileId>&userID=<userId> and passes it to
 * ReaderHelper.downLoadQuickSubInfo. Nothing is posted back to newsHandler.
 */
class QuickSubInfoThread extends Thread {
    private String strContentUrl;
    private int quickFileId;

    QuickSubInfoThread(int quickFileId) {
        this.quickFileId = quickFileId;
    }

    @Override
    public void run() {
        // userId is read when the thread runs, so a login made meanwhile is included.
        strContentUrl = readApp.pubServer + "topicSubView?id=" + quickFileId + "&userID=" + userId;
        ReaderHelper.downLoadQuickSubInfo(mContext, strContentUrl);
    }
}

/**
 * Reads the stored article JSON, downloads every image it names plus the list thumbnail, and
 * writes fileMapping.js. It reports each stored image with 333 and the end with 222.
 */
private class ImageDownThread extends Thread {
    ArrayList<String> imageUrls;
    int attId;
    int newsId;

    /**
     * Takes a prepared URL list, but run parses its own list from the stored JSON.
     */
    public ImageDownThread(ArrayList<String> imageUrls, int attId, int newsId) {
        this.imageUrls = imageUrls;
        this.attId = attId;
        this.newsId = newsId;
    }

    /**
     * The constructor used in this class; run gets the image list from the stored JSON.
     */
    public ImageDownThread(int attId, int newsId) {
        this.attId = attId;
        this.newsId = newsId;
    }

    @Override
    public void run() {
        // 读取json，解析其中的图片
        String jsonString = ReaderHelper.getNewsContentJson(attId, newsId, FileUtils.getStorePlace());
        // A missing or blank JSON posts 444.
        if (jsonString != null && jsonString.trim().length() > 0) {
            // The literal text "null" also posts 444.
            if (jsonString.trim().equals("null")) {
                newsHandler.sendEmptyMessage(444);
            } else {
                // 解析图片
                ArrayList<String> imageUrls = ReaderHelper.parseImageUrls(jsonString);
                // A null list ends the thread without any message. Otherwise the list thumbnail is
                // added when it is a real URL, the mapping is written, and 222 follows.
                if (imageUrls != null) {
                    // Adding theImageUrl makes the list thumbnail part of the download and the
                    // mapping.
                    if (theImageUrl != null && theImageUrl.trim().length() > 0 && !theImageUrl.equals("null") && !StringUtils.isBlank(theImageUrl)) {
                        imageUrls.add(theImageUrl);
                    }
                    // 构造集合保存在本地
                    createFileMappingJs(imageUrls);
                    // 图片下载完成
                    newsHandler.sendEmptyMessage(222);
                }
            }
        } else {
            // 解析失败
            newsHandler.sendEmptyMessage(444);
        }
    }

    // 下载图片并生成 var fileMapping = [...]; 文件
    private void createFileMappingJs(ArrayList<String> imageUrls) {
        // Downloads each URL in order and keeps those that succeed, then writes "var fileMapping =
        // [...];" into the article folder. An empty list writes nothing.
        if (imageUrls != null && imageUrls.size() > 0) {
            // Offline it returns without writing. run still posts 222 afterwards.
            if (!InfoHelper.checkNetWork(mContext)) return;
            // Only successful downloads are added, so failed images stay out of the mapping.
            JSONArray JSAry = new JSONArray();
            String templateDirPath = "FounderReader" + File.separator + attId + File.separator + newsId;
            String imageUrl = "";
            String imageLocal = "";
            for (int i = 0, len = imageUrls.size(); i < len; i++) {
                imageUrl = imageUrls.get(i);
                // The download goes into the current article's folder. An empty return means the
                // download failed and the image is skipped.
                imageLocal = ReaderHelper.downLoadImageInfo(mContext, theParentColumnIdOfNews, theNewsID, imageUrl);
                Log.i(TAG, "ImageDownThread:imageLocal=======" + imageLocal);
                // Each successful download is reported at once with 333, so the page can show
                // images before the mapping file exists.
                if (!"".equals(imageLocal)) {
                    // imagePath and path are set only when the first URL downloads; a failed first
                    // image leaves them unchanged.
                    if (i == 0) {
                        imagePath = imageLocal;
                        path = imagePath;
                        Log.i(TAG, "首次下载的imagePath====" + imagePath);
                    }
                    Bundle b = new Bundle();
                    b.putString("remoteUrl", imageUrl);
                    b.putString("localUrl", "file://" + imageLocal);
                    Message msg = new Message();
                    msg.setData(b);
                    msg.what = 333;
                    // Each 333 message makes the handler call loadSingleImg with both paths.
                    newsHandler.sendMessage(msg);
                    try {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("url", imageUrl);
                        jsonObj.put("localPath_Thumbnail", "file://" + imageLocal);
                        JSAry.put(jsonObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            String fileMapping = "var fileMapping = " + JSAry.toString() + ";";
            Log.i(TAG, "ImageDownloadThread:fileMapping=======" + fileMapping);
            // The file lands in FounderReader/<attId>/<newsId>, where isCurrentFileMapping looks
            // for it.
            FileUtils.writeFile(mContext, templateDirPath, "fileMapping.js", fileMapping.getBytes(), FileUtils.getStorePlace());
        }
    }
}

private void loadSingleImg(String remoteUrl, String imageLocal) {
    // Passes both paths to the page's loadImg function. The values are put between single quotes
    // without escaping.
    String registerExtensionRequest = "javascript:loadImg('" + remoteUrl + "','" + imageLocal + "')";
    if (webView != null)
        webView.loadUrl(registerExtensionRequest);
}

private void loadImg() {
    Log.e("AAA", "AAA---loadImg:");
}

class DealClick {
    public void showBigImage(String url, String index) {
    }
}

/**
 * Handles the share buttons. It checks the OS release and then opens the share sheet with this
 * article's title, text, link and image.
 */
class AlertClickListener implements OnClickListener {

    private String shareText;

    @Override
    public void onClick(View v) {
        // 检测Android版本
        String version = android.os.Build.VERSION.RELEASE;
        // Cuts the release text at its second dot: "4.4.2" becomes "4.4". "5" has no dot and stays
        // "5".
        int pos = version.indexOf('.');
        pos = version.indexOf('.', pos + 1);
        if (pos != -1) {
            version = version.substring(0, pos);
        }
        // Releases below 3.9, which means before 4.0, only get a toast.
        if (Double.parseDouble(version) < 3.9) {
            Toast.makeText(getApplicationContext(), "此功能支持andriod4.0以上系统，请升级系统版本。", Toast.LENGTH_LONG).show();
        } else {
            showShare(false, null);
            // The tapped button stays unclickable until onResume enables it again.
            v.setClickable(false);
        }
    }

    /**
     * Builds the one-key share sheet. It adds a copy-link item and adjusts the text and image per
     * platform. Picture priority is imageUrl, then theImageUrl, then a fixed remote image plus a
     * local logo.
     */
    @SuppressLint("NewApi")
    private void showShare(boolean silent, String platform) {
        // A new share object is built on every tap.
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(theTitle);

        // One platform, TencentWeibo.NAME, is hidden from the list.
        oks.addHiddenPlatform(TencentWeibo.NAME);
        // 复制链接按钮
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.logo_share_copylink), getResources()
                .getString(R.string.logo_share_copylink), new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Normal articles copy the share URL. Quick-column articles copy a composed text
                // instead.
                String str = theShareUrl;
                // The composed text holds the title, the quick-column link, the user id, the login
                // name and the avatar URL.
                if (isQuickColumn) {
                    Account accountInfo = Account.checkAccountInfo();
                    String userId = null;
                    String loginName = null;
                    String userHeadImg = null;
                    if (accountInfo != null) {
                        userId = accountInfo.getUserId();
                        loginName = accountInfo.getLoginName();
                        userHeadImg = accountInfo.getUserPhoto();
                    }
                    // An account without id, login name or photo gets fixed default values.
                    if (userId == null || userId.equals(""))
                        userId = "2015";
                    if (loginName == null || loginName.equals(""))
                        loginName = "新闻客户端";
                    if (userHeadImg == null || userHeadImg.equals(""))
                        userHeadImg = "http://ww1.sinaimg.cn/mw690/6577d7ddjw8e4mqm2du1oj209x09x0t6.jpg";
                    // Example shape: prefix text + title + ".\n" + articleIDUrl + "?" + userId +
                    // "&u=" + loginName + "&uicon=" + photo.
                    str = "新闻客户端已为您定制了此条新闻:" + theTitle + ".\n" + articleIDUrl + "?" + userId + "&u=" + loginName + "&uicon=" + userHeadImg;
                }
                // The text goes to the system clipboard under the app's display name as the label.
                ClipboardManager cmb = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(mContext.getString(R.string.app_name_plus), str));

                Toast.makeText(mContext, "所选内容已成功复制到剪贴板", Toast.LENGTH_SHORT)
                        .show();
            }
        });
        // Runs per chosen platform before sending, and can change the parameters the library will
        // share.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 按平台调整分享内容
                Log.i(TAG, "Share Platform:" + platform.getName());
                Log.i(TAG, "ShareParams:" + paramsToShare);
                Log.i(TAG, "ShareCallBack");
                // SMS and email shares are sent without an image.
                if (ShortMessage.NAME.equals(platform.getName())) {
                    paramsToShare.setImageUrl(null);
                } else if (Email.NAME.equals(platform.getName())) {
                    paramsToShare.setImageUrl(null);
                }
                // The four platforms excluded by needTextUrl keep the default text. Every other
                // platform gets the link in its text.
                if (needTextUrl(platform.getName())) {
                    // 微博删掉后面换行
                    if (SinaWeibo.NAME.equals(platform.getName())) {
                        // SinaWeibo.NAME appends the link to the text already set. Other platforms
                        // get the title, a line break and the link.
                        paramsToShare.setText(paramsToShare.getText() + theShareUrl);
                    } else
                        paramsToShare.setText(theTitle + " \n" + theShareUrl);
                }
            }

            // Returns false for "Wechat", "WechatMoments", QQ.NAME and QZone.NAME, and true for
            // everything else.
            private boolean needTextUrl(String platform) {
                if ("Wechat".equals(platform)) {
                    return false;
                } else if ("WechatMoments".equals(platform)) {
                    return false;
                } else if (QQ.NAME.equals(platform)) {
                    return false;
                } else if (QZone.NAME.equals(platform)) {
                    return false;
                }
                return true;
            }
        });
        shareText = getString(R.string.app_name_plus);
        // The share text is the first sentence of the body, taken from getContentAudios.
        oks.setText(contentText);
        oks.setTitleUrl(theShareUrl);
        // 设置图片
        if (!StringUtils.isBlank(imageUrl)) {
            // imageUrl comes first, then the list thumbnail.
            oks.setImageUrl(imageUrl);
        } else if (!StringUtils.isBlank(theImageUrl)) {
            oks.setImageUrl(theImageUrl);
        } else {
            // With no article picture a fixed remote image is used. The local logo below is also
            // attached as an image path.
            oks.setImageUrl("http://h.hiphotos.baidu.com/baike/g%3D0%3Bw%3D268/sign=b9fb0793d2160924cc25a710a33a07cc/faf2b2119313b07ec58630cd0ed7912397dd8c3f.jpg");
            // Makes sure the logo file exists and sets it as the image path.
            setLocalImageShare(oks);
        }
        // The same link serves as the title link and as the page URL.
        oks.setUrl(theShareUrl);
        Log.i(TAG, "theShareUrl===" + theShareUrl);
        // 设置是一键分享还是显示分享列表页面
        oks.setSilent(silent);
        // A given platform shares straight to it. With null the full list is shown.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // The callback gets the article id and node name, the same values sent with the view
        // events.
        oks.setCallback(new OneKeyShareCallback(theNewsID + "", fullNodeName));

        // The sheet is shown over this activity.
        oks.show(NewsContentViewActivity.this);
    }

    /**
     * Writes the share logo once as FounderReader/<siteid>_nflogo and sets its path on the share.
     * An IOException is printed and no path is set.
     */
    private void setLocalImageShare(OnekeyShare oks) {
        String templateDirPath = "FounderReader" + File.separator;
        // The file name depends on the site id, so each site keeps its own logo file.
        String templateName = ReaderApplication.siteid + "_nflogo";
        try {
            File temp = FileUtils.getFile(NewsContentViewActivity.this, templateDirPath, templateName, FileUtils.STORE_PLACE_PHONE);
            // An existing file is reused as is.
            if (!temp.exists()) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
                FileOutputStream fos = new FileOutputStream(temp);
                try {
                    // Stored as JPEG at quality 70. The stream is closed in the finally block even
                    // when compress or flush fails.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
            }
            // The absolute path lets the share library read the logo from app storage.
            oks.setImagePath(temp.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/**
 * Central click handler for the buttons wired in initView and in the font dialog.
 */
@Override
public void onClick(final View v) {
    // Several ids share one action: the six favourite buttons all call dealCollect and both like
    // buttons call prise.
    switch (v.getId()) {
        case R.id.activity_btn_left:
            finish();
            break;
        case R.id.join_activity:
            // Join taps do nothing once the activity has ended.
            if (bActivityStatusActive == true) {
                // A logged-in user gets the sign-up form with the article and device details.
                // Anyone else goes to the login screen.
                if (ReaderApplication.isLogin) {
                    //填写报名表
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("articleId", theNewsID);
                    // The device id comes from getIMEI.
                    bundle.putString("deviceId", getIMEI(mContext));
                    bundle.putString("articleUrl", theShareUrl);
                    bundle.putString("articleTitle", theTitle);
                    bundle.putString("columnSource", theParentColumnNameOfNews);
                    bundle.putString("columnId", columnId);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, JoinActivity.class);
                    startActivity(intent);
                } else {
                    // The join tap is not repeated after the login.
                    Intent intent = new Intent();
                    intent.setClass(mContext, NewLoginActivity.class);
                    startActivity(intent);
                }
            }
            break;
        // Save and cancel buttons share one toggle; dealCollect reads isCollect to decide the
        // direction.
        case R.id.view_btn_collectx:
        case R.id.view_btn_collect_canclex:
        case R.id.view_btn_collect:
        case R.id.view_btn_collect_cancle:
        case R.id.view_btn_collect_votebar:
        case R.id.view_btn_collect_cancle_votebar:
            dealCollect();
            break;
        case R.id.view_btn_left:
            finish();
            break;
        // Both like buttons call prise, which does nothing once the article is liked.
        case R.id.view_bottom_praise:
        case R.id.view_bottom_praise_cancle:
            prise();
            break;
        case R.id.view_btn_comment:
            // Commenting needs a login; the login screen is started with REQUEST_CODE_LOGIN.
            if (!ReaderApplication.isLogin) {
                Intent it = new Intent();
                it.setClass(NewsContentViewActivity.this, NewLoginActivity.class);
                // onActivityResult handles only request 10084, so the comment screen is not opened
                // after the login.
                startActivityForResult(it, REQUEST_CODE_LOGIN);
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBollet", isBollet);
                bundle.putInt("newsid", theNewsID);
                bundle.putString("newsTitle", theTitle);
                bundle.putString("shareUrl", theShareUrl);
                bundle.putInt("currentID", currentID);
                bundle.putInt("colectID", colectID);
                bundle.putBoolean("isCollect", isCollect);
                // isTopCommentBtn is false here and true for the two comment buttons in
                // initComment.
                bundle.putBoolean("isTopCommentBtn", false);
                bundle.putInt("theParentColumnId", theParentColumnIdOfNews);
                bundle.putString("theParentColumnName", theParentColumnNameOfNews);
                bundle.putString("columnId", columnId);
                intent.putExtras(bundle);
                intent.setClass(mContext, CommentCommitActivity.class);
                startActivity(intent);
            }
            break;
        case R.id.view_btn_audio:
            isPlay = true;
            audioBtn.setVisibility(View.GONE);

            cancleAudioBtn.setVisibility(View.VISIBLE);
            break;
        case R.id.view_btn_audio_cancle:
            isPlay = false;
            audioBtn.setVisibility(View.VISIBLE);
            cancleAudioBtn.setVisibility(View.GONE);
            break;
        case R.id.view_btn_zoomin:
            // This button lowers contentSize by fontSizeZoomRange (5) and sends the negative step
            // to the page before trying to save it.
            contentSize -= fontSizeZoomRange;
            changeDefaultFontSize(-fontSizeZoomRange);
            changeContentFontSize(-fontSizeZoomRange);
            break;
        case R.id.view_btn_zoomout:

            // Raises the offset by one step. The page changes even when changeContentFontSize
            // refuses to store a value above 11.
            contentSize += fontSizeZoomRange;
            changeDefaultFontSize(fontSizeZoomRange);
            changeContentFontSize(fontSizeZoomRange);
            break;
        case R.id.view_btn_vote_votebar:
            dealvote();
            break;
        case R.id.news_detail_audio_pause:
            isAudioPlaying = true;
            audioPause.setVisibility(View.GONE);
            audioResume.setVisibility(View.VISIBLE);
            mTts.pauseSpeaking();
            break;
        case R.id.news_detail_audio_resume:
            // Resuming continues from where it paused, with the pause and resume buttons swapped
            // back.
            isAudioPlaying = true;
            audioPause.setVisibility(View.VISIBLE);
            audioResume.setVisibility(View.GONE);
            mTts.resumeSpeaking();
            break;
        case R.id.news_detail_audio_cancel:
            audioLayout.setVisibility(View.GONE);
            isAudioPlaying = false;
            mTts.stopSpeaking();
            break;
        case R.id.img_setfontsize_1:
            // The four choices map to offsets -5, 0, 5 and 10 and to preview sizes 14, 16, 18 and
            // 20 sp.
            selecterSize = -5;
            img_setfontsize_1.setImageResource(R.drawable.webfont_selector1_on);
            img_setfontsize_2.setImageResource(R.drawable.webfont_selector2_off);
            img_setfontsize_3.setImageResource(R.drawable.webfont_selector3_off);
            img_setfontsize_4.setImageResource(R.drawable.webfont_selector4_off);
            // Only the preview changes here. The page changes when OK is pressed in the dialog.
            preVireText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            break;
        case R.id.img_setfontsize_2:
            selecterSize = 0;
            img_setfontsize_1.setImageResource(R.drawable.webfont_selector1_off);
            img_setfontsize_2.setImageResource(R.drawable.webfont_selector2_on);
            img_setfontsize_3.setImageResource(R.drawable.webfont_selector3_off);
            img_setfontsize_4.setImageResource(R.drawable.webfont_selector4_off);
            preVireText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            break;
        case R.id.img_setfontsize_3:
            selecterSize = 5;
            img_setfontsize_1.setImageResource(R.drawable.webfont_selector1_off);
            img_setfontsize_2.setImageResource(R.drawable.webfont_selector2_off);
            img_setfontsize_3.setImageResource(R.drawable.webfont_selector3_on);
            img_setfontsize_4.setImageResource(R.drawable.webfont_selector4_off);
            preVireText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            break;
        case R.id.img_setfontsize_4:
            selecterSize = 10;
            img_setfontsize_1.setImageResource(R.drawable.webfont_selector1_off);
            img_setfontsize_2.setImageResource(R.drawable.webfont_selector2_off);
            img_setfontsize_3.setImageResource(R.drawable.webfont_selector3_off);
            img_setfontsize_4.setImageResource(R.drawable.webfont_selector4_on);
            preVireText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            break;
        default:
            break;
    }
}

/**
 * Sends one like for this article and records it in the praise provider. setPriseButtonBg then
 * keeps the button off on later visits.
 */
private void prise() {
    // An article already liked on this device sends nothing.
    if (isPrised == false) {
        Account accountInfo = Account.checkAccountInfo();

        // Users who are not logged in are sent as "-1"; the device id goes along as userOtherID.
        String userId = "-1";//未登录时userId为-1
        if (accountInfo != null) {
            userId = accountInfo.getUserId();
        }
        // The button stays unclickable until the reply arrives, which prevents double likes.
        priseBtn.setClickable(false);
        final ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("id", theNewsID + ""));
        values.add(new BasicNameValuePair("type", "0"));
        values.add(new BasicNameValuePair("eventType", "1"));
        values.add(new BasicNameValuePair("userID", userId));

        // The device id lets the server tell apart users who are not logged in.
        String userOtherId = readApp.deviceId;

        values.add(new BasicNameValuePair("userOtherID", userOtherId));
        values.add(new BasicNameValuePair("siteID", String.valueOf(ReaderApplication.siteid)));
        // The request runs in the background; the reply is handled on the main thread.
        new AsyncTask<Void, Void, Map<String, String>>() {

            @Override
            protected Map<String, String> doInBackground(Void... arg0) {
                // Posts the form to the column server through ReaderHelper.clickPrise.
                return ReaderHelper.clickPrise(readApp.columnServer, values);
            }

            @Override
            protected void onPostExecute(Map<String, String> result) {
                // Only the literal string "true" under success counts.
                if (result.get("success").equals("true")) {
                    Uri mUri_praise = PriseProvider.CONTENT_URI;
                    ContentValues args = new ContentValues();
                    args.put("PRISED_NEWSID", theNewsID);
                    // The local row makes setPriseButtonBg show the liked state after a restart.
                    getContentResolver().insert(mUri_praise, args);
                    isPrised = true;
                    priseBtn.setVisibility(View.GONE);
                    canclePriseBtn.setVisibility(View.VISIBLE);
                    greatCount++;
                    priseCountText.setTextColor(getResources().getColor(R.color.jhd_theme_blue));
                    // Counts from 10000 are shown in units of ten thousand: 23456 shows "2万+".
                    if (greatCount < 10000) {
                        priseCountText.setText(greatCount + "");
                    } else {
                        priseCountText.setText(greatCount / 10000 + "万+");
                    }
                } else {
                    ToastUtils.toastShow(mContext, R.string.prise_failed);
                }
                // Clickability comes back whether or not the like succeeded.
                priseBtn.setClickable(true);
            }
        }.execute();
    }
}

/**
 * Toggles the favourite. A saved article is deleted by news id; an unsaved one is inserted with
 * its title, URLs, ids, type and extra data, and activities also get their times.
 */
private void dealCollect() {
    // The direction comes from isCollect, which setCollectButtonBg and the extras keep in step
    // with the provider.
    if (isCollect) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", colectID);
        Cursor cursor = getContentResolver().query(mUri, CollectColumn.PROJECTION_COLLECT, "COLLECT_NEWSID = " + theNewsID, null, null);
        // A delete runs only when a row for this news id exists.
        if (cursor.getCount() > 0) {
            Log.i(TAG, "收藏夹处理===移除收藏mUri===" + mUri);
            // The state flips only when at least one row was deleted.
            if (getContentResolver().delete(mUri, "COLLECT_NEWSID =" + theNewsID, null) > 0) {
                makeShortText(mContext, "已从我的收藏中移除");
                collectBtn.setVisibility(View.VISIBLE);
                collectBtnx.setVisibility(View.VISIBLE);
                cancleCollectBtn.setVisibility(View.GONE);
                cancleCollectBtnx.setVisibility(View.GONE);
                isCollect = false;
            }
        }
        cursor.close();
    } else {
        // The saved fields are what the favourites branch of dealUrlLoad reads back later.
        ContentValues args = new ContentValues();
        args.put("COLLECT_TITLE", theTitle);
        args.put("COLLECT_ABSTRACT", theAbstract);
        args.put("COLLECT_ICON", theImageUrl);
        args.put("COLLECT_MIDDLE", "");
        args.put("COLLECT_URL", theContentUrl);
        args.put("COLLECT_NEWSID", theNewsID);
        args.put("COLLECT_SHARE_URL", theShareUrl);
        args.put("COLLECT_ATTID", theParentColumnIdOfNews);
        args.put("COLLECT_DATATYPE", articleType);
        args.put("columnId", columnId);
        // The entry's extproperty is saved when currentID points inside docList.
        if (docList.size() > 0 && currentID < docList.size()) {
            args.put("COLLECT_EXTRADATA", MapUtils.getString(docList.get(currentID), "extproperty"));
        }
        // Activity articles (type "64") store their times as extra data.
        if (articleType != null && (articleType.equals("64"))) {
            JSONObject jo = new JSONObject();
            // My-activity entries first save type, times and address as JSON.
            if (isMyActivity) {
                try {
                    jo.put("type", "activity");
                    jo.put("endTime", endTime);
                    jo.put("stratTime", stratTime);
                    jo.put("address", address);
                    args.put("COLLECT_EXTRADATA", jo.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            // For a list entry, its bracket-wrapped extproperty replaces jo; a parse failure
            // leaves jo null.
            if (currentID < docList.size()) {
                String extProperty = docList.get(currentID).get("extproperty");
                // Drops the first and last character, as for "[{...}]".
                extProperty = extProperty.substring(1, extProperty.length() - 1);
                jo = null;
                try {
                    jo = new JSONObject(extProperty);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            // A null jo or a missing key is caught, and the earlier endTime and stratTime stay in
            // place.
            try {
                endTime = jo.getString("endTime");
                stratTime = jo.getString("stratTime");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A non-empty start time is also stored in its own column.
            if (stratTime != null && stratTime.length() > 0)
                args.put("COLLECT_ACTIVE_TIME", stratTime);
        }

        Log.i(TAG, "进行收藏处理，mUri===" + mUri);
        Cursor cursor = getContentResolver().query(mUri, CollectColumn.PROJECTION_COLLECT, "COLLECT_NEWSID = " + theNewsID, null, null);
        // A null returned URI means the insert failed; the buttons then stay as they were.
        Uri uri = getContentResolver().insert(mUri, args);
        Log.i(TAG, "进行收藏处理===添加收藏mUri===" + mUri);
        // A successful insert sends the favourite events and updates the bottom and extra bar
        // buttons.
        if (uri != null) {
            readApp.eventSubmitUtil.submitArticleFavoriteEvent("" + theNewsID, fullNodeName);
            MobclickAgent.onEvent(instance, "android_collect_news", readApp.thisColumnName);
            makeShortText(mContext, "收藏成功");
            collectBtn.setVisibility(View.GONE);
            collectBtnx.setVisibility(View.GONE);
            cancleCollectBtn.setVisibility(View.VISIBLE);
            cancleCollectBtnx.setVisibility(View.VISIBLE);
            isCollect = true;
            MobclickAgent.onEvent(mContext, "add2Fav");
        }
        cursor.close();
    }
}

/**
 * Allows one vote per article per device. The VotePreferences flag keyed by the news id blocks
 * repeats.
 */
private void dealvote() {
    SharedPreferences votePreferences = getSharedPreferences("VotePreferences", MODE_PRIVATE);
    // The key is the news id as text: article 42 uses "42".
    boolean active = votePreferences.getBoolean(theNewsID + "", false);
    // No flag yet starts VoteAsyncTask, which sets the flag after a successful vote.
    if (active == false) {
        new VoteAsyncTask(this).execute();
    } else {
        Toast.makeText(mContext, "您已投过票，请勿重复投票", Toast.LENGTH_LONG).show();
    }
}

/**
 * 字体字号的设置
 */
private void fontSizeSet(int size) {
    // Sends a relative change to the page: "javascript:changeFontSize('10')" enlarges by 10.
    String registerExtensionRequest = "javascript:changeFontSize('" + size + "')";
    if (webView != null)
        webView.loadUrl(registerExtensionRequest);
}

private void changeDefaultFontSize(int size) {
    // Same page call as fontSizeSet; the zoom buttons use this one.
    String registerExtensionRequest = "javascript:changeFontSize('" + size + "')";
    if (webView != null)
        webView.loadUrl(registerExtensionRequest);
}

private void changeDefaultFontSize2(int size) {
    // Sends an absolute base offset to the page's changeFontSize_base.
    String registerExtensionRequest = "javascript:changeFontSize_base('" + size + "')";
    if (webView != null)
        webView.loadUrl(registerExtensionRequest);
}

private void setFontStyle(String fontName) {
    // Passes the font name to the page's changeFontName.
    String registerExtensionRequest = "javascript:changeFontName('" + fontName + "')";
    if (webView != null)
        webView.loadUrl(registerExtensionRequest);
}

/**
 * 保存正文字号
 */
private void saveContentFontSize(int contentSize) {
    // Stored under contentViewFontSize in readerMsg, where setDefaultContentSize and initParams
    // read it.
    HashMap<String, Object> prefMsg = new HashMap<String, Object>();
    prefMsg.put("contentViewFontSize", contentSize);
    SharedPreferencesUtils.sharedPreferencesSave(readerMsg, prefMsg);

}

private boolean changeContentFontSize(int iAdjustFontSize) {
    // Starts from the saved value, not from contentSize, and saves the sum only when it lies in
    // -5..11. Example: saved 10 plus 5 gives 15, so false is returned and nothing is saved.
    contentSize = readerMsg.getInt("contentViewFontSize", i_DEFAULT_FONT_SIZE);
    // 字体的设置
    contentSize = contentSize + iAdjustFontSize;
    // The accepted range is -5 to 11.
    if (contentSize < -5 || contentSize > 11) {
        return false;
    }
    // Values inside the range are saved for the next page load.
    saveContentFontSize(contentSize);
    return true;
}

/**
 * 从数据库读取文章版本
 */
public void getContentInfo(int attId) {
    // Ids of 0 or below are ignored. A row found in the database gives newsVersion, otherwise it
    // is 0.
    if (attId <= 0)
        return;
    // The helper is opened for this one lookup and closed again at the end.
    newsHelper.open();
    oNewsBean = newsHelper.select(attId);
    // No stored row means version 0.
    if (oNewsBean == null) {
        newsVersion = 0;
    } else {
        newsVersion = oNewsBean.getNews_version();
    }
    newsHelper.close();
}

/**
 * 数据更新操作
 */
public void upDateContent(int attId, int newVersion) {
    // Writes the version through updataOrCreate; ids of 0 or below are ignored.
    if (attId <= 0)
        return;
    // A new bean holds just the id and the version.
    NewsBean oNewsBean = new NewsBean();
    oNewsBean.setNews_id(attId);
    oNewsBean.setNews_version(newVersion);
    newsHelper.open();
    // Creates or updates the row through NewsHelper.updataOrCreate.
    newsHelper.updataOrCreate(oNewsBean, newVersion);
    newsHelper.close();
}

/**
 * 在独立线程中获取评论数并显示
 */
public void getNewsCommentCount() {
    // Fetches the comment count on a plain thread. The Handler, created on the calling main
    // thread, shows it.
    final Handler inithandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The count travels in msg.what, so the message has no payload.
            int commentCount = msg.what;
            setNewsCommentCount(commentCount);
        }
    };

    new Thread() {
        @Override
        public void run() {
            // theNewsID is read when the thread runs. A page turn before that fetches the new
            // article's count.
            int commentCount = ReaderHelper.getCommentCountOfNews(readApp.commentServer, theNewsID, 0, 0, 1);
            // sendEmptyMessage carries the count as the message code.
            inithandler.sendEmptyMessage(commentCount);
        }
    }.start();
}

/**
 * 显示评论数
 */
public void setNewsCommentCount(int newsCommentCount) {
    // The stored count is also passed to the comment list screens.
    commentCountText.setText("" + newsCommentCount);
    thecommentCount = newsCommentCount;

    commentCountText.invalidate();
}

/**
 * Fetches the like count the same way as the comment count, with the value in msg.what.
 */
public void getNewsGreatCount() {
    final Handler inithandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int count = msg.what;
            setNewsGreatCount(count);
        }
    };
    new Thread() {
        @Override
        public void run() {
            // Asks the column server for the article's like count.
            int count = ReaderHelper.getGreatCount(readApp.columnServer, theNewsID);
            inithandler.sendEmptyMessage(count);
        }
    }.start();
}

public void setNewsGreatCount(int newsgreatCount) {
    System.out.println("count" + newsgreatCount);
    // Only positive counts replace greatCount. Zero or a negative reply shows "0" and keeps the
    // old value.
    if (newsgreatCount > 0) {
        greatCount = newsgreatCount;
        if (greatCount < 10000) {
            priseCountText.setText(greatCount + "");
        } else {
            // Example: 23456 shows "2万+". Counts below 10000 show in full.
            priseCountText.setText(greatCount / 10000 + "万+");
        }
    } else {
        // A value of 0 or less shows "0".
        priseCountText.setText("0");
    }
}

@Override
protected void onPause() {
    // Stops video playback, pauses the WebView and ends the page statistics.
    super.onPause();
    MobclickAgent.onPause(this);
    if (vVideoView != null) {
        try {
            // Any failure while checking the player state is only logged.
            if (vVideoView.mPlayer.mediaPlayer.isPlaying()) {
                vVideoView.stop();
            }
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }

    }

    // Pauses the WebView through reflection.
    callHiddenWebViewMethod("onPause");

    // Page tracking is closed here and reopened in onResume.
    FlowerCollector.onPageEnd("NewsContentViewActivity");
    FlowerCollector.onPause(this);
}

@Override
protected void onResume() {
    // Resumes the WebView and re-reads like and favourite state, which another screen may have
    // changed. It re-queries the follow state when a login was needed for a follow tap.
    super.onResume();

    Log.e("newscontentviewactivity", "onResume");
    // Re-enables the share buttons that AlertClickListener disabled.
    shareBtn.setClickable(true);
    shareBtnVote.setClickable(true);
    shareBtnx.setClickable(true);
    MobclickAgent.onResume(this);

    // Resumes the WebView through reflection.
    callHiddenWebViewMethod("onResume");
    // Both button states come from the providers, so changes made on another screen show up here.
    setPriseButtonBg();
    setCollectButtonBg();
    // Shows the current greatCount again.
    setNewsGreatCount(greatCount);
    InfoHelper.checkNetWork(mContext);

    // A follow tap that needed a login makes onResume re-read the account. With an author id
    // present, the follow state is then fetched again.
    if (isRefreshAuthorStatus && (authorInfoId != null && !authorInfoId.equals(""))) {
        accountInfo = Account.checkAccountInfo();
        if (accountInfo != null) {
            userId = accountInfo.getUserId();
            userPhone = accountInfo.getPhone();
            userName = accountInfo.getNickName();
        }
        // Up to HONEYCOMB_MR1 the task runs with execute, otherwise on the thread pool, as in
        // updateSubscribeInfo.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
            (new getIsSubAuthor()).execute(authorInfoId);
        } else {
            (new getIsSubAuthor()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, authorInfoId);
        }
    }
    FlowerCollector.onResume(this);
    FlowerCollector.onPageStart("NewsContentViewActivity");
}

/**
 * Calls a public no-argument WebView method by name, such as onPause or onResume. A method that
 * does not exist on this platform version is logged and skipped.
 */
private void callHiddenWebViewMethod(String name) {
    if (webView != null) {
        Method method = null;
        try {
            // getMethod finds only public methods, including inherited ones.
            method = WebView.class.getMethod(name);
            method.invoke(webView);
        } catch (NoSuchMethodException e) {
            Log.i("No such method: " + name, e.toString());
        } catch (IllegalAccessException e) {
            Log.i("Illegal Access: " + name, e.toString());
        } catch (InvocationTargetException e) {
            Log.d("Invocation Target: " + name, e.toString());
        }
    }
}

/*
 * 销毁时调动方法
 */
@SuppressLint("NewApi")
@Override
protected void onDestroy() {
    super.onDestroy();
    if (vVideoView != null)
        vVideoView.destory();
    readApp.eventSubmitUtil.submitArticleReturnEvent("" + theNewsID, fullNodeName);
    Log.i(TAG, "newscontentviewactivity===onDestroy");
    hasAudio = false;
    isRelatedArticle = false;
    isRefreshAuthorStatus = false;

    focusData = null;
    // Speech is stopped and the synthesizer released before the WebView is torn down.
    if (mTts != null) {
        mTts.stopSpeaking();
        // 退出时释放连接
        mTts.destroy();
    }
    // The WebView is removed from its parent before destroy is called.
    if (ll_webview != null) ll_webview.removeAllViews();//移除WebView对象所有子控件
    webView.destroyDrawingCache();
    ll_webview.destroyDrawingCache();
    webView.clearCache(true);
    webView.clearHistory();
    webView.removeAllViews();
    // After destroy the WebView must not be used again; no later code here touches it.
    webView.destroy();

    // Asks the VM for a collection once the WebView is gone.
    System.gc();
}

@Override
protected void onStop() {
    super.onStop();
}

@Override
public void onBackPressed() {
    // Saves currentID to readerMsg and returns focusData with result code 10086 before finishing.
    HashMap<String, Object> prefMsg = new HashMap<String, Object>();

    // Stored under currentID in readerMsg.
    prefMsg.put("currentID", currentID);

    SharedPreferencesUtils.sharedPreferencesSave(readerMsg, prefMsg);
    Intent mIntent = new Intent();
    Bundle bundle = new Bundle();

    // The caller gets focusData, possibly null, with its current follow flag.
    bundle.putSerializable("contentToFocusDetaile", focusData);
    mIntent.putExtras(bundle);

    // 10086 is the result code the author screens expect from this page.
    setResult(10086, mIntent);

    finish();
}

/**
 * Copies a Column into a ChannelItem, turning numbers into text and marking it as a sub-column.
 */
public ChannelItem columnToChannel(Column column, String selected) {
    ChannelItem item = new ChannelItem();
    item.setColumnImgUrl(column.getColumnImgUrl());
    item.setColumnTopNum("" + column.getColumnTopNum());
    item.setColumnType("" + column.getColumnType());
    item.setColumnValue(column.getColumnValue());
    item.setColumnVersion("" + column.getColumnVersion());
    item.setId("" + column.getColumnID());
    item.setName(column.getColumnName());
    item.setOrderId("" + column.getColumnID());
    item.setIsSubColumn("1");
    // Selection "-1" is stored as "0"; any other value is copied as is.
    if ("-1".equals(selected)) {
        item.setSelected("0");
    } else {
        item.setSelected(selected);
    }
    return item;
}

/**
 * Copies a ChannelItem back into a Column. Numeric fields are parsed only when checkValue accepts
 * them, and a non-numeric accepted value throws NumberFormatException.
 */
public Column channelItemToColumn(ChannelItem item) {
    Column column = new Column();
    // Without a valid id the column keeps its default id.
    if (checkValue(item.getId())) {
        column.setColumnID(Integer.parseInt(item.getId()));
    }
    column.setColumnImgUrl(item.getColumnImgUrl());
    if (checkValue(item.getColumnTopNum())) {
        column.setColumnTopNum(Integer.parseInt(item.getColumnTopNum()));
    }
    if (checkValue(item.getColumnType())) {
        column.setColumnType(Integer.parseInt(item.getColumnType()));
    }
    if (checkValue(item.getColumnVersion())) {
        column.setColumnVersion(Integer.parseInt(item.getColumnVersion()));
    }
    column.setColumnName(item.getName());
    return column;
}

/**
 * Rejects null, an empty string and "null" in any case: "NULL" returns false and "12" returns
 * true.
 */
public boolean checkValue(String value) {
    // The "null" check covers values stored as the literal text.
    return value != null && !"null".equalsIgnoreCase(value) && !"".equals(value);
}

/**
 * 关注或取消关注作者，未登录时跳转登录页
 */
private void AddOrCancelFocusAuthor(boolean isSub) {
    // Follows or unfollows the article's author depending on isSub. Without a login it sets
    // isRefreshAuthorStatus and opens the login screen.
    if (ReaderApplication.isLogin) {
        // Cleared so onResume does not query again after a normal tap.
        isRefreshAuthorStatus = false;
        if (!isSub) {
            Log.e("AAA", "AddOrCancelFocusAuthor-2：" + authorInfoId + " , userId: " + userId);
            // Following needs an author id, a user id and no request already running
            // (AddOrCancelFlag).
            if (authorInfoId != null && !authorInfoId.equals("") && userId != null
                    && !userId.equals("") && AddOrCancelFlag) {
                // The same executor choice is used here as for the follow-state query.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    new AddFocusAuthorAsyncTask(this, this, ReaderApplication.siteid, userId, userName, authorInfoId, authorInfoName)
                            .execute();
                } else {
                    new AddFocusAuthorAsyncTask(this, this, ReaderApplication.siteid, userId, userName, authorInfoId, authorInfoName)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        } else if (authorInfoId != null && !authorInfoId.equals("") && userId != null
                && !userId.equals("") && AddOrCancelFlag) {
            // Unfollowing has the same checks and executor choice as following.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
                new CancelFocusAuthorAsyncTask(this, this, ReaderApplication.siteid, userId, authorInfoId).execute();
            } else {
                new CancelFocusAuthorAsyncTask(this, this, ReaderApplication.siteid, userId, authorInfoId)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    } else {
        // After login, onResume re-queries the follow state but does not repeat the tap.
        isRefreshAuthorStatus = true;
        Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.setClass(this, NewLoginActivity.class);
        startActivity(intent);
    }
}

@Override
public void startAddFocusAuthor() {
    // Blocks further follow or unfollow taps until the end callback.
    AddOrCancelFlag = false;
}

@Override
public void endAddFocusAuthor(HashMap<String, String> resultMap) {
    // Unblocks taps. A reply with success "true" marks the author as followed and stores
    // isRefresh=false; any other success value reverses both. A reply without a success key
    // changes neither.
    AddOrCancelFlag = true;
    Log.e("AAAA", "AAAAAAA-----3:" + resultMap);
    if (resultMap.containsKey("success")) {
        if (resultMap.get("success").equals("true")) {
            isSubAuthor = true;
            setFocusStatus(true);
            // isRefresh is written to helpMsg through saveMyFocusListIsRefresh.
            saveMyFocusListIsRefresh(false);
            Toast.makeText(mContext, "添加关注成功", Toast.LENGTH_SHORT).show();
        } else {
            isSubAuthor = false;
            setFocusStatus(false);
            saveMyFocusListIsRefresh(true);
            Toast.makeText(mContext, "添加关注失败,请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
    // The final flag is copied into focusData, which onBackPressed returns.
    focusData.setIsSubAuthor(isSubAuthor);
}

@Override
public void startCancelFocusAuthor() {
    AddOrCancelFlag = false;
}

@Override
public void endCancelFocusAuthor(HashMap<String, String> resultMap) {
    // Unblocks taps. The reply is handled like the follow result, with the follow states swapped.
    AddOrCancelFlag = true;
    Log.e("AAAA", "AAAAAAA-----5:" + resultMap);
    if (resultMap.containsKey("success")) {
        // Success here means the author is no longer followed.
        if (resultMap.get("success").equals("true")) {
            isSubAuthor = false;
            setFocusStatus(false);
            // A successful unfollow stores isRefresh=true.
            saveMyFocusListIsRefresh(true);
            Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
        } else {
            isSubAuthor = true;
            setFocusStatus(true);
            saveMyFocusListIsRefresh(false);
            Toast.makeText(mContext, "取消失败,请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
    // The final flag is copied into focusData.
    focusData.setIsSubAuthor(isSubAuthor);
}

/**
 * Opens the author detail screen with focusData. The result comes back to onActivityResult as
 * request 10084.
 */
private void ToFocusDetaileActivity() {
    // Without an author id the link does nothing.
    if (authorInfoId != null && !authorInfoId.equals("")) {
        Intent intent = new Intent();
        intent.setClass(mContext, MyFocusDetaileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("current_focus_data", focusData);
        intent.putExtras(bundle);
        // Request code 10084 is the one onActivityResult checks.
        startActivityForResult(intent, 10084);
    }
}

/**
 * 通知页面更新关注按钮状态
 */
private void setFocusStatus(boolean isSub) {
    // Updates the page's follow button.
    if (webView != null) {
        // Passes 1 for followed and 0 for not followed to changeFollowImg.
        String registerExtensionRequest = "javascript:changeFollowImg(" + (isSub ? 1 : 0) + ")";
        Log.i("AAA", "AAAAAA---setFocusStatus--:" + registerExtensionRequest);
        webView.loadUrl(registerExtensionRequest);
    }
}

private void saveMyFocusListIsRefresh(Boolean isRefresh) {
    // The flag is stored in the helpMsg preferences under isRefresh.
    SharedPreferences.Editor editor = getSharedPreferences("helpMsg", MODE_PRIVATE).edit();
    editor.putBoolean("isRefresh", isRefresh);
    editor.commit();
}

/**
 * 语音合成参数设置
 */
private void setParam() {
    // 清空参数
    mTts.setParameter("params", null);
    // Clears earlier parameters first. The cloud engine then uses the fixed voice and the saved
    // speed, pitch and volume, each "50" when unset; the local engine clears the voice name.
    if (mEngineType.equals("cloud")) {
        mTts.setParameter("engine_type", "cloud");
        mTts.setParameter("voice_name", voicer);
        // Speed, pitch and volume are stored as text and passed to the synthesizer as text.
        mTts.setParameter("speed", mSharedPreferences.getString("speed_preference", "50"));
        mTts.setParameter("pitch", mSharedPreferences.getString("pitch_preference", "50"));
        mTts.setParameter("volume", mSharedPreferences.getString("volume_preference", "50"));
    } else {
        // Used only when mEngineType is not "cloud".
        mTts.setParameter("engine_type", "local");
        mTts.setParameter("voice_name", "");
    }
    // The audio stream comes from the voice preferences and is "3" when unset.
    mTts.setParameter("stream_type", mSharedPreferences.getString("stream_preference", "3"));
    // request_audio_focus is set to "true" for the synthesizer.
    mTts.setParameter("request_audio_focus", "true");
}

/**
 * 查询是否已关注作者
 */
private class getIsSubAuthor extends AsyncTask<String, Void, Boolean> {
    /**
     * Asks the server whether userId follows the author id passed to execute, and pushes the
     * answer into the page and into focusData.
     */
    @Override
    protected void onPreExecute() {
        // Reset before the request, so a failed request leaves the author marked as not followed.
        isSubAuthor = false;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The form carries the user id and the author id.
        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("userID", userId));
        list.add(new BasicNameValuePair("authorID", params[0]));
        String isSub = ReaderHelper.getIsSubAuthor(NewsContentViewActivity.this, list);
        Log.i("AAA", "AAAA--sub--result:" + isSub);
        // Only the reply "true" counts as followed; null or any other text means not followed.
        if (isSub != null) {
            return isSub.equals("true");
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean isSub) {
        // The result is stored and shown on the page.
        isSubAuthor = isSub;
        setFocusStatus(isSub);
        // focusData may be null when the author JSON did not parse.
        if (focusData != null) {
            focusData.setIsSubAuthor(isSubAuthor);
        }
    }
}

/**
 * Watches flings on the page: a right fling of more than 120 px closes the screen, while other
 * directions are only logged.
 */
class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.i(TAG, "进入手势识别了");
        // Either event can be null, for example when the down event was not seen; then nothing
        // happens.
        if (e1 != null && e2 != null) {
            // Example: x from 500 to 200 is a 300 px left fling and is only logged. x from 100 to
            // 300 is a 200 px right fling and closes the page.
            if (e1.getX() - e2.getX() > 240) {
                Log.i(TAG, "向左");
            } else if (e2.getX() - e1.getX() > 120) {
                Log.i(TAG, "向右");
                // Closes the screen with finish, not onBackPressed, so no result is set.
                finish();
            } else if (e2.getY() - e1.getY() < 120) {
                // This branch only logs.
                Log.i(TAG, "下拉刷新");
            }
        }
        // Returning false leaves the fling to the WebView as well.
        return false;
    }
}

/**
 * Posts one vote for this article to the column server behind the loading mask. On success it
 * stores the per-article flag and shows the count plus one.
 */
class VoteAsyncTask extends AsyncTask<Void, Integer, Integer> {
    /**
     * Reply map from the background thread, read in onPostExecute.
     */
    HashMap<String, String> voteResult;
    private Context context;

    VoteAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        // The mask covers the page until the reply arrives.
        loadingmask.setVisibility(View.VISIBLE);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        HttpUtils http = new HttpUtils();
        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        // Sends the text after the first '=' in columnId: "columnId=42" gives "42". The article id
        // is sent as the option id.
        list.add(new BasicNameValuePair("columnId", columnId.substring(columnId.indexOf("=") + 1, columnId.length())));
        list.add(new BasicNameValuePair("optionIds", "" + theNewsID));
        // The request goes to <columnServer>voteItem.
        voteResult = http.httpPostForm(readApp.columnServer + "voteItem", list);
        // The result travels in voteResult, so the return value is null.
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        loadingmask.setVisibility(View.GONE);
        // Only the literal string "true" under success counts.
        if (voteResult.get("success").equals("true")) {
            Toast.makeText(context, "投票成功！", Toast.LENGTH_LONG).show();
            SharedPreferences.Editor editor = context.getSharedPreferences("VotePreferences", MODE_PRIVATE).edit();
            editor.putBoolean("" + theNewsID, true);
            editor.commit();
            // Integer addition runs before the text join: 12 votes show "13票".
            votecount.setText(voteCountInt + 1 + "票");
        } else {
            Toast.makeText(context, "投票失败，请稍后重试。", Toast.LENGTH_LONG).show();
        }
    }
}
}
