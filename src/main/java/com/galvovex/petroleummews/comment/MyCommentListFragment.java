/*
 * Shows the signed-in user's own comments of one type in a paged list, and opens the related
 * article when a row is tapped. On creation it reads the comment type from the arguments and the
 * user id from the stored account. loadingData fetches the first page of 20 on an AsyncTask and
 * writes the JSON to a per-user, per-type file; showData then rebuilds the adapter from the map
 * ReaderHelper returns. Reaching the bottom of the list calls getNextData, which fetches the next
 * page on a plain thread and appends it through a main-thread Handler. dataCount, isHashMore and
 * isLoadingMore hold the shared paging state, and the footer stays attached only while another
 * page may exist.
 */
package com.galvovex.petroleummews.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeMainView;
import com.galvovex.petroleummews.util.YxyUtils;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.NewUIRoundImageView;
import com.galvovex.petroleummews.view.NfProgressBar;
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

public class MyCommentListFragment extends BaseFragment{
	
		private static String TAG = "MyCommentFragment";
		
		private static Context mContext = null;
		private Activity activity;
		
		private SharedPreferences sp;
		private SharedPreferences user_info;

		private ReaderApplication readApp = null;

		private FooterView footerView = null;

		private ImageLoader imageLoader;
		private ImageLoadingListener animateFirstListener;

		private int theNewsID;
		private String theContentUrl = "";
		private String articleType = "";
		private String theTitle = "";
		private String theShareUrl;

		/**
		 * isHashMore is true only when the last page received held exactly 20 comments, so a
		 * further page is requested. isLoadingMore is true while getNextData's request is in
		 * flight, which stops the bottom listener from starting a second one.
		 */
		private boolean hasMore;
		private boolean isHashMore = false;
		private boolean isLoadingMore = false;
		private boolean isOutTime;
		private LinearLayout myactivity_data_ll;
		private View view;

		private String myCommentUrl;
		private static String userId = "0";

		private String entity;
		/**
		 * commentType takes one of these two values and is sent as the "type" query parameter. It
		 * is also part of the cache file name, so each type is stored separately.
		 */
		private static final int COMMENT_TYPE_PINGLUN = 0;
		private static final int COMMENT_TYPE_ZHUIWEN = 1;  //追问
		
		private int commentType;
		public static String jsonData;
		
		/**
		 * Rows currently shown. showData replaces it with a fresh first page, and getNextData
		 * appends later pages to it.
		 */
		private ArrayList<Comment> commentList = new ArrayList<Comment>();
		private ArrayList<HashMap<String, String>> imagesList = new ArrayList<HashMap<String, String>>();
		private MyCommentAdapter adapter;
		private NfProgressBar progress;
		private ListViewOfNews listView;
		private static boolean hasData;
		/**
		 * Offset used as the "start" parameter for the next page. It equals the number of comments
		 * loaded so far, or 0 before a first load.
		 */
		private int dataCount;
		private String activityName;
		private LinearLayout myactivity_prepare_ll;
		private LinearLayout prepareLL;
		private RelativeLayout to_active_page;
		private TextView toActivity;
		private HomeMainView main_show_view;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mContext = getActivity();
			activity = getActivity();

			readApp = (ReaderApplication)activity.getApplication();
			readApp.addActivity(activity);
			
			imageLoader = ImageLoader.getInstance();
			
			// getArguments() must be non-null here. Without a "type" entry, the list shows
			// ordinary comments (0).
			commentType = getArguments().getInt("type", COMMENT_TYPE_PINGLUN);
			
			animateFirstListener = new AnimateFirstDisplayListener();
			// When the device is offline, ImageLoader is limited to images it can load without a
			// network download.
			imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
			Account mAccount = Account.checkAccountInfo();
			if (mAccount != null) {
				// userId goes into both the request URL and the cache file name.
				userId = mAccount.getUserId();
			} else {
				userId = "0";
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Every view creation starts a fresh first-page fetch, so returning to this fragment
			// reloads the list.
			view = inflater.inflate(R.layout.member_center_mycomment, container, false);
			initView(view);
			loadingData();
			return view;
		}
		
