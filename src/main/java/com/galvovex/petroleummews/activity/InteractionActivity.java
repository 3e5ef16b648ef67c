/*
 * Runs a two-tab interaction screen whose tabs come from an XML list: position 0 is a disclosure
 * form (name, phone, title, content and an attached image or video), and position 1 embeds
 * ImageBallotActivity through a LocalActivityManager. onCreate builds the tabs and greys out the
 * submit button, then starts ConfigDownThread, which looks up the disclosure server address and
 * messages the handler, which re-enables the button once an address is known. The static
 * BallotVisitActivity.isFlagOfBackDown is shared state: tab selection sets it to 0 or 1, and the
 * back button and the back key both branch on it, handing values 2 and 3 to oBallotVisitActivity.
 */
package com.galvovex.petroleummews.activity;

import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.MediaUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.Config;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.XmlParseUtils;
import com.galvovex.petroleummews.provider.AutoCompleteTextProvider;
import com.galvovex.petroleummews.view.TabBarView;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InteractionActivity extends VisitActivity {
    
    /**
     * Tab content view picked by the last tab callback; choiceFunction position 1 clears it and
     * initBallotParams adds the embedded activity's view to it, so both cast it to LinearLayout.
     */
    private View currentView;
    /** 背书信息 */
    private EditText bl_name, bl_tel, bl_theme, bl_content;
    private ImageView bl_select_img, bl_del_img, bl_img_video;
    private LinearLayout linear_img_show;
    private Button sub_button;
    private View back_button;
    /** 选择图片视频的请求码 */
    public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
    /**
     * Request codes are matched in onActivityResult; the camera-video code is accepted there but
     * produces nothing.
     */
    public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
    public static final int REQUEST_CODE_GETVIDEO_BYSDCARD = 2;
    public static final int REQUEST_CODE_GETVIDEO_BYCAMERA = 3;
    /** 栏目数据 */
    private ArrayList<HashMap<String, String>> itemsList = null;
    /** 选择图片视频的父容器 */
    private LinearLayout linear_imageview = null;
    /** 默认原图片 */
    private Bitmap defaultImage = null;
    /** 默认视频图片 */
    private Bitmap defaultVideo = null;
    /** 图片progressBar */
    public static ProgressBar progressBar = null;
    /** 提示框 */
    private ProgressDialog dialog = null;
    /** 资源 */
    private Resources res;
    /** 投票主Activity */
    private BallotVisitActivity oBallotVisitActivity = null;
    /** 投票页面的Activity管理器 */
    private LocalActivityManager ballotMgr = null;
    private ContentResolver resolver = null;
    private Uri mUri = null;
    /** 控件缓存 */
    public static HashMap<String, View> viewCacheMap;
    /**
     * 接口地址获取后启用提交按钮
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is ignored; the button is enabled only when a non-blank disclosure address
            // has been stored, otherwise it stays grey and unclickable.
            if(!StringUtils.isBlank(readApp.disclosureServer)){
                sub_button.setClickable(true);
                sub_button.setTextColor(Color.BLACK);
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interaction, R.layout.title_back_progress);
        initTitleView(getString(R.string.more_interaction));
        instance = this;
        mContext = this;
        readApp = (ReaderApplication) this.getApplication();
        readApp.addActivity(instance);
        mTabBarView = (TabBarView) findViewById(R.id.main_column);
        strMobileIMEI = getIMEI(mContext);
        oBallotVisitActivity = new BallotVisitActivity(readApp);
        res = getResources();
        dialog = new ProgressDialog(this);
        resolver = getContentResolver();
        
        Intent intent = getIntent();
        // The launching intent's data is replaced with the autocomplete provider URI, which is
        // then kept in mUri.
        intent.setData(AutoCompleteTextProvider.CONTENT_URI);
        mUri = intent.getData();
        viewCacheMap = new HashMap<String, View>();
        // Each parsed "item" map is read later for its "title", "id" and "layout" keys.
        itemsList = XmlParseUtils.getList(mContext, R.xml.list_interaction_tab, "item");
        // 获取栏目并处理
        dealColumnTab();
        // Depends on sub_button already being set, which happens only in initBLParams, reached
        // through the tab callback for position 0.
        sub_button.setClickable(false);
        sub_button.setTextColor(Color.GRAY);
        // Without network the thread never starts, the handler gets no message and submit stays
        // disabled.
        if (InfoHelper.checkNetWork(mContext)) {
            new Thread(new ConfigDownThread()).start();
        }
    }
    
    // 页面停止
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    // 页面开始
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onDestroy() {
        // The embedded activities are destroyed before super.onDestroy and the reference is
        // dropped.
        if (ballotMgr != null) {
            ballotMgr.dispatchDestroy(true);
            ballotMgr = null;
        }
        super.onDestroy();
    }
    
    /**
     * @Description: 获取栏目
     */
    private ArrayList<Column> getColumn() {
        // Builds one Column per XML item, carrying only its title; a null or empty itemsList
        // yields an empty list.
        ArrayList<Column> colList = new ArrayList<Column>();
        if (itemsList != null && itemsList.size() != 0) {
            for (int i = 0; i < itemsList.size(); i++) {
                Column c = new Column();
                c.setColumnName(itemsList.get(i).get("title"));
                colList.add(c);
            }
        }
        return colList;
    }
    
    /**
     * @Description: 处理栏目
     */
    private void dealColumnTab() {
        // Starts on position 0; every selection, including a return to tab 0, runs choiceFunction
        // again, so coming back to the form rebinds it and clears the fields.
        mTabBarView.setTabBar(mContext, getColumn(), 0, new BaseActivity.ColumnCallBack() {
            @Override
            public void callBack(int curPosition) {
                // Hides each tab's view except the selected one, which becomes currentView before
                // choiceFunction runs for it.
                for (int i = 0; i < itemsList.size(); i++) {
                    if (i != curPosition) {
                        getView(itemsList.get(i).get("id")).setVisibility(View.GONE);
                    }
                    else {
                        currentView = getView(itemsList.get(curPosition).get("id"));
                        currentView.setVisibility(View.VISIBLE);
                        choiceFunction(curPosition, itemsList.get(curPosition).get("layout"));
                    }
                }
            }
        });
    }
    
    /**
     * @Description:获取该Id在XML中的控件定义
     * @param id
     * @return
     */
    private View getView(String id) {
        // Resolves the string id to a resource id through getID on first use and caches the result
        // by string; a null lookup is cached too, since containsKey is then true, so later calls
        // return null without searching again.
        View v = null;
        if (viewCacheMap.containsKey(id)) {
            v = viewCacheMap.get(id);
        }
        else {
            v = findViewById(getID(mContext, id));
            viewCacheMap.put(id, v);
        }
        return v;
    }
    
    /**
     * @Description: 选择需要的功能
     */
    private void choiceFunction(int id, String layout) {
        // id is the tab position; layout is used only by position 1, and any other position does
        // nothing.
        switch (id) {
            case 0:
                // Flag 0 makes the back key and back button treat the form as active and check it
                // for unsaved text.
                BallotVisitActivity.isFlagOfBackDown = 0;
                initBLParams();
                // Runs after the fields are bound, so the form always opens empty.
                setOtherEmpty();
                break;
            case 1:
                View view = getWindow().peekDecorView();
                // The keyboard is hidden only when the decor view exists and is attached to a
                // window token.
                if (view != null && view.getWindowToken() != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Flag 1 makes back simply finish the activity.
                BallotVisitActivity.isFlagOfBackDown = 1;
                ((LinearLayout) currentView).removeAllViewsInLayout();
                // Rebuilds the embedded page from scratch on every selection of this tab.
                initBallotParams(layout);
        }
    }
    
    /**
     * @Description:实例化背书状态控件
     */
    private void initBLParams() {
        bl_name = (EditText) findViewById(R.id.BL_ET_name);
        bl_tel = (EditText) findViewById(R.id.BL_ET_tel);
        bl_theme = (EditText) findViewById(R.id.BL_ET_theme);
        bl_content = (EditText) findViewById(R.id.BL_ET_content);
        bl_select_img = (ImageView) findViewById(R.id.BL_img_sel);
        bl_del_img = (ImageView) findViewById(R.id.BL_img_del);
        bl_img_video = (ImageView) findViewById(R.id.BL_img_vido);
        sub_button = (Button) findViewById(R.id.BL_btn_sub);
        back_button = findViewById(R.id.title_btn_back);
        progressBar = (ProgressBar) findViewById(R.id.image_progressBar);
        linear_img_show = (LinearLayout) findViewById(R.id.linear_layout_backgroud);
        linear_imageview = (LinearLayout) findViewById(R.id.linear_imageview);
        defaultVideo = BitmapFactory.decodeResource(res, R.drawable.movie_player);
        defaultImage = BitmapFactory.decodeResource(res, R.drawable.bl_default_img);
        // initParams receives the image views in the order select, video, delete and the text
        // fields in the order name, phone, title, content.
        final ImageView[] imgViews = {bl_select_img, bl_img_video, bl_del_img};
        final EditText[] tv = {bl_name, bl_tel, bl_theme, bl_content};
        
        initParams(sub_button, imgViews, tv, progressBar, instance, mContext, linear_img_show, defaultImage, defaultVideo, dialog);
        
        // Must run after the lookups above, since the listeners attach to the views just found.
        initVisitView();
    }
    
    /**
     * @Description:初始化背书事件
     */
    private void initVisitView() {
        /* 选择图片事件 */
        bl_select_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The item order is passed to imageChooseItem unchanged.
                CharSequence[] items = {"手机相册", "手机照相", "手机视频"};
                imageChooseItem(items);
            }
        });
        /* 删除图片事件 */
        bl_del_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                deleImgMsg();
            }
        });
        /* 提交事件 */
        sub_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // On a failed check the button stays enabled and no dialog is shown; after a pass
                // the button is disabled before the pairs are handed to subVisitMsg.
                if (!submitCheck()) {
                    return;
                }
                sub_button.setEnabled(false);
                dialog.setMessage("提交中...");
                dialog.setIndeterminate(false);
                dialog.setCancelable(true);
                dialog.show();
                
                subVisitMsg(getVisitInfo());
                return;
            }
        });
        
        /* action back */
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same branching as onKeyDown: 0 asks before leaving only if the form has text, 1
                // finishes, 2 and 3 go to oBallotVisitActivity, and any other value does nothing.
                switch (BallotVisitActivity.isFlagOfBackDown) {
                    case 0:
                        if (isTextFill()) {
                            dialog();
                        }
                        else {
                            finish();
                        }
                        break;
                    case 1:
                        finish();
                        break;
                    case 2:
                        oBallotVisitActivity.showBallotListViewByBack();
                        break;
                    case 3:
                        oBallotVisitActivity.setBackListenerEvent();
                        break;
                }
                
            }
        });
        
        /* image的背景 */
        linear_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the image area hides the keyboard for whichever view currently holds
                // focus.
                if (arg0 == linear_imageview) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }
    
    /**
     * @Description:交互提交检查
     * @return boolean
     */
    private boolean submitCheck() {
        // Phone is checked before content, so at most one warning toast is shown per attempt.
        boolean flag = true;
        
        if (StringUtils.isBlank(bl_tel.getText().toString())) {
            Toast.makeText(mContext, getString(R.string.disclose_check_number), Toast.LENGTH_SHORT).show();
            flag = false;
        }
        else if (StringUtils.isBlank(bl_content.getText().toString())) {
            Toast.makeText(mContext, getString(R.string.disclose_check_content), Toast.LENGTH_SHORT).show();
            flag = false;
        }
        if (!flag) {
            return flag;
        }
        
        if (StringUtils.isBlank(bl_tel.getText().toString())) {
            Toast.makeText(mContext, getString(R.string.disclose_check_content), Toast.LENGTH_SHORT).show();
            return flag;
        }
        String etContent = bl_tel.getEditableText().toString();
        // The number pattern accepts one or more digits, '-' or '|', so "010-12345678" passes
        // while "12 34" fails.
        Pattern pNumber = Pattern.compile("^([0-9|-])+$");
        Pattern pEmail = Pattern.compile("^[a-z0-9A-Z]+([-|\\.][a-z0-9A-Z]+)*[-|\\.]?@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$", Pattern.CASE_INSENSITIVE);
        Matcher mNumber = pNumber.matcher(etContent);
        Matcher mEmail = pEmail.matcher(etContent);
        // The phone field is valid if it matches either pattern, so it can hold a number or an
        // email address.
        if (!(mNumber.matches() || mEmail.matches())) {
            Toast.makeText(mContext, getString(R.string.disclose_check_number_type), Toast.LENGTH_SHORT).show();
            flag = false;
            return flag;
        }
        return flag;
    }
    
    /**
     * 背书传值
     * 
     * @return
     */
    private ArrayList<NameValuePair> getVisitInfo() {
        // Pairs are added in a fixed order: user fields, then ids from ReaderApplication, the app
        // name as device and informType.
        ArrayList<NameValuePair> oDiscloseBLPairs = new ArrayList<NameValuePair>();
        /*--用户名--*/
        String userName = StringUtils.StringToString(bl_name.getText().toString());
        oDiscloseBLPairs.add(new BasicNameValuePair("userName", userName));
        /*--电话号码--*/
        String number = StringUtils.StringToString(bl_tel.getText().toString());
        oDiscloseBLPairs.add(new BasicNameValuePair("phoneNumber", number));
        /*--邮箱地址--*/
        String eMail = StringUtils.StringToString("");
        // The email value is built from an empty string, not from any field.
        oDiscloseBLPairs.add(new BasicNameValuePair("email", eMail));
        /*--标题--*/
        String title = StringUtils.StringToString(bl_theme.getText().toString());
        oDiscloseBLPairs.add(new BasicNameValuePair("title", title));
        /*--内容--*/
        String content = StringUtils.StringToString(bl_content.getText().toString());
        oDiscloseBLPairs.add(new BasicNameValuePair("content", content));
        /*--客户Id--*/
        String customerId = ReaderApplication.CustomerId;
        oDiscloseBLPairs.add(new BasicNameValuePair("customerId", customerId));
        /*--站点Id--*/
        String siteId = String.valueOf(ReaderApplication.siteid);
        oDiscloseBLPairs.add(new BasicNameValuePair("siteId", siteId));
        /*--来源设备--*/
        String sourceDevice = mContext.getString(R.string.app_name);
        oDiscloseBLPairs.add(new BasicNameValuePair("sourceDevice", sourceDevice));
        // informType is always "1" for this form.
        oDiscloseBLPairs.add(new BasicNameValuePair("informType", "1"));
        return oDiscloseBLPairs;
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled picks and results without an intent are dropped before any request code is
        // examined.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        switch (requestCode) {
        // 获取图库的路径
            case REQUEST_CODE_GETIMAGE_BYSDCARD:
                // The extension of the resolved gallery path sets fileType, and the content type
                // derived from it must be "photo"; anything else turns the progress bar off and
                // shows a toast.
                final String strImgPath = getAbsoluteImagePath(data.getData());
                this.fileType = FileUtils.getFileFormat(strImgPath);
                final String imgType = MediaUtils.getContentType(fileType);
                if (!"photo".equals(imgType)) {
                    setProgressBar(false);
                    Toast.makeText(mContext, "请选择图片！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // createImgVideo's first argument marks the source: 0 gallery image, 1 camera
                // bitmap, 2 gallery video.
                createImgVideo(0, strImgPath, null);
                break;
            // 获取相机的图片
            case REQUEST_CODE_GETIMAGE_BYCAMERA:
                if (data != null) {
                    // The camera result is read as a Bitmap from the "data" extra, so fileType is
                    // fixed to "jpg" and no path is passed.
                    final Bitmap btzm = (Bitmap) data.getExtras().get("data");
                    if (btzm != null) {
                        this.fileType = "jpg";
                        createImgVideo(1, "", btzm);
                    }
                    else {
                        Toast.makeText(mContext, "请重新启动照相机！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // 获取带视频的文件夹的输出结果
            case REQUEST_CODE_GETVIDEO_BYSDCARD:
                final String strVedioPath = getAbsoluteVideoPath(data.getData());
                this.fileType = FileUtils.getFileFormat(strVedioPath);
                // Unlike images, a gallery video path gets no content-type check before use.
                createImgVideo(2, strVedioPath, null);
                break;
            // 获取带相机的视频输出结果
            case REQUEST_CODE_GETVIDEO_BYCAMERA:
                break;
        }
    }
    
    /**
     * @Description:实例化多种类型的控件
     */
    private void initBallotParams(String layout) {
        LayoutInflater oInf = (LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        LinearLayout.LayoutParams iParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View ballotVisitView = null;
        Intent intenBL = new Intent(this, ImageBallotActivity.class);
        // The embedded activity's column name is always taken from item index 1, whatever layout
        // was passed in.
        intenBL.putExtra("theCurrentColumnName", itemsList.get(1).get("title"));
        // Any previous manager is destroyed first, so only one embedded activity stays alive.
        if (ballotMgr != null) {
            ballotMgr.dispatchDestroy(true);
        }
        LocalActivityManager mgr = new LocalActivityManager(this, true);
        ballotMgr = mgr;
        // dispatchCreate has to run before startActivity on a fresh manager.
        mgr.dispatchCreate(null);
        Window ballotWindow = mgr.startActivity("TagName", intenBL);
        if (ballotWindow != null) {
            ballotVisitView = ballotWindow.getDecorView();
        }
        // The embedded window's decor view is added only if startActivity returned a window, and
        // it fills currentView.
        if (ballotVisitView != null) {
            ((LinearLayout) currentView).addView(ballotVisitView, iParams);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is handled here and is always consumed, even
        // when the flag matches no case; other keys go to super.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            switch (BallotVisitActivity.isFlagOfBackDown) {
                case 0:
                    if (isTextFill()) {
                        dialog();
                    }
                    else {
                        finish();
                    }
                    break;
                case 1:
                    finish();
                    break;
                case 2:
                    oBallotVisitActivity.showBallotListViewByBack();
                    break;
                case 3:
                    oBallotVisitActivity.setBackListenerEvent();
                    break;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private boolean isTextFill() {
        // True when any of the four form fields holds non-blank text.
        if (!StringUtils.isBlank(bl_name.getText().toString()) || !StringUtils.isBlank(bl_tel.getText().toString())
                || !StringUtils.isBlank(bl_theme.getText().toString()) || !StringUtils.isBlank(bl_content.getText().toString())) {
            return true;
        }
        return false;
    }
    
    private boolean isSelected() {
        return true;
    }
    
    /**
     * @Description: 提示对话框
     */
    private void dialog() {
        final String strWarn = getString(R.string.back_dialog_message);
        // The activity finishes only from the dialog callback.
        dialogBuilder(instance, getString(R.string.back_dialog_title), strWarn, new DialogUtils.DialogCallBack() {
            @Override
            public void callBack() {
                finish();
            }
        });
    }
    
    /**
     * Clears the four text fields only; the attached image or video state is left alone.
     */
    public void setOtherEmpty() {
        bl_name.setText("");
        bl_theme.setText("");
        bl_tel.setText("");
        bl_content.setText("");
    }
    
    /**
     * 获取爆料接口地址
     */
    class ConfigDownThread implements Runnable {
        @Override
        public void run() {
            // Runs on a background thread; when an address is already stored it skips all config
            // work.
            if(StringUtils.isBlank(readApp.disclosureServer)){
                // The Config is read first from local storage, and the global config is downloaded
                // and reread only when nothing is stored and the network is up.
                Config config = ReaderHelper.getGlobalInterface(mContext, FileUtils.getStorePlace());
                if (InfoHelper.checkNetWork(mContext) && config == null) {
                    ReaderHelper.globalInterfaceServerConfig(mContext, getString(R.string.app_global_address), FileUtils.getStorePlace());
                    config = ReaderHelper.getGlobalInterface(mContext, FileUtils.getStorePlace());
                    if (config != null) {
                        readApp.disclosureServer = config.getDisclosureInterface();
                    }
                }
                else if (config != null) {
                    readApp.disclosureServer = config.getDisclosureInterface();
                }
            }
            // The message is sent even when no address was found, leaving the handler to decide
            // whether to enable submit on the main thread.
            handler.sendEmptyMessage(-1);
        }
    }
}
