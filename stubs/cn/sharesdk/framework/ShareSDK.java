// Stand-in for ShareSDK's ShareSDK, replacing the outside SDK: the platforms the app names, one
// instance each.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	private static final Platform[] platforms = { new Wechat(), new WechatMoments(), new SinaWeibo(), new QQ(),
			new QZone(), new TencentWeibo(), new ShortMessage(), new Email() };

	/** The platform of that name, or null for an unknown name. */
	public static Platform getPlatform(String name) {
		for (Platform p : platforms) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	public static Platform[] getPlatformList() {
		return platforms.clone();
	}
}
