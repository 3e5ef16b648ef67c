/*
 * A news search screen that sends a keyword to the server and shows the matching articles in a
 * list, loading mFilenum (20) items at a time. The search button, the keyboard's search action or
 * a keyword passed in the launching Intent call initData to reset the results, then submitSearch.
 * submitSearch sends an HTTP GET on a background AsyncTask, and its onPostExecute adds the new
 * page to mData and updates the adapter, footer and masks. The bottom-of-list listener asks for
 * the next page through the shared fields start, mHasMore and isLoadingMore.
 */
package com.galvovex.petroleummews.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.RegexStringUtils;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 搜索界面
 * 
 */
public class SearchNewsActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Log tag used when the built request URL is logged in createRequestStr.
	 */
	private static final String TAG = "SearchNewsActivity";
	private View mSearchBtn, mClearBtn;
	private View loadingMask,noResultMask;
	private EditText mKeyWord;	
	private ListViewOfNews mSearchListView;
	private String columnId;
	/**
	 * Offset of the first result to request. New searches from the button or keyboard reset it to
	 * 0, and each bottom hit adds mFilenum, giving 0, 20, 40.
	 */
	protected int start=0;
	private List<String> mKeyWords;
    private TextView title_view_title;
	private FooterView footerView;
	private String mKeyWordsStr;
	/**
	 * Set from each response. Together with isLoadingMore it decides whether reaching the list
	 * bottom loads another page.
	 */
	private boolean mHasMore;
	private boolean isLoadingMore = false;
	private int mLastfileid;
	/**
	 * All results gathered so far for the current search. initData replaces it with a new list,
	 * and onPostExecute uses that to spot responses from an older search.
	 */
	public ArrayList<HashMap<String, String>> mData;
	private int mRowNumber;
	private NewsAdapter mAdapter;
	/**
	 * Page size, sent as the count parameter and used as the step for start.
	 */
	private int mFilenum=20;
	private DateFormat df;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		
		instance = this;
		mContext=instance;
		readApp = (ReaderApplication) getApplication();
		// Registers this screen with the application object.
		readApp.addActivity(instance);
	
		setContentView(R.layout.activity_search);//布局
		
		Intent it=getIntent();
		// Channel id from the caller; it is sent as columnId with every search made from this
		// screen.
		columnId=it.getStringExtra("columnId");

		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
        Intent i=getIntent();
		title_view_title = (TextView)findViewById(R.id.title_view_title);
		mSearchBtn = findViewById(R.id.bt_search_searchbt);
		mSearchBtn.setOnClickListener(this);
		// 清空搜索内容按钮
		mClearBtn = findViewById(R.id.bt_search_clearbt);
		mClearBtn.setOnClickListener(this);
		// 输入搜索内容的区域
		mKeyWord = (EditText) findViewById(R.id.et_search_keyword);
		// 遮罩
		loadingMask = findViewById(R.id.ll_search_loading_mask);
		mSearchListView = (ListViewOfNews) findViewById(R.id.lv_search_searchresult);
		// Loads only when the last response suggested more results and no request is running, so
		// repeated bottom events do not push start past a page that has not arrived yet.
		mSearchListView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			@Override
			public void onGetBottom() {
				if (mHasMore && !isLoadingMore) {//如果有更多
					start += mFilenum;
					submitSearch(mKeyWordsStr);
				}
			}
		});//上啦到底
		// Optional keyword from the caller; the search it triggers runs at the end of initView,
		// after all views and listeners are set up.
		CharSequence key=i.getCharSequenceExtra("mKeyWordsStr");
		initTitleView(getString(R.string.newssearch));
		
		// One footer is built here and reused; onPostExecute adds or removes it depending on
		// mHasMore.
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		noResultMask=findViewById(R.id.ll_search_no_result);
		mKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Does the same as the search button. Returning true consumes the action, so the
				// keyboard does not handle it further.
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					initData();
					if(mKeyWordsStr==null||mKeyWordsStr.length()<=0){
						Toast.makeText(mContext, "请输入关键词", Toast.LENGTH_SHORT).show();
					}else{
						loadingMask.setVisibility(View.VISIBLE);
						start = 0;
						submitSearch(mKeyWordsStr);
					}
					return true;
				}
				return false;
			}		
		});

        if(key!=null){
        	mKeyWord.setText(key);
			initData();
			if(mKeyWordsStr!=null&&mKeyWordsStr.length()>0){
				loadingMask.setVisibility(View.VISIBLE);
				submitSearch(mKeyWordsStr);
			}
        }
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_search_searchbt:	
			initData();
			start = 0;
			if(mKeyWordsStr==null||mKeyWordsStr.length()<=0){
				Toast.makeText(mContext, "请输入关键词", Toast.LENGTH_SHORT).show();
			}else{
				loadingMask.setVisibility(View.VISIBLE);
				submitSearch(mKeyWordsStr);
			}
			break;
		case R.id.bt_search_clearbt:
			mKeyWord.setText(null);
			break;
		}
	}
	/**
	 * Reads the current keyword and drops the old results. Clearing mAdapter makes the next
	 * non-empty response build a new adapter through initAdapter.
	 */
	private void initData() {
		mKeyWordsStr = mKeyWord.getText().toString();
		mData = new ArrayList<HashMap<String, String>>();
		mLastfileid = 0;
		mRowNumber = 0;
		mAdapter = null;
		mSearchListView.setAdapter(null);
	}
	/**
	 * The parameter hides the field of the same name. With start 20 the URL becomes columnServer +
	 * "searchAll?siteID=…&columnId=…&key=…&start=20&count=20&".
	 */
	private void submitSearch(final String mKeyWordsStr){
		isLoadingMore = true;
        footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        footerView.setProgressVisibility(View.VISIBLE);
		// The split keywords are handed to the adapter in initAdapter.
		mKeyWords = RegexStringUtils.splitKeyWordsStr(mKeyWordsStr);

        final List<NameValuePair> searchInfo = new ArrayList<NameValuePair>();
        String siteID = ReaderApplication.siteid+"";
        searchInfo.add(new BasicNameValuePair("siteID", siteID)); // 站点ID
        searchInfo.add(new BasicNameValuePair("columnId",  columnId)); // 频道ID
        searchInfo.add(new BasicNameValuePair("key", mKeyWordsStr)); // 搜索关键词
        String startStr = start + "";
        searchInfo.add(new BasicNameValuePair("start", startStr)); // 查询范围开始的新闻编号
        String count = String.valueOf(mFilenum);  // 查询范围新闻编号的总数量-返回列表文章数
        searchInfo.add(new BasicNameValuePair("count", count));
		// The list this request belongs to; initData replaces mData when a new search starts.
		final ArrayList<HashMap<String, String>> requestData = mData;
		AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> query = new AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>(){
			//访问数据
			@Override
			protected ArrayList<HashMap<String, String>> doInBackground(
					Void... arg0) {
				// Runs off the UI thread; the list it returns, possibly null, is passed to
				// onPostExecute.
				String urlWithoutParams = readApp.columnServer + "searchAll?";
				String url = createRequestStr(urlWithoutParams, searchInfo);
				HttpUtils httpUtils = new HttpUtils();
				return httpUtils.doRequestGet3(url);
			}

			//访问成功后UI处理
			@Override
			protected void onPostExecute(ArrayList<HashMap<String, String>> searchResult){
				// Cleared before the stale check, so a dropped response still lets later loads
				// run.
				isLoadingMore = false;
				// Compares by reference: after a new search, mData is a different list, so this
				// older result is ignored.
				if (requestData != mData) {
					return;
				}
				if(SearchNewsActivity.this.getCurrentFocus()!=null){
					((InputMethodManager)SearchNewsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(SearchNewsActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				loadingMask.setVisibility(View.GONE);
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				// A full page of 20 means more may exist. When offline, mHasMore stays true so
				// scrolling down again retries. For example, 20 results keep the footer, while 7
				// results remove it.
				if ((searchResult != null && searchResult.size() == 20) || !InfoHelper.checkNetWork(mContext)) {
					mHasMore = true;
					// For example, offline at start 40: start goes back to 20, and the next bottom
					// hit adds 20 and asks for 40 again.
					if (searchResult == null || searchResult.isEmpty()) {
						// Nothing was loaded for this offset, so the next bottom hit asks for it again.
						start -= mFilenum;
					}
				}else {
					mHasMore = false;
				}
				if (!mHasMore) {
					mSearchListView.removeFooterView(footerView);
				} else {
					// The footer count check stops the same footer being added twice.
					if (mSearchListView.getFooterViewsCount() == 0) {
						mSearchListView.addFooterView(footerView);
					}
				}
                if(searchResult != null && searchResult.size()>0){
					mData.addAll(searchResult);
					DataAdapterFactory.setSearchList(SearchNewsActivity.this, mData);
                    // The first non-empty page creates the adapter; later pages reuse it and only
                    // refresh.
                    if(mAdapter == null){
                        initAdapter();
                    }else {
                        mAdapter.setData(mData);
						noResultMask.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                }
				// Checks the whole list, not just this page, so an empty later page leaves earlier
				// results visible.
				if(mData.size()==0){
					noResultMask.setVisibility(View.VISIBLE);
				}else{
					noResultMask.setVisibility(View.GONE);
				}

			}
			@Override
			protected void onPreExecute() {
			}
		};
		query.execute();
	}
	
	/**
	 * Appends each pair as name=value with the value UTF-8 URL-encoded, ending with a trailing
	 * "&". If the encoding is not supported, it returns an empty string.
	 */
	private String createRequestStr(String url, List<NameValuePair> Info) {
		StringBuffer stringBuffer = new StringBuffer(url);
		String params = "";
		try {
			for (int i = 0; i < Info.size(); i++) {
				String name = Info.get(i).getName();
				stringBuffer.append(name).append("=").append(URLEncoder.encode(Info.get(i).getValue(), "utf-8")).append("&");
			}
			params = stringBuffer.toString();
			Log.i(TAG, params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}
	/**
	 * Builds the adapter over the shared mData list with the keywords of the latest search and
	 * marks it as a search list.
	 */
	protected void initAdapter() {
		mAdapter = new NewsAdapter(this, mData, 0, "", 0,null);
		mAdapter.setFromSearch(true);
		mAdapter.setSearchKeyWords(mKeyWords);
		mSearchListView.setAdapter(mAdapter);
	}
	
}
