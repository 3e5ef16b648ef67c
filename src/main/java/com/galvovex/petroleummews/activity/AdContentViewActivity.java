/*
 * Displays one advertisement passed in through intent extras, either as a web page or as an image.
 * onCreate runs the steps in a fixed order: views are bound, extras and the image size suffix are
 * read, share arrays are fetched or reused from the application, listeners are attached, the
 * content URL is classified, and the matching view is shown. The ad image is then taken from the
 * drawable cache or loaded asynchronously and cached. The share button stays unclickable until
 * either the page reports progress or an image is shown.
 */
package com.galvovex.petroleummews.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.galvovex.petroleummews.bean.NewsBean;
import com.galvovex.petroleummews.bean.NewsContentImages;
import com.galvovex.petroleummews.common.AsyncImageLoader;
import com.galvovex.petroleummews.common.CacheUtils;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.ShareHelper;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AdContentViewActivity extends BaseActivity {

	
	
	
	private LinearLayout adTitleLayout = null;//广告标题栏
	private Button btnAdBack = null;//标题栏返回按钮
	private TextView textAdTitle = null;//广告标题
	private ImageButton btnAdShare = null;//标题栏分享按钮
	private ImageView adImageView = null;//广告图片
	private WebView adWebView = null;//广告网页
	private LinearLayout adProgressLayout = null;//初始加载进度条
	
	private AsyncImageLoader asyncImageLoader = null;
	
	/**
	 * True only when the content URL is a plain web address rather than an article content
	 * request; chosen in initAdMsg and read in showDetailAdInfo.
	 */
	private boolean isWebAdInfo = false;
	
	private int iAdColumnId = 0;//广告栏目Id
	
	private int iColumnId = 0;//目标栏目Id
	private int theAdFileId = 0;	//广告稿件ID
	private String theAdTitle = "";//广告标题
	private String theAdAbstract = "";//广告摘要
	private String theAdPublishTime = "";//广告发布时间
	private String theAdImageUrl = "";//广告图片地址
	private String theAdContentUrl = "";//广告内容地址
	private String theShareUrl = "";//广告分享内容地址
	private String theShareImgUrl = "";//分享图片听你地址
	private String theAdVersion;//广告版本号

	private String[] shareTargetNameArr = null; //分享目标名称数组
	private String[] shareTargetTitleArr = null; //分享目标标题数组
	public NewsBean oNewsBean = null;
	/**
	 * Suffix appended to the image URL; initParams extends it with the size resource and the
	 * screen resolution.
	 */
	private String imgSize = "&size=";
	private Resources res = null;
	private String strWebAd = "";
	private String strAdImageUrl = "";

	private HashMap<String, ArrayList> imageMap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since the window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_content_view);
		
		// Order matters: initAdMsg needs the views from initView and the URL from initParams, and
		// showDetailAdInfo needs the flag set by initAdMsg.
		initView();
		initParams();
		initShareParams();
		initListener();
		initAdMsg();
		showDetailAdInfo();
		
		MobclickAgent.onEvent(mContext, "adnewsView");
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

	private void initView() {
		adTitleLayout = (LinearLayout) findViewById(R.id.ad_content_title);
		btnAdBack = (Button) findViewById(R.id.btn_ad_back);
		textAdTitle = (TextView) findViewById(R.id.text_ad_title);
		btnAdShare = (ImageButton) findViewById(R.id.btn_ad_share);
		btnAdShare.setClickable(false);
		adImageView = (ImageView) findViewById(R.id.image_ad_image);
		adProgressLayout = (LinearLayout) findViewById(R.id.ad_content_init);
		adWebView = (WebView) findViewById(R.id.web_ad_web);
	}
	
	private void initParams() {
		instance = this;
		mContext = getApplicationContext();
		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(instance);
		readerMsg = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		asyncImageLoader = new AsyncImageLoader(mContext);
		res = mContext.getResources();
		
		// Extra keys are matched exactly, including the mixed case of "ContentUrl" and
		// "adPublishtime".
		Bundle extras = this.getIntent().getExtras();
		iColumnId = extras.getInt("columnId");
		iAdColumnId = extras.getInt("adColumnId");
		theAdFileId = extras.getInt("adFileId");
		theAdTitle = extras.getString("adTitle");
		theAdAbstract = extras.getString("adAbstract");
		theAdPublishTime = extras.getString("adPublishtime");
		theAdImageUrl = extras.getString("adImageUrl");
		theAdContentUrl = extras.getString("ContentUrl");
		theShareUrl = extras.getString("adShareUrl");
		theAdVersion = extras.getString("adContentVersion");
		// With a size resource of "s" and a resolution "r", imgSize becomes
		// "&size=s&resolution=r", which downImageInfo appends after the image URL.
		imgSize += mContext.getString(R.string.adContentViewImageSize)
				+ "&resolution=" + readApp.screenResolution;
	}
	
	private void initShareParams() {
		shareTargetNameArr = readApp.shareTargetNameArr;
		shareTargetTitleArr = readApp.shareTargetTitleArr;
		// Each array is built once through ShareHelper (1 for names, 2 for titles) and then kept
		// on the application so later screens reuse it.
		if (shareTargetNameArr == null) {
			shareTargetNameArr = ShareHelper.getShareArr(mContext, 1);
			readApp.shareTargetNameArr = shareTargetNameArr;
		}
		if (shareTargetTitleArr == null) {
			shareTargetTitleArr = ShareHelper.getShareArr(mContext, 2);
			readApp.shareTargetTitleArr = shareTargetTitleArr;
		}
	}
	
	private void initListener() {
		btnAdShare.setOnClickListener(new AlertClickListener());
		btnAdBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns result code 203 to the launching activity before closing.
				instance.setResult(203);
				finish();
			}
		});
	}
	
	private void initAdMsg() {
		if (!StringUtils.isBlank(theAdContentUrl)) {
			// A URL containing "getArticleContent?articleId" is treated as article data to fetch;
			// any other non-blank URL is shown directly in the WebView.
			if (theAdContentUrl.contains("getArticleContent?articleId")) {
				isWebAdInfo = false;
			}else{
				strWebAd = theAdContentUrl;
				isWebAdInfo = true;
			}
		} else {
			// With no content URL the flag stays false, so showDetailAdInfo takes the non-web
			// branch.
			adProgressLayout.setVisibility(View.GONE);
			Toast.makeText(mContext, "暂无广告信息！！", Toast.LENGTH_SHORT).show();
		}
	}
	
	//展示具体广告内容
	private void showDetailAdInfo() {
		// The web branch hides the loading layout at once instead of waiting for page progress.
		if (isWebAdInfo) {
			adWebView.setVisibility(View.VISIBLE);
			adProgressLayout.setVisibility(View.GONE);
			//对WebView进行初始化设置
			WebSettings settings = adWebView.getSettings();
			settings.setJavaScriptEnabled(true);
			//设置用户编辑的文件，默认允许保存表单数据
			settings.setSaveFormData(true);
			//设置是否应该保存密码，默认允许保存密码
			settings.setSavePassword(true);
			
			//设置可以支持缩放   
			settings.setSupportZoom(true);
			//缩放控制机制
			settings.setBuiltInZoomControls(true);

			//设置WebSettings中的cache模式，值是以下模式中的一个：
			/**
			 * LOAD_DEFAULT:默认值，优先使用缓存，当缓存过期或者不存在时从网络上获取。
			 * LOAD_NORMAL:遵照http协议的流程控制，不使用cache- control，响应的content根据header中的cache-control域确定保存cache，
			 * 			   GET方法的过期request使用async模式同步。
			 * LOAD_CACHE_ELSE_NETWORK:优先使用缓存，缓存命中则发出于缓存一致的条件请求，未命中，发出普通请求，此模式下所有的结果
			 * 							保存在缓存中，define方式定死content-cache:max-age=300 error-cache:max-age=300。
			 * LOAD_NO_CACHE:不使用cache，依照http的get协议标准处理。
			 * LOAD_CACHE_ONLY:和LOAD_CACHE相同，定义在CacheManager中。
			 */
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			
			// Gives the WebView focus on every touch, returning false so the event still reaches
			// the WebView's own handling.
			adWebView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					adWebView.requestFocus();
					return false;
				}			
			});
			
			if (!StringUtils.isBlank(strWebAd)) {
				adWebView.loadUrl(strWebAd);
				
				//处理JavaScript代码
				adWebView.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						// Activity progress runs from 0 to 10000, so a page progress of 100 maps
						// to 10000.
						setProgress(newProgress * 100);
						if (newProgress == 100) {
							setTitle("广告");
						}
						// Runs on every progress callback, not just at completion, so sharing is
						// enabled as soon as loading starts reporting.
						btnAdShare.setClickable(true);//网页加载完成后允许分享
					}
				});
			}
		}else{
			//广告不使用webview展示
			HttpUtils httpUtils = new HttpUtils();
			// 获取内容详情
			Map<String, Object> map = httpUtils
					.doRequestGet(theAdContentUrl);

			// The response map is searched only for "images"; other content keys are ignored here.
			if (!map.isEmpty()) {
				// 解析图片
				if (map.containsKey("images")) {
					// 图片信息
					Object imagesObject = map.get("images");
					imageMap = ReaderHelper
							.getImagesDataByMap(imagesObject);
					if (imageMap != null && imageMap.size() > 0) {
						Set<String> keys = imageMap.keySet(); // key值集合
						Iterator<String> itor = keys.iterator();
						StringBuffer bf = new StringBuffer();
						// Each key's list overwrites strAdImageUrl with its first image, so the
						// value ends as the first image of the last key visited.
						while (itor.hasNext()) {
							String lang = itor.next();
							// 获取lang图片地址段信息
							ArrayList images = imageMap
									.get(lang);
							if (images.size() > 0) {
								NewsContentImages oNewsContentImages = (NewsContentImages) images
										.get(0);
								strAdImageUrl = oNewsContentImages
										.getImageUrl();
							}
						}
					}
				}
			}
		}
		
		// Runs in both branches, so the ad image from the extras is fetched for web ads as well.
		downImageInfo(theAdImageUrl);
	}
	
	//加载广告图片
	private void downImageInfo(String imageUrl) {
		if (!StringUtils.isBlank(imageUrl)) {
			// Only URLs with no "http" anywhere get the server prefix; for example "img/a.jpg"
			// becomes pubServer plus "img/a.jpg" before the size suffix is added.
			if (imageUrl.indexOf("http")<0) {
				imageUrl = readApp.pubServer + imageUrl;
			}
			String url = imageUrl;
			if (!StringUtils.isBlank(url)) {
				url+=imgSize;
			}
			// The cache is keyed by ad column, file id and the full URL including the size suffix,
			// so a different screen resolution misses the cache.
			Drawable drawable = CacheUtils.getDrawable(mContext, iAdColumnId, theAdFileId, url);
			if (drawable != null) {
				btnAdShare.setClickable(true);//图片加载完成后允许分享
				adImageView.setVisibility(View.VISIBLE);
				adProgressLayout.setVisibility(View.GONE);
				adImageView.setImageDrawable(drawable);
			}else if (InfoHelper.checkNetWork(mContext)) {
				// The URL is passed both as cache key and as download address; on success the
				// drawable is shown and saved under the same keys.
				asyncImageLoader.loadDrawable(iAdColumnId, theAdFileId, url, url, new AsyncImageLoader.ImageCallback(){
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						if (imageDrawable != null) {
							btnAdShare.setClickable(true);//图片加载完成后允许分享
							adImageView.setVisibility(View.VISIBLE);
							adImageView.setImageDrawable(imageDrawable);
							CacheUtils.saveDrawable(mContext, res, iAdColumnId, theAdFileId, imageUrl, imageDrawable);
						}else{
							Toast.makeText(mContext, "广告加载失败！", Toast.LENGTH_SHORT).show();
						}
						// Hidden whether the download succeeded or failed, so the spinner never
						// stays up after the callback.
						adProgressLayout.setVisibility(View.GONE);
					}
				});
			}else{
				// No cached image and no network leaves nothing to show, so only the error toast
				// remains.
				adProgressLayout.setVisibility(View.GONE);
				Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		}else{
			adProgressLayout.setVisibility(View.GONE);
			Toast.makeText(mContext, "图片地址错误", Toast.LENGTH_SHORT).show();
		}
	}
	
	//内部类点击监听
	class AlertClickListener implements View.OnClickListener {
		public void onClick(View view) {
		}
	}
}
