/*
 * Builds and drives the left slide-out panel of the home screen, whose rows come from
 * readApp.columns through ItemAdapter. The constructor only inflates the layout and marks the
 * first column as selected. setDatas must be called next, because it runs initTitleView and
 * initView, which look up every child view and attach the listeners. Tapping a row switches the
 * content through HomeMainView and slides back to it via HomeSideShowView. Many fields are static,
 * so the static refresh methods and changeColumn act on the views of whichever instance was set up
 * last. Logout runs on a worker thread and posts its result to mUIHandler, which resets the login
 * widgets on the main thread.
 */
package com.galvovex.petroleummews.firstissue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.ModifyUserInfoActivity;
import com.galvovex.petroleummews.activity.MyMessageActivity;
import com.galvovex.petroleummews.activity.NewLoginActivity;
import com.galvovex.petroleummews.activity.SearchNewsActivity;
import com.galvovex.petroleummews.activity.SettingActivity;
import com.galvovex.petroleummews.activity.SplashRePlayActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.integralmall.IntegralMallActivity;
import com.galvovex.petroleummews.util.WebViewUtil;
import com.galvovex.petroleummews.view.NewUIRoundImageView;
import com.galvovex.petroleummews.weather.DataService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class HomeLeftView{
	private static String TAG = "HomeLeftView";
	
	/**主面板 view **/
	private View mainView; 
	/** context**/
	private static Context context;
	private Activity activity;
	/** HomeMainView 对象 */
	private static HomeMainView main_show_view;
	private HomeSideShowView myMoveView;
	private ReaderApplication readApp; // 全局变量
	private FragmentManager fm;
	private String title, activityName, cityName;
	private static int activitytype;
	/**
	 * Matched by name in ItemAdapter.getView to choose the highlighted row, so two columns with
	 * the same name would both be highlighted.
	 */
	private static String judgeTitle = "";// 用于标识，当前点击栏目
	public static Column currentColumn;// 用于标识，当前点击栏目
	public ItemAdapter adapter;// 左面板listView的适配器
	/**
	 * Starts at -1 and is updated only when a list tap selects a column different from thisAttID.
	 */
	public static int currentIndex = -1;// 当前选中父栏目
	private LinearLayout ll_saoma;// 扫一扫
	private LinearLayout ll_baoliao;// 爆料
	private LinearLayout ll_toupiao;// 投票
	/**左侧view 天气模块*/
	private static WebView weatherWebView;
	/**
	 * Read only in initTitleView, so assigning a new path affects only panels set up afterwards;
	 * refreshWeatherInfo reloads the WebView's current page and does not reread this field.
	 */
	public static String strWeatherHtml = "file:///data/data/com.galvovex.petroleummews/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";  // 天气html文件路径
	/** 天气模块**/
	private Button weatherinfo;
	/**
	 * Holds the ID of the last column switched to from the list and is compared on every tap to
	 * detect a repeat; as a static int it is 0 until the first switch.
	 */
	public static int thisAttID;   // 当前选中栏目的ID
	private ListView listView;     // 左边展开listView
	private static ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;// 图片首次显示动画监听
	private static TextView nameTextView;
	private static TextView integralTextView;
	private ImageView gohome;
	private static NewUIRoundImageView userPhone;
	public Location location;
	private DataService dataService;
	private View left_bt_exchange;// 兑换栏目
	private View left_bt_message;// 系统消息栏目
	private View left_bt_setting;// 系统设置栏目
	private View.OnClickListener menuClickListener;
	private View mClearBtn;// 清空按钮
	private EditText mSearchEditText;// 文字录入框
	private ImageView searchImageView;// 搜索按钮

	/** * 储存大小、名称、是否是新闻列表的实体链表 */
	private ArrayList<HashMap<String, String>> itemsList = null;

	/** * 储存大小、名称、是否是新闻列表的实体链表。服务端的 */
	private ArrayList<HashMap<String, String>> downLeftItemsList = null;

	/** 服务端的栏目 */
	private ArrayList<HashMap<String, String>> itemsListr_serverbased = null;

	private ArrayList<View> leftBackGrounds = new ArrayList<View>();
	private ListView down_list;
	private View llogin;
	private SharedPreferences sp;
	private String version = "";
	private String loginName = "";

	/**
	 * Message codes for mUIHandler; the logout thread shown here always sends LOG_OUT_SUCCESS and
	 * reports the file deletion through arg1.
	 */
	private final int LOG_OUT_SUCCESS = 0;
	private final int LOG_OUT_ERROR = 1;
	/**
	 * Written by the logout thread: 1 when the cached account file was found and deleted,
	 * otherwise 0. It is then copied into the message's arg1.
	 */
	private int isDel = 0;
	private LinearLayout leftSearchBtn;
	private LinearLayout mainLL;

	/**
	 * ImageLoadingListener监听动画
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized because it is shared by every listener instance and may be
		 * touched from loader threads. A URI fades in only on its first successful load in the
		 * process, and the list only grows.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			if (loadedImage != null) {
				// Example: the first load of a URI finds it absent, fades it in over 100 ms and
				// records it. When the row is rebuilt later, the same URI appears without the
				// fade. A failed load (null bitmap) records nothing, so a retry still fades.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	public HomeLeftView() {
	}

	/**
	 * The context must be an Activity because it is cast, and readApp.columns must hold at least
	 * one entry because entry 0 becomes the initial selection. The static context and
	 * main_show_view are overwritten by each new instance.
	 */
	@SuppressLint("InflateParams")
	public HomeLeftView(Context context, HomeSideShowView myMoveView,
			HomeMainView main_show_view, FragmentManager fm,
			ReaderApplication readApp) {
		HomeLeftView.context = context;
		this.activity = (Activity) context;
		this.myMoveView = myMoveView;
		HomeLeftView.main_show_view = main_show_view;
		this.fm = fm;
		this.readApp = readApp;

		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();

		// ImageLoader is a singleton, so this single online check at construction blocks or allows
		// network image downloads app-wide until something sets it again.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(context));
		sp = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// 读取当前的title名称
		judgeTitle = readApp.columns.get(0).getColumnName();
		currentColumn = readApp.columns.get(0);
		LayoutInflater mInflater = LayoutInflater.from(context);
		// The panel is inflated with a null parent, so the XML root's layout attributes are not
		// applied here; the caller attaches the view returned by getView.
		mainView = mInflater.inflate(R.layout.left_item_layout, null);
	}

	/**天气界面加载*/
	private void initTitleView() {
		// Stored in a static field so the static refreshWeatherInfo can reach it. This must run
		// after the constructor, because mainView is null before that.
		weatherWebView = (WebView) mainView.findViewById(R.id.sideleft_weatherWebView);
		weatherWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		weatherWebView.setHorizontalScrollBarEnabled(false); // 不显示水平滚动条
		weatherWebView.setVerticalScrollBarEnabled(false); // 不显示垂直滚动条
		// An initial scale of 100 means 100 percent; the density, overview mode and wide viewport
		// below then fit the local template page to the panel width.
		weatherWebView.setInitialScale(100);
		WebSettings webSettings = weatherWebView.getSettings();
		WebSettings.ZoomDensity density = WebViewUtil.getWebViewZoomDensity(activity.getApplication().getApplicationContext());
		webSettings.setDefaultZoom(density);
		webSettings.setLoadWithOverviewMode(true);// 排版适应屏幕
		webSettings.setUseWideViewPort(true);// 可任意比例缩放
		// 支持javaScript脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.setTextSize(WebSettings.TextSize.LARGER);
		weatherWebView.loadUrl(strWeatherHtml);

		weatherinfo = (Button) mainView.findViewById(R.id.sideleft_weatherinfo);

		dataService = new DataService();
	}

	/**
	 * 初始化左侧面板的控件和点击事件
	 */
	private void initView() {

		userPhone = (NewUIRoundImageView) mainView.findViewById(R.id.login_head_left);
		nameTextView = (TextView) mainView.findViewById(R.id.title_nickname_left);
		nameTextView.setText("立即登录");
		integralTextView = (TextView) mainView.findViewById(R.id.title_left_jifen);

		// A non-null account counts as logged in. Its fields are mirrored into the user_info
		// preferences, the same file the logout thread clears, and the global login flags are set
		// from it.
		Account accountScoreInfo = Account.checkAccountInfo();
		if (accountScoreInfo!=null) {
			nameTextView.setText(accountScoreInfo.getNickName());
			integralTextView.setVisibility(View.VISIBLE);
			integralTextView.setText(accountScoreInfo.getScore() + "积分");
			this.loginName = accountScoreInfo.getNickName();
			ReaderApplication.isLogin = true;
			ReaderApplication.isThirdParyLogin = accountScoreInfo.isThirdPartyLogin();//是否为第三方登录
			SharedPreferences.Editor mEditor = sp.edit();
			mEditor.putString("account", accountScoreInfo.getLoginName());
			mEditor.putString("nickName", accountScoreInfo.getNickName());
			mEditor.putString("loginName", accountScoreInfo.getLoginName());
			mEditor.putString("userPhoto", accountScoreInfo.getUserPhoto());
			mEditor.putBoolean("isLogin", true);
			mEditor.commit();
			// The avatar is loaded only when a photo URL exists. Otherwise the layout's default
			// image stays.
			if (accountScoreInfo.getUserPhoto()!=null) {
				imageLoader.displayImage(accountScoreInfo.getUserPhoto(), userPhone, null, null);
				userPhone.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}else {
			ReaderApplication.isLogin = false;
			nameTextView.setText("立即登录");
			integralTextView.setVisibility(View.GONE);
		}
		
		// One listener serves the three menu buttons and dispatches on the view ID. Each case
		// fills a fresh explicit Intent naming the target activity.
		menuClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent();

				switch (v.getId()) {
				// 兑换
				case R.id.left_bt_exchange:
					mIntent.setClass(activity, IntegralMallActivity.class);
					activity.startActivity(mIntent);
					break;

				// 系统消息
				case R.id.left_bt_message:
					mIntent.setClass(activity, MyMessageActivity.class);
					activity.startActivity(mIntent);
					break;

				// 系统设置
				case R.id.left_bt_setting:
					mIntent.setClass(activity, SettingActivity.class);
					activity.startActivity(mIntent);
					break;

				case R.id.bt_search_clearbt:
					if (mSearchEditText != null) {
						mSearchEditText.setText("");
					}
					break;

				
				default:
					break;
				}
			}
		};

		// 兑换
		left_bt_exchange = mainView.findViewById(R.id.left_bt_exchange);
		left_bt_exchange.setOnClickListener(menuClickListener);

		// 系统消息
		left_bt_message = mainView.findViewById(R.id.left_bt_message);
		left_bt_message.setOnClickListener(menuClickListener);

		// 系统设置
		left_bt_setting = mainView.findViewById(R.id.left_bt_setting);
		left_bt_setting.setOnClickListener(menuClickListener);

		llogin = mainView.findViewById(R.id.left_login);

		mSearchEditText = (EditText) mainView
				.findViewById(R.id.et_search_keyword);
		// 设置键盘监听事件
		mSearchEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_ENTER == keyCode
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// Example: typing a word and pressing Enter starts SearchNewsActivity with
					// that word as mKeyWordsStr and columnId "0". Empty text only shows the prompt
					// toast.
					String mKeyWordsStr = mSearchEditText.getText().toString();
					if (mKeyWordsStr != null && mKeyWordsStr.length() > 0) {
						Intent mmIntent = new Intent();
						mmIntent.putExtra("mKeyWordsStr", mKeyWordsStr);
						mmIntent.putExtra("columnId", "0");
						mmIntent.setClass(context, SearchNewsActivity.class);
						activity.startActivity(mmIntent);
					} else {
						// 关键字为空，提示输入
						Toast.makeText(context, "请输入关键词", Toast.LENGTH_SHORT)
								.show();
					}
					return true;
				}
				return false;
			}
		});

		searchImageView = (ImageView) mainView
				.findViewById(R.id.bt_search_searchbt_left);
		// Repeats the Enter-key search logic exactly, so a change to either path has to be made in
		// both.
		searchImageView
				.setOnClickListener(new ImageView.OnClickListener() {

					public void onClick(View v) {
						String mKeyWordsStr = mSearchEditText.getText()
								.toString();
						if (mKeyWordsStr != null && mKeyWordsStr.length() > 0) {
							Intent mmIntent = new Intent();
							mmIntent.putExtra("mKeyWordsStr", mKeyWordsStr);
							mmIntent.putExtra("columnId", "0");
							mmIntent.setClass(context, SearchNewsActivity.class);
							activity.startActivity(mmIntent);
						} else {
							// 关键字为空，提示输入
							Toast.makeText(context, "请输入关键词",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		// 用户名点击事件
		llogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!ReaderApplication.isLogin) {
					Intent intent = new Intent();
					intent.setClass(activity, NewLoginActivity.class);
					activity.startActivity(intent);
				} else {
					if (ReaderApplication.isThirdParyLogin) {
					new AlertDialog.Builder(context)
							.setTitle("确认")
							.setMessage("确定要退出吗？")
							.setPositiveButton("是",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {

											// The dialog is closed first. The preference clearing
											// and file deletion then run off the main thread, and
											// the views are updated only through mUIHandler
											// because they cannot be touched from this thread.
											dialog.cancel();
											new Thread(new Runnable() {
												@Override
												public void run() {
													if (sp!=null) {
														// Reads the login name before the clear below wipes
														// the preferences.
														loginName = sp.getString("loginName", "默认手机客户");
													}
													ReaderApplication.isLogin = false;
													// Clears the whole user_info file, the same one sp
													// reads, including the isLogin flag that initView
													// wrote.
													SharedPreferences.Editor SerEditor = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
													SerEditor.clear();//清理数据
													SerEditor.commit();
													boolean deleteAccountForCache = deleteAccount();//同时删除本地缓存
													if (deleteAccountForCache) {
														isDel = 1;
													}else {
														isDel = 0;
													}
													// The success code is sent whether or not the
													// account file existed; only arg1 reflects the
													// deletion.
													Message mMsg = new Message();
													mMsg.what = LOG_OUT_SUCCESS;
													mMsg.arg1 = isDel;
													mMsg.obj = "注销成功！";
													mUIHandler.sendMessage(mMsg);
												}
											}).start();

										}
									})
							.setNegativeButton("否", null)
							.show();
					}else {// 切换至个人中心
						Intent intent = new Intent(activity, ModifyUserInfoActivity.class);
						activity.startActivity(intent);
					}
				}
			}
		});

		listView = (ListView) mainView.findViewById(R.id.left_item_list);
		adapter = new ItemAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				
				// Sets the slide state to 1 before anything else. The getNowState() check further
				// down reads this value, so moveToMain runs after a switch unless showHomeView
				// changes the state in between.
				myMoveView.setNowState(1);

				// The row position indexes readApp.columns directly, the same list ItemAdapter
				// shows, so rows and positions match only while that list is not changed without
				// notifyDataSetChanged.
				int _thisID = readApp.columns.get(position).getColumnID();
				currentColumn = readApp.columns.get(position);

				// Tapping the column that is already selected only shows a toast and slides back
				// to the main view; nothing is reloaded.
				if (thisAttID == _thisID) {
					Toast.makeText(context,
							"当前已是" + readApp.columns.get(position).getColumnName(),
							Toast.LENGTH_SHORT).show();// 选择栏目与已选择栏目相同的情况下
					myMoveView.moveToMain(true);
				} else {
					currentIndex = position;
					readApp.eventSubmitUtil
							.submitColumnClickEvent(readApp.columns.get(position)
									.getFullNodeName());

					// 切换后，将展开ID记录
					thisAttID = _thisID;
					// 读取栏目类型
					activitytype = readApp.columns.get(position).getColumnType();
					Log.i(TAG, "activitytype===" + activitytype);
					// Only positive column types are shown. Type 106 also stores the column value
					// in the static HomeMainView.webUrl before showHomeView runs.
					if (activitytype > 0) {
						if (activitytype == 106) {
							String url = readApp.columns.get(position)
									.getColumnValue();
							HomeMainView.webUrl = url;
							Log.i(TAG, "url===" + url);
						}

						HomeMainView.setHomeTitle(readApp.columns.get(position)
								.getColumnName());
						judgeTitle = readApp.columns.get(position)
								.getColumnName();// 当前的title名称

						main_show_view.setCurrentIndex(position);
						main_show_view.showHomeView(readApp.columns.get(position));

						if (myMoveView.getNowState() == 1) {
							myMoveView.moveToMain(true);
						}

						// Rebuilds the rows so that getView moves the highlight to the new
						// judgeTitle.
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(context, "请退出重试", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});

		gohome = (ImageView) mainView.findViewById(R.id.left_goHome);
		gohome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i(TAG,"点击了返回首页图片");
				Intent jumpIntent = new Intent();
				Bundle bundle = new Bundle();
				jumpIntent.setClass(context, SplashRePlayActivity.class);
				activity.startActivity(jumpIntent);
			}
		});

		// Reports one click event for the first column on each initView, matching the initial
		// selection made in the constructor.
		readApp.eventSubmitUtil
				.submitColumnClickEvent(readApp.columns.get(0).getFullNodeName());
	}
	
	/**
	 * 设置列表的宽度
	 * 
	 * @param width
	 *            列表宽度
	 */
	public void setWidth(int width) {

		// listView is assigned in initView, so this must be called after setDatas.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.width = width;
		listView.setLayoutParams(params);

	}

	// 传入栏目数据，重置左侧栏目点击状态并初始化视图
		public void setDatas(
				ArrayList<HashMap<String, String>> itemsList,
				ArrayList<HashMap<String, String>> itemsListr_serverbased){
		
		this.itemsList = itemsList;
		this.itemsListr_serverbased = itemsListr_serverbased;
		
		for (int i = 0; i < readApp.leftColumns.size(); i++) {
			readApp.leftColumns.get(i).setClicked(false);
		}
		
		initTitleView();
		initView();
	}

	public View getView() {
		return mainView;
	}
	

	/**
	 * 是否响应事件，展开后，menu不可获取焦点
	 * @param flag
	 */
	public void setViewFouse(boolean flag) {
		// Only the column list is enabled or disabled; the search box, login area and menu buttons
		// keep responding.
		listView.setEnabled(flag);
	}
	
	
	/**左侧栏目列表的适配器*/
	public class ItemAdapter extends BaseAdapter{
		public int getCount() {
			// A null column list yields an empty panel instead of an exception.
			return readApp.columns == null?0:readApp.columns.size();
		}
		
		public Object getItem(int position) {
			return readApp.columns.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Each row is inflated fresh and convertView is ignored, so no background or icon
			// carries over from a recycled row.
			View view = View.inflate(context, R.layout.side_left_list_item, null);
			LinearLayout left_item_ll = (LinearLayout) view.findViewById(R.id.left_item_ll);
			// Every row gets the transparent background first, so only the row whose name equals
			// judgeTitle shows the selected drawable.
			left_item_ll.setBackgroundResource(R.drawable.left_selected_trans);//背景色
			
			ImageView iconImage = (ImageView) view.findViewById(R.id.left_item_image);//icon
			TextView textView = (TextView) view.findViewById(R.id.left_item_text);
			String textStr = readApp.columns.get(position).getColumnName();
			String imageStr = readApp.columns.get(position).getColumnImgUrl();
			Log.i(TAG, "title==="+ textStr + ",imageUrl==="+imageStr);
			textView.setText(textStr);
			// A blank URL sets the default drawable as the icon background. Any other URL loads
			// through animateFirstListener, which fades the image in on first display.
			if (StringUtils.isBlank(imageStr)) {
				iconImage.setBackgroundResource(R.drawable.list_image_default);
			}else {
				imageLoader.displayImage(imageStr, iconImage,null, animateFirstListener);
			}
			if (judgeTitle.equals(textStr)) {
				left_item_ll.setBackgroundResource(R.drawable.left_selected);
			}
			return view;
		}
		
	}
	
	//刷新用户名、头像和积分
		public static void refreshName(String name,String url, String score) {
			if (nameTextView != null) {
				nameTextView.setText(name);
			}
			if (userPhone != null) {				
				if (!StringUtils.isBlank(url) ) {
					imageLoader.displayImage(url, userPhone ,null,null);
					userPhone.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}else {
					userPhone.setImageResource(R.drawable.user);
				}
			}

			if (integralTextView != null) {
				// Example: a score of "120" displays as 120 followed by the points suffix and
				// makes the line visible; null or blank hides it.
				if (!StringUtils.isBlank(score)) {
					integralTextView.setText(score+"积分");
					integralTextView.setVisibility(View.VISIBLE);
				}else {
					integralTextView.setVisibility(View.GONE);
				}
			}
		}
		//刷新积分
		public static void refreshScore(String score) {
			if (integralTextView != null) {
				if (!StringUtils.isBlank(score)) {
					integralTextView.setText(score+"积分");
					integralTextView.setVisibility(View.VISIBLE);
				}else {
					integralTextView.setVisibility(View.GONE);
				}
			}
		}

	//处理注销结果
	private Handler mUIHandler = new  Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			// The logout thread always puts a String in obj, which this cast relies on.
			String msgObj = (String) msg.obj;
			
			switch (msg.what) {
			case LOG_OUT_SUCCESS: //注销成功
				nameTextView.setText("立即登录");
				integralTextView.setVisibility(View.GONE);
				userPhone.setImageResource(R.drawable.user);
				
				HomeMainView.refreshMainPhoto("");//刷新主界面头像
					
				Toast.makeText(context, msgObj, Toast.LENGTH_SHORT).show();
				break;
			
			case LOG_OUT_ERROR: //注销失败
				Toast.makeText(context, msgObj, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}			
		};		
	 };
	 
	 /**
	  * The path is resolved on external storage. Returns true when a regular file was found there
	  * and deletion was requested, and false when getFile returned null, nothing exists, or the
	  * path is a directory.
	  */
	 private boolean deleteAccount() {
			// File name example: siteid 12 gives "12_account.txt" under FounderReader/Account on
			// phone storage.
			String backDir = "FounderReader" + File.separator + "Account";
			String backFileName;
			backFileName = ReaderApplication.siteid + "_account.txt";
			
			File file = FileUtils
					.getFile(context, backDir, backFileName, FileUtils.STORE_PLACE_SDCARD);
			if (file != null && file.exists() && !file.isDirectory()) {
				file.delete();
				return true;
			}else {
				return false;
			}
		}

	/**
	 * 刷新天气
	 */
	public static void refreshWeatherInfo() {
		Log.i(TAG, "refreshWeatherInfo");
		weatherWebView.reload();
	}

	
	/**点击栏目标题，进行界面加载*/
	public static void changeColumn(int position, Column column) {
		activitytype = column.getColumnType();
		Log.i(TAG, "activitytype===" + activitytype);
		if (activitytype > 0) {
			if (activitytype == 106) {
				String url = column.getColumnValue();
				HomeMainView.webUrl = url;
				Log.i(TAG, "url===" + url);
			}

			HomeMainView.setHomeTitle(column.getColumnName());
			judgeTitle = column.getColumnName();// 当前的title名称

			main_show_view.setCurrentIndex(position);
			main_show_view.showHomeView(column);

		} else {
			Toast.makeText(context, "请退出重试", Toast.LENGTH_SHORT).show();
		}

	}

}
