// Stand-in for a class of the app's fork of the stickylistheaders library (the served 2.7.0 lacks
// it), written from the app's callers: the pull-to-refresh list inside a
// PullableStickyListHeadersListView. The work is done by the genius.android stand-in's
// PullToRefreshLayout and StickyPullableLayout.
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import genius.android.listview.sticky.StickyPullableLayout;

/** A pull-to-refresh list showing a sticky-header list; may be the root of a layout. */
public class WrapperPullableViewList extends PullToRefreshListView {

    public WrapperPullableViewList(Context context) {
        super(context);
    }

    public WrapperPullableViewList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return StickyPullableLayout.createStickyList(context);
    }

    @Override
    protected void installScrollListener(AbsListView.OnScrollListener listener) {
        StickyPullableLayout.setStickyScrollListener(getRefreshableView(), listener);
    }
}
