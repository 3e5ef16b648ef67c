/*
 * Offers sign-in to Sina Weibo or Tencent Weibo through ShareSDK, plus buttons for offline
 * download and clearing the cache. A tap on either checked row goes through performClick to auth.
 * The platform listener turns each outcome into a Message whose arg1 is 0 for error, 1 for success
 * and 2 for cancel, and sends it to handlerAuth. On success, the handler checks the matching row
 * and shows the nickname or token. Clearing the cache, after a confirming dialog, wipes the
 * in-memory column cache, the "readerMsg" preferences and cookies, then runs CacheDeleteThread on
 * a new thread.
 */
package com.galvovex.petroleummews.sideshow;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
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

public class SideShareAuthActivity extends BaseActivity implements View.OnClickListener {
	private View pageView;
	private Handler handler;
	private SharedPreferences sharedPreferences = null;
	private ReaderApplication readApp = null;
	private View backBtn;
	private TextView textTitle;
	private ArrayList<HashMap<String, String>> itemsList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.side_page_auth, R.layout.title_back_progress);

		CheckedTextView ctvSw = (CheckedTextView) findViewById(R.id.ctvSw);
		ctvSw.setOnClickListener(this);
		CheckedTextView ctvTc = (CheckedTextView) findViewById(R.id.ctvTc);
		ctvTc.setOnClickListener(this);

		backBtn = findViewById(R.id.title_btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sharedPreferences = getSharedPreferences("readerMsg", MODE_PRIVATE);
		readApp = (ReaderApplication) getApplication();
		final TextView offlineread = (TextView) findViewById(R.id.offlineread);
		// These views are optional in the layout; listeners are attached only when they exist.
		if (offlineread != null) {
			offlineread.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (InfoHelper.checkNetWork(getApplicationContext())) {

						// A progress below 0 or at 100 and above counts as no download running.
						// For example, 50 shows the already-downloading toast instead of starting
						// the service again.
						if (ReaderApplication.OfflineDownProgress < 0
								|| ReaderApplication.OfflineDownProgress >= 100) {
							Toast.makeText(SideShareAuthActivity.this, "正在下载离线新闻", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(SideShareAuthActivity.this, OfflineDownloadService.class);
							startService(intent);
						} else {
							Toast.makeText(SideShareAuthActivity.this, "离线新闻已经在下载中", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(SideShareAuthActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		final TextView cleancache = (TextView) findViewById(R.id.cleancache);
		if (cleancache != null) {
			cleancache.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtils.dialogBuilder(SideShareAuthActivity.this, "提示", "您需要清除缓存吗？",
							new DialogUtils.DialogCallBack() {
								@Override
								public void callBack() {
									// Runs from the dialog callback. It resets the cached column
									// files and the current column id before clearing stored
									// preferences.
									readApp.attColumnFilesCacheMap.clear();
									readApp.thisColumnID = 0;
									if (sharedPreferences != null) {
										sharedPreferences.edit().clear().commit();
									}
									CookieSyncManager.createInstance(getApplicationContext());
									CookieManager.getInstance().removeAllCookie();
									// The Handler is created on this thread, so the completion
									// toast is shown there once the delete thread sends its
									// message.
									CacheDeleteThread cacheDeleteThread = new CacheDeleteThread(
											SideShareAuthActivity.this, ReaderApplication.appID, new Handler() {
												@Override
												public void handleMessage(Message msg) {
													Toast.makeText(getApplicationContext(), "清理完成",
															Toast.LENGTH_SHORT).show();
												}
											});
									(new Thread(cacheDeleteThread)).start();
								}
							});
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (null == v) {
			return;
		}
		performClick(v.getId());
	}

	/**
	 * 执行点击事件
	 */
	private void performClick(final int vId) {
		// Only the two Weibo rows start authorization; any other id is ignored.
		if (R.id.ctvSw == vId) {
			auth(SinaWeibo.NAME);
		} else if (R.id.ctvTc == vId) {
			auth(TencentWeibo.NAME);
		}
	}

	/**
	 * Both fields are replaced on every auth call, so listener callbacks always post to the most
	 * recently created handler.
	 */
	Platform plat = null;
	Handler handlerAuth = null;

	void auth(String platName) {
		handlerAuth = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Platform plat = (Platform) msg.obj;
				if (plat == null) {
					return;
				}
				String text = "";
				switch (msg.arg1) {
				case 0:
					text = plat.getName() + " 授权失败!";
					Toast.makeText(SideShareAuthActivity.this, text, Toast.LENGTH_SHORT).show();
					break;

				case 1:
					text = plat.getName() + " 授权成功!";
					Toast.makeText(SideShareAuthActivity.this, text, Toast.LENGTH_SHORT).show();
					int vid = 0;
					if (plat.getName().equals(TencentWeibo.NAME)) {
						vid = R.id.ctvTc;
					} else if (plat.getName().equals(SinaWeibo.NAME)) {
						vid = R.id.ctvSw;
					}

					// vid stays 0 when the platform name matches neither Weibo; the null check
					// skips the update when no view is found.
					CheckedTextView v = (CheckedTextView) findViewById(vid);
					if (v != null) {
						v.setChecked(true);
						// Uses the stored nickname unless it is null, empty or the literal text
						// "null"; otherwise it falls back to the access token.
						String n = plat.getDb().get("nickname");
						String showName = null;
						if (n != null && n.length() > 0 && !"null".equals(n)) {
							showName = n;
						} else {
							showName = plat.getDb().getToken();
						}
						v.setText(showName);
					}
					break;

				case 2:
					// cancel
					text = plat.getName() + "授权已经被取消!";
					Toast.makeText(SideShareAuthActivity.this, text, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		plat = ShareSDK.getPlatform(platName);
		// When ShareSDK returns no platform for the name, nothing is started and no message is
		// sent.
		if (null != plat) {
			plat.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform plat, int action, Throwable t) {
					// Each callback only packs the outcome code and platform into a Message, so
					// the toasts and view changes run in handlerAuth.
					Message msg = new Message();
					msg.arg1 = 0;
					msg.obj = plat;
					handlerAuth.sendMessage(msg);
				}

				@Override
				public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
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
			// Starts the authorization flow; its outcome arrives only through the listener above.
			plat.authorize();
		}
	}

}
