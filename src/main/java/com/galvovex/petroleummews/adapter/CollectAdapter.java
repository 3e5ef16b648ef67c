/*
 * Backs a swipeable list of saved articles. Each row shows a title and a thumbnail read from
 * article files stored on the device. Tapping a row opens one of three viewer screens, chosen by
 * the item's datatype. The back-view delete button removes the record through a content provider
 * and then from the in-memory list. A ViewCache kept in each row's tag holds the child views, so
 * they are looked up only once per row, and getFrontViewId and getRightBackViewId give the slide
 * base class its two row layouts.
 */
package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.galvovex.petroleummews.view.swipelist.SlideBaseAdapter;
import com.galvovex.petroleummews.view.swipelist.SlideListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectAdapter extends SlideBaseAdapter {

	private SlideListView listView = null;
	private Context mContext;
	private Activity activity;
	/**
	 * The caller's list is used as-is, not copied, and delete removes entries from it directly.
	 */
	private ArrayList<HashMap<String, String>> dataList = null;
	private AsyncImageLoader asyncImageLoader = null;
	private String pubServer = null;
	/**
	 * Only the prefix is set here; the constructor appends the size resource and the screen
	 * resolution, and getIcon adds the result to the icon URL.
	 */
	private String theIconSize="&size=";
	private String theIconTopSize="&size=";
	
	
	 private  String TAG="CollectAdapter";

	public CollectAdapter(Activity activity,ArrayList<HashMap<String, String>> dataList, ListView listView) {
		super(activity);
		this.activity=activity;
		this.mContext = activity.getApplicationContext();
		this.listView = (SlideListView) listView;
		this.dataList = dataList;
		this.asyncImageLoader = new AsyncImageLoader(mContext);
		
		ReaderApplication readApp = (ReaderApplication)this.activity.getApplication();
		this.pubServer = readApp.pubServer;
		// With a size resource of A and a resolution of B, this becomes "&size=A&resolution=B".
		this.theIconSize=this.theIconSize+mContext.getString(R.string.NewsListImageSize)+"&resolution="+readApp.screenResolution;
		this.theIconTopSize=this.theIconTopSize+mContext.getString(R.string.NewsListTopImageSize)+"&resolution="+readApp.screenResolution;
	}

	@Override
	public View getView(final int currentID, View convertView,
			final ViewGroup parent) {
		// Captured when the row is bound, then passed to the news viewer together with currentID.
		final int totalCounter = dataList.size();
		final HashMap<String, String> map = dataList.get(currentID);
		Log.i(TAG, "收藏中位置为"+currentID+"的map==="+map);
		// The thumbnail is read from local files each time a row is bound, including when a
		// recycled row is reused.
		Drawable drawable = getDrawable(map);
		ViewCache viewCache;

		// New rows get a fresh ViewCache stored in their tag, and recycled rows take theirs back
		// from the tag.
		if (convertView == null) {
			convertView = createConvertView(currentID);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		
		TextView timeView = viewCache.getTimeView();
		ImageView imageView = viewCache.getImageView();
		Button delete = viewCache.getDeleteButton();//返回一个删除按钮

		TextView titleView = viewCache.getTitleView();
		if (titleView != null) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(MapUtils.getString(map, "theTitle"));

		}

		// The image is shown only when a thumbnail was decoded. Otherwise it is cleared so a
		// recycled row does not keep the previous item's picture, and set to GONE so it takes no
		// space.
		if(drawable != null){
			Log.i(TAG, "稿件中有图片");
			imageView.setVisibility(View.VISIBLE);
			imageView = viewCache.getImageView();//返回一个图片
			imageView.setTag(viewCache);
			imageView.setImageDrawable(drawable);
		}else{
			Log.i(TAG, "稿件中没有图片");
			imageView.setImageDrawable(null);
			imageView.setVisibility(View.GONE);
		}
		
		convertView.setBackgroundResource(R.drawable.list_selector_background);

		Log.d(TAG,map.toString());
		
		// The listener is set again on every bind, so it always captures this row's map and
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String datatype=MapUtils.getString(map, "datatype");
				Log.i(TAG, "AAAA====="+":"+datatype);
				// Datatype "1" opens the gallery viewer, passing the fields it reads one by one.
				if(datatype.equals("1"))//如果是图集
				{	
					Intent intent=new Intent();
				    Bundle params=new Bundle();
				    Log.i(TAG, "点击查看某一个图片");
				    params.putString("shareUrl", map.get("theShareUrl"));	//分享链接									
					params.putString("theContentUrl", MapUtils.getString(map,"theUrl")); 						
					params.putString("fileId", MapUtils.getString(map,"theNewsID"));						
				    params.putBoolean("isSearchResult",false);				
				    params.putString("columnId", map.get("columnId"));                            
			        params.putString("theParentColumnId",map.get("theParentColumnId"));			
			        params.putString("theParentColumnName", map.get("theParentColumnName"));
			        params.putString("version", MapUtils.getString(map,"version"));
			        params.putString("title", MapUtils.getString(map,"theTitle"));
			        params.putString("articleType",MapUtils.getString(map,"datatype"));	
			        params.putBoolean("isCollect", true);						
					intent.putExtras(params);
					intent.setClass(mContext, ImageViewActivity.class);
					activity.startActivity(intent);	
					
				}else if(datatype.equals("75")){	//功能:跳转県直评议评论问政界面
					Intent intent=new Intent(mContext,AppraisalAndAskAnswerContent.class);
					Bundle bundle=new Bundle();								
					bundle.putSerializable("thisMap",map);		
					bundle.putBoolean("isCollect", true);
					bundle.putInt("theParentColumnId", Integer.parseInt(map.get("theParentColumnId")));
					bundle.putString("theParentColumnName", map.get("theParentColumnName"));
					bundle.putInt("columnId", Integer.parseInt(map.get("columnId")));
					bundle.putString("theIcon", map.get("theIcon"));
					intent.putExtras(bundle);																		
					activity.startActivity(intent);					
					
					
				}
				else
				{
					// Every other datatype opens the news viewer, passing the item's fields, its
					// position, the list size and the whole data list.
					Intent intent=new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("theUrl",
							map.get("theUrl"));
					bundle.putString("theTitle",
							map.get("theTitle"));
					bundle.putString("theAbstract",
							map.get("theAbstract"));
					bundle.putString("theIcon",
							map.get("theIcon"));
					bundle.putString("middlePicPath",
							map.get("middlePicPath"));
					bundle.putInt("totalCounter",
							totalCounter);
					bundle.putInt("currentID", currentID);
					// colectID and theNewsID must parse as integers, or the tap throws
					// NumberFormatException.
					bundle.putInt("colectID", Integer.parseInt(map.get("colectID")));
					bundle.putInt("theNewsID", Integer.parseInt(map.get("theNewsID")));
					bundle.putString("theShareUrl", map.get("theShareUrl"));
					bundle.putString("theParentColumnId", map.get("theParentColumnId"));


					bundle.putBoolean("isCollect", true);
					bundle.putString("columnId", map.get("columnId"));
					bundle.putSerializable("dataList",dataList);//功能:将数据传到下一个activity里去
					Log.i(TAG, "AAAA====="+":"+Integer.parseInt(map.get("theNewsID")));
					intent.putExtras(bundle);
					intent.setClass(activity, NewsContentViewActivity.class);
					activity.startActivity(intent);
				}		
				
			}
		});

		Log.i("AAA","AAA----"+delete);
		if (delete != null) {
			delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The id is written into the static field of CollectDataAdapter, which other
					// code can also read, and is then appended to the provider URI. For colectID
					// "12" the URI ends in "/collectlib/12".
					CollectDataAdapter.collectID=Integer.parseInt(map.get("colectID"));
					Uri uri =ContentUris.withAppendedId(Uri.parse("content://com.galvovex.petroleummews.provider.collectprovider/collectlib"),
							CollectDataAdapter.collectID);
					int count=activity.getContentResolver().delete(uri, null, null);
					// The entry is dropped from the list only when the provider reports deleted
					// rows. currentID is the position captured at bind time, and
					// notifyDataSetChanged rebinds the rows so the remaining ones capture their
					// new positions.
					if (count>0) {
						dataList.remove(currentID);		
						Toast.makeText(mContext, "已从我的收藏中移除", Toast.LENGTH_SHORT).show();
						notifyDataSetChanged();		
					}else {
						Toast.makeText(mContext, "没有移除", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		
		return convertView;
		
	}

	/**
	 * Holds the row's root view and looks up each child the first time it is asked for, then
	 * returns the stored reference afterwards.
	 */
	private class ViewCache {
		private View baseView = null;
		private TextView titleView = null;
		private Button btnDelete;
		private TextView abstractView = null;
		private TextView timeView;
		private TextView activeTimeView = null;
		private ImageView imageView = null;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}
		//发布时间
		public TextView getTimeView(){
			if(timeView==null){
				timeView=(TextView) baseView.findViewById(R.id.time);
			}
			return timeView;	
		}
		//删除按钮
		public Button getDeleteButton(){			
			if(btnDelete ==null){
				btnDelete = (Button) baseView.findViewById(R.id.delete);
			}
			return btnDelete;	
		}

		public TextView getTitleView() {
			if (titleView == null) {
				titleView = (TextView) baseView.findViewById(R.id.news_item_title);
			}
			return titleView;
		}

		public TextView getAbstractView() {
			if (abstractView == null) {
				abstractView = (TextView) baseView
						.findViewById(R.id.news_item_abstract);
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
				activeTimeView = (TextView)  baseView.findViewById(R.id.active_time);
			}
			return activeTimeView;
		}

		public void setActiveTimeView(TextView activeTimeView) {
			this.activeTimeView = activeTimeView;
		}
	}
	
	
	
	/**
	 * Only the reference is replaced; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setData(ArrayList<HashMap<String, String>> dataList){
		this.dataList=dataList;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the item's map; both this and getItemId simply
		// mirror the position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}  
	

	/**
	 * Returns "" when the key is absent, otherwise the value's string form.
	 */
	public String getString(HashMap<String, String> map, String key) {
		String value = "";
		if (map.containsKey(key)) {
			value = map.get(key).toString();
		}
		return value;
	}


@Override
public int getFrontViewId(int position) {
	return R.layout.newslistview_item_collect;
}

@Override
public int getRightBackViewId(int position) {
	return R.layout.row_right_back_view;
}


/**
 * Looks in the cache under the icon URL with the list-size suffix, and if that misses, with the
 * top-size suffix. Returns null when theIcon is blank or both lookups miss.
 */
public Drawable getIcon(HashMap<String, String> map) { 
	//先判断地址是否存在，如果存在，则加上size的icon的参数，从缓存中读取
	//如果现在取的drawable==null，则需要重新取size参数方式的drawable
	String theIcon = MapUtils.getString(map, "theIcon");
			Log.i(TAG, "收藏中的稿件的图片的Url==="+theIcon);
			
			Drawable drawable = null;
			if (!StringUtils.isBlank(MapUtils.getString(map, "theIcon"))) {
			theIcon = MapUtils.getString(map, "theIcon")+theIconSize;
			drawable = CacheUtils.getDrawable(mContext,
					MapUtils.getInteger(map, "theParentColumnId"),MapUtils.getInteger
					(map, "theNewsID"),theIcon);
			
			if(drawable == null){
				Log.i(TAG, "drawable为null");
				theIcon = MapUtils.getString(map, "theIcon")+theIconTopSize;
				drawable = CacheUtils.getDrawable(mContext,
						MapUtils.getInteger(map, "theParentColumnId"),MapUtils.getInteger
						(map, "theNewsID"),theIcon);
			}
			}
			return drawable;
		}

	/**
	 * 在收藏这个地方，直接去取本地文件夹里面的缩略图
	 *  
	 * @param map
	 * @return
	 */
	public Drawable getDrawable(HashMap<String, String> map) {
		// Both ids locate the article's folder under the app's files directory. For column 3 and
		// article 45, the path is <filesDir>/<fixed folder>/3/45.
		int theParentColumnId=MapUtils.getInteger(map, "theParentColumnId");
		int theNewsID=MapUtils.getInteger(map, "theNewsID");//用于定位JS文件所在的文件夹
		Log.i(TAG, "在收藏中生成图片的Drawable,heParentColumnId==="+theParentColumnId+",theNewsID==="+theNewsID);
		String filePathName = "FounderReader" +
				File.separator + theParentColumnId +File.separator + theNewsID;//这些东西是获取JS文件的文件夹绝对路径
		String absolutePath = mContext.getFilesDir()+File.separator+filePathName;
		Log.i(TAG, "absolutePath===="+absolutePath);
		File file = new File(absolutePath);
		Log.i(TAG, absolutePath+"是否是一个目录："+file.isDirectory());
		Drawable drawable= null;
		// A missing folder, or a path that is not a directory, leaves the result null.
		if(file.isDirectory()){//如果是一个文件夹的话
			Log.i(TAG, "有图片");
			// Every ".js" file is scanned and the loop never stops early, so when several files
			// contain a thumbnail, the last one found wins.
			File[] files = file.listFiles();
			for(File f : files){
				if(f.getName().endsWith(".js")){
					String contentString = FileUtils.readJS(f);
					if(contentString != null && contentString.length() != 0){
						String str = contentString.substring(contentString.indexOf("=")+1);
						String json = str.substring(str.indexOf("[")+1, str.lastIndexOf("]"));
						try {
							JSONObject contentObj = new JSONObject(json);
							if(contentObj.has("localPath_Thumbnail")){
								Log.i(TAG, "contentObj===="+contentObj);
								String localPath = contentObj.getString("localPath_Thumbnail");
								// 去掉 "file:/" 前缀，得到本地图片路径
								String path = localPath.substring(localPath.indexOf("/")+2);
								Log.i(TAG, "getDrawable=====imagePath===="+path);//获取图片路径
								// Drawable.createFromPath returns null when the file cannot be
								// opened or decoded.
								drawable = Drawable.createFromPath(path);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Log.i(TAG, "内部转换json出错");
							drawable = null;
						}
						
					}
				}
			}
		}else{
			Log.i(TAG, "没有图片");
			
		}
		return drawable;
		
	}
	
	
}
