/*
 * Collects headline images for a pager: it walks dataList in order and maps each item's title to a
 * drawable, stopping at five entries. Each image URL is made absolute against pubServer and given
 * size and resolution parameters. Items whose loader call returns a drawable at once go into the
 * map, and their list indexes go into removeList. Otherwise the loader's callback later saves the
 * drawable through CacheUtils, keyed by column and file id.
 */
package com.galvovex.petroleummews.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.common.AsyncImageLoader;
import com.galvovex.petroleummews.common.CacheUtils;
import com.galvovex.petroleummews.common.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewPagerUtil {
    private static final String TAG = "ViewPagerUtil";
    Context mContext;
    Activity activity;
    private ArrayList<HashMap<String, String>> dataList = null;// 数据集合
    private android.view.LayoutInflater inflater = null;
    private String imageTopSize = "&size=";
    private AsyncImageLoader asyncImageLoader = null;//异步加载图片
    private String pubServer = null;
    // 当前父栏目id
    private int thisParentColumnId = 0;
    private String thisParentColumnName = "";
    private ReaderApplication readApp = null;
    /**
     * Holds indexes into dataList of items used as headlines. The shown code never clears it, so
     * repeated initHeadline calls append again.
     */
    public ArrayList<Integer> removeList = new ArrayList<Integer>();
    private Resources res = null;

    public ViewPagerUtil(Activity activity, ArrayList<HashMap<String, String>> dataList, int thisParentColumnId, String thisParentColumnName) {
        // Inside a parent activity, the parent supplies the Application, while mContext stays the
        // child for inflating and resources.
        this.activity = activity.getParent() == null ? activity : activity.getParent();
        this.mContext = activity;
        this.inflater = LayoutInflater.from(mContext);
        this.dataList = dataList;
        this.asyncImageLoader = new AsyncImageLoader(mContext);
        this.readApp = (ReaderApplication) this.activity.getApplication();
        this.pubServer = readApp.pubServer;
        this.thisParentColumnId = thisParentColumnId;
        this.thisParentColumnName = thisParentColumnName;
        // Built once per instance, so every headline URL gets the same size and resolution suffix.
        imageTopSize = imageTopSize + mContext.getString(R.string.NewsListTopImageSize) + "&resolution="
                + readApp.screenResolution;
        this.res = mContext.getResources();
    }

    //初始化头条图片，最多5张
    public Map<String, Drawable> initHeadline() {
        Map<String, Drawable> map = new HashMap<String, Drawable>();
        if (null != dataList && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                // The cap counts map entries, not items scanned; items without images or without
                // an immediate drawable do not use up a slot.
                if (map.size() >= 5) {
                    break;
                }
                HashMap<String, String> mapItem = dataList.get(i);
                final int fileID = MapUtils.getInteger(mapItem, "fileId");
                String imgUrl = MapUtils.getString(mapItem, "imageUrl");

                if (StringUtils.isBlank(imgUrl)) {
                    continue;
                }

                String title = MapUtils.getString(mapItem, "title");

                // Any URL containing "http" anywhere is treated as absolute; all others get
                // pubServer prepended.
                if (imgUrl.indexOf("http") < 0) {
                    imgUrl = pubServer + imgUrl;
                }
                if (!StringUtils.isBlank(imgUrl)) {
                    imgUrl += imageTopSize;
                }
                Log.i("ViewPagerUtil", "imageUrl--->" + imgUrl);
                // A null return means no drawable is ready yet; the item is skipped this pass and
                // the callback saves the image once loaded.
                Drawable cacheDrawable = asyncImageLoader.loadDrawable(thisParentColumnId, fileID, imgUrl, imgUrl,
                        new AsyncImageLoader.ImageCallback() {

                            @Override
                            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                                if (imageDrawable != null) {

                                    CacheUtils.saveDrawable(mContext, res, thisParentColumnId, fileID, imageUrl,
                                            imageDrawable);
                                }
                            }
                        });

                Log.i("ViewPagerUtil", "cacheDrawable---" + cacheDrawable + "---title---" + title);
                if (cacheDrawable != null && title != null) {

                    // Duplicate titles overwrite one another, so the map can hold fewer entries
                    // than removeList has indexes.
                    map.put(title, cacheDrawable);// 以新闻标题为键
                    removeList.add(i);
                }
            }
        }
        return map;
    }

}
