/*
 * Renders a list of string maps as reply rows for a ListView. It reads the "user", "publishtime"
 * and "content" keys and inflates xdkb_soncomment_list_item, keeping a ViewHolder in each row's
 * tag. The time column shows the relative text from DateUtils.compressData, but falls back to the
 * raw publishtime string when that text is more than seven days or when any step of the formatting
 * throws. The like area of these rows is hidden. The inner MyAsyncTask posts a like through
 * ReaderHelper.clickPrise off the main thread; on success it raises the Comment's praise count,
 * swaps the like icons, plays the shared animation and stores the Comment through
 * NewsCommentHelper.
 */
package com.galvovex.petroleummews.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.provider.NewsCommentHelper;
import com.galvovex.petroleummews.view.NewUIRoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PostReplyAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so whatever the caller later puts in this same list is what
	 * getCount and getView see.
	 */
	private ArrayList<HashMap<String, String>> dataList;
	private Activity activity;
	/**
	 * Scratch slot shared by every getView call; each call overwrites it with the holder of the
	 * row being bound, so it only means something inside one call.
	 */
	private ViewHolder holder;
	/**
	 * Loaded once in the constructor and reused by every like task for the pop-up label animation.
	 */
	private Animation animation;
	private NewsCommentHelper commentDBHelper;
	private ReaderApplication readApp;
    /**
     * The activity's Application must be a ReaderApplication or the cast throws
     * ClassCastException; readApp supplies the device id and server address used when posting
     * likes.
     */
    public PostReplyAdapter(Activity mContext, ArrayList<HashMap<String, String>> commentList) {
         activity = mContext;
         dataList =commentList;
         animation = AnimationUtils.loadAnimation(mContext, R.anim.dianzan);
         commentDBHelper=new NewsCommentHelper(activity);
		 readApp=(ReaderApplication) activity.getApplication();
    }
    /**
     * Swaps the backing list without notifying; the caller must call notifyDataSetChanged for the
     * ListView to rebind its rows.
     */
    public void setList(ArrayList<HashMap<String, String>> commentList){
        this.dataList=commentList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }
    
    /**
     * Returns null for every position, and getItemId returns 0 for every position; getView reads
     * dataList directly instead.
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
    	// A null map at this position skips all the text binding below, so a recycled row would
    	// keep the previous item's text.
    	final HashMap<String, String>  dealComment = dataList.get(position);
        View view = convertView;
        // Views are looked up, the divider shown and the like area hidden only on first inflation;
        // nothing else touches those two views, so recycled rows keep that state.
        if (convertView == null) {
            view = View.inflate(activity, R.layout.xdkb_soncomment_list_item,null);
            holder = new ViewHolder();
            holder.userPhoto = (NewUIRoundImageView) view.findViewById(R.id.newcomment_user_photo);
            holder.userName = (TextView) view.findViewById(R.id.text_newcomment_author);
            holder.time = (TextView) view.findViewById(R.id.text_newcomment_time);
            holder.commentContent = (TextView) view.findViewById(R.id.text_newcomment_content);
            
            holder.new_divider= view.findViewById(R.id.new_divider);
            holder.new_divider.setVisibility(View.VISIBLE);
           
            holder.comment_prise_rl=(RelativeLayout) view.findViewById(R.id.comment_prise_rl);
            holder.comment_prise_rl.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (dealComment != null) {
        	holder.userName.setText(MapUtils.getString(dealComment,"user"));
				try {
				    
				    // A ParseException from text that doesn't fit this pattern lands in the catch
				    // below, which shows the raw publishtime instead.
				    SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd HH:m:s");
				    Date dateNow =formatter.parse(MapUtils.getString(dealComment,"publishtime"));
					String timeNow = DateUtils.compressData(new Date().getTime(), dateNow.getTime());
					String timeResult= timeNow;
				    // Example: compressData returning "9天前" gives the prefix "9", and 9 > 7, so
				    // the raw publishtime replaces it; "3天前" is shown as is. A non-numeric prefix
				    // makes parseInt throw, which also ends in the raw string.
				    if(timeNow!=null&&timeNow.contains("天前"))
				    {
				    	double days=0;
				    	days= Integer.parseInt(String.valueOf(timeNow.substring(0, timeNow.indexOf("天"))).trim());
				    	if(days>7)
				    	{
				    		timeResult=MapUtils.getString(dealComment,"publishtime");
				    	}
				    }
					holder.time.setText(timeResult);
				} catch (Exception e) {
					e.printStackTrace();
					holder.time.setText(MapUtils.getString(dealComment,"publishtime"));
				}
            holder.commentContent.setText(MapUtils.getString(dealComment,"content"));
        }
        return view;
    }
    /****ViewHolder***/
    private class ViewHolder{
        NewUIRoundImageView userPhoto;
        TextView userName;
        TextView time;
        TextView commentContent;
        RelativeLayout comment_prise_rl;
        View new_divider;
    }
    
    /** Sends a like for a comment and updates the counter views on success. */
	class MyAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {
		private Comment comment;
		/**
		 * Row views captured at creation; a null counterView makes a successful like update only
		 * the Comment and the database, leaving every view untouched.
		 */
		private TextView counterView;
		private ImageView greatView,greatCancleView;
		private TextView newDianzan;

		public MyAsyncTask(Comment comment, TextView counterView,ImageView greatView,ImageView greatCancleView,TextView newDianzan) {
			this.comment = comment;
			this.counterView = counterView;
			this.greatView = greatView;
			this.greatCancleView = greatCancleView;
			this.newDianzan = newDianzan;
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			// Without a signed-in account the request carries userID "-1"; the device id is sent
			// alongside as userOtherID either way.
			Account mAccount= Account.checkAccountInfo();
			String userId = "-1" ;
			if(null != mAccount ){
				userId = mAccount.getUserId();
			}
			ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
			// Unary plus followed by string concatenation turns the numeric id into its decimal
			// text.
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
			// Only the exact value "true" under the "success" key counts as success; any other
			// value shows the failure toast and changes nothing.
			if (result.get("success").equals("true")) {
				// The count is raised locally from the bean's current value rather than read back
				// from the server, e.g. 4 becomes 5.
				int count = comment.getCountPraise() + 1;
				comment.setCountPraise(count);
				if (counterView != null) {
					greatView.setVisibility(View.GONE);
					greatCancleView.setVisibility(View.VISIBLE);
					newDianzan.setVisibility(View.VISIBLE);
					newDianzan.startAnimation(animation);
					counterView.setText(count + "");
				}
				// The liked comment is recorded locally even when no views were passed to the
				// task.
				commentDBHelper.create(comment);

			} else {
				Toast.makeText(activity, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}

	}
    

}
