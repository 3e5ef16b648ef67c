/*
 * Loads the web page registered under the "showApps" site link into a WebView with JavaScript,
 * plugins and zoom enabled. onCreate must assign readApp before calling getUrl, because getUrl
 * reads readApp.webSiteLinks, and getUrl must run before loadUrl, because it may replace m_url. A
 * WebViewClient keeps all navigation inside the view and toggles the loading overlay through
 * mLoadHandler. The title-bar back button simply finishes the activity.
 */
package com.galvovex.petroleummews.sideshow;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.view.TabBarView;
import com.galvovex.petroleummews.weather.DataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * {栏目类型}-应用推荐
 * 加载网站链接中 showApps 对应的网页
 */
public class ApplicationRecommendationActivity extends BaseActivity {

	private boolean isDownColumns = false;// 是否下载过栏目
	private int theParentColumnId = 0;// 之前点击过来的栏目父ID
	private String theParentColumnName = "";// 之前点击过来的栏目名
	private RelativeLayout loading;
	private WebView webView;
	public static LinearLayout titleBarView = null;
	public static ImageView logoImageView = null;
	public static TextView titleText = null;
	public static View titleProgressView = null;
	public static ImageView titleRefreshBtn = null;
	private ColumnHelper columnHelper = null;
	private ArrayList<Column> columns = new ArrayList<Column>();
	private ImageView back;
	private View backBtn;
	/**
	 * Default address; it is loaded only when getUrl finds no "showApps" entry.
	 */
	String m_url = "http://www.portal.example";
	private static Map map_Id_Url = new HashMap();
	private int siteID = 0;
	private Column currentColumn = null;
	private long columnVersion = 0;
	protected TabBarView mTabBarView = null;
	private static final int HANDLER_LOADING_URL = 0;
	private static final int HANDLER_FINISHED_URL = 1;
	
	public static WebView weatherWebView = null;
	public static Button weatherinfo = null;
	public static Button btnBackColumn = null;
	public static String strWeatherHtml = "file:///data/data/com.galvovex.petroleummews/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";
	private DataService dataService;
	private String cityName;
	private AsyncTask<Void, Void, Void> weatherTask;
	Location location = null;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_recommendation_web_view,R.layout.title_back_progress);

		// mContext and readApp are not declared in this class, so these assignments set fields
		// inherited from BaseActivity.
		mContext = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(this);
		siteID = ReaderApplication.siteid;

		getUrl();

		backBtn = findViewById(R.id.title_btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		loading = (RelativeLayout) findViewById(R.id.outwebview_bar_progress_view);
		
		webView = (WebView) findViewById(R.id.outwebview);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 支持js
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSupportZoom(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL in place stops the link from opening
				// outside this WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mLoadHandler.sendEmptyMessage(HANDLER_LOADING_URL);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The error is only logged; this code shows no error page, and the overlay is left
				// to the page callbacks.
				Log.d("z", "errorcode===>" + errorCode);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mLoadHandler.sendEmptyMessage(HANDLER_FINISHED_URL);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.loadUrl(m_url);

	}
	
	private Handler mLoadHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_LOADING_URL:
				loading.setVisibility(View.VISIBLE);
				break;
			case HANDLER_FINISHED_URL:
				// INVISIBLE hides the overlay but keeps its layout space, unlike GONE in the about
				// screen.
				loading.setVisibility(View.INVISIBLE);
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 从网站链接中查找 showApps 对应的URL
	 */
	private void getUrl() {
		if (readApp.webSiteLinks != null) {
			// The loop never breaks, so if several entries are named "showApps", the last one's
			// url wins; a null list leaves m_url unchanged.
			for (int i = 0; i < readApp.webSiteLinks.size(); i++) {
				String name = readApp.webSiteLinks.get(i).get("name");
				// The null check skips link maps that have no "name" key.
				if (name != null && name.equals("showApps")) {
					m_url = readApp.webSiteLinks.get(i).get("url");
				}
			}
		}
	}

}
