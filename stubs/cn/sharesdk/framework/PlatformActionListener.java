// Stand-in for ShareSDK's PlatformActionListener, replacing the outside SDK: how a platform
// reports the outcome of an action (see Platform.ACTION_*).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
