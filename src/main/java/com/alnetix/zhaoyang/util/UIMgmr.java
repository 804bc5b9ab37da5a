/*
 * Static navigation helpers: several entry points that each open the fast login screen through
 * toFastLogin with their own message text, one that hands a URL to whichever app handles a view
 * intent, and one that finishes an activity.
 */
package com.alnetix.zhaoyang.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alnetix.zhaoyang.ui.account.FastLoginActivity;

import org.torbevo.lang.Lang;

public class UIMgmr {
	public static void toFastLogin(Context aty, String msg){
		if(Lang.isNotEmpty(msg)){
			
		}
		// Only the context is passed on to the login screen.
		FastLoginActivity.start(aty);
	}
	
	public static void toFastLoginFromComment(Context aty){
		toFastLogin(aty, "登录后才能吐槽啊亲！");
	}
	public static void toFastLoginFromCommentList(Context aty){
		toFastLogin(aty, "登录后才能吐槽啊亲！");
	}
	
	public static void toFastLoginFromMenuSalt(Context aty){
		toFastLogin(aty, "需要登录哦亲！");
	}
	public static void toFastLoginFromAddSalt(Context aty){
		toFastLogin(aty, "需要登录哦亲！");
	}
	
	
	public static void toFastLoginFromTrace(Context aty){
		toFastLogin(aty, "需要登录哦亲！");
	}

	public static void toSystemBrowser(Context aty, String url) {
		Intent intent = new Intent();

		// This is the value of Intent.ACTION_VIEW, so the system chooses a handler by the URI's
		// scheme, e.g. a browser for http links.
		intent.setAction("android.intent.action.VIEW");

		Uri content_url = Uri.parse(url);

		intent.setData(content_url);

		aty.startActivity(intent);
		
	}

	public static void finish(Activity aty) {
		aty.finish();
	}
	
	
	
	
	
}
