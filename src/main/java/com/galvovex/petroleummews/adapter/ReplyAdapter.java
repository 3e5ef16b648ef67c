/*
 * Renders Comment beans as reply rows from xdkb_replycomment_list_item, each with avatar, author,
 * time, like count, content and a like button, and caches the views in a ViewHolder stored in the
 * row tag. Each bind first resets the like icons, then shows the liked icon when
 * NewsCommentHelper.select finds the comment's id, so the local database decides the liked state.
 * A tap on the like area disables it, schedules the pop-up label to hide and starts MyAsyncTask.
 * That task posts the like, re-enables the button and, on success, bumps the count, swaps the
 * icons, animates and records the comment locally. Avatars load through refreshUserPhoto with a
 * time-bucketed query string.
 */
package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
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
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.ImageLoaderHelper;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.provider.NewsCommentHelper;
import com.galvovex.petroleummews.view.NewUIRoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReplyAdapter extends BaseAdapter {
	/**
	 * Held by reference; MyAsyncTask mutates these same Comment objects when a like succeeds, so
	 * the raised praise count survives rebinds.
	 */
	private ArrayList<Comment> dataList;
	private Activity activity;
	/**
	 * Overwritten on every getView call, so it can point at another row by the time a click
	 * arrives; getView copies it into itemHolder for that reason.
	 */
	private ViewHolder holder;
	private Animation animation;
	private NewsCommentHelper commentDBHelper;
	private ReaderApplication readApp;
    /**
     * Requires the activity's Application to be a ReaderApplication, or the cast throws.
     */
    public ReplyAdapter(Activity mContext, ArrayList<Comment> commentList) {
         activity = mContext;
         dataList =commentList;
         animation = AnimationUtils.loadAnimation(mContext, R.anim.dianzan);
         commentDBHelper=new NewsCommentHelper(activity);
		 readApp=(ReaderApplication) activity.getApplication();
    }
    /**
     * Replaces the backing list without notifying; call notifyDataSetChanged afterwards for rows
     * to rebind.
     */
    public void setList(ArrayList<Comment> commentList){
        this.dataList=commentList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }
    
    /**
     * Returns null for every position, and getItemId returns 0; row data comes only from dataList
     * inside getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final Comment dealComment = dataList.get(position);
        View view = convertView;
        // View lookups and the visible avatar and divider happen only on first inflation; recycled
        // rows reuse the holder from the tag.
        if (convertView == null) {
            view = View.inflate(activity, R.layout.xdkb_replycomment_list_item,null);
            holder = new ViewHolder();
            holder.userPhoto = (NewUIRoundImageView) view.findViewById(R.id.newcomment_user_photo);
            holder.userPhoto.setVisibility(View.VISIBLE);
            holder.userName = (TextView) view.findViewById(R.id.text_newcomment_author);
            holder.time = (TextView) view.findViewById(R.id.text_newcomment_time);
            holder.greatCount = (TextView) view.findViewById(R.id.newcomment_great_count);
            
            holder.priseBtn = (FrameLayout) view.findViewById(R.id.comment_prise_fl);
            holder.greatView=(ImageView) view.findViewById(R.id.newcomment_great_image);
            holder.greatCancleView=(ImageView) view.findViewById(R.id.newcomment_great_cancle_image);
            holder.commentContent = (TextView) view.findViewById(R.id.text_newcomment_content);
            holder.replyListView = (ListView) view.findViewById(R.id.reply_lv);
            holder.moreReplyBtn = (LinearLayout) view.findViewById(R.id.more_reply_btn);
            holder.newDianzan = (TextView) view.findViewById(R.id.dianzan_tv);

            holder.new_divider= view.findViewById(R.id.new_divider);
            holder.new_divider.setVisibility(View.VISIBLE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
		// Reset to the not-liked icons on every bind because recycled rows carry the previous
		// item's state; the database check below turns the liked icon back on where needed.
		holder.greatView.setVisibility(View.VISIBLE);
		holder.greatCancleView.setVisibility(View.GONE);
        if (dealComment != null) {
        	holder.userName.setText(dealComment.getUserName());
			//刷新用户头像
			refreshUserPhoto(dealComment.getUserIcon(),holder.userPhoto);
			try {
			    
			    // A ParseException from text that doesn't fit this pattern, or a non-numeric day
			    // prefix, lands in the catch, which shows the raw created string.
			    SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd HH:m:s");
			    Date dateNow =formatter.parse(dealComment.getCreated());
				String timeNow = DateUtils.compressData(new Date().getTime(), dateNow.getTime());
				String timeResult= timeNow;
			    if(timeNow!=null&&timeNow.contains("天前"))
			    {
			    	double days=0;
			    	days= Integer.parseInt(String.valueOf(timeNow.substring(0, timeNow.indexOf("天"))).trim());
			    	// Example: "10天前" yields 10, which is over 7, so the text is replaced by the
			    	// parsed date as month-day hour:minute; "7天前" stays relative.
			    	if(days>7)
			    	{
			    		SimpleDateFormat newformat = new SimpleDateFormat("MM-dd HH:mm");
			    		timeResult=newformat.format(dateNow);
			    	}
			    }
				holder.time.setText(timeResult);
			} catch (Exception e) {
				e.printStackTrace();
				holder.time.setText(dealComment.getCreated());
			}

            holder.greatCount.setText(dealComment.getCountPraise() + "");
            holder.commentContent.setText(dealComment.getContent());
            // A non-null result from the local comment store marks this comment as already liked
            // on this device.
            if(commentDBHelper.select(dealComment.getId())!=null){
            	holder.greatView.setVisibility(View.GONE);
            	holder.greatCancleView.setVisibility(View.VISIBLE);
            }
        }
        
        // Final local copy captured by the listener, since the holder field will point at another
        // row by the time the tap happens.
        final ViewHolder itemHolder = holder;
        // The listener is replaced on each bind, so it acts on the Comment currently shown in this
        // row, not on the one the view was first built for.
        holder.priseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The liked icon's visibility doubles as the liked flag, so a tap on an
				// already-liked row only shows a toast and sends nothing.
				if(itemHolder.greatCancleView.getVisibility() == View.VISIBLE){
					Toast.makeText(activity, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Stays disabled until onPostExecute re-enables it, so repeated taps during the
				// request don't start duplicate tasks.
				v.setEnabled(false);
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {

						itemHolder.newDianzan.setVisibility(View.GONE);
					}
				};
				// Hides the pop-up label one second after the tap; on success onPostExecute shows
				// it again and posts its own one-second hide.
				handler.postDelayed(runnable, 1000);// 打开定时器，1秒后执行


				MyAsyncTask task = new MyAsyncTask(dealComment,itemHolder.greatCount,itemHolder.greatView,itemHolder.greatCancleView,itemHolder.newDianzan);
				// Assigned after construction and before execute so onPostExecute can re-enable
				// the tapped view.
				task.priseBtn = v;
				task.execute();
			}
		});
        return view;
    }
    /****ViewHolder***/
    private class ViewHolder{
        NewUIRoundImageView userPhoto;
        TextView userName;
        TextView time;
        TextView commentContent;
        TextView greatCount;
        ImageView greatView;
        ImageView greatCancleView;
        TextView newDianzan;

        ListView replyListView;
        LinearLayout moreReplyBtn; 
        FrameLayout priseBtn;
        View new_divider;
    }
    
    /****刷新用户头像**/
    public void refreshUserPhoto(String  userIconUrl,NewUIRoundImageView userPhoto){
		// Does nothing when no view is passed.
		if(null == userPhoto ){
			return;
		}
		ImageLoader loader= ImageLoader.getInstance();
		// Null or blank URLs show the bundled default head instead of loading anything.
		if( userIconUrl == null || StringUtils.isBlank(userIconUrl)){
			userPhoto.setImageResource(R.drawable.comment_icon_head);
		}else{
			//使用时间戳刷新图片
			userIconUrl = userIconUrl + "?timestamp=" + System.currentTimeMillis() / 1000000;
			// The appended query value is milliseconds divided by 1,000,000, so it changes about
			// every 16.7 minutes; e.g. 1,234,567,890,123 ms gives 1234567. Within one bucket the
			// URL stays identical for the image loader, and a new bucket makes it a different URL,
			// so the image is fetched again.
			loader.displayImage(userIconUrl,userPhoto, ImageLoaderHelper.getInstance(activity).getDisplayOptionsID(R.drawable.comment_icon_head),null);
		}
		// Applied on both branches, so the default and the loaded image are cropped the same way.
		userPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
    
    /** Sends a like for a comment and updates the counter views on success. */
	class MyAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {
		private Comment comment;
		private TextView counterView;
		private ImageView greatView,greatCancleView;
		private TextView newDianzan;
		/**
		 * Set by the click listener rather than the constructor; if left null, onPostExecute
		 * re-enables nothing.
		 */
		private View priseBtn;

		public MyAsyncTask(Comment comment, TextView counterView,ImageView greatView,ImageView greatCancleView,TextView newDianzan) {
			this.comment = comment;
			this.counterView = counterView;
			this.greatView = greatView;
			this.greatCancleView = greatCancleView;
			this.newDianzan = newDianzan;
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			// Without a signed-in account the request carries userID "-1"; the device id goes
			// along as userOtherID either way.
			Account mAccount= Account.checkAccountInfo();
			String userId = "-1" ;
			if(null != mAccount ){
				userId = mAccount.getUserId();
			}
			ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
			// Unary plus and concatenation turn the numeric id into its decimal text.
			parameters.add(new BasicNameValuePair("id", +comment.getId() + ""));
			parameters.add(new BasicNameValuePair("type", "1"));
            parameters.add(new BasicNameValuePair("eventType", "1"));
			parameters.add(new BasicNameValuePair("userID", userId));
			parameters.add(new BasicNameValuePair("userOtherID", readApp.deviceId));
			parameters.add(new BasicNameValuePair("siteID", String.valueOf(ReaderApplication.siteid)));
			return ReaderHelper.clickPrise(readApp.columnServer,parameters);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			// Re-enabled before the result is checked, so a failure allows a retry; after a
			// success the liked icon makes further taps show the toast instead.
			if (priseBtn != null) {
				priseBtn.setEnabled(true);
			}
			// Success means exactly "true" under "success"; any other value shows the failure
			// toast and leaves the count and icons unchanged.
			if (result.get("success").equals("true")) {
				// Incremented locally from the bean, e.g. 4 becomes 5, and written back so later
				// rebinds of this row show the new count.
				int count = comment.getCountPraise() + 1;
				comment.setCountPraise(count);
				if (counterView != null) {
					greatView.setVisibility(View.GONE);
					greatCancleView.setVisibility(View.VISIBLE);
					newDianzan.setVisibility(View.VISIBLE);
					newDianzan.startAnimation(animation);
					// Hides the label one second after the animation starts, separately from the
					// delay posted at tap time.
					newDianzan.postDelayed(new Runnable() {
						@Override
						public void run() {
							newDianzan.setVisibility(View.GONE);
						}
					}, 1000);
					counterView.setText(count + "");
				}
				// Recording the comment is what lets getView's select check show it as liked on
				// later binds.
				commentDBHelper.create(comment);

			} else {
				Toast.makeText(activity, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}

	}
    

}
