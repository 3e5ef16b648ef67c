/*
 * Loads the signed-in user's activity list from the activity server, stores the raw JSON in a
 * per-user cache file, then reads that file back and shows it. onCreate picks the user id and
 * builds the request URL; onCreateView chooses between an empty panel and a data panel from the
 * last known outcome and starts MyActiveTask, whose onPostExecute calls showData on the UI thread.
 * sortByEndTime splits parsed activities into ongoing and ended lists, which the adapter shows as
 * ongoing rows, one separator row, then ended rows; row clicks map back through the same layout.
 * The static update path downloads again and refreshes the existing adapter, so showData must have
 * created activeAdapter before it runs.
 */
package com.galvovex.petroleummews.firstissue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.MyActivityActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.MyActivity;
import com.galvovex.petroleummews.bean.MyActivity.Active;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.util.YxyUtils;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyActivityFragment extends BaseFragment {
	
	private Activity activity;
	private HomeMainView main_show_view;
	
	//是否显示活动准备画面
	private LinearLayout myactivity_prepare_ll;
	//去参加活动
	private TextView toActivity;
	//已有活动数据显示
	private LinearLayout myactivity_data_ll;
	//到活动界面
	private RelativeLayout to_active_page;
	//我的活动列表
	private ListViewOfNews activeList;
	
	/**
	 * Static so the static updateData can refresh it; it is created only in showData.
	 */
	public static ActiveAdapter activeAdapter;
	
	public static String jsonData;
	
	private View view;
	
	private ReaderApplication readApp = null;
	
	/**
	 * Application context kept static so the static download, cache and update methods can use it;
	 * reassigned on each onCreate.
	 */
	private static Context mContext;
	private SharedPreferences sp;
	private SharedPreferences user_info;
	private String entity;
	
	private int startCounter;
	//文章ID等相关参数
	private int theNewsID;
	private String theTitle = "";
	private String theContentUrl = "", theShareUrl, articleType = "";
	/**
	 * One-element arrays so the final parameters of getNextData and its anonymous handler can
	 * change the paging values in place.
	 */
	private int[] thisLastdocID = {0};
	private int[] thisRowNumber = {0};
	//加载更多按钮
	private FooterView footerView = null;
	
	private static String myActiveUrl;
	
	private boolean hasMore ;
	/**
	 * Shared with the static methods and refilled by sortByEndTime on every call; the adapter
	 * holds these same list objects, so refilling them changes what it shows.
	 */
	private static List<Active> endActivities = new ArrayList<Active>();
	private static List<Active> startActivities = new ArrayList<Active>();
	/**
	 * Holds the parsed list set by showData; getNextData appends each new page to it before
	 * re-splitting.
	 */
	private List<Active> allActivities = new ArrayList<Active>();
	/**
	 * This is static and assigned on each create. Without an account it is set back to "0".
	 */
	private static String userId = "0";
	private String activityName;
	
	/**
	 * Static so a recreated fragment can show the right panel right away, before its own download
	 * finishes.
	 */
	private static boolean hasData = false;
	private static String TAG = "MyActivityFragment";
	private boolean isOutTime;
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		mContext = getActivity().getApplicationContext();
		activity = getActivity();
		
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		
		// The user id goes into both the request URL and the cache file name, so each account
		// reads and writes its own cache; with no account the id "0" is used.
		Account account = Account.checkAccountInfo();
		if(account!=null){
			userId = account.getUserId();
		}else{
			userId = "0";
		}
		
		// The URL is built once here from the paging values at this moment (0 and 0 on a fresh
		// instance), asking for up to 50 activities.
		myActiveUrl = readApp.activityServer + "getActivitiesByUserId?userId=" + userId + "&count=50" + "&lastActivityId=" + thisLastdocID[0] + "&rowNumber=" + thisRowNumber[0];
	}
	
	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer,
			Bundle pSavedInstanceState) {
		view = pInflater.inflate(R.layout.member_center_myactivity, pContainer, false);
		
		initView(view);
		// Shows the panel matching the last load result while the new download runs.
		if(hasData){
			myactivity_prepare_ll.setVisibility(View.GONE);
			myactivity_data_ll.setVisibility(View.VISIBLE);
		}else{
			myactivity_prepare_ll.setVisibility(View.VISIBLE);
			myactivity_data_ll.setVisibility(View.GONE);
		}
		loadingData();
		return view;
	}
	
	private void initView(View view){
		
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		
		myactivity_prepare_ll = (LinearLayout) view.findViewById(R.id.myactivity_prepare_ll);
		
		toActivity = (TextView) view.findViewById(R.id.toactivity);
		
		myactivity_data_ll = (LinearLayout) view.findViewById(R.id.myactivity_data_ll);
		
		to_active_page = (RelativeLayout) view.findViewById(R.id.to_active_page);
		
		activeList = (ListViewOfNews) view.findViewById(R.id.lv_member_center_active);
		
		// Both this button and the data panel's header open the same activity screen with the same
		// extras.
		toActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到活动界面
				Intent localIntent = new Intent(mContext, MyActivityActivity.class);
				Bundle localBundle = new Bundle();
				localBundle.putString("theParentColumnName", "活动");
				localBundle.putInt("thisAttID", 23746);
				localIntent.putExtras(localBundle);
				activity.startActivity(localIntent);
				
			}
		});
		
		to_active_page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到活动界面
				Intent localIntent = new Intent(mContext, MyActivityActivity.class);
				Bundle localBundle = new Bundle();
				localBundle.putString("theParentColumnName", "活动");
				localBundle.putInt("thisAttID", 23746);
				localIntent.putExtras(localBundle);
				activity.startActivity(localIntent);
			}
		});
		
		activeList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemId returns the position itself, so doSomeThing receives the row position,
				// which may be the separator row.
				doSomeThing((int)parent.getAdapter().getItemId(position));
			}
		});
	}
	

	private void loadingData(){
		
		MyActiveTask task = new MyActiveTask(myActiveUrl);
		task.execute();
	}
	
	/**
	 * Uses its own copies of the URL and JSON fields, not the static ones. The file is written
	 * only when the download returned non-null, so after a failed download showData still displays
	 * whatever was cached before.
	 */
	class MyActiveTask extends AsyncTask<Void, Void, Void>{
		String myActiveUrl;
		String jsonData;
		
		public MyActiveTask(String myActiveUrl){
			this.myActiveUrl = myActiveUrl;
		}
		@Override
		protected Void doInBackground(Void... params) {
			jsonData = YxyUtils.getData(myActiveUrl);
			// Same folder and user-based file name as showData and updateData read from; for user
			// "0" the file is "0_myactivity.txt".
			String file = "FounderReader" + File.separator + "MyActivityData";

			String fileName = userId + "_myactivity.txt";
			if (jsonData != null) {
				FileUtils.writeFile(mContext, file, fileName,
						jsonData.getBytes(), FileUtils.STORE_PLACE_PHONE);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			showData();
			
		}
		
	}
	
	/**
	 * Static variant that uses the URL from the last onCreate and stores into the static jsonData;
	 * on completion updateData refreshes the existing adapter instead of building a new one.
	 */
	public static void getMyActivityDataFromWeb(){
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				Log.i(TAG, "myActiveUrl===" + myActiveUrl);
				jsonData = YxyUtils.getData(myActiveUrl);
				String file = "FounderReader" + File.separator + "MyActivityData";

				String fileName = userId + "_myactivity.txt";
				if (jsonData != null) {
					FileUtils.writeFile(mContext, file, fileName,
							jsonData.getBytes(), FileUtils.STORE_PLACE_PHONE);
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				
				updateData();
				
			}
		}.execute();
		
		
	}
	
	/**
	 * Rows are laid out as ongoing 0..s-1, separator at s, then ended from s+1, where s is the
	 * ongoing count. Example: 2 ongoing and 3 ended, position 4 gives ended index 4 - 2 - 1 = 1;
	 * position 2 is the separator and does nothing.
	 */
	protected void doSomeThing(int i) {
		//取出文章id等参数
		String endTime = "";
		String stratTime = "";
		String address = "";
		
		if(i < startActivities.size()){
			theNewsID = startActivities.get(i).getArticleId();
			// The content URL is built from the column server, the article id and version 0.
			theContentUrl = readApp.columnServer + "getArticleContent?articleId=" + theNewsID + "&version=0";
			theTitle = startActivities.get(i).getArticleTitle();
			articleType = "64";
			endTime = startActivities.get(i).getEndTime();
			stratTime = startActivities.get(i).getStratTime();
			address = startActivities.get(i).getAddress();
			theShareUrl = startActivities.get(i).getArticleUrl();
			// isOutTime tells the opened screen whether the activity has ended; it is false here
			// and true in the ended branch.
			isOutTime = false;
		}else if(i == startActivities.size()){
			return ;
		}else{
			theNewsID = endActivities.get(i - startActivities.size() - 1).getArticleId();
			theContentUrl = readApp.columnServer + "getArticleContent?articleId=" + theNewsID + "&version=0";
			theTitle = endActivities.get(i - startActivities.size() - 1).getArticleTitle();
			articleType = "64";
			endTime = endActivities.get(i - startActivities.size() - 1).getEndTime();
			stratTime = endActivities.get(i - startActivities.size() - 1).getStratTime();
			address = endActivities.get(i - startActivities.size() - 1).getAddress();
			theShareUrl = endActivities.get(i - startActivities.size() - 1).getArticleUrl();
			isOutTime = true;
		}
		
		
		
		// Packs the chosen activity's id, title, URLs, times and address with fixed defaults,
		// marking the launch as coming from this list.
		Bundle bundle = new Bundle();

		bundle.putInt("theNewsID", theNewsID);
		bundle.putString("imageUrl", "");
		bundle.putString("columnId", "0");
		bundle.putInt("totalCounter", 1);
		bundle.putInt("currentID", 0);
		bundle.putInt("thisParentColumnId", 0);
		bundle.putString("thisParentColumnName", "");
		bundle.putString("theTitle", theTitle);
		bundle.putString("theAbstract", theTitle);
		bundle.putString("theShareUrl", theShareUrl);
		bundle.putString("theContentUrl", theContentUrl);
		bundle.putString("articleType", articleType);
		bundle.putBoolean("isCollect", false);
		bundle.putBoolean("isTuiS", false);
		bundle.putBoolean("isMyActivity", true);
		bundle.putBoolean("isOutTime", isOutTime);
		bundle.putString("endTime", endTime);
		bundle.putString("stratTime", stratTime);
		bundle.putString("address", address);

		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(activity, NewsContentViewActivity.class);
		startActivity(intent);
	
	}

	/**
	 * Re-reads the cache file and re-splits it for the existing adapter. Malformed JSON returns
	 * with nothing changed, and panel visibility and hasData are left as they are.
	 */
	public static void updateData(){
		Gson gson = new Gson();
		String file = "FounderReader" + File.separator + "MyActivityData";
		String fileName = userId + "_myactivity.txt";

		File cacheFile = FileUtils.getFile(mContext, file, fileName,
				FileUtils.STORE_PLACE_PHONE);

		if (cacheFile != null && cacheFile.exists()) {
			// 获取文件数据
			jsonData = FileUtils.readJS(cacheFile);
			if (jsonData != null && !StringUtils.isBlank(jsonData)) {
				MyActivity cacheModel;
				try {
					cacheModel = gson.fromJson(jsonData, MyActivity.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					return;
				}
				
				sortByEndTime(cacheModel.getActivities());
				//更新数据
				activeAdapter.setData(startActivities, endActivities);
				activeAdapter.notifyDataSetChanged();
				
			}
		}

	
		
		
	}
	
	
	/**
	 * 显示数据
	 */
	public void showData(){
		// A missing file or blank content sets hasData false and shows the empty panel; any
		// non-blank content switches to the data panel before parsing.
		Gson gson = new Gson();
		String file = "FounderReader" + File.separator + "MyActivityData";
		
		String fileName = userId + "_myactivity.txt";
		
		File cacheFile = FileUtils.getFile(mContext, file, fileName, FileUtils.STORE_PLACE_PHONE);
		
		if(cacheFile!=null && cacheFile.exists()){
			//获取文件数据
			jsonData = FileUtils.readJS(cacheFile);
			if(jsonData!=null && !StringUtils.isBlank(jsonData)){
				hasData = true;
				myactivity_prepare_ll.setVisibility(View.GONE);
				myactivity_data_ll.setVisibility(View.VISIBLE);
				
				MyActivity cacheModel = null;
				try {
					cacheModel = gson.fromJson(jsonData, MyActivity.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				
				if (cacheModel != null) {
					if(cacheModel.getActivities()!=null && !cacheModel.getActivities().isEmpty()){
						// Paging values come from the last parsed item: with 50 activities,
						// rowNumber becomes 49 and the last id is that of the item at index 49.
						thisRowNumber[0] = cacheModel.getActivities().size() - 1;
						thisLastdocID[0] = cacheModel.getActivities().get(thisRowNumber[0]).getActivityId();
					}
					// allActivities keeps the parsed list in server order for later page appends;
					// sorting only fills the two static lists.
					allActivities = cacheModel.getActivities();
					sortByEndTime(cacheModel.getActivities());
					
					// A new adapter is built over the static lists on every showData call.
					activeAdapter = new ActiveAdapter(mContext, startActivities, endActivities);
					activeList.setAdapter(activeAdapter);
				}else{
					// When parsing fails, a -1 message makes handle show the network error toast;
					// the data panel stays visible.
					Message msg = Message.obtain();
					msg.what = -1;
					handle.sendMessage(msg);
				}
					
			}else{
				hasData = false;
				myactivity_prepare_ll.setVisibility(View.VISIBLE);
				myactivity_data_ll.setVisibility(View.GONE);
			}
		}else{
			hasData = false;
			myactivity_prepare_ll.setVisibility(View.VISIBLE);
			myactivity_data_ll.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取更多数据
	 * @param thisLastdocID
	 * @param thisRowNumber
	 */
	private void getNextData(final int[] thisLastdocID, final int[] thisRowNumber) {
		// The footer shows the loading text and progress until the handler resets it.
		footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);

		// This Handler is bound to the looper of the thread that calls getNextData, so its UI
		// updates run there.
		final Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// 更新Footer为初始状态
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);

				// -1 means the download was empty or failed; a null object means the JSON parsed
				// to nothing.
				if (msg.what != -1) {
					MyActivity data = (MyActivity) msg.obj;
					if (data != null) {
						hasMore = data.isHasMore();

						// 判断是否需要加载更新按钮视图
						if (activeList.getFooterViewsCount() != 1) {
							activeList.addFooterView(footerView);
						}
						
						// The new page is appended to the kept list and set back on data, so the
						// paging values and the split cover all pages: 50 rows plus 20 new gives
						// rowNumber 69.
						allActivities.addAll(data.getActivities());
						data.setActivities(allActivities);
						
						thisRowNumber[0] = data.getActivities().size() - 1;
						thisLastdocID[0] = data.getActivities().get(thisRowNumber[0]).getActivityId();
						// 判断是否为最后一页
						if (!hasMore) {
							activeList.removeFooterView(footerView);
						} else {
							if (activeList.getFooterViewsCount() != 1) {
								activeList.addFooterView(footerView);
							}
						}
						
						sortByEndTime(data.getActivities());

						activeAdapter.setData(startActivities, endActivities);
						activeAdapter.notifyDataSetChanged();

					} else {
						Toast.makeText(mContext, "加载更多数据失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "下载数据失败", Toast.LENGTH_SHORT).show();
				}

				
				
			}
			
		};
		
		new Thread(){
			@Override
			public void run() {
				
				// Runs off the UI thread; only the parsed result or a -1 marker is passed back
				// through the handler.
				String result = YxyUtils.getData(myActiveUrl);
				if(result!=null && !StringUtils.isBlank(result)){
					MyActivity data = new Gson().fromJson(result, MyActivity.class);
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = data;
					handler.sendMessage(msg);
				}else{
					Message msg = Message.obtain();
					msg.what = -1;
					handler.sendMessage(msg);
				}
			}
		}.start();
		
	}

	
	/**
	 * Created with the fragment; it only reacts to -1, by showing the network error toast.
	 */
	Handler handle = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == -1){
				Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Shows ongoing rows, then one separator row, then ended rows. The separator exists only when
	 * the ended list is not empty: 3 ongoing and 2 ended give a count of 6, with the separator at
	 * 3; with no ended items the count is just the ongoing size.
	 */
	class ActiveAdapter extends BaseAdapter{

		private List<Active> startList;
		private List<Active> endList;
		private Context context;
		
		/**
		 * Scratch values overwritten by each getView call before they are written to the row.
		 */
		private String articleTitle;
		private String time;
		private String location;
		
		public ActiveAdapter(Context context, List<Active> startList, List<Active> endList){
			this.context = context;
			this.startList = startList;
			this.endList = endList;
		}
		
		public void setData(List<Active> startList, List<Active> endList){
			this.startList = startList;
			this.endList = endList;
		}
		
		@Override
		public int getCount() {
			if(endList.size() == 0){
				return startList.size();
			}else{
				return startList.size() + endList.size() + 1;
			}
			
		}

		@Override
		public Object getItem(int position) {
			if(position < startList.size()){
				return startList.get(position);
			}else if(position == startList.size()){
				// The separator position has no item behind it.
				return null;
			}else{
				return endList.get(position - startList.size() - 1);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			if(position < startList.size()){
				articleTitle = startList.get(position).getArticleTitle();
				time = startList.get(position).getEndTime();
				location = startList.get(position).getAddress();
			}else if(position == startList.size()){
				// The separator row is inflated fresh each time and never recycled.
				return View.inflate(context, R.layout.member_center_active_end, null);
			}else{
				articleTitle = endList.get(position - startList.size() - 1).getArticleTitle();
				time = endList.get(position - startList.size() - 1).getEndTime();
				location = endList.get(position - startList.size() - 1).getAddress();
			}
			
			// A recycled view is reused only if it is a RelativeLayout; any other view gets a
			// fresh item layout with a new holder stored as its tag.
			if(convertView != null && convertView instanceof RelativeLayout){
				holder = (ViewHolder) convertView.getTag();
			}else{
				convertView = View.inflate(context, R.layout.member_center_active_list_item, null);
				holder = new ViewHolder();
				holder.time = (TextView) convertView.findViewById(R.id.tv_member_center_active_time);
				holder.articleTitle = (TextView) convertView.findViewById(R.id.tv_member_center_item_title);
				holder.location = (TextView) convertView.findViewById(R.id.tv_member_center_active_location);
				holder.diver = (ImageView) convertView.findViewById(R.id.myActivity_diver);
				convertView.setTag(holder);
			}
			
			holder.articleTitle.setText(articleTitle);
			// The time and place texts get fixed label prefixes; the shown time is the activity's
			// end time.
			holder.time.setText("时间：" + time);
			holder.location.setText("地点：" + location);
			
			return convertView;
		}
		
	}
	
	/**
	 * Caches a row's child views on the view's tag so recycled rows skip the lookups.
	 */
	static class ViewHolder{
		private TextView time;
		private TextView articleTitle;
		private TextView location;
		private ImageView diver;
	}
	
	public void setHomeMainView(HomeMainView homeMainView){
		main_show_view = homeMainView;
	}

	/**
	 * Clears both static lists and sorts each activity into one of them, keeping input order
	 * within each list. A null or blank end time, a parse failure, or a time strictly before now
	 * goes to ended; a future time, or one equal to now, goes to ongoing. Times must match
	 * "yyyy-MM-dd HH:mm" to count as ongoing.
	 */
	public static void sortByEndTime(List<Active> activities){
		endActivities.clear();
		startActivities.clear();
		
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		if(activities!=null){
			
			for(int i = 0; i < activities.size(); i++){
				
				if(activities.get(i).getEndTime() == null||StringUtils.isBlank(activities.get(i).getEndTime())){
					endActivities.add(activities.get(i));
					continue;
				}else{
					
					try {
						if(sdf.parse(activities.get(i).getEndTime()).before(now)){
							endActivities.add(activities.get(i));
						}else{
							startActivities.add(activities.get(i));
						}
					} catch (ParseException e) {
						endActivities.add(activities.get(i));
						e.printStackTrace();
					}
					
				}
						
			}
		}
	
		
	}
	
	/**
	 * Entry point for other code: starts a background download that then refreshes the existing
	 * adapter through updateData.
	 */
	public static void update(){
		getMyActivityDataFromWeb();
	}
	
	
}
