/*
 * Binds a list of article maps to rows that show a title, comment and read counts, a relative time
 * and up to three thumbnails. `getItemViewType` reads "headingChartStyle" from the JSON in
 * "extproperty" to choose one of five layout types. `getView` then inflates the layout for that
 * type, pulls up to three quoted URLs out of "threePhotosUrl", and loads them with Universal Image
 * Loader after appending size, resolution and column query parameters. The static `isChecked`
 * switch, together with `is2Gor3G`, which the constructor computes once, decides whether
 * thumbnails are downloaded on a non-wifi network. `setData` swaps the list that `getCount` and
 * `getView` read.
 */
package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.common.AsyncImageLoader;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import com.galvovex.petroleummews.sideshow.SideShowView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GJDWImageAdapter extends SimpleAdapter {
	
	public final int defResID = R.drawable.waiting;
	private Activity activity = null;
	Context mContext = null;
	AbsListView imageGrid = null;
	protected LayoutInflater mInflater = null;
	protected AsyncImageLoader asyncImageLoader = null;
	protected String pubServer=null;
	protected int theParentColumnId = 0;
	protected ArrayList<HashMap<String, String>> images=null;
	ReaderApplication readApp=null;
	/**
	 * The constructor appends the grid image-size string and "&resolution=" plus the screen
	 * resolution to this, once, so every thumbnail URL carries both.
	 */
	protected  String imgListSize="&size=";
	Resources res = null;
	/**
	 * This is joined with `m_nColumnId` when a URL is built, e.g. "&columnId=5". Changing the id
	 * affects only rows bound after the change.
	 */
	protected String m_strColumnId="&columnId=";
	protected int m_nColumnId=0;
	private String TAG="ImageAdapter";
	private SideShowView myMoveView;
	
	
	protected ImageLoader imageLoader;
	protected ImageLoadingListener animateFirstListener;
	protected boolean is2Gor3G;
	/**
	 * This is static, so one switch governs every instance. When true, thumbnails are not
	 * downloaded on a non-wifi network.
	 */
	public static boolean isChecked=false;//开关
	//布局类型
	private static final int TYPE_BIG = 0;
	
	/**
	 * Type values must stay within 0 to VIEW_COUNTER-1, because `ListView` keys its view recycling
	 * by the type index.
	 */
	private static final int TYPE_L1R2 = 1;
	
	private static final int TYPE_L2R1 = 2;
	
	private static final int TYPE_T1B2=3;
	
	private static final int TYPE_T2B1=4;
	private static final int VIEW_COUNTER = 5;

	@Override
	public int getItemViewType(int position) {
		// Without "extproperty", or when its JSON parses to an empty map, the row falls back to
		// `TYPE_L1R2`. Otherwise the "headingChartStyle" value is returned unchecked, so the
		// server must send 0 to 4.
		String JSONStrHeadingChartStyle= MapUtils.getString(images.get(position),"extproperty");
		if(JSONStrHeadingChartStyle != null && !StringUtils.isBlank(JSONStrHeadingChartStyle)){
			HashMap<String,String> mapHeadingChartStyle= JsonUtils.toHashMap(JSONStrHeadingChartStyle);
			if(mapHeadingChartStyle!=null && mapHeadingChartStyle.size()>0){
				
				return MapUtils.getInteger(mapHeadingChartStyle, "headingChartStyle");
			}
		}
		
		return TYPE_L1R2;
	}

	public GJDWImageAdapter(Activity activity, Context context,ArrayList<HashMap<String,String>> p_images,AbsListView p_gridView,int thisColumnId) {
		// `getView`, `getCount` and `getItem` are all overridden, so the superclass's own binding
		// is not what renders these rows. The `images` field is what drives the list.
		super(context, p_images, thisColumnId, null, null);
		this.activity = activity;
		mContext = context;
		images = p_images;
		imageGrid = p_gridView;
		asyncImageLoader = new AsyncImageLoader(mContext);
		imageLoader=ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// This is a setting on the `ImageLoader` singleton, taken from connectivity when the
		// adapter is built, and it affects every user of that loader.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		readApp=(ReaderApplication)activity.getApplication();
		pubServer = readApp.pubServer;
		theParentColumnId = thisColumnId;
		mInflater = LayoutInflater.from(mContext);
		imgListSize +=mContext.getString(R.string.ImgGridImageSize)+"&resolution="+readApp.screenResolution;
		res = mContext.getResources();
		// The network type is read only here, so switching between wifi and mobile later does not
		// change behaviour until a new adapter is created.
		is2Gor3G=getNetType(mContext);
		Log.i(TAG, "is2Gor3G==="+is2Gor3G);
	}
	
	public int getM_nColumnId() {
		return m_nColumnId;
	}

	public void setM_nColumnId(int m_nColumnId) {
		this.m_nColumnId = m_nColumnId;
	}
	public void setData(ArrayList<HashMap<String,String>> p_images){
		// Only the reference is swapped. The owning `ListView` redraws once the adapter is
		// notified of the change.
		images = p_images;
		
	}
	public void setMyMoveView(SideShowView p_MyMoveView){
		myMoveView=p_MyMoveView;
	}
	public void setClear() {
		// This empties the list object the caller passed in, so any other holder of that same list
		// sees it emptied too.
		if(images!=null)
		images.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder viewHolder;
		int type = getItemViewType(position);
		Log.i(TAG, "image执行了getview方法，position==="+position);
		if (convertView == null) {
			viewHolder = new Holder();
			// `TYPE_BIG` and `TYPE_L2R1` have layouts of their own; every other type, including
			// unknown ones, shares the l1r2 layout. Ids that a layout lacks leave holder fields
			// null, and the null checks below skip them.
			switch (type) {
			case TYPE_BIG:
				convertView = mInflater.inflate(R.layout.gjdw_imagelist_big1, null);
				break;
			case TYPE_L1R2:
				convertView = mInflater.inflate(R.layout.gjdw_imagelist_l1r2, null);
				break;
			case TYPE_L2R1:
				convertView = mInflater.inflate(R.layout.gjdw_imagelist_l2r1, null);
				break;
			case TYPE_T1B2:
				convertView = mInflater.inflate(R.layout.gjdw_imagelist_l1r2, null);
				break;
			case TYPE_T2B1:
				convertView = mInflater.inflate(R.layout.gjdw_imagelist_l1r2, null);
				break;
			default:
				convertView = mInflater.inflate(R.layout.gjdw_imagelist_l1r2, null);
				break;
			}
			viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);
			viewHolder.commentCountTV=(TextView) convertView.findViewById(R.id.commentCount_tv);
			viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.iamgelist_iv2);
			viewHolder.imageView3 = (ImageView) convertView.findViewById(R.id.iamgelist_iv3);
			viewHolder.gridLinearLayout = (RelativeLayout)convertView.findViewById(R.id.grid_linearlayout);
			viewHolder.textView = (TextView)convertView.findViewById(R.id.image_item_textview);
			viewHolder.count_pic_tv = (TextView)convertView.findViewById(R.id.count_pic_tv);
			viewHolder.time = (TextView)convertView.findViewById(R.id.time);
			viewHolder.readCount_tv =(TextView)convertView.findViewById(R.id.readCount_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}
		Log.i(TAG, "image执行了getview方法，position==="+position);
		HashMap<String, String> hash =null;
		String fileName=null;
		String imageUrl=null;
		String title=null;
		String time=null;
		String readCount=null;
		String commentCount =null;
		
		hash = images.get(position);
		fileName = MapUtils.getString(hash, "fileId"); 
		imageUrl= MapUtils.getString(hash, "imageUrl");
		title = MapUtils.getString(hash, "title");
		String count_pic = MapUtils.getString(hash, "picCount");
		
		// The raw "publishtime" is turned into relative text by `DateUtils` before it is shown.
		time= DateUtils.transRelativeTime(MapUtils.getString(hash, "publishtime"));
		readCount =MapUtils.getString(hash, "readCount");
		commentCount =MapUtils.getString(hash, "commentCount");
		// The null checks are needed because not every layout contains every text view.
		if (viewHolder.commentCountTV != null) {
			viewHolder.commentCountTV.setText(commentCount);
		}
		if (viewHolder.textView !=null){
			viewHolder.textView.setText(title);
		}

		if (viewHolder.readCount_tv!= null) {
			viewHolder.readCount_tv.setText(readCount);
		}
		if (viewHolder.time != null) {
			viewHolder.time.setText(time);
		}
		if (viewHolder.count_pic_tv !=null){
			viewHolder.count_pic_tv.setText(count_pic);
		}

		ArrayList<String> urls=new ArrayList<String>();
		ArrayList<ImageView> imageViews=new ArrayList<ImageView>();
		imageViews.add(viewHolder.imageView1);
		imageViews.add(viewHolder.imageView2);
		imageViews.add(viewHolder.imageView3);
	    String threePhotosUrl=MapUtils.getString(hash, "threePhotosUrl");
	    String imageTemp="";
	    try{
	    	// For a value like ["a\/1.jpg","b.jpg"] this keeps the text between the first "[" and
	    	// the last "]". A missing field or missing brackets throws, is caught, and leaves
	    	// imageTemp as "", which yields no URLs.
	    	imageTemp=threePhotosUrl.substring(threePhotosUrl.indexOf("[")+1, threePhotosUrl.lastIndexOf("]"));
			Log.i(TAG,"imageTemp==="+imageTemp);	    	
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    String imageTemp1=MapUtils.getString(hash, "imageUrl");
	    //获取三个图片的URL
	    String[] split3Url=imageTemp.split(",");
	    // Each comma-separated piece keeps the text between its first and last double quote, with
	    // "\/" unescaped: "a\/1.jpg" in quotes gives a/1.jpg. Pieces without quotes are skipped.
	    for (int i = 0; i < split3Url.length; i++) {
			String str3 = split3Url[i];
			int index1=str3.indexOf("\"" );
			int index2=str3.lastIndexOf("\"" );
			if(-1==index1||-1==index2){
				continue;
			}else{
				str3=str3.substring(str3.indexOf("\"" )+1,str3.lastIndexOf("\"" ));
				str3=str3.replaceAll("\\\\/", "/");
				urls.add(str3);
			}
		}
	    // The views this article has no picture for drop what a recycled row showed (and any load still under way).
	    for (int i = urls.size(); i < imageViews.size(); i++) {
	    	imageLoader.displayImage(null, imageViews.get(i));
	    }
	    if(urls.size()>0){
	    	for (int i = 0; i < urls.size(); i++) {
				//加载图片
				if(!isChecked){				
					String url=urls.get(i);
					if(!url.equals("")){
						// The relative-path test looks at the item's "imageUrl" field, not at this
						// photo URL. When that field lacks "http", pubServer is prefixed; for
						// example, "a/1.jpg" becomes pubServer + "a/1.jpg&size=…&columnId=5".
						if(imageTemp1.indexOf("http")<0){
							url=pubServer+url;
						}
						// The default logo is set first so a recycled row does not keep showing
						// the previous article's picture while the new one loads.
						imageViews.get(i).setImageResource(R.drawable.list_image_default_logo);
						url=url+imgListSize+m_strColumnId+m_nColumnId;
						// Passing the fade-in listener means a URI animates only the first time it
						// is shown.
						imageLoader.displayImage(url, imageViews.get(i), null, animateFirstListener);
					}else{
						imageViews.get(i).setImageResource(R.drawable.list_image_default_logo);
					}
				}else{
					if(is2Gor3G){
						imageViews.get(i).setImageResource(R.drawable.list_image_default_logo);	
					}else{
						String url=urls.get(i);
						if(!url.equals("")){
							if(imageTemp1.indexOf("http")<0){
								url=pubServer+url;
							}
							url=url+imgListSize+m_strColumnId+m_nColumnId;
							imageViews.get(i).setImageResource(R.drawable.list_image_default_logo);
							imageLoader.displayImage(url, imageViews.get(i), null, animateFirstListener);
						}else{
							imageViews.get(i).setImageResource(R.drawable.list_image_default_logo);
						}
					}
				
				}
			}
	    }
		
			return convertView;
	}

	
	@Override
	public int getCount() {
		if(images.size()==0){
			Log.i(TAG, "图片列表为0了");
		}else{
			Log.i(TAG, "images.size()==="+images.size());
			
		}
		// The count comes from the field that `setData` replaces, not from the list given to the
		// superclass.
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the position itself rather than the article map; callers that need the data
		// must index the list themselves.
		return position;
	}

	/**
	*是否是2g或者3g
	*@return true是代表着网络类型是2g或3g网络，false代表是wifi网络
	*/
	public boolean getNetType(Context context){
		// A "wifi" type name gives false and any other type gives true. The result is also stored
		// in `is2Gor3G`. Any exception, for example when there is no active network and
		// `networkInfo` is null, returns false and leaves the field unchanged.
		try {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE );  
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();  
			if(networkInfo.getTypeName().toLowerCase().equalsIgnoreCase("wifi")){
				//wifi网络
				is2Gor3G=false;
			}else{
				//2g或者3g网络
				is2Gor3G=true;
			}
			return is2Gor3G;
		} catch (Exception e) {
			return false;
		}
		
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * This must exceed the largest value `getItemViewType` can return, or `ListView` recycling
	 * fails.
	 */
	@Override
	public int getViewTypeCount() {
		//不同类型的数量
		return VIEW_COUNTER;
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		
		/**
		 * This list is static, so every adapter instance shares it. URIs are only ever added,
		 * never removed, so each URI fades in once per process, and the synchronized wrapper
		 * guards access from several threads.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		
		
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay && loadedImage != null) {
				// The animation runs only when a bitmap actually arrived; a failed load leaves the
				// URI unrecorded, so a later success still fades in.
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}
	
	/**
	 * This holds one row's views and is stored as the row's tag. A field stays null when the
	 * inflated layout has no view with that id.
	 */
	static class Holder {
		ImageView imageView1;
		TextView commentCountTV;
		ImageView imageView2;
		ImageView imageView3;
		RelativeLayout gridLinearLayout;
		TextView textView;
		TextView abstract_tv;
		TextView time ;
		TextView readCount_tv;
		TextView count_pic_tv;
		TextView tag;
	}
	
}
