/*
 * Drives a voting screen embedded in a host activity: it pages through a vote list from the vote
 * server, shows one vote's options for choosing and submitting, and draws per-option result bars.
 * Network calls run on plain threads that store results in shared fields (dataListInfo,
 * ItemsResult) and then post a what code of 0 or 1 to a Handler, which updates the views on the
 * thread that built this object. One of the intBallotActivityParams overloads must run before any
 * fetch, since it supplies the host activity, context, views and paging defaults. Two static flags
 * and currentHandlerFlag record which page is showing (list, options, results) and steer the
 * arrow, back and row-rendering logic.
 */
package com.galvovex.petroleummews.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.BallotDataAdapter;
import com.galvovex.petroleummews.bean.VotesBean;
import com.galvovex.petroleummews.common.AsyncImageLoader;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ViewCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Built directly with the application object rather than by the Android framework; every view it
 * touches is found through the activity passed in as instance.
 */
public class BallotVisitActivity extends BaseActivity {
	private ViewGroup ballotViewGroup;
	/**
	 * Current vote list, written by the fetch threads and read by handlers, adapters and the
	 * single-vote page by index, so allCountOfData must be kept in step with it.
	 */
	public ArrayList<VotesBean> dataListInfo;
	/**
	 * Option ids the user has picked for the vote on screen, as strings; the answer adapter
	 * constructor and getVotesItemResult reset it, and submission sends one optionIds pair per
	 * entry.
	 */
	private ArrayList<String> answerItemIdList;

	/**
	 * Result rows of the last getBollotItemResult fetch, each a map read by key
	 * (optionDescription, defaultValue, value) when bars are drawn.
	 */
	public ArrayList<HashMap<String, String>> ItemsResult;

	/**
	 * Static, so the value is shared by every instance; this class sets 1 when back on the list, 2
	 * for the options page and 3 for the results page.
	 */
	public static int isFlagOfBackDown = 0;// 0为非下来菜单显示，1为下来菜单为列表，2为下来菜单为单项查看，3为下来菜单为单项结果查看
	/**
	 * Chooses where the back button goes: 0 returns from results to the same vote's options, 1
	 * (set after a successful submission) returns to the vote list.
	 */
	public static int isFlagOfBack = 0;

	public ImageView show_ballot_result;
	public ImageView show_ballot_left;
	public ImageView show_ballot_right;

	public ImageView show_ballot_back;

	public ImageView sub_ballot_msg;
	private ListView ballot_item_listview;
	public TextView ballot_item_content;
	/**
	 * Position within dataListInfo of the vote on the options or results page; each arrow moves it
	 * by one.
	 */
	public int currentItemIndex = 0;
	/**
	 * Size of dataListInfo, the upper bound used by the arrows and by setBallotAnswerAdapter.
	 */
	public int allCountOfData = 0;

	public ListView ballotList;

	public View viewBallotLayout;
	public ProgressDialog ballot_dialog = null;// 提示框

	private BallotListViewAdapter ballotAdapter = null;
	public int currentHandlerFlag = 0;// 处理类当前处理类型,0,1表示处理VotesItemAdapter项，2表示处理选择投票结果项

	public BallotAnswerListViewAdapter ballotAnswerListAdapter = null;

	public View ballotListLayoutView = null;// 投票列表子项
	public String strMobileIMEI = "";
	/**
	 * Paging cursor sent on "more" requests: the id of the last vote in the last page received,
	 * with lastVoteIndex holding that vote's index within that page.
	 */
	public int lastVoteId = 0;
	public int lastVoteIndex = 0;
	private View ballotView;
	private FooterView footerView = null;
	/**
	 * Taken from the flag entry at the head of each server response; decides whether the footer
	 * offers more votes.
	 */
	private boolean isHasMore = false;
	/**
	 * Page size sent as count: 5 after init, raised to the loaded count by
	 * showBallotListViewByBack.
	 */
	private int voteListSize = 0;
	private int currentItemId;
	private int thisAttID;

	/**
	 * Row to scroll to after the list is rebuilt.
	 */
	private int voteListIndex = 0;
	private AsyncImageLoader asyncImageLoader = null;

	/**
	 * BallotActivityInstance构造方法
	 * 
	 * @param readApp
	 *            ReaderApplication 应用实例引用
	 */
	public BallotVisitActivity(ReaderApplication readApp) {
		// Registers with the application so it is tracked alongside the other activities.
		this.readApp = readApp;
		this.readApp.addActivity(this);
	}

