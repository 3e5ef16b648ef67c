/*
 * Shows a remote "about" page inside an embedded WebView, at an address built from the
 * application's pubServer value. The WebViewClient keeps every navigation inside the view. It
 * posts messages to mLoadHandler, which shows the loading overlay when a page starts and hides it
 * when the page finishes. The title-bar back button and the hardware Back key both step back
 * through the WebView history before the activity closes. The exit button appears only while there
 * is history to go back through.
 */
package com.galvovex.petroleummews.sideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;

public class AppAboutActivity extends BaseActivity {
	/**
	 * Message codes for mLoadHandler; the two values must stay distinct because handleMessage
	 * switches on them.
	 */
	private static final int HANDLER_LOADING_URL = 0;
	private static final int HANDLER_FINISHED_URL = 1;
	private String quick_help_url;
	private RelativeLayout loading;
	private WebView quick_help_webview;
	protected Context mContext;
	protected ReaderApplication readApp = null;
	private TextView side_outweb_title;
	private ImageButton goBack;
	private ImageButton exit;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_help_activity);
		mContext = this;

		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(this);

		quick_help_webview = (WebView) findViewById(R.id.quick_help_webview);

		loading = (RelativeLayout) findViewById(R.id.outwebview_bar_progress_view);
		goBack = (ImageButton) findViewById(R.id.backBtn);
		exit = (ImageButton) findViewById(R.id.exitBtn);
		side_outweb_title = (TextView) findViewById(R.id.side_outweb_title);
	 
		// Plain concatenation adds no separator, so the relative path is appended directly to
		// whatever pubServer holds.
		quick_help_url = readApp.pubServer+"resources/other/aboutme.html";
		Log.i("AAA", "AAA---quick_help_url:"+quick_help_url);
		side_outweb_title.setText("关于我们");
		exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {// 返回 键
				// Walks back through page history first and closes the screen only from the first
				// page, which matches onKeyDown.
				if (!quick_help_webview.canGoBack()) {
					finish();
				} else {
					quick_help_webview.goBack();// 返回上一页面
				}
			}
			
		});

		quick_help_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps followed links in this WebView
				// instead of handing them to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The callbacks go through mLoadHandler instead of touching the overlay directly;
				// the handler is built with the thread that constructs the activity, so
				// handleMessage runs there.
				mLoadHandler.sendEmptyMessage(HANDLER_LOADING_URL);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mLoadHandler.sendEmptyMessage(HANDLER_FINISHED_URL);
				// The exit button is hidden on the first page because the back button already
				// closes the screen from there.
				if (view.canGoBack()) {
					exit.setVisibility(View.VISIBLE);
				} else {
					exit.setVisibility(View.GONE);
				}
			}
		});
		quick_help_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});

 	 
		quick_help_webview.loadUrl(quick_help_url);

	}

	private Handler mLoadHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_LOADING_URL:
				loading.setVisibility(View.VISIBLE);
				break;
			case HANDLER_FINISHED_URL:
				loading.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when there is history; any other key, and Back on the first page,
		// falls through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK
				&& quick_help_webview.canGoBack())) {
			quick_help_webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
