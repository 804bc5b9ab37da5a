/*
 * Thin wrappers that report named custom events to Umeng's MobclickAgent, using the given activity
 * as context.
 */
package com.alnetix.zhaoyang.util;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class StatisticsUtils {
	//启动应用
	public static void onUserStart(Activity aty){
		MobclickAgent.onEvent(aty, "启动应用");
	}
	//退出应用
	public static void onUserEnd(Activity aty){
		MobclickAgent.onEvent(aty, "退出应用");
	}
	//自定义事件
	public static void onEvent(Activity aty,String eventname){
		MobclickAgent.onEvent(aty, eventname);
	}
	
	
}