	/**
	 * initBallotActivityParams()方法的重载方法，给BallotVisitActivityInstance对象实例参数赋值
	 * 
	 * @param instance
	 *            Activity 顶层活动类这里是AndroidReader实例引用
	 * @param mContext
	 *            Context 当前活动类上下文引用
	 * @param ballot_dialog
	 *            ProgressDialog 吐丝框
	 * @param viewBallotLayout
	 *            View 投票根布局视图
	 * @param ballotListLayoutView
	 *            View 投票列表布局视图
	 */
	public void intBallotActivityParams(Activity instance, Context mContext,
			ProgressDialog ballot_dialog, View viewBallotLayout, View ballotListLayoutView) {
		this.instance = instance;
		this.mContext = mContext;
		this.ballot_dialog = ballot_dialog;
		// Looked up in the host activity, so the layout holding R.id.show_ballot_result must
		// already be attached there.
		ballotList = (ListView) this.instance
				.findViewById(R.id.show_ballot_result);
		this.viewBallotLayout = viewBallotLayout;

		this.ballotListLayoutView = ballotListLayoutView;

		strMobileIMEI = getIMEI(this.mContext);

		// Resets paging so the next fetch starts from the first vote with pages of five.
		lastVoteId = 0;

		lastVoteIndex = 0;

		voteListSize = 5;

		voteListIndex = 0;

		// The footer needs mContext, so it is built only after mContext is assigned.
		initFootView();
	}

	/**
	 * initBallotActivityParams()方法的重载方法，给BallotVisitActivityInstance对象实例参数赋值
	 * 
	 * @param instance
	 *            Activity 顶层活动类这里是AndroidReader实例引用
	 * @param mContext
	 *            Context 当前活动类上下文引用
	 * @param viewBallotLayout
	 *            View 投票根布局视图
	 * @param ballotViewGroup
	 *            ViewGroup 投票ViewGroup
	 */
	public void intBallotActivityParams(Activity instance, Context mContext,
			View viewBallotLayout, ViewGroup ballotViewGroup) {
		this.instance = instance;
		this.mContext = mContext;
		// This overload sets no dialog, list view or footer; those are used by getBollots,
		// showListViewInfo and the more-votes path.
		this.ballotView = LayoutInflater.from(this.mContext).inflate(R.layout.ballot_view, null);
		this.viewBallotLayout = viewBallotLayout;
		this.ballotViewGroup = ballotViewGroup;

		this.asyncImageLoader = new AsyncImageLoader(this.mContext);

		strMobileIMEI = getIMEI(this.mContext);

		lastVoteId = 0;

		lastVoteIndex = 0;

		voteListSize = 5;

		voteListIndex = 0;

		thisAttID = -1;
	}

