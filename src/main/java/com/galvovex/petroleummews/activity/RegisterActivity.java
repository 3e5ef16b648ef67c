/*
 * Collects a phone-number account, the password twice, a nickname and a real name, validates them
 * on a background thread, and posts them as a URL-encoded form to the application's register
 * endpoint. The click listener reads the fields and runs its checks in a fixed order. It then
 * calls regist(), which builds the request through makeEntity() and flattens the JSON reply into a
 * string map, and acts on that map's "success" key. Every user-facing result travels as a message
 * code to mUIHandler, which shows it through one shared toast. On success the account and nickname
 * are written to the "user_info" preferences, the login flags are raised and the screen closes.
 */
package com.galvovex.petroleummews.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.util.MD5Util;
import com.galvovex.petroleummews.util.TaskSubmitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 用户注册页面
 */
public class RegisterActivity extends BaseActivity {

    private final String TAG = "RegisterActivity";
    /**
     * Message codes sent to mUIHandler. Each must stay distinct because handleMessage switches on
     * them, and each *_INFO string below is the toast text paired with its code.
     */
    private final int SERVER_ERROR = 3;
    private final int NET_ERROR = 4;
    private final int USERNAME_OR_PASSWORD_ISNULL = 5;
    private final int EMAIL_FORMATE_ERROR = 6;
    private final int PASSWORD_LENTH_ERROR = 7;
    private final int PASSWORD_CONFIRM_ERROR = 8;
    private final int REGIST_SUCCESS = 9;
    private final int REGIST_FAIL = 10;
    private final String USERNAME_OR_PASSWORD_ISNULL_INFO = "必填信息不能为空";
    private final String EMAIL_FORMATE_ERROR_INFO = "手机号码格式错误";
    private final String PASSWORD_LENTH_ERROR_INFO = "密码长度须在6~15位之间";
    private final String PASSWORD_CONFIRM_ERROR_INFO = "密码不一致";
    private final String REGIST_SUCCESS_INFO = "注册成功";
    private final String REGIST_FAIL_INFO = "注册失败";
    private Button btnRegister;
    private Button back;
    private EditText new_email;
    private EditText first_password;
    private EditText twice_password;
    private EditText account_nickname;
    private EditText account_realname;
    private ImageView new_email_clear;
    private ImageView first_password_clear;
    private ImageView twice_password_clear;
    private ImageView account_nikename_clear;
    private ImageView account_realname_clear;
    private SharedPreferences sp;
    /**
     * Snapshot of the form, filled by the registration thread on each click and read again after
     * the request returns, when the preferences are saved.
     */
    public String USERNAME;
    public String PASSWORD;
    public String NICKNAME;
    public String REALNAME;
    public String PASSWORD_CONFIRM;
    private Context context;

