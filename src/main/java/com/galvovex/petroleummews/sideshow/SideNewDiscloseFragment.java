/*
 * Collects a categorized tip (a type, text, contact name and phone) with photos or a video,
 * validates it and uploads it in the background. Name and phone are prefilled from the stored
 * account. mDataList holds the chosen media paths plus a trailing "camera_default" add tile while
 * it has fewer than nine entries, and mDataListName runs beside it. Media arrive in
 * onActivityResult from the camera (request 100, launched by mLoadingRunnable after a permission
 * check), the album picker (200) and the preview/delete screen (300). submit checks the form,
 * strips the placeholders and runs SubmitTask, which hands upload progress to UpateHandle.
 */
package com.galvovex.petroleummews.sideshow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.ToastUtils;
import com.galvovex.petroleummews.util.multiplechoicealbun.AlbumActivity;
import com.galvovex.petroleummews.util.multiplechoicealbun.ImageDelActivity;
import com.galvovex.petroleummews.util.multiplechoicealbun.adpter.GridImageAdapter;
import com.galvovex.petroleummews.util.multiplechoicealbun.util.FileUtils;
import com.galvovex.petroleummews.util.multiplechoicealbun.util.ImageUtils;
import com.mob.tools.utils.DeviceHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SideNewDiscloseFragment extends BaseFragment {
	private String TAG = SideNewDiscloseFragment.class.getSimpleName();
	/**
	 * Static, so every instance of this fragment shares it. submit sets it just before the task
	 * starts and onPostExecute clears it; the back button and onBackPressed refuse to leave while
	 * it is true.
	 */
	public static boolean isupload;
	private Context mContext;// 上下文
	private TextView title_text;// 标题栏文字
	private String userId;
	private Account accountInfo;
	private View parentView;// 要显示选择窗口的容器
	private Activity activity;
	private ReaderApplication readApp;
	private RelativeLayout vBack;

	/*********************** 相机权限请求 ***********************/
	private static final int REQUEST_PERMISSION_CODE = 100;

	/**
	 * Holds only the CAMERA permission and is passed to requestPermissions together with
	 * REQUEST_PERMISSION_CODE.
	 */
	private static String[] PERMISSIONS_STORAGE = { Manifest.permission.CAMERA };

	/**
	 * These values are compared with mediaType, which comes from the album result or is set by the
	 * camera case, and are passed on to ImageDelActivity.
	 */
	private static final String TYPE_PICTURE = "picture";
	private static final String TYPE_VIDEO = "video";

	private GridView vGridView;
	private GridImageAdapter mAdapter;// 自定义的适配器
	private Button submitBtn;
	/**
	 * Mirrors the agreement checkbox. It starts checked, and the submit button is clickable only
	 * while it is true.
	 */
	private boolean isChexkBoxChecked = true;
	/**
	 * Paths shown in the grid, in order. While fewer than nine entries are present, the last one
	 * is the "camera_default" tile. After submit strips the tile, the list is handed to the upload
	 * as is.
	 */
	public ArrayList<String> mDataList = new ArrayList<String>();// 路径List
	/**
	 * Video thumbnail paths, index-aligned with mDataList when mediaType is video. Only the album
	 * result fills it.
	 */
	public ArrayList<String> videoThumbnails = new ArrayList<String>();// 视频缩略图路径List
	/**
	 * Parallel to mDataList: "CameraName.jpg" for camera shots, the file name for album picks, and
	 * "camera_default" for the tile.
	 */
	public ArrayList<String> mDataListName = new ArrayList<String>();// 名称List
	public ArrayList<String> inComingDataList = new ArrayList<String>();// 传入的数据list
	/**
	 * Stays empty until a type button is pressed. submitCheck rejects a blank value, and
	 * changeTypeButtonState(5) resets it to empty.
	 */
	private String type = "";// 报料类型
	/**
	 * Index i is shown on type button i+1 and copied into type when that button is pressed.
	 */
	private String[] types = { "线索", "投诉", "举报", "求助" };

	private String nameStr;
	private String contentStr;
	private String phoneStr;
	private TextView contentView;
	private TextView nameView;
	private TextView phoneView;
	private ImageView agreementImage;
	private TextView agreementText;
	/**
	 * The type label in brackets followed by the content, built in submit and sent as "topic".
	 */
	private String topicStr;
	/**
	 * Read again on every submit. It is sent as userOtherID and also passed straight to
	 * subBLInfo3.
	 */
	private String phoneIMEIStr;// 当前手机IMEI串号(用户标识)

	/*********************** 新扩展的标题类型 ***********************/
	private Button vTypeBtn1, vTypeBtn2, vTypeBtn3, vTypeBtn4;
	private ImageView icon1, icon2, icon3, icon4;
	/*********************** 相机调用 ***********************/
	private Uri cameraUri;
	/**
	 * Null until the first media is chosen. It decides which path the preview screen receives and
	 * whether the popup hides the video button.
	 */
	private String mediaType;// 媒体类型(video\picture)
	private String mDataFrom;

	/**
	 * Created in onCreate and passed to subBLInfo3 to receive progress messages. cancelAction
	 * removes its pending what == 1 messages before finishing.
	 */
	private UpateHandle upateHandle;

	/**
	 * The account is loaded here, before onCreateView, so that initView can prefill the name and
	 * phone fields from nameStr and phoneStr.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		activity = getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		upateHandle = new UpateHandle(activity);
		getAccountInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.baoliao_submit, container, false);
		// initView must run first: it creates mAdapter, which initData then notifies.
		initView(view);
		initData();
		return view;
	}

	/**
	 * 初始化View
	 */
	private void initView(View view) {
		title_text = (TextView) view.findViewById(R.id.title_text);
		parentView = view.findViewById(R.id.baoliao_layout);

		contentView = (TextView) view.findViewById(R.id.BL_ET_content);
		nameView = (TextView) view.findViewById(R.id.BL_ET_name);

		title_text.setText("报料");

		vTypeBtn1 = (Button) view.findViewById(R.id.baoliao_btn_1);
		vTypeBtn2 = (Button) view.findViewById(R.id.baoliao_btn_2);
		vTypeBtn3 = (Button) view.findViewById(R.id.baoliao_btn_3);
		vTypeBtn4 = (Button) view.findViewById(R.id.baoliao_btn_4);

		icon1 = (ImageView) view.findViewById(R.id.baoliao_duigou_1);
		icon2 = (ImageView) view.findViewById(R.id.baoliao_duigou_2);
		icon3 = (ImageView) view.findViewById(R.id.baoliao_duigou_3);
		icon4 = (ImageView) view.findViewById(R.id.baoliao_duigou_4);

		vTypeBtn1.setText(types[0]);
		vTypeBtn2.setText(types[1]);
		vTypeBtn3.setText(types[2]);
		vTypeBtn4.setText(types[3]);

		// nameStr and phoneStr come from getAccountInfo. They stay null when there is no account,
		// and the fields are then left empty.
		if (!StringUtils.isBlank(nameStr)) {
			nameView.setText(nameStr);
		}
		phoneView = (TextView) view.findViewById(R.id.BL_ET_tel);
		if (!StringUtils.isBlank(phoneStr)) {
			phoneView.setText(phoneStr);
		}
		if (!StringUtils.isBlank(nameStr)) {
			nameView.setText(nameStr);
		}

		agreementImage = (ImageView) view.findViewById(R.id.agreement_checkbox);
		agreementText = (TextView) view.findViewById(R.id.agreement_tv);
		vBack = (RelativeLayout) view.findViewById(R.id.backBtn);
		vBack.setVisibility(View.VISIBLE);
		submitBtn = (Button) view.findViewById(R.id.BL_btn_sub_bottom);
		vGridView = (GridView) view.findViewById(R.id.see_live_submit_gridview);
		vGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter wraps the mDataList object itself, so edits to the list show up after
		// notifyDataSetChanged without building a new adapter.
		mAdapter = new GridImageAdapter(mContext, mDataList);
		vGridView.setAdapter(mAdapter);
		// Listeners are wired last because they dereference every view found above.
		initListener();
	}

	/**
	 * 初始化Listener
	 */
	private void initListener() {
		// Opens the terms page in SideOutWebViewActivity, with a URL built from the application's
		// pubServer.
		agreementText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SideOutWebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("URL", readApp.pubServer + "resources/other/applaw.html");
				bundle.putString("columnName", "油立方客户端服务条款");// 增加栏目名称
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
		// The tile path contains "default". When the tile is last and not the tenth entry, tapping
		// it opens MyPopupWindw. Any other tap opens the preview. Example: with
		// ["a.jpg","camera_default"], index 1 opens the popup and index 0 previews a.jpg.
		vGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 根据item写跳转逻辑.两种跳转：1、编辑态下点击加号进入图片选择器.2、编辑态下点击图片进入预览界面进行删减图片.
				HideInput(vGridView); // 此处先隐藏软键盘
				/************************* 判断item是普通图片还是“添加图”进而作不同的操作 *************************/
				if (mDataList.get(position).contains("default") && position == mDataList.size() - 1
						&& mDataList.size() - 1 != 9) { // 添加图
					/************************* 点击添加图弹出弹窗，选择拍照或从相册中选择进而跳相应页面 *************************/
					new MyPopupWindw(mContext, parentView).setOutsideTouchable(true);
				} else { // 进预览页面
					// The position is returned with result 300 and names the entry to delete.
					Intent intent = new Intent(mContext, ImageDelActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("mediaType", mediaType);
					Log.e("AAA", "AAA----deleteiamgepath:" + mDataList.get(position));
					// Pictures send their own path and videos send the thumbnail at the same
					// index. When mediaType is null, no path extra is added.
					if (TYPE_PICTURE.equals(mediaType)) {
						intent.putExtra("path", mDataList.get(position));
					} else if (TYPE_VIDEO.equals(mediaType)) {
						intent.putExtra("path", videoThumbnails.get(position));
					}
					startActivityForResult(intent, 300);
				}
			}
		});
		// While an upload is running, this shows a toast instead of leaving.
		vBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isupload) {
					cancelAction();
				} else {
					Toast.makeText(mContext, "正在提交报料", Toast.LENGTH_SHORT).show();
				}
			}
		});
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		// Reset to checked whenever the listeners are wired, matching the initial checked image
		// and the clickable submit button.
		isChexkBoxChecked = true;
		agreementImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isChexkBoxChecked) {
					isChexkBoxChecked = true;
					agreementImage.setImageResource(R.drawable.checkbox_press);
				} else {
					isChexkBoxChecked = false;
					agreementImage.setImageResource(R.drawable.checkbox_normal);
				}
				Log.i(TAG, "isChexkBoxChecked: " + isChexkBoxChecked);
				// Unchecking makes submit unclickable and greys its background. Checking again
				// restores both.
				submitBtn.setClickable(isChexkBoxChecked);
				if (isChexkBoxChecked) {
					submitBtn.setBackgroundResource(R.drawable.solid_long_btn_bg);
				} else {
					submitBtn.setBackgroundResource(R.drawable.solid_long_btn_unclickable_bg);
				}
			}
		});

		// The four buttons map to indexes 1 to 4 of changeTypeButtonState, which pick types[0] to
		// types[3].
		vTypeBtn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeTypeButtonState(1);
			}
		});

		vTypeBtn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeTypeButtonState(2);
			}
		});

		vTypeBtn3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeTypeButtonState(3);
			}
		});

		vTypeBtn4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeTypeButtonState(4);
			}
		});
	}

	/**
	 * Gives the chosen button the edit_bg2 background and shows its check icon, and resets the
	 * others. Index 5 clears everything and empties type; clearData uses it for this. Any other
	 * index changes nothing.
	 */
	private void changeTypeButtonState(int index) {
		switch (index) {
		case 1:
			vTypeBtn1.setBackgroundResource(R.drawable.edit_bg2);
			vTypeBtn2.setBackgroundResource(R.drawable.edit_bg);
			vTypeBtn3.setBackgroundResource(R.drawable.edit_bg);
			vTypeBtn4.setBackgroundResource(R.drawable.edit_bg);
			icon1.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.GONE);
			icon3.setVisibility(View.GONE);
			icon4.setVisibility(View.GONE);
			type = types[0];
			break;
		case 2:
			vTypeBtn1.setBackgroundResource(R.drawable.edit_bg);
			vTypeBtn2.setBackgroundResource(R.drawable.edit_bg2);
			vTypeBtn3.setBackgroundResource(R.drawable.edit_bg);
			vTypeBtn4.setBackgroundResource(R.drawable.edit_bg);
			icon1.setVisibility(View.GONE);
			icon2.setVisibility(View.VISIBLE);
			icon3.setVisibility(View.GONE);
			icon4.setVisibility(View.GONE);
			type = types[1];
			break;
		case 3:
			vTypeBtn1.setBackgroundResource(R.drawable.edit_bg);
			vTypeBtn2.setBackgroundResource(R.drawable.edit_bg);
			vTypeBtn3.setBackgroundResource(R.drawable.edit_bg2);
			vTypeBtn4.setBackgroundResource(R.drawable.edit_bg);
			icon1.setVisibility(View.GONE);
			icon2.setVisibility(View.GONE);
			icon3.setVisibility(View.VISIBLE);
			icon4.setVisibility(View.GONE);
			type = types[2];
			break;
		case 4:
			vTypeBtn1.setBackgroundResource(R.drawable.edit_bg);
			vTypeBtn2.setBackgroundResource(R.drawable.edit_bg);
			vTypeBtn3.setBackgroundResource(R.drawable.edit_bg);
			vTypeBtn4.setBackgroundResource(R.drawable.edit_bg2);
			icon1.setVisibility(View.GONE);
			icon2.setVisibility(View.GONE);
			icon3.setVisibility(View.GONE);
			icon4.setVisibility(View.VISIBLE);
			type = types[3];
			break;
		case 5:
			vTypeBtn1.setBackgroundResource(R.drawable.edit_bg);
			vTypeBtn2.setBackgroundResource(R.drawable.edit_bg);
			vTypeBtn3.setBackgroundResource(R.drawable.edit_bg);
			vTypeBtn4.setBackgroundResource(R.drawable.edit_bg);
			icon1.setVisibility(View.GONE);
			icon2.setVisibility(View.GONE);
			icon3.setVisibility(View.GONE);
			icon4.setVisibility(View.GONE);
			type = "";
			break;
		}
	}

	/**
	 * 提交爆料信息
	 */
	private void submit() {

		// Hides the keyboard, then reads the fields fresh from the views. Account values loaded
		// earlier are replaced by whatever the user typed.
		HideInput(vGridView);
		contentStr = contentView.getText().toString().trim();
		nameStr = nameView.getText().toString().trim();
		phoneStr = phoneView.getText().toString().trim();
		phoneIMEIStr = BaseActivity.getIMEI(mContext);
		// 信息提交至服务器
		if (submitCheck()) {
			// submitCheck toasts and returns false at the first failing field, so nothing is sent
			// unless every check passes.
			Log.e("AAA", "AAA-mDataList-size-0:" + mDataList.size());
			Log.e("AAA", "AAA-mDataListName-size-0:" + mDataListName.size());
			// Placeholders are taken out of both lists so that only real media paths and names
			// reach ReaderHelper.subBLInfo3. onPostExecute puts the add tile back after the task
			// ends.
			for (int i = 0; i < mDataList.size(); i++) {
				if (mDataList.get(i).contains("camera_default")) {
					mDataList.remove(i);
				}
			}
			for (int i = 0; i < mDataListName.size(); i++) {
				if (mDataListName.get(i).contains("camera_default")) {
					mDataListName.remove(i);
				}
			}
			Log.e("AAA", "AAA-mDataList-size-1:" + mDataList.size());
			Log.e("AAA", "AAA-mDataListName-size-1:" + mDataListName.size());

			// 标题加上报料类型前缀
			if (contentStr.length() > 50) {
				// The threshold looks only at content length. Content of 60 characters gives a
				// 49-character topic. Content of exactly 50 characters is not cut, so with a
				// two-character type the topic is 54 characters.
				topicStr = ("【" + type + "】" + contentStr).substring(0, 49);
			} else {
				topicStr = "【" + type + "】" + contentStr;
			}

			ArrayList<NameValuePair> submitParams = new ArrayList<NameValuePair>();
			String siteID = readApp.siteid + "";
			submitParams.add(new BasicNameValuePair("siteID", siteID));
			submitParams.add(new BasicNameValuePair("rootID", "0"));
			submitParams.add(new BasicNameValuePair("topic", topicStr));
			submitParams.add(new BasicNameValuePair("content", contentStr));
			submitParams.add(new BasicNameValuePair("contactNo", phoneStr));
			// Without an account userId is null, and "0" is sent instead.
			submitParams.add(new BasicNameValuePair("userID", userId == null ? "0" : userId));
			submitParams.add(new BasicNameValuePair("userName", nameStr));
			submitParams.add(new BasicNameValuePair("userOtherID", phoneIMEIStr));
			// The flag is set and the button locked before execute, so a second tap or the back
			// button cannot act while the task is queued.
			isupload = true;
			submitBtn.setClickable(false);
			new SubmitTask().execute(submitParams);

		}
	}

	/**
	 * 隐藏输入法
	 * 
	 * @param view
	 */
	private void HideInput(View view) {
		// The token of any view attached to this window is enough to close the soft keyboard.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 清除文本内容和选中的图片文件
	 */
	private void clearData() {
		// Runs only after a successful upload. It empties the media lists, the content text and
		// the type, and leaves the name and phone as typed.
		if (mDataListName != null) {
			mDataListName.clear();
		}
		if (mDataList != null) {
			mDataList.clear();
		}
		if (inComingDataList != null) {
			inComingDataList.clear();
		}

		// 清除文本
		contentView.setText("");

		// 清除类型选中状态
		changeTypeButtonState(5);

		// The list was just cleared, so its size is 0 here and the tile is always re-added.
		// mDataListName gets no tile entry.
		if (mDataList.size() < 9) {
			mDataList.add("camera_default");
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 提交检查
	 */
	private boolean submitCheck() {

		// Checks run in this order: type, content, name, phone present, phone format. Only the
		// first failure is reported.
		if (StringUtils.isBlank(type)) {
			Toast.makeText(mContext, "请选择报料类型", Toast.LENGTH_LONG).show();
			return false;
		}
		if (StringUtils.isBlank(contentStr)) {
			Toast.makeText(mContext, "请输入报料内容", Toast.LENGTH_LONG).show();
			return false;
		}

		if (StringUtils.isBlank(nameStr)) {
			Toast.makeText(mContext, "请输入联系人姓名", Toast.LENGTH_LONG).show();
			return false;
		}
		if (StringUtils.isBlank(phoneStr)) {
			Toast.makeText(mContext, "请输入联系电话", Toast.LENGTH_LONG).show();
			return false;
		}
		if (!isMobileNO(phoneStr)) {
			Toast.makeText(mContext, "手机号码格式不正确，请重新输入", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * 检查号码是否合法
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches() needs the whole string to fit: one of the listed three-digit prefixes followed
		// by exactly eight digits. "13812345678" passes, while "12812345678" and "+8613812345678"
		// fail. A null argument throws inside the try, and the method returns false.
		try {
			Pattern p = Pattern.compile("(13[0-9]|14[57]|15[012356789]|17[678]|18[02356789])\\d{8}");
			Matcher m = p.matcher(mobiles);
			return m.matches();
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 数据初始化
	 */
	private void initData() {

		// 得到activity传过来的bundle对象，包含数据
		Bundle bundle = getArguments();
		// The arguments may carry a single "path" and a "dataList". When there are no arguments,
		// inComingDataList keeps its initial empty list. A bundle without "dataList" sets it to
		// null, which the next check skips.
		if (bundle != null) {
			String path = bundle.getString("path");
			inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
			if (path != null) {
				mDataList.add(path);
			}
		}
		if (inComingDataList != null) {
			for (int i = 0; i < inComingDataList.size(); i++) {
				String path = inComingDataList.get(i);
				mDataList.add(path);
			}
		}
		// 为 add 按钮 添加默认位置 默认图 camera_default
		if (mDataList.size() < 9) {
			mDataList.add("camera_default");
		}
		mAdapter.notifyDataSetChanged();
	}

	/*********************** 相机权限检查 ***********************/
	private void requestCameraPermissions() {
		// When the permission is missing, this asks through the activity with code 100. When it is
		// granted, the runnable is posted to the decor view and then to mHandler, so the camera
		// opens on the main thread after pending UI work.
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
		} else {
			// 已有权限，直接打开相机
			getActivity().getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					mHandler.post(mLoadingRunnable);
				}
			});
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSION_CODE) {
			// Only the first result is checked because only one permission is requested. A denial
			// just shows a toast.
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				getActivity().getWindow().getDecorView().post(new Runnable() {
					@Override
					public void run() {
						mHandler.post(mLoadingRunnable);
					}
				});
			} else {
				ToastUtils.toastShow(getActivity(), "用户已拒绝");
			}
		}
	}

	/**
	 * Used only to post mLoadingRunnable. handleMessage adds no behavior.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		};
	};

	/**
	 * Only RESULT_OK results are handled. The notify at the end still runs for cancelled results,
	 * except when the camera case returns early.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		if (resultCode == Activity.RESULT_OK) {
			Log.e("Baoliao", "BBB-requestCode:" + requestCode);
			switch (requestCode) {
			case 100: {// 拍照
				// Without mounted external storage this returns before touching the lists or the
				// adapter.
				mediaType = TYPE_PICTURE;
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					return;
				}
				Log.e("AAA", "AAA-camera-time-0:" + System.currentTimeMillis());
				/************************* 相机拍照压缩保存图片并加载GridView *************************/
				Bitmap photoBmp = ImageUtils.getUriBitmap(activity, cameraUri, 400, 400);
				// The photo at cameraUri is decoded with 400x400 bounds and saved under a name
				// made from the current time in milliseconds.
				String cameraImagePath = FileUtils.saveBitToSD(photoBmp, System.currentTimeMillis() + ".jpg");
				Log.e("AAA", "AAA-camera-time-1:" + System.currentTimeMillis());
				Log.e("AAA", "AAA-camera-cameraImagePath:" + cameraImagePath);
				Log.e("AAA", "AAA-camera-mDataList-0:" + mDataList.size());
				 // Whenever an entry containing camera_default is found, the last element is
				 // removed. With the tile kept at the end, this takes the tile off before the new
				 // photo is appended.
				 for (int i = 0; i < mDataList.size(); i++) {  
					 if (mDataList.get(i).contains("camera_default")) { 
						 mDataList.remove(mDataList.size() - 1); 
					 }
				 }
				Log.e("AAA", "AAA-camera-mDataList-1:" + mDataList.size());
				mDataList.add(cameraImagePath);
				// Every camera shot is given the fixed name "CameraName.jpg" in the names list.
				mDataListName.add("CameraName" + ".jpg");

				// The tile goes back into both lists, keeping them the same length while there is
				// room.
				if (mDataList.size() < 9) {
					mDataList.add("camera_default");
					mDataListName.add("camera_default");
				}

				// A new adapter is built over the same mDataList, with the current thumbnails
				// attached.
				mAdapter = new GridImageAdapter(mContext, mDataList, videoThumbnails);
				vGridView.setAdapter(mAdapter);
			}
				break;
			case 200:// 相册
				Bundle bundle = returnedIntent.getExtras();
				mediaType = bundle.getString("mediaType");
				Log.e("AAA", "AAA-album-poro:" + mediaType);
				if (TYPE_PICTURE.equals(mediaType)) {
					// The album returns the full selection, so the current lists are replaced
					// rather than added to. Example: ["/x/a.jpg","/x/b.jpg"] gives names
					// ["a.jpg","b.jpg"] and three grid entries with the tile.
					inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
					if (inComingDataList != null) {
						Log.e("AAA", "AAAA---baoliao--inComingDataList:" + inComingDataList.size());
						mDataList.clear();
						mDataListName.clear();
						for (int i = 0; i < inComingDataList.size(); i++) {
							String path = inComingDataList.get(i);
							mDataList.add(path);
							String name = new File(path).getName();
							mDataListName.add(name);
						}
						if (mDataList.size() < 9) {
							mDataList.add("camera_default");
							mDataListName.add("camera_default");
						}
						mAdapter = new GridImageAdapter(mContext, mDataList);
						vGridView.setAdapter(mAdapter);
					}
				} else if (TYPE_VIDEO.equals(mediaType)) {
					// This branch adds no tile, so after a video is picked the grid shows only the
					// video entries and no add button.
					videoThumbnails = (ArrayList<String>) bundle.getSerializable("videoThumbnails");
					inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
					if (inComingDataList != null) {
						mDataList.clear();
						mDataListName.clear();
						for (int i = 0; i < inComingDataList.size(); i++) {
							String path = inComingDataList.get(i);
							mDataList.add(path);
							String name = new File(path).getName();
							mDataListName.add(name);
						}
						mAdapter = new GridImageAdapter(mContext, mDataList, videoThumbnails);
						vGridView.setAdapter(mAdapter);
					}
				}

				break;
			case 300:// 预览页删除
				// The preview screen echoes back the position and mediaType it was given. The
				// position defaults to -1 when absent.
				int postion = returnedIntent.getIntExtra("position", -1);
				String poroType = returnedIntent.getStringExtra("mediaType");
				if (poroType.equals(TYPE_PICTURE)) {
					// The same index is removed from both lists. The tile is appended again if
					// there is room and it is missing.
					mDataList.remove(postion);
					mDataListName.remove(postion);
					Log.e("AAA", "AAA-remove-image-1->" + mDataList.size());
					if (mDataList.size() < 9 && !mDataList.contains("camera_default")) {
						mDataList.add(mDataList.size(), "camera_default");
					}
				} else if (poroType.equals(TYPE_VIDEO)) {
					// Deleting a video resets the grid to just the tile, so a new picture or video
					// can be chosen.
					mDataList.clear();
					mDataListName.clear();
					mDataList.add("camera_default");
				}
				// This adapter has no thumbnails. After a video reset only the tile remains, so
				// none are needed.
				mAdapter = new GridImageAdapter(mContext, mDataList);
				vGridView.setAdapter(mAdapter);
				break;
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("SeeLiveSubmitActivity", "onSaveInstanceState");
	}

	private void getAccountInfo() {
		// A null account leaves userId, phoneStr and nameStr null. submit then sends userID "0"
		// and uses whatever the user types.
		accountInfo = Account.checkAccountInfo();
		if (accountInfo != null) {
			userId = accountInfo.getUserId();
			phoneStr = accountInfo.getPhone();
			nameStr = accountInfo.getNickName();
		}
	}

	/**
	 * This is not a Fragment override; it runs only when the host calls it, and applies the same
	 * upload guard as the back button.
	 */
	public void onBackPressed() {
		if (!isupload) {
			cancelAction();
		} else {
			Toast.makeText(mContext, "正在提交报料", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 退出操作处理
	 */
	private void cancelAction() {
		// A confirmation dialog appears only when some content has been typed. Otherwise the
		// activity finishes at once.
		if (!contentView.getText().toString().trim().equals("")) {
			final LinearLayout mView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.baoliao_cancel_alert, null);

			final Dialog dialog = new AlertDialog.Builder(activity).create();
			dialog.show();
			dialog.setCancelable(true);
			dialog.getWindow().setContentView(mView);
			Button cancelBtn = (Button) mView.findViewById(R.id.btn_ok);
			Button closeBtn = (Button) mView.findViewById(R.id.btn_cancel);
			// Confirming drops the pending progress messages and the list references, then
			// finishes the host activity.
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					upateHandle.removeMessages(1);
					mDataList = null;
					inComingDataList = null;
					activity.finish();
				}
			});
			// Closing the dialog keeps the user on the form with everything intact.
			closeBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		} else {
			activity.finish();
		}
	}

	// 选择相册图片、视频或拍照的弹窗
	public class MyPopupWindw extends PopupWindow {

		/**
		 * A full-screen, focusable popup shown at the bottom of parent, with a slide-in animation.
		 * The setOutsideTouchable(false) below is overridden by the caller, which sets it to true
		 * after construction.
		 */
		public MyPopupWindw(Context context, View parent) {
			View view = View.inflate(context, R.layout.see_select_images_popupwindow, null);
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.see_select_images_popupwindow_ll);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in2));

			int w = WindowManager.LayoutParams.MATCH_PARENT;
			int h = WindowManager.LayoutParams.MATCH_PARENT;

			setWidth(w);
			setHeight(h);
			setFocusable(true);
			setOutsideTouchable(false);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button btn1 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_1);
			Button btn2 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_2);
			Button btn3 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_3);
			Button btn4 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_4);
			Button btn5 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_5);

			// 已选了图片时不再允许选视频
			if (mediaType != null && !mediaType.equals("")) {
				// Once a picture is in the list alongside the tile, the video button (btn2) is
				// hidden. Example: ["a.jpg","camera_default"] hides it. After deleting back to
				// ["camera_default"], the size is 1 and it shows again.
				if (TYPE_PICTURE.equals(mediaType)) {
					if (mDataList.size() > 1) {
						btn2.setVisibility(View.GONE);
					}
				}
			}

			// Opens the album for pictures and passes the current paths without placeholders, so
			// the picker can preselect them. The result comes back as 200.
			btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent albumIntent = new Intent(activity, AlbumActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("dataList", getIntentArrayList(mDataList));
					bundle.putString("activityType", "BaoLiaoActivity");
					bundle.putString("whoCalled", TYPE_PICTURE);
					albumIntent.putExtras(bundle);
					startActivityForResult(albumIntent, 200);
					dismiss();
				}

			});
			// The popup opens only from a tile inside mDataList, so the size check holds here. No
			// current selection is passed for videos.
			btn2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mDataList.size() > 0) {
						Intent videoAlbumIntent = new Intent(activity, AlbumActivity.class);
						Bundle videoBundle = new Bundle();
						videoBundle.putString("activityType", "BaoLiaoActivity");
						videoBundle.putString("whoCalled", TYPE_VIDEO);
						videoAlbumIntent.putExtras(videoBundle);
						startActivityForResult(videoAlbumIntent, 200);
						dismiss();
					}
				}

			});
			// Goes through the permission check, which either asks for CAMERA or launches
			// mLoadingRunnable.
			btn3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					requestCameraPermissions();
					dismiss();
				}
			});
			// The remaining two buttons only close the popup.
			btn4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			btn5.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/**
	 * Drops every path containing "default", which also removes a real path with that word in it.
	 * Example: ["/a.jpg","camera_default"] becomes ["/a.jpg"].
	 */
	private ArrayList<String> getIntentArrayList(ArrayList<String> list) {
		ArrayList<String> newList = new ArrayList<String>();
		for (String path : list) {
			if (!path.contains("default")) {
				newList.add(path);
			}
		}
		return newList;
	}

	/**
	 * 提交报料AsyncTask类
	 */
	private class SubmitTask extends AsyncTask<ArrayList<NameValuePair>, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			// Locks the form while uploading and shows a preparing label until UpateHandle reports
			// progress.
			submitBtn.setClickable(false);
			contentView.setEnabled(false);
			vGridView.setEnabled(false);
			nameView.setEnabled(false);
			phoneView.setEnabled(false);
			submitBtn.setText("准备提交...");
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(ArrayList<NameValuePair>... params) {
			// Runs off the main thread and reads the field lists directly, which submit has
			// already stripped of placeholders. Progress messages go to upateHandle.
			return ReaderHelper.subBLInfo3(mediaType, upateHandle, readApp.disclosureServer, readApp.uploadServer, params[0], mDataList, mDataListName,
					phoneIMEIStr, readApp.siteid + "", "tipoff");
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				isupload = false;
				Toast.makeText(mContext, R.string.ask_submint_success, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(mContext, "提交失败", Toast.LENGTH_LONG).show();
			}
			// Cleared on both outcomes so the back button works again after a failure.
			isupload = false;
			submitBtn.setClickable(true);
			contentView.setEnabled(true);
			vGridView.setEnabled(true);
			nameView.setEnabled(true);
			phoneView.setEnabled(true);
			submitBtn.setText("提交");

			// Inputs are re-enabled either way. The form is cleared only after a successful
			// upload; on failure typed content and chosen media are kept and the add tile restored.
			if (result) {
				clearData();
			} else if ((mDataList.isEmpty() || !TYPE_VIDEO.equals(mediaType)) && mDataList.size() < 9) {
				mDataList.add("camera_default");
				mDataListName.add("camera_default");
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Holds the activity only weakly, but handleMessage uses the fragment's submitBtn. Message 1
	 * carries an uploadProgress value in its data bundle.
	 */
	@SuppressLint("HandlerLeak")
	class UpateHandle extends Handler {

		WeakReference<Activity> mActivity;

		UpateHandle(Activity activity) {
			mActivity = new WeakReference<Activity>(activity);
		}

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				int progress = bundle.getInt("uploadProgress");
				// Below 100 the button shows the in-progress label. At 100 it keeps its current
				// text until onPostExecute resets it.
				if (progress < 100) {
					submitBtn.setText("提交中");
				}
				Log.e("AAA", "AAA-progress:" + progress);
			}

		}
	}

	/**
	 * Builds a capture intent that writes to a fixed temp.jpg in external storage. The first time,
	 * the parent folders are created; after that the old file is deleted so the camera writes a
	 * fresh one. getUriForFile needs a FileProvider declared with the package name plus
	 * ".fileprovider" as its authority. The photo is read back in onActivityResult case 100
	 * through cameraUri.
	 */
	private Runnable mLoadingRunnable = new Runnable() {
		public void run() {
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			File file = new File(Environment.getExternalStorageDirectory() + "/petroleumnews/images/temp.jpg");
			if (!file.exists()) {
				file.getParentFile().mkdirs();
			} else {
				if (file.exists()) {
					file.delete();
				}
			}
			cameraUri = FileProvider.getUriForFile(getActivity().getApplicationContext(),
					DeviceHelper.getApplication().getApplicationInfo().packageName + ".fileprovider", file);
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(getImageByCamera, 100);
		}
	};

}
