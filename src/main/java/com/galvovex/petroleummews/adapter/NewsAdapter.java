package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.FocusData;
import com.galvovex.petroleummews.bean.Weather;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.view.DynamicHeightImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class NewsAdapter extends ArrayAdapter<HashMap<String, String>> {

	final int TYPE_COLUMN_ICON = 14;
	public static final String BIG_TYPE_IMAGE = "";
	public static final String Middle_TYPE_IMAGE = "";
	public static final String SMALL_TYPE_IMAGE = "";
	public int type;
	private static final int TYPE_BIG = 0;
	private static final int TYPE_L2R1 = 2;
	private static final int TYPE_L1R2 = 1;
	public List<ImageView> imageViews;
	public static int fontStyle;
	public static boolean isChecked = false;
	private File fontfile;
	private SharedPreferences fontStyleMsg;
	private String psImageUrl;
	private View emptyView;
	private static final String TAG = "NewsAdapter";

	final int VIEW_COUNTER = 21;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	final int TYPE_4 = 3;
	final int TYPE_5 = 4;
	final int TYPE_6 = 5;
	final int TYPE_7 = 6;
	final int TYPE_8 = 7;
	final int TYPE_9 = 8;
	final int TYPE_10 = 9;
	final int TYPE_11 = 10;
	final int TYPE_SUBCOLUMN = 11;
	final int TYPE_12 = 12;
	final int TYPE_13 = 13;
	final int TYPE_2_BIG = 15;
	final int TYPE_11_BIG = 16;
	final int TYPE_6_BIG = 17;
	final int TYPE_5_BIG = 18;
	final int TYPE_YOUJIA = 19;//优加
	final int TYPE_QINGFENG=20;//沁风风格
	// 栏目样式
	final String COLUMTYPE_IMAGE = "NewsImagePage";// 图片类型
	final String COLUMSTYLE_CHANNEL = String.valueOf(209);
	final String COLUMSTYLE_QINGFENG = String.valueOf(220);// 沁风风格
	final String LOCATION_CHANNEL = String.valueOf(205);// 位置频道
	// 索引值集合
	private List arrForIndex = new ArrayList<>();
	public static boolean is2Gor3G = false;

	final String DATA_CHANNEL = String.valueOf(212);
	private int isRel = 0;
	private String tag = "";

	private ArrayList<HashMap<String, String>> dataList = null;
	private ArrayList<HashMap<String, String>> topDataList = null;

	private ArrayList<HashMap<String, String>> pageData;
	private Weather weatherResult;
	private LayoutInflater inflater = null;
	private DynamicHeightImageView columnIconImage;// 栏目图标

	private String pubServer = null;
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	private int channelParentColumnId;
	private ReaderApplication readApp = null;
	private String imageTopSize = "&size=";
	private String columnId = "&columnId=";

	private boolean isDay;
	private String iconUrl;
	private int topNum = 0;
	// 置顶文章的索引集合
	private List<Integer> topArticleListIndex = new ArrayList<>();

	private boolean isFromVideo = false;// 区别于视频频道

	private HomeSideShowView myMoveView;
	// 区别来自维权的加载更多
	private boolean isFromMaintain = false;
	// 用于判断终端来自哪个界面
	private String endActivity = "";
	// 搜索关键字高亮
	private List<String> mKeyWords = null;
	// 频道所有栏目
	private ArrayList<Column> itemColumns = new ArrayList<Column>();
	
	private boolean isFromSearch = false;
	// 列表置顶的数据数量
	private int topArticleNum = 0;
	private Column currentColumn;
	private String fullNodeName;
	public String[] pagetitles;
	private Column goPSListColumn;

	public int currentID;
	private FocusData focusData;

	private boolean isMyFocus = false;
	private int votenodeid;
	private int votetype;

	private int isBigMode=0;
	private String specialnodeid;
	
	private boolean showYoujia;

	private int columnStyle;
	private String isNewHeaderView;
	
	private ImageLoadingListener animateFirstListener;

	private boolean isMainView;
	private boolean isScore;
	private String politicalsituationId;
	Activity activity;
	Context mContext;

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * The list is static, so an image that has faded in once is not animated again in any
		 * adapter. It is synchronized because loading callbacks can arrive from different threads.
		 */
		final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			// A null bitmap is never recorded, so it can still fade in on a later successful load.
			if (loadedImage != null && firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}

	}
	public NewsAdapter(Activity m, ArrayList<HashMap<String, String>> list, int columnId, String columnName, int topArticleNum, int parentColumnId, int columnStyle, Column currentColumn, boolean showYoujia) {
		// Runs the full constructor first, then stores showYoujia, which the other constructors
		// leave false.
		this(m, list, columnId, columnName, topArticleNum, parentColumnId, columnStyle, currentColumn);
		this.showYoujia = showYoujia;
	}
	public NewsAdapter(Activity m, ArrayList<HashMap<String, String>> list, int columnId, String columnName, int topArticleNum, int parentColumnId,
			Column currentColumn) {
		this(m, list, columnId, columnName, topArticleNum, parentColumnId, 0, currentColumn);
	}
	public NewsAdapter(Activity m, ArrayList<HashMap<String, String>> list, int columnId, String columnName, int parentColumnId,
			Column currentColumn) {
		// This overload has no top-article count, so it passes 0 top entries and column style 0.
		this(m, list, columnId, columnName, 0, parentColumnId, 0, currentColumn);
	}
	public NewsAdapter(Activity m, ArrayList<HashMap<String, String>> list, int columnId, String columnName, int topArticleNum, int parentColumnId, int columnStyle,
			Column currentColumn) {
		super(m, 0, list);
		if (COLUMTYPE_IMAGE.equals(columnStyle)) {
			topArticleNum = 0; // 图片频道不需要头条
		}
		
		if (COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))) {
			Log.i(TAG, "columnStyle:"+columnStyle);
		}
		// When hosted inside a parent activity, the parent is used, and the application is taken
		// from it.
		activity = m.getParent() == null ? m : m.getParent();
		this.mContext = m;
		inflater = LayoutInflater.from(mContext);
		this.dataList = list;
		HomeSideShowActivity.isMainView = false;
		// Styles 210, 205 and 212 never keep top entries. GetListIndex relies on this when it maps
		// positions for these styles.
		if (210 == columnStyle || LOCATION_CHANNEL.equals(String.valueOf(columnStyle))
				|| DATA_CHANNEL.equals(String.valueOf(columnStyle))) {
			this.topArticleNum = 0;
		} else {
			this.topArticleNum = topArticleNum;
		}
		Log.i(TAG, "AAA-this.topArticleNum:"+this.topArticleNum);
		readApp = (ReaderApplication) activity.getApplication();
		pubServer = readApp.pubServer;
		this.thisParentColumnId = columnId;
		this.thisParentColumnName = columnName;
		this.channelParentColumnId = parentColumnId;
		// Appends the parent id, not the columnId argument. A parentColumnId of 7 gives
		// "&columnId=7".
		this.columnId += parentColumnId;
		this.imageTopSize += mContext.getString(R.string.NewsListTopImageSize) + "&resolution=" + readApp.screenResolution;
		isNewHeaderView = mContext.getString(R.string.isNewHeaderView);
		animateFirstListener = new AnimateFirstDisplayListener();

		// This setting is global to the ImageLoader singleton, so it affects every image load in
		// the app, not just this list.
		ImageLoader.getInstance().denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		is2Gor3G = getNetType(mContext);
		is2Gor3G = true;
		
		Log.i(TAG, "is2Gor3G==="+is2Gor3G);
		// Must run after dataList and topArticleNum are assigned, because it reads both.
		InitTopListIndex();
		fontStyleMsg = m.getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);

		// fontStyle is static, so building any adapter resets it for all of them.
		fontStyle = -1;
		this.columnStyle = columnStyle;
		this.currentColumn = currentColumn;
		Log.i(TAG, "currentColumn==="+this.currentColumn);
		if (currentColumn != null) {
			fullNodeName = currentColumn.getFullNodeName();
		} else
			fullNodeName = columnName;
		topDataList = new ArrayList<HashMap<String, String>>();
	}
	public void setMyMoveView(HomeSideShowView moveView) {
		myMoveView = moveView;
	}

	// 设置是否来自视频频道
	public void setFormVideo(boolean isVideo) {
		this.isFromVideo = isVideo;
	}

	// 用来区别来自维权的加载更多
	public void setFromMaintain(boolean isFromMaintain) {
		this.isFromMaintain = isFromMaintain;
	}

	public void setChannelColumns(ArrayList<Column> columns) {
		this.itemColumns = columns;
	}

	public void setPSListColumn(Column column) {
		this.goPSListColumn = column;
	}

	// 用来区别来自搜索的加载更多
	public void setFromSearch(boolean isFromSearch) {
		this.isFromSearch = isFromSearch;
	}
	public void setWeatherData(boolean isDay, Weather weather) {
		this.isDay = isDay;
		this.weatherResult = weather;
	}

	// 初始化置顶文章与不需要置顶的文章的索引
	public void InitTopListIndex() {
		topArticleListIndex.clear();
		arrForIndex.clear();
		int i = 0;
		// The first topArticleNum positions become top entries, capped by the list size. With 10
		// items and topArticleNum 3 the top indexes are 0, 1 and 2. A negative topArticleNum never
		// equals the size, so every item becomes a top entry.
		for (; i < dataList.size() && topArticleListIndex.size() != topArticleNum; i++) {
			topArticleListIndex.add(new Integer(i));
		}

		// Stores the real count so that later index maths matches the list. A request of 5 on a
		// 2-item list gives 2.
		topArticleNum = topArticleListIndex.size();
		Set<Integer> set = new HashSet<Integer>();
		for (Integer index : topArticleListIndex) {
			set.add(new Integer(index));
		}
		// 排除
		i = 0;
		// Whatever is not a top entry goes here in list order. The 10-item example gives 3 through
		// 9.
		for (Object data : dataList) {
			if (!set.contains(i)) {
				arrForIndex.add(new Integer(i));
			}
			i++;
		}
	}

	public int GetTopIndex(int index) {
		// Returns -1 when there is no top entry at that position.
		if (topArticleListIndex.size() <= index) {
			return -1;
		}
		return topArticleListIndex.get(index);
	}

	// 根据排除集合获取列表的数据索引
	public int GetListIndex(int index) {
		if (210 == columnStyle) {
			return index;
		}
		if (LOCATION_CHANNEL.equals(String.valueOf(columnStyle)) || DATA_CHANNEL.equals(String.valueOf(columnStyle))) {
			if (topArticleNum == 0) {
				// Position 0 maps to -1 here. The constructor always zeroes topArticleNum for
				// these styles, so the else branch runs only if that count is changed later.
				return index - 1;
			} else
				return index;
		}
		if (COLUMSTYLE_QINGFENG.equals(String.valueOf(columnStyle))) {

			if (topArticleNum == 0) {
				// With no top entries the result is position minus one, capped at 4. Position 0
				// gives -1.
				if (index - 1 > 4) {
					return 4;
				} else
					return index - 1;

			} else {
				Log.d(TAG, index+"   "+(Integer) arrForIndex.get(index - 1));
				// With top entries this reads arrForIndex directly. Position 0, or a position past
				// its size plus one, throws IndexOutOfBoundsException.
				return (Integer) arrForIndex.get(index - 1);
			}

		}
		
		if (COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))) {
			// Skips one leading position and the top entries. With 3 top entries, position 1 maps
			// to data index 3.
			return index - 1 + topArticleNum;
		}
		// Returns -1 instead of throwing when the position is past the non-top entries.
		if (index >= arrForIndex.size())
			return -1;
		return (Integer) arrForIndex.get(index);
	}

}
