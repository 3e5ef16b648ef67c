/*
 * Loads a login page into a WebView and, after each page finishes, injects JavaScript that hands
 * the page's HTML to the local_obj bridge, whose showSource runs ParserLoginHtml. When the HTML
 * holds the passport link, its '#'-separated fields fill the shared static s_userInfo, which is
 * saved to the private "user_info_web_login" preferences; the application's login handlers are
 * then sent message 0 and the activity closes. Static helpers read, clear or query those same
 * preferences, so other screens can use them without an instance. IsLogin_Alert stores cxt and
 * sreadApp in statics because its dialog callback reads them later.
 */
package com.galvovex.petroleummews.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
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
import android.widget.Toast;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.multistyle.GlobalLabel;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.view.TabBarView;

public class WebViewStyleLoginActivity extends BaseActivity {
	private ColumnHelper columnHelper = null;
	private boolean isDownColumns = false;
	String m_url = "";
	private long columnVersion = 0;
	protected TabBarView mTabBarView = null;
	private static final int HANDLER_FINISHED_URL = 1;
	private static final int HANDLER_LOADING_URL = 0;
	private RelativeLayout loading;
	private WebView webView;
	static public LinearLayout titleBarView;
	static public View titleProgressView;
	static public WebView weatherWebView;
	static public TextView titleText;
	static public ImageView logoImageView;
	static public ImageView titleRefreshBtn;
	static public Button weatherinfo;
	public static Context cxt;
	public static ReaderApplication sreadApp;
	boolean bQuit = false;
	public static final String KeyName = "name";
	public static final String KeyUserId = "userid";
	public static final String KeyPhone = "phone";
	public static final String KeyImg = "img";
	public static final String KeyIsLogin = "islogin";
	public static final String StringType = "String";
	public static final String BooleanType = "Boolean";
	public  static UserInfo s_userInfo;
	/**
	 * Refreshes s_userInfo from preferences first. If it is logged in, shows a confirm dialog
	 * whose positive button runs CleanLogin and returns true; otherwise returns false and shows
	 * nothing.
	 */
	public static boolean IsLogin_Alert(Context cxt,
			ReaderApplication sreadApp) {
		WebViewStyleLoginActivity.sreadApp = sreadApp;
		WebViewStyleLoginActivity.cxt = cxt;

		WebViewStyleLoginActivity.GetUserInfo(cxt);
		if (WebViewStyleLoginActivity.s_userInfo.bLogin) {
			new AlertDialog.Builder(cxt).setTitle("是否退出登录？")
					.setPositiveButton("确认退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							CleanLogin(WebViewStyleLoginActivity.cxt,
									WebViewStyleLoginActivity.sreadApp);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
			return true;
		}
		return false;
	}

	/**
	 * Created on the thread that builds the activity, so both messages toggle the loading overlay
	 * on that thread; any other what value is ignored.
	 */
	private Handler mLoadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_LOADING_URL:
				loading.setVisibility(View.VISIBLE);
				break;
			case HANDLER_FINISHED_URL:
				loading.setVisibility(View.INVISIBLE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view_style_login);
		mContext = this;
		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(this);
		initTitleView();
		InitParam();
		// Without an http URL there is nothing to load, so the activity closes before any WebView
		// setup; the return stops the rest of onCreate.
		if (m_url == null || !m_url.contains("http")) {
			finish();
			return;
		}
		loading = (RelativeLayout) this
				.findViewById(R.id.outwebview_bar_progress_view);
		webView = (WebView) findViewById(R.id.outwebview);
		final WebSettings settings = webView.getSettings();
		// 支线网站一般都包含js 所以这里一般要设置支持js
		settings.setJavaScriptEnabled(true);
		// 支持插件
		settings.setPluginState(WebSettings.PluginState.ON);
		// 设置可以支持缩放
		settings.setSupportZoom(true);

