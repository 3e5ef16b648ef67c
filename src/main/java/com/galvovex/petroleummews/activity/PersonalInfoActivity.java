/*
 * Lets a logged-in user view and edit profile fields, change the password, replace the head photo
 * and log out. onCreate copies the saved Account into member fields that prefill the form. The
 * title-bar confirm button reads the fields back, checks them in checkInfo against the MD5
 * password kept in the "user_info" preferences, and posts them to the member-center modify
 * endpoint; on success it updates the saved Account. A new head photo comes from the camera (after
 * a runtime permission check) or the gallery, goes through ClipPictureActivity, is shown by
 * createImageView and is uploaded by doUploadHead as a JPEG whose longest side is at most 300
 * pixels. Both network calls open a ProgressDialog in onStart and close it by sending message 0 to
 * a handler.
 */
package com.galvovex.petroleummews.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.ResultResponse;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ToastUtils;
import com.galvovex.petroleummews.firstissue.HomeLeftView;
import com.galvovex.petroleummews.firstissue.HomeRightView;
import com.galvovex.petroleummews.firstissue.HomeMainView;
import com.galvovex.petroleummews.util.MD5Util;
import com.galvovex.petroleummews.view.CircleImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PersonalInfoActivity extends BaseActivity {

	private EditText nicknameET, emailET, mobileET, birthdayET, regionET,
			adressET;
	private EditText oldpasswordET, newpasswordET, repeatpasswordET;
	private Spinner sexSpinner;
	private ArrayAdapter<String> adapter;
	private View vBack;
	private View vChangeHeadBlock;
	private ImageView confirmBtn;
	private Button logoutBtn;
	/**
	 * Account loaded in onCreate and again in initView; it stays null when not logged in or when
	 * no account is saved, and every later use except the null-response branch of the upload
	 * callback checks for that.
	 */
	private Account mAccount;


	/**
	 * Mobile text read at submit time, kept apart from mPhone so that checkInfo can tell whether
	 * the phone number changed; it always holds a String and is cast where used.
	 */
	private Object newPhone;
	private String mUserId;
	private String mHeadPhoto;
	private String mNewpassword;
	private String mNickname;
	private String mEmail;
	private String mPhone;
	private String mBirthday;
	private String mRegion;
	private String mAddress;
	/**
	 * MD5 of the current password as stored in the "user_info" preferences under "password",
	 * reloaded in each onResume; an empty string when nothing is stored.
	 */
	private String pwd;
	/**
	 * Index into sexArr: 0 for "保密", 1 for "男", 2 for "女"; it is set by getUserInfo and by the
	 * spinner listener.
	 */
	private int mSex;

	private String TAG = "PersonalInfoActivity";
	/**
	 * The order matters: getUserInfo maps the stored sex text to an index in this array, and
	 * submit sends sexArr[mSex] back as text.
	 */
	private String[] sexArr = { "保密", "男", "女" };
	/**
	 * The three request codes tell apart the camera, gallery and clip results in onActivityResult.
	 */
	protected int REQUEST_CODE_GETIMAGE_BYCAMERA = 1000;//照相
	protected int REQUEST_CODE_GETIMAGE_BYSDCARD = 1001;//从sd card中获取图片
	protected int REQUEST_CODE_GETIMAGE_CLIP = 1002; //图片裁切
	 /**
	  * Matched in onRequestPermissionsResult to find the answer to the camera request.
	  */
	 private static final int REQUEST_PERMISSION_CODE = 100;//相机权限请求码
	 private static String[] PERMISSIONS_CAMERA = { Manifest.permission.CAMERA };
	private CircleImageView vHeadView;
	private ProgressDialog vProgressDialog;
	protected Uri outputFileUri; //拍照后存放照片的uri
	/**
	 * Closes the profile-submit progress dialog; only message 0 is handled, and the dialog must
	 * already exist from onStart.
	 */
	private Handler infoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				vProgressDialog.dismiss();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Closes the head-upload progress dialog on message 0, and also runs mLoadingRunnable posted
	 * by the camera permission path.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				vProgressDialog.dismiss();
				break;
			}
			super.handleMessage(msg);
		}
	};
	private SharedPreferences user_info;
	/**
	 * A new popup is built on each tap of the head block; itemsOnClick closes it before acting.
	 */
	private SelectPicPopupWindow mPopupwindow;
	/** print camera picture name */
	protected String pictureName;
	/** print camera picture path */
	protected String picturePath;
	/** selected file type  */
	private String fileType;
	/**
	 * Limit for the longer side of the uploaded head image, used by doUploadHead.
	 */
	private static final int maxPixel = 300;//上传头像的最大尺寸
	/**
	 * Handles the two choices of the photo popup; other ids only close the popup.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {//点击弹出菜单时的回调
			// 隐藏弹出窗口
			mPopupwindow.dismiss();
			switch (v.getId()) {
			// 拍照
			case R.id.modify_userinfo_take_photo: //拍照
				
				// The camera is not opened directly: the permission is checked first, and the
				// camera opens now or after the user grants it.
				requestCameraPermissions();
				break;
			// 相册选择图片
			case R.id.modify_userinfo_pick_photo: {//从相册中取

					// Opens the system picker over external images; the chosen Uri comes back with
					// REQUEST_CODE_GETIMAGE_BYSDCARD.
					Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// 指定开启系统相册的Activity
					startActivityForResult(intent,	REQUEST_CODE_GETIMAGE_BYSDCARD);
				 }
				break;
			default:
				break;
			}
		}
	};

	/** 启动相机拍照，照片存放在 DCIM/Camera 目录下 */
	private Runnable mLoadingRunnable = new Runnable() {
		@Override
		public void run() {
			// Builds a capture intent whose output is a new file under DCIM/Camera; pictureName
			// and picturePath are stored in fields because onActivityResult reads them once the
			// camera returns.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// yyyyMMdd_HHmmss gives one name per second, so two shots in the same second get the
			// same file name.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			pictureName = "IMG_" + timeStamp + ".jpg";
			picturePath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/DCIM/Camera/" + pictureName;
			File file = new File(picturePath);
			// The camera app writes into this file, so its parent directory is created first if
			// the file does not exist yet.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
			}
			// The authority is the package name plus ".fileprovider"; getUriForFile throws
			// IllegalArgumentException unless a provider with that authority covers this path.
			outputFileUri = FileProvider.getUriForFile(getApplicationContext(),
					getApplication().getApplicationInfo().packageName + ".fileprovider", file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
		}
	};

	/**
	 * <p>Description:调用  android 6.0  运行时权限请求 </p>
	 */
	private void requestCameraPermissions() {
		
		// Anything other than PERMISSION_GRANTED, including a denied state, leads to a request
		// dialog; the answer arrives in onRequestPermissionsResult.
		int camera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		if (camera != PackageManager.PERMISSION_GRANTED ) {
			// We don't have permission so prompt the user
			ActivityCompat
					.requestPermissions(this, PERMISSIONS_CAMERA,REQUEST_PERMISSION_CODE);
		} else {
			// When the permission is already held, the camera launch is queued on the main looper
			// rather than started inside the popup click.
			getWindow().getDecorView().post(new Runnable() {
				public void run() {
					mHandler.post(mLoadingRunnable);
				}
			});
		}
	}
	@Override
	protected void onCreate(Bundle arg0) {
		// getUserInfo must run before initView, because initView fills the form from the members
		// it sets.
		super.onCreate(arg0);
		setContentView(R.layout.setting_personal_info);
		if (ReaderApplication.isLogin) {
			mAccount = Account.checkAccountInfo();
			if (mAccount != null) {
				getUserInfo(mAccount);
			}
		} else {// 未登录，跳转登录
			// The login screen is opened, but this activity keeps going and builds its views with
			// empty fields.
			Intent login_intent = new Intent(PersonalInfoActivity.this, NewLoginActivity.class);
			startActivity(login_intent);
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume, so that checkInfo compares against the latest stored hash.
		user_info=PersonalInfoActivity.this.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// Kept as a field because submit compares typed passwords against it.
		pwd= user_info.getString("password", "");
		
	}

	private void initView() {
		TextView vTitle = (TextView) findViewById(R.id.title);
		vTitle.setVisibility(View.VISIBLE);
		vTitle.setText("个人资料");
		vBack = findViewById(R.id.title_view_left_view);
		vBack.setVisibility(View.VISIBLE);
		confirmBtn = (ImageView) findViewById(R.id.title_view_right_view);
		confirmBtn.setVisibility(View.VISIBLE);
		logoutBtn = (Button) findViewById(R.id.personal_info_confirm);
		vHeadView=(CircleImageView) findViewById(R.id.personal_info_head);
		// Draws mHeadPhoto, which getUserInfo set from the same account, into the round view with
		// the default head as placeholder; an empty photo string shows the default head as
		// background instead.
		if (ReaderApplication.isLogin) {
			mAccount = Account.checkAccountInfo();
			if (mAccount != null&&!mAccount.getUserPhoto().equals("")) {
				Glide.with(mContext)
				.load(mHeadPhoto)
				.asBitmap()
				.placeholder(R.drawable.me_icon_head)
				.into(vHeadView);
			}else {
				vHeadView.setBackgroundResource(R.drawable.me_icon_head);
			} 
		}
		
		vChangeHeadBlock = findViewById(R.id.personal_info_change_head);
		nicknameET = (EditText) findViewById(R.id.personal_info_et_nickname);
		nicknameET.setText(StringUtils.isBlank(mNickname) ? "" : mNickname);
		emailET = (EditText) findViewById(R.id.personal_info_et_email);
		emailET.setText(StringUtils.isBlank(mEmail) ? "" : mEmail);
		mobileET = (EditText) findViewById(R.id.personal_info_et_change_mobile);
		mobileET.setText(StringUtils.isBlank(mPhone) ? "" : mPhone);

		birthdayET = (EditText) findViewById(R.id.personal_info_et_birthday);
		birthdayET.setText(StringUtils.isBlank(mBirthday) ? "" : mBirthday);
		sexSpinner = (Spinner) findViewById(R.id.personal_info_sex_spinner);
		// Spinner rows show the sexArr texts, so a row position equals the mSex index.
		adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, sexArr);

		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		sexSpinner.setAdapter(adapter);
		sexSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is the row position, stored straight as the sex index that submit
						// sends.
						mSex = arg2;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		// Preselects the row matching the stored sex.
		sexSpinner.setSelection(mSex);

		regionET = (EditText) findViewById(R.id.personal_info_et_region);
		regionET.setText(StringUtils.isBlank(mRegion) ? "" : mRegion);
		adressET = (EditText) findViewById(R.id.personal_info_et_adress);
		adressET.setText(StringUtils.isBlank(mAddress) ? "" : mAddress);
		oldpasswordET = (EditText) findViewById(R.id.personal_info_oldpassword);
		newpasswordET = (EditText) findViewById(R.id.personal_info_et_newpassword);
		repeatpasswordET = (EditText) findViewById(R.id.personal_info_et_repeat_password);
		// Listeners need the views found above, so this call stays last.
		initListener();
	}

	private void initListener() {
		vBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PersonalInfoActivity.this.finish();
			}
		});
		vChangeHeadBlock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Hides the soft keyboard so it does not cover the popup shown at the bottom of
				// the screen.
				View view = PersonalInfoActivity.this.getWindow().peekDecorView(); //用于隐藏键盘
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				mPopupwindow = new SelectPicPopupWindow(PersonalInfoActivity.this, itemsOnClick);
				// Shown at the bottom, centered horizontally, with no offset.
				mPopupwindow.showAtLocation((View) findViewById(R.id.personal_info_change_head),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		// The focus listener catches the first tap that gives the field focus; the click listener
		// covers later taps while it already has focus.
		birthdayET.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1)
					setBirthday();
			}
		});
		birthdayET.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setBirthday();
			}
		});
		confirmBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the keyboard before validation, so error toasts and field focus are
				// visible.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				submitAccountInfo();// 确认修改个人资料
			}
		});
		// 退出登录
		logoutBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 退出登录状态
				ReaderApplication.isLogin = false;
				// 清除登录账号信息
				String filePath = "FounderReader" + File.separator + "Account";
				// Each site keeps its own account file, named by its site id.
				String fileName = ReaderApplication.siteid + "_account.txt";
				FileUtils.delete(mContext, filePath, fileName,
						FileUtils.STORE_PLACE_PHONE);

				// 清除SSO登录状态信息
				String SSOfilePath = "FounderReader" + File.separator
						+ "SSOStatus";
				// The SSO status file is also named by site id and is deleted the same way.
				String SSOfileName = ReaderApplication.siteid
						+ "_SSOLoginStatus.txt";
				FileUtils.delete(mContext, SSOfilePath, SSOfileName,
						FileUtils.STORE_PLACE_PHONE);

				// 更改“我的”页面状态
				HomeMainView.refreshMainLoginSucess("立即登录", "", "");
				HomeLeftView.refreshName("立即登录", "", "");
				HomeRightView.refreshName("立即登录", "", "");

				finish();
			}
		});
		// Limits the nickname length while typing.
		nicknameET.addTextChangedListener(new EditChangedListener());
	}

	/**
	 * Returns false at the first failing rule, after a toast and after focusing and selecting the
	 * field to correct. submitAccountInfo must fill mNickname, mEmail and newPhone before calling
	 * it.
	 */
	private boolean checkInfo() {
		String oldpassword = "";
		String newpassword = "";
		String repeatpassword = "";

		oldpassword = oldpasswordET.getText().toString().trim();
		newpassword = newpasswordET.getText().toString().trim();
		repeatpassword = repeatpasswordET.getText().toString().trim();

		// The nickname is required for every kind of account, third-party logins included.
		if (StringUtils.isBlank(mNickname))// 昵称不能为空
		{
			ToastUtils.toastShow(this, "昵称不能为空");
			nicknameET.requestFocus();
			nicknameET.selectAll();
			return false;
		}
		// 第三方登录无需校验以下信息
		if (mAccount != null && !mAccount.isThirdPartyLogin()) {
			if (StringUtils.isBlank((String) newPhone))// 手机号不能为空
			{
				ToastUtils.toastShow(this, "手机号不能为空");
				mobileET.requestFocus();
				mobileET.selectAll();
				return false;
			} else if (!StringUtils.isBlank(mEmail)
					&& !RegisterActivity.EmailFormat(mEmail)) {
				// 邮箱不为空且邮箱格式不正确
				ToastUtils.toastShow(this, "邮箱格式不正确");
				emailET.requestFocus();
				emailET.selectAll();
				return false;
			} else if (!newPhone.equals(mPhone)) {
				if (StringUtils.isBlank(oldpassword)) {
					ToastUtils.toastShow(this, "请输入旧密码");
					oldpasswordET.requestFocus();
					oldpasswordET.selectAll();
					return false;
				} else if (!MD5Util.md5(oldpassword).equals(pwd)) {
					ToastUtils.toastShow(this, "密码错误");
					oldpasswordET.requestFocus();
					oldpasswordET.selectAll();
					return false;
				}
			}

			// A new password needs the right old password and a trimmed length from 6 to 15: 5
			// characters fail and 15 pass.
			if (!StringUtils.isBlank(newpassword)) {
				if (StringUtils.isBlank(oldpassword)) {
					ToastUtils.toastShow(this, "请输入旧密码");
					oldpasswordET.requestFocus();
					oldpasswordET.selectAll();
					return false;
				} else if (!MD5Util.md5(oldpassword).equals(pwd)) {
					ToastUtils.toastShow(this, "密码错误");
					oldpasswordET.requestFocus();
					oldpasswordET.selectAll();
					return false;
				} else if (newpassword.length() < 6 || newpassword.length() > 15) {
					ToastUtils.toastShow(this, "密码长度为6-15位");
					repeatpasswordET.requestFocus();
					repeatpasswordET.selectAll();
					return false;
				}

			}
			// Also runs when the new password is blank: two blank fields pass, while a repeat
			// typed alone fails.
			if (!newpassword.equals(repeatpassword)) {
				ToastUtils.toastShow(this, "两次输入的新密码不一致");
				repeatpasswordET.requestFocus();
				repeatpasswordET.selectAll();
				return false;
			}
		}

		return true;
	}

	/**
	 * 提交修改的个人资料至服务器
	 * */
	private void submitAccountInfo() {
		// Reads the form into fields; the success callback later copies these same fields into the
		// saved Account.
		mNickname = nicknameET.getText().toString().trim();
		mEmail = emailET.getText().toString().trim();
		newPhone = mobileET.getText().toString().trim();
		mBirthday = birthdayET.getText().toString().trim();
		mRegion = regionET.getText().toString().trim();
		mAddress = adressET.getText().toString().trim();

		mNewpassword = newpasswordET.getText().toString().trim();
	
		// Nothing is sent when validation fails.
		if (!checkInfo())
			return;

		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uid", mUserId);
		params.put("nickname", mNickname);
		params.put("email", mEmail);
		params.put("address", mAddress);
		params.put("mobile", (String) newPhone);
		params.put("birthday", mBirthday);
		// Sex goes out as its text, so index 2 sends "女".
		params.put("sex", sexArr[mSex]);
		params.put("region", mRegion);
		// The password is sent only when a new one was typed, and as its MD5 hash.
		if (!StringUtils.isBlank(mNewpassword)) {
			params.put("password", MD5Util.md5(mNewpassword));
		}

		fh.post(readApp.memberCenterServer+"amuc/api/member/modify", params,
				new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						// A new dialog is made for each request; infoHandler closes it.
						vProgressDialog = new ProgressDialog(PersonalInfoActivity.this);
						vProgressDialog.setMessage("正在提交...请稍后");
						vProgressDialog.show();
					}

					@Override
					public void onSuccess(String result) {
						// The dialog is closed first, whatever the response holds.
						infoHandler.sendEmptyMessage(0);

						ResultResponse resultResponse = JSONObject.parseObject(result, ResultResponse.class);
					
						if (resultResponse != null) {
							// 上传成功
							if (resultResponse.code.equals("1")) {
								ToastUtils.toastShow(PersonalInfoActivity.this,
										resultResponse.msg.toString());
								// 将修改后的密码保存
								if (!StringUtils.isBlank(mNewpassword)) {
									SharedPreferences user_info = PersonalInfoActivity.this.getSharedPreferences(
											"user_info", Context.MODE_PRIVATE); // 存放数据
									Editor editor = user_info.edit();
									editor.putString("password", MD5Util.md5(mNewpassword));
									editor.commit();
								}
								// 修改本地已存储的用户信息
								if (mAccount != null) {
									mAccount.setNickName(mNickname);
									mAccount.setEmail(mEmail);
									mAccount.setAddress(mAddress);
									mAccount.setPhone((String) newPhone);
									mAccount.setBirthday(mBirthday);
									mAccount.setSex(sexArr[mSex]);
									mAccount.setRegion(mRegion);
									mAccount.saveAccount(PersonalInfoActivity.this,
											ReaderApplication.getInstace());
								}
							} else {
								// 上传失败
								ToastUtils.toastShow(PersonalInfoActivity.this,
										resultResponse.msg.toString());
							}
						} else {
							ToastUtils.toastShow(PersonalInfoActivity.this, "上传资料失败");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// On network failure the dialog is closed and nothing local changes.
						Log.d("INTERFACE", "errorNo = " + errorNo + "strMsg = "
								+ strMsg);
						infoHandler.sendEmptyMessage(0);
						ToastUtils.toastShow(PersonalInfoActivity.this, "上传资料失败");
					}
				});

	}
