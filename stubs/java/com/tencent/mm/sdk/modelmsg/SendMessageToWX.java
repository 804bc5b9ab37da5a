// Stand-in for the WeChat open SDK (the "send a message" request): only the members this app calls,
// written from its callers.
package com.tencent.mm.sdk.modelmsg;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req {
		/** To a chat. */
		public static final int WXSceneSession = 0;
		/** To Moments. */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
