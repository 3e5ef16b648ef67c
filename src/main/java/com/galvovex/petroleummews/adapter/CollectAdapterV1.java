/*
 * Binds a list of favorited articles, each a string map, to rows showing a title and an optional
 * thumbnail, and sends a tap to one of three content screens chosen by the row's datatype. getView
 * first looks for a thumbnail saved on disk under the app's files directory through getDrawable.
 * If none is found, it loads the theIcon URL through the shared Universal Image Loader instance,
 * whose network downloads the constructor turns off while the device is offline. A long press
 * opens a one-item context menu and records the row's colectID in the static
 * CollectDataAdapter.collectID. setData only replaces the list reference and does not notify
 * observers.
 */
package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AppraisalAndAskAnswerContent;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.common.AsyncImageLoader;
import com.galvovex.petroleummews.common.CacheUtils;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏夹适配器
 */
public class CollectAdapterV1 extends BaseAdapter {

    private Context mContext = null;
    private Activity activity;
    private ListView listView = null;
    /**
     * Backing list; each map holds string values such as theTitle, theIcon, datatype, theNewsID
     * and colectID, and a tap passes the map, or the whole list, on to the content screen.
     */
    private ArrayList<HashMap<String, String>> dataList = null;
    private AsyncImageLoader asyncImageLoader = null;
    private String pubServer = null;
    /**
     * Both start as a bare "&size=" and the constructor completes them with the list or top image
     * size and the screen resolution; getIcon appends them to icon URLs.
     */
    private String theIconSize = "&size=";
    private String theIconTopSize = "&size=";
    private String TAG = "CollectAdapter";
    //读取本地配置
    public int fontStyle;
    private SharedPreferences fontStyleMsg;
    private ReaderApplication readApp;
    private ImageLoader imageLoader;
    private ImageLoadingListener animateFirstListener;

    public CollectAdapterV1(Activity activity, ArrayList<HashMap<String, String>> dataList, ListView listView) {
        this.activity = activity;
        this.mContext = activity.getApplicationContext();
        this.listView = listView;
        this.dataList = dataList;

        this.asyncImageLoader = new AsyncImageLoader(mContext);

        //读取本地配置
        fontStyleMsg = activity.getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);
        // The preference file and key are both spelled fontSytle, so only values stored under that
        // exact spelling are found; 0 is used when nothing was saved.
        fontStyle = fontStyleMsg.getInt("fontSytle", 0);

        //getting the default value
        readApp = (ReaderApplication) activity.getApplication();
        pubServer = readApp.pubServer;
        // Example: a list image size of 100 and a resolution of 720x1280 give
        // "&size=100&resolution=720x1280".
        theIconSize = theIconSize + mContext.getString(R.string.NewsListImageSize) + "&resolution=" + readApp.screenResolution;
        theIconTopSize = theIconTopSize + mContext.getString(R.string.NewsListTopImageSize) + "&resolution=" + readApp.screenResolution;

