/*
 * Shows one vote column as a list whose first entry is a header (image and title) and whose
 * remaining entries are the options being voted on. Entries are fetched on a background task
 * through ReaderHelper, stored in and read back from DataAdapterFactory, and shown by one of two
 * adapters chosen by votetype. Further pages are appended when the list bottom is reached, using a
 * cursor made of a row number and the last entry's fileId. A vote is posted to the server,
 * remembered per option in SharedPreferences, and followed by a full reload. Tapping a row opens
 * the detail page, and returning from it also reloads. The loaders replace dataList, and both
 * adapters and the vote listeners read it.
 */
package com.galvovex.petroleummews.firstissue;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BallotActivity extends BaseActivity {

	private ListViewOfNews listView;
	private TextView ballotCheck;
	private LayoutInflater mInflater = null;
	private FooterView footerView = null;
	private boolean isHashMore = false;
	private boolean isLoadingMore = false;
	/**
	 * Full list as displayed: index 0 is the header entry and indices 1 and up are the vote
	 * options. The loaders replace it, and the adapters' setDataH replaces it when a page is
	 * appended.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	/**
	 * Copy of dataList without the header entry, rebuilt after each successful load and handed to
	 * SortBallotActivity.
	 */
	private ArrayList<HashMap<String, String>> dataList2 = new ArrayList<HashMap<String, String>>();
	private int columnId;// 该投票的节点号
	/**
	 * Paging cursor: the fileId of the last loaded entry (this field) and its row index
	 * (thisRowNumber) are both passed to the next-page request.
	 */
	private int[] thisLastdocID = {0};
	private int[] thisRowNumber = {0};// 重新生成投票节点的文件的起始序号是0
	private int parentColumnId;//用于正常API的调用
	/**
	 * Zero selects the vertical adapter; any other value selects the horizontal one.
	 */
	private int votetype;//投票的类型确定了布局
	private String voteCount;
	private boolean isVertical = false;//是否垂直
	private ProgressBar progressBar;
	private BallotVoteType1vertical VAdapter;//垂直
	private BallotVoteType2Horizontal HAdapter;//水平
	private HomeSideShowView myMoveView;
	private ImageView back;
	private TextView topTextTitle;// 头部title
	private ImageView topImageView;
	private ImageLoadingListener animateFirstListener;
	private ImageLoader imageLoader; // 下面使用单例模式， 获得ImageLoader的实例
	private String TAG = "BallotActivity";
	private LinearLayout ll_content;
	private View loadingmask;
	/**
	 * Request code for opening the detail page; onActivityResult matches it to trigger a reload.
	 */
	private static final int VOTE_CODE = 56789123;
	private TextView textViewCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ballot_activity);

		// initView must run first, because it sets readApp, mContext and the views that the loader
		// uses. getIntentData must run before loadingData, because it supplies columnId and
		// parentColumnId.
		initView();

		getIntentData();

		loadingData();
	}

	/**
	 * 获取启动Intent的数据
	 */
	private void getIntentData() {
		// The launching Intent must carry extras, otherwise this throws. Missing int keys read as
		// 0, and a missing parcelable reads as null.
		Bundle extras = getIntent().getExtras();
		parentColumnId = extras.getInt("parentColumnId");// 导航地图所在栏目
		myMoveView = extras.getParcelable("myMoveView");
		votetype = extras.getInt("votetype");
		columnId = extras.getInt("votenodeid");
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		instance = this;
		mContext = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(instance);

		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// Online state is checked once here. If the device was offline at creation, image
		// downloads stay denied for this loader.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));

		mInflater = LayoutInflater.from(this);
		// 创建一个FooterView实例
		footerView = new FooterView(this);
		footerView.setTextView("查看更多投票");
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

		progressBar = (ProgressBar) findViewById(R.id.ballot_activity_progress);
		ll_content = (LinearLayout) findViewById(R.id.ballot_content);
		listView = (ListViewOfNews) findViewById(R.id.ballot_activity_lv);
		loadingmask = findViewById(R.id.loading_mask);

		listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			@Override
			public void onRefresh() {
				RefreshData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
				// For rows outside this adapter, such as the footer, the wrapping list adapter
				// reports -1, so those clicks are ignored.
				long itemId = arg0.getAdapter().getItemId(arg2);
				if (itemId < 0) {
					return;
				}
				doSomeThing((int)itemId);
			}
		});

		listView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			@Override
			public void onGetBottom() {
				getNextData();
			}
		});

		back = (ImageView) findViewById(R.id.ballot_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BallotActivity.this.finish();
			}
		});

		ballotCheck = (TextView)findViewById(R.id.ballot_check);
		ballotCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The data is handed over through a static setter, so it has to be set before
				// startActivity.
				Intent intent = new Intent(BallotActivity.this.instance,SortBallotActivity.class);
				SortBallotActivity.setDatas(dataList2);
				startActivity(intent);
			}
		});

	}
	/**
	 * 点击返回的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads whenever the detail page returns, whatever the resultCode, so vote counts
		// changed there are shown.
		if(requestCode == VOTE_CODE ){
			RefreshData();
		}
	}

	/**
	 * 点击回调
	 * @param currentID
	 */
	protected void doSomeThing(int currentID) {
		// The adapter position is also the index into dataList, so row 0 opens the header entry
		// itself.
		if(currentID == 0){//头部
			dealItemClick(null, null,  dataList.get(currentID), currentID, dataList.get(currentID).get("imageUrl"));
		}else{
			dealItemClick(null, null,  dataList.get(currentID), currentID, dataList.get(currentID).get("imageUrl"));
		}
	}
	/**
	 * 加载 首页完成之后，开始加载列表内容
	 */
	private void loadingData() {
		new AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>() {

			@Override
			protected void onPreExecute() {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected ArrayList<HashMap<String, String>> doInBackground(
					Void... arg0) {
				// Starts from the current list, so if the fetch fails the same data is returned
				// and redrawn.
				ArrayList<HashMap<String, String>> newDataList = dataList;
				// Regenerates the first page: offset 0, last-doc 0, row 0, up to 50 entries. It
				// then reads the stored result back as a map.
				ReaderHelper.columnTextFilesDocGenerate(mContext,
						readApp.columnServer, columnId, 0L, 0, 0,
						50, parentColumnId);
				HashMap<String, Object> maps = ReaderHelper.getColumnAtricalsMap(mContext, columnId, 0, 50, FileUtils.getStorePlace(), parentColumnId);
				if (maps != null) {
					DataAdapterFactory.setDataList(instance, ReaderHelper.getColumnArticalsList(maps), columnId);
					newDataList = DataAdapterFactory.getDataList(instance, columnId);
					// The Boolean(String) constructor gives true only for the text "true",
					// ignoring case. A value such as "1", or a missing value turned into "null",
					// gives false.
					if (maps.containsKey("hasMore")) {
						isHashMore = new Boolean(String.valueOf(maps
								.get("hasMore")));
					} else {
						isHashMore = false;
					}


					// Moves the cursor to the last entry. With 12 entries, thisRowNumber becomes
					// 11 and thisLastdocID becomes the fileId parsed from entry 11.
					if (newDataList != null && newDataList.size() > 0) {
						thisRowNumber[0] = newDataList.size() - 1;
						HashMap<String, String> map = newDataList.get(thisRowNumber[0]);
						if (map != null && map.containsKey("fileId")) {
							thisLastdocID[0] = Integer.parseInt(map
									.get("fileId"));
						}
					}
				} else {
					// Runs on the worker thread, so the timeout toast is posted to the handler
					// created on the main thread.
					Message msg = Message.obtain();
					msg.what = 1;// 网络超时
					handler.sendMessage(msg);
				}
				return newDataList;
			}

			@Override
			protected void onPostExecute(
					ArrayList<HashMap<String, String>> result) {
				progressBar.setVisibility(View.GONE);
				// Needs the header plus at least one option. A result holding only the header, or
				// nothing, leaves the current list unchanged.
				if (result != null && result.size() > 1) {
					dataList = result;
					dataList2.clear();
					// Starts at 1 to skip the header entry.
					for(int i=1;i<result.size();i++){
						dataList2.add(result.get(i));
					}
					if (votetype == 0) {
						setListData();
					} else {
						setListData2();
					}
				}
			}
		}.execute();
	}

	/**
	 * 下拉刷新重新加载
	 */
	private void RefreshData() {
		new AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>() {

			@Override
			protected ArrayList<HashMap<String, String>> doInBackground(
					Void... arg0) {
				ArrayList<HashMap<String, String>> newDataList = dataList;
				// Sets the application-wide manual-flush flag before regenerating. Apart from that
				// and how it finishes, this follows loadingData step by step.
				ReaderApplication.isManualFlush = true;
				ReaderHelper.columnTextFilesDocGenerate(mContext,
						readApp.columnServer, columnId, 0L, 0, 0,
						50, parentColumnId);
				HashMap<String, Object> maps = ReaderHelper.getColumnAtricalsMap(mContext, columnId, 0, 50, FileUtils.getStorePlace(), parentColumnId);
				if (maps != null) {
					DataAdapterFactory.setDataList(instance,ReaderHelper.getColumnArticalsList(maps), columnId);
					newDataList = DataAdapterFactory.getDataList(instance, columnId);
					if (maps.containsKey("hasMore")) {
						isHashMore = new Boolean(String.valueOf(maps
								.get("hasMore")));
					} else {
						isHashMore = false;
					}
					if (newDataList != null && newDataList.size() > 0) {
						thisRowNumber[0] = newDataList.size() - 1;
						HashMap<String, String> map = newDataList.get(thisRowNumber[0]);
						if (map != null && map.containsKey("fileId")) {
							thisLastdocID[0] = Integer.parseInt(map
									.get("fileId"));
						}
					}
				} else {
					Message msg = Message.obtain();
					msg.what = 1;// 网络超时
					handler.sendMessage(msg);
				}
				return newDataList;
			}

			@Override
			protected void onPostExecute(
					ArrayList<HashMap<String, String>> result) {
				// Ends the pull-to-refresh animation even when the result is rejected below.
				listView.onRefreshComplete();
				if (result != null && result.size() > 1) {
					dataList = result;
					dataList2.clear();
					for(int i=1;i<result.size();i++){
						dataList2.add(result.get(i));
					}
					if (votetype == 0) {
						setListData();
					} else {
						setListData2();
					}
				}
			}
		}.execute();
	}

	/**
	 * 垂直
	 */
	protected void setListData() {
		// Makes sure exactly one footer is attached before the adapter is set. It is removed again
		// below when there are no more pages.
		if (listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);
		}

		// getNextData checks this flag to pick which adapter to update. Nothing in this class sets
		// it back to false.
		isVertical = true;//开关
		VAdapter = new BallotVoteType1vertical();
		listView.setAdapter(VAdapter);
		if (isHashMore) {
			footerView.setTextView("查看更多投票");
		} else {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * 获取下一页的信息
	 */
	protected void getNextData() {
		// Reset only by the result handler below, so a fetch that never answers blocks further
		// paging.
		if (isLoadingMore) {
			return;
		}
		isLoadingMore = true;
		ReaderApplication.isManualFlush = true;
		footerView.setTextView("查看更多投票");
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				isLoadingMore = false;
				Context mContext = BallotActivity.this;
				footerView.setTextView(mContext
						.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				// The map may be null if the fetch failed. In that case hasMore falls to false and
				// the footer is removed.
				HashMap<String, Object> maps = (HashMap<String, Object>) msg.obj;
				if (maps != null && maps.containsKey("hasMore")) {
					isHashMore = new Boolean(String.valueOf(maps
							.get("hasMore")));
				} else {
					isHashMore = false;
				}
				ArrayList<HashMap<String, String>> nowDataList=DataAdapterFactory.getDataList(instance, columnId);
				// Number of new entries in this page. Zero or less skips the append and leaves the
				// cursor where it was.
				int nowDataListCounter = ReaderHelper.getColumnArticalsCount(maps);
				if (nowDataListCounter>0) {
					ArrayList<HashMap<String, String>> moreDataList=ReaderHelper.getColumnArticalsList(maps);
					if(moreDataList != null&&nowDataList!=null){
						nowDataList.addAll(moreDataList);
						DataAdapterFactory.setDataList(instance, nowDataList, columnId);
						DataAdapterFactory.setCurrentCounter(instance, nowDataList.size());
					}
					readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
					// The cursor follows the combined list. If 50 entries were already shown and
					// 20 arrive, the counter is 70, the row number becomes 69, and the last doc ID
					// is the fileId of new entry 19.
					thisRowNumber[0] = readApp.currentCounter - 1;// 重新生成投票节点的文件的起始序号
					HashMap<String, String> map = moreDataList.get(nowDataListCounter-1);
					thisLastdocID[0] = Integer.parseInt(map.get("fileId"));
				}
				// The chosen adapter's setDataH swaps in the combined list as dataList before the
				// redraw.
				if (isVertical) {
					VAdapter.setDataH(nowDataList);
					VAdapter.notifyDataSetChanged();
				} else {
					HAdapter.setDataH(nowDataList);
					HAdapter.notifyDataSetChanged();
				}
				// The footer stays only while the server reports more pages, and it is added back
				// if a reload had removed it.
				if (isHashMore == false) {
					listView.removeFooterView(footerView);
				} else {
					if (listView.getFooterViewsCount() != 1) {
						listView.addFooterView(footerView);
					}
				}
			}

		};

		// The cursor values are read when the thread runs. A second bottom-reach before this one
		// finishes is ignored.
		new Thread() {
			@Override
			public void run() {
				ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId,
						0L, thisLastdocID[0], thisRowNumber[0], 50, parentColumnId);
				// Requests the page that follows the last fileId seen, up to 50 entries.
				HashMap<String, Object> maps = ReaderHelper.getColumnAtricalsMap(mContext, columnId, thisLastdocID[0], 50, FileUtils.getStorePlace(), parentColumnId);
				Message msg = handler.obtainMessage(0, maps);
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 *	水平
	 */
	private void setListData2(){
		if (listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);
		}
		HAdapter = new BallotVoteType2Horizontal();
		listView.setAdapter(HAdapter);

		if (isHashMore) {
			// Only this horizontal layout also loads more when the footer is tapped. The vertical
			// one relies on reaching the bottom.
			footerView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getNextData();

				}
			});
			footerView.setTextView("查看更多投票");
		} else {
			listView.removeFooterView(footerView);
		}


	}

	/**
	 * Vertical layout. Row 0 is the header, and each later row shows an option with a check
	 * control that votes for that row.
	 */
	class BallotVoteType1vertical extends BaseAdapter{
		public void setDataH(ArrayList<HashMap<String, String>> data){
			// Replaces the activity's shared dataList, not a copy held by the adapter, so the
			// click listeners see the new entries too.
			dataList = data;
		}
		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// Each header render reassigns topImageView and topTextTitle. setTopViewData writes to
			// those fields, so they must be set before it is called.
			if(position == 0){
				convertView = View.inflate(mContext, R.layout.ballot_top_view, null);
				topImageView = (ImageView) convertView.findViewById(R.id.ballot_topImageView);
				topTextTitle = (TextView) convertView.findViewById(R.id.ballot_topTitle);
				setTopViewData(dataList.get(position));
			}else{
				// Inflates a fresh row on every call and ignores convertView, so rows are never
				// reused.
				convertView = View.inflate(mContext, R.layout.ballotlistview_item_vertical, null);
				TextView ballotV_item_title = (TextView) convertView.findViewById(R.id.ballotV_item_title);
				TextView ballotV_item_abstract = (TextView) convertView.findViewById(R.id.ballotV_item_abstract);
				TextView ballotV_num = (TextView) convertView.findViewById(R.id.ballotV_num);
				ImageView  ballotV_item_image= (ImageView) convertView.findViewById(R.id.ballotV_item_image);
				View ballot_check = convertView.findViewById(R.id.ballot_check);
				HashMap<String, String> thisMap=dataList.get(position);
				Log.i(TAG, "position==="+position+",thisMap==="+thisMap);
				String imageUrl = MapUtils.getString(thisMap, "imageUrl");//图片
				if(StringUtils.isBlank(imageUrl)){
					ballotV_item_image.setBackgroundResource(R.drawable.list_image_default);//无图时设置为默认图片
				}else{
					imageLoader.displayImage(imageUrl,ballotV_item_image, null, animateFirstListener);
				}
				String thisNewsTitle = MapUtils.getString(thisMap, "title");//新闻标题
				String thisNewsAbstract = MapUtils.getString(thisMap, "attAbstract");//新闻摘要
				String extproperty = MapUtils.getString(thisMap, "extproperty");
				HashMap<String,Object> extMap = null;
				if(!StringUtils.isBlank(extproperty)){
					// The extproperty value is a JSON object parsed into a map. When it is blank,
					// no count is read.
					extMap = JsonUtils.toHashMap(extproperty);
				}
				// Cleared for each row, so a row without a count shows empty text instead of the
				// previous row's count.
				voteCount = null;
				if(extMap != null){
					voteCount = MapUtils.getString(extMap, "voteCount");//线上投票数
				}
				ballotV_item_title.setText(thisNewsTitle);
				ballotV_item_abstract.setText(thisNewsAbstract);
				ballotV_num.setText(voteCount);
				// The listener keeps only the position and looks up the fileId when clicked.
				ballot_check.setOnClickListener(new VotBtnOnClickListener(position));
			}
			return convertView;
		}
	}

	/**
	 * Horizontal layout. It matches the vertical adapter except for the row layout and a submit
	 * button in place of the check control.
	 */
	class BallotVoteType2Horizontal extends BaseAdapter{
		public void setDataH(ArrayList<HashMap<String, String>> data){
			dataList = data;
		}
		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			if(position == 0){
				convertView = View.inflate(mContext, R.layout.ballot_top_view, null);
				topImageView = (ImageView) convertView.findViewById(R.id.ballot_topImageView);
				topTextTitle = (TextView) convertView.findViewById(R.id.ballot_topTitle);
				setTopViewData(dataList.get(position));
			}else{
				convertView = View.inflate(mContext, R.layout.ballotlistview_item_horizontal, null);
				ImageView ballotH_item_image = (ImageView) convertView.findViewById(R.id.ballotH_item_image);
				TextView ballotH_item_title = (TextView) convertView.findViewById(R.id.ballotH_item_title);
				TextView ballotH_item_abstract = (TextView) convertView.findViewById(R.id.ballotH_item_abstract);
				TextView ballotH_num = (TextView) convertView.findViewById(R.id.ballotH_num);
				Button ballotH_submit = (Button) convertView.findViewById(R.id.ballotH_submit);
				HashMap<String, String> thisMap=dataList.get(position);
				Log.i(TAG, "position==="+position+",thisMap==="+thisMap);
				String imageUrl = MapUtils.getString(thisMap, "imageUrl");//图片
				if(StringUtils.isBlank(imageUrl)){
					ballotH_item_image.setBackgroundResource(R.drawable.list_image_default);//无图时设置为默认图片
				}else{
					imageLoader.displayImage(imageUrl,ballotH_item_image, null, animateFirstListener);
				}
				String thisNewsTitle = MapUtils.getString(thisMap, "title");//新闻标题
				String thisNewsAbstract = MapUtils.getString(thisMap, "attAbstract");//新闻摘要
				String extproperty = MapUtils.getString(thisMap, "extproperty");
				HashMap<String,Object> extMap = null;
				if(!StringUtils.isBlank(extproperty)){
					extMap = JsonUtils.toHashMap(extproperty);
				}
				voteCount = null;
				if(extMap != null){
					voteCount = MapUtils.getString(extMap, "voteCount");//线上投票数
				}
				ballotH_item_title.setText(thisNewsTitle);
				ballotH_item_abstract.setText(thisNewsAbstract);
				ballotH_num.setText(voteCount);
				ballotH_submit.setOnClickListener(new VotBtnOnClickListener(position));
			}
			return convertView;
		}

	}

	class VotBtnOnClickListener implements View.OnClickListener{
		private int position;
		VotBtnOnClickListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Read at click time from whatever dataList holds then, so a reload between render and
			// click changes which entry is voted for.
			String theNewsID = dataList.get(position).get("fileId");
			dealvote(columnId+"", theNewsID);
		}
	}


	private class ViewHolder {
		ImageView ballotH_image;
		TextView ballotH_Name;
		TextView ballotH_info;
		TextView ballotH_num;
		Button ballotH_btn;
	}

	/**
	 * listview 中的 item被点击,跳转到具体的新闻内容页
	 * @param thisMap
	 * @param currentID
	 * @param imageUrl
	 */
	private void dealItemClick(TextView thisTitleView,
							   TextView thisBigMaigView, HashMap<String, String> thisMap,
							   int currentID, String imageUrl) {
		// States 1 and 2 of the side view only slide it back to the main view. No detail page is
		// opened in those states.
		int nowState = myMoveView != null ? myMoveView.getNowState() : 0;
		if(nowState == 1
				||nowState == 2){
			myMoveView.moveToMain(true);// 点击列表项，首页回归
		} else {
			Log.i(TAG, "点击了新闻");
			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();//封装参数
			Log.i(TAG, "点击查看新闻详情页");
			mBundle.putString("imageUrl", imageUrl);
			Log.i(TAG, "在新闻列表中查看某个新闻的imageUrl===="+imageUrl);
			mBundle.putString("columnId", columnId+"");
			// The detail page is told there is one entry, so it pages through nothing beyond the
			// one opened.
			mBundle.putInt("totalCounter", 1);//总共的新闻条数
			mBundle.putInt("currentID", currentID);//当前的新闻条数ID
			mBundle.putInt("theNewsID", MapUtils.getInteger(thisMap,"fileId"));
			mBundle.putInt("thisParentColumnId", columnId);
			mBundle.putString("thisParentColumnName", "");
			mIntent.putExtras(mBundle);
			mIntent.setClass(instance, NewsContentViewActivity.class);
			// Opened for a result so that onActivityResult can reload the counts after returning.
			startActivityForResult(mIntent, VOTE_CODE);
		}
	}

	/**
	 * 处理投票事件(列表投票)
	 *
	 * @param columnId
	 *      该投票所在栏目Id
	 * @param theNewsID
	 *      某条投票数据的Id
	 */
	public void dealvote(String columnId, String theNewsID) {

		// 通过SharedPrefences来判断是否已投过票
		SharedPreferences prefs = getSharedPreferences("VotePreferences",
				MODE_PRIVATE);
		// Keyed by the option's fileId alone. After one successful vote on this device, that
		// option is refused locally.
		boolean votedState = prefs.getBoolean("" + theNewsID, false);
		if (votedState == false) {
			new VoteInListAsyncTask(BallotActivity.this, theNewsID, columnId)
					.execute();
		} else {
			Toast.makeText(mContext, "您已投过票，请勿重复投票", Toast.LENGTH_LONG).show();
		}
	}

	class VoteInListAsyncTask extends AsyncTask<Void, Integer, Integer> {

		private Context context;
		private String columnId;
		private String theNewsID;
		HashMap<String, String> voteResult;

		VoteInListAsyncTask(Context context, String theNewsID, String columnId) {
			this.context = context;
			this.columnId = columnId;
			this.theNewsID = theNewsID;
		}

		@Override
		protected void onPreExecute() {
			loadingmask.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			HttpUtils httpUtils = new HttpUtils();

			ArrayList<NameValuePair> paras = new ArrayList<NameValuePair>();
			paras.add(new BasicNameValuePair("columnId", columnId));
			// One option per request, sent as a form POST to the column server's voteItem
			// endpoint.
			paras.add(new BasicNameValuePair("optionIds", theNewsID + ""));
			voteResult = httpUtils.httpPostForm(readApp.columnServer + "voteItem",
					paras);
			// The response is passed to onPostExecute through the voteResult field, not through
			// the return value.
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			loadingmask.setVisibility(View.GONE);
			// Success requires the response map's success entry to be the exact text "true". A
			// null response counts as failure.
			if (voteResult != null && "true".equals(voteResult.get("success"))) {
				// 投票成功，保存投票状态于SharePreferences
				Toast.makeText(context, "投票成功！", Toast.LENGTH_LONG).show();
				SharedPreferences prefs = context.getSharedPreferences(
						"VotePreferences", MODE_PRIVATE);
				// 存入数据
				SharedPreferences.Editor editor = prefs.edit();
				// Saved only after the server confirms, and committed synchronously before the
				// reload starts.
				editor.putBoolean(theNewsID + "", true);
				editor.commit();
				RefreshData();// 重新加载下该节点的投票数据
			} else {
				Toast.makeText(context, "投票失败，请稍后重试。", Toast.LENGTH_LONG).show();
			}
		}

	}


	/**
	 * 解决重复加载图片的问题 <br/>
	 * 继承自SimpleImageLoadingListener
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every list in the process. URIs are added and never removed,
		 * so each image fades in only the first time it loads.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the image in over 100 ms.
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Created when the activity is constructed, so messages are handled on the main thread. Codes
	 * 1 and 2 both show the network error toast, and the loaders send 1.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 1:// 网络错误提示
					Toast.makeText(
							mContext,
							mContext.getResources().getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(
							mContext,
							mContext.getResources().getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 设置头部数据
	 */
	protected void setTopViewData(HashMap<String, String> hashMap) {
		// A null entry leaves the header as it is. Otherwise topImageView and topTextTitle must
		// already have been set by the adapter's header row.
		if (hashMap != null) {
			String thisTopImage = MapUtils.getString(hashMap, "imageUrl");
			if(!StringUtils.isBlank(thisTopImage)){
				Log.d("dev", "NewsAdapter imageUrl == " + thisTopImage);
				imageLoader.displayImage(thisTopImage, topImageView, null,
						animateFirstListener);
			} else {
				topImageView.setBackgroundResource(R.drawable.waiting);
			}
			topTextTitle.setText(MapUtils.getString(hashMap, "title"));
		}
	}
}
