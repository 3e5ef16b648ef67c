/*
 * Shows the current user's integral orders in a pull-to-refresh list that loads more pages at the
 * bottom. On create, the user id is taken from Account, and the first-page URL is built from it.
 * Creating the view starts MyOrderTask, which fetches that URL off the UI thread and saves the
 * response to a per-user file; showData then builds dataList through ReaderHelper. Reaching the
 * bottom runs getNextData, which fetches the next page on a plain thread and appends it through a
 * Handler on the UI thread. After every load, the paging cursor and the parallel dataList2 of
 * first articles are rebuilt, and tapping a row opens NewsContentViewActivity.
 */
package com.galvovex.petroleummews.integralmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeMainView;
import com.galvovex.petroleummews.util.YxyUtils;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.ListViewOfNews.OnListViewGetBottomListener;
import com.galvovex.petroleummews.view.ListViewOfNews.OnListViewRefreshListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MyOrderFragment extends BaseFragment {

	private static String TAG = "MyOrderFragment";
	private Activity activity;
	private View view;
	private SharedPreferences user_info, sp;
	private HomeMainView main_show_view;
	/** button 积分商城 */
	private TextView toIntegralMall;

	private ProgressBar progress;
	private ListViewOfNews listView;
	private MyOrderAdapter adapter;
	private LinearLayout prepareLL, myactivity_prepare_ll, myactivity_data_ll;
	private RelativeLayout to_active_page;
	private TextView toActivity;
	private ReaderApplication readApp = null;
	private static boolean hasData;
	private String entity;
	private String activityName;
	private boolean isOutTime;

	private String myOrderUrl;
	/**
	 * One-element holders for the paging cursor: the integralId of the last loaded order. They are
	 * read when a page URL is built and rewritten after each load.
	 */
	private int[] thisLastdocID = new int[] { 0 };
	/**
	 * Index of the last loaded row, sent as rowNumber. For example, after a first page of 20
	 * orders it is 19.
	 */
	private int[] thisRowNumber = new int[] { 0 };
	// 更多的view
	private FooterView footerView = null;
	private String theContentUrl = "", articleType = "", theTitle = "",
			theShareUrl;
	private int theNewsID;
	private boolean hasMore;
	private boolean isHashMore = false;
	private boolean isLoadingMore = false;

	/**
	 * Orders as parsed from the server, one map per row, in list order. The adapter shows these
	 * rows.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	/**
	 * Kept index-aligned with dataList: entry i is the first article of order i, or an empty map
	 * when that order has none. It is passed whole to the detail screen.
	 */
	private ArrayList<HashMap<String, String>> dataList2 = new ArrayList<HashMap<String, String>>();
	/** 是否刷新 */
	private boolean onRefresh = false;
	public static String jsonData;
	private ImageLoader imageLoader; // 图片加载类
	private ImageLoadingListener animateFirstListener;
	private String errorInfo = "";// 后台返回的错误信息
	/**
	 * This is static and assigned on each create. Without an account it is set back to "0". It
	 * also names the saved response file.
	 */
	private static String userId = "0";
	/**
	 * Static, so it is shared by every instance of this fragment and replaced on each onCreate.
	 */
	private static Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		this.activity = getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		// 创建图片加载对象
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// 判断当前是否有网络
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));

		Account account = Account.checkAccountInfo();
		if (account != null) {
			userId = account.getUserId();
		} else {
			userId = "0";
		}
		// The URL is built once, with the cursor at 0. Every later MyOrderTask, including
		// pull-to-refresh, requests the first page again.
		myOrderUrl = readApp.columnServer + "getMyIntegral?userId=" + userId
				+ "&count=" + 20 + "&lastIntegralId=" + thisLastdocID[0]
				+ "&rowNumber=" + thisRowNumber[0];
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.member_center_myorder, container,
				false);
		initView(view);
		loadingData();
		return view;
	}

	private void initView(View view) {

		footerView = new FooterView(mContext);
		footerView.setTextView(mContext
				.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

		progress = (ProgressBar) view
				.findViewById(R.id.member_center_myorder_progress);
		prepareLL = (LinearLayout) view.findViewById(R.id.myorder_prepare_ll);
		listView = (ListViewOfNews) view
				.findViewById(R.id.member_center_myorder_lv);

		// Pull-to-refresh sets onRefresh first, so the task keeps the list visible and ends with
		// onRefreshComplete instead of toggling the progress bar.
		listView.setonRefreshListener(new OnListViewRefreshListener() {
			@Override
			public void onRefresh() {
				onRefresh = true;
				new MyOrderTask(myOrderUrl).execute();// 刷新最新数据
			}
		});

		listView.setOnGetBottomListener(new OnListViewGetBottomListener() {
			@Override
			public void onGetBottom() {
				Log.i(TAG, "isHashMore===" + isHashMore);
				// isLoadingMore is set by getNextData and cleared by its handler. Repeated bottom
				// events while a page is in flight are therefore ignored.
				if (isHashMore && !isLoadingMore) {
					getNextData();
				}
			}
		});

		toIntegralMall = (TextView) view.findViewById(R.id.toorder);

		toIntegralMall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ints = new Intent(activity, IntegralMallActivity.class);
				activity.startActivity(ints);
				// The host activity is finished after the mall is started, so going back does not
				// return to this screen.
				activity.finish();
			}
		});

	}

	/** -----------------------初始化数据----------------------- **/
	Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Only what == -1 is handled: it shows a parse-error toast, and every other message is
			// ignored.
			if (msg.what == -1) {
				Toast.makeText(mContext, "解析网络数据错误", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void loadingData() {

		// A first load uses the progress-bar path in MyOrderTask, not the refresh path.
		onRefresh = false;
		new MyOrderTask(myOrderUrl).execute();// 刷新最新数据
	}

	/* 从后台请求数据的的后台Task */
	class MyOrderTask extends AsyncTask<Void, Void, Void> {

		String jsonData;
		String myorderUrl;

		public MyOrderTask(String myorderUrl) {
			this.myorderUrl = myorderUrl;
		}

		@Override
		protected void onPreExecute() {

			if (!onRefresh) {
				listView.setVisibility(View.GONE);
				prepareLL.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
			}
			// The cursor is reset before the fetch so that it matches the fresh first page.
			// showData then sets it again from the new list.
			thisLastdocID[0] = 0;
			thisRowNumber[0] = 0;
		}

		@Override
		protected Void doInBackground(Void... params) {
			jsonData = YxyUtils.getData(myorderUrl);

			// The response is saved under a per-user file name on phone storage. The file is
			// written only when the fetch returned non-null data.
			String path = "FounderReader" + File.separator + "MyOrderData";
			String fileName = userId + "_myorder.txt";
			if (jsonData != null) {
				FileUtils.writeFile(mContext, path, fileName, jsonData.getBytes(),
						FileUtils.STORE_PLACE_PHONE);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!onRefresh) {
				progress.setVisibility(View.GONE);
				prepareLL.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				listView.onRefreshComplete();
			}
			// The footer is added only when the list does not already hold exactly one footer.
			// This stops a reload from stacking a second footer.
			if (listView.getFooterViewsCount() != 1) {
				listView.addFooterView(footerView);
			}
			showData();
		}
	}

	/**
	 * Opens the detail screen for row id. currentID is the row index, and totalCounter is the size
	 * of dataList2, so the screen can page through every order's first article.
	 */
	protected void doSomeThing(int id) {

		Bundle bundle = new Bundle();
		bundle.putInt("theNewsID", theNewsID);

		bundle.putString("imageUrl", "");// 前台传过去图片
		bundle.putString("columnId", "0");// 前台传过去的ID
		bundle.putInt("totalCounter", dataList2.size());
		bundle.putInt("currentID", id);// 第n个子项

		bundle.putInt("thisParentColumnId", 0);
		bundle.putString("thisParentColumnName", "");
		bundle.putString("theTitle", theTitle);
		bundle.putString("theAbstract", theTitle);

		bundle.putString("theShareUrl", theShareUrl);
		bundle.putString("theContentUrl", theContentUrl);
		bundle.putString("articleType", articleType);

		bundle.putBoolean("isCollect", false);
		bundle.putBoolean("isTuiS", false);
		bundle.putBoolean("isScore", true);

		bundle.putSerializable("dataList", dataList2);

		// An order whose articles field is the literal text "[null]" gets a toast instead of the
		// detail screen.
		if ("[null]".equals(dataList.get(id).get("articles"))) {
			Toast.makeText(mContext, "该商品已被删除", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(activity, NewsContentViewActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Rebuilds the whole list from the map ReaderHelper returns for this userId on phone storage.
	 * If that map is null or empty, the empty layout is shown instead of the list.
	 */
	public void showData() {

		HashMap<String, Object> map = ReaderHelper.getmemberCenterMyOrderMap(
				mContext, userId, FileUtils.STORE_PLACE_PHONE);

		if (map != null && map.size() > 0) {

			if (map.containsKey("hasMore")) {
				// hasMore becomes true only when its text is "true" in any letter case. Any other
				// value, including a null entry read as "null", gives false.
				isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
			} else {
				isHashMore = false;
			}

			// 错误返回信息
			errorInfo = MapUtils.getString(map, "errorInfo");

			dataList = ReaderHelper.getMyOrderArticalsList(map);

			if (dataList != null && dataList.size() > 0) {

				thisRowNumber[0] = dataList.size() - 1;
				// Every order must carry a numeric integralId, or parseInt throws here. With 20
				// rows, rowNumber becomes 19 and lastIntegralId becomes row 19's integralId.
				thisLastdocID[0] = Integer.parseInt(dataList
						.get(thisRowNumber[0]).get("integralId"));

				this.dealDataList(dataList);

				// With no further pages, the "more" footer is removed so the bottom shows nothing
				// to load.
				if (!isHashMore) {
					listView.removeFooterView(footerView);
				}

				adapter = new MyOrderAdapter(dataList);
				listView.setAdapter(adapter);
			} else {
				listView.setVisibility(View.GONE);
				prepareLL.setVisibility(View.VISIBLE);
				// A server reply with no orders shows the empty layout and toasts the server's
				// errorInfo.
				Toast.makeText(mContext, errorInfo, Toast.LENGTH_SHORT).show();
			}
		} else {
			listView.setVisibility(View.GONE);
			prepareLL.setVisibility(View.VISIBLE);
		}

	}

	/** -----------------------加载更多处理----------------------- **/
	@SuppressWarnings("unchecked")
	private void dealDataList(ArrayList<HashMap<String, String>> dataList3) {

		// The list is cleared and rebuilt from the whole input every call, so its indexes stay
		// aligned with the passed list. For orders [A, B, C] where B has no articles, the result
		// is [A's first article, {}, C's first article].
		dataList2.clear();
		if (dataList3 != null && dataList3.size() > 0) {
			for (int i = 0; i < dataList3.size(); i++) {

				ArrayList<HashMap<String, String>> dataList = ReaderHelper
						.getMyOrderArticalsListFromString(MapUtils.getString(
								dataList3.get(i), "articles"));

				if (dataList != null && dataList.size() > 0) {
					HashMap<String, String> map = dataList.get(0);
					dataList2.add(map);
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					dataList2.add(map);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void getNextData() {
		isLoadingMore = true;

		footerView.setTextView(mContext
				.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				isLoadingMore = false;

				footerView.setTextView(mContext
						.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);

				// A null or blank response arrives as what = -1. It only restores the footer, and
				// the list and cursor stay as they were.
				if (message.what != -1) {
					HashMap<String, Object> map = (HashMap<String, Object>) message.obj;
					if (map != null && map.containsKey("hasMore")) {
						isHashMore = new Boolean(String.valueOf(map
								.get("hasMore")));
					} else {
						isHashMore = false;
					}
					// The page just fetched is appended to the pages already loaded. It is never
					// written to storage.

					ArrayList<HashMap<String, String>> dataList = ReaderHelper
							.getMyOrderArticalsList(map);
					if (dataList != null && dataList.size() > 0) {
						MyOrderFragment.this.dataList.addAll(dataList);
					}

					if (MyOrderFragment.this.dataList != null
							&& MyOrderFragment.this.dataList.size() > 0) {
						// The cursor moves to the end of the combined list. For example, after a
						// second page of 20 orders, rowNumber goes from 19 to 39.
						thisRowNumber[0] = MyOrderFragment.this.dataList.size() - 1;
						thisLastdocID[0] = Integer
								.parseInt(MyOrderFragment.this.dataList
										.get(thisRowNumber[0]).get("integralId"));

						// dataList2 is rebuilt for all loaded orders, not only the new page, so
						// detail indexes keep matching list positions.
						dealDataList(MyOrderFragment.this.dataList);

						adapter.setDatas(MyOrderFragment.this.dataList);

						// loadingStop is called before the adapter is told the data changed.
						listView.loadingStop();
						adapter.notifyDataSetChanged();

						if (!isHashMore) {
							listView.removeFooterView(footerView);
						} else {
							if (listView.getFooterViewsCount() != 1) {
								listView.addFooterView(footerView);
							}
						}
					}

				}
			}
		};

		new Thread() {
			@Override
			public void run() {

				String jsonData = YxyUtils
						.getData(readApp.columnServer + "getMyIntegral?userId="
								+ userId + "&count=" + 20 + "&lastIntegralId="
								+ thisLastdocID[0] + "&rowNumber="
								+ thisRowNumber[0]);
				// Both null and blank responses are treated as failures, and only they are
				// reported with what = -1.
				if (jsonData == null || StringUtils.isBlank(jsonData)) {
					Message message = Message.obtain();
					message.what = -1;
					handler.sendMessage(message);
				} else {
					HashMap<String, Object> map = ReaderHelper
							.getmemberCenterMyOrderMapFromString(mContext,
									jsonData);
					Message message = Message.obtain();
					message.what = 1;
					message.obj = map;
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	/** 订单列表适配器 */
	class MyOrderAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, String>> dataList;

		public MyOrderAdapter(ArrayList<HashMap<String, String>> dataList) {

			this.dataList = dataList;
		}

		public void setDatas(ArrayList<HashMap<String, String>> dataList) {

			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			return (null == dataList ? 0 : dataList.size());
		}

		@Override
		public Object getItem(int arg0) {
			return dataList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row view is inflated on every call, and the recycled convertView is ignored.
			convertView = View.inflate(mContext, R.layout.myorder_listview_item,
					null);
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.myorder_item_image);
			TextView tv_title = (TextView) convertView
					.findViewById(R.id.myorder_item_title);
			TextView tv_exchangecode = (TextView) convertView
					.findViewById(R.id.myorder_item_exchangecode);
			TextView tv_stuts = (TextView) convertView
					.findViewById(R.id.myorder_item_stuts);

			HashMap<String, String> hashMap = dataList.get(position);

			String status = MapUtils.getString(hashMap, "status");

			// Only status values "0", "1" and "2" set a label. Any other value leaves the status
			// text as the layout gives it.
			if (status != null && status.equals("0")) {
				tv_stuts.setText("已领取兑换码");
			} else if (status != null && status.equals("1")) {
				tv_stuts.setText("等待发货");
			} else if (status != null && status.equals("2")) {
				tv_stuts.setText("已发货");
			}

			String uuId = MapUtils.getString(hashMap, "uuId");

			if (!StringUtils.isBlank(uuId)) {
				tv_exchangecode.setText(uuId);
			}

			String title = "";
			String imageUrl = "";

			// The title and cover come from the first article parsed from the order's articles
			// string. If there is none, the title is left empty and no image is requested.
			ArrayList<HashMap<String, String>> dataList = ReaderHelper
					.getMyOrderArticalsListFromString(MapUtils.getString(
							hashMap, "articles"));

			if (dataList != null && dataList.size() > 0) {
				HashMap<String, String> map1 = dataList.get(0);
				if (map1 != null && map1.size() > 0) {
					title = MapUtils.getString(map1, "title");
					imageUrl = MapUtils.getString(map1, "imageUrl");
				}
			}

			tv_title.setText(title);

			if (!StringUtils.isBlank(imageUrl)) {// 封面图片
				imageLoader.displayImage(imageUrl, iv, null,
						animateFirstListener);
			}

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Log.i(TAG, "点击了position===" + position);
					// position is the adapter index, which is also the index into dataList and
					// dataList2 that doSomeThing uses.
					doSomeThing(position);
				}
			});
			return convertView;
		}
	}

	/** 图片首次显示时的渐显动画 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the set of image URIs already shown is shared by all
		 * instances and by loader callbacks. It only grows.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			// The fade-in runs only the first time a URI loads with a bitmap. Later displays of
			// the same image appear without the animation.
			if (firstDisplay && loadedImage != null) {
				FadeInBitmapDisplayer
						.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}
}
