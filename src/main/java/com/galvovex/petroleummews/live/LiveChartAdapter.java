/*
 * Binds a list of Comment beans to rows of the live chat list, each row showing author, relative
 * time, text and like count. The list reference comes from the second constructor or setData, and
 * the owner calls notifyDataSetChanged afterwards. Tapping a row's like count starts MyAsyncTask,
 * which sends a GET to the comment server. Only the exact reply "更新成功" raises the count on the
 * bean, updates that row's TextView and stores the bean through NewsCommentHelper. Any other reply
 * shows a failure toast.
 */
package com.galvovex.petroleummews.live;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.provider.NewsCommentHelper;
import com.galvovex.petroleummews.view.NewUIRoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 评论列表的Adapter
 */
public class LiveChartAdapter extends BaseAdapter {

    protected String TAG = "XDKBCommentAdapter";
    private int commentCount = 0;

    /**
     * Rows are read from this list by position; getCount reports 0 while it is still null.
     */
    private ArrayList<Comment> newComments;
    private ArrayList<Comment> getDBComments = new ArrayList<Comment>();

    private Context context;
    private Activity activity;//响应上下文
    private ReaderApplication readApp;// 获取Application里面的变量数据


    private NewsCommentHelper commentDBHelper;// 赞功能中的
    private LayoutInflater mInflater;


    private Animation animation;//点赞图标动画
    private SharedPreferences sp;


    /**
     * Used by the fragment. The context must be an Activity because it is cast to one, and its
     * Application must be a ReaderApplication, whose commentServer the like request reads.
     */
    public LiveChartAdapter(Context context) {
        this.context = context;
        activity = (Activity) context;
        commentDBHelper = new NewsCommentHelper(context);

        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
        readApp = (ReaderApplication) activity.getApplication();
    }

    public LiveChartAdapter(Context context, ArrayList<Comment> list) {
        this.newComments = list;
        this.context = context;
        activity = (Activity) context;
        commentDBHelper = new NewsCommentHelper(context);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        if (newComments != null) {
            return newComments.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return newComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {


        // A new row is inflated on every call and convertView is not reused, so each row's views
        // and click listener are bound fresh to the comment at this position.
        final Comment comment = newComments.get(position);
        convertView = View.inflate(context, R.layout.live_chart_list_item, null);


        // 用户头像
        final NewUIRoundImageView userPhoto = (NewUIRoundImageView) convertView.findViewById(R.id.newcomment_user_photo);
        // 用户名字
        final TextView userName = (TextView) convertView.findViewById(R.id.text_newcomment_author);
        // 评论时间
        TextView time = (TextView) convertView.findViewById(R.id.text_newcomment_time);

        // 评论内容
        TextView content = (TextView) convertView.findViewById(R.id.text_newcomment_content);
        // 评论内容-点赞



        TextView contentPraise = (TextView) convertView.findViewById(R.id.dianzan_tv);//点赞数量


        if (comment != null) {

            userName.setText(comment.getUserName());//设置用户名称

            // Shows the relative age from DateUtils.compressData, but when it reads as N days ago
            // (天前) with N above 7, the raw created string is shown instead. For "12天前" the digits
            // before 天 give 12, which is over 7. A parse failure, such as a created string not
            // matching the pattern, is caught and the time view is left unset.
            try {//时间格式化
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
                Date date = format.parse(comment.getCreated());
                String timeLong = DateUtils.compressData(new Date().getTime(), date.getTime());
                if(timeLong != null) {
                    if (timeLong.contains("天前")) {
                        String times = String.valueOf(timeLong.substring(0, timeLong.indexOf("天")));
                        int timean = Integer.parseInt(times.trim());
                        if (timean > 7) {
                            timeLong = comment.getCreated();
                        }
                    }
                }
                time.setText(timeLong);
            } catch (Exception e) {
                e.printStackTrace();
            }

            content.setText(comment.getContent());//设置评论内容
            contentPraise.setText(comment.getCountPraise() + "");
            // The listener captures this row's comment and receives the clicked view, so the count
            // updated later is the one the user tapped.
            contentPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MyAsyncTask(comment, (TextView) v).execute();
                }
            });

        }

        return convertView;
    }


     /*
     * 登陆用户显示头像
     * */

    public void showUserPhoto(NewUIRoundImageView photoView) {

        // Does nothing unless logged in. The photo URL comes from the user_info preferences under
        // userPhoto, and a missing key yields an empty string, which refreshUserPhoto turns into
        // the default picture.
        if(ReaderApplication.isLogin) {

            sp = activity.getSharedPreferences("user_info", Activity.MODE_PRIVATE);

            if (sp != null) {
                String photo = sp.getString("userPhoto", "");
                refreshUserPhoto(photo, photoView);
                return;
            }
        }

    }

    /*
     * 刷新用户头像
     * */

    public void refreshUserPhoto(String photo, NewUIRoundImageView photoView) {

        if (photoView != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Null or blank URLs get the bundled default image; otherwise ImageLoader loads the
            // URL into the view. Center-crop is applied in both cases.
            if (photo == null || StringUtils.isBlank(photo)) {
                photoView.setImageResource(R.drawable.userphoto);
            } else {
                imageLoader.displayImage(photo, photoView, null, null);
            }
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }


    /**
     * 设置评论列表数据
     *
     * @param data 评论列表数据
     */
    public void setData(ArrayList<Comment> data) {

        // Only the reference is replaced. Rows change only after the caller invokes
        // notifyDataSetChanged, as the fragment does right after this call.
        newComments = data;
    }

    /**
     * 设置评论列表数量
     *
     * @param commentCount 评论列表数量
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }


    // 评论点击点赞后给后台发送方法
    class MyAsyncTask extends AsyncTask<Void, Void, String> {
        private Comment comment;
        private TextView counterView;


        /**
         * Holds the comment to like and the count view to update when the reply arrives;
         * onPostExecute tolerates a null view.
         */
        public MyAsyncTask(Comment comment, TextView counterView) {
            this.comment = comment;
            this.counterView = counterView;
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpUtils httpUtils = new HttpUtils();
            // 点赞链接
            StringBuffer urlBuf = new StringBuffer();
            // Builds the GET URL as commentServer + "great?commentId=" + id; for example, id 42
            // yields ...great?commentId=42. The reply body is handed to onPostExecute on the main
            // thread.
            urlBuf.append(readApp.commentServer + "great");

            // 跟帖ID
            urlBuf.append("?").append("commentId=").append(comment.getId());

            String realUrl = urlBuf.toString();
            return httpUtils.doRequestGet2(realUrl);

        }

        @Override
        protected void onPostExecute(String result) {
            // Success is only the exact body 更新成功. A blank or any other reply ends in the toast
            // and leaves the count unchanged.
            if (!StringUtils.isBlank(result) && result.equals("更新成功") ) {

                // The bean itself is incremented, for example from 5 to 6, so a later getView of
                // this row shows the new count. The updated bean is then saved via
                // commentDBHelper.create.
                int praiseCount = comment.getCountPraise();
                praiseCount += 1;
                comment.setCountPraise(praiseCount);

                if (counterView != null) {
                    counterView.setText(praiseCount + "");//点赞之后，立即更新UI界面
                }

                commentDBHelper.create(comment);

            } else {
                Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
