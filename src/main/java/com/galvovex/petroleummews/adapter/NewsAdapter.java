package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.activity.SeeListItemDetailActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.FocusData;
import com.galvovex.petroleummews.bean.SeeLiving;
import com.galvovex.petroleummews.bean.Weather;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReadStatusHelper;
import com.galvovex.petroleummews.common.RegexStringUtils;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import com.galvovex.petroleummews.firstissue.BallotActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.PoliticalSituationArticleActivity;
import com.galvovex.petroleummews.firstissue.XHSpecialActivity;
import com.galvovex.petroleummews.sideshow.SideNewsCurrentColumnActivity;
import com.galvovex.petroleummews.sideshow.SideOutWebViewActivityHuibei;
import com.galvovex.petroleummews.sideshow.SideOutWebViewActivitySpecial;
import com.galvovex.petroleummews.util.MD5Util;
import com.galvovex.petroleummews.util.YxyUtils;
import com.galvovex.petroleummews.view.DataColumnHeaderView;
import com.galvovex.petroleummews.view.DynamicHeightImageView;
import com.galvovex.petroleummews.view.HeaderView;
import com.galvovex.petroleummews.view.LocHeaderView;
import com.galvovex.petroleummews.view.MyGridView;
import com.galvovex.petroleummews.view.NewHeaderView;
import com.galvovex.petroleummews.view.PoliticalSituationHeaderView;
import com.galvovex.petroleummews.view.SelfadaptionImageView;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over rows stored as string maps. Each row is drawn with one of many layouts chosen by
 * getItemViewType. A holder of looked-up child views is kept in each row view's tag, so recycled
 * views skip the findViewById calls. List positions do not match dataList indexes one to one: a
 * headline row and an optional extra row take positions with no data entry of their own, so every
 * binding case converts the position before reading dataList.
 *
 * Article list adapter. Row counts and view types depend on columnStyle and topArticleNum, and
 * each row is backed by a HashMap of string fields.
 *
 * Adapter类，包含了多种样式的栏目
 */
public class NewsAdapter extends ArrayAdapter<HashMap<String, String>> {

	final int TYPE_COLUMN_ICON = 14;
	public static final String BIG_TYPE_IMAGE = "";
	public static final String Middle_TYPE_IMAGE = "";
	public static final String SMALL_TYPE_IMAGE = "";
	/**
	 * Holds the view type computed last and is reused as the fallback return value.
	 */
	public int type;
	private static final int TYPE_BIG = 0;
	private static final int TYPE_L2R1 = 2;
	private static final int TYPE_L1R2 = 1;
	public List<ImageView> imageViews;
	/**
	 * Static and shared by all instances. 0 sets Typeface.DEFAULT on the bound text views and 1
	 * sets the application's typeface. Any other value leaves the typeface a recycled view already
	 * had.
	 */
	public static int fontStyle;
	/**
	 * Static and shared. Only when this is true does is2Gor3G take effect in the picture-loading
	 * branches.
	 */
	public static boolean isChecked = false;
	private File fontfile;
	private SharedPreferences fontStyleMsg;
	private String psImageUrl;                        //"政事"栏目所需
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
	/**
	 * Compared with String.valueOf(columnStyle), so this holds the decimal text of a column style
	 * number.
	 *
	 * These style codes are strings and are compared against String.valueOf(columnStyle).
	 */
	final String COLUMSTYLE_CHANNEL = String.valueOf(209);    //频道
	/**
	 * Compared the same way as COLUMSTYLE_CHANNEL. Rows in this style get wider side padding, and
	 * their list pictures are hidden after binding.
	 */
	final String COLUMSTYLE_QINGFENG = String.valueOf(220);// 沁风风格
	final String LOCATION_CHANNEL = String.valueOf(205);// 位置频道
	// 索引值集合
	private List arrForIndex = new ArrayList<>();
	/**
	 * Static, so it is shared by every adapter instance. It only matters when isChecked is true.
	 * In that case it stops picture loading and leaves the default drawables in place. When
	 * isChecked is false, pictures load whatever this flag says.
	 *
	 * This is static, so the last getNetType call from any caller sets it for all.
	 */
	public static boolean is2Gor3G = false;

	final String DATA_CHANNEL = String.valueOf(212);
	/**
	 * Kept as a field, not a local, so a row with a blank isRel keeps the value left by the last
	 * row bound. 0 takes the tag from "tag", 1 takes it from the last segment of "colName". Any
	 * other value keeps the previous row's tag.
	 */
	private int isRel = 0;
	/**
	 * Shared across all rows in the same way as isRel. Whatever the last bound row left here is
	 * what a row shows when its own isRel does not pick a new value.
	 */
	private String tag = "";

	private ArrayList<HashMap<String, String>> dataList = null;        //列表Item的数据集合
	private ArrayList<HashMap<String, String>> topDataList = null;        //头条栏目的图集新闻集合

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
	/**
	 * Above zero, position 0 is the headline row, and this is the number of slides built for it.
	 * At zero, list rows start at position 0.
	 */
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

	/**
	 * 0 prefers picSmall and the small logo placeholder for list pictures. Any other value prefers
	 * picMiddle and the larger default picture.
	 */
	private int isBigMode=0;
	private String specialnodeid;
	
	/**
	 * When true, positions above 3 are moved back by one before the data index is worked out.
	 */
	private boolean showYoujia = false;

	private int columnStyle;
	/**
	 * Only the exact text "yes" selects NewHeaderView. null or any other value gives the original
	 * HeaderView.
	 */
	private String isNewHeaderView;        //是否使用新样式头条
	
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

    /**
     * Holder for TYPE_13 rows. In search mode only textView and time are set, and the view gets a
     * null tag, so this holder is never read back for a search row.
     */
    static class Holder {
        RelativeLayout gridLinearLayout;
        TextView textView;
        TextView time;
        TextView count_pic_tv;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        TextView abstract_tv;
        TextView readCount_tv;
        TextView commentCountTV;
        TextView tag;
        View station;

    }

    /**
     * Holder for TYPE_12 list rows in normal mode. Search mode uses ViewCache for the same type
     * instead.
     */
    private static final class PoliticalSituationViewCache {
        TextView pslist_username, pslit_userinfo, pslist_text;
        ImageView pslist_userphoto;
    }

    private static final class ViewPSCacheHead {
        PoliticalSituationHeaderView psHeaderView = null;
    }

    private static final class ViewDataColumnCacheHead {
        DataColumnHeaderView dataColumnHeaderView = null;
    }

    private static final class ViewLocCacheHead {
        LocHeaderView locheaderView = null;
    }

    private static final class ViewNewCacheHead {
        NewHeaderView newHeaderView = null;
    }

    /**
     * TYPE_QINGFENG: a vertical LinearLayout holding a four-column channel grid with a 1dp divider
     * under it.
     */
    private static final class ViewQingfengHeadChannel {
        GridView channelHeaderView = null;
        LinearLayout ll = null;
        View divider = null;
    }

    /**
     * TYPE_SUBCOLUMN: the channel grid is itself the row view.
     */
    private static final class ViewCacheHeadChannel {
        GridView channelHeaderView = null;
    }

    private static final class ViewCacheHeadLine {
        HeaderView headerView = null;
    }

    private static final class ViewSpotItemViewCache {
        TextView readCountTV = null;
        TextView titleView = null;
        TextView abstractView = null;
        ImageView imageView = null;
        TextView timeView = null;
        TextView tag = null;
        TextView discount = null;
        TextView position = null;
    }

    /**
     * Holder for TYPE_9 rows.
     */
    private static final class IntgralMallItemViewCache {
        Button IntgralMallHotSign;
        ImageView IntgralMallImage;
        TextView IntgralMallTitle, IntgralMallScore, IntgralMallSurplus;
    }

    /**
     * Holder for TYPE_8 rows.
     */
    private static final class BallotItemViewCaceh {
        TextView ballotTitleView = null;
        TextView ballotAbstractView = null;
        ImageView ballotImageView = null;
        TextView ballotStatusView = null;
    }

    /**
     * Shared by TYPE_6 and TYPE_6_BIG. Search mode sets only image_title and timeView, and the view
     * then gets a null tag.
     */
    private static final class ImageItemViewCache {
        TextView image_title = null;
        TextView timeView = null;
        TextView tag = null;
        public TextView commentCountTV;
        LinearLayout station = null;
        TextView readCountTV = null;
        ImageView imagelist_image1 = null;
        ImageView imagelist_image2 = null;
        ImageView imagelist_image3 = null;
    }

    /**
     * Holder for TYPE_3 rows. Search mode sets only the title and time fields and gives the view a
     * null tag.
     */
    private static final class ActivityItemViewCache {

        ImageView imageView_top = null;
        TextView news_item_title = null;
        TextView activity_start_end_time = null;
        TextView activity_status = null;
        TextView end_line = null;
        TextView end_assist = null;
        TextView number_entries = null;

    }

    /**
     * Holder for TYPE_4 rows, which have no search layout.
     */
    private static final class AdViewCache {
        TextView titleView = null;
        TextView tag = null;
        TextView readCountTV = null;
        SelfadaptionImageView image1 = null;
    }

    /**
     * Shared by TYPE_2, TYPE_5, TYPE_7, TYPE_11, TYPE_2_BIG, TYPE_11_BIG and TYPE_5_BIG, and by the
     * search layout of TYPE_12. Fields stay null when the inflated layout has no such view. The
     * search layout has only title and time, the video layout title, image and time, and the
     * maintain layout title, image and abstract.
     */
    private static final class ViewCache {
        TextView readCountTV = null;
        TextView commentCountTV = null;
        TextView titleView = null;
        TextView abstractView = null;
        ImageView imageView = null;
        TextView timeView = null;
        TextView tagView = null;
        View station;
    }

