/*
 * Builds the settings screen. It reads saved preferences and the local account, measures the cache
 * size, wires the row click handlers and, for a logged-in user, fetches a lottery invitation code
 * in the background. onCreate must run getSetting and getFileSize before initView, because
 * initView copies pushState and mCacheSize into the widgets. Background work, namely cache
 * deletion and the invitation-code task, reports back through the single handler using
 * FINISH_CLEAN_CACHE or FINISH_UPDATE_INVITATION_CODE. The share sheet puts the fetched code into
 * the share text, and the push toggle saves its state and starts or stops the push service.
 */
package com.galvovex.petroleummews.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Collect;
import com.galvovex.petroleummews.common.CacheUtils;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.SharedPreferencesUtils;
import com.galvovex.petroleummews.firstissue.HomeLeftView;
import com.galvovex.petroleummews.firstissue.HomeRightView;
import com.galvovex.petroleummews.firstissue.HomeMainView;
import com.galvovex.petroleummews.push.MyPushService;
import com.galvovex.petroleummews.sideshow.AppAboutActivity;
import com.galvovex.petroleummews.sideshow.SideNewsFragment;
import com.galvovex.petroleummews.thread.CacheDeleteThread;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every row registered in initView; onClick dispatches on the view
 * id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = SettingActivity.class.getSimpleName();
    private Context mContext;

    /**
     * Holds "contentViewFontSize" in the "readerMsg" preferences file; getSetting reads it and
     * saveContentFontSize writes it.
     */
    protected SharedPreferences readerMsg;

    /**
     * The toggle's checked state mirrors the "pushState" preference loaded in getSetting.
     */
    private ToggleButton push;

    /**
     * Created in onCreate on the UI thread, so messages sent from the cache-deletion thread or the
     * invitation task update views on the main thread.
     */
    private Handler handler;

    /**
     * Starts at index 1, which is the "中" entry of areas and matches the default fontsize value.
     */
    private RadioOnClick radioOnClick = new RadioOnClick(1);
    /**
     * Index 0 is "默认字体" in fontSytleAreas, the default typeface in changFontStyle.
     */
    private FontStyleRadioOnClick fontStyleradioOnClick=new FontStyleRadioOnClick(0);

    private int contentSize = 0;
    private int fontStyle =0;
    /**
     * One preferences file stores both the "checkState" and "pushState" booleans.
     */
    private SharedPreferences checkStateMsg;
    private boolean checkState;


    private boolean pushState;


    private TextView clearTV;

    private TextView  showFontStyleText,setFontStyleText;
    /**
     * Human-readable total computed by getFileSize and shown in clearTV.
     */
    private String mCacheSize;
    String fontsize = "中";//记住原来的选项
    int nIndexParent = 0;//父窗口选项

    private TextView fontstyleset;
    private TextView fontsizeset;

    /**
     * Opened under the file name "fontSytleMsg" exactly as spelled; a different name would not
     * find values saved earlier.
     */
    private SharedPreferences fontStyleMsg;
    private TextView fonstsize;

    private TextView vInvitationCodeView;
    /**
     * Message "what" codes that handler understands: 1 refreshes the cache size, 2 delivers an
     * invitation code in msg.obj.
     */
    public static final int FINISH_CLEAN_CACHE = 1;
    public static final int FINISH_UPDATE_INVITATION_CODE = 2;

    /**
     * Last invitation code delivered through handler; showShare reads it, so the share text
     * includes a code only after InvitationCodeTask has finished.
     */
    private String code;

    /**
     * Loaded in getSetting; showShare checks it for null, and InvitationCodeTask reads the user id
     * and writes the code through it.
     */
    private Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext=this;

        readApp = (ReaderApplication) getApplication();
        readApp.addActivity(this);
        readerMsg = getSharedPreferences("readerMsg", Activity.MODE_PRIVATE);
        checkStateMsg = getSharedPreferences("checkStateMsg", Activity.MODE_PRIVATE);
        fontStyleMsg = getSharedPreferences("fontSytleMsg", Activity.MODE_PRIVATE);
        // A single handler serves both background sources, told apart by msg.what.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case FINISH_CLEAN_CACHE:
                        Toast.makeText(getApplicationContext(), "缓存清除成功", Toast.LENGTH_SHORT).show();
                        // The size is measured again after deletion, so the label shows what is
                        // left rather than the old total.
                        getFileSize();
                        if (clearTV != null ) {
                            clearTV.setText(mCacheSize);
                        }
                        break;
                    case FINISH_UPDATE_INVITATION_CODE:
                        code = (String) msg.obj;
                        // A null or blank code empties the label instead of showing the "抽奖码："
                        // prefix alone.
                        if (StringUtils.isBlank(code)) {
                            vInvitationCodeView.setText("");
                        } else {
                            vInvitationCodeView.setText("抽奖码：" + code);
                        }
                        break;
                }
            }

        };
        // Order matters: getSetting loads the preferences and the account, getFileSize fills
        // mCacheSize, and initView then pushes both into the views.
        getSetting();
        getFileSize();
        initView();
        // Runs last because the task's result is displayed in vInvitationCodeView, which initView
        // assigns.
        getInvitationCode();
    }

    private void getInvitationCode() {
        // Only logged-in users get the task, since it posts account.getUserId() to the server.
        if (ReaderApplication.isLogin) {
            InvitationCodeTask invitationCodeTask = new InvitationCodeTask();
            invitationCodeTask.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_self:
                if (ReaderApplication.isLogin) {
                    Intent changeIntent = new Intent(SettingActivity.this, PersonalInfoActivity.class);
                    startActivity(changeIntent);
                } else {
                    Intent loginIntent = new Intent(SettingActivity.this, NewLoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            // The toggle has already flipped when the click arrives, so isChecked() is the new
            // state to save.
            case R.id.wiperSwitch1:
                savePushState(push.isChecked());
                break;

            case R.id.rl_setting_feedback:
                Intent feedback = (new Intent(SettingActivity.this,
                        NfFeedBackActivity.class));
                Bundle bundle = new Bundle();
                feedback.putExtras(bundle);
                startActivity(feedback);
                break;
            case R.id.rl_setting_share:
                 showShare();
                break;




            case R.id.rl_setting_about:
                Intent acIntent = new Intent(SettingActivity.this, AppAboutActivity.class);
                startActivity(acIntent);

                break;
            case R.id.rl_setting_clear_cache:
                final LinearLayout layout = (LinearLayout) LayoutInflater.from(
                            this).inflate(R.layout.baoliao_cancel_alert, null);

                final AlertDialog  backActionAalertDialog = new AlertDialog.Builder(this).create();
                // show() comes before setContentView on the window because AlertDialog installs
                // its own layout when first shown, which would replace content set earlier.
                backActionAalertDialog.show();
                backActionAalertDialog.setCancelable(true);
                backActionAalertDialog.getWindow().setContentView(layout);
                TextView txtCancelContent = (TextView) layout
                        .findViewById(R.id.txt_content);
                Button btnCancelSure = (Button) layout
                        .findViewById(R.id.btn_ok);
                Button btnCancelCancel = (Button) layout
                        .findViewById(R.id.btn_cancel);

                txtCancelContent.setText("您需要清除缓存吗？");
                btnCancelSure.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Resets the in-memory column cache map and the current column id
                            // together with the on-disk cache.
                            readApp.attColumnFilesCacheMap.clear();
                            readApp.thisColumnID = 0;

                            // CookieSyncManager.createInstance is called before CookieManager so
                            // cookie calls work on older Android versions; removeAllCookie then
                            // clears every WebView cookie.
                            CookieSyncManager.createInstance(getApplicationContext());
                            CookieManager.getInstance().removeAllCookie();
                            // Deletion runs on a worker thread; the handler is passed in so the
                            // thread can post back, and FINISH_CLEAN_CACHE refreshes the shown
                            // size.
                            Thread cacheDeleteThread = new Thread(new CacheDeleteThread(SettingActivity.this, ReaderApplication.appID, handler));
                            cacheDeleteThread.start();
                            backActionAalertDialog.cancel();
                        }
                    });
                btnCancelCancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            backActionAalertDialog.cancel();
                        }
                    });


            break;

            case R.id.setting_quit:
                // Logging out clears the flag and deletes the local account file
                // <siteid>_account.txt under FounderReader/Account in phone storage.
                ReaderApplication.isLogin=false;
                String path="FounderReader"+ File.separator+"Account";
                String filename=  ReaderApplication.siteid+"_account.txt";
                FileUtils.delete(mContext, path,filename, FileUtils.STORE_PLACE_PHONE);
                // Resets the login prompts on the three home views to "立即登录" with empty extra
                // fields before closing this screen.
                HomeMainView.refreshMainLoginSucess("立即登录", "", "");
                HomeLeftView.refreshName("立即登录", "", "");
                HomeRightView.refreshName("立即登录", "", "");
                finish();
                break;

            case R.id.title_view_left_view:

                // The title bar's back arrow simply closes the screen.
                finish();
                break;


        }
    }

    @SuppressLint("NewApi")
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();

        // This title is later replaced by defaultReadContent when setTitle is called again below.
        oks.setTitle(getResources().getString(R.string.app_name_plus));

        // 隐藏腾讯微博
        oks.addHiddenPlatform(TencentWeibo.NAME);

        //复制连接
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(),
                R.drawable.logo_share_copylink), getResources()
                .getString(R.string.logo_share_copylink),
                new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(View v) {
                        // The custom "copy link" entry puts shareAppAddressesUrl on the clipboard,
                        // labelled with the app name, instead of sharing it.
                        String content = readApp.shareAppAddressesUrl;
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(getString(R.string.app_name_plus), content);
                        cm.setPrimaryClip(clip);
                        Toast.makeText(mContext, "所选内容已成功复制到剪贴板",Toast.LENGTH_SHORT).show();
                    }
                });

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                Log.i(TAG, "Share Platform:" + platform.getName());
                Log.i(TAG, "ShareParams:" + paramsToShare);
                Log.i(TAG, "ShareCallBack");
                // Platforms for which needTextUrl returns false keep the parameters the share
                // sheet built; the others get text and title set to the current text.
                if (needTextUrl(platform.getName())) {
                    String newText = paramsToShare.getText();

                    paramsToShare.setText(newText);
                    paramsToShare.setTitle(newText);

                    if (ShortMessage.NAME.equals(platform.getName())) {
                        paramsToShare.setImageUrl(null);
                        paramsToShare = new Platform.ShareParams();
                        paramsToShare.setText(newText);

                    }
                    // Email shares are sent without the image URL.
                    if (Email.NAME.equals(platform.getName())) {
                        paramsToShare.setImageUrl(null);
                    }
                }
            }

            /**
             * 判断是否需要设置文字+链接
             *
             * @return true表示需要设置，否则表示不需要设置
             */
            private boolean needTextUrl(String platName) {
                // Returns false only for WeChat, WeChat Moments, QQ and QZone; every other
                // platform name returns true.
                if ("Wechat".equals(platName)) {
                    return false;
                }
                if ("WechatMoments".equals(platName)) {
                    return false;
                }
                if (QQ.NAME.equals(platName)) {
                    return false;
                }
                if (QZone.NAME.equals(platName)) {
                    return false;
                }
                return true;
            }
        });

        // Example: with a loaded account and code "A1B2", the text becomes "使用我的抽奖码（A1B2）,下载…";
        // without an account or code, the plain default stays.
        String defaultReadContent =  "下载“交汇点新闻”客户端，一起来抽奖吧！";
        if(account != null && !StringUtils.isBlank(code)){
            defaultReadContent = "使用我的抽奖码（"+code+"）,下载“交汇点新闻”客户端，一起来抽奖吧！";
        }
        oks.setText(defaultReadContent);
        oks.setTitle(defaultReadContent);
        oks.setTitleUrl(readApp.shareAppAddressesUrl);
        // Attaches a local logo image file; if writing it fails, the share goes on without an
        // image path.
        setLocalImageShare(oks);
        // 设置微信链接信息,可以是网页，也可以是文件路径
        oks.setUrl(readApp.shareAppAddressesUrl);

        // 是否直接分享（true则直接分享）
        oks.setSilent(false);

        //设置分享事件回调
        oks.setCallback(new OneKeyShareCallback("", ""));
        // Shown with the application context rather than this activity.
        oks.show(getApplicationContext());
    }
    /**
     * Writes the bundled share_logo drawable as a JPEG at quality 70 to
     * FounderReader/<siteid>_nflogo in phone storage the first time, and reuses that file on later
     * calls.
     */
    private void setLocalImageShare(OnekeyShare oks) {
        String path="FounderReader"+File.separator;

        String filename=ReaderApplication.siteid+ "_nflogo" ;
        try {
            File dir = FileUtils.getFile(SettingActivity.this, path, filename, FileUtils.STORE_PLACE_PHONE);
            // The image is only encoded when the file is missing, so a file that already exists is
            // never rewritten.
            if(!dir.exists()){
                Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_logo);
                FileOutputStream out = new FileOutputStream(dir);
                try {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.flush();
                } finally {
                    out.close();
                }
            }
            oks.setImagePath(dir.getAbsolutePath());

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting, menu);
        return true;
    }

    /**
     * 获取当前设置
     */
    private void getSetting() {
        // Defaults when nothing is saved: font size 0, checkState false, push on (true), font
        // style 0.
        contentSize = readerMsg.getInt("contentViewFontSize", 0);
        checkState = checkStateMsg.getBoolean("checkState", false);
        pushState = checkStateMsg.getBoolean("pushState", true);
        fontStyle = fontStyleMsg.getInt("fontSytle", 0);
        // May be null when no account is stored; showShare handles that case.
        account = Account.checkAccountInfo();
    }

    /**
     * 字体大小保存设置
     */
    private void saveContentFontSize(int contentFontSzie){
        // Saved through the shared helper under the same key getSetting reads.
        HashMap<String, Object> mapd = new HashMap<String, Object>();
        mapd.put("contentViewFontSize", contentFontSzie);
        SharedPreferencesUtils.sharedPreferencesSave(readerMsg, mapd);
    }




    /**
     * 初始化
     */
    private void initView() {
        ImageView imagbtnleft = (ImageView) findViewById(R.id.title_view_left_view);
        imagbtnleft.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("设置");

        // The version label falls back to "(V)" when the package info can't be found.
        PackageManager pManager;
        PackageInfo pinfo;
        String versionStr = null;
        pManager = this.getPackageManager();
        try {
            pinfo = pManager.getPackageInfo(this.getPackageName(), 0);
            versionStr = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            versionStr = "";
        }

        ((TextView)findViewById(R.id.version_name)).setText("(V"+versionStr+")");

        View selfInfo = findViewById(R.id.rl_setting_self);
        View feedback = findViewById(R.id.rl_setting_feedback);
        View mClearCache = findViewById(R.id.rl_setting_clear_cache);
        View vShare = findViewById(R.id.rl_setting_share);
        View vAbout = findViewById(R.id.rl_setting_about);

        push = (ToggleButton) findViewById(R.id.wiperSwitch1);
        Button btnQuit = (Button) findViewById(R.id.setting_quit);
          // The logout button appears only while a user is logged in.
          if(!ReaderApplication.isLogin){
              btnQuit.setVisibility(View.GONE);
          }else{
              btnQuit.setVisibility(View.VISIBLE);
          }

        clearTV = (TextView) findViewById(R.id.clear_cache_count);
        clearTV.setText(mCacheSize);


        // setChecked does not fire the click listener, so restoring the saved state here does not
        // call savePushState.
        push.setChecked(pushState);

        vInvitationCodeView = (TextView) findViewById(R.id.invitation_code);
        // Starts empty; the invitation task fills it through handler when a code arrives.
        vInvitationCodeView.setText("");

        selfInfo.setOnClickListener(this);
        imagbtnleft.setOnClickListener(this);
        vShare.setOnClickListener(this);
        feedback.setOnClickListener(this);
        mClearCache.setOnClickListener(this);
        btnQuit.setOnClickListener(this);


        vAbout.setOnClickListener(this);

        push.setOnClickListener(this);
    }

    /**
     * Commits the flag synchronously, then for on initializes the push service before turning push
     * on, and for off turns push off before stopping the service.
     */
    protected void savePushState(boolean isChecked) {
        SharedPreferences.Editor ed = checkStateMsg.edit();
        ed.putBoolean("pushState", isChecked);
        ed.commit();
        if (isChecked) {
            PushManager.getInstance().initialize(getApplicationContext(), MyPushService.class);
            PushManager.getInstance().turnOnPush(getApplicationContext());
        } else {
            PushManager.getInstance().turnOffPush(getApplicationContext());
            PushManager.getInstance().stopService(getApplicationContext());
        }
    }


    /**
     * 保存勾选状态
     *
     * @param isChecked
     */
    private void saveCheckState(boolean isChecked) {

        // Stores "checkState" in the same file as "pushState"; commit writes it synchronously.
        SharedPreferences.Editor ed = checkStateMsg.edit();
        ed.putBoolean("checkState", isChecked);
        ed.commit();
    }



    /**
     * Writes under the key "fontSytle", the same spelling getSetting reads.
     */
    public void  saveFontStyleSetting(int fontStyle){
        HashMap<String, Object> mapd = new HashMap<String, Object>();
        mapd.put("fontSytle", fontStyle);
        SharedPreferencesUtils.sharedPreferencesSave(fontStyleMsg, mapd);
    }
    /**
     * Style 0 restores the default typeface and style 1 loads the bundled TTF from assets; any
     * other value leaves all four text views unchanged.
     */
    public void changFontStyle(int fontStyle ){

        if (fontStyle==0){
            showFontStyleText.setTypeface(Typeface.DEFAULT);
            fontsizeset.setTypeface(Typeface.DEFAULT);
            fonstsize.setTypeface(Typeface.DEFAULT);
            fontstyleset.setTypeface(Typeface.DEFAULT);
        }else if( fontStyle==1){
            // The typeface is loaded from assets again on every call with style 1.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/FZLTZHUNH_GB18030_YS.ttf");
            showFontStyleText.setTypeface(typeface);
            fontsizeset.setTypeface(typeface);
            fonstsize.setTypeface(typeface);
            fontstyleset.setTypeface(typeface);
        }
    }
    /**
     * 获取缓存文件的大小
     */
    private void getFileSize() {

        // Adds the article cache size reported by CacheUtils, which is given the collected items,
        // to the size of the image loader's cache directory.
        ArrayList<Collect> collects = CacheDeleteThread.getCollectIDs(SettingActivity.this);

        long cacheNewSize=CacheUtils.getCacheNewSize(mContext, ReaderApplication.appID, collects);

        String fileLen = FileUtils.getFileSize(cacheNewSize);
        Log.i(TAG, "fileLen===" + fileLen);

        long fileAndFolderSize=FileUtils.getFilesAndFolderSize(StorageUtils.getCacheDirectory(mContext));
        String cacheLen = FileUtils.getFileSize(fileAndFolderSize);
        Log.i(TAG, "cacheLen===" + cacheLen);
        //外部缓存文件夹大小和新媒体文章 内部缓存
        long length = cacheNewSize + fileAndFolderSize ;
        mCacheSize = FileUtils.getFileSize(length);
        Log.i(TAG, "length===" + mCacheSize);
    }
    /**
     * Maps the two checked-text-view ids to the Sina Weibo and Tencent Weibo platforms; any other
     * id does nothing.
     */
    private void performClick(int id) {
        if (R.id.ctvSw == id) {
            auth(SinaWeibo.NAME);
        } else if (R.id.ctvTc == id) {
            auth(TencentWeibo.NAME);
        }
    }

    /**
     * Replaced on every auth call; the platform listener posts its result through whichever
     * handler is current.
     */
    Handler handlerAuth = null;



    /**
     * 授权
     */
    void auth(final String name) {
        // arg1 carries the outcome: 0 failure, 1 success, 2 cancel; a message without a platform
        // is ignored.
        handlerAuth = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Platform plat = (Platform)msg.obj;
                if (plat == null) {
                    return;
                }

                switch(msg.arg1) {
                    case 0: {
                        // 失败
                        String toast = plat.getName() + " 授权失败!";
                        Toast.makeText(SettingActivity.this, toast, Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case 1: {
                        // 成功
                        String toast = plat.getName() + " 授权成功!";
                        Toast.makeText(SettingActivity.this, toast, Toast.LENGTH_SHORT).show();
                        int id = 0;
                        if (plat.getName().equals(TencentWeibo.NAME)) {
                            id = R.id.ctvTc;
                        } else if (plat.getName().equals(SinaWeibo.NAME)) {
                            id = R.id.ctvSw;
                        }
                        // The view is looked up by id and may be absent, so the null check guards
                        // the text update.
                        CheckedTextView ctv = (CheckedTextView) findViewById(id);
                        if (ctv != null) {
                            ctv.setChecked(true);
                            String nickname = plat.getDb().get("nickname");
                            // Falls back to the access token when the stored nickname is null,
                            // empty or the literal string "null".
                            if (nickname == null || nickname.length() <= 0 || "null".equals(nickname)) {
                                nickname = plat.getDb().getToken();
                            }
                            ctv.setText(nickname);
                        }
                    }
                    break;
                    case 2: {
                        // 取消
                        String toast = plat.getName() + "授权已经被取消!";
                        Toast.makeText(SettingActivity.this, toast, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        };

        // An unknown platform name gives null, and then no authorization starts.
        final Platform weibo = ShareSDK.getPlatform(name);
        if(weibo != null) {
            weibo.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    // Each callback only packs the platform and outcome into a message, so toasts
                    // and view updates run on the thread that created handlerAuth.
                    Message msg = new Message();
                    msg.arg1 = 0;
                    msg.obj = platform;
                    handlerAuth.sendMessage(msg);
                }

                @Override
                public void onComplete(Platform platform, int action,
                                       HashMap<String, Object> result) {
                    Message msg = new Message();
                    msg.arg1 = 1;
                    msg.obj = platform;
                    handlerAuth.sendMessage(msg);
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    Message msg = new Message();
                    msg.arg1 = 2;
                    msg.obj = platform;
                    handlerAuth.sendMessage(msg);
                }
            });
            weibo.authorize();
        }
    }

    /**
     * Records the chosen dialog row and maps it into areas; for example which = 3 sets fontsize to
     * "超大" and nIndexParent to 3.
     */
    class RadioOnClick implements
            android.content.DialogInterface.OnClickListener {
        private int index;

        public RadioOnClick(int index){
            this.index=index;
        }
        public void setIndex(int index){
            this.index=index;
        }

        public int getIndex(){
            return index;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            setIndex(which);
            fontsize = areas[index];
            nIndexParent = index;
            dialog.dismiss();
        }
    }

    /**
     * Applies a font-style choice at once: updates the label, saves the preference, changes the
     * typefaces on this screen and tells the news list to redraw.
     */
    class FontStyleRadioOnClick implements
            android.content.DialogInterface.OnClickListener {
        private int index;

        public FontStyleRadioOnClick(int index){
            this.index=index;
        }
        public void setIndex(int index){
            this.index=index;
        }

        public int getIndex(){
            return index;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            setIndex(which);
            showFontStyleText.setText(fontSytleAreas[index]);
            fontStyleIndex=index;
            saveFontStyleSetting( index);
            changFontStyle( index);
            // NewsAdapter.fontStyle is a static field, so adapters pick up the new style on their
            // next redraw, triggered here for the side list when it exists.
            NewsAdapter.fontStyle=index;

            if (SideNewsFragment.adapter!=null){
                  SideNewsFragment.adapter.notifyDataSetChanged();
            }

            dialog.dismiss();
        }
    }

    /**
     * Indices 0 to 4 are the font-size choices; RadioOnClick indexes this array with the chosen
     * row.
     */
    private String[] areas = { "小", "中", "大", "超大", "巨大" };
    int fontStyleIndex=0;
    /**
     * Indices line up with the style values changFontStyle handles: 0 default, 1 bundled font.
     */
    private String[] fontSytleAreas={"默认字体","方正兰亭准黑"};
    /**
     * 获取抽奖码的任务
     */
    class InvitationCodeTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... uids) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpUtils http = new HttpUtils();
            String result="";
            params.add(new BasicNameValuePair("uid", account.getUserId()));
            // Posts the uid to the member-center server; a blank response leaves result as the
            // empty string.
            String strResult = http.httpPostList(readApp.memberCenterServer + "amuc/api/member/getInviteCode", params);

            if(!StringUtils.isBlank(strResult)){
                try {
                    JSONObject jObjcet = new JSONObject(strResult);
                    // A missing "code" key throws JSONException, so result stays empty and nothing
                    // is saved.
                    result = jObjcet.getString("code");
                    // The server value "0" means no code and is stored as an empty string.
                    if("0".equals(result)){
                        result = "";
                    }
                    // Saves the code into the account and writes the account back to storage.
                    account.setInvitationCode(result);
                    account.saveAccount(mContext, readApp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The result goes through handler so one code path updates both the code field and the
            // label.
            Message msg = handler.obtainMessage();
            msg.what = FINISH_UPDATE_INVITATION_CODE;
            msg.obj = result;
            msg.sendToTarget();
        }
    }

}
