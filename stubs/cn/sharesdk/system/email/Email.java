// Stand-in for ShareSDK's Email platform, replacing the outside SDK (see Platform).
package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {
	public static final String NAME = "Email";
}
