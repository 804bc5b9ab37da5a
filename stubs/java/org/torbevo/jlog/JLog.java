// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.jlog;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import org.torbevo.Ayo;
import org.torbevo.Logger;

/**
 * Logging on android.util.Log, switched by {@link Ayo#debug} and filtered by {@link Logger#level}.
 */
public class JLog {

    private static final String TAG = "JLog";

    public static void i(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void d(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    /** Logs json indented; text that is not JSON is logged as it is. */
    public static void json(String tag, String json) {
        String text = json;
        try {
            text = JSON.toJSONString(JSON.parse(json), true);
        } catch (RuntimeException e) {
            // not JSON: keep the raw text
        }
        log(Log.DEBUG, tag, text);
    }

    private static void log(int priority, String tag, String msg) {
        if (!Ayo.debug || priority < Logger.level) {
            return;
        }
        Log.println(priority, tag, String.valueOf(msg));
    }
}
