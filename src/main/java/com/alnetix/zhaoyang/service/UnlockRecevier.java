/*
 * On any broadcast it receives, starts NeverDieService and prints a line to stdout; registration
 * decides which broadcasts arrive.
 */
package com.alnetix.zhaoyang.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UnlockRecevier extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		//解锁动作
		NeverDieService.startNeverDieService(context);
		System.out.println("---------daogou  解锁------------");
	}

}
