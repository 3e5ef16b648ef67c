/*
 * Shows a web page in a WebView. The page is either the URL from the launching intent, a target
 * URL fetched from a server in sign-in mode, or a URL looked up by column id. When the intent URL
 * lacks "http", the subcolumns of a parent column are read from local storage or downloaded on a
 * background thread. On the main thread the activity then builds a tab bar whose tabs load
 * per-column URLs, or loads the parent column's URL; both URLs come from a plist parsed once into
 * a static map. Custom-scheme links open a login screen, and the captured URL loads after a
 * successful result.
 */
package com.galvovex.petroleummews.sideshow;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.util.WebViewUtil;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.galvovex.petroleummews.view.TabBarView;
import com.galvovex.petroleummews.weather.DataService;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SideOutWebViewActivity extends BaseActivity {
    private static final String TAG = "SideOutWebViewActivity";
    /**
     * Request code passed to startActivityForResult for the login screen; onActivityResult reloads
     * only for this code.
     */
    public final static int REQUESR_LOGIN = 101;
    /**
     * Message codes for mLoadHandler: show the loading bar, hide it, or load m_url after
     * getRealUrl has replaced it.
     */
    private static final int HANDLER_LOADING_URL = 0;
    private static final int HANDLER_FINISHED_URL = 1;
    private static final int HANDLER_REDERECT_URL = 2;

    private ColumnHelper columnHelper = null;
    /**
     * Set to true only inside ColumnsAndDocsDownThread when a network connection is present; it
     * picks message 0 or -1 for the handler.
     */
    private boolean isDownColumns = false;
    /**
     * Stays 0 unless the intent extras supply an id; getParentColumnInfo fills it, and it keys
     * both the column query and the URL lookup.
     */
    private int theParentColumnId = 0;
    private String theParentColumnName = "";
    /**
     * Chooses the mode in onCreate. In sign-in mode it is first the request address, then
     * overwritten by the server's "target" value before it is loaded.
     */
    String m_url = "";  // 跳转的url地址
    private String thisColumnName; // 本模块名称

    private ArrayList<Column> columns = new ArrayList<Column>();
    private int siteID = 0;
    private Column currentColumn = null;
    private long columnVersion = 0;
    protected TabBarView mTabBarView = null;
    private ImageView back;
    private ImageButton exit;
    private ImageButton goBack;
    private WebView webView;
    private String cityName;
    Location location = null;
    /**
     * Text after "newurl=" in the last custom-scheme link; loaded only after the login screen
     * returns RESULT_OK.
     */
    private String login_url;
    private boolean isSign; // 是否签到
    private NfProgressBar loading; // 加载页面图片Progressbar
    private HomeSideShowView myMoveView;


    public static LinearLayout titleBarView = null;
    public static ImageView logoImageView = null;
    public static TextView titleText = null;
    public static View titleProgressView = null;
    public static ImageView titleRefreshBtn = null;
    public static WebView weatherWebView = null;
    public static Button weatherinfo = null;

    public static Button btnBackColumn = null;

    public static String strWeatherHtml = "file:///data/data/com.galvovex.petroleummews/files/FounderReader/"
            + "localWeatherTemplate/weatherFiles/phone_small.html";
    private AsyncTask<Void, Void, Void> weatherTask;
    private DataService dataService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.side_out_web_view);
        mContext = this;
        readApp = (ReaderApplication) this.getApplication();
        readApp.addActivity(this);

        // Must run before the checks below, because m_url, isSign and thisColumnName all come from
        // the intent extras.
        InitParam();

        // A null URL or one without the substring "http" switches to column mode. With no extras,
        // m_url stays "" and also lands here.
        if (m_url == null || !m_url.contains("http")) {
            columnHelper = new ColumnHelper(mContext);
            getParentColumnInfo();
            siteID = ReaderApplication.siteid;
            // Local lookup first. Only an empty or null result starts the download thread;
            // otherwise the handler is told at once.
            columns = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, theParentColumnId);
            if (columns == null || columns.size() == 0) {
                Thread thread = new Thread(new ColumnsAndDocsDownThread());
                thread.start();
            } else {
                // The message is only queued here, so the handler runs after onCreate returns, by
                // which time webView has been assigned below.
                handler.sendEmptyMessage(0);
            }
        }

        TextView tv = (TextView) findViewById(R.id.side_outweb_title);

        // A missing or blank column name from the intent hides the whole title bar; the text is
        // still set on the hidden view.
        if (StringUtils.isBlank(thisColumnName)) {
            findViewById(R.id.rl_side_outweb_titlebar).setVisibility(View.GONE);
        }
        tv.setText(thisColumnName);


        loading = (NfProgressBar) findViewById(R.id.outwebview_bar_progress_view);
        loading.setVisibility(View.VISIBLE);

        webView = (WebView) findViewById(R.id.outwebview);
        LinearLayout zhanwei = (LinearLayout) findViewById(R.id.toolBar_ll);

        exit = (ImageButton) findViewById(R.id.exitBtn);
        exit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        goBack = (ImageButton) findViewById(R.id.backBtn);
        goBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps back through WebView history first and closes the screen only when there
                // is nothing left to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        //初始化Bar上面的会走、前进、刷新按钮
        initWebBar();

        // 设置支持JS脚本和缩放
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(true);
        // 设置开启数据库存储
        settings.setDatabaseEnabled(true);
        // 设置开启DOM存储
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        //解决h5标签自适应里面
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    //当点击了webview上的系统打开方式链接时
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Custom-scheme links open the login screen instead of loading. The text
                        // between the first and second "newurl=" is kept in login_url. Without
                        // that marker, login_url is cleared.
                        if (url.contains("nfapp://")) {
                            String[] parts = url.split("newurl=");
                            login_url = parts.length > 1 ? parts[1] : null;
                            Intent intent = new Intent();
                            intent.setClass(mContext, NewLoginActivity.class);
                            startActivityForResult(intent, REQUESR_LOGIN);
                            return true;
                        }

                        // Every other link is loaded in this same WebView instead of being handed
                        // to another app, so returning true ends the default handling.
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageStarted(final WebView view, String url, Bitmap favicon) {
                        // Page events are posted to mLoadHandler rather than touching the progress
                        // view directly.
                        mLoadHandler.sendEmptyMessage(HANDLER_LOADING_URL);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        Log.d("z", "errorcode===>" + errorCode);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        //隐藏正在加载图片
                        mLoadHandler.sendEmptyMessage(HANDLER_FINISHED_URL);
                        // 关闭按钮出现
                        if (view.canGoBack()) {
                            exit.setVisibility(View.VISIBLE);
                        } else {
                            exit.setVisibility(View.GONE);
                        }
                    }
                }
        );

        //progress
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
            }
        });

        // In sign-in mode m_url is not loaded directly; getRealUrl asks the server for the real
        // page first.
        if (isSign) {// 是签到
            getRealUrl();
        } else { // 其它模玩
            webView.loadUrl(m_url);
        }

    }

    /**
     * Runs the GET off the main thread. Only a non-null result whose "status" equals "00" replaces
     * m_url with "target". onPostExecute then posts HANDLER_REDERECT_URL, which loads the new
     * m_url on the main thread. On any other result nothing is loaded, and the loading bar shown
     * in onCreate stays visible.
     */
    private void getRealUrl() {
        new AsyncTask<Object, Boolean, Boolean>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(Object... params) {
                Map result = null;
                HttpUtils h = new HttpUtils();
                Log.i(TAG, "h.doRequestGet" + m_url);
                result = h.doRequestGet(m_url);
                if (result != null) {
                    Log.i(TAG, "result:" + result);
                    if ("00".equals(result.get("status"))) {
                        m_url = (String) result.get("target");
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }


            }

            @Override
            protected void onPostExecute(Boolean data) {

                if (data) {
                    mLoadHandler.sendEmptyMessage(HANDLER_REDERECT_URL);
                }
            }
        }.execute();
    }

    //获取参数信息
    void InitParam() {
        // Without extras every field keeps its default: isSign false, m_url "" and thisColumnName
        // null. That default leads to column mode and a hidden title bar.
        Bundle mBundle = this.getIntent().getExtras();
        if (mBundle == null) {
            return;
        }
        // 是否是签到状态
        isSign = mBundle.getBoolean("isSign");
        Log.i(TAG, "isSign:" + isSign);
        // 获得跳转页面地址
        m_url = mBundle.getString("URL");
        // 获得模块名称
        thisColumnName = mBundle.getString("columnName");
    }


    private View makeView(int resId) {
        LayoutInflater factory = LayoutInflater.from(this);
        return factory.inflate(resId, null);
    }

    private void initTitleView() {
        //加载布局
        titleBarView = (LinearLayout) findViewById(R.id.title_bar);
        titleBarView.setVisibility(View.VISIBLE);
        LinearLayout titleBar = (LinearLayout) makeView(InfoHelper.getLayoutID(mContext, getString(R.string.app_title_bar)));
        titleBarView.addView(titleBar, new LinearLayout.LayoutParams(titleBarView.getLayoutParams().width,
                titleBarView.getLayoutParams().height));

        titleRefreshBtn = (ImageView) titleBarView.findViewById(R.id.title_bar_refresh);
        //progress
        titleProgressView = titleBarView.findViewById(R.id.title_bar_progress_view);
        //天气
        weatherWebView = (WebView) titleBarView.findViewById(R.id.weatherWebView);
        WebSettings webSettings = weatherWebView.getSettings();
        webSettings.setDefaultZoom(WebViewUtil.getWebViewZoomDensity(mContext));
        weatherWebView.setBackgroundColor(Color.TRANSPARENT);
        weatherWebView.setHorizontalScrollBarEnabled(false);
        weatherWebView.setVerticalScrollBarEnabled(false);
        weatherWebView.setInitialScale(100);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        //设置上字体大
        webSettings.setTextSize(WebSettings.TextSize.LARGER);
        weatherinfo = (Button) titleBarView.findViewById(R.id.weatherinfo);

        dataService = new DataService();
        titleText = (TextView) titleBarView.findViewById(R.id.title_bar_text);
        logoImageView = (ImageView) titleBarView.findViewById(R.id.title_bar_image);
        titleText.setText(readApp.thisAttName);

        //home键事件 
        int id = -1;
        try {
            id = getResources().getIdentifier("backhome", "id", "com.galvovex.petroleummews");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView home = (ImageView) titleBarView.findViewById(id);
        if (home != null) {
            home.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }


        if (readApp.isColumnThree) {
            logoImageView.setVisibility(View.VISIBLE);
            btnBackColumn = (Button) titleBarView.findViewById(R.id.btn_back_columns);
            btnBackColumn.setVisibility(View.GONE);
        }


    }

    //Webview页面上的按钮：返回、前进、刷新控件
    private void initWebBar() {
        // Unlike goBack, this button never closes the screen; it only moves back in history when
        // history exists.
        findViewById(R.id.imageButton_web_back).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (webView != null) {
                    webView.goBack(); //goBack()表示返回WebView的上一页面
                }
            }
        });
        findViewById(R.id.imageButton_web_refresh).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        findViewById(R.id.imageButton_web_forward).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (webView != null) {
                    webView.goForward();//goForward()表示返回WebView的下一页面
                }
            }
        });
    }

    /**
     * Reads the parent column from the intent in one of two formats, chosen by
     * readApp.isColumnThree. Without extras both fields keep their defaults of 0 and "".
     */
    private void getParentColumnInfo() {
        if (readApp.isColumnThree) {
            Intent intent = getIntent();
            if (null != intent && null != intent.getExtras()) {
                Bundle bundle = intent.getExtras();
                theParentColumnId = bundle.getInt("parentColumnId", 0);
                theParentColumnName = bundle.getString("parentColumnName");
            }
        } else {
            Intent intent = getIntent();
            if (null != intent && null != intent.getExtras()) {
                Bundle bundle = intent.getExtras();
                // "thisAttID" is sent as a string and must hold a decimal integer, because
                // Integer.parseInt throws on anything else.
                theParentColumnId = bundle.containsKey("thisAttID") ? Integer.parseInt(bundle.getString("thisAttID")) : 0;

                // 首页侧滑菜单传递过来的Bundle
                myMoveView = (HomeSideShowView) bundle.getParcelable("myMoveView");
            }
        }
    }

    /**
     * Synchronized so that concurrent callers cannot interleave the open, update and close calls
     * on the shared columnHelper. A null column is ignored.
     */
    public synchronized void updateColumnVersion(Column column, int version) {
        if (null != column) {
            columnHelper.open();
            columnHelper.updateOrCreate(column, version);
            columnHelper.close();
        }
    }

    /**
     * Runs on the main thread for message 0 from onCreate or the download thread, and for -1 when
     * there was no network. It first turns off the reader's progress bar in every case.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AndroidReader.progressBarDisplay(false, readApp.thisAttName);
            if (msg.what != -1) {
                // The static map is filled lazily from the plist. If parsing yields nothing, it
                // stays empty and is parsed again on the next call.
                if (SideOutWebViewActivity.map_Id_Url.size() == 0) {
                    File file = FileUtils.getFile(mContext, "FounderReader" + File.separator + "CustomColumn", "webColumn.plist", FileUtils.getStorePlace());
                    ParseXml(file, SideOutWebViewActivity.map_Id_Url);
                }
                // Two or more subcolumns get a tab bar. With one or none, the parent column's own
                // URL is loaded instead.
                if (columns != null && columns.size() > 1) {
                    mTabBarView = (TabBarView) findViewById(R.id.main_column);
                    mTabBarView.setTabBar(mContext, columns, 0, theParentColumnId, myMoveView, new ColumnCallBack() {

                        @Override
                        public void callBack(int columnIndex) {
                            // 如果侧滑栏是打开状态，则先把侧滑栏关闭了
                            int nowState = myMoveView != null ? myMoveView.getNowState() : 0;
                            // When the side view reports state 1 or 2, a tap only closes it, and
                            // the selected tab's page is not loaded.
                            if (nowState == 1 || nowState == 2) {
                                myMoveView.moveToMain(true);
                            } else {
                                // 其余的为跳转的逻辑
                                readApp.thisColumnID = columns.get(columnIndex).getColumnID();
                                // The map keys are strings, so the numeric column id is
                                // concatenated with "" before lookup. A column with no plist entry
                                // leaves the current page unchanged.
                                String columnUrl = (String) map_Id_Url.get("" + readApp.thisColumnID);
                                if (columnUrl != null) {
                                    webView.loadUrl(columnUrl);
                                }
                            }
                        }
                    });
                    mTabBarView.setVisibility(View.VISIBLE);
                } else {
                    // For example, a parent id of 12 looks up key "12"; no match means nothing is
                    // loaded.
                    String url = GetUrlById("" + theParentColumnId, getApplicationContext());
                    if (url != null) webView.loadUrl(url);
                }
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * The download runs only with a network connection and only when columns is null or empty.
     * The handler is told with message 0, or -1 without a network.
     */
    class ColumnsAndDocsDownThread implements Runnable {
        public void run() {
            if (InfoHelper.checkNetWork(mContext)) {
                // 先拿本地，本地没有再从服务器拿
                if (columns == null || columns.size() == 0) {
                    // Generates the column data from the server, then rereads it locally. siteID
                    // was copied from ReaderApplication.siteid in onCreate before the thread
                    // started, so both calls use the same site.
                    ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid, theParentColumnId, 0);
                    columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
                }
                isDownColumns = true;
            }
            handler.sendEmptyMessage(isDownColumns ? 0 : -1);
        }
    }

    /**
     * Shared by all instances and by the static GetUrlById; it maps column id strings to page URLs
     * read from the plist.
     */
    private static Map map_Id_Url = new HashMap();

    /**
     * Walks every "dict" element below the root, nested ones included, and takes from each dict's
     * children the texts that follow "ColumnId" and "ColumnValue" as one map entry. Any exception
     * is printed and swallowed, so entries added before the failure stay in the map. A later dict
     * with the same id overwrites the earlier one.
     */
    static void ParseXml(File inputFile, Map map) {
        InputStream is = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            is = new FileInputStream(inputFile);
            Document document = db.parse(is);
            NodeList att = document.getDocumentElement().getElementsByTagName("dict");
            for (int i = 0; i < att.getLength(); i++) {
                Node e = att.item(i);
                NodeList child = e.getChildNodes();
                String key = new String();
                String value = new String();
                for (int j = 0; j < child.getLength(); j++) {
                    Node m_node = child.item(j);
                    String name = null;
                    // Whitespace text nodes between elements have no first child, so they yield
                    // null and are skipped. Only elements with text, such as a key element holding
                    // "ColumnId", give a name.
                    if (m_node.getFirstChild() != null) {
                        name = m_node.getFirstChild().getNodeValue();
                    }
                    if (name == null) continue;
                    if ("ColumnId".equals(name)) {
                        // Scans forward past empty nodes to the next text. In a dict holding
                        // ColumnId, 12, ColumnValue and a URL, key becomes "12", and j now points
                        // past it so that text is not read again as a name.
                        while (++j < child.getLength()) {
                            m_node = child.item(j);
                            if (m_node.getFirstChild() != null) {
                                key = m_node.getFirstChild().getNodeValue();
                            } else {
                                key = null;
                            }
                            if (key != null) break;
                        }
                        continue;
                    }
                    if ("ColumnValue".equals(name)) {
                        // A "ColumnValue" marker that is the dict's last child leaves value
                        // unchanged, which is "" unless set earlier in the same dict.
                        if (j + 1 >= child.getLength()) {
                            continue;
                        }
                        while (++j < child.getLength()) {
                            m_node = child.item(j);
                            if (m_node.getFirstChild() != null) {
                                value = m_node.getFirstChild().getNodeValue();
                            } else {
                                value = null;
                            }
                            if (value != null) break;
                        }
                        continue;
                    }
                }
                // A marker whose scan hit no text sets null and drops the dict. A dict lacking
                // either marker keeps "" and fails the length test, so only complete pairs reach
                // the map.
                if (key == null || value == null) continue;
                if (key.length() > 0 && value.length() > 0) {
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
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
     * Loads the plist into the shared map on first use and returns the URL for the given id
     * string, or null when there is none.
     */
    public static String GetUrlById(String id, Context context) {
        if (map_Id_Url.size() == 0) {
            File file = FileUtils.getFile(context, "FounderReader" + File.separator + "CustomColumn", "webColumn.plist", FileUtils.getStorePlace());
            ParseXml(file, SideOutWebViewActivity.map_Id_Url);
        }
        return (String) map_Id_Url.get(id);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks WebView history first and leaves the activity only when none remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs all three conditions: this request code, a successful login and a URL captured
        // from the custom-scheme link.
        if (requestCode == REQUESR_LOGIN && resultCode == RESULT_OK && login_url != null) {
            webView.loadUrl(login_url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy; webView is not used afterwards.
        webView.destroy();
        System.gc();
    }


    //加载页面handler
    private Handler mLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every WebViewClient event and the sign-in redirect arrive here on the main thread.
            // Codes other than the three listed are ignored.
            switch (msg.what) {
                case HANDLER_LOADING_URL:
                    loading.setVisibility(View.VISIBLE);
                    break;
                case HANDLER_FINISHED_URL:
                    loading.setVisibility(View.INVISIBLE);
                    break;
                case HANDLER_REDERECT_URL:
                    webView.loadUrl(m_url);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
