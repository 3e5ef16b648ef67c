// Stand-in for ShareSDK's ShortMessage platform, replacing the outside SDK (see Platform).
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
	public static final String NAME = "ShortMessage";
}
