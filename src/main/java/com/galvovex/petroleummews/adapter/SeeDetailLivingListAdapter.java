/*
 * Binds a list of SeeLiving entries to rows in one of five layouts, chosen by each entry's
 * attachments: none, one picture, two pictures, a grid for more than two, or a thumbnail that
 * opens a video. getItemViewType classifies a position and stores the result in the shared type
 * field. getView then reads that field to inflate or reuse the row and its holder, so getView
 * depends on getItemViewType having just been called for the same position. Picture taps open
 * ImageGalleryActivity with the entry's attachment URLs and the tapped index. A like flow is also
 * kept here: a click handler starts a background request, and on success the row's buttons and
 * counter change and the liked id is stored through PriseProvider, which a separate query reads
 * back to set the button state.
 */
package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.ImageGalleryActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.SeeLiving;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.ImageLoaderHelper;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.provider.PriseProvider;
import com.galvovex.petroleummews.util.multiplechoicealbun.adpter.GridImageAdapter;
import com.galvovex.petroleummews.view.NewUIRoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SeeDetailLivingListAdapter extends BaseAdapter {

	/**
	 * VIEW_COUNTER must match the number of TYPE_ constants, 0 through 4. The list sizes its
	 * recycling pools from getViewTypeCount, and every value getItemViewType returns must be below
	 * it.
	 */
	final int VIEW_COUNTER = 5;
	final int TYPE_0 = 0;
	final int TYPE_1 = 1;
	final int TYPE_2 = 2;
	final int TYPE_3 = 3;
	final int TYPE_4 = 4;

	// 由 getItemViewType 设置, getView 按此选择布局
	private int type;
	private Context mContext;
	private ArrayList<SeeLiving> mDataList;
	private ImageLoader loader;
	private ReaderApplication readApp ;
	
	public SeeDetailLivingListAdapter(Context context, ArrayList<SeeLiving> list) {
		mContext = context;
		mDataList = list;
		loader = ImageLoader.getInstance();
		// The context must be an Activity, because this cast is the way to reach
		// ReaderApplication, whose deviceId and columnServer the like request reads.
		readApp = (ReaderApplication) ((Activity) mContext).getApplication();
	}

	@Override
	public int getCount() {
		// A null list is reported as empty, so nothing is bound.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_COUNTER;
	}

	@Override
	public int getItemViewType(int position) {
		// Every item must have a non-null attachments list. Sizes map as 0 to TYPE_0, 1 to TYPE_1,
		// 2 to TYPE_2 or TYPE_4, and 3 or more to TYPE_3.
		int attachmentsSize = mDataList.get(position).attachments.size();
		if (1 == attachmentsSize) {
			type = TYPE_1;
		}else if (2 == attachmentsSize){
			// With exactly two attachments, the second attachment's type decides. "1" gives the
			// two-picture row. Anything else, including null because equals is called on the
			// literal, gives the video row, whose first attachment is the thumbnail and whose
			// second is the video.
			if ("1".equals(mDataList.get(position).attachments.get(1).type)) {
				type = TYPE_2;
			}else {
				type = TYPE_4;
			}
		}else if (attachmentsSize > 2){
			type = TYPE_3;
		} else {
			type = TYPE_0;
		}
		// The result is also left in the field type, which getView reads instead of computing the
		// type again.
		return type;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewNoPicHolder holder_0 = null;
		ViewOnePicHolder holder_1;
		ViewTwoPicsHolder holder_2;
		ViewGridHolder holder_3;
		ViewVideoHolder holder_4;

		// A row is inflated when nothing is recycled or the recycled view has no holder tag.
		// Otherwise the else branch casts the tag to the holder class for the current type, which
		// relies on the list handing back only views of that same view type.
		if (convertView == null || convertView.getTag() == null) {
			switch (type) {
			case TYPE_0:
				view = View.inflate(mContext,
						R.layout.see_detail_living_list_item_no_pic, null);
				final ViewNoPicHolder holder0 = new ViewNoPicHolder();
				holder0.photoView = (NewUIRoundImageView) view
						.findViewById(R.id.see_detail_living_list_item_head);
				holder0.nameView = (TextView) view
						.findViewById(R.id.see_detail_living_list_item_name2);
				holder0.timeView = (TextView) view
						.findViewById(R.id.see_detail_living_list_item_comment_time);
				holder0.cotentView = (TextView) view
						.findViewById(R.id.see_detail_living_list_item_comment_content);
				view.setTag(holder0);
				holder_0 = holder0;
				holder_3 = null;
				holder_4 = null;
				holder_1 = null;
				holder_2 = null;
				break;
			case TYPE_1:
				view = View.inflate(mContext,
						R.layout.see_detail_living_list_item_1pic, null);
				final ViewOnePicHolder holder1 = new ViewOnePicHolder();
				holder1.photoView = (NewUIRoundImageView) view
						.findViewById(R.id.see_detail_living_list_item_head);
				holder1.nameView = (TextView) view
						.findViewById(R.id.see_detail_living_list_item_name2);
				holder1.timeView = (TextView) view
						.findViewById(R.id.see_detail_living_list_item_comment_time);
				holder1.cotentView = (TextView) view
						.findViewById(R.id.see_detail_living_list_item_comment_content);
				holder1.pic1View = (ImageView) view
						.findViewById(R.id.see_detail_living_list_item_pic1);
				view.setTag(holder1);
				holder_1 = holder1;
				holder_0 = null;
				holder_3 = null;
				holder_4 = null;
				holder_2 = null;
				break;
			case TYPE_2:
				view = View.inflate(mContext,
						R.layout.see_detail_living_list_item_2pics, null);
				final ViewTwoPicsHolder holder2 = new ViewTwoPicsHolder();
				holder2.photoView = (NewUIRoundImageView) view
						.findViewById(R.id.see_detail_living_list_item_head);
				holder2.nameView = (TextView) view
						.findViewById(R.id.see_detail_living_list_item_name2);
				holder2.timeView = (TextView) view
						.findViewById(R.id.see_detail_living_list_item_comment_time);
				holder2.cotentView = (TextView) view
						.findViewById(R.id.see_detail_living_list_item_comment_content);
				holder2.pic1View = (ImageView) view
						.findViewById(R.id.see_detail_living_list_item_pic1);
				holder2.pic2View = (ImageView) view
						.findViewById(R.id.see_detail_living_list_item_pic2);
				view.setTag(holder2);
				holder_2 = holder2;
				holder_0 = null;
				holder_3 = null;
				holder_4 = null;
				holder_1 = null;
				break;
			case TYPE_3:
				view = View.inflate(mContext,
						R.layout.see_detail_living_list_item_grid, null);
				final ViewGridHolder holder3 = new ViewGridHolder();
				holder3.photoView = (NewUIRoundImageView) view
						.findViewById(R.id.see_detail_living_list_item_head);
				holder3.nameView = (TextView) view
						.findViewById(R.id.see_detail_living_list_item_name2);
				holder3.timeView = (TextView) view
						.findViewById(R.id.see_detail_living_list_item_comment_time);
				holder3.cotentView = (TextView) view
						.findViewById(R.id.see_detail_living_list_item_comment_content);
				holder3.gridView = (GridView) view
						.findViewById(R.id.see_detail_living_list_item_comment_gridview);
				view.setTag(holder3);
				holder_3 = holder3;
				holder_0 = null;
				holder_4 = null;
				holder_1 = null;
				holder_2 = null;
				break;
			case TYPE_4:
				view = View.inflate(mContext,
						R.layout.see_detail_living_list_item_video, null);
				final ViewVideoHolder holder4 = new ViewVideoHolder();
				holder4.photoView = (NewUIRoundImageView) view
						.findViewById(R.id.see_detail_living_list_item_head);
				holder4.nameView = (TextView) view
						.findViewById(R.id.see_detail_living_list_item_name2);
				holder4.timeView = (TextView) view
						.findViewById(R.id.see_detail_living_list_item_comment_time);
				holder4.cotentView = (TextView) view
						.findViewById(R.id.see_detail_living_list_item_comment_content);
				holder4.pic1View = (ImageView) view
						.findViewById(R.id.see_detail_living_list_item_pic1);
				view.setTag(holder4);
				holder_4 = holder4;
				holder_0 = null;
				holder_3 = null;
				holder_1 = null;
				holder_2 = null;
				break;
			default:
				holder_1 = null;
				holder_2 = null;
				holder_3 = null;
				holder_4 = null;
				break;
			}
		} else {
			switch (type) {
			case TYPE_0:
				holder_0 = (ViewNoPicHolder) view.getTag();
				holder_1 = null;
				holder_2 = null;
				holder_3 = null;
				holder_4 = null;
				break;
			case TYPE_1:
				holder_1 = (ViewOnePicHolder) view.getTag();
				holder_0 = null;
				holder_2 = null;
				holder_3 = null;
				holder_4 = null;
				break;
			case TYPE_2:
				holder_2 = (ViewTwoPicsHolder) view.getTag();
				holder_0 = null;
				holder_1 = null;
				holder_3 = null;
				holder_4 = null;
				break;
			case TYPE_3:
				holder_3 = (ViewGridHolder) view.getTag();
				holder_0 = null;
				holder_1 = null;
				holder_2 = null;
				holder_4 = null;
				break;
			case TYPE_4:
				holder_4 = (ViewVideoHolder) view.getTag();
				holder_0 = null;
				holder_1 = null;
				holder_2 = null;
				holder_3 = null;
				break;
			default:
				holder_1 = null;
				holder_2 = null;
				holder_3 = null;
				holder_4 = null;
				break;
			}
		}
		// Gallery URLs are built once per bind by appending ".2" to each attachment URL, so
		// "a.jpg" becomes "a.jpg.2". The grid adapter below gets the unmodified URLs instead.
		// These final locals are captured by the click listeners.
		final ArrayList<String> mUrls = getAttachmentsUrl2(index);
		// 填充数据
		final SeeLiving seeLiving = mDataList.get(index);
		switch (type) {
		case TYPE_0:
			// Every row shows the same fixed name label and header icon; only the relative time
			// and the content come from the entry.
			holder_0.nameView.setText("直播员");
			holder_0.timeView.setText(DateUtils
					.transRelativeTime(seeLiving.publishtime));
			holder_0.cotentView.setText(mDataList.get(index).content);
			holder_0.photoView.setImageResource(R.drawable.living_icon_header);
			
			break;
		case TYPE_1:
			holder_1.nameView.setText("直播员");
			holder_1.timeView.setText(DateUtils
					.transRelativeTime(seeLiving.publishtime));
			holder_1.cotentView.setText(mDataList.get(index).content);
			holder_1.photoView.setImageResource(R.drawable.living_icon_header);
			// A blank first URL sets the placeholder directly without any load. Otherwise
			// Universal Image Loader shows the URL with display options built on the same
			// placeholder drawable.
			if (!StringUtils.isBlank(seeLiving.attachments.get(0).url)) {
				loader.displayImage(seeLiving.attachments.get(0).url,
						holder_1.pic1View, ImageLoaderHelper.getInstance(
								mContext).getDisplayOptionsID(
								R.drawable.content_view_bg_h));
			} else {
				holder_1.pic1View.setImageResource(R.drawable.content_view_bg_h);
			}
			// Listeners are set on every bind, not only at inflate time, so a recycled row
			// replaces the previous entry's captured URL list with this entry's list.
			holder_1.pic1View.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							ImageGalleryActivity.class);
					intent.putStringArrayListExtra("urls", mUrls);
					Log.d("test", "" + mUrls.size());
					intent.putExtra("position", 0);
					mContext.startActivity(intent);
				}
			});
			break;
		case TYPE_2:
			holder_2.nameView.setText("直播员");
			holder_2.timeView.setText(DateUtils
					.transRelativeTime(seeLiving.publishtime));
			holder_2.cotentView.setText(mDataList.get(index).content);
			holder_2.photoView.setImageResource(R.drawable.living_icon_header);

			if (!StringUtils.isBlank(seeLiving.attachments.get(0).url)) {
				// Glide centre-crops and cross-fades the image, keeps both original and
				// transformed images in its disk cache, and shows the placeholder while loading.
				Glide.with(mContext).load(seeLiving.attachments.get(0).url)
						.centerCrop().crossFade()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.content_view_bg_h)
						.into(holder_2.pic1View);
			} else {
				holder_2.pic1View.setImageResource(R.drawable.content_view_bg_h);
			}
			if (!StringUtils.isBlank(seeLiving.attachments.get(1).url)) {
				Glide.with(mContext).load(seeLiving.attachments.get(1).url)
						.centerCrop().crossFade()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.content_view_bg_h)
						.into(holder_2.pic2View);
			} else {
				holder_2.pic2View.setImageResource(R.drawable.content_view_bg_h);
			}

			holder_2.pic1View.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							ImageGalleryActivity.class);
					intent.putStringArrayListExtra("urls", mUrls);
					Log.d("test", "" + mUrls.size());
					intent.putExtra("position", 0);
					mContext.startActivity(intent);
				}
			});
			holder_2.pic2View.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							ImageGalleryActivity.class);
					intent.putStringArrayListExtra("urls", mUrls);
					Log.d("test", "" + mUrls.size());
					// The second picture opens the gallery at index 1, matching the second entry
					// of mUrls.
					intent.putExtra("position", 1);
					mContext.startActivity(intent);
				}
			});
			break;
		case TYPE_3:
			holder_3.nameView.setText("直播员");
			holder_3.timeView.setText(DateUtils
					.transRelativeTime(seeLiving.publishtime));
			holder_3.cotentView.setText(mDataList.get(index).content);
			holder_3.photoView.setImageResource(R.drawable.living_icon_header);
			// A new GridImageAdapter is set on every bind, so a recycled grid shows this entry's
			// pictures. The item click passes the tapped grid position as the gallery index, which
			// lines up with mUrls because both lists follow attachment order.
			holder_3.gridView.setAdapter(new GridImageAdapter(mContext,
					getAttachmentsUrl(index)));
			holder_3.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(mContext,
							ImageGalleryActivity.class);
					intent.putStringArrayListExtra("urls", mUrls);
					Log.d("test", "" + mUrls.size());
					intent.putExtra("position", position);
					mContext.startActivity(intent);
				}
			});
			break;
		case TYPE_4:
			holder_4.nameView.setText("直播员");
			holder_4.timeView.setText(DateUtils
					.transRelativeTime(seeLiving.publishtime));
			holder_4.cotentView.setText(mDataList.get(index).content);
			holder_4.photoView.setImageResource(R.drawable.living_icon_header);
			
			if (!StringUtils.isBlank(seeLiving.attachments.get(0).url)) {
				Glide.with(mContext).load(seeLiving.attachments.get(0).url)
						.centerCrop().crossFade()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.content_view_bg_h)
						.into(holder_4.pic1View);
			} else {
				holder_4.pic1View.setImageResource(R.drawable.content_view_bg_h);
			}

			holder_4.pic1View.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				     // Tapping the thumbnail asks the system to view the second attachment's URL
				     // as any video type. The first attachment serves only as the preview image
				     // loaded above.
				     Intent intent = new Intent(Intent.ACTION_VIEW);
				     intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				     
				     intent.setDataAndType(Uri.parse(seeLiving.attachments.get(1).url),
				     "video/*");
				     mContext.startActivity(intent);
				}
			});
			break;
		default:
			break;
		}
		return view;
	}

	/**
	 * Each holder caches one layout's child views and is stored as the row's tag, so rebinding a
	 * recycled row skips the findViewById lookups; the fields of each holder match the ids looked
	 * up in its getView branch.
	 */
	private class ViewNoPicHolder {
		// 存储所有的view信息
		public ImageView photoView;
		public TextView nameView;
		public TextView timeView;
		public TextView cotentView;
	}

	private class ViewOnePicHolder {
		// 存储所有的view信息
		public ImageView photoView;
		public TextView nameView;
		public TextView timeView;
		public TextView cotentView;
		public ImageView pic1View;
	}

	private class ViewTwoPicsHolder {
		// 存储所有的view信息
		public ImageView photoView;
		public TextView nameView;
		public TextView timeView;
		public TextView cotentView;
		public ImageView pic1View;
		public ImageView pic2View;
	}

	private class ViewGridHolder {
		public ImageView photoView;
		public TextView nameView;
		public TextView timeView;
		public TextView cotentView;
		public GridView gridView;
	}
	
	private class ViewVideoHolder {
		// 存储所有的view信息
		public NewUIRoundImageView photoView;
		public TextView nameView;
		public TextView timeView;
		public TextView cotentView;
		public ImageView pic1View;
	}

	// 为一条评论的点赞view 设置监听
	private void registLikeEvent(final SeeLiving data, final ImageView vLike,
			final ImageView vUnLike, final TextView vLikeCount, final int index) {
		// The visibility of vUnLike serves as the already-liked flag. When it is showing, a click
		// only shows a toast; otherwise a new MyAsyncTask sends the request. An AsyncTask can
		// execute only once, so each click creates its own task.
		vLike.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 已点过赞则提示
				if (vUnLike.getVisibility() == View.VISIBLE) {
					Toast.makeText(mContext, "您已经点过赞了！", Toast.LENGTH_SHORT)
							.show();
				} else {
					MyAsyncTask task = new MyAsyncTask(data, vLikeCount, vLike,
							vUnLike);
					task.execute();
				}
			}
		});
	}

	// 设置"点赞"按钮的背景
	private void setPriseButtonBg(int seeID, ImageView vUnLike,
			ImageView vLike) {
		// 查询点赞表
		ContentResolver cr = mContext.getContentResolver();
		// The stored id is seeID plus 10^8, computed as a double, so the selection text carries a
		// double literal: for seeID 123 it reads "PRISED_NEWSID = 1.00000123E8". Any matching row
		// shows vLike and hides vUnLike, and no match does the reverse. The cursor is closed once
		// its count has been read.
		Uri uri = PriseProvider.CONTENT_URI;
		Cursor cursor = cr.query(uri, new String[] { "PRISED_NEWSID" }, 
				"PRISED_NEWSID = "+ (seeID+Math.pow(10, 8)), null, null);
		// 有点赞过
		if (cursor.getCount() > 0) { 
			vLike.setVisibility(View.VISIBLE);
			vUnLike.setVisibility(View.GONE);
		} else {
			vLike.setVisibility(View.GONE);
			vUnLike.setVisibility(View.VISIBLE);
		}
		cursor.close();
	}

	// 发送点赞的请求
	private class MyAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {

		/**
		 * The constructor stores vLike as unpriseView and vUnLike as priseView. On success, vLike
		 * is therefore hidden and vUnLike shown, which is the state registLikeEvent treats as
		 * already liked.
		 */
		private ImageView unpriseView;
		private ImageView priseView;
		private TextView counterView;
		private SeeLiving data;

		public MyAsyncTask(final SeeLiving data, TextView vLikeCount,
				ImageView vLike, ImageView vUnLike) {
			this.data = data;
			this.counterView = vLikeCount;
			this.unpriseView = vLike;
			this.priseView = vUnLike;
		}

		/**
		 * Runs off the main thread. With no account, userId is "-1". The request sends the entry's
		 * fileId with fixed type "3" and eventType "1", plus the user, device and site ids, to
		 * columnServer through ReaderHelper.clickPrise, and the returned map goes to
		 * onPostExecute.
		 */
		@Override
		protected Map<String, String> doInBackground(Void... arg0) {
			Account account = Account.checkAccountInfo();
			String userId = (account != null ? account.getUserId() : "-1");

			// 准备post的参数
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// id
			String commentId = data.fileId;
			params.add(new BasicNameValuePair("id", commentId));
			// 信息类型
			params.add(new BasicNameValuePair("type", "3"));
			// 点赞类型
			params.add(new BasicNameValuePair("eventType", "1"));
			// 用户id
			params.add(new BasicNameValuePair("userID", userId));
			// 设备id
			params.add(new BasicNameValuePair("userOtherID",
					readApp.deviceId));
			// 站点id
			params.add(new BasicNameValuePair("siteID", String
					.valueOf(ReaderApplication.siteid)));

			return ReaderHelper.clickPrise(readApp.columnServer,
					params);
		}

		/**
		 * Runs back on the main thread, and the result map must hold a "success" key. On "true",
		 * the counter shows countPraise plus one (4 shows as 5), while data.countPraise itself is
		 * only read. The view updates are skipped when counterView is null, but the local record
		 * is still inserted. Any other value shows a retry toast.
		 */
		@Override
		protected void onPostExecute(Map<String, String> result) {
			if (result.get("success").equals("true")) {
				int newCount = data.countPraise + 1;
				if (counterView != null) {
					unpriseView.setVisibility(View.GONE);
					priseView.setVisibility(View.VISIBLE);
					counterView.setText("" + newCount);
				}
				// 插入到点赞表
				ContentValues values = new ContentValues();
				Uri uri = PriseProvider.CONTENT_URI;
				// fileId must parse as an int here. The stored value is fileId plus 10^8 as a
				// Double, the same form setPriseButtonBg queries with.
				values.put("PRISED_NEWSID", Double.valueOf(Integer.parseInt(data.fileId)+Math.pow(10, 8)));
				mContext.getContentResolver().insert(uri, values);
			} else {
				Toast.makeText(mContext, "操作失败！请稍后重试", Toast.LENGTH_SHORT)
						.show();
			}
		};
	}

	/**
	 * Returns the attachment URLs unchanged and in attachment order, keeping nulls. An entry with
	 * no attachments gives an empty list.
	 */
	public ArrayList<String> getAttachmentsUrl(int index) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < mDataList.get(index).attachments.size(); i++) {
			list.add(i, mDataList.get(index).attachments.get(i).url);
		}
		return list;
	}
	
	/**
	 * Same order as getAttachmentsUrl, but with ".2" appended to each URL. A null URL becomes
	 * "null.2" through string concatenation.
	 */
	public ArrayList<String> getAttachmentsUrl2(int index) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < mDataList.get(index).attachments.size(); i++) {
			list.add(i, mDataList.get(index).attachments.get(i).url+".2");
		}
		return list;
	}
}