    public static String cookieString = "";
    /**
     * Read once in onCreate and sent as the deviceId form field on every registration request.
     */
    private String deviceId;
    public String tip;
    public Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register);
        // Private preferences file that the success path writes account, nickName and loginName
        // into.
        sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        context = this;
        // 获取deviceId
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
        // The layout must already be set here, because every findViewById in InitView resolves
        // against it.
        InitView();
    }

    /**
     * Binds the five inputs, two buttons and five clear icons, then wires each icon so that it
     * empties its own field and shows only while that field has focus.
     */
    private void InitView() {
        new_email = (EditText) findViewById(R.id.new_email);
        first_password = (EditText) findViewById(R.id.first_password);
        twice_password = (EditText) findViewById(R.id.twice_password);
        account_nickname = (EditText) findViewById(R.id.account_nickname);
        account_realname = (EditText) findViewById(R.id.account_realname);
        btnRegister = (Button) findViewById(R.id.register);
        back = (Button) findViewById(R.id.back);
        new_email_clear = (ImageView) findViewById(R.id.new_email_clear);
        first_password_clear = (ImageView) findViewById(R.id.first_password_clear);
        twice_password_clear = (ImageView) findViewById(R.id.twice_password_clear);
        account_nikename_clear = (ImageView) findViewById(R.id.account_nickname_clear);
        account_realname_clear = (ImageView) findViewById(R.id.account_realname_clear);

        btnRegister.setOnClickListener(new BtnRegistListener());
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });

        new_email_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new_email.setText("");
            }
        });
        first_password_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                first_password.setText("");
            }
        });
        twice_password_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                twice_password.setText("");
            }
        });
        account_nikename_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                account_nickname.setText("");
            }
        });
        account_realname_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                account_realname.setText("");
            }
        });

        // Each field switches its clear icon between VISIBLE and INVISIBLE on focus change.
        // INVISIBLE keeps the icon's space, so the layout does not shift.
        new_email.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    new_email_clear.setVisibility(View.VISIBLE);
                } else {
                    new_email_clear.setVisibility(View.INVISIBLE);
                }
            }
        });

        first_password.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    first_password_clear.setVisibility(View.VISIBLE);
                } else {
                    first_password_clear.setVisibility(View.INVISIBLE);
                }
            }
        });
        twice_password.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    twice_password_clear.setVisibility(View.VISIBLE);
                } else {
                    twice_password_clear.setVisibility(View.INVISIBLE);
                }
            }
        });
        account_nickname.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    account_nikename_clear.setVisibility(View.VISIBLE);
                } else {
                    account_nikename_clear.setVisibility(View.INVISIBLE);
                }
            }
        });
        account_realname.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    account_realname_clear.setVisibility(View.VISIBLE);
                } else {
                    account_realname_clear.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Runs validation and the blocking HTTP call on a fresh thread for each click, so repeated
     * clicks start independent attempts. Results reach the UI only through mUIHandler.
     */
    class BtnRegistListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            new Thread(new Runnable() {

                @Override
                public void run() {
                    USERNAME = new_email.getText().toString();
                    PASSWORD = first_password.getText().toString();
                    NICKNAME = account_nickname.getText().toString();
                    REALNAME = account_realname.getText().toString();
                    PASSWORD_CONFIRM = twice_password.getText().toString();
                    // The confirmation field is not part of this emptiness check. An empty
                    // confirmation is caught later by the equality test: password "secret1" with
                    // an empty confirmation yields PASSWORD_CONFIRM_ERROR.
                    if (USERNAME.equals("") || PASSWORD.equals("")
                            || NICKNAME.equals("") || REALNAME.equals("")) {
                        mUIHandler.sendEmptyMessage(USERNAME_OR_PASSWORD_ISNULL);
                        return;
                    }
                    // Both conditions must pass. IsMobileFormat requires 11 digits, starting with
                    // 1 and then 3, 4, 5, 7 or 8, so "13800000000" passes and "12800000000" is
                    // rejected.
                    if (!IsMobileFormat(USERNAME)
                            || USERNAME.length() > 11) {
                        mUIHandler.sendEmptyMessage(EMAIL_FORMATE_ERROR);
                        return;
                    }
                    // Both bounds are inclusive: "12345" (5 characters) fails and a 15-character
                    // password passes. The confirmation is compared only after the length is
                    // accepted.
                    if (PASSWORD.length() < 6 || PASSWORD.length() > 15) {
                        mUIHandler.sendEmptyMessage(PASSWORD_LENTH_ERROR);
                        return;
                    } else if (!PASSWORD.equals(PASSWORD_CONFIRM)) {
                        mUIHandler.sendEmptyMessage(PASSWORD_CONFIRM_ERROR);
                        return;
                    }

                    // 发送注册请求
                    HashMap<String, String> reback = regist();
                    Log.i(TAG, "regist===reback===" + reback);
                    // After a network or server error, regist() returns an empty map rather than
                    // null, so those cases fall to the outer else and also post REGIST_FAIL; the
                    // shared toast then shows the later text. Values are JSON values passed
                    // through toString, so a boolean true arrives as "true".
                    if (reback != null && reback.containsKey("success")) {
                        if (reback.get("success").equals("true")) {
                            // 注册成功
                            mUIHandler.sendEmptyMessage(REGIST_SUCCESS);
                            // These flags are set before the preferences write and before the
                            // isLogin check below, so on this path that check passes and the
                            // registration task is submitted.
                            ReaderApplication.isLogin = true;
                            ReaderApplication.isAutoLogin = true;

                            Editor sp_editor = sp.edit();
                            // account and loginName both hold the phone number. commit writes
                            // synchronously, before the screen is finished.
                            sp_editor.putString("account", USERNAME);
                            sp_editor.putString("nickName", NICKNAME);
                            sp_editor.putString("loginName", USERNAME);
                            sp_editor.commit();

                            // 如果是登录状态才经过taskSubmitUtil来 提交日志信息
                            if (ReaderApplication.isLogin) {
                                readApp.taskSubmitUtil.submitTask(mContext,
                                        TaskSubmitUtil.TaskType.REGIST);
                            }
                            RegisterActivity.this.finish();
                        } else {
                            // Shows the server's errorInfo when the reply has one, otherwise the
                            // generic failure text.
                            String errorInfo = reback.get("errorInfo");
                            if (errorInfo == null) {
                                errorInfo = REGIST_FAIL_INFO;
                            }
                            Message msg = new Message();
                            msg.what = REGIST_FAIL;
                            msg.obj = errorInfo;
                            mUIHandler.sendMessage(msg);
                        }
                    } else {
                        // 注册失败
                        Message msg = new Message();
                        msg.what = REGIST_FAIL;
                        msg.obj = REGIST_FAIL_INFO;
                        mUIHandler.sendMessage(msg);
                    }
                }
            }).start();
        }

    }

    /**
     * Posts the form to registServer with "register" appended directly, with no separator added.
     * On a 200 reply it copies every top-level JSON key into the map as a string, and nested
     * objects become their JSON text. A non-200 reply posts SERVER_ERROR, and any exception,
     * network or JSON parsing, posts NET_ERROR. In both cases the map comes back empty or only
     * partly filled.
     */
    private HashMap<String, String> regist() {
        // 创建请求
        String registService = ((ReaderApplication) getApplication()).registServer;
        String URL_SMS_REGISTER = registService + "register";
        HttpPost httpPost = new HttpPost(URL_SMS_REGISTER);
        UrlEncodedFormEntity entity = makeEntity();
        httpPost.setEntity(entity);
        HttpClient client = new DefaultHttpClient();

        HashMap<String, String> result = new HashMap<String, String>();
        try {
            HttpResponse response = client.execute(httpPost);
            Log.d(TAG, "状态--" + response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity httpEntity = response.getEntity();
                JSONObject obj = new JSONObject(EntityUtils.toString(httpEntity));
                Iterator iterator = obj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    String value = obj.get(key).toString();
                    result.put(key, value);
                }
            } else {
                // 服务器错误
                mUIHandler.sendEmptyMessage(SERVER_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mUIHandler.sendEmptyMessage(NET_ERROR);
        } finally {
            // Releases the client's connections on every path, including after an exception.
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Builds the form from the current field values, not from the USERNAME/PASSWORD snapshot. The
     * password goes through MD5Util.md5 before it is added, and customerId, appId and siteId come
     * from ReaderApplication statics. Returns null if building the UTF-8 entity throws.
     */
    private UrlEncodedFormEntity makeEntity() {
        String loginName = new_email.getText().toString();
        String nickName = account_nickname.getText().toString();
        String realName = account_realname.getText().toString();
        String password = MD5Util.md5(first_password.getText().toString());
        String customerId = ReaderApplication.CustomerId;
        int siteId = ReaderApplication.siteid;
        String appId = ReaderApplication.appID;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("loginName", loginName));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("nickName", nickName));
        params.add(new BasicNameValuePair("realName", realName));
        params.add(new BasicNameValuePair("customerId",
                ReaderApplication.CustomerId));
        params.add(new BasicNameValuePair("appId", appId));
        params.add(new BasicNameValuePair("siteId", String
                .valueOf(ReaderApplication.siteid)));
        params.add(new BasicNameValuePair("deviceType", "2"));
        params.add(new BasicNameValuePair("deviceId", deviceId));
        UrlEncodedFormEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.toString());
            System.out.println(e.getMessage());
        }
        return entity;
    }

    public static boolean EmailFormat(String email_str) {
        final String patternStr = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(patternStr);
        Matcher m = p.matcher(email_str);
        return m.matches();
    }

    /**
     * Reuses one Toast built on the application context, so a new message replaces the visible
     * text instead of queuing another toast.
     */
    private void showToast(String tip) {
        if (toast == null) {
            toast = Toast.makeText(this.getApplicationContext(), tip,
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(tip);
        }
        toast.show();
    }

    /**
     * Blank input returns false before the regex runs. Otherwise the whole string must be 1, then
     * one of 3, 4, 5, 7 or 8, then nine digits, which is exactly 11 characters.
     */
    public static boolean IsMobileFormat(String mobile) {
        if (StringUtils.isBlank(mobile)) {
            return false;
        }
        return mobile.matches("^[1][34578]\\d{9}$");
    }

    /**
     * 校验手机号
     *
     * @param mobiles 待校验的手机号
     */
    public static boolean isMobileNO(String mobiles) {
        // Whole-string match of a three-digit prefix from the listed ranges followed by eight
        // digits, 11 digits in all: "14512345678" passes and "14612345678" does not. Any
        // exception, such as one from a null argument, gives false.
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        try {
            p = Pattern
                    .compile("(13[0-9]|14[57]|15[012356789]|17[678]|18[02356789])\\d{8}");

            m = p.matcher(mobiles);
            b = m.matches();
        } catch (Exception e) {
            b = false;
        }

        return b;
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread even when messages come from the registration thread.
     */
    private Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // NET_ERROR and SERVER_ERROR show the same network_error string. REGIST_FAIL takes its
            // text from msg.obj, which every sender of that code sets.
            switch (msg.what) {
                case NET_ERROR:
                    showToast(getString(R.string.network_error));
                    break;
                case SERVER_ERROR:
                    showToast(getString(R.string.network_error));
                    break;
                case USERNAME_OR_PASSWORD_ISNULL:
                    showToast(USERNAME_OR_PASSWORD_ISNULL_INFO);
                    break;
                case EMAIL_FORMATE_ERROR:
                    showToast(EMAIL_FORMATE_ERROR_INFO);
                    break;
                case PASSWORD_LENTH_ERROR:
                    showToast(PASSWORD_LENTH_ERROR_INFO);
                    break;
                case PASSWORD_CONFIRM_ERROR:
                    showToast(PASSWORD_CONFIRM_ERROR_INFO);
                    break;
                case REGIST_SUCCESS:
                    showToast(REGIST_SUCCESS_INFO);
                    break;

                case REGIST_FAIL:
                    String info = msg.obj.toString();
                    showToast(info);
                    break;
            }
        }
    };
}
