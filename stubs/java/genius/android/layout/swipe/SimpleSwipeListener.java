// Stand-in for the genius.android library (not available), written from the app's callers: a
// listener of the served swipe layout (com.daimajia swipelayout 1.2.0) whose onOpen gets the
// library's own SwipeLayout type.
package genius.android.layout.swipe;

public class SimpleSwipeListener extends com.daimajia.swipe.SimpleSwipeListener {

    /** The layout was swiped fully open. */
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(com.daimajia.swipe.SwipeLayout layout) {
        if (layout instanceof SwipeLayout) {
            onOpen((SwipeLayout) layout);
        }
    }
}
