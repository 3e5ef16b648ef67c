/*
 * Backs a list with at most three rows: an optional carousel header built from the top-article
 * data, a grid of items from dataList, and a loading footer when more data is expected. The
 * constructor fixes the context, grid data and carousel images. setAllDatas and setHasMore then
 * decide which rows exist, so call them before the list redraws: getCount and getView read the
 * same topArticleNum and isHasMore flags and must agree. Grid images go through the shared
 * ImageLoader with a listener that fades each URI in only the first time it loads.
 */
package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.IntegralMallHeaderView;
import com.galvovex.petroleummews.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 功能：积分商城Adapter
 */
public class IntegralmallAdapter extends BaseAdapter {

    private Context mContext;
    private String TAG = "IntegralmallAdapter";
    /**
     * Holds the caller's list reference rather than a copy, so changes the caller makes to that
     * list show up in the grid rows.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    /**
     * 轮播大图集合
     */
    public static List<ImageView> imageViews;
    /**
     * 顶部轮播图
     */
    private HomeSideShowView myMoveView;
    private int columnId;
    private ArrayList<HashMap<String, String>> AllDatas = new ArrayList<HashMap<String, String>>();
    private String[] pagetitles;
    private int topArticleNum;
    private Activity activity;
    private HashMap<String, String> dataMap = new HashMap<String, String>();
    private IntegralMallPagerAdapter topAdapter;
    private GridView grieView;
    private IntegralMallHeaderView headerView;

    /**
     * 是否有更多
     */
    private boolean isHasMore;
    private ImageLoader imageLoader;
    private ImageLoadingListener animateFirstListener;

