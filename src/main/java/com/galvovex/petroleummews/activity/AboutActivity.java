/*
 * Shows an about page in a WebView with JavaScript, zoom and DOM storage enabled, first loading a
 * fixed page under the application's publishing server. Both progress views are shown before
 * loading and hidden once the WebView reports full progress. ConfigDownThread resolves an address
 * from the app config on a background thread and posts to the handler, which loads it on the
 * activity's thread. On stop, the current address is saved to the "readerMsg" preferences.
 */
package com.galvovex.petroleummews.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.AppConfig;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.SharedPreferencesUtils;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.mobclick.android.MobclickAgent;

import java.util.HashMap;

public class AboutActivity extends BaseActivity {
	private Context mContext;
	private WebView webView = null;
	private SharedPreferences sharedPreferences = null;
	private NfProgressBar nf_progress_about;
	private String aboutServerAddress = null;
	/**
	 * Built in a field initializer, so it is bound to the looper of the thread creating the
	 * activity; any message, whatever its what value, loads the current aboutServerAddress and
	 * hides the title progress.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			loadUrl(aboutServerAddress);
			titleProgressView.setVisibility(View.GONE);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		mContext = getApplicationContext();

		sharedPreferences = this.getSharedPreferences("readerMsg", MODE_PRIVATE);
		// Empty string when the key has never been stored.
		aboutServerAddress = sharedPreferences.getString("aboutServerAddress4Android", "");
		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(this);
		
		initTitleView(getString(R.string.more_about));
		webView = (WebView) findViewById(R.id.about_webview);
		nf_progress_about = (NfProgressBar) findViewById(R.id.nf_progress_about);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		
		// 设置可以支持缩放   
		webSettings.setSupportZoom(true);

		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		
		//辅助WebView设置处理关于页面的一些操作,支持缩放   
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
		webView.getSettings().setLoadWithOverviewMode(true);      
		webView.getSettings().setUseWideViewPort(true);
		
		nf_progress_about.setVisibility(View.VISIBLE);
		titleProgressView.setVisibility(View.VISIBLE);
		// The first page is pubServer plus a fixed relative path, not aboutServerAddress, so
		// pubServer must end with a separator for the path to join correctly.
		loadUrl(readApp.pubServer+"resources/other/aboutus.html");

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
	 * Installs a fresh chrome client on each call; the parameter shadows the field of the same
	 * name.
	 */
	private void loadUrl(String aboutServerAddress) {
		webView.setWebChromeClient(new WebChromeClient(){
	        @Override
	        public void onProgressChanged(WebView view, int newProgress){
	            if (newProgress == 100){
	                nf_progress_about.setVisibility(View.GONE);
	                titleProgressView.setVisibility(View.GONE);
	            }
	        }
		});
		
		webView.loadUrl(aboutServerAddress);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stores whatever the field holds at this moment, which may still be the empty default
		// read in onCreate.
		HashMap<String,Object> map = new HashMap<String,Object>();		
		map.put("aboutServerAddress", aboutServerAddress);
		SharedPreferencesUtils.sharedPreferencesSave(sharedPreferences, map);
	}
	
	/**
	 * Prefers the stored config and downloads and re-reads it only when none is found and the
	 * network check passes; if both fail the address stays empty. Loading is left to the handler
	 * so the WebView is touched only on its thread.
	 */
	class ConfigDownThread implements Runnable {
		public void run() {
			String address = "";
			AppConfig oAppConfig = ReaderHelper.getAppConfigFile(mContext, readApp.configServer, ReaderApplication.appID, FileUtils.getStorePlace());
			if (oAppConfig != null) {
				address = oAppConfig.getAboutServerAddress();
			} else if (InfoHelper.checkNetWork(mContext)) {
				ReaderHelper.downAppConfigFile(mContext, readApp.configServer, ReaderApplication.appID, FileUtils.getStorePlace());
				oAppConfig = ReaderHelper.getAppConfigFile(mContext, readApp.configServer, ReaderApplication.appID, FileUtils.getStorePlace());
				if (oAppConfig != null) {
					address = oAppConfig.getAboutServerAddress();
				}
			}
			aboutServerAddress = address;
			handler.sendEmptyMessage(-1);
		}
	}

}
