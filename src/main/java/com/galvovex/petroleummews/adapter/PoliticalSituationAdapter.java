/*
 * Backs a list whose first row is a header view and whose remaining rows each show one person from
 * a list of string maps. Each person row shows a name, a duty line, an optional photo loaded
 * through Glide and a divider chosen by the row's groupID. Data row positions are shifted by one
 * against the list because of the header. Tapping a row records a click event and opens
 * PoliticalSituationArticleActivity with that row's map and image URL. setCurrentColumn must be
 * called before the list first draws position 0, because the header reads that column's image URL.
 */
package com.galvovex.petroleummews.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.firstissue.PoliticalSituationArticleActivity;
import com.galvovex.petroleummews.view.PoliticalSituationHeaderView;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PoliticalSituationAdapter extends BaseAdapter {

    private String TAG = "PoliticalSituationAdapter";
    private Context mContext;
    private Activity activity;

    private LayoutInflater inflater = null;
    private boolean isFromSearch = false;
    private ArrayList<HashMap<String, String>> articles;
    private ImageLoadingListener animateFirstListener;
    private ReaderApplication readApp = null;
    private int groupIdTemp = -1;
    private String theParentColumnName;
    private int theParentColumnId;
    private String psImageUrl;

    public static final String SMALL_TYPE_IMAGE = "";

    public static final String Middle_TYPE_IMAGE = "";

    public static final String BIG_TYPE_IMAGE = "";

    /**
     * Static flags shared by every adapter instance. When isChecked is false, photos always load.
     * When it is true, a true is2Gor3G shows only the placeholder and a false is2Gor3G loads the
     * photo.
     */
    public static boolean isChecked;
    public static boolean is2Gor3G;
    private Column column;
    /**
     * The context is cast to Activity here, so passing a non-Activity context throws
     * ClassCastException. A null articles list is allowed and gives a count of zero.
     */
    public PoliticalSituationAdapter(Context context, ReaderApplication readApp, ArrayList<HashMap<String, String>> articles,
                                     String theParentColumnName, int theParentColumnId) {
        mContext = context;
        activity = (Activity) context;
        this.readApp = readApp;
        this.articles = articles;
        this.theParentColumnName = theParentColumnName;
        this.theParentColumnId = theParentColumnId;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Only handed on to the header view; data rows never read it.
     */
    private Column goPSListColumn;

    /**
     * Also read when building the header and put into the click bundle, so a null column here
     * makes position 0 throw.
     */
    public void setCurrentColumn(Column column) {
        this.column = column;
    }

    public void setPSListColumn(Column psListColumn) {
        goPSListColumn = psListColumn;
    }

    public void setFromSearch(boolean isFromSearch) {
        this.isFromSearch = isFromSearch;
    }

    /**
     * Only swaps the reference; it does not notify observers, so the caller must refresh the list
     * itself.
     */
    public void setData(ArrayList<HashMap<String, String>> results) {
        articles = results;
    }

    /**
     * One extra row for the header, so 3 articles give 4 rows. A null list gives 0 rows, which
     * hides the header as well.
     */
    public int getCount() {
        return this.articles == null ? 0 : articles.size()+1;
    }

    /**
     * Returns null for the header row; any other position maps to articles index position - 1.
     */
    public Object getItem(int position) {
        //由于增加了头布局，所以这里修改为-1，也就是说articles和ui是不对应的
        return position == 0 ? null : articles.get(position - 1);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewTag")
    public View getView(final int position, View view , ViewGroup parent) {
        final PSViewHolder viewHolder;

        if(position == 0){
            //说明头布局显示第一位置
            view = new PoliticalSituationHeaderView(mContext,column.getHighColumnImgUrl(),readApp,
                    theParentColumnName,theParentColumnId,goPSListColumn);
        }else{
            // The instanceof check keeps a recycled header view, which carries no holder tag, from
            // being reused as a data row.
            if (view != null
                    && view.getTag(R.layout.politicalsituation_list) instanceof PSViewHolder) {
                Log.i("AAA", "AAA-mytopic-getView-2:");
                viewHolder = (PSViewHolder) view.getTag(R.layout.politicalsituation_list);
            } else {
                view = inflater.inflate(R.layout.politicalsituation_list, parent,
                        false);
                viewHolder = new PSViewHolder();
                viewHolder.pslist_group_divider = (ImageView) view
                        .findViewById(R.id.pslist_group_divider);
                viewHolder.pslist_userphoto = (ImageView) view.findViewById(R.id.pslist_photo);
                viewHolder.pslist_username = (TextView) view.findViewById(R.id.pslist_username);
                viewHolder.pslit_userinfo = (TextView) view.findViewById(R.id.pslist_info);
                viewHolder.pslist_text = (TextView) view.findViewById(R.id.pslist_text);
                view.setTag(R.layout.politicalsituation_list, viewHolder);
            }

            // Position 1 is the first article, because position 0 is the header.
            final HashMap<String, String> thisMap = articles.get(position-1);

            Log.i(TAG, "PoliticalSituationAdapter===thisMap===" + thisMap.toString());
            // 名字
            String username = MapUtils.getString(thisMap, "name");
            viewHolder.pslist_username.setText(username);
            // 图片
            String userImageUrl = MapUtils.getString(thisMap, "url");

            int groupIdInt = MapUtils.getInteger(thisMap, "groupID");
            Log.i(TAG, this.TAG + "getView===groupIdInt==0==" + groupIdInt);

            // groupID不小于1000且不是最后一行时显示分割线
            if ( groupIdInt >= 1000 && position < getCount()-1) {
                viewHolder.pslist_group_divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.pslist_group_divider.setVisibility(View.GONE);
            }

            // Stays null for search results, for blank URLs and in 2G/3G mode, so the detail
            // screen then receives a null imageUrl.
            String rowImageUrl = null;
            if (isFromSearch) {
                viewHolder.pslist_userphoto.setVisibility(View.GONE);
            } else {
                if (!StringUtils.isBlank(userImageUrl)) {
                    String imageUrl = "" +userImageUrl;
                    viewHolder.pslist_userphoto.setVisibility(View.VISIBLE);

                    if (!isChecked) {
                        if (!StringUtils.isBlank(imageUrl)) {
                            // The psImageUrl field keeps the URL of whichever row was bound most
                            // recently, not the tapped row's. The click path uses rowImageUrl
                            // instead.
                            psImageUrl = rowImageUrl = imageUrl;
                            Log.i(TAG, "TYPE_12===imageUrl===" + imageUrl);
                            Glide.with(activity).load(imageUrl).centerCrop().crossFade().placeholder(R.drawable.images_album_default_ps_leader1).into(viewHolder.pslist_userphoto);
                        }
                    } else if (is2Gor3G) {
                        // Shows the placeholder without any network load.
                        viewHolder.pslist_userphoto.setImageResource(R.drawable.images_album_default_ps_leader1);
                    } else {
                        if (!StringUtils.isBlank(imageUrl)) {
                            psImageUrl = rowImageUrl = imageUrl;
                            Glide.with(activity).load(imageUrl).centerCrop().crossFade().placeholder(R.drawable.images_album_default_ps_leader1).into(viewHolder.pslist_userphoto);
                        }
                    }


                } else {
                    // Resets the photo so a recycled view does not keep the previous row's image.
                    viewHolder.pslist_userphoto.setImageResource(R.drawable.images_album_default_ps_leader1);
                }
            }

            // 职务
            String user_info = MapUtils.getString(thisMap, "duty");
            if (!StringUtils.isBlank(user_info)) {
                viewHolder.pslit_userinfo.setText(user_info);
            } else {
                // Clears the text explicitly, because a recycled view would otherwise still show
                // the previous row's duty.
                viewHolder.pslit_userinfo.setText("");
            }

            // The listener is replaced on every bind, so a recycled view always opens the map and
            // URL of the row it currently shows.
            final String clickImageUrl = rowImageUrl;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealPoliticalSituation(thisMap, clickImageUrl);
                }
            });
        }
        return view;
    }

    /**
     * Submits the click event with the map's "id" and the parent column name before starting the
     * activity. The extras carry "columnID" as politicalsituationId, the parent column data, the
     * whole row map and the current column.
     */
    protected void dealPoliticalSituation(HashMap<String, String> thisMap, String psImageUrl) {

        readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "id"), theParentColumnName);
        Intent intent = new Intent(activity, PoliticalSituationArticleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("politicalsituationId", MapUtils.getString(thisMap, "columnID"));
        bundle.putInt("parentColumnId", theParentColumnId);
        bundle.putString("parentColumnName", theParentColumnName);
        bundle.putSerializable("thisMap", thisMap);
        bundle.putString("imageUrl", psImageUrl);
        bundle.putSerializable("column",column);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    public class PSViewHolder {

        public ImageView pslist_group_divider;
        public ImageView pslist_userphoto;
        public TextView pslist_username;
        public TextView pslit_userinfo;
        public TextView pslist_text;
    }

    /**
     * Fades an image in only the first time its URI finishes loading. The URIs are kept in a
     * static synchronized list, so a URI seen once is not animated again while the process lives.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ImageView imageView = (ImageView) view;
            // A null bitmap is neither animated nor recorded, so a later successful load of the
            // same URI still fades in.
            boolean firstDisplay = (loadedImage!=null) && !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 100);
                displayedImages.add(imageUri);
            }
        }
    }
}
