/*
 * Shows one author's profile header (photo, name, duty, description, article and fan counts) above
 * a paged list of that author's articles, and lets a logged-in user follow or unfollow the author.
 * The FocusData in the launching intent supplies the header fields and the author id. Each
 * onResume calls initData, which resets paging and starts GetMyFocusDetailAsyntask. That task
 * fetches counts and a page of articles, then replaces or extends mData and pushes it into the
 * adapter, which is created on the first result. The follow and unfollow tasks call back into this
 * activity, which updates the button label, isSubAuthor and a preferences flag, then refetches the
 * counts. Pressing back returns isSubAuthor to the caller with result code 1005.
 */
package com.galvovex.petroleummews.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.FocusData;
import com.galvovex.petroleummews.common.AddFocusAuthorAsyncTask;
import com.galvovex.petroleummews.common.CancelFocusAuthorAsyncTask;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.NewUIRoundImageView;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 记者详情
 */
@SuppressLint("NewApi")
public class MyFocusDetaileActivity extends BaseActivity implements
		AddFocusAuthorAsyncTask.AddFocusAuthorListener,
		CancelFocusAuthorAsyncTask.CancelFocusAuthorListener {

	private ListViewOfNews authorListview;
	private NewsAdapter myFocusNewsAdapter;
	private NfProgressBar myfocus_detaile_progress;

	private TextView text_focus_detaile_name, text_focus_detaile_duty,
			text_focus_detaile_info, text_focus_articles, text_focus_fans,
   img_focus_detaile_cancel, text_focus_detaile_noresult;

	private Context mContext;
	private NewUIRoundImageView mNewUIRoundImageView;

	/**
	 * Article rows shown in the list. A load from offset 0 replaces the list, later pages are
	 * appended, and the last row's "fileId" anchors the next page request.
	 */
	public ArrayList<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();
	/**
	 * Counts are kept as the strings read from the JSON response and stay "0" until the first
	 * response arrives.
	 */
	private String countArticle = "0";
	private String countFan = "0";
	/**
	 * Offset of the next page. It is reset to 0 for a fresh load and grows by each non-empty
	 * result's size, e.g. 0, then 20, then 35 after pages of 20 and 15.
	 */
	private int start = 0;
	private int mFilenum = 20;

	private String author_userId;
	private String my_userId;
	private Account accountInfo;

	private FooterView footerView;
	/**
	 * False means the next task is a fresh load that also fetches counts. It becomes true once a
	 * page returns rows.
	 */
	private boolean hasMore = false;
	/**
	 * Set while an article task is pending so the bottom listener does not start a second one.
	 */
	private boolean isLoadingMore = false;
	private boolean isPullRefresh = false;
	/**
	 * Whether the current user follows this author. It is written back to current_focus_data and
	 * returned on back press.
	 */
	private boolean isSubAuthor;

	protected ImageLoader imageLoader;
	private View mHeaderView;
	private TextView title_view_title;
	private View btn_left;
	private ReaderApplication readapp;
	private FocusData current_focus_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_focus_detaile_activity);
		mContext = this;
		
		// The launching intent must carry a serializable FocusData under "current_focus_data". It
		// is dereferenced immediately, so a missing value fails here.
		current_focus_data = (FocusData) getIntent().getExtras().getSerializable("current_focus_data");
		Log.i("AAA", "current_focus_data--"+current_focus_data.getId());

		initView();
		initListener();
	}

	protected void onResume() {
		super.onResume();
		// Reloading in onResume means coming back from the login screen or another screen
		// refreshes the header, counts and first page.
		initData();
	}

	private void initView() {
		btn_left = findViewById(R.id.btn_left);
		title_view_title = (TextView) findViewById(R.id.textView1);
		myfocus_detaile_progress = (NfProgressBar) findViewById(R.id.myfocus_detaile_progress);
		text_focus_detaile_noresult = (TextView) findViewById(R.id.text_focus_detaile_noresult);

		authorListview = (ListViewOfNews) findViewById(R.id.my_focus_detaile_listview);
		// The header is added to the list before any adapter is set, which older ListView versions
		// require for header views.
		mHeaderView = LayoutInflater.from(mContext).inflate(
				R.layout.my_focus_detaile_listview_header, null);

		mNewUIRoundImageView = (NewUIRoundImageView) mHeaderView.findViewById(R.id.img_focus_detaile_photo);
		text_focus_detaile_name = (TextView) mHeaderView.findViewById(R.id.text_focus_detaile_name);
		text_focus_detaile_duty = (TextView) mHeaderView.findViewById(R.id.text_focus_detaile_duty);
		text_focus_detaile_info = (TextView) mHeaderView.findViewById(R.id.text_focus_detaile_info);
		text_focus_articles = (TextView) mHeaderView.findViewById(R.id.text_focus_articles);
		text_focus_fans = (TextView) mHeaderView.findViewById(R.id.text_focus_fans);
		img_focus_detaile_cancel = (TextView) mHeaderView.findViewById(R.id.img_focus_detaile_cancel);
		
		authorListview.addHeaderView(mHeaderView);

		imageLoader = ImageLoader.getInstance();
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext
				.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView
				.setBackgroundResource(R.drawable.list_footer_view_bg);
		readapp = (ReaderApplication) getApplication();
		
		title_view_title.setText("记者空间");
		// Overscroll modes only exist from API level 9.
		if (Build.VERSION.SDK_INT >= 9) {
			authorListview
					.setOverScrollMode(ListViewOfNews.OVER_SCROLL_NEVER);
		}

	}

	private void initData() {
		// 先获取
		getAccountInfo();
		
		if(current_focus_data != null) {
			//有图片
			if(!current_focus_data.getUrl().equals("")) {
				Glide.with(mContext).load(current_focus_data.getUrl())
				.asBitmap()
				.centerCrop()
				.placeholder(R.drawable.me_icon_head)
				.into(mNewUIRoundImageView);
			} else {
				//没图片
				Glide.with(mContext).load(R.drawable.user)
				.asBitmap()
				.centerCrop()
				.into(mNewUIRoundImageView);
			}
			text_focus_detaile_name.setText(current_focus_data.getName());
			text_focus_detaile_duty.setText(current_focus_data.getDuty());
			text_focus_detaile_info.setText(current_focus_data.getDescription());
			
			// Concatenating with "" turns the id into a non-null string, so the check below only
			// rejects an empty id.
			author_userId = current_focus_data.getId()+"";
			
			// The last known counts are shown until the task delivers fresh ones.
			text_focus_articles.setText(countArticle);
			text_focus_fans.setText(countFan);
			
			//拿作者的值并且去拿记者的详情
			if (author_userId != null && !author_userId.equals("")) {
				// These resets make the task do a fresh load: with hasMore false it fetches counts
				// and the page at offset 0.
				start = 0;
				isPullRefresh = false;
				hasMore = false;
				
				getAuthorArticlesList(author_userId);
			}
		}
		
		// The button label and isSubAuthor come from the passed data, so each resume resets them
		// to whatever current_focus_data holds.
		setFocusAddOrCancel(current_focus_data.getIsSubAuthor());

	}

	private void initListener() {
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 关注(取消关注)
		img_focus_detaile_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a network connection the click does nothing.
				if (!InfoHelper.checkNetWork(mContext)) {
					return;
				}
				if (ReaderApplication.isLogin) {
					// The button's text doubles as the follow state. The unfollow label starts the
					// cancel task, and any other label starts the add task, which also sends the
					// user's nickname.
					if (img_focus_detaile_cancel.getText()
							.equals("取消关注")) {
						// Up to API 12 plain execute() is used. Above that, the thread pool
						// executor is chosen explicitly so the task runs alongside others instead
						// of waiting on the default serial executor.
						if (Build.VERSION.SDK_INT <= 12) {
							new CancelFocusAuthorAsyncTask(MyFocusDetaileActivity.this,
									MyFocusDetaileActivity.this,
									readapp.siteid, my_userId,
									author_userId).execute();
						} else {
							new CancelFocusAuthorAsyncTask(
									MyFocusDetaileActivity.this,
									MyFocusDetaileActivity.this,
									readapp.siteid, my_userId,
									author_userId)
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR);
						}
					} else {
						if (Build.VERSION.SDK_INT <= 12) {
							new AddFocusAuthorAsyncTask(MyFocusDetaileActivity.this,
									MyFocusDetaileActivity.this,
									readapp.siteid, my_userId,
									accountInfo.getNickName(),
									author_userId,
									current_focus_data.getName())
									.execute();
						} else {
							new AddFocusAuthorAsyncTask(
									MyFocusDetaileActivity.this,
									MyFocusDetaileActivity.this,
									readapp.siteid, my_userId,
									accountInfo.getNickName(),
									author_userId,
									current_focus_data.getName())
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}

				} else {
					// A logged-out user gets a prompt and the login screen. On return, onResume
					// reloads the account and the data.
					Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(MyFocusDetaileActivity.this, NewLoginActivity.class);
					MyFocusDetaileActivity.this.startActivity(intent);
				}
			}
		});
		// 下拉刷新
		authorListview
				.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
					@Override
					public void onRefresh() {
						Log.e("AAAA", "AAAAA--onRefresh");
						// This is a fresh load like initData, but isPullRefresh keeps the
						// full-screen progress bar hidden.
						start = 0;
						hasMore = false;
						isPullRefresh = true;
						getAuthorArticlesList(author_userId);
					}
				});
		// 上拉加载
		authorListview
				.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
					@Override
					public void onGetBottom() {
						// The next page is requested only after a page has returned rows and no
						// load is in flight.
						if (hasMore && !isLoadingMore) {
							// With hasMore true the task skips the counts and pages by the last
							// row's fileId.
							isPullRefresh = false;
							getAuthorArticlesList(author_userId);
						}
					}
				});
		authorListview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The footer is added only after the user scrolls past the first item while more
				// pages are expected. The count check keeps it from being added twice.
				if (firstVisibleItem > 0) {
					Log.i("AAA", "AAA--onScroll--0");
					if (hasMore
							&& authorListview
									.getFooterViewsCount() != 1)
						authorListview.addFooterView(footerView);
				} else {
					Log.i("AAA", "AAA--onScroll--1");
				}
			}
		});
	}

	private void getAuthorArticlesList(String userId) {
		if (InfoHelper.checkNetWork(mContext)) {
			isLoadingMore = true;

			if (Build.VERSION.SDK_INT <= 12) {
				new GetMyFocusDetailAsyntask()
						.execute(userId);
			} else {
				new GetMyFocusDetailAsyntask()
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								userId);
			}
		}
	}

	protected void initAdapter() {
		// The adapter starts with the current mData. Later loads assign a new list, so
		// onPostExecute hands it over with setData.
		myFocusNewsAdapter = new NewsAdapter(this, mData,
				0, "", 0, null);
		myFocusNewsAdapter.setIsMyFocus(true);
		myFocusNewsAdapter.setFocusDataInfo(current_focus_data);
		
		authorListview.setAdapter(myFocusNewsAdapter);
	}

	/**
	 * 获取本地保存的用户信息
	 */
	private void getAccountInfo() {
		// This is null when no account is stored, and my_userId then keeps its previous value.
		accountInfo = Account.checkAccountInfo();
		if (accountInfo != null) {
			my_userId = accountInfo.getUserId();
		}
	}

	/**
	 * 添加关注前操作
	 */
	public void startAddFocusAuthor() {
		// The button is disabled while the request runs to block repeat taps, and the end
		// callbacks re-enable it.
		img_focus_detaile_cancel.setEnabled(false);
	}

	/**
	 * 添加关注完成后操作
	 */
	public void endAddFocusAuthor(HashMap<String, String> result) {
		img_focus_detaile_cancel.setEnabled(true);
		// A result without a "success" key leaves the label unchanged, but isSubAuthor is still
		// copied into current_focus_data.
		if (result.containsKey("success")) {
			if (result.get("success").equals("true")) {
				Toast.makeText(mContext, "添加关注成功", Toast.LENGTH_SHORT).show();
				img_focus_detaile_cancel.setText("取消关注");
				// In every branch of both end callbacks the "isRefresh" flag is stored as the
				// opposite of the new isSubAuthor: false after following, true after unfollowing.
				saveIsRefresh(false);
				isSubAuthor = true;
				// 改变关注数量
				getAuthorCount();
			} else {
				Toast.makeText(mContext, "添加关注失败,请稍后再试", Toast.LENGTH_SHORT)
						.show();
				img_focus_detaile_cancel.setText("添加关注");
				saveIsRefresh(true);
				isSubAuthor = false;
			}
		}
		
		// Copying the state back lets the next onResume and the adapter show the same follow
		// state.
		current_focus_data.setIsSubAuthor(isSubAuthor);
	}

	/**
	 * 保存数据到sharedPreference中
	 */
	private void saveIsRefresh(Boolean value) {
		SharedPreferences.Editor sp = this.getSharedPreferences("helpMsg",
				Context.MODE_PRIVATE).edit();
		sp.putBoolean("isRefresh", value);
		// commit() writes synchronously, and its success result is ignored.
		sp.commit();
	}

	/**
	 * 取消关注前操作
	 */
	public void startCancelFocusAuthor() {
		img_focus_detaile_cancel.setEnabled(false);
	}

	/**
	 * 取消关注完成后操作
	 */
	public void endCancelFocusAuthor(HashMap<String, String> result) {
		img_focus_detaile_cancel.setEnabled(true);
		if (result.containsKey("success")) {
			if (result.get("success").equals("true")) {
				Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
				img_focus_detaile_cancel.setText("添加关注");
				saveIsRefresh(true);
				isSubAuthor = false;
				// 改变关注数量
				getAuthorCount();
			} else {
				Toast.makeText(mContext, "取消失败,请稍后再试", Toast.LENGTH_SHORT)
						.show();
				img_focus_detaile_cancel.setText("取消关注");
				saveIsRefresh(false);
				isSubAuthor = true;
			}
		}
		
		current_focus_data.setIsSubAuthor(isSubAuthor);
	}

	/**
	 * 设置是添加关注还是取消关注
	 * 
	 * @param isSubAuthor
	 *            顶底按钮显示的
	 */
	private void setFocusAddOrCancel(boolean isSubAuthor) {
		// These labels must match the text compared in the click handler, which decides between
		// follow and unfollow.
		img_focus_detaile_cancel.setText(isSubAuthor ? "取消关注" : "添加关注");
		this.isSubAuthor = isSubAuthor;
	}

	/**
	 * 改变关注数量
	 */
	private void getAuthorCount() {
		// The same executor choice as the other tasks, here loading only the counts.
		if (Build.VERSION.SDK_INT <= 12) {
			new getAuthorCount().execute(author_userId);
		} else {
			new getAuthorCount()
					.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							author_userId);
		}
	}

	// 异步任务
	private class GetMyFocusDetailAsyntask extends
			AsyncTask<String, String, ArrayList<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			// The full-screen progress bar is shown only for the initial load, not for a next page
			// or a pull refresh.
			if (!hasMore && !isPullRefresh) {
				myfocus_detaile_progress.setVisibility(View.VISIBLE);
			}
			footerView.setTextView(mContext
					.getString(R.string.newslist_more_loading_text));
			footerView.setProgressVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... params) {

			// Counts are fetched only on a fresh load. If parsing fails the previous counts stay,
			// and optString gives "" for a missing key.
			if (!hasMore) {
				String articleString = ReaderHelper.getAuthorCount(
						MyFocusDetaileActivity.this, params[0]);
				try {
					JSONObject obj = new JSONObject(articleString);
					countArticle = obj.optString("countArticle");
					countFan = obj.optString("countFan");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (!hasMore) {
				return ReaderHelper.getAuthorArticles(
						MyFocusDetaileActivity.this, params[0], start);
			} else {

				// A next page is requested with the offset plus the last row's fileId. An empty
				// list falls back to the offset-only query.
				if (mData != null && mData.size() > 0) {
					return ReaderHelper.getAuthorArticlesForLastFileId(
							MyFocusDetaileActivity.this, params[0], start, MapUtils
									.getInteger(mData.get(mData.size() - 1),
											"fileId"));
				} else {
					return ReaderHelper.getAuthorArticles(
							MyFocusDetaileActivity.this, params[0], start);
				}
			}

		}

		protected void onPostExecute(
				ArrayList<HashMap<String, String>> result) {
			isLoadingMore = false;
			myfocus_detaile_progress.setVisibility(View.GONE);
			
			text_focus_articles.setText(countArticle);
			text_focus_fans.setText(countFan);

			// For example, a first page of 20 rows sets start to 20 and hasMore to true. A
			// following empty page sets hasMore to false and removes the footer.
			if (result != null && result.size() > 0) {
				authorListview.setVisibility(View.VISIBLE);
				text_focus_detaile_noresult.setVisibility(View.GONE);
				// An offset of 0 marks a fresh load, which ends the refresh indicator and replaces
				// the data instead of appending.
				if (start == 0) {
					authorListview.onRefreshComplete();
					mData = result;
				} else {
					mData.addAll(result);
				}
				start = start + result.size();
				hasMore = true;
				// The full list and the author id are also handed to DataAdapterFactory after each
				// non-empty page.
				DataAdapterFactory.setAuthorList(instance, mData,
						author_userId);
			} else {
				hasMore = false;
				authorListview.removeFooterView(footerView);
				if (start == 0) {
					authorListview.onRefreshComplete();
				}
				text_focus_detaile_noresult.setVisibility(View.GONE);
			}

			// The adapter is created on the first result, even an empty one, and later results
			// only refresh its data.
			if (myFocusNewsAdapter == null) {
				initAdapter();
			} else {
				//设置新数据
				Log.i("AAA", "AAA---data-id--mData--"+mData.toString());
				myFocusNewsAdapter.setData(mData);
				myFocusNewsAdapter.setIsMyFocus(true);
				myFocusNewsAdapter.setFocusDataInfo(current_focus_data);
				myFocusNewsAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * 改变关注数量
	 */
	private class getAuthorCount extends AsyncTask<String, String, String> {
		protected String doInBackground(String... params) {
			// 改变关注数量
			return ReaderHelper.getAuthorCount(
					MyFocusDetaileActivity.this, params[0]);
		}

		/**
		 * If parsing fails the header keeps its previous counts.
		 */
		protected void onPostExecute(String result) {
			JSONObject obj;
			try {
				obj = new JSONObject(result);
				countArticle = obj.optString("countArticle");
				countFan = obj.optString("countFan");

				text_focus_articles.setText(countArticle);
				text_focus_fans.setText(countFan);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	

	public void onBackPressed() {
		// The follow state goes back to the caller under "isSubAuthorInt" with result code 1005,
		// replacing the default back behaviour.
		current_focus_data.setIsSubAuthor(isSubAuthor);
		
		Log.i("onBackPressed", "onBackPressed");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		Log.i("AAA", "AAA---onBackPressed---"+isSubAuthor);
		bundle.putBoolean("isSubAuthorInt", isSubAuthor);
		intent.putExtras(bundle);
		setResult(1005, intent);
		finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 201 with result code 10086 replaces current_focus_data. The following
		// onResume then redraws the screen from it.
		if (requestCode == 201 && resultCode == 10086) {
			Bundle bundle = data.getExtras();
			current_focus_data = (FocusData) bundle
					.getSerializable("contentToFocusDetaile");
		}
	}

	protected void onDestroy() {
		super.onDestroy();

		// The article rows are dropped when the activity is destroyed.
		if(mData != null)
		mData.clear();

	}

}
