// Stand-in for the genius.android library (not available), written from the app's callers: the
// library's copy of the swipe layout, here the served one (com.daimajia swipelayout 1.2.0).
package genius.android.layout.swipe;

import android.content.Context;
import android.util.AttributeSet;

public class SwipeLayout extends com.daimajia.swipe.SwipeLayout {

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