    /**
     * 积分商城适配器
     *
     * @param mContext   上下文对象
     * @param dataList   列表数据
     * @param imageViews 首页轮播图集合
     */
    public IntegralmallAdapter(Context mContext, ArrayList<HashMap<String, String>> dataList, List<ImageView> imageViews) {
        // The context must be an Activity, or this cast throws ClassCastException while the
        // adapter is being built.
        this.activity = (Activity) mContext;
        this.mContext = mContext;
        this.dataList = dataList;
        // The carousel images are kept in a static field, so constructing another adapter replaces
        // the images for every instance.
        IntegralmallAdapter.imageViews = imageViews;
        imageLoader = ImageLoader.getInstance();
        animateFirstListener = new AnimateFirstDisplayListener();
        // Whether the device is online is checked only here, so network downloads stay allowed or
        // denied from then on until another adapter is built.
        imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(this.mContext));
    }

    /**
     * Stores the carousel data by reference. topArticleNum above zero adds the header row, which
     * shifts the grid from position 0 to position 1.
     */
    public void setAllDatas(ArrayList<HashMap<String, String>> AllDatas, int columnId, int topArticleNum, String[] pagetitles) {
        this.AllDatas = AllDatas;
        this.columnId = columnId;
        this.topArticleNum = topArticleNum;
        this.pagetitles = pagetitles;
    }


    /**
     * 是否有更多
     *
     * @param isHasMore
     */
    public void setHasMore(boolean isHasMore) {
        this.isHasMore = isHasMore;
    }


    @Override
    public int getCount() {
        // Counts rows as one grid row, plus one header row if topArticleNum > 0, plus one footer
        // row if isHasMore. For example, topArticleNum 5 with more data gives 3 rows (header,
        // grid, footer), and topArticleNum 0 with no more data gives 1 row (grid only).
        return isHasMore ? (topArticleNum > 0 ? 3 : 2) : (topArticleNum > 0 ? 2 : 1);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is never reused, so each call builds a new view for its row. The row a
        // position holds depends on whether the header exists.
        if (position == 0) {
            // Each call builds a new header and overwrites headerView. The empty strings and the
            // columnId string are passed through to the header view as given.
            if (topArticleNum > 0) {
                //头部幻灯图标题和控制点
                headerView = new IntegralMallHeaderView(
                        mContext,
                        imageViews,
                        pagetitles, AllDatas,
                        columnId,
                        "",
                        "" + columnId,
                        topArticleNum);
                return headerView;
            } else {
                // Without a header, position 0 is the grid row, filled by a NewsAdapter over the
                // same dataList.
                View recommendView = View.inflate(mContext, R.layout.integralmall_gridview, null);
                MyGridView myGirdView = (MyGridView) recommendView.findViewById(R.id.integralmall_gv);
                myGirdView.setAdapter(new NewsAdapter(activity, dataList, columnId, "", 0, columnId,
                        null));
                return recommendView;

            }
        } else if (position == 1) {
            // Position 1 is the grid when a header occupies position 0. Otherwise it can only be
            // the footer, because a count of 2 without a header means isHasMore is set.
            if (topArticleNum > 0) {
                View recommendView = View.inflate(mContext, R.layout.integralmall_gridview, null);

                MyGridView myGirdView = (MyGridView) recommendView.findViewById(R.id.integralmall_gv);
                myGirdView.setAdapter(new NewsAdapter(activity, dataList, columnId, "", 0, columnId,
                        null));
                return recommendView;
            } else {
                FooterView listMoreView = new FooterView(mContext);
                listMoreView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
                listMoreView.setProgressVisibility(View.VISIBLE);
                listMoreView.setGravity(Gravity.CENTER);
                listMoreView.setBackgroundResource(R.drawable.list_footer_view_bg);
                return listMoreView;
            }
        } else {
            // Reached only at position 2, which exists only when both the header and isHasMore are
            // present. The footer shows a spinner and the loading text.
            FooterView listMoreView = new FooterView(mContext);
            listMoreView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
            listMoreView.setProgressVisibility(View.VISIBLE);
            listMoreView.setGravity(Gravity.CENTER);
            listMoreView.setBackgroundResource(R.drawable.list_footer_view_bg);
            return listMoreView;
        }
    }


    /**
     * Grid adapter that reads the outer dataList directly. The outer adapter's null check does not
     * cover getItem, which calls dataList.get on a null list.
     */
    private class IntegralMallGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh item view on every call without reusing convertView.
            View itemView = View.inflate(mContext, R.layout.integralmall_gridview_item, null);

            Button hotSign = (Button) itemView.findViewById(R.id.integralmall_griditem_hotsign);
            // Only the first grid item shows the hot badge, and every other item hides it with
            // GONE so it takes no space.
            if (position == 0) {
                hotSign.setVisibility(View.VISIBLE);
            } else {
                hotSign.setVisibility(View.GONE);
            }


            ImageView image = (ImageView) itemView.findViewById(R.id.integralmall_griditem_image);
            TextView title = (TextView) itemView.findViewById(R.id.integralmall_griditem_title);
            TextView integral = (TextView) itemView.findViewById(R.id.integralmall_griditem_integral);
            TextView surplus = (TextView) itemView.findViewById(R.id.integralmall_griditem_surplus);


            // Overwrites the outer dataMap field on every item, so after a draw it holds the map
            // of the last item rendered.
            dataMap = dataList.get(position);

            String imageUrl = MapUtils.getString(dataMap, "imageUrl");
            // A blank or missing URL skips loading, and the image view keeps whatever its layout
            // defines.
            if (!StringUtils.isBlank(imageUrl))
                imageLoader.displayImage(imageUrl, image, null,
                        animateFirstListener);


            return itemView;
        }

    }

    /**
     * Pager over a list of ImageViews that maps any page position back into the list with a
     * modulo, so positions past the end wrap around.
     */
    private class IntegralMallPagerAdapter extends PagerAdapter {

        /**
         * Shadows the outer static imageViews. This instance only sees the list passed to its
         * constructor or to setViews.
         */
        List<ImageView> imageViews;

        public List<ImageView> getViews() {
            return imageViews;
        }

        public void setViews(List<ImageView> views) {
            this.imageViews = views;
        }


        public IntegralMallPagerAdapter() {

        }

        /**
         * 头条适配器
         */
        public IntegralMallPagerAdapter(List<ImageView> imageViews) {
            super();
            this.imageViews = imageViews;
        }


        @Override
        public int getCount() {
            return imageViews == null ? 0 : imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view1 = null;
            // With a null or empty list nothing is added and null is returned as the page object.
            if (imageViews != null && imageViews.size() > 0) {


                // For example, with 3 images, position 7 maps to index 1 and position 3 maps to
                // index 0.
                int index = position % imageViews.size();
                view1 = imageViews.get(index);
                ((ViewGroup) container).addView(view1);

            }
            Log.i(TAG, "instantiateItem:position:--->" + position);
            return view1;
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            Log.i(TAG, "destroyItem:position:--->" + position);
            if (imageViews != null && imageViews.size() > 0) {


                // Uses the same modulo as instantiateItem, so the view removed is the one that was
                // added for that position.
                int index = position % imageViews.size();


                ((ViewGroup) container).removeView(imageViews.get(index));
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager recreate every item on refresh
            return PagerAdapter.POSITION_NONE;
        }

    }

    /**
     * Fades an image in over 100 ms the first time its URI finishes loading. Later loads of the
     * same URI appear without animation.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every listener shares one record of shown URIs, and loads
         * finishing on different threads can add to it. Entries are only ever added here.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            ImageView imageView = (ImageView) view;
            // A null bitmap is skipped without being recorded, so a later successful load of that
            // URI still gets the fade.
            if (loadedImage != null) {
                if (!displayedImages.contains(imageUri)) {
                    FadeInBitmapDisplayer.animate(imageView, 100);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
