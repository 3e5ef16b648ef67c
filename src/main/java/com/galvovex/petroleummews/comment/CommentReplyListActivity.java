/*
 * Lists the replies to one comment, named by the "parentId" extra, in pages of 20. ReplyTask loads
 * the first page: its background step calls readCommentReplyYX5, and onPostExecute reads the
 * result back with getCommentReplyXY5, creates the adapter and advances start. When the list stops
 * scrolling at the bottom, getNextData repeats the fetch on a worker thread and appends the page
 * in a main-thread Handler. Both paths share start, lastFileId and isHashMore, and start must be 0
 * for the first page.
 */
package com.galvovex.petroleummews.comment;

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

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.adapter.ReplyAdapter;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.NfProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

/** 评论回复界面
 *  ClassName: CommentReplyListActivity <br/>
 */
public class CommentReplyListActivity extends BaseActivity {
	private ImageView backBtn;
	private ListView listView;
	private ArrayList<Comment> dataList = new ArrayList<Comment>();   // 评论回复数据
	private ReplyAdapter adapter;
	private Context context;
	private Activity activity;
	/**
	 * The comment whose replies are listed; it is sent in every fetch and read-back.
	 */
	private int parentId;
	/**
	 * Offset of the next page; it advances by 20 only after a non-empty page.
	 */
	private int start = 0;
	private FooterView footerView = null;
	private NfProgressBar progressBar;
	private boolean isRefresh;
	private boolean isHashMore = true;  // 是否有更多数据
	private boolean isLoading = false;  // 是否正在加载下一页
	/**
	 * Id of the last reply shown, passed to readCommentReplyYX5 with each fetch; empty until the
	 * first page arrives.
	 */
	protected String lastFileId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext=this;
		context = getApplicationContext();
		activity = this;
		setContentView(R.layout.comment_reply_list_activity);
		// The starting intent must carry extras; a missing "parentId" key reads as 0.
		Bundle bundle = getIntent().getExtras();
		this.parentId = bundle.getInt("parentId");
		// 初始化布局
		initView();
		// 初始化listview
		initListView();
		// 异步线程获取数据
		new ReplyTask().execute();
	}

	/**
	 * initView:初始化布局<br/>
	 */
	private void initView() {
		progressBar = (NfProgressBar) findViewById(R.id.progressinner);
		listView = (ListView) findViewById(R.id.reply_lv);
		View view_btn_comment=findViewById(R.id.view_btn_comment);
		// This layout's comment button is hidden on the reply list.
		view_btn_comment.setVisibility(View.GONE);
		backBtn = (ImageView) findViewById(R.id.backtoback);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * initListView:初始化listview<br/>
	 */
	private void initListView() {
		isRefresh = false;
		footerView = new FooterView(activity);
		footerView.setTextView(activity.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		// Stays hidden until onPostExecute receives a non-empty first page.
		footerView.setVisibility(View.GONE);
		// 加载底部更多view
		listView.addFooterView(footerView);
		listView.setHeaderDividersEnabled(false); // 设置头部和脚部分割线
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 滚动屏幕
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 判断滚动到底部,加载更多
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// isLoading blocks a second request while one is still in flight.
					if (isHashMore && !isLoading) {  // 是否有更多评论
						getNextData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * getNextData:获取后20条评论<br/>
	 */
	private void getNextData() {
		// Set before the thread starts so that scroll events arriving meanwhile are ignored.
		isLoading = true;
		ReaderApplication.isManualFlush = true;
		footerView
				.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		// Created on the main thread (the scroll callback's thread), so handleMessage can update
		// the footer, the adapter and the list.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// Cleared on every reply, including the no-network case, so scrolling can retry.
				isLoading = false;
				footerView
						.setTextView(activity.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				// -1 is the worker's no-network marker; any other value is what
				// readCommentReplyYX5 returned.
				if (msg.what != -1) {
					ArrayList<Comment> itemList = null;
					// Reads back the page at the current start, before start is advanced below.
					HashMap<String, Object> header = ReaderHelper
							.getCommentReplyXY5(activity, ReaderApplication.siteid,
									parentId, start, 20);
					if (header != null && header.containsKey("comments")) {
						itemList = (ArrayList<Comment>) header.get("comments");
					}
					if (itemList != null && itemList.size() > 0) {
						
						lastFileId=""+itemList.get(itemList.size()-1).getId();//记录最后一条评论id
						dataList.addAll(itemList);
						adapter.setList(dataList);
						adapter.notifyDataSetChanged();
						// Advances only for a non-empty page, so an empty reply leaves the offset
						// as it was.
						start = start + 20;
					}
					// Fewer than 20 items ends paging: 12 items remove the footer, while exactly
					// 20 keep it for another fetch.
					if (itemList == null || itemList.size() <= 19) {
						isHashMore = false;
					} else {
						isHashMore = true;
					}
					if (!isHashMore) {
						listView.removeFooterView(footerView);
					}
				}
			};
		};
		// 启动线程加载更多数据
		new Thread() {
			@Override
			public void run() {
				Message m = handler.obtainMessage();
				// 检查网络是否链接
				if (InfoHelper.checkNetWork(activity)) {
					m.what = ReaderHelper
							.readCommentReplyYX5(activity, readApp.commentServer,ReaderApplication.siteid, parentId,
									start, 20,lastFileId);
				} else {
					m.what = -1;
				}
				handler.sendMessage(m);
			};
		}.start();
	}

	// 异步线程获取数据
	private class ReplyTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Resets the offset so the first fetch and read-back both use page 0.
			start = 0;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Without a connection nothing is fetched, but onPostExecute still reads back through
			// getCommentReplyXY5.
			if (InfoHelper.checkNetWork(activity)) {
				ReaderHelper.readCommentReplyYX5(activity,
						readApp.commentServer,ReaderApplication.siteid, parentId, start, 20,lastFileId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressBar.setVisibility(View.GONE);
			HashMap<String, Object> header = ReaderHelper.getCommentReplyXY5(
					activity, ReaderApplication.siteid, parentId, start, 20);
			if (header != null && header.containsKey("comments")) {
				// Replaces the list only when the result has "comments"; otherwise dataList stays
				// as it was, initially empty.
				dataList = (ArrayList<Comment>) header.get("comments");
			}
			// 20 or more items means another page may exist.
			if (dataList != null && dataList.size() > 19) {
				isHashMore = true;
			} else {
				isHashMore = false;
			}
			if (!isHashMore) {
				listView.removeFooterView(footerView);
			}
			// The adapter is created only for a non-empty first page; getNextData later appends to
			// this same adapter.
			if (dataList != null && dataList.size() > 0) {
				lastFileId=""+dataList.get(dataList.size()-1).getId();//记录最后一条评论id
				adapter = new ReplyAdapter(activity, dataList);
				listView.setAdapter(adapter);
				footerView.setVisibility(View.VISIBLE);
				start = start + 20;
			}

		}
	}
}
