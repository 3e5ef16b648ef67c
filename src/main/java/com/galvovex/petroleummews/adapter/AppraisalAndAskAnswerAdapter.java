/*
 * Lays out the detail view of one news item as up to four rows. Row 0 is a header built from a
 * string map; after it can come an official reply, a block of web-user comments, and a loading
 * footer. Data arrives through the setters, and none of them refresh the list, so the caller must
 * call notifyDataSetChanged. getCount picks the number of rows from which lists are non-empty and
 * from hasMore. getView maps each position to a layout by repeating the same emptiness checks, so
 * the two methods must be changed together. Tapping the header image opens ImageViewActivity with
 * the news and column data and the chosen image URL.
 */
package com.galvovex.petroleummews.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.LinearLayoutForListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论问答界面适配器
 */
public class AppraisalAndAskAnswerAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * When true, a loading-footer row is added, but only if there are web-user comments.
	 */
	private boolean hasMore;
	/**
	 * Header fields keyed by name. While this map is empty, getCount returns 0 and nothing is
	 * shown.
	 */
	private HashMap<String, String> thisMap=new HashMap<String, String>();
	private ArrayList<Comment> governmentComment=new ArrayList<Comment>();
	private ArrayList<Comment> netFriendComment=new ArrayList<Comment>();
	/**
	 * Only the first URL is displayed. A size above one also reveals the multi-image tag.
	 */
	private ArrayList<String> contentImages;
	protected boolean hasHeight;
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	private int firstImageCounter=0;
	private int theNewsID;
	private String theParentColumnName;
	private int theParentColumnId;
	private int columnId;
	/**
	 * Set as a side effect of binding row 1, so it reflects the last time that row was drawn.
	 */
	public boolean hasGovComment;

	
	public AppraisalAndAskAnswerAdapter(Context mContext,int theNewsID,int theParentColumnId,String theParentColumnName,int columnId) {
		this.mContext = mContext;
		this.theNewsID=theNewsID;
		this.theParentColumnId=theParentColumnId;
		this.theParentColumnName=theParentColumnName;
		this.columnId=columnId;
		imageLoader=ImageLoader.getInstance();
		animateFirstListener=new AnimateFirstDisplayListener();
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		
	}

	public void setMore(boolean isMore) {
		hasMore = isMore;
	}
	
	/**
	 * Replaces all three sources by reference. Null lists are tolerated by the checks in getCount
	 * and getView.
	 */
	public void setDatas(HashMap<String, String> thisMap,ArrayList<Comment> governmentComment,ArrayList<Comment> netFriendComment){
		this.thisMap=thisMap;
		this.governmentComment=governmentComment;
		this.netFriendComment=netFriendComment;
	}
	
	public void setContentImages(ArrayList<String> contentImages){
		this.contentImages=contentImages;
	}
	
	public void reflushNetFriendDatas(ArrayList<Comment> netFriendComment){
		this.netFriendComment=netFriendComment;
	}

	/**
	 * Example: a non-empty map with 3 web comments, 1 official reply and hasMore true gives 4
	 * rows: header, reply, comments, footer. With no official reply it gives 3 rows: header,
	 * comments, footer. With no web comments, hasMore is ignored and the count is 2 with a reply
	 * or 1 without.
	 */
	@Override
	public int getCount() {
		int count = 0;

		if (thisMap!=null&&thisMap.size() > 0) {
			if(netFriendComment!=null&&netFriendComment.size()>0){//有网友评论，就显示出网友评论，否则不显示
			    if(governmentComment!=null&&governmentComment.size()>0){//有官方回复，就显示出官方回复
			    	if (hasMore) {//加载更多要显示出来
					    count = 4;
					} else {
					    count = 3;
					}
			    }else{
			    	if (hasMore) {//加载更多要显示出来
					    count = 3;
					} else {
					    count = 2;
					}
			    }
			}else{
				if(governmentComment!=null&&governmentComment.size()>0){//有官方回复，就显示出官方回复
					count = 2;
				}else{
					count = 1;
				}
			}
		} 
			
		return count;
	}

	@Override
	public Object getItem(int position) {
       // Only the header map and the first official reply are returned. Every other row, including
       // the comment block, yields null.
       if(position==0){
			return thisMap;
		}else if(position==1){
			if(governmentComment!=null&&governmentComment.size()>0){
				return governmentComment.get(position-1);
			}else{
				return null;
			}
		}else if(position==2){
			return null;
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			convertView = View.inflate(mContext, R.layout.appraisalandaskanswer_list_firstitem, null);
			TextView title=(TextView) convertView.findViewById(R.id.appraisalandaskanswer_list_firstitem_title);
			TextView type=(TextView) convertView.findViewById(R.id.appraisalandaskanswer_list_firstitem_type);
			TextView asker=(TextView) convertView.findViewById(R.id.appraisalandaskanswer_list_firstitem_asker);
			TextView askTime=(TextView) convertView.findViewById(R.id.appraisalandaskanswer_list_firstitem_time);
			TextView content=(TextView) convertView.findViewById(R.id.appraisalandaskanswer_list_firstitem_content);
			FrameLayout imagesLayout=(FrameLayout) convertView.findViewById(R.id.appraisalandaskanswer_images_layout);
			final ImageView image=(ImageView) convertView.findViewById(R.id.appraisalandaskanswer_images);
			TextView imagesTag=(TextView) convertView.findViewById(R.id.appraisalandaskanswer_images_tag);
			
			if(thisMap!=null&&thisMap.size()>0){
				System.out.println(thisMap);
				String theTitle=MapUtils.getString(thisMap, "title");
				String theContent=MapUtils.getString(thisMap, "attAbstract");
				String theActiveTime=MapUtils.getString(thisMap, "publishtime");
				
				// Each field falls back to an alternate key when its main key is blank: title to
				// theTitle, publishtime to activeTime, attAbstract to theAbstract.
				title.setText(StringUtils.isBlank(theTitle)?MapUtils.getString(thisMap, "theTitle"):theTitle);
				if(StringUtils.isBlank(theActiveTime)){
					theActiveTime=MapUtils.getString(thisMap, "activeTime");
				}
				askTime.setText(DateUtils.transRelativeTime(theActiveTime));
				content.setText(StringUtils.isBlank(theContent)?MapUtils.getString(thisMap, "theAbstract"):theContent);
				String theExtProperty=MapUtils.getString(thisMap, "extproperty");
				String nickName="";
				// The property may arrive as a one-element JSON array. Stripping its first and
				// last characters turns [{"nickName":"a"}] into an object. A parse error or a
				// missing key leaves the name empty.
				if(!StringUtils.isBlank(theExtProperty)){
					String newExtProperty="";
					if(theExtProperty.startsWith("[")){
						newExtProperty=theExtProperty.substring(1, theExtProperty.length()-1);
					}else{
						newExtProperty=theExtProperty;
					}
					JSONObject json;
					try {
						json = new JSONObject(newExtProperty);
						nickName=json.getString("nickName");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				asker.setText(nickName);
			}
			
			if(contentImages!=null&&contentImages.size()>0){
				LayoutParams ps = image.getLayoutParams();
				//从系统服务中获得窗口管理器    
			    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);    
				//获得默认的显示器对象    
			    Display display = wm.getDefaultDisplay();    
			    // The image height is a fixed ratio of the screen width. For example, a 1080 px
			    // wide display gives 1080 / 1.5 = 720 px, and CENTER_CROP fills that box.
			    ps.height=(int) (display.getWidth()/1.5);
				image.setLayoutParams(ps);
				image.setScaleType(ScaleType.CENTER_CROP);
				
				imagesLayout.setVisibility(View.VISIBLE);
				if(contentImages.size()>1){
					imagesTag.setVisibility(View.VISIBLE);
				}
				
				final String imageUrl=contentImages.get(0);
				// A blank first URL shows the default logo as the background instead of loading.
				if(StringUtils.isBlank(imageUrl)){
					image.setBackgroundResource(R.drawable.list_image_default_logo);
				}else{
					System.out.println(imageUrl);
					imageLoader.displayImage(imageUrl, image, null, animateFirstListener);
				}
				
				System.out.println(thisMap);
				// These values are read at bind time and captured by the listener, so later
				// changes to the map do not reach an already drawn row.
				final String theShareUrl=MapUtils.getString(thisMap, "shareUrl");
				final String theTitle=MapUtils.getString(thisMap, "title");
				final String version=MapUtils.getString(thisMap, "version");
				final String url=MapUtils.getString(thisMap, "contentUrl");
				
				imagesLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						bundle.putString("shareUrl", theShareUrl);
						bundle.putString("title", theTitle);
						bundle.putBoolean("isCollect", false);
						bundle.putBoolean("isMore", false);
						bundle.putString("fileId", theNewsID+"");
			 			bundle.putString("theNewsID", theNewsID+"");
			 			bundle.putInt("theParentColumnId", theParentColumnId);
			 			bundle.putString("theParentColumnName", theParentColumnName);
			 			// The column ID is sent preformatted as a query fragment, for example
			 			// "&columnId=5".
			 			bundle.putString("columnId", "&columnId="+columnId);
			 			bundle.putString("version", version);
			 			bundle.putString("theContentUrl", url);
			 			String[] imageUrls = imageUrl.split("(?=https?:)");
			 			int len=imageUrls.length;
			 			String lastUrl=len>0?imageUrls[len-1]:null;
			 			bundle.putString("currentImageUrl", lastUrl==null||lastUrl.startsWith("http:")||lastUrl.startsWith("https:")?lastUrl:"http:"+lastUrl);
			 			intent.putExtras(bundle);
			 			intent.setClass(mContext, ImageViewActivity.class);
						mContext.startActivity(intent);
					}
				});
			}else{
				imagesLayout.setVisibility(View.GONE);
			}
			
			return convertView;
		} else if (position == 1) {//第二个item，官方回复
			if(governmentComment!=null&&governmentComment.size()>0){
				hasGovComment=true;
				convertView = View.inflate(mContext, R.layout.appraisalandaskanswer_list_seconditem, null);
				TextView officialReplyPeople=(TextView) convertView.findViewById(R.id.appraisalandaskanswer_list_officialreply_people);
				TextView replyTime=(TextView) convertView.findViewById(R.id.appraisalandaskanswer_list_officialreply_replytime);
				TextView replyContent=(TextView) convertView.findViewById(R.id.appraisalandaskanswer_list_officialreply_replycontent);
				LinearLayout replyImages=(LinearLayout) convertView.findViewById(R.id.appraisalandaskanswer_list_officialreply_images);
				// Position 1 maps to index 0, so only the first official reply is ever shown.
				int id = position-1;
				if(governmentComment!=null&&governmentComment.size()>0){
					Comment comment = governmentComment.get(id);
					if(comment!=null){
						officialReplyPeople.setText(comment.getUserName());
						replyContent.setText(comment.getContent());
						replyTime.setText(DateUtils.transRelativeTime(comment.getCreated()));
					}
				}else{
					officialReplyPeople.setText("");
					replyTime.setText("");
					replyContent.setText("暂无回复");
				}
			}else{
				hasGovComment=false;
				convertView = View.inflate(mContext, R.layout.appraisalandaskanswer_list_thirditem, null);
				LinearLayoutForListView netFriendReplyList=(LinearLayoutForListView) convertView.findViewById(R.id.appraisalandaskanswer_list_netfriend_list);
				// A new nested adapter is built on every bind. It draws all web comments inside
				// this single row through LinearLayoutForListView.
				NetFriendReplyAdapter adapter = new NetFriendReplyAdapter(mContext);
				adapter.setReplyData(netFriendComment);
				netFriendReplyList.setAdapter(adapter);
			}
			
			return convertView;
		} else if (position == 2) {//第三个item，网友评论
			// Row 2 holds the comments only when an official reply occupies row 1. Otherwise it is
			// the footer, reached only when hasMore added it.
			if(governmentComment!=null&&governmentComment.size()>0){
				convertView = View.inflate(mContext, R.layout.appraisalandaskanswer_list_thirditem, null);
				LinearLayoutForListView netFriendReplyList=(LinearLayoutForListView) convertView.findViewById(R.id.appraisalandaskanswer_list_netfriend_list);
				NetFriendReplyAdapter adapter = new NetFriendReplyAdapter(mContext);
				adapter.setReplyData(netFriendComment);

				netFriendReplyList.setAdapter(adapter);
				
				return convertView;
			}else{//加载更多的item项
				FooterView footerView = new FooterView(mContext);
				footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
				footerView.setProgressVisibility(View.VISIBLE);
				footerView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
				return footerView;
			}
		} else {//加载更多的item项
			FooterView footerView = new FooterView(mContext);
			footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
			footerView.setProgressVisibility(View.VISIBLE);
			footerView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
			return footerView;
		}
	}

	/**
	 * This listener keeps its own static URI list, separate from the one used for column images,
	 * so the same URL can fade in once in each.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
         @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                 ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                        FadeInBitmapDisplayer.animate(imageView, 100);
                        displayedImages.add(imageUri);
                 }
             }
         }
    }
}
