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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.galvovex.petroleummews.view.ChannelHeaderView;
import com.galvovex.petroleummews.view.DataColumnHeaderView;
import com.galvovex.petroleummews.view.DynamicHeightImageView;
import com.galvovex.petroleummews.view.HeaderView;
import com.galvovex.petroleummews.view.LocHeaderView;
import com.galvovex.petroleummews.view.NewHeaderView;
import com.galvovex.petroleummews.view.PoliticalSituationHeaderView;
import com.galvovex.petroleummews.view.SelfadaptionImageView;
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
 * List adapter for a column's articles. Each entry of dataList is one article as a map of server
 * fields (title, articleType, picSmall, picMiddle, picBig, extproperty and so on). List positions
 * are not data indices. Depending on columnStyle, the list may start with a header of top
 * articles, a channel row or a column image, and GetListIndex maps the remaining positions back to
 * dataList. getItemViewType picks the row layout, getView builds or reuses it, and clicks go to
 * the deal* methods.
 */
public class SpecialNewsAdapter extends ArrayAdapter<HashMap<String, String>> {
    private LayoutInflater inflater = null;
    private ArrayList<HashMap<String, String>> dataList = null;
    /**
     * Maps of the rows shown in the header. getView appends to it every time the header row is
     * bound.
     */
    private ArrayList<HashMap<String, String>> topDataList = null;
    Context mContext;
    Activity activity;
    private String pubServer = null;
    private int thisParentColumnId = 0;
    private String thisParentColumnName = "";
    private ReaderApplication readApp = null;
    /**
     * The constructor appends the size resource and the screen resolution:
     * "&size=<NewsListTopImageSize>&resolution=<screenResolution>".
     */
    private String imageTopSize = "&size=";
    /**
     * The constructor appends channelParentColumnId: 37 gives "&columnId=37", which is passed on
     * unchanged to header views and detail screens.
     */
    private String columnId = "&columnId=";

    private int topNum = 0;
    /**
     * Number of leading rows shown in the header instead of the list. Forced to 0 for styles 205,
     * 210 and 212, and clamped to the list size by InitTopListIndex.
     */
    private int topArticleNum;

    /**
     * Row view types. Values 11 and 14 are the channel row and the column image. 15 to 18 are the
     * big forms, in the order TYPE_2_BIG, TYPE_11_BIG, TYPE_6_BIG, TYPE_5_BIG.
     */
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
    final int TYPE_COLUMN_ICON = 14;
    final int TYPE_2_BIG = 15;
    final int TYPE_5_BIG = 18;
    final int TYPE_11_BIG = 16;
    final int TYPE_6_BIG = 17;
    /**
     * 视图数目
     */
    final int VIEW_COUNTER = 19;

    /**
     * Last value computed by getItemViewType. getView works from its own final copy.
     */
    public int type;
    public int currentID;

    private static final String TAG = "SpecialNewsAdapter";
    /**
     * dataList indices of the non-header rows, in order.
     */
    private List arrForIndex = new ArrayList<Integer>();
    /**
     * dataList indices of the header rows, always 0 up to topArticleNum - 1.
     */
    private List<Integer> topArticleListIndex = new ArrayList<Integer>();
    public List<ImageView> imageViews;
    /**
     * Rebuilt each time the header row is bound, and handed to the header view.
     */
    public String[] pagetitles;
    private ArrayList<HashMap<String, String>> pageData;
    private boolean isFromVideo = false; // 是否来自于视频的
    private boolean isFromMaintain = false; //是否是来自于报刊的
    private String endActivity = "";

    private List<String> mKeyWords = null;
    private ArrayList<Column> itemColumns = new ArrayList<Column>();
    private boolean isFromSearch = false;//是否是搜索来的数据
    /**
     * Static, so all adapter instances share one value. 0 sets the default typeface, 1 the
     * application's typeface, and any other value leaves the typeface from the layout.
     */
    public static int fontStyle;
    /**
     * Static. When isChecked is true, true means placeholders are shown instead of network images.
     */
    public static boolean is2Gor3G;
    /**
     * Static. When false, images always load. When true, they load only if is2Gor3G is false.
     */
    public static boolean isChecked;

    private String iconUrl;
    private int columnStyle = 0; // 当前栏目的style

    final String COLUMTYPE_IMAGE = "NewsImagePage";//图片列表页
    /**
     * Style codes are kept as strings and compared with String.valueOf(columnStyle). 210 is
     * compared as an int.
     */
    final String COLUMSTYLE_CHANNEL = String.valueOf(209);//频道页

    public static final String SMALL_TYPE_IMAGE = "";
    public static final String Middle_TYPE_IMAGE = "";
    public static final String BIG_TYPE_IMAGE = "";
    final String LOCATION_CHANNEL = String.valueOf(205);//本地
    final String DATA_CHANNEL = String.valueOf(212);
    private ImageLoadingListener animateFirstListener;

    private boolean isMainView = false;

    private boolean isDay = false;
    private Weather weatherResult = null;

    private DynamicHeightImageView columnIconImage;


    /**
     * Fades an image in over 100 ms the first time its URI is shown. The list of shown URIs is
     * static and synchronized, so it is shared by every adapter instance and a URI fades in only
     * once while the class is loaded. Loads that produce no bitmap are ignored.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 100);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    private HomeSideShowView myMoveView;
    private Column currentColumn;

    /**
     * While myMoveView is in state 1 or 2, a click only moves it back to its main state instead of
     * navigating. It may stay null.
     */
    public void setMyMoveView(HomeSideShowView myMoveView) {
        this.myMoveView = myMoveView;
    }

    private int votenodeid;
    private int votetype;
    private String fullNodeName;

    /**
     * Video rows use the video layout and skip the abstract.
     */
    public void setFormVideo(boolean isFormVideo) {
        this.isFromVideo = isFormVideo;
    }

    public void setFromMaintain(boolean isFromMaintain) {
        this.isFromMaintain = isFromMaintain;
    }

    /**
     * Read only when the channel row is created. A later call does not change a channel row that
     * already exists.
     */
    public void setChannelColumns(ArrayList<Column> channelColumns) {
        this.itemColumns = channelColumns;
    }

    /**
     * Read only when the political situation header is created.
     */
    public void setPSListColumn(Column column) {
        this.goPSListColumn = column;
    }

    private Column goPSListColumn;

    private File fontfile;
    private SharedPreferences fontStyleMsg;
    private String isNewHeaderView;
    private View emptyView;

    /**
     * Hides the pictures of TYPE_3 and TYPE_12 rows.
     */
    public void setFromSearch(boolean isFromSearch) {
        this.isFromSearch = isFromSearch;
    }

    /**
     * Passed to LocHeaderView only when that header is created. A later call does not update a
     * header that already exists.
     */
    public void setWeatherData(boolean isDay, Weather weatherResult) {
        this.isDay = isDay;
        this.weatherResult = weatherResult;
    }

