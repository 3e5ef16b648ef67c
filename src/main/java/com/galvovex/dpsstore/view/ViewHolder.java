/*
 * Wraps one shelf grid item's root view and finds each child view by id only on first request,
 * keeping it in a field for later calls. The TAG_ constants give string names for the cover,
 * image, progress bar, text and delete icon.
 */
package com.galvovex.dpsstore.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.petroleummews.R;

/**
 * 书架GridView条目的视图持有者，按需查找子视图
 */
public class ViewHolder {
	
	public static final String TAG_IMAGE_COVER = "imagecover";
	public static final String TAG_IMAGE = "image";
	public static final String TAG_BAR = "bar";
	public static final String TAG_TV = "tv";
	public static final String TAG_IMAGE_DELETE = "imagedelete";
	
	private ImageView mImageCover;
	private ImageView mImageView;
	private ProgressBar mDownloadProgressBar;
	private TextView mDownloadprogressValue;
	private TextView mIssuename;
	private TextView mPublishDate;
	private ImageView mDeleteImage;
	private View baseView;

	/**
	 * The given view must be the item root that contains all of the ids looked up below.
	 */
	public ViewHolder(View v) {
		baseView = v;
	}
	
	public ImageView ImageCover() {
		// If the id is not found, the field stays null and every later call searches again.
		if (mImageCover == null) {
			mImageCover = (ImageView) baseView.findViewById(R.id.imagecover);
		}
		return mImageCover;
	}

	
	public ImageView ImageView() {
		if (mImageView == null) {
			mImageView = (ImageView) baseView.findViewById(R.id.imageview);
		}
		return mImageView;
	}
	
	public ProgressBar DownloadProgressBar() {
		if (mDownloadProgressBar == null) {
			mDownloadProgressBar = (ProgressBar) baseView.findViewById(R.id.prg_download);	
		}
		return mDownloadProgressBar;
	}
	
	public TextView DownloadprogressValue() {
		if (mDownloadprogressValue == null) {
			mDownloadprogressValue = (TextView) baseView.findViewById(R.id.text_value);
		}
		return mDownloadprogressValue;
	}
	
	public TextView Issuename() {
		if (mIssuename == null) {
			mIssuename = (TextView) baseView.findViewById(R.id.issue_name);
		}
		return mIssuename;
	}
	
	public TextView PublishDate() {
		if (mPublishDate == null) {
			mPublishDate = (TextView) baseView.findViewById(R.id.publish_date);
		}
		return mPublishDate;
	}
	
	public ImageView DeleteImage() {
		if (mDeleteImage == null) {
			mDeleteImage = (ImageView) baseView.findViewById(R.id.delete_icon);
		}
		return mDeleteImage;
	}
}
