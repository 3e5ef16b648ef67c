/*
 * Hosts a full-screen WebView with back, refresh and forward buttons, plus a loading overlay
 * driven by page start and finish events. When the url extra holds a web address, that page is
 * loaded directly. Otherwise the stored child columns of a parent column are read; if none are
 * stored they are first downloaded on a background thread. handler then either loads the single
 * page looked up for the parent column id or builds a tab bar whose taps load each column's page.
 * A weather title bar is set up when the intent carries notAgainShowTitleBar set to "true", and
 * its views are published through static fields.
 */
package com.galvovex.petroleummews.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.PListTypeXmlParser;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.util.WebViewUtil;
import com.galvovex.petroleummews.view.TabBarView;
import com.galvovex.petroleummews.weather.DataService;

import java.util.ArrayList;

public class OutWebViewActivity extends BaseActivity{
	private ArrayList<Column> columns=new ArrayList<Column>();
	private Column currentColumn=null;
	private int siteID=0;
	private ColumnHelper columnHelper=null;
	private boolean isDownColumns = false;
	/**
	 * Parent column whose child columns are listed; it stays 0 when the intent gives none.
	 */
	private int theParentColumnId = 0;
	private String theParentColumnName = "";
	private long columnVersion=0;
    /**
     * Message codes for mLoadHandler, sent from the WebViewClient page callbacks.
     */
    private static final int HANDLER_LOADING_URL = 0;
    private static final int HANDLER_FINISHED_URL = 1;
	public static String strWeatherHtml = "file:///data/data/com.galvovex.petroleummews/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";	

	public static LinearLayout titleBarView;
	public static View titleProgressView;
	//天气按钮
	public static Button weatherinfo;
	//标题logo
	public static ImageView logoImageView;
	//标题刷新按钮
	public static ImageView titleRefreshBtn;
    public static Button btnBackColumn;
	public static TextView titleText;	
	
	public static WebView weatherWebView;
    String m_url = "";
	private WebView webView;
	
