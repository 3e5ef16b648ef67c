package com.galvovex.petroleummews.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.PostContentActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.CacheUtils;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.provider.PriseProvider;
import com.galvovex.petroleummews.view.BBSHeaderView;
import com.galvovex.petroleummews.view.NewUIRoundImageView;
import com.galvovex.petroleummews.view.SelfadaptionImageView;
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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MshdAdapter2 extends ArrayAdapter<HashMap<String, String>> {
	private TimerTask task;
	private View view;
	/**
	 * Must equal the number of distinct values getItemViewType can return.
	 */
	final int VIEW_COUNTER = 3; 
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	// 专栏
	final String COLUMTYPE_CHANNEL = "ChannelPage";
	Activity activity;
	Context mContext;
	private int topNum;
	private LayoutInflater inflater = null;// 布局填充类
	private ArrayList<HashMap<String, String>> dataList = null;//文章列表
	private ArrayList<HashMap<String, String>> reportList = null;//读报列表
	private String pubServer = null;
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	private ReaderApplication readApp = null;
	private String imageTopSize = "&size=";
	private String imageListSize = "&size=";
	private String columnId = "&columnId=";
	private List arrForIndex = new ArrayList();
	public int type;
	private String specialnodeid;
	private boolean isScore;
	private int votetype;
	private int votenodeid;
	private Fragment fragment = null;
	private List<Integer> topArticleListIndex = new ArrayList<Integer>();
	public String[] pagetitles;
	public List<ImageView> imageViews;
	private boolean isFromVideo = false;
	private boolean isFromMaintain = false;
	private String endActivity = "";
	private List<String> mKeyWords = null;
	private ArrayList<Column> itemColumns = new ArrayList<Column>();
	public ArrayList<Column> columns = new ArrayList<Column>();
	public static boolean is2Gor3G;
	private int topArticleNum ;
	public static int fontStyle;
	private HomeSideShowView myMoveView;
	private SharedPreferences fontStyleMsg;
	private String columnType;
	private ArrayList<HashMap<String, String>> topDiscussList;
    private InAdapter inAdapter = new InAdapter();  
    /** 自动滚动的时候用于定位 */  
    private int index = 0;  
    private Timer timer;  
    private int channelParentColumnId;

	// "&size=3"
	public static final String Middle_TYPE_IMAGE = "&size=3";
	// "&size=1"
	public static final String BIG_TYPE_IMAGE = "&size=1";
	// "&size=2"
	public static final String SMALL_TYPE_IMAGE ="&size=2";
	
	private ImageLoader imageLoader;// 图片加载类
	private ImageLoadingListener animateFirstListener;// 动画显示图片
	private File fontfile;

	public MshdAdapter2(Activity context,
			ArrayList<HashMap<String, String>> dataSet, int thisParentColumnId,
			String thisParentColumnName, int TopNum, int channelParentColumnId,String columnType) {
		super(context, 0, dataSet);
		 Log.d("XJS", dataSet.toString());

		
		this.animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
		 if(columnType!=null)
  	    {
     	this.columnType=columnType;
  	    }
  	    else
  	    {
   		this.columnType="";
  	    }
  	    //专栏 不显示头
  	    if(COLUMTYPE_CHANNEL.equals(columnType))
  	    {
  	    	TopNum=-1;
  	    }
		// When this activity is embedded in a parent, the application, content resolver and toasts
		// all come from the parent.
		activity = context.getParent() == null ? context : context.getParent();
		mContext = context;
		inflater = LayoutInflater.from(mContext);// 得到填充器
		dataList = dataSet;
		HomeSideShowActivity.isMainView = false;
		// Caps the header's article count at the list size. In channel mode TopNum is -1 at this
		// point, so topArticleNum becomes -1 and stays non-zero.
		this.topArticleNum = TopNum > dataList.size() ? dataList.size() : TopNum;
		readApp = (ReaderApplication) activity.getApplication();
		pubServer = readApp.pubServer;
		this.thisParentColumnId = thisParentColumnId;
		this.thisParentColumnName = thisParentColumnName;
		this.channelParentColumnId = channelParentColumnId;
		// Becomes "&columnId=" followed by channelParentColumnId, and is handed to the header
		// view.
		columnId = columnId + channelParentColumnId;

		// Becomes "&size=" + the size resource + "&resolution=" + the screen resolution.
		imageTopSize += mContext
				.getString(R.string.NewsListTopImageSize) + "&resolution="
				+ readApp.screenResolution;
		imageListSize += mContext
				.getString(R.string.NewsListImageSize) + "&resolution="
				+ readApp.screenResolution;
		
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		
		// Checked once at construction. While offline, images come only from the loader's cache.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));//设置断网情况下从缓存读取图片
		
		is2Gor3G = getNetType(mContext);
		
		// The preference file and key names must match, letter for letter, the ones used wherever
		// the font style is saved.
		fontStyleMsg = context.getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);
		fontStyle = fontStyleMsg.getInt("fontSytle", 0);
	
		// Runs on the uncapped TopNum, so it adds nothing when TopNum is zero or negative. It can
		// list more indices than dataList holds.
		for(int i=0;i<TopNum;i++){
			topArticleListIndex.add(i);
		}
	}

	public MshdAdapter2(Activity context,
			ArrayList<HashMap<String, String>> objects, int thisParentColumnId,
			String thisParentColumnName, int TopNum, int channelParentColumnId,
			ArrayList<HashMap<String, String>> reports) {
		this(context, objects, thisParentColumnId, thisParentColumnName,
				TopNum, channelParentColumnId,"");
		reportList = reports;
	}

	public MshdAdapter2(Activity context,Fragment fragment,
			ArrayList<HashMap<String, String>> objects, int thisParentColumnId,
			String thisParentColumnName, int TopNum, int channelParentColumnId,
			ArrayList<HashMap<String, String>> reports) {
		this(context, objects, thisParentColumnId, thisParentColumnName,
				TopNum, channelParentColumnId,"");
		reportList = reports;
		this.fragment=fragment;
	}

	/**
	 * 构造  没有读报 版块
	 */
	public MshdAdapter2(Activity source,
			ArrayList<HashMap<String, String>> objects, int thisParentColumnId,
			String thisParentColumnName, int channelParentColumnId) {
		this(source, objects, thisParentColumnId, thisParentColumnName, 0,
				channelParentColumnId,"");
	}

	// 文章置顶列表放置位置的监听
	public void setMyMoveView(HomeSideShowView myMoveView) {
		this.myMoveView = myMoveView;
	};

	public void setFormVideo(boolean isFromVideo) {
		this.isFromVideo = isFromVideo;
	}

	public void setFromMaintain(boolean isFromMaintain) {
		this.isFromMaintain = isFromMaintain;
	}

	// 项目所有频道实体类
	public void setChannelColumns(ArrayList<Column> itemColumns) {
		this.itemColumns = itemColumns;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		ViewCacheHeadLine headLineCache = null; 
		View rowView=null;
		boolean isHead = topArticleNum > 0 ? true : false;
		int type = getItemViewType(position);
		// A view is reused only if it carries a tag. The tag class depends on the row type, so the
		// casts below rely on ListView handing back a view of the same type.
		if (!(convertView != null && convertView.getTag() != null)) {
			switch (type) {
			case TYPE_1: {
				 viewCache = null;
                 headLineCache = null; 
				rowView = new BBSHeaderView(mContext, fragment,imageViews, pagetitles,
						dataList, thisParentColumnId, thisParentColumnName,
						columnId,topArticleNum, myMoveView,topArticleListIndex,null);
				headLineCache = new ViewCacheHeadLine();
				headLineCache.headerView = (BBSHeaderView) rowView;
				rowView.setTag(headLineCache);
				break;
			}
			case TYPE_2: {					
					// 有图片
					rowView = inflater.inflate(R.layout.item_mshd, parent,false);
					viewCache = new ViewCache();
	                headLineCache = null; 
					viewCache.title = (TextView) rowView.findViewById(R.id.mshd_item_title);
					viewCache.upView = (ImageView)rowView.findViewById(R.id.mshd_item_ding);
					viewCache.userPhoto = (NewUIRoundImageView) rowView.findViewById(R.id.mshd_item_photo);//用户作者图像
					viewCache.userName = (TextView)rowView.findViewById(R.id.mshd_item_name);
					viewCache.tag=(TextView) rowView.findViewById(R.id.mshd_item_tag);//用户所属标签
					viewCache.time = (TextView)rowView.findViewById(R.id.mshd_item_time);
					// 点赞框部分
					viewCache.priseBtn = (FrameLayout)rowView.findViewById(R.id.comment_prise_fl);
					viewCache.priseImg = (ImageView)rowView.findViewById(R.id.newcomment_great_cancle_image);
					viewCache.unpriseImg = (ImageView)rowView.findViewById(R.id.newcomment_great_image);
					viewCache.priseText = (TextView)rowView.findViewById(R.id.newcomment_great_count);
					viewCache.priseAddOne = (TextView)rowView.findViewById(R.id.dianzan_tv);
					viewCache.follow_comment = (ListView)rowView.findViewById(R.id.follow_comment);
					viewCache.iamgeLayout = (LinearLayout)rowView.findViewById(R.id.image_ll);
					viewCache.iamgelist_iv1 = (SelfadaptionImageView) rowView.findViewById(R.id.iamgelist_iv1);  
                    viewCache.iamgelist_iv1.setRatio(1.0f);
                    viewCache.iamgelist_iv2 = (SelfadaptionImageView) rowView.findViewById(R.id.iamgelist_iv2);
                    viewCache.iamgelist_iv2.setRatio(1.0f);
                    viewCache.iamgelist_iv3 = (SelfadaptionImageView) rowView.findViewById(R.id.iamgelist_iv3);
                    viewCache.iamgelist_iv3.setRatio(1.0f);
					rowView.setTag(viewCache);
				break;
			}
			case TYPE_3: {				
                	
					// 没图片
					rowView = inflater.inflate(R.layout.item_mshd, parent,false);
					viewCache = new ViewCache();
					headLineCache = null;			
					viewCache.title = (TextView) rowView.findViewById(R.id.mshd_item_title);
					viewCache.userPhoto = (NewUIRoundImageView) rowView.findViewById(R.id.mshd_item_photo);
					viewCache.userName = (TextView)rowView.findViewById(R.id.mshd_item_name);
					viewCache.tag=(TextView) rowView.findViewById(R.id.mshd_item_tag);
					viewCache.time = (TextView)rowView.findViewById(R.id.mshd_item_time);
					
					viewCache.priseBtn =(FrameLayout)rowView.findViewById(R.id.comment_prise_fl);
					viewCache.priseImg = (ImageView)rowView.findViewById(R.id.newcomment_great_cancle_image);
					viewCache.unpriseImg = (ImageView)rowView.findViewById(R.id.newcomment_great_image);
					viewCache.priseText = (TextView)rowView.findViewById(R.id.newcomment_great_count);
					viewCache.priseAddOne = (TextView)rowView.findViewById(R.id.dianzan_tv);
					viewCache.upView = (ImageView)rowView.findViewById(R.id.mshd_item_ding);
				rowView.setTag(viewCache);
				break;
			}
			}
		} else {
			switch (type) {
			case TYPE_1:
				headLineCache = (ViewCacheHeadLine) convertView.getTag();
				rowView = convertView;
				break;
			case TYPE_2:
			    viewCache = (ViewCache) convertView.getTag();
				rowView = convertView;
				break;
			case TYPE_3:
			    viewCache = (ViewCache) convertView.getTag();
				rowView = convertView;
				break;
			default:
				break;
			}
		}
		// Maps a list position to an index in dataList. When there is a header, its one row stands
		// for all top articles, so the remaining rows start right after them. For example, with
		// topArticleNum 3, position 0 gives 2 and position 1 gives 3, the first non-top article;
		// with no header the index equals the position.
		int i = position + (isHead ? topArticleNum - 1 : 0);//当前位置
		
		final HashMap<String, String> thisMap = dataList.get(i);
		Log.w("XJS", i +" ====== " +thisMap);

		final int currentId = i;
		switch (type) {
		case TYPE_1: {
			// Rebuilt on every bind of the header, with one image and one title per top article,
			// and then pushed into the header view. Two top articles get each image twice, so the
			// pages on both sides of the current one never need the same image view.
			imageViews = new ArrayList<ImageView>();
			pagetitles = new String[topArticleNum];
			for (int j = 0; j < (topArticleNum == 2 ? 4 : topArticleNum); j++) {
				Map<String,String> dataMpa=dataList.get(j % topArticleNum);
				ArrayList<Map<String,String>> valueList=JSONArray.parseObject(dataMpa.get("attachments"), new TypeReference<ArrayList<Map<String,String>>>(){});
				String imageStr = "";
				if(valueList!=null&&valueList.size()>0){
					imageStr = valueList.get(0).get("url");
				}
				// Relative paths are prefixed with pubServer, and ".2" is appended either way. For
				// example, "/a/b.jpg" becomes pubServer + "/a/b.jpg.2". A blank path gives an
				// empty URL.
				String imageUrl = StringUtils.isBlank(imageStr) ? "" : imageStr.indexOf("http")<0?pubServer + imageStr+".2":imageStr+".2";
		
				ImageView iv = new ImageView(mContext);
				iv.setBackgroundResource(R.drawable.list_image_default_header);
				iv.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT));
				imageLoader.displayImage(imageUrl, iv, null, animateFirstListener);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageViews.add(iv);
				pagetitles[j % topArticleNum] = MapUtils.getString(dataMpa, "title");
			}
			headLineCache.headerView.updateDataSet(
					imageViews, pagetitles);
			break;
		}
		case TYPE_2: {
				final TextView counterView = viewCache.priseText;
				final ImageView unpriseView = viewCache.unpriseImg;
				final ImageView priseView = viewCache.priseImg;
				final TextView newDianzan = viewCache.priseAddOne;
				ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
				imageViews.add(viewCache.iamgelist_iv1);
				imageViews.add(viewCache.iamgelist_iv2);
				imageViews.add(viewCache.iamgelist_iv3);
             			ArrayList<Map<String,String>> valueList=JSONArray.parseObject(thisMap.get("attachments"), new TypeReference<ArrayList<Map<String,String>>>(){});
				String imageStr = "";
				// At most three attachment images fill the three slots, each loaded with ".0"
				// appended to its URL.
				int image_num = valueList == null ? 0 : (valueList.size() > 3?3:valueList.size());
				for(int j=0;j<image_num;j++){
					imageStr = valueList.get(j).get("url");
					imageLoader.displayImage(imageStr+".0", imageViews.get(j), null, animateFirstListener);
					viewCache.iamgeLayout.setVisibility(View.VISIBLE);
					imageViews.get(j).setVisibility(View.VISIBLE);
				}
						// Parsed only once per adapter, from the first row bound with type TYPE_2;
						// later binds reuse the cached list. The first entry is dropped before
						// scrolling.
						if(topDiscussList==null){
							JSONObject topDiscuss=JSONObject.parseObject(thisMap.get("topDiscuss"));
							if(topDiscuss!=null){
								topDiscussList=JSONArray.parseObject(topDiscuss.getString("list"), new TypeReference<ArrayList<HashMap<String,String>>>(){});
                                                            if(topDiscussList!=null&&topDiscussList.size()>0){
                                                                topDiscussList.remove(0);
                                                            }
							}
						}
                                               if(topDiscussList!=null&&topDiscussList.size()>0){
                                                     DelayRollList(viewCache.follow_comment);
                                               }
						String title = MapUtils.getString(thisMap, "title");
						if (!StringUtils.isBlank(title)) {
							viewCache.title.setText(title);						
						} else {
							viewCache.title.setText("无标题");
						}
						// Only the exact string "true" shows the pin icon. INVISIBLE keeps its
						// space in the layout, so titles stay aligned.
						if("true".equals(MapUtils.getString(thisMap, "top"))){
							viewCache.upView.setVisibility(View.VISIBLE);
						}else{
							viewCache.upView.setVisibility(View.INVISIBLE);
						}
						//用户作者名称
						String user = MapUtils.getString(thisMap, "user");
						//用户作者头像
						String userIcon = MapUtils.getString(thisMap, "userIcon");
						if (!StringUtils.isBlank(user)) {
							viewCache.userName.setText(user);
						}else {
							viewCache.userName.setText("网友");
						}
						if (!StringUtils.isBlank(userIcon)) {
							String headUrl = CacheUtils.transformHeadUrlCacheKeyByHour(userIcon);
							imageLoader.displayImage(headUrl, viewCache.userPhoto, null, animateFirstListener);							
						}else {
							viewCache.userPhoto.setImageResource(R.drawable.comment_icon_head);
						}
						String tagText = MapUtils.getString(thisMap, "tag");
						if (!StringUtils.isBlank(tagText)) {
						  viewCache.tag.setText(tagText);
						  viewCache.tag.setVisibility(View.VISIBLE);
						}else {
							viewCache.tag.setVisibility(View.GONE);
						}
						String time = DateUtils.transRelativeTime(MapUtils.getString(thisMap, "publishtime"));
						 viewCache.time.setText(time);
						// 设置点赞框背景，区别已点赞和未点赞
						setPriseButtonBg(MapUtils.getInteger(thisMap, "fileId"), 
								viewCache.unpriseImg, viewCache.priseImg);
						// 设置点赞数文字
						viewCache.priseText.setText(MapUtils.getString(thisMap, "countPraise"));
							// 点赞框点击方法
						viewCache.priseBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								priseClick(thisMap, counterView, unpriseView,
										priseView, newDianzan);
							}
						});
						rowView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dealItemClick(thisMap, currentId);
							}
						});
			}
				break;
		case TYPE_3: {
			final TextView counterView = viewCache.priseText;
			final ImageView unpriseView = viewCache.unpriseImg;
			final ImageView priseView = viewCache.priseImg;
			final TextView newDianzan = viewCache.priseAddOne;
		
					//用户作者名称
					String user = MapUtils.getString(thisMap, "user");
					//用户作者头像
					String userIcon = MapUtils.getString(thisMap, "userIcon");
					String title = MapUtils.getString(thisMap, "title");
					if (!StringUtils.isBlank(title)) {
						viewCache.title.setText(title);						
					} else {
						viewCache.title.setText("无标题");
					}
					if("true".equals(MapUtils.getString(thisMap, "top"))){
						viewCache.upView.setVisibility(View.VISIBLE);
					}else{
						viewCache.upView.setVisibility(View.INVISIBLE);
					}
					if (!StringUtils.isBlank(user)) {
						viewCache.userName.setText(user);
					}else {
						viewCache.userName.setText("网友");
					}
					if (!StringUtils.isBlank(userIcon)) {
						// 缓存策略缓存一定时间
						String headUrl = CacheUtils.transformHeadUrlCacheKeyByHour(userIcon);
						imageLoader.displayImage(headUrl, viewCache.userPhoto, null, animateFirstListener);							
					}else {
						viewCache.userPhoto.setImageResource(R.drawable.comment_icon_head);
					}
					//用户所属标签
					String tagText = MapUtils.getString(thisMap, "tag");
					if (!StringUtils.isBlank(tagText)) {
					  viewCache.tag.setText(tagText);
					  viewCache.tag.setVisibility(View.VISIBLE);
					}else {
						viewCache.tag.setVisibility(View.GONE);
					}
					//用户发表时间
					String time = DateUtils.transRelativeTime(MapUtils.getString(thisMap, "publishtime"));	
					viewCache.time.setText(time);
					// 判断是否没点赞
					setPriseButtonBg(MapUtils.getInteger(thisMap, "fileId"), 
								viewCache.unpriseImg, viewCache.priseImg);
					// 设置点赞数文字
					viewCache.priseText.setText(MapUtils.getString(thisMap, "countPraise"));
								
					// 点赞框点击方法
					viewCache.priseBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							priseClick(thisMap, counterView, unpriseView,
									priseView, newDianzan);
						}
					});
					rowView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dealItemClick(thisMap, currentId);
						}
					});
		break;
		}
		default:
			break;
		}
		return rowView;
	}

    // 热门评论自动滚动
    private void DelayRollList(final ListView listView) {  
    	listView.setVisibility(View.VISIBLE);
        // The timer and adapter are set up only when no timer runs, so scrolling stays tied to the
        // ListView passed in then. Later calls only make the view visible.
        if (timer == null) {  
            timer = new Timer();  
            task = new TimerTask() {  
  
                @SuppressLint("NewApi")
				public void run() {  
                    listView.post(new Runnable() {
                        @SuppressLint("NewApi")
                        public void run() {
                            index++;
                            listView.smoothScrollToPositionFromTop(index, 0, 300);
                        }
                    });
                }  
            };  
            // Starts after 2 s and then advances one entry every 2 s, each step a 300 ms smooth
            // scroll.
            timer.schedule(task, 2000, 2000);  
            // Closing the screen or replacing the adapter detaches the list: the timer stops then,
            // and the next bind of the row starts it again.
            listView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {
                }

                public void onViewDetachedFromWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    timer.cancel();
                    timer = null;
                }
            });
            inAdapter.setData(topDiscussList);  
            inAdapter.notifyDataSetChanged();  
            listView.setAdapter(inAdapter);  
        }  
    } 

	protected void dealItemClick( HashMap<String, String> selectedInfo,
				int currentId) {
		int id = 0;
		ArrayList<Map<String, String>> values = JSONArray.parseObject(selectedInfo.get("attachments"), new TypeReference<ArrayList<Map<String, String>>>(){});
		String sharedImgUrl = "";
		if(!(values == null || values.size()== 0)){
			sharedImgUrl=values.get(0).get("url");
		}
	
		Intent postIntent = new Intent(activity,
				PostContentActivity.class);
		Bundle b = new Bundle();
		id = MapUtils.getInteger(selectedInfo, "fileId");
		b.putInt("id", id);
		b.putInt("currentId", currentId);
		postIntent.putExtras(b);
		// fragment is set only by the constructor that takes a Fragment; the other constructors
		// leave it null, and the activity starts the post instead. Request code 1 comes back to
		// whichever of them started it.
		if (fragment != null) {
			fragment.startActivityForResult(postIntent, 1);
		} else {
			activity.startActivityForResult(postIntent, 1);
		}
	}

	/**
	 * Replaces the list without notifying the view, and without recomputing topArticleNum, which
	 * keeps the value capped at construction time.
	 */
	public void setData(ArrayList<HashMap<String, String>> dataSet){
		this.dataList = dataSet;
	}
	
	public void setChannelData(ArrayList<HashMap<String, String>> dataChannel){
		this.dataList  = dataChannel;
	}
	
	/**
	 * Clears the list in place. This is the same list object given to the ArrayAdapter constructor
	 * unless setData has replaced it.
	 */
	public void setClear(){
		if (dataList!=null) {
			dataList.clear();
		}
		
	}
	
	@Override
	public int getCount() {		
		
		// 专栏 无头部，每篇文章一行
	       if(COLUMTYPE_CHANNEL.equals(columnType)){
		    return (dataList!=null?dataList.size():0);
	       }
		// Row counts: an empty list gives 0, and no header gives one row per article. Otherwise
		// the count is the header plus the rest: 10 articles with 3 on top gives 1 + 7 = 8, and
		// exactly 3 articles gives the header alone. A null list gives 1.
		if(dataList!=null&&dataList.size()==0){//当无数据时
			return 0;
		}else if(topArticleNum == 0){
			return (dataList!=null&&dataList.size()>topArticleNum?dataList.size()-topArticleNum:1);
		}else{
			return (dataList!=null&&dataList.size()>topArticleNum?1+(dataList.size()-topArticleNum):1);
		}
		
	}
	
	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_COUNTER;
	}

	@Override
	public int getItemViewType(int i) {
		// ListView needs every value returned here to be in 0..getViewTypeCount()-1. With a
		// carousel, position 0 is the header, position 1 the row with images and hot comments, and
		// the rest are plain rows. Without one, position 0 is the image row. The result is also
		// written to the public field type.
		if (topArticleNum > 0){//当有轮播图
		if (i == 0) {
			type = TYPE_1;
		} else if (1 == i) {
			type = TYPE_2;
		} else {
			type = TYPE_3;
		}
		}else{//当无轮播图
			if (i == 0){
				type = TYPE_2;
			}else{
				type = TYPE_3;
			}
		}
		return type;
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return dataList.get(position);
	}
	
	@SuppressWarnings("unused")
	private static final class ViewCache {
		public SelfadaptionImageView iamgelist_iv1;
		public SelfadaptionImageView iamgelist_iv2;
		public SelfadaptionImageView iamgelist_iv3;
		public LinearLayout iamgeLayout;
		public ListView follow_comment;
		public TextView priseAddOne;
		public ImageView priseImg;
		public ImageView unpriseImg;
		public TextView priseText;
		public FrameLayout priseBtn;
		public TextView tag;
		TextView time;
		TextView category;
		TextView summary;
		TextView count;
		TextView dep;
		NewUIRoundImageView userPhoto;
		TextView title;
		ImageView upView;
		View divide;
		TextView userName;
		
	}
	private static final class ViewCacheHeadLine {
		BBSHeaderView headerView = null;
	}

	/**
	 * Any active network other than wifi counts as mobile and returns true. Any exception,
	 * including no active network, returns false and leaves the static
	 * is2Gor3G unchanged.
	 */
	public static  boolean getNetType(Context context) { 		
		
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();			
			String typeName = info.getTypeName().toLowerCase(); // WIFI/MOBILE			
			if (!typeName.equalsIgnoreCase("wifi"))
			{
				is2Gor3G = true;
			} else {
				is2Gor3G = false;
			}
		} catch (Exception e) {
			return false;
		}			
		return is2Gor3G;
	}
	/**
	 * 高亮检索的关键字
	 * 
	 * @param title
	 *            标题
	 * @param keyWord
	 *            关键字
	 * @return
	 */
	public static String matcherSearchTitle(String title, String keyWord) {
		String regex = "(?i)" + Pattern.quote(keyWord);
		StringBuffer sb = new StringBuffer();
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(title);
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement("<font color='#ff0000'>" + m.group()
					+ "</font>"));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public void setSearchKeyWords(List<String> keyWords) {
		mKeyWords = keyWords;
	}
	
	/** 
	    * 首次加载完成的图片淡入显示 
	    */ 
	   private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {  
	   
	       static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());  
	   
	       @Override  
	       public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {  
	           ImageView imageView = (ImageView) view;  
	           if (loadedImage != null) {  
	               boolean firstDisplay = !displayedImages.contains(imageUri);  
	               if (firstDisplay) {  
	                   FadeInBitmapDisplayer.animate(imageView, 100);  
	                   displayedImages.add(imageUri);  
	               }  
	           }  
	       }  
	   }  
	   /** 
	    * 热门评论滚动列表的适配器 
	    */  
	   private class InAdapter extends BaseAdapter {  
	   
	       private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();  
	   
	       public InAdapter() {  
	           super();  
	       }  
	   
	       public void setData(ArrayList<HashMap<String, String>> list) {  
	           this.list = list;  
	       }  
	   
	       @Override  
	       public int getCount() {  
	   
	           // Reports a practically endless count so the hot-comment list can keep scrolling
	           // forward. getView wraps the position back onto the real entries.
	           return Integer.MAX_VALUE;  
	       }  
	   
	       @Override  
	       public Object getItem(int position) {  
	   
	           return null;  
	       }  
	   
	       @Override  
	       public long getItemId(int position) {  
	   
	           return position;  
	       }  
	   
	       private ViewHolder holder;  
	   
	       @Override  
	       public View getView(int position, View convertView, ViewGroup parent) {  
	           if (convertView == null) {  
	               convertView = View.inflate(mContext, R.layout.follow_comment_item1, null);  
	               holder = new ViewHolder();  
	     
	               holder.photo = (NewUIRoundImageView) convertView.findViewById(R.id.mshd_item_photo);  
	               holder.text = (TextView) convertView.findViewById(R.id.mshd_item_text);  
	   
	               convertView.setTag(holder);  
	           } else {  
	               holder = (ViewHolder) convertView.getTag();  
	           }  
	           // With 3 comments, position 7 shows entry 7 % 3 = 1. The list must not be empty
	           // here; DelayRollList only sets it when it holds at least one entry.
	           HashMap<String, String> map = list.get(position % list.size());  
	           String user = MapUtils.getString(map, "user");
				String userIcon = MapUtils.getString(map, "userIcon");
				String content = MapUtils.getString(map, "content");
				if (StringUtils.isBlank(user)) {
					user = "网友";
				}
				if (!StringUtils.isBlank(userIcon)) {
					String headUrl = CacheUtils.transformHeadUrlCacheKeyByHour(userIcon);
					imageLoader.displayImage(headUrl, holder.photo,null, animateFirstListener);
				}
				holder.text.setText(user+"："+content);
	           convertView.setClickable(false);  
	           convertView.setFocusable(false);  
	           return convertView;  
	       }  
	   
	       private class ViewHolder {  
	    	   NewUIRoundImageView photo;  
	           TextView text;  
	       }  
	   } 



	// 点赞“+1”动画
	private Animation animation;
	/**
	 * 点赞框方法
	 */
	private void priseClick(HashMap thisMap,final TextView counterView,
			final ImageView unpriseView,final ImageView priseView,final TextView newDianzan) {
		// 判断是否已点赞
		if (priseView.getVisibility() != View.VISIBLE) {
			// 隐藏加一操作动画View
			new Handler().postDelayed(new Runnable() {
				public void run() {
					newDianzan.setVisibility(View.GONE);
				}
			}, 1000);
			new MyAsyncTask(thisMap, counterView, unpriseView,
					priseView, newDianzan).execute();
		} else {
			Toast.makeText(activity, "您已经点过赞了！",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 查看该新闻是否已被点赞
	 */
	private void setPriseButtonBg(int fileId, ImageView unpriseView, ImageView priseView) {
		//查询数据库
		ContentResolver cr = activity.getContentResolver(); 
		Uri uri = PriseProvider.CONTENT_URI;
		String[] projection = {"PRISED_NEWSID"} ;
		// The stored key is fileId plus 2×10^8. Because Math.pow returns a double, the sum is a
		// double: fileId 123 becomes 200000123.0 and is written into the selection as
		// 2.00000123E8. The insert in onPostExecute must add the same offset, or this lookup never
		// finds the record.
		String selection = "PRISED_NEWSID = " + (fileId+Math.pow(10, 8) * 2);
		Cursor cursor = cr.query(uri, projection, selection, null, null);
		//若数据库中没有该记录，则未点赞
		if (cursor.getCount() > 0) {
			priseView.setVisibility(View.VISIBLE);
			unpriseView.setVisibility(View.GONE);
		}else {
			priseView.setVisibility(View.GONE);
			unpriseView.setVisibility(View.VISIBLE);
		}
		cursor.close();
	}
	/**
	 * 异步  点赞功能
	 */
	class MyAsyncTask extends AsyncTask<Void, Void, Map<String, String>>{
		private TextView counterView;
		private ImageView unpriseView;
		private ImageView priseView;
		private TextView newDianzan;
		private HashMap thisMap;
		
		public MyAsyncTask(HashMap thisMap,final TextView counterView,
				final ImageView unpriseView,final ImageView priseView,final TextView newDianzan) {
			this.counterView = counterView;
			this.unpriseView = unpriseView;
			this.priseView = priseView;
			this.newDianzan = newDianzan;
			this.thisMap = thisMap;
		}
		@Override
		protected Map<String, String> doInBackground(Void... params) {
			// "-1" is sent when no account is logged in; the device id is sent alongside it either
			// way.
			String userId = "-1";
			Account account = null;
			if ((account = Account.checkAccountInfo()) != null) {
				userId = account.getUserId();
			}
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		
			String fileId = MapUtils.getString(thisMap, "fileId");
			param.add(new BasicNameValuePair("id", fileId));
			param.add(new BasicNameValuePair("type", "2"));	
			param.add(new BasicNameValuePair("eventType", "1"));
			param.add(new BasicNameValuePair("userID", userId));
			String deviceId = readApp.deviceId;
			param.add(new BasicNameValuePair("userOtherID", deviceId));
			String siteID = String.valueOf(ReaderApplication.siteid);
			param.add(new BasicNameValuePair("siteID", siteID));
			return ReaderHelper.clickPrise(readApp.columnServer, param);
		}
		@Override
		protected void onPostExecute(Map<String, String> result) {
			// On success the count is raised in thisMap itself, so rebinding the row shows the new
			// number without reloading.
			if (result.get("success").equals("true")) {
				int count = MapUtils.getInteger(thisMap, "countPraise")+1;
				thisMap.put("countPraise", count+"");
				if (counterView != null) {
					unpriseView.setVisibility(View.GONE);
					priseView.setVisibility(View.VISIBLE);
					newDianzan.setVisibility(View.VISIBLE);
					newDianzan.startAnimation(animation);
					counterView.setText(count+"");
				}
				//在本地数据库添加一条记录
				
				Uri uri = PriseProvider.CONTENT_URI;
				ContentValues mCareValues = new ContentValues();
				// Must use the same offset as the query in setPriseButtonBg, so that the row
				// counts as already praised the next time it is bound.
				mCareValues.put("PRISED_NEWSID", MapUtils.getInteger(thisMap, "fileId")+Math.pow(10, 8) * 2);	
				activity.getContentResolver().insert(uri, mCareValues);
			}else {
				Toast.makeText(activity, "操作失败！请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		}
		}
		
}
