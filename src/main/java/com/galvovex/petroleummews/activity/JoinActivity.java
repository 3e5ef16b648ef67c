/*
 * Shows a form where a user signs up for an article's activity with a name and a phone number,
 * then submits it to a server. onCreate reads the article details from the launching Intent and
 * the site details from ReaderApplication, wires the buttons, and fills the form from the stored
 * Account. If the user is not logged in, it opens a login screen. On submit, the input is checked,
 * then a background thread posts the request and passes an int result code to mJoinHandler. That
 * handler shows a toast, rewrites the stored account with the typed name as its real name, and
 * closes the screen.
 */
package com.galvovex.petroleummews.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.util.GsonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class JoinActivity extends BaseActivity implements View.OnClickListener {
	private EditText etname, phonenum;
	/**
	 * phone, userName and userId are filled from the logged-in account; join overwrites phone and
	 * userName from the form, and groupUrl sends phone and userId.
	 */
	private String phone, userName, userId;
	private Toast toast;
	private Boolean isLogin = false;
	private SharedPreferences sp;
	ReaderApplication readApp = null;
	/**
	 * Rebuilt from scratch on every groupUrl call, so it only holds the address of the latest
	 * request.
	 */
	String targetUrl = null;
	// 活动参数
	private String articleId, articleTitle, siteId, deviceId, columnSource,
			articleUrl, siteSource, customerId, mobileType;

	
	/**
	 * Used both as the request code for the login screen and as the result code that makes
	 * onActivityResult close this screen.
	 */
	public static final int cancelLoginCode = 1;// 取消登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: readApp must be set before getBundlePara reads site fields from it, and
		// mContext before createLoginData writes the account file.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join);
		mContext = this;
		readApp = (ReaderApplication) getApplication();
		sp = getSharedPreferences("user_info", MODE_PRIVATE);
		getBundlePara();
		initEvent();
		init();
		initView();
		// 检查是否登录
		initParam();
	}

	private void initView() {
		etname = (EditText) findViewById(R.id.name);
		phonenum = (EditText) findViewById(R.id.phonenum);
	}

	private void initEvent() {

		Button btLeft = (Button) this.findViewById(R.id.view_btn_left);
		Button btCancel = (Button) this.findViewById(R.id.cancel);

		btLeft.setOnClickListener(this);
		btCancel.setOnClickListener(this);

		// 处理参加活动结果的Handler
		mJoinHandler = new Handler() {
			// Runs on the UI thread that created it in onCreate, so the worker thread in join can
			// hand back its result code here.
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// The server result code is mapped in the request thread: 1 means joined, 2
					// means already signed up, -1 means a non-200 reply or a failed request. Code 0 (a 200 reply
					// without either marker) shows no toast.
					Toast.makeText(getApplicationContext(), "成功参加活动",
							2000).show();
				}
				if (msg.what == 2) {
					Toast.makeText(getApplicationContext(), "请不要重复参加同一活动",
							2000).show();
				}
				if (msg.what == -1) {
					Toast.makeText(getApplicationContext(), "参加失败，请重新参加",
							2000).show();
				}

				// 用已登录账户信息和填写的姓名保存用户资料
				Account accountIf = Account.checkAccountInfo();
				// Runs for every result code, including -1, so the stored account's real name
				// becomes whatever is in the name field even when joining failed.
				if (accountIf != null) {
					createLoginData(accountIf.getUserId(),
							accountIf.getPhone(), accountIf.getLoginName(),
							accountIf.getNickName(),
							accountIf.getUserPhoto(), accountIf.getScore(),
							accountIf.getEmail(), etname.getText().toString());
				}

				// Every message closes the screen, so the user cannot retry from here after a
				// failure.
				JoinActivity.this.finish();
			}

		};
	}

	// 参加活动结果处理
	Handler mJoinHandler = null;

	// ********接口实现*****************
	private String groupUrl() {
		targetUrl = "";
		targetUrl = readApp.columnServer;

		// The activity endpoint is derived from the column server address, e.g. "X/cms_if/"
		// becomes "X/activity_if/activity?" before the query string is appended.
		targetUrl = targetUrl.replace("cms_if/", "activity_if/activity?");// 活动地址

		// 拼接接口参数
		String strParam1 = "";
		try {
			// Title, URLs, site name, column and typed name are UTF-8 encoded; articleId,
			// deviceId, siteId, customerId, phone and userId are appended as they are, and
			// mobileType is written literally rather than read from the field.
			strParam1 = "articleId=" + articleId + "&articleTitle="
					+ URLEncoder.encode(articleTitle, "utf-8") + "&deviceId="
					+ deviceId + "&articleUrl="
					+ URLEncoder.encode(articleUrl, "utf-8") + "&siteSource="
					+ URLEncoder.encode(siteSource, "utf-8") + "&siteId="
					+ siteId + "&columnSource="
					+ URLEncoder.encode(columnSource, "utf-8")
					+ "&mobileType=android" + "&customerId=" + customerId
					+ "&userName="
					+ URLEncoder.encode(etname.getText().toString(), "utf-8")
					+ "" + "&phone=" + phone + "" + "&userId=" + userId;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// If any encoding step throws, strParam1 stays empty and only the bare endpoint address is
		// returned.
		targetUrl += strParam1;
		return targetUrl;
	}

	private void init() {
		findViewById(R.id.view_btn_left).setOnClickListener(this);
		Button btOk = (Button) findViewById(R.id.ok);
		// The ok button is optional in the layout; without it join can never be triggered.
		if (btOk != null) {
			btOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = v.getId();
					if (id == R.id.ok) {
						join();
					}
				}
			});
		}
	}

	private void join() {
		// 验证手机号码和姓名
		if (phonenum.getText().toString().equals("")) {
			// Checks run in order (phone empty, phone format, name empty), and only the first
			// failure is reported through mUIHandler, e.g. an empty name with a valid phone posts
			// code 6.
			mUIHandler.sendEmptyMessage(USERNAME_ISNULL);
		} else {
			if (!RegisterActivity.IsMobileFormat(phonenum.getText().toString())) {
				mUIHandler.sendEmptyMessage(USERNAME_FORMATE_ERROR);
			} else {			
				if (etname.getText().toString().equals("")) {
					mUIHandler.sendEmptyMessage(PASSWORD_ISNULL);
				} else {	
				phone = phonenum.getText().toString();
				userName = etname.getText().toString();
				// The request runs off the UI thread; its only way back is the message sent to
				// mJoinHandler at the end.
				new Thread() {
					public void run() {
						// 参加活动接口
						URL url = null;
						try {
							url = new URL(groupUrl());
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						HttpURLConnection connection = null;
						try {
							connection = (HttpURLConnection) url
									.openConnection();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Both the connect and read limits are 6000 ms; on expiry an IOException
						// is thrown and mapped to -1.
						connection.setConnectTimeout(6 * 1000);
						connection.setReadTimeout(6 * 1000);
						int code = 0;
						BufferedReader br = null;
						try {
							connection.setRequestProperty("Accept-Charset",
									"utf-8");
							// The parameters travel in the URL query string; no request body is
							// written.
							connection.setRequestMethod("POST");
							connection.connect();
							code = connection.getResponseCode();
							// Status maps to 0 for 200 and -1 otherwise; the body markers below
							// can still raise it to 1 or 2, e.g. a 500 reply whose body contains
							// "success":true ends as 1.
							if (code == HttpURLConnection.HTTP_OK) {
								code = 0;
							} else {
								code = -1;
							}
							InputStream is = connection.getInputStream();
							StringBuilder sb = new StringBuilder();
							String readLine = "";
							br = new BufferedReader(
									new InputStreamReader(is));
							while ((readLine = br.readLine()) != null) {
								sb.append(readLine);
							}
							String jsonStr = sb.toString();
							if (jsonStr.indexOf("\"success\":true") != -1) {
								code = 1;
							}
							// Checked after the success marker, so a body carrying both markers
							// yields 2.
							if (jsonStr.indexOf("修改您的报名信息成功") != -1) {
								code = 2;
							}
						} catch (IOException e) {
							e.printStackTrace();
							code = -1;
						} finally {
							if (br != null) {
								try {
									br.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							connection.disconnect();
						}

						// Message.obtain reuses a pooled message; only what is set, carrying the
						// result code.
						Message msg = Message.obtain();
						msg.what = code;
						mJoinHandler.sendMessage(msg);

					}
				}.start();
				
			}
		}
		}
	}

	// 获取页面传参
	private void getBundlePara() {
		Bundle bundlePara = this.getIntent().getExtras();
		// 获取articleId
		int articleIdtemp;
		// A missing articleId becomes 0 and is sent as the string "0".
		articleIdtemp = bundlePara.getInt("articleId", 0);
		articleId = articleIdtemp + "";

		// deviceId
		deviceId = bundlePara.getString("deviceId");

		// 获取articleUrl
		articleUrl = bundlePara.getString("articleUrl");

		// 获取文章标题
		articleTitle = bundlePara.getString("articleTitle");

		// siteId, siteSource and customerId come from the application object, not from the Intent.
		siteId = readApp.siteid + "";

		// 站点名称 siteSource
		siteSource = readApp.siteName;

		columnSource = bundlePara.getString("columnSource");

		// mobileType android /ios
		mobileType = "android";

		customerId = readApp.CustomerId;

	}

	/**
	 * 验证是否登录
	 */
	private void getLoginStatus() {
		// Reads login state from ReaderApplication; if logged in but no stored account is found,
		// the fields and form stay unchanged.
		isLogin = readApp.isLogin;
		if (isLogin) {
			Account account = Account.checkAccountInfo();
			if (account != null) {
				phone = account.getPhone();
				userName = account.getRealName();
				userId = account.getUserId();
				((EditText) this.findViewById(R.id.name)).setText(userName);
				((EditText) this.findViewById(R.id.phonenum)).setText(phone);
			}
		}
	}

	/**
	 * 验证是否登录
	 */
	private void getLoginStatusByWeb() {
		// Same as getLoginStatus, but reads each value through
		// WebViewStyleLoginActivity.GetUserInfo by key instead of from the Account object.
		isLogin = (Boolean) WebViewStyleLoginActivity.GetUserInfo("islogin",
				"Boolean", getApplicationContext());
		if (isLogin) {
			phone = (String) WebViewStyleLoginActivity.GetUserInfo("phone",
					"String", getApplicationContext());
			userName = (String) WebViewStyleLoginActivity.GetUserInfo("name",
					"String", getApplicationContext());
			userId = (String) WebViewStyleLoginActivity.GetUserInfo("userid",
					"String", getApplicationContext());
			etname.setText(userName);
			phonenum.setText(phone);
		}
	}

	@Override
	protected void onResume() {
		// Refreshes fields and form each time the screen returns to the foreground, such as after
		// the login screen finishes, so values typed before are replaced by the account's.
		getLoginStatus();
		super.onResume();
	}

	/**
	 * 验证是否登录 如未登录 跳转登录页面
	 */
	private void initParamByWeb() {
		// Web-login variant of initParam: fills the form from GetUserInfo values or opens
		// WebViewStyleLoginActivity for a result.
		boolean isLogin = (Boolean) WebViewStyleLoginActivity.GetUserInfo(
				"islogin", "Boolean", getApplicationContext());
		if (isLogin) {
			EditText name = (EditText) findViewById(R.id.name);// 姓名
			if (name != null) {
				String Value = (String) WebViewStyleLoginActivity.GetUserInfo(
						"name", "String", getApplicationContext());
				if (Value != null) {
					name.setText(Value);
				}
			}
			EditText phone = (EditText) findViewById(R.id.phonenum);// 手机号
			if (phone != null) {
				String Value = (String) WebViewStyleLoginActivity.GetUserInfo(
						"phone", "String", getApplicationContext());
				if (Value != null) {
					phone.setText(Value);
				}
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, WebViewStyleLoginActivity.class);
			this.startActivityForResult(intent, cancelLoginCode);// 跳转到登录页面
		}
	}

	/**
	 * 验证是否登录 如未登录 跳转登录页面
	 */
	private void initParam() {
		// Only non-null account values are written into the form, so a missing real name leaves
		// the name field as it was.
		boolean isLogin = readApp.isLogin;
		if (isLogin) {
			Account account = Account.checkAccountInfo();
			EditText name = (EditText) findViewById(R.id.name);// 姓名
			if (name != null && account != null) {
				String Value = account.getRealName();
				if (Value != null) {
					name.setText(Value);
				}
			}
			EditText phone = (EditText) findViewById(R.id.phonenum);// 手机号
			if (phone != null && account != null) {
				String Value = account.getPhone();
				if (Value != null) {
					phone.setText(Value);
				}
			}
		} else {
			Intent intent = new Intent();
			// The login screen is awaited for a result; closing this screen depends on the result
			// code it returns.
			intent.setClass(this, NewLoginActivity.class);
			this.startActivityForResult(intent, cancelLoginCode);// 跳转到登录页面
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode: a child returning 1 (the same value as
		// RESULT_FIRST_USER) closes this screen, while RESULT_OK (-1) or RESULT_CANCELED (0) keep
		// it open.
		switch (resultCode) {
		case cancelLoginCode:
			finish();// 取消登录时关闭当前页面
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu has no items.
		return true;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		// Back and cancel both just close the screen; neither sends anything.
		case R.id.view_btn_left:
			finish();
			break;
		case R.id.cancel:		
			finish();
			break;
		default:
			break;
		}

	}

	private void showToast(String s) {
		// One Toast is reused, so a new message replaces the text on screen instead of queueing
		// behind the previous one.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), s,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(s);
		}
		toast.show();
	}

	/**
	 * Posts an event of type 3 for the stored account and returns a score label. For example,
	 * success "true" with score "5" gives "+5积分"; a score of "0", a missing score or no account
	 * gives "". The score must be numeric text for Integer.valueOf.
	 */
	protected String taskCommentSubmit() {
		String score = "";
		Account account = Account.checkAccountInfo();
		if (account != null) {
			String actionUrl = readApp.registServer + "event";
			HttpUtils httpUtils = new HttpUtils();
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			String userId = account.getUserId();
			params.add(new BasicNameValuePair("userId", userId));
			String eType = String.valueOf(3);
			params.add(new BasicNameValuePair("eType", eType));
			String customerId = readApp.CustomerId;
			params.add(new BasicNameValuePair("customerId", customerId));

			HashMap response = httpUtils.httpPostForm(
					actionUrl, params);
			Object resultStr = response.get("success");
			if (resultStr.equals("true")) {
				String scoreStr = (String) response.get("score");
				if (scoreStr != null) {
					int scoreValue = Integer.valueOf(scoreStr);
					if (scoreValue > 0) {
						score = "+" + scoreValue + "积分";
					}
				}
			}
		}

		return score;
	}

	/**
	 * Serialises a fresh Account with Gson and overwrites the per-site file named from siteid plus
	 * "_account.txt" in phone storage. Synchronized on the activity so two writers cannot
	 * interleave; it returns FileUtils.writeFile's result.
	 */
	private synchronized boolean createLoginData(String userId, String phone,
			String username, String nickName, String userHead, String scoreNum,
			String email, String realName) {
		// 创建用户信息
		Account account = new Account();
		account.setUserId(userId);
		account.setPhone(phone);
		account.setLoginName(username);
		account.setNickName(nickName);
		account.setUserPhoto(userHead);
		account.setScore(scoreNum);
		account.setEmail(email);
		account.setRealName(realName);
		account.setThirdPartyLogin(readApp.isThirdParyLogin);

		String strJsonAccount = GsonUtils.object2String(account);
		String strFilePath = "FounderReader" + File.separator
				+ "Account";
		String strFileName = readApp.siteid
				+ "_account.txt";
		boolean writeResult = FileUtils.writeFile(mContext, strFilePath,
				strFileName, strJsonAccount.getBytes(),
				FileUtils.STORE_PLACE_PHONE);

		return writeResult;
	}

	private final String USERNAME_ISNULL_INFO = "请输入手机号";// 无手机号提示信息
	private final String PASSWORD_ISNULL_INFO = "请输入姓名";// 无姓名提示信息
	private final String USERNAME_FORMATE_INFO = "手机号码格式错误";// 用户名格式错误提示信息

	/**
	 * Message codes for mUIHandler; despite the names, 5 means an empty phone, 10 a bad phone
	 * format, and 6 an empty name.
	 */
	private final int USERNAME_ISNULL = 5;// 无手机号信息
	private final int USERNAME_FORMATE_ERROR = 10;// 用户名格式错误
	private final int PASSWORD_ISNULL = 6;// 无姓名信息

	// 声明一个处理登录操作UI更新的Handler,在其中处理一般的UI更新操作
	private Handler mUIHandler = new Handler() {
		// Codes without a case are ignored, so only the three validation failures show a toast.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case USERNAME_ISNULL:
				showToast(USERNAME_ISNULL_INFO);
				break;
			case PASSWORD_ISNULL:
				showToast(PASSWORD_ISNULL_INFO);
				break;
			case USERNAME_FORMATE_ERROR:
				showToast(USERNAME_FORMATE_INFO);
				break;
			}
		}
	};

	/**
	 * Set in onCreate and passed to FileUtils.writeFile when the account file is saved.
	 */
	private Context mContext = null;
	private String taskResult = "";
}