    /**
     * Builds or reuses the row view for position, then fills it with that row's data. The first
     * switch either creates a new view with its holder or reads the holder back from a recycled
     * view's tag. The second switch binds the row at position into that holder. ListView only
     * hands back a convertView made for the same view type, so each type has to be recognised the
     * same way at creation and at reuse.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;
        ViewCache viewCache = null;
        ViewCacheHeadLine headLine = null;
        ViewNewCacheHead newHead = null;
        ViewLocCacheHead locHead = null;
        ViewCacheHeadChannel channelHead = null;
        ViewQingfengHeadChannel qingfengViewChannel = null;
        ViewDataColumnCacheHead viewDataColumnHead = null;
        ViewPSCacheHead viewPSHead = null;
        ActivityItemViewCache activityItemViewCache = null;
        ViewSpotItemViewCache viewSpotItemViewCache = null;
        AdViewCache adViewCache = null;
        BallotItemViewCaceh ballotItemViewCaceh = null;
        ImageItemViewCache imageItemViewCache = null;
        PoliticalSituationViewCache politicalSituationViewCache = null;
        IntgralMallItemViewCache intgralMallItemViewCache = null;
        Holder holder = null;

        //计算真实Index
        int realIndex;
        // The headline row takes position 0 whenever there are top articles, so list rows start
        // one position later. Example: with topArticleNum 3, position 1 binds GetListIndex(0).
        // With topArticleNum 0, position 0 binds GetListIndex(0).
        if (topArticleNum > 0)        //添加头条
            realIndex = 1;
        else        //NO头条
            realIndex = 0;
        final int type = getItemViewType(position);
        // A view with a null tag carries no holder and is always rebuilt. Search-mode rows of
        // TYPE_3, TYPE_6, TYPE_10, TYPE_13 and TYPE_6_BIG store null as their tag, and the
        // TYPE_COLUMN_ICON image stores no tag at all, so those views are never reused with a
        // holder.
        if (listItemView == null || listItemView.getTag() == null) {
            switch (type) {
                case TYPE_1:            //头条
                    // Style 205 gets its data, including the weather, through the constructor. The
                    // bind step leaves it alone.
                    if (currentColumn != null && currentColumn.getColumnStyle() == 205) {
                        listItemView = new LocHeaderView(mContext, thisParentColumnId, thisParentColumnName, columnId, currentColumn, readApp, isDay, weatherResult);
                        locHead = new ViewLocCacheHead();
                        locHead.locheaderView = (LocHeaderView) listItemView;
                        listItemView.setTag(locHead);
                    } else if (currentColumn != null && currentColumn.getColumnStyle() == 212) {
                        listItemView = new DataColumnHeaderView(mContext, null, thisParentColumnId,
                                thisParentColumnName, columnId);
                        viewDataColumnHead = new ViewDataColumnCacheHead();
                        viewDataColumnHead.dataColumnHeaderView = (DataColumnHeaderView) listItemView;
                        listItemView.setTag(viewDataColumnHead);
                    } else if (currentColumn != null && currentColumn.getColumnStyle() == 108) {        //"政事"栏目
                        // Style 108 receives dataList at construction, and the bind step returns
                        // before rebuilding slides for it.
                        listItemView = new PoliticalSituationHeaderView(mContext, dataList, readApp, thisParentColumnId, goPSListColumn);
                        viewPSHead = new ViewPSCacheHead();
                        viewPSHead.psHeaderView = (PoliticalSituationHeaderView) listItemView;
                        listItemView.setTag(viewPSHead);
                    } else if (isNewHeaderView != null && (isNewHeaderView.equals("yes"))) {
                        listItemView = new NewHeaderView(mContext, imageViews, pageData, dataList, thisParentColumnId, thisParentColumnName, columnId, topArticleNum, myMoveView, topArticleListIndex, currentColumn);
                        newHead = new ViewNewCacheHead();
                        newHead.newHeaderView = (NewHeaderView) listItemView;
                        // 1.78 is about 16:9 (16 / 9 = 1.777...). Later setRatio calls replace it,
                        // so order matters. QINGFENG gives 15 / 8 = 1.875, and on the main view
                        // readApp.mainViewRatio replaces both.
                        newHead.newHeaderView.setRatio(1.78);
                        if (COLUMSTYLE_QINGFENG.equals(String.valueOf(this.columnStyle))) {
                            newHead.newHeaderView.setRatio(15.0 / 8.0);
                        }
                        listItemView.setTag(newHead);
                        if (isMainView) {
                            newHead.newHeaderView.isDarkBackGround(true);
                            newHead.newHeaderView.setRatio(readApp.mainViewRatio);
                            newHead.newHeaderView.setVignetResource(R.drawable.vignetting2);
                        }

                        // Channel and QINGFENG columns show the slides without titles.
                        if (COLUMSTYLE_CHANNEL.equals(String.valueOf(this.columnStyle)) || COLUMSTYLE_QINGFENG.equals(String.valueOf(this.columnStyle))) {
                            newHead.newHeaderView.hidenTitle();
                        }
                    } else {                //原样式
                        listItemView = new HeaderView(mContext, imageViews, pagetitles, dataList, thisParentColumnId, thisParentColumnName, columnId, topArticleNum, myMoveView, topArticleListIndex, currentColumn);
                        headLine = new ViewCacheHeadLine();
                        headLine.headerView = (HeaderView) listItemView;
                        listItemView.setTag(headLine);
                    }
                    break;
                case TYPE_2:
                case TYPE_5:
                    // A non-empty keyword list turns every content type into the compact search
                    // layout, which has only a title and a time view.
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        listItemView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) listItemView.findViewById(R.id.news_item_title);
                        viewCache.timeView = (TextView) listItemView.findViewById(R.id.time);
                        listItemView.setTag(viewCache);
                    } else {
                        // The video layout is chosen by isFromVideo or by column style 203. The
                        // bind step checks the same pair before writing the abstract, which this
                        // layout does not have.
                        if (isFromVideo || this.columnStyle == 203) {
                            //视频样式
                            listItemView = inflater.inflate(R.layout.video_listview_item, parent, false);
                            viewCache = new ViewCache();
                            viewCache.titleView = (TextView) listItemView.findViewById(R.id.video_item_title);
                            viewCache.imageView = (ImageView) listItemView.findViewById(R.id.video_imageView);
                            viewCache.timeView = (TextView) listItemView.findViewById(R.id.video_time);
                            listItemView.setTag(viewCache);
                        } else if (isFromMaintain) {
                            listItemView = inflater.inflate(R.layout.maintain_listview_item, parent, false);
                            viewCache = new ViewCache();
                            viewCache.titleView = (TextView) listItemView.findViewById(R.id.fix_listview_title);
                            viewCache.imageView = (ImageView) listItemView.findViewById(R.id.fix_listview_image);
                            viewCache.abstractView = (TextView) listItemView.findViewById(R.id.fix_listview_fee);
                            listItemView.setTag(viewCache);
                        } else {
                            // Style 202 uses the large-picture layout, which has no tag or count
                            // views.
                            if (this.columnStyle == 202) {
                                //大图模式
                                listItemView = inflater.inflate(R.layout.newsimage_item, parent, false);
                                viewCache = new ViewCache();
                                viewCache.imageView = (ImageView) listItemView.findViewById(R.id.imageView_top);
                                viewCache.titleView = (TextView) listItemView.findViewById(R.id.news_item_title);
                                viewCache.timeView = (TextView) listItemView.findViewById(R.id.time);
                                viewCache.abstractView = (TextView) listItemView.findViewById(R.id.news_item_abstract);
                                listItemView.setTag(viewCache);
                            } else {
                                listItemView = inflater.inflate(R.layout.newslistview_item, parent, false);
                                viewCache = new ViewCache();
                                viewCache.titleView = (TextView) listItemView.findViewById(R.id.news_item_title);

                                // QINGFENG rows get 32dp side padding and a 17sp title;
                                // setTextSize(float) takes sp.
                                if (COLUMSTYLE_QINGFENG.equals(String.valueOf(this.columnStyle))) {
                                    listItemView.setPadding(YxyUtils.dip2px(mContext, 32), 0, YxyUtils.dip2px(mContext, 32), 0);
                                    viewCache.titleView.setTextSize(17);
                                }

                                viewCache.abstractView = (TextView) listItemView.findViewById(R.id.news_item_abstract);
                                // The cast that follows only works while newslistview_item
                                // declares news_item_image as a SelfadaptionImageView; any other
                                // class throws ClassCastException.
                                viewCache.imageView = (ImageView) listItemView.findViewById(R.id.news_item_image);
                                ((SelfadaptionImageView) viewCache.imageView).setRatio(1.78F);
                                viewCache.timeView = (TextView) listItemView.findViewById(R.id.time);
                                viewCache.tagView = (TextView) listItemView.findViewById(R.id.tv_newsitem_tag);
                                viewCache.readCountTV = (TextView) listItemView.findViewById(R.id.readCount_tv);
                                viewCache.commentCountTV = (TextView) listItemView.findViewById(R.id.commentCount_tv);
                                viewCache.station = listItemView.findViewById(R.id.new_station);
                                listItemView.setTag(viewCache);
                            }
                        }
                    }
                    break;
                case TYPE_3:  //活动
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        listItemView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        activityItemViewCache = new ActivityItemViewCache();
                        activityItemViewCache.news_item_title = (TextView) listItemView.findViewById(R.id.news_item_title);
                        activityItemViewCache.activity_start_end_time = (TextView) listItemView.findViewById(R.id.time);
                        // Search-mode activity rows store null as the tag. The local holder still
                        // serves this call's binding, but the view is rebuilt the next time it
                        // comes back.
                        listItemView.setTag(null);
                    } else {
                        listItemView = inflater.inflate(R.layout.activitylist_item, parent, false);
                        activityItemViewCache = new ActivityItemViewCache();
                        activityItemViewCache.imageView_top = (ImageView) listItemView.findViewById(R.id.imageView_top);
                        activityItemViewCache.news_item_title = (TextView) listItemView.findViewById(R.id.news_item_title);
                        activityItemViewCache.activity_start_end_time = (TextView) listItemView.findViewById(R.id.activity_start_end_time);
                        activityItemViewCache.end_line = (TextView) listItemView.findViewById(R.id.end_line);
                        activityItemViewCache.end_assist = (TextView) listItemView.findViewById(R.id.end_assist);
                        activityItemViewCache.activity_status = (TextView) listItemView.findViewById(R.id.activity_status);
                        activityItemViewCache.number_entries = (TextView) listItemView.findViewById(R.id.number_entries);
                        listItemView.setTag(activityItemViewCache);
                    }
                    break;
                case TYPE_4:                //广告
                    // Ads use the same layout with or without keywords.
                    listItemView = inflater.inflate(R.layout.store_ad_item, parent, false);
                    adViewCache = new AdViewCache();
                    adViewCache.titleView = (TextView) listItemView.findViewById(R.id.imagelist_tv);
                    adViewCache.readCountTV = (TextView) listItemView.findViewById(R.id.readCount_tv);
                    adViewCache.image1 = (SelfadaptionImageView) listItemView.findViewById(R.id.iamgelist_iv1);
                    adViewCache.tag = (TextView) listItemView.findViewById(R.id.tv_newsitem_tag);
                    listItemView.setTag(adViewCache);
                    break;
                case TYPE_6:            //图文汇
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        listItemView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        imageItemViewCache = new ImageItemViewCache();
                        imageItemViewCache.image_title = (TextView) listItemView.findViewById(R.id.news_item_title);
                        imageItemViewCache.timeView = (TextView) listItemView.findViewById(R.id.time);
                        listItemView.setTag(null);
                    } else {
                        listItemView = inflater.inflate(R.layout.imagelistview_item, parent, false);

                        // Picture rows in QINGFENG style get 30dp side padding, against 32dp for
                        // text rows.
                        if (COLUMSTYLE_QINGFENG.equals(String.valueOf(this.columnStyle))) {
                            listItemView.setPadding(YxyUtils.dip2px(mContext, 30), 0, YxyUtils.dip2px(mContext, 30), 0);
                        }

                        imageItemViewCache = new ImageItemViewCache();
                        imageItemViewCache.image_title = (TextView) listItemView.findViewById(R.id.imagelist_tv);
                        imageItemViewCache.imagelist_image1 = (ImageView) listItemView.findViewById(R.id.iamgelist_iv1);
                        imageItemViewCache.imagelist_image2 = (ImageView) listItemView.findViewById(R.id.iamgelist_iv2);
                        imageItemViewCache.imagelist_image3 = (ImageView) listItemView.findViewById(R.id.iamgelist_iv3);
                        imageItemViewCache.timeView = (TextView) listItemView.findViewById(R.id.time);
                        imageItemViewCache.tag = (TextView) listItemView.findViewById(R.id.tv_newsitem_tag);
                        imageItemViewCache.readCountTV = (TextView) listItemView.findViewById(R.id.readCount_tv);
                        imageItemViewCache.commentCountTV = (TextView) listItemView.findViewById(R.id.commentCount_tv);
                        imageItemViewCache.station = (LinearLayout) listItemView.findViewById(R.id.image_station);
                        listItemView.setTag(imageItemViewCache);
                    }
                    break;
                case TYPE_7:            //专题
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        listItemView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) listItemView.findViewById(R.id.news_item_title);
                        viewCache.timeView = (TextView) listItemView.findViewById(R.id.time);
                        viewCache.imageView = (ImageView) listItemView.findViewById(R.id.news_item_image);
                        viewCache.abstractView = (TextView) listItemView.findViewById(R.id.news_item_abstract);
                        listItemView.setTag(viewCache);
                    } else {
                        listItemView = inflater.inflate(R.layout.newslistview_item_special, parent, false);
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) listItemView.findViewById(R.id.news_item_title);

                        if (COLUMSTYLE_QINGFENG.equals(String.valueOf(this.columnStyle))) {
                            listItemView.setPadding(YxyUtils.dip2px(mContext, 32), 0, YxyUtils.dip2px(mContext, 32), 0);
                            viewCache.titleView.setTextSize(17);
                        }

                        viewCache.abstractView = (TextView) listItemView.findViewById(R.id.news_item_abstract);
                        viewCache.imageView = (ImageView) listItemView.findViewById(R.id.news_item_image);
                        viewCache.timeView = (TextView) listItemView.findViewById(R.id.time);
                        viewCache.tagView = (TextView) listItemView.findViewById(R.id.tv_newsitem_tag);
                        viewCache.station = listItemView.findViewById(R.id.station);
                        viewCache.readCountTV = (TextView) listItemView.findViewById(R.id.readCount_tv);
                        listItemView.setTag(viewCache);
                    }
                    break;
                case TYPE_8:        //投票
                    listItemView = inflater.inflate(R.layout.ballotlistview_item, parent, false);
                    ballotItemViewCaceh = new BallotItemViewCaceh();
                    ballotItemViewCaceh.ballotImageView = (ImageView) listItemView.findViewById(R.id.ballot_imageView_top);
                    ballotItemViewCaceh.ballotTitleView = (TextView) listItemView.findViewById(R.id.ballot_item_title);
                    ballotItemViewCaceh.ballotAbstractView = (TextView) listItemView.findViewById(R.id.ballot_item_abstract);
                    listItemView.setTag(ballotItemViewCaceh);
                    break;
                case TYPE_9:    //积分商城
                    listItemView = inflater.inflate(R.layout.integralmall_gridview_item, parent, false);
                    intgralMallItemViewCache = new IntgralMallItemViewCache();
                    intgralMallItemViewCache.IntgralMallHotSign = (Button) listItemView.findViewById(R.id.integralmall_griditem_hotsign);
                    intgralMallItemViewCache.IntgralMallImage = (ImageView) listItemView.findViewById(R.id.integralmall_griditem_image);
                    intgralMallItemViewCache.IntgralMallTitle = (TextView) listItemView.findViewById(R.id.integralmall_griditem_title);
                    intgralMallItemViewCache.IntgralMallScore = (TextView) listItemView.findViewById(R.id.integralmall_griditem_integral);
                    intgralMallItemViewCache.IntgralMallSurplus = (TextView) listItemView.findViewById(R.id.integralmall_griditem_surplus);
                    listItemView.setTag(intgralMallItemViewCache);
                    break;
                case TYPE_10:  //旅游景点
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        listItemView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        viewSpotItemViewCache = new ViewSpotItemViewCache();
                        viewSpotItemViewCache.titleView = (TextView) listItemView.findViewById(R.id.news_item_title);
                        viewSpotItemViewCache.timeView = (TextView) listItemView.findViewById(R.id.time);
                        viewSpotItemViewCache.imageView = (ImageView) listItemView.findViewById(R.id.news_item_image);
                        viewSpotItemViewCache.discount = (TextView) listItemView.findViewById(R.id.tv_newsitem_discount);
                        viewSpotItemViewCache.position = (TextView) listItemView.findViewById(R.id.tv_newsitem_position);
                        listItemView.setTag(null);
                    } else {
                        listItemView = inflater.inflate(R.layout.newslistview_item_viewspot, parent, false);
                        viewSpotItemViewCache = new ViewSpotItemViewCache();
                        viewSpotItemViewCache.titleView = (TextView) listItemView.findViewById(R.id.news_item_title);
                        viewSpotItemViewCache.abstractView = (TextView) listItemView.findViewById(R.id.news_item_abstract);
                        viewSpotItemViewCache.imageView = (ImageView) listItemView.findViewById(R.id.news_item_image);
                        viewSpotItemViewCache.timeView = (TextView) listItemView.findViewById(R.id.time);
                        viewSpotItemViewCache.tag = (TextView) listItemView.findViewById(R.id.tv_newsitem_tag);
                        viewSpotItemViewCache.readCountTV = (TextView) listItemView.findViewById(R.id.readCount_tv);
                        viewSpotItemViewCache.discount = (TextView) listItemView.findViewById(R.id.tv_newsitem_discount);
                        viewSpotItemViewCache.position = (TextView) listItemView.findViewById(R.id.tv_newsitem_position);
                        listItemView.setTag(viewSpotItemViewCache);
                    }
                    break;
                case TYPE_11:
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        listItemView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) listItemView.findViewById(R.id.news_item_title);
                        viewCache.timeView = (TextView) listItemView.findViewById(R.id.time);
                        listItemView.setTag(viewCache);
                    } else {
                        listItemView = inflater.inflate(R.layout.newslistview_item, parent, false);
                        if (COLUMSTYLE_QINGFENG.equals(String.valueOf(this.columnStyle))) {
                            listItemView.setPadding(YxyUtils.dip2px(mContext, 30), 0, YxyUtils.dip2px(mContext, 30), 0);
                        }
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) listItemView.findViewById(R.id.news_item_title);
                        viewCache.abstractView = (TextView) listItemView.findViewById(R.id.news_item_abstract);
                        viewCache.imageView = (ImageView) listItemView.findViewById(R.id.news_item_image);
                        viewCache.timeView = (TextView) listItemView.findViewById(R.id.time);
                        viewCache.tagView = (TextView) listItemView.findViewById(R.id.tv_newsitem_tag);
                        viewCache.readCountTV = (TextView) listItemView.findViewById(R.id.readCount_tv);
                        viewCache.commentCountTV = (TextView) listItemView.findViewById(R.id.commentCount_tv);
                        viewCache.station = listItemView.findViewById(R.id.new_station);
                        listItemView.setTag(viewCache);
                    }
                    break;
                case TYPE_SUBCOLUMN:    // 头栏目
                    listItemView = new MyGridView(mContext);
                    channelHead = new ViewCacheHeadChannel();
                    channelHead.channelHeaderView = (GridView) listItemView;
                    channelHead.channelHeaderView.setLayoutParams(
                            new AbsListView.LayoutParams(
                                    AbsListView.LayoutParams.FILL_PARENT,
                                    AbsListView.LayoutParams.WRAP_CONTENT));
                    // The grid's data is fixed here. The bind step does nothing for TYPE_SUBCOLUMN, so
                    // a recycled grid keeps the adapter built from itemColumns when it was created.
                    channelHead.channelHeaderView.setAdapter(new MyGridViewAdapter(itemColumns));
                    // Four channels per grid row: 10 channels fill rows of 4, 4 and 2.
                    channelHead.channelHeaderView.setNumColumns(4);
                    listItemView.setTag(channelHead);
                    break;
                case TYPE_12:    //政事
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        listItemView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) listItemView.findViewById(R.id.news_item_title);
                        viewCache.timeView = (TextView) listItemView.findViewById(R.id.time);
                        listItemView.setTag(viewCache);
                    } else {
                        listItemView = inflater.inflate(R.layout.politicalsituation_list, parent, false);
                        politicalSituationViewCache = new PoliticalSituationViewCache();
                        politicalSituationViewCache.pslist_userphoto = (ImageView) listItemView.findViewById(R.id.pslist_photo);
                        politicalSituationViewCache.pslist_username = (TextView) listItemView.findViewById(R.id.pslist_username);
                        politicalSituationViewCache.pslit_userinfo = (TextView) listItemView.findViewById(R.id.pslist_info);
                        politicalSituationViewCache.pslist_text = (TextView) listItemView.findViewById(R.id.pslist_text);
                        listItemView.setTag(politicalSituationViewCache);
                    }
                    break;
                case TYPE_13:
                    holder = new Holder();
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        listItemView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        holder.textView = (TextView) listItemView.findViewById(R.id.news_item_title);
                        holder.time = (TextView) listItemView.findViewById(R.id.time);
                        listItemView.setTag(null);
                    } else {
                        // Inflated with a null root, so the layout_ attributes on the XML root are
                        // not applied, and ListView gives the view default layout params.
                        listItemView = inflater.inflate(R.layout.gjdw_imagelist_big1, null);
                        holder.imageView1 = (ImageView) listItemView.findViewById(R.id.iamgelist_iv1);
                        holder.commentCountTV = (TextView) listItemView.findViewById(R.id.commentCount_tv);
                        holder.imageView2 = (ImageView) listItemView.findViewById(R.id.iamgelist_iv2);
                        holder.imageView3 = (ImageView) listItemView.findViewById(R.id.iamgelist_iv3);
                        holder.gridLinearLayout = (RelativeLayout) listItemView.findViewById(R.id.grid_linearlayout);
                        holder.textView = (TextView) listItemView.findViewById(R.id.image_item_textview);
                        holder.count_pic_tv = (TextView) listItemView.findViewById(R.id.count_pic_tv);
                        holder.time = (TextView) listItemView.findViewById(R.id.time);
                        holder.readCount_tv = (TextView) listItemView.findViewById(R.id.readCount_tv);
                        holder.tag = (TextView) listItemView.findViewById(R.id.tv_newsitem_tag);
                        holder.station = listItemView.findViewById(R.id.new_station);
                        listItemView.setTag(holder);
                    }
                    break;
                case TYPE_COLUMN_ICON:        // 栏目头图
                    // columnIconImage is a field, so it always points at the header image created
                    // most recently. The bind step for TYPE_COLUMN_ICON loads into that field, not
                    // into the view passed in. The height is 0.4531 of the width, so a view 1080 px
                    // wide is about 489 px tall.
                    columnIconImage = new DynamicHeightImageView(mContext);
                    //设置图片的高跟宽的比值
                    columnIconImage.setHeightRatio(0.4531);
                    columnIconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // No tag is set on this view, so every call for TYPE_COLUMN_ICON creates a new
                    // DynamicHeightImageView.
                    listItemView = columnIconImage;
                    break;
                case TYPE_2_BIG:
                case TYPE_11_BIG:
                case TYPE_5_BIG:
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        listItemView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) listItemView.findViewById(R.id.news_item_title);
                        viewCache.timeView = (TextView) listItemView.findViewById(R.id.time);
                        listItemView.setTag(viewCache);
                    } else {
                        listItemView = inflater.inflate(R.layout.xinhua_newlist_big, parent, false);
                        if (COLUMSTYLE_QINGFENG.equals(String.valueOf(this.columnStyle))) {
                            listItemView.setPadding(YxyUtils.dip2px(mContext, 30), 0, YxyUtils.dip2px(mContext, 30), 0);
                        }
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) listItemView.findViewById(R.id.news_item_title);
                        viewCache.abstractView = (TextView) listItemView.findViewById(R.id.news_item_abstract);
                        viewCache.imageView = (ImageView) listItemView.findViewById(R.id.news_item_image);
                        viewCache.timeView = (TextView) listItemView.findViewById(R.id.time);
                        viewCache.tagView = (TextView) listItemView.findViewById(R.id.tv_newsitem_tag);
                        viewCache.readCountTV = (TextView) listItemView.findViewById(R.id.readCount_tv);
                        viewCache.commentCountTV = (TextView) listItemView.findViewById(R.id.commentCount_tv);
                        viewCache.station = listItemView.findViewById(R.id.new_station);
                        listItemView.setTag(viewCache);
                    }
                    break;
                case TYPE_6_BIG:
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        listItemView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        imageItemViewCache = new ImageItemViewCache();
                        imageItemViewCache.image_title = (TextView) listItemView.findViewById(R.id.news_item_title);
                        imageItemViewCache.timeView = (TextView) listItemView.findViewById(R.id.time);
                        listItemView.setTag(null);
                    } else {
                        listItemView = inflater.inflate(R.layout.xinhua_imagelist_big, parent, false);

                        if (COLUMSTYLE_QINGFENG.equals(String.valueOf(this.columnStyle))) {
                            listItemView.setPadding(YxyUtils.dip2px(mContext, 30), 0, YxyUtils.dip2px(mContext, 30), 0);
                        }

                        imageItemViewCache = new ImageItemViewCache();
                        imageItemViewCache.image_title = (TextView) listItemView.findViewById(R.id.imagelist_tv);
                        imageItemViewCache.imagelist_image1 = (ImageView) listItemView.findViewById(R.id.iamgelist_iv1);
                        imageItemViewCache.imagelist_image2 = (ImageView) listItemView.findViewById(R.id.iamgelist_iv2);
                        imageItemViewCache.imagelist_image3 = (ImageView) listItemView.findViewById(R.id.iamgelist_iv3);
                        imageItemViewCache.timeView = (TextView) listItemView.findViewById(R.id.time);
                        imageItemViewCache.tag = (TextView) listItemView.findViewById(R.id.tv_newsitem_tag);
                        imageItemViewCache.readCountTV = (TextView) listItemView.findViewById(R.id.readCount_tv);
                        imageItemViewCache.commentCountTV = (TextView) listItemView.findViewById(R.id.commentCount_tv);
                        imageItemViewCache.station = (LinearLayout) listItemView.findViewById(R.id.image_station);
                        listItemView.setTag(imageItemViewCache);
                    }
                    break;
                //数聚头条
                case TYPE_YOUJIA:
                    // Built with null as the second argument and never rebound; its content comes
                    // only from the values passed here.
                    listItemView = new DataColumnHeaderView(mContext, null, thisParentColumnId,
                            thisParentColumnName, columnId);
                    viewDataColumnHead = new ViewDataColumnCacheHead();
                    viewDataColumnHead.dataColumnHeaderView = (DataColumnHeaderView) listItemView;
                    listItemView.setTag(viewDataColumnHead);
                    break;
                case TYPE_QINGFENG://频道栏目带频道列表
                    qingfengViewChannel = new ViewQingfengHeadChannel();
                    qingfengViewChannel.ll = new LinearLayout(mContext);
                    qingfengViewChannel.ll.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                    // 10dp bottom padding separates this block from the next row.
                    qingfengViewChannel.ll.setPadding(0, 0, 0, YxyUtils.dip2px(mContext, 10));
                    qingfengViewChannel.ll.setOrientation(LinearLayout.VERTICAL);
                    qingfengViewChannel.channelHeaderView = new MyGridView(mContext);
                    qingfengViewChannel.channelHeaderView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // 8dp side and 30dp top and bottom padding around the grid, with 20dp between
                    // grid rows.
                    qingfengViewChannel.channelHeaderView.setPadding(YxyUtils.dip2px(mContext, 8), YxyUtils.dip2px(mContext, 30), YxyUtils.dip2px(mContext, 8), YxyUtils.dip2px(mContext, 30));
                    // As with TYPE_SUBCOLUMN, the grid adapter is set only when the view is created.
                    qingfengViewChannel.channelHeaderView.setAdapter(new MyGridViewAdapter(itemColumns));
                    qingfengViewChannel.channelHeaderView.setNumColumns(4);
                    qingfengViewChannel.channelHeaderView.setVerticalSpacing(YxyUtils.dip2px(mContext, 20));

                    qingfengViewChannel.divider = new View(mContext);
                    qingfengViewChannel.divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, YxyUtils.dip2px(mContext, 1)));
                    qingfengViewChannel.divider.setBackgroundResource(R.color.theme_color);

                    // The grid is added before the divider, so the 1dp line sits under the
                    // channels.
                    qingfengViewChannel.ll.addView(qingfengViewChannel.channelHeaderView);
                    qingfengViewChannel.ll.addView(qingfengViewChannel.divider);

                    listItemView = qingfengViewChannel.ll;
                    listItemView.setTag(qingfengViewChannel);
                    break;
                default:
                    break;

            }
        } else {
            // Each case here must cast to the same holder class that the creation switch stored
            // for that type; any other class throws ClassCastException. The search and normal
            // layouts of a type share one holder class for this reason.
            switch (type) {
                case TYPE_1:
                    // The column style is checked again here, so the header holder cast only
                    // matches while currentColumn and isNewHeaderView give the same answer as when
                    // the view was created.
                    if (currentColumn != null && currentColumn.getColumnStyle() == 205) {
                        locHead = (ViewLocCacheHead) listItemView.getTag();
                    } else if (currentColumn != null && currentColumn.getColumnStyle() == 212) {
                        viewDataColumnHead = (ViewDataColumnCacheHead) listItemView.getTag();
                    } else if (currentColumn != null && currentColumn.getColumnStyle() == 108) {        //"政事"栏目
                        viewPSHead = (ViewPSCacheHead) listItemView.getTag();
                    } else if (isNewHeaderView != null && (isNewHeaderView.equals("yes"))) {
                        newHead = (ViewNewCacheHead) listItemView.getTag();
                    } else {
                        headLine = (ViewCacheHeadLine) listItemView.getTag();
                    }
                    break;
                case TYPE_QINGFENG://频道栏目带频道列表
                    qingfengViewChannel = (ViewQingfengHeadChannel) listItemView.getTag();
                    break;
                case TYPE_2:
                case TYPE_5:
                case TYPE_7:
                case TYPE_11:
                case TYPE_2_BIG:
                case TYPE_11_BIG:
                case TYPE_5_BIG:
                    viewCache = (ViewCache) listItemView.getTag();
                    break;
                case TYPE_6:
                case TYPE_6_BIG:
                    imageItemViewCache = (ImageItemViewCache) listItemView.getTag();
                    break;
                case TYPE_SUBCOLUMN:    // 栏目
                    channelHead = (ViewCacheHeadChannel) listItemView.getTag();
                    break;
                case TYPE_4:            //广告
                    adViewCache = (AdViewCache) listItemView.getTag();
                    break;
                case TYPE_3:    //活动
                    activityItemViewCache = (ActivityItemViewCache) listItemView.getTag();
                    break;
                case TYPE_9:    //积分商城
                    intgralMallItemViewCache = (IntgralMallItemViewCache) listItemView.getTag();
                    break;
                case TYPE_8:    //投票
                    ballotItemViewCaceh = (BallotItemViewCaceh) listItemView.getTag();
                    break;
                case TYPE_10:    //旅游景点
                    viewSpotItemViewCache = (ViewSpotItemViewCache) listItemView.getTag();
                    break;
                case TYPE_12:    //政事
                    politicalSituationViewCache = (PoliticalSituationViewCache) listItemView.getTag();
                    break;
                case TYPE_13:
                    holder = (Holder) listItemView.getTag();
                    break;
                case TYPE_YOUJIA:
                    viewDataColumnHead = (ViewDataColumnCacheHead) listItemView.getTag();
                    break;
                default:
                    break;
            }
        }
        switch (type) {
            case TYPE_1:
                // These three header styles got their data in their constructors, so no slides are
                // built for them.
                if (currentColumn != null && (currentColumn.getColumnStyle() == 108 || currentColumn.getColumnStyle() == 205 || currentColumn.getColumnStyle() == 212)) {
                    break;
                }
                // New lists on every bind replace the public fields. The header views receive them
                // through updateDataSet at the end of this case.
                imageViews = new ArrayList<ImageView>();
                pagetitles = new String[topArticleNum];
                pageData = new ArrayList<HashMap<String, String>>();

                // One slide per top article. GetTopIndex(i) gives the dataList index for slide i.
                // Two top articles get each image twice, so the pages on both sides of the
                // current one never need the same image view.
                for (int i = 0; i < (topArticleNum == 2 ? 4 : topArticleNum); i++) {
                    final int currentId = GetTopIndex(i % topArticleNum);
                    final HashMap<String, String> map = dataList.get(currentId);
                    // topDataList gains one entry per slide each time the header row is bound.
                    if (i < topArticleNum)
                        topDataList.add(map);
                    String imageName = null;
                    // Both branches try picBig, then picMiddle, then picSmall.
                    if (isMainView) {
                        imageName = MapUtils.getString(map, "picBig");
                        if (StringUtils.isBlank(imageName)) {
                            imageName = MapUtils.getString(map, "picMiddle");
                        }
                        if (StringUtils.isBlank(imageName)) {
                            imageName = MapUtils.getString(map, "picSmall");
                        }
                    } else {
                        imageName = MapUtils.getString(map, "picBig");
                        if (StringUtils.isBlank(imageName)) {
                            imageName = MapUtils.getString(map, "picMiddle");
                        }
                        if (StringUtils.isBlank(imageName)) {
                            imageName = MapUtils.getString(map, "picSmall");
                        }
                    }
                    // A blank name becomes null, so the checks that follow see a single empty
                    // value.
                    if (StringUtils.isBlank(imageName)) {
                        imageName = null;
                    }
                    ImageView imageView = new ImageView(mContext);
                    imageView.setLayoutParams(new FrameLayout.LayoutParams((FrameLayout.LayoutParams.WRAP_CONTENT), FrameLayout.LayoutParams.WRAP_CONTENT));
                    // Without isChecked a non-blank picture always loads. With isChecked, is2Gor3G
                    // blocks the load and leaves only the default picture.
                    if (!NewsAdapter.isChecked) {
                        Log.i("NewsAdapter", "TYPE_1===NewsAdapter imageUrl == " + imageName);
                        if (StringUtils.isBlank(imageName)) {
                            // On the main view a slide with no picture gets no default drawable.
                            if (!isMainView) {
                                imageView.setImageResource(R.drawable.list_image_default_big);
                            }
                        } else {
                            Glide.with(activity)
                                    .load(imageName)
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.list_image_default_big)
                                    .into(imageView);
                        }

                    } else {
                        if (NewsAdapter.is2Gor3G) {
                            if (!isMainView) {
                                imageView.setImageResource(R.drawable.list_image_default_big);
                            }
                        } else {
                            if (StringUtils.isBlank(imageName)) {
                                if (!isMainView) {
                                    imageView.setImageResource(R.drawable.list_image_default_big);
                                }
                            } else {
                                Glide.with(activity)
                                        .load(imageName)
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.list_image_default_big)
                                        .into(imageView);
                            }
                        }
                    }
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    final String url = imageName;
                    final String headerType = MapUtils.getString(map, "articleType");
                    Log.i("AAA", "AAAAAA-headerType-0:" + (currentColumn == null ? null : currentColumn.getColumnStyle()));
                    if (currentColumn == null || (currentColumn.getColumnStyle() != 205 && currentColumn.getColumnStyle() != 212)) {
                        // articleType "61" goes to dealImageItemClick. Otherwise a contentUrl
                        // containing "getArticleContent" goes to dealItemClick, and anything else
                        // goes to dealAdItemClick.
                        if (headerType.equalsIgnoreCase("61")) {

                            imageView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Log.i("AAA", "AAAAAA-headerType-2:" + headerType);
                                    dealImageItemClick(null, null, map, currentId);
                                }
                            });

                        } else if (MapUtils.getString(map, "contentUrl").contains("getArticleContent")) {

                            imageView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Log.i("AAA", "AAAAAA-headerType-4:" + headerType);
                                    dealItemClick(null, null, map, currentId, url);
                                }
                            });
                        } else {

                            imageView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Log.i("AAA", "AAAAAA-headerType-5:" + headerType);
                                    dealAdItemClick(null, null, map, currentId);
                                }
                            });
                        }
                    }
                    imageViews.add(imageView);
                    if (i >= topArticleNum)
                        continue;
                    // pagetitles feeds HeaderView and LocHeaderView. pageData, which holds title,
                    // countClick, time and tag for each slide, feeds NewHeaderView.
                    pagetitles[i] = MapUtils.getString(map, "title");
                    HashMap<String, String> p = new HashMap<String, String>();
                    p.put("title", MapUtils.getString(map, "title"));
                    p.put("countClick", MapUtils.getString(map, "countClick"));
                    String timer = DateUtils.transRelativeTime(MapUtils.getString(map, "publishtime"));

                    if (!StringUtils.isBlank(MapUtils.getString(map, "isRel"))) {
                        // parseInt throws NumberFormatException for non-numeric text such as "1a".
                        // Blank text is skipped by the check, and isRel then keeps its earlier
                        // value.
                        isRel = Integer.parseInt(MapUtils.getString(map, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(map, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(map, "colName");
                        // Keeps only the text after the last "~": "A~B~C" gives "C". With no "~",
                        // lastIndexOf returns -1, the start becomes 0, and the whole string stays.
                        tag = tag.substring(tag.lastIndexOf("~") + 1);
                    }
                    p.put("time", timer);
                    p.put("tag", tag);
                    pageData.add(p);
                }
                if (currentColumn != null && currentColumn.getColumnStyle() == 205) {
                    locHead.locheaderView.updateDataSet(imageViews, pagetitles);
                } else if (isNewHeaderView != null && (isNewHeaderView.equals("yes"))) {
                    newHead.newHeaderView.updateDataSet(imageViews, pageData);
                } else {
                    headLine.headerView.updateDataSet(imageViews, pagetitles);
                }
                break;
            case TYPE_2:                //图文
            case TYPE_5:
            case TYPE_2_BIG:
            case TYPE_5_BIG: {
                int listPosition = position;
                // With showYoujia, one extra row sits among the early positions, so every position
                // above 3 is moved back by one before the data index is worked out. Positions 3
                // and 4 both give listPosition 3, and position 6 gives 5. The same step is
                // repeated in every binding case and must stay identical in all of them.
                if (showYoujia && position > 3) {
                    listPosition = position - 1;
                }
                final int itemId;
                // Style 210 always assumes exactly one leading row and ignores realIndex. Other
                // styles subtract realIndex and pass the result through GetListIndex. Example:
                // showYoujia on, top articles present, position 6 gives listPosition 5 and then
                // GetListIndex(4). With style 210 the same position gives itemId 4 directly.
                if (210 == this.columnStyle) {
                    itemId = listPosition - 1;
                } else {
                    itemId = GetListIndex(listPosition - realIndex);
                }
                Log.i("AAA", columnId + "AAA-city-currentID:" + position + "---" + itemId);
                Log.i("AAA", "AAA-city-dataListsize:" + dataList.size());
                // itemId must be between 0 and dataList.size() - 1. Otherwise get throws
                // IndexOutOfBoundsException, so the counts behind getItemViewType and the position
                // arithmetic must agree with dataList.
                final HashMap<String, String> map1 = dataList.get(itemId);

                String title1 = MapUtils.getString(map1, "title");
                String timer1 = DateUtils.transRelativeTime(MapUtils.getString(map1, "publishtime"));

                if (viewCache.timeView != null) {
                    viewCache.timeView.setText(timer1);
                }
                String countClick1 = MapUtils.getString(map1, "countClick");
                String commentCount1 = MapUtils.getString(map1, "commentCount");

                setViewDispaly(viewCache, true, true, true);

                if (viewCache.readCountTV != null) {
                    // Click count followed by the suffix meaning "people read".
                    viewCache.readCountTV.setText(countClick1 + "人阅读");
                }
                if (viewCache.commentCountTV != null) {
                    viewCache.commentCountTV.setText(commentCount1);
                }
                // In search mode the title goes through RegexStringUtils.markString and is
                // rendered with Html.fromHtml, so markup in the result is interpreted, not shown
                // as text.
                if (mKeyWords != null && mKeyWords.size() > 0) {
                    String newTitle = RegexStringUtils.markString(mKeyWords, title1);
                    viewCache.titleView.setText(Html.fromHtml(newTitle));
                } else {
                    viewCache.titleView.setText(title1);
                }
                // tagView and station are shown or hidden together, so a layout that has a tag
                // view must also have the station view.
                if (viewCache.tagView != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(map1, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(map1, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(map1, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(map1, "colName");
                        tag = tag.substring(tag.lastIndexOf("~") + 1);
                    }
                    Log.i("NewsAdapter", "tag===" + tag);
                    if (!StringUtils.isBlank(tag)) {
                        viewCache.tagView.setText(tag);
                        viewCache.tagView.setVisibility(View.VISIBLE);
                        viewCache.station.setVisibility(View.VISIBLE);
                    } else {
                        viewCache.tagView.setVisibility(View.GONE);
                        viewCache.station.setVisibility(View.GONE);
                    }
                }
                String imageUrl = "";
                if (!isFromMaintain) {
                    // isBigMode 0 tries picSmall first and uses the small logo placeholder. The
                    // other branch tries picMiddle first.
                    if (isBigMode == 0) {
                        String picUrl = MapUtils.getString(map1, "picSmall");
                        if (StringUtils.isBlank(picUrl)) {
                            picUrl = MapUtils.getString(map1, "picMiddle");
                        }
                        if (StringUtils.isBlank(picUrl)) {
                            picUrl = MapUtils.getString(map1, "picBig");
                        }

                        if (!StringUtils.isBlank(picUrl)) {
                            if (viewCache.imageView != null) {
                                imageUrl = "" + picUrl;
                                viewCache.imageView.setVisibility(View.VISIBLE);
                                if (!NewsAdapter.isChecked) {
                                    // indexOf looks for "http" anywhere in the text, not only at
                                    // the start. "/img/a.jpg" becomes pubServer + "/img/a.jpg",
                                    // while "/img/http_a.jpg" counts as absolute and gets no
                                    // prefix.
                                    if (imageUrl.indexOf("http") < 0) {
                                        imageUrl = pubServer + imageUrl;
                                    }
                                    // The placeholder is set before Glide starts, so a recycled
                                    // row does not keep showing the previous row's picture while
                                    // the new one loads.
                                    viewCache.imageView.setImageResource(R.drawable.nflogo);
                                    if (!StringUtils.isBlank(imageUrl)) {
                                        Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
                                        Glide.with(activity)
                                                .load(imageUrl)
                                                .centerCrop()
                                                .crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.nflogo)
                                                .into(viewCache.imageView);
                                    }
                                } else {
                                    // With isChecked and is2Gor3G both true, the click gets an
                                    // empty image URL and the logo stays.
                                    if (NewsAdapter.is2Gor3G) {
                                        imageUrl = "";
                                        viewCache.imageView.setImageResource(R.drawable.nflogo);
                                    } else {
                                        if (imageUrl.indexOf("http") < 0) {
                                            imageUrl = pubServer + imageUrl;
                                        }
                                        viewCache.imageView.setImageResource(R.drawable.nflogo);
                                        if (!StringUtils.isBlank(imageUrl)) {
                                            Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
                                            Glide.with(activity)
                                                    .load(imageUrl)
                                                    .centerCrop()
                                                    .crossFade()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .placeholder(R.drawable.nflogo)
                                                    .into(viewCache.imageView);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (viewCache.imageView != null) {
                                viewCache.imageView.setVisibility(View.GONE);
                                viewCache.imageView.setImageResource(R.drawable.nflogo);
                            }
                        }
                    } else {
                        String picUrl = MapUtils.getString(map1, "picMiddle");
                        if (StringUtils.isBlank(picUrl)) {
                            picUrl = MapUtils.getString(map1, "picBig");
                        }
                        if (StringUtils.isBlank(picUrl)) {
                            picUrl = MapUtils.getString(map1, "picSmall");
                        }
                        if (!StringUtils.isBlank(picUrl)) {
                            if (viewCache.imageView != null) {
                                imageUrl = "" + picUrl;
                                viewCache.imageView.setVisibility(View.VISIBLE);
                                if (!NewsAdapter.isChecked) {
                                    if (imageUrl.indexOf("http") < 0) {
                                        imageUrl = pubServer + imageUrl;
                                    }
                                    viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
                                    if (!StringUtils.isBlank(imageUrl)) {
                                        Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
                                        Glide.with(activity)
                                                .load(imageUrl)
                                                .crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.list_image_default_big)
                                                .into(viewCache.imageView);
                                    }
                                } else {
                                    if (NewsAdapter.is2Gor3G) {
                                        imageUrl = "";
                                        viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
                                    } else {
                                        if (imageUrl.indexOf("http") < 0) {
                                            imageUrl = pubServer + imageUrl;
                                        }
                                        viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
                                        if (!StringUtils.isBlank(imageUrl)) {
                                            Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
                                            Glide.with(activity)
                                                    .load(imageUrl)
                                                    .crossFade()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .placeholder(R.drawable.list_image_default_big)
                                                    .into(viewCache.imageView);
                                        }
                                    }
                                }
                            }
                        } else if (viewCache.imageView != null) {
                            viewCache.imageView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    //维修列表隔行换色
                    switch (itemId % 2) {
                        // Even itemIds get a white background and odd ones fix_item. Java's %
                        // keeps the sign, so a negative itemId gives -1 and leaves the background
                        // as it was.
                        case 0:
                            listItemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                            break;
                        case 1:
                            listItemView.setBackgroundColor(mContext.getResources().getColor(R.color.fix_item));
                            break;
                        default:
                            break;
                    }

                }
                if (!isFromVideo && this.columnStyle != 203) {
                    // The catch also absorbs the NullPointerException thrown for the search
                    // layout, which has no abstract view, and a missing string resource.
                    try {
                        //读取配置文件是否设置显示摘要
                        if (!"false".equals(mContext.getString(R.string.show_news_item_abstract))) {
                            String attAbstract = MapUtils.getString(map1, "attAbstract");
                            if (!StringUtils.isBlank(attAbstract)) {
                                viewCache.abstractView.setText(attAbstract);
                            } else {
                                viewCache.abstractView.setText(MapUtils.getString(map1, "title"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Video rows have no abstract view, and maintain rows have no time view, so each
                // branch only touches views its layout has.
                if (NewsAdapter.fontStyle == 0) {
                    if (isFromVideo || this.columnStyle == 203) {
                        //视频
                        viewCache.titleView.setTypeface(Typeface.DEFAULT);
                        viewCache.timeView.setTypeface(Typeface.DEFAULT);
                    } else if (isFromMaintain) {
                        viewCache.titleView.setTypeface(Typeface.DEFAULT);
                        viewCache.abstractView.setTypeface(Typeface.DEFAULT);
                    } else {
                        viewCache.titleView.setTypeface(Typeface.DEFAULT);
                        viewCache.abstractView.setTypeface(Typeface.DEFAULT);
                        viewCache.timeView.setTypeface(Typeface.DEFAULT);
                    }
                } else if (NewsAdapter.fontStyle == 1 && !isFromVideo && !isFromMaintain) {
                    viewCache.titleView.setTypeface(readApp.getTypeface());
                    viewCache.abstractView.setTypeface(readApp.getTypeface());
                    viewCache.timeView.setTypeface(readApp.getTypeface());
                }
                final TextView titleView1 = viewCache == null ? null : viewCache.titleView;
                final TextView abstractView1 = viewCache == null ? null : viewCache.abstractView;
                final String url1 = imageUrl;

                // TYPE_5 and TYPE_5_BIG open through dealAdItemClick. TYPE_2 and TYPE_2_BIG open
                // through dealItemClick with the resolved image URL, which is empty when no picture
                // was loaded.
                listItemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.i("NewsAdapter", "NewsAdapter4-type-" + getItemViewType(position));
                        if (4 != type && 18 != type) {
                            dealItemClick(titleView1, abstractView1, map1, itemId, url1);
                        } else {
                            dealAdItemClick(titleView1, abstractView1, map1, itemId);
                        }
                    }
                });
                // Runs only when ReadStatusHelper.isReadStatusMarked is true. Read rows turn grey.
                // Unread rows get the normal colours back, which matters for recycled views.
                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(map1, "fileId"))) {
                        if (viewCache.titleView != null) {
                            viewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if (viewCache.abstractView != null) {
                            viewCache.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (viewCache.titleView != null) {
                            viewCache.titleView.setTextColor(Color.parseColor("#4D4948"));
                        }
                        if (isFromMaintain) {
                            if (viewCache.abstractView != null) {
                                viewCache.abstractView.setTextColor(Color.parseColor("#3D7FBE"));
                            }
                        } else {
                            if (viewCache.abstractView != null) {
                                viewCache.abstractView.setTextColor(Color.parseColor("#8A8D94"));
                            }
                        }
                    }
                }
                // QINGFENG columns never show the list picture. This runs after the load has
                // started, so it only hides the view.
                if (COLUMSTYLE_QINGFENG.equals(String.valueOf(this.columnStyle))) {
                    viewCache.imageView.setVisibility(View.GONE);
                }
                break;
            }
            case TYPE_3: {        // 活动
                int listPosition = position;
                if (showYoujia && position > 3) {
                    listPosition = position - 1;
                }
                final int itemId;
                if (210 == this.columnStyle) {
                    itemId = listPosition - 1;
                } else {
                    itemId = GetListIndex(listPosition - realIndex);
                }
                final HashMap<String, String> map6 = dataList.get(itemId);
                String title6 = MapUtils.getString(map6, "title");
                activityItemViewCache.news_item_title.setText(title6);
                String imageUrl6 = "";
                if (isFromSearch) {
                    activityItemViewCache.imageView_top.setVisibility(View.GONE);
                    activityItemViewCache.activity_status.setVisibility(View.GONE);
                    activityItemViewCache.number_entries.setVisibility(View.GONE);
                    activityItemViewCache.news_item_title.setVisibility(View.GONE);
                    activityItemViewCache.activity_start_end_time.setVisibility(View.GONE);
                } else {
                    String picUrl6 = MapUtils.getString(map6, "picSmall");
                    if (StringUtils.isBlank(picUrl6)) {
                        picUrl6 = MapUtils.getString(map6, "picMiddle");
                    }
                    if (StringUtils.isBlank(picUrl6)) {
                        picUrl6 = MapUtils.getString(map6, "picBig");
                    }
                    if (!StringUtils.isBlank(picUrl6)) {
                        imageUrl6 = "" + picUrl6;
                        activityItemViewCache.imageView_top.setVisibility(View.VISIBLE);
                        if (!NewsAdapter.isChecked) {
                            if (imageUrl6.indexOf("http") < 0) {
                                imageUrl6 = pubServer + imageUrl6;
                            }
                            if (!StringUtils.isBlank(imageUrl6)) {
                                Glide.with(activity)
                                        .load(imageUrl6)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(activityItemViewCache.imageView_top);
                            }
                        } else {
                            if (NewsAdapter.is2Gor3G) {
                                imageUrl6 = "";
                                activityItemViewCache.imageView_top.setBackgroundResource(R.drawable.default_grid);
                            } else {
                                if (imageUrl6.indexOf("http") < 0) {
                                    imageUrl6 = pubServer + imageUrl6;
                                }
                                if (!StringUtils.isBlank(imageUrl6)) {
                                    Glide.with(activity)
                                            .load(imageUrl6)
                                            .centerCrop()
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.nflogo)
                                            .into(activityItemViewCache.imageView_top);
                                }
                            }
                        }
                    } else {
                        activityItemViewCache.imageView_top.setVisibility(View.GONE);
                    }
                }
                String extProperty6 = MapUtils.getString(map6, "extproperty");
                String endTime = null, startTime = null, inteCount = "", nowCount = "";
                // extproperty is expected to be a JSON object wrapped in one extra character on
                // each side. The first and last characters are dropped before parsing, so
                // "[{...}]" becomes "{...}". An empty string skips all of this and hides the time
                // view.
                if (extProperty6.length() > 0) {
                    String substring = extProperty6.substring(1, extProperty6.length() - 1);
                    JSONObject json = null;
                    // If parsing fails, json stays null. The next block then throws
                    // NullPointerException inside its own try, so the start and end times stay
                    // null and both counts stay empty.
                    try {
                        json = new JSONObject(substring);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        endTime = json.getString("endTime");
                        startTime = json.getString("stratTime");
                        inteCount = json.getString("inteCount");
                        nowCount = json.getString("nowCount");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Shown as current count over limit: nowCount 12 and inteCount 50 give
                    // "12/50". After a failed parse it reads "/".
                    activityItemViewCache.number_entries.setText(nowCount + "/" + inteCount);
                    activityItemViewCache.activity_start_end_time.setVisibility(View.VISIBLE);
                    activityItemViewCache.activity_start_end_time.setText("活动时间:" + startTime);
                    activityItemViewCache.activity_start_end_time.setTextColor(activity.getResources().getColor(R.color.activity_start_end_time));
                    Date date = new Date();
                    // endTime must be a four-digit year, month and day, then hours and minutes,
                    // separated as in the pattern. A null or unparsable value throws inside the
                    // try, which leaves the status view with whatever text and colour the recycled
                    // view had.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    activityItemViewCache.end_line.setVisibility(View.GONE);
                    activityItemViewCache.end_assist.setVisibility(View.GONE);
                    try {
                        // Only an end time strictly later than now counts as running. An end time
                        // at or before the current moment shows the ended status with a grey
                        // background.
                        if (sdf.parse(endTime).after(date)) {
                            activityItemViewCache.activity_status.setText("进行中");
                            activityItemViewCache.activity_status.setBackgroundColor(activity.getResources().getColor(R.color.activity_status_background));
                        } else {
                            activityItemViewCache.activity_status.setText("已结束");
                            activityItemViewCache.activity_status.setBackgroundColor(Color.GRAY);
                            String str = itemId + "";
                            if ("".equals(endActivity) || str.equals(endActivity)) {
                                activityItemViewCache.end_line.setVisibility(View.VISIBLE);
                                activityItemViewCache.end_assist.setVisibility(View.VISIBLE);
                                endActivity = str;
                            }
                        }
                    } catch (Exception e) {
                    }

                } else {
                    activityItemViewCache.activity_start_end_time.setVisibility(View.GONE);
                }
                if (NewsAdapter.fontStyle == 0) {
                    activityItemViewCache.news_item_title.setTypeface(Typeface.DEFAULT);
                    activityItemViewCache.activity_start_end_time.setTypeface(Typeface.DEFAULT);
                    activityItemViewCache.activity_status.setTypeface(Typeface.DEFAULT);
                    activityItemViewCache.end_line.setTypeface(Typeface.DEFAULT);
                } else if (NewsAdapter.fontStyle == 1) {
                    // The font is loaded from assets on every bind of an activity row.
                    final Typeface tfMediam = Typeface.createFromAsset(activity.getAssets(), "fonts/FZLTZHUNH_GB18030_YS.ttf");
                    activityItemViewCache.news_item_title.setTypeface(tfMediam);
                    activityItemViewCache.activity_start_end_time.setTypeface(tfMediam);
                    activityItemViewCache.activity_status.setTypeface(tfMediam);
                    activityItemViewCache.end_line.setTypeface(tfMediam);
                }

                String contentUrl6 = MapUtils.getString(map6, "contentUrl");
                final TextView titleView6 = activityItemViewCache == null ? null : activityItemViewCache.news_item_title;
                // A contentUrl containing "getArticleContent" opens as an article with the picture
                // URL. Any other URL opens through the ad handler.
                if (contentUrl6.contains("getArticleContent")) {
                    final String url6 = imageUrl6;
                    listItemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dealItemClick(titleView6, null, map6, itemId, url6);
                        }
                    });
                } else {
                    listItemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dealAdItemClick(titleView6, null, map6, itemId);
                        }
                    });
                }
                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(map6, "fileId"))) {
                        if (activityItemViewCache.news_item_title != null) {
                            activityItemViewCache.news_item_title.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if (activityItemViewCache.activity_start_end_time != null) {
                            activityItemViewCache.activity_start_end_time.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (activityItemViewCache.news_item_title != null) {
                            activityItemViewCache.news_item_title.setTextColor(Color.parseColor("#4D4948"));
                        }
                        if (activityItemViewCache.activity_start_end_time != null) {
                            activityItemViewCache.activity_start_end_time.setTextColor(Color.parseColor("#8A8D94"));
                        }
                    }
                }

                break;
            }
            case TYPE_4: {            //广告
                int listPosition = position;
                if (showYoujia && position > 3) {
                    listPosition = position - 1;
                }
                final int itemId;
                if (210 == this.columnStyle) {
                    itemId = listPosition - 1;
                } else {
                    itemId = GetListIndex(listPosition - realIndex);
                }
                final HashMap<String, String> map2 = dataList.get(itemId);
                String title2 = MapUtils.getString(map2, "title");
                adViewCache.titleView.setText(title2);
                // The title text is still set but the view is hidden. The read-state colours
                // further down apply to that hidden view.
                adViewCache.titleView.setVisibility(View.GONE);

                String countClick2 = MapUtils.getString(map2, "countClick");

                adViewCache.readCountTV.setText(countClick2 + "人阅读");
                if (adViewCache.tag != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(map2, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(map2, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(map2, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(map2, "colName");
                        tag = tag.substring(tag.lastIndexOf("~") + 1);
                    }
                    if (!StringUtils.isBlank(tag)) {
                        adViewCache.tag.setText(tag);
                        adViewCache.tag.setVisibility(View.VISIBLE);
                    } else {
                        adViewCache.tag.setVisibility(View.GONE);
                    }
                }
                // Ads try picMiddle, then picSmall, then picBig.
                String picUrl2 = MapUtils.getString(map2, "picMiddle");
                if (StringUtils.isBlank(picUrl2)) {
                    picUrl2 = MapUtils.getString(map2, "picSmall");
                }
                if (StringUtils.isBlank(picUrl2)) {
                    picUrl2 = MapUtils.getString(map2, "picBig");
                }
                // 1.78 is about 16:9.
                adViewCache.image1.setRatio(1.78F);
                if (!StringUtils.isBlank(picUrl2)) {
                    picUrl2 = "" + picUrl2;
                    adViewCache.image1.setVisibility(View.VISIBLE);
                    if (!NewsAdapter.isChecked) {
                        if (picUrl2.indexOf("http") < 0) {
                            picUrl2 = pubServer + picUrl2;
                        }
                        adViewCache.image1.setImageResource(R.drawable.list_image_default_logo);
                        if (!StringUtils.isBlank(picUrl2)) {
                            Glide.with(activity)
                                    .load(picUrl2)
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(adViewCache.image1);
                        }
                    } else {
                        if (NewsAdapter.is2Gor3G) {
                            adViewCache.image1.setImageResource(R.drawable.list_image_default_logo);
                        } else {
                            if (picUrl2.indexOf("http") < 0) {
                                picUrl2 = pubServer + picUrl2;
                            }
                            if (!StringUtils.isBlank(picUrl2)) {
                                Log.d("lcy", "NewsAdapter imageUrl == " + picUrl2);
                                Glide.with(activity)
                                        .load(picUrl2)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(adViewCache.image1);
                            }
                        }
                    }
                } else {
                    // With no picture, the default logo is set as the background, not as the image
                    // source.
                    adViewCache.image1.setBackgroundResource(R.drawable.list_image_default_logo);
                }
                listItemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dealAdItemClick(null, null, map2, itemId);
                    }
                });

                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(map2, "fileId"))) {
                        if (adViewCache.titleView != null) {
                            adViewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (adViewCache.titleView != null) {
                            adViewCache.titleView.setTextColor(Color.parseColor("#4D4948"));
                        }
                    }
                }
                break;
            }
            case TYPE_6:            //图文列表
            case TYPE_6_BIG: {
                int listPosition = position;
                if (showYoujia && position > 3) {
                    listPosition = position - 1;
                }
                final int itemId;
                if (210 == this.columnStyle) {
                    itemId = listPosition - 1;
                } else {
                    itemId = GetListIndex(listPosition - realIndex);
                }
                final HashMap<String, String> map4 = dataList.get(itemId);
                String title4 = MapUtils.getString(map4, "title");
                if (mKeyWords != null && mKeyWords.size() > 0) {
                    String newTitle = RegexStringUtils.markString(mKeyWords, title4);
                    imageItemViewCache.image_title.setText(Html.fromHtml(newTitle));
                    String timer4 = DateUtils.transRelativeTime(MapUtils.getString(map4, "publishtime"));
                    imageItemViewCache.timeView.setText(timer4);
                } else {
                    imageItemViewCache.image_title.setText(title4);
                    String timer4 = DateUtils.transRelativeTime(MapUtils.getString(map4, "publishtime"));
                    imageItemViewCache.timeView.setText(timer4);

                    if (!StringUtils.isBlank(MapUtils.getString(map4, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(map4, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(map4, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(map4, "colName");
                        tag = tag.substring(tag.lastIndexOf("~") + 1);
                    }
                    if (!StringUtils.isBlank(tag)) {
                        imageItemViewCache.tag.setText(tag);
                        imageItemViewCache.tag.setVisibility(View.VISIBLE);
                        imageItemViewCache.station.setVisibility(View.VISIBLE);
                    } else {
                        imageItemViewCache.tag.setVisibility(View.GONE);
                        imageItemViewCache.station.setVisibility(View.GONE);
                    }

                    String countClick4 = MapUtils.getString(map4, "countClick");
                    if (imageItemViewCache.readCountTV != null) {
                        imageItemViewCache.readCountTV.setText(countClick4 + "人阅读");
                    }
                    String commentCount4 = MapUtils.getString(map4, "commentCount");
                    if (imageItemViewCache.commentCountTV != null) {
                        imageItemViewCache.commentCountTV.setText(commentCount4);
                    }

                    ArrayList<String> urlList4 = new ArrayList<String>();
                    ArrayList<ImageView> imageList4 = new ArrayList<ImageView>();
                    imageList4.add(imageItemViewCache.imagelist_image1);
                    imageList4.add(imageItemViewCache.imagelist_image2);
                    imageList4.add(imageItemViewCache.imagelist_image3);
                    if (isBigMode == 0) {
                        String pic0Url = MapUtils.getString(map4, "pic0");
                        if (!StringUtils.isBlank(pic0Url)) {
                            // Each non-blank pic0, pic1 and pic2 gets ".2" appended and is loaded
                            // as given, with no pubServer prefix. Slots fill in order, so if pic0
                            // is blank and pic1 is set, pic1 goes into the first image view. Image
                            // views past the number of URLs are not touched by this bind.
                            urlList4.add(pic0Url + ".2");
                        }
                        String pic1Url = MapUtils.getString(map4, "pic1");
                        if (!StringUtils.isBlank(pic1Url)) {
                            urlList4.add(pic1Url + ".2");
                        }
                        String pic2Url = MapUtils.getString(map4, "pic2");
                        if (!StringUtils.isBlank(pic2Url)) {
                            urlList4.add(pic2Url + ".2");
                        }

                        if (urlList4.size() > 0) {
                            for (int j = 0; j < urlList4.size(); j++) {
                                imageList4.get(j).setImageResource(R.drawable.nflogo);
                                if (!NewsAdapter.isChecked) {
                                    if (!urlList4.get(j).equals("")) {
                                        Glide.with(activity)
                                                .load(urlList4.get(j))
                                                .centerCrop()
                                                .crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.nflogo)
                                                .into(imageList4.get(j));
                                    } else {
                                        imageList4.get(j).setImageResource(R.drawable.nflogo);
                                    }
                                } else {
                                    if (NewsAdapter.is2Gor3G) {
                                        imageList4.get(j).setImageResource(R.drawable.nflogo);
                                    } else {
                                        if (!urlList4.get(j).equals("")) {
                                            Glide.with(activity)
                                                    .load(urlList4.get(j))
                                                    .centerCrop()
                                                    .crossFade()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .placeholder(R.drawable.nflogo)
                                                    .into(imageList4.get(j));
                                        } else {
                                            imageList4.get(j).setImageResource(R.drawable.nflogo);
                                        }

                                    }
                                }
                            }
                        }
                    } else {
                        String picUrl = MapUtils.getString(map4, "picMiddle");
                        if (StringUtils.isBlank(picUrl)) {
                            picUrl = MapUtils.getString(map4, "picBig");
                        }
                        // Big mode shows only one picture: picMiddle, then picBig, then picSmall,
                        // always in the first image view. The other two image views are not set
                        // here.
                        urlList4.add(StringUtils.isBlank(picUrl) ? MapUtils.getString(map4, "picSmall") : picUrl);
                        if (urlList4.size() > 0) {
                            for (int j = 0; j < urlList4.size(); j++) {
                                imageList4.get(j).setImageResource(R.drawable.list_image_default_big);
                                if (!NewsAdapter.isChecked) {
                                    if (!urlList4.get(j).equals("")) {
                                        Glide.with(activity)
                                                .load(urlList4.get(j))
                                                .crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.list_image_default_big)
                                                .into(imageList4.get(j));
                                    } else {
                                        imageList4.get(j).setImageResource(R.drawable.list_image_default_big);
                                    }
                                } else if (!NewsAdapter.is2Gor3G) {
                                    if (!urlList4.get(j).equals("")) {
                                        Glide.with(activity)
                                                .load(urlList4.get(j))
                                                .crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.list_image_default_big)
                                                .into(imageList4.get(j));
                                    } else {
                                        imageList4.get(j).setImageResource(R.drawable.list_image_default_big);
                                    }
                                }
                            }
                        }
                    }
                }
                if (NewsAdapter.fontStyle == 0) {
                    imageItemViewCache.image_title.setTypeface(Typeface.DEFAULT);
                } else if (NewsAdapter.fontStyle == 1) {
                    imageItemViewCache.image_title.setTypeface(readApp.getTypeface());
                }
                final TextView titleView4 = imageItemViewCache.image_title;
                listItemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dealImageItemClick(titleView4, null, map4, itemId);
                    }
                });
                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(map4, "fileId"))) {
                        if (imageItemViewCache.image_title != null) {
                            imageItemViewCache.image_title.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (imageItemViewCache.image_title != null) {
                            imageItemViewCache.image_title.setTextColor(Color.parseColor("#4D4948"));
                        }
                    }
                }
                break;
            }
            case TYPE_7: {                //专题
                int listPosition = position;
                if (showYoujia && position > 3) {
                    listPosition = position - 1;
                }
                final int itemId;
                if (210 == this.columnStyle) {
                    itemId = listPosition - 1;
                } else {
                    itemId = GetListIndex(listPosition - realIndex);
                }
                final HashMap<String, String> map13 = dataList.get(itemId);
                viewCache.titleView.setText(MapUtils.getString(map13, "title"));
                String timer13 = DateUtils.transRelativeTime(MapUtils.getString(map13, "publishtime"));
                if (viewCache.timeView != null) {
                    viewCache.timeView.setText(timer13);
                }
                String picUrl13 = MapUtils.getString(map13, "picMiddle");
                if (StringUtils.isBlank(picUrl13)) {
                    picUrl13 = MapUtils.getString(map13, "picBig");
                }
                if (StringUtils.isBlank(picUrl13)) {
                    picUrl13 = MapUtils.getString(map13, "picSmall");
                }
                Log.i("NewsAdapter", "NewsAdapter-TYPE_7-imageName-" + picUrl13);
                if (!StringUtils.isBlank(picUrl13)) {
                    viewCache.imageView.setVisibility(View.VISIBLE);
                    if (!NewsAdapter.isChecked) {
                        if (picUrl13.indexOf("http") < 0) {
                            picUrl13 = pubServer + picUrl13;
                        }
                        if (!StringUtils.isBlank(picUrl13)) {
                            Glide.with(activity)
                                    .load(picUrl13)
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.list_image_default_big)
                                    .into(viewCache.imageView);
                        }
                    } else {
                        if (NewsAdapter.is2Gor3G) {
                            viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
                        } else {
                            if (picUrl13.indexOf("http") < 0) {
                                picUrl13 = pubServer + picUrl13;
                            }
                            if (!StringUtils.isBlank(picUrl13)) {
                                Glide.with(activity)
                                        .load(picUrl13)
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.list_image_default_big)
                                        .into(viewCache.imageView);
                            }
                        }
                    }
                } else {
                    viewCache.imageView.setVisibility(View.VISIBLE);
                    viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
                }
                String attAbstract13 = MapUtils.getString(map13, "attAbstract");
                if (!StringUtils.isBlank(attAbstract13)) {
                    viewCache.abstractView.setText(attAbstract13);
                } else {
                    viewCache.abstractView.setText(MapUtils.getString(map13, "title"));
                }
                String countClick13 = MapUtils.getString(map13, "countClick");
                setViewDispaly(viewCache, true, true, true);
                if (viewCache.readCountTV != null) {
                    viewCache.readCountTV.setText(countClick13 + "人阅读");
                }
                // Both the tag view and the station view must be present, since both are changed
                // together.
                if (viewCache.tagView != null && viewCache.station != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(map13, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(map13, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(map13, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(map13, "colName");
                        tag = tag.substring(tag.lastIndexOf("~") + 1);
                    }
                    if (!StringUtils.isBlank(tag)) {
                        viewCache.tagView.setText(tag);
                        viewCache.tagView.setVisibility(View.VISIBLE);
                        viewCache.station.setVisibility(View.VISIBLE);
                    } else {
                        // Special-topic rows always show a tag. When the tag is blank they show
                        // the label meaning "special topic".
                        viewCache.tagView.setText("专题");
                        viewCache.tagView.setVisibility(View.VISIBLE);
                        viewCache.station.setVisibility(View.VISIBLE);
                    }
                }
                if (NewsAdapter.fontStyle == 0) {
                    viewCache.titleView.setTypeface(Typeface.DEFAULT);
                    viewCache.abstractView.setTypeface(Typeface.DEFAULT);
                } else if (NewsAdapter.fontStyle == 1) {
                    viewCache.titleView.setTypeface(readApp.getTypeface());
                    viewCache.abstractView.setTypeface(readApp.getTypeface());
                }
                final String url13 = MapUtils.getString(map13, "contentUrl");
                listItemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens through dealSpecial whatever the contentUrl is.
                        dealSpecial(map13);
                    }
                });

                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(map13, "fileId"))) {
                        if (viewCache.titleView != null) {
                            viewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if (viewCache.abstractView != null) {
                            viewCache.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (viewCache.titleView != null) {
                            viewCache.titleView.setTextColor(Color.parseColor("#4D4948"));
                        }
                        if (viewCache.abstractView != null) {
                            viewCache.abstractView.setTextColor(Color.parseColor("#8A8D94"));
                        }
                    }
                }
                if (COLUMSTYLE_QINGFENG.equals(String.valueOf(this.columnStyle))) {
                    viewCache.imageView.setVisibility(View.GONE);
                }

                break;
            }
            case TYPE_8: {            //投票
                int listPosition = position;
                if (showYoujia && position > 3) {
                    listPosition = position - 1;
                }
                final int itemId;
                if (210 == this.columnStyle) {
                    itemId = listPosition - 1;
                } else {
                    itemId = GetListIndex(listPosition - realIndex);
                }
                final HashMap<String, String> map7 = dataList.get(itemId);

                String title7 = MapUtils.getString(map7, "title");
                ballotItemViewCaceh.ballotTitleView.setText(title7);

                String attAbstract7 = MapUtils.getString(map7, "attAbstract");
                if (!StringUtils.isBlank(attAbstract7)) {
                    ballotItemViewCaceh.ballotAbstractView.setText(attAbstract7);
                } else {
                    ballotItemViewCaceh.ballotAbstractView.setText(MapUtils.getString(map7, "title"));
                }
                String imageUrl7 = MapUtils.getString(map7, "picSmall");
                if (StringUtils.isBlank(imageUrl7)) {
                    imageUrl7 = MapUtils.getString(map7, "picMiddle");
                }
                if (StringUtils.isBlank(imageUrl7)) {
                    imageUrl7 = MapUtils.getString(map7, "picBig");
                }
                if (!StringUtils.isBlank(imageUrl7)) {
                    imageUrl7 = "" + imageUrl7;
                    ballotItemViewCaceh.ballotImageView.setVisibility(View.VISIBLE);
                    if (!NewsAdapter.isChecked) {
                        if (imageUrl7.indexOf("http") < 0) {
                            imageUrl7 = pubServer + imageUrl7;
                        }
                        if (!StringUtils.isBlank(imageUrl7)) {
                            Glide.with(activity)
                                    .load(imageUrl7)
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(ballotItemViewCaceh.ballotImageView);
                        }
                    } else {
                        if (NewsAdapter.is2Gor3G) {
                            ballotItemViewCaceh.ballotImageView.setBackgroundResource(R.drawable.list_image_default_logo);
                        } else {
                            if (imageUrl7.indexOf("http") < 0) {
                                imageUrl7 = pubServer + imageUrl7;
                            }
                            if (!StringUtils.isBlank(imageUrl7)) {
                                Glide.with(activity)
                                        .load(imageUrl7)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(ballotItemViewCaceh.ballotImageView);
                            }
                        }
                    }
                } else {
                    ballotItemViewCaceh.ballotImageView.setVisibility(View.GONE);
                }
                if (NewsAdapter.fontStyle == 0) {
                    ballotItemViewCaceh.ballotTitleView.setTypeface(Typeface.DEFAULT);
                    ballotItemViewCaceh.ballotAbstractView.setTypeface(Typeface.DEFAULT);
                } else if (NewsAdapter.fontStyle == 1) {
                    ballotItemViewCaceh.ballotTitleView.setTypeface(readApp.getTypeface());
                    ballotItemViewCaceh.ballotAbstractView.setTypeface(readApp.getTypeface());
                }

                listItemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dealBallot(map7);
                    }
                });
                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(map7, "fileId"))) {
                        if (ballotItemViewCaceh.ballotTitleView != null) {
                            ballotItemViewCaceh.ballotTitleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if (ballotItemViewCaceh.ballotAbstractView != null) {
                            ballotItemViewCaceh.ballotAbstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (ballotItemViewCaceh.ballotTitleView != null) {
                            ballotItemViewCaceh.ballotTitleView.setTextColor(Color.parseColor("#4D4948"));
                        }
                        if (ballotItemViewCaceh.ballotAbstractView != null) {
                            ballotItemViewCaceh.ballotAbstractView.setTextColor(Color.parseColor("#8A8D94"));
                        }
                    }
                }

                break;
            }
            case TYPE_9: {    //积分商城
                int listPosition = position;
                if (showYoujia && position > 3) {
                    listPosition = position - 1;
                }
                final int itemId;
                if (210 == this.columnStyle) {
                    itemId = listPosition - 1;
                } else {
                    itemId = GetListIndex(listPosition - realIndex);
                }
                final HashMap<String, String> map10 = dataList.get(itemId);
                // Only the first data row, itemId 0, shows the hot sign.
                if (itemId == 0) {
                    intgralMallItemViewCache.IntgralMallHotSign.setVisibility(View.VISIBLE);
                } else {
                    intgralMallItemViewCache.IntgralMallHotSign.setVisibility(View.GONE);
                }
                intgralMallItemViewCache.IntgralMallTitle.setText(MapUtils.getString(map10, "title"));
                String imageUrl10 = "";
                String picUrl3 = MapUtils.getString(map10, "picSmall");
                if (StringUtils.isBlank(picUrl3)) {
                    picUrl3 = MapUtils.getString(map10, "picMiddle");
                }
                if (StringUtils.isBlank(picUrl3)) {
                    picUrl3 = MapUtils.getString(map10, "picBig");
                }
                if (!StringUtils.isBlank(picUrl3)) {
                    picUrl3 = "" + picUrl3;
                    intgralMallItemViewCache.IntgralMallImage.setVisibility(View.VISIBLE);
                    if (!NewsAdapter.isChecked) {
                        if (picUrl3.indexOf("http") < 0) {
                            picUrl3 = pubServer + picUrl3;
                        }
                        if (!StringUtils.isBlank(picUrl3)) {
                            Glide.with(activity)
                                    .load(picUrl3)
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(intgralMallItemViewCache.IntgralMallImage);
                        }
                        // The click URL is set only when a load was started. With no picture, or
                        // with isChecked and is2Gor3G both true, it stays empty.
                        imageUrl10 = picUrl3;
                    } else {
                        if (NewsAdapter.is2Gor3G) {
                            intgralMallItemViewCache.IntgralMallImage.setBackgroundResource(R.drawable.list_image_default_logo);
                        } else {
                            if (picUrl3.indexOf("http") < 0) {
                                picUrl3 = pubServer + picUrl3;
                            }
                            if (!StringUtils.isBlank(picUrl3)) {
                                Glide.with(activity)
                                        .load(picUrl3)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(intgralMallItemViewCache.IntgralMallImage);
                            }
                            imageUrl10 = picUrl3;
                        }
                    }
                } else {
                    intgralMallItemViewCache.IntgralMallImage.setBackgroundResource(R.drawable.list_image_default_logo);
                }

                String extProperty10 = MapUtils.getString(map10, "extproperty");
                String str1 = "";
                String str2 = "";
                // extproperty is read as a JSON map, and its inteScore and inteCount go to the
                // score and surplus views. A blank or unparsable value leaves both views empty.
                if (extProperty10 != null && !StringUtils.isBlank(extProperty10)) {
                    HashMap<String, String> Options = JsonUtils.toHashMap(extProperty10);
                    if (Options != null && Options.size() > 0) {
                        str1 = MapUtils.getString(Options, "inteScore");
                        str2 = MapUtils.getString(Options, "inteCount");
                    }
                }

                intgralMallItemViewCache.IntgralMallScore.setText(str1);
                intgralMallItemViewCache.IntgralMallSurplus.setText(str2);
                final TextView titleView10 = intgralMallItemViewCache == null ? null : intgralMallItemViewCache.IntgralMallTitle;
                final String url10 = imageUrl10;
                listItemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dealItemClick(titleView10, null, map10, itemId, url10);
                    }
                });

                break;
            }
            case TYPE_10: {            //旅游景点
                int listPosition = position;
                if (showYoujia && position > 3) {
                    listPosition = position - 1;
                }
                final int itemId;
                if (210 == this.columnStyle) {
                    itemId = listPosition - 1;
                } else {
                    itemId = GetListIndex(listPosition - realIndex);
                }
                final HashMap<String, String> map9 = dataList.get(itemId);
                String title9 = MapUtils.getString(map9, "title");
                String timer9 = DateUtils.transRelativeTime(MapUtils.getString(map9, "publishtime"));
                String extProperty9 = MapUtils.getString(map9, "extproperty");
                String keyWord = MapUtils.getString(map9, "keyWord");
                if (!StringUtils.isBlank(keyWord)) {
                    viewSpotItemViewCache.position.setText(keyWord);
                    viewSpotItemViewCache.position.setVisibility(View.VISIBLE);
                } else {
                    viewSpotItemViewCache.position.setVisibility(View.GONE);
                }
                HashMap<String, String> extendMap = null;
                final Boolean isNoticeSpot = false;
                if (!StringUtils.isBlank(extProperty9)) {
                    extendMap = JsonUtils.json2Map(extProperty9);
                }
                if (extendMap != null) {
                    // The discount view appears only when extproperty parses and holds a non-blank
                    // discountUrl.
                    if (!StringUtils.isBlank(MapUtils.getString(extendMap, "discountUrl"))) {
                        viewSpotItemViewCache.discount.setVisibility(View.VISIBLE);
                    } else {
                        viewSpotItemViewCache.discount.setVisibility(View.GONE);
                    }
                } else {
                    viewSpotItemViewCache.discount.setVisibility(View.GONE);
                }
                viewSpotItemViewCache.timeView.setText(timer9);

                // This type reads "readCount" and shows it with no suffix, unlike the other types,
                // which read "countClick".
                String readCount = MapUtils.getString(map9, "readCount");
                if (viewSpotItemViewCache.readCountTV != null) {
                    viewSpotItemViewCache.readCountTV.setText(readCount);
                }
                if (mKeyWords != null && mKeyWords.size() > 0) {
                    String newTitle = RegexStringUtils.markString(mKeyWords, title9);
                    viewSpotItemViewCache.titleView.setText(Html.fromHtml(newTitle));
                } else {
                    viewSpotItemViewCache.titleView.setText(title9);
                }
                if (viewSpotItemViewCache.tag != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(map9, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(map9, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(map9, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(map9, "colName");
                        tag = tag.substring(tag.lastIndexOf("~") + 1);
                    }
                    if (!StringUtils.isBlank(tag)) {
                        viewSpotItemViewCache.tag.setText(tag);
                        viewSpotItemViewCache.tag.setVisibility(View.VISIBLE);
                    } else {
                        viewSpotItemViewCache.tag.setVisibility(View.GONE);
                    }
                }
                String url2 = "";
                String imageUrl9 = MapUtils.getString(map9, "picSmall");
                if (StringUtils.isBlank(imageUrl9)) {
                    imageUrl9 = MapUtils.getString(map9, "picMiddle");
                }
                if (StringUtils.isBlank(imageUrl9)) {
                    imageUrl9 = MapUtils.getString(map9, "picBig");
                }
                if (!StringUtils.isBlank(imageUrl9)) {
                    imageUrl9 = "" + imageUrl9;
                    viewSpotItemViewCache.imageView.setVisibility(View.VISIBLE);
                    if (!NewsAdapter.isChecked) {
                        if (imageUrl9.indexOf("http") < 0) {
                            imageUrl9 = pubServer + imageUrl9;
                        }
                        viewSpotItemViewCache.imageView.setImageResource(R.drawable.list_image_default_logo);
                        if (!StringUtils.isBlank(imageUrl9)) {
                            Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl9);
                            Glide.with(activity)
                                    .load(imageUrl9)
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(viewSpotItemViewCache.imageView);
                        }
                        // The click URL is set only when a load was started.
                        url2 = imageUrl9;
                    } else {
                        if (NewsAdapter.is2Gor3G) {
                            viewSpotItemViewCache.imageView.setImageResource(R.drawable.list_image_default_logo);
                        } else {
                            if (imageUrl9.indexOf("http") < 0) {
                                imageUrl9 = pubServer + imageUrl9;
                            }
                            viewSpotItemViewCache.imageView.setImageResource(R.drawable.list_image_default_logo);
                            if (!StringUtils.isBlank(imageUrl9)) {
                                Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl9);
                                Glide.with(activity)
                                        .load(imageUrl9)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(viewSpotItemViewCache.imageView);
                            }
                            url2 = imageUrl9;
                        }
                    }
                } else {
                    viewSpotItemViewCache.imageView.setVisibility(View.GONE);
                }

                try {
                    mContext.getString(R.string.show_news_item_abstract);
                    String attAbstract9 = MapUtils.getString(map9, "attAbstract");
                    if (!StringUtils.isBlank(attAbstract9)) {
                        viewSpotItemViewCache.abstractView.setText(attAbstract9);
                    } else {
                        viewSpotItemViewCache.abstractView.setText(MapUtils.getString(map9, "title"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (NewsAdapter.fontStyle == 0) {
                    if (isFromVideo) {
                        //视频
                        viewSpotItemViewCache.titleView.setTypeface(Typeface.DEFAULT);
                        viewSpotItemViewCache.timeView.setTypeface(Typeface.DEFAULT);
                    } else if (isFromMaintain) {
                        viewSpotItemViewCache.titleView.setTypeface(Typeface.DEFAULT);
                        viewSpotItemViewCache.abstractView.setTypeface(Typeface.DEFAULT);
                    } else {
                        viewSpotItemViewCache.titleView.setTypeface(Typeface.DEFAULT);
                        viewSpotItemViewCache.abstractView.setTypeface(Typeface.DEFAULT);
                        viewSpotItemViewCache.timeView.setTypeface(Typeface.DEFAULT);
                    }
                } else if (NewsAdapter.fontStyle == 1 && !isFromVideo && !isFromMaintain) {
                    viewSpotItemViewCache.titleView.setTypeface(readApp.getTypeface());
                    viewSpotItemViewCache.abstractView.setTypeface(readApp.getTypeface());
                    viewSpotItemViewCache.timeView.setTypeface(readApp.getTypeface());
                }
                final TextView titleView2 = viewSpotItemViewCache == null ? null : viewSpotItemViewCache.titleView;
                final TextView abstractView2 = viewSpotItemViewCache == null ? null : viewSpotItemViewCache.abstractView;
                final String finalUrl2 = url2;

                listItemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dealItemClick(titleView2, abstractView2, map9, itemId, finalUrl2);
                    }
                });
                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(map9, "fileId"))) {
                        if (viewSpotItemViewCache.titleView != null) {
                            viewSpotItemViewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if (viewSpotItemViewCache.abstractView != null) {
                            viewSpotItemViewCache.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (viewSpotItemViewCache.titleView != null) {
                            viewSpotItemViewCache.titleView.setTextColor(Color.parseColor("#4D4948"));
                        }
                        if (isFromMaintain) {
                            if (viewSpotItemViewCache.abstractView != null) {
                                viewSpotItemViewCache.abstractView.setTextColor(Color.parseColor("#3D7FBE"));
                            }
                        } else {
                            if (viewSpotItemViewCache.abstractView != null) {
                                viewSpotItemViewCache.abstractView.setTextColor(Color.parseColor("#8A8D94"));
                            }

                        }
                    }
                }

                break;
            }
            case TYPE_11:
            case TYPE_11_BIG: {
                int listPosition = position;
                if (showYoujia && position > 3) {
                    listPosition = position - 1;
                }
                final int itemId;
                if (210 == this.columnStyle) {
                    itemId = listPosition - 1;
                } else {
                    itemId = GetListIndex(listPosition - realIndex);
                }
                final HashMap<String, String> map8 = dataList.get(itemId);
                String title8 = MapUtils.getString(map8, "title");
                viewCache.titleView.setText(title8);
                // Same picture order as TYPE_2 and TYPE_5: isBigMode 0 tries picSmall first, and any
                // other value tries picMiddle first.
                if (isBigMode == 0) {
                    String picUrl8 = MapUtils.getString(map8, "picSmall");
                    if (StringUtils.isBlank(picUrl8)) {
                        picUrl8 = MapUtils.getString(map8, "picMiddle");
                    }
                    if (StringUtils.isBlank(picUrl8)) {
                        picUrl8 = MapUtils.getString(map8, "picBig");
                    }
                    if (!StringUtils.isBlank(picUrl8)) {
                        viewCache.imageView.setVisibility(View.VISIBLE);
                        if (!NewsAdapter.isChecked) {
                            if (picUrl8.indexOf("http") < 0) {
                                picUrl8 = pubServer + picUrl8;
                            }
                            viewCache.imageView.setImageResource(R.drawable.nflogo);
                            if (!StringUtils.isBlank(picUrl8)) {
                                Log.i("NewsAdapter", "TYPE_11===imageUrl===" + picUrl8);
                                Glide.with(activity)
                                        .load(picUrl8)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(viewCache.imageView);
                            } else {
                                viewCache.imageView.setVisibility(View.GONE);
                                viewCache.imageView.setImageResource(R.drawable.nflogo);
                            }
                        } else {
                            if (NewsAdapter.is2Gor3G) {
                                viewCache.imageView.setImageResource(R.drawable.nflogo);
                            } else {
                                if (picUrl8.indexOf("http") < 0) {
                                    picUrl8 = pubServer + picUrl8;
                                }
                                if (!StringUtils.isBlank(picUrl8)) {
                                    Glide.with(activity)
                                            .load(picUrl8)
                                            .centerCrop()
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.nflogo)
                                            .into(viewCache.imageView);
                                }
                            }
                        }
                    } else {
                        viewCache.imageView.setVisibility(View.GONE);
                        viewCache.imageView.setImageResource(R.drawable.nflogo);
                    }
                } else {
                    String picUrl8 = MapUtils.getString(map8, "picMiddle");
                    if (StringUtils.isBlank(picUrl8)) {
                        picUrl8 = MapUtils.getString(map8, "picBig");
                    }
                    if (StringUtils.isBlank(picUrl8)) {
                        picUrl8 = MapUtils.getString(map8, "picSmall");
                    }
                    if (!StringUtils.isBlank(picUrl8)) {
                        viewCache.imageView.setVisibility(View.VISIBLE);
                        if (!NewsAdapter.isChecked) {
                            if (picUrl8.indexOf("http") < 0) {
                                picUrl8 = pubServer + picUrl8;
                            }
                            viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
                            if (!StringUtils.isBlank(picUrl8)) {
                                Log.i("NewsAdapter", "TYPE_11===imageUrl===" + picUrl8);
                                Glide.with(activity)
                                        .load(picUrl8)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.list_image_default_big)
                                        .into(viewCache.imageView);
                            }
                        } else {
                            if (NewsAdapter.is2Gor3G) {
                                viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
                            } else {
                                if (picUrl8.indexOf("http") < 0) {
                                    picUrl8 = pubServer + picUrl8;
                                }
                                if (!StringUtils.isBlank(picUrl8)) {
                                    Glide.with(activity)
                                            .load(picUrl8)
                                            .centerCrop()
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.list_image_default_big)
                                            .into(viewCache.imageView);
                                }
                            }
                        }
                    } else {
                        viewCache.imageView.setVisibility(View.VISIBLE);
                    }
                }
                String attAbstract8 = MapUtils.getString(map8, "attAbstract");
                if (!StringUtils.isBlank(attAbstract8)) {
                    viewCache.abstractView.setText(attAbstract8);
                } else {
                    viewCache.abstractView.setText(MapUtils.getString(map8, "title"));
                }

                String timer8 = DateUtils.transRelativeTime(MapUtils.getString(map8, "publishtime"));
                Log.i("NewsAdapter", "TYPE_11===displayTime===" + timer8);
                viewCache.timeView.setText(timer8);

                String countClick8 = MapUtils.getString(map8, "countClick");
                if (viewCache.readCountTV != null) {
                    viewCache.readCountTV.setText(countClick8 + "人阅读");
                }
                if (viewCache.tagView != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(map8, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(map8, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(map8, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(map8, "colName");
                        tag = tag.substring(tag.lastIndexOf("~") + 1);
                    }
                    if (!StringUtils.isBlank(tag)) {
                        viewCache.tagView.setText(tag);
                        viewCache.tagView.setVisibility(View.VISIBLE);
                        viewCache.station.setVisibility(View.VISIBLE);
                    } else {
                        viewCache.tagView.setVisibility(View.GONE);
                        viewCache.station.setVisibility(View.GONE);
                    }
                }

                if (NewsAdapter.fontStyle == 0) {
                    viewCache.titleView.setTypeface(Typeface.DEFAULT);
                    viewCache.abstractView.setTypeface(Typeface.DEFAULT);
                } else if (NewsAdapter.fontStyle == 1) {
                    viewCache.titleView.setTypeface(readApp.getTypeface());
                    viewCache.abstractView.setTypeface(readApp.getTypeface());
                }
                final String url8 = MapUtils.getString(map8, "contentUrl");

                // Live rows open through dealLive whatever the contentUrl is.
                listItemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dealLive(map8);
                    }
                });

                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(map8, "fileId"))) {
                        if (viewCache.titleView != null) {
                            viewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if (viewCache.abstractView != null) {
                            viewCache.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (viewCache.titleView != null) {
                            viewCache.titleView.setTextColor(Color.parseColor("#4D4948"));
                        }
                        if (viewCache.abstractView != null) {
                            viewCache.abstractView.setTextColor(Color.parseColor("#8A8D94"));
                        }
                    }
                }
                if (COLUMSTYLE_QINGFENG.equals(String.valueOf(this.columnStyle))) {
                    viewCache.imageView.setVisibility(View.GONE);
                }

                break;
            }
            case TYPE_12: {    //政事
                int listPosition = position;
                if (showYoujia && position > 3) {
                    listPosition = position - 1;
                }
                final int itemId;
                if (210 == this.columnStyle) {
                    itemId = listPosition - 1;
                } else {
                    itemId = GetListIndex(listPosition - realIndex);
                }

                final HashMap<String, String> political = dataList.get(itemId);

                String titlePS = MapUtils.getString(political, "title");
                politicalSituationViewCache.pslist_username.setText(titlePS);

                String imageUrlPS = MapUtils.getString(political, "picSmall");
                if (StringUtils.isBlank(imageUrlPS)) {
                    imageUrlPS = MapUtils.getString(political, "picMiddle");
                }
                if (StringUtils.isBlank(imageUrlPS)) {
                    imageUrlPS = MapUtils.getString(political, "picBig");
                }

                // Search results hide the photo. Otherwise the photo follows picSmall, then
                // picMiddle, then picBig.
                this.psImageUrl = null;
                if (isFromSearch) {
                    politicalSituationViewCache.pslist_userphoto.setVisibility(View.GONE);
                } else {
                    if (!StringUtils.isBlank(imageUrlPS)) {
                        imageUrlPS = "" + imageUrlPS;
                        politicalSituationViewCache.pslist_userphoto.setVisibility(View.VISIBLE);

                        if (!NewsAdapter.isChecked) {
                            if (imageUrlPS.indexOf("http") < 0) {
                                imageUrlPS = pubServer + imageUrlPS;
                            }
                            if (!StringUtils.isBlank(imageUrlPS)) {
                                this.psImageUrl = imageUrlPS;
                                Log.i("NewsAdapter", "TYPE_12===imageUrl===" + imageUrlPS);
                                Glide.with(activity)
                                        .load(imageUrlPS)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(politicalSituationViewCache.pslist_userphoto);
                            }
                        } else {
                            if (NewsAdapter.is2Gor3G) {
                                politicalSituationViewCache.pslist_userphoto.setImageResource(R.drawable.list_image_default_big);
                            } else {
                                if (imageUrlPS.indexOf("http") < 0) {
                                    imageUrlPS = pubServer + imageUrlPS;
                                }
                                if (!StringUtils.isBlank(imageUrlPS)) {
                                    this.psImageUrl = imageUrlPS;
                                    Glide.with(activity).
                                            load(imageUrlPS).
                                            centerCrop().
                                            crossFade().
                                            diskCacheStrategy(DiskCacheStrategy.ALL).
                                            placeholder(R.drawable.nflogo).
                                            into(politicalSituationViewCache.pslist_userphoto);
                                }
                            }
                        }
                    } else {
                        politicalSituationViewCache.pslist_userphoto.setImageResource(R.drawable.list_image_default_big);
                    }
                }

                // A blank introtitle clears the text, so a recycled row does not keep the previous
                // one.
                String introtitlePS = MapUtils.getString(political, "introtitle");
                if (!StringUtils.isBlank(introtitlePS)) {
                    politicalSituationViewCache.pslit_userinfo.setText(introtitlePS);
                } else {
                    politicalSituationViewCache.pslit_userinfo.setText("");
                }

                final String rowPsImageUrl = this.psImageUrl;
                listItemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dealPoliticalSituation(political, rowPsImageUrl);
                    }
                });
                break;
            }
            case TYPE_13: {
                int listPosition = position;
                if (showYoujia && position > 3) {
                    listPosition = position - 1;
                }
                final int itemId;
                if (210 == this.columnStyle) {
                    itemId = listPosition - 1;
                } else {
                    itemId = GetListIndex(listPosition - realIndex);
                }
                Log.i("NewsAdapter", "image执行了getview方法，position===" + position);
                final HashMap<String, String> imageMap = dataList.get(itemId);
                String fileId2 = MapUtils.getString(imageMap, "fileId");

                final String imageName2 = MapUtils.getString(imageMap, "picSmall");
                String title2 = MapUtils.getString(imageMap, "title");
                String imageCount2 = MapUtils.getString(imageMap, "picCount");
                String timer2 = DateUtils.transRelativeTime(MapUtils.getString(imageMap, "publishtime"));
                String countClick2 = MapUtils.getString(imageMap, "countClick");
                String commentCount2 = MapUtils.getString(imageMap, "commentCount");
                if (holder.commentCountTV != null) {
                    holder.commentCountTV.setText(commentCount2);
                }
                if (holder.textView != null) {
                    holder.textView.setText(title2);
                }
                if (holder.readCount_tv != null) {
                    holder.readCount_tv.setText(countClick2 + "人阅读");
                }
                if (holder.time != null) {
                    holder.time.setText(timer2);
                }
                if (holder.tag != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(imageMap, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(imageMap, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(imageMap, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(imageMap, "colName");
                        tag = tag.substring(tag.lastIndexOf("~") + 1);
                    }
                    Log.i("NewsAdapter", "category===" + tag);
                    if (!StringUtils.isBlank(tag)) {
                        holder.tag.setText(tag);
                        holder.tag.setVisibility(View.VISIBLE);
                        holder.station.setVisibility(View.VISIBLE);
                    } else {
                        holder.tag.setVisibility(View.GONE);
                        holder.station.setVisibility(View.GONE);
                    }
                }

                String extproperty1 = MapUtils.getString(imageMap, "extproperty");
                if (extproperty1 != null && !StringUtils.isBlank(extproperty1)) {
                    //转换成HashMap
                    HashMap<String, String> Options = JsonUtils.toHashMap(extproperty1);
                    if (Options != null && Options.size() > 0) {
                        MapUtils.getInteger(Options, "detailsStyle");
                    }
                }
                ArrayList<ImageView> imageList = new ArrayList<ImageView>();
                imageList.add(holder.imageView1);
                imageList.add(holder.imageView2);
                imageList.add(holder.imageView3);
                String images = MapUtils.getString(imageMap, "threePhotosUrl");
                Log.i("NewsAdapter", "images===" + images);
                if (images != null) {
                    try {
                        if (!images.trim().equals("")) {
                            Log.i("NewsAdapter", "imageTemp===" + images.substring(images.indexOf("[") + 1, images.lastIndexOf("]")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only the first image view of this layout gets a picture, chosen from picMiddle,
                // then picBig, then picSmall. The relative-URL prefix is not applied here.
                String pic1Url = MapUtils.getString(imageMap, "picMiddle");
                if (StringUtils.isBlank(pic1Url)) {
                    pic1Url = MapUtils.getString(imageMap, "picBig");
                }
                if (StringUtils.isBlank(pic1Url)) {
                    pic1Url = MapUtils.getString(imageMap, "picSmall");
                }
                if (!StringUtils.isBlank(pic1Url)) {
                    Log.i("NewsAdapter", "大图稿件有图片");
                    // Without isChecked the load uses neither centerCrop nor a Glide placeholder;
                    // the default drawable is set first and stays until the picture arrives.
                    if (!NewsAdapter.isChecked) {
                        imageList.get(0).setImageResource(R.drawable.list_image_default_big);
                        if (!StringUtils.isBlank(pic1Url)) {
                            Log.d("lcy", "NewsAdapter imageUrl == " + "");
                            Glide.with(activity)
                                    .load(pic1Url)
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imageList.get(0));
                        }
                    } else {
                        if (NewsAdapter.is2Gor3G) {
                            imageList.get(0).setImageResource(R.drawable.list_image_default_big);
                        } else {
                            imageList.get(0).setImageResource(R.drawable.list_image_default_big);
                            if (!StringUtils.isBlank(pic1Url)) {
                                Log.d("lcy", "NewsAdapter imageUrl == " + "");
                                Glide.with(activity)
                                        .load(pic1Url)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.list_image_default_big)
                                        .into(imageList.get(0));
                            }

                        }
                    }
                } else {
                    Log.i("NewsAdapter", "大图稿件没有图片");
                    imageList.get(0).setImageResource(R.drawable.list_image_default_big);
                }

                String articleType = MapUtils.getString(imageMap, "articleType");
                // A blank articleType falls back to 1, the image-item path. Non-numeric text
                // throws NumberFormatException. On click, 0 opens through dealItemClick with
                // picSmall as the image URL, 6 opens through dealLive, and anything else opens
                // through dealImageItemClick.
                final int style = !StringUtils.isBlank(articleType) ? Integer.parseInt(articleType) : 1;
                final TextView titleView1 = holder.textView == null ? null : holder.textView;
                listItemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (style == 0) {
                            dealItemClick(titleView1, null, imageMap, itemId, imageName2);
                        } else if (style == 6) {
                            dealLive(imageMap);
                        } else {
                            dealImageItemClick(titleView1, null, imageMap, itemId);
                        }
                    }
                });

                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(imageMap, "fileId"))) {
                        if (holder.textView != null) {
                            holder.textView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (holder.textView != null) {
                            holder.textView.setTextColor(Color.parseColor("#4D4948"));
                        }
                    }
                }
                break;
            }
            case TYPE_COLUMN_ICON:    // 栏目头图
                // currentColumn must not be null for this type. The picture goes into
                // columnIconImage, the view most recently created for TYPE_COLUMN_ICON.
                Glide.with(activity)
                        .load(currentColumn.getHighColumnImgUrl())
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.list_image_default_logo)
                        .into(columnIconImage);
                break;
            default:
                break;

        }

        // The default cases build nothing, so a type outside 0 to 20 returns convertView
        // unchanged.
        return listItemView;
    }

	// 直播
	protected void dealLive(HashMap<String, String> map) {
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(map, "fileId"), fullNodeName);
		SeeLiving mSeeLiving = new SeeLiving();
		Log.i("NewsAdapter", "NewsAdapter-dealLive-thisMap-" + map.toString());
		mSeeLiving.countPraise = MapUtils.getInteger(map, "countPraise");
		// The detail screen receives linkID as its fileId, while the click event above is reported
		// with the item's own fileId.
		mSeeLiving.fileId = MapUtils.getString(map, "linkID");
		mSeeLiving.title = MapUtils.getString(map, "title");
		mSeeLiving.publishtime = MapUtils.getString(map, "publishtime");
		mSeeLiving.content = MapUtils.getString(map, "attAbstract");
		Intent intent = new Intent(activity, SeeListItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", mSeeLiving);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	// 专题
	protected void dealSpecial(HashMap<String, String> map) {
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(map, "fileId"), fullNodeName);
		// For special topics, linkID carries the node id that XHSpecialActivity opens.
		specialnodeid = MapUtils.getString(map, "linkID");
		Intent intent = new Intent(activity, XHSpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", specialnodeid);
		bundle.putParcelable("myMoveView", myMoveView);
		intent.putExtras(bundle);
		activity.startActivity(intent);

	}

	// 时政文章
	protected void dealPoliticalSituation(HashMap<String, String> map, String imageUrl) {
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(map, "fileId"), fullNodeName);
		String extProperty = MapUtils.getString(map, "extproperty");
		HashMap<String, String> hashMap = null;
		if (!StringUtils.isBlank(extProperty)) {
			hashMap = JsonUtils.toHashMap(extProperty);
		}
		Log.i("NewsAdapter", "extproperty===" + hashMap);
		if (hashMap != null) {
			politicalsituationId = MapUtils.getString(hashMap, "specialnodeid");
		}
		// Without a specialnodeid, only a toast is shown and no screen opens.
		if (!StringUtils.isBlank(politicalsituationId)) {
			Intent intent = new Intent(activity, PoliticalSituationArticleActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("politicalsituationId", politicalsituationId);
			bundle.putInt("parentColumnId", currentColumn.getColumnID());
			bundle.putString("parentColumnName", currentColumn.getColumnName());
			bundle.putSerializable("thisMap", map);
			bundle.putString("fullNodeName", currentColumn.getFullNodeName());
			bundle.putString("imageUrl", imageUrl);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else {
			Toast.makeText(mContext, "后台发稿错误", Toast.LENGTH_SHORT).show();
		}
	}

	// 投票
	protected void dealBallot(HashMap<String, String> map) {
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(map, "fileId"), fullNodeName);
		String extProperty = MapUtils.getString(map, "extproperty");
		HashMap<String, String> hashMap = null;
		if (!StringUtils.isBlank(extProperty)) {
			hashMap = JsonUtils.toHashMap(extProperty);
		}
		if (hashMap != null) {
			try {
				votenodeid = Integer.parseInt(MapUtils.getString(hashMap, "votenodeid"));
				votetype = Integer.parseInt(MapUtils.getString(hashMap, "votetype"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// The item's fileId is passed on as parentColumnId.
		int parentColumnId = MapUtils.getInteger(map, "fileId");
		Intent intent = new Intent(activity, BallotActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("votenodeid", votenodeid);
		bundle.putParcelable("myMoveView", myMoveView);
		bundle.putInt("votetype", votetype);
		bundle.putInt("parentColumnId", parentColumnId);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * InitTopListIndex runs after the list is replaced, whereas setChannelData skips it.
	 */
	public void setData(ArrayList<HashMap<String, String>> mTempList) {
		this.dataList = mTempList;
        InitTopListIndex();
	}

