/*
 * Settings screen that lets the user authorize two ShareSDK weibo platforms, start an offline news
 * download and clear cached data. A tap on either CheckedTextView goes through onClick and
 * performClick to auth. auth builds a Handler and registers a PlatformActionListener that turns
 * each SDK callback into a Message, with arg1 set to 1 for success, 2 for cancel and 0 for error,
 * before calling authorize. The Handler shows a toast for the result and, on success, checks the
 * matching item and writes the user's nickname or token into it. The offline-download and
 * clear-cache entries are wired up only when their views exist in the layout.
 */
package com.galvovex.petroleummews.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.service.OfflineDownloadService;
import com.galvovex.petroleummews.thread.CacheDeleteThread;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareAuthActivity extends BaseActivity implements View.OnClickListener {
	private View pageView; 											//页面视图对象
	private Button backBtn;
	private TextView textTitle;
	/**
	 * Opened in onCreate on the "readerMsg" file; the clear-cache callback wipes every entry in
	 * it.
	 */
	private SharedPreferences sharedPreferences = null;
	private ArrayList<HashMap<String, String>> itemsList = null; 	//加载数据列表集合
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_page_auth, R.layout.title_back_progress);
		CheckedTextView ctvSw = (CheckedTextView) findViewById(R.id.ctvSw);
		ctvSw.setOnClickListener(this);
		CheckedTextView ctvTc = (CheckedTextView) findViewById(R.id.ctvTc);
		ctvTc.setOnClickListener(this);
		initTitleView("分享设置");
		// 偏好设置
		sharedPreferences = getSharedPreferences("readerMsg",
				Context.MODE_PRIVATE);

		// readApp is shared application state; the clear-cache callback resets its column cache
		// map and its current column id.
		readApp = (ReaderApplication) this.getApplication();

		TextView offlineRead = (TextView) findViewById(R.id.offlineread);
		// The null checks let this activity run with a layout that has no offline-download or
		// clear-cache entry.
		if (offlineRead != null) {
			offlineRead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!InfoHelper.checkNetWork(getApplicationContext())) {
						Toast.makeText(ShareAuthActivity.this,
								R.string.network_error, Toast.LENGTH_SHORT).show();
					} else {
						// A progress value in [0, 100) counts as a download already running: 40
						// only shows the toast, while 100 or a negative value starts
						// OfflineDownloadService again.
						if (ReaderApplication.OfflineDownProgress >= 0 && ReaderApplication.OfflineDownProgress < 100) {
							Toast.makeText(ShareAuthActivity.this,
											"离线新闻已经在下载中", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ShareAuthActivity.this, "正在下载离线新闻",Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(ShareAuthActivity.this,OfflineDownloadService.class);
							startService(intent);
						}
					}
				}
			});
		}

		TextView cleanCache = (TextView) findViewById(R.id.cleancache);
		if (cleanCache != null) {
			cleanCache.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtils.dialogBuilder(ShareAuthActivity.this,"提示", "您需要清除缓存吗？",
						new DialogUtils.DialogCallBack() {
						@Override
						public void callBack() {
							// Runs only after the user confirms the dialog, clearing in-memory
							// state, preferences and WebView cookies before the file cleanup
							// thread starts.
							readApp.attColumnFilesCacheMap.clear();
							readApp.thisColumnID = 0;
							if (sharedPreferences != null) {
								sharedPreferences.edit().clear().commit();
							}
							// The sync manager instance is created before CookieManager is used,
							// as older Android releases require.
							CookieSyncManager.createInstance(getApplicationContext());
							CookieManager.getInstance().removeAllCookie();
							String appId = ReaderApplication.appID ;
							// Created here so CacheDeleteThread can post back to this thread; any
							// message it sends shows the completion toast.
							Handler handler = new Handler() {
								@Override
								public void handleMessage(Message msg) {
									Toast.makeText(getApplicationContext(),"清理完成",500).show(); 
								}
							};
							CacheDeleteThread thread = new CacheDeleteThread(ShareAuthActivity.this, appId,handler);
							new Thread(thread).start();
						}});

				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// A null view is ignored, so performClick always receives a real id.
		if (null != v) {
			performClick(v.getId());
		} else {
			return;
		}
	}

	/**
	 * 执行点击事件
	 */
	private void performClick(int id) {
		if (R.id.ctvSw == id) {
			auth(SinaWeibo.NAME);
			return;
		}
		if (R.id.ctvTc == id) {// 点击腾讯微博
			auth(TencentWeibo.NAME);
			return;
		}
	}

	/**
	 * Both fields are replaced on every auth call; listener callbacks read handlerAuth when they
	 * fire, so they post to the handler of the latest call.
	 */
	Handler handlerAuth = null;
	Platform plat = null;

	void auth(String paltFormType) {
		handlerAuth = new Handler() {
			public void handleMessage(Message msg) {
				Platform plat = (Platform) msg.obj;
				if (plat == null) {
					return;
				}

				int id = 0;
				// arg1 codes come from the listener below: 1 complete, 2 cancel, 0 error; any
				// other value does nothing.
				switch (msg.arg1) {
				case 1: {
					String text = plat.getName() + " 授权成功!";
					Toast.makeText(ShareAuthActivity.this, text, Toast.LENGTH_SHORT).show();

					// id stays 0 for any platform other than these two.
					if (plat.getName().equals(TencentWeibo.NAME)) {
						id = R.id.ctvTc;
					} else if (plat.getName().equals(SinaWeibo.NAME)) {
						id = R.id.ctvSw;
					}
					CheckedTextView ctv = (CheckedTextView) findViewById(id);
					if (ctv != null) {
						ctv.setChecked(true);
						// 获取用户在该平台上的昵称
						String nickName = plat.getDb().get("nickname");
						// An empty nickname or the literal text "null" counts as missing, so the
						// token is shown instead.
						if (null != nickName && nickName.length() > 0
								&& !"null".equals(nickName)) {
							ctv.setText(nickName);
						} else {
							ctv.setText(plat.getDb().getToken());
						}
					}

				}
					break;
				case 2: {
					// 取消授权
					String text = plat.getName() + "授权已经被取消!";
					Toast.makeText(ShareAuthActivity.this, text, Toast.LENGTH_SHORT).show();
				}
					break;
				case 0: {
					// 失败授权
					String text = plat.getName() + " 授权失败!";
					Toast.makeText(ShareAuthActivity.this, text, Toast.LENGTH_SHORT).show();
				}
					break;
				}
			}
		};

		plat = ShareSDK.getPlatform(paltFormType);
		// If the SDK has no platform of that name, nothing happens and no toast is shown.
		if (null != plat) {
			plat.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform plat, int action, Throwable t) {
					// Each callback only packs the platform into a Message, so all UI work runs in
					// handleMessage on the thread that created handlerAuth.
					Message msg = new Message();
					msg.arg1 = 0;
					msg.obj = plat;
					handlerAuth.sendMessage(msg);
				}

				@Override
				public void onComplete(Platform plat, int action,
						HashMap<String, Object> res) {
					Message msg = new Message();
					msg.arg1 = 1;
					msg.obj = plat;
					handlerAuth.sendMessage(msg);
				}

				@Override
				public void onCancel(Platform plat, int action) {
					Message msg = new Message();
					msg.arg1 = 2;
					msg.obj = plat;
					handlerAuth.sendMessage(msg);
				}
			});
			// Starts authorization; its result arrives only through the listener set above.
			plat.authorize();
		}
	}

}
