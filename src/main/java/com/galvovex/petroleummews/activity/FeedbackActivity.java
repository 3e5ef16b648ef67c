/*
 * Shows a feedback form for name, phone, email and content, checks it, and posts it on a
 * background thread to the disclosure server address kept in the application object. At creation,
 * submit is locked and the title progress is shown while ConfigDownThread resolves that address
 * from a cached global config, downloading the config first when none is cached and the network is
 * up; handler then unlocks submit once the address is non-blank. A submit click shows a progress
 * dialog and starts FeedbackThread with the pairs from getMap, and the result comes back on
 * handle, which either shows an error toast or finishes and stores a new email for autocomplete.
 * The back key, the title back action and the back button all use isTextFill to decide between a
 * discard prompt and finishing at once.
 */
package com.galvovex.petroleummews.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Config;
import com.galvovex.petroleummews.common.AutoCompleteTextUtils;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.provider.AutoCompleteTextProvider;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户反馈界面
 */
public class FeedbackActivity extends BaseActivity {
    /**
     * 姓名
     */
    protected EditText nameEditText;
    /**
     * 电话
     */
    protected EditText numberEditText;
    /**
     * 邮箱
     */
    private AutoCompleteTextView emailText;
    /**
     * 主题内容
     */
    protected EditText contentEditText;
    /**
     * 请求进度框
     */
    private ProgressDialog dialog = null;
    /**
     * 提交按钮
     */
    private View submitBtn = null;
    /**
     * 返回按钮
     */
    private View backBtn = null;
    /**
     * Resolver and URI of the autocomplete provider, used both to fill the email dropdown and to
     * save a new address after a successful submit.
     */
    private ContentResolver resolver = null;
    private Uri mUri = null;
    /**
     * Filled from getIMEI in initView.
     */
    public String strMobileIMEI = "";