        imageLoader = ImageLoader.getInstance();
        animateFirstListener = new AnimateFirstDisplayListener();
        // ImageLoader is a process-wide singleton, so this switch also applies to every other user
        // of it; while offline, only images already in its caches are shown.
        imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
    }

    public void setData(ArrayList<HashMap<String, String>> datas) {
        this.dataList = datas;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Count and position are captured when the row is bound, so a later tap reports the list
        // size as it was at bind time.
        final int theCounter = dataList.size();
        final int currentID = position;
        final HashMap<String, String> map = dataList.get(position);
        ViewCache cache = null;
        Log.i(TAG, "收藏中位置为" + position + "的map===" +map);
        final Drawable drawable = getDrawable(map);

        // A row is inflated only when no recycled view is offered; a recycled row carries its
        // ViewCache in the tag, so its view lookups are not repeated.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.newslistview_item_isread_v1, parent, false);
            cache = new ViewCache(convertView);
            convertView.setTag(cache);
        } else {
            cache = (ViewCache) convertView.getTag();
        }
        //初始化数据
        ImageView imageView = cache.getImageView();
        final TextView textView = cache.getTitleView();

        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(MapUtils.getString(map, "theTitle"));
        }

        // Visibility is set on every branch because a recycled row may have had its image shown or
        // hidden by the previous item.
        if (drawable != null) {
            Log.i(TAG, "稿件中有图片");
            imageView.setVisibility(View.VISIBLE);
            // Cancels any network load still pending for this recycled image view, so a load
            // started for an earlier item cannot later overwrite the local thumbnail.
            imageLoader.cancelDisplayTask(imageView);
            ImageView iconView = cache.getImageView();
            iconView.setTag(cache);
            iconView.setImageDrawable(drawable);
        } else {
            String iconUrl = MapUtils.getString(map, "theIcon");
            if (!StringUtils.isBlank(iconUrl)) {
                imageView.setVisibility(View.VISIBLE);
                // Null options use the loader's defaults; animateFirstListener fades the image in
                // only the first time its URI completes.
                imageLoader.displayImage(iconUrl, imageView, null, animateFirstListener);
            } else {
                Log.i(TAG, "稿件中没有图片");
                imageView.setVisibility(View.GONE);
            }
        }
        Log.d(TAG, map.toString());
        //监听
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" opens the picture viewer, "75" the appraisal and Q&A screen, and any other
                // value the article reader; isCollect is passed as true on all three routes.
                String dataType = MapUtils.getString(map,"datatype");
                //1为图片类型
                if (dataType.equals("1")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    Log.i(TAG, "点击查看某一个图片");
                    bundle.putString("shareUrl", map.get("theShareUrl"));
                    bundle.putString("theContentUrl",MapUtils.getString(map,"theUrl"));
                    bundle.putString("fileId",MapUtils.getString(map,"theNewsID"));
                    bundle.putBoolean("isSearchResult",false);
                    bundle.putString("columnId",map.get("columnId"));
                    bundle.putString("theParentColumnId", map.get("theParentColumnId"));
                    bundle.putString("theParentColumnName",map.get("theParentColumnName"));
                    bundle.putString("version",MapUtils.getString(map,"version"));
                    bundle.putString("title", MapUtils.getString(map,"theTitle"));
                    bundle.putString("articleType", MapUtils.getString(map,"datatype"));
                    bundle.putBoolean("isCollect",true);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, ImageViewActivity.class);
                    activity.startActivity(intent);
                    //75为理论评析&问政
                } else if (dataType.equals("75")) {
                    Intent intent = new Intent(mContext,AppraisalAndAskAnswerContent.class);
                    Bundle bundle = new Bundle();
                    // The whole map is passed as a Serializable, which works because HashMap and
                    // String are serializable.
                    bundle.putSerializable("thisMap", map);//传递对象
                    bundle.putBoolean("isCollect",true);
                    // theParentColumnId and columnId must hold decimal integers; a missing or
                    // non-numeric value makes parseInt throw NumberFormatException out of onClick.
                    bundle.putInt("theParentColumnId",Integer.parseInt(map.get("theParentColumnId")));
                    bundle.putString("theParentColumnName", map.get("theParentColumnName"));
                    bundle.putInt("columnId",Integer.parseInt(map.get("columnId")));
                    bundle.putString("theIcon",map.get("theIcon"));
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("theUrl", map.get("theUrl"));
                    bundle.putString("theTitle", map.get("theTitle"));
                    bundle.putString("theAbstract", map.get("theAbstract"));
                    bundle.putString("theIcon", map.get("theIcon"));
                    bundle.putString("middlePicPath",map.get("middlePicPath"));
                    // totalCounter, currentID and the full dataList give the reader the row's
                    // place in the favorites list; colectID and theNewsID must also be integer
                    // strings for parseInt.
                    bundle.putInt("totalCounter", theCounter);
                    bundle.putInt("currentID", currentID);
                    bundle.putInt("colectID", Integer.parseInt(map.get("colectID")));
                    bundle.putInt("theNewsID",Integer.parseInt(map.get("theNewsID")));
                    bundle.putString("theShareUrl", map.get("theShareUrl"));
                    bundle.putString("theParentColumnId", map.get("theParentColumnId"));
                    bundle.putBoolean("isCollect",true);
                    bundle.putString("columnId",map.get("columnId"));
                    bundle.putSerializable("dataList",dataList );
                    intent.putExtras(bundle);
                    intent.setClass(activity, NewsContentViewActivity.class);
                    activity.startActivity(intent);

                }
            }
        });


        //长按事件设置
        convertView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle("收藏夹操作");
                // One item with group 0, id 1 and order 0, labelled as remove.
                menu.add(0, 1, 0, "移除");

                // The static field holds only one id, so each long press overwrites it with the
                // latest row's colectID; a non-numeric colectID makes parseInt throw.
                CollectDataAdapter.collectID = Integer.parseInt(map.get("colectID"));
            }
        });

        return convertView;
    }

    /**
     * Returns "" when the key is absent; a key that is present must map to a non-null value,
     * because toString is called on it.
     */
    public String getString(HashMap<String, String> map, String key) {
        if (map.containsKey(key)) {
            return map.get(key).toString();
        } else {
            return "";
        }
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so the set of already-faded URIs is shared by every adapter
         * instance and can be touched from loader threads; entries are never removed.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ImageView imageView = (ImageView) view;
            // Fades in over 100 ms only on the first successful load of a URI; later displays of
            // the same URI appear without animation.
            if (loadedImage != null && !displayedImages.contains(imageUri)) {
                FadeInBitmapDisplayer.animate(imageView, 100);
                displayedImages.add(imageUri);
            }
        }
    }

    /**
     * Holder kept in each row's tag; each getter runs findViewById once and reuses the result on
     * later binds of the same row.
     */
    private class ViewCache {

        private View baseView = null;
        private TextView titleView = null;
        private TextView abstractView = null;
        private TextView activeTimeView = null;

        private ImageView imageView = null;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public TextView getTitleView() {
            if (titleView == null) {
                titleView = (TextView) baseView.findViewById(R.id.news_item_title);
            }
            return titleView;
        }

        public TextView getAbstractView() {
            if (abstractView == null) {
                abstractView = (TextView) baseView.findViewById(R.id.news_item_abstract);
            }
            return abstractView;
        }

        public ImageView getImageView() {
            if (imageView == null) {
                imageView = (ImageView) baseView.findViewById(R.id.news_item_image);
            }
            return imageView;
        }

        public TextView getActiveTimeView() {
            if (activeTimeView == null) {
                activeTimeView = (TextView) baseView.findViewById(R.id.active_time);
            }
            return activeTimeView;
        }

        public void setActiveTimeView(TextView activeTimeView) {
            this.activeTimeView = activeTimeView;
        }
    }

    public Drawable getIcon(HashMap<String, String> map) {
        Drawable drawable = null;
        String iconUrl = MapUtils.getString(map,"theIcon");
        Log.i(TAG, "收藏中的稿件的图片的Url===" + iconUrl);

        if (!StringUtils.isBlank(MapUtils.getString(map,"theIcon"))) {
            iconUrl = MapUtils.getString(map,"theIcon") + theIconSize;
            drawable = CacheUtils.getDrawable(mContext,
                    MapUtils.getInteger(map,"theParentColumnId"),
                    MapUtils.getInteger(map,"theNewsID"),
                    iconUrl);
            if (drawable == null) {
                Log.i(TAG, "drawable为null");
                iconUrl = MapUtils.getString(map,"theIcon") + theIconTopSize;
                drawable = CacheUtils.getDrawable(mContext,
                        MapUtils.getInteger(map,"theParentColumnId"),
                        MapUtils.getInteger(map,"theNewsID"),
                        iconUrl);
            }
        }
        return drawable;
    }

    /**
     * Each .js file in the article folder is expected to hold text like "var x = [{...}]". The
     * text after the first "=" is cut down to what lies between the first "[" and the last "]" and
     * parsed as one JSON object. If that object has localPath_Thumbnail, the image at that path is
     * decoded. Returns null when the folder is missing or no file yields a thumbnail.
     */
    public Drawable getDrawable(HashMap<String, String> map) {
        File file;
        Drawable drawable = null;
        //稿件目录：FounderReader/父栏目ID/稿件ID
        int heParentColumnId = MapUtils.getInteger(map, "theParentColumnId");
        int theNewsID =  MapUtils.getInteger(map, "theNewsID");

        Log.i(TAG, "在收藏中生成图片的Drawable,heParentColumnId===" + heParentColumnId + ",theNewsID===" + theNewsID);
        // Example: parent column 12 and news 345 give <filesDir>/FounderReader/12/345.
        String path = "FounderReader" + File.separator + heParentColumnId + File.separator + theNewsID;
        String absolutePath = mContext.getFilesDir() + File.separator + path;
        Log.i(TAG, "absolutePath====" + absolutePath);
        file = new File(absolutePath);
        Log.i(TAG, absolutePath + "是否是一个目录：" + file.isDirectory());
        //判断缓存文件夹是否存在
        if (file.isDirectory()) {
            Log.i(TAG,"有图片");
            File[] files = file.listFiles();
            // Files are visited in listFiles order, and each thumbnail found replaces the previous
            // one, so the last matching file wins.
            for (File obj : files) {
                if (obj.getName().endsWith(".js")) {
                    String jsString = FileUtils.readJS(obj);
                    if (jsString == null || jsString.length() == 0) continue;
                    //获取js的内容
                    String content = jsString.substring(jsString.indexOf("=") + 1);
                    //提取JsonArray中的内容
                    content = content.substring(content.indexOf("[") + 1, content.lastIndexOf("]"));

                    try {
                        JSONObject contentObj = new JSONObject(content);
                        if (contentObj.has("localPath_Thumbnail")) {
                            Log.i(TAG, "contentObj====" + contentObj);
                            String imagePath = contentObj.getString("localPath_Thumbnail");
                            imagePath = imagePath.substring(imagePath.indexOf("/") + 2);
                            Log.i(TAG, "getDrawable=====imagePath====" + imagePath);
                            // createFromPath returns null when the file cannot be decoded, and
                            // that null also replaces any earlier thumbnail.
                            drawable = Drawable.createFromPath(imagePath);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.i(TAG,"内部转换json出错");
                        // A parse error in any later file keeps a drawable found in an earlier
                        // one.
                    }
                }
            }
        }else{
            Log.i(TAG,"没有图片");
        }
        return drawable;
    }
}
