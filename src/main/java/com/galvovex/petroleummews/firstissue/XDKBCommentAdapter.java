/*
 * Backs a ListView of comments in one of two modes: reply mode renders each Comment as a single
 * styled line, and top-level mode mixes header rows with hot and newest comments. getCount,
 * getItem and getView share one position layout. When commentCount is above 10 and hotComments is
 * non-empty, row 0 is the hot header, the hot comments follow, then the newest header, then the
 * newest comments; otherwise row 0 is the newest header. Callers set that layout through
 * setCommentCount and setData. Each top-level row nests another adapter, in reply mode, for its
 * replies. Tapping the praise area runs MyAsyncTask, which on success records the comment in the
 * NewsCommentHelper store that getCommentView checks to show the praised icon.
 */
package com.galvovex.petroleummews.firstissue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.CommentCommitActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.comment.CommentReplyListActivity;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.ImageLoaderHelper;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.provider.NewsCommentHelper;
import com.galvovex.petroleummews.util.YxyUtils;
import com.galvovex.petroleummews.view.NewUIRoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class XDKBCommentAdapter extends BaseAdapter {
	private Context context;
	private Activity activity;
	private ArrayList<Comment> newComments;
	/**
	 * Filled only by setData, which keeps at most the first three hot comments.
	 */
	private ArrayList<Comment> hotComments = new ArrayList<Comment>();// 热门意见
	private LayoutInflater mInflater;
	private SharedPreferences sp;
	protected String TAG = "XDKBCommentAdapter";
	/**
	 * Sent as "newsid" when a row is tapped to reply; stays 0 until setNewsId is called.
	 */
	private int theNewsID;// 用作评论的目标新闻ID
	/**
	 * The hot section is shown only when this is above 10, so it must be set before the list is
	 * drawn.
	 */
	private int commentCount = 0;// 评论总个数
	private NewsCommentHelper commentDBHelper;
	private Animation animation;
	private ArrayList<Comment> getDBComments = new ArrayList<Comment>();
	private ReaderApplication readApp;// 全局单例类
	private ForegroundColorSpan blueSpan;// 蓝色span
	private ForegroundColorSpan blackSpan;// 黑色的span
    private ForegroundColorSpan greySpan;//灰色的span
    private RelativeSizeSpan sizeSpan;// 文字缩放的span
    private String typeStr = "评论";//列表头显示的类型文字
    /**
     * In reply mode newComments is indexed directly, with no header rows.
     */
    private boolean isReply = false;//判断该adapter是否是显示回复的数据
	/**
	 * When false, tapping a comment row does nothing; set through canReply(boolean).
	 */
	private boolean canReply=true;//是不是可以回复

	/**
	 * Leaves newComments null, so a top-level adapter built this way reports 0 rows until setData
	 * supplies a list.
	 */
	public XDKBCommentAdapter(Context context) {
		this.context = context;
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		activity = (Activity) context;
		commentDBHelper = new NewsCommentHelper(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One animation instance is shared by all rows and replayed by every successful praise.
		animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
		readApp = (ReaderApplication) activity.getApplication();
		//初始化所有使用到的文本span
		setSpan();
	}
	/**
	 * 
	 * @param context
	 * @param typetxt
	 *            列表头显示的类型文字
	 */
	public XDKBCommentAdapter(Context context, String typetxt) {
		this.context = context;
		activity = (Activity) context;
		commentDBHelper = new NewsCommentHelper(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
		readApp = (ReaderApplication) activity.getApplication();
		typeStr = typetxt;
		//初始化所有使用到的文本span
		setSpan();
	}
	/**
	 * 
	 * @param context
	 * @param mComments 最新评论数据
	 */
	public XDKBCommentAdapter(Context context, ArrayList<Comment> mComments) {
		this.newComments = mComments;
		this.context = context;
		activity = (Activity) context;
		commentDBHelper = new NewsCommentHelper(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		readApp=(ReaderApplication) activity.getApplication();
		animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
		//初始化所有使用到的文本span
		setSpan();
	}
	/**
	 * 
	 * @param context
	 * @param isReply 判断该adapter是否是显示回复的数据
	 */
	public XDKBCommentAdapter(Context context, ArrayList<Comment> mComments,boolean isReply) {
		this.newComments = mComments;
		this.context = context;
		activity = (Activity) context;
		commentDBHelper = new NewsCommentHelper(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isReply=isReply;
		readApp=(ReaderApplication) activity.getApplication();
		animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
		//初始化所有使用到的文本span
		setSpan();
	}
	/**
	 * Spans are created once per adapter and reused for every reply line; colours are given as
	 * RGB, for example 153,153,153 for the grey time text.
	 */
	private void setSpan(){
		blueSpan=new ForegroundColorSpan(Color.rgb(19, 175, 253));
		blackSpan=new ForegroundColorSpan(Color.rgb(51, 51, 51));
		greySpan=new ForegroundColorSpan(Color.rgb(153, 153, 153));
		sizeSpan=new RelativeSizeSpan(0.9f);
	}

	@Override
	public int getCount() {
		// Reply mode has one row per comment and no headers.
		if(isReply){
			return newComments.size();
		}
		if (newComments != null) {
			// Example: commentCount 20, 5 newest and 3 hot comments gives 5+3+2 = 10 rows, the
			// extra 2 being the two headers; with no hot comments, or a count of 10 or less, it
			// gives 5+1 = 6.
			if (commentCount > 10) {
				//有热门的时候
				if(hotComments!=null&&hotComments.size()>0){
					return newComments.size()+hotComments.size()+2;
				}
				else{
					return newComments.size() + 1;
				}
			} else {
				return newComments.size() + 1;
			}
		} else {
			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		//有热门评论的时候
		if(commentCount>10&&hotComments.size()>0){
			if(position==0){
				return null;
			}
			else if(position==hotComments.size()+1){
				return null;
			}
			else if(position<=hotComments.size()){
				int hotposition=position-1;
				return hotComments.get(hotposition);
			}
			else{
				int newPosition=position-1-hotComments.size()-1;
				return newComments.get(newPosition);
			}
		}
		//无热门评论的时候
		else{
			if(position==0)
				return null;
			return newComments.get(position-1);
		}
	}
    
	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh view; convertView is never reused.
		View commentView=null;
		if(isReply){
			commentView=getCommentView(newComments.get(position));
		}
		else if(commentCount>10&&hotComments.size()>0){
			//有热门评论的情况
			if(position==0){
				commentView=View.inflate(context,R.layout.xdkb_comment_list_header,null);
		    	TextView HotHeader = (TextView) commentView .findViewById(R.id.comment_list_header);
		    	HotHeader.setText("热门"+typeStr);
			}
			else if(position==hotComments.size()+1){
				commentView=View.inflate(context,R.layout.xdkb_comment_list_header,null);
		    	TextView hotHeader = (TextView) commentView .findViewById(R.id.comment_list_header);
		    	hotHeader.setText("最新"+typeStr);				
			}
			else if(position<=hotComments.size()){
				int hotposition=position-1;
				commentView=getCommentView(hotComments.get(hotposition));			
			}
			//最新评论的item
			else{
				int newReposition=position-1-hotComments.size()-1;
			    commentView=getCommentView(newComments.get(newReposition));
			}
		}
		//通通显示评论的Item
		else{
			if(position==0){
		    commentView=View.inflate(context,R.layout.xdkb_comment_list_header,null);
	    	TextView newHeader = (TextView) commentView .findViewById(R.id.comment_list_header);
	    	newHeader.setText("最新"+typeStr);
			}else{
			  commentView=getCommentView(newComments.get(position-1));
			}
		}
		return commentView;
	}
	
	/**
	 * 该方法专门获取评论列表的view,如果是回复则显示xdkb_soncomment_list_item
	 */
	private View getCommentView(final Comment dealComment) {
		// Defaults used when dealComment is null, so the text fields stay empty.
		String author = "";
		String useImage = "";
		String time = "";
		String praiseNumStr = "";
		String content = "";
		if(dealComment!=null){
		author = dealComment.getUserName();
		useImage = dealComment.getUserIcon();
		try {
			// A single m and s still parse two-digit minutes and seconds, because SimpleDateFormat
			// ignores the letter count when parsing numbers.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:m:s");
			Date newreadtime = formatter.parse(dealComment.getCreated());
			// compressData gives a relative time; more than 7 days back, it is replaced by an
			// absolute month-day hour:minute form. For a relative text of "9天前", t = 9 and the
			// absolute form is used. If parsing fails, the exception is caught and time keeps its
			// last value, either "" or the relative text.
			time = DateUtils.compressData(new Date().getTime(),
					 newreadtime.getTime());
			if(time!=null&&time.contains("天前")){
			    String subTime = String.valueOf(time.substring(0, time.indexOf("天"))).trim();
			    int t = Integer.parseInt(subTime);
			    if(t>7){
			    	time=new SimpleDateFormat("MM-dd HH:mm").format(newreadtime);
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		praiseNumStr = dealComment.getCountPraise()+ "";
		content = dealComment.getContent();
		}
		View view = null;
		if(isReply){
			view=View.inflate(context, R.layout.xdkb_soncomment_list_item, null);
			TextView subConmmnetTextView = (TextView) view
					.findViewById(R.id.reply_text);
			// Builds "author:  content" plus eight spaces and the time. Span offsets add up in
			// order: for author "ab", replyUser is "ab:  " (length 5). With content of length 10,
			// blue covers 0–5, black covers 5–15, and grey plus the 0.9 size covers 15 to 15 +
			// deal.length().
			String replyUser = author + ":  ";
			String deal = "        " + time;
			SpannableString word = new SpannableString(replyUser + content
					+ deal);
			word.setSpan(blueSpan, 0, replyUser.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			word.setSpan(blackSpan, replyUser.length(), replyUser.length()
					+ content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			word.setSpan(greySpan, replyUser.length() + content.length(),
					replyUser.length() + content.length() + deal.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			word.setSpan(sizeSpan, replyUser.length() + content.length(),
					replyUser.length() + content.length() + deal.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			subConmmnetTextView.setText(word);
		}
		else{
			view = View.inflate(context, R.layout.xdkb_newcomment_list_item, null);
			final NewUIRoundImageView newcomment_user_photo = (NewUIRoundImageView) view
					.findViewById(R.id.newcomment_user_photo);
			TextView text_newcomment_author = (TextView) view
					.findViewById(R.id.text_newcomment_author);// 用户昵称
			TextView text_newcomment_time = (TextView) view
					.findViewById(R.id.text_newcomment_time);// 评论时间
			final TextView newcomment_great_count = (TextView) view
					.findViewById(R.id.newcomment_great_count);// 点赞数
			final FrameLayout comment_prise_fl=(FrameLayout) view.findViewById(R.id.comment_prise_fl);
			final ImageView newcomment_great_image = (ImageView) view
					.findViewById(R.id.newcomment_great_image);// 没有点赞的图片
			final ImageView newcomment_great_cancle_image = (ImageView) view
					.findViewById(R.id.newcomment_great_cancle_image);// 已经点赞的图片
			TextView text_newcomment_content = (TextView) view
					.findViewById(R.id.text_newcomment_content);// 评论内容
			ListView reply_lv = (ListView) view
					.findViewById(R.id.reply_lv);// 回复列表的listview
			LinearLayout more_reply_btn = (LinearLayout) view
					.findViewById(R.id.more_reply_btn);
           final TextView newDianzan=(TextView) view.findViewById(R.id.dianzan_tv);
			// Each row starts unpraised, then switches to the praised icon only if the local store
			// already holds this comment id.
			newcomment_great_image.setVisibility(View.VISIBLE);
			newcomment_great_cancle_image.setVisibility(View.GONE);
			// 赋值操作
			refreshUserPhoto(useImage, newcomment_user_photo);// 用户头像
			   text_newcomment_author.setText(YxyUtils.conversionMobile(author));// 用户昵称
			text_newcomment_time.setText(time);// 评论时间
			//点赞数
			newcomment_great_count.setText(praiseNumStr);// 点赞数
			text_newcomment_content.setText(content);// 评论内容
			if (commentDBHelper.select(dealComment.getId()) != null) {
				newcomment_great_image.setVisibility(View.GONE);
				newcomment_great_cancle_image.setVisibility(View.VISIBLE);
			}
			if(dealComment!=null){
				//有回复的时候才显示listview
				ArrayList<Comment> topDiscuss=dealComment.getTopDiscuss();
				// The nested list is shown only when there are replies. With 3 or more, the more
				// button opens CommentReplyListActivity with this comment's id as "parentId".
				if(topDiscuss!=null&&topDiscuss.size()>0){
					reply_lv.setAdapter(new XDKBCommentAdapter(context,topDiscuss,true));
					if(topDiscuss.size()<3){
						more_reply_btn.setVisibility(View.GONE);
					}
					else{
						more_reply_btn.setVisibility(View.VISIBLE);
						   more_reply_btn.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent commentIntent=new Intent(context, CommentReplyListActivity.class);
									Bundle bundle=new Bundle();
									bundle.putInt("parentId", dealComment.id);
									commentIntent.putExtras(bundle);
									activity.startActivity(commentIntent);
								}
							});
					}
				}
				else{
					reply_lv.setVisibility(View.GONE);
				}
			}
			// The visible praised icon is the only guard against praising twice. The icons switch
			// before the request is sent, and onPostExecute switches them back if it fails.
			comment_prise_fl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(TAG, "点击了点赞的图片");
					if (newcomment_great_cancle_image.getVisibility() == View.VISIBLE) {
						Toast.makeText(context, "您已经点过赞了！", Toast.LENGTH_SHORT)
								.show();	
					} else {
						newcomment_great_image.setVisibility(View.GONE);
						newcomment_great_cancle_image.setVisibility(View.VISIBLE);
						new MyAsyncTask(dealComment, newcomment_great_count,newcomment_great_image,newcomment_great_cancle_image,newDianzan).execute();
					}
	
				}
			});
			// Opens CommentCommitActivity as a reply to this comment, passing its id as
			// "parentID", the news id from setNewsId and type 0.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(canReply){
			        Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("isCollect", false);
					bundle.putInt("parentID", dealComment.getId());
					bundle.putString("hintText", "回复 "+ YxyUtils.conversionMobile(dealComment.getUserName()));
					bundle.putInt("newsid", theNewsID);
					bundle.putString("newsTitle", dealComment.getArticleTitle());
					bundle.putInt("type", 0);
					intent.putExtras(bundle);
					intent.setClass(context, CommentCommitActivity.class);
					context.startActivity(intent);
					}
				}
			});
		}
		return view;
	}

	/**
	 * 刷新照片
	 */
	public void showUserPhoto(NewUIRoundImageView usercheckPhotoImg) {
		if (readApp.isLogin == true) {
			// 第一步，判断登录状态，获取用户头像
			sp = activity.getSharedPreferences("user_info",
					Context.MODE_PRIVATE);
			if (sp != null) {
				String userPhoto = sp.getString("userPhoto", "");
				refreshUserPhoto(userPhoto, usercheckPhotoImg);
			}
		}
	}

	/*** 加载自己的图像资源 */
	public void refreshUserPhoto(String userPhoto,
			NewUIRoundImageView usercheckPhotoImg) {
		if (usercheckPhotoImg != null) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			if (userPhoto != null && !StringUtils.isBlank(userPhoto)) {
				// currentTimeMillis / 1,000,000 changes once every 1,000,000 ms, about 16.7
				// minutes. So the URL, and the image loader's cache entry, change at that
				// interval.
				imageLoader.displayImage(userPhoto + "?timestamp="
						+ System.currentTimeMillis() / (1000 * 1000),
						(ImageView) usercheckPhotoImg,
						ImageLoaderHelper.getInstance(context).getDisplayOptionsID(R.drawable.comment_icon_head),
						null);
			} else {
					// A blank or null URL falls back to the default head icon.
					usercheckPhotoImg.setImageResource(R.drawable.comment_icon_head);
			}
			usercheckPhotoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}

	/**
	 * 更新数据源
	 */
	public void setData(ArrayList<Comment> replys,
			ArrayList<Comment> hotDiscuss) {
		// The caller's list is stored by reference, not copied.
		this.newComments = replys;
		hotComments.clear();
		try {
			// When hotDiscuss has fewer than three items, get throws IndexOutOfBoundsException and
			// the loop stops; the items already added are kept.
			for (int i = 0; i < 3; i++) {
				hotComments.add(hotDiscuss.get(i));
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	// 更新评论数目
	public void setCommentCount(int commentcount) {
		this.commentCount = commentcount;
	}

	// 更新文章ID
	public void setNewsId(int theNewsID) {
		this.theNewsID = theNewsID;
	}

	/*是不是可以回复
	 * */
	public void canReply(boolean canReply){
	this.canReply=canReply;
	}
	// 异步线程进行点赞操作

	class MyAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {
		private Comment comment;
		private TextView counterView;
		private ImageView greatImage;
		private ImageView greatCancleImage;
		private TextView newDianzan;// 点赞的动画

		public MyAsyncTask(Comment comment, TextView counterView,
				ImageView greatImage, ImageView greatCancleImage,TextView newDianzan) {
			this.comment = comment;
			this.counterView = counterView;
			this.greatImage = greatImage;
			this.greatCancleImage = greatCancleImage;
			this.newDianzan=newDianzan;
		}

		@Override
		protected Map<String, String> doInBackground(Void... arg0) {
			// 异步已进行的操作
			Account account = Account.checkAccountInfo();
			// Sent as "-1" when no account is available.
			String userUid = "-1";
			if (account != null) {
				userUid = account.getUserId();
			}
			ArrayList<NameValuePair> prarams = new ArrayList<NameValuePair>();
			String commentId = comment.getId() + "";
			prarams.add(new BasicNameValuePair("id", commentId)); // 评论id
			prarams.add(new BasicNameValuePair("type", "1"));
			prarams.add(new BasicNameValuePair("eventType", "1"));
			prarams.add(new BasicNameValuePair("userID", userUid)); // 用户ID/Uid
			String deviceId = readApp.deviceId;
			prarams.add(new BasicNameValuePair("userOtherID", deviceId)); // 设备ID
			String siteId = String.valueOf(ReaderApplication.siteid);
			prarams.add(new BasicNameValuePair("siteID", siteId));
			Map<String, String> map = ReaderHelper.clickPrise(
					readApp.columnServer, prarams);
			return map;
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {

			if (result.get("success").equals("true")) {
				// The count shown is the local count plus one, not a value read back from the
				// server; for example 4 becomes 5.
				int numint = comment.getCountPraise() + 1;// 点赞时显示的数目+1
				comment.setCountPraise(numint);// 重新赋值
				if (counterView != null) {
					greatImage.setVisibility(View.GONE);
					greatCancleImage.setVisibility(View.VISIBLE);
					newDianzan.setVisibility(View.VISIBLE);//显示点赞动画
					newDianzan.startAnimation(animation);//开始执行点赞动画
					Handler handler = new Handler();
					Runnable r = new Runnable() {
						public void run() {//执行点赞的动画结束
							newDianzan.setVisibility(View.GONE);
						}
					};
					// The praise animation view is hidden 1000 ms after it is shown.
					handler.postDelayed(r, 1000);
					counterView.setText(numint + "");// 重现赋值显示
				}
				// Recording the comment here makes later getCommentView calls show it as already
				// praised.
				commentDBHelper.create(comment);
			} else {
				// On failure the unpraised icon comes back so the user can try again.
				greatImage.setVisibility(View.VISIBLE);
				greatCancleImage.setVisibility(View.GONE);
				Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
