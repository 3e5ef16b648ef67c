/*
 * Builds the left menu of a sliding layout: a local weather web page, a list of menu entries and a
 * home button. A list click swaps the fragment in the side container for the chosen entry and
 * slides back to the main view. readApp.bNineScrollMenuPage decides whether entries come from the
 * local item list or from the application's columns. setDatas must run before setWidth,
 * setViewFouse or refreshWeatherInfo, because it finds the views they use. The selected row is
 * kept in the shared MainView.currentIndex.
 */
package com.galvovex.petroleummews.sideshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.common.PListTypeXmlParser;
import com.galvovex.petroleummews.store.SideStoreFragment;
import com.galvovex.petroleummews.util.WebViewUtil;
import com.galvovex.petroleummews.weather.DataService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class LeftView {
	private static  String TAG = "LeftView";
	private Context context;
	private Activity activity;
	private View mainView;
	private MainView main_show_view;
	private ItemAdapter adapter;
	private SideShowView myMoveView;// 滑动视图类的对象
	private ListView listView;
	private ImageView gohome;
	private FragmentManager fm;
	/**
	 * Overwritten on each click of a new entry; in column mode it keeps its previous value when no
	 * server-based entry matches the column type.
	 */
	private String activityName = "";
	/**
	 * Column or item id passed to the main view and to every fragment's arguments.
	 */
	private int thisAttID;
	private String title;
	private String cityName;
	/*** 初始化的一些图片切换、显示等等设置 ****/
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	/**
	 * Used as the list source only when bNineScrollMenuPage is false; each map supplies "title",
	 * "icon", "activity" and a numeric "id".
	 */
	private ArrayList<HashMap<String, String>> itemsList = null;
	private ArrayList<HashMap<String, String>> downLeftItemsList = null;
	/**
	 * Maps a column type ("name") to an activity class name ("activity"), searched in column mode.
	 */
	private ArrayList<HashMap<String, String>> itemsListr_serverbased = null;
	private ListView down_list;
	private LinearLayout mainLL;
	/**
	 * Static so refreshWeatherInfo can reach it without an instance; it holds the web view of
	 * whichever instance last ran initTitleView.
	 */
	private static WebView weatherWebView;
	/**
	 * Local template page loaded into the weather web view and reloaded by refreshWeatherInfo.
	 */
	public static String strWeatherHtml = "file:///data/data/com.galvovex.petroleummews/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";
	
	private LinearLayout ll_baoliao;
	private LinearLayout ll_toupiao;
	private LinearLayout ll_saoma;
	private Button weatherinfo = null;
	public Location location = null;
	private DataService dataService;
	private String activitytype;
	private ReaderApplication readApp;

	public LeftView() {
	}

	/**
	 * The context must be an Activity, since it is cast and later used to finish the screen. The
	 * menu layout is inflated here with no parent, so getView returns a view that already exists.
	 */
	public LeftView(Context context, SideShowView myMoveView,
			MainView main_show_view,FragmentManager fm,ReaderApplication readApp) {
		super();
		this.context = context;
		activity = (Activity)context;
		this.myMoveView = myMoveView;
		this.main_show_view = main_show_view;
		this.fm = fm;
		this.readApp=readApp;
		imageLoader = ImageLoader.getInstance();
        animateFirstListener = new AnimateFirstDisplayListener();
        // Online state is checked once, at construction; the loader keeps blocking network images
        // even if the device comes online later.
        imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(context));
		mainView = LayoutInflater.from(context).inflate(R.layout.left_item_layout, null);
	}
	

	/* 初始化标题栏的方法 */
	private void initTitleView() {
		// Sets up the weather web view and finds the weather button; run from setDatas before
		// initView.
		weatherWebView = (WebView) mainView.findViewById(R.id.sideleft_weatherWebView);
		// A transparent background lets the menu background show behind the page.
		weatherWebView.setBackgroundColor(Color.TRANSPARENT); 
        WebSettings webSettings = weatherWebView.getSettings();
        weatherWebView.setVerticalScrollBarEnabled(false);
        weatherWebView.setHorizontalScrollBarEnabled(false);
        weatherWebView.setInitialScale(100);
        webSettings.setDefaultZoom(WebViewUtil.getWebViewZoomDensity(activity.getApplication().getApplicationContext()));
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // 启用JavaScript执行
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.LARGER);
        weatherWebView.loadUrl(strWeatherHtml);
		// Stays null until this line runs, so setViewFouse depends on setDatas having been called.
		weatherinfo = (Button) mainView.findViewById(R.id.sideleft_weatherinfo);
		// 天气
    	dataService = new DataService();
	}
	
	/**
	 * Finds the list and the three shortcut panels, attaches the adapter and wires the list click
	 * and home button.
	 */
	private void initView() {
		
		listView = (ListView) mainView.findViewById(R.id.left_item_list);
		ll_baoliao = (LinearLayout) mainView.findViewById(R.id.ll_baoliao);
		ll_toupiao = (LinearLayout) mainView.findViewById(R.id.ll_toupiao);
		ll_saoma = (LinearLayout) mainView.findViewById(R.id.ll_saoma);
		adapter = new ItemAdapter();
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				String url = "";
				// Tapping the already selected entry only shows a toast with its name and slides
				// back, without replacing the fragment.
				if (MainView.currentIndex == position) {
					if(!readApp.bNineScrollMenuPage){
						Toast.makeText(context, "当前已是"+itemsList.get(position).get("title"),
								Toast.LENGTH_SHORT).show();
					}
					else{
					Toast.makeText(context, "当前已是"+readApp.columns.get(position).getColumnName(),
							Toast.LENGTH_SHORT).show();
					}
					myMoveView.moveToMain(true);
				} else {
					// Set before notifyDataSetChanged so the adapter highlights the new row.
					MainView.currentIndex = position;
					if(readApp.bNineScrollMenuPage){
						int thisColumnID = readApp.columns.get(position).getColumnID();
						thisAttID = thisColumnID;
						
				 		// The column type comes from the plist data keyed by column id; only the
				 		// "Web" type also reads a URL.
				 		activitytype = PListTypeXmlParser.GetValueById(""+thisColumnID, "ColumnType", activity.getApplicationContext(), readApp.map_map_Id_Url);
						Log.i(TAG, "activitytype===" + activitytype);
						
						if(activitytype.equals("Web"))
						{
							url = PListTypeXmlParser.GetValueById(""+thisColumnID, "ColumnValue", activity.getApplicationContext(), readApp.map_map_Id_Url);
							Log.i(TAG, "url===" + url);
						}
						
						// The first entry whose "name" equals the column type supplies the
						// activity class name.
						for(int j=0;j<itemsListr_serverbased.size();j++){
				 			HashMap<String, String> itemMap = itemsListr_serverbased.get(j);
				 			if(activitytype.equals(itemMap.get("name"))){
				 				activityName = itemMap.get("activity");
				 				break;
				 			}
				 		}
					}else{
						// 店内左侧点击相应的界面
						activityName = itemsList.get(position).get(
								"activity");
						// 获得这个activity对应的属性
						thisAttID = Integer.parseInt(itemsList.get(position)
								.get("id"));
					}
					// The main view gets the full class name, before the package part is cut off
					// below.
					main_show_view.setData(activityName, thisAttID);
					main_show_view.setTitleBar();
					
					// 取最后一个.之后的类名
					int dotIndex = activityName.lastIndexOf(".");
					// For example "a.b.NewsListActivity" becomes "NewsListActivity"; a name
					// without a dot is kept as is.
					if (dotIndex != -1)
						activityName = activityName.substring(dotIndex + 1);

					// Each matched name replaces the fragment in side_container.
					// CoverFlowNewActivity and unmatched names commit an empty transaction, so the
					// current fragment stays.
					FragmentTransaction transaction = fm.beginTransaction();
					if (activityName.equals("NewsListActivity")) {
						SideNewsFragment sideNewsFragment = new SideNewsFragment(
								);
						Bundle bundle = new Bundle();
						bundle.putInt("thisAttID", thisAttID);
						bundle.putParcelable("myMoveView", myMoveView);
						sideNewsFragment.setArguments(bundle);
						transaction.replace(R.id.side_container,
								sideNewsFragment);
						
					} else if (activityName.equals("ImageGridActivity")) {
						SideImageFragment sideImageFragment = new SideImageFragment(
								);
						Bundle bundle = new Bundle();
						bundle.putInt("thisAttID", thisAttID);
						bundle.putParcelable("myMoveView", myMoveView);
						sideImageFragment.setArguments(bundle);
						transaction.replace(R.id.side_container,
								sideImageFragment);
					}
					else if (activityName.equals("LocalServiceActivity")) {
						SideLocalServiceFragment sideLocalServiceFragment = new SideLocalServiceFragment(
								);
						Bundle bundle = new Bundle();
						bundle.putInt("thisAttID", thisAttID);
						// Only the local service fragment also gets the column type.
						bundle.putString("activitytype", activitytype);
						bundle.putParcelable("myMoveView", myMoveView);
						sideLocalServiceFragment.setArguments(bundle);
						transaction.replace(R.id.side_container,
								sideLocalServiceFragment);
				    }
					else if (activityName.equals("OutWebViewActivity")) {
						SideOutWebViewFragment sideOutWebViewFragment = new SideOutWebViewFragment(
								);
						Bundle bundle = new Bundle();
						bundle.putInt("thisAttID", thisAttID);
						// Empty unless the entry was a "Web" column in column mode.
						bundle.putString("url", url);
						sideOutWebViewFragment.setArguments(bundle);
						transaction.replace(R.id.side_container,
								sideOutWebViewFragment);
				    }
					else if (activityName.equals("CoverFlowActivity")) {
						SideCoverFlowFragment sideCoverFlowFragment = new SideCoverFlowFragment(
								);
						Bundle bundle = new Bundle();
						bundle.putInt("thisAttID", thisAttID);
						sideCoverFlowFragment.setArguments(bundle);
						transaction.replace(R.id.side_container,
								sideCoverFlowFragment);
				    }else if (activityName.equals("CoverFlowNewActivity")) {
						// 此类型不替换界面
				    }else if (activityName.equals("FoodDrinkPlayView")) {
				    	SideStoreFragment sideStoreFragment = new SideStoreFragment(
								);
						Bundle bundle = new Bundle();
						bundle.putInt("thisAttID", thisAttID);
						bundle.putInt("currentIndex", position);
						// The top number is read from readApp.columns at the same position.
						bundle.putInt("thisColumnTopNum", readApp.columns.get(position).getColumnTopNum());
						bundle.putParcelable("myMoveView", myMoveView);
						sideStoreFragment.setArguments(bundle);
						transaction.replace(R.id.side_container,
								sideStoreFragment);
				    }
					
					transaction.commit();

					myMoveView.moveToMain(true);

					// Redraws the rows so the highlight moves, then resets the three shortcut
					// panels to transparent.
					adapter.notifyDataSetChanged();
					ll_baoliao.setBackgroundColor(context.getResources().getColor(R.color.transparent));
					ll_toupiao.setBackgroundColor(context.getResources().getColor(R.color.transparent));
					ll_saoma.setBackgroundColor(context.getResources().getColor(R.color.transparent));

				}
			}
		});
		gohome = (ImageView) mainView.findViewById(R.id.left_goHome);
		gohome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG,"点击了返回首页图片");
				// Closes the hosting activity, which returns to the previous screen.
				activity.finish();
			}
		});
	}

	/**
	 * Changes only the list's width, so initView must have run.
	 */
	public void setWidth(int pading) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.width = pading;
		listView.setLayoutParams(params);
	}

	/**
	 * Calling this again looks up the views again, reloads the weather page and attaches a new
	 * adapter.
	 */
	public void setDatas(ArrayList<HashMap<String, String>> itemsList,ArrayList<HashMap<String, String>> itemsListr_serverbased) {
		this.itemsList = itemsList;
		this.itemsListr_serverbased = itemsListr_serverbased;
		initTitleView();
		// 初始化界面
		initView();
	}

	public View getView() {
		return mainView;
	}

	/**
	 * Turns input on or off for the list, the three shortcut panels and the weather button
	 * together.
	 */
	public void setViewFouse(boolean focus) {
		listView.setEnabled(focus);
		ll_baoliao.setEnabled(focus);
		ll_toupiao.setEnabled(focus);
		ll_saoma.setEnabled(focus);
		weatherinfo.setEnabled(focus);
	}
	
	/**
	 * Works only after some instance has run setDatas, because the static web view is assigned
	 * there.
	 */
	public static void refreshWeatherInfo(){
		Log.i(TAG, "refreshWeatherInfo");
		weatherWebView.reload();
	}

	/**
	 * The row source switches with readApp.bNineScrollMenuPage: item maps in one mode, column
	 * objects in the other.
	 */
	public class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if(!readApp.bNineScrollMenuPage){
				// A null source gives an empty list.
				return (itemsList != null) ? itemsList .size() : 0;
			}else{
				return  (readApp.columns != null) ? readApp.columns .size() : 0;
			}
		}

		@Override
		public Object getItem(int position) {
			if(!readApp.bNineScrollMenuPage){
				return itemsList.get(position);
			}else{
				return readApp.columns.get(position);
			}
			
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call, with the transparent selector as the default
			// background.
			View view = View.inflate(context, R.layout.side_left_list_item,null);
			LinearLayout ll = (LinearLayout) view .findViewById(R.id.left_item_ll);

			// 透明状态Selector
			ll.setBackgroundResource(R.drawable.left_selected_trans);
			ImageView icon = (ImageView) view
					.findViewById(R.id.left_item_image);
			TextView text = (TextView) view.findViewById(R.id.left_item_text);

			if(!readApp.bNineScrollMenuPage){
				// The "icon" value is a resource name, resolved to a drawable id through
				// InfoHelper.getResID.
				String theIcon = itemsList.get(position).get("icon")
						.toString();
				String theTitle = itemsList.get(position).get("title")
						.toString();
				Log.i(TAG, "icon===" + theIcon + ",theTitle===" + theTitle);
				text.setText(theTitle);
				icon.setBackground(context.getResources().getDrawable(
						InfoHelper.getResID(context, theIcon)));
			}else{
				String theTitle = readApp.columns.get(position).getColumnName();
				String theIconUrl = readApp.columns.get(position).getColumnImgUrl();
				text.setText(theTitle);
				// A blank image URL shows the default drawable; otherwise the image loads
				// asynchronously with the fade-in listener.
				if(StringUtils.isBlank(theIconUrl)){
					icon.setBackgroundResource(R.drawable.list_image_default);
				}else{
					imageLoader.displayImage(theIconUrl, icon, null, animateFirstListener);
				}
			}
			
			// The selected row's background replaces the transparent selector set above.
			if (MainView.currentIndex == position) {
				ll.setBackgroundResource(R.drawable.left_selected);
			}
			return view;
		}
	}
	
	/**
	 * Fades an image in only the first time its URI finishes loading; later loads of the same URI
	 * show without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the record of shown URIs is shared by all listeners for the life of the
         * process; the synchronized wrapper makes each single list call atomic.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Runs a 100 ms fade on the image view, then records the URI so it is not
                    // faded again.
                    FadeInBitmapDisplayer.animate(imageView, 100);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
	
}
