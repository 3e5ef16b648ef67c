/*
 * Lets a signed-in user edit nickname, email, password and profile photo, and log out. onCreate
 * reads the stored Account and then calls initView, which fills the form and wires the buttons.
 * The photo row opens a popup whose choice starts the camera or the gallery, and onActivityResult
 * records the chosen file in filePaths and imageNames and previews it through createImageView. The
 * confirm button validates with submitCheck, builds form fields with getMap and runs
 * FeedbackThread off the main thread, which reports to handle; logout runs on its own thread and
 * reports to mUIHandler, and both threads write fields that the UI side also uses.
 */
package com.galvovex.petroleummews.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeLeftView;
import com.galvovex.petroleummews.firstissue.HomeMainView;
import com.galvovex.petroleummews.firstissue.HomeRightView;
import com.galvovex.petroleummews.util.GsonUtils;
import com.galvovex.petroleummews.util.MD5Util;
import com.galvovex.petroleummews.view.NewUIRoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifyUserInfoActivity  extends BaseActivity{

	
	private String TAG = "ModifyUserInfoActivity";

	private Context context;
	/**
	 * Copied from the Account in onCreate; userFaceUrl picks the first photo shown and userEmail
	 * prefills the email field.
	 */
	private String userId,userFaceUrl,userEmail;
	/**
	 * The "user_info" preferences; FeedbackThread overwrites keys here on success, and logout
	 * clears the same file through a fresh editor.
	 */
	private SharedPreferences sp;
	
	private NewUIRoundImageView userPhoto; 			// 用户头像
	private EditText nickName; 			// 昵称
	private EditText originalPassword; 	// 原始密码(必填）
	private EditText firstPassword; 	// 新密码
	private EditText twicePassword; 	// 再次输入密码
	private EditText email; 			// 邮箱
	private Button affirm; 			// 确认修改
	private TextView logout;			// 确认退出
	
	private String nickname;
	private LinearLayout back;			// 返回
	private RelativeLayout select; 		// 选择修改图片
	
	// 头像选择的popu
	private SelectPicPopupWindow menuWindow;

	/**
	 * Request codes let onActivityResult tell a gallery pick from a camera shot.
	 */
	private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;

	private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;

	// 从照相机中拍出来的图片的名字， 以及完整路径
	private String pictureName;

	/**
	 * Set when the camera option is chosen, before the camera starts, and read back in
	 * onActivityResult, so it must still hold the same path when the result arrives.
	 */
	private String picturePath;

	// 获取拍摄图片（通过设置回调）需要的Uri
	private Uri outputFileUri;

	/**
	 * Set on each result, from the gallery file's format or fixed to "jpg" for camera shots.
	 */
	public String fileType;

	/**
	 * Recreated on each createImageView call; an inSampleSize of 1 decodes the image at full
	 * resolution.
	 */
	private BitmapFactory.Options options;

	/**
	 * Shown once the modify thread is started; handle dismisses it when the result arrives.
	 */
	private AlertDialog waitingDialog;

	/**
	 * what codes for mUIHandler messages.
	 */
	private final int LOG_OUT_SUCCESS = 0;

	private final int LOG_OUT_ERROR = 1;
	
	/**
	 * Holds the logout response; logout either puts "success"="false" into it or replaces it with
	 * the HTTP result.
	 */
	private HashMap<String, String> result = new HashMap<String, String>();
	
	/**
	 * Assigned on the FeedbackThread worker thread.
	 */
	private HashMap<String, String> modifyResult = new HashMap<String, String>();
	
	private Account accountInfo;
	
	/**
	 * Stays empty unless onCreate finds an account; sent as loginName in both the logout and the
	 * modify forms.
	 */
	private String loginName = "";
	
	private String logoutResult = "";
	
	/**
	 * 1 when the local account file was deleted during logout, else 0; carried as arg1 of the
	 * success message.
	 */
	private int isDel = 0;
	
	// 上传图片的时候 需要的
	private ArrayList<String> imageNames = new ArrayList<String>();// 发布照片的名称数组

	/**
	 * Kept parallel to imageNames, entry i of each describing the same image; both are cleared and
	 * refilled with one entry per pick, so at most one image is uploaded.
	 */
	private ArrayList<String> filePaths = new ArrayList<String>();// 文件的绝对路径的数组

	/**
	 * Filled in onCreate and sent with the modify request.
	 */
	public String strMobileIMEI = "";

	private ImageLoader imageLoader = null;

	// 从相册中选好或用相机拍好头像后的回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		Log.i(TAG, "调用了OnActivityResult方法");
		
		// Gallery branch: a cancelled pick or a null intent leaves the lists and preview
		// unchanged.
		if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) { //从相册中获取所选照片的 uri

			if (resultCode == RESULT_OK) { // 从图库中获取照片失败的时候，不需要进图像处理 操作
				if (data != null) {
					// The returned content URI is resolved twice: once to get the file format,
					// once through the DATA column to get the path that is uploaded.
					Uri uri = data.getData();

					//判读文件类型
					String absolutePath=getAbsoluteImagePath(uri);
					fileType=FileUtils.getFileFormat(absolutePath);
				
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					// The query asks only for the DATA column, so moveToFirst and the column
					// lookup read that single path.
					Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);

					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

					String filePath = cursor.getString(columnIndex);
					
					Log.i(TAG, "从图库中的图片路径===" + filePath);
					
					// Clearing both lists first keeps only the latest choice for upload.
					filePaths.clear();
					
					imageNames.clear();
					
					// The name is the text after the last slash, e.g. "/sdcard/DCIM/a.jpg" gives
					// "a.jpg"; with no slash lastIndexOf is -1, so the whole path is kept.
					String fileName = filePath.substring(filePath.lastIndexOf("/")+ 1);
					
					imageNames.add(fileName);
					
					filePaths.add(filePath);

					HashMap<String, Object>hashMap = new HashMap<String, Object>();
					// The "JPG" key tells createImageView to decode from this file path.
					hashMap.put("JPG", filePath);
					
					createImageView(hashMap);

				}

			}

		} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) { //从相机中获取拍摄的照片

			if (resultCode == RESULT_OK) { // Activity.RESULT_OK; // 系统相机拍照成功后的回调

				fileType="jpg";//拍摄的照片都是 jpg格式

				// "mounted" is the storage state meaning external storage is usable; otherwise
				// only a toast is shown and the previous selection stays.
				if (!Environment.getExternalStorageState().equals("mounted")) { // 无存储卡的情况

					Toast.makeText(getApplicationContext(), "SD卡不可用，您可以从图库中选取", Toast.LENGTH_SHORT).show();
					

				} else { // 有存储卡的情况下，直接使用照片的存放路径

					// insertImage adds the shot to the system media store so it appears in the
					// gallery; a FileNotFoundException is only printed and the preview still goes
					// ahead.
					try {

						// android.provider.MediaStore刷新系统相册

						MediaStore.Images.Media.insertImage(context.getContentResolver(), picturePath, pictureName, pictureName);

					} catch (FileNotFoundException e) {

						e.printStackTrace();

					}
				
					Log.i(TAG, "从照相机中图片的路径===" + picturePath);
					// Same list refill as the gallery branch, using the name and path fixed before
					// the camera was launched.
					filePaths.clear();
					
					imageNames.clear();
					imageNames.add(pictureName);
					filePaths.add(picturePath);

					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("JPG", picturePath);

					createImageView(hashMap);
					

				}
			}
		}
	}
	
	/**
	 * 在头像视图中显示图像,根据 key 的不同 ，显示不同的图片封面
	 * @param hm "Camera" ＝＝》拍摄得到的 Bitmap ；"Video" ＝＝》视频播放封面；
	 * "JPG" ＝＝》图像文件路径
	 */
	private void createImageView(HashMap<String, Object>hm) {

		// 根据返回值，设置不同的图像
		if (hm == null || hm.size()<=0) {
			
		}else {
			// A fresh options object per call, so no decode settings carry over from an earlier
			// image.
			options = new BitmapFactory.Options();

			options.inSampleSize = 1;
			
			Bitmap mBitmap = null;
			
			String filePath = null;
			// Each entry decodes an image and sets the photo view; callers in this class always
			// pass a single entry.
			for (Map.Entry<String, Object> entry : hm.entrySet()) {
				System.out.println(entry.getKey() + ":"+entry.getValue() + ":" + entry.hashCode());
				String Key = entry.getKey();
				Object obValue = entry.getValue();
				
				if (Key.equals("JPG")) {
					filePath = (String) obValue;
				
					Log.i(TAG, "picturePath===" + filePath);
					
					// decodeFile returns null for a missing or unreadable file, which the null
					// check below turns into a toast.
					mBitmap = BitmapFactory.decodeFile(filePath, options);

				} else if (Key.equals("Camera")) {

					
					 // The "Camera" key carries a ready Bitmap, so nothing is decoded.
					 mBitmap = (Bitmap) obValue;
					
				} else if (Key.equals("Video")) { // 视频播放文件的图像封面

					Resources res = context.getResources();
					
					mBitmap = BitmapFactory.decodeResource(res, R.drawable.movie_player);
				}

				//判断照片是否发生旋转角度
				int rotationDegree = 0;

				// A null bitmap stops the whole method, including any entries not yet visited.
				if (mBitmap == null) {
					
					Toast.makeText(context, "图片创建失败", Toast.LENGTH_SHORT).show();
					
					return;
					
				}
				
				//获取照片旋转角度
		        
				ExifInterface exifInterface = null;
		        
				try {
		            
					// For the "Camera" and "Video" keys filePath stays null; any exception while
					// reading EXIF data is printed and the rotation stays 0.
					exifInterface = new ExifInterface(filePath);
		        
					} catch (Exception e) {
		        
					e.printStackTrace();
		        
				}
		        
				if (null != exifInterface) {
		        
					// Only the 90, 180 and 270 orientations set a rotation; flipped, normal and
					// undefined values leave it at 0.
					int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED);
		            
					switch (ori) {
		                
						case ExifInterface.ORIENTATION_ROTATE_90:
		                    
							rotationDegree = 90;
		                
							break;
		                
						case ExifInterface.ORIENTATION_ROTATE_180:
		                   
							rotationDegree = 180;
		                
							break;
		                
						case ExifInterface.ORIENTATION_ROTATE_270:
		                    
							rotationDegree = 270;
		                
							break;
		            
						}
		        
				}
				
				
				//将图片旋转为正确的角度
		        if (rotationDegree != 0) {
		        	Matrix m = new Matrix();
		        	m.postRotate(rotationDegree);
		        	// Rotating by 90 or 270 swaps the sides, e.g. a 4000x3000 bitmap becomes
		        	// 3000x4000; true enables filtering while resampling.
		        	mBitmap = Bitmap.createBitmap(mBitmap, 0,0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
		        }
				
				// Applies the result only when the view was found, cropping it to fill the round
				// frame.
				if (userPhoto!=null) {
					
					userPhoto.setImageBitmap(mBitmap);
					
					userPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}

			}

		}	

	}
	
	
	/**
	 * 选择图片popupwindow的点击事件
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			
			// The popup is dismissed before either option runs so it does not stay over the camera
			// or gallery screen.
			menuWindow.dismiss();
			
			switch (v.getId()) {
				case R.id.modify_userinfo_take_photo:
					Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
					
					String timeStamp = dateFormat.format(new Date());

					// The name is "IMG_" plus the time to the second, so two shots in the same
					// second get the same name.
					pictureName = "IMG_"+timeStamp + ".jpg";

					// The photo goes to DCIM/Camera on external storage.
					picturePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + pictureName;

					File out = new File(picturePath);

					// Parent folders are created so the camera app can write to this path.
					if (!out.exists()) {

						out.getParentFile().mkdirs();

					}
					
					// The file URI is handed to the camera as EXTRA_OUTPUT, so the full image is
					// written to picturePath and onActivityResult reads that path instead of the
					// returned intent.
					outputFileUri = Uri.fromFile(out);
					
					it.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

					startActivityForResult(it, REQUEST_CODE_GETIMAGE_BYCAMERA);// 参数常量为自定义的request码,在取返回结果时有用

					// 相机拍出来的照片放置的地址路径为： 系统保存路径（sd/DCIM/Camera/xxx.jpg）
				break;
				// Opens the system picker over external images; the case then falls into default,
				// which only breaks.
				case R.id.modify_userinfo_pick_photo:
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

					startActivityForResult(photoPickerIntent, REQUEST_CODE_GETIMAGE_BYSDCARD);

				default:
				break;
			}
			
			
		}
		
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Kept for toasts, dialogs and handlers that run outside the activity's own methods.
		context = this;
		
		readApp=(ReaderApplication)getApplication();
		setContentView(R.layout.modifyuserinfo);
		sp= getSharedPreferences("user_info", MODE_PRIVATE);
		imageLoader=ImageLoader.getInstance();

		// With no stored account the user fields stay null and loginName stays empty.
		accountInfo = Account.checkAccountInfo();
		
		if (accountInfo != null) {
			loginName = accountInfo.getLoginName();
			
			nickname = accountInfo.getNickName();
			userId = accountInfo.getUserId();
			userFaceUrl=accountInfo.getUserPhoto();
			userEmail=accountInfo.getEmail();
		}
		
		// Read once here and reused by each modify request.
		strMobileIMEI = getIMEI(context);
		
		// Must run after the account fields are set, since it reads nickname, userEmail and
		// userFaceUrl.
		initView();

	}


	private void initView() {
		
		back=(LinearLayout) findViewById(R.id.modify_userinfo_back);
		logout=(TextView) findViewById(R.id.modify_userinfo_logout);
		select = (RelativeLayout) findViewById(R.id.modify_userinfo_select);
		userPhoto=(NewUIRoundImageView) findViewById(R.id.modify_userinfo_userphoto);
		nickName = (EditText) findViewById(R.id.modify_userinfo_nickname);
		// A blank nickname falls back to the login name so the field is never shown empty for a
		// stored account.
		if (nickname == null || StringUtils.isBlank(nickname)) {
			nickname = accountInfo.getLoginName();
		}
		nickName.setText(nickname);
		email = (EditText) findViewById(R.id.modify_userinfo_email);
		// The email field is filled only when a non-blank email is stored.
		if (StringUtils.isBlank(userEmail)) {
			
		}else{
			email.setText(userEmail);
		}
		email.setFocusable(true);
		originalPassword=(EditText) findViewById(R.id.modify_userinfo_originalpassword);
		firstPassword=(EditText) findViewById(R.id.modify_userinfo_firstpassword);
		twicePassword=(EditText) findViewById(R.id.modify_userinfo_twicepassword);
		affirm=(Button) findViewById(R.id.modify_userinfo_affirm);
		
		
		/**
		 * 返回
		 */
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/**
		 * 退出
		 */
		logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
				.setTitle("确认")
				.setMessage("确定要退出吗？")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The request runs on a new thread because network calls are not
								// allowed on the Android main thread.
								dialog.cancel();
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										HashMap<String, String> result = logout(readApp.registServer,
												getLogoutMap());
										
										// Only a "success" value of exactly "true" counts; a
										// missing key or any other value takes the failure path.
										if (result.containsKey("success") && result.get("success").equals("true")) {
											ReaderApplication.isLogin=false;
											ReaderApplication.isAutoLogin=false;
											//清除登录信息
											SharedPreferences.Editor editor =getSharedPreferences("user_info",MODE_PRIVATE).edit();
											editor.clear();
											editor.commit();
											//如果自动登录文件存在数据，删除
											
											logoutResult = "注销成功！";
											
											// Removes the local account file that createLoginData
											// writes; the outcome goes into isDel.
											boolean isDeleted = deleteAccount();
											
											if (isDeleted) {
												isDel = 1;
											}else {
												isDel = 0;
											}
											
											// The message goes to mUIHandler, which was created on
											// the main thread and so shows the toast there.
											Message msg = new Message();
											msg.what = LOG_OUT_SUCCESS;
											msg.arg1 = isDel;
											msg.obj = logoutResult;

											mUIHandler.sendMessage(msg);
											
											// finish is called from the worker thread just after
											// posting; the toast still appears because the handler
											// uses the stored context.
											finish();
											
										}else {
											logoutResult = "注销失败，请重试！";
											
											Message msg = new Message();
											msg.what = LOG_OUT_ERROR;
											msg.obj = logoutResult;
											mUIHandler.sendMessage(msg);
										}
										
									}
								}).start();
								
								
							}
						})
				.setNegativeButton("否", null)
				.show();
				
				
			}
		});
		
		
		select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Hides the soft keyboard first so it does not cover the popup; peekDecorView is
				// null until the window exists, so the check avoids a null token.
				View dv = getWindow().peekDecorView();
		        if (dv != null) {
		            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(dv.getWindowToken(), 0);
		        }
				//实例化SelectPicPopupWindow
				menuWindow = new SelectPicPopupWindow(ModifyUserInfoActivity.this, itemsOnClick);
				//显示窗口
				menuWindow.showAtLocation((View) ModifyUserInfoActivity.this.findViewById(R.id.modify_userinfo_main), //要显示的view 
						Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在底部显示

			}
		});
		
		affirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// submitCheck shows its own toast on failure, so returning here needs no further
				// message.
				if (!submitCheck()) {
                    return;
                }
				
				// The upload starts before the waiting dialog is shown; handle dismisses that
				// dialog when the result arrives.
				new Thread(new FeedbackThread(getMap())).start();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("正在上传，请稍等...");
				waitingDialog = builder.show();
			}
			
		});
		
		// A stored photo URL is loaded through ImageLoader; otherwise the default drawable is
		// shown.
		if (!StringUtils.isBlank(userFaceUrl)) {
			
			imageLoader.displayImage(userFaceUrl, userPhoto,null,null);
			
			userPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
		}else{ 
			
			userPhoto.setImageResource(R.drawable.modify_userinfo_userphoto);
			
		}
		
	}
	
	private boolean deleteAccount() {
		
		// Same folder and "<siteid>_account.txt" name that createLoginData writes.
		String path = "FounderReader"+File.separator+"Account";
		
		String fileName = readApp.siteid+"_account.txt";
		
		File isExistFile = FileUtils.getFile(context, path, fileName, FileUtils.STORE_PLACE_PHONE);
		
		// Returns true when an existing non-directory file is found and delete is called, false
		// when the file is missing or is a directory.
		if (isExistFile!=null&&isExistFile.exists()) {
			if (!isExistFile.isDirectory()) {
				
				isExistFile.delete();
				
				return true;
			}
		}
		
		return false;
	}
	
	private HashMap<String, String> logout(String server, ArrayList<NameValuePair> values){
		
		// A blank server or null form skips the request and reports failure through the shared
		// result map.
		if (server == null || StringUtils.isBlank(server) || values == null) {
			result.put("success", "false");
		}else{
			// The server string must end with its separator, e.g. "a/" becomes "a/logout".
			String url = server + "logout";
			
			HttpUtils httpUtils = new HttpUtils();
			result = httpUtils.httpPostForm(url, values);
		}
		
		return result;
	}
	
	private ArrayList<NameValuePair> getLogoutMap(){
		
		// The logout form sends only loginName and customerId.
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		
		NameValuePair pair1 = new BasicNameValuePair("loginName", loginName);
		values.add(pair1);

		NameValuePair pair2 = new BasicNameValuePair("customerId", ReaderApplication.CustomerId);
		values.add(pair2);

		return values;
	}
	
	private Handler mUIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			String info = (String) msg.obj;
			switch (what) {
			// On success the three home views are reset to the login prompt with empty values
			// before the toast.
			case LOG_OUT_SUCCESS:
				HomeLeftView.refreshName("立即登录","","");
				HomeRightView.refreshName("立即登录", "", "");
				HomeMainView.refreshMainLoginSucess("立即登录", "", "");
				Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
				break;
			case LOG_OUT_ERROR:
				Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Empties every field and restores the default photo; called just before the activity finishes
	 * after a successful update.
	 */
	protected void clearData(){
		
		nickName.setText("");
		
		email.setText("");
		
		originalPassword.setText("");
		
		firstPassword.setText("");
		
		twicePassword.setText("");
		
		userPhoto.setImageResource(R.drawable.modify_userinfo_userphoto);
	}
	
	/** 检查输入信息 */
    private boolean submitCheck() {

        // Rules: nickname required; with both new-password fields blank only a non-empty email is
        // checked; otherwise the new password must be 6 to 15 characters, match the confirmation
        // and come with the original password.
        boolean flag = true;

        String f_password = firstPassword.getText().toString();

        String t_password = twicePassword.getText().toString();

        String eMail = email.getText().toString();

        if (StringUtils.isBlank(nickName.getText().toString())) {
            Toast.makeText(context, "请输入昵称", Toast.LENGTH_SHORT).show();

            flag = false;
        } else {
        	
            if (StringUtils.isBlank(firstPassword.getText().toString())
                    && StringUtils.isBlank(t_password)) {
            	
                if (!StringUtils.isBlank(eMail)) {

                    if (!NewRegisterActivity.EmailFormat(eMail)) {
                        Toast.makeText(context, "请输入正确的邮箱地址", Toast.LENGTH_SHORT)
                                .show();

                        flag = false;
                    }
                }
            } else {

                if (StringUtils.isBlank(f_password)) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();

                    flag = false;
                } else if (f_password.length() < 6 || f_password.length() > 15) {
                    Toast.makeText(context, "密码长度须在6~15位之间", Toast.LENGTH_SHORT).show();
                    flag = false;
                } else {
                    if (!f_password.equals(t_password)) {
                        Toast.makeText(context, "密码不一致", Toast.LENGTH_SHORT).show();
                        flag = false;
                    }else{
                    	if (StringUtils.isBlank(originalPassword.getText().toString())) {
                    		Toast.makeText(context, "请输入原始密码", Toast.LENGTH_SHORT).show();
                            flag = false;
						}
                    }
                }
            }

        }

        return flag;

    }
    
	private ArrayList<NameValuePair> getMap() {
		
		// Trimmed here, while submitCheck measured the untrimmed text.
		String f_password = firstPassword.getText().toString().trim();

		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		
		NameValuePair pair1 = new BasicNameValuePair("loginName", loginName);
		values.add(pair1);
		
		String customerId = ReaderApplication.CustomerId;
		NameValuePair pair2 = new BasicNameValuePair("customerId", customerId);
		values.add(pair2);
		
		String nickName1 = StringUtils.StringToString(nickName.getText()
				.toString());
		NameValuePair pair3 = new BasicNameValuePair("nickName", nickName1);
		values.add(pair3);
		
		// The original password is sent as its MD5 value, including when the field is empty.
		String oldPassword = StringUtils.StringToString(MD5Util.md5(originalPassword
				.getText().toString()));
		NameValuePair pair4 = new BasicNameValuePair("oldpassword", oldPassword);
		values.add(pair4);
		
		
		// Fields go in a fixed order: loginName, customerId, nickName, oldpassword, newpassword,
		// email.
		if (StringUtils.isBlank(f_password)) {
			String newPassword = StringUtils.StringToString(f_password);
			NameValuePair pair5 = new BasicNameValuePair("newpassword",
					newPassword);
			values.add(pair5);
		} else {
			String newPassword = StringUtils.StringToString(MD5Util.md5(f_password));
			NameValuePair pair5 = new BasicNameValuePair("newpassword",newPassword);
			values.add(pair5);
		}
		
		// 封装邮箱
		String e_mail = StringUtils.StringToString(email.getText().toString());
		NameValuePair pair6 = new BasicNameValuePair("email", e_mail);
		values.add(pair6);
		
		return values;

	}
	
 /**
  * Sends the form, the picked image lists and the IMEI, saves the returned profile on success and
  * reports to handle with arg1 1 for success or 0 otherwise.
  */
 class FeedbackThread implements Runnable {
		ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();

		public FeedbackThread(ArrayList<NameValuePair> info) {
			this.info = info;
		}

		@Override
		public void run() {

			// Blocks on the network call with both servers, which is why it runs on a worker
			// thread.
			modifyResult = ReaderHelper.subModifyUserInfo(readApp.registServer,readApp.uploadServer, info,filePaths,imageNames,strMobileIMEI);

			String ret = "";
			
			Message msg = null;

			if (modifyResult.size() > 0&& modifyResult.containsKey("success")) {
				int success = 0;
				
				if ("true".equals(modifyResult.get("success"))) {
					String userId = modifyResult.get("userId");

					String nickName = modifyResult.get("nickName");

					String userPhoto = modifyResult.get("userFaceUrl");

					String phone = modifyResult.get("phone");

					String score = modifyResult.get("score");

					String email = modifyResult.get("email");

					String realName = modifyResult.get("realName");

					SharedPreferences.Editor ed = sp.edit();
					// The returned phone is stored both as "account" and as "loginName".
					ed.putString("account", phone);
					ed.putString("nickName", nickName);
					ed.putString("realName", realName);
					ed.putString("loginName", phone);
					ed.putString("userPhoto", userPhoto);
					ed.putString("score", score);
					ed.putBoolean("isLogin", true);
					ed.commit();
					// Reset before createLoginData so the saved account records a normal login.
					ReaderApplication.isThirdParyLogin = false;
					createLoginData(userId, phone, phone, nickName, userPhoto,score,email,realName);

					ret = "用户信息修改成功";

					success = 1;
				}else {
					// A failure shows the server's errorInfo, or a default text when it is absent.
					ret = modifyResult.get("errorInfo");
					if (ret == null) {
						ret = "用户信息修改失败";
					}
				}

				msg = Message.obtain();
				msg.obj = ret;
				msg.arg1 = success;
			}

			// handle runs its handleMessage on the main thread, where the dialog and toasts can be
			// touched.
			handle.sendMessage(msg);

		}

	}
	
	/**
	 * Builds an Account from the server fields, turns it to a string with GsonUtils and writes it
	 * under the same path deleteAccount removes; returns the write result, and the phone is passed
	 * as the login name.
	 */
	private boolean createLoginData(String userID, String phone, String loginName, String nickName, String userPhoto,
			String score,String email,String realName) {
		boolean isSuccess = false;
		Account account = new Account();
		account.setUserId(userID);
		account.setPhone(phone);
		account.setLoginName(loginName);
		account.setNickName(nickName);
		account.setUserPhoto(userPhoto);
		account.setScore(score);
		account.setEmail(email);
		account.setRealName(realName);
		account.setThirdPartyLogin(ReaderApplication.isThirdParyLogin);
		String info = GsonUtils.object2String(account);
		String path = "FounderReader"+ File.separator + "Account";
		String fileName = readApp.siteid+"_account.txt";
		isSuccess = FileUtils.writeFile(context, path, fileName, info.getBytes(),FileUtils.STORE_PLACE_PHONE);
		return isSuccess;
	}

	/**
	 * Closes the waiting dialog, then shows the returned text when arg1 is 0, or a fixed success
	 * toast, clears the form and finishes otherwise.
	 */
	Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 关闭对话框
			waitingDialog.dismiss();

			int flag = msg.arg1;

			if (flag == 0) {

				Toast.makeText(context, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();

			} else {
								
				Toast.makeText(context, "用户信息修改成功",
						Toast.LENGTH_SHORT).show();
				clearData();
				
				finish();
			}

		}
	};
	
	

}
