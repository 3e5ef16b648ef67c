/*
 * Full-screen viewer for one news image that can also save the image to the SD card. onCreate
 * reads the picture's news id, column id, URL and titles from the intent extras. It then appends a
 * display size and the screen resolution to the URL and asks AsyncImageLoader for the image: a
 * drawable returned at once is shown directly, and a later result arrives through the callback,
 * which stores it with CacheUtils and shows the copy read back. The download button runs
 * DownLoadImage on a worker thread, which either reuses the stored image data or fetches a
 * download-sized copy, then passes a result string to imageDownHandler. isCacheImageInfo links
 * these steps by recording whether the displayed image can be reused.
 */
package com.galvovex.petroleummews.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.galvovex.petroleummews.common.AsyncImageLoader;
import com.galvovex.petroleummews.common.CacheUtils;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.HttpDownloader;
import com.galvovex.petroleummews.common.ReaderHelper;

import java.io.File;

/**
 * 浏览大图
 */


public class ShowBigPicActivity extends BaseActivity{
	
	private FrameLayout bigpic_layout;
	private LinearLayout bigpic_linearlayout;
	private ImageView bigpic;
	private RelativeLayout bigpic_relative_layout;
	private TextView bigpic_desc;
	private ImageButton download_button;	
	
	private LinearLayout loadingpic;
	private TextView loading_pic_bar_text;
	
	/**
	 * Shown by showImgStart while the image loads and hidden by showImgEnd once it is displayed.
	 */
	private LinearLayout linearShowBigPic = null;//点击图片代表的层，目的是屏蔽其下方层的点击事件
	private int theNewsId = 0;
	private String theImageSrc = "";
	private String theNewsTitle = "";
	private String thePicTitle = "";
	private int theParentColumnIdOfNews = 0;
	private AsyncImageLoader asyncImageLoader = null;

