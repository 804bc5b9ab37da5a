/*
 * Base for fragment-hosting activities. It reports each resume and pause to Umeng analytics unless
 * ifEnableStatistics is overridden to return false. It also adds shortcuts that build an intent
 * and start another activity.
 */
package com.alnetix.zhaoyang.activity.base;

import android.content.Intent;
import android.os.Bundle;

import com.sb.framework.base.SBFragmentActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends SBFragmentActivity
{
	public boolean ifEnableStatistics() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public abstract void initialViews();

	@Override
	protected void onPause() {
		super.onPause();
		if (ifEnableStatistics()) {
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ifEnableStatistics()) {
			MobclickAgent.onResume(this);
		}
	}

	public void go(Class<?> next) {
		startActivity(new Intent(this, next));
	}

	public void go(Intent intent) {
		startActivity(intent);
	}

	public void go(Class<?> next, Bundle extra) {
		Intent intent = new Intent(this, next);
		// A null extra starts the activity with no extras.
		if (extra != null) {
			intent.putExtras(extra);
		}
		startActivity(intent);
	}
}
