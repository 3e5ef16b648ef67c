/*
 * Feeds a list view of questions. Position 0 is a fixed banner image that opens the ask page, and
 * each later position shows the dataList entry at position-1. Each row shows a title, an optional
 * picture, the poster's name and avatar read from the JSON in "extproperty", a relative time, and
 * like and comment counts, and wires like, share, comment and detail clicks. Likes are posted to
 * the server in an AsyncTask; on success they are recorded in PriseProvider, which queryPrised
 * reads to draw each row's like state. comment() records the clicked row in commentNewsId so that
 * a later setCommentsCount call can refetch that row's count on a worker thread and post it back
 * through a Handler.
 */
package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AppraisalAndAskAnswerContent;
import com.galvovex.petroleummews.activity.CommentCommitActivity;
import com.galvovex.petroleummews.activity.SideAskPageActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.ToastUtils;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.provider.PriseProvider;
import com.galvovex.petroleummews.view.SelfadaptionImageView;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 有问必答
 */
public class QuestionAdapter extends BaseAdapter {

	private Context mContext;
	private Fragment fragment;
	private ArrayList<HashMap<String, String>> dataList;
	/**
	 * Size suffixes for image URLs; getView appends only BIG_TYPE_IMAGE, before the list size and
	 * column parameters.
	 */
	static final String BIG_TYPE_IMAGE = "&size=1";
	static final String SMALL_TYPE_IMAGE = "&size=2";
	static final String Middle_TYPE_IMAGE = "&size=3";
	private String imageUrl = "";
	/**
	 * The constructor extends this to "&size=" + the NewsListImageSize string + "&resolution=" +
	 * the screen resolution, and getView appends it to every row picture URL.
	 */
	private String imageListSize = "&size=";// 返回图片大小
	private String columnId = "&columnId=";
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	private boolean isScroll = false;
	private boolean isChecked;
	private HomeSideShowView myMoveView;
	private int thisParentColumnId;
	private String thisParentColumnName;
	private int thisColumnId;
	private String pubServer;
	private ReaderApplication readApp;
	/**
	 * Holder of the row most recently bound by getView; setCommentsCount passes it on to
	 * getNewsCommentCount.
	 */
	private ViewHolder holder;
	/**
	 * -1 means no comment has been started from this list; comment() sets it to the row's dataList
	 * index.
	 */
	private int commentNewsId = -1; // 点击评论时，新闻在列表中的位置

	public QuestionAdapter(Activity context, Fragment fragment, ArrayList<HashMap<String, String>> dataList, int columnID, HomeSideShowView myMoveView,
			int thisParentColumnId, String thisParentColumnName) {
		this.mContext = context;
		this.fragment = fragment;
		this.dataList = dataList;
		this.myMoveView = myMoveView;
		this.thisParentColumnId = thisParentColumnId;
		this.thisParentColumnName = thisParentColumnName;
		this.thisColumnId = columnID;
		// Assigns the field declared further down; getNetType also sets that field itself, so both
		// writes leave the same value.
		this.is2Gor3G = this.getNetType(context);
		// 图片加载器
		readApp = (ReaderApplication) context.getApplication();
		pubServer = readApp.pubServer;
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// Downloads are allowed or denied once, at construction; when denied, only images already
		// cached can be shown.
		if (!HTTPUtils.isOnline(context)) {
			imageLoader.denyNetworkDownloads(true);
		} else {
			imageLoader.denyNetworkDownloads(false);
		}
		// 设置图片大小
		imageListSize += this.mContext.getString(R.string.NewsListImageSize);
		imageListSize += "&resolution=" + readApp.screenResolution;

		// The right-hand columnId is the field's initial "&columnId=", so a column ID of 12 gives
		// "&columnId=12".
		this.columnId = columnId + columnID;


	}

	/**
	 * True when the active network is not Wi-Fi and has extra info; false on Wi-Fi or when
	 * getNetType's checks throw.
	 */
	private boolean is2Gor3G;
	public int getCount() {
		// One extra slot for the banner at position 0, so a list of 5 questions gives 6 rows.
		return this.dataList.size()+1;
	}

