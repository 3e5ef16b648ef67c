/*
 * Builds a side panel whose content is a login link, a version label and a grid of module icons
 * described by a list of string maps. The constructor inflates the layout and reads the version
 * name, while setData stores the list and wires the views, so setData must run before setWidth or
 * setViewFouse. A grid click dispatches on the item's "name": "offline" starts a download service,
 * "clear" asks for confirmation and wipes caches, "weather" opens the weather screen, and any
 * other non-empty name starts the class named by "activity". Cache clearing ends with a background
 * thread that reports back through the shared handler.
 */
package com.galvovex.petroleummews.sideshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.LoginActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.service.OfflineDownloadService;
import com.galvovex.petroleummews.thread.CacheDeleteThread;
import com.galvovex.petroleummews.weather.WeatherDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class RightView {
	private String TAG = "RightView";
	private Activity activity;
	private Context context;
	private View mainView;
	private GridView listView;// 选项列表
	/**
	 * Each map is read by key: "name" selects the action, "activity" holds a fully qualified class
	 * name, and "icon" holds a drawable resource name.
	 */
	private ArrayList<HashMap<String, String>> rightItemsList = null;// 每个模块的信息列表
	
	private String title;// 标题
	
	/**
	 * Static, so it is shared by every instance; it is set to true when clearing is confirmed and
	 * is never reset here.
	 */
	public static boolean isClear;
	private ReaderApplication readApp = null;
	private SharedPreferences sharedPreferences = null;
	
	/**
	 * Never changed here; it is sent as the "isRight" extra on ordinary module launches.
	 */
	private boolean isRight = true;
	
	private TextView tv_version;
	/**
	 * Stays empty if the package lookup fails, so the label then shows only its prefix.
	 */
	private String version = "";
	
	public RightView(){
		
	}
	public RightView(Context context, String title, ReaderApplication readAppX){
		this.context = context;
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) this.context;
		this.title = title;
		readApp = readAppX;
		sharedPreferences = activity.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		
		// Inflated without a parent; the caller attaches it through getView.
		mainView = LayoutInflater.from(context).inflate(R.layout.right_item_layout, null);
		
		//获取版本号
		 try {
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	};
	
	/**
	 * Runs on every setData call, which installs a fresh adapter and fresh listeners each time.
	 */
	private void initView(){
		//标题栏昵称等
		TextView nickname = (TextView) mainView.findViewById(R.id.title_nickname);
		nickname.setText("立即登录");
		nickname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(activity, LoginActivity.class);
				activity.startActivity(i);
			}
		});
		
		//显示版本号
		tv_version = (TextView) mainView.findViewById(R.id.right_tv_version);
		tv_version.setText("版本："+version);
		
		
		//模块列表
		listView = (GridView) mainView.findViewById(R.id.right_gridview);
		listView.setAdapter(new ItemAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				String content = rightItemsList.get(position).get("activity");
				String openStyle = rightItemsList.get(position).get("name");
				//只处理设置了name属性的模块
				if(openStyle!=null && !openStyle.equals("")){
					if(openStyle.equals("offline")){//选择了下载离线新闻
						
						//检查网络
						if(InfoHelper.checkNetWork(context)){
							//查看当前的下载进度
							if(ReaderApplication.OfflineDownProgress>=0 && ReaderApplication.OfflineDownProgress<100){
								Toast.makeText(activity, "离线新闻已经在下载中", Toast.LENGTH_SHORT).show();
							}else{
								//开启服务，下载离线新闻
								Toast.makeText(activity, "正在下载离线新闻", Toast.LENGTH_SHORT).show();
								Intent service = new Intent(activity, OfflineDownloadService.class);
								activity.startService(service);
							}
						}else{
							Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
						}
						
						// Each special case returns so its name is never treated as a class to
						// launch.
						return;
					}else if(openStyle.equals("clear")){//选择了清除缓存
						//询问用户是否确认清除缓存
						DialogUtils.dialogBuilder(activity, "提示", "您需要清除缓存吗？", new DialogUtils.DialogCallBack() {
							@Override
							public void callBack() {
								//把所缓存的所有的数据清除
								isClear = true;
								readApp.attColumnFilesCacheMap.clear();
								// Together with the map clear above, this empties the in-memory
								// column cache before the stored preferences and cookies are
								// wiped.
								readApp.thisColumnID = 0;//置缓存为空
								sharedPreferences.edit().clear().commit();
								//清理cookies
								CookieSyncManager.createInstance(activity.getApplicationContext());
								CookieManager.getInstance().removeAllCookie();
								
								// The handler is passed in so the thread can report completion
								// back on the UI thread.
								CacheDeleteThread cdt = new CacheDeleteThread(activity, ReaderApplication.appID, handler);
								new Thread(cdt).start();
							}
						});
						return ;
					}else if(openStyle.equals("weather")){//选择了查询天气
						Intent intentToWeather = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("city", HomeSideShowActivity.cityName);
						intentToWeather.putExtras(bundle);
						intentToWeather.setClass(activity.getApplication().getApplicationContext(), WeatherDetailActivity.class);
						// Request code 100; any result goes to the hosting activity's
						// onActivityResult.
						activity.startActivityForResult(intentToWeather,100);
						return;
					}
					
					//正常跳转
					if(content != null && !content.equals("")){//有内容
						try {
							// A name that matches no class is only printed as a stack trace, with
							// no message to the user.
							Intent intent = getIntent(Class.forName(content));
							intent.putExtra("isRight", isRight);
							activity.startActivity(intent);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}else{
						Log.i(TAG, "没有配置");
					}
				}
			}
		});
	}
	
	//缓存清除完成后的提示
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() { 
		// Ignores the message contents, so any message it receives shows the success toast.
		public void handleMessage(Message msg) {
			Toast.makeText(activity.getApplicationContext(), "缓存清除成功", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * listView is assigned only in initView, so this needs setData to have run first.
	 */
	public void setWidth(int width){
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.width = width;
		listView.setLayoutParams(params);
	}
	
	public void setData(ArrayList<HashMap<String, String>> list){
		rightItemsList = list;
		initView();
	}
	
	public View getView()
	{
		return mainView;
	}
	
	// 获取intent跳转
	private Intent getIntent(@SuppressWarnings("rawtypes") Class cls){
		Intent intent = new Intent();
		intent.setClass(activity, cls);
		return intent;
	}
	/**
	 * Turns touch and focus on or off for both the panel root and the grid.
	 */
	public void setViewFouse(boolean focuse)
	{
		mainView.setEnabled(focuse);
		mainView.setFocusable(focuse);
		listView.setEnabled(focuse);
	}
	
	// 二级菜单列表适配器
	public class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list yields an empty grid rather than an exception.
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
		public View getView(int position, View convertView, ViewGroup parent){
			// A new view is inflated on every call and convertView is never reused.
			convertView = View.inflate(context,R.layout.side_right_gridveiw_item,null);
			ImageView image = (ImageView) convertView.findViewById(R.id.right_griditem_image);
			String imgName = rightItemsList.get(position).get("icon");
			// The icon name from the map is turned into a resource ID that is then used for the
			// image background.
			int imgID = InfoHelper.getResID(context, imgName);
			image.setBackgroundDrawable(context.getResources().getDrawable(imgID));
			return convertView;
		}
	}
}
