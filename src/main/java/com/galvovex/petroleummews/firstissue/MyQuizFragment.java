/*
 * Shows the current user's own posts in a paged list. onCreate builds the first-page URL from the
 * account's userId. onCreateView inflates the layout, picks the empty or list panel and starts
 * MyActiveTask, which fetches the JSON off the main thread, stores it in a per-user file and then
 * calls showData to build the adapter from ReaderHelper's map for that user. When the list reaches
 * its bottom and the server reported more items, getNextData fetches the next page on a plain
 * thread, and a main-thread Handler appends it. Tapping a row opens AppraisalAndAskAnswerContent
 * with that row's map.
 */
package com.galvovex.petroleummews.firstissue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AppraisalAndAskAnswerContent;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import com.galvovex.petroleummews.util.YxyUtils;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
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
import java.util.Map;

public class MyQuizFragment extends BaseFragment{
	
	private Context mContext;
	private Activity activity;
	private View view;
	private static String TAG = "MyAppraisalFragment";
	private ReaderApplication readApp = null;

	private LinearLayout myauction_prepare_ll;
	private ListViewOfNews appraisalList;
	private LinearLayout myauction_data_ll;
	
	/**
	 * One-element arrays hold the paging cursor: the fileId of the last loaded item and its index
	 * in appraisalDatas. They are sent as lastArticleId and rowNumber, and both are 0 for the
	 * first page.
	 */
	private int[] thisLastdocID = { 0 };
	private int[] thisRowNumber = { 0 };
	private FooterView footerView = null;
	private int theNewsID;
	private String theContentUrl = "";
	private String articleType = "";
	private String theShareUrl;
	private String activityName;
	private String theTitle = "";
	private ArrayList<HashMap<String, String>> appraisalDatas = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Sent unchanged in the click bundle; nothing in this class assigns these two, so both stay 0.
	 */
	private int theParentColumnId = 0;
	private String theParentColumnName = "";
	private int columnId;
	
	/**
	 * First-page request URL, built once in onCreate and used by loadingData.
	 */
	private static String myAppraisalUrl;
	/**
	 * Static, so it keeps the result of the last showData from any instance and decides which
	 * panel a new view shows first.
	 */
	private static boolean hasData;
	/**
	 * Set from the server's "hasMore" entry; together with isLoadingMore it decides whether
	 * reaching the bottom fetches another page.
	 */
	private boolean hasMore;
	/**
	 * True from the start of a next-page request until its result reaches the Handler, so bottom
	 * events in between start no second request.
	 */
	private boolean isLoadingMore = false;
	private String errorInfo;
	private boolean isOutTime;
	private static String userId = "0";
	private SharedPreferences sp;
	private SharedPreferences user_info;

	private MyAppraisalAdapter adapter;
	public static String jsonData;
	
	protected ImageLoader imageLoader;
	protected ImageLoadingListener animateFirstListener;
	protected LayoutInflater mInflater = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
		activity = this.getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// Network downloads are turned off when the device is offline at this moment, so the
		// loader then only shows images it can get without the network.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		mInflater = LayoutInflater.from(mContext);
		

