// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.lang;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Main-thread posting and background tasks: {@code Async.newTask(work).post(then).go()} runs work
 * on a background thread, then "then" on the main thread.
 */
public class Async {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Async");
            t.setDaemon(true);
            return t;
        }
    });

    /** Runs r on the main thread after delayMillis. */
    public static void post(Runnable r, int delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    public static Task newTask(Runnable work) {
        return new Task(work);
    }

    public static class Task {
        private final Runnable work;
        private Runnable then;

        Task(Runnable work) {
            this.work = work;
        }

        /** What runs on the main thread once the work is done. */
        public Task post(Runnable then) {
            this.then = then;
            return this;
        }

        public void go() {
            POOL.execute(new Runnable() {
                @Override
                public void run() {
                    work.run();
                    if (then != null) {
                        new Handler(Looper.getMainLooper()).post(then);
                    }
                }
            });
        }
    }
}