	protected TabBarView mTabBarView=null;
	Location location=null;// 用于缓存获取的地理位置信息
	private ImageView back;// 后退
	private RelativeLayout loading;
	private String cityName;
	private DataService dataService;
	private AsyncTask<Void, Void, Void> weatherTask;	
	/**
	 * Created on the main thread, so the page callbacks toggle the overlay through it. INVISIBLE
	 * hides the overlay but keeps its space in the layout.
	 */
	private Handler mLoadHandler=new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_LOADING_URL:
                loading.setVisibility(View.VISIBLE);
                break;
            case HANDLER_FINISHED_URL:
                loading.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        };
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//全屏.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_out_web_view);
		mContext=this;
		readApp=(ReaderApplication)this.getApplication();
		readApp.addActivity(OutWebViewActivity.this);
		InitParam();
		// The check uses contains, not startsWith. Any address with "http" in it takes the direct
		// path, while null or a local file URL reads the columns instead.
		if(m_url == null || !m_url.contains("http")){
			columnHelper=new ColumnHelper(mContext);
			getParentColumnInfo();
			siteID=ReaderApplication.siteid;
			columns=ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, theParentColumnId);
			// With no stored columns, a background thread downloads them and then messages the
			// handler (what == -1 without a network). Otherwise the handler is messaged straight away
			// with what == 0.
			if(columns==null||columns.size()==0){
				new Thread(new ColumnsAndDocsDownThread()).start();
				
			}else{
				// The message is queued and handled only after onCreate returns, so webView and
				// loading are assigned by the time handler runs.
				this.handler.sendEmptyMessage(0);
			}
		}
		final Intent it =getIntent();
		// Every part must be present. A missing extra, or any value other than "true", leaves the
		// title bar uninitialised.
		if(it!=null&&it.getExtras()!=null&&"true".equals(it.getExtras().getString("notAgainShowTitleBar"))){
			initTitleView();
		}
		
		//加载webView 及工具栏
        loading = (RelativeLayout)findViewById(R.id.outwebview_bar_progress_view);

		webView = (WebView)findViewById(R.id.outwebview);

        initWebBar();
		
		WebSettings webSettings = webView.getSettings();
	    webSettings.setJavaScriptEnabled(true);
	    
	    webSettings.setPluginState(WebSettings.PluginState.ON);
	    
	    webSettings.setSupportZoom(true);

	    webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view,  String url, Bitmap favicon) {
                mLoadHandler.sendEmptyMessage(HANDLER_LOADING_URL);
            }
            @Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.d("z", "errorcode===>" + errorCode);
			}
            @Override
            public void onPageFinished(WebView view, String url) {
                mLoadHandler.sendEmptyMessage(HANDLER_FINISHED_URL);
            }
        });
	  
	    webView.setWebChromeClient(new WebChromeClient() {
	      public void onProgressChanged(WebView view, int progress) {
	        super.onProgressChanged(view, progress);
	      }
	    });
	    
        // Runs on both paths. On the column path, the page that handler loads afterwards replaces
        // this one.
        webView.loadUrl(m_url);
	}	

	void InitParam(){
		Bundle extras = getIntent().getExtras();
		if(extras==null)
		   return;
		
		// getString returns null when the key is missing, and onCreate then treats m_url like a
		// non-web address. With no extras at all, m_url keeps "".
		m_url = extras.getString("url");
	}

	
	private View makeView(int layoutID) {
		return View.inflate(this, layoutID, null);
	}
	
	/**
	 * 天气标题部分
	 */
	private void initTitleView(){
		titleBarView=(LinearLayout)findViewById(R.id.title_bar);
		titleBarView.setVisibility(View.VISIBLE);
		LinearLayout titleBarLayout = (LinearLayout) makeView(InfoHelper.getLayoutID(mContext,
				getString(R.string.app_title_bar)));
		// The inflated bar takes the width and height set on the container's own layout params.
		titleBarView.addView(titleBarLayout, new LinearLayout.LayoutParams(titleBarView.getLayoutParams().width,titleBarView.getLayoutParams().height));
		titleRefreshBtn=(ImageView)titleBarView.findViewById(R.id.title_bar_refresh);
		titleProgressView=titleBarView.findViewById(R.id.title_bar_progress_view);
		
		weatherWebView = (WebView) titleBarView.findViewById(R.id.weatherWebView);
		// title bar web setting
		WebSettings settings = weatherWebView.getSettings();
		settings.setDefaultZoom(WebViewUtil.getWebViewZoomDensity(mContext));
		// Transparent, so the title bar shows through behind the
		// weather page.
		weatherWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		weatherWebView.setHorizontalScrollBarEnabled(false);
		weatherWebView.setVerticalScrollBarEnabled(false);
		weatherWebView.setInitialScale(100); // WebView 在使用时，页面的大小缺省情况下都是以100%显示的，也就是原始大小显示的
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true); // 支持js
		settings.setTextSize(WebSettings.TextSize.LARGER);

		weatherinfo = (Button) titleBarView.findViewById(R.id.weatherinfo);

		dataService = new DataService();

		titleText=(TextView) titleBarView.findViewById(R.id.title_bar_text);
		logoImageView = (ImageView) titleBarView.findViewById(R.id.title_bar_image);
		titleText.setText(readApp.thisAttName);
		
		int backid = -1;
		try {
			// getIdentifier returns 0 rather than throwing when the name is absent. The null check
			// below skips the listener when no view is found.
			backid = getResources().getIdentifier("backhome", "id", "com.galvovex.petroleummews");
		} catch (Exception e) {e.printStackTrace();}
		 
		ImageView backimg = (ImageView) titleBarView.findViewById(backid);
		if(backimg != null)
		backimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OutWebViewActivity.this.finish();
			}
		});
		
		// In three-level column mode, the logo is shown and the column back button is hidden.
		if (readApp.isColumnThree) {
			logoImageView.setVisibility(View.VISIBLE);

			btnBackColumn = (Button) titleBarView.findViewById(R.id.btn_back_columns);
			btnBackColumn.setVisibility(View.GONE);
		}
		
	}
	
	private void initWebBar(){

		findViewById(R.id.imageButton_web_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			    if(webView != null)
				    webView.goBack();
			}
		});
		findViewById(R.id.imageButton_web_refresh).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			    if(webView != null)
				    webView.reload();
			}
		});
		findViewById(R.id.imageButton_web_forward).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			    if(webView != null)
				    webView.goForward();
			}
		});
	}

	private void getParentColumnInfo()
	{
		//三级栏目
		if (readApp.isColumnThree) {
			Intent intent = getIntent();
			if (intent != null && intent.getExtras() != null) {
				Bundle bundle = intent.getExtras();
				// Missing keys give 0 for the id and null for the name.
				theParentColumnId = bundle.getInt("parentColumnId", 0);
				theParentColumnName = bundle.getString("parentColumnName");
			}
		} else {
			Intent intent = getIntent();
			if (intent != null && intent.getExtras() != null) {
				Bundle bundle = intent.getExtras();
				// thisAttID is stored as a string. parseInt turns "12" into 12 and throws
				// NumberFormatException on text that is not a number.
				theParentColumnId = bundle.containsKey("thisAttID") ? (Integer.parseInt(bundle.getString("thisAttID"))) : 0;
			}
		}
	}


	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			String url;
			// Runs for every message, including the network error, before branching.
			AndroidReader.progressBarDisplay(false,readApp.thisAttName);
			if(msg.what==-1){				
				Toast.makeText(mContext, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}else{
				if(columns==null||columns.size()<=1){//若无栏目或者只有一个栏目，直接加载此页
					// The column id becomes a string key, so 12 becomes "12", which is looked up
					// under ColumnValue in readApp.map_map_Id_Url. A null result leaves the
					// current page in place.
					url = PListTypeXmlParser.GetValueById(""+theParentColumnId, "ColumnValue", OutWebViewActivity.this.getApplicationContext(), readApp.map_map_Id_Url);
					if(url!=null){
						webView.loadUrl(url);
					}
				}else{//显示栏目
					mTabBarView=(TabBarView)findViewById(R.id.main_column);
					mTabBarView.setTabBar(mContext, columns, 0, theParentColumnId, new ColumnCallBack() {
					@Override
					public void callBack(int position) {//点击栏目
						
						// Stores the tapped column's id in readApp.thisColumnID, then looks up its
						// page in the same way as the single-column case.
						readApp.thisColumnID = columns.get(position).getColumnID();
						String url = PListTypeXmlParser.GetValueById(""+readApp.thisColumnID, "ColumnValue", getApplicationContext(), readApp.map_map_Id_Url);
						if(url != null)
						    webView.loadUrl(url);
						}						
					});
					mTabBarView.setVisibility(View.VISIBLE);
				}
				
			}
		};	
	};

	/**
	 * 栏目更新获取类
	 * 
	 */

	class ColumnsAndDocsDownThread implements Runnable{
		public void run(){
			// Without a network nothing is downloaded and isDownColumns stays false, so handler
			// receives -1.
			if(InfoHelper.checkNetWork(mContext))
			{
				// The download runs when columns is null or empty.
				if(columns==null||columns.size()==0){//若已经下载过，则columns已经被赋值
					// Downloads the column data for this site and parent, then re-reads the stored
					// columns off the main thread. The reassigned columns list is what handler
					// reads afterwards.
					ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid, theParentColumnId,0L);
					
					columns=ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);//获取所有栏目
				}
				isDownColumns=true;
				
			}
			// Message 0 is sent when the network check passed, -1 otherwise.
			handler.sendEmptyMessage(isDownColumns ? 0 : -1);
		}
	}

	//访问数据库更新栏目
	public synchronized void updateColumnVersion(Column column,int version){
		// A null column is ignored. columnHelper is created only on the column path of onCreate,
		// so this needs that path to have run. synchronized keeps each open, update and close
		// sequence from overlapping another call.
		if(column!=null){
			columnHelper.open();
			columnHelper.updateOrCreate(column, version);
			columnHelper.close();
		}
	}
}
