// Stand-in for the GrowingIO analytics SDK (entry point): only the members this app calls, written
// from its callers. Starting it only logs the channel; no data is collected or sent.
package com.growingio.android.sdk.collection;

import android.app.Application;
import android.util.Log;

public class GrowingIO {

	private static GrowingIO instance;

	private GrowingIO() {
	}

	public static synchronized GrowingIO startWithConfiguration(Application application, Configuration configuration) {
		if (instance == null) {
			instance = new GrowingIO();
			Log.i("GrowingIO", "analytics stand-in started, channel " + configuration.channel);
		}
		return instance;
	}
}