	public Object getItem(int position) {
		// Rows are never looked up by item or ID; getView reads dataList directly.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public void setscroll_state(boolean state) {
		this.isScroll = state;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The banner is built new on each call and has no tag, so when it comes back as a
		// convertView the tag check below inflates a fresh row instead of casting it.
		if (position==0){
			ImageView view=new ImageView(mContext);
			AbsListView.LayoutParams ly = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT
			);
			view.setLayoutParams(ly);
			view.setImageResource(R.drawable.i_have_a_question);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setAdjustViewBounds(true);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					Bundle bd = new Bundle();
					bd.putInt("thisAttID", thisColumnId);
					bd.putParcelable("myMoveView", myMoveView);
					in.putExtras(bd);
					in.setClass(mContext, SideAskPageActivity.class);
					mContext.startActivity(in);
				}
			});

			return view;
		}
		// Shifts past the banner: list position 3 reads dataList index 2.
		final int currentId = position - 1;
		holder = null;
		// Only tagged views were inflated as question rows, so only those can be reused with their
		// holder.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext,
					R.layout.newslistview_item_question, null);
			holder = new ViewHolder();
			holder.image = (SelfadaptionImageView) convertView
					.findViewById(R.id.question_item_imageview);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.question_item_title);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.question_item_time);
			holder.userNameText = (TextView) convertView
					.findViewById(R.id.question_item_name);
			holder.cityText = (TextView) convertView
					.findViewById(R.id.question_item_city);
			holder.priseCount = (TextView) convertView
					.findViewById(R.id.question_item_prise_count);
			holder.commentsCount = (TextView) convertView
					.findViewById(R.id.question_item_comment_count);
			holder.userPhoto = (ImageView) convertView
					.findViewById(R.id.question_item_photo);
			holder.priseBtn = (LinearLayout) convertView
					.findViewById(R.id.question_item_prise_btn);
			holder.prise_clean_Img = (ImageView) convertView
					.findViewById(R.id.question_item_prise_cancle);
			holder.prise_Img = (ImageView) convertView
					.findViewById(R.id.question_item_prise);
			holder.commentBtn = (LinearLayout) convertView
					.findViewById(R.id.question_item_comment_btn);
			holder.shareBtn = (LinearLayout) convertView
					.findViewById(R.id.question_item_share_btn);
			convertView.setTag(holder);
		}
		final HashMap<String, String> map = this.dataList.get(currentId);
		String title = MapUtils.getString(map, "title");
		if (!StringUtils.isBlank(title)) {
			holder.titleText.setText(title);
		} else {
			holder.titleText.setText("");
		}
		// Reset because a recycled row may have been hidden by a previous item that had no
		// picture.
		holder.image.setVisibility(View.VISIBLE);

		// 显示图片
		String img = MapUtils.getString(map, "imageUrl");
		// Example: "/pic?id=5" becomes "/pic?id=5&size=1". Since it contains no "http", it is
		// prefixed with pubServer, then the size and column parameters are added.
		if (!StringUtils.isBlank(img)) {
			img += BIG_TYPE_IMAGE;
			// With isChecked set on a mobile network, only a placeholder background is shown and
			// nothing is downloaded.
			if (isChecked) {
				if (is2Gor3G) {
					holder.image.setBackgroundResource(R.drawable.default_grid);
				} else {
					if (img.indexOf("http") < 0) {
						imageUrl = pubServer + img;
					} else {
						imageUrl = img;
					}
					if (!StringUtils.isBlank(imageUrl)) {
						imageUrl += imageListSize;
						imageUrl += columnId;
						imageLoader.displayImage(imageUrl, holder.image, null,
								animateFirstListener);
					}
				}
			} else {
				if (img.indexOf("http") < 0) {
					imageUrl = pubServer + img;
				} else {
					imageUrl = img;
				}
				if (!StringUtils.isBlank(imageUrl)) {
					imageUrl += imageListSize;
					imageUrl += columnId;
					imageLoader.displayImage(imageUrl, holder.image, null,
							animateFirstListener);
				}
			}

		}
		else{
			holder.image.setVisibility(View.GONE);
		}


		String from = MapUtils.getString(map, "extproperty");
		if (!StringUtils.isBlank(from)) {
			// The poster's name and avatar URL come from this JSON; a missing key or a blank value
			// falls back to an empty name or the default user icon.
			Map fromMap = JsonUtils.json2Map(from);
			String nickName = (String) fromMap.get("nickName");
			String face = (String) fromMap.get("userFace");
			if (!StringUtils.isBlank(nickName)) {
				holder.userNameText.setText(nickName);
			} else {
				holder.userNameText.setText("");
			}
			if (!StringUtils.isBlank(face)) {
				imageLoader.displayImage(face, holder.userPhoto, null,
						animateFirstListener);
			} else {
				holder.userPhoto.setImageResource(R.drawable.user);
			}
		} else {
			holder.userNameText.setText("");
			holder.userPhoto.setImageResource(R.drawable.user);
		}

		String time = MapUtils.getString(map, "publishtime");
		// The raw publish time is turned into relative text before display.
		time = DateUtils.transRelativeTime(time);
		holder.timeText.setText(time);
		// fileId is the article ID used for the like request, the like lookup and the comment
		// count.
		final int theNewsID = MapUtils.getInteger(map, "fileId");
		int priseCount = MapUtils.getInteger(map, "greatCount");

		holder.priseCount.setText("" + priseCount);
		// Captures this row's holder for the click listener, because the holder field is
		// overwritten by the next getView call.
		final ViewHolder rowHolder = holder;

		/*
		 * 点赞
		 */
		holder.priseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prise(rowHolder, theNewsID, currentId);
			}
		});

		/*
		 * init prise button
		 */
		setPriseButtonBg(holder, theNewsID);
		final String theTitle = MapUtils.getString(map, "title");
		final String theShareUrl = MapUtils.getString(map, "shareUrl");
		final String theImageUrl = MapUtils.getString(map, "imageUrl");
		holder.shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dealShare(theTitle, theShareUrl, theImageUrl);
			}
		});

		// 评论
		final String commentCount=MapUtils.getString(map, "commentCount");
		holder.commentsCount.setText(commentCount);
		holder.commentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comment(theNewsID, currentId, theTitle, theShareUrl);
			}
		});

		// A tap anywhere else on the row opens the detail page with the row's whole map.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dealContentItemClick(map, currentId);
			}
		});

		return convertView;
	}

	/**
	 * Refetches the comment count for the row recorded by comment(); does nothing while
	 * commentNewsId is still -1.
	 */
	public void  setCommentsCount(){
		if(commentNewsId>=0){
			getNewsCommentCount(holder, MapUtils.getInteger(dataList.get(commentNewsId), "fileId"),commentNewsId);
		}
	};

	/**
	 * deal with comment button event
	 * @param theNewsID
	 * @param currentId
	 */
	protected void comment(int theNewsID, int currentId, String title, String shareUrl) {
		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putString("columnId", ""+ thisColumnId);
		b.putInt("newsid" , theNewsID);
		b.putString("newsTitle", title);
		b.putString("shareUrl",shareUrl);
		b.putInt("currentID" , 0);
		b.putBoolean("isBollet", false);
		b.putBoolean("isTopCommentBtn", false);
		b.putInt("theParentColumnId", thisParentColumnId);
		b.putString("theParentColumnName", thisParentColumnName);
		i.putExtras(b);
		i.setClass(mContext, CommentCommitActivity.class);
		// Set before starting the activity so the row is known when the caller later invokes
		// setCommentsCount.
		commentNewsId=currentId;
		mContext.startActivity(i);

	}

	private class ViewHolder {
		SelfadaptionImageView image;
		TextView titleText, timeText;
		TextView userNameText;
		TextView priseCount;
		TextView commentsCount;
		ImageView userPhoto;
		LinearLayout priseBtn;
		ImageView prise_clean_Img; //点赞空心图片
		ImageView prise_Img; //点赞（实心）图片
		LinearLayout commentBtn;
		LinearLayout shareBtn;
		TextView cityText;
	}

	/**
	 * When no network is active, or a non-Wi-Fi network has no extra info, a call in the try block
	 * throws and the catch returns false, so only a non-Wi-Fi network with extra info yields true.
	 */
	public boolean getNetType(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info.getTypeName().toLowerCase()
					.equalsIgnoreCase("wifi")) {// WIFI
				is2Gor3G = false;
			} else {
				// 非WIFI网络都按2G/3G处理，缺少附加信息时视为无网络
				info.getExtraInfo().toLowerCase();
				is2Gor3G = true;
			}
			return is2Gor3G;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * deal with content item click
	 */
	protected void dealContentItemClick(HashMap<String, String> map, int position) {
		Intent intent = new Intent(mContext, AppraisalAndAskAnswerContent.class);
		Bundle b = new Bundle();
		b.putSerializable("thisMap", map);
		b.putInt("theParentColumnId", thisParentColumnId);
		b.putString("theParentColumnName", thisParentColumnName);
		b.putInt("columnId", thisColumnId);
		intent.putExtras(b);
		mContext.startActivity(intent);
	}

	/**
	 * The URI list is static, so it is shared by all adapters: an image fades in over 100 ms only
	 * the first time its URI finishes loading, and later loads show it without animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * deal with prise button event
	 * @param theNewsID
	 * @param currentId
	 */
	protected void prise(final ViewHolder holder, final int theNewsID, final int currentId) {

		/*
		 * 已经点过赞的就不需要点赞
		 */
		if (queryPrised(holder, theNewsID)) {
			return;
		}

		/*
		 * 禁止点赞按钮，防止连续点赞
		 */
		holder.priseBtn.setClickable(false);
		holder.priseBtn.setFocusable(false);

		final ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("articleId", ""+ theNewsID));
		values.add(new BasicNameValuePair("type", "0"));

		new AsyncTask<Void, Void, Map<String, String>>() {
			@Override
			protected Map<String, String> doInBackground(Void... params) {
				return ReaderHelper.clickPrise(readApp.columnServer, values);
			}

			@Override
			protected void onPostExecute(Map<String, String> result) {
				String resultStr = result.get("success");
				// Only the exact string "true" counts as success; any other value takes the
				// failure branch.
				if (resultStr.equals("true")) {
					/*
					 * 将点赞信息存入数据库
					 */
					Uri uri = PriseProvider.CONTENT_URI;
					ContentValues values = new ContentValues();
					values.put("PRISED_NEWSID", theNewsID); // 已赞新闻ID
					mContext.getContentResolver().insert(uri, values);

					/*
					 * 已经点赞，将点赞功能关闭
					 */
					holder.priseBtn.setFocusable(false);
					holder.priseBtn.setClickable(false);

					holder.prise_Img.setVisibility(View.VISIBLE);
					holder.prise_clean_Img.setVisibility(View.GONE);

					// 点赞数加1
					int thisPrise = MapUtils.getInteger(
							dataList.get(currentId), "greatCount") + 1;
					holder.priseCount.setText("" + thisPrise);
					dataList.get(currentId).put("greatCount", "" + thisPrise);
				} else {
					ToastUtils.toastShow(mContext, R.string.prise_failed);
					holder.priseBtn.setClickable(true);
					holder.priseBtn.setFocusable(true);
				}

				// Runs in both branches, so every visible row is rebound from dataList and the
				// provider.
				adapter.notifyDataSetChanged();
			}
		}.execute();

	}

	/**
	 * Lets the anonymous AsyncTask and Handler classes reach the adapter, since "this" inside them
	 * is the anonymous object.
	 */
	private QuestionAdapter adapter = this;

	/**
	 * 设置点赞按钮的背景
	 * @param holder
	 * @param theNewsID
	 */
	private void setPriseButtonBg(final ViewHolder holder, final int theNewsID) {
		if (queryPrised(holder, theNewsID)) {
			holder.prise_clean_Img.setVisibility(View.GONE);
			holder.prise_Img.setVisibility(View.VISIBLE);
		} else {
			holder.prise_clean_Img.setVisibility(View.VISIBLE);
			holder.prise_Img.setVisibility(View.GONE);
		}
	}

	/**
	 * check if the news is prised by current user
	 * @param holder
	 * @param theNewsID
	 * @return true if the news is prised or not.
	 */
	private boolean queryPrised(final ViewHolder holder, final int theNewsID) {
		/*
		 * 检查是否已经点过赞
		 */
		Cursor cursor = mContext.getContentResolver().query(
				PriseProvider.CONTENT_URI, new String[] { "PRISED_NEWSID" },
				"PRISED_NEWSID = " + theNewsID, null, null);
		boolean result = false;
		if (cursor.getCount() > 0) {
			result = true;
		}
		cursor.close();
		return result;
	}

	/**
	 * Fetches the like count on a new thread and passes it as msg.what to a Handler bound to the
	 * calling thread's Looper, so it must be called from a thread that has one, such as the UI
	 * thread.
	 */
	final private void getPriseCount(final ViewHolder holder,
			final int theNewsID) {
		final Handler inithandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				holder.priseCount.setText("" + msg.what);
			}
		};

		Thread iniThread = new Thread() {
			public void run() {
				int count = ReaderHelper.getGreatCount(readApp.columnServer,
						theNewsID);
				inithandler.sendEmptyMessage(count);
			};
		};
		iniThread.start();
	}

	/**
	 * Same thread and Handler pattern as getPriseCount, but it also stores the count in dataList
	 * as "commentCount" and refreshes the list, so rebinding keeps the new value.
	 */
	public void getNewsCommentCount(final ViewHolder holder,
			final int theNewsID, final int currentId) {
		final Handler inithandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				holder.commentsCount.setText("" + msg.what);
				dataList.get(currentId).put("commentCount", "" + msg.what);
				adapter.notifyDataSetChanged();
			}
		};

		Thread iniThread = new Thread() {
			public void run() {
				int count = ReaderHelper.getCommentCountOfNews(
						readApp.commentServer, theNewsID, 0, 0, 1);
				inithandler.sendEmptyMessage(count);
			};
		};
		iniThread.start();
	}

	/**
	 * deal with share button event
	 * @param theShareUrl
	 * @param theImageUrl
	 */
	private void dealShare(String title, String theShareUrl, String theImageUrl) {
		String Android_system_version = Build.VERSION.RELEASE;
		int first = Android_system_version.indexOf('.');
		int second = Android_system_version.indexOf('.', first + 1);
		if (-1 != second) {
			Android_system_version = Android_system_version.substring(0, second);
		}
		double Android_system_versions = Double
				.parseDouble(Android_system_version);
		if (Android_system_versions < 3.9) {
			Toast.makeText(mContext.getApplicationContext(),
					"此功能支持andriod4.0以上系统，请升级系统版本。", 3000)
					.show();
		} else {
			showShare(false, null, title, theShareUrl, theImageUrl);
		}


	}

	/**
	 * The share text is the app's share string, the title and the share URL, plus the download
	 * address when one is configured. The image and target URL are set only when an image URL is
	 * present, and the Tencent Weibo entry is hidden from the dialog.
	 */
	private void showShare(boolean silent, String platform, String title,
			String theShareUrl, String theImageUrl) {
		final OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.addHiddenPlatform(TencentWeibo.NAME);
		String str=mContext.getString(R.string.shareText);

		if(readApp.shareAppAddressesUrl != null && !readApp.shareAppAddressesUrl.equals(""))
			str = "\t//分享来自  "+str+" \t"+title+"\n"+theShareUrl+"\t\n客户端下载地址:"
					+ readApp.shareAppAddressesUrl +"\t";
		else
			str = "\t//分享来自  "+str+" \t"+title+"\n"+theShareUrl+"\t";

		oks.setText(str);

		oks.setTitleUrl(theShareUrl);
		if (!StringUtils.isBlank(theImageUrl)) {
			oks.setImageUrl(theImageUrl);
			oks.setUrl(theShareUrl);
		}
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.setCallback(new OneKeyShareCallback());

		oks.show(mContext.getApplicationContext());
	}

	/**
	 * Each callback packs its outcome into arg1 (1 complete, 2 error, 3 cancel) and the action
	 * into arg2, then sends the message through UIHandler to handleMessage on this same object,
	 * which shows the result.
	 */
	private class OneKeyShareCallback implements PlatformActionListener, Handler.Callback {

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			Message msg = new Message();
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, this);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			t.printStackTrace();
			Message msg = new Message();
			msg.arg1 = 2;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, this);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			Message msg = new Message();
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, this);
		}

		public boolean handleMessage(Message msg) {
			Platform platform = (Platform) msg.obj;
			String text = actionToString(msg.arg2);
			switch (msg.arg1) {
				case 1: {
					/*
					 * 分享成功，添加积分
					 */
					taskSubmit(2);
				}
				break;
				case 2: {
					Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
				}
				break;
				case 3: {
					Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			return false;
		}

	}

	/**
	 * Logged-in users get a POST of userId, eType and customerId to registServer + "event". The
	 * toast joins the event text with the points earned: eType 2, success "true" and score "5"
	 * give "分享成功！+5积分", while a score of 0 or less shows the text alone. Without an account, only
	 * eType 2 shows a plain success toast.
	 */
	public void taskSubmit(final int eType) {
		Account mAccount = Account.checkAccountInfo();
		if (mAccount != null) {
			// 提交任务积分编号
			final String url = readApp.registServer + "event";
			String userId = mAccount.getUserId();
			final ArrayList<NameValuePair> tasks = new ArrayList<NameValuePair>();
			tasks.add(new BasicNameValuePair("userId", userId));
			tasks.add(new BasicNameValuePair("eType", String.valueOf(eType)));
			tasks.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
			new AsyncTask<Void, Void, HashMap>() {
				@Override
				protected HashMap doInBackground(Void... params) {
					HttpUtils httpUtils = new HttpUtils();
					return httpUtils.httpPostForm(url, tasks);
				}

				@Override
				protected void onPostExecute(HashMap result) {
					String tishiStr = null;
					final String SHARE_SUCCESS = "分享成功！";
					final String LOGIN_SUCCESS = "登录成功！";
					final String COMMENT_SUCCESS = "评论成功！";
					if(eType == 0){
						tishiStr = LOGIN_SUCCESS;
					}else if(eType == 2){
						tishiStr = SHARE_SUCCESS;
					}
					String success = (String) result.get("success");
					String jifenStr = "";
					if(success.equals("true")){
						String num = (String) result.get("score");
						if(num != null){
							int score = Integer.valueOf(num);
							if(score > 0){
								jifenStr = "+" + score + "积分";
							}
						}
					}
					Toast.makeText(mContext, tishiStr + jifenStr, Toast.LENGTH_SHORT).show();
				}

			}.execute();


		} else {
			if(eType == 2){
				Toast.makeText(mContext, "分享成功！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Maps share action codes to readable names; any code not listed, such as 3 or 4, gives
	 * "UNKNOWN".
	 */
	public String actionToString(int action) {
		switch (action) {
			case 1:
				return "ACTION_AUTHORIZING";
			case 2:
				return "ACTION_GETTING_FRIEND_LIST";
			case 6:
				return "ACTION_FOLLOWING_USER";
			case 5:
				return "ACTION_SENDING_DIRECT_MESSAGE";
			case 7:
				return "ACTION_TIMELINE";
			case 8:
				return "ACTION_USER_INFOR";
			case 9:
				return "ACTION_SHARE";
			default: {
				return "UNKNOWN";
			}
		}
	}
}
