/*
 * Hosts a WebView that shows one page, named by the launching intent's extras, with a top bar for
 * back, close and share and a bottom bar for back, refresh and forward. onCreate reads the extras,
 * builds and configures the WebView, and picks what to load: a bundled asset page, the URL with
 * the device id appended, or the URL as given. Each time a load reaches 100 percent, a view event
 * is submitted and a cached article JSON is read to pull out its first sentence. The share button
 * opens a OnekeyShare menu built from the fields that getIntentData filled in. onDestroy submits a
 * return event and tears the WebView down.
 */
package com.galvovex.petroleummews.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.SplashUtils;
import com.galvovex.petroleummews.view.NfProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 一键分享位置
 * @label *p_shareHere*  Ctrl+F 此关键字查找对应实现技术
 */
public class InnerWebView extends BaseActivity {
	/**
	 * Built in code with this Activity as its context rather than inflated from the layout, and
	 * destroyed in onDestroy.
	 */
	WebView webView;
	View bottombar;
    private Activity instance;
    private String TAG="InnerWebView";
    /**
     * Starts as the "URL" extra. getIntentData replaces it with "linkurl" for push launches, and
     * invitation mode appends a deviceID query to it.
     */
    String url = "";
    private ImageView backBtn,exit;
    private TextView webViewTitle;
    private ImageView shareTV;
    private boolean isScore;//是否是积分商城
    private String deviceId;//用户设备id
    private boolean isInVitation;//是否是邀请好友界面
    private String title;//网页标题信息
    private int theNewsID,thisParentColumnId;
    private String thisParentColumnName;
    private FrameLayout fl_web_view;

    /**
     * Share fields set by getIntentData; contentText is set later by getContentAudios.
     */
    private int theFileId;
    private String theTitle;
    private String theShareUrl;
    private String contentText;
    private String imageUrl;
    private String fullNodeName;
	
