// Stand-in for the Mob SDK's DeviceHelper, replacing the outside SDK: the application MobSDK.init
// was given.
package com.mob.tools.utils;

import android.app.Application;

import com.mob.MobSDK;

public class DeviceHelper {
	public static Application getApplication() {
		return MobSDK.getApplication();
	}
}
