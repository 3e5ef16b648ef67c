/*
 * Shows a paged list of message titles for one column on a member-center screen, and opens the
 * tapped item. When the view is created, MyAsyncTask takes the column id from the last entry of
 * the application's column list. It loads the first 20 items through ReaderHelper, stores them in
 * DataAdapterFactory and binds them to MyAdapter, or shows the placeholder layout if none came
 * back. Reaching the bottom of the list starts a worker thread for the next 20 items, and a
 * main-thread Handler merges that result into the stored list. thisLastdocID and thisRowNumber
 * hold the paging cursor that each load leaves for the next.
 */
package com.galvovex.petroleummews.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReadStatusHelper;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.RegexStringUtils;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SystemMessageFragment extends BaseFragment {
    
	private static String TAG = SystemMessageFragment.class.getSimpleName();
	private Activity activity;
	private Context mContext;
	private ReaderApplication readApp = null;
	/**
	 * Paging cursor: the fileId of the last loaded item, passed as the starting point of the next
	 * page request; onPreExecute resets it to 0.
	 */
	private int[] thisLastdocID = { 0 };// current column latest article Id of
										// AndroidReaderThemeID
	private int[] thisRowNumber = { 0 };// current column current article ID of
										// AndroidReaderThemeID
	private boolean hasMore;
	/**
	 * True when more pages are expected. The first load sets it from whether a full page of 20
	 * came back, and later loads set it from the server's hasMore value. It gates both the bottom
	 * listener and the footer.
	 */
	private boolean isHashMore;
	/**
	 * Blocks a second page request while one is in flight; getNextData sets it and the result
	 * handler clears it.
	 */
	private boolean isLoadingMore = false;
	private FooterView footerView = null;
	private String theContentUrl = "";
	private String articleType = "";
	private String theTitle = "";
	private String theShareUrl;
	private String activityName;
	/**
	 * Items currently shown; its size is sent as totalCounter, and the whole list goes to the
	 * article viewer when the item is a scored one.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	protected LayoutInflater mInflater = null;
	private int theParentColumnId = 0;
	private String theParentColumnName = "";
	public int fontStyle;
	private SharedPreferences fontStyleMsg;
	/**
	 * When non-empty, titles are highlighted through RegexStringUtils.markString and clicks are
	 * flagged as search results.
	 */
	private List<String> mKeyWords = null;
	private int theNewsID;
	private MyAdapter adapter;
	private SharedPreferences sp;
	private boolean isScore;
	protected ImageLoader imageLoader;
	protected ImageLoadingListener animateFirstListener;

	private View view;
	private LinearLayout system_prepare_ll;
	private LinearLayout system_data_ll;
	private ListViewOfNews systemList;
	/**
	 * Starts at -1 until onPreExecute takes a column id; currentColumn is built in onCreate from
	 * this starting value, before the task runs.
	 */
	private int columnId= -1 ;
	private Column currentColumn;
	private String errorInfo;
	/**
	 * Main-thread handler that shows a server-data parse error toast for what == -1 and ignores
	 * every other code.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -1) {
				Toast.makeText(mContext, "解析服务器数据错误",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		activity = getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		// Registers the host activity with the application object.
		readApp.addActivity(activity);
		currentColumn = new Column();
		currentColumn.setColumnID(columnId);
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// While offline, the image loader is barred from network downloads, so only cached images
		// can appear.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		mInflater = LayoutInflater.from(mContext);
		fontStyleMsg = activity.getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);
		// Font style preference, defaulting to 0 when never saved.
		fontStyle = fontStyleMsg.getInt("fontSytle", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.member_center_systemmessage, container, false);
		// initView must run before loadingData, because onPostExecute uses systemList, footerView
		// and both layouts that initView looks up.
		initView(view);
		loadingData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// adapter stays null until the first load returns data; refreshing here lets read-status
		// colours update after returning from an opened item.
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void initView(View view) {
		// The footer is built here but is attached only while more pages are expected.
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext
				.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView
				.setBackgroundResource(R.drawable.list_footer_view_bg);
		system_prepare_ll = (LinearLayout) view.findViewById(R.id.systemmessage_prepare_ll);
		system_data_ll = (LinearLayout) view.findViewById(R.id.systemmessage_data_ll);
		systemList = (ListViewOfNews) view.findViewById(R.id.lv_member_center_systemmessage);
		systemList.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			@Override
			public void onGetBottom() {
				if (isHashMore && !isLoadingMore) {
					getNextData();
				}
			}
		});
	}
	private void loadingData() {
		new MyAsyncTask().execute();
		
	}
	private void getNextData() {
		// Sets the application-wide manual refresh flag before paging.
		ReaderApplication.isManualFlush = true;
		if (isHashMore) {
			isLoadingMore = true;
			footerView.setTextView(mContext
					.getString(R.string.newslist_more_loading_text));
			footerView.setProgressVisibility(View.VISIBLE);
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// This Handler is created on the main thread, because getNextData is reached from the
			// list's bottom listener, so handleMessage can touch the views.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					isLoadingMore = false;
					footerView.setTextView(mContext
							.getString(R.string.newslist_more_text));
					footerView.setProgressVisibility(View.GONE);
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					HashMap<String, Object> hMap = (HashMap) msg.obj;
					if (hMap != null
							&& hMap.containsKey("hasMore")) {
						// Boolean(String) is true only for a case-insensitive "true", so a value
						// such as "1" ends paging; a null map or a missing key also ends it.
						isHashMore = new Boolean(String.valueOf(hMap
								.get("hasMore")));
					} else {
						isHashMore = false;
					}

					// The stored full list is extended and written back. For example, 20 stored
					// items plus 20 new ones give a counter of 40, thisRowNumber 39, and
					// thisLastdocID set to the new last item's fileId.
					ArrayList<HashMap<String, String>> arr = DataAdapterFactory
							.getDataList(activity, columnId);
					int newCount = 0;
					newCount = ReaderHelper.getColumnArticalsCount(hMap);
					if (newCount > 0) {
						ArrayList<HashMap<String, String>> newArr = ReaderHelper
								.getColumnArticalsList(hMap);
						if (newArr != null && arr != null) {
							arr.addAll(newArr);
							DataAdapterFactory.setDataList(activity, arr, columnId);
							DataAdapterFactory.setCurrentCounter(activity,
									arr.size());
						}
						readApp.currentCounter = DataAdapterFactory
								.getCurrentCounter(activity);
						thisRowNumber[0] = readApp.currentCounter - 1;
						thisLastdocID[0] = Integer.parseInt(newArr.get(
								newCount - 1).get(
								"fileId"));
					}
					// dataList is rebuilt from the merged list so the counts and positions sent on
					// click match what is displayed.
					dataList.clear();
					for (int i = 0; i < arr.size(); i++) {
						dataList.add(arr.get(i));
					}
						systemList.loadingStop();
						adapter.setDatas(arr);
						adapter.notifyDataSetChanged();
					// With no more pages the footer is removed; otherwise it is re-added only if
					// the list does not already have one.
					if (!isHashMore) {
						systemList.removeFooterView(footerView);
					} else if (systemList.getFooterViewsCount() != 1) {
						systemList.addFooterView(footerView);
					}
				}
			};

			// Generating and reading the page happens off the main thread; the result goes back
			// through the handler as msg.obj.
			new Thread() {
				public void run() {
					ReaderHelper.columnTextFilesDocGenerate(
							mContext, readApp.columnServer, columnId,
							ReaderApplication.columnVersion, thisLastdocID[0],
							thisRowNumber[0], 20,
							theParentColumnId);
					HashMap<String, Object> hMap = ReaderHelper
							.getColumnAtricalsMap(mContext, columnId,
									thisLastdocID[0], 20,
									FileUtils.getStorePlace(),
									theParentColumnId);
					Message msg = handler.obtainMessage(0, hMap);
					handler.sendMessage(msg);
				}
			}.start();
		}
	}
	private class MyAsyncTask extends
			AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected void onPreExecute() {
			// Resets the cursor so the first load starts from the beginning of the column.
			thisLastdocID[0] = 0;
			thisRowNumber[0] = 0;
			if(readApp.columns != null && readApp.columns.size() > 0 ){
				// Uses the last column in readApp.columns; if that list is null or empty, columnId
				// keeps its previous value.
				columnId = readApp.columns.get(readApp.columns.size()-1).columnID;
			}
			theParentColumnId = 0 ;
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... paras) {
			// Without a network connection the generate step is skipped, and the list is read from
			// the store place as it already is.
			if (InfoHelper.checkNetWork(mContext)) {
				ReaderHelper.columnTextFilesDocGenerate(mContext,
						readApp.columnServer, columnId,
						ReaderApplication.columnVersion, 0, 0, 20,
						theParentColumnId);
			}
			ArrayList<HashMap<String, String>> newArr = ReaderHelper.getColumnArticalsList(ReaderHelper
					.getColumnAtricalsMap(mContext, columnId, 0, 20,
							FileUtils.getStorePlace(), theParentColumnId));
			// A short page means the end. Exactly 20 items is taken as "more", so a column with
			// exactly 20 items triggers one further request, whose hasMore value then ends paging.
			if (newArr.size() < 20) {
				isHashMore = false;
			} else {
				isHashMore = true;
			}
			// The list is stored and then read back, so dataList and the counter reflect
			// DataAdapterFactory's copy; the counter equals the list size.
			DataAdapterFactory.setDataList(activity, newArr, columnId);
			dataList = DataAdapterFactory.getDataList(activity, columnId);
			DataAdapterFactory.setCurrentCounter(activity, DataAdapterFactory.getDataList(activity, columnId).size());
			readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
			if (dataList != null && dataList.size() > 0) {
				// The cursor points at the last item: with 20 items, thisRowNumber is 19 and
				// thisLastdocID is that item's fileId.
				thisRowNumber[0] = readApp.currentCounter - 1;
				HashMap<String, String> hMap = dataList.get(thisRowNumber[0]);
				if (hMap != null && hMap.containsKey("fileId")) {
					thisLastdocID[0] = Integer.parseInt(hMap
							.get("fileId").toString());
				}
			}
			return dataList;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

			// The footer is added before setAdapter below, which older ListView versions require.
			if (systemList.getFooterViewsCount() != 1) {
				if (isHashMore) {
					systemList.addFooterView(footerView);
				}
			}
			if (result != null && result.size() > 0) {
				 adapter = new MyAdapter();
				adapter.setDatas(result);
				systemList.setAdapter(adapter);
				
			} else {
				// With no items, the placeholder layout replaces the data layout.
				system_prepare_ll.setVisibility(View.VISIBLE);
				system_data_ll.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fades in an image only the first time its URI finishes loading; the static synchronized list
	 * is shared by all instances.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fade duration in milliseconds.
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	private class MyAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();

		public void setDatas(ArrayList<HashMap<String, String>> datas) {
			// Keeps the caller's list reference, so later changes to that list show after
			// notifyDataSetChanged.
			this.datas = datas;
		}

		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			TextView item_systemmsg;
			// View-holder pattern: the title TextView is stored as the row's tag so recycled rows
			// skip findViewById.
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.systemmessage_list_item, null);
				item_systemmsg = (TextView) convertView
						.findViewById(R.id.system_listitem);
				convertView.setTag(item_systemmsg);
			} else {
				item_systemmsg = (TextView) convertView.getTag();
			}
			final HashMap<String,String> thisMap = datas.get(position);
			
			// Cleared first because a recycled row would otherwise keep the previous title when
			// this item's title is blank.
			item_systemmsg.setText("");
			if (thisMap != null && thisMap.size() > 0) {
				String title = MapUtils.getString(thisMap, "title");
				if (!StringUtils.isBlank(title)) {
					if (mKeyWords != null
							&& mKeyWords.size() > 0) {
						item_systemmsg.setText(Html.fromHtml(RegexStringUtils.markString(
								mKeyWords, title)));
					}else {
						item_systemmsg.setText(title);
					}
				}
			}
			final TextView titleView = item_systemmsg;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Only the title view is passed; there is no date view or type for these rows.
					dealItemClick(titleView, null, thisMap, position, null);
				}
			});
			// 已读文章处理，未读深灰，已读浅灰
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"))) {
					if (titleView != null) {
						titleView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
				} else {
					if (titleView != null) {
						titleView.setTextColor(Color
								.parseColor("#414347"));
					}
				}
			}
			return convertView;
		}

	}

	/**
	 * Records a click event, then routes the item. Items whose contentUrl is null, at most 5
	 * characters long, or contains "getArticleContent" open in NewsContentViewActivity; all other
	 * items open as a URL in InnerWebView.
	 */
	protected void dealItemClick(final TextView newsTitleTv,
			final TextView newDateTv,
			final HashMap<String, String> thisMap, final int position,
			final String currentType) {
		
		readApp.eventSubmitUtil.submitArticleClickEvent(
				MapUtils.getString(thisMap, "fileId"), "0");
		Log.i(TAG, "点击了新闻");
		String theNewsUrl = MapUtils.getString(thisMap, "contentUrl");
		if (theNewsUrl == null || theNewsUrl.length() <= 5
				|| theNewsUrl.contains("getArticleContent")) {
			Log.i(TAG, "此新闻稿件中没有视频信息");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			Log.i(TAG, "点击查看新闻详情页");
			bundle.putString("imageUrl", MapUtils.getString(thisMap, "imageUrl"));
			bundle.putString("columnId",
					(columnId + ""));
			boolean isSearchResult = false;
			if (mKeyWords != null && mKeyWords.size() > 0) {
				isSearchResult = true;
			}
			String extProperty = MapUtils.getString(thisMap, "extproperty");
			if(extProperty != null && !StringUtils.isBlank(extProperty)){
				// An extproperty containing "integral" marks a scored item; blank or missing
				// values mean not scored.
				if(!extProperty.contains("integral")){
					isScore = false;
				}
				else{
					isScore = true;
				}
			}
			else{
				isScore = false;
			}
			bundle.putBoolean("isScore", isScore);
			if(isScore){
				bundle.putSerializable("dataList", dataList);
			}
			bundle.putBoolean("isSearchResult",
					isSearchResult);
			bundle.putInt("totalCounter", dataList.size());
			bundle.putInt("currentID", position);
			bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
			bundle.putInt("thisParentColumnId", columnId);
			bundle.putString("thisParentColumnName", "");
			bundle.putSerializable("column", currentColumn);
			intent.putExtras(bundle);
			intent.setClass(activity, NewsContentViewActivity.class);
			// Started for a result with request code 201, so the host activity receives the
			// viewer's result.
			activity.startActivityForResult(intent, 201);

		} else {
			if (theNewsUrl.startsWith("HTTP://")) {
				theNewsUrl = "http" + theNewsUrl.substring(4);
			} else if (theNewsUrl.startsWith("HTTPS://")) {
				theNewsUrl = "https" + theNewsUrl.substring(5);
			}
			Intent intent = new Intent(activity, InnerWebView.class);
			intent.putExtra("URL", theNewsUrl);
			Bundle bundle = new Bundle();
			// shareUrl keeps the original contentUrl, not the scheme-normalized one.
			bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
			bundle.putString("imageUrl", MapUtils.getString(thisMap, "imageUrl"));
			bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
			bundle.putInt("thisParentColumnId", columnId);
			bundle.putString("thisParentColumnName", "");
			bundle.putString("title", MapUtils.getString(thisMap, "title"));
			bundle.putSerializable("column", currentColumn);
			intent.putExtras(bundle);
			// If InnerWebView cannot be resolved, the failure is logged and the transition
			// animation is skipped rather than crashing.
			try {
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			} catch (ActivityNotFoundException e) {
				Log.w(TAG, "Nothing available to handle " + intent);
			}
		}
	}
}
