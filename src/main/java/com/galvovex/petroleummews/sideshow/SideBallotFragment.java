package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.bean.VotesBean;
import com.galvovex.petroleummews.common.AsyncImageLoader;
import com.galvovex.petroleummews.common.AsyncImageLoader.ImageCallback;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SideBallotFragment extends BaseFragment {
	private String TAG = "SideBallotFragment";
	private int currentHandlerFlag;
	private LinearLayout ballotViewGroupLinearLayout;
	private BallotViewGroup ballotViewGroup;
	private Button button;
	private View process;
	private int allCountOfData;
	private LinearLayout pointImageLinearLayout;
	private RelativeLayout imageBallotLinearLayou;
	private ArrayList<HashMap<String, String>> newsBallotData;
	private Dialog dialog;
	private View dialogView;
	private View view;
	private Activity activity;
	private ReaderApplication readApp = null;// 全局变量
	private String strMobileIMEI = "";
	private int pubType;
	private int thisParentColumnId = -1;

	private int lastVoteId = 0;// 最后一个vote的ID，分页查询使用
	private int lastVoteIndex = 0;// 最后一个vote的索引，分页查询使用
	private boolean isMore = false;// 表示是否分页查询操作
	private ListView dialogListView;
	private AsyncImageLoader asyncImageLoader = null;
	private Context mContext;
	private int currentItemId;
	private int currentItemIndex;

	private HomeSideShowView myMoveView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		activity = getActivity();

		thisParentColumnId = getArguments().getInt("thisAttID");
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);

		// This may be null, and several tap handlers check for that before using it.
		myMoveView = getArguments().getParcelable("myMoveView");

		if (activity instanceof BaseSlidingFragmentActivity) {
			((BaseSlidingFragmentActivity) activity).getSlidingMenu()
					.setTouchModeAbove(0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.image_ballot, container, false);
		initParams(view);// 初始化参数
		getBallotDataFromWeb(view);
		HomeSideShowActivity.isMainView = false;
		return view;
	}

	/***
	 * 获取IMEI
	 */
	public String getIMEI(Context mContext2) {
		TelephonyManager tm = (TelephonyManager) mContext2
				.getSystemService(Activity.TELEPHONY_SERVICE);
		// This needs phone-state permission, and it can return null on devices without telephony.
		// The value is sent as deviceId with every request.
		return tm.getDeviceId();
	}

	/***
	 * 初始化参数，获取IMEI，初始化图片控件.....
	 */
	private void initParams(View view) {
		strMobileIMEI = getIMEI(mContext);
		newsBallotData = new ArrayList<HashMap<String, String>>();
		imageBallotLinearLayou = (RelativeLayout) view
				.findViewById(R.id.image_ballot_linearlayout);
		ballotViewGroupLinearLayout = (LinearLayout) view
				.findViewById(R.id.ballot_view_group_linearlayout);
		pubType = Integer.parseInt(mContext.getString(R.string.pubType));
	}

	private void getBallotDataFromWeb(View view) {
		process = view.findViewById(R.id.progressinner);
		process.setVisibility(View.VISIBLE);
		ballotViewGroup = new BallotViewGroup(mContext);
		asyncImageLoader = new AsyncImageLoader(mContext);
		if (InfoHelper.checkNetWork(mContext)) {
			new Thread(new BollotGetThread()).start();
		} else {
			process.setVisibility(View.GONE);
			Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/*** =============获取所有投票列表信息===================== **/
	class BollotGetThread implements Runnable {
		public void run() {
			ballotDataList = getDataBollatInfo(isMore);
			if (ballotDataList != null && ballotDataList.size() > 0) {
				// allCountOfData is set before the message is sent because initPointImage, which
				// runs from the handler, draws one dot per vote.
				allCountOfData = ballotDataList.size();
				showBallorHandler.sendEmptyMessage(1);
				return;
			} else {
				showBallorHandler.sendEmptyMessage(0);
				return;
			}
		}
	}

	public ArrayList<VotesBean> getDataBollatInfo(boolean isMore) {
		ArrayList<VotesBean> datas = ReaderHelper.getAllItems(
				readApp.voteServer, setBollatParams(isMore));
		if (datas != null && datas.size() > 0) {
			// This records the last item of the page for paging. For five results, lastVoteIndex
			// is 4 and lastVoteId is the fifth vote's id.
			lastVoteIndex = datas.size() - 1;
			lastVoteId = datas.get(lastVoteIndex).getVoteId();
		} else {
			// An empty result is turned into null, so callers only need a null check.
			datas = null;
		}
		return datas;
	}

	/*******
	 * 设置参数
	 * 
	 * @param isMore
	 *            true:表示分页获取更多
	 */
	public HashMap<String, String> setBollatParams(boolean isMore) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pubType", String.valueOf(pubType));
		params.put("siteId", String.valueOf(ReaderApplication.siteid));
		// The first page sends 0 for both lastVoteId and rowNumber. A "more" request sends the
		// values saved by the previous fetch.
		if (isMore) {
			params.put("lastVoteId", String.valueOf(lastVoteId));
			params.put("rowNumber", String.valueOf(lastVoteIndex));
		} else {
			params.put("lastVoteId", String.valueOf(0));// 首次获取不用传值
			params.put("rowNumber", String.valueOf(0));// 首次获取不用传值
		}
		// Each request asks for five votes at most.
		params.put("count", String.valueOf(5));
		params.put("deviceId", String.valueOf(strMobileIMEI));

		return params;
	}

	private ArrayList<VotesBean> ballotDataList;
	/**
	 * A Handler built with no Looper argument binds to the thread that creates the fragment.
	 * Background threads therefore post here, and view updates happen on that thread.
	 */
	private Handler showBallorHandler = new Handler() {
		public void handleMessage(Message msg) {
			process.setVisibility(View.GONE);
			// A screen left while loading has no pages to build.
			if (!isAdded()) {
				return;
			}
			if (msg.what == 0) {
				makeShortText(activity, "暂无投票信息！");// 没有数据
				return;
			}
			initViewGroup();
		}
	};

	protected void initViewGroup() {
		// 0001 ========初始化投票子元素====================
		ballotViewGroup.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams Layoutparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < ballotDataList.size(); i++) {
			View view = initSubView(i);
			ballotViewGroup.addView(view, params);
		}
		// This is called only after the loop, once newsBallotData holds an entry for every page.
		DataAdapterFactory.setDataList(activity, newsBallotData,
				thisParentColumnId);
		ballotViewGroup.invalidate();

		// 0002 ======初始化完成后显示=================
		process.setVisibility(View.GONE);
		ballotViewGroup.setVisibility(View.VISIBLE);
		initPointImage(0);
		// 0003 ====将投票视图增加到容器===================
		ballotViewGroupLinearLayout.removeAllViews();
		ballotViewGroupLinearLayout.addView(ballotViewGroup, Layoutparam);
		ballotViewGroupLinearLayout.setVisibility(View.VISIBLE);
		imageBallotLinearLayou.invalidate();
	}

	/** 初始化投票子视图 */
	private View initSubView(int i) {
		HashMap<String, String> itemsData = new HashMap<String, String>();
		View vw_Ballot = View.inflate(activity, R.layout.ballot_view, null);
		LinearLayout linear_ballot_content = (LinearLayout) vw_Ballot
				.findViewById(R.id.linear_ballot_content);
		android.widget.LinearLayout.LayoutParams laypam = new android.widget.LinearLayout.LayoutParams(
				readApp.screenWidth,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		linear_ballot_content.setLayoutParams(laypam);
		LinearLayout linear_ballot_btn = (LinearLayout) vw_Ballot
				.findViewById(R.id.linear_ballot_btn);
		linear_ballot_btn.setLayoutParams(laypam);

		ImageView ballotImage = (ImageView) vw_Ballot
				.findViewById(R.id.ballot_item_image);
		FrameLayout.LayoutParams subVotepam = new FrameLayout.LayoutParams(
				readApp.screenWidth,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		ballotImage.setLayoutParams(subVotepam);
		TextView ballotTitle = (TextView) vw_Ballot
				.findViewById(R.id.ballot_item_title);
		ballotTitle.refreshDrawableState();
		TextView ballotNums = (TextView) vw_Ballot
				.findViewById(R.id.ballot_nums);
		TextView ballotContent = (TextView) vw_Ballot
				.findViewById(R.id.ballot_content);
		ballotContent.refreshDrawableState();
		TextView ballotispast = (TextView) vw_Ballot
				.findViewById(R.id.ballot_ispast);
		button = (Button) vw_Ballot.findViewById(R.id.btn_glance_sub_and_result);
		button.setTextColor(getResources().getColor(R.color.white));

		final VotesBean votesBean = ballotDataList.get(i);
		ballotTitle.setText(votesBean.getVoteDescripttion());
		ballotContent.setText(votesBean.getVoteTitle());
		ballotNums.setText(String.valueOf(votesBean.getVoteCount()).trim());
		itemsData.put("theNewsID", String.valueOf(votesBean.getArticleId()));
		itemsData.put("contentUrl", votesBean.getArticleUrl());
		itemsData.put("shareUrl", votesBean.getShareUrl());
		itemsData.put("fileId", String.valueOf(votesBean.getArticleId()));

		// Voting is offered only while isPast() is true and isVoteFinish() is false. Otherwise the
		// page offers to view results.
		if (!votesBean.isPast()) {
			ballotispast.setText(mContext.getString(R.string.ballot_past));
		} else if (!votesBean.isVoteFinish()) {
			ballotispast.setText(mContext.getString(R.string.ballot_ing));
		} else {
			ballotispast.setText(mContext.getString(R.string.ballot_finish));
		}
		if (!votesBean.isVoteFinish() && votesBean.isPast()) {
			button.setText("投票");
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Both the flag and the target vote are saved before the dialog is built,
					// because the adapter and the button setup read these fields.
					currentHandlerFlag = 1;
					currentItemId = votesBean.getVoteId();
					currentItemIndex = i;
					initDialog(votesBean);
				}
			});
		} else {
			button.setText("查看结果");
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					currentHandlerFlag = 2;
					currentItemId = votesBean.getVoteId();
					currentItemIndex = i;
					// This passes the same bean for both branches. The flag alone decides whether
					// the dialog is for voting or for results.
					initDialog(votesBean);
				}
			});
		}

		String imgageUrl = votesBean.getVoteImageUrl();
		if (imgageUrl != null && !imgageUrl.equals("")) {
			// A relative path has its first character dropped and is joined to fileServer. For
			// example, "/img/a.jpg" becomes fileServer + "img/a.jpg". Any URL containing "http" is
			// used as it is.
			if (imgageUrl.indexOf("http") < 0)
				imgageUrl = readApp.fileServer.concat(imgageUrl.substring(1));
			Log.i(TAG, "imgageUrl=====" + imgageUrl);
			// The image URL is stored as the view's tag, and the same URL is passed as the
			// loader's key.
			ballotImage.setTag(imgageUrl);
			asyncImageLoader.loadDrawable(thisParentColumnId,
					votesBean.getVoteId(), imgageUrl, imgageUrl,
					new ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (ballotImage != null && imageDrawable != null) {
								ballotImage.setImageDrawable(imageDrawable);
							}
						}
					});
		}
		FrameLayout ballot_framelayout = (FrameLayout) vw_Ballot
				.findViewById(R.id.ballot_framelayout);
		if (pubType == 2) {
			final GestureDetector mygesture = new GestureDetector(
					new OnGestureListener() {
						public boolean onSingleTapUp(MotionEvent e) {
							// A tap while the side view reports state 1 or 2 only calls moveToMain
							// on it. The article opens only when no side view was passed in.
							if (myMoveView != null) {
								int state = myMoveView.getNowState();
								if (state == 1 || state == 2) {
									myMoveView
											.moveToMain(true);
								}
							}else{
								Intent intent = new Intent(activity,
										NewsContentViewActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("currentID", i);
								bundle.putInt("colectID", 0);
								bundle.putInt("theNewsID",
										votesBean.getArticleId());
								bundle.putBoolean("isCollect", false);
								bundle.putString("columnId", "columnId="
										+ thisParentColumnId);
								bundle.putInt("thisParentColumnId",
										thisParentColumnId);
								bundle.putString("thisParentColumnName",
										"");
								bundle.putBoolean("isBollet", true);
								bundle.putString("voteColumnName",
										votesBean.getArticleColumnName());
								intent.putExtras(bundle);
								startActivity(intent);
							}
							return false;
						}

						public boolean onDown(MotionEvent e) {
							return false;
						}

						public boolean onFling(MotionEvent e1, MotionEvent e2,
								float velocityX, float velocityY) {
							if (Math.abs(velocityX) > ViewConfiguration.get(
									mContext)
									.getScaledMinimumFlingVelocity()) {
								if (velocityX > 0
										&& ballotViewGroup.currentScreenIndex > 0) {
									ballotViewGroup
											.scrollToScreen(ballotViewGroup.currentScreenIndex - 1);
								} else if (velocityX < 0
										&& ballotViewGroup.currentScreenIndex < ballotViewGroup
												.getChildCount() - 1) {
									ballotViewGroup
											.scrollToScreen(ballotViewGroup.currentScreenIndex + 1);
								} else {
									ballotViewGroup.snapToDestination();
								}
							} else {
								ballotViewGroup.snapToDestination();
							}
							return true;
						}

						public void onLongPress(MotionEvent e) {
						}

						public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {
							if (distanceX > 0
									&& ballotViewGroup.currentScreenIndex < ballotViewGroup
											.getChildCount() - 1
									|| distanceX < 0
									&& ballotViewGroup.getScrollX() > 0) {
								ballotViewGroup.scrollBy((int) distanceX, 0);
							}
							return true;
						}

						public void onShowPress(MotionEvent e) {
						}
					});

			ballot_framelayout.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					mygesture.onTouchEvent(event);
					return true;
				}
			});
		}

		// Entries are appended in page order, so index i here matches child i of ballotViewGroup
		// and the "currentID" passed on tap.
		newsBallotData.add(itemsData);
		return vw_Ballot;
	}

	/***
	 * 初始化指示小圆点
	 * 
	 * @param index
	 *            点亮的position
	 */
	private void initPointImage(int index) {
		int position = 0 + index;
		pointImageLinearLayout = (LinearLayout) view
				.findViewById(R.id.ballot_image_point_linearLayout);
		pointImageLinearLayout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams pointimageLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pointimageLayout.setMargins(0, 0, 10, 0);
		pointImageLinearLayout.removeAllViews();

		for (int j = 0; j < allCountOfData; j++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setId(j + 100);
			int imageResource;
			VotesBean vb = ballotDataList.get(j);
			if (!vb.isVoteFinish() && vb.isPast()) {
				if (j == position) {
					imageResource = R.drawable.red_circle;
				} else {
					imageResource = R.drawable.black_circle;
				}
			} else {
				if (j == position) {
					imageResource = R.drawable.red_point;
				} else {
					imageResource = R.drawable.black_point;
				}
			}
			imageView.setImageResource(imageResource);
			imageView.setTag(imageResource);
			pointImageLinearLayout.addView(imageView, pointimageLayout);
			pointImageLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 填充dialog*/
	public void initDialog(VotesBean votesBean) {
		// 如果有打开的对话框，则先销毁
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();

		dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		dialogView = View.inflate(mContext, R.layout.ballot_dialog, null);// 动态加载页面

		dialogListView = (ListView) dialogView.findViewById(R.id.ballot_dialog_listview);
		dialogListView.setDividerHeight(0);
		// 投票文字
		TextView ballotquestion = (TextView) dialogView
				.findViewById(R.id.dialog_ballot_question);
		ballotquestion.setText(votesBean.getVoteTitle());
		String votecount = String.valueOf(votesBean.getVoteCount());

		setBallotAnswerAdapter(votesBean, dialogListView);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		dialog.addContentView(dialogView, params);// 为对话框添加视图
		initDialogButton(votecount);// 初始化按钮
		dialog.show();
	}

	/** 初始化按钮 */
	public void initDialogButton(String votecount) {
		TextView dialogbutton = (TextView) dialogView
				.findViewById(R.id.dialog_ballot_num);
		dialogbutton.setText(votecount);

		TextView title = (TextView) dialogView
				.findViewById(R.id.dialog_ballot_over);
		LinearLayout linear_vote_sub_cancle = (LinearLayout) dialogView
				.findViewById(R.id.linear_vote_sub_cancle);
		Button imgbvediosub = (Button) dialogView
				.findViewById(R.id.dialog_imgbtn_vote_sub);
		Button imgbvediocancle = (Button) dialogView
				.findViewById(R.id.dialog_imgbtn_vote_cancle);
		LinearLayout linear_vote_closed = (LinearLayout) dialogView
				.findViewById(R.id.linear_vote_closed);
		Button imgbvediocolsed = (Button) dialogView
				.findViewById(R.id.dialog_imgbtn_vote_colsed);

		if (currentHandlerFlag == 2) {
			title.setText(mContext.getString(R.string.ballot_dialog_over));
			linear_vote_sub_cancle.setVisibility(View.GONE);
			linear_vote_closed.setVisibility(View.VISIBLE);
			imgbvediocolsed.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					return;
				}
			});
		} else {
			title.setText(mContext.getString(R.string.ballot_dialog_taidu));
			linear_vote_sub_cancle.setVisibility(View.VISIBLE);
			linear_vote_closed.setVisibility(View.GONE);
			imgbvediocancle.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					return;
				}
			});

			imgbvediosub.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Submitting needs both a network connection and at least one selected option.
					// subBallot checks the selection again on the worker thread.
					if (InfoHelper.checkNetWork(mContext)) {
						if (answerItemIdList.size() > 0) {
							subBallotInfo();// 开始投票数据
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

		}
	}

	public void setBallotAnswerAdapter(VotesBean votesBean, ListView lv) {
		// 初始化ListView是Adapter
		int votecount = votesBean.getVoteCount();// 投票总数
		ArrayList<HashMap<String, String>> listdata = ReaderHelper
				.getItemInfo(votesBean.getVoteOptions());
		if (listdata == null) {
			Toast.makeText(mContext, "暂无投票数据", Toast.LENGTH_SHORT).show();
			return;
		}
		boolean isVoteFinish = votesBean.isVoteFinish();
		boolean isPast = votesBean.isPast();
		BallotAnswerListViewAdapter listViewAdapter = new BallotAnswerListViewAdapter(
				activity, listdata, votecount, votesBean.isVoteIsMulti(),
				isVoteFinish, isPast);
		lv.setAdapter(listViewAdapter);
		lv.setCacheColorHint(0x00000000);
	}

	class BallotAnswerListViewAdapter extends ArrayAdapter<HashMap<String, String>> {
		Activity actListView = null;
		boolean isRadio = false;
		private int radioButtonId = -1;
		int iSystemWidth = 0;
		int[] vote_image = null;
		boolean isVoteFinish = false;// 是否投票结束
		boolean isPast = true;// 是否过期

		public BallotAnswerListViewAdapter(Activity mactListView,
				List<HashMap<String, String>> mlstListData, int mvoteCount,
				boolean isMulti, boolean isVoteFinish, boolean isPast) {
			super(mactListView, 0, mlstListData);
			actListView = mactListView;
			this.isRadio = !isMulti;
			// Each new adapter starts with no answers selected. Building one for a dialog or for
			// results therefore drops any earlier choice.
			answerItemIdList.clear();
			iSystemWidth = getSystemWidth();
			this.isVoteFinish = isVoteFinish;
			this.isPast = isPast;

			this.vote_image = new int[] { R.drawable.vote_color_1,
					R.drawable.vote_color_2, R.drawable.vote_color_3,
					R.drawable.vote_color_4, R.drawable.vote_color_5,
					R.drawable.vote_color_6

			};
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final HashMap<String, String> mapData = getItem(position);
			final LinearLayout ll = new LinearLayout(actListView);

			// Flag 1 draws selectable answer rows for voting. Any other value draws the result
			// bars with percentages.
			if (currentHandlerFlag == 1) {
				ll.setGravity(Gravity.CENTER_VERTICAL);
				ll.setClickable(true);
				// Screens 320 px wide or narrower get smaller text and padding.
				if (readApp.screenWidth <= 320) {
					ll.setPadding(0, 2, 0, 2);
				} else {
					ll.setPadding(0, 5, 0, 5);
				}
				ll.setOrientation(LinearLayout.HORIZONTAL);
				if (isRadio) {
					/* ----------第一个控件（checkbox或者radio）----------- */
					final RadioButton mcbItemName = new RadioButton(actListView);
					mcbItemName.setChecked(answerItemIdList.contains(MapUtils.getString(mapData, "optionId")));
					mcbItemName.setId(position + 101);
					ll.addView(mcbItemName);

					/* -----------第二个控件(itemText)------------ */
					final TextView tvItemText = new TextView(actListView);
					tvItemText.setText(MapUtils.getString(mapData, "optionDescription"));
					if (readApp.screenWidth <= 320) {
						tvItemText.setTextSize(13);
						tvItemText.setPadding(12, 0, 0, 0);
					} else {
						tvItemText.setTextSize(14);
						tvItemText.setPadding(16, 0, 0, 0);
					}
					tvItemText.setTextColor(mContext.getResources().getColor(
							R.color.vote_dialog_sub_text_tag));
					tvItemText.setMaxLines(2);
					tvItemText.setEllipsize(TruncateAt.MARQUEE);
					tvItemText.setGravity(Gravity.CENTER_VERTICAL);
					ll.addView(tvItemText);

					mcbItemName.setClickable(false);
					mcbItemName.setButtonDrawable(R.drawable.radio);
					ll.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							// For a single-choice vote the list holds exactly one optionId. The
							// row checked before is found by its id (position + 101) and
							// unchecked when it is still in view, and the new row's id is
							// remembered.
							if (!mcbItemName.isChecked()) {
								mcbItemName.setChecked(true);

								if (radioButtonId != -1) {
									RadioButton check = (RadioButton) dialogListView
											.findViewById(radioButtonId);
									if (check != null) {
										check.setChecked(false);
									}
								}
								radioButtonId = mcbItemName.getId();
								answerItemIdList.clear();
								answerItemIdList.add(MapUtils.getString(mapData, "optionId"));
							} else {
								mcbItemName.setChecked(true);
								answerItemIdList.clear();
								answerItemIdList.add(MapUtils.getString(mapData, "optionId"));
							}
						}
					});
				} else {
					/* ----------第一个控件（checkbox或者radio）----------- */
					final CheckBox mcbItemName = new CheckBox(actListView);
					mcbItemName.setChecked(answerItemIdList.contains(MapUtils.getString(mapData, "optionId")));

					mcbItemName.setClickable(false);
					mcbItemName.setButtonDrawable(R.drawable.checkbox);
					ll.addView(mcbItemName);

					final TextView tvItemText = new TextView(actListView);
					tvItemText.setText(MapUtils.getString(mapData, "optionDescription"));
					if (readApp.screenWidth <= 320) {
						tvItemText.setTextSize(13);
						tvItemText.setPadding(12, 0, 0, 0);
					} else {
						tvItemText.setTextSize(14);
						tvItemText.setPadding(16, 0, 0, 0);
					}
					tvItemText.setMaxLines(2);
					tvItemText.setEllipsize(TruncateAt.MARQUEE);
					tvItemText.setTextColor(mContext.getResources().getColor(
							R.color.vote_dialog_sub_text_tag));
					tvItemText.setGravity(Gravity.CENTER_VERTICAL);
					ll.addView(tvItemText);

					ll.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							// For a multi-choice vote, clicking a row toggles its option in
							// answerItemIdList. The list keeps the order in which options were
							// picked.
							if (mcbItemName.isChecked()) {
								mcbItemName.setChecked(false);
								answerItemIdList.remove(MapUtils.getString(mapData,
										"optionId"));
							} else {
								mcbItemName.setChecked(true);
								answerItemIdList.add(MapUtils.getString(mapData, "optionId"));
							}
						}
					});
				}

				// Rows only accept clicks while the vote is open, meaning isPast() is true and
				// isVoteFinish() is false.
				if (isPast && !isVoteFinish) {
					ll.setClickable(true);
				} else {
					ll.setClickable(false);
				}

			} else {
				ll.setOrientation(LinearLayout.VERTICAL);
				// 选项文字
				final TextView tvItemText = new TextView(actListView);
				tvItemText
						.setText(MapUtils.getString(mapData, "optionDescription"));
				if (readApp.screenWidth <= 320) {
					ll.setPadding(0, 4, 0, 4);
					tvItemText.setTextSize(13);
				} else {
					ll.setPadding(0, 8, 0, 8);
					tvItemText.setTextSize(14);
				}

				tvItemText.setTextColor(mContext.getResources().getColor(
						R.color.vote_dialog_sub_text_tag));
				tvItemText.setMaxLines(2);
				tvItemText.setEllipsize(TruncateAt.MARQUEE);

				LinearLayout llAddRight = new LinearLayout(actListView);
				android.widget.LinearLayout.LayoutParams lllpaRight = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llAddRight.setLayoutParams(lllpaRight);
				llAddRight.setOrientation(LinearLayout.HORIZONTAL);
				llAddRight.setGravity(Gravity.CENTER_VERTICAL);
				ll.addView(llAddRight);
				llAddRight.addView(tvItemText);

				FrameLayout framelayout = new FrameLayout(actListView);
				framelayout
						.setLayoutParams(new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT));

				int position1 = position;
				// The six bar colours repeat in a cycle, so option 7 uses colour 1. Row heights
				// come from the same drawable's height.
				if (position1 > 5) {
					position1 = position1 % 6;
				}

				int iImageHeight = getImageHeight(vote_image[position1]);
				TextView tvMengBan = new TextView(actListView);
				LinearLayout.LayoutParams lllpaTop = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, iImageHeight);
				tvMengBan.setLayoutParams(lllpaTop);
				tvMengBan.setBackgroundColor(Color.GRAY);
				framelayout.addView(tvMengBan);

				ll.addView(framelayout);

				// 第二个控件
				TextView tvItemNumber = new TextView(actListView);

				String strDefaultVelue = MapUtils.getString(mapData, "defaultValue");
				int iValue = MapUtils.getInteger(mapData, "value");
				if (StringUtils.isBlank(strDefaultVelue)) {
					strDefaultVelue = "0";
				}
				int datapercent = 0;
				if (iValue > 0) {
					// Here value is the total and defaultValue is this option's count. Three of
					// eight votes gives 37.5, formatted as "37.5" (two decimals at most), then
					// rounded to 38. The check iValue > 0 above prevents dividing by zero, and a
					// zero total shows "(0%)".
					float innerPercent = (Float.parseFloat(strDefaultVelue) * 100)
							/ iValue;
					DecimalFormat fnum = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
					String dfs = fnum.format(innerPercent);
					datapercent = Math.round(Float.parseFloat(dfs));
				}

				String data = "(" + datapercent + "%)";
				tvItemNumber.setText(data);

				if (readApp.screenWidth <= 320) {
					tvItemNumber.setTextSize(13);
					if (!strDefaultVelue.equals("0"))
						tvItemNumber.setPadding(7, 0, 0, 0);
				} else {
					tvItemNumber.setTextSize(14);
					if (!strDefaultVelue.equals("0"))
						tvItemNumber.setPadding(14, 0, 0, 0);
				}
				tvItemNumber.setTextColor(Color.BLACK);
				llAddRight.addView(tvItemNumber);
				if (iValue > 0) {
					// 第三个控件
					TextView tvItemNumberImage = new TextView(actListView);

					// This is the width a 100% bar would take. It is the screen width minus room
					// for about three characters of the percentage, that label's padding, and a
					// fixed margin of 80 or 100 px depending on the screen class.
					int allWidth = 0;
					if (readApp.screenWidth <= 320) {
						allWidth = (int) (iSystemWidth
								- tvItemNumber.getTextSize()
								* 3
								- tvItemNumber.getPaddingLeft()
								- tvItemNumber.getPaddingRight() - 80);
					} else {
						allWidth = (int) (iSystemWidth
								- tvItemNumber.getTextSize()
								* 3
								- tvItemNumber.getPaddingLeft()
								- tvItemNumber.getPaddingRight() - 100);
					}
					// The bar width scales with the option's share. With allWidth 300 and 3 of 8
					// votes, 3 * 300 / 8 = 112 using integer division. defaultValue must parse as
					// an int here, even though the percentage above parses it as a float.
					int currentWidth = Integer.parseInt(strDefaultVelue) * allWidth
							/ iValue;

					tvItemNumberImage.setWidth(currentWidth);
					Animation animation = AnimationUtils.loadAnimation(mContext,
							R.anim.vote_see);

					tvItemNumberImage
							.setBackgroundResource(vote_image[position1]);
					tvItemNumberImage.setAnimation(animation);
					framelayout.addView(tvItemNumberImage,
							new LinearLayout.LayoutParams(currentWidth,
									iImageHeight));
				}

			}

			ll.setBackgroundColor(Color.WHITE);
			return ll;
		}

	}

	/*** =============提交投票======================== **/

	class SubBollotData implements Runnable {
		public void run() {
			if (subBallot()) {
				subBallotHandler.sendEmptyMessage(1);
				return;
			} else {
				subBallotHandler.sendEmptyMessage(0);
				return;
			}
		}
	}

	public void subBallotInfo() {
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		new Thread(new SubBollotData()).start();
	}

	private Handler subBallotHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(mContext, "投票失败！", Toast.LENGTH_SHORT).show();
				return;
			} else if (msg.what == 1) {
				// After a successful vote, fresh results are fetched for currentItemId, which was
				// set when the dialog was opened.
				showBallotResultBySub(currentItemId);
			}
		}
	};
	private ArrayList<String> answerItemIdList = new ArrayList<String>();// 答案chenkbox被选中的ID

	private void showBallotResultBySub(int closedItemId) {
		// The flag is set before fetching so that the rebuilt adapter draws result rows.
		currentHandlerFlag = 2;
		getVotesItemResult(closedItemId);
	}

	public boolean subBallot() {
		boolean flag = false;
		if (answerItemIdList.size() > 0) {
			flag = ReaderHelper
					.subBallotInfo(readApp.voteServer, setVotesData());
		}
		return flag;
	}

	/** 提交投票请求参数 */
	public ArrayList<NameValuePair> setVotesData() {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		// 投票ID
		String voteId = String.valueOf(currentItemId);
		list.add(new BasicNameValuePair("voteId", voteId));
		// 投票问题的答案
		String itemId = "";
		// Each selected option is sent as its own "optionIds" pair, so picking two options adds
		// two pairs with the same name.
		for (int i = 0; i < answerItemIdList.size(); i++) {
			itemId = String.valueOf(answerItemIdList.get(i));
			list.add(new BasicNameValuePair("optionIds", itemId));
		}
		// IMEI
		String deviceId = strMobileIMEI;
		list.add(new BasicNameValuePair("deviceId", deviceId));
		// 用户ID
		String customerId = ReaderApplication.CustomerId;
		list.add(new BasicNameValuePair("customerId", customerId));

		return list;
	}

	/*************************** 查询投票结果 ********************************/
	public void getVotesItemResult(int iId) {
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		new Thread(new getBollotItemResult(iId)).start();
	}

	private Handler showBallorAnswerHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				makeShortText(mContext, "投票结果信息获取异常，请稍后再试！");
				return;
			}
			setBallotResultAdapter();
		}
	};

	class getBollotItemResult implements Runnable {
		int iId = 0;

		public getBollotItemResult(int iId) {
			this.iId = iId;
		}

		public void run() {
			voteItemsInfo = ReaderHelper.getVoteItemInfo(readApp.voteServer, iId);
			if (voteItemsInfo != null) {
				showBallorAnswerHandler.sendEmptyMessage(1);
				return;
			} else {
				showBallorAnswerHandler.sendEmptyMessage(0);
				return;
			}
		}
	}

	private VotesBean voteItemsInfo = null;

	public void setBallotResultAdapter() {
		int votecount = voteItemsInfo.getVoteCount();// 投票总数
		ArrayList<HashMap<String, String>> listdata = ReaderHelper
				.getItemInfo(voteItemsInfo.getVoteOptions());
		BallotAnswerListViewAdapter listViewAdapter = new BallotAnswerListViewAdapter(
				activity, listdata, votecount, false, false, false);
		dialogListView.setAdapter(listViewAdapter);
		dialogListView.setCacheColorHint(0x00000000);
		// The flag is set to 2 before initDialogButton, so the dialog switches to the results
		// title and the single close button in place of submit and cancel.
		currentHandlerFlag = 2;
		initDialogButton(String.valueOf(votecount));// 初始化按钮
		dialogView.invalidate();

		// This refreshes the page the user voted on so that it shows the new total and the "view
		// result" button.
		setVoteDataByIndex(currentItemIndex, votecount);
	}

	/** 获取屏幕宽度 */
	private int getSystemWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/*** 获取图片高度 */
	private int getImageHeight(int imgid) {
		// If decoding the drawable fails, rows fall back to a height of 10 px.
		int iHeight = 10;
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
					imgid);
			iHeight = bitmap.getHeight();
		} catch (Exception e) {
		}
		return iHeight;
	}

	// ---投票结束后，更新内容------
	private void setVoteDataByIndex(int i, int votecount) {
		final int index = i;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		View child = initChildView(i, votecount);
		if (child != null) {
			ballotViewGroup.removeViewAt(index);
			ballotViewGroup.addView(child, index, params);
		}
		ballotViewGroup.invalidate();

		// The dots are rebuilt with the voted page lit. Because that vote is now finished, its dot
		// becomes a point instead of a circle.
		initPointImage(index);
	}

	/***** 数据改变后，重新初始化子视图，以便更新子视图中文字数据 *******/
	private View initChildView(int i, int votecount) {
		HashMap<String, String> datamap = new HashMap<String, String>();
		View vw_Ballot = View.inflate(activity, R.layout.ballot_view, null);
		ImageView ballotImage = (ImageView) vw_Ballot
				.findViewById(R.id.ballot_item_image);
		TextView ballotTitle = (TextView) vw_Ballot
				.findViewById(R.id.ballot_item_title);
		ballotTitle.refreshDrawableState();
		LinearLayout linear_ballot_content = (LinearLayout) vw_Ballot
				.findViewById(R.id.linear_ballot_content);
		android.widget.LinearLayout.LayoutParams laypam = new android.widget.LinearLayout.LayoutParams(
				readApp.screenWidth,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		linear_ballot_content.setLayoutParams(laypam);
		LinearLayout linear_ballot_btn = (LinearLayout) vw_Ballot
				.findViewById(R.id.linear_ballot_btn);
		linear_ballot_btn.setLayoutParams(laypam);

		TextView ballotNums = (TextView) vw_Ballot
				.findViewById(R.id.ballot_nums);
		TextView ballotContent = (TextView) vw_Ballot
				.findViewById(R.id.ballot_content);
		ballotContent.refreshDrawableState();
		TextView ballotispast = (TextView) vw_Ballot
				.findViewById(R.id.ballot_ispast);
		button = (Button) vw_Ballot.findViewById(R.id.btn_glance_sub_and_result);

		final VotesBean voteItemInfo = ballotDataList.get(i);
		ballotTitle.setText(voteItemInfo.getVoteDescripttion());
		ballotContent.setText(voteItemInfo.getVoteTitle());

		// The cached bean is changed in place: marked finished, given the new total, and given the
		// fresh options. Reopening this page then shows results without fetching them again.
		voteItemInfo.setVoteFinish(true);
		voteItemInfo.setVoteCount(votecount);
		ballotNums.setText(String.valueOf(votecount));
		voteItemInfo.setVoteOptions(voteItemsInfo.getVoteOptions());
		ballotDataList.set(i, voteItemInfo);

		datamap.put("theNewsID", String.valueOf(voteItemInfo.getArticleId()));
		datamap.put("contentUrl", voteItemInfo.getArticleUrl());
		datamap.put("shareUrl", voteItemInfo.getShareUrl());
		datamap.put("fileId", String.valueOf(voteItemInfo.getArticleId()));

		if (!voteItemInfo.isPast()) {
			ballotispast.setText(mContext.getString(R.string.ballot_past));
		} else {
			ballotispast.setText(mContext.getString(R.string.ballot_finish));
		}

		button.setText("查看结果");
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentHandlerFlag = 2;
				currentItemId = voteItemInfo.getVoteId();
				currentItemIndex = i;
				initDialog(voteItemInfo);
			}
		});
		String imgageUrl = voteItemInfo.getVoteImageUrl();
		if (imgageUrl != null && !imgageUrl.equals("")) {
			if (imgageUrl.indexOf("http") < 0)
				imgageUrl = readApp.fileServer.concat(imgageUrl.substring(1));
			ballotImage.setTag(imgageUrl);
			asyncImageLoader.loadDrawable(thisParentColumnId,
					voteItemInfo.getVoteId(), imgageUrl, imgageUrl,
					new ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (ballotImage != null && imageDrawable != null) {
								ballotImage.setImageDrawable(imageDrawable);
							}
						}
					});
		}
		FrameLayout ballot_framelayout = (FrameLayout) vw_Ballot
				.findViewById(R.id.ballot_framelayout);
		if (pubType == 2) {
			final GestureDetector mygesture = new GestureDetector(
					new OnGestureListener() {
						public boolean onSingleTapUp(MotionEvent e) {
							if (myMoveView != null) {
								int state = myMoveView.getNowState();
								if (state == 1 || state == 2) {
									myMoveView
											.moveToMain(true);
								}
							}else{
								Intent intent = new Intent(activity,
										NewsContentViewActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("currentID", i);
								bundle.putInt("colectID", 0);
								bundle.putInt("theNewsID",
										voteItemInfo.getArticleId());
								bundle.putBoolean("isCollect", false);
								bundle.putInt("thisParentColumnId",
										thisParentColumnId);
								bundle.putString("thisParentColumnName",
										"");
								bundle.putString("voteColumnName",
										voteItemInfo.getArticleColumnName());
								bundle.putBoolean("isBollet", true);
								intent.putExtras(bundle);
								startActivity(intent);
							}
							return false;
						}

						public boolean onDown(MotionEvent e) {
							return false;
						}

						public boolean onFling(MotionEvent e1, MotionEvent e2,
								float velocityX, float velocityY) {
							if (Math.abs(velocityX) > ViewConfiguration.get(
									mContext)
									.getScaledMinimumFlingVelocity()) {
								if (velocityX > 0
										&& ballotViewGroup.currentScreenIndex > 0) {
									ballotViewGroup
											.scrollToScreen(ballotViewGroup.currentScreenIndex - 1);
								} else if (velocityX < 0
										&& ballotViewGroup.currentScreenIndex < ballotViewGroup
												.getChildCount() - 1) {
									ballotViewGroup
											.scrollToScreen(ballotViewGroup.currentScreenIndex + 1);
								} else {
									ballotViewGroup.snapToDestination();
								}

							} else {
								ballotViewGroup.snapToDestination();
							}
							return true;

						}

						public void onLongPress(MotionEvent e) {
						}

						public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {
							if (distanceX > 0
									&& ballotViewGroup.currentScreenIndex < ballotViewGroup
											.getChildCount() - 1
									|| distanceX < 0
									&& ballotViewGroup.getScrollX() > 0) {
								ballotViewGroup.scrollBy((int) distanceX, 0);
							}
							return true;
						}

						public void onShowPress(MotionEvent e) {
						}
					});

			ballot_framelayout.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					mygesture.onTouchEvent(event);
					return true;
				}
			});
		}

		// The entry at this index is replaced rather than appended. newsBallotData has to stay
		// index-aligned with the pages in ballotViewGroup.
		newsBallotData.set(i, datamap);
		return vw_Ballot;
	}

	// ////////////////////提示///////////////////////////
	protected void makeLongText(Context context, String toastMsg) {
		Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();
	}

	protected void makeShortText(Context context, String toastMsg) {
		// A Toast needs a Looper on the calling thread. Without one, the message is dropped
		// silently.
		if (Looper.myLooper() == null) {
			return;
		}
		Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
	}

	class BallotViewGroup extends ViewGroup {
		private int currentScreenIndex;
		private Scroller scroller;
		private GestureDetector gestureDetector;
		private ImageView imageViewBefore;
		private ImageView imageViewNow;
		private int position = 0;

		public BallotViewGroup(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initView(context);
		}

		public BallotViewGroup(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context);
		}

		public BallotViewGroup(Context context) {
			super(context);
			initView(context);
		}

		public void setCurrentScreenIndex(int currentScreenIndex) {
			// The index is clamped to the range 0..getChildCount(), and the view jumps to that
			// page with no animation.
			this.currentScreenIndex = Math.max(0,
					Math.min(currentScreenIndex, getChildCount()));
			scrollTo(this.currentScreenIndex * getWidth(), 0);
			invalidate();
		}

		public Scroller getScroller() {
			return scroller;
		}

		private void initView(Context context) {
			scroller = new Scroller(context);
			gestureDetector = new GestureDetector(new OnGestureListener() {
				public boolean onSingleTapUp(MotionEvent e) {
					Log.i(TAG, "onSingleTapUp");
					if(myMoveView != null){
						int state = myMoveView.getNowState();
						if (state == 1 || state == 2) {
							myMoveView
									.moveToMain(true);
						}
					}
					return false;
				}

				public boolean onDown(MotionEvent e) {
					return false;
				}

				public boolean onFling(MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY) {
					if (Math.abs(velocityX) > ViewConfiguration.get(context)
							.getScaledMinimumFlingVelocity()) {
						// A positive velocityX means the finger moved right, which shows the
						// previous screen. A fling that is too slow, or one made at either end,
						// snaps to the nearest screen instead.
						if (velocityX > 0 && currentScreenIndex > 0) {
							scrollToScreen(currentScreenIndex - 1);
						} else if (velocityX < 0
								&& currentScreenIndex < getChildCount() - 1) {
							scrollToScreen(currentScreenIndex + 1);
						} else {
							snapToDestination();
						}
					} else {
						snapToDestination();
					}
					return true;

				}

				public void onLongPress(MotionEvent e) {
				}

				public boolean onScroll(MotionEvent e1, MotionEvent e2,
						float distanceX, float distanceY) {
					// Dragging only scrolls left-to-right content while a later screen exists, and
					// only scrolls back while scrollX is above 0. This keeps drags within the page
					// strip.
					if (distanceX > 0
							&& currentScreenIndex < getChildCount() - 1
							|| distanceX < 0 && getScrollX() > 0) {
						scrollBy((int) distanceX, 0);
					}
					return true;
				}

				public void onShowPress(MotionEvent e) {
				}
			});
		}

		/**
		 * 改变小圆点颜色
		 */
		public void changeImagePointColor() {
			if (Integer.parseInt(imageViewBefore.getTag().toString()) == R.drawable.red_circle) {
				imageViewBefore.setImageResource(R.drawable.black_circle);
				imageViewBefore.setTag(R.drawable.black_circle);
			} else {
				imageViewBefore.setImageResource(R.drawable.black_point);
				imageViewBefore.setTag(R.drawable.black_point);
			}
			if (Integer.parseInt(imageViewNow.getTag().toString()) == R.drawable.black_circle) {
				imageViewNow.setImageResource(R.drawable.red_circle);
				imageViewNow.setTag(R.drawable.red_circle);
			} else {
				imageViewNow.setImageResource(R.drawable.red_point);
				imageViewNow.setTag(R.drawable.red_point);
			}
			pointImageLinearLayout.invalidate();
		}

		@Override
		protected void onLayout(boolean arg0, int arg1, int top, int arg3,
				int bottom) {
			int childLeft = 0;
			final int childCount = this.getChildCount();
			// Pages sit side by side, one view width apart, so page i starts at i * getWidth().
			// Scrolling the group by whole widths shows one page at a time.
			for (int i = 0; i < childCount; i++) {
				final View childView = this.getChildAt(i);
				childView.setVisibility(View.VISIBLE);
				// Each child is measured with the full size of this group.
				childView.measure(arg3 - arg1, bottom - top);
				childView.layout(childLeft + i * getWidth(), 0, childLeft + i
						* getWidth() + getWidth(), getHeight());
			}
		}

		public void computeScroll() {
			// This keeps stepping the Scroller animation until it finishes. Each step moves the
			// content and asks for another frame.
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				postInvalidate();
			}

		}

		public boolean onInterceptTouchEvent(MotionEvent ev) {
			return false;
		}

		/**
		 * Every event is consumed so that the gesture detector sees each down, move and up event.
		 * onInterceptTouchEvent returns false, so child views get touches first. That is why each
		 * page with pubType 2 installs its own detector with the same fling and scroll rules.
		 */
		public boolean onTouchEvent(MotionEvent event) {
			gestureDetector.onTouchEvent(event);
			return true;

		}

		private void snapToDestination() {
			final int screenWidth = getWidth();
			// Rounds to the nearest screen. With width 480 and scrollX 250, (250 + 240) / 480
			// gives screen 1. With scrollX 200 the result is 0.
			final int destScreen = (getScrollX() + screenWidth / 2)
					/ screenWidth;
			scrollToScreen(destScreen);
		}

		public void scrollToScreen(int whichScreen) {
			if (getFocusedChild() != null
					&& whichScreen != currentScreenIndex) {
				getFocusedChild();
				getChildAt(currentScreenIndex);
			}
			final int newX = whichScreen * getWidth();
			final int delta = newX - getScrollX();
			// The animation lasts twice the distance in milliseconds, so a full 480 px page takes
			// 960 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			invalidate();
			// ---改变小圆点颜色-----
			if (whichScreen > currentScreenIndex
					&& position < allCountOfData && position >= 0) {
				position = position + 1;
				imageViewBefore = (ImageView) imageBallotLinearLayou
						.findViewById(position + 99);
				imageViewNow = (ImageView) imageBallotLinearLayou
						.findViewById(position + 100);
				changeImagePointColor();
			}
			// Moves the indicator back one dot and mirrors the forward case. Going from dot 2 to
			// dot 1 makes position 1, so "now" is id 101 and "before" is id 102. The position > 0
			// check stops it from going below the first dot.
			if (whichScreen < currentScreenIndex
					&& position < allCountOfData + 1 && position > 0) {
				position = position - 1;
				imageViewNow = (ImageView) imageBallotLinearLayou
						.findViewById(position + 100);
				imageViewBefore = (ImageView) imageBallotLinearLayou
						.findViewById(position + 101);
				changeImagePointColor();
			}
			currentScreenIndex = whichScreen;
		}
	}

}