    private boolean isFromGeTui = false;
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inner_web_view);

        instance = this;
        mContext = this;

        //加入到Application统一管理
        readApp = (ReaderApplication)this.getApplication();
        readApp.addActivity(instance);

        //获取设备的唯一标示
        deviceId = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

        //接受用户参数
        Intent intent = getIntent();
        // These calls need the launching intent to carry an extras bundle, because getExtras()
        // returns null otherwise. Missing booleans default to false and missing ints to 0.
        isScore = intent.getExtras().getBoolean("isScore",false);
        url = intent.getExtras().getString("URL");
        isInVitation = intent.getExtras().getBoolean("isInVitation",false);
        title = intent.getExtras().getString("title");
        theNewsID = intent.getExtras().getInt("theNewsID");
        thisParentColumnId = intent.getExtras().getInt("thisParentColumnId");
        thisParentColumnName = intent.getExtras().getString("thisParentColumnName");

        //动态添加WebView
        fl_web_view = (FrameLayout)findViewById(R.id.fl_web_view);
        webView = new WebView(this);
        // The WebView is added to fl_web_view at runtime instead of being declared in the layout.
        fl_web_view.addView(webView);

        Log.i(TAG, TAG+"-onCreate-webView.isHardwareAccelerated-"+webView.isHardwareAccelerated());

        //页面加载进度条
        webProgressBar = (NfProgressBar)findViewById(R.id.outwebview_bar_progress_view);

        //网页标题
        webViewTitle = (TextView)findViewById(R.id.web_view_title);
        webViewTitle.setText(title);

        //分享按钮
        shareTV = (ImageView)this.findViewById(R.id.tv_share);

        webProgressBar.setVisibility(View.VISIBLE);

        //隐藏底部栏
        String bottomBar = intent.getExtras().getString("bottomBar");
        // Only the exact string "false" hides the bar; a missing extra or any other value leaves
        // it shown.
        if(bottomBar != null && bottomBar.equals("false")){
            bottombar = findViewById(R.id.web_view_bottombar);
            bottombar.setVisibility(View.GONE);
        }

        //隐藏顶部栏上的分享按钮
        String isHasShare = intent.getExtras().getString("isHasShare");
        // The title and the share button take turns: the title set above is visible only when
        // sharing is turned off.
        if(isHasShare != null && isHasShare.equals("false")){
            shareTV.setVisibility(View.GONE);
            webViewTitle.setVisibility(View.VISIBLE);
        }else{
            webViewTitle.setVisibility(View.GONE);
            shareTV.setVisibility(View.VISIBLE);
            shareTV.setOnClickListener(new AlertClickListener());
        }

        //获取Intent上携带的数据。
        getIntentData();

        // getIntentData has already run by this point, so any linkurl override of url is in place
        // before the page loads below.
        initWebBar();

        //设置WebView
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //API17以上允许无手势自动播放媒体
        if(SplashUtils.isAPI17()){
            // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version
            // guard.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.getSettings().setDomStorageEnabled(true);
        //适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Together with the wide viewport, overview mode zooms out so the page's full width fits
        // the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        Log.i(TAG, TAG + "-url-:" + url);
        //加载页面
        if (isScore) {
            // isScore wins over isInVitation and ignores url entirely.
            webView.loadUrl("file:///android_asset/mallnote.html");//积分商品页
        } else if (isInVitation) {
            //加载支持邀请好友的网页，需要传递手机唯一id到网页中
            url=url+"?deviceID="+deviceId;
            Log.i(TAG, "isInVitation===url==="+url);
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url);
        }
        Log.e(TAG, url);

		//webviewclient与webview进行绑定
		webView.setWebViewClient(new HelloWebViewClient());

        //webChromchient与webview绑定，显示加载进度
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Runs every time any load reaches 100, including later in-page navigations and
                // bottom-bar refreshes, so the view event and the JSON read repeat each time.
                if (newProgress == 100) {
                    //阅读数据提交
                    readApp.eventSubmitUtil.submitArticleViewEvent(theNewsID + "",fullNodeName);

                    webProgressBar.setVisibility(View.GONE);
                    //加载成功后，初始化需要播放的一句话数据
                    getContentAudios();
                } else {
                    webProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        //返回上级页面
        backBtn = (ImageView) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks back through page history first and closes the Activity only from the
                // first page.
                if (webView.canGoBack())
                    webView.goBack();
                else {
                    InnerWebView.this.finish();
                    // Called after finish so the closing uses the slide-right animation pair.
                    InnerWebView.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                }
            }
        });

        //退出当前页面
        exit = (ImageView) findViewById(R.id.closeBtn);
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Closes at once, whatever page history exists.
                InnerWebView.this.finish();
                InnerWebView.this.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
            }
        });
	}

    @Override
    public boolean onKeyDown(int currentKey, KeyEvent event) {
        // Returning true consumes Back while there is history. super is never called, so
        // Activity's own key handling does not run from here for any key.
        if ((currentKey == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (currentKey == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
            InnerWebView.this.finish();
            InnerWebView.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        }
        return false;
    }

    /**
     * 获取Intent上携带的数据。
     */
    private void getIntentData(){
        Intent intentArticle = getIntent();
        Bundle extras = intentArticle.getExtras();
        // getBoolean defaults to false, so a missing flag takes the non-push branch.
        isFromGeTui = extras.getBoolean("isFromGeTui");
        if(isFromGeTui == true){
            // Push launches carry the id under "theNewsID" and the title under "getui_title", not
            // under "fileId" and "title".
            theFileId = extras.getInt("theNewsID");
            theTitle = extras.getString("getui_title");
            theShareUrl = extras.getString("linkurl");
            // Overwrites the "URL" extra read in onCreate, so push launches load linkurl.
            url = extras.getString("linkurl");
            Log.i(TAG, TAG + theFileId + theTitle + theShareUrl + url);
        }else{
            theFileId = extras.getInt("fileId");
            theTitle = extras.getString("title");
            theShareUrl = extras.getString("shareUrl");
        }
        // Read on both branches. When it is blank, sharing falls back to a local logo image.
        imageUrl = extras.getString("imageUrl");
        String fNodeName = extras.getString("fullNodeName");
        // Prefers the fullNodeName extra and falls back to the column name. The value goes to both
        // analytics events and the share callback.
        if(!StringUtils.isBlank(fNodeName)){
            fullNodeName = fNodeName;
        }else{
            fullNodeName = thisParentColumnName;
        }
        Log.i(TAG, TAG + "-InnerWebView-getIntentData-theFileId:" + theFileId);
    }
	/**
	 * @category 底部BAR，前进、刷新、后退
	 */
	private void initWebBar() {
		// Bottom-bar buttons act on the same WebView as the top bar's back button.
		findViewById(R.id.imageButton_web_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(webView!=null){
					webView.goBack();
				}
			}
		});
		findViewById(R.id.imageButton_web_refresh).setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						if(webView!=null){
							webView.reload();
						}
					}
				});
		findViewById(R.id.imageButton_web_forward).setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						if(webView!=null){
							webView.goForward();
						}
					}
				});		
	}
	
	//webviewclient
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, TAG + "-shouldOverrideUrlLoading-url-" + url);
			//如果是下载app，启动系统的app下载
			if (url.endsWith(".apk")) {
				Uri uri = Uri.parse(url);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				instance.startActivity(i);
			} else {
				if (url.startsWith("http://") || url.startsWith("https://")) {
					webView.loadUrl(url);//加载新的页面
				}
			}
			return true;
		}


		@Override
		public void onPageFinished(WebView view, String url) {
			// 能后退时显示关闭按钮
			if (webView.canGoBack()) {
				exit.setVisibility(View.VISIBLE);
			} else {
				exit.setVisibility(View.GONE);
			}
		}
	}
	
	  /**
	   * Assigned in onCreate before the first load, since onProgressChanged uses it.
	   */
	  NfProgressBar webProgressBar;
    @Override
    protected void onResume() {
        // onClick disables the share button once the menu opens; coming back to this Activity
        // turns it on again.
        super.onResume();
        //為了防止快速點擊出現兩次框，在此控制
        shareTV.setClickable(true);
        // The WebView is paused and resumed in step with the Activity's own lifecycle.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }
	
    @Override
    protected void onDestroy() {
    	// Paired with the view event submitted when a load finishes, using the same news id and
    	// node name.
    	super.onDestroy();
    	
    	//阅读数据提交
		readApp.eventSubmitUtil.submitArticleReturnEvent(theNewsID+"",fullNodeName);
    	
    	//Destroy the WebView completely
    	webView.destroyDrawingCache();
    	// Passing true also clears the cache files on disk. Views, history and cache are cleared
    	// before destroy, and the WebView must not be touched after destroy.
    	webView.clearCache(true);
        webView.clearHistory();
    	webView.removeAllViews();  
        webView.destroy();
        System.gc();
    }
    
    /**
     * 获取可以播放的第一句话。
     */
    private void getContentAudios(){
        // Looks for the cached article under a directory named by column id and a file name built
        // from the column and news ids. Nothing happens if that file is absent or its text is
        // blank.
        String fileName = ReaderHelper.getNewsFileName(thisParentColumnId,theNewsID);
        String dirPath = "FounderReader"+File.separator+thisParentColumnId;
        File file = FileUtils.getFile(mContext, dirPath, fileName, FileUtils.getStorePlace());
        if(file != null && file.exists()){
            String json = FileUtils.readJS(file);
            HashMap<String,Object> map = new HashMap<String,Object>();
            JSONArray audioArray = new JSONArray();
            if(!StringUtils.isBlank(json)){
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    map.put("audios",jsonObj.opt("audios"));
                    jsonObj.put("isAttention", true);

                    //新闻正文
                    contentText = jsonObj.optString("content");
                    // Removes every run from "<" to the next ">", so "<p>hi</p>" becomes "hi".
                    // Entities such as &nbsp; are left in.
                    contentText = contentText.replaceAll("</?[^<]+>", "");
                    // Keeps text up to and including the first "。"; "你好。世界。" becomes "你好。".
                    // Without a "。", indexOf gives -1, so the result is the empty string.
                    contentText = contentText.substring(0,contentText.indexOf("。")+1);

                } catch (Exception e) {
                    // Parse errors are printed and swallowed, leaving contentText as it was.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds and opens the share menu on click, and guards against a double tap.
     */
    class AlertClickListener implements View.OnClickListener{
        private String shareText;
        private void showShare(boolean silent,String platform){
        	// With shareJumpUrl "S", theFileId 5 and theShareUrl "U", this gives "S?id=5&url=U".
        	// theShareUrl is appended as is.
        	String mContentUrl = readApp.shareJumpUrl + "?id="+theFileId+"&url="+theShareUrl;
            // The same link with the title and a line break in front; this is the text that gets
            // copied or shared as plain text.
            String mShareUrl = theTitle +" \n"+ readApp.shareJumpUrl + "?id="+theFileId+"&url="+theShareUrl;
            OnekeyShare oks = new OnekeyShare();
            oks.setTitle(theTitle);
            // TencentWeibo is left out of the menu.
            oks.addHiddenPlatform(TencentWeibo.NAME);
            //关于自定义logo的处理方式----------p_shareHere
            oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.logo_share_copylink), //内存中的logo图片
            		getResources().getString(R.string.logo_share_copylink), //logo 的描述
            		new View.OnClickListener() {//图片点击响应事件：复制链接到剪贴板
                        // Tapping the custom logo copies mShareUrl (title plus link) to the
                        // clipboard, labelled with the app name.
                        @SuppressLint("NewApi")
						public void onClick(View v) {
                        	String copyStr = mShareUrl;
                            ClipData clipData = ClipData.newPlainText(mContext.getString(R.string.app_name_plus), copyStr);
                            ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            manager.setPrimaryClip(clipData);
                            Toast.makeText(mContext, "所选内容已成功复制到剪贴板", Toast.LENGTH_SHORT).show();
                        }
            });
            //分享时自定义切换分享内容的回调，按平台调整分享内容
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

                // Called once for the platform the user picks, and adjusts the shared parameters
                // before sending.
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    Log.i(TAG, "Share Platform:"+platform.getName());
                    Log.i(TAG, "ShareParams:"+paramsToShare);
                    Log.i(TAG, "ShareCallBack");
                    // 短信和邮件不分享图片
                    if (ShortMessage.NAME.equals(platform.getName())) {
                    	 // SMS and email are sent without an image.
                    	 paramsToShare.setImageUrl(null);
                    } else if (Email.NAME.equals(platform.getName())) {
                    	paramsToShare.setImageUrl(null);
                   }
                    // 适应不同平台设置分享超链接
                    if(needTextUrl(platform.getName())){
                        if(SinaWeibo.NAME.equals(platform.getName())){
                            // Sina Weibo appends the raw theShareUrl straight after the existing
                            // text, which is theTitle from setText below, with no separator.
                            paramsToShare.setText(paramsToShare.getText() + theShareUrl);
                        }else{
                        	String mShareMsg = theTitle +" \n"+ readApp.shareJumpUrl + theShareUrl + "\n";
                            // Every other platform that needs a text link has its text replaced by
                            // the title plus the jump link.
                            paramsToShare.setText(mShareUrl);
                        }
                        
                    } 
               }
           /**
            * 针对不同平台设置是否需要添加一个url链接
            * @param platformName 平台
            * @return 是否需要在文本中添加链接
            */
            private boolean needTextUrl(String platformName){
                    // Returns false for four platform names, which carry the link separately.
                    // Every other platform, including SMS, email and Sina Weibo, returns true.
                    if("Wechat".equals(platformName)) {//微信
                		return false;
                	}
                	 else if("WechatMoments".equals(platformName)){//微信朋友圈
                 		return false;
                	 }
                	 else if(QQ.NAME.equals(platformName)){//qq好友
                 		return false;
                	 }
                	 if(QZone.NAME.equals(platformName)){//qq空间
                		 return false;
                	 }
            	return true;
            }
            });  
            shareText = getString(R.string.app_name_plus);            
            Log.i(TAG, TAG + "-showShare-contentText:" + contentText);
            Log.i(TAG, TAG + "-showShare-mShareUrl:" + mShareUrl);
            Log.i(TAG, TAG + "-showShare-mContentUrl:" + mContentUrl);
            // The default text is the title. The title link and the page link are both the jump
            // URL.
            oks.setText(theTitle);
            oks.setTitleUrl(mContentUrl);
            // A blank imageUrl sets a fixed remote image URL and then also a local image path.
            if(!StringUtils.isBlank(imageUrl)){
            	oks.setImageUrl(imageUrl);
            }else{
            	oks.setImageUrl("http://h.hiphotos.baidu.com/baike/g%3D0%3Bw%3D268/sign=b9fb0793d2160924cc25a710a33a07cc/faf2b2119313b07ec58630cd0ed7912397dd8c3f.jpg");
            	setLocalImageShare(oks);
            } 
            oks.setUrl(mContentUrl);
            // 退出分享菜单时是否进行提示
            oks.setSilent(silent);
            // onClick always passes null, so no single platform is preset.
            if (platform != null) {
                    oks.setPlatform(platform);
            }
            // The callback gets the same news id and node name used by the analytics events.
            oks.setCallback(new OneKeyShareCallback(theNewsID+"",fullNodeName));
            // 启动分享菜单
            oks.show(instance);
        }
        /****
         * 显示分享界面
         *@label *p_shareHere*
         */
        @Override
        public void onClick(View view) { 
            //获取版本号
            String str = Build.VERSION.RELEASE;
            //解析版本号，只保留主次版本
            int secord = str.indexOf('.', str.indexOf('.') + 1);
            // Keeps only major.minor: "4.4.2" finds its second dot at index 3 and becomes "4.4".
            // "5.0" has no second dot and stays as it is.
            if (secord != -1)
                str = str.substring(0, secord);

        	double version = Double.parseDouble(str); 
        	// For example, "2.3" parses to 2.3, so the user only gets a toast and no menu.
        	if(version<3.9){
        		Toast.makeText(getApplicationContext(), "此功能支持andriod4.0以上系统，请升级系统版本。", 3000).show();
                return;
        	}
            // Clickability is restored in onResume.
            showShare(false, null);
            //为了防止快速点击出现弹两次界面的bug，在此控制
            view.setClickable(false);
    	}
    	/**
    	 * Writes the share_logo drawable as a JPEG at quality 70 to phone storage, once per site
    	 * id. Later calls reuse that file and hand its path to the share.
    	 */
    	private void setLocalImageShare(OnekeyShare oks) {
        	String dirPath = "FounderReader"+File.separator;
        	String fileNameTemp = ReaderApplication.siteid+"_nflogo";
            try {
            	File tempFile = FileUtils.getFile(instance, dirPath, fileNameTemp, FileUtils.STORE_PLACE_PHONE);
       			if(!tempFile.exists()){
       				//存没有、重新保存
       				Bitmap bt = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
    		        // The stream is closed in finally even if compress throws. If an IOException
    		        // occurs, the stack trace is printed and no image path is set.
    		        FileOutputStream fos = new FileOutputStream(tempFile); 
    		        try {
    		            bt.compress(Bitmap.CompressFormat.JPEG, 70, fos);
    		            fos.flush(); 
    		        } finally {
    		            fos.close();
    		        }
       			}
       			//使用本地图片路径分享
       			oks.setImagePath(tempFile.getAbsolutePath());
	    	} catch (IOException e) {
			    e.printStackTrace();
			}
    	}
    }
    
}
