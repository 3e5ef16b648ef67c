// Stand-in for ShareSDK's TencentWeibo platform, replacing the outside SDK (see Platform).
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {
	public static final String NAME = "TencentWeibo";
}
