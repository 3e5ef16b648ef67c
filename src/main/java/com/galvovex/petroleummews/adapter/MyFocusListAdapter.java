/*
 * Shows the user's follow list from FocusData entries: a name, a duty in parentheses, a
 * description and a round avatar loaded with Glide. Each row's views are looked up once and kept
 * in a ViewHolder stored as the row's tag. setFocusData replaces the list and asks the ListView to
 * rebind. getItem returns null and getItemId returns 0 for every position. The ImageLoader and the
 * fade-in listener are kept in fields, but rows load avatars through Glide.
 */
package com.galvovex.petroleummews.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.FocusData;
import com.galvovex.petroleummews.view.NewUIRoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyFocusListAdapter extends BaseAdapter {
    private Context mContext;
    private ImageLoader imageLoader;
    private List<FocusData> data;

    /**
     * Replaces the list reference and notifies the ListView so it calls getView again; call it
     * from the main thread, as notifyDataSetChanged requires.
     */
    public void setFocusData(List<FocusData> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }
    // 监听图片加载
    private ImageLoadingListener animateFirstListener;
    public MyFocusListAdapter(Context mContext, ImageLoader imageLoader, List<FocusData> data) {
        this.mContext = mContext;
        this.imageLoader = imageLoader;
        this.data = data;
        animateFirstListener = new AnimateFirstDisplayListener();
    }

    @Override
    public int getCount() {
        // Throws when data is null, so the constructor and setFocusData need a non-null list.
        return data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_focus_item, parent, false);
            holder.photo = (NewUIRoundImageView) convertView.findViewById(R.id.img_myfocus_photo);
            holder.text_myfocus_title = (TextView) convertView.findViewById(R.id.text_myfocus_name);
            holder.text_myfocus_duty = (TextView) convertView.findViewById(R.id.text_myfocus_duty);
            holder.text_myfocus_info = (TextView) convertView.findViewById(R.id.text_myfocus_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //row 封装的数据
        FocusData mFocusData=data.get(position);
        Log.i("BBB", "BBBB---mFocusData--id:" +mFocusData.getId());
        // The name is set even when null or blank; the check below sets it again only for a
        // non-blank name.
        holder.text_myfocus_title.setText(mFocusData.getName());
        if (mFocusData.getName() != null&&!mFocusData.getName().trim().equals("")) {
            holder.text_myfocus_title.setText(mFocusData.getName());
        }
        // A blank duty or description clears the view's existing text, which on a recycled row
        // belongs to the previous item.
        if (mFocusData.getDuty() != null&&!mFocusData.getDuty().trim().equals("")) {
            // For example, a duty of "Manager" is shown as " (Manager)".
            holder.text_myfocus_duty.setText(" (" +mFocusData.getDuty() + ")");
        } else {
            holder.text_myfocus_duty.setText("");
        }
        if (mFocusData.getDescription() != null&&!mFocusData.getDescription().trim().equals("")) {
            holder.text_myfocus_info.setText(mFocusData.getDescription());
        } else {
            holder.text_myfocus_info.setText("");
        }
        // An avatar is loaded in both branches, so a recycled row never keeps the previous
        // person's photo; a non-blank URL shows me_icon_head while loading, and otherwise the
        // local user drawable is used.
        if (mFocusData.getUrl() != null&&!mFocusData.getUrl().trim().equals("")) {
            Glide.with(mContext).load(mFocusData.getUrl()).asBitmap().centerCrop().placeholder(R.drawable.me_icon_head).into(holder.photo);
        }else {
            Glide.with(mContext).load(R.drawable.user).asBitmap().centerCrop().into(holder.photo);
        }
        return convertView;
    }
    private class ViewHolder {
        NewUIRoundImageView photo;
        TextView text_myfocus_title;
        TextView text_myfocus_duty;
        TextView text_myfocus_info;
    }
    /**
     * The static list is shared by all instances, so each image URI fades in only the first time
     * it loads in the process.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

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
}
