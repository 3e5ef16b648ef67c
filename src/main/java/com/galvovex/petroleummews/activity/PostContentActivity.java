/*
 * Shows one forum post and its replies in a paged list, with bottom-bar actions to reply, praise
 * and share. onCreate reads the intent extras, binds the views, then starts MyAsyncTask, which
 * fetches the first page in the background; its first row feeds setPostInfo, which fills the
 * praise count, share text and image. Later pages load through getNextData when the list is
 * scrolled to the end, with start as the shared offset. Praise state is kept in the PriseProvider
 * table, and a successful praise is returned to the caller through setResult.
 */
package com.galvovex.petroleummews.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.PostContentAdapter;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.ToastUtils;
import com.galvovex.petroleummews.provider.PriseProvider;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.NfProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PostContentActivity extends BaseActivity {
	
	private ReaderApplication readApp;
	private ListViewOfNews listview;
	/**
	 * Rows of the post and its replies; the first row is the post itself, and later pages are
	 * appended here and pushed to the adapter.
	 */
	private ArrayList<HashMap<String, String>> dataList;
	private LinearLayout view_btn_left;
	private ImageView view_bottom_praise,view_bottom_praise_cancle;
	private TextView view_bottom_showpraise;
	private ImageButton view_bottom_comment;
	private View view_frame_praise;
	/**
	 * start is the paging offset for the next request, growing by the page size of 20; id is the
	 * post id from the intent; currentId is passed back unchanged in the praise result so the
	 * caller can find its row.
	 */
	private int start, id, countPraise, currentId;
	private String title;
	private NfProgressBar progressinner;
	private ImageButton view_btn_share;
	private String abstractStr;
	private String shareUrl;
	private String imageUrl;
	private FooterView footerView = null;
	/**
	 * Stays true until a page returns fewer rows than expected; the scroll listener stops paging
	 * once it is false.
	 */
	public boolean isHashMore = true;
	private boolean isLoading = false;
	private PostContentAdapter adapter;
	private int parentUserID;
	
	/**
	 * When true, the comment, praise and share controls are hidden in both initView and
	 * setPostInfo.
	 */
	private boolean isFromMine = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		readApp = (ReaderApplication) this.getApplicationContext();
		instance = this;
		readApp = (ReaderApplication) this.getApplication();
		this.setContentView(R.layout.post_content_activity);
		
		// Must run before initView, which reads isFromMine.
		getBundle();
		
		initView();
		// Started only after initView, because its onPostExecute uses the list, the footer and the
		// progress bar.
		new MyAsyncTask().execute();
	}
	
	private void getBundle() {
		Bundle bundle = this.getIntent().getExtras();
		id = bundle.getInt("id");
		isFromMine = bundle.getBoolean("isFromMine");
		currentId = bundle.getInt("currentId"); 
	}
	
	/**
	 * Called with the first row of the first page. For a 60-character first line, the abstract
	 * becomes its first 49 characters plus "…", 50 in all; text after the first newline is dropped
	 * before that length check.
	 */
	public void setPostInfo(HashMap<String, String> data) {
		countPraise = MapUtils.getInteger(data, "countPraise");
		abstractStr = MapUtils.getString(data, "content");
		if(abstractStr.indexOf("\n") != -1)
			abstractStr = abstractStr.substring(0,abstractStr.indexOf("\n"));
		if (abstractStr.length() > 50)  
			abstractStr = abstractStr.substring(0, 49) + "…";
		shareUrl = ReaderApplication.BBSShareUrl + "?id="+id;
		
		// The attachments value is a JSON array of maps, and only the first entry's url is used as
		// the share image.
		ArrayList<Map<String,String>> attachments = JSONArray.parseObject(data.get("attachments"),  
                new TypeReference<ArrayList<Map<String,String>>>(){});  
		if (attachments != null && attachments.size() > 0) {  
			imageUrl = attachments.get(0).get("url");
        }
		
		title = MapUtils.getString(data, "title");
		parentUserID = MapUtils.getInteger(data, "userID");
		
		if (isFromMine) {
			view_bottom_comment.setVisibility(View.GONE);
			view_bottom_showpraise.setVisibility(View.GONE);
			view_btn_share.setVisibility(View.GONE);
			view_frame_praise.setVisibility(View.GONE);
		} else {
			view_bottom_comment.setVisibility(View.VISIBLE);
			view_bottom_showpraise.setVisibility(View.VISIBLE);
			view_btn_share.setVisibility(View.VISIBLE);
			view_frame_praise.setVisibility(View.VISIBLE);
		}
		// Runs after the visibility block and sets the praise and cancel images from the provider,
		// whatever isFromMine hides.
		setPriseButtonBg();
		view_bottom_showpraise.setText(countPraise+"");
	}
	
	private void initView() {
		listview = (ListViewOfNews) this
				.findViewById(R.id.post_content_lv);
		listview.setFooterDividersEnabled(false);
		progressinner = (NfProgressBar) this.findViewById(R.id.progressinner);

		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

		view_btn_left = (LinearLayout) this
				.findViewById(R.id.view_btn_left);
		view_bottom_comment = (ImageButton) this
				.findViewById(R.id.view_bottom_comment);
		// Bottom-bar controls start invisible and are only shown by setPostInfo once the post has
		// loaded.
		view_bottom_comment.setVisibility(View.INVISIBLE);
		view_bottom_praise = (ImageView) this
				.findViewById(R.id.view_bottom_praise);
		view_bottom_praise.setVisibility(View.INVISIBLE);
		view_bottom_praise_cancle = (ImageView) this
				.findViewById(R.id.view_bottom_praise_cancle);
		view_bottom_praise_cancle.setVisibility(View.INVISIBLE);
		view_bottom_showpraise = (TextView) this
				.findViewById(R.id.view_bottom_showpraise);
		view_bottom_showpraise.setVisibility(View.INVISIBLE);
		view_btn_share = (ImageButton) this
				.findViewById(R.id.view_btn_share);
		view_btn_share.setVisibility(View.INVISIBLE);
		view_frame_praise = this.findViewById(R.id.view_frame_praise);
		
		view_btn_left.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PostContentActivity.this.finish();
			}
		});
		view_bottom_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ReaderApplication.isLogin) {
					Intent login = new Intent();
					login.setClass(mContext, NewLoginActivity.class);
					PostContentActivity.this.startActivity(login);
				} else {
					Intent intent = new Intent(mContext, 
							BBSReplyActivity.class);
					Bundle bundles = new Bundle();
					bundles.putInt("rootID", id);
					// rootID and parentID are both the post id, so the reply is made to the post
					// itself.
					bundles.putInt("parentID", id);
					bundles.putInt("parentUserID", parentUserID);
					intent.putExtras(bundles);
					PostContentActivity.this.startActivity(intent);
				}
			}
		});
		view_bottom_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prise();
			}
		});
		view_btn_share.setOnClickListener(new AlertClickListener());
		

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// scrollState 0 is the idle state; the count includes the footer, so the next page
				// loads only after scrolling stops with the last row or footer in view and no load
				// running.
				if (scrollState == 0			
						&& (view.getLastVisiblePosition() == (view.getCount() - 1) && isHashMore && !isLoading)) {
					getNextData();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		if (isFromMine) {
			view_bottom_comment.setVisibility(View.GONE);
			view_bottom_praise.setVisibility(View.GONE);
			view_btn_share.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Shows the cancel image when the offset id is already in the praise table, and the praise
	 * image otherwise.
	 */
	private void setPriseButtonBg() {
		ContentResolver cr1 = getContentResolver();
		Uri CONTENT_URI = PriseProvider.CONTENT_URI;
		String[] arrayOfString = new String[1];
		arrayOfString[0] = "PRISED_NEWSID";

		// forum posts are stored in the praise table with their id offset by 2 * 10^8
		Cursor cur = cr1.query(CONTENT_URI, arrayOfString,
				"PRISED_NEWSID = " + (id + 2 * Math.pow(10, 8)), null, null);
		System.out.println(id + 2 * Math.pow(10, 8));
		if (cur.getCount() > 0) {
			view_bottom_praise.setVisibility(View.GONE);
			view_bottom_praise_cancle.setVisibility(View.VISIBLE);
			view_bottom_praise_cancle
					.setImageResource(R.drawable.toolbar_new_cancel_prise);
		} else {
			view_bottom_praise.setVisibility(View.VISIBLE);
			view_bottom_praise_cancle.setVisibility(View.GONE);
			view_bottom_praise.setImageResource(R.drawable.toolbar_new_prise);
		}
		cur.close();
	}
	
	/**
	 * Without a logged-in account the request is sent with userID "-1" and the device id still
	 * identifies the sender.
	 */
	private void prise() {
		Account account = Account.checkAccountInfo();
		String userId = account == null ? "-1" : account.getUserId();
		// Disabled while the request runs, so repeated taps cannot send a second praise; only the
		// failure branch enables it again.
		view_bottom_praise.setClickable(false);


		final ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String id_string = id + "";
		values.add(new BasicNameValuePair("id", id_string));
		values.add(new BasicNameValuePair("type", 2 + ""));
		values.add(new BasicNameValuePair("eventType", 1 + ""));
		values.add(new BasicNameValuePair("userID", userId));
		values.add(new BasicNameValuePair("userOtherID", readApp.deviceId));
		values.add(new BasicNameValuePair("siteID", String
				.valueOf(ReaderApplication.siteid)));

		new AsyncTask<Void, Void, Map<String, String>>() {
			@Override
			protected Map<String, String> doInBackground(Void... params) {

				return ReaderHelper.clickPrise(
						readApp.columnServer, values);
			}

			@Override
			protected void onPostExecute(Map<String, String> result) {
				// On success the praise is stored locally with the same offset id that
				// setPriseButtonBg looks up, so the cancel image still shows on a later visit.
				if (result.get("success").equals("true")) {
					ContentResolver cr = getContentResolver();
					Uri CONTENT_URI = PriseProvider.CONTENT_URI;
					ContentValues cv = new ContentValues();
					cv.put("PRISED_NEWSID", id
							+ (Double) (2 * Math.pow(10, 8)));
					cr.insert(CONTENT_URI, cv);
					view_bottom_praise.setVisibility(View.GONE);
					view_bottom_praise_cancle.setVisibility(View.VISIBLE);
					countPraise++;
					view_bottom_praise_cancle
							.setImageResource(R.drawable.toolbar_new_cancel_prise);
					view_bottom_showpraise.setText(countPraise+"");
					Intent intent = new Intent();
					intent.putExtra("currentId", currentId);
					intent.putExtra("countPraise", countPraise);
					// Result code 100 carries currentId and the new count so the calling screen
					// can update its own praise figure.
					PostContentActivity.this.setResult(100, intent);
				} else {
					ToastUtils.toastShow(mContext, R.string.prise_failed);
					view_bottom_praise.setClickable(true);
				}
			}
		}.execute();
	}
	
	/**
	 * Downloads the next page on a worker thread, then on the main thread reads it back from local
	 * storage and appends it.
	 */
	private void getNextData() {

		ReaderApplication.isManualFlush = true;
		isLoading = true;
		footerView.setTextView(mContext
				.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);

		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				isLoading = false;

				// -1 means there was no network; the result of getBBSDocList is not otherwise
				// checked before the stored page is read.
				if (msg.what != -1) {
					ArrayList<HashMap<String, String>> nextList = ReaderHelper.getBBSArticalsList(
							ReaderHelper.readBBSDocList(mContext, id, start, 20,
									FileUtils.getStorePlace(), "forumView"));
					// Next pages use a threshold of 10 rows, unlike the first load, which uses 20;
					// a page of 12 rows keeps paging on.
					if (10 > nextList.size())
						isHashMore = false;
					// Advance the offset only while more pages are expected; otherwise the footer
					// is removed so no further loads are offered.
					if (isHashMore) {
						start = start + 20;
						footerView.setTextView(mContext
								.getString(R.string.newslist_more_text));
					} else {
						listview.removeFooterView(footerView);
					}
					if (nextList != null && nextList.size() > 0) {
						dataList.addAll(nextList);
						adapter.setList(dataList);
						adapter.notifyDataSetChanged();
					}
				}
			}
		};
		Thread t = new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				if (InfoHelper.checkNetWork(mContext)) {
					msg.what = ReaderHelper.getBBSDocList(mContext,
							readApp.columnServer, id, start, 20, "forumView");
				} else {
					msg.what = -1;
				}
				handler.sendMessage(msg);
			}
		};
		t.start();
	}
	
	/**
	 * Handles the share button; the share sheet opens only on systems whose version is at least
	 * 3.9.
	 */
	class AlertClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String release = android.os.Build.VERSION.RELEASE;
			// Keeps major.minor only: "4.4.2" becomes "4.4", which passes; "2.3.7" becomes "2.3",
			// which gets the toast; "5.0" has no second dot and stays as it is.
			int index = release.indexOf('.', release.indexOf('.') + 1);
			if (-1 != index) {
				release = release.substring(0, index);
			}
			if (Double.parseDouble(release) < 3.9) {
				Toast.makeText(PostContentActivity.this.getApplicationContext(),
						"此功能支持andriod4.0以上系统，请升级系统版本。", 3000)
						.show();
			} else {
				showShare(false, null);
			}
		}

		private String shareText;

		@SuppressLint("NewApi")
		private void showShare(boolean silent, String platform) {
			OnekeyShare oks = new OnekeyShare();
			oks.setTitle(title);

			// The Tencent Weibo platform is left out of the share sheet.
			oks.addHiddenPlatform(TencentWeibo.NAME);

			// Adds a copy-link entry that puts the app name, a colon, a newline and shareUrl on
			// the clipboard instead of sharing.
			oks.setCustomerLogo(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.logo_share_copylink),
					getResources().getString(R.string.logo_share_copylink),
					new View.OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View v) {
							String shareText = shareUrl;
							ClipboardManager cm = (ClipboardManager) mContext
									.getSystemService(Context.CLIPBOARD_SERVICE);
							cm.setPrimaryClip(ClipData.newPlainText(
									mContext.getString(R.string.app_name_plus),
									mContext.getString(R.string.app_name_plus)
											+ ":\n" + shareText));
							Toast.makeText(mContext, "所选内容已成功复制到剪贴板",
									Toast.LENGTH_SHORT).show();
						}
					});
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					// Platforms other than the two WeChat ones, QQ and QZone get the post link
					// appended to their share text.
					if (needTextUrl(platform.getName())) {
						paramsToShare.setText(paramsToShare.getText() + "\n"
								+ shareUrl);
					}
				}

				private boolean needTextUrl(String name) {
					if ("Wechat".equals(name)) {
						return false;
					}
					if ("WechatMoments".equals(name)) {
						return false;
					}
					if (QQ.NAME.equals(name)) {
						return false;
					}
					if (QZone.NAME.equals(name)) {
						return false;
					}
					return true;
				}
			});
			shareText = getString(R.string.shareText);
			// The shared text is the abstract built in setPostInfo, and the link is shareUrl.
			oks.setText(abstractStr);

			oks.setTitleUrl(shareUrl);
			// With no attachment image, a fixed remote image URL is set and a local logo file is
			// also supplied as the image path.
			if (!StringUtils.isBlank(imageUrl)) {
				oks.setImageUrl(imageUrl);
			} else {
				oks.setImageUrl("http://h.hiphotos.baidu.com/baike/g%3D0%3Bw%3D268/sign=b9fb0793d2160924cc25a710a33a07cc/faf2b2119313b07ec58630cd0ed7912397dd8c3f.jpg");
				setLocalImageShare(oks);
			}
			oks.setUrl(shareUrl);
			oks.setSilent(silent);
			if (platform != null) {
				oks.setPlatform(platform);
			}

			// Passes the post id and a forum label to the share callback.
			oks.setCallback(new OneKeyShareCallback(id+"", "论坛"));
			oks.show(getApplicationContext());
		}

		/**
		 * Writes the bundled share logo once as a JPEG of quality 70 under a folder on the phone
		 * store and reuses it on later shares.
		 */
		private void setLocalImageShare(OnekeyShare oks) {
			String path = "FounderReader" + File.separator;
			String fileName = ReaderApplication.siteid + "_nflogo";

			FileOutputStream fos = null;
			try {
				File file = FileUtils.getFile(mContext, path, fileName,
						FileUtils.STORE_PLACE_PHONE);
				if (!file.exists()) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.share_logo);
					fos = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
					fos.flush();
				}
				// The path is set even when the file already existed, but not when getFile or
				// writing throws, as the catch skips it.
				oks.setImagePath(file.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}


	}
	
	/**
	 * Loads the first page: it downloads it into local storage, then parses it back into dataList;
	 * without a network dataList stays as it was.
	 */
	private class MyAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			progressinner.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (InfoHelper.checkNetWork(mContext)) {
				ReaderHelper.getBBSDocList(mContext, readApp.columnServer, id, start, 20,
						"forumView");
				HashMap<String, Object> data = ReaderHelper.readBBSDocList(
						mContext, id, start, 20, FileUtils.getStorePlace(),
						"forumView");
				dataList = ReaderHelper.getBBSArticalsList(data);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// nothing was loaded, e.g. without a network connection
			if (dataList == null || dataList.isEmpty()) {
				progressinner.setVisibility(View.GONE);
				return;
			}
			setPostInfo(dataList.get(0));
			progressinner.setVisibility(View.GONE);			
			// Adds the footer only when the list does not already have exactly one, so a second
			// run does not add another.
			if (listview.getFooterViewsCount() != 1) {
				listview.addFooterView(footerView);
			}
			// A first page of fewer than 20 rows means all rows are loaded, so the footer is
			// removed below and paging stops.
			if (20 > dataList.size()) {
				isHashMore = false;
			}
			if (isHashMore) {
				start = start + 20;
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
			} else {
				listview.removeFooterView(footerView);
			}
			// The adapter holds dataList, which getNextData later appends to before calling
			// setList and notifyDataSetChanged.
			adapter = new PostContentAdapter(mContext, dataList);
			listview.setAdapter(adapter);
		}
	}
}
