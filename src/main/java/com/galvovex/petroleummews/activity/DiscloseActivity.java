/*
 * Collects a tip-off form (name, contact phone or email, title, body, plus an optional photo or
 * video) and posts it to the disclosure server address kept on ReaderApplication. On start,
 * ConfigDownThread resolves that address in the background, and handler unlocks the submit button
 * only once the address is non-blank. Attachments go from the chooser dialog to onActivityResult
 * and then to ImageCreateThread, which fills the shared fields showBitmap, upLoadBitmap,
 * strUploadFile and fileType and signals imageCreateHandler to update the thumbnail on the main
 * thread. Submitting validates the form, shows a progress dialog and runs FeedbackThread, whose
 * result reaches handle; handle closes the dialog and either shows an error toast or finishes the
 * screen.
 */
package com.galvovex.petroleummews.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.MediaUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Config;
import com.galvovex.petroleummews.common.AsyncImageLoader;
import com.galvovex.petroleummews.common.CacheUtils;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.ResChooseUtil;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 爆料界面
 *
 */
public class DiscloseActivity extends BaseActivity {

    /**
     * Application context set in onCreate; used for toasts, resource strings, the image loader and
     * config reads.
     */
    private Context mContext = null;

    /**
     * Progress dialog shown by the submit click and dismissed in handle; it stays null until the
     * first submit.
     */
    private ProgressDialog dialog = null;

    private Button submitBtn = null;

    private EditText nameEditText;
    private EditText numberEditText;
    private EditText themeEditText;
    private EditText contentEditText;

    /**
     * Placeholder put back into thumbnailView when the attachment is deleted.
     */
    private Bitmap defaultBitmap = null;
    /**
     * Stands in as the thumbnail for any picked video, because no frame is decoded from the file.
     */
    private Bitmap bitmapDefaultVideo = null;
    /**
     * Camera shot to upload as a bitmap; ImageCreateThread sets it only for camera shots and
     * clears it for file attachments.
     */
    private Bitmap upLoadBitmap = null;
    /**
     * Bitmap for the thumbnail, written by ImageCreateThread on a worker thread and read by
     * imageCreateHandler on the main thread.
     */
    private Bitmap showBitmap;

    private ImageView thumbnailView, imgaddView, imgdeleteView;

    /**
     * Set to the tel: URI just before the call intent is started in setDialog.
     */
    public Uri uri;

    /**
     * Path of a picked image or video to upload from storage; "" means no file. Camera shots set
     * it to null, and FeedbackThread treats null the same as "".
     */
    public String strUploadFile = "";

    /**
     * Read once in initView; it prefixes upload file names and is passed to every upload call.
     */
    public String strMobileIMEI = "";

    private ImageView backImg = null;

    private Resources res;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
    private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
    private static final int REQUEST_CODE_GETVIDEO_BYSDCARD = 2;
    private static final int REQUEST_CODE_GETVIDEO_BYCAMERA = 3;

    /**
     * Extension of the picked file, or "jpg" for camera shots; it becomes the suffix of the upload
     * file name.
     */
    public String fileType;

    private static final String TAG = "DiscloseActivity";

    // 从缓存中读取或网络下载背景图片
    private AsyncImageLoader asyncImageLoader = null;

    /**
     * True when hosted in a parent activity whose class name contains "AndroidReader"; the own
     * title bar is then neither set up nor touched.
     */
    private boolean bFromAndroidRead = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A standalone launch has no parent, so the flag keeps its default false.
        if(this.getParent()!=null){
            if(this.getParent().getClass().getName().indexOf("AndroidReader")!=-1){
                bFromAndroidRead=true;
            }else{
                bFromAndroidRead=false;
            }
        }
        if(bFromAndroidRead){
            setContentView(R.layout.visit_baoliao);
        }else{
            // Standalone screens use the overload that also takes a title layout; initTitleView
            // and titleProgressView below depend on it.
            setContentView(R.layout.visit_baoliao,R.layout.title_back_progress);
        }

