// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo;

import android.util.Log;

/**
 * Uncaught exception handler: logs the crash, then hands it on to the handler that was the default
 * when this one was made (so the platform still ends the process as usual).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "uncaught exception in thread " + thread.getName(), ex);
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, ex);
        }
    }
}
