/*
 * Receives callbacks from the Getui push SDK and turns pass-through JSON payloads into system
 * notifications. onReceiveMessageData acknowledges each message to the SDK and reads getui_title,
 * content and theNewsID from the payload. It then posts a notification whose tap starts the
 * ReceiveGeTuiData service, with the raw payload in the extras. onReceiveCommandResult sends each
 * command receipt, by action code, to a helper that maps the result code to a string resource and
 * logs it. The remaining callbacks only log what they receive.
 */
package com.galvovex.petroleummews.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.galvovex.petroleummews.R;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class MyGetuiIntentService extends GTIntentService {
    private RemoteViews remoteViewsBig;
    /**
     * Copied into the notification extras. It becomes true once a non-empty payload has been
     * received by this instance.
     */
    private boolean isFromGeTui = false;


    private static int cnt;

    public MyGetuiIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d("GTIntentService", "onReceiveServicePid -> " + pid);
    }

    /**
     * 处理透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        //透传数据
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.d("GTIntentService", "call sendFeedbackMessage = " + (result ? "success" : "failed"));


        Log.d("GTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);
        // A null payload is logged as an error and produces no notification. Only the separator
        // line at the end still runs.
        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null");
        } else {
            if (payload != null) {

                // Decoded with the platform default charset, which is UTF-8 on Android.
                String data = new String(payload);

                Log.i("GTIntentService", "有消息推送===" + data);

                Log.d("GexinSdkDemo", "Got Payload:" + data);
                // An empty payload string skips parsing and posts nothing.
                if (!data.equals("")) {
                    isFromGeTui = true;

                    String getuiTitle = null;
                    int theNewsID = -1;
                    String getuiContent = null;

                    // If the payload is not valid JSON, the catch leaves title and content null
                    // and theNewsID at -1. The fallbacks below then fill in the text, and the -1
                    // check stops any notification.
                    try {
                        JSONObject jsonObjectTemp = new JSONObject(data);

                        getuiTitle = jsonObjectTemp.optString("getui_title");
                        getuiContent = jsonObjectTemp.optString("content");
                        // optInt returns 0, not -1, when the key is absent or not numeric. So a
                        // valid JSON payload without theNewsID still posts a notification, with id
                        // 0.
                        theNewsID = jsonObjectTemp.optInt("theNewsID");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 标题和内容为空时使用应用名
                    if (getuiTitle != null && !getuiTitle.trim().equals("")) {

                    } else {
                        // Reached for a null title after a parse failure, and also for a title
                        // that is only spaces, such as "   ", because of the trim.
                        getuiTitle = context.getResources().getString(R.string.app_name_plus);
                    }
                    if (getuiContent != null && !getuiContent.trim().equals("")) {

                    } else {
                        getuiContent = context.getResources().getString(R.string.app_name_plus);
                    }

                    // -1 only survives when JSON parsing failed, so a notification is built only
                    // for a parsable payload.
                    if (theNewsID != -1) {
                        NotificationCompat.Builder builder = null;


                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The whole payload travels as getuiData. This lets ReceiveGeTuiData read
                        // type, linkID and linkurl, which this method never parses.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromGeTui", isFromGeTui);
                        bundle.putInt("theNewsID", theNewsID);
                        bundle.putString("getui_title", getuiTitle);
                        bundle.putString("getuiData", data);

                        Intent resultIntent = new Intent(context, ReceiveGeTuiData.class);
                        resultIntent.putExtras(bundle);
                        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // theNewsID doubles as the request code, so different ids get separate
                        // PendingIntents. A repeated id cancels the earlier one, replacing its
                        // extras with the newest payload. getService makes a tap start
                        // ReceiveGeTuiData rather than an activity.
                        PendingIntent pendingIntent = PendingIntent.getService(context, theNewsID, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                        // From Android 8.0 every notification needs a channel. Creating "tuisong"
                        // again on later messages does not reset the channel's existing user
                        // settings.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel channel1 = new NotificationChannel("tuisong",
                                    "推送", NotificationManager.IMPORTANCE_DEFAULT);
                            manager.createNotificationChannel(channel1);
                            builder = new NotificationCompat.Builder(context, "tuisong")
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
                            .setContentTitle(getuiTitle)
                            .setContentText(getuiContent);
                        } else {
                            builder = new NotificationCompat.Builder(context)
                                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
                                    .setContentTitle(getuiTitle)
                                    .setContentText(getuiContent);
                        }


                        // 设置通知栏的图标
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // On Lollipop and later the icon is also tinted with the red colour
                            // resource; older versions get the icon alone.
                            builder.setSmallIcon(R.drawable.icon);
                            builder.setColor(context.getResources().getColor(R.color.red));
                        } else {
                            builder.setSmallIcon(R.drawable.icon);
                        }
                        // 设置通知栏横条的内容
                        builder.setTicker(context.getResources().getString(R.string.app_name_plus));
                        // 设置通知时间，默认为系统发出通知的时间，通常不用设置
                        builder.setWhen(System.currentTimeMillis());
                        // Auto-cancel removes the notification from the shade once it is tapped.
                        builder.setAutoCancel(true);
                        builder.setContentIntent(pendingIntent);

                        // 通知栏内容的文本
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        // When expanded, the title shows the app name instead of getuiTitle.
                        bigTextStyle.setBigContentTitle(context.getResources().getString(R.string.app_name_plus));

                        // The expanded view shows getuiContent as its body under the app name.
                        bigTextStyle.bigText(getuiContent);
                        builder.setStyle(bigTextStyle);
                        bigTextStyle.setBuilder(builder);

                        //设置通知优先级和震动
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // Priority only affects Android versions below 8.0; from 8.0 the
                            // channel's IMPORTANCE_DEFAULT decides how the notification is
                            // presented.
                            builder.setPriority(Notification.PRIORITY_MAX);
                            builder.setVibrate(new long[0]);
                        }

                        // Asks for the system default vibration, sound and lights, combined by
                        // bitwise OR.
                        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);

                        // theNewsID is also the notification id, so a second push for the same
                        // news replaces the first in the shade instead of stacking.
                        manager.notify(theNewsID, builder.build());
                    }
                }
            }
        }
        Log.i("GTIntentService", "----------------------------------------------------------------------------------------------");
    }

    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);

        sendMessage(clientid, 1);
    }

    /**
     * cid 离线上线通知
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d("GTIntentService", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    /**
     * 各种事件处理回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d("GTIntentService", "onReceiveCommandResult -> " + cmdMessage);

        // The action code decides which receipt subclass the message is cast to. Codes not listed
        // here are only logged above.
        int action = cmdMessage.getAction();

        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            bindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            unbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }


    /**
     * 通知到达，只有个推通道下发的通知会回调此方法
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        // Only logs the message fields; nothing is shown or forwarded.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.d("GTIntentService", "onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    /**
     * 通知点击，只有个推通道下发的通知会回调此方法
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        // Only logs. Taps on notifications posted by onReceiveMessageData go through the
        // ReceiveGeTuiData service instead.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.d("GTIntentService", "onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid +
                "\npkg = " + pkg + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    /**
     * Maps the receipt's string code to a message resource and logs it with the serial number. The
     * code must parse as an integer, or Integer.valueOf throws NumberFormatException.
     */
    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        int textResId = R.string.add_tag_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                textResId = R.string.add_tag_success;
                break;
            case 20001:
                textResId = R.string.add_tag_error_count;
                break;
            case 20002:
                textResId = R.string.add_tag_error_frequency;
                break;
            case 20003:
                textResId = R.string.add_tag_error_repeat;
                break;
            case 20004:
                textResId = R.string.add_tag_error_unbind;
                break;
            // 20005 breaks without reassigning, so it logs the unknown-exception text, just like
            // any unlisted code.
            case 20005:
                break;
            case 20006:
                textResId = R.string.add_tag_error_null;
                break;
            case 20008:
                textResId = R.string.add_tag_error_not_online;
                break;
            case 20009:
                textResId = R.string.add_tag_error_black_list;
                break;
            case 20010:
                textResId = R.string.add_tag_error_exceed;
                break;
            default:
                break;
        }

        String text = getResources().getString(textResId);
        Log.d("GTIntentService", "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    /**
     * Works like setTagResult but for alias binding and the 3000x codes. For example, "30005"
     * selects the cid-lost text, while the unlisted "30004" keeps the unknown-exception text.
     */
    private void bindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();

        int textResId = R.string.bind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                textResId = R.string.bind_alias_success;
                break;
            case 30001:
                textResId = R.string.bind_alias_error_frequency;
                break;
            case 30002:
                textResId = R.string.bind_alias_error_param_error;
                break;
            case 30003:
                textResId = R.string.bind_alias_error_request_filter;
                break;
            case 30007:
                textResId = R.string.bind_alias_error_alias_invalid;
                break;
            case 30005:
                textResId = R.string.bind_alias_error_cid_lost;
                break;
            case 30006:
                textResId = R.string.bind_alias_error_connect_lost;
                break;
            case 30008:
                textResId = R.string.bind_alias_error_sn_invalid;
                break;
            default:
                break;
        }

        String text = getResources().getString(textResId);
        Log.d("GTIntentService", "bindAlias result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    /**
     * Same code table as bindAliasResult, mapped onto the matching unbind_alias resources.
     */
    private void unbindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        String sn = unBindAliasCmdMessage.getSn();
        String code = unBindAliasCmdMessage.getCode();

        int textResId = R.string.unbind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                textResId = R.string.unbind_alias_success;
                break;
            case 30001:
                textResId = R.string.unbind_alias_error_frequency;
                break;
            case 30002:
                textResId = R.string.unbind_alias_error_param_error;
                break;
            case 30003:
                textResId = R.string.unbind_alias_error_request_filter;
                break;
            case 30007:
                textResId = R.string.unbind_alias_error_alias_invalid;
                break;
            case 30005:
                textResId = R.string.unbind_alias_error_cid_lost;
                break;
            case 30006:
                textResId = R.string.unbind_alias_error_connect_lost;
                break;
            case 30008:
                textResId = R.string.unbind_alias_error_sn_invalid;
                break;
            default:
                break;
        }

        String text = getResources().getString(textResId);
        Log.d("GTIntentService", "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    /**
     * Handles the feedback receipt sent for action 10006. It logs the task, action, result and
     * timestamp under the onReceiveCommandResult label.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d("GTIntentService", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    private void sendMessage(String data, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
    }
}
