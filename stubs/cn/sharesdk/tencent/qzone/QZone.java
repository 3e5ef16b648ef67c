// Stand-in for ShareSDK's QZone platform, replacing the outside SDK (see Platform).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
	public static final String NAME = "QZone";
}
