// Stand-in for the genius.android library's pull-to-refresh widgets (not available): only the members
// this app calls, written from its callers. The work is done by PullToRefreshLayout.
package genius.android.listview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/** A GridView (XML attributes of this view, e.g. numColumns) that can be pulled at both ends. */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView grid = new GridView(context, attrs);
        grid.setId(View.NO_ID);
        return grid;
    }
}
