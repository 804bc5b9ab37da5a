// Stand-in for the ShareSDK sign-in/share SDK (the 微信好友 platform): only the members this app calls,
// written from its callers.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
	}
}