	/**
	 * 获取投票列表
	 */
	public void getBollots() {
		// Fetches the first page (the false argument sends cursor 0) behind a progress dialog that
		// showBallorHandler hides; with no network the dialog is hidden at once and no thread
		// starts.
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		// 显示加载对话框
		ballot_dialog.setMessage("加载中...");
		ballot_dialog.setIndeterminate(false);
		ballot_dialog.setCancelable(true);
		ballot_dialog.show();

		// 判断是否有网络连接
		if (InfoHelper.checkNetWork(mContext)) {
			// 启动获取部分数据的线程
			new Thread(new BollotGetThread(false)).start();// 表示获取
		} else {
			// 关闭进度条
			ballot_dialog.hide();
			// 提示连接错误
			Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 获取投票列表
	 */
	public void getBollotMess() {
		// Same first-page fetch as getBollots, since the no-argument thread keeps isMore false,
		// but without the dialog.
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		// 判断是否有网络连接
		if (InfoHelper.checkNetWork(mContext)) {
			// 启动获取部分数据的线程
			new Thread(new BollotGetThread()).start();// 表示获取
		} else {
			// 提示连接错误
			Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 投票列表调用接口传递参数形式
	 */
	public HashMap<String, String> setBollatParams(boolean isMore) {// 异步获取更多投票
		// A first page sends 0 for lastVoteId and rowNumber; a "more" request sends the cursor
		// left by the previous getDataBollatInfo. Example: after a page whose last vote has id 42
		// at index 4, isMore gives lastVoteId=42, rowNumber=4, count=5.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("siteId", String.valueOf(ReaderApplication.siteid));
		if (isMore) {
			params.put("lastVoteId", String.valueOf(lastVoteId));
			params.put("rowNumber", String.valueOf(lastVoteIndex));
		} else {
			params.put("lastVoteId", String.valueOf(0));
			params.put("rowNumber", String.valueOf(0));
		}
		params.put("count", String.valueOf(voteListSize));
		params.put("deviceId", String.valueOf(strMobileIMEI));

		return params;
	}

	/**
	 * 获取投票列表数据，首项只携带是否有更多数据的标志
	 * 
	 * @param isMore
	 *            是否获取更多投票
	 */
	public ArrayList<VotesBean> getDataBollatInfo(boolean isMore) {
		ArrayList<VotesBean> iNewsDatas = null;

		iNewsDatas = ReaderHelper.getAllItems(readApp.voteServer, setBollatParams(isMore));

		// The response begins with a flag entry; its isHasMore is kept and the entry removed so
		// callers see only votes. Example: 6 entries come back, 5 remain, lastVoteIndex becomes 4
		// and lastVoteId the fifth vote's id. If only the flag came back, an empty list is
		// returned and the cursor stays as it was.
		if (iNewsDatas != null && iNewsDatas.size() > 0) {
			isHasMore = iNewsDatas.get(0).isHasMore();
			iNewsDatas.remove(0);
			if (iNewsDatas.size() > 0) {
				lastVoteIndex = iNewsDatas.size() - 1;
				lastVoteId = iNewsDatas.get(lastVoteIndex).getVoteId();
			}
		} else {
			// A null or empty response returns null, leaving isHasMore and the cursor unchanged.
			iNewsDatas = null;
		}
		return iNewsDatas;
	}

	/**
	 * Loads a page on a worker thread, replacing dataListInfo and allCountOfData directly, then
	 * posts 1 when votes arrived or 0 otherwise.
	 */
	class BollotGetThread implements Runnable {
		boolean isMore = false;

		BollotGetThread() {

		}

		BollotGetThread(boolean isMore) {
			this.isMore = isMore;
		}

		public void run() {
			dataListInfo = getDataBollatInfo(isMore);
			if (dataListInfo != null && dataListInfo.size() > 0) {
				allCountOfData = dataListInfo.size();
				showBallorHandler.sendEmptyMessage(1);
			}else {
				showBallorHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Handler() binds to the looper of the thread that constructs this object, so the view work
	 * below runs on that thread.
	 */
	private Handler showBallorHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (ballot_dialog != null) {
				ballot_dialog.hide();
			}
			AndroidReader.progressBarDisplay(false, readApp.thisAttName);

			if (msg.what == 0) {// 表示为空
				// With no votes the existing adapter's list is emptied so stale rows disappear;
				// the notice is shown either way.
				if (ballotAdapter != null) {
					ballotAdapter.clearData();
					ballotAdapter.notifyDataSetChanged();
					makeShortText(instance, "暂无投票信息！");
				} else {
					makeShortText(instance, "暂无投票信息！");
				}
			} else {
				showListViewInfo();
			}
		}
	};

	/**
	 * A new adapter is built on every call, while the footer view and its listener are reused
	 * across calls.
	 */
	public void showListViewInfo() {
		ballotAdapter = new BallotListViewAdapter(instance, dataListInfo);
		// Adds the footer once; getFooterViewsCount guards against a second copy when the list is
		// shown again, and adding before setAdapter suits older Android versions that need footers
		// added first.
		if (ballotList.getFooterViewsCount() != 1) {
			ballotList.addFooterView(footerView);
		}
		ballotList.setAdapter(ballotAdapter);
		ballotAdapter.setData(dataListInfo);
		ballotAdapter.notifyDataSetChanged();
		// Scrolls to voteListIndex, which showBallotListViewByBack sets to the vote last viewed.
		ballotList.setSelection(voteListIndex);
		if (isHasMore) {
			footerView.setTextView("更多投票");
			footerView.setBackgroundResource(R.drawable.list_selector_ballot);
			// Each call replaces the footer's click listener, so a tap loads the next page from
			// the current cursor.
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getMoreVotesMsg();
				}
			});
		} else {
			ballotList.removeFooterView(footerView);
		}
	}

	/**
	 * Puts the footer into its loading state and fetches the next page on a worker thread, using
	 * the cursor left by the last page.
	 */
	public void getMoreVotesMsg() {
		if (InfoHelper.checkNetWork(mContext)) {

			footerView.setTextView("数据获取中..");

			footerView.setProgressVisibility(View.VISIBLE);
			new Thread(new GetMoreVoteThread()).start();
		} else {
			Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	/**
	 * Unlike BollotGetThread, this leaves dataListInfo alone and passes the new page inside the
	 * message.
	 */
	class GetMoreVoteThread implements Runnable {
		GetMoreVoteThread() {}

		public void run() {
			ArrayList<VotesBean> moreVoteList = getDataBollatInfo(true);
			if (moreVoteList != null && moreVoteList.size() > 0) {
				// The new votes are handed to the handler, which merges them into dataListInfo
				// and updates allCountOfData on the UI thread.
				showMoreHandler.obtainMessage(1, moreVoteList).sendToTarget();
			} else {
				showMoreHandler.sendEmptyMessage(0);
			}
		}
	}

	private Handler showMoreHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {// 表示为空
				// An empty page drops the footer, so no further loading is offered.
				ballotList.removeFooterView(footerView);
			} else {
				// Appends to the list the adapter already holds, so earlier rows stay and the new
				// ones follow them.
				dataListInfo.addAll((ArrayList<VotesBean>) msg.obj);
				allCountOfData = dataListInfo.size();
				ballotAdapter.setData(dataListInfo);
				ballotAdapter.notifyDataSetChanged();
				if (isHasMore) {// 有更多数据
					footerView.setTextView("更多投票");
					// Hides the spinner that getMoreVotesMsg turned on.
					footerView.setProgressVisibility(View.GONE);
					if (ballotList.getFooterViewsCount() != 1) {
						ballotList.addFooterView(footerView);
					}
				} else {
					ballotList.removeFooterView(footerView);
				}
			}
		}
	};

	/**
	 * 逐项查看操作
	 * 
	 * @param index
	 */
	public void initItemInfo(int index) {
		// Replaces the list page with the single-vote layout; the layout is attached before
		// initImageView because that method finds its views through the host activity, and the
		// options of the vote at index are loaded last.
		currentItemIndex = index;
		isFlagOfBackDown = 2;
		((LinearLayout) viewBallotLayout).removeAllViewsInLayout();
		LayoutInflater inflater = (LayoutInflater) instance
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获得一个LayoutInflater
		View layout = inflater.inflate(R.layout.ballot_layout_alone_item, null);// 加载布局
		((LinearLayout) viewBallotLayout).addView(layout);
		initImageView(currentItemIndex);

		setBallotAnswerAdapter(currentItemIndex);

	}

	/**
	 * 初始化控件
	 */
	public void initImageView(int index) {

		// The arrow listeners act on currentHandlerFlag: 1 shows the neighbouring vote's options,
		// anything else its results. isShowLeftRightImg hides an arrow at either end, keeping the
		// index between 0 and allCountOfData - 1.
		sub_ballot_msg = (ImageView) instance
				.findViewById(R.id.ballot_click_vote);
		show_ballot_result = (ImageView) instance
				.findViewById(R.id.ballot_show_result);
		show_ballot_left = (ImageView) instance
				.findViewById(R.id.ballot_left_img);
		show_ballot_right = (ImageView) instance
				.findViewById(R.id.ballot_right_img);
		show_ballot_back = (ImageView) instance
				.findViewById(R.id.ballot_back_vote);

		ballot_item_content = (TextView) instance
				.findViewById(R.id.ballot_alone_item_content);
		ballot_item_listview = (ListView) instance
				.findViewById(R.id.ballot_item_answer_listview);
		// Each vote page starts with no chosen options.
		answerItemIdList = new ArrayList<String>();
		isShowLeftRightImg(index);

		sub_ballot_msg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Submitting needs both a network and at least one picked option; each failure
				// only shows a toast.
				if (InfoHelper.checkNetWork(mContext)) {
					if (answerItemIdList.size() > 0) {

						subBallotInfo();
					} else {
						Toast.makeText(mContext, "请选择投票问题答案",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, R.string.network_error,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		show_ballot_result.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showBallotResult(currentItemIndex);
			}
		});
		show_ballot_left.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Hides the old rows before the index moves, so they are not seen while the next
				// vote loads.
				clearListViewData();
				currentItemIndex = currentItemIndex - 1;
				if (currentHandlerFlag == 1) {
					setBallotAnswerAdapter(currentItemIndex);
					isShowLeftRightImg(currentItemIndex);
				} else {
					showBallotResult(currentItemIndex);
					isShowLeftRightImg(currentItemIndex);
				}
			}
		});

