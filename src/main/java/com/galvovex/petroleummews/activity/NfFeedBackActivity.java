/*
 * Collects a feedback text with optional pictures or videos and submits it in the background.
 * onCreate loads account details, builds the views and seeds the attachment grid from intent
 * extras. The grid's trailing "camera_default" tile opens a bottom popup that starts album, video
 * or camera activities, and onActivityResult rebuilds mDataList and mDataListName from their
 * results (request codes 100, 200, 300). submit validates the text, strips the add tile, builds
 * name-value params and runs SubmitTask, which calls ReaderHelper.subBLInfo3 with both lists and
 * UpateHandle, then finishes on success or restores the form on failure. isupload blocks leaving
 * the screen while a task runs.
 */
package com.galvovex.petroleummews.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.ImageLoaderHelper;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.util.multiplechoicealbun.AlbumActivity;
import com.galvovex.petroleummews.util.multiplechoicealbun.ImageDelActivity;
import com.galvovex.petroleummews.util.multiplechoicealbun.adpter.GridImageAdapter;
import com.galvovex.petroleummews.util.multiplechoicealbun.util.FileUtils;
import com.galvovex.petroleummews.util.multiplechoicealbun.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NfFeedBackActivity extends BaseActivity {
	private static final String TAG = "SeeLiveSubmitActivity";
	private EditText contentView, nameView;
	private EditText phoneView;
	/**
	 * Read by the static UpateHandle through its weak activity reference to update the button text.
	 */
	private Button submitBtn;
	/**
	 * Starts empty and falls back to a fixed placeholder in submit when still blank, so the
	 * userName param is never blank.
	 */
	private String nameStr = "";
	/**
	 * Stays "0" when Account.checkAccountInfo returns null, i.e. no account details are available.
	 */
	private String userId = "0";
	private String phoneStr;
	/**
	 * Read fresh at each submit and sent twice: as the userOtherID param and as a separate
	 * argument to subBLInfo3.
	 */
	private String phoneIMEIStr;
	private TextView title_text;
	private TextView words_count;
	private View parentView;
	private UpateHandle upateHandle;
	private GridView vGridView;
	// 传递值
	public ArrayList<String> mDataList = new ArrayList<String>();
	/**
	 * Replaced wholesale by a video album result and indexed by the same grid position when a
	 * video tile is opened for deletion.
	 */
	public ArrayList<String> videoThumbnails = new ArrayList<String>();// 散件封装的所有视频的缩略图片String集合
	/**
	 * File names only, kept in step with mDataList; the picture album branch also appends
	 * "camera_default", which submit strips again.
	 */
	public ArrayList<String> mDataListName = new ArrayList<String>();// 用于传送给后台的文件名
	/**
	 * Reused both for the launching intent's extras and for each album result.
	 */
	public ArrayList<String> inComingDataList = new ArrayList<String>();

	private GridImageAdapter mAdapter;
	private static final String TYPE_PICTURE = "picture";
	private static final String TYPE_VIDEO = "video";
	/**
	 * Null until media is first chosen; decides which path ImageDelActivity receives and which
	 * adapter constructor is used.
	 */
	private String mediaType; // picture 或 video

	private CheckBox agreement;
	private String contentStr;
	private String topicStr;

	private RelativeLayout vBack;
	private Uri cameraUri;
	private String mDataFrom;
	private ReaderApplication readApp;

	private Account accountInfo;
	/**
	 * True from submit until onPostExecute; while true, the back button and onBackPressed only
	 * show a toast.
	 */
	private boolean isupload = false;
	/**
	 * Records whether submit removed the add tile, so a failed upload can put it back.
	 */
	private boolean addTileRemoved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.feedback_submit);
		mContext = this;
		instance = this;
		readApp = (ReaderApplication) getApplication();
		upateHandle = new UpateHandle(this);
		// Must run before initView, which prefills the name and phone fields from the values
		// loaded here.
		getAccountInfo();
		initView();
		// Runs after initView because it appends to mDataList and notifies the adapter created
		// there.
		initData();
	}

	/**
	 * 获取帐号信息
	 */
	private void getAccountInfo() {
		accountInfo = Account.checkAccountInfo();
		if (accountInfo != null) {
			userId = accountInfo.getUserId();
			phoneStr = accountInfo.getPhone();
			nameStr=accountInfo.getNickName();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		parentView = findViewById(R.id.baoliao_layout);
		contentView = (EditText) findViewById(R.id.BL_ET_content);
		nameView = (EditText) findViewById(R.id.BL_ET_name);
		title_text.setText("意见反馈");
		if (!StringUtils.isBlank(nameStr)) {
			nameView.setText(nameStr);
		}
		phoneView = (EditText) findViewById(R.id.BL_ET_tel);
		if (!StringUtils.isBlank(phoneStr)) {
			phoneView.setText(phoneStr);
		}
		if (!StringUtils.isBlank(nameStr)) {
			nameView.setText(nameStr);
		}
		agreement = (CheckBox) findViewById(R.id.agreement_cb);
		vBack = (RelativeLayout) findViewById(R.id.backBtn);
		vBack.setVisibility(View.VISIBLE);

		submitBtn = (Button) findViewById(R.id.BL_btn_sub);
		vGridView = (GridView) findViewById(R.id.see_live_submit_gridview);
		vGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去掉GridView的点击背景
		// The adapter keeps a reference to mDataList, so in-place list edits appear after
		// notifyDataSetChanged; onActivityResult swaps in new adapters instead.
		mAdapter = new GridImageAdapter(mContext, mDataList, ImageLoader.getInstance(),
				ImageLoaderHelper.getInstance(mContext).getDisplayOptions(true));
		vGridView.setAdapter(mAdapter);

		words_count = (TextView) findViewById(R.id.words_count);

		initListener();
	}

	/**
	 * 为控件添加监听器
	 */
	private void initListener() {
		vGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HideInput(vGridView); // 让键盘隐藏

				// Opens the popup only for the last item when it is the add tile. Example: 3
				// pictures plus the tile give size 4; tapping position 3 opens the popup, and
				// tapping 0 to 2 opens ImageDelActivity.
				if (mDataList.get(position).contains("default") && (position == mDataList.size() - 1)
						&& mDataList.size() - 1 != 9) {
					// 点击最后一个图标，弹出选择框
					MyPopupWindw myPopupWindw = new MyPopupWindw(mContext, parentView);
					// The popup shows itself in its constructor; this call replaces the false it
					// set there.
					myPopupWindw.setOutsideTouchable(true);
					return;
				}

				// 将图片资源传送到下一个界面，用来加载图片，删除图片
				Intent intent = new Intent(mContext, ImageDelActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("mediaType", mediaType);
				if (TYPE_PICTURE.equals(mediaType)) {
					intent.putExtra("path", mDataList.get(position));
				} else if (TYPE_VIDEO.equals(mediaType)) {
					// Video mode sends the thumbnail at the same position, so videoThumbnails must
					// be at least as long as the grid.
					intent.putExtra("path", videoThumbnails.get(position));
				}

				// Request code 300 is handled in onActivityResult as a deletion.
				startActivityForResult(intent, 300);
			}
		});

		vBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isupload) {
					cancelAction();
				} else {
					Toast.makeText(mContext, "正在提交意见反馈", Toast.LENGTH_SHORT).show();
				}
			}
		});

		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				submit();
			}
		});
		// The button starts clickable whatever the checkbox state; later checkbox changes toggle
		// it and swap its background.
		submitBtn.setClickable(true);
		
		agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				submitBtn.setClickable(isChecked);
				if (isChecked) {
					submitBtn.setBackgroundResource(R.drawable.solid_long_btn_bg);
				} else {
					submitBtn.setBackgroundResource(R.drawable.solid_long_btn_unclickable_bg);

				}
			}
		});
		contentView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts untrimmed text while submitCheck measures trimmed text, so 1001
				// characters ending in a space show the highlight yet still pass the 1000 limit.
				words_count.setText(s.length() + "");
				if(s.length()>1000){//超过1000字
					words_count.setTextColor(Color.parseColor("#B52822"));
				}else{
					words_count.setTextColor(Color.parseColor("#999999"));
				}
			}
		});

	}

	private void submit() {
		HideInput(vGridView); // 让键盘隐藏

		contentStr = contentView.getText().toString().trim();
		phoneIMEIStr = getIMEI(mContext);
		if (StringUtils.isBlank(nameStr)) {
			nameStr = "手机用户";
		}

		if (submitCheck()) { // 校验通过后提交
			// 将"camera_default"移除
			Log.i("AAA", "AAA-mDataList-size-0:" + mDataList.size());
			Log.i("AAA", "AAA-mDataListName-size-0:" + mDataListName.size());
			// remove(Object) drops only the first occurrence and returns whether one was found;
			// the result lets onPostExecute restore the tile after a failure.
			addTileRemoved = mDataList.remove("camera_default");
			mDataListName.remove("camera_default");
			Log.i("AAA", "AAA-mDataList-size-1:" + mDataList.size());
			Log.i("AAA", "AAA-mDataListName-size-1:" + mDataListName.size());

			// substring's end index is exclusive, so 120 characters give a 49-character topic,
			// while content of 50 or fewer characters is kept whole.
			if (contentStr.length() > 50) {
				topicStr = contentStr.substring(0, 49);
			} else {
				topicStr = contentStr;
			}
			// Passed to doInBackground as params[0]; the media lists go separately.
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("siteID", String.valueOf(readApp.siteid)));
			params.add(new BasicNameValuePair("rootID", "0"));
			params.add(new BasicNameValuePair("content", contentStr));
			params.add(new BasicNameValuePair("userID", userId));
			params.add(new BasicNameValuePair("userName", nameStr));
			params.add(new BasicNameValuePair("userOtherID", phoneIMEIStr));
			// Set before execute so a back press during the upload is blocked at once.
			isupload = true;
			submitBtn.setClickable(false);
			SubmitTask task = new SubmitTask();
			task.execute(params);
		}
	}

	/**
	 * 让键盘隐藏
	 */
	private void HideInput(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 隐藏键盘
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 提交数据须满足的条件
	 */
	private boolean submitCheck() {
		// Runs on the trimmed content, so whitespace-only input counts as blank.
		if (StringUtils.isBlank(contentStr)) {
			Toast.makeText(mContext, "请输入意见内容", Toast.LENGTH_LONG).show();
			return false;
		}

		if (contentStr.length() > 1000) {
			Toast.makeText(mContext, "意见内容最多输入1000字", Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		Intent intent = getIntent();
		// An empty Bundle stands in when there are no extras, so the lookups below return null
		// instead of failing.
		Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
		String path = bundle.getString("path");
		inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");

		if (path != null) {
			mDataList.add(path);
		}

		// 将传入的路径加入adapter的数据
		if (inComingDataList != null) {
			for (int x = 0; x < inComingDataList.size(); x++) {
				String pathVideo = inComingDataList.get(x);
				mDataList.add(pathVideo);
			}
		}

		// 加号小图标
		if (mDataList.size() < 9) {
			mDataList.add("camera_default");
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		// Cancelled results skip the switch but still reach the notify call at the end.
		if (resultCode == RESULT_OK) {
			Log.i("Baoliao", "BBB-requestCode:" + requestCode);
			switch (requestCode) {
				case 100:
					// Camera result: stops when external storage is not mounted, since the photo
					// is read from and saved to it.
					if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
						return;
					}

					// Decodes the photo written to cameraUri, passes 400 by 400 to getUriBitmap,
					// and saves it under a millisecond-timestamp name.
					String path = FileUtils.saveBitToSD(ImageUtils.getUriBitmap(this, cameraUri, 400, 400), System.currentTimeMillis() + ".jpg");
					// Whenever an entry holds the tile, the last element is removed; with the tile
					// at the end, this drops it once before the new path is added.
					for (int x = 0; x < mDataList.size(); x++) {
						if (mDataList.get(x).contains("camera_default")) {
							mDataList.remove(mDataList.size() - 1);
						}

					}
					mDataList.add(path);
					mDataListName.add(new File(path).getName());
					mediaType = TYPE_PICTURE;
					// 加号小图标
					if (mDataList.size() < 9) {
						mDataList.add("camera_default");
					}

					mAdapter.notifyDataSetChanged();
					System.out.println("notifyDataSetChanged 2");
					break;
				case 200:
					// Album result: mediaType tells which list the album returned.
					Bundle bundle = data.getExtras();
					mediaType = bundle.getString("mediaType");
					Log.i("AAA", "AAA-album-poro:" + mediaType);
					if (TYPE_PICTURE.equals(mediaType)) {
						inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
						if (inComingDataList != null) {
							// The picture selection replaces both lists, because the album was
							// given the current paths without the tile.
							mDataList.clear();
							mDataListName.clear();
							for (int x = 0; x < inComingDataList.size(); x++) {
								String pathName = inComingDataList.get(x);
								mDataList.add(pathName);
								mDataListName.add(new File(pathName).getName()); // 用于传送给后台的文件名
							}
							// 加号小图标
							if (mDataList.size() < 9) {
								mDataList.add("camera_default");
								mDataListName.add("camera_default");
							}
							mAdapter = new GridImageAdapter(mContext, mDataList, ImageLoader.getInstance(),
									ImageLoaderHelper.getInstance(mContext).getDisplayOptions(true));
							vGridView.setAdapter(mAdapter);
						}
					} else if (TYPE_VIDEO.equals(mediaType)) {
						// No add tile is appended for videos, so every grid tap opens
						// ImageDelActivity instead of the popup.
						videoThumbnails = (ArrayList<String>) bundle.getSerializable("videoThumbnails");
						inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");

						if (inComingDataList != null) {
							mDataList.clear();
							mDataListName.clear();
							for (int x = 0; x < inComingDataList.size(); x++) {
								String pathVideo = inComingDataList.get(x);
								mDataList.add(pathVideo);
								mDataListName.add(new File(pathVideo).getName());
							}
							mAdapter = new GridImageAdapter(mContext, mDataList, videoThumbnails);
							vGridView.setAdapter(mAdapter);
						}
					}
					break;
				case 300:
					// ImageDelActivity hands back the position and media type it was given; the
					// position indexes mDataList directly.
					int deletePosition = data.getIntExtra("position", -1);
					String deleteMediaType = data.getStringExtra("mediaType");
					for (int x = 0; x < mDataList.size(); x++) {
						Log.i("AAA", "AAA-path->" + mDataList.get(deletePosition));
					}
					if (deleteMediaType.equals(TYPE_PICTURE)) {
						// The name is removed first because it is derived from the path at
						// deletePosition before that path leaves the list.
						mDataListName.remove(new File(mDataList.get(deletePosition)).getName());
						mDataList.remove(deletePosition);
						// 加号小图标
						if (mDataList.size() < 9) {
							// Appends a tile, then drops a second-to-last tile if present.
							// Example: [a, b, tile], delete 0 gives [b, tile], then [b, tile,
							// tile]; at x = 1 the duplicate is removed, leaving [b, tile].
							mDataList.add(mDataList.size(), "camera_default");
							for (int x = 0; x < mDataList.size(); x++) {
								if (mDataList.get(x).contains("default") && x == mDataList.size() - 2) {
									mDataList.remove(mDataList.size() - 2);
								}
							}
						}
					} else if (deleteMediaType.equals(TYPE_VIDEO)) {
						// Deleting any video clears every entry and leaves only the add tile.
						mDataList.clear();
						mDataListName.clear();
						mDataList.add("camera_default");
					}
					mAdapter = new GridImageAdapter(mContext, mDataList);
					vGridView.setAdapter(mAdapter);

					break;
				default:
					break;
			}
		}
		// Runs for every result, including cancelled ones, against whichever adapter is current.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 从底部弹出的选择窗口
	 */
	public class MyPopupWindw extends PopupWindow {

		/**
		 * Inflates the layout and shows itself full-screen at the bottom of parent, so callers
		 * only construct it.
		 */
		@SuppressWarnings("deprecation")
		@SuppressLint("InflateParams")
		public MyPopupWindw(final Context context, View parent) {
			View view = View.inflate(context, R.layout.see_select_images_popupwindow, null);
			LinearLayout select_images_popupwindow_ll = (LinearLayout) view.findViewById(R.id.see_select_images_popupwindow_ll);
			select_images_popupwindow_ll.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in2));
			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			this.setFocusable(true);
			this.setOutsideTouchable(false);
			this.setContentView(view);
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			this.update();
			Button btn_pictures = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_1);
			Button btn_video = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_2);
			Button btn_camera = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_3);
			Button btn_pictures_close = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_4);
			Button btn_video_close = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_5);
			// Hides the video option once pictures are chosen and the list holds more than the
			// tile: [p, tile] has size 2, so video is hidden.
			if (mediaType != null) {
				if (!mediaType.equals("")) {
					if (TYPE_PICTURE.equals(mediaType) && mDataList.size() > 1) {
						btn_video.setVisibility(View.GONE);

					}
				}
			}

			// 选择图片
			btn_pictures.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NfFeedBackActivity.this, AlbumActivity.class);
					Bundle bundle = new Bundle();
					// The album receives the current paths without the add tile; its result comes
					// back as request code 200.
					bundle.putStringArrayList("dataList", getIntentArrayList(mDataList));
					bundle.putString("activityType", "BaoLiaoActivity");
					bundle.putString("whoCalled", TYPE_PICTURE);
					intent.putExtras(bundle);
					startActivityForResult(intent, 200);
					MyPopupWindw.this.dismiss();
				}
			});

			// 选择视频
			btn_video.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Guards the video picker with a non-empty list, which the tile normally
					// satisfies.
					if (mDataList.size() > 0) {
						Intent intent = new Intent(NfFeedBackActivity.this, AlbumActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("activityType", "BaoLiaoActivity");
						bundle.putString("whoCalled", TYPE_VIDEO);
						intent.putExtras(bundle);
						startActivityForResult(intent, 200);
						MyPopupWindw.this.dismiss();
					}
				}
			});

			// 拍摄照片
			btn_camera.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Fixed temp file: its parent folders are created when missing, and an
					// existing file is deleted so the camera writes fresh output; cameraUri is
					// read again in request 100.
					File file = new File(Environment.getExternalStorageDirectory() + "/newsreader/images/temp.jpg");
					if (!file.exists()) {
						file.getParentFile().mkdirs();
					} else if (file.exists()) {
						file.delete(); // 防止临时数据的污染
					}
					cameraUri = Uri.fromFile(file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
					startActivityForResult(intent, 100);
					MyPopupWindw.this.dismiss();
				}
			});

			// 隐藏
			btn_pictures_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyPopupWindw.this.dismiss();
				}
			});

			btn_video_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyPopupWindw.this.dismiss();
				}
			});
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d(TAG, "onSaveInstanceState");
	}

	@Override
	public void onBackPressed() {
		// Never calls super, so the screen only closes through the confirmation dialog.
		if (!isupload) {

			cancelAction();
		} else {
			Toast.makeText(mContext, "正在提交意见", Toast.LENGTH_SHORT).show();
		}

	}

	private void cancelAction() { // 返回时提醒对话窗口

		// The dialog is shown before its window content is replaced with this layout, whose
		// buttons are wired afterwards.
		LinearLayout mView = (LinearLayout) LayoutInflater.from(NfFeedBackActivity.this).inflate(R.layout.baoliao_cancel_alert, null);
		final Dialog dialog = new AlertDialog.Builder(NfFeedBackActivity.this).create();
		dialog.show();
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setContentView(mView);
		Button btn_cancel1 = (Button) mView.findViewById(R.id.btn_ok);
		Button btn_cancel2 = (Button) mView.findViewById(R.id.btn_cancel);

		btn_cancel1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops pending progress messages so the handler does not update the button after
				// finish; the lists are released before closing.
				upateHandle.removeMessages(1);
				mDataList = null;
				inComingDataList = null;

				dialog.cancel();
				finish();
			}
		});

		btn_cancel2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 返回去掉默认加号项后的列表
	 */
	private ArrayList<String> getIntentArrayList(ArrayList<String> myDateList) {
		// Filters by substring, so any path containing "default", not only the tile, is left out.
		ArrayList<String> intentArrayList = new ArrayList<String>();

		for (String dateListName : myDateList) {
			if (!dateListName.contains("default")) {
				intentArrayList.add(dateListName);
			}
		}

		return intentArrayList;
	}

	// 异步提交意见反馈
	private class SubmitTask extends AsyncTask<ArrayList<NameValuePair>, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			// Locks every input for the upload; onPostExecute unlocks them in both outcomes.
			submitBtn.setClickable(false);
			contentView.setEnabled(false);
			vGridView.setEnabled(false);
			nameView.setEnabled(false);
			phoneView.setEnabled(false);
			agreement.setEnabled(false);
			submitBtn.setText("准备提交...");

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(ArrayList<NameValuePair>... params) {

			// Runs off the UI thread; receives the handler, the application's server addresses and
			// site id, the params and both media lists, and returns the Boolean that onPostExecute
			// branches on.
			return ReaderHelper.subBLInfo3(
					mediaType,
					upateHandle,
					readApp.disclosureServer,
					readApp.uploadServer,
					params[0],
					mDataList,
					mDataListName,
					phoneIMEIStr, // 用手机的IMEI号作为唯一标示
					readApp.siteid + "", "feed");
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Success closes the screen; failure restores the add tile when submit had removed it.
			if (result) {
				// 提交成功 结束此Activity

				isupload = false;
				Toast.makeText(mContext, R.string.feedback_submint_success, Toast.LENGTH_LONG).show();
				submitBtn.setText(R.string.ask_submint_success);
				finish();
			} else {
				Toast.makeText(mContext, "提交失败", Toast.LENGTH_LONG).show();
				submitBtn.setText("提交失败");
				if (addTileRemoved) {
					mDataList.add("camera_default");
					addTileRemoved = false;
					mAdapter.notifyDataSetChanged();
				}
			}
			// Runs for both outcomes and resets the button to its default label, overwriting the
			// success or failure text set just above.
			isupload = false;
			submitBtn.setClickable(true);
			contentView.setEnabled(true);
			vGridView.setEnabled(true);
			nameView.setEnabled(true);
			phoneView.setEnabled(true);
			agreement.setEnabled(true);
			submitBtn.setText("提交");

		}

	}

	static class UpateHandle extends Handler {

		/**
		 * Weak, so a queued message does not keep a finished activity in memory; handleMessage
		 * checks for null.
		 */
		WeakReference<NfFeedBackActivity> mActivity;

		UpateHandle(NfFeedBackActivity activity) {
			mActivity = new WeakReference<NfFeedBackActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: // 更新上传进度
					// Progress below 100 sets the in-progress label; 100 or more is only logged.
					int progress = msg.getData().getInt("uploadProgress");
					NfFeedBackActivity activity = mActivity.get();
					if (progress < 100 && activity != null) {
						activity.submitBtn.setText("提交中");
					}

					Log.i("AAA", "AAA-progress:" + progress);

					break;

				default:
					break;
			}
		}
	}

}