    public SpecialNewsAdapter(Activity activity, ArrayList<HashMap<String, String>> dataList, int thisParentColumnId,
                              String thisColumnName, int topHeadlineNum, int channelParentColumnId, int colStyle, Column currentColumn) {
        super(activity, 0, dataList);

        this.columnStyle = colStyle;
        if (COLUMTYPE_IMAGE.equals(columnStyle)) {
            topHeadlineNum = 0;//图片列表页 不要头条列表数据
        }

        if(COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))){
            Log.i(TAG,"columnStyle:"+columnStyle);
        }

        // Starting activities and getApplication go through the parent when this activity is
        // hosted inside another one. mContext keeps the child for inflation and resources.
        this.activity = activity.getParent() == null ? activity : activity.getParent();
        this.mContext = activity;
        this.inflater = LayoutInflater.from(mContext);
        this.dataList = dataList;
        HomeSideShowActivity.isMainView = false;

        // Styles 210, 205 and 212 never use top rows, because their position 0 is filled from the
        // column itself. topHeadlineNum is ignored for them.
        if(this.columnStyle==210||this.columnStyle==205||this.columnStyle==212){
            this.topArticleNum = 0;
        } else{
            this.topArticleNum = topHeadlineNum;
        }
        Log.i(TAG,"AAA-this.topArticleNum:"+this.topArticleNum);


        this.readApp = (ReaderApplication) this.activity.getApplication();
        this.pubServer = readApp.pubServer;
        this.thisParentColumnId = thisParentColumnId;
        this.thisParentColumnName = thisColumnName;

        this.channelParentColumnId = channelParentColumnId;
        this.columnId += channelParentColumnId;

        this.imageTopSize += mContext.getString(R.string.NewsListTopImageSize) + "&resolution=" + readApp.screenResolution;
        isNewHeaderView = mContext.getString(R.string.isNewHeaderView);
        animateFirstListener = new AnimateFirstDisplayListener();

        // Applies to the ImageLoader singleton, not just this adapter, and is decided once, at
        // construction.
        ImageLoader.getInstance().denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
        // getNetType also writes is2Gor3G itself. The assignment below replaces that result either
        // way.
        is2Gor3G = getNetType(mContext);
        // 默认设定成无图模式
        is2Gor3G = true;
        Log.i(TAG, "is2Gor3G===" + is2Gor3G);

        // Must run after dataList and topArticleNum are set, because both feed the index lists.
        InitTopListIndex();
        fontStyleMsg = activity.getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);
        // -1 matches neither font branch in getView, so rows keep the typeface from their layout
        // until fontStyle is set to 0 or 1.
        fontStyle = -1;
        this.currentColumn = currentColumn;
        Log.i(TAG, "currentColumn===" + currentColumn);

        // 统计模块用，主要是用来记录用户阅读文章的栏目名称
        if (currentColumn != null) {
            fullNodeName = currentColumn.getFullNodeName();
        } else {
            fullNodeName = thisColumnName;
        }
        topDataList = new ArrayList();
    }

    /**
     * Same as the full constructor with columnStyle 0.
     */
    public SpecialNewsAdapter(Activity activity, ArrayList<HashMap<String, String>> dataList, int thisParentColumnId,
                              String thisColumnName, int topHeadlineNum, int channelParentColumnId, Column currentColumn) {
        this(activity, dataList, thisParentColumnId,
                thisColumnName, topHeadlineNum, channelParentColumnId, 0, currentColumn);
    }

    /**
     * No top rows, columnStyle 0.
     */
    public SpecialNewsAdapter(Activity activity, ArrayList<HashMap<String, String>> dataList, int thisParentColumnId,
                              String thisColumnName, int channelParentColumnId, Column currentColumn) {
        this(activity, dataList, thisParentColumnId, thisColumnName, 0, channelParentColumnId, 0, currentColumn);
    }

    /**
     * Splits dataList into header rows and list rows. The first min(topArticleNum,
     * dataList.size()) indices go to topArticleListIndex, and every other index goes, in order, to
     * arrForIndex. topArticleNum is then cut down to the number actually taken. Example: 10 rows
     * with topArticleNum 3 give [0,1,2] and [3..9]. 2 rows with topArticleNum 5 give [0,1], an
     * empty arrForIndex, and topArticleNum 2.
     */
    public void InitTopListIndex() {
        topArticleListIndex.clear();
        arrForIndex.clear();
        int rowIndex = 0;
        for (int i = 0; (i < dataList.size()) && (topArticleListIndex.size() != topArticleNum); i++) {
            topArticleListIndex.add(new Integer(i));
        }
        // After this line topArticleNum equals topArticleListIndex.size(). That is what lets the
        // header loop in getView call GetTopIndex(i) for every i below topArticleNum without
        // getting -1.
        topArticleNum = topArticleListIndex.size();

        // The set makes the membership test below a constant-time lookup per row instead of a scan
        // of the top list.
        Set<Integer> dataSet = new HashSet<Integer>();
        for (Integer topIndex : topArticleListIndex) {
            dataSet.add(new Integer(topIndex.intValue()));
        }

        // rowIndex counts every row, so arrForIndex holds absolute indices into dataList, not offsets
        // counted after the header rows.
        for (Object obj : dataList) {
            if (!dataSet.contains(rowIndex)) {
                arrForIndex.add(new Integer(rowIndex));
            }
            rowIndex++;
        }
    }

    /**
     * Maps the i-th header slot to its index in dataList. Returns -1 when that slot does not
     * exist.
     */
    public int GetTopIndex(int index) {
        if (this.topArticleListIndex.size() <= index) {
            return -1;
        }
        return this.topArticleListIndex.get(index).intValue();
    }

    /**
     * Turns a list position into a dataList index. Callers have already subtracted the header row
     * where there is one. Style 210 uses the position as it is. The channel styles 209, 205 and
     * 212 work arithmetically: with no top rows they subtract one for the row at position 0,
     * otherwise the index comes back unchanged, so rows shown in the header also appear in the
     * list. Every other style looks the position up in arrForIndex. Example: with arrForIndex
     * [3..9], index 0 gives 3 and index 7 gives -1.
     */
    public int GetListIndex(int index) {
        if (210 == this.columnStyle) {
            return index;
        }

        // 对频道页的数据进行判断
        if (COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))
                || LOCATION_CHANNEL.equals(String.valueOf(columnStyle))
                || DATA_CHANNEL.equals(String.valueOf(columnStyle))) {
            if (topArticleNum == 0)
                return index - 1;
            else
                return index;
        } else {
            if (index >= arrForIndex.size())
                return -1;
            return (Integer) arrForIndex.get(index);
        }
    }

    public void setData(ArrayList<HashMap<String, String>> dataList) {
        this.dataList = dataList;
        InitTopListIndex();
    }

    /**
     * Leaves the index lists as they are. GetListIndex does not read arrForIndex for the channel
     * styles.
     */
    public void setChannelData(ArrayList<HashMap<String, String>> dataList) {
        this.dataList = dataList;
    }

    /**
     * Clears the held list in place, so any other holder of the same list object sees it empty as
     * well.
     */
    public void setClear() {
        if (dataList != null) {
            dataList.clear();
        }

    }

    /**
     * 根据不同的内容，使用不同的布局
     */
    @Override
    public int getItemViewType(int position) {
        // Positions are tested in this order: the channel row, the column image of style 210, the
        // header of styles 205 and 212, the header of a list with top rows, and only then the
        // row's articleType. The value returned must stay below VIEW_COUNTER. It must also select
        // the same branch in getView, because the ListView recycles a row only into a position of
        // the same type and getView casts the stored tag by type.
        int nCnt = 0;

        // 对频道页的数据进行判断
        if (topArticleNum == 0 && position == 0
                && COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))) {
            type = TYPE_SUBCOLUMN;
            return type;
        } else if (topArticleNum != 0 && 1 == position
                && (COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle)) || LOCATION_CHANNEL.equals(String.valueOf(columnStyle)))) {
            type = TYPE_SUBCOLUMN;
            return type;
        }

        // Style 210 shows the column image (TYPE_COLUMN_ICON, value 14) at position 0, which is
        // why its data rows are shifted back by one further down.
        if (210 == columnStyle && position == 0) {
            type = TYPE_COLUMN_ICON;
            return type;
        }

        // For styles 205 and 212, position 0 is the header (TYPE_1).
        // getView then picks LocHeaderView or DataColumnHeaderView from currentColumn's style.
        if (LOCATION_CHANNEL.equals(String.valueOf(columnStyle)) && position == 0) {//本地
            type = TYPE_1;
            return type;
        }
        if (DATA_CHANNEL.equals(String.valueOf(columnStyle)) && position == 0) {
            type = TYPE_1;
            return type;
        }

        if (topArticleNum != 0 && position == 0) {
            type = TYPE_1;// 头条显示

        } else {
            // nCnt removes the header row from the position before the lookup, matching the same
            // offset in getView.
            if (topArticleNum > 0) {
                nCnt = 1;
            }
            int currentID = GetListIndex(position - nCnt);

            // Style 210 has no top rows, so GetListIndex returned the position itself. Subtracting
            // one skips the column image row, just as getView uses position - 1 for style 210.
            // This test reads currentColumn's style, while getView reads columnStyle, so the two
            // must agree.
            if (currentColumn != null && currentColumn.getColumnStyle() == 210) {
                currentID = currentID - 1;
            }
            Log.i(TAG, "position===" + position + ",nCnt===" + nCnt + ",currentID===" + currentID);

            if (currentID < 0) {
                return TYPE_2;
            }
            if (currentID < dataList.size()) {
                HashMap<String, String> thisMap = dataList
                        .get(currentID);
                String headerType = MapUtils.getString(thisMap, "articleType");
                Log.i(TAG, "SpecialNewsAdapter-headerType===" + headerType);

                // getView calls this method before it binds the row and reads isBigMode
                // afterwards, so the value for the row being drawn is set here; a row without
                // bigPic is small. A bigPic value that is present must be numeric, or
                // Integer.parseInt throws.
                if (!StringUtils.isBlank(MapUtils.getString(thisMap, "bigPic"))) {
                    isBigMode = Integer.parseInt(MapUtils.getString(thisMap, "bigPic"));
                } else {
                    isBigMode = 0;
                }
                // articleType codes select the layout. 68, 70 and 71 map by value to TYPE_8,
                // TYPE_9 and TYPE_10. 72 reuses the activity layout TYPE_3. Any code not listed
                // falls back to the plain news row TYPE_2.
                if ("7".equals(headerType)) {
                    type = TYPE_3;// 活动新闻

                } else if ("8".equals(headerType)) {
                    type = TYPE_4;// 广告

                } else if ("4".equals(headerType)) {
                    type = TYPE_5;

                } else if ("1".equals(headerType)) {
                    type = TYPE_6;// 图集

                } else if ("3".equals(headerType)) {
                    type = TYPE_7;// 专题

                } else if ("68".equals(headerType)) {
                    type = TYPE_8;// 投票

                } else if ("70".equals(headerType)) {
                    type = TYPE_9;// 积分商城

                } else if ("71".equals(headerType)) {
                    type = TYPE_10;// 景点

                } else if ("72".equals(headerType)) {
                    type = TYPE_3;// 优惠券

                }
                else if ("6".equals(headerType)) {
                    type = TYPE_11;//直播新闻
                }
                else {
                    type = TYPE_2;
                }

                // 大图模式下换成对应的大图类型
                if ((type == TYPE_5) && (isBigMode == 1)) {
                    type = TYPE_5_BIG;
                }

                if ((type == TYPE_2) && (isBigMode == 1)) {
                    type = TYPE_2_BIG;
                }
                if ((type == TYPE_11) && (isBigMode == 1)) {
                    type = TYPE_11_BIG;
                }
                if ((type == TYPE_6) && (isBigMode == 1)) {
                    type = TYPE_6_BIG;
                }
            }


        }

        return type;

    }


    /**
     * Written by getItemViewType from the row's bigPic value and read by getView right after, for
     * the same row. 1 selects the big-picture image order and layouts.
     */
    private int isBigMode = 0;


    /**
     * 功能：得到视图的数目
     *
     * @return 视图的数目
     */
    @Override
    public int getViewTypeCount() {
        // ListView requires every value returned by getItemViewType to lie in 0..count-1. The
        // highest type is TYPE_5_BIG, 18, so the count is 19. A new type above 18 must raise
        // VIEW_COUNTER as well.
        return VIEW_COUNTER;
    }


    /**
     * Returns true for any active network that is not Wi-Fi, and stores the answer in the static
     * is2Gor3G. The type name is matched ignoring case. With no active network,
     * getActiveNetworkInfo returns null, which throws inside the try, so the method returns false
     * and leaves is2Gor3G unchanged.
     */
    public static boolean getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info.getTypeName().toLowerCase()
                    .equalsIgnoreCase("wifi")) {
                is2Gor3G = false;
            } else {
                is2Gor3G = true;
            }

            return is2Gor3G;
        } catch (Exception ex) {
        }
        return false;
    }


    /**
     * Wraps every case-insensitive match in a red font tag. The first argument is the text that is
     * scanned, and the second is compiled as a regular expression, so characters such as '.', '('
     * or '+' in it act as pattern syntax, and an invalid pattern throws PatternSyntaxException.
     * Example: ("Oil price up", "oil") gives "<font color='#B52822'>Oil</font> price up"; the
     * matched text keeps its own case.
     */
    public static String matcherSearchTitle(String content, String keyword) {
        // 1.将要搜索的字符串转换成正则表达式，忽略大小写
        String key = "(?i)" + keyword;
        // 2.将正则比较原串
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile(key);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            // 3.将所有关键key替换成带颜色的<font>标签
            matcher.appendReplacement(sb,
                    "<font color='#B52822'>" + matcher.group() + "</font>");
        }
        // 4.将最后搜索title部分追加
        matcher.appendTail(sb);
        // 5.返回组装好的字符串
        String str = sb.toString();
        Log.i("Utils", str);
        return str;
    }

    /**
     * View holder for TYPE_13 rows, in both the big-image layout and the compact search layout.
     */
    static class Holder {

        ImageView imageView1, imageView2, imageView3;

        TextView textView, abstract_tv, time, tag;

        RelativeLayout gridLinearLayout;

        TextView commentCountTV;

        TextView count_pic_tv, readCount_tv;
        View station;// 图集的标签属性的布局
    }

    /**
     * Any non-empty list switches new rows to the search layouts and marks the keywords in titles.
     */
    public void setSearchKeyWords(List<String> keyWords) {
        this.mKeyWords = keyWords;
    }

    private String politicalsituationId;

    /**
     * Opens the political situation article for a TYPE_12 row. The target id comes from
     * specialnodeid inside the row's extproperty JSON; when it is blank, only a toast is shown. On
     * the success path currentColumn must not be null, since its id, name and full node name go
     * into the bundle.
     */
    protected void dealPoliticalSituation(HashMap<String, String> thisMap, String insiImage) {
        // Every deal* method submits the click event before it navigates, so the click is counted
        // even when myMoveView takes it instead.
        readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);

        String extProperty = MapUtils.getString(thisMap, "extproperty");
        HashMap<String, String> extMap = null;
        if (!StringUtils.isBlank(extProperty)) {
            extMap = JsonUtils.toHashMap(extProperty);
        }
        Log.i(TAG, "extproperty===" + extMap);
        if (null != extMap) {
            politicalsituationId = MapUtils.getString(extMap, "specialnodeid");
        }
        if (!StringUtils.isBlank(politicalsituationId)) {
            Intent intent = new Intent(activity, PoliticalSituationArticleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("politicalsituationId", politicalsituationId);
            bundle.putInt("parentColumnId", currentColumn.getColumnID());
            bundle.putString("parentColumnName", currentColumn.getColumnName());
            bundle.putSerializable("thisMap", thisMap);
            bundle.putString("fullNodeName", currentColumn.getFullNodeName());
            bundle.putString("imageUrl", insiImage);

            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            Toast.makeText(mContext, "后台发稿错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a special topic. The row's linkID, not its fileId, is used as the topic id.
     */
    protected void dealSpecial(HashMap<String, String> thisMap) {

        readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);

        specialnodeid = MapUtils.getString(thisMap, "linkID");


        Intent intent = new Intent(activity, XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid", specialnodeid);
        bundle.putParcelable("myMoveView", myMoveView);
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    private String psImageUrl;

    /**
     * Opens a vote. votenodeid and votetype come from extproperty; a value that is missing or not
     * numeric keeps its previous value. The bundle key parentColumnId carries the row's fileId.
     */
    protected void dealBallot(HashMap<String, String> thisMap) {
        readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);

        String extProperty = MapUtils.getString(thisMap, "extproperty");
        HashMap<String, String> extMap = null;
        if (!StringUtils.isBlank(extProperty)) {
            extMap = JsonUtils.toHashMap(extProperty);
        }
        if (null != extMap) {
            try {
                votenodeid = Integer.parseInt(MapUtils.getString(extMap, "votenodeid"));
                votetype = Integer.parseInt(MapUtils.getString(extMap, "votetype"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        int fileId = MapUtils.getInteger(thisMap, "fileId");
        Intent intent = new Intent(activity, BallotActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("votenodeid", votenodeid);
        bundle.putParcelable("myMoveView", myMoveView);
        bundle.putInt("votetype", votetype);
        bundle.putInt("parentColumnId", fileId);
        intent.putExtras(bundle);

        activity.startActivity(intent);

    }


    private String specialnodeid;

    /**
     * Opens a live item. SeeLiving.fileId is filled from linkID, and the abstract is passed as
     * content.
     */
    protected void dealLive(HashMap<String, String> thisMap) {

        readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);

        SeeLiving seeLiving = new SeeLiving();
        Log.i(TAG, "SpecialNewsAdapter-dealLive-thisMap-" + thisMap.toString());
        seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
        seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
        seeLiving.title = MapUtils.getString(thisMap, "title");
        seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
        seeLiving.content = MapUtils.getString(thisMap, "attAbstract");
        Intent intent = new Intent(activity, SeeListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private boolean isMyFocus = false;
    private FocusData focusData;

    public void setIsMyFocus(boolean isMyFocus) {
        this.isMyFocus = isMyFocus;
    }

    public void setFocusDataInfo(FocusData myFocusData) {
        this.focusData = myFocusData;
    }

    /**
     * Turns on main-view mode. It takes effect for the header the next time it is created or
     * bound.
     */
    public void hiddenTopViewpager() {
        isMainView = true;
    }

    /**
     * Returns the list held by the adapter, not a copy.
     */
    public ArrayList<HashMap<String, String>> getTopData() {
        return topDataList;
    }

    /**
     * Opens the picture viewer for a gallery row. The title turns grey at once, marking the row as
     * read before any refresh. state stays 0 while myMoveView is null, so the state == 2 test can
     * never reach a null myMoveView.
     */
    protected void dealImageItemClick(TextView textView, TextView abstractText, HashMap<String, String> thisMap,
                                      int position) {

        if (textView != null) {
            textView.setTextColor(Color.parseColor("#a7a7a7"));
        }
        readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);

        int state = 0;
        if (myMoveView != null) {
            state = myMoveView.getNowState();
        }
        if ((myMoveView != null && state == 1) || state == 2) {
            myMoveView.moveToMain(true);
        } else {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            Log.i(TAG, "点击查看某一个图片");
            bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
            bundle.putString("theContentUrl", MapUtils.getString(thisMap, "contentUrl"));
            bundle.putBoolean("isCollect", false);// 是否点击了收藏
            bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
            bundle.putBoolean("isSearchResult", mKeyWords != null && mKeyWords.size() > 0);
            bundle.putString("columnId", columnId);
            bundle.putInt("theParentColumnId", thisParentColumnId);
            bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
            bundle.putString("theParentColumnName", thisParentColumnName);
            bundle.putString("version", MapUtils.getString(thisMap, "version"));
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
            bundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));
            if (currentColumn != null) {
                bundle.putString("fullNodeName", currentColumn.getFullNodeName());
            }

            intent.putExtras(bundle);
            intent.setClass(mContext, ImageViewActivity.class);
            activity.startActivity(intent);
        }
    }


    private boolean isScore;
    private String tag = "";//栏目标签
    private int isRel = 0; //是否为相关新闻
    private int channelParentColumnId;

    /**
     * Opens the article screen for result with request code 201. position is a dataList index; it
     * is passed as currentID together with totalCounter = dataList.size().
     */
    protected void dealItemClick(TextView textView, TextView abstractText, HashMap<String, String> thisMap, int position, String imageUrl) {

        readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);

        if (textView != null) {
            textView.setTextColor(Color.parseColor("#a7a7a7"));
        }

        int state = 0;
        if (myMoveView != null) {
            state = myMoveView.getNowState();
        }
        if ((myMoveView != null && state == 1)
                || state == 2) {
            myMoveView.moveToMain(true);
        } else {
            Log.i(TAG, "点击了新闻");
            String contentUrl = MapUtils.getString(thisMap, "contentUrl");
            Log.i(TAG, "此新闻稿件中没有视频信息");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            Log.i(TAG, "点击查看新闻详情页");
            bundle.putString("imageUrl", imageUrl);
            Log.i(TAG, "在新闻列表中查看某个新闻的imageUrl====" + imageUrl);

            bundle.putString("columnId", columnId);
            boolean isSearchResult = (mKeyWords != null && mKeyWords.size() > 0);// 是否是搜索的结果
            // 判断是否能够获取积分
            String extProperty = MapUtils.getString(thisMap, "extproperty");
            // isScore is true when extproperty contains the text "integral" anywhere. Only then is
            // the whole dataList serialized into the bundle.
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
            // The focus data is added only for the focus list.
            if (isMyFocus) {
                bundle.putSerializable("myfocusData", focusData);
            }
            bundle.putBoolean("isSearchResult", isSearchResult);
            bundle.putInt("totalCounter", this.dataList.size());
            bundle.putInt("currentID", position);
            bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
            bundle.putInt("thisParentColumnId", thisParentColumnId);
            bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
            bundle.putString("thisParentColumnName", thisParentColumnName);
            bundle.putString("fullNodeName", fullNodeName);

            intent.putExtras(bundle);
            intent.setClass(activity, NewsContentViewActivity.class);
            activity.startActivityForResult(intent, 201);
        }
    }

    /**
     * 广告点击事件
     */
    protected void dealAdItemClick(TextView textView, TextView abstractText, HashMap<String, String> thisMap, int position) {
        // Rows with a videoUrl open an external player, with request code 202, when the network is
        // up. A missing player or no network shows only a toast. All other rows open contentUrl in
        // InnerWebView, and contentUrl must not be null on that path.
        if (textView != null) {
            textView.setTextColor(Color.parseColor("#a7a7a7"));
        }
        readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);

        int state = 0;
        if (myMoveView != null) {
            state = myMoveView.getNowState();
        }
        if ((myMoveView != null && state == 1)
                || state == 2) {
            myMoveView.moveToMain(true);
        } else {
            String contentUrl = MapUtils.getString(thisMap, "contentUrl");
            String videoUrl = MapUtils.getString(thisMap, "videoUrl");
            Log.i(TAG, "要播放的url====" + videoUrl);
            if (videoUrl != null && !videoUrl.equals("")) {
                Log.i(TAG, "广告稿件中有视频资源");
                if (InfoHelper.checkNetWork(mContext)) {
                    Log.i(TAG, "开始播放视频了");
                    Uri uri = Uri.parse(videoUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setType("video/*");
                    intent.setDataAndType(uri, "video/*");
                    try {
                        activity.startActivityForResult(intent, 202);
                    } catch (ActivityNotFoundException e) {
                        // 没有可用的视频播放器
                        Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

            } else {
                Log.i(TAG, "广告稿件中没有视频资源");
                if (contentUrl.startsWith("HTTP://")) {
                    contentUrl = "http" + contentUrl.substring(4);
                } else if (contentUrl.startsWith("HTTPS://")) {
                    contentUrl = "https" + contentUrl.substring(5);
                }

                Log.i(TAG, "SpecialNewsAdapter-dealAdItemClick-thisMap:" + thisMap.toString());

                Intent intent = new Intent(activity, InnerWebView.class);
                intent.putExtra("URL", contentUrl);
                Bundle bundle = new Bundle();
                bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
                bundle.putInt("fileId", MapUtils.getInteger(thisMap, "fileId"));
                bundle.putString("title", MapUtils.getString(thisMap, "title"));
                bundle.putString("imageUrl", MapUtils.getString(thisMap, "picSmall"));
                bundle.putString("title", MapUtils.getString(thisMap, "title"));
                if (currentColumn != null) {
                    bundle.putString("fullNodeName", currentColumn.getFullNodeName());
                }
                bundle.putString("isHasShare", "true");

                intent.putExtras(bundle);
                try {
                    activity.startActivity(intent);
                    // The slide animation runs only when the start succeeded. An
                    // ActivityNotFoundException skips it and is only logged.
                    activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                } catch (ActivityNotFoundException e) {
                    Log.w(TAG, "Nothing available to handle " + intent);
                }
            }
        }
    }

    public void isMainView(boolean isMainView) {
        this.isMainView = isMainView;
    }

    /**
     * 将中文标点替换为英文标点，并去掉『』
     *
     * @param str
     * @return
     */
    public static String stringFilter(String str) {
        // str must not be null. Example: "『通知』：开会（今天）！" becomes "通知:开会(今天)!". None of the replaced
        // characters is a regex metacharacter, so each replaceAll here acts as a plain
        // replacement.
        str = str.replaceAll("【", "[").replaceAll("】",
                "]").replaceAll("！", "!").replaceAll("：", ":").replaceAll("，", ",");
        // change all of quot in chinese to en
        str = str.replaceAll("“", "\"").replaceAll("”", "\"");
        // change all of parenthesis to en
        str = str.replaceAll("（", "(").replaceAll("）", ")");
        String regStr = "[『』]";
        Pattern p = Pattern.compile(regStr);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 功能：得到头图的样式
     *
     * @return int 头图的样式
     * @param position
     */
    private int getHeadingChartStyle(int position) {
        // Returns 1 when extproperty is blank. When extproperty parses to a non-empty map, the
        // headingChartStyle value from it is returned; otherwise 1. position is a dataList index.
        String extProperty = MapUtils.getString(dataList.get(position), "extproperty");
        HashMap<String, String> extPropertyMap = null;
        if (extProperty != null && !StringUtils.isBlank(extProperty)) {
            extPropertyMap = JsonUtils.toHashMap(extProperty);
        } else {
            return 1;
        }
        int headingChartStyle = 1;
        if (extPropertyMap != null) {
            if (extPropertyMap.size() > 0) {
                headingChartStyle = MapUtils.getInteger(extPropertyMap, "headingChartStyle");
            }
        }
        return headingChartStyle;
    }

    /**
     * The count includes rows that do not come from dataList: the column image for style 210, the
     * header and/or channel row for the channel styles, and the header for other styles when there
     * are top rows. Examples with 10 rows: style 210 gives 11. A channel style with no top rows
     * gives 11, one extra row at position 0. A channel style with 3 top rows gives 9: header,
     * channel row, then 7 more. Other styles with 3 top rows give 8 (header plus 7), and with none
     * give 10. These must stay in step with the offsets used in getItemViewType, GetListIndex and
     * getView.
     */
    @Override
    public int getCount() {
        int count = 0;

        if (210 == columnStyle) {
            if (dataList != null) {
                count = dataList.size() + 1;
            } else {
                count = 1;
            }
        } else {// 对频道页的数据进行判断
            if (COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))
                    || LOCATION_CHANNEL.equals(String.valueOf(columnStyle))
                    || DATA_CHANNEL.equals(String.valueOf(columnStyle))) {

                if (topArticleNum == 0) {
                    if (dataList != null) {
                        count = dataList.size() + 1;
                    } else {
                        count = 1;
                    }
                } else {
                    if (dataList != null && dataList.size() > topArticleNum) {
                        count = (dataList.size() - topArticleNum) + 2;
                    } else {
                        count = 2;
                    }
                }

            } else {
                // An empty list gives 0 rows only for styles other than 210 and the channel
                // styles. Those keep their extra rows even when dataList is empty.
                if (dataList != null && dataList.size() == 0) {
                    count = 0;
                } else {
                    if (topArticleNum == 0) {
                        if (dataList != null && dataList.size() > topArticleNum) {
                            count = dataList.size() - topArticleNum;
                        } else {
                            count = 1;
                        }
                    } else {
                        if (dataList != null && dataList.size() > topArticleNum) {
                            // Once InitTopListIndex has run, topArticleNum never exceeds the list
                            // size, so a list made only of top rows (e.g. 3 rows, 3 top) yields
                            // the header alone, count 1.
                            count = (dataList.size() - topArticleNum) + 1;
                        } else {
                            count = 1;
                        }
                    }
                }
            }
        }
        return count;
    }


    @Override
    public HashMap<String, String> getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    // 加载不同的布局
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // nCnt is 1 when the header takes position 0, so data rows are looked up with position -
        // 1.
        int nCnt = 0;
        if (topArticleNum > 0) {
            nCnt = 1;
        }

        ViewCache viewCache = null;
        AdViewCache adViewCache = null;
        PoliticalSituationViewCache adPslistViewCache = null;
        View rowView = view;
        BallotItemViewCaceh ballotItemViewCaceh = null;
        ImageItemViewCache imageItemViewCache = null;
        IntgralMallItemViewCache intgralMallItemViewCache = null;
        ViewSpotItemViewCache viewSpotViewCache = null;
        ViewCacheHeadLine lineHeaderViewCache = null;
        ViewCacheHeadChannel channelHeaderViewCache = null;
        ViewLocCacheHead locHeaderViewCache = null;
        ViewDataColumnCacheHead dataColumnHeaderViewCache = null;
        ViewPSCacheHead psHeaderViewCache = null;
        ViewNewCacheHead newCacheHead = null;
        ActivityItemViewCache activityItemViewCache = null;
        Holder holder = null;

        // Computed first because getItemViewType also sets isBigMode for this row, and the binding
        // below depends on it. The local final copy is what the click listeners compare against,
        // not the field type.
        final int type = getItemViewType(position);

        // A row is built fresh when there is nothing to recycle or when its tag is null. The
        // search layouts of TYPE_3, TYPE_6, TYPE_6_BIG, TYPE_10 and TYPE_13, and the column image
        // row, store no tag. They are therefore rebuilt on every bind and never reach the casts in
        // the reuse branch.
        if (rowView == null || rowView.getTag() == null) {
            switch (type) {
                case TYPE_1:// 头条
                    // The header class depends on the column style (205, 212, 108) and on the
                    // isNewHeaderView string resource. The reuse branch below must test the same
                    // conditions in the same order, or the cast of the tag fails.
                    if (currentColumn != null && currentColumn.getColumnStyle() == 205) {
                        rowView = new LocHeaderView(mContext, thisParentColumnId,
                                thisParentColumnName, columnId, currentColumn, readApp, isDay, weatherResult);
                        locHeaderViewCache = new ViewLocCacheHead();
                        locHeaderViewCache.locheaderView = (LocHeaderView) rowView;
                        rowView.setTag(locHeaderViewCache);
                    } else if (currentColumn != null && currentColumn.getColumnStyle() == 212) {
                        rowView = new DataColumnHeaderView(mContext, null, thisParentColumnId, thisParentColumnName, columnId);
                        dataColumnHeaderViewCache = new ViewDataColumnCacheHead();
                        dataColumnHeaderViewCache.dataColumnHeaderView = (DataColumnHeaderView) rowView;
                        rowView.setTag(dataColumnHeaderViewCache);
                    } else if (currentColumn != null && currentColumn.getColumnStyle() == 108) {
                        rowView = new PoliticalSituationHeaderView(mContext, dataList, readApp, thisParentColumnId, goPSListColumn);
                        psHeaderViewCache = new ViewPSCacheHead();
                        psHeaderViewCache.psHeaderView = (PoliticalSituationHeaderView) rowView;
                        rowView.setTag(psHeaderViewCache);
                    } else {
                        if (isNewHeaderView != null && isNewHeaderView.equals("yes")) {
                            rowView = new NewHeaderView(mContext, imageViews, pageData, dataList, thisParentColumnId,
                                    thisParentColumnName, columnId, topArticleNum, myMoveView, topArticleListIndex, currentColumn);
                            newCacheHead = new ViewNewCacheHead();
                            newCacheHead.newHeaderView = (NewHeaderView) rowView;
                            newCacheHead.newHeaderView.setRatio(1.7778);
                            rowView.setTag(newCacheHead);
                            // On the main view the header gets a dark background,
                            // readApp.mainViewRatio in place of the ratio set above, and the
                            // vignette drawable.
                            if (isMainView) {
                                newCacheHead.newHeaderView.isDarkBackGround(true);
                                newCacheHead.newHeaderView.setRatio(readApp.mainViewRatio);
                                newCacheHead.newHeaderView.setVignetResource(R.drawable.vignetting2);
                            }
                        } else {
                            rowView = new HeaderView(mContext, imageViews, pagetitles, dataList, thisParentColumnId,
                                    thisParentColumnName, columnId, topArticleNum, myMoveView, topArticleListIndex, currentColumn);
                            lineHeaderViewCache = new ViewCacheHeadLine();
                            lineHeaderViewCache.headerView = (HeaderView) rowView;
                            rowView.setTag(lineHeaderViewCache);
                        }
                    }
                    break;
                case TYPE_2:
                case TYPE_5: // 带图版
                    // Any search keyword switches the row to the compact search layout. That
                    // layout only has a title and a time view, so the other cache fields stay
                    // null.
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        rowView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) rowView.findViewById(R.id.news_item_title);
                        viewCache.timeView = (TextView) rowView.findViewById(R.id.time);
                        rowView.setTag(viewCache);

                    } else {
                        // Layout precedence for plain rows: the video layout (isFromVideo or style
                        // 203), then the isFromMaintain layout, then style 202's image layout,
                        // then the standard news row.
                        if (isFromVideo || this.columnStyle == 203) {
                            rowView = inflater.inflate(R.layout.video_listview_item,
                                    parent, false);
                            viewCache = new ViewCache();
                            viewCache.titleView = (TextView) rowView.findViewById(R.id.video_item_title);
                            viewCache.imageView = (ImageView) rowView.findViewById(R.id.video_imageView);
                            viewCache.timeView = (TextView) rowView.findViewById(R.id.video_time);
                            rowView.setTag(viewCache);

                        } else if (isFromMaintain) {
                            rowView = inflater.inflate(R.layout.maintain_listview_item,
                                    parent, false);
                            viewCache = new ViewCache();
                            viewCache.titleView = (TextView) rowView.findViewById(R.id.fix_listview_title);
                            viewCache.imageView = (ImageView) rowView.findViewById(R.id.fix_listview_image);
                            viewCache.abstractView = (TextView) rowView.findViewById(R.id.fix_listview_fee);
                            rowView.setTag(viewCache);

                        } else {
                            if(this.columnStyle == 202) {
                                rowView = inflater.inflate(R.layout.newsimage_item, parent, false);
                                viewCache = new ViewCache();
                                viewCache.imageView = (ImageView) rowView.findViewById(R.id.imageView_top);
                                viewCache.titleView = (TextView) rowView.findViewById(R.id.news_item_title);
                                viewCache.timeView = (TextView) rowView.findViewById(R.id.time);
                                viewCache.abstractView = (TextView) rowView.findViewById(R.id.news_item_abstract);
                                rowView.setTag(viewCache);
                            }else {
                                rowView = inflater.inflate(R.layout.specialnewslistview_item,
                                        parent, false);
                                viewCache = new ViewCache();
                                viewCache.titleView = (TextView) rowView.findViewById(R.id.news_item_title);
                                viewCache.abstractView = (TextView) rowView.findViewById(R.id.news_item_abstract);
                                viewCache.imageView = (ImageView) rowView.findViewById(R.id.news_item_image);
                                viewCache.timeView = (TextView) rowView.findViewById(R.id.time);
                                viewCache.tagView = (TextView) rowView.findViewById(R.id.tv_newsitem_tag);
                                viewCache.readCountTV = (TextView) rowView.findViewById(R.id.readCount_tv);
                                viewCache.commentCountTV= (TextView) rowView.findViewById(R.id.commentCount_tv);
                                viewCache.station = rowView.findViewById(R.id.new_station);
                                rowView.setTag(viewCache);
                            }
                        }
                    }

                    break;
                case TYPE_3:// 活动新闻
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        rowView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        activityItemViewCache = new ActivityItemViewCache();
                        activityItemViewCache.news_item_title = (TextView) rowView.findViewById(R.id.news_item_title);
                        activityItemViewCache.activity_start_end_time = (TextView) rowView.findViewById(R.id.time);
                        // The tag is left null so this search row is never recycled into the
                        // activity branch, whose cache expects the full activity layout.
                        rowView.setTag(null);

                    } else {
                        rowView = inflater.inflate(R.layout.activitylist_item, parent, false);
                        activityItemViewCache = new ActivityItemViewCache();
                        activityItemViewCache.imageView_top = (ImageView) rowView.findViewById(R.id.imageView_top);
                        activityItemViewCache.news_item_title = (TextView) rowView.findViewById(R.id.news_item_title);
                        activityItemViewCache.activity_start_end_time = (TextView) rowView.findViewById(R.id.activity_start_end_time);
                        activityItemViewCache.end_line = (TextView) rowView.findViewById(R.id.end_line);
                        activityItemViewCache.end_assist = (TextView) rowView.findViewById(R.id.end_assist);
                        activityItemViewCache.activity_status = (TextView) rowView.findViewById(R.id.activity_status);
                        activityItemViewCache.number_entries = (TextView) rowView.findViewById(R.id.number_entries);
                        rowView.setTag(activityItemViewCache);

                    }

                    break;
                case TYPE_4:// 广告
                    rowView = inflater.inflate(R.layout.store_ad_item, parent, false);
                    adViewCache = new AdViewCache();
                    adViewCache.titleView = (TextView) rowView.findViewById(R.id.imagelist_tv);
                    adViewCache.readCountTV = (TextView) rowView.findViewById(R.id.readCount_tv);
                    adViewCache.image1 = (SelfadaptionImageView) rowView.findViewById(R.id.iamgelist_iv1);
                    adViewCache.tag = (TextView) rowView.findViewById(R.id.tv_newsitem_tag);
                    rowView.setTag(adViewCache);

                    break;
                case TYPE_6:
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        rowView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        imageItemViewCache = new ImageItemViewCache();
                        imageItemViewCache.image_title = (TextView) rowView.findViewById(R.id.news_item_title);
                        imageItemViewCache.timeView = (TextView) rowView.findViewById(R.id.time);
                        // Same reason as the activity search row: a null tag keeps this compact
                        // row from being reused for the three-picture layout.
                        rowView.setTag(null);

                    } else {
                        rowView = inflater.inflate(R.layout.specialimagelistview_item,
                                parent, false);
                        imageItemViewCache = new ImageItemViewCache();
                        imageItemViewCache.image_title = (TextView) rowView.findViewById(R.id.imagelist_tv);
                        imageItemViewCache.imagelist_image1 = (ImageView) rowView.findViewById(R.id.iamgelist_iv1);
                        imageItemViewCache.imagelist_image2 = (ImageView) rowView.findViewById(R.id.iamgelist_iv2);
                        imageItemViewCache.imagelist_image3 = (ImageView) rowView.findViewById(R.id.iamgelist_iv3);
                        imageItemViewCache.timeView = (TextView) rowView.findViewById(R.id.time);
                        imageItemViewCache.tag = (TextView) rowView.findViewById(R.id.tv_newsitem_tag);
                        imageItemViewCache.readCountTV = (TextView) rowView.findViewById(R.id.readCount_tv);
                        imageItemViewCache.commentCountTV = (TextView) rowView.findViewById(R.id.commentCount_tv);
                        imageItemViewCache.station = (LinearLayout) rowView.findViewById(R.id.image_station);
                        rowView.setTag(imageItemViewCache);

                    }

                    break;
                case TYPE_7:// 专题
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        rowView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) rowView.findViewById(R.id.news_item_title);
                        viewCache.timeView = (TextView) rowView.findViewById(R.id.time);
                        viewCache.imageView = (ImageView) rowView.findViewById(R.id.news_item_image);
                        viewCache.abstractView = (TextView) rowView.findViewById(R.id.news_item_abstract);
                        rowView.setTag(viewCache);

                    } else {
                        rowView = inflater.inflate(R.layout.specialnewslistview_item, parent, false);
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) rowView.findViewById(R.id.news_item_title);
                        viewCache.abstractView = (TextView) rowView.findViewById(R.id.news_item_abstract);
                        viewCache.imageView = (ImageView) rowView.findViewById(R.id.news_item_image);
                        viewCache.timeView = (TextView) rowView.findViewById(R.id.time);
                        viewCache.tagView = (TextView) rowView.findViewById(R.id.tv_newsitem_tag);
                        viewCache.station = rowView.findViewById(R.id.new_station);
                        viewCache.readCountTV = (TextView) rowView.findViewById(R.id.readCount_tv);
                        rowView.setTag(viewCache);
                    }

                    break;
                case TYPE_8: // 投票
                    rowView = inflater.inflate(R.layout.ballotlistview_item, parent, false);
                    ballotItemViewCaceh = new BallotItemViewCaceh();
                    ballotItemViewCaceh.ballotImageView = (ImageView) rowView.findViewById(R.id.ballot_imageView_top);
                    ballotItemViewCaceh.ballotTitleView = (TextView) rowView.findViewById(R.id.ballot_item_title);
                    ballotItemViewCaceh.ballotAbstractView = (TextView) rowView.findViewById(R.id.ballot_item_abstract);
                    rowView.setTag(ballotItemViewCaceh);
                    break;

                case TYPE_9:// 积分商城
                    rowView = inflater.inflate(R.layout.integralmall_gridview_item, parent, false);
                    intgralMallItemViewCache = new IntgralMallItemViewCache();
                    intgralMallItemViewCache.IntgralMallHotSign = (Button) rowView.findViewById(R.id.integralmall_griditem_hotsign);
                    intgralMallItemViewCache.IntgralMallImage = (ImageView) rowView.findViewById(R.id.integralmall_griditem_image);
                    intgralMallItemViewCache.IntgralMallTitle = (TextView) rowView.findViewById(R.id.integralmall_griditem_title);
                    intgralMallItemViewCache.IntgralMallScore = (TextView) rowView.findViewById(R.id.integralmall_griditem_integral);
                    intgralMallItemViewCache.IntgralMallSurplus = (TextView) rowView.findViewById(R.id.integralmall_griditem_surplus);
                    rowView.setTag(intgralMallItemViewCache);
                    break;

                case TYPE_10://景点新闻
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        rowView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        viewSpotViewCache = new ViewSpotItemViewCache();
                        viewSpotViewCache.titleView = (TextView) rowView.findViewById(R.id.news_item_title);
                        viewSpotViewCache.timeView = (TextView) rowView.findViewById(R.id.time);
                        viewSpotViewCache.abstractView = (TextView) rowView.findViewById(R.id.news_item_abstract);
                        viewSpotViewCache.imageView = (ImageView) rowView.findViewById(R.id.news_item_image);
                        viewSpotViewCache.discount = (TextView) rowView.findViewById(R.id.tv_newsitem_discount);
                        viewSpotViewCache.position = (TextView) rowView.findViewById(R.id.tv_newsitem_position);
                        rowView.setTag(null);

                    } else {
                        rowView = inflater.inflate(R.layout.newslistview_item_viewspot, parent, false);
                        viewSpotViewCache = new ViewSpotItemViewCache();
                        viewSpotViewCache.titleView = (TextView) rowView.findViewById(R.id.news_item_title);
                        viewSpotViewCache.abstractView = (TextView) rowView.findViewById(R.id.news_item_abstract);
                        viewSpotViewCache.imageView = (ImageView) rowView.findViewById(R.id.news_item_image);
                        viewSpotViewCache.timeView = (TextView) rowView.findViewById(R.id.time);
                        viewSpotViewCache.tag = (TextView) rowView.findViewById(R.id.tv_newsitem_tag);
                        viewSpotViewCache.readCountTV = (TextView) rowView.findViewById(R.id.readCount_tv);
                        viewSpotViewCache.discount = (TextView) rowView.findViewById(R.id.tv_newsitem_discount);
                        viewSpotViewCache.position = (TextView) rowView.findViewById(R.id.tv_newsitem_position);
                        rowView.setTag(viewSpotViewCache);

                    }

                    break;

                case TYPE_11:// 直播
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        rowView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) rowView.findViewById(R.id.news_item_title);
                        viewCache.timeView = (TextView) rowView.findViewById(R.id.time);
                        viewCache.imageView = (ImageView) rowView.findViewById(R.id.news_item_image);
                        viewCache.abstractView = (TextView) rowView.findViewById(R.id.news_item_abstract);
                        rowView.setTag(viewCache);

                    } else {
                        rowView = inflater.inflate(R.layout.specialnewslistview_item, parent, false);
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) rowView.findViewById(R.id.news_item_title);
                        viewCache.abstractView = (TextView) rowView.findViewById(R.id.news_item_abstract);
                        viewCache.imageView = (ImageView) rowView.findViewById(R.id.news_item_image);
                        viewCache.timeView = (TextView) rowView.findViewById(R.id.time);
                        viewCache.tagView = (TextView) rowView.findViewById(R.id.tv_newsitem_tag);
                        viewCache.readCountTV = (TextView) rowView.findViewById(R.id.readCount_tv);
                        viewCache.commentCountTV = (TextView) rowView.findViewById(R.id.commentCount_tv);
                        viewCache.station = rowView.findViewById(R.id.new_station);
                        rowView.setTag(viewCache);
                    }

                    break;
                case TYPE_SUBCOLUMN:
                    rowView = new ChannelHeaderView(mContext, itemColumns, myMoveView, channelParentColumnId);
                    channelHeaderViewCache = new ViewCacheHeadChannel();
                    channelHeaderViewCache.channelHeaderView = (ChannelHeaderView) rowView;
                    rowView.setTag(channelHeaderViewCache);
                    break;

                case TYPE_12:
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        rowView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) rowView.findViewById(R.id.news_item_title);
                        viewCache.timeView = (TextView) rowView.findViewById(R.id.time);
                        rowView.setTag(viewCache);

                    } else {
                        rowView = inflater.inflate(R.layout.politicalsituation_list, parent, false);
                        adPslistViewCache = new PoliticalSituationViewCache();
                        adPslistViewCache.pslist_userphoto = (ImageView) rowView.findViewById(R.id.pslist_photo);
                        adPslistViewCache.pslist_username = (TextView) rowView.findViewById(R.id.pslist_username);
                        adPslistViewCache.pslit_userinfo = (TextView) rowView.findViewById(R.id.pslist_info);
                        adPslistViewCache.pslist_text = (TextView) rowView.findViewById(R.id.pslist_text);

                        rowView.setTag(adPslistViewCache);
                    }
                    break;
                case TYPE_13:
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        rowView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        holder = new Holder();
                        holder.textView = (TextView) rowView.findViewById(R.id.news_item_title);
                        holder.time = (TextView) rowView.findViewById(R.id.time);
                        rowView.setTag(null);

                    } else {
                        holder = new Holder();
                        // Inflated without a parent, so the layout parameters on the root of
                        // gjdw_imagelist_big1 are not applied.
                        rowView = inflater.inflate(R.layout.gjdw_imagelist_big1, null);
                        holder.imageView1 = (ImageView) rowView.findViewById(R.id.iamgelist_iv1);
                        holder.commentCountTV = (TextView) rowView.findViewById(R.id.commentCount_tv);
                        holder.imageView2 = (ImageView) rowView.findViewById(R.id.iamgelist_iv2);
                        holder.imageView3 = (ImageView) rowView.findViewById(R.id.iamgelist_iv3);
                        holder.gridLinearLayout = (RelativeLayout) rowView.findViewById(R.id.grid_linearlayout);
                        holder.textView = (TextView) rowView.findViewById(R.id.image_item_textview);
                        holder.count_pic_tv = (TextView) rowView.findViewById(R.id.count_pic_tv);
                        holder.time = (TextView) rowView.findViewById(R.id.time);
                        holder.readCount_tv = (TextView) rowView.findViewById(R.id.readCount_tv);
                        holder.tag = (TextView) rowView.findViewById(R.id.tv_newsitem_tag);
                        holder.station = rowView.findViewById(R.id.new_station);
                        rowView.setTag(holder);

                    }

                    break;
                case TYPE_COLUMN_ICON:
                    // The image view is kept in a field because the binding below loads into
                    // columnIconImage rather than rowView. Since it never gets a tag, it is
                    // recreated on every bind, and the field always points at the current row.
                    columnIconImage = new DynamicHeightImageView(mContext);
                    columnIconImage.setHeightRatio(0.4531);
                    columnIconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    rowView = columnIconImage;
                    break;
                case TYPE_2_BIG:
                case TYPE_11_BIG:
                case TYPE_5_BIG:
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        rowView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) rowView.findViewById(R.id.news_item_title);
                        viewCache.timeView = (TextView) rowView.findViewById(R.id.time);
                        rowView.setTag(viewCache);

                    } else {
                        rowView = inflater.inflate(R.layout.xinhua_newlist_big, parent, false);
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) rowView.findViewById(R.id.news_item_title);
                        viewCache.abstractView = (TextView) rowView.findViewById(R.id.news_item_abstract);
                        viewCache.imageView = (ImageView) rowView.findViewById(R.id.news_item_image);
                        viewCache.timeView = (TextView) rowView.findViewById(R.id.time);
                        viewCache.tagView = (TextView) rowView.findViewById(R.id.tv_newsitem_tag);
                        viewCache.readCountTV = (TextView) rowView.findViewById(R.id.readCount_tv);
                        viewCache.commentCountTV = (TextView) rowView.findViewById(R.id.commentCount_tv);
                        viewCache.station = rowView.findViewById(R.id.new_station);
                        rowView.setTag(viewCache);
                    }

                    break;
                case TYPE_6_BIG:
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        rowView = inflater.inflate(R.layout.search_listview_item, parent, false);
                        imageItemViewCache = new ImageItemViewCache();
                        imageItemViewCache.image_title = (TextView) rowView.findViewById(R.id.news_item_title);
                        imageItemViewCache.timeView = (TextView) rowView.findViewById(R.id.time);
                        rowView.setTag(null);

                    } else {
                        rowView = inflater.inflate(R.layout.xinhua_imagelist_big, parent, false);
                        imageItemViewCache = new ImageItemViewCache();
                        imageItemViewCache.image_title = (TextView) rowView.findViewById(R.id.imagelist_tv);
                        imageItemViewCache.imagelist_image1 = (ImageView) rowView.findViewById(R.id.iamgelist_iv1);
                        imageItemViewCache.imagelist_image2 = (ImageView) rowView.findViewById(R.id.iamgelist_iv2);
                        imageItemViewCache.imagelist_image3 = (ImageView) rowView.findViewById(R.id.iamgelist_iv3);
                        imageItemViewCache.timeView = (TextView) rowView.findViewById(R.id.time);
                        imageItemViewCache.tag = (TextView) rowView.findViewById(R.id.tv_newsitem_tag);
                        imageItemViewCache.readCountTV = (TextView) rowView.findViewById(R.id.readCount_tv);
                        imageItemViewCache.commentCountTV = (TextView) rowView.findViewById(R.id.commentCount_tv);
                        imageItemViewCache.station = (LinearLayout) rowView.findViewById(R.id.image_station);
                        rowView.setTag(imageItemViewCache);
                    }

                    break;
                default:
                    break;
            }
        } else {
            // 复用已有的视图，取出缓存
            switch (type) {
                // Each cast must match the class stored in the creation branch above. The ListView
                // only hands back a row that was built for the same view type.
                case TYPE_1:
                    if (currentColumn != null && currentColumn.getColumnStyle() == 205) {
                        locHeaderViewCache = (ViewLocCacheHead) rowView.getTag();
                    } else if (currentColumn != null && currentColumn.getColumnStyle() == 212) {
                        dataColumnHeaderViewCache = (ViewDataColumnCacheHead) rowView.getTag();
                    } else if (currentColumn != null && currentColumn.getColumnStyle() == 108) {
                        psHeaderViewCache = (ViewPSCacheHead) rowView.getTag();
                    } else if (isNewHeaderView != null && isNewHeaderView.equals("yes")) {
                        newCacheHead = (ViewNewCacheHead) rowView.getTag();
                    } else {
                        lineHeaderViewCache = (ViewCacheHeadLine) rowView.getTag();
                    }
                    break;
                case TYPE_2:
                case TYPE_5:
                case TYPE_7:
                case TYPE_11:
                case TYPE_2_BIG:
                case TYPE_11_BIG:
                case TYPE_5_BIG:
                    viewCache = (ViewCache) rowView.getTag();
                    break;
                case TYPE_3:
                    activityItemViewCache = (ActivityItemViewCache) rowView.getTag();
                    break;
                case TYPE_4:
                    adViewCache = (AdViewCache) rowView.getTag();
                    break;
                case TYPE_6:
                case TYPE_6_BIG:
                    imageItemViewCache = (ImageItemViewCache) rowView.getTag();
                    break;
                case TYPE_8:
                    ballotItemViewCaceh = (BallotItemViewCaceh) rowView.getTag();
                    break;
                case TYPE_9:
                    intgralMallItemViewCache = (IntgralMallItemViewCache) rowView.getTag();
                    break;
                case TYPE_10:
                    viewSpotViewCache = (ViewSpotItemViewCache) rowView.getTag();
                    break;
                case TYPE_SUBCOLUMN:
                    channelHeaderViewCache = (ViewCacheHeadChannel) rowView.getTag();
                    break;
                case TYPE_12:
                    adPslistViewCache = (PoliticalSituationViewCache) rowView.getTag();
                    break;
                case TYPE_13:
                    holder = (Holder) rowView.getTag();
                    break;
                default:
                    break;
            }
        }

        switch (type) {
            case TYPE_1: {// 头条
                // Styles 108, 205 and 212 use their own header views, which receive no carousel
                // pages here.
                if (currentColumn != null && (currentColumn.getColumnStyle() == 108 || currentColumn.getColumnStyle() == 205 || currentColumn.getColumnStyle() == 212)) {//这些栏目不要轮播单元
                } else {
                    // Rebuilt on every bind, so the header view is given fresh lists each time.
                    imageViews = new ArrayList<ImageView>();
                    pagetitles = new String[topArticleNum];
                    pageData = new ArrayList<>();
                    // Two top articles get each image twice, so the pages on both sides of the
                    // current one never need the same image view.
                    for (int i = 0; i < (topArticleNum == 2 ? 4 : topArticleNum); i++) {
                        // topArticleNum equals topArticleListIndex.size(), so GetTopIndex never
                        // returns -1 inside this loop.
                        final int currentId = GetTopIndex(i % topArticleNum);
                        final HashMap<String, String> thisMap = dataList
                                .get(currentId);
                        // topDataList grows by one entry per header slot on every bind of the
                        // header row. getTopData hands out this same list.
                        if (i < topArticleNum)
                            topDataList.add(thisMap);

                        String imageUrl = "";

                        // Header images prefer picBig, then picMiddle, then picSmall.
                        if (isMainView) {
                            imageUrl = MapUtils.getString(thisMap,
                                    "picBig");
                            if (StringUtils.isBlank(imageUrl)) {
                                imageUrl = MapUtils.getString(
                                        thisMap, "picMiddle");
                            }
                            if (StringUtils.isBlank(imageUrl)) {
                                imageUrl = MapUtils.getString(
                                        thisMap, "picSmall");
                            }
                        } else {
                            imageUrl = MapUtils.getString(thisMap,
                                    "picBig");
                            if (StringUtils.isBlank(imageUrl)) {
                                imageUrl = MapUtils.getString(
                                        thisMap, "picMiddle");
                            }
                            if (StringUtils.isBlank(imageUrl)) {
                                imageUrl = MapUtils.getString(
                                        thisMap, "picSmall");
                            }
                        }
                        // Blank URLs become null so that the branches below show the default
                        // image, or nothing on the main view, instead of loading.
                        if (StringUtils.isBlank(imageUrl)) {
                            imageUrl = null;
                        }
                        ImageView imageView = new ImageView(mContext);
                        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT));
                        // The same image rule holds in every row type: with isChecked false images
                        // always load, and with isChecked true they load only when is2Gor3G is
                        // false.
                        if (!isChecked) {
                            Log.i(TAG, "TYPE_1===NewsAdapter imageUrl == " + imageUrl);
                            if (StringUtils.isBlank(imageUrl)) {
                                if (!isMainView) {
                                    imageView.setImageResource(R.drawable.list_image_default_big);
                                }

                            } else {
                                Glide.with(activity).load(imageUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.list_image_default_big)
                                        .into(imageView);
                            }
                        } else {
                            if (is2Gor3G) {
                                if (!isMainView) {
                                    imageView.setImageResource(R.drawable.list_image_default_big);
                                }
                            } else {

                                if (StringUtils.isBlank(imageUrl)) {
                                    if (!isMainView) {
                                        imageView.setImageResource(R.drawable.list_image_default_big);

                                    }
                                } else {
                                    Glide.with(activity).load(imageUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.list_image_default_big)
                                            .into(imageView);
                                }
                            }
                        }

                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        final String headerType = MapUtils.getString(thisMap, "articleType");
                        Log.i("AAA", "AAAAAA-headerType-0:" + (currentColumn == null ? null : currentColumn.getColumnStyle()));
                        // Header clicks are routed by row. articleType 61 opens the picture
                        // viewer. A contentUrl containing getArticleContent opens the article
                        // screen. Anything else goes to dealAdItemClick (video or web page).
                        // articleType and contentUrl are used directly, so neither may be null.
                        if (currentColumn == null
                                || (currentColumn.getColumnStyle() != 205 && currentColumn.getColumnStyle() != 212)) {
                            if (headerType.equalsIgnoreCase("61")) {
                                final String finalHeaderType1 = headerType;
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.i("AAA", "AAAAAA-headerType-2:" + finalHeaderType1);
                                        dealImageItemClick(null, null, thisMap, currentId);

                                    }
                                });
                            } else if (MapUtils.getString(thisMap, "contentUrl").contains("getArticleContent")) {
                                final String imageUrl1 = imageUrl;
                                final String finalHeaderType = headerType;
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Log.i("AAA", "AAAAAA-headerType-4:" + finalHeaderType);

                                        dealItemClick(null, null, thisMap, currentId, imageUrl1);
                                    }
                                });
                            } else {
                                final String finalHeaderType2 = headerType;
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.i("AAA", "AAAAAA-headerType-5:" + finalHeaderType2);

                                        dealAdItemClick(null, null, thisMap, currentId);
                                    }
                                });
                            }
                        }
                        imageViews.add(imageView);
                        if (i >= topArticleNum)
                            continue;
                        pagetitles[i] = MapUtils.getString(thisMap, "title");
                        HashMap<String, String> temp = new HashMap<>();
                        temp.put("title", MapUtils.getString(thisMap, "title"));
                        temp.put("countClick", MapUtils.getString(thisMap, "countClick"));
                        String time = DateUtils.transRelativeTime(MapUtils.getString(thisMap, "publishtime"));
                        // isRel must be numeric when present. The field keeps its value between
                        // rows, and tag is chosen from it below.
                        if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))) {
                            isRel = Integer.parseInt(MapUtils.getString(thisMap, "isRel"));
                        }
                        // isRel 0 uses the tag field. isRel 1 uses the part of colName after the
                        // last "~": "A~B~C" gives "C". A colName without "~" is used whole, since
                        // lastIndexOf returns -1 and substring(0) keeps everything.
                        if (isRel == 0) {
                            tag = MapUtils.getString(thisMap, "tag");
                        } else if (isRel == 1) {
                            tag = MapUtils.getString(thisMap, "colName");
                            tag = tag.substring(tag.lastIndexOf("~") + 1);
                        }

                        temp.put("time", time);
                        temp.put("tag",tag);
                        // Each page entry carries title, countClick, the relative time and the
                        // tag, for NewHeaderView.
                        pageData.add(temp);

                    }

                    if (currentColumn != null && currentColumn.getColumnStyle() == 205) {
                        locHeaderViewCache.locheaderView.updateDataSet(imageViews, pagetitles);
                    } else {
                        if (isNewHeaderView != null && isNewHeaderView.equals("yes")) {
                            newCacheHead.newHeaderView.updateDataSet(imageViews, pageData);
                        } else {
                            lineHeaderViewCache.headerView.updateDataSet(imageViews, pagetitles);
                        }
                    }
                }

                break;
            }
            case TYPE_2:
            case TYPE_5:
            case TYPE_2_BIG:
            case TYPE_5_BIG: {
                final int currentID5;
                // Style 210 shifts by the column image row only. Every other style removes the
                // header row and goes through GetListIndex. The other row types below use the same
                // rule.
                if (210 == this.columnStyle)
                    currentID5 = position - 1;
                else
                    currentID5 = GetListIndex(position - nCnt);

                Log.i("AAA", "AAA-city-currentID:" + currentID5);
                Log.i("AAA", "AAA-city-dataListsize:" + dataList.size());
                final HashMap<String, String> thisMap5 = dataList
                        .get(currentID5);
                String title5 = MapUtils.getString(thisMap5, "title");

                String readTime5 = DateUtils.transRelativeTime(MapUtils.getString(thisMap5, "publishtime"));
                if (viewCache.timeView != null) {
                    viewCache.timeView.setText(readTime5);
                }
                String countClick= MapUtils.getString(thisMap5, "countClick");
                String commentCount = MapUtils.getString(thisMap5, "commentCount");
                setViewDispaly(viewCache, true, true, true);
                if (viewCache.readCountTV != null) {
                    viewCache.readCountTV.setText(countClick + "人阅读");
                }
                if (viewCache.commentCountTV != null) {
                    viewCache.commentCountTV.setText(commentCount);
                }


                if (mKeyWords != null && mKeyWords.size() > 0) {
                    String newTitle = RegexStringUtils.markString(mKeyWords, title5);
                    viewCache.titleView.setText(Html.fromHtml(newTitle));

                } else {

                    viewCache.titleView.setText(title5);
                }

                if (viewCache.tagView != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(thisMap5, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(thisMap5, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(thisMap5, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(thisMap5, "colName");
                        tag = tag.substring(tag.lastIndexOf("~") + 1);
                    }
                    Log.i(TAG ,"tag===" + tag);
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
                // isFromMaintain rows show no picture. Instead, they alternate the row background
                // by data index.
                if (!isFromMaintain) {
                    // Small mode prefers picSmall and big mode prefers picMiddle. Both fall back
                    // through the other two sizes.
                    if (isBigMode == 0) {
                        // 取得图片资源
                        imageUrl = MapUtils.getString(thisMap5,
                                "picSmall");
                        if (StringUtils.isBlank(imageUrl)) {
                            imageUrl = MapUtils.getString(thisMap5,
                                    "picMiddle");
                        }
                        if (StringUtils.isBlank(imageUrl)) {
                            imageUrl = MapUtils.getString(thisMap5,
                                    "picBig");
                        }
                        // 组装图片路径
                        if (!StringUtils.isBlank(imageUrl) && viewCache.imageView != null) {
                            imageUrl = SMALL_TYPE_IMAGE + imageUrl;
                            viewCache.imageView.setVisibility(View.VISIBLE);
                            if (!isChecked) {
                                // A URL without "http" anywhere in it is treated as relative and
                                // prefixed with pubServer: "/pic/1.jpg" becomes pubServer +
                                // "/pic/1.jpg".
                                if (imageUrl.indexOf("http") < 0) {
                                    imageUrl = pubServer + imageUrl;
                                }

                                // The placeholder is set before loading so that a recycled row
                                // does not show the previous row's picture while the new one
                                // loads.
                                viewCache.imageView
                                        .setImageResource(R.drawable.nflogo);
                                if (!StringUtils.isBlank(imageUrl)) {
                                    Log.d("lcy",
                                            "NewsAdapter imageUrl == "
                                                    + imageUrl);
                                    Glide.with(activity).load(imageUrl).centerCrop()
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.nflogo)
                                            .into(viewCache.imageView);
                                }
                            } else {
                                if (is2Gor3G) {
                                    viewCache
                                            .imageView
                                            .setImageResource(R.drawable.nflogo);
                                    // imageUrl is what the click passes on to the article screen.
                                    // It is cleared whenever the picture is not loaded.
                                    imageUrl = "";
                                } else {
                                    if (imageUrl.indexOf("http") < 0) {
                                        imageUrl = pubServer
                                                + imageUrl;
                                    }
                                    viewCache
                                            .imageView
                                            .setImageResource(R.drawable.nflogo);
                                    if (!StringUtils
                                            .isBlank(imageUrl)) {
                                        Log.d("lcy",
                                                "NewsAdapter imageUrl == "
                                                        + imageUrl);
                                        Glide.with(activity).load(imageUrl).centerCrop()
                                                .crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.nflogo)
                                                .into(viewCache.imageView);
                                    }
                                }
                            }
                        } else {
                            if (viewCache.imageView != null) {
                                viewCache.imageView.setVisibility(View.GONE);
                                viewCache.imageView.setImageResource(R.drawable.nflogo);
                            }
                            imageUrl = "";
                        }
                    } else {
                        // 取得图片资源
                        imageUrl = MapUtils.getString(thisMap5,
                                "picMiddle");
                        if (StringUtils.isBlank(imageUrl)) {
                            imageUrl = MapUtils.getString(thisMap5,
                                    "picBig");
                        }
                        if (StringUtils.isBlank(imageUrl)) {
                            imageUrl = MapUtils.getString(thisMap5,
                                    "picSmall");
                        }
                        // 组装图片路径
                        if (!StringUtils.isBlank(imageUrl) && viewCache.imageView != null) {
                            imageUrl = Middle_TYPE_IMAGE + imageUrl;
                            viewCache.imageView.setVisibility(View.VISIBLE);
                            if (!isChecked) {
                                if (imageUrl.indexOf("http") < 0) {
                                    imageUrl = pubServer + imageUrl;
                                }

                                viewCache.imageView
                                        .setImageResource(R.drawable.list_image_default_big);
                                if (!StringUtils.isBlank(imageUrl)) {
                                    Log.d("lcy",
                                            "NewsAdapter imageUrl == "
                                                    + imageUrl);
                                    Glide.with(activity).load(imageUrl).crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.list_image_default_big)
                                            .into(viewCache.imageView);
                                }
                            } else {
                                if (is2Gor3G) {
                                    viewCache
                                            .imageView
                                            .setImageResource(R.drawable.list_image_default_big);
                                    imageUrl = "";
                                } else {
                                    if (imageUrl.indexOf("http") < 0) {
                                        imageUrl = pubServer
                                                + imageUrl;
                                    }
                                    viewCache
                                            .imageView
                                            .setImageResource(R.drawable.list_image_default_big);
                                    if (!StringUtils
                                            .isBlank(imageUrl)) {
                                        Log.d("lcy",
                                                "NewsAdapter imageUrl == "
                                                        + imageUrl);
                                        Glide.with(activity).load(imageUrl).crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.list_image_default_big)
                                                .into(viewCache.imageView);
                                    }
                                }
                            }
                        } else {
                            if (viewCache != null && viewCache.imageView != null) {
                                viewCache.imageView.setVisibility(View.VISIBLE);
                            }
                            imageUrl = "";
                        }
                    }
                } else {
                    // Even data indices get a white background and odd ones R.color.fix_item, so
                    // rows 0, 1, 2 show white, fix_item, white.
                    switch (currentID5 % 2) {
                        case 0:
                            rowView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                            break;
                        case 1:
                            rowView.setBackgroundColor(mContext.getResources().getColor(R.color.fix_item));
                            break;
                        default:
                            break;
                    }
                }

                if (!isFromVideo && this.columnStyle != 203) {
                    try {
                        // The abstract is shown unless the show_news_item_abstract string is
                        // exactly "false". A blank abstract repeats the title. In the compact
                        // search layout abstractView is null, and the catch keeps that from
                        // breaking the row.
                        if (!"false".equals(mContext
                                .getString(R.string.show_news_item_abstract))) {
                            String insiAbstract = MapUtils.getString(thisMap5, "attAbstract");
                            if (!StringUtils.isBlank(insiAbstract)) {
                                viewCache.abstractView.setText(insiAbstract);
                            } else {
                                viewCache.abstractView.setText(MapUtils.getString(thisMap5, "title"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (fontStyle == 0) {//设置默认字体
                    if (!isFromVideo && this.columnStyle != 203) {
                        if (isFromMaintain) {
                            viewCache.titleView.setTypeface(Typeface.DEFAULT);
                            viewCache.abstractView.setTypeface(Typeface.DEFAULT);
                        } else {
                            viewCache.titleView.setTypeface(Typeface.DEFAULT);
                            viewCache.abstractView.setTypeface(Typeface.DEFAULT);
                            viewCache.timeView.setTypeface(Typeface.DEFAULT);
                        }
                    } else {
                        viewCache.titleView.setTypeface(Typeface.DEFAULT);
                        viewCache.timeView.setTypeface(Typeface.DEFAULT);
                    }
                } else if (fontStyle == 1) {
                    if (!isFromVideo && !isFromMaintain) {
                        viewCache.titleView.setTypeface(readApp.getTypeface());
                        viewCache.abstractView.setTypeface(readApp.getTypeface());
                        viewCache.timeView.setTypeface(readApp.getTypeface());
                    }
                }
                final TextView finalTv_listView_title1 = viewCache == null ? null : viewCache.titleView;
                final TextView finalTv_listView_abstract = viewCache == null ? null : viewCache.abstractView;
                final String finalImageUrl = imageUrl;
                final int finalCurrentID = currentID5;
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "SpecialNewsAdapter4-type-" + getItemViewType(position));
                        // articleType 4 rows (TYPE_5 and TYPE_5_BIG) open as ads or links through
                        // dealAdItemClick. All others open the article screen.
                        if (TYPE_5 != type && TYPE_5_BIG != type) {
                            dealItemClick(finalTv_listView_title1,
                                    finalTv_listView_abstract, thisMap5, finalCurrentID, finalImageUrl);
                        } else {
                            dealAdItemClick(finalTv_listView_title1,
                                    finalTv_listView_abstract, thisMap5, finalCurrentID);
                        }

                    }
                });
                //设置已读未读样式
                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(thisMap5, "fileId"))) {
                        if (viewCache.titleView != null) {
                            viewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if (viewCache.abstractView != null) {
                            viewCache.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (viewCache.titleView != null) {
                            viewCache.titleView.setTextColor(Color.parseColor("#414347"));
                        }
                        // isFromMaintain rows use their own abstract colour when unread.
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
                break;
            }
            case TYPE_3: {// 活动新闻
                final int currentID2;
                if (210 == this.columnStyle)
                    currentID2 = position - 1;
                else
                    currentID2 = GetListIndex(position - nCnt);
                final HashMap<String, String> thisMap = dataList.get(currentID2);

                String news_item_title = MapUtils.getString(thisMap, "title");
                activityItemViewCache.news_item_title.setText(news_item_title);
                //region 设置封面链接url
                String insiImage = "";
                if (isFromSearch) {//隐藏封面
                    activityItemViewCache.imageView_top.setVisibility(View.GONE);
                    activityItemViewCache.activity_status.setVisibility(View.GONE);
                    activityItemViewCache.number_entries.setVisibility(View.GONE);
                    activityItemViewCache.news_item_title.setVisibility(View.GONE);
                    activityItemViewCache.activity_start_end_time.setVisibility(View.GONE);

                } else {
                    String imageUrl = MapUtils.getString(thisMap, "picSmall");
                    if (StringUtils.isBlank(imageUrl)) {
                        imageUrl = MapUtils.getString(thisMap, "picMiddle");
                    }
                    if (StringUtils.isBlank(imageUrl)) {
                        imageUrl = MapUtils.getString(thisMap, "picBig");
                    }
                    if (!StringUtils.isBlank(imageUrl)) {
                        insiImage += imageUrl;
                        activityItemViewCache.imageView_top.setVisibility(View.VISIBLE);
                        if (!isChecked) {
                            if (insiImage.indexOf("http") < 0) {
                                insiImage = pubServer + insiImage;
                            }
                            if (!StringUtils.isBlank(insiImage)) {
                                Glide.with(activity).load(insiImage).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(activityItemViewCache.imageView_top);
                            }
                        } else {
                            if (is2Gor3G) {
                                activityItemViewCache.imageView_top
                                        .setBackgroundResource(R.drawable.default_grid);
                                insiImage = "";
                            } else {
                                if (insiImage.indexOf("http") < 0) {
                                    insiImage = pubServer + insiImage;
                                }
                                if (!StringUtils.isBlank(insiImage)) {
                                    Glide.with(activity).load(insiImage).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.nflogo)
                                            .into(activityItemViewCache.imageView_top);
                                }
                            }
                        }
                    } else {
                        activityItemViewCache.imageView_top.setVisibility(View.GONE);
                    }
                }
                //endregion

                String extProperty2 = MapUtils.getString(thisMap, "extproperty");
                // The first and last characters of extproperty are dropped before parsing, so
                // "[{...}]" is read as "{...}". extproperty is used directly here, so it must not
                // be null. If parsing fails, jsonObject stays null and the reads below are caught,
                // leaving both times null and both counts empty.
                if (extProperty2.length() > 0) {
                    String jsonStr = extProperty2.substring(1,
                            extProperty2.length() - 1);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsonStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String startTime = null;
                    String endTime = null;
                    String inteCount = "";
                    String nowCount = "";
                    try {
                        endTime = jsonObject.getString("endTime");
                        // The start time is read from the key stratTime.
                        startTime = jsonObject.getString("stratTime");
                        inteCount = jsonObject.getString("inteCount");
                        nowCount = jsonObject.getString("nowCount");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }// 上传的结束时间和开始时间

                    //region 参与人数显示
                    activityItemViewCache.number_entries.setText(nowCount + "/"
                            + inteCount);
                    activityItemViewCache.activity_start_end_time.setVisibility(View.VISIBLE);
                    activityItemViewCache.activity_start_end_time.setText("活动时间:"
                            + startTime);
                    activityItemViewCache.activity_start_end_time.setTextColor(activity
                            .getResources().getColor(R.color.activity_start_end_time));
                    //endregion

                    //region 显示是否结束
                    Date date = new Date();
                    // endTime must match "yyyy-MM-dd HH:mm". A null or unparsable end time is
                    // swallowed by the catch below, and the status text is then not set for this
                    // bind.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {
                        boolean after = df.parse(endTime).after(
                                date);
                        String status = "进行中";
                        // An end time later than now means the activity is still running.
                        if (after) {
                            activityItemViewCache.activity_status
                                    .setBackgroundColor(activity
                                            .getResources()
                                            .getColor(
                                                    R.color.activity_status_background));
                        } else {
                            status = "已结束";
                            activityItemViewCache.activity_status
                                    .setBackgroundColor(Color.GRAY);
                            String newstp = currentID2 + "";
                            // 卡片是否变灰
                            if ("".equals(endActivity)
                                    || newstp.equals(endActivity)) {
                                activityItemViewCache.end_line
                                        .setVisibility(View.VISIBLE);
                                activityItemViewCache.end_assist
                                        .setVisibility(View.VISIBLE);
                                endActivity = newstp;
                            }
                        }
                        activityItemViewCache.activity_status
                                .setText(status);
                    } catch (Exception e) {

                    }
                    //endregion

                    activityItemViewCache.end_line.setVisibility(View.GONE);
                    activityItemViewCache.end_assist.setVisibility(View.GONE);

                } else {
                    activityItemViewCache.activity_start_end_time.setVisibility(View.GONE);
                }

                //region 字体设置
                if (fontStyle == 0) {
                    activityItemViewCache.news_item_title
                            .setTypeface(Typeface.DEFAULT);
                    activityItemViewCache.activity_start_end_time.setTypeface(Typeface.DEFAULT);
                    activityItemViewCache.activity_status.setTypeface(Typeface.DEFAULT);
                    activityItemViewCache.end_line.setTypeface(Typeface.DEFAULT);
                } else if (fontStyle == 1) {
                    Typeface fontFace = Typeface.createFromAsset(activity.getAssets(), "fonts/FZLTZHUNH_GB18030_YS.ttf");
                    activityItemViewCache.news_item_title.setTypeface(fontFace);
                    activityItemViewCache.activity_start_end_time.setTypeface(fontFace);
                    activityItemViewCache.activity_status.setTypeface(fontFace);
                    activityItemViewCache.end_line.setTypeface(fontFace);
                }
                //endregion

                String contentUrl = MapUtils.getString(thisMap, "contentUrl");
                final String imageUrl = insiImage;
                TextView tv_listView_title = activityItemViewCache == null ? null : activityItemViewCache.news_item_title;
                final TextView finalTv_listView_title = tv_listView_title;
                // Rows whose contentUrl contains getArticleContent open as articles, and all
                // others as ads or links. contentUrl is used directly, so it must not be null.
                if(contentUrl.contains("getArticleContent")){
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dealItemClick(finalTv_listView_title, null,
                                    thisMap, currentID2, imageUrl);
                        }
                    });
                }else{
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dealAdItemClick(finalTv_listView_title, null,
                                    thisMap, currentID2);
                        }
                    });
                }

                //设置已读未读样式
                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(thisMap, "fileId"))) {
                        if (activityItemViewCache.news_item_title != null) {
                            activityItemViewCache.news_item_title.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if (activityItemViewCache.activity_start_end_time != null) {
                            activityItemViewCache.activity_start_end_time.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (activityItemViewCache.news_item_title != null) {
                            activityItemViewCache.news_item_title.setTextColor(Color.parseColor("#414347"));
                        }
                        if (activityItemViewCache.activity_start_end_time != null) {
                            activityItemViewCache.activity_start_end_time.setTextColor(Color.parseColor("#8A8D94"));
                        }
                    }
                }

                break;
            }
            case TYPE_4: {// 广告
                final int currentID4;
                if (210 == this.columnStyle)
                    currentID4 = position - 1;
                else
                    currentID4 = GetListIndex(position - nCnt);

                final HashMap<String, String> thisMap4 = dataList
                        .get(currentID4);

                adViewCache.titleView.setText(MapUtils.getString(
                        thisMap4, "title"));
                adViewCache.readCountTV.setText(MapUtils.getString(
                        thisMap4, "countClick") + "人阅读");
                if (adViewCache.tag != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(thisMap4, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(thisMap4, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(thisMap4, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(thisMap4, "colName");
                        tag = tag.substring(tag.lastIndexOf("~") + 1);
                    }
                    if (!StringUtils.isBlank(tag)) {
                        adViewCache.tag.setText(tag);
                        adViewCache.tag.setVisibility(View.VISIBLE);
                    } else {
                        adViewCache.tag.setVisibility(View.GONE);
                    }
                }
                // Ads prefer picMiddle, then picSmall, then picBig.
                String adImgUrl = MapUtils.getString(thisMap4, "picMiddle");
                if (StringUtils.isBlank(adImgUrl)) {
                    adImgUrl = MapUtils.getString(thisMap4, "picSmall");
                }
                if (StringUtils.isBlank(adImgUrl)) {
                    adImgUrl = MapUtils.getString(thisMap4, "picBig");
                }
                adViewCache.image1.setRatio((float) 3);
                if (!StringUtils.isBlank(adImgUrl)) {
                    adImgUrl = "" + adImgUrl;
                    adViewCache.image1.setVisibility(View.VISIBLE);
                    if (!isChecked) {
                        if (adImgUrl.indexOf("http") < 0) {
                            adImgUrl = pubServer + adImgUrl;
                        }
                        // The default logo goes in first, so a recycled ad row does not keep the
                        // previous picture while loading.
                        adViewCache.image1
                                .setImageResource(R.drawable.list_image_default_logo);
                        if (!StringUtils.isBlank(adImgUrl)) {
                            Glide.with(activity).load(adImgUrl).centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(adViewCache.image1);
                        }
                    } else {
                        if (is2Gor3G) {
                            adViewCache
                                    .image1
                                    .setImageResource(R.drawable.list_image_default_logo);
                        } else {
                            if (adImgUrl.indexOf("http") < 0) {
                                adImgUrl = pubServer + adImgUrl;
                            }
                            if (!StringUtils.isBlank(adImgUrl)) {
                                Log.d("lcy", "NewsAdapter imageUrl == "
                                        + adImgUrl);
                                Glide.with(activity).load(adImgUrl).centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(adViewCache.image1);
                            }
                        }
                    }

                } else {
                    adViewCache
                            .image1
                            .setBackgroundResource(R.drawable.list_image_default_logo);

                }
                final int finalCurrentID41 = currentID4;
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealAdItemClick(null, null, thisMap4,
                                finalCurrentID41);
                    }
                });
                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(thisMap4, "fileId"))) {
                        if (adViewCache.titleView != null) {
                            adViewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (adViewCache.titleView != null) {
                            adViewCache.titleView.setTextColor(Color.parseColor("#414347"));
                        }
                    }
                }

                break;
            }
            case TYPE_6_BIG:
            case TYPE_6: {
                final int currentID6;
                if (210 == this.columnStyle)
                    currentID6 = position - 1;
                else
                    currentID6 = GetListIndex(position - nCnt);

                final HashMap<String, String> thisMap6 = dataList
                        .get(currentID6);

                String title6 = MapUtils.getString(thisMap6, "title");
                // In search mode only the title, with keywords marked, and the time are bound,
                // because the compact layout has no picture, tag or count views.
                if (mKeyWords != null && mKeyWords.size() > 0) {
                    String newTitle = RegexStringUtils.markString(
                            mKeyWords, title6);
                    imageItemViewCache.image_title.setText(Html
                            .fromHtml(newTitle));
                    String readTime = DateUtils.transRelativeTime(
                            MapUtils.getString(thisMap6, "publishtime"));
                    imageItemViewCache.timeView.setText(readTime);

                } else {

                    imageItemViewCache.image_title.setText(title6);
                    String readTime = DateUtils.transRelativeTime(
                            MapUtils.getString(thisMap6, "publishtime"));
                    imageItemViewCache.timeView.setText(readTime);
                    if (!StringUtils.isBlank(MapUtils.getString(thisMap6, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(thisMap6, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(thisMap6, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(thisMap6, "colName");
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
                    String countClick = MapUtils.getString(thisMap6, "countClick");
                    if (imageItemViewCache.readCountTV != null) {
                        imageItemViewCache.readCountTV.setText(countClick + "人阅读");
                    }
                    String commentCount = MapUtils.getString(thisMap6, "commentCount");
                    if (imageItemViewCache.commentCountTV != null) {
                        imageItemViewCache.commentCountTV.setText(commentCount);
                    }

                    // 取得图片资源
                    ArrayList<String> list = new ArrayList<String>();
                    final ArrayList<ImageView> imageViewList = new ArrayList<ImageView>();
                    imageViewList.add(imageItemViewCache.imagelist_image1);
                    imageViewList.add(imageItemViewCache.imagelist_image2);
                    imageViewList.add(imageItemViewCache.imagelist_image3);
                    // Small mode uses up to three pictures, pic0, pic1 and pic2, each with ".2"
                    // appended: "a.jpg" becomes "a.jpg.2". Blank entries are skipped, so two
                    // pictures fill the first two image views and the third is not touched.
                    if (isBigMode == 0) {
                        String imageUrl6 = MapUtils.getString(thisMap6,
                                "pic0");
                        if (!StringUtils.isBlank(imageUrl6)) {
                            imageUrl6 += ".2";
                            list.add(imageUrl6);
                        }
                        imageUrl6 = MapUtils.getString(thisMap6, "pic1");
                        if (!StringUtils.isBlank(imageUrl6)) {
                            imageUrl6 += ".2";
                            list.add(imageUrl6);
                        }
                        imageUrl6 = MapUtils.getString(thisMap6, "pic2");
                        if (!StringUtils.isBlank(imageUrl6)) {
                            imageUrl6 += ".2";
                            list.add(imageUrl6);
                        }

                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                imageViewList.get(i)
                                        .setImageResource(R.drawable.nflogo);
                                if (!isChecked) {
                                    String url = list.get(i);
                                    if (!url.equals("")) {
                                        Glide.with(activity).load(url).centerCrop()
                                                .crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.nflogo)
                                                .into(imageViewList.get(i));
                                    } else {
                                        imageViewList.get(i)
                                                .setImageResource(R.drawable.nflogo);
                                    }
                                } else {
                                    if (is2Gor3G) {
                                        imageViewList.get(i)
                                                .setImageResource(R.drawable.nflogo);
                                    } else {
                                        String url = list.get(i);
                                        if (!url.equals("")) {
                                            Glide.with(activity).load(url).centerCrop()
                                                    .crossFade()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .placeholder(R.drawable.nflogo)
                                                    .into(imageViewList.get(i));
                                        } else {
                                            imageViewList.get(i)
                                                    .setImageResource(R.drawable.nflogo);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Big mode fills only the first image view, preferring picMiddle, then
                        // picBig, then picSmall.
                        String imageUrl6 = MapUtils.getString(thisMap6, "picMiddle");
                        if (StringUtils.isBlank(imageUrl6)) {
                            imageUrl6 = MapUtils.getString(thisMap6,
                                    "picBig");
                        }
                        if (StringUtils.isBlank(imageUrl6)) {
                            imageUrl6 = MapUtils.getString(thisMap6,
                                    "picSmall");
                        }
                        list.add(imageUrl6);
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                imageViewList.get(i)
                                        .setImageResource(R.drawable.list_image_default_big);
                                if (!isChecked) {
                                    String url = list.get(i);
                                    if (!url.equals("")) {
                                        Glide.with(activity).load(url)
                                                .crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.list_image_default_big)
                                                .into(imageViewList.get(i));
                                    } else {
                                        imageViewList.get(i)
                                                .setImageResource(R.drawable.list_image_default_big);
                                    }
                                } else if (!is2Gor3G) {
                                    String url = list.get(i);
                                    if (!url.equals("")) {
                                        Glide.with(activity).load(url)
                                                .crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.list_image_default_big)
                                                .into(imageViewList.get(i));
                                    } else {
                                        imageViewList.get(i)
                                                .setImageResource(R.drawable.list_image_default_big);
                                    }
                                }
                            }
                        }
                    }


                }
                if (fontStyle == 0) {
                    imageItemViewCache.image_title
                            .setTypeface(Typeface.DEFAULT);
                } else if (fontStyle == 1) {
                    imageItemViewCache.image_title
                            .setTypeface(readApp.getTypeface());

                }
                final TextView finalTv_listView_title61 = imageItemViewCache == null ? null
                        : imageItemViewCache.image_title;
                // Gallery rows always open the picture viewer, passing the data index.
                final int finalCurrentID61 = currentID6;
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealImageItemClick(finalTv_listView_title61, null,
                                thisMap6, finalCurrentID61);
                    }
                });
                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(thisMap6, "fileId"))) {
                        if (imageItemViewCache.image_title != null) {
                            imageItemViewCache.image_title.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (imageItemViewCache.image_title != null) {
                            imageItemViewCache.image_title.setTextColor(Color.parseColor("#414347"));
                        }
                    }
                }
                break;
            }
            case TYPE_7: {// 专题
                final int currentID7;
                if (210 == this.columnStyle)
                    currentID7 = position - 1;
                else
                    currentID7 = GetListIndex(position - nCnt);

                final HashMap<String, String> thisMap7 = dataList
                        .get(currentID7);

                viewCache.titleView.setText(MapUtils.getString(thisMap7, "title"));
                // Topic rows never show a time.
                viewCache.timeView.setVisibility(View.GONE);
                String insiImage7 = MapUtils.getString(thisMap7, "picMiddle");
                if (StringUtils.isBlank(insiImage7)) {
                    insiImage7 = MapUtils.getString(thisMap7, "picBig");
                }
                if (StringUtils.isBlank(insiImage7)) {
                    insiImage7 = MapUtils.getString(thisMap7, "picSmall");
                }
                Log.i(TAG, "SpecialNewsAdapter-TYPE_7-imageName-" + insiImage7);
                if (!StringUtils.isBlank(insiImage7)) {
                    viewCache.imageView.setVisibility(View.VISIBLE);
                    if (!isChecked) {
                        if (insiImage7.indexOf("http") < 0) {
                            insiImage7 = pubServer + insiImage7;
                        }
                        if (!StringUtils.isBlank(insiImage7)) {
                            Glide.with(activity).load(insiImage7)
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.list_image_default_big)
                                    .into(viewCache.imageView);
                        }
                    } else {
                        if (is2Gor3G) {
                            viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
                        } else {
                            if (insiImage7.indexOf("http") < 0) {
                                insiImage7 = "";
                            }
                            if (!StringUtils.isBlank(insiImage7)) {
                                Glide.with(activity).load(insiImage7)
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.list_image_default_big)
                                        .into(viewCache.imageView);
                            }
                        }
                    }
                } else {
                    // Without any picture the view stays visible and shows the default big image.
                    viewCache.imageView.setVisibility(View.VISIBLE);
                    viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
                }
                String insiAbstract7 = MapUtils.getString(thisMap7, "attAbstract");
                if (!StringUtils.isBlank(insiAbstract7)) {
                    viewCache.abstractView.setText(insiAbstract7);
                } else {
                    viewCache.abstractView.setText(MapUtils.getString(thisMap7, "title"));
                }
                String readCount7 = MapUtils.getString(thisMap7, "countClick");
                setViewDispaly(viewCache, true, true, true);
                if (viewCache.readCountTV != null) {
                    viewCache.readCountTV.setText(readCount7 + "人阅读");
                }
                if (viewCache.tagView != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(thisMap7, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(thisMap7, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(thisMap7, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(thisMap7, "colName");
                        tag = tag.substring(tag.lastIndexOf("~") + 1);
                    }
                    if (!StringUtils.isBlank(tag)) {
                        viewCache.tagView.setText(tag);
                        viewCache.tagView.setVisibility(View.VISIBLE);
                    } else {
                        // With no tag, the label falls back to "专题".
                        viewCache.tagView.setText("专题");
                        viewCache.tagView.setVisibility(View.VISIBLE);
                    }
                }
                if (fontStyle == 0) {
                    viewCache.titleView.setTypeface(Typeface.DEFAULT);
                    viewCache.abstractView.setTypeface(Typeface.DEFAULT);
                } else if (fontStyle == 1) {
                    viewCache.titleView.setTypeface(readApp.getTypeface());
                    viewCache.abstractView.setTypeface(readApp.getTypeface());
                }

                String contentUrl7 = MapUtils.getString(thisMap7, "contentUrl");

                // Topic rows always open through dealSpecial, whatever their contentUrl.
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealSpecial(thisMap7);
                    }
                });
                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(thisMap7, "fileId"))) {
                        if (viewCache.titleView != null) {
                            viewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if (viewCache.abstractView != null) {
                            viewCache.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (viewCache.titleView != null) {
                            viewCache.titleView.setTextColor(Color.parseColor("#414347"));
                        }
                        if (viewCache.abstractView != null) {
                            viewCache.abstractView.setTextColor(Color.parseColor("#8A8D94"));
                        }
                    }
                }
                break;
            }
            case TYPE_8: {// 投票
                final int currentID8;
                if (210 == this.columnStyle)
                    currentID8 = position - 1;
                else
                    currentID8 = GetListIndex(position - nCnt);

                final HashMap<String, String> thisMap8 = dataList
                        .get(currentID8);

                ballotItemViewCaceh.ballotTitleView.setText(MapUtils.getString(thisMap8, "title"));
                final String insiAbstract8 = MapUtils.getString(thisMap8, "attAbstract");
                if (!StringUtils.isBlank(insiAbstract8)) {
                    ballotItemViewCaceh.ballotAbstractView.setText(insiAbstract8);
                } else {
                    ballotItemViewCaceh.ballotAbstractView.setText(MapUtils.getString(thisMap8, "title"));
                }
                String insiImage8 = MapUtils.getString(thisMap8, "picSmall");
                if (StringUtils.isBlank(insiImage8)) {
                    insiImage8 = MapUtils.getString(thisMap8, "picMiddle");
                }
                if (StringUtils.isBlank(insiImage8)) {
                    insiImage8 = MapUtils.getString(thisMap8, "picBig");
                }
                if (!StringUtils.isBlank(insiImage8)) {
                    insiImage8 = "" + insiImage8;
                    ballotItemViewCaceh.ballotImageView.setVisibility(View.VISIBLE);
                    if (!isChecked) {
                        if (insiImage8.indexOf("http") < 0) {
                            insiImage8 = pubServer + insiImage8;
                        }
                        if (!StringUtils.isBlank(insiImage8)) {
                            Glide.with(activity).load(insiImage8).centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(ballotItemViewCaceh.ballotImageView);
                        }
                    } else {
                        if (is2Gor3G) {
                            ballotItemViewCaceh
                                    .ballotImageView
                                    .setBackgroundResource(R.drawable.list_image_default_logo);
                        } else {
                            if (insiImage8.indexOf("http") < 0) {
                                insiImage8 = pubServer + insiImage8;
                            }
                            if (!StringUtils.isBlank(insiImage8)) {
                                Glide.with(activity).load(insiImage8).centerCrop()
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
                if (fontStyle == 0) {
                    ballotItemViewCaceh.ballotTitleView.setTypeface(Typeface.DEFAULT);
                    ballotItemViewCaceh.ballotAbstractView.setTypeface(Typeface.DEFAULT);
                } else if (fontStyle == 1) {
                    ballotItemViewCaceh.ballotTitleView.setTypeface(readApp.getTypeface());
                    ballotItemViewCaceh.ballotAbstractView.setTypeface(readApp.getTypeface());
                }
                // Vote rows always open through dealBallot, which reads the vote ids from
                // extproperty.
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealBallot(thisMap8);
                    }

                });
                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(thisMap8, "fileId"))) {
                        if (ballotItemViewCaceh.ballotTitleView != null) {
                            ballotItemViewCaceh.ballotTitleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if (ballotItemViewCaceh.ballotAbstractView != null) {
                            ballotItemViewCaceh.ballotAbstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (ballotItemViewCaceh.ballotTitleView != null) {
                            ballotItemViewCaceh.ballotTitleView.setTextColor(Color.parseColor("#414347"));
                        }
                        if (ballotItemViewCaceh.ballotAbstractView != null) {
                            ballotItemViewCaceh.ballotAbstractView.setTextColor(Color.parseColor("#8A8D94"));
                        }
                    }
                }
                break;
            }
            case TYPE_9: {// 积分商城
                final int currentID9;
                if (210 == this.columnStyle)
                    currentID9 = position - 1;
                else
                    currentID9 = GetListIndex(position - nCnt);

                final HashMap<String, String> thisMap9 = dataList
                        .get(currentID9);
                // The hot mark is shown only on the row at data index 0.
                if (currentID9 == 0) {
                    intgralMallItemViewCache.IntgralMallHotSign.setVisibility(View.VISIBLE);
                } else {
                    intgralMallItemViewCache.IntgralMallHotSign.setVisibility(View.GONE);
                }
                String insiTitle9 = MapUtils.getString(thisMap9, "title");
                intgralMallItemViewCache.IntgralMallTitle.setText(insiTitle9);
                String insiImage9 = MapUtils.getString(thisMap9, "picSmall");
                if (StringUtils.isBlank(insiImage9)) {
                    insiImage9 = MapUtils.getString(thisMap9, "picMiddle");
                }
                if (StringUtils.isBlank(insiImage9)) {
                    insiImage9 = MapUtils.getString(thisMap9, "picBig");
                }
                if (!StringUtils.isBlank(insiImage9)) {
                    insiImage9 = "" + insiImage9;
                    intgralMallItemViewCache.IntgralMallImage.setVisibility(View.VISIBLE);
                    if (!isChecked) {
                        if (insiImage9.indexOf("http") < 0) {
                            insiImage9 = pubServer + insiImage9;
                        }
                        if (!StringUtils.isBlank(insiImage9)) {
                            Glide.with(activity).load(insiImage9).centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(intgralMallItemViewCache.IntgralMallImage);
                        }
                    } else {
                        if (is2Gor3G) {
                            intgralMallItemViewCache
                                    .IntgralMallImage
                                    .setBackgroundResource(R.drawable.list_image_default_logo);
                            insiImage9 = "";
                        } else {
                            if (insiImage9.indexOf("http") < 0) {
                                insiImage9 = pubServer + insiImage9;
                            }
                            if (!StringUtils.isBlank(insiImage9)) {
                                Glide.with(activity).load(insiImage9).centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(intgralMallItemViewCache.IntgralMallImage);
                            }
                        }
                    }
                } else {
                    intgralMallItemViewCache
                            .IntgralMallImage
                            .setBackgroundResource(R.drawable.list_image_default_logo);
                    insiImage9 = "";
                }

                // Score and remaining count come from the extproperty keys inteScore and
                // inteCount. Both stay empty when extproperty is blank or does not parse to a
                // non-empty map.
                String intgralMallScore = "";
                String intgralMallGift = "";
                String extProperty9 = MapUtils.getString(thisMap9, "extproperty");
                if (extProperty9 != null) {
                    if (!StringUtils.isBlank(extProperty9)) {
                        HashMap<String, String> thisHashMap = JsonUtils
                                .toHashMap(extProperty9);
                        if (thisHashMap == null || thisHashMap.size() <= 0) {
                        } else {
                            intgralMallScore = MapUtils.getString(thisHashMap, "inteScore");
                            intgralMallGift = MapUtils.getString(thisHashMap, "inteCount");
                        }
                    }
                }
                intgralMallItemViewCache.IntgralMallScore.setText(intgralMallScore);
                intgralMallItemViewCache.IntgralMallSurplus.setText(intgralMallGift);

                TextView tv_listView_title9 = intgralMallItemViewCache == null ? null
                        : intgralMallItemViewCache.IntgralMallTitle;
                final TextView finalTv_listView_title91 = tv_listView_title9;
                final String insiImage91 = insiImage9;
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picture URL passed on is empty whenever no picture was loaded.
                        dealItemClick(finalTv_listView_title91, null,
                                thisMap9, currentID9, insiImage91);
                    }
                });
                break;
            }
            case TYPE_10: {// 景点新闻
                final int currentID10;
                if (210 == this.columnStyle)
                    currentID10 = position - 1;
                else
                    currentID10 = GetListIndex(position - nCnt);

                final HashMap<String, String> thisMap10 = dataList
                        .get(currentID10);
                String title10 = MapUtils.getString(thisMap10, "title");
                String readTime10 = DateUtils.transRelativeTime(MapUtils.getString(thisMap10, "publishtime"));
                String extProperty10 = MapUtils.getString(thisMap10, "extproperty");
                // The keyWord value fills the position label. A blank value hides the label.
                String position10 = MapUtils.getString(thisMap10, "keyWord");
                if (!StringUtils.isBlank(position10)) {
                    viewSpotViewCache.position.setText(position10);
                    viewSpotViewCache.position.setVisibility(View.VISIBLE);
                } else {
                    viewSpotViewCache.position.setVisibility(View.GONE);
                }
                String readCount10 = "";
                Boolean hasDiscount = false;
                HashMap<String, String> extPMap10 = null;
                // The discount badge is shown when extproperty has a non-blank discountUrl.
                if (!StringUtils.isBlank(extProperty10)) {
                    extPMap10 = JsonUtils.json2Map(extProperty10);
                } else {
                    extPMap10 = null;
                }
                if (null != extPMap10) {
                    String discountUrl = MapUtils.getString(extPMap10, "discountUrl");
                    if (!StringUtils.isBlank(discountUrl)) {
                        hasDiscount = true;
                    }
                }

                if (hasDiscount) {
                    viewSpotViewCache.discount.setVisibility(View.VISIBLE);
                } else {
                    viewSpotViewCache.discount.setVisibility(View.GONE);

                }
                viewSpotViewCache.timeView.setText(readTime10);
                // This row reads readCount rather than countClick and shows it without a suffix.
                readCount10 = MapUtils.getString(thisMap10, "readCount");
                if (viewSpotViewCache.readCountTV != null) {
                    viewSpotViewCache.readCountTV.setText(readCount10);
                }
                if (mKeyWords != null && mKeyWords.size() > 0) {
                    String newTitle = RegexStringUtils.markString(mKeyWords, title10);
                    viewSpotViewCache.titleView.setText(Html.fromHtml(newTitle));

                } else {

                    viewSpotViewCache.titleView.setText(title10);
                }
                if (viewSpotViewCache.tag != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(thisMap10, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(thisMap10, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(thisMap10, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(thisMap10, "colName");
                        tag = tag.substring(tag.lastIndexOf("~") + 1);
                    }
                    if (!StringUtils.isBlank(tag)) {
                        viewSpotViewCache.tag.setText(tag);
                        viewSpotViewCache.tag.setVisibility(View.VISIBLE);
                    } else {
                        viewSpotViewCache.tag.setVisibility(View.GONE);
                    }
                }
                String insiImage10 = MapUtils.getString(thisMap10, "picSmall");
                if (StringUtils.isBlank(insiImage10)) {
                    insiImage10 = MapUtils.getString(thisMap10, "picMiddle");
                }
                if (StringUtils.isBlank(insiImage10)) {
                    insiImage10 = MapUtils.getString(thisMap10, "picBig");
                }
                // listImageUrl is what the click passes on. It is empty whenever no picture was
                // loaded.
                final String listImageUrl;
                if (!StringUtils.isBlank(insiImage10)) {
                    insiImage10 = "" + insiImage10;
                    viewSpotViewCache.imageView.setVisibility(View.VISIBLE);
                    if (!isChecked) {
                        if (insiImage10.indexOf("http") < 0) {
                            insiImage10 = pubServer + insiImage10;
                        }
                        viewSpotViewCache.imageView.setImageResource(R.drawable.list_image_default_logo);
                        if (!StringUtils.isBlank(insiImage10)) {
                            Log.d("lcy", "NewsAdapter imageUrl == " + insiImage10);
                            Glide.with(activity).load(insiImage10).centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(viewSpotViewCache.imageView);
                        }
                        listImageUrl = insiImage10;
                    } else {
                        if (is2Gor3G) {
                            viewSpotViewCache.imageView
                                    .setImageResource(R.drawable.list_image_default_logo);
                            listImageUrl = "";
                        } else {
                            if (insiImage10.indexOf("http") < 0) {
                                insiImage10 = pubServer + insiImage10;
                            }
                            viewSpotViewCache.imageView
                                    .setImageResource(R.drawable.list_image_default_logo);
                            if (!StringUtils.isBlank(insiImage10)) {
                                Log.d("lcy", "NewsAdapter imageUrl == " + insiImage10);
                                Glide.with(activity).load(insiImage10).centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(viewSpotViewCache.imageView);
                            }
                            listImageUrl = insiImage10;
                        }
                    }
                } else {
                    viewSpotViewCache.imageView.setVisibility(View.GONE);
                    listImageUrl = "";
                }
                // 内容摘要
                try {
                    String insiAbstract10 = MapUtils.getString(thisMap10, "attAbstract");
                    if (!StringUtils.isBlank(insiAbstract10)) {
                        viewSpotViewCache.abstractView.setText(insiAbstract10);
                    } else {
                        viewSpotViewCache.abstractView.setText(MapUtils.getString(thisMap10, "title"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (fontStyle == 0) {
                    if (isFromVideo) {
                        viewSpotViewCache.titleView.setTypeface(Typeface.DEFAULT);
                        viewSpotViewCache.timeView.setTypeface(Typeface.DEFAULT);
                    } else if (isFromMaintain) {
                        viewSpotViewCache.titleView.setTypeface(Typeface.DEFAULT);
                        viewSpotViewCache.abstractView.setTypeface(Typeface.DEFAULT);
                    } else {
                        viewSpotViewCache.titleView.setTypeface(Typeface.DEFAULT);
                        viewSpotViewCache.abstractView.setTypeface(Typeface.DEFAULT);
                        viewSpotViewCache.timeView.setTypeface(Typeface.DEFAULT);
                    }
                } else if (fontStyle == 1) {
                    if (!isFromVideo && !isFromMaintain) {
                        viewSpotViewCache.titleView.setTypeface(readApp.getTypeface());
                        viewSpotViewCache.abstractView.setTypeface(readApp.getTypeface());
                        viewSpotViewCache.timeView.setTypeface(readApp.getTypeface());
                    }
                }

                TextView finalTv_listView_title10 = viewSpotViewCache == null ? null
                        : viewSpotViewCache.titleView;
                TextView tv_listView_abstract10 = viewSpotViewCache == null ? null
                        : viewSpotViewCache.abstractView;
                final TextView finalTv_listView_title101 = finalTv_listView_title10;
                final TextView finalTv_listView_abstract101 = tv_listView_abstract10;
                final int finalPosition11 = currentID10;
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dealItemClick(finalTv_listView_title101, finalTv_listView_abstract101, thisMap10,
                                finalPosition11, listImageUrl);
                    }
                });
                //设置已读未读样式
                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(thisMap10, "fileId"))) {
                        if (viewSpotViewCache.titleView != null) {
                            viewSpotViewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if (viewSpotViewCache.abstractView != null) {
                            viewSpotViewCache.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (viewSpotViewCache.titleView != null) {
                            viewSpotViewCache.titleView.setTextColor(Color.parseColor("#414347"));
                        }
                        if (isFromMaintain) {
                            if (viewSpotViewCache.abstractView != null) {
                                viewSpotViewCache.abstractView.setTextColor(Color.parseColor("#3D7FBE"));
                            }
                        } else {
                            if (viewSpotViewCache.abstractView != null) {
                                viewSpotViewCache.abstractView.setTextColor(Color.parseColor("#8A8D94"));
                            }
                        }
                    }
                }

                break;
            }
            case TYPE_11: // 直播
            case TYPE_11_BIG: {
                final int currentID11;
                if (210 == this.columnStyle)
                    currentID11 = position - 1;
                else
                    currentID11 = GetListIndex(position - nCnt);
                final HashMap<String, String> thisMap11 = dataList
                        .get(currentID11);
                String title11 = MapUtils.getString(thisMap11, "title");
                viewCache.titleView.setText(title11);
                // Same image order as the plain rows: picSmall first in small mode, picMiddle
                // first in big mode.
                if (isBigMode == 0) {
                    String insiImage11 = MapUtils.getString(thisMap11, "picSmall");
                    if (StringUtils.isBlank(insiImage11)) {
                        insiImage11 = MapUtils.getString(thisMap11, "picMiddle");
                    }
                    if (StringUtils.isBlank(insiImage11)) {
                        insiImage11 = MapUtils.getString(thisMap11, "picBig");
                    }
                    if (!StringUtils.isBlank(insiImage11)) {
                        viewCache.imageView.setVisibility(View.VISIBLE);
                        if (!isChecked) {
                            if (insiImage11.indexOf("http") < 0) {
                                insiImage11 = pubServer + insiImage11;
                            }
                            viewCache.imageView.setImageResource(R.drawable.nflogo);
                            if (!StringUtils.isBlank(insiImage11)) {
                                Log.i(TAG, "TYPE_11===imageUrl===" + insiImage11);
                                Glide.with(activity).load(insiImage11).centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(viewCache.imageView);
                            } else {
                                viewCache.imageView.setVisibility(View.GONE);
                                viewCache.imageView.setImageResource(R.drawable.nflogo);
                            }
                        } else {
                            if (is2Gor3G) {
                                viewCache.imageView.setImageResource(R.drawable.nflogo);
                            } else {
                                if (insiImage11.indexOf("http") < 0) {
                                    insiImage11 = pubServer + insiImage11;
                                }
                                if (!StringUtils.isBlank(insiImage11)) {
                                    Glide.with(activity).load(insiImage11).centerCrop()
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
                    String insiImage11 = MapUtils.getString(thisMap11, "picMiddle");
                    if (StringUtils.isBlank(insiImage11)) {
                        insiImage11 = MapUtils.getString(thisMap11, "picBig");
                    }
                    if (StringUtils.isBlank(insiImage11)) {
                        insiImage11 = MapUtils.getString(thisMap11, "picSmall");
                    }
                    if (!StringUtils.isBlank(insiImage11)) {
                        viewCache.imageView.setVisibility(View.VISIBLE);
                        if (!isChecked) {
                            if (insiImage11.indexOf("http") < 0) {
                                insiImage11 = pubServer + insiImage11;
                            }
                            viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
                            if (!StringUtils.isBlank(insiImage11)) {
                                Log.i(TAG, "TYPE_11===imageUrl===" + insiImage11);
                                Glide.with(activity).load(insiImage11).centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.list_image_default_big)
                                        .into(viewCache.imageView);
                            }
                        } else {
                            if (is2Gor3G) {
                                viewCache
                                        .imageView
                                        .setImageResource(R.drawable.list_image_default_big);
                            } else {
                                if (insiImage11.indexOf("http") < 0) {
                                    insiImage11 = pubServer + insiImage11;
                                }
                                if (!StringUtils.isBlank(insiImage11)) {
                                    Glide.with(activity).load(insiImage11).centerCrop()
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
                String insiAbstract11 = MapUtils.getString(thisMap11, "attAbstract");
                if (!StringUtils.isBlank(insiAbstract11)) {
                    viewCache.abstractView.setText(insiAbstract11);
                } else {
                    viewCache.abstractView.setText(MapUtils.getString(thisMap11, "title"));
                }
                String readTime11 = DateUtils.transRelativeTime(MapUtils.getString(thisMap11, "publishtime"));
                Log.i(TAG, "TYPE_11===displayTime===" + readTime11);
                viewCache.timeView.setText(readTime11);
                String readCount11 = MapUtils.getString(thisMap11, "countClick");
                if (viewCache.readCountTV != null) {
                    viewCache.readCountTV.setText(readCount11 + "人阅读");
                }
                if (viewCache.tagView != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(thisMap11, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(thisMap11, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(thisMap11, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(thisMap11, "colName");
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
                if (fontStyle == 0) {
                    viewCache.titleView.setTypeface(Typeface.DEFAULT);
                    viewCache.abstractView.setTypeface(Typeface.DEFAULT);
                } else if (fontStyle == 1) {
                    viewCache.titleView.setTypeface(readApp.getTypeface());
                    viewCache.abstractView.setTypeface(readApp.getTypeface());
                }

                String contentUrl11 = MapUtils.getString(thisMap11, "contentUrl");

                // Live rows always open through dealLive.
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealLive(thisMap11);
                    }
                });
                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(thisMap11, "fileId"))) {
                        if (viewCache.titleView != null) {
                            viewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if (viewCache.abstractView != null) {
                            viewCache.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (viewCache.titleView != null) {
                            viewCache.titleView.setTextColor(Color.parseColor("#414347"));
                        }
                        if (viewCache.abstractView != null) {
                            viewCache.abstractView.setTextColor(Color.parseColor("#8A8D94"));
                        }
                    }
                }
                break;
            }
            case TYPE_12: {
                final int currentID12;
                if (210 == this.columnStyle)
                    currentID12 = position - 1;
                else
                    currentID12 = GetListIndex(position - nCnt);
                final HashMap<String, String> thisMap12 = dataList
                        .get(currentID12);

                String title12 = MapUtils.getString(thisMap12, "title");

                adPslistViewCache.pslist_username.setText(title12);

                String insiImage12 = MapUtils.getString(thisMap12, "picSmall");
                if (StringUtils.isBlank(insiImage12)) {
                    insiImage12 = MapUtils.getString(thisMap12, "picMiddle");
                }
                if (StringUtils.isBlank(insiImage12)) {
                    insiImage12 = MapUtils.getString(thisMap12, "picBig");
                }
                // Search results hide the photo.
                if (isFromSearch) {
                    adPslistViewCache.pslist_userphoto.setVisibility(View.GONE);
                } else {
                    if (!StringUtils.isBlank(insiImage12)) {
                        insiImage12 = "" + insiImage12;
                        adPslistViewCache.pslist_userphoto.setVisibility(View.VISIBLE);
                        if (!isChecked) {
                            if (insiImage12.indexOf("http") < 0) {
                                insiImage12 = pubServer + insiImage12;
                            }
                            if (!StringUtils.isBlank(insiImage12)) {
                                psImageUrl = insiImage12;
                                Log.i(TAG, "TYPE_12===imageUrl===" + insiImage12);
                                Glide.with(activity).load(insiImage12).centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(adPslistViewCache.pslist_userphoto);
                            }
                        } else {
                            if (is2Gor3G) {
                                adPslistViewCache.pslist_userphoto.setImageResource(R.drawable.list_image_default_big);
                            } else {
                                if (insiImage12.indexOf("http") < 0) {
                                    insiImage12 = pubServer + insiImage12;
                                }
                                if (!StringUtils.isBlank(insiImage12)) {
                                    psImageUrl = insiImage12;
                                    Glide.with(activity).load(insiImage12).centerCrop()
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.nflogo)
                                            .into(adPslistViewCache.pslist_userphoto);
                                }
                            }
                        }
                    } else {
                        adPslistViewCache
                                .pslist_userphoto
                                .setImageResource(R.drawable.list_image_default_big);
                    }
                }
                // A blank introtitle clears the line, so a recycled row shows no leftover text.
                String insiAbstract12 = MapUtils.getString(thisMap12, "introtitle");
                if (!StringUtils.isBlank(insiAbstract12)) {
                    adPslistViewCache.pslit_userinfo.setText(insiAbstract12);
                } else {
                    adPslistViewCache.pslit_userinfo.setText("");
                }

                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealPoliticalSituation(thisMap12, psImageUrl);
                    }
                });
                break;
            }
            case TYPE_13: {
                final int currentID13;
                if (210 == this.columnStyle)
                    currentID13 = position - 1;
                else
                    currentID13 = GetListIndex(position - nCnt);
                Log.i(TAG, "image执行了getview方法，position===" + position);

                final HashMap<String, String> thisMap13 = dataList
                        .get(currentID13);
                final String fileId13 = MapUtils.getString(thisMap13, "fileId");
                final String insiImageArr13 = MapUtils.getString(thisMap13, "picSmall");
                final String title13 = MapUtils.getString(thisMap13, "title");
                final String pCount13 = MapUtils.getString(thisMap13, "picCount");
                String readTime13 = DateUtils.transRelativeTime(
                        MapUtils.getString(thisMap13, "publishtime"));
                String readCount13 = MapUtils.getString(thisMap13, "countClick");
                String commentCount13 = MapUtils.getString(thisMap13, "commentCount");

                if (holder.commentCountTV != null) {
                    holder.commentCountTV.setText(commentCount13);
                }

                if (holder.textView != null) {
                    holder.textView.setText(title13);
                }
                if (holder.readCount_tv != null) {
                    holder.readCount_tv.setText(readCount13 + "人阅读");
                }
                if (holder.time != null) {
                    holder.time.setText(readTime13);
                }
                if (holder.tag != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(thisMap13, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(thisMap13, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(thisMap13, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(thisMap13, "colName");
                        tag = tag.substring(tag.lastIndexOf("~") + 1);
                    }
                    Log.i(TAG, "category===" + tag);
                    if (!StringUtils.isBlank(tag)) {
                        holder.tag.setText(tag);
                        holder.tag.setVisibility(View.VISIBLE);
                        holder.station.setVisibility(View.VISIBLE);
                    } else {
                        holder.tag.setVisibility(View.GONE);
                        holder.station.setVisibility(View.GONE);
                    }
                }

                String extProperty13 = MapUtils.getString(thisMap13, "extproperty");
                int type13 = 1;

                if (extProperty13 != null) {
                    if (!StringUtils.isBlank(extProperty13)) {
                        HashMap<String, String> thisHashMap = JsonUtils.toHashMap(extProperty13);
                        if (thisHashMap == null || thisHashMap.size() <= 0) {
                        } else {
                            type13 = MapUtils.getInteger(thisHashMap, "detailsStyle");
                        }
                    }
                }
                ArrayList<String> list13 = new ArrayList<String>();
                final ArrayList<ImageView> imageViewList13 = new ArrayList<ImageView>();

                imageViewList13.add(holder.imageView1);
                imageViewList13.add(holder.imageView2);
                imageViewList13.add(holder.imageView3);

                String images = MapUtils.getString(thisMap13, "threePhotosUrl");
                Log.i(TAG, "images===" + images);
                if (images != null) {
                    try {
                        if (!images.trim().equals("")) {
                            String imageTemp = images.substring(images.indexOf("[") + 1, images.lastIndexOf("]"));
                            Log.i(TAG, "imageTemp===" + imageTemp);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only the first image view is filled, preferring picMiddle, then picBig, then
                // picSmall.
                String imageUrl13 = MapUtils.getString(thisMap13, "picMiddle");
                if (StringUtils.isBlank(imageUrl13)) {
                    imageUrl13 = MapUtils.getString(thisMap13, "picBig");
                }
                if (StringUtils.isBlank(imageUrl13)) {
                    imageUrl13 = MapUtils.getString(thisMap13, "picSmall");
                }
                if (!StringUtils.isBlank(imageUrl13)) {
                    Log.i(TAG, "大图稿件有图片");
                    if (!isChecked) {
                        imageViewList13.get(0).setImageResource(R.drawable.list_image_default_big);
                        if (!StringUtils.isBlank(imageUrl13)) {
                            Log.d("lcy",
                                    "NewsAdapter imageUrl == "
                                            + SMALL_TYPE_IMAGE);
                            Glide.with(activity).load(imageUrl13).crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imageViewList13.get(0));
                        }
                    } else {
                        if (is2Gor3G) {
                            imageViewList13.get(0).setImageResource(R.drawable.list_image_default_big);
                        } else {
                            imageViewList13.get(0).setImageResource(R.drawable.list_image_default_big);
                            if (!StringUtils.isBlank(imageUrl13)) {
                                Log.d("lcy",
                                        "NewsAdapter imageUrl == "
                                                + SMALL_TYPE_IMAGE);
                                Glide.with(activity).load(imageUrl13).centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.list_image_default_big)
                                        .into(imageViewList13.get(0));
                            }
                        }
                    }
                } else {
                    Log.i(TAG, "大图稿件没有图片");
                    imageViewList13.get(0).setImageResource(R.drawable.list_image_default_big);
                }

                // articleType decides the click: 0 opens the article, 6 the live screen, and
                // anything else the picture viewer. A blank value counts as 1. A non-numeric
                // articleType throws NumberFormatException.
                int articleType = (!StringUtils.isBlank(MapUtils.getString(thisMap13, "articleType"))) ? Integer.parseInt(MapUtils.getString(thisMap13, "articleType")) : 1;

                TextView tv_listView_title13 = holder.textView == null ? null
                        : holder.textView;
                final TextView finalTv_listView_title13 = tv_listView_title13;
                final int finalCurrentID131 = currentID13;
                final int finalArticleType = articleType;
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (finalArticleType == 0) {
                            dealItemClick(finalTv_listView_title13, null,
                                    thisMap13, finalCurrentID131, insiImageArr13);
                        } else if (finalArticleType == 6) {
                            dealLive(thisMap13);
                        } else {
                            dealImageItemClick(finalTv_listView_title13,
                                    null, thisMap13, finalCurrentID131);
                        }


                    }
                });
                //设置已读未读样式
                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(thisMap13, "fileId"))) {
                        if (holder.textView != null) {
                            holder.textView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (holder.textView != null) {
                            holder.textView.setTextColor(Color.parseColor("#414347"));
                        }
                    }
                }

                break;
            }
            case TYPE_COLUMN_ICON:
                // Reached only for style 210, so currentColumn must not be null. columnIconImage
                // is the rowView created above for this bind.
                Glide.with(activity).load(currentColumn.getHighColumnImgUrl()).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.list_image_default_logo)
                        .into(columnIconImage);

                break;
            default:
                break;
        }
        return rowView;
    }

    private void setViewDispaly(ViewCache viewCache, boolean time, boolean readcount, boolean understarker) {

    }

    private static final class FoodViewCache {
        TextView titleView = null;
        TextView phoneView = null;
        ImageView imageView = null;
        TextView addressView = null;
    }

    /**
     * Views of a TYPE_4 row.
     */
    private static final class AdViewCache {
        TextView titleView = null;
        TextView tag = null;
        TextView readCountTV = null;
        SelfadaptionImageView image1 = null;
    }

    /**
     * Views of a TYPE_12 row.
     */
    private static final class PoliticalSituationViewCache {
        ImageView pslist_userphoto;
        TextView pslist_username, pslit_userinfo, pslist_text;
    }

    /**
     * Views of a TYPE_3 row. In the search form only the title and time are found; the rest stay
     * null.
     */
    private static final class ActivityItemViewCache {
        ImageView imageView_top = null;
        TextView news_item_title, activity_start_end_time, activity_status,
                end_line, end_assist, number_entries;
    }

    private static final class CouponItemViewCache {
        ImageView coupon_imageView = null;
        TextView coupon_item_title;
        TextView coupon_start_end_time;
    }

    /**
     * Views of TYPE_6 and TYPE_6_BIG rows. In the search form only the title and time are found.
     */
    private static final class ImageItemViewCache {
        TextView image_title = null;
        TextView timeView = null, tag = null;
        TextView readCountTV = null;
        public TextView commentCountTV;
        LinearLayout station;
        ImageView imagelist_image1 = null, imagelist_image2 = null,
                imagelist_image3 = null;
    }

    private static final class BallotItemViewCaceh {
        TextView ballotTitleView = null;
        TextView ballotAbstractView = null;
        ImageView ballotImageView = null;
        TextView ballotStatusView = null;
    }

    /**
     * Views shared by TYPE_2, TYPE_5, TYPE_7, TYPE_11 and their big forms. The layouts differ, so
     * any field may be null depending on which one was inflated.
     */
    private static final class ViewCache {
        View station;
        TextView readCountTV = null;
        TextView commentCountTV = null;
        TextView titleView = null;
        TextView abstractView = null;
        ImageView imageView = null;
        TextView timeView = null;
        TextView tagView = null;
    }

    /**
     * Views of a TYPE_10 row.
     */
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
     * Views of a TYPE_9 row.
     */
    private static final class IntgralMallItemViewCache {
        Button IntgralMallHotSign;
        ImageView IntgralMallImage;
        TextView IntgralMallTitle;
        TextView IntgralMallScore;
        TextView IntgralMallSurplus;
    }

    /**
     * Each header view class has its own holder, so the reuse branch of getView can cast the tag
     * by the same conditions that chose the view.
     */
    private static final class ViewCacheHeadLine {
        HeaderView headerView = null;
    }

    private static final class ViewCacheHeadChannel {
        ChannelHeaderView channelHeaderView = null;
    }

    private static final class ViewNewCacheHead {
        NewHeaderView newHeaderView = null;
    }

    private static final class ViewLocCacheHead {
        LocHeaderView locheaderView = null;
    }

    private static final class ViewDataColumnCacheHead {
        DataColumnHeaderView dataColumnHeaderView = null;
    }

    private static final class ViewPSCacheHead {
        PoliticalSituationHeaderView psHeaderView = null;
    }
}