        instance = this;
        mContext = this.getApplicationContext();
        readApp = (ReaderApplication) this.getApplication();
        // 添加activity到activity数组
        readApp.addActivity(instance);
        if(!bFromAndroidRead){
            // The title back button follows the same rule as the hardware back key in onKeyDown:
            // ask first if phone or content has text, otherwise close at once.
            initTitleView(new DialogUtils.DialogCallBack() {
                @Override
                public void callBack() {
                    if (isTextFill()) {// 已填写内容，弹出确认对话框
                        dialog();
                    } else {// 尚未填写，直接返回
                        finish();
                    }
                }
            });
            titleNameView.setText(this.getString(R.string.more_disclose));
            // The title spinner stays visible until handler sees a resolved server address.
            titleProgressView.setVisibility(View.VISIBLE);
        }
        // 创建异步加载图片类
        asyncImageLoader = new AsyncImageLoader(mContext);

        initView();

        // 设置爆料界面的背景图片
        setBLBackImage();

        // Submit stays grey and unclickable until ConfigDownThread has resolved
        // readApp.disclosureServer and handler turns it back on.
        submitBtn.setClickable(false);
        submitBtn.setTextColor(Color.GRAY);
        new Thread(new ConfigDownThread()).start();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The onPause/onResume pair brackets the MobclickAgent session for this screen.
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void initView() {
        nameEditText = (EditText) findViewById(R.id.BL_ET_name);
        numberEditText = (EditText) findViewById(R.id.BL_ET_tel);
        themeEditText = (EditText) findViewById(R.id.BL_ET_theme);
        contentEditText = (EditText) findViewById(R.id.BL_ET_content);
        thumbnailView = (ImageView) findViewById(R.id.BL_img_vido);
        imgaddView = (ImageView) findViewById(R.id.BL_img_sel);
        imgdeleteView = (ImageView) findViewById(R.id.BL_img_del);

        backImg = (ImageView) findViewById(R.id.img_back_BL);

        strMobileIMEI = getIMEI(mContext);

        submitBtn = (Button) findViewById(R.id.BL_btn_sub);
        submitBtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // submitCheck shows its own toast on failure, so the click just stops here.
                if (!submitCheck()) {
                    return;
                }
                // Indeterminate and cancelable; handle dismisses it when FeedbackThread reports
                // back.
                dialog = ProgressDialog.show(DiscloseActivity.this, "",
                        getString(R.string.submiting), true, true);
                // getMap runs here on the main thread, so the EditText values are read before the
                // worker starts.
                new Thread(new FeedbackThread(getMap())).start();
            }
        });

        res = getResources();
        bitmapDefaultVideo = BitmapFactory.decodeResource(res,
                R.drawable.movie_player);
        defaultBitmap = BitmapFactory.decodeResource(res,
                R.drawable.bl_default_img);

        imgaddView.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // The item order matters: indexes 0 to 2 are the ids that imageChooseItem switches
                // on.
                CharSequence[] items = new CharSequence[3];
                items[0] = "手机相册";
                items[1] = "手机照相";
                items[2] = "手机视频";

                imageChooseItem(items);
            }
        });

        imgdeleteView.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Clears both attachment sources, so a later submit sends text only.
                thumbnailView.setImageBitmap(defaultBitmap);
                imgdeleteView.setVisibility(View.GONE);
                strUploadFile = "";
                upLoadBitmap = null;
            }
        });
    }

    public void imageChooseItem(CharSequence[] items) {
        ResChooseUtil.resourceChoose(instance, "增加素材", items,
                new ResChooseUtil.CallBack() {
                    @Override
                    public void doSomeThing(int id) {
                        Intent intent;
                        // Ids 0, 1 and 2 match items[0..2] as built in initView: gallery, camera
                        // and video.
                        switch (id) {
                            case 0:/* 手机相册 */
                                intent = new Intent(
                                        Intent.ACTION_PICK,
                                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent,
                                        REQUEST_CODE_GETIMAGE_BYSDCARD);
                                break;
                            case 1:/* 手机照相 */
                                // Without an output URI the camera returns only a small bitmap in
                                // the "data" extra, which onActivityResult reads.
                                intent = new Intent(
                                        "android.media.action.IMAGE_CAPTURE");
                                startActivityForResult(intent,
                                        REQUEST_CODE_GETIMAGE_BYCAMERA);
                                break;
                            case 2:/* 手机视频 */
                                intent = new Intent("android.intent.action.GET_CONTENT");
                                intent.setType("video/*");
                                Intent wrapperIntent = Intent.createChooser(intent, "");
                                startActivityForResult(wrapperIntent, REQUEST_CODE_GETVIDEO_BYSDCARD);
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled picks or empty results leave the current attachment unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_GETIMAGE_BYSDCARD:// 手机相册

                    String selectedImagePath = getAbsoluteImagePath(data.getData());

                    // 得到文件的格式
                    fileType = FileUtils.getFileFormat(selectedImagePath);

                    // 判断选中的是否为多媒体图片（不包括m4v,mpg等格式视频）
                    String strMediaType = MediaUtils.getContentType(fileType);
                    // Only extensions that MediaUtils classifies as "photo" pass; for example, a
                    // gallery pick ending in ".mp4" shows a toast and keeps the previous
                    // attachment.
                    if (!("photo".equals(strMediaType))) {
                        String strAlertMessage = "请选择图片";
                        Toast.makeText(mContext, strAlertMessage,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    createImgVideo(0, selectedImagePath, null);

                    break;
                case REQUEST_CODE_GETIMAGE_BYCAMERA:// 手机照相
                    Bundle extras = data.getExtras();
                    Bitmap bm = null;
                    if (extras != null) {
                        bm = (Bitmap) extras.get("data");
                    }
                    if (bm != null) {
                        // A camera bitmap has no file, so the extension is fixed to jpg for the
                        // upload name.
                        fileType = "jpg";
                        createImgVideo(1, "", bm);
                    } else {
                        Toast.makeText(mContext, "请重新启动照相机", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;

                case REQUEST_CODE_GETVIDEO_BYSDCARD:// 手机视频
                    // Videos are not type-checked; whatever extension the path has becomes
                    // fileType.
                    String selectedVideoPath = getAbsoluteVideoPath(data.getData());
                    fileType = FileUtils.getFileFormat(selectedVideoPath);

                    createImgVideo(2, selectedVideoPath, null);

                    break;

                default:
                    break;
            }

        } else {

            return;
        }
    }

    /**
     * 生成图像预览缩略图或视频截图
     * @param handleType:0---获取已选择图像,1---获取相机拍下图像,2---获取已选择的视频
     * @param strFilePath:已选择的图像/视频文件路径
     * @param bitmap:相机拍下的图像
     */
    public void createImgVideo(int handleType, String strFilePath, Bitmap bitmap) {
        // The work runs off the main thread, and its results come back through imageCreateHandler.
        new Thread(new ImageCreateThread(handleType, strFilePath, bitmap)).start();
    }

    /**
     * Description: 得到文件上传时使用的类型
     *
     */
    public String getUploadType(String fileType) {
        // Maps a video extension to the server's numeric type code, matched case-sensitively:
        // "mp4" gives "6", while "MP4" or "jpg" give "". fileType must not be null.
        String strType = "";

        if (fileType.equals("m4v")) {
            strType = "5";
        } else if (fileType.equals("mp4")) {
            strType = "6";
        } else if (fileType.equals("mov")) {
            strType = "7";
        } else if (fileType.equals("3gp")) {
            strType = "8";
        } else if (fileType.equals("3g2")) {
            strType = "9";
        }

        return strType;
    }

    /**
     * 获取爆料信息与联系方式是否填写
     *
     * @return
     */
    private boolean isTextFill() {
        // True when phone or content has non-blank text; name and title are ignored, so a form
        // with only a title filled in closes without asking.
        return !(StringUtils.isBlank(numberEditText.getText().toString()) && StringUtils
                .isBlank(contentEditText.getText().toString()));
    }

    /**
     * 检查是否能提交
     *
     * @return
     */
    private boolean submitCheck() {
        // 获取联系电话或邮箱
        String number = numberEditText.getText().toString();
        // Phone/email and content are required; name and title are optional.
        if (StringUtils.isBlank(number)) {
            String strError1 = this.getString(R.string.disclose_check_number);
            Toast.makeText(mContext, strError1, Toast.LENGTH_SHORT).show();
            return false;
        }
        // 获取爆料内容
        String content = contentEditText.getText().toString();
        if (StringUtils.isBlank(content)) {
            String strError2 = this.getString(R.string.disclose_check_content);
            Toast.makeText(mContext, strError2, Toast.LENGTH_SHORT).show();
            return false;
        }
        // 判断联系电话或邮箱格式是否正确
        boolean isnumber = (!StringUtils.isBlank(numberEditText.getText()
                .toString()));
        if (isnumber) {
            String numorem = numberEditText.getEditableText().toString();
            // 联系电话正则
            Pattern pn = Pattern.compile("^([0-9|-])+$");
            // 电子邮箱正则
            Pattern pe = Pattern
                    .compile(
                            "^[a-z0-9A-Z]+([-|\\.][a-z0-9A-Z]+)*[-|\\.]?@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$",
                            Pattern.CASE_INSENSITIVE);
            Matcher mn = pn.matcher(numorem);
            Matcher me = pe.matcher(numorem);
            boolean flagn = mn.matches();
            boolean flage = me.matches();
            // 如果电话号码或邮箱不匹配
            if (!(flagn || flage)) {
                String strError3 = this.getString(R.string.disclose_check_number_type);
                Toast.makeText(mContext, strError3, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * 将爆料表单中的数据以 ArrayList[NameValuePair] 打包
     *
     * @return
     */
    private ArrayList<NameValuePair> getMap() {
        // These keys are the request fields handed to ReaderHelper; email is sent empty, and a
        // typed email travels in phoneNumber.
        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();

        String userName = StringUtils.StringToString(nameEditText.getText()
                .toString());
        list.add(new BasicNameValuePair("userName", userName));

        String phone = StringUtils.StringToString(numberEditText.getText()
                .toString());
        list.add(new BasicNameValuePair("phoneNumber", phone));

        String email = StringUtils.StringToString("");
        list.add(new BasicNameValuePair("email", email));

        String titleName = StringUtils.StringToString(themeEditText.getText()
                .toString());
        list.add(new BasicNameValuePair("title", titleName));

        String content = StringUtils.StringToString(contentEditText.getText()
                .toString());
        list.add(new BasicNameValuePair("content", content));

        // customerId and siteId come from static fields on ReaderApplication, not from the form.
        String customerId = ReaderApplication.CustomerId;
        list.add(new BasicNameValuePair("customerId", customerId));

        String siteid = String.valueOf(ReaderApplication.siteid);
        list.add(new BasicNameValuePair("siteId", siteid));

        String device = mContext.getString(R.string.app_name);
        list.add(new BasicNameValuePair("sourceDevice", device));

        // informType is fixed to "1" for every submission.
        list.add(new BasicNameValuePair("informType", "1"));

        return list;
    }

    /**
     * 监听键盘如果已写入信息弹出对话框让用户确定是否返回再次编辑
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled, and auto-repeats fall through to
        // super; returning true consumes the key, so the default finish does not also run.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (isTextFill()) {// 已填写内容，弹出确认对话框
                dialog();
            } else {// 尚未填写，直接返回
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 弹出对话框
     */
    private void dialog() {
        final String alertMessage = this.getString(R.string.back_dialog_message);
        final String alertTitle = this.getString(R.string.back_dialog_title);

        // dialogBuilder is inherited; its callback runs only on confirm, which discards the input
        // by finishing.
        dialogBuilder(instance, alertTitle, alertMessage,
                new DialogUtils.DialogCallBack() {
                    @Override
                    public void callBack() {
                        finish();
                    }
                });
    }

    public void setBLBackImage() {
        // The background banner is shown only when both an image URL and a disclosure phone are
        // configured; otherwise it is hidden.
        if (!(this.readApp.disclosureBackImage == null
                || this.readApp.disclosureBackImage.equals("")) && this.readApp.disclosurePhone != null
                && !this.readApp.disclosurePhone.equals("")) {

            Log.i(TAG, "有背景图片");

            backImg.setFocusable(true);

            // 背景图地址
            String discloseBackImagePath = this.readApp.disclosureBackImage;

            // 从缓存中读取或网络下载背景图片
            Drawable backImgDrawable = asyncImageLoader.loadDrawable(-1, -1,
                    "discloseBackImage", discloseBackImagePath,
                    new AsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable,
                                                String imageUrl) {
                            if (imageDrawable != null) {
                                // 将获得的背景图赋给背景变量
                                backImg.setVisibility(View.VISIBLE);
                                backImg.setBackgroundDrawable(imageDrawable);

                                // 将图片保存至缓存
                                CacheUtils.saveDrawable(mContext, res, -1, -1,
                                        imageUrl, imageDrawable);

                            }
                        }
                    });

            // 将获得的背景图赋给背景变量
            if (backImgDrawable != null) {
                backImg.setVisibility(View.VISIBLE);
                backImg.setBackgroundDrawable(backImgDrawable);
            }

            // Tapping the banner offers to call the configured disclosure number.
            backImg.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 显示电话号码
                    setDialog();
                }
            });
        } else {
            // 不显示"打电话"按钮
            backImg.setVisibility(View.GONE);
            Log.i(TAG, "没有背景图片");
        }
    }

    /**
     * Shows the configured number; the positive button dials it directly with ACTION_CALL, which
     * needs the call-phone permission.
     */
    public void setDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(instance);
        dialog.setMessage(this.readApp.disclosurePhone);
        dialog.setPositiveButton("呼叫", new
                DialogInterface.OnClickListener() {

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
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Runs on a worker thread and reads the attachment fields when run starts, not when it is
     * constructed.
     */
    class FeedbackThread implements Runnable {
        ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();

        public FeedbackThread(ArrayList<NameValuePair> info) {
            this.info = info;
        }

        // 开启爆料提交线程
        @Override
        public void run() {
            boolean isSubmit = false;

            // There are three cases. A file path is uploaded by subBLInfo2. With no path but a
            // camera bitmap, subBLInfo uploads the bitmap. With neither, subBLInfo gets a null
            // bitmap and file name "0" and sends text only.
            if ("".equals(strUploadFile) || strUploadFile == null) { // 如果文件路径为空使用bitmap上传
                if (!(upLoadBitmap == null)) { // 判断是否选中图像，图像为空则只提交文本
                    // The name is IMEI + current millis + "." + fileType; for example, IMEI "A1",
                    // millis 1234 and jpg give "A11234.jpg".
                    String fileName = strMobileIMEI
                            + String.valueOf(System.currentTimeMillis()) + "."
                            + fileType;
                    isSubmit = ReaderHelper.subBLInfo(
                            readApp.disclosureServer,
                            readApp.uploadServer, info, "", upLoadBitmap,
                            fileName, strMobileIMEI);
                } else {
                    isSubmit = ReaderHelper.subBLInfo(
                            readApp.disclosureServer,
                            readApp.uploadServer, info, "", null, "0", strMobileIMEI);

                }
            } else {// 使用SD卡文件上传
                String fileName = strMobileIMEI
                        + String.valueOf(System.currentTimeMillis()) + "."
                        + fileType;
                isSubmit = ReaderHelper.subBLInfo2(readApp.disclosureServer,
                        readApp.uploadServer, info, strUploadFile, null, fileName,
                        strMobileIMEI);
            }

            // For handle, what 0 means failure and what 1 means success.
            if (!isSubmit) {
                handle.sendEmptyMessage(0);
            } else {
                handle.sendEmptyMessage(1);
            }
        }
    }

    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This dismisses the progress dialog created by the submit click. It runs on the main
            // thread because the Handler was created there.
            dialog.dismiss();
            if (msg.what == 0) {
                String strError = DiscloseActivity.this
                        .getString(R.string.disclose_submit_error);
                Toast.makeText(mContext, strError, Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Finishes before the toast; the toast uses the application context, so it still
                // shows.
                finish();
                String strSuccess = DiscloseActivity.this
                        .getString(R.string.disclose_submit_success);
                Toast.makeText(mContext, strSuccess, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };

    /**
     * Main-thread receiver for ImageCreateThread: -1 clears both attachment sources, so a failed
     * pick leaves nothing to upload; 0 to 2 show showBitmap and reveal the delete button.
     */
    Handler imageCreateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    strUploadFile = "";
                    upLoadBitmap = null;
                    String strError = "获取图片出错，请重试";
                    Toast.makeText(mContext, strError,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    imgdeleteView.setVisibility(View.VISIBLE);
                    thumbnailView.setImageBitmap(showBitmap);
                    break;
                case 1:
                    imgdeleteView.setVisibility(View.VISIBLE);
                    thumbnailView.setImageBitmap(showBitmap);
                    break;
                case 2:
                    imgdeleteView.setVisibility(View.VISIBLE);
                    thumbnailView.setImageBitmap(showBitmap);
                    break;
            }
        }
    };

    class ConfigDownThread implements Runnable {
        @Override
        public void run() {
            // The lookup is skipped when the address is already set on the application object.
            if (StringUtils.isBlank(readApp.disclosureServer)) {
                Config config = ReaderHelper.getGlobalInterface(mContext,
                        FileUtils.getStorePlace());

                // The global config is downloaded only when the network is up and no stored config
                // exists; with no network and no stored config, the address stays blank.
                if (InfoHelper.checkNetWork(mContext) && config == null) {
                    String interface1 = getString(R.string.app_global_address);
                    ReaderHelper.globalInterfaceServerConfig(mContext, interface1,
                            FileUtils.getStorePlace());
                    config = ReaderHelper.getGlobalInterface(mContext,
                            FileUtils.getStorePlace());
                    if (config != null) {
                        readApp.disclosureServer = config.getDisclosureInterface();
                    }
                } else if (config != null) {
                    readApp.disclosureServer = config.getDisclosureInterface();
                }
            }
            // Sent on every path so handler can check the result; a blank address leaves submit
            // disabled.
            handler.sendEmptyMessage(-1);
        }
    }

    /**
     * Main-thread receiver for ConfigDownThread; it enables submit and hides the title spinner
     * only when an address was found.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!StringUtils.isBlank(readApp.disclosureServer)) {
                submitBtn.setClickable(true);
                submitBtn.setTextColor(Color.BLACK);
                if(!bFromAndroidRead){
                    titleProgressView.setVisibility(View.GONE);
                }

            }
        }
    };

    /**
     * 线程类
     *
     */
    class ImageCreateThread implements Runnable {
        // 0代表从手机相册获取图片，1代表从相机获取图片，2代表获取视频
        private int handleType = 0;
        /**
         * Gallery image or video path; empty for camera shots.
         */
        private String strFilePath = "";

        // 构造方法
        public ImageCreateThread(int handleType, String strFilePath, Bitmap bitmap) {
            this.handleType = handleType;
            this.strFilePath = strFilePath;
            // Writes the shared showBitmap on the calling thread; only the camera case passes a
            // non-null bitmap, and the other cases set it in run.
            showBitmap = bitmap;
        }

        public void run() {
            switch (handleType) {
                case 0:// 从手机相册获取图片的操作
                    // Only the file name, not the full path, is handed to loadImgThumbnail; a null
                    // result counts as failure.
                    showBitmap = loadImgThumbnail(
                            instance, mContext, FileUtils
                                    .getFileName(strFilePath), 1);
                    if (showBitmap == null) {// 加载失败
                        imageCreateHandler.sendEmptyMessage(-1);
                    } else {
                        imageCreateHandler.sendEmptyMessage(0);
                        // On success the path becomes the attachment and any earlier camera bitmap
                        // is dropped; on failure the -1 message clears both sources.
                        strUploadFile = strFilePath;
                        upLoadBitmap = null;
                    }
                    break;

                case 1:// 从相机获取图片的操作
                    // The bitmap becomes the upload source and the path becomes null, which
                    // FeedbackThread treats like "" before it uploads the bitmap.
                    upLoadBitmap = showBitmap;
                    strUploadFile = null;
                    imageCreateHandler.sendEmptyMessage(1);
                    break;

                case 2:// 获取视频
                    // An empty video path counts as a failed pick.
                    if (strFilePath.length() > 0) {
                        strUploadFile = strFilePath;
                        showBitmap = bitmapDefaultVideo;
                        upLoadBitmap = null;
                        imageCreateHandler.sendEmptyMessage(2);
                    } else {
                        imageCreateHandler.sendEmptyMessage(-1);
                    }
                    break;
            }
        }
    }
}
