// Stand-in for the Mob SDK's MobSDK, replacing the outside SDK: init keeps the application and
// follows which activity is in front, for the share list of the OnekeyShare stand-in.
package com.mob;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class MobSDK {
	private static Application application;
	private static Activity topActivity;

	public static void init(Context context) {
		application = (Application) context.getApplicationContext();
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				topActivity = activity;
			}

			public void onActivityPaused(Activity activity) {
				if (topActivity == activity) {
					topActivity = null;
				}
			}

			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/** The application given to init. */
	public static Application getApplication() {
		return application;
	}

	/** The resumed activity, or null. */
	public static Activity getTopActivity() {
		return topActivity;
	}
}
