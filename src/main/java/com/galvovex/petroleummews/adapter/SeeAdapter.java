/*
 * Renders SeeLiving items as cards from see_list_item, showing author, title, relative publish
 * time, participant count, a distance label, location, an avatar and a background image from the
 * first attachment. Views are cached in a ViewHolder kept in the row tag, and the shown fields are
 * set again on every bind, so recycled rows don't keep old values. Images go through the shared
 * ImageLoader with two option sets: one with a shadow placeholder for backgrounds and one with the
 * default head for avatars. The static distanceMatch turns a distance into a coarse label and
 * returns an empty string when the distance should be hidden.
 */
package com.galvovex.petroleummews.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.SeeLiving;
import com.galvovex.petroleummews.common.CacheUtils;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.helper.SeeHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class SeeAdapter extends BaseAdapter {

    /**
     * Held by reference; getItem returns its elements directly and getItemId uses the position as
     * the id.
     */
    private ArrayList<SeeLiving> list;
    private Context mContext;

    private Account mAccount;
    private ImageLoader loader = ImageLoader.getInstance();
    /**
     * Background options: memory and disk caching, the shadow drawable for loading, empty URI and
     * failure, RGB_565 to halve bitmap memory compared with ARGB_8888, and a reset before loading
     * so a recycled row doesn't show the old image while the new one loads.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(R.drawable.bg_shadow)
            .showImageForEmptyUri(R.drawable.bg_shadow)
            .showImageOnFail(R.drawable.bg_shadow)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
            .resetViewBeforeLoading(true).build();
    /**
     * Same settings as options, but with the default head drawable as placeholder; used for
     * avatars.
     */
    private DisplayImageOptions options2 = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(R.drawable.comment_icon_head)
            .showImageForEmptyUri(R.drawable.comment_icon_head)
            .showImageOnFail(R.drawable.comment_icon_head)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
            .resetViewBeforeLoading(true).build();

    public SeeAdapter(Context context, ArrayList<SeeLiving> list) {
        mContext = context;
        this.list = list;

        mAccount = Account.checkAccountInfo();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only on first inflation; after that the holder comes from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.see_list_item, null);
            holder.head = (ImageView) convertView
                    .findViewById(R.id.see_list_item_head);
            holder.name = (TextView) convertView
                    .findViewById(R.id.see_list_item_name);
            holder.title = (TextView) convertView
                    .findViewById(R.id.see_list_item_title);
            holder.time = (TextView) convertView
                    .findViewById(R.id.see_list_item_join_time);
            holder.joinCount = (TextView) convertView
                    .findViewById(R.id.see_list_item_join_count);
            holder.location = (TextView) convertView
                    .findViewById(R.id.see_list_item_location);
            holder.locationIcon = (ImageView) convertView
                    .findViewById(R.id.see_list_item_icon_location);
            holder.distance = (TextView) convertView
                    .findViewById(R.id.see_list_item_distance);
            holder.bg = (ImageView) convertView
                    .findViewById(R.id.see_list_item_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).user);
        holder.title.setText(list.get(position).title);
        holder.time.setText(DateUtils
                .transRelativeTime(list.get(position).publishtime));

        // Negative counts display as zero: -1 gives "0人参与", and 12 gives "12人参与".
        if (list != null && list.size() > 0) {
            if (list.get(position) != null) {
                int joinCount = list.get(position).countDiscuss;
                if (joinCount < 0) {
                    holder.joinCount.setText("0人参与");
                } else {
                    holder.joinCount.setText(joinCount + "人参与");
                }
            } else {
                holder.joinCount.setText("0人参与");
            }
        } else {
            holder.joinCount.setText("0人参与");
        }

        // An empty label from distanceMatch, which comes from zero, negative or NaN distances,
        // hides the distance view.
        String valueDistance = distanceMatch(list.get(position).distance);
        if (!"".equals(valueDistance)) {
            holder.distance.setVisibility(View.VISIBLE);
            holder.distance.setText(valueDistance);
        } else {
            holder.distance.setVisibility(View.GONE);
        }

        if (list != null && list.size() > 0 && list.get(position) != null) {
            // Only the icon is toggled here. The location text is set when checkValue passes and cleared otherwise.
            if (checkValue(list.get(position).location)) {
                holder.locationIcon.setVisibility(View.VISIBLE);
                holder.location.setText(list.get(position).location);
            } else {
                holder.locationIcon.setVisibility(View.GONE);
                holder.location.setText("");
            }
        }
        String userIconUrl=list.get(position).userIcon;


        // The avatar loads from the URL returned by CacheUtils.transformHeadUrlCacheKeyByHour
        // rather than from the raw userIcon; a null or empty result shows the default head without
        // loading.
        String headUrlCacheKey = CacheUtils.transformHeadUrlCacheKeyByHour(userIconUrl);
        Log.d("test", "userIconUrl = " + headUrlCacheKey);
        if (!TextUtils.isEmpty(headUrlCacheKey)) {
            loader.displayImage(headUrlCacheKey, holder.head, options2);
        } else {
            holder.head.setImageResource(R.drawable.comment_icon_head);
        }
        // Only the first attachment is used, passed through SeeHelper.matchImgSize with ".1"; with
        // no attachments the shadow drawable is shown.
        if (list.get(position).attachments != null && list.get(position).attachments.size() > 0) {
            String attachmentUrl = list.get(position).attachments.get(0).url;
            loader.displayImage(SeeHelper.matchImgSize(attachmentUrl,".1"), holder.bg, options);

        } else {
            holder.bg.setImageResource(R.drawable.bg_shadow);
        }

        return convertView;
    }

    /**
     * Returns false for null, for empty text, and for "null" or "(null)" in any letter case;
     * whitespace-only text counts as valid.
     */
    private boolean checkValue(String str) {
        if (str == null) {
            return false;
        } else if ("null".equalsIgnoreCase(str)) {
            return false;
        } else if ("".equals(str)) {
            return false;
        } else if ("(null)".equalsIgnoreCase(str)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Labels by upper bound: 100 gives "100米以内", 150 gives "200米以内", 1000 gives "1000米以内". Above
     * 1000 the value is divided by 1000 and rounded to a whole number, so 1450 gives 1.45 and
     * "1公里", and 1550 gives 1.55 and "2公里". Zero, negative and NaN values fail every comparison
     * and return an empty string.
     */
    public static String distanceMatch(double distance){
    	String rtn = "";
    	if( distance > 0 && distance <= 100){
    		rtn = "100米以内";
    	}else if(distance > 100 && distance <= 200){
    		rtn = "200米以内";
    	}else if(distance > 200 && distance <= 500){
    		rtn = "500米以内";
    	}else if(distance > 500 && distance <= 1000){
    		rtn = "1000米以内";
    	}else if( distance > 1000){
    		rtn = Math.round( distance / 100 / 10) + "公里";
    	}
    	return rtn;
    }

    /**
     * Row views found once per inflation and reused through the tag.
     */
    class ViewHolder {
        ImageView head;
        TextView name;
        TextView title;
        TextView content;
        TextView time;
        TextView joinCount;
        TextView location;
        ImageView locationIcon;
        TextView distance;
        ImageView bg;
    }
}
