// Stand-in for the ShareSDK sign-in/share SDK (the 微信朋友圈 platform): only the members this app calls,
// written from its callers.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments() {
		super(NAME);
	}
}
