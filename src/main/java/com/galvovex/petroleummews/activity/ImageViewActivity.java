package com.galvovex.petroleummews.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.NewsContentImages;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.view.ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import com.galvovex.petroleummews.view.ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

import java.util.ArrayList;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 图集: an article's pictures full screen, opened from the lists, from a picture in an article, from
 * its comments (which bring it back) and from a push of type 1. The article (theContentUrl, or
 * getArticleContent by fileId) is fetched into the article's cache file and its pictures are shown
 * one a page with their titles. The buttons open the thumbnails (ThumbActivity answers the picture
 * to show), the comments (CommentListActivity), the big picture with its download
 * (ShowBigPicActivity) and the share.
 */
public class ImageViewActivity extends BaseActivity implements View.OnClickListener {
	private static final int REQUEST_CODE_THUMB = 1;

	private String fileId;
	private int theNewsID;
	private String theShareUrl;
	private String theTitle;
	private String columnId;
	private String fullNodeName;
	private int theParentColumnId;
	private String theParentColumnName;
	private boolean isMore;
	private ArrayList<NewsContentImages> images = new ArrayList<NewsContentImages>();

	private GalleryViewPager vGallery;
	private TextView vIndex;
	private TextView vImageTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_view);
		Bundle bundle = getIntent().getExtras();
		fileId = bundle.getString("fileId");
		theNewsID = Integer.parseInt(fileId);
		theShareUrl = bundle.getString("shareUrl");
		// A push names the article "getui_title".
		theTitle = bundle.getString("title", bundle.getString("getui_title"));
		columnId = bundle.getString("columnId");
		fullNodeName = bundle.getString("fullNodeName");
		// The favourites pass it as text, which reads as 0 here, the cache folder of the pushes.
		theParentColumnId = bundle.getInt("theParentColumnId", 0);
		theParentColumnName = bundle.getString("theParentColumnName");
		isMore = bundle.getBoolean("isMore");
		String contentUrl = bundle.getString("theContentUrl");
		if (StringUtils.isBlank(contentUrl)) {
			contentUrl = readApp.pubServer + "getArticleContent?articleId=" + fileId;
		}

		vGallery = (GalleryViewPager) findViewById(R.id.imageview_gallery);
		vIndex = (TextView) findViewById(R.id.imageview_index);
		vImageTitle = (TextView) findViewById(R.id.imageview_image_title);
		findViewById(R.id.imageview_back).setOnClickListener(this);
		findViewById(R.id.imageview_thumb).setOnClickListener(this);
		findViewById(R.id.imageview_comment).setOnClickListener(this);
		findViewById(R.id.imageview_download).setOnClickListener(this);
		findViewById(R.id.imageview_share).setOnClickListener(this);

		new ImagesTask(contentUrl, bundle.getInt("position"), bundle.getString("currentImageUrl")).execute();
	}

	private class ImagesTask extends AsyncTask<Void, Void, ArrayList<NewsContentImages>> {
		private String contentUrl;
		private int position;
		private String currentImageUrl;

		ImagesTask(String contentUrl, int position, String currentImageUrl) {
			this.contentUrl = contentUrl;
			this.position = position;
			this.currentImageUrl = currentImageUrl;
		}

		@Override
		protected ArrayList<NewsContentImages> doInBackground(Void... params) {
			// A failed fetch still shows what an earlier visit saved.
			ReaderHelper.downLoadNewsContent(mContext, theParentColumnId, theNewsID, contentUrl, null);
			// Column first, as ThumbActivity reads the same file.
			return ReaderHelper.getNewsContentImages(mContext, theParentColumnId, theNewsID, FileUtils.getStorePlace());
		}

		@Override
		protected void onPostExecute(ArrayList<NewsContentImages> result) {
			images = result;
			if (images.isEmpty()) {
				Toast.makeText(mContext, getString(R.string.loading_error), Toast.LENGTH_SHORT).show();
				return;
			}
			ArrayList<String> urls = new ArrayList<String>();
			for (int i = 0; i < images.size(); i++) {
				urls.add(images.get(i).getImageUrl());
				// A picture tapped in the article opens at that picture.
				if (images.get(i).getImageUrl().equals(currentImageUrl)) {
					position = i;
				}
			}
			vGallery.setAdapter(new UrlPagerAdapter(ImageViewActivity.this, urls));
			vGallery.setCurrentItem(position);
			vGallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					showImageInfo(position);
				}
			});
			showImageInfo(vGallery.getCurrentItem());
		}
	}

	private void showImageInfo(int position) {
		vIndex.setText(position + 1 + "/" + images.size());
		vImageTitle.setText(images.get(position).getImageTitle());
	}

	@Override
	public void onClick(View v) {
		int position = vGallery.getCurrentItem();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.imageview_thumb:
			intent.setClass(this, ThumbActivity.class);
			intent.putExtra("fileId", theNewsID);
			intent.putExtra("parentColumnId", theParentColumnId);
			intent.putExtra("columnId", columnId);
			startActivityForResult(intent, REQUEST_CODE_THUMB);
			break;
		case R.id.imageview_comment:
			// The comments reopen this screen at the same picture when they are left.
			intent.setClass(this, CommentListActivity.class);
			intent.putExtra("newsid", theNewsID);
			intent.putExtra("newsTitle", theTitle);
			intent.putExtra("shareUrl", theShareUrl);
			intent.putExtra("position", position);
			intent.putExtra("isMore", isMore);
			intent.putExtra("theParentColumnId", theParentColumnId);
			intent.putExtra("theParentColumnName", theParentColumnName);
			intent.putExtra("columnId", columnId);
			intent.putExtra("isFromImage", true);
			startActivity(intent);
			finish();
			break;
		case R.id.imageview_download:
			if (!images.isEmpty()) {
				intent.setClass(this, ShowBigPicActivity.class);
				intent.putExtra("theNewsId", theNewsID);
				intent.putExtra("theImageSrc", images.get(position).getImageUrl());
				intent.putExtra("theNewsTitle", theTitle);
				intent.putExtra("thePicTitle", images.get(position).getImageTitle());
				intent.putExtra("theParentColumnId", theParentColumnId);
				startActivity(intent);
			}
			break;
		case R.id.imageview_share:
			OnekeyShare oks = new OnekeyShare();
			oks.setTitle(theTitle);
			oks.setTitleUrl(theShareUrl);
			oks.setText(theTitle + " " + theShareUrl);
			oks.setUrl(theShareUrl);
			if (!images.isEmpty()) {
				oks.setImageUrl(images.get(position).getImageUrl());
			}
			oks.setCallback(new OneKeyShareCallback(fileId, fullNodeName));
			oks.show(this);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_THUMB && resultCode == RESULT_OK) {
			vGallery.setCurrentItem(data.getIntExtra("position", 0));
		}
	}
}
