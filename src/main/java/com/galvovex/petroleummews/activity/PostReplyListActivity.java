/*
 * Shows the second-level list of replies under one forum post, whose id comes from the "parentId"
 * extra, and loads it in pages of ten. onCreate builds the views and then runs ReplyTask.
 * ReplyTask fetches the first page in the background, then on the UI thread reads it back with
 * ReaderHelper.readBBSDocList and installs a new PostReplyAdapter. Scrolling to the bottom and
 * stopping calls getNextData, which fetches the next page on a plain thread and appends it through
 * a Handler. Both paths share start (offset of the next page), isHashMore (cleared by a short
 * page) and isLoading (blocks overlapping loads).
 */
package com.galvovex.petroleummews.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.PostReplyAdapter;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.view.FooterView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查询BBS回复列表的子列表(二级列表)
 */
public class PostReplyListActivity extends BaseActivity
{
	private ReaderApplication readApp;
	private Context context;// 应用程序上下文
	private Activity activity;
	private TextView titleView;
	private ListView listView;
	private ProgressBar progressBar;
	/**
	 * Rows shown by the adapter: replaced by the first page, then extended in place by each later
	 * page.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private int parentId;
	private PostReplyAdapter adapter;
	private ImageView backBtn;

	/**
	 * Offset passed to both the fetch and the read-back, advanced by 10 only after a full page, so
	 * it goes 0, 10, 20.
	 */
	private int start = 0;//列表开始位置
	private boolean isRefresh;
	private FooterView footerView = null;// 底部显示的View
	private boolean isHashMore = true;// 是否有更多
	private boolean isLoading = false;// 是否正在加载下一页
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		context = this.getApplicationContext();
		readApp = (ReaderApplication) this.getApplication();
		activity = this;
		setContentView(R.layout.comment_reply_list_activity);
		// The launching intent must carry extras; Bundle.getInt yields 0 when "parentId" is
		// absent.
		parentId = getIntent().getExtras().getInt("parentId");
		initView();
		initListView();
		// Runs after the views exist because onPostExecute touches listView and footerView.
		new ReplyTask().execute();
	}

	/**
	* @Description: 初始化UI
	 */
	private void initView(){
		titleView = findViewById(R.id.title_text);
		titleView.setText("回复");
		progressBar = findViewById(R.id.progressinner);
		RelativeLayout backBtn1 = findViewById(R.id.backBtn);
		backBtn1.setVisibility(View.GONE);
		listView = findViewById(R.id.reply_lv);
		backBtn = findViewById(R.id.backtoback);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	/**
	* @Description: 初始化显示列表
	 */
	private void initListView(){
		isRefresh = false;
		footerView = new FooterView(activity);
		footerView.setTextView(activity.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		// Stays hidden until the first page has rows; onPostExecute shows it.
		footerView.setVisibility(View.GONE);
		// Attached here, before ReplyTask sets any adapter.
		listView.addFooterView(footerView);
		listView.setHeaderDividersEnabled(false);
		listView.setDivider(null);
		listView.setDividerHeight(0);

		// 设置滚动监听
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// 当不滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					// 判断是否滚动到底部
					if (view.getLastVisiblePosition() == view.getCount() - 1)
					{
						// isLoading stays true until the Handler answers, so a second
						// idle-at-bottom event cannot start a parallel request.
						if (isHashMore && !isLoading)
						{
							getNextData();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}


	/**
	 * 查询回复列表的任务
	 */
	private class ReplyTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			// Every run of the task restarts paging from offset 0.
			start = 0;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// Without network no fetch happens, but onPostExecute still reads whatever is stored
			// for this parentId and offset.
			if (InfoHelper.checkNetWork(activity) == true)// 检测网络
			{
				// 读取数据并且保存序列化，从网络上读取
				ReaderHelper.getBBSDocList(activity,readApp.columnServer,  parentId,start,10, "forumView");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			progressBar.setVisibility(View.GONE);

			//从序列化文件读取数据
			HashMap<String, Object> bbsList = ReaderHelper.readBBSDocList(activity, parentId,start,10,FileUtils.getStorePlace(),"forumView");
			dataList = ReaderHelper.getBBSArticalsList(bbsList);

			//判断是否有更多
			if (10 > dataList.size())
			{
				isHashMore = false;
			}

			//自动加载更多
			if (isHashMore)
			{
				// Moves start past the page just shown, so the next fetch asks for rows 10 to 19.
				start = start + 10;
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
			}
			else
			{
				listView.removeFooterView(footerView);// 移除底部加载
			}

			// 设置列表显示
			if (dataList != null && dataList.size() > 0)
			{
				adapter = new PostReplyAdapter(activity,dataList);
				listView.setAdapter(adapter);
				footerView.setVisibility(View.VISIBLE);
			}
		}
	}



	/**
	* @Description: 访问更多数据
	 */

	private void getNextData()
	{
		// Cleared only in handleMessage, once the background fetch has reported.
		isLoading = true;
		ReaderApplication.isManualFlush = true;
		footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		// Created on the UI thread, so handleMessage runs there and may touch the list and footer.
		Handler handler = new Handler()
		{
			@Override
			public void handleMessage(android.os.Message msg)
			{
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				isLoading = false;

				// -1 comes only from the no-network branch below; any other value, the result of
				// getBBSDocList, counts as success.
				if (msg.what != -1)// 获取数据成功
				{
					//从序列化文件读取数据
					HashMap<String, Object> bbsList = ReaderHelper.readBBSDocList(activity, parentId,start,10,FileUtils.getStorePlace(),"forumView");
					// This local list shadows the field, which is reached through
					// PostReplyListActivity.this.
					ArrayList<HashMap<String, String>> dataList = ReaderHelper.getBBSArticalsList(bbsList);
					//判断是否有更多
					if (10 > dataList.size())
					{
						isHashMore = false;
					}

					//自动加载更多
					if (isHashMore)
					{
						start = start + 10;
						footerView.setTextView(mContext.getString(R.string.newslist_more_text));
						footerView.setProgressVisibility(View.GONE);
					}
					else
					{
						listView.removeFooterView(footerView);// 移除底部加载
					}

					// 设置列表显示
					if (dataList != null && dataList.size() > 0)
					{
						// Appends the new page to the field list, then hands that list to the
						// adapter and refreshes it.
						PostReplyListActivity.this.dataList.addAll(dataList);
						adapter.setList(PostReplyListActivity.this.dataList);
						adapter.notifyDataSetChanged();
					}
				}
			}
		};

		new Thread()
		{
			public void run()
			{
				Message msg = handler.obtainMessage();

				if (InfoHelper.checkNetWork(activity))
				{
					// Uses the current start, which the previous page already advanced.
					msg.what = ReaderHelper.getBBSDocList(activity, readApp.columnServer,parentId,start,10, "forumView");
				}
				else
				{
					msg.what = -1;
				}

				handler.sendMessage(msg);
			}
		}.start();
	}


}
