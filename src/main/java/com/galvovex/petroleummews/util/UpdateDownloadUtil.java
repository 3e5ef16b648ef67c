/*
 * Checks a server for a newer app version, offers the update in a dialog, and then shows a
 * one-time privacy notice. checkVersion builds a query URL and runs UpdateVersionTask, whose
 * onPostExecute parses the JSON reply, formats the package size and passes a Yes, No or Error
 * result to getUpdateResult. Only a Yes result opens the version dialog, and only when that
 * version differs from the one cached as ignored. The dialog's checkbox decides whether Cancel
 * caches that version. Every result then reads the privacyPolicy preferences and opens the notice
 * dialog while its flag is still false.
 */
package com.galvovex.petroleummews.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.digital.model.ACache;
import com.galvovex.petroleummews.view.TypefaceTextViewInCircle;
import com.galvovex.petroleummews.view.customdialog.CustomUpdateVersionDialog;

import org.json.JSONObject;

public class UpdateDownloadUtil {
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    private static final String TAG = "UpdateDownloadUtil";
    public ReaderApplication readApp = null;
    private final Context mContext;
    private final ACache mCache;
    /**
     * Checkbox state kept on the instance, so it carries over between dialogs shown by the same
     * object; Cancel reads it to decide whether to cache the offered version as ignored.
     */
    private boolean isChexkBoxChecked = false;
    /**
     * Built once and reused, so a second call resets title, message and buttons on the same
     * builder instead of creating a new one.
     */
    private CustomUpdateVersionDialog.Builder updateVersionDialog;
    /**
     * Assigned in getUpdateResult before showPrivacyPolicyDialog runs; the dialog's button
     * listener writes through it, so that order must be kept.
     */
    private SharedPreferences privacyPolicyPreferences;

