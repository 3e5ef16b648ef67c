/*
 * Shows the comment list for one news item: it reads the item's ID and related context from the
 * launching intent, fetches the first 20 comments on a background thread, then fills the list on
 * the main thread through a Handler. A footer row loads the next page of 20, keyed on the ID and
 * row index of the last loaded comment, and each load updates both. A header row appears when
 * there are no comments or no network. Back, by button or key, reopens ImageViewActivity when the
 * screen came from an image set and otherwise just finishes, and the comment button opens
 * CommentCommitActivity with the same context.
 */
package com.galvovex.petroleummews.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.CommentAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.view.FooterView;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentListActivity extends BaseActivity {

	private Button commentBackBtn = null;
	private ImageButton commentBtn = null;
	private ListView comment_list = null;
	private CommentAdapter mCommentAdapter;
	private Context mContext;
	ArrayList<Comment> commentList = null;
	/**
	 * Set from the "hasMore" entry of each fetched page; decides whether the footer stays for
	 * another page.
	 */
	private boolean hashMore = false;
	private int commentCount = 0;	// 评论总数
	/**
	 * Sent as the paging cursor by getNextData; 0 is used for the first page.
	 */
	private int lastCommentID = 0;	//  上次分页评论的最后一条ID
	private int lastRowNumber = 0;	//  上次分页评论的最后一条rowNumber
	private int currentCommentCount = 0;	// 当前分页评论的数目 
	private FooterView footerView = null;
	private FooterView headerview = null;
	
	private int theNewsID ;			//  此次出现评论列表的新闻ID
	private int thecommentCount = 0;
	private String theNewsTitle;
	private String theShareUrl;
	private boolean isMore;
	private int currentID; // 当前颜色
	private int colectID; // 收藏颜色
	private boolean isCollect = false;
	private String columnId;
	private InputMethodManager inputMgr = null;

	/**
	 * When true, the next Back press only clears this flag instead of leaving the screen.
	 */
	boolean isCommentStatus = false;
	// 父栏目ID
	private int theParentColumnId = 0;
	private String theParentColumnName = "";	//  父栏目名称
	private int position = 0;
	private boolean isFromImage;				//  图集
	protected String TAG = "CommentListActivity";
	
	private Column currentColumn=null;
	private boolean isBollet;  //是否为bollet跳转过来的
	protected LinearLayout linear_layout;		//  根 LinearLayout
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.comment_list);
		// Order matters: getData sets theNewsID before initData starts the fetch, and initEvent
		// attaches listeners to the views that initView creates.
		initView();
		getData();
		initData();
		initEvent();
	}
	
	private void initView() {
		instance = this;
		mContext = this;
		readApp = (ReaderApplication) instance.getApplication();
		readApp.addActivity(instance);
		commentBackBtn = (Button)findViewById(R.id.view_btn_left);
		commentBtn = (ImageButton)findViewById(R.id.view_btn_commentlist);
		mCommentAdapter = new CommentAdapter(mContext);
		//  头部提示
		headerview = new FooterView(mContext);
		// Starts hidden and is shown only when a load returns no comments or the network check
		// fails.
		headerview.setTextView("暂无评论");
		headerview.setGravity(Gravity.CENTER);
		headerview.setBackgroundResource(R.drawable.list_selector);
		headerview.setVisibility(View.GONE);
		//  尾部提示
		footerView = new FooterView(mContext);
		footerView.setTextView("更多评论");
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_selector);
		footerView.setVisibility(View.GONE);
		comment_list = (ListView)findViewById(R.id.comment_list);
		//  注意headerView和footerView一定要在setAdapter之前添加
		comment_list.addHeaderView(headerview);
		comment_list.addFooterView(footerView);
		comment_list.setAdapter(mCommentAdapter);
		inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Replaced by the first page in initData and appended to by getNextData.
		commentList = new ArrayList<Comment>();
	}

	public void getData() {
		// Precondition: the launching intent carries extras, since every field below is read from
		// them.
		Bundle b = this.getIntent().getExtras();
		isBollet=b.getBoolean("isBollet");
		System.out.println("CommentListActivity--"+isBollet);
		columnId = b.getString("columnId");
		isMore = b.getBoolean("isMore");
		position = b.getInt("position");
		thecommentCount = b.getInt("commentCount");
		theNewsID = b.getInt("newsid");
		theNewsTitle = b.getString("newsTitle");
		theShareUrl = b.getString("shareUrl");
		currentID = b.getInt("currentID");
		colectID = b.getInt("colectID");
		isCollect = b.getBoolean("isCollect");
		// 父栏目ID
		theParentColumnId = b.getInt("theParentColumnId");
		theParentColumnName = b.getString("theParentColumnName");

		// Defaults to false, so only callers that pass true switch Back and the comment button to
		// their image-set branch.
		isFromImage = b.getBoolean("isFromImage", false);
		currentColumn=(Column) b.getSerializable("column");
	}
	
	private void initData()
	{
		// Created on the main thread, so handleMessage runs there and may touch the views; the
		// worker thread only posts what 1 (fetched) or -1 (no network).
		Handler inithandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				if (msg.what == 1) 
				{
					// Reads the first page (start ID 0, up to 20 comments) that CommentDocGenerate
					// just prepared; the map carries "comments", "totalCount" and "hasMore".
					HashMap<String, Object> map = ReaderHelper.getComments(mContext, theNewsID, 0, 20);
					
					if (map.containsKey("comments")) 
					{
						commentList = (ArrayList<Comment>) map.get("comments");
					}
					
					commentCount = MapUtils.getInteger(map, "totalCount");

					if (map != null && map.containsKey("hasMore")) {
						// Any value whose text is not "true", ignoring case, yields false.
						hashMore = new Boolean(String.valueOf(map.get("hasMore")));
					}
					if (commentList==null || commentList.size() == 0) 					// 没有数据
					{
						headerview.setVisibility(View.VISIBLE);
						if (comment_list.getFooterViewsCount() > 0){
							comment_list.removeFooterView(footerView);
						}
					} 
					else																// 有数据
					{
						if(comment_list.getHeaderViewsCount()>0){
							comment_list.removeHeaderView(headerview);
						}
						currentCommentCount = commentList.size();
						mCommentAdapter.setData(commentList);
						mCommentAdapter.notifyDataSetChanged();
						
						
						// Example: a first page of 20 gives lastRowNumber 19 and lastCommentID the
						// ID of the 20th comment, which getNextData then sends as its cursor.
						lastRowNumber = currentCommentCount - 1; // 最后一条的索引
						lastCommentID = commentList.get(lastRowNumber).getId();
						
						if (hashMore == true) // 有更多评论
						{
							footerView.setVisibility(View.VISIBLE);
							// Re-adds the footer only when it is not attached, so it is not added
							// a second time.
							if(comment_list.getFooterViewsCount()!=1)
							{
								comment_list.addFooterView(footerView);
							}
						} 
						else 												// 没有更多
						{
							if (comment_list.getFooterViewsCount() > 0) 
							{
								comment_list.removeFooterView(footerView);
							}
						}
					}
					
					
					
				}
				else{
					headerview.setVisibility(View.VISIBLE);
					if (comment_list.getFooterViewsCount() > 0){
						comment_list.removeFooterView(footerView);
					}
					Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_LONG).show();
				}
			}
		};
		new Thread(){
			@Override
			public void run() {
				boolean isNetConnect = InfoHelper.checkNetWork(mContext);
				if(isNetConnect){
					// Passes the comment server, the news ID, a last comment ID and row number of
					// 0 for the first page, and a page size of 20, matching the getComments call
					// in the handler.
					ReaderHelper.CommentDocGenerate(mContext, readApp.commentServer, theNewsID, 0, 0, 20, 1);
					inithandler.sendEmptyMessage(1);
				}else{
					inithandler.sendEmptyMessage(-1);
				}
			}
		}.start();
		
	}
	
	/**
	 * Loads the page after lastCommentID when the footer is tapped; unlike initData, the worker
	 * thread makes no network check and posts what 1 every time.
	 */
	private void getNextData(){
		ReaderApplication.isManualFlush = true;
		// The footer shows a loading text and spinner until the handler hides the spinner and
		// resets the text.
		footerView.setTextView("数据获取中..");
		footerView.setProgressVisibility(View.VISIBLE);
		
		Handler nexthandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 1){
					footerView.setProgressVisibility(View.GONE);
					HashMap<String, Object> map = ReaderHelper.getComments(mContext, theNewsID,lastCommentID, 20);
					ArrayList<Comment> list = null;
					if (map.containsKey("comments")) {
						list = (ArrayList<Comment>) map.get("comments");
					}
					commentCount = MapUtils.getInteger(map, "totalCount");
					if (map != null && map.containsKey("hasMore")) {
						hashMore = new Boolean(String.valueOf(map.get("hasMore")));
					}
					// An empty page removes the footer, so no further page can be requested from
					// this screen.
					if (list == null || list.size() == 0) {// 没有数据
						if (comment_list.getFooterViewsCount() > 0){
							comment_list.removeFooterView(footerView);
						}
					} else {
						// 有数据
						commentList.addAll(list);
						mCommentAdapter.setData(commentList);
						mCommentAdapter.notifyDataSetChanged();
						currentCommentCount = commentList.size();
						footerView.setProgressVisibility(View.INVISIBLE);
						
						lastRowNumber = currentCommentCount - 1; // 最后一条的索引
						lastCommentID = commentList.get(lastRowNumber).getId();
						if (hashMore == true) { // 有更多评论
							footerView.setVisibility(View.VISIBLE);
							// Restores the label replaced by the loading text.
							footerView.setTextView("更多评论");
						} else { // 没有更多
							if (comment_list.getFooterViewsCount() > 0) {
								comment_list.removeFooterView(footerView);
							}
						}
					}
				}
			}
		};
		new Thread(){
			@Override
			public void run() {
				// Uses the cursor values left by the previous load, so a tap before the first page
				// arrives still starts from 0.
				ReaderHelper.CommentDocGenerate(mContext, readApp.commentServer, theNewsID,lastCommentID, lastRowNumber, 20, 1);
				nexthandler.sendEmptyMessage(1);
			}
		}.start();
	}
	
	private void initEvent() {
		commentBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From an image set, Back reopens ImageViewActivity for the same item before
				// finishing.
				if (isFromImage) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("shareUrl", theShareUrl);
					bundle.putInt("position", position);
					bundle.putBoolean("isCollect", false);
					bundle.putBoolean("isMore", isMore);
					// The image screen receives the news ID as a string under "fileId", not as the
					// "newsid" int used for the comment screens.
					bundle.putString("fileId", theNewsID + "");
					// 父栏目ID
					bundle.putInt("theParentColumnId", theParentColumnId);
					bundle.putString("theParentColumnName",
							theParentColumnName);
					bundle.putString("columnId", columnId);
					intent.putExtras(bundle);
					intent.setClass(mContext, ImageViewActivity.class);
					instance.startActivity(intent);
					finish();
				} 
				else {
					finish();
				}
			}
		});
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getNextData();
			}
		});
		commentBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (isFromImage) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("shareUrl", theShareUrl);
					bundle.putInt("position", position);
					bundle.putString("newsTitle", theNewsTitle);
					bundle.putBoolean("isCollect", false);
					bundle.putBoolean("isMore", isMore);
					bundle.putInt("newsid", theNewsID);
					// 父栏目ID
					bundle.putInt("theParentColumnId", theParentColumnId);
					bundle.putString("theParentColumnName",
							theParentColumnName);
					bundle.putString("columnId", columnId);
					// Both branches mark the commit screen as opened from this top comment button.
					bundle.putBoolean("isTopCommentBtn", true);
					bundle.putBoolean("isFromImage", true);
					bundle.putSerializable("column", currentColumn);
					intent.putExtras(bundle);
					intent.setClass(mContext, CommentCommitActivity.class);
					startActivity(intent);
				} 
				else {
					// Outside an image set, the bollet flag, colour IDs and collection state are
					// passed through as received.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("isBollet", isBollet);
					bundle.putInt("newsid", theNewsID);
					bundle.putString("newsTitle", theNewsTitle);
					bundle.putString("shareUrl", theShareUrl);
					bundle.putInt("currentID", currentID);
					bundle.putInt("colectID", colectID);
					bundle.putBoolean("isCollect", isCollect);
					bundle.putBoolean("isTopCommentBtn", true);
					// 父栏目ID
					bundle.putInt("theParentColumnId", theParentColumnId);
					bundle.putString("columnId", columnId);
					bundle.putString("theParentColumnName",
							theParentColumnName);
					bundle.putSerializable("column", currentColumn);
					intent.putExtras(bundle);
					intent.setClass(mContext, CommentCommitActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	// 监听Back键按下事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (isCommentStatus == true) {
				isCommentStatus = false;
				return true;
			} else if (isFromImage) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("shareUrl", theShareUrl);
				bundle.putInt("position", position);
				bundle.putBoolean("isCollect", false);
				bundle.putBoolean("isMore", isMore);
				bundle.putString("fileId", theNewsID + "");
				// 父栏目ID
				bundle.putInt("theParentColumnId", theParentColumnId);
				bundle.putString("theParentColumnName", theParentColumnName);
				bundle.putString("columnId", columnId);
				intent.putExtras(bundle);
				intent.setClass(mContext, ImageViewActivity.class);
				instance.startActivity(intent);
				finish();
			} 
			else {
				finish();
			}
		}
		// The image-set and finish branches still pass the event on, so their return value comes
		// from the superclass handler.
		return super.onKeyDown(keyCode, event);
	}
}
