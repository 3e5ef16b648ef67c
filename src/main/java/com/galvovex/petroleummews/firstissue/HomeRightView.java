/*
 * Builds the app's right-hand side panel and handles everything tapped in it. The constructor
 * inflates one of two layouts, chosen by the newVersionRight string resource. setData then stores
 * the item list and wires either the list-based layout (initNewView) or the grid layout
 * (initView); both read that same resource, so the view ids always match the inflated layout. Item
 * taps are dispatched on each item map's "name" key: start an offline download, clear caches, open
 * weather, or launch an activity found by class name. Logout runs on a worker thread, clears the
 * user_info preferences and the local account file, then posts to mUIHandler, which resets the
 * header on the UI thread. The header views are static, so refreshName and refreshScore can update
 * the panel built most recently from anywhere.
 */
package com.galvovex.petroleummews.firstissue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.DialogUtils.DialogCallBack;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.LoginActivity;
import com.galvovex.petroleummews.activity.ModifyUserInfoActivity;
import com.galvovex.petroleummews.activity.MyMemberCenterActivity;
import com.galvovex.petroleummews.activity.NewLoginActivity;
import com.galvovex.petroleummews.activity.SettingActivity;
import com.galvovex.petroleummews.activity.WebViewStyleLoginActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.integralmall.IntegralMallActivity;
import com.galvovex.petroleummews.service.OfflineDownloadService;
import com.galvovex.petroleummews.thread.CacheDeleteThread;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.NewUIRoundImageView;
import com.galvovex.petroleummews.weather.WeatherDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeRightView {
	/**
	 * Only used for the log line written when a tapped item has neither a special key nor an
	 * activity name.
	 */
	private String TAG = "RightView";
	private GridView listView;
	/**
	 * Static, so every constructor call overwrites it and the listeners of any instance launch
	 * from the newest activity.
	 */
	private static Activity activity;
	private Context context;
	private String title;
	private View mainView;
	/**
	 * Each map is one side item. The keys read are "name" (dispatch key), "activity" (a class name
	 * to launch), "icon" (a resource name resolved by InfoHelper.getResID) and, in the list layout
	 * only, "title" and "show". It stays null until setData, and the adapters then report zero
	 * items.
	 */
	private ArrayList<HashMap<String,String>> rightItemsList = null;
	private TextView tv_version;
	/**
	 * Stays empty when the package lookup fails, so the label then shows the prefix with no
	 * number.
	 */
	private String version="";
	private ReaderApplication readApp = null;	// 调用全局变量
	/**
	 * The "readerMsg" preferences file; the cache-clear action wipes every entry in it.
	 */
	private SharedPreferences sharedPreferences = null;// 调用共享变量
	private boolean isRight = true;		// 是否是侧边栏
	/**
	 * Set true when a cache clear is confirmed and reset to false in handler once
	 * CacheDeleteThread reports back.
	 */
	public static boolean isClear = false;
	/**
	 * The "user_info" preferences file: the login fields are written here on startup and cleared
	 * on logout.
	 */
	private SharedPreferences sp;
	/**
	 * Holds the latest logout reply. When the request cannot be sent, the false flag is put into
	 * this same map, so keys from an earlier reply remain alongside it.
	 */
	private HashMap<String, String> result = new HashMap<String, String>();
	/**
	 * Sent as the loginName parameter of the logout request. It starts from user_info with a
	 * default, is replaced by the nickname when an account is found, and is re-read from user_info
	 * just before logout.
	 */
	private String loginName = "";
	private String logoutMessage = "";
	/**
	 * 1 when the local account file was deleted during logout, 0 otherwise; carried as arg1 of the
	 * logout message.
	 */
	private int isDel = 0;
	
	private View myCommentBtn,myOrderBtn,myDiscloseBtn,myActivityBtn;
	private ImageView setup;
	// 获得一个imageloader实例
	private static ImageLoader imageLoader ;
	private ListViewOfNews newListView;
	public HomeRightView(){}

	/**
	 * Value of the newVersionRight resource; exactly "yes" selects the list-based layout.
	 */
	private  String newView;

	/**
	 * cxt must be an Activity, because it is cast. The layout is inflated without a parent; the
	 * caller attaches getView() to its own container.
	 */
	public HomeRightView(Context cxt, String title,ReaderApplication readApplication) {
		this.context=cxt;
		this.activity = (Activity)cxt;
		this.title = title;
		this.readApp = readApplication;
		this.imageLoader = ImageLoader.getInstance();
		sharedPreferences = activity.getSharedPreferences("readerMsg",
				activity.MODE_PRIVATE);
		sp = activity.getSharedPreferences("user_info",Context.MODE_PRIVATE);
		if(sp!=null){
			loginName = sp.getString("loginName",
					"喀什手机客户");
		}
		// Both this check and setData read the same resource, so the init method that runs always
		// finds its own ids in the inflated layout.
		newView = activity.getString(R.string.newVersionRight);
		if(newView!=null && newView.equals("yes")){
			mainView = LayoutInflater.from(cxt).inflate(R.layout.new_right_item_layout, null);
		}else{
			mainView = LayoutInflater.from(cxt).inflate(R.layout.right_item_layout, null);
		}
        // 取得版本号
        try {
			// On NameNotFoundException only the stack trace is printed and version keeps its empty
			// default.
			version = activity.getPackageManager().getPackageInfo(cxt.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Wires the list-based layout: header photo and name, four member-center buttons sharing one
	 * listener, integral mall, settings, version label and item list. Login state comes from
	 * Account.checkAccountInfo at the moment this runs.
	 */
	private void initNewView(){
		userPhone = (NewUIRoundImageView) mainView.findViewById(R.id.right_login_head);
		myCommentBtn = mainView.findViewById(R.id.right_myVote);
		myOrderBtn = mainView.findViewById(R.id.right_myOrder);
		myDiscloseBtn = mainView.findViewById(R.id.right_myDisclose);
		myActivityBtn = mainView.findViewById(R.id.right_myActivity);

		MyOnClickListener listener = new MyOnClickListener();
		myCommentBtn.setOnClickListener(listener);
		myOrderBtn.setOnClickListener(listener);
		myDiscloseBtn.setOnClickListener(listener);
		myActivityBtn.setOnClickListener(listener);

        name = (TextView) mainView.findViewById(R.id.title_nickname);
        name.setText("立即登录");
		title2 = (TextView) mainView.findViewById(R.id.title2);
		title1 = (TextView) mainView.findViewById(R.id.title1);
		into_integralmall = (FrameLayout) mainView.findViewById(R.id.into_integralmall);
        // 是否登录
        Account account = Account.checkAccountInfo();
        // A found account is copied into user_info. The global isLogin and isThirdParyLogin flags
        // are set here and read later, at click time, by every listener below.
        if (account!=null) {
			name.setText(account.getNickName());
			loginName = account.getNickName();
			ReaderApplication.isLogin = true;
			ReaderApplication.isThirdParyLogin=account.isThirdPartyLogin();
			// 存储登陆信息
			Editor editor = sp.edit();
			editor.putString("account", account.getLoginName());
			editor.putString("nickName", account.getNickName());
			editor.putString("loginName", account.getLoginName());
			editor.putString("userPhoto", account.getUserPhoto());
			editor.putBoolean("isLogin",true);
			editor.commit();
			imageLoader.displayImage(account.getUserPhoto(), userPhone, null, null);
			userPhone.setScaleType(ScaleType.CENTER_CROP);
		}
        else {
        	ReaderApplication.isLogin = false;
        	name.setText("立即登录");
		}
        // Three outcomes: logged out opens NewLoginActivity; a third-party login asks to confirm
        // and then logs out locally only; any other login opens ModifyUserInfoActivity.
        userPhone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        if (!ReaderApplication.isLogin) {
					Intent intent = new Intent();
					intent.setClass(activity, NewLoginActivity.class);
					activity.startActivity(intent);
				}
		        else if(ReaderApplication.isThirdParyLogin){
		        	new AlertDialog.Builder(context).setTitle("确认").setMessage("确定要退出吗？")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.cancel();
								// The preference commit and the file deletion run off the UI
								// thread, and the outcome returns through mUIHandler because views
								// may only be changed on the thread that owns them.
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										// Read before the clear below, because afterwards the key
										// would only return its default.
										if (sp != null) {
											loginName = sp.getString("loginName",
													"默认手机客户");
										}
										ReaderApplication.isLogin = false;
										Editor editor = activity.getSharedPreferences("user_info",
												Context.MODE_PRIVATE).edit();
										editor.clear();
										editor.commit();
										logoutMessage = "注销成功！";
										
										// Drops the stored ShareSDK authorization for QZone,
										// SinaWeibo and Wechat, skipping any platform that returns
										// null. No server request is made on this path, unlike the
										// logout in initView.
										Platform pform2= ShareSDK.getPlatform(QZone.NAME);
										if(pform2!=null)
											pform2.removeAccount(true);
										Platform pform= ShareSDK.getPlatform(SinaWeibo.NAME);
										if(pform!=null)
											pform.removeAccount(true);
										Platform pform1= ShareSDK.getPlatform(Wechat.NAME);
										if(pform1!=null)
											pform1.removeAccount(true);
										if (deleteAccount()) {
											isDel = 1;
										}else {
											isDel = 0;
										}
										// This path always reports success; arg1 tells whether the
										// account file existed.
										Message msg = new Message();
										msg.what = LOG_OUT_SUCCESS;
										msg.arg1 = isDel;
										msg.obj = logoutMessage;
										mUIHandler.sendMessage(msg);
									}
								}).start();
							}
						}).setNegativeButton("否", null).show();
		        }
		        else {
					Intent intent = new Intent(activity,ModifyUserInfoActivity.class);
					activity.startActivity(intent);
				}
			}
		});

        into_integralmall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The integral mall requires a login; the flag is checked at click time, so a
                // login made after setup is honoured.
                if (!ReaderApplication.isLogin) {
                    Intent intent = new Intent();
                    intent.setClass(activity, NewLoginActivity.class);
                    activity.startActivity(intent);
                }
                else {
                    Intent intent = new Intent(activity, IntegralMallActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
        setup = (ImageView) mainView.findViewById(R.id.right_setup);
        setup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,SettingActivity.class);
				activity.startActivity(intent);
			}
		});
        tv_version = (TextView) mainView.findViewById(R.id.right_tv_version);
    	tv_version.setText("Version "+version+" founder.com");
		newListView = (ListViewOfNews) mainView.findViewById(R.id.right_list);
    	newListView.setAdapter(new NewItemAdapter());
    	
    	newListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemId returns the position, so doSomething receives the index into
				// rightItemsList.
				int itemId=(int)parent.getAdapter().getItemId(position);
				doSomething(itemId);
			}
    	});
	}
	
    /**
     * Dispatches a tap in the list layout by the item's "name" key, falling back to its "activity"
     * class name.
     */
    private void doSomething(int position){
		String activityName = rightItemsList.get(position).get("activity");
		String key = rightItemsList.get(position).get("name");
		// Items with no key are ignored, even if they name an activity.
		if (key==null||key.equals("")) {
			return;
		}
		if (key.equals("offline")) {//离线新闻
			boolean isOK = InfoHelper.checkNetWork(context);
				if (isOK) {
					// A progress value in [0, 100) means a download is running: for example 40
					// only shows a toast, while 100 or -1 starts OfflineDownloadService.
					if (ReaderApplication.OfflineDownProgress >= 0
							&& ReaderApplication.OfflineDownProgress < 100) {
						Toast.makeText(activity, "离线新闻已经在下载中",
								Toast.LENGTH_SHORT).show();
					} else {
					Toast.makeText(activity, "正在下载离线新闻",
							Toast.LENGTH_SHORT).show();
					// 启动下载离线新闻的服务
					Intent intent = new Intent(activity,
							OfflineDownloadService.class);
					activity.startService(intent);
				}
			} else {
				Toast.makeText(activity, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}


		}else if (key.equals("clear")) { //清理缓存
			DialogUtils.dialogBuilder(activity, "提示", "您需要清除缓存吗？",
					new DialogCallBack() {
						@Override
						public void callBack() {
							HomeRightView.isClear=true;
							// Only this copy of the clear action also empties the in-memory column
							// cache and resets thisColumnID to 0; the grid version in initView
							// skips both.
							readApp.attColumnFilesCacheMap.clear();// 首先将内存中保存的栏目名称和htm内容的所有缓存清楚
							readApp.thisColumnID = 0;
							sharedPreferences.edit().clear().commit();// 清理保存的信息
							// 清除所有cookie
							CookieSyncManager
									.createInstance(activity
											.getApplicationContext());
							CookieManager cookieManager = CookieManager
									.getInstance();
							cookieManager.removeAllCookie();
							// 将缓存列表设置为“过期”
							new Thread(new CacheDeleteThread(activity,
									ReaderApplication.appID, handler)).start();
						}
					});
		}else if ("weather".equals(key)) { // 天气
			// 跳转到天气详细界面
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The city comes from the static HomeSideShowActivity.cityName. Request code 100 sends
			// the result to the hosting activity's onActivityResult.
			bundle.putString("city", HomeSideShowActivity.cityName);
			intent.putExtras(bundle);
			intent.setClass(activity.getApplication()
					.getApplicationContext(), WeatherDetailActivity.class);
			activity.startActivityForResult(intent, 100);
		} else {
			// activityName must be a fully qualified class name. An unknown name only prints a
			// stack trace, and the started activity receives isRight as true.
			if (activityName != null && !activityName.equals("")) {
				try {
					// 根据获得的activity名称来跳转到指定activity
					Intent intent = getIntent(Class.forName(activityName));
					intent.putExtra("isRight", isRight);
					activity.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

			} else {
				Log.i(TAG, "没有配置");
			}
		}
	
    }
    
    /**
     * Wires the grid layout. It uses the same account check as initNewView but stores no photo or
     * third-party flag.
     */
    private void initView(){
    	LinearLayout user_info = (LinearLayout)mainView.findViewById(R.id.right_login);
        name = (TextView) mainView.findViewById(R.id.title_nickname);
        name.setText("立即登录");
        // 是否登录
        Account account = Account.checkAccountInfo();
        if (account!=null) {
			name.setText(account.getNickName());
			loginName = account.getNickName();
			ReaderApplication.isLogin = true;
			// 存储登陆信息
			Editor editor = sp.edit();
			editor.putString("account", account.getLoginName());
			editor.putString("nickName", account.getNickName());
			editor.putString("loginName", account.getLoginName());
			editor.putBoolean("isLogin", true);
			editor.commit();
		}
        else {
        	ReaderApplication.isLogin = false;
        	name.setText("立即登录");
		}

		// The login string resource set to exactly "xdkb" selects the web-view login flow; any
		// other value uses the confirm-and-logout dialog below.
		String loginMode=activity.getString(R.string.login);
		if(loginMode!=null && loginMode.equals("xdkb")){
			// 新登录
			Handler loginHandler=new Handler(){
				@Override
				public void handleMessage(android.os.Message msg) {
					if(msg.what==0){
						TextView title_name=(TextView) mainView.findViewById(R.id.title_nickname);
						String nickName=(String) WebViewStyleLoginActivity.GetUserInfo("name", "String",mainView.getContext());
						if(nickName==null || nickName.length()==0)
							nickName="立即登录";
						title_name.setText(nickName);
						
						//头像
						ImageView head=(ImageView)mainView.findViewById(R.id.right_login_head);
						if(head!=null){
							ImageLoader imageLoader = ImageLoader.getInstance();
							String sheadImg=(String) WebViewStyleLoginActivity.GetUserInfo("img", "String",mainView.getContext());
							if(sheadImg==null || sheadImg.length()==0){
								head.setImageResource(R.drawable.user);
							}
							else{
								imageLoader.displayImage(sheadImg, head, null, null);

							}
							head.setScaleType(ScaleType.CENTER_CROP);
						}
					}
				}
			};
			readApp.loginHandler=loginHandler;
			loginHandler.sendEmptyMessage(0);
			
			// Opens WebViewStyleLoginActivity only when IsLogin_Alert returns false. The same
			// instance serves both the header row and the head image.
			class CLoginClick implements OnClickListener{
				private ReaderApplication readApp=null;
				
				private Context cxt=null;
				
				public CLoginClick(Context cxt,ReaderApplication readApp){
					this.readApp=readApp;
					this.cxt=cxt;
				}
				
				@Override
				public void onClick(View v) {
			        Intent intent = new Intent();
					intent.setClass(activity, WebViewStyleLoginActivity.class);
					Bundle bundle = new Bundle();
					
					boolean isAlert=WebViewStyleLoginActivity.IsLogin_Alert(cxt,readApp);
					if(!isAlert)
						activity.startActivity(intent);
				}
			}
			CLoginClick onclickLogin=new CLoginClick(activity, readApp);
			user_info.setOnClickListener(onclickLogin);
			
			ImageView head=(ImageView)mainView.findViewById(R.id.right_login_head);
			if(head!=null)
				head.setOnClickListener(onclickLogin);
		}
		else{
			user_info.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
			        if (!ReaderApplication.isLogin) {
						Intent intent = new Intent();
						intent.setClass(activity, LoginActivity.class);
						activity.startActivity(intent);
					} else {
			        	new AlertDialog.Builder(context).setTitle("确认").setMessage("确定要退出吗？")
							.setPositiveButton("是", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.cancel();
									new Thread(new Runnable() {
										
										@Override
										public void run() {
											if (sp != null) {
												loginName = sp.getString("loginName",
														"默认手机客户");
											}
											// Local state is cleared only when the reply has
											// "success" equal to "true". Any other reply, or a
											// missing server address, sends LOG_OUT_ERROR and
											// keeps the user logged in.
											HashMap<String, String> logoutResult = logout(readApp.registServer, getLogoutMap());
											if (logoutResult.containsKey("success") && logoutResult.get("success").equals("true")) {
												ReaderApplication.isLogin = false;
												// Unlike the third-party path, this one also turns
												// off auto-login.
												ReaderApplication.isAutoLogin = false;
												Editor editor = activity.getSharedPreferences("user_info",
														Context.MODE_PRIVATE).edit();
												editor.clear();
												editor.commit();
												logoutMessage = "注销成功！";
												if (deleteAccount()) {
													isDel = 1;
												}
												else {
													isDel = 0;
												}
												Message msg = new Message();
												msg.what = LOG_OUT_SUCCESS;
												msg.arg1 = isDel;
												msg.obj = logoutMessage;
												mUIHandler.sendMessage(msg);
											}
											else {
												logoutMessage = "注销失败，请重试！";
												Message msg = new Message();
												msg.what = LOG_OUT_ERROR;
												msg.obj = logoutMessage;
												mUIHandler.sendMessage(msg);
											}
										}
									}).start();
								}
							}).setNegativeButton("否", null).show();
					}
				}
			});
		}
        // 设置版本号
    	tv_version = (TextView) mainView.findViewById(R.id.right_tv_version);
    	tv_version.setText("版本："+version);
    	listView = (GridView)mainView.findViewById(R.id.right_gridview);
    	// ItemAdapter draws each rightItemsList entry as a grid cell.
    	listView.setAdapter(new ItemAdapter());
    	listView.setOnItemClickListener(new OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			// Unlike the list layout, this uses the click position directly as the index.
    			String activityName = rightItemsList.get(position).get("activity");
    			String key = rightItemsList.get(position).get("name");
    			if (key==null||key.equals("")) {
    				return;
    			}
    			if (key.equals("offline")) {//离线新闻
    				boolean isOK = InfoHelper.checkNetWork(context);
					if (isOK) {
						if (ReaderApplication.OfflineDownProgress >= 0
								&& ReaderApplication.OfflineDownProgress < 100) {
							Toast.makeText(activity, "离线新闻已经在下载中",
									Toast.LENGTH_SHORT).show();
						} else {
						Toast.makeText(activity, "正在下载离线新闻",
								Toast.LENGTH_SHORT).show();
						// 启动下载离线新闻的服务
						Intent intent = new Intent(activity,
								OfflineDownloadService.class);
						activity.startService(intent);
					}
				} else {
					Toast.makeText(activity, R.string.network_error,
							Toast.LENGTH_SHORT).show();
				}


    			}else if (key.equals("clear")) { //清理缓存
    				// Same as the clear action in doSomething, except that the in-memory column
    				// cache and thisColumnID are left untouched.
    				DialogUtils.dialogBuilder(activity, "提示", "您需要清除缓存吗？",
    						new DialogCallBack() {
    							@Override
    							public void callBack() {
    								HomeRightView.isClear=true;
    								sharedPreferences.edit().clear().commit();// 清理保存的信息
    								// 清除所有cookie
    								CookieSyncManager
    										.createInstance(activity
    												.getApplicationContext());
    								CookieManager cookieManager = CookieManager
    										.getInstance();
    								cookieManager.removeAllCookie();
    								// 将缓存列表设置为“过期”
    								new Thread(new CacheDeleteThread(activity,
    										ReaderApplication.appID, handler)).start();
    							}
    						});
    			}else if ("weather".equals(key)) { // 天气
					// 跳转到天气详细界面
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("city", HomeSideShowActivity.cityName);
					intent.putExtras(bundle);
					intent.setClass(activity.getApplication()
							.getApplicationContext(), WeatherDetailActivity.class);
					activity.startActivityForResult(intent, 100);
				} else {
    				if (activityName != null && !activityName.equals("")) {
    					try {
    						// 根据获得的activity名称来跳转到指定activity
    						Intent intent = getIntent(Class.forName(activityName));
    						intent.putExtra("isRight", isRight);
    						activity.startActivity(intent);
    					} catch (ClassNotFoundException e) {
    						e.printStackTrace();
    					}

    				} else {
    					Log.i(TAG, "没有配置");
    				}
				}
    			

    		}
    	});
    }

	private FrameLayout into_integralmall;
	/**
	 * Static, so the static refresh methods can reach them. They are only assigned in initNewView
	 * and stay null with the grid layout, which is why every use is guarded.
	 */
	private static TextView title2;
	private static TextView title1;

	/**
	 * 设置侧滑宽度
	 * @param width
	 */
	public void setWidth(int width){
		LayoutParams params = listView.getLayoutParams();
		params.width = width;
		listView.setLayoutParams(params);
	}
	
	/**
	 * 设置右边栏的相关内容
	 * @param newslist
	 */
	public void setData(ArrayList<HashMap<String,String>> newslist){
		this.rightItemsList = newslist;
		newView = activity.getString(R.string.newVersionRight);
		if(newView!=null && newView.equals("yes")){
			initNewView();
		}else{
			initView();
		}
	}

	/**
	 * 得到指定的右边栏视图
	 * @return mainView
	 */
	public View getView(){
		return mainView;
	}
	
	/**
	 * Each call inflates a new cell without reusing convertView. The "icon" value is a resource
	 * name turned into a drawable id by InfoHelper.getResID.
	 */
	public class ItemAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return rightItemsList == null ? 0 : rightItemsList.size();
		}
		@Override
		public Object getItem(int position) {
			return rightItemsList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = View.inflate(context, R.layout.side_right_gridveiw_item, null);
			ImageView iv = (ImageView) v.findViewById(R.id.right_griditem_image);
			String img = rightItemsList.get(position).get("icon");
			iv.setBackgroundDrawable(context.getResources().getDrawable(InfoHelper.getResID(context, img)));
			return v;
		}
	}

	/**
	 * Like ItemAdapter, but each row also shows "title", and an indicator image that is visible
	 * only when "show" is exactly "true".
	 */
	public class NewItemAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return rightItemsList == null ? 0 : rightItemsList.size();
		}
		@Override
		public Object getItem(int position) {
			return rightItemsList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = View.inflate(context, R.layout.new_right_listveiw_item, null);
			ImageView iv = (ImageView) v.findViewById(R.id.right_listitem_image);
			TextView tv = (TextView) v.findViewById(R.id.right_listitem_title);
			ImageView iv_info= (ImageView)v.findViewById(R.id.right_listitem_info);
			String img = rightItemsList.get(position).get("icon");
			iv.setBackgroundDrawable(context.getResources().getDrawable(InfoHelper.getResID(context, img)));
			String title = rightItemsList.get(position).get("title");
			tv.setText(title);
			String show = rightItemsList.get(position).get("show");
			if(show!=null && show.equals("true")){
				iv_info.setVisibility(View.VISIBLE);
			}else{
				iv_info.setVisibility(View.GONE);
			}
			return v;
		}
	}

	/**
	 * 设置此视图可获得焦点
	 * @param fouce
	 */
	public void setViewFouse(boolean fouce){
		mainView.setEnabled(fouce);
		mainView.setFocusable(fouce);
		listView.setEnabled(fouce);
	}
	/**
	 * Builds an explicit intent from the current static activity to cls.
	 */
	private Intent getIntent(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(activity, cls);
		return intent;
	}

	/**
	 * Any message arriving here is taken as a finished cache clear. Afterwards the news template
	 * is set up again in the current store place.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Toast.makeText(activity.getApplicationContext(), "缓存清除成功",
					Toast.LENGTH_SHORT).show();
			isClear = false;
			ReaderHelper.initNewsTemplate(context, FileUtils.getStorePlace());// 成功后重新创建一次“栏目流数据”随意一个属性变更就可以
		};
	};

    /**
     * Static header views shared with refreshName, refreshScore and mUIHandler; each new
     * initNewView or initView call rebinds them to the newest layout.
     */
    private static NewUIRoundImageView userPhone;
    private static TextView name;
	
    /**
     * Values for msg.what passed from the logout threads to mUIHandler.
     */
    private final int LOG_OUT_SUCCESS = 0;
    private final int LOG_OUT_ERROR = 1;
    //删除本地保存的账号文件
    private boolean deleteAccount(){
    	String path = "FounderReader" + File.separator + "Account";
		String fileName = readApp.siteid + "_account.txt";
		
		File pastfile = FileUtils.getFile(context, path, fileName, FileUtils.STORE_PLACE_PHONE);
		if (pastfile != null && pastfile.exists() && !pastfile.isDirectory()) {
			pastfile.delete();
			return true;
		}
		return false;
    }
    /**
     * Created with the no-argument Handler constructor, so it runs on the thread that built this
     * object, normally the UI thread.
     */
    private Handler mUIHandler = new Handler()
    {
        public void handleMessage (Message msg)
        {
        	String toastMessage = (String)msg.obj;
            switch (msg.what) {
            // Resets the header to its logged-out look, clears the main view's photo through
            // HomeMainView.refreshMainPhoto(""), and shows the message text.
            case LOG_OUT_SUCCESS:
            {
            	if (name != null) {
            		name.setText("立即登录");
            	}
            	if (userPhone != null) {
					userPhone.setImageResource(R.drawable.user);
            	}
            	// title2 is hidden under this same check because both title views are assigned
            	// together in initNewView.
            	if (title1 != null) {
					title1.setText("登录赢积分，抢大礼！");
					title2.setVisibility(View.GONE);
            	}
				HomeMainView.refreshMainPhoto("");
            	Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
            	break;
            }
            // On failure only the message is shown; the header keeps the logged-in details.
            case LOG_OUT_ERROR:
            {
            	Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
            	break;
            }
            }
        }
    };
    
    /**
     * A blank photo URL shows the default user image. A blank score shows the login prompt and
     * hides title2. For example, score "120" gives "120积分  去兑换>>" with title2 visible.
     */
    public static void refreshName(String nickName,String userPhotoUrl,String score){
    	if (name!=null) {
    		name.setText(nickName);
		}
    	if (userPhone!=null) {
    		if(!StringUtils.isBlank(userPhotoUrl)){
    			imageLoader.displayImage(userPhotoUrl,userPhone,null, null);
    			userPhone.setScaleType(ScaleType.CENTER_CROP);
    		}else {
    			userPhone.setImageResource(R.drawable.user);
			}
		}
		if (title1!=null) {
			if(!StringUtils.isBlank(score)){
				title1.setText(score+"积分  去兑换>>");
				title2.setVisibility(View.VISIBLE);
			}else {
				title1.setText("登录赢积分，抢大礼！");
				title2.setVisibility(View.GONE);
			}
		}
    }

     /**
      * Same score rule as refreshName, without touching the name or photo.
      */
     public static void refreshScore(String score){
		if (title1!=null) {
			if(!StringUtils.isBlank(score)){
				title1.setText(score+"积分  去兑换>>");
				title2.setVisibility(View.VISIBLE);
			}else {
				title1.setText("登录赢积分，抢大礼！");
				title2.setVisibility(View.GONE);
			}
		}
    }

    /**
     * "logout" is appended to serverUrl with no separator, so serverUrl must already end where the
     * endpoint name goes. A null or blank URL, or null params, leaves the reply as a false flag.
     */
    private HashMap<String, String> logout(String serverUrl, ArrayList<NameValuePair> params) {
		if (serverUrl != null && !StringUtils.isBlank(serverUrl) && params != null) {
			String url = serverUrl + "logout";
			HttpUtils httpUtils = new HttpUtils();
			result = httpUtils.httpPostForm(url, params);
		} else {
			result.put("success", "false");
		}
		return result;
	}


	/**
	 * Builds the two form fields for the logout POST: the current loginName and the global
	 * CustomerId.
	 */
	private ArrayList<NameValuePair> getLogoutMap() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("loginName", loginName));
		params.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
		return params;
	}

	/**
	 * Logged-out users go to the login page. Otherwise the member center opens with mctype set to
	 * 1 for comments, 2 for disclosures and 5 for activities. The order button has no case, so its
	 * bundle carries no mctype.
	 */
	public class MyOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (!ReaderApplication.isLogin) {
				Intent intent = new Intent();
				intent.setClass(activity, NewLoginActivity.class);
				activity.startActivity(intent);
			} else {
				Intent intent=new Intent();
				intent.setClass(activity,MyMemberCenterActivity.class);
				Bundle bundle = new Bundle();
				switch (v.getId()) {
					case R.id.right_myVote:
						bundle.putInt("mctype",1);
						break;
					case R.id.right_myDisclose:
						bundle.putInt("mctype",2);
						break;
					case R.id.right_myActivity:
						bundle.putInt("mctype",5);
						break;
					default:
						break;
				}
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		}
	}

}
