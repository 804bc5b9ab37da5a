// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo;

/**
 * Log level of {@link org.torbevo.jlog.JLog}: messages of a lower android.util.Log priority are
 * dropped. A level at or below Log.VERBOSE (2) lets everything through.
 */
public class Logger {

    public static int level = 0;

    public static void init(int level) {
        Logger.level = level;
    }
}
