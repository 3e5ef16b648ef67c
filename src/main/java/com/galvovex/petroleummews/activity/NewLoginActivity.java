/*
 * Signs a user in either with phone and password or through a ShareSDK platform. Both paths build
 * an Account and end in loginSuccess. The form path first checks the input, then posts on an
 * AsyncTask and reads the reply on the UI thread. The platform path authorizes and fills the
 * account from the platform's stored user data. After that, loginSuccess saves the account, sets
 * the static login flags, writes the preferences, refreshes the three home views and submits the
 * login task.
 */
package com.galvovex.petroleummews.activity;

import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.TaskEventConstants;
import com.galvovex.petroleummews.firstissue.HomeLeftView;
import com.galvovex.petroleummews.firstissue.HomeMainView;
import com.galvovex.petroleummews.firstissue.HomeRightView;
import com.galvovex.petroleummews.util.MD5Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 登录: a phone number and password checked by the member centre (amuc/api/member/login), or a QQ,
 * Weibo or WeChat account authorized through ShareSDK. A login saves the Account and the user_info
 * preferences, refreshes the menus and returns RESULT_OK with a data Intent. Leaving without one
 * returns 1, which JoinActivity reads as a cancelled login.
 */
public class NewLoginActivity extends BaseActivity {
	private EditText vPhoneET;
	private EditText vPasswordET;

