/*
 * Forwards to the app's launcher entry. It starts SplashActivity with a MAIN/LAUNCHER intent
 * carrying "isTuiS" set to true, then finishes at once so that this screen never stays on the back
 * stack. No view is set, and the static URL and title fields are not read here.
 */
package com.galvovex.petroleummews.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.ReaderApplication;

import java.util.HashMap;
import java.util.Map;

public class TuiSActivity extends BaseActivity{
	public static String tuiSURL = "";
	public static String title;
	private boolean isAppRunning = false;
	private String TAG = "TuiSActivity";
	private Map<String, Object> tuiSData = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(this);
		Log.i(TAG, "TuiSActivity===readApp===" + readApp);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName cn = new ComponentName("com.galvovex.petroleummews",
				"com.galvovex.petroleummews.activity.SplashActivity");
		intent.setComponent(cn);
		// This flag is the only data handed to the splash screen.
		intent.putExtra("isTuiS", true);
		startActivity(intent);
		finish();
	}
}
