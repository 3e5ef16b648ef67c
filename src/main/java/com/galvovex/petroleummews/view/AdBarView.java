/*
 * Shows one advertisement image in this layout and turns a tap on it into navigation to one of
 * three screens. setAdItem inflates the item layout once through initView, puts the bean's
 * drawable into its image and installs a click listener; a bean without a drawable changes nothing
 * visible. On tap, article type 67 opens a column news list keyed by a node id read from the
 * bean's JSON extra properties. Other types call AdBarUtils.stopAd and then open either the
 * article reader, when the content URL names getArticleContent, or an in-app web page.
 */
package com.galvovex.petroleummews.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.bean.AdConfigBean;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import com.galvovex.petroleummews.sideshow.SideNewsListActivity;
import com.galvovex.petroleummews.util.AdBarUtils;

import java.util.HashMap;

/**
 * 广告条控件
 * 
 */
public class AdBarView extends LinearLayout {
	/**
	 * Ad slot, from the constructor argument or, for XML inflation, from the adPosition attribute.
	 */
	private int position;
	/**
	 * Null until the first setAdItem, so initView inflates only once; because inflate attaches to
	 * this view, the stored root is this view itself.
	 */
	private View adItemView;

	private static final String TAG = "AdBarView";

	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	/** 获得上下文 */
	private Context mContext = null;
	/** 获得应用程序 */
	private ReaderApplication readApp = null;

	private ImageView mImageView;
	public static volatile Activity mActivity = null;

	/**
	 * Code construction: the slot comes from the argument and no attributes are read; both
	 * constructors require the application object to be a ReaderApplication.
	 */
	public AdBarView(Context context, int position) {
		super(context);
		this.mContext = context;
		readApp = (ReaderApplication) context.getApplicationContext();
		this.position = position;
	}

	public AdBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		readApp = (ReaderApplication) context.getApplicationContext();
		// 获得控件属性
		getAdMsg(context, attrs);
	}

	private void initView() {
		if (adItemView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			adItemView = layoutInflater.inflate(R.layout.newslist_ad_item, this);
		}
	}

	/**
	 * 获得控件属性
	 * 
	 * @param attrs
	 */
	private void getAdMsg(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AdBarView);
		// Without adPosition, the default is parsed from the advertTime string resource, which
		// must hold an integer or this throws.
		position = array.getInt(R.styleable.AdBarView_adPosition, Integer.parseInt(context.getString(R.string.advertTime)));
		array.recycle();
	}

	/**
	 * 设置广告
	 * 
	 * @param mConfigBean
	 */
	public void setAdItem(final AdConfigBean mConfigBean) {
		initView();
		// mConfigBean must be non-null, and the layout is inflated even when the drawable turns
		// out null.
		Drawable drawable = mConfigBean.getDrawAdImg();

		if (drawable != null) {
			mImageView = (ImageView) adItemView.findViewById(R.id.img_ad_pic);
			mImageView.setImageDrawable(drawable);
			mImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int articleType = mConfigBean.getArticleType();

					if (articleType == 67) {
						String extproperty = mConfigBean.getExtproperty();
						HashMap<String, Object> propertyMap = null;
						if (!StringUtils.isBlank(extproperty)) {
							propertyMap = JsonUtils.toHashMap(extproperty);
						}
						Log.i(TAG, "extproperty===" + propertyMap);
						String thisAttID = null;
						if (propertyMap != null) {
							thisAttID = MapUtils.getString(propertyMap, "specialnodeid");
						}
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Concatenation turns a missing node id, from blank extproperty or no
						// specialnodeid key, into the text "null", so the list screen always
						// receives a string.
						bundle.putString("thisAttID", thisAttID + "");
						bundle.putString("notAgainShowTitleBar", "true");
						intent.putExtras(bundle);
						intent.setClass(mContext, SideNewsListActivity.class);// 启动栏目展示新闻列表
						// The ad title reaches the list screen through the shared application
						// field thisAttName, not the bundle.
						readApp.thisAttName = mConfigBean.getStrAdTitle();
						mContext.startActivity(intent);

					} else if (articleType != 67) {
						Intent intent1 = new Intent();
						String strAdShareUrl = mConfigBean.getStrAdShareUrl();
						String strAdContentUrl = mConfigBean.getStrAdContentUrl();
						// The content URL takes precedence; the share URL becomes the web address
						// only when the content URL is null.
						if (strAdContentUrl != null) {
							if (strAdContentUrl.contains("getArticleContent")) {
								// 走文章详情页
								String tuiSData = strAdContentUrl;
								Log.i(TAG, "TuiSActivity===tuiSData===" + tuiSData);
								// The article id is the text between the first '=' and the first
								// '&', e.g. "getArticleContent?id=123&x=1" gives 123. Without a
								// following '&' the id runs to the end; without an integer
								// there, this throws.
								int ampIndex = tuiSData.indexOf("&");
								int newsId = Integer.parseInt(tuiSData.substring(tuiSData.indexOf("=") + 1, ampIndex < 0 ? tuiSData.length() : ampIndex));
								Bundle mBundleTuiS = new Bundle();
								mBundleTuiS.putInt("fileId", newsId);
								mBundleTuiS.putString("imageUrl", "");
								// The column id comes from the application's current column, not
								// from the ad.
								mBundleTuiS.putString("columnId", readApp.thisColumnID + "");
								// The reader is told this is a one-item list at index 0 with no
								// parent column.
								mBundleTuiS.putInt("totalCounter", 1);
								mBundleTuiS.putInt("currentID", 0);
								mBundleTuiS.putInt("thisParentColumnId", 0);
								mBundleTuiS.putString("thisParentColumnName", "");
								mBundleTuiS.putString("theTitle", mConfigBean.getStrAdTitle());
								mBundleTuiS.putString("theAbstract", mConfigBean.getStrAdTitle());
								mBundleTuiS.putString("theShareUrl", "");
								mBundleTuiS.putString("theContentUrl", tuiSData);
								mBundleTuiS.putBoolean("isCollect", false);
								mBundleTuiS.putBoolean("isTuiS", true);
								intent1.putExtras(mBundleTuiS);
								intent1.setClass(mContext, NewsContentViewActivity.class);
							} else {
								// 走web页
								intent1.putExtra("URL", strAdContentUrl);
								intent1.setClass(mContext, InnerWebView.class);
							}
						} else {
							intent1.putExtra("URL", strAdShareUrl);
							intent1.setClass(mContext, InnerWebView.class);
						}
						// Both the reader and the web target receive the ad title under "title".
						intent1.putExtra("title", mConfigBean.getStrAdTitle());

						// Called before either target opens; the column-list branch above does not
						// call it.
						AdBarUtils.stopAd();
						mContext.startActivity(intent1);
					}
				}
			});
			setVisibility(View.VISIBLE);
		}
	}
}