	public void setChannelData(ArrayList<HashMap<String, String>> mTempList) {
		this.dataList = mTempList;
	}
	
	public void setClear(){
		if(dataList != null){
			dataList.clear();
		}
	}

	@Override
	public int getCount() {
		int nCnt = 1;
		// Style 210 adds one row at position 0 (TYPE_COLUMN_ICON) ahead of the list; a null list still
		// shows that single row.
		if (210 == columnStyle) {
			if (dataList != null) {
				nCnt = dataList.size() + 1;
			}
		} else if (COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle)) || LOCATION_CHANNEL.equals(String.valueOf(columnStyle))
				|| DATA_CHANNEL.equals(String.valueOf(columnStyle))) {
			// Without top articles, position 0 is an extra row and the list follows it. With top
			// articles, position 0 is TYPE_1, position 1 is TYPE_SUBCOLUMN for the channel and
			// location styles, and the remainder follow. For example, 10 items with 3 on top give 10 - 3 +
			// 2 = 9 rows.
			if (topArticleNum == 0) {
				if (dataList != null) {
					nCnt = dataList.size() + 1;
				}
			} else {
				if (dataList != null && dataList.size() > topArticleNum) {
					nCnt = (dataList.size() - topArticleNum) + 2;
				} else {
					// Two rows are kept even when the list is null or holds no more than the top
					// articles.
					nCnt = 2;
				}
			}
		} else if (COLUMSTYLE_QINGFENG.equals(String.valueOf(columnStyle))) {
			// Same layout as the channel styles, but capped at 5 rows. For example, 10 items with
			// no top articles would give 11 rows and are cut to 5.
			if (topArticleNum == 0) {
				if (dataList != null) {
					if (dataList.size() + 1 <= 5) {
						nCnt = dataList.size() + 1;
					} else {
						nCnt = 5;
					}
				}
			} else {
				if (dataList != null && dataList.size() > topArticleNum) {
					if (dataList.size() - topArticleNum + 2 <= 5) {
						nCnt = dataList.size() - topArticleNum + 2;
					} else {
						nCnt = 5;
					}
				} else {
					nCnt = 2;
				}
			}
		} else {
			// An empty, non-null list shows nothing, and the showYoujia row is not added either.
			if (dataList != null && dataList.size() == 0) {
				return 0;
			} else {
				if (topArticleNum == 0) {
					if (dataList != null && dataList.size() > topArticleNum) {
						nCnt = dataList.size() - topArticleNum;
					}
				} else {
					if (dataList != null && dataList.size() > topArticleNum) {
						// All top articles share one row. For example, 10 items with 2 on top give
						// 1 + 8 = 9 rows.
						nCnt = 1 + (dataList.size() - topArticleNum);
					}
				}
			}
		}
		// The extra row is only added once there are more than 2 items. getItemViewType shifts
		// positions above 3 back by one to match.
		if (showYoujia) {
			if (dataList != null && dataList.size() > 2) {
				nCnt = nCnt + 1;
			}
		}

		return nCnt;
	}

	@Override
	public int getItemViewType(int position) {
		// The header checks come first, so position 0 or 1 never reaches the articleType lookup
		// below.
		if (topArticleNum == 0 && position == 0 && COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))) {
			type = TYPE_SUBCOLUMN;
			return type;
		}
		if (topArticleNum != 0 && 1 == position && (COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))
				|| LOCATION_CHANNEL.equals(String.valueOf(columnStyle)))) {
			type = TYPE_SUBCOLUMN;
			return type;
		}
		if (topArticleNum == 0 && position == 0 && COLUMSTYLE_QINGFENG.equals(String.valueOf(columnStyle))) {
			type = TYPE_QINGFENG;
			return type;
		}
		if (topArticleNum != 0 && 1 == position && COLUMSTYLE_QINGFENG.equals(String.valueOf(columnStyle))) {
			type = TYPE_QINGFENG;
			return type;
		}
		if (210 == columnStyle && position == 0) {
			type = TYPE_COLUMN_ICON;
		} else if (LOCATION_CHANNEL.equals(String.valueOf(columnStyle)) && position == 0) {
			type = TYPE_1;
		} else if (DATA_CHANNEL.equals(String.valueOf(columnStyle)) && position == 0) {
			type = TYPE_1;
		} else if (topArticleNum != 0 && position == 0) {
			type = TYPE_1;
		} else {
			// Skips the single row used for top articles before converting a position to a list
			// index.
			int nCnt = topArticleNum > 0 ? 1 : 0;
			int currentID = 0;
			// 额外插入的一项之后，位置需减一
			if (showYoujia && position > 3) {
				currentID = GetListIndex((position - 1) - nCnt);
			} else {
				currentID = GetListIndex(position - nCnt);
			}
			// Style 210 has its extra row at position 0, so the index moves back by one more.
			if (currentColumn != null && currentColumn.getColumnStyle() == 210) {
				currentID = currentID - 1;
			}

			Log.i("NewsAdapter", "position===" + position + ",nCnt===" + nCnt + ",currentID===" + currentID);

			// A negative index means the row precedes the data, so it is drawn as a plain item.
			if (currentID < 0) {
				return TYPE_2;
			} else if (currentID < dataList.size()) {
				HashMap<String, String> map = dataList.get(currentID);
				String headerType = MapUtils.getString(map, "articleType");
				Log.i("NewsAdapter", "NewsAdapter-headerType===" + headerType);
				// isBigMode is only updated when bigPic is non-blank, so a blank value leaves the
				// previous row's setting in place.
				if (!StringUtils.isBlank(MapUtils.getString(map, "bigPic"))) {
					isBigMode = Integer.parseInt(MapUtils.getString(map, "bigPic"));
				}
				if ("7".equals(headerType)) {
					type = TYPE_3;
				} else if ("8".equals(headerType)) {
					type = TYPE_4;
				} else if ("4".equals(headerType)) {
					type = TYPE_5;
				} else if ("1".equals(headerType)) {
					type = TYPE_6;
				} else if ("3".equals(headerType)) {
					type = TYPE_7;
				} else if ("68".equals(headerType)) {
					type = TYPE_8;
				} else if ("70".equals(headerType)) {
					type = TYPE_9;
				} else if ("71".equals(headerType)) {
					type = TYPE_10;
				} else if ("72".equals(headerType)) {
					// Article type "72" shares view type TYPE_3 with type "7".
					type = TYPE_3;
				} else if ("6".equals(headerType)) {
					type = TYPE_11;
				} else {
					type = TYPE_2;
				}

				// 大图模式
				if (type == TYPE_5 && isBigMode == 1) {
					type = TYPE_5_BIG;
				}
				if (type == TYPE_2 && isBigMode == 1) {
					type = TYPE_2_BIG;
				}
				if (type == TYPE_11 && isBigMode == 1) {
					type = TYPE_11_BIG;
				}

				if (type == TYPE_6 && isBigMode == 1) {
					type = TYPE_6_BIG;
				}

			}
		}
		return type;
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return dataList.get(position);
	}

	protected void dealItemClick(TextView titleTextView, TextView abstractTextView, HashMap<String, String> map, int currentID, String imageUrl) {

		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(map, "fileId"), fullNodeName);
		if (titleTextView != null) {
			titleTextView.setTextColor(Color.parseColor("#a7a7a7"));
		}
		int nowState = myMoveView != null ? myMoveView.getNowState() : 0;
		// When myMoveView is in state 1 or 2, a tap only calls moveToMain(true) and no article
		// opens.
		if ((myMoveView != null && nowState == 1) || nowState == 2) {
			myMoveView.moveToMain(true);
		} else {
			Log.i("NewsAdapter", "点击了新闻");
			Log.i("NewsAdapter", "此新闻稿件中没有视频信息");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			Log.i("NewsAdapter", "点击查看新闻详情页");
			bundle.putString("imageUrl", imageUrl);
			Log.i("NewsAdapter", "在新闻列表中查看某个新闻的imageUrl====" + imageUrl);
			bundle.putString("columnId", columnId);
			boolean isSearchResult = (mKeyWords != null && mKeyWords.size() > 0);
			String extProperty = MapUtils.getString(map, "extproperty");
			// Score mode applies only when extproperty contains "integral". Only then is the full
			// list passed along.
			if (extProperty != null && !StringUtils.isBlank(extProperty)) {
				if (extProperty.contains("integral")) {
					isScore = true;
				} else {
					isScore = false;
				}
			} else {
				isScore = false;
			}
			bundle.putBoolean("isScore", isScore);
			if (isScore) {
				bundle.putSerializable("dataList", dataList);
			}
			bundle.putBoolean("isMyFocus", isMyFocus);
			if (isMyFocus) {
				bundle.putSerializable("myfocusData", focusData);
			}
			bundle.putBoolean("isSearchResult", isSearchResult);
			bundle.putInt("totalCounter", dataList.size());
			bundle.putInt("currentID", currentID);
			bundle.putInt("theNewsID", MapUtils.getInteger(map, "fileId"));
			bundle.putInt("thisParentColumnId", thisParentColumnId);
			bundle.putInt("countPraise", MapUtils.getInteger(map, "countPraise"));
			bundle.putString("thisParentColumnName", thisParentColumnName);
			bundle.putString("fullNodeName", fullNodeName);
			intent.putExtras(bundle);
			intent.setClass(activity, NewsContentViewActivity.class);
			// Request code 201 identifies the result returned from NewsContentViewActivity.
			activity.startActivityForResult(intent, 201);
		}
	}

	protected void dealImageItemClick(TextView titleTextView, TextView abstractTextView, HashMap<String, String> map, int currentID) {
		if (titleTextView != null) {
			titleTextView.setTextColor(Color.parseColor("#a7a7a7"));
		}
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(map, "fileId"), fullNodeName);
		int nowState = myMoveView != null ? myMoveView.getNowState() : 0;
		// The same rule applies as in dealItemClick: with myMoveView in state 1 or 2, the tap
		// moves it back instead of opening the image view.
		if ((myMoveView != null && nowState == 1) || nowState == 2) {
			myMoveView.moveToMain(true);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			Log.i("NewsAdapter", "点击查看某一个图片");
			bundle.putString("shareUrl", MapUtils.getString(map, "shareUrl"));
			bundle.putString("theContentUrl", MapUtils.getString(map, "contentUrl"));
			bundle.putBoolean("isCollect", false);
			bundle.putString("fileId", MapUtils.getString(map, "fileId"));
			bundle.putBoolean("isSearchResult", (mKeyWords != null && mKeyWords.size() > 0));
			bundle.putString("columnId", columnId);
			bundle.putInt("theParentColumnId", thisParentColumnId);
			bundle.putInt("countPraise", MapUtils.getInteger(map, "countPraise"));
			bundle.putString("theParentColumnName", thisParentColumnName);
			bundle.putString("version", MapUtils.getString(map, "version"));
			bundle.putString("title", MapUtils.getString(map, "title"));
			bundle.putString("articleType", MapUtils.getString(map, "articleType"));
			if (currentColumn != null) {
				bundle.putString("fullNodeName", currentColumn.getFullNodeName());
			}
			intent.putExtras(bundle);
			intent.setClass(mContext, ImageViewActivity.class);
			activity.startActivity(intent);
		}
	}

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Every type returned by getItemViewType must lie in 0 to 20, or ListView recycling fails.
        return 21;
    }

    private static final class FoodViewCache {
        TextView titleView = null;
        TextView phoneView = null;
        ImageView imageView = null;
        TextView addressView = null;
    }

    public class MyGridViewAdapter extends BaseAdapter {

        private ArrayList<Column> itemColumns = new ArrayList<Column>();

        public MyGridViewAdapter(ArrayList<Column> mListData) {
            this.itemColumns = mListData;
        }

        @Override
        public int getCount() {
            // A null list reports 0 items.
            return itemColumns == null ? 0 : itemColumns.size();
        }

        @Override
        public Object getItem(int position) {
            return itemColumns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView columnImageView = null;
            TextView columnTitle = null;
            View divider = null;
            final Column column = itemColumns.get(position);
            View itemView = null;
            // columnStyle is an int, so it is turned into text before being compared with the
            // string constant.
            if (COLUMSTYLE_QINGFENG.equals(String.valueOf(columnStyle))) { // 头部栏目布局（青峰）
                itemView = View.inflate(mContext, R.layout.qingfeng_grid_item,
                        null);
                columnTitle = (TextView) itemView
                        .findViewById(R.id.qingfeng_griditem_title);
                divider = itemView.findViewById(R.id.qingfeng_line);
                divider.setVisibility(View.VISIBLE);
                // Positions 3, 7, 11 and so on hide their divider and every other position shows
                // it. This overrides the VISIBLE set just above.
                if (position % 4 == 3) {
                    divider.setVisibility(View.INVISIBLE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }

            } else { // 默认头部栏目布局（其他）
                itemView = View.inflate(mContext, R.layout.xhlocal_grid_item,
                        null);
                columnImageView = (ImageView) itemView
                        .findViewById(R.id.xhlocal_griditem_image);
                columnTitle = (TextView) itemView
                        .findViewById(R.id.xhlocal_griditem_title);

            }

            if (column != null) {
                String str = column.getColumnImgUrl();
                // Only the default layout has an image view. For the Qingfeng layout
                // columnImageView stays null and no image is loaded.
                if (!StringUtils.isBlank(str) && columnImageView != null) {
                    Glide.with(activity).load(str).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default_big).into(columnImageView);
                    columnImageView.setVisibility(View.VISIBLE);
                }
                columnTitle.setText(column.getColumnName());
            }

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.i("NewsAdapter", "点击了" + column.getColumnName() + ",栏目类型===" + column.getColumnStyle());

                    MobclickAgent.onEvent(mContext, "service_column_click", column.getColumnName() + "_" + column.getColumnID());
                    // Style 206 opens the special web view, 213 a signed link, and 214 the Huibei
                    // web view. Styles 213 and 214 also need a non-null mContext, otherwise they
                    // fall through to the column list.
                    if (column.getColumnStyle() == 206) {
                        String columnValue = column.getLinkUrl();
                        Log.i("NewsAdapter", "columnValue===" + columnValue);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("thisAttID", String.valueOf(column.getColumnID()));
                        bundle.putString("url", columnValue);
                        bundle.putString("columnName", column.getColumnName());
                        intent.putExtras(bundle);
                        intent.setClass(activity, SideOutWebViewActivitySpecial.class);
                        // thisAttName is updated before each launch so the started screen can read
                        // the tapped column's name from the application.
                        readApp.thisAttName = column.getColumnName();
                        activity.startActivity(intent);
                    } else if (mContext != null && column.getColumnStyle() == 213) {
                        String columnValue = column.getLinkUrl();
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("from=cnpc");
                        // The mobile parameter is added only for a logged-in account with a
                        // non-blank phone, so the signed string may be just "from=cnpc".
                        if (ReaderApplication.isLogin) {
                            Account account = Account.checkAccountInfo();
                            String phoneNumber = account.getPhone();
                            if (!StringUtils.isBlank(phoneNumber)) {
                                stringBuffer.append("&mobile=" + phoneNumber);
                            }
                        }
                        String signStr = mContext.getResources().getString(
                                R.string.sign_key);
                        String sign = MD5Util.encryptMD5(
                                stringBuffer.toString() + signStr)
                                .toUpperCase();
                        // The sign is computed over "from=cnpc[&mobile=...]" plus the key before
                        // "&sign=" is appended to the same buffer. Swapping the order would change
                        // what gets hashed. Example: link X gives X?from=cnpc&mobile=N&sign=HEX,
                        // with HEX the upper-case MD5 of "from=cnpc&mobile=N" + key.
                        columnValue = columnValue + "?"
                                + stringBuffer.append("&sign=") + sign;
                        Log.i("NewsAdapter", "url=" + columnValue);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("thisAttID", String.valueOf(column.getColumnID()));

                        bundle.putString("url", columnValue);
                        bundle.putParcelable("myMoveView", myMoveView);
                        bundle.putBoolean("isSign", true);
                        intent.putExtras(bundle);
                        intent.setClass(activity,
                                SideOutWebViewActivitySpecial.class);

                        // When isColumnThree is set, CLEAR_TOP makes an existing instance of the
                        // target in the task come to the front, and the screens above it are
                        // closed.
                        if (readApp.isColumnThree) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }

                        readApp.thisAttName = column.getColumnName();
                        mContext.startActivity(intent);
                    } else if (mContext != null && column.getColumnStyle() == 214) {
                        String columnValue = column.getLinkUrl();
                        Log.i("NewsAdapter", "columnValue===" + columnValue);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("thisAttID", String.valueOf(column.getColumnID()));
                        bundle.putString("url", columnValue);
                        bundle.putString("columnName", column.getColumnName());
                        intent.putExtras(bundle);
                        intent.setClass(activity, SideOutWebViewActivityHuibei.class);
                        readApp.thisAttName = column.getColumnName();
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // Here thisAttID is put as an int, while the web-view branches put it as a
                        // String. Each receiving screen must read it with the matching type.
                        bundle.putInt("thisAttID", column.getColumnID());
                        bundle.putSerializable("column", column);
                        bundle.putInt("theParentColumnID", thisParentColumnId); // 当前的父栏目ID
                        bundle.putString("theParentColumnName",
                                column.getColumnName());
                        bundle.putString("theCurrentColumnName",
                                column.getColumnName()); // 当前的栏目标题
                        bundle.putParcelable("myMoveView", myMoveView);// 传入侧移的对象
                        intent.putExtras(bundle);
                        intent.setClass(activity.getBaseContext(),
                                SideNewsCurrentColumnActivity.class);
                        readApp.thisAttName = column.getColumnName();

                        activity.startActivity(intent);
                    }
                }

            });

            return itemView;
        }
    }

    private void setViewDispaly(ViewCache viewCache, boolean isHead, boolean isFood, boolean isList) {
    }

    /**
     * @方法名：getHeadingChartStyle
     * @方法功能描述：获取头图展示形式
     * @param position
     * @return
     */
    private int getHeadingChartStyle(int position) {
        int chartStyle = 0;
        // This returns 1 when extproperty is missing, blank, or parses to an empty map. Otherwise
        // it returns the headingChartStyle value from the parsed JSON.
        HashMap<String, String> data = dataList.get(position);
        String extProperty = MapUtils.getString(data, "extproperty");
        if (null != extProperty && !StringUtils.isBlank(extProperty)) {
            HashMap<String, String> map = JsonUtils.toHashMap(extProperty);
            if (null != map && map.size() > 0) {
                chartStyle = MapUtils.getInteger(map, "headingChartStyle");
            } else {
                chartStyle = 1;
            }
        } else {
            chartStyle = 1;
        }
        return chartStyle;
    }

    private static final class CouponItemViewCache {
        ImageView coupon_imageView = null;
        TextView coupon_item_title = null;
        TextView coupon_start_end_time = null;
    }

    /**
     * This greys the ad's title text to mark it read and submits the click event before checking the
     * side view, so the event is sent even when the click only closes the side view.
     */
    protected void dealAdItemClick(TextView titleTextView, TextView abstractTextView, HashMap<String, String> thisMap, int position) {
        if (titleTextView != null) {
            titleTextView.setTextColor(Color.parseColor("#a7a7a7"));
        }
        readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),fullNodeName);
        int state = 0;
        if (myMoveView != null) {
            state = myMoveView.getNowState();
        }
        // The && binds before ||, so this reads (myMoveView != null && state == 1) || state == 2.
        // State stays 0 when myMoveView is null, so either way a side view in state 1 or 2 is
        // moved back to the main view and the ad click is not opened.
        if (myMoveView != null && state == 1 || state == 2) {
            myMoveView.moveToMain(true);
        } else {
            String url = MapUtils.getString(thisMap, "contentUrl");
            String Purl = MapUtils.getString(thisMap, "videoUrl");
            Log.i("NewsAdapter", "要播放的url====" + Purl);
            // A non-empty videoUrl takes priority over contentUrl. The video opens in an external
            // player, and only when the network check passes.
            if (Purl != null && !Purl.equals("")) {
                Log.i("NewsAdapter", "广告稿件中有视频资源");
                if (InfoHelper.checkNetWork(mContext)) {

                    Log.i("NewsAdapter", "开始播放视频了");
                    Uri uri = Uri.parse(Purl);
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_VIEW);
                    // setType clears any data URI, and setDataAndType sets both. Keep
                    // setDataAndType last, or the intent loses the video URI.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setType("video/*");
                    intent.setDataAndType(uri, "video/*");
                    try {
                        // Request code 202 returns the result to the activity's onActivityResult.
                        // If no player is installed, a toast is shown instead of a crash.
                        activity.startActivityForResult(intent, 202);
                    } catch (android.content.ActivityNotFoundException e) {
                        Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(mContext,
                            mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.i("NewsAdapter", "广告稿件中没有视频资源");

                if (url.startsWith("HTTP://")) {
                    url = "http" + url.substring(4);
                } else if (url
                        .startsWith("HTTPS://")) {
                    url = "https" + url.substring(5);
                }

                Log.i("NewsAdapter", "NewsAdapter-dealAdItemClick-thisMap:" + thisMap.toString());
                Intent intent = new Intent(activity, InnerWebView.class);
                intent.putExtra("URL", url);
                Bundle bundle = new Bundle();
                // fileId is passed as an int, while shareUrl keeps the contentUrl as it was before
                // the scheme was lowered.
                bundle.putInt("fileId", MapUtils.getInteger(thisMap, "fileId"));

                bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));

                bundle.putString("imageUrl", MapUtils.getString(thisMap, "picSmall"));
                bundle.putString("title", MapUtils.getString(thisMap, "title"));
                // currentColumn must be set before an ad without video is clicked.
                bundle.putString("fullNodeName", currentColumn.getFullNodeName());
                bundle.putString("isHasShare", "true");
                intent.putExtras(bundle);
                try {
                    activity.startActivity(intent);
                    // The transition override must follow startActivity to apply to that launch.
                    activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                } catch (ActivityNotFoundException e) {
                    Log.w("NewsAdapter", "Nothing available to handle " + intent);
                }

            }

        }

    }

    /**
     * 获取网络状态 用于广告列表
     *
     * @return
     */
    public static boolean getNetType(Context mContext) {

        boolean nettype = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo.getTypeName().toLowerCase()
                    .equalsIgnoreCase("wifi")) {
                is2Gor3G = false;
            } else {
                is2Gor3G = true;
            }
            return is2Gor3G;

        } catch (Exception e) {

        }
        return nettype;
    }

    /**
     * 模糊查询
     *
     * @param Content
     * @param keyword
     * @return
     */
    public static String matcherSearchTitle(String Content, String keyword) {
        String color = "#B52822";
        // Pattern.quote makes regex symbols in the keyword literal, and (?i) ignores case. A null
        // keyword becomes the text "null".
        String regex = "(?i)" + Pattern.quote(String.valueOf(keyword));//其中(?i)是忽略大小写
        Pattern pat = Pattern.compile(regex);
        StringBuffer sb = new StringBuffer();
        Matcher mat = pat.matcher(Content);
        while (mat.find()) {
            // group() keeps the original casing. "Oil and OIL" searched for "oil" wraps both words
            // in <font color='#B52822'>…</font>. quoteReplacement keeps any $ or \ in the match
            // literal.
            mat.appendReplacement(sb, Matcher.quoteReplacement("<font color=\'" + color + "\'>" + mat.group() + "</font>"));
        }
        mat.appendTail(sb);
        String highlighted = sb.toString();

        Log.i("Utils", highlighted);
        return highlighted;

    }

    public void setSearchKeyWords(List<String> mKeyWords) {
        this.mKeyWords = mKeyWords;
    }

    public void setIsMyFocus(boolean isMyFocus) {
        this.isMyFocus = isMyFocus;
    }

    public void setFocusDataInfo(FocusData focusInfo) {
        this.focusData = focusInfo;
    }

    public void hiddenTopViewpager() {
        this.isMainView = true;
    }

    public ArrayList<HashMap<String, String>> getTopData() {
        return topDataList;
    }

    public void isMainView(boolean isMainView) {
        this.isMainView = isMainView;
    }


    public static String stringFilter(String str) {
        // Full-width punctuation becomes ASCII, then 『 and 』 are removed and the ends trimmed. For
        // example, "【通知】：『新』 " becomes "[通知]:新". A null str throws.
        str = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":").replaceAll("，", ",").replaceAll("“", "\"").replaceAll("”", "\"").replaceAll("（", "(").replaceAll("）", ")");
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