	private boolean isCacheImageInfo = false;//图片是否已线程方式被缓存下来
	public Thread imageDownThread = null;//下载图片的线程
	private String imgSize = "&size=";//默认加载的图片大小
	private String imgDownLoadSize = "&size=";//默认下载的图片大小
	private Resources res = null;//当前资源
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showbigpic);

		//初始化参数
		initParams();
		
		//取得显示图片的数据
		getIntentData();
		
		//显示大图
		showBigPic();

		//初始化监听事件
		initListener();
		
	}
	
	/**
	 * 初始化参数
	 */
	private void initParams() {
		instance = this;
		mContext = this;

		readApp = (ReaderApplication) this.getApplication();

		bigpic_layout = (FrameLayout) this.findViewById(R.id.bigpic_layout);
		bigpic_linearlayout = (LinearLayout) this.findViewById(R.id.bigpic_linearlayout);
		
		bigpic = (ImageView) this.findViewById(R.id.bigpic);

		bigpic_relative_layout = (RelativeLayout)this.findViewById(R.id.bigpic_relative_layout);
		bigpic_desc = (TextView) this.findViewById(R.id.bigpic_desc);
		
		download_button = (ImageButton) this.findViewById(R.id.download_button);
		
		loadingpic = (LinearLayout) findViewById(R.id.loadingpic);
		loading_pic_bar_text = (TextView) findViewById(R.id.loading_pic_bar_text);
		
		asyncImageLoader = new AsyncImageLoader(mContext);
	
		// For example, a size string 800 and resolution 480x800 turn imgSize into
		// "&size=800&resolution=480x800".
		imgSize += (this.mContext.getString(R.string.ShowBigImageSize)+"&resolution="+readApp.screenResolution);
		imgDownLoadSize += (this.mContext.getString(R.string.DownLoadBigImageSize)+"&resolution="+readApp.screenResolution);
		
		res = this.mContext.getResources();
		linearShowBigPic=(LinearLayout)findViewById(R.id.showbigpic);
	}
	
	//初始化动画
	private void initAnimation(){
		Animation a = AnimationUtils.loadAnimation(this, R.anim.bigpic_appear);
		bigpic_layout.startAnimation(a);
	}
	
	/**
	 * 取得显示图片的数据
	 */
	private void getIntentData(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Requires the launching intent to carry extras; a missing int extra reads as 0.
		theNewsId = bundle.getInt("theNewsId");
		theImageSrc = bundle.getString("theImageSrc");
		Log.i("pic",theImageSrc);
		theNewsTitle = bundle.getString("theNewsTitle");
		thePicTitle = bundle.getString("thePicTitle");
		theParentColumnIdOfNews = bundle.getInt("theParentColumnId");
	}
	
	
	//显示图像
	private void showBigPic(){
		String theImageSrcNew = "";
		// A blank source leaves an empty URL, which is still passed to the loader.
		if(!StringUtils.isBlank(theImageSrc)){
			theImageSrcNew = theImageSrc+imgSize;
		}
		showImgStart();

		// The same sized URL is passed as both the cache key and the fetch address; the return
		// value is handled below and the callback handles a later result.
		cacheDrawable = asyncImageLoader.loadDrawable(theParentColumnIdOfNews, theNewsId, theImageSrcNew, theImageSrcNew, new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if(imageDrawable != null)
				{
					isCacheImageInfo = true;
					
					// The image is stored first and then read back, so what is shown is the stored
					// copy under the same column, news id and URL.
					CacheUtils.saveDrawable(mContext, res, theParentColumnIdOfNews, theNewsId, imageUrl, imageDrawable);
					Drawable d = CacheUtils.getDrawable(mContext,theParentColumnIdOfNews,theNewsId,imageUrl);				
					showImageInfo(d);
				}
				else
				{
					isCacheImageInfo = false;
				}
			}
		});
		if(cacheDrawable != null){
			isCacheImageInfo = true;
			showImageInfo(cacheDrawable);
		}
		else{
			isCacheImageInfo = false;
		}
	}
	
	Drawable cacheDrawable = null;
	public void showImageInfo(Drawable drawable){
		// The loading layer is hidden even when the drawable is null.
		showImgEnd();
		if(bigpic != null && drawable != null){
			bigpic_linearlayout.setVisibility(android.view.View.VISIBLE);
			bigpic.setImageDrawable(drawable);
		}
		if(bigpic_desc != null && drawable != null)
		{	
			int iWidth = drawable.getIntrinsicWidth();
			// The caption appears only for images wider than 150 px: 151 shows it, 150 does not.
			if(iWidth > 150)
			{
				bigpic_desc.setVisibility(android.view.View.VISIBLE);
				bigpic_desc.setText(thePicTitle);
			}
		}
	}
	
	public void initListener(){
		bigpic.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		download_button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				downImageStart();
				String theImageSrcNew = theImageSrc+imgDownLoadSize;
				// When display and download sizes differ, the stored bytes are the wrong size, so
				// the worker is forced onto the network path.
				if(!imgSize.equals(imgDownLoadSize))
				{
					isCacheImageInfo = false;
				}
				// The bare source URL, without size parameters, is passed as the image name.
				imageDownThread = new Thread(new DownLoadImage(theNewsId, theImageSrcNew, theImageSrc));
				imageDownThread.start();
			}
		});
		
		//点击图片代表的层，目的是屏蔽其下方层的点击事件
		linearShowBigPic.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void showImgStart(){
		if(linearShowBigPic!=null)
			linearShowBigPic.setVisibility(View.VISIBLE);
	}
	public void showImgEnd(){
		if(linearShowBigPic!=null)
			linearShowBigPic.setVisibility(View.GONE);
	}
	public void downImageStart(){
		if(loadingpic!=null){
			loadingpic.setVisibility(android.view.View.VISIBLE);
		}
		if(loading_pic_bar_text!=null){
			loading_pic_bar_text.setText("图片下载中");
		}
	}
	public void downImageEnd(){
		if(loadingpic!=null){
			loadingpic.setVisibility(android.view.View.GONE);
		}
		if(loading_pic_bar_text!=null){
			loading_pic_bar_text.setText("");
		}
	}
	
	//下载图片
	public class DownLoadImage implements Runnable{
		int newsId = 0;
		String strSrc = "";
		String strImgName = "";
		
		DownLoadImage(int newsId, String strSrc, String strImgName){
			this.newsId = newsId;
			this.strSrc = strSrc;
			this.strImgName = strImgName;
		}
		@Override
		public void run(){
			
			String filePath = "";
			// Reuses the already loaded image data through ReaderHelper instead of fetching it
			// again.
			if(isCacheImageInfo){
				String imageByte = ReaderHelper.getImageInfoByLoad(mContext, theParentColumnIdOfNews, newsId, strSrc);
				filePath= asyncImageLoader.downLoadImageInfo(mContext, theParentColumnIdOfNews, newsId, imageByte, strImgName, FileUtils.STORE_PLACE_SDCARD);
			}
			else{
				if(InfoHelper.checkNetWork(mContext)){
					HttpDownloader httpDownloader = new HttpDownloader();
					filePath= asyncImageLoader.downLoadImageInfo(mContext, httpDownloader, theParentColumnIdOfNews, newsId, strSrc, strImgName, FileUtils.STORE_PLACE_SDCARD);
				}
				else{
					// "1" marks a missing network, which imageDownHandler maps to the network
					// error toast.
					filePath= "1";
				}
			}
			
			// 将文件名发给VIEW
			Bundle bundle = new Bundle();
			bundle.putString("filePath", filePath);
			Message message = new Message();
			message.setData(bundle);
			// imageDownHandler is created with the activity, so handleMessage runs on the UI
			// thread and can update views.
			imageDownHandler.sendMessage(message);
		
		}
	}
	
	Handler imageDownHandler = new Handler() {
		public void handleMessage(Message msg) {
			String filePath = msg.getData().getString("filePath"); // 取得从DownLoadImage传过来的文件名
			downImageEnd();
			
			// Result codes: a blank string means failure, "2" asks for an SD card, "1" means no
			// network, and any other value is a saved file path.
			if(StringUtils.isBlank(filePath)){
				Toast.makeText(mContext, "图片下载失败！", Toast.LENGTH_SHORT).show();
			}
			else{
				if(filePath.equals("2"))
				{
					Toast.makeText(mContext, "请装载手机SD卡！", Toast.LENGTH_SHORT).show();
				}
				else if(filePath.equals("1"))
				{
					Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(mContext, "图片下载成功！", Toast.LENGTH_SHORT).show();
				    File file = new File(filePath);
				    // Asks the media scanner to index the new file so it shows up in the device's
				    // media library.
				    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
				}
			}
		}
	};
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		if(bigpic_layout != null)
			bigpic_layout.clearAnimation();//清除动画
		// Only the reference is dropped; a download already running continues and still posts to
		// imageDownHandler.
		if(imageDownThread != null){
			imageDownThread = null;
		}
		
		cacheDrawable = null;
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
