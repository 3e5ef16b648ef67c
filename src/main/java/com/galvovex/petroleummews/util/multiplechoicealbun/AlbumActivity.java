/*
 * Reads every image or video file path from the media store, newest first, into allList and shows
 * them as a grid. Taps toggle paths in dataList, which starts with any "dataList" passed in.
 * whoCalled sets the mode: "video" keeps one path and makes thumbnails on finish, while every
 * other value becomes "picture" with a count cap. finishSelect writes the choice into the incoming
 * extras, then returns them as the result or starts SeeLiveSubmitActivity.
 */
package com.galvovex.petroleummews.util.multiplechoicealbun;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.activity.SeeLiveSubmitActivity;
import com.galvovex.petroleummews.util.CustomConstants;
import com.galvovex.petroleummews.util.multiplechoicealbun.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册：从媒体库中多选图片（最多CustomConstants.MAX_IMAGE_SIZE张）或选一个视频。
 * 以startActivityForResult打开时把所选结果（dataList、mediaType、videoThumbnails）返回；
 * 现场（SeeLiveSubmitActivity）不带"album"打开时，选好后直接进入发布界面。
 */
public class AlbumActivity extends Activity {

	private String whoCalled;
	private ArrayList<String> allList = new ArrayList<String>();
	private ArrayList<String> dataList = new ArrayList<String>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_activity);
		Bundle bundle = getIntent().getExtras();
		// Missing extras or any value other than "video" become "picture", so later checks only
		// need to tell these two apart.
		whoCalled = bundle == null ? null : bundle.getString("whoCalled");
		if (!"video".equals(whoCalled)) {
			whoCalled = "picture";
		}
		// A selection passed in is preloaded so its items appear checked. Its paths stay in
		// dataList even if the media store no longer lists them.
		if (bundle != null && bundle.getStringArrayList("dataList") != null) {
			dataList.addAll(bundle.getStringArrayList("dataList"));
		}
		Uri uri = "video".equals(whoCalled) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
				: MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// Queries only the file-path column, sorted by DATE_ADDED descending. A null cursor leaves
		// the grid empty.
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null,
				MediaStore.MediaColumns.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				allList.add(cursor.getString(0));
			}
			cursor.close();
		}

		GridView gridView = (GridView) findViewById(R.id.album_gridview);
		adapter = new AlbumAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = allList.get(position);
				// Deselecting is checked first, so a chosen path can always be removed, even at
				// the cap. Video mode replaces the single choice, and picture mode refuses new
				// picks past MAX_IMAGE_SIZE with a toast.
				if (dataList.contains(path)) {
					dataList.remove(path);
				} else if ("video".equals(whoCalled)) {
					dataList.clear();
					dataList.add(path);
				} else if (dataList.size() >= CustomConstants.MAX_IMAGE_SIZE) {
					Toast.makeText(AlbumActivity.this, "最多选择" + CustomConstants.MAX_IMAGE_SIZE + "张图片", Toast.LENGTH_SHORT).show();
				} else {
					dataList.add(path);
				}
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.album_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.album_finish)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishSelect();
			}
		});
	}

	private void finishSelect() {
		// Reuses the incoming extras, so keys such as "activityType" and "album" travel on to the
		// next screen or back in the result.
		Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		bundle.putStringArrayList("dataList", dataList);
		bundle.putString("mediaType", whoCalled);
		if ("video".equals(whoCalled)) {
			ArrayList<String> videoThumbnails = new ArrayList<String>();
			for (String path : dataList) {
				// Each video's thumbnail is saved under its file name plus ".jpg"; for example,
				// clip.mp4 gives clip.mp4.jpg. Thumbnails keep the same index as dataList, which
				// GridImageAdapter's video mode relies on.
				Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
				videoThumbnails.add(FileUtils.saveBitToSD(thumb, new File(path).getName() + ".jpg"));
			}
			bundle.putStringArrayList("videoThumbnails", videoThumbnails);
		}
		Intent intent = new Intent();
		intent.putExtras(bundle);
		// Starts the submit screen directly only when activityType is "SeeLiveSubmitActivity" and
		// "album" is false or missing; in every other case the selection goes back as RESULT_OK.
		if ("SeeLiveSubmitActivity".equals(bundle.getString("activityType")) && !bundle.getBoolean("album")) {
			intent.setClass(this, SeeLiveSubmitActivity.class);
			startActivity(intent);
		} else {
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return allList.size();
		}

		@Override
		public Object getItem(int position) {
			return allList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(AlbumActivity.this, R.layout.album_grid_item, null);
			}
			String path = allList.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.album_item_image);
			// In video mode no image is loaded into the cell; only the check mark reflects the
			// selection.
			if ("picture".equals(whoCalled)) {
				ImageLoader.getInstance().displayImage("file://" + path, image);
			}
			convertView.findViewById(R.id.album_item_check).setVisibility(dataList.contains(path) ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
