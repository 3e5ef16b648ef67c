/*
 * Builds a header made of swipeable pages of column icons, each page holding up to eight cells
 * filled from the column list, with one indicator dot per page. The constructor inflates
 * channel_headerview into this view and then fills the pager. Each cell shows the column name in
 * an asset font and an image that is either downloaded through DownloadImageHandler or taken from
 * a default drawable. Page-change events move the focused dot and copy the page number into the
 * pager's viewPagerIndex, which the pager reads when turning a tap into a column.
 */
package com.galvovex.petroleummews.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.download.asyncdownloadimage.AsyncDownLoadImage;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.NineSquareScrollAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.sideshow.SideColumnNewListActivity;
import com.galvovex.petroleummews.sideshow.SideOutWebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ChannelHeaderView extends LinearLayout {
	private AnimateFirstDisplayListener animateFirstListener;
	LayoutInflater inflater;
	/**
	 * Holds this view so it can serve as the root for inflating the header layout.
	 */
	private ChannelHeaderView instance = null;
	private Context mContext = null;
	public Activity activity = null;
	public ArrayList<Column> itemColumns = new ArrayList<Column>();// 栏目数据
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	private String columnId = "";
	private View singlePage;
	private ChannelNewsViewPager hsc;
	private ArrayList<View> dots_top = null;
	private LinearLayout header_dots;
	private ReaderApplication readApp = null;
	private UnderlinePageIndicator indicator;
	private int currentItem = 0;
	private HomeSideShowView myMoveView;// 滑动的Layout

	public void setItemColumns(ArrayList<Column> itemColumns) {
		this.itemColumns = itemColumns;
	}

	public void setMyMoveView(HomeSideShowView myMoveView) {
		this.myMoveView = myMoveView;
	}

	private static final String TAG = "ChannelHeaderView";

	/**
	 * The context is cast to Activity, so it must be one. initHeaderInfo has to run first because
	 * initMenuPageScroll reads singlePage, which initHeaderInfo sets.
	 */
	public ChannelHeaderView(Context context, ArrayList<Column> data,
			HomeSideShowView myMoveView, int thisParentColumnId) {
		super(context);
		this.mContext = context;
		this.activity = (Activity) context;
		this.itemColumns = data;
		this.myMoveView = myMoveView;
		this.thisParentColumnId = thisParentColumnId;
		initHeaderInfo(context, data);
		initMenuPageScroll();
	}

	private float ratio = 1.9f;

	private void initHeaderInfo(Context context, ArrayList<Column> column) {

		// Registers the hosting activity with the application. The layout is then inflated with
		// this view as its root, so singlePage is this view with the layout's children attached.
		this.instance = this;
		this.mContext = context;
		this.activity = (Activity) context;
		this.readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		animateFirstListener = new AnimateFirstDisplayListener();
		inflater = LayoutInflater.from(mContext);
		singlePage = inflater.inflate(R.layout.channel_headerview, instance);

	}

	/**
	 * Makes one dot per page, with the first one marked focused. With fewer than two pages the dot
	 * row is hidden, but any dots are still created so the page listener can index them.
	 */
	private void initDot(int nCount) {
		dots_top = new ArrayList<View>();
		header_dots = (LinearLayout) singlePage
				.findViewById(R.id.channel_headview_up_ll_dots);
		if (nCount < 2) {
			header_dots.setVisibility(View.GONE);
		}
		for (int i = 0; i < nCount; i++) {
			createDot(i, dots_top, header_dots, R.drawable.focused,
					R.drawable.normal);
		}
	}

	private void createDot(int i, ArrayList<View> dots, LinearLayout mDots,
			int nFocuseId, int nCommonId) {
		View v_temp = new View(mContext);
		// The dot size of 20 by 20 and the margins of 8 are raw pixels, because LayoutParams does
		// not scale them.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
		// 这段代码 为要显示闪光点 加的间隔
		params.setMargins(8, 0, 8, 0);
		if (i == 0) {
			v_temp.setBackgroundResource(nFocuseId);
		} else {
			v_temp.setBackgroundResource(nCommonId);
		}
		mDots.addView(v_temp, params);
		dots.add(v_temp);
	}

	/**
	 * Each pass of the outer loop inflates a fresh channel_foursquare page while columns remain,
	 * and the inner loop fills up to eight cells. For example, 11 columns give page one cells 0 to
	 * 7 and page two cells 0 to 2, so nCount is 2. An empty list builds no pages: nCount is 0, the
	 * dots are hidden and swiping is turned off.
	 */
	private boolean initMenuPageScroll() {
		((LinearLayout) singlePage.findViewById(R.id.channel_headview_scrollmenupage))
				.setVisibility(View.VISIBLE);
		int nStartIndexId = 0;
		int nCount = 0;
		List<LinearLayout> layoutlist = new ArrayList<LinearLayout>();

		int nLen = itemColumns.size();
		LinearLayout ll_menupage = null;
		LinearLayout ll = null;
		ImageView iBtn = null;
		TextView tv = null;
		int ll_Id, iBtnId, tvId;

		Log.i(TAG, "nLen===" + nLen);
		while (true) {
			if (nStartIndexId < nLen) {// 当有数据时,inflater布局
				ll_menupage = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.channel_foursquare, null);
			} else {
				break;
			}

			for (int j = 0; (j < 8) && (nStartIndexId < nLen); j++) {
				if (j > 7) {
					Toast.makeText(activity.getBaseContext(),
							("nStartIndexId sixsquare > 7"), 5000);
					return false;
				}

				// Cell views are found by building the names ll0 to ll7, id0 to id7 and tv0 to tv7
				// from j, inside a fixed package. On a partly filled page, the cells not reached
				// keep whatever visibility the layout gives them.
				ll_Id = getResources().getIdentifier("ll" + j, "id",
						"com.galvovex.petroleummews");
				iBtnId = getResources().getIdentifier("id" + j, "id",
						"com.galvovex.petroleummews");
				tvId = getResources().getIdentifier("tv" + j, "id",
						"com.galvovex.petroleummews");

				iBtn = (ImageView) ll_menupage.findViewById(iBtnId);
				tv = (TextView) ll_menupage.findViewById(tvId);
				tv.setTypeface(Typeface.createFromAsset(this.getContext()
						.getAssets(), "fonts/FZLTXHK-GBK_YS.ttf"));

				ll = (LinearLayout) ll_menupage.findViewById(ll_Id);
				ll.setVisibility(View.VISIBLE);

				// nStartIndexId is advanced here, so the outer loop's check sees the next unused
				// column.
				if (false == setButtonIdAndImg(nStartIndexId++, iBtn, tv)) {
					return false;
				}

			}
			layoutlist.add(ll_menupage);
			nCount++;
		}

		initDot(nCount);
		Log.i(TAG, "nCount===" + nCount);
		// 刷新界面
		hsc = (ChannelNewsViewPager) singlePage.findViewById(R.id.channel_headview_UpViewPager);
		// A single page cannot be swiped. setScanScroll(false) also stops the pager from
		// intercepting touches.
		if (nCount < 2) {
			hsc.setScanScroll(false);
		}
		NineSquareScrollAdapter adapter = new NineSquareScrollAdapter();
		// setDate builds the pager's tables that map a tapped slot to a column, and setOtherData
		// supplies the values the pager puts into the intent it launches.
		hsc.setDate(this.itemColumns);
		hsc.setOtherData(thisParentColumnId, myMoveView);
		adapter.setViews(layoutlist);
		hsc.setAdapter(adapter);
		hsc.setOnPageChangeListener(new MyOnPageChangeListenerNineSquare(
				dots_top));
		return true;
	}

	/**
	 * Gives the ImageView the column's id, which replaces the layout id, so a later findViewById
	 * with the layout id will not find it on that page. Click and focus are turned off so the
	 * pager receives the touches. A non-empty URL starts an asynchronous download; a null or empty
	 * one shows the default icon.
	 */
	private boolean setButtonIdAndImg(int nId, ImageView iBtn, TextView tv) {
		int btnId = 0;
		String btnimageUrl;
		btnId = itemColumns.get(nId).getColumnID();
		Column column = itemColumns.get(nId);
		iBtn.setId(btnId);
		iBtn.setClickable(false);
		iBtn.setFocusable(false);
		iBtn.setBackgroundColor(Color.TRANSPARENT);
		btnimageUrl = itemColumns.get(nId).getColumnImgUrl();
		tv.setText(itemColumns.get(nId).getColumnName());
		Log.i(TAG, "btnimageUrl===" + btnimageUrl);
		if (btnimageUrl != null && btnimageUrl.length() > 0) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			animateFirstListener.imageLoader = imageLoader;
			DownloadImageHandler dih = new DownloadImageHandler(mContext,
					iBtn, btnimageUrl);
			dih.down();
		} else {
			iBtn.setImageResource(R.drawable.usercenter_infor);
		}
		return true;
	}

	/**
	 * Style 206 opens SideOutWebViewActivity with the share URL, the link URL and the column id as
	 * text. Any other style opens SideColumnNewListActivity with the column id, name, parent id,
	 * the column itself and the move view as a Parcelable. nStart and JsonCache are not read.
	 */
	protected void performClickForScrollModel(Column currentColumn,
			int nStart, String JsonCache) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (currentColumn.getColumnStyle() == 206) {
			bundle.putString("shareUrl", currentColumn.getColumnValue());
			bundle.putString("URL", currentColumn.getLinkUrl());
			bundle.putString("thisAttID", String.valueOf(currentColumn.columnID));
			bundle.putSerializable("column", currentColumn);
			intent.putExtras(bundle);
			intent.setClass(activity.getBaseContext(),
					SideOutWebViewActivity.class);
		} else {
			bundle.putSerializable("columnId", currentColumn.getColumnID());
			bundle.putString("columnName", currentColumn.getColumnName());
			bundle.putInt("thisParentColumnId", thisParentColumnId);
			bundle.putSerializable("currentColumn", currentColumn);
			bundle.putString("notAgainShowTitleBar", "true");
			bundle.putParcelable("myMoveView", myMoveView);
			intent.putExtras(bundle);
			intent.setClass(activity.getBaseContext(),
					SideColumnNewListActivity.class);
		}
		activity.startActivity(intent);

	}

	/**
	 * Measures with no limit in either direction and returns the view's natural height. The width
	 * is computed but not returned.
	 */
	public int measureView(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int viewHeight = view.getMeasuredHeight();
		int viewWidth = view.getMeasuredWidth();
		return viewHeight;
	}

	/**
	 * Keeps the pager's viewPagerIndex in step with the visible page and moves the focused dot.
	 * The position is taken modulo the number of dots. For example, with 2 dots, moving from page
	 * 0 to page 1 focuses dot 1 and resets dot 0.
	 */
	private class MyOnPageChangeListenerNineSquare implements
			ViewPager.OnPageChangeListener {

		private int m_oldPosition = 0;
		private ArrayList<View> m_dots_top;

		public MyOnPageChangeListenerNineSquare(ArrayList<View> dots_top) {
			m_dots_top = dots_top;
		}

		@Override
		public void onPageSelected(int position) {
			Log.i(TAG, "position===" + position);
			hsc.viewPagerIndex = position;

			m_dots_top.get(position % m_dots_top.size()).setBackgroundResource(
					R.drawable.focused);
			m_dots_top.get(m_oldPosition % m_dots_top.size())
					.setBackgroundResource(R.drawable.normal);
			m_oldPosition = position;

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
		      int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	/**
	 * Serves as the callback target of AsyncDownLoadImage. It is built with no Looper argument
	 * from code that runs during construction, so messages are handled on that thread's Looper. A
	 * message with what equal to 0 reads the finished bitmap and sets it as the button's
	 * background.
	 */
	class DownloadImageHandler extends Handler {
		Context mContext;
		ImageView btn = null;
		String btnimageUrl = null;
		AsyncDownLoadImage adli = null;

		public DownloadImageHandler(Context context, ImageView iBtn,
				String imageUrl) {
			this.btn = iBtn;
			this.btnimageUrl = imageUrl;
			this.mContext = context;
		}

		void down() {
			adli = new AsyncDownLoadImage(this, btnimageUrl);
			adli.down(mContext);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Bitmap bm = adli.getBitmap();
				@SuppressWarnings("deprecation")
				BitmapDrawable bd = new BitmapDrawable(bm);
				btn.setVisibility(ImageView.VISIBLE);
				btn.setBackgroundDrawable(bd);

			}
		}
	}

	/**
	 * Fades an image in only the first time its URI finishes loading. The check uses a static
	 * synchronized list shared by every instance of this listener. On a failure, when imageLoader
	 * is set, it asks the loader to display the same URI again with itself as the listener.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		public ImageLoader imageLoader = null;
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
		      FailReason failReason) {
			if (imageLoader != null) {
				imageLoader.displayImage(imageUri, (ImageView) view, null, this);
			}
			super.onLoadingFailed(imageUri, view, failReason);

		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
		      Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			if (loadedImage != null) {
				if (!displayedImages.contains(imageUri)) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Fades images in the same way but does not retry on failure. It keeps its own separate static
	 * list of URIs already shown.
	 */
	private static class AnimateFirstDisplayListenerTop extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
		      Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			if (loadedImage != null) {
				if (!displayedImages.contains(imageUri)) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
