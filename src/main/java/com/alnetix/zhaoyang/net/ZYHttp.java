/*
 * Builds a request that carries the platform, the app version and, only when the saved user is
 * logged in, that user's session id as headers, sent through a Volley-based worker.
 */
package com.alnetix.zhaoyang.net;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.UserInfo;
import com.sb.framework.http.HttpWorkerUseVolley;
import com.sb.framework.http.SBRequest;

public class ZYHttp {
	
	public static SBRequest getSBRequest(){
		String sid = "";
		UserInfo info = new UserInfo();
		info.load();
		if(info.isLogin()){
			sid = info.sid;
		}
		return SBRequest.newInstance().header("os", "android").header("version", App.getVersion()).header("sid", sid).worker(new HttpWorkerUseVolley());
	}
}