    public UpdateDownloadUtil(Context mContext) {
        this.mContext = mContext;
        this.mCache = ACache.get(ReaderApplication.applicationContext);

        try {
            // Works only when mContext is an Activity; otherwise the exception is caught and
            // readApp stays null, and checkVersion, which reads columnServer from it, needs an
            // Activity context.
            readApp = (ReaderApplication) ((Activity) mContext).getApplication();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four values go straight into the message text, so apkSize arrives already formatted by
     * onPostExecute, for example "3.33MB".
     */
    public void showUpdateVersionDialog(final String new_version, final String apk_url, String updateLog, String apkSize) {
        if (updateVersionDialog == null) {
            updateVersionDialog = new CustomUpdateVersionDialog.Builder(mContext);
        }

        String message = "最新版本：" + new_version + "\n新版本大小：" + apkSize + "\n\n更新内容：\n" + updateLog;

        updateVersionDialog.setTitle("发现新版本").setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Storing new_version under this cache key makes getUpdateResult skip the
                        // dialog for exactly this version; a later, different version string is
                        // offered again.
                        if (isChexkBoxChecked)
                            mCache.put("KEY_CACHE_IGNORE_UPDATE_VERSION", new_version);// 下次不再提示版本更新

                        dialog.cancel();
                    }
                }).setPositiveButton("更新版本", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A blank apk_url closes the dialog and does nothing else.
                dialog.cancel();

                Log.i("UpdateDownloadUtil", "onClick: 点击了确定");
                // 打开下载地址
                if (!StringUtils.isBlank(apk_url)) {
                    showDownLoadProgressDialog(apk_url);
                }
            }
        });
        updateVersionDialog.create().show();

        final ImageView checkBoxIgnore = updateVersionDialog.getImg_checkbox();
        // Tapping the image flips the flag and swaps between the normal and pressed checkbox
        // drawables, so the picture always matches isChexkBoxChecked.
        checkBoxIgnore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isChexkBoxChecked) {
                    isChexkBoxChecked = false;
                    checkBoxIgnore.setImageResource(R.drawable.checkbox_normal);
                } else {
                    isChexkBoxChecked = true;
                    checkBoxIgnore.setImageResource(R.drawable.checkbox_press);
                }
            }
        });
    }

    /**
     * Shows no progress dialog: it hands the URL to whatever activity handles ACTION_VIEW, and the
     * system chooses the app that performs the download.
     */
    private void showDownLoadProgressDialog(String apk_url) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        Uri url = Uri.parse(apk_url);
        i.setData(url);
        mContext.startActivity(i);
    }

    /**
     * 判断是否需要更新，Yes弹框更新，No不需要更新，Error检查更新出现错误
     */
    public void getUpdateResult(String update, String newVersion, String apkUrl, String updateLog, String targetSize) {
        // Only "Yes" can open the update dialog; "No", "Error" and any other value fall through to
        // the privacy check, which runs after every result.
        if (!StringUtils.isBlank(update) && "Yes".equals(update)) {
            if (!newVersion.equals(mCache.getAsString("KEY_CACHE_IGNORE_UPDATE_VERSION"))) {
                showUpdateVersionDialog(newVersion, apkUrl, updateLog, targetSize);
            }
        } else if (!StringUtils.isBlank(update) && "No".equals(update)) {
        } else if (!StringUtils.isBlank(update) && "Error".equals(update)) {
        }
        // The flag is written only by the notice dialog's buttons, so the notice keeps appearing
        // after each check until one of them is tapped.
        privacyPolicyPreferences = mContext.getSharedPreferences("privacyPolicy", Activity.MODE_PRIVATE);
        boolean isShowPrivacyPolicy = privacyPolicyPreferences.getBoolean("isShowedPrivacyPolicy", false);
        if (!isShowPrivacyPolicy) {
            showPrivacyPolicyDialog();
        }
    }

    private void showPrivacyPolicyDialog() {
        final MaterialDialog ppDialog = new MaterialDialog.Builder(mContext).typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                .customView(R.layout.protocal_dialog_layout, false).show();
        // Only touches outside the dialog are blocked; the notice closes through its ok and cancel
        // buttons.
        ppDialog.setCanceledOnTouchOutside(false);

        View view = ppDialog.getCustomView();
        TypefaceTextViewInCircle ok = view.findViewById(R.id.ok);
        TypefaceTextViewInCircle cancel = view.findViewById(R.id.cancel);

        TextView serviceProtocol = view.findViewById(R.id.service_protocol);

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        ssb.append("1、我们可能会申请位置权限，用于推荐当地的新闻信息。\n" +
                "2、在浏览时，我们可能会使用您的设备信息用于推荐。\n" +
                "3、您可以查看完整版《用户协议》和《隐私政策》以便了解我们收集使用信息的情况，以及对信息的保护措施。");

        //开始下标
        int startIndex = ssb.toString().indexOf("《");
        //结束下标
        int endIndex = startIndex + 6;
        // The first "《" opens the six-character title "《用户协议》", so start plus 6 ends the span
        // right after its closing bracket and covers both brackets.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent service = new Intent(mContext, InnerWebView.class);
                Bundle b1 = new Bundle();
                b1.putBoolean("isScore", false);
                b1.putString("URL", "http://app.news.example/file/ylf/protocol.html");
                b1.putString("title", "用户使用协议");
                b1.putString("bottomBar", "false");
                b1.putString("isHasShare", "false");
                service.putExtras(b1);
                mContext.startActivity(service);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the theme color with no underline, and the second span below
                // does the same, so both titles look alike.
                ds.setColor(mContext.getResources().getColor(R.color.theme_color));
                ds.setUnderlineText(false);
            }
        }, startIndex, endIndex, 0);

        //开始下标
        startIndex = ssb.toString().lastIndexOf("《");
        //结束下标
        endIndex = startIndex + 6;
        // lastIndexOf finds the "《" of "《隐私政策》", also six characters long, so the same plus-6 rule
        // covers that title.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent service = new Intent(mContext, InnerWebView.class);
                Bundle b = new Bundle();
                b.putBoolean("isScore", false);
                b.putString("URL", "http://app.news.example/file/ylf/privacy.html");
                b.putString("title", "隐私政策");
                b.putString("bottomBar", "false");
                b.putString("isHasShare", "false");
                service.putExtras(b);
                mContext.startActivity(service);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.theme_color));
                ds.setUnderlineText(false);
            }
        }, startIndex, endIndex, 0);

        //使文本中的链接可点击
        serviceProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        //在内容中设置富文本
        serviceProtocol.setText(ssb, TextView.BufferType.SPANNABLE);

        // Both buttons dismiss the dialog and set the flag to true, so either choice stops the
        // notice from showing again.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ok:
                        ppDialog.dismiss();
                        privacyPolicyPreferences.edit().putBoolean("isShowedPrivacyPolicy", true).apply();
                        break;
                    case R.id.cancel:
                        ppDialog.dismiss();
                        privacyPolicyPreferences.edit().putBoolean("isShowedPrivacyPolicy", true).apply();
                        break;
                }
            }
        };

        cancel.setOnClickListener(clickListener);
        ok.setOnClickListener(clickListener);
    }

    /**
     * 检测版本更新
     */
    public void checkVersion() {
        // The request is built from the manifest meta-data key, the channel name and the installed
        // versionName.
        String key = ReaderHelper.getAppMetaData(mContext, "UMENG_APPKEY");
        String channel = ReaderHelper.getAppChannelName(mContext);

        String packagename = mContext.getPackageName();
        // Stays "0" if the package lookup throws, so the request always carries a version value.
        String pname = "0";
        try {
            pname = mContext.getPackageManager().getPackageInfo(packagename, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The parameter named versionCode carries the versionName string read above.
        String appVersion = readApp.columnServer + "MobileApp?" + "appKey=" + key + "&channel=" + channel
                + "&versionCode=" + pname;
        Log.i("UpdateDownloadUtil", appVersion);
        // The request runs on a background thread, and the result is handled in onPostExecute on
        // the main thread.
        new UpdateVersionTask(appVersion).execute();
    }

    /**
     * 获取服务器返回的版本信息
     */
    class UpdateVersionTask extends AsyncTask<Object, String, String> {
        private String url;

        UpdateVersionTask(String url) {
            this.url = url;
        }

        @Override
        protected String doInBackground(Object... arg0) {
            // Fetches the reply as one string; the same instance is not shared with other tasks.
            HttpUtils httpUtils = new HttpUtils(10000, 10000);
            return httpUtils.doRequestGet2(url);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("UpdateDownloadUtil", "result: " + result);
            // A blank reply, a reply that is not JSON, and an unknown "update" value all end as
            // "Error". If getUpdateResult throws inside the try, the catch calls it a second time
            // with "Error".
            if (!StringUtils.isBlank(result)) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    String update = resultObj.optString("update", "");
                    if (!StringUtils.isBlank(update) && "Yes".equals(update)) {
                        //应用有new_version版本，引导用户更新
                        String new_version = resultObj.optString("new_version", "-1");
                        String apk_url = resultObj.optString("apk_url", "");
                        String update_log = resultObj.optString("update_log", "");
                        String target_size = resultObj.optString("target_size", "");
                        try {
                            // A missing or non-numeric size makes valueOf throw; the exception is
                            // caught and the raw string is shown unchanged.
                            int size = Integer.valueOf(target_size);
                            // 3500000 bytes gives 3.3378... MB, and cutting at the dot plus 3
                            // yields "3.33MB". 2048 gives "2.0", which is shorter than the cut, so
                            // min keeps "2.0KB". Sizes of 1024 or less keep the raw number with no
                            // unit.
                            if (size > 1024 * 1024) {
                                String sizeS1 = String.valueOf(size / (1024f * 1024f));
                                target_size = sizeS1.substring(0, Math.min(sizeS1.length(), sizeS1.indexOf(".") + 3)) + "MB";
                            } else if (size > 1024) {
                                String sizeS2 = String.valueOf(size / 1024f);
                                target_size = sizeS2.substring(0, Math.min(sizeS2.length(), sizeS2.indexOf(".") + 3)) + "KB";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        getUpdateResult("Yes", "" + new_version, apk_url, update_log, target_size);
                    } else if (!StringUtils.isBlank(update) && "No".equals(update)) {
                        //应用无需更新
                        getUpdateResult("No", "", "", "", "");
                    } else {
                        //检查更新出现错误

                        getUpdateResult("Error", "", "", "", "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    getUpdateResult("Error", "", "", "", "");
                }
            } else {
                getUpdateResult("Error", "", "", "", "");
            }
        }

    }
}