		private void initView(View view) {
			// The footer shows the "load more" text and later a progress state. It is attached and
			// detached as isHashMore changes.
			footerView = new FooterView(mContext);  
			footerView.setTextView(mContext.getString(R.string.newslist_more_text));
			footerView.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
			footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
			

			progress = (NfProgressBar) view.findViewById(R.id.member_center_mycomment_progress);
			progress.setVisibility(View.VISIBLE);
			prepareLL = (LinearLayout) view.findViewById(R.id.mycomment_prepare_ll);
			
			listView = (ListViewOfNews) view.findViewById(R.id.member_center_mycomment_lv);
			// Pull-to-refresh discards any loaded pages and asks again for the first 20.
			listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
				@Override
				public void onRefresh() {
					
					loadingData();
				}
			});
			listView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
				@Override
				public void onGetBottom() {
					Log.i(TAG, "isHashMore===" + isHashMore);
					// Requires both conditions: another page may exist, and no next-page request
					// is already running. Reaching the bottom repeatedly therefore triggers at
					// most one getNextData at a time.
					if(isHashMore && !isLoadingMore){
						getNextData();
					}
					
				}
			});
			
		}
		
		/**
		 * Used for every row whose article type is not 1. For type -1 it builds a paper-article
		 * URL on pubServer and marks the bundle as PDF; any other type uses columnServer's article
		 * content URL.
		 */
		private void doSomeThing(int position,final Comment comment,int articleType){
			String theContentUrl = "";
		
			if(articleType == -1)
				theContentUrl = readApp.pubServer + "getPaperArticle?id=" + comment.getArticleId();
			else
				theContentUrl = readApp.columnServer + "getArticleContent?articleId=" + comment.getArticleId();
		
			// File.separator is "/" on Android, so this builds a slash-separated path of customer
			// id, site id and article id.
			String theShareUrl = readApp.columnServer + "getShareArticle" + File.separator + ReaderApplication.CustomerId + File.separator + ReaderApplication.siteid + File.separator + comment.getArticleId();

			Bundle bundle = new Bundle();
			// The article id must be a decimal integer, or parseInt throws NumberFormatException
			// and the tap fails.
			bundle.putInt("theNewsID", Integer.parseInt(comment.getArticleId()));
			bundle.putString("imageUrl", "");
			bundle.putString("columnId", "" );
			bundle.putInt("totalCounter", 1);
			bundle.putInt("currentID", position);
			bundle.putInt("thisParentColumnId", 0);
			bundle.putString("thisParentColumnName", "");
			bundle.putString("articleType", comment.getAttr());
			bundle.putString("theTitle", comment.getArticleTitle());
			bundle.putString("theAbstract", comment.getArticleTitle());
			bundle.putString("theShareUrl", theShareUrl);
			bundle.putString("theContentUrl", theContentUrl);
			bundle.putBoolean("isCollect", false);
			bundle.putBoolean("isTuiS",false);
			if(articleType == -1){
				bundle.putBoolean("isPdf", true);
			}
			bundle.putBoolean("isMyComment", true);
			
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(activity, NewsContentViewActivity.class);
			startActivity(intent);
		}
		
		/**
		 * 图片item点击
		 */
		private void dealImageItemClick( int position,Comment comment) {
			
			String contentUrl = readApp.columnServer + "getArticleContent?articleId=" + comment.getArticleId();
			String shareUrl = readApp.columnServer + "getShareArticle" + File.separator + ReaderApplication.CustomerId + File.separator + ReaderApplication.siteid + File.separator + comment.getArticleId();

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			
			Log.i(TAG, "点击查看某一个图片");
			bundle.putString("shareUrl", shareUrl);
			bundle.putInt("position", position);
			bundle.putBoolean("isCollect", false);
			bundle.putBoolean("isTuiS", false);
			bundle.putBoolean("isPdf", false);
			bundle.putBoolean("isMyComment", true);
			bundle.putString("fileId", comment.getArticleId());
			bundle.putString("columnId", "" );
			bundle.putInt("theParentColumnId", 0);
			bundle.putString("theParentColumnName", "");
			bundle.putString("theContentUrl", contentUrl);
			intent.putExtras(bundle);
			intent.setClass(mContext, ImageViewActivity.class);

			activity.startActivity(intent);
		}
		
		private void loadingData(){
				// Resetting the offset makes this a first-page load: for example, after 27 loaded
				// rows a refresh requests start=0&count=20 again.
				dataCount=0;
				myCommentUrl = readApp.commentServer + "myDiscuss?id="
						+ userId + "&type=" + commentType + "&start="
						+ dataCount + "&count=20";
				new MyCommentTask(myCommentUrl).execute();
		}

		
			/**
			 * Runs the first-page request off the UI thread. It does not parse the response
			 * itself; showData does that after onPostExecute.
			 */
			class MyCommentTask extends AsyncTask<Void, Void, Void> {
				String jsonData;
				String myorderUrl;

				public MyCommentTask(String myorderUrl){
					this.myorderUrl=myorderUrl;
				}
				@Override
				protected void onPreExecute() {
				
				}

				@Override
				protected Void doInBackground(Void... arg0) {
					jsonData = YxyUtils.getData(myorderUrl);

					// The file name combines userId and commentType, for example
					// "0_type1_mycomment.txt" when no account is signed in and the type is 1.
					// Users and types therefore do not overwrite each other's data.
					String path="FounderReader"+File.separator+"MyCommentData";
					String fileName= userId+"_type"+commentType+"_mycomment.txt";
					
					// A null response writes nothing, so whatever was stored from an earlier run
					// is left in place.
					if (jsonData != null) {
						FileUtils.writeFile(mContext, path, fileName, jsonData.getBytes(), FileUtils.STORE_PLACE_PHONE);
					}
					
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					progress.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// 把footer加到listView中。
					listView.onRefreshComplete();
					// Adds the footer unless exactly one footer view is already attached, so
					// repeated refreshes do not stack footers.
					if(listView.getFooterViewsCount() != 1){
						listView.addFooterView(footerView);
					}
					showData();
				};
			}

			/**
			 * Asks ReaderHelper for a map using the same userId and commentType that named the
			 * cache file. An empty or null map shows the placeholder layout instead of the list.
			 */
			public void showData() {
				HashMap<String, Object> map = ReaderHelper.
						getmemberCenterMyCommentMap(mContext,userId,commentType,FileUtils.STORE_PLACE_PHONE);
				if (map != null && map.size() > 0) {
					if (map.containsKey("comments")) {
						// If the map has no "comments" entry, commentList keeps its previous
						// contents.
						commentList=(ArrayList<Comment>) map.get("comments");
					}
					// A full page of 20 is taken to mean another page may exist. For example, 20
					// rows sets isHashMore, but 13 rows clears it and removes the footer below.
					if(commentList.size() == 20){
						isHashMore = true;
					}else {
						isHashMore = false;
					}
					
					if(commentList != null && commentList.size() > 0){
						this.dataCount=commentList.size();
						if(!isHashMore){
							listView.removeFooterView(footerView);

						}
						// A new adapter is created on each first-page load, and getNextData later
						// updates it through setDatas.
						adapter = new MyCommentAdapter(commentList);
						listView.setAdapter(adapter);
					}else{
						listView.setVisibility(View.GONE);
						prepareLL.setVisibility(View.VISIBLE);
					}
						
				}else{
					listView.setVisibility(View.GONE);
					prepareLL.setVisibility(View.VISIBLE);
				}
			}
			
			Handler handle = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case -1:
						Toast.makeText(mContext, "解析数据错误", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
			};
			
			/**
			 *功能：加载更多的数据
			 */
			private void getNextData(){
				// The flag stays set until the handler below processes the worker's result,
				// whether the request succeeded or failed.
				isLoadingMore = true;
				footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
				footerView.setProgressVisibility(View.VISIBLE);
				// Created on the calling thread, which is the UI thread via the bottom listener,
				// so handleMessage can touch views safely.
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						isLoadingMore = false;

						footerView.setTextView(mContext.getString(R.string.newslist_more_text));
						footerView.setProgressVisibility(View.GONE);
						// On failure (-1), only the footer text and progress state are reset, and
						// the loaded rows and paging state stay unchanged.
						if (msg.what != -1) {
							HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
							ArrayList<Comment> more = new ArrayList<Comment>();
							if(map != null){
								if (map.containsKey("comments")) {
									more = (ArrayList<Comment>) map.get("comments");
								}
							}
							
							// Example: dataCount is 20 and this page returns 7 rows. The list
							// grows to 27, dataCount becomes 27, isHashMore becomes false and the
							// footer is removed. If a page comes back empty, no rows are added and
							// the footer is also removed.
							if(more.size() == 20){
								isHashMore = true;
							}else {
								isHashMore = false;
							}
							
							if(more != null && more.size() > 0)
								commentList.addAll(more);
							
							if(commentList != null && commentList.size() > 0){
								dataCount=commentList.size();
								listView.loadingStop();
								adapter.setDatas(commentList);
								adapter.notifyDataSetChanged();	
								if(!isHashMore){
									listView.removeFooterView(footerView);
								}else{
									// Re-adds the footer if it was detached, keeping at most one
									// footer attached.
									if(listView.getFooterViewsCount()!=1){
										listView.addFooterView(footerView);
									}
								}
							}
							
						}
					}
				};
				new Thread() {
					@Override
					public void run() {
						 // Built on the worker thread from the current dataCount, so the request
						 // starts right after the last loaded row.
						 myCommentUrl = readApp.commentServer + "myDiscuss?id="
								+ userId + "&type=" + commentType + "&start="
								+ dataCount + "&count=20";
						
						String jsonString = YxyUtils.getData(myCommentUrl);
						
						// A null or blank body is reported as failure (what = -1). Any other body
						// is parsed here, off the UI thread, and only the resulting map is passed
						// across.
						if (jsonString != null && !StringUtils.isBlank(jsonString)) {
							HashMap<String, Object> map = ReaderHelper.getmemberCenterMyCommentMapFromString(mContext,jsonString);
							Message msg = Message.obtain();
							msg.what = 1;// 成功
							msg.obj = map;
							handler.sendMessage(msg);
						}
						else {// 数据加载失败
							Message msg = Message.obtain();
							msg.what = -1;// 失败
							handler.sendMessage(msg);
						}

					}
				}.start();
			}
			
			/**
			 * 用户的图片
			 */
			public void showUserPhoto(NewUIRoundImageView imageView) {
		        // Reads the photo URL from the "user_info" preferences only while logged in.
		        // Otherwise the image view is left unchanged.
		        if (ReaderApplication.isLogin) {
		            sp = activity.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		            if (sp != null) {
		                String imageUrl = sp.getString("userPhoto", "");
		                refreshUserPhoto(imageUrl, imageView);
		            }
		        }
		    }

		    /**
			 * 根据图片的URL刷新用户的图片*/
		    public void refreshUserPhoto(String imageUrl, NewUIRoundImageView imageView) {
		        // A null or blank URL falls back to the bundled userphoto drawable. CENTER_CROP is
		        // applied in both cases.
		        if (imageView != null) {
		            ImageLoader imageLoader = ImageLoader.getInstance();
		            if (imageUrl != null && !StringUtils.isBlank(imageUrl)) {
		                imageLoader.displayImage(imageUrl, imageView, null, null);
		            } else {
		                imageView.setImageResource(R.drawable.userphoto);
		            }
		            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		        }
		    }
			

			/**
			 * 评论列表项Holder
			 * */
			class MyCommentHolder {

				TextView time;
				TextView greatCount;
				TextView content;
				ImageView diver;
				TextView relateArticle;
				NewUIRoundImageView imageView;
				TextView author;

			}
			
			/**
			 * Binds each Comment to a recycled row. Because the click listener is rebuilt on every
			 * getView call, a recycled row always opens the comment currently at that position.
			 */
			class MyCommentAdapter extends BaseAdapter {
			
				private ArrayList<Comment> dataList;

				public MyCommentAdapter(ArrayList<Comment> list) {
					
					this.dataList=list;
				}
				/**
				 * Replaces the backing list. The caller must then call notifyDataSetChanged for
				 * the list to redraw.
				 */
				public void setDatas(ArrayList<Comment> dataList) {
					this.dataList = dataList;
				}

				@Override
				public int getCount() {
					// A null list is treated as empty rather than causing an exception.
					return dataList == null ? 0 : dataList.size();
				}

				@Override
				public Object getItem(int position) {
					return dataList.get(position);
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					MyCommentHolder holder = null;
					// Reuses the holder cached in the view's tag, so findViewById runs only when a
					// row is first inflated.
					if ((convertView) != null) {
						holder = (MyCommentHolder) convertView.getTag();
					} else {
						holder = new MyCommentHolder();
						convertView = View.inflate(mContext, R.layout.mycomment_listview_item, null);
						holder.author = (TextView) convertView.findViewById(R.id.mycomment_author);
						holder.time = (TextView) convertView.findViewById(R.id.mycomment_time);
						holder.content = (TextView) convertView.findViewById(R.id.mycomment_content);
						holder.diver = (ImageView) convertView.findViewById(R.id.mycomment_divider);
						holder.greatCount = (TextView) convertView.findViewById(R.id.mycomment_great_text);
						holder.imageView = (NewUIRoundImageView) convertView.findViewById(R.id.mycomment_user_photo);
						holder.relateArticle = (TextView) convertView.findViewById(R.id.mycomment_relate_article);
				
						convertView.setTag(holder);
					}
					
					// Every row shows the same photo, taken from the signed-in user's preferences
					// rather than from the comment.
					showUserPhoto(holder.imageView);
					
					final Comment comment = dataList.get(position);
				
	            // A null comment leaves the recycled row's previous texts in place. The click
	            // listener below still reads this comment when the row is tapped.
	            if (comment != null) {
	            	holder.time.setText(DateUtils.transRelativeTime(comment.getCreated()));
	            	
	            	holder.author.setText(comment.getUserName());
	            	holder.greatCount.setText(comment.getCountPraise() + "");
				
					String contentText = comment.getContent();
					holder.content.setText(contentText);
					holder.relateArticle.setText("原文："+comment.getArticleTitle());
				
	                }
	            
	            convertView.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                	
	                	Log.i(TAG, "点击了position===" + position);
	                
	                	final int articleType = comment.getArticleType();
	    				// Article type 1 opens the image viewer; any other value, including -1,
	    				// goes to the article view.
	    				if(articleType == 1){
	    					dealImageItemClick(position, comment);
	    				}else{
	    					doSomeThing(position,comment,articleType);
	    				}
	                }
	            });
				
					
		            return convertView;
				  }
				
				}
			
			/**
			 * Fades in an image over 100 ms the first time its URI finishes loading. The URI list
			 * is static and synchronized, so it is shared by all instances and threads, and an
			 * image already shown once appears without the animation.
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
