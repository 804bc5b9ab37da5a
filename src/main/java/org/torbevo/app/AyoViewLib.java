package org.torbevo.app;

import android.app.Application;

/**
 * Start-up of the page templates: call once from Application.onCreate, before any indicator is
 * built, since they read the screen width.
 */
public class AyoViewLib {

    public static void init(Application app) {
        LocalDisplay.init(app);
    }
}
