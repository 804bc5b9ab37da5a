// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo;

import android.content.Context;

/**
 * Screen size and unit conversion. The fields are filled by {@link Ayo#init}.
 */
public class Display {

    public static int screenWidth;
    public static int screenHeight;

    static float density = 1f;
    static float scaledDensity = 1f;

    public static int dip2px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
}
