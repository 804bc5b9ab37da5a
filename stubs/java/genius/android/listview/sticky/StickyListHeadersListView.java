// Stand-in for the genius.android library's sticky-header list (not available), written from the
// app's callers: the library's copy of the stickylistheaders list, here the served one
// (se.emilsjolander stickylistheaders 2.7.0) under the library's name.
package genius.android.listview.sticky;

import android.content.Context;
import android.util.AttributeSet;

public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
