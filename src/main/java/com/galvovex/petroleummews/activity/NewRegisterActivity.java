/*
 * Runs a sign-up screen that collects a mobile number (with an optional email), a nickname, a
 * password entered twice and an SMS code, then registers the member over HTTP. Tapping the code
 * link sends an HTTP GET, and the response body is kept as the code the user must type back.
 * Tapping register starts a worker thread that reads every field into the shared public string
 * fields, checks them in a fixed order and, if all pass, posts a form built from those fields.
 * Worker code never touches toasts directly: it posts what-codes to mUIHandler, which shows
 * messages and changes widget state. The agreement checkbox decides whether the register button
 * reacts to taps.
 */
package com.galvovex.petroleummews.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.MovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.ResultResponse;
import com.galvovex.petroleummews.sideshow.SideOutWebViewActivity;
import com.galvovex.petroleummews.util.MD5Util;
import com.galvovex.petroleummews.util.NetworkUtils;
import com.galvovex.petroleummews.util.TaskSubmitUtil;
import com.galvovex.petroleummews.view.MyCountDownTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class NewRegisterActivity extends BaseActivity
{
    private Context mContext;
    private ImageView back;
    private EditText vPhoneET;
    private EditText vNickNameET;
    private EditText vPhoneEmailET;
    private EditText vPasswordET;
    private EditText vRepeatPasswordET;
    private EditText vIdentifyCodeET;
    /**
     * A TextView that acts as the get-code button; it is disabled once a code has been sent.
     */
    private TextView vGetIdentifyCode;
    private CheckBox agreement;	
    /**
     * 服务条款
     * */
	private TextView agreementText;
    
    private Button vRegist;
    /**
     * Container for the separate mobile field; while visible, vPhoneEmailET holds an email and the
     * mobile number comes from vPhoneET instead.
     */
    private View vPhoneET_Block;

    private String deviceId;
    public static String cookieString = "";
    private final String TAG = NewRegisterActivity.class.getSimpleName();
    
    
    /**
     * What-codes for mUIHandler; each value must stay distinct, because handleMessage picks its
     * branch by msg.what alone.
     */
    private final int SERVER_ERROR = 0x03;
    private final int NET_ERROR = 0x04;
    private final int USERNAME_OR_PASSWORD_ISNULL = 0x05;
    private final int MOBILE_FORMAT_ERROR = 0x06;
    private final int PASSWORD_LENTH_ERROR = 0x07;
    private final int PASSWORD_CONFIRM_ERROR = 0x08;
    private final int REGIST_SUCCESS = 0x09;
    private final int REGIST_FAIL = 0x0a;
	private final int REGIST_FAIL_MSG = 0x0c;
    private final int EMAIL_FORMAT_ERROR = 0x0b;
    
    private final int VERIFI_CODE_SUCCESS = 0x0d;
    private final int VERIFI_CODE_ERROR = 0x0e;
    private final int VERIFI_CODE_FAILURE = 0x0f;
    
    /**
     * Texts shown by showToast for the matching what-codes above.
     */
    private final String USERNAME_OR_PASSWORD_ISNULL_INFO = "必填信息不能为空";
    private final String MOBILE_FORMAT_ERROR_INFO = "手机号码格式错误";
    private final String PASSWORD_LENTH_ERROR_INFO = "密码长度须在6~15位之间";
    private final String PASSWORD_CONFIRM_ERROR_INFO = "密码不一致";
    private final String REGIST_SUCCESS_INFO = "注册成功";
    private final String REGIST_FAIL_INFO = "注册失败";
    private final String EMAIL_FORMAT_ERROR_INFO = "Email格式错误";
    private final String VERIFI_CODE_SUCCESS_INFO = "发送验证码成功";
    private final String VERIFI_CODE_FAILURE_INFO = "发送验证码失败";
    private final String VERIFI_CODE_ERROR_INFO = "验证码不正确";
    
    /**
     * Body returned by the get-code request; register compares the typed code to it with equals,
     * so while it is null any typed code fails the check.
     */
    private String mVerifiCode = null;
    
    //判断获取短信验证码控件是否可以点击
    private boolean isGetIdentifyCodeEnable;
    
    
    /**
     * Shared between the click handlers, makeEntity and submitSmsValid; the register thread fills
     * them just before regist reads them through makeEntity.
     */
    public String MOBILE, PASSWORD, NICKNAME, EMAIL, PASSWORD_CONFIRM, tip;
    public String IDENTIFY_CODE;
	public Toast toast;
	private LocalBroadcastManager mBroadcastManager;
    
    /**
     * Created on the main thread with the no-argument Handler constructor, so it is bound to that
     * thread's looper and every message sent from the worker threads below is handled on the UI
     * thread.
     */
    private Handler mUIHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SERVER_ERROR:
                showToast(getString(R.string.network_error));
                break;
            case NET_ERROR:
                showToast(getString(R.string.network_error));
                break;
            case USERNAME_OR_PASSWORD_ISNULL:
                showToast(USERNAME_OR_PASSWORD_ISNULL_INFO);
                break;
            case MOBILE_FORMAT_ERROR:
                showToast(MOBILE_FORMAT_ERROR_INFO);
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
                // REGIST_FAIL and REGIST_FAIL_MSG read msg.obj, so their senders must set it
                // before sending.
                showToast(msg.obj.toString());
                break;
            case EMAIL_FORMAT_ERROR:
                showToast(EMAIL_FORMAT_ERROR_INFO);
                break;
            case REGIST_FAIL_MSG:
                showToast(msg.obj.toString());
                break;
            case VERIFI_CODE_SUCCESS:
                // The countdown is started on the code button with 120000 and 1000; the button and
                // both number inputs are then disabled so the number cannot change after a code is
                // sent to it.
                MyCountDownTimer timer = new MyCountDownTimer(120000, 1000, 
                		vGetIdentifyCode, "获取验证码");
                timer.start();
                vGetIdentifyCode.setEnabled(false);
                vPhoneET_Block.setEnabled(false);
                vPhoneEmailET.setEnabled(false);
                showToast(VERIFI_CODE_SUCCESS_INFO);
                break;
            case VERIFI_CODE_ERROR:
                showToast(VERIFI_CODE_ERROR_INFO);
                break;
            case VERIFI_CODE_FAILURE:
                // Only the failure case re-enables the code button, so the user can ask again.
                vGetIdentifyCode.setEnabled(true);
                showToast(VERIFI_CODE_FAILURE_INFO);
                break;
            
            default:
                break;
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.newregister);
        mContext = this;
       
        // Starts as true so the first tap on the get-code button is accepted.
        isGetIdentifyCodeEnable = true;
        TelephonyManager telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();
        // 得到广播实例
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Must run after setContentView, because InitView looks up every widget from the inflated
        // layout.
        InitView();
    }
    private void InitView() {
    	TextView title = (TextView) this.findViewById(R.id.title);
    	title.setVisibility(View.VISIBLE);
    	title.setText("注册");
    	
    	//返回
        back = (ImageView) this.findViewById(R.id.title_view_left_view);
        back.setVisibility(View.VISIBLE);
        
        vPhoneEmailET = (EditText) this.findViewById(R.id.newregister_et_phone_email);
        //手机号码块
        vPhoneET = (EditText) this.findViewById(R.id.newregister_et_phone);
        vPhoneET_Block = this.findViewById(R.id.newregister_phone_block);
        //填写验证码
        vIdentifyCodeET = (EditText) this.findViewById(R.id.newregister_et_identifycode);
        //昵称
        vNickNameET = (EditText) this.findViewById(R.id.newregister_et_nickname);
        //密码
        vPasswordET = (EditText) this.findViewById(R.id.newregister_et_password);
        //重复密码
        vRepeatPasswordET = (EditText) this.findViewById(R.id.newregister_et_twice_password);
        //获取验证码
        vGetIdentifyCode = (TextView) this.findViewById(R.id.newregister_get_identifycode);
        // 注册
        vRegist = (Button) this.findViewById(R.id.newregister_regist);
        // 服务条款
     		agreement = (CheckBox) findViewById(R.id.agreement_cb);
     		
     		agreementText = (TextView) findViewById(R.id.agreement_tv);
     		
     		// Html.fromHtml turns this into styled text with a link on the terms part; taps are
     		// handled by the custom MovementMethod set in initListener, not by the link itself.
     		String strAgreement="我同意<a href='"+readApp.pubServer+"resources/other/applaw.html"+"'>"+"\"南方+\""+"服务条款</a>";
     		 agreementText.setText(Html.fromHtml(strAgreement));  
        initListener();
    }
    
    private void initListener()
    {
    	//获取验证码点击事件
        vGetIdentifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Ignores taps while a code request is still running.
            	if(!isGetIdentifyCodeEnable) {
            		return;
            	}
            	
                // The number is read from whichever field currently holds the mobile, depending on
                // the block's visibility.
                if (vPhoneET_Block.getVisibility() == View.VISIBLE) {
                    MOBILE = vPhoneET.getText().toString();
                } else {
                    MOBILE = vPhoneEmailET.getText().toString();
                }
                // The format check runs before any network work, so a badly formed number never
                // reaches submitSmsValid.
                if (!IsMobileFormat(MOBILE)) {
                    mUIHandler.sendEmptyMessage(MOBILE_FORMAT_ERROR);
                } else {
                	AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                		@Override
                		protected String doInBackground(Void... params) {
                			// Cleared when the background work starts and set again in
                			// onPostExecute, which bounds the window in which taps are ignored.
                			isGetIdentifyCodeEnable = false;
                			return submitSmsValid(MOBILE);
                		}
                		
                		@Override
                		protected void onPostExecute(String validCode) {
                			// onPostExecute runs on the UI thread; the returned body is stored as
                			// the expected code and then VERIFI_CODE_SUCCESS starts the countdown.
                			mVerifiCode = validCode;
                			isGetIdentifyCodeEnable = true;
                			mUIHandler.sendEmptyMessage(VERIFI_CODE_SUCCESS);
                		}
                		
                	};
                	task.execute();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        vPhoneEmailET.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable text) {
                // Each edit schedules a check 2000 ms later that reads the text as it is at that
                // moment. A mobile number hides the extra mobile block, an email shows it, and
                // anything else leaves it unchanged. Several quick edits queue several checks.
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (IsMobileFormat(vPhoneEmailET.getText().toString())) {
                            vPhoneET_Block.setVisibility(View.GONE);
                        } else if (EmailFormat(vPhoneEmailET.getText().toString())) {
                            vPhoneET_Block.setVisibility(View.VISIBLE);
                        }
                    }
                }, 2000L);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        
        vRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on a new thread because the network check and the HTTP post below must not
                // run on the UI thread; results return through mUIHandler.
                new Thread(new Runnable() {
					@Override
                    public void run() {
                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                            mUIHandler.sendEmptyMessage(NET_ERROR);
                        } else {
                            // With the block visible the first field is the email and the second
                            // is the mobile; otherwise the first field is the mobile and EMAIL is
                            // set to empty.
                            if (vPhoneET_Block.getVisibility() == View.VISIBLE) {
                                EMAIL = vPhoneEmailET.getText().toString();
                                MOBILE = vPhoneET.getText().toString();
                            } else {
                                EMAIL = "";
                                MOBILE = vPhoneEmailET.getText().toString();
                            }
                            PASSWORD = vPasswordET.getText().toString();
                            PASSWORD_CONFIRM = vRepeatPasswordET.getText().toString();
                            NICKNAME = vNickNameET.getText().toString();
                            IDENTIFY_CODE = vIdentifyCodeET.getText().toString();
                            
                            // 验证数据合法性
                            if (MOBILE.equals("") || PASSWORD.equals("") || NICKNAME.equals("")) {
                                mUIHandler.sendEmptyMessage(USERNAME_OR_PASSWORD_ISNULL);
                            } else if (!IsMobileFormat(MOBILE) || MOBILE.length() > 11) {
                                mUIHandler.sendEmptyMessage(MOBILE_FORMAT_ERROR);
                            } else if (PASSWORD.length() < 6 || PASSWORD.length() > 15) {
                                mUIHandler.sendEmptyMessage(PASSWORD_LENTH_ERROR);
                            } else if (!PASSWORD.equals(PASSWORD_CONFIRM)) {
                                mUIHandler.sendEmptyMessage(PASSWORD_CONFIRM_ERROR);
                            } else if (!"".equals(EMAIL) && !NewRegisterActivity.EmailFormat(EMAIL)) {
                                mUIHandler.sendEmptyMessage(EMAIL_FORMAT_ERROR);
                            } else if (!IDENTIFY_CODE.equals(mVerifiCode)) {
                            	mUIHandler.sendEmptyMessage(VERIFI_CODE_ERROR);
                            } else {
                            	ResultResponse result = regist();
                            	Log.i("INTERFACE", "result" + (result == null ? "null" : result.toString()));
                            	if (result != null) {
                            		// A code of "1" means success. The success toast is delayed
                            		// 1000 ms and still shows after finish, because showToast uses
                            		// the application context.
                            		if (result.code.equals("1")) {
                            			mUIHandler.sendEmptyMessageDelayed(REGIST_SUCCESS, 1000);
									
                            			readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.REGIST);
                            			finish();
                                    
                            		} else {
                            			// On a server rejection, the server's own msg text is
                            			// shown.
                            			Message m = new Message();
                            			m.what = REGIST_FAIL_MSG;
                            			m.obj = result.msg;
                            			mUIHandler.sendMessage(m);
                            		}
                            	} else {
                            		// A null result gets the generic failure text; regist may
                            		// already have posted SERVER_ERROR or NET_ERROR, and the
                            		// shared toast then just swaps its text.
                            		Message m = new Message();
                            		m.what = REGIST_FAIL;
                            		m.obj = REGIST_FAIL_INFO;
                            		mUIHandler.sendMessage(m);
                            	}
                            }
                        }
                    }
                }).start();
            }
        });
        
      
		// Every callback returns false. onTouchEvent opens SideOutWebViewActivity on ACTION_UP, so
		// lifting a finger anywhere on the agreement text opens the terms page with its URL and a
		// column title as extras.
		agreementText.setMovementMethod(new MovementMethod(){

			@Override
			public void initialize(TextView widget, Spannable text) {
				System.out.println("initialize  "+text);
			}

			@Override
			public boolean onKeyDown(TextView widget, Spannable buffer,int keyCode, KeyEvent event) {
				System.out.println("onKeyDown"+event.getAction());
				return false;
			}

			@Override
			public boolean onKeyOther(TextView view, Spannable text,
					KeyEvent event) {
				System.out.println("onKeyOther"+event.getAction());
				return false;
			}

			@Override
			public boolean onKeyUp(TextView widget, Spannable buffer, int keyCode,
					KeyEvent event) {
				System.out.println("onTakeFocus"+event.getAction());
				return false;
			}

			@Override
			public void onTakeFocus(TextView widget, Spannable text, int i) {
			}

			@Override
			public boolean onTouchEvent(TextView widget, Spannable buffer,
					MotionEvent event) {
				System.out.println("onTouchEvent"+event.getAction());
				if(event.getAction() == MotionEvent.ACTION_UP){
					
					Intent intent = new Intent(instance, SideOutWebViewActivity.class);
					Bundle bundle = new Bundle();
					// Same address as the one built into strAgreement in InitView; change both
					// together.
					bundle.putString("URL", readApp.pubServer+"resources/other/applaw.html");
					bundle.putString("columnName", "南方+服务条款");
					intent.putExtras(bundle);
					instance.startActivity(intent);
		         return false;			    
				}
				return false;
			}

			@Override
			public boolean onTrackballEvent(TextView widget, Spannable text,
					MotionEvent event) {
				System.out.println("onTrackballEvent"+event.getAction());
				return false;
			}

			@Override
			public boolean onGenericMotionEvent(TextView widget,
					Spannable text, MotionEvent event) {
				System.out.println("onGenericMotionEvent"+event.getAction());
				return false;
			}

			@Override
			public boolean canSelectArbitrarily() {
				System.out.println("canSelectArbitrarily");
				return false;
			}
			
		});
		// The button starts clickable; only a change of the checkbox state alters that.
		vRegist.setClickable(true);

		agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Clickability and background follow the checkbox: checked gives the active
				// background, unchecked the unclickable one.
				vRegist.setClickable(isChecked);
				if (isChecked) {
					vRegist.setBackgroundResource(R.drawable.solid_long_btn_bg);
				} else {
					vRegist.setBackgroundResource(R.drawable.solid_long_btn_unclickable_bg);
				}
			}
		});
    }
    
    /**
     * 发送验证码短信请求
     * @return 服务器返回的内容，请求失败时返回null
     */
    private String submitSmsValid(String phone) {
    	// Sends a GET with the phone in the query string; this needs no encoding because
    	// IsMobileFormat admits only digits. On HTTP 200 the body is returned, and an empty body
    	// also posts VERIFI_CODE_FAILURE but is still returned. Any other status posts
    	// SERVER_ERROR and returns null; an exception posts NET_ERROR and returns null.
    	String result = null;
    	
    	String url = readApp.configServer + "getVerifiCode?phoneNo=" + phone;
    	HttpGet request = new HttpGet(url);

    	HttpClient client = new DefaultHttpClient();
    	try {
    		HttpResponse response = client.execute(request);
    		Log.d("INTERFACE", url);

    		int reponseCode = response.getStatusLine().getStatusCode();
    		if (reponseCode == 200) {
    			result = EntityUtils.toString(response.getEntity(), "UTF-8");
    			if (TextUtils.isEmpty(result)) {
    				mUIHandler.sendEmptyMessage(VERIFI_CODE_FAILURE);
    			}

    		} else {
    			mUIHandler.sendEmptyMessage(SERVER_ERROR);
    			result = null;
    		}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    		mUIHandler.sendEmptyMessage(NET_ERROR);
    	}

    	return result;
    }
    
    /**
     * Posts the form from makeEntity to the member register path. On HTTP 200 fastjson parses the
     * body into a ResultResponse. Any other status posts SERVER_ERROR, and an exception posts
     * NET_ERROR; both return null, which the caller turns into a second, generic failure message.
     */
    private ResultResponse regist() {
    	ResultResponse result = null;
    	
    	String url = readApp.memberCenterServer + "amuc/api/member/register";
        HttpPost post = new HttpPost(url);
        // makeEntity reads MOBILE, EMAIL, PASSWORD and NICKNAME, so this must run only after the
        // register thread has filled them.
        post.setEntity(makeEntity());
	
        HttpClient client = new DefaultHttpClient();
        try {
        	HttpResponse response = client.execute(post);
        	Log.d("INTERFACE", readApp.memberCenterServer + "amuc/api/member/register" + " CODE = " + response.getStatusLine().getStatusCode());

        	int reponseCode = response.getStatusLine().getStatusCode();
        	if (reponseCode == 200) {
        		String resultStr = EntityUtils.toString(response.getEntity(), "UTF-8");
        		result = JSONObject.parseObject(resultStr, ResultResponse.class);
        	} else {
        		mUIHandler.sendEmptyMessage(SERVER_ERROR);
        		result = null;
        	}
        } catch (Exception ex) {
        	ex.printStackTrace();
        	mUIHandler.sendEmptyMessage(NET_ERROR);
        	result = null;
        }

    	return result;
    }

    
    
    /**
     * Builds a UTF-8 form with four fields: mobile, email (empty when none was given), password
     * passed through MD5Util.md5, and nickname. The confirmation and the SMS code are not sent. If
     * building the entity throws, null is returned.
     */
    private UrlEncodedFormEntity makeEntity() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        
        params.add(new BasicNameValuePair("mobile", MOBILE));
        params.add(new BasicNameValuePair("email", EMAIL));
        params.add(new BasicNameValuePair("password", MD5Util.md5(PASSWORD)));
        params.add(new BasicNameValuePair("nickname", NICKNAME));
        Log.d("INTERFACE", "mobile = " + MOBILE + " email = " + EMAIL + " nickname = " + NICKNAME);
        UrlEncodedFormEntity entity;
        try {
            entity = new UrlEncodedFormEntity(params, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.toString());
            System.out.println(e.getMessage());
            entity = null;
        }
        return entity;
    }
    
    class BtnRegistListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }

    public static boolean EmailFormat(String email) {
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"; //要验证的正则表达式  
        Pattern p = Pattern.compile(regex); //编译为正则表达式  
        Matcher m = p.matcher(email); //进行正则匹配  
        return m.matches(); // 判断是否与正则表达式相匹配  
    }

    /**
     * Reuses one Toast, so a new message replaces the text of the current one instead of queueing
     * another.
     */
    private void showToast(String string) {
        if (toast == null) {
            toast = Toast.makeText(this.getApplicationContext(), string, Toast.LENGTH_SHORT);
        } else {
            toast.setText(string);
        }
        toast.show();
    }

    /**
     * Blank input is rejected first. Otherwise the whole string must be 11 digits: '1', then '3',
     * '5' or '8', then nine more digits. "15912345678" passes; "14912345678" fails on the second
     * digit, and "1381234567" fails with only ten digits.
     */
    public static boolean IsMobileFormat(String telnum) //不能有空格啊
    {
        if (StringUtils.isBlank(telnum)) {
            return false;
        } else {
        	return telnum.matches("[1][358]\\d{9}");
        }
    }

}
