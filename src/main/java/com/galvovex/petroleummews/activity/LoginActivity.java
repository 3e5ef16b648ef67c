/*
 * Shows either a login form or a logout screen, chosen by the application's login flag, and runs
 * sign-in and sign-out as form posts on background threads. The button listeners validate input,
 * call the map-based login or logout method with parameters from getLoginMap or getLogoutMap, and
 * update the static fields, the application object and the "user_info" preferences. They then post
 * a message to mUIHandler, which shows the result as a toast on the main thread. onStop writes the
 * static name, password and flag back to preferences. A GET-based variant exchanges a cookie kept
 * in the file at COOKIE_URL.
 */
package com.galvovex.petroleummews.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.util.GsonUtils;
import com.galvovex.petroleummews.util.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class LoginActivity extends BaseActivity {
	/**
	 * Static, so it is shared by every instance. onCreate copies it from the application, the
	 * listeners set it, and onStop persists it under "islogin".
	 */
	public static boolean isLogin = false;
	private TextView name;
	private Button back;
	private EditText email;
	private EditText nickname;
	private EditText password;// 密码
	private Button btnRegister;// 立即注册
	private Button btnLogin;// 确认登录
	private Button btnLogout;
	private ImageView email_clear;// 清空输入框
	private ImageView password_clear;// 清空输入框
	private SharedPreferences sp;
	private final String TAG = "AccountActivity";
	/**
	 * Holds only the name=value part of the first Set-Cookie header, or whatever readFile returned
	 * for COOKIE_URL.
	 */
	public static String cookieString = "";
	private String COOKIE_URL = "/data/data/com.galvovex.petroleummews/files/FounderReader/cookie.txt";
	/**
	 * Static, so these outlive the activity; after a successful login passWord holds the MD5 hash
	 * of the typed password, not the typed text.
	 */
	public static String userName;// 保存在内存中的用户名。
	public static String passWord;// 保存在内存中的密码。

	/**
	 * Message codes for mUIHandler; the values must stay distinct because handleMessage switches
	 * on them.
	 */
	private final int SERVER_ERROR = 3;

	private final int NET_ERROR = 4;

	private final int USERNAME_ISNULL = 5;

	private final int USERNAME_FORMATE_ERROR = 10;

	private final int PASSWORD_ISNULL = 6;

	private final int LOG_IN = 7;

	private final int LOG_OUT = 8;

	private final int REGIST = 9;

	private final String USERNAME_ISNULL_INFO = "请输入输用户名";

	private final String PASSWORD_ISNULL_INFO = "请输入密码";

	private final String USERNAME_FORMATE_INFO = "手机号码格式错误";
	public Toast toast;
	
	/**
	 * Read from preferences in onCreate; shown on the logout screen and used by getLogoutMap as
	 * the login name when no email field is bound.
	 */
	private static String account;
	private SharedPreferences user_info = null;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		LoginActivity.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		LoginActivity.passWord = passWord;
	}
	
	/**
	 * Sent as "deviceId" with every login request built by getLoginMap.
	 */
	private String deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = LoginActivity.this;
		readApp = (ReaderApplication) getApplication();
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		isLogin = readApp.isLogin;
		// sp and user_info open the same "user_info" file: sp is written after login, user_info is
		// read here for the saved account.
		sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		Log.i("AccountActivity", "ReaderApplication.isLogin===" + readApp.isLogin);
		user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		account = user_info.getString("account", "");// 获取account

		// Only the views of the chosen layout are bound, so with the logout layout email and
		// password stay null, and with the login layout name stays null.
		if (!(isLogin)) {
			setContentView(R.layout.login);
			initLoginView();
		} else {
			setContentView(R.layout.logout);
			initLogoutView();
			name.setText(account);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the logout screen on every resume while logged in; it shows the preference
		// account when auto-login is on, otherwise the in-memory userName.
		if (isLogin) {
			setContentView(R.layout.logout);
			initLogoutView();
			if (readApp.isAutoLogin) {
				name.setText(account);
			} else
				name.setText(userName);

		}
	}

	/**
	 * 加载登录界面数据
	 */
	private void initLoginView() {
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		btnRegister = (Button) findViewById(R.id.register);
		btnLogin = (Button) findViewById(R.id.login);
		back = (Button) findViewById(R.id.back);
		email_clear = (ImageView) findViewById(R.id.email_clear);
		password_clear = (ImageView) findViewById(R.id.password_clear);
		btnRegister.setOnClickListener(new BtnRegistListener());
		btnLogin.setOnClickListener(new BtnLoginListener());
		// Each clear icon is visible only while its own field has focus, so a tap on it always
		// empties the field being edited.
		email.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					email_clear.setVisibility(View.VISIBLE);
				} else {
					email_clear.setVisibility(View.INVISIBLE);
				}

			}
		});
		password.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					password_clear.setVisibility(View.VISIBLE);
				} else {
					password_clear.setVisibility(View.INVISIBLE);
				}

			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		email_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				email.setText("");
			}
		});
		password_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				password.setText("");
			}
		});

	}

	private void initLogoutView() {
		nickname = (EditText) findViewById(R.id.nickname);
		name = (TextView) findViewById(R.id.accout);
		btnLogout = (Button) findViewById(R.id.logout);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnLogout.setOnClickListener(new BtnLogoutListener());
	}

	/**
	 * 登录
	 * 
	 * @return
	 */
	private String login(final String groupId, final String userName, final String password) {
		String url = ((ReaderApplication) getApplication()).columnServer + "login?userName=" + userName + "&password="
				+ password + "&groupId=" + groupId;
		Log.i("AccountActivity", "login===userName===" + userName + "&groupId=" + groupId);
		url = url.replaceAll(" ", "%20");
		HttpGet request = new HttpGet(url);
		cookieString = readFile(COOKIE_URL);
		System.out.println("Cookie读取成功：-----" + (cookieString != null));
		if (cookieString != null) {
			request.addHeader("Cookie", cookieString);
		}

		String responseTxt = "";
		try {
			HttpClient client = new DefaultHttpClient();
			HttpResponse response;
			response = client.execute(request);
			Log.d(TAG, response.getStatusLine().getStatusCode() + "");
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Header header = response.getFirstHeader("Set-Cookie");
				String value = header.getValue();
				// Keeps only the first segment, so "SID=abc; Path=/" becomes "SID=abc", which is
				// the form later sent back in the Cookie header.
				value = value.split(";")[0];
				if (!(value.equals(cookieString))) {
					cookieString = value;
					boolean isWriten = writeFile(COOKIE_URL, cookieString.getBytes());
					System.out.println("Cookie写入成功----------" + isWriten);
				} else {
					isLogin = true;
				}
				responseTxt = EntityUtils.toString(response.getEntity());
			} else {
				mUIHandler.sendEmptyMessage(SERVER_ERROR);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG, responseTxt);
		return responseTxt;
	}

	/**
	 * 登陆方法
	 * 
	 * @param webUrl
	 *            服务地址
	 * @param nameValuePairs
	 *            参数集合
	 * @return
	 */
	private HashMap<String, String> login(String webUrl, ArrayList<NameValuePair> nameValuePairs) {
		HashMap<String, String> result = new HashMap<String, String>();
		HttpUtils httpTool = null;
		String url = "";
		// 非空判读
		if (webUrl != null && !StringUtils.isBlank(webUrl) && nameValuePairs != null) {
			url = webUrl + "login";
			httpTool = new HttpUtils();
			result = httpTool.httpPostForm(url, nameValuePairs);
		} else {
			// 返回错误信息
			result.put("success", "false");
		}
		return result;
	}

	/**
	 * 注销方法
	 * 
	 * @param webUrl
	 *            服务地址
	 * @param nameValuePairs
	 *            参数集合
	 * @return
	 */
	private HashMap<String, String> logout(String webUrl, ArrayList<NameValuePair> nameValuePairs) {
		HashMap<String, String> result = new HashMap<String, String>();
		HttpUtils httpTool = null;
		String url = "";
		// 非空判读
		if (webUrl != null && !StringUtils.isBlank(webUrl) && nameValuePairs != null) {
			url = webUrl + "logout";
			httpTool = new HttpUtils();
			result = httpTool.httpPostForm(url, nameValuePairs);
		} else {
			// 返回错误信息
			result.put("success", "false");
		}
		return result;
	}

	/**
	 * 注销登陆
	 * 
	 * @param userName
	 * @param groupId
	 * @return
	 */
	private String logout(final String userName, final String groupId) {
		String url = readApp.columnServer + "logout?userName=" + userName + "&groupId=" + groupId;
		Log.i("AccountActivity", "logout===url===" + url);
		HttpGet request = new HttpGet(url);
		cookieString = readFile(COOKIE_URL);
		if (cookieString != null) {
			request.addHeader("Cookie", cookieString);
		}

		String responseTxt = "";
		try {
			HttpClient client = new DefaultHttpClient();
			HttpResponse response;
			response = client.execute(request);
			Log.d(TAG, response.getStatusLine().getStatusCode() + "");
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				responseTxt = EntityUtils.toString(response.getEntity());
			} else {
				mUIHandler.sendEmptyMessage(SERVER_ERROR);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG, responseTxt);
		return responseTxt;
	}

	private Context context;
	private ReaderApplication readApp;

	/**
	 * 存储登陆信息
	 * 
	 * @param userId
	 * @param phone
	 * @param loginName
	 * @param nickName
	 * @return
	 */
	private boolean createLoginData(String userId, String phone, String loginName, String nickName) {
		Account account = new Account();
		account.setUserId(userId);
		account.setPhone(phone);
		account.setLoginName(loginName);
		account.setNickName(nickName);
		String objStr = GsonUtils.object2String(account);
		String dirString = "FounderReader" + File.separator + "Account";
		String fileNameStr = readApp.siteid + "_account" + ".txt";
		int inLocal = FileUtils.STORE_PLACE_PHONE;
		return FileUtils.writeFile(context, dirString, fileNameStr, objStr.getBytes(), inLocal);
	}

	/**
	 * 读取本地cookie
	 * 
	 * @param fileName
	 * @return
	 */
	public String readFile(String fileName) {
		return FileUtils.readFile(fileName);
	}

	/**
	 * Returns false for an empty name. Otherwise it creates missing parent directories and the
	 * file, then overwrites the contents, because FileOutputStream opens without append. It
	 * returns true once the write completes; a failure on close is only printed and does not
	 * change the result.
	 */
	public boolean writeFile(String fileName, byte[] data) {
		if ("".equals(fileName)) {
			return false;
		}
		FileOutputStream fos = null;
		boolean flag = false;
		try {
			File file = new File(fileName);
			String fileNameParent = file.getParent();
			File f = new File(fileNameParent);
			if (!f.exists()) {
				f.mkdirs();
			}

			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			fos.write(data);
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}

	/**
	 * Reuses one Toast built on the application context, so quick messages replace each other
	 * instead of queuing, and a toast still shows after finish().
	 */
	private void showToast(String content) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT);
		} else {
			toast.setText(content);
		}
		toast.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs on every stop, including after logout cleared the file, so the current name, hashed
		// password and flag are written back each time.
		Editor spEditor = getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
		spEditor.putString("name", userName);
		spEditor.putString("password", passWord);
		spEditor.putBoolean("islogin", isLogin);
		spEditor.commit();
	}

	/**
	 * 注册主线程Handler
	 */
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// SERVER_ERROR has no break and falls through, so both codes show the network-error
			// toast.
			switch (msg.what) {
			// 检索接口无数据返回
			case SERVER_ERROR:
				// 检索接口无网络
			case NET_ERROR:
				showToast(getString(R.string.network_error));
				break;
			// 用户名为空
			case USERNAME_ISNULL:
				showToast(USERNAME_ISNULL_INFO);
				break;
			// 手机号码格式错误
			case USERNAME_FORMATE_ERROR:
				showToast(USERNAME_FORMATE_INFO);
				break;
			// 密码为空
			case PASSWORD_ISNULL:
				showToast(PASSWORD_ISNULL_INFO);
				break;
			// 登录结果提示
			case LOG_IN:
				String loginInfo = msg.obj.toString();
				// arg1 is -1 when the login did not succeed, so neither storage suffix is added
				// and only the message shows.
				if (msg.arg1 == 0) {
					loginInfo += "账户信息存储失败";
				} else if (msg.arg1 == 1) {
					loginInfo += "账户信息存储成功";
				}
				showToast(loginInfo);
				break;
			case LOG_OUT:
				showToast(msg.obj.toString());
				break;
			case REGIST:
				break;
			}
		}
	};

	/**
	 * 登录参数
	 * 
	 * @return
	 */
	private ArrayList<NameValuePair> getLoginMap() {
		// Sent to the "login" form post; the password goes out as its MD5 hash, deviceType is
		// fixed at "2", and siteId is converted to text.
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("loginName", StringUtils.StringToString(email.getText().toString())));
		nameValuePairs.add(new BasicNameValuePair("password",
				StringUtils.StringToString(MD5Util.md5(password.getText().toString()))));
		nameValuePairs.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
		nameValuePairs.add(new BasicNameValuePair("deviceType", "2"));
		nameValuePairs.add(new BasicNameValuePair("deviceId", deviceId));
		nameValuePairs.add(new BasicNameValuePair("appId", ReaderApplication.appID));
		nameValuePairs.add(new BasicNameValuePair("siteId", String.valueOf(ReaderApplication.siteid)));
		return nameValuePairs;
	}

	/**
	 * 注销参数
	 * 
	 * @return
	 */
	private ArrayList<NameValuePair> getLogoutMap() {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// 注销界面没有输入框时使用已保存的账号
		String loginName = email != null ? email.getText().toString() : account;
		nameValuePairs.add(new BasicNameValuePair("loginName", StringUtils.StringToString(loginName)));
		nameValuePairs.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
		return nameValuePairs;
	}

	class BtnRegistListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens registration and closes this screen, so returning from RegisterActivity does
			// not land back on the login form.
			Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			finish();
		}
	}

	class BtnLoginListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Validation and the request both run on a new thread. The checks run in order: empty
			// name, mobile-number format through RegisterActivity.IsMobileFormat, then empty
			// password. The first failure posts its code and no request is made.
			new Thread(new Runnable() {
				public void run() {
					if (email.getText().toString().equals("")) {
						mUIHandler.sendEmptyMessage(USERNAME_ISNULL);
					} else if (!RegisterActivity.IsMobileFormat(email.getText().toString())) {
						mUIHandler.sendEmptyMessage(USERNAME_FORMATE_ERROR);
					} else if (password.getText().toString().equals("")) {
						mUIHandler.sendEmptyMessage(PASSWORD_ISNULL);
					} else {

						HashMap<String, String> getdata = login(readApp.registServer, getLoginMap());
						Log.i("yx", "login:------" + getdata);
						int LogSuccess = -1;
						String getMsg = "";
						// Success requires "success" to equal "true". On failure the server's
						// "errorInfo" is shown, or a retry message if it is absent. A missing
						// "success" key also gives the retry message.
						if (getdata != null && getdata.containsKey("success")) {
							if (getdata.get("success").equals("true")) {
								isLogin = true;
								// Sets the flag both here and in the application, so the next
								// onCreate picks the logout layout and the static copy matches.
								readApp.isLogin = true;
								setUserName(email.getText().toString());
								LoginActivity.this.setPassWord(MD5Util.md5(password.getText().toString()));
								String nickName = getdata.get("nickName");
								Editor spEditor = sp.edit();
								spEditor.putString("account", email.getText().toString());
								spEditor.putString("nickName", nickName);
								spEditor.putString("loginName",email.getText().toString());
								spEditor.putBoolean("isLogin", true);
								spEditor.commit();
								LogSuccess = createLoginData(getdata.get("userId"), getdata.get("phone"), email.getText().toString(), nickName) ? 1 : 0;
								getMsg = "登录成功！";
								// finish() runs before the LOG_IN message is sent; the toast still
								// appears because showToast uses the application context.
								finish();
							} else {
								getMsg = getdata.get("errorInfo");
								if (getMsg == null) {
									getMsg = "登录失败，请重试！";
								}
							}
						} else {
							getMsg = "登录失败，请重试！";
						}
						Message msg = new Message();
						msg.what = LOG_IN;
						msg.arg1 = LogSuccess;
						msg.obj = getMsg;
						mUIHandler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	class BtnLogoutListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			new Thread(new Runnable() {
				public void run() {
					HashMap<String, String> getdata = logout(readApp.registServer, getLogoutMap());
					String getMsg = "";
					// Success requires "success" to equal "true"; any other reply leaves all state
					// untouched and shows the retry message.
					if (getdata.containsKey("success") && getdata.get("success").equals("true")) {
						isLogin = false;
						readApp.isLogin = false;
						readApp.isAutoLogin = false;
						setUserName(null);
						setPassWord(null);
						// 清空user_info
						Editor spEditor = getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
						// clear() removes every key in "user_info", including account, nickName
						// and loginName, not just the login flag.
						spEditor.clear();
						spEditor.commit();
						getMsg = "注销成功！";
						finish();
					} else {
						getMsg = "注销失败，请重试！";
					}
					Message msg = new Message();
					msg.what = LOG_OUT;
					msg.obj = getMsg;
					mUIHandler.sendMessage(msg);
				}
			}).start();
		}
	}
}
