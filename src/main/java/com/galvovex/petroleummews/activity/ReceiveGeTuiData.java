/*
 * Service started once per push message. When the app is not in the foreground, it hands all
 * extras to SplashActivity in a new task. Otherwise it parses the JSON string in the "getuiData"
 * extra, picks the target screen from its "type" field and starts it directly. After any non-null
 * start intent it stops itself.
 */
package com.galvovex.petroleummews.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.SeeLiving;
import com.galvovex.petroleummews.firstissue.XHSpecialActivity;

import org.json.JSONException;
import org.json.JSONObject;

/*
个推消息处理的服务
 */
public class ReceiveGeTuiData extends Service
{
    private String getuiData;
    private Intent tuiIntent;
    private ReaderApplication readerAPP;
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
            // A null intent does nothing and falls through to the default return.
            if(intent!=null)
            {
                readerAPP = (ReaderApplication)ReceiveGeTuiData.this.getApplicationContext();

                //如果程序不在前台运行，先去启动程序
                if(!readerAPP.isAppOnForeground3( (ReceiveGeTuiData.this)))
                {
                    tuiIntent = new Intent(ReceiveGeTuiData.this, SplashActivity.class);
                    // The push payload is forwarded unchanged.
                    tuiIntent.putExtras(intent.getExtras());
                    // Needed because the activity is started from a Service context, which has no
                    // task of its own.
                    tuiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(tuiIntent);
                    Log.i("AAA","AAA111111");
                }
                else//程序已经起来了，
                {
                    Intent typeIntent = getActivityFromType(intent);
                    if(typeIntent!=null)
                    {
                        startActivity(typeIntent);
                    }
                    Log.i("AAA","AAA2222222");
                }

                // Each message is handled once, then the service ends.
                ReceiveGeTuiData.this.stopSelf();
         }

        return super.onStartCommand(intent, flags, startId);
    }

    private Intent getActivityFromType(Intent intent)
    {
        getuiData = intent.getExtras().getString("getuiData");

        Intent jpushActInten=null;
        Bundle bundle = new Bundle();
        // Copied to every target; getBoolean yields false when the flag is absent.
        bundle.putBoolean("isFromGeTui", intent.getExtras().getBoolean("isFromGeTui"));
        try
        {
            JSONObject jsonObject= new JSONObject(getuiData);

            // optInt returns 0 when "type" is missing or not numeric, which falls to the final
            // branch and opens NewsContentViewActivity.
            int type = jsonObject.optInt("type");
            // Type 4 opens a web page with title, news id and "linkurl"; 1 opens the image viewer
            // with the id as a string; 3 opens a special topic from "linkID"; 6 opens a live item
            // carried as a SeeLiving bean.
            if(type==4){
                jpushActInten= new Intent(ReceiveGeTuiData.this, InnerWebView.class);
                bundle.putString("getui_title",jsonObject.getString("getui_title"));
                bundle.putInt("theNewsID",jsonObject.getInt("theNewsID"));
                bundle.putString("linkurl",jsonObject.getString("linkurl"));
            }else if(type==1){
                jpushActInten= new Intent(ReceiveGeTuiData.this, ImageViewActivity.class);
                bundle.putString("getui_title",jsonObject.getString("getui_title"));
                bundle.putString("fileId",""+jsonObject.getInt("theNewsID"));
            }else if(type==3){
                jpushActInten= new Intent(ReceiveGeTuiData.this, XHSpecialActivity.class);
                bundle.putString("specialnodeid",""+jsonObject.getInt("linkID"));
            }else if(type==6){//稿件互动的直播
                jpushActInten = new Intent(ReceiveGeTuiData.this, SeeListItemDetailActivity.class);
                SeeLiving bean = new SeeLiving();
                bean.fileId = jsonObject.getString("linkID");
                bean.title = jsonObject.getString("getui_title");
                bundle.putSerializable("seeLiving", bean);
            }else{
                jpushActInten= new Intent(ReceiveGeTuiData.this, NewsContentViewActivity.class);
                bundle.putString("getui_title",jsonObject.getString("getui_title"));
                bundle.putInt("theNewsID",jsonObject.getInt("theNewsID"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if(jpushActInten==null)
        {
            return null;
        }
        jpushActInten.putExtras(bundle);
        // Same new-task requirement as in onStartCommand.
        jpushActInten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return jpushActInten;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Started only, never bound, so no binder is offered.
        return null;
    }

}
