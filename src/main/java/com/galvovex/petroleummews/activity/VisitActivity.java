/*
 * Drives a submission form with name, phone, theme and content fields plus one optional image or
 * video. The hosting activity hands over its views through initParams. imageChooseItem opens a
 * picker on oActive, and createImgVideo then processes the picked item on a worker thread, which
 * fills showBitmap, upLoadBitmap or strUploadFile and posts a code to imageCreateHandler.
 * subVisitMsg sends the form on another thread, which picks an upload form by attachment kind and
 * reports to showHandle, which re-enables the button and clears the form on success. These fields
 * are shared between the worker threads and the handlers.
 */
package com.galvovex.petroleummews.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.ResChooseUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class VisitActivity extends BaseActivity {

	// 操作的activity类
	public Activity oActive;
	public Context oContext;
	// 显示图片对象
	public Bitmap showBitmap;
	// 要发布的图片对象
	public Bitmap upLoadBitmap;
	public String strUploadFile = "";
	// 姓名
	public EditText ebl_name;
	// 电话
	public EditText ebl_tel;
	// 主题
	public EditText ebl_theme;
	// 内容
	public EditText ebl_content;
	// 提交按钮
	public Button sub_button;
	// 图片选择按钮
	public ImageView bl_select_img;
	// 进度条
	public ProgressBar progressBar;
	// 图片显示框
	public ImageView bl_img_video;
	// 图片选择线面的主机LinearLayout
	public LinearLayout linear_img_show;
	// 图片删除按钮
	public ImageView bl_deleted_img;
	// 文件类型
	public String fileType;
	// 默认背景图片
	public Bitmap bDefaultBack;
	// 进度框
	private ProgressDialog pgDialog = null;
	// 选择图片、视频的请求码
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
	public static final int REQUEST_CODE_GETVIDEO_BYSDCARD = 2;
	public static final int REQUEST_CODE_GETVIDEO_BYCAMERA = 3;

	/**
	 * Prefixes uploaded file names. While it is empty, the names are just a timestamp plus an
	 * extension.
	 */
	public String strMobileIMEI = "";

	// 初始化参数
	public void initParams(Button sub_button, ImageView[] bl_select_img, EditText[] ebl_text,
			ProgressBar progressBar, Activity oActive, Context oContext, LinearLayout linear_img_show,
			Bitmap bDefaultBack, Bitmap videoDefaultBit, ProgressDialog pgDialog) {
		// ebl_text needs at least four entries, in the order name, phone, theme, content. The
		// image array needs three: select button, preview, delete button.
		this.ebl_name = ebl_text[0];
		this.ebl_tel = ebl_text[1];
		this.ebl_theme = ebl_text[2];
		this.ebl_content = ebl_text[3];
		this.sub_button = sub_button;

		this.bl_select_img = bl_select_img[0];
		this.progressBar = progressBar;
		this.oActive = oActive;
		this.oContext = oContext;
		this.bl_img_video = bl_select_img[1];

		this.bl_deleted_img = bl_select_img[2];
		this.linear_img_show = linear_img_show;
		this.bDefaultBack = bDefaultBack;
		this.pgDialog = pgDialog;
		this.videoDefaultBit = videoDefaultBit;

		// mContext is this object, and imageCreateHandler's error toast uses it.
		mContext = this;
	}

	public Bitmap videoDefaultBit;

	// 提交爆料信息
	public void subVisitMsg(ArrayList<NameValuePair> info) {
		// Runs the network work off the UI thread. The outcome comes back through showHandle.
		new Thread(new subThread(info)).start();

	}

	// 删除选择图片
	public void deleImgMsg() {
		// Drops both kinds of attachment and restores the default preview.
		upLoadBitmap = null;
		strUploadFile = "";
		bl_img_video.setImageBitmap(bDefaultBack);
		bl_deleted_img.setVisibility(View.GONE);
	}

	// 界面图片选择
	public void imageChooseItem(CharSequence[] items) {
		// Choice 0 picks a stored image, 1 takes a photo and 2 picks a video. Any other index does
		// nothing. Results reach oActive's onActivityResult with the matching request code.
		ResChooseUtil.resourceChoose(oActive, "", items, new ResChooseUtil.CallBack() {

			@Override
			public void doSomeThing(int which) {
				switch (which) {
				case 0:// 本地图片
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					oActive.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD);
					break;
				case 1:// 拍照
					Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					oActive.startActivityForResult(intent1, REQUEST_CODE_GETIMAGE_BYCAMERA);
					break;
				case 2:// 本地视频
					Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
					intent2.setType("video/*");
					Intent video = Intent.createChooser(intent2, "");
					oActive.startActivityForResult(video, REQUEST_CODE_GETVIDEO_BYSDCARD);
					break;
				}
			}

		});

	}

	/**
	 * 提交线程
	 */
	class subThread implements Runnable {
		ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
		ReaderApplication readApp = null;

		public subThread(ArrayList<NameValuePair> info) {
			this.info = info;
			readApp = ((ReaderApplication) getApplication());
		}

		@Override
		public void run() {
			boolean bln = false;
			// Precedence: an in-memory bitmap first, then a file path, and otherwise a submission
			// with no attachment and the name "0". For example, prefix "abc", time 1000 and
			// fileType "jpg" give "abc1000.jpg".
			if (upLoadBitmap != null) {
				String fNmae = strMobileIMEI + String.valueOf(System.currentTimeMillis()) + "." + fileType;
				bln = ReaderHelper.subBLInfo(readApp.disclosureServer, readApp.uploadServer, info, "", upLoadBitmap,
						fNmae, strMobileIMEI);
			} else if (!StringUtils.isBlank(strUploadFile)) {
				String fNmae = strMobileIMEI + String.valueOf(System.currentTimeMillis()) + "." + fileType;
				bln = ReaderHelper.subBLInfo2(readApp.disclosureServer, readApp.uploadServer, info, strUploadFile, null,
						fNmae, strMobileIMEI);
			} else {
				bln = ReaderHelper.subBLInfo(readApp.disclosureServer, readApp.uploadServer, info, "", null, "0",
						strMobileIMEI);
			}

			if (bln) {
				showHandle.sendEmptyMessage(1);
			} else {
				showHandle.sendEmptyMessage(0);
			}
			// Cleared after every attempt, whether it succeeded or failed. Note this sets the path
			// to null, while deleImgMsg sets it to "".
			upLoadBitmap = null;
			strUploadFile = null;
		}
	}

	// 提交显示操作
	Handler showHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 提示用户

			if (pgDialog != null)
				pgDialog.hide();
			// The button comes back in both cases. Code 1 shows the success toast and clears the
			// fields; code 0 shows the error toast.
			sub_button.setEnabled(true);

			if (msg.what == 0) {
				Toast.makeText(oActive, getString(R.string.disclose_submit_error), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(oActive, getString(R.string.disclose_submit_success), Toast.LENGTH_SHORT).show();
				emptyValue();
			}
		}
	};

	/**
	 * 如果用户选择的是图片就读取图片转换成bitmap 对象，如果是视频就生成跟视频文件有联系的视频截图
	 */
	class ImageCreateThread implements Runnable {
		/**
		 * Mode: 0 loads a thumbnail from the image path, 1 uses the bitmap passed in, and 2 shows
		 * the video default bitmap for the path. Any other value does nothing and sends no
		 * message.
		 */
		private int handleObj = 0;
		private String strFilePath = "";

		public ImageCreateThread(int handleObj, String FilePath, Bitmap showBit) {
			this.handleObj = handleObj;
			this.strFilePath = FilePath;
			// Set directly here so that mode 1 already has its preview before run().
			showBitmap = showBit;
		}

		@Override
		public void run() {
			switch (handleObj) {
			case 0:
				// Only the file name from FileUtils.getFileName is passed, not the full path.
				showBitmap = loadImgThumbnail(oActive, oContext, FileUtils.getFileName(strFilePath), 3);
				if (showBitmap == null) {
					imageCreateHandler.sendEmptyMessage(-1);
				} else {
					imageCreateHandler.sendEmptyMessage(0);
					// The path is recorded only when a thumbnail was produced. A null result posts
					// -1 instead.
					strUploadFile = strFilePath;
				}
				break;
			case 1:
				imageCreateHandler.sendEmptyMessage(1);
				// The message is posted before upLoadBitmap is set. The handler shows showBitmap,
				// which the constructor already set.
				upLoadBitmap = showBitmap;
				break;
			case 2:
				// An empty path posts -1 and leaves strUploadFile as it was.
				if (strFilePath.length() > 0) {
					strUploadFile = strFilePath;
					showBitmap = videoDefaultBit;
					imageCreateHandler.sendEmptyMessage(2);
				} else {
					imageCreateHandler.sendEmptyMessage(-1);
				}

				break;
			default:
				break;
			}

		}

	}

	/**
	 * 显示图片缩略图
	 */
	Handler imageCreateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 0, 1 and 2 all show the preview and hide the progress bar; 3 only hides it; -1
			// hides it and shows a toast.
			switch (msg.what) {
			case 0:
				bl_deleted_img.setVisibility(View.VISIBLE);
				setProgressBar(false);
				linear_img_show.setBackgroundColor(Color.TRANSPARENT);
				bl_img_video.setImageBitmap(showBitmap);
				break;
			case 1:
				setProgressBar(false);
				bl_deleted_img.setVisibility(View.VISIBLE);
				linear_img_show.setBackgroundColor(Color.TRANSPARENT);
				bl_img_video.setImageBitmap(showBitmap);
				break;
			case 2:
				// 视频截取缩略图完成
				setProgressBar(false);
				bl_deleted_img.setVisibility(View.VISIBLE);
				linear_img_show.setBackgroundColor(Color.TRANSPARENT);
				bl_img_video.setImageBitmap(showBitmap);
				break;
			case 3:
				setProgressBar(false);
				break;

			case -1:
				setProgressBar(false);
				Toast.makeText(mContext, "获取图片出错，请重试", Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	/**
	 * 设置进度条 true 显示进度条 false 不显示进度条
	 */
	public void setProgressBar(boolean bshow) {
		// While work is in progress, both the picker and submit stop responding to clicks, so no
		// second load or submission can start.
		if (bshow) {

			progressBar.setVisibility(View.VISIBLE);
			bl_select_img.setClickable(false);
			sub_button.setClickable(false);
		} else {

			progressBar.setVisibility(View.GONE);
			bl_select_img.setClickable(true);
			sub_button.setClickable(true);
		}
	}

	/**
	 * 创建图片，视频缩略图
	 */
	public void createImgVideo(int oObj, String strPath, Bitmap showBit) {
		// Also shows indeterminate progress in oActive's title bar before the worker starts.
		oActive.setProgressBarIndeterminateVisibility(true);
		setProgressBar(true);
		new Thread(new ImageCreateThread(oObj, strPath, showBit)).start();
	}

	/**
	 * 清空提交内容
	 */
	public void emptyValue() {
		// Clears the text and preview only. The attachment fields are left as they are; subThread
		// resets them after each attempt.
		ebl_name.setText("");
		ebl_tel.setText("");
		ebl_theme.setText("");
		ebl_content.setText("");
		bl_img_video.setImageBitmap(bDefaultBack);
		bl_deleted_img.setVisibility(View.GONE);

	}

	/**
	 * 通过 类型后缀 得到文件的类型
	 */
	public String getUploadType(String strType) {
		// Exact, case-sensitive match: "mp4" gives "6", but "MP4" or any unlisted extension gives
		// "". A null argument throws.
		String strUplType = "";
		if (strType.equals("m4v")) {
			strUplType = "5";
		} else if (strType.equals("mp4")) {
			strUplType = "6";
		} else if (strType.equals("mov")) {
			strUplType = "7";
		} else if (strType.equals("3gp")) {
			strUplType = "8";
		} else if (strType.equals("3g2")) {
			strUplType = "9";
		}
		return strUplType;
	}

}
