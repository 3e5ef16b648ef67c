/*
 * Posts a comment, or a reply when a parent ID is given, on a news item. onCreate reads the launch
 * extras and the stored account, builds the views, then wires the send button. A tap on send
 * checks the text and strips tags, gathers site, article, location, source-type and user fields
 * into form pairs, and posts them on a worker thread. The thread reports back through a Handler
 * that shows a toast, reports a points task for logged-in users, and closes the screen. The
 * isSubmitting flag is shared by the send listener and the validation step, and stops a second
 * post from starting while one is pending.
 */
package com.galvovex.petroleummews.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.NewsBean;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.provider.NewsHelper;
import com.galvovex.petroleummews.util.TaskSubmitUtil;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 此类描述的是：评论新闻：发表评论
 *
 */
public class CommentCommitActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "CommentCommitActivity";
    private TextView title_text;
    private Button backBtn;
    private Button Comments_btn;
    private boolean isMore; //是否加载更多
    private boolean isPdf; //是否是pdf文章评论
    private int theNewsID; //当前新闻ID
    private String theNewsTitle; //新闻标题
    private boolean isTopCommentBtn = false; //判断是否从评论列表的评论按钮进入评论界面   true=评论列表的评论界面

    public NewsHelper newsHelper = null;//转为新闻格式操作
    public NewsBean oNewsBean = null; //新闻对象
    public int newsVersion = 0; //新闻本身版本号

    private String theTitle = "";

    private EditText comment_edit;

    private SharedPreferences sharedPreferences = null;

    private String CommentAuthor = null; // 评论人名称

    boolean isCommentStatus = false;

    private SharedPreferences sp;

    private EditText name_edit;

    private TextView name_text;

    private Account accountInfo;
    private String userId = "";	//用户ID
    private String userName;	//用户名称
    /**
     * Set true when a send starts and cleared only when validation rejects the text. Once a post
     * is under way it stays true until the screen finishes, so further taps do nothing.
     */
    private boolean isSubmitting;
    private String fullNodeName = null;

    private boolean isFromImage;
    /**
     * A value above zero makes the post a reply sent with parentID. A missing extra reads as 0 and
     * gives a top-level comment.
     */
    private int parentID;
    private String hintText;
    private int type; //评论类型
    /**
     * Only the value "1" is forwarded unchanged; any other value is replaced by "3" or "0"
     * depending on isPdf.
     */
    private String sourceType;//稿件类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_view);

        this.setTheme(R.style.Transparent);

        MobclickAgent.onEvent(mContext, "newsView");

        // initParams has to run first because it fills readApp, mContext and the extras (hintText,
        // IDs) that initView and the send step read.
        initParams();
        // Without a stored account the comment goes out as user "0" with a generic mobile-user
        // name. These values fill userID and userName, while CommentAuthor only pre-fills the name
        // field.
        accountInfo = Account.checkAccountInfo();
        if (accountInfo != null) {
            userId = accountInfo.getUserId();
            userName = accountInfo.getNickName();
        } else {
            userId = "0";
            userName = "手机用户";
        }
        initView();
        initComment();
    }

    private void initParams() {
        // Registers this activity with the application object, which the send step later reads for
        // site ID, server, location and device ID.
        instance = this;
        mContext = this;
        readApp = (ReaderApplication) this.getApplication(); //获取全局单例对象
        readApp.addActivity(instance);

        sharedPreferences = getSharedPreferences("readerMsg", MODE_PRIVATE);

        /* 获取应用程序用户登录信息 */
        if (!ReaderApplication.isLogin) {
            // 用户未登录
            CommentAuthor = getApplicationContext().getString(
                    R.string.defaultUserName);
        } else {
            // The author-name source depends on a string resource. When it equals "xdkb" the name
            // comes from WebViewStyleLoginActivity's stored user info; otherwise it comes from the
            // nickName key in the user_info preferences.
            String loginType = getString(R.string.login);
            if (loginType != null && loginType.equals("xdkb")) {
                CommentAuthor = (String) WebViewStyleLoginActivity.GetUserInfo("name", "String", getApplicationContext());
            } else {
                sp = getSharedPreferences("user_info", MODE_PRIVATE);      //用户本地账户信息
                CommentAuthor = sp.getString("nickName","");
            }
        }
        // An empty or null name from either source falls back to the default user-name resource,
        // so CommentAuthor is never empty after this.
        if (CommentAuthor == null || CommentAuthor.length() == 0) {
            CommentAuthor = getApplicationContext().getString(
                    R.string.defaultUserName);
        }
        // The launching intent must carry extras. A missing int extra reads as 0 and a missing
        // boolean as false unless a default is given.
        Bundle bundle = getIntent().getExtras();
        isMore = bundle.getBoolean("isMore"); //更多中的评论
        isPdf = bundle.getBoolean("isPdf", false); //pdf文章评论
        theNewsID = bundle.getInt("newsid"); //当前文章id
        theNewsTitle = bundle.getString("newsTitle"); //新闻标题
        isTopCommentBtn = bundle.getBoolean("isTopCommentBtn", false); //判断是否从评论列表的评论按钮进入评论界面   true=评论列表的评论界面
        isFromImage = bundle.getBoolean("isFromImage",false);   //判断是否从图片新闻界面进如   true==图片
        parentID = bundle.getInt("parentID");
        hintText = bundle.getString("hintText");
        type = bundle.getInt("type");
        sourceType = bundle.getString("sourceType");
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.comment_btn_left);
        title_text = (TextView) findViewById(R.id.comment_title_text);
        comment_edit = (EditText) findViewById(R.id.comment_init_edit);
        // The filter stops typing at 1000 characters, while commitNewData separately refuses more
        // than 140. Text of 141 to 1000 characters can be typed but not sent.
        comment_edit.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(1000)//字数上限
        });
        // A caller-supplied hint, such as one for a reply, replaces the layout's hint only when it
        // is not blank.
        if(!StringUtils.isBlank(hintText)){
            comment_edit.setHint(hintText);
        }
        name_text = (TextView) findViewById(R.id.set_comment_textview);
        name_edit = (EditText) findViewById(R.id.set_comment_edittext);

        if (CommentAuthor != "") {
            name_edit.setText(CommentAuthor); //显示评论人名称
        }

        // Focusing the comment box and resizing on keyboard display keep the input and the send
        // button visible while typing.
        comment_edit.requestFocus();
        //软键盘弹出时调整布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Only the back button is routed through this activity's onClick; the send button gets its
        // own listener in initComment.
        backBtn.setOnClickListener(this);
    }

    /**
     *  注释： 处理评论发送
     */
    private void initComment() {
        Comments_btn = (Button) findViewById(R.id.comment_btn_right);
        Comments_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 有网络时提交评论
                if (InfoHelper.checkNetWork(mContext)) {
                    // The network check comes first, so an offline tap shows a toast without
                    // touching the flag. The flag is set before commitNewData so a double tap
                    // cannot start two posts.
                    if(!isSubmitting){
                        isSubmitting = true;
                        commitNewData();
                    }
                } else {
                    Toast.makeText(mContext,mContext.getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 提交评论信息
     */
    private void commitNewData() {
        String temComment = comment_edit.getText().toString(); // 获得评论内容
        // Refused text clears the flag so the user can edit and retry. For example, 141 characters
        // fail the length test.
        if (StringUtils.isBlank(temComment)) { //评论内容为空提示
            Toast.makeText(mContext, "不能发表空评论!", Toast.LENGTH_SHORT).show();
            isSubmitting = false;
        }else if(temComment.length() > 140){
            Toast.makeText(mContext, "评论字数不能超过140个字符", Toast.LENGTH_SHORT).show();
            isSubmitting = false;
        }
        else {
            // Removes anything shaped like a tag, e.g. "<b>hi</b>" becomes "hi". This runs after
            // the checks, so a comment made only of tags passes and is sent empty.
            String regx = "</?[^<]+>";
            temComment = temComment.replaceAll(regx, "");//去除HTML标签

            final ArrayList<NameValuePair> commentitem = new ArrayList<>();
            String siteid = String.valueOf(readApp.siteid);
            commentitem.add(new BasicNameValuePair("siteID", siteid));

            // parentID is added only when positive, while rootID always carries the article ID, so
            // replies and top-level comments share this path.
            if(parentID>0){
                String parentId = String.valueOf(parentID);
                commentitem.add(new BasicNameValuePair("parentID", parentId));
            }
            String rootId = String.valueOf(theNewsID);
            commentitem.add(new BasicNameValuePair("rootID", rootId));

            commentitem.add(new BasicNameValuePair("content", temComment));

            // Longitude, latitude and place text are read from the application's location helper
            // at send time and sent as strings.
            String longitude = String.valueOf(readApp.locationUtil.getLongitude());
            commentitem.add(new BasicNameValuePair("longitude", longitude));
            String latitude = String.valueOf(readApp.locationUtil.getLatitude());
            commentitem.add(new BasicNameValuePair("latitude", latitude));
            String location = String.valueOf(readApp.locationUtil.getLocationStr());
            commentitem.add(new BasicNameValuePair("location", location));

            // Example: sourceType "1" sends "1". Any other value sends "3" when isPdf is true,
            // otherwise "0".
            if(!"1".equals(sourceType))
            {
                if(isPdf){
                    commentitem.add(new BasicNameValuePair("sourceType", "3")); //客户端pdf电子报
                }
                else{
                    commentitem.add(new BasicNameValuePair("sourceType", "0")); //普通稿件
                }
            }else
            {
                commentitem.add(new BasicNameValuePair("sourceType", sourceType));
            }

            String type_ = "" + type;
            commentitem.add(new BasicNameValuePair("type", type_));
            commentitem.add(new BasicNameValuePair("userID", userId));
            commentitem.add(new BasicNameValuePair("userName", userName));
            // userOtherID carries the application's device ID alongside the account fields.
            commentitem.add(new BasicNameValuePair("userOtherID", readApp.deviceId));

            // Created on the UI thread inside the click path, so handleMessage runs there and may
            // touch views. what 1 carries the server reply in obj; any other what is a failure.
            final Handler commentHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        String taskResult = (String) (msg.obj);
                        String strHint = "";
                        if (taskResult != null && "true".equals(taskResult)) {
                            Log.i(TAG, "taskResult===" + taskResult);
                            strHint = (getResources().getString(R.string.commit_success));
                        } else {
                            strHint = (getResources().getString(R.string.commit_success));
                        }
                        // After success the box is cleared. The points task is reported only when
                        // the application marks the user as logged in.
                        comment_edit.setText("");
                        Toast.makeText(mContext, strHint, Toast.LENGTH_SHORT).show();
                        //评论积分
                        if(ReaderApplication.isLogin){
                            readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.COMMETN);
                        }

                        if(isTopCommentBtn){
                            setBackCommentListView();
                        }else{
                            setBackContentView();
                        }
                    } else {
                        Toast.makeText(mContext, "评论失败！", Toast.LENGTH_SHORT).show();
                    }
                    // The screen closes on both outcomes, so a failed post also discards the typed
                    // text.
                    finish();
                }
            };

            new Thread() {
                @Override
                public void run() {
                    // The network call runs on this thread; commentitem is final so the thread can
                    // read it. Only a reply equal to "true" is sent as message 1 with the reply
                    // attached; any other reply sends empty message 0.
                    String submitInfo = ReaderHelper.submitComment(mContext,readApp.pubServer, commentitem);
                    Log.i(TAG, "commentitem===" + commentitem.toString());
                    if (StringUtils.isBlank(submitInfo) || submitInfo == null || !submitInfo.equals("true")) {
                        commentHandler.sendEmptyMessage(0);

                    } else {
                        // 评论成功
                        commentHandler.obtainMessage(1, submitInfo).sendToTarget();
                    }
                }
            }.start();
        }

    }

    /**
     * 评论提交
     */
    protected String taskCommentSubmit(){
        // Posts a points event with eType 1 for the stored account to the register server's
        // "event" path. It turns a positive score into a label, e.g. score "5" gives "+5积分". With
        // no account, a success field other than "true", a missing score or a score of zero or
        // less, it returns an empty string.
        Account account = Account.checkAccountInfo();
        String taskWord = "";
        if(account!=null){
            String registServer = readApp.registServer + "event";
            ArrayList<NameValuePair> commentitem = new ArrayList<NameValuePair>();
            String userId = account.getUserId();
            commentitem.add(new BasicNameValuePair("userId", userId));
            String eType = String.valueOf(1);
            commentitem.add(new BasicNameValuePair("eType", eType));
            String CustomerId = readApp.CustomerId;
            commentitem.add(new BasicNameValuePair("customerId", CustomerId));

            HttpUtils httpUtils=new HttpUtils();
            HashMap<String, String> map = httpUtils.httpPostForm(registServer, commentitem);
            if(map.get("success").equals("true")){
                String scoreStr = map.get("score");
                if(scoreStr!=null){
                    int score = Integer.valueOf(scoreStr);
                    if(score>0){
                        taskWord = "+"+score+"积分";
                    }
                }
            }
        }

        return taskWord;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session calls are paired, resume here and pause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Finishing on pause means any interruption, such as leaving for another screen, ends the
        // activity and drops unsent text.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_btn_left:
                // With text present, leaving needs confirmation through dialog(); an empty box
                // leaves at once.
                if(isTextFill()){
                    dialog();
                }else{
                    Log.i(TAG,"CommentCommitActivity===isTopCommentBtn==="+isTopCommentBtn);
                    if(isTopCommentBtn){
                        setBackCommentListView();
                    }else{
                        setBackContentView();
                    }
                }
                break;
        }
    }


    /**
     * 物理键按下,返回点击事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press is handled here and consumed by returning true.
        // Repeats and all other keys go to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(isTextFill()){
                dialog();
            }else{
                Log.i(TAG,"CommentCommitActivity===isTopCommentBtn==="+isTopCommentBtn);
                if(isTopCommentBtn){
                    setBackCommentListView();
                }else{
                    setBackContentView();
                }

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检查评论输入框是否填写
     */
    private boolean isTextFill(){
        boolean isFill = true;
        // Uses the same blank test as the send step, so any text the send step would refuse as
        // empty leaves without a prompt.
        if(StringUtils.isBlank(comment_edit.getText().toString())){
            isFill = false;
        }
        return isFill;
    }

    /**
     * 提示框对话框
     */
    private void dialog(){
        String msg = this.getString(R.string.back_dialog_message);
        // On confirmation the callback leaves through the same route as a back press on an empty
        // box.
        dialogBuilder(this, getString(R.string.back_dialog_title),
                msg, new DialogUtils.DialogCallBack() {
                    @Override
                    public void callBack() {
                        if(isTopCommentBtn){
                            setBackCommentListView();
                        }else{
                            setBackContentView();
                        }
                    }
                });
    }

    /**
     * Both branches finish the activity, so isFromImage does not change the result here.
     */
    private void setBackContentView() {

        //新闻
        if(isFromImage){
            //图集
            finish();
        }else{
            finish();
        }

    }

    /**
     * Like setBackContentView, both branches finish; they differ only in the log message written.
     */
    private void setBackCommentListView() {
        //新闻
        if(isFromImage){
            //图集
            Log.i(TAG,"进入图片的评论列表");
            finish();
        }else{
            Log.i(TAG,"进入新闻的评论列表");
            finish();
        }

    }
}
