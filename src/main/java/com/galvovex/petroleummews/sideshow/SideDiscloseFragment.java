/*
 * Collects a tip submission (name, phone or email, subject, body and an optional photo or video)
 * and posts it to the disclosure server address held on the application object. The view starts
 * with the submit button grey and unclickable. ConfigDownThread resolves the server address from
 * stored or downloaded config, and `handler` then turns the button back on. A picked or captured
 * medium goes through onActivityResult into ImageCreateThread, which sets the shared fields
 * strUploadFile, upLoadBitmap, showBitmap and fileType; imageCreateHandler then refreshes the
 * preview on the main thread. FeedbackThread reads those same fields to choose between a bitmap,
 * file or text-only upload, and reports back through `handle`.
 */
package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.MediaUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Config;
import com.galvovex.petroleummews.common.AsyncImageLoader;
import com.galvovex.petroleummews.common.CacheUtils;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.ResChooseUtil;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SideDiscloseFragment extends BaseFragment {

    /**
     * Both mContext and activity are set to getActivity() in onCreate, so they refer to the same
     * host activity.
     */
    private Context mContext;
    private Activity activity;

    private String TAG = "SideDiscloseFragment";
    private SharedPreferences readerMsg;
    private EditText nameEditText;// 姓名
    private EditText numberEditText;// 电话
    private EditText themeEditText;// 主题
    private EditText contentEditText;// 内容
    /**
     * thumbnailView previews the attached medium. imgdeleteView is made visible by
     * imageCreateHandler and hidden again by its own click, which detaches the medium.
     */
    private ImageView thumbnailView, imgaddView, imgdeleteView, backImg;
    private ProgressDialog dialog = null;
    private Button submitBtn = null;

    private View titleProgressView;// 显示下载的ProgressBar
    private Resources res;// 引用系统资源
    private Bitmap defaultBitmap = null;// 默认图片
    /**
     * Written on worker threads by ImageCreateThread and read on the main thread by
     * imageCreateHandler, so each message must be sent only after showBitmap holds the bitmap to
     * display.
     */
    private Bitmap showBitmap;// 显示的图片
    private Bitmap bitmapDefaultVideo = null;// 默认视频图片
    /**
     * Non-null only after a camera capture (ImageCreateThread case 1); gallery and video picks set
     * it back to null.
     */
    private Bitmap upLoadBitmap = null;// 显示要上传的图片
    /**
     * Path of a picked gallery image or video. FeedbackThread treats "" or null as "no file" and
     * then falls back to upLoadBitmap or a text-only submission.
     */
    public String strUploadFile = "";// 上传文件名称
    /**
     * Filled by getIMEI in initView and used as the prefix of every uploaded file name and as an
     * upload parameter.
     */
    public String strMobileIMEI = "";// 手机串号

    private AsyncImageLoader asyncImageLoader = null;// 图片的异步加载类

    /**
     * 读取照片、照相、录像、选择图片
     */
    private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
    /**
     * Request codes passed to startActivityForResult in imageChooseItem and matched again in
     * onActivityResult to tell the result sources apart.
     */
    private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
    private static final int REQUEST_CODE_GETVIDEO_BYSDCARD = 2;
    private static final int REQUEST_CODE_GETVIDEO_BYCAMERA = 3;
    /**
     * Set in setDialog to the tel: URI that is dialled.
     */
    public Uri uri;// 拨打电话

    /**
     * Extension appended to the upload file name: "jpg" for camera shots, otherwise derived from
     * the picked file's path in onActivityResult.
     */
    public String fileType;

    private ReaderApplication readApp = null;// 全局变量

    /* 全局变量 通过频道导航传过来的 */
    private HomeSideShowView myMoveView;

    // 提交反馈成功与失败
    Handler  handle= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast toast = null;
            // FeedbackThread sends 0 on failure. The button is made clickable again so the user
            // can retry; on success the host activity is finished instead, so no second submission
            // can start.
            if (msg.what == 0) {
                submitBtn.setClickable(true);
                toast = Toast.makeText(mContext,
                        getString(R.string.disclose_submit_error),
                        Toast.LENGTH_SHORT);
                toast.show();
            } else {
                activity.finish();// 返回的时候关闭页面
                toast = Toast.makeText(mContext,
                        getString(R.string.disclose_submit_success),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        };
    };
    // 判断获取链接
 	Handler  handler = new Handler() {
 		// msg.what is ignored; ConfigDownThread sends -1. The button is enabled only if an address
 		// was actually resolved; if disclosureServer is still blank, it stays grey and
 		// unclickable.
 		public void handleMessage(android.os.Message msg) {
 			if (!StringUtils.isBlank(readApp.disclosureServer)) {
 				submitBtn.setClickable(true);// 设置显示
 				submitBtn.setTextColor(Color.BLACK);// 设置显示
 			}
 		};
 	};

     // 创建照片或者视频(根据路径)
     Handler  imageCreateHandler= new Handler() {
         @Override
         public void handleMessage(Message msg) {
             // Cases 0, 1 and 2 update the preview the same way; only ImageCreateThread decides
             // which bitmap showBitmap holds before sending.
             switch (msg.what) {
                 case 0: // 显示默认图片
                     imgdeleteView.setVisibility(View.VISIBLE);
                     thumbnailView.setImageBitmap(showBitmap);
                     break;
                 case 1: // 上传索引改为null,设置删除标志可见；显示拍的照片或者照相的照片
                     imgdeleteView.setVisibility(View.VISIBLE);
                     thumbnailView.setImageBitmap(showBitmap);
                     break;

                 case 2: // 显示视频的图片格式，并保存本地路径（地址）
                     imgdeleteView.setVisibility(View.VISIBLE);
                     thumbnailView.setImageBitmap(showBitmap);
                     break;

                 case -1:// 处理异常信息
                     // Clearing both upload fields makes a later submission text-only, so a failed
                     // load never leaves a stale attachment behind.
                     strUploadFile = "";
                     upLoadBitmap = null;
                     Toast.makeText(mContext, "获取图片出错，请重试", Toast.LENGTH_SHORT).show();
                     break;
             }
         }
     };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        activity = getActivity();
        // The application object carries the shared server addresses, background image and phone
        // number that the rest of this fragment reads.
        readApp = (ReaderApplication) activity.getApplication();
        readApp.addActivity(activity);
        asyncImageLoader = new AsyncImageLoader(mContext);
        //菜单移动
        myMoveView = getArguments().getParcelable("myMoveView");
        if( activity instanceof BaseSlidingFragmentActivity){
        	((BaseSlidingFragmentActivity)activity).getSlidingMenu().setTouchModeAbove(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.visit_baoliao, container, false);

        // 控件初始化
        initView(view);// 初始化控件
        // Must run after initView, because it uses backImg and asyncImageLoader.
        setBLBackImage();
        // 设置提交按钮不能点击，页面初始加载的时候
        submitBtn.setClickable(false);
        submitBtn.setTextColor(Color.GRAY);
        Thread configThread = new Thread(new ConfigDownThread());
        configThread.start();// 线程
        return view;
    }

    /**
     * 初始化
     */
    private void initView(View view) {
        nameEditText = (EditText) view.findViewById(R.id.BL_ET_name);
        numberEditText = (EditText) view.findViewById(R.id.BL_ET_tel);
        themeEditText = (EditText) view.findViewById(R.id.BL_ET_theme);
        contentEditText = (EditText) view.findViewById(R.id.BL_ET_content);

        //监听点击
        nameEditText.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //该句代码也想表达：点击菜单外部区域时菜单收回，其实此菜单一直是打开的，但是由于点击外部后应该收回菜单，故做此判断。
                int nowState = myMoveView.getNowState();
                if (nowState == 1 || nowState == 2){ //判断菜单栏是否显示
                    myMoveView.moveToMain(true);
                }
                // Returning false leaves the touch unconsumed, so the EditText still gets focus
                // and shows the keyboard even when this touch also closed the menu.
                return false;
            }
        });

        numberEditText.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //该句代码也想表达：点击菜单外部区域时菜单收回，其实此菜单一直是打开的，但是由于点击外部后应该收回菜单，故做此判断。
                int nowState = myMoveView.getNowState();
                if (nowState == 1 || nowState == 2){ //判断菜单栏是否显示
                    myMoveView.moveToMain(true);
                }
                return false;
            }
        });

        themeEditText.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //该句代码也想表达：点击菜单外部区域时菜单收回，其实此菜单一直是打开的，但是由于点击外部后应该收回菜单，故做此判断。
                int nowState = myMoveView.getNowState();
                if (nowState == 1 || nowState == 2){ //判断菜单栏是否显示
                    myMoveView.moveToMain(true);
                }
                return false;
            }
        });

        contentEditText.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //该句代码也想表达：点击菜单外部区域时菜单收回，其实此菜单一直是打开的，但是由于点击外部后应该收回菜单，故做此判断。
                int nowState = myMoveView.getNowState();
                if (nowState == 1 || nowState == 2){ //判断菜单栏是否显示
                    myMoveView.moveToMain(true);
                }
                return false;
            }
        });

        thumbnailView = (ImageView) view.findViewById(R.id.BL_img_vido);
        imgaddView = (ImageView) view.findViewById(R.id.BL_img_sel);
        imgdeleteView = (ImageView) view.findViewById(R.id.BL_img_del);
        backImg = (ImageView) view.findViewById(R.id.img_back_BL);
        // Read once here; FeedbackThread later uses the stored value for file names and
        // parameters.
        strMobileIMEI = getIMEI(mContext);
        submitBtn = (Button) view.findViewById(R.id.BL_btn_sub);
        submitBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                //该句代码也想表达：点击菜单外部区域时菜单收回，其实此菜单一直是打开的，但是由于点击外部后应该收回菜单，故做此判断。
                int nowState = myMoveView.getNowState();
                // When the menu is in state 1 or 2, the tap only closes it; the form is submitted
                // only by a tap made while the menu is in neither state.
                if (nowState == 1 || nowState == 2){ //判断菜单栏是否显示
                    myMoveView.moveToMain(true);
                }else{
                    if (!submitCheck()) {// 数据检测
                        return;
                    }
                    // Prevents a second submission while one is running. It is made clickable
                    // again only by `handle` on failure.
                    submitBtn.setClickable(false);
                    // getMap reads the EditTexts here on the main thread, so the worker thread
                    // never touches views.
                    Thread feedbackthread = new Thread(new FeedbackThread(
                            getMap()));
                    feedbackthread.start();// 开始多线程
                }
            }
        });

        //点击部分布局，关闭菜单
        LinearLayout linearlayout = (LinearLayout) view.findViewById(R.id.baoliao_ll);
        linearlayout.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                //该句代码也想表达：点击菜单外部区域时菜单收回，其实此菜单一直是打开的，但是由于点击外部后应该收回菜单，故做此判断。
                int nowState = myMoveView.getNowState();
                if (nowState == 1 || nowState == 2){ //判断菜单栏是否显示
                    myMoveView.moveToMain(true);
                }
            }
        });



        res = getResources();
        // Decoded once per view: bitmapDefaultVideo stands in as the preview for any picked video,
        // and defaultBitmap is restored when the attachment is deleted.
        bitmapDefaultVideo = BitmapFactory.decodeResource(res,
                R.drawable.movie_player);// 视频初始
        defaultBitmap = BitmapFactory.decodeResource(res,
                R.drawable.bl_default_img);// 默认加号初始

        imgaddView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position of each entry is the `which` index handled in imageChooseItem: 0
                // gallery image, 1 camera, 2 video.
                String[] mItems = new String[]{"手机相册", "手机照相", "手机视频"};
                imageChooseItem(mItems);// 选择图片
            }
        });
        imgdeleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                thumbnailView.setImageBitmap(defaultBitmap);// 显示默认图片
                imgdeleteView.setVisibility(View.GONE);// 删除标志不可见
                // Clearing both fields makes FeedbackThread take the text-only branch.
                strUploadFile = "";
                upLoadBitmap = null;
            }
        });
    }

    /**
     * 上传数据封装
     */
    private ArrayList<NameValuePair> getMap() {
        // Builds the form parameters in a fixed order. Each user field passes through
        // StringUtils.StringToString, and email is always sent with an empty input.
        ArrayList<NameValuePair> map = new ArrayList<NameValuePair>();

        String param1 = StringUtils.StringToString(nameEditText.getText()
                .toString());
        map.add(new BasicNameValuePair("userName", param1));

        String param2 = StringUtils.StringToString(numberEditText.getText()
                .toString());
        map.add(new BasicNameValuePair("phoneNumber", param2));

        String param3 = StringUtils.StringToString("");
        map.add(new BasicNameValuePair("email", param3));

        String param4 = StringUtils.StringToString(themeEditText.getText()
                .toString());
        map.add(new BasicNameValuePair("title", param4));

        String param5 = StringUtils.StringToString(contentEditText.getText()
                .toString());
        map.add(new BasicNameValuePair("content", param5));

        // customerId and siteId come from static values on ReaderApplication rather than from the
        // form.
        String param6 = ReaderApplication.CustomerId;
        map.add(new BasicNameValuePair("customerId", param6));

        String param7 = String.valueOf(ReaderApplication.siteid);
        map.add(new BasicNameValuePair("siteId", param7));

        // The app name from resources is sent as sourceDevice, and informType is the constant "1".
        String param8 = mContext.getString(R.string.app_name);
        map.add(new BasicNameValuePair("sourceDevice", param8));

        String param9 = "1";
        map.add(new BasicNameValuePair("informType", param9));

        return map;
    }

    /**
     * 多线程的定义
     */
    class FeedbackThread implements Runnable {
        /**
         * Holds the parameters built by getMap on the main thread. The attachment fields are read
         * from the outer fragment when run executes.
         */
        ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();

        public FeedbackThread(ArrayList<NameValuePair> info) {
            this.info = info;
        }

        @Override
        public void run() {
            boolean isSubFeedable;
            // The "".equals check comes first, so a null strUploadFile does not throw. Camera
            // captures set strUploadFile to null and fill upLoadBitmap, so they take the bitmap
            // branch; gallery images and videos set a path and take subBLInfo2 below.
            if ("".equals(strUploadFile) || strUploadFile == null) {// 用upLoadBitmap
                if (upLoadBitmap != null) {//图片
                    // For example, IMEI digits followed by the currentTimeMillis digits and ".jpg"
                    // gives the name of a camera shot.
                    String strFileName = strMobileIMEI
                            + String.valueOf(System.currentTimeMillis());// 上传图片的名称
                    strFileName += "." + fileType;// 加上.+fileType（图片后缀），如：2345233232432.jpg
                    isSubFeedable = ReaderHelper.subBLInfo(
                            readApp.disclosureServer, readApp.uploadServer,
                            info, "", upLoadBitmap, strFileName, strMobileIMEI);
                } else {// 文字
                    // With no attachment, null is passed as the bitmap and "0" as the file name.
                    isSubFeedable = ReaderHelper.subBLInfo(
                            readApp.disclosureServer, readApp.uploadServer,
                            info, "", null, "0", strMobileIMEI);
                }
            } else {// 上传文件
                String strFileName = strMobileIMEI
                        + String.valueOf(System.currentTimeMillis());// 上传文件的名称
                strFileName += "." + fileType;
                // The path itself goes to subBLInfo2, with the generated name carrying the picked
                // file's extension.
                isSubFeedable = ReaderHelper.subBLInfo2(
                        readApp.disclosureServer, readApp.uploadServer, info,
                        strUploadFile, null, strFileName, strMobileIMEI);
            }

            // The result is posted to `handle` so the toast, button and finish() run on the thread
            // that created the fragment.
            if (!isSubFeedable) {// 提交失败
                handle.sendEmptyMessage(0);
            } else
                handle.sendEmptyMessage(1);

        }
    }

    // 多线程 -- 当上、下kill应用在首次从服务器获取配置文件并保存至本地
    class ConfigDownThread implements Runnable {
        @Override
        public void run() {
            // The lookup runs only while no address is known. Stored config is tried first; only
            // if none is stored and the network is up is the global config downloaded, saved to
            // the store place and read back.
            if (StringUtils.isBlank(readApp.disclosureServer)) {// 判断（全局变量）是否有配置文件
                Config config = ReaderHelper.getGlobalInterface(mContext,FileUtils.getStorePlace());// 获取配置文件
                if (InfoHelper.checkNetWork(mContext) && config == null) {// 检测网络
                    ReaderHelper.globalInterfaceServerConfig(mContext,
                            getString(R.string.app_global_address),FileUtils.getStorePlace());
                    Config config_global_tp = ReaderHelper
                            .getGlobalInterface(mContext,FileUtils.getStorePlace());
                    if (config_global_tp != null) {
                        readApp.disclosureServer = config_global_tp.getDisclosureInterface();
                    }
                } else if (config != null) {// 有配置则读取并赋值到readApp.disclosureServer
                    readApp.disclosureServer = config.getDisclosureInterface();
                }
            }
            // Sent whether or not an address was found, so `handler` alone decides if the button
            // becomes usable.
            handler.sendEmptyMessage(-1);// 通知检查爆料接口地址
        }
    }

    // 获取手机IMEI
    public String getIMEI(Context context) {
        // TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission and can return null
        // on devices without a telephony id.
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getDeviceId(); //可以获取IMEI
    }

    // 判断文件类型
    public String getUploadType(String strType) {
        // Maps a lower-case video extension to a type code, e.g. "mp4" gives "6" and "3g2" gives
        // "9". The comparison is case-sensitive, so "MP4" or any other value yields "".
        String strReturnType = "";
        if (strType.equals("m4v")) {
            strReturnType = "5";
        } else if (strType.equals("mp4")) {
            strReturnType = "6";
        } else if (strType.equals("mov")) {
            strReturnType = "7";
        } else if (strType.equals("3gp")) {
            strReturnType = "8";
        } else if (strType.equals("3g2")) {
            strReturnType = "9";
        }
        return strReturnType;
    }

    // 检测电话或内容是否有填写
    private boolean isTextFill() {
        // Returns false only when both the phone and content fields are blank; one filled field is
        // enough.
        if (StringUtils.isBlank(numberEditText.getText().toString())
                && StringUtils.isBlank(contentEditText
                .getText().toString())) {
            return false;
        }
        return true;
    }

    /**
     * 手机的正确性 。失败或成功调用
     */
    private boolean submitCheck() {
        String Fanwei = "^([0-9|-])+$";// 数字和减号
        String Regex = "^[a-z0-9A-Z]+([-|\\.][a-z0-9A-Z]+)*[-|\\.]?@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";// 邮箱验证
        // The checks run in order (phone blank, content blank, phone format), and only the first
        // failing one shows a toast.
        if (StringUtils.isBlank(numberEditText.getText()
                .toString())) {// 电话、内容验证是否为空
            Toast toast = Toast.makeText(mContext,
                    getString(R.string.disclose_check_number),
                    Toast.LENGTH_SHORT);
            toast.show();
        } else if (StringUtils.isBlank(contentEditText
                .getText().toString())) {// 内容
            Toast toast = Toast.makeText(mContext,
                    getString(R.string.disclose_check_content),
                    Toast.LENGTH_SHORT);
            toast.show();
        } else if (!StringUtils.isBlank(numberEditText.getText()
                .toString())) {// 电话不为空的情况，或邮箱地址正确性
            String number = numberEditText.getEditableText()
                    .toString();// 获取电话
            Pattern pattern = Pattern.compile(Fanwei);// 电话正则表达式匹配
            Pattern pattern2 = Pattern.compile(Regex,
                    Pattern.CASE_INSENSITIVE);// 邮箱地址正则表达式匹配
            Matcher matcher = pattern.matcher(number);
            Matcher matcher2 = pattern2.matcher(number);
            if (matcher.matches() || matcher2.matches()) {
                return true;
            } else {// 电话、邮箱不正确
                Toast toast = Toast.makeText(mContext,
                        getString(R.string.disclose_check_number_type),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        // Reached after any toast, so every rejected form returns false and FeedbackThread is not
        // started.
        return false;
    }

    /**
     * 选择条目
     */
    public void imageChooseItem(CharSequence[] items) {
        // `which` is the index into the items array built in imgaddView's click handler.
        ResChooseUtil.resourceChoose(activity, "增加素材", items, new ResChooseUtil.CallBack() {
            @Override
            public void doSomeThing(int which) {
                switch (which) {//判断进行调用
                    case 1://手机相机
                        Intent intentFromAlbum = new Intent("android.media.action.IMAGE_CAPTURE");
                        startActivityForResult(intentFromAlbum,REQUEST_CODE_GETIMAGE_BYCAMERA);
                        break;
                    case 0://手机相册
                        Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);// 选择本地图片
                        intentFromGallery.setType("image/*"); // 设置文件类型
                        startActivityForResult(intentFromGallery,REQUEST_CODE_GETIMAGE_BYSDCARD);
                        break;
                    case 2://手机视频
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("video/*");
                        // Wrapping the intent in a chooser with an empty title makes the system
                        // list every app that can supply a video.
                        intent = Intent.createChooser(intent, "");
                        startActivityForResult(intent, REQUEST_CODE_GETVIDEO_BYSDCARD);
                        break;
                }
            }
        });
    }

    /**
     * 如果发送照片 / 视频 / 照相 则显示对应的图片
     */
    protected Bitmap loadImgThumbnail(Activity activity, Context con,
                                      String imgName, int kind) {
        Bitmap bitmap = null;
        String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = null;
        try {
            ContentResolver cr = activity.getContentResolver();
            cursor = cr.query(

                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                    MediaStore.Images.Media.DISPLAY_NAME + "=?",
                    new String[]{imgName}, null);
            // If several images share the display name, only the first row returned is used.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 1 decodes the thumbnail without further downscaling.
                    options.inSampleSize = 1;
                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr,
                            cursor.getInt(0), kind, options);
                }
            }
        } catch (Exception e) {
            Log.i("BaseActivity", "loadImgThumbnail", e);
        } finally {
            try {
                // The cursor is closed in finally, so it is released even when the query or
                // decoding throws.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.i("BaseActivity", "loadImgThumbnail", e);
            }
        }
        return bitmap;
    }

    // 设置首页显示背景图片
    public void setBLBackImage() {
        // The background image and its tap-to-call action need both disclosureBackImage and
        // disclosurePhone to be non-empty; otherwise backImg is hidden entirely.
        if (readApp.disclosureBackImage == null
                || readApp.disclosureBackImage.equals("")
                || readApp.disclosurePhone == null
                || readApp.disclosurePhone.equals("")) {
            backImg.setVisibility(View.GONE);
            Log.i(TAG, "没有背景图片");
        } else {
            Log.i(TAG, "有背景图片");
            backImg.setFocusable(true);
            // A non-null return from loadDrawable is shown at once. The callback covers a drawable
            // that arrives later and also writes it to the cache.
            Drawable draw = asyncImageLoader.loadDrawable(-1, -1,
                    "discloseBackImage", readApp.disclosureBackImage,
                    new AsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable,
                                                String imageUrl) {
                            if (imageDrawable != null) {
                                backImg.setVisibility(View.VISIBLE);
                                backImg.setBackgroundDrawable(imageDrawable);
                                CacheUtils.saveDrawable(mContext, res, -1, -1,
                                        imageUrl, imageDrawable);
                            }
                        }
                    });
            if (null != draw) {
                backImg.setVisibility(View.VISIBLE);
                backImg.setBackgroundDrawable(draw);
            }
            // Tapping the background opens setDialog, which offers to call disclosurePhone.
            backImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDialog();
                }
            });
        }
    }

    /**
     * Shows the configured phone number. "Call" dials it directly with ACTION_CALL, which needs
     * the CALL_PHONE permission, and "Cancel" only dismisses the dialog.
     */
    public void setDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(readApp.disclosurePhone);
        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                uri = Uri.parse("tel:" + readApp.disclosurePhone);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * onActivityResult 获取图片
     */
    public void onActivityResult(final int requestCode, int resultCode,
                                 Intent data) {
        // A cancelled pick or a result without data changes nothing, so any attachment already
        // chosen stays in place.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {// 照相、本地、视频判断
            case REQUEST_CODE_GETIMAGE_BYCAMERA:// 照相

                // Without EXTRA_OUTPUT, IMAGE_CAPTURE returns only a small preview bitmap under
                // the "data" extra, and that bitmap is what gets uploaded.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                if (bitmap != null) {
                    fileType = "jpg";
                    createImgVideo(1, "", bitmap);
                } else {
                    Toast.makeText(mContext, "请重新启动照相机", Toast.LENGTH_SHORT).show();
                }
                break;

            case REQUEST_CODE_GETVIDEO_BYSDCARD:// 本地视频
                // An empty path from getAbsoluteVideoPath is caught by ImageCreateThread case 2,
                // which reports -1.
                String pathVideo = getAbsoluteVideoPath(data.getData());
                fileType = FileUtils.getFileFormat(pathVideo);
                createImgVideo(2, pathVideo, null);
                break;

            case REQUEST_CODE_GETIMAGE_BYSDCARD:// 本地图片
                String path = getAbsoluteImagePath(data.getData());
                fileType = FileUtils.getFileFormat(path);
                String type = MediaUtils.getContentType(fileType);
                if (!"photo".equals(type)) {
                    Toast.makeText(mContext, "请选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                createImgVideo(0, path, null);
                break;
        }
    }

    /**
     * 调用上传（放到多线程里面去） 照片 / 视频 / 选择图片 / //回调显示图片
     */
    public void createImgVideo(int intNum, String strFilePath,
                               Bitmap bitmapObj) {
        // intNum selects the ImageCreateThread branch: 0 gallery image by path, 1 camera bitmap, 2
        // video by path.
        Thread imageThread = new Thread(new ImageCreateThread(intNum,
                strFilePath, bitmapObj));
        imageThread.start();// 多线程
    }

    class ImageCreateThread implements Runnable {

        private int handleObj = 0;// 控制显示路径
        private String strFilePath = "";// 控制显示的路径

        public ImageCreateThread(int intNum, String strPath, Bitmap bitmap) {
            this.handleObj = intNum;// imageCreateHandler
            this.strFilePath = strPath;// 显示的路径
            // showBitmap is assigned on the calling thread, before the worker starts, so case 1
            // finds the camera bitmap already in place. For cases 0 and 2 it is replaced in run.
            showBitmap = bitmap;// 回调显示的图片
        }

        @Override
        public void run() {
            switch (handleObj) {
                // The MINI_KIND thumbnail is found by file name only. A miss clears the attachment
                // through -1; a hit records the path and drops any earlier camera bitmap.
                case 0: // 第一种处理方式：处理图片（反正处理视频传递的数字是2）
                    showBitmap = loadImgThumbnail(activity, mContext,
                            FileUtils.getFileName(strFilePath), 1);// 缩略图
                    if (showBitmap == null) {
                        imageCreateHandler.sendEmptyMessage(-1);
                    } else {
                        imageCreateHandler.sendEmptyMessage(0);// 调用图片显示
                        strUploadFile = strFilePath;// 上传文件（路径+名称）
                        upLoadBitmap = null;
                    }
                    break;
                case 1: // 上传索引改为null,设置删除标志可见；回调的图片showBitmap
                    // The captured bitmap becomes the upload payload. strUploadFile is set to null
                    // so FeedbackThread takes the bitmap branch.
                    upLoadBitmap = showBitmap;
                    strUploadFile = null;
                    imageCreateHandler.sendEmptyMessage(1);
                    break;
                case 2:
                    // Videos get the fixed movie-player bitmap as a preview instead of a real
                    // frame, and their path becomes the upload file.
                    if (strFilePath.length() > 0) {// 显示视频的图片格式，并保存本地路径（地址）
                        strUploadFile = strFilePath;// 上传文件（路径名称）
                        showBitmap = bitmapDefaultVideo;
                        upLoadBitmap = null;
                        imageCreateHandler.sendEmptyMessage(2);// //显示视频图片
                    } else {// 手机下载有问题，或者打开文件路径出现问题
                        imageCreateHandler.sendEmptyMessage(-1);
                    }
                    break;
            }
        }
    }

    /**
     * 根据图片的URI来获取图片的绝对路径
     * 判断是图片还是视频类型
     */
    protected String getAbsoluteImagePath(Uri uri) {
        // Resolves a content URI to its file path through the DATA column. Returns "" when the
        // query gives no cursor, the column is absent or there are no rows.
        String imagePath = "";
        String[] proj = {MediaStore.Images.Media.DATA};// DATA:媒体数据文件的路径
        Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index >= 0 && cursor.getCount() > 0 && cursor.moveToFirst()) {
                imagePath = cursor.getString(column_index);
            }
        }
        return imagePath;
    }

    /**
     * 根据视频的URI来获取图片的绝对路径
     */
    protected String getAbsoluteVideoPath(Uri uri) {
        // Uses the Images DATA column for video URIs as well. DATA is the shared MediaColumns
        // column name, so the same projection works for both media types.
        String imagePath = "";
        String[] proj = {MediaStore.Images.Media.DATA};// DATA:媒体数据文件的路径
        Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index >= 0 && cursor.getCount() > 0 && cursor.moveToFirst()) {
                imagePath = cursor.getString(column_index);
            }
        }
        return imagePath;
    }
}