		show_ballot_right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				clearListViewData();
				currentItemIndex = currentItemIndex + 1;

				if (currentHandlerFlag == 1) {
					setBallotAnswerAdapter(currentItemIndex);
					isShowLeftRightImg(currentItemIndex);
				} else {
					showBallotResult(currentItemIndex);
					isShowLeftRightImg(currentItemIndex);
				}
			}
		});

		show_ballot_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setBackListenerEvent();
			}
		});

	}

	/**
	 * 设置返回监听事件
	 */
	public void setBackListenerEvent() {
		// Going back to the options re-inflates the page through initItemInfo, which also resets
		// the selection.
		if (isFlagOfBack == 0) {// 表示进入项选择页后点击了返回
			currentHandlerFlag = 1;
			initItemInfo(currentItemIndex);

		} else {// 表示进入选择结果页后点击了返回
			showBallotListViewByBack();

		}

	}

	/**
	 * 设置调用投票服务接口参数
	 */
	public ArrayList<NameValuePair> setVotesData() {
		// The form is voteId, one optionIds pair per chosen option (the key repeats for
		// multi-choice), then deviceId and customerId. Example: vote 7 with options "3" and "5"
		// picked gives voteId=7, optionIds=3, optionIds=5, deviceId, customerId.
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		NameValuePair cValueid = new BasicNameValuePair("voteId",
				String.valueOf(currentItemId));
		data.add(cValueid);
		for (int i = 0; i < answerItemIdList.size(); i++) {
			NameValuePair cValueData = new BasicNameValuePair("optionIds",
					String.valueOf(answerItemIdList.get(i)));
			data.add(cValueData);
		}
		NameValuePair cValuedeviceId = new BasicNameValuePair("deviceId",
				strMobileIMEI);
		data.add(cValuedeviceId);
		NameValuePair cValueCid = new BasicNameValuePair("customerId",
				ReaderApplication.CustomerId);
		data.add(cValueCid);
		return data;

	}

	/**
	 * 根据当前位置显示或隐藏左右切换图片
	 * 
	 * @param index
	 */
	public void isShowLeftRightImg(int index) {
		// Example with allCountOfData 3: index 0 hides left and shows right, index 2 shows left
		// and hides right, index 1 shows both. With one vote or a negative index both arrows are
		// hidden.
		if (allCountOfData > 1 && index >= 0) {
			if (index == 0) {
				show_ballot_left.setVisibility(View.INVISIBLE);
				show_ballot_right.setVisibility(View.VISIBLE);
			} else if (index == allCountOfData - 1) {
				show_ballot_left.setVisibility(View.VISIBLE);
				show_ballot_right.setVisibility(View.INVISIBLE);
			} else {
				show_ballot_left.setVisibility(View.VISIBLE);
				show_ballot_right.setVisibility(View.VISIBLE);
			}
		} else {
			show_ballot_left.setVisibility(View.INVISIBLE);
			show_ballot_right.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 调用结果方法
	 * 
	 * @param itemIndex
	 */
	public void showBallotResult(int itemIndex) {
		// Reads the id from the list by index, marks the results page with back leading to the
		// options, and sets currentHandlerFlag to 2 so the answer adapter draws bars instead of
		// choices.
		currentItemId = dataListInfo.get(itemIndex).getVoteId();
		isFlagOfBackDown = 3;
		isFlagOfBack = 0;
		sub_ballot_msg.setVisibility(View.GONE);
		show_ballot_result.setVisibility(View.GONE);
		show_ballot_back.setVisibility(View.VISIBLE);
		currentHandlerFlag = 2;
		getVotesItemResult(currentItemId);

	}

	/**
	 * 工作线程加载获取投票结果
	 * 
	 * @param itemId
	 */
	public void getVotesItemResult(int itemId) {
		// Flag 0 makes the touch listeners return true, which consumes every touch so the arrows,
		// back, vote and result buttons cannot fire while results load. showBallorAnswerHandler
		// passes 1 on either outcome to let clicks through again.
		setImgViewListener(0);
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		ballot_item_content.setText("数据获取中...");
		// Drops any picked options, since the results page has nothing to submit.
		answerItemIdList = new ArrayList<String>();
		new Thread(new getBollotItemResult(itemId)).start();
	}

	/**
	 * Fetches results on a worker thread into the shared ItemsResult, which the handler then hands
	 * to setBallotResultAdapter.
	 */
	class getBollotItemResult implements Runnable {
		int iId = 0;

		public getBollotItemResult(int Id) {
			this.iId = Id;
		}

		public void run() {
			ItemsResult = ReaderHelper.getItemResult(readApp.voteServer, iId);
			if (ItemsResult != null && ItemsResult.size() > 0) {
				showBallorAnswerHandler.sendEmptyMessage(1);

			} else {
				showBallorAnswerHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * 初始化答案列表
	 * 
	 * @param index
	 */
	public void setBallotAnswerAdapter(int index) {

		// Does nothing when the list is absent or index is past the end. Options come from parsing
		// the vote's option data; a null parse blanks the title and hides both buttons.
		if (dataListInfo != null && index < allCountOfData) {
			VotesBean pModel = dataListInfo.get(index);
			ArrayList<HashMap<String, String>> itemInfo = ReaderHelper.getItemInfo(pModel.getVoteOptions());
			if (itemInfo != null) {
				boolean isVoteFinish = pModel.isVoteFinish();
				boolean isPast = pModel.isPast();
				// The vote button shows when isPast is true and isVoteFinish is false; the adapter
				// uses the same two values to decide whether rows accept taps.
				if ((isPast && !isVoteFinish) || sub_ballot_msg == null) {
					sub_ballot_msg.setVisibility(View.VISIBLE);
				} else {
					sub_ballot_msg.setVisibility(View.INVISIBLE);
				}
				currentItemId = pModel.getVoteId();
				ballot_item_content.setText(pModel.getVoteTitle());
				ballot_item_listview.setVisibility(View.VISIBLE);
				ballotAnswerListAdapter = new BallotAnswerListViewAdapter(
						instance, itemInfo, pModel.getVoteCount(),
						pModel.isVoteIsMulti(), isVoteFinish, isPast);
				ballot_item_listview.setAdapter(ballotAnswerListAdapter);
				ballot_item_listview.setCacheColorHint(Color.TRANSPARENT);// 解决滑动listview出现黑块
				show_ballot_result.setVisibility(View.VISIBLE);
			} else {
				ballot_item_content.setText("");
				Toast.makeText(mContext, "暂无投票数据", Toast.LENGTH_SHORT).show();
				sub_ballot_msg.setVisibility(View.INVISIBLE);
				show_ballot_result.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Keeps its own reference to the vote list and answers getCount and getItem from it, so
	 * setData swaps which list is shown and clearData empties that list object in place.
	 */
	class BallotListViewAdapter extends ArrayAdapter<VotesBean> {

		ArrayList<VotesBean> votesList = new ArrayList<VotesBean>();

		public BallotListViewAdapter(Activity activity,
				ArrayList<VotesBean> votelist) {
			super(activity, 0, votelist);
			votesList = votelist;
		}

		public int getCount() {
			return votesList.size();
		}

		public VotesBean getItem(int position) {
			return votesList.get(position);
		}

		public void setData(ArrayList<VotesBean> votelist) {
			votesList = votelist;
		}

		public void clearData() {
			if (votesList != null) {
				votesList.clear();
			}
		}

		@Override
		public View getView(final int currentIndex, View cView, ViewGroup parent) {
			// Rows reuse a recycled view and its ViewCache tag; a cache is created only when a new
			// row is inflated.
			Activity activity = (Activity) getContext();
			ViewCache cache = null;
			if (cView == null) {
				cView = activity.getLayoutInflater().inflate(
						R.layout.ballot_layout_line, parent, false);
				cache = new ViewCache(cView);
				cView.setTag(cache);
			} else {
				cache = (ViewCache) cView.getTag();
			}

			VotesBean dataBean = getItem(currentIndex);
			// 获取投票对象
			cache.getTextViewName().setText(R.string.ballot_name);// 设置投票标题
			cache.getTextViewNum().setText(String.valueOf(dataBean.getVoteCount()));// 设置对象总分值
			cache.getTextViewContent().setText(dataBean.getVoteTitle());// 设置投票内容

			// currentHandlerFlag must be 1 before initItemInfo, because the answer adapter renders
			// selectable options only under that flag.
			cView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					currentHandlerFlag = 1;
					initItemInfo(currentIndex);
				}
			});
			cView.setBackgroundResource(R.drawable.list_selector_ballot);
			return cView;
		}
	}

	/**
	 * Renders one row per option map in a mode chosen by currentHandlerFlag at draw time: 1 gives
	 * selectable options (radio for single choice, checkbox for multi), anything else gives result
	 * bars. Each call builds a fresh row rather than reusing the recycled view.
	 */
	class BallotAnswerListViewAdapter extends ArrayAdapter<HashMap<String, String>> {

		Activity actListView = null;
		boolean isRadio = false;

		private int radioButtonId = -1;
		int iSystemWidth = 0;
		int[] vote_image = null;
		boolean isVoteFinish = false;
		boolean isPast = true;

		public BallotAnswerListViewAdapter(Activity activity,
				List<HashMap<String, String>> imodels, int allCount,
				boolean isMulti, boolean isVoteFinish, boolean isPast) {
			super(activity, 0, imodels);
			actListView = activity;
			isRadio = !isMulti;
			// Clears the outer selection list, so building an adapter for another vote or for
			// results drops earlier picks.
			answerItemIdList.clear();
			iSystemWidth = getSystemWidth();
			this.isVoteFinish = isVoteFinish;
			this.isPast = isPast;
			// Six bar colours indexed by row position; getView wraps positions past 5 so the index
			// stays in range.
			vote_image = new int[] { R.drawable.vote_color_1,
					R.drawable.vote_color_2, R.drawable.vote_color_3,
					R.drawable.vote_color_4, R.drawable.vote_color_5,
					R.drawable.vote_color_1 };

		}

		@Override
		public View getView(int position, View cView, ViewGroup parent) {
			final HashMap<String, String> pModel = getItem(position);
			LinearLayout linearline = new LinearLayout(actListView);
			linearline.setGravity(Gravity.CENTER_VERTICAL);
			if (currentHandlerFlag == 1) {
				linearline.setOrientation(LinearLayout.HORIZONTAL);

				if (isRadio) {// 单选

					final RadioButton radioButton = new RadioButton(actListView);

					radioButton.setPadding(30, 0, 10, 0);
					radioButton.setChecked(false);
					// Offset ids let the previous radio be found again with findViewById when
					// another row is picked.
					radioButton.setId(position + 101);
					linearline.addView(radioButton);
					TextView tvText = new TextView(actListView);
					tvText.setText(MapUtils.getString(pModel, "optionDescription"));
					tvText.setTextSize(20);
					linearline.addView(tvText);
					// The radio itself ignores taps; the row's listener checks it and keeps
					// answerItemIdList in step.
					radioButton.setClickable(false);
					radioButton.setButtonDrawable(R.drawable.radio);
					linearline.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							// For single choice the list ends holding one id: the tapped option
							// replaces whatever was there, and the previously checked radio is
							// unchecked.
							if (!radioButton.isChecked()) {
								radioButton.setChecked(true);
								if (radioButtonId != -1) {
									RadioButton oldButton = (RadioButton) actListView
											.findViewById(radioButtonId);
									if (oldButton != null) {
										oldButton.setChecked(false);
									}
								}
								radioButtonId = radioButton.getId();
								answerItemIdList.clear();
								answerItemIdList.add(MapUtils.getString(pModel, "optionId"));
							} else {
								radioButton.setChecked(true);
								answerItemIdList.clear();
								answerItemIdList.add(MapUtils.getString(pModel, "optionId"));
							}
						}
					});
				} else {
					// 多选
					final CheckBox checkBox = new CheckBox(actListView);
					// Rows are rebuilt as they scroll back into view, so the checked state is
					// restored from answerItemIdList.
					checkBox.setChecked(answerItemIdList.contains(MapUtils.getString(pModel, "optionId")));
					checkBox.setPadding(30, 0, 10, 0);
					// 使复选框不可用

					checkBox.setClickable(false);

					checkBox.setButtonDrawable(R.drawable.checkbox);
					linearline.addView(checkBox);
					TextView tvText = new TextView(actListView);
					tvText.setText(MapUtils.getString(pModel, "optionDescription"));
					tvText.setTextSize(20);
					linearline.addView(tvText);

					linearline.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							// Each tap adds or removes the option id, so the list mirrors the
							// checked boxes.
							if (checkBox.isChecked()) {
								checkBox.setChecked(false);
								answerItemIdList.remove(MapUtils.getString(pModel, "optionId"));
							} else {
								checkBox.setChecked(true);
								answerItemIdList.add(MapUtils.getString(pModel, "optionId"));
							}
						}
					});
				}
				// Runs after setOnClickListener, which makes a view clickable, so rows of a vote
				// outside the open state end up ignoring taps.
				if (isPast && !isVoteFinish) {
					linearline.setClickable(true);
				} else {
					linearline.setClickable(false);
				}
			} else {
				// 结果页
				linearline.setOrientation(LinearLayout.VERTICAL);
				RelativeLayout relativeLayout = new RelativeLayout(actListView);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				relativeLayout.setLayoutParams(layoutParams);

				RelativeLayout.LayoutParams layoutParamsAnswer = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParamsAnswer.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				TextView tvOptionDescription = new TextView(actListView);
				tvOptionDescription.setText(MapUtils.getString(pModel, "optionDescription"));
				tvOptionDescription.setTextSize(15);
				tvOptionDescription.setPadding(10, 3, 0, 2);
				relativeLayout.addView(tvOptionDescription, layoutParamsAnswer);

				RelativeLayout.LayoutParams layoutParamsScore = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParamsScore.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				TextView tvOptionScore = new TextView(actListView);
				// Score text reads defaultValue over value; a blank defaultValue is shown as 0 and
				// also feeds the bar width as 0.
				String value = MapUtils.getString(pModel, "defaultValue");
				int allCount = MapUtils.getInteger(pModel, "value");
				if (StringUtils.isBlank(value)) {
					value = "0";
				}
				tvOptionScore.setText(value + "/" + String.valueOf(allCount));
				tvOptionScore.setTextSize(15);
				tvOptionScore.setPadding(0, 3, 10, 2);
				relativeLayout.addView(tvOptionScore, layoutParamsScore);
				linearline.addView(relativeLayout);
				// 颜色图片循环使用
				if (position > 5) {
					position = position % 6;
				}

				// Bar and track height follow the colour image's bitmap height.
				int iHeight = getImageHeight(vote_image[position]);
				// 表示画一个灰色的边框带阴影，跟图片重合
				FrameLayout fl = new FrameLayout(actListView);
				FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				fl.setLayoutParams(flp);

				// Grey track spanning the full row, with the coloured bar laid over it in the same
				// FrameLayout.
				TextView tvDrawOut = new TextView(actListView);
				LinearLayout.LayoutParams layoutParamDraw = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, iHeight);
				tvDrawOut.setLayoutParams(layoutParamDraw);
				tvDrawOut.setBackgroundColor(Color.GRAY);
				fl.addView(tvDrawOut);
				// 表示画一个有颜色的表示图
				if (allCount > 0) {
					TextView pBarImage = new TextView(actListView);
					int iScore = iSystemWidth * Integer.parseInt(value)
							/ allCount;

					pBarImage.setWidth(iScore);
					Animation ani = AnimationUtils.loadAnimation(mContext,
							R.anim.vote_see);
					pBarImage.setBackgroundResource(vote_image[position]);
					pBarImage.setAnimation(ani);
					LinearLayout.LayoutParams layoutParamBar = new LinearLayout.LayoutParams(
							iScore, iHeight);
					fl.addView(pBarImage, layoutParamBar);
				}
				linearline.addView(fl);
			}
			linearline.setBackgroundColor(Color.WHITE);
			linearline.setPadding(5, 2, 5, 2);// 左，上，右，下的像素
			return linearline;
		}
	}

	private Handler showBallorAnswerHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Both outcomes turn off the progress bar and let touches through again to the buttons
			// that getVotesItemResult blocked, before the page is updated.
			if (msg.what == 0) {
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setImgViewListener(1);
				makeShortText(mContext, "投票结果信息获取异常，请稍后再试！");
			} else {
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setImgViewListener(1);
				setBallotResultAdapter(currentItemId, currentItemIndex);
			}
		}

	};

	/**
	 * 设置结果列表
	 * 
	 * @param ballotItemID
	 */
	public void setBallotResultAdapter(int ballotItemID, int ballotIndex) {
		// Reuses the answer adapter with the fetched ItemsResult; currentHandlerFlag is already 2
		// on this path, so every row draws as a bar.
		ballot_item_content.setText(dataListInfo.get(ballotIndex)
				.getVoteTitle());
		ballot_item_listview.setVisibility(View.VISIBLE);
		ballotAnswerListAdapter = new BallotAnswerListViewAdapter(instance,
				ItemsResult, 0, false, false, false);
		ballot_item_listview.setAdapter(ballotAnswerListAdapter);
		ballot_item_listview.setCacheColorHint(Color.TRANSPARENT);// 解决滑动listview出现黑块

	}

	/**
	 * 获取系统屏幕宽度
	 * 
	 * @return
	 */
	private int getSystemWidth() {
		// Width in pixels of the default display, the full length a bar can reach.
		int sysWidth = 0;
		DisplayMetrics dm = new DisplayMetrics();
		instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
		sysWidth = dm.widthPixels;
		return sysWidth;
	}

	/**
	 * 获取图片高度
	 * 
	 * @param drawableId
	 * @return
	 */
	private int getImageHeight(int drawableId) {
		// Falls back to 10 px when decoding fails, including a null bitmap from decodeResource,
		// whose getHeight call throws and is caught.
		int imgHeight = 10;
		try {
			Bitmap bit = BitmapFactory.decodeResource(
					mContext.getResources(), drawableId);
			imgHeight = bit.getHeight();
		} catch (Exception e) {
			imgHeight = 10;
		}
		return imgHeight;
	}

	/**
	 * 提交投票信息
	 */
	public void subBallotInfo() {
		// Shows the submit dialog and sends the vote on a worker thread; subBallotHandler hides
		// the dialog afterwards.
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		// 显示投票对话框
		ballot_dialog.setMessage("投票中...");
		ballot_dialog.setIndeterminate(false);
		ballot_dialog.setCancelable(true);
		ballot_dialog.show();
		new Thread(new SubBollotData()).start();
	}

	class SubBollotData implements Runnable {
		public void run() {
			boolean isSuccss = subBallot();
			if (isSuccss) {
				subBallotHandler.sendEmptyMessage(1);
			} else {
				subBallotHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * 提交投票信息
	 * 
	 * @return
	 */
	public boolean subBallot() {
		// With no picked option it returns false without contacting the server, which
		// subBallotHandler reports as a failed vote.
		boolean result = false;
		if (answerItemIdList.size() > 0) {
			result = ReaderHelper.subBallotInfo(readApp.voteServer, setVotesData());
		}
		return result;

	}

	/**
	 * 设置图片控件监听事件是否生效
	 */
	public void setImgViewListener(int flag) {
		// Any flag other than 0 lets touches through. Each call replaces the touch listeners on
		// all five views, so initImageView must have found them first.
		final boolean isFlag = flag == 0?true:false;
		show_ballot_left.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return isFlag;
			}
		});
		show_ballot_right.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return isFlag;
			}
		});
		show_ballot_back.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return isFlag;
			}
		});
		sub_ballot_msg.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return isFlag;
			}
		});
		show_ballot_result.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return isFlag;
			}
		});
	}

	/**
	 * 清除答案列表数据
	 */
	public void clearListViewData() {
		// Only hides the answer list; its adapter and rows stay until replaced.
		if (ballot_item_listview != null) {
			ballot_item_listview.setVisibility(View.INVISIBLE);

		}
	}

	private Handler subBallotHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A successful vote moves straight to the results of currentItemId, the vote just
			// submitted.
			ballot_dialog.hide();
			AndroidReader.progressBarDisplay(false, readApp.thisAttName);
			if (msg.what == 0) {
				Toast.makeText(mContext, "投票失败！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 1) {
				Toast.makeText(mContext, "投票成功，将跳转到结果页面",
						Toast.LENGTH_SHORT).show();
				showBallotResultBySub(currentItemId);
			}
		}
	};

	/**
	 * 显示投票项结果
	 * 
	 * @param itemId
	 */
	private void showBallotResultBySub(int itemId) {
		// Same as showBallotResult except isFlagOfBack is 1, so back returns to the vote list, and
		// the id is used as given rather than looked up by index.
		isFlagOfBackDown = 3;
		isFlagOfBack = 1;
		sub_ballot_msg.setVisibility(View.GONE);
		show_ballot_result.setVisibility(View.GONE);
		show_ballot_back.setVisibility(View.VISIBLE);
		currentHandlerFlag = 2;
		getVotesItemResult(itemId);

	}

	/**
	 * 从返回按钮返回显示列表
	 */
	public void showBallotListViewByBack() {
		// Puts the list layout back. If BallotDataAdapter.dataList holds data the existing adapter
		// is reattached; otherwise the list is refetched from the start in one request sized to
		// allCountOfData, scrolling to the vote last viewed. Example: 10 votes loaded with index 7
		// open sends count 10 and selects row 7.
		isFlagOfBackDown = 1;
		// Clears the spinner that an earlier more-votes load may have left showing.
		footerView.setProgressVisibility(View.GONE);
		((LinearLayout) viewBallotLayout).removeAllViewsInLayout();
		((LinearLayout) viewBallotLayout).addView(ballotListLayoutView);
		if (BallotDataAdapter.dataList != null
				&& BallotDataAdapter.dataList.size() > 0) {
			if (ballotAdapter == null) {
				ballotAdapter = new BallotListViewAdapter(instance, dataListInfo);
			}
			ballotList.setAdapter(ballotAdapter);
		}else {
			voteListSize=allCountOfData;
			voteListIndex=currentItemIndex;
			getBollots();
		}

	}
	
	/**
	 * The footer starts centred with its spinner hidden; showListViewInfo and getMoreVotesMsg
	 * change its text and spinner later.
	 */
	public void initFootView() {
		footerView = new FooterView(mContext);
		footerView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		footerView.setProgressVisibility(View.GONE);
	}

}
