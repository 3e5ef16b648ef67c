/*
 * Base activity that the app's screens extend. onCreate stores the application context and
 * ReaderApplication, builds a half-transparent black mask that the application applies when night
 * mode is on, and sets the slide-in transition. onResume and onStop report to the application. The
 * remaining methods are helpers for subclasses: title-bar setup, toasts, media path and thumbnail
 * lookups, confirm dialogs, resource ids, the device id, and posting task events to the server.
 * Share results from the share SDK go through OneKeyShareCallback, which passes them to UIHandler
 * and shows the outcome in handleMessage.
 */
package com.galvovex.petroleummews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.mobile.common.DialogUtils;
import android.provider.MediaStore;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.util.TaskSubmitUtil;
import com.galvovex.petroleummews.view.TabBarView;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseActivity extends Activity {

    private String TAG = "BaseActivity";
    /**
     * Points at this activity from onCreate until onDestroy, after which it is null.
     */
    protected Activity instance;

    protected View maskView;
    protected ReaderApplication readApp = null;
    protected SharedPreferences readerMsg;
    protected TabBarView mTabBarView = null;
    protected Context mContext;
    protected final int per=4;
    protected LinearLayout layout=null;
    protected ArrayList<HashMap<String, String>> mainColumnData = new ArrayList<HashMap<String, String>>();

    protected Button titleRefreshBtn;
    protected View titleBackBtn;//返回按钮
    protected ImageButton titleSubmitBtn;//提交按钮
    protected ImageButton webnav_left;
    protected ImageButton webnav_right;
    protected TextView titleNameView;//标题
    protected View titleView;
    protected View titleProgressView;
    protected HorizontalScrollView horizontalview;
    protected int itemWidth= 0;
    protected int titleCount = 0;
    protected int leftLastX = 0;// 左侧栏拖动时最后停留的位置
    protected int touchLastX = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context, not the activity; the toasts in taskSubmit use it.
        mContext = getApplicationContext();
        instance = this;

        if (null == readApp) {
            readApp = (ReaderApplication) getApplication();
        }

        maskView = new View(this );
        maskView.setId(R.id.view_nightmode_mask);
        // ARGB 0x80000000 is black with about half opacity.
        maskView.setBackgroundColor(0x80000000);
        if (readApp.isNight) {
            readApp.nightModeOn(this,maskView);
        }

        // Called in onCreate, so the slide-left animation plays when this activity opens.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with appActivityStop in onStop, so the application sees each resume and stop of
        // its activities.
        readApp.appActivityResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        readApp.appActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    protected void setContentView(int layoutResID, int titleResourceId) {
        // Android requires window features to be requested before content is set; after
        // setContentView this call throws. The title layout can only be set with setFeatureInt
        // once the content exists.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(layoutResID);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleResourceId);
    }

    /**
     * 初始化标头
     *
     * @param title 界面标头
     */
    protected void initTitleView(String title) {
        // Needs a layout with all of these ids; the back button finishes the activity.
        titleView = findViewById(R.id.title_bar_view);
        titleNameView = (TextView) findViewById(R.id.title_view_title);
        titleBackBtn = findViewById(R.id.title_btn_back);
        titleSubmitBtn = (ImageButton) findViewById(R.id.title_btn_submit);
        titleBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });

        titleProgressView = findViewById(R.id.title_bar_progress_view);

        titleNameView.setText(title);
    }

    /**
     * This variant runs the callback on back instead of finishing, and does not look up the submit
     * button or set the title text.
     */
    protected void initTitleView(final DialogUtils.DialogCallBack callBack) {
        titleView = findViewById(R.id.title_bar_view);
        titleNameView = (TextView) findViewById(R.id.title_view_title);
        titleBackBtn = findViewById(R.id.title_btn_back);
        titleBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callBack.callBack();
            }
        });

        titleProgressView = findViewById(R.id.title_bar_progress_view);
    }

    /**
     * 时间较长的提示信息
     *
     * @param context
     * @param text
     */
    protected void makeLongText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 时间较短的提示信息
     *
     * @param context
     * @param text
     */
    protected void makeShortText(Context context, String text) {
        // Toast needs a Looper on the calling thread, so on a worker thread without one the
        // message is dropped instead of throwing.
        if (null == Looper.myLooper()) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 使用供应商提供的方法要传入Uri,返回图片的全路径
     *
     * @param photoUri
     * @return
     */
    protected String getAbsoluteImagePath(Uri photoUri) {
        String[] proj = { "_data" };
        String imagePath = "";

        Cursor cursor = getContentResolver().query(photoUri, proj, // Which
                // columns
                // to return
                null, // WHERE clause; which rows to return (all rows)
                null, // WHERE clause selection arguments (none)
                null); // Order-by clause (ascending by name)

        if (cursor != null) {
            // Without a "_data" column the path stays "".
            int column_index = cursor
                    .getColumnIndex("_data");

            // Only the first matching row is read; the path is "" when the cursor is null or has
            // no rows.
            if (column_index >= 0 && cursor.getCount() > 0 && cursor.moveToFirst()){
                imagePath = cursor.getString(column_index);
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return imagePath;
    }

    /**
     * 使用供应商提供的方法要传入Uri,返回视频的全路径
     *
     * @param videoUri
     * @return
     */
    protected String getAbsoluteVideoPath(Uri videoUri) {
        // Same lookup as getAbsoluteImagePath, applied to a video Uri.
        String[] proj = { "_data" };
        String videoPath = "";

        Cursor cursor = getContentResolver().query(videoUri, proj, // Which
                // columns
                // to
                // return
                null, // WHERE clause; which rows to return (all rows)
                null, // WHERE clause selection arguments (none)
                null);

        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndex("_data");

            if (column_index >= 0 && cursor.getCount() > 0 && cursor.moveToFirst())
                videoPath = cursor.getString(column_index);
        }

        if (cursor != null) {
            cursor.close();
        }

        return videoPath;
    }

    /**
     * 将图片加载成缩略图片
     */
    protected Bitmap loadImgThumbnail(Activity activity, Context mContext,
                                      String imgName, int kind) {
        Bitmap bitmap = null;

        Cursor cursor = null;

        try {
            String[] proj = { "_id",
                    "_display_name" };

            ContentResolver cr = activity.getContentResolver();
            // Finds images in external storage whose display name equals imgName exactly.
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    proj, "_display_name=?", new String[] { imgName }, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                // Column 0 is "_id", the first entry of the projection; only the first match is
                // used.
                int id = cursor.getInt(0);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 1 loads the thumbnail without further downscaling; kind picks
                // the thumbnail size.
                options.inSampleSize = 1;
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, id, kind,
                        options);
            }
        } catch (Exception e) {
            // Any failure is logged and the method returns null, the same as when no image
            // matches.
            Log.i(TAG, "loadImgThumbnail", e);
        } finally {
            try {
                // The cursor is closed here on every API level.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.i(TAG, "loadImgThumbnail", e);
            }
        }

        return bitmap;
    }

    /**
     * 弹出选择对话框
     *
     * @param mContext
     *            显示的对话框所在的Activity
     * @param message
     */
    protected void dialogBuilder(Activity mContext, String title,
                                 String message, final DialogUtils.DialogCallBack callBack) {

        // The parameter mContext hides the field of the same name, so the dialog is built on the
        // activity passed in.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirm dismisses first and then runs the callback; cancel only
                        // dismisses.
                        callBack.callBack();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.create().show();

    }

    public int getID(Context context, String str) {

        // Builds a fully qualified name "package:id/name"; getIdentifier returns 0 when there is
        // no such resource.
        return context.getResources().getIdentifier(
                context.getPackageName() + ":id/" + str, null, null);
    }

    public int getIDByLayout(Context context, String str) {

        return context.getResources().getIdentifier(
                context.getPackageName() + ":layout/" + str, null, null);
    }

    /**
     * 返回当前手机使用的IMEI号
     *
     * @return
     */
    public static String getIMEI(Context mContext) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Device id from TelephonyManager, which needs the phone-state permission.
        return telephonyManager.getDeviceId();
    }

    /**
     * 根据事件类型，向任务调度服务提交任务事件
     * @param eType
     */
    public void taskSubmit(int eType) {
        // Shortcut that always shows the result toast.
        taskSubmit(eType, true);
    }

    /**
     * 根据事件类型，向任务调度服务提交任务事件
     * @param eType
     * @param isDisplayResult 任务结果（获得的积分值）是否提示给用户
     */
    @SuppressWarnings("unchecked")
    public void taskSubmit(final int eType, final boolean isDisplayResult) {
        final Account act = Account.checkAccountInfo();
        // Only a logged-in account posts the event; otherwise a share (type 2) still gets a local
        // success toast and nothing is sent.
        if (act != null) {// 已登录

            // 并提交任务信息
            String url = readApp.registServer + "event";

            ArrayList<BasicNameValuePair> task = new ArrayList<BasicNameValuePair>();

            String userId = act.getUserId();
            task.add(new BasicNameValuePair("userId", userId));
            task.add(new BasicNameValuePair("eType", String.valueOf(eType)));
            task.add(new BasicNameValuePair("customerId",ReaderApplication.CustomerId));

            final String taskEventUrl = url;
            final ArrayList<BasicNameValuePair> taskEventInfo = task;

            // The form post runs in doInBackground off the UI thread; onPostExecute then runs on
            // the UI thread and shows the toast.
            new AsyncTask<Void, Void, HashMap>() {
                private final String SHARE_SUCCESS = "分享成功！";
                private final String LOGIN_SUCCESS = "登录成功！";
                private final String COMMENT_SUCCESS = "评论成功！";

                @Override
                protected HashMap doInBackground(Void... arg0) {

                    HttpUtils h = new HttpUtils();
                    return h.httpPostForm(taskEventUrl, new ArrayList<NameValuePair>(taskEventInfo));
                }

                @Override
                protected void onPostExecute(HashMap result) {

                    String title = null;
                    // Type 0 is login and type 2 is share; other types get no title.
                    if (eType == 0) {
                        title = LOGIN_SUCCESS;
                    } else if (eType == 2) {
                        title = SHARE_SUCCESS;
                    }

                    String score = "";
                    // Points are appended only on a "true" success with a positive score: type 2
                    // with score "5" shows "分享成功！+5积分", while score "0" shows just the title.
                    if (result.get("success").equals("true")) {
                        String responseScore = (String) result.get("score");// 返回的积分值
                        if (responseScore != null) {
                            int inum = Integer.valueOf(responseScore);
                            if (inum > 0) {
                                score = "+" + inum + "积分";
                            }
                        }
                    }

                    if (isDisplayResult) {
                        Toast.makeText(mContext, title + score, Toast.LENGTH_SHORT).show();
                    }
                }

            }.execute();
        }else {
            if (eType == 2) {// 分享
                if (isDisplayResult) {
                    Toast.makeText(mContext, "分享成功！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Share SDK listener for one article. Each callback packs a result code in arg1 (1 success, 2
     * error, 3 cancel), the action in arg2 and the platform in obj, then hands the message to
     * UIHandler, which calls handleMessage here.
     */
    public class OneKeyShareCallback implements PlatformActionListener, Handler.Callback {
        private String fileId;
        private String fullNodeName;

        public OneKeyShareCallback(String fileId,String fullNodeName) {
            this.fileId = fileId;
            this.fullNodeName = fullNodeName;
        }

        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {
            Message msg = new Message();
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, this);
        }

        public void onError(Platform platform, int action, Throwable t) {
            t.printStackTrace();
            Message msg = new Message();
            msg.arg1 = 2;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, this);
        }

        public void onCancel(Platform platform, int action) {
            Message msg = new Message();
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, this);
        }

        public boolean handleMessage(Message msg) {
            boolean res = false;
            Platform plat = (Platform) msg.obj;
            String text = actionToString(msg.arg2);
            switch (msg.arg1) {
                case 1: {// 成功
                    // A success records the share of this file and node before the toast is shown.
                    readApp.eventSubmitUtil.submitArticleShareEvent(fileId, fullNodeName);

                    text="分享成功";
                    Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT)
                            .show();

                    //获取平台名称
                    String shareTarget = plat.getName();
                    // A share task is submitted only when the user is logged in and the platform
                    // is one of the five listed.
                    if (ReaderApplication.isLogin) {// 已登录
                        if (Wechat.NAME.equals(shareTarget) || WechatMoments.NAME.equals(shareTarget)
                            || SinaWeibo.NAME.equals(shareTarget)
                            || QQ.NAME.equals(shareTarget) || QZone.NAME.equals(shareTarget)) {
                            readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.SHARE);
                        }
                    }

                }
                break;
                case 2: {// 失败
                    text="分享失败";
                    Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
                case 3: {// 取消
                    text="取消分享";
                    Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            }
            // Returns false in every case.
            return res;
        }
    }

    /**
     * 将分享回调中的动作编号转换为名称
     *
     * @param action
     *            the action
     * @return "UNKNOWN" if the action from callback is unknown
     */
    public static String actionToString(int action) {
        // Turns an action code into a readable name for logging; any code not listed gives
        // "UNKNOWN".
        switch (action) {
            case Platform.ACTION_AUTHORIZING:
                return "ACTION_AUTHORIZING";
            case 2:
                return "ACTION_GETTING_FRIEND_LIST";
            case 5:
                return "ACTION_SENDING_DIRECT_MESSAGE";
            case 6:
                return "ACTION_FOLLOWING_USER";
            case 7:
                return "ACTION_TIMELINE";
            case 8:
                return "ACTION_USER_INFOR";
            case Platform.ACTION_SHARE:
                return "ACTION_SHARE";
            default:
                return "UNKNOWN";
        }
    }

    public interface ColumnCallBack{
        /**
         * Receives the position of the selected column.
         */
        void callBack(int selectedPosition);
    }
}
