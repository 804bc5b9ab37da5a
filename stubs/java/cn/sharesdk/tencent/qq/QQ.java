// Stand-in for the ShareSDK sign-in/share SDK (the QQ platform): only the members this app calls,
// written from its callers.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ() {
		super(NAME);
	}
}
