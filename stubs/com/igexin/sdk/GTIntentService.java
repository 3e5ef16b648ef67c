// Stand-in for the Getui push SDK's GTIntentService, replacing the outside SDK: the app's subclass
// gets, from the PushService stand-in, the client id (with the process id and online state) or a
// pushed payload as a GTTransmitMessage, on the main thread.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public abstract class GTIntentService extends Service {
	static final String EXTRA_CLIENT_ID = "clientid";
	static final String EXTRA_PAYLOAD = "payload";

	public abstract void onReceiveServicePid(Context context, int pid);

	public abstract void onReceiveClientId(Context context, String clientid);

	public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

	public abstract void onReceiveOnlineState(Context context, boolean online);

	public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

	public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

	public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String cid = intent.getStringExtra(EXTRA_CLIENT_ID);
			byte[] payload = intent.getByteArrayExtra(EXTRA_PAYLOAD);
			if (payload == null) {
				onReceiveServicePid(this, Process.myPid());
				onReceiveClientId(this, cid);
				onReceiveOnlineState(this, true);
			} else {
				String taskId = UUID.randomUUID().toString();
				onReceiveMessageData(this, new GTTransmitMessage(appId(), taskId, taskId + "-1", getPackageName(), cid, payload));
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	/** The PUSH_APPID meta-data of the app's manifest. */
	private String appId() {
		try {
			Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
			return meta == null ? null : meta.getString("PUSH_APPID");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
