/*
 * Binds a forum post and its replies into a list: item 0 is the post itself, drawn in one cached
 * header view with its image attachments, and every later item is a reply row with author, floor
 * number, relative time, text, up to three nested replies and a praise control. Each row is built
 * from a string map in dataList, read through MapUtils. Tapping a reply row opens the reply
 * composer, "more" opens the full reply list, and praise sends a request on an AsyncTask. On
 * success, the task updates the row's map, its views and a PriseProvider record, which
 * setPriseButtonBg reads on each later binding to show the praised state.
 */
package com.galvovex.petroleummews.adapter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.BBSReplyActivity;
import com.galvovex.petroleummews.activity.ImageGalleryActivity;
import com.galvovex.petroleummews.activity.PostReplyListActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.provider.PriseProvider;
import com.galvovex.petroleummews.view.AdaptWidthImageView;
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

public class PostContentAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> dataList;
	/**
	 * Built once and returned for every binding of position 0; it never gets a tag, so the
	 * recycling check for reply rows never reuses it.
	 */
	private View headView;
	private ViewHolder headHolder;
	private ReaderApplication readApp;
	private ForegroundColorSpan blueSpan;
	private ForegroundColorSpan blackSpan;
	private ForegroundColorSpan greySpan;
	private RelativeSizeSpan sizeSpan;
	/**
	 * Parsed from the post's attachments on the first header binding; once it is non-null the
	 * image strip is not rebuilt, even after setList supplies new data.
	 */
	private ArrayList<HashMap<String, String>> attaList;
	/**
	 * Holds one image view per attachment, in attaList order, so click listeners can be attached
	 * by index.
	 */
	private ArrayList<ImageView> imageViewList = new ArrayList<ImageView>();
	private ImageLoadingListener animateFirstListener;
	private ImageLoader imageLoader;
	
	/**
	 * Played on a row's "+1" label after a successful praise; loaded once and shared by every row.
	 */
	private Animation animation;

	public PostContentAdapter(Context context,
			ArrayList<HashMap<String, String>> dataList) {
		super();
		this.context = context;
		this.dataList = dataList;

		readApp = (ReaderApplication) context.getApplicationContext();
		
		animation = AnimationUtils.loadAnimation(context,
				R.anim.dianzan);

		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();

		// ImageLoader.getInstance returns a process-wide instance, so this flag, read once from
		// connectivity here, applies to every image load; while offline only cached images appear.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(context));

		blueSpan = new ForegroundColorSpan(Color.rgb(20, 123, 227));
		blackSpan = new ForegroundColorSpan(Color.rgb(51, 51, 51));
		greySpan = new ForegroundColorSpan(Color.rgb(153, 153, 153));

		// Shrinks the relative-time suffix of nested replies to 80% of the surrounding text size.
		sizeSpan = new RelativeSizeSpan(0.8f);

	}

	@Override
	public int getCount() {
		// Includes the header post at position 0 as well as every reply.
		return dataList.size();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view;
		// Final so the listeners below can capture this item's map; a successful praise writes the
		// new count back into it.
		final HashMap thisMap = dataList.get(position);

		// The header ignores convertView and always returns the single cached headView.
		if (position == 0) {

			if (headView == null) {
				headView = View.inflate(context, R.layout.post_top_content_item, null);
			}
			if (headHolder == null) {
				headHolder = new ViewHolder();
				headHolder.photoView = (ImageView) headView
						.findViewById(R.id.post_content_item_photo);
				headHolder.userNameView = (TextView) headView
						.findViewById(R.id.post_content_item_name);
				headHolder.tagView = (TextView) headView
						.findViewById(R.id.post_content_item_tag);
				headHolder.timeView = (TextView) headView
						.findViewById(R.id.post_content_item_time);
				headHolder.titleView = (TextView) headView
						.findViewById(R.id.post_content_item_title);
				headHolder.contentView = (TextView) headView
						.findViewById(R.id.post_content_item_text);
				headHolder.imgLayout = (LinearLayout) headView
						.findViewById(R.id.post_content_item_imglayout);
			}

			String user = MapUtils.getString(thisMap, "user");
			String userIcon = MapUtils.getString(thisMap, "userIcon");

			if (!StringUtils.isBlank(user)) {
				headHolder.userNameView.setText(user);
			} else {
				headHolder.userNameView.setText("网友");
			}
			if (!StringUtils.isBlank(userIcon)) {
				String iconUrl = userIcon;
				// Dividing by 1,000,000 before concatenation changes the query value only every
				// 1,000,000 ms (about 16.7 minutes), e.g. 1,700,000,123,456 ms gives
				// "?timestamp=1700000"; within that window the URL, and so the loader's cache key,
				// stays the same.
				iconUrl = iconUrl + "?timestamp=" + System.currentTimeMillis()
						/ 1000000;
				imageLoader.displayImage(iconUrl, headHolder.photoView, null,
						animateFirstListener);
			}

			String tag = MapUtils.getString(thisMap, "tag");
			headHolder.tagView.setText(tag);
			String time = MapUtils.getString(thisMap, "publishtime");
			time = DateUtils.transRelativeTime(time);
			headHolder.timeView.setText(time);
			String title = MapUtils.getString(thisMap, "title");
			headHolder.titleView.setText(title);
			String content = MapUtils.getString(thisMap, "content");
			headHolder.contentView.setText(content);

			// The attachment views and listeners are created only on this first pass; later header
			// bindings skip straight to returning headView.
			if (attaList == null) {
				attaList = JSONArray
						.parseObject(
								(String) thisMap.get("attachments"),
								new TypeReference<ArrayList<HashMap<String, String>>>() {
								});

				if (attaList != null && attaList.size() > 0) {
					headHolder.imgLayout.setVisibility(View.VISIBLE);
					headHolder.imgLayout.removeAllViews();
					ImageView imageView;

					final ArrayList<String> imgUrlList = new ArrayList<String>();
					for (int j = 0; j < attaList.size(); j++) {
						// The gallery receives these same suffixed URLs, so it opens exactly the
						// images shown in the strip.
						imgUrlList.add(attaList.get(j).get("url") + ".2");
					}
					for (int j = 0; j < attaList.size(); j++) {
						imageView = new AdaptWidthImageView(context);
						headHolder.imgLayout.addView(imageView,
								new LayoutParams(LayoutParams.FILL_PARENT,
										LayoutParams.FILL_PARENT));

						// An attachment with a blank url still gets a view and a click listener,
						// but no image is requested for it.
						if (!StringUtils.isBlank(attaList.get(j).get("url"))) {
							imageLoader.displayImage(imgUrlList.get(j), imageView, null,
									animateFirstListener);
						}

						imageViewList.add(imageView);
					}

					for (int i = 0; i < attaList.size(); i++) {
						// Copied to a final local so each listener keeps its own index rather than
						// the loop counter.
						final int index = i;
						imageViewList.get(i).setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context,
												ImageGalleryActivity.class);
										intent.putStringArrayListExtra("urls",
												imgUrlList);
										intent.putExtra("position", index);
										context.startActivity(intent);
									}
								});
					}
				} else {
					headHolder.imgLayout.setVisibility(View.GONE);
				}
			}
			return headView;

		} else {

			// Only views carrying a ViewHolder tag are reused, which keeps the untagged header
			// view out of reply rows.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			} else {
				view = View.inflate(context, R.layout.post_content_item, null);

				holder = new ViewHolder();
				holder.photoView = (ImageView) view
						.findViewById(R.id.post_content_item_photo);
				holder.userNameView = (TextView) view
						.findViewById(R.id.post_content_item_name);

				//评论点赞
				holder.priseBtn=(FrameLayout) view
						.findViewById(R.id.comment_prise_fl);
				holder.priseImg=(ImageView) view
						.findViewById(R.id.newcomment_great_cancle_image);
				holder.unpriseImg=(ImageView) view
						.findViewById(R.id.newcomment_great_image);
				holder.priseText=(TextView) view
						.findViewById(R.id.newcomment_great_count);
				holder.priseAddOne=(TextView) view
						.findViewById(R.id.dianzan_tv);
				
				
				holder.floorView = (TextView) view
						.findViewById(R.id.post_content_item_floor);
				holder.timeView = (TextView) view
						.findViewById(R.id.post_content_item_time);
				holder.contentView = (TextView) view
						.findViewById(R.id.post_content_item_text);

				holder.replyView1 = (TextView) view
						.findViewById(R.id.post_content_item_reply1);
				holder.replyView2 = (TextView) view
						.findViewById(R.id.post_content_item_reply2);
				holder.replyView3 = (TextView) view
						.findViewById(R.id.post_content_item_reply3);
				// replyGroup is filled only when the holder is created, so its order reply1,
				// reply2, reply3 is the order the display loop indexes.
				holder.replyGroup.add(holder.replyView1);
				holder.replyGroup.add(holder.replyView2);
				holder.replyGroup.add(holder.replyView3);

				holder.moreView = (TextView) view
						.findViewById(R.id.post_content_item_more);
				holder.dividerView = view
						.findViewById(R.id.post_content_item_divider);

				view.setTag(holder);

			}
		}

		String user = MapUtils.getString(thisMap, "user");
		String userIcon = MapUtils.getString(thisMap, "userIcon");
		if (!StringUtils.isBlank(user)) {
			holder.userNameView.setText(user);
		} else {
			holder.userNameView.setText("网友");
		}

		if (!StringUtils.isBlank(userIcon)) {
			String iconUrl = userIcon;
			iconUrl = iconUrl + "?timestamp=" + System.currentTimeMillis()
					/ 1000000;
			imageLoader.displayImage(iconUrl, holder.photoView, null,
					animateFirstListener);
		} else {
			// Needed for recycled rows: without it, a user with no icon would keep the photo of
			// the row's previous occupant.
			holder.photoView.setImageResource(R.drawable.comment_icon_head);
		}
		// The header holds position 0, so the first reply shows "1F".
		holder.floorView.setText(position + "F");
		String publishTime = MapUtils.getString(thisMap, "publishtime");
		String time = DateUtils.transRelativeTime(publishTime);
		holder.timeView.setText(time);
		String content = MapUtils.getString(thisMap, "content");
		holder.contentView.setText(content);

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BBSReplyActivity.class);
				Bundle bundle = new Bundle();
				// rootID comes from the header map at index 0, while parentID and parentUserID
				// identify the reply being answered.
				bundle.putInt("rootID",
						MapUtils.getInteger(dataList.get(0), "fileId"));
				bundle.putInt("parentID", MapUtils.getInteger(thisMap, "fileId"));
				bundle.putInt("parentUserID",
						MapUtils.getInteger(thisMap, "userID"));
				bundle.putString("hintText",
						"回复" + MapUtils.getString(thisMap, "user"));

				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		// Reads the provider record for this fileId on every binding, so a recycled row shows its
		// own praised state and not the previous row's.
		setPriseButtonBg(MapUtils.getInteger(thisMap, "fileId"),holder.unpriseImg,holder.priseImg);
		holder.priseText.setText(MapUtils.getString(thisMap, "countPraise"));
		
		// Final copies of this binding's views for the praise listener; the holder fields change
		// when the row is recycled.
		final TextView counterView=holder.priseText;
		final ImageView unpriseView=holder.unpriseImg;
		final ImageView priseView=holder.priseImg;
		final TextView newDianzan=holder.priseAddOne;
		holder.priseBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				priseClick(thisMap,counterView,unpriseView,priseView,newDianzan);
			}
		});
		
		

		// topDiscuss is a JSON string whose "list" field holds the nested replies; when it is
		// absent, jsonObject is null and the section is hidden.
		JSONObject jsonObject = JSONObject.parseObject((String) thisMap
				.get("topDiscuss"));

		ArrayList<HashMap<String, String>> replyList = null;

		if (jsonObject != null) {
			replyList = JSONArray.parseObject(jsonObject.getString("list"),
					new TypeReference<ArrayList<HashMap<String, String>>>() {
					});
			// The first entry is dropped, so only the remaining entries count toward the three
			// lines and the "more" link.
			replyList.remove(0);
		}

		if (replyList != null && replyList.size() > 0) {
			holder.dividerView.setVisibility(View.VISIBLE);

			// Example: a list of 5 becomes 4 after the removal, so 3 lines show and "more" is
			// visible; a list of 3 becomes 2, so 2 lines show and "more" is hidden.
			if (replyList.size() < 3) {
				holder.moreView.setVisibility(View.GONE);
			} else {
				holder.moreView.setVisibility(View.VISIBLE);
			}
			// All three lines are hidden first so a recycled row does not keep lines left from a
			// longer reply list.
			for (TextView tv : holder.replyGroup) {
				tv.setVisibility(View.GONE);
			}
			for (int k = 0; k < (replyList.size() < 3 ? replyList.size() : 3); k++) {
				TextView textView = holder.replyGroup.get(k);

				HashMap<String, String> replyMap = replyList.get(k);
				textView.setVisibility(View.VISIBLE);

				// Span ranges follow the concatenation: for nickname "ab：" (3 chars) and content
				// "ok" (2 chars), blue covers 0–3, black 3–5, and grey plus the smaller size cover
				// 5 to the end.
				String nickNameStr = replyMap.get("user") + "：";
				String contentStr = replyMap.get("content");
				String timeAgo = MapUtils.getString(replyMap, "publishtime");
				// The eight leading spaces separate the time from the content and fall inside the
				// grey, shrunk range.
				timeAgo = "        " + DateUtils.transRelativeTime(timeAgo);

				SpannableString spanStr = new SpannableString(nickNameStr
						+ contentStr + timeAgo);

				spanStr.setSpan(blueSpan, 0, nickNameStr.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanStr.setSpan(blackSpan, nickNameStr.length(), nickNameStr
						.length() + contentStr.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanStr.setSpan(greySpan,
						nickNameStr.length() + contentStr.length(),
						nickNameStr.length() + contentStr.length()
								+ timeAgo.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				spanStr.setSpan(sizeSpan,
						nickNameStr.length() + contentStr.length(),
						nickNameStr.length() + contentStr.length()
								+ timeAgo.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				textView.setText(spanStr);
			}

		} else {
			holder.dividerView.setVisibility(View.GONE);
			holder.moreView.setVisibility(View.GONE);
			for (TextView tv : holder.replyGroup) {
				tv.setVisibility(View.GONE);
			}
		}

		// Set on every binding, including rows where "more" is hidden, so a visible link always
		// opens this row's fileId.
		holder.moreView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, PostReplyListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("parentId", MapUtils.getInteger(thisMap, "fileId"));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return view;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class ViewHolder {
		ImageView greatView;
		ImageView greatCancleView;
		TextView greatCount;
		ImageView photoView;
		TextView userNameView, tagView, timeView, titleView,
				contentView, floorView;
		TextView replyView1, replyView2, replyView3, moreView;
		TextView newDianzan;
		View dividerView;
		ArrayList<TextView> replyGroup = new ArrayList<TextView>();
		LinearLayout imgLayout;
		
		//评论点赞控件
		ImageView unpriseImg,priseImg;
		TextView priseText;
		FrameLayout priseBtn;
		TextView priseAddOne;
	}

	public void setList(ArrayList<HashMap<String, String>> dataList) {
		this.dataList = dataList;
	}

	private void loadImage() {

	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every adapter instance: a URI fades in only the first time it
		 * loads in the process, and later loads of the same URI appear without animation.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The fade lasts 100 ms.
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	private void priseClick(HashMap map,TextView counterView,ImageView unpriseView,ImageView priseView,TextView newDianzan) {
		// The visible praised icon serves as the "already praised" flag; it is set by
		// setPriseButtonBg on binding or by onPostExecute after success.
		if (priseView.getVisibility() == View.VISIBLE) {
			Toast.makeText(context, "您已经点过赞了！",
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			
			// The "+1" label is hidden 1000 ms after the click; onPostExecute hides it again
			// 1000 ms after showing it, so a slow request does not leave it on screen.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {									
					newDianzan.setVisibility(View.GONE);
				}
			}, 1000);
			// The network request runs on a background thread; the views it updates are passed in
			// because the holder may be rebound before it finishes.
			new MyAsyncTask(map,counterView,unpriseView,priseView,newDianzan).execute();
		}
	}

	private class MyAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {
		private HashMap thisMap;
		private TextView counterView;
		private ImageView unpriseView,priseView;
		private TextView newDianzan;

		public MyAsyncTask(HashMap thisMap,TextView counterView,ImageView unpriseView,ImageView priseView,TextView newDianzan) {
			this.thisMap=thisMap;
			this.counterView=counterView;
			this.unpriseView=unpriseView;
			this.priseView=priseView;
			this.newDianzan=newDianzan;
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			// When no account is found, the request is sent with userID "-1", and the device id
			// still goes in userOtherID.
			Account account = Account.checkAccountInfo();
			String userId = "-1";
			if (null != account) {
				userId = account.getUserId();
			}
			ArrayList<NameValuePair> clickPraiseList = new ArrayList<NameValuePair>();
			String id = MapUtils.getString(thisMap, "fileId");
			clickPraiseList.add(new BasicNameValuePair("id", id));
			// The request carries fixed type and eventType values with the comment's fileId, the
			// user and device ids, and the site id.
			clickPraiseList.add(new BasicNameValuePair("type", "2"));
			clickPraiseList.add(new BasicNameValuePair("eventType", "1"));
			clickPraiseList.add(new BasicNameValuePair("userID", userId));
			clickPraiseList.add(new BasicNameValuePair("userOtherID", readApp
					.deviceId));
			clickPraiseList.add(new BasicNameValuePair("siteID", String
					.valueOf(ReaderApplication.siteid)));
			// The result map is read in onPostExecute, which compares its "success" entry with
			// "true".
			return ReaderHelper.clickPrise(readApp.columnServer,
					clickPraiseList);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			if (result.get("success").equals("true")) {
				// The count is taken from the row's map, not the TextView, and written back as a
				// string so later bindings of this row show the new count.
				int tempCounter = MapUtils.getInteger(thisMap, "countPraise") + 1;
				
				thisMap.put("countPraise",tempCounter+"");
				// Only counterView is checked, because the row views are all taken from the same
				// holder and passed in together.
				if (counterView != null) {
					unpriseView.setVisibility(View.GONE);
					priseView.setVisibility(View.VISIBLE);
					newDianzan.setVisibility(View.VISIBLE);
					// The label is hidden again 1000 ms after it is shown here, independent of the
					// timer started at click time.
					newDianzan.startAnimation(animation);
					newDianzan.postDelayed(new Runnable() {
						@Override
						public void run() {
							newDianzan.setVisibility(View.GONE);
						}
					}, 1000);
					counterView.setText(tempCounter + "");
				}
				
				Uri uri = PriseProvider.CONTENT_URI;
				ContentValues values = new ContentValues();
				// Stored as fileId + 2×10^8 as a double, e.g. fileId 123 gives 200000123.0;
				// setPriseButtonBg adds the same offset, so its query finds this row.
				values.put(
						"PRISED_NEWSID",
						(double) MapUtils.getInteger(thisMap, "fileId")
								+ Math.pow(10, 8) * 2);
				context.getContentResolver().insert(uri, values);
			} else {
				Toast.makeText(context, "操作失败！请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	/**
	 * 设置点赞按钮
	 */
	private void setPriseButtonBg(int newsId,ImageView unpriseView,ImageView priseView) {
		/**
		 * 查询数据库
		 */
		ContentResolver resolver = context.getContentResolver();
		Uri uri = PriseProvider.CONTENT_URI;
		final String[] PROJECTION = new String[] { "PRISED_NEWSID" };

		// The double sum is concatenated in Java's exponent form, e.g. newsId 123 yields
		// "PRISED_NEWSID = 2.00000123E8".
		String selection = "PRISED_NEWSID = " + (newsId + 2 * Math.pow(10, 8));
		String[] selectionArgs = null;
		
		Cursor cursor = resolver.query(uri, PROJECTION, selection,
				selectionArgs, null);
		// Any matching row counts as praised; both icons are always set, because a recycled row
		// may show either state.
		if (cursor.getCount()>0) {
			priseView.setVisibility(View.VISIBLE);
			unpriseView.setVisibility(View.GONE);
		} else {
			priseView.setVisibility(View.GONE);
			unpriseView.setVisibility(View.VISIBLE);
		}
		cursor.close();
	}

}
