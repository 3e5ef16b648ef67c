/*
 * Lists the signed-in user's forum posts in pages of 20, shows a placeholder when there are none,
 * and supports pull-to-refresh and loading more at the bottom. onCreate and onCreateView read
 * userId from the account; onCreateView starts MyForumTask only when an account exists and
 * otherwise shows a toast. Each MyForumTask asks ReaderHelper to fetch a page from
 * readApp.pubServer, then reads that page back from local storage under FileUtils.getStorePlace.
 * onPostExecute replaces or extends dataList depending on start, and moves start forward by 20
 * after every non-empty page.
 */
package com.galvovex.petroleummews.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.MyForumAdapter;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.MyForum;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.NfProgressBar;

import java.util.ArrayList;

public class MyForumFragment extends BaseFragment {
	private Activity activity;
	private Context mContext;
	
	// 加载进度条
	private NfProgressBar progressBar;
	// 新闻列表视图
    private ListViewOfNews listView;
    //无数据时显示的界面
	private LinearLayout myforum_prepare_ll;
    // 底部视图
    private FooterView footerView; 
    private MyForumAdapter adapter;
    private int start;
    private boolean hasMore = true;
    private boolean isLoadingMore = false;
    private ArrayList<MyForum> dataList = new ArrayList<MyForum>();
    private ReaderApplication readApp;
    /**
     * Stays 0 when no account is found; it is parsed from the account's string id, so an id that
     * is not numeric throws NumberFormatException.
     */
    private int userId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		activity = getActivity();
		readApp = (ReaderApplication) ((Activity) mContext).getApplication();
	
		Account account = Account.checkAccountInfo();
		if(account != null){
			userId = Integer.parseInt(account.getUserId());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.member_center_myforum, null);
		initView(rootView);
		
		Account account = Account.checkAccountInfo();
		if(account != null){
			userId = Integer.parseInt(account.getUserId());
			new MyForumTask().execute();
		}else{		
			Toast.makeText(mContext, "您还没有登录, 登录后才能查看我说几句的信息", Toast.LENGTH_LONG).show();
		}
		
		return rootView;
	}
	
	private void initView(View rootView){
		progressBar = (NfProgressBar) rootView.findViewById(R.id.progressinner);
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		
		myforum_prepare_ll = (LinearLayout) rootView.findViewById(R.id.myforum_prepare_ll);
		listView = (ListViewOfNews) rootView.findViewById(R.id.member_center_myforum_lv);
		listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Restarting at offset 0 makes the next result replace dataList instead of
				// extending it.
				start = 0;
				hasMore = true;
				new MyForumTask().execute();
			}
		});
		listView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			
			@Override
			public void onGetBottom() {
				// Load-more checks only isLoadingMore, not hasMore, and uses the current start,
				// which is already past the last loaded page.
				if (!isLoadingMore) {
					isLoadingMore = true;
					new MyForumTask().execute();
				}
			}
		});
		
		adapter = new MyForumAdapter(activity);
		listView.setAdapter(adapter);
	}
	
	private class MyForumTask extends AsyncTask<Void, Void, ArrayList<MyForum>>{
		
		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected ArrayList<MyForum> doInBackground(Void... params) {
			//先从服务器获取，再从本地文件读取列表
			ReaderHelper.getMyForumDocList(mContext, readApp.pubServer, userId, start, 20);
			ArrayList<MyForum> myMsg = ReaderHelper.readMyForumDocList(mContext, userId, start, 20, FileUtils.getStorePlace());
			try {
				// Delays the result by 500 ms on the background thread; if interrupted, it prints
				// the stack trace and still returns the list.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return myMsg;
		}
		
		@Override
		protected void onPostExecute(ArrayList<MyForum> result) {
			isLoadingMore = false;
			progressBar.setVisibility(View.GONE);
			if(result != null && result.size() > 0){
				listView.setVisibility(View.VISIBLE);
				
				// start is still this page's offset at this point, so 0 means the first page and
				// the list is replaced.
				if(start == 0){
					listView.onRefreshComplete();
					dataList = result;
				}else{
					dataList.addAll(result);
				}
				
				// The footer is attached after a full page of 20 and removed after a shorter one.
				if(listView.getFooterViewsCount() == 0 && result.size() == 20){
					listView.addFooterView(footerView);
				}else if(result.size() < 20 && listView.getFooterViewsCount() > 0){
					listView.removeFooterView(footerView);
				}
				
				myforum_prepare_ll.setVisibility(View.GONE);
				
				adapter.setDataList(dataList);
				adapter.notifyDataSetChanged();
				// Example: pages of 20, then 20, then 5 move start to 20, 40 and then 60; a later
				// empty page leaves it at 60 and sets hasMore to false.
				start += 20;
			}else{
				hasMore = false;
				// Only an empty first page hides the list and shows the placeholder; an empty
				// later page just removes the footer.
				if(start == 0){
					listView.onRefreshComplete();
					listView.setVisibility(View.GONE);
					myforum_prepare_ll.setVisibility(View.VISIBLE);
				}
				
				if(listView.getFooterViewsCount() > 0){
					listView.removeFooterView(footerView);
				}
			}
		}
		
	}
}
