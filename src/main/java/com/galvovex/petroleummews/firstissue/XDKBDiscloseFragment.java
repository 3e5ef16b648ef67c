/*
 * Shows a form for sending a news tip with a name, a phone number or email, a title, content and
 * any number of photo or video attachments, and posts it to a server whose address is fetched
 * first. A background ConfigDownThread resolves the submit address and reports to handler, which
 * enables the submit button only when an address was found. Picks from the gallery, camera or
 * video chooser return through onActivityResult. Each pick appends to three index-aligned lists,
 * and then createImageView and initDot rebuild the pager pages and indicator dots from scratch.
 * submit validates the form, asks for confirmation and runs FeedbackThread, whose result reaches
 * handle, which shows a toast and clears the form on success.
 */
package com.galvovex.petroleummews.firstissue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Config;
import com.galvovex.petroleummews.common.AsyncImageLoader;
import com.galvovex.petroleummews.common.CacheUtils;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.petroleummews.view.CustomDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Expects the host activity's application to be a ReaderApplication, because onCreate casts it
 * without a check.
 */
public class XDKBDiscloseFragment extends BaseFragment{

	private String TAG = "XDKBDiscloseFragment";
	private ProgressDialog dialog = null;
	private Button submitBtn = null; 
	private static final int TAKE_PICTURE = 0;
	private Bitmap defaultBitmap = null;
	private Bitmap bitmapDefaultVideo = null;
	private Bitmap upLoadBitmap = null;
	private Bitmap showBitmap;
	private Resources res; 
	public String fileType; // 上传文件类型
	/**
	 * These request codes are matched in onActivityResult. BYCAMERA is used both by the camera
	 * button and by takePhoto, so both share the camera branch there.
	 */
	private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
	private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
	private static final int REQUEST_CODE_GETVIDEO_BYSDCARD = 2;
	private static final int REQUEST_CODE_GETVIDEO_BYCAMERA = 3;
	private HomeSideShowView myMoveView;// 侧滑菜单对象

	public Uri uri;

	/** 上传文件路径 */
	public String strUploadFile = "";
	/** 手机IMEI */
	public String strMobileIMEI = "";

	/** 定义名字输入框 */
	private EditText nameEditText;
	/** 定义号码输入框 */
	private static EditText numberEditText;
	/** 定义主题输入框 */
	private EditText themeEditText;
	/** 定义爆料内容输入框 */
	private static EditText contentEditText;

