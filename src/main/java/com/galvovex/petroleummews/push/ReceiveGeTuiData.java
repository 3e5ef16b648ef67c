/*
 * Service started when a push notification built by MyGetuiIntentService is tapped. If the app is
 * not in the foreground, it launches SplashActivity with the notification extras. Otherwise it
 * parses the getuiData JSON and opens the activity that matches its type. The service stops itself
 * after each start command.
 */
package com.galvovex.petroleummews.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.activity.SeeListItemDetailActivity;
import com.galvovex.petroleummews.activity.SplashActivity;
import com.galvovex.petroleummews.bean.SeeLiving;
import com.galvovex.petroleummews.firstissue.XHSpecialActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveGeTuiData extends Service {
    private ReaderApplication readerAPP;
    private Intent tuiIntent;
    private static final String TAG = ReceiveGeTuiData.class.getSimpleName();
    private String getuiData;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, opens nothing, but stopSelf still runs.
        if (intent != null) {
            readerAPP = (ReaderApplication) getApplicationContext();
            if (!readerAPP.isAppOnForeground3(this)) {
                tuiIntent = new Intent(this, SplashActivity.class);
                // Every extra, including the raw getuiData, is copied unchanged onto the splash
                // intent.
                tuiIntent.putExtras(intent.getExtras());
                // NEW_TASK is needed because the activity is started from a Service context.
                tuiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(tuiIntent);
                Log.i(TAG, TAG + "-onStartCommand-" + "启动应用");
            } else {
                Intent targetIntent = getActivityFromType(intent);
                // Null when the payload fails to parse or a required key is missing; in that case
                // no activity opens.
                if (targetIntent != null) {
                    startActivity(targetIntent);
                    Log.i(TAG, TAG + "-onStartCommand-" + "跳转到相应的页面");
                }
            }
        }
        stopSelf();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 判断type的值跳转到相应的页面
     */
    private Intent getActivityFromType(Intent intent) {
        // isFromGeTui is copied into the new bundle so the chosen activity receives it alongside
        // its own fields.
        getuiData = intent.getExtras().getString("getuiData");
        Intent replaceIntent = null;
        Bundle bundle = new Bundle();
        boolean isFromGeTui = intent.getExtras().getBoolean("isFromGeTui");
        bundle.putBoolean("isFromGeTui", isFromGeTui);
        try {
            JSONObject jsonObject = new JSONObject(getuiData);

            // optInt gives 0 when type is missing, and 0 falls through to the news-article branch.
            int type = jsonObject.optInt("type");
            if (type == 4) { // 链接, 在内置浏览器中打开
                replaceIntent = new Intent(this, InnerWebView.class);
                // getString and getInt throw on a missing key after replaceIntent is already
                // chosen, so no activity is opened in that case.
                bundle.putString("getui_title", jsonObject.optString("getui_title"));
                bundle.putInt("theNewsID", jsonObject.getInt("theNewsID"));
                bundle.putString("linkurl", jsonObject.getString("linkurl"));
            } else if (type == 1) {// 图集
                replaceIntent = new Intent(this, ImageViewActivity.class);
                bundle.putString("getui_title", jsonObject.optString("getui_title"));
                // The gallery receives the id as text; for example, theNewsID 123 becomes "123".
                bundle.putString("fileId", "" + jsonObject.getInt("theNewsID"));
            } else if (type == 3) {// 专题
                replaceIntent = new Intent(this, XHSpecialActivity.class);
                // Specials are identified by linkID, not theNewsID.
                bundle.putString("specialnodeid", "" + jsonObject.getInt("linkID"));
            }  else if (type == 6) {// 直播
                replaceIntent = new Intent(this, SeeListItemDetailActivity.class);
                SeeLiving seeliving = new SeeLiving();
                // Live entries travel as one Serializable SeeLiving object rather than as separate
                // extras.
                seeliving.fileId = jsonObject.getString("linkID");
                seeliving.title = jsonObject.optString("getui_title");
                bundle.putSerializable("seeLiving", seeliving);
            } else {
                replaceIntent = new Intent(this, NewsContentViewActivity.class);
                bundle.putString("getui_title", jsonObject.optString("getui_title"));
                bundle.putInt("theNewsID", jsonObject.getInt("theNewsID"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // Reached only when parsing succeeded, so replaceIntent is always set here. NEW_TASK is
        // required because a Service starts the activity.
        replaceIntent.putExtras(bundle);
        replaceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return replaceIntent;
    }
}
