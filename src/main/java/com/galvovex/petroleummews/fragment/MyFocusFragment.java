/*
 * Shows the signed-in user's followed authors in a paged list, loads pages of 20 in the background
 * and opens a detail screen when an item is tapped. initView wires up the views, reads the
 * account's userId and calls initData, which starts GetMyFocusListAsyntask only when userId is not
 * blank. Pull-to-refresh, reaching the list bottom and onResume all start the same task. The task
 * first asks ReaderHelper to generate data from the server, then reads the list back, and
 * onPostExecute merges it into data. The flags start, hasMore, isPullRefresh, isGetBottom and
 * isLoadingMore are shared by the listeners and the task, and each caller sets them before it
 * starts a request.
 */
package com.galvovex.petroleummews.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.MyFocusDetaileActivity;
import com.galvovex.petroleummews.adapter.MyFocusListAdapter;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.FocusData;
import com.galvovex.petroleummews.common.AddFocusAuthorAsyncTask;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFocusFragment extends BaseFragment implements AdapterView.OnItemClickListener, AddFocusAuthorAsyncTask.AddFocusAuthorListener{

	protected ImageLoader imageLoader;
	private FooterView footerView;
	
	private Account accountInfo;
	private SharedPreferences sp;
	private MyFocusListAdapter mMyFocusListAdapter;
	private NfProgressBar mNfProgressBar;
	private ListViewOfNews myFocusListViewOfNews;
	//"没有关注"的提示文字
	private TextView text_nomyfocus;
	private View ll_no_focus;
	private Context mContext;
	/**
	 * Backs the adapter; it is replaced by the returned list when start is 0 and appended to for
	 * later pages.
	 */
	private List<FocusData> data = new ArrayList<FocusData>();
	private String userId;
	//获取列表，从第0条记录开始
	private int start = 0;
	//每次取20条数据
	private static final int mFilenum = 20;
	/**
	 * True only after a page came back with exactly 20 items, which is what lets onGetBottom
	 * request another page.
	 */
	private boolean hasMore = true;
	/**
	 * Set only by pull-to-refresh; while it is true the task leaves mNfProgressBar hidden in
	 * onPreExecute and does not touch it in onPostExecute.
	 */
	private boolean isPullRefresh = false;
	/**
	 * Marks a load-more request: the task then passes the last item's id along with start, and an
	 * empty result does not show the no-focus message.
	 */
	private boolean isGetBottom = false;
	/**
	 * Stops onGetBottom from starting a second load while one is running; onPostExecute clears it.
	 */
	private boolean isLoadingMore = false;
	private ReaderApplication readapp;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View myFocusListView = inflater.inflate(R.layout.my_focus_list, container, false);
		
		initView(myFocusListView);
		initListener();
		
		return myFocusListView;
	}

	@SuppressLint("NewApi")
	private void initView(View view){
		mContext = getActivity();
		myFocusListViewOfNews = (ListViewOfNews) view.findViewById(R.id.my_focus_listView);
		//NoMyFocus展示无关注的情况
		ll_no_focus = view.findViewById(R.id.ll_no_focus);
		ll_no_focus.setVisibility(View.GONE);
		text_nomyfocus = (TextView) view.findViewById(R.id.text_nomyfocus);
		//进度条
		mNfProgressBar = (NfProgressBar) view.findViewById(R.id.myfocus_list_progress);
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		
		readapp = (ReaderApplication) getActivity().getApplication();
		imageLoader = ImageLoader.getInstance();
		//获取个人信息，因为要用userId
		getAccountInfo(); 
		initAdapter();
		// The same "helpMsg" file is read by getIsRefresh, and onDestroy clears its isRefresh
		// flag.
		sp = getActivity().getSharedPreferences("helpMsg", Context.MODE_PRIVATE);
		start = 0;
		hasMore = false;
		isPullRefresh = false;
		
		
		// setOverScrollMode exists from API 9 on; OVER_SCROLL_NEVER turns off over-scroll effects
		// for the list.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			myFocusListViewOfNews.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		// Runs last, after getAccountInfo has set userId and the adapter exists; with no signed-in
		// account nothing is fetched.
		initData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		 // Reloads from the first page only when the isRefresh flag in "helpMsg" is true;
		 // resetting every paging flag makes the result replace data.
		 if (getIsRefresh()) {
			 start = 0;
			 hasMore = false;
			 isPullRefresh = false;
			 isGetBottom = false;
			initData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Resets isRefresh so that a later onResume does not reload unless the flag is set to true
		// again.
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isRefresh", false);
		editor.commit();
	}

	private boolean getIsRefresh() {
		SharedPreferences sp = getActivity().getSharedPreferences("helpMsg",
				Context.MODE_PRIVATE);
		return sp.getBoolean("isRefresh", false);
	}

	/**
	 * Does nothing when userId is null, empty or only whitespace, which is the case when
	 * getAccountInfo found no account.
	 */
	private void initData() {
		if (userId != null && !userId.trim().equals("")) {
			//第一步：从服务器取数据
			getMyFocusAuthorList(userId);
		}
	}

	@SuppressLint("NewApi")
	private void getMyFocusAuthorList(String userId) {
		
		// Up to HONEYCOMB_MR1 plain execute() is used; later versions put the task on
		// THREAD_POOL_EXECUTOR explicitly, so it does not queue behind other tasks on the default
		// serial executor.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) { 
			new GetMyFocusListAsyntask().execute(userId);
		} else {
			new GetMyFocusListAsyntask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userId);
		}
	}

	private class GetMyFocusListAsyntask extends
			AsyncTask<String, Void, List<FocusData>> {

		@Override
		protected void onPreExecute() {
			
			// The net effect is that the centre bar appears only for first loads and onResume
			// reloads; a pull refresh never shows it, and a load-more hides it again.
			if (!isPullRefresh) {
				mNfProgressBar.setVisibility(View.VISIBLE);
			}
			if (isGetBottom) {
				mNfProgressBar.setVisibility(View.GONE);
			}
			//页脚先显示正在加载...
			footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
			footerView.setProgressVisibility(View.VISIBLE);
		}

		@Override
		protected List<FocusData> doInBackground(String... params) {
			
			// 是否有网络
			if (InfoHelper.checkNetWork(mContext)) {
				
				// A first-page load passes only the offset start; a load-more also passes the id
				// of the last item in data, parsed as an int. With no network, or an empty data
				// list on load-more, no request is made, but the read below still runs.
				if (!isGetBottom) {
					// 向服务器请求一次
					ReaderHelper.getMyFocusDocGenerate(getActivity(), params[0], start);
				} else {
					
					if (data != null && data.size() > 0) {
						String currentId = data.get(data.size()-1).getId();
						ReaderHelper.getMyFocusForLastIDDocGenerate(getActivity(), params[0], start, Integer.parseInt(currentId));
					}
				}
			}
			
			// 第二步，读取关注列表
			 List<FocusData> myFocusList =  ReaderHelper.getMyFocusList(getActivity());
			 // Each returned item is marked as a followed author before it reaches the adapter; a
			 // null list passes through and is treated as empty in onPostExecute.
			 if(myFocusList != null){
				 for(FocusData d : myFocusList){
					 d.setIsSubAuthor(true);
				 }
			 }
			
			return myFocusList;
		}

		@Override
		protected void onPostExecute(List<FocusData> result) {
			isLoadingMore = false;
			if (!isPullRefresh) {
				mNfProgressBar.setVisibility(View.GONE);
			}
			
			//若数据正常，且记录大于0
			if(result != null && result.size() > 0){
				
				myFocusListViewOfNews.setVisibility(View.VISIBLE);
				ll_no_focus.setVisibility(View.GONE);
				text_nomyfocus.setVisibility(View.GONE);
				// 第一页，则替换数据
				if (start == 0) {
					myFocusListViewOfNews.onRefreshComplete();
					data = result;
				} else {
					//否则，则将数据加到最后
					data.addAll(result);
				}
				
				//向下滑，如果取到20条数据，则认为数据没有取完
				if(result.size() == mFilenum){
					//如果已有页脚，则先移除
					if(myFocusListViewOfNews.getFooterViewsCount() != 0){
						// The footer is removed first so that adding it again does not leave two
						// copies.
						myFocusListViewOfNews.removeFooterView(footerView);
					}
					myFocusListViewOfNews.addFooterView(footerView);
					// Example: with start 0, a full page of 20 attaches the footer, moves start to
					// 20 and sets hasMore. A following page of 7 is appended, removes the footer,
					// clears hasMore and leaves start at 20.
					start += mFilenum;
					hasMore = true;
				}else{
					myFocusListViewOfNews.removeFooterView(footerView);
					hasMore = false;
				}
				
				mMyFocusListAdapter.setFocusData(data);
				mMyFocusListAdapter.notifyDataSetChanged();
				
				ll_no_focus.setVisibility(View.GONE);
				text_nomyfocus.setVisibility(View.GONE);
			}else{
				// An empty or null page ends paging. On the first page the list is hidden, and the
				// no-focus message appears only when this was not a load-more.
				hasMore = false;
				myFocusListViewOfNews.removeFooterView(footerView);
				//如果第一次拿回来的数据为空，则
				if(start == 0){
					myFocusListViewOfNews.onRefreshComplete();
					//listview不显示了
					myFocusListViewOfNews.setVisibility(View.GONE);
				}
				//如果不是上拉加载更多,则提示：没有关注
				if (!isGetBottom) {
					ll_no_focus.setVisibility(View.VISIBLE);
					text_nomyfocus.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void initListener(){
		myFocusListViewOfNews.setOnItemClickListener(MyFocusFragment.this);
		myFocusListViewOfNews.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			@Override
			public void onRefresh() {
				// Restarting at offset 0 makes onPostExecute replace data instead of appending to
				// it.
				start=0;
				hasMore = false;
				isPullRefresh = true;
				isGetBottom = false;
				getMyFocusAuthorList(userId);
			}
		});
		
		myFocusListViewOfNews.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			
			@Override
			public void onGetBottom() {
				// Requests more only when the last page was full and no load is running;
				// isGetBottom then makes the task pass the last item's id.
				if (hasMore && !isLoadingMore){
					isGetBottom = true;
					isLoadingMore = true;
					getMyFocusAuthorList(userId);
				}
			}
		});
	}
	
	private void getAccountInfo() {
		// 取用户登录信息
		accountInfo = Account.checkAccountInfo();
		if (accountInfo != null) {
			userId = accountInfo.getUserId();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { 
		// The footer row has no entry in data.
		if (position > data.size()) {
			return;
		}
		//跳转到关注详情页
		Intent intent = new Intent();
		intent.setClass(getActivity(), MyFocusDetaileActivity.class);
		Bundle bundle = new Bundle();
		// List positions run one ahead of data indices, so position 1 opens data.get(0).
		bundle.putSerializable("current_focus_data", data.get(position-1));
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}
	

	private void initAdapter(){
		mMyFocusListAdapter = new MyFocusListAdapter(getActivity(), imageLoader, data);
		myFocusListViewOfNews.setAdapter(mMyFocusListAdapter);
	}
	
	@Override
	public void startAddFocusAuthor() {
		Log.i("AAA", "AAAA---start add ---");
	}

	@Override
	public void endAddFocusAuthor(HashMap<String, String> result) {
		// Shows a toast only when the map has a "success" key; the value "true" means success, and
		// any other value means failure.
		if (result.containsKey("success"))
		{
			if (result.get("success").equals("true"))
				Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(mContext, "关注失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onDestroyOptionsMenu() {
		super.onDestroyOptionsMenu();
		// Empties and drops the list, clears the ImageLoader's memory cache and then destroys the
		// loader.
		data.clear();
		data = null;
		imageLoader.clearMemoryCache();
		imageLoader.destroy();
	}
}