	/**
	 * Toast texts for the two local checks and for a failure without a server message.
	 */
	private final String MOBILE_FORMAT_ERROR_INFO = "手机号码格式错误";
	private final String PASSWORD_ISNULL_INFO = "请输入密码";
	private final String LOGIN_FAIL_INFO = "登录失败，请重试！";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_login);
		initTitleView("登录");
		// Set first, so back, the forget-password path or a failed login all leave with 1; only
		// loginSuccess replaces it.
		setResult(1);

		vPhoneET = (EditText) findViewById(R.id.newlogin_et_phone);
		vPasswordET = (EditText) findViewById(R.id.newlogin_et_password);
		// The phone of the last login, which DealForgetPWActivity also falls back on.
		vPhoneET.setText(getSharedPreferences("phoneMsg", MODE_PRIVATE).getString("phone", ""));

		findViewById(R.id.newlogin_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		findViewById(R.id.newlogin_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registration opens on top, and this screen stays beneath it.
				startActivity(new Intent(NewLoginActivity.this, NewRegisterActivity.class));
			}
		});
		findViewById(R.id.newlogin_forget).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// DealForgetPWActivity opens a new login screen when it is left.
				Intent intent = new Intent(NewLoginActivity.this, DealForgetPWActivity.class);
				// The typed phone goes along, trimmed as in login.
				intent.putExtra("phone", vPhoneET.getText().toString().trim());
				startActivity(intent);
				finish();
			}
		});
		ThirdPartyLoginListener thirdPartyListener = new ThirdPartyLoginListener();
		findViewById(R.id.newlogin_qq).setOnClickListener(thirdPartyListener);
		findViewById(R.id.newlogin_weibo).setOnClickListener(thirdPartyListener);
		findViewById(R.id.newlogin_wechat).setOnClickListener(thirdPartyListener);
	}

	private void login() {
		final String phone = vPhoneET.getText().toString().trim();
		// Unlike the phone, the password is not trimmed, so surrounding spaces are sent; one made
		// only of spaces is refused below.
		final String password = vPasswordET.getText().toString();
		// Uses the same phone-format rule as registration.
		if (!NewRegisterActivity.IsMobileFormat(phone)) {
			Toast.makeText(mContext, MOBILE_FORMAT_ERROR_INFO, Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils.isBlank(password)) {
			Toast.makeText(mContext, PASSWORD_ISNULL_INFO, Toast.LENGTH_SHORT).show();
			return;
		}
		new AsyncTask<Void, Void, HashMap<String, String>>() {
			@Override
			protected HashMap<String, String> doInBackground(Void... params) {
				ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
				form.add(new BasicNameValuePair("mobile", phone));
				// Only the MD5 digest is posted, and loginSuccess saves the same digest as the
				// password.
				form.add(new BasicNameValuePair("password", MD5Util.md5(password)));
				return new HttpUtils().httpPostForm(readApp.memberCenterServer + "amuc/api/member/login", form);
			}

			@Override
			protected void onPostExecute(HashMap<String, String> result) {
				// Only the text "1" counts as success; because the literal comes first, a missing
				// code is treated as a failure.
				if ("1".equals(result.get("code"))) {
					Account account = new Account();
					account.setUserId(result.get("uid"));
					// The typed number is both login name and phone; the server's reply fills the
					// other fields.
					account.setLoginName(phone);
					account.setPhone(phone);
					account.setNickName(result.get("nickname"));
					account.setEmail(result.get("email"));
					account.setRealName(result.get("realName"));
					account.setAddress(result.get("address"));
					account.setUserPhoto(result.get("portrait"));
					account.setScore(result.get("score"));
					loginSuccess(account, MD5Util.md5(password));
				} else {
					// The member centre says why (wrong password, unknown phone); no answer at all
					// asks for a retry.
					String msg = result.get("msg");
					Toast.makeText(mContext, StringUtils.isBlank(msg) ? LOGIN_FAIL_INFO : msg, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private void loginSuccess(Account account, String password) {
		// Account first, then the static flags, which later screens read for the login state and
		// its kind.
		account.saveAccount(mContext, readApp);
		ReaderApplication.isLogin = true;
		ReaderApplication.isThirdParyLogin = account.isThirdPartyLogin();
		// For a platform login no login name or phone is set in this class, and the password
		// passed is null.
		Editor editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
		editor.putString("account", account.getLoginName());
		editor.putString("loginName", account.getLoginName());
		editor.putString("nickName", account.getNickName());
		editor.putString("userPhoto", account.getUserPhoto());
		editor.putString("password", password);
		editor.putBoolean("isLogin", true);
		editor.commit();
		// This key is the one onCreate reads back to prefill the phone field.
		getSharedPreferences("phoneMsg", MODE_PRIVATE).edit().putString("phone", account.getPhone()).commit();

		// Static refreshes update the home views' name, photo and score without recreating them.
		HomeMainView.refreshMainLoginSucess(account.getNickName(), account.getUserPhoto(), account.getUserId());
		HomeLeftView.refreshName(account.getNickName(), account.getUserPhoto(), account.getScore());
		HomeRightView.refreshName(account.getNickName(), account.getUserPhoto(), account.getScore());
		// The login task: "登录成功！" with the points it earned.
		taskSubmit(TaskEventConstants.TASK_ETYPE_LOGIN);
		// The Intent carries no extras, so callers learn only that the login succeeded.
		setResult(RESULT_OK, new Intent());
		finish();
	}

	/**
	 * QQ (through QZone, as the logout dialogs name it), Weibo or WeChat: the platform's
	 * authorized user stands for the account.
	 */
	private class ThirdPartyLoginListener implements View.OnClickListener, PlatformActionListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The three buttons share this listener; any id other than QQ or Weibo falls through
			// to WeChat.
			Platform plat = ShareSDK.getPlatform(id == R.id.newlogin_qq ? QZone.NAME
					: id == R.id.newlogin_weibo ? SinaWeibo.NAME : Wechat.NAME);
			plat.setPlatformActionListener(this);
			// The outcome of authorize arrives in the listener methods below.
			plat.authorize();
		}

		@Override
		public void onComplete(final Platform plat, int action, HashMap<String, Object> res) {
			// loginSuccess touches views and finishes the activity, so it is posted to the UI
			// thread whatever thread the callback came on.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PlatformDb db = plat.getDb();
					Account account = new Account();
					// Filled from the platform's PlatformDb; the third-party flag then reaches
					// ReaderApplication.isThirdParyLogin.
					account.setUserId(db.get("userID"));
					account.setNickName(db.get("nickname"));
					account.setUserPhoto(db.get("icon"));
					account.setThirdPartyLogin(true);
					loginSuccess(account, null);
				}
			});
		}

		@Override
		public void onError(Platform plat, int action, Throwable t) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, LOGIN_FAIL_INFO, Toast.LENGTH_SHORT).show();
				}
			});
		}

		/**
		 * A cancelled authorization leaves the screen as it was, with no message.
		 */
		@Override
		public void onCancel(Platform plat, int action) {
		}
	}
}
