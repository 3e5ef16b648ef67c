/*
 * Collects the name, phone and address a logged-in user gives to redeem points for an article, and
 * submits them to the column server. onCreate reads the account, any name and address stored on
 * the phone for that user, and the article fields from the intent. It then builds the form and
 * prefills it. On confirm, submitCheck validates the fields and getIntegralMap assembles the POST
 * body. An AsyncTask then saves name and address locally and posts to commitIntegral. On success
 * it opens GetExchangeCodeActivity with the returned code and closes this screen.
 */
package com.galvovex.petroleummews.integralmall;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.RegisterActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.MapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 确认页
 * 
 */
public class FillInfoActivity extends BaseActivity {
	private Button back;
	private EditText name;
	private EditText phone;
	private EditText address;
	private Button affirm;
	private Context context;
	private ProgressDialog progressdialog;
	private String theNewsID;
	private String columnId;
	private String theContentUrl;
	private String theTitle;
	/**
	 * Holds the server response, which doInBackground replaces with the HTTP result or fills with
	 * success=false.
	 */
	private HashMap<String, String> result = new HashMap<String, String>();
	private ReaderApplication readApp;
	private Account accountInfo;
	private String userPhone;
	private String realName;
	private String userAddress;
	private String userId;
	private HashMap<String, String> userData = new HashMap<String, String>();

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		readApp = (ReaderApplication) this.getApplication();
		// Without an account, userId, userPhone and userData keep their initial values, so the
		// form opens without prefill.
		accountInfo = Account.checkAccountInfo();
		if (accountInfo != null) {
			userId = accountInfo.getUserId();
			userPhone = accountInfo.getPhone();
			userData = getUserData(userId);
		}
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Missing extras default to "-1" for the IDs and to an empty string for URL and title,
			// and these values are sent to the server as they are. Without any extras bundle, all
			// four fields stay null.
			theNewsID = bundle.getString("theNewsID", "-1");
			columnId = bundle.getString("columnId", "-1");
			theContentUrl = bundle.getString("theContentUrl", "");
			theTitle = bundle.getString("theTitle", "");
		}

		// The layout must be set before initView, whose findViewById calls would otherwise return
		// null.
		setContentView(R.layout.integralmall_fillinfo_activity);
		
		initView();
	}

	private void initView() {
		back = (Button) findViewById(R.id.integralmall_fillinfo_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FillInfoActivity.this.finish();
			}
		});
		name = (EditText) findViewById(R.id.integralmall_fillinfo_name);
		phone = (EditText) findViewById(R.id.integralmall_fillinfo_phone);
		address = (EditText) findViewById(R.id.integralmall_fillinfo_address);
		if (!StringUtils.isBlank(userPhone)) {
			phone.setText(userPhone);
		}
		if (userData != null && userData.containsKey("realName")) {
			name.setText(userData.get("realName"));
		}
		if (userData != null && userData.containsKey("address")) {
			address.setText(userData.get("address"));
		}

		affirm = (Button) findViewById(R.id.integralmall_fillinfo_affirm);
		affirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!submitCheck()) {
					return;
				}
				// readApp.columnServer is the base URL, and doInBackground appends commitIntegral
				// to it.
				dealIntegralMallArticle(readApp.columnServer, getIntegralMap());
			}
		});
	}

	// 根据用户ID获取本地存储的用户信息
	private HashMap<String, String> getUserData(String userId) {
		// Reads "realName:X,address:Y" as written by saveUserData. The text is split at the first
		// ",address:" and each part at its first colon, so commas and colons in values are kept.
		String theFolder = "FounderReader" + File.separator + "Account";
		// There is one file per user ID, so each account on the device keeps its own saved name
		// and address.
		String fileName = userId + "_realName_address.txt";
		File f = FileUtils.getFile(context, theFolder, fileName,
				FileUtils.STORE_PLACE_PHONE);
		HashMap<String, String> map = new HashMap<String, String>();
		if (f != null && f.exists()) {
			String dbString = FileUtils.readJS(f);
			if (dbString != null && !StringUtils.isBlank(dbString)) {
				int sep = dbString.indexOf(",address:");
				// Example: "realName:A,address:B,C" splits at the index of ",address:" into
				// "realName:A" and "address:B,C", with sep + 1 skipping the comma. Without that
				// marker, every comma splits.
				String[] userdb = sep < 0 ? dbString.split(",") : new String[] {
						dbString.substring(0, sep), dbString.substring(sep + 1) };
				for (int i = 0; i < userdb.length; i++) {
					// "address:B,C" gives the key address and the value "B,C".
					String[] columnKeyValue = userdb[i].split(":", 2);
					// 没有对应的值时跳过
					if (columnKeyValue.length > 1) {
						map.put(columnKeyValue[0], columnKeyValue[1]);
					}
				}
				return map;
			} else {
				// A blank file and a missing file both yield null, which initView treats as
				// nothing to prefill.
				return null;
			}
		} else {
			return null;
		}
	}

	/*
	 * 提交兑换数据
	 */
	protected void dealIntegralMallArticle(final String server,
			final ArrayList<NameValuePair> integralInfoMap) {
		new AsyncTask<Void, Void, HashMap<String, String>>() {
			@Override
			protected void onPreExecute() {
				// The dialog is dismissed only in onPostExecute, so it stays up for the whole
				// request.
				progressdialog = ProgressDialog.show(context, "", "正在兑换...");
				// Saved before the request, so the entered name and address are kept on the phone
				// even when the exchange fails.
				saveUserData(userId, name.getText().toString(), address
						.getText().toString());
			}

			@Override
			protected HashMap<String, String> doInBackground(Void... params) {
				// A missing server or parameter list skips the network and reports success=false,
				// which onPostExecute does not treat as success.
				if (server == null || StringUtils.isBlank(server)
						|| integralInfoMap == null) {
					result.put("success", "false");
					return result;
				}
				String url = server + "commitIntegral";
				HttpUtils httpUtils = new HttpUtils();
				result = httpUtils.httpPostForm(url, integralInfoMap);
				return result;
			}

			@Override
			protected void onPostExecute(HashMap<String, String> result) {
				progressdialog.dismiss();
				if (result == null || result.size() <= 0) {
					Toast.makeText(context, "兑换失败", Toast.LENGTH_SHORT).show();
				} else {
					String success = MapUtils.getString(result, "success");
					String errorInfo = MapUtils.getString(result, "errorInfo");
					// Only the exact string true counts as success, and the uuId field becomes the
					// exchange code on the next screen.
					if (success != null && success.equals("true")) {
						String uuiId = MapUtils.getString(result, "uuId");
						Intent intent = new Intent(context,
								GetExchangeCodeActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("exchangeCode", uuiId);
						intent.putExtras(bundle);
						startActivity(intent);
						FillInfoActivity.this.finish();
					} else if (!StringUtils.isBlank(errorInfo)) {
						Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(context, "兑换失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}.execute();
	}

	/**
	 * 提交验证
	 */
	private boolean submitCheck() {
		// Checks run in order and only the first failing field shows a toast. flag is true only
		// when all four pass.
		boolean flag = false;
		String usname = name.getText().toString();
		String usphone = phone.getText().toString();
		String usaddress = address.getText().toString();
		if (StringUtils.isBlank(usname)) {
			Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isBlank(usphone)) {
			Toast.makeText(context, "请输入电话号码", Toast.LENGTH_SHORT).show();
		} else if (!RegisterActivity.IsMobileFormat(usphone)) {
			Toast.makeText(context, "电话格式不正确", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isBlank(usaddress)) {
			Toast.makeText(context, "请输入住址", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 获取要上传服务端兑换需要的参数
	 */
	private ArrayList<NameValuePair> getIntegralMap() {
		ArrayList<NameValuePair> integralMap = new ArrayList<NameValuePair>();
		// This local name shadows the EditText field, hence this.name here and the plain name in
		// realName below.
		String name = this.name.getText().toString();
		integralMap.add(new BasicNameValuePair("userId", userId));
		integralMap.add(new BasicNameValuePair("articleId", theNewsID));
		integralMap.add(new BasicNameValuePair("customerId",
				ReaderApplication.CustomerId));
		integralMap.add(new BasicNameValuePair("columnId", columnId));
		integralMap.add(new BasicNameValuePair("address", address.getText()
				.toString()));
		integralMap
				.add(new BasicNameValuePair("phone", phone.getText().toString()));
		integralMap.add(new BasicNameValuePair("realName", name));
		integralMap.add(new BasicNameValuePair("articleUrl", theContentUrl));
		integralMap.add(new BasicNameValuePair("articleTitle", theTitle));
		return integralMap;
	}

	// 立即尝试保存到本地
	private boolean saveUserData(String id, String userName, String userAddress) {
		// Writes the format that getUserData parses, so name A and address B give
		// "realName:A,address:B".
		String database = "realName:" + userName + "," + "address:"
				+ userAddress;
		String theFolder = "FounderReader" + File.separator + "Account";
		String fileName = id + "_realName_address.txt";
		return FileUtils.writeFile(context, theFolder, fileName,
				database.getBytes(), FileUtils.STORE_PLACE_PHONE);
	}

}
