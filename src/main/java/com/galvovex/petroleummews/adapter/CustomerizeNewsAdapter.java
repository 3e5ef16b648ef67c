/*
 * Binds a list of topic beans to a list view whose first row is a header showing how many topics
 * exist and how many the user has subscribed to, followed by one row per topic. Subscription state
 * is read from the "topic" shared preferences when the adapter is built. A tap starts a background
 * task that posts the subscription to the server and writes the result back on success. A single
 * shared flag blocks a second subscription while one is running. Rows for subscribed topics offer
 * sharing through the OnekeyShare dialog, which adds a copy-to-clipboard entry and sets the
 * content for each platform.
 */
package com.galvovex.petroleummews.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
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
import cn.sharesdk.framework.PlatformActionListener;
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
import com.galvovex.petroleummews.activity.NewLoginActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.TopicBean;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.sideshow.MyQuickCustomerizeNewsActivity;
import com.galvovex.petroleummews.sideshow.QuickHelpActivity;
import com.galvovex.petroleummews.util.TaskSubmitUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CustomerizeNewsAdapter extends BaseAdapter implements
		PlatformActionListener {
	private List<TopicBean> dataList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Number of subscribed topics, seeded from preferences by computeCount and raised by one after
	 * each successful subscription; shown in the header's selected-count text.
	 */
	private int selectCount = 0;
	/**
	 * Set only when getView builds position 0; onPostExecute writes to it, so the header must have
	 * been rendered before a subscription completes.
	 */
	private TextView countSelected;
	private SharedPreferences topicSP;
	private ReaderApplication readApp;
	/**
	 * Shared by all rows: true from the tap that starts a SubmitCustomerizeAsyncTask until that
	 * task's onPostExecute, and while true further subscribe taps only show a toast.
	 */
	private boolean isSubscribing = false;
	private LinearLayout ll_quick_help, ll_my_quick_completed;

	/**
	 * The context must be an Activity, since it is cast to reach the application object.
	 */
	public CustomerizeNewsAdapter(Context cxt, List<TopicBean> dataList) {
		mContext = cxt;
		readApp = (ReaderApplication) ((Activity) mContext).getApplication();
		mInflater = LayoutInflater.from(cxt);
		this.dataList = dataList;
		topicSP = mContext.getSharedPreferences("topic", Context.MODE_PRIVATE);
		if (dataList.size() > 0) {
			computeCount();
		}
	}

	/**
	 * Marks each bean whose file id is stored as true in the "topic" preferences and counts it;
	 * beans with nothing stored keep their existing check state rather than being reset to false.
	 */
	private void computeCount() {
		for (TopicBean data : dataList) {
			boolean isCheck = topicSP
					.getBoolean(String.valueOf(data.getFileId()), false);
			if (isCheck) {
				selectCount++;
				data.setCheck(isCheck);
			}
		}
	}

	/**
	 * One extra row for the header at position 0, so an empty list still shows the header.
	 */
	public int getCount() {
		return dataList.size() + 1;
	}

	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		// The header is inflated fresh on every call and never reused, which also points
		// countSelected at the current header view.
		if (position == 0) {
			v = mInflater.inflate(R.layout.customerize_list_item_first,
					null);
			TextView countAll = (TextView) v
					.findViewById(R.id.tv_cst_data_count);
			countSelected = (TextView) v
					.findViewById(R.id.tv_cst_data_count_selected);
			ll_quick_help = (LinearLayout) v.findViewById(R.id.ll_quick_help);
			ll_my_quick_completed = (LinearLayout) v.findViewById(R.id.ll_my_quick_completed);
			countSelected.setText(String.valueOf(selectCount));
			String count = String.valueOf(dataList.size());
			// Pads single-digit totals with a leading zero: 7 items shows "07", 12 shows "12", and
			// an empty list shows "0".
			countAll.setText(dataList.size() < 10 && dataList.size() > 0 ? "0" + count : count);
			ll_quick_help.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(mContext,QuickHelpActivity.class);
					mContext.startActivity(intent);
				}
			});
			ll_my_quick_completed.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logged-out users are sent to the login screen instead of their own
					// subscribed-topics list.
					if(!ReaderApplication.isLogin){
						Intent i = new Intent();
						i.setClass(mContext, NewLoginActivity.class);
						mContext.startActivity(i);
					}else{
						Intent intent = new Intent(mContext,MyQuickCustomerizeNewsActivity.class);
						mContext.startActivity(intent);
					}
				}
			});

		} else {
			// Shift by one because position 0 is the header.
			final TopicBean data = dataList.get(position - 1);
			final ViewHolder holder;

			if (convertView != null
					&& convertView.getId() == R.layout.customerize_list_item_first) {
				holder = (ViewHolder) convertView.getTag();
				v = convertView;
			} else {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.customerize_list_item, null);
				holder.title = (TextView) v.findViewById(R.id.tv_cst_title);
				holder.userCount = (TextView) v.findViewById(R.id.tv_cst_num);
				holder.time = (TextView) v.findViewById(R.id.tv_cst_time);
				holder.choiced = (RadioButton) v
						.findViewById(R.id.rb_cst_choiced);
				holder.relative_cst_num = (LinearLayout) v.findViewById(R.id.relative_cst_num);
				holder.img_cst_selected = (ImageView) v
						.findViewById(R.id.img_cst_selected);
				holder.img_cst_unselected = (ImageView) v
						.findViewById(R.id.img_cst_unselected);
				holder.mask = v.findViewById(R.id.ll_cst_finished_mask);
				holder.tv_cst_show_button = (TextView) v
						.findViewById(R.id.tv_cst_show_button);
				holder.iv_cst_share_complete = (ImageView) v
						.findViewById(R.id.iv_cst_share_complete);
				holder.iv_cst_share_nomal = (ImageView) v
						.findViewById(R.id.iv_cst_share_nomal);
				v.setTag(holder);
			}

			holder.time.setText(data.getRelativeTime());
			holder.title.setText(data.getTitle());
			// Shows the stored subscriber count plus one, so a count of 4 displays 5.
			holder.userCount.setText(String.valueOf((data.getCount()+1))+"人已定制");

			holder.choiced.setChecked(data.isCheck());

			// Exactly one of the selected and unselected icons is visible, chosen from the bean's
			// check state.
			if (data.isCheck()) {
				holder.img_cst_selected.setVisibility(View.VISIBLE);
				holder.img_cst_unselected.setVisibility(View.GONE);
			} else {
				holder.img_cst_selected.setVisibility(View.GONE);
				holder.img_cst_unselected.setVisibility(View.VISIBLE);
			}
			holder.img_cst_unselected.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View arg0) {
					// Refuses when the topic is already subscribed, when it is finished, or when
					// another subscription is still running; all three cases show the same
					// late-arrival toast.
					if (data.isCheck() || data.isFinishCreate() || isSubscribing) {
						Toast.makeText(mContext, "抱歉，您今天来晚了，下次早点来定制吧",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Set before the task starts so a second tap during the request is rejected;
					// cleared in onPostExecute.
					isSubscribing = true;
			        Log.i("AAAAA", "AAAA-----1233444");
					new SubmitCustomerizeAsyncTask(data,
							holder.img_cst_selected,holder.userCount,data.getCount(),holder.iv_cst_share_nomal).execute();

				}
			});
			holder.img_cst_selected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, "您已订阅", Toast.LENGTH_SHORT)
							.show();
					// Detaches itself after the first tap, so the toast appears only once until
					// getView binds the row again and sets a new listener.
					v.setOnClickListener(null);
				}
			});

			holder.choiced
					.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
						}
					});

			// Finished topics get a clickable overlay; only subscribers see the finished-share
			// icon and the open button.
			if (data.isFinishCreate()) { // 新闻做完了
				// 初始化
				holder.mask.setClickable(true);
				holder.mask.setVisibility(View.VISIBLE);

				holder.relative_cst_num
						.setBackgroundResource(R.drawable.quick_item_top_yining);

				if (!data.isCheck()) {
					holder.iv_cst_share_complete.setVisibility(View.GONE);
					holder.iv_cst_share_nomal.setVisibility(View.GONE);
					holder.tv_cst_show_button.setVisibility(View.GONE);
				} else {
					holder.iv_cst_share_complete.setVisibility(View.VISIBLE);
					holder.iv_cst_share_nomal.setVisibility(View.GONE);
					holder.tv_cst_show_button.setVisibility(View.VISIBLE);
				}
				// Opens the article only for subscribers; others get a toast saying the news is
				// for subscribers only.
				holder.mask.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (data.isCheck()) {
							readApp.startNewsContent(mContext, data.getContentUrl(),
									data.getArticleID(), data.getArticleUrl(),
									data.getTitle(), data.getFileId());
						} else {
							Toast.makeText(mContext,
									"抱歉，该新闻仅供定制用户阅读，下次记得来早点来定哦!",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
				// 对应的跳转按钮,进行页面的跳转
				holder.tv_cst_show_button
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (data.isCheck()) {
									readApp.startNewsContent(mContext, data.getContentUrl(),
											data.getArticleID(), data.getArticleUrl(),
											data.getTitle(), data.getFileId());
								} else {
									Toast.makeText(mContext, "抱歉，您今天来晚了，下次早点来定制吧",
											Toast.LENGTH_SHORT).show();
								}
							}
						});
			} else { // 新闻没有做完 (不显示遮盖层)
				// Unfinished topics hide the overlay and show the in-progress share icon only when
				// subscribed.
				if (data.isCheck()) {
					holder.iv_cst_share_complete.setVisibility(View.GONE);
					holder.iv_cst_share_nomal.setVisibility(View.VISIBLE);
				} else {
					holder.iv_cst_share_complete.setVisibility(View.GONE);
					holder.iv_cst_share_nomal.setVisibility(View.GONE);
				}
				holder.mask.setVisibility(View.GONE);
				holder.mask.setClickable(false);
			}
			// 进度条

			holder.progress = (ProgressBar) v
					.findViewById(R.id.pb_cst_progress);
			// Looked up on each bind and filled with the bean's completion percentage.
			holder.progress.setProgress(data.getPercentage());

			// 点击分享
			holder.iv_cst_share_complete
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (data.isCheck()) {
								Account account = Account.checkAccountInfo();
								String userId = null, nickName = null, userPhoto = null;
								if(account != null){
									userId = account.getUserId();
									nickName = account.getNickName();
									userPhoto = account.getUserPhoto();
								}
								if ((userId == null || userId.equals("")) || (nickName == null || nickName.equals("")) || (userPhoto == null || userPhoto.equals(""))) {
								}
									// The shared text is the finish-message format filled with the
									// title, then a newline and the article URL.
									String fomatShareContent = String.format(
											mContext.getResources()
												.getString(R.string.quick_share_finish_content),
												data.getTitle())+"\n"+data.getArticleUrl();
									quickShowShare(data, fomatShareContent);
							} else {
								Toast.makeText(mContext, "抱歉，您今天来晚了，下次早点来定制吧",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			holder.iv_cst_share_nomal
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (data.isCheck()) {
								Account account = Account.checkAccountInfo();
								String userId = null, nickName = null, userPhoto = null;
								if(account != null){
									userId = account.getUserId();
									nickName = account.getNickName();
									userPhoto = account.getUserPhoto();
								}
								if ((userId == null || userId.equals("")) || (nickName == null || nickName.equals("")) || (userPhoto == null || userPhoto.equals(""))) {
								}
									// Unfinished topics use the unfinished-message format and the
									// app's share address instead of the article URL.
									String fomatShareContent = String.format(
											mContext.getResources()
												.getString(R.string.quick_share_unfinish_content),
												data.getTitle())+"\n"+
											readApp.shareAppAddressesUrl;
									quickShowShare(data, fomatShareContent);
							} else {
								Toast.makeText(mContext, "您没有定制此条新闻,不能分享",
										Toast.LENGTH_SHORT).show();
							}
						}
					});

		}

		return v;
	}

	/**
	 * Reduces the OS release to major.minor and opens the share dialog only when it is at least
	 * 3.9; otherwise it shows a toast asking the user to upgrade.
	 */
	private void quickShowShare(TopicBean data, CharSequence text) {
		String version = android.os.Build.VERSION.RELEASE.toString();
		// Cuts at the second dot: "4.4.2" becomes "4.4" and passes, "2.3" has no second dot and
		// fails the 3.9 check, and "5" parses as 5.0.
		if (version.indexOf('.') != -1) {
			if (-1 != version.indexOf('.', version.indexOf('.') + 1)) {
				version = version.substring(0, version.indexOf('.',
						version.indexOf('.') + 1));
			}
		}
		Double currentVersion = Double.parseDouble(version);
		boolean versionlow = (currentVersion < 3.9);
		if (versionlow) {
			Toast.makeText(mContext, "此功能支持andriod4.0以上系统，请升级系统版本。", 3000)
					.show();
		} else {
			showShare(false, null, (String) text, data);
		}
	}

	/**
	 * Builds the share dialog with desc as both title and text, then applies per-platform
	 * overrides; quickShowShare passes silent false and no platform, so the user picks one.
	 */
	@SuppressLint("NewApi")
	private void showShare(boolean silent, String platform, final String desc,
			final TopicBean data) {
		final OnekeyShare oks = new OnekeyShare();
		// 标题的内容
		oks.setTitle(desc);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(desc);
		oks.disableSSOWhenAuthorize();
		// url仅分享link时需要字段

		if (data.getArticleUrl() != null && !data.getArticleUrl().equals("")) {
			oks.setTitleUrl(data.getArticleUrl());
		} else {
			oks.setTitleUrl(readApp.shareAppAddressesUrl);
		}

		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// Tencent Weibo is left out of the platform list.
		oks.addHiddenPlatform(TencentWeibo.NAME);
	    // Adds a copy-link entry whose click copies desc to the clipboard as plain text labelled
	    // with the app name.
	    oks.setCustomerLogo(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_share_copylink),
	            mContext.getResources().getString(R.string.logo_share_copylink),
	            new View.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                        // This local ClipData named data shadows the TopicBean parameter inside
                        // the listener.
                        ClipData data = ClipData.newPlainText(mContext.getString(R.string.app_name_plus), desc);
                        cmb.setPrimaryClip(data);
                        Toast.makeText(mContext, "所选内容已成功复制到剪贴板", Toast.LENGTH_SHORT).show();
                     
                    }
                });
		// Share results go to this adapter's PlatformActionListener methods, whose bodies are
		// empty, so success, error and cancel produce no feedback.
		oks.setCallback(this);
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// Sina Weibo, WeChat, WeChat Moments and QQ get the topic title, desc and a local
				// logo image written on demand by getLocalImagePath.
				if (SinaWeibo.NAME.equals(platform.getName())
						|| WechatMoments.NAME.equals(platform.getName())
						|| QQ.NAME.equals(platform.getName())
						|| Wechat.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(data.getTitle());
					paramsToShare.setText(desc);
					paramsToShare
					
							.setImagePath(getLocalImagePath());
				} else if (ShortMessage.NAME.equals(platform.getName())
						|| Email.NAME.equals(platform.getName())) {
					// SMS and email get the title, text and article URL; other platforms keep the
					// defaults set above.
					paramsToShare.setTitle(data.getTitle());
					paramsToShare.setText(desc);
					paramsToShare.setTitleUrl(data.getArticleUrl());
				}
			}

			private boolean needTextUrl(String platform) {
				if ("Wechat".equals(platform)) {
					return false;
				}
				if ("WechatMoments".equals(platform)) {
					return false;
				}
				return true;
			}

		});
		// 启动分享
		oks.show(mContext.getApplicationContext());
	}

	/**
	 * Returns the path of a logo file named from the site id under the FounderReader directory in
	 * phone storage, writing the app icon there as a JPEG at quality 70 the first time it is
	 * needed.
	 */
	private String getLocalImagePath() {
		String dir = "FounderReader" + File.separator;
		String fileName = ReaderApplication.siteid + "_nflogo";
		File imageFile = null;
		try {

			imageFile = FileUtils.getFile(mContext, dir, fileName,
					FileUtils.STORE_PLACE_PHONE);

			// Written only when missing, so later shares reuse the same file.
			if (!imageFile.exists()) {

				Bitmap map = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.icon);
				FileOutputStream fos = new FileOutputStream(imageFile);
				try {
					map.compress(Bitmap.CompressFormat.JPEG, 70, fos);
					fos.flush();
				} finally {
					// Closed in finally so the stream is released even if compress or flush
					// throws.
					fos.close();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return imageFile.getAbsolutePath();
	}

	/**
	 * Writes the app icon as a full-quality JPEG to external storage and points the share dialog
	 * at it; the name is the package name followed directly by "nflogo", with no separator between
	 * them.
	 */
	private void setLocalImageShare(final OnekeyShare oks) {
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		try {
			path = path + File.separator + mContext.getPackageName()
					+ "nflogo";
			File imageFile = new File(path);
			if (!imageFile.exists()) {

				Bitmap map = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.icon);
				FileOutputStream fos = new FileOutputStream(imageFile);
				try {
					map.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} finally {
					fos.close();
				}
			}
			oks.setImagePath(imageFile.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Holds a row's child views; stored on the row through setTag.
	 */
	public class ViewHolder {
		public TextView title, userCount, time, tv_cst_show_button;
		public RadioButton choiced;
		public ProgressBar progress;
		public View mask;
		public LinearLayout relative_cst_num;
		public ImageView img_cst_selected, img_cst_unselected,iv_cst_share_complete,iv_cst_share_nomal;
	}

	/**
	 * OnekeyShare result callbacks; none of them acts on the result.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {

	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
	}

	/**
	 * Posts one subscription off the main thread, then updates the row views captured at tap time
	 * and the header with the result.
	 */
	class SubmitCustomerizeAsyncTask extends AsyncTask {
		TopicBean topic;
		ImageView img_cst_selected,iv_cst_share_nomal;
		TextView userCount;
		int count = 0;

		public SubmitCustomerizeAsyncTask(TopicBean topic,
				ImageView img_cst_selected,TextView  userCount,int count,ImageView iv_cst_share_nomal) {
			this.topic = topic;
			this.img_cst_selected = img_cst_selected;
			this.userCount = userCount;
			this.count = count;
			this.iv_cst_share_nomal = iv_cst_share_nomal;
		}

		/**
		 * Collects site, topic id, location, user and device fields as form pairs; logged-out
		 * users are sent with user id -1 and a fixed anonymous name.
		 */
		@Override
		protected Object doInBackground(Object... params) {

			Account account = Account.checkAccountInfo();
			ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
			BasicNameValuePair siteID = new BasicNameValuePair("siteID", ""
					+ ReaderApplication.siteid);
			data.add(siteID);
			BasicNameValuePair id = new BasicNameValuePair("id", ""
					+ topic.getFileId());
			data.add(id);
			BasicNameValuePair longitude = new BasicNameValuePair("longitude",
					""+readApp.locationUtil.getLongitude());
			data.add(longitude);
			BasicNameValuePair latitude = new BasicNameValuePair("latitude",
					""+readApp.locationUtil.getLatitude());
			data.add(latitude);
			BasicNameValuePair locationMess = new BasicNameValuePair("location",
					readApp.locationUtil.getLocationStr());
			data.add(locationMess);
			if (account != null) {
				BasicNameValuePair userID = new BasicNameValuePair("userID",
						"" + account.getUserId());
				data.add(userID);
				BasicNameValuePair userName = new BasicNameValuePair(
						"userName", account.getNickName());
				data.add(userName);
			} else {
				BasicNameValuePair userID = new BasicNameValuePair("userID",
						"" + "-1");
				data.add(userID);
				BasicNameValuePair userName = new BasicNameValuePair("userName",
						"安卓未登录用户");
				data.add(userName);
			}
			BasicNameValuePair device = new BasicNameValuePair("device",
					readApp.deviceId);
			data.add(device);
			Log.i("AAA", "AAA---data:" + data.toString());
			// Network call on the background thread; its boolean decides everything onPostExecute
			// does.
			boolean isCstmSuccess = ReaderHelper.subTopic(
					readApp.columnServer, data);
			// The bean's check state is set here, before onPostExecute runs, so a failed request
			// clears it as well.
			topic.setCheck(isCstmSuccess);
			return isCstmSuccess;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Unboxes the Boolean returned by doInBackground.
			boolean isCstmSuccess = (Boolean) result;

			if (isCstmSuccess) {
				// Persists the subscription under the file id so computeCount restores it the next
				// time an adapter is built.
				topicSP.edit()
						.putBoolean(String.valueOf(topic.getFileId()), true)
						.commit();

				// Header count and icons are updated directly before the list is redrawn.
				selectCount++;
				countSelected.setText(String.valueOf(selectCount));
				Toast.makeText(mContext, "您已成功定制此条新闻，记者将努力在24小时内为您送达！",
						Toast.LENGTH_SHORT).show();
				img_cst_selected.setVisibility(View.VISIBLE);
				
				iv_cst_share_nomal.setVisibility(View.VISIBLE);
				Log.i("AAA", "AAA-userCount-0:"+topic.getCount());
				
				// Raises the bean's subscriber count by one; the redraw triggered below rebuilds
				// the label from this new count.
				topic.setCount(topic.getCount() + 1);
				userCount.setText(String.valueOf(topic.getCount())+"人已定制");
				// Logged-in users also get the quick-subscribe task reported.
				if(ReaderApplication.isLogin){
					readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.QUICK);
				}
				notifyDataSetChanged();
			} else {
				Toast.makeText(mContext, "订阅失败，请稍后再试！", Toast.LENGTH_SHORT)
						.show();
			}
			// Cleared on both outcomes so the next tap can start a new subscription.
			isSubscribing = false;
		}
	};

}
