// Stand-in for the Getui push SDK's PushService, replacing the outside SDK: the app's subclass runs
// as this service. Each start hands the device's client id to the registered GTIntentService; a
// start whose intent carries a "payload" string extra is a pushed message instead, handed on while
// push is on. No push cloud is reached.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushService extends Service {
	public static final String EXTRA_PAYLOAD = "payload";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushManager manager = PushManager.getInstance();
		if (manager.intentServiceClass == null) {
			return START_STICKY;
		}
		Intent out = new Intent(this, manager.intentServiceClass);
		out.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId());
		String payload = intent == null ? null : intent.getStringExtra(EXTRA_PAYLOAD);
		if (payload != null) {
			if (!manager.pushOn) {
				return START_STICKY;
			}
			out.putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes(StandardCharsets.UTF_8));
		}
		startService(out);
		return START_STICKY;
	}

	/** One id per installation, made on first use. */
	private String clientId() {
		SharedPreferences prefs = getSharedPreferences("push_stand_in", MODE_PRIVATE);
		String cid = prefs.getString("cid", null);
		if (cid == null) {
			cid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("cid", cid).apply();
		}
		return cid;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
