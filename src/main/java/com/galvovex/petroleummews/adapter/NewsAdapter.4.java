package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.FocusData;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.sideshow.SideNewsCurrentColumnActivity;
import com.galvovex.petroleummews.sideshow.SideOutWebViewActivityHuibei;
import com.galvovex.petroleummews.sideshow.SideOutWebViewActivitySpecial;
import com.galvovex.petroleummews.util.MD5Util;
import com.galvovex.petroleummews.view.DataColumnHeaderView;
import com.galvovex.petroleummews.view.HeaderView;
import com.galvovex.petroleummews.view.LocHeaderView;
import com.galvovex.petroleummews.view.NewHeaderView;
import com.galvovex.petroleummews.view.PoliticalSituationHeaderView;
import com.galvovex.petroleummews.view.SelfadaptionImageView;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Adapter类，包含了多种样式的栏目
 */
public class NewsAdapter extends ArrayAdapter<HashMap<String, String>> {
    private FocusData focusData;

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


    // 加载图片 imageloader
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * This list is static and shared by every adapter in the process. A URI fades in only on
         * its first successful load, and entries are never removed here.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedBitmap) {
            ImageView imageView = (ImageView) view;
            // A failed load (null bitmap) is not recorded, so a later success still fades in.
            if (loadedBitmap != null) {
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 100);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    static class Holder {
        TextView abstract_tv;
        TextView commentCountTV;
        TextView count_pic_tv;
        RelativeLayout gridLinearLayout;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        TextView readCount_tv;
        View station;
        TextView tag;
        TextView textView;
        TextView time;
    }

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

    private static final class AdViewCache {
        TextView titleView = null;
        TextView tag = null;
        TextView readCountTV = null;
        SelfadaptionImageView image1 = null;
    }

    private static final class FoodViewCache {
        TextView titleView = null;
        TextView phoneView = null;
        ImageView imageView = null;
        TextView addressView = null;
    }

    private static final class ViewCacheHeadLine {
        HeaderView headerView = null;
    }

    private static final class ImageItemViewCache {
        TextView image_title = null;
        TextView timeView = null;
        TextView tag = null;
        TextView readCountTV = null;
        public TextView commentCountTV;
        ImageView imagelist_image1 = null;
        ImageView imagelist_image2 = null;
        ImageView imagelist_image3 = null;
        LinearLayout station = null;
    }

    private static final class ViewPSCacheHead {
        PoliticalSituationHeaderView psHeaderView = null;
    }

    private static final class ViewLocCacheHead {
        LocHeaderView locheaderView = null;
    }

    private static final class ViewNewCacheHead {
        NewHeaderView newHeaderView = null;
    }

    private static final class ViewQingfengHeadChannel {
        LinearLayout ll = null;
        GridView channelHeaderView = null;
        View divider = null;
    }

    private static final class ViewDataColumnCacheHead {
        DataColumnHeaderView dataColumnHeaderView = null;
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

    private static final class ViewCacheHeadChannel {
        GridView channelHeaderView = null;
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

    private static final class IntgralMallItemViewCache {
        ImageView IntgralMallImage;
        Button IntgralMallHotSign;
        TextView IntgralMallTitle;
        TextView IntgralMallScore;
        TextView IntgralMallSurplus;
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

    private static final class ActivityItemViewCache {
        ImageView imageView_top = null;
        TextView news_item_title = null;
        TextView activity_start_end_time = null;
        TextView activity_status = null;
        TextView end_line = null;
        TextView end_assist = null;
        TextView number_entries = null;
    }

    private static final class CouponItemViewCache {
        ImageView coupon_imageView = null;
        TextView coupon_item_title = null;
        TextView coupon_start_end_time = null;
    }

    private static final class BallotItemViewCaceh {
        TextView ballotTitleView = null;
        TextView ballotAbstractView = null;
        ImageView ballotImageView = null;
        TextView ballotStatusView = null;
    }

    private static final class PoliticalSituationViewCache {
        TextView pslist_username = null;
        TextView pslist_text = null;
        ImageView pslist_userphoto = null;
        TextView pslit_userinfo = null;
    }

    /**
     * This greys the ad's tag text to mark it read and submits the click event before checking the
     * side view, so the event is sent even when the click only closes the side view.
     */
    protected void dealAdItemClick(TextView signTextView, TextView readCountView, HashMap<String, String> thisMap, int position) {
        if (signTextView != null) {
            signTextView.setTextColor(Color.parseColor("#a7a7a7"));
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
                    // A duration of 0 equals Toast.LENGTH_SHORT.
                    Toast.makeText(mContext,
                            mContext.getString(R.string.network_error), 0).show();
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
     * This is static, so the last getNetType call from any caller sets it for all.
     */
    public static boolean is2Gor3G = false;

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
                // The result is discarded. If the extra info is null, the exception is caught and
                // the method returns false without updating is2Gor3G.
                networkInfo.getExtraInfo().toLowerCase(); // 获取网络类型，如cmwap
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
     * @param str
     * @return
     */
    public static String matcherSearchTitle(String Content, String str) {
        String color = "#B52822";
        // Pattern.quote makes regex symbols in the keyword literal, and (?i) ignores case. A null
        // keyword becomes the text "null".
        String regex = "(?i)" + Pattern.quote(String.valueOf(str));//其中(?i)是忽略大小写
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
        String temp = sb.toString();

        Log.i("Utils", temp);
        Log.i("Utils", temp);
        return temp;

    }

    private List<String> mKeyWords;
    private boolean isMainView;
    private int columnStyle;
    private ArrayList<Column> itemColumns;
    private boolean isMyFocus;
    private HomeSideShowView myMoveView;
    final String COLUMSTYLE_QINGFENG;
    private ArrayList<HashMap<String, String>> dataList;
    private ArrayList<HashMap<String, String>> topDataList;
    private int thisParentColumnId;
    private ReaderApplication readApp;
    Activity activity;
    Context mContext;
    private Column currentColumn;
    private String fullNodeName;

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
