// Stand-in for the ShareSDK sign-in/share SDK (the QQ空间 platform): only the members this app calls,
// written from its callers.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	public QZone() {
		super(NAME);
	}
}