		Account account = Account.checkAccountInfo();
		// Without an account, userId is "0". The field is static,
		// so it is shared by all instances.
		if (account != null) {
			userId = account.getUserId();
		} else {
			userId = "0";
		}
		// count=20 asks for 20 items. Because the cursor arrays are still 0 here, this URL always
		// asks for the first page.
		myAppraisalUrl=readApp.columnServer+"getMyWriting?attr=75&userId="+userId+"&&lastArticleId="+thisLastdocID[0]+"&count=20&rowNumber="+thisRowNumber[0]+"&version=0";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view =inflater.inflate(R.layout.member_center_myquiz, container, false);
		initView(view);
		// The panel chosen here only stands until showData runs after the fetch.
		if (hasData) {
			myauction_prepare_ll.setVisibility(View.GONE);
			myauction_data_ll.setVisibility(View.VISIBLE);
		} else {
			myauction_prepare_ll.setVisibility(View.VISIBLE);
			myauction_data_ll.setVisibility(View.GONE);
		}
		// Each new view starts a fresh first-page fetch, even if data is already shown.
		loadingData();
		return view;
	}

	private void initView(View view) {
		myauction_prepare_ll = (LinearLayout) view.findViewById(R.id.myappraisal_prepare_ll);
		myauction_data_ll = (LinearLayout) view.findViewById(R.id.myappraisal_data_ll);
		appraisalList = (ListViewOfNews) view.findViewById(R.id.lv_member_center_appraisal);
		appraisalList.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {

			@Override
			public void onGetBottom() {
				// Runs at most one next-page request at a time, and none once the server has
				// reported no more items.
				if (hasMore && !isLoadingMore) {
					getNextData();
				}
			}
		});
	}
	
	private void loadingData() {
		new MyActiveTask(myAppraisalUrl).execute();
	}
	
	/**
	 * Fetches the first page in doInBackground and writes the raw response to phone storage.
	 * onPostExecute then calls showData on the main thread. A null response writes nothing, but
	 * showData still runs.
	 */
	class MyActiveTask extends AsyncTask<Void, Void, Void> {
		String myActiveUrl;
		String jsonData;
		
		public MyActiveTask(String myActiveUrl) {
			this.myActiveUrl=myActiveUrl;
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			jsonData=YxyUtils.getData(myActiveUrl);
			String fileDir = "FounderReader" + File.separator
					+ "MyAppraisalData";
			// For example, with no account userId is "0", so the file is "0_myAppraisal.txt".
			String fileName = userId + "_myAppraisal.txt";
			if (jsonData != null) {
				FileUtils.writeFile(mContext, fileDir, fileName, jsonData.getBytes(),
						FileUtils.STORE_PLACE_PHONE);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			showData();
		}
	}

	public void showData() {
		// Reads the map for this userId from phone storage through ReaderHelper. A null or empty
		// map counts as no data and shows the empty panel.
		HashMap<String, Object> map = ReaderHelper.getmemberCenterMyAppraisalMap(mContext, userId, FileUtils.STORE_PLACE_PHONE);
		if (map != null && map.size() > 0) {
			if (map.containsKey("hasMore")) {
				// The value is parsed from its string form, so only a case-insensitive "true"
				// gives true.
				hasMore = new Boolean(String.valueOf(map.get("hasMore")));
			} else {
				hasMore = false;
			}
			errorInfo = MapUtils.getString(map, "errorInfo");
			appraisalDatas = ReaderHelper.getColumnArticalsList(map);
			if (appraisalDatas != null && appraisalDatas.size() > 0) {
				hasData = true;
				myauction_prepare_ll.setVisibility(View.GONE);
				myauction_data_ll.setVisibility(View.VISIBLE);
				// Moves the cursor to the last item: with 20 items, rowNumber becomes 19 and
				// lastArticleId becomes item 19's fileId, which must be a decimal integer string
				// or parseInt throws.
				thisRowNumber[0] =appraisalDatas.size() - 1;
				thisLastdocID[0] = Integer.parseInt(appraisalDatas.get(thisRowNumber[0]).get("fileId"));
				// A new adapter replaces any earlier one, so a reload shows only the first page
				// again.
				adapter = new MyAppraisalAdapter();
				adapter.setDatas(appraisalDatas);
				appraisalList.setAdapter(adapter);
			} else {
				hasData = false;
				myauction_prepare_ll.setVisibility(View.VISIBLE);
				myauction_data_ll.setVisibility(View.GONE);
			}
		} else {
			hasData = false;
			myauction_prepare_ll.setVisibility(View.VISIBLE);
			myauction_data_ll.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a network-error toast for what == -1 and ignores every other code.
	 */
	Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case -1:
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

	};

	private void getNextData() {
		isLoadingMore = true;
		// Created on the calling thread, so handleMessage runs on that thread's looper and may
		// touch the list views after the worker thread finishes.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Cleared for both success and failure, so a failed page can be retried at the
				// next bottom event.
				isLoadingMore = false;
				if (msg.what != -1) {

					@SuppressWarnings("unchecked")
					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
					// A null map or a missing entry sets hasMore to false, which stops further
					// paging.
					if (map != null && map.containsKey("hasMore")) {
						hasMore = new Boolean(String.valueOf(map.get("hasMore")));
					} else {
						hasMore = false;
					}
					// This page's items are appended to the pages already shown.
					ArrayList<HashMap<String, String>> datas = ReaderHelper.getColumnArticalsList(map);
					if (datas != null && datas.size() > 0) {
						appraisalDatas.addAll(datas);
					}
					if (appraisalDatas != null && appraisalDatas.size() > 0) {
						// The cursor follows the combined list: after two pages of 20, rowNumber
						// becomes 39 and lastArticleId becomes that item's fileId.
						thisRowNumber[0] = appraisalDatas.size() - 1;
						thisLastdocID[0] = Integer.parseInt(appraisalDatas
								.get(thisRowNumber[0]).get("fileId"));
						// The adapter gets the same list again, and notifyDataSetChanged makes the
						// ListView redraw with the appended rows.
						adapter.setDatas(appraisalDatas);
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		// Same request as the first page, but with the cursor taken from the last loaded item.
		final String nextUrl = readApp.columnServer+"getMyWriting?attr=75&userId="+userId+"&&lastArticleId="+thisLastdocID[0]+"&count=20&rowNumber="+thisRowNumber[0]+"&version=0";
		new Thread() {

			@Override
			public void run() {
				String data = YxyUtils.getData(nextUrl);

				// A null or blank response sends what = -1, which shows the toast. Otherwise the
				// map is parsed on this worker thread and passed with what = 1.
				if (data != null && !StringUtils.isBlank(data)) {
					HashMap<String, Object> dataMap = ReaderHelper.getmemberCenterMyAppraisalMapFromString(
							mContext, data);

					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = dataMap;

					handler.sendMessage(msg);

				} else {
					Message msg = Message.obtain();
					msg.what = -1;
					handler.sendMessage(msg);
				}

			}

		}.start();
	}
	
	/**
	 * Caches one row's child views in the row's tag, so findViewById runs only when a new row is
	 * inflated.
	 */
	static class Holder {
		TextView image_title = null;
		TextView abstractView;
		TextView timeView = null;
		TextView tag=null;
		TextView tv_username;
		TextView readCountTV=null;
		TextView commentCountTV;
		ImageView user_head_img = null;
		ImageView imagelist_image1 = null;
		ImageView imagelist_image2 = null;
		ImageView imagelist_image3 = null;
		View imageContent =null;
	}

	/**
	 * setDatas stores the given list itself, so rows the fragment appends to appraisalDatas appear
	 * after notifyDataSetChanged.
	 */
	private class MyAppraisalAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, String>> appraisalDatas = new ArrayList<HashMap<String, String>>();

		public void setDatas(ArrayList<HashMap<String,String>> appraisalDatas){
			this.appraisalDatas = appraisalDatas;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return appraisalDatas == null ?  0 : appraisalDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return appraisalDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id.
			return position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			Log.i(TAG, "image执行了getview方法，position===" + position);
			// convertView is null only for a new row; recycled rows reuse the Holder stored in
			// their tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = mInflater.inflate(R.layout.myquizlistview_item,
						parent, false);
				holder.image_title = (TextView) convertView
						.findViewById(R.id.myappraisal_imagelist_tv);
				holder.tv_username=(TextView) convertView.findViewById(R.id.myappraisal_tv_username);
				holder.abstractView = (TextView) convertView.findViewById(R.id.myappraisal_news_item_abstract);
				holder.user_head_img=(ImageView) convertView.findViewById(R.id.myappraisal_user_head_img);
				holder.imageContent=convertView.findViewById(R.id.myappraisal_three_image_content);
				holder.imagelist_image1 = (ImageView) convertView
						.findViewById(R.id.myappraisal_iamgelist_iv1);
				holder.imagelist_image2 = (ImageView) convertView
						.findViewById(R.id.myappraisal_iamgelist_iv2);
				holder.imagelist_image3 = (ImageView) convertView
						.findViewById(R.id.myappraisal_iamgelist_iv3);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.myappraisal_time);
				holder.tag = (TextView) convertView.findViewById(R.id.myappraisal_tv_newsitem_tag);
				holder.readCountTV=(TextView) convertView.findViewById(R.id.myappraisal_readCount_tv);
				holder.commentCountTV=(TextView) convertView.findViewById(R.id.myappraisal_commentCount_tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final HashMap<String,String> thisMap = appraisalDatas.get(position);
			String title = MapUtils.getString(thisMap, "title");
			holder.image_title.setText(title);
			String attAbstract = MapUtils.getString(thisMap, "attAbstract");
			// An empty abstract hides the view, so a recycled row shows no leftover abstract.
			if (!StringUtils.isBlank(attAbstract)) {
				holder.abstractView.setText(attAbstract);
				holder.abstractView.setVisibility(View.VISIBLE);
			} else {
				holder.abstractView.setVisibility(View.GONE);
			}
			
			// extproperty is a JSON object that may hold nickName and userFace. Each missing or
			// blank value clears the name or falls back to the default avatar, so a recycled row
			// never keeps another post's user.
			String extproperty=MapUtils.getString(thisMap, "extproperty");
			if(!StringUtils.isBlank(extproperty)){
				Map userInfo=JsonUtils.json2Map(extproperty);
				String nickName=(String) userInfo.get("nickName");
				String userFace=(String) userInfo.get("userFace");
				if (!StringUtils.isBlank(nickName)) {
					holder.tv_username.setText(nickName);
				}else {
					holder.tv_username.setText("");
				}
				
				if (!StringUtils.isBlank(userFace)) {
					imageLoader.displayImage(userFace, holder.user_head_img,
							null, animateFirstListener);
				}else {
					holder.user_head_img.setImageResource(R.drawable.user);
				}
					
			}else {
				holder.tv_username.setText("");
				holder.user_head_img.setImageResource(R.drawable.user);
			}
			
			
			String publishTime = MapUtils.getString(thisMap, "publishtime");

			publishTime = DateUtils.transRelativeTime(publishTime );
			holder.timeView.setText(publishTime);
			
			String category=MapUtils.getString(thisMap, "category");
			// The four known category labels each get their own background and text color. Any
			// other non-blank value leaves the tag visible but transparent and empty. A blank
			// category hides the tag.
			if (!StringUtils.isBlank(category)) {
				holder.tag.setVisibility(View.VISIBLE);
				if (category.equals("建议")) {
					holder.tag
							.setBackgroundResource(R.drawable.shape_bg_category_suggest);
					holder.tag.setText(category);
					holder.tag.setTextColor(Color.rgb(254, 36, 2));
				} else if (category.equals("投诉")) {
					holder.tag
							.setBackgroundResource(R.drawable.shape_bg_category_complaint);
					holder.tag.setText(category);
					holder.tag.setTextColor(Color.rgb(1, 53, 167));
				} else if (category.equals("表扬")) {
					holder.tag
							.setBackgroundResource(R.drawable.shape_bg_category_praise);
					holder.tag.setText(category);
					holder.tag.setTextColor(Color.rgb(242, 115, 1));
				} else if (category.equals("咨询")) {
					holder.tag
							.setBackgroundResource(R.drawable.shape_bg_category_consult);
					holder.tag.setText(category);
					holder.tag.setTextColor(Color.rgb(24, 183, 6));
				} else {
					holder.tag.setBackgroundColor(Color.TRANSPARENT);
					holder.tag.setText("");
				}
			}else {
				holder.tag.setVisibility(View.GONE);
			}
			
			
			
			String readCount=MapUtils.getString(thisMap, "readCount");
			// The null checks let the row layout leave out these two views.
			if (holder.readCountTV!=null) {
				holder.readCountTV.setText(readCount);
			}
			String commentCount=MapUtils.getString(thisMap, "commentCount");
			if (holder.commentCountTV!=null) {
				holder.commentCountTV.setText(commentCount);
			}
			ArrayList<ImageView> arr = new ArrayList<ImageView>();
			ArrayList<String> arrs = new ArrayList<String>();
			arr.add(holder.imagelist_image1);
			arr.add(holder.imagelist_image2);
			arr.add(holder.imagelist_image3);
			String threePhotosUrl = MapUtils.getString(thisMap,
					"threePhotosUrl");
			String imageTemp = "";
			// Takes the text between the first '[' and the last ']'. For example,
			// ["a\/b.jpg","c.jpg"] gives "a\/b.jpg","c.jpg". A null value or missing brackets
			// throws here, is caught, and leaves imageTemp empty.
			try {
				imageTemp = threePhotosUrl.substring(
						threePhotosUrl.indexOf("[") + 1,
						threePhotosUrl.lastIndexOf("]"));
				Log.i(TAG, "imageTemp===" + imageTemp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String imageUrl = MapUtils.getString(thisMap,"imageUrl");

			// Extract the quoted image paths from the JSON-like array text
			String[] bigImages = imageTemp.split(",");
			// Each comma-separated piece keeps the text between its outer quotes and turns "\/"
			// into "/". The example above gives a/b.jpg and c.jpg. Pieces without quotes are
			// skipped.
			for (int i = 0; i < bigImages.length; i++) {
				int before = bigImages[i].indexOf("\"");
				int after = bigImages[i].lastIndexOf("\"");
				if (-1 != before && -1 != after) {
					arrs.add(bigImages[i].substring(
							bigImages[i].indexOf("\"") + 1,
							bigImages[i].lastIndexOf("\"")).replaceAll("\\\\/",
							"/"));
				}
			}

			// All three slots are reset first because recycled rows may still show another post's
			// images. INVISIBLE keeps their space in the layout.
			for (int i = 0; i < 3; i++) {
				arr.get(i).setImageResource(R.drawable.list_image_default);
				arr.get(i).setVisibility(View.INVISIBLE);
			}
			if (arrs.size() > 0) {
				holder.imageContent.setVisibility(View.VISIBLE);
				// Each parsed path fills the slot with the same index. An empty path keeps the
				// default image and stays invisible.
				for (int i = 0; i < arrs.size(); i++) {
					String temp = arrs.get(i);
					if (!temp.equals("")) {
						arr.get(i).setVisibility(View.VISIBLE);
						// Paths without "http" are treated as relative and get readApp.pubServer
						// in front.
						if (temp.indexOf("http") < 0) {
							temp = readApp.pubServer + temp;
						} 
						imageLoader.displayImage(temp, arr.get(i), null,
								animateFirstListener);
					} else {
						arr.get(i).setImageResource(
								R.drawable.list_image_default);
					}
				}
			} else {
				holder.imageContent.setVisibility(View.GONE);
			}
			
			// The listener is set again on every bind so the click uses this row's map and
			// position, not those of the row's earlier use.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dealContentItemClick(thisMap, position);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Passes the row's map plus the column id values to the detail screen. The parent column name
	 * is always sent empty.
	 */
	protected void dealContentItemClick(HashMap<String, String> thisMap, int position) {
		Log.i(TAG, "thisMap===" + thisMap + ",currentID==" + position);
		Intent commentIntent = new Intent(mContext, AppraisalAndAskAnswerContent.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("thisMap", thisMap);
		bundle.putInt("theParentColumnId", theParentColumnId);
		bundle.putString("theParentColumnName","");
		bundle.putInt("columnId", columnId);
		commentIntent.putExtras(bundle);
		activity.startActivity(commentIntent);
	}

	
	/**
	 * Fades an image in over 100 ms the first time a URI finishes loading with a bitmap. The URI
	 * list is static and synchronized, so it is shared by every listener and grows by one entry
	 * per distinct image shown.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			boolean isFirstDisplay = !displayedImages.contains(imageUri);
			if (isFirstDisplay && loadedImage != null) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}

}
