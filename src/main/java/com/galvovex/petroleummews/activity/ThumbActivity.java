/*
 * Shows a grid of the images belonging to one news item and returns the tapped image's index to
 * the caller. onCreate runs in order: initParams sets instance, mContext and readApp, the title is
 * set up, and then initView, which writes to titleNameView and so must follow initTitleView.
 * getIntentInfo reads "fileId", "parentColumnId" and "columnId" from the extras, loads the images
 * through ReaderHelper from FileUtils.getStorePlace(), and binds them through ThumbImageAdapter.
 */
package com.galvovex.petroleummews.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.ThumbImageAdapter;
import com.galvovex.petroleummews.bean.NewsContentImages;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ThumbActivity extends BaseActivity {

	private ArrayList<HashMap<String, String>> imagesList;
	private int fileId;
	private int theParentColumnId;
	private ThumbImageAdapter gridViewAdapter;
	private GridView thumbGridView;
	private ArrayList<NewsContentImages> imageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thumb_view, R.layout.title_back_progress);
		initParams();
		initTitleView("");
		initView();
		getIntentInfo();
	}

	private void initParams() {
		instance = this;
		mContext = this;
		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(instance);
	}

	private void initView() {
		thumbGridView = (GridView) findViewById(R.id.thumb_gridview);
		thumbGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Reuses the launching intent as the result and adds "position", so the caller
				// receives RESULT_OK together with its original extras and the tapped index.
				Intent intent = getIntent();
				intent.putExtra("position", position);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		titleNameView.setText(R.string.thumb_name);

	}

	private void getIntentInfo() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			fileId = bundle.getInt("fileId");
			// Both ids fall back to 0 when the extra is missing.
			theParentColumnId = bundle.getInt("parentColumnId", 0);

			imageList = ReaderHelper.getNewsContentImages(mContext, theParentColumnId, fileId, FileUtils.getStorePlace());
			gridViewAdapter = new ThumbImageAdapter(instance, mContext, imageList, thumbGridView, theParentColumnId,
					bundle.getString("columnId"));
			thumbGridView.setAdapter(gridViewAdapter);
			// A transparent hint, so scrolling does not paint a solid background behind
			// items.
			thumbGridView.setCacheColorHint(Color.TRANSPARENT);
		} else if (imagesList != null) {
			imagesList.clear();
		}
	}

}
