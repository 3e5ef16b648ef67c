package com.galvovex.petroleummews.store;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.activity.LoginActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.NineSquareScrollAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.PListTypeXmlParser;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.XmlParseUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.view.NewsViewPagerSimple;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SideStoreFragment extends BaseFragment {
	private Context mContext;
	private String TAG = "SideStoreFragment";
	private ReaderApplication readApp = null;
	private View view;
	private Activity activity;
	private ImageLoader imageLoader;
	private int thisColumnTopNum;
	private HomeSideShowView myMoveView;
	private AnimateFirstDisplayListener animateFirstListener;

	// 上面轮播
	private NewsViewPager viewPager;
	private LinearLayout ll_dosts_top;
	private int[] imageIds;
	private ImageLoadingListener imageLoadingTop;
	private ArrayList<View> dots_top = new ArrayList<View>();
	private ArrayList<ImageView> images;
	private int currentItem;
	private int oldPosition = 0;
	// 下面图标
	private ArrayList<View> updots = null;
	private LinearLayout up_ll_dosts = null;

	private int currentIndex;

	private int theParentColumnId = 0;// 栏目ID
	private boolean isHashMore = false;

	private Column currentColumn = null;

	private ArrayList<Article> articles = new ArrayList<Article>();
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> data = new HashMap<String, String>();
	private ArrayList<Column> columns = new ArrayList<Column>();

	private LinearLayout store_fenlei, store_tuijian;
	private int siteID = 0;

	private LinearLayout storeLL;
	private MyAsyncTask task;
	private ArrayList<ImageView> downImages = new ArrayList<ImageView>();

	/**
	 * Expects the arguments thisAttID, currentIndex, thisColumnTopNum and myMoveView. currentIndex
	 * has to be a valid index into readApp.columns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		activity = getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		siteID=ReaderApplication.siteid;
		animateFirstListener = new AnimateFirstDisplayListener();
		theParentColumnId = getArguments().getInt("thisAttID");// 栏目ID
		currentIndex = getArguments().getInt("currentIndex");
		thisColumnTopNum = getArguments().getInt("thisColumnTopNum");
		myMoveView = (HomeSideShowView) getArguments().getParcelable("myMoveView");
		Log.i(TAG, "thisColumnTopNum===" + thisColumnTopNum);
		currentColumn = readApp.columns.get(currentIndex);
		imageLoader = ImageLoader.getInstance();
		imageLoadingTop = new AnimateFirstDisplayListenerTop();
		// Network downloads are allowed or denied from the connection state when this fragment is
		// created. This class does not update the setting later.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		HomeSideShowActivity.isMainView=false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.side_store, container, false);
		// A new layout has no menu pages yet, so initMenuPageScroll has to build them again.
		itemsListr_serverbased = null;
		initView();
		prepareForData();
		return view;
	}

	private void initView() {
		viewPager = (NewsViewPager) view.findViewById(R.id.store_topViewPager);
		ll_dosts_top = (LinearLayout) view.findViewById(R.id.store_ll_dots);
		storeLL = (LinearLayout) view.findViewById(R.id.storeLL);
		store_fenlei = (LinearLayout) view.findViewById(R.id.store_ll_fenlei);
		store_tuijian = (LinearLayout) view.findViewById(R.id.store_ll_tuijian);
	}

	private void prepareForData() {
		task = new MyAsyncTask();
		task.execute();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The load fills this view only; onCreateView starts a new one for a new view.
		task.cancel(false);
	}

	private class MyAsyncTask extends AsyncTask<Void, Void, Void> {
		private int resultColumnArticle;
		private int resultColumn;

		public MyAsyncTask() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Offline, both results keep their default 0 rather than -1. onPostExecute then still
			// goes on to read through FileUtils.getStorePlace() and build the views from that.
			if (InfoHelper.checkNetWork(mContext)) {
				if (LoginActivity.isLogin) {
					// The range 0 to 21 here has to match the one passed to getColumnAtricalsMap
					// in onPostExecute. Logged-in requests carry the column version and
					// credentials; the others pass 0L.
					resultColumnArticle = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, theParentColumnId, ReaderApplication.columnVersion, 0, 0, 21, theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);

				} else {
					resultColumnArticle = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, theParentColumnId, 0L, 0, 0, 21, theParentColumnId);
				}
				resultColumn = ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID, theParentColumnId, 0L);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (resultColumnArticle == -1) {
				Toast.makeText(mContext, "数据获取失败", Toast.LENGTH_SHORT).show();
			} else {
				// dataList becomes what DataAdapterFactory keeps for this column, not the parsed
				// list itself.
				HashMap<String, Object> mDataMap = ReaderHelper.getColumnAtricalsMap(mContext, theParentColumnId, 0, 21, FileUtils.getStorePlace(), theParentColumnId);
				DataAdapterFactory.setDataList(activity, ReaderHelper.getColumnArticalsList(mDataMap), theParentColumnId);
				dataList = DataAdapterFactory.getDataList(activity, theParentColumnId);
			}
			if(resultColumn != -1){
				columns = StoreUtils.getColumnsByAttId(mContext, siteID, theParentColumnId);
				if(columns == null || columns.size() == 0){
					Toast.makeText(mContext, "分类数据获取失败", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(mContext, "分类数据获取失败", Toast.LENGTH_SHORT).show();
			}
			// Order matters here. getTopImage fills images before fillData sets the adapter whose
			// getCount reads it. columns and dataList are both set above, before the menu pages
			// and cards are built from them.
			getTopImage();
			store_fenlei.setVisibility(View.VISIBLE);
			store_tuijian.setVisibility(View.VISIBLE);
			fillData();
			initMenuPageScroll();
			createLinear(storeLL);
		}
	}

	private void getTopImage() {
		images = new ArrayList<ImageView>();
		// A new view's dots start a new list, so the page listener moves this view's dots.
		dots_top = new ArrayList<View>();
		// The top pager needs more items than thisColumnTopNum; otherwise images stays empty and
		// the pager has no pages. One dot is made per image, so dot positions line up with pager
		// positions.
		if (dataList != null && thisColumnTopNum < dataList.size()) {
			for (int i = 0; i < thisColumnTopNum; i++) {
				HashMap<String, String> m = dataList.get(i);
				ImageView image = new ImageView(mContext);
				image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
				String imageUrlTop = MapUtils.getString(m, "imageUrl");
				if (StringUtils.isBlank(imageUrlTop)) {
					image.setBackgroundResource(R.drawable.list_image_default);
				} else {
					animateFirstListener.imageLoader = imageLoader;
					imageLoader.displayImage(imageUrlTop, image, null, animateFirstListener);
				}
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				images.add(image);
				// Dot 0 gets the first drawable passed, here the focused one, which matches
				// oldPosition starting at 0.
				createDot(i, dots_top, ll_dosts_top, R.drawable.focused, R.drawable.normal);
			}
		} else {
			Toast.makeText(mContext, "数据获取失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Lays out the items after the top carousel in cards of three: one wide image above two
	 * half-width ones. Items 0 to thisColumnTopNum-1 belong to the top pager, so cards start at
	 * index thisColumnTopNum. Example: 10 items with thisColumnTopNum 3 leave 7. That gives two
	 * full cards for items 3 to 8 and a one-image card for item 9.
	 */
	private void createLinear(final LinearLayout llst) {
		if (dataList != null && dataList.size() > 0) {
			int len = dataList.size() - thisColumnTopNum;
			int index = len;
			// Full cards are built only when the top pager took at least one item and at least one
			// is left. With thisColumnTopNum 0, len equals the list size and index stays at it, so
			// the tail block below is skipped as well.
			if (len > 0 && len < dataList.size()) {
				index = thisColumnTopNum;
				for (int i = 0; i < len / 3; i++) {
					LinearLayout llstyi = createLinearLayoutImages();
					llstyi.addView(createTopImageInLinear(index));
					index++;
					Log.i(TAG, "index===" + index);
					LinearLayout lunder = createUnderLinearLayout();
					lunder.addView(createUnderLeftImageInLinear(index));
					index++;
					Log.i(TAG, "index===" + index);
					lunder.addView(createUnderRightImageInLinear(index));
					index++;
					Log.i(TAG, "index===" + index);
					llstyi.addView(lunder);
					llst.addView(llstyi);
				}
				Log.i(TAG, "index===" + index);
			}
			// After the full cards, the remainder is len % 3, so this block sees only 0, 1 or 2
			// leftover items.
			if (index > 0 && index < dataList.size()) {
				len = dataList.size() - index;
				Log.i(TAG, "len===" + len);
				if (len == 1) {
					LinearLayout llones = createLinearLayoutImages();
					llones.addView(createTopImageInLinear(index));
					llst.addView(llones);
				}
				if (len == 2) {
					LinearLayout lltxxl = createLinearLayoutImages();
					lltxxl.addView(createTopImageInLinear(index));
					index++;
					Log.i(TAG, "counter===" + index);
					LinearLayout lunder = createUnderLinearLayout();
					lunder.addView(createUnderLeftImageInLinear(index));
					index++;
					lunder.addView(createUnderRightImageInLinear(index));
					lltxxl.addView(lunder);
					llst.addView(lltxxl);
				}
			}
			Log.i(TAG, "counter===" + index);
		} else {
			Toast.makeText(mContext, "数据获取失败", Toast.LENGTH_SHORT).show();
		}
	}

	private LinearLayout createLinearLayoutImages() {
		LinearLayout llst = new LinearLayout(mContext);
		// The third argument is the layout weight. Sizes here and in the builders below are raw pixels, not dp.
		LinearLayout.LayoutParams paramsllst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
		paramsllst.topMargin = 50;
		llst.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		llst.setOrientation(LinearLayout.VERTICAL);
		llst.setLayoutParams(paramsllst);
		ImageView divideLine = new ImageView(mContext);
		LinearLayout.LayoutParams paramsdivideline = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5, 48);
		divideLine.setScaleType(ImageView.ScaleType.FIT_XY);
		divideLine.setBackgroundResource(R.drawable.devide_line);
		divideLine.setLayoutParams(paramsdivideline);
		llst.addView(divideLine);
		return llst;
	}

	private ImageView createTopImageInLinear(final int indext) {
		ImageView image = new ImageView(mContext);
		LinearLayout.LayoutParams paramsimage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 340);
		paramsimage.leftMargin = 45;
		paramsimage.rightMargin = 45;
		paramsimage.topMargin = 30;
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setLayoutParams(paramsimage);
		if (indext > 0 && indext < dataList.size()) {
			String imagestr = MapUtils.getString(dataList.get(indext), "imageUrl");
			if (StringUtils.isBlank(imagestr)) {
				image.setBackgroundResource(R.drawable.image1);
			} else {
				animateFirstListener.imageLoader = imageLoader;
				imageLoader.displayImage(imagestr, image, null, animateFirstListener);
			}
		}
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSingleTouch(indext);
			}
		});
		return image;
	}

	private LinearLayout createUnderLinearLayout() {
		LinearLayout lunder = new LinearLayout(mContext);
		LinearLayout.LayoutParams paramsunder = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200);
		paramsunder.leftMargin = 45;
		paramsunder.rightMargin = 45;
		paramsunder.topMargin = 20;
		lunder.setOrientation(LinearLayout.HORIZONTAL);
		lunder.setLayoutParams(paramsunder);
		return lunder;
	}

	private ImageView createUnderLeftImageInLinear(final int index) {
		ImageView uimage = new ImageView(mContext);
		LinearLayout.LayoutParams paramsuimage = new LinearLayout.LayoutParams(0, 180);
		paramsuimage.rightMargin = 5;
		// Width 0 with weight 1 on both halves splits the row evenly. The 5 px inner margins leave
		// a 10 px gap between the two images.
		paramsuimage.weight = 1f;
		uimage.setScaleType(ImageView.ScaleType.FIT_XY);
		uimage.setLayoutParams(paramsuimage);
		if (index > 0 && index < dataList.size()) {

			String str = MapUtils.getString(dataList.get(index), "imageUrl");
			if (StringUtils.isBlank(str)) {
				uimage.setBackgroundResource(R.drawable.image1);
			} else {
				animateFirstListener.imageLoader = imageLoader;
				imageLoader.displayImage(str, uimage, null, animateFirstListener);
			}
		}
		uimage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSingleTouch(index);
			}
		});
		return uimage;
	}

	private ImageView createUnderRightImageInLinear(final int index) {
		ImageView uimage = new ImageView(mContext);
		LinearLayout.LayoutParams paramsuimage = new LinearLayout.LayoutParams(0, 180);
		paramsuimage.leftMargin = 5;
		paramsuimage.weight = 1f;
		uimage.setScaleType(ImageView.ScaleType.FIT_XY);
		uimage.setLayoutParams(paramsuimage);
		if (index > 0 && index < dataList.size()) {
			String str = MapUtils.getString(dataList.get(index), "imageUrl");
			if (StringUtils.isBlank(str)) {
				uimage.setBackgroundResource(R.drawable.image1);
			} else {
				animateFirstListener.imageLoader = imageLoader;
				imageLoader.displayImage(str, uimage, null, animateFirstListener);
			}
		}
		uimage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSingleTouch(index);
			}
		});
		return uimage;
	}

	private boolean initMenuPageScroll() {
		// itemsListr_serverbased doubles as a run-once flag: once it is loaded, later calls leave
		// the existing pages alone, until onCreateView clears it for a new layout.
		// performClickForScrollModel also reads it, and it is reachable only from buttons built
		// after this load.
		if (itemsListr_serverbased != null) {
			return true;
		}
		itemsListr_serverbased = XmlParseUtils.getList(mContext, R.xml.listtool_bar_server_base, "item");

		LinearLayout lLayout = (LinearLayout) view.findViewById(R.id.store_scrollmenupage);
		lLayout.setVisibility(View.VISIBLE);
		int nCurrentIndexId = 0;
		int nLen = columns == null ? 0 : columns.size();
		Log.i(TAG, "nLen===" + nLen);
		int nStepSub = 1;
		List<LinearLayout> vews = new ArrayList<LinearLayout>();

		int nCount = 0;
		// Splits the columns into pages of four buttons. Example: 10 columns give pages of 4, 4
		// and 2, so nCount is 3 and three dots are made.
		while (nCurrentIndexId < nLen) {
			LinearLayout menuFourLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.store_foursquare, null);
			int nStartIndexId = 0;
			while (nStartIndexId < 4 && nCurrentIndexId < nLen) {
				if(nStartIndexId > 3){
					Toast.makeText(activity.getBaseContext(), "nStartIndexId sixsquare > 3", 5 * 1000);
					return false;
				}
				Resources res = getResources();
				// Buttons are looked up by resource name "id0" to "id3" in the
				// com.galvovex.petroleummews package, so store_foursquare has to declare those four
				// ids.
				ImageButton helpbtn = (ImageButton) menuFourLayout.findViewById(res.getIdentifier("id" + nStartIndexId, "id", "com.galvovex.petroleummews"));
				nStartIndexId += nStepSub;
				nCurrentIndexId += nStepSub;
				if (!setButtonIdAndImg(nCurrentIndexId - 1, helpbtn)) {
					return false;
				}
			}
			vews.add(menuFourLayout);
			nCount++;
		}
		// Must run before the listener below is built, because it replaces updots and the listener
		// keeps the list it is given.
		this.initDotNineSquare(nCount);
		Log.i(TAG, "nCount===" + nCount);
		NewsViewPagerSimple nvps = (NewsViewPagerSimple) view.findViewById(R.id.store_UpViewPager);
		NineSquareScrollAdapter mViewPagerAdapter = new NineSquareScrollAdapter();
		mViewPagerAdapter.setViews(vews);
		nvps.setAdapter(mViewPagerAdapter);
		nvps.setOnPageChangeListener(new MyOnPageChangeListenerNineSquare(updots));

		return true;
	}

	private void initDotNineSquare(int count) {
		updots = new ArrayList<View>();
		up_ll_dosts = (LinearLayout) view.findViewById(R.id.store_up_ll_dots);
		for (int i = 0; i < count; i++) {
			createDot(i, updots, up_ll_dosts, R.drawable.focusedninesquaredot, R.drawable.normal);
		}

	}

	private class MyOnPageChangeListenerNineSquare implements ViewPager.OnPageChangeListener {
		private ArrayList<View> m_dots_top;
		private int m_oldPosition = 0;

		public MyOnPageChangeListenerNineSquare(ArrayList<View> dots_top) {
			m_dots_top = dots_top;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Positions are taken modulo the dot count, so a position past the last dot wraps onto
			// an existing one.
			m_dots_top.get(arg0 % m_dots_top.size()).setBackgroundResource(R.drawable.focusedninesquaredot);
			m_dots_top.get(m_oldPosition % m_dots_top.size()).setBackgroundResource(R.drawable.normal);
			m_oldPosition = arg0;
		}

	}

	private ArrayList<HashMap<String, String>> itemsListr_serverbased = null;

	/**
	 * The button's view id is replaced with the column id. The click listener reads it back
	 * through v.getId(), so this has to happen after the button was found by its "idN" name and
	 * before any click.
	 */
	private boolean setButtonIdAndImg(int nCurrentIndexId, ImageButton helpbtn) {
		helpbtn.setId(columns.get(nCurrentIndexId).getColumnID());
		final String btnimageUrl = columns.get(nCurrentIndexId).getColumnImgUrl();
		final String btnName = columns.get(nCurrentIndexId).getColumnName();
		Log.i(TAG, "btnimageUrl===" + btnimageUrl);
		if (btnimageUrl != null && btnimageUrl.length() > 0) {
			animateFirstListener.imageLoader = ImageLoader.getInstance();
			DownloadImageHandler handler = new DownloadImageHandler(mContext, helpbtn, btnimageUrl);
			handler.down();
		}

		helpbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "v.getId()===" + v.getId());
				int nstate = myMoveView.getNowState();
				if (nstate == 1
						|| nstate == 2) {
					myMoveView.moveToMain(true);
					return;
				}
				performClickForScrollModel(v.getId(), btnName);
			}
		});

		return true;
	}

	private void performClickForScrollModel(int nId, String strColumnName) {
		// An empty ColumnType opens the store news list, and nothing else.
		// A type equal to an item's "name" in listtool_bar_server_base opens that item's
		// "directactivity" by class name, or its "activity" when that is absent. The first item
		// that starts returns, and a failing class lookup falls through to the next item.
		String strAttType = PListTypeXmlParser.GetValueById("" + nId, "ColumnType", activity.getApplicationContext(),readApp.map_map_Id_Url);
		if (0 == strAttType.compareTo("")) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("thisAttID", "" + nId);
			bundle.putString("columnName", strColumnName);
			bundle.putParcelable("myMoveView", myMoveView);
			intent.putExtras(bundle);
			intent.setClass(mContext, StoreNewsListActivity.class);
			activity.startActivity(intent);
			return;
		}
		int nLen = itemsListr_serverbased.size();
		for (int i = 0; i < nLen; i++) {
			HashMap<String, String> item = itemsListr_serverbased.get(i);
			String strObj = item.get("name");
			if (strAttType.equals(strObj)) {
				try {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("id", nId);
					bundle.putString("thisAttID", "" + nId);
					bundle.putInt("columnindex", i);
					bundle.putInt("currentTab", 0);
					bundle.putString("activity", item.get("activity"));
					intent.putExtras(bundle);
					String directActivity = item.get("directactivity");
					if (directActivity != null) {
						directActivity = item.get("directactivity");
					} else {
						directActivity = item.get("activity");
					}
					intent.setClass(activity.getApplication().getApplicationContext(), Class.forName(directActivity));
					startActivity(intent);
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void createDot(int num, ArrayList<View> dots_top, LinearLayout ll_dots, int focusedid, int normalid) {
		View view = new View(mContext);
		// Dots are 13 px squares with 4 px of margin on each side.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(13, 13);
		params.setMargins(4, 0, 4, 0);
		if (num == 0) {
			view.setBackgroundResource(focusedid);
		} else {
			view.setBackgroundResource(normalid);
		}
		ll_dots.addView(view, params);
		dots_top.add(view);
	}

	private void fillData() {
		MyPagerAdapter adapter = new MyPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setDataList(mContext, dataList, theParentColumnId, "", "" + theParentColumnId);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			viewPager.setDate(currentItem, dataList, theParentColumnId, "", "" + theParentColumnId);
			// dots_top is indexed by pager position with no wrap, so there must be one dot per
			// page, as getTopImage creates them.
			dots_top.get(position).setBackgroundResource(R.drawable.focused);
			dots_top.get(oldPosition).setBackgroundResource(R.drawable.normal);
			oldPosition = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Each page is its own ImageView from images, added and removed directly, so the view serves
	 * as its own key object.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(images.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(images.get(position));
			return images.get(position);
		}
	}

	public void onSingleTouch(int nCurrentIndex) {
		// While myMoveView reports state 1 or 2, a tap only calls moveToMain(true) and opens
		// nothing. The menu buttons follow the same rule.
		int nstate = myMoveView.getNowState();

		if(nstate == 1
				||nstate == 2){
			myMoveView.moveToMain(true);
			return;
		}
		Log.i(TAG, "position===" + nCurrentIndex);
		if (dataList != null && dataList.size() > 0 && nCurrentIndex < dataList.size()) {
			data = dataList.get(nCurrentIndex);
			Log.i(TAG, "data====" + dataList.get(nCurrentIndex));
			String imageUrlTemp = MapUtils.getString(data, "imageUrl");
			// Routing: articleType "61" goes to the image viewer. A contentUrl containing
			// "getArticleContent" goes to the article or its video. Anything else opens in the
			// in-app web page.
			if (MapUtils.getString(data, "articleType").equalsIgnoreCase("61")) {
				dealImageItemClick(null, null, data, nCurrentIndex);
			} else {
				if (MapUtils.getString(data, "contentUrl").contains("getArticleContent")) {
					dealItemClick(null, null, data, nCurrentIndex, imageUrlTemp);// 视频或新闻详情
				} else {
					dealAdItemClick(null, null, data, nCurrentIndex); // 在内置网页中打开
				}
			}
		} else {
			Toast.makeText(mContext, "数据获取失败", Toast.LENGTH_SHORT).show();
		}
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static, so it is shared by every instance: an image fades in only the first time its URL
		 * completes in this process, and later loads show it at once.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		public ImageLoader imageLoader = null;

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// A failed load is requested once more with a new listener that holds no loader, so
			// that request does not retry again.
			if (imageLoader != null) {
				imageLoader.displayImage(imageUri, (ImageView) view, null, new AnimateFirstDisplayListener());
			}
			super.onLoadingFailed(imageUri, view, failReason);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			if (loadedImage != null && !displayedImages.contains(imageUri)) {
				// The fade lasts 100 ms.
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}

	private static class AnimateFirstDisplayListenerTop extends SimpleImageLoadingListener {
		/**
		 * Kept apart from AnimateFirstDisplayListener's list, so a URL that faded in through one
		 * listener still fades in through the other.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			if (loadedImage != null && !displayedImages.contains(imageUri)) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}

	private void dealItemClick(TextView layoutTip, TextView textTip, HashMap<String, String> map, int position, String list_item_imageUrl) {
		String videoUrl = MapUtils.getString(map, "videoUrl");
		Log.i(TAG, "要播放的url====" + videoUrl);
		// A video URL takes priority over the article page. Request code 202 is used for the
		// player and 201 for the article page.
		if (videoUrl != null && !videoUrl.equals("")) {
			Log.i(TAG, "此新闻稿件由视频信息，优先播放视频");
			if (InfoHelper.checkNetWork(mContext)) {
				Log.i(TAG, "开始播放视频了");
				Uri parse = Uri.parse(videoUrl);
				Intent mIntent = new Intent(Intent.ACTION_VIEW);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.setType("video/*");
				mIntent.setDataAndType(parse, "video/*");
				try {
					activity.startActivityForResult(mIntent, 202);
				} catch (android.content.ActivityNotFoundException e) {
					Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		} else {
			Log.i(TAG, "此新闻稿件中没有视频信息");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			Log.i(TAG, "点击查看新闻详情页");
			bundle.putBoolean("isTop", true);
			bundle.putSerializable("dataMap", map);
			bundle.putString("fileId", MapUtils.getString(map, "fileId"));
			bundle.putString("imageUrl", MapUtils.getString(map, "imageUrl"));
			bundle.putString("columnId", "" + theParentColumnId);
			bundle.putInt("totalCounter", dataList.size());
			bundle.putInt("currentID", position);
			bundle.putInt("theNewsID", MapUtils.getInteger(map, "fileId"));
			bundle.putInt("thisParentColumnId", theParentColumnId);
			bundle.putString("thisParentColumnName", "");
			bundle.putString("theTitle", MapUtils.getString(map, "title"));
			bundle.putString("theAbstract", MapUtils.getString(map, "attAbstract"));
			bundle.putString("theShareUrl", MapUtils.getString(map, "shareUrl"));
			bundle.putString("theContentUrl", MapUtils.getString(map, "contentUrl"));
			bundle.putBoolean("isCollect", false);
			intent.putExtras(bundle);
			intent.setClass(activity, NewsContentViewActivity.class);
			activity.startActivityForResult(intent, 201);
		}
	}

	private void dealImageItemClick(TextView layoutTip, TextView textTip, HashMap<String, String> map, int position) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		Log.i(TAG, "点击查看某一个图片");
		bundle.putString("shareUrl", MapUtils.getString(map, "shareUrl"));
		bundle.putBoolean("isCollect", false);
		bundle.putString("fileId", MapUtils.getString(map, "fileId"));
		bundle.putString("columnId", "" + theParentColumnId);
		bundle.putInt("theParentColumnId", theParentColumnId);
		bundle.putString("theParentColumnName", "");
		intent.putExtras(bundle);
		intent.setClass(mContext, ImageViewActivity.class);
		activity.startActivity(intent);
	}

	private void dealAdItemClick(TextView layoutTip, TextView textTip, HashMap<String, String> map, int position) {
		String contentAdUrl = MapUtils.getString(map, "contentUrl");
		String videoUrl = MapUtils.getString(map, "videoUrl");
		Log.i(TAG, "要播放的url====" + videoUrl);
		if (videoUrl != null && !videoUrl.equals("")) {
			Log.i(TAG, "广告稿件中有视频资源");
			if (InfoHelper.checkNetWork(mContext)) {
				Log.i(TAG, "开始播放视频了");
				Uri parse = Uri.parse(videoUrl);
				Intent mIntent = new Intent(Intent.ACTION_VIEW);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.setType("video/*");
				mIntent.setDataAndType(parse, "video/*");
				try {
					activity.startActivityForResult(mIntent, 202);
				} catch (android.content.ActivityNotFoundException e) {
					Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		} else {
			Log.i(TAG, "广告稿件中没有视频资源");
			// 在内置网页中打开
			if (contentAdUrl.startsWith("HTTP://")) {
				contentAdUrl = "http" + contentAdUrl.substring(4);
			} else if (contentAdUrl.startsWith("HTTPS://")) {
				contentAdUrl = "https" + contentAdUrl.substring(5);
			}
			Intent intent = new Intent(activity, InnerWebView.class);
			intent.putExtra("URL", contentAdUrl);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// NO_HISTORY keeps the web page out of the back stack once the user leaves it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			try {
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			} catch (android.content.ActivityNotFoundException e) {
				Log.w(TAG, "Nothing available to handle " + intent);
			}
		}
	}
}
