package com.galvovex.petroleummews.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.SeeLiving;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.helper.SeeHelper;
import com.galvovex.petroleummews.sideshow.SideOutWebViewActivity;
import com.galvovex.petroleummews.util.CustomConstants;
import com.galvovex.petroleummews.util.NetworkUtils;
import com.galvovex.petroleummews.util.TaskSubmitUtil.TaskType;
import com.galvovex.petroleummews.util.multiplechoicealbun.AlbumActivity;
import com.galvovex.petroleummews.util.multiplechoicealbun.ImageDelActivity;
import com.galvovex.petroleummews.util.multiplechoicealbun.adpter.GridImageAdapter;
import com.galvovex.petroleummews.util.multiplechoicealbun.ui.NoScrollGridView;
import com.galvovex.petroleummews.util.multiplechoicealbun.util.FileUtils;
import com.galvovex.petroleummews.util.multiplechoicealbun.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.core.AsyncTask;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 现场 发布和 回复
 */
public class SeeLiveSubmitActivity extends BaseActivity {
	/**
	 * Selected file paths, in display order. In picture mode a placeholder entry containing
	 * "default" is kept last while there are fewer than 9 real images, and it is shown as the "+"
	 * tile.
	 */
	public ArrayList<String> mDataList = new ArrayList<String>();
	public ArrayList<String> inComingDataList = new ArrayList<String>();
	/**
	 * In video mode this runs alongside mDataList; grid positions index into it, and the "+" tile
	 * is an entry containing "default".
	 */
	public ArrayList<String> videoThumbnails = new ArrayList<String>();
	private Context mContext;
	private SharedPreferences sp;
	private NoScrollGridView vGridView;
	private GridImageAdapter mAdapter;
	private TextView vBack;
	private TextView vTitle;
	private EditText vETTilte;
	private EditText vETConent;
	private TextView vLocation;
	private ImageView vLocationIcon;
	private View parentView;
	private Button vSubmit;
	private String doWhat;// publishNewLiving（发布新直播操作）；publishLivingReply(回复直播操作)
	private CheckBox agreement;
	private TextView agreementText;
	private String server;
	private ProgressDialog vProgressDialog;
	private Account mAccount;
	private Bundle intentBundle;
	private String mediaType;
	private String location;
	private View vETTitle_Block;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("test", "SeeLiveSubmitActivity onCreate");
		setContentView(R.layout.see_live_submit);

		// initData must run before initView, because initView reads doWhat. initData also creates
		// the grid adapter, which initListener needs.
		mContext = this;
		server = getString(R.string.app_global_address);
		vProgressDialog = new ProgressDialog(mContext);
		mAccount = Account.checkAccountInfo();
		sp = mContext.getSharedPreferences("tempData", Context.MODE_PRIVATE);

		location = readApp.locationUtil.getLocationStr();
		initData();
		initView();

		initListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Title and content are saved as a draft whenever the screen pauses, so text typed before
		// opening the album, camera or preview comes back in onResume.
		Editor editor = sp.edit();
		editor.putString("content", vETConent.getText().toString());
		editor.putString("title", vETTilte.getText().toString());
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		vETConent.setText(sp.getString("content", ""));
		vETTilte.setText(sp.getString("title", ""));
		vLocation.setText(location);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("test", "SeeLiveSubmitActivity onDestroy");
		// Clearing the draft here when the screen finishes means the next time this screen opens,
		// it starts empty. A rotation keeps it for the recreated screen's onResume.
		if (isFinishing()) {
			sp.edit().clear().commit();
		}
	}

	private void initView() {
		parentView = findViewById(R.id.see_live_submit_parent_view);
		vBack = (TextView) findViewById(R.id.title_view_right_textview);
		vBack.setVisibility(View.VISIBLE);
		vBack.setText("取消");
		vTitle = (TextView) findViewById(R.id.title);
		vTitle.setVisibility(View.VISIBLE);
		vTitle.setText("现场");
		vSubmit = (Button) findViewById(R.id.see_live_submit_btn_sub);
		vETTilte = (EditText) findViewById(R.id.see_live_submit_title);
		vETTitle_Block = findViewById(R.id.see_live_submit_title_block);
		// Only a new live post shows the title field. A reply hides it, which also skips the title
		// check in checkPublish.
		if (!TextUtils.isEmpty(doWhat) && "publishNewLiving".equals(doWhat)) {
			// 发布新直播操作
			vETTitle_Block.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(doWhat)
				&& "publishLivingReply".equals(doWhat)) {
			// 回复直播操作
			vETTitle_Block.setVisibility(View.GONE);
		}

		vETConent = (EditText) findViewById(R.id.see_live_submit_content);
		vLocation = (TextView) findViewById(R.id.see_live_submit_location);
		vLocationIcon = (ImageView) findViewById(R.id.see_live_submit_location_icon);
		// With no location string, both the icon and the label are hidden instead of showing an
		// empty line.
		if (!TextUtils.isEmpty(location)) {
			vLocation.setText(location);
		} else {
			vLocationIcon.setVisibility(View.GONE);
			vLocation.setVisibility(View.GONE);
		}

		agreement = (CheckBox) findViewById(R.id.agreement_cb);
		agreementText = (TextView) findViewById(R.id.agreement_tv);
		String text = "\"我同意"
				+ "<a href='"
				+ readApp.pubServer
				+ "resources/other/applaw.html"
				+ "'>示例+服务条款</a>"
				+ "\"";
		agreementText.setText(Html.fromHtml(text));
	}

	/**
	 * 初始化Adapter
	 */
	private void initAdapter() {
		vGridView = (NoScrollGridView) findViewById(R.id.see_live_submit_gridview);
		vGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		if ("picture".equals(mediaType)) {
			// 图片
			mAdapter = new GridImageAdapter(mContext, mDataList);
			vGridView.setAdapter(mAdapter);
		}

		if ("video".equals(mediaType)) {
			// 视频
			mAdapter = new GridImageAdapter(mContext, mDataList, videoThumbnails);
			vGridView.setAdapter(mAdapter);
		}
	}

	private void initListener() {
		// Tapping the trailing placeholder opens the picker. Tapping any other tile opens the
		// preview with request code 300, and that result removes the tile.
		vGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ("picture".equals(mediaType)) {
					// 图片
					if (position == mDataList.size() - 1
							&& mDataList.get(position).contains("default")
							&& (mDataList.size() - 1 != 9)) {
						// 点击到默认+号
						new MyPopupWindw(mContext, parentView);
					} else {
						Intent intent = new Intent(mContext,
								ImageDelActivity.class);
						intent.putExtra("position", position);
						intent.putExtra("path", mDataList.get(position));
						if (videoThumbnails != null
								&& videoThumbnails.size() > 0) {
							intent.putExtra("videoThumbnail",
									videoThumbnails.get(position));
						}
						startActivityForResult(intent, 300);
					}
				}
				if ("video".equals(mediaType)) {
					// 视频
					if (position == videoThumbnails.size() - 1
							&& videoThumbnails.get(position).contains("default")
							&& (mDataList.size() - 1 != 9)) {
						// 点击到默认+号
						new MyPopupWindw(mContext, parentView);
					} else {
						Intent intent = new Intent(mContext,
								ImageDelActivity.class);
						intent.putExtra("position", position);
						intent.putExtra("path", videoThumbnails.get(position));
						intent.putExtra("type", "video");
						startActivityForResult(intent, 300);
					}
				}
			}
		});
		// The cancel button goes through the same confirmation dialog as the back key.
		vBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelAction();
			}
		});
		// The network is checked before login. A user who is not logged in goes to login, and
		// nothing is uploaded.
		vSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkAvailable(mContext)) {
					Toast.makeText(
							mContext,
							getResources().getString(
									R.string.plz_check_network_state),
							1000).show();
					return;
				}
				if (ReaderApplication.isLogin) {
					if (checkPublish())
						upLoadImagesOrVideo();
				} else {
					Intent intent = new Intent(mContext, NewLoginActivity.class);
					startActivityForResult(intent, REQUEST_CODE_LOGIN);
				}
			}
		});
		agreementText.setMovementMethod(new MovementMethod() {
			@Override
			public void onTakeFocus(TextView widget, Spannable text,
					int direction) {
			}

			@Override
			public boolean onTrackballEvent(TextView widget, Spannable text,
					MotionEvent event) {
				System.out.println("onTrackballEvent" + event.getAction());
				return false;
			}

			@Override
			public boolean onTouchEvent(TextView widget, Spannable text,
					MotionEvent event) {
				System.out.println("onTouchEvent" + event.getAction());
				// The terms page opens in the in-app web view once the finger lifts. The link's own
				// click is not used.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Intent intent = new Intent(instance,
							SideOutWebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("URL", readApp.pubServer
							+ "resources/other/applaw.html");
					bundle.putString("columnName", "示例+服务条款");
					intent.putExtras(bundle);
					instance.startActivity(intent);
				}
				return false;
			}

			@Override
			public boolean onKeyUp(TextView widget, Spannable buffer,
					int keyCode, KeyEvent event) {
				System.out.println("onTakeFocus" + event.getAction());
				return false;
			}

			@Override
			public boolean onKeyOther(TextView view, Spannable text,
					KeyEvent event) {
				System.out.println("onKeyOther" + event.getAction());
				return false;
			}

			@Override
			public boolean onKeyDown(TextView widget, Spannable buffer,
					int keyCode, KeyEvent event) {
				System.out.println("onKeyDown" + event.getAction());
				return false;
			}

			@Override
			public boolean onGenericMotionEvent(TextView widget,
					Spannable buffer, MotionEvent event) {
				System.out.println("onGenericMotionEvent" + event.getAction());
				return false;
			}

			@Override
			public void initialize(TextView widget, Spannable text) {
				System.out.println("initialize" + "  " + text);
			}

			@Override
			public boolean canSelectArbitrarily() {
				System.out.println("canSelectArbitrarily");
				return false;
			}
		});
		// Submit starts clickable. Ticking or unticking the agreement box switches both its
		// clickability and its background.
		vSubmit.setClickable(true);
		agreement.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				vSubmit.setClickable(arg1);
				if (arg1) {
					vSubmit.setBackgroundResource(R.drawable.solid_long_btn_bg);
				} else {
					vSubmit.setBackgroundResource(R.drawable.solid_long_btn_unclickable_bg);
				}
			}
		});
	}

	/**
	 * The popup shows itself from the constructor. It fills the screen, is anchored at the bottom
	 * of the given view, takes focus, and ignores touches outside.
	 */
	public class MyPopupWindw extends PopupWindow {
		public MyPopupWindw(Context context, View view) {
			View wholeView = View.inflate(context,
					R.layout.see_select_images_popupwindow, null);
			LinearLayout vLL = (LinearLayout) wholeView
					.findViewById(R.id.see_select_images_popupwindow_ll);
			vLL.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_bottom_in2));
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setFocusable(true);
			this.setOutsideTouchable(false);
			this.setContentView(wholeView);
			this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			this.update();
			Button vB1 = (Button) wholeView
					.findViewById(R.id.see_select_images_popupwindow_btn_1);
			Button vB2 = (Button) wholeView
					.findViewById(R.id.see_select_images_popupwindow_btn_2);
			Button vB3 = (Button) wholeView.findViewById(R.id.see_select_images_popupwindow_btn_3);
			Button vB5 = (Button) wholeView
					.findViewById(R.id.see_select_images_popupwindow_btn_5);

			// Picture mode hides the video button. Video mode hides the album and camera buttons.
			if ("picture".equals(mediaType)) {
				vB2.setVisibility(View.GONE);
			}
			if ("video".equals(mediaType)) {
				vB1.setVisibility(View.GONE);
				vB3.setVisibility(View.GONE);
			}
			vB1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 从图库选择
					Intent intent = new Intent(SeeLiveSubmitActivity.this,
							AlbumActivity.class);
					// The album receives the current paths without placeholders, so "default"
					// entries never come back as real files.
					intentBundle
							.putStringArrayList(
									"dataList",
									getIntentArrayList(SeeLiveSubmitActivity.this.mDataList));
					intentBundle.putString("activityType",
							"SeeLiveSubmitActivity");
					intentBundle.putBoolean("album", true);
					intentBundle.putString("whoCalled", "picture");
					intent.putExtras(intentBundle);
					startActivityForResult(intent, 200);
					MyPopupWindw.this.dismiss();
				}
			});
			vB2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 从图库选择
					Intent intent = new Intent(SeeLiveSubmitActivity.this,
							AlbumActivity.class);
					intentBundle.putString("activityType",
							"SeeLiveSubmitActivity");
					intentBundle.putString("doWhat", doWhat);
					intentBundle.putBoolean("album", true);
					intentBundle.putString("whoCalled", "video");
					intent.putExtras(intentBundle);
					startActivityForResult(intent, 400);
					MyPopupWindw.this.dismiss();
				}
			});
			vB3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 拍摄
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
					// A fixed temp.jpg is reused for each capture. Deleting the old one stops an
					// earlier photo from being read back, and the folder is created on first use.
					File file = new File(Environment.getExternalStorageDirectory()
							+ "/examplenews/images/temp.jpg");
					if (!file.exists()) {
						file.getParentFile().mkdirs();
					} else {
						if (file.exists()) {
							file.delete();
						}
					}
					cameraUri = Uri.fromFile(file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
					startActivityForResult(intent, 100);
					MyPopupWindw.this.dismiss();
				}
			});
			vB5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 取消
					MyPopupWindw.this.dismiss();
				}
			});
		}
	}

	/**
	 * 相机
	 */
	private Uri cameraUri;

	private void initData() {
		intentBundle = getIntent().getExtras();
		if (intentBundle == null) {
			return;
		}
		seeLiving = (SeeLiving) intentBundle.getSerializable("seeLiving");
		doWhat = intentBundle.getString("doWhat");
		mediaType = intentBundle.getString("mediaType");
		// The incoming paths are copied into mDataList, so adding the placeholder does not touch
		// the caller's list. Only picture mode gets a placeholder, and only below 9 images.
		inComingDataList = (ArrayList<String>) intentBundle.getSerializable("dataList");
		videoThumbnails = (ArrayList<String>) intentBundle.getSerializable("videoThumbnails");

		if (inComingDataList != null) {
			for (int i = 0; i < inComingDataList.size(); i++) {
				mDataList.add(inComingDataList.get(i));
			}
			if ("picture".equals(mediaType) && mDataList.size() < 9) {
				mDataList.add("default");
			}
		}
		initAdapter();
	}

	/**
	 * 验证提交合法性
	 * 
	 * @return
	 */
	private boolean checkPublish() {
		// Example for a new post: [default] is rejected because nothing is selected, while [a.jpg,
		// default] passes. Replies may carry no media.
		if (vETTitle_Block.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(vETTilte.getText().toString())) {
			Toast.makeText(mContext, "请输入标题", 1000)
					.show();
			return false;
		}
		if (TextUtils.isEmpty(vETConent.getText().toString())) {
			Toast.makeText(mContext, "请输入内容", 1000)
					.show();
			return false;
		}
		if ("publishNewLiving".equals(doWhat) // 发布操作时需要校验
				&& mDataList.size() == 1 && mDataList.get(0).equals("default")) {
			Toast.makeText(mContext, "发送主播时,请最少选择一张图片或一个视频",
					1000).show();
			return false;
		}
		return true;
	}

	/**
	 * 上传图片
	 */
	public void upLoadImagesOrVideo() {
		new UploadAsyncTask().execute();
	}

	/**
	 * AsyncTask实现网络上传图片
	 */
	class UploadAsyncTask extends
			AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Submit stays unclickable until the upload returns, which blocks a second tap from
			// starting a parallel upload.
			vSubmit.setClickable(false);
			vProgressDialog.setMessage("正在提交");
			vProgressDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			ArrayList<String> fileNames = new ArrayList<String>();
			ArrayList<String> filePathList = new ArrayList<String>();
			ArrayList<HashMap<String, String>> results = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < mDataList.size(); i++) {
				// contains() matches the "default" placeholder, so it is left out of the upload.
				if (!mDataList.get(i).contains("default")) {
					File file = new File(mDataList.get(i));
					String path = mDataList.get(i);
					fileNames.add(file.getName());
					filePathList.add(path);
				}
			}
			if ("picture".equals(mediaType)) {
				// 图片
				results = ReaderHelper.postBLOthers3(readApp.uploadServer,
						filePathList, fileNames,
						SeeLiveSubmitActivity.getIMEI(mContext));
			}
			if ("video".equals(mediaType)) {
				// 视频
				filePathList.add(videoThumbnails.get(0));
				fileNames.add(new File(videoThumbnails.get(0)).getName());
				HttpUtils httpUtils = new HttpUtils();
				results = httpUtils.httpPostVideo2("video", readApp.uploadServer,
						"upload", getIMEI(mContext), ReaderApplication.siteid + "",
						filePathList, fileNames);
			}
			return results;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			vSubmit.setClickable(true);
			vProgressDialog.dismiss();
			// urls is cleared on every result, so a retried submit does not carry over URLs from
			// an earlier attempt.
			urls.clear();
			if (result != null && result.size() > 0) {
				for (int i = 0; i < result.size(); i++) {
					urls.add(result.get(i).get("url"));
				}
			}

			// A new post uses seeId "0". A reply uses SeeHelper.currentId, and if that is empty
			// nothing is sent.
			if (!TextUtils.isEmpty(doWhat) && "publishNewLiving".equals(doWhat)) { // 发布新直播操作
				if ("picture".equals(mediaType)) {
					// 图片
					publishLiving("0", "picture");
				}
				if ("video".equals(mediaType)) {
					// 视频
					publishLiving("0", "video");
				}
			} else if (!TextUtils.isEmpty(doWhat)
					&& "publishLivingReply".equals(doWhat)) { // 回复直播操作
				if (!"".equals(SeeHelper.currentId)) {
					if ("picture".equals(mediaType)) {
						// 图片
						publishLiving(SeeHelper.currentId, "picture");
					}
					if ("video".equals(mediaType)) {
						// 视频
						publishLiving(SeeHelper.currentId, "video");
					}
				} else {
					Toast.makeText(mContext, "不能回复当前直播", 1000).show();
				}
			}
			super.onPostExecute(result);
		}
	}

	// 登陆后返回通知刷新
	private static final int REQUEST_CODE_LOGIN = 1000;
	private SeeLiving seeLiving;

	private void publishLiving(String seeId, String type) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = null;
		// Coordinates and address are read again at send time, so they can differ from the label
		// set in onCreate.
		double longitude = readApp.locationUtil.getLongitude();
		double latitude = readApp.locationUtil.getLatitude();

		String address = readApp.locationUtil.getLocationStr();
		// Without an account, empty user id and name are sent.
		String userId = (mAccount == null) ? "" : mAccount.getUserId();
		String userName = (mAccount == null) ? "" : mAccount.getNickName();
		String deviceId = getIMEI(mContext);
		if ("picture".equals(type)) {
			// A failed upload, or one that returned fewer urls than the pictures sent, sends nothing
			// and shows the failure toast. A reply without pictures needs no url and is sent.
			if (urls.size() < getIntentArrayList(mDataList).size()) {
				Toast.makeText(mContext, "发布直播失败", 1000).show();
				return;
			}
			params = SeeHelper.postSeePublishLivingParams(ReaderApplication.siteid + "", "0",
					seeId, vETTilte.getText().toString(), vETConent.getText()
							.toString(), userId, userName, deviceId, urls, "",
					longitude, latitude, address);
		} else if ("video".equals(type)) {
			// Example: urls = [videoUrl, thumbUrl] gives videoUrl as the video field and
			// [thumbUrl] as the image list. A failed upload, or one that returned fewer than both,
			// sends nothing and shows the failure toast.
			if (urls.size() < 2) {
				Toast.makeText(mContext, "发布直播失败", 1000).show();
				return;
			}
			ArrayList<String> videoUrls = new ArrayList<String>();
			videoUrls.add(urls.get(1));
			String videoUrl = urls.get(0);
			params = SeeHelper.postSeePublishLivingParams(ReaderApplication.siteid + "", "0",
					seeId, vETTilte.getText().toString(), vETConent.getText()
							.toString(), userId, userName, deviceId, videoUrls,
					videoUrl, longitude, latitude, address);
		}
		Log.d("INTERFACE",
				FinalHttp.getUrlWithQueryString("live", params));
		fh.post(server + "live", params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(String data) {
						vProgressDialog.dismiss();
						Log.d("INTERFACE", "live success：" + data);
						// Only the exact body "true" counts as success. Any other body shows the
						// failure toast, and the screen stays open.
						if (data != null && data.equals("true")) {
							Toast.makeText(
									mContext,
									getResources().getString(
											R.string.commit_success), 1000)
									.show();

							CustomConstants.isActionSuccess = true;
							// The task is reported only for a logged-in user. It happens before
							// finish().
							if (ReaderApplication.isLogin) {
								readApp.taskSubmitUtil.submitTask(mContext,
										TaskType.COMMETN);
							}
							finish();
						} else {
							Toast.makeText(mContext, "发布直播失败", 1000).show();
						}
						super.onSuccess(data);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						vProgressDialog.dismiss();
						Log.d("INTERFACE", "live failure：" + strMsg + "errorNo = "
								+ errorNo);
						Toast.makeText(mContext, "发布直播失败", 1000).show();

						CustomConstants.isActionSuccess = false;
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. A cancelled album, camera or preview leaves the lists as they
		// were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 200:
				inComingDataList = (ArrayList<String>) data
						.getExtras().getSerializable("dataList");
				if (inComingDataList != null) {
					mDataList.clear();
					for (int i = 0; i < inComingDataList.size(); i++) {
						String string = inComingDataList.get(i);
						mDataList.add(string);
					}
					if (mDataList.size() < 9) {
						// The same "default" placeholder as elsewhere, which the preview's delete
						// and checkPublish look for by that exact name.
						mDataList.add("default");
					}
					mAdapter = new GridImageAdapter(mContext, mDataList);
					vGridView.setAdapter(mAdapter);
				}
				break;
			case 100:
				// 打开相机
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED))
					return;
				// The photo is decoded at a 400 by 400 bound and saved under a timestamp name, so
				// each capture gets its own file while temp.jpg is reused.
				Bitmap bitmap = ImageUtils.getUriBitmap(this, cameraUri, 400, 400);
				String sdCardPath = FileUtils.saveBitToSD(bitmap,
						System.currentTimeMillis() + ".jpg");
				// The placeholder is always last, so removing the last entry drops it. Example:
				// [a, b, default] becomes [a, b], then after the new photo [a, b, c, default].
				for (int i = 0; i < mDataList.size(); i++) {
					String string = mDataList.get(i);
					if (string.contains("default")) {
						mDataList.remove(mDataList.size() - 1);
					}
				}
				mDataList.add(sdCardPath);
				if (mDataList.size() < 9) {
					mDataList.add("default");
				}
				mAdapter.notifyDataSetChanged();
				break;
			case 300:
				// 点击图片预览后返回
				int position = data.getIntExtra("position", -1);
				// Deleting the video resets both lists to a single "default", which brings back
				// the "+" tile.
				if ("video".equals(data.getStringExtra("type"))) {
					// 点击视频预览后返回
					videoThumbnails.clear();
					videoThumbnails.add("default");
					mDataList.clear();
					mDataList.add("default");
					mAdapter = new GridImageAdapter(mContext, mDataList, videoThumbnails);
					vGridView.setAdapter(mAdapter);
				} else {
					// Example: with 9 photos and no placeholder, deleting one leaves 8 and puts
					// "default" back at the end.
					mDataList.remove(position);
					if (mDataList.size() != 1 && mDataList.size() < 9
							&& !mDataList.contains("default")) {
						mDataList.add(mDataList.size(), "default");
					}
				}
				mAdapter.notifyDataSetChanged();
				break;
			case 400:
				// 预览视频返回
				Bundle videoBundle = data.getExtras();
				inComingDataList = (ArrayList<String>) videoBundle
						.getSerializable("dataList");
				// The picked paths replace mDataList, which the upload and checkPublish read, and the
				// grid is rebuilt from them and their thumbnails. An empty pick leaves both lists as
				// they were.
				if (inComingDataList != null && !inComingDataList.isEmpty()) {
					videoThumbnails = (ArrayList<String>) videoBundle
							.getSerializable("videoThumbnails");
					mDataList.clear();
					mDataList.addAll(inComingDataList);
					mAdapter = new GridImageAdapter(mContext, mDataList,
							videoThumbnails);
					vGridView.setAdapter(mAdapter);
				}
				break;
			// 登陆成功，刷新
			case REQUEST_CODE_LOGIN:
				mAccount = Account.checkAccountInfo();
				break;

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Filled in onPostExecute in the order the upload returned its results.
	 */
	private ArrayList<String> urls = new ArrayList<String>();

	@Override
	public void onBackPressed() {
		cancelAction();
	}

	private void cancelAction() {
		LayoutInflater lif = LayoutInflater.from(this);
		LinearLayout textEntryView = (LinearLayout) lif.inflate(
				R.layout.baoliao_cancel_alert, null);

		Dialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before the custom layout is set on its window, so this layout
		// replaces the default alert content.
		dialog.show();
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		// 设置窗口的内容页面,baoliao_cancel_alert.xml文件中定义view内容
		window.setContentView(textEntryView);
		Button vBtnOK = (Button) textEntryView.findViewById(R.id.btn_ok);
		Button vBtnCancel = (Button) textEntryView.findViewById(R.id.btn_cancel);
		vBtnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming drops the selection and clears the saved draft, so nothing is
				// restored next time.
				mDataList = null;
				inComingDataList = null;
				sp.edit().clear().commit();
				finish();
			}
		});
		vBtnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
		ArrayList<String> temp = new ArrayList<String>();
		for (String string : dataList) {
			// contains() drops the "default" placeholder.
			if (!string.contains("default")) {
				temp.add(string);
			}
		}
		return temp;
	}

	/**
	 * 获取唯一设备编码
	 * 
	 * @param context
	 *            上下文
	 * @return String 获取的设备号
	 */
	public static String getIMEI(Context context) {
		// getDeviceId requires the READ_PHONE_STATE permission, and it can return null on devices
		// without telephony.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
