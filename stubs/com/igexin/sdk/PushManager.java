// Stand-in for the Getui push SDK's PushManager, replacing the outside SDK: no push cloud is
// reached. It records what the app sets (the push service, the intent service, push on or off);
// the PushService stand-in hands client ids and pushed payloads on to the registered intent service.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {
	private static final PushManager instance = new PushManager();

	Class<? extends PushService> serviceClass;
	Class<? extends GTIntentService> intentServiceClass;
	boolean pushOn;

	public static PushManager getInstance() {
		return instance;
	}

	/** Starts the push service under the app's own subclass; push is on from then. */
	public void initialize(Context context, Class<? extends PushService> userServiceClass) {
		serviceClass = userServiceClass;
		pushOn = true;
		context.startService(new Intent(context, userServiceClass));
	}

	/** The service that gets client ids and messages. */
	public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentServiceClass) {
		intentServiceClass = userIntentServiceClass;
	}

	public void turnOnPush(Context context) {
		pushOn = true;
	}

	public void turnOffPush(Context context) {
		pushOn = false;
	}

	/** Stops the push service; messages pushed after this are dropped. */
	public void stopService(Context context) {
		pushOn = false;
		if (serviceClass != null) {
			context.stopService(new Intent(context, serviceClass));
		}
	}

	/** Acknowledges a received message; true when it names a task and a message. */
	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return taskId != null && messageId != null;
	}
}
