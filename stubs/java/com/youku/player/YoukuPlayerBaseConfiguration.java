// Stand-in for the Youku video player SDK (app-wide player settings): only the members this app
// calls, written from its callers. The stand-in player caches nothing, so nothing asks for these
// settings.
package com.youku.player;

import android.app.Activity;
import android.content.Context;

public abstract class YoukuPlayerBaseConfiguration {

	public YoukuPlayerBaseConfiguration(Context context) {
	}

	public abstract Class<? extends Activity> getCachingActivityClass();

	public abstract Class<? extends Activity> getCachedActivityClass();

	public abstract String configDownloadPath();
}
