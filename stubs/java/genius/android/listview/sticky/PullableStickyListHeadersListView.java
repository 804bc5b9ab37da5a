// Stand-in for the genius.android library's pull-to-refresh sticky-header list (not available): only
// the members this app calls, written from its callers. The work is done by StickyPullableLayout.
package genius.android.listview.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import genius.android.listview.pulltorefresh.PullToRefreshListView;

public class PullableStickyListHeadersListView extends StickyPullableLayout<PullToRefreshListView> {

    public PullableStickyListHeadersListView(Context context) {
        this(context, null);
    }

    public PullableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected PullToRefreshListView createPullToRefreshListView() {
        return new StickyPullToRefreshListView(getContext());
    }

    /** A pull-to-refresh list showing a sticky-header list. */
    private static class StickyPullToRefreshListView extends PullToRefreshListView {

        StickyPullToRefreshListView(Context context) {
            super(context);
        }

        @Override
        protected ListView createRefreshableView(Context context, AttributeSet attrs) {
            return createStickyList(context);
        }

        @Override
        protected void installScrollListener(AbsListView.OnScrollListener listener) {
            setStickyScrollListener(getRefreshableView(), listener);
        }
    }
}
