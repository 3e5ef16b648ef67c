/*
 * Shows one video news item, with a preview image, a button giving the server's comment count, and
 * a paged comment list, and it plays the video by handing its URL to an outside player through an
 * ACTION_VIEW intent, asking first when the active network is not WIFI. getCommentData reads the
 * item from the static thisMap and the intent extras, and it must run before the comment loaders,
 * which key on theNewsID. Each comment load runs a worker thread that calls
 * ReaderHelper.CommentDocGenerate and then posts to a main-thread Handler, which reads the page
 * back with ReaderHelper.getComments and updates the list, its "no comments" header and its "more"
 * footer. An in-place path is also wired: MyAsyncTask prepares a MediaPlayer on the SurfaceView,
 * and a Timer posts the position each second to handler, which updates the time text and hides the
 * control panel. stop and onDestroy release the player and cancel the timer.
 */
package com.galvovex.petroleummews.firstissue;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.CommentCommitActivity;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.adapter.CommentAdapter;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.view.CustomDialog;
import com.galvovex.petroleummews.view.CustomDialog.Builder;
import com.galvovex.petroleummews.view.FooterView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener only for the wait image. Every other view gets its own anonymous
 * listener.
 */
public class VideoPlayerActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Must be filled in by the caller before this activity starts. getCommentData reads videoUrl,
	 * imageUrl, fileId, title and shareUrl from it, and fileId goes through Integer.parseInt, so a
	 * missing or non-numeric value fails in onCreate.
	 */
	public static HashMap<String, String> thisMap;
	protected LinearLayout linear_layout;
	private String TAG = "VideoPlayerActivity";
	private Timer timer;
	private TimerTask task;
	private SeekBar seek_bar;
	private MediaPlayer mediaPlayer;
	private TextView play_time;
	private String currentTime, maxTime;
	private String videoUrl;
	private ImageView play, enlarge;
	private SurfaceView sv;
	private ViewGroup.LayoutParams svLp;
	private RelativeLayout videoPanel;
	private boolean isVisible;
	/**
	 * -1 means no player has been made yet, 0 means playing, and 1 means paused. play() resumes
	 * only from 1.
	 */
	private int PLAY_STATUS = -1;
	private LinearLayout LL_video_init;
	private ImageView waitImage;
	private Button commentBackBtn = null;
	private ImageButton commentBtn = null;
	private ListView comment_list = null;
	private TextView title;
	ArrayList<Comment> commentList = null;
	/**
	 * Parsed from the server's "hasMore" value. It decides whether the "more comments" footer
	 * stays in the list.
	 */
	private boolean hashMore = false;
	private int commentCount = 0;
	/**
	 * lastCommentID and lastRowNumber form the paging cursor for getNextData: the id of the last
	 * loaded comment and its index. With 20 comments loaded, lastRowNumber is 19.
	 */
	private int lastCommentID = 0;
	private int lastRowNumber = 0;
	private int currentCommentCount = 0;
	private FooterView footerView = null;
	private FooterView headerview = null;
	private CommentAdapter mCommentAdapter;
	private int theNewsID;
	private String theNewsTitle;
	private String theShareUrl;
	/**
	 * The count fetched by getNewsCommentCount. It is shown on Comments_btn and passed on to the
	 * comment list screen.
	 */
	private int thecommentCount = 0;
	private int currentID;
	private int colectID;
	private boolean isCollect = false;
	private InputMethodManager inputMgr = null;
	boolean isCommentStatus = false;
	private int theParentColumnId = 0;
	private String theParentColumnName = "";
	private boolean isFromImage;

	/**
	 * Toggled by enlarge() between landscape full screen and the portrait layout.
	 */
	private boolean isFull = false;

	private boolean isMore;
	private boolean is2Gor3G;
	private Button Comments_btn;
	private String columnId;
	private LinearLayout videoTitle;
	private boolean isBollet;
	private CustomDialog.Builder ibuilder;
	private ImageView showImageView;
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	private String imageUrl;

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player_activity);
		instance = this;
		mContext = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(instance);

		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// When the device is offline the image loader is told not to download, so only images it
		// already holds can appear.
		imageLoader.denyNetworkDownloads(HTTPUtils.isOnline(mContext) ? false
				: true);

		// The list views must exist before any comment handler runs, and getCommentData must come
		// before initCommentData because that call needs theNewsID.
		initCommentView();
		// This also starts the count request. Its handler writes to Comments_btn, which
		// initComment assigns below; that is fine because the handler cannot run until onCreate
		// returns.
		getCommentData();
		isVisible = true;

		waitImage = (ImageView) findViewById(R.id.video_wait_image);
		waitImage.setOnClickListener(this);

		showImageView = (ImageView) findViewById(R.id.video_waittop_image);
		// The preview image is loaded only when thisMap supplied a non-blank imageUrl.
		if (!StringUtils.isBlank(imageUrl)) {
			imageLoader.displayImage(imageUrl, showImageView, null,
					animateFirstListener);
		}
		initCommentData();
		initCommentEvent();
		initComment();

	}

	private void initComment() {
		Comments_btn = (Button) findViewById(R.id.view_btn_commentlist);
		Comments_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the full comment list for this news item and marks the request as coming
				// from the top comment button.
				Intent mIntent = new Intent(mContext,
						XDKBCommentListActivity.class);
				Bundle mmBundle = new Bundle();
				mmBundle.putBoolean("isBollet", isBollet);
				mmBundle.putInt("commentCount", thecommentCount);
				mmBundle.putInt("newsid", theNewsID);
				mmBundle.putString("newsTitle", theNewsTitle);
				mmBundle.putString("shareUrl", theShareUrl);
				mmBundle.putInt("currentID", currentID);
				mmBundle.putInt("colectID", colectID);
				mmBundle.putBoolean("isCollect", isCollect);
				mmBundle.putBoolean("isTopCommentBtn", true);
				mmBundle.putInt("theParentColumnId", theParentColumnId);
				mmBundle.putString("columnId", columnId);
				mmBundle.putString("theParentColumnName", theParentColumnName);
				mIntent.putExtras(mmBundle);
				startActivity(mIntent);
			}
		});

	}

	/**
	 * 初始化VideoView所需各种初始化方法
	 */
	private void initView() {
		// Wires the in-place player: the seek bar, the surface, the play and enlarge buttons and
		// the control panel.
		videoPanel = (RelativeLayout) findViewById(R.id.video_panel);
		play = (ImageView) findViewById(R.id.play);
		seek_bar = (SeekBar) findViewById(R.id.seek_bar);
		seek_bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			// Seeks only when the user lifts the thumb. The progress is in milliseconds because
			// the seek bar max is set to the duration.
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mediaPlayer != null) {
					mediaPlayer.seekTo(seekBar.getProgress());
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
		sv = (SurfaceView) findViewById(R.id.sv);
		sv.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		sv.getHolder().addCallback(new Callback() {
			public void surfaceDestroyed(SurfaceHolder holder) {
				Log.i(TAG, "holder 被销毁了.");
				// Saves the playback position before stop() releases the player, so surfaceCreated
				// can start again from there.
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						position = mediaPlayer.getCurrentPosition();
						stop();
					}
				}
			}

			public void surfaceCreated(SurfaceHolder holder) {
				Log.i(TAG, "holder 被创建了.");
				// A non-zero position restarts playback. getCommentData seeds position from the
				// "currentID" extra, so it can be non-zero before anything has played.
				if (position != 0) {
					play();
					mediaPlayer.seekTo(position);
				}
			}

			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}
		});
		sv.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP toggles the control panel. Returning true for every event,
				// ACTION_DOWN included, is what makes the view receive the later ACTION_UP.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					Log.d(TAG, "---onTouchEvent action:ACTION_DOWN");

					break;
				}
				case MotionEvent.ACTION_UP: {
					Log.d(TAG, "---onTouchEvent action:ACTION_UP");
					if (isVisible) {
						setVideoPanel(false);
					} else {
						setVideoPanel(true);
					}
					break;
				}
				}
				return true;
			}

		});
		play_time = (TextView) findViewById(R.id.play_time);
		enlarge = (ImageView) findViewById(R.id.enlarge);

		play.setOnClickListener(this);
		enlarge.setOnClickListener(this);
		LL_video_init = (LinearLayout) findViewById(R.id.video_init);


	}

	private int position;
	private boolean isStart2Play = false;

	/** 从Intent和thisMap中读取新闻及评论所需数据 */
	private void getCommentData() {

		Bundle mBundle = getIntent().getExtras();
		isBollet = false;
		columnId = mBundle.getString("columnId");
		videoUrl = MapUtils.getString(thisMap, "videoUrl");
		imageUrl = MapUtils.getString(thisMap, "imageUrl");
		isMore = false;
		// position and currentID both come from the same "currentID" extra.
		position = mBundle.getInt("currentID");
		theNewsID = Integer.parseInt(MapUtils.getString(thisMap, "fileId"));
		theNewsTitle = MapUtils.getString(thisMap, "title");
		theShareUrl = MapUtils.getString(thisMap, "shareUrl");
		currentID = mBundle.getInt("currentID");
		colectID = mBundle.getInt("colectID");
		isCollect = false;
		theParentColumnId = mBundle.getInt("theParentColumnId");
		theParentColumnName = mBundle.getString("theParentColumnName");
		isFromImage = false;
		getNewsCommentCount();
	}

	/**
	 * Stores the count and shows it followed by the "跟帖" label.
	 */
	public void setNewsCommentCount(int commentCount) {
		Comments_btn.setText(commentCount + "跟帖");
		this.thecommentCount = commentCount;
		Comments_btn.invalidate();
	}

	public void getNewsCommentCount() {
		// This Handler is created on the main thread, so handleMessage updates the button there.
		// The count travels as the message's what field.
		final Handler inithandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				thecommentCount = msg.what;
				Log.i(TAG, "thecommentCount===" + thecommentCount);
				setNewsCommentCount(thecommentCount);
			}

		};

		new Thread() {

			public void run() {
				// The network call runs on a plain thread so the main thread does not block.
				int cmtCount = ReaderHelper.getCommentCountOfNews(
						readApp.commentServer, theNewsID, 0, 0, 1);
				inithandler.sendEmptyMessage(cmtCount);

			}

		}.start();
	}

	/**
	 * 初始化评论列表的视图
	 */
	private void initCommentView() {
		title = (TextView) findViewById(R.id.view_title);
		title.setText("视频");
		videoTitle = (LinearLayout) findViewById(R.id.video_comment_title);
		commentBackBtn = (Button) findViewById(R.id.view_btn_left);
		myvideo_comment = (ImageView) findViewById(R.id.myvideo_comment);
		mCommentAdapter = new CommentAdapter(mContext);
		headerview = new FooterView(mContext);
		// The header holds the "no comments" text and starts hidden. initCommentData shows it when
		// a page comes back empty or the network is down.
		headerview.setTextView("暂无评论");
		headerview.setGravity(Gravity.CENTER);
		headerview.setBackgroundResource(R.drawable.list_selector);
		headerview.setVisibility(View.GONE);
		footerView = new FooterView(mContext);
		footerView.setTextView("查看更多评论");
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_selector);
		footerView.setVisibility(View.GONE);
		comment_list = (ListView) findViewById(R.id.video_comment_list);
		// The header and footer are added before setAdapter, which older ListView versions
		// require.
		comment_list.addHeaderView(headerview);
		comment_list.addFooterView(footerView);
		comment_list.setAdapter(mCommentAdapter);
		inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Starts empty so getNextData can append to it even before the first page arrives.
		commentList = new ArrayList<Comment>();
	}

	@Override
	public void onClick(View v) {

		// On a non-WIFI network the user has to confirm in a dialog before playback starts.
		// Otherwise it starts at once.
		if (v.getId() == R.id.video_wait_image) {
			// 判断当前是不是处于2/3G情况，如果是提示，不是就直接播放
			if (getNetType(mContext) == true) {
				ibuilder = new Builder(mContext);
				ibuilder.setMessage(R.string.isplayin2Gor3G);
				ibuilder.setPositiveButton(R.string.palyin2Gor3G,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								startPlay();

							}
						});
				ibuilder.setNegativeButton(R.string.cancel_cn, null);
				ibuilder.create().show();
			} else {
				startPlay();
			}
		}
	}

	/**
	 * 开始播放的方法
	 */
	private void startPlay() {
		Uri uri = Uri.parse(videoUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setType("video/*");
		intent.setDataAndType(uri, "video/*");
		try {
			// If no app can play the video, ActivityNotFoundException is caught and a short toast
			// tells the user.
			startActivityForResult(intent, 202);
		} catch (ActivityNotFoundException e) {
			Log.i(TAG, "有异常");
			Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The first call switches to landscape, hides the title bar and sizes the surface to the
	 * display metrics. The next call goes back to portrait, shows the title bar and sets the
	 * surface to the display width and a fixed height of 600 pixels.
	 */
	private void enlarge() {
		if (!isFull) {
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int width = displayMetrics.widthPixels;
			int height = displayMetrics.heightPixels;
			Log.i(TAG, "width===" + width + ",height===" + height);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setTitle(false);

			ViewGroup.LayoutParams lp = sv.getLayoutParams();
			lp.width = width;
			lp.height = height;
			sv.setLayoutParams(lp);
			isFull = true;
		} else {

			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			setTitle(true);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int width = displayMetrics.widthPixels;
			int height = displayMetrics.heightPixels;
			ViewGroup.LayoutParams lp = sv.getLayoutParams();
			lp.width = width;
			lp.height = 600;
			sv.setLayoutParams(lp);
			isFull = false;
		}
	}

	private void setLLVideoVisible(boolean isvisible) {
		if (isvisible)
			LL_video_init.setVisibility(View.VISIBLE);
		else
			LL_video_init.setVisibility(View.GONE);

	}

	/**
	 * Three cases: with no player, it prepares one asynchronously; if the player is running, it
	 * pauses and sets status 1; if it is paused (status 1), it resumes and sets status 0. A player
	 * with status 0 that is not yet running is left alone.
	 */
	private void play() {
		if (videoUrl != null && !videoUrl.equals("")) {
			try {
				if (mediaPlayer == null) {
					new MyAsyncTask().execute();
				} else {
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						play.setImageResource(R.drawable.play);
						PLAY_STATUS = 1;
					} else if (mediaPlayer != null && PLAY_STATUS == 1) {
						mediaPlayer.start();
						play.setImageResource(R.drawable.pause);
						PLAY_STATUS = 0;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(VideoPlayerActivity.this, "播放失败", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(VideoPlayerActivity.this, "没有播放资源", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Acts only while the player is running. A paused player is kept here and is released in
	 * onDestroy.
	 */
	private void stop() {
		Log.i(TAG, "进入stop方法");
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				// The timer is cancelled together with the player so that no tick reads a player
				// that has been released.
				if (timer != null && task != null) {
					timer.cancel();
					task.cancel();
					timer = null;
					task = null;
				}
			}
		}
	}

	protected void onResume() {
		super.onResume();
		// Reloads the first comment page each time the screen returns, for example after a comment
		// has been posted in CommentCommitActivity.
		initCommentData();
	}

	protected void onStop() {
		super.onStop();
		stop();
	}

	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			if (timer != null && task != null) {
				timer.cancel();
				task.cancel();
				timer = null;
				task = null;
			}
		}
	}

	/**
	 * The worker posts 1 after CommentDocGenerate when the network check passes, and -1 otherwise.
	 * The handler then reads up to 20 comments starting from id 0.
	 */
	private void initCommentData() {
		final Handler inithandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				if (msg.what == 1) {

					HashMap<String, Object> commentMap = ReaderHelper
							.getComments(mContext, theNewsID, 0, 20);

					if (commentMap.containsKey("comments"))
						commentList = (ArrayList<Comment>) commentMap
								.get("comments");
					
					commentCount = MapUtils.getInteger(commentMap, "totalCount");
					if (commentMap != null && commentMap.containsKey("hasMore")) {
						// String.valueOf followed by Boolean's string parse gives true only for
						// "true" in any letter case. A null entry becomes "null", and that parses
						// to false.
						hashMore = new Boolean(new String(String
								.valueOf(commentMap.get("hasMore"))));
					}
					if (commentList != null && commentList.size() != 0) {

						// Once comments exist, the "no comments" header is taken out of the list
						// instead of just being hidden.
						if (comment_list.getHeaderViewsCount() > 0)
							comment_list.removeHeaderView(headerview);

						currentCommentCount = commentList.size();
						mCommentAdapter.setData(commentList);

						mCommentAdapter.notifyDataSetChanged();
						// This resets the paging cursor to the last comment of the first page. For
						// a full page of 20, that is index 19 and that comment's id.
						lastRowNumber = currentCommentCount - 1;
						lastCommentID = commentList.get(lastRowNumber).getId();

						if (hashMore) {
							footerView.setVisibility(View.VISIBLE);
							// Only one footer is ever added, so a count other than 1 means an
							// earlier call removed it and it has to be added back.
							if (comment_list.getFooterViewsCount() != 1) {
								comment_list.addFooterView(footerView);
							}
						} else {
							if (comment_list.getFooterViewsCount() > 0) {
								comment_list.removeFooterView(footerView);
							}
						}
					} else {
						headerview.setVisibility(View.VISIBLE);

						if (comment_list.getFooterViewsCount() > 0)
							comment_list.removeFooterView(footerView);
					}
				} else {
					// The network check failed: the list is shown as empty and the user gets the
					// network error toast.
					headerview.setVisibility(View.VISIBLE);

					if (comment_list.getFooterViewsCount() > 0)
						comment_list.removeFooterView(footerView);
					Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_LONG).show();
				}

			}

		};

		new Thread() {

			public void run() {
				if (InfoHelper.checkNetWork(mContext)) {
					ReaderHelper.CommentDocGenerate(mContext,
							readApp.commentServer, theNewsID, 0, 0,
							20, 1);
					inithandler.sendEmptyMessage(1);
				} else {
					inithandler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}

	/**
	 * 初始化评论列表上的事件
	 */
	private void initCommentEvent() {
		commentBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Going back from an item opened from the image view reopens ImageViewActivity
				// with the item's identity and then finishes. Otherwise it just finishes.
				if (isFromImage) {
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putString("shareUrl", theShareUrl);
					mBundle.putInt("position", position);
					mBundle.putBoolean("isCollect", false);
					mBundle.putBoolean("isMore", isMore);
					mBundle.putString("fileId", "" + theNewsID);
					mBundle.putInt("theParentColumnId", theParentColumnId);
					mBundle.putString("theParentColumnName", theParentColumnName);
					mBundle.putString("columnId", columnId);
					intent.putExtras(mBundle);
					intent.setClass(mContext, ImageViewActivity.class);
					instance.startActivity(intent);
					finish();

				} else {
					finish();
				}
			}
		});

		footerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// isLoadingNext prevents a second page request while one is still loading.
				// nexthandler clears it when the reply arrives.
				if (!isLoadingNext) {
					isLoadingNext = true;
					getNextData();
				}
			}
		});
		myvideo_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches open CommentCommitActivity. The image-origin branch also sends
				// position, isMore and isFromImage.
				if (isFromImage) {
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putString("shareUrl", theShareUrl);
					mBundle.putInt("position", position);
					mBundle.putString("newsTitle", theNewsTitle);
					mBundle.putBoolean("isCollect", false);
					mBundle.putBoolean("isMore", isMore);
					mBundle.putInt("newsid", theNewsID);
					mBundle.putInt("theParentColumnId", theParentColumnId);
					mBundle.putString("theParentColumnName", theParentColumnName);
					mBundle.putString("columnId", columnId);
					mBundle.putBoolean("isTopCommentBtn", true);
					mBundle.putBoolean("isFromImage", true);
					intent.putExtras(mBundle);
					intent.setClass(mContext, CommentCommitActivity.class);
					startActivity(intent);

				} else {
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putBoolean("isBollet", isBollet);
					mBundle.putInt("newsid", theNewsID);
					mBundle.putString("newsTitle", theNewsTitle);
					mBundle.putString("shareUrl", theShareUrl);
					mBundle.putInt("currentID", currentID);
					mBundle.putInt("colectID", colectID);
					mBundle.putBoolean("isCollect", isCollect);
					mBundle.putBoolean("isTopCommentBtn", true);
					mBundle.putInt("theParentColumnId", theParentColumnId);
					mBundle.putString("columnId", columnId);
					mBundle.putString("theParentColumnName", theParentColumnName);
					intent.putExtras(mBundle);
					intent.setClass(mContext, CommentCommitActivity.class);
					startActivity(intent);
				}

			}
		});
	}
	private int oldPosition = 0;
	/**
	 * msg.what carries the player position in milliseconds and msg.obj carries it as mm:ss text.
	 * If the position moved more than 1000 ms since the last tick, a visible panel is hidden: 3000
	 * followed by 4050 gives 1050 and hides it. Seeking backwards gives a negative difference and
	 * hides nothing.
	 */
	private  Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			String t = (String) msg.obj;
			int currentposition = msg.what;
			int elapsed = currentposition - oldPosition;
			if (elapsed > 1000) {
				if(isVisible)
				 setVideoPanel(false);
			}
			
			play_time.setText(t+ "/" + maxTime);
			oldPosition = currentposition;
		};
	};

	private ImageView myvideo_comment;
	private boolean isLoadingNext = false;

	private void getNextData() {

		// Sets the application-wide isManualFlush flag before the next page is fetched.
		ReaderApplication.isManualFlush = true;

		footerView.setTextView("数据获取中..");
		footerView.setProgressVisibility(View.VISIBLE);
		// Runs on the main thread. It reads up to 20 comments after lastCommentID, appends them
		// and moves the cursor to the new last item.
		final Handler nexthandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				isLoadingNext = false;

				if (msg.what == 1) {
					footerView.setProgressVisibility(View.GONE);
					HashMap<String, Object> commentMap = ReaderHelper
							.getComments(mContext, theNewsID, lastCommentID,
									20);

					ArrayList<Comment> moreCommentList = null;
					if (commentMap.containsKey("comments"))
						moreCommentList = (ArrayList<Comment>) commentMap
								.get("comments");
					commentCount = MapUtils.getInteger(commentMap, "totalCount");
					if (commentMap != null && commentMap.containsKey("hasMore")) {
						hashMore = new Boolean(new String(String
								.valueOf(commentMap.get("hasMore"))));
					}
					// An empty page means the end was reached, so the footer is removed and the
					// list is left as it was.
					if (moreCommentList == null || moreCommentList.size() == 0) {
						if (comment_list.getFooterViewsCount() > 0)
							comment_list.removeFooterView(footerView);
						return;
					}
					commentList.addAll(moreCommentList);
					mCommentAdapter.setData(commentList);
					mCommentAdapter.notifyDataSetChanged();
					currentCommentCount = commentList.size();
					footerView.setProgressVisibility(View.INVISIBLE);

					// 数组下对应的行数
					lastRowNumber = currentCommentCount - 1;
					lastCommentID = commentList.get(lastRowNumber).getId();

					if (hashMore) {
						footerView.setVisibility(View.VISIBLE);
						footerView.setTextView("更多评论");
					} else {
						if (comment_list.getFooterViewsCount() > 0)
							comment_list.removeFooterView(footerView);
					}
				}
			}

		};

		new Thread() {

			public void run() {
				// No network check is done here, and the handler is always sent 1.
				ReaderHelper.CommentDocGenerate(mContext,
						readApp.commentServer, theNewsID, lastCommentID,
						lastRowNumber, 20, 1);
				nexthandler.sendEmptyMessage(1);

			}
		}.start();
	}

	/**
	 * onPreExecute runs on the main thread and hides the wait image. doInBackground builds the
	 * player and prepares it synchronously off the main thread. onPostExecute, back on the main
	 * thread, attaches the listener that starts playback.
	 */
	private class MyAsyncTask extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			waitImage.setVisibility(View.GONE);
			play.setImageResource(R.drawable.pause);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The status is set to playing before preparation, so play() called during this
				// phase does nothing.
				PLAY_STATUS = 0;
				mediaPlayer = new MediaPlayer();
				mediaPlayer.reset();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDisplay(sv.getHolder());
				mediaPlayer.setScreenOnWhilePlaying(true);
				mediaPlayer.setDataSource(videoUrl);
				mediaPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(VideoPlayerActivity.this, "播放失败", Toast.LENGTH_LONG).show();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						public void onPrepared(MediaPlayer mp) {
							Toast.makeText(mContext, "开始播放视频", Toast.LENGTH_SHORT).show();
							mediaPlayer.start();
							// The duration in milliseconds is formatted as mm:ss through a Date.
							// 125000 ms shows as "02:05", and since only minutes within the hour
							// are shown, 3725000 ms also shows as "02:05".
							final int max = mediaPlayer.getDuration();
							SimpleDateFormat format = new SimpleDateFormat(
									"mm:ss");
							Date date = new Date(max);
							maxTime = format.format(date);
							play_time.setText(maxTime);
							seek_bar.setMax(max);
							// The task first runs immediately and then every 1000 ms. Each tick
							// sets the seek bar and posts the formatted position to handler.
							timer = new Timer();
							task = new TimerTask() {
								public void run() {
									int currentPostion = mediaPlayer
											.getCurrentPosition();
									seek_bar.setProgress(currentPostion);
									SimpleDateFormat format = new SimpleDateFormat(
											"mm:ss");
									Date date = new Date(currentPostion);
									currentTime = format.format(date);

									// 计时线程中不能直接调用setText，交给handler更新
									Message message = Message.obtain();
									message.obj = currentTime;
									message.what = currentPostion;
									handler.sendMessage(message);
								}
							};
							timer.schedule(task, 0, 1000);
						}
					});

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 判断当前是否处于非WIFI网络
	 */
	@SuppressWarnings("deprecation")
	public boolean getNetType( Context context) {
		// Returns true only when an active network exists and its type name is not WIFI. With no
		// active network, an exception is thrown inside and the result is false. Playback then
		// starts without the mobile-data prompt.
		try {
			ConnectivityManager connectivity =
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// Any active type name other than WIFI, for example MOBILE, counts as mobile data. The
			// result is also kept in is2Gor3G.
			if (info.getTypeName().toLowerCase().equalsIgnoreCase("WIFI")) {
				is2Gor3G = false;
			} else {
				is2Gor3G = true;
			}
			return is2Gor3G;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * An overload taking a boolean, separate from Activity's setTitle variants. It shows or hides
	 * the custom title row.
	 */
	private void setTitle(boolean visible) {
		if (visible)
			videoTitle.setVisibility(View.VISIBLE);
		else
			videoTitle.setVisibility(View.GONE);
	}

	/**
	 * INVISIBLE rather than GONE keeps the panel's space, so the surface does not move when the
	 * controls hide. It also records the state used by the touch toggle and by handler.
	 */
	private void setVideoPanel(boolean isVisible) {
		if (isVisible) {
			videoPanel.setVisibility(View.VISIBLE);
			this.isVisible = isVisible;
		} else {
			videoPanel.setVisibility(View.INVISIBLE);
			this.isVisible = isVisible;
		}
	}
	
	/**
	 * The static, synchronized list is shared by every instance for the life of the process, so
	 * each image URI fades in over 100 ms only the first time it loads successfully.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
