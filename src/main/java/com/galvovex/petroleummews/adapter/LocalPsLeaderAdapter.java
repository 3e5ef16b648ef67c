/*
 * Lists people from maps, showing a photo from "url", a name from "name" and a duty line from
 * "duty", and opens an article screen for the tapped person. Photos load through Glide with a
 * placeholder. Loading depends on a no-image flag and a network flag that are static and shared by
 * all instances. setCurrentColumn and setData change what later binds and clicks use. Each row's
 * listener passes its own map and image address, together with the current column, to
 * dealPoliticalSituation.
 */
package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.firstissue.PoliticalSituationArticleActivity;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class LocalPsLeaderAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, String>> articles;
	private ReaderApplication readApp = null;
	private Column column;
	/**
	 * These flags are static and public, so one value applies to every instance. Both start false,
	 * so photos load until isChecked is set elsewhere.
	 */
	public static boolean isChecked;// 是否无图模式选中
	public static boolean is2Gor3G = false;// 是否为2G/3G网络

	/**
	 * These suffixes are empty, so appending one leaves an address unchanged.
	 */
	public static final String SMALL_TYPE_IMAGE = "";
	public static final String BIG_TYPE_IMAGE = "";
	public static final String Middle_TYPE_IMAGE = "";
	private String psImageUrl;
	private Activity activity;
	private String TAG = "PoliticalSituationAdapter";

	public LocalPsLeaderAdapter(Context context, ReaderApplication app,
								ArrayList<HashMap<String, String>> articleList) {
		this.mContext = context;
		// The context must be an Activity; otherwise this cast throws ClassCastException.
		activity = (Activity) mContext;
		this.readApp = app;

		this.articles = articleList;
	}

	/**
	 * column stays null until this is called, and it is sent as the "column" extra on each click.
	 */
	public void setCurrentColumn(Column thiscolumn) {
		column = thiscolumn;
	}

	/**
	 * This only swaps the reference. Call notifyDataSetChanged afterwards so the list redraws with
	 * the new rows.
	 */
	public void setData(ArrayList<HashMap<String, String>> articles) {
		this.articles = articles;
	}

	@Override
	public int getCount() {
		// No null check, so articles must be non-null.
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalPsLeaderViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new LocalPsLeaderViewHolder();
			// Passing parent with false applies the parent's layout params without attaching the
			// row.
			view = LayoutInflater.from(mContext).inflate(
					R.layout.politicalsituation_list, parent, false);
			holder.pslist_userphoto = (ImageView) (view
					.findViewById(R.id.pslist_photo));
			holder.pslist_username = (TextView) (view
					.findViewById(R.id.pslist_username));
			holder.pslit_userinfo = (TextView) (view
					.findViewById(R.id.pslist_info));
			holder.pslist_group_divider = (ImageView) (view
					.findViewById(R.id.pslist_group_divider));

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (LocalPsLeaderViewHolder) view.getTag();
		}

		// 处理GroupView，本页面ListView不分片，不需要显示.
		holder.pslist_group_divider.setVisibility(View.GONE);

		final HashMap<String, String> thisMap = articles.get(position);
		// 获取政要列表的Title内容
		String title = MapUtils.getString(thisMap, "name");
		holder.pslist_username.setText(title);

		// 获取政要列表的Image内容
		String imageUrl = MapUtils.getString(thisMap, "url");
		if (!StringUtils.isBlank(imageUrl)) {
			imageUrl = imageUrl + SMALL_TYPE_IMAGE;
			holder.pslist_userphoto.setVisibility(View.VISIBLE);
			// There are three outcomes. isChecked false loads through Glide. isChecked on a mobile
			// network shows only the placeholder, with no request. isChecked on wifi loads through
			// Glide.
			if (!isChecked) {
				if (!StringUtils.isBlank(imageUrl)) {
					// The field holds the URL of the most recently bound row. The click handler
					// uses the URL captured for its own row.
					psImageUrl = imageUrl;
					Log.i(TAG, "TYPE_12===imageUrl===" + imageUrl);
					// Glide加载政要列表左侧图片
					Glide.with(activity).load(imageUrl).centerCrop().crossFade()
							.placeholder(R.drawable.images_album_default_ps_leader1).crossFade()
							.into(holder.pslist_userphoto);
				}
			} else {
				// 选中无图模式 && 判断是否3g,2g网络
				if (is2Gor3G) {// 3,2g网络
					holder.pslist_userphoto
							.setImageResource(R.drawable.images_album_default_ps_leader1);
				} else {
					if (!StringUtils.isBlank(imageUrl)) {
						psImageUrl = imageUrl;
						Glide.with(activity).load(imageUrl).centerCrop()
								.placeholder(R.drawable.images_album_default_ps_leader1).crossFade()
								.into(holder.pslist_userphoto);
					}
				}
			}
		} else {
			// Without a photo address, the placeholder is shown and psImageUrl keeps its earlier
			// value.
			holder.pslist_userphoto
					.setImageResource(R.drawable.images_album_default_ps_leader1);
		}

		// 获取政要列表的abs内容
		String abs = MapUtils.getString(thisMap, "duty");
		if (!StringUtils.isBlank(abs)) {
			holder.pslit_userinfo.setText(abs);
		} else {
			// A blank duty clears the text, so a recycled row never keeps the previous row's line.
			holder.pslit_userinfo.setText("");
		}

		// This holds the map's "url" even when the download was skipped in no-image mode, and is
		// blank or null when the map has none.
		final String rowImageUrl = imageUrl;
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dealPoliticalSituation(thisMap, rowImageUrl);
			}
		});
		return view;
	}


	private class LocalPsLeaderViewHolder {
		ImageView pslist_userphoto;
		TextView pslist_username;
		TextView pslit_userinfo;
		ImageView pslist_group_divider;
	}

	/** process when click a politicalsituation row */
	protected void dealPoliticalSituation(HashMap<String, String> thisMap, String imageUrl) {
		// Extras are politicalsituationId, taken from the map's "columnID", the whole map as a
		// serialized HashMap, the row's image address and the current column.
		Intent intent = new Intent(activity,
				PoliticalSituationArticleActivity.class);
		Bundle bundle = new Bundle();

		// 传递数据
		bundle.putString("politicalsituationId",
				MapUtils.getString(thisMap, "columnID"));
		bundle.putSerializable("thisMap", thisMap);
		bundle.putString("imageUrl", imageUrl);
		bundle.putSerializable("column", column);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			if (loadedImage != null && !displayedImages.contains(imageUri)) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}

}
