/*
 * Supplies a list with one banner row followed by one row per column in the supplied list. The
 * banner shows the current column's high image. Each later row shows a column's name and icon and,
 * when clickable, sends a tap to a personnel screen, an external web view or a news list for that
 * column. Images load through the ImageLoader singleton, and a listener shared by the whole
 * process fades each image URI in only on its first successful load.
 */
package com.galvovex.petroleummews.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.ImageLoaderHelper;
import com.galvovex.petroleummews.sideshow.SideNewsCurrentColumnActivity;
import com.galvovex.petroleummews.sideshow.SideOutWebViewActivity;
import com.galvovex.petroleummews.view.DynamicHeightImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 政务（栏目列表）
 */
public class AgencyColumnAdapter extends BaseAdapter {

    /** 图片异步加载监听器 */
    private ImageLoadingListener animateFirstListener;
    /** 上下文对象 */
    private Activity mContext;
    /** 当前栏目数据集 */
    private ArrayList<Column> columns;
    /**
     * The banner row at position 0 reads this column's high image URL, so it must be non-null
     * whenever that row is built.
     */
    private Column currentColumn;
    /** 父栏目ID */
    protected int theParentColumnId;

    /**
     * @param context    上下文对象
     * @param theColumns 当前栏目数据集
     */
    public AgencyColumnAdapter(Activity context,
                               ArrayList<Column> theColumns,
                               int theCurrentParentColumnId, Column column) {
        mContext = context;
        this.columns = theColumns;
        currentColumn = column;
        this.theParentColumnId = theCurrentParentColumnId;
        this.animateFirstListener = new AnimateFirstDisplayListener();
        // The online check runs once, when the adapter is built. The setting belongs to the
        // ImageLoader singleton, so it applies to every later load through that loader until
        // something sets it again.
        ImageLoader.getInstance().denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
    }

    /**
     * 获取列表长度
     */
    @Override
    public int getCount() {
        // The extra row is the banner. With three columns the list reports four rows, and
        // positions 1 to 3 map to columns 0 to 2.
        return columns.size() + 1;
    }

    /**
     * 通过索引获取数组中指定对象
     */
    @Override
    public Object getItem(int arg0) {
        return columns.get(arg0);
    }

    /**
     * 通过索引获取指定对象ID
     */
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    // 获取一个带图片展示效果的视图（这是加载的item）
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused. Every call inflates a fresh layout, so no row carries state
        // left over from another position.
        if (position == 0) {
            View view = View.inflate(mContext, R.layout.yzt_home_first_item, null);
            DynamicHeightImageView mFirstImg = (DynamicHeightImageView) view.findViewById(R.id.yzt_home_first_img);
            mFirstImg.setBackgroundColor(mContext.getResources().getColor(R.color.main_view_pager_bg));
            mFirstImg.setScaleType(ImageView.ScaleType.FIT_XY);
            mFirstImg.setHeightRatio(0.44);
            String url = currentColumn.getHighColumnImgUrl();

            // With a blank URL the banner keeps only the background color set above.
            if (!StringUtils.isBlank(url)) {
                ImageLoader.getInstance().displayImage(url, mFirstImg,
                        ImageLoaderHelper.getInstance(mFirstImg.getContext()).getDisplayOptions(),
                        animateFirstListener);
            }
            ImageView mYztHomeSearchBtn = (ImageView) view.findViewById(R.id.yzt_home_search_btn);
            // The header layout carries a search button, which this list hides.
            mYztHomeSearchBtn.setVisibility(View.GONE);
            return view;
        }
        final View view = View.inflate(mContext, R.layout.agency_column_item, null);
        // 第一行是头部，栏目从下标1开始
        final Column column = columns.get(position - 1);
        ImageView imgView = (ImageView) view.findViewById(R.id.yzt_column_item_img);
        TextView textView = (TextView) view.findViewById(R.id.yzt_column_item_text);
        ImageView rihtView = (ImageView) view.findViewById(R.id.right_view);
        textView.setText(column.getColumnName());
        String url = column.getColumnImgUrl();

        if (!StringUtils.isBlank(url)) {
            ImageLoader.getInstance().displayImage(url, imgView,
                    ImageLoaderHelper.getInstance(imgView.getContext()).getDisplayOptions(),
                    animateFirstListener);
        }
        // 外链栏目没有链接地址时不可点击
        if (column.getColumnStyle() == 206 && StringUtils.isBlank(column.getLinkUrl())) {
            // Muted grey, 16sp text and a hidden arrow mark the row as inert. No click listener is
            // attached in this branch.
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(16F);
            rihtView.setVisibility(View.INVISIBLE);
            view.setClickable(false);
        } else {
            // Every other column lands here, including style 206 columns that do have a link.
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(18F);
            rihtView.setVisibility(View.VISIBLE);
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is checked before the style, so a column with this name opens the
                    // personnel screen whatever its style. getColumnName must not return null
                    // here, since equals is called on it.
                    if (column.getColumnName().equals("人事查询")) {
                        Intent intent = new Intent(mContext, PersonnelActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("thisAttID", column.getColumnID());
                        mBundle.putInt("columnStyle", column.getColumnStyle());
                        intent.putExtras(mBundle);
                        mContext.startActivity(intent);
                    } else {
                        if (column.getColumnStyle() == 206) {
                            Intent intent = new Intent();
                            Bundle mBundle = new Bundle();
                            // This branch sends thisAttID as a String, while the other two send an
                            // int, so each receiving screen must read it with the matching getter.
                            mBundle.putString("thisAttID", String.valueOf(column.getColumnID()));
                            mBundle.putString("URL", column.getLinkUrl());
                            intent.putExtras(mBundle);
                            intent.setClass(mContext, SideOutWebViewActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, SideNewsCurrentColumnActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("thisAttID", column.getColumnID());
                            mBundle.putSerializable("column", column);
                            // Sends the parent column ID passed to the constructor.
                            mBundle.putInt("theParentColumnID", theParentColumnId);
                            mBundle.putString("theCurrentColumnName", column.getColumnName());
                            // Only the news-list route passes the parent column ID, the column
                            // name and the back-button flag.
                            mBundle.putBoolean("showBackBtn", true);
                            intent.putExtras(mBundle);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }
        return view;
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * The list is static, so every adapter instance shares it for the life of the process. It
         * grows by one entry for each distinct URI that loads successfully.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ImageView imageView = (ImageView) view;
            if (loadedImage != null) {
                // For example, the first successful load of a URI fades in over 100 ms and records
                // the URI. A later load of the same URI, such as when its row is inflated again
                // after scrolling, appears without the fade. A load that ends with a null bitmap
                // is not recorded, so the next successful load of that URI still fades in.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 100);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
