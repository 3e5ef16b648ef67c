/*
 * Shows a full-screen consent screen that must be passed before the app is entered. Two text links
 * open bundled HTML pages in InnerWebView with its bottom bar off. Accepting stores
 * acceptPrivacy=1 in the "helpMsg" preferences and moves on to SplashActivity; declining ends the
 * process.
 */
package com.galvovex.petroleummews.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.common.SharedPreferencesUtils;

import java.util.HashMap;

/*
 * 进入应用之前使用
 */
public class PrivacyActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "PrivacyActivity";
	/**
	 * Asset URLs handed to InnerWebView through the "URL" extra.
	 */
	public static final String PRIVACY_PAGE = "file:///android_asset/privacy.html";
	public static final String TOU_PAGE = "file:///android_asset/TOU.html";
	TextView privacyButton, TOUButton;
	private Intent intent;
	String url;
    private Button okButton;
    private Button cancelButton;
	private SharedPreferences helpMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so the layout is first drawn without the status bar.
		getWindow().setFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN,
				WindowManager.LayoutParams. FLAG_FULLSCREEN);
		setContentView(R.layout.activity_privacy);
		okButton = (Button) findViewById(R.id.btn_privacy_ok);
		okButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_privacy_cancel);
		cancelButton.setOnClickListener(this);
		privacyButton = (TextView) findViewById(R.id.btn_privacy_privacy);
		privacyButton.setOnClickListener(this);
		TOUButton = (TextView) findViewById(R.id.btn_privacy_use);
		TOUButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_privacy_privacy: {
				url = PRIVACY_PAGE;//"privacy.html";
				Intent intent = new Intent(PrivacyActivity.this,InnerWebView.class);
				intent.putExtra("URL", url);
				// Passed as the string "false", not as a boolean extra.
				intent.putExtra("bottomBar","false");
				startActivity(intent);
				break;
			}
			case R.id.btn_privacy_use: {
				url = TOU_PAGE;//"TOU.html";
				Intent intent = new Intent(PrivacyActivity.this,InnerWebView.class);
				intent.putExtra("URL", url);
				intent.putExtra("bottomBar","false");
				startActivity(intent);
				break;
			}
			case R.id.btn_privacy_ok:
				// Stored as the integer 1 through SharedPreferencesUtils, under the private
				// "helpMsg" preferences file.
				HashMap<String, Object> helpTipsMap = new HashMap<String, Object>();
				helpTipsMap.put("acceptPrivacy", 1);
				helpMsg = this.getSharedPreferences("helpMsg", MODE_PRIVATE);
				SharedPreferencesUtils.sharedPreferencesSave(helpMsg,helpTipsMap);
				Intent i = new Intent();
				i.setClass(PrivacyActivity.this, SplashActivity.class);
				startActivity(i);
				// Finishing removes this screen from the back stack, so Back from the splash does
				// not come back to it.
				PrivacyActivity.this.finish();
				break;
			case R.id.btn_privacy_cancel:
				// Ends the whole process, not just this activity.
				System.exit(0);
				break;
			default:
				break;
		}
	}

}