	/** 定义图库按钮 可设置为图片或者视频 */
	private ImageView imgaddViewPhoto;
	/** 定义照相按钮 可设置为图片或者视频 */
	private ImageView imgaddViewCamera;
	/**定义视屏上传ImageView*/
	private ImageView imgaddViewCamera1;
	/** 定义删除图标 */
	private ImageView imgdeleteView;
	/** 异步加载图片 */
	private AsyncImageLoader asyncImageLoader = null;
	/** 定义上传等待Dialog */
	private AlertDialog waitingDialog;
	/** 定义提交确认框 */
	private CustomDialog.Builder ibuilder;
	/** 定义提交结果的Handler */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			waitingDialog.dismiss();
			if (msg.what == 0) {
				Toast.makeText(mContext,
						getString(R.string.disclose_submit_error),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext,
						getString(R.string.disclose_submit_success),
						Toast.LENGTH_SHORT).show();
				// 清除内容
				clearData();
			}
		}
	};
	/**背景图*/
	private ImageView backImg;
	/**拍照图片路径*/
	private String picturePath;
	/**图片名称*/
	private String pictureName;
	/**拍照输出的URI*/
	private Uri outputFileUri;
	/**应用程序*/
	private ReaderApplication readApp = null;
	// 获取到爆料服务器地址后允许提交
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!StringUtils.isBlank(readApp.disclosureServer)) {

				// 从服务器上获取成功
				submitBtn.setClickable(true);
			}
		}
	};

	/** 加载视频缩略图Handler */
	Handler imageCreateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				imgdeleteView.setVisibility(View.VISIBLE);
				break;
			case 1:
				imgdeleteView.setVisibility(View.VISIBLE);
				break;
			case 2:
				imgdeleteView.setVisibility(View.VISIBLE);
				break;

			case -1: // 表示操作失败
				strUploadFile = "";
				upLoadBitmap = null;
				Toast.makeText(mContext, "获取图片出错，请重试", Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}
		}
	};
	private String imagePath = "";
	private String userId;
	// 上下文
	private Context mContext;
	private Activity activity;
	//上下主要分为布局为一个ScrollView主视图和一个GridView分图
	private View parentView;
	private GridView vGridView;
	private View view;
	private SharedPreferences userInfoMsg;
	private ViewPager viewPager;
	private DisclosePageAdapter pageAdapter;
	/**
	 * Holds the page selected before the current one, so MyViewPagerListener knows which dot to
	 * switch back to the normal look.
	 */
	private int oldPosition=0;//记录上一次点的位置  
	private ArrayList<View> dots_top = null;	
	private List<View> item = new ArrayList<View>();
	//点的容器
	private LinearLayout ll_dots;
	
	/**
	 * imagePaths, filePaths and imageNames are index-aligned: entry i in each describes the same
	 * attachment. The delete handler in createImageView removes the same index from all three.
	 * Each map in imagePaths holds a single key, "JPG" or "Video", with the file path as its
	 * value.
	 */
	private ArrayList<HashMap<String,Object>> imagePaths=new ArrayList<HashMap<String,Object>>();
	private ArrayList<String> imageNames=new ArrayList<String>();
	private ArrayList<String> filePaths=new ArrayList<String>();
	//当前的ImageView标识
	private int currentViewindex;
	/**
	 * Passed to BitmapFactory.decodeFile in createImageView. Nothing here assigns it, so
	 * decodeFile receives null and decodes at full size with default settings.
	 */
	private BitmapFactory.Options options;
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		activity=getActivity();
		readApp = (ReaderApplication) activity
				.getApplication();
		readApp.addActivity(activity);
		asyncImageLoader = new AsyncImageLoader(mContext);
		// getArguments() must return a bundle, so this fragment has to be created with arguments.
		// A missing "myMoveView" entry only leaves myMoveView null, which turns off every
		// side-menu check below.
		myMoveView = (HomeSideShowView)getArguments().getParcelable("myMoveView");
		Account account = Account.checkAccountInfo();
		// When no account is found, the empty string is sent as userId by getMap.
		if(account!=null)
			userId = account.getUserId();
		else
			userId = "";
		
		// Only applied when the host is a BaseSlidingFragmentActivity; any other host keeps its
		// default sliding-menu behaviour.
		if(activity instanceof BaseSlidingFragmentActivity){
			((BaseSlidingFragmentActivity)activity).getSlidingMenu().setTouchModeAbove(0);
		}
	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.xdkb_visit_baoliao, container, false);
		// initView must run before setBLBackImage, because it assigns backImg and the other views
		// that setBLBackImage uses.
		initView();
		
		setBLBackImage();
		HomeSideShowActivity.isMainView = false;
		
		// The button stays unclickable until handler sees a resolved disclosure server address.
		submitBtn.setClickable(false);// 先不让点击
		//异步下载显示数据
		new Thread(new ConfigDownThread()).start(); // 从服务器上获取爆料接口地址
		
		
		
		return view;
	}
	
	/* 显示 爆料界面 */
	private void initView() {
		nameEditText = (EditText) view.findViewById(R.id.BL_ET_name);
		numberEditText = (EditText) view.findViewById(R.id.BL_ET_tel);
		themeEditText = (EditText) view.findViewById(R.id.BL_ET_theme);
		contentEditText = (EditText) view.findViewById(R.id.BL_ET_content);
		if (myMoveView != null) {
			// When the side menu is in state 1 or 2, touching a field slides back to the main
			// view. Returning false lets the EditText still handle the touch, so focus and the
			// keyboard still work.
			nameEditText.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int state = myMoveView.getNowState();
					if (state == 1 || state == 2) {
						myMoveView.moveToMain(true);
					}
					return false;
				}
			});

			numberEditText.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int state = myMoveView.getNowState();
					if (state == 1 || state == 2) {
						myMoveView.moveToMain(true);
					}
					return false;
				}
			});

			themeEditText.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int state = myMoveView.getNowState();
					if (state == 1 || state == 2) {
						myMoveView.moveToMain(true);
					}
					return false;
				}
			});

			contentEditText.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int state = myMoveView.getNowState();
					if (state == 1 || state == 2) {
						myMoveView.moveToMain(true);
					}
					return false;
				}
			});

		}
		imgaddViewPhoto = (ImageView) view.findViewById(R.id.BL_img_selphotos);
		imgaddViewCamera = (ImageView) view.findViewById(R.id.BL_img_selcamera);
		imgdeleteView = (ImageView) view.findViewById(R.id.BL_img_del);
		backImg=(ImageView) view.findViewById(R.id.img_back_BL);
		
		//ViewPaer展示上传图片
		viewPager=(ViewPager) view.findViewById(R.id.xdkb_disclose_vp);

		ll_dots=(LinearLayout) view.findViewById(R.id.xdkb_disclose_ll_dots);
		// The device identifier is read once here and kept for FeedbackThread, which sends it with
		// every submission.
		strMobileIMEI = getIMEI(mContext);
		submitBtn=(Button) view.findViewById(R.id.BL_btn_sub);
		submitBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// While the side menu is in state 1 or 2, the first tap only closes the menu and a
				// second tap is needed to submit.
				if (myMoveView != null) {
					int state = myMoveView.getNowState();
					if (state == 1 || state == 2) {
						myMoveView.moveToMain(true);
					} else {
						submit();
					}
				} else {
					submit();
				}
			}
		});
		res = getResources();
		// The default images are decoded once per view creation. bitmapDefaultVideo becomes the
		// preview for video uploads in ImageCreateThread.
		bitmapDefaultVideo = BitmapFactory.decodeResource(res,
				R.drawable.movie_player);
		defaultBitmap = BitmapFactory.decodeResource(res,
				R.drawable.bl_default_img);
		/* 选择图片-从相册 */
		imgaddViewPhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent,
						REQUEST_CODE_GETIMAGE_BYSDCARD);
			}
		});
		/* 选择图片-从摄像头 */
		imgaddViewCamera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//调用系统的拍照功能
				Intent photoIntent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				//根据时间戳创建图片名
				SimpleDateFormat s=new SimpleDateFormat("yyyyMMdd_HHmmss");
				// The file name is IMG_ followed by the current time in yyyyMMdd_HHmmss form and
				// .jpg. Two shots within the same second therefore get the same name.
				String nowTime=s.format(new Date());
				pictureName="IMG_"+nowTime+".jpg";
				picturePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/Camera/"+pictureName;
				File file=new File(picturePath);
				if (!file.exists()) {
					// The parent folder is created so the camera app can write to EXTRA_OUTPUT.
					// The camera branch of onActivityResult later reads the file at picturePath.
					file.getParentFile().mkdirs();
				}
				outputFileUri=Uri.fromFile(file);
				photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
				startActivityForResult(photoIntent, REQUEST_CODE_GETIMAGE_BYCAMERA);
			}
		});
		
		/***上传本地视频***/
		imgaddViewCamera1=(ImageView)view.findViewById(R.id.BL_img_selcamera1);
		imgaddViewCamera1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//选择本地视频
				Intent photoIntent=new Intent(Intent.ACTION_GET_CONTENT);
				photoIntent.setType("video/*");
				// Wrapping the intent in a chooser lets the user choose among apps that offer
				// video content. The result comes back with REQUEST_CODE_GETVIDEO_BYSDCARD.
				photoIntent=Intent.createChooser(photoIntent, "");
				startActivityForResult(photoIntent, REQUEST_CODE_GETVIDEO_BYSDCARD);
				}
		});
		
		/*删除图片及视频*/
		imgdeleteView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This only hides the icon; attachment lists are changed by the per-page delete
				// buttons built in createImageView.
				imgdeleteView.setVisibility(View.GONE);
			}
		});
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.baoliao_ll);
		if (myMoveView != null) {
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int state = myMoveView.getNowState();
					if (state == 1 || state == 2) {
						myMoveView.moveToMain(true);
					}
				}
			});
		}
		
		// The adapter is given the same item list that createImageView refills. Every change is
		// followed by setImageView and notifyDataSetChanged so the pager picks it up.
		pageAdapter=new DisclosePageAdapter(mContext, activity, item);
		viewPager.setAdapter(pageAdapter);
		
		viewPager.setOnPageChangeListener(new MyViewPagerListener());
		//父视图
		 parentView = view.findViewById(R.id.baoliao_layout);	
		vGridView = (GridView) view.findViewById(R.id.see_live_submit_gridview);
		// A transparent selector hides the default highlight when a grid cell is pressed.
		vGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		initListener();
		
		
	}
	
	private void test(){
		// Fills the pager with four placeholder pages using one drawable and builds one dot for
		// each page.
		for (int i = 0; i < 4; i++) {

			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			imageView.setImageResource(R.drawable.gonggao);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			item.add(imageView);
		}	
		Log.i(TAG,"创建点的个数==="+item.size());
		initDot(item.size());
	}
	
	/**
	 * Builds the form fields in a fixed order. email is always the empty string run through
	 * StringToString, and informType is always "1". customerId and siteId come from static
	 * ReaderApplication fields. This runs on the UI thread in submit's confirm handler, before
	 * FeedbackThread starts, so the EditTexts are read on the thread that owns them.
	 */
	private ArrayList<NameValuePair> getMap() {
		ArrayList<NameValuePair> stringMap = new ArrayList<NameValuePair>();
		String strValue = "";
		strValue = StringUtils.StringToString(nameEditText.getText().toString());
		stringMap.add(new BasicNameValuePair("userName", strValue)); // 设置昵称

		strValue = "";
		strValue = numberEditText.getText().toString();
		strValue = StringUtils.StringToString(strValue);
		stringMap.add(new BasicNameValuePair("phoneNumber", strValue)); // 设置手机号码

		strValue = "";
		strValue = StringUtils.StringToString(strValue);
		stringMap.add(new BasicNameValuePair("email", strValue)); // 设置邮箱

		strValue = "";
		strValue = themeEditText.getText().toString();
		strValue = StringUtils.StringToString(strValue);
		stringMap.add(new BasicNameValuePair("title", strValue)); // 设置爆料主题

		strValue = "";
		strValue = contentEditText.getText().toString();
		strValue = StringUtils.StringToString(strValue);
		stringMap.add(new BasicNameValuePair("content", strValue)); // 设置爆料内容

		strValue = "";
		strValue = ReaderApplication.CustomerId;
		stringMap.add(new BasicNameValuePair("customerId", strValue));

		strValue = "";
		 strValue = String.valueOf(ReaderApplication.siteid);
		stringMap.add(new BasicNameValuePair("siteId", strValue));

		strValue = "";
		strValue = mContext.getString(R.string.app_name);// 设置soureDevice
		stringMap.add(new BasicNameValuePair("sourceDevice", strValue));

		strValue = "";
		strValue = "1";// 设置爆料类型
		stringMap.add(new BasicNameValuePair("informType", strValue));

		strValue = "";
		strValue = userId;// 设置用户id
		stringMap.add(new BasicNameValuePair("userId", strValue));
		return stringMap;
	}

	/**
	 * Get IMEI Phone
	 * 
	 * @param context
	 * @return
	 */
	public String getIMEI(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns whatever TelephonyManager reports; on devices without a telephony identifier
		// this can be null.
		return telephonyManager.getDeviceId();
	}

	/**
	 * Maps a lowercase extension to a type code, for example "mp4" gives "6". Any other value,
	 * including "MP4", gives "". A null argument throws a NullPointerException.
	 */
	public String getUploadType(String str) {
		String uploadType = "";
		if (str.equals("m4v")) {
			uploadType = "5";
		} else if (str.equals("mp4")) {
			uploadType = "6";
		} else if (str.equals("mov")) {
			uploadType = "7";
		} else if (str.equals("3gp")) {
			uploadType = "8";
		} else if (str.equals("3g2")) {
			uploadType = "9";
		}
		return uploadType;
	}

	/**
	 * 判断爆料手机号码或者爆料内容是否填写
	 * */
	public static boolean isTextFill() {
		// Returns true when at least one of the phone field and the content field is non-blank.
		// Because both fields are static, it reads the most recently created form.
		boolean flag = false;
		String number = numberEditText.getText().toString();
		String content = contentEditText.getText().toString();
		if (StringUtils.isBlank(number) && StringUtils.isBlank(content)) {
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 判断爆料 内容是否填写
	 * 
	 * @return
	 */
	private boolean submitCheck() {
		boolean flag = true;
		// Checks run in order: blank number, then blank content, then format, and only the first
		// failure is shown as a toast.
		if (StringUtils.isBlank(numberEditText.getText().toString())) {
			Toast.makeText(mContext,
					getString(R.string.disclose_check_number),
					Toast.LENGTH_SHORT).show();
			flag = false;
		} else if (StringUtils
				.isBlank(contentEditText.getText().toString())) {
			Toast.makeText(mContext,
					getString(R.string.disclose_check_content),
					Toast.LENGTH_SHORT).show();
			flag = false;
		} else {
			if (!StringUtils.isBlank(numberEditText.getText().toString())) {
				String phoneString = numberEditText.getEditableText()
						.toString();
				// The character class [0-9|-] accepts digits, '|' and '-'. For example "010-1234"
				// passes, while "12 34" fails because of the space.
				Pattern numberPattern = Pattern.compile("^([0-9|-])+$");// 定义正则
				Pattern emailPattern = Pattern
						.compile(
								"^[a-z0-9A-Z]+([-|\\.][a-z0-9A-Z]+)*[-|\\.]?@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$",
								Pattern.CASE_INSENSITIVE);// 定义正则，不区分大小写

				// 返回编译后的匹配对象，标准为上面定义的标准

				Matcher matcher = numberPattern.matcher(phoneString);

				Matcher matcher2 = emailPattern.matcher(phoneString);

				if (matcher.matches() || matcher2.matches()) { // 验证
					flag = true;
				} else {
					Toast.makeText(mContext,
							getString(R.string.disclose_check_number_type),
							Toast.LENGTH_SHORT).show();
					flag = false;
				}
			}
		}
		return flag;
	}

	/**
	 * 读取Gallery路径
	 * 
	 * @param activity
	 * @param imgId
	 * @param kind
	 * @return
	 */
	protected Bitmap loadImgThumbnail(
			android.app.Activity activity, Context context, String imgId,
			int kind) {
		Bitmap bitmap = null;
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DISPLAY_NAME };
			ContentResolver localContentResolver = activity
					.getContentResolver();
			// Finds the media row whose DISPLAY_NAME equals imgId, so imgId is a bare file name
			// and not a full path.
			cursor = localContentResolver.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
					MediaStore.Images.Media.DISPLAY_NAME + "=?",
					new String[] { imgId }, null);

			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				int columnIndex = 0;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;

				// Despite its name, columnIndex holds the row's _ID value from column 0 of the
				// projection, which is the id getThumbnail expects.
				columnIndex = cursor.getInt(0);
				bitmap = MediaStore.Images.Thumbnails.getThumbnail(
						localContentResolver, columnIndex, kind, options);

			}
		} catch (Exception e) {
			// Any failure in the query or thumbnail step is logged, and the method returns null.
			Log.i("BaseActivity", "loadImgThumbnail", e);
		} finally {
			try {
				// The cursor is closed in finally so it is released on both the success path and
				// the exception path.
				if (cursor != null && !cursor.isClosed())
					cursor.close();
			} catch (Exception e) {
				Log.i("BaseActivity", "loadImgThumbnail", e);
			}
		}
		return bitmap;
	}

	/**
	 * 发送爆料之后 清除数据
	 */
	protected void clearData() {
		// Empties the form fields and all three attachment lists. The pager's child views are
		// removed before the adapter gets the now-empty item list.
		nameEditText.setText("");
		numberEditText.setText("");
		themeEditText.setText("");
		contentEditText.setText("");
		imgdeleteView.setVisibility(View.GONE);
		imageNames.clear();
		filePaths.clear();
		item.clear();
		imagePaths.clear();
		viewPager.removeAllViews();
		pageAdapter.setImageView(item);
		pageAdapter.notifyDataSetChanged();
		
	}

	/**
	 * 设置背景图
	 */

	public void setBLBackImage() {
		// 如果预先保存了BLBackImage
		if (readApp.disclosureBackImage!=null&&!readApp.disclosureBackImage.equals("")&&(readApp.disclosurePhone!=null)&&!readApp.disclosurePhone.equals("")) {
			Log.i(TAG, "有背景图片");
			backImg.setFocusable(true);
			// loadDrawable returns a drawable at once when it has one. Otherwise it returns null
			// and the callback below sets the image later and also stores it through CacheUtils.
			Drawable drawable = asyncImageLoader.loadDrawable(-1, -1,
					"discloseBackImage", readApp.disclosureBackImage,
					new AsyncImageLoader.ImageCallback() {

						public void imageLoaded(Drawable imageDrawable,
								String imageDrawableId) {
							if (imageDrawable != null) {
								backImg.setVisibility(View.VISIBLE);
								backImg.setBackgroundDrawable(imageDrawable);
								CacheUtils.saveDrawable(mContext, res, -1, -1,
										imageDrawableId, imageDrawable);
							}
						}
					});

			// This handles the immediate case; when drawable is null, backImg stays as it was
			// until the callback fires.
			if (drawable != null) {
				backImg.setVisibility(View.VISIBLE);
				backImg.setBackgroundDrawable(drawable);
			}
			backImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					setDialog();
					
				}
			});
		} else {
			//如果没有就隐藏
			backImg.setVisibility(View.GONE);
			Log.i(TAG, "没有背景图片");
		}
	}
	
	  public void setDialog(){
		  AlertDialog.Builder builder=new AlertDialog.Builder(activity);
			builder.setMessage(readApp.disclosurePhone);
			builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					//调用系统呼叫界面
					uri=Uri.parse("tel:"+readApp.disclosurePhone);
					Intent intent=new Intent();
					intent.setAction(Intent.ACTION_CALL);                      
					intent.setData(uri);   
					
					startActivity(intent);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
	  }

	// 上传图片获得路径
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		Log.i(TAG, "调用了OnActivityResult方法");
		if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD
				&& resultCode == activity.RESULT_OK
				&& intent != null) {
			//从相册种的图片路径
			Uri uri = intent.getData();
			// This first lookup only sets fileType from the extension. The cursor query below
			// reads the same DATA column again to get the path that is stored.
			String path = getAbsoluteImagePath(uri);
			fileType=FileUtils.getFileFormat(path);
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = activity.getContentResolver()
					.query(uri, proj, null, null, null);
			
			// A null cursor, an empty result or a null path each end the method, leaving the
			// attachment lists unchanged.
			if (cursor == null) {
				return;
			}
			if (!cursor.moveToFirst()) {
				cursor.close();
				return;
			}
			
			String picturePath = cursor.getString(cursor
					.getColumnIndex(proj[0]));
			if (picturePath == null) {
				cursor.close();
				return;
			}
			Log.i(TAG,"从图库中的图片路径==="+picturePath);
			//取得上传图片对应的id
			String pictureId=picturePath.substring(picturePath.lastIndexOf("/")+1);
			imageNames.add(pictureId);
			filePaths.add(picturePath);
			
			cursor.close();	
			// item is cleared and then rebuilt from every entry in imagePaths. Keeping old views
			// as well would duplicate pages.
			item.clear();
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("JPG", picturePath);
			imagePaths.add(map);
			
			createImageView(imagePaths);
			viewPager.removeAllViews();
			pageAdapter.setImageView(item);
			pageAdapter.notifyDataSetChanged();
			initDot(item.size());
		} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA
				&& resultCode == activity.RESULT_OK) {
			fileType="jpg";
			// 通过路径保存图片
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Toast.makeText(activity.getApplicationContext(), "SD卡不可用，您可以从图库中选取",
						Toast.LENGTH_SHORT).show();
				return;
			}else{
				try {
					// Registers the captured file in the media store under pictureName. A missing
					// file is only printed, and the attachment is still added below.
					MediaStore.Images.Media.insertImage(mContext.getContentResolver(), picturePath, pictureName, pictureName);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			
			Log.i(TAG,"从照相机中图片的路径==="+picturePath);
			String pictureId=pictureName;
			imageNames.add(pictureId);
			filePaths.add(picturePath);
			item.clear();
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("JPG", picturePath);
			imagePaths.add(map);
			
			createImageView(imagePaths);
			viewPager.removeAllViews();
			pageAdapter.setImageView(item);
			pageAdapter.notifyDataSetChanged();
			initDot(item.size());
		}else if(requestCode ==REQUEST_CODE_GETVIDEO_BYSDCARD && resultCode ==activity.RESULT_OK && intent !=null){
			Uri uri = intent.getData();
			String path = getAbsoluteVideoPath(uri);
			// getAbsoluteVideoPath returns "" rather than null when no row is found, so this check
			// only stops a null result.
			if (path == null) {
				return;
			}
			fileType=FileUtils.getFileFormat(path);
			Log.i(TAG,"从视频中的图片路径==="+path);
			//取得上传视屏对应的id
			String videoId=path.substring(path.lastIndexOf("/")+1);
			imageNames.add(videoId);
			filePaths.add(path);
			item.clear();
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("Video", path);
			imagePaths.add(map);
			createImageView(imagePaths);
			viewPager.removeAllViews();
			pageAdapter.setImageView(item);
			pageAdapter.notifyDataSetChanged();
			initDot(item.size());
		}
	}

	/**
	 * 加载视频缩略图线程
	 * 
	 * @param kind
	 * @param path
	 * @param bitmap
	 */
	public void createImgVideo(int kind, String path, Bitmap bitmap) {
		// Runs the thumbnail or preview work off the UI thread. Results come back through
		// imageCreateHandler.
		new Thread(new ImageCreateThread(kind, path, bitmap)).start();
	}

	/**
	 * 根据相册的URI返回的URI来获得绝对路径
	 * */
	protected String getAbsoluteImagePath(Uri uri) {
		String picturePath = "";
		String[] proj = { MediaStore.Images.Media.DATA };

		// managedQuery hands the cursor to the activity, which closes it, so it is not closed
		// here.
		Cursor cursor = activity
				.managedQuery(uri, proj, null, null, null);
		if (cursor != null) {
			// 返回 没有找到选择行的 -1
			int file_ColumnIndex = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			// Returns "" when the cursor is null, the column is missing (index -1) or there are no
			// rows.
			if (file_ColumnIndex >= 0 && cursor.getCount() > 0 && cursor.moveToFirst()) {
				picturePath = cursor.getString(file_ColumnIndex);
			}
		}
		return picturePath;
	}
	
	protected String getAbsoluteVideoPath(Uri uri) {
		String videoPath = "";
		String[] proj = { MediaStore.Video.Media.DATA };

		Cursor cursor = activity
				.managedQuery(uri, proj, null, null, null);
		
		if (cursor != null) {
			// 返回 没有找到选择行的 -1
			int file_ColumnIndex = cursor
					.getColumnIndex(MediaStore.Video.Media.DATA);
			if (file_ColumnIndex >= 0 && cursor.getCount() > 0 && cursor.moveToFirst()) {
				videoPath = cursor.getString(file_ColumnIndex);
			}
		}
		return videoPath;
	}

	
	private void createImageView(final ArrayList<HashMap<String,Object>> imagePath){
		// A null or empty list returns at once, so item stays as the caller left it, which is
		// empty after clearing.
		if (imagePath==null||imagePath.size()<=0) {
			return;
		}
		Bitmap bitmap=null;
		
		for (currentViewindex = 0; currentViewindex < imagePath.size(); currentViewindex++) {
			View disclose_item=View.inflate(mContext, R.layout.disclose_image_item, null);
			ImageView disclose_image=(ImageView) disclose_item.findViewById(R.id.diclose_item_image);
			ImageView disclose_delete=(ImageView) disclose_item.findViewById(R.id.diclose_delete_image);
			// The delete button's id is set to its index in imagePath, and the click handler reads
			// it back as the position to remove.
			disclose_delete.setId(currentViewindex);
			for (Map.Entry<String, Object> entry : imagePath.get(currentViewindex)
					.entrySet()) {
				System.out.println(entry.getKey() + ":"
						+ entry.getValue() + ":" + entry.hashCode());
				final String tag = entry.getKey();
				Object obj = entry.getValue();
				// "JPG" decodes the file, "Video" uses the play-icon drawable and "Camera" expects
				// a Bitmap value. bitmap is declared outside the loop, so a key matching none of
				// these reuses the previous bitmap.
				if (tag.equals("JPG")) {
					String fileSrc = (String) obj; // 获得图片的路径
					Log.i(TAG, "picturePath===" + fileSrc);
					bitmap = BitmapFactory.decodeFile(
							fileSrc, options);
				}  else if (tag.equals("Camera")) { 
					//视频画轴图
					bitmap = (Bitmap) obj;
				} else if (tag.equals("Video")) {
					bitmap = BitmapFactory.decodeResource(
							mContext.getResources(),
							R.drawable.movie_player);
				}
				// 检测要上传的资源信息

			 if (bitmap == null) {
				Toast.makeText(mContext, "图片创建失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			int width = bitmap.getWidth(); // 获取缩放前大小
			int height = bitmap.getHeight();
			
			float scaleWidth=592;
			float scaleHeight=336;
			// 定义要缩放的图片尺寸
			Matrix matrix = new Matrix();
			// Scales each axis separately to exactly 592 by 336 pixels, so the aspect ratio is not
			// kept. For example, 1184x672 gives factors 0.5 and 0.5, and 800x600 gives 0.74 and
			// 0.56.
			matrix.postScale(scaleWidth / width, scaleHeight / height);

			// 产生缩放后的Bitmap对象
			bitmap = Bitmap
					.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			
			disclose_image.setImageBitmap(bitmap);
			disclose_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.i(TAG,"点击了position===="+v.getId());
					// imagePath is the same list object as the field imagePaths, because every
					// caller passes that field, so this removes the attachment for real. For
					// example, deleting id 1 from [A,B,C] leaves [A,C], and the rebuild below
					// renumbers the ids 0 and 1.
					imagePath.remove(v.getId());
					filePaths.remove(v.getId());
					imageNames.remove(v.getId());
					Log.i(TAG, "imagePath.size()===" + imagePath.size());
					Log.i(TAG, "item.size()===" + item.size());
					item.clear();
					createImageView(imagePath);
					viewPager.removeAllViews();
					pageAdapter.setImageView(item);
					pageAdapter.notifyDataSetChanged();
					initDot(item.size());
				}
			});
			}
			// Each page is inserted at the front, so pages appear newest first: entries [A,B,C]
			// become pages [C,B,A]. The button ids still match positions in the lists.
			item.add(0, disclose_item);
		}
	}

	private void initDot(int size){
		// A fresh dot list replaces the old one, and the container is emptied, so the dots always
		// match the current page count.
		dots_top = new ArrayList<View>();
		//删除所有子视图
		ll_dots.removeAllViews();
		for (int i = 0; i < size; i++) {
			createDot(i, dots_top, ll_dots, R.drawable.focused,R.drawable.normal);
		}
	}
	
	/**
	 * 创建一个圆点
	 * 
	 * @param i
	 *            当前第几个 圆点
	 * @param imgs
	 *            已创建的圆点列表
	 * @param layout
	 *            圆点的容器
	 * @param selectedResId
	 *            选中状态的 图片
	 * @param unselectedResId
	 *            未 选中状态的 图片
	 */
	private void createDot(int i, ArrayList<View> imgs, LinearLayout layout,
			int selectedResId, int unselectedResId) {

		View view=new View(mContext);
		
		LinearLayout.LayoutParams params
		      =new LinearLayout.LayoutParams(20, 20);
		params.setMargins(8, 0, 8, 8);
		
		if (i == 0) {
			view.setBackgroundResource(selectedResId);
		} else {
			view.setBackgroundResource(unselectedResId);
		}
		layout.addView(view, params);
		imgs.add(view);
	}
	
	private void submit() {
		// 提交之前先判断是否填写，如果没有填写，那么提交的时候筛选出来
		if (!submitCheck()) {
			return;
		}
		ibuilder = new CustomDialog.Builder(
				mContext);
		ibuilder.setMessage(R.string.disclose_submit_prompt);
		ibuilder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 上传信息请求服务器
						new Thread(new FeedbackThread(getMap())).start();

						dialog.cancel();
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setMessage("正在上传，请稍等...");
						waitingDialog = builder.show();
					}
				});
		// The negative button has no listener, so all it does is close the confirmation.
		ibuilder.setNegativeButton(R.string.cancel_cn, null);
		ibuilder.create().show();
	}
	
	/**
	 * 调用相机拍照，保存到指定路径
	 */
	public void takePhoto() { 
        // 创建拍照后的图片路径 
        String imgName = String.valueOf(System.currentTimeMillis()) + ".jpg";
        Intent getImageByCamera = new Intent(
                "android.media.action.IMAGE_CAPTURE"); 
        // The file name is the current time in milliseconds, placed in a fixed images folder under
        // external storage.
        File file=new File(Environment.getExternalStorageDirectory() + "/southerndaily/images/", imgName);
        if (!file.exists()) {
        	file.getParentFile().mkdirs();
		} else {
			// An existing file with the same name is deleted, so the camera writes a new file
			// instead of leaving an old image there.
			if (file.exists()) {
				file.delete();
			}
		}
        imagePath =file.getPath(); 
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)); 
        // picturePath and pictureName are set here, and the result arrives in the camera branch
        // of onActivityResult, which reads them.
        picturePath = imagePath;
        pictureName = imgName;
        startActivityForResult(getImageByCamera, REQUEST_CODE_GETIMAGE_BYCAMERA); 
    } 
	
	/**
	 * 初始化图片切换监听器
	 */
	private void initListener() {
	}
	// ConfigDownThread 获取爆料接口地址，完成后通知handler
		class ConfigDownThread implements Runnable {

			public void run() {
				// The server address is looked up only once per application. When it is already
				// set, the thread goes straight to notifying handler.
				if (StringUtils.isBlank(readApp.disclosureServer)) {
					Config config = ReaderHelper
							.getGlobalInterface(mContext,
									FileUtils.getStorePlace());
					// 如果有网络且没有从服务器下载到config.xml
					if (InfoHelper.checkNetWork(mContext) && config == null) {
						String serverUrl = getString(R.string.app_global_address); // 定义从服务器配置路径到本地
						ReaderHelper.globalInterfaceServerConfig(
								mContext, serverUrl, FileUtils.getStorePlace());
						// 读取config.xml
						config = ReaderHelper
								.getGlobalInterface(mContext,
										FileUtils.getStorePlace());
						if (config != null) {
							readApp.disclosureServer = config.getDisclosureInterface();
						}
					} else if (config != null) {
						readApp.disclosureServer = config.getDisclosureInterface();
					}
				}

				// The message value is not read by handler; the message only triggers its check of
				// disclosureServer.
				handler.sendEmptyMessage(-1);
				return;
			}
		}

		// FeedbackThread 提交爆料信息
		class FeedbackThread implements Runnable {

			/** 爆料信息 */
			ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();

			public FeedbackThread(ArrayList<NameValuePair> data) {
				this.info = data;
			}

			public void run() {
				Boolean result;
				// With no attachments, the text-only call is used with an empty file path, a null
				// bitmap and "0". Otherwise the two index-aligned lists are passed together with
				// the form data.
				if (filePaths==null||filePaths.size()<=0) {
					result = ReaderHelper
							.subBLInfo(
									readApp.disclosureServer,
									readApp.uploadServer, info,
									"", null, "0",
									strMobileIMEI); // 上传爆料信息
				} else {
					result = ReaderHelper.subBLInfo3(
							readApp.disclosureServer,
							readApp.uploadServer, info,
							filePaths,imageNames,strMobileIMEI);
				}

				// result is a Boolean, and the comparison unboxes it. 0 makes handle show the
				// error toast, and 1 shows success and clears the form.
				if (result == false) { // 提交失败
					handle.sendEmptyMessage(0);
				} else {
					handle.sendEmptyMessage(1);
				}
			}
		}

		// 创建图片Thread
		class ImageCreateThread implements Runnable {
			private int handleObj = 0;
			private String strFilePath = "";

			public ImageCreateThread(int kind, String path, Bitmap bitmap) {
				handleObj = kind;
				strFilePath = path;
				// The constructor writes the shared showBitmap field straight away, on the calling
				// thread, before the thread starts.
				showBitmap = bitmap;
			}

			public void run() {
				switch (handleObj) {
				// Kind 0 looks up a MediaStore mini thumbnail by file name. If none is found, -1
				// is sent and strUploadFile is left unchanged.
				case 0: // 制作图片缩略图 注意，缩略图为MediaStore获取
					showBitmap = loadImgThumbnail(activity, mContext,
							FileUtils.getFileName(strFilePath),
							MediaStore.Images.Thumbnails.MINI_KIND);
					if (showBitmap == null) {
						imageCreateHandler.sendEmptyMessage(-1);
						break;
					} else {
						imageCreateHandler.sendEmptyMessage(0);
					}
					strUploadFile = strFilePath;
					upLoadBitmap = null;
					break;
				// Kind 1 uploads the passed bitmap itself and sets strUploadFile to null, so only
				// one of the two upload fields is set.
				case 1: // 设置爆料图片
					upLoadBitmap = showBitmap;
					strUploadFile = null;
					imageCreateHandler.sendEmptyMessage(1);
					break;
				case 2: // 设置上传视频
					// Kind 2 needs a non-empty path. It then uses the play icon as the preview.
					// Kinds other than 0, 1 and 2 send no message.
					if (strFilePath.length() > 0) {
						strUploadFile = strFilePath; // 上传文件为传递资源路径
						showBitmap = bitmapDefaultVideo; // 设置显示图片为播放图片
						upLoadBitmap = null;
						imageCreateHandler.sendEmptyMessage(2);
					} else {
						imageCreateHandler.sendEmptyMessage(-1);
					}
					break;
				}
				return;
			}
		}
		 /* 滑动监听  */
		private class MyViewPagerListener implements ViewPager.OnPageChangeListener {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Both indexes are taken modulo item.size(). For example, moving from page 0 to
				// page 2 of 3 turns dot 2 on and dot 0 off, and then oldPosition becomes 2.
				dots_top.get(position % item.size()).setBackgroundResource(
						R.drawable.focused);// 当前位置设成激活
				dots_top.get(oldPosition % item.size())
						.setBackgroundResource(R.drawable.normal);
				oldPosition = position;

			}

		}

		public class MyPopupWindw extends PopupWindow {
			/**
			 * Constructing the popup displays it at once, filling the parent from the bottom with
			 * a slide-in animation. It is focusable and ignores touches outside.
			 */
			public MyPopupWindw(final Context c, View parent) {
				View view = View.inflate(c,
						R.layout.see_select_images_popupwindow, null);
				LinearLayout select_images_popupwindow = (LinearLayout) view
						.findViewById(R.id.see_select_images_popupwindow_ll);
				select_images_popupwindow.startAnimation(AnimationUtils
						.loadAnimation(c, R.anim.push_bottom_in2));
				this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				this.setFocusable(true);
				this.setOutsideTouchable(false);
				this.setContentView(view);
				this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				this.update();
				Button take_photo_btn = (Button) view
						.findViewById(R.id.see_select_images_popupwindow_btn_1);
				Button album_btn = (Button) view
						.findViewById(R.id.see_select_images_popupwindow_btn_2);
				Button cancel_btn = (Button) view
						.findViewById(R.id.see_select_images_popupwindow_btn_3);

				take_photo_btn.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// takePhoto starts the camera with REQUEST_CODE_GETIMAGE_BYCAMERA, and the
						// popup closes right away without waiting for the result.
						takePhoto();
						dismiss();
					}
				});
				album_btn.setOnClickListener(new View.OnClickListener() {

					// This button's handler is empty, so tapping it does nothing and the popup
					// stays open.
					public void onClick(View v) {
					}

				});
				cancel_btn.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						dismiss();
					}

				});

			}
		}
}
