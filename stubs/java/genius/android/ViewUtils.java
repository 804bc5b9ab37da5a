// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers.
package genius.android;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /** Sets the width and height of the view's layout params (pixels, or MATCH_PARENT / WRAP_CONTENT). */
    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
