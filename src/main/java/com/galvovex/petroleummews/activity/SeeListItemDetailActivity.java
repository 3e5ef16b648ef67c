/*
 * Shows one live-scene item taken from the launching intent's extras. It hosts a living fragment
 * and a lazily created discussion fragment in the same container, and two segmented buttons switch
 * between them. initData must run before initView, because setDefaultFragment passes intentBundle
 * to the living fragment as its arguments, and later clicks keep writing keys into that same
 * object. The top bar opens an OnekeyShare sheet, or a bottom popup for replying with album
 * images, video or a camera photo. The camera photo returns through onActivityResult under request
 * code 100. On each resume a background thread fetches the comment count and posts it to a Handler
 * that updates the count label.
 */
package com.galvovex.petroleummews.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragmentActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.SeeLiving;
import com.galvovex.petroleummews.comment.CommentCommentListFragment;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.fragment.SeeDetailLivingFragment;
import com.galvovex.petroleummews.helper.SeeHelper;
import com.galvovex.petroleummews.util.multiplechoicealbun.AlbumActivity;
import com.galvovex.petroleummews.util.multiplechoicealbun.util.FileUtils;
import com.galvovex.petroleummews.util.multiplechoicealbun.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SeeListItemDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private static final String TAG = "SideSeeFragment";
	private static final int REQUEST_CODE_REPLY_LIVING = 1001;

	private Context mContext;
	private ImageView vBack;
	private ImageView vShare;
	private ImageView vPublish;
	/**
	 * Filled in showShare from mSeeLiving, and also read by the copy-link and Sina Weibo
	 * callbacks.
	 */
	private String shareContent;
	private String shareUrl;
	private String theShareUrl;
	private Button vLiving;
	private Button vDiscuss;
	private TextView vDiscussCount;
	private LinearLayout vFooterRL;
	private View vComment;
	/**
	 * Set only when mSeeLiving has attachments, so it keeps any earlier value and is otherwise
	 * null.
	 */
	private String theImageUrl;
	private String theTitle;
	private TextView vTitle;

	/**
	 * Each instance of this activity keeps its own Bundle object. It is given to the living
	 * fragment as its arguments, and later clicks write discussion and album keys into that same
	 * object.
	 */
	private Bundle intentBundle;
	private SeeLiving mSeeLiving = new SeeLiving();

	private CommentCommentListFragment mDiscussFragment;
	private SeeDetailLivingFragment mLivingFragment;
	private FragmentManager mFragmentManager;
	private String whoCalled;
	/**
	 * Starts at 0 and is only changed by setNewsCommentCount.
	 */
	private int thecommentCount;

	private String theNewsTitle;
	private int theNewsID;
	private boolean isCollect;

	private int source;
	private int currentID;
	private int colectID;
	private boolean isBollet;
	private String columnId;
	private Column currentColumn;
	private int theParentColumnId;
	private String theParentColumnName;
	private boolean isFromImage;
	private int type;
	/**
	 * Set by the camera button and read back in onActivityResult for request 100, so it must be
	 * set before that result arrives.
	 */
	private Uri cameraUri;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.see_list_item_detail);
		mContext = this;

		initData();
		initView();
	}

	private void initData() {

		// The extras must be non-null and must hold a "seeLiving" whose fileId parses as an int;
		// otherwise the next lines throw. For example, fileId "42" gives theNewsID 42.
		intentBundle = this.getIntent().getExtras();

		isBollet = intentBundle.getBoolean("isBollet");
		columnId = intentBundle.getString("columnId");
		theNewsID = Integer.parseInt(((SeeLiving) intentBundle.getSerializable("seeLiving")).fileId);
		theNewsTitle = intentBundle.getString("newsTitle");
		theShareUrl = intentBundle.getString("shareUrl");
		currentID = intentBundle.getInt("currentID");
		colectID = intentBundle.getInt("colectID");
		isCollect = intentBundle.getBoolean("isCollect");
		theParentColumnId = intentBundle.getInt("theParentColumnId");
		theParentColumnName = intentBundle.getString("theParentColumnName");
		// The keys with no explicit default fall back to 0, false or null when they are absent.
		isFromImage = intentBundle.getBoolean("isFromImage", false);
		currentColumn = (Column) intentBundle.getSerializable("column");
		source = intentBundle.getInt("source", 0);
		type = intentBundle.getInt("type");
		if (intentBundle != null) {
			// Replaces the empty SeeLiving the field was initialised with, so every later use
			// reads the item passed in the intent.
			mSeeLiving = (SeeLiving) intentBundle.getSerializable("seeLiving");
			whoCalled = intentBundle.getString("whoCalled");
		}

		Log.i(TAG, TAG + "-mSeeLiving-" + mSeeLiving.attachments);
	}

	private void initView() {
		vTitle = (TextView) findViewById(R.id.title);
		vTitle.setText("现场");
		vBack = (ImageView) findViewById(R.id.see_list_item_detail_back);
		vShare = (ImageView) findViewById(R.id.see_list_item_detail_share);
		vPublish = (ImageView) findViewById(R.id.see_list_item_detail_publish);
		vLiving = (Button) findViewById(R.id.see_list_item_detail_btn_living);
		vDiscuss = (Button) findViewById(R.id.see_list_item_detail_btn_discussing);
		vDiscussCount = (TextView) findViewById(R.id.see_list_item_detail_discuss_count);
		// The label stays hidden, but setNewsCommentCount still updates its text.
		vDiscussCount.setVisibility(View.GONE);

		vDiscussCount.setText("" + thecommentCount);
		vFooterRL = (LinearLayout) findViewById(R.id.see_list_item_detail_footer);
		vComment = findViewById(R.id.see_list_item_detail_comment);

		vBack.setOnClickListener(this);
		// Share clicks go to AlertClickListener rather than to this activity's onClick.
		vShare.setOnClickListener(new AlertClickListener()); // 分享
		vPublish.setOnClickListener(this);
		vLiving.setOnClickListener(this);
		vDiscuss.setOnClickListener(this);
		vComment.setOnClickListener(this);
		setDefaultFragment();

		theTitle = mSeeLiving.title;

		// Screens that pass "mySee" get neither share nor publish.
		if ("mySee".equals(whoCalled)) {
			vShare.setVisibility(View.GONE);
			vPublish.setVisibility(View.GONE);
		}
	}

	/** 设置默认的Fragment */
	private void setDefaultFragment() {
		mFragmentManager = getSupportFragmentManager();

		FragmentTransaction transaction = mFragmentManager
				.beginTransaction();
		mLivingFragment = new SeeDetailLivingFragment();
		// The fragment receives the very Bundle object stored in intentBundle, so keys added to it
		// later are visible through the fragment's arguments.
		mLivingFragment.setArguments(intentBundle);

		transaction.add(R.id.see_list_item_detail_fragment_content, mLivingFragment,
				"mLivingFragment");
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		// One transaction is opened per click and committed at the end, even for cases that add
		// nothing to it, such as back or comment.
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		switch (v.getId()) {
			case R.id.see_list_item_detail_back:
				finish();
				break;
			case R.id.see_list_item_detail_publish:
			new MyPopupWindw(mContext, vTitle.getRootView());
			break;
		case R.id.see_list_item_detail_btn_living:
			changeButtonState(vLiving, vDiscuss, 0);
			if (mDiscussFragment != null) {
				transaction.hide(mDiscussFragment);
			}
			transaction.show(mLivingFragment);
			break;
		case R.id.see_list_item_detail_btn_discussing:
			changeButtonState(vLiving, vDiscuss, 1);
			/* 讨论 */
			if (mDiscussFragment == null) {
				// On the first discussion click the fragment is created and added. Later clicks
				// only hide and show the existing fragments, so the keys below are written once.
				transaction.hide(mLivingFragment);
				
				mDiscussFragment = new CommentCommentListFragment();
				// These writes go into the shared intentBundle. For example, "isCollect" becomes
				// false and "source" becomes 1 for the living fragment's arguments and for any
				// popup intent built from that Bundle afterwards.
				intentBundle.putBoolean("showSubmitFrame", true);
				// 增加参数 指定是否为收藏新闻的评论、现场
				intentBundle.putBoolean("isCollect", false);
				intentBundle.putBoolean("canReply", false);
				intentBundle.putInt("newsid",  Integer.valueOf(mSeeLiving.fileId));
				intentBundle.putString("columnId",  "");
				intentBundle.putInt("source", 1);
				intentBundle.putString("theParentColumnName",  "");
				intentBundle.putString("sourceType", "1");
				intentBundle.putInt("type", 0);
				mDiscussFragment.setArguments(intentBundle);
				transaction.add(R.id.see_list_item_detail_fragment_content, mDiscussFragment,
						"mDiscussFragment");
			} else {
				transaction.hide(mLivingFragment);
				transaction.show(mDiscussFragment);
			}
			break;
		case R.id.see_list_item_detail_comment:

			// Builds a fresh Bundle from the fields captured in initData, so the values
			// overwritten in intentBundle by the discussion click do not reach
			// CommentCommitActivity.
			Intent intent4 = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isBollet", isBollet);
			bundle.putInt("newsid", theNewsID);
			bundle.putString("newsTitle", theNewsTitle);
			bundle.putString("shareUrl", theShareUrl);
			bundle.putInt("currentID", currentID);
			bundle.putInt("colectID", colectID);
			bundle.putBoolean("isCollect", isCollect);
			bundle.putBoolean("isTopCommentBtn", true);
			bundle.putInt("theParentColumnId", theParentColumnId);
			bundle.putString("columnId", columnId);
			bundle.putString("theParentColumnName", theParentColumnName);
			bundle.putSerializable("column", currentColumn);
			bundle.putString("sourceType", "1");

			intent4.putExtras(bundle);
			intent4.setClass(mContext, CommentCommitActivity.class);
			startActivity(intent4);
			break;
		case R.id.see_list_item_detail_share:
			Toast.makeText(mContext, "share!", 1000).show();
			break;
		}
		transaction.commit();
	}

	/**
	 * 切换头按钮的状态
	 *
	 * @param page
	 *            0第一页被选中，1第二页被选中
	 */
	private void changeButtonState(Button b1, Button b2, int page) {
		// A page value other than 0 or 1 leaves both buttons unchanged.
		switch (page) {
			case (0):
				// 设置第一页被选中
				b1.setBackgroundResource(R.drawable.shape_left_half_btn_selected);
				b1.setTextColor(getResources().getColorStateList(R.color.white));
				b2.setBackgroundResource(R.drawable.shape_right_half_btn_normal);
				b2.setTextColor(getResources().getColorStateList(R.color.text_color_222));
			break;
			case (1):
				b1.setBackgroundResource(R.drawable.shape_left_half_normal);
				b1.setTextColor(getResources().getColorStateList(R.color.text_color_222));
				b2.setBackgroundResource(R.drawable.shape_right_half_btn_selected);
				b2.setTextColor(getResources().getColorStateList(R.color.white));
			break;
			default:
				break;
		}
	}

	/**
	 * Alert弹出框按钮监听事件，进行微信，朋友圈，qq等其他第三方分享
	 */
	class AlertClickListener implements View.OnClickListener {

		private String shareText;

		public void onClick(View v) {
			// Keeps only major.minor of the release string. For example, "4.4.2" has its second
			// dot at index 3, gives "4.4", and 4.4 ≥ 3.9 shows the share sheet. "5.0" has no
			// second dot and parses as 5.0. A release string that is not a number makes
			// parseDouble throw.
			String ver = Build.VERSION.RELEASE;

			int index = ver.indexOf('.', ver.indexOf('.') + 1);
			if (-1 != index) {
				ver = ver.substring(0, index);
			}

			double dver = Double.parseDouble(ver);
			if (dver < 3.9) {
				Toast.makeText(getApplicationContext(), "此功能支持andriod4.0以上系统，请升级系统版本。", 3000).show();
			} else {
				showShare(false, null);
			}
		}

		@SuppressLint("NewApi")
		private void showShare(boolean silent, String platform) {
			// Only the first attachment's url is used as the share image.
			if (mSeeLiving != null && mSeeLiving.attachments != null && mSeeLiving.attachments.size() > 0) {
				theImageUrl = mSeeLiving.attachments.get(0).url;
			}

			if (mSeeLiving != null) {
				shareContent = mSeeLiving.content;
				// For example, fileId "42" gives liveShareUrl + "?id=42".
				shareUrl = ReaderApplication.liveShareUrl + "?id=" + mSeeLiving.fileId;
			}

			final OnekeyShare oks = new OnekeyShare();

			oks.setTitle(theTitle);
			oks.addHiddenPlatform(TencentWeibo.NAME);

			// Adds a copy-link entry to the share sheet; tapping it puts the title, a newline and
			// shareUrl on the clipboard.
			oks.setCustomerLogo(BitmapFactory.decodeResource(
					getResources(),
					R.drawable.logo_share_copylink),
					getResources()
							.getString(
									R.string.logo_share_copylink),
					new View.OnClickListener() {

						@SuppressLint("NewApi")
						public void onClick(View v) {

							String sharemessage = theTitle + "\n" + shareUrl;

							ClipboardManager cmb = (ClipboardManager) mContext
									.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb
									.setPrimaryClip(ClipData.newPlainText(
											mContext
													.getString(R.string.app_name_plus),
											sharemessage));
							Toast.makeText(
									mContext,
									"所选内容已成功复制到剪贴板",
									Toast.LENGTH_SHORT).show();
						}
					});

			oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
				@Override
				public void onShare(Platform platform,
						Platform.ShareParams paramsToShare) {
					Log.i("test", "Share Platform:"
							+ platform.getName());
					Log.i("test", "ShareParams:" + paramsToShare);
					Log.i("test", "ShareCallBack");
					// For Sina Weibo only, shareUrl is appended to the text on a new line.
					if (SinaWeibo.NAME.equals(platform.getName())) {
						paramsToShare.setText(paramsToShare.getText()
								+ "\n" + shareUrl);
					}

				}

				// Returns false for Wechat, WechatMoments, QQ and QZone, and true for every other
				// platform name.
				public boolean needTextUrl(String platformName) {

					if ("Wechat".equals(platformName)) {
						return false;
					}

					if ("WechatMoments".equals(platformName)) {
						return false;
					}

					if (QQ.NAME.equals(platformName)) {
						return false;
					}

					if (QZone.NAME.equals(platformName)) {
						return false;
					}

					return true;
				}
			});

			shareText = getString(
					R.string.shareText);

			oks.setText(shareContent);
			oks.setTitleUrl(shareUrl);
			// A non-blank network image wins. Otherwise setLocalImageShare supplies a file path
			// from the app icon.
			if (!StringUtils.isBlank(theImageUrl)) { // 已设置分享的网络图片，就使用分享的网络图片

				oks.setImageUrl(theImageUrl);

			} else if (!StringUtils.isBlank(theImageUrl)) { // 已设置分享的网络图片，就使用分享的网络图片

				oks.setImageUrl(theImageUrl);

			} else { // 没有设置网络图片，就使用本地图片

				setLocalImageShare(oks);
			}

			oks.setUrl(shareUrl);

			// 设置沉默分享（即：无界面）
			oks.setSilent(silent);
			// 设置平台
			if (platform != null) {
				oks.setPlatform(platform);
			}

			// 设置页面回调方式，去回调分享和取消事件
			oks.setCallback(new OneKeyShareCallback(""
					+ mSeeLiving.fileId, "name"));

			oks.show(getApplicationContext());

		}

		private void setLocalImageShare(final OnekeyShare oks) {
			String storagePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();

			try {

				// The path has no separator between the package name and "logo", so the file sits
				// directly in the storage root as "<package>logo".
				String imagePath = storagePath + File.separator + getApplication().getPackageName() + "logo";
				File file = new File(imagePath);
				// The icon is written once; later shares reuse the existing file.
				if (!file.exists()) {
					Bitmap pic = BitmapFactory.decodeResource(getResources(),
							R.drawable.icon);
					FileOutputStream fos = new FileOutputStream(file);
					try {
						pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
					} finally {
						// Closing in finally releases the stream even if compress or flush throws.
						fos.close();
					}
				}
				oks.setImagePath(file.getAbsolutePath());

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 底部弹出窗口
	 */
	@SuppressLint("InflateParams")
	public class MyPopupWindw extends PopupWindow {
		/**
		 * Full-screen and focusable, anchored at the bottom of the activity's root view. Outside
		 * touches do not dismiss it, so each button calls dismiss itself.
		 */
		public MyPopupWindw(Context context, View parent) {
			View view = View.inflate(context, R.layout.see_select_images_popupwindow, null);
			LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.see_select_images_popupwindow_ll);
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in2);
			linearLayout.startAnimation(animation);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setOutsideTouchable(false);
			// 设置弹出窗体的布局
			setContentView(view);

			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button btnOne = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_1);
			Button btnTwo = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_2);
			Button btnThree = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_3);
			Button btnFive = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_5);

			btnOne.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(SeeListItemDetailActivity.this, AlbumActivity.class);
					// Writes into the shared intentBundle, so the album intent also carries every
					// key put there earlier, including the discussion ones.
					intentBundle.putString("activityType", SeeLiveSubmitActivity.class.getSimpleName());
					intentBundle.putString("doWhat", "publishLivingReply");
					intentBundle.putSerializable("seeLiving", mSeeLiving);
					intent.putExtras(intentBundle);
					// Request code 200 is not handled in onActivityResult and falls through to
					// super.
					startActivityForResult(intent, 200);
					dismiss();
				}
			});

			btnTwo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(SeeListItemDetailActivity.this, AlbumActivity.class);
					intentBundle.putString("activityType", SeeLiveSubmitActivity.class.getSimpleName());
					intentBundle.putString("doWhat", "publishLivingReply");
					// "whoCalled" stays "video" in intentBundle for any later intent built from
					// it.
					intentBundle.putString("whoCalled", "video");
					intentBundle.putSerializable("seeLiving", mSeeLiving);
					intent.putExtras(intentBundle);
					startActivity(intent);
					dismiss();
				}
			});


			btnThree.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 点击跳转到相机
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File file = new File(Environment.getExternalStorageDirectory() + "/samplenews/images/temp.jpg");
					// If the file is missing, the parent folders are created; if it exists, the
					// old photo is deleted so the camera writes a fresh file to the same fixed
					// path.
					if (!file.exists()) {
						file.getParentFile().mkdirs();
					} else if (file.exists()) {
						// 如果文件存在，就删除文件
						file.delete();
					}
					cameraUri = Uri.fromFile(file);
					// 指定照片的存储路径/命名
					intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
					// Request code 100 is the one onActivityResult turns into a submit screen.
					startActivityForResult(intent, 100);
					dismiss();
				}
			});
			btnFive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/** 拍照回调 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful camera result is handled.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				ArrayList<String> dataList = new ArrayList<String>();
				String sdStatus = Environment.getExternalStorageState();
				// If storage is not mounted, it returns early and super is not called for this
				// result.
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					return;
				}
				// Reads the photo back from the Uri saved when the camera was launched, passing
				// 400, 400 to ImageUtils.getUriBitmap.
				Bitmap photo = ImageUtils.getUriBitmap(mContext, cameraUri, 400, 400);
				// 名字不可以重复
				String path = FileUtils.saveBitToSD(photo, System.currentTimeMillis() + ".jpg");
				dataList.add(path);
				Intent intent;
				// Uses a new Bundle, so none of the keys accumulated in intentBundle are passed
				// on.
				intent = new Intent(mContext, SeeLiveSubmitActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("dataList", dataList);
				bundle.putString("activityType",
						SeeLiveSubmitActivity.class.getSimpleName());
				// The captured photo is handed on as a one-item list, marked "publishLivingReply" and
				// "picture".
				bundle.putString("doWhat", "publishLivingReply");
				bundle.putString("whoCalled", "picture");
				bundle.putString("mediaType", "picture");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The network is checked here and checked again on the worker thread; if it is lost in
		// between, the count posted is 0.
		if (InfoHelper.checkNetWork(mContext)) {
			getNewsCommentCount();
		}
	}

	/**
	 * 获取新闻评论数目(评论接口)
	 */
	public void getNewsCommentCount() {
		// Created on the main thread during onResume, so handleMessage runs there and can update
		// the label.
		Handler inithandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				int num = msg.arg1;

				setNewsCommentCount(num);

			}

		};
		new Thread() {
			@Override
			public void run() {
				int count = 0;
				if (InfoHelper.checkNetWork(mContext)) {
					count = ReaderHelper.getCommentCountOfNewsYX5(readApp.commentServer,
							Integer.valueOf(mSeeLiving.fileId), 0, 1);
				}
				Message msg = new Message();
				msg.arg1 = count;
				// The count travels in arg1, which is all the handler reads.
				inithandler.sendMessage(msg);
			}

		}.start();
	}

	/**
	 * 设置新闻评论数目
	 * 
	 * @param num
	 */
	public void setNewsCommentCount(int num) {
		thecommentCount = num;
		vDiscussCount.setText("" + num);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared SeeHelper.currentId when this screen is destroyed.
		SeeHelper.currentId = "";
	}
}
