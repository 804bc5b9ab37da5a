// Stand-in for the WeChat open SDK (API factory): only the members this app calls, written from its
// callers. There is no WeChat client to hand requests to: registering needs an app id, and a
// complete request (a message with content, a known scene) is logged and counted as sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(appId);
	}

	private static final class Api implements IWXAPI {
		private String appId;

		Api(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			if (appId == null || appId.length() == 0) {
				return false;
			}
			this.appId = appId;
			return true;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			if (appId == null || req == null || req.message == null || req.message.mediaObject == null
					|| (req.scene != SendMessageToWX.Req.WXSceneSession && req.scene != SendMessageToWX.Req.WXSceneTimeline)) {
				return false;
			}
			Log.i("WXAPI", "send " + req.message.mediaObject.getClass().getSimpleName() + " \"" + req.message.title
					+ "\" to " + (req.scene == SendMessageToWX.Req.WXSceneSession ? "chat" : "moments")
					+ ", transaction " + req.transaction);
			return true;
		}
	}
}
