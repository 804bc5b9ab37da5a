// Stand-in for the pull-to-refresh sticky-header lists of the genius.android library and of the
// app's stickylistheaders fork (not available), written from the app's callers: the one
// implementation behind both PullableStickyListHeadersListView classes.
package genius.android.listview.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import genius.android.listview.pulltorefresh.PullToRefreshLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A sticky-header list (se.emilsjolander stickylistheaders) inside a pull-to-refresh container.
 * The container's refreshable view is the sticky list's inner ListView, made by
 * {@link #createStickyList(Context)}; item positions count the pull indicator's header row first.
 *
 * @param <P> the pull-to-refresh list type handed out by {@link #getPullToRefreshListView()}
 */
public abstract class StickyPullableLayout<P extends PullToRefreshLayout<ListView, ?>> extends FrameLayout {

    private final P mPullToRefreshListView;

    protected StickyPullableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPullToRefreshListView = createPullToRefreshListView();
        addView(mPullToRefreshListView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Called once from the constructor: a pull-to-refresh list whose refreshable view comes from
     * {@link #createStickyList(Context)} and which passes its scroll listener through
     * {@link #setStickyScrollListener(ListView, AbsListView.OnScrollListener)}.
     */
    protected abstract P createPullToRefreshListView();

    /** Mode, refresh listener and refresh state. */
    public P getPullToRefreshListView() {
        return mPullToRefreshListView;
    }

    /** The ListView showing the items. */
    public ListView getRefreshableView() {
        return mPullToRefreshListView.getRefreshableView();
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        stickyListOf(getRefreshableView()).setAdapter(adapter);
    }

    /** A new sticky-header list; returns the ListView inside it. */
    public static ListView createStickyList(Context context) {
        return new StickyListHeadersListView(context).getWrappedList();
    }

    /** Sets a scroll listener on a list from {@link #createStickyList}, next to the sticky list's own. */
    public static void setStickyScrollListener(ListView list, AbsListView.OnScrollListener listener) {
        stickyListOf(list).setOnScrollListener(listener);
    }

    private static StickyListHeadersListView stickyListOf(ListView list) {
        return (StickyListHeadersListView) list.getParent();
    }
}