		// 我们自己定义的名字，到时候html界面需要用，需要和html在window上面有window.obj.showSource()对应起来。
		webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView webView0, String url) {
				// 只在登录页所在的主机内跳转，其他主机的网页不加载，免得它们调用 local_obj
				String host = Uri.parse(url).getHost();
				// Only URLs on the same host as m_url are loaded, compared case-insensitively;
				// returning true in every case means the WebView never navigates by itself.
				// Example: with m_url on host a.com, a link to A.COM/x loads, while a link to
				// b.com or a host-less URL is dropped.
				if (host != null && host.equalsIgnoreCase(Uri.parse(m_url).getHost()))
					webView0.loadUrl(url);
				return true;
			}

			// 在网页开始加载的时候回调
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mLoadHandler.sendEmptyMessage(HANDLER_LOADING_URL);
			}

			// 加载失败时回调，主要是捕获断网或者连接失败问题。
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.d("z", "errorcode===>" + errorCode);
			}

			// 在页面加载完成的时候回调
			@Override
			public void onPageFinished(WebView view, String url) {
				// 把html元素的内容传回给local_obj.showSource
				view.loadUrl("javascript:window.local_obj.showSource('<head>"
						+ "'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
				// The injected script wraps the html element's innerHTML in head tags before
				// passing it on, so every finished page, not only the final one, goes through
				// ParserLoginHtml.
				mLoadHandler.sendEmptyMessage(HANDLER_FINISHED_URL);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			// 加载的进度，progress表示进度，最大值是100，当进度到100时，就是完全网页加载完成了。
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.loadUrl(m_url);
	}

	void InitParam() {
		// The login URL is the "ColumnValue" of the first map in the application's
		// "settingColumns" list.
		m_url = readApp.arrMap.get("settingColumns").get(0).get("ColumnValue");
	}

	/**
	 * Writes all five s_userInfo fields under the same keys that GetUserInfo and CleanLogin use;
	 * commit writes synchronously.
	 */
	void Store() {
		Context cxt = this;
		SharedPreferences sp = cxt.getSharedPreferences("user_info_web_login",
				cxt.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(KeyName, s_userInfo.userName);
		edit.putString(KeyUserId, s_userInfo.userid);
		edit.putString(KeyPhone, s_userInfo.strPohone);
		edit.putString(KeyImg, s_userInfo.img);
		edit.putBoolean(KeyIsLogin, s_userInfo.bLogin);
		edit.commit();
	}

	/**
	 * Blanks the string keys and sets islogin to false, notifies each non-null login handler with
	 * message 0, then replaces s_userInfo with a fresh UserInfo.
	 */
	public static void CleanLogin(Context cxt, ReaderApplication sreadApp) {
		SharedPreferences sp = cxt.getSharedPreferences("user_info_web_login",
				cxt.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(KeyName, "");
		edit.putString(KeyPhone, "");
		edit.putString(KeyImg, "");
		edit.putString(KeyUserId, "");
		edit.putBoolean(KeyIsLogin, false);
		edit.commit();

		if (sreadApp.loginHandler != null) {
			sreadApp.loginHandler.sendEmptyMessage(0);
		}
		if (sreadApp.loginhandler_home_main_persion != null) {
			sreadApp.loginhandler_home_main_persion.sendEmptyMessage(0);
		}
		s_userInfo = new UserInfo();
	}

	static public void GetUserInfo(Context cxt) {
		SharedPreferences sp = cxt.getSharedPreferences("user_info_web_login",
				cxt.MODE_PRIVATE);
		if (s_userInfo == null)
			s_userInfo = new UserInfo();

		// Current in-memory values serve as defaults, so a key missing from preferences leaves its
		// field unchanged; s_userInfo is created first when null.
		s_userInfo.userName = sp.getString(KeyName, s_userInfo.userName);
		s_userInfo.strPohone = sp.getString(KeyPhone, s_userInfo.strPohone);
		s_userInfo.bLogin = sp.getBoolean(KeyIsLogin, s_userInfo.bLogin);
		s_userInfo.img = sp.getString(KeyImg, s_userInfo.img);
		s_userInfo.userid = sp.getString(KeyUserId, s_userInfo.userid);
	}

	// js通信接口
	final class InJavaScriptLocalObj {

		/**
		 * Called by the injected script with the page HTML.
		 */
		public void showSource(String html) {
			ParserLoginHtml(html);
		}
	}

	private static final String kstrPassportInfo = "http://sso.portal.example/mp/sso/xxx.jsp?passport=";

	void ParserLoginHtml(String html) {
		// Pages without the passport URL prefix are not the logged-in result page, so the method
		// returns and waits for the next page to finish.
		int ipos = html.indexOf(kstrPassportInfo);
		if (-1 == ipos)
			return;

		String htmlTemp = html.substring(ipos + kstrPassportInfo.length());
		// The passport value runs from just after the prefix to the first `">`; if there is no
		// such end, a toast is shown and the activity closes.
		int iqiterPosStart = htmlTemp.indexOf("\">");
		if (-1 == iqiterPosStart) {
			Toast.makeText(getBaseContext(), "登录服务器html格式不对", 1000).show();
			this.finish();
			return;
		}

		// 各字段以 # 分隔
		String[] values = htmlTemp.substring(0, iqiterPosStart).split("#");
		
		// Exactly ten fields are required. For "a#b#c#d#e#f#g#h#i#j", userid is b, name is d, img
		// is h and phone is j. split drops trailing empty strings, so empty fields at the end
		// lower the count.
		if (values.length == 10) {
			WebViewStyleLoginActivity.s_userInfo.bLogin = true;
			WebViewStyleLoginActivity.s_userInfo.userName = values[3].trim(); // userName
			WebViewStyleLoginActivity.s_userInfo.userid = values[1].trim(); //userid
			WebViewStyleLoginActivity.s_userInfo.strPohone = values[9];
			// The phone value is cut at its first '&', so "138&x=1" becomes "138".
			if(WebViewStyleLoginActivity.s_userInfo.strPohone.indexOf('&') != -1)
			WebViewStyleLoginActivity.s_userInfo.strPohone = WebViewStyleLoginActivity.s_userInfo.strPohone.substring(0, WebViewStyleLoginActivity.s_userInfo.strPohone.indexOf('&'));
			WebViewStyleLoginActivity.s_userInfo.img = values[7];
			// An image path without "http" is treated as relative and prefixed with the portal
			// host.
			if (!WebViewStyleLoginActivity.s_userInfo.img.contains("http"))
				WebViewStyleLoginActivity.s_userInfo.img = "http://sso.portal.example"
						+ WebViewStyleLoginActivity.s_userInfo.img;
			// State is saved before the handlers are told, so listeners that read preferences see
			// the new login.
			Store();
			if (readApp.loginHandler != null)
				readApp.loginHandler.sendEmptyMessage(0);
			if (readApp.loginhandler_home_main_persion != null) {
				readApp.loginhandler_home_main_persion.sendEmptyMessage(0);
			}
			finish();
		}else {
			Toast.makeText(getBaseContext(), "登录服务器html格式不对", 1000).show();
			this.finish();
		}

	}

	static public Object GetUserInfo(String strInfo, String strType, Context cxt) {
		SharedPreferences sp = cxt.getSharedPreferences("user_info_web_login",
				cxt.MODE_PRIVATE);
		// strType is compared by reference, so callers must pass StringType or BooleanType
		// themselves. Those types return a String (default "") or a Boolean (default false); any
		// other value returns null.
		if (WebViewStyleLoginActivity.StringType == strType) {
			return sp.getString(strInfo, "");
		} else if (WebViewStyleLoginActivity.BooleanType == strType) {
			return sp.getBoolean(strInfo, false);
		}
		return null;
	}

	private View makeView(int layoutId) {
		return View.inflate(this, layoutId, null);

	}

	private void initTitleView() {
		ImageView btn_left = (ImageView) findViewById(R.id.btn_left);
		if (btn_left != null) {
			btn_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Result code 1 is also what the back key sets.
					setResult(1);
					finish();					
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled here only when GlobalLabel reports that it is forbidden for more
		// activities; otherwise the method returns false, leaving the key unconsumed.
		if (GlobalLabel.IsForbidenMoreActivityOnKeyDown()) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				setResult(1);
				finish();
				return true;
			}
		}

		return false;
	}

}
