// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import org.torbevo.file.Files;

/**
 * Library entry point: keeps the application context that the other helpers of the library
 * (Configer, Files, Phone, NetUtils checks in SBRequest, ...) work with, and fills Display.
 */
public class Ayo {

    /** Whether JLog writes anything. */
    public static boolean debug;

    /** The application context given to init. */
    public static Context context;

    /**
     * @param app      the application
     * @param rootDir  the app's own folder, e.g. "/daogou/", made under the app's files dir
     * @param debug    log switch, see {@link #debug}
     * @param reserved accepted for the caller's signature; nothing in this app depends on it
     */
    public static void init(Application app, String rootDir, boolean debug, boolean reserved) {
        context = app.getApplicationContext();
        Ayo.debug = debug;

        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        Display.density = dm.density;
        Display.scaledDensity = dm.scaledDensity;
        Display.screenWidth = dm.widthPixels;
        Display.screenHeight = dm.heightPixels;

        Files.init(context, rootDir);
    }
}
