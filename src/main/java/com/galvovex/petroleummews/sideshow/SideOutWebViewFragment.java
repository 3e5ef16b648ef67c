/*
 * Hosts a WebView page inside a side-sliding home screen. It loads a given http address directly,
 * or, when the address has no "http", works in column mode and resolves column pages from a
 * locally stored webColumn.plist. In column mode onCreateView reads the parent column id and
 * starts ColumnsAndDocsDownThread to obtain the child columns through ReaderHelper in the
 * background. That thread posts to handler, which builds a tab bar for several columns or else
 * loads the parent's own page. Column ids map to page URLs through a static cache filled by
 * ParseXml and shared by every instance, while onResume installs a WebViewClient that drives the
 * progress bar through mLoadHandler.
 */
package com.galvovex.petroleummews.sideshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.activity.NewLoginActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.util.AnimUtils;
import com.galvovex.petroleummews.util.WebViewUtil;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.galvovex.petroleummews.view.TabBarView;
import com.galvovex.petroleummews.weather.DataService;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SideOutWebViewFragment extends BaseFragment {
	private String TAG = SideOutWebViewFragment.class.getSimpleName();
	private ImageButton exit;
	private ColumnHelper columnHelper = null;
	/**
	 * Set true by ColumnsAndDocsDownThread only when the network check passes, whether or not
	 * columns had to be fetched.
	 */
	private boolean isDownColumns = false;
	/**
	 * Parent column whose children fill the tab bar; its id, as a decimal string, keys the
	 * fallback page in map_Id_Url, and it stays 0 when no id is supplied.
	 */
	private int theParentColumnId = 0;
	private String theParentColumnName = "";
	/**
	 * Page address from the arguments; any value without "http" switches the fragment into column
	 * mode, where the page comes from webColumn.plist instead.
	 */
	String m_url = "";
	/**
	 * Child columns of theParentColumnId; the download thread replaces this list and handler reads
	 * it only after the thread's message arrives.
	 */
	private ArrayList<Column> columns = new ArrayList<Column>();
	private Context mContext;
	private Column currentColumn = null;

	private NfProgressBar nfprogress;


	private long columnVersion = 0;
	protected TabBarView mTabBarView = null;

	Location location = null;
	private ReaderApplication readApp = null; 
	private HomeSideShowView myMoveView;
	private View top_divider_view ;
	// 标题栏
	public static LinearLayout titleBarView = null;
	public static ImageView logoImageView = null;
	public static TextView titleText = null;
	public static View titleProgressView = null;
	public static ImageView titleRefreshBtn = null;
	/* 天气 */
	public static WebView weatherWebView = null;
	public static Button weatherinfo = null;
	/* 返回自定义栏目――搜索 */
	public static Button btnBackColumn = null;
	// 本地天气Html文件地址
	public static String strWeatherHtml = "file:///data/data/com.galvovex.petroleummews/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";
	/**
	 * Static, so it outlives each instance; it is refreshed in onCreate only while logged in, so
	 * otherwise the earlier value stays.
	 */
	private static String userId = "";

	private ImageButton goBack;
	private AsyncTask<Void, Void, Void> weatherTask;
	private DataService dataService;
	private String cityName;
	private SharedPreferences readerMsg;
	private WebView webView;
	
	private Activity activity;
	
	public SideOutWebViewFragment() {

	}



	@SuppressWarnings("deprecation")
	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext and activity both keep the host activity captured at creation, and later
		// methods use them instead of calling getActivity().
		mContext = getActivity();
		activity = getActivity();
		if (ReaderApplication.isLogin) {
			userId = Account.checkAccountInfo().getUserId();
		}
	}


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment must have arguments before this runs: myMoveView, url, isMainWeb,
		// showTopDivider and theParentColumnName are read from them with no null check on the
		// bundle.
		myMoveView=(HomeSideShowView) getArguments().getParcelable("myMoveView");
		view = inflater.inflate(R.layout.activity_out_web_view, container, false);
		
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		m_url=getArguments().getString("url");
		isMainWeb = getArguments().getBoolean("isMainWeb");
		
		if (getArguments().getBoolean("showTopDivider")) {
			top_divider_view = view.findViewById(R.id.top_divider_view);
			top_divider_view.setVisibility(View.VISIBLE);
		}
		
		theParentColumnName = getArguments().getString("theParentColumnName");
		Log.i(TAG, "theParentColumnName==="+theParentColumnName);
		
		Log.i(TAG, "sideF==url==="+m_url);
		HomeSideShowActivity.isMainView=true;

        if(m_url != null) {
            if (!m_url.contains("http")) { // no page given: the column's own (webColumn.plist)
                // Must run before the thread starts, because the thread reads theParentColumnId to
                // choose which columns to fetch.
                getParentColumnInfo();
                new Thread(new ColumnsAndDocsDownThread()).start();
            }
        }
        
		// The title bar is built only when the host intent carries the string extra
		// notAgainShowTitleBar equal to "true"; any other value, or no extras, leaves it unbuilt.
		Intent intent = activity.getIntent();
		if (intent!=null) {
			Bundle bundle = intent.getExtras();
			if(bundle!=null) {
				String notAgainShowTitleBar = bundle.getString("notAgainShowTitleBar");
				if ("true".equals(notAgainShowTitleBar)) {
					initTitleView();
				}
			}
		}

		nfprogress = (NfProgressBar) view.findViewById(R.id.nfprogress);
		webView = (WebView) view.findViewById(R.id.outwebview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setSupportZoom(true);
		// 开启 database storage API 功能
		settings.setDatabaseEnabled(true);
		// 开启 DOM storage API 功能
		settings.setDomStorageEnabled(true);
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		// Overview mode with a wide viewport lets pages laid out for wider screens open zoomed out
		// to fit the width.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		// The chrome client only defers to the default progress handling; the visible progress bar
		// is driven by the WebViewClient callbacks through mLoadHandler.
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			};
		});
		
		// A URL containing "?" is not loaded here; in column mode the page is loaded later by
		// handler once the column data is ready.
		if (!m_url.contains("?")) {
			webView.loadUrl(m_url);
		} 
		LinearLayout toolBar_ll = (LinearLayout) view.findViewById(R.id.toolBar_ll);
		// Main web pages hide the back and exit toolbar; other pages show it and get the toolbar
		// animation set up at the end of this method.
		if (isMainWeb) {
			toolBar_ll.setVisibility(View.GONE);
		} else {
			toolBar_ll.setVisibility(View.VISIBLE);
		}
		
		exit = (ImageButton) view.findViewById(R.id.exitBtn);
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		goBack = (ImageButton) view.findViewById(R.id.backBtn);
		goBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back steps through the WebView history and closes the host activity once no
				// history is left.
				if (!webView.canGoBack()) {
					activity.finish();
				} else {
					webView.goBack();
				}
			}
		});
		if (!isMainWeb) {
			AnimUtils.setObjectAnimator(webView, toolBar_ll);
		}
		
		return view;
	}
	
    @SuppressLint("SimpleDateFormat")
	@Override
	public void onResume() {
		
		super.onResume();
		// Installed anew on every resume, replacing whatever client was set before.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Inside the column with this fixed name, links open in an external app through an
				// ACTION_VIEW intent; everywhere else they stay in this WebView.
				if (theParentColumnName!=null && theParentColumnName.equals("游戏")) {
					Log.i(TAG, "shouldOverrideUrlLoading===url==="+url);
					Intent intent = new Intent();        
					intent.setAction("android.intent.action.VIEW");    
					intent.setData(Uri.parse(url));  
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				// Returning true tells the WebView the navigation was handled here, so it does not
				// also load the URL itself.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mLoadHandler.sendEmptyMessage(HANDLER_LOADING_URL);
				Log.i(TAG, "onPageStarted===url==="+url);

			}


			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.d("z","errorcode===>"+errorCode);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mLoadHandler.sendEmptyMessage(HANDLER_FINISHED_URL);
				Log.i(TAG, "onPageFinished===url==="+url);
				// The exit button only matters when back history exists, since with none the back
				// button already finishes the activity.
				if (view.canGoBack()) {
					exit.setVisibility(View.VISIBLE);

				} else {
					exit.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * Message codes for mLoadHandler: 0 shows the progress bar, 1 makes it INVISIBLE so the layout
	 * keeps its space.
	 */
	private final static int HANDLER_LOADING_URL = 0;
	private final static int HANDLER_FINISHED_URL = 1;
	private Handler mLoadHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HANDLER_LOADING_URL:
				nfprogress.setVisibility(View.VISIBLE);
				break;
			case HANDLER_FINISHED_URL:
				nfprogress.setVisibility(View.INVISIBLE);
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Shows a login prompt in a dialog with the app's own layout; OK opens NewLoginActivity and
	 * dismisses, Cancel only dismisses.
	 */
	private void loginAlert() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.baoliao_cancel_alert, null);
		TextView txtDialog = (TextView) layout.findViewById(R.id.txt_content);
		txtDialog.setText("此操作需要登录");
		final Dialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.setCancelable(true);
		dialog.show();
		// The layout is set after show(), so it replaces the content AlertDialog installs when
		// first shown.
		dialog.getWindow().setContentView(layout);
		Button btnOK = (Button) layout.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NewLoginActivity.class);
				activity.startActivity(intent);
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Reloads m_url from the host intent's extras; with no extras it returns and m_url keeps its
	 * value, while extras lacking url set it to null.
	 */
	void InitParam() {
		Bundle bundle = activity.getIntent().getExtras();
		if (bundle == null)
			return;
		m_url = bundle.getString("url");
	}

	private View makeView(int id) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent drops the root's layout params, which is why initTitleView
		// passes explicit LayoutParams when adding the result.
		return inflater.inflate(id, null);
	}
	private boolean isMainWeb;
	// 标题栏
	private void initTitleView() {
		// getIdentifier returns 0 when no id named backhome exists, and the catch falls back to
		// -1; the null check below skips the listener when no view matches.
		int resID = 0;
		titleBarView = (LinearLayout) view.findViewById(R.id.title_bar);
		titleBarView.setVisibility(View.VISIBLE);
		int layoutId = InfoHelper.getLayoutID(mContext,
				getString(R.string.app_title_bar));

		LinearLayout barView = (LinearLayout) makeView(layoutId);
		// The title bar's own width and height are reused so the inflated bar fills it.
		titleBarView.addView(barView, new LayoutParams(titleBarView
				.getLayoutParams().width, titleBarView.getLayoutParams().height));

		titleRefreshBtn = (ImageView) titleBarView
				.findViewById(R.id.title_bar_refresh);
		titleProgressView = titleBarView
				.findViewById(R.id.title_bar_progress_view);
		weatherWebView=(WebView) titleBarView.findViewById(R.id.weatherWebView);
		WebSettings webSettings = weatherWebView.getSettings();
		webSettings.setDefaultZoom(WebViewUtil.getWebViewZoomDensity(mContext));
		weatherWebView.setBackgroundColor(Color.TRANSPARENT);
		weatherWebView.setHorizontalScrollBarEnabled(false);
		weatherWebView.setVerticalScrollBarEnabled(false);
		weatherWebView.setInitialScale(100);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setTextSize(TextSize.LARGER);
		weatherinfo=(Button) titleBarView.findViewById(R.id.weatherinfo);
		dataService = new DataService();

		titleText = (TextView) titleBarView.findViewById(R.id.title_bar_text);
		logoImageView = (ImageView) titleBarView
				.findViewById(R.id.title_bar_image);
		titleText.setText(readApp.thisAttName);

		try {
			resID = getResources().getIdentifier("backhome", "id",
					"com.galvovex.petroleummews");
		} catch (Exception e) {
			e.printStackTrace();
			resID = -1;
		}

		ImageView btnReturn = (ImageView) titleBarView.findViewById(resID);
		if (btnReturn != null) {
			btnReturn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
		// In three-level column mode the logo is shown and the back-to-columns button is hidden.
		if (readApp.isColumnThree) {
			logoImageView.setVisibility(View.VISIBLE);
			btnBackColumn = (Button) titleBarView
					.findViewById(R.id.btn_back_columns);
			btnBackColumn.setVisibility(View.GONE);
		}
	}



	private void getParentColumnInfo() {
		// In three-level mode the id comes from parentColumnId (default 0) and theParentColumnName
		// is overwritten by parentColumnName, which may be null; otherwise only thisAttID is read,
		// falling back to 0, and both read the fragment arguments.
		if(readApp.isColumnThree) {
			if (activity.getIntent() != null) {
				Bundle bundle = getArguments();
				theParentColumnId = bundle
						.getInt("parentColumnId", 0);
				theParentColumnName = bundle
						.getString("parentColumnName");
			}
		}else{
			Bundle bundle = this.getArguments();
			if (bundle.containsKey("thisAttID")) {
				theParentColumnId = bundle.getInt("thisAttID");
			} else {
				theParentColumnId = 0;
			}
		}
	}

	/**
	 * Synchronized so callers cannot interleave the open, update and close steps; a null column
	 * does nothing.
	 */
	public synchronized void updateColumnVersion(Column column, int version) {
		if (column == null)
			return;
		columnHelper.open();
		columnHelper.updateOrCreate(column, version);
		columnHelper.close();
	}

	private View view;

	/**
	 * Column id string to page URL, static and raw-typed, so it is shared by all instances and
	 * filled once per process unless a parse leaves it empty.
	 */
	private static Map map_Id_Url = new HashMap();

	/*
	 * ParseXml 根据 ColumnId 找到 ColumnValue 保存 String 到 map 中
	 */
	static void ParseXml(File webColumnFile, Map map) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(webColumnFile);

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(fis);
			Element root = doc.getDocumentElement();

			// Expects plist-style dict elements whose children alternate key and value elements,
			// e.g.
			// <dict><key>ColumnId</key><string>12</string><key>ColumnValue</key><string>page.html</string></dict>
			// stores "12" to "page.html".
			NodeList dict = root.getElementsByTagName("dict");

			for (int i = 0; i < dict.getLength(); i++) {
				NodeList map_list = dict.item(i).getChildNodes();
				// name and value start empty for every dict, so one dict's values never carry
				// over into the next.
				String name = new String();
				String value = new String();
				// Whitespace text nodes have no first child, so their keyValue stays null and they
				// are passed over; only element children holding text take part.
				for (int j = 0; j < map_list.getLength(); j++) {
					Node node = map_list.item(j);
					String keyValue = null;
					if (node.getFirstChild() != null) {
						keyValue = node.getFirstChild().getNodeValue();
					}
					if (keyValue != null) {
						if ("ColumnId".equals(keyValue)) {
							// After a ColumnId key, j advances to the next child with text, which
							// becomes name, and the outer j++ then steps past it; if later
							// children all lack text, name ends null and the dict is dropped.
							for (j++; j < map_list.getLength(); j++) {
								node = map_list.item(j);
								if (node.getFirstChild() != null) {
									keyValue = node.getFirstChild()
											.getNodeValue();
								} else {
									keyValue = null;
								}
								name = keyValue;
								if (keyValue != null) {
									break;
								}
							}
						} else if ("ColumnValue".equals(keyValue)) {
							// A ColumnValue key that is the last child leaves value empty, and
							// the dict is skipped.
							if (j + 1 < map_list.getLength()) {
								for (j++; j < map_list.getLength(); j++) {
									node = map_list.item(j);
									if (node.getFirstChild() != null) {
										keyValue = node.getFirstChild()
												.getNodeValue();
									} else {
										keyValue = null;
									}
									value = keyValue;
									if (keyValue != null) {
										break;
									}
								}
							}
						}
					}
				}
				// Only dicts with both a non-empty id and a non-empty value are stored; a repeated
				// id keeps the later dict's value.
				if (name != null && value != null && name.length() > 0
						&& value.length() > 0) {
					map.put(name, value);
				}
			}
		} catch (Exception e) {
			// A parse error is printed and swallowed, and any entries stored before the failure
			// stay in the map.
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/*
	 * GetUrlById parm：栏目Id return：根据栏目的Id 返回相应的 URL
	 */
	public static String GetUrlById(String Id, Context mContext) {
		// The file is parsed only while the cache is empty, so an empty or unreadable file is
		// parsed again on each call; an unknown id returns null.
		if (map_Id_Url.size() == 0) {
			File xmlFile = FileUtils.getFile(
					mContext,
					"FounderReader" + File.separator + "CustomColumn",
					"webColumn.plist",
					FileUtils.getStorePlace());
			ParseXml(xmlFile, map_Id_Url);
		}
		return (String) map_Id_Url.get(Id);
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * Receives the download thread's message: any what other than -1 goes on to show column pages,
	 * while -1 shows the network error toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			AndroidReader.progressBarDisplay(false, readApp.thisAttName);
			if (msg.what != -1) {
				// Fills the id-to-URL cache before the tab callback reads it directly without
				// going through GetUrlById.
				if (map_Id_Url.size() == 0) {
					File file_column = FileUtils.getFile(
							mContext,
							"FounderReader" + File.separator + "CustomColumn",
							"webColumn.plist",
							FileUtils.getStorePlace());
					ParseXml(file_column, map_Id_Url);
				}
				// Two or more child columns get a tab bar starting at index 0; with one or none,
				// the parent's own page is loaded, e.g. theParentColumnId 12 looks up key "12".
				if (columns != null && columns.size() > 1) {
					mTabBarView = (TabBarView) view
							.findViewById(R.id.main_column);
					mTabBarView.SetMyMoveView(myMoveView);
					mTabBarView.setTabBar(mContext, columns, 0, theParentColumnId, myMoveView,
							new BaseActivity.ColumnCallBack() {
								public void callBack(int index) {
									int nowState = myMoveView.getNowState();
									// While the side view is in state 1 or 2, a tab tap only
									// slides back to the main view; otherwise it records the
									// column as current and loads its page if the plist has one.
									if (nowState == 1 || nowState == 2) {
										myMoveView.moveToMain(true);
									} else {
										readApp.thisColumnID = columns.get(index).getColumnID();
										String url = (String) map_Id_Url.get(""+readApp.thisColumnID);
										if (url != null) {
											webView.loadUrl(url);
										}
									}
								}
							});
					mTabBarView.setVisibility(View.VISIBLE);
				} else {
					String tempUrl = GetUrlById(theParentColumnId+"",activity.getApplicationContext());
					if (tempUrl != null) {
						webView.loadUrl(tempUrl);
					} 
				}
			} else {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
			}
		};
	};

	class ColumnsAndDocsDownThread implements Runnable {

		@Override
		public void run() {
			// Columns are fetched only when online and not already loaded, but the message is sent
			// in every case, so handler always runs and calls progressBarDisplay(false).
			if (InfoHelper.checkNetWork(mContext)) {
				if (columns == null || columns.size() == 0) {
					ReaderHelper.columnsDocGenerate(mContext,
							readApp.columnServer, ReaderApplication.siteid,
							theParentColumnId, 0L);
					columns = ReaderHelper.getColumnsByAttId(mContext,
							ReaderApplication.siteid, theParentColumnId);
				}
				isDownColumns = true;
			}
			handler.sendEmptyMessage(0);
		}
	}
}
