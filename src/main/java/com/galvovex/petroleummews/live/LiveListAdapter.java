/*
 * Binds a list of string maps, one per article, to list or grid rows, filling each row with a
 * headline, relative publish time, category, read and comment counts and an optional image.
 * getView recycles rows through a Holder kept in each view's tag. It then resolves the image URL
 * against the publishing server and appends size, resolution and column parameters. The image
 * comes from AsyncImageLoader's cache or its callback, which finds the row by its URL tag. On a
 * miss, Universal Image Loader fetches it, gated by the static isChecked flag and the network type
 * probed in the constructor.
 */
package com.galvovex.petroleummews.live;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.common.AsyncImageLoader;
import com.galvovex.petroleummews.common.CacheUtils;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.sideshow.SideShowView;
import com.galvovex.petroleummews.view.DynamicHeightImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class LiveListAdapter extends SimpleAdapter {

     public final int defResID = R.drawable.waiting;
    private Activity activity = null;
    Context mContext = null;
    AbsListView imageGrid = null;
    protected LayoutInflater mInflater = null;
    protected AsyncImageLoader asyncImageLoader = null;
    protected String pubServer =  null;
    protected int theParentColumnId = 0;
    protected ArrayList<HashMap<String, String>> dataList = null;
    ReaderApplication readApp = null;
    protected ImageLoader imageLoader;
    protected ImageLoadingListener animateFirstListener;
    /**
     * Starts as the bare size key; the constructor appends the grid size and screen resolution
     * once, and getView appends the finished string to every image URL.
     */
    protected String imgListSize = "&size=";
    /**
     * True when the active network is not Wi-Fi, as set by getNetType, which the constructor calls
     * once.
     */
    protected boolean is2Gor3G;
    Resources res = null;
    /**
     * Rebuilt from m_nColumnId for each row with an image, so a value passed to setM_nColumnId
     * affects only rows bound afterwards.
     */
    protected String m_strColumnId = "&columnId=";
    protected int m_nColumnId = 0;
    private String TAG = "AskAnswerAdapter";

    private int columnId;
    private String theParentColumnName;
    private SideShowView myMoveView; 
    /**
     * Static, so every adapter instance shares it; when true, network image loads are skipped
     * unless the connection is Wi-Fi.
     */
    public static boolean isChecked;


    static final String SMALL_TYPE_IMAGE = "&size=2";


    public LiveListAdapter(Activity activity, Context mContext, ArrayList<HashMap<String, String>> dataList,
                           AbsListView imageGrid, int nParentColumnId, String strParentColumnName, int nColumnId) {
        super(mContext, dataList, nParentColumnId, null, null);
        this.activity = activity;
        this.mContext = mContext;
        this.dataList = dataList;
        this.imageGrid = imageGrid;
        this.asyncImageLoader = new AsyncImageLoader(this.mContext);

        imageLoader = ImageLoader.getInstance();

        animateFirstListener = new AnimateFirstDisplayListener();
        // Network downloads in Universal Image Loader are blocked if the device is offline when
        // the adapter is built, leaving only its caches.
        imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(this.mContext));

        readApp = (ReaderApplication) activity.getApplication();
        pubServer = readApp.pubServer;

        theParentColumnId = nParentColumnId;
        theParentColumnName = strParentColumnName;
        columnId = nColumnId;

        mInflater = LayoutInflater.from(mContext);
        // With ImgGridImageSize S and screen resolution R, the suffix becomes
        // "&size=S&resolution=R".
        imgListSize += mContext.getString(R.string.ImgGridImageSize) + "&resolution=" + readApp.screenResolution;

        res = mContext.getResources();
        is2Gor3G = getNetType(mContext);
        Log.i(TAG, "is2Gor3G===" + is2Gor3G);
    }


    public int getM_nColumnId() {
        return m_nColumnId;
    }

    public void setM_nColumnId(int m_nColumnId) {
        this.m_nColumnId = m_nColumnId;
    }

    /**
     * Only swaps the list reference and notifies no observers, so the view shows the new data only
     * after notifyDataSetChanged.
     */
    public void setData (ArrayList<HashMap<String, String>> dataList){
    	this.dataList =dataList;
    }
    
    public void setMyMoveView(SideShowView myMoveView){
    	this.myMoveView = myMoveView;
    }
    /**
     * Empties the list in place, which also empties the caller's list that shares this reference;
     * a null list is ignored.
     */
    public void setClear (){
    	
    	if (dataList != null) {
			dataList.clear();
		}
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(TAG , "image执行了getview方法，position===" + position);
        Holder holder;
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // Holder saved in their tag.
        if (convertView == null){
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.live_listview_item, parent, false);

            holder.image_title = (TextView) convertView.findViewById(R.id.imagelist_tv);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
            holder.user_head_img = (ImageView) convertView.findViewById(R.id.user_head_img);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iamge);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.tag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
            
            holder.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);
            holder.commentCountTV = (TextView) convertView.findViewById(R.id.commentCount_tv);
            convertView.setTag(holder);
        }else {
              holder = (Holder) convertView.getTag();
        }

        HashMap<String, String> articleMap = dataList.get(position);

        String title = MapUtils.getString(articleMap, "title");
        String attAbstract = MapUtils.getString(articleMap, "attAbstract");
        // A non-blank abstract replaces the title as the row's headline.
        String album_title = title;
        if(!StringUtils.isBlank(attAbstract)){
        	album_title = attAbstract;
        }
        holder.image_title.setText(album_title);
        
        //摘要
        if(!StringUtils.isBlank(attAbstract)){
        	holder.abstractView.setText(attAbstract);
        	holder.abstractView.setVisibility(View.GONE);
        }else {
        	holder.abstractView.setVisibility(View.GONE);
		}
        
        String publishTime = MapUtils.getString(articleMap, "extproperty");
        publishTime = MapUtils.getString(articleMap, "publishtime");// 发布时间
        publishTime = DateUtils.transRelativeTime(publishTime);
        holder.timeView.setText(publishTime);

        String tag = MapUtils.getString(articleMap, "category");//类别
        if(!StringUtils.isBlank(tag)){
        	holder.tag.setText(tag);
        	holder.tag.setVisibility(View.VISIBLE);
        }else {
        	holder.tag.setVisibility(View.GONE);
		}
        
    	String readCount = MapUtils.getString(articleMap, "readCount"); // 浏览数
		// The null checks keep binding working if the inflated layout has no count views.
		if(null != holder.readCountTV){
			holder.readCountTV.setText(readCount);
		}

		String commentCount = MapUtils.getString(articleMap, "commentCount"); // 评论数

		if(null != holder.commentCountTV){
			holder.commentCountTV.setText(commentCount);
		}
		
        String imageUrl = MapUtils.getString(articleMap, "imageUrl");
        String imageSize = MapUtils.getString(articleMap, "imageSize");
        if (!StringUtils.isBlank(imageUrl)) {
        	// imageSize is read as width*height; for example "400*300" splits into 400 and 300,
        	// and the ratio 300/400 = 0.75 is passed to a DynamicHeightImageView as its height
        	// ratio.
        	if(imageSize != null && !"".endsWith(imageSize)){
        		String[] size = imageSize.split("\\*");
        		float width = Float.valueOf(size[0]);
        		float height = Float.valueOf(size[1]);
        		float ratio = height/width;

        		if(holder.imageView instanceof DynamicHeightImageView){
        			((DynamicHeightImageView) holder.imageView).setHeightRatio(ratio);
				}
        	}
        	
            // fileId is part of the cache key, together with the parent column id; a non-numeric
            // value makes parseInt throw.
            final int newsID = Integer.parseInt(MapUtils.getString(articleMap, "fileId"));
            // A URL without "http" anywhere is treated as relative and prefixed with pubServer;
            // for example "/img/a.jpg" becomes pubServer + "/img/a.jpg" before the size and column
            // suffixes are added.
            if (imageUrl.indexOf("http") < 0) {
                imageUrl = pubServer + imageUrl;// 拼装成绝对路径
            }
            imageUrl += imgListSize;// 拼装图片大小，
            m_strColumnId = "&columnId=" + m_nColumnId; // 拼接频道id,
            imageUrl += m_strColumnId;

            holder.imageView.setVisibility(View.VISIBLE);
            // The full URL is the view's tag so the callback can find this exact view; if the row
            // was recycled for another URL, findViewWithTag returns null and the late image is
            // dropped.
            holder.imageView.setTag(imageUrl);
            Drawable cachedImage = asyncImageLoader.loadDrawable(theParentColumnId, newsID, imageUrl, imageUrl, new AsyncImageLoader.ImageCallback() {
                public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                    ImageView imageViewByTag = (ImageView) imageGrid.findViewWithTag(imageUrl);
                    if (imageViewByTag != null && imageDrawable != null) {
                        imageViewByTag.setImageDrawable(imageDrawable);
                        // Successful async loads are also stored through CacheUtils under the same
                        // column and file ids.
                        CacheUtils.saveDrawable(mContext, res, theParentColumnId, newsID, imageUrl, imageDrawable);
                    }
                }
            });

            // A cache hit is shown at once. Otherwise a placeholder goes in and a network load
            // starts, unless isChecked is true and the connection is not Wi-Fi.
            if (cachedImage != null) {
                holder.imageView.setImageDrawable(cachedImage);
            } else {
                holder.imageView.setImageResource(R.drawable.list_image_default);
                if (!isChecked) {//如果选中不是只在WiFi下显示图片
                    imageLoader.displayImage(imageUrl, holder.imageView, null, animateFirstListener);
                } else if (!is2Gor3G) {//如果选中为wifi显示图片
                    imageLoader.displayImage(imageUrl, holder.imageView, null, animateFirstListener);
                }
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        String articleType = MapUtils.getString(articleMap, "articleType");// 文章类型

        return convertView;
    }

    @Override
    public int getCount() {
        if (dataList.size() == 0) {
            Log.i(TAG,"图片列表为0了");
        }else {
            Log.i(TAG,"dataList.size()===" + dataList.size());
        }
        // dataList must be non-null here and in getView.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the row map, so callers read the data from dataList
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //判断网络是否为2G/3G
    public boolean getNetType(Context context) {

        // Only a network whose type name is "wifi" counts as Wi-Fi; any other type gives true, and
        // the result is also written to the field. If the lookup throws, as with no active
        // network, it returns false and leaves the field unchanged.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            String name = info.getTypeName().toLowerCase();
            if (name.equalsIgnoreCase("wifi")) {
                is2Gor3G = false;
            } else {
                is2Gor3G = true;
            }
        } catch (Exception e) {
            return false;
        }

        return is2Gor3G;
    }

    /**
     * Fades an image in only the first time its URI finishes loading. The static synchronized list
     * remembers URIs across all adapters and loader threads, so later loads of the same URI show
     * without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay && loadedImage != null) {
                // Fade duration is 100 ms.
                FadeInBitmapDisplayer.animate(imageView, 100);
                displayedImages.add(imageUri);
            }
        }

    }

    /**
     * Caches the child views of one row so getView can rebind a recycled row without calling
     * findViewById again.
     */
    static class Holder {

        TextView image_title = null;
        TextView tv_username = null;
        TextView timeView = null;
        TextView tag = null;
        TextView commentCountTV;
        TextView readCountTV =  null;
        TextView abstractView = null;
        ImageView user_head_img = null;
        ImageView imageView = null;
    }

    protected void dealContentItemClick(HashMap<String, String> item, int nColumnId) {
    }

}
