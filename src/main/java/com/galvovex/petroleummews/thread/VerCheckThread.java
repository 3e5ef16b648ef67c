/*
 * Checks for a newer app version in the background and offers an update. run fetches the app
 * config for the latest version number and download URL, reads the installed package info, and
 * always posts what -1 to a Handler created while the object was built. That handler compares the
 * versions and shows a toast when no SD card is mounted, or else a dialog whose confirmation opens
 * the URL in a browser. targetAPKGet is a second path that downloads the file to external storage
 * with a progress dialog and opens it when the download finishes.
 */
package com.galvovex.petroleummews.thread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.AppConfig;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.VerUpdateHelper;

import java.io.File;

/**
 * 检测新版本
 *
 */
public class VerCheckThread extends Thread{
	/** 显示下载进度的对话框 */
	private ProgressDialog dialog = null;
	
	private String lastestVersion = null;
	
	private String lastestVersionUrl = null;
	private Activity instance;
	private Context mContext;
	private PackageInfo packInfo= null;
	private String tempFileName = "";
	private ReaderApplication readApp = null;

	public VerCheckThread(Activity instance,Context context,SharedPreferences appProfile) 
	{
		this.instance = instance;
		this.mContext = context;
		dialog = new ProgressDialog(instance);
		// Built as the external storage directory, a separator, then the app_update_temp_file
		// resource value.
		tempFileName = new StringBuffer().append(Environment.getExternalStorageDirectory()).append(File.separator).append(context.getString(R.string.app_update_temp_file)).toString();
		readApp = (ReaderApplication) this.instance.getApplication();	
	}
	
	public void run() {
		// Offline, the version and URL stay null and the package info is not read.
		if(InfoHelper.checkNetWork(mContext))
		{
			AppConfig appConfig = ReaderHelper.getAppConfigFile(mContext, readApp.configServer, ReaderApplication.appID, FileUtils.getStorePlace());
			if(appConfig != null)
			{
				lastestVersion = appConfig.getLastestVersion();
				lastestVersionUrl = appConfig.getLastestVersionUrl();
			}
			packInfo =VerUpdateHelper.getVersionCur(mContext);
		}
		// Sent in every case, so the comparison always runs on the handler's thread.
		handler.sendEmptyMessage(-1);
	}
	
	/**
	 * Created during construction with no Looper argument, so it is bound to the constructing
	 * thread's Looper; the dialog and toast are shown from there.
	 */
	Handler handler = new Handler(){
		
		public void handleMessage(Message msg){
			int version = 0;
			try{
				// A null or non-numeric version string leaves version at 0.
				version = Integer.parseInt(lastestVersion);
			}catch(Exception e){
			}
			//比较版本号
			if(VerUpdateHelper.isHighVersionExists(version, packInfo)){
				if(!InfoHelper.isSDMounted())
				{
					Toast.makeText(mContext, "程序有新版本，请挂载SD卡以便下载！", Toast.LENGTH_SHORT).show();
				}else
				{
					//弹出下载对话框
					DialogUtils.dialogBuilder(instance, 
							mContext.getString(R.string.app_update_dialog_title), 
							mContext.getString(R.string.app_update_dialog_message), 
							new DialogUtils.DialogCallBack() {
								public void callBack(){
									// A blank URL makes confirmation do nothing.
									if( !StringUtils.isBlank(lastestVersionUrl))
										targetAPKGet2(lastestVersionUrl);
								}
					});
				}
			}
		}
	};
	
	//以下载到SD卡方式更新
	public void targetAPKGet(String newVersionUrl){
		
		// The dialog created in the constructor is reused and hidden again by the handler below.
		dialog.setMessage("新版本下载中...");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(true);
		dialog.setIndeterminate(false);
		dialog.show();
		
		// Receives 1 after a successful download, which opens the saved file, or 0, which shows a
		// failure toast.
		Handler targetGetHandler = new Handler(){
			
			public void handleMessage(Message msg){
				dialog.hide();
				switch(msg.what){
				case 0:
					Toast.makeText(mContext, "新版本下载失败！", Toast.LENGTH_LONG).show();
					break;
				case 1:
					VerUpdateHelper.openFile(instance, new File(tempFileName));
					break;
				}
			}
		};
		
		 new Thread(){
			 public void run(){
				 try {
					 // Any non-null result from targetFileGet counts as success; an exception
					 // sends no message.
					 int result = VerUpdateHelper.targetFileGet(mContext,newVersionUrl, tempFileName) != null? 1:0;
					 targetGetHandler.sendEmptyMessage(result);
				 } catch (Exception e) {
				}
			 }
		 }.start();
	}
	
	//以浏览器方式更新
	public void targetAPKGet2(String newVersionUrl){
		 // Gives the URL to any activity that handles ACTION_VIEW, usually a browser, so this app
		 // never downloads the file itself.
		 Uri uri = Uri.parse(newVersionUrl);  
		 Intent it = new Intent(Intent.ACTION_VIEW, uri);
		 instance.startActivity(it);
	}
}