    // 提交结果回调
    Handler handle = new Handler() {
        // Runs on the main thread with what 0 when subBLInfo returned false and 1 when it returned
        // true.
        public void handleMessage(Message result) {
            // The submit click creates this dialog before starting the thread, so it is set by the
            // time a result arrives.
            dialog.dismiss();
            if (result.what == 0) {
                Toast.makeText(mContext, getString(R.string.feedback_submit_error), Toast.LENGTH_SHORT).show();
            } else {
                // finish only schedules the close, so the email is still stored and the success
                // toast still shown in this same call.
                finish();
                // 存在该文本,不进行存储
                if (!AutoCompleteTextUtils.isTextExist(resolver, mUri, 0, emailText.getText().toString())) {
                    // Type 0 is the same type initView queries, so a stored address shows up in
                    // the email dropdown on a later visit.
                    ContentValues values = new ContentValues();
                    values.put("AUTO_COMPLETE_TYPE", 0);
                    values.put("AUTO_COMPLETE_TEXT", emailText.getText().toString());
                    AutoCompleteTextUtils.insertAutoCompleteText(resolver, mUri, values);
                }
                Toast.makeText(mContext, getString(R.string.feedback_submit_success), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Receives the what -1 that ConfigDownThread sends when it ends, found or not; submit is
     * unlocked and the spinner hidden only if an address was actually set.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!StringUtils.isBlank(readApp.disclosureServer)) {
                submitBtn.setClickable(true);
                titleProgressView.setVisibility(View.GONE);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback, R.layout.title_back_progress);
        instance = this;
        mContext = this;
        // 获取Application
        readApp = (ReaderApplication) getApplication();
        readApp.addActivity(instance);
        resolver = getContentResolver();
        Intent intent = getIntent();
        // The intent's data is replaced by the provider URI and read back, so mUri always holds
        // CONTENT_URI whatever the caller passed.
        intent.setData(AutoCompleteTextProvider.CONTENT_URI);
        mUri = intent.getData();
        // 初始化Title
        initTitleView(new DialogUtils.DialogCallBack() {
            @Override
            public void callBack() {
                if (isTextFill()) {
                    dialog();
                } else {
                    finish();
                }
            }
        });
        initTitleView(getString(R.string.more_feedback)); // 设置标题
        initView(); // 初始化控件
        // Submit stays locked until handler sees an address; when there is no network at this
        // point no thread is started, so nothing unlocks it during this screen's life.
        submitBtn.setClickable(false);
        titleProgressView.setVisibility(View.VISIBLE);
        if (InfoHelper.checkNetWork(mContext)) {
            new Thread(new ConfigDownThread()).start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 初始化
     */
    private void initView() {
        nameEditText = (EditText) findViewById(R.id.feedback_name);
        numberEditText = (EditText) findViewById(R.id.feedback_number);
        emailText = (AutoCompleteTextView) findViewById(R.id.feedback_email);
        contentEditText = (EditText) findViewById(R.id.feedback_content);
        strMobileIMEI = getIMEI(mContext);
        // 提交按钮
        submitBtn = (Button) findViewById(R.id.feedback_submit);
        backBtn = findViewById(R.id.title_btn_back);

        // The check runs first so no dialog or thread starts on bad input; the dialog is
        // indeterminate and cancelable, and getMap reads the fields on the main thread before the
        // worker starts.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!submitCheck()) {
                    return;
                }
                dialog = ProgressDialog.show(FeedbackActivity.this, "",
                        getString(R.string.submiting), true, true);
                new Thread(new FeedbackThread(getMap())).start();
            }
        });

        // 返回按钮
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isTextFill()) {
                    dialog();
                } else {
                    finish();
                }
            }
        });

        // Only addresses of type 0 are loaded; the adapter is attached only when at least one
        // exists, and a threshold of 1 opens the dropdown after the first typed character.
        String[] text = AutoCompleteTextUtils.getAutoCompleteTexts(getContentResolver(), mUri, 0);
        if (text != null && text.length > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, text);
            emailText.setThreshold(1);// 设置字符从1开始显示
            emailText.setAdapter(adapter);
        }
    }

    /**
     * 只要有文本内容改变,就视为有更改数据
     *
     * @return
     */
    private boolean isTextFill() {
        // True as soon as any one of the four fields is non-blank, which is what triggers the
        // discard prompt on leaving.
        if (!StringUtils.isBlank(nameEditText.getText().toString())
                || !StringUtils.isBlank(numberEditText.getText().toString())
                || !StringUtils.isBlank(emailText.getText().toString())
                || !StringUtils.isBlank(contentEditText.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 提交检查并弹出错误框
     *
     * @return 验证正确为True,否则为False
     */
    private boolean submitCheck() {
        // The checks form one else-if chain, so at most one rule applies: blank content fails
        // first; otherwise a non-blank phone is checked and the email is then skipped; the email
        // is checked only when the phone is blank. For example, phone "010-1234" with email "abc"
        // returns true.
        boolean result = true;
        String info = "";
        if (StringUtils.isBlank(contentEditText.getText().toString())) {
            // 内容不能为空
            info = getString(R.string.feedback_check_content);
            Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
            result = false;
        } else if (!StringUtils.isBlank(numberEditText.getText().toString())) {
            String checkString =
                    numberEditText.getEditableText().toString();
            // 电话匹配正则表达式
            String numberRegex = "^([0-9|-])+$";
            // matches() needs the whole text to be built from the class characters: "010-88886666"
            // passes, while "010 8888" fails on the space.
            Pattern pattern = Pattern.compile(numberRegex);
            Matcher matcher = pattern.matcher(checkString);
            if (!matcher.matches()) {
                info = "联系方式请输入'0-9'或'-'";
                Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
                result = false;
            }
        } else if (!StringUtils.isBlank(emailText.getText().toString())) {
            String checkString =
                    emailText.getEditableText().toString();
            // 邮箱匹配正则表达式
            String emailRegex = "^[a-z0-9A-Z]+([-|_\\.][a-z0-9A-Z]+)*[-|_\\.]?@" +
                    "([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            // Case-insensitive, and matches() tests the whole string rather than a substring.
            Pattern pattern = Pattern.compile(emailRegex,
                    Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(checkString);
            if (!matcher.matches()) {
                info = "邮箱验证不合法";
                Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
                result = false;
            }
        }
        return result;
    }

    /**
     * 获取输入框内容,加入到map中并返回
     *
     * @return
     */
    private ArrayList<NameValuePair> getMap() {
        // Builds the nine request fields in a fixed order; title always comes from an empty
        // string, informType is always "2", customerId and siteId come from static application
        // fields, and sourceDevice is the app name.
        ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
        String k = "userName";
        String v = StringUtils.StringToString(nameEditText.getText().toString());
        info.add(new BasicNameValuePair(k, v));

        k = "phoneNumber";
        v = StringUtils.StringToString(numberEditText.getText().toString());
        info.add(new BasicNameValuePair(k, v));

        k = "email";
        v = StringUtils.StringToString(emailText.getText().toString());
        info.add(new BasicNameValuePair(k, v));

        k = "title";
        v = StringUtils.StringToString("");
        info.add(new BasicNameValuePair(k, v));

        k = "content";
        v = StringUtils.StringToString(contentEditText.getText().toString());
        info.add(new BasicNameValuePair(k, v));

        k = "customerId";
        v = ReaderApplication.CustomerId;
        info.add(new BasicNameValuePair(k, v));

        k = "siteId";
        v = String.valueOf(ReaderApplication.siteid);
        info.add(new BasicNameValuePair(k, v));

        k = "sourceDevice";
        v = mContext.getString(R.string.app_name);
        info.add(new BasicNameValuePair(k, v));

        k = "informType";
        v = "2";
        info.add(new BasicNameValuePair(k, v));

        return info;
    }

    // 反馈
    class FeedbackThread implements Runnable {
        /**
         * The pairs are built before the thread starts, but the server address is read from
         * readApp only when run executes.
         */
        private ArrayList<NameValuePair> info = null;

        public FeedbackThread(ArrayList<NameValuePair> info) {
            this.info = info;
        }

        @Override
        public void run() {
            // The boolean result is turned into what 0 or 1 for handle, because UI work must
            // happen on the main thread.
            boolean result = ReaderHelper.subBLInfo(readApp.disclosureServer, "", info, "", null, "", "");
            if (!result) {
                handle.sendEmptyMessage(0);
            } else {
                handle.sendEmptyMessage(1);
            }
        }

    }

    /**
     * 监听返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) is handled, and it is consumed by returning
        // true, so the default back never finishes the screen; repeats from a held key fall
        // through to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (isTextFill()) {
                dialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Asks before discarding typed text; the callback, which finishes the screen, is the confirm
     * action passed to dialogBuilder.
     */
    private void dialog() {
        String message = getString(R.string.back_dialog_message);
        dialogBuilder(instance, getString(R.string.back_dialog_title), message, new DialogUtils.DialogCallBack() {

            @Override
            public void callBack() {
                finish();
            }
        });
    }

    /**
     * Looks up an address only when none is set, and tries the cached config first; it downloads
     * and then re-reads the cache only when the network is up and nothing is cached. It sends the
     * message whether or not an address was found.
     */
    class ConfigDownThread implements Runnable {
        public void run() {
            if (StringUtils.isBlank(readApp.disclosureServer)) {
                Config globalConfig = ReaderHelper.getGlobalInterface(mContext, FileUtils.getStorePlace() );

                if (InfoHelper.checkNetWork(mContext) && globalConfig == null) {
                    ReaderHelper.globalInterfaceServerConfig(mContext, getString(R.string.app_global_address),FileUtils.getStorePlace());
                    globalConfig = ReaderHelper.getGlobalInterface(mContext, FileUtils.getStorePlace() );
                    if (globalConfig != null) {
                        readApp.disclosureServer = globalConfig.getDisclosureInterface();
                    }
                } else if (globalConfig != null) {
                    readApp.disclosureServer = globalConfig.getDisclosureInterface();
                }
            }

            handler.sendEmptyMessage(-1);

        }
    }
}
