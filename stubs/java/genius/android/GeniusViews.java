// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers. Set up once by the Application.
package genius.android;

import android.app.Application;
import android.content.Context;

public class GeniusViews {

    private static Context sAppContext;

    /** Keeps the application, for the widgets that need a context of their own (Toaster). */
    public static void init(Application app) {
        sAppContext = app.getApplicationContext();
    }

    /** The application given to init. */
    public static Context getAppContext() {
        return sAppContext;
    }
}