/**
 * <p>Description:运行时权限请求结果的回调函数 </p>
 * @param requestCode
 * @param permissions
 * @param grantResults
 */
@Override
public void onRequestPermissionsResult(int requestCode,
		@NonNull String[] permissions,
		@NonNull int[] grantResults) {
	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	// Only the camera request code is handled; other codes do nothing.
	switch (requestCode) {
	case REQUEST_PERMISSION_CODE: {
		// If request is cancelled, the result arrays are empty.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			// 已授权，启动相机
			getWindow().getDecorView().post(new Runnable() {
				// Launches the camera the same way requestCameraPermissions does when the
				// permission is already held.
				public void run() {
					mHandler.post(mLoadingRunnable);
				}
			});
		} else {

			ToastUtils.toastShow(this, "用户已拒绝");
		}
		break;
		}
	}
}
	/**
	 * 拍照
	 * @param context  当前的Activity
	 * @param requestCode 请求码
	 * @param outputUri 图片存储地址uri,如果存的是应用内部路径，必须要用FileProvider处理一下
	 */
	public static void takePhoto(Activity context,int requestCode,Uri outputUri){
		// Starts a capture for the given request code; with a null outputUri, no output extra is
		// added.
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// Grants the camera app read and write access to the output Uri, which a FileProvider Uri
		// needs.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if(outputUri!=null){
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);//将拍取的照片保存到指定URI
			intent.putExtra("android.intent.extra.videoQuality", 1);
		}
		context.startActivityForResult(intent, requestCode);
		
	}


	@Override
	public void onActivityResult(int mrequestCode, int resultCode, Intent data) {
		// Handles three flows: gallery pick to clip, camera shot to clip, and clip result to
		// preview and upload; a result that is not RESULT_OK falls through with no effect.
		super.onActivityResult(mrequestCode, resultCode, data);
		
	      if (mrequestCode == REQUEST_CODE_GETIMAGE_BYSDCARD && resultCode == RESULT_OK && null != data) { //图库选取图片
	            // The picked content Uri is resolved below to a file path, because
	            // ClipPictureActivity receives a path.
	            Uri selectedImage = data.getData();  
	            fileType = FileUtils.getFileFormat(getAbsoluteImagePath(selectedImage));
	            String filePath = "";  
	            String[] filePathColumn = { MediaStore.Images.Media.DATA };  
	            Log.i(TAG, "从图库中的图片路径===" + selectedImage + "===" + filePathColumn);
	            // Asks the media provider for the DATA column, which holds the file path of the
	            // picked image.
	            Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);  
	            if (cursor != null) {
	                cursor.moveToFirst();  
	                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	                filePath = cursor.getString(columnIndex);  
	                cursor.close();
	            }else{  
	                filePath = selectedImage.toString().replace("file:///","");  
	            }  
	            Log.i(TAG, "从图库中的图片路径===" + filePath);
	            // Both lists are cleared first, so each holds one entry for the latest image.
	            filePaths.clear();
	            imageNames.clear();
	            String image_name = filePath.substring(filePath.lastIndexOf("/")+1);
	            imageNames.add(image_name);
	            filePaths.add(filePath);
	            // 跳转到裁切界面
				Intent clip_intent = new Intent(PersonalInfoActivity.this, ClipPictureActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("picturePath", filePath);
				clip_intent.putExtras(bundle);
				startActivityForResult(clip_intent, REQUEST_CODE_GETIMAGE_CLIP);
	        }  
         else if (mrequestCode == REQUEST_CODE_GETIMAGE_BYCAMERA && resultCode == RESULT_OK) { //照相
	            // Camera output is always saved as a .jpg name by mLoadingRunnable.
	            fileType = "jpg";
	            // The photo was written to external storage, so the flow goes on only while that
	            // storage is mounted.
	            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	                try {  
	                	// Adds the shot to the system gallery; a missing file is only logged, and
	                	// the flow still goes to the clip screen.
	                	android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), picturePath, pictureName, pictureName);
	                } catch (FileNotFoundException e) {  
	                    e.printStackTrace();  
	                }  
	                String filePath = picturePath;

	                Log.i(TAG, "从照相机中图片的路径===" + filePath);  
	                filePaths.clear();
	                imageNames.clear();
		            imageNames.add(pictureName);
		            filePaths.add(filePath);
					// 跳转到裁切界面
					Intent clip_intent = new Intent(PersonalInfoActivity.this, ClipPictureActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("picturePath", filePath);
					clip_intent.putExtras(bundle);
					startActivityForResult(clip_intent, REQUEST_CODE_GETIMAGE_CLIP);
	            }else {  
	                Toast.makeText(getApplicationContext(), "SD卡不可用，您可以从图库中选取", Toast.LENGTH_SHORT).show(); 
	            }  
        } else if (mrequestCode == REQUEST_CODE_GETIMAGE_CLIP && resultCode == RESULT_OK && null != data) {//从裁切界面返回获得图片数据
        	HashMap<String, Object> map = new HashMap<String, Object>();
        	Bundle bundle = data.getExtras();
			// The clipped file path replaces picturePath, which doUploadHead reads as its upload
			// source.
			picturePath = bundle.getString("clip_img");
			//将裁减过的图像直接传入到主页面
			map.put("JPG", picturePath);
			createImageView(map);
        }  
    } 
	
	private BitmapFactory.Options options;
	private ArrayList<String> imageNames = new ArrayList<String>();
	private ArrayList<String> filePaths = new ArrayList<String>();

	/**
	 * 创建图片视图
	 */
	private void createImageView(HashMap<String, Object> result) {
		if (result != null && result.size()>0) {
			options = new BitmapFactory.Options();
			// Sampling by 4 decodes a quarter of each side, so a 1200x1600 file becomes about
			// 300x400, enough for the round preview.
			options.inSampleSize = 4;
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			// Lets the decoded pixels be purged and share the input, to reduce memory use.
			options.inPurgeable = true;
			options.inInputShareable = true;
			
			Iterator iter = result.entrySet().iterator();
			// This local shadows the picturePath field; it is set only in the "JPG" branch and is
			// used only for reading EXIF.
			String picturePath=null;
			Bitmap bitmap = null;
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				System.out.println(entry.getKey()+":"+entry.getValue()+":"+entry.hashCode());
				String key = (String) entry.getKey();
				Object val = entry.getValue();

				String filePath = null;
				/*判断从哪个方法传过来的图片
				 * */ 
				if (key.equals("JPG")) {
					filePath = (String) val;
					picturePath = filePath;
					Log.i("test", "picturePath===" + picturePath);
					bitmap = BitmapFactory.decodeFile(filePath, options);
				} else if (key.equals("Camera")) {
					bitmap = (Bitmap) val;
				} else if (key.equals("Video")) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.movie_player);
				}
				if (bitmap != null) {
					
					// 根据图片的旋转角度信息纠正方向
					int degree = 0;
					ExifInterface exif = null;
					// Any exception while reading EXIF, such as a null path in the non-file
					// branches, leaves exif null and the rotation 0.
					try {
						exif = new ExifInterface(picturePath);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if(exif != null) {
						// 读取图片中相机方向信息
						int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_UNDEFINED);
						
						// Only the three rotation tags change the angle; normal, flipped and
						// undefined orientations leave it 0.
						switch (ori) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							degree = 90;
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							degree = 180;
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							degree = 270;
							break;
						default:
							break;
						}

					}

					if (degree != 0) {
						// 旋转图片
						Matrix m = new Matrix();
						m.postRotate(degree);

						int width = bitmap.getWidth();
						int height = bitmap.getHeight();

						// Makes a rotated copy; 90 or 270 degrees swap the sides, so 300x400
						// becomes 400x300.
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
								height, m, true);
					}

					if (vHeadView != null){
						vHeadView.setImageBitmap(bitmap);
						vHeadView.setScaleType(ScaleType.CENTER_CROP);
						// The upload starts right after the preview is set, once for each shown
						// entry.
						doUploadHead();
					} 
				} else {
					Toast.makeText(this, "图片创建失败", Toast.LENGTH_SHORT).show();
					// Stops at the first entry that cannot be decoded, without uploading anything
					// for it.
					return;
				}
			}
		}
	}
	/**
	 * 上传头像到服务器
	 */
	@SuppressWarnings("resource")
	private void doUploadHead() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// Decodes the picturePath field at full size, apart from the sampled, rotated preview
		// bitmap.
		Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
		if (bitmap == null) {
			Toast.makeText(this, "图片创建失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// 压缩处理 start
        int width = bitmap.getWidth();//压缩后的尺寸
        int height = bitmap.getHeight();//压缩后的尺寸
        float scale = 1;
        // The longer side is brought down to maxPixel and the other side is scaled by the same
        // factor: 1200x800 gives a scale of 0.25 and 300x200, and 800x1200 gives 200x300.
        if (width > height) {
            if (maxPixel < width) {
                scale = new Float(maxPixel) / width;
                height = new Float(height * scale).intValue();
                width = maxPixel;
            }
        } else {
            if (maxPixel < height) {
                scale = new Float(maxPixel) / height;
                width = new Float(width * scale).intValue();
                height = maxPixel;
            }
        }
        Bitmap sourceBitmap;
        // A scale below 1 happens only when the longer side exceeded maxPixel; 300x300 or smaller
        // is sent as decoded.
        if (scale < 1) {
            sourceBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        } else {
            sourceBitmap = bitmap;
        }
		bitmap = sourceBitmap;
		// 压缩处理
		ByteArrayInputStream bis = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encoded as JPEG at quality 90 into memory.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

		try {
			baos.flush();
			// The input stream wraps a copy of the bytes, so closing baos in finally does not
			// affect it.
			bis = new ByteArrayInputStream(baos.toByteArray());

		} catch (IOException e1) {

			e1.printStackTrace();
		} finally {

			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The image goes in the "data" part as a stream.
		params.put("data", bis);// 将处理后的图片流置入post中

		Log.d("INTERFACE", FinalHttp.getUrlWithQueryString(readApp.memberCenterServer+"amuc/api/member/uploadPortrait", params));
		// The user id goes in the query string, not in the form parameters.
		fh.post(readApp.memberCenterServer+"amuc/api/member/uploadPortrait?uid="
				+ mUserId, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				vProgressDialog = new ProgressDialog(PersonalInfoActivity.this);
				vProgressDialog.setMessage("正在上传...请稍后");
				vProgressDialog.show();
			}

			@Override
			public void onSuccess(String result) {
				// The dialog is closed before the response is read.
				mHandler.sendEmptyMessage(0);
				ResultResponse resultResponse = JSONObject.parseObject(result,
						ResultResponse.class);
				Log.d("INTERFACE",
						resultResponse == null ? "result = null"
								: resultResponse.toString());
				if (resultResponse != null) {
					if (resultResponse.code.equals("1")) {
						// 上传头像成功，将返回的头像信息保存至本地
						ToastUtils.toastShow(PersonalInfoActivity.this, "上传头像成功");
						
						if (mAccount != null) {
							// On success, msg carries the new photo reference, which is saved as
							// the account's photo.
							mAccount.setUserPhoto(resultResponse.msg.toString());
							mAccount.saveAccount(PersonalInfoActivity.this,
									ReaderApplication.getInstace());
						}

					} else {
						ToastUtils.toastShow(PersonalInfoActivity.this,
								resultResponse.msg.toString());
					}

				} else {
					ToastUtils.toastShow(PersonalInfoActivity.this, "上传头像失败");
					// On an unreadable response, the previously saved photo is drawn again over
					// the preview.
					Glide.with(mContext)
					.load(mAccount.getUserPhoto())
					.crossFade()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.me_icon_head)
					.into( vHeadView);
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				Log.i(TAG, "errorNo = " + errorNo + "strMsg = "
						+ strMsg);
				mHandler.sendEmptyMessage(0);
				ToastUtils.toastShow(PersonalInfoActivity.this, "上传头像失败");
				// On failure the preview is replaced by the saved photo, if there is one.
				if (mAccount!=null&& mAccount.getUserPhoto()!=null) {
					Glide.with(mContext)
					.load(mAccount.getUserPhoto())
					.crossFade()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.me_icon_head)
					.into( vHeadView);
				}
			}

		});

	}
	
	/**
	 * Copies the account into the member fields that initView and submit use; an unknown or
	 * missing sex becomes index 0.
	 */
	private void getUserInfo(Account mAccount) {
		mUserId = mAccount.getUserId();
		mHeadPhoto = mAccount.getUserPhoto();
		mNickname = mAccount.getNickName();
		mEmail = mAccount.getEmail();
		mPhone = mAccount.getPhone();
		mBirthday = mAccount.getBirthday();
		if ("男".equals(mAccount.getSex()))
			mSex = 1;
		else if ("女".equals(mAccount.getSex()))
			mSex = 2;
		else
			mSex = 0;
		mRegion = mAccount.getRegion();
		mAddress = mAccount.getAddress();
	}

	/**
	 * Opens a date picker at the current birthday, or at the first day of 2015 when none is set.
	 */
	private void setBirthday() {
		int mYear, mMonth, mDay;

		if (!StringUtils.isBlank(mBirthday)) {
			// Expects three numeric parts split by "-": "1990-3-5" gives year 1990, month index 2
			// and day 5; the month is lowered by one because the picker counts months from 0.
			String[] from = mBirthday.split("-");
			mYear = Integer.parseInt(from[0]);
			mMonth = Integer.parseInt(from[1]) - 1;
			mDay = Integer.parseInt(from[2]);
		} else {
			mYear = 2015;
			mMonth = 0;
			mDay = 1;
		}
		new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month,
					int day) {
				// The month goes back up by one and nothing is zero-padded, so picking the fifth
				// of March 1990 gives "1990-3-5".
				mBirthday = year + "-" + (month + 1) + "-" + day;
				birthdayET.setText(mBirthday);
			}
		}, mYear, mMonth, mDay).show();
	}

	
	
	@Override
	protected void onDestroy() {
		// Reloads the saved account so the home view shows the nickname and photo as edited here.
		super.onDestroy();
		Account mAccount = Account.checkAccountInfo();
		if (mAccount != null) {
			// 更改“我的”页面状态
			HomeMainView.refreshMainLoginSucess(mAccount.getNickName(),
					mAccount.getUserPhoto(), mAccount.getUserId());
		}
	}
	
	//限制昵称输入的字数不能超过13 
	class EditChangedListener implements TextWatcher { 
		
		        private CharSequence temp;
		        private int editStart;
		        private int editEnd;
		        private final int charMaxNum = 13; 
		        @Override
		        public void afterTextChanged(Editable s) { 
		        	Log.i(TAG, "输入文字后的状态");
		            editStart = nicknameET.getSelectionStart(); 
		            editEnd = nicknameET.getSelectionEnd(); 
		            // temp is the sequence passed to beforeTextChanged for this edit; a length
		            // over 13 counts as too long.
		            if (temp.length() > charMaxNum) { 
		             Toast.makeText(getApplicationContext(), 
		             "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT)
						.show();
		                // Removes from one before the selection start through the selection end,
		                // which drops the character just typed when nothing is selected.
		                s.delete(editStart - 1, editEnd); 
		                int tempSelection = editStart; 
		                // Setting the text runs this watcher again, then the cursor is put back at
		                // the saved start position.
		                nicknameET.setText(s); 
		                nicknameET.setSelection(tempSelection); 
		            }
		       } 
		        @Override
		        public void beforeTextChanged(CharSequence s, int start, int count, 
		            int after) { 
		            // Saved here so that afterTextChanged can check its length.
		            temp = s; 
		       } 
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before, 
		            int count) {
		        }
	}

}
