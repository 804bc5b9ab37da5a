package com.sb.framework.base;

import android.app.Activity;

/** Hands out the activity it belongs to (for inner classes and callbacks). */
public class ActivityAgent {

	private final Activity activity;

	public ActivityAgent(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}
}
