/*
 * Builds the settings screen of the news reader. On creation it opens three private preference
 * files and reads the saved font size, the image-download flag, the push flag and the font style.
 * It then measures the cache size and wires the rows of the layout to onClick. Choices flow back
 * into preferences: the font size returns from FontSizeActivity as a result code and is turned
 * into a zoom offset by saveSetting, and the two switches write their booleans at once. Cache
 * clearing runs CacheDeleteThread, whose message to handler refreshes the shown size. getSetting
 * and getFileSize must run before initView, because initView reads the fields they fill.
 */
package com.galvovex.petroleummews.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.ImageAdapter;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.bean.Collect;
import com.galvovex.petroleummews.common.CacheUtils;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.SharedPreferencesUtils;
import com.galvovex.petroleummews.push.MyPushService;
import com.galvovex.petroleummews.thread.CacheDeleteThread;
import com.galvovex.petroleummews.view.sevenheaven.iosswitch.ShSwitchView;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingActivityV1 extends BaseActivity implements View.OnClickListener {

	private String TAG="SettingActivityV1";

	/**
	 * Preference file readerMsg holds the content font size offset under contentViewFontSize and
	 * the isClearCache flag that is set after a cache clear.
	 */
	protected SharedPreferences readerMsg;

	/**
	 * Turns a chosen index into a size label and saves it; it starts at 1, the position of 中 in
	 * areas.
	 */
	private RadioOnClick radioOnClick = new RadioOnClick(1);

	private FontStyleRadioOnClick fontStyleradioOnClick = new FontStyleRadioOnClick(
			0);

	/**
	 * Zoom offset for article text, read from contentViewFontSize: 0 is the middle size, a
	 * negative value is smaller and a positive value is larger; initView maps it back to a label
	 * and an index.
	 */
	private int contentSize = 0;

	/**
	 * Saved font style index: 0 for the system font and 1 for the bundled font; initView sets no
	 * label for any other value.
	 */
	private int fontStyle = 0;

	/**
	 * Label of the current size; saveSetting matches it against the five labels in areas.
	 */
	String fontsize = "中";
	/**
	 * Position of the current size in areas, sent to FontSizeActivity as index so that screen can
	 * mark the current choice.
	 */
	int nIndexParent = 0;
	int fontStyleIndex = 0;

	/**
	 * Created anew by each auth call; it receives the ShareSDK callback results as messages.
	 */
	Handler handlerAuth = null;
	/* 请求文字大小设置页面的请求码 */
	private static final int SETIING_FONTSIZE = 0;

	/**
	 * Size labels ordered from small to huge; this order must match the indexes used by initView,
	 * by the result code in onActivityResult and by RadioOnClick.
	 */
	private ArrayList<String> areas = new ArrayList<String>();

	private TextView setFontStyleText;
	private TextView showFontStyleText;
	private SharedPreferences fontStyleMsg;

	/**
	 * Readable total cache size, computed by getFileSize and shown in clearTV.
	 */
	private String length;
	private TextView clearTV;
	private TextView fonstsize;
	private TextView fontsizeset;
	private TextView fontstyleset;
	private TextView network_download_image_text;
	private TextView push_text;
	private TextView setting_clean;
	private TextView setting_feedback;
	private TextView setting_aboutas;

	private TextView protocolTV;
	private TextView privacyTV;


	private Context mContext;

	/**
	 * Stays empty if the package lookup fails, so the version row then shows only V.
	 */
	private String versionName = "";

	private TextView setting_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting_v1);

		mContext=this;

		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(this);

		// The three preference files must be opened before getSetting, which reads from all of
		// them.
		readerMsg = getSharedPreferences("readerMsg",
				Context.MODE_PRIVATE);
		checkStateMsg = getSharedPreferences(
				"checkStateMsg", Context.MODE_PRIVATE);
		fontStyleMsg = this.getSharedPreferences(
				"fontSytleMsg", Context.MODE_PRIVATE);
		try {
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Order matters: getSetting fills contentSize, checkState, pushState and fontStyle, and
		// getFileSize fills length; initView reads all of these to set the first labels and switch
		// states.
		this.getSetting();
		this.getFileSize();
		this.initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		// 返回码即所选文字大小的序号
		this.fontsize = areas.get(resultCode);
		this.nIndexParent = resultCode;
        saveSetting();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_setting_fontsize:
			// Sends the label list and the current index; the chosen position comes back through
			// onActivityResult under request code SETIING_FONTSIZE.
			Intent i = new Intent(mContext,FontSizeActivity.class);
			Bundle bundle=new Bundle();
			bundle.putStringArrayList("list", areas);
			bundle.putInt("index", nIndexParent);
			i.putExtras(bundle);
			// 请求用户回复
		    startActivityForResult(i, SETIING_FONTSIZE);
			break;
		case R.id.btn_setting_typeface:
			// Single-choice list of the two style names, with fontStyleIndex preselected.
			AlertDialog dlg = new AlertDialog.Builder(this)
					.setTitle("选择区域")
					.setSingleChoiceItems(fontSytleAreas, fontStyleIndex,
							fontStyleradioOnClick).create();
			dlg.show();
			break;
		case R.id.sina_wiperswitch:
			auth(SinaWeibo.NAME);
			break;
		case R.id.tencent_wiperswitch:
			auth(TencentWeibo.NAME);
			break;
		case R.id.btn_setting_clean:
			// Custom confirm dialog: the layout is placed on the dialog window after show() has
			// created it.
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.baoliao_cancel_alert, null);
			final AlertDialog dialog = new AlertDialog.Builder(this).create();

			dialog.show();
			dialog.setCancelable(true);
			Window window = dialog.getWindow();
			window.setContentView(linearLayout);

			TextView txt_content = (TextView) linearLayout
					.findViewById(R.id.txt_content);
			Button btn_ok = (Button) linearLayout.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) linearLayout
					.findViewById(R.id.btn_cancel);

			txt_content.setText("您需要清除缓存吗？");
			btn_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The sync manager instance is created before the cookie manager is used, as
					// older platform versions require. Cookies are removed here, and files are
					// deleted on a background thread that reports back through handler.
					CookieSyncManager.createInstance(getApplicationContext());
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.removeAllCookie();

					CacheDeleteThread deleteThread = new CacheDeleteThread(
							SettingActivityV1.this, readApp.appID, handler);
					new Thread(deleteThread).start();
					dialog.cancel();
				}
			});
			// 取消按钮事件
			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// 关闭弹出框
					dialog.cancel();
				}
			});
			break;
		case R.id.btn_setting_feedback:
			Intent feedbackintent = new Intent(this, NfFeedBackActivity.class);
			Bundle feedbackbundle = new Bundle();
			feedbackintent.putExtras(feedbackbundle);
			startActivity(feedbackintent);
			break;
		case R.id.btn_setting_mine:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.btn_setting_protocal:
			// Opens the user agreement page in the in-app web view with scoring, bottom bar and
			// sharing turned off; all flags except isScore are passed as strings.
			Intent intentArgree = new Intent(this, InnerWebView.class);
			Bundle bundleArgree = new Bundle();
			bundleArgree.putBoolean("isScore", false);
			bundleArgree.putString("URL", "http://app.news.example/file/docs/protocol.html");
			bundleArgree.putString("title", "用户使用协议");
			bundleArgree.putString("bottomBar", "false");
			bundleArgree.putString("isHasShare", "false");
			intentArgree.putExtras(bundleArgree);
			startActivity(intentArgree);
			break;
		case R.id.btn_setting_privacy:
			// Same setup as the agreement row, for the privacy policy page.
			Intent intentPrivacy = new Intent(this, InnerWebView.class);
			Bundle bundlePrivacy = new Bundle();
			bundlePrivacy.putBoolean("isScore", false);
			bundlePrivacy.putString("URL", "http://app.news.example/file/docs/privacy.html");
			bundlePrivacy.putString("title", "隐私政策");
			bundlePrivacy.putString("bottomBar", "false");
			bundlePrivacy.putString("isHasShare", "false");
			intentPrivacy.putExtras(bundlePrivacy);
			startActivity(intentPrivacy);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setting, menu);
		return true;
	}

	private void getSetting() {
		// Defaults when nothing is saved: size offset 0 (中), no image download flag, push on,
		// system font.
		contentSize = readerMsg.getInt("contentViewFontSize", 0);
		this.checkState = checkStateMsg.getBoolean(
				"checkState", false);
		this.pushState = checkStateMsg.getBoolean(
				"pushState", true);
		fontStyle = fontStyleMsg.getInt("fontSytle", 0);
	}

	// 储存文字大小
	private void saveSetting() {
		TextView fontSizeTV = (TextView) findViewById(R.id.fonstsize);
		// Maps the label to a zoom offset in multiples of fontSizeZoomRange: 小 is -2 steps, 中 is
		// 0, 大 is 2, 超大 is 3 and 巨大 is 4. A label outside these leaves contentSize and the shown
		// text unchanged, and that old value is saved again.
		if ("小".equals(this.fontsize)) {
			contentSize = -NewsContentViewActivity.fontSizeZoomRange*2;
			fontSizeTV.setText("小");
		} else if ("中".equals(this.fontsize)) {
			contentSize = 0;
			fontSizeTV.setText("中");
		} else if ("大".equals(this.fontsize)) {
			contentSize = NewsContentViewActivity.fontSizeZoomRange*2;
			fontSizeTV.setText("大");
		} else if ("超大".equals(this.fontsize)) {
			contentSize = NewsContentViewActivity.fontSizeZoomRange*3;
			fontSizeTV.setText("超大");
		} else if ("巨大".equals(this.fontsize)) {
			contentSize = NewsContentViewActivity.fontSizeZoomRange*4;
			fontSizeTV.setText("巨大");
		}
		saveContentFontSize(contentSize);
	}

	// 储存文字大小
	private void saveContentFontSize(int size) {
		// Writes through the shared helper under the same key that getSetting reads back.
		HashMap<String, Object> map = new HashMap<String, Object>();
		// 详情文字大小
		map.put("contentViewFontSize", size);
		SharedPreferencesUtils.sharedPreferencesSave(readerMsg, map);
	}

	private void initView() {
		// 小 中 大
		areas.add("小");
		areas.add("中");
		areas.add("大");
		areas.add("超大");
		areas.add("巨大");

		TextView fontsizeseting = (TextView) this.findViewById(R.id.set_fonstsize);

		TextView fontSizeTV = (TextView) this.findViewById(R.id.fonstsize);

		// 返回
		findViewById(R.id.btn_left).setOnClickListener(this);
		// 设置文字大小
		findViewById(R.id.btn_setting_fontsize).setOnClickListener(this);
		// 设置字体
		findViewById(R.id.btn_setting_typeface).setOnClickListener(this);
		// 新浪微博
		findViewById(R.id.sina_wiperswitch).setOnClickListener(this);
		// 腾讯微波
		findViewById(R.id.tencent_wiperswitch).setOnClickListener(this);
		// 推送
		findViewById(R.id.btn_setting_push).setOnClickListener(this);
		// 清除缓存
		findViewById(R.id.btn_setting_clean).setOnClickListener(this);
		// 意见反馈
		findViewById(R.id.btn_setting_feedback).setOnClickListener(this);
		// 关于我们
		findViewById(R.id.btn_setting_mine).setOnClickListener(this);
		//协议
		findViewById(R.id.btn_setting_protocal).setOnClickListener(this);
		findViewById(R.id.btn_setting_privacy).setOnClickListener(this);

		clearTV = (TextView) this.findViewById(R.id.mysetting_clear_tv);
		clearTV.setText(length);

		 fontsizeset = (TextView) this.findViewById(R.id.fontsizeset);
		 fonstsize = (TextView) this.findViewById(R.id.fonstsize);
		 fontstyleset = (TextView) this.findViewById(R.id.fontstyleset);
		 network_download_image_text = (TextView) this
				.findViewById(R.id.network_download_image_text);
		 push_text = (TextView) this.findViewById(R.id.push_text);
		 setting_clean = (TextView) this.findViewById(R.id.setting_clean);
		 setting_feedback = (TextView) this
				.findViewById(R.id.setting_feedback);
		 setting_aboutas = (TextView) this
				.findViewById(R.id.setting_aboutas);


		// Turns the saved offset back into a label and an index by range: 0 is 中, below 0 is 小, 1
		// to 10 is 大, 11 to 15 is 超大 and 16 to 20 is 巨大. For example, 12 gives 超大 with index 3. A
		// value of 21 or more matches none of these, so the label keeps its layout text and
		// nIndexParent stays 0.
		if (contentSize == 0) {
			fontSizeTV.setText("中");
			nIndexParent = 1;
		} else if (contentSize < 0) {
			fontSizeTV.setText("小");
			nIndexParent = 0;
		} else if (contentSize > 0 && contentSize < 11) {
			fontSizeTV.setText("大");
			nIndexParent = 2;
		} else if (10 < contentSize && contentSize < 16) {
			fontSizeTV.setText("超大");
			nIndexParent = 3;
		} else if (15 < contentSize && contentSize < 21) {
			fontSizeTV.setText("巨大");
			nIndexParent = 4;
		}

		ShSwitchView switchView = (ShSwitchView) findViewById(R.id.wiperSwitch1);
		switchView.setOn(checkState, true);
		switchView
				.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {

					@Override
					public void onSwitchStateChange(boolean isOn) {
						Log.i(TAG, "checkState===" + isOn);
						// The static flags on both adapters are updated so their lists see the
						// change without rereading preferences; the value is also saved under
						// checkState for the next start.
						NewsAdapter.isChecked = isOn;
						ImageAdapter.isChecked = isOn;
						saveCheckState(isOn);

					}
				});

		ShSwitchView switchViewPush = (ShSwitchView) findViewById(R.id.push_wiperswitch);
		switchViewPush.setOn(pushState, true);
		switchViewPush
				.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {

					@Override
					public void onSwitchStateChange(boolean isOn) {
						Log.i(TAG, "checkState===" + isOn);
						// Besides saving the flag, savePushState starts or stops the push service
						// immediately.
						savePushState(isOn);

					}
				});

		setting_version = (TextView) this.findViewById(R.id.setting_version);
		this.setting_version.setText("V" + versionName);

		setFontStyleText = (TextView) this.findViewById(R.id.set_fontstyle);
		showFontStyleText = (TextView) this.findViewById(R.id.fontstyle);
		// fontStyleIndex preselects the item in the style dialog; only 0 and 1 are recognised.
		if (this.fontStyle == 0) {
			this.fontStyleIndex = 0;
			showFontStyleText.setText("系统默认字体");
		} else if (this.fontStyle == 1) {
			this.fontStyleIndex = 1;
			showFontStyleText.setText("方正兰亭纤黑");
		}
	}

	private boolean checkState;
	private SharedPreferences checkStateMsg;
	private boolean pushState;

	// 储存是否启用流量下载图片
	private void saveCheckState(boolean isChecked) {
		// commit writes synchronously, so the value is stored before the listener returns.
		SharedPreferences.Editor editor = checkStateMsg.edit();
		editor.putBoolean("checkState", isChecked);
		editor.commit();
	}

	private String[] fontSytleAreas = { "系统默认字体", "方正兰亭纤黑" };


	/**
	 * Dialog listener for font size: the clicked position becomes the new label and index and is
	 * saved immediately.
	 */
	class RadioOnClick implements DialogInterface.OnClickListener {
		private int index;

		public RadioOnClick(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			// whichButton is used as a position in areas, so it must be between 0 and 4.
			fontsize = SettingActivityV1.this.areas.get(index);
			nIndexParent = index;
			saveSetting();
			dialog.dismiss();
		}
	}

	/**
	 * 储存推送状态
	 * @param isChecked  推送是否开启
	 */
	protected void savePushState(boolean isChecked) {
		SharedPreferences.Editor editor = checkStateMsg.edit();
		editor.putBoolean("pushState",
				isChecked);
		editor.commit();
		// After the commit, the stored value is read back into pushState so the field mirrors what
		// was written.
		pushState = checkStateMsg.getBoolean("pushState",
				true);
		// Turning push on initializes the push client with MyPushService before enabling it;
		// turning it off disables push and then stops its service.
		if (isChecked) {
			PushManager.getInstance().initialize(this.getApplicationContext(),
					MyPushService.class);
			PushManager.getInstance().turnOnPush(getApplicationContext());
		} else {
			PushManager.getInstance().turnOffPush(getApplicationContext());
			PushManager.getInstance().stopService(getApplicationContext());
		}
	}

	// 储存字体
	public void saveFontStyleSetting(int index) {
		// Uses the same fontSytle key that getSetting reads.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("fontSytle", index);
		SharedPreferencesUtils.sharedPreferencesSave(fontStyleMsg, map);
	}

	public void changFontStyle(int index) {
		// Applies one typeface to this screen's labels: 0 restores the default, and 1 loads the
		// bundled font file from assets; any other index changes nothing. The TextView fields are
		// assigned in initView, so this method must not run before it.
		if (index == 0) {
			showFontStyleText.setTypeface(Typeface.DEFAULT);
			fontsizeset.setTypeface(Typeface.DEFAULT);
			fonstsize.setTypeface(Typeface.DEFAULT);
			fontstyleset.setTypeface(Typeface.DEFAULT);
			network_download_image_text.setTypeface(Typeface.DEFAULT);
			push_text.setTypeface(Typeface.DEFAULT);
			setting_clean.setTypeface(Typeface.DEFAULT);
			setting_feedback.setTypeface(Typeface.DEFAULT);
			setting_aboutas.setTypeface(Typeface.DEFAULT);
			clearTV.setTypeface(Typeface.DEFAULT);

		} else if (index == 1) {
			Typeface typeface = Typeface.createFromAsset(getAssets(),
					"fonts/FZLTZHUNH_GB18030_YS.ttf");// 得到你要的字体
			showFontStyleText.setTypeface(typeface);
			fontsizeset.setTypeface(typeface);
			fonstsize.setTypeface(typeface);
			fontstyleset.setTypeface(typeface);
			network_download_image_text.setTypeface(typeface);
			push_text.setTypeface(typeface);
			setting_clean.setTypeface(typeface);
			setting_feedback.setTypeface(typeface);
			setting_aboutas.setTypeface(typeface);
			clearTV.setTypeface(typeface);

		}
	}

	// 点击字体
	class FontStyleRadioOnClick implements DialogInterface.OnClickListener {
		private int index;

		public FontStyleRadioOnClick(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		public void onClick(DialogInterface dialog, int whichButton) {
			dialog.dismiss();
		}
	}

	/**
	 * 得到文件大小和缓存文件大小 总大小
	 */
	private void getFileSize() {
		// The shown total is the news cache size, measured with the list of collected items passed
		// in, plus everything under the image loader's cache directory; each part is logged before
		// the two are summed.
		ArrayList<Collect> collectIDs = CacheDeleteThread.getCollectIDs(this);
		long cacheSize = CacheUtils.getCacheNewSize(mContext, readApp.appID,
				collectIDs);
		String fileLen = FileUtils.getFileSize(cacheSize);
		Log.i(TAG, "fileLen===" + fileLen);

		long cacheDirectorySize = FileUtils.getFilesAndFolderSize(StorageUtils
				.getCacheDirectory(mContext));
		String cacheLen=FileUtils.getFileSize(cacheDirectorySize);
		Log.i(TAG, "cacheLen===" + cacheLen);

		// Byte counts are summed before formatting, so the label shows one combined figure.
		length = FileUtils.getFileSize(cacheSize + cacheDirectorySize);
		Log.i(TAG, "length===" + length);
	}

	/**
	 * Created while the activity is constructed, so messages are handled on the main thread. Any
	 * message from CacheDeleteThread is taken as success: the size is measured again, isClearCache
	 * is stored and the label is refreshed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Toast.makeText(getApplicationContext(), "缓存清除成功",
					Toast.LENGTH_SHORT).show();
			getFileSize();
			SharedPreferences.Editor editor = readerMsg.edit();
			editor.putBoolean("isClearCache", true);
			editor.commit();
			// clearTV is null only until initView has run.
			if (null != clearTV) {
				clearTV.setText(length);
			}
		}
	};

	private void performClick(int id) {
		// Maps the two checked-text ids to the platform names that auth expects.
		if (R.id.ctvSw == id) {// 新浪微博
			auth(SinaWeibo.NAME);
		} else if (R.id.ctvTc == id) {// 腾讯微博
			auth(TencentWeibo.NAME);
		}
	}

	void auth(String name) {
		// arg1 carries the outcome set by the listener below: 1 is success, 2 is cancelled and 0
		// is an error; a message without a platform is ignored.
		handlerAuth = new Handler() {
			public void handleMessage(Message msg) {
				Platform plat = (Platform) msg.obj;
				if (null == plat) {
					return;
				}
				String text = null;
				switch (msg.arg1) {
				case 1: {
					text = plat.getName() + " 授权成功!";
					Toast.makeText(SettingActivityV1.this, text,
							Toast.LENGTH_SHORT).show();

					int rId = 0;
					// Picks the row for the platform; if the name matches neither, rId stays 0,
					// and the null check below skips the update.
					if (plat.getName().equals(TencentWeibo.NAME)) {
						rId = R.id.ctvTc;
					} else if (plat.getName().equals(SinaWeibo.NAME)) {
						rId = R.id.ctvSw;
					}
					CheckedTextView ctv = (CheckedTextView) SettingActivityV1.this
							.findViewById(rId);
					if (null != ctv) {
						ctv.setChecked(true);
						// The nickname is shown when present; an empty value or the literal string
						// null falls back to the access token.
						String userName = plat.getDb().get("nickname");
						if (null != userName && userName.length() > 0
								&& !"null".equals(userName)) {
							ctv.setText(userName);
						} else {
							ctv.setText(plat.getDb().getToken());
						}
					}
				}
					break;
				case 2: {
					text = plat.getName() + "授权已经被取消!";
					Toast.makeText(SettingActivityV1.this, text,
							Toast.LENGTH_SHORT).show();
				}
					break;
				case 0: {
					text = plat.getName() + " 授权失败!";
					Toast.makeText(SettingActivityV1.this, text,
							Toast.LENGTH_SHORT).show();
				}
					break;
				}
			}

		};

		Platform plat = ShareSDK.getPlatform(name);
		if (null != plat) {
			// ShareSDK reports through these callbacks. Each one only wraps the platform and an
			// outcome code into a message, so the toast and view updates run in handlerAuth on the
			// thread that called auth.
			plat.setPlatformActionListener(new PlatformActionListener() {
				public void onError(Platform platform, int action, Throwable t) {
					Message msg = new Message();
					msg.arg1 = 0;
					msg.obj = platform;
					handlerAuth.sendMessage(msg);
				}

				public void onComplete(Platform platform, int action,
						HashMap<String, Object> res) {
					Message msg = new Message();
					msg.arg1 = 1;
					msg.obj = platform;
					handlerAuth.sendMessage(msg);
				}

				public void onCancel(Platform platform, int action) {
					Message msg = new Message();
					msg.arg1 = 2;
					msg.obj = platform;
					handlerAuth.sendMessage(msg);
				}
			});
			// Starts the authorization flow; nothing happens when ShareSDK has no platform for the
			// name.
			plat.authorize();
		}
	}

	/**
	 * 设置阅读字体样式
	 */
	private void setFontSize() {

	}
}
