/*
 * Adapts a list of topics that users can request reports on into a list whose first row is a
 * header with the count of topics produced in the last 24 hours, followed by one row per topic.
 * setData appends topics and recounts selected and finished ones from the "topic"
 * SharedPreferences, which map each topic's file id to a saved flag. Each topic row shows progress
 * and, once finished, opens the article; both share icons build a formatted message and pass it
 * through quickShowShare, which checks the OS version, to showShare, which configures the share
 * dialog per platform. SubmitCustomerizeAsyncTask sends a topic request in the background and, on
 * success, saves the flag that computeCount reads back on the next setData.
 */
package com.galvovex.petroleummews.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.TopicBean;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyQuickCustomerizeNewsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Keys are String.valueOf(fileId) and values say whether that topic was selected; the same
	 * keys are written by the submit task.
	 */
	private SharedPreferences topicSP;
	private List<TopicBean> dataList = new ArrayList<TopicBean>();
	private TextView countSelected;
	private ReaderApplication readApp;
	/**
	 * Shown in the header row; it is replaced on each setData call.
	 */
	private int finishCountFor24 = 0;
	/**
	 * Both counters are reset in setData and rebuilt by computeCount over the whole list.
	 */
	private int selectCount;
	private int isFinishCreate = 0;

	public MyQuickCustomerizeNewsAdapter(Context context, List<TopicBean> list_topics, int countFor24) {
		mContext = context;
		readApp = (ReaderApplication) ((Activity) mContext).getApplication();
		mInflater = LayoutInflater.from(context);
		topicSP = mContext.getSharedPreferences("topic", Context.MODE_PRIVATE);
		if (list_topics.size() > 0)
			setData(list_topics, countFor24);
	}

	/**
	 * Walks every topic and restores its checked flag from preferences, counting saved and
	 * finished topics; it only ever sets the flag to true, so a topic already marked checked in
	 * memory stays checked.
	 */
	private void computeCount() {
		for (TopicBean topic : dataList) {
			boolean checked = topicSP.getBoolean(String.valueOf(topic.getFileId()), false);
			if (checked) {
				selectCount++;
				topic.setCheck(checked);
			}
			if (topic.isFinishCreate()) {
				isFinishCreate++;
			}
		}

	}

	/**
	 * Appends rather than replaces: calling it twice with the same two topics leaves four rows,
	 * and the counters are recomputed over all of them.
	 */
	public void setData(List<TopicBean> list_topics, int countFor24) {
		Log.i("AAA", "AAA->setData-0:" + dataList.size());
		Log.i("AAA", "AAA->setData-0:" + list_topics.size());

		for (TopicBean news : list_topics) {
			dataList.add(news);
		}
		selectCount = 0;
		isFinishCreate = 0;
		computeCount();
		this.finishCountFor24 = countFor24;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		Log.i("AAA", "AAA->getCount:" + dataList.size());
		// One extra row for the header; with 3 topics this returns 4, and positions 1 to 3 map to
		// topics 0 to 2.
		return dataList.size() + 1;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		ViewHolder holder;

		// The header is inflated fresh on every call and never reuses convertView.
		if (index == 0) {
			View view = mInflater.inflate(R.layout.myquick_customerize, arg2, false);

			TextView txt_myquick_header = ((TextView) view.findViewById(R.id.txt_myquick_header));
			txt_myquick_header.setText(mContext.getString(R.string.app_name_plus) + "24小时内已为您定制了" + finishCountFor24 + "条新闻");
			Log.i("AAA", "AAA-mytopic-getView-" + index + ":");
			return view;
		} else {
			if (convertView == null || convertView.getId() != R.layout.myquick_customerize) {
				convertView = mInflater.inflate(R.layout.customerize_list_item, arg2, false);
				Log.i("AAA", "AAA-mytopic-getView-1:");
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.tv_cst_title);
				holder.userCount = (TextView) convertView.findViewById(R.id.tv_cst_num);
				holder.time = (TextView) convertView.findViewById(R.id.tv_cst_time);
				holder.choiced = (RadioButton) convertView.findViewById(R.id.rb_cst_choiced);
				holder.relative_cst_num = (LinearLayout) convertView.findViewById(R.id.relative_cst_num);
				holder.img_cst_selected = (ImageView) convertView.findViewById(R.id.img_cst_selected);
				holder.img_cst_unselected = (ImageView) convertView.findViewById(R.id.img_cst_unselected);
				holder.mask = convertView.findViewById(R.id.ll_cst_finished_mask);
				holder.tv_cst_show_button = (TextView) convertView.findViewById(R.id.tv_cst_show_button);
				holder.iv_cst_share_complete = (ImageView) convertView.findViewById(R.id.iv_cst_share_complete);
				holder.iv_cst_share_nomal = (ImageView) convertView.findViewById(R.id.iv_cst_share_nomal);
				holder.progress = (ProgressBar) convertView.findViewById(R.id.pb_cst_progress);
				convertView.setTag(holder);
			} else {
				Log.i("AAA", "AAA-mytopic-getView-2:");

				holder = (ViewHolder) convertView.getTag();
			}

			// Shifts the position by one because row 0 is the header.
			final TopicBean data = dataList.get(index - 1);

			Log.i("AAA", "AAA-mytopic-getView-3:" + data.getFileId());

			holder.img_cst_selected.setVisibility(View.VISIBLE);
			holder.img_cst_unselected.setVisibility(View.GONE);
			holder.title.setText(data.getTitle());
			holder.userCount.setText("" + data.getCount() + "人已定制");
			Log.i("AAA", "AAA-mytopic-getView-time:" + data.getPublishtime());

			holder.time.setText(data.getRelativeTime());
			holder.choiced.setChecked(data.isCheck());
			holder.progress.setProgress(data.getPercentage());
			// Replaces any listener left on a recycled RadioButton, so the setChecked call above
			// triggers nothing.
			holder.choiced.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// 不做监听
				}
			});
			// Finished topics get a clickable overlay and a show button that both open the
			// article; unfinished ones hide the overlay and make it unclickable so the row
			// underneath receives touches.
			if (data.isFinishCreate()) {
				holder.mask.setClickable(true);
				holder.mask.setVisibility(View.VISIBLE);
				holder.relative_cst_num.setBackgroundResource(R.drawable.quick_item_top_yining);
				holder.iv_cst_share_complete.setVisibility(View.VISIBLE);
				holder.iv_cst_share_nomal.setVisibility(View.GONE);
				holder.mask.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						readApp.startNewsContent(mContext, data.getContentUrl(), data.getArticleID(),
								data.getArticleUrl(), data.getTitle(), data.getFileId());
					}
				});

				holder.tv_cst_show_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Log.i("AAAAA", "AAAA---quick---data--:" + data.getContentUrl() + "," + data.getArticleID() + ","
								+ data.getArticleUrl() + "," + data.getTitle());
						readApp.startNewsContent(mContext, data.getContentUrl(), data.getArticleID(),
								data.getArticleUrl(), data.getTitle(), data.getFileId());
					}
				});

			} else {
				holder.iv_cst_share_complete.setVisibility(View.GONE);
				holder.iv_cst_share_nomal.setVisibility(View.VISIBLE);
				holder.mask.setVisibility(View.GONE);
				holder.mask.setClickable(false);
			}

			holder.iv_cst_share_complete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String userId = null, nickName = null, userPhoto = null;
					Account account = Account.checkAccountInfo();
					if (account != null) {
						userId = account.getUserId();
						nickName = account.getNickName();
						userPhoto = account.getUserPhoto();
					}

					// The resource string is a format with one placeholder for the title; the
					// article URL is appended on its own line.
					String now_cst_share_finish = mContext.getResources().getString(R.string.quick_share_finish_content);
					now_cst_share_finish = String.format(now_cst_share_finish, data.getTitle());

					now_cst_share_finish = now_cst_share_finish + "\n" + data.getArticleUrl();

					quickShowShare(data, now_cst_share_finish);
				}
			});

			holder.iv_cst_share_nomal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String userId = null, nickName = null, userPhoto = null;
					Account account = Account.checkAccountInfo();
					Log.i("AAAA", "AAAA----myquick-iv_cst_share_nomal:" + account);
					if (account != null) {
						userId = account.getUserId();
						nickName = account.getNickName();
						userPhoto = account.getUserPhoto();
					}

					String now_cst_share_nomal = mContext.getResources().getString(R.string.quick_share_unfinish_content);
					now_cst_share_nomal = String.format(now_cst_share_nomal, data.getTitle());

					// Unfinished topics have no article yet, so the message links to the app's
					// share address instead.
					now_cst_share_nomal = now_cst_share_nomal + "\n" + readApp.shareAppAddressesUrl;
					Log.i("AAAA", "AAAA----myquick-now_cst:" + now_cst_share_nomal);
					quickShowShare(data, now_cst_share_nomal);
				}
			});

		}

		return convertView;
	}

	/* 分享 */
	private void quickShowShare(TopicBean quick, String text) {
		// Keeps only the major and minor version: "4.4.2" has its second dot at index 3 and
		// becomes "4.4", parsed as 4.4; "5.0" and "10" have no second dot and stay whole.
		String systemVer = Build.VERSION.RELEASE;
		int systemID = systemVer.indexOf(".");
		int systemIndex = systemVer.indexOf(".", systemID + 1);

		if (-1 != systemIndex) {
			systemVer = systemVer.substring(0, systemIndex);
		}
		// android4.0以下的版本不支持分享
		double version = Double.parseDouble(systemVer);
		// Versions below 4.0, by this numeric check, get a toast instead of the share dialog.
		if (version < 3.9) {
			Toast.makeText(mContext, "此功能支持andriod4.0以上系统，请升级系统版本。", Toast.LENGTH_LONG).show();
		} else {
			showShare(false, null, text, quick);
		}

	}

	/** 快速定制分享页面 */
	@SuppressLint("NewApi")
	private void showShare(boolean silent, String platform, final String content, final TopicBean data) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(content);
		oks.setText(content);

		// 无文章链接时使用应用分享地址
		if (data.getArticleUrl() != null && !data.getArticleUrl().equals(""))
			oks.setTitleUrl(data.getArticleUrl());
		else {
			oks.setTitleUrl(readApp.shareAppAddressesUrl);
		}

		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.addHiddenPlatform(TencentWeibo.NAME);// 不显示

		Bitmap enableLogo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_share_copylink);
		String label = mContext.getResources().getString(R.string.logo_share_copylink);
		// Adds an extra dialog entry that copies the whole message to the clipboard, labelled with
		// the app name.
		oks.setCustomerLogo(enableLogo, label, new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText(mContext.getString(R.string.app_name_plus), content);
				cmb.setPrimaryClip(clipData);
				Toast.makeText(mContext, "所选内容已成功复制到剪贴板", Toast.LENGTH_SHORT).show();
			}
		});

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// Weibo, both WeChat targets and QQ get the topic title, the message and a local
				// logo image; SMS and email get the title, the message and the article URL; any
				// other platform keeps the dialog's defaults.
				if (SinaWeibo.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())
						|| QQ.NAME.equals(platform.getName()) || Wechat.NAME.equals(platform.getName())) {

					paramsToShare.setTitle(data.getTitle());
					paramsToShare.setText(content);
					paramsToShare.setImagePath(getLocalImagePath());
					return;

				}
				if (ShortMessage.NAME.equals(platform.getName()) || Email.NAME.equals(platform.getName())) {

					paramsToShare.setTitle(data.getTitle());
					paramsToShare.setText(content);
					paramsToShare.setTitleUrl(data.getArticleUrl());
					return;
				}

			}

			private boolean needTextUrl(String name) {
				if ("Wechat".equals(name)) {
					return false;
				}
				if ("WechatMoments".equals(name)) {
					return false;
				}

				return true;
			}
		});
		oks.show(mContext.getApplicationContext());
	}

	/**
	 * Returns a path to a JPEG logo on device storage, writing it once from the app icon at
	 * quality 70 when the file is missing, so later calls reuse the saved file.
	 */
	private String getLocalImagePath() {
		String fileName = ReaderApplication.siteid + "_nflogo";
		String path = "FounderReader" + File.separator;
		File logoPathFile = null;
		try {
			logoPathFile = FileUtils.getFile(mContext, path, fileName, FileUtils.STORE_PLACE_PHONE);

			if (!logoPathFile.exists()) {
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
				FileOutputStream fos = new FileOutputStream(logoPathFile);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
					fos.flush();
				} finally {
					// Closing in finally releases the stream even if compress or flush throws.
					fos.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return logoPathFile.getAbsolutePath();
	}

	/**
	 * Submits a request for one topic to the column server, then records it locally and refreshes
	 * the list when the server returns true.
	 */
	class SubmitCustomerizeAsyncTask extends AsyncTask<Object, Void, Object> {
		TopicBean topic;
		ImageView img_cst_selected;

		public SubmitCustomerizeAsyncTask(TopicBean topic, ImageView img_cst_selected) {
			this.topic = topic;
			this.img_cst_selected = img_cst_selected;
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			Account account = Account.checkAccountInfo();
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("siteID", (ReaderApplication.siteid + "")));
			params.add(new BasicNameValuePair("id", topic.getFileId() + ""));
			params.add(new BasicNameValuePair("longitude", readApp.locationUtil.getLongitude() + ""));
			params.add(new BasicNameValuePair("latitude", readApp.locationUtil.getLatitude() + ""));
			params.add(new BasicNameValuePair("location", readApp.locationUtil.getLocationStr()));

			// Logged-in users send their nickname; otherwise a fixed Chinese label for an
			// anonymous Android user is sent.
			if (account != null) {
				params.add(new BasicNameValuePair("userID", "-1"));
				String name = account.getNickName();
				params.add(new BasicNameValuePair("userName", name));
			} else {
				params.add(new BasicNameValuePair("userID", "-1"));
				params.add(new BasicNameValuePair("userName", "安卓未登录用户"));
			}
			String deviceInfo = readApp.deviceId;
			params.add(new BasicNameValuePair("device", deviceInfo));

			boolean ret = ReaderHelper.subTopic(readApp.columnServer, params);

			// The topic is marked checked here, before onPostExecute sees the server's answer.
			topic.setCheck(true);

			return ret;
		}

		@Override
		protected void onPostExecute(Object ret) {

			// The cast relies on doInBackground returning the boxed boolean from subTopic.
			if ((Boolean) ret) {
				// Saving the flag lets computeCount restore the checked state after the list is
				// rebuilt.
				topicSP.edit().putBoolean(String.valueOf(topic.getFileId()), true).commit();
				selectCount++;
				countSelected.setText(String.valueOf(selectCount));
				Toast
						.makeText(mContext, "恭喜您已定制此条新闻，记者将为您快速报道此条新闻！",
								Toast.LENGTH_SHORT).show();

				this.img_cst_selected.setVisibility(View.VISIBLE);
				MyQuickCustomerizeNewsAdapter.this.notifyDataSetChanged();
			} else {
				Toast.makeText(mContext, "订阅失败，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/** 快速定制列表项目 */
	public class ViewHolder {
		public TextView title;
		public TextView userCount;
		public TextView time;
		public TextView tv_cst_show_button;
		public RadioButton choiced;
		public LinearLayout relative_cst_num;
		public ImageView img_cst_selected;
		public ImageView img_cst_unselected;
		public ProgressBar progress;
		/**
		 * Overlay covering a finished topic's row; it is made clickable only for finished topics.
		 */
		public View mask;
		public ImageView iv_cst_share_complete;
		public ImageView iv_cst_share_nomal;
	}

}
