// Stand-in for the genius.android library's pull-to-refresh widgets (not available): only the members
// this app calls, written from its callers. The work is done by PullToRefreshLayout.
package genius.android.listview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView (id android.R.id.list, XML attributes of this view) that can be pulled at both ends. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return createListView(context, attrs);
    }
}
