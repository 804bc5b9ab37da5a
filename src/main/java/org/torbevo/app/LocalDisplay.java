package org.torbevo.app;

import android.content.Context;

/**
 * Screen size read once at start by {@link AyoViewLib#init}.
 */
public class LocalDisplay {

    /** Width of the screen in pixels, 0 until init has run. */
    public static int SCREEN_WIDTH_PIXELS;

    public static void init(Context context) {
        SCREEN_WIDTH_PIXELS = context.getResources().getDisplayMetrics().widthPixels;
    }
}
