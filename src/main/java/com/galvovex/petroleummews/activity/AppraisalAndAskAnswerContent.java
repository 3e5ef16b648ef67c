/*
 * Shows one article's comment page and keeps its praise and favourite state. It reads the article
 * fields from the launching intent's "thisMap" extra. When the device is online it fetches the
 * article page to collect image URLs and an abstract, downloads those images into a fileMapping.js
 * file, and calls ReaderHelper.CommentDocGenerate. It then reads the first 20 comments back
 * through ReaderHelper.getComments into an AppraisalAndAskAnswerAdapter. Scrolling to the bottom
 * loads further pages of 20, using the shared lastCommentID/lastRowNumber cursor. The bottom bar
 * records praise in PriseProvider and favourites in CollectProvider, and onResume re-reads both,
 * reloads the comments and refreshes the counts.
 */
package com.galvovex.petroleummews.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.AppraisalAndAskAnswerAdapter;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.bean.XDKBComment;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.ToastUtils;
import com.galvovex.petroleummews.provider.CollectColumn;
import com.galvovex.petroleummews.provider.CollectProvider;
import com.galvovex.petroleummews.provider.PriseProvider;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppraisalAndAskAnswerContent extends BaseActivity implements View.OnClickListener{
	private Context mContext;
	private Activity activity;
	private String TAG = "AppraisalAndAskAnswerContent";
	
	private LinearLayout contentIni;
	private ListViewOfNews listView;
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	private AppraisalAndAskAnswerAdapter adapter;
	private XDKBComment allComments;
	/**
	 * True when the last comment page read reported "hasMore"; scrolling to the bottom only
	 * triggers getNextData while this is true.
	 */
	private boolean isHashMore = false;
	/**
	 * Set while a next-page load is running, so repeated scroll-idle events at the bottom do not
	 * start a second load for the same cursor.
	 */
	private boolean isLoadingNext = false;

	/**
	 * Paging cursor shared by the first load, the refresh and the next-page load. It holds the ID
	 * of the last net-friend comment held in netFriendCommentList, and next to it that comment's
	 * index. Both are reset to 0 before the first page is loaded again.
	 */
	private  int[] lastCommentID = {0};
	private  int[] lastRowNumber = {0};

	//底部栏控件
	private ImageButton priseBtn,canclePriseBtn,collect,cancle_collect,writeComment,back,comment;
	private TextView priseCountText,commentCountText;
	private boolean isPrised;
	private int colectID;
	private String type = "";
	private String theTitle = "";
	private String theShareUrl = "";
	private String imageUrl = "";
	private String theContentUrl = "";
	private String threePhotosUrl = "";
	private Uri mUri = null;
	private Intent intent = null;
	private boolean isCollect = false;
	//收藏添加
	private String theAbstract = "";
	private String theImageUrl = "";
	private String articleType = "";
	private int theNewsID,theParentColumnId,columnId;
	private String theParentColumnName;
	public int currentIndex = 0;
	/**
	 * Article fields taken from the intent extra; passed to the adapter, used to build the
	 * favourite row, and getImages may overwrite its "attAbstract" value.
	 */
	private HashMap<String, String> thisMap = new HashMap<String, String>();
	private ArrayList<Comment> netFriendCommentList = new ArrayList<Comment>();
	private ArrayList<Comment> officialCommentList = new ArrayList<Comment>();
	
	/**
	 * 多图片解析
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();
	/**
	 * Local praise count shown under the praise button; replaced by the server count in onResume
	 * and raised by one after a successful praise.
	 */
	private int greatCount = 0;
	/**
	 * Tracks whether the list is near its top; the bottom comment button uses it to decide between
	 * jumping to the comments and jumping back to the top.
	 */
	protected boolean isAtTop = true;
	public static boolean isFromCommentView=false;
	private int thecommentCount = 0;
	
	
	
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	mContext = this;
        activity = this;
        readApp = (ReaderApplication)getApplication();
        readApp.addActivity(activity);
        
        intent = activity.getIntent();
		// Points the launching intent at the favourites provider, so mUri is the CollectProvider
		// URI used by every favourite query, insert and delete below.
		intent.setData(CollectProvider.CONTENT_URI);
		intent.setAction("android.intent.action.INSERT");
		mUri = intent.getData();
		
		imageLoader = ImageLoader.getInstance();
		
		animateFirstListener = new AnimateFirstDisplayListener();
		
		//无网络时禁止图片下载
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));

		// Must run before setPriseButtonBg and the comment task, because those read theNewsID and
		// theContentUrl, which are filled here.
		getParentColumnInfo();
    	setContentView(R.layout.appraisalandaskanswer_activity);
    	initView();
    	
    	// Started after initView because its onPreExecute toggles contentIni and listView, which
    	// must already be found.
    	new GetAppraisalAndAskAnswerComment().execute();
		
		setPriseButtonBg();
		// greatCount is still 0 here; getNewsGreatCount in onResume replaces it with the server
		// value.
		priseCountText.setText(""+greatCount);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "isFromCommentView==="+isFromCommentView);
		// On the first onResume the loading task has not yet built the adapter, so comments are
		// reloaded only on later resumes, for example after returning from CommentCommitActivity.
		if (adapter!=null) {
			onRefreshComment();
		}
		getNewsCommentCount();
		getNewsGreatCount();
		setCollectButtonBg();
	}
	
	private void initView(){
		/**
    	 *  顶部栏控件
    	 */
		back = (ImageButton) findViewById(R.id.appraisalandaskanswer_back);
    	/**
    	 * 底部栏控件
    	 */
		contentIni = (LinearLayout) findViewById(R.id.appraisalandaskanswer_content_init);
		listView = (ListViewOfNews) findViewById(R.id.appraisalandaskanswer_listview);
		priseBtn = (ImageButton) findViewById(R.id.appraisalandaskanswer_bottom_praise);
		canclePriseBtn = (ImageButton) findViewById(R.id.appraisalandaskanswer_bottom_praise_cancle);
		priseCountText = (TextView) findViewById(R.id.appraisalandaskanswer_bottom_showpraise);
		collect = (ImageButton) findViewById(R.id.appraisalandaskanswer_bottom_collect);
		cancle_collect = (ImageButton) findViewById(R.id.appraisalandaskanswer_bottom_collect_cancle);
		writeComment = (ImageButton) findViewById(R.id.appraisalandaskanswer_bottom_comment);
		comment = (ImageButton) findViewById(R.id.view_bottom_comment);
		commentCountText = (TextView) findViewById(R.id.view_bottom_comment_num);
		
		back.setOnClickListener(this);
		priseBtn.setOnClickListener(this);
		canclePriseBtn.setOnClickListener(this);
		collect.setOnClickListener(this);
		cancle_collect.setOnClickListener(this);
		writeComment.setOnClickListener(this);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState== AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if (isHashMore && !isLoadingNext) {
							getNextData();
						}

					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int count = listView.getCount();
				System.out.println(listView.getCount()+" , "+totalItemCount+" , "+firstVisibleItem+" , "+visibleItemCount);
				// Rows 0 and 1 count as the top; once the first visible row is 2 or later, the
				// comment button jumps back to row 0 instead.
				if (firstVisibleItem>1) {
					isAtTop = false;
				}
				else {
					isAtTop = true;
				}
			}
		});
		
		comment.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (adapter!=null) {
					if (adapter.getCount()>1) {
						//是否在顶部
						if (isAtTop) {//跳到评论
							// Jumps to row 3 when the adapter has a gov comment and to row 2
							// otherwise, then flips isAtTop so the next tap returns to the top.
							// Nothing happens unless the adapter holds more than one row.
							if (adapter.hasGovComment) {
								listView.setSelection(3);
							}
							else {
								listView.setSelection(2);
							}
							isAtTop = false;
						}
						else {//去顶部
							listView.setSelection(0);
							isAtTop = true;
						}
					}
				}
			}
		});
	}
	/**
	 *  跟帖刷新
	 */
	private void onRefreshComment(){
		// Reloads the first comment page after the user returns. The cursor is reset first, so
		// generation starts again from the beginning rather than from the old last comment.
		new AsyncTask<Void, Void, Void>() {

			protected void onPreExecute() {
				lastCommentID[0] = 0;
				lastRowNumber[0] = 0;
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ReaderHelper.CommentDocGenerate(mContext,
						readApp.commentServer, theNewsID, lastCommentID[0],
						lastRowNumber[0], 20,1);
				return null;
			}

			protected void onPostExecute(Void result) {

				// Reads the first page at offset 0 with 20 items. For 20 returned comments,
				// lastRowNumber becomes 19 and lastCommentID becomes the ID of the 20th comment,
				// ready for getNextData.
				HashMap<String, Object> comments = ReaderHelper
						.getComments(mContext, theNewsID, 0, 20);// 都先獲取第一頁的數據
				// If nothing comes back, the previous net-friend and official lists stay as they
				// were and are handed to the adapter again unchanged.
				if (comments != null && comments.size() > 0) {
					if (comments.containsKey("comments")) {
						netFriendCommentList = (ArrayList<Comment>) comments.get("comments");
					}
					if (netFriendCommentList != null
							&& netFriendCommentList.size() > 0) {
						lastRowNumber[0] = netFriendCommentList
								.size() - 1;
						lastCommentID[0] = netFriendCommentList.get(lastRowNumber[0])
								.getId();
					}
					/**
					 * 跟帖数据官方评论集合
					 */
					if (comments.containsKey("officialComments")) {
						officialCommentList = (ArrayList<Comment>) comments.get("officialComments");
					}
				}
				if (comments != null && comments.containsKey("hasMore")) {
					// Parsing through String.valueOf accepts a Boolean or a string value; Boolean
					// parsing ignores case, so "TRUE" counts as true and any other text counts as
					// false.
					isHashMore = new Boolean(String.valueOf(comments.get("hasMore"))).booleanValue();
				} else {
					isHashMore = false;
				}
				adapter.setDatas(thisMap,officialCommentList, netFriendCommentList);
				adapter.setMore(isHashMore);
				adapter.notifyDataSetChanged();
			}
		}.execute();
	}
	

	@SuppressLint("NewApi")
	private void getParentColumnInfo() 
    {
		Bundle extras = getIntent().getExtras();
		if (extras != null) 
    	{
			boolean isCollect = extras.getBoolean("isCollect", false);
			if (isCollect) {
				thisMap = (HashMap<String, String>) extras.getSerializable("thisMap");
				if (thisMap != null && thisMap.size() > 0) {
					theNewsID = Integer.parseInt(thisMap.get("theNewsID"));
					articleType = MapUtils.getString(thisMap, "datatype");
					theTitle = MapUtils.getString(thisMap, "theTitle");
					theShareUrl = thisMap.get("theShareUrl");
					theAbstract = MapUtils.getString(thisMap, "theAbstract");
					theContentUrl = MapUtils.getString(thisMap  ,"theUrl");
					imageUrl = MapUtils.getString(thisMap  ,"theIcon");
					try {
						threePhotosUrl = threePhotosUrl.substring(threePhotosUrl.indexOf("[")+1, threePhotosUrl.lastIndexOf("]"));
						Log.i(TAG, "imageTemp==="+threePhotosUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.i(TAG, "theContentUrl==="+theContentUrl);
					Log.i(TAG, "threePhotosUrl==="+threePhotosUrl);
				}
				theParentColumnId = extras.getInt("theParentColumnId", 0);
				theParentColumnName = extras.getString("theParentColumnName",
						"");
				columnId = extras.getInt("columnId", 0);
			}else {
				thisMap = (HashMap<String, String>) extras.getSerializable("thisMap");
				if (thisMap != null && thisMap.size() > 0) {
					theNewsID = Integer.parseInt(MapUtils.getString(thisMap, "fileId"));
					theAbstract = MapUtils.getString(thisMap  ,"attAbstract");
					articleType = MapUtils.getString(thisMap, "articleType");
					theTitle = MapUtils.getString(thisMap, "title");
					theShareUrl = MapUtils.getString(thisMap,"shareUrl");
					theContentUrl = MapUtils.getString(thisMap  ,"contentUrl");
					threePhotosUrl = MapUtils.getString(thisMap  ,"threePhotosUrl");
					imageUrl = MapUtils.getString(thisMap ,"imageUrl");
					try {
						// Keeps only the text between the first "[" and the last "]", so "[a,b]"
						// becomes "a,b". Without a closing bracket substring throws, the exception
						// is caught and the value is kept as read.
						threePhotosUrl = threePhotosUrl.substring(threePhotosUrl.indexOf("[")+1, threePhotosUrl.lastIndexOf("]"));
						Log.i(TAG, "imageTemp==="+threePhotosUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.i(TAG, "theContentUrl==="+theContentUrl);
					Log.i(TAG, "threePhotosUrl==="+threePhotosUrl);
				}
				theParentColumnId = extras.getInt("theParentColumnId", 0);
				theParentColumnName = extras.getString("theParentColumnName",
						"");
				columnId = extras.getInt("columnId", 0);
			}
		}
	}
	public ArrayList<String> getImages(String uri){
		ArrayList<String> images = new ArrayList<String>();
		if ((uri==null)||("".equals(uri))||(!uri.startsWith("http://"))) {
			return null;
		}
		HttpURLConnection conn = null;
		InputStream inStream = null;
		try {
			URL url = new URL(uri);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10*1000);
			conn.setReadTimeout(30*1000);
			inStream = conn.getInputStream();
			byte[] data = FileUtils.toBytes(inStream);
			String content = new String(data,"UTF-8");
			images= ReaderHelper.getAppraisalAndAskAnswerImageUrls(content);
			String attAbstract = ReaderHelper.getAppraisalAndAskAnswerAttAbstract(content);
			// Putting a value for a key that already exists only replaces that value. A map
			// without "attAbstract" is therefore left unchanged, and the extracted abstract is
			// then dropped.
			for (Map.Entry<String, String> item : thisMap.entrySet()) {
				if (item.getKey().equals("attAbstract")) {
					thisMap.put(item.getKey(), attAbstract);
				}
			}
			return images;
		} catch (Exception e) {
			return null;
		} finally {
			// Closes the stream and then disconnects on every path, including the early returns
			// inside the try block.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appraisalandaskanswer_back:
			finish();
			break;
		case R.id.appraisalandaskanswer_bottom_comment:
			// Opens CommentCommitActivity for this article. columnId is sent as a String while the
			// other IDs are sent as ints, so the receiver must read it with the matching type.
			Intent intent3 = new Intent();
			Bundle bundle3 = new Bundle();
			bundle3.putBoolean("isBollet", false);
			bundle3.putInt("newsid", theNewsID);
			bundle3.putString("newsTitle", theTitle);
			bundle3.putString("shareUrl", theShareUrl);
			bundle3.putInt("currentID",0);
			bundle3.putInt("colectID", colectID);
			bundle3.putBoolean("isCollect", isCollect);
			bundle3.putBoolean("isTopCommentBtn", false);
			bundle3.putInt("theParentColumnId", theParentColumnId);
			bundle3.putString("theParentColumnName", theParentColumnName);
			bundle3.putString("columnId", "" + columnId);
			intent3.putExtras(bundle3);
			intent3.setClass(mContext, CommentCommitActivity.class);
			startActivity(intent3);
			
			break;
		case R.id.appraisalandaskanswer_bottom_collect:
		// Both favourite buttons lead to dealCollect, which decides between adding and removing
		// from isCollect rather than from which button was tapped.
		case R.id.appraisalandaskanswer_bottom_collect_cancle:
			dealCollect();
			break;
		case R.id.appraisalandaskanswer_bottom_praise:
			prise();
			break;
			
		default:
			break;
		
		}
	}
	/**
	 * Does nothing once the article is praised. The button is made unclickable while the request
	 * runs, so quick repeated taps send only one request, and it is re-enabled after either
	 * outcome.
	 */
	private void prise() {
		
		if (!isPrised) {
			priseBtn.setClickable(false);
			final ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
	        values.add(new BasicNameValuePair("articleId", theNewsID+""));
	        values.add(new BasicNameValuePair("type","0"));	        
	        new AsyncTask<Void, Void, Map<String, String>>(){

				@Override
				protected Map<String, String> doInBackground(Void... arg0) {
					return ReaderHelper.clickPrise(readApp.columnServer, values);
				}
	        	@Override
	        	protected void onPostExecute(Map<String, String> result) {
	        		// Success is recognised only when the "success" value is exactly the string
	        		// "true". Storing the news ID in PriseProvider is what lets setPriseButtonBg
	        		// show the praised state on later visits.
	        		if (result.get("success").equals("true")) {
	        			
	        			Uri uri=PriseProvider.CONTENT_URI;
	        			ContentValues priseValues=new ContentValues();
	        			priseValues.put("PRISED_NEWSID", theNewsID);
	        			getContentResolver().insert(uri, priseValues);
	        			isPrised=true;
	        			priseBtn.setVisibility(View.GONE);
	        			canclePriseBtn.setVisibility(View.VISIBLE);
	        			greatCount++;
	        			priseCountText.setText(""+greatCount);
					}else {
						ToastUtils.toastShow(mContext, R.string.prise_failed);
					}
	        		priseBtn.setClickable(true);
	        	}
	        }.execute();
			
		}
		
	}
	
	/**
	 * Toggles the favourite state. Removal deletes every favourite row that has this news ID, and
	 * the button state changes only if at least one row was deleted. Adding inserts one row, and
	 * the state changes only when the insert returns a non-null URI.
	 */
	private void dealCollect(){
		if (isCollect) {
			ContentValues values = new ContentValues();
			
			values.put("_id", colectID);
			Cursor cursor = activity.getContentResolver().query(mUri, CollectColumn.PROJECTION_COLLECT, 
					"COLLECT_NEWSID = " + theNewsID, null, null);
			if (cursor.getCount() > 0) {
				Log.i(TAG, "收藏夹处理===移除收藏mUri===" + mUri);
				int deletedRows = activity.getContentResolver().delete(mUri,
						"COLLECT_NEWSID =" + theNewsID, null);
				if (deletedRows > 0) {
					makeShortText(mContext, "已从我的收藏中移除");
					collect.setVisibility(View.VISIBLE);
					cancle_collect.setVisibility(View.GONE);
					isCollect = false;
				}
			}
			cursor.close();
		} else {
			ContentValues values = new ContentValues();
			values.put("COLLECT_TITLE", theTitle);
			values.put("COLLECT_ABSTRACT", theAbstract);
			values.put("COLLECT_ICON", imageUrl);
			values.put("COLLECT_MIDDLE", "");
			values.put("COLLECT_URL", theContentUrl);
			values.put("COLLECT_NEWSID", theNewsID);
			values.put("COLLECT_SHARE_URL", theShareUrl);
			values.put("COLLECT_ATTID", theParentColumnId);
			values.put("COLLECT_DATATYPE", articleType);
			values.put("columnId", columnId);

			// Takes the publish time from thisMap; when the map has no "publishtime" key, null is
			// stored.
			values.put("COLLECT_ACTIVE_TIME",
					thisMap.get("publishtime"));
			if (thisMap.size() > 0) {
				values.put("COLLECT_EXTRADATA",MapUtils.getString(thisMap, "extproperty"));
			}

			Log.i(TAG,"进行收藏处理，"+"mUri===" + mUri);
			Cursor cursor = activity.getContentResolver().query(
					mUri,
					CollectColumn.PROJECTION_COLLECT,
					"COLLECT_NEWSID"
							+ " = " + theNewsID, null,
					null);
			System.out.println(values);
			Uri uri = activity.getContentResolver().insert(mUri, values);
			Log.i(TAG, "进行收藏处理===添加收藏mUri===" + mUri);
			// Two analytics events are sent for every successful add: one tagged with the current
			// column name and one plain "add2Fav".
			if (uri != null) {
				MobclickAgent.onEvent(activity,
						"android_collect_news", readApp.thisColumnName);
				makeShortText(mContext, "已添加到我的收藏");
				collect.setVisibility(View.GONE);
				cancle_collect.setVisibility(View.VISIBLE);
				isCollect = true;
				MobclickAgent.onEvent(mContext, "add2Fav");
			}
			cursor.close();
		}

	}
	
	/**
	 * The favourite state comes only from whether CollectProvider holds a row for this news ID.
	 * Running it on every resume picks up additions or removals made on other screens.
	 */
	private void setCollectButtonBg()
	{
		Cursor cursor = activity.getContentResolver().query(
				mUri,
				CollectColumn.PROJECTION_COLLECT,
				"COLLECT_NEWSID"
						+ " = " + theNewsID, null,
				null);
		if (cursor.getCount() > 0) {
			isCollect = true;
			collect.setVisibility(View.GONE);
			cancle_collect.setVisibility(View.VISIBLE);
		}else {
			isCollect = false;
			collect.setVisibility(View.VISIBLE);
			cancle_collect.setVisibility(View.GONE);
		}
		cursor.close();
	}
	/**
	 * Same approach for praise: any PriseProvider row with this news ID shows the praised button
	 * and disables the praise button.
	 */
	private void setPriseButtonBg()
	{
		System.out.println(mUri);
		Cursor	cursor= getContentResolver().query(PriseProvider.CONTENT_URI, new String[]{"PRISED_NEWSID"}, "PRISED_NEWSID"+" = "+ theNewsID, null, null);
		if (cursor.getCount()>0) {
			isPrised=true;
			priseBtn.setVisibility(View.GONE);
			priseBtn.setClickable(false);
			canclePriseBtn.setVisibility(View.VISIBLE);
		}else {
			isPrised=false;
			priseBtn.setVisibility(View.VISIBLE);
			priseBtn.setClickable(true);
			canclePriseBtn.setVisibility(View.GONE);
		}
		cursor.close();
	}
	
	/**
	 * Loads the next comment page. The Handler is created here on the calling thread, which is the
	 * UI thread when the scroll listener calls it, so handleMessage can touch the adapter safely.
	 * The worker thread only generates comments from the current cursor and then posts what == 1.
	 */
	private void getNextData() {
		ReaderApplication.isManualFlush = true;
		isLoadingNext = true;
		final Handler nextHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					isLoadingNext = false;
					// Reads up to 20 comments following lastCommentID. isLoadingNext is cleared
					// before the read, so an empty page ends the load without changing the adapter
					// while still allowing a later retry.
					HashMap<String, Object> comments = ReaderHelper
							.getComments(mContext, theNewsID,
									lastCommentID[0], 20);
					ArrayList<Comment> netFriendCommentListTemp = null;
					if (comments != null && comments.containsKey("comments")) {
						netFriendCommentListTemp = (ArrayList<Comment>) comments.get("comments");
					}
					if (comments != null && comments.containsKey("hasMore")) {
						isHashMore = new Boolean(String.valueOf(comments.get("hasMore"))).booleanValue();
					}
					if (netFriendCommentListTemp == null || netFriendCommentListTemp.size() == 0)
						return;
					netFriendCommentList.addAll(netFriendCommentListTemp);
					adapter.reflushNetFriendDatas(netFriendCommentList);
					adapter.setMore(isHashMore);
					adapter.notifyDataSetChanged();

					// Moves the cursor to the last appended comment. With 20 comments held and 15
					// appended, lastRowNumber becomes 34 and lastCommentID becomes the ID of the
					// 35th comment.
					lastRowNumber[0] = netFriendCommentList.size() - 1;
					lastCommentID[0] = netFriendCommentList.get(lastRowNumber[0]).getId();

				}
			}
		};
		new Thread() {
			public void run() {
				ReaderHelper.CommentDocGenerate(mContext,
						readApp.commentServer, theNewsID, lastCommentID[0],
						lastRowNumber[0], 20,1);

				Message m = Message.obtain();
				m.what = 1;
				nextHandler.sendMessage(m);
			}
		}.start();
	}

	public void getNewsGreatCount() {
		// The count travels as the Message's what field, so setNewsGreatCount runs on the thread
		// that created this Handler and not on the worker thread.
		final Handler inithandler = new Handler(){
			public void handleMessage(Message msg){
				setNewsGreatCount(msg.what);
			}
		};
		
		new Thread(){
			public void run(){
				int count = ReaderHelper.getGreatCount(readApp.columnServer, theNewsID);
				inithandler.sendEmptyMessage(count);
			}
		}.start();
	}
	public void setNewsGreatCount(int count) {
		System.out.println("count"+count);
		greatCount=count;
		priseCountText.setText(""+count);
	}
	public void getNewsCommentCount() {
		// Same pattern as the praise count: the server comment count is fetched on a worker thread
		// and delivered as Message.what to update the text view.
		final Handler inithandler = new Handler(){
			public void handleMessage(Message msg){
				setNewsCommentCount(msg.what);
			}
		};
		
		new Thread(){
			public void run(){
				int count = ReaderHelper.getCommentCountOfNews(readApp.commentServer, theNewsID, 0, 0, 1);
				inithandler.sendEmptyMessage(count);
			}
		}.start();
	}
	public void setNewsCommentCount(int count) {
		commentCountText.setText(""+count);
		thecommentCount = count;
		commentCountText.invalidate();
	}


	/**
	 * Fades an image in over 100 ms only the first time its URI finishes loading. The list is
	 * static and synchronized, so the record is shared by every instance for the life of the
	 * process and may be updated from loader threads. Null bitmaps are ignored.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			if (loadedImage != null) {
				if (!displayedImages.contains(imageUri)) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Runs on the loading task's background thread. It downloads each image and writes a
	 * JavaScript file mapping remote URLs to local files. It does nothing for a null or empty list
	 * or when there is no network.
	 */
	private void createFileMappingJs(ArrayList<String> images)
	{
		if((images!= null)&&(images.size()>0))
		{
			if(InfoHelper.checkNetWork(mContext))
			{
				String localPath_Thumbnail = "";
				JSONArray imageUrls = new JSONArray();
				// Relative folder keyed by parent column ID and then news ID, so each article's
				// fileMapping.js has its own folder under that root.
				String sd = "FounderReader" + File.separator + theParentColumnId
						+ File.separator + theNewsID;
				int urlListLength =  images.size();
				String remoteThumbnailUrl = "";
				for (int j = 0; j < urlListLength; j++) {
					remoteThumbnailUrl = images.get(j);
					localPath_Thumbnail = ReaderHelper.downLoadImageInfo(mContext, theParentColumnId,	theNewsID, remoteThumbnailUrl);
					Log.i(TAG, "ImageDownThread:imageLocal======="+localPath_Thumbnail);
					
					// An empty local path means the download produced no file; that image is left
					// out of the mapping rather than written with a blank path.
					if(!"".equals(localPath_Thumbnail))
					{
						Bundle bundleTemp = new Bundle();
						bundleTemp.putString("remoteUrl", remoteThumbnailUrl);
						bundleTemp.putString("localUrl", "file://"+localPath_Thumbnail);
						Message downImgMsg = new Message();
						downImgMsg.setData(bundleTemp);
						downImgMsg.what = 333;
						
						try
						{
							JSONObject object = new JSONObject();
							object.put("url", remoteThumbnailUrl);
							object.put("localPath_Thumbnail", "file://"+localPath_Thumbnail);
							imageUrls.put(object);
						}catch (JSONException e) {
							e.printStackTrace();
						}
					}
					localPath_Thumbnail = "";
					remoteThumbnailUrl = "";
				}
				// If every download fails, the file still gets written, containing "var
				// fileMapping = [];".
				String js = "var fileMapping = "+ imageUrls.toString() + ";";
				
				Log.i(TAG, "ImageDownloadThread:fileMapping======="+js);
				boolean flag = FileUtils.writeFile(mContext, sd, "fileMapping.js", js.getBytes(), FileUtils.getStorePlace());
				Log.i(TAG, "ImageDownThread=====createfileMapping:flag###########"+flag+"######################");
			}
		}
	}
	/**
	 * First load of the page. It shows the loading layout and downloads the images and comments in
	 * the background, then builds the adapter on the UI thread. The adapter is built even when
	 * offline, from whatever comments ReaderHelper can still return.
	 */
	private class GetAppraisalAndAskAnswerComment extends
			AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			contentIni.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			lastCommentID[0] = 0;
			lastRowNumber[0] = 0;
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (InfoHelper.checkNetWork(mContext)) {
				imageUrls.clear();
				// getImages may return null here, replacing the cleared list; createFileMappingJs
				// accepts null, and the adapter then receives null content images.
				imageUrls = getImages(theContentUrl);
				createFileMappingJs(imageUrls);
				ReaderHelper.CommentDocGenerate(mContext,
						readApp.commentServer, theNewsID, lastCommentID[0],
						lastRowNumber[0], 20,1);
			} else {
				// Toast 只能在主线程显示
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}

		protected void onPostExecute(Void result) {

			HashMap<String, Object> comments = ReaderHelper
					.getComments(mContext, theNewsID, 0, 20);// 初次進入，都先獲取第一頁的數據
			if (comments != null && comments.size() > 0) {
				if (comments.containsKey("comments")) {
					netFriendCommentList = (ArrayList<Comment>) comments.get("comments");
				}
				if (netFriendCommentList != null
						&& netFriendCommentList.size() > 0) {
					lastRowNumber[0] = netFriendCommentList
							.size() - 1;
					lastCommentID[0] = netFriendCommentList.get(lastRowNumber[0])
							.getId();
				}
				/**
				 * 跟帖数据官方评论集合
				 */
				if (comments.containsKey("officialComments")) {
					officialCommentList = (ArrayList<Comment>) comments.get("officialComments");
				}
			}
			if (comments != null && comments.containsKey("hasMore")) {
				isHashMore = new Boolean(String.valueOf(comments.get("hasMore"))).booleanValue();
			} else {
				isHashMore = false;
			}
			contentIni.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setFadingEdgeLength(0);
			// A new adapter is created on every first load. Because onRefreshComment and
			// getNextData both use it, those methods are only reached after this method has run.
			adapter = new AppraisalAndAskAnswerAdapter(mContext, theNewsID,
					theParentColumnId, theParentColumnName, columnId);
			adapter.setDatas(thisMap,officialCommentList, netFriendCommentList);
			adapter.setMore(isHashMore);
			adapter.setContentImages(imageUrls);
			listView.setAdapter(adapter);

		}
	}
	

}
