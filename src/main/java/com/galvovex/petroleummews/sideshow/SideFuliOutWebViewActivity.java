/*
 * Shows a web page from the "url" intent extra in a WebView. The header title follows the page
 * title, and the header and bottom bars offer back, close, back, refresh and forward. When a
 * single-sign-on access token exists, it is added as a token query parameter to the starting URL
 * and to links on the starting URL's host, and it is masked in logs. Link clicks go through
 * shouldOverrideUrlLoading, which either opens the login screen or loads the link in the same
 * view. A static column-ID-to-URL map, parsed lazily from webColumn.plist, feeds the column tab
 * bar that the handler builds; an optional weather title bar loads its data in a background task.
 */
package com.galvovex.petroleummews.sideshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.activity.NewLoginActivity;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.SSOLoginStatus;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.util.WebViewUtil;
import com.galvovex.petroleummews.view.TabBarView;
import com.galvovex.petroleummews.weather.DataService;
import com.galvovex.petroleummews.weather.LocationUtil;
import com.galvovex.petroleummews.weather.WeatherDetailActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SideFuliOutWebViewActivity extends BaseActivity {

	private String TAG = "SideFuliOutWebViewActivity";

	private ImageView back;
	private TextView titleView;
	private RelativeLayout close;
	private RelativeLayout loading;
	private WebView webView;
	private SSOLoginStatus ssoLoginStatus;
	private String accessToken;
	/**
	 * Host of the starting URL, set in onCreate; isEntryHost compares against it so that only
	 * links on this host get the token appended.
	 */
	private String entryHost;
	
	private ColumnHelper columnHelper = null;
	private boolean isDownColumns = false;
	/**
	 * Filled by getParentColumnInfo; used as the plist lookup key when there is no multi-column
	 * tab bar, and by the column download thread.
	 */
	private int theParentColumnId = 0;
	private String theParentColumnName = "";
	String m_url="";
	private ArrayList<Column> columns = new ArrayList<Column>();
	/**
	 * These title-bar views are static, so they are shared by every instance of this activity and
	 * are reassigned each time initTitleView runs.
	 */
	public static LinearLayout titleBarView = null;
	public static ImageView logoImageView = null;
	public static TextView titleText = null;
	public static View titleProgressView = null;
	public static ImageView titleRefreshBtn = null;
	public static WebView weatherWebView = null; // 天气板块
	private String thisColumnName;
	
	private int siteID = ReaderApplication.siteid; // 站点ID
	private Column currentColumn = null; // 当前栏目
	private int columnVersion = 0;
	protected TabBarView mTabBarView = null;
	private HomeSideShowView myMoveView;

	// title--------------------------------------------------------------------------------------------------------------------------
	public static Button weatherinfo = null;
	public static Button btnBackColumn = null;
	/**
	 * Local weather page that onPostExecute loads into weatherWebView after ReaderHelper.Unzip has
	 * run.
	 */
	public static String strWeatherHtml = "file:///data/data/com.galvovex.petroleummews/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";

	Location location = null;

	private String cityName;
	private DataService dataService;
	private AsyncTask<Void, Void, Void> weatherTask;
	/**
	 * Created as a field, so it binds to the thread that constructs the activity; the
	 * WebViewClient callbacks post to it to show or hide the loading overlay.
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
	private static final int HANDLER_LOADING_URL = 0;
	private static final int HANDLER_FINISHED_URL = 1;
	/**
	 * Receives the message sent at the end of ColumnsAndDocsDownThread; a what of -1 only shows
	 * the network toast, and any other value builds the tabs or loads the parent column's page.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 关闭进度条
			AndroidReader.progressBarDisplay(false, readApp.thisAttName);
			if (msg.what != -1) {
				// Same lazy load as GetUrlById, so that the tab callback below can read map_Id_Url
				// directly.
				if (map_Id_Url.size() == 0) {
					String dirPluginColumn = "FounderReader" + File.separator + "CustomColumn";
					File old_file = FileUtils.getFile(mContext , dirPluginColumn, "webColumn.plist", FileUtils.getStorePlace());
					ParseXml(old_file, map_Id_Url);
				}
				// A tab bar appears only for two or more columns. When a tab is tapped while
				// myMoveView's state is 1 or 2, the tap only calls moveToMain(true) and loads
				// nothing. Otherwise it loads the URL mapped to that column.
				if(null!=columns && columns.size()>1){
					mTabBarView = (TabBarView) findViewById(R.id.main_column);
					mTabBarView.setTabBar(mContext, columns, 0, theParentColumnId, myMoveView, new ColumnCallBack() {
						@Override
						public void callBack(int position) {
							int nowState = myMoveView.getNowState();
							if(nowState == 1 || nowState == 2){
								myMoveView.moveToMain(true);
							}else{
								readApp.thisColumnID = columns.get(position).getColumnID();
								// Plist keys are strings, so the numeric ID is turned into its
								// text form: column ID 12 becomes the key "12".
								String columnID = ""+readApp.thisColumnID;
								String weburl = (String) map_Id_Url.get(columnID);
								if (weburl != null){
									webView.loadUrl(weburl);
								}								
							}
						}
					});
					mTabBarView.setVisibility(View.VISIBLE);
				}else{
					// With zero or one column, the parent column's URL is loaded; an ID with no
					// plist entry returns null and leaves the page unchanged.
					String weburl = GetUrlById(""+theParentColumnId,getApplicationContext());
					if (weburl!=null)
						webView.loadUrl(weburl);
				}
			} else {
				Toast.makeText(mContext, "网络不给力，请退出重试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView(R.layout.side_out_web_viewspecial);
		mContext = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(this);
		
		// 获取仓储的ssologinstatus
		ssoLoginStatus = SSOLoginStatus.getSSOLoginStatus();
		if (ssoLoginStatus != null) {
			accessToken = ssoLoginStatus.getAccessToken();
		}
		
		// With no extras, m_url keeps its empty initial value; a missing "url" extra makes it null
		// and leaves entryHost unset.
		InitParam();
		if (m_url != null) {
			entryHost = Uri.parse(m_url).getHost();
		}
		RelativeLayout back = (RelativeLayout) findViewById(R.id.side_outweb_back);
		titleView = (TextView) findViewById(R.id.side_outweb_title);
		titleView.setText(thisColumnName);
		loading = (RelativeLayout) findViewById(R.id.outwebview_bar_progress_view);
		webView = (WebView) findViewById(R.id.outwebview);	
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The header back button steps back through web history and closes the activity
				// only when there is no history left.
				if (webView.canGoBack())
					webView.goBack();
				else
					SideFuliOutWebViewActivity.this.finish();			
			}
		});
		// Close finishes immediately, whatever the web history holds.
		close = (RelativeLayout) findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SideFuliOutWebViewActivity.this.finish();
			}
		});
		
		//下方工具栏
		initWebBar();

		// Pages get JavaScript, plugins, zoom, Web SQL database and DOM storage.
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(PluginState.ON);
		webSettings.setSupportZoom(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);

		/******************************自适应屏幕设置 支持图片放大缩小***********************************/
		webSettings.setLoadWithOverviewMode(true); // 适应屏幕
		webSettings.setUseWideViewPort(true); // 自适应屏幕的关键设置

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG, "SideFuliOutWebViewActivity:shouldOverrideUrlLoading: url:" + url);
				if (url.contains("pnapp://login")) {
					Intent intent = new Intent(mContext,NewLoginActivity.class);
					SideFuliOutWebViewActivity.this.startActivity(intent);
				} else {
					if (!StringUtils.isBlank(accessToken) && !url.contains("token") && isEntryHost(url)) {
						if (!url.contains("?"))
							url += "?token=" + accessToken;
						else
							url += "&token=" + accessToken;
					}
					// token 不写入日志
					Log.i(TAG, "判断完token后SideFuliOutWebViewActivity:shouldOverrideUrlLoading: url:"
							+ (StringUtils.isBlank(accessToken) ? url : url.replace(accessToken, "***")));
					// The rewritten URL is loaded in this same view, so navigation stays inside
					// the activity.
					view.loadUrl(url);
				}
				return true;
			}
			// Shows the loading overlay through mLoadHandler; onPageFinished hides it again.
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mLoadHandler.sendEmptyMessage(HANDLER_LOADING_URL);
			}

			// Load errors are only logged here.
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

				Log.d("z", "errorcode===>" + errorCode);

			}

			public void onPageFinished(WebView view, String url) {
				mLoadHandler.sendEmptyMessage(HANDLER_FINISHED_URL);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView wv, int progress) {
				super.onProgressChanged(wv, progress);
			}
			// The page title replaces the column name shown in the title view in onCreate.
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleView.setText(title);
			}
		});
		
		// The starting URL skips the host check, because entryHost was taken from this same URL.
		if (!StringUtils.isBlank(accessToken) && !m_url.contains("token")) {
			if (!m_url.contains("?"))
				m_url += "?token=" + accessToken;
			else
				m_url += "&token=" + accessToken;
		}
		// token 不写入日志
		Log.i(TAG, "onCreate: m_url:" + (StringUtils.isBlank(accessToken) ? m_url : m_url.replace(accessToken, "***")));
		webView.loadUrl(m_url);	
	
	}
	
    @Override
	public void onBackPressed() {
    	// The hardware back key follows web history in the same way as the header back button.
    	if(webView.canGoBack()){
    		webView.goBack();
    	}else{
    		super.onBackPressed();
    	}
		
	}

	
	/**
	 * The hosts are compared case-insensitively. The result is false when entryHost or url is
	 * null, or when the URL has no host, as with an opaque javascript: URL.
	 */
	private boolean isEntryHost(String url) {
		if (entryHost == null || url == null)
			return false;
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(entryHost);
	}

	/**
	 * Reads the starting URL and the column name used as the initial title; with no extras both
	 * fields keep their earlier values.
	 */
	void InitParam(){
		Bundle bundle = this.getIntent().getExtras();
		if(bundle == null) return;
		m_url=bundle.getString("url");	
		thisColumnName = bundle.getString("columnName");
		
	}
	
	/**
	 * The view is inflated with no parent, so the caller chooses its layout params when adding it.
	 */
	private View makeView(int layoutResID) {
		return View.inflate(this, layoutResID, null);
	}
	/**
	 * Inflates the title-bar layout named by R.string.app_title_bar into title_bar at the
	 * container's size. It then configures the transparent, non-scrolling weather WebView and
	 * starts the weather task and the city-list thread. Finally it wires up the backhome image and
	 * the three-level column header.
	 */
	private void initTitleView(){
		//标题
		titleBarView = (LinearLayout) findViewById(R.id.title_bar);
		titleBarView.setVisibility(View.VISIBLE);

		LinearLayout t = (LinearLayout) makeView(InfoHelper.getLayoutID(mContext, getString(R.string.app_title_bar)));
		titleBarView.addView(t, new LinearLayout.LayoutParams(titleBarView.getLayoutParams().width, titleBarView.getLayoutParams().height));

		titleRefreshBtn = (ImageView) titleBarView.findViewById(R.id.title_bar_refresh);
        titleProgressView = titleBarView.findViewById(R.id.title_bar_progress_view);

        weatherWebView = (WebView) titleBarView.findViewById(R.id.weatherWebView);

		WebSettings settings = weatherWebView.getSettings();

		settings.setDefaultZoom(WebViewUtil.getWebViewZoomDensity(mContext));
        weatherWebView.setBackgroundColor(Color.TRANSPARENT);
		// 取消滚动条
		weatherWebView.setHorizontalScrollBarEnabled(false);
		weatherWebView.setVerticalScrollBarEnabled(false);
		// 设置缩放
		weatherWebView.setInitialScale(100);
		// 自适应屏幕
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setTextSize(TextSize.LARGER);

        weatherinfo = (Button) titleBarView.findViewById(R.id.weatherinfo);

        dataService = new DataService();
        // onPreExecute runs on the UI thread and reads the location. doInBackground uses
        // ReaderApplication.cityCode, or the default resource code when that is empty, and fetches
        // the weather, keeping the returned city name. onPostExecute then unzips the templates,
        // loads the local weather page, hides the progress view and makes weatherinfo open
        // WeatherDetailActivity with that city.
        weatherTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                location = LocationUtil.getLocation(SideFuliOutWebViewActivity.this);
            }

            @Override
            protected Void doInBackground(Void... params) {
                String cityCodeStr = ReaderApplication.cityCode;
                String cityCode;
                if(!"".equals(cityCodeStr)){
                    cityCode = ReaderApplication.cityCode;
                }else{
                    cityCode = mContext.getString(R.string.cityCodeDefault);
                }
                cityName = dataService.getNetWeatherInfo(cityCode);
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                ReaderHelper.Unzip(mContext, FileUtils.getStorePlace(), 1);
                weatherWebView.loadUrl(strWeatherHtml);
                if(titleProgressView != null){
                    titleProgressView.setVisibility(View.GONE);
                }
                weatherinfo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("city", cityName);
                        intent.putExtras(bundle);
                        intent.setClass(SideFuliOutWebViewActivity.this, WeatherDetailActivity.class);
                        startActivityForResult(intent, 100);
                    }
                });
            }
        };
        weatherTask.execute();
        // The city list is fetched from the network only when dataService reports that its head
        // version check fails.
        new Thread(){
            public void run() {
                if(!dataService.isHeadVersion()){
                    dataService.getCityListFromNet();
                }
            };
        }.start();

		// 栏目标题
		titleText = (TextView) titleBarView.findViewById(R.id.title_bar_text);
		logoImageView = (ImageView) titleBarView.findViewById(R.id.title_bar_image);
		titleText.setText(readApp.thisAttName);

		int i = -1;
		// The id is looked up by name at run time; if no view has it, the null check below skips
		// the listener.
		try {
			i = getResources().getIdentifier("backhome", "id", "com.galvovex.petroleummews");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ImageView view = (ImageView) titleBarView.findViewById(i);
		if (view != null){
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		// Three-level column mode shows the logo and hides the back-to-columns button.
		if (readApp.isColumnThree) {
			logoImageView.setVisibility(View.VISIBLE);
			btnBackColumn = (Button) titleBarView.findViewById(R.id.btn_back_columns);
			btnBackColumn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The bottom bar maps its three buttons to history back, reload and history forward on the
	 * main WebView.
	 */
	private void initWebBar() {
		View webBack = findViewById(R.id.imageButton_web_back);
		webBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView != null) {					
					webView.goBack();
				}
			}
		});

		View webRefresh = findViewById(R.id.imageButton_web_refresh);
		webRefresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView != null) {
					webView.reload();
				}
			}
		});

		View webNext = findViewById(R.id.imageButton_web_forward);
		webNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView != null) {
					webView.goForward();
				}
			}
		});
	}

	/**
	 * In three-level column mode, the parent column comes from the int extra parentColumnId.
	 * Otherwise it comes from the string extra thisAttID, parsed as an int ("25" gives 25, and an
	 * absent key gives 0), and myMoveView is read from the extras as a parcelable.
	 */
	private void getParentColumnInfo() {
		if (readApp.isColumnThree) {
			Intent intent = getIntent();
			if (intent != null) {
				Bundle b = intent.getExtras();
				theParentColumnId = b.getInt("parentColumnId", 0);
				theParentColumnName = b.getString("parentColumnName");
			}
		} else {

			Intent intent = getIntent();
			if (intent != null) {
				Bundle b = intent.getExtras();

				theParentColumnId = b.containsKey("thisAttID") ? Integer.parseInt(b.getString("thisAttID")) : 0; // 通过thisAttID传入当前的栏目ID
				myMoveView = (HomeSideShowView) b.getParcelable("myMoveView");
			}
		}
	}
	
	/**
	 * Being synchronized keeps each open, update and close sequence on columnHelper from
	 * interleaving with another call; a null column is ignored.
	 */
	public synchronized void updateColumnVersion(Column column, int version) {
		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, version);
			columnHelper.close();
		}
	}
	

	/*************************************** 自定义栏目 ***********************************/
	static void ParseXml(File inputFile, Map map_ID_URL) {

		InputStream is = null;
		try {
			is = new FileInputStream(inputFile);
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			Document document = documentBuilder.parse(is);
			Element root = document.getDocumentElement();
			NodeList nodeList = root.getElementsByTagName("dict");
			for (int ii = 0; ii < nodeList.getLength(); ++ii) {
				Node item = nodeList.item(ii);
				NodeList nodeValues = item.getChildNodes();
				String id = new String();
				String url = new String();
				for (int jj = 0; jj < nodeValues.getLength(); ++jj) {
					Node node = nodeValues.item(jj);
					String strTag = node.getFirstChild() != null ? node.getFirstChild().getNodeValue() : null;
					if (strTag != null) {
						// 键名之后第一个有值的节点即为对应的值
						if ("ColumnId".equals(strTag)) {
							// jj is moved onto the value node, so the outer loop's increment then
							// resumes after it.
							do {
								if (++jj >= nodeValues.getLength())
									break;
								node = nodeValues.item(jj);
								id = node.getFirstChild() != null ? node.getFirstChild().getNodeValue() : null;
							} while (id == null);
							continue;
						}
						if ("ColumnValue".equals(strTag) && jj + 1 < nodeValues.getLength()) {
							do {
								if (++jj >= nodeValues.getLength())
									break;
								node = nodeValues.item(jj);
								url = node.getFirstChild() != null ? node.getFirstChild().getNodeValue() : null;
							} while (url == null);
						}
					}
				}

				if (id != null && url != null && id.length() > 0 && url.length() > 0) {
					map_ID_URL.put(id, url);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether parsing succeeded or threw.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Static, so every instance shares it and it lasts as long as the class is loaded; keys are
	 * column IDs as strings.
	 */
	static private Map map_Id_Url = new HashMap();

	/**
	 * Parses the plist on first use and returns null for an unknown ID. If the file yields no
	 * entries, the map stays empty and the next call parses it again.
	 */
	static public String GetUrlById(String id, Context aContext) {
		if (map_Id_Url.size() == 0) {
			String dirPluginColumn = "FounderReader" + File.separator + "CustomColumn";
			File plistFile = FileUtils.getFile(aContext , dirPluginColumn, "webColumn.plist", FileUtils.getStorePlace());
			ParseXml(plistFile, map_Id_Url);
		}
		return (String) map_Id_Url.get(id);
	}
	
	/**
	 * Only when the network is available and columns is null does this generate the column data,
	 * load it and then set isDownColumns. Message 0 is sent to handler in every case, so the tab
	 * bar or parent URL step runs even without a network.
	 */
	class ColumnsAndDocsDownThread implements Runnable {
		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
				if (columns == null) {
					ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid, theParentColumnId, 0);
					columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
				}
				isDownColumns = true;
			}
			handler.sendEmptyMessage(0);
		}
	}
}
