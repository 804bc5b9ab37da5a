// Stand-in for the ShareSDK sign-in/share SDK (the 新浪微博 platform): only the members this app calls,
// written from its callers.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super(NAME);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
