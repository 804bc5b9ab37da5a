// Stand-in for the ShareSDK sign-in/share SDK (entry point): only the members this app calls,
// written from its callers. One Platform object per platform name for the whole process.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}

	public static void setConnTimeout(int millis) {
	}

	public static void setReadTimeout(int millis) {
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}

	/** The platform of that name, or null for a name this stand-in does not know. */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = PLATFORMS.get(name);
		if (platform == null) {
			if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo();
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ();
			} else if (QZone.NAME.equals(name)) {
				platform = new QZone();
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments();
			} else {
				return null;
			}
			PLATFORMS.put(name, platform);
		}
		return platform;
	}
}
