/*
 * Lets a user set a new password at the end of the forgot-password flow. Tapping the button starts
 * a worker thread that checks the two password fields, then posts the phone number and an MD5 hash
 * of the password to the member-center ForgetPassword endpoint. reset() flattens the server's JSON
 * reply into a string map, and the outcome is sent as a message code to mUIHandler, which shows it
 * in one reused Toast on the main thread. The phone number comes from the launching intent,
 * falling back to the "phoneMsg" preferences. A success reply finishes the activity, and the back
 * bar opens NewLoginActivity.
 */
package com.galvovex.petroleummews.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.util.GsonUtils;
import com.galvovex.petroleummews.util.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DealForgetPWActivity extends BaseActivity{
	private Context context;
	private EditText first_password;
	private EditText twice_password;
	private Button forgetPW;
	private LinearLayout back;
	private SharedPreferences sp;
	private SharedPreferences phoneMsg;
	public Toast toast;
	private String phone;
	private String TAG = "DealForgetPWActivity";
	
	/**
	 * Message codes passed from the worker thread to mUIHandler; handleMessage maps each to its
	 * *_INFO text below, except FORGETPW_FAIL, whose text travels in msg.obj.
	 */
	private final int SERVER_ERROR = 3;
	private final int NET_ERROR = 4;
	private final int USERNAME_OR_PASSWORD_ISNULL = 5;
	private final int EMAIL_FORMATE_ERROR = 6;
	private final int PASSWORD_LENTH_ERROR = 7;
	private final int PASSWORD_CONFIRM_ERROR = 8;
	private final int FORGETPW_SUCCESS = 9;
	private final int FORGETPW_FAIL = 10;
	
	private final String SERVER_ERROR_INFO = "服务器连接失败";
	private final String  NET_ERROR_INFO = "网络连接失败";
	private final String USERNAME_OR_PASSWORD_ISNULL_INFO = "必填信息不能为空";
	private final String EMAIL_FORMATE_ERROR_INFO = "手机号码格式错误";
	private final String PASSWORD_LENTH_ERROR_INFO = "密码长度须在6~15位之间";
	private final String PASSWORD_CONFIRM_ERROR_INFO = "密码不一致";
	private final String FORGETPW_SUCCESS_INFO = "修改密码成功";
	private final String RORGETPW_FAIL_INFO = "修改密码失败";
	
	/**
	 * Written on the worker thread at each button press, so they hold the values of the latest
	 * attempt.
	 */
	public String PASSWORD;
	public String PASSWORD_CONFIRM;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpdactivity);
		context = this;
		readApp = (ReaderApplication) this.getApplication();
		sp = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		phoneMsg = getSharedPreferences("phoneMsg", Context.MODE_PRIVATE);
		// getExtras() is dereferenced directly, so this activity must be started with an intent
		// that carries extras.
		phone = this.getIntent().getExtras().getString("phone");
		// A blank or literal "null" extra falls back to the stored phone; with nothing stored the
		// default "0" is used, which then fails the mobile-format check before any request is
		// sent.
		if(StringUtils.isBlank(phone) || "null".equals(phone)){
			phone = phoneMsg.getString("phone", "0");
		}
		initView();
	}

	private void initView(){
		back = (LinearLayout) this.findViewById(R.id.forgetpw_back);
		// Back opens the login screen explicitly and finishes this one instead of returning down
		// the stack.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, NewLoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
		first_password = (EditText) this.findViewById(R.id.forgetpw_password);
		twice_password = (EditText) this.findViewById(R.id.forgetpw_two_password);
		
		forgetPW = (Button) this.findViewById(R.id.forgetpwBtn);
		forgetPW.setOnClickListener(new BtnForgetPWListener());
	}
	
/**
 * Each click starts its own thread, so repeated taps run checks and requests in parallel; results
 * reach the screen only through mUIHandler.
 */
class BtnForgetPWListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					PASSWORD = first_password.getText().toString();
					PASSWORD_CONFIRM = twice_password.getText().toString();
					
					// Checks run in order and stop at the first failure: empty, length outside 6
					// to 15 inclusive (5 or 16 characters are rejected, 6 and 15 pass), mismatch
					// with the confirmation, then the phone format.
					if (PASSWORD.equals("")) {
						mUIHandler.sendEmptyMessage(USERNAME_OR_PASSWORD_ISNULL);
						return;
					}

					if (PASSWORD.length() < 6 || PASSWORD.length() > 15) {
						mUIHandler.sendEmptyMessage(PASSWORD_LENTH_ERROR);
						return;
					}
					
					if (!PASSWORD.equals(PASSWORD_CONFIRM)) {
						mUIHandler.sendEmptyMessage(PASSWORD_CONFIRM_ERROR);
						return;
					}
					
					// The phone is not typed on this screen, so a malformed number is reported
					// through FORGETPW_FAIL with a server-error text rather than the phone-format
					// message.
					if(!RegisterActivity.IsMobileFormat(phone)){
						Message msg = new Message();
						msg.what = FORGETPW_FAIL;
						msg.obj = "服务器出错请稍后重试";
						mUIHandler.sendMessage(msg);
						return;
					}
			
					HashMap<String, String> map = reset();
					Log.i(TAG, "forgetpw===reback==="+map);
					// reset() never returns null, but the map lacks "code" after a non-200 status
					// or an exception; reset() has then already posted its own toast, which this
					// failure toast replaces in the shared Toast.
					if(null!=map&&map.containsKey("code")){
						// Values were produced by toString(), so a numeric JSON 1 and the string
						// "1" both count as success.
						if(map.get("code").equals("1")) {
							mUIHandler.sendEmptyMessage(FORGETPW_SUCCESS);
							finish();
						}else{
							Message msg = new Message();
							msg.what = FORGETPW_FAIL;
							String info = map.get("errorInfo");
							// The server's errorInfo is shown when it is non-blank; otherwise the
							// generic failure text is used.
							msg.obj = (info != null && !StringUtils.isBlank(info)) ? info : RORGETPW_FAIL_INFO;
							mUIHandler.sendMessage(msg);
						}
					}else{
						Message msg = new Message();
						msg.what = FORGETPW_FAIL;
						msg.obj = RORGETPW_FAIL_INFO;
						mUIHandler.sendMessage(msg);
					}
				}
			});
			thread.start();

		}

	}
	
	// 提示信息处理
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler is built during activity construction on the main thread, so this runs
			// on the main looper and the worker thread never touches views itself.
			switch (msg.what) {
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
			case SERVER_ERROR:
				showToast(SERVER_ERROR_INFO);
				break;
			case NET_ERROR:
				showToast(NET_ERROR_INFO);
				break;
			case FORGETPW_SUCCESS:
				showToast(FORGETPW_SUCCESS_INFO);
				break;
			case FORGETPW_FAIL:
				// Every FORGETPW_FAIL sent in this class sets a non-null obj, which this line
				// requires.
				showToast(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 请求参数
	 */
	private UrlEncodedFormEntity makeEntity() {
		// The password is read again from the field, not from PASSWORD, so the value sent is
		// whatever the field holds when the request is built; it is hashed before being placed in
		// the form.
		String phoneNum = phone;
		String PWD ;
		PWD = first_password.getText().toString();
		PWD = MD5Util.md5(PWD);
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("mobile", phoneNum));
		list.add(new BasicNameValuePair("password", PWD));
		UrlEncodedFormEntity loginEntity = null;
		try {
			// If encoding throws, the method returns null and the request carries no entity.
			loginEntity = new UrlEncodedFormEntity(list, HTTP.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.toString());
			System.out.println(e.getMessage());
		}
		return loginEntity;
	}
	//请求重置密码，返回结果
		private HashMap<String, String> reset() {
			ReaderApplication mApplication = (ReaderApplication)this.getApplication();
			// The base URL is concatenated directly, so it must already end with its separator.
			String forgetUrl = mApplication.memberCenterServer + "amuc/api/member/ForgetPassword";
			Log.d("PWD","PWD==forgetUrl==" + forgetUrl );
			HttpPost request = new HttpPost(forgetUrl);
			request.setEntity(makeEntity());
			HttpClient client = new DefaultHttpClient();
			HashMap<String, String> ret = new HashMap<String, String>();
			try {
				HttpResponse response = client.execute(request);
				Log.d(TAG, "状态--" + response.getStatusLine().getStatusCode());
				// Only status 200 is parsed; any other status posts SERVER_ERROR and returns an
				// empty map.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String retSrc = EntityUtils.toString(response.getEntity(), "UTF-8");
					JSONObject obj = new JSONObject(retSrc);
					Iterator<?> it = obj.keys();
					// Each top-level value is stringified, e.g. {"code":1,"errorInfo":"x"} yields
					// "code" to "1" and "errorInfo" to "x"; nested objects become their JSON text.
					while (it.hasNext()) {
						String key = it.next().toString();
						String value = obj.get(key).toString();
						ret.put(key, value);
					}
				} else {
					mUIHandler.sendEmptyMessage(SERVER_ERROR);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mUIHandler.sendEmptyMessage(NET_ERROR);
			} finally {
				// Shutting down in finally releases this per-call client's connections whether or
				// not the request succeeded.
				client.getConnectionManager().shutdown();
			}
			return ret;
		}

	private void showToast(String msg) {

		// One Toast is reused, so a new message replaces the visible text instead of queuing
		// behind it.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}
	
	
	/**
	 * Builds an Account from the arguments plus the global third-party-login flag, serializes it
	 * to JSON, and writes it to phone storage under sdcardPath as the site id followed by
	 * "_account.txt", returning FileUtils.writeFile's result.
	 */
	private boolean createLoginData(String userID, String phoneNum,
			String username, String nickName, String photo, String Score,String Email,String RealName) {
		Account account = new Account();
		account.setUserId(userID);
		account.setPhone(phoneNum);
		account.setLoginName(username);
		account.setNickName(nickName);
		account.setUserPhoto(photo);
		account.setScore(Score);
		account.setEmail(Email);
		account.setRealName(RealName);
		account.setThirdPartyLogin(ReaderApplication.isThirdParyLogin);
		String str = GsonUtils.object2String(account);
		//保存登陆信息
		String sdcardPath = "FounderReader" + File.separator + "Account";
		String fileName = ReaderApplication.siteid + "_" + "account.txt";
		return FileUtils.writeFile(context, sdcardPath, fileName, str.getBytes(),FileUtils.STORE_PLACE_PHONE);
	}
}
