/*
 * A background service that initializes push and sets one fixed alias both when it is created and
 * on every start command. It asks to be recreated when killed and starts itself again when
 * destroyed.
 */
package com.alnetix.zhaoyang.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class NeverDieService extends Service {
	private static final String TAG = "NeverDie";
	public static void startNeverDieService(Context context){
		Intent intent = new Intent();
		intent.setClass(context, NeverDieService.class);
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "-----onCreate-------");
		//注册推送
		JPushInterface.init(this);
		// Every device gets the same alias string, and the result callback ignores success and
		// error codes.
		JPushInterface.setAlias(this, "alias_prod", new TagAliasCallback() {
			
			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {
				
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "-----onStartCommand-------");
		//注册推送
		JPushInterface.init(this);
		JPushInterface.setAlias(this, "alias_prod", new TagAliasCallback() {
			
			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {
				
			}
		});
		// START_STICKY asks the system to recreate the service after it kills the process.
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The restart call that follows makes a stopped service come back with a fresh onCreate.
		Log.d(TAG, "-----onDestroy-------");
		//被销毁时重启
		startNeverDieService(this);
	}
	
}
