/*
 * Collects a forum post's topic, content and a grid of up to nine media entries, then uploads them
 * with a background task. mDataList holds the grid's paths and, while it has fewer than nine
 * entries, ends with a "camera_default" placeholder. Tapping that placeholder opens a chooser
 * popup, and tapping any other cell opens a preview screen. onActivityResult merges results from
 * the camera (request 100), the album (200) and the preview (300) back into the list and rebinds
 * the grid. Submitting checks the text, strips the placeholder, builds name-value pairs and runs
 * SubmitTask, which reports progress to the button through UpateHandle. While the upload runs,
 * isupload blocks leaving the screen.
 */
package com.galvovex.petroleummews.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.ImageLoaderHelper;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.util.TaskSubmitUtil;
import com.galvovex.petroleummews.util.multiplechoicealbun.AlbumActivity;
import com.galvovex.petroleummews.util.multiplechoicealbun.ImageDelActivity;
import com.galvovex.petroleummews.util.multiplechoicealbun.adpter.GridImageAdapter;
import com.galvovex.petroleummews.util.multiplechoicealbun.util.FileUtils;
import com.galvovex.petroleummews.util.multiplechoicealbun.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BBSPublishActivity extends BaseActivity {
    private static final String TAG = "SeeLiveSubmitActivity";
    private static final String TYPE_PICTURE = "picture";
    private static final String TYPE_VIDEO = "video";
    /**
     * Paths shown in the grid; the adapter is built on this same list object, so edits followed by
     * notifyDataSetChanged redraw the grid. It may end with the "camera_default" placeholder.
     */
    public ArrayList<String> mDataList = new ArrayList<String>();
    /**
     * Filled only by a video album result and read by the same index as mDataList when a video
     * cell is previewed.
     */
    public ArrayList<String> videoThumbnails = new ArrayList<String>();
    /**
     * File names kept alongside mDataList's paths and handed to the upload; the camera and album
     * results append to it.
     */
    public ArrayList<String> mDataListName = new ArrayList<String>();
    public ArrayList<String> inComingDataList = new ArrayList<String>();
    private GridView vGridView;
    private GridImageAdapter mAdapter;
    private EditText topicView, contentView, nameView, phoneView;
    private Button  submitBtn;
    private CheckBox agreement;
    private RelativeLayout vBack;
    private String mDataFrom;
    private View parentView;
    private Uri cameraUri;
    /**
     * Created in onCreate and handed to the upload call, which posts progress messages to it.
     */
    private UpateHandle upateHandle;
    private String phoneIMEIStr;//手机IMEI
    private String nameStr;//报料人姓名
    private String phoneStr;//报料人手机号
    private String topicStr;//报料主题
    private String contentStr;//报料内容
    /**
     * Set only from an album result (request 200), so it stays null until the first album pick.
     */
    private String mediaType;//文档类型（图片or视频）
    private Account accountInfo;
    /**
     * Read from the launching intent's extras and sent as the "tag" pair.
     */
    private String tag;
    private String userId;
    private ArrayList<String> imgUrlList;
    private ArrayList<String> videoUrlList;
    private TextView title_text;
    /**
     * True from submit until onPostExecute; while it is true, both back paths show a toast instead
     * of leaving.
     */
    private boolean isupload=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_submit);
        mContext = this;
        instance = this;
        readApp = (ReaderApplication) getApplication();
        upateHandle = new UpateHandle(this);
        // The account is read before initView because initView prefills the name field from
        // nameStr.
        getAccountInfo();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the account after returning, for example from the login screen, so userId and
        // nameStr are current for the next submit; the name field itself is not refilled here.
        getAccountInfo();
    }

    /* 通过handler在提交按钮上显示上传进度 */
    static class UpateHandle extends Handler {
        WeakReference<BBSPublishActivity> mActivity;

        UpateHandle(BBSPublishActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only messages with what == 1 carry progress, as an int under "uploadProgress" that
            // is shown as a percentage on the button. The button is reached through the weak
            // reference.
            BBSPublishActivity activity = mActivity.get();
            // Only what == 1 carries progress, and a collected activity is skipped through the
            // weak reference.
            if (msg.what == 1 && activity != null) {
                Bundle data = msg.getData();
                int upload = data.getInt("uploadProgress");
                activity.submitBtn.setText(upload + "%");
            }
        }
    }

    private void getAccountInfo() {
        accountInfo = Account.checkAccountInfo();
        // When no account is returned, userId and nameStr keep whatever values they already had.
        if (accountInfo != null) {
            userId = accountInfo.getUserId();
            nameStr = accountInfo.getNickName();
        }
    }

    private void initView() {
        title_text=(TextView)findViewById(R.id.title_text);
        parentView = findViewById(R.id.baoliao_layout);
        topicView = (EditText) findViewById(R.id.BL_ET_topic);
        contentView = (EditText) findViewById(R.id.BL_ET_content);
        nameView = (EditText) findViewById(R.id.BL_ET_name);
        title_text.setText("创建话题");
        if (!StringUtils.isBlank(nameStr)) {
            nameView.setText(nameStr);
        }
        phoneView = (EditText) findViewById(R.id.BL_ET_tel);
        if (!StringUtils.isBlank(phoneStr)) {
            nameView.setText(phoneStr);
        }
        agreement = (CheckBox) findViewById(R.id.agreement_cb);

        vBack = (RelativeLayout) findViewById(R.id.backBtn);
        vBack.setVisibility(View.VISIBLE);
        submitBtn = (Button) findViewById(R.id.BL_btn_sub);
        vGridView = (GridView) findViewById(R.id.see_live_submit_gridview);
        // A transparent selector removes the default highlight on tapped grid cells.
        vGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter shares mDataList rather than a copy, which later edits to the list rely on.
        mAdapter = new GridImageAdapter(this.mContext, mDataList, ImageLoader.getInstance(), ImageLoaderHelper.getInstance(mContext).getDisplayOptions(true));
        vGridView.setAdapter(mAdapter);

        initListener();
    }

    private void initListener() {
        vGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HideInput(vGridView);//隐藏输入法

                // A cell opens the chooser only when its path contains "default" and it is the
                // last cell. Example: three photos plus the placeholder give size 4, so tapping
                // position 3 opens the popup and positions 0–2 open the preview.
                if (mDataList.get(position).contains("default") && position == mDataList.size() - 1 && mDataList.size() - 1 != 9) {
                    // The popup shows itself inside its constructor, so creating it is enough to
                    // display it.
                    MyPopupWindw popup = new MyPopupWindw(mContext, parentView);
                    popup.setOutsideTouchable(true);
                } else {
                    Intent intent = new Intent(mContext, ImageDelActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("mediaType", mediaType);
                    // Picture cells pass their own path, and video cells pass the thumbnail at the
                    // same position; with mediaType still null, no path is sent.
                    if (TYPE_PICTURE.equals(mediaType)) {
                        intent.putExtra("path", mDataList.get(position));
                    } else if (TYPE_VIDEO.equals(mediaType)) {
                        intent.putExtra("path", videoThumbnails.get(position));
                    }
                    // The preview's reply is handled as request 300 in onActivityResult.
                    startActivityForResult(intent, 300);
                }
            }
        });

        vBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!isupload) {
                    String topicStr = topicView.getText().toString().trim();
                    String contentStr = contentView.getText().toString().trim();
                    // The screen closes at once only when both fields are blank and the first cell
                    // is the placeholder, meaning no media; otherwise a confirm dialog is shown.
                    if (StringUtils.isBlank(topicStr) && StringUtils.isBlank(contentStr)
                            && mDataList.get(0).equals("camera_default")) {
                        finish();
                    } else {
                        cancelAction();
                    }
                }else{
                    Toast.makeText(mContext,"正在提交报料",Toast.LENGTH_SHORT).show();
                }
            }
        });

        submitBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Users who are not logged in go to the login screen instead of submitting.
                if(!ReaderApplication.isLogin){
                    Intent intent = new Intent();
                    intent.setClass(mContext, NewLoginActivity.class);
                    startActivity(intent);
                } else {
                    submit();
                }
            }
        });
        // The button starts clickable; afterwards the agreement checkbox switches both its
        // clickability and its background.
        submitBtn.setClickable(true);
        agreement.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                submitBtn.setClickable(isChecked);
                if(isChecked) (submitBtn).setBackgroundResource(R.drawable.solid_long_btn_bg);
                else (submitBtn).setBackgroundResource(R.drawable.solid_long_btn_unclickable_bg);
            }
        });
    }

    private void submit() {
        HideInput(vGridView);//隐藏输入法
        topicStr = topicView.getText().toString().trim();
        contentStr = contentView.getText().toString().trim();
        phoneIMEIStr = getIMEI(mContext);//取得手机ID
        if (submitCheck()) {
            // The placeholder is removed so it is not uploaded as a file; remove(Object) drops
            // only the first match, and a failed upload puts it back in onPostExecute.
            mDataList.remove("camera_default");
            mDataListName.remove("camera_default");
            ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            String siteID = String.valueOf(ReaderApplication.siteid);
            list.add(new BasicNameValuePair("siteID", siteID));//siteID
            list.add(new BasicNameValuePair("rootID", "0"));//rootID
            list.add(new BasicNameValuePair("topic", topicStr));//topic
            list.add(new BasicNameValuePair("content", contentStr));//content
            list.add(new BasicNameValuePair("tag", tag));//eachBoardTag
            list.add(new BasicNameValuePair("type", ""));
            list.add(new BasicNameValuePair("userID", userId));//userID
            list.add(new BasicNameValuePair("userName", nameStr));//userName
            // The device identifier from getIMEI is sent as userOtherID.
            list.add(new BasicNameValuePair("userOtherID", phoneIMEIStr));//userOtherID


            // Without an account, the user is sent to log in instead; isupload and the disabled
            // button are set before the task starts, so a second tap cannot start another upload.
            if (accountInfo != null) {
                isupload=true;
                submitBtn.setClickable(false);
                new SubmitTask().execute(list);
            } else {
                startActivity(new Intent(mContext, NewLoginActivity.class));
            }
        }
    }

    private void HideInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Checks the topic first and then the content; the first blank one shows its own toast and
     * returns false, so only one message appears per tap.
     */
    private boolean submitCheck() {
        if (StringUtils.isBlank(topicStr)) {
            Toast toast = Toast.makeText(mContext, "请输入帖子标题", Toast.LENGTH_LONG);
            toast.show();
            return false;
        }
        if (StringUtils.isBlank(contentStr)) {
            Toast toast = Toast.makeText(mContext, "请输入帖子内容", Toast.LENGTH_LONG);
            toast.show();
            return false;
        }
        return true;
    }


    /**
     * InComingIntentData
     */
    @SuppressWarnings("unchecked")
    private void initData() {
        //获取Intent携带的图片数据（摄像头、相册）
        Bundle bundle = getIntent().getExtras();
        // Reads the board tag, an optional single path and an optional list, appending the single
        // path first. The placeholder is added only while fewer than nine entries exist. Example:
        // one path plus eight list items gives nine entries and no placeholder.
        tag = bundle.getString("tag");
        String path = bundle.getString("path");
        inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
        if (path != null) mDataList.add(path);
        if (inComingDataList != null) {
            for (int i = 0; i < inComingDataList.size(); i++) {
                String string = inComingDataList.get(i);
                mDataList.add(string);
            }
        }
        if (mDataList.size() < 9) {
            mDataList.add("camera_default");
        }
        mAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results skip the switch, but the notify at the end still runs.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100: //摄像头拍照照片返回
                    // Without mounted external storage, the camera result is dropped and the
                    // method returns before the final notify.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //如果sd卡不存在或无法使用
                        return;
                    }

                    // The captured file at cameraUri is decoded with 400×400 bounds and saved
                    // again under a timestamp name, so each shot gets a distinct file.
                    Bitmap bitmap = ImageUtils.getUriBitmap(BBSPublishActivity.this, cameraUri, 400,400);
                    String fileName = System.currentTimeMillis() + ".jpg";
                    String photoPath = FileUtils.saveBitToSD(bitmap, fileName);
                    //先移除默认照相机图标头像，等添加拍出来的照片头像后，在设定默认照相机图标头像
                    for (int i = 0; i < mDataList.size(); i++) {
                        String url = mDataList.get(i);
                        if (url.contains("camera_default")) {
                            mDataList.remove(mDataList.size() - 1);
                        }
                    }
                    mDataList.add(photoPath);
                    mDataListName.remove("camera_default");
                    mDataListName.add(new File(photoPath).getName());
                    //判断当前吧头像不能超出图片的数量
                    if (mDataList.size() < 9) {
                        mDataList.add("camera_default");
                    }
                    mAdapter.notifyDataSetChanged();
                    System.out.println("notifyDataSetChanged 2");
                    break;
                case 200: //相册选择照片返回
                    // An album result replaces the whole list with the picked items instead of
                    // merging them.
                    Bundle bundle = intent.getExtras();
                    mediaType = bundle.getString("mediaType");
                    if ("picture".equals(mediaType)) {
                        inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
                        if (inComingDataList != null) {
                            mDataList.clear();
                            mDataListName.clear();
                            for (int i = 0; i < inComingDataList.size(); i++) {
                                String string = inComingDataList.get(i);
                                mDataList.add(string);
                                mDataListName.add(new File(string).getName());
                            }
                            // In the picture branch, the placeholder is added to both lists so
                            // their positions stay aligned for removal in case 300.
                            if (mDataList.size() < 9) {
                                mDataList.add("camera_default");
                                mDataListName.add("camera_default");
                            }
                            // A new adapter is built and bound because the grid display options
                            // differ between pictures and videos.
                            mAdapter = new GridImageAdapter(mContext, mDataList, ImageLoader.getInstance(), ImageLoaderHelper.getInstance(mContext).getDisplayOptions(true));
                            vGridView.setAdapter(mAdapter);
                        }
                    } else if ("video".equals(mediaType)) {
                        videoThumbnails = (ArrayList<String>) bundle.getSerializable("videoThumbnails");
                        inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
                        if (inComingDataList != null) {
                            mDataList.clear();
                            mDataListName.clear();
                            for (int i = 0; i < inComingDataList.size(); i++) {
                                String string = inComingDataList.get(i);
                                mDataList.add(string);
                                mDataListName.add(new File(string).getName());
                            }
                            mAdapter = new GridImageAdapter(mContext, mDataList, videoThumbnails);
                            vGridView.setAdapter(mAdapter);
                        }
                    }
                    break;
                case 300: //图片显示Activity返回
                    // The position comes back from the preview, defaulting to -1 when the extra is
                    // missing.
                    int position = intent.getIntExtra("position", -1);
                    String whoCall = intent.getStringExtra("mediaType");
                    if (whoCall.equals("picture")) {
                        mDataList.remove(position);
                        // Names are removed only when that index exists, since the names list can
                        // be shorter than the paths list.
                        if (position < mDataListName.size()) mDataListName.remove(position);
                        // The placeholder is put back at the end once a removal leaves room and it
                        // is missing.
                        if (mDataList.size() < 9 && !mDataList.contains("camera_default"))
                            mDataList.add(mDataList.size(), "camera_default");
                    } else if (whoCall.equals("video")) {
                        // Removing a video resets the grid to the placeholder alone.
                        mDataList.clear();
                        mDataListName.clear();
                        mDataList.add("camera_default");
                    }
                    mAdapter = new GridImageAdapter(mContext, mDataList);
                    vGridView.setAdapter(mAdapter);
                    break;
                default:
                    break;
            }
        }
        // Runs after every result, including cancelled ones, so the grid always reflects
        // mDataList.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only the default state is saved; the media lists are not added to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Follows the same rule as the on-screen back button: leave directly when nothing was
        // entered, confirm otherwise, and block while uploading.
        if(isupload==false) {
            String topicStr = topicView.getText().toString().trim();
            String contentStr = contentView.getText().toString().trim();
            if (StringUtils.isBlank(topicStr) && StringUtils.isBlank(contentStr)
                    && mDataList.get(0).equals("camera_default")) {
                finish();
            } else {
                cancelAction();
            }
        }else{
            Toast.makeText(mContext,"正在提交",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a confirm dialog built from a custom layout. setContentView is called after show() so
     * that it replaces the dialog's default content.
     */
    private void cancelAction() {
        LayoutInflater factory = LayoutInflater.from(mContext);
        LinearLayout layout = (LinearLayout) factory.inflate(R.layout.baoliao_cancel_alert, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setContentView(layout);

        Button btn_ok = (Button) layout.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);

        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending progress messages are dropped before the activity finishes.
                upateHandle.removeMessages(1);
                finish();
                mDataList = null;
                inComingDataList = null;
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Returns a new list without any entry containing "default", used as the album's preselected
     * items so the placeholder is never passed along.
     */
    private ArrayList<String> getIntentArrayList(ArrayList<String> data) {
        ArrayList<String> intentDataList = new ArrayList<String>();
        for (String string : data) {
            if (!string.contains("default")) {
                intentDataList.add(string);
            }
        }
        return intentDataList;
    }

    private class SubmitTask extends AsyncTask<ArrayList<NameValuePair>, Integer, Boolean> {
        protected void onPreExecute() {
            // Input views are disabled for the upload so the lists and fields cannot change while
            // the task reads them.
            submitBtn.setClickable(false);
            //隐藏button编辑栏
            contentView.setEnabled(false);
            vGridView.setEnabled(false);
            nameView.setEnabled(false);
            phoneView.setEnabled(false);
            agreement.setEnabled(false);
            submitBtn.setText("准备提交...");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(ArrayList<NameValuePair>... params) {
            // Activity fields are copied into locals before the blocking upload call. The list
            // locals still point to the activity's own lists, not to copies.
            String mediaTypeTemp = mediaType;
            boolean uploadResult;
            UpateHandle upateHandleTemp = upateHandle;
            String disclosureServerTemp = readApp.disclosureServer;
            String uploadServerTemp = readApp.uploadServer;
            ArrayList<NameValuePair> nameValuePairs = params[0];
            ArrayList<String> mDataListTemp = mDataList;
            ArrayList<String> mDataListNameTemp = mDataListName;
            String phoneIMEIStrTemp = phoneIMEIStr;
            String siteIdTemp = ReaderApplication.siteid + "";
            // Runs the upload off the UI thread, with the handler receiving progress, and returns
            // its success flag as the task result.
            uploadResult = ReaderHelper.subBLInfo3(mediaTypeTemp, upateHandleTemp, disclosureServerTemp,
                    uploadServerTemp, nameValuePairs, mDataListTemp, mDataListNameTemp,
                    phoneIMEIStrTemp, siteIdTemp, "forum");
            return uploadResult;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                isupload=false;
                Toast.makeText(mContext, R.string.ask_submint_success, Toast.LENGTH_LONG).show();

                if (ReaderApplication.isLogin) readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.COMMETN);
                finish();
            } else {
                Toast.makeText(mContext, "提交失败", Toast.LENGTH_LONG).show();
                if (mDataList.size() < 9 && !mDataList.contains("camera_default")) mDataList.add("camera_default");
                mAdapter.notifyDataSetChanged();
            }
            isupload=false;
            submitBtn.setClickable(true);
            contentView.setEnabled(true);
            vGridView.setEnabled(true);
            nameView.setEnabled(true);
            phoneView.setEnabled(true);
            agreement.setEnabled(true);
            submitBtn.setText("提交");
        }
    }


    /**
     * popupWindow初始化
     */
    public class MyPopupWindw extends PopupWindow {
        /**
         * Creating an instance inflates the chooser, starts its slide-in animation and shows it
         * full screen at the bottom of parent at once. The caller then sets outside touch to true
         * after construction.
         */
        public MyPopupWindw(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.see_select_images_popupwindow, null);
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.see_select_images_popupwindow_ll);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in2));

            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(false);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_1);
            Button bt2 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_2);
            // The video and record-video choices start hidden, leaving only picture, camera and
            // cancel visible.
            bt2.setVisibility(View.GONE);
            Button bt3 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_3);
            Button bt4 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_4);
            bt4.setVisibility(View.GONE);
            Button bt5 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_5);

            //如果已经有图片在预览列表中，则不显示视频选择选项。
            if (mediaType != null && !"".equals(mediaType)) {
                // With pictures already chosen, the video choice is hidden again so the two media
                // types are not mixed.
                if (TYPE_PICTURE.equals(mediaType) && mDataList.size() > 1) {
                    bt2.setVisibility(View.GONE);
                }
            }

            //选择图片
            bt1.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(BBSPublishActivity.this, AlbumActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the current real paths as preselected items; the reply arrives as
                    // request 200.
                    bundle.putStringArrayList("dataList", getIntentArrayList(mDataList));
                    bundle.putString("activityType", "BaoLiaoActivity");
                    bundle.putString("whoCalled", "picture");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                    dismiss();
                }
            });

            //选择视频
            bt2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Starts the album in video mode; the reply also arrives as request 200 and is
                    // told apart by its mediaType extra.
                    if (mDataList.size() > 0) {
                        Intent intent = new Intent(BBSPublishActivity.this, AlbumActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("activityType", "BaoLiaoActivity");
                        bundle.putString("whoCalled", "video");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 200);
                        dismiss();
                    }
                }
            });

            //使用相机
            bt3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A fixed temporary file is used for each shot. Missing parent folders are
                    // created, and an existing file is deleted so the camera writes a fresh one.
                    File photoFile = new File(Environment.getExternalStorageDirectory() + "/southerndaily/images/temp.jpg");
                    if (!photoFile.exists()) photoFile.getParentFile().mkdirs();
                    else if (photoFile.exists()) photoFile.delete();
                    // cameraUri is kept in a field because the request-100 result reads the photo
                    // back from it.
                    cameraUri = Uri.fromFile(photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(intent, 100);
                    dismiss();
                }
            });

            //录制视频
            bt4.setOnClickListener(new OnClickListener() {
                // This choice only closes the popup.
                public void onClick(View v) {
                    dismiss();
                }
            });

            //取消
            bt5.setOnClickListener(new OnClickListener() {
                // Closes the popup without changing the grid.
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
