// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers.
package genius.android;

import android.view.View;

/** A click on a view inside a list row. */
public interface OnViewClickListener<T> {
    void onViewClicked(int position, T t, View targetView);
}
