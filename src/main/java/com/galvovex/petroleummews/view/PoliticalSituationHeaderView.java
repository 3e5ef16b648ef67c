package com.galvovex.petroleummews.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Column;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The banner at the top of a political-situation list: the column's high image, or the default
 * picture while there is none.
 */
public class PoliticalSituationHeaderView extends LinearLayout {

	/** In the news lists: the banner of the political-situation list column, if one is set. */
	public PoliticalSituationHeaderView(Context context, ArrayList<HashMap<String, String>> dataList,
			ReaderApplication readApp, int theParentColumnId, Column goPSListColumn) {
		this(context, goPSListColumn == null ? null : goPSListColumn.getHighColumnImgUrl());
	}

	public PoliticalSituationHeaderView(Context context, String imageUrl, ReaderApplication readApp,
			String theParentColumnName, int theParentColumnId, Column goPSListColumn) {
		this(context, imageUrl);
	}

	private PoliticalSituationHeaderView(Context context, String imageUrl) {
		super(context);
		ImageView banner = new ImageView(context);
		banner.setAdjustViewBounds(true);
		banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
		banner.setImageResource(R.drawable.list_image_default);
		addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (imageUrl != null && imageUrl.length() > 0) {
			Glide.with(context).load(imageUrl).placeholder(R.drawable.list_image_default).into(banner);
		}
	}
}
